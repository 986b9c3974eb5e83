/*
 * Answers AndPermission's request to show a rationale by passing the host's context into a chain
 * of calls. That chain sets two texts and attaches a confirm listener and a cancel listener.
 */
package com.dalravik.recorder;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

class RationaleDialogListener implements RationaleListener {

    final Recorder host;

    RationaleDialogListener(Recorder recorder) {
        this.host = recorder;
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
        // Both listeners share one rationale, so a click either resumes or cancels that single
        // pending request.
        com.yanzhenjie.a.a_2.a(host.context)
                .a("\u63d0\u9192")
                .b("\u9700\u8981\u5f55\u97f3\u548c\u8bfb\u53d6\u6587\u4ef6\u76f8\u5173\u6743\u9650\uFF1F")
                .a("\u786e\u5b9a", new ConfirmClickListener(this, rationale))
                .b("\u62d2\u7edd", new CancelClickListener(this, rationale))
                .a().a();
    }
}
