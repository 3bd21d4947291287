/*
 * Backs a grid of attached files given as path strings. getFinalArr copies the caller's list and
 * may append a "default" sentinel that renders as an upload button, and getView binds each entry
 * to a reused Holder. Each real entry shows its file name when the path exists on disk, a delete
 * icon that reports the tapped position to FileListener, and an icon that showImageView picks from
 * the extension. The caller's list is never modified; resetGv rebuilds the copy and refreshes the
 * grid, and getList returns that copy with the sentinel included.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import java.util.ArrayList;

public class CompaignFileAdapter extends BaseAdapter{
	
	
	/**
	 * Caches the three child views, looked up once per inflated row, so recycled rows skip
	 * findViewById; it is stored as the row's tag.
	 */
	public static class Holder{
		public ImageView iv;
		public ImageView ivDel;
		public TextView tvName;
	}
	
	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
	public ArrayList<String> paths;
	int columnNum;
	/**
	 * When true (the default), getView hides the image at any position of 30 or higher; only the
	 * seven-argument constructor can set it to false.
	 */
	boolean isMaxSize = true;
	int columnWidth;
	
	private Context context;
	
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);
	
	/**
	 * Receives the adapter position of the tapped delete icon; the adapter removes nothing itself,
	 * so the listener has to change the list and can pass the new one to resetGv.
	 */
	public interface FileListener{
		void deleteFile(int position);
	}
	
	
	FileListener fileListener;
	
	public CompaignFileAdapter(Context context,ArrayList<String> mArr,int columnNum,int columnWidth,boolean isAdddefault,FileListener fileListener){
		if(paths!=null && paths.size()>0){
			paths.clear();
		}
		// paths always receives a new list, so later changes to mArr do not show in the grid.
		paths = getFinalArr(mArr,isAdddefault);
		this.context=context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		
		this.fileListener = fileListener;
		
		initImageLoader(context);
	}
	
	public CompaignFileAdapter(Context context,ArrayList<String> mArr,int columnNum,int columnWidth,boolean isAdddefault,boolean isMaxSize,FileListener fileListener){
		if(paths!=null && paths.size()>0){
			paths.clear();
		}
		paths = getFinalArr(mArr,isAdddefault);
		this.context=context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.isMaxSize = isMaxSize;
		
		this.fileListener = fileListener;
		
		initImageLoader(context);
	}
	

	/**
	 * Appends the upload sentinel and keeps isMaxSize at true.
	 */
	public CompaignFileAdapter(Context context,ArrayList<String> mArr,int columnNum,int columnWidth,FileListener fileListener){
		this(context,mArr,columnNum,columnWidth,true,fileListener);
	}
	private void initImageLoader(Context context) {
		NTOImageLoader   = ImageLoader.getInstance();
		NTOOptions  = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pictures_no)
		.showImageForEmptyUri(R.drawable.pictures_no).showImageOnFail(R.drawable.pictures_no)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(100)).build();
	}
	
	public void resetGv(ArrayList<String> arr) {
		resetGv(arr, true);
	}
	
	/**
	 * @param isAdddefault 默认为上传按钮
	 */
	public void resetGv(ArrayList<String> arr,boolean isAdddefault) {
		if(paths!=null && paths.size()>0){
			paths.clear();
		}
		// The old list is cleared before it is replaced, so a list obtained earlier from getList
		// becomes empty rather than holding stale entries.
		paths = getFinalArr(arr,isAdddefault);
		notifyDataSetChanged();	
	}

	/**
	 * Copies arr and appends "default" only when isAddDefault is set and arr has fewer than 30
	 * entries; a null or empty arr yields just the sentinel, or an empty list. Example: 29 paths
	 * give 30 entries with the sentinel at index 29, while 30 paths give exactly 30 entries and no
	 * upload button.
	 */
	private ArrayList<String> getFinalArr(ArrayList<String> arr,boolean isAddDefault){
		ArrayList<String> retrunArr = new ArrayList<String>();
		if(arr!=null && arr.size()>0){
			for(int i=0;i<arr.size();i++){
				retrunArr.add(arr.get(i));
			}
		}
		if((arr==null || arr.size()<30) && isAddDefault){
			retrunArr.add("default");//最后一个显示添加按钮
		}
		
		DebugUtils.error("arr:size:"+retrunArr.size());
		return retrunArr;
	}
	public ArrayList<String> getList(){
		return paths;
	}
	@Override
	public int getCount() {
		return (null == paths) ? 0 : paths.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder;
		final String path = paths.get(position);
		DebugUtils.error("arrposition:"+position);

		// Sizing happens only when a row is inflated; recycled rows keep the columnWidth square
		// they got then.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_imgadapter,null);

			holder = new Holder();
			holder.iv = (ImageView) v.findViewById(R.id.item_imgadapter_iv);
			
			holder.ivDel = (ImageView) v.findViewById(R.id.ivDel);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			ViewGroup.LayoutParams lp= holder.iv.getLayoutParams();
			lp.width = columnWidth;
			lp.height = columnWidth;
			holder.iv.setLayoutParams(lp);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.tvName.setVisibility(View.VISIBLE);

		File file=new File(path);
		if(file.exists()){
			holder.tvName.setText(file.getName());
		}else{
			holder.tvName.setText("");
		}
		
		// Position 30 is reached only with more than 30 real paths, because the sentinel stops at
		// 30. For example, 31 paths leave index 30 invisible but still taking space, while 0 to 29
		// display.
		if(position >= 30 && isMaxSize){
			holder.iv.setVisibility(View.INVISIBLE);
		}else{
			holder.iv.setVisibility(View.VISIBLE);
			if(path.equals("default")){
				DebugUtils.error("arr3:size"+path);
				// The upload image is set directly and then again through the image loader with
				// ImageUtil's options for that drawable.
				holder.iv.setImageResource(R.drawable.upload_file_default);
				NTOImageLoader.displayImage("drawable://" + R.drawable.upload_file_default, holder.iv, ImageUtil.getImageRes(R.drawable.upload_file_default));
				
				holder.ivDel.setVisibility(View.GONE);
			}else {
				DebugUtils.error("arr4:size"+path);
				holder.ivDel.setVisibility(View.VISIBLE);
				
				File fStorage = new File(path);
				
				showImageView(path, holder);
				
			}
		}
		

		
		// The listener is set on every bind, not just on inflate, so a recycled view reports its
		// current position.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fileListener!=null){
					fileListener.deleteFile(position);
				}
			}
		});
		holder.iv.setTag(path);
		return v;
	}
	
	
	
	private void showImageView(String path,Holder holder){
		String type = path.substring(path.lastIndexOf(".")+1);
		String [] arrayImage = context.getResources().getStringArray(R.array.fileEndingImage);
		String [] arrayZip   = context.getResources().getStringArray(R.array.fileEndingZip);
		String [] arrayPckage= context.getResources().getStringArray(R.array.fileEndingPackage);
		String [] arrayAudio = context.getResources().getStringArray(R.array.fileEndingAudio);
		String [] arrayVideo = context.getResources().getStringArray(R.array.fileEndingVideo);
		String [] arrayText = context.getResources().getStringArray(R.array.fileEndingText);
		String [] arrayPdf  = context.getResources().getStringArray(R.array.fileEndingPdf);
		String [] arrayWord = context.getResources().getStringArray(R.array.fileEndingWord);
		String [] arrayExcel= context.getResources().getStringArray(R.array.fileEndingExcel);
		String [] arrayPowerpoint = context.getResources().getStringArray(R.array.fileEndingPPT);
		String [] arrayWebText    = context.getResources().getStringArray(R.array.fileEndingWebText);
		
		boolean flagImage = OpenFiles.checkEndsWithInStringArray(type, arrayImage);
		boolean flagPackage = OpenFiles.checkEndsWithInStringArray(type, arrayPckage);
		boolean flagZip    = OpenFiles.checkEndsWithInStringArray(type, arrayZip);
		boolean flagAudio  = OpenFiles.checkEndsWithInStringArray(type, arrayAudio);
		boolean flagVideo  = OpenFiles.checkEndsWithInStringArray(type, arrayVideo);
		boolean flagText   = OpenFiles.checkEndsWithInStringArray(type, arrayText);
		boolean flagPdf    = OpenFiles.checkEndsWithInStringArray(type, arrayPdf);
		boolean flagWord   = OpenFiles.checkEndsWithInStringArray(type, arrayWord);
		boolean flagExcel  = OpenFiles.checkEndsWithInStringArray(type, arrayExcel);
		boolean flagWebText= OpenFiles.checkEndsWithInStringArray(type, arrayWebText);
		boolean flagPowerpoint = OpenFiles.checkEndsWithInStringArray(type, arrayPowerpoint);
		if(flagImage){//图片格式
			ImageLoader.getInstance().displayImage("file://"+path, holder.iv, ImageUtil.getImageOption());
		}else if(flagPackage || flagZip){
			holder.iv.setImageResource(R.drawable.file03);
		}else if(flagAudio){
			holder.iv.setImageResource(R.drawable.file05);
		}else if(flagVideo){
			holder.iv.setImageResource(R.drawable.file04);
		}else if(flagWebText || flagText || flagPdf || flagWord || flagExcel || flagPowerpoint){
			holder.iv.setImageResource(R.drawable.file02);
		}else{
			// Reached by content URIs that match no list. Gallery image URIs go to the loader
			// unchanged, gallery video URIs get the video icon, and anything else gets the package
			// icon.
			if(path.startsWith("content://media/external/images/media/")){//系统图片
				ImageLoader.getInstance().displayImage(path, holder.iv, ImageUtil.getImageOption());
			}else if(path.startsWith("content://media/external/video/media/")){//手机系统视频（在手机相册文件夹中的视频）
				holder.iv.setImageResource(R.drawable.file04);
			}else{
				holder.iv.setImageResource(R.drawable.file03);
			}
		}
	}
}
