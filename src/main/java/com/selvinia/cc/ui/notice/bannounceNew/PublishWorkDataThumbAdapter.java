/*
 * Supplies thumbnail cells for a list of image URLs or local file paths on a publish screen. In
 * network mode items load as URLs, and tapping one opens it full size. In local mode items load
 * from file paths. Each photo has a delete icon that removes it from the list and from the
 * PhotoSelector selection. An empty list shows a single add cell that opens the photo picker and
 * switches the adapter to local mode.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;

class PublishWorkDataThumbAdapter extends BaseAdapter {
	/**
	 * Shared display options, with album_loading_2 as the placeholder image.
	 */
	public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);//加载默认图
	ArrayList<String> datas;
	private Activity context;
	/**
	 * Chooses between network URLs and local file paths. Tapping the add cell, or deleting the
	 * last photo, sets it to true.
	 */
	boolean isLocalPhoto = false; //本地图片还是网络图片

	public PublishWorkDataThumbAdapter(ArrayList<String> datas, Activity context ) {
		this.datas = datas;
		this.context = context;
	}

	public  void setLocalPhoto(boolean isLocalPhoto){
		this.isLocalPhoto = isLocalPhoto;
	}

	/**
	 * Swaps the backing list without asking for a redraw.
	 */
	public void setDataList(ArrayList<String> datas){
		this.datas = datas;
	}
	@Override
	public int getCount() {
		// Both branches give the list size when it has items and 1 when it is empty, the extra
		// cell being the add button. For example, 3 photos give 3 cells and none gives 1. An
		// exception thrown while counting is printed and the count falls back to 0.
		try {
			if (!isLocalPhoto){
				if (datas==null || datas.size()==0){
					return datas.size()+1;
				}else{
					return datas.size();
				}
			}else{
				if (datas.size()>0){
					return datas.size();
				}else{
					return datas.size()+1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the add cell of an empty list, since that cell has no backing path.
		return datas==null  ||  datas.size()<=0 ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every bind resets the image, the delete icon and both click
		// listeners for the current position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_photos, null);
		}
		DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
		ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

		if (position < datas.size()) {
			final String  data = datas.get(position);
			if (!isLocalPhoto){ //网络图片
				ImageLoader.getInstance().displayImage(data, ivImg, imageOptions);
			}else{
				ImageLoader.getInstance().displayImage("file://" + data, ivImg, imageOptions);
			}
			//点击后 看大图
			ivImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only network images open in ShowImageViewActivity, as a one-item list at
					// index 0. Tapping a local thumbnail does nothing.
					if(!isLocalPhoto){
						ArrayList<String> selected_image_list=new ArrayList<String>();
						selected_image_list.add(data);
						Intent intent = new Intent(context, ShowImageViewActivity.class);
						intent.putExtra("select_image", selected_image_list);
						intent.putExtra("position", 0);
						context.startActivity(intent);
					}

				}
			});

			ivDel.setVisibility(View.VISIBLE);
			ivDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// Deleting the last photo switches to local mode; deleting also drops the
						// photo from the PhotoSelector selection.
						isLocalPhoto = isLocalPhoto || datas.size() <= 1;
						datas.remove(data);
						PhotoSelector.getInstance().delPhotoSelected(data);
						notifyDataSetChanged();
				}
			});
		} else {
			// 最后一个，添加的 按钮
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
			ivDel.setVisibility(View.GONE);
			ivImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isLocalPhoto = true;
					Intent intent = new Intent(context, PhotoListActivity.class);
					intent.putExtra("isClip", true);
					intent.putExtra("type", 12);
					// The picker's result goes to the hosting activity's onActivityResult with
					// request code 11101.
					context.startActivityForResult(intent, 11101);

				}
			});
		}

		return convertView;
	}
}
