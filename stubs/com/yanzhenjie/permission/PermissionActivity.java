// Stand-in for the AndPermission library (com.yanzhenjie.permission), not the real thing: the
// invisible Activity that asks Android for a permission on behalf of a service such as the IME.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.os.Bundle;

public class PermissionActivity extends Activity implements Rationale {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndPermission.pendingListener == null) {
            finish();
            return;
        }
        for (String permission : AndPermission.pendingPermissions) {
            if (shouldShowRequestPermissionRationale(permission) && AndPermission.pendingRationale != null) {
                AndPermission.pendingRationale.showRequestPermissionRationale(AndPermission.pendingCode, this);
                return;
            }
        }
        resume();
    }

    @Override
    public void resume() {
        requestPermissions(AndPermission.pendingPermissions, AndPermission.pendingCode);
    }

    @Override
    public void cancel() {
        AndPermission.finishPending();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.finishPending();
        finish();
    }
}
