/*
 * Binds a generic list of media records to a grid of file cells, converting each item to a
 * CompaignMediaBean at bind time so AnnounceMediaBean and MediaBean items render the same way. The
 * constructors store the caller's list as given; only resetGv copies it, may append an upload
 * sentinel whose download_url is "default", and turns the delete icons on through isDelete. Each
 * cell shows the bean's title, and showImageView picks a thumbnail or type icon from the bean's
 * ext or download_url. Taps on the delete icon report the position to the shared
 * CompaignFileAdapter.FileListener.
 */
package com.selvinia.cc.ui.adapter;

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
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompaignFileSubmitAdapter<T> extends BaseAdapter{
	
	
	public static class Holder{
		public ImageView iv;
		public ImageView ivDel;
		public TextView tvName;
	}
	
	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
	public List<T> paths;
	int columnNum;
	boolean isMaxSize = true;
	int columnWidth;
	
	/**
	 * Starts false, so delete icons stay hidden until resetGv runs; resetGv ties it to
	 * isAdddefault, so the upload cell and the delete icons appear together.
	 */
	boolean isDelete;
	private Context context;
	
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.upload_file_default);
	
	
	CompaignFileAdapter.FileListener fileListener;
	
	public  CompaignFileSubmitAdapter(){
		
	}
	
	/**
	 * Keeps a reference to mArr without copying it and adds no sentinel; no FileListener is set,
	 * so delete taps do nothing.
	 */
	public CompaignFileSubmitAdapter(Context context,List<T> mArr,int columnNum,int columnWidth){
		this.paths = mArr;
		this.context=context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		initImageLoader(context);
	}
	
	public CompaignFileSubmitAdapter(Context context,List<T> mArr,int columnNum,int columnWidth,CompaignFileAdapter.FileListener fileListener){
		this.paths = mArr;
		
		this.context=context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.fileListener = fileListener;
		
		initImageLoader(context);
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
	
	public void resetGv(List<T> arr) {
		resetGv(arr,true);
	}
	
	/**
	 * @param isAdddefault 默认为上传按钮
	 */
	@SuppressWarnings("unchecked")
	public void resetGv(List<T> arr,boolean isAdddefault) {

		// paths becomes a fresh copy, so after this call the list given to a constructor is no
		// longer the one shown.
		paths = getFinalArr(arr,isAdddefault);
		isDelete = isAdddefault;
		this.notifyDataSetChanged();	
	}

	/**
	 * The sentinel is always a CompaignMediaBean cast unchecked to T, so for any other T the list
	 * holds one element of a different class, which getView handles through its instanceof checks.
	 * There is no 30-entry cap here: 40 items plus the flag give 41 entries.
	 */
	private ArrayList<T> getFinalArr(List<T> arr,boolean isAddDefault){
		ArrayList<T> retrunArr = new ArrayList<T>();
		if(arr!=null && arr.size()>0){
			for(int i=0;i<arr.size();i++){
				retrunArr.add(arr.get(i));
			}
		}
		
		if(isAddDefault){
			CompaignMediaBean bean = new CompaignMediaBean();
			bean.setDownload_url("default");
			retrunArr.add((T) bean);//最后一个显示添加按钮
		}
		
		return retrunArr;
	}
	
	public List<T> getList(){
		return paths;
	}
	@Override
	public int getCount() {
		return (null == paths) ? 0 : paths.size();
	}
	@Override
	public Object getItem(int arg0) {
		if(paths!=null){
			return paths.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder;
		// AnnounceMediaBean and MediaBean items become new beans on each bind, while a
		// CompaignMediaBean item is used directly, so writes to bean change the stored item only
		// in that case. Any other item type leaves bean null.
		T item = paths.get(position);
		CompaignMediaBean bean = null;
		if(item instanceof CompaignMediaBean){
			bean = (CompaignMediaBean) item;
		}else if(item instanceof AnnounceMediaBean){
			bean = new CompaignMediaBean((AnnounceMediaBean)item);
		}else if(item instanceof MediaBean){
			bean = new CompaignMediaBean((MediaBean)item);
		}
		// Sizing is applied only when a row is inflated; recycled rows keep the columnWidth square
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
		// Any exception thrown while filling the cell is printed and swallowed, so the row is
		// still returned and its delete listener still set.
		try{
			holder.tvName.setVisibility(View.VISIBLE);

			if(!StringUtil.isEmpty(bean.getTitle())){
				holder.tvName.setText(bean.getTitle());
				DebugUtils.error("===title==="+bean.getTitle());
			}else{
				holder.tvName.setText("");
			}
			
			// Set on every bind because recycled rows keep the previous cell's state; the sentinel
			// branch below hides the icon again.
			if(isDelete){
				holder.ivDel.setVisibility(View.VISIBLE);
			}else{
				holder.ivDel.setVisibility(View.GONE);
			}
			
			// download_url is preferred. media is the fallback and is written into download_url
			// because showImageView reads only download_url. If both are empty, the image is
			// cleared.
			if(!StringUtil.isEmpty(bean.getDownload_url())){
				if(bean.getDownload_url().equals("default")){
					holder.iv.setImageResource(R.drawable.upload_file_default);
					NTOImageLoader.displayImage("drawable://" + R.drawable.upload_file_default, holder.iv, ImageUtil.getImageRes(R.drawable.upload_file_default));
					holder.ivDel.setVisibility(View.GONE);
					
					holder.ivDel.setVisibility(View.GONE);
				}else {
					showImageView(bean, holder);
				}
			}else if(!TextUtils.isEmpty(bean.getMedia())){
				// For a CompaignMediaBean item this write stays in the list, so later binds take
				// the download_url branch.
				bean.setDownload_url(bean.getMedia());
				showImageView(bean, holder);
			}else{
				// Cancelling first keeps an image load started for an earlier use of this recycled
				// view from landing after the view is cleared.
				NTOImageLoader.cancelDisplayTask(holder.iv);
				holder.iv.setImageDrawable(null);
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}
		

		
		// Rebound on every bind so a recycled view reports its current position.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(fileListener!=null){
					fileListener.deleteFile(position);
				}
			}
		});
		return v;
	}
	
	
	
	/**
	 * ext wins when present and is lower-cased, so ext "PNG" gives "png". Otherwise the text after
	 * the last '.' of download_url is used as is, so "photo.JPG" yields "JPG". Categories are
	 * tested in the same order as in CompaignFileAdapter: image, package or zip, audio, video,
	 * documents, then content URIs.
	 */
	private void showImageView(CompaignMediaBean bean,Holder holder){
		if(bean != null && !StringUtil.isEmpty(bean.getDownload_url())){
			String type = "";
			if(!StringUtil.isEmpty(bean.getExt())){
				type = bean.getExt().toLowerCase();
			}else{
				type = bean.getDownload_url().substring(bean.getDownload_url().lastIndexOf(".")+1);
			}
			String [] arrayImage = context.getResources().getStringArray(R.array.fileEndingImage);
			String [] arrayZip   = context.getResources().getStringArray(R.array.fileEndingZip);
			String [] arrayPckage= context.getResources().getStringArray(R.array.fileEndingPackage);
			String [] arrayAudio = context.getResources().getStringArray(R.array.fileEndingAudio);
			String [] arrayVideo = context.getResources().getStringArray(R.array.fileEndingVideo);
			String [] arrayText = context.getResources().getStringArray(R.array.fileEndingText);
			String [] arrayPdf  = context.getResources().getStringArray(R.array.fileEndingPdf);
			String [] arrayWord = context.getResources().getStringArray(R.array.fileEndingWord);
			String [] arrayExcel= context.getResources().getStringArray(R.array.fileEndingExcel);
			String [] arrayPowerpoint= context.getResources().getStringArray(R.array.fileEndingPPT);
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
			boolean flagWebText  = OpenFiles.checkEndsWithInStringArray(type, arrayWebText);
			boolean flagPowerpoint = OpenFiles.checkEndsWithInStringArray(type, arrayPowerpoint);
			
			if(flagImage){//图片格式
				String imagePath = bean.getDownload_url();
				String loader = "";
				if(bean.isLocalLocal){
					loader = "file://";
				}
				ImageLoader.getInstance().displayImage(loader+imagePath, holder.iv, ImageUtil.getImageOption());
			}else if(flagPackage || flagZip){
				holder.iv.setImageResource(R.drawable.file03);
			}else if(flagAudio){
				holder.iv.setImageResource(R.drawable.file05);
			}else if(flagVideo){
				holder.iv.setImageResource(R.drawable.file04);
			}else if(flagWebText||flagText || flagPdf || flagWord || flagExcel || flagPowerpoint){
				holder.iv.setImageResource(R.drawable.file02);
			}else{
				// Gallery image URIs, which match no extension list, are loaded directly; gallery
				// video URIs get the video icon, and anything else gets the package icon.
				if(bean.getDownload_url().startsWith("content://media/external/images/media/")){//系统图片
					String imagePath = bean.getDownload_url();
					ImageLoader.getInstance().displayImage(imagePath, holder.iv, ImageUtil.getImageOption());
				}else if(bean.getDownload_url().startsWith("content://media/external/video/media/")){//系统视频文件
					holder.iv.setImageResource(R.drawable.file04);
				}else{
					holder.iv.setImageResource(R.drawable.file03);
				}
				
			}
		}
		
		
	}
}
