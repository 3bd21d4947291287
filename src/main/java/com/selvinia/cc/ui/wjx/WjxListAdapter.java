/*
 * Binds a list of WjxBean records to recycled list rows. setData swaps the backing list and asks
 * the list to redraw, and getCount reports zero until a list is set. getView inflates a row or
 * reuses one, keeps its text views in a ViewHolder stored as the row's tag, then fills in the
 * title, category label, top name, mode label, creation time and a submission badge.
 */
package com.selvinia.cc.ui.wjx;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.WjxBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class WjxListAdapter extends BaseAdapter {

    private Context context;
    private List<WjxBean> list;

    private DisplayImageOptions options ;
    public WjxListAdapter(Context context) {
        this.context = context;
        // Display options are built once per adapter, using loadimg_bg as the placeholder
        // drawable.
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list need
     * another setData or notifyDataSetChanged to show. Passing null empties the list.
     */
    public void setData(List<WjxBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check lets the adapter be attached before any data arrives.
        return (list == null) ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle. Otherwise the holder saved by
        // setTag is reused, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wjx_list_2, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvOrgName = (TextView) convertView.findViewById(R.id.tvOrgname);
            holder.tvTopname = (TextView) convertView.findViewById(R.id.tvTopname);
            holder.tvMode = (TextView) convertView.findViewById(R.id.tvMode);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.answer_status = (TextView) convertView.findViewById(R.id.answer_status);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Safe to index because getCount only reports positions that exist in a non-null list.
        WjxBean bean = list.get(position);
        String category = "";
        if (bean!=null){
            String title = bean.getTitle();
            // Each field is blanked when its value is missing, so a recycled row never keeps the
            // previous item's text.
            if (!TextUtils.isEmpty(title)) {
                holder.tvTitle.setText(title);
            }else {
                holder.tvTitle.setText("");
            }
            // The numeric category is turned into text and then mapped to a display label. An
            // empty label blanks the field.
            category = String.valueOf(bean.getCategory());
            category = XwgUtils.getCategoryString(category);
            if (!TextUtils.isEmpty(category)){
                holder.tvOrgName.setText(category);
            }else {
                holder.tvOrgName.setText("");
            }
            if (!StringUtil.isEmpty(bean.getTopname())){
                holder.tvTopname.setText(bean.getTopname());
            }else {
                holder.tvTopname.setText("");
            }
            String mode = bean.getMode();
            mode = XwgUtils.getModeString(mode);
            if (!StringUtil.isEmpty(mode)){
                holder.tvMode.setText(mode);
            }else {
                holder.tvMode.setText("");
            }
            String create_time = getCreateInfo(bean);
            getAndSetCompaignTimeTip(holder,bean);
            holder.time.setText(create_time);

            // 0 shows "未提交" (not submitted) in orange and 1 shows "已提交" (submitted) in bright
            // green. Any other value leaves the view's existing text and colour unchanged.
            int is_answer = bean.getIs_answer();
            switch (is_answer){
                case 0:
                    holder.answer_status.setText("未提交");
                    holder.answer_status.setTextColor(context.getResources().getColor(R.color.orange));
                    break;
                case 1:
                    holder.answer_status.setText("已提交");
                    holder.answer_status.setTextColor(context.getResources().getColor(R.color.bright_green));
                    break;
            }
        }

        return convertView;
    }


    static class ViewHolder{
        TextView tvTitle  ;TextView tvOrgName ; TextView tvTopname;TextView tvMode;
        TextView time;TextView answer_status;
    }

    private String getCreateInfo(WjxBean bean) {
        String time = "";
        // creat_at is in seconds and is scaled to milliseconds for DateUtil, so 1500000000 becomes
        // 1500000000000.
        time = DateUtil.showTimeSimpleFormat(bean.getCreat_at()*1000);
        return  time;
    }

    // 不显示活动时间提示
    private void getAndSetCompaignTimeTip(ViewHolder holder, WjxBean bean) {
    }

    /**
     * Every position returns null and every id is 0, so callers that need the bean must index
     * their own copy of the list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }
}
