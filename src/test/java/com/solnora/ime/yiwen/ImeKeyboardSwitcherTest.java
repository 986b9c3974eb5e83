/*
 * Checks how the keyboard switcher picks its mode number from the editor's input type and from
 * special key codes. modeFor builds a host for an input type and reads the switcher's mode. The
 * other tests press negative key codes through ImeHost and read the mode, the view's input
 * language and the static UyghurKeyboardView.mode. ImeHost resets the ImeUiController indices when
 * it is constructed, so statics set inside a test last only until the next host.
 */
package com.solnora.ime.yiwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.inputmethodservice.Keyboard;
import android.text.InputType;

import com.quaravel.ImeUiController;
import com.quaravel.KeyboardLanguage;
import com.quaravel.UyghurKeyboardView;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImeKeyboardSwitcherTest {
    private static int modeFor(int inputType) {
        // Each input type gets a new host, whose constructor first resets the layout statics.
        ImeHost host = new ImeHost(inputType);
        return ((ImeKeyboardSwitcher) host.ime.inputViewManager).mode;
    }

    @Test
    public void restrictedEditorsPickTheirModes() {
        assertEquals(5, modeFor(InputType.TYPE_CLASS_TEXT));
        assertEquals(2, modeFor(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI));
        assertEquals(4, modeFor(InputType.TYPE_CLASS_NUMBER));
        assertEquals(3, modeFor(InputType.TYPE_CLASS_PHONE));

        ImeHost password = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ImeKeyboardSwitcher keys = (ImeKeyboardSwitcher) password.ime.inputViewManager;
        assertEquals(2, keys.mode);
        // In a password editor -114 leaves the mode at 2, whereas in a plain text editor it
        // switches between 0 and 5.
        password.press(-114);
        assertEquals(2, keys.mode);
        password.press(-112);
        assertEquals(4, keys.mode);
        password.press(-115);
        assertEquals(4, keys.mode);
    }

    @Test
    public void cycleKeyAlternatesChineseAndUyghur() {
        ImeHost host = new ImeHost();
        ImeKeyboardSwitcher keys = (ImeKeyboardSwitcher) host.ime.inputViewManager;
        host.press(-114);
        // From the default 5, -114 goes to 0 with the Chinese input language, and pressing it
        // again returns to 5 with Uyghur.
        assertEquals(0, keys.mode);
        assertEquals(KeyboardLanguage.CHINESE, keys.keyboardView.getInputMode());
        host.press(-114);
        assertEquals(5, keys.mode);
        assertEquals(KeyboardLanguage.UYGHUR, keys.keyboardView.getInputMode());
        host.press(-113, -114);
        assertEquals(5, keys.mode);

        // Chinese, then each Uyghur layout as the default one and back to Chinese.
        host.press(-114);
        // With uyghurKeyboardIndex at 0, 1 and 2, leaving Chinese gives modes 5, 6 and 7 and a
        // view mode equal to the index. Each round ends back at 0 for the next.
        for (int layout = 0; layout < 3; layout++) {
            ImeUiController.uyghurKeyboardIndex = layout;
            host.press(-114);
            assertEquals(5 + layout, keys.mode);
            assertEquals(layout, UyghurKeyboardView.mode);
            host.press(-114);
            assertEquals(0, keys.mode);
        }
    }

    @Test
    public void restrictedEditorsAfterChineseLayoutsTypeTheirOwnKeys() {
        ImeHost host = new ImeHost();
        ImeUiController.chineseKeyboardIndex = 2; // T9
        host.press(-114);
        // A number editor bound after that Chinese layout must still type the pressed digits.
        host.bind(InputType.TYPE_CLASS_NUMBER);
        host.type("23");
        assertEquals("23", host.text());
        assertEquals(7, UyghurKeyboardView.mode); // the number panel, which draws its labels

        ImeUiController.chineseKeyboardIndex = 1; // initials/finals
        // Cleared before rebinding, so the next assertion sees only what is typed now.
        host.editor.getText().clear();
        host.bind(InputType.TYPE_CLASS_TEXT);
        host.press(-114);
        // A password editor after the initials/finals layout must type the pressed characters
        // unchanged, here a digit and a letter.
        host.bind(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        host.type("4a");
        assertEquals("4a", host.text());
    }

    @Test
    public void autoCapsShiftsAtSentenceStart() {
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        host.click(R.id.english);
        host.type("hi");
        // 32 is a space. After '.' and a space in a sentence-capitalising editor, 'o' comes out
        // upper case.
        host.press('.', 32, 'o');
        assertEquals("hi. O", host.text());

        host.click(R.id.number);
        Keyboard pad = host.ime.inputViewManager.keyboardView.getKeyboard();
        host.type("45");
        // The number keyboard object stays the same while digits are typed, and the digits are
        // appended unchanged.
        assertSame(pad, host.ime.inputViewManager.keyboardView.getKeyboard());
        assertEquals("hi. O45", host.text());
    }
}
