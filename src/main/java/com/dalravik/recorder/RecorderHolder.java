package com.dalravik.recorder;

/**
 * Holds the single shared Recorder, created once when this class is loaded.
 */
class RecorderHolder {

    static final Recorder recorder = new Recorder();
}
