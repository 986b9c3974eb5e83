/*
 * Runnable that, when a callback is set, delivers the host buffer's full contents and then signals
 * stop.
 */
package com.dalravik.recorder;

class NotifyFinishTask implements Runnable {

    final Recorder host;

    NotifyFinishTask(Recorder recorder) {
        this.host = recorder;
    }

    @Override
    public void run() {
        if (host.callback != null) {
            // Completion comes first, so listeners have the data before the stop event.
            host.callback.onRecordComplete(host.buffer.toByteArray());
            host.callback.onRecordStop();
        }
    }
}
