/*
 * Backs a grid of picked files. It copies the caller's MediaData list and can append a placeholder
 * entry whose path is "default", which is drawn with the add-image drawable. Each cell gets a
 * square thumbnail with the file name and size. getView chooses between three cases: the
 * placeholder, a real file, or a hidden cell once the position reaches PhotoSelector.MAX_SELECTED.
 * showImageView then picks either a loaded picture or a type icon from the path's extension. The
 * adapter deletes nothing itself: the delete button only reports the cell position to
 * FileListener, and resetGv swaps in a new list and refreshes the grid.
 */
package com.selvinia.cc.ui.file_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FilePicAdapter extends BaseAdapter {

	private Context context;
	/**
	 * columnWidth is used as both the width and the height of every thumbnail, so cells are
	 * square.
	 */
	int columnNum,columnWidth;

	ImageLoader NTOImageLoader;
	DisplayImageOptions NTOOptions;

	
	DisplayImageOptions defaultOptions;
	public ArrayList<MediaData> paths;
	/**
	 * Defaults to true, so cells at or past PhotoSelector.MAX_SELECTED are hidden unless a
	 * constructor passes isMax as false.
	 */
	boolean isMaxSize = true;

	FileListener fileListener;
	
	public FilePicAdapter(Context context, ArrayList<MediaData> mediaDatas, int columnNum, int mAdapterWidth, boolean isHaveDefault, FileListener listener) {
		defaultOptions = ImageUtil.getImageRes(R.drawable.add_image_2);
		if (paths != null && paths.size() > 0) {
			paths.clear();
		}
		// paths is always a fresh list built by getFinalArr, never the caller's list, so the
		// placeholder can be appended without touching the caller's data.
		paths = getFinalArr(mediaDatas, isHaveDefault);
		
		this.context = context;
		this.columnNum = columnNum;
		columnWidth = mAdapterWidth;

		this.fileListener = listener;
		initImageLoader(context);
	}
	public FilePicAdapter(Context context, ArrayList<MediaData> mediaDatas, int columnNum, int mAdapterWidth, boolean isHaveDefault, boolean isMax, FileListener listener) {
		defaultOptions = ImageUtil.getImageRes(R.drawable.add_image_2);
		if (paths != null && paths.size() > 0) {
			paths.clear();
		}
		paths = getFinalArr(mediaDatas, isHaveDefault);
		
		this.context = context;
		this.columnNum = columnNum;
		columnWidth = mAdapterWidth;
		this.isMaxSize = isMax;
		this.fileListener = listener;
		initImageLoader(context);
	}

	/**
	 * Short form: always asks for the placeholder and leaves isMaxSize at true.
	 */
	public FilePicAdapter(Context context, ArrayList<MediaData> mediaDatas, int columnNum, int mAdapterWidth, FileListener listener) {
		this(context, mediaDatas, columnNum, mAdapterWidth, true, listener);
	}

	private void initImageLoader(Context mContext) {
		NTOImageLoader = ImageLoader.getInstance();
		NTOOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.resetViewBeforeLoading(true)
				// 档加载被改变或者没更新的图片的时候 显示空图片=true
				.considerExifParams(true).displayer(new FadeInBitmapDisplayer(100))
				.build();
	}
	public void resetGv(ArrayList<MediaData> list){
		resetGv(list,true);
	}
	/**重设gridview数据源
	 */
	public void resetGv(ArrayList<MediaData> list,boolean isHaveDefault) {
		if (paths != null && paths.size() > 0) {
			paths.clear();
		}
		// The old list is cleared before paths points at the new one, so any reference obtained
		// earlier from getList ends up empty rather than stale.
		paths = getFinalArr(list,isHaveDefault);
		notifyDataSetChanged();
	}

	/**
	 * Copies the elements one by one, so the grid keeps its own list, though the MediaData objects
	 * are shared. Three items with isHaveDefault give four entries, the last with path "default".
	 * One hundred items give exactly one hundred entries, with no placeholder. A null list gives
	 * only the placeholder, or an empty list if isHaveDefault is false.
	 */
	private ArrayList<MediaData> getFinalArr(ArrayList<MediaData> list,boolean isHaveDefault) {
		
		ArrayList<MediaData> newPaths = new ArrayList<MediaData>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				newPaths.add(list.get(i));
			}
		}
		// 少于100项时在末尾追加“添加”占位项
		if ((list == null || list.size() < 100) && isHaveDefault) {
			MediaData newPath = new MediaData();
			newPath.setOriginalDataPath("default");
			newPaths.add(newPath);
		}
		return newPaths;
	}

	public ArrayList<MediaData> getList() {
		return paths;
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever the list is reset.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		final MediaData data = paths.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgadapter, null);
			holder = new Holder();
			holder.iv = (ImageView) convertView.findViewById(R.id.item_imgadapter_iv);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			holder.rlFileDesc = (RelativeLayout) convertView.findViewById(R.id.rl_file_desc);
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
			
			// The square size is applied only when a view is first inflated; recycled views keep
			// it from that first pass.
			ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
			params.width = columnWidth;
			params.height = columnWidth;
			holder.iv.setLayoutParams(params);
			holder.iv.setMaxWidth(columnWidth);
			holder.iv.setMaxHeight(columnWidth);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iv.setTag(data);

		// 如果实际坐在的图片大于最大值则不显示，默认的包含在内
		if (position >= PhotoSelector.MAX_SELECTED && isMaxSize) {
			holder.iv.setVisibility(View.INVISIBLE);
			holder.rlFileDesc.setVisibility(View.GONE);
		} else {
			holder.iv.setVisibility(View.VISIBLE);
			// The "default" marker comes from getFinalArr; any entry with that path is drawn as
			// the add button, with no delete button and no name or size.
			if (data.getOriginalDataPath().equals("default")) {
				NTOImageLoader.displayImage("drawable://" + R.drawable.add_image_2, holder.iv, defaultOptions);
				holder.ivDel.setVisibility(View.GONE);
				holder.rlFileDesc.setVisibility(View.GONE);
			} else {
				holder.ivDel.setVisibility(View.VISIBLE);
				holder.rlFileDesc.setVisibility(View.VISIBLE);
				File f = new File(data.getOriginalDataPath());
				if (f.exists()){
					holder.tvFileName.setText(f.getName());
					holder.tvFileName.setSelected(false);
					holder.tvFileName.setMarqueeRepeatLimit(1);
					// Size is shown in decimal megabytes: for example, 2,500,000 bytes gives 2.5,
					// which is formatted as "2.50M".
					double size = f.length()/1000000d;
					String sizeStr = new DecimalFormat("0.00").format(size) + "M";
					holder.tvFileSize.setText(sizeStr);
				}else{
					holder.tvFileName.setText("");
					holder.tvFileSize.setText("");
				}
				// Content URIs are passed on unchanged, while every other path is made absolute
				// before its extension is checked.
				showImageView(data.getOriginalDataPath().startsWith("content://") ? data.getOriginalDataPath()
						: new File(data.getOriginalDataPath()).getAbsolutePath(), holder);
			}
		}

		// The listener is set again on every bind so that it captures this call's position; a
		// recycled view would otherwise report the position it was first built for.
		holder.ivDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fileListener != null)
					fileListener.deleteFile(position);
			}
		});
		return convertView;
	}
	
	private void showImageView(String path, Holder holder) {
		DebugUtils.error("path:"+path);
		// Takes the text after the last dot. If the path has no dot, lastIndexOf returns -1 and
		// the whole path is used, which is how plain content URIs fall through to the else branch
		// below.
		String tempStr = path.substring(path.lastIndexOf(".")+1);
		if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources()
						.getStringArray(R.array.fileEndingImage))) {
			ImageLoader.getInstance().displayImage("file://" + path,
					holder.iv, ImageUtil.getImageOption());
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources()
						.getStringArray(R.array.fileEndingPackage))) {
			holder.iv.setImageResource(R.drawable.file_zip_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr, context
				.getResources().getStringArray(R.array.fileEndingZip))) {
			holder.iv.setImageResource(R.drawable.file_zip_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources()
						.getStringArray(R.array.fileEndingAudio))) {
			holder.iv.setImageResource(R.drawable.file_mp3_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources()
						.getStringArray(R.array.fileEndingVideo))) {
			holder.iv.setImageResource(R.drawable.file_video);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources().getStringArray(
						R.array.fileEndingWebText))) {
			holder.iv.setImageResource(R.drawable.file_txt_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr, context
				.getResources().getStringArray(R.array.fileEndingText))) {
			holder.iv.setImageResource(R.drawable.file_txt_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources().getStringArray(R.array.fileEndingPdf))) {
			holder.iv.setImageResource(R.drawable.file_pdf_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources()
						.getStringArray(R.array.fileEndingWord))) {
			holder.iv.setImageResource(R.drawable.file_word_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources().getStringArray(R.array.fileEndingExcel))) {
			holder.iv.setImageResource(R.drawable.file_excel_2);
		} else if (OpenFiles.checkEndsWithInStringArray(tempStr,
				context.getResources()
						.getStringArray(R.array.fileEndingPPT))) {
			holder.iv.setImageResource(R.drawable.file_ppt_2);
		} else {
			// Content URIs from the media store's image collection are loaded as pictures, and
			// every other unmatched path gets the generic file icon.
			if (path.startsWith("content://media/external/images/media/")) {
				ImageLoader.getInstance().displayImage(path,
						holder.iv, ImageUtil.getImageOption());
			}else if (path.startsWith("content://media/external/video/media/")) {
				holder.iv.setImageResource(R.drawable.file_other_2);
			} else {
				holder.iv.setImageResource(R.drawable.file_other_2);
			}
		}
	}

	/**
	 * Receives the index into paths of the cell whose delete button was tapped.
	 */
	public interface FileListener {
		void deleteFile(int position);
	}
	
	/**
	 * Caches the looked-up child views in the cell's tag, so recycled cells skip findViewById.
	 */
	public static class Holder {
		public TextView tvName;
		public ImageView iv;
		public ImageView ivDel;
		public RelativeLayout rlFileDesc;
		public TextView tvFileName;
		public TextView tvFileSize;
	}

}
