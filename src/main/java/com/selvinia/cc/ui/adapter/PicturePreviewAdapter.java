/*
 * Backs a preview grid of picked pictures that always ends with a "default" placeholder cell. Each
 * path is decoded from disk into the background drawable of a TextView. Empty paths and files that
 * fail to decode show an invalid-picture background with a centred prompt instead. Only positions
 * below 9 are visible; later cells keep their place but are hidden.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.ArrayList;

public class PicturePreviewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> paths;

    public PicturePreviewAdapter(Context context, ArrayList<String> paths) {
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();
        }
        this.paths = copyPaths(paths);
        this.context = context;
    }

    /**
     * Copies the given list plus the placeholder and refreshes the grid. The clear empties any
     * list that getPaths returned earlier.
     */
    public void setPaths(ArrayList<String> paths) {
        if (this.paths != null && this.paths.size() > 0) {
            this.paths.clear();
        }
        this.paths = copyPaths(paths);
        notifyDataSetChanged();
    }

    /**
     * The placeholder is appended in every case, so the count is the input size plus one, and 1
     * for a null list.
     */
    private ArrayList<String> copyPaths(ArrayList<String> paths) {
        ArrayList<String> mPaths = new ArrayList<String>();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                mPaths.add(paths.get(i));
            }
        }
        mPaths.add("default");
        return mPaths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        String path = paths.get(position);
        final ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_writetextnotif_gv, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.item_textnotif_gv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With ten picked paths the list has eleven entries, so positions 9 and 10 (the tenth
        // picture and the placeholder) are invisible.
        if (position >= 9) {
            holder.text.setVisibility(View.INVISIBLE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            // Empty entries are kept in the grid and shown in the invalid state rather than
            // skipped.
            if (TextUtils.isEmpty(path)) {
                holder.text.setBackgroundResource(R.drawable.pic_invalid);
                holder.text.setText("图片无效\n移除重选");
                holder.text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                if (path.equals("default")) {
                    holder.text.setText("");
                    holder.text.setBackgroundResource(R.drawable.pic_default);
                } else {
                    // The file is decoded again at every bind. A null result, from a missing or
                    // undecodable file, leads to the invalid state.
                    Drawable bd = BitmapDrawable.createFromPath(path);
                    if (bd == null) {
                        holder.text.setBackgroundResource(R.drawable.pic_invalid);
                        holder.text.setText("图片无效\n移除重选");
                        holder.text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    } else {
                        holder.text.setText("");
                        holder.text.setBackgroundDrawable(bd);
                    }
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView text;
    }

}
