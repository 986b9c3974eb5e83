/*
 * Builds the recorder dialog's content from an inflated layout and moves it through loading,
 * recording, recognizing and error states. init creates or reconfigures the recognition
 * controller, whose callbacks become messages for the handler, which calls back into the show
 * methods. Each show method redraws the center container and, through setLeftButton, stores the
 * step the left button acts on next, so its label, enabled state and action change together. The
 * right button dismisses the owning dialog; dismiss cancels the controller and drops the wave
 * view, and destroy releases the controller.
 */
package com.velvalia.hcicloudui.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;

/**
 * @description 本类定义录音识别界面的相关操作
 */
final class RecorderView extends RelativeLayout{

	/**
	 * Owns the recognition controller, built on the first init call; step decides what the left
	 * button does next.
	 */
	AsrRecorderController controller = null;
	RecorderStep step = RecorderStep.NULL;
	Handler handler = new RecorderHandler(this);
	
	private Button leftButton;
	RelativeLayout centerContainer;
	
	ImageView errorIcon;
	TextView errorText;
	
	/**
	 * May stay null; each use in the handler checks it before reporting results or errors.
	 */
	JTAsrRecorderDialog.JTAsrListener listener;
	
	JTAsrRecorderDialog dialog = null;
	
	/**
	 * These three strings reach the controller only inside init, so setters called afterwards take
	 * effect on the next init.
	 */
	private String cloudConfig;
	private String callParams;
	private String recogParams;
	
	public RecorderView(Context context, JTAsrRecorderDialog dialog) {
		super(context);
		
		this.dialog = dialog;
		
		removeAllViews();
		
		LayoutInflater factory = LayoutInflater.from(context);
		// Passing this view as root attaches the layout's children here and returns this view, so
		// the lookups below search it.
		View blank = factory.inflate(Utils.getLayoutIdByName(context, "view_hci_asr_recorder"), this);
		
		leftButton = (Button) blank.findViewById(Utils.getIdIdByName(context, "id_btn_left"));
		leftButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// step starts as NULL and changes only in setLeftButton, so clicks fall to the
				// default branch until a show method picks an action; both init steps retry by
				// showing loading and calling prepare.
				switch(step){
				case INIT_SYS:
				case INIT_RECORDER:		
					showLoadingView();
					controller.prepare();
					break;
				case START_RECORD:		
					controller.startRecord();
					break;
				case START_RECOGNIZE:		
					controller.stopRecord();
					break;
				default:
					break;	
				}				
			}
			
		});
		
		Button rightButton = (Button) blank.findViewById(Utils.getIdIdByName(context, "id_btn_right"));
		rightButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				RecorderView.this.dialog.dismiss();
			}
			
		});
		
		centerContainer = (RelativeLayout) blank.findViewById(Utils.getIdIdByName(context, "id_center_container"));
	}
	
	/**
	 * Builds the wave view only when none exists, clearing the container first so an error layout
	 * goes away; otherwise it just switches the mode. status is 0 for recording, 1 for
	 * recognizing, 2 for loading.
	 */
	final void layoutCenter(Context context, int status){		
		if(volumeView == null){
			centerContainer.removeAllViews();
					
			volumeView = new WaveAnimationView(context);
			volumeView.setMode(status);

			int density = context.getResources().getDisplayMetrics().densityDpi;
			// Converts 100 dp to pixels: at densityDpi 320 the size is 320 * 100 / 160 = 200.
			int size = density * 100 / DisplayMetrics.DENSITY_DEFAULT;

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			centerContainer.addView(volumeView, layoutParams);
		}else{
			volumeView.setMode(status);
		}
		
		volumeView.startWave();		
		// Loading and recognizing also restart the animation with stopLoop and start; recording
		// only calls startWave.
		if((status == 2)
				|| (status == 1)){
			volumeView.stopLoop();
			volumeView.start();
		}	
	}
	
	final void showErrorView(String msg, String buttonText, RecorderStep step){
		CloudLog.i("NewAsrRecorderView", "showErrorView() invoke");
		CloudLog.i("NewAsrRecorderView", "msg:" + msg);
		
		Context context = getContext();
		
		Log.i("NewAsrRecorderView", "error layout");
		centerContainer.removeAllViews();
		
		// The container was just cleared, so the old wave view is stopped and dropped; the null
		// makes the next layoutCenter build and add a fresh one instead of reusing a detached
		// view.
		if(volumeView != null){
			volumeView.stopAll();
			volumeView = null;
		}
		
		System.gc();
		
		int density = getContext().getResources().getDisplayMetrics().densityDpi;
		
		LinearLayout layout = new LinearLayout(context);
		
		// Sizes scale from the default density; at 240 dpi the margin is 12 px, the icon 90 px and
		// the text margin 240 * 5 / 160 = 7 px after integer division.
		int margin = density * 8 / DisplayMetrics.DENSITY_DEFAULT;
		int iconSize = density * 60 / DisplayMetrics.DENSITY_DEFAULT;
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconParams.topMargin = margin;
		iconParams.leftMargin = margin;
		iconParams.rightMargin = margin;
		
		errorIcon = new ImageView(context);
		errorIcon.setId(4);
		errorIcon.setBackgroundResource(Utils.getDrawableIdByName(context, "img_asr_recorder_error"));
		errorIcon.setScaleType(ImageView.ScaleType.CENTER);
		layout.addView(errorIcon, iconParams);
		
		int textMargin = density * 5 / DisplayMetrics.DENSITY_DEFAULT;
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.rightMargin = textMargin;
		
		errorText = new TextView(context);
		errorText.setId(5);
		errorText.setGravity(Gravity.CENTER_VERTICAL);
		errorText.setTextColor(-5987164);
		errorText.setTextSize(15.0F);
		layout.addView(errorText, textParams);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		centerContainer.addView(layout, layoutParams);
		
		// 长消息使用较小字号
		if(msg.length() > 36){
			errorText.setTextSize(12.0F);
		}else{
			errorText.setTextSize(15.0F);
		}
		errorText.setText("\n" + msg);
		
		// Enabled with the retry step chosen by the caller, so the next click repeats that step.
		setLeftButton(buttonText, true, step);
	}
	
	final void setLeftButton(String buttonText, boolean enable, RecorderStep step){
		this.leftButton.setText(buttonText);
		this.leftButton.setEnabled(enable);
		this.step = step;
	}
	
	final void showRecordingView(){
		CloudLog.i("NewAsrRecorderView", "showRecordingView() invoke");
		
		Context context = getContext();
		
		CloudLog.i("NewAsrRecorderView", "layoutCenterRecording() invoke");
		layoutCenter(context, 0);
		
		setLeftButton("我说完了", true, RecorderStep.START_RECOGNIZE);
	}
	
	final void showRecogingView(){
		CloudLog.i("NewAsrRecorderView", "showRecogingView() invoke");
		
		Context context = getContext();
		
		CloudLog.i("NewAsrRecorderView", "layoutCenterRecoging() invoke");
		layoutCenter(context, 1);
		
		setLeftButton("正在识别", false, RecorderStep.NULL);
	}
	
	final void showLoadingView(){
		CloudLog.i("NewAsrRecorderView", "showLoadingView() invoke");
		
		Context context = getContext();
		
		CloudLog.i("NewAsrRecorderView", "layoutCenterRecoging() invoke");
		layoutCenter(context, 2);
		
		setLeftButton("初始化中", false, RecorderStep.NULL);
	}
	
	WaveAnimationView volumeView;
	
	/**
	 * Shows loading first; the first call builds the controller with callbacks that only post
	 * messages, and later calls push the latest config, call params and grammar into the existing
	 * controller.
	 */
	public final synchronized void init(){
		CloudLog.i("NewAsrRecorderView", "init() start");
		
		showLoadingView();
				
		if(controller == null){
			controller = new AsrRecorderController(
					null,
					cloudConfig,
					callParams, 
					new AsrRecorderController.AsrRecorderUIListener() {
						
						@Override
						public void onStateChanged(RecorderState state) {
							// Init, Record and Recognize share code 0, with arg1 0, 1 and 2
							// picking the view; Process is 4, Finish 3 and Error 1, matching the
							// handler's branches.
							Message msg = new Message();
							switch(state){
							case Init:
								msg.what = 0;
								msg.arg1 = 0;
								break;
							case Record:
								msg.what = 0;
								msg.arg1 = 1;
								break;
							case Recognize:
								msg.what = 0;
								msg.arg1 = 2;
								break;
							case Process:
								msg.what = 4;
								msg.obj = controller.getRecogResult();
								break;
							case Finish:
								msg.what = 3;
								msg.obj = controller.getRecogResult();
								break;
							case Error:
								msg.what = 1;
								break;
							}
							// Posting instead of calling the view keeps these callbacks' view
							// changes on the handler's looper, whichever thread raised them.
							handler.sendMessage(msg);
						}
						
						@Override
						public void onRecord(byte[] data, int volume) {
							Message msg = new Message();
							msg.what = 2;
							// Only the volume is forwarded, as arg1, and becomes the wave view's
							// level; the audio bytes are not used here.
							msg.arg1 = volume;
							handler.sendMessage(msg);
						}
					});
			
			// The grammar is set separately because it is not among the constructor arguments
			// here.
			controller.setGrammar(recogParams);
		}else{
			//当重新弹出窗口时，需设置为最新的参数
			controller.setInitParam(cloudConfig);
			controller.setAsrConfig(callParams);
			controller.setGrammar(recogParams);
		}
		
		CloudLog.i("NewAsrRecorderView", "init() stop");
	}

	protected final void setListener(JTAsrRecorderDialog.JTAsrListener listener) {
		this.listener = listener;
	}
	
	protected final void setCloudConfig(String cloudConfig){
		this.cloudConfig = cloudConfig;
	}
	
	/**
	 * Requires init to have created the controller.
	 */
	public final void stopRecording(){
		// Calls prepare, the same call the left button makes when retrying from an init step.
		controller.prepare();
	}
	
	protected final void setCallParams(String callParams){
		// Always prefixed, so setCallParams("a=b") stores "calltype=1,a=b".
		this.callParams = "calltype=1," + callParams;
	}
	
	public final void dismiss(){
		CloudLog.d("NewAsrRecorderView", "dismiss invoke!");

		// Requires init to have run first. Clearing volumeView makes the next layoutCenter
		// rebuild it.
		controller.cancel();
		
		if(volumeView != null){
			volumeView.stopAll();
			volumeView = null;
		}
		
		System.gc();
	}
	
	protected final void setRecogParams(String recogParams) {
		this.recogParams = recogParams;
	}
	
	public final void destroy(){
		CloudLog.d("NewAsrRecorderView", "destory invoke!");
		
		// The null check lets destroy run before init, unlike dismiss and stopRecording.
		if(controller != null){
			controller.destroy();
		}
	}
}
