/*
 * Binds a list of MediaData into RecyclerView rows that show a title, a formatted size and an icon
 * picked from the file extension, and opens the local file when a row is tapped. The same class
 * also serves as a sticky-grid header adapter whose header hides its title and banner. For a local
 * video, showImageView starts a LoadMicrovideoThumbnailsTask that builds a thumbnail off the UI
 * thread and hands it back through onLoadMicrovideoThumbnailsFinished. That callback sets the
 * bitmap only if the image view's tag still holds the video path, because the holder may have been
 * rebound meanwhile. Selected items are kept in selectDatas, which is created on first use.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersSimpleAdapter;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockinDetailStudentFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyGridHeadersSimpleAdapter,
        LoadMicrovideoThumbnailsListener {

    /**
     * Built once per adapter from the loading drawable and the value 8, then passed to every
     * ImageLoader.displayImage call in showImageView.
     */
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2, 8);
    private Context context;
    private ArrayList<MediaData> datas;
    private ArrayList<MediaData> selectDatas;
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    /**
     * Set to true by setSelect or by a long press on a row, but the long press sets it only when a
     * long-click listener was supplied.
     */
    public boolean isSelect = false;
    private int photoNum;
    private ItemLongClickListener longClickListener;
    private IFileViewNew iFileViewNew;

    public LockinDetailStudentFileAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up here after a
     * notify call. The one-argument constructor leaves datas null, so getCount and getItem need
     * setDatas or setDataList first.
     */
    public LockinDetailStudentFileAdapter(Context context, ArrayList<MediaData> datas, int photoNum, ItemLongClickListener longClickListener,IFileViewNew iFileViewNew) {
        super();
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.iFileViewNew = iFileViewNew;
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the caller must trigger a refresh after
     * swapping the list.
     */
    public void setDatas(ArrayList<MediaData> datas) {
        this.datas = datas;
    }

    public void setDataList(ArrayList<MediaData> datas) {
        this.datas = datas;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public int getCount() {
        // Unlike getItemCount, this has no null check on datas.
        return datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int positon) {
        return positon;
    }

    /**
     * Returning the position gives each position its own view type, so RecyclerView never reuses a
     * holder from one position at another position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 0;
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are drawn through onBindViewHolder; the list-adapter side has no row view of its own.
        return convertView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes of the item's root view are dropped and
        // RecyclerView supplies default layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_list_file_local, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        // Any exception while binding is printed and swallowed, which leaves that row partly bound
        // instead of crashing the list.
        try {
            ViewHolder holder = (ViewHolder) mHolder;
            final MediaData photo = datas.get(position);
            showImageView(photo, holder);
            if (!StringUtil.isEmpty(photo.getTitle())) {
                holder.tvTitle.setText(photo.getTitle());
            } else {
                holder.tvTitle.setText("");
            }

            // The size is turned into a string and checked to be numeric before parsing. For
            // example, a size of 2048 becomes "2048", is parsed to 2048L, passed to
            // XwgUtils.getExpireStr, and the result is inserted into the str_space_35 format.
            if (!StringUtil.isEmpty(photo.getSize() + "") && StringUtil.isNumeric(photo.getSize() + "")) {
                String sizeStr = XwgUtils.getExpireStr(Long.parseLong(photo.getSize() + ""));
                sizeStr = String.format(context.getString(R.string.str_space_35), sizeStr);
                holder.tv_file_size.setText(sizeStr);
            } else {
                holder.tv_file_size.setText("");
            }

            // Both icons are hidden on every bind, so a recycled row never keeps them visible from
            // an earlier item.
            holder.ivCheck.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);

            // Returning true consumes the long press, so the tap listener below does not also fire
            // after it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        selectPhoto(photo);
                        isSelect = true;
                    }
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

            // The file opens only when the original path exists on disk. An http path gives no
            // existing File, so the tap does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photo != null) {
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
    }

    private void initDateView(int position, ViewHolder holder) {
    }

    @Override
    public long getHeaderId(int position) {
        // Every position returns the same id, so all items fall under one header group.
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A passed-in view is reused. The title and banner are hidden on every call, including on
        // a fresh inflate.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        TextView tvPhotoListTitmeTitle = (TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle);
        tvPhotoListTitmeTitle.setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);
        return convertView;
    }

    public boolean isPhotoSelected(MediaData photo) {
        if (selectDatas == null) {
            return false;
        }
        // Membership uses List.contains, so it depends on how MediaData defines equals.
        return selectDatas.contains(photo);
    }

    public void selectAllPhotos() {

    }

    public void cancelSelectAllPhotos() {

    }

    /**
     * The list is created on first call and the live list is returned, so callers who change it
     * change the adapter's selection.
     */
    public List<MediaData> getSelectPhotos() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        return selectDatas;
    }

    public void selectPhoto(MediaData photo) {

    }

    public void addPhoto(MediaData photo) {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        // The contains check keeps an item from being added twice.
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

    @Override
    public int getItemCount() {
        // Returns 0 both for a null list and for an empty one.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    public boolean isSelectAll() {
        // Compares only sizes, and only when both lists are non-empty. For example, 3 selected out
        // of 3 items gives true, and 0 out of 0 gives false.
        if (selectDatas != null && selectDatas.size() > 0 && datas != null && datas.size() > 0 && selectDatas.size() == datas.size()) {
            return true;
        }
        return false;
    }

    int defaultWidth = 200;
    int gv_width;
    int gv_maxWidth = 0;

    /**
     * 显示image
     *
     * @param photo
     * @param holder
     */
    private void showImageView(MediaData photo, ViewHolder holder) {
        try {
            String suffix = photo.getExt();
            // With no extension, the text after the last dot of the title is used, so "a.b.mp4"
            // gives "mp4". A null title leaves the suffix empty, so the generic icon is shown.
            if (StringUtil.isEmpty(suffix) && photo.getTitle() != null && photo.getTitle().contains(".")) {
                suffix = photo.getTitle().substring(photo.getTitle().lastIndexOf(".") + 1);
            } else if (suffix == null) {
                suffix = "";
            }
            // The play overlay is hidden first so that a recycled row does not keep it from an
            // earlier video. The path is stored as the tag so the thumbnail callback can tell
            // whether this holder still shows the same item.
            holder.video_play.setVisibility(View.GONE);
            holder.iv.setTag(photo.getOriginalDataPath());
            // The checks run in order and the first match wins: image, then video, then package or
            // zip, audio, text, Word, Excel, PDF and PPT, with the generic icon last.
            if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingImage))) {
                if (StringUtil.isEmpty(photo.getOriginalDataPath()) || photo.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(photo.getOriginalDataPath(), holder.iv, options);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + photo.getOriginalDataPath(), holder.iv, options);
                }
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingVideo))) {
                holder.video_play.setVisibility(View.VISIBLE);
                // A local video first shows the generic video icon, and the task later replaces it
                // with a thumbnail. Remote videos keep the icon.
                if (!StringUtil.isEmpty(photo.getOriginalDataPath())
                        && !photo.getOriginalDataPath().startsWith("http")) {
                    holder.iv.setImageResource(R.drawable.file_video);
                    new LoadMicrovideoThumbnailsTask(this).execute(holder, photo);
                } else {
                    holder.iv.setImageResource(R.drawable.file_video);
                }

            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingPackage)) || OpenFiles.checkEndsWithInStringArray(suffix,
                    context.getResources()
                            .getStringArray(R.array.fileEndingZip))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingAudio))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingVideo))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingWebText)) || OpenFiles.checkEndsWithInStringArray(suffix,
                    context.getResources()
                            .getStringArray(R.array.fileEndingText))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingWord))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_word_2));
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingExcel))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingPdf))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));
            } else if (OpenFiles.checkEndsWithInStringArray(suffix, context.getResources()
                    .getStringArray(R.array.fileEndingPPT))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载视频缩略图
     *
     * @param objects
     */
    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> objects) {
        // The list holds the holder, the bitmap and the MediaData in that order, as built in
        // doInBackground. A null result, from an empty path or a failed extraction, leaves the row
        // unchanged.
        if (objects != null && objects.size() > 0) {
            ViewHolder holder = (ViewHolder) objects.get(0);
            Bitmap bitmap = (Bitmap) objects.get(1);
            MediaData microvideo = (MediaData) objects.get(2);
            if (holder.iv != null) {
                String actPath = "";
                String actPath_temp = XwgUtils.getPathVideo(context);// 临时文件夹的路径
                String currentTime = System.currentTimeMillis() + "";
                String nameVideo = microvideo.getOriginalDataPath();
                if (bitmap != null && !StringUtil.isEmpty(microvideo.getOriginalDataPath()) && new File(microvideo.getOriginalDataPath()).exists()) {
                    actPath = microvideo.getOriginalDataPath();
                } else {
                    actPath = nameVideo;
                }
                // The bitmap is applied only when the tag still equals the path, so a holder
                // rebound to another item during the task keeps that item's image.
                if (!StringUtil.isEmpty(actPath) && actPath.equals(holder.iv.getTag().toString())) {
                    holder.iv.setImageBitmap(bitmap);
                }
            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));
            }
        }
    }

    /**
     * 取多媒体文件缩略图的工具
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        /**
         * In showImageView this is the adapter itself.
         */
        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            // Runs on a worker thread and expects the holder first and the MediaData second,
            // matching the execute call in showImageView.
            ViewHolder holder = (ViewHolder) params[0];
            MediaData microvideo = (MediaData) params[1];
            if (StringUtil.isEmpty(microvideo.getOriginalDataPath())) {
                return null;
            }
            String uri = "";
            // If the file is missing, uri stays an empty string and is still passed to
            // showVideoThumbnail.
            if (new File(microvideo.getOriginalDataPath()).exists()) {
                uri = microvideo.getOriginalDataPath();
            }
            Object[] objects = null;
            try {
                objects = XwgUtils.showVideoThumbnail(false, uri);
            } catch (IOException e) {
                // The IOException is logged and the task yields null, so the row keeps its
                // generic video icon.
                e.printStackTrace();
            }
            // Only a two-element result, holding the bitmap and a size, produces output. Any other
            // shape returns null.
            if (objects != null && objects.length == 2) {
                Bitmap bitmap = (Bitmap) objects[0];
                Object objSize = objects[1];
                int videoSize = 0;
                if (objSize != null) {
                    videoSize = (int) objSize;
                }
                // The flag is set on the same MediaData object held in datas, so the result stays
                // on the item after this task ends.
                if (bitmap != null) {
                    microvideo.setInvalidMicrovideo(false);
                } else {
                    microvideo.setInvalidMicrovideo(true);
                }
                ArrayList<Object> arrList = new ArrayList<Object>();
                arrList.add(holder);
                arrList.add(bitmap);
                arrList.add(microvideo);
                return arrList;
            }
            return null;
        }

        /**
         * Runs on the main thread, so the listener can touch the row's views directly.
         */
        protected void onPostExecute(ArrayList<Object> result) {
            listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }

    }

    /**
     * Looks up all child views once per inflated row so that binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tvTitle;
        public TextView tv_last_open;
        public TextView tv_file_size;
        public TextView tvDay;
        public TextView tvMonth;
        public LinearLayout layout_date;
        public ImageView ivCheck;
        public ImageView delete;
        public ImageView video_play;

        public ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tv_last_open = view.findViewById(R.id.tv_last_open);
            tv_file_size = view.findViewById(R.id.tv_file_size);
            tvDay = view.findViewById(R.id.tvDay);
            tvMonth = view.findViewById(R.id.tvMonth);
            layout_date = view.findViewById(R.id.layout_date);
            ivCheck = view.findViewById(R.id.ivCheck);
            delete = view.findViewById(R.id.delete);
            video_play = view.findViewById(R.id.video_play);
        }
    }

}
