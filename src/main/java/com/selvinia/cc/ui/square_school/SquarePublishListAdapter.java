/*
 * Shows a list of SquareInfo entries as rows, reusing row views through a ViewHolder kept in each
 * row's tag. The list is held by reference and is supplied through a constructor or setDatalist.
 * getView fetches the entry for a position, gives the first row extra top padding and loads the
 * face image through ImageLoader with the shared rounded-corner options. It then fills the title
 * and time, and shows or hides the message row and its divider depending on whether a description
 * exists. If binding throws, the catch block clears the row so a reused view does not keep another
 * entry's data.
 */
package com.selvinia.cc.ui.square_school;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class SquarePublishListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null until a constructor with a list or setDatalist supplies one, so every method
     * guards against null before use.
     */
    private List<SquareInfo> list;
    private ISquareViewNew iSquareViewNew;

    public SquarePublishListAdapter(Context context) {

        this.context = context;

    }

    public SquarePublishListAdapter(Context context, ISquareViewNew iSquareViewNew) {

        this.context = context;
        this.iSquareViewNew = iSquareViewNew;

    }

    public SquarePublishListAdapter(Context context, List<SquareInfo> list) {

        this.context = context;
        this.list = list;
        this.iSquareViewNew = iSquareViewNew;

    }

    public SquarePublishListAdapter(Context context, List<SquareInfo> list, ISquareViewNew iSquareViewNew) {

        this.context = context;
        this.list = list;
        this.iSquareViewNew = iSquareViewNew;

    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must trigger
     * the refresh.
     */
    public void setDatalist(List<SquareInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0, so the list view shows no rows until data
        // arrives.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; a position outside a non-empty list still
        // throws from List.get.
        if (list != null && list.size() > 0) {

            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its view lookups are cached in a ViewHolder stored as the
        // tag; a recycled row reads that holder back, so every bound field must be set again on
        // each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_send_packages_list, null);
            holder.head_image = convertView.findViewById(R.id.head_image);
            holder.name = convertView.findViewById(R.id.name);
            holder.ccid = convertView.findViewById(R.id.ccid);
            holder.members_total = convertView.findViewById(R.id.members_total);
            holder.recipient_name = convertView.findViewById(R.id.recipient_name);
            holder.time = convertView.findViewById(R.id.time);
            holder.tvType = convertView.findViewById(R.id.tvType);
            holder.tvReceivedCount = convertView.findViewById(R.id.tvReceivedCount);
            holder.tvFsize = convertView.findViewById(R.id.tvFsize);
            holder.tvStatus = convertView.findViewById(R.id.tvStatus);
            holder.tvMessage = convertView.findViewById(R.id.tvMessage);
            holder.detail_more = convertView.findViewById(R.id.detail_more);
            holder.line_message = convertView.findViewById(R.id.line_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Only position 0 gets the top padding; other rows reset it to 0 because a recycled
            // view may still carry the first row's padding.
            if (position == 0) {
                convertView.setPadding(0, (int) context.getResources().getDimension(R.dimen.dp_top_26_1), 0, 0);
            } else {
                convertView.setPadding(0, 0, 0, 0);
            }
            // Any exception while binding is printed, and the row is returned with its bound views
            // cleared.
            SquareInfo info = list.get(position);
            // Asks ImageUtil for a sized variant of the face image URL, passing 72 and 72, before
            // the image loader fetches it.
            String imagUrl = ImageUtil.getQiNiuAppointSizeUrl(info.getFaceimg(), 1, 72, 72, false);
            ImageLoader.getInstance().displayImage(imagUrl, holder.head_image, imageOption);
            if (!StringUtil.isEmpty(info.getTitle())) {
                holder.name.setText(info.getTitle());
            } else {
                holder.name.setText("");
            }
            // An empty creation text clears the field, so a recycled row never shows the previous
            // entry's time.
            if (!StringUtil.isEmpty(info.getCreat_at_txt())) {
                holder.time.setText(DateUtil.getTimeStr5(info.getCreat_at_txt()));
            } else {
                holder.time.setText("");
            }
            initStatusViews(holder, info);

            // The message view and its divider line are always shown or hidden together, keyed
            // only on whether a description exists.
            if (!StringUtil.isEmpty(info.getDesc())) {
                holder.tvMessage.setVisibility(View.VISIBLE);
                holder.line_message.setVisibility(View.VISIBLE);
            } else {
                holder.tvMessage.setVisibility(View.GONE);
                holder.line_message.setVisibility(View.GONE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.detail_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Cancels any pending load for this ImageView so a late bitmap cannot land on the
            // cleared row, then shows the default icon.
            ImageLoader.getInstance().cancelDisplayTask(holder.head_image);
            holder.head_image.setImageResource(R.drawable.default_icon);
            holder.name.setText("");
            holder.time.setText("");
            holder.tvMessage.setVisibility(View.GONE);
            holder.line_message.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void initStatusViews(ViewHolder holder,SquareInfo info){

    }

    public void setFollow(){

    }


    private void initMessageTipsView(ViewHolder holder) {
        // Paint.setFlags replaces the paint's whole flag set with the underline flag rather than
        // adding to it.
        holder.tvMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Built once per adapter and shared by every row: default_icon while loading, for an empty URI
     * and on failure, with memory and disk caching, EXIF orientation applied and corners rounded
     * with radius 10.
     */
    DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
            // 设置图片下载期间显示的图片
            .showImageOnLoading(R.drawable.default_icon)
            // 设置图片Uri为空或是错误的时候显示的图片
            .showImageForEmptyUri(R.drawable.default_icon)
            // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnFail(R.drawable.default_icon)
            // 设置下载的图片是否缓存在内存中
            .cacheInMemory(true)
            // 设置下载的图片是否缓存在SD卡中
            .cacheOnDisk(true)
            .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
            // 设置用户加载图片task(这里是圆角图片显示)
            .displayer(new RoundedBitmapDisplayer(10)).build();

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each inflated row's
     * tag.
     */
    static class ViewHolder {
        ImageView head_image;
        TextView recipient_name, name, ccid, members_total, time, tvType, tvFsize, tvStatus, tvMessage, tvReceivedCount;
        ImageView detail_more;
        View line_message;
    }

}
