/*
 * Runs an English input keyboard on the shared input-method base. It fills the base class's
 * six-index keyboard table, picks a key mode from the editor's input class when input starts, and
 * turns key codes into service commands, mode changes or shift toggles. After most keys the shift
 * state is worked out again: it follows the editor's cursor caps mode when the auto_caps
 * preference is on and stays unshifted in numeric mode. The keyboard table is always indexed as
 * keyboardSet, displayMode, keyboardType, shiftState, keyMode and then 0, so these fields must
 * hold valid indices before any lookup.
 */
package com.solnora.ime.yiwen.EN;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.solnora.ime.yiwen.AppContext;
import com.solnora.ime.yiwen.BaseIme;
import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.R;

import java.lang.reflect.Array;

/**
 * This class supports English Keyboard engine.
 * 
 */
public class EnglishKeyboard extends BaseIme {
	// 鍵盤モードの列挙型
	private static final int NORMAL = 0;
	/**
	 * Key-mode values used both as the fifth index of the keyboard table and as indices into
	 * modeEnabled.
	 */
	private static final int NUMERIC = 1;
	private static final int PHONE = 2;

	// コンフィグレーションモード
	private static final int NORMAL_MODE = 0;

	// モード切替で選べる鍵盤
	private static final boolean[] modeEnabled = {
			true, // NORMAL
			true, // NUMERIC
			false, // PHONE
	};

	/**
	 * Set from the auto_caps preference on each input start; true when the preference is absent.
	 */
	private boolean autoCaps = false;

	/**
	 * Returns 1 (shifted) when the current connection reports a non-zero caps mode for the field's
	 * input type. It returns 0 when there is no connection.
	 */
	private int computeCapsState(EditorInfo info) {
		boolean caps = false;
		InputConnection conn = service.getCurrentInputConnection();
		if (conn != null && conn.getCursorCapsMode(info.inputType) != 0) {
			caps = true;
		}
		return caps ? 1 : 0;
	}

	/**
	 * Leaves keyMode unchanged when the base class has no keyboard for the requested mode.
	 */
	private void setKeyboardMode(int newMode) {
		Keyboard keyboard = super.getModeKeyboard(newMode);
		if (keyboard != null) {
			keyMode = newMode;
			super.changeKeyboard(keyboard);
		}
	}

	@Override
	public View onCreateInputView(AppContext context, int cfgMode, int cfgSize) {
		View view = super.onCreateInputView(context, cfgMode, cfgSize);
		keyboardSet = NORMAL_MODE;
		keyboardType = 0;
		shiftState = 0;
		keyMode = NORMAL;

		// Clearing currentKeyboard first makes changeKeyboard apply the normal keyboard even if
		// the same object was shown before. If that slot is empty, no view is returned unless
		// displayMode is 1.
		Keyboard keyboard = keyboards[keyboardSet][displayMode][keyboardType][shiftState][keyMode][0];
		if (keyboard != null) {
			currentKeyboard = null;
			changeKeyboard(keyboard);
		} else if (displayMode != 1) {
			view = null;
		}
		return view;
	}

	@Override
	public void onStartInput(SharedPreferences pref, EditorInfo info) {
		int mode = 0;
		super.onStartInput(pref, info);

		autoCaps = pref.getBoolean("auto_caps", true);

		// Number and datetime fields get the symbols layout, phone fields the 12-key phone layout,
		// and every other class the qwerty layout, each unshifted.
		switch (info.inputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
			// NUMBER/DATETIME
			keyboardSet = NORMAL_MODE;
			keyboardType = 0;
			shiftState = 0;
			keyMode = NUMERIC;
			changeKeyboard(keyboards[keyboardSet][displayMode][keyboardType][shiftState][keyMode][0]);
			break;

		case InputType.TYPE_CLASS_PHONE:
			// PHONE
			keyboardSet = NORMAL_MODE;
			keyboardType = 0;
			shiftState = 0;
			keyMode = PHONE;
			changeKeyboard(keyboards[keyboardSet][displayMode][keyboardType][shiftState][keyMode][0]);
			break;

		default:
        // TYPE_CLASS_TEXT
        // TYPE_NULL
			keyboardSet = NORMAL_MODE;
			keyboardType = 0;
			shiftState = 0;
			keyMode = NORMAL;
			changeKeyboard(keyboards[keyboardSet][displayMode][keyboardType][shiftState][keyMode][0]);
			break;
		}

		if (autoCaps) {
			mode = computeCapsState(this.service.getCurrentInputEditorInfo());
		}
		// Swaps in the shifted or unshifted keyboard only when the computed caps state differs
		// from the current one.
		if (mode != shiftState) {
			Keyboard keyboard = getShiftKeyboard(mode);
			shiftState = mode;
			changeKeyboard(keyboard);
		}
	}

	@Override
	protected void createKeyboards(AppContext context) {
		// Sizes of the six table dimensions in index order. Only slots with set, display mode and
		// type all 0 are filled, for shift states 0 and 1 and key modes 0 to 2. The shifted qwerty
		// slot reuses the unshifted qwerty object.
		final int[] nn = { 3, 2, 4, 2, 7, 2 };
		keyboards = (Keyboard[][][][][][])Array.newInstance(Keyboard.class,nn);

		keyboards[0][0][0][0][0][0] = new Keyboard(context, R.xml.default_en_qwerty);
		keyboards[0][0][0][0][1][0] = new Keyboard(context, R.xml.default_en_symbols);
		keyboards[0][0][0][0][2][0] = new Keyboard(context, R.xml.keyboard_12key_phone);
		keyboards[0][0][0][1][0][0] = keyboards[0][0][0][0][0][0];
		keyboards[0][0][0][1][1][0] = new Keyboard(context, R.xml.default_en_symbols_shift);
		keyboards[0][0][0][1][2][0] = new Keyboard(context, R.xml.keyboard_12key_phone);
	}

	/**
	 * Passes the back key to the keyboard view; any exception thrown is swallowed here.
	 */
	public void onBackKey() {
		try {
			if (keyboardView != null) {
				keyboardView.handleBack();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		switch (primaryCode) {

		case -103:
			handleFunctionKey();
			break;
            
		case -1:
			toggleShift();
			break;      
		case -113:
			setKeyboardMode(NORMAL);
			break;
		// Moves to the next enabled mode in the order NORMAL, NUMERIC, PHONE. Because PHONE is
		// disabled, NORMAL goes to NUMERIC and NUMERIC goes back to NORMAL.
		case -114:
			// 使用可能な次の鍵盤モードへ切り替える
			switch (keyMode) {
			case NORMAL:
				if (modeEnabled[NUMERIC]) {
					keyMode = NUMERIC;
				} else if (modeEnabled[PHONE]) {
					keyMode = PHONE;
				}
				break;
			case NUMERIC:
				if (modeEnabled[PHONE]) {
					keyMode = PHONE;
				} else if (modeEnabled[NORMAL]) {
					keyMode = NORMAL;
				}
				break;
			case PHONE:
				if (modeEnabled[NORMAL]) {
					keyMode = NORMAL;
				} else if (modeEnabled[NUMERIC]) {
					keyMode = NUMERIC;
				}
				break;
			}
			super.changeKeyboard(keyboards[keyboardSet][displayMode][keyboardType][shiftState][keyMode][0]);
			break;

		case -116:
			setKeyboardMode(PHONE);
			break;
		case -112:
			setKeyboardMode(NUMERIC);
			break;

		// Both codes send an Enter key-down event through the service, wrapped in the same command
		// code used for the other key events below.
		case -216:
		case -101:
			this.service.handleCommand(new Command(-268435442,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
			break;

		case -214:
		case -100:
			this.service.handleCommand(new Command(-268435442,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
			break;

		// Sends a command that carries no key event or character.
		case -106:
			this.service.handleCommand(new Command(-268435439));
			break;
                
        case -218:
        	this.service.handleCommand(new Command(-268435442, 
        			new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
            break;
           
        case -217:
            this.service.handleCommand(new Command(-268435442,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
            break;

		default:
			// Non-negative codes are characters. They are uppercased while the view is shifted, so
			// keyboardView must not be null here.
			if (primaryCode >= 0) {
                if (keyboardView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }
				this.service.handleCommand(new Command(-268435450, (char)primaryCode));
			}
			break;
		}

		// Skipped while caps lock is on and for the shift key itself, so a manual shift toggle is
		// not undone at once. In numeric mode the keyboard is forced back to unshifted. Other
		// modes take the editor's caps state when auto-caps is on and fall back to 0 (unshifted)
		// otherwise.
		if (!capsLocked && primaryCode != -1) {
			if (keyMode != NUMERIC) {
				int mode = NORMAL_MODE;
				if (autoCaps) {
					mode = computeCapsState(this.service.getCurrentInputEditorInfo());
				}
				if (mode != shiftState) {
					Keyboard keyboard = getShiftKeyboard(mode);
					shiftState = mode;
					changeKeyboard(keyboard);
				}
			} else {
				shiftState = NORMAL_MODE;
				changeKeyboard(getShiftKeyboard(shiftState));
			}
		}
	}

}
