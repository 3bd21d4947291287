/*
 * Binds door access records to list rows. Each row shows the name with the record suffix, the pass
 * time, the place, an in/out badge, a recognition-mode badge and a head image looked up by ccid.
 * Rows reuse their views through a ViewHolder kept in the view tag. setDataList only swaps the
 * list reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.OneCardDoorBean;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师详情考勤适配器
 */
public class DoorRecordTeacherListAdapter extends BaseAdapter {

    /**
     * Position 0 reports TYPE_TOP and every other row reports TYPE_NORMAL; getView inflates the
     * same layout for both.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * Starts empty. setDataList stores the caller's list itself, so later changes to that list
     * appear after a notify.
     */
    private List<OneCardDoorBean> traceList = new ArrayList<OneCardDoorBean>(1);
    private Context context;

    public DoorRecordTeacherListAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<OneCardDoorBean> traceList) {
        this.traceList = traceList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as 0 rows.
        return traceList != null && traceList.size() > 0 ? traceList.size() : 0;
    }

    @Override
    public OneCardDoorBean getItem(int position) {
        // Returns null when the list is null or empty, and getView then skips all binding.
        return traceList != null && traceList.size() > 0 ? traceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TOP : TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OneCardDoorBean bean = getItem(position);
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag; only a new row inflates the layout
        // and looks up its views.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_door_record_teacher_list, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.mode = (TextView) convertView.findViewById(R.id.mode);
            holder.tvType1 = (TextView) convertView.findViewById(R.id.tvType1);
            holder.head = (CircleImageView) convertView.findViewById(R.id.head);

            convertView.setTag(holder);
        }

        // Each text field is set even when its value is empty, so a recycled row does not keep the
        // previous record's text.
        if (bean != null) {
            if(!StringUtil.isEmpty(bean.getName())) {

                String name = bean.getName();
                String inandout = context.getString(R.string.str_one_card_door_record);
                holder.name.setText(name + inandout);

            } else {
                holder.name.setText("");
            }

            if (!StringUtil.isEmpty(bean.getPastime())) {
                holder.date.setText(bean.getPastime());
            } else {
                holder.date.setText("");
            }

            if (!StringUtil.isEmpty(bean.getPlace())) {
                holder.address.setText(bean.getPlace());
            } else {
                holder.address.setText("");
            }


            // Flag "1" shows 进 on a green badge and "2" shows 出 on an orange badge. Any other
            // value clears both the text and the background.
            if (!StringUtil.isEmpty(bean.getInoutflag())) {
                if (bean.getInoutflag().equals("1")) {
                    //进
                    holder.tvType1.setText("进");
                    holder.tvType1.setBackgroundResource(R.drawable.shape_green_card);
                } else if (bean.getInoutflag().equals("2")) {
                    //出
                    holder.tvType1.setBackgroundResource(R.drawable.shape_orange_card);
                    holder.tvType1.setText("出");
                } else {
                    holder.tvType1.setBackgroundResource(0);
                    holder.tvType1.setText("");
                }


            } else {
                holder.tvType1.setBackgroundResource(0);
                holder.tvType1.setText("");
            }
            // Mode "1" is shown as 人脸, "2" as 刷卡 and "3" as 指纹, all on a blue circle. Any other
            // value clears the text and removes the background.
            if (!StringUtil.isEmpty(bean.getMode())) {
                holder.mode.setBackgroundResource(R.drawable.shape_circle_blue_card);
                if (bean.getMode().equals("1")) {
                    holder.mode.setText("人脸");
                } else if (bean.getMode().equals("2")) {
                    holder.mode.setText("刷卡");
                } else if (bean.getMode().equals("3")) {
                    holder.mode.setText("指纹");
                } else {
                    holder.mode.setText("");
                    holder.mode.setBackground(null);
                }
            } else {
                holder.mode.setText("");
                holder.mode.setBackground(null);
            }
            if (!StringUtil.isEmpty(bean.getCcid())) {
                // The head URL is built from ccid with size 128, and ImageLoader displays it only
                // if the URL is not empty.
                String qiniuHeadUrl = ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128);
                if (!StringUtil.isEmpty(qiniuHeadUrl))
                    ImageLoader.getInstance().displayImage(qiniuHeadUrl, holder.head);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's view lookups; it is stored with setTag and read back when the row is
     * recycled.
     */
    static class ViewHolder {
        public TextView name;
        public TextView date;
        public TextView address;
        public TextView tvType1;
        public TextView mode;
        public CircleImageView head;
    }
}
