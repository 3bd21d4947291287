package com.selvinia.cc.util.image;

import android.content.Context;

import com.selvinia.cc.ui.callback.OnSubmitListener;
import com.selvinia.cc.ui.listener.UploadListener;

import java.io.File;

/**
 * 图片压缩后上传到云存储；结果按开始时传入的本地路径回调
 */
public class ImageCompressor {

	/** 上传的文件类型，与 UploadManager 的 type 相同 */
	private static final int TYPE_FILE = 1;

	/**
	 * 上传进度（百分比）
	 */
	public interface ProgressListener {
		void onProgress(String path, double percent);
	}

	/**
	 * 压缩或上传失败
	 */
	public interface ErrorListener {
		void onError(String path);
	}

	private Context context;

	public static ImageCompressor getInstance(Context context) {
		return new ImageCompressor(context.getApplicationContext());
	}

	private ImageCompressor(Context context) {
		this.context = context;
	}

	/**
	 * 不压缩，直接上传（如录音文件）
	 */
	public void upload(final String path, final UploadListener listener) {
		UploadManager.create(context).uploadSimple(path, new OnSubmitListener() {
			@Override
			public void onSubmit(String name, String url, boolean success, int action) {
				listener.onUploadResult(path, url, success);
			}
		}, null, TYPE_FILE);
	}

	/**
	 * 压缩（失败时用原图）后上传
	 */
	public void compress(final String path, final UploadListener listener) {
		File compressed = ImageOptions.compress(context, new File(path));
		String uploadPath = compressed != null ? compressed.getAbsolutePath() : path;
		UploadManager.create(context).uploadSimple(uploadPath, new OnSubmitListener() {
			@Override
			public void onSubmit(String name, String url, boolean success, int action) {
				listener.onUploadResult(path, url, success);
			}
		}, null, TYPE_FILE);
	}

	/**
	 * 同上，另报进度和失败
	 */
	public void compress(final String path, final UploadListener listener, final ProgressListener progress,
						 final ErrorListener error) {
		compress(path, new UploadListener() {
			@Override
			public void onUploadResult(String key, String url, boolean success) {
				listener.onUploadResult(key, url, success);
				if (!success && error != null) {
					error.onError(key);
				}
			}

			@Override
			public void onUploadProgress(String key, double percent) {
				if (progress != null) {
					progress.onProgress(key, percent);
				}
			}
		});
	}
}
