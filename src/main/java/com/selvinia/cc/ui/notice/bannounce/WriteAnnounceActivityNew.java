/*
 * Composes an announcement (title, content, target groups, receipt type, SMS flag and attached
 * files), uploads the attachments and then posts it. The send button runs validateAndSubmit, then
 * startUpload; XwgService reports each finished file through onSubmit, and once every file is
 * accounted for, initViews builds a BannounceBean and postNotice sends it, finishing the screen
 * when the server returns status 1. picPaths is shared by the grid adapter, the picker callbacks
 * and the uploader. uploadState blocks edits and back navigation while files upload. right_mark is
 * disabled on send and re-enabled on every path that does not finish.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ImageGridAdapter4;
import com.selvinia.cc.ui.callback.OnSubmitListener;
import com.selvinia.cc.ui.manager.MediaDispatcher;
import com.selvinia.cc.ui.manager.ToggleListener;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.photo.album.SelectedPhotos;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.ArrayUtil;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.NetworkUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 发送通知的编写
 */
public class WriteAnnounceActivityNew extends BaseActivity implements
		View.OnClickListener,  OnSubmitListener, ImageGridAdapter4.OnItemDeleteListener,ToggleListener {
	private ScrollView scrollView;
	int FULL_PROGRESS = 300;
	EditText titleEdit, contentEdit;
	ImageView smsIcon, timedReminderIcon, receiptIcon;
	TextView targetText, receiptText;
	RelativeLayout reminderLayout, targetLayout, receiptLayout;
	/**
	 * Bundle keys that handler24 reads from MSG_UPLOAD_PICS messages to get the replacement path
	 * list.
	 */
	private static final String KEY_NEW_PICS = "key_newpics";
	private static final String KEY_THUMB_PICS = "key_thumbpics";
	private static final int MSG_UPLOAD_PICS = 88;

	 AsyncTask<Void, Void, Void> uploadTask;
	int BASE_PROGRESS = 100;
	int MID_PROGRESS = BASE_PROGRESS * 2;
	

	// photo upload view
	ArrayList<String> picPaths = new ArrayList<String>();
	HashMap<String, String> pathCache = new HashMap<String, String>();
	/**
	 * Cleared by bindTouchListener before each background recompression run.
	 */
	ArrayList<String> tempPaths = new ArrayList<String>();
	List<String> pendingList = new ArrayList<String>();
	/**
	 * Built in findViews over picPaths; every change to picPaths is followed by setPaths so the
	 * grid matches the list.
	 */
	ImageGridAdapter4 adapter;

	RelativeLayout progressLayout;
	ProgressBar progressBar;
	TextView speedText, countText;
	TextView progressText;
	Button cancelButton;
	long lastUpdateTime;

	ChatInfoGridView photoGrid;
	int columnCount = 3;
	/**
	 * Starting value only; initPrefs overwrites it from screenWidth before the adapter is built.
	 */
	int columnWidth = 130;
	// group members selected
	ArrayList<Mygroup> selectedGroups;
	/**
	 * JSON array of the selected group ids set by groupIdsToJson; it stays null or empty until a
	 * group is picked, which validateAndSubmit rejects.
	 */
	String groupIds;

	String title;
	String tempText = "";

	/**
	 * Only checked for emptiness in initViews; the bean's media field is serialized separately
	 * from mediaList with Gson.
	 */
	String mediaJson;
	String contentText = "";

	/**
	 * Read from the "notif_key_sort" extra and used only to choose the screen title.
	 */
	int noticeType = 1;
	int tempFlag = 1;

	/**
	 * Receipt kind 0 to 3 returned by AnnounceReceiptActivity; it is also passed back to that
	 * screen so it reopens on the current choice.
	 */
	int receiptType = 0;
	static final int REQUEST_CODE_CAMERA = 999;
	static final int REQUEST_CODE_ALBUM = 888;
	int tempCount = 0;

	/**
	 * Set by validateAndSubmit and read again by initViews, so a retry through onToggled reuses
	 * the last validation's value.
	 */
	boolean hasContent = false;
	
	// 是否需要刷新
	boolean needsRefresh;

	// 总文件大小
	long totalFileSize;

	/**用户取消上传的*/
	boolean uploadCancelled;
	/**
	 * Set only in onToggled, so the automatic restart happens at most once for this activity.
	 */
	boolean uploadRetried;  //是否重传
	/**
	 * Counts onSubmit callbacks in the current batch; reaching picPaths.size() ends the batch.
	 */
	int uploadedCount = 0;// 已经上传的数量
	// 是否发送短信
	int smsEnabled = 0;

	/**
	 * Attachment entries (remote url, file name, size) that addMediaItem builds from successful
	 * uploads.
	 */
	ArrayList<MediaBean> mediaList = new ArrayList<MediaBean>();
	/**
	 * Local path to remote url for finished uploads; its size is the completed-file count used by
	 * updateProgress.
	 */
	HashMap<String, String> uploadedMap = new HashMap<String, String>();

	// 用来判断图片是否上传失败
	boolean uploadFailed = false;

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_write_announce_new, null);
		return view;
	}
	/**
	 * Guards opening the file chooser from the last grid cell.
	 */
	private boolean fileChooserOpen = false;
	@Override
	protected void findViews() {
		titleEdit = (EditText) findViewById(R.id.writtennotification_title_et);
		contentEdit = (EditText) findViewById(R.id.writtennotification_content_et);
		targetText = (TextView) findViewById(R.id.writtennotification_notification_target_tv);
		receiptIcon = (ImageView) findViewById(R.id.writtennotification_whether_receipt_iv);
		timedReminderIcon = (ImageView) findViewById(R.id.writtennotification_timed_reminder_iv);

		photoGrid = (ChatInfoGridView) findViewById(R.id.writtennotification_gridview);
		targetLayout = (RelativeLayout) findViewById(R.id.writtennotification_notification_target_rl);
		receiptLayout = (RelativeLayout) findViewById(R.id.writtennotification_notification_whether_receipt_rl);
		reminderLayout = (RelativeLayout) findViewById(R.id.writtennotification_notification_timed_reminder_rl);

		// The timed-reminder row stays hidden but keeps its layout space.
		reminderLayout.setVisibility(View.INVISIBLE);
		smsIcon = (ImageView) findViewById(R.id.iv_sms);
		// screenWidth must be set before initPrefs, which derives the column width from it.
		screenWidth = AppUtils.dpToPx(this, (float) (AppUtils.pxToDp(this,
				AppUtils.getScreenSize()[0]) - 40));
		initPrefs();

		photoGrid.setNumColumns(columnCount);
		photoGrid.setColumnWidth(columnWidth);
		// Receives the computed columnWidth and this activity as its delete listener
		// (onItemDelete).
		adapter = new ImageGridAdapter4(getApplicationContext(), picPaths,
				columnCount, columnWidth, this);
		photoGrid.setAdapter(adapter);
		receiptText = (TextView) findViewById(R.id.receipt_tv);
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		progressLayout = (RelativeLayout) findViewById(R.id.layout_progress);
		progressText = (TextView) findViewById(R.id.tvProgress);
		cancelButton = (Button) findViewById(R.id.cancel);


		speedText = (TextView) findViewById(R.id.tvSpeed);
		countText = (TextView) findViewById(R.id.tvCount);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	private void initPrefs() {
		// Three columns share the width minus 15 px; for example a screenWidth of 960 gives (960 -
		// 15) / 3 = 315 px per column.
		int deltaWidth = screenWidth - 15;
		columnWidth = deltaWidth / 3;
	}

	/**
	 * Poll data returned with the receipt choice, passed back to the receipt screen and sent in
	 * the bean.
	 */
	private String polls;

	@Override
	protected void setListener() {
		// Registers with MediaDispatcher; onDestroy unregisters, so the two calls must stay
		// paired.
		MediaDispatcher.getInstance().dispatch(this);
		targetLayout.setOnClickListener(this);
		receiptLayout.setOnClickListener(this);
		reminderLayout.setOnClickListener(this);
		smsIcon.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps are ignored while files are uploading, so the list cannot change mid-batch.
				if (uploadState == 1) {
				} else {
					// The last grid cell acts as the add cell and opens a file chooser; its result
					// comes back as request code 1002 to handlePickedFile.
					if (position == adapter.getCount() - 1) {
						if (!fileChooserOpen) {
							Intent target = new Intent(Intent.ACTION_GET_CONTENT);
							target.setType("*/*");
							target.addCategory(Intent.CATEGORY_OPENABLE);
							try {
								startActivityForResult(Intent.createChooser(target,
										"选择文件"), 1002);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(WriteAnnounceActivityNew.this,
										"亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT)
										.show();
							}
						}
					} else {
						// Any other cell indexes picPaths directly and opens that file if it still
						// exists.
						File file = new File(picPaths.get(position));
						if (file != null && file.exists()) {
							ArrayUtil.openFile(WriteAnnounceActivityNew.this, file.getPath(),file.getPath());
						}
					}
				}
			}
		});
		photoGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long press on a file removes it from both SelectedPhotos and picPaths; the add
				// cell is never removed.
				if (position != adapter.getCount() - 1) {
					if (picPaths != null && picPaths.size() > position) {
						SelectedPhotos.getInstance().removeByPath(picPaths.get(position));
						picPaths.remove(position);
						
						adapter.setPaths(picPaths);
					} else {
						// When the position is beyond picPaths, the list is first resynced from
						// the adapter's own paths before removing.
						picPaths = adapter.getPaths();
						SelectedPhotos.getInstance()
								.removeByPath(picPaths.get(position));
						picPaths.remove(position);
						adapter.setPaths(picPaths);
					}
				}
				// Returning true consumes the long press, so no item click fires after it.
				return true;
			}
		});
	}

	/**
	 * 选择多图回调结果
	 * 
	 * @param dataList
	 */
	public void setMediaFromData(List<MediaData> dataList) {
		// Replaces the whole selection; paths are collected but the adapter is not refreshed here.
		picPaths.clear();
		if (dataList != null && dataList.size() > 0) {
			for (MediaData data : dataList) {
				File file = ImageUtil.fixImageOrientation(
						getApplicationContext(),
						new File(data.getOriginalDataPath()));
				// Uses the orientation-fixed copy when one is returned, otherwise keeps the
				// original path.
				String originalFileIfExist = file != null ? file
						.getAbsolutePath() : data.getOriginalDataPath();
				picPaths.add(originalFileIfExist);
			}
		}
	}

	/**
	 * 无修改过的在这里拿到图片路径
	 */

	public void handleImageResult(Intent data) {
		ArrayList<String> paths = null;

		// A result with no extras leaves picPaths untouched; an empty or missing "select_image"
		// list clears it.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			paths = data.getStringArrayListExtra("select_image");
			if (paths == null || paths.size() <= 0) {
				picPaths.clear();
			} else {
				mapToCachedPaths(paths);
				for (String path : paths) {
					
				}
			}
		}
	}

	/**
	 * map path cache
	 * 
	 * @param paths
	 */
	private void mapToCachedPaths(ArrayList<String> paths) {
		// Keeps only the picPaths entries whose temp cache path equals one of the returned paths,
		// in the order of the returned list. The new list replaces picPaths.
		ArrayList<String> cachePaths = new ArrayList<String>();
		for (int i = 0; i < paths.size(); i++) {
			String originalPath = paths.get(i);
			if (picPaths != null && picPaths.size() > 0) {
				for (int j = 0; j < picPaths.size(); j++) {
					if (originalPath
							.equals(new FileCache(getApplicationContext())
									.getNTOTempFilePath(picPaths.get(j)))) {
						cachePaths.add(picPaths.get(j));
					}
				}
			}
		}
		if (cachePaths != null) {
			picPaths = cachePaths;
		}
	}

	private void bindClickListeners() {

		// Shows a loading popup that onPostExecute dismisses once the background pass ends.
		PopupWindowHelper.getInstance().showLoading(this, contentEdit);
		bindTouchListener();
		picPaths.clear();
		// Runs on a background thread, then hands the paths to the adapter on the main thread.
		uploadTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// A cancelled task stops before touching any files.
				if (uploadTask.isCancelled()) {
					return null;
				}
				if (picPaths != null && picPaths.size() > 0) {
					for (String photoPath : picPaths) {
						String cachePath = new FileCache(
								getApplicationContext()).getNTOTempFilePath(photoPath);
						// 限定可用本地缓存
						File file = new File(cachePath);
						boolean isOk = false;
						// A non-empty cached copy is reused; otherwise the image is compressed
						// into the cache path at the display density.
						if (file != null && file.exists() && file.length() > 0) {
							isOk = true;
						} else {
							isOk = ImageUtil.compressImageFile(photoPath, "",
									app.metrics.density, cachePath);
						}
						// Appends the cache path when it is usable, else the original path.
						if (isOk) {
							picPaths.add(cachePath);
						} else {
							picPaths.add(photoPath);
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				PopupWindowHelper.getInstance().dismiss();

				// If the task was cancelled the adapter is left as it was.
				if (uploadTask.isCancelled()) {
					return;
				}
				adapter.setPaths(picPaths);
			}
		};
		uploadTask.execute();
	}

	private void bindTouchListener() {
		tempPaths.clear();
	}

	int screenWidth;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is cleared after one run, so one setting of needsRefresh triggers one
		// recompression pass.
		if (needsRefresh) {
			bindClickListeners();
			needsRefresh = false;
		}
	}

	@Override
	protected void initData() {
		changeRightMarkButton("发送");
		showTitle();
		changeCenterContent(getString(R.string.str_written_notification));
		targetText.setText("");

		// Defaults to 1 when the extra is absent; unknown values fall back to the notice title.
		noticeType = getIntent().getIntExtra("notif_key_sort", 1);
		switch (noticeType) {
		case 0:
			changeCenterContent("编写通知");
			break;
		case 1:
			changeCenterContent("编写公告");
			receiptText.setText("无回执");
			break;
		case 2:
			changeCenterContent("编写作业");
			break;
		default:
			changeCenterContent("编写通知");
			break;
		}

		// part -1 means no prefill; 0 puts "retweet" into the title and 1 into the content, and an
		// empty retweet changes nothing.
		final int part = getIntent().getIntExtra("part", -1);
		final String retweet = getIntent().getStringExtra("retweet");
		if (part == -1) {
			// 不需要写上次草稿
		} else {
			if (part == 0) {

				if (!TextUtils.isEmpty(retweet)) {
					title = retweet;
					titleEdit.setText(title);
				}

			} else if (part == 1) {

				if (!TextUtils.isEmpty(retweet)) {
					contentText = retweet;
					contentEdit.setText(contentText);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.writtennotification_notification_target_rl:
			// Each row is inert while uploading (uploadState 1).
			if (uploadState == 1) {

			} else {
				i = new Intent(WriteAnnounceActivityNew.this,
						SelectGroupNoticeActivity.class).putExtra(
						"select_group",
						selectedGroups);
				// Request code 1 returns the chosen groups to onActivityResult, which rebuilds
				// groupIds and the target label.
				startActivityForResult(i, 1);
			}

			break;
		case R.id.writtennotification_notification_whether_receipt_rl:
			if (uploadState == 1) {

			} else {
				i = new Intent(WriteAnnounceActivityNew.this,
						AnnounceReceiptActivity.class);
				i.putExtra("notify_type",
						receiptType);
				i.putExtra("poll", polls);
				// Request code 10005 returns the receipt type and poll data.
				startActivityForResult(i, 10005);

			}

			break;

		case R.id.cancel:
			cancelUpload();

			break;
		case R.id.iv_sms:
			if (uploadState == 1) // 正在上传
			{

			} else {
				// Toggles between 0 and 1 and swaps the icon; the value goes to createAnnounce as
				// its own argument.
				if (smsEnabled == 0) {
					smsEnabled = 1;
					smsIcon.setImageResource(R.drawable.on);

				} else {
					smsEnabled = 0;
					smsIcon.setImageResource(R.drawable.off);
				}

			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// Disabled at once to block repeat taps; every path that fails or stops re-enables it.
		right_mark.setEnabled(false);
		validateAndSubmit();
	}

	/**
	 * 验证和提交
	 */
	private void validateAndSubmit() {
		boolean hasTitle = false;
		boolean hasGroups = false;

		// Title and content are trimmed, so whitespace-only input counts as empty.
		title = titleEdit.getText().toString().trim();
		contentText = contentEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(title)) {
			hasTitle = true;
		} else {
			hasTitle = false;
		}

		hasContent = !TextUtils.isEmpty(contentText);

		if (!TextUtils.isEmpty(groupIds)) {
			hasGroups = true;
		} else {
			hasGroups = false;
		}

		// Checks run in order title, groups, content, and only the first missing item gets a
		// toast.
		if (!hasTitle) {
			right_mark.setEnabled(true);
			AppUtils.showToast(this, "标题不能为空");
		} else if (!hasGroups) {
			right_mark.setEnabled(true);
			AppUtils.showToast(this, "请选择通知对象");
		} else if (!hasContent) {
			AppUtils.showToast(this, "内容不能为空");
		}
		// The upload starts only when all three are present and the network is reported available.
		if (hasTitle && hasGroups && hasContent) {
			// 开始上传
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				startUpload();
			} else {
				PopupWindowHelper.getInstance().dismiss();
				right_mark.setEnabled(true);
				AppUtils.showToast(
						getApplicationContext(),
						getResources()
								.getString(R.string.str_network_failed));
			}
		} else {
			right_mark.setEnabled(true);
		}

	}

	private void addMediaItem(String path, String remoteUrl) {
		// Entries without a remote url are dropped.
		if (StringUtil.isEmpty(remoteUrl)) {

			return;
		}
		MediaBean media = new MediaBean();
		media.media = remoteUrl;
		// Name and size are filled only when the local file still exists; otherwise only the url
		// is set.
		if (!StringUtil.isEmpty(path)) {
			File file = new File(path);
			if (file != null && file.exists()) {
				media.title = file.getName();
				media.filesize = file.length();
			}
		}
		mediaList.add(media);
		uploadedMap.put(path, remoteUrl);
	}

	// 0: 未上传, 1: 正在上传, 2: 上传完成
	int uploadState;

	/**
	 * Runs when every upload is done, or straight from startUpload when there are no files.
	 */
	public void initViews() {
		// Shows full progress only when there were files to upload.
		if (picPaths.size() > 0) {
			updateProgress(100);
		}
		uploadState = 2;
		BannounceBean bean = new BannounceBean();
		bean.setOid(groupIds);
		bean.setTitle(title);
		bean.setContent(contentText);
		// The bean always carries announce type 1 and sendsms 0; the SMS choice travels as the
		// separate smsEnabled argument to createAnnounce.
		bean.setAnnounce_type(1);
		com.google.gson.Gson gs = new com.google.gson.Gson();
		bean.setMedia(gs.toJson(mediaList));
		bean.setSendsms(0);
		bean.setReceipt_type(receiptType);
		bean.setPolls(polls);

		// With no attachments mediaJson is "", so posting then depends on hasContent.
		if (hasContent || !TextUtils.isEmpty(mediaJson)) {
			postNotice(bean);
		} else {
			right_mark.setEnabled(true);
			PopupWindowHelper.getInstance().dismiss();
			AppUtils.showToast(getApplicationContext(), "请输入内容或选择图片");
		}

	}



	



	/**
	 * 开始上传
	 * 
	 */
	private void startUpload() {
		// Clears the results of any earlier attempt before a new batch.
		mediaList.clear();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			 uploadedMap.clear();
			 
			totalFileSize = 0;
			uploadCancelled = false;
			uploadFailed = false;
			uploadedCount = 0;
			if (picPaths.size() > 0) {
				progressLayout.setVisibility(View.VISIBLE);
				right_mark.setEnabled(false);
				for (String path : picPaths) {
					try {
						File file = new File(path);
						// Total byte size of the batch, used by updateProgress to estimate speed;
						// unreadable files add nothing.
						totalFileSize += file.length();// 文件总大小
					} catch (Exception e) {
					}
				}
				
				uploadState = 1;
				// Posted to the handler so the scroll runs after the progress layout becomes
				// visible.
				handler24.post(new Runnable() {
					
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				
				// This activity is the OnSubmitListener, so each file ends in onSubmit.
				XwgService.getInstance().uploadFiles(picPaths, this,
						new UpProgressHandler() {
							@Override
							public void progress(String key, double arg1) {
								LogUtils.logErrorMessage("===key=="+key+"====arg1=="+arg1);
								// The uploader reports a 0 to 1 fraction per file; it is scaled to
								// 0 to 100 for updateProgress.
								updateProgress((int) (arg1 * 100));
							}
						}, new UpCancellationSignal() {

							@Override
							public boolean isCancelled() {
								// Polled by the uploader; cancelUpload sets this flag.
								return uploadCancelled;
							}
						}, false, true);
		
			} else {
				// No attachments: skip the uploader and build the notice directly.
				mediaJson = "";
				initViews();
			}
		} else {
			right_mark.setEnabled(true);
			PopupWindowHelper.getInstance().dismiss();
			AppUtils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
		}
	}
	
	/**
	 * 七牛回调
	 */
	@Override
	public void onSubmit(String path, String remoteUrl, boolean uploadFailed,
			int total) {
		
		// This runs once per file. The uploadFailed argument is true when the file got a remote
		// url. this.uploadFailed stays set for the rest of the batch and is reset in onUploadFailed
		// and when a new upload starts.
		if (!uploadFailed) {
			this.uploadFailed = true;
			right_mark.setEnabled(true);
		}
		// Counts failures too, so the batch completes even when some files fail.
		uploadedCount++;
		if (remoteUrl != null && path != null) {
			uploadedMap.put(path, remoteUrl);
		}
		
		if (remoteUrl != null && path != null) {
			addMediaItem(path, remoteUrl);
		}
		
		
		// A cancelled batch never posts and never reports failure, even when the count completes.
		if (uploadedCount == picPaths.size() && !uploadCancelled) {
			if (!this.uploadFailed) {
				// With no failure recorded, the media list is stored as mediaJson and the notice
				// is posted.
				JSONArray array = new JSONArray(mediaList);
				mediaJson = array.toString();
				initViews();
				uploadedCount = 0;
			
			}else {
				onUploadFailed();
			}
		}
	}
	
	/**
	 *上传失败
	 */
	private void onUploadFailed() {
		// Resets all per-batch state so the next send starts from zero.
		PopupWindowHelper.getInstance().dismiss();
		this.uploadFailed = false;//初始化--否则无法继续上传
		mediaList.clear();//清空
		uploadedMap.clear();//清空
		uploadedCount = 0;//清空
		uploadState = 0;
		progressLayout.setVisibility(View.GONE);
		AppUtils.showToast(getApplicationContext(), "上传图片失败,请重试");
		right_mark.setEnabled(true);
	}

	/**
	 * 群组ID转为JSON
	 * 
	 * @param sgmBeans
	 * @return
	 */
	public String groupIdsToJson(List<Mygroup> sgmBeans) {
		// Null or empty input gives ""; otherwise one array element per group id, in list order.
		String string = "";
		if (sgmBeans != null && sgmBeans.size() > 0) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < sgmBeans.size(); i++) {
				array.put(sgmBeans.get(i).getGid());
			}
			string = array.toString();
		}
		return string;
	}

	public String groupNames(List<Mygroup> sgmBeans) {
		String string = "";
		// Joins group names with commas, skipping null entries; for example names A and B give
		// "A,B".
		if (sgmBeans != null && sgmBeans.size() > 0) {
			StringBuilder builder = new StringBuilder();
			Mygroup groupBean;
			for (int i = 0; i < sgmBeans.size(); i++) {
				groupBean = sgmBeans.get(i);
				if (groupBean != null) {
					String name = groupBean.getName();

					if (i == sgmBeans.size() - 1) {
						builder.append(name);
					} else {
						builder.append(name + ",");
					}
				}
			}
			string = builder.toString();
		}
		return string;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared photo selection so the next screen that uses SelectedPhotos starts
		// empty.
		SelectedPhotos.getInstance().reset();
		MediaDispatcher.getInstance().unregister(this);
	}

	/**
	 * 片库处理
	 * 
	 * @param path
	 * @return
	 */
	private String resolveLocalPath(String path) {
		// Same cache-or-compress rule as the background task in bindClickListeners, for one path:
		// returns the cache path when a non-empty copy exists or compression succeeds, else the
		// input path.
		String photoPath = path;
		String cachePath = new FileCache(getApplicationContext())
				.getNTOTempFilePath(photoPath);
		// 限定可用本地缓存
		File file = new File(cachePath);
		boolean isOk = false;
		if (file != null && file.exists() && file.length() > 0) {
			isOk = true;
		} else {
			isOk = ImageUtil.compressImageFile(photoPath, "", app.metrics.density,
					cachePath);
		}
		if (isOk) {
			return cachePath;
		}
		return path;
	}

	/**
	 * Handler tied to the activity through WeakRefHandler; it also runs the scroll Runnable posted
	 * by startUpload.
	 */
	WeakRefHandler handler24 = new WeakRefHandler(this) {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPLOAD_PICS:
				android.os.Bundle data = msg.getData();
				ArrayList<String> newPics = (ArrayList<String>) data
						.getSerializable(KEY_NEW_PICS);
				ArrayList<String> thumbPics = (ArrayList<String>) data
						.getSerializable(KEY_THUMB_PICS);
				// The list from the message replaces picPaths outright and is pushed to the
				// adapter.
				picPaths.clear();
				picPaths = newPics;
				adapter.setPaths(picPaths);
				PopupWindowHelper.getInstance().dismiss();
				break;
			// Both codes only re-enable the send button; postNotice sends 100007 on timeout.
			case 100006:
			case 100007:
				right_mark.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 发送通知
	 * 
	 * @param notice
	 */
	private void postNotice(BannounceBean notice) {

		XwgApiClient.getInstance().createAnnounce(
				getApplicationContext(),
				XwgUtils.getUuid(getApplicationContext()), groupIds,
				smsEnabled, notice,
				new QGHttpHandler<NotifRecBean>(
						WriteAnnounceActivityNew.this, false) {

					@Override
					public void onGetDataSuccess(NotifRecBean rb) {
						// The loading popup is dismissed after 200 ms whatever the result.
						PopupWindowHelper.getInstance().delayDismiss(200);

						if (rb != null) {
							// Status 1 closes the screen; otherwise the server message is shown,
							// or a generic failure text when the message is empty.
							if (rb.getStatus() == 1) {
								AppUtils.showToast(
										getApplicationContext(),
										"发送通知成功");
								finish();

							} else if (!StringUtil
									.isEmpty(rb.message)) {
								right_mark.setEnabled(true);
								AppUtils.showToast(
										getApplicationContext(),
										rb.message);

							} else {
								right_mark.setEnabled(true);
								AppUtils.showToast(
										getApplicationContext(),
										"发送通知失败");
							}
						}
					}
					@Override
					public void onNetWorkTimeOut() {
						right_mark.setEnabled(true);
						handler24.sendEmptyMessage(100007);
						PopupWindowHelper.getInstance().dismiss();
						AppUtils.showToast(getApplicationContext(),
								"网络连接超时，请重试");
					}
					@Override
					public void onNetWorkFailure() {
						right_mark.setEnabled(true);
						AppUtils.showToast(
								getApplicationContext(),
								"网络连接失败，请检查您的网络设置");
					}
				});
	}
	@Override
	public void onToggled(boolean on) {
		// Turning on restarts the upload the first time only; later toggles and off just re-enable
		// sending.
		if (on) {
		    if (!uploadRetried) {
                uploadRetried = true;
                startUpload();
            } else {
                right_mark.setEnabled(true);
            }
		} else {
			right_mark.setEnabled(true);
		}
	}

	@Override
	public void onItemDelete(int position) {

		// Deletes are ignored during upload; an out-of-range position is ignored too.
		if (uploadState == 1) {

		} else if (picPaths.size() > 0 && picPaths.size() > position) {
			picPaths.remove(position);
			adapter.setPaths(picPaths);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					// The returned group list replaces the previous one, and both groupIds and the
					// label are rebuilt from it.
					selectedGroups = (ArrayList<Mygroup>) data
							.getSerializableExtra("select_group");
					groupIds = groupIdsToJson(selectedGroups);
					targetText.setText(groupNames(selectedGroups));
				}

				break;

			case 1002:
				handlePickedFile(data);
				break;
			// Types 0 to 3 map to their labels; any other type leaves the label blank.
			case 10005:// 阅读回执
				receiptType = data.getIntExtra(
						"notify_type",
						0);
				polls = data
						.getStringExtra("poll");
				String receiptString = "";
				switch (receiptType) {
				case 0:
					receiptString = "无回执";
					break;
				case 1:
					receiptString = "通知类回执";
					break;
				case 2:
					receiptString = "调查类回执";
					break;
				case 3:
					receiptString = "收集类回执";
					break;
				default:
					break;
				}
				receiptText.setText(receiptString);
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}

	private void handlePickedFile(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				// The content Uri is turned into a file path; only an existing file is added to
				// the grid.
				String path = ArrayUtil.getPathFromUri(this, uri);
				LogUtils.logErrorMessage("===path=="+path);
				File file = new File(path);
				if (file.exists()) {
					picPaths.add(path);
					adapter.setPaths(picPaths);
				} else {
					AppUtils.showToast(this, "此文件不存在");
				}
			}
		}
	}

	/**
	 * Last percentage shown; shown progress only moves upward from it.
	 */
	int lastProgress = 0;

	protected void updateProgress(int progress) {
		// When a file's progress is below the last overall value it is raised by that value; for
		// example 20 after 75 becomes 95.
		if (lastProgress > progress) {
			progress += lastProgress;
		}
		int showProgress;
		if (progress <=100) {
			// Completed files count 100 each and the current file adds its own part; with 2 files,
			// 1 done and progress 50, (100 + 50) / 2 = 75.
			showProgress = (uploadedMap.size() * 100 + progress)/ picPaths.size();
		}else {
			// Above 100 only completed files count, for example 1 of 2 gives 50.
			showProgress =   uploadedMap.size() * 100  / picPaths.size();
		}
		LogUtils.logErrorMessage("==progress=="+progress+"====showProgress==="+showProgress +"==map=="+uploadedMap.size());
		// Zero and non-increasing values are skipped, and the result is capped at 100.
		if (showProgress > 0 && showProgress > lastProgress) {
			showProgress = showProgress > 100 ? 100 : showProgress;
			progressBar.setProgress(showProgress);
			progressText.setText(showProgress + "%");
			countText.setText(uploadedMap.size() + "/" + picPaths.size());
			// Kilobytes per percent of the batch; for 2,048,000 bytes this is 2,048,000 / 1024 /
			// 100 = 20.
			long deltaTime = totalFileSize / 1024 / 100;
		
			DecimalFormat df = new DecimalFormat("#.##");
			// The size of this step in KB, taken from the percent gain and not from elapsed time;
			// a 75-point gain at 20 gives 1500, shown as "1.46MB/s".
			double value = (showProgress - lastProgress) * deltaTime;
			if (value > 0) {
				if (value >= 1024) {
					speedText.setText(df.format(value / 1024) + "MB/s");
				} else {
					speedText.setText((int) (deltaTime * (showProgress - lastProgress)) + "KB/s");
				}
			}
			// Saved so the next call can measure its gain from this point.
			lastProgress = showProgress;
			lastUpdateTime = System.currentTimeMillis();
		}
	}

	private void cancelUpload() {
		// Read by the uploader's cancellation signal and by onSubmit, which then skips both
		// posting and the failure report.
		uploadCancelled = true;
		progressLayout.setVisibility(View.GONE);
		uploadState = 0;
		right_mark.setEnabled(true);

	}
	@Override
	protected void back() {
		// Leaving is refused while uploading so the batch callbacks still find the activity.
		if (uploadState == 1) {
			AppUtils.showToast(getApplicationContext(),"正在上传数据，请稍候");
		}else {
			super.back();
		}
	}
	@Override
	public void onBackPressed() {
		// Same guard for the hardware back key.
		if (uploadState == 1) {
			AppUtils.showToast(getApplicationContext(),"正在上传数据，请稍候");
		}else {
			super.onBackPressed();
		}
	}
}
