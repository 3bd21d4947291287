/*
 * Shows a list of FileDownloadBean records in the same item_file row layout used for files: a
 * display name, organisation, creator, date and a file-type icon. setData swaps in a new list and
 * triggers a redraw, and a null list counts as empty. The row name is the file name parsed from
 * the download URL, with the title as a fallback. showImageView chooses an icon from the URL's
 * extension using the resource extension arrays, and loads image files through ImageLoader as
 * thumbnails.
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
import com.selvinia.cc.bean.sql.FileDownloadBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class FileDownloadAdapter extends BaseAdapter{

	private Context context;
	public FileDownloadAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Kept as the exact list given to setData, so later edits by the caller show up after the
	 * adapter is notified.
	 */
	private List<FileDownloadBean> list;
	
	public void setData(List<FileDownloadBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public FileDownloadBean getItem(int position) {
		// Null only when the list is null or empty; an out-of-range position on a non-empty list
		// throws.
		return list!=null&&list.size()>0?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Safe only because getCount returns 0 until setData has supplied a non-null list.
		FileDownloadBean fb = list.get(position);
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
		// A null element leaves the recycled row showing the previous record's values.
		if(fb!=null){
			// XwgUtils.getFileName is called twice on the same URL, once to test for emptiness and
			// once to display.
			if(!StringUtil.isEmpty(XwgUtils.getFileName(fb.getDownload_url()))){
				holder.tvName.setText(XwgUtils.getFileName(fb.getDownload_url()));
			}else{
				holder.tvName.setText(fb.getTitle());
			}
			holder.tvOrgname.setText(fb.getOrgname());
			holder.tvCreateName.setText(fb.getRealname());
			// Seconds are turned into milliseconds as a long, e.g. 1,700,000,000 becomes
			// 1,700,000,000,000, before formatting as a date.
			long mills = fb.getMediatime()*1000l;
			holder.tvTime.setText(DateUtil.showTimeSimpleFormatYmd(mills));
			// The icon is chosen from the extension for a non-empty URL containing a dot; otherwise
			// the shared archive icon is shown.
			if(!StringUtil.isEmpty(fb.getDownload_url()) && fb.getDownload_url().contains(".")){
				showImageView(fb.getDownload_url(), holder);
			}else{
				// Here the fallback icon is set without cancelling any ImageLoader task pending on
				// this view.
				holder.image.setImageResource(R.drawable.file03);
			}
		}
		return convertView;
	}
	
	private void showImageView(String path, ViewHolder holder){
		// The extension is the text after the last dot, e.g. "x/song.mp3" gives "mp3"; the earlier
		// contains(".") check guarantees a dot exists.
		String end = path.substring(path.lastIndexOf(".")+1);
		// Checked in order, first match wins: image, package/zip, audio, video, then document
		// types.
		if(OpenFiles.checkEndsWithInStringArray(end, context.getResources().getStringArray(R.array.fileEndingImage))){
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
			// Unknown extensions share the package/archive icon.
			holder.image.setImageResource(R.drawable.file03);
		}
	}
	
	/**
	 * Holds the row's views, set as the tag on first inflate and reused on recycle.
	 */
	static class ViewHolder{
		TextView tvName,tvTime,tvOrgname,tvCreateName;
		ImageView image;
		LinearLayout layout_name;
		View line;
	}
}
