/*
 * Saves the picked number-keyboard index in ImeUiController and in the IME's stored settings,
 * sends the IME a fixed command event, then closes the dialog.
 */
package com.quaravel;

import android.content.DialogInterface;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class ImeChoiceListener
        implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
    	ImeUiController.numberKeyboardIndex = which;    	
        OpenWnnZHCN.getInstance().getSettings().setKeyNumber(
        		ImeUiController.numberKeyboardIndex);
        OpenWnnZHCN.getInstance().onEvent(
                new Command(-268435405));
        dialog.dismiss();
    }
}
