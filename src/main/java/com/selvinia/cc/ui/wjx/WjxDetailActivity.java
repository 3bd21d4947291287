/*
 * Shows one questionnaire item, passed in as a serialized WjxBean Intent extra, and lets the user
 * attach files to it. The item's header fields and HTML body fill the upper views, and a second
 * web view loads either the answer page or the result-query page, chosen by bean.getIs_answer(). A
 * completion path reached in that web view, or an OK result from the questionnaire browser, sets
 * is_answer to 1, rebuilds the status and tip views and returns the updated bean through
 * setResult. File work runs through shared fields. The isSubmit/isUpdate flags pick the branch of
 * the grid click, delete and right-mark handlers; pics, maps and uploadStatus track an upload
 * until every picked path has a returned URL. Downloads and file picking may first need a storage
 * permission, so their arguments wait in fields until onRequestPermissionsResult resumes them.
 */
package com.selvinia.cc.ui.wjx;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.WjxBean;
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
import com.selvinia.cc.ui.observer.CompaignDataOberserver;
import com.selvinia.cc.ui.observer.CompaignManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 问卷星详情页面
 */
public class WjxDetailActivity extends EmojiBaseActivity implements CompaignFileAdapter.FileListener, LongUploadFileListener, MyWebView.MyWebViewListener, ResourceUtil.DownloadFileListener, View.OnClickListener, CommentListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, CompaignDataOberserver, MediaDataObserver {
    private TextView tvTime, wjx_tips, wjx_url_tips, answer_status;
    private TextView tvOrg, start_time, end_time;
    private TextView tvStateTip;
    private TextView commentTip;
    private TextView commentNum;
    private TextView tvHasSubmit, jx_query_help_content;
    private LinearLayout llCheckSubmitState, layout_query_help, layout_wjx_query, layout_wjx_tip;
    private RelativeLayout rlComment;
    private LinearLayout llComment;
    private MyListView lvComment;
    private CommentAdapter commentAdapter;
    private int comment_type = 0;
    private String comment_id = "";
    private boolean hasPageFinished = false;

    /**
     * mWebView renders the item's HTML body through initWebView; wjx_webview hosts the
     * questionnaire page set up in initWjxWebView.
     */
    private MyWebView mWebView, wjx_webview;
    TextView title;
    private TextView tvTopname,tvTitle,tvMode;
    private Button send;
    private ImageView ivEmoj;
    ChatInfoGridView gridview, gvmeidas;
    /**
     * Item shown by this screen, read from the Intent in getIntentData; its is_answer value is
     * changed in place when completion is detected and is sent back to the caller.
     */
    private WjxBean bean;
    /**
     * Bundle keys read by the WHAT_DATA_OPERATE_OVER case of the handler.
     */
    private static final String KEY_NEWPICS = "key_newpics";
    private static final String KEY_NEWTHUMBPICS = "key_thumbpics";
    private static final int WHAT_DATA_OPERATE_OVER = 88;
    CompaignFileAdapter adapter;
    /**
     * Local file paths queued for upload; in the unsubmitted mode this list is also the data of
     * the attachment grid, and its size is compared with maps.size() to tell when every file has
     * been uploaded.
     */
    ArrayList<String> pics = new ArrayList<>();
    /**
     * Grid entries for a submitted item; files picked while editing are appended with isLocalLocal
     * set and their local path stored as the download URL.
     */
    List<CompaignMediaBean> medias = new ArrayList<>();
    private LinearLayout ll_medias;
    LinearLayout layout_media_tip;
    /**
     * Attachment entries parsed from bean.getMediass(); stays null until getAndsetCompaignMedias
     * succeeds.
     */
    List<CompaignMediaBean> rawMediasList = null;
    /**
     * Both grids use columnNum columns; columnWidth is overwritten in findViews by getColumnWidth.
     */
    int columnNum = 4;
    int columnWidth = 130;
    CompaignFileSubmitAdapter rawMediasAdapter, submitAdapter;
    boolean isPreloading = false;
    /**
     * The branches read the pair this way: both false means a new attachment set, isSubmit alone
     * means viewing submitted files, and both true means editing them.
     */
    boolean isSubmit, isUpdate;
    /**
     * While set, taps on the grid's last cell do not open the file picker; the
     * WHAT_DATA_OPERATE_OVER message clears it.
     */
    private boolean isOperating = false;//操作中
    ScrollView scrollView;
    RelativeLayout layout_progress;
    ProgressBar progressBar;
    TextView tvProgress, tvSpeed;
    TextView tvCount;

    RelativeLayout layout_progress_medias;
    ProgressBar progressBarMedias;

    TextView tvProgressMedias;
    Button cancel,cancelMedias;
    /**
     * Returned by the upload's cancellation signal, so setting it in cancelUploadPhoto asks
     * XwgService to stop.
     */
    private boolean isCancel = false;

    TextView tvSpeedMedias;
    /**
     * Highest overall percent shown so far; showProgressView never lowers the bar below it and
     * uses it as the base of the next speed step.
     */
    int lastProgress = 0;
    /**
     * 0 idle, set to 1 by getAttach when an upload starts, 2 by getNotifBean once every file has a
     * URL, and back to 0 on cancel.
     */
    int uploadStatus;
    long lastProgressTime;
    /**
     * Total size in bytes of all files in pics, summed in getAttach and used for the speed text.
     */
    long filesize;
    /**
     * Compared with pics.size() in cancelUploadPhoto to decide whether cancelling is still
     * allowed.
     */
    int count = 0;
    /**
     * Built from maps in getNotifBean and serialized with Gson into attachs.
     */
    ArrayList<BphotoBean> attachlist = new ArrayList<>();
    /**
     * One entry per finished upload, pairing the local path with the URL returned by the upload;
     * appended in longUpload and cleared when getAttach starts a new upload.
     */
    List<BphotoBean> maps = new ArrayList<>();

    /**
     * Screen width minus 24 dp; it sets the grid column width and the width given to the
     * questionnaire web view.
     */
    int gv_maxWidth;

    /**
     * Arguments of the last downloadFile call, kept so the permission result with request code 14
     * can start the same download.
     */
    private String download_url;
    private String download_ext;
    private String download_title;
    private String strTitle;

    /**
     * Held through WeakRefHandler so queued messages do not keep the activity alive; it also runs
     * the scroll and resize Runnables posted by other methods.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DATA_OPERATE_OVER:
                    // The replacement list arrives in the message Bundle; the KEY_NEWTHUMBPICS
                    // entry is read alongside it.
                    ArrayList<String> newPics = (ArrayList<String>) msg.getData().getSerializable(KEY_NEWPICS);
                    ArrayList<String> newThumbPics = (ArrayList<String>) msg.getData().getSerializable(KEY_NEWTHUMBPICS);
                    // clear() empties the old list object before the field is pointed at newPics,
                    // so the adapter is reset with the new list.
                    pics.clear();
                    pics = newPics;
                    adapter.resetGv(pics);
                    isOperating = false;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                // Each of these codes only re-enables the right mark button; longUpload sends
                // 100024 after every upload callback.
                case 100006:
                case 100007:
                case 100024:
                    right_mark.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void findViews() {
        // Looks up every view used later; this must run before setListener and initData, which
        // dereference these fields.
        changeCenterContent("详情");
        tvTitle = (TextView) findViewById(R.id.tvtitle);
        tvTime = (TextView) findViewById(R.id.compaign_time);
        tvOrg = (TextView) findViewById(R.id.compaign_orgname);
        tvStateTip = (TextView) findViewById(R.id.compaignstatetip);
        tvStateTip.setTextScaleX(1.1f);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        mWebView = (MyWebView) findViewById(R.id.compaignmywebview);
        wjx_webview = (MyWebView) findViewById(R.id.wjx_webview);
        tvOrg = (TextView) findViewById(R.id.compaign_orgname);
        llCheckSubmitState = (LinearLayout) findViewById(R.id.ll_checksubmitstate);
        tvHasSubmit = (TextView) findViewById(R.id.tvchecksubmitstate);
        commentTip = (TextView) findViewById(R.id.comment_get_tip);
        commentNum = (TextView) findViewById(R.id.comment_total);
        rlComment = (RelativeLayout) findViewById(R.id.commment_rl);
        llComment = (LinearLayout) findViewById(R.id.comment_ll);
        lvComment = (MyListView) findViewById(R.id.listview_comment);

        // 默认为展开评论内容
        commentTip.setEnabled(false);

        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        LL_emotion = (LinearLayout)findViewById(R.id.LL_emotion);
        gridview = (ChatInfoGridView) findViewById(R.id.gridview);
        gvmeidas = (ChatInfoGridView) findViewById(R.id.gv_medias);
        ll_medias = (LinearLayout) findViewById(R.id.ll_medias);
        layout_progress = (RelativeLayout) findViewById(com.selvinia.cc.R.id.layout_progress);
        progressBar = (ProgressBar) findViewById(com.selvinia.cc.R.id.photo_progress_bar);
        tvProgress = (TextView) findViewById(com.selvinia.cc.R.id.tvProgress);
        cancel = (Button) findViewById(com.selvinia.cc.R.id.cancel);
        tvSpeed = (TextView) findViewById(com.selvinia.cc.R.id.tvSpeed);
        tvCount = (TextView) findViewById(com.selvinia.cc.R.id.tvCount);
        title = (TextView) findViewById(com.selvinia.cc.R.id.title);

        layout_progress_medias = (RelativeLayout) findViewById(com.selvinia.cc.R.id.layout_progress_medias);
        progressBarMedias = (ProgressBar) findViewById(com.selvinia.cc.R.id.progressbar_media);
        tvProgressMedias = (TextView) findViewById(com.selvinia.cc.R.id.tvProgress_meida);
        cancelMedias = (Button) findViewById(com.selvinia.cc.R.id.cancel_media);
        tvSpeedMedias = (TextView) findViewById(com.selvinia.cc.R.id.tvSpeed_media);
        // Example: a 1080 px wide screen at density 3 loses 72 px for 24 dp, leaving 1008;
        // getColumnWidth depends on this value, so it must come after this line.
        gv_maxWidth = Utils.getDisplayWidthHeight()[0] - Utils.dip2px(this, 24);
        getColumnWidth();
        gridview.setNumColumns(columnNum);
        gridview.setColumnWidth(columnWidth);
        gvmeidas.setNumColumns(columnNum);
        gvmeidas.setColumnWidth(columnWidth);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_media_tip = (LinearLayout) findViewById(R.id.layout_media_tip);
        layout_content= (LinearLayout) findViewById(R.id.layout_content);
        tvMode= (TextView)findViewById(R.id.tvMode);
        tvTopname=(TextView)findViewById(R.id.tvTopname);
        wjx_tips= (TextView)findViewById(R.id.wjx_tips);
        answer_status=(TextView)findViewById(R.id.answer_status);
        layout_wjx_tip= (LinearLayout)findViewById(R.id.layout_wjx_tip);
        layout_wjx_query= (LinearLayout)findViewById(R.id.layout_wjx_query);
        wjx_url_tips=(TextView)findViewById(R.id.wjx_url_tips);
        layout_query_help=(LinearLayout) findViewById(R.id.layout_query_help);
        jx_query_help_content=(TextView)findViewById(R.id.jx_query_help_content);
    }

    /**
     * Registers this activity as the web view listener, so pageFinished, jsImgClick and
     * overrideUrlLoading arrive here, and passes the right and left padding dimens converted from
     * px to dp along with the HTML.
     */
    private void initWebView(String str) {
        mWebView.setMyWebViewListener(this);
        float chabu = getResources().getDimension(com.selvinia.cc.R.dimen.mywebview_parentview_padding_right);
        float chabu2 = getResources().getDimension(com.selvinia.cc.R.dimen.mywebview_parentview_padding_left);
        mWebView.setHtmlContent2(str, Utils.px2dip(this, chabu), Utils.px2dip(this, chabu2));
    }

    /**
     * Starts this screen for result with request code 10000; the caller receives the item, with
     * is_answer updated, under "key_wjxbean" when the result is OK.
     */
    public static void activityStart(Activity context, WjxBean compaign) {
        Intent intent = new Intent(context, WjxDetailActivity.class);
        intent.putExtra("key_wjxbean", compaign);
        context.startActivityForResult(intent, 10000);
    }

    /**
     * A missing extra makes the activity request finish; the method itself does not stop the
     * caller's following steps.
     */
    private void getIntentData() {
        bean = (WjxBean) getIntent().getSerializableExtra("key_wjxbean");
        if (bean == null) {
            finish();
        }
    }

    /**
     * Splits the width into four columns after 6 dp of spacing; with gv_maxWidth 1008 and density
     * 3 this gives (1008 - 18) / 4 = 247 px.
     */
    private void getColumnWidth() {
        columnWidth = (gv_maxWidth - Utils.dip2px(this, 6)) / 4;
    }

    @Override
    protected void setListener() {
        // Registers with both singleton subjects; onDestroy unregisters from the same two, and the
        // pair must stay matched.
        CompaignManagerSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When viewing submitted files, a tap opens or downloads that file; in the other
                // modes taps are ignored during an upload, the last cell opens the file picker and
                // other cells open their file.
                if (isSubmit && !isUpdate) {
                    downloadOrOpenFile(medias, position);
                } else {
                    if (uploadStatus == 1)
                        return;
                    // The count comes from adapter in the new-file mode, from submitAdapter in
                    // edit mode, or is 0; the last cell is count - 1, so with three files and a
                    // count of 4 only position 3 opens the picker, and a count of 0 matches no
                    // position.
                    if (position == ((!isSubmit && !isUpdate & adapter != null) ? adapter.getCount() : (isSubmit && isUpdate & submitAdapter != null) ? submitAdapter.getCount() : 0) - 1) {
                        if (isOperating)
                            return;
                        // Without read permission, request code 6 is used and
                        // onRequestPermissionsResult opens the picker once access is granted.
                        if (!PermissionUtils.isGranted(WjxDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            WjxDetailActivity.this.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
                            return;
                        }
                        gotoLocalFile();
                    } else {
                        if (!isSubmit && !isUpdate & adapter != null) {
                            // In the new-file mode the grid position indexes pics directly; a path
                            // that no longer exists on disk is ignored.
                            File file = new File(pics.get(position));
                            if (file.exists()) {
                                OpenFiles.openFile(WjxDetailActivity.this, file.getPath(), file.getPath());
                            }
                        } else if (isSubmit && !isUpdate & submitAdapter != null) {
                            downloadOrOpenFile(medias, position);
                        }
                    }
                }
            }
        });
        // Cancelling the upload always goes through the confirmation dialog first.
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
        // Attachment grid of the item itself; unlike downloadOrOpenFile it uses the entry's media
        // URL rather than its download URL.
        gvmeidas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CompaignMediaBean bean = (CompaignMediaBean) parent.getAdapter().getItem(position);
                if (bean == null || StringUtil.isEmpty(bean.getMedia()))
                    return;
                // When a local copy already exists the user chooses between opening it and
                // downloading again; otherwise the download starts at once.
                if (XwgUtils.isFileExistExt(WjxDetailActivity.this, bean.getMedia(), bean.getExt(), bean.getTitle())) {
                    showOpenDownloadDialog(bean.getMedia(), bean.getExt(), bean.getTitle());
                } else {
                    downloadFile(bean.getMedia(), bean.getExt(), bean.getTitle());
                }
            }
        });
        cancelMedias.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOkDialog();
            }
        });
        commentTip.setOnClickListener(this);
        send.setOnClickListener(this);
        ivEmoj.setOnClickListener(this);
        etComment.setOnClickListener(this);
        llCheckSubmitState.setOnClickListener(this);
        title.setOnClickListener(this);
        layout_wjx_query.setOnClickListener(this);
        wjx_url_tips.setOnClickListener(this);
    }

    /**
     * Empty or null lists are ignored; position must be below medias.size(), since only emptiness
     * is checked before get.
     */
    private void downloadOrOpenFile(List<CompaignMediaBean> medias, int position) {
        if (medias == null || medias.size() <= 0)
            return;
        CompaignMediaBean bean = medias.get(position);
        if (bean == null || StringUtil.isEmpty(bean.getDownload_url()))
            return;
        if (XwgUtils.isFileExistExt(WjxDetailActivity.this, bean.getDownload_url(), bean.getExt(), bean.getTitle())) {
            showOpenDownloadDialog(bean.getDownload_url(), bean.getExt(), bean.getTitle());
        } else {
            downloadFile(bean.getDownload_url(), bean.getExt(), bean.getTitle());
        }

    }

    /**
     * The network check comes first, and the arguments are saved before the permission check so
     * request code 14 can start the same download after the user grants access; progress and
     * results come back through the DownloadFileListener callbacks below.
     */
    private void downloadFile(String url, String ext, String title) {
        if (!NetworkUtils.hasNetWork(WjxDetailActivity.this)) {
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            return;
        }
        download_url = url;
        download_ext = ext;
        download_title = title;
        if (!PermissionUtils.isGranted(WjxDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 14);
            return;
        }
        ResourceUtil.getInstance().downLoad(WjxDetailActivity.this, url, ext, title, this);
    }

    @Override
    public void deleteFile(int position) {
        if (isSubmit) {
            if (medias == null || medias.size() <= 0 || medias.size() <= position)
                return;
            PopupWindowUtil.getInstance().initCancelOkView(WjxDetailActivity.this, right_mark, new OKListenter() {

                @Override
                public void okClick() {

                }

                @Override
                public void okClick(String text) {

                }

                @Override
                public void cancelClick() {

                }
            }, "提示", "确定删除吗?");
        } else {
            // Deleting is blocked while an upload is running, so pics keeps the same indexes that
            // the progress count depends on.
            if (isSubmit || uploadStatus == 1)
                return;
            // Out-of-range positions are ignored rather than passed to remove.
            if (pics.size() <= 0 || pics.size() <= position)
                return;
            pics.remove(position);
            adapter.resetGv(pics);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 999:
                // Type 1 from ShareLoveDelete closes this screen.
                if (data != null && data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1) == 1) {
                    finish();
                }
                break;
            case 1002:
                // A file chosen in the picker relabels the right mark and adds the file through
                // getFile.
                changeRightMark("提交");
                getFile(data);
                break;
            case 10000:
                // The questionnaire browser reported success, so the item is marked answered, the
                // status view is redrawn and the caller gets the updated bean.
                bean.setIs_answer(1);
                initWjxAnswerStatusView();
                setResult(Activity.RESULT_OK, new Intent().putExtra("key_wjxbean", bean));
                break;
            case 1003:
                String stitle = data.getStringExtra("title");
                if (!StringUtil.isEmpty(stitle)) {
                    // strTitle keeps the new title returned by the title editor alongside the
                    // visible text.
                    strTitle = stitle;
                    title.setText(stitle);
                }
                break;
        }
    }

    /**
     * Turns the picker's content Uri into a file path with OpenFiles.getPath; empty paths are
     * ignored and missing files trigger a toast.
     */
    private void getFile(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String path = OpenFiles.getPath(this, uri);
                if (StringUtil.isEmpty(path)) {
                    return;
                }
                DebugUtils.error("===path==" + path);
                File file = new File(path);
                if (!file.exists()) {
                    Utils.showToast(this, "此文件不存在");
                } else {
                    // In edit mode the file becomes a local media entry whose download URL holds
                    // the path, so rightMarkClick can collect it later; in the viewing mode the
                    // picked file is dropped.
                    if (isSubmit || isUpdate) {
                        if (isSubmit && isUpdate) {
                            if (submitAdapter != null) {
                                CompaignMediaBean mediabean = new CompaignMediaBean();
                                mediabean.setTitle(file.getName());
                                mediabean.setDownload_url(path);
                                mediabean.isLocalLocal = true;
                                medias.add(mediabean);
                                submitAdapter.resetGv(medias);
                            }
                        }
                    } else {
                        // In the new-file mode the path joins the upload queue and the grid is
                        // redrawn.
                        pics.add(path);
                        adapter.resetGv(pics);
                    }
                }
            }
        }
    }

    /**
     * Starts uploading every path in pics: resets maps and the size total, scrolls to show the
     * progress panel, disables the right mark and hands the list to XwgService; without network it
     * re-enables the button and shows a toast.
     */
    private void getAttach() {
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            maps.clear();
            filesize = 0;
            if (pics.size() > 0) {
                // Posted so the scroll happens after the progress panel becomes visible and is
                // laid out.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                layout_progress.setVisibility(View.VISIBLE);
                right_mark.setEnabled(false);
                for (String p : pics) {
                    DebugUtils.error("==上传文件==" + p);
                    // Failures while measuring a file are ignored, so such a file adds nothing to
                    // filesize.
                    try {
                        filesize = filesize + new File(p).length();
                    } catch (Exception e) {
                    }

                }
                // Set before the upload call so prepare reports that an upload is running if it is
                // called again.
                uploadStatus = 1;
                XwgService.getInstance().uploadPhoto(pics, WjxDetailActivity.this, new UpProgressHandler() {

                    @Override
                    public void progress(String key, double percent) {
                        DebugUtils.error("===key==" + key + "====arg1==" + percent);
                        // percent is reported from 0 to 1 for the current file, so 0.37 becomes
                        // 37.
                        showProgressView((int) (percent * 100));
                    }
                }, new UpCancellationSignal() {

                    @Override
                    public boolean isCancelled() {
                        return isCancel;
                    }

                }, false, true);
            }
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
        }
    }

    /**
     * Turns one file's percent into an overall percent across pics. If the file value drops below
     * lastProgress, lastProgress is added to it; then finished files count 100 each. Example with
     * two files: first at 50 with none done gives (50 + 0) / 2 = 25; after one finishes and the
     * next reports 20, 20 < 25 gives 45, and (45 + 100) / 2 = 72. The display only moves forward
     * and is capped at 100.
     */
    protected void showProgressView(int progress) {
        if (lastProgress > progress) {
            progress = lastProgress + progress;
        }
        int showNum = 0;
        if (progress <= 100) {
            showNum = (progress + (maps.size() * 100)) / pics.size();
        } else {
            showNum = maps.size() * 100 / pics.size();
        }
        DebugUtils.error("==progress==" + progress + "====showProgress===" + showNum + "==map==" + maps.size());
        if (showNum > 0 && showNum > lastProgress) {
            if (showNum > 100) {
                showNum = 100;
            }
            progressBar.setProgress(showNum);
            tvProgress.setText(showNum + "%");
            tvCount.setText(maps.size() + "/" + pics.size());
            // sizePerPro is the KB per overall percent; with 2,048,000 bytes that is 2000 KB / 100
            // = 20, and a step from 25 to 72 gives 20 × 47 = 940, shown as "940KB/s", while 1024
            // or more is shown in MB.
            long sizePerPro = (filesize / 1024) / 100;
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            double preMemory = sizePerPro * (showNum - lastProgress);
            if (preMemory > 0) {
                if (preMemory >= 1024) {
                    tvSpeed.setText(decimalFormat.format(preMemory / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) preMemory + "KB/s");
                }
            }
            lastProgress = showNum;
            lastProgressTime = System.currentTimeMillis();
        }
    }

    /**
     * Called by the uploader for each file. A success that has both a path and a URL is stored in
     * maps, and when every queued path has a URL the attachment list is built. The popup is
     * dismissed and message 100024 re-enables the right mark after every callback, whether it
     * succeeded or not.
     */
    @Override
    public void longUpload(String path, String url, boolean isSuccess, int state) {
        DebugUtils.error("====url===" + url);
        if (isSuccess) {
            if (url != null && path != null) {
                BphotoBean bphotoBean = new BphotoBean();
                bphotoBean.filePath = path;
                bphotoBean.url = url;
                maps.add(bphotoBean);
            }
            if (pics.size() == maps.size()) {
                getNotifBean();
            }
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.sendEmptyMessage(100024);
    }

    /**
     * Finishes a completed upload: pushing 100 makes showProgressView compute at least 100 and
     * clamp it, status becomes 2, and each stored upload is turned into attachment info serialized
     * to attachs; if attachs is still empty the button is re-enabled and a toast asks for content.
     */
    public void getNotifBean() {
        showProgressView(100);
        uploadStatus = 2;
        attachlist.clear();
        if (maps != null && maps.size() > 0) {
            for (BphotoBean b : maps) {
                if (b != null) {
                    encapsulateImageInfo(b.filePath, b.url);
                }
            }
            if (attachlist != null && attachlist.size() > 0) {
                attachs = new Gson().toJson(attachlist);
            }
        }
        if (TextUtils.isEmpty(attachs)) {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "请输入内容或选择图片");
        }
    }

    /**
     * Uploads without a URL are skipped; the title and size are filled only when the local file
     * still exists, otherwise the entry carries just the URL.
     */
    private void encapsulateImageInfo(String filePath, String media) {
        if (StringUtil.isEmpty(media)) {
            return;
        }
        BphotoBean maintenancebean = new BphotoBean();
        maintenancebean.media = media;
        if (!StringUtil.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                maintenancebean.title = file.getName();
                maintenancebean.filesize = file.length();
            }
        }
        attachlist.add(maintenancebean);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if (!isSubmit && !isUpdate) {
            right_mark.setEnabled(false);
            prepare();
        } else if (isSubmit && isUpdate) {
            if (medias != null && medias.size() > 0) {
                for (CompaignMediaBean mediabean : medias) {
                    if (mediabean != null && mediabean.isLocalLocal) {
                        // Only entries picked locally in this session are queued, since the others
                        // already exist on the server.
                        pics.add(mediabean.getDownload_url());
                    }
                }
            }
            right_mark.setEnabled(false);
            prepare();
        } else if (isSubmit && !isUpdate) {
            // After this the right mark is hidden, and the submit adapter redraws the same medias
            // in its edit layout.
            isUpdate = true;
            right_mark.setVisibility(View.GONE);
            if (submitAdapter != null) {
                submitAdapter.resetGv(medias, true);
            }
        }
    }

    /**
     * With no files it shows a toast and re-enables the button. If every file already has a URL it
     * only rebuilds the attachment list without uploading again. During an upload it reports that,
     * and otherwise it starts getAttach. pics is never empty past the first check, so an equal
     * count here means real uploads.
     */
    private void prepare() {
        if (pics.size() == 0) {
            Utils.showToast(getApplicationContext(), "请添加文件");
            right_mark.setEnabled(true);
            return;
        }
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            if (pics.size() == maps.size()) {
                getNotifBean();
            } else {
                if (uploadStatus == 1) {
                    Utils.showToast(getApplicationContext(), "正在上传数据，请稍候");
                } else {
                    getAttach();
                }
            }
        } else {
            PopupWindowUtil.getInstance().dismissPopuWindow();
            right_mark.setEnabled(true);
            Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
        }
    }

    /**
     * Confirming the centered dialog calls cancelUploadPhoto; dismissing it leaves the upload
     * running.
     */
    private void showOkDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(WjxDetailActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                cancelUploadPhoto();
            }

            @Override
            public void okClick(String text) {

            }

            @Override
            public void cancelClick() {

            }
        }, "", "是否确定取消上传", "确定");
    }

    /**
     * During or after an upload, cancelling is allowed only while count differs from pics.size();
     * it sets isCancel for the upload signal, resets the status and closes the screen. Otherwise a
     * toast says submission is under way. When idle the screen simply closes.
     */
    private void cancelUploadPhoto() {
        if (uploadStatus > 0) {
            if (count != pics.size()) {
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

    @Override
    protected void initData() {
        llCheckSubmitState.setVisibility(View.GONE);
        getIntentData();
        initViewData();
    }

    private void initViewData() {
        String title = bean.getTitle();
        // creat_at is in seconds and DateUtil takes milliseconds, so 90 becomes 90,000.
        long time = bean.getCreat_at() * 1000L;
        // Empty category or mode strings clear the text instead of leaving the layout's default
        // text.
        String category = XwgUtils.getCategoryString(bean.getCategory());
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tvTime.setText(DateUtil.showTimeSimpleFormat(time));
        if (!TextUtils.isEmpty(category)) {
            tvOrg.setText(category);
        } else {
            tvOrg.setText("");
        }
        String mode = XwgUtils.getModeString(bean.getMode());
        if (!StringUtil.isEmpty(mode)) {
            tvMode.setText(mode);
        } else {
            tvMode.setText("");
        }
        tvTopname.setText(bean.getTopname());
        // The questionnaire part is set up after the header, since it also shows the HTML body and
        // loads the web view.
        initWjxViewData();
    }



    /**
     * Parses the item's media JSON into rawMediasList; the attachment section is shown only for a
     * non-empty list, and parse errors also hide it.
     */
    private void getAndsetCompaignMedias() {
        try {
            String media = bean.getMediass();
            rawMediasList = new Gson().fromJson(media, new TypeToken<List<CompaignMediaBean>>() {
            }.getType());
            if (rawMediasList != null && rawMediasList.size() > 0) {
                ll_medias.setVisibility(View.VISIBLE);
                rawMediasAdapter = new CompaignFileSubmitAdapter<CompaignMediaBean>(getApplicationContext(), rawMediasList, columnNum, columnWidth, this);
                gvmeidas.setAdapter(rawMediasAdapter);
            }else {
                ll_medias.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_medias.setVisibility(View.GONE);
        }
    }

    ArrayList<String> imgList;

    @Override
    public void pageFinished(WebView webView, String url, ArrayList<String> imageList) {
        // Keeps the image URLs the body page reports once it has loaded.
        this.imgList = imageList;
    }

    @Override
    public void jsImgClick(String url, int position, ArrayList<String> list) {
        // A tapped body image opens the image viewer with the full list and the tapped index.
        startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image", list).putExtra("position", position).putExtra("from", "notice"));
    }

    @Override
    public void overrideUrlLoading(String url) {
        Intent intent = new Intent(this, CCBrowserActivity.class);
        intent.putExtra("url", url);
        DebugUtils.error("WjxDetailActivity", "url : " + url);
        startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(com.selvinia.cc.R.layout.activity_wjx_detail, null);
    }

    @Override
    public void downloadSuccess(String result) {
        String ext = XwgUtils.getFileExtName(result);
        if (XwgUtils.isFileExistExt(this, result, ext, bean.getTitle())) {
            XwgUtils.openFileExtName(this, result, ext, bean.getTitle());
        }
        if (!TextUtils.isEmpty(result) && rawMediasList != null && rawMediasList.size() > 0 && rawMediasList.contains(result)) {
            // The change is posted to the view, so it runs on the UI thread even when the callback
            // arrives on another thread.
            layout_progress_medias.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress_medias.setVisibility(View.GONE);
                }
            });
        } else {
            layout_progress.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void downloadFailed(String result, int error) {
        if (!TextUtils.isEmpty(result) && rawMediasList != null && rawMediasList.size() > 0 && rawMediasList.contains(result)) {
            layout_progress_medias.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress_medias.setVisibility(View.GONE);
                    Utils.showToast(WjxDetailActivity.this, "下载失败，请重试");
                }
            });
        } else {
            layout_progress.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress.setVisibility(View.GONE);
                    Utils.showToast(WjxDetailActivity.this, "下载失败，请重试");
                }
            });
        }
    }

    @Override
    public void downloadProgress(String result, final int progress, final String speed) {
        if (!TextUtils.isEmpty(result) && rawMediasList != null && rawMediasList.size() > 0) {
            layout_progress_medias.post(new Runnable() {

                @Override
                public void run() {
                    if (progress > 0) {
                        layout_progress_medias.setVisibility(View.VISIBLE);
                        progressBarMedias.setProgress(progress);
                        tvProgressMedias.setText(progress + "%");
                        tvSpeedMedias.setText(speed);
                        if (progress == 100) {
                            layout_progress_medias.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            layout_progress.post(new Runnable() {

                @Override
                public void run() {
                    if (progress > 0) {
                        // Scrolling is posted through the handler so it runs after the panel
                        // becomes visible.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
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
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivEmoj){//表情按钮点击
            emojiClick();
        } else if (v.getId() == R.id.etComment){//评论编辑框点击
            LL_emotion.setVisibility(View.GONE);
        }
    }

    /**
     * 表情框中选择表情
     * @param emojicon
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the comment box through EmojiconsFragment.
        EmojiconsFragment.input(etComment, emojicon);
    }

    /**
     * 删除一个表情符号
     * @param view
     */
    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // Deletes the last character or emoji from the comment box.
        EmojiconsFragment.backspace(etComment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CompaignManagerSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void addCompaign(List<CompaignBean> compaigns) {

    }

    @Override
    public void removeCompaign(String compaignId) {

    }

    @Override
    public void updateCompaign(CompaignBean compaign) {

    }

    @Override
    protected void rightClick() {
        super.rightClick();
    }

    @Override
    public void downloadSuccess(String result, String ext) {
        if (XwgUtils.isFileExistExt(this, result, ext, bean.getTitle())) {
            XwgUtils.openFileExtName(this, result, ext, bean.getTitle());
        }
        if (!TextUtils.isEmpty(result) && rawMediasList != null && rawMediasList.size() > 0 && rawMediasList.contains(result)) {
            layout_progress_medias.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress_medias.setVisibility(View.GONE);
                }
            });
        } else {
            layout_progress.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void mediaSelect(String filepath) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> path, int state) {
        try {
            if (path != null && path.size() > 0) {
                DebugUtils.error("===" + new Gson().toJson(path));
                for (MediaData bean : path) {
                    if (!StringUtil.isEmpty(bean.getOriginalDataPath()) && !pics.contains(bean.getOriginalDataPath())) {
                        pics.add(bean.getOriginalDataPath());
                    }
                }
                adapter.resetGv(pics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6:
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        gotoLocalFile();
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 14:
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        if (!StringUtil.isEmpty(download_url)) {
                            ResourceUtil.getInstance().downLoad(WjxDetailActivity.this, download_url, download_ext, download_title, this);
                        }
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    private void gotoLocalFile() {
        // Accepts any MIME type but only openable content, shown in a chooser; the result comes
        // back as request code 1002, and with no file manager installed a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(WjxDetailActivity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void deleteComment(String commentId, int position) {

    }

    @Override
    public void commentReply(CommentBean commentToReply, int position) {

    }

    @Override
    public void downloadSuccess(String result, String ext, String title) {
        if (XwgUtils.isFileExistExt(this, result, ext, title)) {
            XwgUtils.openFileExtName(this, result, ext, title);
        }
        if (!TextUtils.isEmpty(result) && rawMediasList != null && rawMediasList.size() > 0 && rawMediasList.contains(result)) {
            layout_progress_medias.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress_medias.setVisibility(View.GONE);
                }
            });
        } else {
            layout_progress.post(new Runnable() {

                @Override
                public void run() {
                    layout_progress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showOpenDownloadDialog(final String url, final String ext, final String title) {
        // Choosing download calls downloadFile again, with its network and permission checks;
        // choosing open opens the local copy under the same URL, extension and title.
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(WjxDetailActivity.this, layout_center, new OpenDownloadListenter() {

            @Override
            public void downloadClick() {
                downloadFile(url, ext, title);
            }

            @Override
            public void openClick() {
                XwgUtils.openFileExtName(WjxDetailActivity.this, url, ext, title);
            }

            @Override
            public void downloadClick(String type) {

            }
        }, "是否确定打开该文件?");
    }

    /**
     * JSON of attachlist set by getNotifBean; an empty value there triggers the "enter content or
     * pick images" toast.
     */
    String attachs;
    /**
     * Page URLs built by initWjxAnswerStatusView and used by goWjxPage; the result URL is also set
     * by initWjxViewData.
     */
    private String wjx_request_url;
    private String wjx_result_url;
    /**
     * Refreshes the status view, renders the body if present and loads the page that matches
     * is_answer: 0 loads the mobile answer page for the item's wid, 1 loads the result-query page
     * and shows the query tips. Other values load nothing. Any exception is printed and the rest
     * is skipped.
     */
    private void initWjxViewData() {
        try {
            initWjxAnswerStatusView();
            if (!TextUtils.isEmpty(bean.getContent())) {
                initWebView(bean.getContent());
            }
            StringBuilder url = new StringBuilder();
            switch (bean.getIs_answer()) {
                case 0://未回答
                    url.append("https://www.wjx.cn/m/" + bean.getWid() + ".aspx");
                    // The param name is joined by "=" to the text from getWjxParamsData as built,
                    // so a student in class A named N with id 123 gets "?p=A;N;123" for param p.
                    if (!StringUtil.isEmpty(bean.getParam())) {
                        url.append("?");
                        url.append(bean.getParam());
                        url.append("=");
                        url.append(getWjxParamsData().toString());
                    }
                    DebugUtils.error("url1: param:"+bean.getParam());
                    DebugUtils.error("url1:" + url.toString());
                    initWjxWebView(url.toString());
                    break;
                case 1://已回答
                    String finalUrl="https://www.wjx.cn/resultquery.aspx?activity=" + bean.getWid();
                    url.append(finalUrl);
                    wjx_result_url=finalUrl;
                    DebugUtils.error("url:" + url.toString());
                    initWjxWebView(url.toString());
                    initWjxAnswerView();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化问卷星webview
     */
    @JavascriptInterface
    private void initWjxWebView(String url) {
        // Caching is off so the page is fetched again on each load; JavaScript and DOM storage are
        // on for the page's scripts. The wide viewport with overview mode fits the page to the
        // width, and setInitialScale takes a percentage.
        wjx_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wjx_webview.getSettings().setJavaScriptEnabled(true);
        wjx_webview.getSettings().setDomStorageEnabled(true);
        wjx_webview.getSettings().setLoadWithOverviewMode(true);
        wjx_webview.getSettings().setUseWideViewPort(true);
        wjx_webview.getSettings().setBuiltInZoomControls(true);
        // Both clients are fields created with the activity, so completion checks and resizing
        // apply to every page this view loads.
        wjx_webview.setWebChromeClient(wvcc);
        wjx_webview.setWebViewClient(wvc);
        wjx_webview.getSettings().setBuiltInZoomControls(true);
        wjx_webview.getSettings().setUseWideViewPort(true);
        wjx_webview.setInitialScale(39);
        wjx_webview.loadUrl(url);
    }

    /**
     * 获取问卷星webview的高度
     */
    private void getWjxWebContentheight() {
        // Posted so it runs after layout. measure(0, 0) asks the view for its unconstrained size,
        // and the result sets the height in the LinearLayout parent. A height below the screen
        // height is replaced by screen height plus 400 px, so a 1920 px screen with 800 measured
        // gives 2320; taller content keeps its measured height.
        wjx_webview.post(new Runnable() {
            @Override
            public void run() {
                wjx_webview.measure(0, 0);
                int webviewHeight = wjx_webview.getMeasuredHeight();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wjx_webview.getLayoutParams();
                layoutParams.width=gv_maxWidth;
                DebugUtils.error("webview height:" + webviewHeight);
                if (webviewHeight<XwgcApplication.getInstance().screen_height){
                    layoutParams.height = XwgcApplication.getInstance().screen_height+400;
                }else{
                    layoutParams.height = webviewHeight;
                }
                DebugUtils.error("heigt3:"+layoutParams.height);
                wjx_webview.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Sets the status label and colour for is_answer and stores the matching page URL. Here the
     * answer URL carries only the user id as the param value, unlike the fuller value in
     * initWjxViewData. Any tip text is underlined along its whole length, then the tip view is set
     * to GONE.
     */
    private void initWjxAnswerStatusView() {
        StringBuilder url = new StringBuilder();
        String opentips = "";
        switch (bean.getIs_answer()) {
            case 0://未回答
                answer_status.setText("未提交");
                answer_status.setTextColor(getResources().getColor(R.color.orange));
                opentips = getResources().getString(R.string.str_wjx_request_url);
                url.append("https://www.wjx.cn/m/" + bean.getWid() + ".aspx");
                if (!StringUtil.isEmpty(bean.getParam())) {
                    url.append("?");
                    url.append(bean.getParam());
                    url.append("=");
                    url.append(XwgUtils.getUserCCID(getApplicationContext()));
                }
                wjx_request_url = url.toString();
                DebugUtils.error("url:" + url.toString());
                break;
            case 1://已回答
                answer_status.setText("已提交");
                answer_status.setTextColor(getResources().getColor(R.color.bright_green));
                opentips = getResources().getString(R.string.str_wjx_result_url);
                url.append("https://www.wjx.cn/resultquery.aspx?activity=" + bean.getWid());
                DebugUtils.error("url:" + url.toString());
                wjx_result_url=url.toString();
                break;
        }
        if (!StringUtil.isEmpty(opentips)) {
            SpannableString content = new SpannableString(opentips);
            content.setSpan(new UnderlineSpan(), 0, opentips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            wjx_url_tips.setTextSize(15);
            wjx_url_tips.setText(content);
            wjx_url_tips.setVisibility(View.GONE);
        }
    }
    /**
     * An unanswered item opens the answer page for result 10000, which onActivityResult turns into
     * marking it answered; an answered item opens the query page without expecting a result.
     * Nothing happens when the stored URL is empty.
     */
    private void goWjxPage() {
        switch (bean.getIs_answer()) {
            case 0://未回答
                if (!StringUtil.isEmpty(wjx_request_url)) {
                    DebugUtils.error("url:" + wjx_request_url);
                    startActivityForResult(new Intent(this, WjxCCBrowserActivity.class).putExtra("from","wjx_submit").putExtra("url", wjx_request_url),10000);
                }
                break;
            case 1://已回答
                if (!StringUtil.isEmpty(wjx_result_url)) {
                    DebugUtils.error("url:" + wjx_result_url);
                    startActivity(new Intent(this, WjxCCBrowserActivity.class).putExtra("from","wjx_query").putExtra("url", wjx_result_url));
                }
                break;
        }
    }

    /**
     * 初始化查询问卷星界面
     * **/
    private void initWjxAnswerView() {
        if (!XwgUtils.isTeacher(this)) {
            jx_query_help_content.setText(getString(R.string.str_wjx_query_help_content_1));
        } else {
            jx_query_help_content.setText(getString(R.string.str_wjx_query_help_content_2));
        }
        String ccid = XwgUtils.getUserCCID(getApplicationContext());
        getWjxParamsData();
        Contactinfo ci = XwgUtils.getUserInfo(WjxDetailActivity.this,ccid);
        String groupname="";
        String mystudent ;
        if (ci!=null&&!StringUtil.isEmpty(ci.getName())){
            mystudent=ci.getName();
        }else {
            mystudent="";
        }
        if (!XwgUtils.isTeacher(WjxDetailActivity.this)) {
            List<Mygroup> groups = XwgUtils.getClassList();
            if (groups != null && groups.size() > 0) {
                Mygroup g = groups.get(0);
                if (g != null && !StringUtil.isEmpty(g.getName())) {
                    groupname=g.getName();
                }
            }
            String tips=String.format(getString(R.string.str_wjx_tips_1),ccid,groupname,mystudent);
            wjx_tips.setText(tips);
        }else {
            String tips=String.format(getString(R.string.str_wjx_tips_2),ccid,mystudent);
            wjx_tips.setText(tips);
        }
        wjx_tips.setVisibility(View.VISIBLE);
        layout_query_help.setVisibility(View.VISIBLE);
        layout_wjx_tip.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the param value as "class;name;id": students first get the first class name, then the
     * contact name if known, then the id. Example: a student in class A named N with id 123 gives
     * "A;N;123", a non-student gives "N;123", and an empty id drops the name and id, leaving only
     * any class part.
     */
    public StringBuilder getWjxParamsData() {
        StringBuilder params = new StringBuilder();
        if (XwgUtils.isStudent()) {
            List<Mygroup> groups = XwgUtils.getClassList();
            if (groups != null && groups.size() > 0) {
                Mygroup g = groups.get(0);
                if (g != null && !StringUtil.isEmpty(g.getName())) {
                    params.append(g.getName() + ";");
                }
            }
        }
        String ccid = XwgUtils.getUserCCID(getApplicationContext());
        if (!StringUtil.isEmpty(ccid)) {
            Contactinfo ci = XwgUtils.getUserInfo(this,ccid);
            if (ci!=null&&!StringUtil.isEmpty(ci.getName())){
                params.append(ci.getName() + ";");
            }
            params.append(ccid);
        }
        return params;
    }

    private void getCompaignWorkTitle() {
    }

    private void showWorkTitle() {
    }

    /**
     * Chrome client for the questionnaire web view; received titles keep the default handling.
     */
    WebChromeClient wvcc = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {

        }
    };
    /**
     * 设置页面不覆盖打开
     */
    WebViewClient wvc = new WebViewClient() {

        // 重载设置
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugUtils.error("==url33=" + url);
            // A URL containing the completion path marks the item answered, rebuilds the views
            // through the answered branch, returns the bean to the caller and scrolls to the top.
            if (!StringUtil.isEmpty(url)) {
                if (url.contains("/wjx/join/completemobile2")) {
                    bean.setIs_answer(1);
                    initWjxViewData();
                    setResult(Activity.RESULT_OK, new Intent().putExtra("key_wjxbean", bean));
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
                if (bean.getIs_answer()==1){
                    initWjxAnswerStatusView();
                }else {
                    layout_wjx_tip.setVisibility(View.GONE);
                    layout_query_help.setVisibility(View.GONE);
                }
            }
            // Loading the URL here and returning true keeps it in this view rather than an outside
            // browser; the height is measured again 200 ms later so the new content is counted.
            view.loadUrl(url);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWjxWebContentheight();
                }
            }, 200);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugUtils.error("==url44==" + url);
            if (bean.getIs_answer()==1){
               initWjxAnswerView();
            }else {
                layout_wjx_tip.setVisibility(View.GONE);
                layout_query_help.setVisibility(View.GONE);
            }
            String complete_url = view.getUrl();
            if (complete_url != null) {
                if (complete_url.contains("code=")) {
                    DebugUtils.debug("WjxCCBrowserActivity", "code=LLLLLLLl---" + complete_url.substring(complete_url.indexOf("code=") + 5, complete_url.length()));
                } else if (complete_url.contains("/wjx/join/completemobile2")) {
                    bean.setIs_answer(1);
                    initWjxViewData();
                    setResult(Activity.RESULT_OK, new Intent().putExtra("key_wjxbean", bean));
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getWjxWebContentheight();
                    }
                }, 200);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String desc, String failUrl) {
            // The bundled error page is loaded only when there is no network; other load errors
            // leave the current page as it is.
            if (!NetworkUtils.hasNetWork(WjxDetailActivity.this)) {
                view.loadUrl("file:///android_asset/error.html");
            }
        }

    };
}
