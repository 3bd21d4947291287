/*
 * Lets a user write a homework notice with a title, content, target groups, attached pictures and
 * on/off flags, then send it to the server. Picked pictures reach mediaSelect, which gets a
 * thumbnail for each, keeps a PicFileBean entry in files and starts uploads that are not yet under
 * way. Upload results come back through longUpload, which records each bean's state and URL. The
 * send button checks the form, sets isCommiting, restarts failed uploads, and either submits at
 * once or waits until longUpload sees every upload finished. Every submission step goes through
 * mHandler messages, and writeLock serializes commit decisions between the button and upload
 * callbacks.
 */
package com.selvinia.cc.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.constants.StatusConstants;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.PicFileBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.HomeWorkPicAdapter;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.PicFileFailRetryListener;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;

/**
 * Acts as its own upload listener, progress handler, retry listener for the grid adapter, media
 * observer and click listener, so all callbacks meet the shared fields below.
 */
public class HomeWorkPublish extends BaseActivity implements LongUploadFileListener,UpProgressHandler,PicFileFailRetryListener,MediaDataObserver, View.OnClickListener {
	private static final String TAG = "HomeWorkPublish";

	private TextView tvOidNames;
	private EditText etTitle;
	private EditText etContent;
	private ChatInfoGridView gvPics;
	private RelativeLayout rlOids;
	private ImageView ivReceipt;
	private ImageView ivSms;
	private ImageView iv_webchat;
	private Toast preToast = null;
	/**
	 * hasTitle, hasContent and flagOid gate rightMarkClick; flagPic is tracked, but sending does
	 * not check it, so pictures are optional.
	 */
	private boolean hasTitle = false;// 标题是否被编辑
	private boolean hasContent = false;// 内容内容是否被编辑
	private boolean flagPic = false;// 图片是否被编辑
	private boolean flagOid = false;// 群组名称是否被编辑
	/**
	 * True while a picture selection is being turned into beans; addPic ignores taps until the
	 * handler clears it.
	 */
	private boolean isOperating = false;

	/**
	 * Message codes handled by mHandler; the data-over message carries the new lists in a Bundle,
	 * and the single-item message carries a path in obj.
	 */
	private static final int WHAT_PROGRESS_DISMISS = 0;// 进度条消失
	private static final int WHAT_ADDHOMEWORK_TASK = 1;// 提交作业
	private static final int WHAT_UPDATE_SINGLE_PICITEM = 2;
	private static final int WHAT_UPLOADFILE_FAILURE = 7;
	private static final int WHAT_DATA_OPERATE_OVER=88;

	HomeWorkPicAdapter mAdapter;

	private static final String KEY_NEWPICS = "key_newpics";
	private static final String KEY_NEWTHUMBPICS = "key_thumbpics";
	private static final String KEY_NEWFILES = "key_newfiles";
	boolean isNeedCompress=false;
	/**
	 * Raw paths of the current selection, handed back to the picker as already selected; thumbPics
	 * holds the matching thumbnail paths in the same order and feeds the preview.
	 */
	ArrayList<String> pics = new ArrayList<String>();
	ArrayList<String> thumbPics = new ArrayList<String>();
	/**
	 * Cache from raw path to thumbnail path, kept across selections so a re-picked image reuses
	 * its thumbnail.
	 */
	HashMap<String, String> rawAndThumb = new HashMap<String, String>();
	/**
	 * Thumbnails found or generated in the file cache; onDestroy deletes each of them.
	 */
	List<String> allRealThumbPicPaths = new ArrayList<String>();
	/**
	 * Beans shown in the grid. State 0 means not started, 3 uploading, 1 uploaded with a URL, 2
	 * failed.
	 */
	List<PicFileBean> files = new ArrayList<PicFileBean>();
	List<PicFileBean> removeFiles = new ArrayList<PicFileBean>();
	// One uploader for the screen: stopUploadFile only stops uploads its own instance started.
	private final FileUploadQiniuUtil uploader = FileUploadQiniuUtil.getInstance(this);

	    private String commtingTip ;
	/**
	 * True from a send press until the server responds or an upload fails; while set, clicks,
	 * adding and previewing only show commtingTip.
	 */
	private boolean isCommiting = false;

	/**
	 * While committing, true means the commit waits for upload callbacks; set to false once
	 * lastStep is triggered so a later callback cannot submit twice.
	 */
	private boolean isNeedCheckCallback = true;
	/**
	 * Only the write lock is used; it guards isCommiting, isNeedCheckCallback and bean states
	 * between rightMarkClick and longUpload.
	 */
	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

	/**
	 * Flags sent to the server as 0 or 1; initView and onClick keep the icons in step with them.
	 */
	private int receipt_type = 0;
	private int sendsms = 0;
	private int sendWebchat = 0;


	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.write_homework, null);
	}

	/**
	 * 将已上传的图片转为媒体JSON
	 */
	protected String getMedias() {
		// Only beans that already have a URL are included. For example, three beans with one still
		// uploading give a JSON array of two entries. With no URLs it returns "".
		if(files!=null && files.size()>0) {
			ArrayList<MediaBean> files1 = new ArrayList<MediaBean>();
			for(int i=0; i<files.size(); i++) {
				PicFileBean file = files.get(i);
				if(!TextUtils.isEmpty(file.getUrl())) {
					MediaBean media = new MediaBean();
					media.media = file.getUrl();
					// The title comes from the current time, not from the file name.
					media.title = DateUtil.getDateString(System.currentTimeMillis())+".jpg";
					if(!TextUtils.isEmpty(file.getPath())) {
						File f = new File(file.getPath());
						if(f.exists()) {
							media.filesize = f.length();
						}
					}
					files1.add(media);
				}
			}
			if(files1.size()>0) {
				Gson gson = new Gson();
				return gson.toJson(files1);
			}
		}
		return "";
	}
	
	protected void addHomeWorkPublishTask(String content,String medias) {
		// The title is read at send time; oids must already hold the group JSON from the group
		// picker.
		String title = etTitle.getText().toString().trim();
		QGHttpRequest.getInstance().bhomeworkCreate(this, XwgUtils.getUserUUID(this), "",
				oids,title,content, 1, medias,sendsms,sendWebchat,receipt_type,
				new QGHttpHandler<StatusBean>(this, false) {
					@Override
					public void onGetDataSuccess(StatusBean result) {
						// Each outcome re-enables the send button and posts the dismiss message,
						// which also clears isCommiting so the user can send again.
						right_mark.setEnabled(true);
						mHandler.sendEmptyMessage(WHAT_PROGRESS_DISMISS);
						// Statuses not listed here show no toast and leave the screen open.
						switch (result.status) {
						case StatusConstants.STATUS_BASIC_SUCCESS:
							Utils.showToast(getApplicationContext(), "发送作业成功");
							// 提交成功关闭界面
							finish();
							break;
						case StatusConstants.STATUS_BASIC_PARAMERROR:
							Utils.showToast(getApplicationContext(), "参数错误");
							break;
						case -150:
							Utils.showToast(getApplicationContext(), "组织错误");
							break;
						case -20:
							Utils.showToast(getApplicationContext(), "上传数据为空");
							break;
						case -4:
							Utils.showToast(getApplicationContext(), "发送的班级列表不得为空");
							break;
						case -5:
							Utils.showToast(getApplicationContext(), "没有选择正确的回执类型");
							break;
						case -6:
							Utils.showToast(getApplicationContext(), "超过最多支持数量9个");
							break;
						case -2:
							Utils.showToast(getApplicationContext(), "您还没有输入作业标题");
							break;
						case -1:
							Utils.showToast(getApplicationContext(), "您还没有输入作业内容");
							break;
						case -3:
							Utils.showToast(getApplicationContext(), "没有选择正确的作业类型");
							break;
						}
					}

					@Override
					public void onNetWorkFailure() {
						right_mark.setEnabled(true);
						mHandler.sendEmptyMessage(WHAT_PROGRESS_DISMISS);
						Utils.showToast(getApplicationContext(),
								"网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onNetWorkTimeOut() {
						right_mark.setEnabled(true);
						mHandler.sendEmptyMessage(WHAT_PROGRESS_DISMISS);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}
				});
	}

	@Override
	protected void findViews() {
		// initGv needs gvPics already found, and initView syncs the toggle icons with the flag
		// fields.
		rlOids = (RelativeLayout) findViewById(R.id.writtennotification_notification_target_rl);
		ivSms = (ImageView) findViewById(R.id.iv_sms);
		iv_webchat = (ImageView) findViewById(R.id.iv_webchat);
		ivReceipt = (ImageView) findViewById(R.id.writtennotification_whether_receipt_iv);
		tvOidNames = (TextView) findViewById(R.id.writtennotification_notification_target_tv);
		etTitle = (EditText) findViewById(R.id.writtennotification_title_et);
		etContent = (EditText) findViewById(R.id.writtennotification_content_et);
		gvPics = (ChatInfoGridView) findViewById(R.id.writtennotification_gridview);
		initGv();

		initView();

	}

	private void initView(){
		if(receipt_type==0){
			ivReceipt.setImageResource(R.drawable.off);
		}else{
			ivReceipt.setImageResource(R.drawable.on);
		}

		if(sendsms==0){
			ivSms.setImageResource(R.drawable.off);
		}else{
			ivSms.setImageResource(R.drawable.on);
		}

		if(sendWebchat==0){
			iv_webchat.setImageResource(R.drawable.off);
		}else{
			iv_webchat.setImageResource(R.drawable.on);
		}
	}

	private void initGv() {
		// The screen width in pixels is converted to dip, reduced by 40 dip and converted back, so
		// the 40 is in dip and not pixels.
		int[] pixes = Utils.getDisplayWidthHeight();
		int width = pixes[0];
		// 减去两个gridview 的 40
		width = Utils.px2dip(this, width);
		width = Utils.dip2px(this, width - 40);
		// Eight pixels of spacing are removed before splitting into four columns. If the
		// conversions scale by a density of 3, a 1080 px screen gives 360 dip, 320 dip and 960 px,
		// and (960 - 8) / 4 = 238 px per column.
		int columnWidth = (width - 4 * 2) / 4;
		gvPics.setNumColumns(4);
		gvPics.setColumnWidth(columnWidth);
		mAdapter = new HomeWorkPicAdapter(this, 4, columnWidth, 0);
		mAdapter.setReLoaderListener(this);
		// The adapter gets the same list object as files; the data-over message later passes the
		// new list to it again.
		mAdapter.setData(files, true);
		gvPics.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		// Registered here and unregistered in onDestroy, so mediaSelect callbacks reach this
		// screen only while it exists.
		MediaManagerSubject.getInstance().registerDataSubject(this);
		ivReceipt.setOnClickListener(this);
		ivSms.setOnClickListener(this);
		iv_webchat.setOnClickListener(this);
		rlOids.setOnClickListener(this);
		gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last cell opens the picker, except when it sits at position 9 (the tenth
				// cell); any other cell opens the preview.
				if (position == mAdapter.getCount() - 1) {
					if (position == 9) {
						return;
					} else
						addPic();
				} else {
					previewPic(position);
				}
			}
		});
		etTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text made only of spaces counts as empty, since it is trimmed first.
				if (!TextUtils.isEmpty(s.toString().trim())) {
					hasTitle = true;
				} else {
					hasTitle = false;
				}
			}
		});

		etContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString().trim())) {
					hasContent = true;
				} else {
					hasContent = false;
				}
			}
		});
	}

	private void previewPic(int position) {
		if (isCommiting) {
			Utils.showToast(HomeWorkPublish.this,commtingTip);
			return;
		}

		if (files == null)
			return;

		// Preview opens only when the adapter holds exactly one cell more than files, so positions
		// line up with thumbPics.
		if (files.size() == mAdapter.getCount() - 1) {
			Intent intent = new Intent().setClass(this,
					ImageDisplayActivity.class);
			intent.putExtra("select_image", thumbPics).putExtra("position",
					position);
			intent.putExtra("isclip", 5);
			startActivityForResult(intent, REQUEST_PREVIEWPIC_CODE);
		}
	}

	private void addPic() {

		if (isOperating)
			return;

		if (isCommiting) {
			Utils.showToast(HomeWorkPublish.this,commtingTip);
			return;
		}
		Intent intent = new Intent(this, PhotoListActivity.class);
		intent.putExtra("isclip", 5);
		intent.putExtra("from", "notification");
		// The current raw paths go to the picker so it can show them as already selected.
		intent.putExtra("hasselectedpics", pics);
		startActivityForResult(intent, REQUEST_GETPIC_CODE);
	}

	static final int REQUEST_GETPIC_CODE = 999;// 选择照片回调
	static final int REQUEST_PREVIEWPIC_CODE = 888;// 预览照片回调

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the group picker started from onClick, is handled here.
		if (requestCode == 1) {
			if (null != data) {
				// Unchecked cast: the extra is expected to be an ArrayList of Mygroup.
				listSelectGid = (ArrayList<Mygroup>) data
						.getSerializableExtra("select_group");
				if (listSelectGid != null && listSelectGid.size() > 0) {
					flagOid = true;
				} else
					flagOid = false;
				checkCommitEnable();
				// oids becomes a JSON array string, or "" when nothing was selected.
				oids = getGids(listSelectGid);
				tvOidNames.setText(getTargetNames(listSelectGid));
			}
		}
	}

	/**
	 * Joins group names with commas and skips null entries. For example, groups named A and B give
	 * "A,B". An empty or null list gives "".
	 */
	public String getTargetNames(List<Mygroup> list) {
		String names ="";
		if (list != null && list.size() > 0) {
			StringBuilder name = new StringBuilder();
			Mygroup mg = null;
			for (int i = 0; i < list.size(); i++) {
				mg = list.get(i);
				if(mg!=null){
					String class_name = mg.getName();
					if(i==list.size()-1){
						name.append(class_name);
					}else{
						name.append(class_name+",");
					}
				}
			}

			names = name.toString();
		}
		return names;
	}

	/**
	 * Builds a JSON array of group ids. For example, gids g1 and g2 give ["g1","g2"]. An empty or
	 * null list gives "".
	 */
	public String getGids(List<Mygroup> list) {
		if (list != null && list.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			String gid = null;
			Mygroup mygroup = null;
			for (int i = 0; i < list.size(); i++) {
				mygroup = list.get(i);
				gid = mygroup.getGid();
				jsonArray.put(gid);
			}
			gid = jsonArray.toString();
			return gid;
		}
		return "";
	}

	// 终止列表中文件的上传任务
	private void stopUploadFiles(List<PicFileBean> removeFiles) {
		// Stops each upload by path and then clears the list passed in; onDestroy passes a copy so
		// that files itself stays intact.
		if (removeFiles != null && removeFiles.size() > 0) {
			for (int i = 0; i < removeFiles.size(); i++) {
				PicFileBean pic = removeFiles.get(i);
				uploader.stopUploadFile(
						pic.getPath());
			}
			removeFiles.clear();
		}
	}

	/**
	 * Returns true only when no commit is in progress, and changes no state.
	 */
	private boolean checkCommitEnable() {
		if (isCommiting) {
			return false;
		} else {
			return true;
		}
	}

	protected void startPreUploadFiles(List<PicFileBean> completedFiles) {
		if (completedFiles != null && completedFiles.size() > 0) {
			for (int i = 0; i < completedFiles.size(); i++) {
				PicFileBean file = completedFiles.get(i);
				int state = file.getState();
				// Only beans in state 0 start uploading. Setting state 3 first keeps a later call
				// from starting the same file again, and taskType 1 makes longUpload update files.
				if (state == 0) {
					file.setState(3);
					uploader
							.getLongUploadToken(file.getPath(), this, this, 1,false);
				}
			}
		}
	}

	@Override
	protected void initData() {
		changeCenterContent("编写作业");
	    changeRightMarkButton("发送");
		initSendNoticeView();
	}

	@Override
	public void reLoad(PicFileBean file, int reloadCount) {
		// Retry requested by the adapter: the bean's state is left as it is here, and the result
		// comes back through longUpload like any other upload.
		uploader.getLongUploadToken(
				file.getPath(), this, this, 1,false);
	}

	@Override
	public void mediaSelect(String path) {
	}

	@Override
	public void mediaSelect(ArrayList<MediaData> listSelectData, int select_type) {
		// The waiting popup shows at once; the list work is posted to mHandler, and its result
		// comes back as a message that replaces files.
		PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, etContent, true);
		if (listSelectData != null && listSelectData.size() > 0) {
			DebugUtils.error("dev tupian num : " + listSelectData.size());
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				isOperating = true;
				List<String> updataPairs = new ArrayList<String>();
				List<String> updataThumbPairs = new ArrayList<String>();
				String originalPath = null;
				String thumbPath = null;
				List<PicFileBean> newFiles = new ArrayList<PicFileBean>();
				// A local list, separate from the field of the same name; it collects beans that
				// have dropped out of the selection.
				List<PicFileBean> removeFiles = new ArrayList<PicFileBean>();
				if (listSelectData != null && listSelectData.size() > 0) {
					newFiles = new ArrayList<PicFileBean>();
					for (int i = 0; i < listSelectData.size(); i++) {
						originalPath = listSelectData.get(i).getOriginalDataPath();
						// A cached thumbnail is reused when it is non-empty; otherwise a new one
						// is made and cached.
						if (rawAndThumb != null
								&& rawAndThumb.containsKey(originalPath)) {
							thumbPath = rawAndThumb.get(originalPath);
							if (!TextUtils.isEmpty(thumbPath))
								updataThumbPairs.add(thumbPath);
							else {
								thumbPath = getThumbPath(originalPath);
								updataThumbPairs.add(thumbPath);
								rawAndThumb.put(originalPath, thumbPath);
							}
						} else {
							thumbPath = getThumbPath(originalPath);
							updataThumbPairs.add(thumbPath);
							rawAndThumb.put(originalPath, thumbPath);
						}
						updataPairs.add(originalPath);
						// newFiles follows the picker's order, and existing beans are reused by
						// raw path.
						reGetNewFiles(newFiles, originalPath, thumbPath);
					}

					// Beans not in the new selection have their uploads stopped before files is
					// replaced.
					getRemoveFiles(removeFiles, newFiles);

				}
				// The new lists go through a Bundle, and the fields are swapped in handleMessage.
				Message msg=Message.obtain();
				msg.what=WHAT_DATA_OPERATE_OVER;
				Bundle bundle=new Bundle();
				bundle.putSerializable(KEY_NEWPICS, (Serializable)updataPairs);
				bundle.putSerializable(KEY_NEWTHUMBPICS, (Serializable)updataThumbPairs);
				bundle.putSerializable(KEY_NEWFILES, (Serializable)newFiles);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Collects beans in files whose raw path is absent from newFiles. For example, files A, B, C
	 * and newFiles A, C stop the upload of B.
	 */
	private void getRemoveFiles(List<PicFileBean> removeFiles,
			List<PicFileBean> newFiles) {
		if (files != null && files.size() > 0) {
			if (newFiles.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					String notifyPath = files.get(i).getRawPath();
					for (int j = 0; j < newFiles.size(); j++) {
						if (notifyPath.equals(newFiles.get(j).getRawPath()))
							break;
						if (j == newFiles.size() - 1)
							removeFiles.add(files.get(i));
					}
				}
			} else
				removeFiles = files;
		}
		stopUploadFiles(removeFiles);
	}

	/**
	 * Reusing the existing bean keeps its state and URL, so an already uploaded picture is not
	 * uploaded again; a new bean gets the thumbnail path as its upload path.
	 */
	private void reGetNewFiles(List<PicFileBean> newFiles, String originalPath,
			String thumbPath) {
		if (files != null && files.size() > 0) {
			for (int j = 0; j < files.size(); j++) {
				if (files.get(j).getRawPath().equals(originalPath)) {
					newFiles.add(files.get(j));
					break;
				}
				if (j == files.size() - 1) {
					PicFileBean file = new PicFileBean();
					file.setRawPath(originalPath);
					file.setPath(thumbPath);
					newFiles.add(file);
				}
			}
		} else {
			PicFileBean file = new PicFileBean();
			file.setRawPath(originalPath);
			file.setPath(thumbPath);
			newFiles.add(file);
		}
	}

	/**
	 * Uses the cache path for the raw image. An existing non-empty file is reused; otherwise a
	 * large thumbnail is generated. If generation fails, the original path is returned and is not
	 * recorded for deletion.
	 */
	private String getThumbPath(String originalPath) {
		String thumbPath;
		FileCache mFileCache = new FileCache(getApplicationContext());
		String thumbImgPath = mFileCache.getNTOTempFilePath(originalPath);
		File thumbImgFile = new File(thumbImgPath);
		// 已有缩略图则直接使用，否则生成
		boolean hasThumb;
		if (thumbImgFile.exists() && thumbImgFile.length() > 0)
			hasThumb = true;
		else
			hasThumb = ImageUtil.createLargeThumbImage(originalPath, "",
					app.metrics.density, thumbImgPath);
		if (hasThumb) {
			if(!allRealThumbPicPaths.contains(thumbImgPath))
			allRealThumbPicPaths.add(thumbImgPath);
			thumbPath = thumbImgPath;
		} else
			thumbPath = originalPath;
		return thumbPath;
	}

	@Override
	protected void onDestroy() {
		// Uploads are stopped before the thumbnails are deleted, so no upload is still reading a
		// file that gets removed.
		stopUploadFiles(new ArrayList<PicFileBean>(files));
		deleteThumbPics(allRealThumbPicPaths);
		PhotoSelector.getInstance().clearImages();
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
		super.onDestroy();
	}

	/**
	 * Deletes only files that still exist; missing paths are skipped.
	 */
	private void deleteThumbPics(List<String> allRealThumbPicPaths2) {
		if (allRealThumbPicPaths2 != null && allRealThumbPicPaths2.size() > 0) {
			File thumbPicFile;
			for (String thumbPicPath : allRealThumbPicPaths2) {
				thumbPicFile = new File(thumbPicPath);
				if (thumbPicFile.exists())
					thumbPicFile.delete();
			}
			DebugUtils.error("图片压缩  通知 destroy 删除临时压缩文件");
		}
	}

	@Override
	public void longUpload(String filePath, String url, boolean success, int taskType) {
		DebugUtils.info(TAG, "filePath : " + filePath + "  url : " + url + "  flag : " + success);
		try {
			// Held while states change and while deciding to submit, so this cannot interleave
			// with rightMarkClick.
			writeLock.lock();
			// Every upload start shown here passes taskType 1, so these results update files and
			// refresh that grid cell.
			if(taskType==1) {
				resetPicFileBean(files,filePath,url,success);
				Message.obtain(mHandler,WHAT_UPDATE_SINGLE_PICITEM,filePath).sendToTarget();
			}
			// Decisions happen only during a commit that is waiting for callbacks.
			if (isCommiting) {
				if (isNeedCheckCallback) {
					// One failed upload aborts the commit; clearing isCommiting stops later
					// callbacks from submitting.
					if (!success) {
						mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
						isCommiting=false;
						return;
					} else {
						// Submits once no bean is left in state 0 or 3. Clearing
						// isNeedCheckCallback first blocks a second submit from later callbacks.
						if (checkCallBackIsFinish()) {
							// 开始提交
							isNeedCheckCallback = false;
							lastStep();
						}
					}
				}}
		} finally {
			writeLock.unlock();
		}

	}

	/**
	 * True when no bean is new or uploading; an empty or null list counts as finished, and failed
	 * beans count as finished too.
	 */
	private boolean checkCallBackIsFinish() {
		boolean allFinished = true;
		if (files != null && files.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
				if (files.get(i).getState() == 3 || files.get(i).getState()==0)
					allFinished = false;
			}
		}

		return allFinished;
	}

	/**
	 * Beans are matched by upload path, not raw path, and every matching bean is updated.
	 */
	private void resetPicFileBean(List<PicFileBean> files, String filePath, String url, boolean success) {
		if (files != null && files.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
				PicFileBean pic = files.get(i);
				 if (pic.getPath().equals(filePath)) {
					if (success) {
						pic.setUrl(url);
						pic.setState(1);
					} else {
						pic.setState(2);
					}
				}
			}
		}
	}

	@Override
	public void progress(String key, double percent) {

	}

	private ArrayList<Mygroup> listSelectGid = null;
	private String oids = null;
	@Override
	protected void rightMarkClick() {
		// Checks run in the order title, group, content, and only the first missing one is
		// reported.
		boolean flag = hasContent && hasTitle && flagOid;
		if (!flag) {
			if (!hasTitle) {
				DialogNewActivity.actionStart(getApplicationContext(), "标题不能为空");
				return ;
			} else if (!flagOid) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择班级");
				return ;
			} else if (!hasContent) {
				DialogNewActivity.actionStart(getApplicationContext(), "请填写内容");
				return ;
			}
		}

		commtingTip = getResources().getString(R.string.str_homework_commiting);
		try {
			writeLock.lock();
			if (!isCommiting) {
				PopupWindowUtil.getInstance().initWaitingProgressInvalidBack(this, etContent, true);
				isCommiting = true;
				checkCommitEnable();
				// Starts as false; checkPicFiles sets it to true if any bean is not yet uploaded.
				isNeedCheckCallback = false;
				List<PicFileBean> list = checkPicFiles(files);

				// Failed beans go back to state 3 and are uploaded again; their results come back
				// through longUpload.
				boolean reUploaded = reUploadFiles(list);

				//如果不需要重新上传附件，直接走下一步
				if (!isNeedCheckCallback) {
					// With no pictures, or all of them uploaded, the send goes out now; otherwise
					// longUpload calls lastStep once the last upload finishes.
					lastStep();
				}
			} else {
				Utils.showToast(HomeWorkPublish.this,commtingTip);
			}
		}
		finally {
			writeLock.unlock();
		}
	}

	/**
	 * Returns the failed beans, or null if none failed. For example, states 1, 3, 2 set
	 * isNeedCheckCallback and return only the third bean.
	 */
	private List<PicFileBean> checkPicFiles(List<PicFileBean> files) {
		List<PicFileBean> list = null;
		PicFileBean pic = null;
		if (files != null && files.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
				pic = files.get(i);
				if (pic.getState() != 1) {
					isNeedCheckCallback = true;
				}
				if (pic.getState() == 2) {
					if (list == null)
						list = new ArrayList<PicFileBean>();
					list.add(pic);
				}

			}
		}

		return list;
	}

	private boolean reUploadFiles(List<PicFileBean> failureFiles) {
		boolean repass = false;
		if (failureFiles != null && failureFiles.size() > 0) {
			PicFileBean file = null;
			for (int i = 0; i < failureFiles.size(); i++) {
				file = failureFiles.get(i);
				if (file != null && !TextUtils.isEmpty(file.getPath())) {
					failureFiles.get(i).setState(3);
					// Refreshes the cell so it shows the uploading state again.
					mHandler.sendMessage(mHandler.obtainMessage(WHAT_UPDATE_SINGLE_PICITEM,file.getPath()));
					uploader.getLongUploadToken(
							file.getPath(), this, this, 1,false);
				}
			}
			repass = true;
		}
		return repass;
	}

	public void lastStep() {
		// Submits only if the commit was not cancelled meanwhile, for example by an upload
		// failure; otherwise it shows the failure dialog.
		if(!isCommiting){
			mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
			return;
		}else {
			if(!isCommiting){
				mHandler.sendEmptyMessage(WHAT_UPLOADFILE_FAILURE);
			return;
			}
			mHandler.sendEmptyMessage(WHAT_ADDHOMEWORK_TASK);
		}
	}

	/**
	 * Every grid, popup and submission change runs from here; background callbacks only post
	 * messages.
	 */
	private WeakRefHandler mHandler =new WeakRefHandler(this) {

		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DATA_OPERATE_OVER:
				// Lists built by the runnable in mediaSelect; they replace the fields instead of
				// being copied into them.
				List<String> updataPairs = (List<String>) msg.getData().getSerializable(KEY_NEWPICS);
				List<String> updataThumbPairs = (List<String>) msg.getData().getSerializable(KEY_NEWTHUMBPICS);
				List<PicFileBean> newFiles = (List<PicFileBean>) msg.getData().getSerializable(KEY_NEWFILES);
				// 删除原始数据、更新界面
			    pics.clear();
				thumbPics.clear();
				pics = (ArrayList<String>) updataPairs;

				thumbPics=(ArrayList<String>) updataThumbPairs;
				files = newFiles;

				mAdapter.setData(files, true);
				// flagPic follows whether any picture remains; sending does not depend on it.
				if(files!=null && files.size()>0)
					flagPic = true;
				else
					flagPic = false;
				checkCommitEnable();
				isOperating = false;
				PopupWindowUtil.getInstance().dismissPopuWindow();
				// 开始上传
				startPreUploadFiles(files);
				break;

				case WHAT_PROGRESS_DISMISS:
				PopupWindowUtil.getInstance().dismissPopuWindow();
				// Sent after every server response, so it also ends the commit.
				isCommiting=false;
				break;
				case WHAT_ADDHOMEWORK_TASK:
					// Content and media JSON are read when the message runs, after all uploads
					// have finished.
					String content = etContent.getText().toString().trim();
					String medias = getMedias();
					addHomeWorkPublishTask(content,medias);
					break;
				case WHAT_UPLOADFILE_FAILURE:
					// isCommiting was already cleared by longUpload, so the user can press send
					// again.
					PopupWindowUtil.getInstance().dismissPopuWindow();
					DialogNewActivity.actionStart(getApplicationContext(),"资源上传失败 请重新提交");
					break;
				case WHAT_UPDATE_SINGLE_PICITEM:
					// obj is the upload path of the bean whose cell changed.
					mAdapter.updateSingleItem(gvPics,(String)msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// No option can be changed while a commit is running.
		if (isCommiting) {
			Utils.showToast(HomeWorkPublish.this,commtingTip);
			return;
		}

		if (v.getId() == R.id.writtennotification_notification_target_rl) {// 发送给
			// The current selection goes to the group picker, and request code 1 routes its result
			// to onActivityResult.
			startActivityForResult(
					new Intent(this, SelectGroupNoticeActivity.class)
							.putExtra("select_group", listSelectGid), 1);

		} else if (v.getId() == R.id.writtennotification_whether_receipt_iv) {// 是否回执
			// Each toggle flips its flag between 0 and 1 and swaps the icon to match.
			if(receipt_type!=0){
				receipt_type=0;
				ivReceipt.setImageResource(R.drawable.off);
			}else{
				receipt_type=1;
				ivReceipt.setImageResource(R.drawable.on);
			}

		} else if(v.getId() == R.id.iv_sms){//飞讯息
			if(sendsms!=0){
				sendsms=0;
				ivSms.setImageResource(R.drawable.off);
			}else{
				sendsms=1;
				ivSms.setImageResource(R.drawable.on);
			}
		}else if(v.getId() == R.id.iv_webchat){//网信息
			if(sendWebchat!=0){
				sendWebchat=0;
				iv_webchat.setImageResource(R.drawable.off);
			}else{
				sendWebchat=1;
				iv_webchat.setImageResource(R.drawable.on);
			}
		}
	}

	private void initSendWebchatView() {
		sendWebchat=1;
		iv_webchat.setImageResource(R.drawable.on);
	}


	/**
	 * 隐藏“飞信息”、“网信息”
	 */
	private void initSendNoticeView(){
		// Hides the sms and webchat rows; with their toggles hidden, sendsms and sendWebchat stay
		// at their starting 0.
		findViewById(R.id.layout_webchat).setVisibility(View.GONE);
		findViewById(R.id.layout_sms).setVisibility(View.GONE);
	}

}
