/*
 * Fills a list view with shared files, one row per PanBeanNew showing title, creator, optional
 * size, subject, creation date and an icon. The setters and adders only change listAblum and never
 * notify the view, so callers trigger the redraw themselves. For the icon, getView prefers the
 * bean's thumbnail. Without one it falls back to showImageView, which maps the extension to a
 * loaded image or a fixed drawable. With no media at all, it shows the pan_file drawable.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanListAdapter extends BaseAdapter {

	Context context;
	List<PanBeanNew> listAblum; // 文件数据
	/**
	 * Rounded options with loadimg_bg, used for thumbnails.
	 */
	DisplayImageOptions options; // 显示缩略图
	/**
	 * Options for the pan_file fallback drawable.
	 */
	DisplayImageOptions defaultOptions=ImageUtil.getImageRes(R.drawable.loadimg_bg);
	
	List<String> listNewImage=new ArrayList<String>();	// 新图片列表
	
	public PanListAdapter(Context context) {
		super();
		this.context = context;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	
	public PanListAdapter(Context context,List<String> listNewImage) {
		super();
		this.context = context;
		this.listNewImage=listNewImage;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}
	// 设置列表
	public void setDataList(List<PanBeanNew> list) {
		// Keeps the caller's list itself, so addDataList, addAblum and clearDataList later modify
		// that same list.
		this.listAblum=list;
	}
	public void setDataList(List<PanBeanNew> list,List<String> listNewImage) {
		this.listAblum=list;
		this.listNewImage=listNewImage;
	}
	// 添加列表
	public void addDataList(List<PanBeanNew> list) {
		// Creates a list on first use, then appends the incoming items in order.
		if(this.listAblum==null) this.listAblum=new ArrayList<PanBeanNew>();
		this.listAblum.addAll(list);
	}
	// 清空列表
	public void clearDataList() {
		// Only a non-empty list is cleared and dropped; an empty list stays in place. Clearing
		// also empties the list the caller passed to setDataList.
		if(listAblum!=null && listAblum.size()>0)
		{
			listAblum.clear();
			listAblum=null;
		}
	}
	// 在列表开头添加一项
	public void addAblum(PanBeanNew ablum) {
		if(this.listAblum==null) this.listAblum=new ArrayList<PanBeanNew>();
		// Inserting at index 0 makes the new item the top row.
		this.listAblum.add(0, ablum);
	}
	
	@Override
	public int getCount() {
		// Null and empty both count as zero rows.
		return listAblum!=null && listAblum.size()>0?listAblum.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listAblum!=null && listAblum.size()>0?listAblum.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// On first use of a row, inflate item_list_pan and cache its children in the tag, so
		// recycled rows skip findViewById.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_pan, null);
			holder=new ViewHolder();
			holder.layout_name=(LinearLayout) convertView.findViewById(R.id.layout_name);
			holder.tvPname=(TextView) convertView.findViewById(R.id.tvPname);
			holder.tvOrgname=(TextView) convertView.findViewById(R.id.tvOrgname);
			holder.line=convertView.findViewById(R.id.line);
			
			holder.image=(ImageView) convertView.findViewById(R.id.image);
			holder.tvName=(TextView) convertView.findViewById(R.id.tvName);
			holder.tvCount=(TextView) convertView.findViewById(R.id.tvCount);
			holder.tvCreateName=(TextView) convertView.findViewById(R.id.tvCreateName);
			holder.tvCreateTime=(TextView) convertView.findViewById(R.id.tvCreateTime);
			holder.ivNewImage=(ImageView) convertView.findViewById(R.id.ivNewImage);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Rows are filled only when data exists; a null bean leaves a recycled row's old contents
		// as they were.
		if(listAblum!=null&&listAblum.size()>0){
			PanBeanNew pbn=listAblum.get(position);
			if(pbn!=null){
				// 名称
				holder.tvName.setText(pbn.getTitle());
				// 创建者
				holder.tvCreateName.setText("由"+pbn.getRealname()+"创建");
				// A size of zero or less hides the size label.
				if(pbn.getFilesize()>0) {
					holder.tvCount.setText(XwgUtils.getfileSize(pbn.getFilesize()));
					holder.tvCount.setVisibility(View.VISIBLE);
				}else{
					holder.tvCount.setVisibility(View.GONE);
				}
				//pan name
				holder.tvPname.setText(pbn.getSubject());
				// 创建时间
				if(pbn.getCreat_at()>0){
					// creat_at is scaled by 1000, so 1,500 becomes 1,500,000; the l suffix keeps
					// the multiplication in long arithmetic.
					long time=pbn.getCreat_at()*1000l;
					holder.tvCreateTime.setText(DateUtil.showTimeSimpleFormatYmd(time));
				}else holder.tvCreateTime.setText("");
				// 图标
				if(!StringUtil.isEmpty(pbn.getThumb())){
					// A thumbnail URL is shown with the rounded options.
					ImageLoader.getInstance().displayImage(pbn.getThumb(), holder.image,options);
				}else{
					// Without a thumbnail, a bean with media goes through showImageView; one
					// without media shows the pan_file drawable.
					if(!StringUtil.isEmpty(pbn.getMedia())) showImageView(context,holder,pbn.getMedia(),pbn.getExt());
					else ImageLoader.getInstance().displayImage("drawable://"+R.drawable.pan_file, holder.image,defaultOptions);
				}
			}
		}
		return convertView;
	}

	class ViewHolder{
		LinearLayout layout_name;
		TextView tvPname;
		ImageView image,ivNewImage;
		TextView tvOrgname;
		View line;
		
		TextView tvName;
		TextView tvCount;
		TextView tvCreateName;
		TextView tvCreateTime;
	}
	
	/**
	 * Matches the bean's ext directly and never reads the type from the media path. Images are
	 * loaded from media; package, archive and unmatched types get file03, audio gets file05, video
	 * gets file04, and web, text, PDF, Word, Excel and PPT get file02.
	 */
	private void showImageView(Context context,ViewHolder holder,String media,String ext){
		// Cancels any pending load into this image view first, so a slow load started for a
		// recycled row's earlier item cannot overwrite the static icon set below.
		ImageLoader.getInstance().cancelDisplayTask(holder.image);
		//根据类型加载图片
		if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingImage))){//图片格式
			ImageLoader.getInstance().displayImage(media, holder.image,ImageUtil.getImageOption());
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPackage))){ //安装包文件
			holder.image.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingZip))){ //压缩格式文件
			holder.image.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingAudio))){//音频文件
			holder.image.setImageResource(R.drawable.file05);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingVideo))){//视频文件
			holder.image.setImageResource(R.drawable.file04);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWebText))){//网页格式
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingText))){//文本格式
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPdf))){//Pdf文件
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWord))){//Word文件
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingExcel))){//EXcel文件
			holder.image.setImageResource(R.drawable.file02);
		}else if(OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPPT))){//PPT文件
			holder.image.setImageResource(R.drawable.file02);
		}else //未知类型
			holder.image.setImageResource(R.drawable.file03);
			
	}
}
