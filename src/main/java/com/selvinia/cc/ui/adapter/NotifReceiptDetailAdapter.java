/*
 * Lists a notification's recipients with their real name, a receipt status label and a rounded
 * avatar. Tapping the avatar opens ContactDetailMessageActivity for that recipient. The contact
 * passed to it is looked up in the local LitePal table by ccid. When no row exists, a new
 * Contactinfo holding only the ccid is passed. resetData swaps in a new list and refreshes the
 * view.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.NotifRecDetailBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

import org.litepal.LitePal;

public class NotifReceiptDetailAdapter extends BaseAdapter {

    List<NotifRecDetailBean> list;
    Context context;
    /**
     * Shows the default head icon for an empty URI or a failed load, draws the image with rounded
     * corners of radius 8, and caches in memory only.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default_icon).showImageOnFail(R.drawable.head_default_icon).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(8)).build();

    public NotifReceiptDetailAdapter(Context context, List<NotifRecDetailBean> list) {
        this.list = list;
        this.context = context;
    }

    public void resetData(List<NotifRecDetailBean> list) {
        // Keeps the caller's list by reference; it is not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are read from list directly in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notifrecdetail, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.item_notifrecdetail_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_notifrecdetail_name_tv);
            holder.tvReceipt = (TextView) convertView.findViewById(R.id.item_notifrecdetail_whetherrec_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final NotifRecDetailBean detail = list.get(position);
        holder.tvName.setText(detail.getRealname());
        int whetherRec = detail.getReceipt();
        // 0 shows "未回执" in orange, 1 shows "已回执" in red, and any other value hides the label. Each
        // case sets visibility because a recycled row may carry a hidden label from an earlier
        // bind.
        switch (whetherRec) {
            case 0:
                holder.tvReceipt.setVisibility(View.VISIBLE);
                holder.tvReceipt.setText("未回执");
                holder.tvReceipt.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 1:
                holder.tvReceipt.setVisibility(View.VISIBLE);
                holder.tvReceipt.setText("已回执");
                holder.tvReceipt.setTextColor(context.getResources().getColor(R.color.red));
                break;
            default:
                holder.tvReceipt.setVisibility(View.GONE);
                break;
        }
        // The avatar URL is built from the recipient's ccid at size 128.
        String url = ImageUtil.getQiniuHeadUrl(detail.getCcid(), 128);
        ImageUtil.displayImageHead(context, url, holder.iv, options);
        // Set again on each bind so the click uses this row's detail, not a recycled row's.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arrg0) {
                String ccid =detail.getCcid();
                // The database query runs synchronously inside the click handler.
                List<Contactinfo> contacts = LitePal.where("ccid = ?", ccid).find(Contactinfo.class);
                Intent it = new Intent(context,
                        ContactDetailMessageActivity.class);
                // When several rows share the ccid, the first one is passed.
                if(contacts.size()>0) {
                    it.putExtra("contact", contacts.get(0));
                }else{
                    Contactinfo c = new Contactinfo();
                    c.setCcid(ccid);
                    it.putExtra("contact", c);
                }

                context.startActivity(it);
            }
        });
        return convertView;
    }

    class Holder {
        ImageView iv;
        TextView tvName;
        TextView tvReceipt;
    }

}
