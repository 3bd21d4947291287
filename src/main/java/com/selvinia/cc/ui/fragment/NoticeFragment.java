/*
 * Builds the home notice tab: a banner at the top, a grid of feature shortcuts, and a list of the
 * latest notices. Shortcut taps are routed into server permission checks before a feature screen
 * opens. Notices are fetched from the server, saved locally and posted to mHandler. The handler
 * swaps them into mList, sorts them newest first with MyComparator and pushes them to the list
 * adapter; on timeout or failure it falls back to a page read from the local database. The
 * fragment registers itself with eleven observer subjects in setListener and leaves the same
 * eleven in onDestroy: their add callbacks trigger a reload and their remove callbacks drop one
 * entry. Billing, one-card and attendance shortcuts resolve the user's school, ask the server
 * whether the feature is enabled, and use isClickBill to decide whether a positive answer should
 * open a screen.
 */
package com.selvinia.cc.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.CusUserBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.NotifyActivityListResultBean;
import com.selvinia.cc.bean.OneCardResultBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.SchoolBusiness;
import com.selvinia.cc.bean.SchoolSupportBankListBean;
import com.selvinia.cc.bean.WebIndexAdBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.XjfAdBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.ApplicationAllActivity;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.adapter.NotifyActivityNewAdapter;
import com.selvinia.cc.ui.attendmeal.AttendMealStudentActivity;
import com.selvinia.cc.ui.attendmeal.AttendMealTeacherActivity;
import com.selvinia.cc.ui.attendmeal.AttendTeacherClassListActivity;
import com.selvinia.cc.ui.compaign.CompaignListNewActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.notice.NotifyActivityMoreActivity;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceListNewActivity;
import com.selvinia.cc.ui.notice.new_activity.ExamActivity;
import com.selvinia.cc.ui.notice.new_activity.HomeWorkActivity;
import com.selvinia.cc.ui.notice.new_activity.HonorActivity;
import com.selvinia.cc.ui.notice.new_activity.ShortMessageActivity;
import com.selvinia.cc.ui.notice.praise.PraiseListActivity;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.HomeWorkDataObserver;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.HonorDataObserver;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.MainTabDataObserver;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.observer.PraiseDataObserver;
import com.selvinia.cc.ui.observer.PraiseManagerSubject;
import com.selvinia.cc.ui.observer.SMSDataObserver;
import com.selvinia.cc.ui.observer.SMSManagerSubject;
import com.selvinia.cc.ui.observer.ScoreDataObserver;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.observer.SelectSchoolDataObserver;
import com.selvinia.cc.ui.observer.SelectSchoolManagerSubject;
import com.selvinia.cc.ui.observer.ShareDataManagerSubject;
import com.selvinia.cc.ui.observer.ShareDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.onecard.OneCardMainActivity;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.pay.bjns.MyBillNewActivity;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.ui.pay.bjns_teacher_new.MyBillTeacherNewActivity;
import com.selvinia.cc.ui.pay.hbzh.HbBillListActivity;
import com.selvinia.cc.ui.pay.ms.MsBillListActivity;
import com.selvinia.cc.ui.pay.nyyh.NyyhBillListActivity;
import com.selvinia.cc.ui.pay.nyyh.NyyhBillListNewActivity;
import com.selvinia.cc.ui.pay.teacher.BillListTeacherActivity;
import com.selvinia.cc.ui.pay.teacher.BillTeacherClassListActivity;
import com.selvinia.cc.ui.pay.tjns.TjBillListActivity;
import com.selvinia.cc.ui.pay.wxalipay.WxAliMyBillNewActivity;
import com.selvinia.cc.ui.pay.xa.XaBillListActivity;
import com.selvinia.cc.ui.person.AbountSchoolThroughActivity;
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.videofiles.VideoFilesListActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.NoRepeatToast;
import com.selvinia.cc.ui.zbpk.PkCollectionActivity;
import com.selvinia.cc.ui.zbpk.PkKeBiaoActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.UserInfoSf;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * Implements the observer interfaces so that singleton subjects elsewhere can push data changes
 * in. Every update* callback except updateShare and updateShareAblum has an empty body; the add,
 * remove, tab, share, school-selection and user-switch callbacks do act.
 */
public class NoticeFragment extends BaseFragment implements SwitchUserDataObserver,BannounceDataObserver,SMSDataObserver
        , ScoreDataObserver,HomeWorkDataObserver,HonorDataObserver,ContactDataObserver
        ,ShareDataObserver,SelectSchoolDataObserver,PraiseDataObserver,MainTabDataObserver{
    private BannerNew banner;
    private ChatInfoGridView index_application_grid;
    private MyListView list_view;
    /**
     * Notices currently on screen. A network result replaces the list outright, a database page
     * refills it, and single adds or removals edit it in place; the mHandler branches that change
     * it hold writeLock while doing so.
     */
    private List<NotifyActivityBean> mList;
    private NotifyActivityNewAdapter mAdapter;
    private TextView honorfragment_tv2,more_notify,tv;
    /**
     * Read from shared preferences in initIndexGridNewData and switchUser; in the shown code it is
     * only written to the debug log.
     */
    private int school_type;
    /**
     * Takes no arguments, so no Bundle is attached; everything the fragment shows comes from
     * preferences, the local database and the server.
     */
    public static NoticeFragment newInstance(){
        return new NoticeFragment();
    }
    @Override
    public void findViews() {
        // isPanIndex is read before initBannerView runs, because it decides which local image the
        // banner falls back to.
        banner = (BannerNew) view.findViewById(R.id.banner);
        isPanIndex= XwgUtils.isPanIndex(getContext());
        initBannerView();
        tv = (TextView) view.findViewById(R.id.honorfragment_tv);
        // The status text starts disabled, so tapping it does nothing until a timeout, failure or
        // no-data message enables it as a retry button.
        tv.setEnabled(false);
        honorfragment_tv2 = (TextView) view.findViewById(R.id.honorfragment_tv2);
        index_application_grid = (ChatInfoGridView)view.findViewById(R.id.index_application_grid);
        more_notify = (TextView) view.findViewById(R.id.more_notify);
        list_view = (MyListView) view.findViewById(R.id.list_view);
        // The adapter is attached to the list here with no data; rows appear only once mHandler
        // calls setData.
        mAdapter = new NotifyActivityNewAdapter(getActivity(),false);
        list_view.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {

        // Each subject is a process-wide singleton, and onDestroy unregisters from the same
        // eleven. Any subject added here needs a matching unregister there, or a singleton would
        // keep calling into a destroyed fragment.
        MainTabManagerSubject.getInstance().registerDataSubject(this);
        ShareDataManagerSubject.getInstance().registerDataSubject(this);
        SelectSchoolManagerSubject.getInstance().registerDataSubject(this);
        BannounceManageSubject.getInstance().registerDataSubject(this);
        SMSManagerSubject.getInstance().registerDataSubject(this);
        HomeWorkManagerSubject.getInstance().registerDataSubject(this);
        ScoreManagerSubject.getInstance().registerDataSubject(this);
        HonorManagerSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);
        PraiseManagerSubject.getInstance().registerDataSubject(this);

        more_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotifyActivityMoreActivity.class));
            }
        });
        // A tap runs getData, which starts a new first-page request with a fresh comparator.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The grid is built before the first network load starts; the notice list stays empty
        // until mHandler receives a result.
        initIndexGridNewData();
        getData();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Passing null as the root means the layout's own root layout_ attributes are not turned
        // into LayoutParams at this point.
        return inflater.inflate(R.layout.fragment_index, null);
    }

    /**
     * Message codes consumed by mHandler: network success, timeout, failure, empty result, a
     * database page, a single pushed notice, a read-state update, a pushed batch, and a plain
     * reload request.
     */
    static final int WHAT_GETDATA_SUCCESS = 0;
    static final int WHAT_GETDATA_TIMEOUT = 1;
    static final int WHAT_GETDATA_FAILURE = 2;
    static final int WHAT_GETDATA_NODATA = 3;
    static final int WHAT_GETDATA_FROMDB = 4;
    static final int WHAT_ADDSCORE = 5;
    static final int WAHT_UPDATA_ISREAD = 6;
    static final int WHAT_ADDSCORELIST = 7;
    static final int WHAT_LOAD_DATA_FROM_CREATE = 8;
    View footerView;
    /**
     * Number of stored notices, capped at 10 by getMaxDateNum; -1 until counted, and findAndRemove
     * lowers it by one per removal without letting it drop below 0.
     */
    int maxDateNum = -1;
    /**
     * Cleared by every network callback and by the success branch; refreshData clears it as well.
     */
    boolean isGetHistorying = false;
    /**
     * Set by getDataFromDb and cleared in the finally block of the WHAT_GETDATA_FROMDB branch, so
     * it spans the read and the handling of its result.
     */
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;
    /**
     * The timeout and failure branches set it to 1 and refreshData sets it to 0.
     */
    int count = 1;


    //从那条记录开始查询
    int currentOffset = 0;
    //每页显示记录条数
    int limit = 10;

    //刷新数据
    private void refreshData(){
        // Puts the paging and load flags back to their start values, empties mList and starts a
        // new first-page fetch. With mList emptied, the timeout, failure and no-data branches of
        // mHandler see an empty list and show their status messages.
        maxDateNum = -1;
        isGetHistorying = false;
        isGetDBcomplete = false;
        firstGetDataFromNet=false;
        isNeedGetNext = true;
        count = 0;
        currentOffset = 0;
        limit = 10;
        lastVisibleIndex=0;
        pageNo = 1;
        // The size check also covers the null case, because mList stays null until the first
        // result is handled.
        if(mList!=null&&mList.size()>0)
        mList.clear();
        getData();
    }
    int lastVisibleIndex;

    /**
     * Held by each mHandler branch that replaces or edits mList: success, database page, single
     * add and batch add.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
    private boolean isHasReadUpdating = false;
    private boolean firstGetDataFromNet = true;
    private boolean isDbNoData = true;
    private ApplicationGridAdapter adapter = null;
    private String[] iconName = null;
    private TypedArray typedArray = null;
    /**
     * Central place for UI updates. Network callbacks and observer callbacks post messages here
     * instead of touching views themselves, so the list, status text, grid refresh and dialogs all
     * change in this one switch.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //从网络获取数据成功
                case WHAT_GETDATA_SUCCESS:
                    // The network load is over, so history loading is marked idle even when the
                    // list turns out to be empty.
                    isGetHistorying = false;
                    List<NotifyActivityBean> newlist = (List<NotifyActivityBean>) msg.obj;
                    // A null or empty list leaves the current view untouched; the empty state
                    // comes from WHAT_GETDATA_NODATA instead.
                    if (newlist != null && newlist.size() > 0) {
                        getAndSendUnReadCount(NotifyActivityBean.class);
                        list_view.setVisibility(View.VISIBLE);
                        writeLock.lock();
                        try {
                            // The fetched list replaces mList outright. A notice added earlier
                            // through WHAT_ADDSCORE remains only if the server returned it too.
                            mList = newlist;
                            if (mList != null && mList.size() > 0) {
                                list_view.setVisibility(View.VISIBLE);
                                honorfragment_tv2.setVisibility(View.VISIBLE);
                                // The label reads "latest 30 notices", matching the page size of
                                // 30 that getData requests.
                                honorfragment_tv2.setText("最近30条通知");
                                tv.setVisibility(View.GONE);
                                // Sorting also records every compared naId in the comparator's id
                                // set, which WHAT_ADDSCORE later checks.
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                                if (mList.size() >= 1)
                                    more_notify.setVisibility(View.VISIBLE);
                                else
                                    more_notify.setVisibility(View.GONE);
                            } else {
                                list_view.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                                more_notify.setVisibility(View.GONE);
                                tv.setText("暂无通知");
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;

                //从网络获取数据超时
                case WHAT_GETDATA_TIMEOUT:
                    // The timeout text, "network timeout, tap to retry", is shown only when
                    // nothing is on screen yet; a list that is already displayed stays as it is.
                    if (mList == null || mList.size() == 0) {
                        if (list_view != null)
                            list_view.setVisibility(View.GONE);
                        if (tv != null)
                            tv.setVisibility(View.VISIBLE);
                        tv.setText("网络超时 点我重试");
                        tv.setEnabled(true);
                    }
                    count = 1;
                    newListAll.clear();
                    // Whatever is shown, the handler then reads up to limit rows from the local
                    // database starting at currentOffset. The rows come back as
                    // WHAT_GETDATA_FROMDB.
                    getDataFromDb();
                    break;
                //从网络获取数据失败
                case WHAT_GETDATA_FAILURE:
                    // Same fallback as the timeout branch, with a message asking the user to check
                    // the network.
                    if (mList == null || mList.size() == 0) {
                        list_view.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("获取失败 检查网络");
                        tv.setEnabled(true);
                    }
                    count = 1;
                    newListAll.clear();
                    getDataFromDb();
                    break;

                //没有数据
                case WHAT_GETDATA_NODATA:
                    // The no-data state is applied only to an empty list, and it enables the
                    // status text so that a tap retries the fetch.
                    if (mList == null || mList.size() == 0) {
                        list_view.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无通知");
                        more_notify.setVisibility(View.GONE);
                        tv.setEnabled(true);
                    }
                    break;
                //从本地数据库获取数据
                case WHAT_GETDATA_FROMDB:
                    writeLock.lock();
                    try {
                        // Database rows replace the list contents only when at least one row came
                        // back. With zero rows, whatever mList already holds is kept; if that is
                        // empty too, the empty state is shown below.
                        List<NotifyActivityBean> newlist1 = (List<NotifyActivityBean>) msg.obj;
                        if (newlist1 != null && newlist1.size() > 0) {
                            if (list_view != null) {
                                list_view.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                honorfragment_tv2.setVisibility(View.VISIBLE);
                                honorfragment_tv2.setText("最近30条通知");
                            }
                            if (mList == null)
                                mList = new ArrayList<>();
                            if (mList != null) {
                                mList.clear();
                            }
                            mList.addAll(newlist1);
                        }
                        if (mList != null && mList.size() > 0) {
                            if (list_view == null) {
                                list_view.setVisibility(View.VISIBLE);
                            }
                            tv.setVisibility(View.GONE);
                            honorfragment_tv2.setVisibility(View.VISIBLE);
                            honorfragment_tv2.setText("最近30条通知");
                            // Re-sorting here also refills the comparator's id set with the
                            // database entries' ids.
                            Collections.sort(mList, comparator);
                            mAdapter.setData(mList);
                            if (mList.size() >= 1)
                                more_notify.setVisibility(View.VISIBLE);
                            else
                                more_notify.setVisibility(View.GONE);
                        } else {
                            list_view.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无通知");
                            more_notify.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Clearing isGetDBing in finally ends the database load even if applying
                        // the rows threw.
                        isGetDBing = false;
                        writeLock.unlock();
                    }
                    break;
                case WHAT_ADDSCORE:
                    // Handles one pushed notice. With a non-empty list and a non-empty comparator
                    // id set, the notice is saved locally, and an id already in that set also
                    // triggers a fresh first-page fetch. In both cases it is then put at the head
                    // and the list is re-sorted. With an empty list, nothing is saved and a full
                    // fetch runs instead.
                    NotifyActivityBean sb = (NotifyActivityBean) msg.obj;
                    if (sb != null) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                HashSet<String> set = comparator.getHashSet();
                                if (set != null && set.size() > 0) {
                                    DataBaseUtil.manageNetNotifyActivity(sb, true);
                                    // Example: a notice whose naId was already compared during an
                                    // earlier sort triggers getData, while a notice with an unseen
                                    // id is only inserted.
                                    if (set.contains(sb.getNaId())) {
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                    }
                                }
                                // The head position does not last, because the sort that follows
                                // places the entry by pubtime; the sort also adds its id to the
                                // comparator's set.
                                mList.add(0, sb);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                                if (mList.size() >= 1)
                                    more_notify.setVisibility(View.VISIBLE);
                                else
                                    more_notify.setVisibility(View.GONE);
                            } else {
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }

                    break;
                case WHAT_ADDSCORELIST:
                    // A pushed batch is not merged entry by entry: any non-empty batch just
                    // reloads the first page from the server and queries the unread count again.
                    List<NotifyActivityBean> sbList = (List<NotifyActivityBean>) msg.obj;
                    if (sbList != null && sbList.size() > 0) {
                       writeLock.lock();
                       try{
                           getData();
                           getAndSendUnReadCount(NotifyActivityBean.class);
                       }finally{
                           writeLock.unlock();
                       }
                    }
                    break;
                case WAHT_UPDATA_ISREAD:
                    // Marks the read-state update as finished, then queries the unread count.
                    isHasReadUpdating=false;
                    getAndSendUnReadCount(NotifyActivityBean.class);
                    break;

                case WHAT_LOAD_DATA_FROM_CREATE:
                    // Sent by the observer add and praise callbacks, so their reloads run on the
                    // handler rather than on the caller's thread.
                    getData();
                    break;
                case 10000:
                    // Hands the grid adapter to XwgUtils.initNotifyNewMessage2. Posted after the
                    // grid is built, on resume, after share updates and after the billing and
                    // attendance flows reset the XJF preference.
                    XwgUtils.initNotifyNewMessage2(getContext(), adapter);
                    break;
                case 100014:
                    // Shows the String carried in obj as a dialog; used for server messages and
                    // for permission refusals.
                    String result = (String) msg.obj;
                    XwgUtils.showDialog(getActivity(), view,result);
                    break;
                case 100016:
                    // The try block keeps a failure to show the no-permission dialog from escaping
                    // the handler.
                    try {
                        XwgUtils.showDialog(getActivity(), view,"您没有使用此功能的权限！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 100017:
                    try {
                        // Dialog saying the user's school has not enabled this feature; sent when
                        // a permission or account check comes back negative.
                        XwgUtils.showDialog(getActivity(), view,"您所在的学校未开通此功能");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private void initIndexGridNewData() {
        // Builds the shortcut grid from two parallel resource arrays, where position i pairs
        // iconName[i] with the icon at index i of the typed array. Any earlier TypedArray is
        // recycled first, because switchUser calls this again and each obtained TypedArray has to
        // be recycled once it is no longer used.
        school_type= SharePrefrenceUtil.instance(getContext()).getInt("school_type");
        DebugUtils.error("=====school_type==="+school_type);
        iconName = getResources().getStringArray(R.array.index_notice_name_new);
        if (typedArray != null)
            typedArray.recycle();
        typedArray = getResources().obtainTypedArray(R.array.index_notice_img_new);
        adapter = new ApplicationGridAdapter(getContext(),iconName, typedArray);
        mHandler.obtainMessage(10000).sendToTarget();
        index_application_grid.setAdapter(adapter);
        index_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In the normal layout the tap is matched by label, so reordering the name array
                // keeps working. In the pan layout, gotoPage5 maps the raw position instead.
                String iconname = iconName[position];
                if (!isPanIndex) {
                    gotoPageCommon(iconname);
                } else {
                    gotoPage5(position);
                }
            }
        });
    }

    /**
     * Set only by the billing shortcut. The bank and account callbacks open a bill screen only
     * while it is true, and they clear it again once they have acted or failed.
     */
    private boolean isClickBill = false;
    /**
     * Switches gotoPage to its alternate menu mapping, in which the schedule and course screens
     * take the first slots.
     */
    private boolean isZbpk = false;
    private boolean isPanIndex = false;
    /**
     * Ids passed to the schedule and course screens. oid is also filled by the student schedule
     * lookup and by initKaoQinMuilSchool.
     */
    private String pid = null, oid = null;
    boolean isTeacher = false;
    /**
     * Maps a grid position to a screen. When isZbpk is true, the same positions lead to a second
     * set of screens.
     */
    private void gotoPage(int position) {
        isClickBill = false;
        Intent intent = new Intent();
        switch (position) {
            case 0:
                //相册↓
                if (!isZbpk) {
                    intent.setClass(getActivity(), AblumListActivity.class);
                    startActivity(intent);
                } else {
                    //班牌-课表↓
                    if (!isTeacher) {
                        // The student path waits for the lookup to return oid before opening the
                        // schedule, and shows a retry toast if the lookup fails.
                        UserInfoSf.getInstance().getStudentOid(getActivity(), XwgUtils.getUserCCID(getActivity()), pid, new UserInfoSf.UserInfoInSchoolListener() {
                            @Override
                            public void success(String jsonResult) {
                                oid = jsonResult;
                                PkKeBiaoActivity.activityStart(getActivity(), pid, oid, isTeacher);
                            }

                            @Override
                            public void failed(String noticeMsg) {
                                oid = null;
                                NoRepeatToast.getInstance().showShortTime(getActivity(), "获取关键参数失败，请重试");
                            }
                        });
                    } else {
                        // Both callbacks of this lookup are empty, so the teacher path opens the
                        // schedule at once with whatever oid currently holds.
                        UserInfoSf.getInstance().getUserName(getActivity(), XwgUtils.getUserCCID(getActivity()), pid, new UserInfoSf.UserInfoInSchoolListener() {
                            @Override
                            public void success(String jsonResult) {

                            }

                            @Override
                            public void failed(String noticeMsg) {

                            }
                        });
                        PkKeBiaoActivity.activityStart(getActivity(), pid, oid, isTeacher);
                    }
                }
                break;
            case 1:
                if (!isZbpk) {
                    intent.setClass(getActivity(), FileListNewActivity.class);
                    startActivity(intent);
                } else {
                    isClickBill = false;
                    // In the alternate layout, position 1 goes through getRoleListBySchool, which
                    // opens attendance screens only for users for whom XwgUtils.isHeadMaster() is
                    // true.
                    getRoleListBySchool();
                }
                break;
            case 2:
                if (!isZbpk) {
                    isClickBill = false;
                    getRoleListBySchool();
                } else {
                    //班牌-选择课程
                    if (isTeacher) {
                        // Course selection is offered only to non-teachers; teachers get an
                        // explanatory dialog instead.
                        XwgUtils.showDialog(getActivity(), view,"您不是学生身份，不能进行选课。");
                    } else {
                        PkCollectionActivity.activityStart(getActivity(), pid, null);
                    }
                }
                break;

            case 3:
                // The billing shortcut is the only place in gotoPage that sets isClickBill, so the
                // answers reached through getSuppotBankNew may open a bill screen.
                isClickBill = true;
                getSuppotBankNew();
                break;
            case 4:
                //活动
                if (!isZbpk) {
                    gotoCompaignList(intent);
                } else {
                    intent.setClass(getActivity(), AblumListActivity.class);
                    startActivity(intent);
                }
                break;
            case 5:
                //直播
                if (!isZbpk) {
                    // Each layout only picks the target class, and both share the single
                    // startActivity below.
                    intent.setClass(getActivity(), LiveListActivity.class);
                } else {
                    intent.setClass(getActivity(), FileListNewActivity.class);
                }
                startActivity(intent);
                break;
            case 6:
                //空间
                if (!isZbpk) {
                    gotoSpaceApp();
                } else {
                    gotoCompaignList(intent);
                }
                break;
            case 7:
                //应用-全部
                intent.setClass(getActivity(), ApplicationAllActivity.class);
                startActivity(intent);
                break;
            default:

                break;
        }
    }

    //根据菜单名称打开对应页面
    private void gotoPageCommon(String str) {
        // Compares the tapped label with the menu string resources. A label that matches none of
        // them opens nothing, and an exception, such as getString on a detached fragment, is only
        // printed.
        try {
            isClickBill = false;
            if(str.equals(getString(R.string.str_menu_praise))){
                startActivity(new Intent(getContext(),PraiseListActivity.class));
            }else if(str.equals(getString(R.string.str_menu_sms))){
                startActivity(new Intent(getContext(),ShortMessageActivity.class));
            }else if(str.equals(getString(R.string.str_menu_announce))){
                startActivity(new Intent(getContext(), AnnounceListNewActivity.class));
            }else if(str.equals(getString(R.string.str_menu_homework))){
                startActivity(new Intent(getContext(),HomeWorkActivity.class));
            }else if(str.equals(getString(R.string.str_menu_exam))){
                startActivity(new Intent(getContext(),ExamActivity.class));
            }else if(str.equals(getString(R.string.str_menu_honor))){
                startActivity(new Intent(getContext(),HonorActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void gotoPage5(int position) {
        // Pan-layout positions map to XwgUtils.gotoIndexPan indexes one-to-one for 0 to 2.
        // Positions 3 and 4 are swapped (3 opens index 4, 4 opens index 3) and position 6 opens
        // index 5; position 5 shows the browser-only notice and 7 opens the about-school screen.
        isClickBill = false;
        switch (position) {
            case 0:
                XwgUtils.gotoIndexPan(getActivity(), 0);
                break;
            case 1:
                XwgUtils.gotoIndexPan(getActivity(), 1);
                break;
            case 2:
                XwgUtils.gotoIndexPan(getActivity(), 2);
                break;

            case 3:
                XwgUtils.gotoIndexPan(getActivity(), 4);
                break;
            case 4:
                XwgUtils.gotoIndexPan(getActivity(), 3);
                break;
            case 5:
                showDialogGoWeb("http://admin.example");
                break;
            case 6:
                XwgUtils.gotoIndexPan(getActivity(), 5);
                break;
            case 7:
                //关于学校
                Intent intent = new Intent();
                intent.setClass(getActivity(), AbountSchoolThroughActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDialog(String string) {
        // OK-only popup whose OK button simply dismisses it; the other two callbacks do nothing.
        PopupWindowUtil.getInstance().initOkView(getActivity(), view, "", string, new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String schoolName) {

            }
        });
    }
    private void getData() {
        // Each load starts with a new comparator, which empties the id set that WHAT_ADDSCORE
        // consults. It then requests page 1 with 30 items, matching the list label.
        comparator = new MyComparator();
        getDataFromNet(1, 30);
    }

    private List<NotifyActivityBean> newListAll = new ArrayList<>();
    //页数
    private int pageNo = 1;
    private void getDataFromDb() {
        // Runs the query on the calling thread: newest pubtime first, limit rows after skipping
        // currentOffset. Example: with limit 10 and currentOffset 0 it returns stored rows 1 to
        // 10. The result is posted rather than applied here, and isGetDBing stays true until that
        // message is handled.
        isGetDBing = true;
        ArrayList<NotifyActivityBean> newlist = (ArrayList<NotifyActivityBean>) LitePal.order("pubtime desc").
                limit(limit).offset(currentOffset).find(NotifyActivityBean.class);
        Message.obtain(mHandler,WHAT_GETDATA_FROMDB,newlist).sendToTarget();
    }

    private void getDataFromNet(final int ageNo,int pageSize){
        // ageNo is the page number. Only page 1 sends the no-data message, so an empty later page
        // would leave the view unchanged.
        QGHttpRequest.getInstance().getActivityList(getActivity(), XwgUtils.getUserUUID(getContext()), "app", pageSize, ageNo,
                new QGHttpHandler<NotifyActivityListResultBean>(getActivity(),false) {
                    @Override
                    public void onNetWorkTimeOut() {
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                    }

                    @Override
                    public void onGetDataSuccess(NotifyActivityListResultBean bean) {
                        try {
                            if (bean != null && bean.status == 1) {//有数据
                                // isDbNoData is cleared for any status-1 answer, even one whose
                                // list is empty.
                                isDbNoData = false;
                                if(bean.list!=null&&bean.list.size()>0) {
                                    final ArrayList<NotifyActivityBean> newlist = new ArrayList<>();
                                    Gson gson =new Gson();
                                    for (int i = 0; i < bean.list.size(); i++) {
                                        NotifyActivityBean nab = bean.list.get(i);
                                        // Skips null entries, entries without a type and entries
                                        // of type "honor". A "praise" entry is kept for a teacher
                                        // whose ccid equals the entry's ccid, or for a student;
                                        // every other type is kept. Each kept entry is saved to
                                        // the local database before it is added to the list.
                                        if(nab==null||StringUtil.isEmpty(nab.getType())||nab.getType().equals("honor")){
                                            continue;
                                        }else{
                                            if(nab.getType().equals("praise")) {
                                                String self_ccid = XwgUtils.getUserCCID(getContext());
                                                if (XwgUtils.isTeacher(getContext()) && !StringUtil.isEmpty(nab.getCcid()) && nab.getCcid().equals(self_ccid)) {
                                                    // naId is copied from the server _id, so that saved
                                                    // rows and the comparator's id set use the same key.
                                                    nab.setNaId(nab._id);
                                                    DataBaseUtil.manageNetNotifyActivity(nab, true);
                                                    newlist.add(nab);
                                                } else if (XwgUtils.isStudent()) {
                                                    DataBaseUtil.manageNetNotifyActivity(nab, true);
                                                    newlist.add(nab);
                                                }
                                            }else {
                                                nab.setNaId(nab._id);
                                                DataBaseUtil.manageNetNotifyActivity(nab, true);
                                                newlist.add(nab);
                                            }
                                        }
                                        // The success message is delayed by 800 ms and carries the
                                        // same list object that the loop keeps filling.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, newlist).sendToTarget();
                                            }
                                        }, 800);
                                    }
                                    // Returning here skips the page-1 no-data message whenever the
                                    // server list was non-empty, even if every entry was filtered
                                    // out. In that case the success branch receives an empty list
                                    // and leaves the view as it was.
                                    return;
                                }
                            }else{
                                isGetHistorying = false;
                            }
                            // Reached when the status is not 1, or when it is 1 with a null or
                            // empty list.
                            if(ageNo==1){
                                mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getMaxDateNum() {
        try {
            // Counts stored notices and caps the value at 10, the same as limit. Example: 25 rows
            // give 10, 4 rows give 4, and 0 rows mark the database as empty. An exception leaves
            // both fields unchanged.
            maxDateNum = LitePal.count(NotifyActivityBean.class);
            if(maxDateNum==0){
                //数据库没有数据
                isDbNoData=true;
            }else {
                if (maxDateNum > 10) {
                    maxDateNum = 10;
                }
                isDbNoData=false;
            }
        } catch (Exception e) {

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from exactly the eleven subjects registered in setListener.
        MainTabManagerSubject.getInstance().unregisterDataSubject(this);
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
        SMSManagerSubject.getInstance().unregisterDataSubject(this);
        HomeWorkManagerSubject.getInstance().unregisterDataSubject(this);
        ScoreManagerSubject.getInstance().unregisterDataSubject(this);
        HonorManagerSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        ShareDataManagerSubject.getInstance().unregisterDataSubject(this);
        SelectSchoolManagerSubject.getInstance().unregisterDataSubject(this);
        PraiseManagerSubject.getInstance().unregisterDataSubject(this);

    }
    @Override
    public void addScore(ScoreBean score) {
        // A new score does not insert one row; it reloads the whole first page through the
        // handler.
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void removeScore(ScoreBean score) {
        // Drops the displayed notice whose sid equals the score id; no match leaves the list
        // unchanged.
        findAndRemove(score.getsId());
    }

    @Override
    public void updateScore(ScoreBean score) {

    }

    @Override
    public void addBannounce(List<BannounceBean> list) {
        // Like every add callback here, a new announcement leads to a full first-page reload.
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);

    }

    @Override
    public void removeBannounce(BannounceBean bannounce) {
        // Removal is matched against each notice's sid, so the announcement id must be the value
        // stored there.
        findAndRemove(bannounce.getBannounce_id());
    }

    @Override
    public void updateBannounce(BannounceBean list) {

    }

    @Override
    public void addSMS(List<SmsBean> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);

    }

    @Override
    public void updateSMS(SmsBean list) {

    }
    @Override
    public void addHonor(List<HonorInfo> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }


    @Override
    public void updateHonor(HonorInfo honorInfo) {

    }

    @Override
    public void addScoreList(List<ScoreBean> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void addHomeWork(List<HomeWorkBean> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> list) {
        // Passes the pushed list to WHAT_ADDSCORELIST; the message carries the caller's list
        // object itself.
        Message msg = new Message();
        msg.what=WHAT_ADDSCORELIST;
        msg.obj=list;
        mHandler.sendMessage(msg);
    }

    @Override
    public void updateHomework(HomeWorkBean list) {

    }

    @Override
    public void updateNTOHomework(HomeworkSubmitBean list) {

    }

    @Override
    public void removeHonor(String hid) {
        // Honor and homework removals reuse the same sid lookup as scores and announcements.
        findAndRemove(hid);
    }
    @Override
    public void removeHomeWork(String id) {
        findAndRemove(id);
    }


    @Override
    public void addAnnounce() {

    }

    @Override
    public void nofityAnnounce() {

    }

    @Override
    public void addAnnouncePoll(String bannounce_id, String result, int pollCountType) {

    }

    @Override
    public void nofityAnnouncMain() {

    }

    @Override
    public void modifyClassCoverSuccess() {

    }

    @Override
    public void notifyContactData(Mygroup mygroup, String json, int type) {
    }

    @Override
    public void notifyPublicData() {

    }
    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyGroupData() {

    }

    MyComparator comparator;
    /**
     * Orders notices by pubtime, newest first, and records every naId it meets while sorting.
     * Example: pubtimes 200 and 100 compare as -1, so the 200 entry comes first. Equal times give
     * 0, and Collections.sort is stable, so equal entries keep their current relative order.
     * Objects that are not NotifyActivityBean compare as equal and add nothing to the set.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;
        /**
         * A new instance starts with an empty id set.
         */
        public MyComparator(){
            if(set==null){
                set = new HashSet<>();
            }else{
                set.clear();
            }
        }

        /**
         * Returns the live set, not a copy, so later sorts keep adding to what the caller holds.
         */
        public HashSet<String> getHashSet(){
            return set;
        }
        public void clear(){
            if(set!=null){
                set.clear();
            }else{
                set = new HashSet<>();
            }
        }
        @Override
        public int compare(Object lhs, Object rhs) {
            if(lhs instanceof NotifyActivityBean&&rhs instanceof NotifyActivityBean) {
                NotifyActivityBean bean = (NotifyActivityBean) lhs;
                NotifyActivityBean bean2 = (NotifyActivityBean) rhs;
                String id1 = bean.getNaId();
                String id2 = bean2.getNaId();
                // Ids are collected only as a side effect of comparing. A list with one entry is
                // never compared, so that entry's id does not enter the set.
                set.add(id1);
                set.add(id2);
                long time1 = bean.getPubtime();
                long time2 = bean2.getPubtime();
                if (time1 == time2)
                    return 0;
                else if (time1 < time2)
                    return 1;
                else if (time1 > time2)
                    return -1;
            }
            return 0;
        }
    }

    //已读未读处理
    public void getAndSendUnReadCount(Class<?> cls) {
        // Counts rows of cls whose isread column equals "0"; query errors are swallowed.
        try{
           LitePal.where("isread = ?", "0").count(cls);
        }catch (Exception e){

        }
    }

    public void gotoSpaceApp() {
        // Shows the space popup. If showing it throws, a dialog asks the user to install the
        // latest personal space app instead.
        try {
            PopupWindowUtil.getInstance().showSpacePop(getContext(), view);
        } catch (Exception e) {
            XwgUtils.showDialog(getActivity(), view, "请安装最新版示例个人空间App");
        }
    }
    public void getSuppotBankNew() {
        // Decides which school's billing applies. With a school id and exactly one school, a
        // school flagged by XwgUtils.getIsBySchId goes to getBjnsAccount and any other to
        // getBankPermit. Several schools open the picker tagged click_index_xjf, whose choice
        // comes back through selectSchool. Without a school id, the group-based getSuppotBank is
        // used.
        final String user_id = XwgUtils.getUserUUID(getContext());
        try {
           SchoolBean schoolBean=XwgUtils.getSchIdByUserType();
               if(schoolBean!=null&& schoolBean.sch_id>0){
                   if(schoolBean.sch_nums==1){
                        if(XwgUtils.getIsBySchId(getContext(),schoolBean.sch_id)){
                            getBjnsAccount();
                        }else{
                            getBankPermit(user_id, schoolBean.sch_id+"");
                        }
                   }else{

                       Intent item = new Intent(getActivity(), SelectSchoolActivity.class);
                       item.putExtra("from","click_index_xjf");
                       startActivity(item);
                   }
               }else{
                   getSuppotBank();
               }
            // After any of those paths returns normally, the XJF flag is cleared and the grid
            // refresh is posted.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    public void getSuppotBank() {
        // Finds the school from the user's groups. With no groups but a network, it asks the
        // hosting BaseActivity to fetch group data and tells the user to wait. Offline, it shows
        // the network error. isClickBill is cleared on both of those paths.
        final String user_id = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initBankMuilSchool(list, user_id);
            } else if (getActivity() != null && NetworkUtils.hasNetWork(getActivity())) {
                isClickBill = false;
                Utils.showToast(getActivity(), "正在获取班级组织数据,请稍候...");
                ((BaseActivity) getActivity()).getGroupData();
            } else {
                isClickBill = false;
                Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    private void getBankPermit(String user_id, final String schid) {
        // Asks the server which bank and business settings the school uses. On code 0 with a bank
        // id, the settings are stored in both XwgcApplication and shared preferences before any
        // routing, so the bill screens opened afterwards can read them.
        QGHttpRequest.getInstance().getPaySettingInfoBySchid(getContext(), user_id, schid, new QGHttpHandler<SchoolSupportBankListBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(SchoolSupportBankListBean result) {
                //支持出错编码 3 显示后台返回消息
                if (result.code == 0 && !StringUtil.isEmpty(result.bank_id)) {
                    final String bank_id = result.bank_id;
                    if (!StringUtil.isEmpty(bank_id)) {
                        XwgcApplication.getInstance().bank_id = bank_id;
                        SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bank_id);
                        SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schid);
                        XwgcApplication.getInstance().sch_id = schid;
                        if (result.list != null && result.list.size() > 0) {
                            // Only the first business entry supplies bankinout and status; further
                            // entries are ignored.
                            SchoolBusiness bs = result.list.get(0);
                            if (bs != null) {
                                String bankinout = bs.bankinout;
                                SharePrefrenceUtil.instance(getContext()).saveString("bank_in_out", bankinout);
                                XwgcApplication.getInstance().bankinout = bankinout;
                                int status = bs.status;
                                XwgcApplication.getInstance().bank_status = status;
                                SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", status);
                            }
                        }
                        //点击账单进入时才跳转
                        if (isClickBill) {
                            if (bank_id.equals("101")) {
                                isClickBill = false;
                                gotoBnsBank(result);
                            } else if (bank_id.equals("102")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), TjBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("106")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), HbBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("104")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), MsBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("105")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), XaBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("107")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), NyyhBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("108")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), NyyhBillListNewActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("110")||bank_id.equals("111")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), WxAliMyBillNewActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            }
                        }
                    }
                } else if (result.code == 3) {
                    XwgUtils.showDialog(getActivity(), view, result.msg);
                    isClickBill = false;
                } else {
                    // Any other code, including 0 with an empty bank id, shows the not-enabled
                    // dialog.
                    mHandler.sendEmptyMessage(100017);
                    isClickBill = false;
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Failure and timeout clear isClickBill, so a later answer that was not started by
                // a tap does not open a bill screen.
                isClickBill = false;
                try {
                    Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                try {
                    isClickBill = false;
                    Utils.showToast(getContext(), "网络连接超时，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the grid refresh each time the fragment resumes.
        mHandler.obtainMessage(10000).sendToTarget();
    }

    private void findAndRemove(String id) {
        // Removes the first displayed notice whose sid equals id; an empty id, a null or empty
        // list, or no match does nothing. On removal, maxDateNum and currentOffset each drop by
        // one but not below zero. Example: currentOffset 3 becomes 2, and 0 stays 0.
        if(!TextUtils.isEmpty(id)&&mList!=null&&mList.size()>0){
            int index = -1;
            for(int i=0;i<mList.size();i++){
                NotifyActivityBean nab = mList.get(i);
                if(nab.getSid().equals(id)){
                    index = i;
                    break;
                }
            }
            if(index!=-1){
                mList.remove(index);
                if(--maxDateNum<0)
                    maxDateNum = 0;
                if(--currentOffset<0)
                    currentOffset = 0;
                if(mList.size()>0){
                        Collections.sort(mList,comparator);
                        mAdapter.setData(mList);
                }else{
                    // When the last entry goes, the empty state replaces the list instead of
                    // handing the adapter an empty list.
                    list_view.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无通知");
                    more_notify.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initBannerView() {
        try {
            // Prefers a banner saved under BANNER_AD_BEAN that has a non-empty image. Otherwise,
            // or if parsing throws, it shows one local image chosen by isPanIndex, which neither
            // autoplays nor swipes and opens a fixed article page when tapped.
            String bannerBeanStr=SharePrefrenceUtil.instance(getContext()).getString("BANNER_AD_BEAN");
                    if(!StringUtil.isEmpty(bannerBeanStr)){
                        DebugUtils.error("banner_ad_bean:" +bannerBeanStr);
                        WebIndexAppbannerBean bean= new Gson().fromJson(bannerBeanStr,WebIndexAppbannerBean.class);
                        if(bean!=null&&!StringUtil.isEmpty(bean.img)){
                            initDefaultBannarUrlView(bean);
                            return;
                        }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化本地banner
        List<String> localImages = new ArrayList<>();
        if(!isPanIndex){
            localImages.add("drawable://" + R.drawable.default_bannner);
        }else{
            localImages.add("drawable://" + R.drawable.pan_default_1);
        }
        // With a single page, one offscreen page is enough.
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        //设置banner滚动效果及其他参数
        banner.setAutoPlay(false)
                .setViewPagerIsScroll(false)
                .setPages(localImages, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                        startActivity(new Intent(getActivity(),AdDetailActivity.class).putExtra("url","http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww")
                        .putExtra("from",5));
                    }
                });
        banner.start();

    }

    @Override
    public void updateShare(int flag) {
        // A share change only triggers the grid refresh; the flag travels in obj.
        Message msg = new Message();
        msg.obj=flag;
        msg.what=10000;
        mHandler.sendMessage(msg);
    }

    @Override
    public void updateShareAblum(String str) {
        Message msg = new Message();
        // An album share change triggers the same grid refresh, with 2 in obj.
        msg.obj=2;
        msg.what=10000;
        mHandler.sendMessage(msg);
    }

    private void getRoleListBySchool(final String bank_code) {
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext()) {
                    @Override
                    public void onGetDataSuccess(RoleList result) {
                        // A null result or a total of 0 does nothing.
                        if (result != null && result.total > 0) {
                            Clientuser user =XwgUtils.getUserData();
                            if(user!=null) {
                                // Roles are saved as JSON on the local user row matched by ccid,
                                // then the whole user is written under two preference keys, before
                                // the class roles are read.
                                user.setRoles(new Gson().toJson(result.list));
                                user.updateAll("ccid=?", user.getCcid());
                                List<RoleInfo> classRole = XwgUtils.getClassRole();
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(user));
                                if (classRole != null && classRole.size() > 0) {
                                    if (!StringUtil.isEmpty(bank_code)) {
                                        // Example: bank_code "102" with two class roles opens the
                                        // class picker, and with one role it opens that class's
                                        // bill list. "101", which is not among the codes listed
                                        // here, gets the no-permission dialog, as does an empty
                                        // code.
                                        if (!bank_code.equals("102") && !bank_code.equals("106") && !bank_code.equals("104")
                                                && !bank_code.equals("105") && !bank_code.equals("107")
                                                && !bank_code.equals("108") && !bank_code.equals("110")
                                                && !bank_code.equals("111")) {
                                            DebugUtils.error("toast 1");
                                            mHandler.sendEmptyMessage(100016);
                                        } else if (classRole != null && classRole.size() > 0) {
                                            //多个班级时先选择班级
                                            if (classRole.size() >= 2) {
                                                startActivity(new Intent(getActivity(), BillTeacherClassListActivity.class));
                                            } else {
                                                RoleInfo info = classRole.get(0);
                                                if (info != null) {
                                                    startActivity(new Intent(getActivity(), BillListTeacherActivity.class).putExtra("KEY_ROLE", info));
                                                }
                                            }
                                        }
                                    } else {
                                        DebugUtils.error("toast 2");
                                        mHandler.sendEmptyMessage(100016);
                                    }
                                } else {
                                    DebugUtils.error("toast 3");
                                    mHandler.sendEmptyMessage(100016);
                                    // With no class roles, the XJF flag is also cleared and the
                                    // grid refreshed after the dialog is queued.
                                    SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
                                    mHandler.obtainMessage(10000).sendToTarget();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
                        isClickBill = false;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getContext(), "网络连接超时，请重试");
                        isClickBill = false;
                    }
                });
    }

    private void showDialogGoWeb(final String url) {
        String showUrl = url.replace("http://", "");
        PopupWindowUtil.getInstance().initCancelOkSpecailView(getContext(), view, new OKListenter() {
            @Override
            public void okClick() {
                startActivity(new Intent(getContext(), AdDetailActivity.class).putExtra("url", url));
            }

            @Override
            public void cancelClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            public void okClick(String schoolName) {

            }
        }, "此功能只能在浏览器上打开使用，并可能需要重新登录。Web地址为" + showUrl);
    }

    @Override
    public void selectSchool(RoleInfo raoleInfo, String select_school_tag) {
        // Receives the school chosen in SelectSchoolActivity; the tag names the flow that opened
        // the picker. click_index_xjf repeats the single-school billing decision using the chosen
        // topoid, and click_one_card runs the one-card check. A null role, an empty tag or any
        // other tag does nothing.
        DebugUtils.error("tag3:"+select_school_tag);
        if(raoleInfo!=null&&!StringUtil.isEmpty(select_school_tag)){
            String schId=raoleInfo.topoid+"";
            if(select_school_tag.equals("click_index_xjf")){
                if(XwgUtils.getIsBySchId(getContext(),raoleInfo.topoid)){
                    getBjnsAccount();
                }else{
                    // The chosen school id is stored before the request; getBankPermit stores it
                    // again only on a successful answer.
                    SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schId);
                    getBankPermit(XwgUtils.getUserUUID(getContext()),schId);
                }
            }else if(select_school_tag.equals("click_one_card")){
                getOneCardPermit(XwgUtils.getUserUUID(getContext()),schId);
            }
        }

    }

    private void getOneCardPermit(String user_id, String schid) {
        // Stores the school id, then asks whether one-card is open. Code 0 with is_open 1 opens
        // the one-card screen, code 0 otherwise shows the not-enabled dialog, and any other code
        // shows the server's message. isClickBill is cleared on each of these outcomes and on
        // failure or timeout.
        SharePrefrenceUtil.instance(getActivity()).saveString("schoo_id", schid);
        QGHttpRequest.getInstance().oneCardAppIsOpen(getActivity(), user_id, schid, new QGHttpHandler<OneCardResultBean>(getActivity(), true) {
            @Override
            public void onGetDataSuccess(OneCardResultBean result) {
                if (result != null && result.code ==0) {
                    if ( result.data != null && result.data.is_open == 1) {
                        OneCardMainActivity.actionStart(getActivity());
                    } else {
                        mHandler.sendEmptyMessage(100017);
                    }
                } else {
                    mHandler.obtainMessage(100014,result.msg).sendToTarget();
                }
                isClickBill = false;
            }

            @Override
            public void onNetWorkFailure() {
                isClickBill = false;
                Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                isClickBill = false;
                Utils.showToast(getActivity(), "网络连接超时，请重试");
            }
        });
    }
    public void getOneCardData() {
        // Same school resolution as getSuppotBankNew, for one-card: one school checks directly,
        // several open the picker tagged click_one_card, and no school id refreshes roles first.
        final String user_id = XwgUtils.getUserUUID(getActivity());
        try {
            SchoolBean schoolBean=XwgUtils.getSchIdByUserType();
            if(schoolBean!=null&& schoolBean.sch_id>0){
                if(schoolBean.sch_nums==1){
                    getOneCardPermit(user_id, schoolBean.sch_id+"");
                }else{
                    Intent item = new Intent(getActivity(), SelectSchoolActivity.class);
                    item.putExtra("from","click_one_card");
                    startActivity(item);
                }
            }else{
                getRoleListBySchoolOneCard();
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    private void initDefaultBannarUrlView(final WebIndexAppbannerBean appbannerBean) {
        try {
            // Saves the bean back under BANNER_AD_BEAN, so the next initBannerView shows it
            // without a server call. In the pan layout the image is the local pan picture, but a
            // tap still opens the bean's ad page.
            SharePrefrenceUtil.instance(getContext()).saveString("BANNER_AD_BEAN",new Gson().toJson(appbannerBean));
            List<String> imgList = new ArrayList<>();
            if(!isPanIndex){
                imgList.add(appbannerBean.img);
            }else{
                imgList.add("drawable://" + R.drawable.pan_default_1);
            }
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            //设置banner滚动效果及其他参数
            banner.setAutoPlay(false)
                    .setViewPagerIsScroll(false)
                    .setPages(imgList, new BannerCustomViewHolder())
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List list, int position) {
                            XwgUtils.gotoAdpage(getContext(),appbannerBean);
                        }
                    });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initLocalBannerDefault1() {
        //初始化本地banner
        List<String> localImages = new ArrayList<>();
        // Same single local page as the fallback in initBannerView, with the tap routed through
        // gotoLocalBannerDetail.
        if(!isPanIndex){
            localImages.add("drawable://" + R.drawable.default_bannner);
        }else{
            localImages.add("drawable://" + R.drawable.pan_default_1);
        }
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        //设置banner滚动效果及其他参数
        banner.setAutoPlay(false)
                .setViewPagerIsScroll(false)
                .setPages(localImages, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                        gotoLocalBannerDetail();
                    }
                });
        banner.start();
    }
    private void gotoLocalBannerDetail() {
        // Opens the fixed article page with from set to 5, the same target as initBannerView's
        // local banner.
        startActivity(new Intent(getActivity(), AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));

    }
    private void initAdBannarUrlView(final List<WebIndexAppbannerBean> listAd) {
        try {
        // Caches listAd under ad_list, which initBannerCacheView reads back. A non-empty list in
        // the normal layout becomes an autoplaying, swipeable carousel that advances every 3000
        // ms, with one image per ad in list order, so a tap at position i opens listAd[i]. A null
        // or empty list, or the pan layout, falls back to the local default banner.
        SharePrefrenceUtil.instance(getContext()).saveString("ad_list",new Gson().toJson(listAd));
            List<String> imgList = new ArrayList<>();
            if(!isPanIndex){
                if(listAd!=null&&listAd.size()>0) {
                    for (WebIndexAppbannerBean bean : listAd) {
                        imgList.add(bean.img);
                    }
                    banner.setOffscreenPageLimit(listAd.size());
                    banner.setBackground(null);
                    //设置banner滚动效果及其他参数
                    banner.setAutoPlay(true)
                            .setViewPagerIsScroll(true)
                            .setPages(imgList, new BannerCustomViewHolder())
                            .setDelayTime(3000)
                            .setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void onBannerClick(List list, int position) {
                                    // The click handler checks the layout and the list again and
                                    // falls back to the fixed article page.
                                    if(!isPanIndex){
                                        if(listAd!=null&&listAd.size()>0) {
                                            WebIndexAppbannerBean bean = listAd.get(position);
                                            XwgUtils.gotoAdpage(getContext(), bean);
                                        }else{
                                            gotoLocalBannerDetail();
                                        }
                                    }else{
                                        gotoLocalBannerDetail();
                                    }
                                }
                            });
                    banner.start();
                }else{
                    initLocalBannerDefault1();
                }
            }else{
                 initLocalBannerDefault1();
             }
    } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getRoleListBySchoolOneCard() {
        // Refreshes the stored roles, then retries the school lookup in gotoOneCard. A null
        // result, zero roles or no local user shows the no-permission dialog.
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext(),true) {
                    @Override
                    public void onGetDataSuccess(RoleList result) {
                        if (result != null && result.total > 0) {
                            Clientuser user =XwgUtils.getUserData();
                            if(user!=null) {
                                user.setRoles(new Gson().toJson(result.list));
                                user.updateAll("ccid=?", user.getCcid());
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(user));
                                gotoOneCard();
                            }else{
                                mHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                            }
                        } else {
                            mHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                    @Override
                    public void onNetWorkFailure() {
                        isClickBill = false;
                        Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        isClickBill = false;
                        Utils.showToast(getContext(), "网络连接超时，请重试");
                    }
                });
    }
    private void gotoOneCard() {
        // Repeats the school lookup of getOneCardData without the role-refresh fallback. If no
        // school id exists even after the refresh, nothing happens, so the two methods never call
        // each other in a loop.
        final String user_id = XwgUtils.getUserUUID(getContext());
        try {
            SchoolBean schoolBean=XwgUtils.getSchIdByUserType();
            if(schoolBean!=null&& schoolBean.sch_id>0){
                if(schoolBean.sch_nums==1){
                    getOneCardPermit(user_id, schoolBean.sch_id+"");
                }else{
                    Intent item = new Intent(getContext(), SelectSchoolActivity.class);
                    item.putExtra("from","click_one_card");
                    startActivity(item);
                }
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }
    @Override
    public void switchUser() {
        try {
            // Rebuilds everything that depends on the account: school type, pan flag, banner, grid
            // and notices. The view work runs only while attached to an activity. refreshData runs
            // in both cases, and each call, like the getData between them, starts its own
            // first-page request.
            school_type= SharePrefrenceUtil.instance(getContext()).getInt("school_type");
            isPanIndex= XwgUtils.isPanIndex(getContext());
            if(getActivity()!=null) {
                initBannerView();
                initIndexGridNewData();
                mHandler.obtainMessage(10000).sendToTarget();
                refreshData();
                getData();
            }
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getRoleListBySchool() {
        // Refreshes stored roles the same way as the bank variant, then opens attendance screens
        // through goToClassorOrSet only when XwgUtils.isHeadMaster() is true. Every other answer
        // shows the no-permission dialog.
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext(),false) {
                    @Override
                    public void onGetDataSuccess(RoleList result) {
                        if (result != null && result.total > 0) {
                            Clientuser user =XwgUtils.getUserData();
                            if(user!=null) {
                                user.setRoles(new Gson().toJson(result.list));
                                user.updateAll("ccid=?", user.getCcid());
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(user));
                                if(XwgUtils.isHeadMaster()){
                                    goToClassorOrSet();
                                }else{
                                    mHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                                }
                            }else{
                                mHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                            }
                        } else {
                            mHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                    @Override
                    public void onNetWorkFailure() {
                        isClickBill = false;
                        Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        isClickBill = false;
                        Utils.showToast(getContext(), "网络连接超时，请重试");
                    }
                });

    }
    private void initBankMuilSchool(List<Mygroup> list, String user_id) {
        try {
            if (list != null && list.size() > 0) {
                // Groups are keyed by pid, so several groups of one school collapse into one
                // entry. Example: pids A, A, A give one entry and a direct permission check, while
                // A and B give two and open the school picker.
                Map<Object, Mygroup> map = new HashMap<>();
                for (Mygroup gm : list) {
                    map.put(gm.getPid(), gm);
                }
                if (map.size() > 0) {
                    if (map.size() == 1) {
                        // With one school, the student school id is tried first, and the teacher
                        // school id is used when it is empty.
                        final String sid = XwgUtils.getStudentSchoolId(getContext(), list);
                        if (!StringUtil.isEmpty(sid))
                            getBankPermit(user_id, sid);
                        else {
                            final String tid = XwgUtils.getTeacherSchoolId(getContext(), list);
                            getBankPermit(user_id, tid);
                        }
                    } else {
                        //弹窗选择不同学校的组织
                        Intent item = new Intent(getActivity(), SelectSchoolActivity.class);
                        item.putExtra("from","click_index_xjf");
                        startActivity(item);
                    }
                } else {
                    isClickBill = false;
                }
            }
            // The XJF flag is cleared and the grid refreshed even when a list was passed in but
            // produced no entries.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }
    //获取广告列表
    private void getWebAdlist() {
        // Fallback ad source used when the slot-filtered list is empty or the cache was cleared. A
        // status-1 answer with an appbanner image is shown and cached, except for users whose
        // mobile equals one of two fixed numbers, who get initBannerView instead. Every other
        // answer, and any network failure or timeout, also goes to initBannerView, that is, the
        // cached single banner or the local image.
        try {
            QGHttpRequest.getInstance().getWebAdlist(getActivity(), XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getActivity(),false) {
                        @Override
                        public void onGetDataSuccess(WebIndexAdBean bean) {
                            if (bean != null && bean.status == 1 && bean.appbanner != null && !StringUtil.isEmpty(bean.appbanner.img)) {
                                Clientuser u = XwgUtils.getShareUser();
                                if(u!=null&&!StringUtil.isEmpty(u.getMobile())&&
                                        (u.getMobile().equals("13800000001")||u.getMobile().equals("13800000002"))){
                                    initBannerView();
                                }else{
                                    //显示默认Banner
                                    initDefaultBannarUrlView(bean.appbanner);
                                }
                            } else {
                                initBannerView();
                            }
                        }
                        @Override
                        public void onNetWorkFailure() {
                            initBannerView();
                        }
                        @Override
                        public void onNetWorkTimeOut() {
                            initBannerView();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void gotoVideoFileList(Intent intent) {
        // Reuses the caller's intent, so extras already on it reach the video list.
        intent.setClass(getActivity(), VideoFilesListActivity.class);
        startActivity(intent);
    }
    private void gotoCompaignList(Intent intent) {
        // Reuses the caller's intent, so extras already on it reach the activity list.
        intent.setClass(getActivity(), CompaignListNewActivity.class);
        startActivity(intent);
    }
    public void showDialogCus(final Context context) {
        // Does nothing while the fragment is detached. OK dismisses the popup and opens the
        // student or the teacher bill screen, depending on XwgUtils.isStudent().
        if(getActivity()==null){
            return;
        }
        PopupWindowUtil.getInstance().initOkView(context, view, "", "您所在的学校商户号已经停用，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (XwgUtils.isStudent()) {
                    MyBillNewActivity.actionStart(getContext());
                } else {
                    startActivity(new Intent(getActivity(), com.selvinia.cc.ui.pay.bjns_teacher_new.MyBillTeacherNewActivity.class));
                }
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String schoolName) {

            }
        });
    }

    private void gotoBnsBank(SchoolSupportBankListBean result) {
        // A non-zero bank_status, stored by getBankPermit, opens the bill screens directly. With
        // status 0, any customer whose verify_status is 3 leads to the notice dialog; no such
        // customer, an empty cus list or an exception shows the not-enabled dialog.
        if (XwgcApplication.getInstance().bank_status != 0) {
            if (XwgUtils.isStudent()) {
                MyBillNewActivity.actionStart(getContext());
            } else {
                startActivity(new Intent(getActivity(), com.selvinia.cc.ui.pay.bjns_teacher_new.MyBillTeacherNewActivity.class));
            }
        } else {
            try {
                if (result.cus != null && result.cus.size() > 0) {
                    boolean isShowDialog = false;
                    for (int i = 0; i < result.cus.size(); i++) {
                        CusUserBean bean = result.cus.get(i);
                        if (bean != null && bean.verify_status == 3) {
                            isShowDialog = true;
                            break;
                        }
                    }
                    if (isShowDialog) {
                        showDialogCus(getActivity());
                    } else {
                        mHandler.sendEmptyMessage(100017);
                    }
                } else {
                    mHandler.sendEmptyMessage(100017);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(100017);
            }
        }
    }

    private void getBjnsAccount() {
        // Writes 1 as the stored bank status before the request, whatever the answer turns out to
        // be.
        SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", 1);
        QGHttpRequest.getInstance().getBjnsAccount(getActivity(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<BankCardListResultBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(BankCardListResultBean bean) {
                        // A code other than 0, or a missing or empty card list, shows the
                        // no-permission dialog; only a usable list replaces the stored bank
                        // bindings.
                        if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                            DataBaseUtil.delteBankBindData();
                            String bank_id = "";
                            // Each card with an account number has its nested objects flattened
                            // into JSON string fields and is saved; the last such card sets
                            // cus_id. bank_id ends up as the last non-empty bank id in the list.
                            // Example: cards from "101" and then "102" give "102".
                            for (BankCardResultBean b : bean.data.list) {
                                if (b != null && b.property != null && !StringUtil.isEmpty(b.property.getAcNo())) {
                                    b.setPropertys(new Gson().toJson(b.property));
                                    b.setWeech_noss(new Gson().toJson(b.getWeech_nos()));
                                    b.setWeewdh_noss(new Gson().toJson(b.getWeewdh_nos()));
                                    b.setHalf_year_weech_noss(new Gson().toJson(b.getHalf_year_weech_nos()));
                                    b.setHalf_year_weewdh_noss(new Gson().toJson(b.getHalf_year_weewdh_nos()));
                                    b.setBc_id(b._id);
                                    DataBaseUtil.saveorUpdateBankData(b);
                                    XwgcApplication.getInstance().cus_id = b._id;
                                    SharePrefrenceUtil.instance(getContext()).saveString("cus_id", b.get_id());
                                }
                                if (b != null && !StringUtil.isEmpty(b.getBank_id())) {
                                    bank_id = b.getBank_id();
                                    SharePrefrenceUtil.instance(getContext()).saveString("bank_id", b.getBank_id());
                                }
                            }
                            //判断是否点击账单进入
                            DebugUtils.error("isClickBill:" + isClickBill);
                            if (isClickBill) {
                                DebugUtils.error("bank_id", bank_id);
                                if (bank_id.equals("101")) {
                                    isClickBill = false;
                                    showDialogCusBy(getActivity());
                                } else if (bank_id.equals("102")) {
                                    isClickBill=false;
                                    startActivity(new Intent(getActivity(), TjBillListActivity.class));
                                } else if (bank_id.equals("106")) {

                                } else if (bank_id.equals("104")) {

                                } else if (bank_id.equals("105")) {

                                } else if (bank_id.equals("107")) {
                                    isClickBill=false;
                                    startActivity(new Intent(getActivity(), NyyhBillListActivity.class));
                                } else if (bank_id.equals("108")) {
                                    isClickBill=false;
                                    startActivity(new Intent(getActivity(), NyyhBillListNewActivity.class));
                                }
                            }
                            // isClickBill is cleared after routing, whatever bank id was found.
                            isClickBill = false;
                        } else {
                            //没有权限
                            mHandler.sendEmptyMessage(100016);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
                        isClickBill = false;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getContext(), "网络连接超时，请重试");
                        isClickBill = false;
                    }
                });
    }
    public void showDialogCusBy(final Context context) {
        if(getActivity()==null){
            return;
        }
        // Unlike showDialogCus, OK always opens the student bill screen.
        PopupWindowUtil.getInstance().initOkView(context, view, "", "您已经毕业，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                MyBillNewActivity.actionStart(getContext());

            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String schoolName) {

            }
        });
    }
    private void clickXjfMenu() {
        // Users for whom XwgUtils.getIsByStudent is true go straight to the account lookup;
        // everyone else resolves the school first.
        if (XwgUtils.getIsByStudent(getContext())) {
            getBjnsAccount();
        } else {
            getSuppotBankNew();
        }
    }
    private void getXjfAdvertise() {
        // Shows the cached ad carousel at once, then asks the server. A status-1 answer with data
        // is cached whole under ad_list and filtered to the homepage-5 slot; a non-empty slot list
        // replaces the carousel, and an empty one falls back to getWebAdlist. Any other answer
        // clears the cache before falling back. Network failure and timeout keep whatever the
        // cache showed.
        try {
            initBannerCacheView();
            QGHttpRequest.getInstance().getXjfAdvertise(getContext(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<XjfAdBean>(getContext(), false) {
                @Override
                public void onGetDataSuccess(XjfAdBean result) {
                if (result != null && result.status == 1 && result.data != null && result.data.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                SharePrefrenceUtil.instance(getContext()).saveString("ad_list", new Gson().toJson(result.data));
                List<WebIndexAppbannerBean> listAd = XwgUtils.getXjfAdListByads(result.data, "homepage-5");
                if (listAd != null && listAd.size() > 0) {
                initAdBannarUrlView(listAd);
                } else {
                getWebAdlist();
                }
                } else {
                        SharePrefrenceUtil.instance(getContext()).saveString("ad_list", "");
                        getWebAdlist();
                }
                }

                @Override
                public void onNetWorkFailure() {
                }

                @Override
                public void onNetWorkTimeOut() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initBannerCacheView() {
        try {
        // Parses the cached ad_list and shows its homepage-5 entries. A slot with no entries
        // reaches initAdBannarUrlView as an empty list, which gives the local default banner; an
        // empty cache shows nothing new.
        String ad_list = SharePrefrenceUtil.instance(getContext()).getString("ad_list");
            if (!StringUtil.isEmpty(ad_list)) {
                ArrayList<WebIndexAppbannerBean> list = new Gson().fromJson(ad_list, new TypeToken<ArrayList<WebIndexAppbannerBean>>() {
                }.getType());// 不能用Class对象
                if (list != null && list.size() > 0) {
                    List<WebIndexAppbannerBean> listAd = XwgUtils.getXjfAdListByads(list, "homepage-5");
                    if (listAd != null) {
                        initAdBannarUrlView(listAd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoAdWebView(WebIndexAppbannerBean bean) {
        // Opens the ad only when it has a target url.
        if (bean != null && !StringUtil.isEmpty(bean.url)) {
            XwgUtils.gotoAdpage(getContext(), bean);
        }
    }
    public void getSuppotKaoQin() {
        // Same group-based school lookup as getSuppotBank, but it leads to the attendance
        // permission check.
        final String user_id = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initKaoQinMuilSchool(list, user_id);
            } else if (getActivity() != null && NetworkUtils.hasNetWork(getActivity())) {
                isClickBill = false;
                Utils.showToast(getActivity(), "正在获取班级组织数据,请稍候...");
                ((BaseActivity) getActivity()).getGroupData();
            } else {
                isClickBill = false;
                Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }
    private void initKaoQinMuilSchool(List<Mygroup> list, final String user_id) {
        // With one school, it also takes the student oid from the groups and passes it on, trying
        // the student school id before the teacher school id.
        try {
            if (list != null && list.size() > 0) {
                Map<Object, Mygroup> map = new HashMap<>();
                for (Mygroup gm : list) {
                    map.put(gm.getPid(), gm);
                }
                if (map.size() > 0) {
                    if (map.size() == 1) {
                        final String sid = XwgUtils.getStudentSchoolId(getContext(), list);
                        oid = XwgUtils.getStudentOid(getContext(), list);
                        if (!StringUtil.isEmpty(sid))
                            getKaoQinPermit(user_id, sid, oid);
                        else {
                            final String tid = XwgUtils.getTeacherSchoolId(getContext(), list);
                            getKaoQinPermit(user_id, tid, oid);
                        }
                    } else {
                        //弹窗选择不同学校的组织
                        Intent item = new Intent(getActivity(), SelectSchoolActivity.class);
                        item.putExtra("from","click_index_xjf");
                        startActivity(item);
                    }
                } else {
                    isClickBill = false;
                }
            }
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }
    private void getKaoQinPermit(String user_id, final String schid, final String oid) {
        // On status 1, stores the school id and the authority answer as JSON. Access needs
        // authority_type2 between 1 and 3: students then open their attendance screen with oid,
        // and others go through the head-teacher role check. Any other status does nothing.
        QGHttpRequest.getInstance().bKaoQingetAuthority(getContext(), user_id, schid, new QGHttpHandler<KaoQQuthorityBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(KaoQQuthorityBean bean) {
                if (bean.status == 1) {
                    SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schid);
                    SharePrefrenceUtil.instance(getContext()).saveString("KEY_KaoQQuthority", new Gson().toJson(bean));
                    if (XwgUtils.isStudent()) {
                        // Example: authority_type2 of 2 passes, while 0 or 4 gets the
                        // no-permission dialog.
                        if (bean.getAuthority_type2()>0&&bean.getAuthority_type2()<=3) {
                            AttendMealStudentActivity.actionStart(getContext(),oid);
                        } else {
                            mHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                        }
                    } else {
                        if (bean.getAuthority_type2()>0&&bean.getAuthority_type2()<=3) {
                              getRoleListBySchool();
                        } else {
                            mHandler.obtainMessage(100014,"您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                isClickBill = false;
                try {
                    Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNetWorkTimeOut() {
                try {
                    isClickBill = false;
                    Utils.showToast(getContext(), "网络连接超时，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void goToClassorOrSet() {
        // With one class role, the local group whose gid equals that role's oid opens its teacher
        // attendance screen, and a missing group opens the class list instead. Several roles
        // always open the class list; none does nothing.
        List<RoleInfo> infos = XwgUtils.getClassRole();
        if (infos != null && infos.size() == 1) {
            RoleInfo info = infos.get(0);
            List<Mygroup> listGroup = LitePal.where("gid=?",""+info.oid).find(Mygroup.class);
            if (listGroup != null && listGroup.size() > 0) {
                AttendMealTeacherActivity.actionStart(getContext(),listGroup.get(0));
            } else {
                startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
            }
        } else if (infos != null && infos.size() > 1) {
            startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
        }
    }
    @Override
    public void clickTab(int flag) {
        // For tab flag 1, notices reload at once and the ad banner is fetched 2000 ms later; other
        // flags do nothing.
        if(flag==1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getXjfAdvertise();
                }
            }, 2000);
            getData();
        }
    }

    @Override
    public void addPraiseSuccess() {
       // Adding praise reloads the first page rather than inserting the entry.
       mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void deletePraiseSuccess() {
        // Deleting praise also reloads the whole first page instead of using findAndRemove.
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }
}
