/*
 * Feeds a grid of media attachments. It accepts campaign, announcement or generic media beans and
 * turns each one into a CompaignMediaBean for display. setItems copies the list and, in delete
 * mode, appends a placeholder whose download url is "default"; getView draws that placeholder as
 * the upload icon with no delete badge. Other items get a thumbnail from bindFileIcon based on the
 * file extension: images are loaded through the ImageLoader and other file types get a fixed icon.
 * Tapping a delete badge reports the row position to the delete listener.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.util.ArrayUtil;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter<T> extends BaseAdapter {
	
	/**
	 * After setItems this is a new list built by buildItems, placeholder included; the
	 * constructors store the passed list as is.
	 */
	public List<T> items;

	private Context context;

    int columnCount;
    /**
     * Side length given to each thumbnail view's layout params and max size when its row is first
     * inflated.
     */
    int imageSize;
    /**
     * Set by setItems; it shows or hides the delete badge on every row and decides whether the
     * placeholder is appended.
     */
    boolean showDelete;
    ImageGridAdapter3.OnItemDeleteListener deleteListener;
    ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	boolean imageEnabled = true;
	DisplayImageOptions defaultIconOptions = ImageUtil.buildOptionsNoCrop(R.drawable.upload_file_default);
	
	public MediaAdapter(){
		
	}
	public MediaAdapter(Context context, List<T> items, int columnCount,int imageSize) {
		this.items = items;
		this.context = context;
		this.columnCount= columnCount;
		this.imageSize= imageSize;
		initOptions(context);
	}
	
	public MediaAdapter(Context context, List<T> items, int columnCount,int imageSize, ImageGridAdapter3.OnItemDeleteListener listener) {
		this.items = items;
		this.context = context;
		this.columnCount= columnCount;
		this.imageSize= imageSize;
		this.deleteListener= listener;
		initOptions(context);
	}
	
	/**
	 * Loader options: a placeholder drawable while loading, for an empty uri and on failure;
	 * memory and disk caching; subsampling and RGB_565 to reduce bitmap memory; and a 100 ms
	 * fade-in.
	 */
	private void initOptions(Context context){
	    imageLoader = ImageLoader.getInstance();
	    
	    displayOptions = new DisplayImageOptions.Builder()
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
		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
		.build();
	}
	
	/**
	 * Defaults to delete mode, so the placeholder item is appended.
	 */
	public void setItems(List<T> items){
		setItems(items, true);
	}
	public void setItems(List<T> items, boolean delete){
		
		// The adapter gets a fresh list, so later changes to the caller's list are not seen here.
		this.items = buildItems(items, delete);
		
		this.showDelete= delete;
		// Needed so the grid redraws with the new list and the new delete state.
		notifyDataSetChanged();
	}
	public List<T> getItems(){
		return items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		// Announcement and generic media beans are wrapped in a new CompaignMediaBean on every
		// bind; campaign beans are used directly.
		T item = items.get(position);
		
		CompaignMediaBean bean = null;
		if(item instanceof CompaignMediaBean){
			bean = (CompaignMediaBean)item;
		}else if(item instanceof AnnounceMediaBean){
			bean = new CompaignMediaBean((AnnounceMediaBean)item);
		}  else if(item instanceof MediaBean){
			bean = new CompaignMediaBean((MediaBean)item);
		} 

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new ViewHolder();
			holder.thumbView = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			holder.selectView = (ImageView) convertView.findViewById(R.id.ivDel);
			holder.titleView = (TextView) convertView.findViewById(R.id.tvName);
			// The size is applied only when a row is inflated; recycled rows keep the size set
			// here.
			ViewGroup.LayoutParams params = holder.thumbView.getLayoutParams();
			params.width = imageSize;
			params.height = imageSize;
			holder.thumbView.setLayoutParams(params);
			holder.thumbView.setMaxWidth(imageSize);
			holder.thumbView.setMaxHeight(imageSize);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.titleView.setVisibility(View.VISIBLE);
		holder.titleView.setText(bean.getTitle());
		LogUtils.logErrorMessage("===title==="+bean.getTitle());
		if (showDelete) {
			holder.selectView.setVisibility(View.VISIBLE);
		}
		else {
			holder.selectView.setVisibility(View.GONE);
		}
		// The placeholder ("default" url) gets the upload icon and its badge is hidden. Any other
		// url goes to bindFileIcon. With no url, the media field is copied into the bean's url,
		// changing the bean itself, and then bound the same way. With neither, the thumbnail keeps
		// whatever the recycled row last showed.
		if (!StringUtil.isEmpty(bean.getDownload_url())) {
			if(bean.getDownload_url().equals("default")){
        		holder.thumbView.setImageResource(R.drawable.upload_file_default);
        		imageLoader.displayImage("drawable://"+R.drawable.upload_file_default, holder.thumbView, ImageUtil.buildOptionsNoCrop(R.drawable.upload_file_default));
        		holder.selectView.setVisibility(View.GONE); 
        		holder.selectView.setVisibility(View.GONE); 
        	}else{
        		bindFileIcon(bean,holder);
        	}
		}else if(!TextUtils.isEmpty(bean.getMedia())){
			bean.setDownload_url(bean.getMedia());
			bindFileIcon(bean,holder);
		}
				
		
		// A new listener is set on every bind, so the reported position is this row's, not that of
		// the item the recycled view showed before.
		holder.selectView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(deleteListener != null){
					deleteListener.onDelete(position);
				}
			}});
		
		return convertView;
	}
	
	/**
	 * Copies the list element by element; a null or empty input gives an empty list, plus the
	 * placeholder when b is true. Example: two items with b true gives three entries, the last
	 * with url "default".
	 */
	private ArrayList<T> buildItems(List<T> list, boolean b){
		ArrayList<T> newChooseAdapterItemList = new ArrayList <T>();
		if(list != null && list.size()>0){
	    	for (int i = 0 ; i < list.size() ; i++ ){
	    		newChooseAdapterItemList.add(list.get(i));
	    	}
	    }

		// trailing placeholder item, marked by the "default" download url
		if(b){
			CompaignMediaBean addBtbBean = new CompaignMediaBean();
			addBtbBean.setDownload_url("default");
			// Unchecked cast: the placeholder is a CompaignMediaBean whatever T is, and getView's
			// instanceof chain accepts it directly.
			newChooseAdapterItemList.add((T) addBtbBean);
		}
		return newChooseAdapterItemList;
	}
	
	
	
	public static class ViewHolder {
		public ImageView thumbView;
		public ImageView selectView;
		public TextView titleView;
	}

	/**
	 * The extension comes from the bean's ext, lowercased, or else from the text after the last
	 * dot in the url, which is not lowercased. With no dot, lastIndexOf gives -1 and the whole url
	 * is used. Example: "a/b.JPG" with no ext gives "JPG". The extension is then tested against
	 * the resource arrays in order: images are loaded, packages, audio and video each get their
	 * own icon, and every document kind shares one icon.
	 */
	private void bindFileIcon(CompaignMediaBean preItemObj,ViewHolder holderT) {
        if (preItemObj == null) {
            return;
        }
        
        if (StringUtil.isEmpty(preItemObj.getDownload_url())) {
        	return;
        }
        
        String ext = "";
        if (!StringUtil.isEmpty(preItemObj.getExt())) {
		ext = preItemObj.getExt().toLowerCase();
        } else {
		ext = preItemObj.getDownload_url().substring(
				preItemObj.getDownload_url().lastIndexOf(".") + 1);
        }
		if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingImage))) {
			String temp = preItemObj.getDownload_url();
	        String path = preItemObj.isLocalLocal? "file://"+temp: temp;
			ImageLoader.getInstance()
					.displayImage(path, holderT.thumbView,
							ImageUtil.buildDefaultOptions());
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingPackage))) {
			holderT.thumbView.setImageResource(R.drawable.file03);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingAudio))) {
			holderT.thumbView.setImageResource(R.drawable.file05);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingVideo))) {
			holderT.thumbView.setImageResource(R.drawable.file04);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingWebText))) {
			holderT.thumbView.setImageResource(R.drawable.file02);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingText))) {
			holderT.thumbView.setImageResource(R.drawable.file02);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingPdf))) {
			holderT.thumbView.setImageResource(R.drawable.file02);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingWord))) {
			holderT.thumbView.setImageResource(R.drawable.file02);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingExcel))) {
			holderT.thumbView.setImageResource(R.drawable.file02);
		} else if (ArrayUtil.contains(ext, context.getResources().getStringArray(
				R.array.fileEndingPPT))) {
			holderT.thumbView.setImageResource(R.drawable.file02);
		} else {
			// With no known extension, media-store content uris are sorted by prefix: image uris
			// are loaded, video uris get the video icon, and anything else gets the package icon.
			if(preItemObj.getDownload_url().startsWith("content://media/external/images/media/")){
				String temp = preItemObj.getDownload_url();
		        String path = preItemObj.isLocalLocal? "file://"+temp: temp;
				ImageLoader.getInstance()
				.displayImage(path, holderT.thumbView,
						ImageUtil.buildDefaultOptions());
			}else if(preItemObj.getDownload_url().startsWith("content://media/external/video/media/")){
				holderT.thumbView.setImageResource(R.drawable.file04);
			}else{
				holderT.thumbView.setImageResource(R.drawable.file03);
			}
		}
    }
}
