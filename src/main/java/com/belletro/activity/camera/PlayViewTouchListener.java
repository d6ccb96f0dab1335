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
		// A swipe on the view drives the pan and tilt; a short tap counts toward a double tap for
		// fullscreen.
		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// 如果转过
			if (this.view.ptzMoving) {
				// 停止转
				FosSdkJNI.PtzCmd(this.view.channelId, 9, 1000);
				// 将标志位置为false
				this.view.ptzMoving = false;
			} else {
				this.view.reserved++;
			}
			// 设置点击位置x坐标
			this.view.touchX = event.getX();
			// 设置点击位置y坐标
			this.view.touchY = event.getY();
			break;
		// 松开
		case MotionEvent.ACTION_UP:
			// 获取到移动的坐标X
			this.view.touchStartX = event.getX();
			// 点击到移动的坐标Y
			this.view.touchStartY = event.getY();

			// Offsets from press to release; the larger axis picks the direction, and it must pass
			// swipeThreshold.
			float differX = this.view.touchStartX - this.view.touchX;
			float differY = this.view.touchStartY - this.view.touchY;
			if (Math.abs(differX) > Math.abs(differY)
					&& differX < -this.view.swipeThreshold) {
				// Commands by direction: left swipe 2, right 3, up 0, down 1, and 9 stops.
				FosSdkJNI.PtzCmd(this.view.channelId, 2, 1000);
				this.view.ptzMoving = true;
			} else if (Math.abs(differX) > Math.abs(differY)
					&& differX > this.view.swipeThreshold) {
				FosSdkJNI.PtzCmd(this.view.channelId, 3, 1000);
				this.view.ptzMoving = true;
			} else if (Math.abs(differX) < Math.abs(differY)
					&& differY < -this.view.swipeThreshold) {
				FosSdkJNI.PtzCmd(this.view.channelId, 0, 1000);
				this.view.ptzMoving = true;
			} else if (Math.abs(differX) < Math.abs(differY)
					&& differY > this.view.swipeThreshold) {
				FosSdkJNI.PtzCmd(this.view.channelId, 1, 1000);
				this.view.ptzMoving = true;
			} else {
				this.view.ptzMoving = false;
				// A third tap never happens: the counter resets to 0 on the second, even when they
				// were too far apart.
				if (this.view.reserved == 1) {
					this.view.firstTapTime = System.currentTimeMillis();
				} else if (this.view.reserved == 2) {
					this.view.secondTapTime = System.currentTimeMillis();
					if (this.view.secondTapTime - this.view.firstTapTime < 1000) {
						this.view.toggleFullscreen();
					}
					this.view.reserved = 0;
					this.view.firstTapTime = 0;
					this.view.secondTapTime = 0;
				}
			}
			break;
		}
		return true;
	}
}
