package com.dalravik.recorder.util;

import android.util.Log;

/** Debug log of the recorder. */
public class RecordLog {
    /**
     * Writes at debug level under the caller's tag.
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
