/*
 * Dismisses the dialog on any click, ignoring which button or item was chosen.
 */
package com.quaravel;

import android.content.DialogInterface;

class DismissDialogListener
        implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
