/*
 * Reads the recorded audio file through the owning VoiceInput's recorder, sends the bytes to a
 * speech-recognition service, and passes the returned text to the result callback if one is set.
 * The service address comes from a system property, with a default.
 */
package com.quaravel;

class RecognitionThread extends Thread {
    final RecognitionRunnable owner;

    RecognitionThread(RecognitionRunnable runnable) {
        owner = runnable;
    }

    @Override
    public void run() {
        super.run();
        // VoiceInput is reached through the runnable. Its engine is only set by startRecognition,
        // so that call has to come before this thread runs.
        String filePath = owner.owner.engine.getRecordPath();
        byte[] bytes = owner.owner.engine.readBytes(filePath);
        // The recognition server; the system property yiwen.asr.url points it elsewhere.
        String url = System.getProperty("yiwen.asr.url", "https://203.0.113.10:8888/voice/api/asr");
        // The two branches differ only in the language code: yw when uyghurMode is set, zh
        // otherwise. The callback runs on this background thread, not on the UI thread.
        if(owner.owner.uyghurMode){
            String result = owner.owner.engine.recognize(url,
                    "YOUR_APP_KEY",
                    "YOUR_APP_SECRET",
                    "yw",
                    bytes);
            if(owner.owner.resultCallback != null){
                owner.owner.resultCallback.onResult(result);
            }
        }
        else{
            String result = owner.owner.engine.recognize(url,
                    "YOUR_APP_KEY",
                    "YOUR_APP_SECRET",
                    "zh",
                    bytes);
            if(owner.owner.resultCallback != null){
                owner.owner.resultCallback.onResult(result);
            }
        }
    }
}
