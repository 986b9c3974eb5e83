/*
 * Drives the keyboard view with real touch events and timed main-looper time to check long-press
 * and held-key behaviour. A helper finds a key by its first code, touches its centre, lets the
 * looper run for a given time so the view's delayed messages fire, then lifts. The assertions read
 * the editor text back through ImeHost. Each test builds its own host, so the view under test is
 * the one in that host's input view.
 */
package com.quaravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solnora.ime.yiwen.ImeHost;
import com.solnora.ime.yiwen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UyghurKeyboardViewTest {
    /**
     * Returns the first key whose primary code matches. If the current keyboard has no such key,
     * it fails with the code as the message instead of returning null.
     */
    private static Keyboard.Key key(UyghurKeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError(code);
    }

    /** Touches the key with this code for ms milliseconds, the view's timers running. */
    private static void hold(UyghurKeyboardView view, int code, long ms) {
        Keyboard.Key key = key(view, code);
        // The centre of the key's rectangle; for example, a key at x=0 with width 100 is touched
        // at x=50.
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper clock between down and up lets messages posted on touch-down run.
        // Without it, the up event would arrive at the same instant as the down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The up event keeps the down time and uses t + ms as its event time, so the gesture spans
        // exactly the idled interval.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
        ImeHost.idle();
    }

    @Test
    public void longPressCommitsTopLabelAndHeldDeleteRepeats() {
        ImeHost host = new ImeHost();
        UyghurKeyboardView view = host.ime.inputViewManager.keyboardView;
        // Calls the long-press handler directly instead of holding the key, and expects "1" for
        // the key with code 'q'.
        view.onLongPress(key(view, 'q'));
        ImeHost.idle();
        assertEquals("1", host.text());

        host.ime.onResult("abcdefghij");
        ImeHost.idle();
        // Ten characters are set, so a length below 9 means the 700 ms hold removed at least two.
        // A single press would leave 9.
        hold(view, -100, 700);
        assertTrue(host.text(), host.text().length() < 9);
    }

    @Test
    public void inEnglishKeysWithoutTopLabelTypeOnceAndHeldDeleteRepeatsUntilRelease() {
        ImeHost host = new ImeHost();
        host.click(R.id.english);
        UyghurKeyboardView view = host.ime.inputViewManager.keyboardView;
        // A one-second hold on ',' must commit exactly one comma, with no substitute character and
        // no repeat.
        hold(view, ',', 1000);
        assertEquals(",", host.text());

        host.type("abcdefghijklmnop");
        hold(view, -100, 700);
        String left = host.text();
        // Sixteen letters were typed, so fewer than 14 left means at least three removals.
        assertTrue(left, left.length() < 14);
        // Another second passes after the release. If removal were still running, the text would
        // shrink further and the exact left + "x" check would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        hold(view, 'x', 100);
        assertEquals(left + "x", host.text());
    }
}
