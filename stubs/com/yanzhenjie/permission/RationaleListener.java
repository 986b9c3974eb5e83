// Stand-in for the AndPermission library's RationaleListener (com.yanzhenjie.permission), not the real thing.
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
