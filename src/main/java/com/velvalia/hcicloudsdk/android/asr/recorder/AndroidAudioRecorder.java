package com.velvalia.hcicloudsdk.android.asr.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;
import com.velvalia.hcicloudsdk.recorder.AudioRecorderInterface;

/**
 * 本版本录音机实现功能：录音机初始化，释放，启动录音和停止录音。
 */
final class AndroidAudioRecorder implements AudioRecorderInterface {
    private static final String TAG = "AndroidAudioRecorder";

    /**
     * 录音对象。不用时必须释放，使其他应用可以使用麦克风。
     */
    private AudioRecord recorder = null;

    /**
     * 音频采样率，默认16000
     */
    private int sampleRate = 16000;

    /**
     * 音频采样精度，默认16bit
     */
    private int encoding = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 音频缓冲区大小
     */
    private int bufferSize = 0;

    /**
     * 用来标识录音机是否初始化
     */
    private boolean initialized = false;

    /**
     * 标识开始录音后是否还需要在句首填充静音包
     */
    private boolean padSilence = false;
    
	/**
	 * 每一帧的大小。注意：高精度采样，而且单声道，默认10毫秒
	 */
	private int frameSize;

	/**
	 * 句首填充静音包的大小之和
	 */
	private int paddedBytes = 0;

    public AndroidAudioRecorder() {
       
    }

    /**
     * 录音机初始化。返回缓冲区大小，失败时返回-1
     * 
     */
    @Override
    public final int init(String audioProfile) {
        // Any profile other than "pcm8k16bit" (case ignored, null included) selects 16000 Hz, and
        // both paths use 16-bit PCM. Returns the buffer size, or -1 when the size is invalid or no
        // usable AudioRecord could be built.
        int result = 0;

        CloudLog.i(TAG, "initRecorder(): inter");

		// 1. 设置音频属性
		if ("pcm8k16bit".equalsIgnoreCase(audioProfile)) {
			sampleRate = 8000;
			encoding = AudioFormat.ENCODING_PCM_16BIT;
		} else {
			sampleRate = 16000;
			encoding = AudioFormat.ENCODING_PCM_16BIT;
		}
		
		/**
		 * 一帧的大小的计算：注意基于高精度采样，单声道。周期10毫秒
		 */
		frameSize = sampleRate / 100 << 1;

        // 2. 计算缓冲区大小
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, encoding);

        CloudLog.v(TAG, "initRecorder(): init recorder args: samples " + sampleRate + " bits " + encoding);
        CloudLog.v(TAG, "initRecorder(): min buffer size: " + bufferSize);

        // 3. 缓冲区大小无效时不重新创建录音机
        boolean needRecreate = true;
        // getMinBufferSize reports failure as -1 or -2 (AudioRecord.ERROR, ERROR_BAD_VALUE). Both
        // become -1, and an existing recorder is then kept rather than rebuilt.
        if (AudioRecord.ERROR == bufferSize || AudioRecord.ERROR_BAD_VALUE == bufferSize) {
            bufferSize = -1;
            needRecreate = false;
        }

        // 第一次录音时必须创建对象
        if (null == recorder) {
            // Without a recorder one is built even when the size is invalid. A rejected size ends
            // in the catch below, and -1 is returned.
            needRecreate = true;
        }

        synchronized (this) {
            // 重新创建recorder
            if (needRecreate) {
                AudioRecord _tRecorder;
                // 创建新录音机
                _tRecorder = null;
                try {
                    _tRecorder = new AudioRecord(AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            encoding, bufferSize);
                    CloudLog.i(TAG, "initRecorder(): invoke nagetive method AudioRecoder() -- Constructor");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    bufferSize = -1;
                    _tRecorder = null;
                }
                // 录音机未能初始化时，最多重新创建6次
                int count = 0;
                // A constructed AudioRecord can still be in STATE_UNINITIALIZED. Each retry
                // releases that one and the old recorder, waits 500 ms and builds a new one. After
                // six rebuilds count is 6 and the next check gives up with -1, so the wait is about
                // 3 s at most; an interrupt is kept and cuts the remaining waits short. A
                // constructor exception also ends the loop with null.
                while (_tRecorder != null && _tRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    CloudLog.i(TAG, "initRecorder(): reinit audioRecord!");
                    _tRecorder.release();
                    if (6 == count) {
                        bufferSize = -1;
                        _tRecorder = null;
                        break;
                    }
                    if (recorder != null && AudioRecord.STATE_UNINITIALIZED != recorder.getState()) {
                        CloudLog.i(TAG, "initRecorder(): try release last recorder!");
                        recorder.release();
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                        Thread.currentThread().interrupt();
                    }

                    // 再次创建AudioRecord
                    _tRecorder = null;
                    try {
                        _tRecorder = new AudioRecord(AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                encoding, bufferSize);
                        count++;
                        CloudLog.i(TAG, "initRecorder(): invoke nagetive method AudioRecoder() -- Constructor again");
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        bufferSize = -1;
                        _tRecorder = null;
                    }
                }

                // 4. 删除之前的录音机
                if (recorder != null) {
                    recorder.release();
                }
                recorder = null;
                System.gc();
                // On failure recorder is null, so start does nothing, read returns -1 and stop
                // does nothing until a later init succeeds.
                recorder = _tRecorder;
            }
        }

        // 5. 返回缓冲区的大小
        if (bufferSize > 0) {
            initialized = true;
        }
        result = bufferSize;
        CloudLog.i(TAG, "initRecorder(): leave");
        return result;
    }

	@Override
	public final void start() {

		if (null != recorder) {
			recorder.startRecording();
			paddedBytes = 0;
			padSilence = true;
		}
	}

	@Override
    public final int read(byte[] audioBuffer, int offsetInBytes, int sizeInBytes) {
        int nCount = -1;
        if (null != recorder) {
            nCount = recorder.read(audioBuffer, offsetInBytes, sizeInBytes);
            if (padSilence) {
				// frameSize is 10 ms of mono 16-bit audio: 16000/100<<1 = 320 bytes, or 160 at
				// 8000 Hz. After start, the first frameSize*5 bytes (50 ms, 1600 bytes at 16 kHz)
				// placed at offsetInBytes in audioBuffer are overwritten with zeros. For example,
				// reads of 1024 bytes zero all 1024, then the first 576, then padding ends. The
				// returned count is always what the device read.
				if (paddedBytes >= frameSize * 5) {
					padSilence = false;
				} else {
					// 填充静音包
					byte[] nullBags = new byte[frameSize * 5];
					if (sizeInBytes >= frameSize * 5 - paddedBytes) {
						System.arraycopy(nullBags, 0, audioBuffer, offsetInBytes, frameSize
								* 5 - paddedBytes);
						paddedBytes = frameSize * 5;
					} else {
						System.arraycopy(nullBags, 0, audioBuffer, offsetInBytes,
								sizeInBytes);
						paddedBytes += sizeInBytes;
					}
				}
			}
        }
        return nCount;
    }

    /**
     * 停止录音。
     * 
     */
    @Override
    public final void stop() {
        // Checked again under the lock because init replaces recorder while holding the same lock.
        if (null != recorder) {
            synchronized (this) {
                if (null != recorder && AudioRecord.STATE_UNINITIALIZED != recorder.getState()) {
                    recorder.stop();
                }
            }
        }
    }

    /**
     * 释放录音机。使其他手机应用可以使用麦克风
     * 
     */
    @Override
    public final void release() {

        CloudLog.i(TAG, "releaseRecorder(): enter");
        // 1. 释放内部recorder
        synchronized (this) {
            if (null != recorder) {
                recorder.release();
            }
        }

        // 2. 重置参数
        initialized = false;

		// 音频采样精度，默认16bits
		encoding = AudioFormat.ENCODING_PCM_16BIT;

		// 默认16k
		sampleRate = 16000;

        recorder = null;

        CloudLog.i(TAG, "releaseRecorder(): leave");

    }
}
