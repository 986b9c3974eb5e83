/*
 * Runnable that passes a state code unchanged to the host's onRecordState callback. It does
 * nothing without a callback.
 */
package com.dalravik.recorder;

class NotifyStateTask implements Runnable {

    private final int code;

    final Recorder host;

    NotifyStateTask(Recorder recorder, int code) {
        this.host = recorder;
        this.code = code;
    }

    @Override
    public void run() {
        if (host.callback != null) {
            host.callback.onRecordState(code);
        }
    }
}
