/*
 * Click handler that cancels the Rationale it was built with. RationaleDialogListener attaches it
 * next to a ConfirmClickListener, so a click here stops the pending permission request.
 */
package com.dalravik.recorder;

import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RationaleDialogListener parent;
    private final Rationale rationale;

    CancelClickListener(RationaleDialogListener parent, Rationale rationale) {
        this.parent = parent;
        this.rationale = rationale;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        rationale.cancel();
    }
}
