/*
 * Lazily builds one shared object that loads account info, then initializes a system helper and,
 * only when that returns 0, a keyboard helper, using the application context from OpenWnnZHCN.
 * Failures are reported by toast or log and are never thrown. Teardown releases the two helpers in
 * reverse order.
 */
package com.solnora.ime.yiwen.ZH;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.quaravel.sys.AccountInfo;
import com.quaravel.sys.HciCloudSysHelper;

public class HciCloudKbActivity {
    Context mctx;
    private HciCloudSysHelper mHciCloudSysHelper;
    public HciCloudKbHelper mHciCloudKbHelper;
    private AccountInfo mAccountInfo;
    public static HciCloudKbActivity instance = null;

    /**
     * The first call constructs the instance and runs onCreate once. Later calls return that same
     * instance, even if initialization failed.
     */
    public static HciCloudKbActivity getInstance() {

        if (instance == null) {
            instance = new HciCloudKbActivity();
            OpenWnnZHCN.getInstance();
            instance.onCreate(OpenWnnZHCN.getAppContext());
        }
        return instance;
    }

    private static final String TAG = HciCloudKbActivity.class.getSimpleName();

    public void onCreate(Context ctx) {
        mctx = ctx;
        mAccountInfo = AccountInfo.getInstance();
        boolean loadResult = mAccountInfo.loadAccountInfo(ctx);
        if (!loadResult) {
            Toast.makeText(ctx, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
        } else {
            mHciCloudSysHelper = HciCloudSysHelper.getInstance();
            mHciCloudKbHelper = HciCloudKbHelper.getInstance();
            int sysInitResult = mHciCloudSysHelper.init(ctx);
            // A nonzero code means failure, so keyboard init is skipped.
            if (sysInitResult != 0) {
                Log.e(TAG, "hci init error, error code = " + sysInitResult);
            } else {
                int kbInitResult = mHciCloudKbHelper.init(ctx);
                if (kbInitResult != 0) {
                    Log.e(TAG, "kb init error " + kbInitResult);
                }
            }
        }
    }


    /**
     * Releases the keyboard helper before the system helper, the reverse of init order.
     */
    protected void onDestroy() {
        mHciCloudKbHelper.release();
        mHciCloudSysHelper.release();
    }
}
