/*
 * Grid adapter for local images. It keeps its own copy of the given list and optionally appends a
 * placeholder entry whose path is "default", drawn as the pic_def drawable. Cells are square at
 * columnWidth, and when isMaxSize is set, cells at index PhotoSelector.MAX_SELECTED or beyond are
 * hidden. resetGv swaps in a new list and refreshes the grid.
 */
package com.selvinia.cc.ui.photo.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter{
	private ArrayList<MediaData> paths;
	private Context context;
	int columnNum;
	int columnWidth;
	
	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
	/**
	 * When true, positions from MAX_SELECTED onward are made invisible.
	 */
	boolean isMaxSize = true;
	
	public PhotoAdapter(Context context, ArrayList<MediaData> paths,int columnNum,int columnWidth,boolean isshow){
		if(this.paths != null && this.paths.size() > 0){
			this.paths.clear();
		}this.paths = getFinalArr(paths, isshow);
		
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		initImageLoader(context) ;
		
	}
	public PhotoAdapter(Context context, ArrayList<MediaData> paths,int columnNum,int columnWidth,boolean isshow,boolean isMaxSize){
		if(this.paths != null && this.paths.size() > 0){
			this.paths.clear();
		}this.paths = getFinalArr(paths, isshow);
		
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.isMaxSize  = isMaxSize;
		initImageLoader(context) ;
		
	}
	/**
	 * Shows the placeholder and keeps the default isMaxSize of true.
	 */
	public PhotoAdapter(Context context, ArrayList<MediaData> paths,int columnNum,int columnWidth){
		this(context, paths, columnNum, columnWidth,true);
	}
	/**
	 * 初始化图片展示options
	 **/
	private void initImageLoader(Context context) {
		NTOImageLoader = ImageLoader.getInstance();
		NTOOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new FadeInBitmapDisplayer(100))
				// 是否图片加载好后渐入的动画时间
				.build();
	}
	
	/**
	 * Always appends the placeholder.
	 */
	public void resetGv(ArrayList<MediaData> paths){
		resetGv(paths,true);
	}
	public void resetGv(ArrayList<MediaData> paths,boolean isshow){
		// The new copy is built before the old list is cleared, so passing in the list from
		// getList still copies its contents.
		ArrayList<MediaData> finalArr = getFinalArr(paths,isshow);
		if(this.paths != null && this.paths.size() > 0){
			this.paths.clear();
		}
		this.paths = finalArr;
		this.notifyDataSetChanged();
	}
	/**
	 * Returns a new list holding the same items, plus one placeholder when isshow is set. Example:
	 * 3 photos with isshow true give 4 entries, the last with path "default". A null or empty
	 * input gives only the placeholder, or an empty list.
	 */
	private ArrayList<MediaData>  getFinalArr(ArrayList<MediaData> paths, boolean isshow){
		ArrayList<MediaData> result = new ArrayList<MediaData>();
		if(paths != null && paths.size() > 0){
			for(int i = 0; i < paths.size(); i++){
				result.add(paths.get(i));
			}
		}
		if(isshow){
			MediaData media = new MediaData();
			media.setOriginalDataPath("default");
			result.add(media);
		}
		
		return result;
	}
	public ArrayList<MediaData> getList(){
		return paths;
	}
	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MediaData path = paths.get(position);
		Holder h = null;
		if (convertView == null) {
            // A new cell's image is fixed at columnWidth on both sides, which keeps every cell
            // square.
            h = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
            h.iv = (ImageView)convertView.findViewById(R.id.item_imgadapter_iv);
            ViewGroup.LayoutParams params = h.iv.getLayoutParams();
            params.width = columnWidth;
            params.height = columnWidth;
            h.iv.setLayoutParams(params);
            h.iv.setMaxWidth(columnWidth);
            h.iv.setMaxHeight(columnWidth);
            convertView.setTag(h);
        } else
        	h = (Holder) convertView.getTag();
		// The view's tag holds the bound MediaData.
		h.iv.setTag(path);
		try {
			// When the list already holds MAX_SELECTED photos, the placeholder falls at index
			// MAX_SELECTED and is hidden. INVISIBLE keeps its space in the grid.
			if(position >= PhotoSelector.MAX_SELECTED && isMaxSize){
				h.iv.setVisibility(View.INVISIBLE);
			}else{
				h.iv.setVisibility(View.VISIBLE);
				// The placeholder uses defaultOptions. Real entries load through a file URI built
				// from the absolute path.
				if(path.getOriginalDataPath().equals("default")){
					   NTOImageLoader.displayImage("drawable://" + R.drawable.pic_def, h.iv,defaultOptions);
				}else{
						NTOImageLoader.displayImage("file://" + new File(path.getOriginalDataPath()).getAbsolutePath(), h.iv, NTOOptions);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	/**
	 * This field initializer runs before any constructor body.
	 */
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);
	public static class Holder{
		public ImageView iv;
	}
}
