/*
 * Checks pinyin and T9 input end to end through an ImeHost, judging candidates by their pinyin4j
 * readings rather than by a fixed list. The T9 test sets the static layout mode to 5, so the
 * after-step puts it back to 0 for later tests.
 */
package com.solnora.ime.yiwen.ZH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravel.ImeUiController;
import com.quaravel.KeyboardLanguage;
import com.quaravel.UyghurKeyboardView;
import com.solnora.ime.yiwen.ImeHost;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinyinInputTest {
    /** True when c has a reading (tone dropped) equal to syllable. */
    static boolean reads(char c, String syllable) {
        for (String s : PinyinHelper.toHanyuPinyinStringArray(c)) {
            // pinyin4j gives each reading with a tone digit, e.g. "hao3"; dropping the digits
            // leaves "hao" to compare.
            if (s.replaceAll("[0-9]", "").equals(syllable)) {
                return true;
            }
        }
        return false;
    }

    private static void tap(ImeHost host, String word) {
        // Looks only in the first row of the candidate view and fails the test if no cell there
        // shows the word.
        ViewGroup row = (ViewGroup) ((ViewGroup) host.ime.candidatesViewManager.getView()).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((TextView) row.getChildAt(i)).getText().toString().equals(word)) {
                row.getChildAt(i).performClick();
                ImeHost.idle();
                return;
            }
        }
        fail(word + " is not shown");
    }

    @After
    public void restoreLayout() {
        UyghurKeyboardView.mode = 0;
    }

    @Test
    public void pinyinGivesCandidatesAndTheTappedOneIsCommitted() {
        ImeHost host = new ImeHost();
        host.press(-114);
        assertEquals(KeyboardLanguage.CHINESE, host.ime.inputViewManager.keyboardView.getInputMode());
        host.type("nihao");
        List<String> words = host.ime.candidatesViewManager.getWords();
        String whole = words.get(0);
        // The first candidate must be a two-character word read ni then hao, and every later one
        // must start with a character read ni.
        assertTrue(whole, whole.length() == 2 && reads(whole.charAt(0), "ni") && reads(whole.charAt(1), "hao"));
        assertTrue(words.contains("你"));
        for (String w : words.subList(1, words.size())) {
            assertTrue(w, reads(w.charAt(0), "ni"));
        }
        tap(host, "你");
        // Tapping 你 commits it for ni alone, so the unconverted hao stays composing and the next
        // candidates include 好.
        assertEquals("你hao", host.text());
        assertTrue(host.ime.candidatesViewManager.getWords().contains("好"));
        tap(host, "好");
        assertEquals("你好", host.text());

        host.type("vvv");
        assertTrue(host.ime.candidatesViewManager.getWords().isEmpty());
        host.press(-101);
        assertEquals("你好vvv", host.text());
    }

    @Test
    public void t9DigitsGiveCandidatesOfEveryLetterOfTheKeys() {
        ImeHost host = new ImeHost();
        // The keyboard index is set before -114, which then brings up T9 layout 5.
        ImeUiController.chineseKeyboardIndex = 2;
        host.press(-114);
        assertEquals(5, UyghurKeyboardView.mode);
        host.press('6', '4');
        List<String> words = host.ime.candidatesViewManager.getWords();
        // Keys 6 and 4 allow mno and ghi, so both ni (你) and mi (米) are offered.
        assertTrue(words.contains("你") && words.contains("米"));
        tap(host, "米");
        assertEquals("米", host.text());
    }
}
