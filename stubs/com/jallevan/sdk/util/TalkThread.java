// Stand-in for the camera SDK's talk thread: records the phone's microphone (16-bit mono PCM,
// 8 kHz) and sends it to the camera's speaker (FosSdkJNI.SendTalkData) between startTalk and
// StopTalk; the thread runs while isRunTalk is set.
package com.jallevan.sdk.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.daltavia.sdk.FosSdkJNI;

public class TalkThread extends Thread {

    private static final int RATE = 8000;
    private static final int CHUNK = 640;   // bytes, 40 ms

    public volatile boolean isRunTalk;
    private int handle;
    private volatile boolean talking;

    public void init(int handle) {
        this.handle = handle;
    }

    public void startTalk() {
        talking = true;
    }

    public void StopTalk() {
        talking = false;
        isRunTalk = false;
        interrupt();
    }

    @Override
    public void run() {
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK * 4));
        if (mic.getState() != AudioRecord.STATE_INITIALIZED) {
            mic.release();
            return;
        }
        byte[] buf = new byte[CHUNK];
        try {
            mic.startRecording();
            long start = System.nanoTime();
            long sent = 0;
            while (isRunTalk) {
                int n = mic.read(buf, 0, buf.length);
                if (n <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                if (talking) {
                    FosSdkJNI.SendTalkData(handle, buf, n);
                }
                // Keep to the microphone's pace where read does not wait for it.
                sent += n;
                long ahead = sent * 1000 / (RATE * 2) - (System.nanoTime() - start) / 1000000;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (InterruptedException e) {
            // StopTalk
        } finally {
            mic.stop();
            mic.release();
        }
    }
}
