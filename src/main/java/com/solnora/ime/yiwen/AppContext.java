package com.solnora.ime.yiwen;

import android.content.Context;
import android.inputmethodservice.InputMethodService;

/**
 * Base of the input method service: keeps the running instance so that views, dialogs and
 * dictionaries can reach a Context without one being handed to them.
 */
public abstract class AppContext extends InputMethodService {
    /**
     * Null until a subclass assigns it; OpenWnnZHCN sets it in onCreate.
     */
    protected static AppContext current = null;

    public static Context getContext() {
        return current;
    }
}
