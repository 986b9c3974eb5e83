package com.solnora.ime.yiwen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaravel.ImeUiController;
import com.quaravel.UyghurKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Method;

/**
 * Does the host's part for tests and the start example, as Android does for an input method:
 * starts the service, shows its input view in a window below an EditText and binds that editor.
 */
public class ImeHost {
    public final OpenWnnZHCN ime;
    public final Activity activity;
    public final EditText editor;
    public final View inputView;

    public ImeHost() {
        this(InputType.TYPE_CLASS_TEXT);
    }

    /** Binds an editor of the given input type. */
    public ImeHost(int inputType) {
        // A new process: the statics that earlier tests changed start as they do in one.
        ImeUiController.uyghurKeyboardIndex = 0;
        // The number keyboard starts at index 1, not 0 like the others.
        ImeUiController.chineseKeyboardIndex = 0;
        ImeUiController.uyghurLayoutIndex = 0;
        ImeUiController.numberKeyboardIndex = 1;
        UyghurKeyboardView.mode = 0;
        // Each host builds a new service and activity, so tests share only statics, which are
        // reset above.
        ime = Robolectric.setupService(OpenWnnZHCN.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(activity);
        editor.setInputType(inputType);
        // The input view goes into a window below the editor, so views that check isShown() report
        // true.
        inputView = ime.onCreateInputView();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(editor);
        root.addView(inputView);
        activity.setContentView(root);
        // The editor takes focus before the input connection is made, as the focused field would
        // on a device.
        editor.requestFocus();
        EditorInfo info = new EditorInfo();
        // Android's input method manager hands key events from the input method to the focused
        // view; Robolectric's does not, so the host does it here.
        InputConnection connection = new InputConnectionWrapper(editor.onCreateInputConnection(info), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                return editor.dispatchKeyEvent(event);
            }
        };
        try {
            // doStartInput is not public, so reflection is the way to bind the connection and
            // EditorInfo to the service.
            Method start = InputMethodService.class.getDeclaredMethod("doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
            start.setAccessible(true);
            start.invoke(ime, connection, info, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Called after doStartInput, so the connection is in place when the input view starts.
        ime.onStartInputView(info, false);
        idle();
    }

    /** Moves to an editor of another input type, as when the user taps another field. */
    public void bind(int inputType) {
        editor.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        // Fills info from the editor's new input type for onStartInputView.
        editor.onCreateInputConnection(info);
        ime.onStartInputView(info, false);
        idle();
    }

    /** Presses keys on the keyboard view, one code each. */
    public void press(int... codes) {
        for (int code : codes) {
            // Calls onPress, onKey, then onRelease for each code, the order of a real tap. Work
            // the keys post runs only once, after the last.
            ime.inputViewManager.keyboardView.onPress(code);
            ime.inputViewManager.keyboardView.onKey(code, new int[] { code });
            ime.inputViewManager.keyboardView.onRelease(code);
        }
        idle();
    }

    /** Types the letters of the text as key presses. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is used as its own key code, so only text whose characters are key codes
            // can be typed.
            press(c);
        }
    }

    public void click(int id) {
        inputView.findViewById(id).performClick();
        idle();
    }

    public String text() {
        return editor.getText().toString();
    }

    public static void idle() {
        // Runs only what is due at the looper's current time; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's microphone: a 3000-amplitude tone delivered in real time. */
    public static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++) {
                // A sine of amplitude 3000 stepping 0.3 rad per sample. Each read starts again at
                // phase 0.
                data[offset + i] = (short) (3000 * Math.sin(i * 0.3));
            }
            try {
                // At 16 kHz, 16 samples take a millisecond, so 3200 samples sleep 200 ms and
                // arrive at real-time speed.
                Thread.sleep(size / 16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }
}
