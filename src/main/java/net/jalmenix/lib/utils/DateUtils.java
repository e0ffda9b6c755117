/*
 * Formats and reshapes date strings and computes calendar values in the device's default time
 * zone. Most string formatters remove dashes and slice fixed character positions, so they never
 * check that the digits form a real date, and input that is too short comes back unchanged.
 * Methods that parse or format through the shared static formatter are synchronized on the class
 * and set its pattern before each use. The other methods either avoid that formatter or create
 * their own.
 */
package net.jalmenix.lib.utils;

import net.jalmenix.lib.log.LogUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式工具
 */
public class DateUtils {

    /**
     * 日志TAG
     */
    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * 日期格式化
     */
    private final static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    /**
     * 获取当前时间 返回年月日
     */
    public static synchronized String getCurrentDate() {
        // The shared formatter has its pattern swapped per call, so every use re-applies its
        // pattern first, and callers using it are synchronized on the class.
        formatter.applyPattern("yyyy-MM-dd");
        return formatter.format(new Date());
    }

    /**
     * 获取当前时间 返回年月日时分秒
     */
    public static synchronized String getCurrentDateTime() {
        // Gives the current moment as 14 digits, such as 20150630232359, which is the form
        // getTimeDifference and convertToDateTime read.
        formatter.applyPattern("yyyyMMddHHmmss");
        return formatter.format(new Date());
    }

    /**
     * <p>Formats date.</p> 自动补齐YYYY-MM
     *
     * @param dateString 原格式日期字符串, 如: “199208”格式.
     * @return "YYYY-MM"
     */
    public static String formatYearMonth(String dateString) {
        // Dashes and the platform file separator ("/" on Android) are removed first, so
        // "2015/06/30", "2015-06" and "201506" all give "2015-06". A stripped string shorter than
        // six characters, such as "2015", is returned stripped.
        dateString = dateString.replaceAll("-", "").replace(File.separator, "");
        if (dateString != null && dateString.length() >= 6) {
            String year = dateString.substring(0, 4);
            String month = dateString.substring(4, 6);
            return year + "-" + month;
        }
        return dateString;
    }

    /**
     * 自动补齐YYYY-MM-DD HH:mm:ss
     * @param dateString yyyyMMddHHmmss格式 20150630232359
     * @return yyyy-MM-dd HH:mm:ss格式 2015-06-30 23:23:59
     */
    public static synchronized String convertToDateTime(String dateString) {
        // Invalid text gives "" before the parser runs. A parse failure below is logged and also
        // ends in "".
        if (StringUtils.isInvalidText(dateString)) {
            return "";
        }

        try {
            // Parsing and formatting need different patterns, so the pattern is switched between
            // the two steps. For example, "20150101080000" comes back as "2015-01-01 08:00:00".
            formatter.applyPattern("yyyyMMddHHmmss");
            Date date = formatter.parse(dateString);

            formatter.applyPattern("yyyy-MM-dd HH:mm:ss");
            return formatter.format(date);
        }
        catch (ParseException e) {
            LogUtil.logException(e);
        }

        return "";
    }

    /**
     * <p>Formats date.</p> 自动补齐YYYY-MM-DD
     *
     * @param dateString 原格式日期字符串, 如: “19920820”格式.
     * @return "YYYY-MM-DD"
     */
    public static String formatYearMonthDay(String dateString) {
        // Invalid text gives "". Otherwise dashes are removed and the first eight characters are
        // split, so "2015-06-30 12:00" gives "2015-06-30". A shorter result, such as "2015-6-3"
        // becoming "201563", is returned without dashes.
        if (!StringUtils.isInvalidText(dateString)) {
            dateString = dateString.replaceAll("-", "");
            if (dateString.length() >= 8) {
                String year = dateString.substring(0, 4);
                String month = dateString.substring(4, 6);
                String day = dateString.substring(6, 8);
                return year + "-" + month + "-" + day;
            }
        }
        else {
            dateString = "";
        }
        return dateString;
    }

    /**
     * <p>Formats date.</p> 自动补齐年月日
     *
     * @param dateString 原格式日期字符串, 如: “19920820”格式.
     * @return "YYYY年MM月DD日"
     */
    public static String formatYearMonthDayChinese(String dateString) {
        // Uses the same slicing as formatYearMonthDay with Chinese unit suffixes, keeping leading
        // zeros: "20150630" gives "2015年06月30日".
        if (!StringUtils.isInvalidText(dateString)) {
            dateString = dateString.replaceAll("-", "");
            if (dateString.length() >= 8) {
                String year = dateString.substring(0, 4);
                String month = dateString.substring(4, 6);
                String day = dateString.substring(6, 8);
                return year + "年" + month + "月" + day + "日";
            }
        }
        else {
            dateString = "";
        }
        return dateString;
    }

    public static interface ErrorReporter {

        void report(String message);
    }

    /**
     * 获取两个日期之间的时间差
     */
    public static long getTimeDifference(String close, String far) {
        long abs = -1;
        // Returns -1 when either string is null or shorter than 14 characters. Only the first 14
        // characters are read, so any trailing text is ignored.
        if (close == null || far == null || close.length() < 14 || far.length() < 14) {
            abs = -1;
            LogUtil.info(TAG, "时间差为：" + abs);
            return abs;
        }
        String nearDate = close.substring(0, "yyyyMMddHHmmss".length());
        String farDate = far.substring(0, "yyyyMMddHHmmss".length());
        // This local formatter, not the shared one, is used here, so the method needs no class
        // lock. It parses in the default locale and time zone.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        try {

            Date nearlyDate = df.parse(nearDate);
            Date farawayDate = df.parse(farDate);

            // The argument order does not matter: "20150630000000" and "20150629000000" give
            // 86400000 either way. If either parse fails, abs keeps its starting value of -1.
            abs = Math.abs(nearlyDate.getTime() - farawayDate.getTime());

        }
        catch (ParseException e) {
            LogUtil.logException(e);
        }
        LogUtil.info(TAG, "时间差为：" + abs);
        return abs;
    }

    /**
     * 根据分钟数格式化时长显示格式
     */
    public static String formatDuration(String minute, String language) {
        // Any language other than "en", including null, keeps the Chinese units.
        String strMin = "分钟";
        String strHour = "小时";
        if ("en".equals(language)) {
            strMin = "min";
            strHour = "h";
        }
        String duration = "0" + strMin;
        // A count that StringUtils.toInt turns into zero or less gives "0" followed by the minute
        // unit.
        if (StringUtils.toInt(minute) > 0 && !StringUtils.isInvalidText(minute)) {
            StringBuilder strDuration = new StringBuilder();

            int tempMin = StringUtils.toInt(minute);
            // Whole hours come first, and leftover minutes are added only when nonzero. With "en",
            // "135" gives "2h15min", "120" gives "2h" and "45" gives "45min".
            int modMinute = tempMin % 60;
            if (tempMin >= 60) {
                strDuration.append(tempMin / 60 + strHour);
                if (modMinute != 0 && modMinute >= 1) {
                    strDuration.append(modMinute + strMin);
                }
            }
            else {
                strDuration.append(tempMin + strMin);
            }
            duration = strDuration.toString();
        }
        return duration;
    }

    /**
     * <p>Formats date.</p> 自动补齐YYYY年MM月
     *
     * @param dateString 原格式日期字符串, 如: “199208”格式.
     * @return "YYYY年MM月"
     */
    public static String formatYearMonthChinese(String dateString) {
        if (dateString != null) {
            dateString = dateString.replaceAll("-", "");
            if (dateString.length() >= 6) {
                String year = dateString.substring(0, 4);
                // Integer.valueOf drops the month's leading zero, so "201508" gives "2015年8月". A
                // non-numeric month throws NumberFormatException, which is not caught here.
                Integer month = Integer.valueOf(dateString.substring(4, 6));
                return year + "年" + month + "月";
            }
        }
        return dateString;
    }

    /**
     * <p>Formats date.</p> 取出MM-DD
     *
     * @param dateString 原格式日期字符串, 如: “1992-08-20”格式.
     * @return "MM-DD"
     */
    public static String formatMonthDay(String dateString) {
        if (dateString != null) {
            dateString = dateString.replaceAll("-", "");
            if (dateString.length() >= 8) {
                // The four year characters are skipped: "1992-08-20" gives "08-20".
                String month = dateString.substring(4, 6);
                String day = dateString.substring(6, 8);
                return month + "-" + day;
            }
        }
        return dateString;
    }

    /**
     * <p>去除“-”</p>
     * @return dateString yyyyMMdd
     */
    public static String removeDashes(String dateString) {
        // Null passes through. Otherwise every "-" is removed, so "2015-06-30" gives "20150630".
        if (dateString != null) {
            dateString = dateString.replaceAll("-", "");
        }
        return dateString;
    }

    /**
     * <p>Formats date.</p> 自动补齐YYYY-MM-DD HH:mm
     *
     * @param dateString 原格式日期字符串, 如: “199208202359”格式.
     * @return "YYYY-MM-DD HH:mm"
     */
    public static String formatDateTimeMinutes(String dateString) {
        if (dateString != null) {
            dateString = dateString.replaceAll("-", "");
            // Only dashes are removed, so the rest must be plain digits, as in "199208202359"
            // giving "1992-08-20 23:59". A space or colon would shift the sliced fields.
            if (dateString.length() >= 12) {
                String year = dateString.substring(0, 4);
                String month = dateString.substring(4, 6);
                String day = dateString.substring(6, 8);
                String hour = dateString.substring(8, 10);
                String minute = dateString.substring(10, 12);
                return year + "-" + month + "-" + day + " " + hour + ":" + minute;
            }
        }

        return dateString;
    }

    /**
     * 自动补齐YYYY年MM月DD日 hh:mm
     */
    public static String formatDateTimeMinutesChinese(String dateString) {
        // Uses the same slicing as formatDateTimeMinutes with Chinese suffixes: "201506302359"
        // gives "2015年06月30日 23:59".
        if (dateString != null) {
            dateString = dateString.replaceAll("-", "");
            if (dateString.length() >= 12) {
                String year = dateString.substring(0, 4);
                String month = dateString.substring(4, 6);
                String day = dateString.substring(6, 8);
                String hour = dateString.substring(8, 10);
                String minute = dateString.substring(10, 12);
                return year + "年" + month + "月" + day + "日 " + hour + ":" + minute;
            }
        }
        return dateString;
    }

    /**
     * 自动补齐MM月DD日 hh:mm
     */
    public static String formatMonthDayTime(String dateString) {
        // Drops the year, so "201506302359" gives "06月30日 23:59".
        if (dateString != null) {
            dateString = dateString.replaceAll("-", "");
            if (dateString.length() >= 12) {
                String month = dateString.substring(4, 6);
                String day = dateString.substring(6, 8);
                String hour = dateString.substring(8, 10);
                String minute = dateString.substring(10, 12);
                return month + "月" + day + "日 " + hour + ":" + minute;
            }
        }
        return dateString;
    }

    /**
     * <p>Formats date.</p> 自动补齐YYYY-MM-DD HH:mm:ss
     *
     * @param dateString 原格式日期字符串, 如: “19920820235959”格式.
     * @return "YYYY-MM-DD HH:mm:ss"
     */
    public static String formatDateTimeSeconds(String dateString) {
        if (dateString != null) {
            // Spaces and colons are also removed, so an already formatted "2015-06-30 23:23:59"
            // reduces to 14 digits and comes back unchanged.
            dateString = dateString.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
            if (dateString.length() >= 14) {
                String year = dateString.substring(0, 4);
                String month = dateString.substring(4, 6);
                String day = dateString.substring(6, 8);
                String hour = dateString.substring(8, 10);
                String minute = dateString.substring(10, 12);
                String second = dateString.substring(12, 14);

                return year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
            }
        }

        return dateString;
    }

    /**
     * 根据date获取Calendar
     */
    public static Calendar getCalendar(Date date) {
        // Returns a new default-zone Calendar set to the same instant as date. A null date throws.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        return cal;
    }

    public static String formatWithPattern(Object obj, String pattern) {
        try {
            // Builds its own formatter, so no lock is needed. obj may be a Date or a Number of
            // epoch milliseconds, as DateFormat.format accepts. Any failure, such as a bad
            // pattern, is printed and gives null.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINESE);
            return sdf.format(obj);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得一个月的最後一天，param convertYearMonth取值范围类似于[+0,+1,-0,-1...]
     */
    public static synchronized String getMonthEndOffset(String date, int convertYearMonth) {
        try {
            // The input is normalized to yyyy-MM-dd first. Calendar.add clamps the day to the
            // target month's length, so "20150131" with +1 gives "2015-02-28", and "20150315" with
            // -1 gives the same result. Any exception gives "".
            date = formatYearMonthDay(date);
            formatter.applyPattern("yyyy-MM-dd");
            Date newDate = formatter.parse(date);

            Calendar cal = Calendar.getInstance();
            cal.setTime(newDate);

            cal.add(Calendar.MONTH, convertYearMonth);
            int endDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            cal.set(Calendar.DAY_OF_MONTH, endDate);
            Date resultDate = new Date();
            resultDate.setTime(cal.getTimeInMillis());

            return formatter.format(resultDate);
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    /**
     * 获得一个月的最後一天
     */
    public static synchronized String getMonthLastDay(String curMonth) {
        try {
            // Only the year and month are parsed, giving the first of that month. The last day is
            // then set and written as yyyyMMdd, so "2016-02" gives "20160229".
            curMonth = formatYearMonth(curMonth);
            formatter.applyPattern("yyyy-MM");
            Date date = formatter.parse(curMonth);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int endDate = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

            cal.set(Calendar.DAY_OF_MONTH, endDate);
            Date resultDate = new Date();
            resultDate.setTime(cal.getTimeInMillis());

            formatter.applyPattern("yyyyMMdd");
            return formatter.format(resultDate);
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    /**
     * 获得一个月的第一天
     */
    public static synchronized String getMonthFirstDay(String curMonth) {
        try {
            // Parses the same way as getMonthLastDay, so "201506" gives "20150601". Failures give
            // "".
            curMonth = formatYearMonth(curMonth);
            formatter.applyPattern("yyyy-MM");
            Date date = formatter.parse(curMonth);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int startDate = cal.getActualMinimum(Calendar.DAY_OF_MONTH);

            cal.set(Calendar.DAY_OF_MONTH, startDate);
            Date resultDate = new Date();
            resultDate.setTime(cal.getTimeInMillis());

            formatter.applyPattern("yyyyMMdd");
            return formatter.format(resultDate);
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    /**
     * 获取全部及最近12个月的月份
     */
    public static synchronized String[] getRecentMonths() {
        try {
            Calendar cal = getCalendar(new Date());
            int monCount = 12;
            // The array has thirteen entries. Index 0 holds the "全部" label, index 1 the current
            // month, and each later index one month further back, so in March 2015 the months run
            // 2015-03, 2015-02 … 2014-04. Because add clamps the day, a step taken on the 31st
            // still lands in the intended month.
            String[] months = new String[monCount + 1];

            Date resultDate = new Date();
            resultDate.setTime(cal.getTimeInMillis());
            formatter.applyPattern("yyyy-MM");
            months[0] = "全部";
            months[1] = formatter.format(resultDate);

            for (int i = 2; i < monCount + 1; i++) {
                cal.add(Calendar.MONTH, -1);
                resultDate = new Date();
                resultDate.setTime(cal.getTimeInMillis());
                formatter.applyPattern("yyyy-MM");
                months[i] = formatter.format(resultDate);
            }

            return months;
        }
        catch (Exception e) {
            LogUtil.logException(e);
        }
        return new String[0];
    }

    /**
     * 获取从今天往前推若干天的日期
     */
    public static synchronized String getDateDaysAgo(int day) {
        Date date = new Date();
        Calendar cal = getCalendar(date);
        // Subtracts whole days in local time. A count of 0 gives today and a negative count gives
        // a future date; for example, 1 on 2015-03-01 gives "20150228".
        cal.add(Calendar.DAY_OF_YEAR, -day);
        date.setTime(cal.getTimeInMillis());
        formatter.applyPattern("yyyyMMdd");
        return formatter.format(date);
    }
    
    public static boolean isSameDay(long date1, long date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(date2);

        // Compares year, month and day in the default time zone, so two instants minutes apart
        // across local midnight are different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }
}
