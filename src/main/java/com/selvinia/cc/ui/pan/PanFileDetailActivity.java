/*
 * Shows the details of one drive file passed in the intent extra "pan". It lets the user download
 * that file through DownloadFileManager, open a cached copy, or delete the file. initData fills
 * the views from the intent bean, then getFileInfo asks the server for fresh properties and
 * replaces info with the result. A download runs downloadOrOpenFile, then downloadFileResource
 * (network and storage-permission checks), then DownloadFileManager, whose callbacks drive the
 * progress bar and switch the button to "open". Each success and each delete is reported to
 * PanManagerSubject, and the "from" extra decides whether delete removes the local cache or the
 * server file.
 */
package com.selvinia.cc.ui.pan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PanItemBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.listener.PhotoListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * View updates inside the download callbacks are posted to a view, so they run on the UI thread
 * whichever thread calls them.
 */
public class PanFileDetailActivity extends BaseActivity implements ResourceUtil.DownloadFileListener, PhotoListener, DownloadFileManager.DownloadFileListener {
	
	TextView tvName,tvOrgname,tvTime,tvCreateName,tvFilesize;
	ImageView image;
	PhotoView view_image_iv;
	Button download_open_file;
	/**
	 * Holds the "from" extra. "download" makes the delete confirmation remove the local cached
	 * file, and empty makes it remove the server file. Any other non-empty value makes the
	 * confirmation do nothing.
	 */
	String tag;
	RelativeLayout layout_progress;
	ProgressBar progressBar;
	TextView tvProgress;
	TextView tvSpeed;
	Button cancel;
	ScrollView scrollView;
	/**
	 * The bean being shown. It starts as the intent extra and is replaced by the server item in
	 * getFileInfo. It is null when the extra is missing, and then most actions do nothing.
	 */
	PanBeanNew info;
	/**
	 * Remembers the last requested download so onRequestPermissionsResult can start it once
	 * storage permission is granted.
	 */
	private PanBeanNew fileItemBean;

	/**
	 * Created on first use and reused; only the downloadSuccess(String, boolean) and
	 * downloadFailed(String, int, boolean) callbacks dismiss it.
	 */
	private LoadingDialog dialog;
	/**
	 * The bean whose download was last started; downloadSuccess with needOpen true passes it back
	 * to downloadOrOpenFile.
	 */
	private PanBeanNew fileBean;
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_pan_file_detail, null);
	}

	@Override
	protected void findViews() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvOrgname = (TextView) findViewById(R.id.tvOrgname);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvCreateName=(TextView) findViewById(R.id.tvCreateName);
		tvFilesize=(TextView) findViewById(R.id.tvFilesize);
		image=(ImageView) findViewById(R.id.image);
		download_open_file=(Button) findViewById(R.id.download_open_file);
		view_image_iv=(PhotoView) findViewById(R.id.view_image_iv);
		progressBar=(ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress=(RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress=(TextView) findViewById(R.id.tvProgress);
		cancel=(Button) findViewById(R.id.cancel);
		tvSpeed=(TextView) findViewById(R.id.tvSpeed);
		scrollView=(ScrollView) findViewById(R.id.scrollView);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.download_open_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads info at click time, so after the server refresh it acts on the refreshed
				// bean.
				downloadOrOpenFile(info);
			}
		});
		
		findViewById(R.id.delete_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PanFileDetailActivity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		changeCenterContent("文件详情");
		tag = getIntent().getStringExtra("from");
		info = (PanBeanNew) getIntent().getSerializableExtra("pan");
		// With no bean the views stay empty; getFileInfo is still called but returns at once
		// because it checks info for null.
		if (null != info) {
			initViewData();
			changeRightImage(R.drawable.del);
			right_mark.setGravity(Gravity.CENTER);
			// Uses the same arguments as downloadOrOpenFile, so the button label and the click
			// action agree on whether a cached copy exists.
			if (XwgUtils.isFileExistExt(PanFileDetailActivity.this, info.getMedia(), info.getExt(), info.getTitle(), 3)) {
				download_open_file.setText("打开文件");
			} else {
				download_open_file.setText("下载文件");
			}
			// A preview or type icon is chosen only when both the media URL and the extension are
			// present.
			if (!StringUtil.isEmpty(info.getMedia()) && !StringUtil.isEmpty(info.getExt())) {
				showImageView(info.getMedia(), info.getExt());
			}
		}
		getFileInfo();
	}

	/**
	 * Called from initData with the intent bean and again after the server refresh, so it must
	 * tolerate either bean. The name shown comes from the media URL when one can be taken from it,
	 * and otherwise from the title.
	 */
	private void initViewData() {
			if (!StringUtil.isEmpty(XwgUtils.getFileName(info.getMedia()))) {
				tvName.setText(XwgUtils.getFileName(info.getMedia()));
			}else {
				tvName.setText(info.getTitle());
			}
			tvOrgname.setText(info.getSubject());
			tvCreateName.setText(info.getRealname());
			// The long literal makes the product a long, so a seconds value such as 1500000000
			// becomes 1500000000000 milliseconds without int overflow.
			long time =info.getCreat_at()*1000l;
			tvTime.setText(DateUtil.showTimeSimpleFormatYmd(time));
			tvFilesize.setText(XwgUtils.getfileSize(info.getFilesize()));
	}

	/**
	 * Tests the extension against resource string arrays in a fixed order, and the first group
	 * that matches wins. Images load from the media URL into the zoomable PhotoView, which
	 * replaces the static icon. Every other type only sets an icon on the static image, and an
	 * unmatched extension falls back to file03, the same icon as archives.
	 */
	private void showImageView(String media, String ext) {
		//图片类型
		boolean imageEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingImage));
		if (imageEnding) {
			image.setVisibility(View.GONE);
			view_image_iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(media,view_image_iv, ImageUtil.getImageOption());
			return;
		}
		boolean packageEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingPackage));
		boolean zipEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingZip));
		if (packageEnding||zipEnding) {
			image.setImageResource(R.drawable.file03);
			return;
		}
		boolean audioEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingAudio));
		if (audioEnding) {
			image.setImageResource(R.drawable.file05);
			return;
		}
		boolean videoEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingVideo));
		if (videoEnding) {
			image.setImageResource(R.drawable.file04);
			return;
		}
		boolean webtextEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingWebText));
		boolean textEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingText));
		boolean pdfEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingPdf));
		boolean wordEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingWord));
		boolean excelEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingExcel));
		boolean pptEnding= OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingPPT));
		if (webtextEnding||textEnding||pdfEnding||wordEnding||excelEnding||pptEnding) {
			image.setImageResource(R.drawable.file02);
			return;
		}
		image.setImageResource(R.drawable.file03);
	}

	/**
	 * A null bean does nothing. When a cached copy exists the user is asked whether to open it,
	 * and otherwise the download starts directly.
	 */
	private void downloadOrOpenFile(PanBeanNew pbn) {
		if (pbn!=null) {
			if (XwgUtils.isFileExistExt(PanFileDetailActivity.this, pbn.getMedia(), pbn.getExt(), pbn.getTitle(), 3)) {
				showOpenDownloadDialog(pbn);
			} else {
				downloadFileResource(pbn);
			}
		}
	}

	/**
	 * 下载附件
	 * @param fileItemBean
	 */
	public void downloadFileResource(PanBeanNew fileItemBean) {
		// Stored before any check, so a download interrupted by the permission prompt can resume
		// in onRequestPermissionsResult.
		this.fileItemBean = fileItemBean;
		if(!NetworkUtils.hasNetWork(this)){
			Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
			return;
		}
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Request code 3 is matched in onRequestPermissionsResult. That path starts the
			// download without showing the loading dialog.
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}else {
			if (dialog==null) {
				dialog=new LoadingDialog(this);
			}
			dialog.loadingSoft();
			fileBean = fileItemBean;
			// This activity is the listener, and DownloadFileManager decides which downloadSuccess
			// or downloadFailed overload it calls.
			DownloadFileManager.getInstance().downLoadResFile(this, fileItemBean.getMedia(), fileItemBean.getPan_id(), fileItemBean.getExt(), fileItemBean.getTitle(), false, PanFileDetailActivity.this);
		}
	}

	@Override
	public void downloadSuccess(final String filePath) {
		// Reports info, the shown bean, rather than anything derived from filePath.
		PanManagerSubject.getInstance().downloadPan(info);
		download_open_file.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				download_open_file.setText("打开文件");
			}
		});
	}

	@Override
	public void downloadFailed(String msg,final int what) {
		Utils.showToast(PanFileDetailActivity.this, "下载失败，请重试");
	}
	
	/**
	 * On release of the back key it shows the exit confirmation and returns false. It returns true
	 * for every other key event, consuming it.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};
	
	private void showExitDialog() {
		new CommonDialog.Builder(PanFileDetailActivity.this).setContent("正在下载文件，确定退出?") 
		.setIsCouple(true) 
		.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				PanFileDetailActivity.this.finish();
			}
		})
		.create() 
		.show(); 
	}
	
	/**
	 * 10001 shows a fixed success text and ignores msg.obj, while 10002 shows msg.obj, which must
	 * be a String. Download callbacks post here so their toasts run on this handler's thread.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				try {
					Utils.showToast(PanFileDetailActivity.this, "下载成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10002:
				String msgStr=(String)msg.obj;
				Utils.showToast(PanFileDetailActivity.this, msgStr);
				break;
			}
		}
	};

	@Override
	protected void rightClick() {
		super.rightClick();
		// The confirmation popup is anchored at right_mark, and its ok action branches on tag as
		// described on that field.
		PopupWindowUtil.getInstance().initCancelOkView(PanFileDetailActivity.this, right_mark, new OKListenter() {
			@Override
			public void okClick(String title) {
			}

			@Override
			public void okClick() {
				if (!StringUtil.isEmpty(tag)) {
					if (tag.equals("download")) {
						deleteCacheFile(info);
					}
				}else {
					bpanfileRemove();
				}
			}

			@Override
			public void cancelClick() {}
		}, "", "确定删除吗?");
	}
	
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// Teachers get the file menu with this activity as the PhotoListener, where only savePhoto
		// does anything. Other users go straight to download or open.
		if (XwgUtils.isTeacher(this)) {
			PopupWindowUtil.getInstance().initFileMenu(PanFileDetailActivity.this, layout_center, true, this);
		}else {
			downloadOrOpenFile(info);
		}
	}

	@Override
	public void collectPhoto() {}

	@Override
	public void deleteClassPhoto() {}

	@Override
	public void savePhoto() {
		// The only PhotoListener callback with behaviour; it reuses the download-or-open path for
		// the shown bean.
		downloadOrOpenFile(info);
	}

	@Override
	public void sharePhoto() {}
	
	/**
	 * 删除已缓存的文件
	 * 
	 * @param pbn
	 */
	private void deleteCacheFile(PanBeanNew pbn) {
		// Requires a media URL. If no cached copy is found the screen still closes and the
		// deletion is still reported, so observers drop the entry either way.
		if (pbn != null&&!StringUtil.isEmpty(pbn.getMedia())) {
			if (XwgUtils.isFileExistExt(PanFileDetailActivity.this, pbn.getMedia(), pbn.getExt(), pbn.getTitle())) {
				FileUtils.deleteDirectoryAllFile(new FileCache(PanFileDetailActivity.this).getFileExt(pbn.getMedia(), pbn.getExt(), pbn.getTitle()));
				Utils.showToast(getApplicationContext(), "文件删除成功");
			}
			this.finish();
			PanManagerSubject.getInstance().deleteDownloadPan(pbn);
		}
	}

	@Override
	public void downloadProgress(String msg,final int progress,final String speed) {
		// A progress of zero or less leaves the layout as it was. A value such as 42 shows the bar
		// at 42 and the text "42%" beside the speed.
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				if (progress>0) {
					layout_progress.setVisibility(View.VISIBLE);
					progressBar.setProgress(progress);
					tvProgress.setText(progress+"%");
					tvSpeed.setText(speed);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 999 with RESULT_OK and a type extra of 1 closes the screen; a missing
		// extra reads as -1 and is ignored.
		if (resultCode==RESULT_OK&&requestCode==999) {
			if (data!=null&&data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1)==1) {
				this.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void downloadSuccess(String folderPath, String filePath) {
		PanManagerSubject.getInstance().downloadPan(info);
		download_open_file.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				download_open_file.setText("打开文件");
			}
		});
	}

	protected void bpanfileRemove() {
		String school_id=SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
		// Needs info, the school id stored under "schoo_id" and a pan id. If any is missing,
		// nothing is sent and no message is shown.
		if (info!=null&&!StringUtil.isEmpty(school_id)&&!StringUtil.isEmpty(info.getPan_id())) {
			QGHttpRequest.getInstance().bpanfileRemove(getApplicationContext(), school_id, info.getPan_id(), new QGHttpHandler<StatusBean>(PanFileDetailActivity.this, true) {

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), "网络连接超时，请重试");
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onGetDataSuccess(StatusBean bean) {
					if (bean!=null) {
						// Status 1 and status -1 both count as success. Observers are told to
						// refresh and the screen closes.
						if (bean.status==1||bean.status==-1) {
							Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), "删除成功");
							PanManagerSubject.getInstance().notifyPan();
							PanFileDetailActivity.this.finish();
						}else if (!StringUtil.isEmpty(bean.message)) {
							Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), bean.message);
						}else {
							Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), "删除失败");
						}
					}else {
						Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), "删除失败");
					}
				}
			});
		}
	}

	private void getFileInfo() {
		// The school id is read but, unlike in bpanfileRemove, not checked for emptiness before
		// the request.
		if (null != info&&!StringUtil.isEmpty(info.getPan_id())) {
			String school_id=SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
			QGHttpRequest.getInstance().bpanfileGetProperty(PanFileDetailActivity.this, school_id, info.getPan_id(), new QGHttpHandler<PanItemBean>(PanFileDetailActivity.this) {

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), "网络连接超时，请重试");
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onGetDataSuccess(PanItemBean bean) {
					if (bean!=null&&bean.item!=null&&bean.status==1) {
						// Copies the server item's _id into pan_id, so later calls that use
						// getPan_id work with the refreshed bean.
						bean.item.setPan_id(bean.item._id);
						info=bean.item;
						initViewData();
						PanManagerSubject.getInstance().updatePan(info);
					}else if (bean!=null&&bean.status==-1) {
						info.delete();
						PanManagerSubject.getInstance().deletePan(info.getPan_id());
					}else if (bean!=null&&!StringUtil.isEmpty(bean.message)) {
						Utils.showToast(PanFileDetailActivity.this.getApplicationContext(), bean.message);
					}
				}
			});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 matches the request in downloadFileResource. On grant the saved bean is
		// downloaded without the loading dialog, and on refusal message 100020 goes to
		// baseHandler. Exceptions are only printed.
		if (requestCode==3) {
			try {
				if (XwgUtils.isPermissionGranted(grantResults)) {
					if (fileItemBean!=null) {
						fileBean = fileItemBean;
						DownloadFileManager.getInstance().downLoadResFile(this, fileItemBean.getMedia(), fileItemBean.getPan_id(), fileItemBean.getExt(), fileItemBean.getTitle(), false, PanFileDetailActivity.this);
					}
				}else {
					// permission refused
					baseHandler.obtainMessage(100020).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void downloadSuccess(String folderPath, String filePath, String fileExt) {
		PanManagerSubject.getInstance().downloadPan(info);
		download_open_file.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				download_open_file.setText("打开文件");
			}
		});
	}

	/**
	 * 点击下载或打开文件
	 * @param panBeanNew
	 */
	private void showOpenDownloadDialog(final PanBeanNew panBeanNew) {
		// The open choice opens the cached copy, and the download choice runs downloadFileResource
		// again for the same bean.
		PopupWindowUtil.getInstance().initOpenDownloadCenterView(this, layout_center, new OpenDownloadListenter() {
			@Override
			public void openClick() {
				XwgUtils.openFileExtName3(PanFileDetailActivity.this, panBeanNew.getMedia(), panBeanNew.getExt(), panBeanNew.getTitle(), 3);
			}

			@Override
			public void downloadClick(String title) { }

			@Override
			public void downloadClick() {
				downloadFileResource(panBeanNew);
			}
		}, "是否确定打开该文件?");
	}

	@Override
	public void downloadSuccess(String fileExt, boolean needOpen) {
		PanManagerSubject.getInstance().downloadPan(info);
		if (dialog!=null) {
			dialog.dismissDialog();
		}
		if (!needOpen) {
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		}else {
			downloadOrOpenFile(fileBean);
		}
		download_open_file.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				download_open_file.setText("打开文件");
			}
		});
	}

	@Override
	public void downloadFailed(String msg, int errorCode,boolean needOpen) {
		if (dialog!=null) {
			dialog.dismissDialog();
		}
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}
}
