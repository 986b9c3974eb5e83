/*
 * Maps each lowercase pinyin initial to its capitalized form. In the two-letter initials zh, ch
 * and sh, only the first letter is raised. Lookups are case-sensitive, so only lowercase keys such
 * as "zh" match.
 */
package com.solnora.ime.yiwen.ZH;

import java.util.HashMap;

/** Maps the valid pinyin initials to their capitalized form.
 *
 */

class InitialCapitalsMap extends HashMap {
    InitialCapitalsMap() {
        // Add the valid initials
        put("b", "B");
        put("p", "P");
        put("m", "M");
        put("f", "F");
        put("d", "D");
        put("t", "T");
        put("n", "N");
        put("l", "L");
        put("g", "G");
        put("k", "K");
        put("h", "H");
        put("j", "J");
        put("q", "Q");
        put("x", "X");
        // Example: "zh" maps to "Zh", not "ZH".
        put("zh", "Zh");
        put("ch", "Ch");
        put("sh", "Sh");
        put("r", "R");
        put("z", "Z");
        put("c", "C");
        put("s", "S");
        put("y", "Y");
        put("w", "W");
    }
}
