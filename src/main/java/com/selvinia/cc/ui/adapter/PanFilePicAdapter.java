/*
 * Backs a grid of picked files, one square cell per MediaData plus an optional trailing
 * placeholder cell. The constructors and resetGv pass the incoming paths through getFinalArr,
 * which copies them and may append an entry whose path is "default". getView shows that entry as
 * an upload placeholder. A real entry shows its name, its size in megabytes and a type icon chosen
 * by showImageView. The delete button on each real cell reports the cell's position to the
 * FileListener; the list itself is not changed here.
 */
package com.selvinia.cc.ui.adapter;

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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class PanFilePicAdapter extends BaseAdapter {

	// 图片Item宽度
	int columnWidth;
	// 单排显示张数
	int columnNum;
	public interface FileListener {
		public void deleteFile(int position);
	}
	FilePicAdapter.FileListener fileListener;
	// 图片地址列表
	public ArrayList<MediaData> paths;
	private Context context;

	ImageLoader imageLoader; // Imageloader
	DisplayImageOptions options;
	/**
	 * When true, getView hides cells at or beyond PhotoSelector.MAX_SELECTED_100; only the
	 * seven-argument constructor changes it.
	 */
	boolean isMaxSize = true;
	/**
	 * Display options for the placeholder cell's upload drawable.
	 */
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);

	/**
	 * The incoming paths are copied by getFinalArr, so later edits to the caller's list are not
	 * seen until resetGv is called.
	 */
	public PanFilePicAdapter(Context c, ArrayList<MediaData> paths, int columnNum,
			int columnWidth, boolean isNeedDefault, FilePicAdapter.FileListener pDeletePic) {
		if ((this.paths != null) && (this.paths.size() > 0)) {
			this.paths.clear();
		}
		this.paths = getFinalArr(paths, isNeedDefault);
		this.context = c;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		fileListener=pDeletePic;
		initImageLoader(c);
	}

	/**
	 * Shorthand for the first constructor that always asks for the placeholder cell.
	 */
	public PanFilePicAdapter(Context c, ArrayList<MediaData> paths, int columnNum,
			int columnWidth, FilePicAdapter.FileListener pDeletePic) {
		this(c, paths, columnNum, columnWidth, true, pDeletePic);

	}

	/**
	 * Same as the first constructor, except it also sets isMaxSize from pShowNine.
	 */
	public PanFilePicAdapter(Context c, ArrayList<MediaData> paths, int columnNum,
			int columnWidth, boolean isNeedDefault, boolean pShowNine,
			FilePicAdapter.FileListener pDeletePic) {

		if ((this.paths != null) && (this.paths.size() > 0)) {
			this.paths.clear();
		}
		this.paths = getFinalArr(paths, isNeedDefault);
		this.context = c;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.isMaxSize = pShowNine;
		this.fileListener=pDeletePic;
		initImageLoader(c);
	}

	private void initImageLoader(Context c) {
		imageLoader = ImageLoader.getInstance();
		// Thumbnail options: caching in memory and on disk, EXIF orientation applied, integer
		// sample-size downscaling, and RGB_565 bitmaps to use less memory. The view is reset
		// before each load so a recycled cell shows no stale picture, then the image fades in over
		// 100 ms.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100))// 设置渐显的显示时间
				.build();
	}
	/**
	 * Builds a fresh list that holds the given items in order. When isNeedDefault is set and fewer
	 * than 9 items came in, it appends one placeholder whose path is "default". For example, 3
	 * items give 4 entries, 9 items give 9, and null gives the placeholder alone, or an empty list
	 * without isNeedDefault.
	 */
	private ArrayList<MediaData> getFinalArr(ArrayList<MediaData> pPaths,
			boolean isNeedDefault) {
		ArrayList<MediaData> tempList = new ArrayList<MediaData>();
		if (pPaths != null && pPaths.size() > 0) {
			for (int i = 0; i < pPaths.size(); i++) {
				tempList.add(pPaths.get(i));
			}
		}
		if ((pPaths == null || pPaths.size() < 9)&&isNeedDefault) {
			MediaData md=new MediaData();
			md.setOriginalDataPath("default");
			tempList.add(md);
		}
		return tempList;
	}
	/**
	 * 刷新
	 */
	public void resetGv(ArrayList<MediaData> pPaths) {
		resetGv(pPaths,true);
	}
	/**
	 * Builds the new list before clearing the old one. Because the previous list is cleared in
	 * place, any list obtained earlier from getList is emptied as well.
	 */
	public void resetGv(ArrayList<MediaData> pPaths,boolean isNeedDefault) {
		ArrayList<MediaData> finalArr = getFinalArr(pPaths,isNeedDefault);
		if ((this.paths != null) && (this.paths.size() > 0)) {
			this.paths.clear();
		}
		this.paths = finalArr;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the live list, including any placeholder entry.
	 */
	public ArrayList<MediaData> getList() {
		return paths;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		// Item objects are not exposed here; entries are read through getList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FilePicAdapter.Holder holder;
		MediaData md=paths.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_imgadapter, null);
			holder = new FilePicAdapter.Holder();
			holder.iv = (ImageView) convertView
					.findViewById(R.id.item_imgadapter_iv);
			holder.ivDel = (ImageView) convertView
					.findViewById(R.id.ivDel);
			holder.rlFileDesc=(RelativeLayout) convertView
					.findViewById(R.id.rl_file_desc);
			holder.tvFileName=(TextView) convertView
					.findViewById(R.id.tv_file_name);
			holder.tvFileSize=(TextView) convertView
					.findViewById(R.id.tv_file_size);
			// The cell size is set only when the row view is first inflated; columnWidth is used
			// for both sides, which makes the cell square.
			ViewGroup.LayoutParams layoutParams = holder.iv.getLayoutParams();
			layoutParams.width = columnWidth;
			layoutParams.height = columnWidth;
			holder.iv.setLayoutParams(layoutParams);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);

			convertView.setTag(holder);
		} else {
			holder = (FilePicAdapter.Holder) convertView.getTag();
		}
		// Tags the image view with this cell's MediaData, replacing whatever a recycled view held.
		holder.iv.setTag(md);
		// Beyond the selection cap, and only while isMaxSize is on, the image and the description
		// are hidden instead of filled.
		if (position >= PhotoSelector.MAX_SELECTED_100 && isMaxSize) {
			holder.iv.setVisibility(View.INVISIBLE);
			holder.rlFileDesc.setVisibility(View.GONE);
		} else {
			holder.iv.setVisibility(View.VISIBLE);
			// The placeholder shows the upload drawable and hides the delete button and the
			// description, so it offers no delete action.
			if (md.getOriginalDataPath().equals("default")) {
				imageLoader.displayImage("drawable://"
						+ R.drawable.upload_file_default, holder.iv,defaultOptions);
				holder.ivDel.setVisibility(View.GONE);
				holder.rlFileDesc.setVisibility(View.GONE);
			} else {
				holder.ivDel.setVisibility(View.VISIBLE);
				holder.rlFileDesc.setVisibility(View.VISIBLE);
				// Name and size are shown only for paths that exist as local files. Other paths,
				// such as content URIs, get blank labels but still go to showImageView.
				File file= new File(md.getOriginalDataPath());
				if(file.exists()){
					holder.tvFileName.setText(file.getName());
					holder.tvFileName.setSelected(false);
					holder.tvFileName.setMarqueeRepeatLimit(1);
					//获取文件大小
					long filesize = file.length();
					// Size is in decimal megabytes with two places: 2,500,000 bytes gives "2.50M",
					// and 1,234 bytes gives "0.00M".
					double doubleSize = filesize / 1000000.0;
					DecimalFormat df = new DecimalFormat("0.00");
					String fileSize = df.format(doubleSize) + "M";
					holder.tvFileSize.setText(fileSize);
				}else{
					holder.tvFileName.setText("");
					holder.tvFileSize.setText("");
				}
				showImageView(md.getOriginalDataPath(),holder);//加载图片
			}
		}
		// A new listener is bound on every call, so a recycled cell reports its current position
		// and not the one it was built for.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fileListener != null)
					fileListener.deleteFile(position);
			}
		});
		return convertView;
	}

	public static class Holder {
		public RelativeLayout rlFileDesc;
		public TextView tvFileName;
		public TextView tvFileSize;
		public TextView tvName;

		public ImageView iv;
		public ImageView ivDel;
	}

	private void showImageView(String media,FilePicAdapter.Holder holder){
		String extMedia=media;
		//判断附件类型
		//根据类型加载图片
		extMedia=extMedia.substring(extMedia.lastIndexOf(".")+1);
		if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingImage))){//图片格式
			imageLoader.displayImage("file://"+media, holder.iv,ImageUtil.getImageOption());
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingPackage))){ //安装包文件
			holder.iv.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingZip))){ //压缩格式文件
			holder.iv.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingAudio))){//音频文件
			holder.iv.setImageResource(R.drawable.file05);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingVideo))){//视频文件
			holder.iv.setImageResource(R.drawable.file04);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingWebText))){//网页格式
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingText))){//文本格式
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingPdf))){//Pdf文件
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingWord))){//Word文件
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingExcel))){//EXcel文件
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingPPT))){//PPT文件
			holder.iv.setImageResource(R.drawable.file02);
		}else{//未知类型
			// When no extension matches, MediaStore image content URIs are still loaded as
			// pictures and video content URIs get file04; anything else gets file03.
			if(media.startsWith("content://media/external/images/media/")){
				imageLoader.displayImage(media, holder.iv, ImageUtil.getImageOption());
			}else if(media.startsWith("content://media/external/video/media/")){
				holder.iv.setImageResource(R.drawable.file04);
			}else
				holder.iv.setImageResource(R.drawable.file03);
		}
	}

}
