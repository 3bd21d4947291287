/*
 * Lets the user pick album images, shrink them into thumbnail files, and upload them to the server
 * with a progress overlay on each grid cell. Picker and preview results come back through
 * onActivityResult. compressImage then rebuilds thumbPics from pics on a background task. The send
 * button starts uploadImages, which uploads each thumbnail through UploadQiniuImageUtil and
 * collects a JSON description per finished file. Once every file is done, commitUrlToServer posts
 * the list with the gid and cid intent extras. Cancelling sets iscancle, which the upload
 * listeners poll, and commits whatever has already finished.
 */
package com.selvinia.cc.ui.discovery.classcorner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.NotifPicTextAdapter;
import com.selvinia.cc.ui.chat.ChatSelectImageActivity;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.listener.ButtonClickListener;
import com.selvinia.cc.ui.listener.UpCancellationSignalListener;
import com.selvinia.cc.ui.listener.UpProgressListener;
import com.selvinia.cc.ui.listener.UpSuccessListener;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.DynamicDrawable;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.image.UploadQiniuImageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendImageActivity extends BaseActivity {

	private ChatInfoGridView gv_pictures;
	private NotifPicTextAdapter adapter;
	private Button btn_send_class_image;
	/**
	 * Passed to the grid and the adapter; getColumnWidth divides by a literal 4 rather than by
	 * this field.
	 */
	private int columnNum = 4;
	/**
	 * Placeholder only; findViews overwrites it before the adapter is built.
	 */
	private int columnWidth = 130;
	/**
	 * Original picked paths; the grid shows these and they are handed to the picker and preview
	 * screens.
	 */
	private ArrayList<String> pics = new ArrayList<String>();
	/**
	 * Cleared at the start of each upload; cancel and back handling compare its size with the
	 * selection to detect a partial upload.
	 */
	private List<String> attachList = new ArrayList<String>();
	/**
	 * Holds one Gson JSON string per finished upload, first in completion order, then reordered
	 * and reversed just before the commit.
	 */
	private List<String> images = new ArrayList<String>();// 上传服务器图片信息的集合

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.drawable.pictures_no).cacheInMemory(true)
			.cacheOnDisk(true).showImageOnFail(R.drawable.pictures_no).build();

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_send_class_image, null);
	}

	@Override
	protected void findViews() {
		gv_pictures = (ChatInfoGridView) findViewById(R.id.send_class_image_gridview);
		btn_send_class_image = (Button) findViewById(R.id.btn_send_class_image);
		// Usable grid width is the screen width minus 20dp: at 1080px and density 3 this gives
		// 360dp, then 340dp, then 1020px.
		int screen_widthpx = XwgUtils.getDisplayWidthHeight()[0];
		int screen_widthdp = XwgUtils.px2dip(this, screen_widthpx);
		int gv_max_widthdp = screen_widthdp - 20;
		gv_maxWidth = XwgUtils.dip2px(this, gv_max_widthdp);
		getColumnWidth();
		gv_pictures.setNumColumns(columnNum);
		gv_pictures.setColumnWidth(columnWidth);
		adapter = new NotifPicTextAdapter(this, pics, columnNum, columnWidth);
		gv_pictures.setAdapter(adapter);
	}

	private void getColumnWidth() {
		// Subtracts 8px before splitting into four columns: (1020 - 8) / 4 = 253px.
		columnWidth = (gv_maxWidth - 8) / 4;
	}

	int gv_maxWidth;
	static final int REQUEST_GETPIC_CODE = 999;
	static final int REQUEST_PREVIEWPIC_CODE = 888;

	@Override
	protected void setListener() {
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last grid cell opens the picker; any other cell opens a preview at that
				// position.
				if (position == adapter.getCount() - 1) {
					Intent intent = new Intent(SendImageActivity.this,
							ChatSelectImageActivity.class);
					intent.putExtra("action", "album");
					intent.putExtra("from", "notification");
					intent.putExtra("hasselectedpics", pics);
					startActivityForResult(intent, REQUEST_GETPIC_CODE);
				} else {
					Intent intent = new Intent().setClass(
							SendImageActivity.this, ImageDisplayActivity.class);
					intent.putExtra("select_image", pics).putExtra("position",
							position);
					// Both request codes return through onActivityResult, which reads the same
					// "select_image" list.
					startActivityForResult(intent, REQUEST_PREVIEWPIC_CODE);
				}
			}
		});

		btn_send_class_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks thumbPics, not pics, so sending needs a finished compression pass.
				if (thumbPics.size() == 0) {
					XwgUtils.showToast(SendImageActivity.this, "请选择图片");
				} else {
					// The button label acts as the upload state, switching from "上传" to "取消" once
					// uploads start.
					if (btn_send_class_image.getText().toString().equals("上传")) {
						uploadImages();
						btn_send_class_image.setText("取消");
					} else if (btn_send_class_image.getText().toString()
							.equals("取消")) {
						cancelUploadImages();
					}

				}
			}
		});

		layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prompts only while some, but not all, uploads have finished; otherwise it leaves
				// at once.
				if (attachList.size() > 0
						&& attachList.size() < pics.size()) {
					cancelUploadImages();
				} else {
					back();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			getResultPics(data);
		}
	}

	private void uploadImages() {
		attachList.clear();
		images.clear();
		map.clear();
		// Snapshot of the file count, used by the reorder loop in the completion callback.
		count = thumbPics.size();
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.loadingSoft();
		for (int i = 0; i < thumbPics.size(); i++) {
			// Takes the holder of the i-th child view, pairing each thumbnail with the cell at the
			// same index.
			View view = gv_pictures.getChildAt(i);
			final NotifPicTextAdapter.Holder holder = (NotifPicTextAdapter.Holder) view.getTag();
			// 初始化
			final DynamicDrawable drawable = new DynamicDrawable(
					ImageLoader.getInstance().loadImageSync(
							"file://" + thumbPics.get(i), options));
			int w = holder.iv.getLayoutParams().width;
			int h = holder.iv.getLayoutParams().height;
			// Tinted overlay sized to the image view; handlerProgress later changes the drawable's
			// level from 0 to 100.
			drawable.setOverDrawable(
					new ColorDrawable(0x4488FFFF), w, h);
			holder.iv.setImageDrawable(drawable);

			UploadQiniuImageUtil.getInstance(this).getLongUploadToken(
					thumbPics.get(i), new UpSuccessListener() {

						@Override
						public void longUpload(String filepatn, String url,
								boolean isSuccess) {
							// A failed upload only closes the dialog; the other uploads keep
							// running.
							if (!isSuccess) {
								dialog.dismissDialog();
								return;
							}
							// Each successful callback adds one entry, so attachList's size is the
							// number of finished uploads.
							SendImageActivity.this.attachList.add(url);
							encapsulateImageInfo(filepatn, url, holder.iv);
							DebugUtils.debug("SendImageActivity", filepatn
									+ " -filepath  url--" + url);
							// Runs once, on the callback that completes the set. The map restores
							// thumbnail order: with thumbs [a,b,c] finishing as c,a,b, images goes
							// [c,a,b] → [a,b,c].
							if (attachList.size() == thumbPics.size()) {
								for (int i = 0; i < count; i++) {
									String key = thumbPics.get(i);
									images.set(i, map.get(key));
								}
								// After reversing, the example above is sent as [c,b,a].
								Collections.reverse(images);
								dialog.dismissDialog();
								commitUrlToServer();
							}
						}
					}, new UpProgressListener() {

						@Override
						public void progress(String filepath, double percent) {
							handlerProgress(drawable, (int) (percent * 100));
							DebugUtils.debug(
									"SendImageActivity",
									((int) (percent * 100)) + " + " + filepath);
						}
					}, new UpCancellationSignalListener() {

						@Override
						public boolean isCancelled() {
							// Polled by the upload utility; it becomes true only after the user
							// confirms cancellation.
							return iscancle;
						}
					});
		}
	}

	/**
	 * Gson serializes these fields as a JSON object in which every value, the sizes included, is a
	 * string.
	 */
	class ImageInfo {

		String filename;
		String width;
		String height;
		String size;
		String url;
	}

	private int count = 0;
	private Map<String, String> map = new HashMap<String, String>();

	private void encapsulateImageInfo(String filepatn, String url,
			ImageView imageView) {

		ImageInfo imageInfo = new ImageInfo();
		// The file name is the segment after the last '/'.
		String[] path = filepatn.split("/");
		String filename = path[path.length - 1];
		imageInfo.filename = filename;
		// Each dimension decodes the whole file again; if decodeFile returns null, getWidth throws
		// a NullPointerException.
		imageInfo.width = BitmapFactory.decodeFile(filepatn).getWidth() + "";
		imageInfo.height = BitmapFactory.decodeFile(filepatn).getHeight() + "";
		File file = new File(filepatn);
		// Size in bytes of the thumbnail file that was uploaded.
		imageInfo.size = (file.length() + "");
		imageInfo.url = (url);

		String imageString = new Gson().toJson(imageInfo);
		images.add(imageString);
		// Keyed by path, so a path that appears twice keeps only its last entry.
		map.put(filepatn, imageString);

	}

	private void commitUrlToServer() {
		String uuid = XwgUtils.getUserUUID(this);
		String gid = getIntent().getStringExtra("gid");
		String cid = getIntent().getStringExtra("cid");
		// images already holds JSON strings, so the request carries a JSON array of string-encoded
		// objects.
		String imgs = new Gson().toJson(images);

		QGHttpRequest.getInstance().saveAlbumPhoto(this, uuid, gid, cid, imgs,
				new QGHttpHandler<StatusBean>(this, true) {

					@Override
					public void onNetWorkTimeOut() {
						XwgUtils.showToast(SendImageActivity.this,
								"网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						XwgUtils.showToast(SendImageActivity.this,
								"网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onGetDataSuccess(StatusBean data) {
						// Only status 1 closes the screen and sets the album refresh flag; every
						// other code shows a message and stays.
						if (data.status == 1) {
							XwgUtils.showToast(SendImageActivity.this, "发送完成");
							XwgcApplication.getInstance().isRefreshAlbum = true;
							finish();
						} else if (data.status == -1) {
							XwgUtils.showToast(SendImageActivity.this, "发送失败");
						} else if (data.status == -100) {
							XwgUtils.showToast(SendImageActivity.this, "用户不存在");
						} else if (data.status == -200) {
							XwgUtils.showToast(SendImageActivity.this, "参数不正确");
						} else {
							XwgUtils.showToast(SendImageActivity.this, "发送失败");
						}
					}
				});

	}

	/**
	 * Copies every memory-cache key into a new list and logs each one.
	 */
	public static List<String> findCacheKeysForImageUri() {

		List<String> result = new ArrayList<String>();

		Collection<String> keys = ImageLoader.getInstance().getMemoryCache()
				.keys();
		for (String key : keys) {
			result.add(key);
			DebugUtils.debug("SendImageActivity", key);
		}
		return result;
	}

	private void cancelUploadImages() {

		ButtonClickListener oneListener = new ButtonClickListener() {

			@Override
			public void onClick() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
			}
		};
		ButtonClickListener twoListener = new ButtonClickListener() {

			@Override
			public void onClick() {
				// Stops uploads still in progress through the isCancelled listener.
				iscancle = true;

				// Commits only finished files, in completion order, since the reorder step has not
				// run.
				if (attachList.size() > 0) {
					commitUrlToServer();
				}
				finish();
			}
		};
		PopupWindowUtil.getInstance().initChooseViewNoTitle(this, gv_pictures,
				oneListener, twoListener, "取消上传吗？");
	}

	private List<String> thumbPics = new ArrayList<String>();

	AsyncTask<Void, Void, Void> asyncTask;

	@Override
	protected void initData() {
		changeLeftContent("返回");
	}

	private void getResultPics(Intent data) {
		// The returned list replaces the current selection.
		ArrayList<String> list = data.getStringArrayListExtra("select_image");
		pics.clear();
		if (list != null && list.size() > 0) {
			for (String path : list) {
				pics.add(path);
			}
			adapter.notifyDataSetChanged();
		}
		// Runs even for an empty result, which leaves thumbPics empty and disables sending.
		compressImage();
	}

	// 压缩图片
	private void compressImage() {
		final LoadingDialog dialog = new LoadingDialog(this);
		asyncTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cleared on the UI thread before doInBackground refills it.
				thumbPics.clear();
				dialog.loading();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// The cancel flag is checked only once, before the loop starts.
				if (!asyncTask.isCancelled()) {
					if (pics != null && pics.size() > 0) {
						for (String picPath : pics) {
							// 生成缩略图
							String str = new FileCache(SendImageActivity.this)
									.getNTOTempFilePath(picPath);
							File f = new File(str);
							boolean createSuccess;
							// A thumbnail that already exists and is non-empty is reused instead
							// of being rebuilt.
							if (f != null && f.exists() && f.length()>0) {
								createSuccess = true;
							} else {
								createSuccess = ImageUtil
										.createLargeThumbImage(picPath, "",
												app.metrics.density, str);
							}

							// Falls back to the original file when the thumbnail cannot be
							// created, so thumbPics stays index-aligned with pics.
							String thumbPath = picPath;
							if (createSuccess) {
								thumbPath = str;
							}
							thumbPics.add(thumbPath);
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				dialog.dismissDialog();
				if (!asyncTask.isCancelled()) {
					// The grid is refreshed with the original paths, not the thumbnails.
					adapter.resetGv(pics);
				}
			}

		};
		asyncTask.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (String p : attachList) {
				DebugUtils.debug("i+++   ", p);
			}
			// Needs more than one thumbnail, and it prompts whenever fewer uploads have finished
			// than were selected, including before any upload has started.
			if (thumbPics.size() > 1
					&& attachList.size() < thumbPics.size()) {
				cancelUploadImages();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean iscancle = false;

	private void handlerProgress(final DynamicDrawable drawable,
			final int percent) {

		// The worker thread only posts to the main looper, so setLevel always runs on the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						drawable.setLevel(percent);
					}
				});
			}
		}.start();
	}
}
