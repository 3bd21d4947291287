/*
 * Shows PanNavBean entries as square grid cells sized from the screen width, in the same
 * item_pan_dir_list layout as the directory grid. imageSize, run by both constructors, requires an
 * Activity context and sets the column sizes and rounded options before getView runs. The data
 * methods replace, append, prepend, prune by pan_nav_id or clear the one list that getCount,
 * getItem and getView share. Each bind resizes the cell, hides the play overlay and loads a
 * picture through the image loader, and a thumbnail callback can later put a bitmap into the
 * holder it is given.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PanNavBean;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanDirNavListAdapter extends BaseAdapter implements LoadMicrovideoThumbnailsListener {
	Context context;
	List<PanNavBean> list;

	DisplayImageOptions options,defaultOptions= ImageUtil.getImageRes(R.drawable.loadimg_bg);;
	public PanDirNavListAdapter(Context context) {

		this.context = context;
		imageSize();
	}
	public PanDirNavListAdapter(Context context,MicrovideoPlayListener mvpListener) {

		this.context = context;
		this.mvpListener = mvpListener;
		imageSize();
	}
	/**
	 * The defaults are replaced by imageSize. For example, 840px of usable width gives threeColumnSize =
	 * (840-6)/3 = 278 and twoColumnSize = (840-4)/2 = 418, and oneColumnSize stays 350.
	 */
	int oneColumnSize = 350,twoColumnSize = 250 , threeColumnSize = 150, gv_maxWidth = 0;
	// Derives the item sizes from the screen width minus an 80dp margin
	private void imageSize(){
        // The cast fails with ClassCastException unless the context is an Activity. The pixel
        // width is turned into dp so the 80dp margin can be taken off, and the result is turned
        // back into pixels.
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();  
        int dipWidth = Utils.px2dip(context, width) - 80;
        gv_maxWidth = Utils.dip2px(this.context,dipWidth);
        // Caps oneColumnSize on screens whose usable width is below the 350 default.
        if(gv_maxWidth < oneColumnSize){
            oneColumnSize = gv_maxWidth;
        }
        twoColumnSize = (gv_maxWidth - 4) / 2;
        
        threeColumnSize = (gv_maxWidth - 6) / 3;
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
		
	}

	public void setDataList(List<PanNavBean> list) {
		this.list = list;
	}
	public void addDataList(List<PanNavBean> list) {
		if(this.list == null){
			this.list = new ArrayList<PanNavBean>();
		}
		this.list.addAll(list);
	}
	/**
	 * Puts the batch in front of the existing rows, keeping its own order.
	 */
	public void addDataListPosition(List<PanNavBean> list) {
		if(this.list == null){
			this.list = new ArrayList<PanNavBean>();
		}
		this.list.addAll(0,list);
	}
	/**
	 * Drops the first row whose non-empty pan_nav_id matches pbn's and stops at once, because
	 * iterating again after removing inside a for-each throws ConcurrentModificationException.
	 */
	public void deletePanNavBean(PanNavBean pbn) {
		if(list != null && list.size() > 0){
			for(PanNavBean pan : list){
				if(pan == null){
					continue;
				}
				if(!StringUtil.isEmpty(pan.getPan_nav_id()) && pan.getPan_nav_id().equals(pbn.getPan_nav_id())){
					list.remove(pan);
					break;
				}
			}
		}
	}
	/**
	 * Leaves the field null, so a later add call creates a new ArrayList.
	 */
	public void clearDataList() {
		if(list != null){
			list.clear();
			list = null;
		}
	}
	@Override
	public int getCount() {
		if (list == null || list.size()==0) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list != null && list.size() > 0) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GvHolder holder = null;
		if (convertView == null) {
			holder = new GvHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_pan_dir_list, null);
			holder.iv_item = (ImageView) convertView
					.findViewById(R.id.item_imgadapter_iv);
			holder.iv_microvideo_play = (ImageView) convertView
					.findViewById(R.id.iv_microvideo_play);
			convertView.setTag(holder);
		} else {
			holder = (GvHolder) convertView.getTag();
		}
		// Safe without a null check only because getView is asked for positions below getCount,
		// which is 0 while list is null.
		PanNavBean pbn = list.get(position);
		if (pbn != null) {
			// Width and height are set again on every bind, so a reused cell always ends up
			// threeColumnSize square.
			ViewGroup.LayoutParams layoutParams = holder.iv_item.getLayoutParams();
			layoutParams.width = threeColumnSize;
			layoutParams.height = threeColumnSize;
			holder.iv_item.setLayoutParams(layoutParams);
			// The overlay is hidden on every bind, so no nav cell shows the play icon, whatever
			// the layout sets by default.
			holder.iv_microvideo_play.setVisibility(View.GONE);
			String picurl = "";
			if (!StringUtil.isEmpty(picurl)) {

				ImageLoader.getInstance().displayImage(picurl,
						holder.iv_item, options);
			} else{
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.loadimg_bg,holder.iv_item, defaultOptions);
			}

			holder.iv_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		return convertView;
	}

	private class GvHolder {
		ImageView iv_item;
		ImageView iv_microvideo_play;
	}

	private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {
		private LoadMicrovideoThumbnailsListener listener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
			this.listener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... params) {
			GvHolder holder = (GvHolder) params[0];
			PanNavBean pbn = (PanNavBean) params[1];
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// This runs on the main thread, so the listener can update the holder's image view
			// directly.
			listener.onLoadMicrovideoThumbnailsFinished(result);
			super.onPostExecute(result);
		}
	}

	// result holds the view holder at index 0 and the thumbnail bitmap at index 1
	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> result) {
		if (result != null && result.size() > 0) {
			GvHolder holder = (GvHolder) result.get(0);
			Bitmap bm = (Bitmap) result.get(1);
			// The cell's layout params are set back with a loaded bitmap to keep its square size;
			// a null bitmap shows pictures_no.
			if(holder.iv_item != null) {
				ViewGroup.LayoutParams layoutParams = holder.iv_item.getLayoutParams();
				if(bm != null) {
					holder.iv_item.setImageBitmap(bm);
					holder.iv_item.setLayoutParams(layoutParams);
				} else {
					holder.iv_item.setImageResource(R.drawable.pictures_no);
				}
				
			}
		}
	}

	private MicrovideoPlayListener mvpListener = null;
}
