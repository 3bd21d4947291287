/*
 * Grid adapter whose items are the strings of the one_card_menu array resource. Each cell shows
 * one string, and the position serves as the id.
 */
package com.selvinia.cc.ui.onecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;

public class OneCardMenuGridAdapter extends BaseAdapter {

    Context context;
    String[] one_card_menus;

    public OneCardMenuGridAdapter(Context context) {
        this.context = context;
        // Read once here; if the resource changes, a new adapter is needed.
        one_card_menus = context.getResources().getStringArray(R.array.one_card_menu);
    }

    @Override
    public int getCount() {
        return one_card_menus != null && one_card_menus.length > 0 ? one_card_menus.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return one_card_menus != null && one_card_menus.length > 0 ? one_card_menus[i] : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder viewHolder;
        // A cell is inflated only when no recycled view is offered; otherwise its stored holder is
        // reused.
        if(v == null){
            v = LayoutInflater.from(context).inflate(R.layout.item_one_card_menu,null);
            viewHolder = new ViewHolder();
            viewHolder.menu_name = v.findViewById(R.id.menu_name);
            v.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) v.getTag();
        }
        // With an empty array, the view is returned without text.
        if(one_card_menus != null && one_card_menus.length > 0){
            viewHolder.menu_name.setText(one_card_menus[i]);
        }
        return v;
    }

    class ViewHolder {
        TextView menu_name;
    }
}
