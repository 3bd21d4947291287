package com.selvinia.cc.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.util.FileCache;

import java.io.File;

/**
 * 旧界面用到的图片显示选项、头像地址和图片压缩，取值与 ImageUtil 相同
 */
public class ImageOptions {

	/**
	 * 圆角头像
	 */
	public static DisplayImageOptions getDisplayOptions(int resource) {
		return ImageUtil.getImageOptionRound(resource);
	}

	public static DisplayImageOptions listOptions(int resource) {
		return ImageUtil.getImageOptionRound(resource);
	}

	public static DisplayImageOptions chatOptions(int resource) {
		return ImageUtil.getImageOptionRound(resource);
	}

	public static DisplayImageOptions getOptions(int resource) {
		return ImageUtil.getImageOption(resource);
	}

	public static String getHeadUrl(String ccid, int px) {
		return ImageUtil.getQiniuHeadUrl(ccid, px);
	}

	public static String getAvatarUrl(String ccid, int px) {
		return ImageUtil.getQiniuHeadUrl(ccid, px);
	}

	public static void displayImage(Context context, String url, ImageView imageView, DisplayImageOptions options) {
		ImageUtil.displayImageHead(context, url, imageView, options);
	}

	/**
	 * 头像换过后重新下载
	 */
	public static void clearHeadCache(Context context, String ccid) {
		ImageUtil.clearImageDataByccid(context, ccid);
	}

	/**
	 * 按屏幕密度压缩到临时文件，失败时为 null
	 */
	public static File compress(Context context, File source) {
		String target = new FileCache(context).getNTOTempFilePath(source.getAbsolutePath());
		boolean ok = ImageUtil.createLargeThumbImage(source.getAbsolutePath(), "",
				context.getResources().getDisplayMetrics().density, target);
		return ok ? new File(target) : null;
	}

	public static File compressFile(Context context, File source) {
		return compress(context, source);
	}

	/**
	 * 按 EXIF 方向转正，不需要时返回原文件
	 */
	public static File processImage(Context context, File file) {
		return ImageUtil.checkBitmapDegree(context, file);
	}
}
