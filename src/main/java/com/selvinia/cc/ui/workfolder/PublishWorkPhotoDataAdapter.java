/*
 * Binds MediaData items into publish-screen grid cells and picks each cell's image by dataType: 2
 * gets a video thumbnail, 3 gets a file-type icon from an extension, and any other value is loaded
 * as an image. Each bind also shows or hides two sort indicators from is_sort. It attaches a tap
 * handler that opens a video player, a gallery of images or a single local image viewer. setDatas
 * and setIs_sort supply the state each bind reads, and the stored context both inflates rows and
 * launches every activity.
 */
package com.selvinia.cc.ui.workfolder;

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
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PublishWorkPhotoDataAdapter extends RecyclerView.Adapter<PublishWorkPhotoDataAdapter.ViewHolder> {
    private Context context;

    private List<MediaData> medias = new ArrayList<>();
    private boolean is_sort;

    int itemSize = 200;

    int gridWidth;

    int gridMaxWidth = 0;

    /**
     * Built once from R.drawable.album_loading_2 and shared by every displayImage call in this
     * adapter.
     */
    public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);

    public PublishWorkPhotoDataAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<MediaData> medias) {
        // Keeps the caller's list itself, so later changes to it appear on the next bind; passing
        // null makes getItemCount return 0.
        this.medias = medias;
    }

    public void setIs_sort(boolean is_sort) {
        // Read only in onBindViewHolder, so a change appears on rows bound after it is set.
        this.is_sort = is_sort;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_publish_photos, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MediaData data = medias.get(position);
        // Videos set a thumbnail from publishShowPath first; a non-empty originalDataPath then
        // replaces it, loaded from the network for http paths or read as a local thumbnail
        // otherwise. A failed local read leaves the bind as a RuntimeException.
        if (data.dataType == 2) {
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
        } else if (data.dataType == 3) {
            // The icon's extension comes from getExt, or else from the text after the last dot of
            // originalDataPath (report.v2.pdf gives pdf); with neither, the image is not set here.
            if (!StringUtil.isEmpty(data.getExt())) {
                XwgUtils.showFileImageView(context, data.getExt(), holder.ivImg);
            } else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                XwgUtils.showFileImageView(context, ext, holder.ivImg);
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
            } else if (!StringUtil.isEmpty(data.qiniuHashToken)) {//已保存原图的图片文件只显示缩略图
                ImageLoader.getInstance().displayImage(data.qiniuHashToken, holder.ivImg, imageOptions);
            }
        }
        // Both branches set visibility because holders are reused, and a row bound in sort mode
        // would otherwise keep its indicators.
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
                // Every video tap opens PlayVideoActivity as a local video, whatever form
                // originalDataPath has; dataType 3 and values other than 1 and 2 do nothing on
                // tap.
                if (data.dataType == 2) {
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    intent.putExtra("videoFilePath", data.getOriginalDataPath());
                    intent.putExtra("islocalvideo", true);
                    context.startActivity(intent);
                } else if (data.dataType == 1) {
                    // flag follows originalDataPath when it is set, true only for an http path,
                    // and otherwise is whether qiniuHashToken is set; /sdcard/a.jpg gives false,
                    // and an empty path with a token gives true.
                    boolean flag = (!StringUtil.isEmpty(data.getOriginalDataPath()) ? (data.getOriginalDataPath().startsWith("http")) : !StringUtil.isEmpty(data.qiniuHashToken));
                    if (flag) { // 来源网络URL
                        List<String> paths = new ArrayList<String>();
                        // The gallery lists every image item, preferring qiniuHashToken over getMedia
                        // and skipping items with neither. It opens at the tapped item.
                        int startIndex = 0;
                        for (MediaData md : medias) {
                            // Null entries, videos and files stay out of the gallery; the next
                            // check compares by reference, so only the tapped object sets
                            // startIndex.
                            if (null == md || md.dataType == 2 || md.dataType == 3) {
                                continue;
                            }
                            if (md == data) {
                                startIndex = paths.size();
                            }
                            if (null != md && !StringUtil.isEmpty(md.qiniuHashToken)) {
                                paths.add(md.qiniuHashToken);
                            } else if (null != md && !StringUtil.isEmpty(md.getMedia())) {
                                paths.add(md.getMedia());
                            }
                        }
                        if (paths.size() > 0) {
                            Intent intent = new Intent(context, ShowImageViewActivity.class);
                            intent.putExtra("select_image", (ArrayList<String>) paths);
                            intent.putExtra("position", startIndex);
                            context.startActivity(intent);
                        }
                    } else {//来源本地文件
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(data.getOriginalDataPath());
                        Intent intent = new Intent().setClass(context, ImageDisplayActivity.class);
                        intent.putExtra("select_image", paths).putExtra("position", 0);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // The delete icon is hidden in every row, and its listener does nothing.
        holder.ivDel.setVisibility(View.GONE);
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

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            ivImageSort = (DarkImageView) itemView.findViewById(R.id.ivImageSort);
            ivSort = (ImageView) itemView.findViewById(R.id.ivSort);
        }
    }

    @Override
    public int getItemCount() {
        if (null != medias && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }
}
