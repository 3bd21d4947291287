/*
 * A Drawable that center-crops a bitmap to a square, scales it so the square covers the target
 * size, and draws it at the canvas origin. Over it, another drawable fills a bottom strip whose
 * height is the current level taken as a percentage of the bounds height, and each level change
 * triggers a redraw. setOverDrawable supplies both the overlay and the target size, so it must be
 * called before draw.
 */
package com.selvinia.cc.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 动态图象的绘制,继承自Drawable
 * Drawable：可绘制的图形
 *
 */
public class DynamicDrawable extends Drawable {
    private Bitmap mBitmap;
    private Drawable mOverDrawable;

    private float targetWidth;
    private float targetHeight;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DynamicDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setOverDrawable(Drawable overDrawable, int targetWidth, int targetHeight) {
        mOverDrawable = overDrawable;

        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Matrix matrix = new Matrix();
        Rect rect = getBounds();
        int h = 0;
        int w = 0;
        int x = 0;
        int y = 0;
        float scale = 0.0f;
        float sx = 0.0f;
        float sy = 0.0f;
        if (mBitmap == null) {
            return;
        }
        h = mBitmap.getHeight();
        w = mBitmap.getWidth();
        sx = targetWidth / w;
        sy = targetHeight / h;
        // Taking the larger scale makes the square cover both target sides. Example: a 200x100
        // bitmap with a 50x50 target gives sx 0.25 and sy 0.5, so scale 0.5; a 100x100 square from
        // x = 50 becomes 50x50.
        scale = Math.max(sx, sy);
        matrix.postScale(scale, scale);

        Bitmap bmp;
        // create the new bitmap
        // 对于截取时计算偏移量
        if (h <= w) { // 当宽度不小于高度(横版)，则以高度为基准
            x = (w - h) / 2;
            y = 0;
            bmp = Bitmap.createBitmap(mBitmap, x, y, h, h, matrix, true);
        } else { // 当高度大于宽度(竖版)，则以宽度为基准
            x = 0;
            y = (h - w) / 2;
            bmp = Bitmap.createBitmap(mBitmap, x, y, w, w, matrix, true);
        }

        // Drawn at the canvas origin, not at the bounds' left and top.
        canvas.drawBitmap(bmp, 0, 0, mPaint);

        // draw an over layer on bitmap
        // 通过getLevel()的百分比计算高度
        int dHeight = (rect.bottom - rect.top) * getLevel() / 100;
        Rect dRect = new Rect(rect);
        dRect.top = rect.bottom - dHeight;
        mOverDrawable.setBounds(dRect);
        mOverDrawable.draw(canvas);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Redraws so the overlay height follows the new level.
        invalidateSelf();
        return super.onLevelChange(level);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches only the overlay; the bitmap is drawn with mPaint, which this does not
        // change.
        mOverDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

}
