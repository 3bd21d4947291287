/*
 * Shows a three-column grid of work photos and attachments that can be reordered by dragging,
 * added to through the album picker and removed one by one, then either uploaded or handed back to
 * the caller. The status extra picks the mode: 1 adds photos and starts PublishNewService with
 * them, and 2 edits and returns the list in the result intent. The list lives in the datas field,
 * and the inner adapter reads that field directly, so each change to datas must be followed by a
 * notify call on the adapter. The upload outcome arrives through the PublishDataSubject observer
 * callbacks, which are registered in setListener and dropped in onDestroy. The static
 * PhotoSelector.MAX_SELECTED is shared with the picker and raised or reset by this screen.
 */
package com.selvinia.cc.ui.workfolder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishWorkPhotoActivity extends BaseActivity implements PublishDataObserver, MediaDataObserver, View.OnClickListener {

    /**
     * Opens the screen without asking for a result, so nothing comes back to the caller even in
     * edit mode.
     */
    public static void actionStart(Context context, int status) {
        Intent intent = new Intent(context, PublishWorkPhotoActivity.class)
                .putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Starts for result with request code 10011 and passes the existing work and its media. A
     * result is only set when status is 2, where the edited list comes back under the "medias"
     * extra.
     */
    public static void actionStart(Activity activity, WorkInfoNew workInfoNew, ArrayList<MediaData> medias, int status) {
        Intent intent = new Intent(activity, PublishWorkPhotoActivity.class)
                .putExtra("work_info", workInfoNew)
                .putExtra("status", status)
                .putExtra("medias", medias);
        activity.startActivityForResult(intent, 10011);
    }

    /**
     * Same as the overload above but without a work object, so workInfoNew stays null after
     * initData.
     */
    public static void actionStart(Activity activity, ArrayList<MediaData> medias, int status) {
        Intent intent = new Intent(activity, PublishWorkPhotoActivity.class)
                .putExtra("status", status)
                .putExtra("medias", medias);
        activity.startActivityForResult(intent, 10011);
    }

    private int work_type;
    private RecyclerView gvImages;
    private TextView tvUpload2;
    private ItemTouchHelper helper;
    /**
     * Set while a dragged item is being dropped, in getAnimationDuration, and cleared again by
     * resetState once the drag view is cleared.
     */
    private boolean up;//是否拖拽缩小,防止getAnimationDuration误报
    private WorkInfoNew workInfoNew;
    //真实数据存储
    private ArrayList<MediaData> datas = new ArrayList<>();
    private DataAdapter2 mediaDataAdapter;
    /**
     * needScaleBig and needScaleSmall work as a pair: the first drawn drag frame scales the item
     * up and clears both, and the drop animation sets needScaleSmall again so the next frame
     * scales it back to 1.0.
     */
    private boolean needScaleBig = true;//是否需要放大特效
    private boolean needScaleSmall = true;//是否需要缩小特效
    private DragListener dragListener;
    /**
     * A value of 1 makes the add tile refuse to open the picker and show a wait toast instead.
     */
    private int uploadStatus = 0; //照片上传状态,
    private int lastProgress = 0; //照片上传进度
    private int count = 0; //上传文件总数
    /**
     * Read again from the intent in initData, where a missing extra gives 0; with 0 neither the
     * title nor the button text is changed and clickUpload does nothing.
     */
    public int status = 1; //状态 1-- 添加，2---编辑
    private boolean isSubmit = false;
    private LoadingDialog loadingDialog;

    /**
     * Message 10001 is sent after picker results are merged into datas, and the grid is refreshed
     * here once the adapter exists.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                if (mediaDataAdapter != null) {
                    mediaDataAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_work_photo, null);
        return view;
    }

    @Override
    protected void findViews() {
        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        gvImages.setLayoutManager(new GridLayoutManager(this,3));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
    }

    @Override
    protected void setListener() {
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);

        tvUpload2.setOnClickListener(this);

        // Gives every tile 5 px above, 5 px to its right and 10 px below, which spaces out the
        // three columns.
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        // Dragging is started only from a long press here, because the touch helper turns off its
        // own long-press drag.
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list has reached the selection limit there is no add tile, so any
                    // position may be dragged; otherwise only positions below datas.size() can
                    // start a drag, which keeps the trailing add tile fixed.
                    if (datas.size() == PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(vh);
                    } else {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas.size()) {
                            helper.startDrag(vh);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Mode and incoming data are read before the adapter is built, because getItemCount and
        // the add tile depend on both status and datas.
        status = getIntent().getIntExtra("status", 0);
        workInfoNew = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
        ArrayList<MediaData> medias = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");
        // A null or empty extra keeps the fresh empty list; a non-empty one becomes the list that
        // is shown and later submitted.
        if (medias != null && medias.size() > 0) {
            datas = medias;
        }
        switch (status) {
            case 1:
                changeCenterContent(getString(R.string.str_space_426));
                tvUpload2.setText(getString(R.string.str_space_428));
                break;
            case 2:
                changeCenterContent(getString(R.string.str_space_427));
                tvUpload2.setText(getString(R.string.str_ok));
                break;
        }
        loadingDialog = new LoadingDialog(this);
        initHelperData();
    }

    /**
     * Builds the adapter once, attaches it, and then wires the drag helper to the grid. Any
     * exception here is only printed, which would leave the grid without dragging.
     */
    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2(this);
            }
            gvImages.setAdapter(mediaDataAdapter);
            mediaDataAdapter.setDatas(datas);

            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // All four directions are allowed because items move across rows and columns
                    // in the grid; swiping is given no flags, so onSwiped is never reached.
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position

                        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                        // The item is walked one step at a time so that datas ends in the same
                        // order notifyItemMoved shows. For example, moving 0 to 3 in [A,B,C,D]
                        // gives [B,C,D,A]. A move onto the trailing add tile is refused before
                        // any swap.
                        if (toPosition >= datas.size() || fromPosition >= datas.size()) {
                            // Returning false makes the helper keep looking for another target, so
                            // the item stays where it is.
                            return false;
                        }
                        if (fromPosition < toPosition) {
                            //分别把中间所有的item的位置重新交换
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas, i, i - 1);
                            }
                        }
                        
                        // Only the moved item is animated here; the full refresh waits until
                        // clearView, when the drag has ended.
                        mediaDataAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // Any drag start reports to the listener before the helper handles the state
                    // change itself.
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener != null) {
                        dragListener.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // Rebinding every tile after the drop refreshes the click handlers, which
                    // capture their bind position and would otherwise point at the old slots after
                    // a move.
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    /**
                     * 重写拖拽是否可用
                     */
                    return false;
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall = true;   //设置需要缩小特效
                    up = true;  //是否是拖拽状态
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // Nothing is drawn by the helper until dragListener is set, which happens just
                    // after the helper is built.
                    if (dragListener == null) return;
                    dragListener.dragState(true);
                    if (needScaleBig) {  //如果需要放大，进行放大特效
                        // scaleXBy adds 0.2 to the present scale, so an item at 1.0 grows to 1.2;
                        // the flags stop this from being added again on later frames.
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {  //如果该item隐藏，拖动影子不增加
                        dragListener.dragState(false);
                    }
                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);
                    }
                    dragListener.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            });
            dragListener = new DragListener() {
                @Override
                public void dragState(boolean isStart) {

                }

                @Override
                public void deleteState(boolean delete) {

                }
            };
            helper.attachToRecyclerView(gvImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from clearView so the next long press starts with the drag flags cleared.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    /**
     * 浏览附件
     */
    private void downloadOrOpenFile() {
        // Only asks for storage write access with request code 3; a refusal is reported in
        // onRequestPermissionsResult.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
    }

    /**
     * 如果系统有文件管理器则打开
     *
     */
    private void gotoLocalFile() {
        // On Android 11 and later, a user without all-files access is sent to the settings screen.
        // The chooser below is then not launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request code 3 is shared with the write permission request above, so both end in the
            // same toast when refused.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        //任意类型文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted and several files may be picked; the chooser result comes back
        // with request code 1002.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Put back to 100 because the add tile raises this shared static to 1000 before opening
        // the picker, and other screens read the same value.
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void progress(int progress, UploadResult result, int max, String string) {

    }

    @Override
    public void uploadSuccess(Object object, String action) {
        // The picker's selection is cleared before leaving, so the next visit starts empty; no
        // result intent is set, so a caller started for result sees a cancel.
        PhotoSelector.getInstance().clearImages();
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }


    @Override
    public void publishSuccess(Object object, String action) {

    }

    @Override
    public void publishError(Object object, String action) {
        try {
            // Resets the submit flag and enables the button again so the user can retry after a
            // failed publish.
            isSubmit = false;
            loadingDialog.dismissDialog();
            tvUpload2.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Picker result: each selected item is added only if datas does not already hold
                // an equal one, so picking the same photo again gives no duplicate. The refresh
                // goes through the handler.
                case 10001:
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData mediaData : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(mediaData)) {
                                datas.add(mediaData);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                // An attachment result replaces the whole list with that single item, marked as
                // type 3; with no item in the result the list is just emptied.
                case 11012:
                    MediaData mediaData2 = (MediaData) data.getSerializableExtra("media_data");
                    if (mediaData2 != null) {
                        mediaData2.dataType = 3;
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.add(mediaData2);
                        mediaDataAdapter.setDatas(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    } else {
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        mediaDataAdapter.setDatas(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void mediaSelect(String string) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> list, int position) {

    }

    interface DragListener {
        public void dragState(boolean start);

        public void deleteState(boolean start);
    }

    /**
     * Binds one tile per entry in datas, plus a trailing add tile in add mode while the list is
     * below the selection limit.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {

        int gv_maxWidth = 0;
        int gv_width;
        int imageSizePx = 200;
        private Context context;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);

        public DataAdapter2(Context context) {
            this.context = context;
            imageSize(context);
        }

        /**
         * The screen width is turned into dp, 20 is taken off for padding and gaps, and the rest
         * is turned back into px. Another 6 px is then taken off and the result is split into
         * three columns; for example, if gv_maxWidth comes out at 1020, each tile is (1020 - 6) /
         * 3 = 338 px.
         */
        private void imageSize(Context context) {
            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            int appSpace = 20;//两边的padding+间隙
            int width1 = Utils.px2dip(context, (float) width) - appSpace;
            gv_maxWidth = Utils.dip2px(context, (float) width1);

            int imageSpace = 6;//图片之间的间隙

            imageSizePx = (gv_maxWidth - imageSpace) / 3;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(PublishWorkPhotoActivity.this, R.layout.item_publish_work_photos, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            if (position < datas.size()) {
                MediaData data = datas.get(position);

                // Every tile is forced to the same square size, worked out once in imageSize.
                ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
                params.width = imageSizePx;
                params.height = imageSizePx;
                holder.ivImg.setLayoutParams(params);

                // Several display calls may be issued for one view: the local preview path goes
                // first, then either a remote original path or a URL built from the qiniu token at
                // tile size, so the last request issued is the one that fills the view.
                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
                }

                if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                } else {
                    if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                        String url = XwgUtils.getQiNiuAppointSizeUrl(data.qiniuHashToken, 1, imageSizePx, imageSizePx, true);
                        DebugUtils.error("url:" + data.qiniuHashToken);
                        ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
                    }
                }

                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap depends on the media type: 2 plays the file as a local video, 1
                        // does nothing, and 3 opens a local attachment that still exists on disk
                        // or asks for storage permission when the path is remote.
                        if (data.dataType == 2) { //播放
                            Intent intent = new Intent(PublishWorkPhotoActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (data.dataType == 1) { //gif

                        } else if (data.dataType == 3) { //附件
                            String url_temp = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(url_temp)) {
                                if (url_temp.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(url_temp);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishWorkPhotoActivity.this, file.getPath(), file.getPath());
                                    }
                                }
                            }
                        }
                    }
                });

                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes every entry that matches the tapped one by qiniu token or by
                        // original path; the i-- keeps the loop from skipping the entry that
                        // shifts into the freed slot. The same path is then removed from the
                        // picker's selection so it is not merged back later.
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData mediaData = datas.get(i);
                                if (mediaData != null && (!StringUtil.isEmpty(mediaData.qiniuHashToken)
                                        && mediaData.qiniuHashToken.equals(data.qiniuHashToken)) ||
                                        (!StringUtil.isEmpty(mediaData.getOriginalDataPath()) &&
                                                mediaData.getOriginalDataPath().equals(data.getOriginalDataPath()))) {
                                    datas.remove(i--);
                                }
                            }
                        }
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Only add mode draws the add tile; in edit mode getItemCount leaves it out.
                if (status == 1) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, holder.ivImg, imageOptions);
                    holder.ivDel.setVisibility(View.GONE);
                    holder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uploadStatus == 1) {
                                Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                                return;
                            }
                            // The limit is raised before the picker opens so that up to 1000 items
                            // can be chosen; onDestroy lowers it again.
                            PhotoSelector.MAX_SELECTED = 1000;
                            Intent intent = new Intent(PublishWorkPhotoActivity.this, PhotoListActivity.class)
                                    .putExtra("publishType", "work");
                            startActivityForResult(intent, 10001);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // For example, with a limit of 100 and 3 items in add mode the grid shows 4 tiles, the
            // last being the add tile. With 100 items, or in edit mode, it shows exactly
            // datas.size() tiles.
            if ((datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) || status == 2) {
                return datas.size();
            } else {
                return datas.size() + 1;
            }
        }

        public void setDatas(List<MediaData> list) {

        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel;
        DarkImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = itemView.findViewById(R.id.ivDel);
            ivImg = itemView.findViewById(R.id.ivImg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUpload2:
                clickUpload();
                break;
        }
    }

    /**
     * Returns at once with a dialog when there is no network, so the button stays enabled.
     * Otherwise the button is disabled until uploadSuccess or publishError enables it again.
     */
    private void addOpreate() {
        //检查network
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        loadingDialog.loading();
        tvUpload2.setEnabled(false);
        Content2Bean content2Bean = new Content2Bean();
        content2Bean.medias = datas;
        content2Bean.type = "work_photo";
        List<MediaData> medias = new ArrayList<>();
        List<MediaData> medias2 = new ArrayList<>(); // 之前老数据
        // Entries with an empty or http original path are treated as already on the server and go
        // to medias2. Local paths go to medias only if the file still exists, so a local entry
        // whose file is gone is left out of both lists.
        for (int i = 0; i < datas.size(); i++) {
            MediaData mediaData = datas.get(i);
            String orgData = mediaData.getOriginalDataPath();
            if (StringUtil.isEmpty(orgData) || orgData.startsWith("http")) {
                medias2.add(mediaData);
            } else {
                if (FileUtils.isFileExist(orgData)) {
                    medias.add(mediaData);
                }
            }
        }
        // These assignments replace the full list set above, so the service receives only the
        // split lists.
        content2Bean.medias = medias;
        content2Bean.medias2 = medias2;
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", content2Bean);
        startService(intent);
    }

    /**
     * In add mode the screen stays open until an upload callback arrives. In edit mode the current
     * list, with its dragged order, is returned at once to the caller that used request code
     * 10011.
     */
    private void clickUpload() {
        isSubmit = true;
        switch (status) {
            case 1://新增
                addOpreate();
                break;
            case 2:
                isSubmit = false;
                Intent intent = new Intent();
                intent.putExtra("medias", datas);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    // Code 3 comes from the storage requests in this class; code 33 shows a
                    // different settings message when refused.
                    boolean isGranted = PermissionUtils.isPermissionGranted(grantResults);
                    if (!isGranted) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    boolean isGranted = PermissionUtils.isPermissionGranted(grantResults);
                    if (!isGranted) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
