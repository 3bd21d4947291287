/*
 * Shows one announcement in full and lets the viewer act on it. The announcement from the intent
 * is drawn at once, then replaced by the server copy from bannounceGetInfo, and updateBannounce
 * sends every later copy through handler code 666 into refreshUi, which works out the viewer's
 * role again and rebuilds the views. Media are split into photo, video and file sections, each
 * drawn inline for up to five items and as a recycler view above that. The receipt panel depends
 * on isCanLookAllReceipt: that side loads totals by receipt type 1, 2 or 3, while the other side
 * gets submit and modify buttons. Poll totals come from merging server poll entries with member
 * contacts read on a worker thread, and contacts not found locally are fetched in batches of 50;
 * that shared contact state is guarded by the activity's monitor.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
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
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.BannounceBean;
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

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 公告详情
 */
public class AnnounceDetailNew2Activity extends EmojiBaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener, BannounceDataObserver, MyWebView.MyWebViewListener, AnnounceReceiptCopyListener, ContactDataObserver, EmojiconGridFragment.OnEmojiconClickedListener, CommentListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, IAnnounceMoreView, AnnounceReciptListener, YLHAdvertObserver {
    /**
     * Shows the count of receivers who have replied, formatted by initReiptTotalViewData; tapping
     * it opens the replied-name popup through clickReceipt.
     */
    private TextView tvSubject; //需要回执
    /**
     * Shows the receipt status text chosen in initViewData and after a successful read receipt; it
     * is also disabled while some requests are in flight and enabled again by their failure
     * callbacks.
     */
    private TextView tv_receipt;//提交回执
    private TextView tv_tagret;
    private MyWebView tv_content;
    private TextView title;
    /**
     * Shows the count of receivers who have not replied, formatted by initReiptTotalViewData;
     * tapping it opens the unreplied-name popup through clickUnreceipt.
     */
    private TextView tv_category;
    private TextView tv_timestamp;
    private TextView tv_description;
    /**
     * Becomes visible only when at least one receiver has replied (see initReiptTotalViewData);
     * tapping it opens the per-type detail screen through clickDetail.
     */
    private TextView tv_tag, detail;
    private ImageView ivMark;
    private TextView tv_timetips;
    /**
     * Generic media container; showImageView2, showVideoView and showFileView each hide it as soon
     * as their own list has content.
     */
    private LinearLayout dif_view, dif_view_photo, dif_view_video;   //图片内容、视频内容、文件内容
    private TextView tv_time;

    /**
     * One container per media section; each is hidden when its list is empty and shown otherwise.
     */
    private LinearLayout layout_work_photo, layout_work_video, layout_work_file, layout_work_link;
    /**
     * Number of downloads still outstanding in the current batch. It is set by downloadFile,
     * decremented by downloadSuccess and cleared by a batch file's failure in downloadFailed.
     */
    private int download_count;//下载的总数量
    /**
     * Downloads still outstanding from batches that already reported a failure.
     */
    private int download_stale;
    private LinearLayout layout_file;
    /**
     * lvFileList is indexed against announceInfo.getFiles() and is hidden whenever datas_file has
     * items; lvFileList_file shows files when there are five or fewer.
     */
    private MyListView lvFileList, lvFileList_file, lvFileList_link;//图片内容、视频内容、文件内容
    /**
     * These recycler views are used only when a section holds more than five items; below that the
     * inline views or plain lists are used instead.
     */
    private MyRecyclerView gvImages_photo, gvImages_video, gvImages_file, gvImages_link;//图片内容、视频内容、文件内容
    private LinearLayout layout_gvImages_file, layout_gvImages_link;
    private WorkDetailPhotoAdapter mediaDataAdapter_photo;
    private WorkDetailVideoAdapter mediaDataAdapter_video;
    private WorkDetailFileAdapter mediaDataAdapter_file;
    /**
     * Loading dialog created lazily on first download and reused; every download path calls
     * loadingSoft on it and the success and failure callbacks dismiss it.
     */
    private LoadingDialog dialog;
    /**
     * Copy of the announcement id, refreshed each time initViewData runs.
     */
    private String id_2;

    private TextView tv_photo_num, tv_video_num, tv_file_num, tv_link_num;
    private TextView tv_photo_copy, tv_video_copy, tv_file_copy, tv_link_copy;

    private List<String> urls = new ArrayList<>();
    /**
     * Rebuilt by initViewData from announceInfo.getMedias() according to each item's
     * filetype_sort; the same list objects are kept and only cleared and refilled.
     */
    private ArrayList<MediaData2Bean> datas_photo = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_video = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_file = new ArrayList<>();
    private ArrayList<MediaData2Bean> datas_link = new ArrayList<>();

    /**
     * The announcement being shown. It is replaced wholesale by the server copy and by
     * updateBannounce, so code that holds on to an old reference after a refresh sees stale data.
     */
    private BannounceBean announceInfo;

    /**
     * Batch type of the last downloadFile call (1 photos, 2 videos, 3 files); the 10003 handler
     * uses it to pick the completion text.
     */
    private int download_type;
    private PopupWindow popupWindow;
    private int sendWebchat = 0;

    /**
     * Comment list received from the server; bcommentGetList clears it before each request and
     * swaps in the new list on success.
     */
    private List<CommentBean> listComment;
    CommentAdapter commentAdapter;
    private TextView tv_comment_num;
    //回复或评论时所需参数
    private int comment_type = 0;//评论类型，0 表示评论，1表示回复,Integer
    /**
     * Sent as the target id by bcommentCreate. commentReply points it at a comment for a reply and
     * resetFirstComment points it back at the announcement.
     */
    private String comment_id = "";//公告id或评论的id,String
    /**
     * Schedule text handed to the time-set popup; it starts empty and is overwritten only when the
     * announcement has crontab text, so an earlier value stays otherwise.
     */
    private String time = "";
    private LinearLayout layout_comment;
    private ScrollView scrollView;
    private MyListView listview_comment;
    private Button send;
    private ImageView ivEmoj;

    private LinearLayout layout_target, layout_set;
    private TextView tvReceipt2_2, tvReceipt3_2, tvReceipt4_2, tv_content_copy;
    private RelativeLayout layout_recipet_data;
    private LinearLayout layout_receipt_data_2;
    private TextView tv_receipt_1, tv_receipt_2;
    private TextView tv_expand;
    private boolean is_expand;
    /**
     * Set true for an unreplied receiver in initViewData, then recomputed by
     * checkGroupTypeAndIsSender, and cleared after a read receipt succeeds so the receipt is not
     * sent again.
     */
    boolean isNeedReceipt;//true:展示回执，false：不展示回执,默认展示
    boolean isSender;

    /**
     * Written only by checkGroupTypeAndIsSender. refreshUi calls that before initViewData, but on
     * the first pass from initData the value is still the initial false.
     */
    boolean isCanLookAllReceipt = false;//哪些人可以看回执总览数据true 可以 false 不可以。
    /**
     * Marks that this screen changed the announcement; back and onBackPressed then ask the subject
     * to refresh the main list.
     */
    boolean isRefreshData;

    /**
     * Runs every message code this screen posts, so network callbacks and the contact worker
     * thread reach the views only through here: 666 rebuilds the announcement, 777 the comments,
     * 10000 and 1005 the poll totals, 1006 ends group loading, 10002 and 10003 end downloads, and
     * 10004 and 10005 drive contact loading.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 666://公告数据更新
                    refreshUi();
                    break;
                case 777://评论列表更新
                    refreshCommentUi();
                    break;
                case 10000:
                    showView();
                    break;
                case 1005:
                    // pollListNo and pollListHas are filled by showPollViewData, which posts 1005
                    // only after both lists are rebuilt.
                    initReiptTotalViewData(pollListNo.size(), pollListHas.size());
                    break;
                case 1006://群组详情获取结束
                    // Sent after getGroupDetail finishes, whether it succeeded or not. Groups are
                    // read back from local storage, so any group that still cannot be found is
                    // skipped and setMembers works with the members it has.
                    if (announceInfo.getOids() != null && announceInfo.getOids().length > 0) {
                        listGroup.clear();
                        listMembers.clear();
                        for (int i = 0; i < announceInfo.getOids().length; i++) {
                            Mygroup mygroup = MessageUtil.getGroupBygid(announceInfo.getOids()[i]);
                            if (mygroup != null) {
                                listGroup.add(mygroup);
                                listMembers.add(mygroup.getMembers());
                            }
                        }
                        setMembers();
                    }
                    break;
                case 10002://下载失败
                    tv_photo_copy.setEnabled(true);
                    tv_video_copy.setEnabled(true);
                    tv_file_copy.setEnabled(true);
                    // The text comes from downloadFailed; the copy buttons are enabled again so
                    // the user can retry.
                    String failMessage = (String) msg.obj;
                    Utils.showToast(AnnounceDetailNew2Activity.this, failMessage);
                    break;
                case 10003://下载完成
                    try {
                        // obj is the isOpen flag from downloadSuccess: true means a single file
                        // from downloadOrOpenFile3 finished and is opened now, false means a copy
                        // batch finished and a confirmation is shown.
                        boolean isOpen = (Boolean) msg.obj;
                        if (isOpen) {
                            // workFileInfo is the last file passed to downloadOrOpenFile3; the
                            // file is opened only if it now exists locally.
                            if (workFileInfo != null && XwgUtils.isFileExistExt(AnnounceDetailNew2Activity.this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle(), 3)) {
                                XwgUtils.openFileExtName3(AnnounceDetailNew2Activity.this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle(), 3);
                            }
                        } else {
                            tv_photo_copy.setEnabled(true);
                            tv_video_copy.setEnabled(true);
                            tv_file_copy.setEnabled(true);
                            String content = "";
                            // Any download_type other than 1, 2 or 3 leaves the dialog text empty.
                            switch (download_type) {
                                case 1:
                                    content = getString(R.string.str_space_602);
                                    break;
                                case 2:
                                    content = getString(R.string.str_space_603);
                                    break;
                                case 3:
                                    content = getString(R.string.str_space_604);
                                    break;
                            }
                            // The confirm listener does nothing further; the dialog only reports
                            // that saving finished.
                            new CommonDialogNew2.Builder(AnnounceDetailNew2Activity.this)
                                    .setTitle(getString(R.string.str_space_81))
                                    .setContent(content).setIsCouple(false)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10004:
                    // Sent by showView when some member ccids are still pending, so the local
                    // contact store is read again.
                    getContactfromDataBase();
                    break;
                case 10005://按批次从网络获取联系人
                    // Takes the same lock as the contact worker thread and showPollViewData, so
                    // the pending ccid list is not read while that thread changes it.
                    synchronized (AnnounceDetailNew2Activity.this) {
                    if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                        ContactHolder holder = (ContactHolder) msg.obj;
                        if (holder != null) {
                            int contactNumber = holder.contactNumber;
                            String strCcids = holder.strCcids;
                            // The same batch of ccids is requested once for every group in
                            // listGroup, with that group passed along.
                            if (contactNumber > 0 && !StringUtil.isEmpty(strCcids) && listGroup != null && listGroup.size() > 0) {
                                for (Mygroup mygroup : listGroup) {
                                    XwgUtils.getContactDetail(AnnounceDetailNew2Activity.this, contactNumber, strCcids, mygroup, false);
                                }
                            }
                        }
                    }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The same placeholder is used while loading, for an empty URL and on failure, and images are
     * cached in memory and on disk.
     */
    private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
            .showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * The extra key "bannounce" is the one initData reads back as the announcement.
     */
    public static void actionStart(Context context, WorkInfoNew work) {
        Intent intent = new Intent(context, AnnounceDetailNew2Activity.class);
        intent.putExtra("bannounce", work);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent; the base activity places this view in its center area.
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_detail_new2, null);
    }

    @Override
    protected void findViews() {
        layout_recipet_data = (RelativeLayout) findViewById(R.id.layout_recipet_data);
        tv_content = (MyWebView) findViewById(R.id.tv_content);
        // Turned off so the web view does not take normal clicks; links and images are handled
        // through the MyWebView listener and the context menu.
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
        // Three columns; the decoration adds 5 px at the top and right and 10 px at the bottom of
        // each cell.
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // Vertical scrolling is allowed so that, together with the moveEvent callback set in
        // setListener, the nested list can scroll inside the outer ScrollView.
        LinearLayoutManager linearLayoutManoyer = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(linearLayoutManoyer);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManoyer2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManoyer2);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        // Adapters are created once and kept; later refreshes only replace their data and notify
        // them.
        if (mediaDataAdapter_photo == null) {
            mediaDataAdapter_photo = new WorkDetailPhotoAdapter(this);
        }
        gvImages_photo.setAdapter(mediaDataAdapter_photo);

        if (mediaDataAdapter_video == null) {
            mediaDataAdapter_video = new WorkDetailVideoAdapter(this);
        }
        gvImages_video.setAdapter(mediaDataAdapter_video);
        if (mediaDataAdapter_file == null) {
            mediaDataAdapter_file = new WorkDetailFileAdapter(this);
        }
        // The adapter gets the datas_file object itself, which initViewData clears and refills in
        // place.
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);

        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
        listview_comment = (MyListView) findViewById(R.id.listview_comment);
        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);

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

        // Content is loaded without cache and with JavaScript and DOM storage on; zoom is off so
        // the HTML keeps the width set by setHtmlContent2.
        tv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        tv_content.getSettings().setJavaScriptEnabled(true);
        tv_content.getSettings().setDomStorageEnabled(true);
        tv_content.getSettings().setSupportZoom(false);

        // setContextClickable exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv_content.setContextClickable(false);
        }

    }

    @Override
    protected void setListener() {
        // Long-pressing the web view builds the menu in onCreateContextMenu, which offers to view
        // a tapped image.
        registerForContextMenu(tv_content);
        // Registers with three subjects; onDestroy unregisters from each of them so no callback
        // reaches a finished activity.
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
        BannounceManageSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);

        tv_expand.setOnClickListener(this);
        tv_receipt_1.setOnClickListener(this);
        tv_receipt_2.setOnClickListener(this);
        tv_content_copy.setOnClickListener(this);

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

        // The row position is used as an index into announceInfo.getFiles(); a position outside
        // that list throws, and the catch below absorbs it.
        lvFileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (announceInfo != null && announceInfo.getFiles() != null && announceInfo.getFiles().size() > 0) {
                        MediaData2Bean workFileData = announceInfo.getFiles().get(position);
                        if (workFileData != null) {
                            downloadOrOpenFile3(workFileData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Positions line up with datas_file because the same list backs the WorkFileData2Adapter
        // set in showFileView.
        lvFileList_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (announceInfo != null && datas_file != null && datas_file.size() > 0) {
                        MediaData2Bean workFileData = datas_file.get(position);
                        if (workFileData != null) {
                            downloadOrOpenFile3(workFileData);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // While the user drags inside the nested list, the outer ScrollView is told not to take
        // the touch, so the inner list scrolls instead of the page.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file != null) {
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null) {
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });


        // The layout position is used directly as an index into datas_file, the list bound to
        // mediaDataAdapter_file.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData2Bean workFileData = datas_file.get(position);
                    downloadOrOpenFile3(workFileData);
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
        // Link taps inside the announcement HTML open CCBrowserActivity with the URL; an empty URL
        // is ignored.
        tv_content.setMyWebViewListener(new MyWebView.MyWebViewListener() {

            @Override
            public void pageFinished(WebView view, String url, ArrayList<String> allImgs) {

            }

            @Override
            public void overrideUrlLoading(String url) {
                if (!StringUtil.isEmpty(url)) {
                    Intent intent = new Intent(AnnounceDetailNew2Activity.this, CCBrowserActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }

            @Override
            public void jsImgClick(String description, int position, ArrayList<String> allImgs) {

            }
        });
    }

    @Override
    protected void initData() {
        // The right button opens the more-actions popup in rightClick; the padding shrinks its
        // icon inside the touch area.
        changeLeftContent(getString(R.string.str_back));
        changeCenterContent("公告详情");
        right.setImageResource(R.drawable.detail_more);
        right.setPadding(60, 30, 0, 30);
        right.setVisibility(View.VISIBLE);
        // The local copy is drawn first so the page is filled at once; bannounceGetInfo then
        // replaces it with the server copy, and getDateLine stores the server time.
        announceInfo = (BannounceBean) getIntent().getSerializableExtra("bannounce");
        initViewData();
        bannounceGetInfo();
        getDateLine();
    }

    private LinearLayout layout_tag;//标签

    /**
     * Rebuilds every view from announceInfo and starts the receipt requests for the current role.
     * It runs on first load and on every refresh through refreshUi, so each branch sets both the
     * shown and the hidden states.
     */
    private void initViewData() {
        if (announceInfo != null) {
            initSetView();
            id_2 = announceInfo.getBannounce_id();
            comment_id = announceInfo.getBannounce_id();
            // This side shows the target and settings rows and hides the personal submit and
            // modify buttons.
            if (isCanLookAllReceipt) {//老师
                layout_target.setVisibility(View.VISIBLE);
                layout_set.setVisibility(View.VISIBLE);
                layout_receipt_data_2.setVisibility(View.GONE);
                int top_type = announceInfo.getTop_type();
                // Only top types 0, 7, 30 and 180 have a label; any other value leaves the row
                // empty, as initSetView cleared it.
                switch (top_type) {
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
                // The same string resource stands for "none" in this row, in the top row for type
                // 0 and in the WeChat row for sendwx 0.
                if (!StringUtil.isEmpty(announceInfo.getCrontab_txt())) {
                    tvReceipt3_2.setText(DateUtil.getTimedateStr28(announceInfo.getCrontab_txt()));
                } else {
                    tvReceipt3_2.setText(getString(R.string.str_xwg_121));
                }

                if (announceInfo.getSendwx() > 0) {
                    tvReceipt4_2.setText(getString(R.string.str_xwg_125));
                } else {
                    tvReceipt4_2.setText(getString(R.string.str_xwg_121));
                }
                // A receipt_type above 0 means receipts are requested. Type -2 is the value
                // bannounceCancelInfo sets on recall, so a recalled announcement shows the
                // recalled text here.
                if (announceInfo.getReceipt_type() > 0) {
                    if (announceInfo.getType() == -2) {
                        tv_receipt.setText("已撤回");
                    } else {
                        tv_receipt.setText("需要回执");
                    }
                    tv_receipt.setTextColor(getResources().getColor(R.color.color_31));
                    // Each receipt type loads its own totals: 1 from the read-receipt list, 2 from
                    // poll entries merged with contacts, 3 from the file-submission list. All
                    // three end in initReiptTotalViewData.
                    switch (announceInfo.getReceipt_type()) {
                        case 1://阅读
                            getReceiptListData();
                            // The detail link is hidden here, but the asynchronous read-receipt
                            // response shows it again through initReiptTotalViewData as soon as
                            // one receiver has replied.
                            detail.setVisibility(View.GONE);
                            break;
                        case 2:
                            initPollType();
                            break;
                        case 3:
                            initFileType();
                            break;
                    }
                } else {
                    layout_recipet_data.setVisibility(View.GONE);
                }
            } else {
                layout_target.setVisibility(View.GONE);
                layout_set.setVisibility(View.GONE);
                if (announceInfo.getReceipt_type() > 0) {
                    // Receiver side: the buttons depend on whether this user has already replied.
                    switch (announceInfo.getReceipted()) {//0: 未回执，1：已回执
                        case 0:
                            layout_receipt_data_2.setVisibility(View.VISIBLE);
                            tv_receipt.setText("需要回执");
                            tv_receipt.setTextColor(getResources().getColor(R.color.color_31));
                            isNeedReceipt = true;

                            // Recomputes isNeedReceipt from ismp and receipt_cate, which may turn
                            // the true set just above back to false; the submit button visibility
                            // below follows that result.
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

                            // Poll and file receipts can be changed after submitting, so the
                            // modify button is shown; read receipts keep both buttons hidden.
                            if (announceInfo.getReceipt_type() != 1) {
                                layout_receipt_data_2.setVisibility(View.VISIBLE);
                                tv_receipt_2.setVisibility(View.VISIBLE);
                                tv_receipt_1.setVisibility(View.GONE);
                            } else {//阅读回执无修改和撤回功能
                                layout_receipt_data_2.setVisibility(View.VISIBLE);
                                tv_receipt_2.setVisibility(View.GONE);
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
            // creat_at is in seconds and SimpleDateFormat needs milliseconds, so 60 becomes 60000;
            // the text uses the device's time zone.
            if (announceInfo.getCreat_at() > 0) {
                long millionSeconds = announceInfo.getCreat_at() * 1000L;
                String time = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(millionSeconds);
                tv_timestamp.setText(time);
            } else {
                tv_timestamp.setText("");
            }
            if (!StringUtil.isEmpty(announceInfo.getRealname())) {
                tv_time.setText(announceInfo.getRealname());
            } else {
                tv_time.setText("");
            }

            // The right and left margins are read in pixels and converted to dp before being
            // passed to setHtmlContent2.
            float widthDip = getResources().getDimension(R.dimen.mywebview_margin_right);
            float heightDip = getResources().getDimension(R.dimen.mywebview_margin_left);
            if (!StringUtil.isEmpty(announceInfo.getContent())) {
                tv_content.setHtmlContent2(announceInfo.getContent(), Utils.px2dip(this, widthDip), Utils.px2dip(this, heightDip));
            } else {
                tv_content.setHtmlContent2("", Utils.px2dip(this, widthDip), Utils.px2dip(this, heightDip));
            }

            // Up to three target names are joined with "、"; with more, only a count is shown and
            // tapping it opens the full list.
            if (announceInfo.getOrgnames() != null && announceInfo.getOrgnames().length > 0) {
                StringBuilder sb = new StringBuilder();
                if (announceInfo.getOrgnames().length <= 3) {
                    for (int i = 0; i < announceInfo.getOrgnames().length; i++) {
                        sb.append(announceInfo.getOrgnames()[i]);
                        if (i < announceInfo.getOrgnames().length - 1) {
                            sb.append("、");
                        }
                    }
                    tv_tagret.setText(sb.toString());
                } else {
                    // For 5 classes the text is "共5个班（详情）", 8 characters long, so the span from 5
                    // to 7 colors exactly "详情"; the closing bracket stays uncolored.
                    sb.append("共");
                    sb.append(announceInfo.getOrgnames().length);
                    sb.append("个班（详情）");
                    SpannableString styledText = new SpannableString(sb.toString());
                    styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), sb.toString().length() - 3, sb.toString().length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_tagret.setText(styledText);
                    // The full list is rebuilt from getOrgnames() when tapped, so a later refresh
                    // of announceInfo is reflected.
                    tv_tagret.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringBuilder sb2 = new StringBuilder();
                            for (int i = 0; i < announceInfo.getOrgnames().length; i++) {
                                String name = announceInfo.getOrgnames()[i];
                                sb2.append(announceInfo.getOrgnames()[i]);
                                if (i < announceInfo.getOrgnames().length - 1) {
                                    sb2.append("、");
                                }
                            }

                            DialogDescriptionActivity.actionStart(AnnounceDetailNew2Activity.this, sb2.toString(), false);
                        }
                    });
                }
            } else {
                tv_tagret.setText("");
            }

            // Items with an empty filetype_sort are dropped, and any type other than video or
            // image goes to the file section.
            datas_photo.clear();
            datas_video.clear();
            datas_file.clear();
            if (announceInfo.getMedias() != null && announceInfo.getMedias().size() > 0) {
                for (MediaData2Bean workFileData : announceInfo.getMedias()) {
                    if (workFileData != null) {
                        // datas_link is never filled here, so the link section has no data from
                        // this method.
                        if (!StringUtil.isEmpty(workFileData.getFiletype_sort())) {
                            switch (workFileData.getFiletype_sort()) {
                                case "video":
                                    datas_video.add(workFileData);
                                    break;
                                case "image":
                                    datas_photo.add(workFileData);
                                    break;
                                case "file":
                                    datas_file.add(workFileData);
                                    break;
                                default:
                                    datas_file.add(workFileData);
                                    break;
                            }
                        }
                    }
                }
            }
            // Each section hides itself when its list is empty, so calling all three is enough to
            // match the current data.
            showImageView2();
            showVideoView();
            showFileView();
        }
    }

    /**
     * Closes this screen's own popup and also the shared PopupWindowUtil2 popup, whichever is
     * open.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil2.getInstance().dismissPopuWindow();
    }

    @Override
    public void onClick(View v) {
        // Each tap is routed by view id; ids not listed are ignored.
        if (v.getId() == R.id.tv_expand) {
            is_expand = !is_expand;
            //调用获取 公告评论列表的接口
            bcommentGetList();
        } else if (v.getId() == R.id.tv_receipt_2) {
            clickReceipModify();
        } else if (v.getId() == R.id.tv_receipt_1) {
            clickReceipStatus();
        } else if (v.getId() == R.id.tv_content_copy) {
            clickCopy();
        } else if (v.getId() == R.id.etComment) {
            LL_emotion.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ivEmoj) {
            emojiClick();
        } else if (v.getId() == R.id.send) {
            sendComment();
        } else if (v.getId() == R.id.tv_category) {
            clickUnreceipt(v);
        } else if (v.getId() == R.id.tvSubject) {
            clickReceipt(v);

        } else if (v.getId() == R.id.tv_photo_copy) {
            // Batch type 1 saves photos, 2 videos and 3 files; the same number is stored in
            // download_type for the completion message.
            downloadFile(1);
        } else if (v.getId() == R.id.tv_video_copy) {
            downloadFile(2);
        } else if (v.getId() == R.id.tv_file_copy) {
            downloadFile(3);
        } else if (v.getId() == R.id.detail) {
            clickDetail();
        }
    }

    /**
     * Without storage permission only the request is made and nothing is downloaded;
     * onRequestPermissionsResult just calls super, so the user has to tap again after granting.
     */
    private void downloadFile(int type) {
        download_type = type;
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            // The loading dialog is shown before the list check, so it appears even when the
            // chosen list is empty.
            dialog.loadingSoft();

            switch (type) {
                case 1:
                    if (datas_photo != null && datas_photo.size() > 0) {
                        // The counter is set to the batch size before any download starts, so each
                        // success counts down from the full total; e.g. 4 photos give 4, and only
                        // the fourth success sends 10003.
                        download_count = datas_photo.size();
                        tv_photo_copy.setEnabled(false);
                        tv_video_copy.setEnabled(false);
                        tv_file_copy.setEnabled(false);
                        for (MediaData2Bean workFileInfo : datas_photo) {
                            // Photos are saved under their own titles, while videos and files are
                            // passed the announcement id.
                            DownloadFileManager.getInstance().downloadImage(this, workFileInfo.getMedia(), workFileInfo.getTitle(), this);
                        }
                    }
                    break;
                case 2:
                    if (datas_video != null && datas_video.size() > 0) {
                        download_count = datas_video.size();
                        tv_photo_copy.setEnabled(false);
                        tv_video_copy.setEnabled(false);
                        tv_file_copy.setEnabled(false);
                        for (MediaData2Bean workFileInfo : datas_video) {
                            DownloadFileManager.getInstance().downloadVideo(this, workFileInfo.getMedia(), announceInfo.getBannounce_id(), this);
                        }
                    }
                    break;
                case 3:
                    if (datas_file != null && datas_file.size() > 0) {
                        download_count = datas_file.size();
                        tv_photo_copy.setEnabled(false);
                        tv_video_copy.setEnabled(false);
                        tv_file_copy.setEnabled(false);
                        for (MediaData2Bean workFileInfo : datas_file) {
                            // isOpen is false here, so each completion counts toward the batch in
                            // downloadSuccess instead of opening the file.
                            DownloadFileManager.getInstance().downLoadResFile(this, workFileInfo.getMedia(), announceInfo.getBannounce_id(), workFileInfo.getExt(), workFileInfo.getTitle(), false, this);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Only closes the popups.
     */
    public void onclickEditAlbum(View v) {
        dimissPopuWindow();
    }

    /**
     * The network check comes before the popup is dismissed, so without a network the popup stays
     * and an error screen is shown.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        dimissPopuWindow();
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWorks();
            }
        }).create().show();
    }

    /**
     * Only request code 999 with RESULT_OK is handled; result type 1 under the ShareLoveDelete key
     * closes this screen, and other types do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 999) {
            if (data != null) {
                int resultType = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
                switch (resultType) {
                    case 1:
                        AnnounceDetailNew2Activity.this.finish();
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWorkInfo();
    }

    private void copyContentRequest(String id, final String title) {


    }

    private void showImageView(List<String> urls) {
        if (urls == null || urls.size() <= 0) {
            dif_view.setVisibility(View.GONE);
        } else {
            dif_view.setVisibility(View.VISIBLE);
            dif_view.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                RelativeLayout layout = new RelativeLayout(this);
                final ImageView imageView = new ImageView(this);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setTag(i);
                String url = XwgUtils.getQiNiuAppointSizeUrl(urls.get(i), 2, XwgcApplication.getInstance().screen_width, 0, true);
                DebugUtils.error("url:" + url);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        int position = Integer.parseInt(imageView.getTag().toString());
                        if (announceInfo.getWork_urls() != null && announceInfo.getWork_urls().size() > 0 && announceInfo.getWork_type() == 2) {
                            String path = announceInfo.getWork_urls().get(position);
                            Intent intent = new Intent(AnnounceDetailNew2Activity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            AnnounceDetailNew2Activity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(AnnounceDetailNew2Activity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image", announceInfo.getWork_urls());
                            intent.putExtra("position", position);
                            AnnounceDetailNew2Activity.this.startActivity(intent);
                        }
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams imagePara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                imagePara.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.addView(imageView, imagePara);
                // 加载显示视频播放按钮图片
                if (announceInfo.getWork_type() == 2) {//视频
                    ImageView videoView = new ImageView(this);
                    videoView.setImageResource(R.drawable.icon_video_play_4);
                    RelativeLayout.LayoutParams videoPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    videoPara.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(videoView, videoPara);
                }
                layout.setPadding(0, 23, 0, 23);
                dif_view.addView(layout);
            }
        }
    }

    private void downloadOrOpenFile() {
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            if (announceInfo != null && !StringUtil.isEmpty(announceInfo.getFile_ext()) && announceInfo.getWork_urls() != null && announceInfo.getWork_urls().size() > 0) {
                boolean isExist = XwgUtils.isFileExistExt(this, announceInfo.getWork_urls().get(0), announceInfo.getFile_ext(), announceInfo.getTitle());
                if (isExist) {
                    XwgUtils.openFileExtName(this, announceInfo.getWork_urls().get(0), announceInfo.getFile_ext(), announceInfo.getTitle());
                } else {
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this, announceInfo.getWork_urls().get(0), announceInfo.getBannounce_id(), announceInfo.getFile_ext(), announceInfo.getTitle(), true, this);
                }
            }
        }
    }

    /**
     * Last file chosen for opening; kept so the 10003 handler knows which file to open once its
     * download ends.
     */
    MediaData2Bean workFileInfo;

    /**
     * Opens a file if it is already stored locally, otherwise downloads it with isOpen true so
     * downloadSuccess leads to opening it.
     */
    private void downloadOrOpenFile3(MediaData2Bean workFileInfo) {
        // Stored before the permission check, so a file tapped while permission is missing is
        // still recorded as the last choice.
        this.workFileInfo = workFileInfo;
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            if (workFileInfo != null && !StringUtil.isEmpty(workFileInfo.getMedia())) {
                // Both the check and the open call use media URL, extension and title, so a file
                // saved under another title is not found and is downloaded again.
                boolean isExist = XwgUtils.isFileExistExt(this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle());
                if (isExist) {
                    XwgUtils.openFileExtName(this, workFileInfo.getMedia(), workFileInfo.getExt(), workFileInfo.getTitle());
                } else {
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    // This path does not set download_count; as the downloadSuccess note explains,
                    // the <= 0 test still lets it finish.
                    DownloadFileManager.getInstance().downLoadResFile(this, workFileInfo.getMedia(), announceInfo.getBannounce_id(), workFileInfo.getExt(), workFileInfo.getTitle(), true, this);
                }
            }
        }
    }

    /**
     * download_count is decremented once per finished file. Only the last success closes the
     * dialog and posts 10003. Comparing with <= 0 instead of == 0 also lets the single-file path
     * finish, since it does not set the counter: 0 becomes -1 and still completes. A file left
     * over from a batch that already failed counts off download_stale instead.
     */
    @Override
    public void downloadSuccess(String url, boolean isOpen) {
        if (!isOpen && download_stale > 0) {
            download_stale--;
            return;
        }
        download_count--;
        if (download_count <= 0) {
            if (dialog != null) {
                dialog.dismissDialog();
            }
            handler.obtainMessage(10003, isOpen).sendToTarget();
        }
    }

    /**
     * Any single failure closes the loading dialog and re-enables the copy buttons through 10002.
     * Downloads already started in the same batch are not cancelled: they move from
     * download_count to download_stale, so they no longer count for the next download.
     */
    @Override
    public void downloadFailed(String url, int progress, boolean isOpen) {
        if (!isOpen) {
            download_stale += Math.max(download_count, 0);
            download_count = 0;
            if (download_stale > 0) download_stale--;
        }
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Only forwards to the base class; a grant does not restart the action that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Up to five photos are drawn full width inline; above five they go to a three-column grid,
     * showing at most nine cells.
     */
    private void showImageView2() {
        if (datas_photo == null || datas_photo.size() <= 0) {
            layout_work_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
            dif_view_photo.setVisibility(View.GONE);
            // The list is already empty in this branch, so clearing it changes nothing.
            datas_photo.clear();
        } else {
            dif_view.setVisibility(View.GONE);
            layout_work_photo.setVisibility(View.VISIBLE);
            // The count is passed as a string into the format resource, e.g. 7 photos give "7".
            String photoNum = String.format(getString(R.string.str_space_437), "" + datas_photo.size());
            tv_photo_num.setText(photoNum);
            // Five is the cut-off between the inline layout and the grid; the video and file
            // sections use the same cut-off.
            if (datas_photo.size() <= 5) {
                gvImages_photo.setVisibility(View.GONE);
                dif_view_photo.setVisibility(View.VISIBLE);
                dif_view_photo.removeAllViews();
                for (int i = 0; i < datas_photo.size(); i++) {
                    RelativeLayout layout = new RelativeLayout(this);
                    final ImageView imageView = new ImageView(this);
                    imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // The index in the tag is what the click handler reads to know which photo was
                    // tapped.
                    imageView.setTag(i);
                    imageView.setPadding(0, 15, 0, 15);
                    String url = XwgUtils.getQiNiuAppointSizeUrl(datas_photo.get(i).getMedia(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The viewer gets every photo URL and title in order, plus the tapped
                            // position, so it can page through all photos.
                            int position = Integer.parseInt(imageView.getTag().toString());
                            ArrayList<String> photoUrls = new ArrayList<>();
                            ArrayList<String> fileNames = new ArrayList<>();
                            for (MediaData2Bean mediaData2Bean : datas_photo) {
                                photoUrls.add(mediaData2Bean.getMedia());
                                fileNames.add(mediaData2Bean.getTitle());
                            }
                            Intent intent = new Intent(AnnounceDetailNew2Activity.this, ShowImageViewActivity.class);
                            intent.putExtra("select_image", photoUrls);
                            intent.putExtra("names", fileNames);
                            intent.putExtra("position", position);
                            AnnounceDetailNew2Activity.this.startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams imagePara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imagePara.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(imageView, imagePara);
                    dif_view_photo.addView(layout);
                }

            } else {
                // With 12 photos the loop copies indexes 0 to 8, so 9 cells are shown and the full
                // list of 12 is passed as the second argument; with 6 to 8 photos both arguments
                // are the same list.
                gvImages_photo.setVisibility(View.VISIBLE);
                dif_view_photo.setVisibility(View.GONE);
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

    /**
     * Same thresholds as the photo section, but cells show thumbnails with a play icon on top and
     * the count text is set after both branches.
     */
    private void showVideoView() {
        if (datas_video == null || datas_video.size() <= 0) {
            layout_work_video.setVisibility(View.GONE);
            datas_video.clear();
            gvImages_video.setVisibility(View.GONE);
            dif_view_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        } else {
            dif_view.setVisibility(View.GONE);
            layout_work_video.setVisibility(View.VISIBLE);
            // Inline cells take their image from getThumb rather than the media URL.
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
                    // The thumbnail URL is sized to the screen width recorded by XwgcApplication.
                    String url = XwgUtils.getQiNiuAppointSizeUrl(datas_video.get(i).getThumb(), 2, XwgcApplication.getInstance().screen_width, 0, true);
                    DebugUtils.error("url:" + url);
                    imageView.setAdjustViewBounds(true);
                    ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions);
                    // A tap plays the video at that index with its title, so the tag must match
                    // the position in datas_video.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            int position = Integer.parseInt(imageView.getTag().toString());
                            String path = datas_video.get(position).getMedia();
                            String title = datas_video.get(position).getTitle();
                            Intent intent = new Intent(AnnounceDetailNew2Activity.this, SimpleVideoPlayer.class);
                            intent.putExtra("path", path);
                            intent.putExtra("fileName", title);
                            AnnounceDetailNew2Activity.this.startActivity(intent);
                        }
                    });
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams imagePara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    imagePara.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(imageView, imagePara);

                    // 加载显示视频播放按钮图片
                    ImageView videoView = new ImageView(this);
                    // The play icon is centered over the thumbnail in the same RelativeLayout.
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
            // The video count is filled in only when there are videos; the empty branch shows a
            // fixed resource instead.
            String videoNum = String.format(getString(R.string.str_space_438), "" + datas_video.size());
            tv_video_num.setText(videoNum);
        }
    }

    /**
     * Up to five files go to a plain list with a new adapter each time; above five they go to the
     * recycler view with the shared adapter.
     */
    private void showFileView() {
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
            // The list tied to announceInfo.getFiles() is hidden as soon as datas_file has items.
            lvFileList.setVisibility(View.GONE);
            if (datas_file.size() <= 5) {
                lvFileList_file.setVisibility(View.VISIBLE);
                gvImages_file.setVisibility(View.GONE);
                layout_gvImages_file.setVisibility(View.GONE);
                // A new adapter is built on each refresh, bound to the same datas_file object the
                // click listener reads.
                WorkFileData2Adapter workFileDataAdapter = new WorkFileData2Adapter(this, datas_file);
                lvFileList_file.setAdapter(workFileDataAdapter);
            } else {
                lvFileList_file.setVisibility(View.GONE);
                gvImages_file.setVisibility(View.VISIBLE);
                layout_gvImages_file.setVisibility(View.VISIBLE);
                mediaDataAdapter_file.setDatas(datas_file);
                mediaDataAdapter_file.notifyDataSetChanged();
            }
            String fileNum = String.format(getString(R.string.str_space_439), "" + datas_file.size());
            tv_file_num.setText(fileNum);
        }
    }


    /**
     * Unregisters from the same three subjects registered in setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Sends a read receipt for the current user. The status view is disabled for the length of the
     * request and enabled again on timeout, failure or rejection.
     */
    private void bannounceSetReceipt() {
        if (announceInfo != null) {
            tv_receipt.setEnabled(false);
            QGHttpRequest.getInstance().bannounceSetReceipt(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), "",
                    announceInfo.getBannounce_id(), 1,
                    new QGHttpHandler<StatusBean>(this, true) {
                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                            tv_receipt.setEnabled(true);
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接失败，请检查您的网络设置");
                            tv_receipt.setEnabled(true);
                        }

                        @Override
                        public void onGetDataSuccess(StatusBean info) {
                            if (info != null) {
                                // Status -4 is handled the same as 1, so both leave the screen in
                                // the replied state.
                                if (info.status == 1 || info.status == -4) {// 回执成功
                                    isRefreshData = true;
                                    announceInfo.setReceipted(1);
                                    // The changed copy is published so that other screens and this
                                    // one, through updateBannounce, rebuild with receipted set to
                                    // 1; isNeedReceipt is cleared so a second tap does not resend.
                                    BannounceManageSubject.getInstance().updateBannounce(announceInfo);
                                    isNeedReceipt = false;
                                    tv_receipt.setText("已提交回执");
                                    tv_receipt.setEnabled(false);
                                    DialogNewActivity.actionStart(AnnounceDetailNew2Activity.this, "已阅回执已提交！");

                                    // The ad is shown one second later so the confirmation screen
                                    // opens first.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            XwgUtils.showAd2(AnnounceDetailNew2Activity.this, "back_gonggaoxiangqing");
                                        }
                                    }, 1000);

                                } else {
                                    // On rejection the server's message is shown and the view is
                                    // enabled again for another try.
                                    tv_receipt.setEnabled(true);
                                    DialogNewActivity.actionStart(getApplicationContext(), info.message);
                                }
                            }
                        }
                    });
        }
    }

    private void clickReceiptView() {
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
            if (isNeedReceipt) {//当前是否需要提交回执，true:需要回执，false:不需要回执
                bannounceSetReceipt();
            }
        }
    }

    private void sendAnnounceSmsDialog(final int type) {
        String str = "";
        switch (type) {
            case 1:
                str = getString(R.string.str_announce_send_push_receipt_prompt);
                break;
            case 2:
                str = getString(R.string.str_announce_send_sms_receipt_prompt);
                break;
            case 3:
                str = getString(R.string.str_announce_send_webchat_receipt_prompt);
                break;
            default:
                break;
        }

        PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                if (type == 1 || type == 2) {
                    sendMsgUnreceiptUrge(type);
                } else if (type == 3) {
                    sendMsgUnreceiptUrgeWebchat();
                }

            }

            @Override
            public void okClick(String content) {

            }

            @Override
            public void cancelClick() {

            }
        }, "", str, "确定");
    }

    private void sendMsgUnreceiptUrge(int type) {
        tv_receipt.setEnabled(false);
        QGHttpRequest.getInstance().sendMsgUnreceiptUrge(this, announceInfo.getBannounce_id(), "", type, sendWebchat, new QGHttpHandler<StatusBean>(this, false) {
            @Override
            public void onGetDataSuccess(StatusBean info) {
                // 请求成功
                tv_receipt.setEnabled(true);
                if (info != null && info.status == 1) {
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

    private void sendMsgUnreceiptUrgeWebchat() {
        tv_receipt.setEnabled(false);
        QGHttpRequest.getInstance().sendMsgUnreceiptUrge(this, announceInfo.getBannounce_id(), "", 0, 1, new QGHttpHandler<StatusBean>(this, false) {
            @Override
            public void onGetDataSuccess(StatusBean info) {
                // 请求成功
                tv_receipt.setEnabled(true);
                if (info != null && info.status == 1) {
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
     * Member ccids not found in local storage; the contact worker thread adds and removes entries
     * under the activity lock, and getNetWorkData turns them into batched requests.
     */
    public List<String> listGetNetWorktCcid = new ArrayList<>();

    /**
     * Renders poll totals once some contacts are loaded; with no contacts it does nothing. If
     * fewer contacts than members are known, totals are drawn now and 10004 asks for another read;
     * e.g. 30 members with 27 contacts draws 27 and reads again for the other 3.
     */
    public synchronized void showView() {
        try {
            DebugUtils.error("调查类公告之获取联系人 showView listMapContact3333 :" + listMapContact.size() + " listMemberCcid :" + listMemberCcid.size());
            if (listMapContact != null && listMapContact.size() > 0) {
                DebugUtils.error("member listMapContact:" + new Gson().toJson(listMapContact));
                DebugUtils.error("member listMemberCcid:" + new Gson().toJson(listMemberCcid));
                // Compares the contact map with the member list only by size; names are not
                // matched one to one.
                if (listMapContact.size() != listMemberCcid.size()) {
                    showPollViewData();
                    // The reread is requested only while ccids are still pending, so when none
                    // remain the totals drawn here are final.
                    if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                        handler.sendEmptyMessage(10004);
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
     * Formats the two counts and colors the number in each. The span assumes the number sits right
     * before the last character, e.g. count 12 in an 8-character text colors characters 5 to 7.
     */
    private void initReiptTotalViewData(int noReceiptCount, int hasReceiptCount) {
        layout_recipet_data.setVisibility(View.VISIBLE);
        String category = String.format(getString(R.string.str_xwg_129), noReceiptCount + "");
        String categoryNumStr = noReceiptCount + "";
        SpannableString spannableString;
        spannableString = new SpannableString(category);
        // The span starts at length − digits − 1 and ends at length − 1, so it covers the number's
        // digits and leaves the final character uncolored.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), category.length() - categoryNumStr.length() - 1, category.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_category.setText(spannableString);

        String subject = String.format(getString(R.string.str_xwg_130), hasReceiptCount + "");
        String subjectNumStr = hasReceiptCount + "";
        SpannableString spannableString2;
        spannableString2 = new SpannableString(subject);
        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), subject.length() - subjectNumStr.length() - 1, subject.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSubject.setText(spannableString2);
        // The detail link appears only when someone has replied; with no replies there is nothing
        // to show.
        if (hasReceiptCount > 0) {
            detail.setVisibility(View.VISIBLE);
        } else {
            detail.setVisibility(View.GONE);
        }
    }

    /**
     * The popup calls back into this activity through IAnnounceMoreView (share, pin, schedule,
     * recall, resend, delete).
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        PopupWindowUtil2.getInstance().showAnnounceDetailPop(this, right, this, announceInfo);
    }

    private void deleteWorks() {
    }

    private void getWorkInfo() {
    }

    private void markPhoto() {
    }

    private void markPhotoClear() {
    }

    private void showAlbumMgrPop() {
    }

    private void showLinkView() {
    }

    @Override
    public void clickCopyReceipt(AnnounceTargetBean annTargetBean) {

    }

    @Override
    public void clickCopyUnreceipt(AnnounceTargetBean annTargetBean) {

    }

    @Override
    public void clickCopyUnreceipt() {
        copyNoUserData();
    }

    @Override
    public void clickCopyReceipt() {
        copyYesUserData();
    }

    @Override
    public void nofityAnnouncMain() {

    }

    @Override
    public void addBannounce(List<BannounceBean> announceList) {
    }

    @Override
    public void removeBannounce(BannounceBean bannounce) {
    }

    /**
     * Replaces the shown announcement and flags a change. The views are rebuilt through message
     * 666 rather than directly, so the rebuild runs on the handler's thread.
     */
    @Override
    public void updateBannounce(BannounceBean bannounce) {
        announceInfo = bannounce;
        isRefreshData = true;
        handler.sendEmptyMessage(666);
    }

    @Override
    public void nofityAnnounce() {
    }

    /**
     * The role check runs first so initViewData picks the right receipt layout; the comment
     * adapter is created here, so comments are shown only after the first refresh.
     */
    private void refreshUi() {
        checkGroupTypeAndIsSender();
        initViewData();
        commentAdapter = new CommentAdapter(this, "announce", "", this);
        listview_comment.setAdapter(commentAdapter);

        //调用获取 公告评论列表的接口
        bcommentGetList();
    }


    /**
     * 判断当前公告中哪些组是小管家或非小管家，isNeedReceipt来判断是老师并且不需回执还是老师并且需要回执
     */
    private void checkGroupTypeAndIsSender() {
        // For ismp 1, a teacher needs to reply only when receipt_cate contains "2" and a parent
        // only when it contains "1"; a teacher who does not need to reply may see all receipts.
        // For ismp other than 1, only the teacher role decides and isNeedReceipt is left as it
        // was.
        try {
            if (announceInfo == null) {
                return;
            }
            // e.g. a teacher with receipt_cate ["1"] gets isNeedReceipt false and may see all
            // receipts, while ["1","2"] sets isNeedReceipt true and hides the overview.
            if (announceInfo.getIsmp() == 1) {//ispm :1 小管家 0：非小管家
                isNeedReceipt = false;
                // With no receipt categories, isNeedReceipt stays false and a teacher may see all
                // receipts.
                if (announceInfo.getReceipt_cate() != null && announceInfo.getReceipt_cate().length > 0) {
                    for (int i = 0; i < announceInfo.getReceipt_cate().length; i++) {
                        String receipt_cate = announceInfo.getReceipt_cate()[i];
                        //回执分类接收类，“1”，表示家长，“2”，表示老师;
                        if (XwgUtils.isTeacher(this)) {
                            if (!StringUtil.isEmpty(receipt_cate) && receipt_cate.equals("2")) {
                                isNeedReceipt = true;
                                break;
                            }
                        } else {
                            if (!StringUtil.isEmpty(receipt_cate) && receipt_cate.equals("1")) {
                                isNeedReceipt = true;
                                break;
                            }
                        }
                    }
                    // 老师并且当前公告不需要回执就可以看所有回执
                    if (XwgUtils.isTeacher(this) && !isNeedReceipt) {
                        isCanLookAllReceipt = true;
                    } else {
                        isCanLookAllReceipt = false;
                    }
                } else {
                    if (XwgUtils.isTeacher(this)) {
                        isCanLookAllReceipt = true;
                    } else {
                        isCanLookAllReceipt = false;
                    }
                }
            } else {
                if (XwgUtils.isTeacher(this)) {
                    isCanLookAllReceipt = true;
                } else {
                    isCanLookAllReceipt = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until refreshUi has created the adapter; the count text is updated only when a
     * list is present.
     */
    private void refreshCommentUi() {
        if (commentAdapter != null) {
            commentAdapter.setData(listComment);
            commentAdapter.notifyDataSetChanged();
            if (listComment != null) {
                String commentNumStr = String.format(getString(R.string.str_xwg_151), listComment.size() + "");
                tv_comment_num.setText(commentNumStr);
            }
        }
    }

    /**
     * Loads the server copy of the announcement. Status -1 means it was deleted, so it is removed
     * from the subject and the screen closes; status 1 with an item publishes the new copy; any
     * other status shows the server message if there is one.
     */
    private void bannounceGetInfo() {
        if (announceInfo != null) {
            QGHttpRequest.getInstance().bannounceGetInfo(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), announceInfo.getBannounce_id(),
                    new QGHttpHandler<BannounceDetailResultBean>(getApplicationContext()) {
                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onGetDataSuccess(BannounceDetailResultBean info) {
                            if (info != null) {
                                if (info.status == -1) {// 公告已被删除
                                    Utils.showToast(getApplicationContext(), "这条公告已被删除");
                                    BannounceManageSubject.getInstance().removeBannounce(announceInfo.getBannounce_id());
                                    finish();
                                } else if (info.status == 1 && info.item != null) {
                                    //设置公告的id
                                    info.item.setBannounce_id(announceInfo.getBannounce_id());
                                    // The id is copied onto the server item first, so later
                                    // requests made from the new announceInfo still target the
                                    // same announcement.
                                    announceInfo = info.item;
                                    // The parsed media, poll and receipt lists are also stored in
                                    // their string fields as JSON; empty lists leave those fields
                                    // unchanged.
                                    if (announceInfo.medias != null && announceInfo.medias.size() > 0) {
                                        announceInfo.setMedia(new Gson().toJson(info.item.medias));
                                    }

                                    if (announceInfo.poll != null && announceInfo.poll.size() > 0) {
                                        announceInfo.setPolls(new Gson().toJson(info.item.poll));
                                    }

                                    if (announceInfo.receipt != null && announceInfo.receipt.length > 0) {
                                        announceInfo.setReceipts(new Gson().toJson(info.item.receipt));
                                    }

                                    // Publishing goes through the subject; this screen picks the
                                    // change up in updateBannounce.
                                    BannounceManageSubject.getInstance().updateBannounce(info.item);
                                } else {
                                    if (!StringUtil.isEmpty(info.message)) {
                                        DialogNewActivity.actionStart(getApplicationContext(), info.message);
                                    }
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Shows every image from the HTML in the viewer, starting at the tapped one.
     */
    @Override
    public void jsImgClick(String description, int position, ArrayList<String> allImgs) {
        startActivity(new Intent(AnnounceDetailNew2Activity.this, ViewImageActivity.class).putStringArrayListExtra("select_image", allImgs).putExtra("position", position).putExtra("from", "notice"));
    }

    @Override
    public void overrideUrlLoading(String url) {
    }

    @Override
    public void pageFinished(WebView view, String url, ArrayList<String> allImgs) {
    }

    /**
     * Read-receipt lists: the full server list and its split into replied and not-replied
     * receivers.
     */
    List<NotifRecDetailBean> commonList = new ArrayList<>();
    List<NotifRecDetailBean> commonListHasReceipt = new ArrayList<>();
    List<NotifRecDetailBean> commonListNoReceipt = new ArrayList<>();

    /**
     * Loads the read-receipt list and splits it by the receipt flag before showing the totals.
     */
    private void getReceiptListData() {
        if (announceInfo != null) {
            // The lists are cleared when the request is sent, not in the callback, so two
            // overlapping requests could both add to them.
            commonListNoReceipt.clear();
            commonListHasReceipt.clear();
            QGHttpRequest.getInstance().bannounceGetReceiptList(this, XwgUtils.getUserUUID(this), announceInfo.getBannounce_id(), "", new QGHttpHandler<NotifRecDetailRecBean>(this, false) {

                @Override
                public void onGetDataSuccess(NotifRecDetailRecBean bean) {
                    // Totals are drawn only when status is 1; any other status leaves the panel as
                    // it was.
                    if (bean != null && bean.status == 1) {
                        commonList = bean.list;
                        if (commonList != null && commonList.size() > 0) {
                            for (int i = 0; i < commonList.size(); i++) {
                                NotifRecDetailBean receiptBean = commonList.get(i);
                                // Only values 1 and 0 are sorted; an entry with any other receipt
                                // value is counted in neither total.
                                if (receiptBean.getReceipt() == 1) {
                                    commonListHasReceipt.add(receiptBean);
                                }
                                if (receiptBean.getReceipt() == 0) {//接收者是否提交回执，0：未回执，1：已回执
                                    commonListNoReceipt.add(receiptBean);
                                }
                            }
                        }
                        initReiptTotalViewData(commonListNoReceipt.size(), commonListHasReceipt.size());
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
    }

    /**
     * Loads poll entries into listMapPoll keyed by ccid, so a repeated ccid keeps the last entry;
     * contacts are then read and totals drawn even when the list is empty.
     */
    private void getPollList() {
        QGHttpRequest.getInstance().getPollList(this, XwgUtils.getUserUUID(this), "", announceInfo.getBannounce_id(), "announce", new QGHttpHandler<PollListResultBean>(this, false) {
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onGetDataSuccess(PollListResultBean bean) {
                if (bean != null && bean.list != null && bean.list.size() > 0) {
                    for (PollIDetailBean pollIDetailBean : bean.list) {
                        // The map keeps its entries across calls; only matching ccids are
                        // overwritten.
                        listMapPoll.put(pollIDetailBean.ccid, pollIDetailBean);
                    }
                    DebugUtils.error("调查类公告之获取联系人,getPollList  listMapPoll:" + listMapPoll.size());
                }
                // This is the call that starts the contact read for poll receipts; setMembers only
                // prepares listMemberCcid.
                getContactfromDataBase();
                showPollViewData();
            }
        });
    }

    /**
     * Poll results: all entries, those with an option chosen, and those without.
     */
    ArrayList<PollIDetailBean> pollList = new ArrayList<>();
    ArrayList<PollIDetailBean> pollListHas = new ArrayList<>();
    ArrayList<PollIDetailBean> pollListNo = new ArrayList<>();

    /**
     * Rebuilds the poll totals from listMapPoll and listMapContact on the handler's thread and
     * under the activity lock, then sends 1005 to draw them.
     */
    private void showPollViewData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AnnounceDetailNew2Activity.this) {
                //拿联系人与 listMapPoll比较，获得已回执与未回执数据
                pollListHas.clear();
                // All three lists are cleared first, so with no contacts loaded 1005 draws zero
                // for both totals.
                pollListNo.clear();
                pollList.clear();
                if (listMapContact != null && listMapContact.size() > 0) {
                    DebugUtils.error("调查类公告之获取联系人,showPollViewData listMapContact: " + listMapContact.size());
                    // A poll entry with a non-empty option counts as replied, and options A to D
                    // also bump their counters; e.g. entries a:"A" and b:"" put a in has, b in no
                    // and add 1 to ANumb.
                    for (Map.Entry<String, PollIDetailBean> entry : listMapPoll.entrySet()) {
                        PollIDetailBean pollIDetailBean = entry.getValue();
                        String option = pollIDetailBean.getOption();
                        // The option counters are only ever increased here, so each run adds to
                        // the totals from earlier runs.
                        if (!StringUtil.isEmpty(option)) {
                            pollListHas.add(pollIDetailBean);
                            if (option.equals("A")) {
                                ANumb++;
                            }
                            if (option.equals("B")) {
                                BNumb++;
                            }
                            if (option.equals("C")) {
                                CNumb++;
                            }
                            if (option.equals("D")) {
                                Dnumb++;
                            }
                        } else {
                            pollListNo.add(pollIDetailBean);
                        }
                        pollList.add(pollIDetailBean);
                    }

                    // Members with no poll entry are added as not replied using their contact ccid
                    // and name; e.g. with contacts a, b and c and entries for a and b, c is added
                    // to pollListNo.
                    for (Map.Entry<String, Contactinfo> entry : listMapContact.entrySet()) {
                        Contactinfo contactinfo = entry.getValue();
                        if (contactinfo != null) {
                            if (!listMapPoll.containsKey(contactinfo.getCcid())) {
                                PollIDetailBean pollIDetailBean = new PollIDetailBean(contactinfo.getCcid(), contactinfo.getName());
                                pollListNo.add(pollIDetailBean);
                                pollList.add(pollIDetailBean);
                            }
                        }
                    }
                }
                // Sent even when no contacts are loaded, so the panel always shows some totals
                // after this runs.
                handler.sendEmptyMessage(1005);
                }
            }
        });
    }

    /**
     * Groups named by the announcement's oids and, in the same order, each group's member JSON
     * string.
     */
    private List<Mygroup> listGroup = new ArrayList<>();
    private List<String> listMembers = new ArrayList<>();
    /**
     * Per-option counts for options A to D, filled by showPollViewData.
     */
    int ANumb;/*第一个选项（A）的回执学生个数*/
    int BNumb;/*第二个选项（B）的回执学生个数*/
    int CNumb;/*第三个选项（C）的回执学生个数*/
    int Dnumb;/*第四个选项（D）的回执学生个数*/

    /**
     * 收集回执获取数据
     */
    private void initPollType() {
        // Prepares the member list for poll receipts: if every oid is found locally, members are
        // built at once, otherwise group details are fetched and 1006 builds them. getPollList
        // starts either way, without waiting for either path.
        try {
            listGroup.clear();
            listMembers.clear();
            // e.g. with 3 oids of which 2 are stored locally, the sizes differ and getGroupDetail
            // is called.
            if (announceInfo.getOids() != null && announceInfo.getOids().length > 0) {
                for (int i = 0; i < announceInfo.getOids().length; i++) {
                    Mygroup mygroup = MessageUtil.getGroupBygid(announceInfo.getOids()[i]);
                    if (mygroup != null) {
                        listGroup.add(mygroup);
                        listMembers.add(mygroup.getMembers());
                    }
                }
                if (listGroup != null && listGroup.size() > 0 && (listGroup.size() == announceInfo.getOids().length)) {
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
     * Member ccids of all groups, joined into one JSON array string by setMembers.
     */
    private String members;//所有公告中涉及的成员
    /**
     * Parsed from members with the current user removed; the contact worker thread reads it under
     * the activity lock.
     */
    public List<String> listMemberCcid;

    /**
     * Joins each group's member JSON array into one array and parses it with Gson. An empty result
     * calls showView; a non-empty one only removes the current user, and the contact read is
     * started by getPollList.
     */
    public void setMembers() {
        members = "";
        if (listMembers != null && listMembers.size() > 0) {
            String userccid = XwgUtils.getUserCCID(getApplicationContext());
            // A group is skipped when its whole JSON text is already contained in members, is
            // empty or equals the user's ccid.
            for (String json : listMembers) {
                if (!members.contains(json) && !StringUtil.isEmpty(json) && !json.equals(userccid)) {
                    members += json;
                }
            }
            // e.g. ["a","b"] and ["c"] give ["a","b"]["c"], which becomes "a","b","c", and is then
            // wrapped as ["a","b","c",].
            members = members.replace("[", "");
            members = members.replace("]", ",");
            members = "[" + members + "]";
        }
        DebugUtils.error("===member===" + members);
        if (!StringUtil.isEmpty(members)) {
            try {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson parses the joined text; a parse error is caught below and leaves
                // listMemberCcid unchanged.
                listMemberCcid = gson.fromJson(members, type);
                DebugUtils.error("===listMemberCcid===" + listMemberCcid.size());
                if (listMemberCcid != null && listMemberCcid.size() > 0) {
                    // The current user is removed so the user is never counted as a receiver.
                    listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
                } else {
                    // With no members there is no contact read, so showView runs directly.
                    showView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Poll entries from the server keyed by ccid.
     */
    public Map<String, PollIDetailBean> listMapPoll = new HashMap<>();

    /**
     * Local contact records keyed by ccid; entries are added by the contact worker thread and
     * never removed here.
     */
    public Map<String, Contactinfo> listMapContact = new HashMap<>();

    /**
     * Fetches details for the announcement's groups, saves each group's members locally and always
     * ends with message 1006, even on timeout, failure or error.
     */
    private void getGroupDetail() {
        String ids = "";
        if (announceInfo != null) {
            if (announceInfo.getOids() != null && announceInfo.getOids().length > 0) {
                for (int i = 0; i < announceInfo.getOids().length; i++) {
                    // The ids are joined with commas and bracketed without quotes, e.g. oids g1
                    // and g2 become "[g1,g2]".
                    ids += announceInfo.getOids()[i];
                    if (i < announceInfo.getOids().length - 1) {
                        ids += ",";
                    }
                }
            }
        }

        if (!StringUtil.isEmpty(ids)) {
            String json = "[" + ids + "]";
            QGHttpRequest.getInstance().getgroupdetail(this, XwgUtils.getUserUUID(this), 1, json, new QGHttpHandler<GroupDetailBean>(this, false) {
                @Override
                public void onNetWorkTimeOut() {

                    // Timeouts and failures still send 1006, so the handler builds members from
                    // whatever groups are stored.
                    handler.sendEmptyMessage(1006);
                }

                @Override
                public void onNetWorkFailure() {

                    handler.sendEmptyMessage(1006);
                }

                @Override
                public void onGetDataSuccess(GroupDetailBean info) {
                    try {
                        if (info != null && info.group != null && info.group.size() > 0) {
                            for (Mygroup mygroup : info.group) {
                                // The group's ccid field is stored as a JSON array string, the
                                // same form setMembers expects from getMembers.
                                String jsonMember2 = new JSONArray(mygroup.getCcid()).toString();
                                mygroup.setMembers(jsonMember2);
                                if (mygroup != null) {
                                    MessageUtil.saveGroupDetailData(mygroup);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Sent after the loop whether or not it threw, since the catch above swallows
                    // errors.
                    handler.sendEmptyMessage(1006);
                }
            });
        }
    }

    private int getDataCount = 0;

    /**
     * The synchronized method only covers starting the thread; the thread takes the lock itself
     * when it runs.
     */
    public synchronized void getContactfromDataBase() {
        //获取所有联系人
        if (listMemberCcid != null && listMemberCcid.size() > 0) {
            // The database reads run on a new thread. The results reach the views only through
            // handler messages. The loop inside it holds the activity's lock, as do the readers
            // on the main thread.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    synchronized (AnnounceDetailNew2Activity.this) {
                    try {
                        // Each member found locally is added to the map once and taken off the
                        // pending list; each member not found is added to the pending list once,
                        // skipping empty ccids.
                        for (int i = 0; i < listMemberCcid.size(); i++) {
                            String pollCcid = listMemberCcid.get(i);
                            Contactinfo info = MessageUtil.getContactInfoByccid(pollCcid);
                            if (info != null) {
                                if (!listMapContact.containsKey(pollCcid)) {
                                    listMapContact.put(pollCcid, info);
                                }
                                if (listGetNetWorktCcid.contains(pollCcid)) {
                                    listGetNetWorktCcid.remove(pollCcid);
                                }
                            } else {
                                if (!listGetNetWorktCcid.contains(pollCcid) && !StringUtil.isEmpty(pollCcid)) {
                                    listGetNetWorktCcid.add(pollCcid);
                                }
                            }
                        }
                        DebugUtils.error("调查类公告之联系人，listMemberCcid:" + listMemberCcid.size());
                        DebugUtils.error("调查类公告之获取联系人，listMapContact:" + listMapContact.size());
                        DebugUtils.error("调查类公告之获取联系人，listGetNetWorktCcid:" + listGetNetWorktCcid.size());
                        // Pending ccids lead to batched network requests; with none pending, 10000
                        // draws the totals 300 ms later.
                        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                            getNetWorkData();
                            getDataCount++;
                        } else {
                            handler.sendEmptyMessageDelayed(10000, 300);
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
     * Splits the pending ccids into batches of at most 50 and posts one 10005 message per batch.
     * Batches are spaced 200 ms apart; a list of 50 or fewer goes out at once in a single message.
     */
    public void getNetWorkData() {
        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
            // e.g. 120 ccids give 120 / 50 = 2 and a remainder of 20, so count becomes 3 with
            // batch sizes 50, 50 and 20; exactly 100 gives 2 batches of 50.
            if (listGetNetWorktCcid.size() > 50) {
                int count = listGetNetWorktCcid.size() / 50;
                int remainder = listGetNetWorktCcid.size() % 50;

                if (remainder > 0) {
                    count++;
                }
                // getMemberCCidBySize is given the whole list as JSON plus the batch index and the
                // batch count, and returns that batch's ccids.
                for (int i = 0; i < count; i++) {
                    String sendJson = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i, count);
                    Message message = new Message();
                    ContactHolder holder = new ContactHolder();
                    // Every batch but the last holds 50; the last holds the remainder, or 50 when
                    // the size divides evenly.
                    if (i != count - 1) {
                        holder.contactNumber = 50;
                    } else if (remainder > 0) {
                        holder.contactNumber = remainder;
                    } else {
                        holder.contactNumber = 50;
                    }
                    if (!StringUtil.isEmpty(sendJson)) {
                        holder.strCcids = sendJson;
                    }

                    message.obj = holder;
                    message.what = 10005;
                    // Batch i is sent after 200 × (i + 1) ms, e.g. 200, 400 and 600 ms for three
                    // batches.
                    handler.sendMessageDelayed(message, 200 * (i + 1));
                }
            } else {
                // The size is taken when this message is built; the list can still change before
                // the handler uses it.
                Message message = new Message();
                ContactHolder holder = new ContactHolder();
                holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
                holder.contactNumber = listGetNetWorktCcid.size();
                message.obj = holder;
                message.what = 10005;
                handler.sendMessage(message);
            }
        } else {
            // With nothing pending, totals are drawn at once.
            handler.sendEmptyMessage(10000);
        }
    }

    @Override
    public void notifyGroupData() {
    }

    /**
     * Only type 1 reads the local contacts again; other types are ignored.
     */
    @Override
    public void notifyContactData(Mygroup mygroup, String ccid, int type) {
        if (type == 1) {
            getContactfromDataBase();
        }
    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyPublicData() {

    }

    /**
     * Builds the title, a label and the names of replied receivers joined with "、", taking names
     * from the list that matches the receipt type, and copies the result.
     */
    private void copyYesUserData() {
        try {
            StringBuilder sb = new StringBuilder();
            if (announceInfo != null) {
                sb.append(announceInfo.getTitle());
            }
            sb.append("回执名单：");
            // Types 0 and 1 use the read-receipt list, 2 the poll list and 3 the file list; other
            // types copy only the title and label.
            switch (announceInfo.getReceipt_type()) {
                case 0:
                case 1:
                    if (commonListHasReceipt != null && commonListHasReceipt.size() > 0) {
                        for (int i = 0; i < commonListHasReceipt.size(); i++) {
                            NotifRecDetailBean bean = commonListHasReceipt.get(i);
                            if (bean != null && !StringUtil.isEmpty(bean.getRealname())) {
                                if (i < commonListHasReceipt.size() - 1) {
                                    sb.append(bean.getRealname() + "、");
                                } else {
                                    sb.append(bean.getRealname());
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if (pollListHas != null && pollListHas.size() > 0) {
                        for (int i = 0; i < pollListHas.size(); i++) {
                            PollIDetailBean pollIDetailBean = pollListHas.get(i);
                            if (pollIDetailBean != null && !StringUtil.isEmpty(pollIDetailBean.realname)) {
                                if (i < pollListHas.size() - 1) {
                                    sb.append(pollIDetailBean.realname + "、");
                                } else {
                                    sb.append(pollIDetailBean.realname);
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    if (fileListHas != null && fileListHas.size() > 0) {
                        for (int i = 0; i < fileListHas.size(); i++) {
                            AnnounceReceiptSubmitBean announceReceiptSubmitBean = fileListHas.get(i);
                            if (announceReceiptSubmitBean != null && !StringUtil.isEmpty(announceReceiptSubmitBean.getRealname())) {
                                if (i < fileListHas.size() - 1) {
                                    sb.append(announceReceiptSubmitBean.getRealname() + "、");
                                } else {
                                    sb.append(announceReceiptSubmitBean.getRealname());
                                }
                            }
                        }
                    }
                    break;
            }
            // The label is always appended, so the text is never empty and is always copied.
            String copyText = sb.toString();
            if (!StringUtil.isEmpty(copyText)) {
                XwgUtils.copyAnnounceReceiptUser(this, copyText, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as copyYesUserData but with the not-replied lists and the false flag for
     * copyAnnounceReceiptUser.
     */
    private void copyNoUserData() {
        try {
            StringBuilder sb = new StringBuilder();
            if (announceInfo != null) {
                sb.append(announceInfo.getTitle());
            }
            sb.append("未回执名单：");
            switch (announceInfo.getReceipt_type()) {
                case 0:
                case 1:
                    if (commonListNoReceipt != null && commonListNoReceipt.size() > 0) {
                        for (int i = 0; i < commonListNoReceipt.size(); i++) {
                            NotifRecDetailBean bean = commonListNoReceipt.get(i);
                            if (bean != null && !StringUtil.isEmpty(bean.getRealname())) {
                                if (i < commonListNoReceipt.size() - 1) {
                                    sb.append(bean.getRealname() + "、");
                                } else {
                                    sb.append(bean.getRealname());
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if (pollListNo != null && pollListNo.size() > 0) {
                        for (int i = 0; i < pollListNo.size(); i++) {
                            PollIDetailBean pollIDetailBean = pollListNo.get(i);
                            if (pollIDetailBean != null && !StringUtil.isEmpty(pollIDetailBean.realname)) {
                                if (i < pollListNo.size() - 1) {
                                    sb.append(pollIDetailBean.realname + "、");
                                } else {
                                    sb.append(pollIDetailBean.realname);
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    if (fileListNo != null && fileListNo.size() > 0) {
                        for (int i = 0; i < fileListNo.size(); i++) {
                            AnnounceReceiptSubmitBean announceReceiptSubmitBean = fileListNo.get(i);
                            if (announceReceiptSubmitBean != null && !StringUtil.isEmpty(announceReceiptSubmitBean.getRealname())) {
                                if (i < fileListNo.size() - 1) {
                                    sb.append(announceReceiptSubmitBean.getRealname() + "、");
                                } else {
                                    sb.append(announceReceiptSubmitBean.getRealname());
                                }
                            }
                        }
                    }
                    break;
            }
            String copyText = sb.toString();
            if (!StringUtil.isEmpty(copyText)) {
                XwgUtils.copyAnnounceReceiptUser(this, copyText, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw HTML content through MessageUtil.copyHtml; an empty content does nothing.
     */
    private void clickCopy() {
        if (announceInfo != null && !StringUtil.isEmpty(announceInfo.getContent())) {
            MessageUtil.copyHtml(announceInfo.getContent(), this);
            Utils.showToast(this, "已复制");
        }
    }

    /**
     * Opens the detail screen for the receipt type; the poll screen gets the contact count and
     * both poll lists already built here.
     */
    private void clickDetail() {
        if (announceInfo != null) {
            switch (announceInfo.getReceipt_type()) {
                case 1://阅读
                    BannounceReceiptDetail.actionStart(this, announceInfo, "");
                    break;
                case 2:
                    // listMapContact.size() is passed as the number of receivers.
                    AnnounceDetailPollReceiptListActivity.actionStart(this, announceInfo, listMapContact.size(), pollListHas, pollListNo);
                    break;
                case 3://文件
                    AnnounceDetailFileReciptList2Activity.actionStart(this, announceInfo, "");
                    break;
            }
        }
    }

    /**
     * Reloads comments. The old list is cleared first; a non-empty result shows the section and
     * sends 777, an empty one hides it, and timeouts and failures change nothing.
     */
    private void bcommentGetList() {
        if (announceInfo != null) {
            // The list is emptied before the request, so until 777 arrives the adapter still holds
            // the cleared list object.
            if (listComment != null) {
                listComment.clear();
            }
            QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), "",
                    announceInfo.getBannounce_id(),
                    new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {

                        @Override
                        public void onNetWorkTimeOut() {
                        }

                        @Override
                        public void onNetWorkFailure() {
                        }

                        @Override
                        public void onGetDataSuccess(CommentListResultBean info) {
                            // A non-empty list also hides the expand control, so it is not offered
                            // again while comments are shown.
                            if (info != null && info.list != null && info.list.size() > 0) {
                                layout_comment.setVisibility(View.VISIBLE);
                                listview_comment.setVisibility(View.VISIBLE);
                                tv_expand.setVisibility(View.GONE);
                                listComment = info.list;
                                handler.sendEmptyMessage(777);
                            } else {
                                listview_comment.setVisibility(View.GONE);
                                layout_comment.setVisibility(View.GONE);
                            }
                        }

                    });
        }
    }

    /**
     * Posts a comment or reply using comment_id and comment_type; on success the input is cleared,
     * the target is reset to the announcement and the list is reloaded.
     */
    private void bcommentCreate(String content) {
        if (announceInfo != null) {
            QGHttpRequest.getInstance().bcommentCreate(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), "", comment_id, content,
                    comment_type, "announce", new QGHttpHandler<StatusBean>(this, true) {

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onGetDataSuccess(StatusBean info) {
                            if (info != null) {
                                // Only status 1 counts as sent; other statuses show the server
                                // message.
                                if (info.status == 1) {// 请求成功
                                    Utils.showToast(getApplicationContext(), "发送成功");
                                    etComment.setText("");
                                    resetFirstComment();
                                    //调用获取 公告评论列表的接口
                                    bcommentGetList();
                                } else {
                                    DialogNewActivity.actionStart(getApplicationContext(),
                                            info.message);
                                }
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "发送失败");
                            }
                        }
                    });
        }
    }

    //公告评论相关开始
    private void sendComment() {
        // An empty input is rejected before any request is made.
        String content = etComment.getText().toString();
        if (!StringUtil.isEmpty(content)) {
            bcommentCreate(content);
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入内容");
        }
    }

    /**
     * Points new comments back at the announcement itself and closes the emoji panel.
     */
    private void resetFirstComment() {
        if (announceInfo != null) {
            comment_type = 0;
            comment_id = announceInfo.getBannounce_id();
            etComment.setHint("评论内容");
            LL_emotion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    /**
     * Type 0 resets to a plain comment, type 1 turns the next send into a reply to the given
     * comment, and other types do nothing.
     */
    @Override
    public void commentReply(CommentBean commentBean, int type) {
        switch (type) {
            case 0:
                resetFirstComment();
                break;
            case 1:
                if (commentBean != null) {
                    // The reply targets the comment's own id and uses comment_type 1.
                    comment_type = 1;
                    comment_id = commentBean._id;
                    etComment.setFocusable(true);
                    etComment.requestFocus();
                    etComment.setHint("回复" + commentBean.getRealname());
                    // The keyboard is opened 50 ms later, after focus has moved to the input.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Utils.showKeyboard(etComment);
                        }
                    }, 50);
                }
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * Types 0 and 1 are passed on unchanged as the removal type; type 2 and others do nothing.
     */
    @Override
    public void deleteComment(String commentId, int type) {
        switch (type) {
            case 0:
                bcommentRemove(commentId, 0);
                break;
            case 1:
                bcommentRemove(commentId, 1);
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    /**
     * Removes a comment and, if status is 1, reloads the list; an empty id sends no request.
     */
    private void bcommentRemove(String comment_id, int type) {
        if (announceInfo != null && !StringUtil.isEmpty(comment_id)) {
            QGHttpRequest.getInstance().bcommentRemove(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), "", comment_id, type,
                    new QGHttpHandler<StatusBean>(getApplicationContext()) {

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onGetDataSuccess(StatusBean info) {
                            if (info != null) {
                                if (info.status == 1) {// 请求成功
                                    //调用获取 公告评论列表的接口
                                    bcommentGetList();
                                } else {
                                    Utils.showToast(getApplicationContext(),
                                            "删除失败，请重试");
                                }
                            }
                        }
                    });
        }
    }

    //表情
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment);
    }

    /**
     * Clears the three settings rows so values from an earlier announcement do not remain when no
     * case matches below.
     */
    private void initSetView() {
        tvReceipt2_2.setText("");
        tvReceipt3_2.setText("");
        tvReceipt4_2.setText("");
    }


    /**
     * Opens the way to change a submitted receipt; it acts only for a user who cannot see all
     * receipts and has already replied.
     */
    private void clickReceipModify() {//修改回执
        if (announceInfo != null && !isCanLookAllReceipt && announceInfo.getReceipted() == 1) {//在回执状态下
            switch (announceInfo.getReceipt_type()) {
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
    }


    /**
     * Submits or opens the receipt form for a user who has not replied yet: type 1 is sent at
     * once, while types 2 and 3 open their forms.
     */
    private void clickReceipStatus() {
        if (announceInfo != null && !isCanLookAllReceipt && announceInfo.getReceipted() == 0) {
            //判断公告是哪种回执类型
            switch (announceInfo.getReceipt_type()) {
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
    }


    /**
     * Builds the share data from the announcement (type, id, collected flag, URL, title and
     * plain-text description) and opens the share screen.
     */
    @Override
    public void clickShare() {

        try {
            ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
            bean.type = QXTTYPE.ANNOUNCE;//区分是平台的内容
            bean.wx_type = "ann";
            bean.rid = announceInfo.getBannounce_id();
            bean.collected = announceInfo.getCollected();

            ShareMessageBean shareMessageBean = new ShareMessageBean();
            shareMessageBean.url = XwgUtils.getShareUrl2(bean);
            shareMessageBean.title = announceInfo.getTitle() + "";
            String html = XwgUtils.replaceHtmlCotnent(announceInfo.getContent());
            // The HTML is first passed through replaceHtmlCotnent and then turned into plain text;
            // an empty result gives an empty description.
            shareMessageBean.description = Html.fromHtml(StringUtil.isEmpty(html) ? "" : html).toString();
            bean.shareMessageBean = shareMessageBean;
            ShareLoveDelete.activityStart(this, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup starts from the current top type and reports the choice through clickTopSet.
     */
    @Override
    public void clickTopset() {
        dimissPopuWindow();
        if (announceInfo != null) {
            PopupWindowUtil2.getInstance().showAnnounceTopsetPop(this, centerView, announceInfo.getTop_type(), this, 2);
        }
    }

    /**
     * The time-set popup reports the chosen time through clickTimeSet(int, String).
     */
    @Override
    public void clickTimeSet() {
        if (announceInfo != null) {
            if (!StringUtil.isEmpty(announceInfo.getCrontab_txt())) {
                time = announceInfo.getCrontab_txt();
            }
            PopupWindowUtil2.getInstance().showAnnounceTimesetPop(this, centerView, time, this);
        }
    }

    /**
     * Recall is request type 1 and resend is type 2 in bannounceCancelInfo.
     */
    @Override
    public void clickRecall() {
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
     * Asks for confirmation before deleting, unless initBiye is false, in which case a
     * no-permission message goes to the base handler and nothing is deleted.
     */
    private void showDeleteDialogTrue() {
        if (!XwgUtils.initBiye(getApplicationContext())) {//毕业班调用删除接口，提示：——抱歉，您没有使用此功能的权限。
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        // The dialog is shown before its window is set up, so the custom layout replaces the
        // content the dialog installs when shown.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The layout provides title, content and the two buttons looked up below; the title is
        // hidden.
        window.setContentView(R.layout.dialog_sharelovedelete_delete);

        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("提示");
        title.setVisibility(View.GONE);
        TextView content = (TextView) window.findViewById(R.id.content);
        content.setText("确定删除吗?");
        //确认按钮执行删除
        Button ok = (Button) window.findViewById(R.id.btnOK);
        Button cancel = (Button) window.findViewById(R.id.btnCancel);

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                removeItem();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Deletes the announcement on the server; status 1 or -1 removes it from the subject and
     * closes the screen, otherwise the server message or a default text is shown.
     */
    private void removeItem() {
        if (announceInfo != null && !StringUtil.isEmpty(announceInfo.getBannounce_id())) {
            QGHttpRequest.getInstance().bannounceRemove(this, XwgUtils.getUserUUID(this), "", announceInfo.getBannounce_id(), new QGHttpHandler<StatusBean>(this, true) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean bannounce) {
                    if (bannounce.status == 1 || bannounce.status == -1) {// 删除成功
                        Utils.showToast(AnnounceDetailNew2Activity.this, "删除成功");
                        BannounceManageSubject.getInstance().removeBannounce(announceInfo.getBannounce_id());
                        finish();
                    } else {
                        if (!StringUtil.isEmpty(bannounce.message)) {
                            Utils.showToast(AnnounceDetailNew2Activity.this, bannounce.message);
                        } else {
                            Utils.showToast(AnnounceDetailNew2Activity.this, "删除失败");
                        }
                    }
                }

            });
        }
    }

    /**
     * The requested top type is written to announceInfo only when the server accepts it.
     */
    private void setTop(final int type) {
        if (announceInfo != null && !StringUtil.isEmpty(announceInfo.getBannounce_id())) {
            QGHttpRequest.getInstance().bannounceSetTop(this, XwgUtils.getUserUUID(this), announceInfo.getBannounce_id(), type, new QGHttpHandler<StatusBean>(this, true) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(StatusBean bannounce) {
                    // Status -1 is handled the same as 1; the subject's nofityAnnounce is then
                    // called after the local top type is updated.
                    if (bannounce.status == 1 || bannounce.status == -1) {
                        announceInfo.setTop_type(type);
                        Utils.showToast(AnnounceDetailNew2Activity.this, "置顶成功");
                        BannounceManageSubject.getInstance().nofityAnnounce();
                    } else {
                        if (!StringUtil.isEmpty(bannounce.message)) {
                            Utils.showToast(AnnounceDetailNew2Activity.this, bannounce.message);
                        } else {
                            Utils.showToast(AnnounceDetailNew2Activity.this, "置顶失败");
                        }
                    }
                }

            });
        }
    }

    /**
     * Only the start time is used; bid_type is ignored.
     */
    @Override
    public void clickTimeSet(int bid_type, String start_time) {
        bannounceModifyCrontab(start_time);
    }

    /**
     * Called from the top-set popup with the chosen type.
     */
    @Override
    public void clickTopSet(int topType) {
        setTop(topType);
    }

    /**
     * Fetches server time and keeps it both in shared preferences under "key_sever_now_time" as
     * JSON and in the application object.
     */
    private void getDateLine() {
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this) {
            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                if (null != result) {
                    ServerTime serverTime = result.list;
                    if (null != serverTime) {
                        SharePrefrenceUtil.instance(AnnounceDetailNew2Activity.this).saveString("key_sever_now_time", new Gson().toJson(serverTime));
                        XwgcApplication.getInstance().serverTime = serverTime;
                    }
                }

            }
        });
    }


    /**
     * Recalls (type 1) or resends (type 2) the announcement; on status 1 or -4 the local type
     * becomes -2 or 1 and the copy is published, which shows the recalled text after a refresh.
     */
    private void bannounceCancelInfo(final int type) {
        if (announceInfo != null) {
            QGHttpRequest.getInstance().bannouncecancelInfo(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), announceInfo.getBannounce_id(),
                    type,
                    new QGHttpHandler<StatusBean>(this, true) {

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接失败，请检查您的网络设置");
                            tv_receipt.setEnabled(true);
                        }

                        @Override
                        public void onGetDataSuccess(StatusBean info) {
                            if (info != null) {
                                // Status -4 is handled the same as 1.
                                if (info.status == 1 || info.status == -4) {

                                    switch (type) {
                                        case 1:
                                            announceInfo.setType(-2);


                                            Utils.showToast(AnnounceDetailNew2Activity.this, "撤回成功");
                                            break;
                                        case 2:
                                            announceInfo.setType(1);
                                            Utils.showToast(AnnounceDetailNew2Activity.this, "重发成功");
                                            break;
                                    }
                                    // The change is published through the subject, not drawn here.
                                    BannounceManageSubject.getInstance().updateBannounce(announceInfo);
                                } else {
                                    tv_receipt.setEnabled(true);
                                    DialogNewActivity.actionStart(getApplicationContext(), info.message);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Changes the scheduled send time on the server; on success only a toast is shown and
     * announceInfo keeps its old crontab text.
     */
    private void bannounceModifyCrontab(String start_time) {
        if (announceInfo != null) {
            QGHttpRequest.getInstance().bannounceModifyCrontab(getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()), announceInfo.getBannounce_id(),
                    start_time,
                    new QGHttpHandler<StatusBean>(this, true) {

                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            Utils.showToast(getApplicationContext(),
                                    "网络连接失败，请检查您的网络设置");
                            tv_receipt.setEnabled(true);
                        }

                        @Override
                        public void onGetDataSuccess(StatusBean info) {
                            if (info != null) {
                                if (info.status == 1 || info.status == -4) {
                                    // Status -4 is handled the same as 1.
                                    Utils.showToast(AnnounceDetailNew2Activity.this, "定时设置成功");
                                } else {
                                    tv_receipt.setEnabled(true);
                                    DialogNewActivity.actionStart(getApplicationContext(), info.message);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Each time the window gains focus the soft keyboard is hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSoftInput();
        }
    }

    /**
     * If this screen changed the announcement, the main list is told to refresh before the screen
     * closes; back() does the same for the title-bar button.
     */
    @Override
    public void onBackPressed() {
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

    /**
     * Adds a "view image" item when the long-pressed spot in the web view is an image or a linked
     * image.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        try {
            final WebView.HitTestResult webViewHitTestResult = tv_content.getHitTestResult();
            // Only the two image hit types get the item; a long press elsewhere shows no extra
            // entry.
            if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                menu.add(0, 1, 0, "查看图片").setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                String imgUrl = "";
                                try {
                                    imgUrl = webViewHitTestResult.getExtra();
                                    // Invalid URLs are ignored; a valid one opens the viewer with
                                    // just that image at position 0.
                                    if (URLUtil.isValidUrl(imgUrl)) {
                                        ArrayList<String> urls = new ArrayList<>();
                                        urls.add(imgUrl);
                                        Intent intent = new Intent(AnnounceDetailNew2Activity.this, ShowImageViewActivity.class);
                                        intent.putExtra("select_image", urls);
                                        intent.putExtra("position", 0);
                                        AnnounceDetailNew2Activity.this.startActivity(intent);
                                    }
                                }
                                catch (Exception e) {
                                    Toast.makeText(AnnounceDetailNew2Activity.this, "查看失败", Toast.LENGTH_LONG).show();
                                }
                                // Returning false leaves the click unconsumed, so normal menu
                                // handling can continue.
                                return false;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only type 10 shows the ad, after a 300 ms delay.
     */
    @Override
    public void showAd(int type, String message) {
        if (type == 10) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    XwgUtils.showAd2(AnnounceDetailNew2Activity.this, "back_gonggaoxiangqing");
                }
            }, 300);
        }
    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> notifyActivityList) {

    }


    /**
     * Collects the names of receivers who have not replied, from the list that matches the receipt
     * type, and shows them in a popup titled with the announcement; other types give an empty
     * list.
     */
    private void clickUnreceipt(View view) {
        if (announceInfo != null) {
            List<String> list = new ArrayList<>();
            switch (announceInfo.getReceipt_type()) {//公告回执方法列表：1：阅读回执，2：收集意见回执，3：提交文件回执
                case 0://不需要回执
                case 1://阅读回执
                    if (commonListNoReceipt != null && commonListNoReceipt.size() > 0) {
                        for (NotifRecDetailBean bean : commonListNoReceipt) {
                            list.add(bean.getRealname());
                        }
                    }
                    break;
                case 2://收集意见
                    if (pollListNo != null && pollListNo.size() > 0) {
                        for (PollIDetailBean pollIDetailBean : pollListNo) {
                            list.add(pollIDetailBean.realname);
                        }
                    }
                    break;
                case 3://文件提交
                    if (fileListNo != null && fileListNo.size() > 0) {
                        for (AnnounceReceiptSubmitBean announceReceiptSubmitBean : fileListNo) {
                            list.add(announceReceiptSubmitBean.getRealname());
                        }
                    }
                    break;
            }
            PopupWindowUtil2.getInstance().showAnnounceUnRepeitPop(this, view, announceInfo.getTitle(), list, this);
        }
    }

    /**
     * Shows the replied receivers: types 0, 1 and 3 pass a list of names, type 2 passes the poll
     * entries themselves so the popup can show each choice.
     */
    private void clickReceipt(View view) {
        if (announceInfo != null) {
            List<String> list = new ArrayList<>();
            switch (announceInfo.getReceipt_type()) {
                case 0://不需要回执
                case 1:
                    if (commonListHasReceipt != null && commonListHasReceipt.size() > 0) {
                        for (NotifRecDetailBean bean : commonListHasReceipt) {
                            list.add(bean.getRealname());
                        }
                    }
                    PopupWindowUtil2.getInstance().showAnnounceRepeitPop(this, view, announceInfo.getTitle(), list, this);
                    break;
                case 2:
                    // The poll popup gets pollListHas as built by showPollViewData.
                    PopupWindowUtil2.getInstance().showAnnounceRepeitPollPop(this, view, announceInfo.getTitle(), pollListHas, this);
                    break;
                case 3:
                    if (fileListHas != null && fileListHas.size() > 0) {
                        for (AnnounceReceiptSubmitBean announceReceiptSubmitBean : fileListHas) {
                            list.add(announceReceiptSubmitBean.getRealname());
                        }
                    }
                    PopupWindowUtil2.getInstance().showAnnounceRepeitPop(this, view, announceInfo.getTitle(), list, this);
                    break;
            }
        }
    }

    @Override
    public void clickRecipt(int type) {

    }

    /**
     * File-receipt lists: the full server list and its split into replied and not-replied
     * receivers.
     */
    ArrayList<AnnounceReceiptSubmitBean> fileList = new ArrayList<>();
    ArrayList<AnnounceReceiptSubmitBean> fileListHas = new ArrayList<>();
    ArrayList<AnnounceReceiptSubmitBean> fileListNo = new ArrayList<>();

    /**
     * Loads file submissions and splits them by the receipt flag; totals are drawn only for status
     * 1 with a non-empty list, and failures leave the panel unchanged.
     */
    private void initFileType() {
        fileListHas.clear();
        fileListNo.clear();
        // The lists are cleared when the request is sent, so the previous totals stay until the
        // response arrives.
        QGHttpRequest.getInstance().getAnnounceReceiptlis(this, XwgUtils.getUserUUID(this), 0, announceInfo.getBannounce_id(), new QGHttpHandler<AnnounceReceiptSubmitListBean>(this, false) {

            @Override
            public void onGetDataSuccess(AnnounceReceiptSubmitListBean result) {
                String message = "";
                if (!TextUtils.isEmpty(result.message)) {
                    message = result.message;
                }
                if (result.status == 1) {//1:成功
                    fileList = (ArrayList<AnnounceReceiptSubmitBean>) result.list;
                    if (result.list != null && result.list.size() > 0) {
                        for (AnnounceReceiptSubmitBean receiptSubmitBean : result.list) {
                            if (receiptSubmitBean != null) {
                                //根据receipt状态划分已回执、未回执人员
                                if (receiptSubmitBean.getReceipt() == 1) {//0:未回执,1:已回执
                                    fileListHas.add(receiptSubmitBean);
                                } else {
                                    // Any receipt value other than 1 counts as not replied here,
                                    // unlike getReceiptListData, which sorts only 0 and 1.
                                    fileListNo.add(receiptSubmitBean);
                                }
                            }
                        }

                        // An empty list leaves the totals panel unchanged.
                        initReiptTotalViewData(fileListNo.size(), fileListHas.size());
                    }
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

    @Override
    public void addAnnouncePoll(String cate, String receiptoption, int receiptedPoll) {

    }

    @Override
    public void addAnnounce() {

    }
}
