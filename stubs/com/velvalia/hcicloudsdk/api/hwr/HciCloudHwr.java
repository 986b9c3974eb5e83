// Stand-in for the handwriting SDK's com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr (the real SDK is
// not served anywhere); not the real thing. It recognises nothing like the real engine: each
// stroke in the short[] buffer is classed by its shape (H across, S down, P down-left, N
// down-right, T rising, Z turning, D dot) and the candidates are the table entries whose
// stroke-class sequence is nearest to the written one, so the result follows the strokes given.
package com.velvalia.hcicloudsdk.api.hwr;

import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;

import java.util.ArrayList;
import java.util.List;

public class HciCloudHwr {
	public static final int ERR_PARAM_INVALID = 3;
	public static final int ERR_NOT_INIT = 5;
	public static final int ERR_ALREADY_INIT = 6;
	public static final int ERR_SESSION_INVALID = 7;

	/** Character, stroke classes in writing order. */
	private static final String[][] CHINESE = { { "一", "H" }, { "丨", "S" }, { "丿", "P" }, { "乙", "Z" },
			{ "二", "HH" }, { "十", "HS" }, { "人", "PN" }, { "八", "PN" }, { "入", "PN" }, { "厂", "HP" },
			{ "七", "HZ" }, { "儿", "PZ" }, { "了", "ZS" }, { "力", "ZP" }, { "又", "ZN" }, { "三", "HHH" },
			{ "干", "HHS" }, { "土", "HSH" }, { "工", "HSH" }, { "大", "HPN" }, { "上", "SHH" },
			{ "下", "HSD" }, { "小", "SPD" }, { "山", "SZS" }, { "千", "PHS" }, { "川", "PSS" },
			{ "个", "PNS" }, { "口", "SZH" }, { "天", "HHPN" }, { "木", "HSPN" }, { "王", "HHSH" },
			{ "丰", "HHHS" }, { "中", "SZHS" }, { "日", "SZHH" }, { "文", "DHPN" }, { "六", "DHPD" },
			{ "火", "DPPN" }, { "水", "SZPN" }, { "月", "PZHH" }, { "心", "DZDD" }, { "不", "HPSD" },
			{ "目", "SZHHH" }, { "田", "SZSHH" }, { "生", "PHHSH" }, { "米", "DPHSPN" } };
	private static final String[][] ALNUM = { { "1", "S" }, { "l", "S" }, { "-", "H" }, { "2", "Z" },
			{ "7", "Z" }, { "L", "Z" }, { "4", "ZS" }, { "T", "HS" }, { "+", "HS" }, { "=", "HH" },
			{ "X", "NP" }, { "A", "PNH" }, { "E", "SHHH" }, { "H", "SHS" } };
	/** Uyghur letters, for the "yi" recognition range of the letter capability. */
	private static final String[][] UYGHUR = { { "ا", "S" }, { "ر", "P" }, { "د", "Z" }, { "ب", "ZD" },
			{ "ن", "ZD" }, { "ز", "PD" }, { "ت", "ZDD" }, { "ي", "ZDD" }, { "پ", "ZDDD" }, { "ژ", "PDDD" },
			{ "ل", "SZ" }, { "ك", "SZH" }, { "گ", "SZHH" }, { "ى", "Z" }, { "ۋ", "ZDDD" } };

	private static String initCapKeys = null;

	public static int hciHwrInit(String config) {
		if (initCapKeys != null) {
			return ERR_ALREADY_INIT;
		}
		HwrConfig c = new HwrConfig();
		if (!c.parseStringConfig(config) || c.getParam("initCapKeys") == null) {
			return ERR_PARAM_INVALID;
		}
		initCapKeys = c.getParam("initCapKeys");
		return 0;
	}

	public static int hciHwrRelease() {
		if (initCapKeys == null) {
			return ERR_NOT_INIT;
		}
		initCapKeys = null;
		return 0;
	}

	/** config: "capkey=..." plus "realtime=yes" (strokes add up over the session) or "resPrefix=..". */
	public static int hciHwrSessionStart(String config, Session session) {
		if (initCapKeys == null) {
			return ERR_NOT_INIT;
		}
		HwrConfig c = new HwrConfig();
		if (session == null || !c.parseStringConfig(config) || c.getParam("capkey") == null) {
			return ERR_PARAM_INVALID;
		}
		session.capKey = c.getParam("capkey");
		session.state = "yes".equals(c.getParam("realtime")) ? new ArrayList<int[][]>() : null;
		return 0;
	}

	public static int hciHwrSessionStop(Session session) {
		if (session == null || session.capKey == null) {
			return ERR_SESSION_INVALID;
		}
		session.capKey = null;
		session.state = null;
		return 0;
	}

	/**
	 * strokes: x,y pairs; (-1,0) ends a stroke and (-1,-1) ends the writing. Points after the last
	 * end marker count as a stroke too (the realtime pass hands them over unterminated).
	 */
	@SuppressWarnings("unchecked")
	public static int hciHwrRecog(Session session, short[] strokes, String config, HwrRecogResult result) {
		if (session == null || session.capKey == null) {
			return ERR_SESSION_INVALID;
		}
		if (strokes == null || result == null) {
			return ERR_PARAM_INVALID;
		}
		List<int[][]> all = session.state != null ? (List<int[][]>) session.state : new ArrayList<int[][]>();
		all.addAll(splitStrokes(strokes));
		String signature = classify(all);
		HwrConfig c = new HwrConfig();
		c.parseStringConfig(config);
		int candNum = 10;
		if (c.getParam("candNum") != null) {
			try {
				candNum = Integer.parseInt(c.getParam("candNum"));
			} catch (NumberFormatException e) {
				return ERR_PARAM_INVALID;
			}
		}
		List<String[]> table = new ArrayList<String[]>();
		String recogRange = c.getParam("recogRange");
		if ("yi".equals(recogRange)) {
			add(table, UYGHUR);
		} else {
			add(table, CHINESE);
			if (!"gbk".equals(recogRange)) {
				add(table, ALNUM);
			}
		}
		result.getResultItemList().clear();
		if (signature.isEmpty()) {
			return 0;
		}
		boolean full = "full".equals(c.getParam("fullHalf"));
		for (int d = 0; d <= signature.length() + 6 && result.getResultItemList().size() < candNum; d++) {
			for (String[] e : table) {
				if (result.getResultItemList().size() < candNum && distance(signature, e[1]) == d) {
					String text = e[0];
					if (full && text.charAt(0) < 0x7f) {
						text = String.valueOf((char) (text.charAt(0) + 0xfee0));
					}
					result.getResultItemList().add(new HwrRecogResultItem(text));
				}
			}
		}
		return 0;
	}

	private static void add(List<String[]> table, String[][] rows) {
		for (String[] r : rows) {
			table.add(r);
		}
	}

	private static List<int[][]> splitStrokes(short[] buf) {
		List<int[][]> out = new ArrayList<int[][]>();
		List<int[]> cur = new ArrayList<int[]>();
		for (int i = 0; i + 1 < buf.length; i += 2) {
			if (buf[i] == -1) {
				if (!cur.isEmpty()) {
					out.add(cur.toArray(new int[0][]));
				}
				cur.clear();
				if (buf[i + 1] == -1) {
					return out;
				}
			} else {
				cur.add(new int[] { buf[i], buf[i + 1] });
			}
		}
		if (!cur.isEmpty()) {
			out.add(cur.toArray(new int[0][]));
		}
		return out;
	}

	/** One class letter per stroke; a stroke that never leaves its first point is no ink. */
	private static String classify(List<int[][]> strokes) {
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int[][] s : strokes) {
			for (int[] p : s) {
				minX = Math.min(minX, p[0]);
				maxX = Math.max(maxX, p[0]);
				minY = Math.min(minY, p[1]);
				maxY = Math.max(maxY, p[1]);
			}
		}
		int size = Math.max(maxX - minX, maxY - minY);
		StringBuilder sb = new StringBuilder();
		for (int[][] s : strokes) {
			int sx = Integer.MAX_VALUE, sy = Integer.MAX_VALUE, ex = Integer.MIN_VALUE, ey = Integer.MIN_VALUE;
			double length = 0;
			for (int i = 0; i < s.length; i++) {
				sx = Math.min(sx, s[i][0]);
				ex = Math.max(ex, s[i][0]);
				sy = Math.min(sy, s[i][1]);
				ey = Math.max(ey, s[i][1]);
				if (i > 0) {
					length += Math.hypot(s[i][0] - s[i - 1][0], s[i][1] - s[i - 1][1]);
				}
			}
			int extent = Math.max(ex - sx, ey - sy);
			if (extent == 0) {
				continue;
			}
			int dx = s[s.length - 1][0] - s[0][0];
			int dy = s[s.length - 1][1] - s[0][1];
			double chord = Math.hypot(dx, dy);
			if (strokes.size() > 1 && extent * 5 < size) {
				sb.append('D');
			} else if (length > chord * 1.4) {
				sb.append('Z');
			} else if (Math.abs(dx) >= 2 * Math.abs(dy)) {
				sb.append('H');
			} else if (Math.abs(dy) >= 2 * Math.abs(dx)) {
				sb.append('S');
			} else if (dy < 0) {
				sb.append('T');
			} else {
				sb.append(dx < 0 ? 'P' : 'N');
			}
		}
		return sb.toString();
	}

	private static int distance(String a, String b) {
		int[] prev = new int[b.length() + 1];
		int[] cur = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			cur[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int sub = prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
				cur[j] = Math.min(sub, Math.min(prev[j], cur[j - 1]) + 1);
			}
			int[] t = prev;
			prev = cur;
			cur = t;
		}
		return prev[b.length()];
	}
}
