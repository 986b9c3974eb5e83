/*
 * Reloads the owner's logo on each message and queues message 1 again after 30 seconds, so
 * refreshes repeat until stopRefresh removes it.
 */
package com.velvalia.hcicloudui.recorder;

import android.os.Handler;
import android.os.Message;

final class LogoRefreshHandler extends Handler {
    
	private AsrLogoView owner;

    LogoRefreshHandler(AsrLogoView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.loadLogo();

        this.sendEmptyMessageDelayed(1, 30000);
    }

}
