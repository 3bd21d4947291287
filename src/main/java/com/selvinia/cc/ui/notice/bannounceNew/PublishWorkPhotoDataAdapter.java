/*
 * Binds a list of MediaData items to thumbnail cells in a RecyclerView and turns taps on those
 * cells into screen launches. Binding picks a thumbnail source by dataType: 2 is shown as video, 3
 * as a file icon chosen by extension, and anything else as an image. When several sources exist,
 * later ones overwrite earlier ones on the same view. Taps on dataType 2 start a video player,
 * taps on dataType 1 open an image viewer built from the whole list, and other types get no tap
 * action. setDatas and setIs_sort only store their value and notify nothing, so their effect
 * appears on the next bind.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishWorkPhotoDataAdapter extends RecyclerView.Adapter<PublishWorkPhotoDataAdapter.ViewHolder> {
    private Context context;

    /**
     * Starts empty, so getItemCount returns 0 before setDatas is called. setDatas stores the
     * caller's list reference itself, so later changes to that list show up on the next bind.
     */
    private List<MediaData> medias = new ArrayList<MediaData>();
    private boolean is_sort;
    int thumbSize = 200;
    int gv_width;
    int gv_maxWidth = 0;
    /**
     * Options used for every ImageLoader call in this adapter, built once in the constructor with
     * album_loading_2 as the drawable argument.
     */
    public DisplayImageOptions imageOptions = null;


    public PublishWorkPhotoDataAdapter(Context context) {
        this.imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
        this.context = context;
    }

    public void setDatas(List<MediaData> medias) {
        this.medias = medias;
    }

    public void setIs_sort(boolean is_sort) {
        this.is_sort = is_sort;
    }

    @NonNull
    @Override
    public PublishWorkPhotoDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_publish_photos, null));
    }
    @Override
    public void onBindViewHolder(@NonNull PublishWorkPhotoDataAdapter.ViewHolder holder, final int position) {
        final MediaData data = medias.get(position);

        // Both paths are tried in turn on the same view. A publishShowPath frame is shown first
        // and is replaced when originalDataPath is set. Remote paths go through ImageLoader; local
        // ones are decoded here on the main thread. A failed local decode is only logged, so the
        // view keeps whatever it showed before.
        if (data.dataType == 2) {//视频预览
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                try {
                    holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    try {
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getOriginalDataPath()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (data.dataType == 3) {//文件类型的展示
            // A stored extension wins. Otherwise the text after the last dot of originalDataPath
            // is used, e.g. /sdcard/docs/report.pdf gives pdf. With no extension and no dot, the
            // view is left as it was.
            if (!StringUtil.isEmpty(data.getExt())) {
                XwgUtils.showFileImageView(context, data.getExt(), holder.ivImg);
            } else if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().contains(".")) {
                    String mFileExt = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);// 文件拓展名
                    XwgUtils.showFileImageView(context, mFileExt, holder.ivImg);
                }
            }

        } else {
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
            }
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.ivImg, imageOptions);
                }

            } else {//没有拿到本地路径 直接拿返回的url展示
                if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                    ImageLoader.getInstance().displayImage(data.qiniuHashToken, holder.ivImg, imageOptions);
                }
            }

        }
        // Set on both branches because holders are recycled and would otherwise keep a previous
        // item's visibility.
        if (is_sort) {
            holder.ivImageSort.setVisibility(View.VISIBLE);
            holder.ivSort.setVisibility(View.VISIBLE);
        } else {
            holder.ivImageSort.setVisibility(View.GONE);
            holder.ivSort.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this bind's data, so a recycled cell
        // opens the item it now shows.
        holder.ivImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.dataType == 2) {
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        Intent intent = new Intent(context, SimpleVideoPlayer.class);
                        intent.putExtra("path", data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        // Local playback falls back to publishShowPath when originalDataPath is
                        // empty.
                        intent.putExtra("videoFilePath", StringUtil.isEmpty(data.getOriginalDataPath()) ? data.getPublishShowPath() : data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        context.startActivity(intent);
                    }

                } else if (data.dataType == 1) {
                    ArrayList<String> mediaImage = new ArrayList<String>();

                    // The remote viewer is used when the tapped item has a qiniuHashToken or an
                    // http path. Its list takes each item's token before its originalDataPath.
                    if (!StringUtil.isEmpty(data.qiniuHashToken) || (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http"))) {
                        int index = 0;
                        for (MediaData mediaData : medias) {
                            if (mediaData == null) continue;
                            // index is read before the add, so it is the tapped item's place among
                            // the items that contributed a path, not its adapter position.
                            // Example: A has a token, B has neither value, C has a token; tapping
                            // C gives the list [A's token, C's token] and index 1.
                            if (mediaData == data) index = mediaImage.size();
                            if (!StringUtil.isEmpty(mediaData.qiniuHashToken)) {//优先 取出返回的
                                mediaImage.add(mediaData.qiniuHashToken);
                            } else if (!StringUtil.isEmpty(mediaData.getOriginalDataPath())) {//其次自己的本地地址
                                mediaImage.add(mediaData.getOriginalDataPath());
                            }
                        }
                        if (mediaImage.size() > 0) {
                            Intent intent = new Intent(context, ShowImageViewActivity.class);
                            intent.putExtra("select_image", mediaImage);
                            intent.putExtra("position", index);
                            context.startActivity(intent);
                        }
                    } else {
                        int index = 0;
                        // The local viewer gets only originalDataPath values. Items without one
                        // are left out, which shifts later indexes down.
                        for (MediaData mediaData : medias) {
                            if (mediaData == null) continue;
                            if (mediaData == data) index = mediaImage.size();
                            if (!StringUtil.isEmpty(mediaData.getOriginalDataPath())) {//其次自己的本地地址
                                mediaImage.add(mediaData.getOriginalDataPath());
                            }
                        }

                        if (mediaImage.size() > 0) {
                            Intent intent = new Intent().setClass(context, ImageDisplayActivity.class);
                            intent.putExtra("select_image", mediaImage).putExtra("position", index);
                            context.startActivity(intent);
                        }


                    }

                }
            }
        });
        //删除按钮直接置不可见
        holder.ivDel.setVisibility(View.GONE);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public int getItemCount() {

        // A null list from setDatas counts as empty.
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }

    /**
     * Views are looked up once per inflated cell and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel;
        DarkImageView ivImg;
        DarkImageView ivImageSort;
        ImageView ivSort;


        public ViewHolder(final View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            ivImageSort = (DarkImageView) itemView.findViewById(R.id.ivImageSort);
            ivSort = (ImageView) itemView.findViewById(R.id.ivSort);

        }

    }

}
