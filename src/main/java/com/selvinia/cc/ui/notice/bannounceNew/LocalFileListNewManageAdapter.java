/*
 * Adapter that shows local files as rows in a sticky-header list that can be dragged to reorder.
 * getView binds each MediaData into a recycled row: title, formatted size, a type icon or
 * thumbnail, a check mark, and buttons to move the row to the top, drag it, or delete it. The
 * selection is kept in selectDatas, matched by path or media string rather than by identity, and
 * copied into mapCheckStatus by file id. hideView, swapView and update change the order of datas
 * and redraw. Local video thumbnails come from an AsyncTask whose result returns to
 * onLoadMicrovideoThumbnailsFinished.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.widget.DragListNewView;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地文件列表
 * @类名 LocalFileListNewManageAdapter
 */
public class LocalFileListNewManageAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener{

	/**
	 * Rounded options with a loading placeholder, used only when an image file is shown through
	 * ImageLoader.
	 */
	private DisplayImageOptions options;

	private Context context;
	/**
	 * Kept by reference, so the top button, swapView, removeView and update reorder the caller's
	 * own list in place.
	 */
	private ArrayList<MediaData> datas;
	private int photoNum;

	private ItemLongClickListener longClickListener;
	/**
	 * Created lazily. Null and empty both mean nothing is selected.
	 */
	private ArrayList<MediaData> selectDatas;
	/**
	 * Maps file id to its checked flag. It is rewritten each time a row is bound and emptied by
	 * clearSelectfiles.
	 */
	public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
	/**
	 * Only the tap on ivCheck checks this flag. selectFile, selectAllfiles and the other selection
	 * methods ignore it.
	 */
	public boolean isSelect = false;
	int defaultWidth = 200;
	int gv_maxWidth = 0;
	int gv_width;
	/**
	 * Index of the row drawn INVISIBLE so its slot keeps its space. A value of -1 means every row
	 * is visible.
	 */
	private int hidePosition = -1;
	public DragListNewView dragLIstView;
	public ScrollView scrollView;
	private IFileViewNew iFileViewNew;

	public LocalFileListNewManageAdapter(Context context,
                                         ArrayList<MediaData> datas,
                                         int photoNum,
                                         ItemLongClickListener longClickListener, IFileViewNew iFileViewNew) {
		this.options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2, 8);
		this.datas = datas;
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
		this.iFileViewNew = iFileViewNew;
	}
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list after swapping data.
	 */
	public void setDataList(ArrayList<MediaData> datas) {
		this.datas = datas;
	}
	public void setDragLIstView(DragListNewView dragLIstView) {
		this.dragLIstView = dragLIstView;
	}
	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public MediaData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Binds the row at position. The click handlers capture position and photo at bind time, so
	 * they are only correct if the list is redrawn after every change of order. The handlers that
	 * reorder here call notifyDataSetChanged for that reason.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A new row is inflated and its child views cached in a ViewHolder on the tag. A recycled
		// row reuses the holder, so every field set below must be set on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_file_local_manage, null);

			viewHolder = new ViewHolder();		
			viewHolder.iv=(ImageView) convertView.findViewById(R.id.ivImage);
			viewHolder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
			viewHolder.tv_last_open=(TextView) convertView.findViewById(R.id.tv_last_open);
			viewHolder.tv_file_size=(TextView) convertView.findViewById(R.id.tv_file_size);
			viewHolder.tvDay=(TextView) convertView.findViewById(R.id.tvDay); 
			viewHolder.tvMonth=(TextView) convertView.findViewById(R.id.tvMonth);
			viewHolder.layout_date=(LinearLayout) convertView.findViewById(R.id.layout_date);
			viewHolder.ivCheck=(ImageView) convertView.findViewById(R.id.ivCheck);
			viewHolder.delete=(ImageView) convertView.findViewById(R.id.delete);
			viewHolder.video_play=(ImageView) convertView.findViewById(R.id.video_play);
			viewHolder.top=(ImageView) convertView.findViewById(R.id.top);
			viewHolder.sort=(ImageView) convertView.findViewById(R.id.sort);
			viewHolder.layout_content=(RelativeLayout) convertView.findViewById(R.id.layout_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Any exception while binding is only logged, and the row is returned partly bound.
		try {
			final MediaData photo = datas.get(position);
			if(!StringUtil.isEmpty(photo.getTitle())){
				viewHolder.tvTitle.setText(photo.getTitle());
			}else{
				viewHolder.tvTitle.setText("");
			}
			// The size is turned into text so it can be checked as numeric before Long.parseLong.
			// A non-numeric value leaves the size text empty instead of throwing.
			if (!StringUtil.isEmpty(photo.getSize()+"") && StringUtil.isNumeric(photo.getSize()+"")) {
				String sizeStr = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(photo.getSize() + "")));
				viewHolder.tv_file_size.setText(sizeStr);
			}else{
				viewHolder.tv_file_size.setText("");
			}
			showImageView(photo, viewHolder);
			// The check image is visible in both states. Only the drawable and the recorded flag
			// differ.
			if(isPhotoSelected(photo)){
				viewHolder.ivCheck.setImageResource(R.drawable.ck_t_6);
				viewHolder.ivCheck.setVisibility(View.VISIBLE);
				mapCheckStatus.put(photo.getFile_id(), true);
			}else{
				viewHolder.ivCheck.setImageResource(R.drawable.check_f_5);
				viewHolder.ivCheck.setVisibility(View.VISIBLE);
				mapCheckStatus.put(photo.getFile_id(), false);
			}

			// Moves the item to index 0 and shifts the items before it down by one. For example,
			// [A,B,C] with top tapped on C at position 2 becomes [C,A,B].
			viewHolder.top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null!=datas&&datas.size()>0){
						datas.remove(position);
						datas.add(0,photo);
						notifyDataSetChanged();
					}

				}
			});
			// Final copy so the long-click handler can reach this row's layout_content.
			final ViewHolder holder = viewHolder;
			// A long press on the sort handle starts dragging this row's content. Returning true
			// consumes the long press.
			viewHolder.sort.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(dragLIstView!=null){
						dragLIstView.startDragView(position,holder.layout_content);
					}
					return true;
				}
			});
			// Deletion is handed to iFileViewNew. The adapter does not remove the item from datas
			// itself.
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(iFileViewNew!=null&&photo!=null){
						iFileViewNew.clickLocalDelete(photo);
					}

				}
			});
			// Toggles selection only while isSelect is true. Unlike selectFile, it does not notify
			// longClickListener.
			viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isSelect){
						if (selectDatas == null)
							selectDatas = new ArrayList<MediaData>();

						if(isPhotoSelected(photo)){
							mapCheckStatus.put(photo.getFile_id(), false);
							selectDatas.remove(photo);
						}else{
							mapCheckStatus.put(photo.getFile_id(), true);
							selectDatas.add(photo);
						}
						notifyDataSetChanged();
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set on every bind because a recycled row may still be INVISIBLE from the position it
		// showed before.
		convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	  /**
     *  设置表头
     * @param position	对应位置
     * @param headerView	对应的headerView,如果不为空,可以直接设置
     * @param parent	ListView
     * @return	赋予值 后的 headerView
     */
    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        // The header is reused when given. Both its title and its banner are hidden on every call.
        if(headerView == null){
            headerView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView textStr = (TextView) headerView.findViewById(R.id.tvPhotoListTitmeTitle);
        textStr.setVisibility(View.GONE);
        View vBanner  = headerView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);
        return headerView;
    }
    
    /**
     * Counts photo as selected when any selected entry has the same non-empty original path or the
     * same non-empty media string, so a separate MediaData object for the same file also matches.
     * Returns false for a null photo or an empty selection.
     */
    public boolean isPhotoSelected(MediaData photo) {
		try {
			if (selectDatas == null) {
				return false;
			}
			if (selectDatas != null && selectDatas.size() > 0) {
				for (MediaData photo2 : selectDatas) {
					if(photo2!=null&&photo!=null){
						if(!StringUtil.isEmpty(photo2.getOriginalDataPath())&&!StringUtil.isEmpty(photo.getOriginalDataPath())){
							if (photo2.getOriginalDataPath().equals(photo.getOriginalDataPath()))
								return true;
						}
						if(!StringUtil.isEmpty(photo2.getMedia())&&!StringUtil.isEmpty(photo.getMedia())){
							if (photo2.getMedia().equals(photo.getMedia()))
								return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Returns the live selection list, created if needed, so it is never null. Changes made by the
	 * caller affect the adapter.
	 */
	public List<MediaData> getSelectfiles() {
		if (selectDatas == null)
			selectDatas = new ArrayList<MediaData>();
		return selectDatas;
	}

	/**
	 * Checks for duplicates with contains, which relies on MediaData.equals rather than the path
	 * match of isPhotoSelected. It does not update mapCheckStatus and does not redraw.
	 */
	public  void addFile(MediaData photo){
		if(selectDatas == null)
			selectDatas = new ArrayList<MediaData>();
		if(!selectDatas.contains(photo)){
			selectDatas.add(photo);
		}
	}

	/**
	 * Toggles one item, reports its file id to longClickListener, and redraws. The listener is
	 * called without a null check, so the adapter must be built with a non-null listener before
	 * this is used.
	 */
	public void selectFile(MediaData photo) {
		if (selectDatas == null)
			selectDatas = new ArrayList<MediaData>();
		if (isPhotoSelected(photo)) {
			selectDatas.remove(photo);
			 mapCheckStatus.put(photo.getFile_id(), false);
		} else {
			selectDatas.add(photo);
			 mapCheckStatus.put(photo.getFile_id(), true);
		}
		
		longClickListener.longClick(photo.getFile_id());
		notifyDataSetChanged();
	}

	/**
	 * Empties both the selection list and the check map, then redraws every row unchecked.
	 */
	public void clearSelectfiles() {
		if (selectDatas == null)
			selectDatas = new ArrayList<MediaData>();
		selectDatas.clear();
		 mapCheckStatus.clear();
		 notifyDataSetChanged();
	}

	/**
	 * Adds only the items not already matched, so nothing is added twice. The listener receives an
	 * empty string instead of a file id.
	 */
	public void selectAllfiles() {
		if(selectDatas == null)
			selectDatas = new ArrayList<MediaData>();
		if (datas != null && datas.size() > 0) {
    		for (MediaData photo : datas) {
    			if (!isPhotoSelected(photo)) {
    				selectDatas.add(photo);
	    			mapCheckStatus.put(photo.getFile_id(), true);
    			}
    		}
    		notifyDataSetChanged();
    	}
		if (longClickListener!=null) {
			longClickListener.longClick("");
		}
	}
	
	/**
	 * Compares counts only. For example, 3 selected and 3 items gives true. An empty list is never
	 * treated as all selected.
	 */
	public boolean isSelectAll() {
		if (selectDatas != null && selectDatas.size() > 0) {
    		if (datas != null && datas.size() > 0 && selectDatas.size() == datas.size()) {
				return true;
			}
    	}
		
		return false;
	}

	/**
	 * Removes each item that is currently matched, then redraws and notifies the listener with an
	 * empty string.
	 */
	public void cancelSelectAllFiles() {
		if(selectDatas == null)
			selectDatas = new ArrayList<MediaData>();

		if (datas != null && datas.size() > 0) {
    		for (MediaData photo : datas) {
    			if (isPhotoSelected(photo)) {
    				selectDatas.remove(photo);
    				 mapCheckStatus.put(photo.getFile_id(), false);
    			}
    		}
    		notifyDataSetChanged();
    	}
		if (longClickListener!=null) {
			longClickListener.longClick("");
		}
	}
	
	/**
	 * Holds one row's child views. It is also passed to the thumbnail task and back so the result
	 * can reach the right row.
	 */
	class ViewHolder {
		public ImageView iv;
		public TextView tvTitle;
		public TextView tv_last_open;
		public TextView tv_file_size;
		public TextView tvDay; 
		public TextView tvMonth;
		public LinearLayout layout_date;
		public ImageView ivCheck;
		public ImageView delete;
		public ImageView video_play;
		public ImageView top;
		public ImageView sort;
		public RelativeLayout layout_content;
	}
	private void initDateView(int postion,ViewHolder viewHolder) {
	}

	/**
	 * Hides the row at this index and redraws. Pass -1, or call showHideView, to show all rows
	 * again.
	 */
	public void hideView(int hidePosition) {
		this.hidePosition = hidePosition;
		notifyDataSetChanged();
	}

	/**
	 * Shows all rows again and scrolls the drag list to the item's new index.
	 */
	public void showHideView(int newPosition) {
		hidePosition = -1;
		notifyDataSetChanged();

		if (dragLIstView!=null) {
			// 滚动到新的位置
			dragLIstView.setSelection(newPosition);
		}
	}
	/**
	 * Removes without notifyDataSetChanged and without a try block, so an index outside the list
	 * throws to the caller.
	 */
	public void removeView(int newPosition) {
		datas.remove(newPosition);
		if (dragLIstView != null) {
			dragLIstView.setSelection(newPosition);
		}
	}
	/**
	 * Moves the item at startPosition to endPosition, with negative values clamped to 0.
	 * getItem(endPosition) throws for an out-of-range target before datas changes, and the catch
	 * below logs it, so nothing moves.
	 */
	public void swapView(int startPosition, int endPosition) {
		if (endPosition < 0) {
			endPosition = 0;
		}
		if (startPosition < 0) {
			startPosition = 0;
		}
		try {
			MediaData startObject = getItem(startPosition);
			getItem(endPosition);
			// Forward move: insert after the target, then remove the original. For example,
			// [A,B,C,D] with start 1 and end 3 gives [A,B,C,D,B], then [A,C,D,B].
			if(startPosition<endPosition){ 
				datas.add(endPosition+1, startObject);
				datas.remove(startPosition);

			}else if(startPosition>endPosition){ 
				// Backward move: inserting first shifts the original one place right, hence
				// startPosition+1. For example, [A,B,C,D] with start 3 and end 1 gives
				// [A,D,B,C,D], then [A,D,B,C].
				datas.add(endPosition, startObject);
				datas.remove(startPosition+1);
			}
			notifyDataSetChanged();	
			if (dragLIstView!=null) {
				// 滚动到新的位置
				dragLIstView.setSelection(endPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    /**
     * toPosition is read after the removal. For example, [A,B,C] with update(0,2) removes A to
     * give [B,C], then inserts at 2 to give [B,C,A].
     */
    public void update(int fromPosition,int toPosition){
    	try {
			MediaData b = datas.get(fromPosition);
			datas.remove(fromPosition);
			datas.add(toPosition, b);
			notifyDataSetChanged();
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
	/**
	 * Every item shares header id 0, so the list shows a single header group.
	 */
	@Override
	public long getHeaderId(int i) {
		return 0;
	}

	/**
	 * 异步加载显示微视频缩略图
	 * @类名 LoadMicrovideoThumbnailsTask
	 */
	private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {
		/**
		 * Receives the result on the UI thread through onPostExecute. showImageView passes this
		 * adapter here.
		 */
		private LoadMicrovideoThumbnailsListener listener;
		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
			this.listener = listener;
		}
	    /**
	     * 加载微视频缩略图
	     */
		protected ArrayList<Object> doInBackground(Object... args) {
			// Arguments must be given in this order: the row's holder first, then its MediaData.
			ViewHolder holder = (ViewHolder) args[0];
			MediaData data = (MediaData) args[1];
			// Only local items with a path are handled. A path whose file no longer exists is
			// cleared to empty before the thumbnail call.
			if(!StringUtil.isEmpty(data.getOriginalDataPath())){//本地视频
				String microVideoPath =data.getOriginalDataPath();
				if(!StringUtil.isEmpty(data.getOriginalDataPath())){
					microVideoPath=data.getOriginalDataPath();
				}

				File file =new File(data.getOriginalDataPath());
				if(!file.exists()){
					microVideoPath="";
				}
				
				Object[] objects = null;
				try {
					objects = XwgUtils.showVideoThumbnail(false, microVideoPath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Only a two-element result is used, with the bitmap first. The item is marked
				// invalid when no bitmap was produced.
				if(objects!=null&&objects.length==2){
					Bitmap bitmap = (Bitmap) objects[0];
					Integer integer = (Integer)objects[1];
					if (bitmap != null) {
						data.setInvalidMicrovideo(false);
					}else {
						data.setInvalidMicrovideo(true);
					}
					// The order holder, bitmap, data must match the order
					// onLoadMicrovideoThumbnailsFinished reads.
					ArrayList<Object> objectsList = new ArrayList<Object>();
					objectsList.add(holder);
					objectsList.add(bitmap);
					objectsList.add(data);
					return objectsList;
				}
			}
			// Returning null makes the finish callback do nothing, so the row keeps whatever image
			// it had.
			return null;
		}

	    /**
	     * 微视频缩略图加载完成回调
	     */
		protected void onPostExecute(ArrayList<Object> result) {
			// 微视频缩略图加载完成回调
			listener.onLoadMicrovideoThumbnailsFinished(result);
			super.onPostExecute(result);
		}
	}
    /**
     * When getExt is empty, the extension is taken from the title after its last dot. For example,
     * "report.final.pdf" gives "pdf". Any exception, such as a null title, is logged and leaves
     * the icon unchanged.
     */
    private void showImageView(MediaData photo,ViewHolder viewHolder) {
    	try {
    		String ext  = photo.getExt();
    		if(StringUtil.isEmpty(ext)){
    			if(photo.getTitle().contains(".")){
    				ext = photo.getTitle().substring(photo.getTitle().lastIndexOf(".")+1);
    			}
    		}
    		// Reset on each bind because a recycled row may still show the play overlay from a
    		// video.
    		viewHolder.video_play.setVisibility(View.GONE);
	    	// The tag records which file this ImageView now shows, so a late thumbnail for an
	    	// earlier file can be ignored.
	    	viewHolder.iv.setTag(photo.getOriginalDataPath());
	    	if (OpenFiles.checkEndsWithInStringArray(ext,
					context.getResources().getStringArray(R.array.fileEndingImage))) // 图片类型
	    	{
	    		if(!StringUtil.isEmpty(photo.getOriginalDataPath()) && !photo.getOriginalDataPath().startsWith("http")){
	    			ImageLoader.getInstance().displayImage("file://"+photo.getOriginalDataPath(), viewHolder.iv, options);
	    		}else{
	    			ImageLoader.getInstance().displayImage(photo.getOriginalDataPath(), viewHolder.iv, options);
	    		}
			}else if (OpenFiles.checkEndsWithInStringArray(ext,
					context.getResources().getStringArray(R.array.fileEndingVideo))) {//视频
				viewHolder.video_play.setVisibility(View.VISIBLE);
				// Local videos load their thumbnail in the background. The ImageView is not reset
				// first, so it keeps its previous image until the task finishes.
				if(!StringUtil.isEmpty(photo.getOriginalDataPath()) && !photo.getOriginalDataPath().startsWith("http")){
					new LoadMicrovideoThumbnailsTask(this).execute(viewHolder,photo);
				}else{
					viewHolder.iv.setImageResource(R.drawable.file_video);
				}
			}else if(OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingPackage))||OpenFiles.checkEndsWithInStringArray(ext, 
							context.getResources().getStringArray(R.array.fileEndingZip))) {
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
			}else if(OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingAudio))){//音频
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			}else if(OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingVideo))){//视频
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
			}else if(OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingWebText))||OpenFiles.checkEndsWithInStringArray(ext, 
							context.getResources().getStringArray(R.array.fileEndingText))){//文本
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
			}else if(OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingWord))){//Word
				viewHolder.iv.setImageDrawable(context.getDrawable(R.drawable.file_word_2));
			}else if(OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingExcel))){//表格
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
			}else if(OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingPdf))){//PDF
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
			}else if((OpenFiles.checkEndsWithInStringArray(ext, 
					context.getResources().getStringArray(R.array.fileEndingPPT)))){//PPT
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
			}else{
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
			}
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	/**
	 * Applies a finished thumbnail. A null or empty result is ignored.
	 */
	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> objects) {
		if(objects!=null&&objects.size()>0){
			ViewHolder viewHolder;
			Bitmap bitmap;
			MediaData photo;
			viewHolder = (ViewHolder) objects.get(0);
			bitmap = (Bitmap) objects.get(1);
			photo = (MediaData) objects.get(2);
			if (viewHolder.iv != null) {
				String vPath=XwgUtils.getPathVideo(context);
				long time = System.currentTimeMillis();
				String microVideoPath =photo.getOriginalDataPath();
				// The bitmap is set only when the path is non-empty and still equals the
				// ImageView's tag. A recycled row that now shows another file therefore does not
				// get a stale thumbnail.
				if (!StringUtil.isEmpty(photo.getOriginalDataPath()) && bitmap != null && new File(photo.getOriginalDataPath()).exists()) {
					microVideoPath = photo.getOriginalDataPath();
				}
				DebugUtils.error("microVideoPath："+microVideoPath +";tag:"+viewHolder.iv.getTag().toString());
				// 仅当视图仍对应该视频时才设置缩略图
				if (!StringUtil.isEmpty(microVideoPath) && microVideoPath.equals(viewHolder.iv.getTag().toString())) {
					viewHolder.iv.setImageBitmap(bitmap);
				}
			}else{
				viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
			}
		}
	}
}
