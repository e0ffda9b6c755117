/*
 * Builds device command frames as hex text and slices fields out of reply frames. Each builder
 * joins a head, identifiers and fixed-width fields into a body. It then prefixes one length byte
 * worth the body's byte count plus one, and appends the XOR checksum of the length byte and body.
 * The conversion helpers hexToBytes, toHexString and toPaddedHex carry all byte and number
 * formatting, and several builders append a packed clock reading from currentTimestampHex. Every
 * parser strips spaces first, then cuts fixed character ranges, so input must keep the expected
 * layout.
 */
package com.dh.bluelock.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CommandCodec {

	/**
	 * Built once at class load and shared by all callers.
	 */
	private static final Map cache = new ByteArrayCache();

	/**
	 * The map keeps one value per key, so this is the zero-length array from the last put of that
	 * key.
	 */
	public static final byte[] EMPTY_BYTES = (byte[]) cache.get("");
	private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			dateTimePattern, Locale.CHINA);
	private static String datePattern = "yyyy-MM-dd";
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			datePattern, Locale.CHINA);

	/**
	 * The body is empty, but calling it still triggers class initialization, so the static fields
	 * above are built before first real use.
	 */
	public static void init() {
	}

	public static byte[] hexToBytes(String hex) {
        // Each pair of characters becomes one byte: the high digit is shifted left four and XORed
        // with the low digit. For example, "A5" gives 10<<4 ^ 5 = 165, stored as (byte)-91. With
        // an odd length the last character is ignored, and a non-hex character makes Byte.decode
        // throw NumberFormatException.
        byte bytes[] = new byte[hex.length() / 2];
        byte hexChars[] = hex.getBytes();
        for(int i = 0; i < hexChars.length / 2; i++)
            bytes[i] = (byte)((Byte.decode("0x" + new String(new byte[] {
                hexChars[i * 2]
            })) << 4) ^ Byte.decode("0x" + new String(new byte[] {
                hexChars[i * 2 + 1]
            })));
        return bytes;
    }

	// XOR of all bytes, as two hex digits
	public static String checksum(String hex) {
        byte bytes[] = hexToBytes(hex);
        int checkSum = 0;
        for(int i = 0; i < bytes.length; i++)
            checkSum ^= bytes[i];

        // Signed bytes sign-extend, so checkSum can go negative, and the two-digit cut keeps only
        // the low byte. For example, a single byte 0x80 gives -128, whose hex "FFFFFF80" is cut to
        // "80".
        String sum = toPaddedHex(checkSum, 2);
        return sum;
    }

	public static String toHexString(byte bytes[]) {
		String hex = "";
		for (int i = 0; i < bytes.length; i++) {
			// The 0xff mask turns negative bytes into 0..255 so each byte yields at most two
			// digits. An empty array returns "".
			String byteHex = Integer.toHexString(bytes[i] & 0xff);
			if (byteHex.length() == 1)
				byteHex = '0' + byteHex;
			hex = hex + byteHex.toUpperCase();
		}

		return hex;
	}

	public static String toHexPrefix(byte bytes[]) {
		String hex = "";
		// Reads exactly the first three bytes, so a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 3; i++) {
			String byteHex = Integer.toHexString(bytes[i] & 0xff);
			if (byteHex.length() == 1)
				byteHex = '0' + byteHex;
			hex = hex + byteHex.toUpperCase();
		}

		return hex;
	}

	public static String toPaddedHex(int value, int width) {
		String hex = Integer.toHexString(value).toUpperCase();
		int length = hex.length();
		// Values too wide keep only their low digits. For example, 300 at width 2 is "12C", which
		// becomes "2C". Negative values come out as eight two's-complement digits before the cut.
		if (length > width)
			hex = hex.substring(length - width, length);
		else if (length == width)
			hex = hex;
		else {
			// Short values are left-padded with zeros, so 5 at width 4 becomes "0005".
			StringBuffer stringbuffer = new StringBuffer(hex);
			while (stringbuffer.length() < width)
				stringbuffer.insert(0, '0');
			hex = stringbuffer.toString();
		}

		return hex;
	}

	public static String buildFrame(String commandHead, String devicePass) {
		String frame = "";
		frame = frame + commandHead + devicePass;
		int frameLen = frame.length();
		// Every builder repeats this length step. For example, head "01" with pass "AABB" makes
		// "01AABB", which is 6 chars, so 6/2+1 = 4 and the frame becomes "0401AABB". Its checksum
		// is 04^01^AA^BB = 14, giving "0401AABB14". Bodies above 254 bytes wrap, because the
		// length is cut to two digits.
		String hexFrameLen = toPaddedHex(frameLen / 2 + 1, 2);
		frame = hexFrameLen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildTimedFrame(String commandHead, String devicePass, int lowVoltage, int lockLevel,
			int volumLevel, int delayTime) {
		String frame = "";
		// The four numbers take 4, 4, 2 and 4 hex digits in that order, and wider values lose
		// their high digits.
		frame = frame + commandHead + devicePass + toPaddedHex(lowVoltage, 4) + toPaddedHex(lockLevel, 4)
				+ toPaddedHex(volumLevel, 2) + toPaddedHex(delayTime, 4);
		int frameCnt = frame.length();
		String frameLen = toPaddedHex(frameCnt / 2 + 1, 2);
		frame = frameLen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildDataFrame(String commandHead, String devicePass, String newPass) {
		String frame = "";
		frame = frame + commandHead + devicePass + newPass;
		int len = frame.length();
		String hexFrameLen = toPaddedHex(len / 2 + 1, 2);
		frame = hexFrameLen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildAckFrame(String deviceId, String password) {
		String ackFrame = "";
		// The fixed head comes first, then deviceId and password exactly as passed. Their case and
		// length are not checked.
		ackFrame = ackFrame + "1Aff" + "e8" + deviceId + password;
		int ackFrameLen = ackFrame.length();
		String ackHexFrameLen = toPaddedHex(ackFrameLen / 2 + 1, 2);
		ackFrame = ackHexFrameLen + ackFrame;
		ackFrame = ackFrame + checksum(ackFrame);
		return ackFrame;
	}

	public static String buildPayloadFrame(String lockClass, String devType,
			String payload) {
		// Uses the platform default charset. The byte count goes in one length field, followed by
		// the bytes as hex, so payload "AB" adds "02" then "4142".
		byte[] payloadBytes = payload.getBytes();
		String frame = "";
		frame = frame + lockClass + devType
				+ toPaddedHex(payloadBytes.length, 2) + toHexString(payloadBytes);
		int frameLen = frame.length();
		String hexFrameLen = toPaddedHex(frameLen / 2 + 1, 2);
		frame = hexFrameLen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildTimestampFrame(String deviceId, String password) {
		String tmpFrame = "";
		tmpFrame = tmpFrame + "1Bff" + "e8" + deviceId + password + currentTimestampHex();
		int tmpFrameLen = tmpFrame.length();
		String hexTmpFrameLen = toPaddedHex(tmpFrameLen / 2 + 1, 2);
		tmpFrame = hexTmpFrameLen + tmpFrame;
		tmpFrame = tmpFrame + checksum(tmpFrame);
		return tmpFrame;
	}

	public static String buildTimestampDataFrame(String deviceId, String field1,
			String field2) {
		String dataFrame = "";
		// field2 is placed before field1, the reverse of the parameter order.
		dataFrame = dataFrame + "1Eff" + "e8" + deviceId + field2 + field1 + currentTimestampHex();
		int dataFrameLen = dataFrame.length();
		String hexDataFrameLen = toPaddedHex(dataFrameLen / 2 + 1, 2);
		dataFrame = hexDataFrameLen + dataFrame;
		dataFrame = dataFrame + checksum(dataFrame);
		return dataFrame;
	}

	public static String buildResetFrame(String deviceId, String password) {
		String resetFrame = "";
		// The timestamp is read from the clock on each call, so two calls with the same arguments
		// can build different frames and checksums.
		resetFrame = resetFrame + "1Cff" + "e8" + deviceId + password + currentTimestampHex();
		int resetFrameLen = resetFrame.length();
		String hexResetFrameLen = toPaddedHex(resetFrameLen / 2 + 1, 2);
		resetFrame = hexResetFrameLen + resetFrame;
		resetFrame = resetFrame
				+ checksum(resetFrame);
		return resetFrame;
	}

	public static String buildResetDataFrame(String deviceId, String field1, String field2) {
		String resetDataFrame = "";
		resetDataFrame = resetDataFrame + "1Fff" + "e8" + deviceId + field2 + field1 + currentTimestampHex();
		int resetDataFrameLen = resetDataFrame.length();
		String hexResetDataFrameLen = toPaddedHex(resetDataFrameLen / 2 + 1, 2);
		resetDataFrame = hexResetDataFrameLen + resetDataFrame;
		resetDataFrame = resetDataFrame + checksum(resetDataFrame);
		return resetDataFrame;
	}

	public static String buildQueryFrame(String deviceId, String password) {
		String queryFrame = "";
		queryFrame = queryFrame + "7Fff" + "e8" +deviceId + password;
		int queryFrameLen = queryFrame.length();
		String hexQueryFrameLen = toPaddedHex(queryFrameLen / 2 + 1, 2);
		queryFrame = hexQueryFrameLen + queryFrame;
		queryFrame = queryFrame
				+ checksum(queryFrame);
		return queryFrame;
	}

	public static String buildQueryDataFrame(String deviceId, String devicePass,
			String serialNo) {
		String queryDataFrame = "";
		queryDataFrame = queryDataFrame + "7Eff" + "e8" + deviceId + devicePass + serialNo;
		int queryDataFrameLen = queryDataFrame.length();
		String hexQueryDataFrameLen = toPaddedHex(queryDataFrameLen / 2 + 1, 2);
		queryDataFrame = hexQueryDataFrameLen + queryDataFrame;
		queryDataFrame = queryDataFrame
				+ checksum(queryDataFrame);
		return queryDataFrame;
	}

	public static String buildRawFrame(String body) {
		String rawFrame = "";
		// Adds only the length byte and checksum, so body must already hold every other field as
		// even-length hex.
		rawFrame = rawFrame + body;
		int rawFrameLen = rawFrame.length();
		String hexRawFrameLen = toPaddedHex(rawFrameLen / 2 + 1, 2);
		rawFrame = hexRawFrameLen + rawFrame;
		rawFrame = rawFrame + checksum(rawFrame);
		return rawFrame;
	}

	// Packs the current date and time into 32 bits: year-2000, month, day, hour, minute, second
	private static String currentTimestampHex() {
		Calendar calendar = Calendar.getInstance();
		int bits0to5 = calendar.get(Calendar.SECOND) & 0x3f;
		int bits6to11 = calendar.get(Calendar.MINUTE) << 6 & 0xfc0;
		// In these lines << binds tighter than &, so each value is shifted first and then masked
		// to its own bit range.
		int bits12to16 = calendar.get(Calendar.HOUR_OF_DAY) << 12 & 0x1f000;
		int bits17to21 = calendar.get(Calendar.DAY_OF_MONTH) << 17 & 0x3e0000;
		// Calendar.MONTH counts from zero, so +1 gives 1 to 12, and + binds tighter than <<, so
		// the sum is shifted.
		int bits22to25 = calendar.get(Calendar.MONTH) + 1 << 22 & 0x3c00000;
		// Six bits hold years 2000 to 2063; later years wrap through the mask. For example,
		// 2024-03-15 10:30:45 packs to "60DEA7AD", and years from 2032 make the int negative,
		// still giving eight digits.
		int bits26to31 = calendar.get(Calendar.YEAR) - 2000 << 26 & 0xfc000000;
		return toPaddedHex(bits0to5 + bits6to11 + bits12to16 + bits17to21
				+ bits22to25 + bits26to31, 8);
	}

	public static String getCode(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		// The marker comparison is case-sensitive. The code is the fourth byte, characters 6 to 8,
		// and anything else returns "".
		if (8 <= frameHex.length() && "55AA".equals(frameHex.substring(0, 4)))
			return frameHex.substring(6, 8);
		else
			return "";
	}

	public static String getAddress(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		// Returns the first two bytes without checking any marker.
		if (8 <= frameHex.length())
			return frameHex.substring(0, 4);
		else
			return "";
	}

	public static int parseStatusByte(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		int length;
		if (8 <= frameHex.length())
			length = Integer.parseInt(frameHex.substring(4, 6), 16);
		else
			length = Integer.parseInt("00", 16);
		return length;
	}

	public static int parseHex(String hex) {
		// Throws NumberFormatException for non-hex text or values beyond int range.
		return Integer.parseInt(hex, 16);
	}

	public static List parseFullReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		// Characters 12 to 20 are bytes 6 to 9, and 20 to 22 is byte 10. A shorter reply throws
		// StringIndexOutOfBoundsException.
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		list.add(frameHex.substring(22, 24));
		return list;
	}

	public static List parseShortReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		frameHex.substring(12, 20);
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		return list;
	}

	public static List parseExtendedReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		// After the four-byte and one-byte fields come 4, 4, 2 and 4 hex digits, the same widths
		// as the fields in buildTimedFrame. A reply must hold at least 36 characters.
		list.add(frameHex.substring(22, 26));
		list.add(frameHex.substring(26, 30));
		list.add(frameHex.substring(30, 32));
		list.add(frameHex.substring(32, 36));
		return list;
	}

	public static List parseBasicReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		// Returns only the four-byte field and the byte after it, and needs at least 22
		// characters.
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		return list;
	}

	public static List parseSimpleReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		return list;
	}

	public static List parseTaggedReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		// The third entry is the single byte right after the first two fields, so at least 24
		// characters are needed.
		list.add(frameHex.substring(22, 24));
		return list;
	}

	public static List parseTimedReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		list.add(frameHex.substring(22, 24));
		return list;
	}

	public static List parseIndexedReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		list.add(frameHex.substring(22, 24));
		return list;
	}

	public static List parseHeaderReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		return list;
	}
	
	public static List parseStatusReply(String frameHex) {
		frameHex = frameHex.replace(" ", "");
		List list = new ArrayList();
		// Same two-field slice as the other short parsers. No marker or checksum is checked before
		// slicing.
		list.add(frameHex.substring(12, 20));
		list.add(frameHex.substring(20, 22));
		return list;
	}
}
