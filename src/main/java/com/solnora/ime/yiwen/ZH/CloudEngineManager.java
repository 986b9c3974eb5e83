/*
 * Creates one shared manager on first use and loads the cloud account configuration. Only when
 * that succeeds does it start the HCI helper and then the pinyin keyboard engine, in that order.
 * It stops at the first nonzero error code and logs it. Callers reach the keyboard engine through
 * kbEngine. If the account fails to load, a short toast is shown instead and neither engine is
 * initialised.
 */
package com.solnora.ime.yiwen.ZH;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.quaravel.cloud.CloudConfig;
import com.quaravel.cloud.HciHelper;

public class CloudEngineManager {
    public static CloudEngineManager instance;
    public PinyinKbEngine kbEngine;
    private static final String TAG = CloudEngineManager.class.getSimpleName();
    private CloudConfig cloudAccount;
    Context context;
    private HciHelper hciHelper;

    static {
        instance = null;
    }

    /**
     * Not synchronised. On the first call the instance is stored before init runs, and it takes
     * its context from the OpenWnnZHCN instance.
     */
    public static CloudEngineManager getInstance() {
        if (instance == null) {
            instance = new CloudEngineManager();
            CloudEngineManager.instance.init(OpenWnnZHCN.getInstance().getContext());
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.cloudAccount = CloudConfig.getInstance();
        if (this.cloudAccount.init(context)) {
            this.hciHelper = HciHelper.getInstance();
            this.kbEngine = PinyinKbEngine.getInstance();
            int result = this.hciHelper.init(context);
            if (result != 0) {
                Log.e(TAG, "hci init error, error code = " + result);
                return;
            } else {
                result = this.kbEngine.init(context);
                if (result != 0) {
                    Log.e(TAG, "kb init error " + result);
                    return;
                }
                return;
            }
        }
        Toast.makeText(context, "\u52a0\u8f7d\u7075\u4e91\u8d26\u53f7\u5931\u8d25\uff01", 0).show();
    }
}
