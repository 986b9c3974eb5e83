package com.quaravel;

import com.dalravik.recorder.RecordCallback;

/**
 * Feeds recorder events to the owning VoiceInput. Only the state, stop and error callbacks do
 * anything; the rest are empty on purpose.
 */
class VolumeListener extends RecordCallback {
  final VoiceInput owner;

  VolumeListener(VoiceInput voiceinput) {
    super();
      owner = voiceinput;
  }

  @Override
  public void onRecordState(int level) {
      // Recorder callbacks may not run on the UI thread, so the icon change is posted to the
      // shared handler.
      VoiceInput.sharedHandler.post(new VolumeIconUpdater(this, level));
  }

  @Override
  public void onRecordStop() {
    // Recognition is queued only when listening was not cancelled (cancelled false), after a 200 ms
    // delay.
    if (!owner.cancelled)
        VoiceInput.sharedHandler.postDelayed(owner.recognizeTask, 200L);
  }

  @Override
  public void onRecordStart() {
  }

  @Override
  public void onRecordText(String s) {
  }

  @Override
  public void onRecordData(short[] samples, int length) {
  }

  @Override
  public void onRecordWarning(String str) {
  }

  @Override
  public void onRecordError(int code,String message) {
      // A refused or failed recording closes the dialog as Done closes it.
      new StopListeningClick(owner).onClick(null);
  }

}
