/*
 * Shows a list of MediaData files handed in by the caller, lets the user select and delete entries
 * or pick new ones, and hands the edited list back as the activity result. initData reads the
 * intent extras into datas, which is the one list shared by the adapter, the count label and the
 * result Intent. Each delete path removes entries from datas, pushes it back into the adapter and
 * recounts. Leaving through the back key, the toolbar back or the upload button in status 2
 * returns datas under "medias" with RESULT_OK. In status 1 the upload button instead starts
 * PublishNewService and waits for uploadSuccess. The three observer subjects are joined in
 * setListener and left in onDestroy, and file downloads run on worker threads that report back
 * through handler.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.DragListNewView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for list clicks, the observer subjects, DownloadFileManager callbacks
 * and the adapter's item callbacks, and is passed twice into the LocalFileListNewManageAdapter
 * constructor.
 */
public class PublishWorkFileListManageActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver, AdapterView.OnItemLongClickListener {

    private int pageIndex = 1;
    private int pageCount = 20;
    private RelativeLayout layout_2;

    RelativeLayout layout_progress;
    Button cancel;
    ProgressBar progressBar;
    private String tag;
    private String tags;
    private DragListNewView lvfile;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;
    /**
     * Total number of items available. hasMore compares the loaded count against this value.
     */
    private int dataCount;
    private int totalSize;
    private int lastVisibleItem;
    private int cacheStatus;
    /**
     * Byte size used only by showPhotoProgressView to estimate speed. When it is below 102400, the
     * estimate rounds to zero and no speed is shown.
     */
    private long filesize;
    public LocalFileListNewManageAdapter adapter;

    private TextView title, tvCache, images_sum, images_fsize, media_time, tv_add_file;
    private TextView textview1, textview2, textview3, textview4, textview5;
    private WorkInfoNew folderInfo;

    private RelativeLayout layout_1;
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private TextView tvUpload2;
    private View header;
    private PopupWindow popupWindow;
    private String key_from;
    private String ids;
    /**
     * The working list. It is given to the adapter and returned as "medias", so every removal must
     * also be pushed to the adapter with setDataList to keep the two in step.
     */
    private ArrayList<MediaData> datas = new ArrayList<MediaData>();
    private int[] widthHeight;
    private boolean isMinePage;
    /**
     * Maps each cached item to whether its cache succeeded. cachePhotoStatusSuccess reads it.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private boolean iscache = true;
    private boolean downLoading;
    private ImageView detail;
    private String timestamp;
    private TextView tv_result, tvProgress, tvSpeed, tvCount;
    /**
     * Holds the file from the most recent downloadOrOpenFile call, so that downloadSuccess with
     * isOpen true can open that same file afterwards.
     */
    private FileBean fileBean;
    private LoadingDialog loadingDialog;
    private CheckBox ckAll;
    private int uploadStatus = 0;
    /**
     * Screen mode taken from the "status" extra. A value of 1 uploads on submit, 2 shows the
     * delete layout and returns the list on submit, and 3 shows the sort layout.
     */
    public int status = 1;
    private boolean isSubmit = false;


    /**
     * Plain start that asks for no result, so any list edits made on the screen are not delivered
     * back to the caller.
     */
    public static void actionStart(Activity context, WorkInfoNew infoNew, int status) {
        context.startActivity(new Intent(context, PublishWorkFileListManageActivity.class)
                .putExtra("work_info", infoNew)
                .putExtra("status", status));
    }

    /**
     * Starts the screen with request code 10013 and the caller's list. The caller's
     * onActivityResult then receives the edited list under "medias". The index argument becomes
     * the "status" extra, and from becomes tag, which decides whether deletions also go to the
     * server.
     */
    public static void actionStart(Activity context, WorkInfoNew infoNew, ArrayList<MediaData> datas, int index, String from) {
        context.startActivityForResult(new Intent(context, PublishWorkFileListManageActivity.class)
                .putExtra("work_info", infoNew)
                .putExtra("status", index)
                .putExtra("list_files", datas)
                .putExtra("from", from), 10013);
    }


    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_work_file_manage, null);
        return view;
    }

    @Override
    protected void findViews() {
        layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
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
        ckAll = (CheckBox) findViewById(R.id.ckAll);

        // The header is inflated against lvfile only so its XML layout attributes are resolved.
        // Passing false keeps it from being attached here.
        header = LayoutInflater.from(this).inflate(R.layout.layout_publish_work_file_head_view, lvfile, false);

        // ListView rows and headers need AbsListView.LayoutParams. The header spans the full width
        // and is as tall as its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);

        // A transparent selector hides the default press highlight on rows.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        lvfile.setSelector(drawable);
        lvfile.setOnItemClickListener(this);
        lvfile.setOnItemLongClickListener(this);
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
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        // Registration ties this activity to three shared subjects. onDestroy must unregister from
        // the same three, or the subjects would keep calling into a finished activity.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        //全选
        ckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The adapter is created in initData. While it is still null, toggling the box has
                // no effect on the selection.
                if (adapter != null) {
                    if (isChecked) {
                        adapter.selectAllfiles();
                    } else {
                        adapter.clearSelectfiles();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The whole setup is inside one try block, so an exception part way through leaves later
        // steps undone and is only printed.
        try {
            changeCenterContent("管理");
            tag = getIntent().getStringExtra("from");
            // A missing extra gives 0, which matches neither branch below, so both layouts keep
            // their XML visibility.
            status = getIntent().getIntExtra("status", 0);
            widthHeight = Utils.getDisplayWidthHeight();
            folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
            ArrayList<MediaData> listdatattmp = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;

            // Status 2 shows the delete layout layout_2, and status 3 shows the sort layout
            // layout_1.
            if (status == 2) {
                changeCenterContent("删除文件");
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.VISIBLE);
            } else if (status == 3) {
                changeCenterContent("排序文件");
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
            }

            loadingDialog = new LoadingDialog(this);
            // Only a non-empty incoming list replaces datas. Otherwise datas stays the empty list
            // from the field initializer and the count label is not set here.
            if (listdatattmp != null && listdatattmp.size() > 0) {
                // datas becomes the deserialized list itself, so removals edit this object, and it
                // is also what backPage returns.
                datas = listdatattmp;
                showFileNumView();
            }


            // The adapter is created only once, over the same datas reference. setSelect(true)
            // starts it in selection mode so rows show checkboxes for deletion.
            if (adapter == null) {
                adapter = new LocalFileListNewManageAdapter(this, datas, 0, this, this);
                adapter.setSelect(true);
                adapter.setDragLIstView(lvfile);
                lvfile.setAdapter(adapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initfolderInfoDataView() {
        try {
            //基本信息
            if (folderInfo != null) {

                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }

                // The size line is written only for a positive size. With a size of zero or less,
                // the label keeps its previous text.
                if (folderInfo.getFilesize() > 0) {
                    String sizeStr = String.format(getString(R.string.str_photo_list_7), XwgUtils.getExpireStr(folderInfo.getFilesize()));
                    images_fsize.setText(sizeStr);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true while fewer items are held than dataCount reports. For example, 20 held against
     * a dataCount of 45 gives true, and 45 against 45 gives false.
     */
    protected boolean hasMore() {
        if (datas.size() < dataCount) {
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (v.getId()) {
            case R.id.tvUpload2:
                clickUpload();
                break;
            case R.id.tv_add_file:
                addFile();
                break;
            case R.id.delete:
                // A null or empty selection shows a prompt instead of deleting, so deletefile3 is
                // reached only with at least one selected item.
                if (adapter.getSelectfiles() == null || (adapter.getSelectfiles() != null && adapter.getSelectfiles().size() == 0)) {
                    DialogNewActivity.actionStart(this, "请先选择需要删除的文件");
                } else {
                    deletefile3();
                }
                break;


        }
    }


    /**
     * Closes this screen's own popup if one exists, and also any popup opened through the shared
     * PopupWindowUtil.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * 缓存图片
     */
    private void showCacheDialog() {
        //如果没有网络  直接提示
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            // With no network the user only sees the failure message and nothing is cached.
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            // On a non-Wi-Fi connection the user must confirm before caching over mobile data. On
            // Wi-Fi caching starts at once.
            boolean b = NetworkUtils.isWifi(getApplicationContext());
            if (!b) {
                new CommonDialog.Builder(this)
                        .setContent("确定在手机流量下缓存?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cachePhotos();
                            }
                        })
                        .create().show();
            } else {
                cachePhotos();
            }
        }
    }


    /**
     * Clears downLoading first, then reports success only if every entry in cacheLargeImage is
     * true. An empty map counts as success.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (entry.getValue() == false) {
                return false;
            }
        }
        return true;
    }

    private void loadMore() {

    }

    private void refresh() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    //按下物理返回键
    @Override
    public void onBackPressed() {
        // The hardware back key returns the list like the toolbar back does, instead of the
        // default finish with no result.
        backPage();
    }

    /**
     * Sets RESULT_OK with the current datas even when nothing changed, so the caller always gets a
     * list back.
     */
    private void backPage() {

        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * On confirm the screen finishes without setting a result.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    /**
     * The first back press, with a repeat count of 0, opens the exit dialog and returns false.
     * Every other key returns true and so is consumed by this listener.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
            } else {
                return true;
            }
            return false;
        }
    };


    @Override
    public void progress(int index, UploadResult currentResult, int total, String message) {
    }

    @Override
    public void startPublishData(Object _id) {
    }

    @Override
    public void publishSuccess(Object _id, String message) {
    }

    @Override
    public void publishError(Object _id, String message) {

    }


    @Override
    public void longClick(String fileuuid) {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg2, int position, long arg3) {
    }

    /**
     * tvCount shows a 1-based position, so index 0 of 5 items reads "1/5". speedUnit uses integer
     * division: a filesize of 2048000 gives 2000/100 = 20. At progress 60 the speed is 1200, which
     * is at least 1024, so the label reads 1200/1024 formatted as "1.17MB/s".
     */
    protected void showPhotoProgressView(int index, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        tvCount.setText((index + 1) + "/" + datas.size());
        long speedUnit = filesize / 1024 / 100;
        DecimalFormat format = new DecimalFormat("#.##");
        double speed = (double) progress * speedUnit;
        if (speed > 0) {
            if (speed >= 1024) {
                tvSpeed.setText(format.format(speed / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) speed + "KB/s");
            }
        }
    }

    /**
     * The label and top icon of textview4 follow the adapter's select-all state. setBounds is
     * needed because setCompoundDrawables draws using the drawable's own bounds, which would
     * otherwise be empty.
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
    }

    private void resetSelectView() {
        // This only acts while the adapter is in selection mode. It brings back the search bar,
        // hides the bottom bar, clears the selection and the title, and resets ids.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectfiles();
            adapter.notifyDataSetChanged();
            changeCenterContent("");
            ids = "";
        }
    }

    private void showFileNumView() {
        int size = 0;
        // A null or empty list counts as 0.
        if (datas != null && datas.size() > 0) {
            size = datas.size();
        }

        String format = String.format(getString(R.string.str_space_80), size + "");
        StringBuilder s_size = new StringBuilder();
        s_size.append(size);
        SpannableString ss_size = new SpannableString(format);

        // Colors the number inside the formatted text, counting back from the end. With size 12
        // the span runs from length-6 to length-4. This assumes the str_space_80 text ends with
        // exactly four characters after the number.
        ss_size.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), format.length() - 4 - s_size.length(), format.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_result.setText(ss_size);
    }

    private void downloadOrOpenFile(FileBean fileBean) {
        // Without write access the permission is requested with code 3 and this call ends. A later
        // grant does not resume the download, so the user must tap again.
        if (!PermissionUtils.isGranted(PublishWorkFileListManageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        //判断文件是否存在
        PublishWorkFileListManageActivity.this.fileBean = fileBean;
        if (fileBean != null) {
            // An existing local copy is opened directly. Otherwise the file is downloaded on a
            // worker thread with isOpen true, so downloadSuccess calls this method again and that
            // second pass finds the file and opens it.
            if (XwgUtils.isFileExistExt(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle()))
                XwgUtils.openFileExtName(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle());
            else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), true, PublishWorkFileListManageActivity.this);
                    }
                }.start();
            }
        }

    }

    /**
     * On API 30 and above, the all-files-access settings screen is opened when access is missing,
     * and then the file picker below is not launched.
     */
    private void addFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Asks for openable content of any type and allows multiple picks, which then arrive as
        // ClipData rather than a single data Uri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser result uses request code 1002. If no app can handle the request, a toast is
        // shown instead of a crash.
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces datas with the caller's list. The adapter is updated whenever a list is given, and
     * the count is always refreshed.
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> files, int index) {
        //界面处理一下文件的展示
        this.datas = files;
        if (datas != null) {
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    private void clickUpload() {

        // This returns before isSubmit is set, so a failed network check leaves no submit state
        // behind.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        isSubmit = true;
        // The button stays disabled until uploadSuccess turns it back on, which stops a second
        // submission while the loading dialog is up.
        if (status == 1) {
            loadingDialog.loading();
            tvUpload2.setEnabled(false);
            Content2Bean content = new Content2Bean();
            content.medias = datas;
            content.type = "work_file";
            List<MediaData> removeDatas = new ArrayList<>();
            List<MediaData> addDatas = new ArrayList<>();
            // Sorts items by path. A path that is not blank, does not begin with http and exists
            // on disk goes to removeDatas. A blank path or one beginning with http goes to
            // addDatas. A local path whose file is missing goes to neither list, so it is left out
            // of the upload.
            for (int i = 0; i < datas.size(); i++) {
                MediaData mediaData = datas.get(i);
                String path = mediaData.getOriginalDataPath();
                if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
                    if (FileUtils.isFileExist(path)) {
                        removeDatas.add(mediaData);
                    }
                } else {
                    addDatas.add(mediaData);
                }
            }
            // The earlier assignment of datas to medias is replaced here by the split lists, and
            // the whole bean goes to PublishNewService as the "data" extra.
            content.medias = removeDatas;
            content.medias2 = addDatas;
            Intent intent = new Intent(this,PublishNewService.class);
            intent.putExtra("data", content);
            startService(intent);
        } else if (status == 2) {//删除
            isSubmit = false;
            Intent intent = new Intent();
            intent.putExtra("medias", datas);
            setResult(RESULT_OK, intent);
            finish();

        }

    }

    @Override
    public void clickLocalDelete(MediaData mediaData) {
        // The item is removed by equals, and only its first match. The count label is refreshed
        // even when the list was null or empty.
        if (datas != null && datas.size() > 0) {
            datas.remove(mediaData);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    /**
     * Turns a picker result into MediaData entries built from each file's path, size and name.
     * Uris that resolve to no path or to a missing file are skipped, and any exception returns the
     * entries gathered so far.
     */
    private ArrayList<MediaData> getFile(Intent intent) {
        ArrayList<MediaData> files = new ArrayList<>();
        try {
            // A single pick comes as getData. Multiple picks leave getData null and come in the
            // ClipData branch.
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return files;
                    }
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        if (!files.contains(mediaData)) {
                            files.add(mediaData);
                        }
                    }
                }
            } else {
                ClipData clipData = intent.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        String path = OpenFiles.getPath(this, clipData.getItemAt(i).getUri());
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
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

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void motifyFileFolderName(String folderName) {

    }

    @Override
    public void refreshFileFolder() {
    }

    public void onclickEditAlbum(View v) {

    }

    @Override
    public void modifyFile(FileBean fileBean) {
    }

    @Override
    public void downloadSuccess(String url, boolean isOpen) {
        // The result goes through handler instead of a direct toast, because the download runs on
        // its own worker thread.
        if (!isOpen) {
            handler.obtainMessage(10001, "下载成功").sendToTarget();
        } else {
            // Uses the field saved by downloadOrOpenFile, because this callback carries only the
            // url.
            downloadOrOpenFile(fileBean);
        }
    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean isOpen) {
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void clikRename(FileBean filesBean) {
        ids = filesBean.getFile_id();
    }

    @Override
    public void clickView(FileBean filesBean) {
    }

    @Override
    public void clickShow(FileBean filesBean) {
    }

    @Override
    public void clickMove(FileBean filesBean) {
    }

    @Override
    public void clickDownload(final FileBean fileBean) {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Records the id of the file being downloaded. The file type then chooses the download
        // path: an image extension calls downloadImage, a video extension calls downloadVideo, and
        // anything else calls downLoadResFile with isOpen false, so success only shows the toast.
        ids = fileBean.getFile_id();
        new Thread() {
            @Override
            public void run() {
                super.run();
                if ((OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingImage)))) {
                    DownloadFileManager.getInstance().downloadImage(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), PublishWorkFileListManageActivity.this);
                } else if ((OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingVideo)))) {
                    DownloadFileManager.getInstance().downloadVideo(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), PublishWorkFileListManageActivity.this);
                } else {
                    DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileListManageActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), false, PublishWorkFileListManageActivity.this);
                }
            }
        }.start();
    }

    @Override
    public void clickDelete(FileBean filesBean) {
        deleteFile2(filesBean.getFile_id());
    }

    private void deleteFile2(String fileuuid) {

    }

    private void gotoView(final FileBean fileBean) {
    }


    public void clickCache() {
    }


    private void cachePhotos() {
    }

    private void cacheWebView(String url) {

    }

    private void markAllPhotos() {
    }

    private void markAllPhotosClear() {
    }

    private void showDelDialog() {

    }

    private void showMoreMgrPop() {

    }

    private void deletefile3() {
        try {
            // For each selected item, removes the first entry in datas with the same original
            // path. The break stops the inner loop right after datas.remove, so the loop never
            // reads past the removed index. For example, selecting A with path p1 against [X p0, A
            // p1, B p1] removes only A. Selected items with a blank path are never removed.
            if (adapter != null && adapter.getSelectfiles() != null && adapter.getSelectfiles().size() > 0) {
                for (int j = 0; j < adapter.getSelectfiles().size(); j++) {
                    MediaData fileBean = adapter.getSelectfiles().get(j);
                    if (fileBean != null) {
                        if (!StringUtil.isEmpty(fileBean.getOriginalDataPath())) {
                            for (int i = 0; i < datas.size(); i++) {
                                MediaData fileBean2 = datas.get(i);
                                if (fileBean2 != null && !StringUtil.isEmpty(fileBean2.getOriginalDataPath())) {
                                    if (fileBean2.getOriginalDataPath().equals(fileBean.getOriginalDataPath())) {
                                        datas.remove(i);
                                        // Only when opened from "bannounce_recipt_file" is each
                                        // removal also sent to the server through
                                        // battachfileRemove.
                                        if (!StringUtil.isEmpty(tag) && tag.equals("bannounce_recipt_file")) {
                                            battachfileRemove(fileBean);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // The adapter and count are refreshed even when nothing matched, so the display always
            // matches datas.
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
            showFileNumView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCacheData() {

    }

    @Override
    public void mediaSelect(String name) {

    }

    /**
     * The toolbar back works the same as backPage, returning datas with RESULT_OK.
     */
    @Override
    protected void back() {

        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void battachfileRemove(MediaData mediaData) {
        try {
            // local files not yet uploaded need no server removal
            if (StringUtil.isEmpty(mediaData.getMedia()) && !StringUtil.isEmpty(mediaData.getOriginalDataPath())) {
                return;
            } else {
                // Sends the item's _id with the user's id and the "announce" type. A status of 1
                // needs no action. Any other reply shows the server message if one is present. The
                // local removal has already happened and is not undone when this call fails.
                QGHttpRequest.getInstance().battachfileRemove(this, XwgUtils.getUserUUID(getApplicationContext()), "announce", "", mediaData.get_id(), new QGHttpHandler<StatusBean>(this) {
                    @Override
                    public void onGetDataSuccess(StatusBean res) {
                        if (res != null && res.status == 1) {

                        } else {
                            if (res != null && !StringUtil.isEmpty(res.message)) {
                                Utils.showToast(PublishWorkFileListManageActivity.this.getApplicationContext(), res.message);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(PublishWorkFileListManageActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(PublishWorkFileListManageActivity.this, "网络连接超时，请重试");
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void CheckChachePhotoFailed() {

    }

    /**
     * Runs UI work for worker-thread callbacks. Code 10001 and code 10002 each show the String
     * passed as msg.obj. Code 10000 reloads the adapter and hides the list when datas is empty.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    Utils.showToast(PublishWorkFileListManageActivity.this, (String) msg.obj);
                    break;
                case 10002:
                    Utils.showToast(PublishWorkFileListManageActivity.this, (String) msg.obj);
                    break;
                case 10000:
                    if (datas != null && datas.size() > 0) {
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        lvfile.setVisibility(View.VISIBLE);
                    } else
                        lvfile.setVisibility(View.GONE);
                    showFileNumView();
                    break;

            }
        }

    };


    @Override
    public void uploadSuccess(Object tag, String uuid) {
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 covers the storage requests from downloading and from adding files, and code 33
        // shows a different message. A denial only shows a toast, and the blocked action is not
        // retried.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(this.getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 33) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(this.getApplicationContext(), getString(R.string.str_external_storage_set_1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
