/*
 * Binds a list of FileBean records to rows of a sticky-header grid or list. Each row shows the
 * file's thumbnail or type icon, title, sizes, creation time, creator and star mark. getView fills
 * a recycled ViewHolder row and attaches click, long-click and detail-button handlers that either
 * open the file through IFileViewNew or, in selection mode, toggle it. Selection state lives in
 * selectDatas and is mirrored by file id in mapCheckStatus, while isSelect switches rows between a
 * check box and a detail button. Selection changes made through selectPhoto or the select-all
 * helpers are reported to the ItemLongClickListener and refresh the list.
 */
package com.selvinia.cc.ui.file_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件列表适配器
 */
public class FileListNew3Adapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
    int gv_width;
	private Context context;
	private int photoNum;
	private DisplayImageOptions options;
	/**
	 * datas is the displayed list and may stay null; selectDatas holds the chosen items and is
	 * created lazily by the selection helpers, so each of them checks for null first.
	 */
	private ArrayList<FileBean> datas, selectDatas;
	private ItemLongClickListener longClickListener;
    private IFileViewNew fileViewNew;
    /**
     * Maps file id to checked state; it is rewritten from selectDatas whenever a row is bound in
     * selection mode, so it only covers rows that have been shown or toggled.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String,Boolean>();
    /**
     * When true, rows show the check box instead of the detail button, and a tap toggles selection
     * instead of opening the file; a long click sets it to true.
     */
    public boolean isSelect= false;
    int n3 = 200;
    int gv_maxWidth=0;
    public boolean isFromSearch = false;



	public FileListNew3Adapter(Context context,ArrayList<FileBean> datas, int photoNum,
			ItemLongClickListener longClickListener, IFileViewNew viewNew) {
		// Thumbnails use rounded display options with a loading placeholder drawable; the same
		// options object is reused for every row.
		this.options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2,8);
		// A null list is ignored, leaving datas null, in which case getCount reports zero rows.
		if (datas != null) {
			this.datas = datas;
		}
		this.context = context;
		this.photoNum = photoNum;
		this.longClickListener = longClickListener;
        this.fileViewNew = viewNew;
	}

    public void setFromSearch(boolean isFromSearch){
        this.isFromSearch = isFromSearch;

    }
	public void setSelect(boolean isSelect){
		this.isSelect = isSelect;
	}
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDataList(ArrayList<FileBean> datas){
		this.datas = datas;
	}


	@Override
	public int getCount() {
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; a position outside a non-empty list still throws
		// from ArrayList.get.
		return datas != null && datas.size() > 0 ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Standard view recycling: the row layout and its child lookups happen once, and later
		// binds reuse the ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_file_2, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tv_last_open = (TextView) convertView
					.findViewById(R.id.tv_last_open);
            holder.tv_file_size = (TextView) convertView
					.findViewById(R.id.tv_file_size);
			holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
			holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);

			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.detail = (ImageView)convertView.findViewById(R.id.detail);
            holder.video_play = (ImageView)convertView.findViewById(R.id.video_play);
            holder.tvImagesNum = (TextView)convertView.findViewById(R.id.tvImagesNum);
            holder.tvImagesfsize = (TextView)convertView.findViewById(R.id.tvImagesfsize);
            holder.tvMediatime = (TextView)convertView.findViewById(R.id.tvMediatime);
            holder.tvCreateName = (TextView)convertView.findViewById(R.id.tvCreateName);
            holder.ivMark = (ImageView)convertView.findViewById(R.id.ivMark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed, so a bad record yields a partly
		// filled row rather than a crash.
		try {
			final FileBean filebean = datas.get(position);
            showImageView(filebean,holder);

            if(!StringUtil.isEmpty(filebean.getTitle())){

                // Appends the extension only when the title does not already end with it: title
                // "report" with ext "pdf" shows "report.pdf", while "report.pdf" is shown
                // unchanged.
                if(StringUtil.isEmpty(filebean.getExt()) || filebean.getTitle().endsWith(filebean.getExt())){
                    holder.tvTitle.setText(filebean.getTitle());
                }else{
                    holder.tvTitle.setText(filebean.getTitle()+ "." + filebean.getExt());
                }
            } else {
                holder.tvTitle.setText("");
            }
            // fsize is a string, so it is only parsed to a long after being checked as numeric;
            // otherwise the size label is blanked.
            if(StringUtil.isEmpty(filebean.getFsize()) || !StringUtil.isNumeric(filebean.getFsize())){
				holder.tv_file_size.setText("");
			} else {
				String sizeTxt = String.format(context.getString(R.string.str_space_35),
						XwgUtils.getExpireStr(Long.parseLong(filebean.getFsize())));
				holder.tv_file_size.setText(sizeTxt);
			}
			if(StringUtil.isEmpty(filebean.getCreate_at())){
				holder.tv_last_open.setText("");
			} else {
				String time = String.format(context.getString(R.string.str_space_79), DateUtil.getTimeStr4(filebean.getCreate_at()));
				holder.tv_last_open.setText(time);
			}
            // filesize is numeric here; zero or negative values show the literal "0MB" instead of
            // the formatted string.
            if(filebean.getFilesize()> 0){
				String filesize = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(filebean.getFilesize()));
                holder.tvImagesfsize.setText(filesize);
			} else {
                holder.tvImagesfsize.setText("0MB");
			}
			// Concatenating with "" turns a null real name into the text "null" rather than
			// throwing.
			String usename = String.format(context.getString(R.string.str_photo_list_6_4), filebean.getRealname()+"");
            holder.tvCreateName.setText(usename);
            holder.tvMediatime.setText(filebean.getMediatime_txt());
            // Every bound row sets both the icon and the visibility, because a recycled view may
            // still carry the previous item's mark.
            if (filebean.getStar() == 1) {
                holder.ivMark.setImageResource(R.drawable.icon_mark_6);
                holder.ivMark.setVisibility(View.VISIBLE);
            } else {
                holder.ivMark.setImageResource(R.drawable.icon_mark_7);
                holder.ivMark.setVisibility(View.GONE);
            }
			// In selection mode the check image is taken from selectDatas, and mapCheckStatus is
			// brought in line with it for this file id.
			if(isSelect){
				holder.detail.setVisibility(View.GONE);
				if (isPhotoSelected(filebean)) {
					holder.ivCheck.setImageResource(R.drawable.ck_t_11);
					holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(filebean.getFile_id(), true);
				} else {
					holder.ivCheck.setImageResource(R.drawable.check_f_2);
					holder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(filebean.getFile_id(), false);
				}
			} else {
				holder.ivCheck.setVisibility(View.GONE);
                holder.detail.setVisibility(View.VISIBLE);
                if(!isFromSearch){
                    holder.detail.setVisibility(View.VISIBLE);
				} else {
					holder.detail.setVisibility(View.GONE);
				}
			}

			// Listeners are set again on every bind because the row view is recycled; each one
			// captures the filebean of the current position.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Selection by long click happens only when a long-click listener was
					// supplied, because selectPhoto calls that listener directly.
					if (longClickListener != null) {

						selectPhoto(filebean);
						isSelect = true;
					}
					return true;
				}
			});
			// 点击详情按钮弹出菜单
            holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (filebean != null) {
                        // Opens the document menu anchored on the detail icon for this file,
                        // passing fileViewNew so menu actions can reach the view.
                        PopupWindowUtil2.getInstance().showDocumentPop3(context, holder.detail, filebean,fileViewNew,true);
                    }
                }
            });
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Outside selection mode a tap opens the file through fileViewNew; in
					// selection mode it toggles the item, again only when a long-click listener
					// exists.
					if (!isSelect) {
						if (fileViewNew != null)
						fileViewNew.clickView(filebean);
					} else {
						if (longClickListener != null) {
							selectPhoto(filebean);
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Header id is the hash of the part of getCreate_at() before the first space, so items
		// sharing that prefix get the same id. Items with an empty create time share one header id.
		FileBean bean = datas.get(position);
		if (StringUtil.isEmpty(bean.getCreate_at())) {
			return "".hashCode();
		}
		return getItemTitleStr(bean).hashCode();
	}

	/**
	 * Headers are inflated from their own layout, but the title and banner are always hidden, so
	 * grouping by header id produces no visible header text.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_net_photo_list_head, null);
		}
		TextView tvPhotoListTitmeTitle = (TextView) convertView
				.findViewById(R.id.tvPhotoListTitmeTitle);
		tvPhotoListTitmeTitle.setVisibility(View.GONE);
		convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
		return convertView;
	}
	/** 获取Title时间信息 */
	public String getItemTitleStr(FileBean gcb) {
		// Takes the text before the first space, so "a b" gives "a" and a value without a space is
		// returned whole; a null create time would throw, which getHeaderId avoids by checking for
		// empty first.
		return gcb.getCreate_at().split(" ")[0];
	}
	/**
	 * Holds the row's child views so getView avoids repeated findViewById calls on recycled rows.
	 */
	class ViewHolder {
        public ImageView iv;

        public TextView tvTitle, tv_last_open, tv_file_size, tvDay, tvMonth,tvImagesNum,
                tvImagesfsize,tvMediatime,tvCreateName;
        public ImageView ivCheck;
            public LinearLayout layout_date;
            public ImageView ivMark,detail,video_play;
	}
	/**
	 * Shows the day and month block only when this item's creation date differs from the previous
	 * item's by day, month or year; the first item always shows it.
	 */
	private void initDateView(int position, ViewHolder holder) {
		try {
			CalendateBean gd = DateUtil.getCalendateBeanBytime(datas.get(
					position).getCreate_at());
			if (gd != null) {
				if (position > 0) {
					CalendateBean gd1 = DateUtil.getCalendateBeanBytime(datas
							.get(position - 1).getCreate_at());
					// A null calendar for the previous item counts as a different date, so the
					// date block is shown.
					if (gd1 != null && gd.getDay() == gd1.getDay()
							&& gd.getMonth() == gd1.getMonth()
							&& gd.getYear() == gd1.getYear()) {
						holder.layout_date.setVisibility(View.GONE);
					} else {
						holder.tvDay.setText(DateUtil.getDayStr(gd.getDay()));
						// The month number is followed by a fixed suffix character.
						holder.tvMonth.setText(gd.getMonth()
								+ "\u6708");
						holder.layout_date.setVisibility(View.VISIBLE);
					}
				} else {
					holder.tvDay.setText(DateUtil.getDayStr(gd.getDay()));
					holder.tvMonth.setText(gd.getMonth()
							+ "\u6708");
					holder.layout_date.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPhotoSelected(FileBean photo) {
		if (null == selectDatas) {
			return false;
		}
		// Membership uses List.contains, so matching depends on FileBean's equals.
		return selectDatas.contains(photo);
	}

	/**
	 * Returns the live selection list, not a copy, so changes made by the caller affect the
	 * adapter.
	 */
	public List<FileBean> getSelectPhotos() {
		if (null == selectDatas) {
			selectDatas = new ArrayList<FileBean>();
		}
		return selectDatas;
	}


	/**
	 * Adds without duplicates but neither updates mapCheckStatus nor refreshes the list, and does
	 * not notify the listener.
	 */
	public void addPhoto(FileBean e) {
        if (null == selectDatas) {
            selectDatas = new ArrayList<FileBean>();
        }
        if(!selectDatas.contains(e)){
            selectDatas.add(e);
        }
    }

	/**
	 * Toggles the item: a selected item is removed and marked false, an unselected one is added
	 * and marked true. longClickListener must be non-null because it is then called with the file
	 * id.
	 */
	public void selectPhoto(FileBean photo) {
		if (null == selectDatas) {
			selectDatas = new ArrayList<FileBean>();
		}
		if (isPhotoSelected(photo)) {
			selectDatas.remove(photo);
			mapCheckStatus.put(photo.getFile_id(), false);
		} else {
			selectDatas.add(photo);
			mapCheckStatus.put(photo.getFile_id(), true);
		}
		longClickListener.longClick(photo.getFile_id());
		// Redraws rows so check images and mapCheckStatus are rebuilt from the new selection.
		notifyDataSetChanged();
	}

	/**
	 * 清除所有选中项
	 */
	public void clearSelectPhotos() {
		if (null == selectDatas) {
			selectDatas = new ArrayList<FileBean>();
		}
		// Empties the list only; mapCheckStatus keeps its old entries and the rows keep their
		// check images until they are bound again.
		selectDatas.clear();
	}

	/**
	 * 全选
	 */
	public void selectAllPhotos() {
		if (null == selectDatas) {
			selectDatas = new ArrayList<FileBean>();
		}
		// Adds only items not already selected, so calling it twice leaves no duplicates; the list
		// is redrawn only when there is data.
		if (null != datas && datas.size() > 0) {
			for (FileBean photo : datas) {
				if (!isPhotoSelected(photo)) {
					selectDatas.add(photo);
	                mapCheckStatus.put(photo.getFile_id(), true);
				}
			}
			notifyDataSetChanged();
		}
		// The listener is told with an empty id, since the change covers many items rather than
		// one.
		if(null!=longClickListener)
            longClickListener.longClick("");

	}
    public boolean isSelectAll(){
        if(selectDatas!=null && selectDatas.size()>0&&datas!=null&&datas.size()>0){
            // Compares only sizes: with 3 rows and 3 selected items it returns true, whatever
            // those items are.
            if(selectDatas.size()==datas.size()){
                return true;
            }
        }
        return false;
    }
	/**
	 * 取消全选
	 */
	public void cancelSelectAllPhotos() {
		if (null == selectDatas) {
			selectDatas = new ArrayList<FileBean>();
		}
		if (null != datas && datas.size() > 0) {
			for (FileBean photo : datas) {
				if (isPhotoSelected(photo)) {
					selectDatas.remove(photo);
	                mapCheckStatus.put(photo.getFile_id(), false);
				}
			}
			notifyDataSetChanged();
		}
		if(null!=longClickListener)
			longClickListener.longClick("");
	}

    /**
     * Chooses the row image from the file extension, testing the resource arrays in order so the
     * first matching group wins.
     */
    private void showImageView(FileBean userFileMsg,ViewHolder holder) {
        try {
            String type = userFileMsg.getExt();


            // The play overlay is hidden first so a recycled row from a video does not keep it;
            // only the video branch shows it again.
            holder.video_play.setVisibility(View.GONE);
            if (OpenFiles.checkEndsWithInStringArray(
                    type,
                    context.getResources().getStringArray(
                            R.array.fileEndingImage))) {
                // Image files load a 102 by 102 thumbnail built from the media URL, while video
                // files below build theirs from the thumb URL.
                String thumburl = XwgUtils.getQiNiuAppointSizeUrl(userFileMsg.getMedia(),1,102,102,true);
                ImageLoader.getInstance().displayImage(thumburl, holder.iv,
                        options);
            } else if (OpenFiles.checkEndsWithInStringArray(
                    type,
                    context.getResources().getStringArray(
                            R.array.fileEndingVideo))) {
                holder.video_play.setVisibility(View.VISIBLE);
                String thumburl = XwgUtils.getQiNiuAppointSizeUrl(userFileMsg.getThumb(),1,102,102,true);
                ImageLoader.getInstance().displayImage(thumburl, holder.iv,
                        options);
            }
            else if (OpenFiles.checkEndsWithInStringArray(type,
                    context.getResources().getStringArray(R.array.fileEndingPackage))
						|| OpenFiles.checkEndsWithInStringArray(
                    type,
                    context.getResources().getStringArray(
                            R.array.fileEndingZip))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(
                    type,
                    context.getResources().getStringArray(
                            R.array.fileEndingAudio))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(
                    type,
                    context.getResources().getStringArray(
                            R.array.fileEndingVideo))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(
                    type,
                    context.getResources().getStringArray(
                            R.array.fileEndingWebText))
                    || OpenFiles.checkEndsWithInStringArray(type, context
                    .getResources().getStringArray(R.array.fileEndingText))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(type, context
                    .getResources().getStringArray(R.array.fileEndingWord))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(type, context
                    .getResources().getStringArray(R.array.fileEndingExcel))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(type, context
                    .getResources().getStringArray(R.array.fileEndingPdf))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(type, context
                    .getResources().getStringArray(R.array.fileEndingPPT))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_ppt_2));
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
