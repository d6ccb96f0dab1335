// Stand-in for the camera SDK's FrameData: one decoded frame (FosSdkJNI.GetVideoData: RGB, 3 bytes
// a pixel, rows top to bottom; FosSdkJNI.GetAudioData: 16-bit little-endian mono PCM).
package com.daltavia.sdk;

public class FrameData {
    public int type;            // TYPE_VIDEO or TYPE_AUDIO
    public int width;           // video only
    public int height;          // video only
    public int sampleRate;      // audio only
    public int len;             // bytes of data in use
    public byte[] data;

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
}
