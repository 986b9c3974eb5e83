// Part of the stand-in for the HCI cloud SDK's keyboard engine (com.velvalia.hcicloudsdk.api.kb);
// not the real thing. Splits pinyin input into syllables and finds the characters for them. The
// pinyin of each character comes from pinyin4j; characters in the GB2312 common (level 1) set come
// before the others, as the stand-in has no word frequencies.
package com.velvalia.hcicloudsdk.api.kb;

import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PinyinLexicon {
	private static final int MAX_SYLLABLE = 6;
	private static final String[] T9_KEYS = {"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** Syllable -> its characters, most common first; built once, on first use. */
	private static HashMap<String, ArrayList<Character>> charsBySyllable;
	/** Character -> sort key: its GB2312 code for GB2312 hanzi, else 0x10000 + code point. */
	private static HashMap<Character, Integer> rank;
	/** Character -> its first (main) reading. */
	private static HashMap<Character, String> mainReading;

	/** Results of one query: the candidates and the syllables the input was read as. */
	static final class Recognition {
		final ArrayList<KbRecogResultItem> items = new ArrayList<KbRecogResultItem>();
		final ArrayList<String> syllables = new ArrayList<String>();
	}

	/** A run of keys read as one syllable (or the start of one), or a separator when syllables is null. */
	private static final class Piece {
		final int start, len;
		final List<String> syllables;

		Piece(int start, int len, List<String> syllables) {
			this.start = start;
			this.len = len;
			this.syllables = syllables;
		}
	}

	/** One character read with one syllable. */
	private static final class Reading {
		final char c;
		final String syllable;
		final int position;

		Reading(char c, String syllable, int position) {
			this.c = c;
			this.syllable = syllable;
			this.position = position;
		}
	}

	private static final Comparator<Reading> BY_COMMONNESS = new Comparator<Reading>() {
		public int compare(Reading a, Reading b) {
			if (a.position != b.position)
				return a.position - b.position;
			return rank.get(a.c) - rank.get(b.c);
		}
	};

	/**
	 * The whole input converted (a user word that fits first, if any), then the characters of the
	 * leading syllable; every item carries the input letters it covers as its symbols. Input that is
	 * no pinyin gives no items.
	 */
	static Recognition recognize(String query, boolean t9, List<String> userWords) {
		Recognition rec = new Recognition();
		String[] keys = toKeys(query, t9);
		List<Piece> pieces = keys == null ? null : split(keys, 0, new HashSet<Integer>());
		Piece leading = null;
		if (pieces != null)
			for (Piece p : pieces)
				if (p.syllables != null && leading == null)
					leading = p;
		if (leading == null)
			return rec;
		Set<String> seen = new HashSet<String>();
		for (String word : userWords) {
			String symbols = fit(word, pieces, query, t9);
			if (symbols != null)
				add(rec, seen, word, symbols);
		}
		StringBuilder word = new StringBuilder();
		StringBuilder symbols = new StringBuilder();
		for (Piece p : pieces) {
			if (p.syllables == null) {
				symbols.append(t9 ? '\'' : query.charAt(p.start));
				continue;
			}
			Reading best = readingsOf(p).get(0);
			word.append(best.c);
			symbols.append(best.syllable, 0, p.len);
			rec.syllables.add(best.syllable);
		}
		add(rec, seen, word.toString(), symbols.toString());
		for (Reading r : readingsOf(leading))
			add(rec, seen, String.valueOf(r.c), r.syllable.substring(0, leading.len));
		return rec;
	}

	private static void add(Recognition rec, Set<String> seen, String result, String symbols) {
		if (!seen.add(result))
			return;
		KbRecogResultItem item = new KbRecogResultItem();
		item.setResult(result);
		item.setSymbols(symbols);
		rec.items.add(item);
	}

	/** Per key the letters it stands for; null for a separator. Returns null for a key that is no pinyin. */
	private static String[] toKeys(String query, boolean t9) {
		String[] keys = new String[query.length()];
		for (int i = 0; i < keys.length; i++) {
			char c = Character.toLowerCase(query.charAt(i));
			if (c == '\'' || c == '\u2019' || c == ' ' || (t9 && c == '1'))
				keys[i] = null;
			else if (t9 && c >= '2' && c <= '9')
				keys[i] = T9_KEYS[c - '0'];
			else if (c >= 'a' && c <= 'z')
				keys[i] = String.valueOf(c);
			else
				return null;
		}
		return keys;
	}

	/**
	 * Reads keys from i on as syllables: whole syllables first, longest first, then the start of a
	 * syllable (an abbreviation such as "n" or "zh"), so that the rest can be read too. Null when
	 * it cannot; failed records the positions already known to fail.
	 */
	private static List<Piece> split(String[] keys, int i, Set<Integer> failed) {
		if (i == keys.length)
			return new ArrayList<Piece>();
		if (failed.contains(i))
			return null;
		if (keys[i] == null) {
			List<Piece> rest = split(keys, i + 1, failed);
			if (rest != null) {
				rest.add(0, new Piece(i, 1, null));
				return rest;
			}
		} else {
			for (int pass = 0; pass < 2; pass++) {
				for (int len = Math.min(MAX_SYLLABLE, keys.length - i); len > 0; len--) {
					List<String> syllables = matching(keys, i, len, pass == 1);
					if (syllables.isEmpty())
						continue;
					List<Piece> rest = split(keys, i + len, failed);
					if (rest != null) {
						rest.add(0, new Piece(i, len, syllables));
						return rest;
					}
				}
			}
		}
		failed.add(i);
		return null;
	}

	/** Syllables whose letters fit keys[i..i+len); of exactly that length, or longer when partial. */
	private static List<String> matching(String[] keys, int i, int len, boolean partial) {
		ArrayList<String> found = new ArrayList<String>();
		for (String s : index().keySet()) {
			if (partial ? s.length() <= len : s.length() != len)
				continue;
			boolean fits = true;
			for (int k = 0; k < len && fits; k++)
				fits = keys[i + k] != null && keys[i + k].indexOf(s.charAt(k)) >= 0;
			if (fits)
				found.add(s);
		}
		Collections.sort(found);
		return found;
	}

	/** The characters the piece can stand for, most common first, each with the syllable it is read as. */
	private static List<Reading> readingsOf(Piece p) {
		ArrayList<Reading> readings = new ArrayList<Reading>();
		for (String s : p.syllables) {
			ArrayList<Character> chars = index().get(s);
			for (int n = 0; n < chars.size(); n++)
				readings.add(new Reading(chars.get(n), s, n));
		}
		Collections.sort(readings, BY_COMMONNESS);
		return readings;
	}

	/** The symbols of word when its characters, one per syllable piece, fit the pieces; else null. */
	private static String fit(String word, List<Piece> pieces, String query, boolean t9) {
		StringBuilder symbols = new StringBuilder();
		int w = 0;
		for (Piece p : pieces) {
			if (p.syllables == null) {
				symbols.append(t9 ? '\'' : query.charAt(p.start));
				continue;
			}
			if (w >= word.length())
				return null;
			String match = null;
			for (String s : readings(word.charAt(w++)))
				if (match == null && p.syllables.contains(s))
					match = s;
			if (match == null)
				return null;
			symbols.append(match, 0, p.len);
		}
		return w == word.length() ? symbols.toString() : null;
	}

	/** The toneless pinyin readings of c that are syllables, without repeats. */
	private static Set<String> readings(char c) {
		Set<String> result = new LinkedHashSet<String>();
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (all != null)
				for (String s : all)
					if (s.matches("[a-z]*[aeiouv][a-z]*") && !s.equals("none"))
						result.add(s);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	private static synchronized HashMap<String, ArrayList<Character>> index() {
		if (charsBySyllable != null)
			return charsBySyllable;
		HashMap<String, ArrayList<Character>> bySyllable = new HashMap<String, ArrayList<Character>>();
		rank = new HashMap<Character, Integer>();
		mainReading = new HashMap<Character, String>();
		CharsetEncoder gb2312 = Charset.forName("GB2312").newEncoder();
		for (char c = '\u4e00'; c <= '\u9fa5'; c++) {
			Set<String> syllables = readings(c);
			if (syllables.isEmpty())
				continue;
			int key = 0x10000 + c;
			try {
				ByteBuffer b = gb2312.encode(CharBuffer.wrap(new char[] {c}));
				if (b.remaining() == 2)
					key = ((b.get(0) & 0xff) << 8) | (b.get(1) & 0xff);
			} catch (CharacterCodingException e) {
				// not in GB2312: ranked after it, by code point
			}
			rank.put(c, key);
			mainReading.put(c, syllables.iterator().next());
			for (String s : syllables) {
				if (!bySyllable.containsKey(s))
					bySyllable.put(s, new ArrayList<Character>());
				bySyllable.get(s).add(c);
			}
		}
		// Characters read this way first; those for which it is a second reading after them.
		for (final String s : bySyllable.keySet())
			Collections.sort(bySyllable.get(s), new Comparator<Character>() {
				public int compare(Character a, Character b) {
					boolean aMain = s.equals(mainReading.get(a)), bMain = s.equals(mainReading.get(b));
					return aMain != bMain ? (aMain ? -1 : 1) : rank.get(a) - rank.get(b);
				}
			});
		charsBySyllable = bySyllable;
		return charsBySyllable;
	}
}
