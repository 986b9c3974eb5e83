/*
 * Handler bound to a VoiceInput that handles no message kinds itself; every message goes to the
 * default Handler handling.
 */
package com.quaravel;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
  final VoiceInput owner;

  UiHandler(VoiceInput voiceinput) {
    super();
    owner = voiceinput;
  }

  @Override
  public void handleMessage(Message message) {
    message.getData();
    switch (message.what) {
    default:
      super.handleMessage(message);
      break;
    }
  }
}
