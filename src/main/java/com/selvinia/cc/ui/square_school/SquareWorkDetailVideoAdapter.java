/*
 * Shows video thumbnails as a three-column RecyclerView grid. The constructor sizes each square
 * cell from the screen width. onBindViewHolder loads each thumbnail at that size, and tapping a
 * thumbnail starts PlayVideoActivity with the item's media path. setDatas supplies two lists:
 * medias, which holds the cells actually bound, and medias_all, which holds every video. From
 * position 8 onward, a cell hides its thumbnail and shows a count overlay; tapping the overlay
 * opens WorkDetailVideoListActivity with medias_all.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.workfolder.WorkDetailVideoListActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareWorkDetailVideoAdapter extends RecyclerView.Adapter<SquareWorkDetailVideoAdapter.ViewHolder> {
    /**
     * Looks up each child view of one grid cell once, so binding can reuse the references when
     * RecyclerView recycles the holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDel;

        DarkImageView ivImg;
        ImageView video_play;
        RelativeLayout layout_image_data, layout_other;
        TextView tv_num;
        ImageView ivImg_2;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
            layout_image_data = (RelativeLayout) itemView.findViewById(R.id.layout_image_data);
            layout_other = (RelativeLayout) itemView.findViewById(R.id.layout_other);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            ivImg_2 = (ImageView) itemView.findViewById(R.id.ivImg_2);
        }
    }

    int gv_width;
    /**
     * Only these items are bound. getItemCount returns 0 when this list is null or empty.
     */
    private List<MediaData2Bean> medias = new ArrayList<>();

    /**
     * 记录所有媒体文件
     */
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<>();
    private Context context;
    private SquareInfo squareInfo;
    private ISquareViewNew showViewNew;
    /**
     * The value 200 only lasts until the constructor's call to imageSize replaces it.
     */
    int itemSize = 200;
    private int position;
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtil
            .getImageOptionRound(R.drawable.album_loading_2);


    public SquareWorkDetailVideoAdapter(Context context, ISquareViewNew showViewNew, int position) {
        super();
        this.context = context;
        this.showViewNew = showViewNew;
        this.position = position;
        // imageSize casts context to Activity, so passing any other Context throws
        // ClassCastException here.
        imageSize(context);
    }

    public void setSquareInfo(SquareInfo squareInfo) {
        this.squareInfo = squareInfo;
    }

    /**
     * The screen width goes through Utils.px2dip, the 20-unit margin is subtracted, and
     * Utils.dip2px converts back. The result is then split into three columns after removing 6 px
     * of gaps. For example, a gv_maxWidth of 1020 gives (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context context) {
        int margin_w = 20;
        gv_maxWidth = Utils.dip2px(context,
                Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - margin_w);
        itemSize = (gv_maxWidth - (3 * 2)) / 3;
    }

    /**
     * Only the references are stored and nothing calls notifyDataSetChanged, so the caller must
     * refresh the RecyclerView after this call.
     */
    public void setDatas(ArrayList<MediaData2Bean> medias, ArrayList<MediaData2Bean> medias_all) {
        this.medias = medias;
        this.medias_all = medias_all;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_publish_work_video_detail, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams;
        // A null entry skips sizing and image loading. Its click listener returns early, so the
        // cell still binds without error.
        final MediaData2Bean data = medias.get(position);
        if (data != null) {
            layoutParams = holder.ivImg.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            String url = XwgUtils.getQiNiuAppointSizeUrl(data.getThumb(), 1, itemSize, itemSize, true);
            // One LayoutParams object is shared by both image views, which gives them the same
            // itemSize square.
            holder.ivImg_2.setLayoutParams(layoutParams);
            holder.ivImg.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
        }
        // Visibility is set on every bind because recycled holders may carry state from another
        // position.
        holder.ivDel.setVisibility(View.GONE);
        holder.video_play.setVisibility(View.VISIBLE);
        holder.ivImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(context, PlayVideoActivity.class);
                intent.putExtra("videoFilePath", data.getMedia());
                context.startActivity(intent);
            }
        });
        // Cells 0 to 7 show the thumbnail. Later cells show an overlay 30 px smaller than
        // itemSize, with the count formatted from medias_all.
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            layoutParams = holder.layout_other.getLayoutParams();
            layoutParams.width = itemSize - 30;
            layoutParams.height = itemSize - 30;
            holder.layout_other.setLayoutParams(layoutParams);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            String tv_num_string = String.format(context.getString(R.string.str_space_447), medias_all.size() + "");
            holder.tv_num.setText(tv_num_string);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WorkDetailVideoListActivity.actionStart(context, medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return medias != null && medias.size() > 0 ? medias.size() : 0;
    }


}
