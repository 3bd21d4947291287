/*
 * Shows the videos of one folder as a paged list inside a ScrollView, with a header built from the
 * folder record, a selection mode, and actions on the selected videos. initData reads the folder
 * and group from the Intent, builds the adapter over the shared datas list, fills the header and
 * calls refresh(). Each page request goes through bvideoGetListByccid(), and the scroll listener
 * asks for further pages with loadMore(). Selected rows become a comma-joined ids string that the
 * share, tag, delete, move, download and modify-time actions all read. Download callbacks post
 * numbered messages to a WeakRefHandler that drives the progress popup and the result dialogs. The
 * activity registers with four observer subjects in setListener and removes itself from all four
 * in onDestroy.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.VideoFileListBean2;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.DownloaddataObserver;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.VideoObserver;
import com.selvinia.cc.ui.observer.VideoUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.CommonModifyTimeActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoListNew3Activity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener, VideoObserver,DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener ,IVideoFolderViewNew, DownloaddataObserver, RefreshDataObserver{

    /**
     * Sits inside scroll_view, so paging is triggered by scroll_view's scroll events rather than
     * by this list's own scrolling.
     */
    private MyListView lvList;
    /**
     * Created once in initData over the same datas list. It also keeps the selection state that
     * longClick, resetSelectView and the bottom-bar actions read back.
     */
    public VideoListNew3Adapter adapter;

    /**
     * The rows on screen. A page-1 success clears it before appending, and later pages append to
     * it. restorePageIndex and hasMore both read its size.
     */
    private ArrayList<VideoBean> datas = new ArrayList<VideoBean>();
    /**
     * Set to one of the three MODE_ constants by initData, refresh() and loadMore() before each
     * request.
     */
    private int mode;
    /**
     * One-based number of the page most recently requested. loadMore() raises it before sending,
     * and the failure callbacks move it back through restorePageIndex.
     */
    private int pageIndex = 1;
    /**
     * Rows per page sent to the server. It is also the divisor restorePageIndex uses to turn the
     * row count back into a page number.
     */
    private int pageCount = 20;
    /**
     * True from the moment a page request is sent until its success or failure callback runs. The
     * scroll listener checks it so scroll events do not stack up page requests.
     */
    private boolean loading;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Maps each image key to whether it is cached. CheckChachePhotoFailed re-queues the false
     * entries, and cachePhotoStatusSuccess reports true only when no entry is false, which
     * includes an empty map.
     */
    private Map<String,Boolean>cacheLargeImage = new HashMap<String, Boolean>();
    /**
     * Read by backPage together with cachePhotoStatusSuccess to decide whether leaving needs a
     * confirmation. cachePhotoStatusSuccess also sets it back to false.
     */
    private boolean downLoading;
    private int cacheStatus;

    /**
     * The folder passed in the "data" extra. Its oid and videodir_id address the list request and
     * its fields fill the header. A successful edit result (request 10010) replaces it.
     */
    private VideoDirBean folderInfo;

    /**
     * The group from the "group" extra. It is handed to the adapter and the publish, edit and move
     * screens, and its gid is sent as oid by delete and move.
     */
    private Mygroup group;

    private String key_from;

    /**
     * Server total from the latest non-empty page. The scroll listener compares it with the
     * adapter's row count to decide whether more pages exist.
     */
    private int dataCount;
    private boolean iscache = true;
    private ScrollView scroll_view;

    private TextView title;
    private TextView create_name;
    private TextView images_sum;
    private TextView images_fsize;

    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private TextView select;
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private ImageView detail;
    private TextView tvCache;
    private TextView media_time;
    private TextView tvSubject;
    private ExpandableTextView tv_desc;

    private boolean isMinePage;

    /**
     * Bytes reported so far by progress(long) in the current batch. downloadImages sets it back to
     * 0 before queuing.
     */
    private long downloadTotalSize = 0;
    /**
     * Sum of the positive file sizes of the queued batch. progress() divides by it, and the
     * completion dialog compares it with 20971520 bytes.
     */
    private long totalSize = 0;
    private int download_count; // 当前下载的个数
    /**
     * Number of videos queued when the download began; the download completes when
     * download_count reaches it.
     */
    private int select_count;

    /**
     * Screen width and height taken from Utils in initData.
     */
    private int[] widthHeight;

    private int lastVisibleItem;
    private String timestamp;
    private String tags;

    private boolean isSelect = false;

    /**
     * Comma-joined video ids of the current selection, rebuilt by longClick and emptied by
     * resetSelectView. When it is empty, each action on the selection shows a prompt and stops.
     */
    private String ids;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_video_list_new_3, null);
    }

    @Override
    protected void findViews() {
        select = (TextView) findViewById(R.id.select);
        tv_desc = (ExpandableTextView)findViewById(R.id.tv_desc);
        create_name = (TextView) findViewById(R.id.create_name);
        lvList = (MyListView)findViewById(R.id.lvList);
        scroll_view = (ScrollView)findViewById(R.id.scroll_view);

        title = (TextView)findViewById(R.id.title);
        images_sum = (TextView)findViewById(R.id.images_sum);
        images_fsize = (TextView)findViewById(R.id.images_fsize);
        media_time = (TextView)findViewById(R.id.media_time);

        textview1 = (TextView)findViewById(R.id.textview1);
        textview2 = (TextView)findViewById(R.id.textview2);
        textview3 = (TextView)findViewById(R.id.textview3);
        textview4 = (TextView)findViewById(R.id.textview4);
        textview5 = (TextView)findViewById(R.id.textview5);

        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);

        detail = (ImageView)findViewById(R.id.detail);
        tvSubject = (TextView)findViewById(R.id.tvSubject);
        // The second bottom-bar button gets its label here in code; tapping it runs
        // downloadImages().
        textview2.setText("下载");


    }

    @Override
    protected void onRestart(){
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void setListener() {
        // All four subjects registered here are released in onDestroy. Without that, the
        // singletons would keep calling back a finished activity.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        VideoUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);

        select.setOnClickListener(this);
        // right and rightSecond are inherited header buttons, and both open the publish screen for
        // this folder and group.
        right.setOnClickListener(this);
        rightSecond.setOnClickListener(this);

        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);

        lvList.setOnItemClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        // View.setOnScrollChangeListener exists only from API level 23, so this listener is not
        // installed on older platforms.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Paging is driven by the ScrollView. A scroll change asks for the next page while
                // no page request is pending and the adapter shows fewer rows than the server
                // total. dataCount stays 0 until a non-empty page arrives, so scrolling loads
                // nothing before that.
                if(!loading && adapter.getCount()<dataCount){

                    loadMore();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Everything in setup shares one catch. If the "data" extra is missing, folderInfo stays
        // null, the request in bvideoGetListByccid throws, and the exception is printed here with
        // no page loaded.
        try{
            changeCenterContent(getString(R.string.str_xwg_189));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_add_4);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            right.setImageDrawable(drawable);
            right.setVisibility(View.VISIBLE);

            widthHeight = Utils.getDisplayWidthHeight();
            group = (Mygroup) getIntent().getSerializableExtra("group");
            folderInfo = (VideoDirBean)getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            // The null check keeps a second call from replacing the adapter and losing its rows
            // and selection.
            if (adapter == null) {
                adapter = new VideoListNew3Adapter(this, datas,this,group);
                lvList.setAdapter(adapter);
            }

            // refresh() below overwrites this with MODE_REFRESH before the request goes out.
            mode = MODE_INIT;
            // The header is drawn first from the Intent's folder, then drawn again after each
            // non-empty page with the server's video count.
            initfolderInfoDataView();
            refresh();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    private void refresh() {
        mode = MODE_REFRESH;
        // Page 1 makes the response of bvideoGetListByccid() empty datas, so the list is replaced
        // by the first page rather than appended to.
        pageIndex = 1;
        bvideoGetListByccid();
    }
    /**
     * Raises the page before the request so it asks for the next one. For example, with pages 1
     * and 2 shown it requests page 3.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        bvideoGetListByccid();
    }


    /**
     * Sends the user's UUID, the page number and size, and the folder's oid and videodir_id, and
     * handles the result on the callbacks below.
     */
    private void bvideoGetListByccid(){
        if(datas == null){
            datas = new ArrayList<VideoBean>();
        }
        boolean hasData = true;
        // Only a first-page request passes true as the handler's second argument; later pages pass
        // false. The shown rows stay until a first-page response replaces them.
        if(pageIndex != 1){
            hasData = false;
        }
        // Captured so the failure callbacks know which page this request was for, even if another
        // refresh() has changed pageIndex by the time they run.
        final int requestPage = pageIndex;
        loading = true;

        QGHttpRequest.getInstance().bvideo2GetList(this, XwgUtils.getUserUUID(this),
                pageIndex, pageCount,folderInfo.getOid(),
                folderInfo.getVideodir_id(),new QGHttpHandler<VideoFileListBean2>(this, hasData) {

                    @Override
                    public void onNetWorkTimeOut() {
                        // loadMore() increments pageIndex before the request, so a timeout or
                        // failure steps it back. For example, if page 3 fails, pageIndex returns
                        // to 2 and the next loadMore() asks for page 3 again. If a refresh fails,
                        // the index returns to the number of pages still shown, so the next
                        // loadMore() continues after them.
                        restorePageIndex(requestPage);
                        Utils.showToast(VideoListNew3Activity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        restorePageIndex(requestPage);
                        Utils.showToast(VideoListNew3Activity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(VideoFileListBean2 fileListBean) {
                        // Cleared before the rows are applied, so the next scroll event can ask
                        // for the following page.
                        loading = false;

                        // Only a non-empty list updates dataCount and the header. An empty or null
                        // list on a later page changes nothing.
                        if (fileListBean != null && fileListBean.list != null && fileListBean.list.size() > 0) {
                            // Both the paging limit and the header count take the server total.
                            // For example, a total of 45 with 20 shown lets scrolling request more
                            // pages.
                            dataCount = fileListBean.total;
                            folderInfo.setVideo_num(fileListBean.total);
                            initfolderInfoDataView();
                            if(datas == null){
                                datas = new ArrayList<VideoBean>();
                            }
                            // Tests the pageIndex field rather than requestPage. A page-1 response
                            // empties datas first, so the first page replaces the list instead of
                            // adding to it.
                            if(pageIndex == 1){
                                if(datas!=null){
                                    datas.clear();
                                }
                            }
                            if(fileListBean.list!=null&&fileListBean.list.size()>0){
                                select.setVisibility(View.VISIBLE);
                                List<VideoBean> mPhotos = new ArrayList<VideoBean>();
                                for(VideoBean bean:fileListBean.list){
                                    // Copies each item's _id into video_id. longClick builds the
                                    // ids string from getVideo_id, so this copy is what puts
                                    // server ids into every selection action.
                                    bean.setVideo_id(bean.get_id());
                                    mPhotos.add(bean);
                                }
                                datas.addAll(mPhotos);
                                adapter.setDatalist(datas);
                                adapter.notifyDataSetChanged();
                                // Delayed 300 ms so the list has laid out the new rows. If
                                // pageIndex is 1 or 2 when the Runnable runs, the ScrollView is
                                // placed at offset (3,3) near the top.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(pageIndex<=2){
                                            scroll_view.scrollTo(3,3);
                                        }
                                    }
                                },300);
                            }else{
                                if(pageIndex == 1) {
                                    adapter.setDatalist(datas);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }else{
                            // A first page with no rows empties the list, so a folder emptied on
                            // the server shows no stale rows.
                            if(pageIndex == 1) {
                                datas.clear();
                                adapter.setDatalist(datas);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    /**
     * Ends the pending state and steps the page number back. For a failed refresh, 45 rows with
     * pageCount 20 gives (45 + 19) / 20 = 3, and 40 rows gives 2. An empty list gives 0, so the
     * next loadMore() asks for page 1.
     */
    private void restorePageIndex(int requestPage) {
        loading = false;
        if(requestPage == 1){
            pageIndex = (datas.size() + pageCount - 1) / pageCount;
        }else{
            pageIndex--;
        }
    }

    /**
     * True while fewer rows are held locally than the server total. For example, 40 rows against a
     * total of 45 returns true.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    /**
     * Handles the header buttons, the bottom bar textview1 to textview5, and the items of the
     * popups that were given this activity as their click listener, all by matching the view id.
     */
    @Override
    public void onClick(View view) {
        view.getId();

        // Toggles selection mode after closing any open popup. Turning it off also goes through
        // resetSelectView, which clears ids.
        if(view.getId() == R.id.select){
            dimissPopuWindow();
            isSelect = !isSelect;
            if(isSelect){
                select.setText("取消选择");
                initSelectView();
            }else{
                select.setText("选择");
                resetSelectView();
            }

        }else if(view.getId() == R.id.tvMarkMeClear){
            dimissPopuWindow();
            markAllPhotosClear(1);

        }else if(view.getId() == R.id.right || view.getId() == R.id.rightSecond){

            PublishVideo2Activity.actionStart(this,"video", folderInfo, group);

        }else if(view.getId() == R.id.detail){
            // The selection is cleared before the folder management popup opens, so its actions do
            // not act on a leftover selection.
            resetSelectView();
            PopupWindowUtil2.getInstance().showVideoFolderMgrPop(this,detail,this);

        }else if(view.getId() == R.id.tvUpload){
            dimissPopuWindow();
            PublishVideo2Activity.actionStart(this,"video", folderInfo, group);

        }else if(view.getId() == R.id.tvSelect){
            dimissPopuWindow();
            initSelectView();
        }else if(view.getId() == R.id.tvShow){
            dimissPopuWindow();
        }else if(view.getId() == R.id.tvEditAlbum){
            dimissPopuWindow();
            onclickEditAlbum(view);
        }else if(view.getId() == R.id.tvDelAlbum){
            dimissPopuWindow();
            onclickDelAlbum(view);

        }else if(view.getId() == R.id.textview1){
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择视频");
                return;
            }
            try {
                ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
                shareLoveDeleteBean.type = QXTTYPE.VIDEO;
                shareLoveDeleteBean.wx_type = "vid";
                shareLoveDeleteBean.rid = ids;

                ShareMessageBean messageBean = new ShareMessageBean();
                messageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
                if(folderInfo != null) {
                    // The + "" turns a null title into the text "null" rather than a null
                    // reference.
                    messageBean.title = folderInfo.getTitle() + "" ;
                }else{
                    messageBean.title = "视频";
                }
                shareLoveDeleteBean.shareMessageBean = messageBean;
                ShareLoveDelete.activityStart(this, shareLoveDeleteBean);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else if(view.getId() == R.id.textview2){
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择照片");
                return;
            }
            downloadImages();

        }else if(view.getId() == R.id.textview3){
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择视频");
                return;
            }
            dimissPopuWindow();
            markAllPhotos(1);

        }else if(view.getId() == R.id.tvDelete){
            dimissPopuWindow();
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择视频");
                return;
            }
            // The confirmation cannot be closed by touching outside it, and deletePhotos runs only
            // from its confirm button.
            new CommonDialogNew2.Builder(this)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePhotos();
                        }
                    })
                    .setContent("您确定删除吗？")
                    .setOutTouchDismiss(false)
                    .create()
                    .show();

        }else if(view.getId() == R.id.textview4){
            // Toggles between selecting all rows and none. The label and top icon follow the new
            // state, the same way initSelectAllView sets them from the adapter.
            if(adapter.isSelectAll()){
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the intrinsic minimum size first.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null,drawable,null,null);
            }else{
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null,drawable,null,null);
            }

        }else if(view.getId() == R.id.textview5){
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择视频");
                return;
            }
            showMoreMgrPop();
        }else if(view.getId() == R.id.tvMarkAll){
            dimissPopuWindow();
            markAllPhotos(2);

        }else if(view.getId() == R.id.tvMarkAllClear){
            dimissPopuWindow();
            markAllPhotosClear(2);

        }else if(view.getId() == R.id.tvMove){
            dimissPopuWindow();
            // Opens the folder picker in result mode. Its answer comes back under request code
            // 100, where onActivityResult asks for confirmation and sends the move.
            Intent intentMove = new Intent(this, VideoFolderListMoveActivity.class);
            intentMove.putExtra("isResult", true);
            intentMove.putExtra("group", group);
            startActivityForResult(intentMove, 100);

        }else if(view.getId() == R.id.tvDownload){
            dimissPopuWindow();
            // downloadImages records the batch size before resetSelectView clears the selection on
            // the next line.
            downloadImages();
            resetSelectView();

        }else if(view.getId() == R.id.tvModifyTimestamp){
            dimissPopuWindow();
            if(StringUtil.isEmpty(ids)){
                DialogNewActivity.actionStart(getApplicationContext(),"请选择照片");
                return;
            }
            // Hands the selected ids, the group and type 2 to the time-edit screen.
            CommonModifyTimeActivity.actionStart(this, 2 , ids, group);

        }
    }

    private PopupWindow popupWindow;
    /**
     * Closes this activity's own popup when one is set, and always closes the shared
     * PopupWindowUtil popup too.
     */
    private void dimissPopuWindow() {
        if(popupWindow != null){
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Opens the folder editor only when a network is available. Its result under request code
     * 10010 replaces folderInfo and redraws the header.
     */
    public void onclickEditAlbum(View view) {
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), EditVideoFolder2Activity.class);
            intent.putExtra("data", folderInfo);
            intent.putExtra("group", group);
            startActivityForResult(intent, 10010);
            if(popupWindow != null){
                popupWindow.dismiss();
            }

        } else {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        }
    }

    /**
     * Without write permission it asks for it under code 3 and returns. A grant does not resume
     * this work by itself, so it must be called again. With permission, every image marked false
     * in cacheLargeImage is queued again.
     */
    private void CheckChachePhotoFailed() {

        // 验证是否许可权限
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
            return;
        }

        Iterator<Map.Entry<String,Boolean>> it = cacheLargeImage.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String,Boolean> map = it.next();
            String original = map.getKey();
            boolean value = map.getValue();
            if(!value){
                DownloadFileManager.getInstance().downloadImage(this, original, folderInfo.getVideodir_id(), this);
            }
        }
    }

    /**
     * Sets downLoading to false even when it then returns false. It returns false at the first
     * uncached entry, and true for an all-true or empty map.
     */
    private boolean cachePhotoStatusSuccess(){
        downLoading = false;
        Iterator<Map.Entry<String,Boolean>> it = cacheLargeImage.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String,Boolean> map = it.next();
            boolean value = map.getValue();
            if(!value){
                return false;
            }
        }
        return true;
    }

    public void onclickDelAlbum(View view) {

        // The network check comes before the confirmation dialog. Without a network, only the
        // failure notice opens.
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            if(popupWindow != null){
                popupWindow.dismiss();
            }
            new CommonDialogNew2.Builder(this)
                    .setContent("您确定删除吗?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).create().show();

        } else {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the four registrations made in setListener.
        VideoUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    /**
     * Both the header back button and the system back key come here. For example, with downLoading
     * true and one false cache entry, the check clears downLoading and shows the exit dialog, so a
     * second back press finishes at once.
     */
    private void backPage(){
        if(downLoading && !cachePhotoStatusSuccess()){
            showExitDialog();
            return;
        }
        finish();
    }

    private void showExitDialog(){
        // Only the confirm button finishes the activity. Dismissing the dialog any other way
        // leaves the screen open.
        new CommonDialog.Builder(VideoListNew3Activity.this).setContent("正在缓存图片中，确定退出?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create().show();
    }

    @Override
    public void downloadSuccess(String path, boolean large) {
    }

    @Override
    public void downloadSuccess(String path) {
        // Counts successes for the current batch. downloadImages resets this counter to 0 before
        // queuing.
        this.download_count++;
        DebugUtils.error("download_count:"+download_count);
        // Completion fires only when the number of successful downloads equals the number queued
        // when the download started. select_count is captured before the selection is cleared, so
        // resetting the view in the meantime does not change the target. 10005 is queued before
        // 10001, so the popup is dismissed before the finish dialog opens.
        if(download_count>0 && download_count == select_count){
            handler.obtainMessage(10005, path).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
            DownloadFileManager.getInstance().stop();
        }


    }

    @Override
    public void downloadFailed(String path, int percent, boolean large) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void progress(int percent, UploadResult message, int max_val, String path) {

    }


    @Override
    public void uploadSuccess(Object object, String path) {


    }

    @Override
    public void progress(long percent) {
        try {
            this.downloadTotalSize += percent;
            int progress = (int)((downloadTotalSize * 1.0f/ totalSize)*100);
            DebugUtils.error("download progress:"+progress+";downloadSize:"+percent+";downloadTotalSize:"+downloadTotalSize+";totalSize:"+totalSize);
            handler.obtainMessage(10004, progress).sendToTarget();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves download events onto this handler's thread before they touch views. 10001 is batch
     * done, 10002 failure, 10004 a progress value and 10005 closing the popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // all downloads finished
                case 10001:{
                    try {
                        // The selection is cleared before the completion dialog opens. msg.obj is
                        // null for 10001 because it is sent without an object, so path is null
                        // here.
                        resetSelectView();
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String path = (String) msg.obj;
                        String message = getString(R.string.str_space_603);
                        CommonDialogNew2.Builder builder =  new CommonDialogNew2.Builder(VideoListNew3Activity.this).setTitle(VideoListNew3Activity.this.getString(R.string.str_space_81))
                                .setContent(message).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(totalSize>20971520){ //文件总大小超过20M
                                            XwgUtils.showAd2(VideoListNew3Activity.this,"xiazaishipin");
                                        }
                                    }
                                });
                        CommonDialog commonDialog = builder.create();
                        commonDialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }break;
                // download failed
                case 10002:{
                    resetSelectView();
                    String message = (String)msg.obj;
                    Utils.showToast(VideoListNew3Activity.this, message);
                }break;
                case 10005:{
                    String message = (String)msg.obj;
                    // Only closes the shared popup. downloadSuccess sends this just before 10001.
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                }break;
                // download progress in percent
                case 10004:{
                    int percent = (Integer)msg.obj;
                    // Exactly 100 closes the progress popup, and every other value, including
                    // values above 100, goes to the circular bar when it exists.
                    if(percent == 100){
                        PopupWindowUtil.getInstance().dismissPopuWindow();

                    }else{
                        if(PopupWindowUtil2.getInstance().mCircularProgressBar!=null){
                            PopupWindowUtil2.getInstance().mCircularProgressBar.setProgress(percent);
                        }
                    }

                }break;
            }
        }
    };

    @Override
    public void startPublishData(Object obj) {

    }

    @Override
    public void publishSuccess(Object data,String path){
        refresh();

    }

    @Override
    public void publishError(Object data,String path) {
        // Shows the error object's text in a dialog activity. A null error shows nothing.
        if(data!=null){
            try {
                DialogNewActivity.actionStart(this, data.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void longClick(String ids) {
        this.layout_bottom.setVisibility(View.VISIBLE);
        this.layout_search_1.setVisibility(View.GONE);
        select.setText("取消选择");
        isSelect = true;

        Utils.dip2px(this,60);
        initSelectAllView();

        StringBuilder builder = new StringBuilder();
        if(adapter!=null && adapter.getSelectPhotos()!=null && adapter.getSelectPhotos().size()>0){
            changeCenterContent(String.format(getString(R.string.str_space_46), ""+adapter.getSelectPhotos().size()));
            for(int i = 0 ; i < adapter.getSelectPhotos().size();i++){

                builder.append(adapter.getSelectPhotos().get(i).getVideo_id());
                if(i < adapter.getSelectPhotos().size() - 1){
                    builder.append(",");
                }

            }
            this.ids =  builder.toString();
        }else{
            changeCenterContent(getString(R.string.str_xwg_189));
            this.ids = "";
        }

    }

    /**
     * Sets the select-all button's label and icon from the adapter's isSelectAll, so the button
     * matches the selection after each change.
     */
    private void initSelectAllView(){
        if(adapter.isSelectAll()){
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null,drawable,null,null);
        }else{
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null,drawable,null,null);
        }
    }

    LoadingDialog loaddingDialog = null;
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            } else {
                return true;
            }

        }

    };

    private void cacheWebView(final String url) {

    }

    public void clickCache() {
    }

    private void showCacheDialog() {
    }

    private void initCacheData() {

    }

    private void showDelDialog() {

    }

    private void cachePhotos() {

    }


    /**
     * Fills the header from folderInfo: title, count, creator, description, media time and size. A
     * null folder leaves the header as it is, and any exception is printed.
     */
    private void initfolderInfoDataView() {
        try{
            if (folderInfo != null) {
                if(!StringUtil.isEmpty(folderInfo.getTitle())){
                    title.setText(folderInfo.getTitle()) ;
                    // getLineCount is 0 before layout, so the line count is read in a posted
                    // Runnable. Multi-line titles are left-aligned and single-line titles centred.
                    title.post(new Runnable() {
                        @Override
                        public void run() {
                            if(title.getLineCount()>1){
                                title.setGravity(Gravity.LEFT);
                            }else{
                                title.setGravity(Gravity.CENTER);
                            }
                        }
                    });

                }

                // Shows video_num, which each non-empty page overwrites with the server total.
                String str = String.format(getString(R.string.str_space_49), ""+folderInfo.getVideo_num() );
                images_sum.setText(str);

                str = String.format(getString(R.string.str_photo_list_6_3_1), ""+folderInfo.getRealname());
                create_name.setText(str);

                if(!StringUtil.isEmpty(folderInfo.getDesc())){
                    tv_desc.setText(folderInfo.getDesc());
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.post(new Runnable() {
                        @Override
                        public void run() {
                            if(tv_desc.getLineCount()>1){
                                tv_desc.setGravity(Gravity.LEFT);
                            }else{
                                tv_desc.setGravity(Gravity.CENTER);
                            }
                        }
                    });
                }else{
                    tv_desc.setVisibility(View.GONE);
                }

                // The time row and its divider are hidden when privates equals 9 or the media time
                // text is empty.
                if(folderInfo.getPrivates() == 9 || StringUtil.isEmpty(folderInfo.getMediatime_txt())){
                    findViewById(R.id.line_time).setVisibility(View.GONE);
                    media_time.setVisibility(View.GONE);
                }else{
                    media_time.setText(folderInfo.getMediatime_txt());
                    findViewById(R.id.line_time).setVisibility(View.VISIBLE);
                    media_time.setVisibility(View.VISIBLE);
                }


                // A positive size is formatted through XwgUtils.getExpireStr; zero or a negative
                // size shows the fixed text "0MB".
                if(folderInfo.getFsize()>0){
                    str = String.format(getString(R.string.str_space_40), XwgUtils.getExpireStr(folderInfo.getFsize()));
                    images_fsize.setText(str);
                }else{
                    images_fsize.setText("0MB");
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getDateList(int offset,int count){
    }

    @Override
    public void clickDownload(VideoDirBean albumBean) {

    }

    @Override
    public void clickShow(VideoDirBean albumBean) {

    }

    @Override
    public void clickMarkAll(VideoDirBean albumBean) {

    }

    @Override
    public void clickMarkAllClear(VideoDirBean albumBean) {

    }

    @Override
    public void clickDelete(VideoDirBean albumBean) {

    }

    @Override
    public void clickEdit(VideoDirBean albumBean) {
        Intent intent = new Intent(this, EditVideoFolder2Activity.class);
        intent.putExtra("data", albumBean);
        intent.putExtra("group", group);
        startActivityForResult(intent, 10010);

    }

    @Override
    public void clickModifyCover(VideoDirBean albumBean) {

    }

    @Override
    public void clickUpload(VideoDirBean albumBean) {
        PublishVideo2Activity.actionStart(this,"video", folderInfo, group);
    }

    @Override
    public void clickSubject(VideoDirBean albumBean) {

    }

    @Override
    public void clickShare(VideoDirBean videoDirBean) {
        try {
            ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
            shareLoveDeleteBean.type = QXTTYPE.VIDEO;
            shareLoveDeleteBean.wx_type = "VDR";
            shareLoveDeleteBean.rid = videoDirBean.getVideodir_id();

            ShareMessageBean messageBean = new ShareMessageBean();
            messageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
            messageBean.title = videoDirBean.getTitle() + "" ;
            shareLoveDeleteBean.shareMessageBean = messageBean;
            ShareLoveDelete.activityStart(this, shareLoveDeleteBean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        refresh();
    }

    @Override
    public void modifyNetVideo(VideoBean videoBean) {
        refresh();
    }

    @Override
    public void refreshVideo() {
        refresh();
    }

    @Override
    public void motifyVideoName(String title) {
        this.title.setText(title);


    }


    private void showMoreMgrPop(){
        PopupWindowUtil2.getInstance().showMoreVideoListMgrPop(VideoListNew3Activity.this,textview5,this);
    }

    /**
     * Sends a POST to set_tags with the user's UUID, the tag type and the ids; with empty ids no
     * request is sent. On success the selection is cleared and the list reloads. Otherwise the
     * server's message is shown, or a toast for the type when the message is empty.
     */
    private void markAllPhotos(final int type) {

        if(!StringUtil.isEmpty(ids)){
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(type));
            params.put("ids", ids);
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/set_tags" , params, new QGHttpHandler<StatusBean>(this,true) {


                @Override
                public void onGetDataSuccess(StatusBean status) {
                    if(status!=null && status.getStatus()==1){
                        resetSelectView();
                        initSelectAllView();
                        if(type == 1){
                            Utils.showToast(getApplicationContext(), "标注有我成功");
                        }else if(type == 2){
                            Utils.showToast(getApplicationContext(), "标星成功");
                        }
                        refresh();
                    }else{
                        if(!StringUtil.isEmpty(status.getMessage())){
                            DialogNewActivity.actionStart(getApplicationContext(),status.getMessage());
                        }else{
                            if(type == 1){
                                Utils.showToast(getApplicationContext(), "标注有我失败");
                            }else if(type == 2){
                                Utils.showToast(getApplicationContext(), "设置标星失败");
                            }
                        }

                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }

    /**
     * Mirrors markAllPhotos against unset_tags: the same parameters, and on success the same
     * selection reset, toast and reload.
     */
    private void markAllPhotosClear(final int type) {

        if(!StringUtil.isEmpty(ids)){
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(type));
            params.put("ids", ids);
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/unset_tags" , params, new QGHttpHandler<StatusBean>(this,true) {


                @Override
                public void onGetDataSuccess(StatusBean status) {
                    if(status!=null && status.getStatus()==1){
                        resetSelectView();
                        initSelectAllView();
                        if(type == 1){
                            Utils.showToast(getApplicationContext(), "清除有我成功");
                        }else if(type == 2){
                            Utils.showToast(getApplicationContext(), "清除标星成功");
                        }
                        refresh();
                    }else{
                        if(!StringUtil.isEmpty(status.getMessage())){
                            DialogNewActivity.actionStart(getApplicationContext(),status.getMessage());
                        }else{
                            if(type == 1){
                                Utils.showToast(getApplicationContext(), "清除有我失败");
                            }else if(type == 2){
                                Utils.showToast(getApplicationContext(), "清除标星失败");
                            }
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }

    /**
     * Sends a POST to remove_muti with the ids, adding oid only when a group is present. On
     * success it notifies RefreshUserSubject and reloads page 1. This activity is itself
     * registered with that subject, so if the subject calls its observers, refreshData() also runs
     * here.
     */
    private void deletePhotos() {

        if(!StringUtil.isEmpty(ids)){
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("ids", ids);
            if(group!=null) {
                params.put("oid", group.getGid());
            }
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/remove_muti" , params, new QGHttpHandler<StatusBean>(this,true) {

                @Override
                public void onGetDataSuccess(StatusBean status) {
                    if(status!=null && status.getStatus()==1){
                        resetSelectView();
                        initSelectAllView();
                        Utils.showToast(getApplicationContext(), "删除照片成功");
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    }else{
                        if(!StringUtil.isEmpty(status.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(),status.getMessage());
                        }else{
                            DialogNewActivity.actionStart(getApplicationContext(),"删除照片失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are handled. 100 is a move target, 10010 an edited folder and 104
        // a reset and reload.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 100) {



                VideoDirBean album = (VideoDirBean)data.getSerializableExtra("data");



                // After confirmation, sends a POST to move_muti with the ids, the group gid as oid
                // and the target's videodir_id; with no group nothing is sent. On success only
                // RefreshUserSubject is notified, with no reload called here.
                new CommonDialogNew2.Builder(this)
                        .setContent("您确定移动视频到视频夹《" + album.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(group == null){
                                    return;
                                }
                                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                                params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                                params.put("ids", ids);
                                params.put("oid",group.getGid());
                                params.put("dir_id",album.getVideodir_id());
                                QGClient.getInstance().post(VideoListNew3Activity.this, "https://api.example/Bvideo3/move_muti" , params, new QGHttpHandler<StatusBean>(VideoListNew3Activity.this,true) {

                                    @Override
                                    public void onGetDataSuccess(StatusBean status) {
                                        if(status!=null && status.getStatus()==1){
                                            Utils.showToast(getApplicationContext(), "移动成功");
                                            RefreshUserSubject.getInstance().refreshData();

                                        }else{
                                            if(!StringUtil.isEmpty(status.getMessage())) {
                                                DialogNewActivity.actionStart(getApplicationContext(),status.getMessage());
                                            }else{
                                                DialogNewActivity.actionStart(getApplicationContext(),"移动失败");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNetWorkFailure() {
                                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                                    }

                                    @Override
                                    public void onNetWorkTimeOut() {
                                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                                    }
                                });
                            }
                        })
                        .show();

            } else if (requestCode == 101) {
                data.getStringExtra("data");

            } else if (requestCode == 10010) {

                // folderInfo takes whatever the result holds, even null, and the header is redrawn
                // only for a non-null folder.
                folderInfo = (VideoDirBean) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }

            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            }
        }
    }

    /**
     * With a non-empty selection it clears the selection. Otherwise it finishes the activity.
     */
    private void backClick(){
        if(adapter!=null && adapter.getSelectPhotos()!=null && adapter.getSelectPhotos().size()>0){
            resetSelectView();
        }else{
            finish();
        }
    }


    private void resetSelectView() {
        // Does anything only while the adapter is in select mode. It leaves select mode, empties
        // the selection and ids, hides the bottom bar, and restores the search bar, title and "选择"
        // label.
        if (adapter.isSelect) {
            isSelect = false;
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            this.layout_search_1.setVisibility(View.VISIBLE);
            this.layout_bottom.setVisibility(View.GONE);
            changeCenterContent(getString(R.string.str_xwg_189));
            select.setText("选择");
            ids = "";
        }

    }

    private void downloadImages(){

        // Without write permission it asks under code 3 and returns. Nothing resumes once
        // permission is granted, so the user must start the download again.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
            return;
        }

        if(adapter!=null && adapter.getSelectPhotos()!=null && adapter.getSelectPhotos().size()>0){
            // Starts at the selection size and drops by one for each video without a media URL.
            // For example, three selected with one empty media gives 2, and downloadSuccess
            // finishes after two successes.
            this.select_count = adapter.getSelectPhotos().size();
            PopupWindowUtil2.getInstance().showDownloadPop(this,textview5);
            totalSize = 0;
            downloadTotalSize = 0;
            download_count = 0;
            // Any running batch is stopped before the counters reset above are reused for this
            // one.
            DownloadFileManager.getInstance().stop();
            for (VideoBean bean:adapter.getSelectPhotos()){
                // Only positive sizes count toward totalSize, so progress is computed over the
                // sizes the server reported.
                if(bean.getFilesize()>0){
                    totalSize += bean.getFilesize();
                }
                if(!StringUtil.isEmpty(bean.getMedia())) {
                    DownloadFileManager.getInstance().downloadVideo(this, bean.getMedia(),bean.getTitle(), this);
                }else{
                    select_count--;
                }
            }
            // When no selected video has a media URL, nothing was queued, so the failure path
            // closes the popup and reports the failure.
            if(select_count == 0){
                downloadFailed(null, 0, false);
            }
        }

    }

    private void show(){
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                String original;
                long time = 0;
                String filesize;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {

                    original = adapter.getSelectPhotos().get(i).getVideo_id();

                    filesize = adapter.getSelectPhotos().get(i).getFilesize() + "";
                    if (StringUtil.isNumeric(filesize)) {
                        time = Long.parseLong(filesize);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Enters select mode without clearing earlier picks. It shows the bottom bar, hides the search
     * bar and syncs the select-all button.
     */
    private void initSelectView() {
        if(adapter != null) {
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        }

        this.layout_bottom.setVisibility(View.VISIBLE);
        this.layout_search_1.setVisibility(View.GONE);

        Utils.dip2px(this,60);
        initSelectAllView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 3 comes from downloadImages and CheckChachePhotoFailed. A denial shows a toast, and
        // a grant does nothing more here.
        if (requestCode == 3) {
            try{
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
