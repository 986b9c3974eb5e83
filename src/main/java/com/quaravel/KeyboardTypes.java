/*
 * Holds string resource ids for five keyboard names and a static map keyed by KeyboardType, which
 * this class leaves empty.
 */
package com.quaravel;

import com.solnora.ime.yiwen.R;

import java.util.EnumMap;

public class KeyboardTypes {

    private static int[] labelIds = { R.string.uyghurqp_keyboard,
            R.string.uyghurjp_keyboard,
            R.string.uyghurbh_keyboard,
            R.string.pinyin_keyboard,
            R.string.keyboard_adjust
    };

    private static EnumMap typeMap =  new EnumMap(KeyboardType.class);
}
