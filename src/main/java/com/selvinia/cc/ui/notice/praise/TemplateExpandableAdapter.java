/*
 * Feeds a two-level expandable list in which each group is a template bean and each child is one
 * of that group's classify entries. Every child row embeds its own list view with a
 * TemplateChildAdapater over that entry's items. Tapping an item ends the hosting activity and
 * returns that item as its result. The data stays null until setDataList is called, and every
 * count and lookup treats a null or empty list as having nothing to show.
 */
package com.selvinia.cc.ui.notice.praise;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.PraiseTemplateBean;
import com.selvinia.cc.bean.PraiseTemplateClassifyBean;
import com.selvinia.cc.bean.PraiseTemplateClassifyItemBean;
import com.selvinia.cc.ui.widget.MyListView;

import java.io.Serializable;
import java.util.List;

//数据适配器
public class TemplateExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * The hosting activity is used both to inflate rows and to return the chosen item through
     * setResult and finish.
     */
    private Activity context;
    /**
     * Group data set by setDataList; the reference is stored, not copied.
     */
    private List<PraiseTemplateBean> list;

    public TemplateExpandableAdapter(Activity context) {
        this.context = context;

    }

    public void setDataList(List<PraiseTemplateBean> mlist) {

        this.list = mlist;

    }

    @Override
    public int getGroupCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group or classify list counts as zero children. An out-of-range group index is
        // caught and also gives zero.
        try {
            if (list != null && list.size() > 0 && list.get(groupPosition) != null && list.get(groupPosition).getClassify_list() != null && list.get(groupPosition).getClassify_list().size() > 0) {
                return list.get(groupPosition).getClassify_list().size();

            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (list != null && list.size() > 0) {
            return list.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null instead of throwing when data is absent or an index lies outside either
        // list.
        try {
            if (list != null && list.size() > 0 && list.get(groupPosition) != null &&
                    list.get(groupPosition).getClassify_list() != null && list.get(groupPosition).getClassify_list().size() > 0) {

                return list.get(groupPosition).getClassify_list().get(childPosition);
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        try {
            if (list != null && list.size() > 0 && list.get(groupPosition) != null &&
                    list.get(groupPosition).getClassify_list() != null && list.get(groupPosition).getClassify_list().size() > 0) {
                return list.get(groupPosition).getClassify_list().size();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group rows are recycled. A new row is inflated against the parent for its layout params
        // but is not attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_template_list_group, parent, false);
        }
        try {
            ImageView iv_icon = convertView.findViewById(R.id.item_group_icon_iv);
            TextView tv_name = convertView.findViewById(R.id.item_group_name_tv);
            Drawable down = ContextCompat.getDrawable(context, R.drawable.arrow_up);
            Drawable up = ContextCompat.getDrawable(context, R.drawable.arrow_down);
            // The arrow drawable follows isExpanded, so it changes each time the group is opened
            // or closed.
            iv_icon.setImageDrawable(isExpanded ? up : down);
            // The name is set only for an index inside the list; otherwise a recycled row keeps
            // the name it showed before.
            if (list != null && list.size() > 0 && groupPosition < list.size()) {
                tv_name.setText(list.get(groupPosition).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A new child row is inflated on every call, so convertView is not reused here.
        View v = View.inflate(context, R.layout.item_template_list_child, null);
        try {
            if (list != null && list.size() > 0 && groupPosition < list.size()) {
                MyListView listview = v.findViewById(R.id.listview);
                final TextView name = v.findViewById(R.id.item_child_name_tv);
                name.setText(list.get(groupPosition).getClassify_list().get(childPosition).getClassify_name());
                final TextView glod_name = v.findViewById(R.id.item_child_number_tv);
                final List<PraiseTemplateClassifyItemBean> mSourceDateList = list.get(groupPosition).getClassify_list().get(childPosition).getItem();
                if (mSourceDateList != null && mSourceDateList.size() > 0) {
                    // Shows the item count, for example （数量3） for three items. With no items,
                    // neither the label nor the nested list is filled.
                    glod_name.setText("（数量" + mSourceDateList.size() + "）");
                    listview.setAdapter(new TemplateChildAdapater(mSourceDateList, context));
                    // Clicks are taken by the nested list's rows, because the child row itself is
                    // not selectable.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent i = new Intent();
                            // The chosen bean goes back to the caller under the "praise_template"
                            // extra, cast to Serializable.
                            i.putExtra("praise_template", (Serializable) mSourceDateList.get(position));
                            // The result is set before finish, so the caller receives RESULT_OK
                            // together with the chosen item.
                            context.setResult(Activity.RESULT_OK, i);
                            context.finish();
                        }

                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Item choice goes through the nested list's click listener set in getChildView, not
        // through child selection.
        return false;
    }

}
