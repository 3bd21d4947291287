/*
 * Shows one selection (评选) and its works in a pull-to-refresh RecyclerView that switches between a
 * paged large-picture list (type 2) and unpaged ranking (3) and popularity (4) lists. On startup
 * it shows works cached in LitePal for the pid. A delayed refresh then fetches the selection info,
 * saves it, and requests page 1 of the current type. Network callbacks post to mHandler, which
 * merges pages into mWorkList, pushes them to RecyclerPxAdapter and, for type 2, sets the footer
 * state and may chain more pages. Votes, detail-screen results and a deleted selection update bean
 * and mWorkList, and onBackPressed returns bean, position and the delete flag to the caller.
 */
package com.selvinia.cc.ui.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PxListBeanPart;
import com.selvinia.cc.bean.PxListBeanPartRec;
import com.selvinia.cc.bean.PxWorkListRec;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.bean.sql.PxWork;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * The activity is its own listener for pull-to-refresh and load-more, and the adapter reports
 * list-type changes and item taps back through the two RecyclerPxAdapter interfaces.
 */
public class PxObjectActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, RecyclerPxAdapter.PxListTypeChangeListener , RecyclerPxAdapter.PxWorkItemClickListener {
    /**
     * The launching intent and the result intent share these keys, so the caller reads back the
     * same bean and list position it passed in.
     */
    public static final String KEY_OBJOFLIST_POSITION = "key_position";
    public static final String KEY_PXLISTBEAN = "key_pxlistbean";
    public static final String KEY_PX_HASDELETE = "key_px_hasdelete";

    /**
     * Also serves as the "no page loaded yet" value of currentPNumb; loadMore compares against it
     * to decide whether to fetch the info as well.
     */
    private static final int FIRST_NETDATA_HASNOT_SUCCESS = 0;
    private static final int WHAT_GETPXINFO_FAIL = 1;//根据pid 获取评选信息
    private static final int WHAT_GETWORKLIST_SUCESS = 2;//根据pid 获取评选作品
    private static final int WHAT_GETWORKLIST_NODATE = 3;
    private static final int WHAT_GETWORKLIST_FAIL = 4;
    private static final int WHAT_ITEM_VOTE_SUCCESS = 6;
    /**
     * Only the large-picture request sends a page size; the ranking and popularity requests send
     * no paging parameters.
     */
    private static final int PAGESIZE = 20;
    private static final int REQUESTCODE_WORKITEM_CLICK = 5;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View headerView;
    private View footerView;
    private  LinearLayout suspension; // 悬浮view
    private RecyclerPxAdapter mAdapter;

    private TextView tv_work_total;// 参评作品
    private TextView tv_vote_total;// 参评票数
    private TextView tv_view_total;// 浏览量
    private TextView tv_endtime;// 截止时间
    private TextView tv_hasvotenum;// 已投票数
    private TextView tv_maxvotenum;// 最多投票数
    private RadioGroup rdGroup;
    private RadioButton rdDatu;
    private RadioButton rdRank;
    private RadioButton rdRenqi;

    private PxListBean bean;
    private String topoid;
    private String pid;
    /**
     * Only handed back in the result intent; it stays -1 when the caller passed none.
     */
    private int position = -1; // 该评选在列表中的position
    /**
     * Passed unchanged to every request in this class; nothing here changes it from 0.
     */
    private int weixin = 0;

    /**
     * Holds every page received for the current type; work i is drawn at adapter position i + 2,
     * after two leading rows.
     */
    private List<PxWork> mWorkList = new ArrayList<PxWork>();

    /**
     * Last page number delivered by a success message, 0 when none yet; changeListType resets it
     * and loadMore pre-increments it, so the first loadMore after a reset asks for page 1.
     */
    private int currentPNumb = 0;
    private int type = 2; // 列表类型：2 大图，3 排行，4 人气

    private Toast mLoadingToast;
    private Toast mRefreshToast;
    private RecycleViewDivider datuDivider;

    /**
     * isRefreshing and isLoading stop the scroll listener from starting a second load while one is
     * pending, and isRefreshing also blocks item taps; the fail, no-data and success paths clear
     * both.
     */
    private boolean isRefreshing = false;
    /**
     * Allows one vote request at a time; voteClick's callbacks or the vote-success case of the
     * handler clear it.
     */
    private boolean isVoteRequesting = false;
    private boolean isLoading = false;
    /**
     * Set when a type-2 page comes back empty, which stops bottom-of-list loading until onRefresh
     * or changeListType clears it.
     */
    private boolean isEnd = false;
    /**
     * True while a title tap smooth-scrolls to the top, so onScrolled keeps the floating header
     * hidden; the next idle scroll state clears it.
     */
    private boolean isFastScrollTop = false;
    /**
     * Set when the server reports the selection deleted and returned under KEY_PX_HASDELETE.
     */
    private boolean hasDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Applies list and vote results to mWorkList and the adapter. Cases that return early skip the
     * footer update at the end; fail, no-data and accepted page results reach it.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A failure or an empty page ends the refresh spinner and clears both busy flags;
                // for type 2 the footer state is set afterwards.
                case WHAT_GETPXINFO_FAIL:
                case WHAT_GETWORKLIST_NODATE:
                case WHAT_GETWORKLIST_FAIL:
                    swipeToLoadLayout.setRefreshing(false);
                    isRefreshing = false;
                    isLoading = false;
                    break;
                case WHAT_GETWORKLIST_SUCESS:
                    // arg1 is the page number and arg2 the list type the request was made for, as
                    // packed by manageNetDataPxWorkList.
                    currentPNumb = msg.arg1;
                    // A page for a type the user has switched away from is dropped; returning here
                    // also skips the footer update.
                    if (msg.arg2 != type) {
                        return;
                    }
                    DebugUtils.error("评选 currentPnum :" + currentPNumb);
                    List<PxWork> pageList = (List<PxWork>) msg.obj;
                    // Page 1 replaces the list, later pages append: page 1 with 20 works then page
                    // 2 with 20 gives 40 entries.
                    if (currentPNumb == 1 && mWorkList != null) {
                        mWorkList.clear();
                    }
                    mWorkList.addAll(pageList);
                    mAdapter.setList(bean, mWorkList, type);
                    // Only a first page ends the refresh spinner and shows the "刷新成功" toast; later
                    // pages arrive without the spinner.
                    if (currentPNumb == 1) {
                        if (mRefreshToast != null) {
                            mRefreshToast.show();
                        }
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    isRefreshing = false;
                    isLoading = false;
                    break;
                // arg1 carries the server status and arg2 the adapter position of the voted row,
                // both set in voteClick.
                case WHAT_ITEM_VOTE_SUCCESS:
                    PxWork pxWork = (PxWork) msg.obj;
                    int status = msg.arg1;
                    int position = msg.arg2;
                    // True only while the adapter holds exactly mWorkList plus its two leading
                    // rows, so position - 2 indexes the work the vote was sent for.
                    boolean isAppSameToServer =
                            mWorkList != null && mWorkList.size() == (mAdapter.getItemCount() - 2);

                    // For a leading row, an out-of-range position or a list of another size, the
                    // list is redrawn without applying the vote.
                    if (position <= 1 || position >= mAdapter.getItemCount() || !isAppSameToServer) {
                        DebugUtils.error("px oufa handler votesuccess something is fail");
                        mAdapter.setList(bean, mWorkList, type);
                        isVoteRequesting = false;
                        break;
                    }
                    int workListPostion = position - 2;
                    PxWork myVotePxWork = mWorkList.get(workListPostion);
                    String pxWorkWid = pxWork.getWid();
                    String myVotePxWorkWid = myVotePxWork.getWid();

                    String pxWorkVoted = pxWork.getVoted();
                    String myVotePxWorkVoted = myVotePxWork.getVoted();

                    String pxWorkVote = pxWork.getVote();
                    String myVotePxWorkVote = myVotePxWork.getVote();

                    // The entry at that index must still match the tapped work's wid, voted flag
                    // and vote count; on any mismatch the vote is not applied locally.
                    if (!pxWorkWid.equals(myVotePxWorkWid) || !pxWorkVoted.equals(myVotePxWorkVoted) || !pxWorkVote.equals(myVotePxWorkVote)) {
                        DebugUtils.error("px oufa handler votesuccess something is fail");
                        mAdapter.setList(bean, mWorkList, type);
                        isVoteRequesting = false;
                        break;
                    }
                    DebugUtils.error("px oufa handler votesuccess every is ok");
                    // Toggles the vote on the list's own entry and adjusts bean's totals;
                    // initSuspension then redraws the header with the new "已投" count.
                    operateVoteSuccess(status, myVotePxWork);
                    mWorkList.set(workListPostion, myVotePxWork);
                    mAdapter.setList(bean, mWorkList, type);
                    initSuspension();
                    isVoteRequesting = false;
                    // Returning keeps a vote from triggering the footer update below.
                    return;
            }

            // Only the paged large-picture list uses a footer state.
            if (type == 2) {
                checkTheLastPositionState(msg.what);
            }
        }
    };

    // 延时根据请求结果更新列表末尾的显示状态
    private void checkTheLastPositionState(final int what) {
        // Visible positions are read 200 ms after the message, once the adapter change made in the
        // handler has had time to lay out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When every row fits on one screen there is nothing further to scroll to, so the
                // footer gets state 0 whatever the result was.
                if (!hasFillFirstPage()) {
                    mAdapter.setLastPositionShowState(0);
                    return;
                }
                switch (what) {
                    case WHAT_GETPXINFO_FAIL:
                    case WHAT_GETWORKLIST_FAIL:
                        mAdapter.setLastPositionShowState(0);
                        isRefreshing = false;
                        isLoading = false;
                        swipeToLoadLayout.setRefreshEnabled(true);
                        break;
                    // State 1 marks more pages available; if the last row is already on screen the
                    // next page is requested at once, since the scroll listener loads only on a
                    // scroll-state change.
                    case WHAT_GETWORKLIST_SUCESS:
                        mAdapter.setLastPositionShowState(1);
                        isRefreshing = false;
                        isLoading = false;
                        swipeToLoadLayout.setRefreshEnabled(true);
                        if (isLastPositionShowing()) {
                            loadMore();
                        }
                        break;
                    // An empty page sets isEnd and footer state 2; isEnd stays set until the next
                    // refresh or type change.
                    case WHAT_GETWORKLIST_NODATE:
                        isEnd = true;
                        mAdapter.setLastPositionShowState(2);
                        isRefreshing = false;
                        isLoading = false;
                        swipeToLoadLayout.setRefreshEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }, 200);
    }

    /**
     * onBackPressed answers this request with RESULT_OK, the same two extras, and
     * KEY_PX_HASDELETE.
     */
    public static void activityStartForResult(Activity activity, PxListBean bean, int position, int requestCode) {
        Intent intent = new Intent(activity, PxObjectActivity.class);
        intent.putExtra(KEY_PXLISTBEAN, bean);
        intent.putExtra(KEY_OBJOFLIST_POSITION, position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_px_object, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("评选详情");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        findSuspensionView();
    }

    /**
     * The floating header repeats the totals and the three list-type buttons; it starts hidden,
     * and onScrolled shows it on a fast upward scroll.
     */
    private void findSuspensionView() {
        suspension = (LinearLayout) findViewById(R.id.layout_headinfo);
        tv_work_total = (TextView) findViewById(R.id.tv_px_work_total);
        tv_vote_total = (TextView) findViewById(R.id.tv_px_work_vote_total);
        tv_view_total = (TextView) findViewById(R.id.tv_px_work_view_total);
        tv_endtime = (TextView) findViewById(R.id.tv_end_time);
        tv_hasvotenum = (TextView) findViewById(R.id.tv_hasvotenum);
        tv_maxvotenum = (TextView) findViewById(R.id.tv_maxvotenum);
        rdGroup = (RadioGroup) findViewById(R.id.rd_group);
        rdDatu = (RadioButton) findViewById(R.id.rd_datu);
        rdRank = (RadioButton) findViewById(R.id.rd_rank);
        rdRenqi = (RadioButton) findViewById(R.id.rd_renqi);
        // Buttons are synced before the listener is attached, so this first check does not go
        // through checkChange.
        initRadioGroup();
        initSuspension();
        rdGroup.setOnCheckedChangeListener(new SuspensionGroupRadioCheckedListener());
        suspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 悬浮view 消费点击事件
            }
        });
        suspension.setVisibility(View.GONE);
    }

    /**
     * Fills the header from bean, leaving a view's text unchanged when its value is empty.
     */
    private void initSuspension() {
        if (bean != null) {
            String pxWorkToal = bean.getPxwork_total();
            String pxWorkVote = bean.getPxwork_votetotal();
            String pxwork_viewtotal = bean.getPxwork_viewtotal();
            String endTime = bean.getHome_vote_end_time();
            String myVoteCount = bean.getMyvote_count();
            String maxVoteCount = bean.getHome_max_vote();

            if (!TextUtils.isEmpty(pxWorkToal)) {
                tv_work_total.setText(pxWorkToal);
            }
            if (!TextUtils.isEmpty(pxWorkVote)) {
                tv_vote_total.setText(pxWorkVote);
            }
            if (!TextUtils.isEmpty(pxwork_viewtotal)) {
                tv_view_total.setText(pxwork_viewtotal);
            }
            if (!TextUtils.isEmpty(endTime)) {
                // The end time is stored in seconds and multiplied by 1000 for the millisecond
                // formatter, so it must be a decimal number for Long.parseLong.
                endTime = "截止时间:" + DateUtil.showTimeSimpleFormatYmd(Long.parseLong(endTime) * 1000L);
                tv_endtime.setText(endTime);
            }
            if (!TextUtils.isEmpty(myVoteCount)) {
               String hasVote = "已投"+ myVoteCount +"票";
                SpannableString msp = new SpannableString(hasVote);
                // The red span skips the two-character "已投" prefix and covers just the number: for
                // count "15" the text is "已投15票" and characters 2 to 3 turn red.
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 2, 2 + myVoteCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_hasvotenum.setText(msp);
            }
            if (!TextUtils.isEmpty(maxVoteCount)) {
                maxVoteCount = "最多"+ maxVoteCount +"票";
                tv_maxvotenum.setText(maxVoteCount);
            }
        }

    }

    @Override
    protected void setListener() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The title doubles as a back-to-top button; it acts only while it shows text, which the
        // scroll listener sets once the list is past row 15.
        tvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvCenter.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tvCenter.getText().toString().trim())) {
                    isFastScrollTop = true;
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Order matters: getIntentData supplies bean and pid, and the recycler view and adapter must
     * exist before assemblePxInfoAndFirstPagePxWorkList calls setList.
     */
    @Override
    protected void initData() {
        changeRightImage(R.drawable.detail_more);
        mLoadingToast = Toast.makeText(getApplicationContext(), "数据加载中,请稍候...", Toast.LENGTH_SHORT);
        mRefreshToast = Toast.makeText(getApplicationContext(), "刷新成功", Toast.LENGTH_SHORT);
        mRefreshToast.setGravity(Gravity.TOP,0,250);
        getIntentData();
        setSwipeTypeAndHeaderViewAndFooterView();
        initRecyclerView();
        assemblePxInfoAndFirstPagePxWorkList();
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // The menu receives the current bean, so it reflects counts updated by votes and
        // refreshes.
        PopupWindowUtil.getInstance().initPxObjMenu(this,title_bottom_line,bean);
    }

    private void assemblePxInfoAndFirstPagePxWorkList() {
        // Shows at most 10 cached works at once; they are not added to mWorkList, so the first
        // page from the network replaces them.
        List<PxWork> list = LitePal.where("pid = ?", pid).limit(10).offset(0).find(PxWork.class);
        mAdapter.setList(bean, list, type);
        // After 1 s the layout enters the refreshing state, which makes SwipeToLoadLayout call
        // onRefresh; that waits another second before fetching the info.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        }, 1000);
    }

    /**
     * Without a bean the screen finishes; pid and topoid from the bean key every query and request
     * below.
     */
    private void getIntentData() {
        bean = (PxListBean) getIntent().getSerializableExtra(KEY_PXLISTBEAN);
        position = getIntent().getIntExtra(KEY_OBJOFLIST_POSITION, -1);
        if (bean == null) {
            PxObjectActivity.this.finish();
            return;
        }
        pid = bean.getPid();
        topoid = bean.getTopoid();
    }

    /**
     * The only paged request: pNum and PAGESIZE go to the server, and the result is tagged as type
     * 2.
     */
    private void getDataFromNetPxWorkDATUList(final int pNum) {
        QGHttpRequest.getInstance().getPxWorkList(this, XwgUtils.getUserUUID(this), pid, topoid, pNum, PAGESIZE, weixin, new QGHttpHandler<PxWorkListRec>(this, false) {
            @Override
            public void onGetDataSuccess(PxWorkListRec px) {
                manageNetDataPxWorkList(px, pNum, 2);
            }

            @Override
            public void onNetWorkFailure() {
                mHandler.sendEmptyMessage(WHAT_GETWORKLIST_FAIL);
            }

            @Override
            public void onNetWorkTimeOut() {
                mHandler.sendEmptyMessage(WHAT_GETWORKLIST_FAIL);
            }
        });
    }

    private void getDataFromNetPxWorkRankList(final int pNum) {
        getDataFromNetPxWorkRankOrRenqiList(pNum, 1);
    }

    private void getDataFromNetPxWorkRenQiList(final int pNum) {
        getDataFromNetPxWorkRankOrRenqiList(pNum, 0);
    }

    // count_type：1 排行，0 人气
    private void getDataFromNetPxWorkRankOrRenqiList(final int pNum, final int count_type) {
        QGHttpRequest.getInstance().getPxWorkListRankOrRenqi(this, XwgUtils.getUserUUID(this), pid, topoid, count_type, weixin, new QGHttpHandler<PxWorkListRec>(this, false) {
            @Override
            public void onGetDataSuccess(PxWorkListRec px) {
                if (count_type == 0) {
                    manageNetDataPxWorkList(px, pNum, 4);
                }
                if (count_type == 1) {
                    manageNetDataPxWorkList(px, pNum, 3);
                }
            }

            @Override
            public void onNetWorkFailure() {
                mHandler.sendEmptyMessage(WHAT_GETWORKLIST_FAIL);
            }

            @Override
            public void onNetWorkTimeOut() {
                mHandler.sendEmptyMessage(WHAT_GETWORKLIST_FAIL);
            }
        });
    }

    // what 为请求对应的列表类型
    private void manageNetDataPxWorkList(PxWorkListRec px, int pNum, int what) {
        List<PxWork> list;
        if (px == null || px.list == null || px.list.size() <= 0) {
            mHandler.sendEmptyMessage(WHAT_GETWORKLIST_NODATE);
        } else {
            list = px.list;
            for (int i = 0; i < list.size(); i++) {
                PxWork temp = list.get(i);
                // Stamping the pid lets the startup query by pid find these works later.
                temp.setPid(pid);
                // wid is copied from the server _id and rows are matched by it: an existing row is
                // overwritten with updateAll, otherwise a new one is saved.
                temp.setWid(temp._id);
                checkWorkBeanValid(temp);
                List<PxWork> work = LitePal.where("wid = ?", temp.getWid()).find(PxWork.class);
                if (work != null && work.size() > 0) {
                    temp.updateAll("wid = ?",temp.getWid());
                } else {
                    temp.save();
                }
            }
            Message.obtain(mHandler, WHAT_GETWORKLIST_SUCESS, pNum, what, (Serializable) list).sendToTarget();
        }
    }

    /**
     * Replaces missing, negative or non-numeric vote, view and voted values with "0" before
     * caching, so later Integer.parseInt calls receive numbers.
     */
    private void checkWorkBeanValid(PxWork work) {
        if (work == null) {
            return;
        }
        String vote = work.getVote();
        String view = work.getView();
        String voted = work.getVoted();

        work.setVote(checkAndReValue(vote));
        work.setView(checkAndReValue(view));
        work.setVoted(checkAndReValue(voted));
    }

    private void getDataFromNetPxInfo() {
        QGHttpRequest.getInstance().getPxInfo(this, XwgUtils.getUserUUID(this), pid, topoid, weixin, new QGHttpHandler<PxListBeanPartRec>(this, false) {
            @Override
            public void onGetDataSuccess(PxListBeanPartRec px) {
                manageNetDataPxInfo(px);
            }

            @Override
            public void onNetWorkFailure() {
                mHandler.sendEmptyMessage(WHAT_GETPXINFO_FAIL);
            }

            @Override
            public void onNetWorkTimeOut() {
                mHandler.sendEmptyMessage(WHAT_GETPXINFO_FAIL);
            }
        });
    }

    /**
     * A null response or an unknown status counts as failure; status 1 with an item updates bean,
     * and status -1 means the selection was deleted.
     */
    private void manageNetDataPxInfo(PxListBeanPartRec px) {
        if (px == null) {
            mHandler.sendEmptyMessage(WHAT_GETPXINFO_FAIL);
            return;
        }
        // Only these fields come from the partial item; the rest of bean, such as pid, topoid and
        // title, keeps the caller's values.
        if (px.item != null && px.status == 1) {
            PxListBeanPart infoItem = px.item;
            bean.setContent(infoItem.getContent()); //详情
            bean.setHome_vote_end_time_txt(infoItem.getHome_vote_end_time_txt()); //投票结束时间
            bean.setHome_vote_start_time_txt(infoItem.getHome_vote_start_time_txt());//投票开始时间
            bean.setMyvote_count(infoItem.getMyvote_count());
            bean.setPxwork_recommendtotal(infoItem.getPxwork_recommendtotal());
            bean.setPxwork_total(infoItem.getPxwork_total()); //作品数量
            bean.setPxwork_viewtotal(infoItem.getPxwork_viewtotal());//浏览量
            bean.setPxwork_votetotal(infoItem.getPxwork_votetotal());//投票
            bean.setHome_url_postfix(infoItem.getHome_url_postfix());//分享出去的url ;

            checkDataValid(bean);
            bean.updateAll("pid = ?", bean.getPid()); // 信息更新
            // A refresh always reloads page 1 of the current type, and only after the info has
            // been saved.
            getWorkListDataByType(1);
            DebugUtils.error("px oufa getinfonet myvotenum :"+bean.getMyvote_count());

        }
        else if (px.status == -1) {  //评选删除的处理
            // Deletes the local row, sets hasDelete, and onBackPressed hands the flag back to the
            // caller.
            DebugUtils.error("px 数据已删除 pid :"+pid);
            String[] whereArgs = new String[] { "pid = ?",pid};
            LitePal.deleteAll(PxListBean.class,whereArgs);
            hasDelete = true;
            onBackPressed();
        } else {
            mHandler.sendEmptyMessage(WHAT_GETPXINFO_FAIL);
        }
    }

    /**
     * Applies the same sanitizing as checkWorkBeanValid to the three counters that the header
     * shows and operateVoteSuccess parses.
     */
    private void checkDataValid(PxListBean infoItem) {
        if (infoItem == null) {
            return;
        }
        String viewtotal = infoItem.getPxwork_viewtotal();
        String votetotal = infoItem.getPxwork_votetotal();
        String myvotetotal = infoItem.getMyvote_count();

        infoItem.setPxwork_viewtotal(checkAndReValue(viewtotal));
        infoItem.setPxwork_votetotal(checkAndReValue(votetotal));
        infoItem.setMyvote_count(checkAndReValue(myvotetotal));
    }

    /**
     * Keeps the text only when it parses as a non-negative int: "12" stays "12", while "-3",
     * "abc", "", null and values above Integer.MAX_VALUE all become "0".
     */
    private String checkAndReValue(String votetotal) {
        String targetValue = "0";
        if (!TextUtils.isEmpty(votetotal)) {
            try {
                int viewTotal = Integer.parseInt(votetotal);
                if (viewTotal >= 0) {
                    targetValue = votetotal;
                }
            } catch (Exception e) {
            }
        }
        return targetValue;
    }

    /**
     * A type other than 2, 3 or 4 sends no request.
     */
    private void getWorkListDataByType(int pNum) {
        if (type == 2) {
            getDataFromNetPxWorkDATUList(pNum);
        }
        if (type == 3) {
            getDataFromNetPxWorkRankList(pNum);
        }
        if (type == 4) {
            getDataFromNetPxWorkRenQiList(pNum);
        }
    }

    private void initMyAdapter() {
        mAdapter = new RecyclerPxAdapter(this);
        mAdapter.setPxListTypeChangeListener(this);
        mAdapter.setPxWorkItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The divider is added here for the initial type 2; changeListType removes it for the other
     * types and re-adds it when returning to type 2.
     */
    private void initRecyclerView() {
        layoutManager = new FastScrollLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        datuDivider = new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, Utils.dip2px(this, 12.0F), getResources().getColor(R.color.chatbgcolor), new int[]{0, 1});
        recyclerView.addItemDecoration(datuDivider);

        recyclerView.setItemAnimator(new PxRecyclerViewItemAnimation());
        initMyAdapter();
        // This listener drives paging, not the layout's load-more callback, which
        // setSwipeTypeAndHeaderViewAndFooterView disables.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                DebugUtils.error("评选之onScrollStateChanged:newState " + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePostion =  layoutManager.findFirstVisibleItemPosition();
                    isFastScrollTop = false;
                    // Past row 15 the title becomes "回到顶部"; clearing it disables the tap handler
                    // in setListener.
                    if (firstVisiblePostion > 15) {
                        changeCenterContent("回到顶部");
                    } else {
                        changeCenterContent("");
                    }
                    // Direction 1 returning false means the bottom is reached; a page is requested
                    // only when nothing is loading, the list overflows one screen and the end has
                    // not been seen, and loadMore ignores types 3 and 4.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        //说明已经到达底部了
                        DebugUtils.error("评选之onScrollStateChanged 到达底部了");
                        if (!isRefreshing && !isLoading) {
                            DebugUtils.error("评选之onScrollStateChanged 到达底部了isRefreshing false");
                            if (hasFillFirstPage() && !isEnd) {
                                DebugUtils.error("评选之onScrollStateChanged 到达底部了 go to load more");
                                loadMore();
                            }
                        }
                    }
                    if (!ViewCompat.canScrollVertically(recyclerView, -1)) {
                        DebugUtils.error("评选之onScrollStateChanged 到达顶部了");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                DebugUtils.error("评选之onScrolled dx :" + dx + " dy : " +dy);
                int firstShowPosition = layoutManager.findFirstVisibleItemPosition();
                // Scrolling down, being at row 0 or a title-tap scroll keeps the header hidden.
                if (dy >= 0) {
                    suspension.setVisibility(View.GONE);
                }else if (firstShowPosition == 0) {
                    suspension.setVisibility(View.GONE);
                }else if(isFastScrollTop) {   //点击回到顶部时不显示悬浮view
                    suspension.setVisibility(View.GONE);
                }else if(dy < -100){
                    suspension.setVisibility(View.VISIBLE);
                    initSuspension();
                    initRadioGroup();
                }
            }
        });
    }

    /**
     * Returns false only when the list is at the top and its last row, at index 2 or later, is
     * visible, meaning every row fits on one screen: 5 rows with positions 0 to 4 visible gives
     * false. At the top it also resets the swipe style.
     */
    private boolean hasFillFirstPage() {
        boolean hasFillFirstPage = true;
        int firstVisiblePostion = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        DebugUtils.error("评选 firstVisiblePostion :" + firstVisiblePostion + "lastVisiblePosition :" + lastVisiblePosition);
        if (firstVisiblePostion == 0) {
            swipeToLoadLayout.setSwipeStyle(1);
            if (lastVisiblePosition > 1 && lastVisiblePosition == mAdapter.getItemCount() - 1) {
                hasFillFirstPage = false;
                DebugUtils.error("评选 setTypeByItemViewPosition show over in one page ");
            }
        }
        return hasFillFirstPage;
    }

    /**
     * True when the list is scrolled and its last row is on screen: with 42 rows, first visible 30
     * and last visible 41 give true. The local isEnd shadows the field and leaves it unchanged.
     */
    private boolean isLastPositionShowing() {
        boolean isEnd = false;
        int firstVisiblePostion = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePostion > 0 && lastVisiblePosition > 1 && lastVisiblePosition == mAdapter.getItemCount() - 1) {
            isEnd = true;
            DebugUtils.error("评选 isLastPositionShowing end ?! ");
        }
        return isEnd;
    }

    /**
     * Only the large-picture list pages. After a reset currentPNumb is 0, so the info is fetched
     * too and page 1 is requested; with two pages loaded it requests page 3.
     */
    private void loadMore() {
        if (type != 2) {
            return;
        }
        isLoading = true;
        swipeToLoadLayout.setRefreshEnabled(false);
        if (currentPNumb == FIRST_NETDATA_HASNOT_SUCCESS) {
            getDataFromNetPxInfo();
        }
        currentPNumb++;
        getWorkListDataByType(currentPNumb);
    }

    /**
     * The pull-to-refresh header is the inflated view, and the layout's own load-more stays off
     * because the scroll listener handles paging.
     */
    private void setSwipeTypeAndHeaderViewAndFooterView() {
        swipeToLoadLayout.setSwipeStyle(1);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        headerView = LayoutInflater.from(this).inflate(R.layout.layout_google_hook_header, swipeToLoadLayout, false);
        if (headerView != null) {
            swipeToLoadLayout.setRefreshHeaderView(headerView);
        }
    }

    /**
     * Clears isEnd so paging can resume, then fetches the info after 1 s; its success loads page
     * 1.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        isEnd = false;

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataFromNetPxInfo();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        //占位实现
    }

    /**
     * Called from the adapter and from checkChange. It asks QGClient to cancel this activity's
     * requests and drops pending handler messages and delayed tasks; the arg2 type check in the
     * handler covers results that still arrive.
     */
    @Override
    public void changeListType(int type) {
        QGClient.getInstance().cancelAllRequest(this);
        mHandler.removeCallbacksAndMessages(null);
        // Resetting to 0 makes the next loadMore fetch the info again and start from page 1.
        currentPNumb = FIRST_NETDATA_HASNOT_SUCCESS;
        isEnd = false;
        this.type = type;
        swipeToLoadLayout.setRefreshing(false);
        isRefreshing = false;

        if (datuDivider != null) {
            recyclerView.removeItemDecoration(datuDivider);
        }
        if (type == 2) {
            if (datuDivider == null) {
                datuDivider = new RecycleViewDivider(
                        this, LinearLayoutManager.VERTICAL, Utils.dip2px(this, 12.0F), getResources().getColor(R.color.chatbgcolor), new int[]{0, 1});
            }
            recyclerView.addItemDecoration(datuDivider);
        }

        // Reloads as on startup: cached works first, then a delayed refresh.
        assemblePxInfoAndFirstPagePxWorkList();
    }

    @Override
    public void itemClick(int listPosition, int absolutePosition, PxListBean bean, PxWork pxWork) {
        // While refreshing, a toast replaces the detail screen; its result returns to
        // onActivityResult under REQUESTCODE_WORKITEM_CLICK.
        if (isRefreshing) {
            if (mLoadingToast != null) {
                mLoadingToast.show();
            }
            return;
        }
        PxWorkDetail.activityStartForResult(this, listPosition, absolutePosition, bean, pxWork, REQUESTCODE_WORKITEM_CLICK);
    }

    @Override
    public void itemVoteClick(int absPostion, String wid, String topoid) {
        if (isRefreshing) {
            if (mLoadingToast != null) {
                mLoadingToast.show();
            }
            return;
        }
        DebugUtils.error("px oufa itemVoteClick absPostion :"+absPostion);
        DebugUtils.error("px oufa mAdapter.getItemCount() :"+mAdapter.getItemCount());
        DebugUtils.error("px oufa mWorkList.size() :"+mWorkList.size());
        // Votes are accepted only for a work row at position 2 or later, while the adapter holds
        // exactly mWorkList plus two leading rows; otherwise the tap is ignored.
        if (absPostion <= 1 || absPostion >= mAdapter.getItemCount() || mWorkList == null || mAdapter.getItemCount() != mWorkList.size()+2) {
            return;
        }
        PxWork pxWork = mAdapter.getPxWorkByAbsolutePosition(absPostion);

        if (isVoteRequesting) {
            DebugUtils.error("px vote requesting  ture");
            if (mLoadingToast != null) {
                mLoadingToast.show();
            }
            return;
        }
        // Set before the request; voteClick's callbacks or the vote-success message clear it.
        isVoteRequesting = true;
        voteClick(pxWork, absPostion);
    }

    @Override
    public void itemShareClick(int position, PxWork pxWork) {
        // Positions 0 and 1 are the leading rows, so they have nothing to share.
        if (position <= 1) {
            return;
        }
        if (pxWork != null) {
            ShareLoveDeleteBean sdb = new ShareLoveDeleteBean();
            sdb.type = QXTTYPE.PX;

            ShareMessageBean shareBean = new ShareMessageBean();
            shareBean.url = pxWork.getHome_url_postfix();
            shareBean.title = bean.getTitle();
            String title3 = pxWork.getTitle3();
            if (StringUtil.isEmpty(title3)) {
                title3 = "希望谷评选";
            }
            // title3 may contain HTML markup; Html.fromHtml turns it into plain text for the share
            // description, using the default title when it is empty.
            title3 = Html.fromHtml(title3).toString();
            shareBean.description = title3;

            if (!TextUtils.isEmpty(pxWork.getMythumb())) {
                shareBean.thumbPicUrl = pxWork.getMythumb();
            }

            sdb.shareMessageBean = shareBean;
            ShareLoveDelete.activityStart(this, sdb);
        }
    }

    /**
     * A work whose voted value is "1" sends op 0 to withdraw; any other value sends op 1 to vote.
     * Only status 1 is posted to the handler, with the adapter position and tapped work for
     * matching there; other statuses show the server message, if any.
     */
    private void voteClick(final PxWork pxWork, final int position) {
        String voted = pxWork.getVoted();
        boolean isVotedBefore = false;
        if (!TextUtils.isEmpty(voted) && voted.equals("1")) {
            isVotedBefore = true;
        }
        final int op = isVotedBefore?0:1;
        QGHttpRequest.getInstance().setPxVote(PxObjectActivity.this, XwgUtils.getUserUUID(PxObjectActivity.this), pxWork.getWid(), pxWork.getTopoid(), op, weixin, new QGHttpHandler<StatusBean>(this, false) {
            @Override
            public void onGetDataSuccess(StatusBean px) {
                if (px != null) {
                    if (px.status == 1) {
                        Message.obtain(mHandler, WHAT_ITEM_VOTE_SUCCESS, px.status, position, pxWork).sendToTarget();
                        return;
                    } else {
                        if (!TextUtils.isEmpty(px.message)) {
                            Utils.showToast(PxObjectActivity.this, px.message);
                        }
                        isVoteRequesting = false;
                    }
                }
                // Reached for a null response or a status other than 1; a status-1 response
                // returned above and leaves the flag to the handler.
                isVoteRequesting = false;
            }

            @Override
            public void onNetWorkFailure() {
                isVoteRequesting = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                isVoteRequesting = false;
            }
        });
    }

    /**
     * Toggles the work's voted flag, adjusts its count and saves work and bean. With status 1,
     * vote "5", voted "0", my votes "2" and total "40" become "6", "1", "3" and "41"; withdrawing
     * reverses this without going below 0. With status -10 only the work changes.
     */
    private void operateVoteSuccess(int status, PxWork pxWork) {
        boolean isDifferntToNetDb = status == -10?true:false;
        DebugUtils.error("px isDifferntToNetDb :"+isDifferntToNetDb);
        if (status == 1  || isDifferntToNetDb) {
            if (!TextUtils.isEmpty(pxWork.getVoted()) && "1".equals(pxWork.getVoted())){
                pxWork.setVoted("0");
                if (Integer.parseInt(pxWork.getVote()) > 0) {
                    pxWork.setVote(String.valueOf(Integer.parseInt(pxWork.getVote()) - 1));
                }
                if (status == 1) {
                    if (Integer.parseInt(bean.getMyvote_count()) > 0) {
                        bean.setMyvote_count(String.valueOf(Integer.parseInt(bean.getMyvote_count()) - 1));
                    }
                    if (Integer.parseInt(bean.getPxwork_votetotal()) > 0) {
                        bean.setPxwork_votetotal(String.valueOf(Integer.parseInt(bean.getPxwork_votetotal()) - 1));
                    }
                }
            } else {
                pxWork.setVoted("1");
                pxWork.setVote(String.valueOf(Integer.parseInt(pxWork.getVote()) + 1));
                if (status == 1) {
                    bean.setMyvote_count(String.valueOf(Integer.parseInt(bean.getMyvote_count()) + 1));
                    bean.setPxwork_votetotal(String.valueOf(Integer.parseInt(bean.getPxwork_votetotal()) + 1));
                }
            }
            // Rows are matched by wid and pid, the keys used when caching, so the cached startup
            // list shows the new state.
            pxWork.updateAll("wid = ?",pxWork.getWid());
            bean.updateAll("pid = ?",bean.getPid());
        }
    }

    /**
     * The detail screen returns the edited work, bean and the work's adapter position; a valid
     * position replaces that entry and bean, otherwise a refresh reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_WORKITEM_CLICK && resultCode == RESULT_OK) {
            PxWork pxWork = (PxWork) data.getSerializableExtra("key_pxwork_bean");
            PxListBean pxListBean = (PxListBean) data.getSerializableExtra("key_pxlist_bean");
            int workListPosition = data.getIntExtra("key_pxworkitem_position", -1);
            boolean canLocateItemToChange = true;
            // Valid means both objects are present, the position is between 2 and the last adapter
            // row, and position - 2 lies inside mWorkList.
            if (!(pxListBean == null || pxWork == null || (workListPosition <= 1 || workListPosition >= mAdapter.getItemCount()))
                  && workListPosition - 2 < mWorkList.size()) {
                bean = pxListBean;
                mWorkList.set(workListPosition -2,pxWork);
                mAdapter.setList(bean, mWorkList, type);
            } else {
                canLocateItemToChange = false;
            }
            // 无法定位到对应作品时重新刷新
            if (!canLocateItemToChange) {
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    @Override
    protected void back() {
        // The title-bar back goes through onBackPressed, so the result is set before the base
        // class handles it.
        onBackPressed();
        super.back();
    }

    @Override
    public void onBackPressed() {
        // Cancels requests, pending handler work and toasts before finishing; the result carries
        // RESULT_OK with bean, position and hasDelete.
        QGClient.getInstance().cancelAllRequest(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadingToast != null) {
            mLoadingToast.cancel();
            mLoadingToast = null;
        }
        if (mRefreshToast != null) {
            mRefreshToast.cancel();
            mRefreshToast = null;
        }
        Intent resultTemp = new Intent();
        resultTemp.putExtra(KEY_PXLISTBEAN, bean);
        resultTemp.putExtra(KEY_OBJOFLIST_POSITION, position);
        resultTemp.putExtra(KEY_PX_HASDELETE,hasDelete);
        setResult(RESULT_OK, resultTemp);
        finish();

    }

    private void checkChange(int target) {

        // Selecting the type already shown is ignored, so initRadioGroup's setChecked calls during
        // a header re-sync do not restart the list.
        if (type != target) {
            type = target;
            // Hiding the header and jumping to row 0 before the reload makes the new list start at
            // its top.
            suspension.setVisibility(View.GONE);
            recyclerView.scrollToPosition(0);
            changeListType(type);
        }
    }
    /**
     * Checks the button for the current type and unchecks the other two; any other type leaves all
     * three unchanged.
     */
    private void initRadioGroup() {
        switch (type) {
            case 2:
                rdDatu.setChecked(true);
                rdRank.setChecked(false);
                rdRenqi.setChecked(false);
                break;
            case 3:
                rdRank.setChecked(true);
                rdDatu.setChecked(false);
                rdRenqi.setChecked(false);
                break;
            case 4:
                rdRenqi.setChecked(true);
                rdDatu.setChecked(false);
                rdRank.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the three header buttons to list types 2, 3 and 4 and passes them to checkChange.
     */
    class SuspensionGroupRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.rd_datu) {
                checkChange(2);
            } else if (checkedId == R.id.rd_rank) {
                checkChange(3);
            } else if (checkedId == R.id.rd_renqi) {
                checkChange(4);
            }

        }
    }

}
