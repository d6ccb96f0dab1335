// Stand-in for the camera SDK's audio player thread: pulls the camera's sound of a handle
// (FosSdkJNI.GetAudioData, 16-bit mono PCM) and plays it through an AudioTrack until StopRun.
package com.jallevan.sdk.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.FrameData;

public class AudioThread extends Thread {

    private int handle;
    private volatile boolean running = true;

    public void init(int handle) {
        this.handle = handle;
    }

    public void StopRun() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        FrameData data = new FrameData();
        AudioTrack track = null;
        try {
            while (running) {
                if (FosSdkJNI.GetAudioData(handle, data) == 0 && data.type == FrameData.TYPE_AUDIO && data.len > 0) {
                    if (track == null) {
                        int min = AudioTrack.getMinBufferSize(data.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT);
                        track = new AudioTrack(AudioManager.STREAM_MUSIC, data.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, data.sampleRate / 2), AudioTrack.MODE_STREAM);
                        track.play();
                    }
                    track.write(data.data, 0, data.len);
                } else {
                    Thread.sleep(20);
                }
            }
        } catch (InterruptedException e) {
            // StopRun
        } finally {
            if (track != null) {
                track.stop();
                track.release();
            }
        }
    }
}
