/*
 * Shows blog entries as rows with the author's round avatar, the title, the org name and a
 * creation line. Data comes in through setData, which swaps the list and redraws. getItem always
 * returns null and getItemId always returns 0, so a caller that needs a row's entry must look it
 * up in its own list. getCreateInfo builds the creation line from the author's name and a
 * preformatted date, formatting the raw timestamp when no date text is present.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.List;

public class BlogListAdapter extends BaseAdapter {
    private List<BlogBean> list;
    private Context context;
    private DisplayImageOptions  options;
    public void setData(List<BlogBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public BlogListAdapter(Context context) {
        this.context = context;
        options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_blog_list,null);
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.image);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tvOrgName = (TextView)convertView.findViewById(R.id.tvOrgname);
            holder.tvCreateAt = (TextView)convertView.findViewById(R.id.tvCreateInfo);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // A null entry leaves the recycled row showing its previous content.
        BlogBean bean = list.get(position);
        if(bean != null){
            // The avatar is loaded from a head URL built from the author's ccid at size 128.
            ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(bean.getCcid(), 128), holder.ivIcon, options);
            String title = bean.getTitle();
            String orgName = bean.getOrgname();
            // An empty org name skips setText, so the view keeps its current text.
            if(!TextUtils.isEmpty(title)){
                holder.tvTitle.setText(title);
            }else {
                // Cleared so a recycled row does not keep the previous title.
                holder.tvTitle.setText("");
            }
            if(!TextUtils.isEmpty(orgName)){
                holder.tvOrgName.setText(orgName);
            }
            String createInfo = getCreateInfo(bean);
            holder.tvCreateAt.setText(createInfo);
        }
        return convertView;
    }

    /**
     * Cases: a realname with a date gives name + " 创建于 " + date. A realname with no date gives
     * "创建者 : " + name. A date with no realname gives "创建于 " + date. Neither gives an empty string.
     */
    private String getCreateInfo(BlogBean bean) {
        String name = bean.getRealname();
        String creat_at = bean.getCreat_at_txt();
        if (TextUtils.isEmpty(creat_at)) {
            // The timestamp is in seconds. Multiplying by the long 1000L gives milliseconds for
            // the formatter and carries out the product as a long, so it cannot overflow an int.
            creat_at = DateUtil.showTimeSimpleFormatYmd(bean.getCreat_at() * 1000L);
        }

        if (!TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(creat_at)) {
                creat_at = "创建者 : " + name;
            } else {
                creat_at = name + " 创建于 " + creat_at;
            }

        } else {
            if (!TextUtils.isEmpty(creat_at)) {
                creat_at = "创建于 " + creat_at;
            } else {
                creat_at = "";
            }

        }
        return creat_at;
    }

    /**
     * Caches a row's four views so lookups happen only when the row is inflated.
     */
    static class ViewHolder{
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvOrgName;
        TextView tvCreateAt;
    }
}
