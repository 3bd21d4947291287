/*
 * Feeds a list view with downloaded file entries, one row per PanDownloadBeanNew showing a name
 * and an icon. setData swaps in the list and redraws. getView reuses rows through the ViewHolder
 * kept in each row's tag, fills the name, and passes the media path and extension to
 * showImageView. showImageView picks the icon by matching the extension against resource string
 * arrays, and loads the media itself only for image types.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PanDownloadBeanNew;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class PanFileDownloadAdapter extends BaseAdapter {

	private List<PanDownloadBeanNew> list;
	private Context context;

	public PanFileDownloadAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * on the next redraw.
	 */
	public void setData(List<PanDownloadBeanNew> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before setData is called.
		return list==null?0:list.size();
	}

	@Override
	public PanDownloadBeanNew getItem(int position) {
		// Returns null for a null or empty list; otherwise the position indexes the list directly.
		return (list!=null&&list.size()>0)?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		
		PanDownloadBeanNew pdbn=this.list.get(position);
		if(convertView==null){
			// On first use of a row view, inflate it and cache its children in a holder stored as
			// the tag, so a recycled row skips the findViewById lookups.
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_pan, null);
			holder.tvName=(TextView) convertView.findViewById(R.id.tvName);
			holder.image=(ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		if(pdbn!=null){
			// The name comes from the file name that XwgUtils.getFileName takes from the media
			// path; if that is empty, the bean's title is shown instead.
			if(!StringUtil.isEmpty(XwgUtils.getFileName(pdbn.getMedia()))) holder.tvName.setText(XwgUtils.getFileName(pdbn.getMedia()));
			else holder.tvName.setText(pdbn.getTitle());
			//加载图片
			showImageView(pdbn.getMedia(),pdbn.getExt(),holder);
		}
		return convertView;
	}
	



	static class ViewHolder{
		TextView tvName;
		ImageView image;
	}
	
	private void showImageView(String media,String ext,ViewHolder holder){
		// An explicit extension wins. Otherwise the text after the last dot of the media path is
		// used, so "a/b/report.pdf" gives "pdf"; a path with no dot gives the whole path, because
		// lastIndexOf returns -1.
		String extMedia=media;
		//判断附件类型
		//根据类型加载图片
		if(!StringUtil.isEmpty(ext)) extMedia=ext;
		else extMedia=extMedia.substring(extMedia.lastIndexOf(".")+1);
		// Branches are tried in order and the first array that matches decides the icon. Images
		// are loaded from the media path; package, archive and unmatched types share file03; audio
		// gets file05, video gets file04; web, text, PDF, Word, Excel and PPT share file02.
		if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingImage))){//图片格式
			ImageLoader.getInstance().displayImage(media, holder.image,ImageUtil.getImageOption());
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingPackage))){ //安装包文件
			holder.image.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingZip))){ //压缩格式文件
			holder.image.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingAudio))){//音频文件
			holder.image.setImageResource(R.drawable.file05);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingVideo))){//视频文件
			holder.image.setImageResource(R.drawable.file04);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingWebText))){//网页格式
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingText))){//文本格式
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingPdf))){//Pdf文件
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingWord))){//Word文件
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingExcel))){//EXcel文件
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(extMedia, context.getResources().getStringArray(R.array.fileEndingPPT))){//PPT文件
			holder.image.setImageResource(R.drawable.file02);
		}else //未知类型
			holder.image.setImageResource(R.drawable.file03);
			
	}

}
