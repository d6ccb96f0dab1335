// Stand-in for the camera SDK's live-view widget: a View that pulls decoded frames of a logged-in
// camera handle (FosSdkJNI.GetVideoData) on its own thread and draws the latest one, scaled to
// fit; showProgress puts a status text over it until the next frame arrives.
package com.jallevan.sdk.playview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.FrameData;

public class VideoSurfaceView extends View {

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dst = new Rect();
    private final Handler ui = new Handler(Looper.getMainLooper());
    private Bitmap frame;
    private String progress;
    private volatile Thread drawThread;

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    /** Starts showing the video of handle; the first frame clears the progress text. */
    public void startDraw(final int handle) {
        stopDraw();
        Thread t = new Thread("VideoSurfaceView") {
            @Override
            public void run() {
                FrameData data = new FrameData();
                while (drawThread == this) {
                    if (FosSdkJNI.GetVideoData(handle, data, 0) == 0 && data.type == FrameData.TYPE_VIDEO
                            && data.width > 0 && data.height > 0) {
                        show(toBitmap(data));
                    } else {
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        };
        t.setDaemon(true);
        drawThread = t;
        t.start();
    }

    /** Stops pulling frames; the last one stays on screen. */
    public void stopDraw() {
        Thread t = drawThread;
        drawThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public void showProgress(String text) {
        progress = text;
        invalidate();
    }

    private static Bitmap toBitmap(FrameData data) {
        int n = data.width * data.height;
        int[] pixels = new int[n];
        for (int i = 0; i < n; i++) {
            pixels[i] = 0xFF000000 | (data.data[3 * i] & 0xFF) << 16 | (data.data[3 * i + 1] & 0xFF) << 8
                    | data.data[3 * i + 2] & 0xFF;
        }
        return Bitmap.createBitmap(pixels, data.width, data.height, Bitmap.Config.ARGB_8888);
    }

    private void show(final Bitmap bitmap) {
        ui.post(new Runnable() {
            @Override
            public void run() {
                frame = bitmap;
                progress = null;
                invalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDraw();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        int w = getWidth(), h = getHeight();
        if (frame != null && w > 0 && h > 0) {
            float scale = Math.min((float) w / frame.getWidth(), (float) h / frame.getHeight());
            int fw = Math.round(frame.getWidth() * scale), fh = Math.round(frame.getHeight() * scale);
            dst.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
            canvas.drawBitmap(frame, null, dst, framePaint);
        }
        if (progress != null) {
            canvas.drawText(progress, w / 2f, h / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
