/*
 * Callback for iterating the engine's user dictionary that logs each item's word. When an item
 * arrives with a nonzero code, it logs the error and returns false instead of reading the item.
 */
package com.solnora.ime.yiwen.ZH;

import android.util.Log;

import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;
import com.velvalia.hcicloudsdk.common.kb.KbUdbIterateCallback;

class UdbItemLogCallback implements KbUdbIterateCallback {
    UdbItemLogCallback(PinyinKbEngine engine) {
        owner = engine;
    }

    final PinyinKbEngine owner;


    @Override
    public boolean onUdbIterateFinish(int code, KbUdbItemInfo item) {
        // The item is read only on code 0; returning true then reports that the item was handled.
        if (code != 0) {
            Log.e(PinyinKbEngine.TAG, (new StringBuilder()).append("KbUdbIterateCallback error, code = ").append(code).toString());
            return false;
        }
        KbRecogResultItem recogResult = item.getRecogResultItem();
        String word = recogResult.getResult();
        Log.i(PinyinKbEngine.TAG, (new StringBuilder()).append("udb_item: ").append(word).toString());
        return true;
    }
}
