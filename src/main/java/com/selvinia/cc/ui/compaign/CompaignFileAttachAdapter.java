/*
 * Shows attachments as square grid cells, each with a thumbnail or a type icon and an optional
 * title. resetGv copies the given list into paths and refreshes the grid. getView reuses cells
 * through Holder and hands most items to showImageView, which picks what to draw first by file
 * extension and then by MediaStore content URI. Thumbnails load through the shared Universal Image
 * Loader singleton. Each bind cancels the cell's earlier load first, so a recycled cell doesn't
 * show another item's image.
 */
package com.selvinia.cc.ui.compaign;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.selvinia.cc.bean.CompainWorkAttach;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompaignFileAttachAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list for getCount, getItem and getView. It is public and getList returns it, so
	 * outside changes appear after notifyDataSetChanged.
	 */
	public List<CompainWorkAttach> paths;
	int columnNum;
	/**
	 * Side length in pixels of each square thumbnail, applied when a cell is first inflated.
	 */
	int columnWidth;
	boolean isDelete;
	boolean isMaxSize = true;
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);

	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
	public CompaignFileAttachAdapter()
	{}
	
	/**
	 * The given list is kept as it is, not copied; only resetGv copies.
	 */
	public CompaignFileAttachAdapter(Context context,List<CompainWorkAttach> al,int columnNum,int columnWidth )
	{
		this.paths = al;
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		initImageLoader(context);
	}
	private void initImageLoader(Context context) {
		NTOImageLoader = ImageLoader.getInstance();

		// Uses the pictures_no placeholder while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, decoded smaller by a whole-number sample factor, and
		// stored as RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888. Each image fades in
		// over 100 ms.
		NTOOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pictures_no).showImageForEmptyUri(R.drawable.pictures_no) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.pictures_no) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
				.build();
	}

	/**
	 * Shortcut that passes isDelete as true.
	 */
	public void resetGv(List<CompainWorkAttach> att)
	{
		resetGv(att, true);
	}

	public void resetGv(List<CompainWorkAttach> al,boolean isDelete)
	{
		// A fresh list, so later changes to the caller's list don't alter the grid until the next
		// reset.
		this.paths = getFinalArr(al,isDelete);
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}
	
	public List<CompainWorkAttach> getList(){
		return paths;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return paths==null?0:paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths!=null?paths.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		// Read before the view is set up, so position must be below getCount.
		final CompainWorkAttach info = paths.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			holder.tvName =(TextView) convertView.findViewById(R.id.tvName);
			// Sizing happens only on inflate; recycled cells keep the square size set here.
			ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
			params.width = columnWidth;
			params.height = columnWidth;
			holder.iv.setLayoutParams(params);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		try {
			// Every bind resets the name and the delete icon, because a recycled cell still holds
			// the last item's state.
			holder.tvName.setVisibility(View.GONE);
			if(!StringUtil.isEmpty(info.getTitle())){
				holder.tvName.setText(info.getTitle());
				DebugUtils.error("===title==="+info.getTitle());
			}else{
				holder.tvName.setText("");
			}
			holder.ivDel.setVisibility(View.GONE);
			// Cancels any pending load for this ImageView so an earlier item's image that finishes
			// late can't overwrite this one, then clears the old picture.
			NTOImageLoader.cancelDisplayTask(holder.iv);
			holder.iv.setImageDrawable(null);
			if(!StringUtil.isEmpty(info.getMedia())){	
				if(info.getMedia().equals("default")){
					holder.iv.setImageResource(R.drawable.upload_file_default);
					NTOImageLoader.displayImage("drawable://"+R.drawable.upload_file_default,holder.iv,ImageUtil.getImageRes(R.drawable.upload_file_default));
					holder.ivDel.setVisibility(View.GONE);
					holder.ivDel.setVisibility(View.GONE);
				}else{
					//不是 默认 图片
					showImageView(info, holder);
				}
				}else if (!TextUtils.isEmpty(info.getMedia())){
					String photo = info.getMedia();
					info.setMedia(photo);
					showImageView(info, holder);
					}
				
			
		} catch (Exception e) {
			// The error is printed and the cell is still returned, so one bad item doesn't break
			// the grid.
			e.printStackTrace();
		}
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	public static class Holder {
		public ImageView	iv;
		public ImageView	ivDel;
		public TextView		tvName;
	}
	/**
	 * Copies the elements of al in order, sharing the element objects. Null or empty input gives
	 * an empty list, so getCount then returns 0.
	 */
	private ArrayList<CompainWorkAttach> getFinalArr(List<CompainWorkAttach> al, boolean isDelete) {
		ArrayList<CompainWorkAttach> arr = new ArrayList<CompainWorkAttach>();
			if(al!=null && al.size()>0){
				for(int i=0;i<al.size();i++){
					arr.add(al.get(i));
				}
			}
			DebugUtils.error("arr.size:"+arr.size());
			return arr;
	}
	
	/**
	 * 显示 图片区域布局和 显示图片内容 
	 */
	private void showImageView(CompainWorkAttach info, Holder holder) {
		// Without media nothing is drawn, and the cell keeps the picture getView cleared.
		if(info==null || StringUtil.isEmpty(info.getMedia())){
			return ;
		}
		String entd = "";
		// A stored extension is lowercased. Otherwise the text after the last dot is used:
		// "a/b/photo.jpg" gives "jpg", and with no dot lastIndexOf returns -1, so the whole media
		// string is used.
		if(!StringUtil.isEmpty(info.getExt())){
			entd = info.getExt().toLowerCase();
		}else{
			entd = info.getMedia().substring(info.getMedia().lastIndexOf(".") + 1);
		}
		
		// The first match wins. Image extensions load the media as a thumbnail; other known types
		// get an icon: file03 for package and zip, file05 for audio, file04 for video, file02 for
		// text and office formats. MediaStore image and video content URIs are checked only when
		// no extension list matches, and anything else falls back to file03.
		if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingImage))){
			
			String url = info.getMedia().toString();
			ImageLoader.getInstance().displayImage(url, holder.iv,ImageUtil.getImageOption());			
			
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingPackage))){
			holder.iv.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingZip))){
			holder.iv.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingAudio))){
			holder.iv.setImageResource(R.drawable.file05);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingVideo))){
			holder.iv.setImageResource(R.drawable.file04);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingWebText))){
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingText))){
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingPdf))){
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingWord))){
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingExcel))){
			holder.iv.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(entd, context.getResources().getStringArray(R.array.fileEndingPPT))){
			holder.iv.setImageResource(R.drawable.file02);
		}else if(info.getMedia().startsWith("content://media/external/images/media/")){
			
			String url = info.getMedia().toString();
			ImageLoader.getInstance().displayImage(url, holder.iv,ImageUtil.getImageOption());
		}else if(info.getMedia().startsWith("content://media/external/video/media/")){
			holder.iv.setImageResource(R.drawable.file04);
		}else{
			holder.iv.setImageResource(R.drawable.file03);
		}
	}
}
