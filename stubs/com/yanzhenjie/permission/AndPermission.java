// Stand-in for the AndPermission library (com.yanzhenjie.permission), not the real thing: a small
// replacement over Android's own checkSelfPermission / requestPermissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    /** The request waiting for PermissionActivity, which asks the user on behalf of a non-Activity context. */
    static Context pendingContext;
    static int pendingCode;
    static String[] pendingPermissions;
    static RationaleListener pendingRationale;
    static PermissionListener pendingListener;

    private AndPermission() {
    }

    /** Reports success at once when every permission is held; otherwise asks the user through PermissionActivity. */
    public static void request(Context context, int requestCode, RationaleListener rationale,
                               PermissionListener listener, String... permissions) {
        if (denied(context, permissions).isEmpty()) {
            listener.onSucceed(requestCode, Arrays.asList(permissions));
            return;
        }
        pendingContext = context;
        pendingCode = requestCode;
        pendingPermissions = permissions;
        pendingRationale = rationale;
        pendingListener = listener;
        context.startActivity(new Intent(context, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static List<String> denied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Delivers the outcome of the pending request, read back from the system's grant state. */
    static void finishPending() {
        List<String> denied = denied(pendingContext, pendingPermissions);
        PermissionListener listener = pendingListener;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onSucceed(pendingCode, Arrays.asList(pendingPermissions));
        } else {
            listener.onFailed(pendingCode, denied);
        }
    }

    /**
     * True when one of the permissions is denied and Android would no longer show its prompt.
     * Only an Activity can tell that, so any other context gets false.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && !((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /** The way to the app's system settings page, where a permission denied for good can be granted. */
    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    public static final class SettingDialog {
        private final Activity activity;
        private final int requestCode;

        SettingDialog(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        public void show() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
