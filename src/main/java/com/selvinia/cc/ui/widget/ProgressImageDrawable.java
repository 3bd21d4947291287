package com.selvinia.cc.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An image with its upload progress: the bitmap, or the placeholder while there is none, with
 * the part not yet done shaded from the top. Progress is the drawable's level (0 to 10000).
 */
public class ProgressImageDrawable extends Drawable {

	private final Bitmap bitmap;
	private Drawable placeholder;
	private int width = -1;
	private int height = -1;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Rect src = new Rect();

	public ProgressImageDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		shadePaint.setColor(Color.argb(0x88, 0, 0, 0));
	}

	/** Shown while there is no bitmap; width and height become the intrinsic size. */
	public void setPlaceholder(Drawable placeholder, int width, int height) {
		this.placeholder = placeholder;
		this.width = width;
		this.height = height;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (bitmap != null) {
			// Centre-crop the bitmap into the bounds.
			float scale = Math.max((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
			int sw = (int) (bounds.width() / scale);
			int sh = (int) (bounds.height() / scale);
			int sx = (bitmap.getWidth() - sw) / 2;
			int sy = (bitmap.getHeight() - sh) / 2;
			src.set(sx, sy, sx + sw, sy + sh);
			canvas.drawBitmap(bitmap, src, bounds, paint);
		} else if (placeholder != null) {
			placeholder.setBounds(bounds);
			placeholder.draw(canvas);
		}
		int level = getLevel();
		if (level < 10000) {
			float done = bounds.height() * level / 10000f;
			canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom - done, shadePaint);
		}
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public int getIntrinsicWidth() {
		if (bitmap != null) {
			return bitmap.getWidth();
		}
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		if (bitmap != null) {
			return bitmap.getHeight();
		}
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
