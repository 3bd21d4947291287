/*
 * Binds MediaData items to square thumbnail cells in a RecyclerView, sized from the screen width
 * in the constructor, with the play overlay shown on every cell. Binding picks a source by
 * dataType. For items that are neither video nor file and have an http originalDataPath, it starts
 * a LoadMicrovideoThumbnailsTask that builds the thumbnail off the main thread. The task hands the
 * holder, bitmap and path to onLoadMicrovideoThumbnailsFinished, which applies the bitmap only if
 * the cell's tag still holds that path. Taps start a video player for dataType 2, or open the
 * image viewer for dataType 1 items that have a qiniuHashToken.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener so each background thumbnail task can hand its result back to this
 * adapter.
 */
public class PublishWorkVideDataAdapter extends RecyclerView.Adapter<PublishWorkVideDataAdapter.ViewHolder> implements LoadMicrovideoThumbnailsListener {
    private Context context;

    private List<MediaData> medias = new ArrayList<MediaData>();
    private boolean is_sort;
    /**
     * Replaced in the constructor by imageSize, so the 200 default never reaches a bind.
     */
    int thumbSize = 200;
    int gv_width;
    int gv_maxWidth = 0;
    public DisplayImageOptions imageOptions = null;

    public PublishWorkVideDataAdapter(Context context) {
        this.imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);
        this.context = context;
        // imageSize casts context to Activity, so the adapter must be built with an Activity
        // context or the constructor throws ClassCastException.
        imageSize(context);
    }

    private void imageSize(Context context) {

        // The width goes from pixels to dip, loses 20, and returns to pixels. thumbSize is then
        // (gv_maxWidth - 6) / 3 with integer division. Example at density 3, if px2dip and dip2px
        // scale exactly: 1080 px gives 360 dip, then 340 dip, then 1020 px, and thumbSize is (1020
        // - 6) / 3 = 338.
        gv_maxWidth = Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 20;
        gv_maxWidth = Utils.dip2px(context, gv_maxWidth);
        thumbSize = (gv_maxWidth - 3 * 2) / 3;
    }

    public void setIs_sort(boolean is_sort) {
        this.is_sort = is_sort;
    }

    public void setDatas(List<MediaData> medias) {
        this.medias = medias;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_publish_work_video, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MediaData data = medias.get(position);
        // Every bind forces the image into a thumbSize square, so all cells get the same size
        // whatever their type.
        android.view.ViewGroup.LayoutParams lp = holder.ivImg.getLayoutParams();
        lp.width = thumbSize;
        lp.height = thumbSize;
        holder.ivImg.setLayoutParams(lp);
        // The cell is tagged with the item's path, so a late thumbnail only lands on the cell that
        // still shows its item.
        holder.ivImg.setTag(data.getOriginalDataPath());
        // Sources overwrite in order: first a publishShowPath frame, then the thumb URL, or
        // originalDataPath when there is no thumb. A remote originalDataPath is loaded by
        // ImageLoader; a local one is decoded here on the main thread. A failed decode is rethrown
        // as RuntimeException out of the bind.
        if (data.dataType == 2) {//视频预览
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                try {
                    holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (!StringUtil.isEmpty(data.getThumb())) {
                ImageLoader.getInstance().displayImage(data.getThumb(), holder.ivImg, imageOptions);
            } else {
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

        } else if (data.dataType == 3) {//文件类型的展示
            // A stored extension wins. Otherwise the text after the last dot of originalDataPath
            // is used, e.g. clips/notes.docx gives docx.
            if (!StringUtil.isEmpty(data.getExt())) {
                XwgUtils.showFileImageView(context, data.getExt(), holder.ivImg);
            } else if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().contains(".")) {
                    String mFileExt = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".")+1);// 文件拓展名
                    XwgUtils.showFileImageView(context, mFileExt, holder.ivImg);
                }
            }

        } else {
            if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
            }
            if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                if (data.getOriginalDataPath().startsWith("http")) {//如果是网络路径 缩略内容也是用网络路径
                    // The thumbnail is fetched off the main thread. The holder and the path travel
                    // with the request so the result can be applied to this cell.
                    new LoadMicrovideoThumbnailsTask(this).execute(holder, data.getOriginalDataPath());
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.ivImg, imageOptions);
                }
            } else {//没有拿到本地路径 直接拿返回的url展示
                if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                    ImageLoader.getInstance().displayImage(data.qiniuHashToken, holder.ivImg, imageOptions);
                }
            }

        }
        // Reset on every bind because holders are recycled.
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
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        Intent intent = new Intent(context, SimpleVideoPlayer.class);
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
                    ArrayList<String> mediaImage = new ArrayList<String>();

                    // Only items with a qiniuHashToken are passed to the viewer, which opens at the
                    // tapped item's place among them. If the tapped item has none, tapping opens
                    // nothing.
                    int index = -1;
                    for (MediaData mediaData : medias) {
                        if(mediaData ==null)continue;
                        if (!StringUtil.isEmpty(mediaData.qiniuHashToken)) {//优先 取出返回的
                            if (mediaData == data) index = mediaImage.size();
                            mediaImage.add(mediaData.qiniuHashToken);
                        }

                    }
                    if (index >= 0) {
                        Intent intent = new Intent(context, ShowImageViewActivity.class);
                        intent.putExtra("select_image", mediaImage);
                        intent.putExtra("position", index);
                        context.startActivity(intent);
                    }
                }
            }
        });
        //删除按钮直接置不可见
        holder.ivDel.setVisibility(View.GONE);
        // Shown for every item, whatever its dataType.
        holder.video_play.setVisibility(View.VISIBLE);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        if (medias != null && medias.size() > 0) {
            return medias.size();
        }
        return 0;
    }

    /**
     * Adds the video_play overlay to the views that are looked up once per inflated cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel;
        DarkImageView ivImg;
        DarkImageView ivImageSort;
        ImageView ivSort;
        ImageView video_play;


        public ViewHolder(final View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
            ivImageSort = (DarkImageView) itemView.findViewById(R.id.ivImageSort);
            ivSort = (ImageView) itemView.findViewById(R.id.ivSort);

        }

    }


    /**
     * Called from the task's onPostExecute, which AsyncTask runs on the main thread, so the views
     * can be changed here.
     */
    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> result) {
        if (result != null && result.size() > 0) {
            // The result is [holder, bitmap, path]. A null or empty result, or a cell rebound to
            // another item since, leaves the cell unchanged.
            ViewHolder holder = (ViewHolder) result.get(0);

            Bitmap bitmap = (Bitmap) result.get(1);

            // Example: a cell bound to video A starts a task and is then rebound to B, so its tag
            // becomes B's path; A's result fails this check and is dropped. A matching result with
            // a null bitmap shows pictures_no instead.
            if (holder.ivImg != null && result.get(2).equals(holder.ivImg.getTag())) {
                if (bitmap != null) {
                    holder.ivImg.setImageBitmap(bitmap);
                } else {
                    holder.ivImg.setImageResource(R.drawable.pictures_no);
                }
            }

        }
    }

    /**
     * Expects execute(holder, path) in that order. doInBackground casts params[0] to ViewHolder
     * and params[1] to String, and returns [holder, bitmap, path] or null.
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {
        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {

            ViewHolder holder = (ViewHolder) params[0];
            String videoServer = (String) params[1];

            Object[] ret = null;
            try {
                // The returned array is used only when it has exactly two elements, with the
                // Bitmap first. An IOException is only logged and leaves ret null, so the task
                // returns null and the callback ignores it.
                ret = MessageUtil.showVideoThumbnail(false, videoServer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ret != null && ret.length == 2) {
                Bitmap bitmap = (Bitmap) ret[0];//缩略图
                Integer repModel = (Integer) ret[1];
                if (repModel != null) {
                    int position = repModel.intValue();
                }

                // The bitmap may be null here; the callback then shows the pictures_no drawable.
                ArrayList<Object> result = new ArrayList<Object>();
                result.add(holder);//对象
                result.add(bitmap);//bitmap
                result.add(videoServer);
                return result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            // Passes even a null result on, and the callback's own null check decides what
            // happens.
            this.listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }
    }
}
