/*
 * Shows image and short-video chat messages as a grid of equal square cells, each sized from the
 * screen width. Image messages (type 3) load through ImageLoader, using the local large file when
 * it exists and the HTTP URL otherwise. Video messages (type 4) show a play icon and start a
 * BitmapLoadTask, which extracts a frame off the UI thread and hands it back to this adapter
 * through onListLoaded. Each bind records the message on the cell's holder, so a late frame only
 * paints a cell that still shows the same message.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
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
import com.selvinia.cc.ui.callback.OnListLoadListener;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.chat.ChatMessageUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @title 图片、小视频消息的GridView显示Adapter
 */
public class MessageGridAdapter extends BaseAdapter implements
		OnListLoadListener {

	private Context context;

	/**
	 * Side length in pixels of every grid cell; it stays 0 if the screen width is not positive.
	 */
	int itemSize;
	int screenWidth;

	private List<MessageInfo> messages;

	private DisplayImageOptions emptyIcon;

	public MessageGridAdapter(Context context, List<MessageInfo> results) {
		this.messages = results;
		this.context = context;
		initSizes(context);

		emptyIcon = ImageUtil
				.buildDisplayOptions(R.drawable.pictures_no);
	}

	private void initSizes(Context context) {
		int[] sizes = AppUtils.getScreenSize();
		screenWidth = AppUtils.showToastInLooper(context, sizes[0]);
		screenWidth -= 40;
		screenWidth = AppUtils.dpToPx(context, screenWidth);
		screenWidth = sizes[0];

		// Three columns share the width minus two 3dp gaps: with a 1080 px screen at density 3,
		// the margin is 9 px and the cell is (1080 - 18) / 3 = 354 px.
		int itemSpacing = 3;
		int margin = AppUtils.dpToPx(context, itemSpacing);
		if (screenWidth > 0) {
			// 每行3列,两个间距
			this.itemSize = (screenWidth - margin * 2) / 3;
		}
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return this.messages != null && this.messages.size() > 0 ? messages
				.size() : 0;
	}

	public MessageInfo getMessage(int position) {
		// Returns null only for a null or empty list; an out-of-range position still reaches
		// List.get.
		return this.messages != null && this.messages.size() > 0 ? messages
				.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridHolder gridHolder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.photo_grid_item, null);
			gridHolder = new GridHolder();
			gridHolder.imageView = (ImageView) convertView
					.findViewById(R.id.id_item_image);
			gridHolder.selectButton = (ImageButton) convertView
					.findViewById(R.id.id_item_select);

			gridHolder.playIcon = (ImageView) convertView
					.findViewById(R.id.iv_microvideo_play);
			convertView.setTag(gridHolder);
		} else {
			gridHolder = (GridHolder) convertView.getTag();
		}

		// Size and placeholder are reset on every bind, so a recycled cell does not keep the
		// previous message's picture while the new one loads.
		ViewGroup.LayoutParams layoutParams = gridHolder.imageView.getLayoutParams();
		layoutParams.width = itemSize;
		layoutParams.height = itemSize;
		gridHolder.imageView.setLayoutParams(layoutParams);
		gridHolder.imageView.setImageResource(R.drawable.pictures_no);

		if (this.messages != null && this.messages.size() > 0) {
			MessageInfo info = this.messages.get(position);
			// Remembered so that onListLoaded can tell whether this cell was rebound before its
			// frame arrived.
			gridHolder.boundInfo = info;
			switch (info.getType()) {
			case 3: // 图片
				if (!StringUtil.isEmpty(info.getLargePath())) {

					String largePath = info.getLargePath();
					if (new File(largePath).exists()) {
						ImageLoader.getInstance().displayImage("file://" + largePath,
								gridHolder.imageView, emptyIcon);
					} else {
						ImageLoader.getInstance().displayImage(info.getHttpUrl(),
								gridHolder.imageView, emptyIcon);
					}

				}
				// Hidden here because a recycled cell may last have shown a video.
				gridHolder.playIcon.setVisibility(View.GONE);

				break;
			case 4: // 小视频
				try {
					gridHolder.playIcon.setVisibility(View.VISIBLE);

					// A new task starts on each bind; earlier tasks for the same cell are not
					// cancelled, so stale results are filtered by the boundInfo check instead.
					BitmapLoadTask task = new BitmapLoadTask(this);
					task.execute(gridHolder, info);
				} catch (Exception e) {
				}

				break;
			default:
				break;

			}
		}
		gridHolder.selectButton.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Extracts a video frame in the background and hands [holder, bitmap, message] to the callback on the
	 * UI thread.
	 */
	class BitmapLoadTask extends AsyncTask<Object, Integer, Object> {
		/**
		 * Receives the result list on the UI thread; here it is always the adapter that started
		 * the task.
		 */
		private OnListLoadListener callback = null;

		public BitmapLoadTask(OnListLoadListener cb) {
			callback = cb;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadBitmap(params);
		}

		/**
		 * 加载小视频的帧图
		 */
		@SuppressWarnings("rawtypes")
		protected ArrayList<Object> loadBitmap(Object... params) {
			// Stays null when extraction does not return a two-element array, and onListLoaded
			// then does nothing.
			ArrayList<Object> result = null;
			GridHolder holder = (GridHolder) params[0];
			MessageInfo info = (MessageInfo) params[1];
			boolean isNet = true;
			String URL = info.getHttpUrl();

			// Send type 1 always uses the HTTP URL. Otherwise an existing local large file is read
			// directly, and a missing file falls back to HTTP; an empty large path keeps the
			// initial HTTP URL.
			if (info.getMsgSendType() == 1) {
				URL = info.getHttpUrl();
				isNet = true;
			} else {
				if (!StringUtil.isEmpty(info.getLargePath())) {
					if (new File(info.getLargePath()).exists()) {
						URL = info.getLargePath();
						isNet = false;
					} else {
						URL = info.getHttpUrl();
						isNet = true;
					}
				}
			}

			Object[] cache = ChatMessageUtil.extractVideoFrame(isNet, URL);
			if (cache != null && cache.length == 2) {
				Bitmap bitmap = (Bitmap) cache[0];
				int duration = cache[1] != null ? (int) cache[1] : 0;

				// The video is marked invalid only when there is neither a frame nor a non-zero
				// duration.
				if (bitmap != null || duration != 0) {
					info.setInvalidMicrovideo(false);
				} else {
					info.setInvalidMicrovideo(true);
				}
				// The order holder, bitmap, message must match the indices 0, 1, 2 read in
				// onListLoaded.
				result = new ArrayList<>();
				result.add(holder);
				result.add(bitmap);
				result.add(info);
			}
			return result;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected void onPostExecute(Object results) {
			notifyCallback((ArrayList<Object>) results);
		}

		@SuppressWarnings("rawtypes")
		protected void notifyCallback(ArrayList<Object> results) {
			callback.onListLoaded(results);
			super.onPostExecute(results);
		}
	}

	@Override
	public void onListLoaded(ArrayList<Object> results) {
		if (results != null && results.size() > 0) {
			GridHolder holder = (GridHolder) results.get(0);
			Bitmap bitmap = (Bitmap) results.get(1);
			// Compared by reference: if a cell showing message A was rebound to B while A's task
			// ran, boundInfo is B, so A's frame is dropped.
			if (null != holder.imageView && holder.boundInfo == results.get(2)) {
				holder.imageView.getLayoutParams();
				holder.imageView.setVisibility(View.VISIBLE);
				if (bitmap != null) {
					holder.imageView.setImageBitmap(bitmap);
				} else {
					holder.imageView.setImageResource(R.drawable.pictures_no);
				}
			}
		}
	}

	/**
	 * Per-cell view cache stored as the convertView tag, plus the message most recently bound to
	 * that cell.
	 */
	public static class GridHolder {
		public ImageView imageView;
		public ImageView playIcon;
		public ImageButton selectButton;
		public MessageInfo boundInfo;
	}
}
