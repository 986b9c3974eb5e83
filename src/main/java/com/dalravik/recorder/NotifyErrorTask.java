/*
 * Runnable that turns a numeric error code into a fixed message and gives both to the host
 * Recorder's callback. It does nothing if no callback is set.
 */
package com.dalravik.recorder;

class NotifyErrorTask implements Runnable {

    private final int code;
    final Recorder host;

    NotifyErrorTask(Recorder recorder, int code) {
        this.host = recorder;
        this.code = code;
    }

    @Override
    public void run() {
        // Map the error code to a human-readable message
        String message;
        // Code 2 and any other unlisted code get the default message. RecordPermissionListener
        // sends code 3 after a permission denial.
        switch (code) {
            case 0:
                message = "启动或录音时抛出异常Exception";
                break;

            case 1:
                message = "Recorder.read() 过程中发生错误";
                break;

            case 3:
                message = "当前应用没有录音权限或者录音功能被占用";
                break;

            default:
                message = "未知错误";
                break;
        }

        if (host.callback != null) {
            host.callback.onRecordError(code, message);
        }
    }
}
