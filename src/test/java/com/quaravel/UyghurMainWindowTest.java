/*
 * Checks the launcher activity at two screen sizes and its two buttons. At 360dp width the
 * small-screen note shows; at 720dp it is gone. The activate button opens the system input method
 * settings, and the select button opens the picker without a toast. Each test builds the activity
 * through its full lifecycle with Robolectric, then reads side effects from the application's
 * shadow and the latest toast.
 */
package com.quaravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.solnora.ime.yiwen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UyghurMainWindowTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void activateOpensSettingsAndSelectShowsPicker() {
        UyghurMainWindow window = Robolectric.buildActivity(UyghurMainWindow.class).setup().get();
        assertEquals(View.VISIBLE, window.findViewById(R.id.useonlybigscreen_id).getVisibility());

        window.findViewById(R.id.uyghur_activate_btn_id).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The started intent is taken from the application's queue of started activities, and its
        // action must be the system input method settings screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started.getAction());

        window.findViewById(R.id.uyghur_select_btn_id).performClick();
        // The picker goes to the system's input method manager, so no fallback toast shows.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-xhdpi")
    public void smallScreenNoteHiddenOnLargeScreen() {
        UyghurMainWindow window = Robolectric.buildActivity(UyghurMainWindow.class).setup().get();
        // The same note is GONE at 720dp wide, against VISIBLE at 360dp in the other test.
        assertEquals(View.GONE, window.findViewById(R.id.useonlybigscreen_id).getVisibility());
    }
}
