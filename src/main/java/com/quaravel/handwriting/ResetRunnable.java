/*
 * Runnable that clears the writing area and ends the session through HwrController.clearView.
 */
package com.quaravel.handwriting;

/**
 * 定时清除手写输入区
 */
class ResetRunnable implements Runnable {
	final HwrController controller;

	ResetRunnable(HwrController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.clearView();
	}

}
