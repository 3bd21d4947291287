/*
 * Backs a grid of picked local files or content URIs, each cell showing a square thumbnail or type
 * icon, the file name, its size in megabytes and a delete button. The constructors and resetGv
 * copy the caller's paths into a new list and, when asked, append a "default" placeholder that
 * renders the add-file image. getView sizes each cell to columnWidth and, while isMaxSize is on,
 * hides cells from index 30 onward. A delete tap reports its position to FileListener; the adapter
 * does not remove the item itself, so the listener is expected to change the paths and call
 * resetGv.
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
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 本地图片相关适配器
 * 
 */
public class FilePicAdapter extends BaseAdapter{

	private Context context;
	int columnNum;
	/**
	 * Pixel size used for both the width and height of each thumbnail.
	 */
	int columnWidth;
	
	/**
	 * May end with the "default" placeholder; getList hands out this same list object.
	 */
	public ArrayList<String> paths;
	/**
	 * True by default: positions 30 and above are made invisible.
	 */
	boolean isMaxSize = true;
	FileListener fileListener;
	public FilePicAdapter(Context context,ArrayList<String> paths,int columnNum,int columnWidth,boolean isAddDefault,FileListener fileListener){
		if(this.paths!=null&&this.paths.size()>0)
			this.paths.clear();
		// getFinalArr copies the entries, so later changes to this.paths do not alter the caller's
		// list.
		this.paths = getFinalArr(paths, isAddDefault);
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.fileListener = fileListener;
		initImageLoader(context);
	}
	
	/**
	 * Same as the first constructor, but lets the caller turn off the 30-cell limit.
	 */
	public FilePicAdapter(Context context,ArrayList<String> paths,int columnNum,int columnWidth,boolean isAddDefault,boolean isMaxSize,FileListener fileListener){
		if(this.paths!=null&&this.paths.size()>0)
			this.paths.clear();
		this.paths = getFinalArr(paths, isAddDefault);
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.isMaxSize = isMaxSize;
		this.fileListener = fileListener;
		initImageLoader(context);
	}
	
	public FilePicAdapter(Context context,ArrayList<String> paths,int columnNum,int columnWidth,FileListener fileListener){
		// Defaults to appending the add placeholder.
		this(context,paths,columnNum,columnWidth,true,fileListener);
	}
	
	private void initImageLoader(Context context) {
		NTOImageLoader=ImageLoader.getInstance();
		// Images are cached in memory and on disk, decoded at a reduced sample size in RGB_565,
		// cleared before each load so a recycled cell shows no stale picture, and faded in over
		// 100 ms.
		NTOOptions=new  DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * Options for drawing the add-file placeholder cell.
	 */
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);
    ImageLoader NTOImageLoader;
    DisplayImageOptions NTOOptions;
	
	
	public void resetGv(ArrayList<String> paths){
		resetGv(paths, true);
	}
	
	/**
	 * The new list is built before the old one is cleared, so passing getList() back in still
	 * works; clearing first would empty the input. Clearing also empties any list a caller
	 * obtained earlier from getList.
	 */
	public void resetGv(ArrayList<String> paths,boolean isAddDefault){
		ArrayList<String> finalArr = getFinalArr(paths, isAddDefault);
		if(this.paths!=null&&this.paths.size()>0)
			this.paths.clear();
		this.paths = finalArr;
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the paths and adds the placeholder only below 30 entries: 29 paths give 30 items
	 * ending in "default", 30 paths give 30 items with none, and null gives just ["default"].
	 */
	private ArrayList<String> getFinalArr(ArrayList<String> localList,boolean isAddDefault){
		ArrayList<String> finalList = new ArrayList<String>();
		if(localList!=null&&localList.size()>0){
			for(int i=0;i<localList.size();i++){
				finalList.add(localList.get(i));
			}
		}
		// 不足30项时追加“添加”占位项
		if((localList==null||localList.size()<30)&&isAddDefault)
			finalList.add("default");
		return finalList;
	}
	
	public ArrayList<String> getList(){
		return paths;
	}
	
	@Override
	public int getCount() {
		return paths==null?0:paths.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers read entries through getList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String path = paths.get(position);
		Holder holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			holder.rlFileDesc = (RelativeLayout) convertView.findViewById(R.id.rl_file_desc);
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
			// The square size is applied only when a cell is first inflated, so recycled cells
			// keep the width they were created with.
			ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
			params.width = columnWidth;
			params.height = columnWidth;
			holder.iv.setLayoutParams(params);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			convertView.setTag(holder);
		}
		else {
			holder = (FilePicAdapter.Holder) convertView.getTag();
		}
		// Tags the ImageView with the path it is showing for this bind.
		holder.iv.setTag(path);
		// With the limit on, 35 entries show positions 0–29 and leave positions 30–34 invisible
		// but still taking space.
		if(position<30||!isMaxSize){
			holder.iv.setVisibility(View.VISIBLE);
			// The placeholder is recognised by the exact string "default".
			if(path.equals("default")) {
				NTOImageLoader.displayImage("drawable://" + R.drawable.upload_file_default, holder.iv,defaultOptions);
				holder.ivDel.setVisibility(View.GONE);
				holder.rlFileDesc.setVisibility(View.GONE);
			}
			else {
				holder.ivDel.setVisibility(View.VISIBLE);
				holder.rlFileDesc.setVisibility(View.VISIBLE);
				File file = new File(path);
				if(file.exists()){
					holder.tvFileName.setText(file.getName());
					holder.tvFileName.setSelected(false);
					holder.tvFileName.setMarqueeRepeatLimit(1);
					// Uses decimal megabytes: 2,500,000 bytes shows as "2.50M".
					double size = file.length()/1000000.0;
					DecimalFormat df = new DecimalFormat("0.00");
					String sizeStr = df.format(size);
					sizeStr += "M";
					holder.tvFileSize.setText(sizeStr);
				}
				else{
					holder.tvFileName.setText("");
					holder.tvFileSize.setText("");
				}
				// Content URIs are passed unchanged; plain paths are made absolute before the
				// extension is checked.
				showImageView(path.startsWith("content://") ? path : new File(path).getAbsolutePath(), holder);
			}
		}
		else {
			holder.iv.setVisibility(View.INVISIBLE);
			holder.rlFileDesc.setVisibility(View.GONE);
		}
		// A fresh listener is bound on every getView, capturing this bind's position so a recycled
		// cell reports its current index.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fileListener!=null)
					fileListener.deleteFile(position);
			}
		});
		return convertView;
	}
	
	private void showImageView(String path, Holder holder){
		DebugUtils.error("path:"+path);
		// With no dot, lastIndexOf gives -1 and end becomes the whole path, as for a media URI
		// ending in a numeric id. Such a path reaches the content-URI checks in the last branch
		// unless the whole string matches an extension list.
		String end = path.substring(path.lastIndexOf(".")+1);
		if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingImage))){
			ImageLoader.getInstance().displayImage("file://"+path, holder.iv, ImageUtil.getImageOption());
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingPackage)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingZip))){
			holder.iv.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingAudio))){
			holder.iv.setImageResource(R.drawable.file05);
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingVideo))){
			holder.iv.setImageResource(R.drawable.file04);
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingText)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingPdf)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingWord)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingExcel)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingPPT))){
			holder.iv.setImageResource(R.drawable.file02);
		}else{
			// Extensionless media URIs are told apart by prefix: image URIs are loaded as
			// thumbnails, video URIs get the video icon, and anything else gets the generic icon.
			if(path.startsWith("content://media/external/images/media/")){
				ImageLoader.getInstance().displayImage(path, holder.iv, ImageUtil.getImageOption());
			}else if(path.startsWith("content://media/external/video/media/")){
				holder.iv.setImageResource(R.drawable.file04);
			}else{
				holder.iv.setImageResource(R.drawable.file03);
			}
		}
	}

	public static class Holder{
		public ImageView 	iv,ivDel;
		public RelativeLayout rlFileDesc;
		public TextView 	tvName;
		public TextView tvFileName;
		public TextView tvFileSize;
	}

	/**
	 * The index is the position in getList(); it matches the file's place in the list because the
	 * placeholder, when present, comes last.
	 */
	public interface FileListener{
		void deleteFile(int index);
	}
	
	

}
