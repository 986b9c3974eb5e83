/*
 * Runs handwriting as a user would: drawing strokes, waiting out the pen timeout and tapping
 * candidates. It also changes pen settings and checks they survive a rebuilt settings view. stroke
 * sends a down, moves and an up from a flat x,y list, and waitPenTime advances the main looper
 * three seconds so the recognition timer fires. freshHost clears the HwrController and HwrSettings
 * statics before each test and each reopening, so both are rebuilt against the new host's views.
 * HwrRulesTest reuses these helpers.
 */
package com.quaravel.handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.ImeHost;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/** Handwriting and the handwriting settings, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HwrJobsTest {
    @Before
    public void freshProcess() {
        freshHost();
    }

    /** Draws one stroke through the given points on the pad. */
    static void stroke(View pad, int... xy) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Moves cover every pair except the first and last, so 200,200,200,200 has no moves and is
        // a tap. Event times step by the array index, and the up uses xy.length, so the times keep
        // increasing.
        for (int i = 2; i < xy.length - 2; i += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    static void waitPenTime() {
        // The tests rely on three seconds of looper time exceeding the pad's pen timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void drawTwoStrokesAndCommitATappedCandidate() {
        ImeHost host = new ImeHost();
        host.click(R.id.hand_write);
        View pad = host.inputView.findViewById(R.id.hwr_strokeview);
        assertTrue(pad.isShown());

        stroke(pad, 200, 200, 200, 200); // a tap on the empty pad
        waitPenTime();
        assertEquals("", host.text());
        assertFalse(OpenWnnZHCN.getInstance().candidatesViewManager.hasCandidates());

        // Two crossing strokes, horizontal then vertical, must give more than one candidate.
        stroke(pad, 40, 150, 150, 152, 260, 150);
        stroke(pad, 150, 40, 151, 150, 150, 260);
        waitPenTime();
        ArrayList<String> words = OpenWnnZHCN.getInstance().candidatesViewManager.getWords();
        assertTrue(words.size() > 1);
        assertEquals(words.get(0), host.text()); // the first one is composing

        String tapped = words.get(1);
        // Candidates sit in the first child row of the candidates view. Child 1 is the second
        // word, matching words.get(1).
        ViewGroup row = (ViewGroup) ((ViewGroup) OpenWnnZHCN.getInstance().candidatesViewManager.getView()).getChildAt(0);
        row.getChildAt(1).performClick();
        ImeHost.idle();
        assertEquals(tapped, host.text());
        // Choosing a candidate replaces the composing word in the editor and empties the candidate
        // list.
        assertFalse(OpenWnnZHCN.getInstance().candidatesViewManager.hasCandidates());
    }

    private static ImeHost openSettings() {
        // The statics are cleared first, so the settings view is built anew and must read what was
        // stored.
        freshHost();
        ImeHost host = new ImeHost();
        host.ime.onEvent(new Command(-268435365)); // the settings grid's "handwriting settings"
        ImeHost.idle();
        assertTrue(host.inputView.findViewById(R.id.hwr_settings_view).isShown());
        return host;
    }

    /** A new process: drops the statics bound to the input view of an earlier host. */
    static void freshHost() {
        HwrController.instance = null;
        HwrSettings.instance = null;
    }

    private static HwrHandwriteView showPad(ImeHost host) {
        host.click(R.id.hand_write);
        return (HwrHandwriteView) host.inputView.findViewById(R.id.hwr_strokeview);
    }

    @Test
    public void penWidthAndPenTimeAreKept() {
        ImeHost host = openSettings();
        ((SeekBar) host.inputView.findViewById(R.id.hwr_setting_pentime)).setProgress(10);
        host.click(R.id.btngoback);
        assertFalse(host.inputView.findViewById(R.id.hwr_settings_view).isShown());

        // Reopening through a new settings instance must show pen time step 10 from before, and
        // pen width 12 while no width has been stored.
        host = openSettings();
        assertEquals(10, ((SeekBar) host.inputView.findViewById(R.id.hwr_setting_pentime)).getProgress());
        assertEquals(12, ((SeekBar) host.inputView.findViewById(R.id.hwr_setting_penwide)).getProgress());
        ((SeekBar) host.inputView.findViewById(R.id.hwr_setting_penwide)).setProgress(20);
        host.click(R.id.btngoback);

        host = openSettings();
        assertEquals(20, ((SeekBar) host.inputView.findViewById(R.id.hwr_setting_penwide)).getProgress());
        // A pad shown after these changes must take width 20 and the timeout for step 10.
        HwrHandwriteView pad = showPad(host);
        assertEquals(20, pad.penWidth);
        assertEquals(600, pad.penTimeout); // step 10 is (10*5+10)*10 ms, as the seek bar showed it
    }
}
