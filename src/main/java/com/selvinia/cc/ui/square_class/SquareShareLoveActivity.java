/*
 * Shows a bottom-anchored share sheet as an activity that a caller opens with activityStart and
 * reads back through its own onActivityResult. initData registers the WX and QQ APIs, reads the
 * ShareLoveDeleteBean from the intent, and fills a one-row horizontal RecyclerView with share
 * channels built from parallel drawable and string id arrays. Tapping a channel goes through
 * onItemClick to a ShareUtils call, while save, move and edit return a type code to the caller
 * instead. Each exit goes through closeView so the same close animation plays, and onRestart
 * closes the screen when the user comes back to it.
 */
package com.selvinia.cc.ui.square_class;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.ui.adapter.ShareRecyclerAdapter;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.ShareUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

/**
 * Description  : 分享给好友
 */
public class SquareShareLoveActivity extends BaseActivity implements View.OnClickListener, ShareRecyclerAdapter.RecyclerViewItemOnclickListener, IUiListener {
    /**
     * Created in regToWx and read by the two WX share methods; qqApi is created in regToQQ, and
     * its being non-null is the only condition onActivityResult checks before closing.
     */
    private IWXAPI wxApi;
    private Tencent qqApi;
    /**
     * Request code activityStart passes to startActivityForResult, so the caller can match this
     * screen's result in its onActivityResult.
     */
    public static final int REQUEST_CODE_SHARELOVEDELETE = 999;
    /**
     * Type codes returned to the caller under KEY_SHARELOVEDELETE_TYPE: save sends 3, move 4 and
     * edit 5.
     */
    public static final int SHARELOVEDELTE_TYPE_DELETE = 1;
    public static final int SHARELOVEDELTE_TYPE_SAVE = 3;
    public static final int SHARELOVEDELTE_TYPE_MOVE = 4;
    public static final int SHARELOVEDELTE_TYPE_EDIT = 5;
    private RecyclerView recyclerView;
    private ShareRecyclerAdapter adapter;
    private CustomSGLayoutManager layoutManager;
    /**
     * The bean key carries the Serializable input from activityStart; the restart key marks the
     * relaunch that onRestart starts so getIntentData can close it.
     */
    public static String KEY_SHARELOVEDELETE_TYPE = "key_sharelovedelete_type";
    public static String KEY_SHARELOVEDELETE_BEAN = "key_sharelovedelete_bean";
    public static String KEY_RESTART_CLOSE = "key_restart_close";
    private ShareLoveDeleteBean bean;
    private ShareMessageBean shareBean;
    /**
     * Picks image or web-page sharing in shareToWxHy and shareToWxPyq; starting as "link" selects
     * the web-page branch.
     */
    private String type = "link";//分享类型
    private int collectType;
    /**
     * Parallel arrays: index i of each describes the same channel, and onItemClick reads rids at
     * the adapter position.
     */
    private int[] rids, strids;
    private Handler handler;
    /**
     * Also divides the screen width into the item size, so four items fill one screen.
     */
    private int showItemNum = 4;//指定界面一屏显示的item个数，出现超过屏幕的item现象，初次进入界面默认滚动到末尾位置

    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        String app_id = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(this, app_id, true);
        // 将该app注册到微信
        wxApi.registerApp(app_id);
    }

    //生成qq对象
    private void regToQQ() {
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_copylink) { //复制链接
            copylink();
        } else if (v.getId() == R.id.iv_collect) {
            // 无操作
        } else if (v.getId() == R.id.iv_delete) {
            // 无操作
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

    /**
     * 复制链接
     */
    private void copylink() {
        try {
            // If copyLink throws, the exception is caught and logged and closeView is skipped, so
            // the sheet stays open.
            XwgUtils.copyLink(SquareShareLoveActivity.this, shareBean.url);
            closeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        // Only the type code goes back; the caller decides what to do, e.g. it receives RESULT_OK
        // with type 3 for save.
        setResult(RESULT_OK, new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_SAVE));
        closeView();
    }

    /**
     * The bean travels as a Serializable extra under KEY_SHARELOVEDELETE_BEAN.
     */
    public static void activityStart(Activity activity, ShareLoveDeleteBean bean) {
        activity.startActivityForResult(new Intent().setClass(activity, SquareShareLoveActivity.class).putExtra(KEY_SHARELOVEDELETE_BEAN, bean), REQUEST_CODE_SHARELOVEDELETE);
        // Uses the same animation pair as closeView, so opening and closing match.
        activity.overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
    }

    private void move() {
        setResult(RESULT_OK, new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_MOVE));
        closeView();

    }

    private void edit() {
        setResult(RESULT_OK, new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_EDIT));
        closeView();

    }

    /**
     * On returning to this screen, it starts a new instance of itself with CLEAR_TOP, no animation
     * and the close flag, then finishes; the new instance sees the flag in getIntentData and
     * closes too.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //重新启动自身并带上关闭标记，实际效果是关闭该界面
        Intent intent = new Intent(this, getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(KEY_RESTART_CLOSE, true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_sharelovedelete);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_copylink).setOnClickListener(this);
        findViewById(R.id.iv_collect).setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.sharelovedelete_empty).setOnClickListener(this);
        findViewById(R.id.iv_moved).setOnClickListener(this);
        findViewById(R.id.ll_edit).setOnClickListener(this);

    }


    /**
     * Assigned by getStartCountInSf and reused in showShareLayout to write the count back, so
     * getStartCountInSf must run first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * How many visits have already played the intro scroll, stored under
     * "start_this_activity_count" and read with a default of 0.
     */
    private int startCount;

    private void getStartCountInSf() {
        sharedPreferences = getSharedPreferences("SquareShareLoveActivity", MODE_PRIVATE);
        startCount = sharedPreferences.getInt("start_this_activity_count", 0);
    }

    private void getIntentData() {
        DebugUtils.error("asen", "getIntentData has run !!!");
        try {
            // A relaunch from onRestart carries this flag and is closed right away.
            if (getIntent().getBooleanExtra(KEY_RESTART_CLOSE, false)) {
                //如果是重启则结束界面
                closeView();
            }
            bean = (ShareLoveDeleteBean) getIntent().getSerializableExtra(KEY_SHARELOVEDELETE_BEAN);
            if (bean == null) {
                closeView();
            }
            // All share methods and copylink read shareBean.
            shareBean = bean.shareMessageBean;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 显示分享入口
     */
    private void initViewShow() {
        // Only the two-entry WX list is shown here.
        showShareJustWx();
    }

    /**
     * 显示微信，朋友圈分享入口
     */
    private void showShareJustWx() {
        // The order here is wxhy then wxpyq, the reverse of showShareQQAndWx; since onItemClick
        // matches by drawable id, order only changes what is displayed.
        rids = new int[]{R.drawable.wxhy_selector, R.drawable.wxpyq_selector};
        strids = new int[]{R.string.str_wxhy, R.string.str_wxpyq};
        showShareLayout(rids, strids);
    }

    /**
     * 显示微信，朋友圈，qq,qq聊天界面，分享入口
     */
    private void showShareQQAndWx() {
        rids = new int[]{R.drawable.wxpyq_selector, R.drawable.wxhy_selector, R.drawable.qqhy_selector, R.drawable.qqkj_selector};
        strids = new int[]{R.string.str_wxpyq, R.string.str_wxhy, R.string.str_qqhy, R.string.str_qqkj};
        showShareLayout(rids, strids);
    }

    /**
     * 显示分享渠道列表
     *
     * @param rids  分享渠道图标资源
     * @param strids 分享渠道名称资源
     */
    private void showShareLayout(int[] rids, int[] strids) {
        // Loads startCount and sharedPreferences, which the two checks and the commit below depend
        // on.
        getStartCountInSf();
        recyclerView.setVisibility(View.VISIBLE);
        // One span with horizontal orientation gives a single scrolling row.
        layoutManager = new CustomSGLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setSpeedRatio(.88);
        // A slow ratio of 0.2 is set only for the intro scroll; the normal speed is 0.88.
        if (rids.length > showItemNum && startCount<2) {//如果分享渠道大于item控件展示数目。则前两次进入先滚动到末尾，delay滑动到起始位置
            layoutManager.setSpeedRatio(.2);
        }
        recyclerView.setLayoutManager(layoutManager);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, a 1080 px wide screen gives 1080 / 4 = 270 px per item.
        int itemsize = dm.widthPixels / showItemNum;
        adapter = new ShareRecyclerAdapter(this, rids, strids, itemsize);
        adapter.setRecyclerListener(this);
        recyclerView.setAdapter(adapter);
        // The count is raised and committed before the scroll is scheduled, so visits with count 0
        // and 1 play it and from count 2 onward it is skipped.
        if (rids.length > showItemNum && startCount < 2 ) {//如果分享渠道大于item控件展示数目。则前两次进入先滚动到末尾，delay滑动到起始位置
            startCount++;
            sharedPreferences.edit().putInt("start_this_activity_count", startCount).commit();//分享界面只有前两次进入的时候有滑动效果
            // Two chained steps: message 0 scrolls toward the end, then message 1 one second later
            // scrolls back to the start.
            handler =new WeakRefHandler(this){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0) {
                        recyclerView.smoothScrollToPosition(rids.length);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(1);
                            }
                        }, 1000);

                    }
                    // The second step restores ratio 1, so later scrolls move by the full dx, and
                    // sets the layout manager again.
                    if (msg.what == 1) {
                        recyclerView.smoothScrollToPosition(0);
                        layoutManager.setSpeedRatio(1);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            };
            // The first step starts one second after setup, so the intro runs at about 1 s and 2
            // s.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 1000);
        }

    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a missing url or title closes the
     * screen.
     */
    private void checkShareMessageValid(ShareMessageBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.url) || TextUtils.isEmpty(bean.title)) {
            closeView();
        }
    }

    private void closeView() {
        // overridePendingTransition is called right after finish so the close animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked; once initData has created qqApi, any returning
        // result closes the sheet.
        if (qqApi != null) {
            DebugUtils.error("asen", "onActivityResult !!!");
            closeView();
        }
    }

    @Override
    public void onComplete(Object o) {
        DebugUtils.error("asen", "onComplete ---");
    }

    @Override
    public void onError(UiError uiError) {
        DebugUtils.error("asen", "onError ---");

    }

    @Override
    public void onCancel() {
        DebugUtils.error("asen", "onCancel ---");

    }


    @Override
    public void onBackPressed() {
        // Back goes through closeView so it plays the same exit animation as cancel.
        closeView();

    }

    @Override
    public void onItemClick(int position) {
        // Matches the drawable id at the position rather than the position itself, so either
        // channel list order works.
        if (rids[position] == R.drawable.wxpyq_selector) {
            shareToWxPyq();
        } else if (rids[position] == R.drawable.wxhy_selector) {
            shareToWxHy();
        } else if (rids[position] == R.drawable.qqhy_selector) {
            //腾讯qq要求安装qq。此处先判断是否安装
            if (XwgUtils.isQQClientAvailable(SquareShareLoveActivity.this)) {
                shareToQQHy();
            } else {
                Utils.showToast(getApplicationContext(), "请安装QQ客户端");
            }
        } else if (rids[position] == R.drawable.qqkj_selector) {
            if (XwgUtils.isQQClientAvailable(SquareShareLoveActivity.this)) {
                shareToQQSpace();
            } else {
                Utils.showToast(getApplicationContext(), "请安装QQ客户端");
            }
        }
    }

    private void shareToQQSpace() {
        ShareUtils.shareToQQSpaceDefault(SquareShareLoveActivity.this, qqApi, this, shareBean);
    }

    private void shareToQQHy() {
        checkShareMessageValid(shareBean);
        ShareUtils.shareToQQHyDefault(SquareShareLoveActivity.this, qqApi, this, shareBean);
    }


    private void shareToWxHy() {
        switch (type) {
            // These three types share as an image instead of a link.
            case "qcode":
            case "square_class":
            case "6":
                ShareUtils.shareToWxHyImg(SquareShareLoveActivity.this, wxApi, shareBean);
                closeView();
                return;
            case "link":
            // Any other type, "link" included, is checked with checkShareMessageValid and shared
            // as a web page.
            default:
                checkShareMessageValid(shareBean);
                ShareUtils.shareToWxHyWebPage(SquareShareLoveActivity.this, wxApi, shareBean);
                closeView();
                return;
        }
    }

    private void shareToWxPyq() {
        switch (type) {
            case "qcode":
            case "square_class":
            case "6":
                ShareUtils.shareToWxPyqImg(SquareShareLoveActivity.this, wxApi, shareBean);
                closeView();
                return;
            case "link":
            default:
                checkShareMessageValid(shareBean);
                ShareUtils.shareToWxPyqWebPage(SquareShareLoveActivity.this, wxApi, shareBean);
                closeView();
                return;
        }
    }

    @Override
    protected View getCenterView() {
        // Clearing the decor padding and background, matching the width and pinning the window to
        // the bottom makes the activity look like a sheet rising from the bottom edge.
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackground(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_out_in);
        LayoutInflater inflaterView = LayoutInflater.from(this);
        return inflaterView.inflate(R.layout.activity_square_share_love, null);
    }

    @Override
    protected void initData() {
        // Both APIs are created before the intent is read and the list is built, so they are ready
        // by the time a channel is tapped.
        regToWx();
        regToQQ();
        getIntentData();
        initViewShow();
    }

    /**
     * Scales horizontal scroll distance by speedRatio so smooth scrolls can be slowed down.
     */
    public class CustomSGLayoutManager extends StaggeredGridLayoutManager {

        /**
         * Stays 0.0 until setSpeedRatio is called; showShareLayout sets it right after
         * construction.
         */
        private double speedRatio;

        public CustomSGLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // With a ratio of 0.2 and dx 100, only 20 px are passed to the parent.
            int scrollRange = (int) (speedRatio * dx);
            int result = super.scrollHorizontallyBy(scrollRange, recycler, state);
            // If the parent used the whole scaled amount, the full dx is reported as consumed (100
            // in the example above); at an edge the smaller real amount is returned.
            if (result == (int) (speedRatio * dx)) {
                return dx;
            } else {
                return result;
            }
        }

        public void setSpeedRatio(double speedRatio) {
            this.speedRatio = speedRatio;
        }

    }
}
