/*
 * On click, asks UyghurMainWindow to show the input-method picker for the context given at
 * construction.
 */
package com.quaravel;

import android.content.Context;
import android.view.View;

class WindowActionClick implements android.view.View.OnClickListener {
  final UyghurMainWindow window;
  private final Context context;

  WindowActionClick(UyghurMainWindow mainwindow, Context context) {
      window = mainwindow;
      this.context = context;
  }

  @Override
  public void onClick(View view) {
      UyghurMainWindow.showImePicker(context);
  }
}
