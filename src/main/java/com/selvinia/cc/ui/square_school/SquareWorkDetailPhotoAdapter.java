/*
 * Fills a grid of images in three columns for a detail screen. medias supplies the cells shown;
 * medias_all supplies the total count and the full list. Each cell is a third of the available
 * width, and its image is loaded through ImageLoader from a URL sized to that width. Tapping an
 * image opens ShowImageViewActivity at that image among the valid entries. From the ninth cell on,
 * a count tile is shown instead, and it opens WorkDetailPhotoListActivity.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.ui.workfolder.WorkDetailPhotoListActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/***
 * square详情中图片九宫格
 */
public class SquareWorkDetailPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context context;
    private ArrayList<MediaData2Bean> medias = new ArrayList<>();
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<>();
    /**
     * imageWidth starts at 200 but is always recomputed by imageSize in the constructor.
     */
    int gv_width, imageWidth = 200, gv_maxWidth = 0;
    private int position;
    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
    private ISquareViewNew showViewNew;
    private SquareInfo squareInfo;
    private int num;

    /**
     * imageSize casts the context to Activity, so this adapter must be built with an Activity
     * context.
     */
    public SquareWorkDetailPhotoAdapter(Context context, ISquareViewNew showViewNew, int p) {
        this.context = context;
        this.showViewNew = showViewNew;
        this.position = p;
        imageSize(context);
    }

    public void setSquareInfo(SquareInfo squareInfo) {
        this.squareInfo = squareInfo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Subtracts 20 from the width after Utils.px2dip and converts back with Utils.dip2px. The cell
     * side is then (gv_maxWidth - 6) / 3 with integer division, for example (1020 - 6) / 3 = 338.
     */
    private void imageSize(Context c) {
        gv_maxWidth = Utils.dip2px(c, Utils.px2dip(c, ((Activity) c).getWindowManager()
                .getDefaultDisplay().getWidth()) - 20);
        // 每行三张，间距共 6
        imageWidth = (gv_maxWidth - 6) / 3;
    }

    /**
     * Keeps both references without copying or notifying; medias drives the cells and the count,
     * while medias_all is used only for the count label and the full-list screen.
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        MediaData2Bean medialBean = medias.get(position);
        // Holders are recycled, so any pending load, the old image, the old click listener and the
        // delete icon are cleared first; otherwise a cell with no media could show a previous
        // image or open the wrong one.
        ImageLoader.getInstance().cancelDisplayTask(holder.ivImg);
        holder.ivImg.setImageDrawable(null);
        holder.ivImg.setOnClickListener(null);
        holder.ivDel.setVisibility(View.GONE);
        if (medialBean != null && !StringUtil.isEmpty(medialBean.getMedia())) {
            ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
            layoutParams.height = imageWidth;
            layoutParams.width = imageWidth;
            holder.ivImg.setLayoutParams(layoutParams);
            // Requests the image at imageWidth by imageWidth, so the downloaded size matches the
            // square cell.
            String url = XwgUtils.getQiNiuAppointSizeUrl(medialBean.getMedia(), 1, imageWidth, imageWidth, true);
            ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list for the viewer holds only entries with media, and start counts the
                    // valid entries before the tapped position so the index points into that
                    // filtered list. For example, with [a, null, c], tapping c at position 2 gives
                    // list [a, c] and start 1.
                    ArrayList<String> list = new ArrayList<>();
                    int k = 0, start = 0;
                    for (MediaData2Bean medialBean : medias) {
                        if (medialBean != null && !StringUtil.isEmpty(medialBean.getMedia())) {
                            if (k < position) start++;
                            list.add(medialBean.getMedia());
                        }
                        k++;
                    }
                    if (list.size() > 0) {
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("select_image", list);
                        intent.putExtra("position", start);
                        context.startActivity(intent);
                    }
                }
            });
            holder.ivDel.setVisibility(View.GONE);

        }

        // Positions 0 to 7 show the image. Position 8 and later hide it and show a count tile of
        // imageWidth - 30 per side, for example 338 - 30 = 308, whose label is str_space_445
        // filled with the size of medias_all.
        if(position <8 ){
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams layoutParams = holder.layout_other.getLayoutParams();
            layoutParams.height = imageWidth - 30;
            layoutParams.width = imageWidth - 30;
            holder.layout_other.setLayoutParams(layoutParams);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);

            String num = String.format(context.getString(R.string.str_space_445),medias_all.size()+"");
            holder.tv_num.setText(num);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full list with medias_all, not with the shown subset.
                    WorkDetailPhotoListActivity.actionStart(context,medias_all);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 when medias is null or empty.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }

}
