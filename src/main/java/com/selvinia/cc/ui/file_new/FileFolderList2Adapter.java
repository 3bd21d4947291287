/*
 * Binds a list of FileFolderBean folders into timeline-style ListView rows, where the first row of
 * each year becomes a header that can collapse or expand that year's rows. getView hands every row
 * to getItemView, which reuses a cached ViewHolder. For beans whose privates value is not 9,
 * getItemView then calls initDateView, which compares the row's parsed date with the previous and
 * next list entries and calls initDateMonthView and initDateYearView to decide which labels and
 * line views show. Two maps keyed by year are shared state: maps, filled only by setDataList,
 * supplies the per-year totals, and mapss_expand, flipped by the tv_expand click, holds each
 * year's collapsed flag. Until setDataList has run on the current list, year headers format their
 * totals with empty strings.
 */
package com.selvinia.cc.ui.file_new;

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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileFolderList2Adapter extends BaseAdapter {
    private Context mContext;
    private List<FileFolderBean> lists;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.shape_grey);

    /**
     * Handed to PopupWindowUtil2, together with the row's bean, when that row's detail_more button
     * is tapped.
     */
    private IDocumentViewNew albumView;
    private boolean isSubject;

    private boolean isMove;

    /**
     * Leaves maps empty, so per-year totals stay blank until setDataList is called.
     */
    public FileFolderList2Adapter(Context mContext, List<FileFolderBean> lists, IDocumentViewNew albumView) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
    }
    public FileFolderList2Adapter(Context mContext, List<FileFolderBean> lists, IDocumentViewNew albumView,boolean isMove) {
        this.lists = lists;
        this.mContext = mContext;
        this.albumView = albumView;
        this.isMove = isMove;
    }


    /**
     * Maps a year to the beans setDataList grouped under it; it is read only when a year header
     * sums that year's count and size.
     */
    private Map<Integer, List<FileFolderBean>> maps = new HashMap<>();
    /**
     * Maps a year to its collapsed flag; a missing key counts as expanded, and true hides that
     * year's content rows.
     */
    private Map<Integer, Boolean> mapss_expand = new HashMap<>();

    /**
     * Replaces the backing list and regroups it into maps, keyed by the integer of the first four
     * characters of each bean's mediatime_txt; for example, "2021-03-05" gives key 2021. Beans
     * that are null, or whose text is empty or shorter than four characters, are skipped and never
     * counted. It does not call notifyDataSetChanged, so the caller must refresh the list
     * afterwards.
     */
    public void setDataList(List<FileFolderBean> mList) {

        try {
            this.lists = mList;
            // Clearing first keeps groups built from a previous list out of the new totals.
            if (maps != null) {
                maps.clear();
            }
            if (mList != null && mList.size() > 0) {
                for (FileFolderBean bean : mList) {
                    if (bean == null) {
                        continue;
                    }
                    if (StringUtil.isEmpty(bean.getMediatime_txt())) {
                        continue;
                    }
                    if (bean.getMediatime_txt().length() < 4) {
                        continue;
                    }
                    // Each pass copies the year's existing group into a fresh list, appends the
                    // bean unless an equal one is already there, and stores the copy back, so a
                    // duplicate bean is counted once per year.
                    List<FileFolderBean> list = new ArrayList<>();
                    // A non-numeric prefix makes parseInt throw, and the catch below ends the loop
                    // there; lists is already replaced, and maps holds only the beans grouped
                    // before the failing one.
                    int key = Integer.parseInt(bean.getMediatime_txt().substring(0, 4));
                    if (maps.get(key) != null && maps.get(key).size() > 0) {
                        list.addAll(maps.get(key));
                        if (!list.contains(bean)) {
                            list.add(bean);
                        }
                        maps.put(key, list);
                    } else {
                        list.add(bean);
                        maps.put(key, list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
    }

    @Override
    public int getCount() {
        // Rows map one to one onto lists, so lists must be non-null before the adapter is
        // attached; getItemId simply reuses the position.
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View v = view;
        // The caller's convertView may be a recycled row that last showed a different bean, so
        // getItemView must reset every view state it depends on.
        final FileFolderBean data = lists.get(position);
        return getItemView(position, v, parent, data);
    }

    /**
     * Caches a row's child views in the convertView tag so that recycled rows skip findViewById;
     * line, line2 and line3 are plain views whose visibility the date logic toggles.
     */
    class ViewHolder {
        public ImageView iv;
        public TextView title;//相册标题
        public TextView tvMonth;
        public TextView tvDay;
        public TextView tvYear;
        public TextView tvPrivate;
        public TextView tvImagesNum;
        public TextView tvImagesfsize;
        public TextView tvMediatime;
        public TextView tvSubject;//属科目
        public ImageView detail_more;//相册详情
        public View line;
        public View line2;
        public View line3;
        public LinearLayout layout_content;
        public RelativeLayout layout_year;

        public TextView tv_expand;//展开
        public TextView tv_total;
    }

    public View getItemView(final int position, View convertView, ViewGroup parent, final FileFolderBean data) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_document_folder2, null);
            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            viewHolder.tvYear = (TextView) convertView.findViewById(R.id.tvYear);
            viewHolder.tvPrivate = (TextView) convertView.findViewById(R.id.tvPrivate);
            viewHolder.tvImagesNum = (TextView) convertView.findViewById(R.id.tvImagesNum);
            viewHolder.detail_more = (ImageView) convertView.findViewById(R.id.detail_more);
            viewHolder.tvImagesfsize = (TextView) convertView.findViewById(R.id.tvImagesfsize);
            viewHolder.tvMediatime = (TextView) convertView.findViewById(R.id.tvMediatime);
            viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tvSubject);

            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            viewHolder.line2 = convertView.findViewById(R.id.line2);
            viewHolder.line3 = convertView.findViewById(R.id.line3);
            viewHolder.layout_year = (RelativeLayout) convertView.findViewById(R.id.layout_year);
            viewHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tv_expand = (TextView) convertView.findViewById(R.id.tv_expand);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            viewHolder.title.setText(data.getTitle());
            // Rows with privates 9 take the second branch, which shows no day or month labels and
            // no detail_more button; every other row gets the dated timeline layout.
            if (data.getPrivates() != 9) {
                viewHolder.detail_more.setVisibility(View.VISIBLE);
                // layout_year is hidden before initDateView runs, because a recycled row may still
                // show a header; initDateView turns it back on only for a row that starts a year.
                viewHolder.layout_year.setVisibility(View.GONE);

                viewHolder.line.setVisibility(View.GONE);
                //日期
                initDateView(position, viewHolder);

                if (!StringUtil.isEmpty(data.getMediatime_txt())) {
                    viewHolder.tvImagesNum.setText(data.getMediatime_txt());
                } else {
                    viewHolder.tvImagesNum.setText("");
                }

                // In this branch tvImagesNum carries the date text, tvImagesfsize the photo count
                // and tvMediatime the size, the reverse of the second branch. A size of zero or
                // less falls back to the literal "0MB".
                String string = String.format(mContext.getString(R.string.str_space_76), data.getPhoto_num() + "");
                viewHolder.tvImagesfsize.setText(string);
                if (data.getFilesizes() > 0) {
                    String string2 = String.format(mContext.getString(R.string.str_space_35), XwgUtils.getExpireStr(data.getFilesizes()) + "");
                    viewHolder.tvMediatime.setText(string2);

                } else {
                    viewHolder.tvMediatime.setText("0MB");
                }


            } else {
                viewHolder.detail_more.setVisibility(View.GONE);
                viewHolder.layout_content.setVisibility(View.VISIBLE);
                viewHolder.tvDay.setText("");
                viewHolder.tvMonth.setText("");
                // Row 0 drops the year block entirely. Later rows get top padding and keep the
                // block INVISIBLE, so it still takes space and the rows line up.
                if (position == 0) {
                    viewHolder.layout_year.setVisibility(View.GONE);
                } else {
                    viewHolder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0, 0);
                    if (position == 0) {
                        viewHolder.layout_year.setVisibility(View.GONE);
                    } else {
                        viewHolder.layout_year.setVisibility(View.INVISIBLE);
                    }
                }

                viewHolder.line.setVisibility(View.GONE);
                viewHolder.line3.setVisibility(View.GONE);
                viewHolder.line2.setVisibility(View.VISIBLE);
                //照片数量
                String string = String.format(mContext.getString(R.string.str_space_76_1), data.getPhoto_num() + "");
                viewHolder.tvImagesNum.setText(string);


                if (!StringUtil.isEmpty(data.getMediatime_txt())) {
                    String myText = XwgUtils.showTimestampYMstr(data.getMediatime_txt());
                    viewHolder.tvMediatime.setText(myText);

                } else {
                    viewHolder.tvMediatime.setText("");
                }
                if (data.getFilesizes() > 0) {
                    String string2 = String.format(mContext.getString(R.string.str_space_35), XwgUtils.getExpireStr(data.getFilesizes()) + "");
                    viewHolder.tvImagesfsize.setText(string2);

                } else {
                    viewHolder.tvImagesfsize.setText("0MB");
                }
            }

            // Listeners are reattached on every bind, so a recycled row acts on the bean it now
            // shows rather than the one it was built for.
            final ViewHolder holder = viewHolder;
            viewHolder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        PopupWindowUtil2.getInstance().showDocumentPop2(mContext, holder.detail_more, data, albumView, true, true);
                    }
                }
            });


            // Flips the collapsed flag for the year parsed from this row's mediatime_txt; a
            // missing entry counts as false, so the first tap collapses the year.
            // notifyDataSetChanged then rebinds the visible rows, so initDateView and
            // initDateYearView apply the new flag.
            viewHolder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CalendateBean bean = DateUtil.getCalendateBeanBytime2(lists.get(position).getMediatime_txt());
                        if (bean != null) {
                            if (mapss_expand.get(bean.getYear()) != null && mapss_expand.get(bean.getYear())) {
                                mapss_expand.put(bean.getYear(), false);
                            } else {
                                mapss_expand.put(bean.getYear(), true);
                            }
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    //初始化日期
    private void initDateView(int position, ViewHolder viewHolder) {
        // Margins and line views are reset first, because a recycled row may keep the header
        // margins and lines set for another bean; the steps below then switch on only what this
        // row's date needs.
        try {
            ((LinearLayout.LayoutParams) viewHolder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);

            viewHolder.line2.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
            FileFolderBean bean = lists.get(position);
            CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(bean.getMediatime_txt());
            if (calendateBean != null) {

                // For later rows, the day and month are blanked when the previous row has the same
                // day, month and year, so a date label appears once per run of same-day items. For
                // example, rows dated 5 March, 5 March and 7 March show labels on the first and
                // third rows only.
                if (position > 0) {//与前一项比较
                    viewHolder.layout_year.setVisibility(View.GONE);
                    viewHolder.line3.setVisibility(View.GONE);
                    FileFolderBean prebean = lists.get(position - 1);
                    if (position < lists.size() - 1) {
                        FileFolderBean nextbean = lists.get(position + 1);
                    }
                    CalendateBean prebeanCalendateBean = DateUtil.getCalendateBeanBytime2(prebean.getMediatime_txt());

                    //是否是同一天
                    if (prebeanCalendateBean != null && calendateBean.getDay() == prebeanCalendateBean.getDay()
                            && calendateBean.getMonth() == prebeanCalendateBean.getMonth() && calendateBean.getYear() == prebeanCalendateBean.getYear()) {
                        viewHolder.tvDay.setText("");
                        viewHolder.tvMonth.setText("");
                    } else {
                        //显示日子
                        viewHolder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
                        //显示月份
                        initDateMonthView(calendateBean, viewHolder);
                    }

                    //判断与前一条数据是否同一年
                    if (prebeanCalendateBean != null && prebeanCalendateBean.getYear() == calendateBean.getYear()) {
                        // A row in the same year as the previous one is a body row: its content
                        // hides while the year is collapsed, and otherwise line shows beneath it.
                        // If the previous date cannot be parsed, the row falls through to
                        // initDateYearView and becomes a header.
                        viewHolder.layout_year.setVisibility(View.GONE);
                        viewHolder.line3.setVisibility(View.GONE);

                        viewHolder.line2.setVisibility(View.GONE);
                        viewHolder.line.setVisibility(View.GONE);

                        if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {
                            viewHolder.layout_content.setVisibility(View.GONE);
                        } else {
                            viewHolder.layout_content.setVisibility(View.VISIBLE);
                            viewHolder.line.setVisibility(View.VISIBLE);
                        }

                        // Looks ahead one row. If the next row shares the year, line3 is off and
                        // line follows the collapse flag. If the next row starts a new year or has
                        // no parsable date, line3 shows instead, marking the end of the group.
                        if (position < lists.size() - 1) {//与后一项比较
                            FileFolderBean nextbean = lists.get(position + 1);
                            CalendateBean beanCalendateBean = DateUtil.getCalendateBeanBytime2(nextbean.getMediatime_txt());
                            if (beanCalendateBean != null && beanCalendateBean.getYear() == calendateBean.getYear()) {
                                viewHolder.line3.setVisibility(View.GONE);


                                if (mapss_expand.get(beanCalendateBean.getYear()) != null && mapss_expand.get(beanCalendateBean.getYear())) {
                                    viewHolder.line.setVisibility(View.GONE);
                                } else {
                                    viewHolder.line.setVisibility(View.VISIBLE);
                                }
                            } else {
                                viewHolder.line3.setVisibility(View.VISIBLE);
                                viewHolder.line.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        initDateYearView(position, bean, calendateBean, viewHolder);
                    }

                } else {
                    //第一个
                    //显示日子
                    viewHolder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
                    //显示月份
                    initDateMonthView(calendateBean, viewHolder);
                    // The first row always becomes a year header.
                    initDateYearView(position, bean, calendateBean, viewHolder);

                }
            } else {
                // When the date cannot be parsed, the row shows its content with blank day and
                // month and no header.
                viewHolder.layout_content.setVisibility(View.VISIBLE);
                viewHolder.tvDay.setText("");
                viewHolder.tvMonth.setText("");
            }
            // The last row hides line, as no row follows it.
            if (position == lists.size() - 1) {
                viewHolder.line.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills tvMonth from a resource format using the month number and makes it visible.
     */
    private void initDateMonthView(CalendateBean bean, ViewHolder viewHolder) {
        if (bean != null) {
            String monthstr = String.format(mContext.getString(R.string.str_photo_list_15), bean.getMonth() + "");
            viewHolder.tvMonth.setText(monthstr);
            viewHolder.tvMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the row into a year header. For beans with privates 9, it shows content with the year
     * block INVISIBLE (GONE at row 0) and the year margins. Otherwise, it shows the year block and
     * applies the collapsed or expanded state from mapss_expand.
     */
    private void initDateYearView(int position, FileFolderBean bean, CalendateBean calendateBean, ViewHolder viewHolder) {
        if (calendateBean != null) {
            try {
                String yearstr = String.format(mContext.getString(R.string.str_photo_list_14), calendateBean.getYear() + "");

                viewHolder.tvYear.setText(yearstr);
                if (bean != null && bean.getPrivates() == 9) {
                    viewHolder.layout_content.setVisibility(View.VISIBLE);

                    if (position == 0) {
                        viewHolder.layout_year.setVisibility(View.GONE);
                    } else {
                        viewHolder.layout_year.setVisibility(View.INVISIBLE);
                    }

                    viewHolder.line3.setVisibility(View.VISIBLE);

                    ((LinearLayout.LayoutParams) viewHolder.layout_content.getLayoutParams()).setMargins(0,
                            (int) mContext.getResources().getDimension(R.dimen.dp_year_top_2),
                            0,
                            (int) mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));

                    viewHolder.line2.setVisibility(View.VISIBLE);
                    viewHolder.line.setVisibility(View.GONE);
                    viewHolder.detail_more.setVisibility(View.GONE);

                } else {
                    viewHolder.detail_more.setVisibility(View.VISIBLE);

                    viewHolder.layout_year.setVisibility(View.VISIBLE);
                    viewHolder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0,
                            (int) mContext.getResources().getDimension(R.dimen.dp_2));

                    // Collapsed: the year's content and lines hide, tv_total shows the year's
                    // totals, and tv_expand takes the str_xwg_179 label with icon_expand_1_1.
                    // Expanded: content shows, tv_total hides, and tv_expand uses str_xwg_178 with
                    // icon_expand_2.
                    if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {
                        viewHolder.layout_content.setVisibility(View.GONE);
                        viewHolder.line2.setVisibility(View.GONE);
                        viewHolder.line.setVisibility(View.GONE);

                        viewHolder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
                        viewHolder.tv_total.setVisibility(View.VISIBLE);
                        Drawable upDrawable = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
                        // setCompoundDrawables draws a drawable only within its bounds, so the
                        // bounds are set to the minimum size first; without them the icon would
                        // not appear.
                        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                        viewHolder.tv_expand.setCompoundDrawables(null, null, upDrawable, null);

                    } else {
                        viewHolder.layout_content.setVisibility(View.VISIBLE);
                        viewHolder.line2.setVisibility(View.GONE);
                        viewHolder.line.setVisibility(View.VISIBLE);

                        viewHolder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
                        viewHolder.tv_total.setVisibility(View.GONE);
                        Drawable upDrawable = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
                        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                        viewHolder.tv_expand.setCompoundDrawables(null, null, upDrawable, null);
                    }


                    ((LinearLayout.LayoutParams) viewHolder.layout_content.getLayoutParams()).setMargins(0, 0, 0, 0);

                    // These defaults follow the collapse branch. The next-row check below then
                    // decides line3 and line whether or not the year is collapsed, so a header
                    // followed by a different year keeps line3 and loses line.
                    viewHolder.line3.setVisibility(View.VISIBLE);
                    viewHolder.line2.setVisibility(View.GONE);


                    if (position < lists.size() - 1) {//与后一项比较
                        FileFolderBean nextbean = lists.get(position + 1);
                        CalendateBean beanCalendateBean = DateUtil.getCalendateBeanBytime2(nextbean.getMediatime_txt());
                        if (beanCalendateBean != null && beanCalendateBean.getYear() == calendateBean.getYear()) {
                            viewHolder.line3.setVisibility(View.GONE);
                            viewHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.line3.setVisibility(View.VISIBLE);

                            viewHolder.line.setVisibility(View.GONE);
                        }
                    }


                    //显示当前年份总计
                    try {
                        // Totals come from maps, not from lists: the code counts the non-null
                        // beans grouped under this year and sums their filesizes. For example,
                        // three folders of sizes 10, 20 and 30 give total 3 and totalSize 60
                        // before getExpireStr formats the size. With no group for the year, both
                        // format arguments are empty strings.
                        if (maps.get(calendateBean.getYear()) != null && maps.get(calendateBean.getYear()).size() > 0) {
                            long totalSize = 0;
                            int total = 0;

                            List<FileFolderBean> list = maps.get(calendateBean.getYear());
                            if (list != null && list.size() > 0) {

                                for (FileFolderBean bean2 : list) {
                                    if (bean2 != null) {
                                        total = total + 1;

                                        totalSize = totalSize + bean2.getFilesizes();
                                    }
                                }
                            }
                            String totalsize = XwgUtils.getExpireStr(totalSize);
                            String yearstr2 = String.format(mContext.getString(R.string.str_xwg_177_2), total + "", totalsize);
                            viewHolder.tv_total.setText(yearstr2);

                        } else {
                            String yearstr2 = String.format(mContext.getString(R.string.str_xwg_177_2), "", "");
                            viewHolder.tv_total.setText(yearstr2);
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

    /**
     * Clears tvPrivate's text and background, leaving it blank whatever data holds.
     */
    private void initPrivateView(FileFolderBean data, ViewHolder viewHolder) {
        try {

            viewHolder.tvPrivate.setText("");
            viewHolder.tvPrivate.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initImagesSumView(FileFolderBean data, ViewHolder viewHolder) {
    }
}
