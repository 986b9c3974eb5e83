/*
 * Starts a new RecognitionThread each time it runs, so recognition does not block the thread that
 * runs this task.
 */
package com.quaravel;

class RecognitionRunnable implements Runnable {
    final VoiceInput owner;

    RecognitionRunnable(VoiceInput voiceInput) {
        owner = voiceInput;
    }

    @Override
    public void run() {
        Thread thread = new RecognitionThread(this);
        thread.start();
    }
}
