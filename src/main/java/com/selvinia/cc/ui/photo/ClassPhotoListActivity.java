/*
 * Shows one album's photos in a four-column grid, first from the local database and then page by
 * page from the server, and can switch to a video mode chosen from the album menu. Server pages
 * flow from bphotoGetList's callback through showData into listPhotoBean and then the adapter.
 * When scrolling stops, the next page is requested while the adapter holds fewer items than the
 * server's total. The activity registers with two shared subjects in setListener and unregisters
 * in onDestroy, receiving album and photo changes and network changes from them. A picked video's
 * content Uri is resolved to a file path and handed to an upload helper behind a loading dialog.
 */
package com.selvinia.cc.ui.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PhotoListBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PhotoImageAdapter;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.PhotoVideoSelectListener;
import com.selvinia.cc.ui.observer.ClassPhotoDataObserver;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：班级相册列表
 */
public class ClassPhotoListActivity extends BaseActivity implements ClassPhotoDataObserver,AbsListView.OnScrollListener,
        NetworkDataObserver, PhotoVideoSelectListener {

    GridView gridview_photo;
    TextView nodata;
    PhotoImageAdapter adapter;
    /**
     * Usable grid width in pixels: the screen width less 18 dp, computed in findViews.
     */
    private int gv_maxWidth;
    /**
     * Pixel width of one column, passed to every adapter created here so that cells match the grid
     * columns.
     */
    private int gv_width;

    AblumBean bean;
    /**
     * Number of the last requested page; 0 means nothing has been requested since the last reset,
     * because bphotoGetList increments it before each request.
     */
    int currentPage = 0;
    /**
     * Items requested per page.
     */
    int pagesize = 30;

    /**
     * Keeps scroll events from starting a second next-page request while one is pending; set in
     * onScrollStateChanged and cleared in each bphotoGetList callback.
     */
    boolean isGetting = false;
    /**
     * Item count reported by the server, compared with the adapter's count to decide whether more
     * pages remain.
     */
    int total;
    /**
     * Selects the mode: which adapter is current, what the add button does and which empty-state
     * text is shown.
     */
    boolean isPhotoList = true;
    int lastVisibleIndex;
    PhotoImageAdapter videoAdapter;

    /**
     * Photos backing the photo adapter: replaced by cached rows from the database, cleared when
     * page 1 arrives, and appended for later pages.
     */
    List<PhotoBean> listPhotoBean = new ArrayList<PhotoBean>();

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_class_photo_list, null);
    }

    @Override
    protected void findViews() {
        gridview_photo = (GridView)findViewById(R.id.gridview_photo);
        nodata = (TextView)findViewById(R.id.nodata);

        // Example at density 3: 1080 px is 360 dp, less 18 gives 342 dp, or 1026 px.
        int gvMaxWidth = getWindowManager().getDefaultDisplay().getWidth();
        int vwidth = Utils.px2dip(getApplicationContext(), gvMaxWidth) - 18;
        this.gv_maxWidth = Utils.dip2px(getApplicationContext(), vwidth);
        gridview_photo.setNumColumns(4);
        // Continuing the example, 4 dp is 12 px, so each column is (1026 - 12) / 4 = 253 px.
        gv_width = (gv_maxWidth - Utils.dip2px(this, 4.0F))/4;
        gridview_photo.setColumnWidth(gv_width);

        adapter = new PhotoImageAdapter(this,gv_width);
        gridview_photo.setAdapter(adapter);

    }

    @Override
    protected void setListener() {
        gridview_photo.setOnScrollListener(this);
        // Both registrations are undone in onDestroy; without that, the shared subjects would keep
        // calling a finished activity.
        ClassPhotoManagerSubject.getInstance().registerDataSubject(this);
        NetworkManageSubject.getInstance().registerDataSubject(this);
        findViewById(R.id.layout_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same check guards the album menu in rightClick; when XwgUtils.initBiye
                // returns false, a permission message goes to baseHandler and nothing opens.
                if(!XwgUtils.initBiye(getApplicationContext())){
                    baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                    return;
                }
                // Photo mode opens the upload screen with the current album; video mode opens the
                // system picker, whose result comes back in onActivityResult under request code
                // 10001.
                if(isPhotoList) {
                    startActivity(new Intent(ClassPhotoListActivity.this,UploadPhotoActivity.class).putExtra("album_info",bean));
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    startActivityForResult(intent, 10001);
                }
            }
        });
    }

    /**
     * Resets paging and installs a new, empty adapter so the previous mode's items are not shown,
     * then requests videos.
     */
    protected void getVideoList() {
        currentPage = 0;
        videoAdapter = new PhotoImageAdapter(this,gv_width);
        gridview_photo.setAdapter(videoAdapter);
        bvideoGetList();
    }

    /**
     * listPhotoBean is not cleared here; the page-1 response clears it before new items are added.
     */
    protected void getPhotoList() {
        currentPage = 0;
        adapter = new PhotoImageAdapter(this,gv_width);
        gridview_photo.setAdapter(adapter);
        bphotoGetList();
    }

    @Override
    protected void initData() {
        // The caller passes the album under "album_info"; without it the screen loads nothing.
        bean = (AblumBean)getIntent().getSerializableExtra("album_info");

        if(bean != null) {
            changeLeftContent(bean.getTitle());
            changeRightImage(R.drawable.icon_notif_task);
            // Cached rows are shown first and appear after 20 ms; the network's page 1 then clears
            // them and replaces them.
            getPhotoListFromDatabase();
            bphotoGetList();
        }
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        if(bean != null) {
            if(!XwgUtils.initBiye(getApplicationContext())){
                baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                return;
            }
            // Passes the current mode and the teacher flag so the menu matches them; this
            // activity, as listener, receives select, deleteAblum and copyCCSpace.
            PopupWindowUtil.getInstance().initAblumMenu(this,layout_center,bean,isPhotoList,XwgUtils.isTeacher(getApplicationContext()),this);
        }
    }

    @Override
    public void deleteAblum(AblumBean bean) {
        finish();
    }

    @Override
    public void updateAblum(AblumBean bean) {
        if (bean != null) {
            this.bean = bean;
            changeLeftContent(bean.getTitle());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassPhotoManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
    }

    private void bphotoGetList() {
         if(bean != null) {
             // Page numbers start at 1; is tells the handler whether this is the first page.
             currentPage++;
             boolean is = currentPage == 1;
             QGHttpRequest.getInstance().bphotoGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), bean.getOid(), bean.getAlbum_id(),currentPage, pagesize,
                     new QGHttpHandler<PhotoListBean>(this,is) {
                         @Override
                         public void onGetDataSuccess(PhotoListBean bean) {
                             isGetting = false;
                             // listPhotoBean holds whatever the database call returned, so it is
                             // rebuilt if that was null.
                             if(listPhotoBean == null) {
                                 listPhotoBean = new ArrayList<PhotoBean>();
                             }
                             // Page 1 replaces the cached rows loaded from the database instead of
                             // adding to them.
                             if(currentPage ==1) {
                                 listPhotoBean.clear();
                             }
                             // Data counts only when status is 1 and the list is non-empty;
                             // otherwise showNodataView runs, and it changes the view only on page
                             // 1 with an empty adapter.
                             if(bean != null && bean.status == 1 && bean.photo != null && bean.photo.size() >0) {
                                 total = bean.total;
                                 showData(bean.photo);
                             } else {
                                 showNodataView();
                             }
                         }

                         @Override
                         public void onNetWorkFailure() {
                             isGetting = false;
                             // Only pages after the first are rolled back, so the next idle scroll
                             // asks for the same page number again.
                             if(currentPage > 1) {
                                 currentPage--;
                             }
                             showNodataView();
                             Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                         }

                         @Override
                         public void onNetWorkTimeOut() {
                             isGetting = false;
                             if(currentPage > 1) {
                                 currentPage--;
                             }
                             showNodataView();
                             Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                         }
                     });
         }
    }

    protected void showNodataView() {
        // The 50 ms delay lets the 20 ms database runnable fill the adapter first; for example,
        // with cached rows and a failed request, the count is above 0 and the grid stays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty or failed later page never hides a grid that already shows items.
                if (currentPage  == 1) {
                    PhotoImageAdapter current = isPhotoList ? adapter : videoAdapter;
                    if(current != null) {
                        int count = current.getCount();
                        if(count == 0) {
                            gridview_photo.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                            if(isPhotoList) {
                                nodata.setText("暂无照片");
                            } else {
                                nodata.setText("暂无视频");
                            }
                        }
                    }
                }
            }
        },50);
    }


    private void showListView() {
        nodata.setVisibility(View.GONE);
        gridview_photo.setVisibility(View.VISIBLE);
    }

    protected void showData(List<PhotoBean> list) {
        // Copies each item's _id into photo_id, the key that updatePhoto matches on.
        List<PhotoBean> clist = new ArrayList<PhotoBean>();
        for(PhotoBean b:list) {
            b.setPhoto_id(b._id);
            clist.add(b);
        }
        nodata.setVisibility(View.GONE);
        if(isPhotoList) {
            // Photos go into the shared list and the whole list is pushed to the adapter after 80
            // ms; videos are appended to their adapter at once.
            listPhotoBean.addAll(clist);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(listPhotoBean != null && listPhotoBean.size() > 0) {
                        showListView();
                        adapter.setDataList(listPhotoBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            },80);
        } else {
            videoAdapter.addDataList(clist);
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example with total 75 and 30 per page: after page 1 the count is 30, so page 2 loads;
        // after page 2 it is 60, so page 3 loads; at 75 loading stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (isPhotoList && adapter != null && adapter.getCount() < total) {
                if (!isGetting) {
                    isGetting = true;
                    bphotoGetList();
                }
            }
        }
    }

    @Override
    public void createAblum(AblumBean bean) {

    }

    @Override
    public void deletePhoto(PhotoBean bean) {
        if(bean != null && adapter != null) {
            // Removes the photo, then updates the album's count and cover and publishes it so that
            // every observer, this one included, refreshes.
            adapter.deletePhotoBean(bean);
            if(adapter.getCount() >= 1) {
                adapter.notifyDataSetChanged();
            } else {
                showNodataView();
            }
            if(this.bean != null) {
                // An album with one photo loses its cover; otherwise the first remaining item
                // becomes the cover, for example 5 photos become 4 with item 0 as cover.
                if(this.bean.getPhoto_num() == 1) {
                    this.bean.setThumb("");
                } else {
                    PhotoBean pbean = (PhotoBean) adapter.getItem(0);
                    if(pbean != null) {
                        this.bean.setThumb(pbean.getMedia());
                    }
                }
                this.bean.setPhoto_num(this.bean.getPhoto_num() -1);
                ClassPhotoManagerSubject.getInstance().updateAblum(this.bean);
            }

        }
    }

    @Override
    public void addPhoto(List<PhotoBean> list) {
        // Newly uploaded photos go into the adapter at the position chosen by addDataListPosition,
        // and the empty-state text is hidden.
        if(list != null) {
            gridview_photo.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.addDataListPosition(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 pairs with the picker started by the add button in video mode; a result without a
        // Uri gets the too-large toast.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            if(data != null && data.getData() != null) {
                String videoPath = data.getData().toString();
                DebugUtils.error("====videoPath===" + videoPath);
                recordVideo(videoPath);
            } else {
               Utils.showToast(this,"视频文件过大，无法上传");
            }
        }
    }

    private void recordVideo(String video_path){
        try {
            String videoPath = "";
            if (!StringUtil.isEmpty(video_path)) {
                Uri videoUri = Uri.parse(video_path);
                // Resolves the content Uri to a file path through the MediaStore DATA column; with
                // several rows the last one wins, and a null cursor returns without any message.
                Cursor cursor = getContentResolver().query(videoUri, null, null, null, null);
                if (cursor == null) {
                    return;
                }
                try {
                    while (cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                        cursor.getInt(columnIndex);
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        videoPath = cursor.getString(columnIndex);
                    }
                } finally {
                    // Closing in finally releases the cursor even when a column lookup throws.
                    cursor.close();
                }
                // Only a resolved path shows the loading dialog and starts the upload; the dialog
                // is created once and reused.
                if (!StringUtil.isEmpty(videoPath)) {
                    DebugUtils.error("====videoPath===" + videoPath);
                    if(dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    uploadVideo(videoPath);
                }
            }
        } catch (Exception e) {
            if(dialog != null) {
                dialog.dismissDialog();
            }
            Utils.showToast(getApplicationContext(), "上传视频失败，请重试");
        }
    }

    /**
     * Shared by recordVideo, which shows it, and the upload callback, which dismisses it on
     * failure.
     */
    LoadingDialog dialog;
    private void uploadVideo(String videoPath) {
        // A failed upload or an empty path dismisses the dialog and toasts; progress is ignored
        // and isCancelled returns false, so the upload is not cancelled from here.
        FileUploadQiniuUtil.getInstance(this).cloudGetCommonToken(videoPath, new LongUploadFileListener() {
            @Override
            public void longUpload(String url, String path, boolean isSuccess, int currentPosition) {
                if(!isSuccess || StringUtil.isEmpty(path)) {
                    if(dialog != null) {
                        dialog.dismissDialog();
                    }
                    Utils.showToast(getApplicationContext(), "上传视频失败，请重试");
                }
            }
        }, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        }, 4, false);
    }

    @Override
    public void select(boolean isPhotoList) {
        this.isPhotoList = isPhotoList;
        if(this.isPhotoList) {
            getPhotoList();
        } else {
            getVideoList();
        }
    }

    @Override
    public void deleteAblum() {
        // The confirmation popup is anchored on right_mark; only the no-argument okClick goes on
        // to remove the album.
        PopupWindowUtil.getInstance().initCancelOkView(getApplicationContext(),right_mark,new OKListenter() {
            @Override
            public void okClick(String content) {

            }

            @Override
            public void okClick() {
                removeAblum();
            }

            @Override
            public void cancelClick() {

            }
        },"提示","确定删除吗?");
    }

    protected void removeAblum() {
        if(bean != null) {
            // Status 1 or -2 is taken as removed and published as deleteAblum, which reaches this
            // activity and finishes it; any other status shows the server message.
            QGHttpRequest.getInstance().balbumRemove(this,XwgUtils.getUserUUID(getApplicationContext()),bean.getAlbum_id(),bean.getOid(),new QGHttpHandler<StatusBean>(this,true) {
                @Override
                public void onGetDataSuccess(StatusBean bean) {
                    if(bean != null) {
                        if(bean.status ==1 || bean.status == -2) {
                            ClassPhotoManagerSubject.getInstance().deleteAblum(ClassPhotoListActivity.this.bean);
                        } else {
                            Utils.showToast(getApplicationContext(),bean.message);
                        }
                    } else {
                        Utils.showToast(getApplicationContext(),"删除相册失败，请重试");
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                }
            });
        }
    }

    private void getPhotoListFromDatabase() {
        if(bean != null) {
            // Replaces the list with cached rows for this album; the 20 ms runnable pushes them to
            // the adapter only when there are any.
            listPhotoBean = DataBaseUtil.getPhotoList(bean.getAlbum_id());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(listPhotoBean != null && listPhotoBean.size() > 0) {
                        showListView();
                        adapter.setDataList(listPhotoBean);
                        adapter.notifyDataSetChanged();
                    }
                }
            },20);
        }
    }

    /**
     * Runs the delayed runnables posted above; message 100010 redisplays listPhotoBean in the
     * photo adapter.
     */
    WeakRefHandler handler=new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100010:
                    if(listPhotoBean != null && listPhotoBean.size() > 0) {
                        showListView();
                        adapter.setDataList(listPhotoBean);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void netWorkChanged(boolean isNetWorkConnected) {
        // On reconnect, reloads only when no page has been requested since the last reset, in the
        // current mode.
        if(isNetWorkConnected) {
            if(currentPage == 0) {
                if(isPhotoList) {
                    getPhotoListFromDatabase();
                    bphotoGetList();
                } else {
                    bvideoGetList();
                }
            }
        }
    }

    @Override
    public void updatePhoto(PhotoBean bean) {
        // Photos without photo_id are ignored; the first entry with the same photo_id is replaced
        // and the list is handed back to the adapter.
        if(TextUtils.isEmpty(bean.getPhoto_id())) return;
        if(listPhotoBean != null && listPhotoBean.size() >0) {
            for(int i=0;i<listPhotoBean.size();i++) {
                if(listPhotoBean.get(i).getPhoto_id().equals(bean.getPhoto_id())) {
                    listPhotoBean.set(i,bean);
                    break;
                }
            }
            adapter.setDataList(listPhotoBean);
        }
    }

    @Override
    public void copyCCSpace(boolean isPhoto) {
       shareToSpace();
    }

    protected void  shareToSpace() {
        try {
            // Needs an album id; status 1 shows a success toast, another status shows msg when
            // present, and network failures show nothing.
            if(bean != null && !StringUtil.isEmpty(bean.getAlbum_id())){
                QGHttpRequest.getInstance().photoBj2SpaceAlbum2(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
                        XwgUtils.getUserCCID(getApplicationContext()), bean.getAlbum_id(), new QGHttpHandler<StatusBean>(getApplicationContext()) {
                            @Override
                            public void onGetDataSuccess(StatusBean statusBean) {
                                if (statusBean != null) {
                                    if (statusBean.status == 1) {
                                        Utils.showToast(ClassPhotoListActivity.this, "复制成功");
                                    } else {
                                        if(!TextUtils.isEmpty(statusBean.msg)){
                                            Utils.showToast(ClassPhotoListActivity.this,statusBean.msg);
                                        }
                                    }
                                } else {
                                    Utils.showToast(ClassPhotoListActivity.this,"复制失败");
                                }
                            }

                            @Override
                            public void onNetWorkTimeOut() {

                            }

                            @Override
                            public void onNetWorkFailure() {

                            }
                        });
            }
        } catch (Exception e){}

    }

    @Override
    public void deleteVideoFiles() {

    }

    private void bvideoGetList() {

    }
}
