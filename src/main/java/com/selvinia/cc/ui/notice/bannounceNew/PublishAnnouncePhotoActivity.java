/*
 * Lets the user build an ordered grid of media for an announcement, reorder it by dragging, and
 * then either hand it to PublishNewService for upload or return it to the caller. The intent
 * extras set by actionStart choose the mode in initData: status 1 shows a trailing add cell and
 * uploads, and status 2 shows no add cell and returns the list with RESULT_OK. The activity's
 * datas list is read and changed in place by the adapter, the drag callback, the picker results
 * and the delete handler, so each change is followed by an adapter notify. The screen registers
 * with PublishDataSubject and MediaManagerSubject in setListener and unregisters in onDestroy. A
 * later uploadSuccess callback from those subjects closes the screen.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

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
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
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
import com.selvinia.cc.util.OpenFiles;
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

public class PublishAnnouncePhotoActivity extends BaseActivity implements PublishDataObserver, MediaDataObserver, View.OnClickListener {

    /**
     * Starts the screen without asking for a result, so any list returned by clickUpload in status
     * 2 reaches no caller.
     */
    public static void actionStart(Context context, int status, String from) {
        context.startActivity(new Intent(context, PublishAnnouncePhotoActivity.class)
                .putExtra("status", status)
                .putExtra("from", from)
        );
    }

    /**
     * Starts the screen for a result under request code 10011, seeded with an existing media list;
     * in status 2 the edited list comes back under the "medias" extra.
     */
    public static void actionStart(Activity activity, ArrayList<MediaData> datas, int status, String from) {
        activity.startActivityForResult(new Intent(activity, PublishAnnouncePhotoActivity.class)
                .putExtra("status", status)
                .putExtra("medias", datas)
                .putExtra("from", from), 10011);
    }

    /**
     * Same as the list-only overload, and also passes a WorkInfoNew under "work_info", which
     * initData reads back.
     */
    public static void actionStart(Activity activity, WorkInfoNew workInfoNew, ArrayList<MediaData> datas, int status, String from) {
        activity.startActivityForResult(new Intent(activity, PublishAnnouncePhotoActivity.class)
                .putExtra("work_info", workInfoNew)
                .putExtra("status", status)
                .putExtra("medias", datas)
                .putExtra("from", from), 10011);
    }

    /**
     * Drag scale flags: onItemLongClick sets both to true, the first onChildDraw of a drag clears
     * both, and getAnimationDuration sets needScaleSmall again so the item shrinks back to normal
     * size.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;

    private RecyclerView gvImages;
    private int uploadStatus = 0;//当前保存状态
    private TextView tvUpload2;//上传按钮
    private boolean up;


    private ItemTouchHelper helper;
    private int lastProgress = 0;
    private DataAdapter2 mediaDataAdapter;
    private LoadingDialog loadingDialog;

    private int count = 0;

    /**
     * Single source of cell contents; the adapter indexes this field directly, so replacing or
     * mutating it changes what the grid shows after the next notify.
     */
    private ArrayList<MediaData> datas = new ArrayList<MediaData>();
    private WorkInfoNew workInfoNew;
    private int work_type;
    private String tag;

    /**
     * Overwritten in initData from the "status" extra, which defaults to 0 when the extra is
     * missing; 1 means publish and 2 means edit and return.
     */
    public int status = 1;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_work_photo, null);
    }

    @Override
    protected void findViews() {
        gvImages = findViewById(R.id.gvImages);
        // Three fixed columns; DataAdapter2.imageSize sizes each cell as one third of the usable
        // width.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        tvUpload2 = findViewById(R.id.tvUpload2);
    }

    private boolean isSubmit = false;

    @Override
    protected void setListener() {
        // Must be paired with the unregister calls in onDestroy, or the singleton subjects keep
        // calling into a finished activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvUpload2.setOnClickListener(this);
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Pixel gaps around each cell: none on the left, 5 above, 5 on the right and 10
                // below.
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // Drag is only started from here, because the helper's isLongPressDragEnabled
                // returns false.
                try {
                    // Reset so that the first onChildDraw of this new drag enlarges the lifted
                    // item again.
                    needScaleBig = true;
                    needScaleSmall = true;
                    // When the list is at the selection limit, getItemCount drops the add cell, so
                    // every position holds media and any of them may be dragged.
                    if (datas.size() == PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(vh);
                    } else {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        // Otherwise the last position is the add cell, and lifting it is refused
                        // so it stays at the end.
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
        changeLeftContent(getString(R.string.str_back));
        // An intent without "status" yields 0, which matches neither case below, so the title and
        // button text stay as the layout set them.
        status = getIntent().getIntExtra("status", 0);
        workInfoNew = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
        tag = getIntent().getStringExtra("from");
        ArrayList<MediaData> medias = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");
        // An empty or missing list keeps the initial empty ArrayList rather than a null reference.
        if (medias != null && medias.size() > 0) {
            this.datas = medias;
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
            default:
                break;
        }
        loadingDialog = new LoadingDialog(this);
        // Runs after tvUpload2 and gvImages are bound by findViews, since it attaches the adapter
        // and the drag helper to the grid.
        initHelperData();
    }

    ////////////////////////////排序拖动

    private DragListener dragListener;


    /**
     * Builds the adapter, then the ItemTouchHelper callback that reorders datas, then a no-op
     * DragListener, and finally attaches the helper to gvImages.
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

                    // Dragging in all four directions matches a grid; swipe flags are 0, so
                    // onSwiped is never triggered.
                    final int drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(drag, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try {
                        int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                        // Either end landing on the add cell, which sits past the data, rejects
                        // the move so that cell never joins the list.
                        if (toPosition >= datas.size() || fromPosition >= datas.size()) {
                            return false;
                        }
                        // Adjacent swaps carry the item one step at a time; moving from 0 to 2 in
                        // [A,B,C] swaps (0,1) then (1,2), giving [B,A,C] and then [B,C,A], the
                        // same order notifyItemMoved shows.
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas, i, i - 1);
                            }
                        }
                        mediaDataAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full rebind is needed after a drop because each cell's click listeners
                    // captured their old position and item when bound; without it, clicks could
                    // resolve the wrong entry.
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // dragListener is assigned in initHelperData before the helper is attached, so
                    // in practice this guard does not skip drawing.
                    if (dragListener == null) {
                        return;
                    }
                    dragListener.dragState(true);
                    if (needScaleBig) {
                        // scaleXBy adds to the current scale, so an item at 1.0 grows to 1.2;
                        // clearing needScaleBig keeps later frames of the same drag from
                        // compounding it.
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;

                    }
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener.dragState(false);
                    }
                    // Becomes true once getAnimationDuration runs for the drop animation,
                    // returning the item to its normal 1.0 size.
                    if (needScaleSmall) {
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }
                    dragListener.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // Called when ItemTouchHelper animates the released item back into place,
                    // which is the signal used to shrink it.
                    needScaleSmall = true;
                    up = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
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
            });

            // Both callbacks are empty, so the dragState and deleteState calls elsewhere only keep
            // the listener contract in place.
            dragListener = new DragListener() {

                @Override
                public void deleteState(boolean isDelete) {
                }

                @Override
                public void dragState(boolean isStart) {
                }
            };
            // Attaching last ensures the callback above and dragListener are both set before any
            // touch can reach the helper.
            helper.attachToRecyclerView(gvImages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from clearView when a drag ends.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }
        up = false;
    }

    ///////////////////////////排序拖动end


    private void downloadOrOpenFile() {
        // Only requests the storage permission under code 3; when it is already granted, nothing
        // happens here.
        if (!PermissionUtils.isGranted(PublishAnnouncePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
    }

    /*
     * 打开本地文件
     */
    private void gotoLocalFile() {
        // On Android 11 and later, all-files access is granted from the system settings screen,
        // not a runtime prompt. The file chooser below is then not opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Without all-files access, the settings screen is opened and the method returns, so
            // the user must trigger this again after granting it.
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Below Android 11, both read and write permissions are requested together under code
            // 3, which is handled in onRequestPermissionsResult.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection and read-grant flags are set so the chooser can return several
        // content URIs that this app may read.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(PublishAnnouncePhotoActivity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Restores the shared static limit that the add cell raised to 1000 before opening the
        // photo list, so other screens using PhotoSelector see 100 again.
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public void progress(int percent, UploadResult uploadResult, int status, String notifyMultiple) {

    }

    @Override
    public void uploadSuccess(Object obj, String tag) {
        // Clears the shared selection so the next picker session starts empty, then undoes what
        // addOpreate did to the dialog and button before closing.
        PhotoSelector.getInstance().clearImages();
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();

    }

    @Override
    public void publishSuccess(Object obj, String tag) {
    }

    @Override
    public void publishError(Object obj, String tag) {

    }

    @Override
    public void startPublishData(Object obj) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so datas keeps its previous contents.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    // Merges the picker's selection into datas, skipping entries already present
                    // by equals, so picking again does not duplicate items already in the grid.
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData mediaData : PhotoSelector.getInstance().getPhotos()) {
                            if (!this.datas.contains(mediaData))
                                this.datas.add(mediaData);
                        }
                        // The refresh is posted through mHandler rather than made directly, so it
                        // runs on a later pass of the main looper.
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                // Replaces the whole list with at most one item, marked as dataType 3 (the file
                // case in the cell click handler); a null media_data clears the grid.
                case 11012:
                    MediaData media = (MediaData) data.getSerializableExtra("media_data");
                    if (media != null) {
                        media.dataType = 3;
                        if (datas != null && datas.size() > 0) {
                            datas.clear();
                        }
                        datas.add(media);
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
                default:
                    break;
            }
        }
    }

    @Override
    public void mediaSelect(String path) {
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> datas, int fileMediaType) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvUpload2:
                clickUpload();
                break;
            default:
                break;
        }
    }

    /**
     * Grid adapter whose rows come from the activity's datas field; positions past the data are
     * the add cell.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {

        private Context context;
        int gv_width;
        /**
         * Starts at 200 px but is recomputed by imageSize in the constructor before any cell is
         * bound.
         */
        int itemSize = 200;// 每个条目高度  的像素
        int gv_maxWidth = 0;// 小条目最大宽度
        public DisplayImageOptions imageOptions = ImageUtil
                .getImageOptionRound(R.drawable.album_loading_2);

        public DataAdapter2(Context context) {
            this.context = context;
            imageSize(context);
        }


        private void imageSize(Context context) {
            // The screen width in pixels goes through Utils.px2dip, has 20 taken off, and is
            // passed back through Utils.dip2px.
            gv_maxWidth = Utils.dip2px(context, Utils.px2dip(context, ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()) - 10 * 2);
            // Splits the width, less 6, into three equal cells; a width of 1020 gives (1020 - 6) /
            // 3 = 338 px per side.
            itemSize = (gv_maxWidth - 6) / 3;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(PublishAnnouncePhotoActivity.this, R.layout.item_publish_work_photos, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                holder.ivImg.setLayoutParams(params);

                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    // The local preview is shown first; a remote URL chosen below is then loaded
                    // into the same view.
                    ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), holder.ivImg, imageOptions);
                }
                // Items without an http original path load by qiniuHashToken, through a URL built
                // for the exact cell size; items with an http path load that URL as is.
                if (StringUtil.isEmpty(data.getOriginalDataPath()) || !data.getOriginalDataPath().startsWith("http")) {
                    if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                        String url = XwgUtils.getQiNiuAppointSizeUrl(data.qiniuHashToken, 1, itemSize, itemSize, true);
                        DebugUtils.error("url:" + data.qiniuHashToken);
                        ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                }
                holder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dataType 2 plays the local video, 1 does nothing on tap, and 3 opens a
                        // file when it exists locally, or only checks storage permission when it
                        // is an http path.
                        if (data.dataType == 2) {
                            Intent intent = new Intent(PublishAnnouncePhotoActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (data.dataType == 1) {//图片
                        } else if (data.dataType == 3) {
                            // Reads datas by the position captured at bind time; clearView's full
                            // rebind after a drag keeps that index in step with the list.
                            String path = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(path)) {
                                if (path.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishAnnouncePhotoActivity.this, file.getPath(), file.getPath());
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
                        // Removes the first entry that matches the tapped item by a non-empty
                        // qiniuHashToken or a non-empty original path, so of two entries with the
                        // same path only one goes.
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData data2 = datas.get(i);
                                if (data2 != null && !StringUtil.isEmpty(data2.qiniuHashToken) && data2.qiniuHashToken.equals(data.qiniuHashToken)
                                        || !StringUtil.isEmpty(data2.getOriginalDataPath()) && data2.getOriginalDataPath().equals(data.getOriginalDataPath())) {
                                    datas.remove(i);
                                    // Only when opened with from = "bannounce_recipt_file" is the
                                    // server also told to drop the attachment.
                                    if (!StringUtil.isEmpty(tag) && tag.equals("bannounce_recipt_file")) {
                                        battachfileRemove(data2);
                                    }
                                    break;
                                }
                            }
                        }
                        // Keeps the shared picker selection in step with the grid, so reopening
                        // the picker does not show the removed item as still selected.
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                // The add cell is only set up in publish mode; in status 2 getItemCount returns no
                // extra cell to reach this branch.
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
                            // Raises the shared limit before opening the picker; onDestroy
                            // restores it to 100.
                            PhotoSelector.MAX_SELECTED = 1000;
                            Intent intent = new Intent(PublishAnnouncePhotoActivity.this, PhotoListActivity.class).putExtra("publishType", "bannounce");
                            startActivityForResult(intent, 10001);
                        }
                    });

                }

            }
        }

        @Override
        public int getItemCount() {

            // Example: with 3 items in status 1 there are 4 cells, the last being the add cell;
            // once the list reaches PhotoSelector.MAX_SELECTED, the add cell is dropped.
            if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) {
                return datas.size();
            } else {
                if (status == 2) {
                    return datas.size();
                } else {
                    //添加按钮
                    return datas.size() + 1;
                }
            }
        }

        /**
         * The body is empty; the adapter reads the outer datas field instead of keeping its own
         * copy.
         */
        public void setDatas(List<MediaData> datas) {

        }
    }

    private void battachfileRemove(MediaData data) {
        try {
            // Returns without any request when getMedia() is empty but an original path is set;
            // otherwise it sends a remove request for the item's _id under type "announce".
            if (StringUtil.isEmpty(data.getMedia()) && !StringUtil.isEmpty(data.getOriginalDataPath())) {
                return;
            } else {
                QGHttpRequest.getInstance().battachfileRemove(this, XwgUtils.getUserUUID(getApplicationContext()), "announce", "", data.get_id(), new QGHttpHandler<StatusBean>(this) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        // Status 1 is taken as success and shown silently; any other reply shows
                        // the server's message, if one is present.
                        if (statusBean != null && statusBean.status == 1) {
                            return;
                        }
                        if (statusBean != null && !StringUtil.isEmpty(statusBean.message)) {
                            Utils.showToast(getApplicationContext(), statusBean.message);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(PublishAnnouncePhotoActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(PublishAnnouncePhotoActivity.this, "网络连接超时，请重试");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from the storage requests in downloadOrOpenFile and gotoLocalFile; a denial
        // of either code only shows a toast and retries nothing.
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    interface DragListener {

        void dragState(boolean isStart);

        void deleteState(boolean isDelete);

    }

    /**
     * Hands the list to PublishNewService; the dialog and disabled button stay until uploadSuccess
     * arrives through the registered subject.
     */
    private void addOpreate() {
        // With no network, a dialog activity is shown and nothing else changes, so the button
        // stays enabled.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        loadingDialog.loading();
        tvUpload2.setEnabled(false);
        Content2Bean bean = new Content2Bean();
        bean.medias = datas;
        bean.type = "work_photo";
        List<MediaData> medias = new ArrayList<MediaData>();
        List<MediaData> medias2 = new ArrayList<MediaData>();
        // Partitions datas: entries with an empty or http original path go to medias2, and
        // existing local files go to medias; for [local a.jpg, http URL, missing b.jpg] the result
        // is medias [a.jpg], medias2 [URL], and b.jpg is dropped.
        for (int i = 0; i < datas.size(); i++) {
            MediaData da = datas.get(i);
            String originalDataPath = da.getOriginalDataPath();
            if (StringUtil.isEmpty(originalDataPath) || originalDataPath.startsWith("http")) {
                medias2.add(da);
            } else {
                if (FileUtils.isFileExist(originalDataPath)) {
                    medias.add(da);
                }
            }
        }
        bean.medias = medias;
        bean.medias2 = medias2;
        Intent serviceIntent = new Intent(this, PublishNewService.class);
        serviceIntent.putExtra("data", bean);
        startService(serviceIntent);
    }

    //提交上传
    private void clickUpload() {
        isSubmit = true;
        switch (status) {
            case 1:
                addOpreate();
                break;
            case 2:
                isSubmit = false;
                Intent i = new Intent();
                i.putExtra("medias", datas);
                setResult(RESULT_OK, i);
                finish();
                break;
            default:
                break;
        }
    }

    //////////////////////////////////handler
    private WeakRefHandler mHandler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent from onActivityResult after new picker items are merged into datas.
                case 10001:
                    if (mediaDataAdapter != null) {
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
