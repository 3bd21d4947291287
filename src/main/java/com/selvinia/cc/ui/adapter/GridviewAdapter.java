/*
 * Shows media messages in a grid of square cells, three to a row. Type 3 messages are pictures,
 * loaded by ImageLoader from a local file when it exists and otherwise from the HTTP URL. Type 4
 * messages are microvideos, whose thumbnail is built off the main thread by
 * LoadMicrovideoThumbnailsTask and handed back through the adapter's own
 * LoadMicrovideoThumbnailsListener callback. Each holder records the message it was last bound to,
 * and the callback paints only if the holder still holds that message, so a reused cell never
 * shows another row's thumbnail.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GridviewAdapter extends BaseAdapter implements LoadMicrovideoThumbnailsListener {

	/**
	 * Side length of each square cell in pixels. It stays 0 if the display width is not positive.
	 */
	int columnWidth;
	int gv_maxWidth;
	private List<MessageInfo> listData;
	private Context context;

	private DisplayImageOptions options;

	public GridviewAdapter(Context context, List<MessageInfo> listData) {
		this.listData = listData;
		this.context = context;

		getColumnWid(context);
		options = ImageUtil.getImageOption(R.drawable.pictures_no);
	}

	/**
	 * Splits the full screen width into three columns with two gaps between them. For example, a
	 * width of 1080 px and a 3 dp gap of 9 px give (1080 - 18) / 3 = 354 px per cell, with integer
	 * division dropping any remainder.
	 */
	private void getColumnWid(Context context) {

		int[] wh = Utils.getDisplayWidthHeight();
		int dipWidth = Utils.px2dip(context, wh[0]) - 40;
		Utils.dip2px(context, dipWidth);
		this.gv_maxWidth = wh[0];

		// 一屏里面显示的图片个数
		int count = 3;
		// 图片间的X轴间距
		int imageHindx = Utils.dip2px(context, 3.0F);

		if (gv_maxWidth > 0) {
			columnWidth = (gv_maxWidth - (imageHindx * (count - 1))) / count;
		}
	}

	@Override
	public int getCount() {
		return listData != null && listData.size() > 0 ? listData.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public MessageInfo getItem(int position) {
		// An empty or null list gives null. Otherwise an out-of-range position is passed straight
		// to List.get.
		return listData != null && listData.size() > 0 ? listData.get(position) : null;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, null);
			holder = new ViewHolder();
			holder.id_item_image = (ImageView) convertView.findViewById(R.id.id_item_image);
			holder.id_item_select = (ImageButton) convertView.findViewById(R.id.id_item_select);
			holder.iv_microvideo_play = (ImageView) convertView.findViewById(R.id.iv_microvideo_play);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image view is forced square at columnWidth on every bind, so reused cells stay
		// uniform.
		ViewGroup.LayoutParams layoutParams = holder.id_item_image.getLayoutParams();
		layoutParams.width = columnWidth;
		layoutParams.height = columnWidth;
		holder.id_item_image.setLayoutParams(layoutParams);

		// The placeholder is reset first, so a reused cell never shows the previous row's picture
		// while a new image or thumbnail is still loading.
		holder.id_item_image.setImageResource(R.drawable.pictures_no);

		if (listData != null && listData.size() > 0) {
			MessageInfo messageInfo = listData.get(position);
			// Recorded before any task starts. onLoadMicrovideoThumbnailsFinished compares against
			// it by identity to drop late results.
			holder.boundMessage = messageInfo;
			int mediaType = messageInfo.getType();
			switch (mediaType) {
			case 3:// 图片
				if (!StringUtil.isEmpty(messageInfo.getLargePath())) {
					String filePath = messageInfo.getLargePath();
					File file = new File(filePath);
					if (file.exists()) {
						ImageLoader.getInstance().displayImage("file://" + filePath, holder.id_item_image, options);

					} else {
						ImageLoader.getInstance().displayImage(messageInfo.getHttpUrl(), holder.id_item_image, options);
					}
				}
				holder.iv_microvideo_play.setVisibility(View.GONE);
				break;

			case 4:// 微视频
				try {
					holder.iv_microvideo_play.setVisibility(View.VISIBLE);
					// A new task is started on every bind of a video row. The holder and message
					// are passed in that order, and doInBackground reads them back by index.
					LoadMicrovideoThumbnailsTask loadMicrovideoThumbnailsTask = new LoadMicrovideoThumbnailsTask(this);
					loadMicrovideoThumbnailsTask.execute(holder, messageInfo);
				} catch (Exception e) {
				}
				break;
			}
		}

		holder.id_item_select.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * 下载显示微视频缩略图
	 */
	class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {
		private LoadMicrovideoThumbnailsListener listener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
			this.listener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... params) {
			int index = -1;
			ViewHolder holder = (ViewHolder) params[++index];
			MessageInfo message = (MessageInfo) params[++index];

			String url = message.getHttpUrl();
			boolean isURL = true;

			// Send type 1 always uses the HTTP URL. Other messages use the local large file when
			// it exists and the HTTP URL when it does not, and with an empty large path the URL
			// set above is kept.
			if (message.getMsgSendType() == 1) {// 发送的有网络地址
				url = message.getHttpUrl();
				isURL = true;
			} else {// 接收的有网络地址和本地地址
				if (!StringUtil.isEmpty(message.getLargePath())) {
					String localPath = message.getLargePath();
					File file = new File(localPath);
					if (file.exists()) {
						url = localPath;
						isURL = false;
					} else {
						url = message.getHttpUrl();
						isURL = true;
					}
				}
			}
			Object[] thumbnail = null;
			try {
				// An IOException leaves the cell showing the placeholder.
				thumbnail = MessageUtil.showVideoThumbnail(isURL, url);
			} catch (IOException e) {

				return null;
			}
			// The result is expected as [Bitmap, Integer length]. A null bitmap together with a
			// length of 0 marks the message invalid. A null bitmap with length 5 still counts as
			// valid.
			if (thumbnail != null && thumbnail.length == 2) {
				Bitmap bitmap = (Bitmap) thumbnail[0];
				int length = 0;
				Object lengthValue = thumbnail[1];
				if (lengthValue != null) {
					length = (Integer) thumbnail[1];
				}
				if (bitmap == null && length == 0) {
					message.setInvalidMicrovideo(true);
				} else {
					message.setInvalidMicrovideo(false);
				}
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(holder);
				list.add(bitmap);
				list.add(message);
				// Passes [holder, bitmap, message] to the main thread. Any other shape of result returns
				// null.
				return list;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> list) {
			// Runs on the main thread, so the callback may touch views. A null result is also
			// forwarded, and the callback ignores it.
			listener.onLoadMicrovideoThumbnailsFinished(list);
			super.onPostExecute(list);
		}
	}

	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> list) {
		// A null list, from an IOException or from a result of the wrong shape, leaves the
		// placeholder set in getView.
		if (list != null && list.size() > 0) {
			int index = -1;
			ViewHolder holder = (ViewHolder) list.get(++index);
			Bitmap bitmap = (Bitmap) list.get(++index);// bitmap有可能解析不过来，为空
			// Index 2 is the message the task ran for. If the cell has since been rebound to
			// another message, the identity check fails and the bitmap is dropped.
			if (holder.id_item_image != null && list.get(2) == holder.boundMessage) {

				holder.id_item_image.getLayoutParams();
				holder.id_item_image.setVisibility(View.VISIBLE);
				if (bitmap != null) {
					holder.id_item_image.setImageBitmap(bitmap);
				} else {
					holder.id_item_image.setImageResource(R.drawable.pictures_no);
				}
			}
		}
	}

	/**
	 * Public and static so that the background task can carry it across threads as a plain Object.
	 */
	public static class ViewHolder {
		public ImageView id_item_image;
		public ImageButton id_item_select;
		public ImageView iv_microvideo_play;
		public MessageInfo boundMessage;
	}

}
