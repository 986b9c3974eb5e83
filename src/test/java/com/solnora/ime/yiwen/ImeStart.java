package com.solnora.ime.yiwen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaravel.UyghurMainWindow;
import com.quaravel.stub.AsrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (README): launches the launcher screen, then the input method in its host,
 * and plays the steps given in -Dsteps (';'-separated): key:TEXT types letters, code:N presses
 * key code N, editor:N moves to an editor of input type N, view:ID clicks the view with that id
 * name, cand:N taps candidate N, item:N taps
 * item N of the grid on show, stroke:x1,y1,x2,y2,... draws on the handwriting pad, dialog:ID
 * clicks a view of the dialog on show, wait:MS lets MS milliseconds pass, png:NAME writes the
 * input view to target/start/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ImeStart {
    /**
     * Steps run when -Dsteps is not given. Each step splits on its first ':' only, so an argument
     * may itself hold ':'.
     */
    private static final String DEMO = "key:salam;png:uyghur;cand:0;view:symbols;item:0;png:symbols;view:keyboards;png:keyboards";

    @Test
    public void start() throws IOException, InterruptedException {
        // The display's frames come as the clock moves, so a grid's smooth scroll can finish.
        ShadowChoreographer.setPaused(true);
        // The choreographer is paused, so frames come only when the looper clock moves. At 16 ms a
        // frame, each 500 ms idle below gives about 31 frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The launcher screen is built and shown before the host. Its texts are printed and it is
        // written as launcher.png.
        UyghurMainWindow window = Robolectric.buildActivity(UyghurMainWindow.class).setup().visible().get();
        View screen = window.getWindow().getDecorView();
        printTexts(screen);
        png(screen, "launcher");

        // The host's microphone, voice server address and record permission.
        ShadowAudioRecord.setSource(new ImeHost.Microphone());
        // An address given with -D is kept. Otherwise the stub server's address is used.
        if (System.getProperty("yiwen.asr.url") == null) {
            System.setProperty("yiwen.asr.url", new AsrServer(0).url());
        }
        // Granted before the host is built, so every step already runs with the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ImeHost host = new ImeHost();
        // split drops trailing empty strings, so a final ';' adds no step. An empty step in the
        // middle reaches default and throws.
        for (String step : System.getProperty("steps", DEMO).split(";")) {
            String[] part = step.split(":", 2);
            // A step without ':' gets an empty argument, which makes the numeric steps throw in
            // parseInt or parseLong.
            String arg = part.length > 1 ? part[1] : "";
            switch (part[0]) {
                case "key": host.type(arg); break;
                case "code": host.press(Integer.parseInt(arg)); break;
                case "editor": host.bind(Integer.parseInt(arg)); break;
                // getIdentifier gives 0 for an unknown id name, and that 0 is what host.click
                // receives.
                case "view": host.click(host.ime.getResources().getIdentifier(arg, "id", host.ime.getPackageName())); break;
                // The candidate row is the first child of the candidates view. N is the index of a
                // child in that row.
                case "cand": click((ViewGroup) ((ViewGroup) host.ime.candidatesViewManager.getView()).getChildAt(0), Integer.parseInt(arg)); break;
                case "item": clickItem(host.inputView, Integer.parseInt(arg)); break;
                case "png": png(host.inputView, arg); break;
                case "stroke": stroke(host.inputView.findViewById(R.id.hwr_strokeview), arg.split(",")); break;
                case "dialog": ShadowDialog.getLatestDialog().findViewById(host.ime.getResources().getIdentifier(arg, "id", host.ime.getPackageName())).performClick(); break;
                case "wait": pass(Long.parseLong(arg)); break;
                default: throw new IllegalArgumentException(step);
            }
            // Every step is followed by 500 ms on the main looper, so posted work and frames run
            // before the state is printed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println(step + " -> candidates " + host.ime.candidatesViewManager.getWords() + ", editor \"" + host.text() + "\"");
        }
    }

    /** Lets the time pass on the main looper, with real time for the recorder and the server. */
    private static void pass(long ms) throws InterruptedException {
        // Each round moves the looper 100 ms for 20 ms of real time, and ms rounds up to whole
        // rounds. wait:250 gives 3 rounds: 300 ms of looper time and about 60 ms real. wait:0
        // gives none.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Draws one stroke through the points x1,y1,x2,y2,... */
    private static void stroke(View pad, String[] v) {
        // All events share this down time, and event i is stamped i ms after it.
        long t = SystemClock.uptimeMillis();
        // Values are read as x,y pairs, and an odd last value is ignored. A single pair gives only
        // ACTION_DOWN, with no ACTION_UP.
        for (int i = 0; i + 1 < v.length; i += 2) {
            // For "10,20,30,40,50,60": DOWN at (10,20), MOVE at (30,40), UP at (50,60).
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i + 2 >= v.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, Float.parseFloat(v[i]), Float.parseFloat(v[i + 1]), 0));
        }
    }

    private static void click(ViewGroup row, int index) {
        row.getChildAt(index).performClick();
    }

    /** Taps the index-th text or image of the first grid on show. */
    private static void clickItem(View view, int index) {
        if (view instanceof android.widget.GridView && view.isShown()) {
            // The adapter is given no view to reuse, and the click goes to the view it returns.
            View item = ((android.widget.GridView) view).getAdapter().getView(index, null, (ViewGroup) view);
            // If the text is visible the text is clicked; otherwise the image is.
            View target = item.findViewById(R.id.text).getVisibility() == View.VISIBLE ? item.findViewById(R.id.text) : item.findViewById(R.id.image);
            target.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickItem(((ViewGroup) view).getChildAt(i), index);
            }
        }
    }

    /**
     * Depth first; a shown TextView is printed and not descended into.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("view: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void png(View view, String name) throws IOException {
        int width = 1080;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // createBitmap throws on a zero height, so the height is at least 1. It is also capped at
        // 2400 px.
        int height = Math.max(1, Math.min(view.getMeasuredHeight(), 2400));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
