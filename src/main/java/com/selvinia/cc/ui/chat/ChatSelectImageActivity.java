/*
 * Lets the user pick JPEG or PNG images from the device. It works in multi-select mode with a Send
 * button, or in single-pick mode that can crop. initData reads the launch extras and starts a
 * background scan. scanMediaStore groups MediaStore rows into ImageFloder entries.
 * refreshImageList and onFolderSelected then fill the grid with a ChatSelectImageAdapter, whose
 * mSelectedImage list holds the current choice. Camera, crop and preview results return through
 * onActivityResult with request codes 1, 999 and 1000. The choice leaves through finishSelection
 * or exitWithResult.
 */
package com.selvinia.cc.ui.chat;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ImageFloder;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ChatSelectImageAdapter;
import com.selvinia.cc.ui.discovery.classcorner.SendImageActivity;
import com.selvinia.cc.ui.listener.FolderSelectListener;
import com.selvinia.cc.ui.listener.ImagePickListener;
import com.selvinia.cc.ui.listener.OnImageItemSelected;
import com.selvinia.cc.ui.person.ImageCutOut;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.image.ImageOptions;
import com.selvinia.cc.util.popubwindow.PopupHelper;
import com.selvinia.cc.util.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ChatSelectImageActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		FolderSelectListener, OnImageItemSelected {
	/**
	 * 图片最多的文件夹中的图片数量
	 */
	int maxFolderCount;//

	/**
	 * 所有的图片
	 */
	private List<String> imagePaths;

	/**
	 * 所有文件夹中的第一张图片路径
	 */
	private List<String> firstImagePaths = new ArrayList<String>();

	/**
	 * 用来存储扫描过的文件夹路径
	 */
	HashSet<String> scannedDirs = new HashSet<String>();

	/**
	 * 所有的图片的路径
	 */
	List<String> allImagePaths = new ArrayList<String>();

	/**
	 * 所有的图片的文件夹
	 */
	List<ImageFloder> folders = new ArrayList<ImageFloder>();

	/**
	 * 所有文件夹中的图片总数
	 */
	int totalCount = 0;

	int screenHeight;
	ProgressDialog loadingDialog;
	ImageDirPopupWindow folderPopup;

	int firstVisible;
	int visibleCount;
	/**
	 * Set to 9 by initData in both launch branches and handed to every adapter built here.
	 */
	int maxSelectCount;

	RelativeLayout bottomLayout;
	private TextView totalCountText;
	private TextView chooseDirText;

	/**
	 * Picks that must survive adapter rebuilds. A notification launch prefills it from
	 * hasselectedpics, and onFolderSelected merges adapter.mSelectedImage into it before each
	 * folder switch.
	 */
	ArrayList<String> selectedImages = new ArrayList<String>();

	/**
	 * 当前选择的文件夹
	 */
	private File currentDir;
	
	/**
	 * sortPaths passes this to PathComparator, so it has to be updated whenever currentDir moves
	 * to a newly listed folder.
	 */
	String currentDirPath;

	private GridView gridView;
	private ChatSelectImageAdapter adapter;
	
	/**
	 * Launch extra: "camera" opens the camera once the scan has started, and "ClassCornerActivity"
	 * makes finishSelection forward to SendImageActivity.
	 */
	String action = "";

	@SuppressLint("InflateParams")
	final void showFolderPopup() {
		// The popup is full width and 70% of screenHeight, e.g. 1920 px gives 1344 px, so initData
		// must have set screenHeight first.
		folderPopup = new ImageDirPopupWindow(LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), folders, LayoutInflater.from(this)
				.inflate(R.layout.photo_list_dir, null));
		folderPopup.setOnDismissListener(new PopupDismissListener(this));
		folderPopup.setListener(this);
	}

	private void scanImages() {

		loadingDialog = new ProgressDialog(this);
		loadingDialog.show();

		// The progress dialog is shown on the UI thread while ScanRunnable gets this activity on a
		// new thread.
		new Thread(new ScanRunnable(this)).start();
	}

	protected void scanMediaStore(Uri uri) {
		// Rows come newest-modified first, so the first row reached in each folder is that
		// folder's newest image and becomes its cover.
		Cursor cursor = getContentResolver().query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");

		if (cursor != null) {
			String firstPath = null;
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

				if (StringUtils.isEmpty(path)) {
					continue;
				}

				if (firstPath == null) {
					firstPath = path;
				}

				File parentFile = new File(path);
				if (parentFile != null) {
					parentFile = parentFile.getParentFile();

					if (parentFile != null) {

						String dirPath = parentFile.getAbsolutePath();

						// Each folder is built once, from its first row; later rows from an
						// already seen folder are skipped.
						if (scannedDirs.contains(dirPath)) {
							continue;
						} else {
							scannedDirs.add(dirPath);
						}
						ImageFloder folder = new ImageFloder();
						folder.setImagePath(path);
						folder.setDir(dirPath);
						folder.setFirstImagePath(path);

						// Added before the count below, so a folder whose listing throws keeps its
						// cover here but is left out of folders.
						firstImagePaths.add(path);

						LogUtil.log("=====dirpath===" + dirPath);

						// Every matching folder overwrites photoDir, so the last "Camera" folder
						// reached wins.
						if (dirPath.contains("Camera")) {
							photoDir = dirPath;
						}
						try {
							// The count comes from listing the folder with ImageFileFilter, not
							// from cursor rows; a null listing throws on length and the catch
							// skips the folder.
							int picSize = parentFile.list(new ImageFileFilter(this)).length;
							totalCount += picSize;
							folder.setCount(picSize);
							folders.add(folder);
							// currentDir ends as the largest folder, e.g. counts 12, 40, 7 leave
							// the 40-image folder; a tie keeps the earlier one.
							if (picSize > maxFolderCount) {
								maxFolderCount = picSize;
								currentDir = parentFile;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
			cursor.close();
		}
	}

	void refreshImageList(boolean hasHead) {

		if (imagePaths != null && imagePaths.size() > 0) {
			imagePaths = null;
		}

		if (!StringUtils.isEmpty(photoDir)) {
			File file = new File(photoDir);
			if (file.exists()) {
				currentDir = new File(photoDir);
				currentDirPath = currentDir.getAbsolutePath();
				// list returns bare file names, not full paths; the folder path is passed to the
				// adapter separately as dir.
				String[] imagePaths2 = currentDir.list(new ImageFileFilter(this));
				imagePaths = new ArrayList<String>(Arrays.asList(imagePaths2));
			}
		}
		imagePaths = sortPaths(imagePaths);

		if (imagePaths == null || imagePaths.size() <= 0) {
			// imagePaths may refer to the firstImagePaths list here, so the placeholder added below
			// goes into that field's list as well.
			imagePaths = firstImagePaths;
		}

		// The empty entry at index 0 is a placeholder; an empty path that reaches imageItemClick
		// opens the camera. An empty list always gets one placeholder, whatever hasHead says.
		if (imagePaths != null && imagePaths.size() > 0 && hasHead) {
			imagePaths.add(0, "");
		} else if (imagePaths != null && imagePaths.size() == 0) {
			imagePaths.add("");
		}

		// If photoDir was not usable, currentDir is still the scan's largest folder, yet the list
		// may hold full cover paths from firstImagePaths.
		String dir = "";
		if (currentDir != null && !StringUtils.isEmpty(currentDir.getAbsolutePath())) {
			dir = currentDir.getAbsolutePath();
		}

		adapter = new ChatSelectImageAdapter(getApplicationContext(), imagePaths, R.layout.photo_grid_item, dir, totalCountText, right_mark, selectedImages,
				maxSelectCount, this, clipModeValue);

		gridView.setAdapter(adapter);
		// A blank folder that onActivityResult later passes to onFolderSelected when returning
		// from the preview.
		selectedFolder = new ImageFloder();
		LogUtil.log("=====photopath====" + photoDir);
	}

	@Override
	public void onFolderSelected(int position, ImageFloder floder) {

		if (floder != null) {
			try {
				selectedFolder = floder;
				// Position 0 refills whatever list imagePaths currently refers to and keeps the
				// same adapter. No placeholder is added and selectedImages is not merged on this
				// path.
				if (position == 0) {
					imagePaths.clear();
					imagePaths.addAll(allImagePaths);
					adapter.notifyDataSetChanged();
				} else {
					if (StringUtils.isEmpty(floder.getDir())) {
						// No directory: rebuild from photoDir or the covers without a head; the
						// check below adds the camera placeholder only if none is present.
						refreshImageList(false);
					} else {
						currentDir = new File(floder.getDir());
						currentDirPath = currentDir.getAbsolutePath();
						String[] imagePaths2 = currentDir.list(new ImageFileFilter(this));
						imagePaths = new ArrayList<String>(Arrays.asList(imagePaths2));
					}

					// Copies picks from the outgoing adapter, skipping duplicates, so the new
					// adapter below starts with them selected.
					if (adapter != null && adapter.mSelectedImage != null && adapter.mSelectedImage.size() > 0) {
						for (String path : adapter.mSelectedImage) {
							if (!selectedImages.contains(path)) {
								selectedImages.add(path);
							}
						}
					}

					imagePaths = sortPaths(imagePaths);
					if (imagePaths != null && imagePaths.size() > 0 && !imagePaths.contains("")) {
						imagePaths.add(0, "");
					}
					adapter = new ChatSelectImageAdapter(this, imagePaths, R.layout.photo_grid_item, currentDir.getAbsolutePath(), totalCountText,
							right_mark, selectedImages, maxSelectCount, this, clipModeValue);
					gridView.setAdapter(adapter);
					if (!StringUtils.isEmpty(floder.getName())) {
						chooseDirText.setText(floder.getName());
					} else {
						chooseDirText.setText(getString(R.string.str_all_image));
					}
				}
				// Runs for every position, including 0; exceptions from this block are caught and
				// only printed.
				folderPopup.setSelectedFloder(floder);
				folderPopup.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	String photoDir;
	/** 图片选择接口 */
	ImagePickListener pickListener;

	/**
	 * cameraFileName keeps the last capture's name for request code 1; fromSource is the "from"
	 * extra passed on to the preview.
	 */
	String cameraFileName = "", fromSource;

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.chat_select_image, null);
	}

	@Override
	protected void findViews() {
		gridView = (GridView) findViewById(R.id.id_gridView);

		// Universal Image Loader pauses loading during flings but not normal scrolls, and still
		// forwards scroll events to this activity.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, this));

		chooseDirText = (TextView) findViewById(R.id.id_choose_dir);
		totalCountText = (TextView) findViewById(R.id.id_total_count);
		bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		
		action = getIntent().getStringExtra("action");
	}

	@Override
	protected void setListener() {
		bottomLayout.setOnClickListener(new BottomClickListener(this));
		totalCountText.setOnClickListener(this);
		gridView.setOnItemClickListener(new ItemClickListener(this));
		gridView.setOnItemSelectedListener(new ItemSelectedListener(this));
	}

	@Override
	protected void initData() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		fromSource = getIntent().getStringExtra("from");

		// -1 is multi-select with a Send button; 0 returns one tapped image directly; above 0
		// sends it through ImageCutOut first.
		clipModeValue = getIntent().getIntExtra("isclip", -1);

		if (!StringUtils.isEmpty(fromSource) && fromSource.equals("notification")) {
			List<String> list = getIntent().getStringArrayListExtra("hasselectedpics");
			for (String path : list) {
				selectedImages.add(path);
			}
			maxSelectCount = 9;
		} else {
			maxSelectCount = 9;
		}

		if (clipModeValue == -1) {
			changeRightMarkButton(getString(R.string.str_send));
		}

		changeLeftContent(getString(R.string.str_photo_and_video));

		screenHeight = outMetrics.heightPixels;

		scanImages();

		if (!StringUtils.isEmpty(action) && action.equals("camera")) {
			openCamera();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_total_count:
			openPreview(0);
			break;
		}
	}

	private void openPreview(int index) {
		if (adapter != null && adapter.mSelectedImage != null && adapter.mSelectedImage.size() > 0) {
			// Request code 1000; index is where the preview starts, e.g. the newest item after a
			// camera capture.
			startActivityForResult(new Intent(this, ImageDisplayActivity.class).putExtra("select_image", adapter.mSelectedImage).putExtra("position", index)
					.putExtra("from", fromSource), 1000);
		} else {
			CommonUtil.showToast(getApplicationContext(), "请选择图片");
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		PopupHelper.getInstance().showPopup(this, right_mark);

		new Handler(getMainLooper()).postDelayed(new DelayedPopupRunnable(this), 200);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null && adapter.mSelectedImage != null && adapter.mSelectedImage.size() > 0) {
			adapter.initPreviewAndBtnsend();
		}
	}

	/**
	 * 完成选择图片，回退到调用界面
	 */
	final void finishSelection() {
		PopupHelper.getInstance().dismissPopup();

		// With nothing selected only a toast appears and the activity stays open.
		if (!(adapter != null && adapter.mSelectedImage != null && adapter.mSelectedImage.size() > 0)) {
			CommonUtil.showToast(getApplicationContext(), "请选择图片");
			return;
		}

		Intent intent = new Intent();
		intent.putStringArrayListExtra("select_image", adapter.mSelectedImage);
		// Class corner launches pass the picks with gid and cid to SendImageActivity instead of
		// setting a result; finish runs either way.
		if (!StringUtils.isEmpty(action) && action.equals("ClassCornerActivity")) {
			intent.setClass(this, SendImageActivity.class);
			intent.putExtra("gid", getIntent().getStringExtra("gid"));
			intent.putExtra("cid", getIntent().getStringExtra("cid"));
			startActivity(intent);
		} else {
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Set only when the preview returns without RESULT_OK, and read by exitWithResult to decide
	 * whether to return the selection.
	 */
	boolean returnedFromPreview = false;

	int clipModeValue = -1;
	ImageFloder selectedFolder;
	WeakRefHandler handler = new ImageScanHandler(this, this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 999:
				if (data != null) {
					String cutPath = data.getStringExtra("path");
					File cutFile = new FileCache(this).getFile(cutPath);
					// The crop result is returned only when the resolved file exists and is
					// non-empty; otherwise the activity stays open.
					if (cutFile.exists() && cutFile.length() > 0) {
						String compressPath = cutFile.getAbsolutePath();
						setResult(RESULT_OK, new Intent().putExtra("path", compressPath));
						finish();
					}
				}

				break;
			case 1:
				if (!StringUtils.isEmpty(cameraFileName)) {
					// The capture is found by the name saved in openCamera, because the result
					// Intent is not read for this code.
					File f = new FileCache(this).getFile(cameraFileName);
					File newFile = ImageOptions.processImage(getApplicationContext(), f);
					// Single-pick mode sends the processed photo out or to cropping. Otherwise it
					// is appended and the preview opens on it, e.g. with 2 earlier picks it opens
					// at index 2.
					if (clipModeValue >= 0) {
						finishWithPath(newFile.getAbsolutePath());
					} else {
						if (adapter != null) {
							if (!StringUtils.isEmpty(newFile.getAbsolutePath())) {
								adapter.mSelectedImage.add(newFile.getAbsolutePath());
							} else {
								adapter.mSelectedImage.add(adapter.filePath);
							}
							openPreview(adapter.mSelectedImage.size() - 1);
						}
					}
				}
				break;
			case 1000:
				returnedFromPreview = false;
				if (data != null) {
					// Preview confirmed: its list replaces the selection and is sent out at once.
					adapter.mSelectedImage = data.getStringArrayListExtra("select_image");
					finishSelection();
				}
				break;
			}
		} else {
			switch (requestCode) {
			case 1000:
				returnedFromPreview = true;
				if (data != null) {
					if (null != adapter) {
						adapter.mSelectedImage = data.getStringArrayListExtra("select_image");
						selectedImages = adapter.mSelectedImage;
						// 11 is only a non-zero position, so the grid is rebuilt from
						// selectedFolder with the edited picks instead of taking the position-0
						// branch.
						onFolderSelected(11, selectedFolder);
					}
				}
				break;
			}
		}
	}

	public void openCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A millisecond-timestamp name gives each capture its own file in the FileCache location.
		cameraFileName = System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new FileCache(this).getFile(cameraFileName)));
		startActivityForResult(cameraIntent, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.getInstance().clearMemoryCache();
	}

	private void finishWithPath(String path) {
		// Only clip values above 0 go to cropping under request 999; 0 returns the path as it is.
		if (clipModeValue > 0) {
			startActivityForResult(new Intent(this, ImageCutOut.class).putExtra("image_becutout", path), 999);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
			finish();
		}
	}

	@Override
	public void imageItemClick(String path) {
		// The empty placeholder opens the camera. A real path ends the activity only in
		// single-pick mode, and multi-select mode does nothing here.
		if (StringUtils.isEmpty(path)) {
			openCamera();
		} else {
			if (clipModeValue >= 0) {
				finishWithPath(path);
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int first, int count, int total) {
		firstVisible = first;
		visibleCount = count;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public List<String> sortPaths(List<String> paths) {
		if (paths != null) {
			// Sorts in place and returns the same list; null passes through unchanged.
			Collections.sort(paths, new PathComparator(currentDirPath));
		}
		return paths;
	}

	@Override
	protected void back() {
		exitWithResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes through exitWithResult instead of the superclass handler.
			exitWithResult();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitWithResult() {
		Intent intent = new Intent();
		// The selection is returned, as RESULT_CANCELED, only after a cancelled preview; otherwise
		// finish leaves the default result.
		if (adapter != null && adapter.mSelectedImage != null && returnedFromPreview) {
			setResult(RESULT_CANCELED, intent.putExtra("select_image", adapter.mSelectedImage));
		}
		finish();
	}

}
