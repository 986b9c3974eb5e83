/*
 * The activity screen for setting up the input method. It shows a notice only when both display
 * sides are under 1280 pixels, and wires the activate button to InputMethodSettingsClick and the
 * select button to WindowActionClick. showImePicker opens the system picker for choosing the
 * active input method, or shows a toast when the manager is unavailable.
 */
package com.quaravel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solnora.ime.yiwen.R;

public class UyghurMainWindow extends Activity {


    public static void showImePicker(Context context) {
        InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null when the service is not available, which leads to the
        // toast instead.
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        } else {
            Toast.makeText(context, R.string.not_possible_im_picker, Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.uyghur_main_window);
        TextView versionText = (TextView) findViewById(R.id.useonlybigscreen_id);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Both sides must be under 1280. For example, 800 by 600 shows the notice, while 720 by
        // 1280 and 1080 by 1920 hide it.
        if(dm.widthPixels < 1280 && dm.heightPixels < 1280){
            versionText.setVisibility(View.VISIBLE);
        }
        else{
            versionText.setVisibility(View.GONE);
        }

        Button activeButton = (Button)findViewById(R.id.uyghur_activate_btn_id);
        activeButton.setOnClickListener(new InputMethodSettingsClick(this));

        Button selectButton = (Button)findViewById(R.id.uyghur_select_btn_id);
        // The select listener gets both the activity and the application context.
        Context context = getApplicationContext();
        selectButton.setOnClickListener(new WindowActionClick(this,context));

    }
    @Override
    public void onStart() {
        super.onStart();
    }
}
