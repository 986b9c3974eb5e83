package com.quaravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solnora.ime.yiwen.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UyghurKeyboardViewTest {
    private static Keyboard.Key key(UyghurKeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError(code);
    }

    @Test
    public void longPressCommitsTopLabelAndHeldDeleteRepeats() {
        ImeHost host = new ImeHost();
        UyghurKeyboardView view = host.ime.inputViewManager.keyboardView;
        view.onLongPress(key(view, 'q'));
        ImeHost.idle();
        assertEquals("1", host.text());

        host.ime.onResult("abcdefghij");
        ImeHost.idle();
        Keyboard.Key delete = key(view, -100);
        float x = delete.x + delete.width / 2f;
        float y = delete.y + delete.height / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y, 0));
        ImeHost.idle();
        assertTrue(host.text(), host.text().length() < 9);
    }
}
