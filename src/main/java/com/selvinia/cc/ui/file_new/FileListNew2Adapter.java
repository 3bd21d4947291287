/*
 * Binds a list of FileBean records to the rows of a file list inside a sticky-header grid, and
 * tracks which rows the user has picked for batch actions. getView fills each row from its bean:
 * an icon or thumbnail chosen by extension, the title, sizes, creation time, creator, a star mark,
 * and a check image whose state comes from the selection list. A long press, when a listener is
 * set, toggles that row and turns on select mode; later taps toggle more rows, while taps outside
 * select mode go to the IFileViewNew callback. selectDatas holds the selection and mapCheckStatus
 * mirrors it by file id; selectPhoto and the two select-all methods report to the listener and
 * refresh the list.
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
 * Rows come from BaseAdapter and section headers from StickyGridHeadersSimpleAdapter, with header
 * ids taken from the date part of each bean's create_at.
 */
public class FileListNew2Adapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {
    private Context context;
    /**
     * Held as the caller passed it, so the caller's later edits to the list show up after
     * notifyDataSetChanged.
     */
    private ArrayList<FileBean> datas;
    /**
     * Built once and shared by every remote thumbnail load in showImageView; the loading drawable
     * is shown until the image arrives.
     */
    private DisplayImageOptions options = ImageUtil
            .getImageOptionRound(R.drawable.album_loading_2, 8);
    /**
     * Created lazily by the selection methods; null and empty both mean nothing is selected.
     * Membership uses contains, so it depends on FileBean equality.
     */
    private ArrayList<FileBean> selectDatas;
    private int photoNum;

    private ItemLongClickListener longClickListener;
    private IFileViewNew fileViewNew;
    /**
     * Keyed by file id. getView also writes it each time a row is bound in select mode, so it
     * follows what was last drawn.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    public boolean isSelect = false;// 是否是选择模式
    int n3 = 200;
    int gv_maxWidth = 0;
    int gv_width;
    /**
     * When true, the per-row detail button stays hidden outside select mode.
     */
    public boolean isFromSearch = false;

    public FileListNew2Adapter(Context context, ArrayList<FileBean> datas, int photoNum,
                               ItemLongClickListener longClickListener, IFileViewNew fileViewNew) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.fileViewNew = fileViewNew;

    }

    public void setFromSearch(boolean isFromSearch){
        this.isFromSearch = isFromSearch;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setDataList(ArrayList<FileBean> data) {
        this.datas = data;
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero rows.
        return datas != null && datas.size() > 0 ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int positioin, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_file, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.tvTitle = (TextView) convertView
                    .findViewById(R.id.tvTitle);
            viewHolder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
            viewHolder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) convertView
                    .findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout) convertView
                    .findViewById(R.id.layout_date);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView) convertView.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            viewHolder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            viewHolder.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
            viewHolder.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
            viewHolder.tvCreateName = (TextView) convertView.findViewById(R.id.tvCreateName);
            viewHolder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and the row is still returned, possibly keeping
        // values from the item it last showed.
        try {
            final FileBean filebean = datas.get(positioin);

            showImageView(filebean, viewHolder);

            if (!StringUtil.isEmpty(filebean.getTitle())) {
                // The extension is appended only when the title does not already end with it:
                // title "report" with ext "pdf" shows "report.pdf", while "report.pdf" is shown as
                // is. The check has no dot, so "mypdf" with ext "pdf" is also left unchanged.
                if (!StringUtil.isEmpty(filebean.getExt()) && !filebean.getTitle().endsWith(filebean.getExt())) viewHolder.tvTitle.setText(filebean.getTitle() + "." + filebean.getExt());
                else viewHolder.tvTitle.setText(filebean.getTitle());
            } else viewHolder.tvTitle.setText("");

            // fsize is text and is parsed only when isNumeric accepts it. Anything else, or a value
            // that fails to parse, leaves the field blank.
            if (!StringUtil.isEmpty(filebean.getFsize()) && StringUtil.isNumeric(filebean.getFsize())) {
                try {
                    String expire = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(filebean.getFsize())));
                    viewHolder.tv_file_size.setText(expire);
                } catch (NumberFormatException e) {
                    viewHolder.tv_file_size.setText("");
                }
            } else viewHolder.tv_file_size.setText("");

            // An empty creation time blanks the field, so a recycled row does not keep the
            // previous item's time.
            if (!StringUtil.isEmpty(filebean.getCreate_at())) {
                String tm = String.format(context.getString(R.string.str_space_79), DateUtil.getTimeStr4(filebean.getCreate_at()));
                viewHolder.tv_last_open.setText(tm);
            } else viewHolder.tv_last_open.setText("");

            // This size is a number field, unlike the text fsize above; zero or a negative value
            // shows the fixed text "0MB".
            if (filebean.getFilesize() > 0) {
                String expire = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(filebean.getFilesize()));
                viewHolder.tvImagesfsize.setText(expire);
            } else viewHolder.tvImagesfsize.setText("0MB");

            // The empty-string concatenation turns the name into text before it is put into the
            // format string.
            viewHolder.tvCreateName.setText(String.format(context.getString(R.string.str_photo_list_6_4_1), "" + filebean.getRealname()));
            viewHolder.tvMediatime.setText(filebean.getMediatime_txt());

            // Only a star value of 1 shows the mark; any other value hides it.
            if (filebean.getStar() == 1) {
                viewHolder.ivMark.setImageResource(R.drawable.icon_mark_6);
                viewHolder.ivMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivMark.setImageResource(R.drawable.icon_mark_7);
                viewHolder.ivMark.setVisibility(View.GONE);
            }

            // In select mode the detail button is hidden and the check image always shows, filled
            // or empty depending on whether the bean is in selectDatas.
            if (isSelect) {
                viewHolder.detail.setVisibility(View.GONE);
                if (isPhotoSelected(filebean)) {
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(filebean.getFile_id(), true);
                } else {
                    viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(filebean.getFile_id(), false);
                }
            } else {
                // Outside select mode the check image is hidden; the detail button then depends on
                // isFromSearch below.
                viewHolder.ivCheck.setVisibility(View.GONE);
                viewHolder.detail.setVisibility(View.VISIBLE);
                // 隐藏掉搜索结果页更多按钮
                if (!isFromSearch)
                    viewHolder.detail.setVisibility(View.VISIBLE);
                else
                    viewHolder.detail.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so they capture the bean now shown in a
            // recycled view. Returning true consumes the press even when no listener is set, so
            // the normal click does not also fire.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        selectPhoto(filebean);
                        isSelect = true;
                    }
                    return true;
                }
            });
            // A final copy is needed because viewHolder is reassigned above and cannot be captured
            // by the anonymous listener.
            final ViewHolder viewHolder2 = viewHolder;
            // Opens the document popup anchored at this row's detail button.
            viewHolder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (filebean != null)
                        PopupWindowUtil2.getInstance().showDocumentPop3(context, viewHolder2.detail, filebean, fileViewNew, true);
                }
            });

            // Taps open the file through the callback outside select mode, and toggle its
            // selection inside it.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isSelect) {
                        if (fileViewNew != null) fileViewNew.clickView(filebean);
                    } else {
                        if (longClickListener != null)
                            selectPhoto(filebean);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Items whose create_at has the same text before the first space share an id: "D T1" and "D
     * T2" both map to the hash of "D". create_at must be non-null here, since this call is outside
     * any try.
     */
    @Override
    public long getHeaderId(int position) {
        return getItemTitleStr(datas.get(position)).hashCode();
    }

    /**
     * Headers are inflated but their title and banner are hidden, so they carry no visible text.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_net_photo_list_head, null);
        }

        TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvPhotoListTitmeTitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Splits on a single space and keeps the first piece; with no space the whole string is
     * returned, and an empty string gives "".
     */
    public String getItemTitleStr(FileBean bean) {
        return bean.getCreate_at().split(" ")[0];
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView tvDay;
        public TextView tvMonth;
        public TextView tvTitle, tvImagesNum, tvImagesfsize, tvCreateName, tvMediatime, tv_last_open, tv_file_size;
        public LinearLayout layout_date;
        public ImageView ivCheck, ivMark;
        public ImageView detail;
        public ImageView video_play;
    }

    /**
     * Shows the day and month block only on the first item of a calendar day by comparing day,
     * month and year with the previous item. The first item, or one whose previous item's date
     * cannot be read, always shows it. An unreadable date for this item leaves the block as it
     * was.
     */
    private void initDateView(int positioin, ViewHolder viewHolder) {
        try {
            CalendateBean cb1 = DateUtil.getCalendateBeanBytime(
                    datas.get(positioin).getCreate_at());
            if (cb1 != null) {
                if (positioin > 0) {
                    CalendateBean cb2 = DateUtil.getCalendateBeanBytime(datas
                            .get(positioin - 1).getCreate_at());
                    if (cb2 != null) {
                        if (cb1.getDay() == cb2.getDay()
                                && cb1.getMonth() == cb2.getMonth()
                                && cb1.getYear() == cb2.getYear()) {
                            viewHolder.layout_date.setVisibility(View.GONE);

                        } else {
                            viewHolder.tvDay.setText(DateUtil.getDayStr(cb1
                                    .getDay()));
                            viewHolder.tvMonth.setText(cb1.getMonth()
                                    + "月");
                            viewHolder.layout_date.setVisibility(View.VISIBLE);
                        }

                    } else {
                        viewHolder.tvDay.setText(DateUtil.getDayStr(cb1
                                .getDay()));
                        viewHolder.tvMonth.setText(cb1.getMonth()
                                + "月");
                        viewHolder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tvDay.setText(DateUtil.getDayStr(cb1.getDay()));
                    viewHolder.tvMonth.setText(cb1.getMonth()
                            + "月");
                    viewHolder.layout_date.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookup goes through contains, so it costs one equality check per selected item.
     */
    public boolean isPhotoSelected(FileBean photo) {
        if (selectDatas == null) {
            return false;
        }

        return selectDatas.contains(photo);
    }


    /**
     * Returns the live list, not a copy, so changes made by the caller change the selection.
     */
    public List<FileBean> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }

        return selectDatas;
    }

    /**
     * Adds without duplicates, but does not touch mapCheckStatus, call the listener or refresh the
     * list.
     */
    public void addPhoto(FileBean photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }

        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }

    }

    /**
     * Toggles one bean and keeps mapCheckStatus in step. longClickListener is called without a
     * null check, so callers must make sure it is set, as getView does before calling this.
     */
    public void selectPhoto(FileBean photo) {
        if (selectDatas == null) {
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
        notifyDataSetChanged();
    }

    /**
     * Clears the list only; mapCheckStatus keeps its old values and nothing is redrawn until the
     * next refresh.
     */
    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        selectDatas.clear();
    }

    /**
     * 全选
     */
    public void selectAllPhotos() {
        // Adds only the beans not yet selected, so nothing is added twice. The list is refreshed
        // only when there are items, but the listener is told in every case, with an empty id
        // instead of a file id.
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        if (datas != null && datas.size() > 0) {
            for (FileBean bean : datas) {
                if (!isPhotoSelected(bean)) {
                    selectDatas.add(bean);
                    mapCheckStatus.put(bean.getFile_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only: 3 selected out of 3 items returns true, and an empty selection or
     * empty list returns false.
     */
    public boolean isSelectAll() {// 是否全部选中
        if (selectDatas != null && selectDatas.size() > 0 && datas != null
                && datas.size() > 0) {
            if (selectDatas.size() == datas.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消全选
     */
    public void cancelSelectAllPhotos() {
        // Removes only beans that are in the current data list; selected beans from an earlier
        // list stay selected.
        if (selectDatas == null) {
            selectDatas = new ArrayList<FileBean>();
        }
        if (datas != null && datas.size() > 0) {
            for (FileBean bean : datas) {
                if (isPhotoSelected(bean)) {
                    selectDatas.remove(bean);
                    mapCheckStatus.put(bean.getFile_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Picks the row image by extension, checking the groups in the order written and stopping at
     * the first match. Images load a 102 by 102 remote version of the media URL; videos load one
     * of the thumb URL and show the play overlay. Every other group gets a fixed drawable, and an
     * unmatched extension gets the generic file icon.
     */
    private void showImageView(FileBean fb, ViewHolder h) {
        try {
            String ext = fb.getExt();
            // Reset first so a recycled row that showed a video does not keep the play overlay.
            h.video_play.setVisibility(View.GONE);
            if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingImage))) {
                String url = XwgUtils.getQiNiuAppointSizeUrl(fb.getMedia(), 1, 102, 102, true);
                ImageLoader.getInstance().displayImage(url, h.iv, options);
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                h.video_play.setVisibility(View.VISIBLE);
                String url = XwgUtils.getQiNiuAppointSizeUrl(fb.getThumb(), 1, 102, 102, true);
                ImageLoader.getInstance().displayImage(url, h.iv, options);
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPackage)) || OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingZip))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingText))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingWord))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                h.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
