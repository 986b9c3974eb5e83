/*
 * Shared part of the keyboard view manager; a subclass fills keyboardCache in initKeyboards and
 * moves the index fields. createInputView assembles the view and registers its panels with
 * ImeUiController. Every keyboard change goes through changeKeyboard, which remembers the keyboard
 * even before a view exists so that restoreState can apply it later. Key actions from the
 * KeyboardView arrive through the listener methods, and text keys are forwarded to the service as
 * commands.
 */
package com.solnora.ime.yiwen;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.quaravel.ImeUiController;
import com.quaravel.PanelType;
import com.quaravel.ToolPanels;
import com.quaravel.UyghurKeyboardView;
import com.quaravel.handwriting.HwrController;
import com.quaravel.handwriting.HwrSettings;

/**
 * Input view manager: builds the input view (candidate bar, toolbar, panels) and keeps the
 * keyboard cache, indexed [language][display][variant][shift][mode][0].
 */
public abstract class BaseIme implements KeyboardView.OnKeyboardActionListener {
    /**
     * Entries can be null; toggleShift handles a missing shifted keyboard. The shown code always
     * uses 0 for the last index.
     */
    protected Keyboard[][][][][][] keyboardCache;
    protected int languageIndex = 0;
    protected int displayIndex = 0;
    protected int variantIndex = 0;
    /**
     * 0 or 1; 1 draws the keyboard as shifted.
     */
    protected int shiftIndex = 0;
    protected int mode = 0;
    protected boolean chineseLanguage = true;
    /**
     * True when there is no composing text; the service keeps it up to date as it sets and ends
     * the composing text.
     */
    protected boolean committed = true;
    protected boolean inputLocked = false;
    protected boolean shiftDown = false;
    public UyghurKeyboardView keyboardView;
    protected View candidateView;
    /**
     * Set by createInputView and restoreState; the cast requires that the service passed in is an
     * OpenWnnZHCN.
     */
    protected OpenWnnZHCN service;
    protected Keyboard currentKeyboard;

    public View createInputView(AppContext appContext, int width, int height) {
        service = (OpenWnnZHCN) appContext;
        // A new input view needs its own handwriting controller and settings, set up on first use,
        // a symbol list that commits through this service, and settings dialogs on its window.
        HwrController.instance = null;
        HwrSettings.instance = null;
        ToolPanels.symbolAdapter = null;
        ImeUiController.uyghurImDialog = null;
        ImeUiController.chineseImDialog = null;
        ImeUiController.uyghurKeyboardDialog = null;
        initKeyboards(appContext);
        ViewGroup inputView = (ViewGroup) LayoutInflater.from(appContext).inflate(R.layout.input_view, null);
        keyboardView = (UyghurKeyboardView) inputView.findViewById(R.id.keyboard_view);
        keyboardView.setOnKeyboardActionListener(this);
        // Clears any touch listener so that the KeyboardView handles touches itself.
        keyboardView.setOnTouchListener(null);
        // Index 0 puts the candidate bar above the toolbar and the panels in the inflated layout.
        inputView.addView(service.candidatesViewManager.createCandidateView(appContext, Color.rgb(236, 239, 241), Color.BLACK), 0);
        ImeUiController.initToolbar((ViewGroup) inputView.findViewById(R.id.toolbar));
        ViewGroup panels = (ViewGroup) inputView.findViewById(R.id.panels);
        ImeUiController.registerPanel(PanelType.Keyboard, keyboardView);
        ImeUiController.registerPanel(PanelType.HandWriting, inputView.findViewById(R.id.hwr_panel));
        ToolPanels.addToolPanels(appContext, keyboardView.getLayoutParams(), panels);
        // Both panels are registered before this call, and the keyboard panel is shown first.
        ImeUiController.showPanel(PanelType.Keyboard);
        return inputView;
    }

    /**
     * Empty hook for subclasses, called at the start of each input view.
     */
    public void startInput(SharedPreferences prefs, EditorInfo editorInfo) {
    }

    protected abstract void initKeyboards(AppContext appContext);

    /**
     * Called after a configuration change; it reapplies the last keyboard, and with no view yet
     * changeKeyboard only stores it.
     */
    public void restoreState(AppContext appContext) {
        service = (OpenWnnZHCN) appContext;
        changeKeyboard(currentKeyboard);
    }

    public void changeKeyboard(Keyboard keyboard) {
        currentKeyboard = keyboard;
        if (keyboard != null && keyboardView != null) {
            // Setting the keyboard again would cancel a held key's repeat.
            if (keyboard != keyboardView.getKeyboard()) {
                keyboardView.setKeyboard(keyboard);
            }
            // The shifted look follows shiftIndex even when the same keyboard stays set.
            keyboardView.setShifted(shiftIndex == 1);
        }
    }

    protected Keyboard getShiftedKeyboard(int shift) {
        return keyboardCache[languageIndex][displayIndex][variantIndex][shift][mode][0];
    }

    protected Keyboard getModeKeyboard(int newMode) {
        return keyboardCache[languageIndex][displayIndex][variantIndex][shiftIndex][newMode][0];
    }

    /**
     * Flips between 0 and 1. When the cache has no keyboard for the new shift, the current one
     * stays and only its shifted look changes.
     */
    protected void toggleShift() {
        shiftIndex = 1 - shiftIndex;
        Keyboard keyboard = getShiftedKeyboard(shiftIndex);
        changeKeyboard(keyboard);
        if (keyboard == null && keyboardView != null) {
            keyboardView.setShifted(shiftIndex == 1);
        }
    }

    /** Swaps the display set, which differs for mode 4: number pad or half-width symbols. */
    protected void processAltKey() {
        // Toggles between displays 0 and 1 and keeps the current mode and shift.
        displayIndex = 1 - displayIndex;
        changeKeyboard(getModeKeyboard(mode));
    }

    public void setKeyboardEnabled(boolean enabled) {
        inputLocked = !enabled;
    }

    /** Hides the keyboard window. */
    public void hideKeyboard(Object data) {
        // The data argument is ignored; flags 0 request the hide without any condition.
        service.requestHideSelf(0);
    }

    public View getKeyboardView() {
        return keyboardView;
    }

    /**
     * The press, release and swipe callbacks do nothing here.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // Uses the code that OpenWnnZHCN.onEvent treats as typed text, so text keys either extend
        // the composing text or are committed.
        service.onEvent(new Command(-268435450, text.toString().toCharArray()));
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
