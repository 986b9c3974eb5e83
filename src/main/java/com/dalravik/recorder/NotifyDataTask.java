/*
 * Runnable that hands one block of recorded samples to the host Recorder's callback, if a callback
 * is set when it runs.
 */
package com.dalravik.recorder;

class NotifyDataTask implements Runnable {

    private final short[] samples;
    final Recorder host;

    NotifyDataTask(Recorder recorder, short[] samples) {
        this.host = recorder;
        this.samples = samples;
    }

    @Override
    public void run() {
        if (host.callback != null) {
            // A null array is reported with size 0 instead of throwing.
            host.callback.onRecordData(samples, (samples == null ? 0 : samples.length));
        }
    }
}
