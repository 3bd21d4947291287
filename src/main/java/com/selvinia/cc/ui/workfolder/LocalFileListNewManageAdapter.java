/*
 * Binds a list of local MediaData files to rows that show a title, a formatted size, a type icon
 * or thumbnail and a check mark, and lets the user select, delete, move to the top or drag-reorder
 * them. Selection lives in selectDatas, matched by file path or media value rather than object
 * identity, and mapCheckStatus mirrors it by file_id; getView rewrites that map for every row it
 * binds. Video thumbnails come from an inner AsyncTask that hands its result back to this
 * adapter's onLoadMicrovideoThumbnailsFinished. That callback applies the bitmap only if the image
 * view's tag still holds the same file's path.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.widget.DragListNewView;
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

public class LocalFileListNewManageAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter, LoadMicrovideoThumbnailsListener {
    private ArrayList<MediaData> datas;
    private Context context;
    private int photoNum;
    private ItemLongClickListener longClickListener;
    private IFileViewNew iFileViewNew;
    /**
     * Shared ImageLoader options used for every picture thumbnail shown by showImageView.
     */
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2, 8);
    /**
     * Keyed by file_id, true when checked; getView rewrites the entry of each bound row from
     * selectDatas, so the map follows the list rather than driving it.
     */
    public Map<String, Boolean> mapCheckStatus = new HashMap<String, Boolean>();
    public ScrollView scrollView;
    /**
     * Optional drag host; when null, long-pressing the sort handle starts no drag and the reorder
     * methods skip scrolling.
     */
    public DragListNewView dragLIstView;
    /**
     * Gates the check-mark click in getView: taps toggle selection only while this is true.
     */
    public boolean isSelect = false;
    int gv_width;

    public LocalFileListNewManageAdapter(Context context, ArrayList<MediaData> datas, int photoNum,  ItemLongClickListener longClickListener,IFileViewNew iFileViewNew) {
        this.datas = datas;
        this.context = context;
        this.photoNum = photoNum;
        this.longClickListener = longClickListener;
        this.iFileViewNew=iFileViewNew;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the view.
     */
    public void setDataList(ArrayList<MediaData> datas) {
        this.datas = datas;
    }
    public void setDragLIstView( DragListNewView dragLIstView){
        this.dragLIstView=dragLIstView;
    }
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
    public void setSelect(boolean isSelect){
        this.isSelect=isSelect;
    }
    @Override
    public int getCount() {
        // Requires datas to be non-null; the constructor and setDataList store whatever list they
        // receive.
        return datas.size();
    }

    @Override
    public MediaData getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }
    int n3 = 200;
    int gv_maxWidth = 0;
    private  int hidePosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;


        // A new row view is inflated and its child views looked up once; the holder is kept in the
        // view's tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_file_local_manage, null);

            viewHolder = new ViewHolder();
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.tvTitle=(TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tv_last_open=(TextView) convertView.findViewById(R.id.tv_last_open);
            viewHolder.tv_file_size=(TextView) convertView.findViewById(R.id.tv_file_size);
            viewHolder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            viewHolder.tvMonth = (TextView) convertView.findViewById(R.id.tvMonth);
            viewHolder.layout_date = (LinearLayout) convertView.findViewById(R.id.layout_date);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
            viewHolder.delete=(ImageView) convertView.findViewById(R.id.delete);
            viewHolder.video_play=(ImageView)convertView.findViewById(R.id.video_play);
            viewHolder.top = (ImageView) convertView.findViewById(R.id.top);
            viewHolder.sort = (ImageView) convertView.findViewById(R.id.sort);
            viewHolder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and the row is returned as far as it was bound.
        try{
        final MediaData photo = datas.get(position);
        if (!StringUtil.isEmpty(photo.getTitle())) {
            viewHolder.tvTitle.setText(photo.getTitle());
        } else {
            viewHolder.tvTitle.setText("");
        }
        // The size is turned into text and must be numeric before Long.parseLong runs; otherwise
        // the size line is blanked.
        if (!StringUtil.isEmpty(photo.getSize() + "") && StringUtil.isNumeric(photo.getSize() + "")) {
            String extStr = String.format(context.getString(R.string.str_space_35), XwgUtils.getExpireStr(Long.parseLong(photo.getSize() + "")));
            viewHolder.tv_file_size.setText(extStr);
        } else {
            viewHolder.tv_file_size.setText("");
        }
        showImageView(photo, viewHolder);

            // The check icon is always visible; only its image changes, and the map entry is
            // written from the same test so both agree after each bind.
            if (isPhotoSelected(photo)) {
                viewHolder.ivCheck.setImageResource(R.drawable.ck_t_6);
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(photo.getFile_id(), true);
            } else {
                viewHolder.ivCheck.setImageResource(R.drawable.check_f_5);
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
                mapCheckStatus.put(photo.getFile_id(), false);
            }



        // Moves this row's item to index 0. With [A, B, C] and a tap on C at position 2, remove(2)
        // gives [A, B] and add(0, C) gives [C, A, B]; position is the one captured at bind time,
        // and notifyDataSetChanged rebinds rows so later listeners get current positions.
        viewHolder.top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(datas!=null&&datas.size()>0){
                    datas.remove(position);
                    datas.add(0,photo);
                    notifyDataSetChanged();
                }
            }
        });
            // The anonymous listener needs a final reference, and viewHolder cannot be final
            // because it is assigned in both branches above.
            final ViewHolder finalViewHolder =viewHolder;
        // Returning true consumes the long press, so only the drag starts; the drag moves the
        // row's content layout rather than the whole row view.
        viewHolder.sort.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (dragLIstView != null) {
                    dragLIstView.startDragView(position, finalViewHolder.layout_content);
                }

                return true;
            }
        });
        // Deletion is handed to iFileViewNew; the adapter does not remove the item from datas
        // itself.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(iFileViewNew!=null&&photo!=null){
                    iFileViewNew.clickLocalDelete(photo);
                }
            }
        });

        // The selection list is created on first use; each tap flips the item between selected and
        // unselected and refreshes all rows.
        viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isSelect){
                    if (selectDatas == null) {
                        selectDatas = new ArrayList<MediaData>();
                    }

                    if (isPhotoSelected(photo)) {
                        mapCheckStatus.put(photo.getFile_id(), false);
                        selectDatas.remove(photo);
                        notifyDataSetChanged();
                    } else {
                        mapCheckStatus.put(photo.getFile_id(), true);
                        selectDatas.add(photo);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // Setting even an empty listener makes the row view clickable, so taps on the row are
        // consumed here rather than reaching the parent list's item-click handling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
    /**
     * Expects execute(holder, data): params[0] is the row's ViewHolder and params[1] the
     * MediaData, the order used in showImageView.
     */
    private  class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            ViewHolder viewHolder = (ViewHolder) params[0];
            MediaData photo = (MediaData) params[1];

            if (!StringUtil.isEmpty(photo.getOriginalDataPath())){
                File file = new File(photo.getOriginalDataPath());
                // When the file is not on disk, an empty path is passed to showVideoThumbnail
                // instead of the stored one.
                String microVideoPath="";
                if(file.exists()){
                    microVideoPath=photo.getOriginalDataPath();
                }
                Object contact[] = null;
                try {
                    contact = XwgUtils.showVideoThumbnail(false, microVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only a two-element result is used: index 0 is the bitmap, index 1 the duration,
                // which defaults to 0 when null.
                if(contact != null && contact.length == 2) {
                    Bitmap bitmap = (Bitmap) contact[0];
                    Object durationValue = contact[1];
                    int duration = 0;
                    if (durationValue != null) {
                        duration = (int) durationValue;
                    }
                    // The invalid flag is stored on the MediaData itself, so it stays on the item
                    // after this task finishes.
                    if(bitmap == null){
                        photo.setInvalidMicrovideo(true);
                    }else{
                        photo.setInvalidMicrovideo(false);
                    }
                    // The order holder, bitmap, photo is the order
                    // onLoadMicrovideoThumbnailsFinished reads back by index 0, 1 and 2.
                    ArrayList<Object> list = new ArrayList<Object>();
                    list.add(viewHolder);
                    list.add(bitmap);
                    list.add(photo);
                    return list;
                }
            }
            // Returned when there is no path or no usable result; the callback's null check then
            // leaves the row as it is.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> params) {
            // AsyncTask runs onPostExecute on the main thread, so the listener may touch views
            // here.
            listener.onLoadMicrovideoThumbnailsFinished(params);
            super.onPostExecute(params);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_net_photo_list_head, null);
        }
        ((TextView) convertView.findViewById(R.id.tvPhotoListTitmeTitle)).setVisibility(View.GONE);
        convertView.findViewById(R.id.vBanner).setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        return 0;
    }

    /**
     * Two entries match when both have the same non-empty original path, or failing that the same
     * non-empty media value, so distinct objects for one file count as selected. Null entries are
     * skipped, and any exception yields false.
     */
    public boolean isPhotoSelected(MediaData photo) {
        try {

            if (selectDatas == null) {
                return false;
            }
            if (selectDatas != null && selectDatas.size() > 0) {
                for (MediaData data : selectDatas) {
                    if(photo == null||data==null){
                        continue;
                    }
                    if(!StringUtil.isEmpty(data.getOriginalDataPath())&&!StringUtil.isEmpty(photo
                            .getOriginalDataPath())&&data.getOriginalDataPath().equals(photo.getOriginalDataPath())){
                        return true;
                    }else if(!StringUtil.isEmpty(data.getMedia())&&!StringUtil.isEmpty(photo.getMedia())&&data.getMedia().equals(photo.getMedia())){
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return false;
    }
    /**
     * Null until first needed; each method that uses it creates it lazily.
     */
    private ArrayList<MediaData> selectDatas;
    /**
     * Returns the internal list itself, so changes made by the caller alter the selection.
     */
    public List<MediaData> getSelectfiles() {
        if(selectDatas ==null){
            selectDatas = new ArrayList<MediaData>();
        }
        return selectDatas;
    }
    /**
     * Uses contains, which relies on MediaData equality rather than the path/media match in
     * isPhotoSelected; it neither updates mapCheckStatus nor refreshes, and the next bind rewrites
     * the map.
     */
    public void addFile(MediaData mediaData) {

        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }

        if (!selectDatas.contains(mediaData)) {
            selectDatas.add(mediaData);
        }
    }
    /**
     * Toggles one item and reports its file_id to longClickListener, which must be non-null here,
     * unlike in selectAllfiles and cancelSelectAllFiles.
     */
    public void selectFile(MediaData mediaData) {

        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }

        if (isPhotoSelected(mediaData)) {
            selectDatas.remove(mediaData);
            mapCheckStatus.put(mediaData.getFile_id(), false);
        } else {
            selectDatas.add(mediaData);
            mapCheckStatus.put(mediaData.getFile_id(), true);
        }
        longClickListener.longClick(mediaData.getFile_id());
        notifyDataSetChanged();
    }

    /**
     * Empties both the selection list and the check map, then rebinds every row.
     */
    public void clearSelectfiles() {

        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }
        selectDatas.clear();
        mapCheckStatus.clear();
        notifyDataSetChanged();
    }

    /**
     * Items already matched by path or media are skipped, so repeated calls add no duplicates. The
     * listener receives an empty id to signal a bulk change, even when datas is empty.
     */
    public void selectAllfiles() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }

        if (datas != null && datas.size() > 0) {
            for (MediaData photo : datas) {
                if (isPhotoSelected(photo)) {
                    continue;
                }
                selectDatas.add(photo);
                mapCheckStatus.put(photo.getFile_id(), true);
            }
            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }

    /**
     * Compares counts only: with 3 rows and 3 selected it returns true, and with no rows or no
     * selection it returns false.
     */
    public boolean isSelectAll() {

        if (selectDatas != null && selectDatas.size() > 0) {
            if (datas != null && datas.size() > 0) {
                if (selectDatas.size() == datas.size()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Mirrors selectAllfiles, removing each row item that currently matches and reporting the bulk
     * change with an empty id.
     */
    public void cancelSelectAllFiles() {
        if (selectDatas == null) {
            selectDatas = new ArrayList<MediaData>();
        }

        if (datas != null && datas.size() > 0) {
            for (MediaData photo : datas) {
                if (!isPhotoSelected(photo)) {
                    continue;
                }
                selectDatas.remove(photo);
                mapCheckStatus.put(photo.getFile_id(), false);
            }
            notifyDataSetChanged();
        }

        if (longClickListener != null) {
            longClickListener.longClick("");
        }
    }
    private void showImageView(MediaData data,ViewHolder holder) {

        try {
            String ext = data.getExt();
            // With no extension, the text after the title's last dot is used, e.g.
            // "report.final.pdf" gives "pdf".
            if (StringUtil.isEmpty(ext) && data.getTitle().contains(".")) {
                ext = data.getTitle().substring(data.getTitle().lastIndexOf(".") + 1);
            }
            // Reset first because a recycled row may still show the play overlay from a video.
            holder. video_play.setVisibility(View.GONE);
            // The tag records which file this image view now shows; the thumbnail callback
            // compares against it.
            holder.iv.setTag(data.getOriginalDataPath());
            // Branches are tested in order and the first extension list that matches decides the
            // icon.
            if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingImage))) {
                if(!StringUtil.isEmpty(data.getOriginalDataPath())&&!data.getOriginalDataPath().startsWith("http")){
                    String uri="file://"+data.getOriginalDataPath();
                    ImageLoader.getInstance().displayImage(uri, holder.iv, options);
                }else{
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.iv, options);
                }


            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingVideo))) {
                holder. video_play.setVisibility(View.VISIBLE);
                // Only a local path starts the background thumbnail task; a remote one gets the
                // static video icon.
                if(!StringUtil.isEmpty(data.getOriginalDataPath())&&!data.getOriginalDataPath().startsWith("http")){
                    new LoadMicrovideoThumbnailsTask(this).execute(holder, data);
                }else{
                    holder.iv.setImageResource(R.drawable.file_video);
                }



            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingPackage))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingZip))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_zip_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingAudio)))
            {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingVideo))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_mp3_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingWebText)) ||
                    OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                            R.array.fileEndingText))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_txt_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingWord))) {
                holder.iv.setImageDrawable(context.getDrawable(R.drawable.file_word_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingExcel))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_excel_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingPdf))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_pdf_2));

            } else if (OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(
                    R.array.fileEndingPPT))) {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_ppt_2));

            } else {
                holder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.file_other_2));

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    @Override
    public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> list) {
        // A null or empty list, as returned when no thumbnail was made, is ignored.
        if(list != null && list.size() > 0) {
            ViewHolder viewHolder = (ViewHolder) list.get(0);
            Bitmap bitmap = (Bitmap)list.get(1);
            MediaData photo = (MediaData)list.get(2);
            if (viewHolder.iv != null) {
                XwgUtils.getPathVideo(context);
                String microVideoPath = photo.getOriginalDataPath();
                // In every branch microVideoPath ends up equal to the original path, so the check
                // below compares the tag with that path.
                if (bitmap != null && !StringUtil.isEmpty(photo.getOriginalDataPath())) {
                    File microVideo = new File(photo.getOriginalDataPath());
                    if (microVideo != null && microVideo.exists()) {
                        microVideoPath = photo.getOriginalDataPath();
                    }
                }
                DebugUtils.error("microVideoPath："+microVideoPath+";tag:"+viewHolder.iv.getTag().toString());

                // only set the thumbnail if the view still shows the same file
                if(!StringUtil.isEmpty(microVideoPath)&&microVideoPath.equals(viewHolder.iv.getTag().toString())){
                    // Suppose row R was bound to a.mp4, the task started, then R was recycled for
                    // b.jpg: the tag is now b.jpg's path, so the a.mp4 bitmap is dropped. A null
                    // bitmap with a matching tag clears the image.
                    viewHolder.iv.setImageBitmap(bitmap);

                }
            } else {
                viewHolder.iv.setImageDrawable(context.getResources().getDrawable(R.drawable.album_loading_2));

            }
        }
    }

    private void initDateView(int position, ViewHolder viewHolder) {
    }

    public void hideView(int pos) {
        hidePosition = pos;

    }



    /**
     * Clears the hidden position, rebinds all rows, then scrolls the drag list to pos if one is
     * set.
     */
    public void showHideView(int pos) {
        hidePosition = -1;
        notifyDataSetChanged();
        if (dragLIstView != null) {
            dragLIstView.setSelection(pos);
        }
    }


    /**
     * Removes the item without calling notifyDataSetChanged, so the caller must refresh the view.
     */
    public void removeView(int pos1) {

        datas.remove(pos1);
        if (dragLIstView != null) {
            dragLIstView.setSelection(pos1);
        }
    }

    /**
     * Negative positions are clamped to 0 and both must be valid indexes; any exception is printed
     * and the list is left as it was. Equal positions change nothing but still refresh and scroll.
     */
    public void swapView(int draggedPos, int destPos) {

        try {
            DebugUtils.error("cc33 draggedPos:" + draggedPos);
            if (destPos < 0) {
                destPos = 0;
            }
            if (draggedPos < 0) {
                draggedPos = 0;
            }
            MediaData draggedStr=getItem(draggedPos);
            // throws if destPos is out of range
            getItem(destPos);

            // Moving down inserts after the target first, then removes the old slot: with [A, B,
            // C, D, E], swapView(1, 3) gives [A, B, C, D, B, E], then [A, C, D, B, E], so B lands
            // at 3.
            if (draggedPos < destPos){
                datas.add(destPos + 1, draggedStr);
                datas.remove(draggedPos);
            } else if (draggedPos > destPos) {
                // Moving up inserts first, which shifts the original one place right, hence
                // draggedPos + 1: swapView(3, 1) gives [A, D, B, C, D, E], then [A, D, B, C, E].
                datas.add(destPos, draggedStr);
                datas.remove(draggedPos + 1);
            }
            notifyDataSetChanged();
            if (dragLIstView != null) {
                dragLIstView.setSelection(destPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes before inserting, so newPos indexes the shortened list: with [A, B, C, D], update(0,
     * 2) gives [B, C, D], then [B, C, A, D].
     */
    public void update(int oldPos, int newPos) {
        try {
            MediaData dataSource = datas
                    .get(oldPos);
            datas.remove(oldPos);
            datas.add(newPos, dataSource);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stored in each row view's tag and also passed to the thumbnail task, so the callback can
     * reach the row's image view.
     */
    class ViewHolder {
        public ImageView iv;//显示图片
        public TextView tvTitle;//标题
        public TextView tv_last_open;//最后打开时间
        public TextView tv_file_size;//文件大小
        public ImageView ivCheck;//选中
        public ImageView delete;//删除
        public ImageView video_play;//播放
        public RelativeLayout layout_content;//内容父类
        public LinearLayout layout_date;//日期布局
        public TextView tvDay;//日
        public TextView tvMonth;//月
        public ImageView top;//置顶
        public ImageView sort;//排序
    }
}
