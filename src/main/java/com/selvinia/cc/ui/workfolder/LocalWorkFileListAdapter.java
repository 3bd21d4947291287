/*
 * Shows local work files in a sticky-header grid or list, with one row per MediaData giving a type
 * icon or thumbnail, the title and a formatted size. getView binds each row through a ViewHolder
 * and calls showImageView, which picks the icon from the file extension. For video files,
 * showImageView starts a LoadMicrovideoThumbnailsTask that builds the thumbnail off the UI thread.
 * The task then hands the result back to this adapter through onLoadMicrovideoThumbnailsFinished.
 * The image view's tag holds the file path so that a late thumbnail is applied only if the
 * recycled row still shows that file. Rows open the file on tap, and their delete icon is passed
 * to IFileViewNew.
 */
package com.selvinia.cc.ui.workfolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as both the row adapter and the sticky-header adapter, and receives finished thumbnail
 * loads as its own LoadMicrovideoThumbnailsListener.
 */
public class LocalWorkFileListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener {

    /**
     * Loader options for image files, with album_loading_2 as the placeholder shown while a
     * picture decodes.
     */
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2, 8);
    private ArrayList<MediaData> datas;
    private Context context;

    private ItemLongClickListener longClickListener;
    private int photoNum;
    private ArrayList<MediaData> selectDatas;
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    private IFileViewNew iFileViewNew;

    /**
     * Becomes true after any long-press on a row whose adapter has a long-click listener, or when
     * setSelect is called.
     */
    public boolean isSelect = false;

    public LocalWorkFileListAdapter(Context context, ArrayList<MediaData> datas, int photoNum, ItemLongClickListener longClickListener,IFileViewNew iFileViewNew) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.iFileViewNew=iFileViewNew;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the view to redraw.
     */
    public void setDataList(ArrayList<MediaData> datas) {
        this.datas = datas;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_file_local, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tv_last_open = (TextView) convertView.findViewById(R.id.tv_last_open);
            holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            holder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.video_play = (ImageView) convertView.findViewById(R.id.video_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final MediaData photo = datas.get(position);
            showImageView(photo, holder);
            if (!StringUtil.isEmpty(photo.getTitle())) {
                holder.tvTitle.setText(photo.getTitle());
            } else {
                holder.tvTitle.setText("");
            }
            // The size is turned into a string, checked to be numeric, parsed as a long and
            // formatted by XwgUtils.getExpireStr into the str_space_35 template; otherwise the
            // field is blanked so a recycled row does not keep an old size.
            if (!StringUtil.isEmpty(photo.getSize() + "") && StringUtil.isNumeric(photo.getSize() + "")) {
                String size = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(photo.getSize() + "")));
                holder.tv_file_size.setText(size);
            } else {
                holder.tv_file_size.setText("");
            }
            // The check mark is hidden on every bind, so selection is never drawn in this layout.
            holder.ivCheck.setVisibility(View.GONE);
            // The listeners are re-created on each bind so they capture this position's item; a
            // recycled view would otherwise act on a stale file.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        selectPhoto(photo);
                        isSelect = true;
                    }
                    // Returning true consumes the long-press, so the tap listener below does not
                    // also fire.
                    return true;
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iFileViewNew != null && photo != null) {
                        iFileViewNew.clickLocalDelete(photo);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photo != null) {
                        // The file is opened only if it still exists on disk when tapped, so a
                        // file removed since the list was built is silently ignored.
                        File file = new File(photo.getOriginalDataPath());
                        if (file.exists()) {
                            OpenFiles.openFile(context, file.getPath(), file.getPath());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Membership uses MediaData.equals through List.contains, and it is false before any selection
     * list exists.
     */
    public boolean isPhotoSelected(MediaData photo) {
        if (selectDatas == null) {
            return false;
        } else {
            return selectDatas.contains(photo);
        }
    }

    public void selectPhoto(MediaData photo) {

    }

    /**
     * Creates the selection list lazily, so callers always get a non-null, live list that they may
     * modify.
     */
    public List<MediaData> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        return selectDatas;
    }

    public void addPhoto(MediaData photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        // A photo already in the selection is not added twice, so the size comparison in
        // isSelectAll counts each item once.
        if (!selectDatas.contains(photo)) {
            selectDatas.add(photo);
        }
    }

    public void clearSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        selectDatas.clear();
    }

    public void cancelSelectAllPhotos() {

    }

    public void selectAllPhotos() {

    }

    public boolean isSelectAll() {
        // Compares sizes only, not contents; for example, 3 selected out of 3 data items gives
        // true, while 0 of 0 gives false.
        if (selectDatas == null || selectDatas.size() <= 0 || datas == null || datas.size() <= 0 || selectDatas.size() != datas.size()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        ((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle)).setVisibility(View.GONE);
        (convertView.findViewById(R.id.vBanner)).setVisibility(View.GONE);
        return convertView;
    }

    private void initDateView(int position, ViewHolder holder) {
    }

    class ViewHolder {
        public LinearLayout layout_date;
        public TextView tvTitle, tvMonth, tvDay,tv_last_open,tv_file_size;
        public ImageView iv, ivCheck,delete, video_play;
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * Extracts a video thumbnail on a background thread and returns the holder, bitmap and media
     * together, because onPostExecute needs all three to update the right row.
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            ViewHolder viewHolder = (ViewHolder) params[0];
            MediaData media = (MediaData) params[1];
            if (!StringUtil.isEmpty(media.getOriginalDataPath())) {
                File microVideoFile = new File(media.getOriginalDataPath());
                String microVideoPath = "";
                // When the file is missing, an empty path is passed on to showVideoThumbnail
                // rather than the stored path.
                if (microVideoFile != null && microVideoFile.exists()) {
                    microVideoPath = media.getOriginalDataPath();
                }
                Object[] objects = null;
                try {
                    objects = XwgUtils.showVideoThumbnail(false, microVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The thumbnail call is expected to return a bitmap and a duration; anything else,
                // or an IOException, yields a null result.
                if (objects != null && objects.length == 2) {
                    Bitmap bitmap = (Bitmap) objects[0];
                    Object object = objects[1];
                    int duration = -1;
                    if (object != null) {
                        duration = (Integer) object;
                    }
                    // A null bitmap flags the media as an invalid video on the MediaData object
                    // itself.
                    if (bitmap == null) {
                        media.setInvalidMicrovideo(true);
                    } else {
                        media.setInvalidMicrovideo(false);
                    }
                    ArrayList<Object> list = new ArrayList<Object>();
                    list.add(viewHolder);
                    list.add(bitmap);
                    list.add(media);
                    return list;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            // Runs on the UI thread, and a null result is passed through for the listener to
            // ignore.
            listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }

    }

    /**
     * Takes the extension from getExt, or if that is empty, from the text after the last dot of
     * the title (so "report.final.pdf" gives "pdf"). It then tests the extension against each
     * resource array in turn, and the first match chooses the icon.
     */
    private void showImageView(final MediaData photoDo, ViewHolder holder) {
        try {
            String mTag = photoDo.getExt();
            if (StringUtil.isEmpty(mTag) && photoDo.getTitle().contains(".")) {
                mTag = photoDo.getTitle().substring(photoDo.getTitle().lastIndexOf(".") + 1);
            }
            holder.video_play.setVisibility(View.GONE);
            // Tagging the image view with the path lets onLoadMicrovideoThumbnailsFinished tell
            // whether the recycled view still belongs to this file.
            holder.iv.setTag(photoDo.getOriginalDataPath());
            if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingImage))) {
                //图片类型文件(image)
                ImageLoader.getInstance().displayImage("file://" + photoDo.getOriginalDataPath(), holder.iv, options);
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                //视频类型文件(video)
                holder.video_play.setVisibility(View.VISIBLE);
                // Videos show the play badge right away, and their picture arrives later through
                // the async task, with this adapter as its listener.
                new LoadMicrovideoThumbnailsTask(LocalWorkFileListAdapter.this).execute(holder, photoDo);
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingPackage))) {
                //安装包类型文件(package)
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingZip))) {
                //压缩文件(zip)
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingAudio))) {
                //音频类型(audio)
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingVideo))) {
                //视频类型
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingText))){
                //以上为文本
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingWord))) {
                //word
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingExcel))) {
                //excel
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingPdf))) {
                //pdf
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(mTag, context.getResources().getStringArray(R.array.fileEndingPPT))) {
                //ppt
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                // Any extension matching no array, including an empty one, falls back to the
                // generic file icon.
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> list) {
        if (list != null && list.size() > 0) {
            ViewHolder viewholder = (ViewHolder) list.get(0);
            Bitmap thumb = (Bitmap) list.get(1);
            MediaData media = (MediaData) list.get(2);
            if (viewholder.iv != null) {
                String localAbsolutePath = XwgUtils.getPathVideo(context);
                long microVideoId = System.currentTimeMillis();
                String microVideoPath = media.getOriginalDataPath();
                if (thumb != null && !StringUtil.isEmpty(media.getOriginalDataPath()) && new File(media.getOriginalDataPath()).exists()) {
                    microVideoPath = media.getOriginalDataPath();
                }
                DebugUtils.error("microVideoPath：" + microVideoPath + ";tag:" + viewholder.iv.getTag().toString());
                // The bitmap is set only when the holder's tag still equals this file's path; for
                // example, a row scrolled from a.mp4 to b.mp4 before a.mp4 finished keeps b.mp4's
                // picture.
                if (!StringUtil.isEmpty(microVideoPath) && microVideoPath.equals(viewholder.iv.getTag().toString())) {
                    viewholder.iv.setImageBitmap(thumb);
                }
            } else {
                viewholder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
            }
        }
    }

    int gv_maxWidth = 0;
    int gv_width;

    int thumbnailSize = 200;
    
}
