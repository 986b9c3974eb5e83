/*
 * Handles the outcome of a permission request. For request code 100, success starts recording on
 * the host, and failure shows a toast and reports error code 3.
 */
package com.dalravik.recorder;

import android.app.Activity;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

class RecordPermissionListener implements PermissionListener {

    final Recorder host;

    RecordPermissionListener(Recorder recorder) {
        this.host = recorder;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        if (requestCode == 100) {
            host.startRecording();
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        if (requestCode == 100) {
            Toast.makeText(host.context, "没有录音和文件读取权限，", Toast.LENGTH_SHORT).show();
            // run() is called directly, so the error callback fires on the current thread.
            new NotifyErrorTask(host, 3).run();
        }
        // This check runs for any request code. The cast requires host.context to be an Activity.
        if (AndPermission.hasAlwaysDeniedPermission(host.context, deniedPermissions)) {
            AndPermission.defaultSettingDialog(((Activity) host.context), 300).show();
        }
    }
}
