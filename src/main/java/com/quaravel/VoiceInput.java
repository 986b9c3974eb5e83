/*
 * A singleton that runs voice input. startRecognition prepares the recorder every time, but sets
 * its audio settings, the dialog and the shared handler only on the first call. showDialog then
 * schedules the start of recording 200 ms later, places the dialog over the keyboard window and
 * starts a 30 second countdown. The dialog buttons, volume listener, countdown and handler are
 * helper classes that keep a reference to this object. Recognition runs on a RecognitionThread
 * that reports through resultCallback. startRecognition has to come before showDialog, because the
 * handler and the dialog are null until then.
 */
package com.quaravel;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravik.recorder.RecordCallback;
import com.voice.recorder.RecordConfig;
import com.dalravik.recorder.Recorder;
import com.solnora.ime.yiwen.AppContext;
import com.solnora.ime.yiwen.R;

public class VoiceInput {
    /**
     * Reset to false on each startRecognition call.
     */
    public boolean cancelled;
    public Recorder engine;
    public RecordConfig config;
    public boolean uyghurMode;
    /**
     * Static, and created only during the first startRecognition call. Its null state is also the
     * test for whether one-time setup has run.
     */
    public static Handler sharedHandler = null;
    Dialog dialog;
    private static int recordAnimFrame = 0;
    ImageView logImage;
    TextView statusText;
    private Button leftButton;
    private Button rightButton;
    private static VoiceInput instance = null;
    public static VoiceInput getInstance(){
        if(instance == null){
            instance = new VoiceInput();
        }
        return instance;
    }

    /**
     * Read by RecognitionThread when a result arrives. Stays null until setResultCallback is
     * called.
     */
    ResultCallback resultCallback = null;

    /**
     * Any exception is printed and the method returns, so the fields after the failing step keep
     * their previous values.
     */
    protected void createDialog(Context context) {
        try {
            dialog = new Dialog(context, R.style.AudioDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.layout_talk);
            logImage = (ImageView) dialog.findViewById(R.id.talk_log);
            statusText = (TextView) dialog.findViewById(R.id.talk_tv);
            leftButton = (Button) dialog.findViewById(R.id.id_btn_left);
            rightButton = (Button) dialog.findViewById(R.id.id_btn_right);
            leftButton.setOnClickListener(new StopListeningClick(this));
            rightButton.setOnClickListener(new CancelListeningClick(this));
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }

    int[] animFrames = new int[]{R.drawable.record_animate_01,
                R.drawable.record_animate_03,
                R.drawable.record_animate_05,
                R.drawable.record_animate_07,
                R.drawable.record_animate_09, R.drawable.record_animate_10,
                R.drawable.record_animate_11, R.drawable.record_animate_12,
                R.drawable.record_animate_13
    };

    Runnable startRecordTask = new StartRecordRunnable(this);
    public void showDialog(Context context, UyghurKeyboardView uyghurKeyboardView){

        // Recording starts 200 ms later through the shared handler, after the dialog below is
        // already showing.
        sharedHandler.postDelayed(startRecordTask, 200);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Attaching to the keyboard view's window token means that view must already be in a
        // window when this runs.
        IBinder iBinder = uyghurKeyboardView.getWindowToken();
        lp.token = iBinder;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        // The keyboard width minus 20 dp on each side. For example, at density 2 and width 1080
        // this gives 1080 − 80 = 1000 pixels.
        lp.width = (int)(uyghurKeyboardView.getWidth() - (20*2) * scale);
        // A 240 dp vertical offset, rounded to the nearest pixel. At density 2 that is 480.
        lp.y = (int)(240 * scale + 0.5);
        dialogWindow.setAttributes(lp);
        // This flag keeps the dialog window from interacting with the input method.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.show();

        // The countdown starts only after the dialog is shown.
        timeoutTimer.start();
    }

    Runnable recognizeTask = new RecognitionRunnable(this);
    long remainingMillis = 0;
    /**
     * Runs for 30000 ms with 1000 ms ticks, the same as the maximum recording length set in
     * startRecognition. It is created with this object, so the same timer is restarted on each
     * showDialog.
     */
    CountDownTimer timeoutTimer = new CountdownTimer(this, 30000, 1000);
    public void startRecognition(Context context, boolean uyghurMode){
        this.uyghurMode = uyghurMode;
        this.cancelled = false;
        // The recorder is fetched and initialized on every call. Its parameters, config and
        // callback are set only during first-time setup.
        engine = Recorder.getInstance();
        engine.init(context);
        if(sharedHandler == null) {
            // Microphone audio at 16000 Hz, mono, 16-bit PCM.
            config = new RecordConfig(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            engine.setParams(engine.buildParams("yiwen"));
            // Recording stops after 30000 ms at the longest. The callback interval is 200 ms.
            engine.setConfig(config).setMaxDuration(30000L).setInterval(200L);
            engine.setCallback(engineListener);
            createDialog(context);
            sharedHandler = new UiHandler(this);
        }


    }
    /**
     * Registered with the recorder during first-time setup. It is assigned when the object is
     * constructed, so it already exists when startRecognition runs.
     */
    private RecordCallback engineListener = new VolumeListener(this);
    public void setResultCallback(ResultCallback callback){
        resultCallback = callback;
    }

}
