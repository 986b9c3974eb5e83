/*
 * Wraps a cloud speech-recognition SDK in a single shared helper that offers two ways to recognize
 * speech. init must run first: it stores the Context and capability key, fills the recorder's
 * session config and creates the recorder with a listener. StartRecord then starts real-time
 * recording on a background thread once the recorder is idle, and the listener passes recognized
 * text to the registered iAsrMicTextOutput and posts status codes to a handler, which sends an
 * event to the input-method instance when recognition finishes. cloudRecog instead feeds a byte
 * array, or an asset via cloudRecogFromFile, through its own session and then prints, confirms,
 * uploads history and stops that session. release frees the SDK and the recorder under the same
 * lock that init and recordVoice hold.
 */
package com.quaravel.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solnora.ime.yiwen.OpenWnnEvent;
import com.solnora.ime.yiwen.OpenWnnZHCN;
import com.quaravel.iAsrMicTextOutput;
import com.quaravel.sys.AccountInfo;
import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.velvalia.hcicloudsdk.api.asr.HciCloudAsr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogItem;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.hcicloudsdk.common.asr.VoiceCheckResult;
import com.velvalia.hcicloudsdk.recorder.ASRRecorderListener;
import com.velvalia.hcicloudsdk.recorder.RecorderEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

/**
 * Asr的识别方法集合
 */
public class HciCloudAsrHelper {
    // log的TAG
    private static final String TAG = HciCloudAsrHelper.class.getSimpleName();

    // 录音器
    private ASRRecorder mAsrRecorder = null;

    // 录音识别使用的会话配置
    private AsrConfig mAsrConfig = new AsrConfig();

    /**
     * Replaced on every init and read by sendUIMessage, so recorder callbacks can post only after
     * init has run; it handles messages on the looper of the thread that called init.
     */
    private static Handler mUIHandle = null;// 回调处理事件
    /**
     * Serializes init, recordVoice and release so the recorder is not created, started and
     * released at the same moment; cloudRecog and its helpers do not take this lock.
     */
    private Object mAsrMutex = new Object();// 线程同步使用

    private boolean bContinueRecord = false;

    /**
     * Read from AccountInfo in init and again at the start of each cloudRecog, so a changed
     * account key takes effect on the next direct recognition.
     */
    private String mCapKey;

    private static HciCloudAsrHelper mInstance = null;

    private HciCloudAsrHelper() {
    }

    /**
     * Set only by init; asset reads in cloudRecogFromFile and for grammar files use it, so those
     * paths need init to have run first.
     */
    private static Context mContext;
    /**
     * Receives each non-null recognized text from printAsrResult; while it is null, texts are
     * dropped and only null items are logged.
     */
    private iAsrMicTextOutput txtOutput = null;

    public void SetTextOutput(iAsrMicTextOutput c) {
        txtOutput = c;
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static HciCloudAsrHelper getInstance() {
        if (mInstance == null)
            mInstance = new HciCloudAsrHelper();
        return mInstance;
    }

    /**
     * Always returns 0, and SDK errors here are not reported back. Each call creates a new handler
     * and adds the parameters again, but it builds the recorder only when none exists.
     */
    public int init(Context ctx) {
        synchronized (mAsrMutex) {
            Log.i("ASR", "Recorder init().");

            mUIHandle = new WeakRefHandler(this);

            mCapKey = AccountInfo.getInstance().getCapKey();
            mContext = ctx;
            AsrInitParam asrInitParam = new AsrInitParam();

            // Replaces every "files" in the app files path with "lib", so "/data/data/app/files"
            // becomes "/data/data/app/lib".
            String dataPath = mContext.getFilesDir().getAbsolutePath()
                    .replace("files", "lib");
            asrInitParam.addParam("dataPath", dataPath);
            asrInitParam.addParam("fileFlag", "android_so");
            asrInitParam.addParam("initCapKeys",
                    mCapKey);

            // This field config is reused by recordVoice, which adds realtime=yes to it before
            // each start.
            mAsrConfig.addParam("capKey", mCapKey);
            mAsrConfig.addParam("audioFormat", "pcm16k16bit");
            mAsrConfig.addParam("encode", "opus");

            // The recorder is built once with the init params; release clears it for the next init.
            if (mAsrRecorder == null) {
                mAsrRecorder = new ASRRecorder();
                mAsrRecorder.init(asrInitParam.getStringConfig(), mAsrListener);
            }

            Log.i("ASR", "Recorder initialized.");
            return 0;
        }
    }

    /**
     * Recorder events reach mUIHandle as msg.arg1 1 (state change), 2 (recognition finished, after
     * the results went to txtOutput) and 3 (error).
     */
    private ASRRecorderListener mAsrListener = new ASRRecorderListener() {

        @Override
        public void onRecorderEventStateChange(RecorderEvent eventType) {
            sendUIMessage(1, eventType.name());
        }

        @Override
        public void onRecorderEventRecogFinish(RecorderEvent eventType, AsrRecogResult result) {
            // Results go to txtOutput before the message is posted, so the handler's code-2 event
            // follows the text output.
            printAsrResult(result);
            sendUIMessage(2, eventType.name());
        }

        @Override
        public void onRecorderEventRecogProcess(RecorderEvent eventType, AsrRecogResult result) {
        }

        @Override
        public void onRecorderEventError(RecorderEvent eventType, int errorCode) {
            sendUIMessage(3, eventType.name() + " " + errorCode);
        }

        @Override
        public void onRecorderRecording(byte[] audioData, int audioDataLen) {
        }
    };

    /**
     * Moves callback data onto the handler thread: arg1 carries the kind of event, and obj carries
     * the event name, plus the error code for kind 3.
     */
    private void sendUIMessage(int arg1, String text) {
        Message msg = mUIHandle.obtainMessage();
        msg.arg1 = arg1;
        msg.obj = text;
        mUIHandle.sendMessage(msg);
    }

    /**
     * 录音器空闲时开始实时录音识别
     */
    private void recordVoice() {
        synchronized (mAsrMutex) {
            if (mAsrRecorder != null) {
                // 1 为录音器空闲状态
                if (mAsrRecorder.getRecorderState() == 1) {
                    mAsrConfig.addParam(
                            "realtime",
                            "yes");
                    // Starts with the accumulated config and no grammar, so the recognizer is
                    // chosen only by capKey, audioFormat, encode and realtime.
                    mAsrRecorder.start(mAsrConfig.getStringConfig(), null);
                    Log.i("ASR", "Recorder starts recording.");
                } else
                    Log.i("ASR",
                            "The recorder is not in idle state, please wait");
            }
        }
    }


    /**
     * Returns at once. The new thread waits 1000 ms, then calls recordVoice, which does nothing if
     * the recorder is missing or busy. An interrupt only shortens the wait.
     */
    public void StartRecord() {
        Thread myThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                }

                recordVoice();
            }
        });// 建立一个新的线程
        myThread.start();
    }

    /**
     * Holds the helper weakly, so queued messages do not keep it alive; once it has been
     * collected, messages are ignored.
     */
    private static class WeakRefHandler extends Handler {
        private WeakReference<HciCloudAsrHelper> ref = null;

        public WeakRefHandler(HciCloudAsrHelper w) {
            ref = new WeakReference<HciCloudAsrHelper>(w);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref.get() == null) {
                return;
            }

            // Only code 2 has an effect: it takes the OpenWnnZHCN instance and sends it an
            // OpenWnnEvent with a fixed code. Codes 1 and 3 change no state.
            switch (msg.arg1) {
                case 1:
                    msg.obj.toString().equalsIgnoreCase("");
                    break;
                case 2:
                    msg.obj.toString().equalsIgnoreCase("");
                    OpenWnnZHCN oi = OpenWnnZHCN.getInstance();
                    oi.onEvent(new OpenWnnEvent(-268435293, 0));
                    break;
                case 3:
                    msg.obj.toString().equalsIgnoreCase("");
                    break;
            }
        }
    }

    /**
     * Releases the SDK first and logs its result code, then drops the recorder so the next init
     * builds a new one.
     */
    public void release() {
        synchronized (mAsrMutex) {
            int nRet = HciCloudAsr.hciAsrRelease();
            if (mAsrRecorder != null) {
                mAsrRecorder.release();
                mAsrRecorder = null;
            }
            Log.i(TAG, "Asr release, result = " + nRet);
        }
    }

    /**
     * Loads the whole asset into memory; a missing or unreadable file is logged and no session is
     * started.
     */
    public void cloudRecogFromFile(String sAudioFile, boolean bRealTime,
                                   String encode, String grammarType, int grammarId, String sGrammarFile) {
        byte[] voiceData = getAssetFileData(sAudioFile, mContext);
        if (voiceData == null) {
            Log.i(TAG, "Open input voice file " + sAudioFile + " error");
            return;
        }

        cloudRecog(voiceData, bRealTime, encode, grammarType, grammarId, sGrammarFile);
    }

    /**
     * Runs synchronously on the caller's thread and returns nothing; recognized text reaches
     * callers only through txtOutput. Each failure after the session starts stops the session
     * before returning.
     */
    public void cloudRecog(byte[] voiceData, boolean bRealTime, String encode,
                           String grammarType, int grammarId, String sGrammarFile) {
        // 获取授权
        mCapKey = AccountInfo.getInstance().getCapKey();

        /*
         * 定义识别配置
         */
        AsrConfig config = new AsrConfig();
        /* 设置识别引擎 */
        config.addParam("capKey", mCapKey);
        config.addParam("audioFormat",
                "pcm16k16bit");
        if (bRealTime) {
            config.addParam("realtime", "yes");
        }
        // Any other encode value, including null, leaves the encode parameter out, so the SDK
        // default applies.
        if ("alaw".equals(encode) || "none".equals(encode)
                || "opus".equals(encode) || "speex".equals(encode)
                || "ulaw".equals(encode)) {
            config.addParam("encode", encode);
        }
        String strConfig = config.getStringConfig();

        int errCode;
        Log.i(TAG, "HciCloudAsr hciAsrSessionStart config: " + strConfig);
        Session nSessionId = new Session();
        errCode = HciCloudAsr.hciAsrSessionStart(strConfig, nSessionId); // 开始一次语音识别
        // Returns without calling stop, because no session exists yet.
        if (errCode != 0) {
            Log.i(TAG, "HciCloudAsr hciAsrSessionStart return " + errCode);
            return;
        } else
            Log.i(TAG, "HciCloudAsr hciAsrSessionStart Success");

        byte[] grammarData = null;

        /*
         * 设置识别语法类型
         */
        String strGrammarData = null;
        // For the five listed grammar types, strConfig is replaced by a config that holds only
        // grammar parameters. For any other type, recognition reuses the session config and sends
        // no grammar text.
        boolean bGrammarId = "id"
                .equals(grammarType);

        if (bGrammarId
                || "jsgf"
                .equals(grammarType)
                || "jtg"
                .equals(grammarType)
                || "lm".equals(grammarType)
                || "wordlist".equals(grammarType)) {
            AsrConfig config1 = new AsrConfig();
            config1.addParam(
                    "grammarType",
                    grammarType);

            if (bGrammarId) {
                config1.addParam(
                        "grammarId",
                        String.valueOf(grammarId));
            }
            strConfig = config1.getStringConfig();

            // Grammar types other than id carry their grammar text from an asset file. A read
            // failure stops the session. If UTF-8 is unsupported, the text stays null.
            if (!bGrammarId) {
                // 当语法为id时，无需设置语法数据
                grammarData = getAssetFileData(sGrammarFile, mContext);
                if (grammarData == null) {
                    Log.i(TAG, "read grammar file " + sGrammarFile + "error!");
                    HciCloudAsr.hciAsrSessionStop(nSessionId);
                    return;
                }

                try {
                    // 按utf-8读取语法
                    strGrammarData = new String(grammarData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.i(TAG, "HciCloudAsr hciAsrRecog config: " + strConfig + "\n");

        int nPerLength = 1024; // 每次发送音频大小，单位：byte
        int nLength = 0; // 已发送音频大小

        byte[] nBuff;
        // Audio under 1024 bytes is sent through voice checking with vadhead=10000 and
        // vadtail=500, and the trimmed audio it returns is what gets recognized.
        if (voiceData.length < nPerLength) { // 录音时间太短，进行端点检测
            VoiceCheckResult sCheckResult = new VoiceCheckResult();
            String sCheckConfig = "vadhead=10000,vadtail=500";

            voiceCheck(nSessionId, voiceData, sCheckResult, sCheckConfig,
                    mContext);
            nBuff = sCheckResult.getVoiceData();
        } else {
            nBuff = voiceData;
        }

        AsrRecogResult asrResult = new AsrRecogResult();

        // Sends 1024-byte pieces and shrinks only the last one: 2500 bytes go as 1024, 1024 and
        // 452, and the loop exits when nLength reaches 2500. A return of 211 means keep sending,
        // 214 ends sending early, and any other code stops the session.
        while (true) {
            if (nBuff.length - nLength < nPerLength) {
                nPerLength = nBuff.length - nLength;
            }

            byte[] subData = new byte[nPerLength];
            System.arraycopy(nBuff, nLength, subData, 0, nPerLength);
            errCode = HciCloudAsr.hciAsrRecog(nSessionId, subData, strConfig,
                    strGrammarData, asrResult);

            // 211 时继续发送，214 时停止发送，其余为错误
            if (211 != errCode) {
                if (214 != errCode) {
                    Log.i(TAG, "hci_asr_recog failed with %d\n" + errCode);
                    HciCloudAsr.hciAsrSessionStop(nSessionId);
                    return;
                } else {
                    break;
                }
            }
            nLength += nPerLength;
            if (nLength >= nBuff.length)
                break;
        }
        // 数据发送结束后获取识别结果
        if (214 == errCode
                || 211 == errCode) {
            errCode = HciCloudAsr.hciAsrRecog(nSessionId, null, strConfig,
                    null, asrResult);
        }

        if (errCode != 0) {
            Log.i(TAG, "HciCloudAsr hciAsrRecog return " + errCode + "\n");
            HciCloudAsr.hciAsrSessionStop(nSessionId);
            return;
        } else
            Log.i(TAG, "HciCloudAsr hciAsrRecog Success");

        // 4.1 打印识别结果
        printAsrResult(asrResult);
        // 4.2 返回识别结果
        confirmResult(asrResult, nSessionId);

        // 4.3 上传用户记忆
        errCode = HciCloudAsr.hciAsrUploadUserHistory();
        if (errCode != 0) {
            Log.i(TAG, "HciCloudAsr hciAsrUploadUserHistory returns " + errCode);
        } else {
            Log.i(TAG, "HciCloudAsr hciAsrUploadUserHistory success");
        }

        // 5 ASR识别停止
        errCode = HciCloudAsr.hciAsrSessionStop(nSessionId);
        if (errCode != 0) {
            Log.i(TAG, "HciCloudAsr hciAsrSessionStop return " + errCode);
            return;
        } else {
            Log.i(TAG, "HciCloudAsr hciAsrSessionStop Success" + "\n");
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. Any IOException, such as
     * a missing asset, yields null, and callers treat null as a read failure.
     */
    private byte[] getAssetFileData(String fileName, Context context) {
        byte[] buffer = null;
        try (InputStream inputReader = context.getResources().getAssets().open(fileName)) {
            int size = inputReader.available();
            buffer = new byte[size];
            inputReader.read(buffer, 0, size);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.print(e.getMessage());
            buffer = null;
        }
        return buffer;
    }

    // 端点检测，对音频进行静音去除
    private void voiceCheck(Session nSessionId, byte[] VoiceData,
                            VoiceCheckResult sCheckResult, String sCheckConfig, Context context) {
        Log.i(TAG, "Asr Voice Check config:" + sCheckConfig);
        int eVoiceCheckFalg = 0;
        int eStatus = 0;

        // Walks the audio in 3200-byte blocks with flag 0 for the first, 1 for the middle and 2
        // for the last. For 7000 bytes the blocks are 0-3200 (flag 0), 3200-6400 (flag 1) and
        // 6400-7000 (flag 2, 600 bytes). From cloudRecog the input is under 1024 bytes, so one
        // flag-0 block covers it all. An empty array makes no call.
        int nPerLen = 3200;
        int nBegin = 0;
        int nEnd = 0;
        byte[] dataBlock;

        // 标志：0 开始，1 继续，2 结束
        for (nBegin = 0; nBegin < VoiceData.length; nBegin += nPerLen) {
            if (nBegin == 0) {
                eVoiceCheckFalg = 0;
                Log.v(TAG, "voice check begin......\n");
                // Audio shorter than one block is checked whole in this first block.
                nPerLen = Math.min(nPerLen, VoiceData.length);
                nEnd = nBegin + nPerLen;
                Log.v(TAG, "nBegin-nEnd:" + nBegin + "-" + nEnd + "\n");
            } else if (nBegin + nPerLen >= VoiceData.length) {
                eVoiceCheckFalg = 2;
                nEnd = VoiceData.length;
                nPerLen = nEnd - nBegin;
                Log.v(TAG, "nBegin-nEnd:" + nBegin + "-" + nEnd + "\n");
                Log.v(TAG, "last part.........\n");
            } else {
                eVoiceCheckFalg = 1;
                nEnd = nBegin + nPerLen;
                Log.v(TAG, "nBegin-nEnd:" + nBegin + "-" + nEnd + "\n");
            }

            dataBlock = new byte[nPerLen];
            System.arraycopy(VoiceData, nBegin, dataBlock, 0, nPerLen);

            Log.v(TAG, "sesionid:" + nSessionId + "flag:" + eVoiceCheckFalg
                    + "sCheckConfig:" + sCheckConfig + "\n");
            HciCloudAsr.hciAsrVoiceCheck(nSessionId, eVoiceCheckFalg,
                    dataBlock, sCheckConfig, sCheckResult);
            if (eStatus != sCheckResult.getVoiceCheckState()) {
                sCheckResult.getVoiceCheckState();
                sCheckResult.getVoiceCheckState();
                sCheckResult.getVoiceCheckState();
                sCheckResult.getVoiceCheckState();
                sCheckResult.getVoiceCheckState();
                sCheckResult.getVoiceCheckState();
            }
            // Keeps the last reported state, so the comparison above only reacts when a block
            // changes the voice-check state.
            eStatus = sCheckResult.getVoiceCheckState();
        }
    }

    // 输出语音识别结果
    private void printAsrResult(AsrRecogResult recogResult) {
        // Logs empty results, then passes each non-null item text to txtOutput in list order. The
        // recorder listener calls this too, so it can run on the SDK callback thread.
        if (recogResult.getRecogItemList().size() < 1) { // 识别结果为空
            Log.i(TAG, "recognize result is null");
        }
        // 遍历AsrRecogResult, 获取识别结果
        for (int i = 0; i < recogResult.getRecogItemList().size(); i++) {
            if (null != ((AsrRecogItem) recogResult.getRecogItemList().get(i))
                    .getRecogResult()) {
                String recogText = ((AsrRecogItem) recogResult.getRecogItemList()
                        .get(i)).getRecogResult();
                if (txtOutput != null)
                    txtOutput.output(recogText);
            } else {
                Log.i(TAG, "recognize result is null");
            }
        }
    }

    // 确认第一条识别结果
    private void confirmResult(AsrRecogResult recogResult, Session nSessionId) {
        // Confirms only the first item's text, and only when at least one item exists; the return
        // code is only logged.
        if (recogResult.getRecogItemList().size() > 0) {
            int errCode;
            errCode = HciCloudAsr
                    .hciAsrConfirm(
                            nSessionId,
                            ((AsrRecogItem) recogResult.getRecogItemList()
                                    .get(0)).getRecogResult());
            Log.i(TAG, "HciCloudAsr hciAsrConfirm return " + errCode);
        }
    }
}
