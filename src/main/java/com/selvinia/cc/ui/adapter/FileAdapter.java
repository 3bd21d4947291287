/*
 * Shows a list of FileBean records, each row with a display name, creator, organisation, date and
 * a file-type icon. setData replaces the whole list and redraws, and getCount treats a null list
 * as empty. getView takes the name from the download URL's file name and falls back to the title.
 * showImageView picks an icon by matching the URL's extension against the extension arrays in
 * resources. Image files are loaded as thumbnails through the shared ImageLoader.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class FileAdapter extends BaseAdapter{

	private Context context;
	public FileAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Held as the reference passed to setData; changes the caller makes to that list appear after
	 * the next notifyDataSetChanged.
	 */
	private List<FileBean> list;
	
	public void setData(List<FileBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public FileBean getItem(int position) {
		// An empty or null list gives null, but a position past the end of a non-empty list still
		// throws.
		return list!=null&&list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the list directly; this is reached only when getCount is above zero, which
		// requires setData to have supplied a non-null list.
		FileBean fb = list.get(position);
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_file, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvOrgname = (TextView) convertView.findViewById(R.id.tvOrgname);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvCreateName = (TextView) convertView.findViewById(R.id.tvCreateName);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.layout_name = (LinearLayout) convertView.findViewById(R.id.layout_name);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// For a null element nothing is rebound, so a recycled row keeps whatever the previous
		// record put in it.
		if(fb!=null){
			if(!StringUtil.isEmpty(XwgUtils.getFileName(fb.getDownload_url()))){
				holder.tvName.setText(XwgUtils.getFileName(fb.getDownload_url()));
			}else{
				holder.tvName.setText(fb.getTitle());
			}
			holder.tvCreateName.setText(fb.getRealname());
			holder.tvOrgname.setText(fb.getOrgname());
			// The media time is in seconds; the long literal makes the product a long, so
			// 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
			long mills = fb.getMediatime()*1000l;
			holder.tvTime.setText(DateUtil.showTimeSimpleFormatYmd(mills));
			// An icon is chosen by extension only when the URL is non-empty and has a dot; otherwise
			// the same icon as unknown types is shown.
			if(!StringUtil.isEmpty(fb.getDownload_url()) && fb.getDownload_url().contains(".")){
				showImageView(fb.getDownload_url(), holder);
			}else{
				// Cancels any image load still pending for this recycled ImageView, so a late
				// thumbnail from an earlier row cannot overwrite the fixed icon.
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.image.setImageResource(R.drawable.file03);
			}
		}
		return convertView;
	}
	
	private void showImageView(String path, ViewHolder holder){
		String end = path.substring(path.lastIndexOf(".")+1);
		// The categories are tested in order and the first match wins, so an extension listed in
		// two arrays gets the earlier category's icon.
		if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingImage))){
			// For an image file the URL itself is loaded as the row's thumbnail, using the shared
			// image options.
			ImageLoader.getInstance().displayImage(path, holder.image, ImageUtil.getImageOption());
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingPackage)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingZip))){
			holder.image.setImageResource(R.drawable.file03);
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingAudio))){
			holder.image.setImageResource(R.drawable.file05);
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingVideo))){
			holder.image.setImageResource(R.drawable.file04);
		}else if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingText)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingPdf)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingWord)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingExcel)) || OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingPPT))){
			holder.image.setImageResource(R.drawable.file02);
		}else{
			holder.image.setImageResource(R.drawable.file03);
		}
	}
	
	/**
	 * Caches the row's view lookups so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView tvName,tvTime,tvOrgname,tvCreateName;
		ImageView image;
		LinearLayout layout_name;
		View line;
	}
}
