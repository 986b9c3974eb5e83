/*
 * Runnable that forwards a text message to the host Recorder's onRecordText callback, skipped when
 * no callback is set at run time.
 */
package com.dalravik.recorder;

class NotifyMessageTask implements Runnable {

    private final String message;

    final Recorder host;

    NotifyMessageTask(Recorder recorder, String message) {
        this.host = recorder;
        this.message = message;
    }

    @Override
    public void run() {
        if (host.callback != null) {
            host.callback.onRecordText(message);
        }
    }
}
