/*
 * QR scanner screen that previews the camera on a SurfaceView and returns the decoded text to the
 * activity that started it. The camera opens only once the preview surface exists. onResume opens
 * it directly if the surface is already there; otherwise surfaceCreated opens it later. onPause
 * stops the decoding handler and closes the camera. handleDecode takes a zxing Result, beeps and
 * vibrates, then puts the text and bitmap into the activity result and finishes.
 */
package com.belletro.activity.user;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belletro.smarthome.BaseActivity;
import com.belletro.smarthome.R;
import com.belletro.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.scanner.camera.CameraManager;
import com.scanner.decoding.CaptureActivityHandler;
import com.scanner.decoding.InactivityTimer;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码界面
 */
public class MipcaActivityCapture extends BaseActivity implements Callback {

	private InactivityTimer inactivityTimer;
	/**
	 * Created at most once in initBeepSound and released in onDestroy.
	 */
	private MediaPlayer beepPlayer;
	/**
	 * Reset in each onResume; it is false when the ringer is set to silent or vibrate.
	 */
	private boolean playBeep;
	private boolean vibrate;

	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume knows whether the camera
	 * can open at once or must wait for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private final OnCompletionListener beepCompletionListener = new BeepCompletionListener(
			this);
	private ViewfinderView viewfinderView;
	/**
	 * Non-null only while the camera is open. onPause quits and clears it, so the next initCamera
	 * builds a fresh one.
	 */
	private CaptureActivityHandler captureHandler;

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If opening the camera throws, the method returns without creating a handler, so no
		// decoding starts.
		try {
			CameraManager.getInstance().openCamera(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	private void initBeepSound() {
		// Only one player is made. A failed setup leaves it null, which playBeepAndVibrate treats
		// as no beep.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at a tenth of full volume on each channel.
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 ms.
			vibrator.vibrate(200);
		}
	}

	private void initPlaceholder() {
	}

	private void initViews() {
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		TextView title = (TextView) findViewById(R.id.title_txt);
		title.setText("二维码扫描");
		ImageView backButton = (ImageView) findViewById(R.id.title_btn);
		backButton.setOnClickListener(new CaptureCloseListener(this));

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onBackKey() {
		finish();
	}

	/**
	 * 处理扫描结果
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		// An empty decode only shows a toast and sets no result, so the caller gets the default
		// RESULT_CANCELED and Login's RESULT_OK check skips it.
		if (resultString.equals("")) {
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();

			// Login reads the text back under the key "result".
			bundle.putString("result", resultString);

			bundle.putParcelable("bitmap", barcode);
			resultIntent.putExtras(bundle);
			this.setResult(RESULT_OK, resultIntent);
		}
		// The screen finishes after every decode, whether it succeeded or not.
		MipcaActivityCapture.this.finish();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// 初始化placeholder等
		initPlaceholder();
		// 初始化控件
		initViews();

	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.getInstance().closeCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Runs after playBeep is set, since initBeepSound creates the player only when beeping is
		// allowed.
		initBeepSound();
		vibrate = true;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

}
