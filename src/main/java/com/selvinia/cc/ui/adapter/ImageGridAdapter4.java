/*
 * Shows a grid of file tiles built from a list of paths or content URIs, optionally ending with a
 * "default" placeholder tile. buildPaths copies the caller's list and decides whether to append
 * the placeholder; the constructors and setPaths store that copy, and setPaths then refreshes the
 * grid. getView sizes each new tile to itemSize and picks one of three looks: invisible once the
 * position reaches SelectedPhotos.maxCount while showAddItem is set, the placeholder drawable for
 * "default", or the file's name, size in megabytes and an icon chosen by bindFileIcon. Tapping a
 * tile's delete button reports its position to the OnItemDeleteListener.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.photo.album.SelectedPhotos;
import com.selvinia.cc.util.ArrayUtil;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ImageGridAdapter4 extends BaseAdapter {

	/**
	 * The same list object getPaths returns; it may end with the "default" placeholder entry.
	 */
	public ArrayList<String> paths;
	private Context context;
	
	int maxCount;
	int itemSize;
	
	/**
	 * When true, rows at or past SelectedPhotos.maxCount are drawn invisible.
	 */
	boolean showAddItem = true;
	
	public interface OnItemDeleteListener{
		void onItemDelete(int position);
	}
	OnItemDeleteListener deleteListener;
	
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Options used only for the placeholder tile's drawable.
	 */
	DisplayImageOptions defaultOptions = ImageUtil.buildOptions(R.drawable.upload_file_default);
	
	
	
	/**
	 * Leaves showAddItem at its initial true.
	 */
	public ImageGridAdapter4(Context context, ArrayList<String> paths,int maxCount,int itemSize, boolean addDefault, OnItemDeleteListener deleteListener) {
		if(this.paths != null && this.paths.size() > 0)
		{
			this.paths.clear();
		}
		this.paths = buildPaths(paths, addDefault);
		this.context = context;
		this.maxCount = maxCount;
		this.itemSize = itemSize;
		this.deleteListener = deleteListener;
		
		initImageLoader(context);
	}

	public ImageGridAdapter4(Context context, ArrayList<String> paths,
			int maxCount, int itemSize, boolean addDefault,boolean showAddItem, OnItemDeleteListener deleteListener2) {
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		this.paths = buildPaths(paths, addDefault);
		this.context = context;
		this.maxCount = maxCount;
		this.itemSize = itemSize;
		this.showAddItem = showAddItem;
		this.deleteListener = deleteListener2;

		initImageLoader(context);
	}

	/**
	 * Always asks for the placeholder to be appended.
	 */
	public ImageGridAdapter4(Context context, ArrayList<String> paths,int maxCount,int itemSize, OnItemDeleteListener deleteListener) {
		this(context, paths,maxCount,itemSize, true, deleteListener);
	}
	
	/**
	 * The options cache in memory and on disk, honour EXIF orientation and decode as RGB_565,
	 * which takes two bytes per pixel instead of four.
	 */
	private void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100)).build();
	}

	public void setPaths(ArrayList<String> paths) {
		setPaths(paths, true);
	}

	/**
	 * The copy is built before the old list is cleared, so passing back the list from getPaths
	 * still works; clearing first would leave nothing to copy.
	 */
	public void setPaths(ArrayList<String> paths, boolean addDefault) {
		ArrayList<String> built = buildPaths(paths, addDefault);
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		this.paths = built;
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the paths into a new list and appends "default" only when addDefault is set and there
	 * are fewer than 9 paths: 3 paths give 4 entries, 9 give 9, and null gives just the
	 * placeholder.
	 */
	private ArrayList<String> buildPaths(ArrayList<String> paths, boolean addDefault)
	{
		ArrayList<String> pths=new ArrayList<String>();
		if (paths != null && paths.size()>0) {
			for (int i=0;i<paths.size();i++) {
				pths.add(paths.get(i));
			}
		}
		if ((paths == null || paths.size()<9)&&addDefault) {
			pths.add("default");
		}
		return pths;
	}

	public ArrayList<String> getPaths() {
		return paths;
	}

	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return arg0;
	}
	
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String path = paths.get(position);
		ImageGridViewHolder holder = null;
		if(convertView == null)
		{
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new ImageGridViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.item_imgadapter_iv);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDel);
			holder.fileDesc = (RelativeLayout) convertView.findViewById(R.id.rl_file_desc);
			holder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			holder.fileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
			// Sizing happens only at inflation; recycled views keep their itemSize by itemSize
			// square.
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.image.setLayoutParams(params);
			holder.image.setMaxWidth(itemSize);
			holder.image.setMaxHeight(itemSize);
			
			convertView.setTag(holder);
		}else{
			holder = (ImageGridViewHolder)convertView.getTag();
		}
		holder.image.setTag(path);	
		// Reset on every bind because a recycled view may have been made invisible by the first
		// branch below.
		holder.image.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the tile's space in the grid, unlike GONE.
		if (position>=SelectedPhotos.maxCount&&showAddItem) {
			holder.image.setVisibility(View.INVISIBLE);
			holder.fileDesc.setVisibility(View.GONE);
		} else if (path.equals("default")) {
			imageLoader.displayImage("drawable://" + R.drawable.upload_file_default, holder.image,defaultOptions);
			holder.deleteButton.setVisibility(View.GONE);
			holder.fileDesc.setVisibility(View.GONE);
		} else {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.fileDesc.setVisibility(View.VISIBLE);
			File file = new File(path);
			if(file != null && file.exists())
			{
				holder.fileName.setText(file.getName());
				holder.fileName.setSelected(false);
				holder.fileName.setMarqueeRepeatLimit(1);
				// Sizes use 1,000,000 bytes per megabyte and two decimals, so 2,345,678 bytes
				// shows as 2.35M.
				double size = file.length() / 1E06;
				DecimalFormat df = new DecimalFormat("0.00");
				String sizeStr = df.format(size) + "M";
				holder.fileSize.setText(sizeStr);
			}else{
				holder.fileName.setText("");
				holder.fileSize.setText("");
			}			
			// Content URIs pass through as they are; other paths are made absolute before the icon
			// is chosen.
			bindFileIcon(path.startsWith("content://") ? path : new File(path).getAbsolutePath(), holder);
		}
		// A new listener is set on each bind so the captured position matches the row now shown;
		// with no delete listener a tap does nothing.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deleteListener != null)
					deleteListener.onItemDelete(position);
			}
		});
		return convertView;
	}
	
	private void bindFileIcon(String path,ImageGridViewHolder holder)
	{
		// With no dot lastIndexOf gives -1, so the whole path is taken as the extension.
		String temp = path.substring(path.lastIndexOf(".")+1);
		if(ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingImage)))
		{
			 ImageLoader.getInstance().displayImage(("file://" + path),
					 holder.image, ImageUtil.buildDefaultOptions());
		}
		else if(ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingPackage)))
		{
			holder.image.setImageResource(R.drawable.file03);
		}
		else if(ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingAudio)))
		{
			holder.image.setImageResource(R.drawable.file05);
		}
		else if(ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingVideo)))
		{
			holder.image.setImageResource(R.drawable.file04);
		}
		else if(ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingWebText))
				|| ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingText))
				|| ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingPdf))
				|| ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingWord))
				|| ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingExcel))
				|| ArrayUtil.contains(temp, context.getResources().getStringArray(R.array.fileEndingPPT)))
		{
			holder.image.setImageResource(R.drawable.file02);
		}else{
			if(path.startsWith("content://media/external/images/media/")){
				ImageLoader.getInstance().displayImage(path,
						 holder.image, ImageUtil.buildDefaultOptions());
			}else  if(path.startsWith("content://media/external/video/media/")){
				holder.image.setImageResource(R.drawable.file04);
			}else{
				holder.image.setImageResource(R.drawable.file03);
			}
		}
	}
	/**
	 * Views found once at inflation and kept as the row view's tag.
	 */
	public static class ImageGridViewHolder {
        public ImageView image,deleteButton;
        public TextView unusedLabel, fileName, fileSize;
        public RelativeLayout fileDesc;
	}
}
