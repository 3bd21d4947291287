/*
 * Lists receipt file submissions, one row per submitter, with name, modification time, a file
 * count, an expandable nested list of files and a button that downloads all of that row's files.
 * Expansion state lives in map_epxand keyed by ccid; setDatas resets it and the toggle flips it
 * without a rebind. Downloads go through DownloadFileManager with this adapter as listener, and
 * download_count tracks outstanding files. Results reach the user as handler messages that show a
 * completion dialog or a failure toast.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignMediaBeanAllList;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnnounceReceiptFileListAdapter extends RecyclerView.Adapter<AnnounceReceiptFileListAdapter.ViewHolder> implements DownloadFileManager.DownloadFileListener {

	private ArrayList<CompaignMediaBeanAllList> datas = new ArrayList<>();

	/**
	 * Expansion flags per ccid; rows sharing a ccid share one flag.
	 */
	private Map<String, Boolean> map_epxand = new HashMap<>();

	private Context context;

	/**
	 * Files still expected from the current batch; set in downloadFile and decremented on each
	 * success.
	 */
	private int download_count;

	private LoadingDialog dialog;
	/**
	 * Message 10003 shows a one-button completion dialog and 10002 shows msg.obj as a toast;
	 * routing results through the handler runs this UI work on the handler's looper rather than
	 * inside the download callback.
	 */
	WeakRefHandler handler = new WeakRefHandler(context) {
		@Override
		public void handleMessage(Message msg) {
			// 10003: all downloads finished
			if (msg.what == 10003) {
				try {
					String str_space_57 = context.getString(R.string.str_space_604);
					new CommonDialogNew2.Builder(context).setTitle(context.getString(R.string.str_space_81)).setContent(str_space_57)
							.setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 10002) {
				Toast.makeText(context, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
	};

	public AnnounceReceiptFileListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list and marks every submitter collapsed; it does not notify, so callers
	 * refresh the view themselves.
	 */
	public void setDatas(ArrayList<CompaignMediaBeanAllList> datas) {
		this.datas = datas;
		map_epxand.clear();
		if (datas != null && datas.size() > 0) {
			for (CompaignMediaBeanAllList item : datas) {
				map_epxand.put(item.ccid, false);
			}
		}
	}

	/**
	 * Removes by index and redraws the whole list.
	 */
	public void setDelete(int pos) {
		if (datas != null && datas.size() > 0) {
			datas.remove(pos);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new ViewHolder(View.inflate(context, R.layout.item_announce_recipet_file, null));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final CompaignMediaBeanAllList data = datas.get(position);
		if (data != null) {
			try {

				holder.tv_1.setText(data.realname);

				// modify_at is in seconds and is scaled to milliseconds before formatting.
				String showtime = DateUtil.showTimeSimpleFormatYmd7(1000L * data.modify_at);
				holder.tv_4.setText(showtime);

				String str_xwg_409 = String.format(context.getString(R.string.str_xwg_409), "" + data.total);
				holder.tv_5.setText(str_xwg_409);

				// Unboxes the stored flag, so every bound ccid must have been registered by
				// setDatas; otherwise the lookup throws and the catch below leaves the row partly
				// bound.
				if (map_epxand.get(data.ccid)) {
					holder.tv_3.setText(context.getString(R.string.str_space_490_3));
					holder.layout_gvImages_file.setVisibility(View.VISIBLE);

				} else {
					holder.tv_3.setText(context.getString(R.string.str_space_490_2));
					holder.layout_gvImages_file.setVisibility(View.GONE);
				}

				holder.tv_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only media, title and ext are copied into the download list.
						ArrayList<MediaData2Bean> mediaList = new ArrayList<MediaData2Bean>();
						for (CompaignMediaBean media : data.list) {
							MediaData2Bean bean = new MediaData2Bean();
							bean.setMedia(media.getMedia());
							bean.setTitle(media.getTitle());
							bean.setExt(media.getExt());
							mediaList.add(bean);
						}
						downloadFile(mediaList);
					}
				});

				holder.tv_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Flips the flag and updates this holder's views directly, so no rebind
						// happens; the stored flag keeps the state when the row is bound again.
						if (map_epxand.get(data.ccid)) {
							map_epxand.put(data.ccid, false);
							holder.layout_gvImages_file.setVisibility(View.GONE);
							holder.tv_3.setText(context.getString(R.string.str_space_490_2));

						} else {
							map_epxand.put(data.ccid, true);
							holder.layout_gvImages_file.setVisibility(View.VISIBLE);
							holder.tv_3.setText(context.getString(R.string.str_space_490_3));
						}
					}
				});

				// A fresh nested adapter is created on every bind, and this copy also carries
				// media_old for each file.
				if (data.list != null && data.list.size() > 0) {
					ArrayList<MediaData2Bean> objects = new ArrayList<MediaData2Bean>();
					for (CompaignMediaBean fileBean : data.list) {
						MediaData2Bean tempMedia = new MediaData2Bean();
						tempMedia.setMedia(fileBean.getMedia());
						tempMedia.setTitle(fileBean.getTitle());
						tempMedia.setExt(fileBean.getExt());
						tempMedia.setMedia_old(fileBean.getMedia_old());
						objects.add(tempMedia);
					}
					LinearLayoutManager manager = new LinearLayoutManager(context);
					holder.gvImages_file.setLayoutManager(manager);
					WorkFileData4Adapter adapter = new WorkFileData4Adapter(context, objects);
					holder.gvImages_file.setAdapter(adapter);
				}

				// Hides the divider on the last row only.
				if (position >= datas.size() - 1) {
					holder.line.setVisibility(View.GONE);
				} else {
					holder.line.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void downloadFile(ArrayList<MediaData2Bean> mediaList) {
		// Without storage permission, asks the hosting activity for it with request code 3 and
		// returns, so no download starts on this tap; the context must be a BaseActivity for this
		// cast.
		if (!PermissionUtils.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			((BaseActivity) context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		if (mediaList != null && mediaList.size() > 0) {
			dialog.loadingSoft();
			// The count is set before any download starts; for three files it goes 3, 2, 1, 0, and
			// the third success ends the batch.
			download_count = mediaList.size();
			for (MediaData2Bean media : mediaList) {
				String media_old = media.getMedia_old();
				// Prefers media_old and falls back to media when it is empty.
				if (StringUtil.isEmpty(media_old)) {
					media_old = media.getMedia();
				}
				DownloadFileManager.getInstance().downLoadResFile(context, media_old, "", media.getExt(), media.getTitle(), false, this);
			}
		}
	}

	@Override
	public int getItemCount() {
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public void downloadSuccess(String mediaID, boolean isNeedPreview) {
		// Counts down; when the count reaches zero or below, the loading dialog closes and the
		// completion message is posted.
		download_count--;
		if (download_count <= 0) {
			if (dialog != null) {
				dialog.dismissDialog();
			}
			if (handler != null) {
				handler.obtainMessage(10003).sendToTarget();
			}
		}
	}

	@Override
	public void downloadFailed(String media_id, int errno, boolean isNeedPreview) {
		// A single failure closes the loading dialog and posts the failure toast text;
		// download_count is left unchanged.
		if (dialog != null) {
			dialog.dismissDialog();
		}
		// 10002: download error
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
		TextView tv_5;
		LinearLayout layout_gvImages_file;
		RecyclerView gvImages_file;
		View line;

		public ViewHolder(View view) {
			super(view);

			tv_1 = view.findViewById(R.id.tv_1);
			tv_2 = view.findViewById(R.id.tv_2);
			tv_3 = view.findViewById(R.id.tv_3);
			tv_4 = view.findViewById(R.id.tv_4);
			tv_5 = view.findViewById(R.id.tv_5);

			layout_gvImages_file = view.findViewById(R.id.layout_gvImages_file);

			gvImages_file = view.findViewById(R.id.gvImages_file);

			line = view.findViewById(R.id.line);
		}

	}
}
