package com.dalravik.recorder;

/**
 * Base class with empty bodies for every recorder event, so a subclass overrides only the events
 * it needs. The Notify*Task runnables call these methods.
 */
public class RecordCallback {
    public void onRecordStart() {
    }

    public void onRecordState(int state) {
    }

    public void onRecordError(int code, String message) {
    }

    public void onRecordText(String message) {
    }

    public void onRecordComplete(byte[] data) {
    }

    public void onRecordData(short[] data, int size) {
    }

    public void onRecordStop() {
    }

    public void onRecordWarning(String message) {
    }

    public void onRecordBufferFull(short[] data, int size) {
    }
}
