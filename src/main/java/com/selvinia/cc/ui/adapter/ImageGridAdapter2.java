/*
 * Fills a grid with square cells for a list of media paths, where a trailing "default" entry draws
 * an add button. The constructors and updateItems copy the caller's list and optionally append
 * that sentinel. For each real path, getView starts a BitmapLoadTask that extracts a video frame
 * off the main thread. The task passes the holder, bitmap and path back to the adapter's
 * onListLoaded, which draws the frame only if the view's tag still equals the path. With
 * limitVisible on, positions from 9 upward are hidden.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.callback.OnListLoadListener;
import com.selvinia.cc.util.chat.ChatMessageUtil;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;

public class ImageGridAdapter2 extends BaseAdapter implements OnListLoadListener {
	private ArrayList<String> items;

	private Context context;

	/**
	 * Built from btn_add_video in each constructor and used only for the sentinel cell.
	 */
	DisplayImageOptions addButtonOptions;
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader;
	/**
	 * 列数
	 */
	int columnCount;
	/**
	 * 宽和高
	 */
	int itemSize;
	/**
	 * 是否限制最大显示图片数为9张
	 */
	boolean limitVisible = true;
	
	/**
	 * limited controls whether the add-button sentinel is appended; limitVisible, left true here,
	 * separately controls the nine-cell limit.
	 */
	public ImageGridAdapter2(Context context, ArrayList<String> objects, int columnCount,int itemSize,boolean limited) {
		if(items != null && items.size() > 0) {
			items.clear();
		}
		
		items = copyItems(objects,limited);
		
		this.context = context;
		this.columnCount = columnCount;
		this.itemSize = itemSize;
		this.addButtonOptions = ImageUtil.buildOptionsNoCrop(R.drawable.btn_add_video);

		initLoaders(context);
	}
	
	/**
	 * Same as the constructor above, but lv sets whether cells from position 9 upward are hidden.
	 */
	public ImageGridAdapter2(Context context, ArrayList<String> objects, int columnCount,int itemSize,boolean limited,boolean lv) {
		if(items != null && items.size() > 0) {
			items.clear();
		}
		
		items = copyItems(objects,limited);
		
		this.context = context;
		this.columnCount = columnCount;
		this.itemSize = itemSize;
		this.limitVisible = lv;
		this.addButtonOptions = ImageUtil.buildOptionsNoCrop(R.drawable.btn_add_video);

		initLoaders(context);
	}

	/**
	 * Defaults limited to true, so the grid ends with an add button.
	 */
	public ImageGridAdapter2(Context context, ArrayList<String> objects, int columnCount,int itemSize) {
		this(context, objects, columnCount,itemSize,true);
	}

	private void initLoaders(Context context) {
		imageLoader = ImageLoader.getInstance();

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
				.build();
	}

	/**
	 * Always appends the sentinel, matching the default constructor.
	 */
	public void setItems(ArrayList<String> items) {
		updateItems(items, true);
	}

	public void updateItems(ArrayList<String> items, boolean limited) {
		// The copy is taken before clearing, so passing the list returned by getItems still works;
		// the old list is then cleared in place, and any outside reference to it ends up empty.
		ArrayList<String> copy = copyItems(items,limited);
		if(this.items != null && this.items.size() > 0) {
			this.items.clear();
		}
		this.items = copy;
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input gives an empty list, or just the sentinel when limited; e.g. [a, b] with
	 * limited gives [a, b, "default"] and a count of 3.
	 */
	private ArrayList<String> copyItems(ArrayList<String> items,boolean limited) {
		ArrayList<String> copyItems = new ArrayList<String>();

		if(items != null && items.size() > 0) {
			for(int i=0; i<items.size(); i++) {
				copyItems.add(items.get(i));
			}
		}
		
		// Any entry equal to "default" draws as the add button, so real paths must never equal
		// that string.
		if(limited)
			copyItems.add("default");

		return copyItems;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through getItem; read them through getItems instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String item = items.get(position);

		ImageHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(R.layout.item_imgadapter, null);
			holder = new ImageHolder();
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			
			
			// Sizing is applied only when a view is first inflated, and recycled views keep it, so
			// itemSize must stay fixed for the adapter's life.
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			lp.width = itemSize;
			lp.height = itemSize;
			holder.imageView.setLayoutParams(lp);
			holder.imageView.setMaxWidth(itemSize);
			holder.imageView.setMaxHeight(itemSize);

			convertView.setTag(holder);
		} else {
			holder = (ImageHolder) convertView.getTag();
		}

		// Example: nine paths plus the sentinel give ten items, so the sentinel at position 9 is
		// hidden and no add button shows once nine images are present.
		if(position >= 9 && limitVisible) {
			holder.imageView.setVisibility(View.INVISIBLE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			if (item.equals("default")) {
				imageLoader.displayImage("drawable://2131165312", holder.imageView, addButtonOptions);
			} else {
				// A new task starts on every bind. The holder goes as the first parameter, and the
				// bitmap lands on that holder's ImageView when the task ends, if its tag still matches.
				new BitmapLoadTask(this).execute(holder,item);
			}
		}

		// The tag is written after the task starts, but onPostExecute runs on the main thread
		// after getView returns, so the tag is set before onListLoaded compares it.
		holder.imageView.setTag(item);

		return convertView;
	}

	public static class ImageHolder {
		public ImageView imageView;
	}
	
	@Override
	public void onListLoaded(ArrayList<Object> result) {
		
		// Layout is index 0 holder, index 1 bitmap, index 2 path. A null bitmap shows pictures_no. A null
		// result, meaning frame extraction failed, or a path no longer matching the view's tag,
		// leaves the view as it was.
		if(result != null && result.size() > 0) {
			ImageHolder holder = (ImageHolder) result.get(0);
			Bitmap bitmap = (Bitmap) result.get(1);
			String url = (String) result.get(2);
			
			if(holder.imageView != null && url.equals(holder.imageView.getTag())){
				if(bitmap != null)
					holder.imageView.setImageBitmap(bitmap);
				else {
					holder.imageView.setImageResource(R.drawable.pictures_no);
				}
			}
		}
	}
	
	/**
	 * Raw AsyncTask taking an Object array of holder and path, returning the three-element result
	 * list or null.
	 */
	private class BitmapLoadTask extends AsyncTask {
		private OnListLoadListener callback = null;

		@Override
		protected Object doInBackground(Object[] params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((ArrayList<Object>) result);
		}

		/**
		 * The callback is the adapter, and it receives every result, including null.
		 */
		public BitmapLoadTask(OnListLoadListener context) {
			this.callback = context;;
		}

		protected ArrayList<Object> loadBitmap(Object... params) {
			ImageHolder holder = (ImageHolder) params[0];
			String url = (String) params[1];			
			
			// A result is built only when the extractor returns exactly two entries; any other
			// shape or null leaves the result null.
			Object[] bitmapInfo = ChatMessageUtil.extractVideoFrame(false, url);
			
			ArrayList<Object> result = null;
			
			if(bitmapInfo != null && bitmapInfo.length == 2){
				Bitmap bitmap = (Bitmap) bitmapInfo[0];
				
				int rotation = 0;
				
				if(bitmapInfo[1] != null){
					rotation = (Integer)bitmapInfo[1];
				}
				
				result = new ArrayList<Object>();
				
				result.add(holder);
				result.add(bitmap);
				result.add(url);
			}
			
			return result;
		}
		
		/**
		 * Forwards the result to the listener first, then runs the base onPostExecute.
		 */
		protected void deliverResult(ArrayList<Object> result) {
			callback.onListLoaded(result);
			
			super.onPostExecute(result);
		}
	}	
	
}
