/*
 * RecyclerView adapter for a work's photo grid. Each MediaData2Bean in medias is shown as a square
 * thumbnail a third of the screen wide, and tapping one opens the full-screen viewer at that
 * photo. From position 8 onward a tile shows the size of medias_all and opens
 * WorkDetailPhotoListActivity with that whole list. itemSize is computed once in the constructor,
 * so the context must be an Activity. setDatas swaps both lists without notifying.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class WorkDetailPhotoAdapter extends RecyclerView.Adapter<WorkDetailPhotoAdapter.ViewHolder>  {

    private Context context;
    private ArrayList<MediaData2Bean> medias = new ArrayList<>();
    /**
     * medias drives the rows, while medias_all is only counted on the overflow tile and forwarded
     * to the list screen.
     */
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<>();
    int itemSize = 200;
    int gv_maxWidth = 0;
    int gv_width;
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
        imageSize(context);
    }

    private void imageSize(Context context) {
        // Screen width in px is converted to dip, 20 dip is removed, and the result is converted
        // back to px. The cast throws ClassCastException for a non-Activity context.
        gv_maxWidth = Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20;
        gv_maxWidth = Utils.dip2px(context, gv_maxWidth);
        // Three columns share the width, with 6 px left for gaps. A width of 1020 px gives (1020 -
        // 6) / 3 = 338 px per cell.
        itemSize = (gv_maxWidth - 6) / 3;
    }

    public void setDatas( ArrayList<MediaData2Bean> medias,  ArrayList<MediaData2Bean> medias_all){
        this.medias = medias;
        this.medias_all=medias_all;
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(View.inflate(context, R.layout.item_publish_work_photos_detail, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, final int i) {
        final MediaData2Bean bean = medias.get(i);
        // A recycled holder may still carry the previous photo's pending load, image and click
        // handler, so all three are cleared before binding.
        ImageLoader.getInstance().cancelDisplayTask(h.ivImg);
        h.ivImg.setImageDrawable(null);
        h.ivImg.setOnClickListener(null);
        h.ivDel.setVisibility(View.GONE);
        if (bean != null) {
            if (!StringUtil.isEmpty(bean.getMedia())) {
                ViewGroup.LayoutParams lp = h.ivImg.getLayoutParams();
                lp.width = itemSize;
                lp.height = itemSize;
                h.ivImg.setLayoutParams(lp);
                // The view is forced to an itemSize square, and the image is requested at exactly
                // that size.
                String url = XwgUtils.getQiNiuAppointSizeUrl(bean.getMedia(), 1, itemSize, itemSize, true);
                ImageLoader.getInstance().displayImage(url, h.ivImg, imageOptions);
                h.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList nl = new ArrayList<>();
                        int k = 0;
                        int start = 0;
                        for (MediaData2Bean b : medias) {
                            if (b != null && !StringUtil.isEmpty(b.getMedia())) {
                                // start counts usable photos before i, which maps the adapter
                                // position into the filtered list. For [A, null, B, C] and i = 3,
                                // nl is [A, B, C] and start is 2, pointing at C.
                                if (k < i) {
                                    start++;
                                }
                                nl.add(b.getMedia());
                            }
                            k++;
                        }
                        // No intent is sent when no photo has a non-empty URL.
                        if (nl.size() > 0) {
                            Intent intent = new Intent(context, ShowImageViewActivity.class);
                            intent.putExtra("select_image", nl);
                            intent.putExtra("position", start);
                            context.startActivity(intent);
                        }
                    }
                });
                h.ivDel.setVisibility(View.GONE);
            }
        }
        // Positions 0 to 7 show the photo. Any item at position 8 or later becomes the overflow
        // tile instead, so with 12 items, positions 8 to 11 all show the same tile.
        if(i<8){
            h.layout_image_data.setVisibility(View.VISIBLE);
            h.layout_other.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams lp2 = h.layout_other.getLayoutParams();
            // The overflow tile is 30 px smaller than a photo cell in each direction.
            lp2.width = itemSize-30;
            lp2.height = itemSize -30;
            h.layout_other.setLayoutParams(lp2);
            h.layout_image_data.setVisibility(View.GONE);
            h.layout_other.setVisibility(View.VISIBLE);
            // The tile text is the str_space_445 format filled with the medias_all count.
            String tit = String.format(context.getString(R.string.str_space_445),"" + medias_all.size());
            h.tv_num.setText(tit);
            h.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkDetailPhotoListActivity.actionStart(context, medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return medias != null && medias.size() > 0 ?  medias.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout_image_data;
        public ImageView iv;
        public ImageView ivImg;
        public ImageView ivDel_media;
        public ImageView ivDel;
        public TextView tv_num;
        public RelativeLayout layout_other;

        public ViewHolder(View view) {
            super(view);
            this.iv = (ImageView) view.findViewById(R.id.iv);
            this.ivImg = (ImageView) view.findViewById(R.id.iv_img);
            this.ivDel_media = (ImageView) view.findViewById(R.id.iv_del_media);
            this.ivDel = (ImageView) view.findViewById(R.id.iv_del);
            layout_image_data = (RelativeLayout) view.findViewById(R.id.layout_image_data);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            layout_other = (RelativeLayout) view.findViewById(R.id.layout_other);
        }
    }
}
