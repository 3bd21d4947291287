/*
 * Fills the rows of a course list from a list of LessonBean. setData stores the caller's list and
 * asks the list view to redraw. getView reuses a row through its ViewHolder tag and loads the
 * round head image. It then sets the title, type text, teacher, remaining places, a colored
 * registration status, a schedule or publish-date line and the registration date range. Times come
 * in seconds and are turned into milliseconds before DateUtil formats them.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.Schedule;
import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and null until setData is called; getCount reports 0 in that case, so no
     * row is drawn.
     */
    private List<LessonBean> list;
    private DisplayImageOptions options;

    public CourseListAdapter(Context context) {
        this.context = context;
        // Built once with head_default_icon and reused for every row's head image.
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }

    /**
     * The list is kept as given, not copied, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    public void setData(List<LessonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // A row is inflated only when the list has none to recycle; the holder is stored as the
        // view's tag so that reused rows skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_course_list, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.image);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvOrgName = (TextView) convertView.findViewById(R.id.tvOrgname);
            holder.tvCreateAt = (TextView) convertView.findViewById(R.id.tvCreateInfo);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.tvResgiterTime = (TextView) convertView.findViewById(R.id.tvResgiterTime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null bean returns the recycled row unchanged, still showing the previous item's text.
        LessonBean bean = list.get(position);
        if (null != bean) {

            ImageUtil.displayImageHead(context,
                    ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128),
                    holder.ivIcon, options);
            String title = bean.getTitle();
            String orgName = bean.getType_txt();

            if (!TextUtils.isEmpty(title)) {
                holder.tvTitle.setText(title);
            } else {
                holder.tvTitle.setText("");
            }
            // The type text is hidden rather than blanked when empty, so it takes no space in the
            // row.
            if (!TextUtils.isEmpty(orgName)) {
                holder.tvOrgName.setText(orgName);
                holder.tvOrgName.setVisibility(View.VISIBLE);
            }else{
                holder.tvOrgName.setVisibility(View.GONE);
            }

            // Computed on every bind, though it is shown only when the bean has no schedule
            // entries.
            String createInfo = getCreateInfo(bean);

            holder.teacher.setText(bean.getTeacher());
            holder.number.setText("剩余名额 " + bean.getLeft_num() + "人");
            // Both colors are reset on every bind because a recycled row may still be red from
            // case 2 below.
            holder.number.setTextColor(context.getResources().getColor(R.color.darkGray));
            holder.status.setTextColor(context.getResources().getColor(R.color.darkGray));
            // 0 shows "not started" and 1 shows "closed". For 2, an is_register of 0 or -1 shows
            // "not registered" in red, and anything else shows "registered". Any other code keeps
            // the status text the recycled row already had.
            switch (bean.getApply_status()) {
                case 0:
                    holder.status.setText("报名未开始");
                    break;

                case 1:
                    holder.status.setText("报名截止");
                    break;

                case 2:
                    if (bean.getIs_register() == 0 || bean.getIs_register() == -1) {
                        holder.number.setTextColor(context.getResources().getColor(R.color.red));
                        holder.status.setTextColor(context.getResources().getColor(R.color.red));
                        holder.status.setText("未报名");
                    } else {
                        holder.status.setText("已报名");
                    }
                    break;

                default:
                    break;
            }

            // schedules holds a JSON array of Schedule. Only the first entry's week, start-end
            // time and place are shown. A null or empty array falls back to the publish date.
            Gson gson = new Gson();
            List<Schedule> scheduleList = gson.fromJson(bean.getSchedules(), new TypeToken<List<Schedule>>() {
            }.getType());
            if (null != scheduleList && scheduleList.size() > 0) {
                Schedule schedule = scheduleList.get(0);
                holder.tvCreateAt.setText(schedule.week_txt + "  " + schedule.time_start_line_txt + "-" + schedule.time_end_line_txt + "  " + schedule.place);
            } else {
                holder.tvCreateAt.setText(createInfo);
            }

            String registerTime = getRegisterTime(bean);
            if (!StringUtil.isEmpty(registerTime)) {
                holder.tvResgiterTime.setText(registerTime);
            } else {
                holder.tvResgiterTime.setText("");
            }
        }

        return convertView;
    }


    /**
     * 显示报名时间
     */
    private String getRegisterTime(LessonBean bean) {
        // Seconds become milliseconds; multiplying by 1000L keeps the product in long, so
        // 1600000000 gives 1600000000000 without overflow.
        long startTime = bean.getApply_start_time() * 1000L;
        long endTime = bean.getApply_end_time() * 1000L;
        return DateUtil.showTimeSimpleFormatYmd(startTime) + " 至 " + DateUtil.showTimeSimpleFormatYmd(endTime);

    }


    /**
     * 显示创建时间
     */
    private String getCreateInfo(LessonBean bean) {

        // Same seconds-to-milliseconds conversion as above, for the publish time.
        long pubtime = bean.getPubtime() * 1000L;
        return DateUtil.showTimeSimpleFormatYmd(pubtime);
    }

    /**
     * Caches a row's views so that a recycled row is rebound without looking them up again.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvOrgName, tvCreateAt, teacher, number, status, tvResgiterTime;
    }
}
