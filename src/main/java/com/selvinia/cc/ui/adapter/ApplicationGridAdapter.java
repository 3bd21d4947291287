/*
 * Builds a grid of application entries from the item_application layout, pairing each name in
 * datas with the icon at the same index of the TypedArray. Per-position flags in news toggle a
 * "new" badge on each cell. The entry equal to the localized more-menu string gets color_3 text,
 * and the rest get color_4.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ApplicationGridAdapter extends BaseAdapter {
    private Context context;
    private String[] datas;
    private TypedArray images;
    private int roleType;


    /**
     * Keyed by grid position; public, so flags can be flipped directly, and true makes ivNew
     * visible.
     */
    public Map<Integer, Boolean> news = new HashMap<>();
    public ApplicationGridAdapter(Context context, String[] datas, TypedArray resets) {
        this.context = context;
        this.datas = datas;
        this.images = resets;
        // Every position starts unflagged, e.g. five names produce keys 0 to 4 all mapped to
        // false.
        for(int i = 0; i<datas.length;i++){
            if(news!=null){
                if(news.get(i) == null){
                    news.put(i,false);
                }
            }
        }
    }

    /**
     * Swaps in the caller's map as is and does not refresh the grid; null or absent entries mean
     * no badge.
     */
    public void setNewsData(Map<Integer, Boolean> news){
        this.news = news;
    }

    @Override
    public int getCount() {
        // Uses only the names' length; the icon array must be at least as long.
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only for new cells; reused cells read the holder back from
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_application, null);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.ivNew = (ImageView) convertView.findViewById(R.id.ivNew);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(datas[position]);
        // The string comparison runs only for non-empty names, so a null entry never reaches
        // equals.
        if(!StringUtil.isEmpty(datas[position]) && datas[position].equals(context.getString(R.string.str_menu_more))){
            holder.name.setTextColor(context.getResources().getColor(R.color.color_3));
        }else{
            holder.name.setTextColor(context.getResources().getColor(R.color.color_4));
        }
        Drawable drawable = images.getDrawable(position);
        holder.image.setImageDrawable(drawable);

        // The null checks come before the Boolean is unboxed, which would otherwise throw for a
        // missing key.
        if(news!=null  && news.get(position) != null && news.get(position)){
            holder.ivNew.setVisibility(View.VISIBLE);
        }else{
            holder.ivNew.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        ImageView ivNew;
        TextView name;
    }
}
