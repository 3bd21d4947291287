/*
 * Shows PanBeanNew entries as square grid cells whose side comes from the screen width. Both
 * constructors run imageSize, which needs an Activity context and sets the column sizes and the
 * rounded image options before any getView call uses them. The data methods replace, append,
 * prepend, prune by pan_id or clear the one list that getCount, getItem and getView read. The
 * adapter is also the listener for its own thumbnail task, whose onPostExecute hands back a holder
 * and bitmap pair to apply on the main thread.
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
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanDirListAdapter extends BaseAdapter implements LoadMicrovideoThumbnailsListener {
	Context context;
	List<PanBeanNew> list;

	DisplayImageOptions options,defaultOptions= ImageUtil.getImageRes(R.drawable.loadimg_bg);;
	public PanDirListAdapter(Context context) {

		this.context = context;
		imageSize();
	}
	public PanDirListAdapter(Context context,MicrovideoPlayListener mvpListener) {

		this.context = context;
		this.mvpListener = mvpListener;
		imageSize();
	}
	/**
	 * These defaults are overwritten in imageSize. For example, 1080px at density 3 is 360dp,
	 * minus 80 gives 280dp, which is 840px, so threeColumnSize = (840-6)/3 = 278 and twoColumnSize = 418.
	 */
	int oneColumnSize = 350,twoColumnSize = 250 , threeColumnSize = 150, gv_maxWidth = 0;
	// Derives the item sizes from the screen width minus an 80dp margin
	private void imageSize(){
        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context; the width is in pixels.
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();  
        int dipWidth = Utils.px2dip(context, width) - 80;
        gv_maxWidth = Utils.dip2px(this.context,dipWidth);
        // oneColumnSize keeps its 350 default only when the usable width is at least that; a
        // narrower width caps it.
        if(gv_maxWidth < oneColumnSize){
            oneColumnSize = gv_maxWidth;
        }
        twoColumnSize = (gv_maxWidth - 4) / 2;
        
        threeColumnSize = (gv_maxWidth - 6) / 3;
		// options is set here and not in the constructors, so imageSize must run before getView.
		options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
		
	}

	public void setDataList(List<PanBeanNew> list) {
		this.list = list;
	}
	public void addDataList(List<PanBeanNew> list) {
		if(this.list == null){
			this.list = new ArrayList<PanBeanNew>();
		}
		this.list.addAll(list);
	}
	/**
	 * Prepends the whole batch, in its own order, ahead of the existing rows.
	 */
	public void addDataListPosition(List<PanBeanNew> list) {
		if(this.list == null){
			this.list = new ArrayList<PanBeanNew>();
		}
		this.list.addAll(0,list);
	}
	/**
	 * Removes the first row whose non-empty pan_id equals pbn's, so pbn must be non-null once such
	 * a row is reached. The break right after the removal matters, because going on with the
	 * for-each after list.remove would throw ConcurrentModificationException.
	 */
	public void deletePanBean(PanBeanNew pbn) {
		if(list != null && list.size() > 0){
			for(PanBeanNew pan : list){
				if(pan == null){
					continue;
				}
				if(!StringUtil.isEmpty(pan.getPan_id()) && pan.getPan_id().equals(pbn.getPan_id())){
					list.remove(pan);
					break;
				}
			}
		}
	}
	/**
	 * The field is null after this, so the next addDataList or addDataListPosition starts a fresh
	 * list.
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
		// There is no null check because the grid only asks for positions below getCount, which is
		// 0 while list is null.
		PanBeanNew pbn = list.get(position);
		if (pbn != null) {
			// Resets the size on every bind so each reused cell stays a threeColumnSize by threeColumnSize square.
			ViewGroup.LayoutParams layoutParams = holder.iv_item.getLayoutParams();
			layoutParams.width = threeColumnSize;
			layoutParams.height = threeColumnSize;
			holder.iv_item.setLayoutParams(layoutParams);
			// Uses the same fallback order as the file list: thumb first, then media, both with
			// rounded options, then the pan_file drawable.
			if (!StringUtil.isEmpty(pbn.getThumb())) {

				ImageLoader.getInstance().displayImage(pbn.getThumb(),
						holder.iv_item, options);
			} else if(!StringUtil.isEmpty(pbn.getMedia())){

				ImageLoader.getInstance().displayImage(pbn.getMedia(),
						holder.iv_item, options);
			}else{
				ImageLoader.getInstance().displayImage(
						"drawable://" + R.drawable.pan_file, holder.iv_item, defaultOptions);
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
			PanBeanNew pbn = (PanBeanNew) params[1];
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result) {
			// onPostExecute runs on the main thread, so the listener may touch the holder's views.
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
			// The layout params are read and set back along with the bitmap, so the cell keeps the
			// square size from getView; a null bitmap shows pictures_no.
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
