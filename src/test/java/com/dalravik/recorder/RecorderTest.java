/*
 * Runs the recorder under Robolectric with a callback that writes every event as one string into a
 * shared list, so each test asserts on the order and text of what was reported. The tests cover
 * the messages for error codes, the automatic stop at the maximum duration, and recognition
 * failures against a local ASR server. Those failures show up as an empty result plus one warning
 * each. The duration and recognition tests idle the main looper before checking the list.
 */
package com.dalravik.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaravel.stub.AsrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final RecordCallback callback = new RecordCallback() {
        @Override
        public void onRecordError(int code, String message) {
            events.add(code + " " + message);
        }

        @Override
        public void onRecordWarning(String message) {
            events.add(message);
        }

        @Override
        public void onRecordComplete(byte[] data) {
            events.add("complete " + data.length);
        }

        @Override
        public void onRecordStop() {
            events.add("stop");
        }
    };

    @Test
    public void errorCodesMapToMessages() {
        Recorder recorder = new Recorder();
        recorder.setCallback(callback);
        // Codes 0 to 4 each add one error event. Codes 2 and 4 expect the same message text.
        for (int code = 0; code <= 4; code++) {
            new NotifyErrorTask(recorder, code).run();
        }
        assertEquals("[0 启动或录音时抛出异常Exception, 1 Recorder.read() 过程中发生错误, 2 未知错误, "
                + "3 当前应用没有录音权限或者录音功能被占用, 4 未知错误]", events.toString());
    }

    @Test
    public void recordingEndsAtMaxDuration() throws Exception {
        // Robolectric's microphone returns silence at once, so 30 s of audio arrive quickly.
        Recorder recorder = new Recorder();
        recorder.init(RuntimeEnvironment.getApplication());
        // 30 s at 16000 samples a second is 480000 samples, so the expected 960000 bytes means two
        // bytes per sample.
        recorder.setConfig(new com.voice.recorder.RecordConfig(1, 16000, 16, 2)).setMaxDuration(30000L).setInterval(200L);
        recorder.setCallback(callback);
        recorder.startRecording();
        // Polls at most 100 times with 50 ms sleeps, about 5 s in all. It stops early once the
        // three expected events (warning, completion, stop) are in the list.
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[max duration 30000 ms reached, complete 960000, stop]", events.toString());
        assertEquals(960000, recorder.readBytes(recorder.getRecordPath()).length);
    }

    @Test
    public void recognizeFailuresGiveEmptyTextAndWarn() throws Exception {
        Recorder recorder = new Recorder();
        recorder.init(RuntimeEnvironment.getApplication());
        recorder.setConfig(new com.voice.recorder.RecordConfig(1, 16000, 16, 2));
        recorder.setCallback(callback);
        AsrServer server = new AsrServer(0);
        // The URL is read before the server stops, so the second call targets an address where
        // nothing answers any more.
        String url = server.url();
        // The server refuses a request without audio, and nothing answers once it is stopped.
        assertEquals("", recorder.recognize(url, "k", "s", "zh", new byte[0]));
        server.stop();
        assertEquals("", recorder.recognize(url, "k", "s", "zh", new byte[3200]));
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the two failed calls adds exactly one warning and no error or completion event.
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("recognition failed: HTTP 400"));
        assertTrue(events.get(1), events.get(1).startsWith("recognition failed: "));
    }
}
