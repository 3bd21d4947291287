/*
 * Shows videos in the album item layout with title, an optional creator, organization name, file
 * size in megabytes, creation date and a square thumbnail. Callers set or extend the list and then
 * edit it in place, matched by album_id, through the add, delete and update methods. None of these
 * methods notifies the list view. getView reads the same list and puts consecutive videos with one
 * oid under a single header.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 最新的微视频列表
 *
 */
public class VideoNewAdapter extends BaseAdapter {
    Context context;
    /**
     * Caller's list, stored by reference; both null and empty give zero rows.
     */
    List<VideoBean> listVidewo;
    DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);
    DisplayImageOptions options;

    public VideoNewAdapter(Context context) {
        this.context = context;
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }

    public void setDataList(List<VideoBean> list) {
        this.listVidewo = list;
    }

    public void addDataList(List<VideoBean> listTemp) {
        if (listVidewo == null) {
            listVidewo = new ArrayList<VideoBean>();
        }
        listVidewo.addAll(listTemp);
    }

    /**
     * Only a non-empty list is cleared and set to null; an empty one stays as it is.
     */
    public void clearDataList() {
        if (listVidewo != null && listVidewo.size() > 0) {
            listVidewo.clear();
            listVidewo = null;
        }
    }

    /**
     * Putting the video at index 0 shows it at the top.
     */
    public void addAblum(VideoBean photoAblumBean) {
        if (listVidewo == null) {
            listVidewo = new ArrayList<VideoBean>();
        }
        listVidewo.add(0, photoAblumBean);
    }

    /**
     * Matching is by album_id: the first video with an equal, non-empty album_id is removed.
     * Several videos that share an album_id therefore go one per call.
     */
    public void deleteAblum(VideoBean photoAblumBean) {
        if (listVidewo != null && listVidewo.size() > 0) {
            for (int i = 0; i < listVidewo.size(); i++) {
                VideoBean bean = listVidewo.get(i);

                if (bean != null && !StringUtil.isEmpty(bean.getAlbum_id()) && bean.getAlbum_id().equals(photoAblumBean.getAlbum_id())) {
                    listVidewo.remove(bean);
                    break;
                }
            }
        }
    }

    /**
     * Puts the given video at the position of the first album_id match, so the order does not
     * change.
     */
    public void updateAblum(VideoBean photoAblumBean) {
        if (listVidewo != null && listVidewo.size() > 0) {
            for (int i = 0; i < listVidewo.size(); i++) {
                VideoBean bean = listVidewo.get(i);

                if (bean != null && !StringUtil.isEmpty(bean.getAlbum_id()) && bean.getAlbum_id().equals(photoAblumBean.getAlbum_id())) {
                    listVidewo.set(i, photoAblumBean);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return listVidewo != null && listVidewo.size() > 0 ? listVidewo.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return listVidewo != null && listVidewo.size() > 0 ? listVidewo.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, null);

            holder = new ViewHolder();
            holder.layout_name = (LinearLayout) convertView.findViewById(R.id.layout_name);
            holder.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
            holder.tvOrgname = (TextView) convertView.findViewById(R.id.tvOrgname);

            holder.line = convertView.findViewById(R.id.line);

            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            holder.tvCreateName = (TextView) convertView.findViewById(R.id.tvCreateName);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listVidewo != null && listVidewo.size() > 0) {
            VideoBean bean = listVidewo.get(position);

            if (bean != null) {
                // A video with the same oid as the previous one hides the header and divider, so
                // each run of equal oids gets one header. A new oid shows both again.
                if (position > 0 && !StringUtil.isEmpty(bean.getOid()) && bean.getOid().equals(listVidewo.get(position - 1).getOid())) {
                    holder.layout_name.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.layout_name.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                }

                holder.tvName.setText(bean.getTitle());

                // An empty realname hides the creator line rather than showing the wrapper text
                // around an empty name.
                if (!StringUtil.isEmpty(bean.getRealname())) {
                    holder.tvCreateName.setText("由" + bean.getRealname() + "创建");
                    holder.tvCreateName.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCreateName.setVisibility(View.GONE);
                }

                holder.tvOrgname.setText(bean.getOrgname());

                try {
                    // filesize is divided by 1024 * 1024 and printed with at most two decimals and
                    // no trailing zeros: 1572864 gives 1.5 and 3145728 gives 3.
                    DecimalFormat df = new DecimalFormat("#.##");
                    float megabytes = (float) bean.getFilesize() / (1024 * 1024);
                    holder.tvCount.setText("视频大小:" + df.format(megabytes) + "M");
                } catch (Exception e) {
                }

                // A creat_at of zero or less leaves the date blank; otherwise the value is
                // multiplied by 1000 before it is formatted.
                if (bean.getCreat_at() > 0) {
                    long creatTime = bean.getCreat_at() * 1000;
                    holder.tvCreateTime.setText(DateUtil.showTimeSimpleFormatYmd(creatTime));
                } else {
                    holder.tvCreateTime.setText("");
                }

                // Thumbnails are requested at 120 by 120. A missing thumbnail falls back to the
                // placeholder drawable, which still replaces the image of a recycled row.
                if (!StringUtil.isEmpty(bean.getThumb())) {
                    String url = ImageUtil.getQiniuUrlByWH(bean.getThumb(), 120, 120);
                    ImageLoader.getInstance().displayImage(url, holder.image, options);
                } else {
                    String uri1 = "drawable://" + R.drawable.loadimg_bg;
                    ImageLoader.getInstance().displayImage(uri1, holder.image, defaultOptions);
                }
            }
        }

        return convertView;
    }

    /**
     * Views of one item_album row; unlike VideoFilesListAdapter's holder, it has no badge view.
     */
    class ViewHolder {
        LinearLayout layout_name;
        TextView tvPname;
        TextView tvOrgname;

        View line;

        ImageView image;
        TextView tvName;
        TextView tvCount;
        TextView tvCreateName;
        TextView tvCreateTime;
    }

}
