package com.solnora.ime.yiwen.ZH;

import android.content.SharedPreferences;

import com.solnora.ime.yiwen.CandidateConverter;
import com.solnora.ime.yiwen.SegmentTable;
import com.solnora.ime.yiwen.TextSpan;

import java.util.HashMap;

/**
 * Joins the last raw segments (up to three) and, when the joined text
 * is found in one of two lookup tables, replaces those segments by the
 * mapped text.
 */
public class PinyinCandidateConverter implements CandidateConverter {
    private static final HashMap primaryMap = new PrimaryCharMap();

    private static final HashMap secondaryMap = new SecondaryCharMap();

    @Override
    public boolean convert(SegmentTable segments) {
        return convertWithMap(segments, 0);
    }
    
    /**
     * An index of 0 selects primaryMap and any other value selects secondaryMap. Returns true
     * after replacing up to three level-1 segments that end just before the cursor.
     */
    public boolean convertWithMap(SegmentTable segments, int index) {
        final int cursor = segments.getCursor(1);
        // With no segment before the cursor there is nothing to join.
        if (cursor <= 0) {
            return false;
        }
        TextSpan[] ts = new TextSpan[3];

        // We look by building up context and working backwards.

        ts[2] = segments.getSegment(1,
                cursor-1);
        // The slots in ts are filled from the right. A cursor of 1 gives startLevel 2, a cursor of
        // 2 gives 1, and a cursor of 3 or more gives 0.
        int startLevel = 0;
        if (cursor >= 2) {
            ts[1] = segments.getSegment(1,
                    cursor-2);
            if(cursor >= 3) {
                startLevel = 0;
                ts[0] = segments.getSegment(1,
                        cursor-3);
            } else {
                startLevel = 1;
            }
        } else {
            startLevel = 2;
        }
        
        StringBuffer sb = new StringBuffer();
        
        /*
         * We look up longer texts first and progress to shorter texts later.
         * Every looked-up text ends with the last segment.
         */
        for(int i=startLevel; i<3; i++) { // beginning (longest to check)
            for(int j = i; j<3; j++) {
                sb.append(ts[j].text);
            }
            String s;
            // Keys are the joined text in lowercase, so the map keys must be lowercase.
            if (index==0) {
            	s = (String)primaryMap.get(sb.toString().toLowerCase());
            } else {
            	s = (String)secondaryMap.get(sb.toString().toLowerCase());
            }
            if(s != null) {
            	// A one-char result spans the whole joined range. A longer result is split: for
            	// joined span 4..7, "abc" gives "ab" at 4..6 and "c" at 7..7.
            	if (s.length() == 1) {
            		TextSpan[] t = new TextSpan[1];                	
            		t[0] = new TextSpan(s,
            				ts[i].start, ts[2].end);
            		// 3-i is the number of joined segments being replaced.
            		segments.replaceLevelSegments(1,
            				t, 3-i);
            	} else {
	            	TextSpan[] t = new TextSpan[2];
	                t[0] = new TextSpan(s.substring(0, s.length()-1),
	                        ts[i].start, ts[2].end - 1);
	                t[1] = new TextSpan(s.substring(s.length()-1),
	                        ts[2].end, ts[2].end);
	                segments.replaceLevelSegments(1,
	                        t, 3-i);
            	}
                return true;
            } else {
            	// Clear the text and try again with one segment fewer.
            	sb.delete(0, sb.length());
            }
        }
        return false;
    }

	@Override
	public void applyPreferences(SharedPreferences prefs) {
	} 
}
