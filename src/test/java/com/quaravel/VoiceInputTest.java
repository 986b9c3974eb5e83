/*
 * Exercises voice input end to end. A toolbar tap opens a dialog, the recorder captures ImeHost's
 * synthetic tone, and on finish the audio is posted to a local ASR server whose reply text is
 * committed to the editor. setUp points the yiwen.asr.url property at a new server and installs
 * the microphone source, and tearDown stops the singleton recorder and undoes both. Recording runs
 * on real threads, so the tests mix Thread.sleep with looper idling and poll for results.
 */
package com.quaravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dalravik.recorder.Recorder;
import com.quaravel.stub.AsrServer;
import com.solnora.ime.yiwen.ImeHost;
import com.solnora.ime.yiwen.R;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Voice input: toolbar Mic, the talk dialog, recording, the stand-in server and the commit. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    private AsrServer server;

    @Before
    public void setUp() throws Exception {
        server = new AsrServer(0);
        System.setProperty("yiwen.asr.url", server.url());
        // Resetting the static handler keeps state left by an earlier test from carrying into this
        // one.
        VoiceInput.sharedHandler = null;
        ShadowAudioRecord.setSource(new ImeHost.Microphone());
    }

    @After
    public void tearDown() {
        // Recorder is a singleton, so a recording left running would carry into the next test.
        Recorder.getInstance().stop();
        ShadowAudioRecord.clearSource();
        System.clearProperty("yiwen.asr.url");
        server.stop();
    }

    /**
     * Sets or denies the record permission, opens a host, taps the mic and requires the dialog to
     * be showing. It then waits 200 ms of looper time plus 600 ms of real time, because the
     * recorder works off the main thread.
     */
    private static ImeHost tapMic(boolean granted) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
        ImeHost host = new ImeHost();
        host.click(R.id.asr_mic);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(600);
        ImeHost.idle();
        return host;
    }

    /**
     * Polls up to tries rounds, each sleeping 100 ms of real time and then advancing the looper
     * 200 ms so background results can post to the main thread. It never fails on its own; a false
     * condition just uses all the rounds, and the caller's asserts report it.
     */
    private static void waitFor(int tries, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void micRecordsDoneSendsAudioAndCommitsServerText() throws Exception {
        ImeHost host = tapMic(true);
        assertTrue(Recorder.getInstance().recording);
        VoiceInput voice = VoiceInput.getInstance();
        // For the steady tone, the dialog's image must have been created from frame 3 of the
        // animation.
        assertEquals(voice.animFrames[3], shadowOf(voice.logImage.getDrawable()).getCreatedFromResId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The left dialog button finishes recording; the poll then waits up to 40 rounds for
        // committed text.
        dialog.findViewById(R.id.id_btn_left).performClick();
        waitFor(40, () -> !host.text().isEmpty());

        assertFalse(dialog.isShowing());
        // Uyghur mode sends "yw"; the body is the recorded 16 kHz 16-bit PCM, whole 200 ms chunks of a 66 dB tone.
        assertEquals("lang=yw", server.lastQuery);
        assertTrue(server.lastContentType.startsWith("audio/L16; rate=16000"));
        assertEquals("YOUR_APP_KEY", server.lastAppKey);
        // 6400 bytes is 200 ms at 16000 samples per second times 2 bytes, so the body must be a
        // non-zero whole number of such chunks.
        assertTrue(server.lastBody.length > 0 && server.lastBody.length % 6400 == 0);
        // Rebuilds the expected reply from the body size at 32000 bytes per second; for example,
        // 19200 bytes gives "yw 0.6s 66dB".
        assertEquals(String.format(java.util.Locale.ROOT, "yw %.1fs 66dB", server.lastBody.length / 32000.0), host.text());
    }

    @Test
    public void defaultServerAddressSendsNothingInPlainHttp() throws Exception {
        // Without yiwen.asr.url the code's own address is used; the local server stands in as a
        // proxy on the way there, where a plain HTTP request would arrive readable.
        System.clearProperty("yiwen.asr.url");
        // The local server's port is reused as both the HTTP and the HTTPS proxy port.
        String port = String.valueOf(java.net.URI.create(server.url()).getPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        try {
            VoiceInput voice = new VoiceInput();
            voice.startRecognition(RuntimeEnvironment.getApplication(), true);
            // Calls run() rather than start(), so the request completes on this thread before the
            // assertion.
            new RecognitionThread(new RecognitionRunnable(voice)).run();
        } finally {
            for (String scheme : new String[] {"http", "https"}) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
        // The server, reached only as a proxy, must not have read an app key from the request.
        assertNull(server.lastAppKey);
    }

    @Test
    public void theThirtySecondLimitClosesTheDialogAndCommits() throws Exception {
        ImeHost host = tapMic(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Thirty seconds of looper time in one step must end the recording without the finish
        // button being pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(40, () -> !host.text().isEmpty());
        assertFalse(dialog.isShowing());
        // Only the prefix is checked, because the duration in the reply depends on how long the
        // recorder ran in real time.
        assertTrue(host.text().startsWith("yw "));
    }

    @Test
    public void cancelStopsWithoutRecognizing() throws Exception {
        ImeHost host = tapMic(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_right).performClick();
        // A supplier that is always false makes the wait a fixed six rounds: 600 ms real time and
        // 1.2 s looper time.
        waitFor(6, () -> false);
        assertFalse(Recorder.getInstance().recording);
        assertNull(server.lastBody);
        assertEquals("", host.text());
    }

    @Test
    public void deniedPermissionToastsAndNeverRecords() throws Exception {
        ImeHost host = tapMic(false);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The denied path starts PermissionActivity. The test builds it from that intent and
        // reports a denial itself, using request code 100.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        activity.onRequestPermissionsResult(100, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        ImeHost.idle();
        assertEquals("没有录音和文件读取权限，", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor(6, () -> false);
        assertFalse(Recorder.getInstance().recording);
        assertNull(server.lastBody);
        assertEquals("", host.text());
    }

    @Test
    public void levelSelectsAnimationFrame() {
        VoiceInput voice = new VoiceInput();
        voice.createDialog(RuntimeEnvironment.getApplication());
        VolumeListener listener = new VolumeListener(voice);
        // Each pair is a level and its expected frame: 0 and 39 give 0, 40 gives 1, 75 gives 4,
        // and both 110 and 200 give frame 8.
        int[][] levelToFrame = {{0, 0}, {39, 0}, {40, 1}, {75, 4}, {110, 8}, {200, 8}};
        for (int[] c : levelToFrame) {
            // The updater is run directly on the test thread, so no looper idling is needed.
            new VolumeIconUpdater(listener, c[0]).run();
            assertEquals(voice.animFrames[c[1]], shadowOf(voice.logImage.getDrawable()).getCreatedFromResId());
        }
    }
}
