/*
 * An ImageView that draws a microphone tray centred in the view and, over it, either a volume or
 * wave icon (mode 0) or a rotating loading image (modes 1 and 2). All bitmaps are read from assets
 * at construction, onSizeChanged centres them, and onDraw only reads state. Timing runs through a
 * WaveAnimationHandler built with this view as both arguments. setLevel, refreshWave and start
 * post messages to it, and the handler updates speaking, idleCount and frame and invalidates.
 */
package com.velvalia.hcicloudui.recorder;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.velvalia.hcicloudsdk.common.utils.CloudLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

final class WaveAnimationView extends ImageView {

	private int viewWidth, viewHeight;// View尺寸
	private Bitmap loadingBitmap = null;// 加载动画图标第1部分
	private int loadingX, loadingY;// 加载动画图标第1部分位置
	private Bitmap trayBitmap = null;// 加载动画图标第2部分
	private int trayX, trayY;// 加载动画图标第2部分位置
	private int iconX, iconY;// 加载动画图标第3部分位置
	private int waveIndex = 0;// 波形图标下标
	boolean speaking = false;// 是否正在说话，即非静音状态
	/**
	 * Mode 0 shows the level or wave icons, modes 1 and 2 show the loading spinner, and any other
	 * value draws only the tray.
	 */
	private int mode = 2;// 显示模式
	/**
	 * Index into recordingBitmaps, kept within 0 to 7 by setLevel.
	 */
	private int recordingLevel;
	private Bitmap[] waveBitmaps = new Bitmap[2];// 波形图标图片
	private Bitmap[] recordingBitmaps = new Bitmap[8];// 声音音量图标图片

	/** 处理器 */
	WaveAnimationHandler handler;

	/** 帧 */
	int frame;
	/** 动画帧 */
	int frameCount;
	/** 是否已开始动画 */
	boolean running;
	/**
	 * Counts 200 ms idle ticks since the last level above 1, and resets at 3.
	 */
	int idleCount;
	/** 随机数 */
	private Random random = new Random();

	private static String TAG = "AnimationView";

	public WaveAnimationView(Context context) {
		super(context);

		handler = new WaveAnimationHandler(this, this);
		loadBitmaps(context);
	}

	/** 加载图标图片 */
	private void loadBitmaps(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The loading and tray images are scaled from extra-high density to the device density.
		// The wave and recording images are decoded without scaling.
		options.inDensity = DisplayMetrics.DENSITY_XHIGH;
		options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		InputStream input = null;
		try {
			AssetManager assets = context.getAssets();
			String PATH = "velvalia_cloud_sdk_skin_asr";

			// 读取加载动画图标第1部分
			String fileName = PATH + "/loading.png";
			input = assets.open(fileName);
			loadingBitmap = BitmapFactory.decodeStream(input, null, options);
			input.close();

			// 读取加载动画图标第2部分
			fileName = PATH + "/micphone_tray.png";
			input = assets.open(fileName);
			trayBitmap = BitmapFactory.decodeStream(input, null, options);
			input.close();

			// 读取波形图标
			for (int i = 1; i < 3; i++) {
				fileName = PATH + "/wave" + i + ".png";
				input = assets.open(fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				input.close();
				waveBitmaps[i - 1] = bitmap;
			}

			// 读取声音音量图标
			for (int i = 0; i < 8; i++) {
				fileName = PATH + "/recording" + (i + 1) + ".png";
				input = assets.open(fileName);
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				input.close();
				recordingBitmaps[i] = bitmap;
			}
		} catch (IOException e) {
			// An IOException stops the remaining loads and leaves the later bitmaps null.
			e.printStackTrace();
		}
	}

	/** 刷新波形图标 */
	final void refreshWave() {
		// Picks icon 0 or 1 at random and re-posts code 1, so the wave flickers every 100 ms until
		// code 1 is removed.
		waveIndex = random.nextInt(2);
		invalidate();
		handler.sendEmptyMessageDelayed(1, 100);
	}

	/** 开始波形图标动画 */
	public void startWave() {
		// A pending refresh is dropped first, as in start, so repeated calls keep one chain.
		handler.removeMessages(1);
		refreshWave();
	}
	
	/** 设置显示模式 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/** 停止图标动画 */
	public void stopAll() {
		// Removing code 2 halts frame advances, but running keeps its value; only stopLoop clears
		// it.
		handler.removeMessages(0);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(1);
		speaking = false;
	}

	/** 设置音量 */
	public void setLevel(final int level) {
		// Only levels above 1 count as speech. They post code 3 and are capped at the last icon,
		// so 12 becomes 7 while 5 stays 5. Levels 0 and 1 change nothing, which lets the idle
		// ticks switch back to the wave.
		if (level > 1) {
			handler.sendEmptyMessage(3);
			if (level > 7) {
				recordingLevel = 7;
			} else if (level < 0) {
				recordingLevel = 0;
			} else {
				recordingLevel = level;
			}
		}
	}

	/** 开始加载动画 */
	public final void start() {
		this.frameCount = 12;
		this.running = true;
		this.frame = 0;
		// Removing a pending code 2 first keeps a single 100 ms frame chain when start is called
		// again.
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2, 100);
	}

	/** 停止加载动画 */
	public final void stopLoop() {
		if (running) {
			running = false;
			handler.removeMessages(2);
			invalidate();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// 获取中心点位置
		int halfWidth = (int) (viewWidth / 2.0 + 0.5);
		int halfHeight = (int) (viewHeight / 2.0 + 0.5);
		// At 30 degrees per frame, frames 0 to 12 run from 0 to 360 degrees.
		int degree = 30 * this.frame;

		// 绘制图标第2部分
		canvas.drawBitmap(trayBitmap, trayX, trayY, null);
		// 绘制波形、声音图标
		if (mode == 0) {
			if (speaking) {
				canvas.drawBitmap(recordingBitmaps[recordingLevel], iconX,
						iconY, null);
			} else {
				canvas.drawBitmap(waveBitmaps[waveIndex], iconX, iconY, null);
			}
		} else if (mode == 1 || mode == 2) {
			// save and restore limit the rotation about the view centre to the loading image, so
			// the icon drawn afterwards stays upright.
			canvas.save();
			canvas.rotate(degree, halfWidth, halfHeight);
			// 绘制加载动画图标第1部分
			canvas.drawBitmap(loadingBitmap, loadingX, loadingY, null);
			canvas.restore();
			// 绘制加载动画图标第3部分
			// 绘制图标最上层的一层区域
			canvas.drawBitmap(recordingBitmaps[0], iconX, iconY, null);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the spec sizes as given, whatever their measure mode.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.viewWidth = w;
		this.viewHeight = h;

		double halfWidth = viewWidth / 2.0;
		double halfHeight = viewHeight / 2.0;

		// Each image is centred by subtracting half its size from the view centre, then adding 0.5
		// and truncating. A 300-wide view and a 101-wide tray give 150-50.5+0.5=100.
		trayX = (int) (halfWidth - trayBitmap.getWidth() / 2.0 + 0.5);
		trayY = (int) (halfHeight - trayBitmap.getHeight() / 2.0 + 0.5);
		// The logs pair the truncated offsets with the rounded values that are stored.
		CloudLog.i(TAG, "size1 : w " + (int)(halfWidth - loadingBitmap.getWidth() / 2.0) 
				+ " h " + (int)(halfHeight - loadingBitmap.getHeight() / 2.0));
		CloudLog.i(TAG, "size1~~~ : w " + trayX + " h "+ trayY);

		loadingX = (int) (halfWidth - loadingBitmap.getWidth() / 2.0 + 0.5);
		loadingY = (int) (halfHeight - loadingBitmap.getHeight() / 2.0 + 0.5);

		iconX = (int) (halfWidth - recordingBitmaps[0].getWidth() / 2.0
				+ 0.5);
		iconY = (int) (halfHeight - recordingBitmaps[0].getHeight() / 2.0
				+ 0.5);
		CloudLog.i(TAG, "size2 : w " + (int)(halfWidth - recordingBitmaps[0].getWidth() / 2.0) 
				+ " h " + (int)(halfHeight - recordingBitmaps[0].getHeight() / 2.0));
		CloudLog.i(TAG, "size2~~~ : w " + iconX + " h "+ iconY);
	}
}
