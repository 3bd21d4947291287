package com.selvinia.cc.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片滤镜页用到的解码、旋转和保存
 */
public class BitmapUtils {

	/**
	 * 按 EXIF 读出的旋转角度
	 */
	public static int readPicDegree(String path) {
		return ImageUtil.getBitmapDegree(path);
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 缩小到不超过 maxWidth x maxHeight 的 2 的幂倍采样
	 */
	public static Bitmap getSampledBitmap(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按屏幕大小解码
	 */
	public static Bitmap loadImageByPath(String path, int width, int height) {
		return getSampledBitmap(path, width, height);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return ImageUtil.saveImage(bitmap, path);
	}
}
