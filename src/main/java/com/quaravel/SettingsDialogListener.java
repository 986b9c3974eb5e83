/*
 * Applies a choice from a settings dialog according to the SettingsItem it was built for. For the
 * default Uyghur and Chinese input methods, it stores the index in ImeUiController and saves it
 * through the IME settings. For the Uyghur keyboard, it stores the layout index and sends the IME
 * a separate command for each index. Every path closes the dialog, and any other item only closes
 * it.
 */
package com.quaravel;

import android.content.DialogInterface;

import com.solnora.ime.yiwen.Command;
import com.solnora.ime.yiwen.OpenWnnZHCN;

class SettingsDialogListener
	implements DialogInterface.OnClickListener
{
    private final SettingsItem setting;

    SettingsDialogListener(SettingsItem item)
    {
        this.setting = item;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        switch (setting)
        {
            case DefaultUyghurIM:
            {
            	ImeUiController.uyghurKeyboardIndex = which;
                OpenWnnZHCN.getInstance().getSettings().setUyghurIm(
                		ImeUiController.uyghurKeyboardIndex);
                break;
            }
	        case DefaultChineseIM:
	        {
	        	ImeUiController.chineseKeyboardIndex = which;
	            OpenWnnZHCN.getInstance().getSettings().setChineseIm(ImeUiController.chineseKeyboardIndex);
	            break;
	        }        
            case UyghurKeyboard:
            {
            	ImeUiController.uyghurLayoutIndex = which;
                // Indices 0 to 2 each send their own command and return after dismissing. Any
                // other index falls through to the shared dismiss below.
                switch (which)
                {
                    case 0:
                    {
                        OpenWnnZHCN.getInstance().onEvent(
                                new Command(-268435404));
                        dialog.dismiss();
                        return;
                    }

                    case 1:
                    {
                        OpenWnnZHCN.getInstance().onEvent(
                                new Command(-268435403));
                        dialog.dismiss();
                        return;
                    }

                    case 2:
                    {
                        OpenWnnZHCN.getInstance().onEvent(
                                new Command(-268435402));
                        dialog.dismiss();
                        return;
                    }
                }
                break;
            }
        }
        dialog.dismiss();
    }

}
