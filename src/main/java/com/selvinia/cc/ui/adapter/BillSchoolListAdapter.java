/*
 * Lists roles as one text row each. A row shows the role's topname, followed in parentheses by the
 * string XwgUtils.getSchIsBySchId returns for topoid when that string is not empty. The
 * constructor keeps the list by reference, so changes to it show after notifyDataSetChanged.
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
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BillSchoolListAdapter extends BaseAdapter {
    /**
     * 当前上下文
     */
    private Context context;
    private List<RoleInfo> list;

    public BillSchoolListAdapter(Context context, List<RoleInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (null != list && list.size() > 0)
            return list.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != list && list.size() > 0)
            return list.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the tag's holder for recycled rows, so only the first inflation looks up the text
        // view.
        SchoolViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SchoolViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_teacher_class_list, null);
            viewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SchoolViewHolder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            RoleInfo info = list.get(position);
            // For example, topname "North" with a lookup result of "N1" reads "North(N1)"; an
            // empty lookup leaves just "North".
            StringBuilder sb = new StringBuilder();
            sb.append(info.topname);
            String sch = XwgUtils.getSchIsBySchId(info.topoid);
            if(!StringUtil.isEmpty(sch)){
                sb.append("(");
                sb.append(sch);
                sb.append(")");
            }
            viewHolder.tvGroupName.setText(sb.toString());
        }
        return convertView;
    }

}
