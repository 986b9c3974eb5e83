package com.quaravel;

class StopRecordRunnable implements Runnable {
    final VoiceInput owner;

    StopRecordRunnable(VoiceInput voiceInput) {
        owner = voiceInput;
    }

    @Override
    public void run() {
        owner.engine.start();

    }
}
