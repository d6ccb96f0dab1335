/*
 * Turns touches on the live view into pan/tilt commands and double-tap fullscreen. A press records
 * the start point. A release compares start and end: a drag beyond moveThreshold sends one of four
 * PtzCmd codes, and anything shorter counts as a tap. The first press after a drag sends command 9
 * and clears isMoved, and that press is not counted as a tap.
 */
package com.belletro.activity.camera;

import android.view.MotionEvent;
import android.view.View;

import com.daltavia.sdk.FosSdkJNI;

class PlayViewTouchListener implements View.OnTouchListener {
	final CameraPlayView view;

	PlayViewTouchListener(CameraPlayView cameraplayactivity) {
		view = cameraplayactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// 如果转过
			if (this.view.isMoved) {
				// 停止转
				FosSdkJNI.PtzCmd(this.view.fosCameraId, 9, 1000);
				// 将标志位置为false
				this.view.isMoved = false;
			} else {
				// touchCount goes up only on presses that do not follow a drag.
				this.view.touchCount++;
			}
			// 设置点击位置x坐标
			this.view.startX = event.getX();
			// 设置点击位置y坐标
			this.view.startY = event.getY();
			break;
		// 松开
		case MotionEvent.ACTION_UP:
			// 获取到移动的坐标X
			this.view.currentX = event.getX();
			// 点击到移动的坐标Y
			this.view.currentY = event.getY();

			// Offsets from press to release; the larger axis picks the direction, and it must pass
			// moveThreshold.
			float differX = this.view.currentX - this.view.startX;
			float differY = this.view.currentY - this.view.startY;
			// Example: a drag from (100,100) to (20,110) gives differX -80 and differY 10. X is
			// larger, so command 2 is sent if moveThreshold is below 80. When both offsets are
			// equal in size, no branch matches and the release is handled as a tap.
			if (Math.abs(differX) > Math.abs(differY)
					&& differX < -this.view.moveThreshold) {
				FosSdkJNI.PtzCmd(this.view.fosCameraId, 2, 1000);
				this.view.isMoved = true;
			} else if (Math.abs(differX) > Math.abs(differY)
					&& differX > this.view.moveThreshold) {
				FosSdkJNI.PtzCmd(this.view.fosCameraId, 3, 1000);
				this.view.isMoved = true;
			} else if (Math.abs(differX) < Math.abs(differY)
					&& differY < -this.view.moveThreshold) {
				FosSdkJNI.PtzCmd(this.view.fosCameraId, 0, 1000);
				this.view.isMoved = true;
			} else if (Math.abs(differX) < Math.abs(differY)
					&& differY > this.view.moveThreshold) {
				FosSdkJNI.PtzCmd(this.view.fosCameraId, 1, 1000);
				this.view.isMoved = true;
			} else {
				this.view.isMoved = false;
				// A second tap within a second toggles fullscreen; a slower one starts a new pair.
				if (this.view.touchCount == 1) {
					this.view.firstTouchTime = System.currentTimeMillis();
				} else if (this.view.touchCount == 2) {
					this.view.secondTouchTime = System.currentTimeMillis();
					// Example: taps at t and t+600 ms toggle fullscreen and reset the count. A
					// second tap at t+1500 ms becomes the new first tap, with touchCount set to 1.
					if (this.view.secondTouchTime - this.view.firstTouchTime < 1000) {
						this.view.doFullScreen();
						this.view.touchCount = 0;
						this.view.firstTouchTime = 0;
					} else {
						this.view.touchCount = 1;
						this.view.firstTouchTime = this.view.secondTouchTime;
					}
					this.view.secondTouchTime = 0;
				}
			}
			break;
		}
		// Returning true claims the gesture, and Android then delivers the ACTION_UP that this
		// listener depends on.
		return true;
	}
}
