/*
 * Turns the recorder's posted messages into view updates. Code 0 picks the loading, recording or
 * recognizing view by arg1, and 1 shows the controller's stored error. Code 2 sets the wave level,
 * and 3 and 4 pass the controller's current result texts to the listener as final or partial
 * results. Every branch reaches the controller, listener and views through the RecorderView it was
 * given.
 */
package com.velvalia.hcicloudui.recorder;

import android.os.Handler;
import android.os.Message;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogItem;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;

import java.util.ArrayList;

/**
 * Decodes the message codes posted from RecorderView.init and runs on the looper it was created
 * with.
 */
final class RecorderHandler extends Handler{
	
	private RecorderView view;
	
	RecorderHandler(RecorderView view){
		this.view = view;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if(msg.what == 0){
			switch(msg.arg1){
			case 0:
				view.showLoadingView();
				break;
			case 1:
				view.showRecordingView();
				break;
			case 2:
				view.showRecogingView();
				break;
			}
		}else if(msg.what == 1){
			// Error details are read from the controller when the message is handled, not carried
			// in the message.
			AsrRecorderController.AsrRecorderErrorEntity errorEntity = view.controller.getErrorEntity();
			AsrRecorderController.AsrRecorderErrorType errorType = errorEntity.getErrorType();
			int errorCode = errorEntity.getErrorCode();
			// Each error type sets the step the left button retries: device errors retry from
			// INIT_RECORDER, engine errors from INIT_SYS, non-real-time errors from START_RECORD;
			// any other type shows nothing.
			switch(errorType){
			case DEVICE_ERROR:
				String errMsg = AsrRecorderController.getErrorMessage(errorType, errorCode);
				view.showErrorView(errMsg, "初始化", RecorderStep.INIT_RECORDER);
				break;	
			case ENGINE_ERROR:
				// Only engine errors are also reported to the listener, together with the SDK's
				// error text for the code.
				String errInfo = HciCloudSys.hciGetErrorInfo(errorCode);
				if(view.listener != null){
					view.listener.onError(errorCode, errInfo);
				}
				String eMsg = "引擎错误:" + errInfo;
				view.showErrorView(eMsg, "初始化", RecorderStep.INIT_SYS);
				break;
			case NON_REAL_TIME_ERROR:
				String msg0 = AsrRecorderController.getErrorMessage(errorType, errorCode);
				view.showErrorView(msg0, "重新录音", RecorderStep.START_RECORD);
				break;
			default:
				break;	
			}
		}else if(msg.what == 2){
			if(view.volumeView != null){
				view.volumeView.setLevel(msg.arg1);
			}
		}else if(msg.what == 3){
			handleResult();
		}else if(msg.what == 4){
			handleProcess();
		}
	}
	
	private void handleResult(){
		AsrRecogResult result = view.controller.getRecogResult();
		// A final result closes the dialog before the listener gets the texts; partial results in
		// handleProcess leave it open.
		view.dialog.cancel();

		if(view.listener != null){			
			ArrayList<AsrRecogItem> itemList = result.getRecogItemList();
			ArrayList<String> resultList = new ArrayList<String>();
			for (int i = 0; i < itemList.size(); i++) {
				resultList.add(itemList.get(i).getRecogResult());
			}
			view.listener.onResult(resultList);
		}
	}
	
	private void handleProcess(){
		AsrRecogResult result = view.controller.getRecogResult();
	
		if(view.listener != null){			
			ArrayList<AsrRecogItem> itemList = result.getRecogItemList();
			ArrayList<String> resultList = new ArrayList<String>();
			for (int i = 0; i < itemList.size(); i++) {
				resultList.add(itemList.get(i).getRecogResult());
			}
			view.listener.onProcess(resultList);
		}
	}
}
