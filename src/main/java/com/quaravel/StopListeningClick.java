package com.quaravel;

import android.view.View;

/**
 * Done: it clears cancelled, stops the timeout, hides the dialog and halts any
 * recording.
 */
class StopListeningClick implements android.view.View.OnClickListener {
  final VoiceInput owner;

  StopListeningClick(VoiceInput voiceinput) {
      owner = voiceinput;
  }

  @Override
  public void onClick(View view) {
      owner.cancelled = false;
      // The pending start task is removed too, so recording cannot begin after dismissal.
      owner.timeoutTimer.cancel();
      VoiceInput.sharedHandler.removeCallbacks(owner.startRecordTask);
      owner.dialog.dismiss();
      // stop() is called only while recording, and the flag is then cleared so a second click
      // skips it.
      if (owner.engine.recording) {
    	  owner.engine.stop();
          owner.engine.recording = false;
      }
  }
}
