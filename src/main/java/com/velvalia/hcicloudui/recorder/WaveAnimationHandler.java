/*
 * Drives WaveAnimationView's timers by message code: 0 is an idle tick, 1 redraws the wave, 2
 * advances the loading frame and 3 marks speech.
 */
package com.velvalia.hcicloudui.recorder;

import android.os.Handler;
import android.os.Message;

final class WaveAnimationHandler extends Handler {

	private WaveAnimationView view;
	private WaveAnimationView animationView;

	public WaveAnimationHandler(WaveAnimationView view,
			WaveAnimationView animationView) {
		this.view = view;
		this.animationView = animationView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Ticks come 200 ms apart, so three ticks with no code 3 (about 600 ms) turn speaking
			// off. The tick keeps re-posting itself until stopAll removes code 0.
			view.idleCount++;
			if (view.idleCount == 3) {
				view.idleCount = 0;
				view.speaking = false;
			}
			animationView.handler.sendEmptyMessageDelayed(0, 200);
			break;
		case 1:
			animationView.refreshWave();
			break;
		case 2:
			if (animationView.running) {
				animationView.frame++;
				// frame takes the values 0 to frameCount, then wraps to 0.
				if (animationView.frame > animationView.frameCount) {
					animationView.frame = 0;
				}
				animationView.invalidate();
				animationView.handler.sendEmptyMessageDelayed(2, 100);
			}

			break;
		case 3: {
			// Removing the pending tick restarts the idle countdown from zero for every level
			// above 1.
			removeMessages(0);
			view.speaking = true;
			view.idleCount = 0;
			animationView.handler.sendEmptyMessageDelayed(0, 200);
			view.invalidate();
		}
		default:
			super.handleMessage(msg);
		}
	}

}
