/*
 * Shows the same attachment rows in a RecyclerView and adds tap handling to preview, open or
 * download each file. onBindViewHolder fills title, size and icon, then sets a click listener:
 * image extensions launch ShowImageViewActivity with the single media address, and every other
 * file goes to downloadOrOpenFile. That method offers an open-or-download popup when XwgUtils
 * reports a local copy, and otherwise calls downloadWorkFile, which checks network and storage
 * permission before showing a loading dialog and handing the download to ResourceUtil with this
 * adapter as listener. The download callbacks close the dialog and post their follow-up work to
 * handler.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkFileData3Adapter extends RecyclerView.Adapter<WorkFileData3Adapter.ViewHolder>
        implements ResourceUtil.DownloadFileListener {
	
	 private Context context;
	 private List<MediaData2Bean> list;
	 private DisplayImageOptions options = ImageUtil.getImageOptionRound(
				R.drawable.album_loading_2, 8);
	/**
	 * Created with no arguments, so it posts to the looper of the thread that built the adapter;
	 * the download callbacks use it to open files or show toasts on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Only one loading dialog is tracked; each new download dismisses the previous one before
	 * replacing this reference.
	 */
	private LoadingDialog loaddingDialog;
	public WorkFileData3Adapter(Context context2,List<MediaData2Bean> list) {
		super();
		this.list = list;
		this.context = context2;
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(View.inflate(context, R.layout.item_work_detal_list_file, null));
    }

    @Override
    public void onBindViewHolder(WorkFileData3Adapter.ViewHolder holder, int position) {
		// An empty or null list binds nothing, matching getItemCount returning zero.
		if (list != null && list.size() > 0){
			final MediaData2Bean fileBean = list.get(position);
			if (fileBean != null){
				/*set image and ext*/
				XwgUtils.showFileImageView(context, fileBean.getExt(), holder.ivImage);
				if (!StringUtil.isEmpty(fileBean.getTitle()) && fileBean.getTitle().contains(".")){
					holder.tvTitle.setText(fileBean.getTitle());
				} else {
					holder.tvTitle.setText(fileBean.getTitle() + "." + fileBean.getExt());
				}
				// Size formatting sits in its own try, so a failure there is logged and the icon
				// and click listener are still set.
				try {
					if (fileBean.getFilesize() > 0) {
						final String filesize = String.format( context
										.getString(R.string.str_space_35),
								XwgUtils.getExpireStr(fileBean.getFilesize()));
						holder.tvfsize.setText(filesize);
					} else {
						holder.tvfsize.setText("");
					}
				} catch (Exception e){
					e.printStackTrace();
				}

				showImageView(fileBean, holder);

				// A new listener is set on every bind, so the captured fileBean always matches the
				// row's current position after recycling.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// An image extension opens the in-app viewer with a one-element list
							// at position 0; any other extension goes to the open-or-download
							// path.
							if (OpenFiles
									.checkEndsWithInStringArray(
											fileBean.getExt(),
											context.getResources()
													.getStringArray(
															R.array.fileEndingImage))) {
								ArrayList<String> path = new ArrayList<String>();
								path.add(fileBean.getMedia());
								Intent imageIntent = new Intent(context,
										ShowImageViewActivity.class);
								imageIntent.putExtra("select_image",
										path);
								imageIntent
										.putExtra("position", 0);
								context.startActivity(imageIntent);
							}else {
								downloadOrOpenFile(view, fileBean);
							}
						}catch(Exception e){
							// Any failure, such as in the resource lookup or starting the
							// activity, falls back to the open-or-download path.
							downloadOrOpenFile(view, fileBean);
						}

					}
				});
			}
		}
    }
	/**
	 * 显示图像缩略图
	 * 
	 * @param bean
	 */
	private void showImageView(final MediaData2Bean bean, final ViewHolder holder) {
		// Chooses the icon the same way as WorkFileData2Adapter.showImageView: the bean's
		// extension or, when empty, the title text after its last dot, then the first matching
		// extension array wins.
		try {
			String ext = bean.getExt();
			if (StringUtil.isEmpty(ext) && bean.getTitle().contains(".")) {
				ext = bean.getTitle().substring(
						bean.getTitle().lastIndexOf(".") + 1);
			}
			holder.ivImage.setTag(bean.getMedia());
			if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingImage))) {
				String imageUrl = XwgUtils.getQiNiuAppointSizeUrl(bean.getMedia(), 1, 166,
						166, true);
				ImageLoader.getInstance().displayImage(imageUrl, holder.ivImage,
						options);
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.ivImage.setImageResource(R.drawable.file_video);
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources()
					.getStringArray(R.array.fileEndingPackage))
					|| OpenFiles.checkEndsWithInStringArray(ext, context
							.getResources().getStringArray(
									R.array.fileEndingZip))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_zip_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingAudio))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingVideo))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_mp3_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingWebText))
					|| OpenFiles.checkEndsWithInStringArray(ext, context
							.getResources().getStringArray(
									R.array.fileEndingText))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_txt_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingWord))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_word_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingExcel))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_excel_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingPdf))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_pdf_2));
			} else if (OpenFiles.checkEndsWithInStringArray(ext, context
					.getResources().getStringArray(R.array.fileEndingPPT))) {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_ppt_2));
			} else {
				holder.ivImage.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.file_other_2));
			}

		} catch (Exception ex) {
			// Errors are only logged; the row keeps whatever icon showFileImageView set during
			// binding.
			ex.printStackTrace();
		}

	}


	@Override
	public int getItemCount() {
		// Zero for a null or empty list, so the RecyclerView never asks to bind a missing
		// position.
		if (list != null && list.size() > 0){
			return list.size();
		}
		return 0;
	}

	/**
	 * 根据附件文件是否存在选择展示下载窗口或者展示打开窗口
	 */
	private void downloadOrOpenFile(View view, MediaData2Bean attach) {
		if (attach != null ) {
			// When a local copy is found, the user chooses between opening it and downloading
			// again; otherwise the download starts at once.
			if (XwgUtils.isFileExistExt(context, attach.getMedia(), attach.getExt(), attach.getTitle(), 3)){
				showOpenDownloadDialog(view, attach);
			}else {
				downloadWorkFile(attach);
			}
		}

	}

	/**
	 * 打开下载对话框
	 * @param view
	 * @param attach
     */
	private void showOpenDownloadDialog(View view, final MediaData2Bean attach) {
		// downloadClick downloads again and openClick opens the local copy with the same arguments
		// used for the existence check; the overload taking an md5 does nothing here.
		PopupWindowUtil.getInstance().initOpenDownloadCenterView(context, view,
				new OpenDownloadListenter() {

					@Override
					public void downloadClick() {
						downloadWorkFile(attach);
					}

					@Override
					public void openClick() {
						XwgUtils.openFileExtName3(context, attach
								.getMedia(), attach.getExt(), attach.getTitle(), 3);
					}

					@Override
					public void downloadClick(String attachMd5) {

					}
				}, "是否确定打开该文件?");
	}

	/**
	 * 下载作业文件
	 * @param attach
     */
	private void downloadWorkFile(MediaData2Bean attach) {
		// Without a network connection a toast is shown and nothing else happens, before any
		// dialog appears.
		if (!NetworkUtils.hasNetWork(context)) {

			Utils.showToast(
					context,
					"网络连接失败，请检查您的网络设置");
			return;
		}
		// Without write-storage permission, asks for it and returns without downloading, so the
		// user must tap the row again; context must be a BaseActivity here or the cast throws.
		if (!PermissionUtils
				.isGranted(
						context,
						"android.permission.WRITE_EXTERNAL_STORAGE")) {
			XwgUtils.requestPermission(((BaseActivity)context),
					"android.permission.WRITE_EXTERNAL_STORAGE", 3);
			return;
		}
		// Closes any earlier loading dialog first so at most one stays on screen.
		dismissDialog();
		loaddingDialog = new LoadingDialog(context);
		loaddingDialog.loading("下载中，请稍候");
		// This adapter is the listener, so the outcome arrives through downloadSuccess or
		// downloadFailed.
		ResourceUtil.getInstance().downLoad(context, attach.getMedia(), attach.getExt(), attach.getTitle(), this);
	}

	@Override
	public void downloadSuccess(final String url, final String ext) {
		// The dialog is closed immediately, and the file is opened from handler only if it exists
		// at the returned path.
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (XwgUtils.isFileExist(context, url)){
					XwgUtils.openFileExt(context, url, ext);
				}

			}
		});
	}

	private void dismissDialog() {
		if(loaddingDialog != null){
			loaddingDialog.dismissDialog();
		}
	}

	@Override
	public void downloadFailed(String url, int errCode) {
		// Closes the dialog, then posts the failure toast through handler so it is shown on the
		// adapter's thread.
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showToast(context ,"下载失败，请重试");
			}
		});
	}

	@Override
	public void downloadSuccess(String url) {

	}

	@Override
	public void downloadProgress(String url, int progress, final String title) {

	}

	@Override
	public void downloadSuccess(final String url, final String ext, final String title) {
		// Uses the same existence check and argument 3 as downloadOrOpenFile before opening the
		// downloaded file.
		dismissDialog();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (XwgUtils.isFileExistExt(context, url, ext, title, 3)) {
					XwgUtils.openFileExtName3(context, url, ext, title, 3);
				}
			}
		});
	}

    /**
     * Looks up the three row views once when the holder is created, so each bind only sets their
     * content.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
			private ImageView ivImage;
			private TextView tvTitle;
			private TextView tvfsize;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvfsize = (TextView) itemView.findViewById(R.id.tvfsize);
        }
    }
}
