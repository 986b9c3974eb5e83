/*
 * Starts the VoiceInput recorder. showDialog schedules this task 200 ms after it is called.
 */
package com.quaravel;

class StartRecordRunnable implements Runnable {
    final VoiceInput owner;

    StartRecordRunnable(VoiceInput voiceInput) {
        owner = voiceInput;
    }

    @Override
    public void run() {
        owner.engine.start();

    }
}
