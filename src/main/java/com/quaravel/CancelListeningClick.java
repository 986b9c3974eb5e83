package com.quaravel;

import android.view.View;

/**
 * Same teardown as stopping, but it sets cancelled to true, which keeps VolumeListener from queueing
 * recognition.
 */
class CancelListeningClick implements android.view.View.OnClickListener {
  final VoiceInput owner;

  CancelListeningClick(VoiceInput voiceinput) {
      owner = voiceinput;
  }

  @Override
  public void onClick(View view) {
      owner.cancelled = true;
      owner.timeoutTimer.cancel();
      // Removing the queued start task keeps recording from starting after the dialog has been
      // cancelled.
      VoiceInput.sharedHandler.removeCallbacks(owner.startRecordTask);
      owner.dialog.dismiss();
      if (owner.engine.recording) {
    	  owner.engine.stop();
          owner.engine.recording = false;
      }
  }
}
