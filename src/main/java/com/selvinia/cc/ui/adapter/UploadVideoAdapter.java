/*
 * Feeds a grid of video tiles from a list of path strings, optionally followed by a "default"
 * entry that draws the add-video button. The constructors and resetGv copy the caller's list
 * through getFinalArr, and getView sizes each tile square to columnWidth. For a real path, getView
 * starts a LoadMicrovideoThumbnailsTask with the holder and the path. That task's onPostExecute
 * calls back into onLoadMicrovideoThumbnailsFinished on this adapter, which sets the bitmap only
 * if the ImageView's tag still equals that path.
 */
package com.selvinia.cc.ui.adapter;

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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;

import java.io.IOException;
import java.util.ArrayList;

public class UploadVideoAdapter extends BaseAdapter implements LoadMicrovideoThumbnailsListener
{
	public static class GViewHolder {

		public ImageView iv;
	}

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * When true, getView hides tiles at position 9 and above; the two shorter constructors leave
	 * it at true.
	 */
	boolean isMaxSize = true;
	/**
	 * Edge length in pixels, applied to both the width and the height of each tile's ImageView.
	 */
	int columnWidth;
	int columnNum;
	DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.btn_add_video);
	private ArrayList<String> paths;
	private Context context;

	public UploadVideoAdapter(Context context, ArrayList<String> paths, int columnNum, int columnWidth)
	{
		this(context, paths, columnNum, columnWidth, true);
	}

	public UploadVideoAdapter(Context context, ArrayList<String> paths, int columnNum, int columnWidth, boolean addDefault)
	{
		if (this.paths != null && this.paths.size() > 0)
		{
			this.paths.clear();
		}

		// The adapter keeps its own copy of the list, so later changes to the caller's list do not
		// show until resetGv is called.
		this.paths = getFinalArr(paths, addDefault);
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		initImageLoader(context);
	}

	private void initImageLoader(Context context)
	{
		imageLoader = ImageLoader.getInstance();

		// Caches in memory and on disk, honours EXIF orientation, decodes to RGB_565, resets the
		// view before loading and fades in over 100 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	public UploadVideoAdapter(Context context, ArrayList<String> paths, int columnNum, int columnWidth,
			boolean addDefault, boolean isMaxSize)
	{

		if (this.paths != null && this.paths.size() > 0)
		{
			this.paths.clear();
		}

		this.paths = getFinalArr(paths, addDefault);
		this.context = context;
		this.columnNum = columnNum;
		this.columnWidth = columnWidth;
		this.isMaxSize = isMaxSize;
		initImageLoader(context);

	}

	public void resetGv(ArrayList<String> paths)
	{
		resetGv(paths, true);
	}

	public void resetGv(ArrayList<String> paths, boolean default_add)
	{
		// The new list is built before the old one is cleared, so passing in the list from getList
		// still copies its entries. The old list object is then emptied, so any caller still
		// holding it sees it empty.
		ArrayList<String> finalArr = getFinalArr(paths, default_add);
		if (this.paths != null && this.paths.size() > 0)
		{
			this.paths.clear();
		}

		this.paths = finalArr;
		this.notifyDataSetChanged();
	}

	// Copies the paths and optionally appends the "default" entry shown as the add button
	private ArrayList<String> getFinalArr(ArrayList<String> paths, boolean addDefault)
	{
		ArrayList<String> tmp = new ArrayList<String>();
		if (paths != null && paths.size() > 0)
		{
			for (int i = 0; i < paths.size(); i++)
			{
				tmp.add(paths.get(i));
			}
		}

		if (addDefault)
		{
			// getView matches this marker string to draw the add button, so a real path equal to
			// it would also be drawn as the button.
			tmp.add("default");
		}
		return tmp;
	}

	@Override
	public int getCount()
	{
		return paths == null ? 0 : paths.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String path = paths.get(position);
		final GViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new GViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);

			// Forces a square tile of columnWidth; this happens only on inflation because recycled
			// views keep these params.
			ViewGroup.LayoutParams para = holder.iv.getLayoutParams();
			para.width = columnWidth;
			para.height = columnWidth;

			holder.iv.setLayoutParams(para);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GViewHolder) convertView.getTag();
		}

		// Example: eight videos plus the default entry give nine items at positions 0 to 8, and
		// all are shown. Nine videos put the default at position 9, where it is hidden, so at most
		// nine tiles appear.
		if (position >= 9 && isMaxSize)
		{
			holder.iv.setVisibility(View.INVISIBLE);
		}
		else
		{
			holder.iv.setVisibility(View.VISIBLE);
			if (path.equals("default"))
			{
				imageLoader.displayImage("drawable://" + R.drawable.btn_add_video, holder.iv, defaultOptions);
			}
			else
			{
				// A new task starts on every bind, so several tasks can be in flight for one
				// recycled holder; the path tag check in the callback keeps only the result that
				// matches the current path.
				LoadMicrovideoThumbnailsTask task = new LoadMicrovideoThumbnailsTask(this);
				task.execute(holder, path);
			}
		}

		// The tag is set after the task starts, which works because onPostExecute runs later on
		// the UI thread. onLoadMicrovideoThumbnailsFinished compares against this tag.
		holder.iv.setTag(path);
		return convertView;
	}

	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> result)
	{
		// A null result means the thumbnail call did not return exactly two elements, and the view
		// is left as it was. Index 0 is the holder, index 1 is the bitmap and index 2 is the path.
		if (result != null && result.size() > 2)
		{
			GViewHolder holder = (GViewHolder) result.get(0);
			Bitmap bitmap = (Bitmap) result.get(1);
			// A result for a path the view no longer shows is dropped.
			if (holder.iv != null && result.get(2).equals(holder.iv.getTag()))
			{
				if (bitmap != null)
				{
					holder.iv.setImageBitmap(bitmap);
				}
				else
				{
					holder.iv.setImageResource(R.drawable.pictures_no);
				}
			}
		}
	}

	/**
	 * Returns the live internal list, including any "default" entry, not a copy.
	 */
	public ArrayList<String> getList()
	{
		return paths;
	}

	// Loads a video thumbnail in the background and hands it back with its view holder
	private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>>
	{
		private LoadMicrovideoThumbnailsListener listener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener)
		{
			super();
			this.listener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... params)
		{
			ArrayList<Object> result = null;
			GViewHolder holder = (GViewHolder) params[0];
			String videoshow = (String) params[1];

			Object thumbnail[];
			try
			{
				thumbnail = MessageUtil.showVideoThumbnail(false, videoshow);
			}
			catch (IOException e)
			{
				// An IOException yields no bitmap, so the placeholder is shown.
				thumbnail = new Object[2];
			}
			// A null array, or one of any other length, leaves result null.
			if (thumbnail != null && thumbnail.length == 2)
			{
				Bitmap bitmap = (Bitmap) thumbnail[0];
				Object lengthValue = thumbnail[1];
				if (lengthValue != null)
				{
					((Integer) lengthValue).intValue();
				}
				result = new ArrayList<Object>();
				result.add(holder);
				result.add(bitmap);
				result.add(videoshow);
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> result)
		{
			// Runs on the UI thread, so the callback may touch views.
			listener.onLoadMicrovideoThumbnailsFinished(result);
			super.onPostExecute(result);
		}
	}
}
