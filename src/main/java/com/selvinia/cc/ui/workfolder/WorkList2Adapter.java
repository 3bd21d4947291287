/*
 * Binds a list of work records to rows of a sticky-header grid, showing each record's cover,
 * title, size, star mark, author name and creation time, and switches between browsing and
 * multi-select. Selection lives in two structures kept in step by selectPhoto, selectAllPhotos and
 * cancelSelectAllPhotos: the selectDatas list of records and the mapCheckStatus map from work id
 * to checked flag. getView reads them to draw check icons. A long press turns on select mode and
 * toggles the pressed record. A tap opens the detail screen when not selecting and toggles the
 * record otherwise. Each selection change reports to the listener and then calls
 * notifyDataSetChanged to redraw.
 */
package com.selvinia.cc.ui.workfolder;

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
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.Mygroup;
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

public class WorkList2Adapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;

    private ArrayList<WorkInfoNew> datas;
    /**
     * Built once per adapter and passed to every cover load in getView.
     */
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.show_icon_work_4, 8);

    private int photoNum;

    /**
     * Public map from work id to checked flag. getView rewrites it in select mode and the
     * selection methods update it. Entries are only ever set to false, never removed.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<>();

    /**
     * Stays null until a selection method first needs it; null is treated as an empty selection.
     * Membership uses List.contains, so it relies on WorkInfoNew's equals.
     */
    private ArrayList<WorkInfoNew> selectDatas;

    private ItemLongClickListener longClickListener;
    /**
     * Public flag. When true, getView shows check icons instead of the detail button, and a row
     * tap toggles selection instead of opening the record.
     */
    public boolean isSelect = false;

    private IWorkViewNew fileViewNew;

    private Mygroup group;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public WorkList2Adapter(Context ctx, ArrayList<WorkInfoNew> datas, int photoNum, ItemLongClickListener longClickListener, IWorkViewNew fileViewNew, Mygroup group) {
        super();

        this.datas = datas;
        this.context = ctx;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.fileViewNew = fileViewNew;
        this.group = group;
    }

    /**
     * Only swaps the reference: the caller must call notifyDataSetChanged, and records selected
     * from the old list stay in selectDatas.
     */
    public void setDataList(ArrayList<WorkInfoNew> datas) {
        this.datas = datas;
    }

    /**
     * Changes the flag without a redraw, so the rows update only on the next notifyDataSetChanged.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return datas.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position itself, so ids shift when the list changes.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // View holder pattern: a new row is inflated and its child views looked up once, then
        // later binds reuse the holder stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_work, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
            viewHolder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            viewHolder.detail = (ImageView) convertView.findViewById(R.id.detail);
            viewHolder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding one row is printed and swallowed, so the row may be returned
        // partly bound instead of crashing the list.
        try {
            WorkInfoNew workInfo = datas.get(position);
            viewHolder.video_play.setVisibility(View.GONE);

            // Asks XwgUtils for a sized variant of the cover URL, passing 166 by 166 as the size
            // arguments.
            String coverUrl = XwgUtils.getQiNiuAppointSizeUrl(workInfo.getCover(), 1, 166, 166, true);
            ImageLoader.getInstance().displayImage(coverUrl, viewHolder.iv, options);

            if (!StringUtil.isEmpty(workInfo.getTitle())) {
                viewHolder.tvTitle.setText(workInfo.getTitle());
            } else {
                viewHolder.tvTitle.setText("");
            }
            // A size of zero or below skips formatting and shows the fixed text 0MB.
            if (workInfo.getFilesize() > 0) {
                String str = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(workInfo.getFilesize()));
                viewHolder.tv_file_size.setText(str);
            } else {
                viewHolder.tv_file_size.setText("0MB");
            }
            // Only a star value of exactly 1 shows the mark; every other value hides it.
            if (workInfo.getStar() == 1) {
                viewHolder.ivMark.setImageResource(R.drawable.icon_mark_6);
                viewHolder.ivMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivMark.setImageResource(R.drawable.icon_mark_7);
                viewHolder.ivMark.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(workInfo.getRealname())) {
                String txt = String.format(context.getString(R.string.str_photo_list_6_4), workInfo.getRealname());
                viewHolder.tv_type.setText(txt);
            } else {
                viewHolder.tv_type.setText("");
            }

            // The creation time is held in seconds; multiplying by 1000L gives milliseconds in
            // long arithmetic. For example, 1,700,000,000 becomes 1,700,000,000,000, which is too
            // big for an int.
            if (workInfo.getCreat_at() > 0) {
                String lastOpen = DateUtil.showTimeSimpleFormatYmd23(workInfo.getCreat_at() * 1000L);
                viewHolder.tv_last_open.setText(lastOpen);
            } else {
                viewHolder.tv_last_open.setText("");
            }

            // The check state is rebuilt from selectDatas on every bind, so a recycled row never
            // keeps the previous record's icon. mapCheckStatus is refreshed for the record at the
            // same time.
            if (isSelect) {
                if (isPhotoSelected(workInfo)) {
                    viewHolder.ivCheck.setImageResource(R.drawable.ck_t_11);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(workInfo.getWork_id(), true);
                } else {
                    viewHolder.ivCheck.setImageResource(R.drawable.check_f_2);
                    viewHolder.ivCheck.setVisibility(View.VISIBLE);
                    mapCheckStatus.put(workInfo.getWork_id(), false);
                }
                viewHolder.detail.setVisibility(View.GONE);
            } else {
                viewHolder.detail.setVisibility(View.VISIBLE);
                viewHolder.ivCheck.setVisibility(View.GONE);
            }

            // Does nothing without a listener. Otherwise it toggles this record and enters select
            // mode, and returning true consumes the press so no click follows it.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        selectPhoto(workInfo);
                        isSelect = true;
                    }
                    return true;
                }
            });

            // A final copy lets the anonymous listener reach this row's holder.
            final ViewHolder holder = viewHolder;
            viewHolder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the work popup anchored to this row's detail icon, acting on the
                    // record bound at this position.
                    PopupWindowUtil2.getInstance().showWorkPop2(context, holder.detail, workInfo, fileViewNew, true, false, true);
                }
            });

            // Outside select mode a tap opens the detail screen with the record and the group. In
            // select mode it toggles the record, but only if a listener exists.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelect) {
                        WorkDetailNew2Activity.actionStart(context, workInfo, group);
                    } else {
                        if (longClickListener != null) {
                            selectPhoto(workInfo);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView iv;
        public TextView tvTitle;
        public TextView tvDay;
        public TextView tvMonth;
        public LinearLayout layout_date;
        public ImageView ivCheck;
        public ImageView detail, video_play;
        public TextView tv_file_size, tv_last_open;
        public TextView tv_type;
        public ImageView ivMark;
    }

    private void showImageView(WorkInfoNew photo, ViewHolder holder) {
    }

    /**
     * getItemTitleStr returns the same string for every record, so every position gets the same
     * header id and the grid forms a single section.
     */
    @Override
    public long getHeaderId(int position) {
        WorkInfoNew photo = datas.get(position);
        return getItemTitleStr(photo).hashCode();
    }

    /**
     * Returns a header with both its title and its banner hidden.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvPhotoListTitmeTitle.setVisibility(View.GONE);
        View vBanner = convertView.findViewById(R.id.vBanner);
        vBanner.setVisibility(View.GONE);
        return convertView;
    }

    public String getItemTitleStr(WorkInfoNew photo) {
        return "";
    }

    private void initDateView(int position, ViewHolder viewHolder) {
        try {
            CalendateBean calendate = DateUtil.getCalendateBeanBytime(datas.get(position).getMediatime_txt());
            if (calendate != null) {

                if (position > 0) {
                    CalendateBean lastCalendate = DateUtil.getCalendateBeanBytime(datas.get(position - 1).getMediatime_txt());
                    if (lastCalendate != null && calendate.getDay() == lastCalendate.getDay() && calendate.getMonth() == lastCalendate.getMonth() && calendate.getYear() == lastCalendate.getYear()) {
                        viewHolder.layout_date.setVisibility(View.GONE);
                    } else {
                        viewHolder.tvDay.setText(DateUtil.getDayStr(calendate.getDay()));
                        viewHolder.tvMonth.setText(calendate.getMonth() + "月");
                        viewHolder.layout_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tvDay.setText(DateUtil.getDayStr(calendate.getDay()));
                    viewHolder.tvMonth.setText(calendate.getMonth() + "月");
                    viewHolder.layout_date.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int n3 = 200;
    int gv_width;
    int gv_maxWidth = 0;

    /**
     * A null list counts as nothing selected.
     */
    public boolean isPhotoSelected(WorkInfoNew photo) {
        if (null == selectDatas) {
            return false;
        }
        return selectDatas.contains(photo);
    }

    /**
     * Returns the live list, not a copy, creating it if needed, so callers that change it change
     * the adapter's selection.
     */
    public List<WorkInfoNew> getSelectPhotos() {
        if (null == selectDatas) {
            selectDatas = new ArrayList<>();
        }
        return selectDatas;
    }

    /**
     * Adds only if absent, which keeps the list free of duplicates. It neither updates
     * mapCheckStatus nor redraws.
     */
    public void addPhoto(WorkInfoNew photo) {
        if (null == selectDatas) {
            selectDatas = new ArrayList<>();
        }
        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }
    }

    /**
     * Toggles the record in both selectDatas and mapCheckStatus. It then reports the work id to
     * the listener and redraws. Both callers in getView check that the listener is set before
     * calling.
     */
    public void selectPhoto(WorkInfoNew photo) {
        if (null == selectDatas) {
            selectDatas = new ArrayList<>();
        }
        if (isPhotoSelected(photo)) {
            selectDatas.remove(photo);
            mapCheckStatus.put(photo.getWork_id(), false);
        } else {
            selectDatas.add(photo);
            mapCheckStatus.put(photo.getWork_id(), true);
        }
        longClickListener.longClick(photo.getWork_id());
        notifyDataSetChanged();
    }

    /**
     * Empties the list but leaves mapCheckStatus entries and the rows unchanged until the next
     * redraw.
     */
    public void clearSelectPhotos() {
        if (null == selectDatas) {
            selectDatas = new ArrayList<>();
        }
        selectDatas.clear();
    }

    /**
     * Adds every record not yet selected and marks it true, redrawing only when the data list is
     * non-empty. The listener is then told with an empty string rather than a single work id.
     */
    public void selectAllPhotos() {
        if (null == selectDatas) {
            selectDatas = new ArrayList<>();
        }
        if (null != datas && datas.size() > 0) {
            for (WorkInfoNew photo : datas) {
                if (!isPhotoSelected(photo)) {
                    selectDatas.add(photo);
                    mapCheckStatus.put(photo.getWork_id(), true);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only. For example, 3 records with 3 selected returns true, while an empty
     * data list or empty selection returns false.
     */
    public boolean isSelectAll() {
        if (null != selectDatas && selectDatas.size() > 0 && null != datas && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        }
        return false;
    }

    /**
     * Mirrors selectAllPhotos by removing each listed record that is selected and marking it
     * false. Selected records no longer in the data list stay selected.
     */
    public void cancelSelectAllPhotos() {
        if (null == selectDatas) {
            selectDatas = new ArrayList<>();
        }
        if (null != datas && datas.size() > 0) {
            for (WorkInfoNew photo : datas) {
                if (isPhotoSelected(photo)) {
                    selectDatas.remove(photo);
                    mapCheckStatus.put(photo.getWork_id(), false);
                }
            }
            notifyDataSetChanged();
        }
        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }
}
