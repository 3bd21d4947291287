/*
 * Shows a bottom-sheet activity that offers share targets and item actions for a shared message,
 * and returns the chosen action to the activity that started it. activityStart opens it for a
 * result. initData creates the WeChat and QQ APIs, reads the bean from the intent, and builds a
 * single horizontal row of share icons. Taps on action views store a type code as the result and
 * close the sheet. Taps on icons go to WeChat or QQ sharing through ShareUtils. When there are
 * more icons than fit on screen, the first two launches play a slow scroll to the end and back as
 * a hint, and that launch count is kept in SharedPreferences.
 */
package com.selvinia.cc.ui.square_school;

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

public class SquareShareLoveActivity extends BaseActivity implements View.OnClickListener, ShareRecyclerAdapter.RecyclerViewItemOnclickListener, IUiListener {

    /**
     * Values stored under KEY_SHARELOVEDELETE_TYPE in the result intent by save, move and edit;
     * the launcher gets them with request code REQUEST_CODE_SHARELOVEDELETE.
     */
    public static final int SHARELOVEDELTE_TYPE_DELETE = 0x01;
    public static final int SHARELOVEDELTE_TYPE_SAVE = 0x03;
    public static final int SHARELOVEDELTE_TYPE_MOVE = 0x04;
    public static final int SHARELOVEDELTE_TYPE_EDIT = 0x05;
    public static final int REQUEST_CODE_SHARELOVEDELETE = 999;
    /**
     * Intent extra keys; KEY_RESTART_CLOSE marks an instance started by onRestart, which
     * getIntentData closes at once.
     */
    public static String KEY_SHARELOVEDELETE_BEAN = "key_sharelovedelete_bean";
    public static String KEY_SHARELOVEDELETE_TYPE = "key_sharelovedelete_type";
    public static String KEY_RESTART_CLOSE = "key_restart_close";

    private int collectType;
    private RecyclerView recyclerView;
    private CustomSGLayoutManager layoutManager;
    private ShareRecyclerAdapter adapter;

    private ShareLoveDeleteBean bean;
    private ShareMessageBean shareBean;
    /**
     * Parallel arrays of icon drawables and label strings at the same index; onItemClick maps a
     * tapped position back through rids, so the order of rids decides which target each cell
     * opens.
     */
    private int[] rids;
    private int[] strids;
    /**
     * Created only when the scroll hint runs; it drives the scroll to the end and back.
     */
    private Handler handler;
    private IWXAPI wxApi;
    private Tencent qqApi;

    /**
     * Number of icons that fit across the screen: each cell is screen width divided by this, and
     * only a longer list triggers the hint.
     */
    private int showItemNum = 4;
    private String type;
    private SharedPreferences sharedPrefs;
    /**
     * How many times the hint has already played; read from and written back to SharedPreferences.
     */
    private int startCount;

    /**
     * Must run before any WeChat share, since the share methods pass wxApi to ShareUtils.
     */
    private void regToWx() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    private void regToQQ() {
        qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_copylink) {
            copylink();
        } else if (v.getId() == R.id.iv_collect) {

        } else if (v.getId() == R.id.iv_delete) {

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
     * If copying throws, the stack trace is printed and the sheet stays open, because closeView is
     * skipped.
     */
    private void copylink() {
        try {
            XwgUtils.copyLink(this, shareBean.url);
            closeView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is set before finishing so that the launcher receives the SAVE code with
     * RESULT_OK.
     */
    private void save() {
        setResult(RESULT_OK, new Intent().putExtra(KEY_SHARELOVEDELETE_TYPE, SHARELOVEDELTE_TYPE_SAVE));
        closeView();
    }

    public static void activityStart(Activity actvity, ShareLoveDeleteBean bean) {
        // The transition override comes right after startActivityForResult, so the opening slide
        // uses the same animations that closeView uses for closing.
        actvity.startActivityForResult(new Intent().setClass(actvity, SquareShareLoveActivity.class).putExtra(KEY_SHARELOVEDELETE_BEAN, bean), REQUEST_CODE_SHARELOVEDELETE);
        actvity.overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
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
     * Runs when the sheet comes back to the foreground, for example after returning from a share
     * app. It starts a fresh copy carrying KEY_RESTART_CLOSE, which closes itself in
     * getIntentData, and finishes this one. The effect is that the sheet is dismissed without
     * showing its open animation again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        /*重启本页，新实例会直接关闭*/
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

    /**
     * Every action view and the empty area send taps to onClick; a tap on sharelovedelete_empty
     * closes the sheet.
     */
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

    private void getStartCountInSf() {
        sharedPrefs = getSharedPreferences("SquareShareLoveActivity", MODE_PRIVATE);
        // Defaults to 0 on the first launch, so the hint is eligible to play then.
        startCount = sharedPrefs.getInt("start_this_activity_count", 0);
    }

    /**
     * closeView only calls finish(), so the lines after each closeView call still run; any
     * exception raised here is printed and swallowed.
     */
    private void getIntentData() {
        DebugUtils.error("asen", "getIntentData has run !!!");
        try {
            if (getIntent().getBooleanExtra(KEY_RESTART_CLOSE, false)) {//重启以后直接关闭，不再重置数据
                closeView();
            }
            bean = (ShareLoveDeleteBean) getIntent().getSerializableExtra(KEY_SHARELOVEDELETE_BEAN);
            if(bean == null){
                closeView();
            }
            shareBean = bean.shareMessageBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides which set of share targets appears; at present that is the two WeChat entries.
     */
    private void initViewShow() {
        showShareJustWx();
    }

    private void showShareJustWx() {
        rids = new int[]{R.drawable.wxhy_selector, R.drawable.wxpyq_selector};
        strids = new int[]{R.string.str_wxhy, R.string.str_wxpyq};

        showShareLayout(rids, strids);

    }


    /**
     * Four entries with showItemNum at 4: since 4 > 4 is false, this set also skips the hint and
     * uses the 0.88 speed.
     */
    private void showShareQQAndWx() {
        rids = new int[]{R.drawable.wxpyq_selector, R.drawable.wxhy_selector, R.drawable.qqhy_selector, R.drawable.qqkj_selector};
        strids = new int[]{R.string.str_wxpyq, R.string.str_wxhy, R.string.str_qqhy, R.string.str_qqkj};

        showShareLayout(rids, strids);
    }

    /**
     * Builds the list for the given icons. Each cell is widthPixels / showItemNum wide, for
     * example 1080 / 4 = 270 px. The normal scroll speed ratio is 0.88. When the hint will play,
     * the ratio drops to 0.2, the count is saved, and a chain of handler messages is started.
     */
    private void showShareLayout(int[] rids, int[] strids) {
        getStartCountInSf();
        recyclerView.setVisibility(View.VISIBLE);
        layoutManager = new CustomSGLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setSpeedRatio(0.88);
        if (rids.length > showItemNum && startCount < 2) {//前两次打开时减速
            // At 0.2, a 100 px scroll request moves only 20 px, so the hint scroll is slow enough
            // to be seen.
            layoutManager.setSpeedRatio(0.2);
        }
        recyclerView.setLayoutManager(layoutManager);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        adapter = new ShareRecyclerAdapter(this, rids, strids, widthPixels / showItemNum);
        adapter.setRecyclerListener(this);
        recyclerView.setAdapter(adapter);
        if (rids.length > showItemNum && startCount < 2) {
            startCount++;
            // The count is incremented and written synchronously before the hint plays, so it
            // still counts if the sheet closes during the animation.
            sharedPrefs.edit().putInt("start_this_activity_count", startCount).commit();
            // Message 0 scrolls toward the end and schedules message 1 for 1000 ms later; message
            // 1 scrolls back to the start and sets the speed ratio to 1.
            handler = new WeakRefHandler(this) {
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
                    if (msg.what == 1) {
                        recyclerView.smoothScrollToPosition(0);
                        //回正
                        layoutManager.setSpeedRatio(1);
                        recyclerView.setLayoutManager(layoutManager);
                    }
                }
            };
            // The first step waits 1000 ms, so the full hint is: wait 1 s, scroll to the end, wait
            // 1 s, scroll back.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 1000);
        }
    }

    /**
     * Closes the sheet when the bean is null or its url or title is empty; it returns nothing, so
     * the caller goes on to its share call either way.
     */
    private void checkShareMessageValid(ShareMessageBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.url) || TextUtils.isEmpty(bean.title)) {
            closeView();
        }
    }

    /**
     * The override after finish() makes closing use the same slide animations as opening.
     */
    private void closeView() {
        finish();
        this.overridePendingTransition(R.anim.sharelovedelete_open, R.anim.sharelovedelete_close);
    }

    /**
     * Any result arriving after qqApi has been created closes the sheet; this is how it is
     * dismissed after returning from a QQ share.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qqApi != null) {
            DebugUtils.error("asen", "onActivityResult !!!");
            closeView();
        }
    }

    /**
     * These QQ listener callbacks only log; the sheet closes through onActivityResult or onRestart
     * instead.
     */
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

    /**
     * Back goes through closeView so that the exit slide animation plays rather than the default
     * one.
     */
    @Override
    public void onBackPressed() {
        closeView();
    }

    /**
     * Dispatches on the drawable id stored at the tapped position, not on the position itself, so
     * reordering rids needs no change here. The QQ entries first check that the client is
     * installed; if it is not, a toast appears and the sheet stays open.
     */
    @Override
    public void onItemClick(int position) {
        if (rids[position] == R.drawable.wxpyq_selector) {

            shareToWxPyq();

        } else if (rids[position] == R.drawable.wxhy_selector) {

            shareToWxHy();

        } else if (rids[position] == R.drawable.qqhy_selector) {

            if (XwgUtils.isQQClientAvailable(this)) {
                shareToQQHy();
            } else {
                Utils.showToast(getApplicationContext(), "请安装QQ客户端");
            }

        } else if (rids[position] == R.drawable.qqkj_selector) {

            if (XwgUtils.isQQClientAvailable(this)) {
                shareToQQSpace();
            } else {
                Utils.showToast(getApplicationContext(), "请安装QQ客户端");
            }

        }
    }


    private void shareToQQSpace() {
        ShareUtils.shareToQQSpaceDefault(this, qqApi, this, shareBean);
    }

    private void shareToQQHy() {
        // Runs the url/title check and then shares through ShareUtils, with this activity as the
        // IUiListener for the QQ callbacks.
        checkShareMessageValid(shareBean);
        ShareUtils.shareToQQHyDefault(this, qqApi, this, shareBean);
    }

    /**
     * Maps type to a code: "qcode" gives 0, "square_class" 1, "6" 2, "square_school" 3, "link" 4,
     * and anything else, including null (treated as ""), gives -1. Codes 0 to 3 share shareBean as
     * an image. Codes 4 and -1 check validity and share it as a web page. For example, "link"
     * gives 4, which falls to the default branch and becomes a web-page share.
     */
    private void shareToWxHy() {
        int i = -1;
        switch (type != null ? type : "") {
            case "6":
                i = 2;
                break;
            case "square_class":
                i = 1;
                break;
            case "square_school":
                i = 3;
                break;
            case "qcode":
                i = 0;
                break;
            case "link":
                i = 4;
                break;
        }
        switch (i) {
            case 0:
                ShareUtils.shareToWxHyImg(this, wxApi, shareBean);
                closeView();
                break;
            case 3:
            case 2:
            case 1:
                ShareUtils.shareToWxHyImg(this, wxApi, shareBean);
                closeView();
                break;
            default:
                checkShareMessageValid(shareBean);
                ShareUtils.shareToWxHyWebPage(this, wxApi, shareBean);
                closeView();
                break;
        }
    }

    /**
     * Same type-to-code mapping and branches as shareToWxHy, but the result goes to WeChat moments
     * (the Pyq methods).
     */
    private void shareToWxPyq() {
        int i = -1;
        switch (type != null ? type : "") {
            case "6":
                i = 2;
                break;
            case "square_class":
                i = 1;
                break;
            case "square_school":
                i = 3;
                break;
            case "qcode":
                i = 0;
                break;
            case "link":
                i = 4;
                break;
        }
        switch (i) {
            case 0:
                ShareUtils.shareToWxPyqImg(this, wxApi, shareBean);
                closeView();
                break;
            case 3:
            case 2:
            case 1:
                ShareUtils.shareToWxPyqImg(this, wxApi, shareBean);
                closeView();
                break;
            default:
                checkShareMessageValid(shareBean);
                ShareUtils.shareToWxPyqWebPage(this, wxApi, shareBean);
                closeView();
                break;
        }
    }

    /**
     * Turns the window into a full-width bottom sheet. Decor padding is removed, the background is
     * cleared so only the layout's own background shows, the width matches the parent, the height
     * wraps the content, and the window sits at the bottom with the bottom_out_in animation style.
     */
    @Override
    protected View getCenterView() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackground(null);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.bottom_out_in);
        return LayoutInflater.from(this).inflate(R.layout.activity_square_share_love, null);
    }


    /**
     * The APIs are created before the intent is read, and the intent is read before the icon row
     * is built.
     */
    @Override
    protected void initData() {
        regToWx();
        regToQQ();
        getIntentData();
        initViewShow();
    }

    /**
     * Scales every horizontal scroll distance by speedRatio. speedRatio starts at 0.0: at that
     * value scaled stays 0 and the one-pixel fallback does not apply, so nothing scrolls until
     * setSpeedRatio is called, as showShareLayout does right after creating the manager.
     */
    public class CustomSGLayoutManager extends StaggeredGridLayoutManager {
        private double speedRatio;

        public CustomSGLayoutManager(int spanCount, int orientation) {
            super(spanCount, orientation);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int dont_break;


            // The cast truncates: with ratio 0.2 and dx 100 it scrolls 20; with 0.88 and dx 5 it
            // scrolls 4.
            // A non-zero dx that truncates to 0 still scrolls one pixel in its direction.
            int scaled = (int) (speedRatio * dx);
            if (scaled == 0 && speedRatio > 0) {
                scaled = Integer.signum(dx);
            }
            dont_break = super.scrollHorizontallyBy(scaled, recycler, state);
            // When the base class consumed the whole scaled distance, the full dx is reported as
            // consumed, so RecyclerView sees nothing left over. For example, dx 100 at ratio 0.2
            // scales to 20; if the base consumes 20, the method returns 100. At an edge, the
            // smaller amount actually moved is returned instead.
            if (dont_break == scaled) {
                return dx;
            } else return dont_break;
        }

        /**
         * Takes effect from the next scroll call; showShareLayout resets it to 1 after the hint.
         */
        public void setSpeedRatio(double speedRatio) {
            this.speedRatio = speedRatio;
        }
    }
}
