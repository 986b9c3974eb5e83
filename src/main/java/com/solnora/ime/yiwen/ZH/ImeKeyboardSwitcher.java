/*
 * Switches the keyboard panel between numbered input modes for the current editor field. On each
 * new field, startInput derives an allowed mode list and a default mode from the field's
 * inputType. switchMode and cycleMode pass every request through resolveMode before the keyboard,
 * status icon and shared UyghurKeyboardView.mode change and a mode Command reaches the service.
 * onKey turns key codes into service commands: arrow, Enter and delete key events, mode switches,
 * and characters. A character is either committed at once, or staged in OpenWnnZHCN.pendingText
 * and followed by an Enter press. keyboardCache is indexed
 * [language][set][variant][shift][mode][0].
 */
package com.solnora.ime.yiwen.ZH;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.solnora.ime.yiwen.AppContext;
import com.solnora.ime.yiwen.BaseIme;
import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.quaravel.ImeUiController;
import com.quaravel.KeyboardLanguage;
import com.quaravel.UyghurKeyboardView;
import com.quaravel.VoiceInput;

import java.lang.reflect.Array;

/**
 * Input method for one language slot (languageIndex 2). It maps a mode number (0-7) to a keyboard
 * and reports mode changes to the service as Command events. Modes 0 and 5-7 (Uyghur) are the
 * two stops of the mode-cycle key.
 */
public class ImeKeyboardSwitcher extends BaseIme {
    /**
     * Modes the current field permits, or null for no limit. Only startInput sets it, and element
     * 0 is the fallback used by resolveMode and switchToDefaultMode.
     */
    private int[] allowedModes = null;
    /**
     * -1 means the field asks for no particular mode. Otherwise switchToDefaultMode picks it ahead
     * of allowedModes.
     */
    private int defaultMode = -1;
    /**
     * inputType of the previous started field. The mode is reset only when the new field's
     * inputType differs, so moving between fields of the same type keeps the user's last mode.
     */
    private int lastInputType = 0;
    /**
     * Flag passed to voice recognition. Mode 0 clears it, modes 5-7 set it, and the other modes
     * leave it as it was.
     */
    private boolean pinyinEnabled = true;
    /**
     * Refreshed from the "auto_caps" preference on each startInput that isn't suppressed.
     */
    private boolean autoCaps = true;
    /**
     * Set when chineseLanguage is on and a field with inputType 0 starts. startInput then returns
     * early, and the cycle key -114 is ignored until a typed field starts.
     */
    private boolean suppressInput = false;
    /**
     * Order of modes stepped through by cycleMode, 5 standing for every Uyghur mode (5-7). A mode
     * outside this list makes cycleMode fall back to switchToDefaultMode.
     */
    private static final int[] modeCycle = new int[] { 0, 5 };
    /** 1 while a keyboard panel shows, 0 for the other panels, -1 to only restore the keyboard. */
    public int keyboardState = 1;
    /**
     * Found in createInputView. It is null if the inflated view has no such id.
     */
    public ViewGroup hwrSettingsView;
    /** The last key typed on the initials/finals layout, for the finals that depend on it. */
    public char lastChar = '\0';

    /**
     * languageIndex 2 selects the cache slot that loadKeyboards fills. Mode 0 holds until
     * startInput chooses another mode.
     */
    public ImeKeyboardSwitcher() {
        this.languageIndex = 2;
        this.variantIndex = 0;
        this.shiftIndex = 0;
        this.mode = 0;
    }

    /**
     * Fills keyboardCache[2][set][0][shift][mode][0] for set 0 and 1, shift 0 and 1, and modes
     * 0-4; no keyboards for modes 5-7 are stored here. The two sets differ only in mode 4, which
     * is the half-width number pad in set 0 and the half-symbol layouts in set 1.
     */
    private void loadKeyboards(AppContext appContext) {
        Keyboard[][] keyboards = this.keyboardCache[2][0][0][0];
        keyboards[2][0] = new Keyboard(appContext, R.xml.default_cn_qwerty);
        keyboards[4][0] = new Keyboard(appContext, R.xml.keyboard_12key_half_num);
        keyboards[3][0] = new Keyboard(appContext, R.xml.keyboard_12key_phone);
        keyboards[0][0] = new Keyboard(appContext, R.xml.default_cn_qwerty_pinyin);
        keyboards[1][0] = new Keyboard(appContext, R.xml.default_cn_full_symbols);
        keyboards = this.keyboardCache[2][0][0][1];
        // Both shift states of mode 2 use one qwerty Keyboard object. onKey upper-cases characters
        // from keyboardView.isShifted() rather than from a separate shifted layout.
        keyboards[2][0] = this.keyboardCache[2][0][0][0][2][0];
        keyboards[4][0] = new Keyboard(appContext, R.xml.keyboard_12key_half_num);
        keyboards[3][0] = new Keyboard(appContext, R.xml.keyboard_12key_phone);
        keyboards[0][0] = new Keyboard(appContext, R.xml.default_cn_qwerty_pinyin_shift);
        keyboards[1][0] = new Keyboard(appContext, R.xml.default_cn_full_symbols_shift);
        keyboards = this.keyboardCache[2][1][0][0];
        keyboards[2][0] = new Keyboard(appContext, R.xml.default_cn_qwerty);
        keyboards[4][0] = new Keyboard(appContext, R.xml.default_cn_half_symbols);
        keyboards[3][0] = new Keyboard(appContext, R.xml.keyboard_12key_phone);
        keyboards[0][0] = new Keyboard(appContext, R.xml.default_cn_qwerty_pinyin);
        keyboards[1][0] = new Keyboard(appContext, R.xml.default_cn_full_symbols);
        keyboards = this.keyboardCache[2][1][0][1];
        keyboards[2][0] = this.keyboardCache[2][1][0][0][2][0];
        keyboards[4][0] = new Keyboard(appContext, R.xml.default_cn_half_symbols_shift);
        keyboards[3][0] = new Keyboard(appContext, R.xml.keyboard_12key_phone);
        keyboards[0][0] = new Keyboard(appContext, R.xml.default_cn_qwerty_pinyin_shift);
        keyboards[1][0] = new Keyboard(appContext, R.xml.default_cn_full_symbols_shift);
    }

    // Returns the mode to switch to, or -1 when the requested mode is not allowed
    // and the current mode is already one of the allowed ones.
    private int resolveMode(int requestedMode) {
        boolean found = true;
        int[] modes = this.allowedModes;
        // Without chineseLanguage, mode 4 is read as 2 and mode 1 as 0 before the allowed list is
        // checked.
        if (!this.chineseLanguage) {
            if (requestedMode == 4) {
                requestedMode = 2;
            } else if (requestedMode == 1) {
                requestedMode = 0;
            }
        }
        if (modes != null) {
            int length = modes.length;
            int currentMode = this.mode;
            int index = 0;
            boolean currentModeMissing = true;
            // Searches allowedModes for the request and notes whether the current mode is present.
            // On a miss the whole list has been scanned. Example: allowed {2, 4}, current 2,
            // request 0: no match but the current mode is listed, so the result is -1 and the mode
            // stays. With current 0 instead, the current mode is missing, so the result is 2.
            while (true) {
                if (index >= length) {
                    found = false;
                    break;
                }
                if (requestedMode == modes[index]) {
                    break;
                }
                if (currentMode == modes[index]) {
                    currentModeMissing = false;
                }
                index++;
            }
            if (!found) {
                return currentModeMissing ? this.allowedModes[0] : -1;
            }
            return requestedMode;
        }
        return requestedMode;
    }

    /**
     * The command is sent only while committed is false; startInput sets it back to true.
     */
    private void commitPending() {
        if (!this.committed) {
            this.service.onEvent(new Command(-268435440));
        }
    }

    private void updateAutoCaps() {
        // Auto-capitalisation is applied only to the English layout of mode 2. Other modes, and
        // the Number button's layout shown in mode 2, keep their shift state.
        if (this.autoCaps && this.mode == 2 && this.keyboardView.getInputMode() == KeyboardLanguage.ENGLISH) {
            this.shiftIndex = getAutoCapsMode(this.service.getCurrentInputEditorInfo());
            changeKeyboard(getShiftedKeyboard(this.shiftIndex));
        }
    }

    /**
     * Returns shift index 1 when the editor reports a nonzero cursor caps mode for its inputType,
     * else 0. With no input connection it returns 0.
     */
    protected int getAutoCapsMode(EditorInfo editorInfo) {
        InputConnection currentInputConnection = this.service.getCurrentInputConnection();
        return (currentInputConnection == null || currentInputConnection.getCursorCapsMode(editorInfo.inputType) == 0) ? 0 : 1;
    }

    @Override
    public View createInputView(AppContext appContext, int width, int height) {
        View view = super.createInputView(appContext, width, height);
        this.hwrSettingsView = (ViewGroup) view.findViewById(R.id.hwr_settings_view);
        // Shows the cached keyboard for the current language, variant, shift and mode, always from
        // set 0.
        changeKeyboard(this.keyboardCache[this.languageIndex][0][this.variantIndex][this.shiftIndex][this.mode][0]);
        return view;
    }

    @Override
    public void startInput(SharedPreferences sharedPreferences, EditorInfo editorInfo) {
        super.startInput(sharedPreferences, editorInfo);
        int inputType = editorInfo.inputType;
        // With chineseLanguage, a field of inputType 0 leaves every mode setting untouched and
        // only raises suppressInput; the next typed field clears it.
        if (this.chineseLanguage) {
            if (inputType == 0) {
                if (!this.suppressInput) {
                    this.suppressInput = true;
                }
                return;
            } else if (this.suppressInput) {
                this.suppressInput = false;
            }
        }
        // Each typed field starts unlimited, with no default, nothing pending, unlocked and
        // unshifted, before the switch below narrows it.
        this.autoCaps = sharedPreferences.getBoolean("auto_caps", true);
        this.allowedModes = null;
        this.defaultMode = -1;
        this.committed = true;
        this.inputLocked = false;
        this.shiftDown = false;
        // URI fields default to mode 2 but allow any mode. Email and password fields allow only 2
        // and 4. Number and date fields default to 4. Phone fields allow only 3 with
        // chineseLanguage, else only 2. The password case matches only the exact
        // TYPE_TEXT_VARIATION_PASSWORD variation.
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                switch (inputType & InputType.TYPE_MASK_VARIATION) {
                    case InputType.TYPE_TEXT_VARIATION_URI:
                        this.defaultMode = 2;
                        break;
                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                        this.allowedModes = new int[] { 2, 4 };
                        break;
                    case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                        this.allowedModes = new int[] { 2, 4 };
                        break;
                    default:
                        break;
                }
                break;
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                this.defaultMode = 4;
                break;
            case InputType.TYPE_CLASS_PHONE:
                if (this.chineseLanguage) {
                    this.allowedModes = new int[] { 3 };
                    break;
                } else {
                    this.allowedModes = new int[] { 2 };
                    break;
                }
            default:
                break;
        }
        // Example: two email fields in a row keep the mode picked in the first, although
        // allowedModes is rebuilt. A URI field after a plain text field is reset to mode 2.
        if (inputType != this.lastInputType) {
            switchToDefaultMode();
            this.lastInputType = inputType;
        }
        // The icon and auto-caps are refreshed on every start that isn't suppressed, whether or
        // not the mode was reset.
        updateStatusIcon();
        updateAutoCaps();
    }

    @Override
    protected void initKeyboards(AppContext appContext) {
        // The dimensions must cover every index used: languageIndex < 3, mode < 8, shift < 2.
        this.keyboardCache = (Keyboard[][][][][][]) Array.newInstance(Keyboard.class, new int[] { 3, 2, 4, 2, 8, 2});
        // Keyboards are loaded only with chineseLanguage; otherwise every cache slot stays null.
        if (this.chineseLanguage) {
            loadKeyboards(appContext);
        }
        // Uses the same command code as switchMode's mode report, here with the value 105, once
        // the cache exists.
        this.service.onEvent(new Command(-268435441, 105));
    }

    @Override
    public void restoreState(AppContext appContext) {
        super.restoreState(appContext);
        // Auto-caps is reapplied only while shift isn't held, so a held shift keeps its state.
        if (!this.shiftDown) {
            updateAutoCaps();
        }
    }

    public void switchMode(int newMode) {
        // A -1 result leaves everything untouched. Otherwise pending input is committed, a held
        // shift gets a synthetic release, and shift is reset to 0. The keyboard is fetched for
        // resolvedMode before this.mode changes.
        int resolvedMode = resolveMode(newMode);
        if (resolvedMode != -1) {
            commitPending();
            if (this.shiftDown) {
                this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT)));
                this.shiftDown = false;
            }
            this.shiftIndex = 0;
            Keyboard keyboard = getModeKeyboard(resolvedMode);
            this.mode = resolvedMode;
            KeyboardLanguage keyboardLanguage = KeyboardLanguage.CHINESE;
            int modeEvent = 1;
            // modeEvent is the value sent to the service. Modes 1 and 4 both report 1. Every mode
            // but 0 also sets the shared UyghurKeyboardView.mode: 1 and 4 to the view's number
            // panels and 2 and 3 to 3, as the toolbar's Number and English buttons do, so the view
            // keeps the layout passed instead of a Chinese one and draws its number labels.
            switch (resolvedMode) {
                case 0:
                    modeEvent = 0;
                    this.pinyinEnabled = false;
                    break;
                case 1:
                    keyboardLanguage = KeyboardLanguage.NUMBER;
                    modeEvent = 1;
                    UyghurKeyboardView.mode = 6;
                    break;
                case 2:
                    keyboardLanguage = KeyboardLanguage.ENGLISH;
                    modeEvent = 2;
                    UyghurKeyboardView.mode = 3;
                    break;
                // Mode 3 keeps keyboardLanguage CHINESE and, through the initial value, also
                // reports 1.
                case 3:
                    UyghurKeyboardView.mode = 3;
                    break;
                case 4:
                    keyboardLanguage = KeyboardLanguage.NUMBER;
                    modeEvent = 1;
                    UyghurKeyboardView.mode = 7;
                    break;
                case 5:
                    keyboardLanguage = KeyboardLanguage.UYGHUR;
                    modeEvent = 3;
                    this.pinyinEnabled = true;
                    UyghurKeyboardView.mode = 0;
                    break;
                case 6:
                    keyboardLanguage = KeyboardLanguage.UYGHUR;
                    modeEvent = 4;
                    this.pinyinEnabled = true;
                    UyghurKeyboardView.mode = 1;
                    break;
                case 7:
                    keyboardLanguage = KeyboardLanguage.UYGHUR;
                    modeEvent = 5;
                    this.pinyinEnabled = true;
                    UyghurKeyboardView.mode = 2;
                    break;
                // Reached only by a value outside 0-7 that resolveMode lets through, for example
                // while allowedModes is null.
                default:
                    modeEvent = 1;
                    break;
            }
            // updateStatusIcon reads this.mode, so it must come after the assignment above. The
            // view gets its language and layout before changeKeyboard swaps keyboards.
            updateStatusIcon();
            if (this.keyboardView != null) {
                this.keyboardView.applyInputMode(keyboardLanguage, keyboard);
            }
            this.service.onEvent(new Command(-268435441, modeEvent));
            changeKeyboard(keyboard);
        }
    }

    public void setPinyinEnabled(boolean enabled) {
        this.pinyinEnabled = enabled;
    }

    /**
     * Index 0 selects mode 0 and the Chinese layout. Any other index is added to
     * ImeUiController.uyghurKeyboardIndex to give the mode; with uyghurKeyboardIndex 0, index 5
     * gives mode 5. The pinyin flag and the layout helper run after switchMode, even if switchMode
     * refused the mode.
     */
    public void setKeyboardVariant(int index) {
        if (index == 0) {
            switchMode(0);
            this.pinyinEnabled = false;
            ImeUiController.setChineseKeyboard(this.keyboardView, this.currentKeyboard);
            return;
        }
        switchMode(ImeUiController.uyghurKeyboardIndex + index);
        this.pinyinEnabled = true;
        ImeUiController.setUyghurKeyboard(this.keyboardView, this.currentKeyboard);
    }

    public boolean isPinyinEnabled() {
        return this.pinyinEnabled;
    }

    public void switchToDefaultMode() {
        // Priority is the default mode first, then the first allowed mode, then the default Uyghur
        // layout (modes 5-7).
        switchMode(this.defaultMode != -1 ? this.defaultMode : this.allowedModes != null ? this.allowedModes[0] : 5 + ImeUiController.uyghurKeyboardIndex);
    }

    /**
     * Steps to the next modeCycle entry that resolveMode accepts, wrapping around and trying each
     * entry at most once. Example: in mode 6, min(6, 5) is 5 at position 1; the next position is
     * 0, so mode 0 is tried first, and if refused, 5 is tried. The accepted value is then passed
     * to setKeyboardVariant as an index.
     */
    public void cycleMode() {
        boolean found = false;
        int i = 0;
        // Finds the position of the current mode in modeCycle; the Uyghur modes 5-7 count as 5.
        while (i < modeCycle.length) {
            if (modeCycle[i] != Math.min(this.mode, 5)) {
                i++;
            } else {
                found = true;
                break;
            }
        }
        if (found) {
            int length = modeCycle.length;
            int resolved = -1;
            for (int step = 0; step < length; step++) {
                i = (i + 1) % length;
                resolved = resolveMode(modeCycle[i]);
                if (resolved != -1) {
                    break;
                }
            }
            // If every entry is refused, the mode stays as it is.
            if (resolved != -1) {
                setKeyboardVariant(resolved);
                return;
            }
            return;
        }
        switchToDefaultMode();
    }

    /**
     * Reports event 1 without changing mode, keyboard or icon.
     */
    public void sendModeChange() {
        this.service.onEvent(new Command(-268435441, 1));
    }

    /**
     * Modes 5-7, or any other value, pass icon id 0 to showStatusIcon.
     */
    protected void updateStatusIcon() {
        int iconId = 0;
        switch (this.mode) {
            case 0:
                iconId = R.drawable.immodeic_chinese;
                break;
            case 1:
                iconId = R.drawable.immodeic_full_number;
                break;
            case 2:
                iconId = R.drawable.immodeic_half_alphabet;
                break;
            case 3:
            case 4:
                iconId = R.drawable.immodeic_half_number;
                break;
        }
        this.service.showStatusIcon(iconId);
    }

    /**
     * Starts recognition with the current pinyin flag, shows the dialog over keyboardView, then
     * registers OpenWnnZHCN as the result receiver, all on the one VoiceInput instance.
     */
    public void startVoiceInput() {
        VoiceInput.getInstance().startRecognition(OpenWnnZHCN.getInstance().getContext(), this.pinyinEnabled);
        VoiceInput.getInstance().showDialog(OpenWnnZHCN.getInstance().getContext(), this.keyboardView);
        VoiceInput.getInstance().setResultCallback(OpenWnnZHCN.getInstance());
    }

    /** The number layout is already on the view; the service stops composing for it. */
    public void showNumberKeyboard() {
        commitPending();
        sendModeChange();
    }

    public void handleExtraKey() {
        resetAndEnable();
    }

    public void resetAndEnable() {
        setKeyboardEnabled(true);
        OpenWnnZHCN.getInstance().setActive(true);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Keys are ignored while inputLocked is set; startInput clears it.
        if (!this.inputLocked) {
            switch (primaryCode) {
                // Codes -218 and -217 send left and right arrow presses, and -216 and -101 send
                // Enter. Each sends only an ACTION_DOWN event.
                case -218:
                    this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
                    break;
                case -217:
                    this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
                    break;
                case -216:
                case -101:
                    this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                    break;
                case -214:
                case -100:
                    // Delete is skipped while the candidate view is visible or the view's
                    // repeatKeyCode is -1.
                    if ((this.candidateView != null && this.candidateView.getVisibility() == View.VISIBLE)
                            || this.keyboardView.repeatKeyCode == -1) {
                        break;
                    }
                    this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
                    break;
                case -115:
                    switchMode(0);
                    break;
                case -114:
                    // The cycle key does nothing while suppressInput is set.
                    if (!this.suppressInput) {
                        cycleMode();
                        break;
                    }
                    break;
                case -113:
                    switchMode(2);
                    break;
                case -112:
                    switchMode(4);
                    break;
                case -108:
                    switchMode(1);
                    break;
                case -106:
                    commitPending();
                    this.service.onEvent(new Command(-268435441, 104));
                    break;
                case -103:
                    processAltKey();
                    break;
                case Keyboard.KEYCODE_SHIFT:
                    toggleShift();
                    break;
                // Em dash (8212) and ellipsis (8230) are each sent twice, so one press commits the
                // character twice.
                case 8212:
                case 8230:
                    this.service.onEvent(new Command(-268435450, (char) primaryCode));
                    this.service.onEvent(new Command(-268435450, (char) primaryCode));
                    break;
                default:
                    // Negative codes not handled above are ignored. A character is mapped through
                    // keyboardView.charToInput and upper-cased while the view is shifted.
                    if (primaryCode >= 0) {
                        String charToInput = this.keyboardView.charToInput((char) primaryCode);
                        if (this.keyboardView.isShifted()) {
                            charToInput = charToInput.toUpperCase();
                        }
                        // This branch runs when the view is neither CHINESE nor UYGHUR, when
                        // UyghurKeyboardView.mode is 4 or 5, or for an unshifted a-z (97-122).
                        // Anything else goes to the staging path below. Example: an unshifted 'a'
                        // on the CHINESE view takes this branch, while a shifted 'A', or a code
                        // above 122 on the UYGHUR view, is staged.
                        if ((this.keyboardView.getInputMode() != KeyboardLanguage.CHINESE && this.keyboardView.getInputMode() != KeyboardLanguage.UYGHUR) || UyghurKeyboardView.mode == 4 || UyghurKeyboardView.mode == 5 || (primaryCode >= 97 && primaryCode <= 122 && !this.keyboardView.isShifted())) {
                            // In view mode 4, codes below 48 (including space, 32) are staged.
                            // Text other than space goes to pendingText. Only when the candidates
                            // manager doesn't consume the input is the text sent, followed by
                            // Enter unless it was a space, and pendingText cleared. Mode 5 below
                            // uses <= 48, so it also stages '0'.
                            if (UyghurKeyboardView.mode == 4 && primaryCode < 48) {
                                if (primaryCode != 32) {
                                    OpenWnnZHCN.getInstance().pendingText = charToInput;
                                }
                                if (!OpenWnnZHCN.getInstance().candidatesViewManager.consumesInput()) {
                                    this.service.onEvent(new Command(-268435450, charToInput.toCharArray()));
                                    if (primaryCode != 32) {
                                        this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                                    }
                                    OpenWnnZHCN.getInstance().pendingText = null;
                                }
                                break;
                            }
                            if (UyghurKeyboardView.mode == 5 && primaryCode <= 48) {
                                if (primaryCode != 32) {
                                    OpenWnnZHCN.getInstance().pendingText = charToInput;
                                }
                                if (!OpenWnnZHCN.getInstance().candidatesViewManager.consumesInput()) {
                                    this.service.onEvent(new Command(-268435450, charToInput.toCharArray()));
                                    if (primaryCode != 32) {
                                        this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                                    }
                                    OpenWnnZHCN.getInstance().pendingText = null;
                                }
                                break;
                            }
                            // Every other character on this branch is committed directly.
                            this.service.onEvent(new Command(-268435450, charToInput.toCharArray()));
                            break;
                        }
                        // Same staging as above. When consumesInput returns true, nothing is sent
                        // and pendingText stays set.
                        if (primaryCode != 32) {
                            OpenWnnZHCN.getInstance().pendingText = charToInput;
                        }
                        if (!OpenWnnZHCN.getInstance().candidatesViewManager.consumesInput()) {
                            this.service.onEvent(new Command(-268435450, charToInput.toCharArray()));
                            if (primaryCode != 32) {
                                this.service.onEvent(new Command(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
                            }
                            OpenWnnZHCN.getInstance().pendingText = null;
                            break;
                        }
                    }
                    break;
            }
            // Auto-caps is re-evaluated after each key, except a shift press or while shift is
            // held, so toggleShift's result isn't overwritten.
            if (!this.shiftDown && primaryCode != Keyboard.KEYCODE_SHIFT) {
                updateAutoCaps();
            }
        }
    }
}
