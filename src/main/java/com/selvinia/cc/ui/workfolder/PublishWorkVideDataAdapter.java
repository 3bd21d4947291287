/*
 * Binds MediaData items into square grid cells whose side is computed once from the screen width
 * in the constructor. Videos prefer a getThumb image and otherwise fall back to a thumbnail from
 * their paths; files show an extension icon, and other types load as images. Taps send http videos
 * to SimpleVideoPlayer and other videos to PlayVideoActivity, while images open a gallery built
 * from qiniuHashToken values. The context must be an Activity, because the size calculation casts
 * it.
 */
package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishWorkVideDataAdapter extends RecyclerView.Adapter<PublishWorkVideDataAdapter.ViewHolder> {
    private Context context;

    private List<MediaData> medias = new ArrayList<>();
    private boolean is_sort;

    int itemSize = 200;

    int gridWidth;

    int gridMaxWidth = 0;

    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);

    public PublishWorkVideDataAdapter(Context context) {
        this.context = context;
        // Runs during construction, so a context that is not an Activity makes the constructor
        // throw ClassCastException.
        imageSize(context);
    }

    private void imageSize(Context ct) {
        // The display width in pixels goes through Utils.px2dip, has 20 subtracted from that
        // result, and then goes back through Utils.dip2px.
        gridMaxWidth = Utils.dip2px(ct, Utils.px2dip(context, (((Activity) context).getWindowManager().getDefaultDisplay().getWidth())) - 20);
        // Splits the width across three columns after removing 6; for example, a gridMaxWidth of
        // 1020 gives (1020 - 6) / 3 = 338.
        itemSize = (gridMaxWidth - 3 * 2) / 3;
    }

    public void setIs_sort(boolean is_sort) {
        this.is_sort = is_sort;
    }

    public void setDatas(List<MediaData> medias) {
        this.medias = medias;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_publish_work_video, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MediaData data = medias.get(position);
        // Every bind overwrites the inflated layout's size with the computed square.
        ViewGroup.LayoutParams iParam = holder.ivImg.getLayoutParams();
        iParam.width = itemSize;
        iParam.height = itemSize;
        holder.ivImg.setLayoutParams(iParam);
        if (data.dataType == 2) {
            // A non-empty getThumb is the only source used for a video. Without it,
            // publishShowPath is tried first and originalDataPath then replaces it, and a failed
            // local thumbnail read is rethrown as RuntimeException.
            if (!StringUtil.isEmpty(data.getThumb())) {
                ImageLoader.getInstance().displayImage(data.getThumb(), holder.ivImg, imageOptions);
            } else {
                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    try {
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                    if (data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                    } else {
                        try {
                            holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getOriginalDataPath()));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        } else if (data.dataType == 3) {
            // The extension comes from getExt, or else from the text after the last dot of
            // originalDataPath, so doc.v2.pdf gives pdf.
            if (!StringUtil.isEmpty(data.getExt())) {
                XwgUtils.showFileImageView(context, data.getExt(), holder.ivImg);
            } else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                XwgUtils.showFileImageView(context, ext, holder.ivImg);
            }
        } else {
            // originalDataPath is requested after the show path and takes over the view; the token
            // is used only when originalDataPath is empty.
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
            }
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.ivImg, imageOptions);
                }
            } else if (!StringUtil.isEmpty(data.qiniuHashToken)) {//已保存原图的图片文件只显示缩略图
                ImageLoader.getInstance().displayImage(data.qiniuHashToken, holder.ivImg, imageOptions);
            }
        }
        // Both indicators are set either way, so a recycled holder never keeps the previous row's
        // state.
        if (is_sort) {
            holder.ivImageSort.setVisibility(View.VISIBLE);
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            holder.ivImageSort.setVisibility(View.GONE);
            holder.ivSort.setVisibility(View.GONE);
        }
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.dataType == 2) {
                    // An http originalDataPath counts as remote and is passed under both
                    // videoFilePath and path with islocalvideo false; any other value, including
                    // an empty path, goes to PlayVideoActivity as local.
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        Intent intent = new Intent(context, SimpleVideoPlayer.class);
                        intent.putExtra("videoFilePath", data.getOriginalDataPath());
                        intent.putExtra("path", data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        context.startActivity(intent);
                    }
                } else if (data.dataType == 1) {
                    // Only qiniuHashToken values are collected here, and the gallery opens at the
                    // tapped item's place among them. If the tapped item has none, nothing opens.
                    List<String> paths = new ArrayList<String>();
                    int index = -1;
                    for (MediaData mediaData : medias) {
                        if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                            // index is taken before the add, so it equals the tapped item's slot
                            // in paths; with tokens on items 0 and 2, a tap on item 2 gives index
                            // 1.
                            if (mediaData == data) index = paths.size();
                            paths.add(mediaData.qiniuHashToken);
                        }
                    }
                    if (index >= 0) {
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("select_image", (ArrayList<String>) paths);
                        intent.putExtra("position", index);
                        context.startActivity(intent);
                    }
                }
            }
        });
        holder.ivDel.setVisibility(View.GONE);
        // The play badge is shown on every cell, including image and file items, and the delete
        // icon is hidden behind a listener that does nothing.
        holder.video_play.setVisibility(View.VISIBLE);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;
        ImageView ivDel;
        DarkImageView ivImageSort;
        ImageView ivSort;
        ImageView video_play;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
            ivImageSort = (DarkImageView) itemView.findViewById(R.id.ivImageSort);
            ivSort = (ImageView) itemView.findViewById(R.id.ivSort);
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
