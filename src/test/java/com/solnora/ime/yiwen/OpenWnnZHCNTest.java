/*
 * Exercises the input service through a fresh ImeHost in each test. The tests cover building and
 * binding the input view, key codes for typing, shift, delete and language cycling, the number
 * keyboard, the three Uyghur layouts and their word lists, the asset dictionary's filter, and the
 * exact order of committed text.
 */
package com.solnora.ime.yiwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import com.quaravel.ImeUiController;
import com.quaravel.KeyboardLanguage;
import com.quaravel.PanelType;
import com.quaravel.UyghurKeyboardView;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;
import com.solnora.ime.yiwen.dictionary.AssetDictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenWnnZHCNTest {
    @Test
    public void serviceBuildsInputViewAndBindsEditor() {
        ImeHost host = new ImeHost();
        ViewGroup toolbar = (ViewGroup) host.inputView.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            assertTrue(toolbar.getChildAt(i).hasOnClickListeners());
        }
        assertTrue(host.ime.inputViewManager.keyboardView.isShown());
        assertNotNull(host.ime.inputViewManager.keyboardView.getKeyboard());
        assertNotNull(ImeUiController.getPanelView(PanelType.Symbols));
        // A command that carries a char array commits those characters straight into the editor.
        host.ime.onEvent(new Command(-268435450, "ok".toCharArray()));
        assertEquals("ok", host.text());
    }

    @Test
    public void keysTypeShiftDeleteAndCycleLanguage() {
        ImeHost host = new ImeHost();
        host.click(R.id.english);
        host.type("hi");
        host.press(-1, 'a', 32);
        // The expected text shows the key after -1 committed upper-case and 32 adding a space:
        // "hi" + "A" + " ".
        assertEquals("hiA ", host.text());
        host.press(-100, -100);
        // Two -100 presses remove the space and the "A", leaving "hi".
        assertEquals("hi", host.text());
        host.press(-218);
        // Only requires the cursor to end up before index 2, not at an exact spot.
        assertTrue(host.editor.getSelectionStart() < 2);

        // The cast requires the service's view manager to be an ImeKeyboardSwitcher.
        ImeKeyboardSwitcher keys = (ImeKeyboardSwitcher) host.ime.inputViewManager;
        host.click(R.id.keyboards);
        host.ime.onEvent(new Command(-268435404));
        assertTrue(keys.isPinyinEnabled());
        host.press(-114);
        assertFalse(keys.isPinyinEnabled());
        assertEquals(KeyboardLanguage.CHINESE, host.ime.inputViewManager.keyboardView.getInputMode());
    }

    @Test
    public void numberKeyboardCommitsDigits() {
        ImeHost host = new ImeHost();
        host.click(R.id.number);
        assertEquals(KeyboardLanguage.NUMBER, host.ime.inputViewManager.keyboardView.getInputMode());
        host.press('4', '2');
        assertEquals("42", host.text());
    }

    @Test
    public void uyghurLayoutsOfferTheirWordListsAndTappedWordIsCommitted() {
        ImeHost host = new ImeHost();
        int[] layouts = { -268435404, -268435403, -268435402 };
        String[][] words = { { "sa", "سالام", "سائەت" }, { "ba", "بالا", "بازار" }, { "ke", "كەل", "كەت" } };
        for (int i = 0; i < 3; i++) {
            host.ime.onEvent(new Command(layouts[i]));
            // Each layout command sets the static layout mode to its index in the array: 0, then
            // 1, then 2.
            assertEquals(i, UyghurKeyboardView.mode);
            host.type(words[i][0]);
            assertTrue(host.ime.candidatesViewManager.getWords().contains(words[i][1]));
            assertTrue(host.ime.candidatesViewManager.getWords().contains(words[i][2]));
            ((ViewGroup) ((ViewGroup) host.ime.candidatesViewManager.getView()).getChildAt(0)).getChildAt(0).performClick();
            ImeHost.idle();
            assertEquals(View.GONE, host.ime.candidatesViewManager.getView().getVisibility());
        }
        // No Latin letters remain, so each typed prefix was replaced by the tapped Uyghur word.
        assertFalse(host.text().matches(".*[a-z].*"));

        host.type("qqq");
        assertTrue(host.ime.candidatesViewManager.getWords().isEmpty());
        host.press(-101);
        // With no matching words, -101 leaves the typed letters in the text as they are.
        assertTrue(host.text().endsWith("qqq"));
    }

    @Test
    public void uyghurWordListPassesOverARejectedWordAndRunsDictionaryCommands() {
        // The host is not kept; it is built only for what its construction sets up.
        new ImeHost();
        AssetDictionary store = new AssetDictionary(null);
        store.setFilter(new CandidateFilter() {
            public boolean accept(WordEntry entry) {
                return !entry.word.equals("سائەت");
            }
        });
        SegmentTable input = new SegmentTable();
        input.insertSegment(0, 1, new TextSpan("s"));
        input.insertSegment(0, 1, new TextSpan("a"));
        // With the filter in place the store reports 2 words for this input and selects سالام
        // first.
        assertEquals(2, store.addSegmentsRange(input, 0, 0));
        assertEquals("سالام", store.getSelectedWord().word);
        assertTrue(store.handleCommand(1));
    }

    @Test
    public void typedTextLandsOnceAndInOrder() {
        // The multi-line flag allows the newline that appears in the final text.
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        host.press('!');
        // An ASCII '!' comes out as the full-width "！".
        assertEquals("！", host.text());
        host.type("sa");
        host.press('!', -101);
        assertEquals("！sa！", host.text());
        host.press(-101);
        host.type("sa");
        host.press(32);
        assertFalse(host.ime.candidatesViewManager.hasCandidates());
        host.press(32);
        host.type("sa");
        host.ime.onResult("#");
        ImeHost.idle();
        // The expected text follows the steps in order: "！", then the raw "sa" and "！" before the
        // first -101, "\n" from the second -101, "سائەت" and a space from the two spaces, then the
        // composing "sa" with the result "#".
        assertEquals("！sa！\nسائەت sa#", host.text());
    }
}
