/*
 * Screen for picking one local video, choosing target classes, a date, a title, a description and
 * a privacy flag, then uploading the file and registering it with the server. Pressing the
 * right-hand button checks the form and calls createVideo. That first calls uploadVideo to send
 * the file, whose success callback stores the file URL and calls createVideo again, which then
 * calls bvideoCreate. A status of 1 leads to uploadVideoSuccess, which notifies
 * ClassVideoManagerSubject and closes the screen. The uploadStatus field is shared by every step,
 * and back navigation is blocked while it is 1.
 */
package com.selvinia.cc.ui.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.UploadVideoAdapter;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.ClassVideoManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 上传本地视频
 */
public class UploadVideoActivity extends BaseActivity implements MicrovideoPlayListener, View.OnClickListener,
		TextWatcher, PopupWindow.OnDismissListener, PublishDataObserver {
	/**
	 * The date label shows the chosen date; the class label shows the comma-joined names of the
	 * chosen groups.
	 */
	TextView tv_date, tv_class;
	
	ChatInfoGridView gv_pictures;
	UploadVideoAdapter adapter;
	AblumBean bean;
	Button cancel;
	String attachs;
	String videoUrl;
	String date;
	/**
	 * Groups returned by the group picker, passed back to it on the next open so the old choice is
	 * preselected.
	 */
	ArrayList<Mygroup> listSelectGid;
	/**
	 * JSON array text of the chosen group ids, such as "[3,7]"; an empty value blocks both
	 * submission and createVideo.
	 */
	String gids;
	RelativeLayout layout_progress;
	/**
	 * Paths of the chosen video; recordVideo keeps at most one entry here.
	 */
	ArrayList<String> pics = new ArrayList<String>();
	ArrayList<String> thumbPics = new ArrayList<String>();
	ArrayList<String> difPics = new ArrayList<String>();
	private final int REQUESTCODE_DATE = 66;
	private String url;
	int gv_maxWidth;
	int columnNum = 4;
	int columnWidth = 130;
	ProgressBar progressBar;
	TextView tvProgress;
	TextView tvSpeed;
	/**
	 * Id of the last group in the selection, set as a side effect of getGids.
	 */
	String oid;
	int count = 0;
	EditText et_content;
	int uploadStatus = 0; // 标识上传视频的状态 0未开始上传，1正在上传视频，2上传视频成功
	int lastProgress = 0;
	long lastProgressTime;
	ArrayList<BphotoBean> attachlist = new ArrayList<BphotoBean>();
	HashMap<String, String> maps = new HashMap<String, String>();
	ImageView iv_privates;
	String content = "";
	boolean contentflag = false;
	AsyncTask<Void, Void, Void> asyncTask;
	boolean isNeedCompress = false;
	boolean hasUploadFileFail = false;
	/**
	 * Read by the upload's cancellation signal; the cancel dialog sets it and createVideo clears
	 * it.
	 */
	boolean isCancel = false;
	EditText et_title;
	String title;
	long mediatime;
	String videoFilePath; // 视频路径
	/**
	 * Size in bytes of the video being uploaded, used only to estimate speed in showProgressView.
	 */
	long filesize = 0;
	/**
	 * Privacy value sent with the video, toggled between 1 and 2 by showPrivates.
	 */
	int privates = 1;
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_upload_video_new, null);
	}

	@Override
	protected void findViews() {
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_class = (TextView) findViewById(R.id.tv_class);
		et_content = (EditText) findViewById(R.id.photo_content_et);
		et_title = (EditText) findViewById(R.id.et_title);
		gv_pictures = (ChatInfoGridView) findViewById(R.id.photo_gridview);
		progressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		// Screen width in pixels, converted to dp, reduced by 40 dp and converted back to pixels,
		// giving the space the grid can use.
		gv_maxWidth = Utils.dip2px(this, Utils.px2dip(this, Utils.getDisplayWidthHeight()[0]) - 40);

		getColumnWidth();
		gv_pictures.setNumColumns(columnNum);
		gv_pictures.setColumnWidth(columnWidth);
		adapter = new UploadVideoAdapter(getApplicationContext(), thumbPics, columnNum, columnWidth);
		gv_pictures.setAdapter(adapter);
		iv_privates = (ImageView) findViewById(R.id.iv_privates);

	}
	

	
	private void getColumnWidth() {
		// Splits the usable width into four columns after removing 8 px, so a width of 1000 px
		// gives columns of 248 px.
		columnWidth = (gv_maxWidth - 4 * 2) / 4;
		
	}

	@Override
	protected void setListener() {
		PublishDataSubject.getInstance().registerDataSubject(this);
		cancel.setOnClickListener(this);
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last grid cell is the add cell. Tapping it opens the video picker, or first
				// asks for storage permission using request code 6.
				if (position == adapter.getCount() - 1) {
					if (!PermissionUtils.isGranted(UploadVideoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
						requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
						return;
					}
					gotoLocalVideo();
				}
			}
		});

		gv_pictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on any cell except the add cell removes that entry. If pics is
				// shorter than the position, the adapter's own list is edited instead.
				if (position != adapter.getCount() - 1) {

					if (pics != null && pics.size() > position) {
						pics.remove(position);
						adapter.resetGv(pics);
					} else {
						pics = adapter.getList();
						pics.remove(position);
						adapter.resetGv(pics);
					}
					// Clearing both the path and the URL means submission requires a new pick and
					// a new upload.
					videoFilePath = null;
					videoUrl = null;
					    
				}
				return true;
			}
		});
		et_content.addTextChangedListener(this);
		et_title.addTextChangedListener(this);
		findViewById(R.id.layout_date).setOnClickListener(this);
		findViewById(R.id.layout_class).setOnClickListener(this);

		iv_privates.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPrivates(true);

			}
		});

	}

	@Override
	protected void initData() {
		changeRightMarkButton("上传");
		changeLeftContent("上传视频");
		initCurrentTime();
		// The date starts as today's date. mediatime is only set once a date comes back from the
		// picker.
		tv_date.setText(date);
		
		try {
			PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	private void initCurrentTime() {
		date = DateUtil.getNowDateString();
	}


	private void bvideoCreate(final String media, String filePath) {
		
		// A waiting popup covers the screen until the server replies; every reply path dismisses
		// it.
		PopupWindowUtil.getInstance().initWaitingProgress(this, et_content, this);
		QGHttpRequest.getInstance().bvideoCreate(this, XwgUtils.getUserUUID(getApplicationContext()), oid, gids, title, content, media, mediatime,filesize,
				privates, new QGHttpHandler<StatusBean>(this) {

					@Override
					public void onNetWorkTimeOut() {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

					}

					@Override
					public void onGetDataSuccess(StatusBean bean) {
						PopupWindowUtil.getInstance().delayDismiss(200);
						// Status 1 means the record was created. The other codes show fixed
						// messages, and unknown codes show the server's message.
						switch (bean.status) {
						case 1:
							uploadVideoSuccess(bean, media);
							break;
						case -1:
							Utils.showToast(getApplicationContext(), "上传视频失败，请重试");
							break;
						case -200:
							Utils.showToast(getApplicationContext(), "参数不正确，上传失败");
							break;

						default:
							Utils.showToast(getApplicationContext(), bean.message);
							break;
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns nothing and changes no state.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUESTCODE_DATE:
			// The date picker returns its value under the "birthday" key. mediatime is derived
			// from that date and sent to the server.
			date = data.getStringExtra("birthday");
			tv_date.setText(date);
			mediatime = DateUtil.getTimedate(date);
			break;
		case 1:
			if (data != null) {
				listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
				// getGids also sets oid, so oid always follows the latest group selection.
				gids = getGids(listSelectGid);

				tv_class.setText(getTargetNames(listSelectGid));
			}
			break;
		case 10001:
			// A pick that returns no URI is reported as a file too large to upload.
			if (data == null || data.getData() == null) {
				Utils.showToast(this, "视频文件过大，无法上传");
				return;
			}
			String videoPath = data.getData().toString();
			DebugUtils.error("====videoPath===" + videoPath);
			recordVideo(videoPath);
			break;
		default:
			break;
		}
	}
	
	private void recordVideo(String videoPath) {
		try {
			if (!StringUtil.isEmpty(videoPath)) {
				// Turns the picked content URI into a file path; an empty result leaves the
				// current choice as it was.
				videoFilePath = Utils.getVideoPath(this, Uri.parse(videoPath));
				if (!StringUtil.isEmpty(videoFilePath)) {
					// Dropping the old URL makes the next submission upload the new file instead
					// of reusing an earlier upload.
					videoUrl = null;
					pics.clear();
					pics.add(videoFilePath);
					adapter.resetGv(pics, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void uploadVideo(final String videoFilePath, final boolean isPost) {
		// Marks the upload as running, which blocks back navigation and makes createVideo refuse
		// to start a second upload.
		uploadStatus = 1;
		cancel.setEnabled(true);
		cancel.setText("取消");
		if (!StringUtil.isEmpty(videoFilePath)) {
			File videoFile = new File(videoFilePath);
			if (videoFile.exists()) {
				filesize = videoFile.length();
			}
		}
		FileUploadQiniuUtil.getInstance(this).getVideoToken(videoFilePath, new LongUploadFileListener() {

			@Override
			public void longUpload(String key, String fileUrl, boolean success, int index) {
				// A success with an empty URL counts as a failure. When isPost is true, the new
				// URL is submitted right away.
				if (success && !StringUtil.isEmpty(fileUrl)) {
					uploadStatus = 2;
					videoUrl = fileUrl;
					if (isPost) {
						createVideo();
					}

				} else {
					// The failure toast appears only if the upload was still marked running;
					// either way the state returns to 0 so the user can submit again.
					if (uploadStatus == 1) {
						Utils.showToast(getApplicationContext(), "视频上传失败，请重试");
					}
					uploadStatus = 0;
				}

			}
		}, new UpProgressHandler() {

			@Override
			public void progress(String key, double percent) {
				showProgressView(percent);

			}
		}, new UpCancellationSignal() {

			@Override
			public boolean isCancelled() {
				// Polled by the upload, so setting isCancel in cancelUploadVideo stops the
				// transfer.
				return isCancel;
			}
		}, 4, false);
	}
	

	protected void showProgressView(double percent) {
		// percent is a fraction from 0 to 1, so 0.37 becomes 37.
		int progress = (int) (percent * 100);
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");

		// Kilobytes per one percent of the file. A 50 MB file (52,428,800 bytes) gives 52428800 /
		// 1024 / 100 = 512.
		long bytes = filesize / 1024/100;
		double sub;

		double speend_mb = 0;
		DecimalFormat myformat = new DecimalFormat("#.##");
		if (lastProgress > 0) {
			// Whole seconds since the last update. Integer division turns anything under a second
			// into 0, and the rate is only divided by the time when more than one second has
			// passed.
			long elapsedSeconds = (System.currentTimeMillis() - lastProgressTime) / 1000;
			// Example: going from 10% to 14% of that file gives 4 × 512 = 2048 KB. Over 2 seconds
			// that is 1024 KB/s, which is shown as "1MB/s".
			sub = (double) (progress - lastProgress) * bytes;
			if (sub > 0) {
				if (elapsedSeconds > 1){
					sub = sub / elapsedSeconds;
				}
				
				if (sub >= 1024) {
					speend_mb = sub / 1024.0;
					tvSpeed.setText(myformat.format(speend_mb) + "MB/s");
				} else {
					tvSpeed.setText((int) sub + "KB/s");
				}
			}
		} else {
			// The first update has no earlier sample, so all progress so far is shown as the rate
			// without dividing by time.
			sub = (double) progress * bytes;
			if (sub > 0) {
				if (sub >= 1024) {
					speend_mb = sub / 1024.0;
					tvSpeed.setText(myformat.format(speend_mb) + "MB/s");
				} else {
					tvSpeed.setText((int) sub + "KB/s");
				}
			}
		}
		// These values are the baseline for the next speed estimate.
		lastProgress = progress;
		lastProgressTime = System.currentTimeMillis();
	}

	protected void createVideo() {
		if (!StringUtil.isEmpty(gids)) {
			// Posted so the work runs on the UI thread, since this can be called from the upload
			// callback.
			et_content.post(new Runnable() {
				@Override
				public void run() {
					isCancel = false;
					hideSoftInput();
					layout_progress.setVisibility(View.VISIBLE);
					// Pressing submit during an upload only shows a notice. The upload's own
					// callback calls createVideo again when it finishes.
					if (uploadStatus == 1) {
						Utils.showToast(getApplicationContext(), "正在上传视频数据，请稍候");
						return;
					}
					// A URL that is already set means the file is uploaded, so only the server
					// record is created.
					if (!StringUtil.isEmpty(videoUrl)) {
						bvideoCreate(videoUrl, videoFilePath);
					} else {
						uploadVideo(videoFilePath, true);
					}

				}
			});
		}
	}


	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		title = et_title.getText().toString();
		content = et_content.getText().toString();
		// Checks run in order: title, then classes, then video. The first missing item is reported
		// and stops submission.
		if (StringUtil.isEmpty(title)) {
			Utils.showToast(getApplicationContext(), "请输入标题");
			return;
		}
		if (StringUtil.isEmpty(gids)) {
			Utils.showToast(getApplicationContext(), "请选择班级");
			return;
		}

		if (!StringUtil.isEmpty(videoFilePath)) {
			createVideo();
		} else {
			Utils.showToast(getApplicationContext(), "请添加视频");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_date) {
			Intent time = new Intent(this, DatePickerAcitivity.class);
			time.putExtra("birthday", date);
			startActivityForResult(time, REQUESTCODE_DATE);

		} else if (v.getId() == R.id.layout_class) {
			startActivityForResult(new Intent(this, SelectGroupNoticeActivity.class).putExtra("select_group", listSelectGid), 1);

		} else if (v.getId() == R.id.cancel) {
			showOkDialog();
		}
	}

	private void showOkDialog() {
		PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
			
			@Override
			public void okClick(String inputContent) {
				
			}
			
			@Override
			public void okClick() {
				cancelUploadVideo();
				
			}
			
			@Override
			public void cancelClick() {
				
			}
		}, "", "是否确定取消上传", "确定");
	}

	private void cancelUploadVideo() {
		// Cancelling is only allowed before a URL exists. After that the record submission is
		// already under way and the screen stays open.
		if (StringUtil.isEmpty(videoUrl)) {
			isCancel = true;
			uploadStatus = 0;
			finish();
		} else {
			 Utils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
		}
		
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	protected void back() {
		// Leaving is blocked while the file is uploading; in any other state back works normally.
		if (uploadStatus == 1) {
			 Utils.showToast(getApplicationContext(), "正在上传视频数据，请稍候");
		} else {
			super.back();
		}
		
	}

	@Override
	public void onBackPressed() {
		if (uploadStatus == 1) {
			 Utils.showToast(getApplicationContext(), "正在上传视频数据，请稍候");
		} else {
			super.onBackPressed();
		}
		
	}

	/**
	 * Example: groups with ids "3" and "7" return "[3,7]" and set oid to "7". A non-numeric id
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public String getGids(List<Mygroup> list) {
		String gids = "";
		if (list != null && list.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				int tGid = Integer.parseInt(list.get(i).getGid());
				oid = tGid + "";
				jsonArray.put(tGid);
			}
			gids = jsonArray.toString();
		}
		return gids;
	}

	/**
	 * Joins the group names with commas, such as "A,B", and skips null entries.
	 */
	public String getTargetNames(List<Mygroup> list) {
		String names = "";
		String commonName = "";
		if (list != null && list.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				Mygroup student = list.get(i);
				if (student != null) {
					commonName = student.getName();
					if (i == list.size() - 1) {
						sb.append(commonName);
					} else {
						sb.append(commonName + ",");
					}
				}
			}
			names = sb.toString();
		}
		return names;
	}

	@Override
	public void onDismiss() {

	}

	

	/**
	 * With flag true, switches between 1 and 2 and updates the icon: on for 2, off for 1. With
	 * flag false, only the icon is redrawn for the current value.
	 */
	private void showPrivates(boolean flag) {
		switch (privates) {
		case 1:
			if (flag) {
				privates = 2;
				iv_privates.setImageResource(R.drawable.on);
			} else {
				iv_privates.setImageResource(R.drawable.off);
			}

			break;
		case 2:
			if (flag) {
				privates = 1;
				iv_privates.setImageResource(R.drawable.off);
			} else {
				iv_privates.setImageResource(R.drawable.on);
			}

			break;

		}
	}

	private void gotoLocalVideo() {
		// From API 24 (N) the chooser uses ACTION_GET_CONTENT, and older versions use ACTION_PICK.
		// Both return under code 10001, which onActivityResult handles.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
			intent1.setType("video/*");
			startActivityForResult(intent1, 10001);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK).setType("video/*");
			startActivityForResult(intent, 10001);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		// Code 6 matches the permission request made by the add cell. A grant opens the picker,
		// and a denial posts message 100020 to the base handler.
		case 6:
			try {		
				if (XwgUtils.isPermissionGranted(grantResults)) {
					gotoLocalVideo();
				} else {
					baseHandler.obtainMessage(100020).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Matches the registration in setListener, so the publish subject does not keep calling a
		// destroyed screen.
		PublishDataSubject.getInstance().unregisterDataSubject(this);
	}

	

	@Override
	public void publishSuccess(Object obj, String page_key) {
		// Passes the result on as a StatusBean when it is one, and as null otherwise.
		if (obj != null && obj instanceof StatusBean) {
			StatusBean statusBean = (StatusBean) obj;
			uploadVideoSuccess(statusBean, "");
		} else {
			uploadVideoSuccess(null, "");
		}
	}

	@Override
	public void publishError(Object obj, String page_key) {
		// Publish callbacks may arrive off the UI thread, so the reset runs on it. It resets the
		// upload state, re-enables the submit button and hides the progress area.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				uploadStatus = 0;
				right_mark.setEnabled(true);
				layout_progress.setVisibility(View.GONE);
				Utils.showToast(UploadVideoActivity.this, "上传视频失败");
			}
		});
		
	}

	

	@Override
	public void uploadSuccess(Object obj, String page_key) {
		
		
	}

	@Override
	public void progress(int arg0, UploadResult arg1, int key, String arg3) {
		// Forwards the integer key argument, multiplied by 100, to showProgressView as the
		// percent.
		try {
			DebugUtils.error("===key==" + key + "====arg1==" + key);
			showProgressView(key * 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startPublishData(Object obj) {
		
		
	}
	
	/**
	 * Builds a VideoBean with access 2, the media URL, the group id, the server's record id and
	 * the user's id. Only the record id is passed to ClassVideoManagerSubject.updateVideo, and
	 * then the screen closes. Any exception is printed, and the screen stays open.
	 */
	private void uploadVideoSuccess(StatusBean statusBean, String video) {
		try {
			Utils.showToast(getApplicationContext(), "上传视频成功");

			VideoBean videoBean = new VideoBean();
			videoBean.setAccess(2);
			videoBean.setMedia(video);
			videoBean.setOid(oid);
			videoBean.setVideo_id(statusBean.id);
			videoBean.setCcid(XwgUtils.getUserCCID(getApplicationContext()));
			ClassVideoManagerSubject.getInstance().updateVideo(videoBean.getVideo_id());
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onMicrovideoPlayshow(boolean flag, VideoBean videoBean) {
		
		
	}

	@Override
	public void onMicrovideoPlayshow(boolean flag, String message) {
		
	}

}
