/*
 * Lets a user collect videos, files and pictures in a three-column grid, reorder them by
 * long-press drag, delete them, and either send them for upload or return them to the caller. The
 * list `datas` is shared by the adapter, the drag callback and the upload step. In add mode
 * (status 1) the grid shows one extra add cell that opens the photo list, and the photos it
 * selects are merged back in onActivityResult. The bottom button in status 1 splits the list into
 * local files still to upload and the rest, then hands both to PublishNewService. The activity
 * registers with PublishDataSubject and MediaManagerSubject in setListener, closes on
 * uploadSuccess, re-enables the button on publishError, and unregisters in onDestroy.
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
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发布文件、视频作业
 */
public class PublishWorkVideoActivity extends BaseActivity implements PublishDataObserver, MediaDataObserver,
        View.OnClickListener {
    private RecyclerView gvImages;
    private TextView tvUpload2;
    private DataAdapter2 mediaDataAdapter;
    private DragListener dragListener;
    private ItemTouchHelper helper;
    private boolean up;
    /**
     * Long-press sets both scale flags to true. The first onChildDraw of a drag enlarges the item
     * and clears both flags, so the enlargement runs only once per drag.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    /**
     * When this is 1, tapping the add cell shows a wait toast instead of opening the photo list.
     */
    private int uploadStatus = 0;
    private int lastProgress = 0;
    private int count = 0;
    private LoadingDialog loadingDialog;
    /**
     * This list is what the adapter binds, what the drag callback reorders in place and what is
     * uploaded or returned. initData may replace it with the "medias" extra, so code must read the
     * field rather than keep an older reference.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * 1 means add mode and 2 means view mode. The adapter reads it to decide whether the add cell
     * is counted and shown.
     */
    public int status = 1;

    private WorkInfoNew workInfoNew;
    private int work_type;
    /**
     * Set when the bottom button is pressed. It is cleared again on publishError, and in status 2
     * before the result is returned.
     */
    private boolean isSubmit = false;

    /**
     * 消息回调
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10001 is sent after photos from the selector are merged, and it rebinds the
            // whole grid.
            if (msg.what == 10001) {
                if (mediaDataAdapter != null) {
                    mediaDataAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    };

    public static void actionStart(Context context, int status) {
        // Starts the screen without a result and without a list, so it opens with only the add
        // cell in status 1.
        Intent intent = new Intent(context, PublishWorkVideoActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param medias
     * @param status  1.添加 2.查看
     */
    public static void actionStart(Activity context, WorkInfoNew workInfoNew, ArrayList<MediaData> medias, int status) {
        // Uses request code 10012 so the caller can read the edited list from the "medias" result
        // extra when this screen finishes in status 2.
        Intent intent = new Intent(context, PublishWorkVideoActivity.class);
        intent.putExtra("work_info", workInfoNew);
        intent.putExtra("status", status);
        intent.putExtra("medias", medias);
        context.startActivityForResult(intent, 10012);
    }

    public static void actionStart(Activity context, ArrayList<MediaData> medias, int status) {
        // Same as the overload above but without work info, so workInfoNew stays null.
        Intent intent = new Intent(context, PublishWorkVideoActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("medias", medias);
        context.startActivityForResult(intent, 10012);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_work_photo, null);
        return view;
    }

    @Override
    protected void findViews() {
        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        // Three columns per row. The item decoration in setListener adds the spacing between the
        // cells.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
    }

    @Override
    protected void setListener() {
        // Both registrations must be paired with the unregister calls in onDestroy.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvUpload2.setOnClickListener(this);

        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Offsets are 0 left, 5 top, 5 right and 10 bottom pixels around every cell,
                // including the add cell.
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    // Dragging is started by hand here, because isLongPressDragEnabled returns
                    // false. Resetting both flags lets the enlarge animation run again for this
                    // drag.
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list is full the adapter shows no add cell, so every position holds
                    // a real item and can be dragged.
                    if (datas.size() == PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(vh);
                        return;
                    }
                    DebugUtils.error("position:" + vh.getLayoutPosition());
                    // Otherwise the last position is the add cell. For example, with 3 items the
                    // add cell sits at position 3; 3 < 3 is false, so no drag starts.
                    if (vh.getLayoutPosition() < datas.size()) {
                        helper.startDrag(vh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent. In that case neither case below sets a title,
        // and clickUpload does nothing.
        status = getIntent().getIntExtra("status", 0);
        workInfoNew = (WorkInfoNew) getIntent().getSerializableExtra("work_info");

        ArrayList<MediaData> medias = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");
        // Only a non-empty list replaces the empty default, so a null or empty extra leaves
        // `datas` as a new list.
        if (medias != null && medias.size() > 0) {
            datas = medias;
        }
        switch (status) {
            case 1:
                changeCenterContent(getString(R.string.str_space_431));
                tvUpload2.setText(getString(R.string.str_space_428));
                break;
            case 2:
                changeCenterContent(getString(R.string.str_space_432));
                tvUpload2.setText(getString(R.string.str_ok));
                break;
        }
        // Must exist before clickUpload, uploadSuccess or publishError call it.
        loadingDialog = new LoadingDialog(this);
        initHelperData();
    }

    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                // The adapter is created only once. Calling this again reattaches the same adapter
                // and adds a new ItemTouchHelper.
                mediaDataAdapter = new DataAdapter2();
            }
            gvImages.setAdapter(mediaDataAdapter);
            mediaDataAdapter.setDatas(datas);
            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // All four directions are allowed because items move inside a grid. Swipe
                    // flags of 0 turn off swipe-to-dismiss, so onSwiped never fires.
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        // Moves the dragged item by swapping neighbours one step at a time, so the
                        // items in between shift by one. For example, dragging from 0 to 2 in
                        // [A,B,C] gives [B,A,C] and then [B,C,A], which matches notifyItemMoved(0,
                        // 2).
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPositon = target.getAdapterPosition();
                        if (fromPosition < toPositon) {
                            for (int i = fromPosition; i < toPositon; i++) {
                                Collections.swap(datas, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPositon; i--) {
                                Collections.swap(datas, i, i - 1);
                            }
                        }
                        mediaDataAdapter.notifyItemMoved(fromPosition, toPositon);
                        return true;
                    } catch (Exception e) {
                        // If any swap throws, false is returned and no move is reported to the
                        // adapter.
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full refresh after the drop rebinds every cell. This matters because the
                    // click and delete listeners capture their position and item when they are
                    // bound.
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                    // When dragListener is null this returns before super.onChildDraw, so the item
                    // would not follow the finger. A no-op listener is therefore installed below.
                    if (dragListener == null) {
                        return;
                    }
                    dragListener.dragState(true);
                    if (needScaleBig) {
                        // scaleXBy(0.2f) takes an item at normal size from 1.0 to 1.2 over 100 ms.
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener.dragState(false);
                    }
                    if (needScaleSmall) {
                        // needScaleSmall is set again in getAnimationDuration when the release
                        // animation is planned, so the item shrinks back to 1.0 as it settles.
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }
                    dragListener.deleteState(false);
                    // The base class translates the view by dX and dY, which is what makes the
                    // item follow the drag.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (dragListener != null) {
                            dragListener.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int i, float v, float v1) {
                    // ItemTouchHelper asks for this duration when the dragged view is about to
                    // animate back into place. Setting the flag here triggers the shrink in the
                    // next onChildDraw frames.
                    needScaleSmall = true;
                    up = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, i, v, v1);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Turning this off makes onItemLongClick the only way to start a drag, and
                    // that method keeps the add cell out of dragging.
                    return false;
                }
            });
            // An empty listener, kept non-null so that onChildDraw reaches its scaling code and
            // the super call.
            dragListener = new DragListener() {
                @Override
                public void deleteState(boolean delete) {
                }

                @Override
                public void dragState(boolean start) {
                }
            };
            helper.attachToRecyclerView(gvImages);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetState() {
        // Clears the drag and delete states after each drop, and also clears `up`.
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }

        up = false;
    }

    private void downloadOrOpenFile() {
        // When write access is missing, this requests it with code 3, and the result is reported
        // in onRequestPermissionsResult.
        boolean permission = PermissionUtils.isGranted(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permission) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    3);
            return;
        }
    }

    private void gotoLocalFile() {
        // From Android 11 on, all-files access is granted in system settings rather than by a
        // runtime request. Without that access the chooser below is not launched; otherwise it
        // is launched with request code 1002.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        } else {
            // Below Android 11, runtime storage permission is requested with code 3, and the
            // chooser below opens immediately without waiting for that answer.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    3);
        }
        // Asks for any openable content type and lets the user pick more than one item.
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = Intent.createChooser(target, "选择文件");
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            // Shown when no app on the device can handle the chooser intent.
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Restores the shared static limit that the add cell raised to 1000, so other screens
        // using PhotoSelector get 100 again.
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public void uploadSuccess(Object o, String msg) {
        // Clears the shared selector selection so the next selection screen does not start with
        // these photos.
        PhotoSelector.getInstance().clearImages();
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }

    @Override
    public void publishError(Object o, String msg) {
        try {
            // Clears the submit flag and re-enables the button so the user can try again.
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
        // Results that are cancelled or not OK are ignored, so the list stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:// 相册
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        // Adds each selected photo that is not already in the list, judged by
                        // MediaData equality, and then posts message 10001 to refresh the grid.
                        for (MediaData phDir : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(phDir)) {
                                datas.add(phDir);
                            }
                        }

                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 11012:
                    // A result for code 11012 replaces the whole list with one item marked as a
                    // file (dataType 3). A null item simply empties the list.
                    MediaData mediaData = (MediaData) data.getSerializableExtra("media_data");
                    if (mediaData != null) {
                        mediaData.dataType = 3;
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.add(mediaData);
                        mediaDataAdapter.setDatas(datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }else{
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the storage request from this screen and shows str_external_storage_set when
        // denied. Code 33 shows str_external_storage_set_1 when denied, and any other code is
        // ignored.
        if (requestCode != 3) {
            try {
                if (requestCode == 33 && !PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void startPublishData(Object tag) {

    }

    @Override
    public void publishSuccess(Object o, String msg) {

    }

    @Override
    public void progress(int percent, final UploadResult result, int position, String status) {
    }

    @Override
    public void mediaSelect(String path) {
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> medias, int type) {
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button is routed here; cell clicks use their own listeners.
        switch (v.getId()) {
            case R.id.tvUpload2:
                clickUpload();
                break;
        }
    }

    private void clickUpload() {
        isSubmit = true;
        // Status 1 starts the upload and status 2 returns the list to the caller. Any other status
        // does nothing.
        switch (status) {
            case 1: {
                addOpreate();
            }
            break;
            case 2:
                isSubmit = false;
                Intent intent = new Intent();
                intent.putExtra("medias", datas);
                // Puts the current `datas`, including any drag order or deletions, into the result
                // for the caller that used request code 10012.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private void addOpreate() {
        // With no network, a dialog is shown and the button stays enabled, so nothing else
        // changes.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        //发送作业
        loadingDialog.loading();
        // Disabled so the upload cannot be started twice. uploadSuccess or publishError enables it
        // again.
        tvUpload2.setEnabled(false);

        Content2Bean content2 = new Content2Bean();
        content2.medias = datas;
        content2.type = "work_video";
        List<MediaData> unUpList = new ArrayList<>();
        List<MediaData> otherList = new ArrayList<>();

        // A non-empty path that does not start with http counts as a local file and is kept only
        // if the file exists; a missing local file goes into neither list. Empty paths and http
        // paths go to the other list. For example, an existing local video, a remote item and a
        // deleted local file give medias = [video] and medias2 = [remote item].
        for (int i = 0; i < datas.size(); i++) {
            MediaData mData = datas.get(i);
            String path = mData.getOriginalDataPath();
            if(!StringUtil.isEmpty(path) && !path.startsWith("http")){
                if (FileUtils.isFileExist(path)) {
                    unUpList.add(mData);
                }
            }else{
                otherList.add(mData);
            }
        }
        // These assignments replace the full list set above, so the service receives only the
        // split lists.
        content2.medias = unUpList;
        content2.medias2 = otherList;

        Intent intent = new Intent(this, PublishNewService.class);
        // The service receives the bean as an extra and reports progress and outcome through
        // PublishDataSubject.
        intent.putExtra("data", content2);
        startService(intent);
    }


    @Override
    protected void back() {
        super.back();
    }

    /**
     * Binds `datas` directly from the activity. Positions below datas.size() are real items and
     * any further position is the add cell.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {

        public DisplayImageOptions imageOptions;

        public DataAdapter2() {
            // This placeholder image is used for every ImageLoader display in the grid.
            imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the layout_* attributes on the item layout's root
            // are not applied.
            return new ViewHolder(View.inflate(PublishWorkVideoActivity.this, R.layout.item_publish_work_video, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Items whose position is past the end of `datas` fall to the add-cell branch below.
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                // For a video, a thumbnail URL is used first. Otherwise a local frame is taken
                // from the publish show path, and then a remote original path, if there is one, is
                // displayed over it.
                if (data.dataType == 2) {//视频
                    if (!StringUtil.isEmpty(data.getThumb())) {
                        ImageLoader.getInstance().displayImage(data.getThumb(), viewHolder.ivImg, imageOptions);
                    } else {
                        //压缩路径
                        if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                            try {
                                viewHolder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                            } catch (IOException e) {
                                // A failure to read the local video thumbnail is rethrown
                                // unchecked and is not caught in this method.
                                throw new RuntimeException(e);
                            }
                        }
                        if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                            ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), viewHolder.ivImg, imageOptions);
                        }
                    }
                } else {
                    if (data.dataType == 3) {// 文件
                        if (!StringUtil.isEmpty(data.getExt())) {
                            XwgUtils.showFileImageView(PublishWorkVideoActivity.this, data.getExt(), viewHolder.ivImg);
                        } else {
                            // With no stored extension, the text after the last dot in the path is
                            // used; for example, "report.final.pdf" gives "pdf". A path without a
                            // dot shows no file icon.
                            if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                                String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                                XwgUtils.showFileImageView(PublishWorkVideoActivity.this, ext, viewHolder.ivImg);
                            }
                        }
                    } else {//图片
                        if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                            ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), viewHolder.ivImg, imageOptions);
                        }
                        if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                            ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), viewHolder.ivImg, imageOptions);
                        } else {
                            if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                                ImageLoader.getInstance().displayImage(data.qiniuHashToken, viewHolder.ivImg, imageOptions);
                            }
                        }
                    }
                }
                viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.dataType == 2) {
                            // Remote videos open in SimpleVideoPlayer under the "path" key, and
                            // local ones open in PlayVideoActivity under "videoFilePath". Both set
                            // islocalvideo to true.
                            if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                                Intent intent = new Intent(PublishWorkVideoActivity.this, SimpleVideoPlayer.class);
                                intent.putExtra("path", data.getOriginalDataPath());
                                intent.putExtra("islocalvideo", true);
                                startActivity(intent);
                            } else {
                                Intent intent2 = new Intent(PublishWorkVideoActivity.this, PlayVideoActivity.class);
                                intent2.putExtra("videoFilePath", data.getOriginalDataPath());
                                intent2.putExtra("islocalvideo", true);
                                startActivity(intent2);
                            }
                        } else {
                            if (data.dataType == 1) {
                            } else if (data.dataType == 3) {
                                // Reads the item at the bound position again, which is why the
                                // grid is rebound after every drag.
                                String path = datas.get(position).getOriginalDataPath();
                                if (!StringUtil.isEmpty(path)) {
                                    if (path.startsWith("http")) {
                                        // A remote file only triggers the storage permission
                                        // check.
                                        downloadOrOpenFile();
                                    } else {
                                        File file = new File(path);
                                        if (file.exists()) {
                                            OpenFiles.openFile(PublishWorkVideoActivity.this, file.getPath(), file.getPath());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
                viewHolder.ivDel.setVisibility(View.VISIBLE);
                viewHolder.video_play.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes every entry that matches the tapped item, either by a non-empty
                        // equal qiniuHashToken or by a non-empty equal original path. The i-- step
                        // re-checks the element that shifts into the removed slot.
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData mData = datas.get(i);
                                //取要删除的那个
                                if (mData != null && !StringUtil.isEmpty(mData.qiniuHashToken) && mData.qiniuHashToken.equals(data.qiniuHashToken) ||
                                        (!StringUtil.isEmpty(mData.getOriginalDataPath()) && mData.getOriginalDataPath().equals(data.getOriginalDataPath()))) {
                                    datas.remove(i--);
                                }
                            }
                        }
                        // The path is also removed from the shared selector selection, whose
                        // photos are merged back in onActivityResult.
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                //检测作业区显示的背景张数
                if (status == 1) {//新建
                    // The add cell appears only in status 1. In other statuses its image and
                    // listeners stay as the recycled view left them.
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, viewHolder.ivImg, imageOptions);
                    viewHolder.ivDel.setVisibility(View.GONE);
                    viewHolder.video_play.setVisibility(View.GONE);
                    viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (uploadStatus == 1) {
                                Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                                return;
                            }
                            // Raises the shared selection limit before opening the photo list, and
                            // onDestroy sets it back to 100.
                            PhotoSelector.MAX_SELECTED = 1000;
                            Intent intent = new Intent(PublishWorkVideoActivity.this, PhotoListActivity.class).putExtra("publishType","video2");
                            startActivityForResult(intent, 10001);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra cell is counted for the add button unless the list is non-empty and full,
            // or the screen is in view mode. For example, with a limit of 1000 and 3 items, status
            // 1 gives 4 cells and status 2 gives 3.
            if ((datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) || status == 2) {
                return datas.size();
            } else {
                return datas.size() + 1;
            }
        }

        public void setDatas(List<MediaData> datas) {
        }
    }

    /**
     * Reports the drag and delete states. The instance installed in initHelperData ignores both
     * calls.
     */
    interface DragListener {
        void deleteState(boolean delete);

        void dragState(boolean start);
    }

    /**
     * Holds the delete badge, the thumbnail and the play overlay for one grid cell. The delete
     * badge and play overlay are hidden for the add cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel;
        DarkImageView ivImg;
        ImageView video_play;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
        }
    }


}
