/*
 * Binds the list medias into a grid of square cells and keeps medias_all beside it for the count
 * tile and the full-list screen. Cell size is computed once from the screen width at construction.
 * Each bind first resets the recycled holder, then loads a sized image URL for items that have a
 * media value and sets a tap that opens a gallery of medias. From position 8 on, cells show the
 * count tile instead of the image area, and tapping it opens WorkDetailPhotoListActivity with
 * medias_all.
 */
package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context context;

    private ArrayList<MediaData2Bean> medias = new ArrayList<>();
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<>();

    int itemSize = 200;

    int gridWidth;

    int gridMaxWidth = 0;

    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);

    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public WorkDetailPhotoAdapter(Context context) {
        this.context = context;
        // Needs an Activity context, because imageSize casts it to read the display width.
        imageSize(context);
    }

    private void imageSize(Context ct) {
        gridMaxWidth = Utils.dip2px(ct, Utils.px2dip(context, (((Activity) context).getWindowManager().getDefaultDisplay().getWidth())) - 20);
        // For example, a gridMaxWidth of 1020 gives an itemSize of 338, which also sizes the
        // requested image and the count tile.
        itemSize = (gridMaxWidth - 3 * 2) / 3;
    }

    /**
     * Both lists are kept by reference: medias drives the row count and the gallery, and
     * medias_all drives only the count text and the list screen.
     */
    public void setDatas(ArrayList<MediaData2Bean> medias, ArrayList<MediaData2Bean> medias_all) {
        this.medias = medias;
        this.medias_all = medias_all;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_publish_work_photos_detail, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaData2Bean data = medias.get(position);

        // Holders are reused, so the pending load is cancelled and the image, listener and delete
        // icon are reset first; without this, an earlier row's image could land in this cell or
        // its tap could still fire.
        ImageLoader.getInstance().cancelDisplayTask(holder.ivImg);
        holder.ivImg.setImageDrawable(null);
        holder.ivImg.setOnClickListener(null);
        holder.ivDel.setVisibility(View.GONE);
        if (null != data) {
            if (!StringUtil.isEmpty(data.getMedia())) {
                ViewGroup.LayoutParams iParam = holder.ivImg.getLayoutParams();
                iParam.width = itemSize;
                iParam.height = itemSize;
                holder.ivImg.setLayoutParams(iParam);
                // The image is requested at itemSize in both dimensions, while the gallery below
                // gets the raw getMedia values.
                String imageUrl = XwgUtils.getQiNiuAppointSizeUrl(data.getMedia(), 1, itemSize, itemSize, true);
                ImageLoader.getInstance().displayImage(imageUrl, holder.ivImg, imageOptions);

                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // The gallery opens on the tapped image: start counts the
                                // images kept before it, as items with an empty media are skipped.
                                List<String> paths = new ArrayList<String>();
                                int k = 0, start = 0;
                                for (MediaData2Bean mediaData : medias) {
                                    if (null != mediaData && !StringUtil.isEmpty(mediaData.getMedia())) {
                                        // With medias A, B with an empty media value, and C, a tap
                                        // on C at position 2 gives paths [A, C] and start 1.
                                        if (k < position) start++;
                                        paths.add(mediaData.getMedia());
                                    }
                                    k++;
                                }

                                if (paths.size() > 0) {
                                    Intent intent = new Intent(context, ShowImageViewActivity.class);
                                    intent.putExtra("select_image", (ArrayList<String>) paths);
                                    intent.putExtra("position", start);
                                    context.startActivity(intent);
                                }
                    }
                });
                holder.ivDel.setVisibility(View.GONE);
            }
        }

        // 从第9个格子起显示图片总数
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            // The count tile is set 30 smaller than a cell on each bind, so 338 gives 308.
            ViewGroup.LayoutParams iParam = holder.layout_other.getLayoutParams();
            iParam.width = itemSize - 30;
            iParam.height = itemSize - 30;
            holder.layout_other.setLayoutParams(iParam);

            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);

            // The count is the size of medias_all, not medias, formatted as a string into
            // R.string.str_space_445.
            String strNum = String.format(context.getString(R.string.str_space_445), "" + medias_all.size());
            holder.tv_num.setText(strNum);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkDetailPhotoListActivity.actionStart(context, medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        if (null != medias && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }
}
