/*
 * Shows a work's videos as square thumbnails, three per row, sized from the screen width when the
 * adapter is built. The caller supplies the visible list and the full list through setDatas.
 * Tapping a thumbnail opens PlayVideoActivity with that item's video path. Indexes from 8 onward
 * show a count tile built from the full list, which opens WorkDetailVideoListActivity.
 */
package com.selvinia.cc.ui.square_class;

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
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.workfolder.WorkDetailVideoListActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareWorkDetailVideoAdapter extends RecyclerView.Adapter<SquareWorkDetailVideoAdapter.ViewHolder>{
    /**
     * Only this list is bound and counted; medias_all is read only for the tile's number and for
     * the full-list screen.
     */
    private List<MediaData2Bean> medias = new ArrayList<MediaData2Bean>();
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<MediaData2Bean>();
    private Context context;
    private ISquareViewNew showViewNew;
    private int position;
    private SquareInfo squareInfo;

    int itemSize = 200;
    int gv_width;
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    /**
     * The context must be an Activity, because imageSize casts it to read the display width; any
     * other Context throws ClassCastException here.
     */
    public SquareWorkDetailVideoAdapter(Context context, ISquareViewNew showViewNew, int position){
          this.context = context;
          this.showViewNew = showViewNew;
          this.position = position;
          imageSize(context);
    }

    public void setSquareInfo(SquareInfo squareInfo) {
        this.squareInfo = squareInfo;
    }

    private void imageSize(Context context) {
        gv_maxWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        gv_maxWidth = Utils.px2dip(context, gv_maxWidth);
        // The 20 is subtracted between the px2dip and dip2px calls, so it is taken off in the
        // units px2dip returns rather than in raw pixels.
        gv_maxWidth = gv_maxWidth - 20;
        gv_maxWidth = Utils.dip2px(context, gv_maxWidth);
        // Three tiles share the width less 6, with integer division dropping any remainder; a
        // trimmed width of 1020 gives (1020 - 6) / 3 = 338.
        itemSize = (gv_maxWidth - 6) / 3;
    }

    /**
     * Both references are stored as given and the adapter is not notified, so the caller must
     * trigger a refresh if the data is already on screen.
     */
    public void setDatas(ArrayList<MediaData2Bean> medias,ArrayList<MediaData2Bean> medias_all){
        this.medias = medias;
        this.medias_all = medias_all;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_publish_work_video_detail,null));
     }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MediaData2Bean data = medias.get(position);
        if(data != null){
            // One LayoutParams object is applied to both ivImg and ivImg_2, so both get the
            // itemSize square.
            ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            String qiNiuurl = data.getThumb();
            qiNiuurl = XwgUtils.getQiNiuAppointSizeUrl(qiNiuurl, 1,itemSize, itemSize,true);
            holder.ivImg_2.setLayoutParams(layoutParams);
            holder.ivImg.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayImage(qiNiuurl, holder.ivImg,imageOptions);
        }
        // These visibilities are set on every bind, including null items, so a recycled holder
        // never keeps a shown delete icon or a hidden play overlay.
        holder.ivDel.setVisibility(View.GONE);
        holder.video_play.setVisibility(View.VISIBLE);
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item still gets a listener, but it returns at once instead of starting
                // the player.
                if (data == null) {
                    return;
                }
                Intent i = new Intent(context, PlayVideoActivity.class);
                i.putExtra("videoFilePath", data.getMedia());
                context.startActivity(i);
            }
        });
        // Both branches set both layouts' visibility, which undoes whatever a recycled holder
        // showed before.
        if(position < 8){
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        }else{
            // from the ninth item on, show a "more" tile with the total count
            ViewGroup.LayoutParams layoutParams = holder.layout_other.getLayoutParams();
            // With itemSize 338 the count tile is 308 by 308.
            layoutParams.width = itemSize - 30;
            layoutParams.height = itemSize - 30;
            holder.layout_other.setLayoutParams(layoutParams);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            // The count comes from medias_all, so it reflects the full list even though fewer
            // items are bound.
            String num = String.format(context.getString(R.string.str_space_447),""+medias_all.size());
            holder.tv_num.setText(num);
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
        // A null list passed to setDatas counts as zero items.
        if (medias != null && medias.size() > 0){
            return medias.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        DarkImageView ivImg;
        ImageView ivDel,video_play;
        RelativeLayout layout_image_data,layout_other;
        ImageView ivImg_2;
        TextView tv_num;
        public ViewHolder(View view){
            super(view);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
            video_play = (ImageView)view.findViewById(R.id.video_play);
            layout_image_data = (RelativeLayout)view.findViewById(R.id.layout_image_data);
            layout_other = (RelativeLayout)view.findViewById(R.id.layout_other);
            tv_num = (TextView)view.findViewById(R.id.tv_num);
            ivImg_2 = (ImageView)view.findViewById(R.id.ivImg_2);
        }
    }
}
