/*
 * Grid adapter for announcement attachments. It copies the caller's list of AnnounceMediaBean,
 * optionally appending a placeholder whose download URL is "default", and shows each entry as a
 * thumbnail or a file-type icon with its file name. getFinalArr builds the list for each
 * constructor and for resetGv. getView chooses between the placeholder, a hidden cell over the
 * size limit, and a real attachment, and showImageView picks the icon from the file extension
 * using resource string arrays. Delete taps only report the position to FileListener; the adapter
 * itself removes nothing.
 */
package com.selvinia.cc.ui.notice.bannounce;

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
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class BannounceAttachFileAdapter extends BaseAdapter{
	/**
	 * Replaced by a new list on each reset. Positions passed to deleteFile index into this list,
	 * which includes the placeholder.
	 */
	public ArrayList<AnnounceMediaBean> paths;
	private Context context;
	/**
	 * columnWidth sets both the width and the height of each thumbnail.
	 */
	int columnNum,columnWidth;
    /**
     * When true, cells at position 30 or later get an invisible image and no delete button.
     */
    boolean isMaxSize = true;
	FileListener fileListener;

	public BannounceAttachFileAdapter(Context context,ArrayList<AnnounceMediaBean> paths,int columnNum,int columnWidth,FileListener fileListener){
		// The shorter constructor always appends the placeholder.
		this(context,paths,columnNum,columnWidth,true,fileListener);
	}
	public BannounceAttachFileAdapter(Context context,ArrayList<AnnounceMediaBean> paths,int columnNum,int columnWidth,boolean addDefault,FileListener fileListener){
		if(this.paths!=null&&this.paths.size()>0){
			this.paths.clear();
		}
		// The caller's list is copied, so later changes to it reach the adapter only through
		// resetGv.
		this.paths = getFinalArr(paths,addDefault);
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.fileListener = fileListener;
        initImageLoader(context);
	}

    /**
     * Same as the constructor above, and also lets the caller turn off the 30-cell limit in
     * getView.
     */
    public BannounceAttachFileAdapter(Context context,ArrayList<AnnounceMediaBean> paths,int columnNum,int columnWidth,boolean addDefault,boolean isMaxSize,FileListener fileListener){
        if(this.paths!=null&&this.paths.size()>0){
            this.paths.clear();
        }
        this.paths = getFinalArr(paths,addDefault);
        this.context = context;
        this.columnNum = columnNum;
        this.columnWidth = columnWidth;
        this.isMaxSize = isMaxSize;
        this.fileListener = fileListener;
        initImageLoader(context);
    }
	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
    DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);
	/**
	 * Sets up the shared ImageLoader and fade-in RGB_565 options that use one drawable for
	 * loading, empty and failed images.
	 */
	private void initImageLoader(Context context) {
		NTOImageLoader = ImageLoader.getInstance();
		NTOOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.pictures_no)// 加载时显示的图片
		.showImageForEmptyUri(R.drawable.pictures_no) // 空的时候显示图片
		.showImageOnFail(R.drawable.pictures_no)// 加载失败显示图片
		// 是否在内存中缓存图片
		.cacheInMemory(true)
				// 是否在SD中缓存图片
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 设置图层如何处理位图（Bitmap）
		.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				// 是否有Exif参数
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(100))// 渐显
				.build();
	}
	/**
	 * Keeps the placeholder by default.
	 */
	public void resetGv(ArrayList<AnnounceMediaBean> arr){
		resetGv(arr,true);
	}
	public void resetGv(ArrayList<AnnounceMediaBean> arr,boolean addDefault){
		// The old list is cleared once its entries are copied, so a list taken earlier from getList
		// becomes empty.
		ArrayList<AnnounceMediaBean> finalArr = getFinalArr(arr,addDefault);
		if(this.paths!=null&&this.paths.size()>0){
			this.paths.clear();
		}
		// The grid redraws from the new list, so positions from earlier binds may no longer match.
		this.paths = finalArr;
		notifyDataSetChanged();
	}
	/**
	 * Copies the entries and appends the placeholder only if addDefault is true and there are
	 * fewer than 30 entries. For example, 29 files give 30 items with the placeholder last, and 30
	 * files give 30 items with no placeholder. A null or empty input with addDefault gives the
	 * placeholder alone.
	 */
	private ArrayList<AnnounceMediaBean> getFinalArr(ArrayList<AnnounceMediaBean> pathsList,boolean addDefault){
		ArrayList<AnnounceMediaBean> arr = new ArrayList<AnnounceMediaBean>();
		if(pathsList!=null&&pathsList.size()>0){
			for(int i=0;i<pathsList.size();i++){
				arr.add(pathsList.get(i));
			}
		}
		if(arr.size()<30&&addDefault){
			AnnounceMediaBean bean = new AnnounceMediaBean();
			bean.setDownload_url("default");
			arr.add(bean);//最后一个是空的
		}
		DebugUtils.error("arr:size:"+arr.size());
		return arr;
    }

	/**
	 * Returns the live list, including the placeholder if present, and not a copy.
	 */
	public ArrayList<AnnounceMediaBean> getList(){
		return paths;
	}

	@Override
	public int getCount() {
		if(paths==null)
			return 0;
		return paths.size();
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
	public View getView(final int position, View v, ViewGroup parent) {

		// The entry is read before any null check, so paths must hold at least position + 1 items,
		// which getCount guarantees for the grid.
		final AnnounceMediaBean mb = paths.get(position);
		Holder holder;
		DebugUtils.error("arrposition:" + position);
		// A holder is created only when a cell view is first inflated. The thumbnail size is set
		// then and kept when the view is reused.
		if(v==null){
			v = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new Holder();
			holder.iv = (ImageView) v.findViewById(R.id.item_imgadapter_iv);
			holder.ivDel = (ImageView) v.findViewById(R.id.ivDel);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
			lp.width = columnWidth;
			lp.height = columnWidth;
			holder.iv.setLayoutParams(lp);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			v.setTag(holder);
		}else{
			holder = (Holder) v.getTag();
		}
		// A name is shown only when the URL is an existing local file. Content URIs and the
		// placeholder get an empty name.
		holder.tvName.setVisibility(View.VISIBLE);
		File f=new File(mb.getDownload_url());//上传的文件
        if (f.exists()) {
            holder.tvName.setText(f.getName());
        }else{
            holder.tvName.setText("");
		}
       // The placeholder can sit at position 29 at most, so only real attachments reach this
       // branch. With 32 files, the cells at positions 30 and 31 still take space but show
       // nothing.
       if(position >= 30 && isMaxSize){

            holder.iv.setVisibility(View.INVISIBLE);
            holder.ivDel.setVisibility(View.GONE);

       }else {
           holder.iv.setVisibility(View.VISIBLE);

           if (mb.getDownload_url().equals("default")) {
               DebugUtils.error("arr3:size" + mb);
               holder.iv.setImageResource(R.drawable.upload_file_default);
               NTOImageLoader.displayImage("drawable://" + R.drawable.upload_file_default, holder.iv, ImageUtil.getImageRes(R.drawable.upload_file_default));
               holder.ivDel.setVisibility(View.GONE);

           } else {
               DebugUtils.error("arr4:size" + mb);

               holder.ivDel.setVisibility(View.VISIBLE);
               // Content URIs are passed unchanged, and other URLs are turned into absolute file
               // paths.
               showImageView(mb.getDownload_url().startsWith("content://") ? mb.getDownload_url()
                       : new File(mb.getDownload_url()).getAbsolutePath(), holder);
           }
       }

		
		// The click listener is reset on every bind so that a reused view reports its current
		// position.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(fileListener!=null){
					fileListener.deleteFile(position);
				}

			}
		});
		// The image view carries its entry as a tag.
		holder.iv.setTag(mb);
		return v;
	}
	
	private void showImageView(String str, Holder holder) {

		// The extension is the text after the last dot. "a/b.pdf" gives "pdf", and a string with
		// no dot is taken whole, since -1 + 1 is 0.
		String type = str.substring(str.lastIndexOf(".") + 1);

        if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingImage))) {

              ImageLoader.getInstance().displayImage("file://"+str, holder.iv, ImageUtil.getImageOption());
			
		} else if (OpenFiles.checkEndsWithInStringArray(type,
				context.getResources().getStringArray(R.array.fileEndingPackage))
				|| OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingZip))) {
			holder.iv.setImageResource(R.drawable.file03);

		} else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingAudio))) {
			holder.iv.setImageResource(R.drawable.file05);

		} else if (OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingVideo))) {
			holder.iv.setImageResource(R.drawable.file04);

		} else if (OpenFiles.checkEndsWithInStringArray(type,
				context.getResources().getStringArray(R.array.fileEndingWebText))
				|| OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingText))
				|| OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingPdf))
				|| OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingWord))
				|| OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingExcel))
				|| OpenFiles.checkEndsWithInStringArray(type, context.getResources().getStringArray(R.array.fileEndingPPT))) {
			holder.iv.setImageResource(R.drawable.file02);

		} else {
			// With no known extension, media-store image URIs load directly, media-store video
			// URIs get the video icon, and everything else gets the same icon as packages and
			// archives.
			if (str.startsWith("content://media/external/images/media/")) {
				
				
				ImageLoader.getInstance().displayImage(str, holder.iv, ImageUtil.getImageOption());
			} else if (str.startsWith("content://media/external/video/media/")) {
				holder.iv.setImageResource(R.drawable.file04);

			} else {
				holder.iv.setImageResource(R.drawable.file03);
			}
		}
	}
	
	/**
	 * View holder reused across binds of a grid cell.
	 */
	public static class Holder{
		public ImageView iv, ivDel;
		public TextView tvName;

	}
	/**
	 * Receives the position of a tapped delete button; changing the list is left to the
	 * implementer.
	 */
	public interface FileListener{
		/**
		 * 删除
		 * **/
		public void deleteFile(int position);
	}

}
