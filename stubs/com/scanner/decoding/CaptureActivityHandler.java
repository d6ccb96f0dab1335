// Stand-in for the QR scanner's CaptureActivityHandler (decode loop; no served package).
// It starts the camera preview and a decode thread; each preview frame is decoded with zxing
// core; a frame without a code asks for the next one, a found code goes to
// MipcaActivityCapture.handleDecode(Result, Bitmap) on the main thread with a grey picture of the
// frame.
package com.scanner.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belletro.activity.user.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.scanner.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int QUIT = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final MipcaActivityCapture activity;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // No formats given means every format zxing reads.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), hints);
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        // Unlike the zxing scanner's handler, this stub handles no restart-preview, auto-focus or
        // result-return message. After a success the state stays SUCCESS, and nothing in this
        // class starts scanning again, because only the constructor calls restartPreviewAndDecode.
        switch (message.what) {
        case DECODE_SUCCEEDED:
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj, message.getData().<Bitmap>getParcelable("barcode_bitmap"));
            break;
        case DECODE_FAILED:
            // Keep scanning: decode the next frame.
            if (state == State.PREVIEW) {
                CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
            }
            break;
        default:
            break;
        }
    }

    public void quit() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            // The zxing scanner's handler also asks the camera to autofocus at this point and
            // keeps re-arming it on each auto-focus message. This stub requests only a frame and
            // has no focus loop.
            CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    private final class DecodeHandler extends Handler {
        private final MultiFormatReader reader = new MultiFormatReader();

        DecodeHandler(Looper looper, Map<DecodeHintType, Object> hints) {
            super(looper);
            reader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case QUIT:
                Looper.myLooper().quit();
                break;
            default:
                break;
            }
        }

        private void decode(byte[] data, int width, int height) {
            PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // no code in this frame
            } finally {
                reader.reset();
            }
            if (result != null) {
                Message message = Message.obtain(CaptureActivityHandler.this, DECODE_SUCCEEDED, result);
                message.getData().putParcelable("barcode_bitmap", greyBitmap(source));
                message.sendToTarget();
            } else {
                Message.obtain(CaptureActivityHandler.this, DECODE_FAILED).sendToTarget();
            }
        }

        private Bitmap greyBitmap(PlanarYUVLuminanceSource source) {
            int width = source.getWidth();
            int height = source.getHeight();
            byte[] luminance = source.getMatrix();
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int grey = luminance[i] & 0xFF;
                pixels[i] = 0xFF000000 | (grey * 0x00010101);
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
    }
}
