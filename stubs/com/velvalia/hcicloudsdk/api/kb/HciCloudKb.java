// Stand-in for the HCI cloud SDK's keyboard engine com.velvalia.hcicloudsdk.api.kb.HciCloudKb (the
// real SDK is not served anywhere); not the real thing. Pinyin input (qwerty letters or T9 digits)
// is turned into Chinese by PinyinLexicon, which takes each character's pinyin from pinyin4j. The
// user dictionary is kept in a file under the data path given to hciKbInit.
package com.velvalia.hcicloudsdk.api.kb;

import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.kb.KbQueryInfo;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HciCloudKb {
	public static final int ERR_NOT_INIT = 1;
	public static final int ERR_PARAM_INVALID = 2;
	public static final int ERR_CAPKEY_NOT_FOUND = 3;
	public static final int ERR_SESSION_INVALID = 4;
	public static final int ERR_FILE_IO = 5;

	/** Results handed out per hciKbRecog call; the next page is asked for with a null query. */
	static final int PAGE_SIZE = 50;

	/** The capability keys given to hciKbInit; null while the engine is not initialised. */
	private static List<String> capKeys = null;
	/** Words committed to the user dictionary, newest first. */
	private static final ArrayList<String> userWords = new ArrayList<String>();
	/** The user dictionary's file under the data path, one word a line, newest first. */
	private static File udbFile = null;

	/** What a session holds between a query and the calls that fetch its further pages. */
	private static class Pages {
		final PinyinLexicon.Recognition recognition;
		int next = 0;

		Pages(PinyinLexicon.Recognition recognition) {
			this.recognition = recognition;
		}
	}

	/** Config "dataPath=...,initCapKeys=k1;k2"; the user dictionary is read back from the data path. */
	public static int hciKbInit(String config) {
		String keys = configValue(config, "initCapKeys");
		String dataPath = configValue(config, "dataPath");
		if (keys == null || keys.length() == 0 || dataPath == null)
			return ERR_PARAM_INVALID;
		udbFile = new File(dataPath, "kb_udb.txt");
		userWords.clear();
		try {
			if (udbFile.exists())
				userWords.addAll(Files.readAllLines(udbFile.toPath(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			return ERR_FILE_IO;
		}
		capKeys = Arrays.asList(keys.split(";"));
		return 0;
	}

	public static int hciKbSessionStart(String config, Session session) {
		if (capKeys == null)
			return ERR_NOT_INIT;
		String capKey = configValue(config, "capKey");
		if (session == null || !capKeys.contains(capKey))
			return ERR_CAPKEY_NOT_FOUND;
		session.capKey = capKey;
		session.state = null;
		return 0;
	}

	public static int hciKbSessionStop(Session session) {
		if (session == null || session.capKey == null)
			return ERR_SESSION_INVALID;
		session.capKey = null;
		session.state = null;
		return 0;
	}

	/**
	 * Config "inputmode=pinyin,keyboard=qwerty|t9". A query starts a new recognition and fills
	 * result with its first page; a null query fills result with the next page of the last one.
	 */
	public static int hciKbRecog(Session session, String config, KbQueryInfo query, KbRecogResult result) {
		if (session == null || session.capKey == null)
			return ERR_SESSION_INVALID;
		if (result == null)
			return ERR_PARAM_INVALID;
		if (query != null) {
			String keyboard = configValue(config, "keyboard");
			if (!"pinyin".equals(configValue(config, "inputmode")) || query.getQuery() == null
					|| !("qwerty".equals(keyboard) || "t9".equals(keyboard)))
				return ERR_PARAM_INVALID;
			session.state = new Pages(PinyinLexicon.recognize(query.getQuery(), "t9".equals(keyboard), userWords));
		} else if (!(session.state instanceof Pages)) {
			return ERR_PARAM_INVALID;
		}
		Pages pages = (Pages) session.state;
		List<KbRecogResultItem> items = pages.recognition.items;
		result.getRecogResultItemList().clear();
		result.getSyllableResultItemList().clear();
		if (pages.next == 0) {
			for (String syllable : pages.recognition.syllables)
				result.getSyllableResultItemList().add(new KbSyllableResultItem(syllable));
		}
		int end = Math.min(items.size(), pages.next + PAGE_SIZE);
		result.getRecogResultItemList().addAll(items.subList(pages.next, end));
		pages.next = end;
		result.setBmore(end < items.size());
		return 0;
	}

	/** Adds the item's result text to the user dictionary; later queries offer it first when its pinyin fits. */
	public static int hciKbUdbCommit(Session session, String config, KbUdbItemInfo info) {
		if (session == null || session.capKey == null)
			return ERR_SESSION_INVALID;
		if (info == null || info.getRecogResultItem() == null || info.getRecogResultItem().getResult() == null
				|| info.getRecogResultItem().getResult().length() == 0)
			return ERR_PARAM_INVALID;
		String word = info.getRecogResultItem().getResult();
		userWords.remove(word);
		userWords.add(0, word);
		try {
			udbFile.getParentFile().mkdirs();
			Files.write(udbFile.toPath(), userWords, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return ERR_FILE_IO;
		}
		return 0;
	}

	/** Value of key in a "k1=v1,k2=v2" config string, or null. */
	static String configValue(String config, String key) {
		if (config == null)
			return null;
		for (String pair : config.split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equals(key))
				return pair.substring(eq + 1).trim();
		}
		return null;
	}
}
