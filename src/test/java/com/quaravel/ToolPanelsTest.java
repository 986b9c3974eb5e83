/*
 * Tests the symbols and smiley panels, and the asset loaders behind them, through an ImeHost with
 * a multi-line text field, so the return button inserts a line break. The choreographer is paused
 * with a 16 ms frame delay. Every step idles the main looper 3 s past the requested time, so grid
 * scrolls and delayed callbacks finish before each assertion. Panel state is read through the
 * static grids, adapter and emoji lists of ToolPanels; the emoji test fills those lists by calling
 * getEmojiIcons first.
 */
package com.quaravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.solnora.ime.yiwen.ImeHost;
import com.solnora.ime.yiwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ToolPanelsTest {
    /**
     * Built from code point U+1F600. It is the text expected from tapping the first emoji, and the
     * character paired with drawable a_1f600.
     */
    private static final String GRIN = new String(Character.toChars(0x1F600));
    private ImeHost host;

    @Before
    public void start() {
        // Frames run only as the clock moves, so the grids' smooth scrolling can finish.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        run(0);
    }

    private static void run(long ms) {
        // Every wait adds 3000 ms, so even run(0) lets 3 s of posted work and frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms + 3000));
    }

    private void click(int id) {
        host.inputView.findViewById(id).performClick();
        run(0);
    }

    private static void tap(GridView grid, int index, int id) {
        grid.getAdapter().getView(index, null, grid).findViewById(id).performClick();
        run(0);
    }

    /** The first item whose row shows (a row just scrolled off still counts as visible). */
    private static int top(GridView grid) {
        int i = 0;
        // Skips children whose bottom edge is at or above the grid's top. Each child is one item,
        // so a fully scrolled-off row of 6 columns skips 6 children. A row whose bottom is 1 px
        // below the top counts.
        while (grid.getChildAt(i).getBottom() <= 0) {
            i++;
        }
        return grid.getFirstVisiblePosition() + i;
    }

    private static void touch(View view, int action) {
        // The event has down time and event time 0, lies at point (1, 1) and carries no meta
        // state; only the action varies between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void symbolsPanel() {
        click(R.id.symbols);
        GridView grid = ToolPanels.symbolsGrid;
        assertTrue(grid.isShown());
        tap(grid, 0, R.id.text);
        tap(grid, 1, R.id.text);
        tap(grid, 2, R.id.text);
        assertEquals("!@#", host.text());

        int last = grid.getLastVisiblePosition();
        click(R.id.sym_btn_pgdn); // the last visible row moves to the top
        // Suppose there are 5 columns and the last visible item is 23. Its row starts at 23 - 23 %
        // 5 = 20, so after page down item 20 must be on top.
        assertEquals(last - last % grid.getNumColumns(), top(grid));
        click(R.id.sym_btn_pgup);
        assertEquals(0, top(grid));

        click(R.id.sym_btn_full);
        tap(grid, 0, R.id.text);
        // In full-width mode item 0 inserts "！". Toggling back restores the half-width label "!".
        assertEquals("!@#！", host.text());
        click(R.id.sym_btn_full);
        assertEquals("!", ToolPanels.symbolAdapter.labels.get(0));

        View del = host.inputView.findViewById(R.id.sym_btn_del);
        // The button is held for 11 × 50 = 550 ms. The repeats at 400 ms and 500 ms delete two
        // characters, taking "!@#！" to "!@".
        touch(del, MotionEvent.ACTION_DOWN); // held: 400 ms, then every 100 ms
        for (int i = 0; i < 11; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        touch(del, MotionEvent.ACTION_CANCEL);
        run(0);
        assertEquals("!@", host.text());
        click(R.id.sym_btn_del);
        // A click deletes one more character and return adds a line break: "!@" becomes "!", then
        // "!\n".
        click(R.id.sym_btn_ret);
        assertEquals("!\n", host.text());
    }

    @Test
    public void smileyPanel() {
        click(R.id.smiley);
        GridView emoji = ToolPanels.smileyGrid;
        assertTrue(emoji.isShown());
        tap(emoji, 0, R.id.image);
        assertEquals(GRIN, host.text());

        int last = emoji.getLastVisiblePosition();
        click(R.id.sml_btn_pgdn); // the last visible row moves to the top
        assertEquals(last - last % emoji.getNumColumns(), top(emoji));
        click(R.id.sml_btn_pgup);
        assertEquals(0, top(emoji));

        // The smiley button switches between the emoji grid and the yanwenzi grid. Pressing it a
        // second time brings the emoji grid back.
        click(R.id.sml_btn_smiley);
        assertFalse(emoji.isShown());
        assertTrue(ToolPanels.yanwenziGrid.isShown());
        tap(ToolPanels.yanwenziGrid, 0, R.id.text);
        assertEquals(GRIN + "(^_^)", host.text());
        // Delete removes only the final ")" of "(^_^)", so GRIN + "(^_^" is left before the line
        // break.
        click(R.id.sml_btn_del);
        click(R.id.sml_btn_ret);
        assertEquals(GRIN + "(^_^\n", host.text());
        click(R.id.sml_btn_smiley);
        assertTrue(emoji.isShown());
    }

    @Test
    public void assetsSplitOnTabsAndLineBreaks() {
        String[] half = ToolPanels.getSymbolList(host.ime, false);
        String[] full = ToolPanels.getSymbolList(host.ime, true);
        assertEquals(Arrays.asList("!", "@", "#"), Arrays.asList(half).subList(0, 3));
        // Index 53 lies several lines into the full-width asset, so the check covers UTF-8
        // decoding across line breaks.
        assertEquals("－", full[53]); // UTF-8, several lines in
        for (String s : ToolPanels.getYanwenziList(host.ime)) {
            // No yanwenzi entry is empty or holds a tab, LF or CR, so splitting discards empty
            // pieces and both line-ending styles.
            assertFalse(s.isEmpty() || s.contains("\t") || s.contains("\n") || s.contains("\r"));
        }
        // A missing asset gives null rather than an empty array.
        assertNull(ToolPanels.readAssetLines(host.ime, "missing.txt"));
    }

    @Test
    public void emojiCharComesFromTheDrawableName() {
        ToolPanels.getEmojiIcons();
        int i = ToolPanels.emojiChars.indexOf(GRIN);
        // The two lists are parallel: the same index pairs a drawable id with the character named
        // by its hex suffix, so a_1f64f pairs with U+1F64F.
        assertEquals(R.drawable.a_1f600, ToolPanels.emojiCodes.get(i));
        assertEquals(ToolPanels.emojiCodes.size(), ToolPanels.emojiChars.size());
        int j = ToolPanels.emojiCodes.indexOf(R.drawable.a_1f64f);
        assertEquals(new String(Character.toChars(0x1F64F)), ToolPanels.emojiChars.get(j));
    }

    @Test
    public void pagingStopsAtBothEnds() {
        click(R.id.symbols);
        GridView grid = ToolPanels.symbolsGrid;
        // Page up at the top leaves item 0 on top. Five page downs end with the last item visible,
        // with no scrolling past the end.
        click(R.id.sym_btn_pgup);
        assertEquals(0, top(grid));
        for (int i = 0; i < 5; i++) {
            click(R.id.sym_btn_pgdn);
        }
        assertEquals(grid.getCount() - 1, grid.getLastVisiblePosition());
    }
}
