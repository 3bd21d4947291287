/*
 * A Drawable that draws a bitmap cropped to a centered square and scaled toward a target size,
 * then draws an overlay over the bottom part of its bounds, sized by the current level out of 100.
 * setOverlay must be called before drawing or setAlpha, since both use the overlay, and a level
 * change invalidates so the fill height redraws.
 */
package com.selvinia.cc.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Description: 按level绘制覆盖层的Bitmap Drawable
 */
public class LevelBitmapDrawable extends Drawable {

	private Drawable overlay; // 覆盖层

	private Bitmap bitmap; // 图片Bitmap

	private Paint paint; // 绘制图片用的Paint
	
	private float targetWidth; // 目标宽度
	
	private float targetHeight; // 目标高度

	public LevelBitmapDrawable(Bitmap bitmap) {
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.bitmap = bitmap;
	}

	public void setOverlay(Drawable overlay, int targetWidth, int targetHeight) {
		this.overlay = overlay;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}

	@Override
	public void draw(Canvas canvas) {
		Matrix matrix = new Matrix();
		Rect bounds = getBounds();
		if (bitmap != null) {
			// 将图片裁剪为正方形
			int bHeight = bitmap.getHeight();
			int bWidth = bitmap.getWidth();
			// The larger ratio makes the scaled square cover the target in both directions, e.g. a
			// 200x100 bitmap and a 50x50 target give max(0.25, 0.5) = 0.5.
			float ratio = Math.max(targetWidth / bWidth, targetHeight / bHeight);
			matrix.postScale(ratio, ratio);
			Bitmap squareBitmap;
			// The square is cut from the centre of the longer side: a 200x100 bitmap is cropped
			// from x 50 to 150, and with ratio 0.5 the result is 50x50.
			if (bHeight <= bWidth) {
				squareBitmap = Bitmap.createBitmap(bitmap, (bWidth - bHeight) / 2,
						0, bHeight, bHeight, matrix, true);
			} else {
				squareBitmap = Bitmap.createBitmap(bitmap, 0, (bHeight - bWidth) / 2,
						bWidth, bWidth, matrix, true);
			}
			// Drawn at the canvas origin rather than at the bounds' top-left corner.
			canvas.drawBitmap(squareBitmap, 0, 0, paint);
			// Integer maths on a 0 to 100 level: bounds 80 px tall at level 40 give an overlay 32
			// px tall, anchored at the bottom edge.
			int height = (bounds.bottom - bounds.top) * getLevel() / 100;
			Rect levelBounds = new Rect(bounds);
			levelBounds.top = bounds.bottom - height;
			overlay.setBounds(levelBounds);
			overlay.draw(canvas);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
		overlay.setAlpha(alpha);
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return super.onLevelChange(level);
	}
}
