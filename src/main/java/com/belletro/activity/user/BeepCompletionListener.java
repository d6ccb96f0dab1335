/*
 * Rewinds a finished media player to position zero so the next start replays the sound from the
 * beginning.
 */
package com.belletro.activity.user;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener
{
	final MipcaActivityCapture capture;

	BeepCompletionListener(MipcaActivityCapture capture)
	{
		this.capture = capture;
	}
	
	@Override
	public void onCompletion(MediaPlayer player)
	{
		player.seekTo(0);
	}
}
