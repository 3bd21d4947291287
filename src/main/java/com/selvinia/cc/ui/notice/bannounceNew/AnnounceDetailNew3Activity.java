/*
 * Shows one announcement's detail screen. It first renders the BannounceBean passed in the
 * launching intent, then requests the full record; the reply goes to BannounceManageSubject, whose
 * updateBannounce callback posts REFRESH_UI so refreshUi recomputes receipt rights, rebinds every
 * view and reloads comments. Media entries are split into photo, video and file lists that feed
 * three galleries, and downloads report back through DownloadFileManager callbacks tracked by
 * download_count and download_stale. Receipt fields decide whether the reader gets submit or
 * modify buttons or the sender sees per-target statistics. Poll-receipt helpers merge group
 * members, local contacts and poll answers on a worker thread and the shared handler, under the
 * activity's own lock.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AnnounceReceiptSubmitListBean;
import com.selvinia.cc.bean.AnnounceTargetBean;
import com.selvinia.cc.bean.BannounceDetailResultBean;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.GroupDetailBean;
import com.selvinia.cc.bean.NotifRecDetailBean;
import com.selvinia.cc.bean.NotifRecDetailRecBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.PollListResultBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.EmojiBaseActivity;
import com.selvinia.cc.ui.adapter.CommentAdapter;
import com.selvinia.cc.ui.chat.microvideo.SimpleVideoPlayer;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.listener.AnnounceReceiptListener;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.listener.IAnnounceMoreView;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.bannounce.BannounceReceiptDetail;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.MyWebView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 公告详情
 */
public class AnnounceDetailNew3Activity extends EmojiBaseActivity implements OnClickListener, DownloadFileManager.DownloadFileListener, BannounceDataObserver, MyWebView.MyWebViewListener, AnnounceReceiptCopyListener, ContactDataObserver, EmojiconGridFragment.OnEmojiconClickedListener, CommentListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, IAnnounceMoreView, AnnounceReciptListener, YLHAdvertObserver {
    /**
     * Only looked up in findViews; showImageView declares a local of the same name for its
     * play-icon overlays.
     */
    private ImageView ivMark;
    /**
     * Image strip that showImageView fills from a URL list; showImageView2, showVideoView and
     * showFileView each hide it whenever their own list has entries.
     */
    private LinearLayout dif_view;
    /**
     * Receives hand-built image rows when there are one to five photos; with six or more,
     * showImageView2 hides it and uses the gvImages_photo grid instead.
     */
    private LinearLayout dif_view_photo;
    /**
     * Same role as dif_view_photo for video thumbnails, used for one to five videos; larger counts
     * switch to gvImages_video.
     */
    private LinearLayout dif_view_video;
    /**
     * Shows getRealname() of the announcement, set in initViewData, not a time value.
     */
    private TextView tv_time;
    private LinearLayout layout_file;
    /**
     * List bound to announceInfo.getFiles() positions by its click listener; showFileView hides it
     * whenever datas_file has entries.
     */
    private MyListView lvFileList;
    /**
     * Plain list used for one to five file entries; showFileView gives it a new
     * WorkFileData2Adapter over datas_file on each refresh.
     */
    private MyListView lvFileList_file;
    private MyListView lvFileList_link;
    private TextView tv_tagret;
    private TextView title;
    private TextView tv_category;
    private TextView tv_timestamp;
    private TextView tv_description;
    private TextView tv_tag;
    private TextView detail;
    private LinearLayout layout_tag;
    /**
     * Web view that renders the announcement HTML; findViews disables it, turns on JavaScript, and
     * setListener registers it for the long-press context menu.
     */
    private MyWebView tv_content;
    private PopupWindow popupWindow;
    private ScrollView scrollView;
    private LinearLayout layout_gvImages_file;
    private LinearLayout layout_gvImages_link;
    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video;
    private MyRecyclerView gvImages_file;
    private MyRecyclerView gvImages_link;
    /**
     * Shared loading dialog, created lazily by whichever download path runs first and dismissed by
     * downloadSuccess or downloadFailed.
     */
    private LoadingDialog dialog;
    private Button send;
    private ImageView ivEmoj;
    /**
     * Per-option tallies for poll answers A to D, incremented inside showPollViewData on every
     * pass over listMapPoll.
     */
    int ANumb, BNumb, CNumb, Dnumb;
    /**
     * Created in refreshUi on each refresh; refreshCommentUi does nothing while it is still null.
     */
    CommentAdapter commentAdapter;
    /**
     * The announcement being shown: first the intent extra, then replaced by the server copy in
     * bannounceGetInfo and by updateBannounce. Most methods return early when it is null.
     */
    private BannounceBean announceInfo;
    private TextView tvSubject;
    private TextView tv_photo_num;
    private TextView tv_video_num;
    private TextView tv_file_num;
    private TextView tv_link_num;
    private TextView tv_photo_copy;
    private TextView tv_video_copy;
    private TextView tv_file_copy;
    private TextView tv_link_copy;
    private LinearLayout layout_work_photo;
    private LinearLayout layout_work_video;
    private LinearLayout layout_work_file;
    private LinearLayout layout_work_link;
    private TextView tvReceipt2_2;
    private TextView tvReceipt3_2;
    private TextView tvReceipt4_2;
    private TextView tv_content_copy;
    private LinearLayout layout_target;
    private LinearLayout layout_set;
    private RelativeLayout layout_recipet_data;
    private LinearLayout layout_receipt_data_2;
    private TextView tv_receipt;
    private TextView tv_receipt_1;
    private TextView tv_receipt_2;
    private TextView tv_expand;
    private TextView tv_comment_num;
    private LinearLayout layout_comment;
    private MyListView listview_comment;
    /**
     * Copy of the announcement id, refreshed on every initViewData pass.
     */
    private String id_2;
    private WorkDetailFileAdapter mediaDataAdapter_file;
    private WorkDetailPhotoAdapter mediaDataAdapter_photo;
    private WorkDetailVideoAdapter mediaDataAdapter_video;
    private List<String> urls = new ArrayList<>();
    /**
     * Photo entries rebuilt from getMedias() in initViewData; cleared first so repeated refreshes
     * do not accumulate duplicates.
     */
    private ArrayList<MediaData2Bean> datas_photo = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_video = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_file = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_link = new ArrayList<>();
    /**
     * Sent as the channel flag to sendMsgUnreceiptUrge for push and SMS reminders; it stays 0
     * here, while the webchat path passes 1 directly.
     */
    private int sendWebchat = 0;
    private boolean isFixedClass = true;
    /**
     * File remembered by downloadOrOpenFile3 so MSG_DOWNLOAD_SUCCESS can open the same entry once
     * its download completes; each new tap overwrites it.
     */
    MediaData2Bean workFileInfo;
    /**
     * 是否展开
     **/
    private boolean is_expand;
    private LinearLayout layout_target_2;
    private MyListView lv_tagret;
    /**
     * Per-target receipt rows; it receives this activity as context and as the listener whose
     * clickCopyReceipt and clickCopyUnreceipt copy name lists.
     */
    private AnnounceTargetListAdapter targetListAdapter;
    /**
     * isNeedReceipt says the current reader still owes a receipt; isRefreshData makes back
     * navigation notify the main list; isSender is read only by clickReceiptView.
     */
    boolean isNeedReceipt, isRefreshData, isSender;
    /**
     * Chooses the sender layout (targets, settings, statistics) over the reader layout in
     * initViewData. It starts false, so the first render from initData shows the reader branch
     * until checkGroupTypeAndIsSender recomputes it.
     */
    boolean isCanLookAllReceipt = false;

    /**
     * The bean travels as a Serializable extra under "bannounce"; initData reads the same key, so
     * both must change together.
     */
    public static void actionStart(Context context, BannounceBean bannounce) {
        context.startActivity(new Intent(context, AnnounceDetailNew3Activity.class)
                .putExtra("bannounce", bannounce));
    }

    /**
     * Inflating with a null parent means the root's layout_ attributes are not applied until the
     * base activity attaches the view to its container.
     */
    @Override
    protected View getCenterView() {
        // The returned tree is searched by findViews through findViewById, so every id used there
        // must exist in this layout.
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_announce_detail_new3, null);
        return view;
    }

    /**
     * Binds views and builds adapters; setListener and initData dereference these fields, so this
     * must run before either.
     */
    @Override
    protected void findViews() {
        layout_target_2 = (LinearLayout) findViewById(R.id.layout_target_2);
        lv_tagret = (MyListView) findViewById(R.id.lv_tagret);
        // Created once here and reused: initReiptTotalViewData and initReiptTotalViewData2 only
        // swap its data and notify.
        targetListAdapter = new AnnounceTargetListAdapter(this, this);
        lv_tagret.setAdapter(targetListAdapter);
        layout_recipet_data = (RelativeLayout) findViewById(R.id.layout_recipet_data);
        tv_content = (MyWebView) findViewById(R.id.tv_content);
        // The web view is disabled here, yet it still renders content and receives the long-press
        // used by onCreateContextMenu.
        tv_content.setEnabled(false);
        tv_receipt = (TextView) findViewById(R.id.tv_receipt);
        tv_tagret = (TextView) findViewById(R.id.tv_tagret);
        title = (TextView) findViewById(R.id.title);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        detail = (TextView) findViewById(R.id.detail);
        ivMark = (ImageView) findViewById(R.id.ivMark);
        dif_view = (LinearLayout) findViewById(R.id.dif_view);
        dif_view_photo = (LinearLayout) findViewById(R.id.dif_view_photo);
        dif_view_video = (LinearLayout) findViewById(R.id.dif_view_video);
        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        lvFileList = (MyListView) findViewById(R.id.lvFileList);
        lvFileList_file = (MyListView) findViewById(R.id.lvFileList_file);
        lvFileList_link = (MyListView) findViewById(R.id.lvFileList_link);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
        tv_photo_copy = (TextView) findViewById(R.id.tv_photo_copy);
        tv_video_copy = (TextView) findViewById(R.id.tv_video_copy);
        tv_file_copy = (TextView) findViewById(R.id.tv_file_copy);
        tv_link_copy = (TextView) findViewById(R.id.tv_link_copy);
        layout_work_photo = (LinearLayout) findViewById(R.id.layout_work_photo);
        layout_work_video = (LinearLayout) findViewById(R.id.layout_work_video);
        layout_work_file = (LinearLayout) findViewById(R.id.layout_work_file);
        layout_work_link = (LinearLayout) findViewById(R.id.layout_work_link);
        layout_tag = (LinearLayout) findViewById(R.id.layout_tag);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_gvImages_file = (LinearLayout) findViewById(R.id.layout_gvImages_file);
        layout_gvImages_link = (LinearLayout) findViewById(R.id.layout_gvImages_link);
        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        // Three-column grid for photos, used only when showImageView2 finds six or more.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        // Each cell gets offsets of 0 left, 5 top, 5 right and 10 bottom pixels; the same spacing
        // is repeated for the video, file and link lists.
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // Always reporting vertical scrolling, together with the moveEvent callback set in
        // setListener, lets this nested list scroll inside the outer ScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(linearLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        // Same scroll-enabled linear layout as the file list, for the link list.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager2);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        // The null checks keep one adapter instance per list, so later refreshes only call
        // setDatas and notify.
        if (mediaDataAdapter_photo == null) mediaDataAdapter_photo = new WorkDetailPhotoAdapter(this);
        gvImages_photo.setAdapter(mediaDataAdapter_photo);
        if (mediaDataAdapter_video == null) mediaDataAdapter_video = new WorkDetailVideoAdapter(this);
        gvImages_video.setAdapter(mediaDataAdapter_video);
        if (mediaDataAdapter_file == null) mediaDataAdapter_file = new WorkDetailFileAdapter(this);
        // The file adapter is handed the datas_file list object itself; showFileView later passes
        // that same object and notifies after refilling it.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);
        /** 评论 */
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        listview_comment = (MyListView) findViewById(R.id.listview_comment);
        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        // etComment, LL_emotion and layout_content are not declared in this class, so these
        // assignments fill fields inherited from the base activity.
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        tvReceipt2_2 = (TextView) findViewById(R.id.tvReceipt2_2);
        tvReceipt3_2 = (TextView) findViewById(R.id.tvReceipt3_2);
        tvReceipt4_2 = (TextView) findViewById(R.id.tvReceipt4_2);
        tv_content_copy = (TextView) findViewById(R.id.tv_content_copy);
        layout_target = (LinearLayout) findViewById(R.id.layout_target);
        layout_set = (LinearLayout) findViewById(R.id.layout_set);
        layout_receipt_data_2 = (LinearLayout) findViewById(R.id.layout_receipt_data_2);
        tv_receipt_1 = (TextView) findViewById(R.id.tv_receipt_1);
        tv_receipt_2 = (TextView) findViewById(R.id.tv_receipt_2);
        tv_expand = (TextView) findViewById(R.id.tv_expand);
        // Disabling the cache makes every open load the HTML content afresh rather than from a
        // stored copy.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript and DOM storage are turned on for the rendered HTML, and zoom is turned off.
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setDomStorageEnabled(true);
        tv_content.getSettings().setSupportZoom(false);
    }

    /**
     * Registers this activity with three subjects; onDestroy unregisters the same three, and that
     * pairing must be kept so the subjects do not keep calling a destroyed screen.
     */
    @Override
    protected void setListener() {
        //注册上下文菜单
        registerForContextMenu(tv_content);
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
        BannounceManageSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);
        tv_expand.setOnClickListener(this);
        tv_receipt_1.setOnClickListener(this);
        tv_receipt_2.setOnClickListener(this);
        tv_content_copy.setOnClickListener(this);
        //评论
        send.setOnClickListener(this);
        ivEmoj.setOnClickListener(this);
        etComment.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        tvSubject.setOnClickListener(this);
        tv_photo_copy.setOnClickListener(this);
        tv_video_copy.setOnClickListener(this);
        tv_file_copy.setOnClickListener(this);
        tv_link_copy.setOnClickListener(this);
        detail.setOnClickListener(this);
        layout_file.setOnClickListener(this);
        // This list indexes announceInfo.getFiles(), not datas_file; the surrounding catch absorbs
        // any failure such as a position beyond that list.
        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (announceInfo != null && announceInfo.getFiles() != null && announceInfo.getFiles().size() > 0) {
                        MediaData2Bean file = announceInfo.getFiles().get(position);
                        if (file != null) {
                            downloadOrOpenFile3(file);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The one-to-five file list indexes datas_file, matching the WorkFileData2Adapter that
        // showFileView binds over the same list.
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (announceInfo != null && datas_file != null && datas_file.size() > 0) {
                        MediaData2Bean file = datas_file.get(position);
                        if (file != null) {
                            downloadOrOpenFile3(file);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // When the grid reports a move, both the ScrollView and the grid stop intercepting
        // touches, so the drag scrolls the inner list instead of the page.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null)
                    scrollView.requestDisallowInterceptTouchEvent(true);
                if (gvImages_file != null)
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
            }
        });
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null)
                    scrollView.requestDisallowInterceptTouchEvent(true);
                if (gvImages_link != null)
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
            }
        });
        // Clicks use the holder's layout position as an index into datas_file, which is the list
        // bound to this grid when there are six or more files.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean file = datas_file.get(position);
                    downloadOrOpenFile3(file);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        // Links tapped in the rendered HTML open in CCBrowserActivity instead of loading in place,
        // and empty URLs are ignored; image taps go to this activity's jsImgClick; page completion
        // is ignored.
        tv_content.setMyWebViewListener(new MyWebView.MyWebViewListener() {
            @Override
            public void overrideUrlLoading(String url) {
                if (!StringUtil.isEmpty(url)) {
                    Intent intent = new Intent(AnnounceDetailNew3Activity.this, CCBrowserActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }

            @Override
            public void jsImgClick(String imageUrl, int position, ArrayList<String> allImgArray) {
                AnnounceDetailNew3Activity.this.jsImgClick(imageUrl, position, allImgArray);
            }

            @Override
            public void pageFinished(WebView webView, String url, ArrayList<String> allImgArray) {

            }
        });
    }

    /**
     * Order matters: the intent bean is read and rendered at once, then bannounceGetInfo asks for
     * the full record, whose reply later triggers refreshUi; getDateLine runs alongside.
     */
    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_back));
        changeCenterContent("公告详情");
        // The header's right button becomes the more-menu icon that rightClick opens.
        right.setImageResource(R.drawable.detail_more);
        right.setPadding(60, 30, 0, 30);
        right.setVisibility(View.VISIBLE);
        // Reads the extra written by actionStart; a missing or wrong-type extra leaves
        // announceInfo null, so initViewData and bannounceGetInfo do nothing.
        announceInfo = (BannounceBean) getIntent().getSerializableExtra(
                "bannounce");
        // Renders the cached bean before any network reply, so the screen is filled while
        // bannounceGetInfo is pending.
        initViewData();
        bannounceGetInfo();
        getDateLine();
        Clientuser cu = XwgUtils.getShareUser();
        // The comment area is shown only when a user with a mobile number exists and that number
        // matches neither of the two listed values; otherwise it is hidden.
        if (cu != null && !StringUtil.isEmpty(cu.getMobile()) && !cu.getMobile().equals("13000000001") && !cu.getMobile().equals("13000000002")) {
            findViewById(R.id.layout_comment_hw).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_comment_hw).setVisibility(View.GONE);
        }
    }

    /**
     * 刷新页面数据
     */
    private void initViewData() {
        // With no announcement, every view keeps its previous content.
        if (announceInfo != null) {
            // Clears the three settings labels first, so values from an earlier render do not
            // linger when the top_type switch matches nothing.
            initSetView();
            id_2 = announceInfo.getBannounce_id();
            // comment_id follows the announcement only while composing a top-level comment; in
            // reply mode it keeps the id of the comment being answered.
            if (comment_type == 0) comment_id = announceInfo.getBannounce_id();
            // Sender-style branch: targets and settings are shown and the reader's receipt buttons
            // are hidden.
            if (isCanLookAllReceipt) {
                layout_target.setVisibility(View.VISIBLE);
                layout_set.setVisibility(View.VISIBLE);
                layout_receipt_data_2.setVisibility(View.GONE);
                // Only top_type values 0, 7, 30 and 180 set this label; any other value leaves it
                // blank from initSetView.
                switch (announceInfo.getTop_type()) {
                    case 0:
                        tvReceipt2_2.setText(getString(R.string.str_xwg_121));
                        break;
                    case 7:
                        tvReceipt2_2.setText(getString(R.string.str_xwg_122));
                        break;
                    case 30:
                        tvReceipt2_2.setText(getString(R.string.str_xwg_123));
                        break;
                    case 180:
                        tvReceipt2_2.setText(getString(R.string.str_xwg_124));
                        break;
                }
                // A non-empty crontab_txt is formatted through DateUtil; otherwise the label
                // reuses str_xwg_121, the same text as top_type 0.
                if (!StringUtil.isEmpty(announceInfo.getCrontab_txt())) {
                    tvReceipt3_2.setText(DateUtil.getTimedateStr28(announceInfo.getCrontab_txt()));
                } else {
                    tvReceipt3_2.setText(getString(R.string.str_xwg_121));
                }
                // Any positive sendwx value shows str_xwg_125; zero or less falls back to
                // str_xwg_121.
                if (announceInfo.getSendwx() > 0) {
                    tvReceipt4_2.setText(getString(R.string.str_xwg_125));
                } else {
                    tvReceipt4_2.setText(getString(R.string.str_xwg_121));
                }
                // Type -2 is what bannounceCancelInfo sets after a recall, so a recalled
                // announcement shows the recalled label instead of the receipt prompt.
                if (announceInfo.getReceipt_type() > 0) {
                    if (announceInfo.getType() == -2) {
                        tv_receipt.setText("已撤回");
                    } else {
                        tv_receipt.setText("需要回执");
                    }
                    tv_receipt.setTextColor(getResources().getColor(R.color.color_31));
                    // Receipt types 1, 2 and 3 all use the per-target list; case 0 cannot occur
                    // here because this block needs receipt_type above zero.
                    switch (announceInfo.getReceipt_type()) {
                        case 0:
                            break;
                        case 1:
                            initReiptTotalViewData2();
                            break;
                        case 2:
                            initReiptTotalViewData2();
                            break;
                        case 3:
                            initReiptTotalViewData2();
                            break;
                    }
                } else {
                    // Announcements with no receipt type hide the statistics block entirely.
                    layout_recipet_data.setVisibility(View.GONE);
                }
            } else {
                // Reader branch: layout depends on getReceipted(); values other than 0 and 1 leave
                // the receipt row as it was.
                layout_target.setVisibility(View.GONE);
                layout_set.setVisibility(View.GONE);
                if (announceInfo.getReceipt_type() > 0) {
                    switch (announceInfo.getReceipted()) {
                        case 0:
                            layout_receipt_data_2.setVisibility(View.VISIBLE);
                            tv_receipt.setText("需要回执");
                            tv_receipt.setTextColor(getResources().getColor(R.color.color_31));
                            // isNeedReceipt is set true first and then checkGroupTypeAndIsSender
                            // may clear it, for example when receipt_cate does not list the
                            // reader's role; the submit button follows the final value.
                            isNeedReceipt = true;
                            checkGroupTypeAndIsSender();
                            tv_receipt_1.setVisibility(View.VISIBLE);
                            tv_receipt_2.setVisibility(View.GONE);
                            if (isNeedReceipt) {
                                tv_receipt_1.setVisibility(View.VISIBLE);
                            } else {
                                tv_receipt_1.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            tv_receipt.setText("已提交回执");
                            tv_receipt.setTextColor(getResources().getColor(R.color.color_28));
                            // After submission, receipt_type 1 hides both buttons, while other
                            // types show tv_receipt_2 so the reader can open the modify flow in
                            // clickReceipModify.
                            if (announceInfo.getReceipt_type() == 1) {
                                layout_receipt_data_2.setVisibility(View.VISIBLE);
                                tv_receipt_2.setVisibility(View.GONE);
                                tv_receipt_1.setVisibility(View.GONE);
                            } else {
                                layout_receipt_data_2.setVisibility(View.VISIBLE);
                                tv_receipt_2.setVisibility(View.VISIBLE);
                                tv_receipt_1.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            }
            if (!StringUtil.isEmpty(announceInfo.getTitle())) {
                title.setText(announceInfo.getTitle());
            } else {
                title.setText("");
            }
            if (announceInfo.getCreat_at() > 0) {
                // creat_at is in seconds; multiplying by 1000L turns it into milliseconds as a
                // long, which avoids int overflow. For example 60 becomes 60000.
                long creattime = announceInfo.getCreat_at() * 1000L;
                // SimpleDateFormat uses the device's default locale and time zone here, so the
                // shown time follows the device settings.
                String format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                        .format(creattime);
                tv_timestamp.setText(format);
            } else {
                tv_timestamp.setText("");
            }
            if (!StringUtil.isEmpty(announceInfo.getRealname())) {
                tv_time.setText(announceInfo.getRealname());
            } else {
                tv_time.setText("");
            }

            // Margins are read in pixels and converted to dip before being handed to
            // setHtmlContent2, right margin first and left second.
            float mWebViewMarginRight = getResources().getDimension(R.dimen.mywebview_margin_right);
            float mWebViewMarginLeft = getResources().getDimension(R.dimen.mywebview_margin_left);
            if (!StringUtil.isEmpty(announceInfo.getContent())) {
                tv_content.setHtmlContent2(announceInfo.getContent(), Utils.px2dip(AnnounceDetailNew3Activity.this, mWebViewMarginRight), Utils.px2dip(AnnounceDetailNew3Activity.this, mWebViewMarginLeft));
            } else {
                tv_content.setHtmlContent2("", Utils.px2dip(AnnounceDetailNew3Activity.this, mWebViewMarginRight), Utils.px2dip(AnnounceDetailNew3Activity.this, mWebViewMarginLeft));
            }
            if (announceInfo.getOrgnames() != null && announceInfo.getOrgnames().length > 0) {
                StringBuilder strWhole = new StringBuilder();
                // Up to three target names are joined with 、; with more, only a count summary is
                // shown and the full list moves into a tappable dialog.
                if (announceInfo.getOrgnames().length <= 3) {
                    for (int i = 0; i < announceInfo.getOrgnames().length; i++) {
                        strWhole.append(announceInfo.getOrgnames()[i]);
                        if (i < announceInfo.getOrgnames().length - 1) {
                            strWhole.append("、");
                        }
                    }
                    tv_tagret.setText(strWhole.toString());
                } else {
                    strWhole.append("共");
                    strWhole.append(announceInfo.getOrgnames().length);
                    strWhole.append("个班（详情）");
                    SpannableString sps = new SpannableString(strWhole.toString());
                    // The span runs from length minus 3 to length minus 1. For 12 classes the text
                    // 共12个班（详情） has length 9, so indices 6 and 7, the two characters inside the
                    // closing parentheses, are colored.
                    sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), strWhole.toString().length() - 3, strWhole.toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_tagret.setText(sps);
                    // The tap rebuilds the full 、-joined list from getOrgnames() at click time and
                    // shows it in DialogDescriptionActivity.
                    tv_tagret.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringBuilder strBuilder = new StringBuilder();
                            for (int i = 0; i < announceInfo.getOrgnames().length; i++) {
                                String str = announceInfo.getOrgnames()[i];
                                strBuilder.append(announceInfo.getOrgnames()[i]);
                                if (i < announceInfo.getOrgnames().length - 1) {
                                    strBuilder.append("、");
                                }
                            }
                            DialogDescriptionActivity.actionStart(AnnounceDetailNew3Activity.this, strBuilder.toString(), false);
                        }
                    });
                }
            } else {
                tv_tagret.setText("");
            }
            // Entries are sorted by filetype_sort. Unknown sorts count as files, and entries with
            // no sort are dropped. When the record has no media, the lists stay empty.
            datas_photo.clear();
            // Lists are cleared before refilling so a refresh does not duplicate entries;
            // datas_link is not touched here.
            datas_video.clear();
            datas_file.clear();
            if (announceInfo.getMedias() != null && announceInfo.getMedias().size() > 0) {
                for (MediaData2Bean mediaDataBean : announceInfo.getMedias()) {
                    if (mediaDataBean != null && !StringUtil.isEmpty(mediaDataBean.getFiletype_sort())) {
                        switch (mediaDataBean.getFiletype_sort()) {
                            case "image":
                                datas_photo.add(mediaDataBean);
                                break;
                            case "video":
                                datas_video.add(mediaDataBean);
                                break;
                            case "file":
                                datas_file.add(mediaDataBean);
                                break;
                            default:
                                datas_file.add(mediaDataBean);
                                break;
                        }
                    }
                }
            }
            // Each show method decides its own section's visibility, so they must run after the
            // three lists are rebuilt.
            showImageView2();
            showVideoView();
            showFileView();
        }
    }

    /**
     * Reached through BannounceManageSubject, including after bannounceGetInfo,
     * bannounceSetReceipt and bannounceCancelInfo publish a change; the redraw is deferred to the
     * handler as REFRESH_UI, and isRefreshData makes back navigation notify the main list.
     */
    @Override
    public void updateBannounce(BannounceBean bannounceBean) {
        this.announceInfo = bannounceBean;
        isRefreshData = true;
        handler.sendEmptyMessage(REFRESH_UI);
    }

    /**
     * Receipt rights are computed first so initViewData picks the right branch; then a new
     * CommentAdapter is bound and the comment list is requested again.
     */
    private void refreshUi() {
        checkGroupTypeAndIsSender();
        initViewData();
        commentAdapter = new CommentAdapter(this, "announce", "", this);
        listview_comment.setAdapter(commentAdapter);
        bcommentGetList();
    }


    /**
     * 根据回执对象判断是否需要回执、能否查看全部回执
     */
    private void checkGroupTypeAndIsSender() {
        // The catch absorbs any failure from the role checks, keeping the previous flag values.
        try {
            if (announceInfo == null) return;
            // For ismp 1, a teacher owes a receipt if receipt_cate contains "2" and anyone else if
            // it contains "1". A teacher who owes none may view all receipts. Example: teacher
            // with ["1","2"] gives isNeedReceipt true and isCanLookAllReceipt false; teacher with
            // ["1"] gives false and true; non-teacher with ["1"] gives true and false.
            if (announceInfo.getIsmp() == 1) {
                isNeedReceipt = false;
                if (announceInfo.getReceipt_cate() != null && announceInfo.getReceipt_cate().length > 0) {
                    for (int i = 0; i < announceInfo.getReceipt_cate().length; i++) {
                        String strAns = announceInfo.getReceipt_cate()[i];
                        if (XwgUtils.isTeacher(AnnounceDetailNew3Activity.this)) {
                            if (!StringUtil.isEmpty(strAns) && strAns.equals("2")) {
                                isNeedReceipt = true;
                                break;
                            }
                        } else {
                            if (!StringUtil.isEmpty(strAns) && strAns.equals("1")) {
                                isNeedReceipt = true;
                                break;
                            }
                        }
                    }
                    if (XwgUtils.isTeacher(AnnounceDetailNew3Activity.this) && !isNeedReceipt) {
                        isCanLookAllReceipt = true;
                    } else {
                        isCanLookAllReceipt = false;
                    }
                } else {
                    isCanLookAllReceipt = XwgUtils.isTeacher(AnnounceDetailNew3Activity.this);
                }
            } else {
                isCanLookAllReceipt = XwgUtils.isTeacher(AnnounceDetailNew3Activity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公告详情数据
     */
    private void bannounceGetInfo() {
        // Fetches the full record; success does not redraw directly but goes through the subject's
        // updateBannounce, which calls back into this activity.
        if (announceInfo == null) return;
        QGHttpRequest.getInstance().bannounceGetInfo(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), announceInfo.getBannounce_id(),
                new QGHttpHandler<BannounceDetailResultBean>(getApplicationContext()) {
                    @Override
                    public void onGetDataSuccess(BannounceDetailResultBean resultBean) {
                        // A null reply is ignored and the cached bean stays on screen.
                        if (resultBean == null) return;
                        // Status -1 means the announcement is gone: it is removed from the shared
                        // subject so lists drop it, and this screen closes.
                        if (resultBean.status == -1) {
                            Utils.showToast(getApplicationContext(), "这条公告已被删除");
                            BannounceManageSubject.getInstance().removeBannounce(announceInfo.getBannounce_id());
                            finish();
                        } else if (resultBean.status == 1 && resultBean.item != null) {
                            // The server item is given the current id before replacing
                            // announceInfo, so later requests keep addressing the same
                            // announcement.
                            resultBean.item.setBannounce_id(announceInfo.getBannounce_id());
                            announceInfo = resultBean.item;
                            // medias, poll and receipt are serialized back to JSON strings through
                            // their setters, so the bean also carries them in its stored string
                            // fields; empty collections leave those fields as returned.
                            if (announceInfo.medias != null && announceInfo.medias.size() > 0) {
                                announceInfo.setMedia(new Gson().toJson(resultBean.item.medias));
                            }
                            if (announceInfo.poll != null && announceInfo.poll.size() > 0) {
                                announceInfo.setPolls(new Gson().toJson(resultBean.item.poll));
                            }
                            if (announceInfo.receipt != null && announceInfo.receipt.length > 0) {
                                announceInfo.setReceipts(new Gson().toJson(resultBean.item.receipt));
                            }
                            // Publishing through the subject refreshes every registered observer,
                            // including this activity through updateBannounce and REFRESH_UI.
                            BannounceManageSubject.getInstance().updateBannounce(resultBean.item);
                        } else {
                            // Other statuses show the server message when present and keep the
                            // cached data.
                            if (!StringUtil.isEmpty(resultBean.message)) {
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        resultBean.message);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        PopupWindowUtil2.getInstance().showAnnounceDetailPop(this, right, this, announceInfo);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_expand) {
            // Flips is_expand and reloads the whole comment list.
            is_expand = !is_expand;
            bcommentGetList();
        } else if (view.getId() == R.id.tv_receipt_2) {
            clickReceipModify();
        } else if (view.getId() == R.id.tv_receipt_1) {
            clickReceipStatus();
        } else if (view.getId() == R.id.tv_content_copy) {
            clickCopy();
        } else if (view.getId() == R.id.etComment) {
            LL_emotion.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ivEmoj) {
            emojiClick();
        } else if (view.getId() == R.id.send) {
            sendComment();
        } else if (view.getId() == R.id.tv_category) {
            clickUnreceipt(view);
        } else if (view.getId() == R.id.tvSubject) {
            clickReceipt(view);
        } else if (view.getId() == R.id.tv_photo_copy) {
            // The numbers select the batch: 1 photos, 2 videos, 3 files, matching downloadFile's
            // switch and the success message choice.
            downloadFile(1);
        } else if (view.getId() == R.id.tv_video_copy) {
            downloadFile(2);
        } else if (view.getId() == R.id.tv_file_copy) {
            downloadFile(3);
        } else if (view.getId() == R.id.detail) {
            clickDetail();
        }
    }

    /**
     * Completions still expected from the current batch; downloadSuccess counts down and reports
     * once it reaches zero or below.
     */
    private int download_count;
    /**
     * Last batch type, read again by MSG_DOWNLOAD_SUCCESS to choose the finished message.
     */
    private int download_type;
    /**
     * Downloads still outstanding from batches that already reported a failure.
     */
    private int download_stale;

    /**
     * 下载全部
     *
     * @param download_type 下载类型 1：全部图片 2:全部视频 3:全部文件
     */
    private void downloadFile(int download_type) {
        // Stored before the permission check, so it is recorded even when the method returns to
        // request permission.
        this.download_type = download_type;
        // Without write permission it requests it with code 3 and starts nothing.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (dialog == null) dialog = new LoadingDialog(this);
        // Each case runs only for a non-empty list: show loading, set download_count to the list
        // size, disable all three copy buttons until a handler message re-enables them, and queue
        // one download per entry with isOpen false. An empty list shows nothing at all.
        switch (download_type) {
            case 1:
                if (datas_photo != null && datas_photo.size() > 0) {
                    dialog.loadingSoft();
                    download_count = datas_photo.size();
                    tv_photo_copy.setEnabled(false);
                    tv_video_copy.setEnabled(false);
                    tv_file_copy.setEnabled(false);
                    for (MediaData2Bean mediaData2Bean : datas_photo) {
                        // Photos are saved with their titles; videos below are keyed by the
                        // announcement id, and files by id, extension and title.
                        DownloadFileManager.getInstance().downloadImage(this,
                                mediaData2Bean.getMedia(), mediaData2Bean.getTitle(), this);
                    }
                }
                break;
            case 2:
                if (datas_video != null && datas_video.size() > 0) {
                    dialog.loadingSoft();
                    download_count = datas_video.size();
                    tv_photo_copy.setEnabled(false);
                    tv_video_copy.setEnabled(false);
                    tv_file_copy.setEnabled(false);
                    for (MediaData2Bean mediaData2Bean : datas_video) {
                        DownloadFileManager.getInstance().downloadVideo(this,
                                mediaData2Bean.getMedia(), announceInfo.getBannounce_id(), this);
                    }
                }
                break;
            case 3:
                if (datas_file != null && datas_file.size() > 0) {
                    dialog.loadingSoft();
                    download_count = datas_file.size();
                    tv_photo_copy.setEnabled(false);
                    tv_video_copy.setEnabled(false);
                    tv_file_copy.setEnabled(false);
                    for (MediaData2Bean mediaData2Bean : datas_file) {
                        // The false argument marks a batch download, which the callbacks report as
                        // isOpen false.
                        DownloadFileManager.getInstance().downLoadResFile(this,
                                mediaData2Bean.getMedia(), announceInfo.getBannounce_id(), mediaData2Bean.getExt(), mediaData2Bean.getTitle(), false, this);
                    }
                }
                break;
        }

    }

    /**
     * 编辑相册
     */
    public void onclickEditAlbum(View view) {
        // Only closes any open popups.
        dimissPopuWindow();
    }

    /**
     * 删除相册
     */
    public void onclickDelAlbum(View view) {
        // Checks connectivity before anything else and shows the failure text without opening the
        // confirm dialog.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dimissPopuWindow();
        //提示框
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?")
                .setIsCouple(true)
                .setOnConfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks();
                    }
                }).create().show();

    }

    /**
     * 关闭所有的Pop
     */
    private void dimissPopuWindow() {
        // Closes this screen's own popup, if any, and the shared PopupWindowUtil2 popup.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil2.getInstance().dismissPopuWindow();
    }


    private void showAlbumMgrPop() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 999 whose type extra is 1 closes this screen; any
        // other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                if (data != null) {
                    int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
                    if (type == 1) {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 标记照片
     */
    private void markPhoto() {

    }

    private void getWorkInfo() {

    }

    @Override
    public void onResume() {
        super.onResume();
        getWorkInfo();
    }

    /**
     * 标记相册为已阅读
     */
    private void markPhotoClear() {

    }


    /**
     * 删除作品
     */
    private void deleteWorks() {

    }

    private void showImageView2() {
        // With no photos the section is hidden and the count label gets the fixed placeholder
        // text.
        if (datas_photo == null || datas_photo.size() <= 0) {
            layout_work_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            dif_view_photo.setVisibility(View.GONE);
            datas_photo.clear();
        } else {
            // Any photo hides the dif_view strip.
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);
            String photoNum = String.format(getString(R.string.str_space_437), "" + datas_photo.size());
            tv_photo_num.setText(photoNum);
            // Up to five photos are drawn as full-width rows built here; more switch to the
            // three-column grid.
            if (datas_photo.size() <= 5) {
                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                // Old rows are removed first so a refresh does not stack a second set.
                dif_view_photo.removeAllViews();
                for (int i = 0; i < datas_photo.size(); i++) {
                    RelativeLayout layout = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // The row's index is stored in the tag and read back on click, letting one
                    // listener shape serve every row.
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    // Requests a version sized to the stored screen width through XwgUtils before
                    // loading it with the shared display options.
                    String url = XwgUtils.getQiNiuAppointSizeUrl(datas_photo.get(i).getMedia(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The viewer gets every photo URL and title plus the tapped index, so
                            // it can page through the whole set.
                            int position = Integer.parseInt(imageView.getTag().toString());
                            ArrayList<String> photoUrls = new ArrayList<>();
                            ArrayList<String> fileNames = new ArrayList<>();
                            for (MediaData2Bean mediaData2Bean : datas_photo) {
                                photoUrls.add(mediaData2Bean.getMedia());
                                fileNames.add(mediaData2Bean.getTitle());
                            }
                            Intent intent = new Intent(AnnounceDetailNew3Activity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image", photoUrls);
                            intent.putExtra("names", fileNames);
                            intent.putExtra("position", position);
                            AnnounceDetailNew3Activity.this.startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams imagePara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imagePara.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(imageView, imagePara);
                    dif_view_photo.addView(layout);
                }

            } else {
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);
                // Above eight photos the grid receives only indices 0 to 8 as its shown items,
                // with the full list as the second argument. Example: 12 photos show 9 grid cells
                // while the adapter also holds all 12; 6 to 8 photos are all shown.
                if (datas_photo.size() > 8) {
                    ArrayList<MediaData2Bean> datas_temp = new ArrayList<>();
                    for (int i = 0; i <= 8; i++) {
                        datas_temp.add(datas_photo.get(i));
                    }
                    mediaDataAdapter_photo.setDatas(datas_temp, datas_photo);
                } else {
                    mediaDataAdapter_photo.setDatas(datas_photo, datas_photo);
                }
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        }
    }

    private void showVideoView() {
        // With no videos every video container is hidden and the count label gets the placeholder
        // text.
        if (datas_video == null || datas_video.size() <= 0) {
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        } else {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);
            // Same split as photos: up to five rows built here, above that the grid.
            if (datas_video.size() <= 5) {
                gvImages_video.setVisibility(View.GONE);
                dif_view_video.setVisibility(View.VISIBLE);
                dif_view_video.removeAllViews();
                for (int i = 0; i < datas_video.size(); i++) {
                    RelativeLayout layout = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    // Thumbnails come from getThumb(), not from the video file itself.
                    String url = XwgUtils.getQiNiuAppointSizeUrl(datas_video.get(i).getThumb(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The tag index selects the entry whose media path and title are sent
                            // to SimpleVideoPlayer.
                            int position = Integer.parseInt(imageView.getTag().toString());
                            String path = datas_video.get(position).getMedia();
                            String title = datas_video.get(position).getTitle();
                            Intent intent = new Intent(AnnounceDetailNew3Activity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            intent.putExtra("fileName", title);
                            AnnounceDetailNew3Activity.this.startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams imagePara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imagePara.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(imageView, imagePara);

                    // 加载显示视频播放按钮图片
                    ImageView videoView = new ImageView(this);
                    videoView.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams videoPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    videoPara.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(videoView, videoPara);
                    layout.setPadding(0, 23, 0, 23);

                    dif_view_video.addView(layout);
                }
            } else {
                gvImages_video.setVisibility(View.VISIBLE);
                dif_view_video.setVisibility(View.GONE);
                // As with photos, more than eight videos give the grid indices 0 to 8 plus the
                // full list.
                if (datas_video.size() > 8) {
                    ArrayList<MediaData2Bean> datas_temp = new ArrayList<>();
                    for (int i = 0; i <= 8; i++) {
                        datas_temp.add(datas_video.get(i));
                    }
                    mediaDataAdapter_video.setDatas(datas_temp, datas_video);
                } else {
                    mediaDataAdapter_video.setDatas(datas_video, datas_video);
                }
                mediaDataAdapter_video.notifyDataSetChanged();
            }
            // The count label is set after either branch, so it always matches datas_video.
            String videoNum = String.format(getString(R.string.str_space_438), "" + datas_video.size());
            tv_video_num.setText(videoNum);
        }
    }

    private void showFileView() {
        // With no files every file container, including the plain list, is hidden.
        if (datas_file == null || datas_file.size() <= 0) {
            layout_work_file.setVisibility(View.GONE);
            datas_file.clear();
            gvImages_file.setVisibility(View.GONE);
            layout_gvImages_file.setVisibility(View.GONE);
            lvFileList_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        } else {
            dif_view.setVisibility(View.GONE);
            layout_work_file.setVisibility(View.VISIBLE);
            // The getFiles() list is hidden whenever media file entries exist, so only one file
            // list shows.
            lvFileList.setVisibility(View.GONE);
            // Up to five files use a plain list with a fresh adapter; six or more use the
            // RecyclerView grid whose touch callbacks come from setListener.
            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);
                WorkFileData2Adapter workFileDataAdapter = new WorkFileData2Adapter(this, datas_file);
                lvFileList_file.setAdapter(workFileDataAdapter);
            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                // Passes the same datas_file object the adapter already holds, then notifies so it
                // redraws.
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();
            }
            String fileNum = String.format(getString(R.string.str_space_439), "" + datas_file.size());
            tv_file_num.setText(fileNum);
        }
    }

    private void showImageView(List<String> urls) {
        // Builds the dif_view strip from the given URLs; a null or empty list hides it.
        if (urls != null && urls.size() > 0) {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setTag(i);

                String qiNiuUrl = XwgUtils.getQiNiuAppointSizeUrl(urls.get(i), 2, XwgcApplication.getInstance().screen_width, 0, true);
                DebugUtils.error("url:" + qiNiuUrl);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(qiNiuUrl, imageView, displayImageOptions);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag index is used against announceInfo.getWork_urls(), not the urls
                        // argument, so the two lists must line up.
                        int position = Integer.parseInt(imageView.getTag()
                                .toString());
                        // work_type 2 opens the single URL at that index in SimpleVideoPlayer;
                        // otherwise the image viewer gets all work_urls and the index.
                        if (announceInfo.getWork_urls() != null && announceInfo.getWork_urls().size() > 0 && announceInfo.getWork_type() == 2) {
                            String path = announceInfo.getWork_urls().get(position);
                            Intent intent = new Intent(AnnounceDetailNew3Activity.this,
                                    SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            AnnounceDetailNew3Activity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(AnnounceDetailNew3Activity.this,
                                    ShowImageViewActivity.class);
                            intent.putExtra("select_image", announceInfo.getWork_urls());
                            intent.putExtra("position", position);
                            AnnounceDetailNew3Activity.this.startActivity(intent);
                        }
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.addView(imageView, layoutParams);
                // work_type 2 also layers a play icon over each image.
                if (announceInfo.getWork_type() == 2) {
                    ImageView ivMark = new ImageView(this);
                    ivMark.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    relativeLayout.addView(ivMark, layoutParams2);
                }
                relativeLayout.setPadding(0, 23, 0, 23);

                dif_view.addView(relativeLayout);
            }
        } else {
            dif_view.setVisibility(View.GONE);
        }
    }


    /**
     * The same placeholder is used while loading, for an empty URI and on failure, and images are
     * cached in memory and on disk. The field is set at construction, so it exists before any show
     * method runs.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center)
            .showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true)
            .cacheOnDisk(true).build();


    /**
     * 下载或者打开文件
     */
    private void downloadOrOpenFile() {
        // Works on the announcement's first work_urls entry with the announcement-level extension
        // and title.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (announceInfo != null && !StringUtil.isEmpty(announceInfo.getFile_ext()) && announceInfo.getWork_urls() != null && announceInfo.getWork_urls().size() > 0) {
            // An existing local copy is opened directly; otherwise it is downloaded with isOpen
            // true, and MSG_DOWNLOAD_SUCCESS opens the file afterwards.
            boolean isExist = XwgUtils.isFileExistExt(this, announceInfo.getWork_urls().get(0), announceInfo.getFile_ext(), announceInfo.getTitle());
            if (isExist) {
                XwgUtils.openFileExtName(this, announceInfo.getWork_urls().get(0),
                        announceInfo.getFile_ext(), announceInfo.getTitle());
            } else {
                if (dialog == null) dialog = new LoadingDialog(this);
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(this, announceInfo.getWork_urls().get(0), announceInfo.getBannounce_id(), announceInfo.getFile_ext(), announceInfo.getTitle(), true, this);
            }
        }
    }

    /**
     * 下载或者打开文件 2
     */
    private void downloadOrOpenFile3(MediaData2Bean mediaData2Bean) {
        // Remembered before the permission check so MSG_DOWNLOAD_SUCCESS knows which file to open
        // when the download ends.
        this.workFileInfo = mediaData2Bean;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Entries with no media path do nothing.
        if (mediaData2Bean != null && !StringUtil.isEmpty(mediaData2Bean.getMedia())) {
            boolean isExist = XwgUtils.isFileExistExt(this, mediaData2Bean.getMedia(), mediaData2Bean.getExt(), mediaData2Bean.getTitle());
            if (isExist) {
                XwgUtils.openFileExtName(this, mediaData2Bean.getMedia(),
                        mediaData2Bean.getExt(), mediaData2Bean.getTitle());
            } else {
                if (dialog == null) dialog = new LoadingDialog(this);
                dialog.loadingSoft();
                // Downloads are keyed by the announcement id, extension and title, and the true
                // flag asks for opening after download.
                DownloadFileManager.getInstance().downLoadResFile(this, mediaData2Bean.getMedia(), announceInfo.getBannounce_id(), mediaData2Bean.getExt(), mediaData2Bean.getTitle(), true, this);
            }
        }
    }

    @Override
    public void downloadSuccess(final String filePath, final boolean isOpen) {
        // Completions from a batch that already failed only use up download_stale and never reach
        // the success path. Example: a batch of 3 where the first fails leaves download_stale 2;
        // the next two successes drop it to 1 and then 0 and return here, so no success message
        // appears after the failure.
        if (!isOpen && download_stale > 0) {
            download_stale--;
            return;
        }
        // Open requests skip the stale check and count down here too; after a finished batch
        // download_count is 0, so it falls to -1 and still reaches the reporting branch.
        download_count--;
        // The last expected completion dismisses the dialog and posts MSG_DOWNLOAD_SUCCESS
        // carrying isOpen as its object.
        if (download_count <= 0) {
            if (dialog != null) dialog.dismissDialog();
            handler.obtainMessage(MSG_DOWNLOAD_SUCCESS, isOpen).sendToTarget();
        }
    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean isOpen) {
        // A batch failure turns the remaining count into stale completions, then removes one for
        // the failure itself. Math.max keeps a negative count left by open requests from lowering
        // the stale total.
        if (!isOpen) {
            download_stale += Math.max(download_count, 0);
            download_count = 0;
            if (download_stale > 0) download_stale--;
        }
        // Every failure dismisses the dialog and posts the failure toast, which also re-enables
        // the copy buttons.
        if (dialog != null) dialog.dismissDialog();
        handler.obtainMessage(MSG_DOWNLOAD_FAIL, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only forwards to the base class; nothing here restarts a download after permission is
        // granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the three subjects registered in setListener.
        super.onDestroy();
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 提交已阅回执
     */
    private void bannounceSetReceipt() {
        // Posts a read receipt (value 1) for the announcement.
        if (announceInfo == null) return;
        // tv_receipt is disabled while the request runs and re-enabled on any failure path.
        tv_receipt.setEnabled(false);
        QGHttpRequest.getInstance().bannounceSetReceipt(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), "",
                announceInfo.getBannounce_id(), 1,
                new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean resultBean) {
                        if (resultBean != null) {
                            // Statuses 1 and -4 are both handled as success: the bean is marked
                            // receipted, published to the subject, which leads back to
                            // updateBannounce, and the reader is no longer asked for a receipt.
                            if (resultBean.status == 1 || resultBean.status == -4) {
                                isRefreshData = true;
                                announceInfo.setReceipted(1);
                                BannounceManageSubject.getInstance().updateBannounce(announceInfo);
                                isNeedReceipt = false;
                                tv_receipt.setText("已提交回执");
                                tv_receipt.setEnabled(false);
                                DialogNewActivity.actionStart(AnnounceDetailNew3Activity.this,
                                        "已阅回执已提交！");
                                // One second after the confirmation, XwgUtils.showAd2 is called
                                // with the same key that showAd uses.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        XwgUtils.showAd2(AnnounceDetailNew3Activity.this, "back_gonggaoxiangqing");
                                    }
                                }, 1000);
                            } else {
                                tv_receipt.setEnabled(true);
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        resultBean.message);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        tv_receipt.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        tv_receipt.setEnabled(true);
                    }
                });
    }

    /**
     * 发送者展示一键提醒，否则提交回执
     */
    private void clickReceiptView() {
        // Senders get a reminder popup whose three choices map to send types 1 push, 2 SMS and 3
        // webchat; anyone else submits a read receipt, but only while one is still owed.
        if (isSender) {
            PopupWindowUtil2.getInstance().initAnnounceReceiptView(this, layout_center, new AnnounceReceiptListener() {
                @Override
                public void sendAnnouncePush() {
                    sendAnnounceSmsDialog(1);
                }

                @Override
                public void sendAnnounceSms() {
                    sendAnnounceSmsDialog(2);
                }

                @Override
                public void sendAnnounceWebchat() {
                    sendAnnounceSmsDialog(3);
                }
            });
        } else {
            if (isNeedReceipt) {
                bannounceSetReceipt();
            }
        }
    }

    /**
     * 发送提醒（短信提醒、推送、微信）
     *
     * @param send_type 发送类型 1:推送 2:短信 3:微信
     */
    private void sendAnnounceSmsDialog(final int send_type) {
        // Picks the prompt for the chosen channel; an unknown type leaves it empty.
        String content = "";
        switch (send_type) {
            case 1:
                content = getString(R.string.str_announce_send_push_receipt_prompt);
                break;
            case 2:
                content = getString(R.string.str_announce_send_sms_receipt_prompt);
                break;
            case 3:
                content = getString(R.string.str_announce_send_webchat_receipt_prompt);
                break;
        }
        PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                // On confirm, push and SMS share sendMsgUnreceiptUrge while webchat has its own
                // request; cancel does nothing.
                switch (send_type) {
                    case 1:
                    case 2:
                        sendMsgUnreceiptUrge(send_type);
                        break;
                    case 3:
                        sendMsgUnreceiptUrgeWebchat();
                        break;
                }
            }

            @Override
            public void okClick(String idcardNum) {

            }

            @Override
            public void cancelClick() {

            }
        }, "", content, "确定");
    }

    /**
     * 一键提醒 ， 短信推送
     *
     * @param send_type 发送类型 1:推送 2:短信
     */
    private void sendMsgUnreceiptUrge(final int send_type) {
        // Disables tv_receipt for the request; every callback re-enables it, and only status 1
        // counts as sent.
        tv_receipt.setEnabled(false);
        QGHttpRequest.getInstance().sendMsgUnreceiptUrge(this, announceInfo.getBannounce_id(), "", send_type, sendWebchat, new QGHttpHandler<StatusBean>(this, false) {

            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                tv_receipt.setEnabled(true);
                if (statusBean != null && statusBean.status == 1) {
                    Utils.showToast(getApplicationContext(), "发送成功");
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                tv_receipt.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                tv_receipt.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * 微信提醒
     */

    private void sendMsgUnreceiptUrgeWebchat() {
        tv_receipt.setEnabled(false);
        // The webchat reminder passes 0 as the send type and 1 as the channel flag, the opposite
        // of the push and SMS call.
        QGHttpRequest.getInstance().sendMsgUnreceiptUrge(this, announceInfo.getBannounce_id(), "", 0, 1, new QGHttpHandler<StatusBean>(this, false) {

            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                tv_receipt.setEnabled(true);
                if (statusBean != null && statusBean.status == 1) {
                    Utils.showToast(getApplicationContext(), "发送成功");
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                tv_receipt.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                tv_receipt.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * Receipt rows for receipt types 0 and 1, filled by getReceiptListData and split into the two
     * lists below by their receipt value.
     */
    List<NotifRecDetailBean> commonList = new ArrayList<>();
    List<NotifRecDetailBean> commonListHasReceipt = new ArrayList<>();
    List<NotifRecDetailBean> commonListNoReceipt = new ArrayList<>();
    /**
     * Poll answers keyed by ccid, so a later answer for the same person replaces an earlier one.
     */
    public Map<String, PollIDetailBean> listMapPoll = new HashMap<>();//问卷
    /**
     * Contacts found in the local database, keyed by ccid; entries are only added, never replaced.
     */
    public Map<String, Contactinfo> listMapContact = new HashMap<>();//所有人员
    /**
     * Member ccids with no local contact, queued for network lookup by getNetWorkData and removed
     * once the contact appears locally.
     */
    public List<String> listGetNetWorktCcid = new ArrayList<>();//从服务器获取
    /**
     * Member ccids parsed by setMembers; null until then, which is why getContactfromDataBase
     * checks it first.
     */
    public List<String> listMemberCcid;
    /**
     * Rebuilt together with pollListHas and pollListNo by showPollViewData; clickReceipt and
     * clickDetail read them.
     */
    ArrayList<PollIDetailBean> pollList = new ArrayList<>();//所有数据
    ArrayList<PollIDetailBean> pollListHas = new ArrayList<>();
    ArrayList<PollIDetailBean> pollListNo = new ArrayList<>();

    /**
     * Shares the activity lock with showPollViewData's runnable and the contact thread, so the
     * maps are not read while being filled.
     */
    public synchronized void showView() {
        try {
            DebugUtils.error("调查类公告之获取联系人 showView listMapContact3333 :" + listMapContact.size() + " listMemberCcid :" + listMemberCcid.size());
            if (listMapContact != null && listMapContact.size() > 0) {
                DebugUtils.error("member listMapContact:" + new Gson().toJson(listMapContact));
                DebugUtils.error("member listMemberCcid:" + new Gson().toJson(listMemberCcid));
                // When fewer contacts than members are known, it redraws and, if ccids are still
                // pending, posts GET_DATA_FINSH to scan the database again. Example: 30 members
                // with 25 local contacts and 5 pending redraws with 25 and schedules another scan.
                if (listMapContact.size() != listMemberCcid.size()) {
                    showPollViewData();
                    if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                        handler.sendEmptyMessage(GET_DATA_FINSH);
                    }
                } else {
                    showPollViewData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化回执数据布局2
     */
    private void initReiptTotalViewData2() {
        // Hides the statistics block and the second target container, then shows the per-target
        // list when receipt_org has entries.
        layout_recipet_data.setVisibility(View.GONE);
        layout_target_2.setVisibility(View.GONE);
        //显示对象列表
        if (announceInfo != null && announceInfo.getReceipt_org() != null && announceInfo.getReceipt_org().size() > 0) {
            lv_tagret.setVisibility(View.VISIBLE);
            targetListAdapter.setDatas(announceInfo.getReceipt_org(), announceInfo);
            targetListAdapter.notifyDataSetChanged();
        } else {
            lv_tagret.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化回执数据布局 1
     */
    private void initReiptTotalViewData(int receiptNoData, int receiptHasData) {
        // Variant that also hides the target names and fills the two count labels and the detail
        // link.
        layout_recipet_data.setVisibility(View.GONE);
        tv_tagret.setVisibility(View.GONE);
        //显示对象列表
        if (announceInfo != null && announceInfo.getReceipt_org() != null && announceInfo.getReceipt_org().size() > 0) {
            lv_tagret.setVisibility(View.VISIBLE);
            targetListAdapter.setDatas(announceInfo.getReceipt_org(), announceInfo);
            targetListAdapter.notifyDataSetChanged();
        } else {
            lv_tagret.setVisibility(View.GONE);
        }
        String str = String.format(getString(R.string.str_xwg_129), receiptNoData + "");
        String key = receiptNoData + "";
        SpannableString sps = new SpannableString(str);
        // The span covers the number and assumes exactly one character follows it in the formatted
        // text. Example: count 12 in a formatted string of length 10 colors indices 7 and 8.
        sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), str.length() - key.length() - 1, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_category.setText(sps);

        String str2 = String.format(getString(R.string.str_xwg_130), receiptHasData + "");
        String key2 = receiptHasData + "";
        SpannableString sps2 = new SpannableString(str2);
        sps2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), str2.length() - key2.length() - 1, str2.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSubject.setText(sps2);
        // The detail link appears only when at least one receipt exists.
        if (receiptHasData > 0) {
            detail.setVisibility(View.VISIBLE);
        } else {
            detail.setVisibility(View.GONE);
        }
    }


    /**
     * 获取回执列表
     */
    private void getReceiptListData() {
        // Clears both split lists before the request, so they stay empty if the request fails.
        if (announceInfo == null) return;
        commonListNoReceipt.clear();
        commonListHasReceipt.clear();
        QGHttpRequest.getInstance().bannounceGetReceiptList(this, XwgUtils.getUserUUID(this), announceInfo.getBannounce_id(), "", new QGHttpHandler<NotifRecDetailRecBean>(this, false) {

            @Override
            public void onGetDataSuccess(NotifRecDetailRecBean notifRecDetailRecBean) {
                if (notifRecDetailRecBean != null) {
                    // Only status 1 updates anything; rows with receipt 1 go to the has list, 0 to
                    // the no list, and any other value to neither.
                    if (notifRecDetailRecBean.status == 1) {
                        commonList = notifRecDetailRecBean.list;
                        if (commonList != null && commonList.size() > 0) {
                            for (int i = 0; i < commonList.size(); i++) {
                                NotifRecDetailBean bean = commonList.get(i);
                                if (bean.getReceipt() == 1) {//已回执
                                    commonListHasReceipt.add(bean);
                                }
                                if (bean.getReceipt() == 0) {//未回执
                                    commonListNoReceipt.add(bean);
                                }
                            }
                        }
                        initReiptTotalViewData(commonListNoReceipt.size(), commonListHasReceipt.size());
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * File-receipt rows from initFileType, split into submitted and not submitted.
     */
    ArrayList<AnnounceReceiptSubmitBean> fileList = new ArrayList<>();
    ArrayList<AnnounceReceiptSubmitBean> fileListHas = new ArrayList<>();
    ArrayList<AnnounceReceiptSubmitBean> fileListNo = new ArrayList<>();

    /**
     * 获取问卷回执列表
     */
    private void getPollList() {
        // Stores each answer by ccid, then always starts the contact scan and a redraw, even when
        // the reply has no list.
        QGHttpRequest.getInstance().getPollList(this, XwgUtils.getUserUUID(this), "", announceInfo.getBannounce_id(), "announce", new QGHttpHandler<PollListResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(PollListResultBean bean) {
                if (bean != null) {
                    if (bean.list != null && bean.list.size() > 0) {
                        for (PollIDetailBean bean2 : bean.list) {
                            listMapPoll.put(bean2.ccid, bean2);
                        }
                        DebugUtils.error("调查类公告之获取联系人,getPollList  listMapPoll:" + listMapPoll.size());
                    }
                }
                getContactfromDataBase();
                showPollViewData();
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    private void showPollViewData() {
        // Posted to the handler so the rebuild runs on its thread, after any currently queued
        // messages.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AnnounceDetailNew3Activity.this) {
                // The three lists are rebuilt from scratch on each pass, while the A to D tallies
                // keep adding.
                pollListHas.clear();
                pollListNo.clear();
                pollList.clear();
                // Nothing is rebuilt until at least one contact is known; the counts are still
                // posted.
                if (listMapContact != null && listMapContact.size() > 0) {
                    DebugUtils.error("调查类公告之获取联系人,showPollViewData listMapContact: " + listMapContact.size());
                    // Every stored answer goes into pollList: a non-empty option makes it answered
                    // and adds to its tally, an empty option makes it unanswered.
                    for (Map.Entry<String, PollIDetailBean> entry : listMapPoll.entrySet()) {
                        PollIDetailBean bean = entry.getValue();
                        String strChoice = bean.getOption();
                        if (!StringUtil.isEmpty(strChoice)) {
                            pollListHas.add(bean);
                            if (strChoice.equals("A")) {
                                ANumb++;
                            }
                            if (strChoice.equals("B")) {
                                BNumb++;
                            }
                            if (strChoice.equals("C")) {
                                CNumb++;
                            }
                            if (strChoice.equals("D")) {
                                Dnumb++;
                            }
                        } else {
                            pollListNo.add(bean);
                        }
                        pollList.add(bean);
                    }
                    // Contacts with no stored answer are added as unanswered entries built from
                    // ccid and name. Example: 3 contacts with stored answers A and empty for two
                    // of them give 1 answered, 2 unanswered and 3 in total.
                    for (Map.Entry<String, Contactinfo> entry : listMapContact.entrySet()) {
                        Contactinfo cif = entry.getValue();
                        if (cif != null && !listMapPoll.containsKey(cif.getCcid())) {
                            PollIDetailBean bean = new PollIDetailBean(cif.getCcid(), cif.getName());
                            pollListNo.add(bean);
                            pollList.add(bean);
                        }
                    }
                }
                // The counts are drawn by UPDATE_POLL_REPEIPT_DATA on the handler.
                handler.sendEmptyMessage(UPDATE_POLL_REPEIPT_DATA);
                }
            }
        });
    }


    /**
     * Groups resolved from the announcement's oids, with their member strings collected in
     * listMembers for setMembers.
     */
    private List<Mygroup> listGroup = new ArrayList<>();
    private List<String> listMembers = new ArrayList<>();
    private String members;

    /**
     * Resolves each oid from the local store; when every oid is found it builds the member list at
     * once, otherwise getGroupDetail fetches and saves the groups first. getPollList starts
     * immediately either way.
     */
    private void initPollType() {
        try {
            listGroup.clear();
            if (announceInfo.getOids() != null && announceInfo.getOids().length > 0) {
                for (int i = 0; i < announceInfo.getOids().length; i++) {
                    Mygroup group = MessageUtil.getGroupBygid(announceInfo.getOids()[i]);
                    if (group != null) {
                        listGroup.add(group);
                        listMembers.add(group.getMembers());
                    }
                }
                if (listGroup != null && listGroup.size() > 0 && listGroup.size() == announceInfo.getOids().length) {
                    setMembers();
                } else {
                    getGroupDetail();
                }
            }
            getPollList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Member strings are JSON arrays concatenated then re-bracketed. Example: ["a","b"] and ["c"]
     * become ["a","b"]["c"], then "a","b","c", after the bracket replacements, then are wrapped in
     * brackets again.
     */
    public void setMembers() {
        members = "";
        if (listMembers != null && listMembers.size() > 0) {
            String myCcid = XwgUtils.getUserCCID(getApplicationContext());
            for (String tmp : listMembers) {
                // A group string is skipped when the text built so far already contains it, when
                // it is empty, or when the whole string equals the user's own ccid.
                if (!members.contains(tmp) && !StringUtil.isEmpty(tmp) && !tmp.equals(myCcid)) {
                    members += tmp;
                }
            }
            members = members.replace("[", "");
            members = members.replace("]", ",");
            members = "[" + members + "]";
        }
        DebugUtils.error("===member===" + members);
        if (!StringUtil.isEmpty(members)) {
            try {
                // Parsed with Gson into a list of ccids; the user's own ccid is then removed, and
                // an empty result goes straight to showView.
                listMemberCcid = new Gson().fromJson(members, new TypeToken<List<String>>() {
                }.getType());
                DebugUtils.error("===listMemberCcid===" + listMemberCcid.size());
                if (listMemberCcid != null && listMemberCcid.size() > 0) {
                    listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
                } else {
                    showView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the oids with commas inside brackets. Example: oids 7 and 9 give [7,9].
     */
    private void getGroupDetail() {
        String oids = "";
        if (announceInfo != null && announceInfo.getOids() != null && announceInfo.getOids().length > 0) {
            for (int i = 0; i < announceInfo.getOids().length; i++) {
                oids += announceInfo.getOids()[i];
                if (i < announceInfo.getOids().length - 1) {
                    oids += ",";
                }
            }
        }
        if (StringUtil.isEmpty(oids)) return;
        QGHttpRequest.getInstance().getgroupdetail(this, XwgUtils.getUserUUID(this), 1, "[" + oids + "]", new QGHttpHandler<GroupDetailBean>(this, false) {

            @Override
            public void onGetDataSuccess(GroupDetailBean bean) {
                try {
                    if (bean != null) {
                        if (bean.group != null && bean.group.size() > 0) {
                            for (Mygroup group : bean.group) {
                                // Each returned group's ccid field is parsed as a JSON array and
                                // re-serialized into members before being saved locally, so
                                // MessageUtil.getGroupBygid can find it.
                                JSONArray jsonArray = new JSONArray(group.getCcid());
                                group.setMembers(jsonArray.toString());
                                if (group != null) {
                                    MessageUtil.saveGroupDetailData(group);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Success, exception, timeout and network failure all post GET_MYGROUP_VALUE, so
                // the flow continues with whatever groups are stored locally.
                handler.sendEmptyMessage(GET_MYGROUP_VALUE);
            }

            @Override
            public void onNetWorkTimeOut() {
                handler.sendEmptyMessage(GET_MYGROUP_VALUE);
            }

            @Override
            public void onNetWorkFailure() {
                handler.sendEmptyMessage(GET_MYGROUP_VALUE);
            }
        });
    }


    /**
     * File receipts: rows with receipt 1 are submitted and any other value counts as not
     * submitted; null rows are skipped.
     */
    private void initFileType() {
        fileListHas.clear();
        fileListNo.clear();
        QGHttpRequest.getInstance().getAnnounceReceiptlis(this,
                XwgUtils.getUserUUID(this), 0, announceInfo.getBannounce_id(), new QGHttpHandler<AnnounceReceiptSubmitListBean>(this, false) {

                    @Override
                    public void onNetWorkTimeOut() {

                    }

                    @Override
                    public void onNetWorkFailure() {

                    }

                    @Override
                    public void onGetDataSuccess(AnnounceReceiptSubmitListBean bean) {
                        if (!TextUtils.isEmpty(bean.message)) {
                            String message = bean.message;
                        }
                        if (bean.status == 1) {
                            fileList = (ArrayList<AnnounceReceiptSubmitBean>) bean.list;
                            if (bean.list != null && bean.list.size() > 0) {
                                for (AnnounceReceiptSubmitBean bean2 : bean.list) {
                                    if (bean2 != null) {
                                        if (bean2.getReceipt() == 1) {
                                            fileListHas.add(bean2);
                                        } else {
                                            fileListNo.add(bean2);
                                        }
                                    }
                                }
                                // Counts are redrawn only when the list is non-empty; network
                                // errors are ignored.
                                initReiptTotalViewData(fileListNo.size(), fileListHas.size());
                            }
                        }
                    }
                });
    }

    @Override
    public void clickCopyReceipt() {

    }

    @Override
    public void clickCopyUnreceipt() {

    }

    private void copyContentRequest(String title, String content) {

    }

    /**
     * Builds title, a label and the receipted names joined with 、, then copies it with the true
     * flag. Example: names A and B give the title, the label, then A、B.
     */
    private void copyYesUserData(AnnounceTargetBean anBean) {
        try {
            StringBuilder strBuidler = new StringBuilder();
            if (announceInfo != null) {
                strBuidler.append(announceInfo.getTitle());
            }
            strBuidler.append("回执名单：");
            if (anBean != null && anBean.getReceipted_names() != null && anBean.getReceipted_names().length > 0) {
                for (int i = 0; i < anBean.getReceipted_names().length; i++) {
                    String str = anBean.getReceipted_names()[i];
                    if (!StringUtil.isEmpty(str)) {
                        if (i < anBean.getReceipted_names().length - 1) {
                            strBuidler.append(str + "、");
                        } else {
                            strBuidler.append(str);
                        }
                    }
                }
            }
            String content = strBuidler.toString();
            if (!StringUtil.isEmpty(content)) {
                XwgUtils.copyAnnounceReceiptUser(AnnounceDetailNew3Activity.this, content, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as copyYesUserData for unreceipted names, copied with the false flag.
     */
    private void copyNoUserData(AnnounceTargetBean anBean) {
        try {
            StringBuilder strBuidler = new StringBuilder();
            if (announceInfo != null) {
                strBuidler.append(announceInfo.getTitle());
            }
            strBuidler.append("未回执名单：");
            if (anBean != null && anBean.getUnreceipted_names() != null && anBean.getUnreceipted_names().length > 0) {
                for (int i = 0; i < anBean.getUnreceipted_names().length; i++) {
                    String str = anBean.getUnreceipted_names()[i];
                    if (!StringUtil.isEmpty(str)) {
                        if (i < anBean.getUnreceipted_names().length - 1) {
                            strBuidler.append(str + "、");
                        } else {
                            strBuidler.append(str);
                        }
                    }
                }
            }
            String content = strBuidler.toString();
            if (!StringUtil.isEmpty(content)) {
                XwgUtils.copyAnnounceReceiptUser(AnnounceDetailNew3Activity.this, content, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickCopyUnreceipt(AnnounceTargetBean anBean) {
        copyNoUserData(anBean);
    }

    @Override
    public void clickCopyReceipt(AnnounceTargetBean anBean) {
        copyYesUserData(anBean);
    }

    /**
     * Copies the raw HTML content through MessageUtil.copyHtml; empty content copies nothing and
     * shows no toast.
     */
    private void clickCopy() {
        if (announceInfo != null && !StringUtil.isEmpty(announceInfo.getContent())) {
            MessageUtil.copyHtml(announceInfo.getContent(), this);
            Utils.showToast(AnnounceDetailNew3Activity.this, "已复制");
        }
    }

    /**
     * Collects names from the list that matches receipt_type: 0 and 1 read commonListNoReceipt, 2
     * pollListNo, 3 fileListNo. The popup opens even with an empty list, which is what it gets
     * before the matching fetch has run.
     */
    private void clickUnreceipt(View view) {
        if (announceInfo == null) return;
        List<String> list = new ArrayList<>();
        switch (announceInfo.getReceipt_type()) {
            case 0:
            case 1:
                if (commonListNoReceipt != null && commonListNoReceipt.size() > 0) {
                    for (NotifRecDetailBean bean : commonListNoReceipt) {
                        list.add(bean.getRealname());
                    }
                }
                break;
            case 2:
                if (pollListNo != null && pollListNo.size() > 0) {
                    for (PollIDetailBean bean : pollListNo) {
                        list.add(bean.realname);
                    }
                }
                break;
            case 3:
                if (fileListNo != null && fileListNo.size() > 0) {
                    for (AnnounceReceiptSubmitBean bean : fileListNo) {
                        list.add(bean.getRealname());
                    }
                }
                break;
        }
        PopupWindowUtil2.getInstance().showAnnounceUnRepeitPop(this, view, announceInfo.getTitle(), list, this);
    }

    /**
     * Answered-name popup; the poll type passes PollIDetailBean entries so the popup can show
     * answers, and any other receipt_type opens nothing.
     */
    private void clickReceipt(View view) {
        if (announceInfo == null) return;
        List<String> list = new ArrayList<>();
        switch (announceInfo.getReceipt_type()) {
            case 0:
            case 1:
                if (commonListHasReceipt != null && commonListHasReceipt.size() > 0) {
                    for (NotifRecDetailBean bean : commonListHasReceipt) {
                        list.add(bean.getRealname());
                    }
                }
                PopupWindowUtil2.getInstance().showAnnounceRepeitPop(this, view, announceInfo.getTitle(), list, this);
                break;
            case 2:
                PopupWindowUtil2.getInstance().showAnnounceRepeitPollPop(this, view, announceInfo.getTitle(), pollListHas, this);
                break;
            case 3:
                if (fileListHas != null && fileListHas.size() > 0) {
                    for (AnnounceReceiptSubmitBean bean : fileListHas) {
                        list.add(bean.getRealname());
                    }
                }
                PopupWindowUtil2.getInstance().showAnnounceRepeitPop(this, view, announceInfo.getTitle(), list, this);
                break;
        }
    }


    @Override
    public void notifyContactData(Mygroup group, String id, int type) {
        if (type == 1) {
            getContactfromDataBase();
        }
    }

    /**
     * Opens the detail screen for each receipt type; the poll screen also gets the known-contact
     * count and both answer lists.
     */
    private void clickDetail() {
        if (announceInfo == null) return;
        switch (announceInfo.getReceipt_type()) {
            case 0:
                break;
            case 1:
                BannounceReceiptDetail.actionStart(this, announceInfo, "");
                break;
            case 2:
                AnnounceDetailPollReceiptListActivity.actionStart(this, announceInfo, listMapContact.size(), pollListHas, pollListNo);
                break;
            case 3:
                AnnounceDetailFileReciptList2Activity.actionStart(this, announceInfo, "");
                break;
        }
    }


    /**
     * 0 comments on the announcement, 1 replies to the comment whose id is in comment_id;
     * bcommentCreate sends both.
     */
    private int comment_type = 0; // 1、创建回复 0、创建评论
    private String comment_id = "";

    private void bcommentGetList() {
        // Clears the current list before requesting, and replaces it with the reply on success.
        if (announceInfo == null) return;
        if (listComment != null)
            listComment.clear();

        QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), "", announceInfo.getBannounce_id(),
                new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {
                    @Override
                    public void onGetDataSuccess(CommentListResultBean resultBean) {
                        // A non-empty result shows the section, hides the expand link and posts
                        // REFRESH_COMMENT_UI; an empty one hides the section. Network errors
                        // change nothing.
                        if (resultBean != null && resultBean.list != null && resultBean.list.size() > 0) {
                            layout_comment.setVisibility(View.VISIBLE);
                            listview_comment.setVisibility(View.VISIBLE);
                            tv_expand.setVisibility(View.GONE);
                            listComment = resultBean.list;
                            handler.sendEmptyMessage(REFRESH_COMMENT_UI);
                        } else {
                            listview_comment.setVisibility(View.GONE);
                            layout_comment.setVisibility(View.GONE);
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

    private void bcommentCreate(final String txt) {
        // Sends the text with the current mode and target id; on success the input is cleared, the
        // mode reset to top-level and the list reloaded.
        if (announceInfo == null) return;
        QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), "", comment_id, txt, comment_type,
                "announce",
                new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        if (statusBean != null) {
                            if (statusBean.status == 1) {
                                Utils.showToast(getApplicationContext(), "发送成功");
                                etComment.setText("");
                                resetFirstComment();
                                bcommentGetList();
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        statusBean.message);
                            }
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    private void sendComment() {
        // Empty text shows a prompt instead of sending.
        String txt = etComment.getText().toString();
        if (!StringUtil.isEmpty(txt)) {
            bcommentCreate(txt);
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入内容");
        }

    }

    /**
     * Returns to top-level commenting on the announcement, restores the hint and hides the emoji
     * panel.
     */
    private void resetFirstComment() {
        if (announceInfo == null) return;
        comment_type = 0;
        comment_id = announceInfo.getBannounce_id();
        etComment.setHint("评论内容");
        LL_emotion.setVisibility(View.GONE);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    private void bcommentRemove(String notify_id, int type) {
        // A missing id or announcement sends nothing; the type comes from deleteComment's flag,
        // and success reloads the list.
        if (announceInfo == null || StringUtil.isEmpty(notify_id)) return;
        QGHttpRequest.getInstance().bcommentRemove(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), "", notify_id, type,
                new QGHttpHandler<StatusBean>(getApplicationContext()) {
                    @Override
                    public void onGetDataSuccess(StatusBean statusBean) {
                        if (statusBean != null) {
                            if (statusBean.status == 1) {
                                bcommentGetList();
                            } else {
                                Utils.showToast(getApplicationContext(), "删除失败，请重试");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    /**
     * Replaced on each non-empty fetch and cleared at the start of each fetch.
     */
    private List<CommentBean> listComment;

    /**
     * The count label follows the list size, so it shows the comments in the last result.
     */
    private void refreshCommentUi() {
        if (commentAdapter != null) {
            commentAdapter.setData(listComment);
            commentAdapter.notifyDataSetChanged();
            if (listComment != null) {
                String str = String.format(getString(R.string.str_xwg_151), listComment.size() + "");
                tv_comment_num.setText(str);

            }
        }
    }


    /**
     * Flag 1 switches to reply mode aimed at that comment and opens the keyboard after 50 ms so
     * focus has settled; flag 0 returns to top-level mode; other flags do nothing.
     */
    @Override
    public void commentReply(CommentBean bean, int flag) {
        switch (flag) {
            case 1:
                if (bean == null) return;
                comment_type = 1;
                comment_id = bean._id;
                etComment.setFocusable(true);
                etComment.requestFocus();
                etComment.setHint("回复" + bean.getRealname());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showKeyboard(etComment);
                    }
                }, 50);
                break;
            case 0:
                resetFirstComment();
                break;
        }
    }

    @Override
    public void deleteComment(String notify_id, int flag) {
        // Only flags 0 and 1 reach bcommentRemove, passed through unchanged.
        switch (flag) {
            case 0:
                bcommentRemove(notify_id, 0);
                break;
            case 1:
                bcommentRemove(notify_id, 1);
                break;
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        EmojiconsFragment.backspace(etComment);
    }

    private void initSetView() {
        tvReceipt2_2.setText("");
        tvReceipt3_2.setText("");
        tvReceipt4_2.setText("");
    }

    /**
     * 回执修改
     */
    private void clickReceipModify() {
        // Only for readers with a submitted receipt: type 1 opens the popup anchored on the modify
        // button, 2 the poll screen, 3 the file screen.
        if (announceInfo == null) return;
        if (isCanLookAllReceipt) return;
        if (announceInfo.getReceipted() != 1) return;
        switch (announceInfo.getReceipt_type()) {
            case 0:
                break;
            case 1:
                PopupWindowUtil2.getInstance().showAnnounceReciptPop4(this, tv_receipt_2, announceInfo);
                break;
            case 2:
                PublishAnnounceReceiptPollActivity.actionStart(this, announceInfo);
                break;
            case 3:
                PublishAnnounceReceiptFileActivity.actionStart(this, announceInfo);
                break;
        }
    }

    /**
     * 回执状态
     */
    private void clickReceipStatus() {
        // Only for readers who have not yet submitted: type 1 posts a read receipt at once, while
        // 2 and 3 open the poll and file screens.
        if (announceInfo == null) return;
        if (isCanLookAllReceipt) return;
        if (announceInfo.getReceipted() != 0) return;
        switch (announceInfo.getReceipt_type()) {
            case 0:
                break;
            case 1:
                bannounceSetReceipt();
                break;
            case 2:
                PublishAnnounceReceiptPollActivity.actionStart(this, announceInfo);
                break;
            case 3:
                PublishAnnounceReceiptFileActivity.actionStart(this, announceInfo);
                break;
        }
    }

    /**
     * Builds the share bean from the announcement id, collected flag and the fixed type; the
     * description is cleaned HTML turned into plain text, or empty when there is no content. The
     * catch absorbs any failure, such as a null announcement.
     */
    @Override
    public void clickShare() {
        String empty = "";
        try {
            ShareLoveDeleteBean sl = new ShareLoveDeleteBean();
            sl.type = QXTTYPE.ANNOUNCE;
            sl.wx_type = "ann";
            sl.rid = announceInfo.getBannounce_id();
            sl.collected = announceInfo.getCollected();
            ShareMessageBean shareMessage = new ShareMessageBean();
            shareMessage.url = XwgUtils.getShareUrl2(sl);
            shareMessage.title = "" + announceInfo.getTitle();
            String html = XwgUtils.replaceHtmlCotnent(announceInfo.getContent());
            shareMessage.description = Html.fromHtml(!StringUtil.isEmpty(html) ? html : empty).toString();
            sl.shareMessageBean = shareMessage;
            ShareLoveDelete.activityStart(this, sl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickTopset() {
        // Closes the menu first, then shows the top-setting popup with the current top_type; the
        // choice returns through clickTopSet.
        dimissPopuWindow();
        if (announceInfo != null)
            PopupWindowUtil2.getInstance().showAnnounceTopsetPop(this, centerView, announceInfo.getTop_type(), this, 2);
    }

    /**
     * Last schedule text offered to the time popup; it keeps the previous value when the current
     * crontab_txt is empty.
     */
    private String time = "";

    @Override
    public void clickTimeSet() {
        if (announceInfo != null) {
            if (!StringUtil.isEmpty(announceInfo.getCrontab_txt())) {
                time = announceInfo.getCrontab_txt();
            }
            PopupWindowUtil2.getInstance().showAnnounceTimesetPop(this, centerView, time, this);
        }
    }

    @Override
    public void clickRecall() {
        // 1 recalls and 2 resends, matching bannounceCancelInfo's switch.
        bannounceCancelInfo(1);
    }

    @Override
    public void clickResend() {
        bannounceCancelInfo(2);
    }

    @Override
    public void clickDelete() {
        showDeleteDialogTrue();
    }

    /**
     * 显示删除框
     */
    private void showDeleteDialogTrue() {
        // Stops with an error message through the base handler when XwgUtils.initBiye reports no
        // permission.
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(SHOW_ERROR_MSG, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is sized and given content, since show() builds
        // the dialog's own layout first and would otherwise replace this content.
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        window.setContentView(R.layout.dialog_sharelovedelete_delete);

        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("提示");
        title.setVisibility(View.GONE);
        TextView content = (TextView) window.findViewById(R.id.content);
        content.setText("确定删除吗?");

        Button btnOK = (Button) window.findViewById(R.id.btnOK);
        Button btnCancel = (Button) window.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeItem();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 单个删除
     */
    private void removeItem() {
        if (announceInfo == null || StringUtil.isEmpty(announceInfo.getBannounce_id()))
            return;
        QGHttpRequest.getInstance().bannounceRemove(this,
                XwgUtils.getUserUUID(this), "", announceInfo.getBannounce_id(),
                new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        // Statuses 1 and -1 both count as removed: the subject drops the
                        // announcement and this screen closes.
                        if (data.status == 1 || data.status == -1) {
                            Utils.showToast(AnnounceDetailNew3Activity.this, "删除成功");
                            BannounceManageSubject.getInstance().removeBannounce(announceInfo
                                    .getBannounce_id());
                            finish();
                        } else {
                            if (!StringUtil.isEmpty(data.message)) {
                                Utils.showToast(AnnounceDetailNew3Activity.this, data.message);
                            } else {
                                Utils.showToast(AnnounceDetailNew3Activity.this, "删除失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    @Override
    public void clickRecipt(int type) {

    }

    private void setTop(final int top_type) {
        if (announceInfo == null || StringUtil.isEmpty(announceInfo.getBannounce_id()))
            return;
        QGHttpRequest.getInstance().bannounceSetTop(this,
                XwgUtils.getUserUUID(this), announceInfo.getBannounce_id(), top_type,
                new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean data) {
                        // Statuses 1 and -1 both count as success: the local top_type changes and
                        // the list is told to refresh, while this screen's labels are not redrawn
                        // by this call.
                        if (data.status == 1 || data.status == -1) {
                            announceInfo.setTop_type(top_type);
                            Utils.showToast(AnnounceDetailNew3Activity.this, "置顶成功");
                            BannounceManageSubject.getInstance().nofityAnnounce();
                        } else {
                            if (!StringUtil.isEmpty(data.message)) {
                                Utils.showToast(AnnounceDetailNew3Activity.this, data.message);
                            } else {
                                Utils.showToast(AnnounceDetailNew3Activity.this, "置顶失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    @Override
    public void clickTimeSet(int type, String time) {
        bannounceModifyCrontab(time);
    }

    @Override
    public void clickTopSet(int type) {
        setTop(type);
    }

    /**
     * 获取服务器时间
     */
    private void getDateLine() {
        // Sends the local clock and stores the returned server time both in preferences as JSON
        // and on the application object; errors are ignored.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(),
                new QGHttpHandler<ServerTimeListResult>(this) {
                    @Override
                    public void onGetDataSuccess(ServerTimeListResult bean) {
                        if (bean != null && bean.list != null) {
                            ServerTime time = bean.list;
                            if (time != null) {
                                SharePrefrenceUtil.instance(AnnounceDetailNew3Activity.this).saveString("key_sever_now_time", new Gson().toJson(time));
                                XwgcApplication.getInstance().serverTime = time;
                            }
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

    /**
     * 1撤回 2重发
     */
    private void bannounceCancelInfo(final int type) {
        // Statuses 1 and -4 count as success: recall sets type -2, which initViewData shows as
        // recalled, resend sets type 1, and the change is published so every observer redraws.
        if (announceInfo == null) return;
        QGHttpRequest.getInstance().bannouncecancelInfo(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), announceInfo.getBannounce_id(),
                type, new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean resultBean) {
                        if (resultBean != null) {
                            if (resultBean.status == 1 || resultBean.status == -4) {
                                switch (type) {
                                    case 1:
                                        announceInfo.setType(-2);
                                        Utils.showToast(AnnounceDetailNew3Activity.this, "撤回成功");
                                        break;
                                    case 2:
                                        announceInfo.setType(1);
                                        Utils.showToast(AnnounceDetailNew3Activity.this, "重发成功");
                                        break;
                                }
                                BannounceManageSubject.getInstance().updateBannounce(announceInfo);
                            } else {
                                tv_receipt.setEnabled(true);
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        resultBean.message);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        tv_receipt.setEnabled(true);
                    }
                });
    }

    /**
     * 修改自动发送时间
     */
    private void bannounceModifyCrontab(String crontab_txt) {
        // Sends the new schedule text; statuses 1 and -4 show success, and the local crontab_txt
        // is left as it was.
        if (announceInfo == null) return;
        QGHttpRequest.getInstance().bannounceModifyCrontab(getApplicationContext(),
                XwgUtils.getUserUUID(getApplicationContext()), announceInfo.getBannounce_id(),
                crontab_txt, new QGHttpHandler<StatusBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(StatusBean resultBean) {
                        if (resultBean != null) {
                            if (resultBean.status == 1 || resultBean.status == -4) {
                                Utils.showToast(AnnounceDetailNew3Activity.this, "定时设置成功");
                            } else {
                                tv_receipt.setEnabled(true);
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        resultBean.message);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        tv_receipt.setEnabled(true);
                    }
                });
    }


    /**
     * Observer callbacks that this screen does not act on.
     */
    @Override
    public void addBannounce(List<BannounceBean> listAnnounce) {

    }

    @Override
    public void addAnnouncePoll(String headerPic, String headerName, int finsh_num) {

    }

    @Override
    public void addAnnounce() {

    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> listAcitiy) {

    }

    @Override
    public void removeBannounce(BannounceBean bannounceBean) {

    }

    /**
     * Hides the soft keyboard each time the window regains focus, for example when returning from
     * another screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSoftInput();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back and the header's back both notify the main list, but only when something
        // on this screen changed the data.
        if (isRefreshData) {
            BannounceManageSubject.getInstance().nofityAnnouncMain();
        }
        super.onBackPressed();
    }

    @Override
    protected void back() {
        if (isRefreshData) {
            BannounceManageSubject.getInstance().nofityAnnouncMain();
        }
        super.back();
    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void nofityAnnounce() {

    }

    @Override
    public void nofityAnnouncMain() {

    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyGroupData() {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        try {
            final WebView.HitTestResult webViewHitTestResult = tv_content.getHitTestResult();
            // Only long-presses on an image or an image link add the view-image item.
            if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    webViewHitTestResult.getType() ==
                            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                menu.add(0, 1, 0, "查看图片")
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                try {
                                    String url = webViewHitTestResult.getExtra();
                                    // Invalid URLs are ignored; a valid one opens the image viewer
                                    // with that single image.
                                    if (URLUtil.isValidUrl(url)) {
                                        ArrayList<String> urls = new ArrayList<>();
                                        urls.add(url);
                                        Intent intent = new Intent(AnnounceDetailNew3Activity.this, ShowImageViewActivity.class);
                                        intent.putExtra("select_image", urls);
                                        intent.putExtra("position", 0);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(AnnounceDetailNew3Activity.this, "查看失败", Toast.LENGTH_LONG).show();
                                }
                                // Returning false leaves the item unconsumed, so the normal
                                // context-item handling still runs.
                                return false;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void overrideUrlLoading(String url) {

    }

    @Override
    public void pageFinished(WebView view, String url, ArrayList<String> allImgArray) {

    }

    @Override
    public void jsImgClick(String url, int position, ArrayList<String> urls) {
        // Opens the image viewer with every image found in the HTML, the tapped index and the
        // notice source tag.
        startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image", urls).putExtra("position", position).putExtra("from", "notice"));
    }

    /**
     * The synchronized method only guards starting the worker; the scan itself runs on a new
     * thread under the same activity lock.
     */
    public synchronized void getContactfromDataBase() {
        if (listMemberCcid != null && listMemberCcid.size() > 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    synchronized (AnnounceDetailNew3Activity.this) {
                    try {
                        // Each member ccid with a local contact joins listMapContact and leaves
                        // the pending list; others are queued once if non-empty.
                        for (int i = 0; i < listMemberCcid.size(); i++) {
                            String ccid = listMemberCcid.get(i);
                            Contactinfo contact = MessageUtil.getContactInfoByccid(ccid);
                            if (contact != null) {
                                if (!listMapContact.containsKey(ccid)) {
                                    listMapContact.put(ccid, contact);
                                }
                                if (listGetNetWorktCcid.contains(ccid)) {
                                    listGetNetWorktCcid.remove(ccid);
                                }
                            } else {
                                if (!listGetNetWorktCcid.contains(ccid) && !StringUtil.isEmpty(ccid)) {
                                    listGetNetWorktCcid.add(ccid);
                                }
                            }
                        }
                        DebugUtils.error("调查类公告之联系人，listMemberCcid:" + listMemberCcid.size());
                        DebugUtils.error("调查类公告之获取联系人，listMapContact:" + listMapContact.size());
                        DebugUtils.error("调查类公告之获取联系人，listGetNetWorktCcid:" + listGetNetWorktCcid.size());
                        // Pending ccids start a network round and increment getDataCount; with
                        // none pending, GET_NETWORK_DATA calls showView after 300 ms.
                        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                            getNetWorkData();
                            getDataCount++;
                        } else {
                            handler.sendEmptyMessageDelayed(GET_NETWORK_DATA, 300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                }
            }.start();
        }
    }

    /**
     * Number of network lookup rounds started by getContactfromDataBase.
     */
    private int getDataCount = 0;

    public void getNetWorkData() {
        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
            // More than 50 pending ccids are split into batches of 50. Example: 120 give count 2
            // plus remainder 20, so 3 batches of 50, 50 and 20, posted after 200, 400 and 600 ms;
            // exactly 100 give two batches of 50.
            if (listGetNetWorktCcid.size() > 50) {
                int count = listGetNetWorktCcid.size() / 50;
                int remainer = listGetNetWorktCcid.size() % 50;
                if (remainer > 0) {
                    count += 1;
                }
                for (int i = 0; i < count; i++) {
                    // MessageUtil returns batch i of count from the JSON list, and it is only
                    // stored when non-empty.
                    String str = MessageUtil
                            .getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i,
                                    count);
                    Message msg = new Message();
                    ContactHolder holder = new ContactHolder();
                    if (i != count - 1) {
                        holder.contactNumber = 50;
                    } else {
                        if (remainer > 0) {
                            holder.contactNumber = remainer;
                        } else {
                            holder.contactNumber = 50;
                        }
                    }
                    if (!StringUtil.isEmpty(str)) {
                        holder.strCcids = str;
                    }
                    msg.obj = holder;
                    msg.what = GET_CONTRACT_INFO;
                    handler.sendMessageDelayed(msg, 200 * (i + 1));
                }
            } else {
                // Fifty or fewer are sent as one batch at once, holding the whole list.
                Message msg = new Message();
                ContactHolder holder = new ContactHolder();
                String memberCcid = new Gson().toJson(listGetNetWorktCcid);
                holder.strCcids = memberCcid;
                holder.contactNumber = listGetNetWorktCcid.size();
                msg.obj = holder;
                msg.what = GET_CONTRACT_INFO;
                handler.sendMessage(msg);
            }
        } else {
            // With nothing pending, the handler goes straight to showView.
            handler.sendEmptyMessage(GET_NETWORK_DATA);
        }
    }

    /**
     * Message codes for the handler below; SHOW_ERROR_MSG is sent to the base handler instead.
     */
    private static final int SHOW_ERROR_MSG = 100014;
    private static final int REFRESH_UI = 666;
    private static final int REFRESH_COMMENT_UI = 777;
    private static final int GET_NETWORK_DATA = 10000;
    private static final int MSG_DOWNLOAD_SUCCESS = 10003;
    private static final int MSG_DOWNLOAD_FAIL = 10002;
    private static final int GET_CONTRACT_INFO = 10005;
    private static final int UPDATE_POLL_REPEIPT_DATA = 1005;
    private static final int GET_DATA_FINSH = 10004;
    private static final int GET_MYGROUP_VALUE = 1006;
    /**
     * A single WeakRefHandler receives network replies, worker-thread results and delayed work.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_COMMENT_UI:
                    refreshCommentUi();
                    break;
                case REFRESH_UI:
                    refreshUi();
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    try {
                        // For an open request the file is checked again with the extra argument 3
                        // and opened if present; a batch re-enables the copy buttons and shows the
                        // finished message for download_type.
                        boolean isOpen = (Boolean) msg.obj;
                        if (isOpen) {
                            if (workFileInfo != null) {
                                if (XwgUtils.isFileExistExt(AnnounceDetailNew3Activity.this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle(), 3)) {
                                    XwgUtils.openFileExtName3(AnnounceDetailNew3Activity.this, workFileInfo.getMedia(),
                                            workFileInfo.getExt(), workFileInfo.getTitle(), 3);
                                }
                            }
                        } else {
                            tv_photo_copy.setEnabled(true);
                            tv_video_copy.setEnabled(true);
                            tv_file_copy.setEnabled(true);
                            String str = "";
                            switch (download_type) {
                                case 1:
                                    str = getString(R.string.str_space_602);
                                    break;
                                case 2:
                                    str = getString(R.string.str_space_603);
                                    break;
                                case 3:
                                    str = getString(R.string.str_space_604);
                                    break;
                            }
                            new CommonDialogNew2.Builder(AnnounceDetailNew3Activity.this)
                                    .setTitle(getString(R.string.str_space_81))
                                    .setContent(str)
                                    .setIsCouple(false)
                                    .setOnConfirmListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Any download failure re-enables the three copy buttons and shows the message
                // text.
                case MSG_DOWNLOAD_FAIL:
                    tv_photo_copy.setEnabled(true);
                    tv_video_copy.setEnabled(true);
                    tv_file_copy.setEnabled(true);
                    Utils.showToast(AnnounceDetailNew3Activity.this, (String) msg.obj);
                    break;
                case GET_CONTRACT_INFO:
                    // Under the activity lock, the same batch is requested once for every group in
                    // listGroup, and only while ccids are still pending.
                    synchronized (AnnounceDetailNew3Activity.this) {
                    if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                        ContactHolder holder = (ContactHolder) msg.obj;
                        if (holder != null) {
                            int contactNumber = holder.contactNumber;
                            String strCcids = holder.strCcids;
                            if (contactNumber > 0 && !StringUtil.isEmpty(strCcids)) {
                                if (listGroup != null && listGroup.size() > 0) {
                                    for (Mygroup group : listGroup) {
                                        XwgUtils.getContactDetail(AnnounceDetailNew3Activity.this, contactNumber, strCcids, group, false);
                                    }
                                }
                            }
                        }
                    }
                    }
                    break;
                case GET_DATA_FINSH:
                    // Rescans the local database after showView found contacts missing.
                    getContactfromDataBase();
                    break;
                case GET_NETWORK_DATA:
                    showView();
                    break;
                case UPDATE_POLL_REPEIPT_DATA:
                    // Draws the poll counts after showPollViewData rebuilt the lists.
                    initReiptTotalViewData(pollListNo.size(), pollListHas.size());
                    break;
                case GET_MYGROUP_VALUE:
                    // Re-resolves the groups after getGroupDetail saved them, appending to
                    // listGroup and listMembers, then rebuilds the member list.
                    if (announceInfo.getOids() != null && announceInfo.getOids().length > 0) {
                        for (int i = 0; i < announceInfo.getOids().length; i++) {
                            Mygroup group = MessageUtil.getGroupBygid(announceInfo.getOids()[i]);
                            if (group != null) {
                                listGroup.add(group);
                                listMembers.add(group.getMembers());
                            }
                        }
                        setMembers();
                    }
                    break;
            }
        }
    };

    /**
     * 以下方法暂时没用
     */
    private void showLinkView() {

    }

    @Override
    public void showAd(final int adType, String adUrl) {
        // Ad type 10 calls XwgUtils.showAd2 after 300 ms with the same key bannounceSetReceipt
        // uses; other types are ignored.
        switch (adType) {
            case 10:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XwgUtils.showAd2(AnnounceDetailNew3Activity.this, "back_gonggaoxiangqing");
                    }
                }, 300);

                break;
            default:
        }
    }
}
