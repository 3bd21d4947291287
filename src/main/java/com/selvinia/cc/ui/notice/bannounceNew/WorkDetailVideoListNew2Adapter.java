/*
 * Grid adapter that shows each MediaData2Bean as a square video thumbnail with a video mark;
 * tapping a cell plays its media path in SimpleVideoPlayer. It also supports a selection mode
 * controlled by isSelect. selectDatas holds the selected beans, and mapCheckStatus records the
 * checked state keyed by media path, updated both by the selection methods and during binding. As
 * a StickyGridHeadersSimpleAdapter it puts every item under one header, whose title and banner are
 * hidden.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkDetailVideoListNew2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private Context context;
	private ArrayList<MediaData2Bean> datas;
	private ArrayList<MediaData2Bean> selectDatas;
	private int photoNum;
	/**
	 * Invoked by the selection methods with a media path, or with "" after a select-all or
	 * clear-all.
	 */
	private ItemLongClickListener longClickListener;

	private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);

	/**
	 * Keyed by media path, so two items with the same path share one entry.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();// 图片选中状态记录
	public boolean isSelect = false;
	int thumbSize = 200;
	int gv_maxWidth = 0;

	int gv_width;

	/**
	 * Sizes the thumbnails at construction, so the context must be an Activity.
	 */
	public WorkDetailVideoListNew2Adapter(Context context, ArrayList<MediaData2Bean> datas, int photoNum, ItemLongClickListener longClickListener) {
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		imageSize(context);
	}

	/**
	 * Replaces the list without notifying; the caller calls notifyDataSetChanged.
	 */
	public void setDatas(ArrayList<MediaData2Bean> datas) {
		this.datas = datas;
	}

	/**
	 * Same sizing as the row adapter: the screen width less 20 dp, less two 3 px gaps, divided by
	 * three (1020 px usable gives 338).
	 */
	private void imageSize(Context context){
		int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）
		int screenWidthDp = Utils.px2dip(context, screenWidth);
		gv_maxWidth = Utils.dip2px(context, screenWidthDp - 20);
		int vSpace = 3;

		thumbSize = (gv_maxWidth - 2 * vSpace) / 3;


	}

	public void setSelect(boolean select) {
		this.isSelect = select;
	}

	/**
	 * datas must be non-null here, otherwise the grid throws when it asks for the count.
	 */
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflates and caches child lookups only for new views; recycled views reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_work_video_list_new2, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
			viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			viewHolder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
			viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			viewHolder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
			viewHolder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
			viewHolder.video_mark = (ImageView) convertView.findViewById(R.id.video_mark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The checkbox is always hidden; selection is drawn through ivCheck instead.
		viewHolder.cb.setVisibility(View.GONE);

		// Any failure while binding is printed, and the partly bound view is still returned.
		try {
			viewHolder.video_mark.setVisibility(View.VISIBLE);
			final MediaData2Bean photo = datas.get(position);

			ViewGroup.LayoutParams layoutParams = viewHolder.iv.getLayoutParams();
			layoutParams.width=thumbSize;
			layoutParams.height=thumbSize;
			viewHolder.iv.setLayoutParams(layoutParams);

			String thumb = photo.getThumb();
			String qiNiuAppointSizeUrl= Utils.getQiNiuAppointSizeUrl(thumb,1,thumbSize,thumbSize,true);

			ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl, viewHolder.iv, options);

			// Because binding writes to mapCheckStatus, the map also reflects the state last drawn
			// for each visible item.
			if (isSelect) {
				viewHolder.ivCheckImage.setVisibility(View.VISIBLE);

				if (isPhotoSelected(photo)) {
					viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getMedia(), true);
				} else {
					viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
					viewHolder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getMedia(), false);
				}
			} else {
				viewHolder.ivCheck.setVisibility(View.GONE);
				viewHolder.ivCheckImage.setVisibility(View.GONE);
			}

			// Returning true consumes the long press, so it triggers nothing further.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					return true;
				}
			});

			viewHolder.ivCheckImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			// Plays the video only when the item has a non-empty media path; failures to start the
			// player are printed and ignored.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if (photo != null && !StringUtil.isEmpty(photo.getMedia())) {
							Intent intent = new Intent(context, SimpleVideoPlayer.class);
							intent.putExtra("path",photo.getMedia());
							context.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Always returns "", so getHeaderId yields the same id for every position and the grid forms a
	 * single header group.
	 */
	public String getItemTitleStr(MediaData2Bean photo) {
		return "";
	}

	@Override
	public long getHeaderId(int position) {
		return getItemTitleStr(datas.get(position)).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		textView.setVisibility(View.GONE);
		View view_banner = convertView.findViewById(R.id.vBanner);
		view_banner.setVisibility(View.GONE);
		return convertView;
	}

	class ViewHolder {
		public CheckBox cb;
		public DarkImageView iv;
		public TextView tvDay, tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck, ivMark, ivCheckImage;
		public ImageView video_mark;
	}

	/* 选取照片 */
	public boolean isPhotoSelected(MediaData2Bean photo) {
		if (selectDatas == null) {
			return false;
		}
		return selectDatas.contains(photo);
	}

	/**
	 * Creates the list on first use and returns the live list, so changes made by the caller
	 * change the selection.
	 */
	public List<MediaData2Bean> getSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData2Bean>();
		}
		return selectDatas;
	}

	/**
	 * Skips duplicates, but neither updates mapCheckStatus nor redraws the grid.
	 */
	public void addPhoto(MediaData2Bean target) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<MediaData2Bean>();
		}
		if (!selectDatas.contains(target)) {
			selectDatas.add(target);
		}
	}

	/**
	 * Toggles one item and refreshes the grid. It calls longClickListener without a null check, so
	 * it needs an adapter built with a listener.
	 */
	public void selectPhoto(MediaData2Bean target) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		if (isPhotoSelected(target)) {
			selectDatas.remove(target);
			mapCheckStatus.put(target.getMedia(), false);
		} else {
			selectDatas.add(target);
			mapCheckStatus.put(target.getMedia(), true);
		}
		longClickListener.longClick(target.getMedia());

		notifyDataSetChanged();
	}

	/**
	 * Empties the selection but leaves mapCheckStatus and the grid as they were until the next
	 * redraw.
	 */
	public void clearSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}
		selectDatas.clear();
	}


	/**
	 * Adds only the items not yet selected, so repeated calls create no duplicates; it redraws
	 * only when there is data.
	 */
	public void selectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}

		if (datas != null && datas.size() > 0) {
			for (MediaData2Bean p : datas) {
				if (!isPhotoSelected(p)) {
					selectDatas.add(p);
					mapCheckStatus.put(p.getMedia(), true);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	/**
	 * Compares counts only: with 5 items and 5 selected, it returns true. With nothing selected,
	 * or no data, it returns false.
	 */
	public boolean isSelectAll() {
		boolean blselectAll = false;
		if (selectDatas != null && selectDatas.size() > 0) {
			if (datas != null && datas.size() > 0) {
				if (selectDatas.size() == datas.size()) {
					blselectAll = true;
				}
			}
		}
		return blselectAll;
	}

	/**
	 * 全部去选
	 */
	public void cancelSelectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<>();
		}

		if (datas != null && datas.size() > 0) {
			for (MediaData2Bean p : datas) {
				if (isPhotoSelected(p)) {
					selectDatas.remove(p);
					mapCheckStatus.put(p.getMedia(), false);
				}
			}
			notifyDataSetChanged();
		}
		if (longClickListener != null) {
			longClickListener.longClick("");
		}
	}

	private void initDateView(int position, ViewHolder viewHolder) {
	}

}
