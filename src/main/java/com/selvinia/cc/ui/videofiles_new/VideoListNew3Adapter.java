/*
 * Shows videos as list rows with a title, thumbnail, file size, coloured creator name, media time,
 * duration and star and "me" marks, all bound in getItemView. Selection works as in the grid
 * adapter. selectDatas is created lazily, mapCheckStatus is kept keyed by video id, and changes
 * are reported to the ItemLongClickListener. The constructor taking a listener and a group enables
 * long-press selection. The other constructor, taking IVideoFolderViewNew and a move flag, leaves
 * the listener null, so long presses and select-mode taps do nothing until one exists. setDatalist
 * replaces the data and clears the two per-position maps.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表
 */
public class VideoListNew3Adapter extends BaseAdapter {
	/**
	 * Rounded display options that show the show_icon_video_2 placeholder for thumbnails.
	 */
	private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.show_icon_video_2);
	private Context mContext;
	private List<VideoBean> lists;
	private List<VideoBean> selectDatas;
	private ItemLongClickListener longClickListener;//长按事件，全选之类的监听
	/**
	 * Per-position lists, emptied each time setDatalist replaces the data.
	 */
	private Map<Integer, List<VideoBean>> maps = new HashMap<Integer, List<VideoBean>>();
	private IVideoFolderViewNew albumView;
	private boolean isMove;
	private Map<Integer, Boolean> mapss_expand = new HashMap<Integer, Boolean>();
	/**
	 * Selection flag per video id, kept in step with selectDatas by selectPhoto, by the bulk
	 * methods and by getItemView.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	public boolean isSelect = false;
	private boolean isSubject;
	private Mygroup group;
	public  VideoListNew3Adapter(Context mContext, List<VideoBean> lists,ItemLongClickListener longClickListener,Mygroup  group) {
		this.lists = lists;
		this.mContext = mContext;
		this.longClickListener=longClickListener;
		this.group=group;
	}

	/**
	 * Leaves longClickListener and group null. A detail screen opened from this adapter gets a
	 * null group unless setGroup is called first.
	 */
	public VideoListNew3Adapter(Context mContext, List<VideoBean> lists,IVideoFolderViewNew albumView,boolean isMove) {
		this.lists = lists;
		this.mContext = mContext;
		this.albumView = albumView;
		this.isMove = isMove;
	}
	public void setGroup(Mygroup group){
		this.group=group;
	}
	/**
	 * Clears both maps so that entries keyed by position cannot outlive the old list. Does not
	 * notify.
	 */
	public void setDatalist(List<VideoBean> lists) {
		this.lists = lists;
		maps.clear();
		mapss_expand.clear();
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setSubject(boolean isSubject) {
		this.isSubject = isSubject;
	}

	/**
	 * Replaces, in place, the first entry whose non-empty video id matches. Null entries are
	 * skipped, bean must not be null, and no redraw is requested.
	 */
	public void updateAblum(VideoBean bean){
		if (lists != null && lists.size() > 0) {
			for (int i = 0; i < lists.size(); i++) {
				VideoBean b = lists.get(i);
				if(b!=null && !StringUtil.isEmpty(b.getVideo_id())&&b.getVideo_id().equals(bean.getVideo_id())){
					lists.set(i, bean);
					break;
				}
			}
		}
	}
	@Override
	public int getCount() {
		if (lists != null && lists.size() > 0) {
			return lists.size();
		}
		return 0;
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public Object getItem(int i) {
		return (lists == null || lists.size() <= 0) ? null : lists.get(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binds from lists directly, so the list must be non-null whenever the view asks for rows.
		return getItemView(position, convertView, parent, lists.get(position));
	}
	public View getItemView(final int i, View convertView, ViewGroup parent, final VideoBean data){
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_video_3, null);
			holder = new ViewHolder();
			
			holder.iv= (ImageView) convertView.findViewById(R.id.ivImage);
			holder.title= (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvImagesNum= (TextView) convertView.findViewById(R.id.tvImagesNum);
			holder.tvImagesfsize= (TextView) convertView.findViewById(R.id.tvImagesfsize);
			holder.tvMediatime= (TextView) convertView.findViewById(R.id.tvMediatime);
			holder.tvCreateName= (TextView) convertView.findViewById(R.id.tvCreateName);
			holder.line= convertView.findViewById(R.id.line);
			holder.ivCheck =  (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.detail_more=(ImageView) convertView.findViewById(R.id.detail_more);
			holder.ivMark= (ImageView) convertView.findViewById(R.id.ivMark);
			holder.ivIsMe= (ImageView) convertView.findViewById(R.id.ivIsMe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Failures are printed and the row is returned as far as it got bound.
		try {
			holder.title.setText(data.getTitle());
			initDateView(i,holder);
			// Thumbnails are requested at a fixed 228 by 228, unlike the grid's screen-derived
			// size.
			String url = XwgUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, 228, 228, true);
			ImageLoader.getInstance().displayImage(url, holder.iv, options);
			//fsize,是字节 list上和视频详情中全要转化为MB或GB
			if(data.getFilesize()>0){
				// Sizes above zero are formatted into str_space_35. Zero or a negative size shows
				// the literal "0MB".
				holder.tvImagesfsize.setText(String.format(mContext.getString(R.string.str_space_35), XwgUtils.getExpireStr(data.getFilesize())));
			}else{
				holder.tvImagesfsize.setText("0MB");
			}
			//由**添加
			SpannableString spana3 = new SpannableString(String.format(mContext.getString(R.string.str_photo_list_6_4_1), data.getRealname()+""));
			// Colours the name, assuming the formatted text puts it at offset 3. A 2-character
			// name colours characters 3 to 5. A null name is measured by the same text that was
			// formatted.
			spana3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_1)),3,(data.getRealname()+"").length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tvCreateName.setText(spana3);

			holder.tvMediatime.setText(data.getMediatime_txt());
			//视屏时长
			if(!StringUtil.isEmpty(data.getLength())){
				// An empty length clears the text, so a recycled row does not keep an earlier
				// duration.
				holder.tvImagesNum.setText(XwgUtils.getVideoLength(data.getLength()));
			}else{
				holder.tvImagesNum.setText("");
			}
			// Both marks always get one of two images rather than being hidden, so recycled rows
			// never keep a stale badge.
			if(data.getIsme()==1){
				holder.ivIsMe.setImageResource(R.drawable.icon_mark_me_3);
			}else{
				holder.ivIsMe.setImageResource(R.drawable.icon_mark_me_4);
			}
			if(data.getStar()==1){
				holder.ivMark.setImageResource(R.drawable.icon_mark_6);
			}else{
				holder.ivMark.setImageResource(R.drawable.icon_mark_7);
			}
			// In select mode the check icon takes the place of the detail_more arrow, and its
			// image follows selectDatas, mirrored into mapCheckStatus.
			if (isSelect) {
				holder.ivCheck.setVisibility(View.VISIBLE);
				holder.detail_more.setVisibility(View.GONE);
				if (this.isPhotoSelected(data)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(data.getVideo_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(data.getVideo_id(), false);
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
				holder.detail_more.setVisibility(View.VISIBLE);
			}
			// Consumes the long press. It selects the video and enters select mode only when a
			// listener exists.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (longClickListener != null) {

						selectPhoto(data);
						isSelect = true;
					}
					return true;
				}
			});
			// Uses the bound data object, not a fresh lookup at i, to choose which video to toggle
			// or open.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (isSelect) {
						if (longClickListener != null) {
							selectPhoto(data);
						}
					} else {
							Intent intent = new Intent(
									mContext,
									VideoDetail2Activity.class);
							intent.putExtra("video_bean", data);
							intent.putExtra("position", i);
							intent.putExtra("group", group);
							mContext.startActivity(intent);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Caches the child views of item_list_video_3.
	 */
	class ViewHolder{
		public ImageView iv;
		public TextView title;
		public TextView tvImagesNum;
		public TextView tvImagesfsize;
		public TextView tvMediatime;
		public TextView tvCreateName;
		public View line;
		public ImageView detail_more;
		public ImageView ivCheck;
		public ImageView ivMark;
		public ImageView ivIsMe;
	}
	
	private void initDateView(int i, ViewHolder holder){
	}

	private void initDateYearView(int position, VideoBean data,CalendateBean be, ViewHolder holder) {
	}

	private void initImagesSumView(VideoBean data, ViewHolder holder){
	}

	private void initPrivateView(VideoBean data, ViewHolder holder){
	}

	/**
	 * Matches by VideoBean.equals and reports false before anything has been selected.
	 */
	public boolean isPhotoSelected(VideoBean photo) {
		if (selectDatas == null) return false;

		return selectDatas.contains(photo);
	}
	/**
	 * Returns the live selection list, creating it on first use.
	 */
	public List<VideoBean> getSelectPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}

		return selectDatas;
	}
	/**
	 * Adds a video once, without touching mapCheckStatus or redrawing.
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
	 * Flips the video's membership and its flag, reports the id, and redraws. A null
	 * longClickListener makes this throw, so only call it when one is set.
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
	 * Empties selectDatas only. The flags in mapCheckStatus stay as they were, and no redraw is
	 * requested.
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
		// Adds every unselected video and flags it true. The redraw happens only when the list is
		// non-empty.
		if(lists !=null && lists.size()>0){
			for (VideoBean bean : lists) {
				if (!this.isPhotoSelected(bean)) {
					selectDatas.add(bean);
					mapCheckStatus.put(bean.getVideo_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener != null){
			// Reports an empty id to signal a bulk change.
			longClickListener.longClick("");
		}
	}
	/**
	 * True only when both lists are non-empty and their sizes are equal. Five selected against
	 * five rows returns true.
	 */
	public boolean isSelectAll(){
		return selectDatas != null && selectDatas.size() > 0 && lists != null
				&& lists.size() > 0
				&& selectDatas.size() == lists.size();
	}
	//取消全选
	public void cancelSelectAllPhotos() {
		if (selectDatas == null) {
			selectDatas = new ArrayList<VideoBean>();
		}
		if(lists !=null && lists.size()>0){
			for (VideoBean bean : lists) {
				// Deselects only videos present in the current list, and redraws once afterwards.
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
