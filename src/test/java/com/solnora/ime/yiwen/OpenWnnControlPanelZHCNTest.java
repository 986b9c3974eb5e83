/*
 * Drives the Chinese input service through an ImeHost into its control panel activity, then taps
 * each of the panel's four list entries in order and checks what each one changes. The steps share
 * the service and the word stored at the start, so the order matters: entry 1 must leave that word
 * in place and entry 2 must remove it.
 */
package com.solnora.ime.yiwen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quaravel.ImeUiController;
import com.solnora.ime.yiwen.ZH.CN.UserDictionaryToolsListZHCN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenWnnControlPanelZHCNTest {
    /** Job 14: the settings panel's input-method settings item opens the screen; each entry works. */
    @Test
    public void settingsPanelOpensScreenAndEachEntryWorks() {
        ImeHost host = new ImeHost();
        // Stores one word with its reading, so the two clear entries below have a user word to
        // keep or remove.
        host.ime.onEvent(new Command(-268435434, new WordEntry("你好", "nihao")));
        host.ime.onEvent(new Command(-268435370));
        // Chooses position 2 in the latest dialog; the keyboard type list below is expected to
        // show this same position checked.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        host.ime.onEvent(new Command(-268435368));
        // The service starts the panel, not an activity, so the intent is read from the
        // application's record of started activities.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenWnnControlPanelZHCN.class.getName(), intent.getComponent().getClassName());
        OpenWnnControlPanelZHCN panel = Robolectric.buildActivity(OpenWnnControlPanelZHCN.class, intent).setup().get();

        // The keyboard type list shows the Chinese keyboard chosen in the settings panel.
        tapEntry(panel, 0);
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ImeHost.idle();
        // Choosing item 1 must reach both the static controller field and the service settings.
        assertEquals(1, ImeUiController.chineseKeyboardIndex);
        assertEquals(1, host.ime.getSettings().getChineseIm());

        tapEntry(panel, 1);
        confirm();
        assertEquals("Learning dictionary cleared", ShadowToast.getTextOfLatestToast());
        // Only the learning dictionary is emptied, so the one user word is still listed.
        assertEquals(1, words(host.ime).length);

        tapEntry(panel, 2);
        confirm();
        assertEquals("User dictionary cleared", ShadowToast.getTextOfLatestToast());
        // The user dictionary clear removes the word stored at the start, leaving an empty
        // listing.
        assertEquals(0, words(host.ime).length);

        tapEntry(panel, 3);
        Intent list = shadowOf(panel).getNextStartedActivity();
        assertEquals(UserDictionaryToolsListZHCN.class.getName(), list.getComponent().getClassName());
        Robolectric.buildActivity(UserDictionaryToolsListZHCN.class, list).setup();
    }

    /**
     * Sends a listing command that carries an empty entry; the service puts the stored words in
     * the command's data as an array, which is returned.
     */
    static WordEntry[] words(OpenWnnZHCN ime) {
        Command list = new Command(-268435435, new WordEntry());
        ime.onEvent(list);
        return (WordEntry[]) list.data;
    }

    private static void tapEntry(OpenWnnControlPanelZHCN panel, int position) {
        panel.getListView().performItemClick(null, position, position);
        ImeHost.idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImeHost.idle();
    }
}
