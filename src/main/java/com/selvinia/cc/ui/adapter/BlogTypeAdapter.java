/*
 * Feeds a list with one row per entry of AppConstants.blogTypes. Each row shows the entry's text
 * and a checked or unchecked image, depending on whether its position equals the index given at
 * construction. Rows are recycled through a holder stored as the view tag, so the child views are
 * looked up only once per inflated row.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.constants.AppConstants;

public class BlogTypeAdapter extends BaseAdapter {

    /**
     * Position shown as checked. Any negative value, such as -1, leaves every row unchecked.
     * Nothing in this class changes it after construction.
     */
    int selectedIndex;

    private LayoutInflater inflater;

    class BlogTypeHolder {
        TextView nameView;
        ImageView selectView;
    }

    public BlogTypeAdapter(Context context, int selectedIndex) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        inflater = LayoutInflater.from(context);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return AppConstants.blogTypes.length;
    }

    @Override
    public Object getItem(int position) {
        return AppConstants.blogTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlogTypeHolder holder;

        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its holder attached. Otherwise the holder saved by setTag is reused.
        if (convertView == null) {

            holder = new BlogTypeHolder();

            // Inflate the view
            convertView = inflater.inflate(R.layout.item_blog_type, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.selectView = (ImageView) convertView.findViewById(R.id.ivSelect);

            convertView.setTag(holder);
        } else {
            holder = (BlogTypeHolder) convertView.getTag();
        }

        holder.nameView.setText(AppConstants.blogTypes[position]);

        // Both branches set the image, so a recycled row never keeps the previous row's check
        // mark.
        if (selectedIndex > -1 && selectedIndex == position) {
            holder.selectView.setImageResource(R.drawable.ck_t);
        } else {
            holder.selectView.setImageResource(R.drawable.ck_f);
        }

        return convertView;
    }

}
