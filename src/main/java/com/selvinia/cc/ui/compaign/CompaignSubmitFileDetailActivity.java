/*
 * Shows the files attached to one submission for a campaign task in a grid, and lets the user open
 * or download each file with visible progress. initData reads the two serialized beans from the
 * launching intent, fills the grid from the local LitePal cache, then replaces it with the server
 * list, which also rewrites that cache. A tap either offers to open a file already on disk or
 * starts a download through DownloadFileManager; the results are posted to a WeakRefHandler, which
 * opens the file or shows an error. The mediaBean and download_* fields keep the last requested
 * file, so the permission result and the handler can resume with it.
 */
package com.selvinia.cc.ui.compaign;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignMediaBeanAllList;
import com.selvinia.cc.bean.CompaignMediaBeanAllListResult;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.sql.CompaignSubmitBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CompaignFileSubmitAdapter;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CompaignSubmitFileDetailActivity extends BaseActivity implements ResourceUtil.DownloadFileListener, DownloadFileManager.DownloadFileListener {

    /**
     * Extra keys shared by activityStart and initData; CompaignUpdateWorkTitleActivity reads the
     * same "key_compaignbean" literal.
     */
    private static final String KEY_COMPAIGNBEAN = "key_compaignbean";
    private static final String KEY_COMPAIG_SUBMIT_NBEAN = "key_compaign_submit_bean";
    ChatInfoGridView gridview;
    List<CompaignMediaBean> medias = new ArrayList<>();
    /**
     * columnNum is fixed at 4, and the value 130 is replaced in findViews before the grid uses it.
     */
    int columnNum = 4;
    int columnWidth = 130;
    int gv_maxWidth;//gridview宽度
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    TextView tvProgress;
    TextView tvSpeed;
    ScrollView scrollView;
    TextView tvCount;
    CompaignFileSubmitAdapter submitAdapter;
    private CompaignBean bean;
    CompaignMediaBeanAllList attachFile;
    CompaignSubmitBean submitBean;
    private String download_title;
    private String download_url;
    private String download_ext;
    private CompaignMediaBean mediaBean;
    private LoadingDialog dialog;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_compaign_submit_file_detail, null);
    }

    @Override
    protected void findViews() {
        gridview = findViewById(R.id.gridview);
        // The 12dp + 12dp margins are subtracted from the first element of
        // Utils.getDisplayWidthHeight(); e.g. 1080 minus a dip2px(24) of 72 gives gv_maxWidth =
        // 1008.
        gv_maxWidth = Utils.getDisplayWidthHeight()[0] - Utils.dip2px(this, 12 + 12);
        // This must run before setColumnWidth so the grid gets the computed width and not the
        // initial 130.
        getColumnWidth();
        gridview.setNumColumns(columnNum);
        gridview.setColumnWidth(columnWidth);

        progressBar = findViewById(R.id.photo_progress_bar);
        layout_progress = findViewById(R.id.layout_progress);
        tvProgress = findViewById(R.id.tvProgress);
        tvSpeed = findViewById(R.id.tvSpeed);
        scrollView = findViewById(R.id.scrollView);
    }

    private void getColumnWidth(){
        // Takes 3*2 dp of spacing off, then divides by the literal 4, not by columnNum. Continuing
        // the example with dip2px(6) = 18: (1008 - 18) / 4 = 247, since integer division drops the
        // .5.
        columnWidth = (gv_maxWidth - Utils.dip2px(this, 3 * 2)) / 4;
    }

    @Override
    protected void setListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes medias, the same list handed to the adapter, so the two must be
                // replaced together.
                downloadOrOpenFile(position);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void initData() {
        bean = (CompaignBean) getIntent().getSerializableExtra(KEY_COMPAIGNBEAN);
        submitBean = (CompaignSubmitBean) getIntent().getSerializableExtra(KEY_COMPAIG_SUBMIT_NBEAN);
        // Both extras are required; the return stops the loaders below from dereferencing a null
        // bean.
        if (bean == null || submitBean == null) {
            finish();
            return;
        }
        // The header keeps its default text unless the submitter's real name is non-empty.
        if (!StringUtil.isEmpty(submitBean.getRealname())){
            changeCenterContent(submitBean.getRealname());
        }
        // The cache is read first so the grid shows at once; the network call then replaces the
        // adapter when it answers.
        getBattachfileListFromDataBase();
        getBattachfileList();
    }

    private void downloadOrOpenFile(int position){
        if (medias != null && medias.size() > 0) {
            CompaignMediaBean m = medias.get(position);
            // Entries without a download URL do nothing on tap.
            if (m != null && !StringUtil.isEmpty(m.getDownload_url())) {

                // A file already found on disk (lookup mode 3) gets a dialog to open it or
                // download it again; otherwise it downloads straight away.
                if (XwgUtils.isFileExistExt(CompaignSubmitFileDetailActivity.this, m.getDownload_url(), m.getExt(), m.getTitle(), 3)) {//是否存在
                    showOpenDownloadDialog(m);
                } else {
                    downloadFile(m);
                }
            }
        }
    }

    private void downloadFile(CompaignMediaBean mediaBean){
        // Stored before any check, so the handler's case 10001 opens this file after the download
        // completes.
        this.mediaBean = mediaBean;
        if (!NetworkUtils.hasNetWork(this)) {
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            return;
        }
        download_url = mediaBean.getDownload_url();
        download_title = mediaBean.getTitle();
        download_ext = mediaBean.getExt();
        // Without storage permission it asks with request code 3 and stops;
        // onRequestPermissionsResult resumes using the download_* fields set just above.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // The loading dialog is created once and reused by later downloads.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.loadingSoft();
        // This activity is passed as the listener, so the download callbacks below receive the
        // result.
        DownloadFileManager.getInstance().downLoadResFile(this, mediaBean.getMedia(), mediaBean.get_id(), mediaBean.getExt(), mediaBean.getTitle(), true, this);
    }

    @Override
    public void downloadSuccess(final String url) {
        if (XwgUtils.isFileExist(CompaignSubmitFileDetailActivity.this, url)) {
            XwgUtils.openFile(CompaignSubmitFileDetailActivity.this, url);
        }
        // Hiding the bar is posted to the view so it happens on the UI thread, whichever thread
        // calls back.
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void downloadFailed(final String url, int failType) {
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
                Utils.showToast(CompaignSubmitFileDetailActivity.this, "下载失败，请重试");
            }
        });

    }

    @Override
    public void downloadProgress(final String url, final int progress, final String speed) {
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                // A progress of 0 leaves the bar hidden; any value above 0 scrolls to the bottom
                // so the bar is visible, and 100 hides it again.
                if (progress > 0) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    layout_progress.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                    tvSpeed.setText(speed);
                    if (progress == 100) {
                        layout_progress.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    /**
     * Both beans should be non-null, since initData finishes the activity when either extra is
     * missing.
     */
    public static void activityStart(Context mContext, CompaignBean compaignBean, CompaignSubmitBean submitBean) {
        Intent intent = new Intent(mContext, CompaignSubmitFileDetailActivity.class);
        intent.putExtra(KEY_COMPAIGNBEAN, compaignBean);
        intent.putExtra(KEY_COMPAIG_SUBMIT_NBEAN, submitBean);
        mContext.startActivity(intent);
    }

    private void getBattachfileList(){
        // Requests the "task" attachment lists for the campaign identified by its oid and cid.
        QGHttpRequest.getInstance().getBattachfileList(this, XwgUtils.getUserUUID(getApplicationContext()), "task", bean.getOid(), bean.getCid(), new QGHttpHandler<CompaignMediaBeanAllListResult>(this) {
            @Override
            public void onGetDataSuccess(CompaignMediaBeanAllListResult data) {
                // The cached rows for this submission (ccid) and campaign (sid = cid) are deleted
                // before the response is inspected. An empty list therefore clears the cache,
                // while the grid still shows the rows loaded from it earlier.
                if (bean != null && !StringUtil.isEmpty(bean.getCid()) && submitBean != null && !StringUtil.isEmpty(submitBean.getCcid())) {
                    LitePal.deleteAll(CompaignMediaBean.class, "ccid=? and sid=?", submitBean.getCcid(), bean.getCid());
                }
                if (data != null && data.list != null && data.list.size() > 0) {

                    // Only the entry whose ccid equals this submission's is used; the first match
                    // wins because of the break.
                    for (CompaignMediaBeanAllList m : data.list) {
                        if (m == null || StringUtil.isEmpty(m.ccid)) {
                            continue;
                        }
                        if (m.ccid.equals(submitBean.getCcid())) {
                            attachFile = m;
                            // medias is swapped for the server list so taps index the same list
                            // the new adapter shows.
                            medias = attachFile.list;
                            submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias, columnNum, columnWidth);
                            gridview.setAdapter(submitAdapter);
                            // Writes the server list back to the cache that
                            // getBattachfileListFromDataBase reads on the next visit.
                            XwgUtils.saveOrUpateAttachFile(submitBean.getCcid(), attachFile.list);

                            break;
                        }
                    }
                } else {
                    // The server message is shown only when no list came back.
                    if (data != null && !StringUtil.isEmpty(data.message)) {
                        Utils.showToast(getApplicationContext(), data.message);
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

    private void getBattachfileListFromDataBase(){
        // Reads the cache with the same ccid/cid pair that the network handler deletes by; the
        // result may be null, which the guards here and in downloadOrOpenFile handle.
        medias = XwgUtils.getCompaignMediaList(submitBean.getCcid(), bean.getCid());
        if (medias != null && medias.size() > 0) {
            submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias, columnNum, columnWidth);
            gridview.setAdapter(submitAdapter);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the one used by downloadFile.
        if (requestCode == 3) {
            try {
                if (XwgUtils.isPermissionGranted(grantResults)) {
                    if (!StringUtil.isEmpty(download_url)){
                        // The download resumes through ResourceUtil rather than
                        // DownloadFileManager, so no loading dialog is shown on this path.
                        ResourceUtil.getInstance().downLoad(this, download_url, download_ext, download_title, this);
                    }

                } else {
                    // On denial, message 100020 is sent to BaseActivity's handler.
                    baseHandler.obtainMessage(100020).sendToTarget();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 下载文件成功，打开文件
     */
    @Override
    public void downloadSuccess(String fileTileName, String realName, String type) {
        // The file is opened only if it is found on disk under the given title, name and type.
        if (XwgUtils.isFileExistExt(CompaignSubmitFileDetailActivity.this, fileTileName, realName, type)) {
            XwgUtils.openFileExtName(CompaignSubmitFileDetailActivity.this, fileTileName, realName, type);
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }



    private void showOpenDownloadDialog(CompaignMediaBean m){
        // The popup is anchored to layout_center from BaseActivity; the captured m decides which
        // file is downloaded or opened.
        PopupWindowUtil.getInstance().initOpenDownloadCenterView( CompaignSubmitFileDetailActivity.this, layout_center, new OpenDownloadListenter(){

            @Override
            public void downloadClick() {
                downloadFile(m);
            }

            @Override
            public void downloadClick(String url) {

            }

            @Override
            public void openClick() {
                // Opens with the same arguments and mode 3 that downloadOrOpenFile used to find
                // the file.
                XwgUtils.openFileExtName3(CompaignSubmitFileDetailActivity.this, m.getDownload_url(), m.getExt(), m.getTitle(),3);
            }
        }, "是否确定打开该文件?");
    }


    @Override
    public void downloadSuccess(String path, boolean success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // success travels as msg.obj, but case 10001 does not read it and opens mediaBean either
        // way.
        handler.obtainMessage(10001, success).sendToTarget();

    }

    @Override
    public void downloadFailed(String path, int failType, boolean success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }

        // The failure text travels as msg.obj and is shown as a toast by case 10002.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void downloadSuccess(String path, String name) {
    }

    //下载完成监听
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 10001, 10002 and 10003 are handled; any other code is ignored.
            switch (msg.what) {
                case 10001:
                    try {
                        if (mediaBean != null) {
                            // mediaBean is the file last passed to downloadFile, so a second
                            // download started before this message arrives would change which file
                            // opens.
                            XwgUtils.openFileExtName3(CompaignSubmitFileDetailActivity.this, mediaBean.getDownload_url(), mediaBean.getExt(), mediaBean.getTitle(), 3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    Utils.showToast(CompaignSubmitFileDetailActivity.this, (String) msg.obj);
                    break;
                case 10003:
                    try {
                        String str = (String) msg.obj;
                        String strAlert = getString(R.string.str_space_600);
                        // Shows a single-button dialog built from fixed string resources; its
                        // confirm listener does nothing.
                        new CommonDialogNew2.Builder(CompaignSubmitFileDetailActivity.this)
                                .setTitle(getString(R.string.str_space_81))
                                .setContent(strAlert)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                })
                                .create()
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

            }

        }
    };
}
