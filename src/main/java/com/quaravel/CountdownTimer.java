package com.quaravel;

import android.os.CountDownTimer;
import android.util.Log;

/**
 * Counts down and shows the remaining whole seconds in the owner's status text; at the end it
 * does what Done does.
 */
class CountdownTimer extends CountDownTimer {
  final VoiceInput owner;

  public CountdownTimer(VoiceInput voiceinput, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    owner = voiceinput;
  }

  @Override
  public void onFinish() {
	  Log.i("计时log", ">>>>>>>>>>>>>>>>>计时完毕<<<<<<<<<<<<<<<<");
	  // Time is up: the dialog closes as Done closes it.
	  new StopListeningClick(owner).onClick(null);
  }

  @Override
  public void onTick(long millisUntilFinished) {
	  
	  // The remaining milliseconds are stored so the owner can read how much time is left.
	  owner.remainingMillis = millisUntilFinished;
      // The cast applies before the division, so 5400 ms becomes 5 and shows as "5 S".
      int i= (int) millisUntilFinished / 1000;
      owner.statusText.setText(String.valueOf(i)+" S");
      Log.i("计时log", ">>>>>>>>>>>>>>>>>"+millisUntilFinished+"<<<<<<<<<<<<<<<<");
  }
}
