/*
 * Lets the user review and trim a list of work-link entries, then either return the list to the
 * caller or upload it, depending on the "status" extra. initData takes the list from the intent
 * and binds it to a draggable list through PublishWorkLinkDataListManageAdapter, starting in
 * selection mode. Toolbar buttons, popups and per-row adapter callbacks all come back into this
 * activity and edit the shared datas list, which is then re-bound to the adapter. The activity
 * observes three singleton subjects from setListener until onDestroy, and upload progress and
 * results arrive through those observer callbacks. Downloads run on plain threads, and their
 * results come back as handler messages.
 */
package com.selvinia.cc.ui.workfolder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.DragListNewView;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

//组件管理
public class PublishWorkLinkListManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, android.view.View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver, IWorkLinkViewNew {
    /**
     * Draggable list showing datas; initData gives it its adapter and setListener gives it the
     * scroll listener that triggers paging.
     */
    private DragListNewView lvfile;
    /**
     * Index of the last row on screen, recomputed on every scroll callback.
     */
    private int lastVisibleItem;
    private TextView textview1, textview5;
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private TextView title;// 标题名字
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    Button cancel;
    private ImageView detail;
    private PopupWindow popupWindow;
    private TextView tvCache;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    private TextView tvUpload2;
    private TextView tv_result;
    ScrollView scrollView;
    private WorkInfoNew folderInfo;
    private String key_from;
    private int totalSize;
    private boolean isMinePage;

    /**
     * Total row count used for paging; the scroll listener and hasMore compare loaded rows against
     * it, so at its default of 0 neither asks for more.
     */
    private int dataCount;

    private int[] widthHeight;


    private int pageIndex = 1;// 上次刷新的页码
    private int pageCount = 20;// 每页的个数

    public PublishWorkLinkDataListManageAdapter adapter;
    /**
     * Backing list for the adapter. initData replaces it with the caller's list when one is given,
     * so every removal edits that list, and it is the object returned under "medias".
     */
    private ArrayList<WorkLinkInfo> datas = new ArrayList<WorkLinkInfo>();
    private TextView tvSpeed;
    private TextView tvCount;
    private LoadingDialog loadingDialog;

    /**
     * Upload state, reset to 0 by publishSuccess and publishError.
     */
    private int uploadStatus;

    private boolean iscache = true;
    /**
     * Byte size used only by showPhotoProgressView to estimate speed; initfolderInfoDataView reads
     * into a local of the same name and does not set this field.
     */
    private long filesize;
    /**
     * Per-item cache flags; cachePhotoStatusSuccess reports success only when every value is true,
     * so an empty map counts as success.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    /**
     * Item remembered by downloadOrOpenFile, so that downloadSuccess with isOpen set can open the
     * same file once it is on disk.
     */
    private FileBean fileBean;
    /**
     * Id the toolbar actions work on. clikRename and clickDownload set it and resetSelectView
     * clears it to "", and an empty value makes those actions show "please select a file" and
     * stop.
     */
    private String ids;
    /**
     * Read by backPage to decide whether leaving needs a confirmation dialog.
     */
    private boolean downLoading;
    private String tags;
    private String timestamp;
    private TextView tv_add_file;

    private int mode;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int cacheStatus;//缓存全部图片子状态
    /**
     * The leading zeros make this an octal literal, so it equals 1; initData then overwrites it
     * with the intent extra, which defaults to 0.
     */
    public int status = 00000001;
    private View header;
    private CheckBox ckAll;


    /**
     * Starts without a result, so the caller gets no "medias" back. initData reads the folder from
     * "work_info", and "list_files" is absent on this path.
     */
    public static void actionStart(Activity mContext, WorkInfoNew folderInfo, int status) {
        mContext.startActivity(new Intent(mContext, PublishWorkLinkListManageActivity.class).
                putExtra("work_info", folderInfo).putExtra("status", status));

    }

    /**
     * The list is opened for result with request code 10016. When status is 2, the edited list
     * comes back under "medias".
     */
    public static void actionStart(Activity mContext, ArrayList<WorkLinkInfo> files, int status) {
        // The list travels under "list_files"; initData adopts it only when it is non-null and
        // non-empty.
        mContext.startActivityForResult(new Intent(mContext, PublishWorkLinkListManageActivity.class).
                putExtra("status", status).
                putExtra("list_files", files), 10016);

    }


    @Override
    protected View getCenterView() {
        // The layout is inflated with no parent and the view is returned to the base class, which
        // supplies the layout parameters.
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_work_link_manage, null);
    }

    @Override
    protected void findViews() {
        // The views looked up here are used directly by setListener and initData, so this lookup
        // has to happen before either of them runs.
        lvfile = (DragListNewView) findViewById(R.id.lvfile);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);
        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);

        tv_result = (TextView) findViewById(R.id.tv_result);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ckAll = (CheckBox) findViewById(R.id.ckAll);
        // Inflated against lvfile without attaching. The explicit AbsListView parameters then
        // replace the generated ones, because list headers need that parameter type.
        header = LayoutInflater.from(this).inflate(R.layout.layout_publish_work_file_head_view, lvfile, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        // Every control uses this activity as its click listener, and onClick dispatches on the
        // view id.
        right.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        // The three subjects are singletons holding this activity. onDestroy removes the same
        // three registrations, so they must stay paired or the subjects keep the finished activity
        // alive.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);


        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only when scrolling comes to rest does the listener ask for the next page,
                    // and only while the adapter shows fewer rows than dataCount.
                    if (adapter.getCount() < dataCount) {

                        PublishWorkLinkListManageActivity.this.loadMore();
                    }

                }

            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with row 5 first on screen and 4 rows visible, the last visible
                // index is 5 + 4 - 1 = 8.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });


        //全选
        ckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Guards against a check change arriving before initData has created the adapter.
                if (adapter != null) {
                    if (isChecked) {
                        adapter.selectAllworks();
                    } else {
                        adapter.clearSelectworks();
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {
        try {
            changeCenterContent("管理");
            // A missing extra gives 0; only 1 and 2 lead anywhere in clickUpload.
            status = getIntent().getIntExtra("status", 0);
            widthHeight = Utils.getDisplayWidthHeight();
            // Both extras are optional. The list-based actionStart sends no "work_info", so
            // folderInfo can be null and later readers check for that.
            folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
            ArrayList<WorkLinkInfo> files = (ArrayList<WorkLinkInfo>) getIntent().getSerializableExtra("list_files");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            loadingDialog = new LoadingDialog(this);

            // A null or empty list leaves datas as the initial empty ArrayList.
            if (files != null && files.size() > 0) {
                datas = files;
            }
            // The adapter is built only once and starts in selection mode, so the delete button
            // works on the first screen.
            if (adapter == null) {
                adapter = new PublishWorkLinkDataListManageAdapter(this, datas, this);
                adapter.setDragLIstView(lvfile);
                adapter.setSelect(true);
                lvfile.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initCacheData() {

    }


    protected boolean hasMore() {
        // Compares the rows in datas, not the adapter count the scroll listener uses, with
        // dataCount.
        return datas.size() < dataCount;
    }


    @Override
    public void onClick(View v) {
        // Several of these ids belong to popup menus that register this activity as their
        // listener, so popup clicks also land here.
        if (v.getId() == R.id.ivRight) {
            resetSelectView();

        } else if (v.getId() == R.id.detail) {
            resetSelectView();
            PopupWindowUtil2.getInstance().showAlbumMgrPop(this, detail, this);

        } else if (v.getId() == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);


        } else if (v.getId() == R.id.tvDelAlbum) {
            dimissPopuWindow();

        } else if (v.getId() == R.id.tv_add_file) {
            dimissPopuWindow();
            addFile();


        } else if (v.getId() == R.id.textview1) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            resetSelectView();

        } else if (v.getId() == R.id.textview2) {


        } else if (v.getId() == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // Deletion runs only from the confirm button, and outside touches cannot dismiss the
            // dialog, so the user must answer it.
            CommonDialogNew2.Builder commonDialog = new CommonDialogNew2.Builder(this);
            commonDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            });
            commonDialog.setContent("您确定删除吗？");
            commonDialog.setOutTouchDismiss(false);
            commonDialog.create().show();


        } else if (v.getId() == R.id.textview4) {
            // The label is chosen from the state before the toggle, so this mapping is the inverse
            // of initSelectAllView. The selection is toggled together with the label and icon.
            if (adapter.isSelectAll()) {
                adapter.clearSelectworks();
                textview4.setText("全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            } else {
                adapter.selectAllworks();
                textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            }

        } else if (v.getId() == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            showMoreMgrPop();


        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();

        } else if (v.getId() == R.id.tvMove) {


        } else if (v.getId() == R.id.tvDownload) {
            dimissPopuWindow();
            resetSelectView();

        } else if (v.getId() == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;

            }

        } else if (v.getId() == R.id.tvUpload2) {
            clickUpload();

        } else if (v.getId() == R.id.delete) {
            // Removing links needs at least one selected entry in the adapter; otherwise the user
            // is told to select links first.
            if (adapter.getSelectworks() == null || adapter.getSelectworks().size() == 0) {
                DialogNewActivity.actionStart(this, "请先选择需要删除的外链");
            } else {
                deletelink3();
            }


        }
    }

    /**
     * Removes from datas every row whose work_link_id equals the id of a selected link, skipping
     * links with no id, then re-binds the list. The cost is selected links times rows, and any
     * exception is only printed, so the list can be left partly edited.
     */
    private void deletelink3() {
        try {
            if (adapter != null && adapter.getSelectworks() != null && adapter.getSelectworks().size() > 0) {
                for (int k = 0; k < adapter.getSelectworks().size(); k++) {
                    WorkLinkInfo work = adapter.getSelectworks().get(k);
                    if (work != null && !StringUtil.isEmpty(work.getWork_link_id())) {
                        for (int i = 0; i < datas.size(); i++) {
                            WorkLinkInfo linkInfo = datas.get(i);
                            if (linkInfo != null && !StringUtil.isEmpty(linkInfo.getWork_link_id()) && linkInfo.getWork_link_id().equals(work.getWork_link_id())) {
                                datas.remove(i);
                            }
                        }
                    }
                }
                adapter.setDataList(datas);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更多菜单
     */
    private void showMoreMgrPop() {


    }

    private void showAlbumMgrPop() {
        // Builds the edit and delete menu and routes both entries back to onClick by id.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEdit = (TextView) view.findViewById(R.id.tvEditAlbum);
        TextView tvDel = (TextView) view.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that the outside-touch dismissal set just above takes
        // effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // The popup view has not been measured yet, so getMeasuredWidth returns 0 here. With a
        // 120-pixel anchor the x offset is 0 + 120 - 300 = -180, which shifts the popup left of
        // the anchor.
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 300, 0);

    }

    /**
     * Closes both this activity's own popup and the one shown through the shared PopupWindowUtil,
     * because the menus can come from either.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    private void showCacheDialog() {
        // With no network it shows a message and stops. On mobile data it asks for confirmation
        // before caching, and on Wi-Fi it caches at once.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if (!NetworkUtils.isWifi(getApplicationContext())) {
            CommonDialog.Builder commonDialog = new CommonDialog.Builder(this);
            commonDialog.setContent("确定在手机流量下缓存?");
            commonDialog.setIsCouple(true);
            commonDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            });
            commonDialog.create().show();

        } else {
            cachePhotos();
        }
    }

    private void markAllPhotos() {


    }

    @Override
    public void longClick(String id) {

    }

    @Override
    public void motifyFileFolderName(String newName) {
        title.setText(newName);
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    /**
     * Removes exactly the registrations made in setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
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
     * Both the toolbar back and the system back key end up here.
     */
    private void backPage() {
        // cachePhotoStatusSuccess also clears downLoading. If a cache entry is still false, the
        // first back press shows the dialog, and a second press finds downLoading false and
        // finishes directly.
        if (downLoading && !this.cachePhotoStatusSuccess()) {
            //未完成

            showExitDialog();

        } else {
            finish();
        }
    }

    private void showExitDialog() {
        CommonDialog.Builder commonDialog = new CommonDialog.Builder(this);
        commonDialog.setContent("正在缓存图片中，确定退出?");
        commonDialog.setIsCouple(true);
        commonDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonDialog.create().show();

    }

    private void cachePhotos() {

    }

    private void cacheWebView(String html) {


    }

    /**
     * Side effect: downLoading is set to false before any entry is checked. The result is false as
     * soon as one entry is false, and true for an empty map.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        Set<Map.Entry<String, Boolean>> entrys = cacheLargeImage.entrySet();
        for (Map.Entry<String, Boolean> entry : entrys) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;

    }

    private void deleteFile2(String ids) {
    }

    private void showDelDialog() {


    }

    public void onclickEditAlbum(View v) {
    }

    /**
     * With isOpen false the toast goes through the handler, so it is shown in handleMessage and
     * not on the calling thread. With isOpen true the remembered item goes back through
     * downloadOrOpenFile, which opens it if it is now found on disk.
     */
    @Override
    public void downloadSuccess(String url, boolean isOpen) {

        if (!isOpen) {
            handler.obtainMessage(10001, "下载成功").sendToTarget();
        } else {
            //点击条目打开文件
            downloadOrOpenFile(fileBean);
        }

    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean isOpen) {
        // Failures get the same toast whether the download was meant to open the file or not.
        handler.obtainMessage(10002, "下载失败").sendToTarget();

    }

    private void markAllPhotosClear() {

    }

    private void loadMore() {

    }

    private void refresh() {

    }

    /**
     * Shows the folder's title when it is non-empty and its size when positive, using the
     * str_photo_list_7 format; a missing folderInfo leaves both views as they are.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                long filesize = folderInfo.getFilesize();
                if (filesize > 0) {
                    String sun = getString(R.string.str_photo_list_7);
                    sun = String.format(sun, XwgUtils.getExpireStr(folderInfo.getFilesize()));
                    images_fsize.setText(sun);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startPublishData(Object video) {

    }

    /**
     * Called from the publish subject when the upload is done. It hides the progress area, resets
     * uploadStatus and shows a single-button notice whose confirm handler is empty.
     */
    @Override
    public void publishSuccess(Object data, String tags) {
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        CommonDialog.Builder commonDialog = new CommonDialog.Builder(this);
        commonDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        commonDialog.setContent("上传成功！");
        commonDialog.setIsCouple(false);
        commonDialog.setOutTouchDismiss(false);
        commonDialog.create().show();
    }

    /**
     * Ends the status 1 upload started in clickUpload: it dismisses that loading dialog,
     * re-enables the upload button and closes the screen.
     */
    @Override
    public void uploadSuccess(Object data, String tags) {
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();


    }

    /**
     * Restores the upload button and hides the progress area so the user can try again, and shows
     * the error text when data is non-null.
     */
    @Override
    public void publishError(Object data, String tags) {
        try {
            tvUpload2.setEnabled(true);
            tvUpload2.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
            uploadStatus = 0;
            if (data != null) {
                DialogNewActivity.actionStart(this, data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void progress(int index, UploadResult result, int progress, String tags) {
        showPhotoProgressView(index, progress);
    }

    /**
     * The counter shows index + 1 over datas.size(). The speed uses integer division: 10,485,760
     * bytes gives 10240 KB and 102 KB per percent, and at 50% that is 5100 KB, shown as
     * "4.98MB/s". Files under 102,400 bytes give 0 per percent, so the speed label is left
     * unchanged.
     */
    protected void showPhotoProgressView(int index, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        tvCount.setText((index + 1) + "/" + datas.size());
        long kbPerPercent = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double speed = (double) progress * kbPerPercent;
        if (speed > 0) {
            if (speed >= 1024) {
                tvSpeed.setText(df.format((speed / 1024)) + "MB/s");
            } else {
                tvSpeed.setText((int) (speed) + "KB/s");
            }
        }
    }

    private void CheckChachePhotoFailed() {
    }


    /**
     * Sets the label and icon from the current select-all state: "取消全选" with icon_select_5 when
     * all are selected, otherwise "全选" with icon_select_3.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择确定后回调
        if (resultCode == RESULT_OK && requestCode != 100) {
            if (requestCode == 101) {
                data.getStringExtra("data");

            } else if (requestCode == 10010) {
            } else if (requestCode == 104) {
                PublishWorkLinkListManageActivity.this.resetSelectView();
                PublishWorkLinkListManageActivity.this.refresh();
            } else if (requestCode == 1002) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        handler.sendEmptyMessage(10000);
                    }
                }.start();
            }
        }
    }

    private void resetSelectView() {
        // Does nothing unless the adapter is in selection mode. Otherwise it shows the search bar,
        // hides the bottom bar, leaves selection mode and clears ids, so the selection-based
        // actions prompt again.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.notifyDataSetChanged();
            changeCenterContent("管理");
            ids = "";
        }
    }


    public void clickCache() {


    }

    /**
     * Back key: the first press shows the exit dialog and returns false, while repeats and all
     * other keys return true.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        showExitDialog();
                        return false;
                    } else {

                        return true;
                    }
                default:
                    return true;
            }

        }
    };

    /**
     * 10000 re-binds datas and hides the list when it is empty, then refreshes the count label.
     * 10001 and 10002 toast the string carried in msg.obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    if (datas != null && datas.size() > 0) {
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        lvfile.setVisibility(View.VISIBLE);
                    } else {
                        lvfile.setVisibility(View.GONE);
                    }
                    showFileNumView();
                    break;
                case 10001:
                    // 下载成功
                    Utils.showToast(PublishWorkLinkListManageActivity.this, (String) msg.obj);
                    break;
                case 10002:
                    // 下载失败
                    Utils.showToast(PublishWorkLinkListManageActivity.this, (String) msg.obj);
                    break;
            }
        }

    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void clikRename(FileBean fileBean) {
        // Only remembers the item's id for the id-based toolbar actions.
        ids = fileBean.getFile_id();
    }


    @Override
    public void clickDownload(FileBean fileBean) {
        // Without write permission it asks with code 3 and returns, so the download does not start
        // and the user must tap again after granting.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        ids = fileBean.getFile_id();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The extension is checked against the image endings first, then the video
                // endings. Anything else is downloaded as a plain resource file with isOpen false,
                // which ends in the success toast.
                boolean isPicture = OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingImage));
                if (isPicture) {
                    String large_url = fileBean.getMedia();
                    DownloadFileManager.getInstance().downloadImage(PublishWorkLinkListManageActivity.this, large_url, fileBean.getFile_id(), PublishWorkLinkListManageActivity.this);

                } else {
                    boolean isVideo = OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingVideo));
                    if (isVideo) {
                        String large_video = fileBean.getMedia();
                        DownloadFileManager.getInstance().downloadVideo(PublishWorkLinkListManageActivity.this, large_video, fileBean.getFile_id(), PublishWorkLinkListManageActivity.this);
                    } else {
                        String large = fileBean.getMedia();
                        DownloadFileManager.getInstance().downLoadResFile(PublishWorkLinkListManageActivity.this, large, fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), false, PublishWorkLinkListManageActivity.this);
                    }
                }
            }
        }.start();
    }

    @Override
    public void clickDelete(FileBean fileBean) {
        deleteFile2(fileBean.getFile_id());
    }

    private void gotoView(FileBean bean) {

    }

    @Override
    public void clickMove(FileBean fileBean) {
    }

    private void downloadOrOpenFile(FileBean fileBean) {
        // Requires the same permission and request code as clickDownload.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Stored before the existence check so that downloadSuccess can reopen this item after a
        // background download.
        this.fileBean = fileBean;
        if (fileBean != null) {
            boolean isExist = XwgUtils.isFileExistExt(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle());
            // A file already on disk is opened at once. Otherwise it is downloaded with isOpen
            // true, so success comes back here through downloadSuccess.
            if (isExist) {
                XwgUtils.openFileExtName(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle());
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(PublishWorkLinkListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), true, PublishWorkLinkListManageActivity.this);

                    }
                }.start();
            }
        }
    }


    @Override
    public void clickView(FileBean fileBean) {


    }

    @Override
    public void clickShow(FileBean fileBean) {

    }

    @Override
    public void mediaSelect(String datas) {

    }

    @Override
    public void modifyFile(FileBean data) {
        //需要更新
        //刷新操作
        refresh();
    }

    @Override
    public void clickMark(FileBean fileBean) {

    }

    @Override
    public void clickMarkClear(FileBean fileBean) {

    }

    @Override
    public void clickShare(FileBean fileBean) {

    }

    private void addFile() {
        //android 11修改的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intentAndroidR = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intentAndroidR.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intentAndroidR, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        // Any MIME type, openable documents only, with multiple selection allowed; the result
        // arrives in onActivityResult as request 1002.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，这里是任意类型，任意后缀的可以这样写。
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
    public void mediaSelect(ArrayList<MediaData> datas, int count) {
        // Only the count label changes; datas is not touched.
        showFileNumView();
    }

    private void showFileNumView() {
        // Shows the number of entries in datas, using 0 when the list is null.
        int fileNum = datas != null && datas.size() > 0 ? datas.size() : 0;

        String url = getString(R.string.str_space_80);
        url = String.format(url, "" + fileNum);
        String text = "" + fileNum;
        SpannableString spannableString = new SpannableString(url);
        // The colored span ends four characters before the end of the formatted text. For 12 files
        // in a 20-character result, the span covers indexes 14 to 16, which is the number.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)),url.length()-4-text.length(),url.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result.setText(spannableString);
    }

    private void clickUpload() {
        isSubmit = true;
        // Status 2 hands the edited list back to the caller under "medias" (the key the callers
        // read, as backClick uses). Status 1 uploads through PublishNewService. Any other
        // status does nothing, yet isSubmit stays true.
        switch (status) {
            case 2:
                isSubmit = false;
                Intent intent = new Intent();
                intent.putExtra("medias", datas);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1:
                loadingDialog.loading();
                tvUpload2.setEnabled(false);
                // The service receives only a Content2Bean typed "work_link", not datas. The
                // result comes back through uploadSuccess or publishError, which re-enable the
                // button.
                Content2Bean content2Bean = new Content2Bean();
                content2Bean.type = "work_link";
                Intent serviceint = new Intent(this, PublishNewService.class);
                serviceint.putExtra("data", content2Bean);
                startService(serviceint);
                break;
        }
    }

    boolean isSubmit = false;

    @Override
    public void clickLocalDelete(MediaData data) {
        // Removes the given object from datas by equals, then re-binds the list; the count label
        // is refreshed even when the list was empty.
        if (datas != null && datas.size() > 0) {
            datas.remove(data);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    /**
     * Turns a chooser result into MediaData entries, from a single data URI or from a multi-select
     * ClipData. Each URI is resolved to a path with OpenFiles.getPath, and entries whose path is
     * empty or whose file is missing are skipped.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> files = new ArrayList<MediaData>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String filepath = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(filepath)) {
                        return files;
                    }
                    DebugUtils.error("===path==" + filepath);
                    File file = new File(filepath);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(filepath);
                        // The size is cast from long to int, so a file of 2^31 bytes or more wraps
                        // to a negative value.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        if (!files.contains(mediaData)) {
                            files.add(mediaData);
                        }

                    } else {
                        // Only the single-URI case tells the user that a file is missing; in the
                        // multi-select case missing files are skipped without a message.
                        Utils.showToast(this, "此文件不存在");
                    }


                }
            } else {
                // If data itself is null, this call throws, the catch absorbs it, and the method
                // returns the empty list.
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ArrayList<String> uriList = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String filepath = OpenFiles.getPath(this, uri);
                        if (StringUtil.isEmpty(filepath)) {
                            continue;
                        }

                        File file = new File(filepath);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(filepath);
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            if (!files.contains(mediaData)) {
                                files.add(mediaData);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return files;


    }

    /**
     * This returns the list under "medias", as clickUpload does.
     */
    protected void backClick() {
        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void clickDelete(int position, WorkLinkInfo link) {
        if (datas != null && datas.size() > 0) {
            // Removes by position, not by the link passed in, so the position must match the same
            // datas list; an out-of-range position throws IndexOutOfBoundsException.
            datas.remove(position);

        }
        adapter.setDataList(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from clickDownload, downloadOrOpenFile and addFile; on denial it shows the
        // str_external_storage_set message, and code 33 shows str_external_storage_set_1. A grant
        // does not retry the original action.
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults))
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults))
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
