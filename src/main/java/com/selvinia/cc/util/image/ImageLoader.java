/*
 * Loads bitmaps into views off the UI thread, from an in-memory LRU cache, from an http download,
 * or from a local file decoded at a size fitted to the view. Each cache miss becomes a Runnable in
 * a shared queue. One message per Runnable wakes a looper thread, which takes a task in FIFO or
 * LIFO order and submits it to a fixed pool. Results go back to a handler that applies a bitmap
 * only if the view's tag still equals its url. Pool size and order are fixed by whichever factory
 * creates the singleton first.
 */
package com.selvinia.cc.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.collection.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.LogUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader {

	private LruCache<String, Bitmap> memoryCache;
	private ExecutorService executor;
	private LinkedList<Runnable> taskQueue;
	private static ImageLoader instance;
	private Handler workerHandler;
	private Handler uiHandler;
	private Thread dispatchThread;
	private TaskOrder taskOrder = TaskOrder.LIFO;

	/**
	 * Released once the dispatch thread has created workerHandler, so addTask can wait for that
	 * handler instead of posting to null.
	 */
	private volatile Semaphore workerReady = new Semaphore(0);
	private volatile Semaphore poolSemaphore;

	private ImageLoader(int poolSize, TaskOrder order) { init(poolSize, order); }

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader( 1, TaskOrder.LIFO);
				}
			}
		}

		return instance;
	}

	private void init(int poolSize, TaskOrder order) {

		dispatchThread = new Thread() {

			public void run() {
				Looper.prepare();

				workerHandler = new Handler() {

					public void handleMessage(Message msg) {
						executor.execute(takeTask());
						try {
							// Once all poolSize permits are out, this blocks the looper until a
							// task releases one, so later tasks stay in taskQueue where LIFO can
							// still pick the newest. Example with poolSize 1: the first message
							// submits a task and takes the only permit; the second submits one
							// more task, then blocks.
							poolSemaphore.acquire();
						} catch (InterruptedException e) {
						}
					}
				};

				workerReady.release();

				Looper.loop();
			}

		};

		dispatchThread.start();

		// Capacity is counted in bytes and is an eighth of the heap limit: a limit of 268435456
		// gives 33554432. sizeOf counts rowBytes times height, so a bitmap with 400 bytes per row
		// and 300 rows counts as 120000.
		int memoryClass = (int) Runtime.getRuntime().maxMemory() / 8;

		memoryCache = new LruCache<String, Bitmap>(memoryClass) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return bitmapSize(key, value);
			}

			protected int bitmapSize(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		executor = Executors.newFixedThreadPool(poolSize);

		poolSemaphore = new Semaphore(poolSize);

		taskQueue = new LinkedList<Runnable>();

		taskOrder = order == null ? TaskOrder.LIFO : order;
	}

	public void displayImage(final String url, final View view) {

		// The tag holds the latest url for this view. A slower result for an earlier url fails the
		// tag check below, so a reused view does not show a stale image.
		view.setTag(url);

		if (uiHandler == null) {

			// Handler() binds to the calling thread's Looper, so the first displayImage call must
			// come from a looper thread, normally the UI thread, and every result is delivered
			// there.
			uiHandler = new Handler() {

				public void handleMessage(Message msg) {
					try {

						LoadedImage img = (LoadedImage) msg.obj;

						View loadedView = img.view;
						Bitmap bitmap = img.bitmap;
						String loadedUrl = img.url;

						if (loadedView.getTag().toString().equals(loadedUrl)) {
							if (loadedView instanceof ImageView) {
								((ImageView) loadedView).setImageBitmap(bitmap);
							} else {
								loadedView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

		}

		Bitmap bitmap = getBitmapFromMemory(url);

		if (bitmap != null) {

			LoadedImage img = new LoadedImage();
			img.bitmap = bitmap;
			img.view = view;
			img.url = url;

			Message msg = Message.obtain();
			msg.obj = img;

			uiHandler.sendMessage(msg);

		}else {

			if(url.startsWith("http://")){
				addTask(new Runnable() {

					@Override
					public void run() {
						Bitmap bitmap = downloadBitmap(  view.getContext(), url);

						if(bitmap !=null){

							putBitmapToMemory(url, bitmap);

							LoadedImage img = new LoadedImage();

							// Reading back from the cache means that if another task cached this
							// url first, the view gets that stored entry, since putBitmapToMemory
							// keeps existing entries.
							img.bitmap = getBitmapFromMemory(url);

							img.view = view;

							img.url = url;

							Message msg = Message.obtain();

							msg.obj = img;

							uiHandler.sendMessage(msg);
						}

						// the permit is returned even when the download failed
						poolSemaphore.release();
					}
				});
				
			}else{
				addTask(new Runnable() {

					public void run() {
						try {

						ImageSize size = computeImageSize(view);

						int w = size.width;
						int h = size.height;

						Bitmap bitmap = decodeSampledBitmap(url, w, h);

						putBitmapToMemory(url, bitmap);

						LoadedImage img = new LoadedImage();

						img.bitmap = getBitmapFromMemory(url);

						img.view = view;

						img.url = url;

						Message msg = Message.obtain();

						msg.obj = img;

						uiHandler.sendMessage(msg);

						} finally {
							// Returning the permit in finally keeps the dispatcher from staying
							// blocked if measuring or decoding throws.
							poolSemaphore.release();
						}
					}

				});
				
			} 
		}

	}

	protected Bitmap downloadBitmap( Context context,String url_path) {
		Bitmap b=null;
		File file =new FileCache(context).getCacheFile(1000, url_path);
		try {
			AppUtils.downloadFile(url_path, file, null);
			b=ImageUtil.decodeFileSafely(file.getPath());
		} catch (Exception e) {
			LogUtils.logInfoWithTag("util.image.ImageLoader", "downLoadResFile::" + e.toString()) ;
		}
		return b;
	}

	/**
	 * Synchronized with takeTask on the same monitor, which guards taskQueue between callers and
	 * the dispatch thread.
	 */
	private synchronized void addTask(Runnable runnable) {

		try {

			if (workerHandler == null)
				workerReady.acquire();

		} catch (InterruptedException e) {
		}

		taskQueue.add(runnable);

		workerHandler.sendEmptyMessage(0x110);
	}

	private synchronized Runnable takeTask() {

		Runnable task = null;

		if (taskOrder == TaskOrder.FIFO) {

			task = taskQueue.removeFirst();

		} else if (taskOrder == TaskOrder.LIFO) {

			task = taskQueue.removeLast();
		}

		return task;
	}

	/**
	 * The arguments apply only if no instance exists yet; otherwise the existing loader is
	 * returned unchanged.
	 */
	public static ImageLoader getInstanceWithSize(int poolSize, TaskOrder order) {

		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(poolSize, order);
				}
			}
		}

		return instance;
	}

	public enum TaskOrder {

		FIFO, LIFO
	}

	private class LoadedImage {

		Bitmap bitmap;
		View view;
		String url;
	}

	private class ImageSize {

		int width;
		int height;
	}

	/**
	 * Each side takes the first positive value of: the measured size (skipped for WRAP_CONTENT),
	 * the layout param, the ImageView maximum, then the screen size. Example: a view 200 px wide
	 * that is not yet laid out measures 0, so lp.width 200 is used; a WRAP_CONTENT width with no
	 * maximum ends at widthPixels.
	 */
	private ImageSize computeImageSize(View view) {

		ImageSize size = new ImageSize();

		Context context = view.getContext();

		DisplayMetrics display = context.getResources().getDisplayMetrics();

		ViewGroup.LayoutParams lp = view.getLayoutParams();

		int w = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view.getWidth();

		if (w <= 0)
			w = lp.width;
		if (w <= 0)
			w = getMaxImageDimension(view, "mMaxWidth");
		if (w <= 0)
			w = display.widthPixels;

		int h = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view.getHeight();

		if (h <= 0)
			h = lp.height;
		if (h <= 0)
			h = getMaxImageDimension(view, "mMaxHeight");
		if (h <= 0)
			h = display.heightPixels;

		size.width = w;
		size.height = h;

		return size;
	}

	private Bitmap getBitmapFromMemory(String url) {

		return memoryCache.get(url);

	}

	private void putBitmapToMemory(String url, Bitmap bitmap) {

		if (getBitmapFromMemory(url) == null && bitmap != null) {

			memoryCache.put(url, bitmap);
		}
	}

	/**
	 * Returns 1 unless both sides exceed the request; otherwise it returns the larger rounded
	 * ratio. Example: 2000x1500 for 500x500 gives max(4, 3) = 4, while 2000x400 gives 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		if (width > reqWidth && height > reqHeight) {

			final int halfWidth = width;

			int wt = Math.round((float) halfWidth / (float) reqWidth);
			int ht = Math.round((float) height / (float) reqHeight);

			inSampleSize = Math.max(wt, ht);
		}

		return inSampleSize;
	}

	private Bitmap decodeSampledBitmap(String url, int reqWidth, int reqHeight) {

		BitmapFactory.Options options = new BitmapFactory.Options();

		// This pass only fills outWidth and outHeight without allocating pixels, so the sample
		// size is known before the real decode.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(url, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		try {
			Bitmap bitmap = BitmapFactory.decodeFile(url, options);
			// 无法解码的文件直接删除
			if (bitmap == null) {
				new File(url).delete();
			}
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * Reads a declared ImageView field by reflection. For an object that is not an ImageView, or
	 * on any reflection error, the exception is swallowed and 0 is returned. A value of
	 * Integer.MAX_VALUE is also treated as unset and gives 0.
	 */
	private static int getMaxImageDimension(Object object, String fieldName) {

		int result = 0;

		try {
			Field declaredField = ImageView.class.getDeclaredField(fieldName);
			declaredField.setAccessible(true);
			int fieldValue = (Integer) declaredField.get(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				result = fieldValue;
				Log.e("TAG", result + "");
			}
		} catch (Exception e) {
		}

		return result;
	}

	public void trimMemory() {

		if (memoryCache != null && memoryCache.size() > 0) {

		}

	}
}
