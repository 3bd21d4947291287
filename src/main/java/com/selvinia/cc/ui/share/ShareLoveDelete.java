/*
 * Shows a bottom-anchored action sheet for one content item, passed in as a serialized
 * ShareLoveDeleteBean, with share targets in a horizontal RecyclerView plus copy-link, collect,
 * delete, save, move and edit buttons. initData registers the WeChat and QQ APIs, reads the bean,
 * then picks a share-icon set and hides rows according to the item's QXTTYPE; onItemClick maps a
 * tapped icon back to a share method through the rids array that set filled. Delete, collect and
 * space-share go through QGHttpRequest with one shared handler per action, and on success the
 * matching observer subject is told so other screens can update. Save, move, edit and delete
 * report to the caller through setResult with KEY_SHARELOVEDELETE_TYPE.
 */
package com.selvinia.cc.ui.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.ShareWxResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ShareRecyclerAdapter;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.BlogManageSubject;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.ui.observer.ClassVideoManagerSubject;
import com.selvinia.cc.ui.observer.CompaignManagerSubject;
import com.selvinia.cc.ui.observer.FileManagerSubject;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.ShareUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import org.json.JSONArray;

/**
 * @用途：蒙版操作
 */
public class ShareLoveDelete extends BaseActivity implements
        View.OnClickListener, ShareRecyclerAdapter.RecyclerViewItemOnclickListener, IUiListener {

    // 微信开放平台 AppID
    public static String APP_ID_WX = "YOUR_WX_APP_ID";

    private RecyclerView recyclerView;
    private ShareRecyclerAdapter adapter;
    /**
     * Kept as a field because the delayed hint handler in showShareLayout changes its speed ratio
     * again after the automatic scroll.
     */
    private CustomSGLayoutManager layoutManager;

    private IWXAPI wxApi;
    private Tencent qqApi;
    /**
     * Request code that activityStart launches with; callers compare it in their own
     * onActivityResult before reading KEY_SHARELOVEDELETE_TYPE.
     */
    public static final int REQUEST_CODE_SHARELOVEDELETE = 999;
    /**
     * Item handed in by the caller; delete and collect read oid, rid, type and collected from it,
     * and it stays null when the extra is missing.
     */
    private ShareLoveDeleteBean bean;
    private QXTTYPE qxttype;

    /**
     * Drawable ids of the share icons currently shown, in display order, with strids holding the
     * label at the same index. onItemClick compares rids[pos] against fixed drawable ids, so the
     * icon id itself decides the share target and the two arrays must stay the same length and
     * order.
     */
    private int[] rids;
    private int[] strids;
    private Handler handler;
    /**
     * Number of share cells that fit across the screen: each cell is screen width divided by this,
     * and an icon set longer than this triggers the scroll hint.
     */
    private int showItemNum = 4;
    /**
     * Result extra key; its int value is one of the SHARELOVEDELTE_TYPE_* constants below.
     */
    public static String KEY_SHARELOVEDELETE_TYPE = "key_sharelovedelete_type";// 返回值

    public static final int SHARELOVEDELTE_TYPE_DELETE = 1;// 删除
    public static final int SHARELOVEDELTE_TYPE_SAVE = 3;// 保存
    public static final int SHARELOVEDELTE_TYPE_MOVE = 4;// 移动
    public static final int SHARELOVEDELTE_TYPE_EDIT = 5;// 编辑
    public static String KEY_SHARELOVEDELETE_BEAN = "key_sharelovedelete_bean";

    /**
     * Boolean extra put on the relaunch intent built in onRestart; getIntentData reads it and
     * closes that new instance.
     */
    public static String KEY_RESTART_CLOSE = "key_restart_close";
    /**
     * 1 means collect, 0 means cancel collect. collectItem sets it from bean.collected, and
     * collectHandler and collectSuccessNotify read it again after the reply arrives, so it has to
     * keep the value the request was sent with.
     */
    private int collectType;
    private ShareMessageBean shareBean;
    private BlogBean blogBean;
    private VideoBean videoBean;
    private PhotoBean photoBean;
    private HonorInfo honorBean;
    private SharedPreferences sf;
    /**
     * How many times the scroll hint has run, loaded from SharedPreferences; the hint runs only
     * while this is below 2.
     */
    private int startCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ActivityOrientationHook.hook runs before super.onCreate, so whatever it sets on this
        // activity is in place before BaseActivity's own setup runs.
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * wxApi is needed by every WeChat share path, both the direct web-page shares and the image
     * shares started from shareCC's callback.
     */
    private void regToWx() {
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID_WX, true);
        wxApi.registerApp(APP_ID_WX);
    }

    /**
     * qqApi is passed to each ShareUtils QQ call, and onActivityResult forwards results to the QQ
     * SDK only when it is non-null.
     */
    private void regToQQ() {
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_copylink) {
            copylink();
        } else if (v.getId() == R.id.iv_collect) {
            collectItem();
        } else if (v.getId() == R.id.iv_delete) {
            showDeleteDialogTrue();
        } else if (v.getId() == R.id.iv_save) {
            save();
        } else if (v.getId() == R.id.iv_moved) {
            move();
        } else if (v.getId() == R.id.ll_edit) {
            edit();
        } else if (v.getId() == R.id.btn_cancel) {
            closeView();
        } else if (v.getId() == R.id.sharelovedelete_empty) {
            closeView();
        }
    }

    private void copylink() {
        // Any exception here, including one from a null shareBean, is caught and printed, and then
        // closeView is not reached, so the sheet stays open.
        try {
            DebugUtils.error("链接：" + shareBean.url);
            XwgUtils.copyLink(this, shareBean.url);
            closeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        // Nothing else is done for save here; the result carries only the action type, so what
        // happens next is up to the calling activity.
        setResult(Activity.RESULT_OK, new Intent().putExtra(
                KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_SAVE));
        closeView();
    }

    /**
     * Starts the sheet for a result with the bean as a Serializable extra and applies the same
     * open/close animation pair that closeView uses, so opening and closing look matched.
     */
    public static void activityStart(Activity activity, ShareLoveDeleteBean bean) {
        Intent intent = new Intent().setClass(activity, ShareLoveDelete.class)
                .putExtra(KEY_SHARELOVEDELETE_BEAN, bean);
        activity.startActivityForResult(intent, REQUEST_CODE_SHARELOVEDELETE);
        activity.overridePendingTransition(R.anim.sharelovedelete_open,
                R.anim.sharelovedelete_close);
    }

    private void move() {
        // Same pattern as save, reporting the move type (4) and closing.
        setResult(Activity.RESULT_OK, new Intent().putExtra(
                KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_MOVE));
        closeView();
    }

    private void edit() {
        // Same pattern as save, reporting the edit type (5) and closing.
        setResult(Activity.RESULT_OK, new Intent().putExtra(
                KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_EDIT));
        closeView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs when this activity comes back after being stopped, for example when
        // another app was in front during a share. It starts a fresh copy of itself with
        // CLEAR_TOP, no animation and KEY_RESTART_CLOSE set, then finishes; the new copy sees the
        // flag in getIntentData and closes too, so the sheet is gone rather than shown again.
        Intent intent = new Intent(this, this.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(KEY_RESTART_CLOSE, true);
        startActivity(intent);
        finish();
    }

    @Override
    protected View getCenterView() {
        // Turns the activity window into a bottom sheet: full width, height wrapped to content,
        // gravity bottom, with the bottom_out_in window animations, then inflates the sheet layout
        // that BaseActivity places as its center view.
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        /* 修改属性 gravity 居底 */
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.bottom_out_in);
        return LayoutInflater.from(this).inflate(
                R.layout.activity_share_love_delete_recyclerview, null);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_sharelovedelete);
        hideTitle();
    }

    @Override
    protected void setListener() {
        // Listeners go on all eight ids up front; initViewShow later only hides rows, so a hidden
        // button keeps its listener but cannot be tapped.
        findViewById(R.id.iv_copylink).setOnClickListener(this);
        findViewById(R.id.iv_collect).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.sharelovedelete_empty).setOnClickListener(this);
        findViewById(R.id.iv_moved).setOnClickListener(this);
        findViewById(R.id.ll_edit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Order matters: getIntentData must fill bean and qxttype before initViewShow, which
        // returns early when either is null and otherwise switches on qxttype and reads
        // bean.collected.
        regToWx();
        regToQQ();
        getIntentData();
        initViewShow();
    }

    private void getStartCountInSf() {
        // App-private preference file; the count defaults to 0 on first launch, so a fresh install
        // shows the hint twice.
        sf = getSharedPreferences("ShareLoveDelete", MODE_PRIVATE);
        startCount = sf.getInt("start_this_activity_count", 0);
    }

    private void getIntentData() {
        DebugUtils.error("asen", "getIntentData has run !!!");
        try {
            // A relaunch from onRestart carries this flag as true; a normal launch from
            // activityStart does not set it and gets the default false.
            boolean isClose = getIntent().getBooleanExtra(KEY_RESTART_CLOSE,
                    false);
            if (isClose) {
                closeView();
            }
            // The bean is read back as a Serializable; its share payload and type are copied into
            // fields, and only the detail bean matching the type (video, blog, honor or photo) is
            // kept for shareToXwgSpace.
            bean = (ShareLoveDeleteBean) getIntent().getSerializableExtra(
                    KEY_SHARELOVEDELETE_BEAN);
            if (bean == null) {
                closeView();
            }
            shareBean = bean.shareMessageBean;
            qxttype = bean.type;
            if (qxttype == QXTTYPE.VIDEO) {
                videoBean = bean.videoBean;
            }
            if (qxttype == QXTTYPE.BLOG) {
                blogBean = bean.blogBean;
            }
            if (qxttype == QXTTYPE.HONOR) {
                honorBean = bean.honorBean;
            }
            if (qxttype == QXTTYPE.PHOTO) {
                photoBean = bean.photoBean;
            }
        } catch (Exception e) {
            // Exceptions here are printed and swallowed, so fields not yet assigned stay null;
            // initViewShow then returns early for a null bean or type.
            e.printStackTrace();
        }
    }

    /**
     * Chooses, per content type, which share icon set to build (WeChat only; WeChat and QQ; or the
     * space target plus WeChat and QQ) and which action rows to hide. Types with no case keep
     * every row as laid out and build no share list. After the switch, an item with collected
     * equal to 1 gets the selected heart icon and the cancel-collect label.
     */
    private void initViewShow() {
        // 没有传入数据时页面已关闭，不再初始化
        if (bean == null || qxttype == null) {
            return;
        }
        switch (qxttype) {
        // EXAM and PAN get no share list at all; save, copy link and collect are hidden, so only
        // the rows these cases leave visible remain.
        case EXAM:
        case PAN:
            // 成绩
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_copylink).setVisibility(View.GONE);
            findViewById(R.id.ll_collect).setVisibility(View.GONE);
            break;
        case ANNOUNCE:// 公告
        case WORK:
        case SQUARE:
        case FILE:
        case COI:
        case PHOTO:
            // Each of these types gets the two WeChat icons only, with save, delete, collect and
            // copy link hidden.
            recyclerView.setVisibility(View.VISIBLE);
            showShareJustWx();
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_collect).setVisibility(View.GONE);
            findViewById(R.id.ll_copylink).setVisibility(View.GONE);
            break;
        case ANNOUNCE_RECEIPT:// 公告回执
        case VIDEO:// 视频
            recyclerView.setVisibility(View.VISIBLE);
            showShareJustWx();
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_collect).setVisibility(View.GONE);
            findViewById(R.id.ll_copylink).setVisibility(View.GONE);
            break;
        case HOMEWORK:// 作业
            recyclerView.setVisibility(View.VISIBLE);
            // Homework gets four icons; 4 is not greater than showItemNum (4), so no scroll hint
            // runs for it.
            showShareQQAndWx();
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_collect).setVisibility(View.GONE);
            break;
        case COMPAIGN:
            recyclerView.setVisibility(View.VISIBLE);
            showShareQQAndWx();
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            break;
        case HONOR:// 荣誉
            recyclerView.setVisibility(View.VISIBLE);
            showShareQQWXAndXwgSpace();
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            // Teachers see the edit row, everyone else has it hidden; both branches build the same
            // five-icon set.
            if (XwgUtils.isTeacher(getApplicationContext())) {
                findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                showShareQQWXAndXwgSpace();
                findViewById(R.id.ll_save).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_edit).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                showShareQQWXAndXwgSpace();
                findViewById(R.id.ll_save).setVisibility(View.GONE);
            }
            break;
        case BLOG:// 班级日志
            // Blog keeps delete and collect visible and uses the five-icon set, so the scroll hint
            // can run here.
            recyclerView.setVisibility(View.VISIBLE);
            showShareQQWXAndXwgSpace();
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            break;
        case COMPAIN_WORK:
            recyclerView.setVisibility(View.VISIBLE);
            showShareQQAndWx();
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_collect).setVisibility(View.GONE);
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            break;
        case PX:
            // PX hides the collect button itself as well as its row, leaving only the WeChat share
            // icons among the actions this case touches.
            recyclerView.setVisibility(View.VISIBLE);
            showShareJustWx();
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_collect).setVisibility(View.GONE);
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_copylink).setVisibility(View.GONE);
            findViewById(R.id.iv_collect).setVisibility(View.GONE);
            break;
        case URL_LINK:
            recyclerView.setVisibility(View.VISIBLE);
            showShareQQAndWx();
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_delete).setVisibility(View.GONE);
            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_collect).setVisibility(View.GONE);
            break;
        }

        // 显示收藏
        if (bean.collected == 1) {
            ((ImageView) findViewById(R.id.iv_collect))
                    .setImageResource(R.drawable.love_selected_selector);
            ((TextView) findViewById(R.id.tv_collect)).setText(getResources()
                    .getString(R.string.str_collect_cancel));
        }
    }

    /**
     * Two icons, moments first then friends; the rids and strids fields are replaced so
     * onItemClick reads this set.
     */
    private void showShareJustWx() {
        rids = new int[]{
                R.drawable.wxpyq_selector,
                R.drawable.wxhy_selector};
        strids = new int[]{R.string.str_wxpyq, R.string.str_wxhy};

        showShareLayout(rids, strids);
    }

    /**
     * Four icons: WeChat moments, WeChat friends, QQ friends, QQ space.
     */
    private void showShareQQAndWx() {
        rids = new int[]{R.drawable.wxpyq_selector,
                R.drawable.wxhy_selector, R.drawable.qqhy_selector,
                R.drawable.qqkj_selector};
        strids = new int[]{R.string.str_wxpyq, R.string.str_wxhy,
                R.string.str_qqhy, R.string.str_qqkj};

        showShareLayout(rids, strids);
    }

    /**
     * Five icons with the space target first; with showItemNum 4, 5 > 4, so showShareLayout may
     * run the hint scroll.
     */
    private void showShareQQWXAndXwgSpace() {
        rids = new int[]{
                R.drawable.icon_xwgspace,
                R.drawable.wxpyq_selector,
                R.drawable.wxhy_selector, R.drawable.qqhy_selector,
                R.drawable.qqkj_selector };
        strids = new int[]{R.string.str_xwgspace,
                R.string.str_wxpyq, R.string.str_wxhy,
                R.string.str_qqhy, R.string.str_qqkj};

        showShareLayout(rids, strids);
    }

    /**
     * Builds the share row as a one-span horizontal staggered grid. Each cell gets widthPixels /
     * showItemNum, for example 1080 / 4 = 270 px. The parameters shadow the rids and strids fields
     * but hold the same arrays, since every caller passes the fields.
     */
    private void showShareLayout(int[] rids, int[] strids) {
        getStartCountInSf();
        recyclerView.setVisibility(View.VISIBLE);
        layoutManager = new CustomSGLayoutManager(
                1, StaggeredGridLayoutManager.HORIZONTAL);
        // Normal drags move 88 percent of the finger distance; the hint case below lowers this to
        // 0.2 so the automatic scroll moves slowly enough to be seen.
        layoutManager.setSpeedRatio(0.88);
        // The hint applies only when the icons overflow the screen and it has run fewer than two
        // times; e.g. five icons with startCount 1 gives 5 > 4 and 1 < 2, so the ratio becomes
        // 0.2.
        if (rids.length > showItemNum && startCount < 2) {
            layoutManager.setSpeedRatio(0.2);
        }
        recyclerView.setLayoutManager(layoutManager);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        adapter = new ShareRecyclerAdapter(this, rids, strids, widthPixels
                / showItemNum);
        adapter.setRecyclerListener(this);
        recyclerView.setAdapter(adapter);

        // 控制条目默认显示
        if (rids.length > showItemNum && startCount < 2) {
            // The count is written with commit, which saves synchronously, before the hint starts;
            // launches two and three take the count from 0 to 1 to 2, after which the condition is
            // false.
            ++startCount;
            sf.edit().putInt("start_this_activity_count", startCount).commit();
            // Two-step hint: message 0 scrolls toward the end of the list and schedules message 1
            // one second later, which scrolls back to the start and restores full speed.
            handler = new WeakRefHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        // Scrolls toward the position past the last index, so the view ends at the
                        // far right of the row.
                        recyclerView.smoothScrollToPosition(rids.length);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }, 1000);

                    }
                    if (msg.what == 1) {
                        recyclerView.smoothScrollToPosition(0);
                        // From here on the ratio is 1, so scrollHorizontallyBy passes user drags
                        // through unscaled; the same manager is then set on the RecyclerView
                        // again.
                        layoutManager.setSpeedRatio(1);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            };
            // The first hint step is posted 1000 ms after the list is set up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 1000);
        }
    }

    /**
     * Closes the sheet when there is no share payload or when its url or title is empty; it
     * returns nothing, and each share method calls it before its own switch.
     */
    private void checkShareMessageValid(ShareMessageBean bean){
        if(bean==null ||TextUtils.isEmpty(bean.url)||TextUtils.isEmpty(bean.title)){
            closeView();
        }
    }

    /**
     * Finishes with the same animation pair used by activityStart, so every exit path looks the
     * same.
     */
    private void closeView() {
        this.finish();
        overridePendingTransition(R.anim.sharelovedelete_open,
                R.anim.sharelovedelete_close);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqApi != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);

            DebugUtils.error("asen", "onActivityResult !!!");
            closeView();
        }
    }

    @Override
    public void onComplete(Object response) {
        // The three QQ listener callbacks only write a debug log; the user gets no message about
        // the QQ share outcome.
        DebugUtils.error("asen", "onComplete ---");
    }

    @Override
    public void onError(UiError e) {
        DebugUtils.error("asen", "onError ---");
    }

    @Override
    public void onCancel() {
        DebugUtils.error("asen", "onCancel ---");
    }

    @Override
    public void onBackPressed() {
        // Back uses closeView rather than the default finish, so the custom exit animation is
        // applied.
        closeView();
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes the set built by the last showShare call. Example: in the five-icon set pos
        // 0 is icon_xwgspace and goes to shareToXwgSpace, while in the two-icon set pos 0 is
        // wxpyq_selector and goes to WeChat moments. Both QQ targets first check that the QQ
        // client is installed and otherwise show a toast.
        if (rids[pos] == R.drawable.icon_xwgspace) {
            // xwgSpace
            shareToXwgSpace();
        } else if (rids[pos] == R.drawable.wxpyq_selector) {
            // 微信朋友圈
            shareToWxPyq();
        } else if (rids[pos] == R.drawable.wxhy_selector) {
            // 微信好友
            shareToWxHy();
        } else if (rids[pos] == R.drawable.qqhy_selector) {
            if (XwgUtils.isQQClientAvailable(this)) {
                shareToQQHy();
            } else {
                Utils.showToast(getApplicationContext(), "请安装QQ客户端");
            }
        } else if (rids[pos] == R.drawable.qqkj_selector) {
            if (XwgUtils.isQQClientAvailable(this)) {
                shareToQQSpace();
            } else {
                Utils.showToast(getApplicationContext(), "请安装QQ客户端");
            }
        }
    }

    // qq分享到qq空间
    private void shareToQQSpace() {
        // PHOTO is shared to QQ space as an image; the listed types and the two ordinals in the
        // default branch use the default share, and any other type shares nothing.
        checkShareMessageValid(shareBean);
        switch (qxttype) {
            case PHOTO:
                ShareUtils.shareToQQSpaceImg(this, qqApi, this, shareBean);
                break;
            case EXAM:
            case VIDEO:
            case HOMEWORK:// 作业
            case HONOR:// 荣誉
            case BLOG:// 班级日志
            case COMPAIGN:
                ShareUtils.shareToQQSpaceDefault(this, qqApi, this, shareBean);
                break;
            default:
                // 枚举序号为 11、14 的类型同样使用默认分享
                if (qxttype.ordinal() == 11 || qxttype.ordinal() == 14) {
                    ShareUtils.shareToQQSpaceDefault(this, qqApi, this, shareBean);
                }
                break;
        }
    }

    // qq分享到qq好友
    private void shareToQQHy() {
        // Same shape as the QQ space share: PHOTO as an image, listed types and three ordinals as
        // the default share, anything else nothing.
        checkShareMessageValid(shareBean);
        switch (qxttype) {
            case EXAM:
            case ANNOUNCE:
            case HOMEWORK:
            case HONOR:
            case BLOG:
            case COMPAIGN:
            case VIDEO:
                ShareUtils.shareToQQHyDefault(this, qqApi, this, shareBean);
                break;
            case PHOTO:
                ShareUtils.shareToQQHyImg(this, qqApi, this, shareBean);
                break;
            default:
                // 枚举序号为 2、11、14 的类型同样使用默认分享
                if (qxttype.ordinal() == 2 || qxttype.ordinal() == 11
                        || qxttype.ordinal() == 14) {
                    ShareUtils.shareToQQHyDefault(this, qqApi, this, shareBean);
                }
                break;
        }
    }

    private void shareToWxHy() {
        // Web-page types share straight to a WeChat friend and close. Image types go through
        // shareCC(2), which first asks the server for a share URL and closes inside its callback.
        // COMPAIN_WORK shares a web page without calling closeView here.
        checkShareMessageValid(shareBean);
        switch (qxttype) {
            case EXAM:
            case ANNOUNCE:// 公告
            case HOMEWORK:// 作业
            case BLOG:// 班级日志
            case COMPAIGN:
            case HONOR:// 班级荣誉
            case PX:
            case URL_LINK:// 正常链接
                ShareUtils.shareToWxHyWebPage(this, wxApi,
                        shareBean);
                closeView();
                break;
            case ANNOUNCE_RECEIPT:
            case COI:
            case VIDEO:
            case WORK:
            case PHOTO:
            case FILE:
            case SQUARE:
                // 微信图片分享
                shareCC(2);
                break;
            case COMPAIN_WORK:
                ShareUtils.shareToWxHyWebPage(this, wxApi,
                        shareBean);
                break;
        }
    }

    private void shareToWxPyq() {
        // Same split as the friend share, using shareCC(1) for image types; here COMPAIN_WORK also
        // closes after sharing.
        checkShareMessageValid(shareBean);
        switch (qxttype) {
            case EXAM:
            case ANNOUNCE:// 公告
            case HOMEWORK:// 作业
            case BLOG:// 班级日志
            case COMPAIGN:
            case HONOR:// 班级荣誉
            case PX:
            case URL_LINK:// 正常链接
                ShareUtils.shareToWxPyqWebPage(this, wxApi,
                        shareBean);
                closeView();
                break;
            case COI:
            case ANNOUNCE_RECEIPT:
            case VIDEO:
            case WORK:
            case PHOTO:
            case FILE:
            case SQUARE:
                shareCC(1);
                break;
            case COMPAIN_WORK:
                ShareUtils.shareToWxPyqWebPage(this, wxApi,
                        shareBean);
                closeView();
                break;
        }
    }

    private void showDeleteDialogTrue() {
        // 判断权限
        boolean floag = XwgUtils.initBiye(getApplicationContext());
        if (!floag) {
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before getWindow and setContentView so the custom layout placed on the
        // window replaces the AlertDialog's own content.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_sharelovedelete_delete);// 设置布局

        // The title view is hidden, so only the confirm text shows; OK dismisses and calls
        // removeItem, cancel only dismisses.
        TextView title = (TextView) window.findViewById(R.id.title);
        title.setText("提示");
        title.setVisibility(View.GONE);
        TextView content = (TextView) window.findViewById(R.id.content);
        content.setText("确定删除吗?");
        Button ok = (Button) window.findViewById(R.id.btnOK);
        Button cancel = (Button) window.findViewById(R.id.btnCancel);

        // 为按钮绑定点击事件监听器
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                removeItem();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    // 分享到小微校空间
    private void shareToXwgSpace() {
        // Shares into the in-app space with a server request instead of a third-party app. VIDEO,
        // BLOG and PHOTO send fields of their detail bean; the photo's media is wrapped in a
        // one-element JSON array, so a media value of a.jpg is sent as ["a.jpg"]. Any other type
        // sends no request.
        checkShareMessageValid(shareBean);
        switch (qxttype) {
            case VIDEO:// 视频分享到空间
                QGHttpRequest.getInstance().shareVideoToSpace(this,
                        XwgUtils.getUserUUID(this), videoBean.getOid(),
                        videoBean.getVideo_id(), videoBean.getTitle(),
                        videoBean.getMedia(), videoBean.getDuration(),
                        videoBean.getThumb(), shareXwgSpaceHandler);
                break;
            case BLOG:
                QGHttpRequest.getInstance().shareBlogToSpace(this,
                        XwgUtils.getUserUUID(this), 0, blogBean.getTitle(),
                        blogBean.getContent(), blogBean.getOid(),
                        blogBean.getBid(), shareXwgSpaceHandler);
                break;
            case PHOTO:// 图片分享
                JSONArray array = new JSONArray();
                array.put(photoBean.getMedia());
                QGHttpRequest.getInstance().photoBj2Space(this,
                        XwgUtils.getUserUUID(this), photoBean.getOid(),
                        photoBean.getPhoto_id(), array.toString(),
                        photoBean.getTitle(),
                        "" + photoBean.getMediatime(),
                        shareXwgSpaceHandler);
                break;
        }

    }

    /**
     * Shared by the three space-share requests. Timeouts and network failures only show a toast
     * and leave the sheet open. A reply shows success for status 1, otherwise the server message
     * when present, otherwise a generic failure, and then closes.
     */
    QGHttpHandler<StatusBean> shareXwgSpaceHandler = new QGHttpHandler<StatusBean>(
            this, false) {

        @Override
        public void onNetWorkTimeOut() {
            Utils.showToast(getApplicationContext(),
                    "网络连接超时，请重试");
        }

        @Override
        public void onNetWorkFailure() {
            Utils.showToast(getApplicationContext(),
                    "网络连接失败，请检查您的网络设置");
        }

        @Override
        public void onGetDataSuccess(StatusBean t) {

            if (t.status == 1) {
                Utils.showToast(ShareLoveDelete.this, "分享成功");
            } else if (!StringUtil.isEmpty(t.message)) {
                Utils.showToast(ShareLoveDelete.this, t.message);
            }else{
                Utils.showToast(ShareLoveDelete.this, "操作失败");
            }
            closeView();
        }
    };

    private void removeItem() {
        // Sends the delete request for this item's type with the user UUID, oid and rid; PAN
        // passes no UUID. Every case reports to deleteHandler, and types without a case send
        // nothing.
        switch (qxttype) {
        case EXAM:// 删除成绩
            QGHttpRequest.getInstance().bexamRemove(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    deleteHandler);
            break;
        case ANNOUNCE:// 删除公告
            QGHttpRequest.getInstance().bannounceRemove(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    deleteHandler);
            break;
        case PHOTO:// 删除照片
            QGHttpRequest.getInstance().bphotoRemove(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    deleteHandler);
            break;
        case VIDEO:
            QGHttpRequest
                    .getInstance()
                    .bvideoRemoveNew(this, XwgUtils.getUserUUID(this),
                            bean.oid, bean.rid, deleteHandler);
            break;
        case PAN:
            QGHttpRequest.getInstance().bpanfileRemove(this, bean.oid,
                    bean.rid, deleteHandler);
            break;
        case FILE:
            QGHttpRequest.getInstance().removeFile(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    deleteHandler);
            break;
        case HOMEWORK:
            QGHttpRequest.getInstance().homeWorkRemove(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    deleteHandler);
            break;
        case HONOR:// 删除荣誉
            QGHttpRequest.getInstance().removeHonor(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    deleteHandler);
            break;
        case BLOG:// 删除班级日志
            QGHttpRequest.getInstance().removeBlog(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    deleteHandler);
            break;
        }
    }

    /**
     * Delete reply handler. Network errors show a toast and keep the sheet open. On status 1 or -1
     * it toasts success, notifies observers through removeSuccessNotify and sets RESULT_OK with
     * the delete type (1) before closing, so the caller's onActivityResult sees the deletion.
     */
    QGHttpHandler<StatusBean> deleteHandler = new QGHttpHandler<StatusBean>(
            this, false) {

        @Override
        public void onNetWorkTimeOut() {
            Utils.showToast(getApplicationContext(),
                    "网络连接超时，请重试");
        }

        @Override
        public void onNetWorkFailure() {
            Utils.showToast(getApplicationContext(),
                    "网络连接失败，请检查您的网络设置");
        }

        @Override
        public void onGetDataSuccess(StatusBean t) {
            if (t.status == 1 || t.status == -1) {
                Utils.showToast(ShareLoveDelete.this, "删除成功");
                removeSuccessNotify();// 删除列表中的数据
                ShareLoveDelete.this.setResult(
                        Activity.RESULT_OK,
                        new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE,
                                SHARELOVEDELTE_TYPE_DELETE));
            } else if (!StringUtil.isEmpty(t.message)) {
                Utils.showToast(ShareLoveDelete.this, t.message);
            }else{
                Utils.showToast(ShareLoveDelete.this, "删除失败");
            }
            closeView();
        }
    };

    private void removeSuccessNotify() {
        // Tells the observer subject for this type to drop the item by rid; PAN calls notifyPan
        // instead of passing an id.
        switch (qxttype) {
        case EXAM:// 删除成绩
            ScoreManagerSubject.getInstance().removeScore(bean.rid);
            break;
        case ANNOUNCE:// 删除公告
            BannounceManageSubject.getInstance().removeBannounce(bean.rid);
            break;
        case PHOTO:// 删除照片
            ClassPhotoManagerSubject.getInstance().deletePhoto(bean.rid);
            break;
        case VIDEO:
            VideoFilesManagerSubject.getInstance().deleteVideo(bean.rid);
            break;
        case PAN:
            PanManagerSubject.getInstance().notifyPan();
            break;
        case FILE:
            FileManagerSubject.getInstance().deleteFile(bean.rid);
            break;
        case HOMEWORK:
            HomeWorkManagerSubject.getInstance().removeHomework(bean.rid);
            break;
        case HONOR:// 删除荣誉
            HonorManagerSubject.getInstance().removeHonor(bean.rid);
            break;
        case BLOG:// 删除班级日志
            BlogManageSubject.getInstance().removeBlog(bean.rid);
            break;
        }
    }

    private void collectItem() {
        // The request asks for the opposite of the current state: collected 1 sends 0 (cancel
        // collect), any other value sends 1. Example: collected 0 gives collectType 1, and a
        // status 1 reply shows the collect-success toast.
        if (bean.collected == 1) {
            collectType = 0;
        } else {
            collectType = 1;
        }
        // Switches on bean.type, the same value getIntentData copied into qxttype; COMPAIGN has a
        // case here but PAN does not, and types without a case send nothing.
        switch (bean.type) {
        case EXAM:// 收藏 取消收藏成绩
            QGHttpRequest.getInstance().bexamSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        case ANNOUNCE:// 收藏 取消收藏公告
            QGHttpRequest.getInstance().bannounceSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        case PHOTO:// 收藏 取消收藏照片
            QGHttpRequest.getInstance().bphotoSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        case VIDEO:
            QGHttpRequest
                    .getInstance()
                    .bvideoSetCollect(this, XwgUtils.getUserUUID(this),
                            bean.oid, bean.rid, collectType, collectHandler);
            break;
        case FILE:
            QGHttpRequest.getInstance().bfileSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        case HONOR:// 收藏 取消收藏荣誉
            QGHttpRequest.getInstance().bhonorSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        case HOMEWORK:// 收藏 取消收藏作业
            QGHttpRequest.getInstance().bhomeworkSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        case COMPAIGN:
            QGHttpRequest.getInstance().btaskSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        case BLOG:// 收藏 取消收藏日志
            QGHttpRequest.getInstance().bblogSetCollect(this,
                    XwgUtils.getUserUUID(this), bean.oid, bean.rid,
                    collectType, collectHandler);
            break;
        }
    }

    /**
     * Collect reply handler. A null reply is treated as failure, with the text picked by
     * collectType; status 1 toasts success and calls collectSuccessNotify; any other status shows
     * the server message. The sheet closes after any reply, but not after a timeout or network
     * failure.
     */
    QGHttpHandler<StatusBean> collectHandler = new QGHttpHandler<StatusBean>(
            this, false) {

        @Override
        public void onNetWorkTimeOut() {
            Utils.showToast(getApplicationContext(),
                    "网络连接超时，请重试");
        }

        @Override
        public void onNetWorkFailure() {
            Utils.showToast(getApplicationContext(),
                    "网络连接失败，请检查您的网络设置");
        }

        @Override
        public void onGetDataSuccess(StatusBean t) {
            if (t != null) {
                if (t.status == 1) {
                    if (collectType == 1) {
                        Utils.showToast(getApplicationContext(), "收藏成功");
                    } else {
                        Utils.showToast(getApplicationContext(), "取消收藏成功");
                    }
                    collectSuccessNotify();
                } else {
                    Utils.showToast(getApplicationContext(), t.message);
                }
            } else {
                if (collectType == 1) {
                    Utils.showToast(getApplicationContext(), "收藏失败");
                } else {
                    Utils.showToast(getApplicationContext(), "取消收藏失败");
                }
            }
            closeView();
        }
    };

    /**
     * 在 收藏or非收藏成功之后进行通知
     */
    private void collectSuccessNotify() {
        // Pushes the new state (collectType) for rid to the type's observer subject; for VIDEO
        // this goes to ClassVideoManagerSubject, while deletion used VideoFilesManagerSubject.
        switch (bean.type) {
        case EXAM:// 收藏 取消收藏成绩
            ScoreManagerSubject.getInstance().updateScore(bean.rid, collectType);
            break;
        case ANNOUNCE:// 收藏 取消收藏公告
            BannounceManageSubject.getInstance().updateBannounce(bean.rid,
                    collectType);
            break;
        case PHOTO:// 收藏 取消收藏照片
            ClassPhotoManagerSubject.getInstance().updatePhonto(bean.rid,
                    collectType);
            break;
        case VIDEO:
            ClassVideoManagerSubject.getInstance().updateVideo(bean.rid,
                    collectType);
            break;
        case FILE:
            FileManagerSubject.getInstance().updateFile(bean.rid, collectType);
            break;
        case HOMEWORK:
            HomeWorkManagerSubject.getInstance().updateHomework(bean.rid,
                    collectType);
            break;
        case COMPAIGN:
            CompaignManagerSubject.getInstance().updateCompaign(bean.rid,
                    collectType);
            break;
        case HONOR:// 收藏 取消收藏荣誉
            HonorManagerSubject.getInstance()
                    .updateHonor(bean.rid, collectType);
            break;
        case BLOG:// 收藏 取消收藏日志
            BlogManageSubject.getInstance().updateBlog(bean.rid, collectType);
            break;
        }
    }

    /**
     * type 1 shares to WeChat moments and type 2 to a WeChat friend. The server is first asked for
     * a share link for this item using rid, wx_type and the share title; nothing is sent when bean
     * is null.
     */
    private void shareCC(final int type) {
        if (bean != null) {
            QGHttpRequest.getInstance().bcommonShareCcwx(ShareLoveDelete.this,
                    XwgUtils.getUserUUID(getApplicationContext()),
                    bean.rid, bean.wx_type, bean.shareMessageBean.title,
                    new QGHttpHandler<ShareWxResultBean>(
                            ShareLoveDelete.this, true) {

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(),
                            "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(),
                            "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onGetDataSuccess(ShareWxResultBean t) {
                    // The sheet closes as soon as a reply arrives; finish does not stop this
                    // method, so the share below still runs with the application context.
                    closeView();
                    // status返回为1代表接口返回OK，可执行
                    if (t != null && t.getStatus() == 1 && t.wx_data != null) {
                        // On status 1 with wx_data present, the returned URL overwrites both the
                        // share url and the thumbnail url in shareBean before the image share.
                        shareBean.url = t.wx_data
                                .getFlash_transfer_qrcode_url();
                        shareBean.thumbPicUrl = t.wx_data
                                .getFlash_transfer_qrcode_url();
                        switch (type) {
                        case 1:
                            ShareUtils.shareToWxPyqImg(
                                    getApplicationContext(), wxApi,
                                    shareBean);
                            break;
                        case 2:
                            ShareUtils.shareToWxHyImg(
                                    getApplicationContext(), wxApi,
                                    shareBean);
                            break;
                        }
                    } else if (t != null
                            && !StringUtil.isEmpty(t.getMessage())) {
                        // A failed reply shows the server message in DialogNewActivity when there
                        // is one, otherwise a generic share-failed text.
                        DialogNewActivity.actionStart(
                                getApplicationContext(), t.getMessage());
                    } else {
                        DialogNewActivity.actionStart(
                                getApplicationContext(),
                                "分享失败");
                    }
                }
            });
        }
    }

    /**
     * StaggeredGridLayoutManager that scales each horizontal scroll step by speedRatio. The ratio
     * is 0.0 until setSpeedRatio is called; showShareLayout sets it before the manager is
     * attached, and with 0.0 every step would pass 0 to the parent and move nothing.
     */
    public class CustomSGLayoutManager extends StaggeredGridLayoutManager {
        private double speedRatio;

        public CustomSGLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                RecyclerView.State state) {
            // The cast truncates toward zero: ratio 0.88 and dx 7 give 6.16, so 6; dx -7 gives -6.
            int scaled = (int) (speedRatio * dx);
            if (scaled == 0 && speedRatio > 0) {
                scaled = Integer.signum(dx);
            }
            int callRequestDx = super.scrollHorizontallyBy(
                    scaled, recycler, state);
            // The scaled distance is what actually moves the list. When the parent consumes all of
            // it, the full requested dx is reported back so RecyclerView treats the gesture as
            // fully handled. Example: ratio 0.2 and dx 50 pass 10 to super; if 10 comes back, 50
            // is returned. A smaller return means an edge was hit, and that real amount is passed
            // on. With ratio 0.2, any dx of 4 or less still moves one pixel in its direction.
            if (callRequestDx == scaled) {
                return dx;
            }
            return callRequestDx;
        }

        /**
         * Takes effect on the next scroll step, with no range check; a ratio of 1 passes dx
         * through unchanged.
         */
        public void setSpeedRatio(double speedRatio) {
            this.speedRatio = speedRatio;
        }
    }
}
