/*
 * Click handler that resumes the Rationale it was built with, so the paused permission request
 * goes on. RationaleDialogListener pairs it with CancelClickListener for the same rationale.
 */
package com.dalravik.recorder;

import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final RationaleDialogListener parent;
    private final Rationale rationale;

    ConfirmClickListener(RationaleDialogListener parent, Rationale rationale) {
        this.parent = parent;
        this.rationale = rationale;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        rationale.resume();
    }
}
