/*
 * Lists the user's roles as class rows, showing each role's orgname in its row. Its topname
 * appears as a header above the first row of each run of equal topnames. The header rule compares
 * each row only with the row before it, so rows must arrive sorted by topname for each topname to
 * appear once.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SelectClassListAdapter extends BaseAdapter {
    private List<RoleInfo> list;
    private Context context;

    public SelectClassListAdapter(Context context, List<RoleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (null != list && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public RoleInfo getItem(int position) {
        if (null != list && list.size() > 0) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectClassViewHoler holer = null;
        if (convertView == null) {
            holer = new SelectClassViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_teacher_class_list, null);
            holer.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holer.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
            convertView.setTag(holer);
        } else {
            holer = (SelectClassViewHoler) convertView.getTag();
        }
        if (null != list && list.size() > 0) {
            RoleInfo bean = list.get(position);
            try {
                // Example: topnames A, A, B show a header on rows 0 and 2 and hide it on row 1. A
                // previous row with an empty topname also forces the header.
                if (position > 0) {
                    RoleInfo uBean = getItem(position - 1);
                    if (uBean != null && !StringUtil.isEmpty(uBean.topname)) {
                        if (!uBean.topname.equals(bean.topname)) {
                            showPNameView(holer, bean);
                        } else {
                            // Hiding is needed because a recycled row may still have its header
                            // visible.
                            holer.tvPname.setVisibility(View.GONE);
                        }
                    } else {
                        showPNameView(holer, bean);
                    }
                } else {
                    showPNameView(holer, bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holer.tvGroupName.setText(bean.orgname);
        }
        return convertView;
    }

    /**
     * Sets both visibility and text, so a recycled row that had its header hidden shows it again
     * with the current topname.
     */
    private void showPNameView(SelectClassViewHoler holer, RoleInfo bean) {
        holer.tvPname.setVisibility(View.VISIBLE);
        holer.tvPname.setText(bean.topname);
    }
}
