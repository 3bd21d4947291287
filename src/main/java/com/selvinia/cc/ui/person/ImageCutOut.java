/*
 * Lets the user pan and pinch-zoom a picture under a fixed crop frame, then cuts the visible
 * square out of a screenshot of the window. initData sizes the crop from the screen height and
 * loads the image named by the intent extra, shrinking files over 300 KB first. Touch events edit
 * one shared Matrix, which is rebuilt from savedMatrix on each move so every change is measured
 * from the start of the gesture. Tapping the right title button grabs the decor view's drawing
 * cache, crops it, caches the result under imagePath and passes that path to MediaManagerSubject.
 */
package com.selvinia.cc.ui.person;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.widget.ClipView;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;

public class ImageCutOut extends BaseActivity implements View.OnTouchListener {
	public static final String EXTRA_IMAGE_PATH = "image_becutout";
	String imagePath;
	File imageFile;
	Bitmap bitmap, screenBitmap, resultBitmap;
	View decorView;
	ImageView imageView;
	ClipView clipView;
	/**
	 * Live transform shown by the ImageView; savedMatrix holds its value from the start of the
	 * current drag or zoom.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	/**
	 * Gesture state: DOWN enters drag, a second finger more than 10 px away enters zoom, and any
	 * finger lifting ends both.
	 */
	int mode = MODE_NONE;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	double oldDistance = 1;
	int cropSize = 0;
	int statusBarHeight = 0, titleHeight = 0;

	@Override
	@SuppressLint("InflateParams")
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.imagecutout, null);
	}

	@Override
	protected void findViews() {
		imageView = (ImageView) findViewById(R.id.imagecutout_iv);
		clipView = (ClipView) findViewById(R.id.imagecutout_clipview);
	}

	@Override
	protected void setListener() {
		imageView.setOnTouchListener(this);
	}

	@Override
	protected void initData() {
		changeLeftContent("裁剪");
		changeRightMarkButton("使用");
		int height = AppUtils.getScreenSize()[1];
		statusBarHeight = AppUtils.getStatusBarHeight(this);
		titleHeight = this.getResources().getDimensionPixelSize(R.dimen.title_height) + 1;
		// Half of the height below the status bar and title, used as the decode target for both
		// sides; e.g. 1920 high, 60 status, 97 title gives (1920-60-97)/2 = 881 px.
		cropSize = (height - statusBarHeight - titleHeight) / 2;
		initViews();
	}

	/*
	 * 横竖屏切换执行的方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initViews() {
		// A missing path, or an empty or absent file, closes the activity at once so nothing else
		// is loaded.
		imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		if (TextUtils.isEmpty(imagePath)) {
			AppUtils.showToast(getApplicationContext(), "文件不可用");
			finish();
			return;
		}
		File imageFile = new File(imagePath);
		if (imageFile == null || !imageFile.exists() || imageFile.length() <= 0) {
			AppUtils.showToast(getApplicationContext(), "文件不可用");
			finish();
			return;
		}

		// Files over 300 KB are orientation-fixed and then compressed into a new cache file; each
		// step replaces imagePath only when it succeeds, so a failure falls back to the previous
		// file.
		if ((imageFile.length() / 1024) > 300) {
			// 图片压缩
			String cachePath = ImageUtil.createImageFilePath();
			File orientationFixedFile = ImageUtil.fixImageOrientation(getApplicationContext(), new File(imagePath));
			if (orientationFixedFile != null) {
				imagePath = orientationFixedFile.getAbsolutePath();
			}
			boolean ok = ImageUtil.compressImageFile(imagePath, "", getResources().getDisplayMetrics().density, cachePath);
			if (ok) {
				imagePath = cachePath;
			}
			bitmap = ImageUtil.decodeScaledBitmap(imagePath, cropSize, cropSize);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		} else {
			bitmap = ImageUtil.decodeScaledBitmap(imagePath, cropSize, cropSize);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				// 解析失败
				AppUtils.showToast(getApplicationContext(), "加载失败，请重选图片");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pixel buffers of the source, the full screenshot and the crop.
		if (bitmap != null)
			bitmap.recycle();
		if (screenBitmap != null)
			screenBitmap.recycle();
		if (resultBitmap != null)
			resultBitmap.recycle();
		System.gc();
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// A null crop keeps the activity open with a toast so the user can try again.
		resultBitmap = initPrefs();
		if (resultBitmap != null) {
			// The crop is stored under imagePath, which may now be the compressed copy, and
			// listeners receive that same path.
			ImageUtil.cacheBitmap(getApplicationContext(), imagePath, resultBitmap);
			MediaManagerSubject.getInstance().mediaSelect(imagePath);
			setResult(RESULT_OK);
			finish();
		} else {
			AppUtils.showToast(getApplicationContext(), "截取失败");
		}
	}

	private Bitmap initPrefs() {
		screenBitmap = captureScreen();
		// The crop is a square half the clip view's height, centred horizontally and pushed down
		// past the status bar and title because the screenshot covers the whole window; a
		// 1080x1600 clip view gives 800 px starting at x = 140, y = 400 plus both bar heights.
		int left = clipView.getWidth();
		int top = clipView.getHeight();
		int width = top / 2;
		int height = top / 2;
		screenBitmap = Bitmap.createBitmap(screenBitmap, (left - width) / 2, height / 2 + statusBarHeight + titleHeight, width, height);
		return screenBitmap;
	}

	private Bitmap captureScreen() {
		decorView = getWindow().getDecorView();
		// Renders the whole decor view, status bar area included, into a bitmap.
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		return decorView.getDrawingCache();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Saving the matrix and touch point lets each MOVE recompute from the gesture start
			// instead of adding up per-event deltas.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = MODE_DRAG;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (mode == MODE_ZOOM) {
				double newDist = getDistance(event);
				// Spans of 10 px or less are ignored so nearly touching fingers cannot produce
				// extreme scales.
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Ratio of current to starting finger span, e.g. 300 / 150 gives 2, applied
					// about the midpoint saved on POINTER_DOWN.
					float mScale = Float.parseFloat(newDist / oldDistance + "");
					matrix.postScale(mScale, mScale, midPoint.x, midPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = getDistance(event);
			// Zoom starts only if the fingers begin more than 10 px apart; otherwise the mode set
			// by DOWN stays in effect.
			if (oldDistance > 10) {
				savedMatrix.set(matrix);
				calcMidPoint(midPoint, event);
				mode = MODE_ZOOM;
			}
			break;
		default:
			break;
		}
		// The matrix is applied after every event, and returning true keeps the rest of the
		// gesture coming to this listener.
		view.setImageMatrix(matrix);
		return true;
	}

	@SuppressLint("FloatMath")
	private double getDistance(MotionEvent mEvent) {
		// Only pointers 0 and 1 are measured, so a third finger has no effect on the span.
		float x = mEvent.getX(0) - mEvent.getX(1);
		float y = mEvent.getY(0) - mEvent.getY(1);
		return Math.sqrt(x * x + y * y);
	}

	private void calcMidPoint(PointF mPoint, MotionEvent mEvent) {
		float x = mEvent.getX(0) + mEvent.getX(1);
		float y = mEvent.getY(0) + mEvent.getY(1);
		mPoint.set(x / 2, y / 2);
	}
}
