/*
 * Adapter for a sticky-header grid of local media, grouped under headers by the formatted date
 * taken. Each bind re-reads the check state from the PhotoSelector singleton into mapCheckStatus.
 * Tapping the check area toggles that state and reports it through OnPhotoItemSelectListener, up
 * to PhotoSelector.MAX_SELECTED. clip_type decides whether the check area shows and whether
 * tapping the image opens a viewer or player or acts as a check tap. media_type picks between
 * image viewer and video player.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
	private Context context;
	/**
	 * Held by reference. setDataList swaps it without calling notifyDataSetChanged, so the caller
	 * must refresh.
	 */
	private List<MediaData> data;
	private OnPhotoItemSelectListener onPhotoItemSelectListener;
    public DisplayImageOptions imageOptions;
    /**
     * A value of 1 or 2 hides the check controls, and 3 to 6 make image taps open a preview.
     */
    private int clip_type = 0;
    /**
     * A value of 0 or 1 opens the image viewer, 2 opens the video player, and any other value does
     * nothing on an image tap.
     */
    private int media_type ;
	
	public PhotoListAdapter(List<MediaData> datas, Context ctx, OnPhotoItemSelectListener listener,int type) {
		data = datas;
		this.context = ctx;	
		onPhotoItemSelectListener = listener;
		clip_type = type;
		initImageLoaderOptions();
	}
	
	public void setDataList(List<MediaData> datas){
			data = datas;
	}
	public void setMedaiType(int type){
		media_type = type;
	}
	
	/**
	 * 初始化图片展示options
	 **/
	private void initImageLoaderOptions(){
		imageOptions = ImageUtil.getImageOption2(R.drawable.album_loading);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	class ViewHolder {
		public DarkImageView iv;
		public ImageView ivCheck;
		public RelativeLayout layout_check;
	}
	
	/**
	 * Check state keyed by original path. Entries with the same path share one state.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		try{
			final MediaData imageData = data.get(position);
		
			final ViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_photo_list, null);
				holder = new ViewHolder();
				holder.iv = (DarkImageView) view.findViewById(R.id.ivPhotoImg);
				holder.ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
				holder.layout_check = (RelativeLayout) view.findViewById(R.id.layout_check);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
	
	
			
			// Re-syncing on every bind stops a recycled view from showing the previous item's
			// check.
			if (PhotoSelector.getInstance().isPhotoSelected(imageData)) {
				holder.ivCheck.setImageResource(R.drawable.ck_t);
				mapCheckStatus.put(imageData.getOriginalDataPath(), true);
			} else {
				holder.ivCheck.setImageResource(R.drawable.ck_f);
				mapCheckStatus.put(imageData.getOriginalDataPath(), false);
			}
	
			holder.layout_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is looked up by position at click time.
					MediaData mDt = data.get(position);
					if (null != mDt){
						try{
							if(!StringUtil.isEmpty(mDt.getOriginalDataPath())){
								// A missing map entry counts as unchecked.
								if (null != mapCheckStatus.get(mDt.getOriginalDataPath()) && mapCheckStatus.get(mDt.getOriginalDataPath())) {
									mapCheckStatus.put(mDt.getOriginalDataPath(), false);
									holder.ivCheck.setImageResource(R.drawable.ck_f);
									// The adapter only flips its own map and icon. Changing
									// PhotoSelector is left to the listener.
									onPhotoItemSelectListener.cancelSelected(false,imageData);
								} else {
									// Example: once the selector already holds MAX_SELECTED items,
									// a new check only shows a toast and changes nothing.
									if(PhotoSelector.getInstance().getPhotos() == null || PhotoSelector.getInstance().getPhotos().size() < PhotoSelector.MAX_SELECTED){
										mapCheckStatus.put(mDt.getOriginalDataPath(), true);
										holder.ivCheck.setImageResource(R.drawable.ck_t);
										onPhotoItemSelectListener.selected(true,imageData);
									}else{
										Toast.makeText(context , "最多只能选择" + PhotoSelector.MAX_SELECTED +"张图片", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}catch(Exception  e){
							e.printStackTrace();
						}
					}
				}
			});
			if (clip_type == 1 || clip_type ==2) {
				holder.ivCheck.setVisibility(View.GONE);
				holder.layout_check.setVisibility(View.GONE);
			}else{
				holder.ivCheck.setVisibility(View.VISIBLE);
				holder.layout_check.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage("file://" + imageData.getOriginalDataPath(), holder.iv, imageOptions);
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MediaData dt = data.get(position);
					if (clip_type == 3 || clip_type == 4 || clip_type ==5 || clip_type ==6) {
						switch (media_type) {
						case 0:
						case 1:
							// Needs the context to be a PhotoListActivity. The viewer is started
							// for result with request code 1000 and told the position and clip
							// type.
							Intent it = new Intent().setClass(context, ImageDisplayActivity.class);
							it.putExtra("from", "from_photo_list");
							it.putExtra("position", position);
							it.putExtra("isclip", clip_type);
							it.putExtra("display_type", 1);
							((PhotoListActivity) context).startActivityForResult(it, 1000);
							break;
						case 2:
							Intent intent = new Intent(context, PlayVideoActivity.class);
							intent.putExtra("videoFilePath", dt.getOriginalDataPath());
							intent.putExtra("islocalvideo", true);
							context.startActivity(intent);
							break;
	
						default:
							break;
						}
						
					} else {
						//发 视频&图片
						holder.layout_check.performClick();
					}
	
				}
			});
		}catch(Exception e){
			// Any binding failure is printed and rethrown unchecked, so it is not hidden.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return view;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A recycled header is reused and only its text is replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list_head, null);
		}
		
		TextView text = (TextView)convertView.findViewById(R.id.tvPhotoListTitmeTitle);
		text.setText(DateUtil.showTimeSimpleFormatYmd(data.get(position).getDateTaken()));
		
		return convertView;
	}	

	@Override
	public long getHeaderId(int position) {
		// Items whose date taken formats to the same day string get the same id, and so share a
		// header.
		return DateUtil.showTimeSimpleFormatYmd(data.get(position).getDateTaken()).hashCode();
	}

	public interface OnPhotoItemSelectListener {
		void selected(boolean isSelected,MediaData mediaData);

		void cancelSelected(boolean isSelected,MediaData mediaData);
	}

}
