/*
 * Shows files picked for an announcement in a grid, each as a thumbnail with its file name and
 * size, optionally followed by an "add" placeholder tile. Every constructor and resetGv goes
 * through getFinalArr, which copies the input and appends a MediaData whose original path is
 * "default" when adding is enabled and fewer than 30 items were given. getView draws that
 * placeholder with the upload drawable and hides cells at index 30 or beyond while isMaxSize is
 * set. For real files it reads the name and size from disk, then picks an image load or a
 * file-type icon in showImageView. The FileListener interface declared here receives delete taps
 * by position and is also the listener type of BannounceAttachFileSubmitAdapter.
 */
package com.selvinia.cc.ui.notice.bannounce;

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
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class BannounceFilePicAdapter extends BaseAdapter{

	private Context context;
	int columnNum;
	int columnWidth;
	public ArrayList<MediaData> paths;
	FileListener fileListener;
	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
	
	/**
	 * Defaults to true; only the seven-argument constructor can turn off the 30-cell cap in
	 * getView.
	 */
	boolean isMaxSize =true;
	
	DisplayImageOptions defaultOptions  = ImageUtil.getImageRes(R.drawable.upload_file_default);
	
	public  BannounceFilePicAdapter(Context context,ArrayList<MediaData> mListFileFolder,int num ,int width,boolean isAddDefault,FileListener fileListener){
		if(this.paths != null && this.paths.size()>0){
			this.paths.clear();
		}
		this.paths=getFinalArr(mListFileFolder,isAddDefault);
		this.context=context;
		this.columnNum=num;
		this.columnWidth=width;
		this.fileListener=fileListener;
		initImageLoader(context);
	}
	
	public  BannounceFilePicAdapter(Context context,ArrayList<MediaData> mListFileFolder,int num ,int width,boolean isAddDefault,boolean isMaxSize,FileListener fileListener){
		if(paths !=null && paths.size()>0){
			paths.clear();
		}
		this.paths=getFinalArr(mListFileFolder,isAddDefault);
		this.context=context;
		this.columnNum=num;
		this.columnWidth=width;
		this.isMaxSize=isMaxSize;
		this.fileListener=fileListener;
		initImageLoader(context);
	}

	/**
	 * Delegates with the placeholder enabled and isMaxSize left at true.
	 */
	public  BannounceFilePicAdapter(Context context,ArrayList<MediaData> mListFileFolder,int num ,int width,FileListener fileListener){
		this(context,mListFileFolder,num,width,true,fileListener);
	}
	
	
	private void initImageLoader(Context context) {
		NTOImageLoader = ImageLoader.getInstance();
		NTOOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100))
				.build();
	}
    
    public void resetGv(ArrayList<MediaData> mListFileFolder) {
    	resetGv(mListFileFolder, true);
    }
    
    public void resetGv(ArrayList<MediaData> mListFileFolder,boolean isAddDefault) {
    	// The new list is built before the old one is cleared, so passing the adapter's own
    	// getList() back in still works. Clearing first would empty the source before it is
    	// copied. Clearing does empty any list a caller obtained earlier from getList.
    	ArrayList<MediaData> finalArr=getFinalArr(mListFileFolder,isAddDefault);
    	if(paths !=null && paths.size()>0){
    		paths.clear();
    	}
    	this.paths=finalArr;
        notifyDataSetChanged();
    }
    
    private ArrayList<MediaData> getFinalArr(ArrayList<MediaData> mListFileFolder,boolean isAddDefault) {
		ArrayList<MediaData> arr = new ArrayList<MediaData>();
		
		if(mListFileFolder!=null&&mListFileFolder.size()>0){
			for (int i = 0; i < mListFileFolder.size(); i++) {
				arr.add(mListFileFolder.get(i));
			}
		}
		// The placeholder is added only below 30 input items. For example, 29 files give 30
		// entries with the placeholder at index 29, 30 files give 30 entries and no placeholder,
		// and null input gives just the placeholder.
		if ((mListFileFolder == null || mListFileFolder.size() < 30) && isAddDefault){
			MediaData paths=new MediaData();
			paths.setOriginalDataPath("default");
			arr.add(paths);
		}
		
		return arr;
	}
    
    public ArrayList<MediaData> getList(){
    	return paths;
    }
    

	@Override
	public int getCount() {
		return paths==null?0:paths.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers reach items through getList.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		MediaData data=paths.get(position);
		if(convertView==null){
			convertView= LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder=new Holder();
			holder.iv=(ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			holder.ivDel=(ImageView) convertView.findViewById(R.id.ivDel);
			holder.rlFileDesc = (RelativeLayout) convertView.findViewById(R.id.rl_file_desc);
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
			
			android.view.ViewGroup.LayoutParams lp=holder.iv.getLayoutParams();
			lp.width=columnWidth;
			lp.height=columnWidth;
			holder.iv.setLayoutParams(lp);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		holder.iv.setTag(data);
		
		// Only reachable when more than 30 entries are supplied. For 32 files, indices 30 and 31
		// are bound but INVISIBLE, so they still take up grid space while showing nothing.
		if(position>=30&&isMaxSize){//默认去掉最后一项
			holder.iv.setVisibility(View.INVISIBLE);
			holder.ivDel.setVisibility(View.GONE);
			holder.rlFileDesc.setVisibility(View.GONE);
		}else {
			holder.iv.setVisibility(View.VISIBLE);
			if(data.getOriginalDataPath().equals("default")){
				NTOImageLoader.displayImage("drawable://"+R.drawable.upload_file_default, holder.iv,defaultOptions);
				holder.ivDel.setVisibility(View.GONE);
				holder.rlFileDesc.setVisibility(View.GONE);
			}else{
				holder.ivDel.setVisibility(View.VISIBLE);
				holder.rlFileDesc.setVisibility(View.VISIBLE);
				File file = new File(data.getOriginalDataPath());
				if (file.exists()){
					holder.tvFileName.setText(file.getName());
					holder.tvFileName.setSelected(false);
					holder.tvFileName.setMarqueeRepeatLimit(1);
					
					double length = (double) file.length();
					// Uses decimal megabytes with two decimals, so 2,500,000 bytes shows as
					// "2.50M".
					double dataNum = length / (1000 * 1000);
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					String dataSize = decimalFormat.format(dataNum) + "M";
					holder.tvFileSize.setText(dataSize);
				}else {
					holder.tvFileName.setText("");
					holder.tvFileSize.setText("");
				}
				
				File selectFile = new File(data.getOriginalDataPath());
				// Content URIs are passed on unchanged, because turning one into a File would
				// mangle it. Plain paths are normalised to absolute form.
				showImageView(data.getOriginalDataPath().startsWith("content://") ? data.getOriginalDataPath() : selectFile.getAbsolutePath(),holder);
			}
		}
		
		
		holder.ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(fileListener!=null){
					fileListener.deleteFile(position);
				}
			}
		});
		
		return convertView;
	}
	
	
	public static class Holder{
		public ImageView iv,ivDel;
		public TextView tvName;
		public RelativeLayout rlFileDesc;
		public TextView tvFileName;
		public TextView tvFileSize;
	}
	
	/**
	 * The position is the adapter index of the tapped cell, counted in the same list that includes
	 * the placeholder.
	 */
	public interface FileListener{
		void deleteFile(int position);
	}
	
	 /**
     * 设置显示图片
     * @param path
     * @param holder
     */
	private void showImageView(String path, Holder holder){
		DebugUtils.error("path:"+path);
		// The extension is the text after the last dot, with its case unchanged. A path with no
		// dot, which is typical of content URIs, yields the whole path and usually falls through
		// to the prefix checks at the end.
		String ext=path.substring(path.lastIndexOf(".")+1);
		if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingImage))){
			//加载图片
			ImageLoader.getInstance().displayImage("file://"+path,holder.iv,ImageUtil.getImageOption());
		}else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingPackage))
				||OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingZip))){
			holder.iv.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingAudio))){
			holder.iv.setImageResource(R.drawable.file05);
		}else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingVideo))){
			holder.iv.setImageResource(R.drawable.file04);
		}else if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingWebText))
				||OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingText))
				||OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingPdf))
				||OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingWord))
				||OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingExcel))
				||OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingPPT))
				){
			holder.iv.setImageResource(R.drawable.file02);
		}else{
			// Content URIs from the MediaStore image collection are loaded as images and video
			// URIs get the video icon. Every other unmatched path gets the package icon.
			if(path.startsWith("content://media/external/images/media/")){
				//加载图片
				ImageLoader.getInstance().displayImage(path,holder.iv,ImageUtil.getImageOption());
			}else if(path.startsWith("content://media/external/video/media/")){
				holder.iv.setImageResource(R.drawable.file04);
			}else{
				holder.iv.setImageResource(R.drawable.file03);
				
			}
		}
	}
	
}
