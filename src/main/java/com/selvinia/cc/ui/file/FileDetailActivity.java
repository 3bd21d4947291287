/*
 * Shows the details of one file passed in through the intent and lets the user download it, open a
 * local copy, delete the cached copy, share or collect it, or delete it on the server. initData
 * reads the FileBean extra, fills the views, sets the button label by checking for a local copy,
 * then refreshes the record from the server in getFileInfo. Downloads go through
 * DownloadFileManager with this activity as the listener: progress and success callbacks post view
 * changes, and some failures reach the user through a WeakRefHandler. The activity registers with
 * FileManagerSubject in setListener and unregisters in onDestroy; in between, notifications can
 * replace info.
 */
package com.selvinia.cc.ui.file;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileItemBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.listener.PhotoListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.FileDataObserver;
import com.selvinia.cc.ui.observer.FileManagerSubject;
import com.selvinia.cc.ui.other.PermissionTipsActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements two download listener interfaces (ResourceUtil's and DownloadFileManager's), the
 * PhotoListener menu callbacks from the popup, and FileDataObserver for file change broadcasts.
 */
public class FileDetailActivity extends BaseActivity implements
        ResourceUtil.DownloadFileListener, PhotoListener,
		FileDataObserver, DownloadFileManager.DownloadFileListener {

	ScrollView scrollView;
	RelativeLayout layout_progress;
	TextView tvProgress, tvName, tvOrgname, tvCreateName, tvTime, tvFilesize,tvSpeed;
	ImageView image;
	Button download_open_file;

	/**
	 * Value of the "from" extra: "all" adds the more button in the title bar, and "download" shows
	 * the delete-cache button.
	 */
	String tag;
	Button cancel;

	PhotoView view_image_iv;
	private LoadingDialog dialog;
	/**
	 * The file on screen. It is replaced by a server refresh or by uploadFile/updateFile
	 * notifications, and the click listeners read it at click time, so they act on the latest
	 * copy.
	 */
	FileBean info;
	ProgressBar progressBar;
	/**
	 * download_url, download_ext, download_title and file_id are saved before the permission
	 * check, so onRequestPermissionsResult can restart the same download once storage access is
	 * granted.
	 */
	private String download_url;
	private String download_ext;
	private String download_title;

	private String file_id;
	/**
	 * File of the most recent download or open/download prompt; downloadSuccess(String, boolean)
	 * hands it back to downloadOrOpenFile when its flag is true.
	 */
	private FileBean fileBean;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_file_detail,
				null);
	}

	@Override
	protected void findViews() {

		tvName = (TextView) findViewById(R.id.tvName);
		tvOrgname = (TextView) findViewById(R.id.tvOrgname);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvCreateName = (TextView) findViewById(R.id.tvCreateName);
		tvFilesize = (TextView) findViewById(R.id.tvFilesize);
		image = (ImageView) findViewById(R.id.image);

		download_open_file = (Button) findViewById(R.id.download_open_file);
		view_image_iv = (PhotoView) findViewById(R.id.view_image_iv);
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		tvSpeed = (TextView)findViewById(R.id.tvSpeed);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	@Override
	protected void setListener() {
		// Registered here and unregistered in onDestroy, so this activity only gets file
		// notifications while it exists.
		FileManagerSubject.getInstance().registerDataSubject(this);
		findViewById(R.id.download_open_file).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Reads the info field when clicked rather than capturing it, so a
						// refreshed record is used.
						downloadOrOpenFile(info);
					}
				});

		findViewById(R.id.delete_cache).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						deleteCacheFile(info);
					}
				});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	@Override
	protected void initData() {
		changeCenterContent("文件详情");

		tag = getIntent().getStringExtra("from");
		info = (FileBean) getIntent().getSerializableExtra("file");
		// With no file extra the views stay blank, and getFileInfo then returns early on the null
		// check.
		if (info != null) {
			initViewData();
			if (!StringUtil.isEmpty(tag) && tag.equals("all")) {
				changeRightImage(R.drawable.detail_more);
				right_mark.setGravity(Gravity.CENTER);
			} else if (!StringUtil.isEmpty(tag) && tag.equals("download")) {
				findViewById(R.id.delete_cache).setVisibility(View.VISIBLE);
			}
			XwgUtils.getFileExtName(info.getDownload_url());
			// The label depends only on whether a local copy matches this file's url, extension
			// and title.
			if (XwgUtils.isFileExistExt(this, info.getDownload_url(),
					info.getExt(), info.getTitle(), 3)) {
				download_open_file.setText("打开文件");
			} else {
				download_open_file.setText("下载文件");
			}

			// A dot is required so showImageView can split off an extension; for "report.docx" it
			// reads "docx".
			if (!StringUtil.isEmpty(info.getDownload_url())
					&& info.getDownload_url().contains(".")) {
				showImageView(info.getDownload_url());
			}
		}

		getFileInfo();
	}

	private void initViewData() {
		// Prefers the name taken from the download url and falls back to the title when that name
		// is empty.
		if (!StringUtil.isEmpty(XwgUtils.getFileName(info.getDownload_url()))) {
			tvName.setText(XwgUtils.getFileName(info.getDownload_url()));
		} else {
			tvName.setText(info.getTitle());
		}
		tvOrgname.setText(info.getOrgname());
		tvCreateName.setText(info.getRealname());
		// mediatime is in seconds and the date formatter takes milliseconds, so 120 becomes
		// 120000.
		long time = info.getMediatime() * 1000L;
		tvTime.setText(DateUtil.showTimeSimpleFormatYmd(time));
		tvFilesize.setText(XwgUtils.getfileSize(info.getFilesize()));
	}

	private void showImageView(String media) {
		DebugUtils.error("===media==" + media);
		// Everything after the last dot is the extension; "photo.jpg" yields "jpg".
		String ext = media.substring(media.lastIndexOf(".") + 1);
		// The arrays are checked in order and the first match wins. An image hides the icon and
		// loads the picture itself into the zoomable PhotoView; other types only swap the icon,
		// and unmatched extensions get file03.
		if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingImage))) {
			image.setVisibility(View.GONE);
			view_image_iv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(media, view_image_iv,
					ImageUtil.getImageOption());
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingPackage))) {
			image.setImageResource(R.drawable.file03);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingZip))) {
			image.setImageResource(R.drawable.file03);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingAudio))) {
			image.setImageResource(R.drawable.file05);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingVideo))) {
			image.setImageResource(R.drawable.file04);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingWebText))) {
			image.setImageResource(R.drawable.file02);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingText))) {
			image.setImageResource(R.drawable.file02);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingPdf))) {
			image.setImageResource(R.drawable.file02);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingWord))) {
			image.setImageResource(R.drawable.file02);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingExcel))) {
			image.setImageResource(R.drawable.file02);
		} else if (OpenFiles.checkEndsWithInStringArray(ext,
				getResources().getStringArray(R.array.fileEndingPPT))) {
			image.setImageResource(R.drawable.file02);
		} else {
			image.setImageResource(R.drawable.file03);
		}

	}

	/**
	 * 下载或是打开文件
	 */
	private void downloadOrOpenFile(FileBean faccessory) {
		// A null file does nothing.
		if (faccessory != null) {
			if (XwgUtils.isFileExistExt(this, faccessory.getDownload_url(),
					faccessory.getExt(), faccessory.getTitle(), 3)) {
				// 文件已经存在，询问打开或重新下载
				showOpenDownloadDialog(faccessory);
			} else {
				downloadFileResource(faccessory);
			}
		}
	}

	public void downloadFileResource(FileBean faccessory) {
		// The network check comes first, so nothing is saved or shown while offline.
		if (!NetworkUtils.hasNetWork(this)) {
			Utils.showToast(getApplicationContext(),
					"网络连接失败，请检查您的网络设置");
			return;
		}

		download_url = faccessory.getDownload_url();
		download_ext = faccessory.ext;
		download_title = faccessory.getTitle();
		file_id = faccessory._id;

		// Without storage permission it starts PermissionTipsActivity with code 3 and stops; the
		// download resumes in onRequestPermissionsResult.
		if (!PermissionUtils.isGranted(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this,3,"photoDownload");
			return;
		}

		// The loading dialog is created once and reused by later downloads.
		if(dialog == null) {
			dialog = new LoadingDialog(this);
		}
		dialog.loadingSoft();
		// Remembered so a success callback with the download flag set can reopen this file.
		fileBean = faccessory;
		DownloadFileManager.getInstance().downLoadResFile(this, faccessory.getMedia(), faccessory.get_id(), faccessory.ext, faccessory.getTitle(),false,this);
	}

	@Override
	public void downloadProgress(String url, int progress, String speeds) {
		// Final copies are needed because the anonymous Runnable reads them, and posting to a view
		// runs the update on the UI thread.
		final int pro = progress;
		final String speed = speeds;
		layout_progress.post(new Runnable() {
			@Override
			public void run() {
				// A progress of zero or below leaves the progress panel hidden, so it appears only
				// once data arrives.
				if (pro > 0) {
					layout_progress.setVisibility(View.VISIBLE);
					progressBar.setProgress(pro);
					tvProgress.setText(pro + "%");
					tvSpeed.setText(speed);
				}
			}
		});

	}

	@Override
	public void downloadSuccess(String path) {
		// Broadcasts the download to all registered observers; this activity's own downloadFile
		// handler is empty.
		FileManagerSubject.getInstance().downloadFile(info);
		download_open_file.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				download_open_file.setText("打开文件");
			}
		});
	}

	@Override
	public void downloadFailed(String url, int code) {
		Utils.showToast(this, "下载失败，请重试");
	}

	/**
	 * On release of the back key it shows the exit prompt and returns false; any other key or
	 * action returns true.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_UP) {
				showExitDialog();
				return false;
			} else {
				return true;
			}
		}
	};

	/**
	 * 退出提示对话框
	 */
	private void showExitDialog() {
		// Two-button prompt where confirming finishes the activity.
		new CommonDialog.Builder(this).setContent("正在下载文件，确定退出?")
				.setIsCouple(true)
				.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).create().show();

	}

	@Override
	protected void rightClick() {
		super.rightClick();
		// Builds the share/collect/delete request with an empty ShareMessageBean, keyed by the
		// file id and oid and carrying the current collected flag.
		ShareMessageBean shareMessageBean = new ShareMessageBean();
		ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
		shareLoveDeleteBean.type = QXTTYPE.FILE;
		shareLoveDeleteBean.shareMessageBean = shareMessageBean;


		shareLoveDeleteBean.rid = info.getFile_id();
		shareLoveDeleteBean.oid = info.getOid();

		shareLoveDeleteBean.collected = info.getCollected();
		ShareLoveDelete.activityStart(FileDetailActivity.this,
				shareLoveDeleteBean);

	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// Teachers get the file menu popup; everyone else goes straight to download or open.
		if (XwgUtils.isTeacher(this)) {
			PopupWindowUtil.getInstance().initFileMenu(this, layout_center, true, this);
		} else {
			downloadOrOpenFile(info);
		}
	}

	@Override
	public void savePhoto() {
		downloadOrOpenFile(info);
	}

	@Override
	public void sharePhoto() {
	}

	@Override
	public void collectPhoto() {
	}

	@Override
	public void deleteClassPhoto() {
		// Asks for confirmation first; only the OK path calls removeFile, and cancel does nothing.
		PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {

			@Override
			public void okClick() {
				removeFile();
			}

			@Override
			public void okClick(String pass) {
			}

			@Override
			public void cancelClick() {
			}
		}, "提示", "确定删除吗?");
	}

	protected void removeFile() {
		// The server call needs both the oid and the file id; without either it does nothing.
		if (info == null || StringUtil.isEmpty(info.getOid())||StringUtil.isEmpty(info.getFile_id())) {
			return;
		}
		QGHttpRequest.getInstance().removeFile(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), info.getOid(),info.getFile_id(),
				new QGHttpHandler<StatusBean>(this, true) {

					@Override
					public void onGetDataSuccess(StatusBean t) {
						if (t != null) {
							// Status 1 and -1 both count as removed, matching getFileInfo, where
							// -1 also marks the file as gone; observers get deleteFile before the
							// screen closes.
							if (t.status == 1 || t.status == -1) {
								Utils.showToast(getApplicationContext(),
										"文件删除成功");
                                FileManagerSubject.getInstance().deleteFile(info.getFile_id());
								finish();
							} else {
								// Otherwise the server's message is shown, or a generic failure
								// text when it is empty.
								if (!StringUtil.isEmpty(t.message)) {
									Utils.showToast(getApplicationContext(),
											t.message);
								} else {
									Utils.showToast(getApplicationContext(),
											"文件删除失败");
								}
							}
						} else {
							Utils.showToast(getApplicationContext(), "文件删除失败");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(),
								"网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(),
								"网络连接失败，请检查您的网络设置");
					}

				});
	}



	private void deleteCacheFile(FileBean faccessory) {
		if (faccessory == null || StringUtil.isEmpty(faccessory.getDownload_url())) {
			return;
		}
		// The local copy is deleted only if it exists, but the screen still finishes and observers
		// are told in both cases.
		String ext = XwgUtils.getFileExtName(faccessory.getDownload_url());
		if (XwgUtils.isFileExistExt(this, faccessory.getDownload_url(),
				faccessory.getExt(), faccessory.getTitle(), 3)) {
			FileUtils.deleteDirectoryAllFile(new FileCache(this).getFileExt(
					faccessory.getDownload_url(), ext, faccessory.getTitle()));
			Utils.showToast(getApplicationContext(), "文件删除成功");
		}
		finish();
		FileManagerSubject.getInstance().deleteDownloadFile(info);
	}


	@Override
	public void deleteFile(FileBean info) {

	}

	@Override
	public void uploadFile(FileBean info) {
		// uploadFile and updateFile only replace info; the views are not redrawn, but later clicks
		// use the new record.
		this.info = info;
	}

	@Override
	public void updateFile(FileBean info) {
		this.info = info;

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen when the share/collect/delete screen returns OK with request code 999
		// and type 1.
		if (resultCode == RESULT_OK && requestCode == 999
				&& data != null) {
			int type = data.getIntExtra(
					ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
			if (type == 1) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FileManagerSubject.getInstance().unregisterDataSubject(this);

	}

    @Override
    public void deleteDownloadFile(FileBean fileBean) {

    }

    @Override
    public void downloadFile(FileBean fileBean) {

    }


	private void getFileInfo() {
		if (info == null || StringUtil.isEmpty(info.getOid())|| StringUtil.isEmpty(info.getFile_id())) {
			return;
		}
		// On status 1 the server item replaces info, with its _id copied into file_id because the
		// rest of the screen reads file_id. The views are then redrawn and observers get the
		// update. Status -1 broadcasts a delete, and any other status shows the server message if
		// there is one.
		QGHttpRequest.getInstance().getFileInfo(this,
				XwgUtils.getUserUUID(getApplicationContext()), info.getOid(),
				info.getFile_id(), new QGHttpHandler<FileItemBean>(this) {
					@Override
					public void onGetDataSuccess(FileItemBean bean) {
						if (bean != null && bean.item != null && bean.status == 1) {
							bean.item.setFile_id(bean.item._id);
							info = bean.item;
							initViewData();
							FileManagerSubject.getInstance().updateFile(info);
						} else if (bean != null && bean.status == -1) {
							FileManagerSubject.getInstance().deleteFile(info.getFile_id());
						} else if (bean != null) {
							if (!StringUtil.isEmpty(bean.message)) {
								Utils.showToast(getApplicationContext(),
										bean.message);
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(),
								"网络连接失败，请检查您的网络设置");
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(),
								"网络连接超时，请重试");
					}

				});
	}


	private void showOpenDownloadDialog(final FileBean fileBean){
		// Stored so a later success callback with the download flag can act on this file.
		this.fileBean = fileBean;
		PopupWindowUtil.getInstance().initOpenDownloadCenterView(FileDetailActivity.this,
				layout_center, new OpenDownloadListenter() {
					@Override
					public void openClick() {
						// Opens the existing local copy using the same url, extension and title
						// used for the existence check.
						XwgUtils.openFileExtName3(FileDetailActivity.this, fileBean.getDownload_url(),
								fileBean.ext, fileBean.getTitle(), 3);
					}

					@Override
					public void downloadClick() {
						// Downloads again with the same loading dialog and flag as
						// downloadFileResource, skipping that method's network and permission
						// checks.
						if (dialog == null) {
							dialog = new LoadingDialog(FileDetailActivity.this);
						}
						dialog.loadingSoft();
						DownloadFileManager.getInstance().downLoadResFile(FileDetailActivity.this, fileBean.getMedia(), fileBean.get_id(),
								fileBean.getExt(), fileBean.getTitle(),false,FileDetailActivity.this);

					}

                    @Override
                    public void downloadClick(String from) {

                    }
                }, "是否确定打开该文件?");
	}

	@Override
	public void downloadSuccess(String path, String nameString) {
		FileManagerSubject.getInstance().downloadFile(info);
		download_open_file.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				download_open_file.setText("打开文件");
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 is the one passed when PermissionTipsActivity was started. On grant the download
		// restarts from the saved fields if a url was saved; a denial posts 100020 to baseHandler.
		if (requestCode == 3) {
			try {
				if (XwgUtils.isPermissionGranted(grantResults)) {
					if(!StringUtil.isEmpty(download_url)){
						DownloadFileManager.getInstance().downLoadResFile(this, download_url, file_id, download_ext, download_title,false,this);
					}
				} else {
					baseHandler.obtainMessage(100020).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void downloadSuccess(String path, String fileName, String fidString) {
		FileManagerSubject.getInstance().downloadFile(info);
		download_open_file.post(new Runnable() {
			@Override
			public void run() {
				layout_progress.setVisibility(View.GONE);
				download_open_file.setText("打开文件");
			}
		});
	}

	/**
	 * Dismisses the loading dialog. A false flag only shows a toast through the handler, while
	 * true sends fileBean back to downloadOrOpenFile, which now finds the local copy and offers to
	 * open it. The progress panel is hidden either way.
	 */
	@Override
	public void downloadSuccess(String path, boolean download) {

		if (dialog != null) {
			dialog.dismissDialog();
		}
		if (!download) {
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		} else {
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
	public void downloadFailed(String path, int code, boolean download) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
		// The failure text travels in msg.obj so the handler shows it on the UI thread.
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/**
	 * Shows download results on the main thread. Message 10001 shows a fixed success text, and
	 * 10002 shows the string carried in obj.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 10001:
				try {
					Utils.showToast(FileDetailActivity.this, "下载成功");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10002:
				String data = (String) msg.obj;
				Utils.showToast(FileDetailActivity.this, data);
				break;
			}
		};
	};


}
