package com.selvinia.cc.ui.photo.photofilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The photo filters of the edit screen. Filter i is named FILTERS_NAME[i]; filter 0 leaves the
 * photo as it is.
 */
public class PhotoProcessing {

    public static final String[] FILTERS_NAME = {"原图", "黑白", "怀旧"};

    /**
     * Returns the bitmap with the filter at the given position applied.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int position) {
        if (bitmap == null || position <= 0 || position >= FILTERS_NAME.length) {
            return bitmap;
        }
        ColorMatrix matrix = new ColorMatrix();
        switch (position) {
            case 1:
                matrix.setSaturation(0);
                break;
            case 2:
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
