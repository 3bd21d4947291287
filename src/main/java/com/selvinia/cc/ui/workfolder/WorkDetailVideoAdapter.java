/*
 * Binds a horizontal-style list of video thumbnails from medias while keeping medias_all for a
 * "see all" entry. Cells are squares sized from the screen width in the same way as the photo
 * grid. Tapping a thumbnail plays that video in SimpleVideoPlayer. From position 8 on, the cell is
 * swapped for a count tile that opens WorkDetailVideoListActivity with the full list. setDatas
 * must supply both lists before binding.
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
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailVideoAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context context;
    private List<MediaData2Bean> medias = new ArrayList<>();
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<>();
    int itemSize = 200;
    int gv_maxWidth = 0;
    int gv_width;
    public void setDatas(ArrayList<MediaData2Bean> medias, ArrayList<MediaData2Bean> medias_all) {
        this.medias = medias;
        this.medias_all = medias_all;
    }

    /**
     * The context must be an Activity, because imageSize casts it to read the screen width.
     */
    public WorkDetailVideoAdapter(Context context) {
        this.context = context;
        imageSize(context);
    }
    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    /**
     * The width goes through px2dip, loses 20, and returns through dip2px. Two 3-pixel gaps are
     * removed and the rest is split into three, so a gv_maxWidth of 1020 gives 338.
     */
    private void imageSize( Context context){
        // 计算控件大小
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        gv_maxWidth = Utils.dip2px(context, Utils.px2dip(context,screenWidth) -20);
        itemSize = (gv_maxWidth - 3 * 2) / 3;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(View.inflate(context, R.layout.item_publish_work_video_detail, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MediaData2Bean data = medias.get(position);
        if(data!=null){


             // One params object sizes both image views, so ivImg and ivImg_2 always end up the
             // same size.
             ViewGroup.LayoutParams lp =   holder.ivImg.getLayoutParams();
             lp.width = itemSize;
             lp.height = itemSize;
             // The thumbnail URL is built from getThumb, while the click below plays getMedia,
             // which keeps the still image and the video separate.
             String item_url = XwgUtils.getQiNiuAppointSizeUrl(data.getThumb(),1,itemSize,itemSize,true);
             holder.ivImg.setLayoutParams(lp);
            holder.ivImg_2.setLayoutParams(lp);

             ImageLoader.getInstance().displayImage(item_url,holder.ivImg,imageOptions);
        }
        holder.ivDel.setVisibility(View.GONE);

            holder.video_play.setVisibility(View.VISIBLE);

        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // The player receives the media path and the file size as extras.
                        Intent intent = new Intent(context, SimpleVideoPlayer.class);
                        intent.putExtra("path", data.getMedia());
                        intent.putExtra("file_size",data.getFilesize());

                        context.startActivity(intent);

            }
        });
        // 前 8 项显示缩略图，其余显示总数入口
        if(position <8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        }else {
            ViewGroup.LayoutParams lp_one =   holder.layout_other.getLayoutParams();
            lp_one.width = itemSize - 30;
            lp_one.height = itemSize - 30;
            holder.layout_other.setLayoutParams(lp_one);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            String msgCount = String.format(context.getString(R.string.str_space_447), "" + medias_all.size());
            holder.tv_num.setText(msgCount);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile opens the full list, not the shortened medias, so every video is
                    // reachable from there.
                    WorkDetailVideoListActivity.actionStart(context, medias_all);
                }
            });
        }

    }

    @Override
    public int getItemCount() {

        // A null or empty list reports zero items instead of throwing.
        if (medias != null && medias.size() > 0 ) {
            return medias.size();
        }else {
            return 0;
        }
    }
}
