/*
 * Binds a list of PanUploadBean records to list rows that show each file's title, its size, an
 * image or file-type icon, and an upload-status indicator. Callers fill the data through
 * setDataList, addDataList or addAblum. None of these setters call notifyDataSetChanged, so the
 * caller must do that to redraw the list. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the view's tag, and binds the text. It passes the file extension to
 * showImageView to choose the picture, then switches on the bean's upload status. A tap on the
 * progress ring reports the row position to the PanUploadItemListener.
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
import com.selvinia.cc.bean.sql.PanUploadBean;
import com.selvinia.cc.ui.listener.PanUploadItemListener;
import com.selvinia.cc.ui.widget.RoundProgressBar;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanUploadListAdapter extends BaseAdapter {
	
	/**
	 * Backing rows for the list; null and empty both mean zero rows in getCount and getItem.
	 */
	List<PanUploadBean> listAblum;
	
	
	private boolean isCancel;
	
	
	

	/**
	 * Stores dir as listNewImage and the listener, and builds the rounded image options; the
	 * second constructor leaves listNewImage as its initialiser's empty list.
	 */
	public PanUploadListAdapter(Context context,List<String> dir,  PanUploadItemListener itemListener) {
		super();
		this.context = context;
		this.listNewImage = dir;
		this.listener = itemListener;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
		
	}
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);

	
	public PanUploadListAdapter(Context context, PanUploadItemListener itemListener) {
		super();
		this.context = context;
		this.listener = itemListener;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later changes to that list show
	 * on the next redraw.
	 */
	public void setDataList(List<PanUploadBean> list){
		this.listAblum = list;
	}
	
	public void setDataList(List<PanUploadBean> list,List<String> dir){
		this.listAblum = list;
		this.listNewImage = dir;
	}
	
	/**
	 * Creates the backing list on first use, then appends; a null argument makes addAll throw
	 * NullPointerException.
	 */
	public void addDataList(List<PanUploadBean> list){
		if(listAblum == null){
			listAblum = new ArrayList<PanUploadBean>();
		}
		listAblum.addAll(list);
	}
	
	/**
	 * Clearing empties the list object itself, which is also the caller's list if it came through
	 * setDataList; an already empty list is left in place instead of being set to null.
	 */
	public void clearDataList(){
		if(listAblum != null && listAblum.size() > 0){
			listAblum.clear();
			listAblum = null;
		}
	}
	
	/**
	 * Inserts at index 0 so the newest upload is the top row, shifting every existing row's
	 * position by one.
	 */
	public void addAblum(PanUploadBean bean){
		if(listAblum == null){
			listAblum = new ArrayList<PanUploadBean>();
		}
		listAblum.add(0,bean);
	}
	List<String> listNewImage = new ArrayList<String>();
    Map<String, PanUploadBean> mapUpload = new HashMap<String, PanUploadBean>();
	
	Context context;
	DisplayImageOptions options;
	
	
	@Override
	public int getCount() {
		if(listAblum != null && listAblum.size() > 0 )return listAblum.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// With rows present, a position outside 0..size-1 throws IndexOutOfBoundsException from
		// List.get.
		if(listAblum != null && listAblum.size() > 0 ) return listAblum.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the child views found once per inflated row so recycled rows skip findViewById.
	 */
	class ViewHolder{
	        LinearLayout layout_name;
	        TextView tvPname;
	        TextView tvOrgname;
	        View line;
	        
	        ImageView image;
	        TextView tvName;
	        TextView tvCount;
	        
	        TextView tvCreateName;
	        TextView tvCreateTime;
	        TextView tvStatus;
	        
	        ImageView ivNewImage;
	        RoundProgressBar roundProgressBar;
		}
	
	PanUploadItemListener listener;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View v = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder is attached as the tag; otherwise the recycled row's holder is read back.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_list_pan_upload, null);
			viewHolder = new ViewHolder();
	                
			viewHolder.layout_name = (LinearLayout) v.findViewById(R.id.layout_name);
			viewHolder.tvPname = (TextView)v.findViewById(R.id.tvPname);
			viewHolder.tvOrgname = (TextView)v.findViewById(R.id.tvOrgname);
			viewHolder.line = v.findViewById(R.id.line);
			
			
			viewHolder.image = (ImageView)v.findViewById(R.id.image);
			viewHolder.tvName = (TextView)v.findViewById(R.id.tvName);
			viewHolder.tvCount = (TextView)v.findViewById(R.id.tvCount);
			
			viewHolder.tvCreateName = (TextView)v.findViewById(R.id.tvCreateName);
			viewHolder.tvCreateTime = (TextView)v.findViewById(R.id.tvCreateTime);
			viewHolder.ivNewImage = (ImageView)v.findViewById(R.id.ivNewImage);
			
			viewHolder.tvStatus = (TextView)v.findViewById(R.id.tvStatus);
			
			viewHolder.roundProgressBar = (RoundProgressBar) v.findViewById(R.id.writtenvoicenotif_roundprogressbar);
			
			
			v.setTag(viewHolder);
		} else {
			v = convertView;
			viewHolder = (ViewHolder) v.getTag();
		}
		if(listAblum != null && listAblum.size() > 0){
			PanUploadBean aBean = listAblum.get(position);
			if(aBean != null){
				try {
					String strpath = aBean.getFilePath();
					viewHolder.tvName.setText(aBean.getTitle());
   					// A length of zero or less hides the size; the explicit GONE is needed because
   					// a recycled row would otherwise keep the previous file's size.
   					if(aBean.getLength()> 0){
						viewHolder.tvCount.setText(XwgUtils.getfileSize(aBean.getLength()));
						viewHolder.tvCount.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tvCount.setVisibility(View.GONE);
					}
					// The extension is the text after the last dot, e.g. "/sdcard/docs/report.pdf"
					// gives "pdf".
					if (!StringUtil.isEmpty(strpath) && strpath.contains(".")) {
						String ext = strpath.substring(strpath.lastIndexOf(".") + 1);
						showImageView(context, viewHolder, aBean.getFilePath(), ext);
					}
					
				} catch (Exception e) {
					// A failure while binding text or picture is only printed, and the status part
					// below still runs for the row.
					e.printStackTrace();
				}
			}
			// A null bean maps to -1, which falls to the default case and leaves the status views
			// as the recycled row had them.
			int upload_status = aBean != null ? aBean.getUpload_status() : -1;
			// Statuses 0, 1 and 2 show the ring with a different background, and 0 and 2 reset its
			// progress to 0 while 1 keeps the current progress. Status 3 hides the ring and shows
			// the finished text.
			switch (upload_status) {
			case 0:
				viewHolder.tvStatus.setVisibility(View.GONE);
                viewHolder.roundProgressBar.setVisibility(View.VISIBLE);
                viewHolder.roundProgressBar.setProgress(0);
                viewHolder.roundProgressBar.setBackgroundResource(R.drawable.pan_upload_1);
				break;
			case 1:
				viewHolder.tvStatus.setVisibility(View.GONE);
                viewHolder.roundProgressBar.setBackgroundResource(R.drawable.pan_upload_2);
                viewHolder.roundProgressBar.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.tvStatus.setVisibility(View.GONE);
                viewHolder.roundProgressBar.setVisibility(View.VISIBLE);
                viewHolder.roundProgressBar.setProgress(0);
                viewHolder.roundProgressBar.setBackgroundResource(R.drawable.pan_upload_3);
				break;
			case 3:
				viewHolder.roundProgressBar.setVisibility(View.GONE);
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setText(context.getString(R.string.str_pan_upload_finish));
				break;
			default:
				break;
			}
			// The listener is read at click time, so a null listener makes taps do nothing.
			viewHolder.roundProgressBar.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if(listener != null) listener.itemClick(position); 
	                
	            }
	        });
			
		}
		return v;
	}
	/** 
	 * Shows the image itself or an icon for the file type given by its extension.
	 * @param ext file extension without the dot
	 */
	private void showImageView(final Context context, final ViewHolder viewHolder, String filepath,String ext) {
		// The extension lists are read from resources on every call.
		String [] audioarr=context.getResources().getStringArray(R.array.fileEndingAudio);
		String [] videoerr=context.getResources().getStringArray(R.array.fileEndingVideo);
		

		String []webtext =context.getResources().getStringArray(R.array.fileEndingWebText);
		String []text=context.getResources().getStringArray(R.array.fileEndingText);
		String []pdf=context.getResources().getStringArray(R.array.fileEndingPdf);
		String []word=context.getResources().getStringArray(R.array.fileEndingWord);
		String []excel=context.getResources().getStringArray(R.array.fileEndingExcel);
		String [] ppt = context.getResources().getStringArray(R.array.fileEndingPPT);
		String []zip =context.getResources().getStringArray(R.array.fileEndingZip);
		String []packages=context.getResources().getStringArray(R.array.fileEndingPackage);
		
		if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingImage))){
			
			ImageLoader.getInstance().displayImage("file://" + filepath, viewHolder.image, ImageUtil.getImageOption());
			return;
		}else if(OpenFiles.checkEndsWithInStringArray(ext,packages)){
			viewHolder.image.setImageResource(R.drawable.file03);
			return;
		}else if(OpenFiles.checkEndsWithInStringArray(ext,zip)){
			viewHolder.image.setImageResource(R.drawable.file03);
			return;
		}else if(OpenFiles.checkEndsWithInStringArray(ext,audioarr)){
			viewHolder.image.setImageResource(R.drawable.file05);
			return;
		}else if(OpenFiles.checkEndsWithInStringArray(ext,videoerr)){
			viewHolder.image.setImageResource(R.drawable.file04);
			return;
		}else if(OpenFiles.checkEndsWithInStringArray(ext,webtext)){
			viewHolder.image.setImageResource(R.drawable.file02);
			return;
		}
		else if(OpenFiles.checkEndsWithInStringArray(ext,text)){
			viewHolder.image.setImageResource(R.drawable.file02);
			return;
		}
		else if(OpenFiles.checkEndsWithInStringArray(ext,pdf)){
			viewHolder.image.setImageResource(R.drawable.file02);
			return;
		}
		else if(OpenFiles.checkEndsWithInStringArray(ext,word)){
			viewHolder.image.setImageResource(R.drawable.file02);
			return;
		}
		else if(OpenFiles.checkEndsWithInStringArray(ext,excel)){
			viewHolder.image.setImageResource(R.drawable.file02);
			return;
		}
		else if(OpenFiles.checkEndsWithInStringArray(ext,ppt)){
			viewHolder.image.setImageResource(R.drawable.file02);
			return;
		}
		else {
			// Any extension not found in the arrays gets the same icon as packages and archives.
			viewHolder.image.setImageResource(R.drawable.file03);
			return;
		}
		
	}
}
