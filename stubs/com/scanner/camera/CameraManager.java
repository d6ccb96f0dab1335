// Stand-in for the QR scanner's CameraManager (drives the camera device; no served package).
// The "camera" here films one picture: the image file named by the system property "qr.image".
// Opening the camera fails with an IOException when the property is not set or the file cannot be
// read. Each preview frame re-reads the picture and hands its luminance plane (width x height
// bytes, the Y plane of a camera preview frame) to the handler that asked for it, and draws the
// picture on the preview surface when it can be locked.
package com.scanner.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class CameraManager {
    private static final long FRAME_INTERVAL_MS = 100;
    private static CameraManager cameraManager;

    private SurfaceHolder holder;
    private File picture;
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    private CameraManager(Context context) {
    }

    public synchronized void openCamera(SurfaceHolder holder) throws IOException {
        if (picture != null) {
            return;
        }
        String path = System.getProperty("qr.image");
        if (path == null || path.length() == 0) {
            throw new IOException("No camera: the qr.image setting names no picture");
        }
        File file = new File(path);
        if (ImageIO.read(file) == null) {
            throw new IOException("Camera cannot read " + path);
        }
        this.picture = file;
        this.holder = holder;
    }

    public synchronized void closeCamera() {
        previewing = false;
        picture = null;
        holder = null;
    }

    public synchronized void startPreview() {
        if (picture != null) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * Sends the next preview frame to handler as message what: arg1 = width, arg2 = height,
     * obj = the luminance bytes. The frame is taken on the handler's thread, at most ten frames a
     * second; nothing is sent while the preview is stopped.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (handler == null || !isPreviewing()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                deliverFrame(handler, what);
            }
        });
    }

    private synchronized boolean isPreviewing() {
        return previewing;
    }

    private void deliverFrame(Handler handler, int what) {
        File file;
        SurfaceHolder surface;
        synchronized (this) {
            if (!previewing) {
                return;
            }
            file = picture;
            surface = holder;
        }
        BufferedImage image;
        try {
            image = ImageIO.read(file);
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        byte[] luminance = new byte[width * height];
        for (int i = 0; i < argb.length; i++) {
            int r = (argb[i] >> 16) & 0xFF;
            int g = (argb[i] >> 8) & 0xFF;
            int b = argb[i] & 0xFF;
            luminance[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        drawPreview(surface, argb, width, height);
        handler.obtainMessage(what, width, height, luminance).sendToTarget();
    }

    private void drawPreview(SurfaceHolder surface, int[] argb, int width, int height) {
        if (surface == null) {
            return;
        }
        Canvas canvas = surface.lockCanvas();
        if (canvas == null) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        surface.unlockCanvasAndPost(canvas);
    }

    /** The luminance of the whole frame, as the decoder reads it. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The whole frame goes to the decoder here, unlike the zxing scanner's CameraManager,
        // which crops the luminance source to the viewfinder's framing rectangle.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
