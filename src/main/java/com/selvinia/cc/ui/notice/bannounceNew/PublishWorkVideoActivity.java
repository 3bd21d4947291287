/*
 * Lets the user assemble, reorder and publish a grid of video, image and file attachments, or
 * review an existing set and hand it back to the caller. The intent's "status" picks the mode: 1
 * shows a trailing add tile and publishes, 2 only shows the items and returns them. All cells read
 * the shared datas list directly; picker results and drag moves change that list and then refresh
 * the adapter. Publishing splits datas into local and remote entries and passes them to
 * PublishNewService. The observer registrations made in setListener are removed in onDestroy.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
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
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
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
import com.selvinia.cc.util.OpenFiles;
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
 * Item layout rules live in DataAdapter2: positions below datas.size() are media cells, and the
 * position equal to datas.size() is the add tile when getItemCount includes it.
 */
public class PublishWorkVideoActivity extends BaseActivity implements PublishDataObserver, MediaDataObserver, View.OnClickListener {
    private RecyclerView gvImages;
    private DataAdapter2 mediaDataAdapter;
    private ItemTouchHelper helper;
    /**
     * needScaleBig and needScaleSmall are both set true on each long press; the first onChildDraw
     * scales the cell up and clears both, and getAnimationDuration sets needScaleSmall again so
     * the next draw scales back to 1.
     */
    private boolean needScaleBig = true;
    private boolean needScaleSmall = true;
    private DragListener dragListener;
    /**
     * Set true when the drop animation duration is asked for and false again in resetState once
     * the drag view is cleared.
     */
    private boolean up;
    private TextView tvUpload2;
    /**
     * While this equals 1 the add tile refuses to open the picker.
     */
    private int uploadStatus = 0;
    private LoadingDialog loadingDialog;
    private int lastProgress = 0;
    private int count = 0;
    /**
     * The list every cell, drag move and publish step reads; initData may replace it with the list
     * passed in the intent, so code should always go through this field and not a cached copy.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * 1 means publish mode (add tile and upload), 2 means view mode (no add tile, return on
     * confirm); initData overwrites it from the intent, default 0.
     */
    public int status = 1;
    private int work_type;
    private WorkInfoNew workInfoNew;
    /**
     * Holds the "from" extra; the value "bannounce_recipt_file" makes deleting a cell also remove
     * the attachment on the server.
     */
    private String tag;

    //刷新列表
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 10001 is sent by onActivityResult after picked media are merged into datas,
            // so the grid is redrawn with the new items.
            if (message.what == 10001 && mediaDataAdapter != null) {
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Starts the screen without expecting a result, so the list confirmed in view mode goes
     * nowhere.
     */
    public static void actionStart(Context context, int status,String tag) {
        Intent intent = new Intent(context, PublishWorkVideoActivity.class)
                .putExtra("status", status)
                .putExtra("from", tag);

        context.startActivity(intent);
    }

    /**
     *
     * @param context
     * @param info      已经发布过的 作业信息
     * @param status    发布 / 查看作业
     */
    public static void actionStart(Activity context, WorkInfoNew info, ArrayList<MediaData> medias, int status,String tag) {
        // Opens the screen for a result under request code 10012; in view mode (status 2) the
        // caller gets the possibly edited list back in the "medias" extra.
        Intent intent = new Intent(context, PublishWorkVideoActivity.class)
                .putExtra("work_info", info)
                .putExtra("status", status)
                .putExtra("from",tag)
                .putExtra("medias", medias);

        context.startActivityForResult(intent, 10012);
    }

    /**
     * Same as the overload above but without work info, so initData only takes the medias list
     * when it is non-empty.
     */
    public static void actionStart(Activity context, ArrayList<MediaData> medias, int status, String tag) {
        Intent intent = new Intent(context, PublishWorkVideoActivity.class)
                .putExtra("status", status)
                .putExtra("medias", medias)
                .putExtra("from",tag);

        context.startActivityForResult(intent, 10012);
    }

    @Override
    protected View getCenterView() {
        return View.inflate(this, R.layout.activity_publish_work_photo, null);
    }

    @Override
    protected void findViews() {
        // Three columns, so with the add tile the first row holds up to two items plus the tile.
        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

    }

    @Override
    protected void setListener() {
        // Registers for publish and media callbacks; onDestroy must unregister both or the
        // singletons keep a reference to a finished activity.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        tvUpload2.setOnClickListener(this);
        //添加item间距
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, int itemPosition, RecyclerView parent) {
                // Offsets are left 0, top 5, right 5, bottom 10 pixels around every cell, the add
                // tile included.
                rect.set(0, 5, 5, 10);
            }
        });
        //绑定拖拽事件
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig = true;
                    needScaleSmall = true;

                    // When the list is full there is no add tile, so every position is a real item
                    // and the drag can start at once.
                    if (datas.size() == PhotoSelector.MAX_SELECTED) {
                        helper.startDrag(vh);
                        return;
                    }

                    DebugUtils.error("position:" + vh.getLayoutPosition());

                    // Positions at or past datas.size() belong to the add tile, which must never
                    // be dragged; with 3 items, a long press on position 3 does nothing.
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
        changeLeftContent(getString(R.string.str_back));
        tag = getIntent().getStringExtra("from");
        // Missing status yields 0, which matches neither mode branch below, so the title and
        // button text stay as the layout defines them.
        status = getIntent().getIntExtra("status", 0);
        workInfoNew = (WorkInfoNew) getIntent().getSerializableExtra("work_info");

        ArrayList<MediaData> medias = (ArrayList<MediaData>) getIntent().getSerializableExtra("medias");

        // Takes the passed list when editing work that has videos, even if that list is empty; the
        // check below covers the usual case of any non-empty list.
        if (workInfoNew != null && workInfoNew.getVideo_list().size() > 0 && medias != null) {
            datas = medias;
        }

        if (medias != null && medias.size() > 0) {
            datas = medias;
        }

        if (status == 1) {
            //发布
            changeCenterContent(getString(R.string.str_space_431));
            tvUpload2.setText(getString(R.string.str_space_428));

        } else if (status == 2) {
            //查看
            changeCenterContent(getString(R.string.str_space_432));
            tvUpload2.setText(getString(R.string.str_ok));
        }

        loadingDialog = new LoadingDialog(this);

        // Runs last so the adapter is bound to datas after datas has been replaced from the
        // intent.
        initHelperData();
    }

    /**
     * Binds the adapter to the grid and attaches an ItemTouchHelper that allows drag in all four
     * directions and no swipe.
     */
    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            gvImages.setAdapter(mediaDataAdapter);
            // setDatas has an empty body, so the adapter's content comes only from the activity's
            // datas field.
            mediaDataAdapter.setDatas(datas);
            helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder vh) {
                    // Drag flags for all four directions because cells move across rows and
                    // columns of the grid; swipe flags are 0.
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    try {
                        //处理移动逻辑
                        int fromPosition = source.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();
                        // Refuses moves onto or from the add tile, which sits at index
                        // datas.size() and has no entry in the list.
                        if (toPosition >= datas.size() || fromPosition >= datas.size()) {
                            return false;
                        }
                        // Moves the item by adjacent swaps so the ones in between keep their
                        // order; from 0 to 2 on [A,B,C] gives [B,A,C] then [B,C,A].
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas, i, i - 1);
                            }
                        }
                        // Reports a single move rather than a full refresh so the dragged view is
                        // kept and the drag goes on.
                        mediaDataAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    //do nothing
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full refresh after the drop rebinds each cell so its click and delete
                    // listeners capture the item's new position.
                    mediaDataAdapter.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    //setp1 dragListener
                    if (dragListener == null) {
                        return;
                    }
                    dragListener.dragState(true);
                    //setp2
                    // 放大效果
                    if (needScaleBig) {
                        // Grows the picked cell by 0.2 of its size once per drag; clearing both
                        // flags stops it growing on every later frame.
                        viewHolder.itemView
                                .animate()
                                .scaleXBy(0.2f)
                                .scaleYBy(0.2f)
                                .setDuration(100);
                        needScaleBig = false;
                        needScaleSmall = false;
                    }
                    //step3 如果控件不可见 则说明已经取消拖拽状态
                    int visibility = viewHolder.itemView.getVisibility();
                    // An invisible item view means the drag has ended, so the listener is told the
                    // drag stopped.
                    if (View.INVISIBLE == visibility) {
                        dragListener.dragState(false);
                    }

                    // 缩小效果
                    if (needScaleSmall) {
                        // needScaleSmall is set back to true by getAnimationDuration at drop time,
                        // so the cell returns to scale 1.
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }
                    dragListener.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // ItemTouchHelper asks for this duration when the dragged view animates back
                    // into place, which is the signal that the scale-down should happen on the
                    // next draw.
                    needScaleSmall = true;
                    up = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    //actionstate 变量 1:滑动  2:拖拽
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener != null) {
                        dragListener.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    // Turned off so drags begin only from onItemLongClick, which keeps the add
                    // tile from being dragged.
                    return false;
                }
            });
            // Both callbacks have empty bodies here, so the dragState and deleteState calls made
            // above have no visible effect.
            dragListener = new DragListener() {
                @Override
                public void deleteState(boolean toDelete) {

                }

                @Override
                public void dragState(boolean isStart) {
                }
            };
            helper.attachToRecyclerView(gvImages);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from clearView after each drop to tell the listener that dragging and deleting are
     * over and to clear the up flag.
     */
    private void resetState() {
        if (dragListener != null) {
            dragListener.deleteState(false);
            dragListener.dragState(false);
        }

        //标志状态回归
        up = false;
    }

    interface DragListener {
        //拖拽状态
        void dragState(boolean isStart);

        //删除状态
        void deleteState(boolean toDelete);
    }

    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> implements LoadMicrovideoThumbnailsListener {
        /**
         * Shown while images load and on failure, per ImageUtil's option for that drawable.
         */
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        public void setDatas(List<MediaData> datas) {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(View.inflate(PublishWorkVideoActivity.this, R.layout.item_publish_work_video, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // Positions below datas.size() are media cells; the else branch at the end draws the
            // add tile.
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                // dataType 2 is a video. Thumbnail sources are tried in order: server thumb URL,
                // then the original path (shown directly when getMedia is empty, else loaded by
                // the background task), then a frame decoded from the local publish path.
                if (data.dataType == 2) {
                    if (!StringUtil.isEmpty(data.getThumb())) {
                        ImageLoader.getInstance().displayImage(data.getThumb(), viewHolder.ivImg, imageOptions);
                    } else if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                        if (StringUtil.isEmpty(data.getMedia())) {
                            ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), viewHolder.ivImg, imageOptions);
                        } else {
                            // 没有缩略图字段时 回显获取第一帧
                            LoadMicrovideoThumbnailsTask task2 = new LoadMicrovideoThumbnailsTask(DataAdapter2.this);
                            // The task result goes to onLoadMicrovideoThumbnailsFinished; the
                            // shown doInBackground returns null, which that callback ignores, so
                            // the cell keeps the loading image.
                            task2.execute(viewHolder, data);
                        }
                    } else if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        try {
                            viewHolder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (data.dataType == 3) {
                    if (!StringUtil.isEmpty(data.getExt())) {
                        XwgUtils.showFileImageView(PublishWorkVideoActivity.this, data.getExt(), viewHolder.ivImg);
                    } else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                        // Takes the text after the last dot as the extension, so "docs/report.pdf"
                        // gives "pdf"; the contains check above avoids a path with no dot.
                        String split = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                        XwgUtils.showFileImageView(PublishWorkVideoActivity.this, split, viewHolder.ivImg);
                    }
                } else {
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), viewHolder.ivImg, imageOptions);
                    }
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), viewHolder.ivImg, imageOptions);
                    } else if (!StringUtil.isEmpty(data.qiniuHashToken)) {
                        ImageLoader.getInstance().displayImage(data.qiniuHashToken, viewHolder.ivImg, imageOptions);
                    }
                }

                viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Remote videos (http paths) open in SimpleVideoPlayer with islocalvideo
                        // false; any other path goes to PlayVideoActivity as a local file.
                        if (data.dataType == 2) {
                            if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                                Intent intent = new Intent(PublishWorkVideoActivity.this, SimpleVideoPlayer.class);
                                intent.putExtra("path", data.getOriginalDataPath());
                                intent.putExtra("islocalvideo", false);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(PublishWorkVideoActivity.this, PlayVideoActivity.class);
                                intent.putExtra("videoFilePath", data.getOriginalDataPath());
                                intent.putExtra("islocalvideo", true);
                                startActivity(intent);
                            }
                        } else if (data.dataType == 1) {

                        } else if (data.dataType == 3) {
                            // Reads datas at the position captured at bind time; this stays right
                            // because clearView rebinds all cells after each reorder.
                            String filePath = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(filePath)) {
                                if (filePath.startsWith("http")) {
                                    // For remote files only a storage permission request is made
                                    // here; the result is handled under request code 3.
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(filePath);
                                    // Local files that no longer exist on disk are ignored without
                                    // feedback.
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishWorkVideoActivity.this, file.getPath(), file.getPath());
                                    }
                                }

                            }
                        }
                    }
                });

                // Every real item shows its delete and play icons; the add tile hides both, so
                // they must be set visible again when a recycled tile view is reused for an item.
                viewHolder.ivDel.setVisibility(View.VISIBLE);
                viewHolder.video_play.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (datas != null && datas.size() > 0) {
                            // Removes the first entry that matches the tapped cell's item and
                            // stops, so duplicates beyond it remain in the list.
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData mediaData = datas.get(i);
                                if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken) && mediaData.qiniuHashToken == data.qiniuHashToken || !StringUtil.isEmpty(mediaData.getOriginalDataPath()) && mediaData.getOriginalDataPath() == data.getOriginalDataPath()) {
                                    datas.remove(i);
                                    //删除远程
                                    if (!StringUtil.isEmpty(tag) && tag.equals("bannounce_recipt_file")) {
                                        battachfileRemove(mediaData);
                                    }
                                    break;
                                }
                            }
                        }

                        // Also drops the path from the picker's selection so the picker does not
                        // bring it back on the next result merge.
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {

                //发布 提示
                if (status == 1) {
                    ImageLoader.getInstance().displayImage("drawable" + "://" + R.drawable.publish_add_photo_1, viewHolder.ivImg, imageOptions);
                    viewHolder.ivDel.setVisibility(View.GONE);
                    viewHolder.video_play.setVisibility(View.GONE);
                    viewHolder.ivImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (uploadStatus == 1) {
                                Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            } else {
                                // Raises the global selection cap before opening the picker;
                                // onDestroy resets it to 100, and getItemCount compares against
                                // this cap.
                                PhotoSelector.MAX_SELECTED = 1000;
                                Intent intent = new Intent(PublishWorkVideoActivity.this, PhotoListActivity.class).putExtra("publishType", "video2");
                                // The picker reports back under 10001, handled in onActivityResult
                                // by merging its selection into datas.
                                startActivityForResult(intent, 10001);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds one cell for the add tile unless the list is full or the screen is in view
            // mode; with 3 items, status 1 and a cap of 1000 this returns 4, with status 2 it
            // returns 3.
            if ((datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) || status == 2) {
                return datas.size();
            }
            return datas.size() + 1;
        }

        //加载缩略图线程执行完成回调
        @Override
        public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> result) {
            // The result is expected as [holder, bitmap]; a null bitmap shows the placeholder
            // drawable instead.
            if (result != null && result.size() > 0) {
                ViewHolder viewHolder = (ViewHolder) result.get(0);
                Bitmap bitmap = (Bitmap) result.get(1);
                if (viewHolder.ivImg != null) {
                    ViewGroup.LayoutParams layoutParams = viewHolder.ivImg.getLayoutParams();
                    if (bitmap != null) {
                        viewHolder.ivImg.setImageBitmap(bitmap);
                        // Puts the same layout params back after setting the bitmap so the cell
                        // keeps its size.
                        viewHolder.ivImg.setLayoutParams(layoutParams);
                    } else {
                        viewHolder.ivImg.setImageResource(R.drawable.pictures_no);
                    }
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;
        ImageView ivDel;
        ImageView video_play;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
            video_play = (ImageView) itemView.findViewById(R.id.video_play);
        }

    }

    /**
     * Gets a ViewHolder and a MediaData as its parameters and hands its result list to the
     * listener on the main thread.
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {
        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            // Passes the result on even when it is null; the adapter callback ignores null and
            // empty results.
            listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }

    }

    //各种数据回调显示
    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void uploadSuccess(Object data, String originalDataPath) {

    }

    @Override
    public void publishSuccess(Object data, String publishPath) {

    }

    @Override
    public void progress(int progress, UploadResult result, int sendStatus, String errorMsg) {

    }

    @Override
    public void publishError(Object e, String data) {

    }

    @Override
    public void mediaSelect(String path) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> list, int type) {

    }

    private void downloadOrOpenFile() {
        // Asks for write access only; request code 3 leads to a toast in
        // onRequestPermissionsResult if it is denied.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }

    }

    private void gotoLocalFile() {
        //请求所有文件访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Below Android 11 both storage permissions are requested together, and the chooser is
            // opened only when both are already granted.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Lets the chooser return several files under request code 1002.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(PublishWorkVideoActivity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Undoes the cap of 1000 set by the add tile, since PhotoSelector.MAX_SELECTED is shared
        // by other screens.
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001://视屏
                    // Appends each picked item not already in datas, so picking the same video
                    // twice keeps one entry; the refresh goes through mHandler.
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData media : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(media)) {
                                datas.add(media);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;

                case 11012://类型为文件数据回传   目前只处理单附件
                    // A file result replaces the whole list with that single file, marked dataType
                    // 3; a result without "media_data" clears the list.
                    MediaData mediaData = (MediaData) data.getSerializableExtra("media_data");

                    if (mediaData != null) {

                        mediaData.dataType = 3;
                        if (this.datas != null && this.datas.size() > 0) {
                            this.datas.clear();
                        }
                        this.datas.add(mediaData);

                        mediaDataAdapter.setDatas(this.datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    } else {

                        if (this.datas != null && this.datas.size() > 0) {
                            this.datas.clear();
                        }

                        mediaDataAdapter.setDatas(this.datas);
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvUpload2) {
            clickUpload();
        }
    }

    private boolean isSubmit = false;

    private void clickUpload() {
        isSubmit = true;
        // Publish mode uploads; view mode returns datas to the caller under "medias" and closes,
        // which the callers that start this screen for a result read.
        if (status == 1) {
            addOpreate();
        } else if (status == 2) {
            //查看
            isSubmit = false;
            Intent intent = new Intent();
            intent.putExtra("medias", datas);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    private void addOpreate() {
        // With no network the dialog is shown and the loading state below is never entered, so the
        // button stays enabled.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        loadingDialog.loading();
        // The button stays disabled after the service is started, which blocks a second submit
        // from this screen.
        tvUpload2.setEnabled(false);
        Content2Bean content2Bean = new Content2Bean();
        content2Bean.medias = datas;
        content2Bean.type = "work_video";

        //过滤http的路径
        List<MediaData> mediaDataList = new ArrayList<>();
        List<MediaData> mediaDataList2 = new ArrayList<>();
        // Local paths that exist go to medias, and http or empty paths go to medias2; local paths
        // whose files are gone are dropped, so [existing local, http, missing local] gives one
        // entry in each list.
        for (int i = 0; i < datas.size(); i++) {
            MediaData photo = datas.get(i);
            String path = photo.getOriginalDataPath();
            if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
                if(FileUtils.isFileExist(path)){
                    mediaDataList.add(photo);
                }
            } else {
                mediaDataList2.add(photo);
            }
        }
        content2Bean.medias = mediaDataList;
        content2Bean.medias2 = mediaDataList2;
        Intent intent = new Intent(PublishWorkVideoActivity.this, PublishNewService.class);
        intent.putExtra("data", content2Bean);
        // Publishing continues in PublishNewService, which receives both lists in the "data"
        // extra.
        startService(intent);
    }

    @Override
    protected void back() {
        super.back();
    }

    private void battachfileRemove(MediaData itemMessageBean) {
        try {
            // An item with no media value but a local path was never uploaded, so there is nothing
            // to remove on the server.
            if(StringUtil.isEmpty(itemMessageBean.getMedia()) && !StringUtil.isEmpty(itemMessageBean.getOriginalDataPath())){
                return;
            }
            // Removes the attachment by its id in the "announce" scope for the current user; the
            // reply arrives through the handler below.
            QGHttpRequest.getInstance().battachfileRemove(PublishWorkVideoActivity.this, XwgUtils.getUserUUID(getApplicationContext()), "announce", "", itemMessageBean.get_id(), new QGHttpHandler<StatusBean>(PublishWorkVideoActivity.this) {
                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    // Status 1 means the server removed it; any other reply shows the server's
                    // message when it has one.
                    if (statusBean != null && statusBean.status == 1) {
                        //删除成功，无需提示
                    } else {
                        if (statusBean != null && !StringUtil.isEmpty(statusBean.message)) {
                            Utils.showToast(getApplicationContext(), statusBean.message);
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(PublishWorkVideoActivity.this, "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(PublishWorkVideoActivity.this, "网络连接超时，请重试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 3:
                try {
                    // Request code 3 comes from both storage prompts in this class; a denial only
                    // shows a hint and the action is not retried.
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Request code 33 is not used by the requests made in this class, but is handled with
            // its own hint text.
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
}
