/*
 * Drives the settings and keyboards panels through ImeHost under Robolectric. It taps grid items
 * and picks entries in the dialogs they open, then checks the stored settings, the static keyboard
 * mode and the switcher's state. Both helpers idle the host after every tap or choice, so the next
 * assertion sees the result. One test rebuilds the host to check that stored choices are restored
 * and that a new dialog uses the new input view's window token. Another checks that reading a
 * setting leaves no unclosed resources.
 */
package com.quaravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import com.solnora.ime.yiwen.ImeHost;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.ZH.ImeKeyboardSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class ImeUiControllerTest {
    /**
     * Builds the item's view through the adapter, then clicks its inner text view for the settings
     * panel or its image view for the keyboards panel.
     */
    private static void tapItem(PanelType panel, int position) {
        GridView grid = (GridView) ImeUiController.getPanelView(panel).findViewById(R.id.gview);
        // The settings panel's words, the keyboards panel's icons.
        grid.getAdapter().getView(position, null, grid).findViewById(panel == PanelType.Settings ? R.id.text : R.id.image).performClick();
        ImeHost.idle();
    }

    /**
     * Clicks entry which in the newest alert dialog, asserting first that this dialog is still
     * showing.
     */
    private static void choose(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, which, which);
        ImeHost.idle();
    }

    @Test
    public void settingsPanelChoicesAreStoredAndApplied() {
        ImeHost host = new ImeHost();
        ImeKeyboardSwitcher keys = (ImeKeyboardSwitcher) host.ime.inputViewManager;
        host.click(R.id.settings);
        assertEquals(View.VISIBLE, ImeUiController.getPanelView(PanelType.Settings).getVisibility());

        tapItem(PanelType.Settings, 0);
        // Settings item 0 with choice 2 stores 2 as the Uyghur input method. Item 2 with choice 2
        // does the same for the Chinese one.
        choose(2);
        assertEquals(2, host.ime.getSettings().getUyghurIm());
        tapItem(PanelType.Settings, 2);
        choose(2);
        assertEquals(2, host.ime.getSettings().getChineseIm());
        // Key -114 is pressed twice to see both sides of the switch. With the choices above, one
        // press gives mode 5, and the next returns to mode 2 with pinyin on.
        host.press(-114);
        assertEquals(5, UyghurKeyboardView.mode);
        host.press(-114);
        assertEquals(2, UyghurKeyboardView.mode);
        assertTrue(keys.isPinyinEnabled());

        tapItem(PanelType.Settings, 1);
        choose(1);
        assertEquals(1, UyghurKeyboardView.mode);
        // Choice 1 for item 4 is both stored as the key number and applied at once: the mode
        // becomes 7 and the view's input mode becomes number input.
        tapItem(PanelType.Settings, 4);
        choose(1);
        assertEquals(1, host.ime.getSettings().getKeyNumber());
        assertEquals(7, UyghurKeyboardView.mode);
        assertEquals(KeyboardLanguage.NUMBER, keys.keyboardView.getInputMode());

        host.click(R.id.settings);
        // Item 3 opens no list dialog; it shows the handwriting settings view instead.
        tapItem(PanelType.Settings, 3);
        assertEquals(View.VISIBLE, keys.hwrSettingsView.getVisibility());

        // A restarted service starts from the stored choices; its dialogs open on its new view.
        host = new ImeHost();
        // The new host reads back the choices made above: Uyghur index 2, Chinese index 2 and
        // number index 1.
        assertEquals(2, ImeUiController.uyghurKeyboardIndex);
        assertEquals(2, UyghurKeyboardView.mode);
        assertEquals(2, ImeUiController.chineseKeyboardIndex);
        assertEquals(1, ImeUiController.numberKeyboardIndex);
        host.click(R.id.settings);
        tapItem(PanelType.Settings, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog preselects the stored choice. Its token must match the new host's input view
        // rather than the first one's.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        assertEquals(host.inputView.getWindowToken(), dialog.getWindow().getAttributes().token);
    }

    @Test
    public void readingASettingLeavesNoCursorOpen() {
        ImeHost host = new ImeHost();
        host.ime.getSettings().getKeyNumber();
        // The count is taken after a first read, so the check only requires that a second read
        // adds no close-guard errors.
        int open = ShadowCloseGuard.getErrors().size();
        host.ime.getSettings().getKeyNumber();
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void keyboardsPanelSwitchesLayoutsAndPanels() {
        ImeHost host = new ImeHost();
        ImeKeyboardSwitcher keys = (ImeKeyboardSwitcher) host.ime.inputViewManager;
        host.click(R.id.keyboards);
        assertEquals(View.VISIBLE, ImeUiController.getPanelView(PanelType.Keyboards).getVisibility());
        // Keyboards item 1 selects mode 2 with pinyin on and keeps the keyboard view shown. Item 0
        // turns pinyin off and sets Chinese input.
        tapItem(PanelType.Keyboards, 1);
        assertEquals(2, UyghurKeyboardView.mode);
        assertTrue(keys.isPinyinEnabled());
        assertTrue(keys.keyboardView.isShown());

        host.click(R.id.keyboards);
        tapItem(PanelType.Keyboards, 0);
        assertFalse(keys.isPinyinEnabled());
        assertEquals(KeyboardLanguage.CHINESE, keys.keyboardView.getInputMode());

        host.click(R.id.keyboards);
        // Items 3 and 4 open other panels, handwriting and symbols, instead of switching keyboard
        // layouts.
        tapItem(PanelType.Keyboards, 3);
        assertTrue(ImeUiController.getPanelView(PanelType.HandWriting).isShown());
        host.click(R.id.keyboards);
        tapItem(PanelType.Keyboards, 4);
        assertTrue(ImeUiController.getPanelView(PanelType.Symbols).isShown());
    }
}
