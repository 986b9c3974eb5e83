/*
 * A preference dialog that, when confirmed, sends a clear-learning-dictionary command to the
 * shared Chinese input method instance and shows a toast. Cancelling does nothing.
 */
package com.solnora.ime.yiwen.ZH.CN;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.solnora.ime.yiwen.R;
import com.solnora.ime.yiwen.WordEntry;

public class ClearLearnDictionaryDialogPreferenceZHCN extends DialogPreference {

    protected Context mContext = null;

    public ClearLearnDictionaryDialogPreferenceZHCN(Context context) {
        this(context, null);
    }
    
    public ClearLearnDictionaryDialogPreferenceZHCN(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Kept for the toast in onDialogClosed, which uses its application context.
        mContext = context;
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Only a confirmed close sends the command; the toast follows the onEvent call.
        if (positiveResult) {
        	Command ev = new Command(0xF0000014, new WordEntry());
            OpenWnnZHCN.getInstance().onEvent(ev);
            Toast.makeText(mContext.getApplicationContext(), R.string.dialog_clear_learning_dictionary_done, Toast.LENGTH_LONG).show();
        }
    }
}
