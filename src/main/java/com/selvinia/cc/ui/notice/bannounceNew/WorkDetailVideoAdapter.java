/*
 * Shows a row of video thumbnails and opens a player for the tapped video. The caller passes two
 * lists through setDatas: the shown list sets the item count, and the full list supplies the total
 * and the data for the overflow tile. onBindViewHolder sizes each cell to a third of the usable
 * screen width and loads a thumbnail URL of that size. From position 8 on, the cell becomes a
 * "more" tile that shows the full count and opens WorkDetailVideoListActivity with the full list.
 * The context must be an Activity, because the constructor casts it to one to read the screen
 * width.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailVideoAdapter extends RecyclerView.Adapter<ViewHolder>{

    int gv_width;
    private Context context;
    private List<MediaData2Bean> medias = new ArrayList<>();
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<>();
    /**
     * 200 px is only a fallback; the constructor overwrites it through imageSize.
     */
    int thumbSize = 200;
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    public WorkDetailVideoAdapter(Context context) {
        this.context = context;
        imageSize(context);
    }
    /**
     * Converts the screen width to dp, takes off 20 dp of margin, converts back to px, then takes
     * two 3 px gaps off before dividing by three. At density 3, a 1080 px screen gives 360 dp,
     * then 340 dp, then 1020 px, so thumbSize = (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context context){
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）
        int screenWidthDp = Utils.px2dip(context, screenWidth);
        gv_maxWidth = Utils.dip2px(context, screenWidthDp - 20);
        int vSpace = 3;
        thumbSize = (gv_maxWidth - 2 * vSpace) / 3;

    }
    /**
     * Only stores the two references and does not notify, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setDatas(ArrayList<MediaData2Bean> datas,ArrayList<MediaData2Bean> medias_all){
        this.medias = datas;
        this.medias_all = medias_all;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_publish_work_video_detail, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final MediaData2Bean data = medias.get(position);
        if(data != null){
            // Both image views get the same square params, so the thumbnail and its second layer
            // stay the same size.
            ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
            layoutParams.width=thumbSize;
            layoutParams.height=thumbSize;
            String thumb = data.getThumb();
            // Requests a server-resized square thumbnail that matches the cell, not the full
            // image.
            String qiNiuAppointSizeUrl= XwgUtils.getQiNiuAppointSizeUrl(thumb,1,thumbSize,thumbSize,true);
            holder.ivImg.setLayoutParams(layoutParams);
            holder.ivImg_2.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(qiNiuAppointSizeUrl,holder.ivImg,imageOptions);
        }
        holder.ivDel.setVisibility(View.GONE);
        holder.video_play.setVisibility(View.VISIBLE);
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SimpleVideoPlayer.class);
                intent.putExtra("path",data.getMedia());
                context.startActivity(intent);
            }
        });
        // Positions 0 to 7 show the video itself. Position 8 and later show a tile 30 px smaller
        // than a thumbnail. Its count is medias_all.size(), not the shown list's size.
        if(position < 8){
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams layoutParams = holder.layout_other.getLayoutParams();
            layoutParams.width=thumbSize - 30;
            layoutParams.height=thumbSize - 30;
            holder.layout_other.setLayoutParams(layoutParams);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);

            String format = String.format(context.getString(R.string.str_space_447),medias_all.size()+"");
            holder.tv_num.setText(format);

            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkDetailVideoListActivity.actionStart(context,medias_all);
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 items, so an adapter with no data renders nothing.
        return (medias != null && medias.size() > 0) ? medias.size() : 0;
    }

}
