/*
 * Shows announcement attachments in a grid as thumbnails with titles, optionally followed by an
 * "add" placeholder tile. The constructors keep the passed list as is. resetGv replaces it with a
 * copied list, appends a bean whose download URL is "default" when asked, and stores that flag in
 * isDelete so delete badges appear only in that mode. getView draws the placeholder with the
 * upload drawable and hands every other item to showImageView. showImageView picks, by file
 * extension, between loading the real image through Universal Image Loader and a generic file-type
 * icon. Taps on a delete badge are forwarded to the listener with the tapped position.
 */
package com.selvinia.cc.ui.notice.bannounce;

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
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BannounceAttachFileSubmitAdapter extends BaseAdapter{

	private Context context;
	int columnNum;
	int columnWidth;
	 /**
	  * Holds the caller's own list after construction, but a freshly built ArrayList after any
	  * resetGv call, so later edits to the caller's list stop showing up once resetGv has run.
	  */
	 public List<AnnounceMediaBean> paths;
	/**
	 * Stays null with the four-argument constructor, in which case delete taps do nothing.
	 */
	BannounceAttachFileAdapter.FileListener fileListener;
	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;
	
	/**
	 * False until resetGv runs; afterwards it equals the addDefault argument, so delete badges
	 * show only when the placeholder tile is appended.
	 */
	boolean isDelete;
	boolean isMaxSize =true;
	
	DisplayImageOptions defaultOptions  = ImageUtil.getImageRes(R.drawable.upload_file_default);
	
	/**
	 * Leaves paths and context null; getCount then reports zero rows.
	 */
	public  BannounceAttachFileSubmitAdapter(){}

	public  BannounceAttachFileSubmitAdapter(Context context,List<AnnounceMediaBean> mListFileFolder,int num ,int width){
		this.paths=mListFileFolder;
		this.context=context;
		this.columnNum=num;
		this.columnWidth=width;
		initImageLoader(context);
	}
	
	public  BannounceAttachFileSubmitAdapter(Context context,List<AnnounceMediaBean> mListFileFolder,int num ,int width,BannounceAttachFileAdapter.FileListener fileListener){
		this.paths=mListFileFolder;
		this.context=context;
		this.columnNum=num;
		this.columnWidth=width;
		this.fileListener=fileListener;
		initImageLoader(context);
	}
	
	/**
	 * 初始化 ImageLoader
	 * @param context
	 */
	private void initImageLoader(Context context) {
		NTOImageLoader = ImageLoader.getInstance();
		NTOOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pictures_no)
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no)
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
    
    public void resetGv(List<AnnounceMediaBean> mListFileFolder) {
    	resetGv(mListFileFolder, true);
    }
    
    /***
     * 重置文件列表
     * @param mListFileFolder
     * @param addDefault 是否加一个默认项
     */
    public void resetGv(List<AnnounceMediaBean> mListFileFolder, boolean addDefault) {
    	// Builds a new list, so appending the placeholder never adds an element to the list the
    	// caller passed in.
    	this.paths=getFinalArr(mListFileFolder, addDefault);
    	this.isDelete=addDefault;
        notifyDataSetChanged();
    }
    
    public List<AnnounceMediaBean> getList(){
    	return paths;
    }
    

	@Override
	public int getCount() {
		// Guards the no-argument constructor, where paths is still null.
		return paths==null?0:paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths==null?null:paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		final AnnounceMediaBean data=paths.get(position);
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder=new Holder();
			holder.iv=(ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			holder.ivDel=(ImageView) convertView.findViewById(R.id.ivDel);
			holder.tvName=(TextView) convertView.findViewById(R.id.tvName);
			
			// Sizing happens only when a row is inflated, so each thumbnail is a square of
			// columnWidth pixels and recycled rows keep the size they were created with.
			ViewGroup.LayoutParams lp=holder.iv.getLayoutParams();
			lp.width=columnWidth;
			lp.height=columnWidth;
			holder.iv.setLayoutParams(lp);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		
		try {
			// Rows are recycled, so the title text and badge visibility are reset on every bind
			// instead of being inherited from the previous item.
			holder.tvName.setVisibility(View.VISIBLE);
			if(!StringUtil.isEmpty(data.getTitle())){
				holder.tvName.setText(data.getTitle());
				DebugUtils.error("===title==="+data.getTitle());
			}else{
				holder.tvName.setText("");
			}
			if(isDelete){
				holder.ivDel.setVisibility(View.VISIBLE);
			}else{
				holder.ivDel.setVisibility(View.GONE);
			}
			if(!StringUtil.isEmpty(data.getDownload_url())){
				// The placeholder appended by getFinalArr is recognised only by this exact URL
				// value.
				if(data.getDownload_url().equals("default")){
					holder.iv.setImageResource(R.drawable.upload_file_default);
					NTOImageLoader.displayImage("drawable://"+R.drawable.upload_file_default, holder.iv,ImageUtil.getImageRes(R.drawable.upload_file_default));
						
					// Overrides the isDelete setting, so the placeholder tile never offers
					// deletion.
					holder.ivDel.setVisibility(View.GONE);
					holder.ivDel.setVisibility(View.GONE);
				}else{
					showImageView(data,holder);
				}
			}else{
				// When only the media field is filled, it is copied into download_url on the bean
				// itself, so later binds of the same bean take the branch above. If both fields
				// are empty, neither branch sets an image.
				if(!TextUtils.isEmpty(data.getMedia())){
					data.setDownload_url(data.getMedia());
					showImageView(data,holder);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// The listener is attached again on each bind so it captures this row's current position,
		// an index into paths that also counts the placeholder.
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
	}
	
	/**
	 * Copies items in order and can append a placeholder. For example, two beans with addDefault
	 * true give a list of three whose last entry has download URL "default". Null input gives
	 * either just the placeholder or an empty list.
	 */
	private ArrayList<AnnounceMediaBean> getFinalArr(List<AnnounceMediaBean> mListFileFolder,boolean addDefault) {
		ArrayList<AnnounceMediaBean> arr = new ArrayList<AnnounceMediaBean>();
		
		if(mListFileFolder!=null&&mListFileFolder.size()>0){
			for (int i = 0; i < mListFileFolder.size(); i++) {
				arr.add(mListFileFolder.get(i));
			}
		}
		
		if(addDefault){
			AnnounceMediaBean paths=new AnnounceMediaBean();
			paths.setDownload_url("default");
			arr.add(paths);
		}
		DebugUtils.error("arr.size:"+arr.size());
		
		return arr;
	}
	
	/**
	 * 设置显示图片
	 * @param bean
	 * @param holder
	 */
	private void showImageView(AnnounceMediaBean bean, Holder holder){
		if(bean==null ||  StringUtil.isEmpty(bean.getDownload_url())){
			return;
		}
		String ext="";
		// A stored extension is lowercased. Otherwise the text after the last dot is used as is,
		// so "/sdcard/b.JPG" yields "JPG", and a URL with no dot yields the whole URL, because
		// lastIndexOf returns -1 and adding 1 gives 0.
		if(!StringUtil.isEmpty(bean.getExt())){
			ext=bean.getExt().toLowerCase();
		}else{
			ext=bean.getDownload_url().substring(bean.getDownload_url().lastIndexOf(".")+1);
		}
		// The extension groups are tested in a fixed order (image, package or zip, audio, video,
		// then documents), and the first match decides the thumbnail.
		if(OpenFiles.checkEndsWithInStringArray(ext,context.getResources().getStringArray(R.array.fileEndingImage))){
			String absolutePath = bean.getDownload_url();
			if (!StringUtil.isEmpty(absolutePath) && !absolutePath.startsWith("http")){
				absolutePath = "file://" + absolutePath;
			}
			//加载图片
			ImageLoader.getInstance().displayImage(absolutePath,holder.iv,ImageUtil.getImageOption());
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
			// This branch handles URLs whose extension matched no group, such as MediaStore
			// content URIs without a file name. Image URIs are loaded directly, video URIs get the
			// video icon, and anything else gets the package icon.
			if(bean.getDownload_url().startsWith("content://media/external/images/media/")){
				String absolutePath = bean.getDownload_url();
				if (!StringUtil.isEmpty(absolutePath) && !absolutePath.startsWith("http") && !absolutePath.startsWith("content://")){
					absolutePath = "file://" + absolutePath;
				}
				//加载图片
				ImageLoader.getInstance().displayImage(absolutePath,holder.iv,ImageUtil.getImageOption());
			}else if(bean.getDownload_url().startsWith("content://media/external/video/media/")){
				holder.iv.setImageResource(R.drawable.file04);
			}else{
				holder.iv.setImageResource(R.drawable.file03);
				
			}
		}
	}
}
