/*
 * Shows one campaign to a student or a teacher: its HTML body, dates, state tip, attached media
 * and comments. Students also use it to pick, upload and submit their own work files. A submission
 * passes from pics through getAttach and longUpload into maps, then through getNotifBean into the
 * attachs JSON, which uploadFileTask posts before marking the user as submitted. The flags
 * isSubmit and isUpdate pick the mode (new submission, viewing submitted files, or editing them),
 * and that mode decides which adapter the file grid uses. Campaign and media changes arrive
 * through two registered observer subjects and a broadcast receiver, all released in onDestroy.
 */
package com.selvinia.cc.ui.compaign;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.ComaignItemBean;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.CompaignMediaBeanListResult;
import com.selvinia.cc.bean.CompaignWorkTitleResult;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.sql.CompaignSubmitBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.adapter.CompaignFileAdapter;
import com.selvinia.cc.ui.adapter.CompaignFileSubmitAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.CompaignDataOberserver;
import com.selvinia.cc.ui.observer.CompaignManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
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
import java.util.List;

import org.litepal.LitePal;

/**
 * Many listener interfaces meet here: web view, upload, download, comment, emoji and observer
 * callbacks all read and write the same fields below. Which callbacks fire depends on the active
 * mode and on which download path was started.
 */
public class CompaignDetail extends EmojiBaseActivity implements CompaignFileAdapter.FileListener, LongUploadFileListener,
        MyWebView.MyWebViewListener, ResourceUtil.DownloadFileListener, View.OnClickListener, CommentListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        CompaignDataOberserver, MediaDataObserver, DownloadFileManager.DownloadFileListener {

    /**
     * Intent extra key holding the Serializable CompaignBean. The same key is used when this
     * screen starts the work-title editor.
     */
    public final static String KEY_COMPAIGNBEAN = "key_compaignbean";
    /**
     * Message code for the handler branch that replaces pics with the list carried in the message
     * bundle and clears isOperating.
     */
    private static final int WHAT_DATA_OPERATE_OVER = 88;
    /**
     * Bundle keys read by the WHAT_DATA_OPERATE_OVER handler branch. The new path list is stored
     * under KEY_NEWPICS.
     */
    private static final String KEY_NEWPICS = "key_newpics";
    private static final String KEY_NEWTHUMBPICS = "key_thumbpics";
    /**
     * Broadcast action that makes UpdateSubmitNumReceiver recount submissions. Only teachers act
     * on it.
     */
    public static String ACTION_UPDATE_SUBMITNUM = "xwg.cc.com.action.updatesubmitnum";

    /**
     * The campaign on display. It is replaced by the server copy in getCompaignInfo and by any
     * instance pushed through updateCompaign, so later requests use whichever arrived last.
     */
    private CompaignBean bean;

    // 标题
    private TextView tvTitle;
    // 时间
    private TextView tvTime;
    // 机构名称
    private TextView tvOrg;
    private TextView commentNum;
    // 投票开始时间
    private TextView start_time;
    // 投票结束时间
    private TextView end_time;
    // 时间是否已结束提示语
    private TextView tvStateTip;
    /**
     * Teacher-only label that shows the submission count and opens the submit-state list.
     */
    private TextView tvHasSubmit;
    private MyWebView mWebView;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private UpdateSubmitNumReceiver receiver;
    // 评论
    private RelativeLayout rlComment;
    // 评论数据区域
    private LinearLayout llComment;
    // 评论提示
    private TextView commentTip;
    private MyListView lvComment;
    private CommentAdapter commentAdapter;
    private LinearLayout llCheckSubmitState;

    /**
     * 0 sends a top-level comment on the campaign, and 1 sends a reply to an existing comment. It
     * is set in commentReply and reset to 0 by resetFirstComment.
     */
    private int comment_type = 0;
    /**
     * Target of the next comment. It holds the campaign cid for type 0 and the replied comment's
     * _id for type 1.
     */
    private String comment_id = "";

    /**
     * pageFinished may fire more than once. This flag makes the CommentAdapter and the first
     * comment fetch happen only once, so commentAdapter stays null until the page has loaded.
     */
    private boolean hasPageFinished = false;

    // 发送
    private Button send;
    // 表情箭头
    private ImageView ivEmoj;

    /**
     * gridview shows the user's own files (pics or medias). gvmeidas shows the files attached to
     * the campaign itself.
     */
    ChatInfoGridView gridview, gvmeidas;
    /**
     * Grid adapter over pics, used while composing a new submission.
     */
    CompaignFileAdapter adapter;
    /**
     * submitAdapter shows the user's submitted medias, and rawMediasAdapter shows the campaign's
     * attached media.
     */
    CompaignFileSubmitAdapter submitAdapter, rawMediasAdapter;
    private LinearLayout ll_medias;
    LinearLayout layout_media_tip;
    /**
     * gv_maxWidth is the screen width minus 24dp. Both grids use 4 columns, and the default width
     * of 130 is replaced by getColumnWidth during findViews.
     */
    int gv_maxWidth, columnNum = 4, columnWidth = 130;
    /**
     * Parameters of the last requested download, kept so a permission grant (request 14) and
     * handler message 10001 can act on the same file afterwards.
     */
    private String download_url, download_ext, download_title;
    ProgressBar progressBar, progressBarMedias;
    TextView tvProgress, tvSpeed, tvCount, tvProgressMedias, tvSpeedMedias, title;
    RelativeLayout layout_progress, layout_progress_medias;
    Button cancel, cancelMedias;
    /**
     * The mode flags. !isSubmit: compose a new submission from pics. isSubmit && !isUpdate: view
     * submitted files read-only. isSubmit && isUpdate: edit submitted files and add local ones.
     */
    boolean isSubmit, isUpdate;
    ScrollView scrollView;
    /**
     * JSON of attachlist posted by uploadFileTask. It is reassigned only when attachlist is
     * non-empty.
     */
    String attachs;
    private String strTitle;
    /**
     * Time of the last accepted progress step, written in showProgressView.
     */
    long lastProgressTime;

    /**
     * Local file paths waiting to be uploaded. Its size is compared with maps.size() to tell
     * whether every file has finished uploading.
     */
    ArrayList<String> pics = new ArrayList<>();
    /**
     * Image URLs reported by the web view. The first one becomes the share thumbnail in
     * rightClick.
     */
    ArrayList<String> imgList;
    /**
     * The user's submitted files. Entries with isLocalLocal are newly picked local files: their
     * download_url holds a local path and they have no server record yet.
     */
    List<CompaignMediaBean> medias = new ArrayList<>();
    /**
     * Campaign media parsed from bean.getMediass(). isRawMedia checks download callbacks against
     * it to choose the media progress panel over the attachment one.
     */
    List<CompaignMediaBean> rawMediasList = null;
    /**
     * Upload phase: 0 idle, 1 uploading, 2 all files uploaded and the create request being sent.
     * While it is 1, grid taps and deletions of pics are ignored.
     */
    int uploadStatus;
    boolean isPreloading = false;
    /**
     * While true, tapping the add tile does nothing. The WHAT_DATA_OPERATE_OVER message clears it.
     */
    private boolean isOperating = false;
    /**
     * Read by the UpCancellationSignal passed to uploadPhoto, so setting it makes the running
     * upload report itself cancelled.
     */
    private boolean isCancel = false;
    /**
     * Loading dialog created lazily on the first downloadFile call and dismissed by the
     * DownloadFileManager callbacks.
     */
    private LoadingDialog dialog;
    /**
     * Highest overall percent shown so far (0..100). showProgressView only moves the bar forward
     * past it.
     */
    int lastProgress = 0;
    /**
     * Total bytes of all files in pics, summed in getAttach and used for the speed figure.
     */
    long filesize;
    /**
     * One BphotoBean per uploaded file (remote url, file name, size), serialized into attachs.
     */
    ArrayList<BphotoBean> attachlist = new ArrayList<BphotoBean>();
    /**
     * Finished uploads pairing a local path with its remote url, filled by longUpload and cleared
     * at the start of each getAttach.
     */
    List<BphotoBean> maps = new ArrayList<BphotoBean>();

    /**
     * Binds the views and sizes both grids. gv_maxWidth must be set before getColumnWidth, because
     * that method divides it.
     */
    @Override
    protected void findViews() {
        changeCenterContent("活动详情");

        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvTime = (TextView) findViewById(R.id.compaign_time);
        tvOrg = (TextView) findViewById(R.id.compaign_orgname);
        tvStateTip = (TextView) findViewById(R.id.compaignstatetip);
        // Stretches the state tip text horizontally by 10%.
        tvStateTip.setTextScaleX(1.1f);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        mWebView = (MyWebView) findViewById(R.id.compaignmywebview);
        tvOrg = (TextView) findViewById(R.id.compaign_orgname);
        llCheckSubmitState = (LinearLayout) findViewById(R.id.ll_checksubmitstate);
        tvHasSubmit = (TextView) findViewById(R.id.tvchecksubmitstate);
        commentTip = (TextView) findViewById(R.id.comment_get_tip);
        commentNum = (TextView) findViewById(R.id.comment_total);
        rlComment = (RelativeLayout) findViewById(R.id.commment_rl);
        llComment = (LinearLayout) findViewById(R.id.comment_ll);
        lvComment = (MyListView) findViewById(R.id.listview_comment);
        // Disabled until a comment load fails, so a tap to retry is only possible after a failure
        // or timeout.
        commentTip.setEnabled(false);

        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);
        gridview = (ChatInfoGridView) findViewById(R.id.gridview);
        gvmeidas = (ChatInfoGridView) findViewById(R.id.gv_medias);
        ll_medias = (LinearLayout) findViewById(R.id.ll_medias);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        title = (TextView) findViewById(R.id.title);

        layout_progress_medias = (RelativeLayout) findViewById(R.id.layout_progress_medias);
        progressBarMedias = (ProgressBar) findViewById(R.id.progressbar_media);
        tvProgressMedias = (TextView) findViewById(R.id.tvProgress_meida);
        cancelMedias = (Button) findViewById(R.id.cancel_media);
        tvSpeedMedias = (TextView) findViewById(R.id.tvSpeed_media);
        // Example: a 1080 px wide screen where 24dp is 72 px gives gv_maxWidth = 1008.
        gv_maxWidth = Utils.getDisplayWidthHeight()[0] - Utils.dip2px(this, 24);
        // Continuing that example: if 6dp is 18 px, columnWidth = (1008 - 18) / 4 = 247 px by
        // integer division.
        getColumnWidth();
        // Both grids share the same column count and width, so the user's files and the campaign
        // media line up.
        gridview.setNumColumns(columnNum);
        gridview.setColumnWidth(columnWidth);

        gvmeidas.setNumColumns(columnNum);
        gvmeidas.setColumnWidth(columnWidth);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_media_tip = (LinearLayout) findViewById(R.id.layout_media_tip);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);

    }

    /**
     * Feeds the campaign HTML to the web view and makes this activity its listener, so
     * pageFinished, jsImgClick and overrideUrlLoading come back here.
     */
    private void initWebView(String content) {
        mWebView.setMyWebViewListener(this);
        // getDimension returns pixels, and both margins are converted back to dp before they go to
        // setHtmlContent2.
        float marginRight = CompaignDetail.this.getResources().getDimension(
                R.dimen.mywebview_parentview_padding_right);
        float marginLeft = CompaignDetail.this.getResources().getDimension(
                R.dimen.mywebview_parentview_padding_left);
        mWebView.setHtmlContent2(content, Utils.px2dip(this, marginRight), Utils.px2dip(this, marginLeft));
    }

    /**
     * Entry point for other screens. The bean travels as a Serializable extra and is read back by
     * getIntentData.
     */
    public static void activityStart(Context context, CompaignBean compaignBean) {
        context.startActivity(new Intent(context, CompaignDetail.class).putExtra(
                KEY_COMPAIGNBEAN, compaignBean));
    }

    /**
     * Reads the campaign from the intent. finish() only schedules closing the screen; it does not
     * stop the caller's next statements.
     */
    private void getIntentData() {
        bean = (CompaignBean) getIntent().getSerializableExtra(KEY_COMPAIGNBEAN);
        if (bean == null) {
            finish();
        }
    }

    /**
     * Splits the usable grid width, less 6dp, evenly over columnNum columns.
     */
    private void getColumnWidth() {
        columnWidth = (gv_maxWidth - Utils.dip2px(this, 6)) / columnNum;
    }

    /**
     * Registers this screen with both observer subjects; onDestroy removes it again. Also wires
     * every click and item-click handler.
     */
    @Override
    protected void setListener() {
        // After this call, updateCompaign, addCompaign and removeCompaign receive campaign changes
        // made by any screen, including this one.
        CompaignManagerSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        // One listener serves every mode. Taps are interpreted by the isSubmit and isUpdate flags
        // and by whether the tapped index is the last one.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long position) {
                // Read-only mode: every tap opens or downloads the submitted file at that index.
                if (isSubmit && !isUpdate) {
                    downloadOrOpenFile(medias, index);
                    return;
                }
                // While files are uploading, the grid ignores taps, so no file can be added or
                // opened mid-upload.
                if (uploadStatus == 1) {
                    return;
                }
                // itemCount stays 0 when the adapter for the current mode is missing, so index ==
                // itemCount - 1 can never match.
                int itemCount = 0;
                if (!isSubmit && !isUpdate & adapter != null) {
                    itemCount = adapter.getCount();
                } else if (isSubmit && isUpdate & submitAdapter != null) {
                    itemCount = submitAdapter.getCount();
                }
                // Example: with three picked files the adapter reports 4 items, so index 3 opens
                // the picker and indices 0..2 open files.
                if (index == itemCount - 1) {
                    // 最后一项为添加文件
                    if (!isOperating) {
                        if (PermissionUtils
                                .isGranted(CompaignDetail.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            gotoLocalFile();
                        } else {
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
                        }
                    }
                } else {
                    if (!isSubmit && !isUpdate & adapter != null) {
                        // In compose mode the grid index equals the pics index, and only files
                        // still present on disk are opened.
                        File file = new File(pics.get(index));
                        if (file.exists()) {
                            OpenFiles.openFile(CompaignDetail.this, file.getPath(), file.getPath());
                        }
                    } else if (isSubmit && !isUpdate & submitAdapter != null) {
                        downloadOrOpenFile(medias, index);
                    }
                }

            }
        });

        // The upload cancel button asks for confirmation before cancelUploadPhoto runs.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOkDialog();
            }
        });

        cancelMedias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Campaign media are identified by getMedia(). A file already on disk offers open or
        // re-download; otherwise the download starts at once.
        gvmeidas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getAdapter().getItem(position);
                if (obj != null) {
                    CompaignMediaBean bean = (CompaignMediaBean) obj;
                    if (bean != null && !StringUtil.isEmpty(bean.getMedia())) {
                        // 本地下载逻辑
                        if (XwgUtils.isFileExistExt(CompaignDetail.this, bean.getMedia(), bean.getExt(), bean.getTitle())) {
                            showOpenDownloadDialog(bean.getMedia(), bean.getExt(), bean.getTitle());
                        } else {
                            downloadFile(bean.getMedia(), bean.getExt(), bean.getTitle());
                        }
                    }
                }
            }

        });

        // A view keeps only its last click listener, so this one is the listener that runs for
        // cancelMedias.
        cancelMedias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOkDialog();
            }
        });

        // These views share onClick, which dispatches on the view id.
        commentTip.setOnClickListener(this);
        send.setOnClickListener(this);
        ivEmoj.setOnClickListener(this);
        etComment.setOnClickListener(this);
        llCheckSubmitState.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    /**
     * Uses the entry's download_url as both download source and local-file key, so a local path
     * held there works the same way.
     */
    private void downloadOrOpenFile(List<CompaignMediaBean> list, int position) {
        if (list != null && list.size() > 0) {
            CompaignMediaBean bean = list.get(position);
            if (bean != null && !StringUtil.isEmpty(bean.getDownload_url())) {
                // 本地下载逻辑
                if (XwgUtils.isFileExistExt(this, bean.getDownload_url(), bean.getExt(), bean.getTitle())) {
                    showOpenDownloadDialog(bean.getDownload_url(), bean.getExt(), bean.getTitle());
                } else {
                    downloadFile(bean.getDownload_url(), bean.getExt(), bean.getTitle());
                }
            }
        }
    }

    /**
     * Shared download entry point. It checks the network, remembers the target for the permission
     * callback, then either asks for write permission (request 14) or starts DownloadFileManager
     * with this screen as listener.
     */
    private void downloadFile(String url, String ext, String title) {
        if (!NetworkUtils.hasNetWork(this)) {
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            return;
        }
        this.download_url = url;
        this.download_ext = ext;
        this.download_title = title;
        // Without permission, nothing is downloaded now. onRequestPermissionsResult case 14
        // resumes the download from download_url, download_ext and download_title.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 14);
        else {
            // One dialog is reused for all downloads and dismissed in downloadSuccess(url, isOpen)
            // or downloadFailed(url, code, isOpen).
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.loadingSoft();
            DownloadFileManager.getInstance().downLoadResFile(this, url, "", ext, title, true, this);
        }
    }

    /**
     * Called by the grid adapters to delete an item. Submitted files need confirmation and go
     * through battachfileRemove. Files not yet uploaded are dropped from pics straight away.
     */
    @Override
    public void deleteFile(final int position) {
        if (isSubmit) {
            // Guards against a stale or out-of-range position before the dialog captures it.
            if (medias == null || medias.size() <= 0 || medias.size() <= position) {
                return;
            }
            PopupWindowUtil.getInstance().initCancelOkView(CompaignDetail.this, right_mark,
                    new OKListenter() {

                        @Override
                        public void okClick(String errorTx) {

                        }

                        @Override
                        public void okClick() {
                            battachfileRemove(position);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    }, "提示", "确定删除吗?");
        } else {
            // pics may not shrink during an upload, because showProgressView and longUpload
            // compare its size with maps.
            if (!isSubmit && uploadStatus != 1) {
                if (pics.size() <= 0 || pics.size() <= position) {
                    return;
                }
                pics.remove(position);
                adapter.resetGv(pics);
            }
        }

    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker or editor changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the share/collect/delete screen. Type 1 closes this screen as well.
                case 999:
                    if (data != null) {
                        int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
                        if (type == 1) {
                            finish();
                        }
                    }
                    break;
                // File picker result. The right mark text is set to the submit label before the
                // chosen files are added by getFile.
                case 1002:
                    changeRightMark("提交");
                    getFile(data);
                    break;
                // Result of the work-title editor. A non-empty title replaces strTitle and the
                // label.
                case 1003:
                    String title = data.getStringExtra("title");
                    if (!StringUtil.isEmpty(title)) {
                        strTitle = title;
                        this.title.setText(title);
                    }
                    break;
            }
        }
    }

    /**
     * Starts uploading every path in pics. Per-file results arrive in longUpload, and percent
     * updates go to showProgressView. Without a network, the submit button is re-enabled and a
     * toast explains why.
     */
    private void getAttach() {
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            // Resets completion tracking, so a new upload pass starts from zero finished files and
            // zero bytes.
            maps.clear();
            filesize = 0;
            if (pics.size() > 0) {
                // Posted rather than run directly, so the scroll happens after the progress panel
                // made visible below has been laid out.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                layout_progress.setVisibility(View.VISIBLE);
                right_mark.setEnabled(false);
                // Size summing skips files that throw while being read. Those files count as zero
                // bytes for the speed estimate.
                for (String path : pics) {
                    DebugUtils.error("==上传文件==" + path);
                    try {
                        filesize += new File(path).length();
                    } catch (Exception e) {
                    }
                }
                // Set before the upload starts, so grid taps, deletions and a second prepare are
                // blocked right away.
                uploadStatus = 1;
                // The progress callback reports a fraction (0.0..1.0) for the file in flight, and
                // the cancellation callback is polled with the current isCancel value.
                XwgService.getInstance().uploadPhoto(pics,this,new UpProgressHandler() {

                    // Example: percent 0.42 is passed on as 42.
                    @Override
                    public void progress(String key, double percent) {
                        DebugUtils.error("===key==" + key + "====arg1==" + percent);
                        showProgressView((int) (percent * 100));
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return isCancel;
                    }
                },false,true);

            }
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
        }
    }

    /**
     * Turns one file's percent into overall progress: (current + finished × 100) / count of files.
     * Example: 3 files, 1 finished, current at 50 gives (50 + 100) / 3 = 50%.
     */
    protected void showProgressView(int arg1) {
        // A drop below the last shown value is taken as the next file's progress and added on.
        // Example: last 50, new 20 becomes 70, which with 1 of 3 finished shows (70 + 100) / 3 =
        // 56.
        if (lastProgress > arg1) {
            arg1 = arg1 + lastProgress;
        }
        final int showProgress;
        // Above 100, only finished files count. Example: 2 of 3 finished gives 200 / 3 = 66.
        if (arg1 > 100) {
            showProgress = (maps.size() * 100) / pics.size();
        } else {
            showProgress = (arg1 + maps.size() * 100) / pics.size();
        }
        DebugUtils.error("==progress==" + arg1 + "====showProgress===" + showProgress + "==map==" + maps.size());
        // The bar never moves backwards and never shows 0. The value is capped at 100 before
        // display.
        if (showProgress > 0 && showProgress > lastProgress) {
            int showValue = showProgress > 100 ? 100 : showProgress;
            progressBar.setProgress(showValue);
            tvProgress.setText(showValue + "%");
            tvCount.setText(maps.size() + "/" + pics.size());
            // speed is total KB divided by 100, that is KB per percent. Example: a 10240 KB total
            // gives 102, and a 5-point step shows 510 KB/s. At 1024 or more it switches to MB with
            // two decimals.
            final long speed = (filesize / 1024) / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            double sp = (showValue - lastProgress) * speed;
            if (sp > 0) {
                if (sp >= 1024) {
                    tvSpeed.setText(df.format(sp / (double) 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) sp + "KB/s");
                }
            }
            lastProgress = showValue;
            lastProgressTime = System.currentTimeMillis();
        }

    }

    /**
     * Called once per finished file. Successful files are recorded in maps, and the create request
     * starts once every path in pics has a url.
     */
    @Override
    public void longUpload(String localFile, String url, boolean useSuccess, int indexByUseSccess) {
        DebugUtils.error("====url===" + url);
        // Only successful callbacks are recorded. A success that lacks a url or a path sets
        // uploadStatus back to idle instead.
        if (useSuccess) {
            if (url != null && localFile != null) {
                BphotoBean map = new BphotoBean();
                map.filePath = localFile;
                map.url = url;
                maps.add(map);
            } else {
                uploadStatus = 0;
            }
            // Example: with 3 picked files, the third successful callback makes both sizes 3 and
            // triggers getNotifBean.
            if (pics.size() == maps.size()) {
                getNotifBean();
            }
        }
        // Runs for every callback, so message 100024 re-enables the submit button after each file,
        // not only after the last one.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.sendEmptyMessage(100024);

    }

    /**
     * Builds the attachment JSON from maps and sends it through uploadFileTask. It marks the
     * upload phase as 2 and forces the bar to show all finished files.
     */
    public void getNotifBean() {
        // With every file in maps, the value passes 100 only as an addend; the bar shows
        // maps.size() × 100 / pics.size() capped at 100.
        showProgressView(100);
        uploadStatus = 2;
        // Rebuilt from scratch each time, so a retry after a failed create request cannot post
        // duplicate entries.
        attachlist.clear();
        if (maps != null && maps.size() > 0) {
            for (BphotoBean bean : maps) {
                if (bean != null) {
                    encapsulateImageInfo(bean.filePath, bean.url);
                }
            }
            if (attachlist != null && attachlist.size() > 0) {
                // Example output: a JSON array of objects holding media, title and filesize, one
                // per uploaded file.
                attachs = new Gson().toJson(attachlist);
            }
        }
        // An empty attachs means nothing is posted. The button is re-enabled and a toast is shown.
        if (!TextUtils.isEmpty(attachs)) {
            uploadFileTask();
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "请输入内容或选择图片");
        }
    }

    /**
     * Adds one attachment record for a remote url. Entries without a url are skipped, and name and
     * size are filled only when the local file still exists.
     */
    private void encapsulateImageInfo(String filePath, String url) {
        if (!StringUtil.isEmpty(url)) {
            BphotoBean photoBean = new BphotoBean();
            photoBean.media = url;
            // A missing local file still yields a record, but without title or filesize.
            if (!StringUtil.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    photoBean.title = file.getName();
                    photoBean.filesize = file.length();
                }
            }
            attachlist.add(photoBean);
        }
    }

    /**
     * Posts the attachment JSON as a "task" attachment of this campaign. On success, it adds the
     * current user to the campaign's submitter list, notifies the observers and closes the screen.
     */
    private void uploadFileTask() {
        // The handler's second argument is false here, whereas bcommentCreate passes true.
        QGHttpRequest.getInstance().battachfileCreate(this, XwgUtils.getUserUUID(this), "task", "" + bean.getOid(), bean.getCid(), attachs, System.currentTimeMillis(), new QGHttpHandler<StatusBean>(this, false) {

            @Override
            public void onNetWorkFailure() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                handler.sendEmptyMessage(100006);

            }

            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                // A null response does nothing: the button stays disabled and the popup stays
                // open.
                if (statusBean != null) {
                    if (statusBean.status == 1) {
                        Utils.showToast(getApplicationContext(), "提交文件成功");
                        // 把当前用户加入已提交列表
                        String json = bean.getSubmits();
                        // submits is a JSON array of user CCIDs; a null or empty string parses to
                        // null, which is replaced by an empty list.
                        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                        }.getType());
                        if (list == null) {
                            list = new ArrayList<String>();
                        }
                        // Example: submits ["a1"] for user b2 becomes ["a1","b2"], which
                        // initSubmitView then treats as submitted.
                        list.add(XwgUtils.getUserCCID(getApplicationContext()));
                        bean.setSubmits(new Gson().toJson(list));
                        // This notification also reaches this screen's own updateCompaign, which
                        // swaps in the same bean before finish() runs.
                        CompaignManagerSubject.getInstance().updateCompaign(bean);
                        finish();
                    } else {
                        // A refused request re-enables the button and shows the server's message,
                        // or a generic failure text when there is none.
                        right_mark.setEnabled(true);
                        if (!StringUtil.isEmpty(statusBean.message)) {
                            Utils.showToast(getApplicationContext(), statusBean.message);
                        } else {
                            Utils.showToast(getApplicationContext(), "提交文件失败");
                        }

                    }
                    PopupWindowUtil.getInstance().delayDismiss(200);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // Failures go through handler messages 100006 and 100007, which only re-enable the
                // submit button.
                handler.sendEmptyMessage(100007);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * The top-right button has three roles. Compose mode uploads pics. Read-only submitted mode
     * switches to edit mode. Edit mode uploads the newly picked local files.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if (isSubmit || isUpdate) {
            // Only entries marked isLocalLocal are moved into pics; files already on the server
            // are not uploaded again. contains() keeps a second press from adding a path twice.
            if (isSubmit && isUpdate) {
                if (medias != null && medias.size() > 0) {
                    for (CompaignMediaBean bean : medias) {
                        if (bean != null && bean.isLocalLocal && !pics.contains(bean.getDownload_url())) {
                            pics.add(bean.getDownload_url());
                        }
                    }
                }
                // Disabled first, so repeated taps cannot start a second prepare while this one
                // runs.
                right_mark.setEnabled(false);
                prepare();

            } else if (isSubmit && !isUpdate) {
                // 表示第一次点击 右上角 进入提交作品界面
                isUpdate = true;
                // Entering edit mode hides the button and asks the submit adapter to redraw in its
                // editable form (the true flag).
                right_mark.setVisibility(View.GONE);
                if (submitAdapter != null) {
                    submitAdapter.resetGv(medias, true);
                }
            }
        } else {
            right_mark.setEnabled(false);
            prepare();
        }

    }

    /**
     * Decides whether anything needs uploading. It stops on an empty list, submits directly when
     * every file already has a url, refuses while an upload runs, and otherwise starts getAttach.
     */
    private void prepare() {
        if (pics.size() == 0) {
            Utils.showToast(getApplicationContext(), "请添加文件");
            right_mark.setEnabled(true);
            return;
        }
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            // Example: after a failed create request, maps still holds all 3 uploads, so a retry
            // posts again without re-uploading the files.
            if (pics.size() == maps.size()) {
                getNotifBean();
                return;
            } else {
                // Stops a second upload from starting while uploadStatus is 1; the button was
                // disabled by the caller and stays so.
                if (uploadStatus == 1) {
                    Utils.showToast(getApplicationContext(), "正在上传数据，请稍候");
                    return;
                }
                getAttach();
            }

        } else {
            PopupWindowUtil.getInstance().dismissPopuWindow();
            right_mark.setEnabled(true);
            Utils.showToast(getApplicationContext(), getResources().getString(
                    R.string.str_network_failed));
        }

    }

    /**
     * Confirmation dialog shared by both cancel buttons. Only OK triggers cancelUploadPhoto.
     */
    private void showOkDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(CompaignDetail.this, layout_center,
                new OKListenter() {

                    @Override
                    public void okClick(String errorTx) {

                    }

                    @Override
                    public void okClick() {
                        cancelUploadPhoto();
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, "", "是否确定取消上传", "确定");

    }

    /**
     * Stops an upload in progress and leaves the screen. When maps.size() equals pics.size(), the user
     * is told the files are already uploaded and are being submitted, and the screen stays open.
     */
    private void cancelUploadPhoto() {
        if (uploadStatus > 0) {
            if (maps.size() != pics.size()) {
                // The next isCancelled poll by the uploader sees true, and uploadStatus returns to
                // idle before the screen closes.
                isCancel = true;
                uploadStatus = 0;
                finish();
            } else {
                Utils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");

            }
        } else {
            finish();
        }

    }

    /**
     * Order matters: the bean must be read first, because every later step uses it. Cached fields
     * fill the views right away, and getCompaignInfo later refreshes them from the server.
     */
    @Override
    protected void initData() {
        getIntentData();
        registUpdateSubmitNumReceiver();
        // Comments target the campaign until a reply is chosen.
        comment_id = bean.getCid();
        initViewData();
        changeRight(R.drawable.detail_more);
        right_mark.setGravity(Gravity.CENTER);
        // When it succeeds, initViewData runs again with the server copy, so adapters and tips are
        // rebuilt.
        getCompaignInfo();

    }


    /**
     * Fills every view from bean. Called once with the intent's copy and again after the server
     * refresh, so each step must be safe to repeat.
     */
    private void initViewData() {
        if (!TextUtils.isEmpty(bean.getContent())) {
            initWebView(bean.getContent());
        }

        String title = bean.getTitle();
        String creat_at = bean.getCreat_at_txt();
        String tip = bean.getOrgname();

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(creat_at)) {
            tvTime.setText(creat_at);
        }

        if (!TextUtils.isEmpty(tip)) {
            tvOrg.setText(tip);
        }

        initSubmitView();

        // Vote times appear only when home_status is 1 and both texts are present and not "0".
        if (bean.getHome_status() == 1) {
            if (!StringUtil.isEmpty(bean.getHome_vote_start_time_txt()) && !StringUtil.isEmpty(bean.getHome_vote_end_time_txt())
                    && !bean.getHome_vote_start_time_txt().equals("0")
                    && !bean.getHome_vote_end_time_txt().equals("0")) {
                String startTime = "投票时间：" + bean.getHome_vote_start_time_txt();
                String endTime = "至 " + bean.getHome_vote_end_time_txt();
                start_time.setText(startTime);
                end_time.setText(endTime);
            }
        }


        // Must run after initSubmitView, because the time tip reads isSubmit and medias, which
        // that call sets.
        getAndsetCompaignMedias();

        getAndSetCompaignTimeTip();

    }

    /**
     * Students: decides whether the current user has already submitted, then sets up the compose
     * grid or loads their submitted files. Teachers: hides the file grid and shows the submission
     * count.
     */
    private void initSubmitView() {
        // Students never see the teacher's submit-state row.
        if (!XwgUtils.isTeacher(getApplicationContext())) {
            llCheckSubmitState.setVisibility(View.GONE);
            //学生已交
            if (!TextUtils.isEmpty(bean.getSubmits())
                    && bean.getSubmits().contains("\"" + XwgUtils.getUserCCID(getApplicationContext()) + "\"")) {
                isSubmit = true;
            }
            // 检查submit数组中是否包含当前用户
            if (bean.submit != null && bean.submit.length > 0) {
                // Also checks the raw submit array from the server object; either source is enough
                // to mark the user as submitted. The search for a quoted CCID above does the same
                // on the JSON text, e.g. "b2" in ["a1","b2"].
                for (int i = 0; i < bean.submit.length; i++) {
                    if (!TextUtils.isEmpty(bean.submit[i])
                            && bean.submit[i].equals(XwgUtils.getUserCCID(getApplicationContext()))) {
                        isSubmit = true;
                    }
                }
            }

            // isSubmit is never cleared here, so once set it stays true for the life of the
            // screen.
            if (!isSubmit) {
                changeRightMark("提交");
                adapter = new CompaignFileAdapter(getApplicationContext(), pics, columnNum,
                        columnWidth, this);
                gridview.setAdapter(adapter);
            } else {
                // Submitted students see the edit label and their stored files. The database copy
                // shows first, and the server list replaces it when it arrives.
                changeRightMark("修改");
                submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias,
                        columnNum, columnWidth, this);
                gvmeidas.setAdapter(adapter);
                // Shows the cached list at once and recomputes the time tip from it.
                getMyBattachfileListFromDataBase();
                // Asynchronous; its result replaces medias, the grid adapter and the database
                // rows.
                getMyBattachfileList();
            }

        } else {
            // Only a positive count is written, so -1 from getSubmitNum leaves the label text as
            // it is.
            gridview.setVisibility(View.GONE);
            int submitNum = getSubmitNum();
            if (submitNum > 0) {
                tvHasSubmit.setText("查看提交情况(" + submitNum + "人已提交)");
            }
        }
    }

    /**
     * Fetches the current campaign only when the bean has a positive oid and a cid. Status 1
     * refreshes the screen and the local database, status -1 removes the campaign locally, and
     * anything else shows the server's message.
     */
    private void getCompaignInfo() {
        if (bean != null && bean.getOid() > 0 && !StringUtil.isEmpty(bean.getCid())) {
            QGHttpRequest.getInstance().getCompainInfo(CompaignDetail.this, XwgUtils
                    .getUserUUID(getApplicationContext()), bean.getOid() + "", bean.getCid(), new QGHttpHandler<ComaignItemBean>(
                    this) {

                @Override
                public void onGetDataSuccess(ComaignItemBean compaignItemBean) {
                    //正常  status == 1
                    if (compaignItemBean != null && compaignItemBean.item != null && compaignItemBean.status == 1) {

                        // The server object carries its id in _id; copying it into cid keeps the
                        // database key and comment_id lookups working.
                        compaignItemBean.item.setCid(compaignItemBean.item._id);
                        bean = compaignItemBean.item;
                        // The array fields are turned into JSON strings before saving, because the
                        // local record keeps read, submit and medias as strings.
                        String[] reads = bean.read;
                        String[] submits = bean.submit;
                        List<CompaignMediaBean> medias = bean.medias;

                        // toString() of a non-null array is never empty, so only the null test
                        // decides whether reads are saved.
                        if (reads != null && !TextUtils.isEmpty(reads.toString())) {
                            bean.setReads(new Gson().toJson(reads));
                        }

                        if (submits != null && !TextUtils.isEmpty(submits.toString())) {
                            bean.setSubmits(new Gson().toJson(submits));
                        }

                        if (medias != null && medias.size() > 0) {
                            bean.setMediass(new Gson().toJson(medias));
                        }
                        // Updates every stored row with this cid; no row is inserted if none
                        // exists.
                        bean.updateAll("cid=?", bean.getCid());

                        // Redraws from the fresh bean. initSubmitView then builds new adapters and
                        // starts another submitted-files load.
                        initViewData();

                        // Other screens, and this one through updateCompaign, receive the
                        // refreshed object.
                        CompaignManagerSubject.getInstance().updateCompaign(bean);
                    }else if(compaignItemBean.status == -1){
                        //把该条活动从内存以及数据库中删除
                        bean.delete();
                        // Observers remove the campaign from their lists by cid; this screen stays
                        // open.
                        CompaignManagerSubject.getInstance().removeBlog(bean.getCid());
                    }else if(!StringUtil.isEmpty(compaignItemBean.message)){
                        Utils.showToast(getApplicationContext(), compaignItemBean.message);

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
     * Parses the campaign's own media JSON into rawMediasList and shows the media grid. A null
     * result, an empty list or any parse error hides the section.
     */
    private void getAndsetCompaignMedias() {
        try {
            String json = bean.getMediass();
            // A null or empty JSON string makes Gson return null, which hides the section the same
            // way as a parse error.
            rawMediasList = new Gson().fromJson(json, new TypeToken<List<CompaignMediaBean>>() {
            }.getType());
            if (rawMediasList != null && rawMediasList.size() > 0) {
                ll_medias.setVisibility(View.VISIBLE);
                rawMediasAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), rawMediasList, columnNum,
                        columnWidth, this);
                gvmeidas.setAdapter(rawMediasAdapter);
            } else {
                ll_medias.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A malformed string hides the section; rawMediasList keeps whatever value was
            // assigned before the exception.
            ll_medias.setVisibility(View.GONE);
        }


    }

    /**
     * Counts submissions for the teacher. Local submit records with submit "1" are counted first;
     * otherwise the length of the submits JSON array is used; otherwise -1.
     */
    private int getSubmitNum() {
        llCheckSubmitState.setVisibility(View.VISIBLE);
        // Counts local CompaignSubmitBean rows for this campaign whose submit column is "1".
        List<CompaignSubmitBean> list = LitePal.where("cid  = ? and submit = ?", bean.getCid(), "1").find(CompaignSubmitBean.class);
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            // Fallback example: ["a1","b2"] returns 2. A parse error or an empty string returns
            // -1.
            if (!TextUtils.isEmpty(bean.getSubmits())) {
                try {
                    String[] submitArray = new Gson().fromJson(bean.getSubmits(), new TypeToken<String[]>() {
                    }.getType());
                    return submitArray.length;
                } catch (Exception e) {
                    return -1;
                }
            }
            return -1;
        }
    }

    /**
     * 显示所需tip
     */
    private void getAndSetCompaignTimeTip() {
        // Sets the state tip and the visibility of the grid and submit button from task_status: 0
        // not started, 2 in progress, 1 ended. Other values leave the views unchanged. Formatted
        // dates from the unix times are preferred over the text fields.
        XwgUtils.getCurrentUnixLong();
        long startTime = bean.getStart_time();
        long endTime = bean.getEnd_time();
        String start_time, end_time;
        start_time = bean.getStart_time_txt();
        end_time = bean.getEnd_time_txt();
        // The formatted date replaces the text field only when the time is positive and the
        // formatter returns something.
        if (endTime > 0 && !TextUtils.isEmpty(XwgUtils.unixLongToStrJustDate(endTime))) {
            end_time = XwgUtils.unixLongToStrJustDate(endTime);
        }
        if (startTime > 0 && !TextUtils.isEmpty(XwgUtils.unixLongToStrJustDate(startTime))) {
            start_time = XwgUtils.unixLongToStrJustDate(startTime);
        }
        DebugUtils.error("devuser", "start time : " + start_time);
        DebugUtils.error("devuser", "end time : " + end_time);
        DebugUtils.error("devuser", "start time long: " + startTime);
        DebugUtils.error("devuser", "end time long: " + endTime);
        // Re-run whenever medias changes, so a student's "submitted attachments" section follows
        // the latest list.
        int task_status = bean.getTask_status();
        switch (task_status) {
            // Not started: nothing can be submitted, so the button and the file grid are hidden
            // and the start time is shown in blue.
            case 0://未开始
                tvStateTip.setVisibility(View.VISIBLE);
                right_mark.setVisibility(View.GONE);
                gridview.setVisibility(View.GONE);
                tvStateTip.setTextColor(Color.parseColor("#119cd7"));
                tvStateTip.setText("作品上传开始时间\n" + start_time);
                break;
            case 2://进行中
                tvStateTip.setText("作品上传截止时间\n" + end_time);
                // Students see the attachment heading and the work title while uploads are open.
                if (!XwgUtils.isTeacher(getApplicationContext())) {//学生显示所提交附件
                    layout_media_tip.setVisibility(View.VISIBLE);
                    showWorkTitle();
                }
                gridview.setVisibility(View.VISIBLE);
                break;
            // Ended: the button is hidden for everyone. A student who submitted keeps the grid, so
            // their files can still be opened.
            case 1://已结束
                right_mark.setVisibility(View.GONE);
                tvStateTip.setText("作品上传已结束");
                // Only when the student has files does the heading change to the
                // submitted-attachments text.
                if (!XwgUtils.isTeacher(getApplicationContext()) && medias != null && medias.size() > 0) {//学生显示所提交附件
                    layout_media_tip.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.media_tip)).setText("已提交的附件");
                    showWorkTitle();
                }
                tvStateTip.setTextColor(Color.parseColor("#616060"));
                if (!isSubmit) {
                    gridview.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    // *****************************评论数据处理部分********************************

    /**
     * 发送评论
     */
    private void sendComment() {
        // An empty input is rejected with a toast before any request is made.
        String message = etComment.getText().toString();
        if (!StringUtil.isEmpty(message)) {
            bcommentCreate(message);
        } else {
            Utils.showToast(getApplicationContext(), "请输入内容");
        }
    }

    /**
     * Posts the comment with the current comment_type and comment_id, so the same call creates
     * either a top-level comment or a reply. On success, the input is cleared, the target is reset
     * and the list is reloaded.
     */
    private void bcommentCreate(String content) {
        if (bean != null) {
            QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), bean.getOid() + "", comment_id,
                    content, comment_type, "task", new QGHttpHandler<StatusBean>(this, true) {

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }

                        // Inside this callback, bean is the StatusBean parameter, not the campaign
                        // field.
                        @Override
                        public void onGetDataSuccess(StatusBean bean) {
                            if (bean != null) {
                                if (bean.status == 1) {
                                    Utils.showToast(getApplicationContext(), "发送成功");
                                    etComment.setText("");
                                    // After sending, the next comment goes back to targeting the
                                    // campaign.
                                    resetFirstComment();
                                    bcommentGetList();
                                } else {
                                    Utils.showToast(getApplicationContext(), bean.message);
                                }
                            } else {
                                Utils.showToast(getApplicationContext(), "发送失败");
                            }
                        }

                    });
        }
    }

    /**
     * 活动评论重置到最初评论时
     */
    private void resetFirstComment() {
        // Returns the comment target to the campaign itself and restores the plain hint.
        comment_type = 0;
        comment_id = bean.getCid();
        etComment.setHint("评论");
    }

    /**
     * 活动评论获取
     */
    private void bcommentGetList() {
        // Loads the comment list into commentAdapter, which pageFinished creates before the first
        // call here. The tip shows loading text and stays untappable until a failure enables
        // retry.
        if (bean != null) {
            commentTip.setText(getString(R.string.str_loading_comment));
            commentTip.setEnabled(false);
            QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), bean.getOid() + "",
                    bean.getCid(), new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {

                        @Override
                        public void onNetWorkTimeOut() {
                            // Failure text only replaces the tip while it is visible, so once
                            // comments are shown a failed refresh leaves the list untouched.
                            if (commentTip.getVisibility() == View.VISIBLE) {
                                commentTip.setText("评论加载超时 点击重试");
                                commentTip.setEnabled(true);
                            }

                        }

                        @Override
                        public void onNetWorkFailure() {
                            if (commentTip.getVisibility() == View.VISIBLE) {
                                commentTip.setText("评论加载失败 点击重试");
                                commentTip.setEnabled(true);
                            }
                        }

                        @Override
                        public void onGetDataSuccess(CommentListResultBean commentListResultBean) {
                            // Any comments show the section and write the total from the adapter's
                            // count, e.g. "(5)".
                            if (commentListResultBean != null
                                    && commentListResultBean.list != null
                                    && commentListResultBean.list.size() > 0) {
                                rlComment.setVisibility(View.VISIBLE);
                                llComment.setVisibility(View.VISIBLE);
                                commentTip.setVisibility(View.GONE);
                                commentAdapter.setData(commentListResultBean.list);
                                commentAdapter.notifyDataSetChanged();
                                commentNum.setText("(" + commentAdapter.getCount() + ")");
                            } else {
                                // An empty or missing list hides the whole comment block.
                                rlComment.setVisibility(View.GONE);
                            }
                        }

                    });
        }
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param type
     */
    private void bcommentRemove(String commentId, final int type) {
        // Deletes one comment; type is forwarded from deleteComment. On success the list is
        // reloaded rather than edited in place.
        if (bean != null && !StringUtil.isEmpty(commentId)) {
            QGHttpRequest.getInstance().bcommentRemove(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), bean.getOid() + "", commentId,
                    type, new QGHttpHandler<StatusBean>(getApplicationContext()) {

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
                                if (bean.status == 1) {
                                    // The list is fetched again, so counts and replies match the
                                    // server after a delete.
                                    bcommentGetList();
                                } else {
                                    Utils.showToast(getApplicationContext(), "删除失败，请重试");
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Web view callback after the page loads. The first call sets up the comment list; every call
     * replaces imgList.
     */
    @Override
    public void pageFinished(WebView view, String url, ArrayList<String> imgList) {
        // Runs once, so later page loads do not create a new adapter or fetch again.
        if (!hasPageFinished) {
            hasPageFinished = true;
            commentAdapter = new CommentAdapter(this, "task", bean.getOid() + "", this);
            lvComment.setAdapter(commentAdapter);
            bcommentGetList();
        }
        this.imgList = imgList;
    }

    /**
     * Opens the image viewer over all page images, starting at the tapped one.
     */
    @Override
    public void jsImgClick(String view, int currentIndex, ArrayList<String> imgList) {
        startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra(
                "select_image",
                imgList).putExtra("position", currentIndex).putExtra("from", "notice"));
    }

    /**
     * Links in the campaign body open in the in-app browser activity instead of the detail web
     * view.
     */
    @Override
    public void overrideUrlLoading(String url) {
        Intent intent = new Intent(this, CCBrowserActivity.class);
        intent.putExtra("url", url);
        DebugUtils.error("CompaignDetail", "url : " + url);
        startActivity(intent);
    }

    /**
     * Inflated without a parent; the base activity places the result as the screen body.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_compaign_detail, null);
    }

    /**
     * ResourceUtil callback. It opens the file if it is on disk, then hides the media panel when
     * the path is a campaign media url, or the attachment panel otherwise.
     */
    @Override
    public void downloadSuccess(String path) {
        String extName = XwgUtils.getFileExtName(path);
        // The campaign title is passed as the file title, whichever file was downloaded.
        if (XwgUtils.isFileExistExt(this, path, extName, bean.getTitle())) {
            XwgUtils.openFileExtName(this, path, extName, bean.getTitle());
        }

        if (!TextUtils.isEmpty(path)) {
            if (rawMediasList != null && rawMediasList.size() > 0) {
                if (isRawMedia(path)) {
                    // Posting to the view runs the change on the UI thread, whatever thread
                    // delivered the callback.
                    layout_progress_medias.post(new Runnable() {

                        @Override
                        public void run() {
                            layout_progress_medias.setVisibility(View.GONE);

                        }
                    });
                    return;
                }
            }
        }
        // 附件下载完成
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True when url equals getMedia() of any campaign media entry. Callers check that
     * rawMediasList is non-null and non-empty first.
     */
    private boolean isRawMedia(String url) {
        for (CompaignMediaBean media : rawMediasList) {
            if (media != null && TextUtils.equals(media.getMedia(), url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same routing as downloadSuccess: the failure toast appears under the media panel or the
     * attachment panel depending on the path.
     */
    @Override
    public void downloadFailed(String path, int httpCode) {
        if (!TextUtils.isEmpty(path)) {
            if (rawMediasList != null && rawMediasList.size() > 0) {
                if (isRawMedia(path)) {
                    layout_progress_medias.post(new Runnable() {

                        @Override
                        public void run() {
                            layout_progress_medias.setVisibility(View.GONE);
                            Utils.showToast(CompaignDetail.this, "下载失败，请重试");
                        }
                    });
                    return;
                }
            }
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
                Utils.showToast(CompaignDetail.this, "下载失败，请重试");
            }
        });
    }

    /**
     * Progress updates. Here the panel choice depends only on whether the campaign has media, not
     * on the path: with any campaign media, all progress goes to the media panel.
     */
    @Override
    public void downloadProgress(String path, final int progress, final String speed) {
        if (!TextUtils.isEmpty(path)) {
            if (rawMediasList != null && rawMediasList.size() > 0) {
                layout_progress_medias.post(new Runnable() {

                    @Override
                    public void run() {
                        // 0% is ignored, so the panel appears only once bytes arrive, and 100%
                        // hides it.
                        if (progress > 0) {
                            layout_progress_medias.setVisibility(View.VISIBLE);
                            progressBarMedias.setProgress(progress);
                            tvProgressMedias.setText(progress + "%");
                            tvSpeedMedias.setText(speed);
                            // 进度下载完成
                            if (progress == 100) {
                                layout_progress_medias.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                return;
            }
        }
        // Attachment downloads also scroll to the bottom so the progress panel is visible.
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                if (progress > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    layout_progress.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                    tvSpeed.setText(speed);
                    // 进度下载完成
                    if (progress == 100) {
                        layout_progress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Click dispatcher: retry comments, send, toggle emoji, hide the emoji panel when typing, open
     * the submit-state list, or edit the work title (result code 1003).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_get_tip) {
            bcommentGetList();
        } else if (v.getId() == R.id.send) {
            sendComment();
        } else if (v.getId() == R.id.ivEmoj) {
            emojiClick();
        } else if (v.getId() == R.id.etComment) {
            LL_emotion.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_checksubmitstate) {
            SubmitStateList.activityStart(CompaignDetail.this, bean);
        } else if (v.getId() == R.id.title) {
            startActivityForResult(new Intent(CompaignDetail.this, CompaignUpdateWorkTitleActivity.class).putExtra(KEY_COMPAIGNBEAN, bean).putExtra("title", strTitle), 1003);
        }

    }

    /**
     * Adapter callback that chooses the comment target. Type 0 resets to the campaign; type 1
     * replies to the given comment and opens the keyboard.
     */
    @Override
    public void commentReply(CommentBean bean, int type) {
        if (type == 0) {
            resetFirstComment();
        } else if (type == 1 && bean != null) {
            comment_type = 1;
            comment_id = bean._id;
            etComment.setFocusable(true);
            etComment.requestFocus();
            etComment.setHint("回复" + bean.getRealname());
            // The keyboard is shown 50 ms after the focus request instead of at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showKeyboard(etComment);
                }
            }, 50);
        }
    }

    /**
     * Only positions 0 and 1 map to a delete type; any other value is ignored.
     */
    @Override
    public void deleteComment(String commentId, int position) {
        if (position == 0) {
            bcommentRemove(commentId, 0);
        } else if (position == 1) {
            bcommentRemove(commentId, 1);
        }
    }

    /**
     * Inserts the picked emoji into the comment field.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment);
    }

    //获取我的提交列表
    private void getMyBattachfileList() {
        // Loads the user's submitted files for this campaign. A non-empty result replaces medias,
        // the grid and the local database rows. A message-only response just shows the message.
        // Anything else clears both the list and the stored rows.
        QGHttpRequest.getInstance().getBattachfileMyList(CompaignDetail.this, XwgUtils
                .getUserUUID(getApplicationContext()), "task", bean.getOid(), bean.getCid(), new QGHttpHandler<CompaignMediaBeanListResult>(this
        ) {

            @Override
            public void onNetWorkTimeOut() {
            }


            @Override
            public void onNetWorkFailure() {
            }

            // Failures and timeouts are silent, so the database copy from
            // getMyBattachfileListFromDataBase stays on screen.
            @Override
            public void onGetDataSuccess(CompaignMediaBeanListResult result) {
                if (result != null && result.list != null && result.list.size() > 0) {
                    // medias now points to the server list, so later edits go to that list.
                    medias = result.list;
                    submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias, columnNum,
                            columnWidth, CompaignDetail.this);
                    gridview.setAdapter(submitAdapter);
                    // Stored rows for this user and campaign are deleted before saving, so files
                    // removed on the server do not linger locally.
                    if (bean != null && !StringUtil.isEmpty(bean.getCid()))
                        LitePal.deleteAll(CompaignMediaBean.class, "ccid=? and sid=?", XwgUtils.getUserCCID(getApplicationContext()), bean.getCid());
                    XwgUtils.saveOrUpateAttachFile(XwgUtils.getUserCCID(getApplicationContext()), medias);
                } else if (result != null && !StringUtil.isEmpty(result.message)) {
                    Utils.showToast(getApplicationContext(), result.message);
                } else {
                    // An empty response means the user has no files here, so the local copy is
                    // cleared as well.
                    if (bean != null && !StringUtil.isEmpty(bean.getCid()))
                        LitePal.deleteAll(CompaignMediaBean.class, "ccid=? and sid=?", XwgUtils.getUserCCID(getApplicationContext()), bean.getCid());
                    medias.clear();
                    submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias, columnNum,
                            columnWidth, CompaignDetail.this);
                    gridview.setAdapter(submitAdapter);
                }
                // Runs after every successful response, so the heading and grid visibility follow
                // the new list.
                getAndSetCompaignTimeTip();
            }

        });

    }

    //从数据库中获取我的提交列表
    private void getMyBattachfileListFromDataBase() {
        // The result may be null; the grid adapter is set only for a non-empty list, but medias
        // takes the value either way.
        List<CompaignMediaBean> list = XwgUtils.getCompaignMediaList(XwgUtils.getUserCCID(getApplicationContext()), bean.getCid());
        medias = list;
        if (medias != null && medias.size() > 0) {
            submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias, columnNum,
                    columnWidth, CompaignDetail.this);
            gridview.setAdapter(submitAdapter);
        }
        getAndSetCompaignTimeTip();
    }

    //删除我的提交文件
    private void battachfileRemove(final int position) {
        // Deletes the submitted file at position. Local-only files are just removed from the list.
        // Server files are removed remotely first, and deleting the last one turns the user back
        // into a non-submitter.
        final CompaignMediaBean bean = medias.get(position);
        // Falls back to _id when no cmid is stored; the server call below uses cmid.
        if (StringUtil.isEmpty(bean.getCmid())) {
            bean.setCmid(bean._id);
        }
        // Files picked in this session exist only in medias, so no request is needed.
        if (bean.isLocalLocal) {//本地文件
            medias.remove(position);
            submitAdapter.resetGv(medias);
            return;
        }
        // CompaignDetail.this.bean is the campaign; the local bean here is the file being removed.
        QGHttpRequest.getInstance().battachfileRemove(CompaignDetail.this, XwgUtils
                .getUserUUID(getApplicationContext()), "task", CompaignDetail.this.bean.getOid() + "", bean.getCmid(), new QGHttpHandler<StatusBean>(this
        ) {

            @Override
            public void onNetWorkTimeOut() {
                handler.sendEmptyMessage(100007);
            }


            @Override
            public void onNetWorkFailure() {
                handler.sendEmptyMessage(100006);
            }

            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                // Only a confirmed delete changes local state; a refusal shows the server message,
                // if any.
                if (statusBean != null && statusBean.status == 1) {
                    medias.remove(position);
                    submitAdapter.resetGv(medias, false);
                    // A successful delete ends edit mode and restores the edit label.
                    isUpdate = false;
                    changeRightMark("修改");
                    // With no files left, the user leaves the submitter list, the change is stored
                    // and sent to observers, and the grid goes back to a compose adapter over
                    // pics.
                    if (medias.size() == 0) {
                        isSubmit = false;
                        // Example: ["a1","b2"] for user b2 becomes ["a1"].
                        String json = CompaignDetail.this.bean.getSubmits();
                        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            list.remove(XwgUtils.getUserCCID(getApplicationContext()));
                        }
                        CompaignDetail.this.bean.setSubmits(new Gson().toJson(list));
                        CompaignDetail.this.bean.updateAll("cid=?", CompaignDetail.this.bean.getCid());
                        adapter = new CompaignFileAdapter(getApplicationContext(), pics, columnNum,
                                columnWidth, CompaignDetail.this);
                        gridview.setAdapter(adapter);
                        // 通知观察者更新活动数据
                        CompaignManagerSubject.getInstance().updateCompaign(CompaignDetail.this.bean);
                        changeRightMark("提交");
                    }
                } else if (statusBean != null && !StringUtil.isEmpty(statusBean.message)) {
                    Utils.showToast(getApplicationContext(), statusBean.message);
                }
            }

        });
    }

    /**
     * Dynamically registered receiver; the matching unregister is in onDestroy.
     */
    private void registUpdateSubmitNumReceiver() {
        receiver = new UpdateSubmitNumReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_SUBMITNUM);
        registerReceiver(receiver, filter);
    }

    /**
     * Releases the receiver and both observer registrations, so no callbacks reach this destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        CompaignManagerSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Inner class, so it can read the screen's views and recount with getSubmitNum.
     */
    class UpdateSubmitNumReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 更新提交人数
            if (TextUtils.equals(action, ACTION_UPDATE_SUBMITNUM)) {
                // Only teachers see the count, so students ignore the broadcast.
                if (XwgUtils.isTeacher(getApplicationContext())) {
                    int submitNum = getSubmitNum();
                    if (submitNum > 0) {
                        tvHasSubmit.setText("查看提交情况(" + submitNum + "人已提交)");
                    }
                }
            }
        }
    }

    /**
     * Builds the share request from the campaign: type, ids and collected state for the share URL,
     * a prefixed title, a plain-text description and an optional thumbnail.
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
        shareLoveDeleteBean.type = QXTTYPE.COMPAIGN;
        shareLoveDeleteBean.rid = bean.getCid();
        shareLoveDeleteBean.oid = bean.getOid() + "";
        shareLoveDeleteBean.collected = bean.getCollected();
        ShareMessageBean shareMessageBean = new ShareMessageBean();
        String url = XwgUtils.getShareUrl(shareLoveDeleteBean);
        shareMessageBean.url = url;
        shareMessageBean.title = "【希望谷活动】 " + bean.getTitle();
        String content = "";
        if (!StringUtil.isEmpty(bean.getContent())) {
            content = XwgUtils.replaceHtmlCotnent(bean.getContent());
        }
        // HTML is first reduced by replaceHtmlCotnent, then Html.fromHtml turns what is left into
        // plain text.
        shareMessageBean.description = Html.fromHtml(content).toString();
        // The first web page image, if any, becomes the thumbnail; imgList is null until
        // pageFinished runs.
        if (imgList != null && imgList.size() > 0 && !TextUtils.isEmpty(imgList.get(0))) {
            shareMessageBean.thumbPicUrl = imgList.get(0);
        }
        shareLoveDeleteBean.shareMessageBean = shareMessageBean;
        ShareLoveDelete.activityStart(this, shareLoveDeleteBean);
    }

    /**
     * Observer callback: this screen takes whatever instance is broadcast, including the ones it
     * sent itself.
     */
    @Override
    public void updateCompaign(CompaignBean bean) {
        this.bean = bean;
    }

    // 显示作品集标题
    private void showWorkTitle() {
        // The work-title label appears only when home_status is 1. A default built from the user's
        // name is shown until the server title arrives.
        if (bean.getHome_status() == 1) {
            title.setVisibility(View.VISIBLE);
            Contactinfo userInfo = XwgUtils.getUserInfo(getApplicationContext(),
                    XwgUtils.getUserCCID(getApplicationContext()));
            if (userInfo != null) {
                strTitle = userInfo.getName() + "的作品集";
                title.setText(strTitle);
            }
            // A non-empty server title replaces the default; failures keep the default.
            getCompaignWorkTitle();
        }
    }

    /**
     * Looked up with bean.get_id(), while most other requests use getCid().
     */
    private void getCompaignWorkTitle() {
        QGHttpRequest.getInstance().getCompaignWorkTitle(CompaignDetail.this, XwgUtils
                .getUserUUID(getApplicationContext()), "task", bean.getOid(), bean.get_id(), new QGHttpHandler<CompaignWorkTitleResult>(this
        ) {

            @Override
            public void onGetDataSuccess(CompaignWorkTitleResult result) {
                if (result != null && result.item != null && !StringUtil.isEmpty(result.item.title)) {
                    strTitle = result.item.title;
                    title.setText(strTitle);
                }
            }

            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onNetWorkTimeOut() {
            }
        });
    }

    /**
     * Variant callback that opens the file through the mode-3 helpers, then hides the same
     * progress panel as the other downloadSuccess overloads.
     */
    @Override
    public void downloadSuccess(String url, String ext) {
        if (XwgUtils.isFileExistExt(this, url, ext, bean.getTitle(), 3)) {
            XwgUtils.openFileExtName3(this, url, ext, bean.getTitle(), 3);
        }

        if (!TextUtils.isEmpty(url)) {
            if (rawMediasList != null && rawMediasList.size() > 0) {
                if (isRawMedia(url)) {
                    layout_progress_medias.post(new Runnable() {

                        @Override
                        public void run() {
                            layout_progress_medias.setVisibility(View.GONE);

                        }
                    });
                    return;
                }
            }
        }
        // 附件下载完成
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This screen ignores campaigns added or removed elsewhere.
     */
    @Override
    public void addCompaign(List<CompaignBean> values) {

    }

    @Override
    public void removeCompaign(String cid) {

    }

    /**
     * Media observer: adds each non-empty path not yet in pics and redraws the compose grid.
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> mList, int isVideo) {
        if (mList != null && mList.size() > 0) {
            DebugUtils.error("===" + new Gson().toJson(mList));
            for (MediaData data : mList) {
                if (!StringUtil.isEmpty(data.getOriginalDataPath()) && !pics.contains(data.getOriginalDataPath())) {
                    pics.add(data.getOriginalDataPath());
                }
            }
            adapter.resetGv(pics);
        }
    }

    @Override
    public void mediaSelect(String temName) {
    }

    /**
     * Permission results: 6 opens the file picker, 14 resumes the remembered download through
     * ResourceUtil, and 33 only warns when storage access was refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6:

                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        gotoLocalFile();
                    } else {
                        // A denial is handed to the base handler as message 100020.
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        // The resumed download reports through the ResourceUtil callbacks
                        // (downloadProgress, downloadSuccess(path), downloadFailed(path, code)),
                        // not through the loading dialog path.
                        if (!StringUtil.isEmpty(download_url)) {
                            ResourceUtil.getInstance().downLoad(this, download_url, download_ext, download_title, this);
                        }
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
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

    /**
     * On API 30 and above, the all-files-access settings screen opens when that access is missing.
     * On older versions, read and write storage permission is requested. Without all-files access
     * the picker is not started, so the user picks again once access is granted.
     */
    private void gotoLocalFile() {
        // Opens the system picker for any file type with multiple selection; chosen files come
        // back as request 1002.
        int sdkint = Build.VERSION.SDK_INT;
        if (sdkint >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri packageUri = Uri.parse("package:" + getPackageName());
                intent.setData(packageUri);
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Both storage permissions are requested together with request code 3.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With multiple selection, results may arrive as ClipData instead of getData, and getFile
        // handles both.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser title is shown to the user; without any file picker installed a toast is
            // shown.
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(CompaignDetail.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * DownloadFileManager callback. It hides the loading dialog and asks the handler to open the
     * remembered download_url.
     */
    @Override
    public void downloadSuccess(String url, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Message 10001 opens download_url, download_ext and download_title, not the url passed in
        // here.
        handler.obtainMessage(10001, isOpen).sendToTarget();

    }

    @Override
    public void downloadFailed(String url, int failStatusCode, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The fixed failure text travels as msg.obj and is shown by handler case 10002.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Overload with an explicit title. It opens the file with that title, then hides the matching
     * progress panel.
     */
    @Override
    public void downloadSuccess(String url, String ext, String title) {
        if (XwgUtils.isFileExistExt(this, url, ext, title)) {
            XwgUtils.openFileExtName(this, url, ext, title);
        }

        if (!TextUtils.isEmpty(url)) {
            if (rawMediasList != null && rawMediasList.size() > 0) {
                if (isRawMedia(url)) {
                    layout_progress_medias.post(new Runnable() {

                        @Override
                        public void run() {
                            layout_progress_medias.setVisibility(View.GONE);

                        }
                    });
                    return;
                }
            }
        }
        // 附件下载完成
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Offered when the file is already on disk: download again, or open the local copy.
     */
    private void showOpenDownloadDialog(final String url, final String ext, final String title) {
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(this, layout_center, new OpenDownloadListenter() {
            @Override
            public void downloadClick(String errorTx) {

            }

            @Override
            public void downloadClick() {
                downloadFile(url, ext, title);
            }

            @Override
            public void openClick() {
                XwgUtils.openFileExtName(CompaignDetail.this, url, ext, title);
            }
        }, "是否确定打开该文件?");
    }

    /**
     * Resolves picked Uris to file paths. In compose mode the paths go into pics; in edit mode
     * they become local medias entries. In read-only mode nothing is added.
     */
    private void getFile(Intent data) {
        // Any exception here is caught and printed, so a bad pick leaves the lists as they were.
        try {
            //获取返回的文件真实路径
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Uris with no resolvable path are skipped silently.
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) return;
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        // Paths are appended without a duplicate check, unlike mediaSelect and
                        // rightMarkClick.
                        if (!isSubmit && !isUpdate) {
                            pics.add(path);
                            adapter.resetGv(pics);
                        } else if (isSubmit && isUpdate && submitAdapter != null) {
                            // Local picks use their path as download_url and are marked
                            // isLocalLocal, which rightMarkClick uses to move them into pics.
                            CompaignMediaBean bean = new CompaignMediaBean();
                            bean.setTitle(file.getName());
                            bean.setDownload_url(path);
                            bean.isLocalLocal = true;
                            medias.add(bean);
                            submitAdapter.resetGv(medias);
                        }
                    } else {
                        Utils.showToast(CompaignDetail.this, "此文件不存在");
                    }
                }
            } else {
                // Multiple selection: each item is resolved the same way, and the grid is redrawn
                // once after the loop.
                ClipData clip = data.getClipData();
                if (clip != null && clip.getItemCount() > 0) {
                    ArrayList<MediaData> list = new ArrayList<>();
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        // Items that do not resolve to a path are skipped, and the rest still get
                        // added.
                        String path = OpenFiles.getPath(this, clip.getItemAt(i).getUri());
                        if (StringUtil.isEmpty(path)) continue;
                        File file = new File(path);
                        if (file.exists()) {
                            if (!isSubmit && !isUpdate) {
                                pics.add(path);
                                adapter.resetGv(pics);
                            } else if (isSubmit && isUpdate && submitAdapter != null) {
                                CompaignMediaBean bean = new CompaignMediaBean();
                                bean.setTitle(file.getName());
                                bean.setDownload_url(path);
                                bean.isLocalLocal = true;
                                medias.add(bean);
                            }
                        }
                    }
                    // The redraw after the loop also covers edit mode, where the loop adds entries
                    // without refreshing.
                    if (!isSubmit && !isUpdate) {
                        adapter.resetGv(pics);
                    } else if (isSubmit && isUpdate && submitAdapter != null) {
                        submitAdapter.resetGv(medias);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, so runnables posted from callbacks before onCreate finishes still
     * have a handler. Messages are handled on the main thread.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Opens the last requested download in mode 3; exceptions are printed instead of
                // closing the screen.
                case 10001://文件下载完成
                    try {
                        if (!StringUtil.isEmpty(download_url)) {
                            XwgUtils.openFileExtName3(CompaignDetail.this, download_url, download_ext, download_title, 3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002://文件下载错误
                    Utils.showToast(CompaignDetail.this, (String) msg.obj);
                    break;
                // Replaces pics with the bundle's list; the old list is cleared first and the
                // compose adapter then shows the new one.
                case WHAT_DATA_OPERATE_OVER:
                    Bundle bundle = msg.getData();
                    ArrayList<String> newPics = (ArrayList<String>) bundle.getSerializable(KEY_NEWPICS);
                    ArrayList<String> newthumbPics = (ArrayList<String>) bundle.getSerializable(KEY_NEWTHUMBPICS);
                    pics.clear();
                    // From here on pics refers to the new list, so size checks against maps use
                    // it.
                    pics = newPics;
                    adapter.resetGv(pics);
                    isOperating = false;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                // Network failure, timeout and each finished upload all re-enable the submit
                // button.
                case 100006:
                case 100007:
                case 100024:
                    right_mark.setEnabled(true);
                    break;
            }
        }
    };
}
