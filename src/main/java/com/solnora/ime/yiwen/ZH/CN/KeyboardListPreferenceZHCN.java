package com.solnora.ime.yiwen.ZH.CN;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

/**
 * Lets the specific keyboard layout be changed at runtime.
 *
 */
public class KeyboardListPreferenceZHCN extends ListPreference {

    /**
     * Constructor
     *
     * @param context   The application context
     */
    public KeyboardListPreferenceZHCN(Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context   The application context
     * @param attrs     The attributes of the XML tag that is inflating the view.
     */
    public KeyboardListPreferenceZHCN(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handler when the dialog is closed
     *
     * @param positiveResult       true if the dialog is closed by the positive button
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // Only a positive close sends the command. super runs first, so the chosen value is
        // already stored when the engine handles it.
        if (positiveResult) {
            OpenWnnZHCN engine = OpenWnnZHCN.getInstance();
            Command command = new Command(-268435428);
            // Exceptions from the engine are dropped, so closing the dialog never fails on them.
            try {
                engine.onEvent(command);
            } catch (Exception e) {
            }
        }
    }
}
