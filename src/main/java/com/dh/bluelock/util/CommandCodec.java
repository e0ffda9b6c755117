package com.dh.bluelock.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CommandCodec {

	private static final Map cache = new ByteArrayCache();

	public static final byte[] EMPTY_BYTES = (byte[]) cache.get("");
	private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			dateTimePattern, Locale.CHINA);
	private static String datePattern = "yyyy-MM-dd";
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			datePattern, Locale.CHINA);

	public static void init() {
	}

	public static byte[] hexToBytes(String s) {
        byte bytes[] = new byte[s.length() / 2];
        byte s2b[] = s.getBytes();
        for(int i = 0; i < s2b.length / 2; i++)
            bytes[i] = (byte)((Byte.decode("0x" + new String(new byte[] {
                s2b[i * 2]
            })) << 4) ^ Byte.decode("0x" + new String(new byte[] {
                s2b[i * 2 + 1]
            })));
        return bytes;
    }

	// XOR of all bytes, as two hex digits
	public static String checksum(String s) {
        byte b2[] = hexToBytes(s);
        int checkSum = 0;
        for(int i = 0; i < b2.length; i++)
            checkSum ^= b2[i];

        String sum = toPaddedHex(checkSum, 2);
        return sum;
    }

	public static String toHexString(byte b[]) {
		byte abyte0[] = b;
		String s = "";
		for (int i = 0; i < abyte0.length; i++) {
			String s1 = Integer.toHexString(abyte0[i] & 0xff);
			if (s1.length() == 1)
				s1 = '0' + s1;
			s = s + s1.toUpperCase();
		}

		return s;
	}

	public static String toHexPrefix(byte b[]) {
		byte abyte0[] = b;
		String s = "";
		for (int i = 0; i < 3; i++) {
			String s1 = Integer.toHexString(abyte0[i] & 0xff);
			if (s1.length() == 1)
				s1 = '0' + s1;
			s = s + s1.toUpperCase();
		}

		return s;
	}

	public static String toPaddedHex(int i, int j) {
		String s = Integer.toHexString(i).toUpperCase();
		int k = s.length();
		if (k > j)
			s = s.substring(k - j, k);
		else if (k == j)
			s = s;
		else {
			StringBuffer stringbuffer = new StringBuffer(s);
			while (stringbuffer.length() < j)
				stringbuffer.insert(0, '0');
			s = stringbuffer.toString();
		}

		return s;
	}

	public static String buildFrame(String s, String s2) {
		String frame = "";
		frame = frame + s + s2;
		int frameLen = frame.length();
		String hexFrameLen = toPaddedHex(frameLen / 2 + 1, 2);
		frame = hexFrameLen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildTimedFrame(String s, String s2, int i, int j,
			int k, int l) {
		String frame = "";
		frame = frame + s + s2 + toPaddedHex(i, 4) + toPaddedHex(j, 4)
				+ toPaddedHex(k, 2) + toPaddedHex(l, 4);
		int frameCnt = frame.length();
		String FrameLen = toPaddedHex(frameCnt / 2 + 1, 2);
		frame = FrameLen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildDataFrame(String s, String s2, String s3) {
		String frame = "";
		frame = frame + s + s2 + s3;
		int len = frame.length();
		String hexframelen = toPaddedHex(len / 2 + 1, 2);
		frame = hexframelen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildAckFrame(String s, String s1) {
		String ackFrame = "";
		ackFrame = ackFrame + "1Aff" + "e8" + s + s1;
		int ackFrameLen = ackFrame.length();
		String ackhexFrameLen = toPaddedHex(ackFrameLen / 2 + 1, 2);
		ackFrame = ackhexFrameLen + ackFrame;
		ackFrame = ackFrame + checksum(ackFrame);
		return ackFrame;
	}

	public static String buildPayloadFrame(String lockClass, String devType,
			String payload) {
		byte[] payloadBytes = payload.getBytes();
		String frame = "";
		frame = frame + lockClass + devType
				+ toPaddedHex(payloadBytes.length, 2) + toHexString(payloadBytes);
		int frameLen = frame.length();
		String HexFrameLen = toPaddedHex(frameLen / 2 + 1, 2);
		frame = HexFrameLen + frame;
		frame = frame + checksum(frame);
		return frame;
	}

	public static String buildTimestampFrame(String s, String s2) {
		String tmpFrame = "";
		tmpFrame = tmpFrame + "1Bff" + "e8" + s + s2 + currentTimestampHex();
		int tmpFrameLen = tmpFrame.length();
		String HextmpFrameLen = toPaddedHex(tmpFrameLen / 2 + 1, 2);
		tmpFrame = HextmpFrameLen + tmpFrame;
		tmpFrame = tmpFrame + checksum(tmpFrame);
		return tmpFrame;
	}

	public static String buildTimestampDataFrame(String s, String s2,
			String s3) {
		String dataFrame = "";
		dataFrame = dataFrame + "1Eff" + "e8" + s + s3 + s2 + currentTimestampHex();
		int dataFrameLen = dataFrame.length();
		String HexdataFrameLen = toPaddedHex(dataFrameLen / 2 + 1, 2);
		dataFrame = HexdataFrameLen + dataFrame;
		dataFrame = dataFrame + checksum(dataFrame);
		return dataFrame;
	}

	public static String buildResetFrame(String s, String s1) {
		String resetFrame = "";
		resetFrame = resetFrame + "1Cff" + "e8" + s + s1 + currentTimestampHex();
		int resetFrameLen = resetFrame.length();
		String HexresetFrameLen = toPaddedHex(resetFrameLen / 2 + 1, 2);
		resetFrame = HexresetFrameLen + resetFrame;
		resetFrame = resetFrame
				+ checksum(resetFrame);
		return resetFrame;
	}

	public static String buildResetDataFrame(String s, String s2, String s3) {
		String resetDataFrame = "";
		resetDataFrame = resetDataFrame + "1Fff" + "e8" + s + s3 + s2 + currentTimestampHex();
		int resetDataFrameLen = resetDataFrame.length();
		String HexresetDataFrameLen = toPaddedHex(resetDataFrameLen / 2 + 1, 2);
		resetDataFrame = HexresetDataFrameLen + resetDataFrame;
		resetDataFrame = resetDataFrame + checksum(resetDataFrame);
		return resetDataFrame;
	}

	public static String buildQueryFrame(String s, String s2) {
		String queryFrame = "";
		queryFrame = queryFrame + "7Fff" + "e8" +s + s2;
		int queryFrameLen = queryFrame.length();
		String HexqueryFrameLen = toPaddedHex(queryFrameLen / 2 + 1, 2);
		queryFrame = HexqueryFrameLen + queryFrame;
		queryFrame = queryFrame
				+ checksum(queryFrame);
		return queryFrame;
	}

	public static String buildQueryDataFrame(String s, String s2,
			String s3) {
		String queryDataFrame = "";
		queryDataFrame = queryDataFrame + "7Eff" + "e8" + s + s2 + s3;
		int queryDataFrameLen = queryDataFrame.length();
		String HexqueryDataFrameLen = toPaddedHex(queryDataFrameLen / 2 + 1, 2);
		queryDataFrame = HexqueryDataFrameLen + queryDataFrame;
		queryDataFrame = queryDataFrame
				+ checksum(queryDataFrame);
		return queryDataFrame;
	}

	public static String buildRawFrame(String s) {
		String Rawframe = "";
		Rawframe = Rawframe + s;
		int rawframeLen = Rawframe.length();
		String HexrawframeLen = toPaddedHex(rawframeLen / 2 + 1, 2);
		Rawframe = HexrawframeLen + Rawframe;
		Rawframe = Rawframe + checksum(Rawframe);
		return Rawframe;
	}

	// Packs the current date and time into 32 bits: year-2000, month, day, hour, minute, second
	private static String currentTimestampHex() {
		Calendar calendar = Calendar.getInstance();
		int bits0to5 = calendar.get(13) & 0x3f;
		int bits6to11 = calendar.get(12) << 6 & 0xfc0;
		int bits12to16 = calendar.get(11) << 12 & 0x1f000;
		int bits17to21 = calendar.get(5) << 17 & 0x3e0000;
		int bits22to25 = calendar.get(2) + 1 << 22 & 0x3c00000;
		int bits26to31 = calendar.get(1) - 2000 << 26 & 0xfc000000;
		return toPaddedHex(bits0to5 + bits6to11 + bits12to16 + bits17to21
				+ bits22to25 + bits26to31, 8);
	}

	public static String getCode(String s) {
		s = s.replace(" ", "");
		if (8 <= s.length() && "55AA".equals(s.substring(0, 4)))
			return s.substring(6, 8);
		else
			return "";
	}

	public static String getAddress(String s) {
		s = s.replace(" ", "");
		if (8 <= s.length())
			return s.substring(0, 4);
		else
			return "";
	}

	public static int parseStatusByte(String s) {
		s = s.replace(" ", "");
		int stat;
		if (8 <= s.length())
			stat = Integer.parseInt(s.substring(4, 6), 16);
		else
			stat = Integer.parseInt("00", 16);
		return stat;
	}

	public static int parseHex(String s) {
		return Integer.parseInt(s, 16);
	}

	public static List parseFullReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		list.add(s.substring(22, 24));
		return list;
	}

	public static List parseShortReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		s.substring(12, 20);
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		return list;
	}

	public static List parseExtendedReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		list.add(s.substring(22, 26));
		list.add(s.substring(26, 30));
		list.add(s.substring(30, 32));
		list.add(s.substring(32, 36));
		return list;
	}

	public static List parseBasicReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		return list;
	}

	public static List parseSimpleReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		return list;
	}

	public static List parseTaggedReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		list.add(s.substring(22, 24));
		return list;
	}

	public static List parseTimedReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		list.add(s.substring(22, 24));
		return list;
	}

	public static List parseIndexedReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		list.add(s.substring(22, 24));
		return list;
	}

	public static List parseHeaderReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		return list;
	}
	
	public static List parseStatusReply(String s) {
		s = s.replace(" ", "");
		List list = new ArrayList();
		list.add(s.substring(12, 20));
		list.add(s.substring(20, 22));
		return list;
	}
}
