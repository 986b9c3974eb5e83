/*
 * Tests the pinyin engine directly: splitting letters into syllables, expanding T9 digits, paging
 * candidates through PinyinCandidateProvider, and replacing segments in a SegmentTable. Starting
 * the service first gives CloudEngineManager an engine. The helpers read that engine's syllables
 * and candidates lists after each recognize call.
 */
package com.solnora.ime.yiwen.ZH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.SegmentTable;
import com.solnora.ime.yiwen.TextSpan;
import com.solnora.ime.yiwen.WordEntry;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PinyinRulesTest {
    private PinyinKbEngine engine;

    @Before
    public void start() {
        Robolectric.setupService(OpenWnnZHCN.class);
        // The lists on this engine change with every recognize call, so each check reads them
        // right after its call.
        engine = CloudEngineManager.getInstance().kbEngine;
    }

    private String syllables() {
        StringBuilder sb = new StringBuilder();
        // Joins the syllables of the last recognize call with spaces, e.g. "zhong guo ren".
        for (Object s : engine.syllables) {
            sb.append(((KbSyllableResultItem) s).getSyllableResultItem()).append(' ');
        }
        return sb.toString().trim();
    }

    private KbRecogResultItem item(int i) {
        return (KbRecogResultItem) engine.candidates.get(i);
    }

    @Test
    public void inputIsSplitIntoSyllables() {
        assertTrue(engine.recognizePinyin("zhongguoren"));
        assertEquals("zhong guo ren", syllables());
        assertTrue(engine.recognizePinyin("xian"));
        assertEquals("xian", syllables());
        assertTrue(engine.recognizePinyin("xi'an"));
        // An apostrophe forces the split, so xi'an gives two syllables while xian stays one.
        assertEquals("xi an", syllables());
        assertEquals("xi'an", item(0).getSymbols());
        // initials stand for their syllables; the last items cover the leading one
        assertTrue(engine.recognizePinyin("zg"));
        assertEquals("zg", item(0).getSymbols());
        // For zg the first candidate covers both initials and the last covers only z.
        assertEquals("z", item(engine.candidates.size() - 1).getSymbols());
        assertTrue(engine.recognizePinyin("vvv"));
        // vvv is still accepted but yields no candidates.
        assertEquals(0, engine.candidates.size());
    }

    @Test
    public void t9DigitsExpandToSyllablesOneLetterPerKey() {
        assertTrue(engine.recognizeT9("94664"));
        String symbols = item(0).getSymbols();
        // The letters on each phone key, indexed by digit; 0 and 1 carry none.
        String[] letters = {"", "", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"};
        assertEquals(5, symbols.length());
        for (int i = 0; i < 5; i++) {
            // Each of the five symbols must be a letter from its digit's key: one of wxyz, then
            // ghi, mno, mno, ghi.
            assertTrue(symbols, letters["94664".charAt(i) - '0'].indexOf(symbols.charAt(i)) >= 0);
        }
        assertTrue(symbols, PinyinTables.isSyllable(syllables().split(" ")[0]));
        assertTrue(engine.recognizeT9("94'664"));
        // The apostrophe stays in the symbols at index 2, where it was typed.
        assertEquals("'", item(0).getSymbols().substring(2, 3));
    }

    @Test
    public void providerPagesThroughEveryCandidateOnceUpToItsCap() {
        PinyinCandidateProvider provider = new PinyinCandidateProvider(null);
        SegmentTable input = new SegmentTable();
        input.insertSegment(0, 1, new TextSpan("n"));
        int count = provider.addSegmentsRange(input, 0, 0);
        // The engine has more than 300 candidates for n. The loop below shows the provider hands
        // out exactly 300 distinct words, each with the engine's symbols for that position, and
        // then null.
        assertTrue(count > 300);
        HashSet<String> seen = new HashSet<String>();
        WordEntry first = provider.getSelectedWord();
        assertEquals("n", first.code);
        seen.add(first.word);
        for (int i = 1; i < 300; i++) {
            WordEntry w = provider.getSelectedWord();
            assertTrue(seen.add(w.word));
            assertEquals(item(i).getSymbols(), w.code);
        }
        assertNull(provider.getSelectedWord());
        // a new query starts again from its first candidate
        input.clearAll();
        input.insertSegment(0, 1, new TextSpan("ni"));
        assertTrue(provider.addSegmentsRange(input, 0, 0) > 0);
        assertEquals(item(0).getResult(), provider.getSelectedWord().word);
    }

    @Test
    public void replacedSegmentsStayCoveredByTheLevelAbove() {
        SegmentTable input = new SegmentTable();
        input.insertSegment(0, 1, new TextSpan("a"));
        input.insertSegment(0, 1, new TextSpan("b"));
        input.insertSegment(0, 1, new TextSpan("c"));
        // three entries, three spans above, become one entry under one span
        input.replaceLevelSegments(0, new TextSpan[] { new TextSpan("x") }, 3);
        assertEquals("x", input.getLevelText(1));
        // at the start nothing is replaced
        input.setCursor(0, 0);
        input.replaceLevelSegments(0, new TextSpan[] { new TextSpan("w") }, 0);
        assertEquals("wx", input.getLevelText(1));
    }
}
