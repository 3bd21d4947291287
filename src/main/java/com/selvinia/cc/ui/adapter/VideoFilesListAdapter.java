/*
 * Backs a list of video directories with rows from the album item layout, showing title, creator,
 * item count, creation date, thumbnail and a new-item badge. Callers hand in the list through
 * setDataList and then edit it in place with the add, delete and update methods. getCount and
 * getView read that same list, and none of these methods calls notifyDataSetChanged, so the caller
 * must. Consecutive rows that share an oid are grouped under one header.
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
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoFilesListAdapter extends BaseAdapter {
    Context context;
    List<VideoDirBean> listAblum;
    /**
     * Plain options used only for the bundled placeholder when a directory has no thumbnail;
     * remote thumbnails use the rounded options set in the constructors.
     */
    DisplayImageOptions defaultOptions = ImageUtil.getImageRes(R.drawable.loadimg_bg);
    DisplayImageOptions options;

    /**
     * Ids of directories that get the badge. It starts empty so the one-argument constructor never
     * leaves it null, but the two-list setDataList can replace it with any list, null included.
     */
    List<String> listNewImage = new ArrayList<String>();

    public VideoFilesListAdapter(Context context, List<String> listNewImage) {
        this.context = context;
        this.listNewImage = listNewImage;
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }

    public VideoFilesListAdapter(Context context) {
        this.context = context;
        options = ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
    }

    /**
     * Keeps the caller's list itself, so later add, delete, update and clear calls change that
     * list too.
     */
    public void setDataList(List<VideoDirBean> listBiji) {
        this.listAblum = listBiji;
    }

    public void setDataList(List<VideoDirBean> listAblum, List<String> listNewImage) {
        this.listAblum = listAblum;
        this.listNewImage = listNewImage;
    }

    /**
     * Appends after the existing rows, creating the backing list on first use.
     */
    public void addDataList(List<VideoDirBean> listTemp) {
        if (listAblum == null) {
            listAblum = new ArrayList<VideoDirBean>();
        }
        listAblum.addAll(listTemp);
    }

    /**
     * Only a non-empty list is cleared and dropped; an empty list stays as it is. Because the
     * caller's reference is kept, clear also empties the caller's list.
     */
    public void clearDataList() {
        if (listAblum != null && listAblum.size() > 0) {
            listAblum.clear();
            listAblum = null;
        }
    }

    /**
     * Inserting at index 0 makes the new directory the first row.
     */
    public void addAblum(VideoDirBean videoDirBean) {
        if (listAblum == null) {
            listAblum = new ArrayList<VideoDirBean>();
        }
        listAblum.add(0, videoDirBean);
    }

    /**
     * Removes only the first row whose videodir_id equals the given one. Rows with a null or empty
     * id never match, and the loop stops after one removal, so later duplicates stay.
     */
    public void deleteAblum(VideoDirBean photoAblumBean) {
        if (listAblum != null && listAblum.size() > 0) {
            for (int i = 0; i < listAblum.size(); i++) {
                VideoDirBean bean = listAblum.get(i);

                if (bean != null && !StringUtil.isEmpty(bean.getVideodir_id()) && bean.getVideodir_id().equals(photoAblumBean.getVideodir_id())) {
                    listAblum.remove(bean);
                    break;
                }
            }
        }
    }

    /**
     * Replaces the first row with a matching videodir_id in place, so its position is kept;
     * nothing is added when no row matches.
     */
    public void updateAblum(VideoDirBean photoAblumBean) {
        if (listAblum != null && listAblum.size() > 0) {
            for (int i = 0; i < listAblum.size(); i++) {
                VideoDirBean bean = listAblum.get(i);

                if (bean != null && !StringUtil.isEmpty(bean.getVideodir_id()) && bean.getVideodir_id().equals(photoAblumBean.getVideodir_id())) {
                    listAblum.set(i, photoAblumBean);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Returns zero for both a null and an empty list, so the view can be laid out before data
        // arrives.
        return listAblum != null && listAblum.size() > 0 ? listAblum.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return listAblum != null && listAblum.size() > 0 ? listAblum.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Recycled rows reuse the holder cached in their tag, so findViewById runs once per inflated
     * row. Every view is reassigned below because a recycled row still shows the previous item's
     * text, visibility and image.
     */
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
            holder.ivNewImage = (ImageView) convertView.findViewById(R.id.ivNewImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (listAblum != null && listAblum.size() > 0) {
            VideoDirBean bean = listAblum.get(position);

            if (bean != null) {
                // The header is hidden when this row's oid matches the previous row's, so only the
                // first row of a run shows it. For example, oids A, A, B show headers at positions
                // 0 and 2. An empty oid always shows the header.
                if (position > 0 && !StringUtil.isEmpty(bean.getOid()) && bean.getOid().equals(listAblum.get(position - 1).getOid())) {
                    holder.layout_name.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.layout_name.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.GONE);
                }

                holder.tvName.setText(bean.getTitle());
                holder.tvCreateName.setText("由" + bean.getRealname() + "创建");
                holder.tvCount.setText("共" + bean.getPhoto_num() + "个");

                holder.tvPname.setText(bean.getTopname());
                holder.tvOrgname.setText(bean.getOrgname());

                if (bean.getCreat_at() > 0) {
                    // creat_at is multiplied by 1000 before formatting, so 1500 becomes 1500000. A
                    // value of zero or less blanks the date, which clears text left over from a
                    // recycled row.
                    long creatTime = bean.getCreat_at() * 1000;
                    holder.tvCreateTime.setText(DateUtil.showTimeSimpleFormatYmd(creatTime));
                } else {
                    holder.tvCreateTime.setText("");
                }

                if (!StringUtil.isEmpty(bean.getThumb())) {
                    String url = ImageUtil.getQiniuUrlByWH(bean.getThumb(), 240, 140);
                    ImageLoader.getInstance().displayImage(url, holder.image, options);
                } else {
                    String uri1 = "drawable://" + R.drawable.loadimg_bg;
                    ImageLoader.getInstance().displayImage(uri1, holder.image, defaultOptions);
                }
            }

            // The badge shows only when this directory's id is in listNewImage; otherwise it is
            // hidden.
            if (listNewImage != null && listNewImage.size() > 0 && listNewImage.contains(bean.getVideodir_id())) {
                holder.ivNewImage.setVisibility(View.VISIBLE);
            } else {
                holder.ivNewImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Views found in one inflated item_album row, stored as that row's tag.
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
        ImageView ivNewImage;
    }

}
