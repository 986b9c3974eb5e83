/*
 * Checks handwriting rules below the user level: the stroke buffer's markers and size limit, and
 * how candidate count and the split toggle reach the recognizer config string. It also covers the
 * pen timeout label, how punctuation and delete treat composing text, dropping a repeated
 * candidate, and the candidate list's command hook. Each test starts with cleared statics and a
 * host already on the handwriting pad, and borrows stroke and waitPenTime from HwrJobsTest.
 */
package com.quaravel.handwriting;

import static com.quaravel.handwriting.HwrJobsTest.stroke;
import static com.quaravel.handwriting.HwrJobsTest.waitPenTime;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaravel.prefs.SettingsStore;
import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.ImeHost;
import com.solnora.ime.yiwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HwrRulesTest {
    private ImeHost host;
    private HwrHandwriteView pad;

    @Before
    public void start() {
        HwrJobsTest.freshHost();
        host = new ImeHost();
        host.click(R.id.hand_write);
        pad = (HwrHandwriteView) host.inputView.findViewById(R.id.hwr_strokeview);
    }

    @Test
    public void strokeBufferEndMarkers() {
        // Each point goes into the buffer as an x,y pair of shorts.
        stroke(pad, 10, 10, 50, 10);
        stroke(pad, 30, 0, 30, 40);
        // the realtime pass: each stroke ends in (-1,0), no final (-1,-1)
        assertArrayEquals(new short[] { 10, 10, 50, 10, -1, 0, 30, 0, 30, 40, -1, 0 }, pad.getCurStroke());

        // a stroke longer than the 4096-short buffer keeps room for the final (-1,-1)
        long t = SystemClock.uptimeMillis();
        // One stroke of over 2100 points, more than 4200 shorts, which is more than the buffer
        // holds.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 1; i < 2100; i++) {
            // x cycles through 0 to 299 and y rises by one every 300 points.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, i % 300, i / 300, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 5, 5, 0));
        short[] all = pad.getStroke();
        // getStroke returns the whole buffer, unlike getCurStroke above, and it stays 4096 long
        // however many points arrived.
        assertEquals(4096, all.length);
        // The last four shorts are the stroke end (-1,0) and the final (-1,-1), so the overflowing
        // points are dropped, not the markers.
        assertArrayEquals(new short[] { -1, 0, -1, -1 }, Arrays.copyOfRange(all, 4092, 4096));
    }

    @Test
    public void optionChoiceAndSplitToggleReachTheRecognizerConfig() {
        // first Uyghur use, nothing stored: overlap is in force, so 叠 is the green one
        Spanned label = (Spanned) ((Button) host.inputView.findViewById(R.id.hwr_buttonright_overlap)).getText();
        assertEquals(0xFF000000, label.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        host.ime.onEvent(new Command(-268435365));
        host.click(R.id.hwr_setting_cand_num_spinner);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7); // candNum 3
        assertEquals("3", ((Button) host.inputView.findViewById(R.id.hwr_setting_cand_num_spinner)).getText().toString());
        host.click(R.id.btngoback);
        // Leaving settings stores the whole config as one comma-separated key=value string, with
        // recogRange gbk+alnum at this point.
        assertEquals("candNum=3,recogRange=gbk+alnum,openSlant=no,dispCode=nochange,fullHalf=half,splitMode=overlap",
                SettingsStore.getString(host.ime, "hwr_recog_config"));

        host.click(R.id.hand_write); // Uyghur mode by default: the range becomes yi
        // The live config differs from the stored one only in recogRange.
        assertEquals("candNum=3,recogRange=yi,openSlant=no,dispCode=nochange,fullHalf=half,splitMode=overlap",
                HwrController.getInstance().hwrConfig.getStringConfig());
        stroke(pad, 40, 150, 260, 150);
        stroke(pad, 150, 40, 150, 260);
        waitPenTime();
        int shown = host.ime.candidatesViewManager.getCandidateCount();
        // At most three candidates show, the candNum just chosen.
        assertTrue(shown > 0 && shown <= 3);

        // The overlap button switches splitMode to line.
        host.click(R.id.hwr_buttonright_overlap);
        assertTrue(HwrController.getInstance().hwrConfig.getStringConfig().endsWith("splitMode=line"));
        // Delete drops the earlier composing result and candidates, as the punctuation test shows,
        // before the single stroke.
        host.click(R.id.hwr_buttonright_del);
        stroke(pad, 150, 40, 150, 260); // the toggle keeps the yi range: a down stroke is alef
        waitPenTime();
        assertEquals("ا", host.ime.candidatesViewManager.getWords().get(0));
        host.click(R.id.hwr_buttonright_overlap);
        // Pressing the toggle again restores overlap.
        assertTrue(HwrController.getInstance().hwrConfig.getStringConfig().endsWith("splitMode=overlap"));
    }

    @Test
    public void penTimeLabelPadsTheHundredths() {
        host.ime.onEvent(new Command(-268435365));
        ((SeekBar) host.inputView.findViewById(R.id.hwr_setting_pentime)).setProgress(19); // 1050 ms
        TextView label = (TextView) host.inputView.findViewById(R.id.hwr_setting_pentimetext);
        // Step 19 gives (19*5+10)*10 = 1050 ms, shown with two decimals as 1.05s.
        assertEquals("Pen timeout : 1.05s", label.getText().toString());
        host.click(R.id.btngoback);
        label.setText("");
        // With the label blanked and the instance dropped, the text can only come back from the
        // stored step.
        HwrSettings.instance = null; // the settings view built again from the stored step
        host.ime.onEvent(new Command(-268435365));
        assertEquals("Pen timeout : 1.05s", label.getText().toString());
    }

    @Test
    public void punctuationWaitsForTheTappedCandidateAndDeleteDropsComposing() {
        stroke(pad, 40, 150, 260, 150);
        waitPenTime();
        // Delete with a composing result removes it from the editor and leaves no candidates.
        host.click(R.id.hwr_buttonright_del);
        assertEquals("", host.text());
        assertEquals(0, host.ime.candidatesViewManager.getCandidateCount());

        stroke(pad, 40, 150, 260, 150);
        waitPenTime();
        String word = host.ime.candidatesViewManager.getWords().get(0);
        host.click(R.id.hwr_button_sym2); // ，
        ((ViewGroup) ((ViewGroup) host.ime.candidatesViewManager.getView()).getChildAt(0)).getChildAt(0).performClick();
        ImeHost.idle();
        // The comma waits until the first candidate is tapped and then follows it, instead of
        // landing before the word.
        assertEquals(word + "，", host.text());
    }

    @Test
    public void aRepeatedResultIsSkippedAndLaterOnesKept() {
        // The second 十 is dropped, and T keeps its place after it.
        host.ime.setCandidates(new ArrayList<String>(Arrays.asList("十", "十", "T")), true);
        assertEquals(Arrays.asList("十", "T"), host.ime.candidatesViewManager.getWords());
    }

    @Test
    public void candidateListRunsTheDictionaryCommands() {
        // runCommand(1) must return true on a list built with a null argument.
        assertTrue(new HwrCandidateList(null).runCommand(1));
    }
}
