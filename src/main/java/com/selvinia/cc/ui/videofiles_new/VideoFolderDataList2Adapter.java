/*
 * Binds a list of VideoDirBean folders to Android list rows and groups the rows by year under
 * collapsible headers. The caller passes the list through a constructor and then setDatalist,
 * which also builds the per-year groups that header totals are summed from. getView hands each row
 * to getItemView, which reuses a cached ViewHolder and fills the title, image, count and size. For
 * rows whose getPrivates() is not 9, it calls initDateView, which decides the day, month and year
 * header by comparing the row with its neighbours. Tapping a header's expand label flips that
 * year's flag in mapss_expand and calls notifyDataSetChanged, so every row is bound again against
 * the new state.
 */
package com.selvinia.cc.ui.videofiles_new;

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
import com.selvinia.cc.bean.sql.VideoDirBean;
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
 * 视频列表展示适配器
 */
public class VideoFolderDataList2Adapter extends BaseAdapter {

    /**
     * Shared by reference with the caller: setDatalist swaps the reference and updateAblum writes
     * into it in place. Row binding reads the neighbours at position-1 and position+1, so the
     * order of this list decides where date and year headers appear.
     */
    private List<VideoDirBean> lists;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.show_icon_video_2);
    private Context mContext;
    private IVideoFolderViewNew albumView;
    private boolean isSubject;// 主题
    private boolean isMove;//移动
    /**
     * Videodir ids whose rows show the ivNewImage marker. After the second constructor it stays
     * null until setDatalist(list, listNewImage) supplies it, so no row shows the marker before
     * then.
     */
    private List<String> listNewImage;

    /**
     * Maps a year to the items of that year. It is filled only by setDatalist and read only for
     * the header totals; the constructors leave it empty, so headers show the blank total until
     * setDatalist has run.
     */
    private Map<Integer, List<VideoDirBean>> maps = new HashMap<>();
    /**
     * True means the year is collapsed: its rows' content is hidden and the header shows the
     * total. A missing key counts as expanded. setDatalist never clears these flags, so a
     * collapsed year stays collapsed across data refreshes.
     */
    private Map<Integer, Boolean> mapss_expand = new HashMap<>();// 年份下面的内容是否已收起的map


    /**
     * Neither constructor groups the list into maps, so call setDatalist before relying on year
     * totals.
     */
    public VideoFolderDataList2Adapter(Context context, List<VideoDirBean> lists, IVideoFolderViewNew views, List<String> list) {
        this.lists = lists;
        this.mContext = context;
        this.albumView = views;
        this.listNewImage = list;
    }
    public VideoFolderDataList2Adapter(Context context, List<VideoDirBean> lists, IVideoFolderViewNew views, boolean isMove) {
        this.lists = lists;
        this.mContext = context;
        this.albumView = views;
        this.isMove = isMove;
    }

    /**
     * 设置新的数据
     *
     * @param list
     */
    public void setDatalist(List<VideoDirBean> list) {
        // Any exception in the loop is caught here, such as a NumberFormatException when the first
        // four characters aren't digits. That stops grouping at that item, while lists already
        // points at the new list.
        try {
            this.lists = list;

            // Clears the old groups so a new list never adds to the previous one.
            if (maps != null) {
                maps.clear();
            }

            if (list != null && list.size() > 0) {
                for (VideoDirBean bean : list) {
                    // Items without a mediatime_txt of at least four characters stay in lists but
                    // are left out of every year group. For example, "2021-06-15 10:00" is grouped
                    // under 2021.
                    if (bean != null && !StringUtil.isEmpty(bean.getMediatime_txt()) && bean.getMediatime_txt().length() >= 4) {
                        List<VideoDirBean> listss = new ArrayList<>();
                        int year = Integer.parseInt(bean.getMediatime_txt().substring(0, 4));

                        // Copies the existing group into a fresh list before adding to it, so a
                        // bean already in that year's group (by equals) is not added twice.
                        if (maps.get(year) != null && maps.get(year).size() > 0) {// 已经存在
                            listss.addAll(maps.get(year));
                            if (!listss.contains(bean)) {
                                listss.add(bean);
                            }
                            maps.put(year, listss);
                        } else {
                            listss.add(bean);// 不存在
                            maps.put(year, listss);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the marker ids before regrouping. Neither overload calls notifyDataSetChanged, so the
     * caller has to.
     */
    public void setDatalist(List<VideoDirBean> list, List<String> listNewImage) {
        this.listNewImage = listNewImage;
        setDatalist(list);
    }

    public void setSubject(boolean isSubject) {
        this.isSubject = isSubject;
    }

    /**
     * 更新相册信息
     *
     * @param bean
     */
    public void updateAblum(VideoDirBean bean) {
        // Replaces the first item with the same videodir_id in place; items with an empty id never
        // match. maps is not rebuilt, so year totals keep the old bean until setDatalist runs
        // again, and no refresh is triggered here.
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                VideoDirBean beans = lists.get(i);
                if (beans != null && !StringUtil.isEmpty(beans.getVideodir_id()) && beans.getVideodir_id().equals(bean.getVideodir_id())) {
                    lists.set(i, bean);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (lists != null && lists.size() > 0) {
            return lists.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (lists != null && lists.size() > 0) {
            return lists.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, lists.get(position));
    }

    public View getItemView(final int position, View convertView, ViewGroup parent, final VideoDirBean data) {

        // A row is inflated once, and its child lookups are cached in a ViewHolder stored as the
        // view's tag. Recycled rows reuse that holder, which is why every visibility and text
        // below is set again on each bind.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_videofolder2_new, null);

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
            holder.ivNewImage = (ImageView) convertView.findViewById(R.id.ivNewImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Both lines start hidden. The branches below and initDateView turn them back on where
            // the row's place in its year group calls for it.
            holder.line.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.title.setText(data.getTitle());
            // Count label built from getPhoto_num. In the regular branch it goes into
            // tvImagesfsize, and in the other branch into tvImagesNum.
            String showImagesTextBySize = String.format(mContext.getString(R.string.str_space_49), data.getPhoto_num() + "");

            // Rows whose getPrivates() is 9 take the else branch: no menu button, no date column,
            // a fixed album drawable and year-month text. Every other row gets the date grouping
            // from initDateView and its own thumbnail.
            if (data.getPrivates() != 9) {
                holder.detail_more.setVisibility(View.VISIBLE);
                holder.layout_year.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                // initDateView runs first and decides layout_content, the year header and the
                // separator lines. The code after it in this branch only sets texts and the image.
                initDateView(position, holder);

                /**处理视频缩略图的url*/
                String imgUrl = data.getThumb();
                imgUrl = XwgUtils.getQiNiuAppointSizeUrl(imgUrl, 1, 166, 166, true);
                ImageLoader.getInstance().displayImage(imgUrl, holder.iv, options);
                // In this branch the labels are reused: tvImagesNum shows the raw mediatime_txt,
                // tvImagesfsize the count and tvMediatime the size.
                if (!StringUtil.isEmpty(data.getMediatime_txt())) {
                    holder.tvImagesNum.setText(data.getMediatime_txt());
                } else {
                    holder.tvImagesNum.setText("");
                }

                holder.tvImagesfsize.setText(showImagesTextBySize);

                // The size is parsed only when StringUtil.isNumeric accepts it; otherwise the
                // fixed "0MB" text is shown instead of parsing.
                if (!StringUtil.isEmpty(data.getFilesizes()) && StringUtil.isNumeric(data.getFilesizes())) {
                    String videoFileSize = XwgUtils.getExpireStr(Long.parseLong(data.getFilesizes()));
                    videoFileSize = String.format(mContext.getString(R.string.str_space_35), videoFileSize);
                    holder.tvMediatime.setText(videoFileSize);
                } else {
                    holder.tvMediatime.setText("0MB");
                }
            } else {
                holder.detail_more.setVisibility(View.GONE);
                holder.layout_content.setVisibility(View.VISIBLE);
                // The margins are zeroed on every bind because the params object belongs to a view
                // that may have been recycled.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                // Day and month are blanked because this row kind has no date column.
                holder.tvDay.setText("");
                holder.tvMonth.setText("");
                /**对年份做处理*/
                if (position == 0) {
                    holder.layout_year.setVisibility(View.GONE);
                } else {
                    holder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0, 0);
                    if (position == 0) {
                        holder.layout_year.setVisibility(View.GONE);
                    } else {
                        holder.layout_year.setVisibility(View.INVISIBLE);
                    }
                }
                holder.line.setVisibility(View.GONE);
                holder.line3.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);

                // Here tvImagesNum carries the count, tvMediatime a year-month form of
                // mediatime_txt from XwgUtils.showTimestampYMstr, and tvImagesfsize the size.
                holder.tvImagesNum.setText(showImagesTextBySize);
                if (!StringUtil.isEmpty(data.getMediatime_txt())) {
                    holder.tvMediatime.setText(XwgUtils.showTimestampYMstr(data.getMediatime_txt()));
                } else {
                    holder.tvMediatime.setText("");
                }
                if (!StringUtil.isEmpty(data.getFilesizes()) && StringUtil.isNumeric(data.getFilesizes())) {
                    String videoFileSize = XwgUtils.getExpireStr(Long.parseLong(data.getFilesizes()));
                    videoFileSize = String.format(mContext.getString(R.string.str_space_35), videoFileSize);
                    holder.tvImagesfsize.setText(videoFileSize);
                } else {
                    holder.tvImagesfsize.setText("0MB");
                }

                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.show_icon_album_2, holder.iv, options);
            }
            // The match is by videodir_id, so the marker follows the item rather than the
            // position.
            if (listNewImage != null && listNewImage.size() > 0 && listNewImage.contains(data.getVideodir_id())) {
                holder.ivNewImage.setVisibility(View.VISIBLE);
            } else {
                holder.ivNewImage.setVisibility(View.GONE);
            }

            // Listeners are set on every bind so that a recycled row acts on its current data and
            // position, not on the ones it was inflated for.
            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data != null) {
                        PopupWindowUtil2.getInstance().showVideoPop2(mContext, holder.detail_more, data, albumView, true, true);
                    }
                }
            });
            holder.tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The item is looked up by the captured position, so the toggle applies to
                        // that row's year. For example, tapping the header of a 2023 row with no
                        // stored flag sets 2023 to true and collapses it; a second tap sets it to
                        // false. If the date doesn't parse, nothing changes.
                        VideoDirBean bean = lists.get(position);
                        CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(bean.getMediatime_txt());
                        if (calendateBean != null) {
                            if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {
                                mapss_expand.put(calendateBean.getYear(), false);
                            } else {
                                mapss_expand.put(calendateBean.getYear(), true);
                            }

                            // Every row is bound again, so all rows of the toggled year pick up
                            // the new flag in initDateView and initDateYearView.
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            /**去横线**/
            if (position == lists.size() - 1) {
                holder.line.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Decides the date column and year grouping for a row from its own date and its neighbours'
     * dates. Take rows dated 2023-05-01, 2023-05-01 and 2022-12-30. Row 0 gets the day, the month
     * and the 2023 header. Row 1 gets a blank day and month, no header, and line3 because the next
     * row is in 2022. Row 2 opens the 2022 header.
     */
    private void initDateView(int position, ViewHolder holder) {
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.line2.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            VideoDirBean bean = lists.get(position);
            // When the date can't be parsed into a CalendateBean, nothing below runs and the row
            // keeps the hidden lines set above.
            CalendateBean calendateBean = DateUtil.getCalendateBeanBytime2(bean.getMediatime_txt());
            if (calendateBean != null) {
                if (position > 0) {
                    holder.layout_year.setVisibility(View.GONE);
                    holder.line3.setVisibility(View.GONE);

                    VideoDirBean beanUp = lists.get(position - 1);
                    VideoDirBean beanDown = null;
                    if (position < lists.size() - 1) {
                        beanDown = lists.get(position + 1);
                    }

                    CalendateBean calendateBeanUp = DateUtil.getCalendateBeanBytime2(beanUp.getMediatime_txt());

                    // Only the parsed day, month and year fields are compared with the row above,
                    // so two items on the same calendar day share one day label.
                    if (calendateBeanUp != null && calendateBean.getDay() == calendateBeanUp.getDay() && calendateBean.getMonth() == calendateBeanUp.getMonth() && calendateBean.getYear() == calendateBeanUp.getYear()) {
                        holder.tvDay.setText("");
                        holder.tvMonth.setText("");
                    } else {
                        holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
                        initDateMonthView(calendateBean, holder);
                    }
                    // A row that continues the year of the row above hides the header and follows
                    // the year's collapse flag: collapsed hides the content, expanded shows it
                    // with the inner line.
                    if (calendateBeanUp != null && calendateBeanUp.getYear() == calendateBean.getYear()) {//同一年份
                        holder.layout_year.setVisibility(View.GONE);
                        holder.line3.setVisibility(View.GONE);
                        holder.line2.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {// 已经点击了展开或合起
                            holder.layout_content.setVisibility(View.GONE);
                        } else {
                            holder.layout_content.setVisibility(View.VISIBLE);
                            holder.line.setVisibility(View.VISIBLE);
                        }
                        // The row below decides the separator. The same year keeps the inner line,
                        // and only when expanded; a different year ends the group with line3. The
                        // last row has no next row, so the values set just above stand.
                        if (position < lists.size() - 1) {
                            VideoDirBean beanDownss = lists.get(position + 1);
                            CalendateBean calendateBeanss = DateUtil.getCalendateBeanBytime2(beanDownss.getMediatime_txt());
                            if (calendateBeanss != null && calendateBeanss.getYear() == calendateBean.getYear()) {
                                holder.line3.setVisibility(View.GONE);
                                if (mapss_expand.get(calendateBeanss.getYear()) != null && mapss_expand.get(calendateBeanss.getYear())) { // 已经点击了展开或合起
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
                        initDateYearView(position, bean, calendateBean, holder);
                    }
                } else {
                    // Row 0 always starts both a day group and a year group.
                    holder.tvDay.setText(DateUtil.getDayStr(calendateBean.getDay()));
                    initDateMonthView(calendateBean, holder);
                    initDateYearView(position, bean, calendateBean, holder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the year header on the first row of a year. The expand label's text and icon, and
     * whether the total shows, follow the year's flag in mapss_expand. The separator below again
     * depends on whether the next row shares the year.
     */
    private void initDateYearView(int position, VideoDirBean bean, CalendateBean calendateBean, ViewHolder holder) {
        if (calendateBean != null) {
            try {
                // The year number is formatted into the str_photo_list_14 string.
                holder.tvYear.setText(String.format(mContext.getString(R.string.str_photo_list_14), calendateBean.getYear() + ""));

                if (bean != null && bean.getPrivates() == 9) {
                    holder.layout_content.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.layout_year.setVisibility(View.GONE);
                    } else {
                        holder.layout_year.setVisibility(View.INVISIBLE);
                    }
                    holder.line3.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    layoutParams.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.dp_year_top_2), 0, (int) mContext.getResources().getDimension(R.dimen.dp_year_bottom_2));

                    holder.line2.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                    holder.detail_more.setVisibility(View.GONE);
                } else {
                    holder.detail_more.setVisibility(View.VISIBLE);
                    holder.layout_year.setVisibility(View.VISIBLE);
                    // Header padding is set explicitly because binding the other row kind leaves
                    // its own padding on recycled views.
                    holder.layout_year.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.dp_1), 0, (int) mContext.getResources().getDimension(R.dimen.dp_2));
                    // Collapsed years show only the header, with the total beside the str_xwg_179
                    // label. Expanded years show the row content, hide the total and use the
                    // str_xwg_178 label.
                    if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {// 已经点击了展开或合起
                        holder.layout_content.setVisibility(View.GONE);
                        holder.line2.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_179));
                        holder.tv_total.setVisibility(View.VISIBLE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_1_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                        holder.tv_expand.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        holder.layout_content.setVisibility(View.VISIBLE);
                        holder.line2.setVisibility(View.GONE);
                        holder.line.setVisibility(View.VISIBLE);
                        holder.tv_expand.setText(mContext.getString(R.string.str_xwg_178));
                        holder.tv_total.setVisibility(View.GONE);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_expand_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                        holder.tv_expand.setCompoundDrawables(null, null, drawable, null);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layout_content.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    // line3 and line2 are set again after the branch above, so the next-row check
                    // below has the final say on line3 and line. The last row keeps line3 visible.
                    holder.line3.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.GONE);
                    if (position < lists.size() - 1) {
                        VideoDirBean beanDownss = lists.get(position + 1);
                        CalendateBean calendateBeanss = DateUtil.getCalendateBeanBytime2(beanDownss.getMediatime_txt());
                        if (calendateBeanss != null && calendateBeanss.getYear() == calendateBean.getYear()) {
                            holder.line3.setVisibility(View.GONE);
                            if (mapss_expand.get(calendateBean.getYear()) != null && mapss_expand.get(calendateBean.getYear())) {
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
                        // Totals come from the per-year groups built in setDatalist. For example,
                        // two items with filesizes "1048576" and "2097152" give a count of 2 and a
                        // total of 3145728 bytes. An empty or non-numeric size is left out of the
                        // total.
                        if (maps.get(calendateBean.getYear()) != null && maps.get(calendateBean.getYear()).size() > 0) {//大于0
                            long totalSize = 0;
                            long totalNum = 0;
                            List<VideoDirBean> listVideoDirBeen = maps.get(calendateBean.getYear());
                            if (listVideoDirBeen != null && listVideoDirBeen.size() > 0) {
                                for (VideoDirBean beans : listVideoDirBeen) {
                                    if (beans != null) {
                                        totalNum++;
                                        if (!StringUtil.isEmpty(beans.getFilesizes()) && StringUtil.isNumeric(beans.getFilesizes())) {
                                            totalSize = totalSize + Long.parseLong(beans.getFilesizes());
                                        }
                                    }
                                }
                            }
                            String fileSize = XwgUtils.getExpireStr(totalSize);
                            holder.tv_total.setText(String.format(mContext.getString(R.string.str_xwg_177_1), totalNum + "", fileSize));
                        } else {
                            // With no group for this year, both placeholders of the total string
                            // are filled with empty strings.
                            holder.tv_total.setText(String.format(mContext.getString(R.string.str_xwg_177_1), "", ""));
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
     * The month number is formatted into the str_photo_list_15 string and made visible, since the
     * other row kind only blanks its text.
     */
    private void initDateMonthView(CalendateBean calendateBean, ViewHolder holder) {
        if (calendateBean != null) {
            holder.tvMonth.setText(String.format(mContext.getString(R.string.str_photo_list_15), calendateBean.getMonth() + ""));
            holder.tvMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the child views of one inflated row so that binding skips repeated findViewById calls.
     */
    class ViewHolder {
        public ImageView iv, detail_more,ivNewImage;
        public TextView title, tvImagesNum, tvImagesfsize, tvPrivate, tvMediatime, tvSubject, tv_total, tv_expand, tvYear, tvDay, tvMonth;
        public LinearLayout layout_content;
        public View line, line2, line3;
        public RelativeLayout layout_year;
    }

    /**
     * 清空【隐私】等背景按钮
     *
     * @param data
     * @param holder
     */
    private void initPrivateView(VideoDirBean data, ViewHolder holder) {
        // Clears the label's text and background together so a recycled row shows neither.
        try {
            holder.tvPrivate.setText("");
            holder.tvPrivate.setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示视频个数
     *
     * @param data
     * @param holder
     */
    private void initImagesSumView(VideoDirBean data, ViewHolder holder) {

        // Uses getVideo_num, whereas getItemView builds its count text from getPhoto_num.
        holder.tvImagesNum.setText(String.format(mContext.getString(R.string.str_space_49), data.getVideo_num() + ""));
    }
}
