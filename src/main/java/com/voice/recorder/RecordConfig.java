package com.voice.recorder;

/**
 * How the recorder opens the microphone: the first four arguments of AudioRecord, that is the
 * audio source, the sample rate in Hz, the channel mask and the sample encoding.
 */
public class RecordConfig {
    public final int audioSource;
    public final int sampleRate;
    public final int channelConfig;
    public final int audioFormat;

    /**
     * Nothing is checked here, and the fields are final, so a config stays as built.
     */
    public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }
}
