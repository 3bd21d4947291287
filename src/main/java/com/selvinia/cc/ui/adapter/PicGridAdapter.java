/*
 * Shows up to nine pictures in a grid, each cell sized to imageSize and tinted by the picture's
 * state, with an optional trailing add tile and a resend icon for failed items. In path mode
 * images load from local files through Universal Image Loader. In either mode each cell's image
 * view is tagged with the path or URL it shows. refreshItemState repaints one visible cell from
 * that tag without rebuilding the grid, and falls back to a full refresh when no visible item
 * matches. Tapping the resend icon marks the picture as pending (state 3) and hands it to the
 * listener.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PicFileBean;
import com.selvinia.cc.ui.callback.OnPicSelectListener;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {
	public static final int TYPE_PATH = 0;//图片
    public static final int TYPE_URL = 1;//网址
	ImageLoader imageLoader;//图片加载类
	DisplayImageOptions displayOptions;//显示在图片的具体的配置信息
	private Context context;//上下文内容
	private OnPicSelectListener listener;
	private List<PicFileBean> picList;
	/**
	 * Placeholder options used when loading the add tile.
	 */
	DisplayImageOptions defaultOptions = ImageUtil.buildOptionsNoCrop(R.drawable.pic_def);
	/**
	 * TYPE_PATH or TYPE_URL; decides whether a cell's tag comes from the picture's path or its
	 * URL.
	 */
	private int mode;
	private boolean showAddButton = false;//是否显示添加按钮
	int columns;
	int imageSize;
	public PicGridAdapter(Context context, int columns, int imageSize, int mode) {
		this.context = context;
		this.columns = columns;
		this.imageSize = imageSize;
		this.mode = mode;
		initImageLoader(context);
	}
	
	/**
	 * The options cache images in memory and on disk and decode them as RGB_565 at 2 bytes per
	 * pixel instead of 4. They downsample by an integer factor and clear the view before loading,
	 * so a recycled cell doesn't show the old bitmap. New bitmaps fade in over 100 ms.
	 */
	private void initImageLoader(Context context){
		//单例获取图片加载类
		imageLoader = ImageLoader.getInstance();
		//我们需要生成DisplayImageOptions 对象设置 ，我们通过DisplayImageOptions.Builder()生产，指定Bitmap.Config为RGB_565
		displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的缩放类型
        .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码配置
        .resetViewBeforeLoading(true)
        .considerExifParams(true)
        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
        .build();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	
	public void setPicList(List<PicFileBean> picList) {
		setPicListWithAdd(picList, false);
	}

	/**
	 * 设置显示的图片列表
	 * @param picList
	 * @param addFlag 是否显示添加按钮
	 */
	public void setPicListWithAdd(List<PicFileBean> picList, boolean addFlag) {
		this.showAddButton = addFlag;
		// With the add flag, a copy of the list gets an extra item with path "default", so the
		// caller's list is left as it is and the count includes the tile; e.g. 3 pictures give 4
		// cells, the last being the add tile.
		if (showAddButton) {
			List<PicFileBean> tempList = new ArrayList<PicFileBean>();
			if (picList != null && picList.size() > 0) {
				tempList.addAll(picList);
			}
			PicFileBean pic = new PicFileBean();
			pic.setPath("default");
			tempList.add(pic);
			this.picList = tempList;
		} else {
			this.picList = picList;
		}
		notifyDataSetChanged();
	}
	
	// 单独更新项
		public void refreshItemState(final ChatInfoGridView view,final String path) {
			if (TextUtils.isEmpty(path) || picList == null || picList.size() <= 0
					|| view == null) {
				return;
			}

			int index_start = view.getFirstVisiblePosition();
			int index_end = view.getLastVisiblePosition();

	

			// Only on-screen positions are scanned for the picture with this path.
			for (int i = index_start; i <= index_end; i++) {
				if (picList.get(i).getPath().equals(path)) {
					// Child indices start at the first visible position, e.g. first visible 6 and
					// a match at 8 give child 2.
					View item = view.getChildAt(i - index_start);
					if(item.getTag()==null)
						return;
					PicViewHolder holder = (PicViewHolder) (item.getTag());
					String imageUrl = (String) holder.image.getTag();
					if (imageUrl != null) {
						// The image tag must still equal the path; otherwise the cell now shows
						// another picture and is left alone.
						if (imageUrl.equals(path)) {
							holder.resendIcon.setVisibility(View.GONE);
							// Same state mapping as getView: 0 and 3 get a grey multiply tint, 1
							// no filter, and 2 greyscale with the resend icon shown.
							switch (picList.get(i).getState()) {
							case 0:
							case 3:
					            holder.image.setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY);//设置滤镜效果
							
								break;

							case 1:
								holder.image.clearColorFilter();
								break;

							case 2:
								holder.image.clearColorFilter();
								ColorMatrix matrixFilter = new ColorMatrix();
					            matrixFilter.setSaturation(0);//设置饱和度
					            ColorMatrixColorFilter imageFilter = new ColorMatrixColorFilter(matrixFilter);  
					            holder.image.setColorFilter(imageFilter);//设置滤镜效果
								holder.resendIcon.setVisibility(View.VISIBLE);
								
								break;
							default:

								break;
							}
							
							return;
						}
					}
					break;
				} else {
					// Reaching the last visible position without a match triggers a full redraw.
					if (i == index_end) {
						notifyDataSetChanged();
					}
				}

			}

		}

	public void setOnPicClickListener(OnPicSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
	}

	@Override
	public PicFileBean getItem(int position) {
		return picList == null || picList.size() <= 0 ? null : picList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PicFileBean pic = picList.get(position);
		PicViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_imgadapter, null);

			holder = new PicViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_imgadapter_iv);
			holder.resendIcon = (ImageView) convertView.findViewById(R.id.item_imgadapter_resent);
			// Cells are sized to an imageSize square once, at inflation; recycled cells keep that
			// size.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = imageSize;
			params.height = imageSize;
			holder.image.setLayoutParams(params);
			holder.image.setMaxWidth(imageSize);
			holder.image.setMaxHeight(imageSize);
			convertView.setTag(holder);
		} else {
			holder = (PicViewHolder) convertView.getTag();
		}

		// Positions from 9 on keep their cell but hide the image, which caps the display at nine
		// pictures; the add tile is hidden too if it falls at 9 or later.
		if (position >= 9) {
			// 最多显示9张
			holder.image.setVisibility(View.INVISIBLE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			String tag = "";
			if (mode == TYPE_URL) {
				tag = pic.getUrl();
			} else if (mode == TYPE_PATH) {
				tag = pic.getPath();
				if (showAddButton && position == getCount() - 1) {
					imageLoader.displayImage("drawable://" + R.drawable.tab_menu_plus,
							holder.image, defaultOptions);
					holder.resendIcon.setVisibility(View.GONE);
		            holder.image.clearColorFilter();
				} else {
					imageLoader.displayImage("file://" + new File(tag).getAbsolutePath(),
							holder.image, displayOptions);
					
					holder.resendIcon.setVisibility(View.GONE);
					// State 0 and 3 dim the image with a grey multiply, 1 shows it plain, and 2
					// shows it desaturated with the resend icon.
					switch (pic.getState()) {
					case 0:
					case 3:
						  holder.image.setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY);//设置滤镜效果
			            
						break;

					case 1:
						holder.image.clearColorFilter();
						break;

					case 2:
						holder.image.clearColorFilter();
						ColorMatrix matrixFilter = new ColorMatrix();
			            matrixFilter.setSaturation(0);//设置饱和度
			            ColorMatrixColorFilter imageFilter = new ColorMatrixColorFilter(matrixFilter);  
			            holder.image.setColorFilter(imageFilter);//设置滤镜效果
			           
						holder.resendIcon.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					
					

				}

			}
			// The tag records what the cell now shows; refreshItemState compares it with the path
			// to tell whether the cell was recycled.
			holder.image.setTag(tag);

			// 绑定重发按钮
			bindResendClick(holder, pic, position);

		}
		return convertView;
	}

	

	/**
	 * The click listener is re-set on each bind so it captures the current picture and position,
	 * not those of an earlier use of the recycled cell.
	 */
	private void bindResendClick(final PicViewHolder holder, final PicFileBean pic,
			final int position) {
		holder.resendIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing. Otherwise the cell switches to the
				// pending look and state 3 before the callback, so later redraws keep it grey
				// until the state changes.
				if (listener != null) {
					holder.resendIcon.setVisibility(View.GONE);
					holder.image.clearColorFilter();
					holder.image.setColorFilter(Color.GRAY,PorterDuff.Mode.MULTIPLY);//设置滤镜效果
					pic.setState(3);
					listener.onPicSelected(pic, position);
				}
			}
		});

	}

	public static class PicViewHolder {
		public ImageView image;
		public ImageView resendIcon;
	}
}
