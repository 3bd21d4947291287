/*
 * Shows a list of service news items, each a title and a preview image, from a list of string maps
 * read by the keys title and url. The items live in the adapter's own data field rather than in
 * ArrayAdapter's storage, so getCount is overridden to read data.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;
import java.util.Map;

public class ServiceAdapter extends ArrayAdapter<List<Map<String, String>>> {

    private Context context;
    List<Map<String, String>> data;
    DisplayImageOptions options;

    String TAG = "WGW-ServiceAdapter";

    public ServiceAdapter(Context _context, List<Map<String, String>> _data, DisplayImageOptions options){
        // Resource id 0 is passed because getView inflates the row layout itself.
        super(_context, 0);
        this.context = _context;
        this.data = _data;
        this.options = options;
    }

    static class ViewHolder {
        private ImageView img;
        private TextView title;
        private View divideline;
    }

    @Override
    public int getCount() {
        // Logs at error level on every call. data must not be null, since its size is read
        // directly.
        Log.e(TAG, "data.size()>>:" + data.size());
        if (data.size() > 0){
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e(TAG, "getView！");
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.service_news, null);
            holder = new ViewHolder();
            holder.divideline = convertView.findViewById(R.id.row_service_news_divideline);
            holder.img = (ImageView) convertView.findViewById(R.id.row_service_news_ImageView_preview);
            holder.title = (TextView) convertView.findViewById(R.id.row_service_news_TextView_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A map without a title key gives null here, which setText shows as empty text.
        holder.title.setText(data.get(position).get("title"));
        ImageUtil.displayImageHead(context, data.get(position).get("url"), holder.img, options);

        return convertView;
    }

}
