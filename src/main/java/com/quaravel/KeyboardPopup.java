/*
 * A PopupWindow subclass holding a static map keyed by KeyboardType.
 */
package com.quaravel;

import android.widget.PopupWindow;

import java.util.EnumMap;

public class KeyboardPopup extends PopupWindow {

    private static EnumMap typeMap =  new EnumMap(KeyboardType.class);
}
