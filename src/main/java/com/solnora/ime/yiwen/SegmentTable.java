/*
 * Holds input as three stacked levels of TextSpan lists, where each span at level 1 or 2 covers an
 * inclusive start..end range of indexes in the level below and carries the joined text of that
 * range. insertSegment and replaceRange end by calling updateLevel, which rebuilds, stretches or
 * merges the spans above the changed level, while adjustSegments removes entries and uses
 * removeSegments to shift later ranges. Each level has its own cursor, and setCursor derives the
 * other two from whichever one it is given.
 */
package com.solnora.ime.yiwen;

import java.util.ArrayList;

public class SegmentTable {
    /**
     * Index 0 is the lowest level; since spans above it hold indexes into the level below, every
     * change in entry count at one level must shift the ranges above it.
     */
    protected ArrayList[] segments = new ArrayList[3];

    /**
     * Insert position per level, clamped by setCursor to 0..size of that level.
     */
    protected int[] cursors = new int[3];

    public SegmentTable() {
        for (int i = 0; i < 3; i++) {
            segments[i] = new ArrayList();
            cursors[i] = 0;
        }
    }

    /**
     * Brings level+1 in line after startFlag entries were put at cursor in level in place of
     * endFlag old ones, then recurses until level 2. An empty upper level gets one span over the
     * whole level; a change past the last upper span stretches that span; otherwise the
     * overlapping spans merge into the first and later spans shift by startFlag - endFlag.
     * Example: [a,b] with ["a" 0..0] and ["a" 0..0] above, after b is inserted at 1, become ["ab"
     * 0..1] and ["ab" 0..0].
     */
    private void updateLevel(int level, int cursor, int startFlag, int endFlag) {
        if (level >= 2)
            return;

        ArrayList currentLevel = segments[level + 1];
        if (currentLevel.size() <= 0) {
            TextSpan currentSpan = new TextSpan(getLevelText(level), 0, segments[level].size() - 1);
            currentLevel.add(currentSpan);
            updateLevel(level + 1, 0, 1, 0);
            return;
        } else {
            // last index of the inserted entries and of the replaced entries
            int insertEnd = cursor + (startFlag == 0 ? 0 : startFlag - 1);
            int endCursor = cursor + (endFlag == 0 ? 0 : endFlag - 1);

            TextSpan topSpan = (TextSpan) currentLevel.get(currentLevel.size() - 1);
            if (topSpan.end >= cursor) {
                TextSpan currentSpan = topSpan;

                // fromNum and endNum become the first and last span to merge; fromNum is -1 when
                // the first span starts after cursor and reaches past endCursor, or when nothing
                // is replaced and it starts exactly at cursor.
                int fromNum = -1, endNum = -1, i;
                for (i = 0; i < currentLevel.size(); i++) {
                    currentSpan = (TextSpan) currentLevel.get(i);
                    if (currentSpan.start > cursor) {
                        if (currentSpan.end > endCursor) {
                            endNum = i;
                            break;
                        }

                        if (fromNum < 0)
                            fromNum = i;
                        endNum = i;

                    } else {
                        // A pure insertion right where span i starts joins span i - 1, so at i = 0
                        // a new front span is made instead.
                        if (endFlag == 0 && currentSpan.start == cursor) {
                            fromNum = i - 1;
                            endNum = i - 1;
                            break;
                        }

                        if (currentSpan.end >= endCursor) {
                            endNum = i;
                            fromNum = i;
                            break;
                        }

                        endNum = i;
                        fromNum = i;
                    }
                }

                int offset = startFlag - endFlag;
                if (fromNum >= 0) {
                    currentSpan = (TextSpan) currentLevel.get(fromNum);
                    int newEnd = currentSpan.end;
                    int start = fromNum + 1;

                    int j;
                    for (i = start; i <= endNum; i++) {
                        topSpan = (TextSpan) currentLevel.get(start);
                        if (newEnd < topSpan.end) {
                            newEnd = topSpan.end;
                        }
                        currentLevel.remove(start);
                    }
                    // A merged end short of the inserted range becomes insertEnd; otherwise it
                    // moves by offset, the net entry change below, like the spans after it.
                    currentSpan.end = (newEnd < insertEnd) ? insertEnd : newEnd + offset;
                    currentSpan.text = getTextRange(level, currentSpan.start, currentSpan.end);

                    for (j = start; j < currentLevel.size(); j++) {
                        topSpan = (TextSpan) currentLevel.get(j);
                        topSpan.start += offset;
                        topSpan.end += offset;
                    }

                    updateLevel(level + 1, fromNum, 1, endNum - fromNum + 1);
                } else {
                    // With no span to join, the inserted range gets its own front span and every
                    // later span shifts by offset.
                    topSpan = new TextSpan(getTextRange(level, cursor, insertEnd), cursor,
                            insertEnd);
                    currentLevel.add(0, topSpan);
                    for (i = 1; i < currentLevel.size(); i++) {
                        currentSpan = (TextSpan) currentLevel.get(i);
                        currentSpan.start += offset;
                        currentSpan.end += offset;
                    }
                    updateLevel(level + 1, 0, 1, 0);
                }
            } else {
                topSpan.end = insertEnd;
                topSpan.text = getTextRange(level, topSpan.start, topSpan.end);

                updateLevel(level + 1, currentLevel.size() - 1, 1, 1);
            }
        }
    }

    /**
     * Removes entries beginCursor..endCursor and moves later ranges back by offset, the count
     * removed one level below. Shifting comes first, while endCursor + 1 still indexes the first
     * following entry; with beginCursor one past endCursor nothing is removed but the shift still
     * happens.
     */
    private void removeSegments(int level, int beginCursor, int endCursor, int offset) {
        ArrayList currentLevel = segments[level];
        int i;
        if (offset != 0) {
            TextSpan currentSpan;
            for (i = endCursor + 1; i < currentLevel.size(); i++) {
                currentSpan = (TextSpan) currentLevel.get(i);
                currentSpan.start -= offset;
                currentSpan.end -= offset;
            }
        }

        for (i = beginCursor; i <= endCursor; i++) {
            currentLevel.remove(beginCursor);
        }
    }

    /**
     * Maps a cursor at level to an index at level+1: the span whose inclusive range holds it, or
     * the upper size when it lies past every span. Example: with one span 0..1, cursor 1 gives 0
     * and cursor 2 gives 1.
     */
    private int findSegmentIndex(int level, int cursor) {
        if (cursor == 0) {
            return 0;
        } else {
            ArrayList topLevel = segments[level + 1];
            for (int i = 0; i < topLevel.size(); i++) {
                TextSpan span = (TextSpan) topLevel.get(i);
                if (span.start <= cursor && cursor <= span.end)
                    return i;
            }
            return topLevel.size();
        }
    }

    /**
     * Backward removes the entry just before the cursor and forward the entry at it, both through
     * adjustSegments, then sets the cursor to that index; at either end nothing changes. Returns
     * the new level size. Example: [a,b], ["ab" 0..1], ["ab" 0..0] with cursor 2 moving back
     * become [a], ["a" 0..0], ["a" 0..0] with cursor 1.
     */
    public int moveCursor(int level, boolean next) {
        int cursor = cursors[level];
        ArrayList currentLevel = segments[level];

        if (next == false && cursor > 0) {
            adjustSegments(level, cursor - 1, cursor - 1);
            setCursor(level, cursor - 1);
        } else if (next == true && cursor < currentLevel.size()) {
            adjustSegments(level, cursor, cursor);
            setCursor(level, cursor);
        }

        return currentLevel.size();
    }

    /**
     * Negative i picks the last span; an index out of range or a bad level gives null instead of
     * throwing.
     */
    public TextSpan getSegment(int level, int i) {
        TextSpan retSpan = null;
        try {
            ArrayList currentLevel = segments[level];
            if (i < 0)
                i = currentLevel.size() - 1;
            if (i < currentLevel.size() && i >= 0) {
                retSpan = (TextSpan) currentLevel.get(i);
            }
        } catch (Exception e) {
        }
        return retSpan;
    }

    public String getLevelText(int level) {
        return getTextRange(level, 0, segments[level].size() - 1);
    }

    /**
     * Joins entry texts from..to inclusive, so an empty level or from greater than to gives an
     * empty string, while an index or level out of range gives null.
     */
    public String getTextRange(int level, int from, int to) {
        String retString = null;
        try {
            StringBuffer strBuffer = new StringBuffer();
            ArrayList currentLevel = segments[level];
            for (int i = from; i <= to; i++) {
                strBuffer.append(((TextSpan) currentLevel.get(i)).text);
            }
            retString = strBuffer.toString();
        } catch (Exception e) {
        }
        return retString;
    }

    public void clearAll() {
        for (int i = 0; i < 3; i++) {
            segments[i].clear();
            cursors[i] = 0;
        }
    }

    /**
     * Puts span into level to at its cursor, adds for each level up to level a one-entry span
     * pointing at the entry just added below, then lets updateLevel merge it into the levels above
     * level and realigns the cursors. Example: on an empty table, inserting "a" at level 0 gives
     * [a], ["a" 0..0], ["a" 0..0] with every cursor at 1.
     */
    public void insertSegment(int to, int level, TextSpan span) {
        // insert origin
        segments[to].add(cursors[to], span);
        cursors[to]++;

        // add level
        for (int i = to + 1; i <= level; i++) {
            TextSpan newSpan = new TextSpan(span.text, cursors[i - 1] - 1, cursors[i - 1] - 1);
            ArrayList currentLevel = segments[i];
            currentLevel.add(cursors[i], newSpan);
            cursors[i]++;

            // Spans after the new one point at lower entries that moved up by one, so their ranges
            // shift by one.
            for (int j = cursors[i]; j < currentLevel.size(); j++) {
                newSpan = (TextSpan) currentLevel.get(j);
                newSpan.start++;
                newSpan.end++;
            }
        }

        int cursor = cursors[level];
        updateLevel(level, cursor - 1, 1, 0);
        setCursor(level, cursor);
    }

    /**
     * Puts spans at the front in their given order and sets only this level's cursor to the last
     * one's index, -1 for an empty array; no level above is updated.
     */
    public void setLevelSegments(int level, TextSpan[] spans) {
        ArrayList currentLevel = segments[level];
        for (int i = spans.length - 1; i >= 0; i--) {
            currentLevel.add(0, spans[i]);
        }
        cursors[level] = 0 + spans.length - 1;
    }

    /**
     * Replaces the replaceNum entries just before the cursor and leaves the cursor after the new
     * ones; e.g. cursor 3, replaceNum 2 and one span replace indexes 1..2 and move the cursor to
     * 2.
     */
    public void replaceLevelSegments(int level, TextSpan[] spans, int replaceNum) {
        int cursor = cursors[level];
        replaceRange(level, spans, cursor - replaceNum, cursor - 1);
        setCursor(level, cursor + spans.length - replaceNum);
    }

    protected void replaceRange(int level, TextSpan[] spans, int fromNum, int endNum) {
        ArrayList currentLevel = segments[level];
        int i;
        // Out-of-range bounds fall back to the level size, i.e. appending; an out-of-range end
        // replaces nothing.
        if (fromNum < 0 || fromNum > currentLevel.size()) {
            fromNum = currentLevel.size();
        }

        if (endNum < 0 || endNum > currentLevel.size()) {
            endNum = fromNum - 1;
        }
        for (i = fromNum; i <= endNum; i++) {
            currentLevel.remove(fromNum);
        }
        for (i = spans.length - 1; i >= 0; i--) {
            currentLevel.add(fromNum, spans[i]);
        }
        updateLevel(level, fromNum, spans.length, endNum - fromNum + 1);
    }

    /**
     * Going up, findSegmentIndex picks the span holding the cursor; going down, the cursor becomes
     * one past the end of the span before it. Returns the clamped value. Example: with [a,b],
     * ["ab" 0..1], ["ab" 0..0], setCursor(2, 1) gives cursors 2, 1, 1 for levels 0, 1, 2.
     */
    public int setCursor(int level, int cursor) {
        if (cursor > segments[level].size()) {
            cursor = segments[level].size();
        }
        if (cursor < 0) {
            cursor = 0;
        }

        if(level == 0){
            cursors[0] = cursor;
            cursors[1] = findSegmentIndex(0, cursor);
            cursors[2] = findSegmentIndex(1, cursors[1]);
        }else if(level == 1){
            cursors[2] = findSegmentIndex(1, cursor);
            cursors[1] = cursor;
            cursors[0] =  cursor > 0 ? ((TextSpan) segments[1].get(cursor - 1)).end + 1 : 0;
        }else{
            cursors[2] = cursor;
            cursors[1] =  cursor > 0 ? ((TextSpan) segments[2].get(cursor - 1)).end + 1 : 0;
            cursors[0] =  cursors[1] > 0 ? ((TextSpan) segments[1].get(cursors[1] - 1)).end + 1 : 0;
        }
        return cursor;
    }

    /**
     * Returns the level's own list, not a copy, so edits through it skip the cursors and upper
     * spans; a bad level gives null.
     */
    public ArrayList getLevelList(int level) {
        ArrayList currentLevel = null;
        try {
            currentLevel = segments[level];
        } catch (Exception e) {

        }
        return currentLevel;
    }

    /**
     * Removes entries topBegin..topEnd of level with all they cover below, taking lower ranges
     * from span bounds and shifting later spans by the count removed one level down. At the first
     * upper level without a known range, overlapping spans that cover exactly the removed range
     * are dropped as well; otherwise the first is kept with a shorter end through replaceRange,
     * which lets updateLevel fix the rest, and the loop stops.
     */
    public void adjustSegments(int level, int topBegin, int topEnd) {
        int[] upBegin = {
                -1, -1, -1
        }, upEnd = {
                -1, -1, -1
        };
        TextSpan newTextSpan, downSpan;
        ArrayList topLevel = segments[2];
        ArrayList midLevel = segments[1];

        if (level == 2) {
            upBegin[2] = topBegin;
            upEnd[2] = topEnd;
            upBegin[1] = ((TextSpan) topLevel.get(topBegin)).start;
            upEnd[1] = ((TextSpan) topLevel.get(topEnd)).end;
            upBegin[0] = ((TextSpan) midLevel.get(upBegin[1])).start;
            upEnd[0] = ((TextSpan) midLevel.get(upEnd[1])).end;
        } else if (level == 1) {
            upBegin[1] = topBegin;
            upEnd[1] = topEnd;
            upBegin[0] = ((TextSpan) midLevel.get(topBegin)).start;
            upEnd[0] = ((TextSpan) midLevel.get(topEnd)).end;
        } else {
            upBegin[0] = topBegin;
            upEnd[0] = topEnd;
        }

        int replacedNum = topEnd - topBegin + 1;
        int downIndex, upIndex;
        for (upIndex = 0; upIndex < 3; upIndex++) {
            if (upBegin[upIndex] < 0) {
                int downBegin = -1, downEnd = -1;

                downIndex = 0;
                ArrayList currentLevel = segments[upIndex];
                while (downIndex < currentLevel.size()) {
                    downSpan = (TextSpan) currentLevel.get(downIndex);
                    if (downSpan.start >= upBegin[upIndex - 1] && downSpan.start <= upEnd[upIndex - 1]
                            || downSpan.end >= upBegin[upIndex - 1]
                            && downSpan.end <= upEnd[upIndex - 1]) {
                        if (upBegin[upIndex] < 0) {
                            upBegin[upIndex] = downIndex;
                            downBegin = downSpan.start;
                        }
                        upEnd[upIndex] = downIndex;
                        downEnd = downSpan.end;
                        downIndex++;
                    } else if (downSpan.start <= upBegin[upIndex - 1]
                            && downSpan.end >= upEnd[upIndex - 1]) {
                        downBegin = downSpan.start;
                        downEnd = downSpan.end;
                        upBegin[upIndex] = downIndex;
                        upEnd[upIndex] = downIndex;
                        break;
                    } else if (downSpan.start > upEnd[upIndex - 1]) {
                        break;
                    } else
                        downIndex++;
                }
                if (downBegin == upBegin[upIndex - 1] && downEnd == upEnd[upIndex - 1]) {
                    removeSegments(upIndex, upBegin[upIndex], upEnd[upIndex], replacedNum);
                } else {
                    removeSegments(upIndex, upBegin[upIndex] + 1, upEnd[upIndex], replacedNum);
                    // The kept span ends replacedNum earlier since that many lower entries are
                    // gone, e.g. "ab" 0..1 becomes "a" 0..0 once b is removed.
                    newTextSpan = new TextSpan(getLevelText(upIndex - 1), downBegin,
                            downEnd - replacedNum);
                    replaceRange(upIndex, new TextSpan[] {
                        newTextSpan
                    }, upBegin[upIndex], upBegin[upIndex]);
                    break;
                }
            } else {
                removeSegments(upIndex, upBegin[upIndex], upEnd[upIndex], replacedNum);
            }
            replacedNum = upEnd[upIndex] - upBegin[upIndex] + 1;
        }
    }

    public int getCursor(int level) {
        return cursors[level];
    }

    public int moveCursorBy(int level, int move) {
        return setCursor(level, cursors[level] + move);
    }

    public int getLevelSize(int level) {
        return segments[level].size();
    }

    public void clearLevel(int level) {
        segments[level].clear();
        cursors[level] = 0;
    }
}
