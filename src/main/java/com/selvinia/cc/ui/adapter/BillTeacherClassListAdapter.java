/*
 * Shows roles as list rows with an org name, and a parent header (topname) only where it differs
 * from the previous row's, so rows sharing a parent appear grouped under one header. The list
 * given to the constructor is kept by reference and there is no setter, so updates mean changing
 * that list and refreshing the view.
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

public class BillTeacherClassListAdapter extends BaseAdapter {
    private List<RoleInfo> list;
    private Context context;
    public BillTeacherClassListAdapter(Context context, List<RoleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list and an empty list both give zero rows.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public RoleInfo getItem(int position) {

        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoler holer = null;
        if (convertView == null) {
            holer = new ViewHoler();
            // Inflated with no parent, so the layout_ attributes on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_teacher_class_list, null);
            holer.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holer.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }

        if (list != null && list.size() > 0) {

            final RoleInfo bean = list.get(position);
            final String orgname = bean.orgname;
            // A null orgname is shown as the text null.
            holer.tvGroupName.setText(""+orgname);

            try {
                // The parent name is only shown for the first entry of each group
                if (position > 0) {
                    // Example: topnames A, A, B show the header on rows 0 and 2 and hide it on row
                    // 1. If the previous row's topname is empty, this row shows its own header.
                    RoleInfo roleinfo_presion = getItem(position - 1);
                    if (roleinfo_presion != null && !StringUtil.isEmpty(roleinfo_presion.topname)) {
                        if (!roleinfo_presion.topname.equals(bean.topname)) {
                            showPNameView(holer, bean);
                        }else {
                            holer.tvPname.setVisibility(View.GONE);
                        }
                    }else {
                        showPNameView(holer, bean);
                    }

                } else {
                    showPNameView(holer, bean);
                }
            } catch (Exception e) {
                // An exception here is only logged, and the header keeps whatever state the
                // recycled view had.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Sets visibility as well as text because a recycled row may have had the header hidden.
     */
    private void showPNameView(ViewHoler holer, RoleInfo bean) {
        holer.tvPname.setVisibility(View.VISIBLE);
        holer.tvPname.setText(bean.topname);
    }
}
