/*
 * Runnable that reports the start of recording to the host's callback when one is set. It logs the
 * start under "MyRecorder" in either case.
 */
package com.dalravik.recorder;

import com.dalravik.recorder.util.RecordLog;

class NotifyStartTask implements Runnable {

    final Recorder host;

    NotifyStartTask(Recorder recorder) {
        this.host = recorder;
    }

    @Override
    public void run() {
        if (host.callback != null) {
            host.callback.onRecordStart();
        }
        RecordLog.log("MyRecorder", "onRecorderStart");
    }
}
