/*
 * A cancelable dialog that shows a RecorderView inside an AsrLogoView and sizes its window from
 * the screen metrics. The constructor builds both views, hands the listener and cloud config to
 * the recorder, and sets the window size. show passes the call and recognition params to the
 * recorder before calling init. dismiss and destroy pass shutdown on to the recorder, and destroy
 * also stops the logo refresh.
 */
package com.velvalia.hcicloudui.recorder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * 语音识别弹框。显示录音音量图标，同时呈现语音识别结果
 */
public class JTAsrRecorderDialog extends Dialog
{

	/**
	 * 语音识别回调
	 */
	public interface JTAsrListener
	{
		/**
		 * 识别最终结果
		 * @param list 识别得到的结果
		 */
		void onResult(ArrayList list);

		/**
		 * 识别中间结果
		 * @param list 识别得到的结果
		 */
		void onProcess(ArrayList list);

		/**
		 * 系统内部错误回调
		 * @param errorCode 错误码
		 * @param errorMsg 错误信息
		 */
		void onError(int errorCode, String errorMsg);

	}

	private RecorderView recorderView;
	private AsrLogoView logoView;

	/**
	 * 构造函数
	 * @param context 上下文句柄
	 * @param config 云端配置
	 * @param listener 语音识别回调接口
	 */
	public JTAsrRecorderDialog(Context context, String config,
			JTAsrListener listener)
	{
		super(context, true, null);
		// The recorder view gets the application context, while the logo view uses the dialog's
		// own context from getContext().
		context = context.getApplicationContext();

		// Window features must be requested before setContentView, so this comes before the views
		// are built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		recorderView = new RecorderView(context, this);
		recorderView.setListener(listener);

		logoView = new AsrLogoView(getContext());
		logoView.addContent(recorderView);
		super.setContentView(logoView);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		int d = dm.densityDpi;
		int orientation = getContext().getResources().getConfiguration().orientation;
		// In landscape the height is used, so the dialog spans four fifths of the same screen side
		// in both orientations. A 1080x1920 screen gives 864 px either way.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			w = dm.heightPixels;
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.width = w * 4 / 5;
		// Scales 235 by densityDpi/160, so at 320 dpi the height is 470 px.
		lp.height = 235 * d / DisplayMetrics.DENSITY_DEFAULT;
		window.setAttributes(lp);

		recorderView.setCloudConfig(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		recorderView.dismiss();
	}

	/**
	 * 回收相关资源
	 */
	public void destroy()
	{
		// Calling super.dismiss bypasses the override, so the recorder gets destroy alone rather
		// than dismiss followed by destroy.
		if (this.isShowing()) super.dismiss();
		recorderView.destroy();
		logoView.stopRefresh();
	}

	/**
	 * 显示对话框
	 * @param callParams 引擎加载参数
	 * @param recogParams 识别参数
	 */
	public void show(String callParams, String recogParams)
	{
		super.show();

		// The recorder view is configured only when the window actually came up.
		if (this.isShowing())
		{
			recorderView.setCallParams(callParams);
			recorderView.setRecogParams(recogParams);
			recorderView.init();
			recorderView.stopRecording();
		}
	}

}
