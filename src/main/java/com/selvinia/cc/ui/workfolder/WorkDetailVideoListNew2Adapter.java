/*
 * Shows a three-column grid of video thumbnails with sticky headers, where tapping a cell opens
 * the video in SimpleVideoPlayer and selection mode adds a check mark to each cell. The selection
 * is kept in selectDatas, which is created on first use, and is mirrored into mapCheckStatus keyed
 * by the media string. selectPhoto, selectAllPhotos and cancelSelectAllPhotos update both, redraw
 * with notifyDataSetChanged and report to the long-click listener. The constructor computes the
 * cell size once from the screen width. Every item gets the same header id, so the grid forms a
 * single group whose header hides its title and banner.
 */
package com.selvinia.cc.ui.workfolder;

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
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both the grid cells through BaseAdapter and the section headers through
 * StickyGridHeadersSimpleAdapter.
 */
public class WorkDetailVideoListNew2Adapter extends 
BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private Context context;
	/**
	 * Held by reference, and setDatas swaps it without redrawing, so callers must call
	 * notifyDataSetChanged themselves.
	 */
	private ArrayList<MediaData2Bean> datas;
	/**
	 * Stays null until a selection method creates it; contains and remove match items through
	 * MediaData2Bean.equals.
	 */
	private ArrayList<MediaData2Bean> selectDatas;
	private DisplayImageOptions options= ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
	private int photoNum;
	private ItemLongClickListener longClickListener;//长按监听器，用于图片勾选事件
	/**
	 * Maps each media string to its checked flag; getView writes it in select mode and the
	 * selection methods write it too, so two items with the same media string share one entry.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	public boolean isSelect = false;
    /**
     * The default of 200 px is replaced by imageSize during construction.
     */
    int itemSize=200;
    int gv_maxWidth=0;
    int gv_width;
	
	public WorkDetailVideoListNew2Adapter(Context context,ArrayList<MediaData2Bean> photos,int photoNum,ItemLongClickListener longClickListener){
		this.datas=photos;
		this.context=context;
		this.photoNum=photoNum;
		this.longClickListener=longClickListener;
		imageSize(context);
	}
	
	public void setDatas(ArrayList<MediaData2Bean> photos){
		this.datas=photos;
	}

	/**
	 * Turns the screen width from px into dp, takes off a 20 dp margin, converts back to px, then
	 * subtracts 6 px of gaps and splits the rest into three columns; at 1080 px and density 3 this
	 * is 360 dp, then 340 dp, then 1020 px, giving (1020 - 6) / 3 = 338 px per cell, ignoring any
	 * rounding in Utils.
	 */
	private void imageSize(Context context) {
		// 屏幕宽度
		gv_maxWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();

		gv_maxWidth = Utils.dip2px(context,
				Utils.px2dip(context, gv_maxWidth) - 20); // 除空隙后的宽度
		itemSize=(gv_maxWidth - 6)/3;
	}
	
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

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
		final ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_work_video_list_new2, null);
			holder = new ViewHolder();
			holder.iv = (DarkImageView) convertView.findViewById(R.id.ivPhotoImg);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cbPhotoSelected);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
			holder.ivCheckImage = (ImageView) convertView.findViewById(R.id.ivCheckImage);
			holder.video_mark = (ImageView) convertView.findViewById(R.id.video_mark);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MediaData2Bean photo;
		// The checkbox stays hidden in every mode; selection is drawn with the ivCheck images
		// instead.
		holder.cb.setVisibility(View.GONE);
		// If binding fails, the error is logged and the recycled view is returned in whatever
		// state it reached.
		try {
			// 显示图片
			holder.video_mark.setVisibility(View.VISIBLE);
			photo = datas.get(position);

			// 设置图片位置
			ViewGroup.LayoutParams lpthumb = holder.iv.getLayoutParams();
			// The cell is forced square at itemSize, and the thumbnail URL asks for the same width
			// and height, so the image fits without rescaling.
			lpthumb.width = itemSize;
			lpthumb.height = itemSize;
			holder.iv.setLayoutParams(lpthumb);
			String Url=XwgUtils.getQiNiuAppointSizeUrl(photo.getThumb(), 1, itemSize, itemSize, true);
			ImageLoader.getInstance().displayImage(Url, holder.iv, options);
			
			// Each bind redraws the check image from selectDatas and writes the same state back
			// into mapCheckStatus, so the map follows whatever items have been on screen.
			if (isSelect) {
				holder.ivCheckImage.setVisibility(View.VISIBLE);
				if (isPhotoSelected(photo)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getMedia(), true);// 根据media 记住是否选择的
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
					mapCheckStatus.put(photo.getMedia(), false);
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
				holder.ivCheckImage.setVisibility(View.GONE);
			}

			// 长按设置监听
			convertView
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							return true;
						}
					});

			// 选择checkbox添加监听

			holder.ivCheckImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});

			// The listener is set again on every bind so that it captures the photo at this
			// position rather than one from an earlier use of the view.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
						
						// The player opens only when a media path exists, and it receives that
						// path plus the file size as the "path" and "file_size" extras.
						if (photo!=null&&!StringUtil.isEmpty(photo.getMedia())) {
							Intent intent = new Intent(context, SimpleVideoPlayer.class);
							intent.putExtra("path", photo.getMedia());
							intent.putExtra("file_size", photo.getFilesize());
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

	@Override
	public long getHeaderId(int position) {
	    // getItemTitleStr returns an empty string for every item, so each id is the hash of "" (0)
	    // and all cells fall under one header.
	    return getItemTitleStr(datas.get(position)).hashCode();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
		}
		TextView tvTitle=(TextView)convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		tvTitle.setVisibility(View.GONE);
		View vBanner = convertView.findViewById(R.id.vBanner);
		vBanner.setVisibility(View.GONE);
		return convertView;
	}
	
	private void initDateView(int position,ViewHolder vh) {
	}

	public String getItemTitleStr(MediaData2Bean m) {
		String titleStr="";
	    return titleStr;
	}
	
	
	class ViewHolder {
		public DarkImageView iv;// 每个item的图片
		public CheckBox cb;// 每张图片的选择按钮
		public TextView tvDay,tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck,ivCheckImage;
		public ImageView ivMark;
		public ImageView video_mark;
			
	}
	
	/**
	 * Returns false until the selection list has been created.
	 */
	public boolean isPhotoSelected(MediaData2Bean item){
		if(selectDatas==null){
			return false;
		}
		return selectDatas.contains(item);
	}
	
	/**
	 * Returns the live selection list rather than a copy, creating it if needed, so changes the
	 * caller makes alter what the grid shows after the next redraw.
	 */
	public List<MediaData2Bean> getSelectPhotos(){
		if(selectDatas==null){
			selectDatas=new ArrayList<MediaData2Bean>();
		}
		return selectDatas;
	}
	
	/**
	 * Skips items already selected; unlike selectPhoto it neither updates mapCheckStatus nor
	 * redraws.
	 */
	public void addPhoto(MediaData2Bean item){
		if(selectDatas==null){
			selectDatas=new ArrayList<MediaData2Bean>();
		}
		if(!selectDatas.contains(item)){
			selectDatas.add(item);
		}
	}
	
	/**
	 * Toggles one item in both selectDatas and mapCheckStatus, then calls longClickListener
	 * without a null check, so this adapter must be built with a listener.
	 */
	public void selectPhoto(MediaData2Bean item){
		if(selectDatas==null){
			selectDatas=new ArrayList<MediaData2Bean>();
		}
		if(isPhotoSelected(item)){
			selectDatas.remove(item);
			mapCheckStatus.put(item.getMedia(), false);
		}else{
			selectDatas.add(item);
			mapCheckStatus.put(item.getMedia(), true);
		}
		longClickListener.longClick(item.getMedia());
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties only the list; mapCheckStatus keeps its flags until the next bind or selection call,
	 * and no redraw is triggered.
	 */
	public void clearSelectPhotos(){
		if(selectDatas==null){
			selectDatas=new ArrayList<MediaData2Bean>();
		}
		selectDatas.clear();
	}
	
	/**
	 * Adds only items not yet selected, so repeated calls create no duplicates; the listener is
	 * called with "" even when datas is empty.
	 */
	public void selectAllPhotos(){
		if(selectDatas==null){
			selectDatas=new ArrayList<MediaData2Bean>();
		}
		if(datas!=null&&datas.size()>0){
			for(MediaData2Bean bean:datas){
				if(!isPhotoSelected(bean)){
					selectDatas.add(bean);
					mapCheckStatus.put(bean.getMedia(), true);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener!=null){
			longClickListener.longClick("");
		}
	}
	
	/**
	 * Compares counts only, so 5 items with 5 selected gives true, while an empty grid always
	 * gives false.
	 */
	public boolean isSelectAll(){
		if(selectDatas!=null&&selectDatas.size()>0&&datas!=null&&datas.size()>0){
			if(selectDatas.size()==datas.size()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Removes only the items present in the current datas, so selections of items that are no
	 * longer listed stay in selectDatas.
	 */
	public void cancelSelectAllPhotos(){
		if(selectDatas==null){
			selectDatas=new ArrayList<MediaData2Bean>();
		}
		if(datas!=null&&datas.size()>0){
			for(MediaData2Bean bean:datas){
				if(isPhotoSelected(bean)){
					selectDatas.remove(bean);
					mapCheckStatus.put(bean.getMedia(), false);
				}
			}
			notifyDataSetChanged();
		}
		if(longClickListener!=null){
			longClickListener.longClick("");
		}
	}
	
}
