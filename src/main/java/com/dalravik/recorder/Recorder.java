/*
 * Records microphone audio as 16-bit samples on a background thread and writes each chunk both to
 * a file in the app's cache directory and to an in-memory buffer; recognize sends such PCM bytes
 * to an HTTP recognition service. init and setConfig must run before a recording starts, because
 * startRecording reads config and the recording thread reads context. Two flags coordinate the
 * threads: recording, which stop clears and the loop checks between reads, and started, which
 * pairs each start event with exactly one finish event. A new recording first joins the previous
 * thread, so only one AudioRecord is in use at a time.
 */
package com.dalravik.recorder;

import android.Manifest;
import android.content.Context;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import com.dalravik.recorder.util.RecordLog;
import com.voice.recorder.RecordConfig;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The shared microphone recorder: it records 16-bit PCM with AudioRecord into its file and its
 * buffer, reports the level every interval, stops at the maximum duration and sends a recording
 * to a recognition server. Events reach the callback on the main thread through the Notify* tasks.
 */
public class Recorder {
    Context context;
    RecordCallback callback;
    /**
     * Holds the bytes of the current recording in the same little-endian layout as the file;
     * startRecording empties it before each new thread starts writing.
     */
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /** True while the recording thread runs; clearing it ends the recording. */
    public volatile boolean recording;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordConfig config;
    /**
     * Default file name; buildParams only builds a name, and fileName changes through setParams.
     */
    private String fileName = "record.pcm";
    /**
     * In milliseconds. At a sample rate of 16000, 60000 ms caps a recording at 16000 * 60000 /
     * 1000 = 960000 samples.
     */
    private long maxDuration = 60000L;
    /**
     * In milliseconds; it sets the chunk size. At 16000 Hz, 100 ms gives 1600 samples, which is
     * 3200 bytes per level and data report.
     */
    private long interval = 100L;
    private Thread thread;

    /**
     * Package-private; the shared instance comes from getInstance.
     */
    Recorder() {
    }

    public static Recorder getInstance() {
        return RecorderHolder.recorder;
    }

    /**
     * Needed before start and getRecordPath, which use the context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /** The name of the recording file for the given user of the recorder. */
    public String buildParams(String name) {
        return name + ".pcm";
    }

    public void setParams(String fileName) {
        this.fileName = fileName;
    }

    public Recorder setConfig(RecordConfig config) {
        this.config = config;
        return this;
    }

    public Recorder setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public Recorder setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    /** Asks for the record permission (request code 100); the grant starts the recording. */
    public void start() {
        AndPermission.request(context, 100, new RationaleDialogListener(this),
                new RecordPermissionListener(this), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Does nothing while a recording runs. Joining first waits until the previous thread's finally
     * block has stopped and released its AudioRecord and closed its file, so the new recording
     * cannot clash with it.
     */
    public void startRecording() {
        if (recording) {
            return;
        }
        joinThread();
        final AudioRecord audioRecord;
        try {
            // Two bytes per mono 16-bit sample. At 16000 Hz and 100 ms: 1600 samples * 2 = 3200
            // bytes. The AudioRecord gets at least twice the larger of this and the platform
            // minimum. A negative error value from getMinBufferSize loses to chunkBytes in the
            // max.
            int chunkBytes = (int) (config.sampleRate * interval / 1000) * 2;
            int minBytes = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
            audioRecord = new AudioRecord(config.audioSource, config.sampleRate, config.channelConfig,
                    config.audioFormat, Math.max(minBytes, chunkBytes) * 2);
        } catch (Exception e) {
            // Error code 0 marks an exception; 3 marks an AudioRecord that did not initialise or
            // start; 1 marks a failed read.
            handler.post(new NotifyErrorTask(this, 0));
            return;
        }
        // The constructor can return an object that is not initialised, for example without the
        // record permission; it is released here because no thread will own it.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            handler.post(new NotifyErrorTask(this, 3));
            return;
        }
        buffer.reset();
        // Set before the thread starts so that the loop's first check sees true.
        recording = true;
        thread = new Thread(() -> record(audioRecord), "Recorder");
        thread.start();
    }

    public void stop() {
        recording = false;
    }

    private void joinThread() {
        try {
            if (thread != null) {
                thread.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The recording thread: one chunk per interval, to the file and the buffer, until stopped or full. */
    private void record(AudioRecord audioRecord) {
        short[] chunk = new short[(int) (config.sampleRate * interval / 1000)];
        long maxSamples = config.sampleRate * maxDuration / 1000;
        long total = 0;
        boolean started = false;
        // FileOutputStream without append truncates the file, so each recording replaces the
        // previous one at the same path.
        try (OutputStream file = new FileOutputStream(getRecordPath())) {
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                handler.post(new NotifyErrorTask(this, 3));
                return;
            }
            started = true;
            handler.post(new NotifyStartTask(this));
            // The loop ends when stop clears the flag, when a read fails, or when the sample limit
            // is reached.
            while (recording && total < maxSamples) {
                // Shortens the last chunk so that total never passes maxSamples. Example: with
                // maxSamples 960000, total 959000 and a 1600-sample chunk, want is 1000.
                int want = (int) Math.min(chunk.length, maxSamples - total);
                int n = 0;
                // A read can return fewer samples than asked for, so the chunk is filled in
                // several reads; a stop ends the loop early with a partial chunk.
                while (n < want && recording) {
                    int read = audioRecord.read(chunk, n, want - n);
                    if (read < 0) {
                        handler.post(new NotifyErrorTask(this, 1));
                        recording = false;
                        break;
                    }
                    n += read;
                }
                // n stays 0 only when nothing was read, and then the outer condition is checked
                // again without writing.
                if (n == 0) {
                    continue;
                }
                // The posted tasks get their own copy because the next read overwrites chunk
                // before the main thread runs them.
                short[] samples = new short[n];
                System.arraycopy(chunk, 0, samples, 0, n);
                byte[] bytes = toBytes(samples);
                file.write(bytes);
                buffer.write(bytes);
                total += n;
                handler.post(new NotifyDataTask(this, samples));
                handler.post(new NotifyStateTask(this, level(samples)));
            }
            if (total >= maxSamples) {
                handler.post(new NotifyWarningTask(this, "max duration " + maxDuration + " ms reached"));
            }
        } catch (Exception e) {
            handler.post(new NotifyErrorTask(this, 0));
        } finally {
            // Cleared here as well, so that after an error startRecording can begin again. The
            // IllegalStateException that stop can throw is ignored so that release still runs.
            recording = false;
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            if (started) {
                handler.post(new NotifyFinishTask(this));
            }
        }
    }

    /**
     * Little-endian, low byte first: sample 0x1234 becomes 0x34, 0x12, and -1 becomes 0xFF, 0xFF.
     */
    private static byte[] toBytes(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }

    /** Loudness in dB of the mean square (0 for silence, about 90 at full scale). */
    static int level(short[] samples) {
        double sum = 0;
        for (short s : samples) {
            sum += (double) s * s;
        }
        double mean = sum / samples.length;
        // Example: every sample 1000 gives a mean of 1e6 and a level of 60; a full-scale mean of
        // about 32767² gives about 90. A mean below 1 is reported as 0.
        return mean < 1 ? 0 : (int) (10 * Math.log10(mean));
    }

    public String getRecordPath() {
        return new File(context.getCacheDir(), fileName).getPath();
    }

    /**
     * On an IOException the error is logged and the bytes read so far are returned, which may be
     * none.
     */
    public byte[] readBytes(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            copy(in, out);
        } catch (IOException e) {
            RecordLog.log("MyRecorder", "readBytes " + e);
        }
        return out.toByteArray();
    }

    /**
     * Posts the PCM audio to the recognition server and returns its text; on failure a warning goes
     * to the callback and the text is empty.
     */
    public String recognize(String url, String key, String secret, String lang, byte[] audio) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url + "?lang=" + URLEncoder.encode(lang, "UTF-8")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "audio/L16; rate=" + config.sampleRate + "; channels=1");
            connection.setRequestProperty("X-App-Key", key);
            connection.setRequestProperty("X-App-Secret", secret);
            // The body is streamed without buffering, so exactly audio.length bytes must be
            // written.
            connection.setFixedLengthStreamingMode(audio.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(audio);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // A non-200 status is turned into an IOException so that it takes the same warning
                // path as a network failure, for example "recognition failed: HTTP 500".
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                copy(in, body);
            }
            // The body is decoded as UTF-8 and trimmed, then reported to the callback and
            // returned.
            String text = body.toString("UTF-8").trim();
            handler.post(new NotifyMessageTask(this, text));
            return text;
        } catch (IOException e) {
            handler.post(new NotifyWarningTask(this, "recognition failed: " + e.getMessage()));
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[8192];
        // Stops at end of stream, when read returns -1; a buffer of 8192 bytes never leads to a
        // read of 0.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
    }
}
