/*
 * Provides the screen for writing a notice, announcement or homework post with a title, body,
 * target groups, picture attachments and toggles for receipt and SMS. Picture choices arrive
 * through the media observer callback. A worker thread builds cached thumbnail files and hands
 * both lists to the handler, which swaps them in on the UI thread. Sending first validates the
 * form and checks the network. It then uploads every thumbnail, counts the per-file upload
 * callbacks, and posts the announcement request once the count matches the thumbnail list. The
 * send button stays disabled from tap until an error or validation failure re-enables it.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.NotifPicTextAdapter;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class WrittenNotificationTextFixActivity extends BaseActivity implements View.OnClickListener, LongUploadFileListener, MediaDataObserver, UpProgressHandler, UpCancellationSignal {
	EditText et_title, et_content;//标题，内容
	TextView tv_notification_target;
	ImageView iv_whether_receipt, iv_timed_reminder;
	/**
	 * Paths of the chosen source images, kept in step with thumbPics by the preview-return filter
	 * and the selection handler.
	 */
	ArrayList<String> pics = new ArrayList<>();
	/**
	 * Thumbnail paths shown in the grid and uploaded when sending; the adapter is built on this
	 * list.
	 */
	ArrayList<String> thumbPics = new ArrayList<>();
	/**
	 * Cache from an original image path to its thumbnail path, filled on the selection worker
	 * thread so reselecting an image skips re-encoding.
	 */
	HashMap<String,String> rawAndThumb = new HashMap<>();
	/**
	 * Thumbnails from the previous selection that compressPics deletes before rebuilding the list.
	 */
	ArrayList<String> difPics = new ArrayList<>();
	List<String> selectedgids = new ArrayList<>();
	ChatInfoGridView gv_pictures;
	NotifPicTextAdapter adapter;
	RelativeLayout rl_target, rl_receipt, rl_remind;
	int REQUEST_NOTIF_TARGET = 100, REQUEST_WHETHER_RECEIPT = 200, REQUEST_TIMED_REMIND = 300;
	int columnNum = 4;
	/**
	 * Starting value only; findViews replaces it with a width derived from the screen.
	 */
	int columnWidth = 130;
	int gv_maxWidth;
	String title, content = "", datealarm = "";
	/**
	 * type is sent as the receipt flag (0 off, 1 on); sort comes from the launching intent and
	 * picks the left title text.
	 */
	int sort = 1, kind = 1, type = 0, timer = 0;
	boolean contentflag = false;
	String gids;
	ArrayList<Mygroup> listSelectGid;//终端选择器
	boolean isNeedCompress = false;
	AsyncTask<Void, Void, Void> asyncTask;
    /**
     * Request codes used with startActivityForResult; the group picker uses the literal code 1
     * instead.
     */
    static final int REQUEST_PREVIEWPIC_CODE = 888;
	static final int REQUEST_GETPIC_CODE = 999;
	private static final int WHAT_DATA_OPERATE_OVER = 88;
	private static final String KEY_NEWPICS = "key_newpics";
	private static final String KEY_NEWTHUMBPICS = "key_thumbpics";
	/**图片上传*/
	int count = 0, sendsms = 0;
	/**
	 * JSON text of the uploaded attachments, or empty when there are none; it only feeds the
	 * content-or-picture check before sending.
	 */
	String attachs;
	ArrayList<MediaBean> attachlist = new ArrayList<>();
	/**
	 * Maps each thumbnail path to the remote path returned by its upload.
	 */
	HashMap<String, String> maps = new HashMap<>();
	/**
	 * Set by any failed upload callback in the current round and cleared by uploadImageFailed.
	 */
	boolean hasUploadFileFail = false;
	private int sendWebchat = 0;
	ImageView iv_sms;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.writtennotificationtextfix, null);
	}

	@Override
	protected void findViews() {
		et_title = (EditText) findViewById(R.id.writtennotification_title_et);
		et_content = (EditText) findViewById(R.id.writtennotification_content_et);		
		tv_notification_target = (TextView) findViewById(R.id.writtennotification_notification_target_tv);		
		iv_whether_receipt = (ImageView) findViewById(R.id.writtennotification_whether_receipt_iv);
		iv_timed_reminder = (ImageView) findViewById(R.id.writtennotification_timed_reminder_iv);
		gv_pictures = (ChatInfoGridView) findViewById(R.id.writtennotification_gridview);
		rl_target = (RelativeLayout) findViewById(R.id.writtennotification_notification_target_rl);
		rl_receipt = (RelativeLayout) findViewById(R.id.writtennotification_notification_whether_receipt_rl);		
		rl_remind = (RelativeLayout) findViewById(R.id.writtennotification_notification_timed_reminder_rl);		
		rl_remind.setVisibility(View.INVISIBLE);
		iv_sms = (ImageView) findViewById(R.id.iv_sms);
		//gv宽度
		int gvPadding_left_right = 20;
		// Converts the screen width to dp, subtracts 20 dp of padding per side, and converts back
		// to pixels to get the usable grid width.
		gv_maxWidth = Utils.dip2px(this, Utils.px2dip(this, Utils.getDisplayWidthHeight()[0]) - gvPadding_left_right * 2);
		getColumnWidth();
		gv_pictures.setNumColumns(columnNum);
		gv_pictures.setColumnWidth(columnWidth);
		adapter = new NotifPicTextAdapter(getApplicationContext(), thumbPics, columnNum, columnWidth);
		gv_pictures.setAdapter(adapter);
	}
	
	private void getColumnWidth() {
		// Splits the grid width into four columns after reserving 8 px for spacing; for example, a
		// 1000 px grid gives (1000 - 8) / 4 = 248 px per column.
		columnWidth = (gv_maxWidth - 8) / 4;
	}

	@Override
	protected void setListener() {
		// Registers for media-selection callbacks; onDestroy unregisters it.
		MediaManagerSubject.getInstance().registerDataSubject(this);
		rl_target.setOnClickListener(this);
		rl_receipt.setOnClickListener(this);
		rl_remind.setOnClickListener(this);
		iv_sms.setOnClickListener(this);
		gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The final grid cell is treated as the add button, and every earlier cell is a
				// picture to preview.
				if (position == adapter.getCount() - 1) {
					Intent intent = new Intent(WrittenNotificationTextFixActivity.this, PhotoListActivity.class);
                    intent.putExtra("isclip", 5);
					intent.putExtra("from", "notification");
					// Cancels a running compression task before opening the picker; its
					// onPostExecute then skips the grid refresh.
					if (asyncTask != null && AsyncTask.Status.RUNNING == asyncTask.getStatus()) {
						DebugUtils.error("AsyncTask.Status.RUNNING");
						asyncTask.cancel(true);
					}
					startActivityForResult(intent, REQUEST_GETPIC_CODE);
				} else {
					Intent intent = new Intent().setClass(WrittenNotificationTextFixActivity.this, ImageDisplayActivity.class);
					intent.putExtra("select_image", thumbPics).putExtra("position", position).putExtra("isclip", 5);
					startActivityForResult(intent, REQUEST_PREVIEWPIC_CODE);
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// compressPics is deferred to the next focus change while the flag is set, and the flag is
		// cleared so it runs once per request.
		if (isNeedCompress) {
			compressPics();
			isNeedCompress = false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Result of the group picker started from onClick; the chosen groups become both the
			// gid JSON and the displayed names.
			case 1:
				//终端选择	
				if (data != null) {
					listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
					gids = getGids(listSelectGid);
					tv_notification_target.setText(getTargetNames(listSelectGid));
				}
				break;
			case REQUEST_PREVIEWPIC_CODE:
				// 点击预览图片，返回时刷新数据
				getResultThumbPics(data);
				break;
			default:
				break;
			}
		} else if (resultCode == RESULT_CANCELED) {
			switch (requestCode) {
			// Backing out of the group picker clears any earlier target selection, so sending then
			// fails the target check.
			case 1:
				//终端选择
				listSelectGid = null;
				gids = "";
				tv_notification_target.setText("");	
				break;
			case REQUEST_PREVIEWPIC_CODE:
				// 点击预览图片，返回时刷新数据
				getResultThumbPics(data);
				break;
			default:
				break;
			}
		}
	}
	
	public void getResultPics(List<MediaData> data) {
		pics.clear();
		if (data != null && data.size() > 0) {
			File file = null;
			for (MediaData mediaData : data) {
				// Uses the rotation-corrected file when checkBitmapDegree returns one, otherwise
				// the original path, and replaces the whole pics list.
				file = ImageUtil.checkBitmapDegree(getApplicationContext(), new File(mediaData.getOriginalDataPath()));
				String picpath = "";
				if (file != null) {
					picpath = file.getAbsolutePath();
				} else {
					picpath = mediaData.getOriginalDataPath();
				}
				pics.add(picpath);
			}			
		}
	}
	
	public void getResultThumbPics(Intent data) {
		// A missing intent or missing extras leaves both lists and the grid untouched.
		if(data != null && data.getExtras() != null){
			ArrayList<String> selectThumbPaths = data.getStringArrayListExtra("select_image");
			thumbPics.clear();
			if (selectThumbPaths != null && selectThumbPaths.size() > 0) {
				// Filters pics before thumbPics is refilled so the originals match the thumbnails
				// the viewer kept; an empty return clears pics as well.
				getSamePic(selectThumbPaths);
				for (String path : selectThumbPaths) {
					thumbPics.add(path);
				}
			} else {
				pics.clear();
			}
			adapter.resetGv(thumbPics);
		}
	}
	
	private void getSamePic(ArrayList<String> selectThumbPaths) {
		ArrayList<String> newPics = new ArrayList<String>();
		for (int i = 0; i < selectThumbPaths.size(); i++) {
			String selectThumbPath = selectThumbPaths.get(i);
			if (pics != null && pics.size() > 0) {
				for (int k = 0; k < pics.size(); k++) {
					// A source image is kept when its FileCache temp path equals a returned
					// thumbnail path, and the result follows the order of the returned list.
					String path = new FileCache(getApplicationContext()).getNTOTempFilePath(pics.get(k));
					if (selectThumbPath.equals(path)) {
						newPics.add(pics.get(k));
					}
				}
			}
		}
		// Replaces the field with a new list rather than editing it in place.
		pics = newPics;
	}

	private void compressPics() {
		//显示加载框
		PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, et_content);
		//涉及到线程，加载框显示早于压缩图片的执行时间，为了选图片页面的退出流畅
		//比较出取消的图片
		getDifferentPic();
    	//删除取消的缩略图
		deleteThumbPics(difPics);
    	// Emptied here and refilled by the background task, one entry per source image.
    	thumbPics.clear();
    	//压缩图片，并不插图压缩时间，流畅退出拍照页面
		asyncTask = new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Void doInBackground(Void... params) {
				//判断线程是否被取消,消除取消时,页面消失
				if (asyncTask.isCancelled()) {
					return null;
				}
				//执行压缩	
				if (pics != null && pics.size() > 0) {
					ArrayList<String> msg_pics = pics;
					for (String picPath : msg_pics) {
						String compressPicPath = new FileCache(getApplicationContext()).getNTOTempFilePath(picPath);
						File tempTargetFile = new File(compressPicPath);	
						boolean isSuccess = false;
						// A non-empty file already at the temp path is reused instead of being
						// encoded again.
						if(null != tempTargetFile && tempTargetFile.exists() && tempTargetFile.length() > 0){
							isSuccess = true;
						}else{
							isSuccess = ImageUtil.createLargeThumbImage(picPath, "", app.metrics.density, compressPicPath);
						}	
						if (isSuccess) {
							thumbPics.add(compressPicPath);
						}else{
							// If the thumbnail cannot be created, the original image path is shown
							// and uploaded instead.
							thumbPics.add(picPath);
						}
					}					
				}
				return null;
			}
			protected void onPostExecute(Void result) {
				// The popup is dismissed even when the task was cancelled, so it never stays on
				// screen.
				PopupWindowUtil.getInstance().dismissPopuWindow();
				//判断线程是否被取消
				if (asyncTask.isCancelled()) {
					return;
				}
				//刷新UI
				adapter.resetGv(thumbPics);	
			};
		}.execute();
	}

	/**
	 * 比较之前和之后pics 数组之间不同，然后删除之前的路径图片
	 * */
	private void getDifferentPic() {
		difPics.clear();
		if (pics != null && pics.size() > 0) {
			// For each current thumbnail, the inner loop adds it only when k reaches the last
			// index and that last entry's temp path differs; with pics [a, b], a thumbnail equal
			// to temp(b) is kept, and any other is listed for deletion.
			ArrayList<String> pc = pics;
			if (thumbPics != null && thumbPics.size() > 0) {
				for (int i = 0; i < thumbPics.size(); i++) {
					String path = thumbPics.get(i);
					for (int k = 0; k < pc.size(); k++) {
						String thumbPath = new FileCache(getApplicationContext()).getNTOTempFilePath(pc.get(k));
						if (!path.equals(thumbPath)) {
							if (k == pc.size() - 1) {
								difPics.add(path);
							}
						}
					}
				}
			}
		} else {	
			// With no source images, difPics becomes the same list object as thumbPics, so every
			// current thumbnail is passed to deletion.
			difPics = thumbPics;
		}
	}
	@Override
	protected void initData() {
		changeRightMarkButton("发送");
		changeCenterContent("");
		changeLeftContent(getString(R.string.str_written_notification));
		tv_notification_target.setText("");
		// The sort extra defaults to 1, which gives the announcement heading; any value other than
		// 0, 1 or 2 uses the notice heading.
		sort = getIntent().getIntExtra("notif_key_sort", 1);
		switch (sort) {
		case 0:
			changeLeftContent("编写通知");
			break;
		case 1:
			changeLeftContent("编写公告");
			break;
		case 2:
			changeLeftContent("编写作业");
			break;

		default:
			changeLeftContent("编写通知");
			break;
		}
		int dtType = getIntent().getIntExtra("part", -1);
		String dt_content = getIntent().getStringExtra("retweet");
		// A forwarded text prefills the title when part is 0 and the body when part is 1; an empty
		// text leaves both fields alone.
		if(dtType != -1){
			if(dtType ==  0){
				if(!TextUtils.isEmpty(dt_content)){
					title = dt_content;
					et_title.setText(title);
				}
			}else if(dtType == 1){
				if(!TextUtils.isEmpty(dt_content)){
					content = dt_content;
					et_content.setText(content);
				}
			}
		
			
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.writtennotification_notification_target_rl) {//通知对象选择
			startActivityForResult(new Intent(this, SelectGroupNoticeActivity.class).putExtra("select_group", listSelectGid), 1);
		} else if (v.getId() == R.id.writtennotification_notification_whether_receipt_rl) {//是否反馈
			// Tapping flips the receipt flag between 0 and 1 and swaps the switch image to match.
			if (type != 0) {
				type = 0;
				iv_whether_receipt.setImageResource(R.drawable.off);
			} else {
				type = 1;
				iv_whether_receipt.setImageResource(R.drawable.on);
			}
		} else if (v.getId() == R.id.writtennotification_notification_timed_reminder_rl) {//定时提醒
			
		}else if(v.getId() == R.id.iv_sms){
			// Flips the SMS flag between 0 and 1; this value goes to the request as its own
			// argument.
			if (sendsms != 0) {
				sendsms = 0;
				iv_sms.setImageResource(R.drawable.off);
			} else {
				sendsms = 1;
				iv_sms.setImageResource(R.drawable.on);
			}
		}

	}
	
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// Disabled before validation so repeated taps cannot start a second send; each failure
		// path below re-enables it.
		right_mark.setEnabled(false);
		prepare();
	}
	private void prepare() {
		title = et_title.getText().toString().trim();
		content = et_content.getText().toString().trim();
		boolean b_title = true, b_gids = true;
		b_title = (!TextUtils.isEmpty(title)) ? true : false;
		contentflag = (!TextUtils.isEmpty(content)) ? true : false;
		b_gids = (!TextUtils.isEmpty(gids)) ? true : false;
		// Only the first failing check shows a toast, in the order title, target groups, content.
		if (!b_title) {
			right_mark.setEnabled(true);
			Utils.showToast(this, "标题不能为空");
		} else if (!b_gids) {
			right_mark.setEnabled(true);
			Utils.showToast(this, "请选择通知对象");
		}else if(!contentflag){
        	Utils.showToast(this, "内容不能为空");
        }
		// The combined check stops the send whenever any of the three is missing.
		if (!(b_title && b_gids && contentflag)) {
			right_mark.setEnabled(true);
			return;
		}		
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			PopupWindowUtil.getInstance().dismissPopuWindow();
			right_mark.setEnabled(true);
			Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
		} else {
			//显示加载框
			PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, right_mark);
			// Uploads attachments first; the request itself is sent from getAttach or from the
			// final upload callback.
			getAttach();
		}
	}
	
	/**
	 * 封装MediaBean 的 title 、size、filesize
	 * */
	private void encapsulateImageInfo(String currentThumbPath, String image_path) {
		if(StringUtil.isEmpty(image_path)){
			return ;
		}
		MediaBean bean = new MediaBean();
		bean.media = image_path;	
		// The attachment title is the current date string plus .jpg, and filesize is set only when
		// the thumbnail file exists.
		bean.title = DateUtil.getDateString(System.currentTimeMillis())+".jpg";
		if(!StringUtil.isEmpty(currentThumbPath)){
			File file = new File(currentThumbPath);
			if(file.exists()){
				bean.filesize = file.length();
			}
		}
		attachlist.add(bean);
		// Records the same thumbnail-to-remote pair that longUpload has already stored.
		maps.put(currentThumbPath, image_path);
	}
	
	public void getBannounceBean() {
		BannounceBean bean = new BannounceBean();
		bean.setOidss(gids);		
		bean.setTitle(title);
		bean.setContent(content);
		bean.setAnnounce_type(1);
		// The server receives the Gson JSON of attachlist; attachs only decides whether there is
		// anything to send.
		bean.setMedia(new Gson().toJson(attachlist));	
		// The bean's own SMS field is always 0, while the user's SMS choice is passed separately
		// to bannounceCreate.
		bean.setSendsms(0);	
		bean.setReceipt_type(type);
		//判断是否有内容或图片
		if(!contentflag && TextUtils.isEmpty(attachs)){
			right_mark.setEnabled(true);
			PopupWindowUtil.getInstance().dismissPopuWindow();
			Utils.showToast(getApplicationContext(), "请输入内容或选择图片");
			return ;
		}
		bannounceCreate(bean);
	}
	
	/**
	 * 网络请求发通知
	 * @param bean
	 */
	private void bannounceCreate(BannounceBean bean) {
		QGHttpRequest.getInstance().bannounceCreate(getApplicationContext(),XwgUtils.getUserUUID(getApplicationContext()),gids,sendsms,sendWebchat,bean, new QGHttpHandler<NotifRecBean>(this, false) {

			@Override
			public void onGetDataSuccess(NotifRecBean data) {
				PopupWindowUtil.getInstance().delayDismiss(200);
				if(data != null){
					// Status 1 means the notice was created and the screen closes; any other
					// status re-enables the button for another try.
					if(data.getStatus() == 1){
						Utils.showToast(getApplicationContext(), "发送通知成功");
						finish();
					}else{
						//失败
						right_mark.setEnabled(true);
						Utils.showToast(getApplicationContext(), "发送通知失败");
					}					
				}					
			}

			@Override
			public void onNetWorkTimeOut() {
				right_mark.setEnabled(true);
                // Code 100007 makes the handler re-enable the send button.
                handler.sendEmptyMessage(100007);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                
			}

			@Override
			public void onNetWorkFailure() {
				right_mark.setEnabled(true);
				PopupWindowUtil.getInstance().dismissPopuWindow();
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}
		});
	}
	
	private void getAttach() {
		// Clears results from any earlier attempt so a retry does not append duplicate
		// attachments.
		attachlist.clear();
		maps.clear();
		if(thumbPics.size() > 0){
			//将选中图片上传到服务器
			XwgService.getInstance().uploadPhoto(thumbPics, this, WrittenNotificationTextFixActivity.this, WrittenNotificationTextFixActivity.this, false);
		}else{
			// With no pictures, the request is sent at once with empty attachments.
			attachs = "";
			getBannounceBean();
		}
	}
	
	@Override
	public void longUpload(String currentThumbPath, String image_path,boolean success, int index) {
		// A failure is recorded for this round, and the handler re-enables the send button through
		// code 100024.
		if (!success) {
			hasUploadFileFail = true;
			handler.sendEmptyMessage(100024);
        }
		count++;
		if(image_path != null && currentThumbPath != null){
			maps.put(currentThumbPath, image_path);
		}
		if(image_path != null && currentThumbPath != null){
			encapsulateImageInfo(currentThumbPath, image_path);
		}
		// Acts only after one callback per thumbnail; with three pictures and the second failing,
		// count reaches 3 with the flag set, so uploadImageFailed runs instead of the send.
		if (count == thumbPics.size()) {
			if (!hasUploadFileFail) {
				// Builds the attachment JSON from the collected MediaBeans, then resets count so
				// the next send starts from zero.
				attachs = new JSONArray(attachlist).toString();
				getBannounceBean();
				count = 0;
			} else {
				uploadImageFailed();
			}
		}
	}
	private void uploadImageFailed() {
		PopupWindowUtil.getInstance().dismissPopuWindow();
        // Resets every per-round upload value so the user can press send again with a clean state.
        hasUploadFileFail = false;
        attachlist.clear();
        maps.clear();
        count = 0;
        Utils.showToast(getApplicationContext(), "上传图片失败,请重试");
        right_mark.setEnabled(true);	
	}
	
	public String getGids(List<Mygroup> data){
		String gidstr = "";
		if(data != null && data.size()>0){
			// Builds a JSON array text of the group ids, for example two groups give a two-element
			// array; no groups give an empty string, which fails the target check.
			JSONArray array = new JSONArray();
			for (int i = 0; i < data.size(); i++) {
				array.put(data.get(i).getGid());
			}
			gidstr = array.toString();
		}
		return gidstr;
	}
	
	public String getTargetNames(List<Mygroup> data){
		String tagetNames = "";
		if (data != null && data.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < data.size(); i++) {
				Mygroup t = data.get(i);
				String tname = "";
				if(t != null){
					tname = t.getName();
					// Names are comma-joined with no separator after the last entry, so A and B
					// give A,B; null entries are skipped.
					if(i == data.size() -1){
						builder.append(tname);
					}else{
						builder.append(tname+",");
					}
				}
			}
			tagetNames = builder.toString();
		}
		return tagetNames;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//删除缩略图缓存
		deleteThumbPics(thumbPics);
		//清空已选图片
		PhotoSelector.getInstance().clearImages();
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
	}
	private void deleteThumbPics(ArrayList<String> thumbPics) {
		if (thumbPics != null && thumbPics.size() > 0) {
			for (String path : thumbPics) {
				File file = new File(path);
				// Paths that are keys of rawAndThumb are original images, for example when
				// thumbnail creation fell back to the source path, so they are never deleted.
				if (file.exists() && !rawAndThumb.containsKey(path)) {
					file.delete();
				}
			}
			DebugUtils.error("图片压缩  通知 destroy 删除临时压缩文件");
		}
	}

	@Override
	public boolean isCancelled() {
		// Always false, so the uploader is never told to stop.
		return false;
	}
	WeakRefHandler handler = new WeakRefHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

            // Runs on the UI thread with the lists built by the selection worker, replacing both
            // fields with the new list objects before refreshing the grid and closing the popup.
            case WHAT_DATA_OPERATE_OVER:
				ArrayList<String> newPics = (ArrayList<String>) msg.getData().getSerializable(KEY_NEWPICS);
				ArrayList<String> newThumbPics = (ArrayList<String>) msg.getData().getSerializable(KEY_NEWTHUMBPICS);
				pics.clear();
				thumbPics.clear();
				pics = newPics;
				thumbPics = newThumbPics;
				adapter.resetGv(pics);
				PopupWindowUtil.getInstance().dismissPopuWindow();
				break;
			case 100006:
			case 100007:
			// Network timeout and upload failure codes re-enable the send button.
			case 100024:
				right_mark.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void progress(String key, double percent) {
		
	}
	@Override
	public void mediaSelect(ArrayList<MediaData> selectPaths, int enter) {
		//显示加载框
		PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, et_content, true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<String> newPics = new ArrayList<String>();
				List<String> newThumbPics = new ArrayList<String>();
				if (selectPaths != null && selectPaths.size() > 0) {
					for (int i = 0; i < selectPaths.size(); i++) {
						String path = selectPaths.get(i).getOriginalDataPath();
						String thumbPath ="";
						// A stored non-empty thumbnail for this original is reused; otherwise a
						// thumbnail is made and cached, and the original is always added to
						// newPics at the same index.
						if(rawAndThumb != null && rawAndThumb.containsKey(path)){
							String content = rawAndThumb.get(path);
							if(!TextUtils.isEmpty(content)){
								newThumbPics.add(content);
							}else{
								thumbPath = getThumbPath(path); 
								newThumbPics.add(thumbPath);
								rawAndThumb.put(path, thumbPath);
							}
						}else{
							thumbPath = getThumbPath(path); 
							newThumbPics.add(thumbPath);
							rawAndThumb.put(path, thumbPath);
						}
						newPics.add(path);
					}
				}
				Message msg = Message.obtain();
				msg.what = WHAT_DATA_OPERATE_OVER;
				Bundle bundle = new Bundle();
				// The lists cross to the UI thread inside a Bundle, so the handler receives them
				// together.
				bundle.putSerializable(KEY_NEWPICS, (Serializable) newPics);
				bundle.putSerializable(KEY_NEWTHUMBPICS, (Serializable) newThumbPics);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}
	private String getThumbPath(String path) {
		String thumbPath = new FileCache(getApplicationContext()).getNTOTempFilePath(path);
		File tempTargetFile = new File(thumbPath);	
		boolean isSuccess = false;
		// Reuses an existing non-empty temp file and otherwise encodes one; it returns the
		// thumbnail path on success or the original path if encoding fails.
		if(null != tempTargetFile && tempTargetFile.exists() && tempTargetFile.length() > 0){
			isSuccess = true;
		}else{
			isSuccess = ImageUtil.createLargeThumbImage(path, "", app.metrics.density, thumbPath);
		}	
		if (isSuccess) {
			path = thumbPath;
		}
		return path;
	}

	@Override
	public void mediaSelect(String path) {
		
	}
	
}
