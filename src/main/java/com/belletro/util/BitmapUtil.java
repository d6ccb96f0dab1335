/*
 * Loads an image file scaled down by a given ratio, first by power-of-two sampling during decode
 * and then by an exact resize.
 */
package com.belletro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {
    /**
     * Doubles the sample size while both halved dimensions still exceed the target; e.g. 4000x3000
     * to 1000x750 gives halves 2000x1500, so 1 becomes 2, and it stops there because 1000 is not
     * over 1000.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // Resizes to the exact target, recycling the sampled bitmap unless the library returned
        // the same object.
        Bitmap scaleTemp = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        if (bitmap != scaleTemp) {
            bitmap.recycle();
        }
        return scaleTemp;
    }

    public static Bitmap decodeSampledBitmap(String path, int ratio) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth = options.outWidth / ratio;
        int reqHeight = options.outHeight / ratio;
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        return bmp == null ? null : scaleBitmap(bmp, reqWidth, reqHeight);
    }

}
