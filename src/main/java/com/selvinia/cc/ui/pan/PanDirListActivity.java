/*
 * Shows one folder of a cloud drive as a paged grid. initData reads the folder from the "pan"
 * intent extra, sets the title from its subject and requests the first page. Each later scroll
 * that comes to rest requests the next page while fewer items are shown than the server's total.
 * Pages accumulate in listPhotoBean, and refreshUIView pushes the whole list into the adapter or
 * shows an empty-state label. Tapping an entry with a media value sends a download request, while
 * tapping any other entry opens this activity again for that sub-folder. The title-bar menu can
 * delete the folder, and a result for request 10001 uploads a picked video.
 */
package com.selvinia.cc.ui.pan;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PanListResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PanDirListAdapter;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.PhotoVideoSelectListener;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanDirListActivity extends BaseActivity implements AbsListView.OnScrollListener, NetworkDataObserver
        , ResourceUtil.DownloadFileListener, PhotoVideoSelectListener {
    GridView gridview_photo;
    TextView nodata;
    PanDirListAdapter adapter;
    private FileBean fileItemBean;
    /**
     * Item count reported by the server for this folder. Paging stops once the adapter holds this
     * many items. It stays 0 until the first response, so scrolling cannot trigger a load before
     * then.
     */
    int total;
    int lastVisibleIndex;
    /**
     * Number of the last page requested. It is incremented before each request, so the first
     * request asks for page 1. A value of 0 means no list request has been made yet.
     */
    int currentPage=0;
    int pagesize=30;
    /**
     * Keeps scroll events from starting overlapping page requests. It is set before a
     * scroll-triggered request and cleared on success, timeout or failure.
     */
    boolean isGetting=false;
    /**
     * Folder being shown. Its subject and pan id parameterize every list request, and it is passed
     * on to the upload screen, the title-bar menu and the delete request.
     */
    PanBeanNew bean;
    LoadingDialog dialog;
    /**
     * All entries fetched so far across pages, in arrival order. Grid positions index directly
     * into this list.
     */
    List<PanBeanNew> listPhotoBean=new ArrayList<>();
    @Override
    protected View getCenterView() {
        View root_v = LayoutInflater.from(this).inflate(
                R.layout.activity_pan_dir_list, null);
        return root_v;
    }
    @Override
    protected void findViews() {
        gridview_photo=(GridView)findViewById(R.id.gridview_photo);
        nodata=(TextView)findViewById(R.id.nodata);
        adapter=new PanDirListAdapter(this);
        gridview_photo.setAdapter(adapter);
    }
    @Override
    protected void setListener() {
        gridview_photo.setOnScrollListener(this);
        gridview_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries with a non-empty media value are treated as files and go to
                // bpanfileDownload. Any other entry opens a new instance of this activity for that
                // folder, so each level of depth adds one screen to the back stack.
                if (listPhotoBean != null && listPhotoBean.size() > 0) {
                    PanBeanNew pbn=listPhotoBean.get(position);
                    if(!StringUtil.isEmpty(pbn.getMedia())) {
                        String pan_id = pbn.getPan_id();
                        bpanfileDownload(pan_id);
                    }else {
                        startActivity(new Intent(PanDirListActivity.this,PanDirListActivity.class).putExtra("pan",pbn));
                    }
                }
            }
        });
        findViewById(R.id.layout_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The upload screen receives the current folder bean, not the clicked entry.
               startActivity( new Intent(PanDirListActivity.this,UploadPanFileActivity.class)
               .putExtra("pan",bean));
            }
        });

    }

    @Override
    protected void initData() {
        bean=(PanBeanNew)getIntent().getSerializableExtra("pan");
        // Without a bean, nothing is requested and the title and right icon stay unchanged.
        if (bean != null) {
            // Only the subjects "school", "org" and "personal" map to a title string. Any other
            // subject leaves the title as it is.
            if(!StringUtil.isEmpty(bean.getSubject())){
               if(bean.getSubject().equals("school")){
                   changeCenterContent(getString(R.string.str_pan_school));
               }else if(bean.getSubject().equals("org")){
                   changeCenterContent(getString(R.string.str_pan_org));
               }else if(bean.getSubject().equals("personal")){
                   changeCenterContent(getString(R.string.str_pan_personal));
               }
            }
            bpanfileGetList();
            changeRightImage(R.drawable.icon_notif_task);
        }
    }

    /**
     * Loads the next page of the current folder with the loading dialog shown. The school id is
     * read from shared preferences under the key "schoo_id".
     */
    private void bpanfileGetList(){
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        bpanfileGetList(schoo_id,true,bean.getSubject(),bean.getPan_id());
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        if(bean!=null){
            // The menu reports choices back through this activity's PhotoVideoSelectListener
            // methods, for example deleteAblum.
            PopupWindowUtil.getInstance().initPanMenu(this,layout_center,bean,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClassPhotoManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * currentPage is advanced before sending, whatever the outcome. The empty strings are passed
     * as blank arguments, and pagesize fixes 30 items per page.
     */
    private void bpanfileGetList(String schoo_id,boolean showdialog,String type, String file_id) {
        currentPage++;
        QGHttpRequest.getInstance().bpanfileGetTreeList(this, XwgUtils.getUserUUID(this), schoo_id,file_id,type,"", currentPage, pagesize,"","","","","","",new QGHttpHandler<PanListResultBean>(this, showdialog, false) {
            @Override
            public void onNetWorkTimeOut() {
                isGetting=false;
                refreshUIView();
                Utils.showToast(PanDirListActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                isGetting=false;
                refreshUIView();
                Utils.showToast(PanDirListActivity.this, "网络连接失败，请检查您的网络设置");
            }
            @Override
            public void onGetDataSuccess(PanListResultBean bean) {
                if(bean!=null){
                    // total is refreshed from every non-null response, so it follows the count in
                    // the latest reply.
                    total=bean.total;
                }
                // Pages are appended and never replace earlier ones. An empty page leaves the list
                // unchanged, and refreshUIView then falls back to the empty-state check.
                if(bean!=null&&bean.list!=null&&bean.list.size()>0){
                    listPhotoBean.addAll(bean.list);
                }
                refreshUIView();
            }
            @Override
            public void onGetDataSuccess(String response) {
                super.onGetDataSuccess(response);
                // On success, isGetting is cleared here after the superclass handling. The timeout
                // and failure callbacks clear it themselves.
                isGetting=false;
            }
        });
    }
    protected void showNodataView() {
        // The check runs 50 ms later and is repeated inside the runnable. The label therefore
        // appears only if the adapter is still empty after page 1; for example, an empty page 3
        // never shows it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentPage == 1&&adapter != null && adapter.getCount() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText("暂无文件");
                }
            }
        },50);
    }
    /**
     * Called from the handler's 100010 case to swap the empty-state label for the grid.
     */
    private void showListView(){
        nodata.setVisibility(View.GONE);
        gridview_photo.setVisibility(View.VISIBLE);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when scrolling stops. With 30 of 75 items shown and no request in
        // flight, the next page is requested; with 75 of 75 shown, nothing happens.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if(adapter!=null&&adapter.getCount()<total&&!isGetting){
                isGetting=true;
                bpanfileGetList();
            }
        }
    }

    @Override
    public void netWorkChanged(boolean isconnect) {
        // The load is retried on reconnect only while currentPage is still 0, that is, before any
        // list request has been sent.
        if(isconnect&&currentPage==0){
            bpanfileGetList();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 10001 carries a picked video URI. A result without a data URI shows the
        // video-too-large toast and uploads nothing.
        if (requestCode == 10001) {
            Uri uri = null;
            if (data != null && data.getData() != null) {
                uri = data.getData();
                recordVideo(uri.toString());
            } else {
                Utils.showToast(this, "视频文件过大，无法上传");
                return;
            }
        }
    }
    /**
     * Resolves a content URI to a file path through the content resolver, shows the loading dialog
     * and passes the path to uploadVideo. Any exception on the way shows the upload-failed toast
     * instead.
     */
    private void recordVideo(String fileUri) {
        try {
            String videoPath = "";
            if (!StringUtil.isEmpty(fileUri)) {
                Uri uri = Uri.parse(fileUri);
                ContentResolver cr = getContentResolver();
                /** 数据库查询操作 */
                Cursor cursor = cr.query(uri, null, null, null, null);
                // A null cursor ends the method silently, with no toast and no dialog.
                if (cursor == null) return;
                try {
                    /** moveToNext方法返回的是一个boolean类型的数据 */
                    while (cursor.moveToNext()) {
                        /** 读取视频路径，保留最后一条记录的路径 */
                        int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    }
                } finally {
                    // The cursor is closed even when getColumnIndexOrThrow throws for a missing
                    // column. That exception then reaches the outer catch.
                    cursor.close();
                }
                if (!StringUtil.isEmpty(videoPath)) {
                    DebugUtils.error("====videoPath===" + videoPath);
                    // The loading dialog is created once and reused for later uploads.
                    if (dialog== null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    uploadVideo(videoPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(getApplicationContext(), "上传视频失败，请重试");
        }
    }

    /**
     * Asks FileUploadQiniuUtil for a token and an upload of path. Failure, or an empty upload URL,
     * dismisses the dialog and shows a toast. The progress handler does nothing, and the
     * cancellation signal always reports not cancelled.
     */
    private void uploadVideo(final String path){
        FileUploadQiniuUtil.getInstance(this).cloudGetCommonToken(path, new LongUploadFileListener() {

            @Override
            public void longUpload(String filePath, String uploadUrl, final boolean isSuccess, int type) {
                if (!isSuccess||StringUtil.isEmpty(uploadUrl)) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    Utils.showToast(getApplicationContext(), "上传视频失败，请重试");
                    return;
                }
            }

        }, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {

            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return false;
            }
        }, 4, false);
    }
    /**
     * Rebinds the complete accumulated list on every call, not only the newest page. An empty list
     * defers to showNodataView.
     */
    private void refreshUIView(){
        if(listPhotoBean!=null&&listPhotoBean.size()>0){
            gridview_photo.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            adapter.setDataList(listPhotoBean);
            adapter.notifyDataSetChanged();
        }else{
            showNodataView();
        }
    }

    @Override
    public void downloadFailed(String url, int errorCode) {

    }

    @Override
    public void downloadSuccess(String url) {

    }

    @Override
    public void downloadSuccess(String url, String path) {

    }

    @Override
    public void downloadSuccess(String url, String path, String fileName) {

    }

    @Override
    public void downloadProgress(String url, int progress, String speed) {

    }

    /**
     * 下载文件资源
     */
    public void downloadFileResource(FileBean item) {
        // The item is stored first so that onRequestPermissionsResult can start the same download
        // after the storage permission prompt, which uses request code 3.
        this.fileItemBean=item;
        if (!NetworkUtils.hasNetWork(this)) {
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            return;
        }
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // The download reports back through this activity's DownloadFileListener methods.
        ResourceUtil.getInstance().downLoad(this, item.getDownload_url(), item.ext, item.getTitle(), this);
    }
    /**
     * 点击文件(文件夹忽略)时调用
     */
    private void bpanfileDownload(String pan_id) {

        // Sends the download request for the clicked entry's pan_id, using the school id stored
        // under "schoo_id".
        String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        QGHttpRequest.getInstance().bpanfileDownload(this, school_id, pan_id, new QGHttpHandler<TokenBean>(this) {
            @Override
            public void onNetWorkTimeOut() {

            }
            @Override
            public void onNetWorkFailure() {

            }
            @Override
            public void onGetDataSuccess(TokenBean bean) {

            }
        });
    }
    @Override
    public void deleteAblum() {
        // The confirmation popup is anchored on right_mark. Only the plain okClick acts, and it
        // calls bpanfileRemove.
        PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {
            @Override
            public void okClick() {
                bpanfileRemove();
            }
            @Override
            public void okClick(String pwd) {
            }
            @Override
            public void cancelClick() {

            }
        }, "", "确定删除吗?");
    }
    /**
     * 删除当前文件或文件夹，成功后关闭页面
     */
    protected void bpanfileRemove(){
        String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // No request is sent, and no message is shown, if the folder bean, the stored school id or
        // the pan id is missing.
        if(bean!=null&&!StringUtil.isEmpty(school_id)&&!StringUtil.isEmpty(bean.getPan_id())){
            List<String> list=new ArrayList<>();
            list.add(bean.getPan_id());
            String ids="";
            Gson gson=new Gson();
            // The server receives the ids as a JSON array string. For example, a pan id "42"
            // becomes ["42"].
            ids=gson.toJson(list);
            QGHttpRequest.getInstance().bpanfileRemove(getApplicationContext(), school_id,ids, new QGHttpHandler<StatusBean>(PanDirListActivity.this, true) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean bean) {
                    if (bean != null) {
                        // Status 1 and -1 both count as deleted: a toast is shown and this screen
                        // finishes. Any other status shows the server's message, or a generic
                        // failure text if the message is empty.
                        if(bean.status==1||bean.status==-1){
                            Utils.showToast(getApplicationContext(), "文件删除成功");
                            finish();
                        }else{
                            if(!StringUtil.isEmpty(bean.message)){
                                Utils.showToast(getApplicationContext(), bean.message);
                            }else{
                                Utils.showToast(getApplicationContext(), "文件删除失败");
                            }
                        }

                    } else {
                        Utils.showToast(getApplicationContext(), "文件删除失败");
                    }
                }
            });
        }
    }
    @Override
    public void select(boolean isSchool) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the storage request in downloadFileResource. On grant, the remembered
        // file is downloaded; otherwise message 100020 goes to baseHandler. Exceptions are only
        // printed.
        if (requestCode == 3) {
            try {
                if (XwgUtils.isPermissionGranted(grantResults)) {
                    // 获取权限成功
                    if (this.fileItemBean != null) {
                        ResourceUtil.getInstance().downLoad(this, fileItemBean.getDownload_url(), fileItemBean.ext, fileItemBean.getTitle(), this);
                    }
                } else {
                    baseHandler.obtainMessage(100020).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deleteVideoFiles() {

    }

    @Override
    public void copyCCSpace(boolean isSchool) {

    }
    /**
     * Handles message 100010 by showing the grid and rebinding the accumulated list, but only if
     * the list is non-empty.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100010: {
                    if (listPhotoBean != null && listPhotoBean.size() > 0) {
                        showListView();
                        adapter.setDataList(listPhotoBean);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    };
}
