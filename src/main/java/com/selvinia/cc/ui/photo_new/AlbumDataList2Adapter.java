/*
 * Binds a list of albums to the rows of a timeline-style list. Rows whose privates value is not 9
 * show a thumbnail and a day and month column. The day and month are blanked when the previous row
 * has the same date. A year header with a collapse toggle appears when the year differs from the
 * previous row. Rows with privates 9 show a fixed icon and no date column. setDataList groups the
 * albums into maps by the first four characters of their media time, and the year header reads
 * that map to show each year's album count and summed size. Collapse state lives in mapss_expand;
 * the header's toggle flips it and then rebinds every row.
 */
package com.selvinia.cc.ui.photo_new;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDataList2Adapter extends BaseAdapter {
    private Context mContext;
    private List<AblumBean> lists;
    private boolean isSubject;
    /**
     * Built once from ImageUtil.getImageOptionRound with show_icon_album_1 and reused for every
     * image load here, including the fixed icon of privates 9 rows.
     */
    private DisplayImageOptions options = ImageUtil
            .getImageOptionRound(R.drawable.show_icon_album_1);

    /**
     * Albums grouped by the integer parsed from the first four characters of getMediatime_txt.
     * Only setDataList fills it, and initDateYearView reads it for the per-year totals, so until
     * setDataList runs every header total is filled with empty strings.
     */
    private Map<Integer, List<AblumBean>> maps = new HashMap<>();

    /**
     * Handed to the popup opened from a row's detail_more button.
     */
    private IAlbumViewNew albumView;
    private boolean isMove;
    /**
     * Album ids that get the new-image badge, matched with List.contains against getAlbum_id.
     */
    List<String> listNewImage;
    /**
     * Leaves maps empty; year totals appear only after setDataList is called.
     */
    public AlbumDataList2Adapter(Context context, List<AblumBean> lists, IAlbumViewNew albumView,List<String> listNewImage) {
        this.lists = lists;
        this.mContext = context;
        this.albumView = albumView;
        this.listNewImage=listNewImage;
    }
    public AlbumDataList2Adapter(Context mContext, List<AblumBean> lists, IAlbumViewNew albumView, boolean isMove) {
        // An empty list makes the badge check hide the badge on every row.
        listNewImage=new ArrayList<>();
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;
    }

    /**
     * Replaces the rows and rebuilds the year groups. It does not call notifyDataSetChanged, so
     * the caller has to refresh the list view itself.
     */
    public void setDataList(List<AblumBean> lists) {
        try {
            this.lists = lists;
            // Cleared first so groups from the previous data set don't mix with the new one.
            if (maps != null) {
                maps.clear();
            }
            if (lists != null && lists.size() > 0) {
                for (AblumBean bean : lists) {
                    // Beans with a null, empty or shorter-than-four-character media time still
                    // appear as rows but belong to no year group.
                    if (bean != null && !StringUtil.isEmpty(bean.getMediatime_txt()) && bean.getMediatime_txt().length() >= 4) {
                        List<AblumBean> list = new ArrayList<>();
                        // For example, "2021-05-03" gives 2021. A non-numeric prefix throws
                        // NumberFormatException; it is caught below and ends the loop, so beans
                        // after it stay ungrouped.
                        int year = Integer.parseInt(bean.getMediatime_txt().substring(0, 4));
                        // A new list is built from the existing group plus the bean and replaces
                        // the old one. contains relies on AblumBean equality, so a bean equal to
                        // one already grouped is added only once.
                        if (maps.get(year) != null && maps.get(year).size() > 0) {
                            list.addAll(maps.get(year));
                            if (!list.contains(bean)) {
                                list.add(bean);
                            }
                            maps.put(year, list);
                        } else {
                            list.add(bean);
                            maps.put(year, list);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Badge ids are stored before the rows are rebuilt, so the next refresh uses both.
     */
    public void setDataList(List<AblumBean> lists,List<String> listNewImage) {
        this.listNewImage=listNewImage;
        setDataList(lists);
    }
    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, lists.get(position));
    }

    /**
     * Per-year collapse flag: true hides that year's album rows; a missing or false entry means
     * expanded. Keyed by the year from DateUtil.getCalendateBeanBytime2.
     */
    private Map<Integer, Boolean> mapss_expand = new HashMap<>();

    public View getItemView(int position, View convertView, ViewGroup parent, final AblumBean data) {
        ViewHolder holder;
        // Inflated once per recycled view; the holder keeps its child views so later binds skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_ablum2_new, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            holder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
            holder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            holder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            holder.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
            holder.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
            holder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);
            holder.line = convertView.findViewById(R.id.line);
            holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            holder.line2 = convertView.findViewById(R.id.line2);
            holder.line3 = convertView.findViewById(R.id.line3);
            holder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tv_expand = (TextView) convertView.findViewById(R.id.tv_expand);
            holder.ivNewImage=(ImageView) convertView.findViewById(R.id.ivNewImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.title.setText(data.getTitle());
            // Reset on every bind because a recycled row keeps the visibility of the row it showed
            // before.
            holder.line.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            // Photo count formatted into str_space_34. Each branch below places it in a different
            // text view.
            String photo = String.format(mContext.getString(R.string.str_space_34), data.getPhoto_num() + "");

            // In this branch tvImagesNum shows the media time, tvImagesfsize the photo count and
            // tvMediatime the size; the privates 9 branch swaps these.
            if (data.getPrivates() != 9) {
                holder.detail_more.setVisibility(View.VISIBLE);
                holder.layout_year.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
                // Sets the date column, year header and separators from the neighbouring rows. It
                // runs before the thumbnail load and may hide line again after the line above
                // shows it.
                initDateView(position, holder);

                // Thumbnail URL is requested at 166 by 166 through
                // XwgUtils.getQiNiuAppointSizeUrl.
                String qiNiuAppointSizeUrl = XwgUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, 166, 166, true);
                ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl, holder.iv, options);
                if (!StringUtil.isEmpty(data.getMediatime_txt())) {
                    holder.tvImagesNum.setText(data.getMediatime_txt());
                } else {
                    holder.tvImagesNum.setText("");
                }
                holder.tvImagesfsize.setText(photo);
                // isNumeric is checked before parseLong so a non-numeric size shows "0MB" instead
                // of throwing.
                if (!StringUtil.isEmpty(data.getFilesizes()) && StringUtil.isNumeric(data.getFilesizes())) {
                    holder.tvMediatime.setText(String.format(mContext.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(data.getFilesizes()))));
                } else {
                    holder.tvMediatime.setText("0MB");
                }
            } else {
                holder.detail_more.setVisibility(View.GONE);
                // A privates 9 row never gets a header text of its own. Its layout_year only takes
                // up space.
                holder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0, 0);
                holder.layout_content.setVisibility(View.VISIBLE);
                holder.tvDay.setText("");
                holder.tvMonth.setText("");
                // At the top, the header is removed entirely. Lower down, INVISIBLE keeps its
                // space so the row lines up with header rows.
                if (position == 0) {
                    holder.layout_year.setVisibility(View.GONE);
                } else {
                    holder.layout_year.setVisibility(View.INVISIBLE);
                }
                holder.line.setVisibility(View.GONE);
                holder.line3.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
                holder.tvImagesNum.setText(photo);
                if (!StringUtil.isEmpty(data.getMediatime_txt())) {
                    holder.tvMediatime.setText(XwgUtils.showTimestampYMstr(data.getMediatime_txt()));
                } else {
                    holder.tvMediatime.setText("");
                }
                if (!StringUtil.isEmpty(data.getFilesizes()) && StringUtil.isNumeric(data.getFilesizes())) {
                    holder.tvImagesfsize.setText(String.format(mContext.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(data.getFilesizes()))));
                } else {
                    holder.tvImagesfsize.setText("0MB");
                }
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.show_icon_album_2, holder.iv, options);
            }
            // The badge is set to visible or gone on every path so a recycled row never keeps
            // another album's badge.
            if(listNewImage!=null&&listNewImage.size()>0) {
                if (listNewImage.contains(data.getAlbum_id())) {
                    holder.ivNewImage.setVisibility(View.VISIBLE);
                }else{
                    holder.ivNewImage.setVisibility(View.GONE);
                }
            }else{
                holder.ivNewImage.setVisibility(View.GONE);
            }

            // Final copy so the click listener can reach detail_more.
            final ViewHolder holder2 = holder;
            // Listener is replaced on every bind so it opens the popup for this row's data, not a
            // recycled row's.
            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data != null) {
                        PopupWindowUtil2.getInstance().showAlbumPop2(mContext, holder2.detail_more, data, albumView, true, true);
                    }
                }
            });
            holder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reads the row by the captured position at click time and toggles the
                        // flag for that row's year.
                        CalendateBean calendateBeanBytime2 = DateUtil.getCalendateBeanBytime2(lists.get(position).getMediatime_txt());
                        if (calendateBeanBytime2 != null) {
                            // A null or false entry becomes true (collapse); true becomes false
                            // (expand).
                            if (mapss_expand.get(calendateBeanBytime2.getYear()) != null && mapss_expand.get(calendateBeanBytime2.getYear())) {
                                mapss_expand.put(calendateBeanBytime2.getYear(), false);
                            } else {
                                mapss_expand.put(calendateBeanBytime2.getYear(), true);
                            }
                            // Rebinds all rows so every album of that year hides or shows through
                            // initDateView and initDateYearView.
                            notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The last row draws no bottom line whatever the branches above set.
            if (position == lists.size() - 1) {
                holder.line.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Works out the date column and grouping of a privates-not-9 row by comparing its parsed date
     * with the rows above and below. Position 0, or a year different from the row above, becomes a
     * header row through initDateYearView. Any other row is a member of an open year group and is
     * hidden when that year is collapsed. If the date can't be parsed, only the margin reset takes
     * effect.
     */
    private void initDateView(int position, ViewHolder holder) {
        try {
            // Margins are zeroed on every bind so margins set during an earlier bind of a recycled
            // row don't carry over.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
            linearParams.setMargins(0, 0, 0, 0);
            AblumBean datas = lists.get(position);
            CalendateBean beans = DateUtil.getCalendateBeanBytime2(datas.getMediatime_txt());
            if (beans != null) {
                if (position > 0) {
                    holder.layout_year.setVisibility(View.GONE);
                    holder.line3.setVisibility(View.GONE);
                    AblumBean upData = lists.get(position - 1);
                    AblumBean downData = null;
                    if (position < lists.size() - 1) {
                        downData = lists.get(position + 1);
                    }
                    CalendateBean beanTop = DateUtil.getCalendateBeanBytime2(upData.getMediatime_txt());
                    // If the row above has the same date, for example both 2021-05-03, day and
                    // month are blanked, so only the first album of each day shows its date.
                    if (beanTop != null && beans.getDay() == beanTop.getDay() && beans.getMonth() == beanTop.getMonth()
                            && beans.getYear() == beanTop.getYear()) {
                        holder.tvDay.setText("");
                        holder.tvMonth.setText("");
                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(beans.getDay()));
                        initDateMonthView(beans, holder);
                    }
                    // Same year as the row above: no header, and the row's content follows the
                    // year's collapse flag.
                    if (beanTop != null && beanTop.getYear() == beans.getYear()) {
                        holder.layout_year.setVisibility(View.GONE);
                        holder.line3.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        if (mapss_expand.get(beans.getYear()) != null && mapss_expand.get(beans.getYear())) {
                            holder.layout_content.setVisibility(View.GONE);
                        } else {
                            holder.layout_content.setVisibility(View.VISIBLE);
                            holder.line.setVisibility(View.VISIBLE);
                        }
                        // The next row chooses the separator. If it has the same year, line shows
                        // unless collapsed. If it has another year, line3 closes the group. The
                        // last row keeps line3 gone, as set above.
                        if (position < lists.size() - 1) {
                            CalendateBean calendateBeanBytime2 = DateUtil.getCalendateBeanBytime2(lists.get(position + 1).getMediatime_txt());
                            if (calendateBeanBytime2 != null && calendateBeanBytime2.getYear() == beans.getYear()) {
                                holder.line3.setVisibility(View.GONE);
                                if (mapss_expand.get(calendateBeanBytime2.getYear()) != null && mapss_expand.get(calendateBeanBytime2.getYear())) {
                                    holder.line.setVisibility(View.GONE);
                                } else {
                                    holder.line.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.line3.setVisibility(View.VISIBLE);
                                holder.line.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The year changed from the row above, so this row starts a new year group
                        // with its header.
                        initDateYearView(position, datas, beans, holder);
                    }
                } else {
                    // The first row always shows its full date and a year header.
                    holder.tvDay.setText(DateUtil.getDayStr(beans.getDay()));
                    initDateMonthView(beans, holder);
                    initDateYearView(position, datas, beans, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the year header of a row that starts a year group. It sets the expand toggle's text
     * and icon from mapss_expand, chooses the separator from the next row, and writes the year's
     * album count and total size from maps into tv_total.
     */
    private void initDateYearView(int position, AblumBean data, CalendateBean beans, ViewHolder holder) {
        if (beans != null) {
            try {
                // Year number formatted into str_photo_list_14.
                String year = String.format(mContext.getString(R.string.str_photo_list_14), beans.getYear() + "");
                holder.tvYear.setText(year);
                if (data != null && data.getPrivates() == 9) {
                    holder.layout_content.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.layout_year.setVisibility(View.GONE);
                    } else {
                        holder.layout_year.setVisibility(View.INVISIBLE);
                    }
                    holder.line3.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    linearParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.dp_year_top_2), 0, (int) mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                    holder.detail_more.setVisibility(View.GONE);

                } else {
                    // Header path: the header shows with its toggle, and the row's own content
                    // follows the year's collapse flag.
                    holder.detail_more.setVisibility(View.VISIBLE);
                    holder.layout_year.setVisibility(View.VISIBLE);
                    holder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0, (int) mContext.getResources().getDimension(R.dimen.dp_2));
                    // Collapsed: content and line hidden, the toggle shows str_xwg_179 with
                    // icon_expand_1_1, and tv_total shows the year's totals. Expanded: str_xwg_178
                    // with icon_expand_2 and no totals.
                    if (mapss_expand.get(beans.getYear()) != null && mapss_expand.get(beans.getYear())) {
                        holder.layout_content.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
                        holder.tv_total.setVisibility(View.VISIBLE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
                        /** 这一步必须要做,否则不会显示. */
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, drawable, null);// 只放右边
                    } else {
                        holder.layout_content.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
                        holder.tv_total.setVisibility(View.GONE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
                        /** 这一步必须要做,否则不会显示. */
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tv_expand.setCompoundDrawables(null, null, drawable, null);// 只放右边
                    }
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    linearParams.setMargins(0, 0, 0, 0);
                    holder.line3.setVisibility(View.VISIBLE);
                    // Same next-row separator rule as in initDateView. On the last row line3 stays
                    // visible.
                    if (position < lists.size() - 1) {
                        CalendateBean calendateBeanBytime2 = DateUtil.getCalendateBeanBytime2(lists.get(position + 1).getMediatime_txt());
                        if (calendateBeanBytime2 != null && calendateBeanBytime2.getYear() == beans.getYear()) {
                            holder.line3.setVisibility(View.GONE);
                            if (mapss_expand.get(beans.getYear()) != null && mapss_expand.get(beans.getYear())) {
                                holder.line.setVisibility(View.GONE);
                            } else {
                                holder.line.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.line3.setVisibility(View.VISIBLE);
                            holder.line.setVisibility(View.GONE);
                        }
                    }
                    try {
                        // Counts non-null beans and sums numeric sizes. For example, sizes "1024",
                        // "abc" and "2048" give totalNum 3 and size 3072, formatted by
                        // XwgUtils.getExpireStr into str_xwg_177.
                        if (maps.get(beans.getYear()) != null && maps.get(beans.getYear()).size() > 0) {
                            List<AblumBean> list = maps.get(beans.getYear());
                            long size = 0, totalNum = 0;
                            if (list != null && list.size() > 0) {
                                for (AblumBean bean : list) {
                                    if (bean != null) {
                                        totalNum++;
                                        if (!StringUtil.isEmpty(bean.getFilesizes()) && StringUtil.isNumeric(bean.getFilesizes())) {
                                            size += Long.parseLong(bean.getFilesizes());
                                        }
                                    }
                                }
                            }
                            String expireStr = XwgUtils.getExpireStr(size);
                            holder.tv_total.setText(String.format(mContext.getString(R.string.str_xwg_177), totalNum + "", expireStr));
                        } else {
                            // A year missing from maps still fills the template, with empty
                            // strings for both values.
                            holder.tv_total.setText(String.format(mContext.getString(R.string.str_xwg_177), "", ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initDateMonthView(CalendateBean beans, ViewHolder holder) {
        if (beans != null) {
            // Month number formatted into str_photo_list_15 and made visible, since a blanked row
            // may be recycled here.
            String dateTxt = String.format(mContext.getString(R.string.str_photo_list_15), beans.getMonth() + "");
            holder.tvMonth.setText(dateTxt);
            holder.tvMonth.setVisibility(View.VISIBLE);
        }
    }

    private void initPrivateView(AblumBean data, ViewHolder holder) {
        try {
            holder.tvPrivate.setText("");
            holder.tvPrivate.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImagesSumView(AblumBean data, ViewHolder holder) {

    }

    /**
     * Child views of one inflated row, stored as the row's tag.
     */
    class ViewHolder {
        public ImageView iv,detail_more;
        public TextView title;
        public TextView tvDay, tvMonth, tvYear;
        public TextView tvPrivate;
        public TextView tvMediatime;
        public TextView tvImagesNum, tvImagesfsize;
        public TextView tvSubject;
        public View line;
        public LinearLayout layout_content;
        public View line2;
        public View line3;
        public RelativeLayout layout_year;
        public TextView tv_total, tv_expand;
        public ImageView ivNewImage;
    }
}
