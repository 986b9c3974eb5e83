/*
 * Tests the user dictionary list and edit activities against a running input service: adding,
 * editing, deleting and clearing words, paging, failure messages, and a word that survives an
 * engine restart. Each test resets the engine singleton and starts a new service. The helpers that
 * read list need open to have run first. editor consumes the list's next started intent, so each
 * call needs a fresh launch.
 */
package com.solnora.ime.yiwen.ZH.CN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.ImeHost;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.WordEntry;
import com.solnora.ime.yiwen.ZH.CloudEngineManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserDictionaryToolsTest {
    private OpenWnnZHCN ime;
    /**
     * Set by open and null until then, so any helper that uses it or list must come after open.
     */
    private ActivityController<UserDictionaryToolsListZHCN> controller;
    private UserDictionaryToolsListZHCN list;

    @Before
    public void startService() {
        // A new process: the keyboard engine starts on this test's data path.
        CloudEngineManager.instance = null;
        ime = Robolectric.setupService(OpenWnnZHCN.class);
    }

    /** Job 15: add two words, see them listed with the count, edit one, delete one, clear all. */
    @Test
    public void addEditDeleteAndClearWords() {
        open();
        // The count shows the stored words over 100; the paging test shows the left number can go
        // past 100.
        assertEquals("0/100", count());
        edit(0, "你好", "nihao");
        edit(0, "中国", "zhongguo");
        assertEquals("2/100", count());
        assertEquals("nihao", cell(1));
        // Rows are ordered by reading, so nihao is row 1 and zhongguo row 2. Reading cells have
        // ids 1, 2, … and word cells 101, 102, …, so 102 is the second row's word.
        assertEquals("中国", cell(102));

        list.findViewById(102).requestFocus();
        // Editing the focused second row replaces 中国/zhongguo; zhongwen still sorts after nihao,
        // so it stays in row 2.
        edit(1, "中文", "zhongwen");
        assertEquals("zhongwen", cell(2));
        assertEquals("中文", cell(102));

        list.findViewById(1).requestFocus();
        menu(2);
        assertEquals("Word deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("1/100", count());
        // Deleting the focused row 1 (nihao) moves zhongwen up to row 1.
        assertEquals("zhongwen", cell(1));

        menu(3);
        assertEquals("User dictionary cleared", ShadowToast.getTextOfLatestToast());
        assertEquals("0/100", count());
        assertEquals(0, body().getChildCount());
    }

    @Test
    public void deleteRefusedByTheStoreShowsFailure() {
        add("你好", "nihao");
        open();
        // This command leaves nothing listed, as clearCommandsClearOnlyTheirDictionary shows, so
        // it removes the word behind the open screen and deleting the shown row must fail.
        ime.onEvent(new Command(-268435437, new WordEntry()));
        list.findViewById(101).requestFocus();
        menu(2);
        assertEquals("Could not delete the word", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesHoldHundredWordsOrderedByReading() {
        for (int i = 100; i >= 0; i--) {
            // Adds 101 words in reverse, with readings w100 down to w000; %03d pads them so they
            // sort as text, e.g. "w007" before "w010".
            add("字" + i, String.format("w%03d", i));
        }
        add("大", "Zz");
        open();
        assertEquals("102/100", count());
        assertEquals("Zz", cell(1));
        // Upper-case "Zz" sorts ahead of the lower-case readings, so page 1 holds Zz and w000 to
        // w098, 100 rows in all.
        assertEquals("w000", cell(2));
        assertEquals(100, body().getChildCount());
        list.findViewById(R.id.user_dictionary_tools_list_next).performClick();
        assertEquals(2, body().getChildCount());
        // Page 2 holds the remaining 2 words, w099 and w100.
        assertEquals("w100", cell(2));
        list.findViewById(R.id.user_dictionary_tools_list_next).performClick();
        // Next on the last page stays there, just as prev on the first page does below.
        assertEquals("w099", cell(1));
        list.findViewById(R.id.user_dictionary_tools_list_prev).performClick();
        assertEquals("Zz", cell(1));
        list.findViewById(R.id.user_dictionary_tools_list_prev).performClick();
        assertEquals("Zz", cell(1));
    }

    @Test
    public void clearCommandsClearOnlyTheirDictionary() {
        add("你好", "nihao");
        assertTrue(ime.onEvent(new Command(-268435436, new WordEntry())));
        assertEquals(1, listed().length);
        assertTrue(ime.onEvent(new Command(-268435437, new WordEntry())));
        // The first command leaves the user word listed and the second removes it; both report
        // true.
        assertEquals(0, listed().length);
    }

    @Test
    public void savingAStoredWordShowsFailureAndReenablesButtons() {
        add("你好", "nihao");
        open();
        menu(0);
        UserDictionaryToolsEditZHCN editor = editor();
        fill(editor, "你好", "nihao");
        // Saving a word already stored disables the add button while the failure dialog is up.
        assertFalse(editor.findViewById(R.id.user_dictionary_add_word_button).isEnabled());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Could not save the word", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Dismissing the dialog re-enables the button, and the editor stays open for another try.
        assertTrue(editor.findViewById(R.id.user_dictionary_add_word_button).isEnabled());
        assertFalse(editor.isFinishing());
    }

    /** A refused edit or an empty field keeps the edited word; the engine offers it after a restart. */
    @Test
    public void refusedEditKeepsTheWordAndTheEngineOffersItAfterARestart() {
        add("你好", "nihao");
        add("乌鲁木齐", "wulumuqi");
        open();
        // Readings sort nihao before wulumuqi, so word cell 102 is 乌鲁木齐.
        list.findViewById(102).requestFocus();
        menu(1);
        UserDictionaryToolsEditZHCN editor = editor();
        fill(editor, "你好", "nihao");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the refused 你好, an empty reading is refused as well, with the same failure
        // message.
        fill(editor, "乌鲁木齐", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Could not save the word", shadowOf(dialog).getMessage());
        editor.findViewById(R.id.user_dictionary_cancel_button).performClick();
        controller.pause().resume();
        assertEquals("2/100", count());
        // After pause and resume, both words are still listed and row 2 is unchanged.
        assertEquals("乌鲁木齐", cell(102));

        // The keyboard engine starts again, as in a new process.
        CloudEngineManager.instance = null;
        ImeHost host = new ImeHost();
        // PinyinInputTest follows -114 with a Chinese-mode check; the new engine must then offer
        // the stored word first for its reading.
        host.press(-114);
        host.type("wulumuqi");
        assertEquals("乌鲁木齐", host.ime.candidatesViewManager.getWords().get(0));
    }

    private void add(String word, String code) {
        assertTrue(ime.onEvent(new Command(-268435434, new WordEntry(word, code))));
    }

    private WordEntry[] listed() {
        Command command = new Command(-268435435, new WordEntry());
        ime.onEvent(command);
        return (WordEntry[]) command.data;
    }

    private void open() {
        controller = Robolectric.buildActivity(UserDictionaryToolsListZHCN.class).setup();
        list = controller.get();
    }

    /** Picks add (0) or edit (1) from the menu, saves the word in the edit screen and returns. */
    private void edit(int item, String word, String code) {
        menu(item);
        UserDictionaryToolsEditZHCN editor = editor();
        fill(editor, word, code);
        // A successful save finishes the edit screen; pausing and resuming the list then shows the
        // change.
        assertTrue(editor.isFinishing());
        controller.pause().resume();
    }

    private UserDictionaryToolsEditZHCN editor() {
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(UserDictionaryToolsEditZHCN.class.getName(), intent.getComponent().getClassName());
        // Takes the list's next started intent, which must be for the edit screen, and runs that
        // screen through setup.
        return Robolectric.buildActivity(UserDictionaryToolsEditZHCN.class, intent).setup().get();
    }

    private static void fill(UserDictionaryToolsEditZHCN editor, String word, String code) {
        ((EditText) editor.findViewById(R.id.user_dictionary_add_word_text)).setText(word);
        ((EditText) editor.findViewById(R.id.user_dictionary_add_word_reading)).setText(code);
        editor.findViewById(R.id.user_dictionary_add_word_button).performClick();
        // Idling the main looper lets work posted by the click, such as a failure dialog, run
        // before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** Picks a menu item; delete (2) and clear (3) are confirmed in their dialog. */
    private void menu(int item) {
        shadowOf(list).clickMenuItem(item);
        // Items 2 and above open a confirmation dialog, whose positive button is pressed.
        if (item >= 2) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private ViewGroup body() {
        return (ViewGroup) list.findViewById(R.id.user_dictionary_tools_list_body);
    }

    private String cell(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private String count() {
        return ((TextView) list.findViewById(R.id.user_dictionary_tools_list_title_words_count)).getText().toString();
    }
}
