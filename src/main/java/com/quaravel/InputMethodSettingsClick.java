/*
 * Opens the system screen for enabling and choosing input methods when the bound view is clicked.
 */
package com.quaravel;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class InputMethodSettingsClick implements android.view.View.OnClickListener {
  final UyghurMainWindow window;

  InputMethodSettingsClick(UyghurMainWindow mainwindow) {
      window = mainwindow;
  }

  @Override
  public void onClick(View view) {
      Context context = window.getApplicationContext();
      Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
      // The new-task flag is required because the activity is started from the application context
      // rather than from an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      
  }
}
