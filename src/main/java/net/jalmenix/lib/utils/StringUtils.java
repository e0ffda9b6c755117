package net.jalmenix.lib.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import net.jalmenix.lib.log.LogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StringUtils {

    /**
     * 字符串转double，先去掉逗号和¥符号，无效文本返回0
     * 
     * @param strD
     * @return
     */
    public static double toDouble(String strD) {
        double db = 0;
        try {
            if (isInvalidText(strD)) {
                db = 0;
            } else {
                // Strips half-width and full-width commas and a "¥ " prefix with its space, so "¥
                // 1,234.5" parses as 1234.5; a "¥" with no following space stays, and the parse
                // fails.
                strD = strD.replaceAll(",", "");
                strD = strD.replaceAll("，", "");
                strD = strD.replaceAll("¥ ", "");

                db = Double.parseDouble(strD);
            }
        } catch (Exception e) {
            // Any parse failure is logged and 0 is returned.
            LogUtil.logException(e);
        }
        return db;
    }

    public static double normalizeDouble(double db) {
        // Rounds to two decimals through text: 3.456 becomes "3.46" and then 3.46.
        return toDouble(formatTwoDecimals("" + db));
    }

    /**
     * 字符串转double并保留4位小数
     * 
     * @param strD
     * @return
     */
    public static double toRoundedDouble(String strD) {
        double db = toDouble(strD);
        BigDecimal b = BigDecimal.valueOf(db);
        // HALF_DOWN rounds an exact half toward zero: "1.23455" gives 1.2345, while 1.23456 gives
        // 1.2346.
        return b.setScale(4, BigDecimal.ROUND_HALF_DOWN).doubleValue(); // 取4位
    }

    public static int toInt(String strD) {
        int db = 0;
        try {
            // Invalid text parses as 0; a decimal such as "1.5" throws, is logged and also gives
            // 0.
            if (isInvalidText(strD)) {
                strD = "0";
            } else {
                strD = strD.replaceAll(",", "");
                strD = strD.replaceAll("，", "");
            }

            db = Integer.parseInt(strD);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return db;
    }

    public static long toLong(String strD) {
        long db = 0;
        try {
            // Invalid text is left as it is, so parseLong throws on null, empty or "null" and the
            // catch returns 0.
            if (isInvalidText(strD)) {
                strD = strD;
            } else {
                strD = strD.replaceAll(",", "");
                strD = strD.replaceAll("，", "");
            }

            db = Long.parseLong(strD);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return db;
    }

    public static float toFloat(String strD) {
        float db = 0.0f;
        try {
            // No commas are stripped here, so "1,000" gives 0; null throws inside the try and also
            // gives 0.
            db = Float.parseFloat(strD);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return db;
    }

    /**
     * 每四位之后加一个空格
     * 
     * @param content
     * @return
     */
    public static String formatWithSpaces(String content) {

        if (isInvalidText(content)) {
            return "-";
        }

        // Four characters or fewer need no grouping and come back unchanged.
        if (content.length() < 5) {
            return content;
        }

        String[] c = null;
        int size;
        // Ceiling of length / 4: 9 characters give 3 groups, the last possibly shorter than four.
        if (content.length() % 4 == 0) {
            size = content.length() / 4;
        } else {
            size = content.length() / 4 + 1;
        }
        c = new String[size];

        for (int i = 0; i < size; i++) {
            int start = i * 4;
            int end = start + 4;
            if (end > content.length()) {
                end = content.length();
            }
            c[i] = content.substring(start, end);
        }

        String cc = "";
        // Every group, including the last, is followed by a space: "123456789" becomes "1234 5678
        // 9 ".
        for (int i = 0; i < size; i++) {
            cc += c[i] + " ";
        }

        return cc;
    }

    /**
     * 遮盖字符串中间部分<br>
     * 1、对于长度为8或以上的字符串，如：1234567890，保留前四位和后四位，中间显示为***，即：1234***7890<br>
     * 2、对于长度为7或以下的字符串，如：123456，则直接显示本身
     * 
     * @param content
     * @return
     */
    public static String maskMiddle(String content) {
        // Only null maps to "-"; an empty string falls into the short case and is returned as is.
        if (null == content) {
            return "-";
        }

        if (content.length() < 8) {
            return content;
        }

        StringBuilder sb = new StringBuilder(content.subSequence(0, 4));
        sb.append("***");

        String last = content.substring(content.length() - 4, content.length());
        sb.append(last);
        return sb.toString();
    }

    /**
     * 遮盖除后四位以外的字符
     * 
     * @param content
     * @return
     */
    public static String maskAllButLastFour(String content) {

        if (isInvalidText(content)) {
            return "-";
        }

        // Three characters or fewer are shown unmasked.
        if (content.length() < 4) {
            return content;
        }

        // The twelve asterisks are fixed whatever the length, so "123456" gives twelve asterisks
        // then "3456".
        String last = content.substring(content.length() - 4, content.length());
        return "************" + last;
    }

    /**
     * 用于遮盖银行卡号，只显示后四位
     * 
     * @param content
     * @return
     */
    public static String maskBankCard(String content) {

        if (isInvalidText(content)) {
            return "-";
        }

        if (content.length() < 4) {
            return content;
        }

        String last = content.substring(content.length() - 4, content.length());
        // Three fixed masked groups separated by two spaces, regardless of the card's real length.
        return "****  ****  ****  " + last;
    }

    // null、空字符串、空集合、空Map及元素全为空的数组返回true
    public static boolean isEmpty2(Object input) {
        if (input == null) {
            return true;
        }
        if (input instanceof CharSequence) {
            return ((CharSequence) input).length() == 0;
        }
        if (input instanceof Collection<?>) {
            return ((Collection<?>) input).isEmpty();
        }
        if (input instanceof Map<?, ?>) {
            return ((Map<?, ?>) input).isEmpty();
        }
        // An array counts as empty when every element is empty by these same rules, recursing into
        // nested arrays, and a zero-length array is empty. Primitive arrays are not Object[] and,
        // like any other object, fall through to false, so for a TextView this only rules out
        // null.
        if (input instanceof Object[]) {
            boolean isEmpty = true;
            for (int i = 0; i < ((Object[]) input).length; i++) {
                isEmpty = isEmpty && isEmpty2((((Object[]) input)[i]));
            }
            return isEmpty;
        }
        return false;
    }

    /**
     * 判断文字是否为空，如果是null，长度为0，字符串"null"，则返回true 【注意】如果数字0、字符串“0”等，是理论可能的数字，所以返回false，只有真的的意义为空，才返回为true
     * 
     * @param text
     * @return
     */
    public static boolean isInvalidText(String text) {
        // "0" and whitespace-only text are valid; the comparison is case-sensitive, so "NULL" is
        // valid too.
        return text == null || text.length() <= 0 || "null".equals(text) ? true : false;
    }

    // 去除double和float类型数点后的零
    public static String trimTrailingZeros(String text) {
        // Text without a dot, or starting with one such as ".50", is returned unchanged, so
        // integers like "100" keep their zeros.
        if (isInvalidText(text) || text.indexOf(".") <= 0) {
            return text;
        }
        // The first regex removes the whole trailing run of zeros, the second a dot left at the
        // end: "12.500" gives "12.5", "12.00" gives "12".
        return text.replaceAll("0+?$", "").replaceAll("[.]$", "");
    }

    /**
     * 格式化金额，如果remainnumber为0表示金额格式化后无小数点<br>
     * 精确的返回指定的位数，指定的位数由remainnumber指定
     */
    public static String formatMoney(String currency, int remainNumber) {
        try {
            // Missing text yields "_", unlike the "-" fallback of the masking helpers.
            if (currency == null || "".equals(currency) || "null".equals(currency)) {
                return "_";
            }

            // 去掉¥、全角和半角逗号
            currency = currency.replaceAll("¥ ", "");
            currency = currency.replaceAll(",", "");
            currency = currency.replaceAll("，", "");

            double df;
            // US symbols fix the grouping separator to ',' and the decimal point to '.' whatever
            // the device locale; remainNumber 2 appends ".00" to the pattern.
            String s = "###,###,###,###,###,###,###,##0";
            if (remainNumber > 0) {
                s += ".";
            }
            for (int i = 0; i < remainNumber; i++) {
                s += "0";
            }
            DecimalFormat decimalFormat = new DecimalFormat(s, new DecimalFormatSymbols(Locale.US));
            if (remainNumber == 0) {
                df = Math.round(Double.valueOf(StringUtils.toDouble(currency)).doubleValue());
            } else {
                df = Math.round(Double.valueOf(StringUtils.toDouble(currency)).doubleValue() * Math.pow(10, remainNumber)) * precisionUnit(remainNumber);
            }

            return decimalFormat.format(df).toString();

        } catch (Exception e) {
            LogUtil.logException(e);
        }
        // Reached only when an exception is caught; the caller then gets the stripped input back
        // unformatted.
        return currency;

    }

    // 返回最小精度单位，如remainNumber为2时返回0.01
    public static double precisionUnit(int remainNumber) {
        // remainNumber 3 builds "0.001"; zero or a negative count leaves "0.", which parses as
        // 0.0.
        String s = "0.";
        for (int i = 0; i < remainNumber; i++) {
            if (i == remainNumber - 1) {
                s += "1";
            } else {
                s += "0";
            }
        }

        return Double.valueOf(s).doubleValue();
    }

    public static String formatOneDecimal(String currency) {
        // Fixed to one decimal, without the "¥ " stripping or the missing-text check of
        // formatMoney; null throws inside the try, is logged, and null is returned. "1,234.56"
        // becomes 12345.6, rounds to 12346, then "1,234.6".
        try {
            // 去掉全角和半角逗号
            currency = currency.replaceAll(",", "");
            currency = currency.replaceAll("，", "");

            double df;
            int remainNumber = 1;
            String s = "###,###,###,###,###,###,###,##0";
            if (remainNumber > 0) {
                s += ".";
            }
            for (int i = 0; i < remainNumber; i++) {
                s += "0";
            }
            DecimalFormat decimalFormat = new DecimalFormat(s, new DecimalFormatSymbols(Locale.US));
            df = Math.round(Double.valueOf(StringUtils.toDouble(currency)).doubleValue() * Math.pow(10, remainNumber)) * 0.1;

            return decimalFormat.format(df).toString();

        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return currency;

    }

    public static double roundWithScale(String currency, int scale) {
        // Multiplies back by 0.01, so with scale 2, as formatTwoDecimals passes, "3.456" gives 346
        // × 0.01, about 3.46, possibly with binary noise.
        return Math.round(StringUtils.toDouble(currency) * Math.pow(10, scale)) * 0.01;
    }

    public static String formatTwoDecimals(String currency) {
        if (isInvalidText(currency)) {
            return "";
        }
        try {
			// 去掉¥、全角和半角逗号
            currency = currency.replaceAll("¥ ", "");
            currency = currency.replaceAll(",", "");
            currency = currency.replaceAll("，", "");
			
            String strNumber = "" + roundWithScale(currency, 2);
			
			// Formatting with %.2f and parsing back trims that noise, e.g. 3.4600000000000004
			// becomes 3.46.
			double formatDouble = Double.parseDouble(String.format(Locale.US, "%.2f", Double.valueOf(strNumber)));
			
            
            // No grouping here and always two decimals: "1,234.5" gives "1234.50".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            String s = decimalFormat.format(formatDouble);
			
            return s != null ? s : "";
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return "";
    }

    public static String getMapString(Map<String, String> dicst, String key) {
        // Returns "" for a null map, an absent key, or a stored value that is null, empty or the
        // literal "null".
        if (dicst == null) {
            return "";
        }

        if (!dicst.containsKey(key)) {
            return "";
        }

        if (isInvalidText(dicst.get(key))) {
            return "";
        }

        return dicst.get(key);
    }

    public static String getMapValue(Map<String, Object> dicst, String key) {
        if (dicst == null) {
            return "";
        }

        if (!dicst.containsKey(key)) {
            return "";
        }

        // Emptiness follows isEmpty2, so 0 or false still come back as "0" and "false", while an
        // empty list or string gives "".
        if (isEmpty2(dicst.get(key))) {
            return "";
        }

        return dicst.get(key).toString();
    }

    public static void setMoneyText(TextView tv, String text) {
        if (isEmpty2(tv)) {
            return;
        }

        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        // The red colour is set only on this path, so invalid text keeps whatever colour the view
        // had.
        tv.setText("¥ " + formatMoney(text, 2));
        tv.setTextColor(Color.parseColor("#EB413D"));
    }

    /**
     * 将tv的text格式化为金额
     * 
     * @param tv
     */
    public static void formatMoneyView(TextView tv) {
        if (isEmpty2(tv)) {
            return;
        }

        // Reformats the view's own text; because formatMoney strips "¥ " and commas, calling this
        // again on "¥ 1,234.50" yields the same text.
        String text = tv.getText().toString();
        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        tv.setText("¥ " + formatMoney(text, 2));
        tv.setTextColor(Color.parseColor("#EB413D"));
    }

    public static void formatMoneyPlain(TextView tv) {
        if (isEmpty2(tv)) {
            return;
        }

        String text = tv.getText().toString();
        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        tv.setText("¥ " + formatMoney(text, 2));
    }
    
    public static void formatMoneyOrange(TextView tv) {
        if (isEmpty2(tv)) {
            return;
        }

        String text = tv.getText().toString();
        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        tv.setTextColor(Color.parseColor("#FF6347"));
        tv.setText(formatMoney(text, 2));
    }

    public static void setPlusAmount(TextView tv, int remainNumber) {
        if (isEmpty2(tv)) {
            return;
        }

        String text = tv.getText().toString();
        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        // The view text must be a bare number: formatMoney does not strip "+ ", so a second call
        // parses it as 0 and shows "+ 0.00" with two decimals.
        tv.setText("+ " + formatMoney(text, remainNumber));
    }

    public static void setPlusAmountRed(TextView tv, int remainNumber) {
        if (isEmpty2(tv)) {
            return;
        }

        String text = tv.getText().toString();
        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        tv.setTextColor(Color.parseColor("#EB413D"));
        tv.setText("+ " + formatMoney(text, remainNumber));
    }
    
    public static void setMinusAmount(TextView tv, int remainNumber) {
        if (isEmpty2(tv)) {
            return;
        }

        String text = tv.getText().toString();
        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        tv.setTextColor(Color.parseColor("#666666"));
        // The prefix is added without changing the sign, so the text is expected as a magnitude;
        // "-5" would show "- -5.00".
        tv.setText("- " + formatMoney(text, remainNumber));
    }

    public static void formatAmountView(TextView tv) {
        if (isEmpty2(tv)) {
            return;
        }

        String text = tv.getText().toString();
        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        tv.setText(formatMoney(text, 2));
    }

    /**
     * 将text格式化为保留两位小数的金额并加上¥前缀后显示
     * 
     * @param tv
     * @param text
     */
    public static void setYuanText(TextView tv, String text) {
        if (isEmpty2(tv)) {
            return;
        }

        if (isInvalidText(text)) {
            tv.setText("");
            return;
        }

        tv.setText("¥ " + formatMoney(text, 2));
    }

    public static String removeSpacesAndDashes(String bankCard) {

        if (isEmpty2(bankCard)) {
            return "";
        }

        // "6222 0000-1234" becomes "622200001234".
        return bankCard.replaceAll(" ", "").replaceAll("-", "");
    }

	/**
	 * 将String类型的，数值型布尔值转化为boolean类型
	 * 
	 * "1"和"true"返回true，其余返回false
	 * 
	 * @param text
	 * @return
	 */
	public static boolean parseBoolean(String text) {
        if (isInvalidText(text)) {
			return false;
		}

        // Comparisons are case-sensitive, so "TRUE" or "yes" give false.
        if ("1".equals(text)) {
			return true;
		}

        if ("true".equals(text)) {
			return true;
		}

        if ("false".equals(text)) {
			return false;
		}

        if ("0".equals(text)) {
			return false;
		}

		return false;
	}

	/**
	 * 将字符串中除了首位其他位数的字符转化为*
	 * 
	 * @param text
	 * @return
	 */
	public static String maskAllButFirst(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}

		StringBuilder sb = new StringBuilder("");

		// Counts UTF-16 units, so "abc" gives "a**" and a single character comes back as itself.
		String firstString = text.substring(0, 1);

		sb.append(firstString);

		String enString = text.substring(1, text.length());

        for (int i = 0; i < enString.length(); i++) {
			sb.append("*");
		}

		return sb.toString();
	}

	/**
	 * 格式化正负金额显示, 只针对正数
	 * 
	 * @param text
	 * @return
	 */
	public static String formatSignedAmount(String text) {
		if (TextUtils.isEmpty(text)) {
			return "+0.00";
		}

        // Unparsable text counts as 0 and gives "+0.00"; negative values are returned exactly as
        // passed, without reformatting.
        if (StringUtils.toDouble(text) >= 0) {
            return "+" + StringUtils.formatTwoDecimals(text);
        }

        return text;
    }

	/**
	 * 解析形如 key1=value1&key2=value2 的参数字符串
	 * 
	 * @param query
	 * @return
	 */
	public static Map<String, String> parseQueryString(String query) {
		Map<String, String> queryMap = new HashMap<>();

        if (isInvalidText(query)) {
			return queryMap;
		}

        // Each pair splits at its first '=', so "a=1&b=x=y&c" gives a→1 and b→x=y. Pieces without
        // '=' are skipped, a repeated key keeps its last value, and nothing is URL-decoded.
        String[] splits = query.split("&");

        for (int i = 0; i < splits.length; i++) {
			String split = splits[i];
            if (split.contains("=")) {
				int equalPosition = split.indexOf('=');
                queryMap.put(split.substring(0, equalPosition), split.substring(equalPosition + 1));
			}
		}

		return queryMap;
	}

	/**
	 * 将字符串中的HTML标签替换文本
	 * 1.由于Android SDK的Html.fromHtml是支持的标签较少，很多标签不支持
	 * 2.所以先将HTML标签中的一些属性去除掉，比如img和a标签
	 * 
	 * @param htmlText
	 * @return
	 */
	public static String htmlToPlainText(String htmlText) {
		if (!isInvalidText(htmlText)) {
			// Images become an image placeholder, and each whole link, text included, becomes a
			// link placeholder before Html.fromHtml sees them.
			htmlText = htmlText.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "[图片]");
			htmlText = htmlText.replaceAll("<a[^>]*?>[\\s\\S]*?<\\/a>", "[链接]");
            // Entities are decoded and br tags removed before parsing, so those line breaks do not
            // reach the plain text.
            return Html.fromHtml(htmlText//
                    .replaceAll("&nbsp;", "")//
                    .replaceAll("&lt;", "<")//
                    .replaceAll("&gt;", ">")//
                    .replaceAll("&amp;", "&")//
                    .replaceAll("&quot;", "\"")//
                    .replaceAll("&apos;", "'")//
                    .replaceAll("<br>|<br/>|<br />", "")//
                    .replaceAll("<*\\{0,\\}>", "")//
            ).toString();
		}

		return "";
	}

	/**
	 * 中间每隔四位加一个空格
	 * 
	 * @param text
	 * @return
	 */
	public static String formatBankCardSpaced(String text) {

		if (isInvalidText(text)) {
			return "";
		}

		StringBuilder stringBuilder = new StringBuilder(text);

		// Leaves room for one extra character per four; a space is inserted at every index
		// divisible by 5, then the leading one from index 0 is deleted: "12345678" becomes " 1234
		// 5678" and then "1234 5678".
		int newLength = (stringBuilder.length() / 4) + stringBuilder.length();

        for (int i = 0; i < newLength; i++) {
            if (i % 5 == 0) {
				stringBuilder.insert(i, " ");
			}
		}

		stringBuilder.deleteCharAt(0);

		return stringBuilder.toString();

	}
}
