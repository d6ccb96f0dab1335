package com.belletro.activity.user;

import android.media.MediaPlayer;

/**
 * Completion listener for the capture screen's beep sound.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener
{
	final MipcaActivityCapture capture;

	BeepCompletionListener(MipcaActivityCapture paramMipcaActivityCapture)
	{
		this.capture = paramMipcaActivityCapture;
	}
	
	@Override
	public void onCompletion(MediaPlayer paramMediaPlayer)
	{
		// Rewinds to the start so the next play begins from the beginning.
		paramMediaPlayer.seekTo(0);
	}
}
