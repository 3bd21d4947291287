/*
 * Feeds a grid of selected files, showing an image thumbnail or a file-type icon plus the file
 * name for each, with an optional trailing placeholder cell. buildPaths copies the given paths and
 * may append the "default" marker. getView shows that marker as an upload icon with no delete
 * control and passes real paths to bindThumbnail. Tapping a delete control only reports its
 * position to the OnItemDeleteListener; the adapter does not change paths there.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.selvinia.cc.ui.photo.album.SelectedPhotos;
import com.selvinia.cc.util.ArrayUtil;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter3 extends BaseAdapter {

	private Context context;
	/**
	 * Copy built by buildPaths, possibly ending in the "default" placeholder; it is public and
	 * also returned by getPaths.
	 */
	public ArrayList<String> paths;

	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	int maxCount;
	int imageSize;
	/**
	 * When true, cells at positions at or beyond SelectedPhotos.maxCount are made invisible.
	 */
	boolean hidePlaceholder = true;
	DisplayImageOptions defaultOptions = ImageUtil
			.buildOptionsNoCrop(R.drawable.upload_file_default);
	OnItemDeleteListener deleteListener;

	public interface OnItemDeleteListener {
		void onDelete(int index);
	}

	public ImageGridAdapter3(Context context, ArrayList<String> paths,
			int maxCount, int imageSize, OnItemDeleteListener listener) {
		// Delegates with withPlaceholder true.
		this(context, paths, maxCount, imageSize, true, listener);
	}

	public ImageGridAdapter3(Context context, ArrayList<String> paths,
			int maxCount, int imageSize, boolean withPlaceholder,
			OnItemDeleteListener listener) {
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		// Builds a copy of the caller's list, so later changes to that list do not reach the grid.
		this.paths = buildPaths(paths, withPlaceholder);
		this.context = context;
		this.maxCount = maxCount;
		this.imageSize = imageSize;
		this.deleteListener = listener;
		initImageOptions(context);
	}

	public ImageGridAdapter3(Context context, ArrayList<String> paths,
			int maxCount, int imageSize, boolean withPlaceholder,
			boolean hidePlaceholder, OnItemDeleteListener listener) {
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		this.paths = buildPaths(paths, withPlaceholder);
		this.context = context;
		this.maxCount = maxCount;
		this.imageSize = imageSize;
		this.hidePlaceholder = hidePlaceholder;
		this.deleteListener = listener;
		initImageOptions(context);
	}

	private void initImageOptions(Context context) {
		// Keeps the ImageLoader singleton and builds fade-in display options cached in memory and
		// on disk.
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
				.displayer(
						new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(100))
				.build();
	}

	public void setPaths(ArrayList<String> paths) {
		setPaths(paths, true);
	}

	public void setPaths(ArrayList<String> paths, boolean withPlaceholder) {
		if (this.paths != null && this.paths.size() > 0) {
			this.paths.clear();
		}
		// Replaces the list with a new copy and redraws; withPlaceholder decides whether the
		// "default" cell is appended.
		this.paths = buildPaths(paths, withPlaceholder);
		notifyDataSetChanged();
	}

	private ArrayList<String> buildPaths(ArrayList<String> paths,
			boolean withPlaceholder) {
		ArrayList<String> src = new ArrayList<String>();
		if (paths != null && paths.size() > 0) {
			for (int i = 0; i < paths.size(); i++) {
				src.add(paths.get(i));
			}
		}
		// The placeholder is added only when fewer than 9 real paths were given: 8 paths give 9
		// cells, and 9 paths also give 9 cells but with no placeholder.
		if (paths.size() < 9 && withPlaceholder) {
			src.add("default");
		}
		return src;
	}

	public ArrayList<String> getPaths() {
		return this.paths;
	}

	@Override
	public int getCount() {
		return this.paths == null ? 0 : this.paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String path = this.paths.get(position);

		ImageViewHolder holder = null;
		// Sizing happens only when a row is inflated: the thumbnail is forced to imageSize by
		// imageSize pixels, and recycled rows keep that size.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_imgadapter, null);
			holder = new ImageViewHolder();
			holder.thumbnail = ((ImageView) convertView
					.findViewById(R.id.item_imgadapter_iv));
			holder.deleteButton = ((ImageView) convertView
					.findViewById(R.id.ivDel));
			holder.fileName = ((TextView) convertView.findViewById(R.id.tvName));
			android.view.ViewGroup.LayoutParams layoutParams = holder.thumbnail
					.getLayoutParams();
			layoutParams.width = this.imageSize;
			layoutParams.height = this.imageSize;
			holder.thumbnail.setLayoutParams(layoutParams);
			holder.thumbnail.setMaxWidth(this.imageSize);
			holder.thumbnail.setMaxHeight(this.imageSize);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		holder.fileName.setVisibility(View.VISIBLE);
		// The name shows only for an existing file; other entries get empty text.
		File file = new File(path);
		if (file != null && file.exists()) {
			holder.fileName.setText(file.getName());
		} else {
			holder.fileName.setText("");
		}
		// This check uses SelectedPhotos.maxCount rather than this adapter's maxCount field. With
		// hidePlaceholder false, every cell is shown.
		if (position < SelectedPhotos.maxCount || !this.hidePlaceholder) {
			holder.thumbnail.setVisibility(View.VISIBLE);
			// The placeholder shows the upload icon and hides its delete control, so only real
			// entries can report a delete.
			if (path.equals("default")) {
				holder.thumbnail
						.setImageResource(R.drawable.upload_file_default);
				imageLoader.displayImage("drawable://2131166591",
						holder.thumbnail, ImageUtil
								.buildOptionsNoCrop(R.drawable.upload_file_default));
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.VISIBLE);
				bindThumbnail(path.startsWith("content://") ? path
						: new File(path).getAbsolutePath(), holder);
			}
		} else {
			holder.thumbnail.setVisibility(View.INVISIBLE);
		}

		// Set on every bind so a recycled cell reports its current position.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// delete at
				if (ImageGridAdapter3.this.deleteListener != null) {
					ImageGridAdapter3.this.deleteListener.onDelete(position);
				}
			}
		});
		holder.thumbnail.setTag(path);
		return convertView;
	}

	private void bindThumbnail(String path, ImageViewHolder holder) {
		String endName = path.substring(path.lastIndexOf(".") + 1);
		if (ArrayUtil.contains(endName,
				this.context.getResources().getStringArray(R.array.fileEndingImage))) {
			ImageLoader.getInstance().displayImage(
					"file://" + path,
					holder.thumbnail,
					ImageUtil.buildDefaultOptions());
		} else if (ArrayUtil.contains(endName,
				this.context.getResources().getStringArray(R.array.fileEndingPackage))) {
			holder.thumbnail.setImageResource(R.drawable.file03);
		} else if (ArrayUtil.contains(endName,
				this.context.getResources().getStringArray(R.array.fileEndingAudio))) {
			holder.thumbnail.setImageResource(R.drawable.file05);
		} else if (ArrayUtil.contains(endName,
				this.context.getResources().getStringArray(R.array.fileEndingVideo))) {
			holder.thumbnail.setImageResource(R.drawable.file04);
		} else if ((ArrayUtil.contains(endName,
				this.context.getResources().getStringArray(R.array.fileEndingWebText)))
				|| (ArrayUtil.contains(endName,
						this.context.getResources().getStringArray(R.array.fileEndingText)))
				|| (ArrayUtil.contains(endName,
						this.context.getResources().getStringArray(R.array.fileEndingPdf)))
				|| (ArrayUtil.contains(endName,
						this.context.getResources().getStringArray(R.array.fileEndingWord)))
				|| (ArrayUtil.contains(endName,
						this.context.getResources().getStringArray(R.array.fileEndingExcel)))
				|| (ArrayUtil.contains(endName,
						this.context.getResources().getStringArray(R.array.fileEndingPPT)))) {
			holder.thumbnail.setImageResource(R.drawable.file02);
		} else if (path.startsWith("content://media/external/images/media/")) {
			ImageLoader.getInstance().displayImage(
					path,
					holder.thumbnail,
					ImageUtil.buildDefaultOptions());
		} else if (path.startsWith("content://media/external/video/media/")) {
			holder.thumbnail.setImageResource(R.drawable.file04);
		} else {
			holder.thumbnail.setImageResource(R.drawable.file03);
		}
	}

	public static class ImageViewHolder {
		public ImageView thumbnail;
		public ImageView deleteButton;
		public TextView fileName;
	}
}
