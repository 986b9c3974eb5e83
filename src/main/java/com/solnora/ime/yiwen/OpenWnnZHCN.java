/*
 * Runs the input method and dispatches every keyboard, toolbar and dictionary command in onEvent.
 * Typed letters go through appendComposing into the composing text, and each change rebuilds it
 * with setComposing, refreshes the candidate bar and shows it in the editor. A tap, Enter, a mode
 * change or a non-composing key ends the composing text by committing it. A pending mark can wait
 * for the composing word and is committed right after it. changeMode picks the dictionary store
 * used for typed input, and handwriting results put hwrStore in its place until composing ends.
 */
package com.solnora.ime.yiwen;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.quaravel.ImeUiController;
import com.quaravel.ResultCallback;
import com.quaravel.SettingsDatabase;
import com.quaravel.handwriting.HwrCandidateList;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;
import com.solnora.ime.yiwen.ZH.PinyinCandidateProvider;
import com.solnora.ime.yiwen.dictionary.AssetDictionary;

import java.util.ArrayList;

/**
 * The input method service for Uyghur, Chinese and English. Every part of the keyboard talks to
 * it through onEvent; toolbar and panel commands are handed to ImeUiController.
 */
public class OpenWnnZHCN extends AppContext implements ResultCallback {
    /**
     * Set in onCreate; null before the service is created.
     */
    private static OpenWnnZHCN instance = null;
    public BaseIme inputViewManager;
    public CandidatesPanel candidatesViewManager;
    /**
     * A mark committed right after the composing word by commitPendingText; cleared when the
     * composing text is deleted down to nothing.
     */
    public String pendingText = null;
    /**
     * When false, appendComposing refuses every input and typed text is committed as it is.
     */
    public boolean updateEnabled = true;
    /** Set when a key committed its pending mark as text; the Enter it sends next only ends that. */
    private boolean markSent = false;
    /**
     * getLevelText(0) is read as the typed input, and getLevelText(1) as the text shown in the
     * editor and committed.
     */
    private final SegmentTable composingText = new SegmentTable();
    private PinyinCandidateProvider pinyinStore;
    private AssetDictionary uyghurStore;
    private HwrCandidateList hwrStore;
    /** The store of the current keyboard mode, or null where typed text is committed as it is. */
    private DictionaryStore modeStore = null;
    private SettingsDatabase settings;
    private Handler handler;

    public static OpenWnnZHCN getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // instance and current are set before the managers are built, so getInstance and
        // getContext already work while they are built.
        super.onCreate();
        instance = this;
        current = this;
        handler = new Handler(Looper.getMainLooper());
        settings = new SettingsDatabase(this);
        // The keyboard choices stored in the settings database are copied into ImeUiController
        // before any input view is built.
        ImeUiController.uyghurKeyboardIndex = settings.getUyghurIm();
        ImeUiController.chineseKeyboardIndex = settings.getChineseIm();
        ImeUiController.numberKeyboardIndex = settings.getKeyNumber();
        pinyinStore = new PinyinCandidateProvider(null);
        uyghurStore = new AssetDictionary(null);
        hwrStore = new HwrCandidateList(null);
        candidatesViewManager = new CandidatesPanel();
        inputViewManager = new ImeKeyboardSwitcher();
    }

    @Override
    public View onCreateInputView() {
        return inputViewManager.createInputView(this, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        inputViewManager.startInput(PreferenceManager.getDefaultSharedPreferences(this), info);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        // The composing text is dropped, not committed, when the input ends.
        composingText.clearAll();
        candidatesViewManager.clearCandidates();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        inputViewManager.restoreState(this);
    }

    public SettingsDatabase getSettings() {
        return settings;
    }

    public void setActive(boolean active) {
        candidatesViewManager.active = active;
    }

    /**
     * Returns whether the command was handled; unmatched codes go to ImeUiController.
     */
    public boolean onEvent(Command command) {
        switch (command.code) {
            case -268435450:
                // The data is a char[] from onText or the char constructor; any other payload is
                // turned into a String with String.valueOf.
                String text = command.data instanceof char[] ? new String((char[]) command.data) : String.valueOf(command.data);
                if (!appendComposing(text)) {
                    // Example: with "ni" composing and pendingText ",", an incoming "," clears
                    // pendingText first so that commitComposing does not commit it. "ni" is
                    // committed, then ",", and markSent makes processKey swallow the Enter that
                    // follows.
                    markSent = text.equals(pendingText);
                    if (markSent) {
                        pendingText = null;
                    }
                    commitComposing();
                    commitText(text);
                }
                return true;
            case -268435442:
                return processKey((KeyEvent) command.data);
            case -268435441:
                // The data must be an Integer mode value.
                changeMode((Integer) command.data);
                return true;
            case -268435440:
                commitComposing();
                return true;
            case -268435437:
                return pinyinStore.handleCommand(2);
            case -268435436:
                return pinyinStore.handleCommand(1);
            case UserDictionaryActivity.LIST_WORDS:
                // The word list is returned in command.data for the caller to read.
                command.data = pinyinStore.getUserWords();
                return true;
            case UserDictionaryActivity.ADD_WORD:
                return pinyinStore.addUserWord((WordEntry) command.data) >= 0;
            case UserDictionaryActivity.DELETE_WORD:
                return pinyinStore.deleteUserWord((WordEntry) command.data);
            case -268435428:
                // Reads the chosen Chinese keyboard from the preferences, with "0" when unset, and
                // stores it in the settings database.
                ImeUiController.chineseKeyboardIndex = Integer.parseInt(PreferenceManager
                        .getDefaultSharedPreferences(this).getString("keyboard_type_zhcn", "0"));
                settings.setChineseIm(ImeUiController.chineseKeyboardIndex);
                return true;
            default:
                return ImeUiController.onKeyAction(inputViewManager, command);
        }
    }

    /** Adds typed letters to the composing text when the current mode composes; false otherwise. */
    public boolean appendComposing(String text) {
        // Empty text is tested as a space, so it is refused.
        char c = text.isEmpty() ? ' ' : text.charAt(0);
        // Only letters, digits, ' and ’ compose, and only in a mode that has a store. Example: "a"
        // in pinyin mode returns true; "," returns false; in mode 1 or 2 any input returns false.
        if (modeStore == null || !updateEnabled || !(Character.isLetterOrDigit(c) || c == '\'' || c == '\u2019')) {
            return false;
        }
        // Restores the mode's store in case a handwriting result replaced it.
        candidatesViewManager.setDictionaryStore(modeStore);
        setComposing(composingText.getLevelText(0) + text);
        return true;
    }

    /**
     * Rebuilds the composing text from scratch, one segment per character, so that "ni" becomes
     * "n" and "i". An empty string marks the view as committed and clears the candidate bar.
     * newCursorPosition 1 puts the cursor after the text.
     */
    private void setComposing(String text) {
        composingText.clearAll();
        for (int i = 0; i < text.length(); i++) {
            composingText.insertSegment(0, 1, new TextSpan(text.substring(i, i + 1)));
        }
        inputViewManager.committed = text.isEmpty();
        candidatesViewManager.update(composingText);
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.setComposingText(composingText.getLevelText(1), 1);
        }
    }

    private void commitComposing() {
        // Read before endComposing clears it; the pending mark is committed only when there was a
        // word to follow.
        String text = composingText.getLevelText(1);
        endComposing();
        if (!text.isEmpty()) {
            commitText(text);
            commitPendingText();
        }
    }

    /** The mark that waited for the composing word follows it. */
    private void commitPendingText() {
        if (pendingText != null) {
            commitText(pendingText);
            pendingText = null;
        }
    }

    /** Drops the composing text and its candidates; the current mode's store serves again. */
    private void endComposing() {
        // Clears only the internal state; the next commitText replaces the editor's composing
        // region.
        composingText.clearAll();
        inputViewManager.committed = true;
        candidatesViewManager.setDictionaryStore(modeStore);
        candidatesViewManager.clearCandidates();
    }

    private void commitText(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    private boolean processKey(KeyEvent event) {
        // An Enter right after a committed mark is swallowed once; other keys leave markSent set.
        if (markSent && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            markSent = false;
            return true;
        }
        String text = composingText.getLevelText(0);
        if (event.getAction() == KeyEvent.ACTION_DOWN && !text.isEmpty()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // Deleting the last character also drops a waiting mark, so no mark is left
                // without a word.
                if (text.length() == 1) {
                    pendingText = null;
                }
                setComposing(text.substring(0, text.length() - 1));
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Commits the composing text, and the Enter itself is not sent to the editor.
                commitComposing();
                return true;
            }
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.sendKeyEvent(event);
            // A down event gets a matching up event at once, so the editor sees a full key press.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, event.getKeyCode()));
            }
        }
        return true;
    }

    /** Mode values from ImeKeyboardSwitcher: 0 pinyin, 1 numbers, 2 English, 3-5 Uyghur layouts 0-2. */
    private void changeMode(int mode) {
        switch (mode) {
            case 0:
                modeStore = pinyinStore;
                break;
            case 1:
            case 2:
                modeStore = null;
                break;
            case 3:
            case 4:
            case 5:
                // Modes 3, 4 and 5 select dictionaries 1, 2 and 3.
                uyghurStore.selectDictionary(mode - 2);
                modeStore = uyghurStore;
                break;
            default:
                // An unknown mode changes nothing and commits nothing.
                return;
        }
        // Commits what was typed under the old store; endComposing then installs the new modeStore
        // for the candidate bar.
        commitComposing();
    }

    /** Shows handwriting results; the first one is the composing text until another is tapped. */
    public void setCandidates(ArrayList<String> list, boolean show) {
        hwrStore.candidates = list;
        // An empty result leaves the composing text and candidates as they are.
        if (list.isEmpty()) {
            return;
        }
        candidatesViewManager.setDictionaryStore(hwrStore);
        setComposing(list.get(0));
    }

    /** Commits a panel item or recognised speech after the composing text as it stands. */
    @Override
    public void onResult(final String result) {
        // Posted to the main looper, so the commit runs there whatever thread delivers the result.
        handler.post(() -> {
            commitComposing();
            commitText(result);
        });
    }

    /** Commits a tapped candidate; the typed input its code does not cover stays composing. */
    public void commitCandidate(WordEntry entry) {
        String typed = composingText.getLevelText(0);
        // Example: typed "nihao" and a word whose code is "ni" leave "hao" to compose again. A
        // code as long as the input or longer leaves nothing.
        String rest = typed.substring(Math.min(entry.code.length(), typed.length()));
        // Ends composing before committing, so the editor's composing region is replaced by the
        // word and the remaining input is rebuilt with the mode's store.
        endComposing();
        commitText(entry.word);
        if (rest.isEmpty()) {
            commitPendingText();
        } else {
            setComposing(rest);
        }
    }
}
