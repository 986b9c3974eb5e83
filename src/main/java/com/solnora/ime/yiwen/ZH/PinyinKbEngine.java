/*
 * Wraps the HciCloudKb keyboard-recognition API in one lazily created instance. CloudEngineManager
 * calls init once, after its HCI helper starts, to load the library with the configured capability
 * key and a library data path. Every later call opens its own session with the capability key
 * re-read from CloudConfig, does its work and stops that session. recognizePinyin and recognizeT9
 * differ only in the keyboard parameter. Both leave their results in the public candidates and
 * syllables lists for callers to read after a true return.
 */
package com.solnora.ime.yiwen.ZH;

import android.content.Context;
import android.util.Log;

import com.quaravel.cloud.CloudConfig;
import com.velvalia.hcicloudsdk.api.kb.HciCloudKb;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.kb.KbInitParam;
import com.velvalia.hcicloudsdk.common.kb.KbQueryInfo;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;
import com.velvalia.hcicloudsdk.common.kb.KbUdbIterateCallback;

import java.util.ArrayList;

public class PinyinKbEngine {
    private static PinyinKbEngine instance;
    static final String TAG;
    private static Context appContext;
    /**
     * Result items gathered by the last recognize call whose session started. A fresh list
     * replaces it at each such start; an empty query or a failed session start leaves the previous
     * list in place.
     */
    public ArrayList candidates;
    /**
     * Re-read from CloudConfig at every call, so a changed key applies to the next session.
     */
    private String capKey;
    /**
     * Syllable items, filled and replaced together with candidates.
     */
    public ArrayList syllables;
    private KbUdbIterateCallback udbCallback;

    private PinyinKbEngine() {
        this.udbCallback = new UdbItemLogCallback(this);
    }

    static {
        TAG = PinyinKbEngine.class.getSimpleName();
        instance = null;
    }

    /**
     * Not synchronised; the first call creates the instance, and init sets it up separately.
     */
    public static PinyinKbEngine getInstance() {
        if (instance == null) {
            instance = new PinyinKbEngine();
        }
        return instance;
    }

    public int init(Context context) {
        this.capKey = CloudConfig.getInstance().getKbCapKey();
        appContext = context;
        KbInitParam kbInitParam = new KbInitParam();
        // dataPath is the files directory with "files" replaced by "lib". For example,
        // /data/data/app/files becomes /data/data/app/lib.
        kbInitParam.addParam("dataPath", appContext.getFilesDir().getAbsolutePath().replace("files", "lib"));
        kbInitParam.addParam("fileFlag", "android_so");
        kbInitParam.addParam("initCapKeys", this.capKey);
        // 0 means success; any other value is logged and returned unchanged as the error code.
        int errCode = HciCloudKb.hciKbInit(kbInitParam.getStringConfig());
        if (errCode == 0) {
            Log.i(TAG, "Kb init success");
            return 0;
        }
        Log.e(TAG, "Kb init failed: " + errCode);
        return errCode;
    }

    /**
     * For each list, logs non-null entries from index 0 up to and including the first non-null
     * entry at index 6 or above. With ten non-null results, indexes 0-6 are logged. Null entries
     * still advance the index.
     */
    public void printResult(KbRecogResult kbRecogResult) {
        int i;
        Log.i(TAG, "enter PrintKbResult");
        for (i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
            if (kbRecogResult.getRecogResultItemList().get(i).getResult() != null) {
                String result = kbRecogResult.getRecogResultItemList().get(i).getResult();
                String symbols = kbRecogResult.getRecogResultItemList().get(i).getSymbols();
                Log.i(TAG, "result[" + i + "] :" + result + ":" + symbols);
                if (i > 5) {
                    break;
                }
            }
        }
        for (i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
            if (kbRecogResult.getSyllableResultItemList().get(i).getSyllableResultItem() != null) {
                String syllableResultItem = kbRecogResult.getSyllableResultItemList().get(i).getSyllableResultItem();
                Log.i(TAG, "syllable[" + i + "] :" + syllableResultItem);
                if (i > 5) {
                    break;
                }
            }
        }
        // Logs whether the engine reports more results pending.
        Log.e(TAG, "more result: " + kbRecogResult.getBmore());
        Log.i(TAG, "leave PrintKbResult");
    }

    /**
     * Adds query to the user dictionary in pinyin mode. An empty query returns true without
     * opening a session. The result is false only if the session fails to start or to stop. A
     * failed hciKbUdbCommit is logged, and true is still returned when the stop succeeds.
     */
    public boolean commitUserWord(String query) {
        boolean success = true;
        if (query.length() == 0) {
            return success;
        }
        this.capKey = CloudConfig.getInstance().getKbCapKey();
        String initParam = "capKey=" + this.capKey;
        Session session = new Session();
        int errCode = HciCloudKb.hciKbSessionStart(initParam, session);
        if (errCode != 0) {
            Log.e(TAG, "hciKbSessionStart failed " + errCode);
            success = false;
        } else {
            KbRecogResultItem kbRecogResultItem = new KbRecogResultItem();
            kbRecogResultItem.setResult(query);
            KbUdbItemInfo kbUdbItemInfo = new KbUdbItemInfo();
            kbUdbItemInfo.setRecogResultItem(kbRecogResultItem);
            errCode = HciCloudKb.hciKbUdbCommit(session, "inputmode=pinyin", kbUdbItemInfo);
            if (errCode != 0) {
                Log.e(TAG, "hciKbUdbCommit return:" + errCode);
            } else {
                Log.i(TAG, "hciKbUdbCommit success!");
            }
            errCode = HciCloudKb.hciKbSessionStop(session);
            if (errCode != 0) {
                Log.e(TAG, "hciKbSessionStop return: " + errCode);
                success = false;
            } else {
                Log.i(TAG, "hciKbSessionStop success!");
            }
        }
        return success;
    }

    /**
     * Returns true only when the first recognition and the session stop both succeed; an empty
     * query returns false at once. After the first page, more pages are requested on the same
     * session with null query info while getBmore is true. A failing follow-up page ends the loop
     * but keeps what was gathered.
     */
    public boolean recognizePinyin(String query) {
        if (query.length() == 0) {
            return false;
        }
        this.capKey = CloudConfig.getInstance().getKbCapKey();
        String initParam = "capKey=" + this.capKey;
        Session session = new Session();
        int errCode = HciCloudKb.hciKbSessionStart(initParam, session);
        if (errCode != 0) {
            Log.e(TAG, "hciKbSessionStart failed " + errCode);
        } else {
            // Lists are replaced only once the session has started, so a failed start keeps the
            // earlier results.
            this.candidates = null;
            this.syllables = null;
            this.candidates = new ArrayList();
            this.syllables = new ArrayList();
            KbQueryInfo kbQueryInfo = new KbQueryInfo();
            KbRecogResult kbRecogResult = new KbRecogResult();
            kbQueryInfo.setQuery(query);
            // Only the typed string is sent, with no slide or selected items.
            kbQueryInfo.setSlideInfoItemCount(0);
            kbQueryInfo.setSlideInfoItemList(null);
            kbQueryInfo.setSelectedItemCount(0);
            kbQueryInfo.setQuerySelectedItemList(null);
            errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin,keyboard=qwerty", kbQueryInfo, kbRecogResult);
            int i;
            if (errCode == 0) {
                printResult(kbRecogResult);
                for (i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
                    this.candidates.add(kbRecogResult.getRecogResultItemList().get(i));
                }
                for (i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
                    this.syllables.add(kbRecogResult.getSyllableResultItemList().get(i));
                }
                while (kbRecogResult.getBmore()) {
                    errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin,keyboard=qwerty", null, kbRecogResult);
                    if (errCode != 0) {
                        Log.e(TAG, "hciKbRecog return: " + errCode);
                        break;
                    }
                    for (i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
                        this.candidates.add(kbRecogResult.getRecogResultItemList().get(i));
                    }
                    for (i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
                        this.syllables.add(kbRecogResult.getSyllableResultItemList().get(i));
                    }
                    // The limit is checked after each whole page is added. Example: with pages of
                    // 100, the count is 300 after the third page and loading continues; the fourth
                    // page brings it to 400 and the loop stops.
                    if (this.candidates.size() > 300) {
                        break;
                    }
                }
                errCode = HciCloudKb.hciKbSessionStop(session);
                if (errCode != 0) {
                    Log.e(TAG, "hciKbSessionStop return: " + errCode);
                    return false;
                }
                Log.i(TAG, "hciKbSessionStop success!");
                return true;
            } else {
                Log.e(TAG, "hciKbRecog return: " + errCode);
                // On a failed first recognition the session is still stopped, with its return code
                // ignored. The lists stay empty and false is returned.
                HciCloudKb.hciKbSessionStop(session);
            }
        }
        return false;
    }

    /**
     * Same steps and return rules as recognizePinyin, but both recognition calls pass keyboard=t9.
     * Results replace the same candidates and syllables lists.
     */
    public boolean recognizeT9(String query) {
        if (query.length() == 0) {
            return false;
        }
        this.capKey = CloudConfig.getInstance().getKbCapKey();
        String initParam = "capKey=" + this.capKey;
        Session session = new Session();
        int errCode = HciCloudKb.hciKbSessionStart(initParam, session);
        if (errCode != 0) {
            Log.e(TAG, "hciKbSessionStart failed " + errCode);
        } else {
            this.candidates = null;
            this.syllables = null;
            this.candidates = new ArrayList();
            this.syllables = new ArrayList();
            KbQueryInfo kbQueryInfo = new KbQueryInfo();
            KbRecogResult kbRecogResult = new KbRecogResult();
            kbQueryInfo.setQuery(query);
            kbQueryInfo.setSlideInfoItemCount(0);
            kbQueryInfo.setSlideInfoItemList(null);
            kbQueryInfo.setSelectedItemCount(0);
            kbQueryInfo.setQuerySelectedItemList(null);
            errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin,keyboard=t9", kbQueryInfo, kbRecogResult);
            int i;
            if (errCode == 0) {
                printResult(kbRecogResult);
                for (i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
                    this.candidates.add(kbRecogResult.getRecogResultItemList().get(i));
                }
                for (i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
                    this.syllables.add(kbRecogResult.getSyllableResultItemList().get(i));
                }
                while (kbRecogResult.getBmore()) {
                    errCode = HciCloudKb.hciKbRecog(session, "inputmode=pinyin,keyboard=t9", null, kbRecogResult);
                    if (errCode != 0) {
                        Log.e(TAG, "hciKbRecog return: " + errCode);
                        break;
                    }
                    for (i = 0; i < kbRecogResult.getRecogResultItemList().size(); i++) {
                        this.candidates.add(kbRecogResult.getRecogResultItemList().get(i));
                    }
                    for (i = 0; i < kbRecogResult.getSyllableResultItemList().size(); i++) {
                        this.syllables.add(kbRecogResult.getSyllableResultItemList().get(i));
                    }
                    // As in recognizePinyin, the count can pass 300 by up to one page before the
                    // loop stops.
                    if (this.candidates.size() > 300) {
                        break;
                    }
                }
                errCode = HciCloudKb.hciKbSessionStop(session);
                if (errCode != 0) {
                    Log.e(TAG, "hciKbSessionStop return: " + errCode);
                    return false;
                }
                Log.i(TAG, "hciKbSessionStop success!");
                return true;
            } else {
                Log.e(TAG, "hciKbRecog return: " + errCode);
                HciCloudKb.hciKbSessionStop(session);
            }
        }
        return false;
    }
}
