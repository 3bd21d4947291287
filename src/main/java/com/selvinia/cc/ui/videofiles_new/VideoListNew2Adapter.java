/*
 * Shows video thumbnails as square cells in a sticky-header grid, with a selection mode on top.
 * The constructor sizes a cell to a third of the screen width. getView binds each cell from datas
 * and from the shared selection state: the lazily created selectDatas list plus mapCheckStatus,
 * keyed by video id, which is rewritten whenever a selection changes or a cell is drawn. A long
 * press selects a cell and switches to select mode. In select mode a tap toggles the cell;
 * otherwise it opens VideoDetail2Activity. Every toggle, select-all and cancel-all reports to the
 * ItemLongClickListener.
 */
package com.selvinia.cc.ui.videofiles_new;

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
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表----显示视屏列表的适配器
 */
public class VideoListNew2Adapter extends BaseAdapter  implements
		StickyGridHeadersSimpleAdapter {
	/**
	 * Rounded display options that show the album_loading_2 placeholder while a thumbnail loads.
	 */
	private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
	private Context context;
	private List<VideoBean> datas;
	private List<VideoBean> selectDatas;
	private int photoNum;
	private ItemLongClickListener longClickListener;//长按事件，全选之类的监听
	/**
	 * Selection flag per video id. It is written by selectPhoto, by selectAllPhotos, by
	 * cancelSelectAllPhotos and on every select-mode bind in getView.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * When true, cells show check marks and a tap toggles selection instead of opening the detail
	 * screen.
	 */
	public boolean isSelect = false;
	private Mygroup group;
	/**
	 * Side of a square cell in px. It starts at 200 and is replaced by imageSize during
	 * construction.
	 */
	int n3 = 200;
	int gv_maxWidth = 0;
	int gv_width;
	public  VideoListNew2Adapter(Context context,List<VideoBean> datas,int photoNum,ItemLongClickListener longClickListener,Mygroup group) {
		super();
		this.datas=datas;
		this.context=context;
		this.photoNum = photoNum;
		this.longClickListener=longClickListener;
		this.group=group;
		// The context must be an Activity, because imageSize casts it to reach the window manager.
		imageSize(context);
	}
	/**
	 * 算出宽度 图片
	 * @param context
	 */
	private void imageSize(Context context){
		// Takes the screen width in dp, removes 20 dp, and converts the result back to px. If
		// gv_maxWidth comes out at 1020 px, n3 = (1020 - 6) / 3 = 338, which leaves 6 px beside
		// three cells.
		int dpmaxWidth =Utils.px2dip(context, ((Activity)context).getWindowManager().getDefaultDisplay().getWidth());
		gv_maxWidth =Utils.dip2px(context, dpmaxWidth-20);
		n3 = (gv_maxWidth-6)/3;
	}
	public void setDataList(List<VideoBean> datas){
		// Swaps the list without notifying and without clearing the selection, so the caller must
		// call notifyDataSetChanged.
		this.datas=datas;
	}
	
	public void setSelect(boolean isSelect){
		this.isSelect = isSelect;
	}
	
	@Override
	public int getCount() {
		return (datas == null || datas.size() <= 0) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null only for a null or empty list. With a non-empty list, an out-of-range index
		// throws.
		return (datas == null || datas.size() <= 0) ? null : datas.get(i);
	}

	@Override
	public long getItemId(int i) {
		return (i);
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		// Inflates each row view once and keeps its children in a ViewHolder tag, so recycled
		// views skip the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_new2, null);
			holder = new ViewHolder();

			holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth  = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date  = (LinearLayout) convertView.findViewById(R.id.layout_date);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
			holder.ivCheckImage= (ImageView) convertView.findViewById(R.id.ivCheckImage);
			holder.ivMe = (ImageView) convertView.findViewById(R.id.ivMe);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The checkbox is always hidden. Selection is drawn with the ivCheck image instead.
		holder.cb.setVisibility(View.GONE);
		// Any binding failure is printed and the partly bound view is returned, so the grid keeps
		// scrolling.
		try {
			final VideoBean photo = datas.get(i);

			// Resizes the image on every bind, because a recycled view may carry other layout
			// params.
			ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
			layoutParams.width = n3;
			layoutParams.height = n3;
			holder.iv.setLayoutParams(layoutParams);
			// Asks for a thumbnail at exactly n3 by n3, to match the cell it fills.
			String url = XwgUtils.getQiNiuAppointSizeUrl(photo.getThumb(), 1, n3, n3,true);
			ImageLoader.getInstance().displayImage(url, holder.iv, options);

			// In select mode the "me" badge gives way to ivCheckImage. The check icon follows
			// selectDatas, and the same state is copied into mapCheckStatus.
			if (isSelect) {
				holder.ivMe.setVisibility(View.GONE);
				holder.ivCheckImage.setVisibility(View.VISIBLE);
				if (this.isPhotoSelected(photo)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getVideo_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getVideo_id(), false);
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
				holder.ivCheckImage.setVisibility(View.GONE);
				// The "me" badge appears only outside select mode, and only when isme is 1.
				if (photo.getIsme() == 1) {
					holder.ivMe.setImageResource(R.drawable.icon_mark_me_2);
					holder.ivMe.setVisibility(View.VISIBLE);
				} else {
					holder.ivMe.setVisibility(View.GONE);
				}
			}
			// The star badge is shown in both modes.
			if (photo.getStar() == 1) {
				holder.ivMark.setImageResource(R.drawable.icon_mark_4);
				holder.ivMark.setVisibility(View.VISIBLE);
			} else {
				holder.ivMark.setVisibility(View.GONE);
			}
			// Returning true consumes the long press, so the click listener does not also fire.
			// Without a listener the press does nothing.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {

						selectPhoto(photo);
						isSelect = true;
					}
					return true;
				}
			});
			// Opens the detail screen even in select mode, using the entry at index i in datas at
			// the moment of the click.
			holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoBean bean = datas.get(i);
					Intent intent = new Intent(context, VideoDetail2Activity.class);
					intent.putExtra("video_bean", bean);
					intent.putExtra("position", i);
					intent.putExtra("group", group);
					context.startActivity(intent);
				}
			});
			// In select mode a tap toggles the cell, and only when a listener exists. Otherwise
			// the tap opens the detail screen with the video, its position and the group.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						if (isSelect) {
							if (longClickListener != null) {
								selectPhoto(photo);
							}
						} else {
							VideoBean bean = datas.get(i);
							Intent intent = new Intent(context, VideoDetail2Activity.class);
							intent.putExtra("video_bean", bean);
							intent.putExtra("position", i);
							intent.putExtra("group", group);
							context.startActivity(intent);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	
	/**
	 * Caches the child views of item_video_new2.
	 */
	class ViewHolder {
		public DarkImageView iv;
		public CheckBox cb;
		public TextView tvDay;
		public TextView tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck;
		public ImageView ivMark;
		public ImageView ivCheckImage;
		public ImageView ivMe;
	}
	/**
	 * Returns the same empty title for every video, so getHeaderId gives all positions one id and
	 * the grid shows a single header group.
	 */
	public  String getItemTitleStr(VideoBean photo){
		return "";
	}
	@Override
	public long getHeaderId(int i) {
		String headTitle = getItemTitleStr(datas.get(i));
		return headTitle.hashCode();
	}
	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_net_photo_list_head, null);
		}
		TextView tvTitle;
		tvTitle = (TextView) view.findViewById(R.id.tvPhotoListTitmeTitle);
		tvTitle.setVisibility(View.GONE);
		View vBanner = view.findViewById(R.id.vBanner);
		vBanner.setVisibility(View.GONE);
		return view;
	}
	/**
	 * Shows the date block only when this video's date differs from the previous item's. If items
	 * 4 and 5 both parse to the same year, month and day, item 5 hides its block.
	 */
	private void initDateView(int i, ViewHolder holder){
		try {
			VideoBean photo = datas.get(i);
			CalendateBean be = DateUtil.getCalendateBeanBytime2(photo.getMediatime_txt());
			 if (be != null) {
			boolean isShowTop = true;
			if (i > 0) {
					CalendateBean before = DateUtil
							.getCalendateBeanBytime2(datas.get(i - 1).getMediatime_txt());
					// An unparsable previous date counts as different, so the date block is shown.
					if (before != null && (be.getDay() == before.getDay()
							&& be.getMonth() == before.getMonth()
							&& be.getYear() == before.getYear())) {
						isShowTop = false;
					}
			}
			if(isShowTop){
				holder.tvDay.setText(DateUtil.getDayStr(be.getDay()));
				holder.tvMonth.setText(be.getMonth()+"月");
				holder.layout_date.setVisibility(View.VISIBLE);
			}else{
				holder.layout_date.setVisibility(View.GONE);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Membership uses VideoBean.equals through List.contains.
	 */
	public boolean isPhotoSelected(VideoBean photo) {
		if (selectDatas == null) return false;

		return selectDatas.contains(photo);
	}
	/**
	 * Hands out the adapter's own list, so a caller's edits change the selection directly.
	 */
	public List<VideoBean> getSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}

		return selectDatas;
	}
	/**
	 * Adds the video without duplicates, leaving mapCheckStatus and the view untouched.
	 */
	public void addPhoto(VideoBean photo) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}

		if (!selectDatas.contains(photo)) {
			selectDatas.add(photo);
		}
	}

	/**
	 * Toggles the video in both selectDatas and mapCheckStatus, reports its id, then redraws. It
	 * calls longClickListener without a null check, so callers must make sure one is set.
	 */
	public void selectPhoto(VideoBean photo) {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}

		if (isPhotoSelected(photo)) {
			selectDatas.remove(photo);
			mapCheckStatus.put(photo.getVideo_id(), false);
		} else {
			selectDatas.add(photo);
			mapCheckStatus.put(photo.getVideo_id(), true);
		}
		longClickListener.longClick(photo.getVideo_id());
		notifyDataSetChanged();
	}
	/**
	 * Empties only the list. mapCheckStatus keeps its flags, and no redraw is requested.
	 */
	public void clearSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}
		
    	selectDatas.clear();
	}
	//全选
	public void selectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}
		if(datas!=null&&datas.size()>0){
			for (VideoBean bean : datas) {
				if (!this.isPhotoSelected(bean)) {
					selectDatas.add(bean);
					mapCheckStatus.put(bean.getVideo_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener != null){
			// An empty id tells the listener that many items changed at once.
			longClickListener.longClick("");
		}
	}
	/**
	 * Compares counts, not membership. Three selected videos against three loaded ones gives true.
	 */
	public boolean isSelectAll(){
		return selectDatas != null && selectDatas.size() > 0 && datas != null
				&& datas.size() > 0
				&& selectDatas.size() == datas.size();
	}
	//取消全选
	public void cancelSelectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}
		if(datas!=null&&datas.size()>0){
			for (VideoBean bean : datas) {
				// Removes only videos still present in datas.
				if (this.isPhotoSelected(bean)) {
					selectDatas.remove(bean);
					mapCheckStatus.put(bean.getVideo_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener != null){
			longClickListener.longClick("");
		}
	}
}
