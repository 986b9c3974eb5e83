/*
 * Drives one ASRRecorder through a recognition session for a UI listener. start clears the cancel
 * flag, then createRecorder, initRecorder and startRecorder run in that order: the recorder is
 * built once, released and re-initialized only when the init parameter string changes, and for
 * local init parameters a changed grammar is loaded and written into the recognition config before
 * starting. Recorder callbacks store the latest result or an error entity and then call
 * onStateChanged, so the UI reads them back through getRecogResult or getErrorEntity. The
 * cancelled flag is checked by each step and by every callback except the audio one. cancel and
 * destroy run the recorder's cancel or release on new threads.
 */
package com.velvalia.hcicloudui.recorder;

import android.content.Context;

import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrGrammarId;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.recorder.ASRCommonRecorder;
import com.velvalia.hcicloudsdk.recorder.ASRRecorderListener;
import com.velvalia.hcicloudsdk.recorder.RecorderEvent;
import com.velvalia.hcicloudui.recorder.AsrRecorderController.AsrRecorderUIListener.RecorderState;

/*package*/final class AsrRecorderController {
	

    // 语音录音机对象
	/*package*/ASRRecorder recorder;
    // 语音录音机的识别结果
	/*package*/AsrRecogResult recogResult = null;
    // 录音是否被取消的标志
	/*package*/boolean cancelled = false;
    private String grammar;
    /**
     * Grammar from the last successful load; startRecorder loads again only when grammar differs
     * from it.
     */
    private String lastGrammar;
    /**
     * Recognition config; after a local grammar loads, startRecorder replaces it with a copy that
     * carries grammarType and grammarId, so later starts reuse that id until setAsrConfig sets a
     * new string.
     */
    private  String asrConfig;
    // 录音机是否被初始化的标志
    private boolean recorderInitialized = false;
    private String initParam;
    /**
     * initParam as seen by the last createRecorder; a different non-null initParam makes
     * createRecorder release the existing recorder and init it again.
     */
    private String lastInitParam;
    // 用来服务回调用户界面的对象
	/*package*/AsrRecorderUIListener uiListener;
    /**
     * Only notifyError assigns this, so it keeps the last error across sessions.
     */
    private AsrRecorderErrorEntity errorEntity = null;
    
	/**
	 * Only stores the arguments; the recorder is created on the first start.
	 */
	public AsrRecorderController(Context context, String initParam,
			String config, AsrRecorderUIListener uiListener) {
        this.initParam = initParam;
        this.asrConfig = config;
        this.uiListener = uiListener;

    }

    /**
     * Synchronized on this controller, so two start calls run one after the other. A null
     * initParam counts as unchanged and keeps the existing recorder.
     */
    private synchronized void createRecorder() {
        if (cancelled) {
            CloudLog.i(TAG, "UI cancel, return");
            return;
        }
        CloudLog.i(TAG, "createRecorder() start");
        if (null != recorder) {
            CloudLog.i(TAG, "recoder is NOT NULL");
            // Example: lastInitParam "a" and initParam "b" drop recorderInitialized to false and
            // release the recorder, so initRecorder must call init again; a failed release is only
            // logged.
            if (null != initParam && !initParam.equals(lastInitParam)) {
                CloudLog.i(TAG, "asrInitParam changed");
                recorderInitialized = false;
                try {
                    recorder.release();
                } catch (Exception e) {
                    CloudLog.e(TAG, "recorder release error: " + e.getMessage());
                }
            } else {
                CloudLog.v(TAG, "same InitParam");
            }
        } else {

            CloudLog.i(TAG, "create a new asrRecorder");
            recorder = new ASRRecorder();
            recorderInitialized = false;
        }
        // Stored before init runs, so a failed init is not seen as a parameter change next time;
        // initRecorder still retries because recorderInitialized stays false.
        lastInitParam = initParam;
        CloudLog.i(TAG, "createRecorder() stop");
        // startRecorder runs only after init succeeded.
        if (initRecorder()) {
            startRecorder();
        }
    }

	/**
	 * 初始化本地录音机
	 * 
	 */
    private boolean initRecorder() {
        // Returns true without calling init when the recorder is marked initialized and still
        // reports state 1. Otherwise it calls init with a new listener and judges success only by
        // the state read afterwards, since an IllegalStateException from init is just logged.
        boolean success = false;
        CloudLog.i(TAG, "initRecorder() start");
        if (cancelled) {
            CloudLog.i(TAG, "UI cancel, return");
            return false;
        }
        // 1. 设置录音机的对象
        CloudLog.v(TAG, "Asr Init param " + initParam);
        // 录音机状态1表示已初始化
		if (!recorderInitialized
				|| recorder.getRecorderState() != 1) {
            try {
                // Each callback stores its result or error before firing the UI state, so the UI's
                // handler can read it through the getters.
                recorder.init(initParam, new ASRRecorderListener() {

                    @Override
                    public void onRecorderEventStateChange(RecorderEvent eventType) {
                        if (cancelled) {
                            return;
                        }
                        CloudLog.i(TAG, "callback -> state changed " + eventType.name());
                        // Begin-record and begin-recognize become UI states; no-voice-input
                        // becomes NON_REAL_TIME_ERROR code 0, which getErrorMessage turns into the
                        // no-sound text; buffer full is only logged.
                        if (eventType == RecorderEvent.RECORDER_EVENT_BEGIN_RECORD) {
                            uiListener.onStateChanged(RecorderState.Record);
                            CloudLog.d(TAG, "call back --> record");
                        } else if (eventType == RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE) {
                            uiListener.onStateChanged(RecorderState.Recognize);
                            CloudLog.d(TAG, "call back --> recognize");
                        } else if (eventType == RecorderEvent.RECORDER_EVENT_NO_VOICE_INPUT) {
                            CloudLog.d(TAG, "call back --> no voice input");
                            notifyError(AsrRecorderErrorType.NON_REAL_TIME_ERROR, 0);
                        } else if (eventType == RecorderEvent.RECORDER_EVENT_VOICE_BUFFER_FULL) {
                            CloudLog.d(TAG, "call back --> buffer full");
                        }

                    }

                    @Override
                    public void onRecorderEventRecogFinish(RecorderEvent eventType, AsrRecogResult result) {
                        // 处理识别结果
                        if (cancelled) {
                            return;
                        }
                        CloudLog.i(TAG, "callback -> recog finish " + eventType.name());
                        // The final result replaces any partial one stored by
                        // onRecorderEventRecogProcess.
                        recogResult = result;
                        uiListener.onStateChanged(RecorderState.Finish);
                    }

                    @Override
                    public void onRecorderEventRecogProcess(RecorderEvent eventType, AsrRecogResult result) {
                        if (cancelled) {
                            return;
                        }
                        CloudLog.i(TAG, "callback -> recog finish " + eventType.name());
                        // Partial results share the recogResult field, so getRecogResult returns
                        // the newest partial until Finish arrives.
                        recogResult = result;
                        uiListener.onStateChanged(RecorderState.Process);

                    }

                    @Override
                    public void onRecorderEventError(RecorderEvent eventType, int errorCode) {
                        if (cancelled) {
                            return;
                        }
                        CloudLog.d(TAG, "callback onRecorderEventError --> " + eventType.name() + " errorCode "
                                + errorCode);
                        if (eventType == RecorderEvent.RECORDER_EVENT_DEVICE_ERROR) {
                            notifyError(AsrRecorderErrorType.DEVICE_ERROR, errorCode);
                        } else if (eventType == RecorderEvent.RECORDER_EVENT_ENGINE_ERROR) {
                            // Engine error code 201 returns here without reaching the UI.
                            if (errorCode == 201) {
                                return;
                            }
                            notifyError(AsrRecorderErrorType.ENGINE_ERROR, errorCode);
                        }
                    }

                    // This callback has no cancelled check, so audio keeps reaching the UI after
                    // cancel.
                    @Override
                    public void onRecorderRecording(byte[] audioData, int audioDataLen) {
                        uiListener.onRecord(audioData, audioDataLen);
                    }
                });
            } catch (IllegalStateException e) {
                CloudLog.e(TAG, "recorder init error state " + e.getMessage());
                e.printStackTrace();
            }
            if (recorder.getRecorderState() == 1) {
                success = true;
                recorderInitialized = true;
            } else {
                success = false;
                recorderInitialized = false;
            }
        } else {
            success = true;
        }
        CloudLog.i(TAG, "initRecorder() stop");
        return success;
    }

    // 启动录音识别
    /*package*/final void startRecorder() {
        // Package-visible and also run by AsrRecordThread. Grammar loading runs only when grammar
        // is non-null and initParam contains "local". A failed load sends ENGINE_ERROR with the
        // load's return code and skips start; lastGrammar stays unchanged, so the next start tries
        // the load again.
        CloudLog.i(TAG, "startRecorder() start");
        if (cancelled) {
            CloudLog.i(TAG, "UI cancel, return");
            return;
        }
        boolean success = true;
        // 本地识别时，如果词典id发生了变化，则应该调用asr loadgrammar重新生成词典。
        // 本地词典：
        if (grammar != null && (initParam != null ? initParam.contains("local") : false)) {
            if (lastGrammar == null || !lastGrammar.equals(grammar)) {// 词典ID更新了
                CloudLog.i(TAG, "mGrammar: " + grammar);
                AsrGrammarId asrGrammarId = new AsrGrammarId();
                int ret = ASRCommonRecorder.loadGrammar(asrConfig, grammar, asrGrammarId);
				if (ret == 0) {
					CloudLog.i(TAG, "user asrConfig: " + asrConfig);
					AsrConfig config = new AsrConfig();
					config.parseStringConfig(asrConfig);
					// The user config is parsed, the two grammar keys are added, and the
					// serialized result replaces asrConfig.
					config.addParam("grammarType", "id");
					config.addParam("grammarId",
							asrGrammarId.toString());
                    asrConfig = config.getStringConfig();
					lastGrammar = grammar;// 保存上次生成词典的id，或者词典内容。
                    CloudLog.i(TAG, "new asrConfig: " + asrConfig);
                } else {
                    CloudLog.e(TAG, "load grammar error: " + ret);
                    notifyError(AsrRecorderErrorType.ENGINE_ERROR, ret);
                    success = false;
                }
            }
        }
        if (!success) {// 生成词典失败
            return;
        }
        try {
            CloudLog.v(TAG, "Asr Recog Config: " + asrConfig);
            // Start failures arrive as IllegalStateException and are only logged; no UI error is
            // sent from here.
            recorder.start(asrConfig, grammar);
        } catch (IllegalStateException e) {
            CloudLog.e(TAG, "recorder start: " + e.getMessage());
            e.printStackTrace();
        }
        CloudLog.i(TAG, "startRecorder() stop");
    }

	/**
	 * 开始录音识别
	 */
	public final void start() {
		// Clears an earlier cancel so this session's callbacks reach the UI again.
		cancelled = false;
		createRecorder();
	}

	/**
	 * 开启线程，取消本次识别
	 */
	public final void cancel() {
		// The flag is set on the caller's thread first, so callbacks are dropped even before the
		// recorder's cancel runs on the new thread.
		cancelled = true;
        new AsrCancelThread().start();
    }

	/**
	 * 开启线程，释放录音机
	 */
	public final void destroy() {
		// Returns at once; release runs on the new thread.
		new AsrReleaseThread().start();
	}

	/**
	 * Maps a type and code to a fixed message; ENGINE_ERROR and any code outside the listed cases
	 * return null. Example: DEVICE_ERROR with code 2 gives the read-data text.
	 */
	public static String getErrorMessage(AsrRecorderErrorType errorType,
                                         int errorCode) {
        String message = null;
		if (errorType == AsrRecorderErrorType.ENGINE_ERROR) {
			// 引擎错误没有预设的提示信息
		} else if (errorType == AsrRecorderErrorType.DEVICE_ERROR) {
			switch (errorCode) {
			case 0:
				message = "本地录音机初始化异常";
				break;
			case 1:
				message = "本地录音机启动异常";
				break;
			case 2:
				message = "本地录音机读取数据异常";
				break;
			default:
				break;
			}
		} else if (errorType == AsrRecorderErrorType.NON_REAL_TIME_ERROR) {
			switch (errorCode) {
			case 0:
				message = "未检测到声音";
				break;
			case 1:
				message = "音频缓冲区已满";
				break;
			default:
				break;
			}
        }
        return message;
    }

    final void notifyError(AsrRecorderErrorType errorType,
                                  int errorCode) {
        CloudLog.d(TAG, "notify error invoke --> " + errorType.name() + " code: " + errorCode);
        this.errorEntity = new AsrRecorderErrorEntity(errorType, errorCode);
		// The entity is stored before Error fires, so the listener can fetch it with
		// getErrorEntity.
		uiListener.onStateChanged(RecorderState.Error);
    }
    
	public final AsrRecorderErrorEntity getErrorEntity() {
        return errorEntity;
    }

	public final AsrRecogResult getRecogResult() {
        return recogResult;
    }

    // 设置系统配置参数
	public final void setInitParam(String initParam) {
        this.initParam = initParam;
    }

    // 设置识别参数
	public final void setAsrConfig(String config) {
        this.asrConfig = config;
    }

    // 设置本地的语法ID
	public final void setGrammar(String grammar) {
        this.grammar = grammar;
    }

	private final static String TAG = "AsrRecorderController";

	// 录音线程
	private final class AsrRecordThread extends Thread {

		/**
		 * Runs startRecorder off the caller's thread.
		 */
		@Override
		public void run() {
	        startRecorder();
	    }
	}

	// 停止并识别线程
	private final class AsrStopRecogThread extends Thread {
		@Override
		public void run() {
	        // stopAndRecog runs off the caller's thread; an IllegalStateException is printed and
	        // dropped.
	        try {
	            if (null != recorder) {
	                recorder.stopAndRecog();
	            }
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	        }
	    }

	}

	// 取消本次语音识别
	private final class AsrCancelThread extends Thread {
		@Override
		public void run() {
			// recorder is still null if start never ran.
			if (recorder != null) {
				// 取消本次识别
				recorder.cancel();
			}

		}

	}

	// 释放录音机线程
	private final class AsrReleaseThread extends Thread {

		@Override
		public void run() {

			// recorder is still null if start never ran; a release failure is printed only.
			if (null != recorder) {

				try {
					// 删除资源
					recorder.release();
					CloudLog.i(TAG, "recorder released");
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 录音机界面回调接口
	 */
	public interface AsrRecorderUIListener {

		// 状态改变
		void onStateChanged(RecorderState recorderState);

        // 有识别音频数据返回
        void onRecord(byte[] recordData, int recordDataLen);

		/**
		 * 录音机当前状态
		 */
		public enum RecorderState {
			/**
			 * Record and Recognize come from state-change events, Process and Finish from partial
			 * and final results, Error from notifyError.
			 */
			Init, Record, Recognize, Finish, Error, Process
		}

    }

	public enum ConnectionState {
		DISCONNECT, WIFI, MOBILE,
        UNKNOWN;
    }

	/**
	 * 
	 * 异常报错信息
	 * 
	 */
	/*package*/ enum AsrRecorderErrorType {
		/**
		 * DEVICE_ERROR and ENGINE_ERROR come from recorder error events, and failed grammar loads
		 * also report ENGINE_ERROR; NON_REAL_TIME_ERROR comes from the no-voice-input event.
		 */
		ENGINE_ERROR, DEVICE_ERROR, // 底层麦克风操作出现异常的状况。
		NON_REAL_TIME_ERROR;

		private AsrRecorderErrorType() {
		}
	}

	/**
	 * Holder for one error; notifyError creates a new one for each error.
	 */
	public static class AsrRecorderErrorEntity {
        // 错误类型
        private AsrRecorderErrorType errorType;
        // 错误代码
        private int errorCode;

		public AsrRecorderErrorEntity(AsrRecorderErrorType errorType,
				int errorCode) {
			this.errorType = errorType;
            this.errorCode = errorCode;
        }

        public void setErrorType(AsrRecorderErrorType errorType) {
            this.errorType = errorType;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public AsrRecorderErrorType getErrorType() {
            return errorType;
        }

    }
}
