/*
 * Runnable that forwards a warning message to the host's onRecordWarning callback. The callback is
 * read when run() executes, not at construction.
 */
package com.dalravik.recorder;

class NotifyWarningTask implements Runnable {

    private final String message;
    final Recorder host;

    NotifyWarningTask(Recorder recorder, String message) {
        this.host = recorder;
        this.message = message;
    }

    @Override
    public void run() {
        if (host.callback != null) {
            host.callback.onRecordWarning(message);
        }
    }
}
