/*
 * Shows a work's photos as square thumbnails, each a third of the usable screen width, and opens a
 * full-screen viewer on tap. medias is the list that gets bound and medias_all the full set, both
 * given through setDatas. From index 8 on, a row shows a tile with the medias_all count instead of
 * a photo, and that tile opens the full photo list.
 */
package com.selvinia.cc.ui.square_class;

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
import com.selvinia.cc.ui.workfolder.WorkDetailPhotoListActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

public class SquareWorkDetailPhotoAdapter extends RecyclerView.Adapter<ViewHolder> {
    private ArrayList<MediaData2Bean> medias = new ArrayList<>();
    private ArrayList<MediaData2Bean> medias_all = new ArrayList<>();//所有图片

    private Context context;
    private ISquareViewNew showViewNew;
    private int position;
    private SquareInfo squareInfo;


    public void setSquareInfo(SquareInfo squareInfo) {
        this.squareInfo = squareInfo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    private int num;

    public SquareWorkDetailPhotoAdapter(Context context, ISquareViewNew showViewNew, int position) {
        this.context = context;
        this.showViewNew = showViewNew;
        this.position = position;
        imageSize(context);
    }

    int gv_width;
    /**
     * Used only until imageSize replaces it in the constructor.
     */
    int imageWidth = 200;
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);//图片imageoptions

    private void imageSize(Context context) {

        // The context must be an Activity, or this cast throws; the screen width goes through
        // px2dip, loses 20, and is converted back with dip2px.
        gv_maxWidth = Utils.dip2px(context, Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20);//减去界面边距内容部分
        int ww = (gv_maxWidth - 6);
        // Takes 6 out for gaps and splits the rest in three, e.g. gv_maxWidth 1020 gives (1020 -
        // 6) / 3 = 338.
        imageWidth = ww / 3;
    }

    public void setDatas(ArrayList<MediaData2Bean> medias, ArrayList<MediaData2Bean> medias_all) {
        this.medias = medias;
        this.medias_all = medias_all;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_publish_work_photos_detail, null);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is below medias.size(), because getItemCount returns that size.
        final MediaData2Bean bean = medias.get(position);
        // The holder may be recycled, so the old load, picture and tap handler are cleared first
        // and a previous item's image cannot show up here.
        ImageLoader.getInstance().cancelDisplayTask(holder.ivImg);
        holder.ivImg.setImageDrawable(null);
        holder.ivImg.setOnClickListener(null);
        holder.ivDel.setVisibility(View.GONE);
        if (bean != null && !StringUtil.isEmpty(bean.getMedia())) {
            ViewGroup.LayoutParams paramsImage = holder.ivImg.getLayoutParams();
            paramsImage.width = imageWidth;
            paramsImage.height = imageWidth;
            holder.ivImg.setLayoutParams(paramsImage);

            // Requests a copy of the media sized to the square thumbnail.
            String url = XwgUtils.getQiNiuAppointSizeUrl(bean.getMedia(), 1, imageWidth, imageWidth, true);
            ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //图片点击

                    ArrayList<String> list = new ArrayList<>();
                    // The viewer gets only entries that have media. It starts at the tapped one,
                    // counted among the entries kept before it.
                    int k = 0, start = 0;
                    for (MediaData2Bean messageBean : medias) {
                        if (messageBean != null && !StringUtil.isEmpty(messageBean.getMedia())) {
                            // For example, medias [a, null, c] with position 2 gives list [a, c]
                            // and start 1.
                            if (k < position) start++;
                            list.add(messageBean.getMedia());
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

        // Indexes 0 to 7 show photos; any later row shows the count tile, 30 smaller than a
        // thumbnail, e.g. 338 - 30 = 308.
        if (position < 8) {
            holder.layout_image_data.setVisibility(View.VISIBLE);
            holder.layout_other.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams delParams = holder.layout_other.getLayoutParams();
            delParams.width = imageWidth - 30;
            delParams.height = imageWidth - 30;
            holder.layout_other.setLayoutParams(delParams);
            holder.layout_image_data.setVisibility(View.GONE);
            holder.layout_other.setVisibility(View.VISIBLE);
            // The str_space_445 format is filled with the full medias_all size as a string, not
            // the number of bound items.
            String str = String.format(context.getString(R.string.str_space_445), (medias_all.size()) + "");
            holder.tv_num.setText(str);
            holder.layout_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkDetailPhotoListActivity.actionStart(context,medias_all);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty medias gives 0 rows.
        return (medias != null && medias.size() > 0) ? medias.size() : 0;
    }

}
