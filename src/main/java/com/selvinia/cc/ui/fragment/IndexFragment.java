/*
 * Drives the home tab: a banner fed by ad requests with a drawable fallback, a paged menu of
 * feature shortcuts, and a notice list loaded twenty per page from the server, with the LitePal
 * cache as a fallback on timeout or failure. Observer callbacks, cache reads and network errors
 * post codes to mHandler, whose branches rebuild mList under writeLock, sort it with the current
 * MyComparator and hand it to mAdapter; the page callback in getDataFromNet replaces or extends
 * mList itself. Menu taps run permission lookups over the network, and isClickBill carries a
 * pending bill tap across the asynchronous replies into the bank routing. findViews must run
 * before setListener and initData, which use the views it binds, and onDestroy undoes
 * setListener's observer registrations.
 */
package com.selvinia.cc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrovel.librarycalendar.data.MealSettingListResultBean;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.CusUserBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.Nav;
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
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.ApplicationAllNewActivity;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.adapter.ListAdapter;
import com.selvinia.cc.ui.adapter.NavAdapterViewHolder;
import com.selvinia.cc.ui.adapter.NotifyActivityNewAdapter;
import com.selvinia.cc.ui.attendmeal.AttendMealStudentActivity;
import com.selvinia.cc.ui.attendmeal.AttendMealTeacherActivity;
import com.selvinia.cc.ui.attendmeal.AttendTeacherClassListActivity;
import com.selvinia.cc.ui.clockin.LockInMainActivity;
import com.selvinia.cc.ui.compaign.CompaignListNewActivity;
import com.selvinia.cc.ui.compaign.widget.CustomScrollView;
import com.selvinia.cc.ui.course.CourseListActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.notice.NotifyActivityMoreActivity;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceListNewActivity;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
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
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.ui.onecard.OneCardMainActivity;
import com.selvinia.cc.ui.other.AdDetail2Activity;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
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
import com.selvinia.cc.ui.pay.wxalipay_teacher.WxAliMyBillTeacherNewActivity;
import com.selvinia.cc.ui.pay.xa.XaBillListActivity;
import com.selvinia.cc.ui.person.AbountSchoolThroughActivity;
import com.selvinia.cc.ui.person.DiscoveryMainActivity;
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.square_school.SquareMainActivity;
import com.selvinia.cc.ui.uniform.SchoolUniformActivity;
import com.selvinia.cc.ui.videofiles.VideoFilesListActivity;
import com.selvinia.cc.ui.vote.PxListActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.NoRepeatToast;
import com.selvinia.cc.ui.wjx.WjxListActivity;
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
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.zaaach.transformerslayout.TransformersLayout;
import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;
import com.zaaach.transformerslayout.listener.OnTransformersScrollListener;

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
 * 园地首页列表
 */
public class IndexFragment extends BaseFragment implements SwitchUserDataObserver, BannounceDataObserver, SMSDataObserver, ScoreDataObserver,
        HomeWorkDataObserver, HonorDataObserver, ContactDataObserver, ShareDataObserver, SelectSchoolDataObserver,
        PraiseDataObserver, MainTabDataObserver, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener,
        YLHAdvertObserver {
    /**
     * Read only in onADReceive: when true, the unified interstitial gets DOWNLOAD_CONFIRM_LISTENER
     * before its bidding result is reported. It defaults to false.
     */
    public static boolean USE_CUSTOM_DIALOG;
    /**
     * Codes for mHandler. Observer methods, cache reads and network callbacks post these instead
     * of changing views directly, and handleMessage applies each one.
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

    /**
     * Its onDownloadConfirm body is empty, so it takes no action on a confirm request.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
        }
    };

    /**
     * Capped count of cached notices: getMaxDateNum sets it to the LitePal row count, at most 10,
     * and findAndRemove lowers it by one per removal without going below 0. It starts at -1, and
     * refreshData puts it back there.
     */
    int maxDateNum = -1;

    /**
     * True while a server page request is pending. getDataFromNet sets it and each of its three
     * callbacks clears it; loadMore returns early while it is set, so repeated scroll-to-end
     * events send one page request at a time.
     */
    boolean isGetHistorying = false;
    /**
     * Set by getDataFromDb and cleared in the finally of the WHAT_GETDATA_FROMDB branch, so it
     * stays true from the query until its rows are applied, even when applying them throws.
     */
    boolean isGetDBing = false;

    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;
    int count = 1;
    /**
     * Row offset for getDataFromDb. It is reset to 0 before the WHAT_ADDSCORE reloads and by
     * refreshData, and lowered by one per findAndRemove hit, never below 0; with limit 10 and
     * offset 0 the fallback reads the ten newest cached notices.
     */
    int currentOffset = 0;
    // 每页显示多少个
    int limit = 10;
    int lastVisibleIndex;

    /**
     * Only the write half of this lock is used. It wraps the mList changes in the WHAT_ADDSCORE,
     * WHAT_ADDSCORELIST, WHAT_GETDATA_FROMDB and WHAT_GETDATA_SUCCESS branches; because the lock
     * is reentrant, those branches can call getData while holding it.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
    /**
     * Notices shown in list_view and handed to mAdapter through setData. Page-one replies and
     * WHAT_GETDATA_SUCCESS assign a new list object rather than editing this one, so code must
     * read the field each time instead of keeping a reference.
     */
    private List<NotifyActivityBean> mList = new ArrayList<>();
    private boolean isHasReadUpdating = false;
    private boolean firstGetDataFromNet = true;

    /**
     * True when the cache count is zero. A status-1 server reply sets it false, and so does a
     * non-zero count in getMaxDateNum.
     */
    private boolean isDbNoData = true;
    private List<NotifyActivityBean> newListAll = new ArrayList<NotifyActivityBean>();
    /**
     * 1-based page of the latest server request. getData sets 1, loadMore adds one before asking,
     * and the timeout and failure callbacks take one back so the same page is asked for again: a
     * failed page 3 leaves it at 2, and the next scroll to the end asks for 3. After a page-one
     * failure it reads 0, and the next loadMore asks for page 1.
     */
    private int current_page = 1;

    /**
     * Item count the server reports for the whole list; onScrollToEnd keeps paging while mList
     * holds fewer items than this.
     */
    private int total;
    private TextView tv;
    private MyListView list_view;
    private NotifyActivityNewAdapter mAdapter;
    /**
     * Marks a pending tap on the bill menu. The bank routing in getBankPermit and getBjnsAccount
     * opens a bill screen only while it is true, and each matched bank id clears it; error replies
     * and exceptions clear it too, so a later reply without a tap only stores settings.
     */
    private boolean isClickBill = false;
    /**
     * Read only by gotoPage, where it switches each grid position to an alternative destination.
     */
    private boolean isZbpk = false;
    /**
     * Set from XwgUtils.isPanIndex in findViews, before initBannerView reads it. When true, grid
     * taps route by position through gotoPage5 and banners show the pan_default_1 drawable instead
     * of server images.
     */
    private boolean isPanIndex = false;
    /**
     * pid is passed to the gotoPage lookups; oid is written by the student lookup in gotoPage and
     * by initKaoQinMuilSchool.
     */
    private String pid = null;
    private String oid = null;
    boolean isTeacher = false;
    private ChatInfoGridView index_application_grid;
    private ApplicationGridAdapter adapter = null;
    /**
     * Labels and icons of the grid, index-aligned with the adapter: the tapped position picks the
     * label in iconName that gotoPageCommon compares against the menu strings.
     */
    private String iconName[] = null;
    private TypedArray typedArray = null;
    private View footerView;
    private LinearLayout layout_line;
    /**
     * Nav menu built in initMenuData and added as the header of the rv_main adapter. Its lines
     * field sets how many indicator dots go into layout_line, and message 10000 passes it to
     * XwgUtils.initIndexNewMessage4.
     */
    private TransformersLayout<Nav> header;
    private BannerNew banner;
    /**
     * Group set by changeViewData. initCoverView shows its cover as the banner when it has one,
     * and otherwise requests the web banner.
     */
    private Mygroup group;
    private TextView more_notify;
    private CustomScrollView scroll_view;
    private TextView honorfragment_tv2;
    /**
     * True until the first unified interstitial is shown; onADReceive clears it when it shows the
     * ad, so later receives in this fragment only record the time.
     */
    private boolean mIsLoadAndShow = true;
    /**
     * Current unified interstitial; getIAD closes and destroys the previous one before replacing
     * it.
     */
    private UnifiedInterstitialAD iad;

    private int position = 0;
    /**
     * Interstitial created by loadAd2; destroyed on every onPause and again in onDestroy.
     */
    private InterstitialAd mInterstitialAd;
    private boolean mLoadSuccess;
    private TextView footerview_nto_getMore_tv;
    private TextView footerview_nto_noMore_tv;

    /**
     * Set by onRenderFail and reset in getIAD; while it is set, onADReceive does not show the ad.
     */
    private boolean isRenderFail;
    private String currentPosId;

    /**
     * Read from preferences in initIndexGridNewData and switchUser.
     */
    private int school_type;

    /**
     * Central switch for UI work. Besides the WHAT_ codes, 10000 passes header to
     * XwgUtils.initIndexNewMessage4 and ignores msg.obj, 100014 shows msg.obj as the text of a
     * dialog, and 100016 and 100017 show fixed permission messages, swallowing any exception the
     * dialog throws.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // Posted on resume, after the bank and attendance flows, after share updates
                    // and on user switch.
                    XwgUtils.initIndexNewMessage4(getContext(), header);
                    break;
                case WHAT_ADDSCORE:
                    // One new notice. With a list on screen it is inserted and the list re-sorted;
                    // with nothing on screen the whole list reloads from page one. A null payload
                    // does nothing.
                    NotifyActivityBean notifyActivityBean = (NotifyActivityBean) msg.obj;
                    if (notifyActivityBean != null) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                // The set holds the naIds the comparator has compared since
                                // getData created it, so it stays empty until a sort of two or
                                // more items has run. Only with a non-empty set is the bean
                                // written to the cache.
                                HashSet<String> set = comparator.getHashSet();
                                if (set != null && set.size() > 0) {
                                    //插入到缓存
                                    DataBaseUtil.manageNetNotifyActivity(notifyActivityBean, true);
                                    // An id already compared means the notice is known, so the
                                    // cache count and offset are reset and page one is reloaded.
                                    // getData installs a new comparator, which the sort below then
                                    // uses, and the reload's reply replaces mList later.
                                    if (set.contains(notifyActivityBean.getNaId())) {
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                    }
                                }

                                // Collections.sort is stable, so inserting at index 0 first keeps
                                // the new notice ahead of others with the same pubtime; a newest
                                // pubtime leaves it at the top, while an older one moves it down
                                // to its place.
                                mList.add(0, notifyActivityBean);

                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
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
                    // Posted by addNotifyActivity. The beans themselves are not added: a non-empty
                    // payload only triggers a page-one reload, which brings them from the server,
                    // and the unread count is taken again. An empty or null list is ignored.
                    List<NotifyActivityBean> datalist = (List<NotifyActivityBean>) msg.obj;
                    if (datalist != null && datalist.size() > 0) {
                        writeLock.lock();
                        try {
                            getData();
                            //刷新未读消息
                            getAndSendUnReadCount(NotifyActivityBean.class);
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                case WAHT_UPDATA_ISREAD:
                    //更新消息未读数
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(NotifyActivityBean.class);
                    break;
                case WHAT_GETDATA_FROMDB:
                    // Applies a cache read from getDataFromDb. Rows replace mList only when the
                    // read returned some; an empty read keeps what is on screen, so 15 server
                    // notices survive a failure with an empty cache, and only a still-empty list
                    // switches to the no-notice text.
                    writeLock.lock();
                    try {
                        List<NotifyActivityBean> dbList = (List<NotifyActivityBean>) msg.obj;
                        if (dbList != null && dbList.size() > 0) {
                            if (list_view != null) {
                                list_view.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                honorfragment_tv2.setVisibility(View.VISIBLE);
                                honorfragment_tv2.setText("通知");
                            }
                            if (mList == null) {
                                mList = new ArrayList<NotifyActivityBean>();
                            }

                            if (mList != null) {
                                mList.clear();
                            }
                            // Clearing and notifying before addAll makes the adapter drop the old
                            // rows before the cached ones go in.
                            mAdapter.notifyDataSetChanged();

                            mList.addAll(dbList);
                        }
                        if (mList != null && mList.size() > 0) {
                            if (list_view != null) {
                                list_view.setVisibility(View.VISIBLE);
                            }
                            tv.setVisibility(View.GONE);
                            honorfragment_tv2.setVisibility(View.VISIBLE);
                            honorfragment_tv2.setText("通知");
                            Collections.sort(mList, comparator);
                            mAdapter.setData(mList);
                        } else {
                            list_view.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无通知");
                            more_notify.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // In finally so the flag clears even when a missing view makes the code
                        // above throw.
                        isGetDBing = false;
                        writeLock.unlock();
                    }

                    break;
                // A full replacement list. Only a non-empty payload is applied, and it becomes
                // mList itself rather than being copied into the old list; the unread count is
                // taken again before the views change.
                case WHAT_GETDATA_SUCCESS:
                    isGetHistorying = false;
                    List<NotifyActivityBean> historMlist = (List<NotifyActivityBean>) msg.obj;
                    if (historMlist != null && historMlist.size() > 0) {
                        getAndSendUnReadCount(NotifyActivityBean.class);
                        list_view.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            mList = historMlist;
                            if (mList != null && mList.size() > 0) {
                                list_view.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                honorfragment_tv2.setVisibility(View.VISIBLE);
                                honorfragment_tv2.setText("通知");

                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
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
                case WHAT_GETDATA_FAILURE:
                    // The error text only appears when nothing is on screen; with items loaded,
                    // the failure shows no message and they stay.
                    if (mList == null || mList.size() == 0) {
                        list_view.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("获取失败 检查网络");
                        // findViews disables tv, so its retry click, which calls getData, works
                        // only after a failure, timeout or no-data message enables it.
                        tv.setEnabled(true);
                    }

                    // count returns to 1 and newListAll is emptied before the cache read.
                    count = 1;
                    newListAll.clear();
                    mAdapter.notifyDataSetChanged();

                    // Falls back to the cache using currentOffset and limit; with the defaults
                    // that is the ten newest cached notices by pubtime, applied later by the
                    // WHAT_GETDATA_FROMDB branch.
                    getDataFromDb();
                    break;
                case WHAT_GETDATA_TIMEOUT:
                    // Same as the failure case, but with the timeout retry text.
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
                    mAdapter.notifyDataSetChanged();
                    getDataFromDb();
                    break;
                case WHAT_GETDATA_NODATA:
                    // getDataFromNet posts this for every page-one reply, successful or not, so it
                    // must do nothing once items are on screen; only an empty mList gets the
                    // no-notice text.
                    if (mList == null || mList.size() == 0) {
                        list_view.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无通知");
                        more_notify.setVisibility(View.GONE);
                        tv.setEnabled(true);
                    }
                    break;
                case WHAT_LOAD_DATA_FROM_CREATE:
                    // Observer callbacks post this rather than calling getData directly, so the
                    // reload starts from handleMessage.
                    getData();
                    break;
                case 100014:
                    // msg.obj must be a String; a payload of any other type throws
                    // ClassCastException here.
                    String msgStr = (String) msg.obj;
                    XwgUtils.showDialog(getActivity(), view,
                            msgStr);
                    break;
                case 100016:
                    try {
                        XwgUtils.showDialog(getActivity(), view,
                                "您没有使用此功能的权限！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100017:
                    try {
                        XwgUtils.showDialog(getActivity(), view,
                                "您所在的学校未开通此功能");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }


    /**
     * Binds the views that setListener, initData and every handler branch use, so it must run
     * before them. isPanIndex is read before initBannerView because it picks the default banner
     * drawable.
     */
    @Override
    public void findViews() {
        scroll_view = view.findViewById(R.id.scroll_view);
        layout_line = (LinearLayout) view.findViewById(R.id.layout_line);
        banner = (BannerNew) view.findViewById(R.id.banner);
        isPanIndex = XwgUtils.isPanIndex(getContext());
        initBannerView();

        tv = (TextView) view.findViewById(R.id.honorfragment_tv);
        tv.setEnabled(false);
        honorfragment_tv2 = view.findViewById(R.id.honorfragment_tv2);
        index_application_grid = (ChatInfoGridView) view.findViewById(R.id.index_application_grid);
        more_notify = view.findViewById(R.id.more_notify);
        list_view = (MyListView) view.findViewById(R.id.list_view);

        // The footer holds two texts that onScrollToEnd and the page callback toggle: one while
        // more pages load, one at the end of the list.
        footerView = LayoutInflater.from(activity).inflate(R.layout.footerview_nto, null);
        footerview_nto_getMore_tv = footerView.findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = footerView.findViewById(R.id.footerview_nto_noMore_tv);

        list_view.addFooterView(footerView);
        mAdapter = new NotifyActivityNewAdapter(getActivity(), false);
        list_view.setAdapter(mAdapter);

    }

    /**
     * Registers this fragment with twelve observer subjects; onDestroy unregisters each of the
     * same twelve, so a subject added here needs a matching removal there.
     */
    @Override
    public void setListener() {
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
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
        // The more link opens the full notice screen; every branch that shows the no-notice text
        // hides it.
        more_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), NotifyActivityMoreActivity.class));
            }
        });
        // Retry tap: reloads page one from the server.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getData();
            }
        });
        // Paging is driven by the scroll view reaching its end rather than by list_view. With a
        // total of 45, 20 items ask for page 2, 40 ask for page 3, and at 45 the no-more text
        // shows; an empty list runs neither branch.
        scroll_view.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToStart() {

            }

            @Override
            public void onScrollToEnd() {
                if (mList != null && mList.size() < total) {
                    loadMore();
                    footerview_nto_noMore_tv.setVisibility(View.GONE);
                    footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                    footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                } else if (mList != null && mList.size() > 0) {
                    // With everything loaded, the no-more text replaces the loading text.
                    footerview_nto_getMore_tv.setVisibility(View.GONE);
                    footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                    footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initMenuData builds header, which later 10000 messages pass on; getData starts the
        // notice request; initBannerView shows the default banner until the reply to
        // getWebAdlistMaster replaces it.
        initMenuData();
        getData();
        initBannerView();
        getWebAdlistMaster();
        loadindexAd();
    }

    /**
     * Shows the group's cover as a single fixed banner page sized to the screen width and 0.483 of
     * it: a width of 1080 gives a height of 521 after truncation. The default banner is set first,
     * so a group without a cover keeps it while getWebAdlistNew runs.
     */
    private void initCoverView() {
        initBannerView();
        List<String> list = new ArrayList<>();
        if (group != null && !StringUtil.isEmpty(group.getCover())) {
            int width = XwgcApplication.getInstance().screen_width;
            int height = (int) (XwgcApplication.getInstance().screen_width * 0.483);
            String cover = ImageUtil.getQiNiuAppointSizeUrl(group.getCover(), 0, width, height, false);
            list.add(cover);

            banner.setBackground(null);
            banner.setOffscreenPageLimit(1);
            // A tap on the cover does nothing, and autoplay and swiping are off since there is one
            // page.
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {

                }
            }).start();
        } else {
            getWebAdlistNew();
        }
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_index2, null);
    }

    /**
     * Resets every paging field and empties the list before reloading, so notices of a previous
     * user do not stay on screen; switchUser calls it.
     */
    private void refreshData() {
        maxDateNum = -1;

        isGetHistorying = false;
        isGetDBcomplete = false;
        firstGetDataFromNet = false;
        isNeedGetNext = true;
        count = 0;
        currentOffset = 0;
        limit = 10;
        lastVisibleIndex = 0;
        current_page = 1;

        if (mList != null && mList.size() > 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        getData();
    }

    private void initIndexGridNewData() {
        // Reads school_type from preferences and logs it. The labels and icons come from two
        // parallel resource arrays, so their lengths and order must match; a tap routes by label
        // through gotoPageCommon, or by position through gotoPage5 when isPanIndex is set.
        school_type = SharePrefrenceUtil.instance(getContext()).getInt("school_type");
        DebugUtils.error("=====school_type===" + school_type);
        iconName = getResources().getStringArray(R.array.index_xwg_name_new);
        typedArray = getResources().obtainTypedArray(R.array.index_xwg_img_new);
        adapter = new ApplicationGridAdapter(getContext(), iconName, typedArray);
        mHandler.obtainMessage(10000).sendToTarget();
        index_application_grid.setAdapter(adapter);
        index_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String value = iconName[position];
                if (!isPanIndex) {
                    gotoPageCommon(value);
                } else {
                    gotoPage5(position);
                }
            }

        });
    }

    /**
     * Position-based routing for an eight-cell grid, where each position has a second destination
     * when isZbpk is set. Position 3 is the only bill tap and the only case that sets isClickBill,
     * so the asynchronous bank lookup opens a screen; the others clear it.
     */
    private void gotoPage(int position) {
        isClickBill = false;
        Intent i = new Intent();
        switch (position) {
            case 0:
                if (isZbpk) {
                    if (!isTeacher) {
                        // A student's oid is fetched first, and the screen opens only once it
                        // arrives; a failed lookup clears oid and shows a toast.
                        UserInfoSf.getInstance().getStudentOid(getActivity(), XwgUtils.getUserCCID(getActivity()), pid, new UserInfoSf.UserInfoInSchoolListener() {
                            @Override
                            public void success(String oid1) {
                                oid = oid1;
                                PkKeBiaoActivity.activityStart(getActivity(), pid, oid, isTeacher);
                            }

                            @Override
                            public void failed(String error) {
                                oid = null;
                                NoRepeatToast.getInstance().showShortTime(getActivity(), "获取关键参数失败，请重试");

                            }
                        });
                    } else {
                        // The teacher branch starts the screen right away with the current pid and
                        // oid; this lookup's callbacks have empty bodies.
                        UserInfoSf.getInstance().getUserName(getActivity(), XwgUtils.getUserCCID(getActivity()), pid, new UserInfoSf.UserInfoInSchoolListener() {
                            @Override
                            public void success(String oid) {

                            }

                            @Override
                            public void failed(String error) {

                            }
                        });
                        PkKeBiaoActivity.activityStart(getActivity(), pid, oid, isTeacher);
                    }
                } else {
                    i.setClass(getActivity(),
                            AblumListActivity.class);
                    startActivity(i);
                }
                break;
            case 1:
                if (isZbpk) {
                    isClickBill = false;
                    getRoleListBySchool();
                } else {
                    i.setClass(getActivity(),
                            FileListNewActivity.class);
                    startActivity(i);
                }
                break;
            case 2:
                if (isZbpk) {
                    if (isTeacher) {
                        XwgUtils.showDialog(getActivity(), view,
                                "您不是学生身份，不能进行选课。");
                    } else {
                        PkCollectionActivity.activityStart(getActivity(), pid, null);
                    }
                } else {
                    isClickBill = false;
                    getRoleListBySchool();
                }
                break;
            case 3:
                isClickBill = true;
                getSuppotBankNew();
                break;
            case 4:

                if (isZbpk) {
                    i.setClass(getActivity(),
                            AblumListActivity.class);
                    startActivity(i);
                } else {
                    gotoCompaignList(i);
                }

                break;
            case 5:

                if (isZbpk) {
                    i.setClass(getActivity(),
                            FileListNewActivity.class);
                } else {
                    i.setClass(getActivity(),
                            LiveListActivity.class);
                }
                startActivity(i);
                break;
            case 6:
                if (isZbpk) {
                    gotoCompaignList(i);
                } else {
                    gotoSpaceApp();
                }

                break;
            case 7:
                i.setClass(getActivity(),
                        ApplicationAllNewActivity.class);
                startActivity(i);
                break;
        }
    }


    /**
     * Routes a tapped grid label to its feature by comparing it with menu string resources in
     * turn; the first match wins, and an unknown or empty label does nothing. Any exception is
     * caught and logged, so a failed launch leaves the user where they are.
     */
    private void gotoPageCommon(String value) {
        try {
            isClickBill = false;
            if (!StringUtil.isEmpty(value)) {
                if (value.equals(getString(R.string.str_menu_ablum))) {
                    startActivity(new Intent(getActivity(),
                            AblumListActivity.class));
                } else if (value
                        .equals(getString(R.string.str_menu_videos))) {
                    startActivity(new Intent(getActivity(),
                            VideoFilesListActivity.class));
                } else if (value
                        .equals(getString(R.string.str_menu_attend))) {
                    // The attendance, campaign and vote entries require XwgUtils.initBiye to
                    // return true; otherwise the handler shows a no-permission dialog and nothing
                    // opens.
                    boolean isBiye = XwgUtils.initBiye(getContext());
                    if (!isBiye) {
                        mHandler
                                .obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    isClickBill = false;
                    getSuppotKaoQin();
                } else if (value
                        .equals(getString(R.string.str_menu_xjf))) {
                    // Setting isClickBill before getSuppotBankNew is what lets the asynchronous
                    // bank reply open a bill screen.
                    isClickBill = true;
                    getSuppotBankNew();
                } else if (value
                        .equals(getString(R.string.str_menu_files_download))) {
                    startActivity(new Intent(getActivity(),
                            FileListNewActivity.class));
                } else if (value
                        .equals(getString(R.string.str_menu_compaign))) {
                    boolean isBiye = XwgUtils.initBiye(getContext());
                    if (!isBiye) {
                        mHandler
                                .obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    startActivity(new Intent(getActivity(),
                            CompaignListNewActivity.class));
                } else if (value
                        .equals(getString(R.string.str_menu_vote))) {
                    boolean isBiye = XwgUtils.initBiye(getContext());
                    if (!isBiye) {
                        mHandler
                                .obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    startActivity(new Intent(getActivity(),
                            PxListActivity.class));
                } else if (value
                        .equals(getString(R.string.str_menu_all))) {
                    startActivity(new Intent(getActivity(),
                            ApplicationAllNewActivity.class));

                } else if (value
                        .equals(getString(R.string.str_menu_uniform))) {
                    startActivity(new Intent(getContext(),
                            SchoolUniformActivity.class));

                } else if (value
                        .equals(getString(R.string.str_menu_advert))) {
                    //跳转发现广场页面
                    XwgUtils.gotoSquarePage(getContext());
                } else if (value
                        .equals(getString(R.string.str_xwgspace))) {
                    gotoSpaceApp();

                } else if (value
                        .equals(getString(R.string.str_menu_one_card))) {
                    //一卡通模块权限调用
                    getOneCardData();
                } else if (value
                        .equals(getString(R.string.str_menu_1))) {
                    // With no groups yet, the message depends on XwgcApplication.isGetNetworkData:
                    // a wait toast while it is true, a no-permission dialog otherwise. With groups
                    // present, the first one in the list is opened.
                    List<Mygroup> list = XwgUtils.getAllGroupList();
                    if (list != null && list.size() > 0) {
                        startActivity(new Intent(getActivity(), SquareMainActivity.class).putExtra("group", list.get(0)));
                    } else {
                        if (XwgcApplication.getInstance().isGetNetworkData) {
                            Utils.showToast(getContext(), "正在获取数据，请稍候");
                        } else {

                            DialogNewActivity.actionStart(getContext(), "您没有使用此功能的权限");
                        }

                    }
                } else if (value
                        .equals(getString(R.string.str_menu_6_1))) {
                    // One class opens its page directly; several open a single-choice selector
                    // whose result comes back to onActivityResult with request code 1.
                    List<Mygroup> list = XwgUtils.getClassList();
                    if (list != null && list.size() > 0) {
                        if (list.size() == 1) {
                            Intent intent = new Intent(getContext(), com.selvinia.cc.ui.square_class.SquareMainActivity.class);
                            intent.putExtra("group", list.get(0));
                            startActivity(intent);
                        } else {
                            startActivityForResult(new Intent(getActivity(), SelectOrganizationNewActivity.class).putExtra("type", 2).putExtra("isSingel", true), 1);
                        }
                    } else {
                        if (XwgcApplication.getInstance().isGetNetworkData) {
                            Utils.showToast(getContext(), "正在获取数据，请稍候");
                        } else {

                            DialogNewActivity.actionStart(getContext(), "您没有使用此功能的权限");
                        }

                    }
                } else if (value
                        .equals(getString(R.string.str_menu_2_2))) {
                    LockInMainActivity.actionStart(getActivity());
                } else if (value
                        .equals(getString(R.string.str_menu_2_1))) {
                    LockInMainActivity.actionStart(getActivity());
                } else if (value
                        .equals(getContext().getString(R.string.str_menu_more))) {
                    startActivity(new Intent(getContext(), ApplicationAllNewActivity.class));
                } else if (value
                        .equals(getContext().getString(R.string.str_menu_announce))) {
                    startActivity(new Intent(getContext(),
                            AnnounceListNewActivity.class));
                } else if (value
                        .equals(getContext().getString(R.string.str_menu_courses))) {
                    // Course selection is for non-teachers only; a teacher sees a dialog instead.
                    // This local isTeacher hides the field of the same name.
                    boolean isTeacher = XwgUtils.isTeacher(getContext());
                    if (!isTeacher) {
                        startActivity(new Intent(getContext(),
                                CourseListActivity.class));
                    } else {
                        showDialog("您不是学生身份，不能进行选课。");

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes grid positions for the pan layout. Most positions go to XwgUtils.gotoIndexPan with
     * the same index, but positions 3 and 4 pass 4 and 3; position 5 shows a web-address dialog, 7
     * opens an about screen, and positions above 7 do nothing.
     */
    private void gotoPage5(int position) {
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
                showDialogGoWeb("http://admin.portal.example");
                break;
            case 6:
                XwgUtils.gotoIndexPan(getActivity(), 5);
                break;
            case 7:
                Intent picd = new Intent();
                picd.setClass(getActivity(),
                        AbountSchoolThroughActivity.class);
                startActivity(picd);
                break;
        }
    }

    /**
     * One-button popup whose OK button just dismisses it.
     */
    private void showDialog(String msg) {
        PopupWindowUtil.getInstance().initOkView(getActivity(), view, "",
                msg, new OKListenter() {
                    @Override
                    public void okClick(String cancelTxt) {

                    }

                    @Override
                    public void okClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * Every full reload builds a new comparator, which clears the seen-id set, and restarts at
     * page one with 20 items. loadMore asks for the same 20 per page, so page numbers line up
     * across a session.
     */
    private void getData() {
        comparator = new MyComparator();

        current_page = 1;
        // An empty list stays hidden until a response or the database fallback makes it visible;
        // items already loaded stay on screen.
        if (mList == null || mList.size() == 0) {
            list_view.setVisibility(View.GONE);
        }
        getDataFromNet(current_page, 20);
    }

    private void loadMore() {
        // Refuses to page while a request is pending. The page number is advanced before the
        // request, and the timeout and failure callbacks step it back.
        if (isGetHistorying) {
            return;
        }
        current_page++;
        getDataFromNet(current_page, 20);
    }

    private void getDataFromDb() {
        // Runs the LitePal query on the calling thread, newest pubtime first, taking limit rows
        // from currentOffset: offset 10 with limit 10 gives rows 11 to 20. The rows go through
        // mHandler so the WHAT_GETDATA_FROMDB branch applies them under writeLock.
        isGetDBing = true;
        List<NotifyActivityBean> dbList = LitePal.order("pubtime desc").limit(limit).offset(currentOffset).find(NotifyActivityBean.class);
        Message.obtain(mHandler, WHAT_GETDATA_FROMDB, dbList).sendToTarget();
    }

    private void getDataFromNet(final int page_no, final int page_size) {
        // Marks the request pending; all three callbacks clear the flag, which is what keeps
        // loadMore from firing again meanwhile.
        isGetHistorying = true;

        QGHttpRequest.getInstance().getActivityList(getActivity(), XwgUtils.getUserUUID(getContext()), "app", page_size, page_no,
                new QGHttpHandler<NotifyActivityListResultBean>(getActivity(), false) {

                    @Override
                    public void onGetDataSuccess(NotifyActivityListResultBean bean) {
                        isGetHistorying = false;
                        try {
                            // Only status 1 counts as success; it records total and marks the data
                            // as present even when this page is empty.
                            if (bean != null && bean.status == 1) {
                                total = bean.total;
                                isDbNoData = false;
                                if (bean != null && bean.list != null && bean.list.size() > 0) {
                                    list_view.setVisibility(View.VISIBLE);
                                    tv.setVisibility(View.GONE);
                                    List<NotifyActivityBean> currentList = new ArrayList<>();
                                    for (NotifyActivityBean info : bean.list) {
                                        // The condition reduces to content equalling "is_cancel":
                                        // such items are dropped, while items with empty or null
                                        // content are kept.
                                        if (!StringUtil.isEmpty(info.getContent()) && (StringUtil.isEmpty(info.getContent()) || info.getContent().equals("is_cancel"))) {
                                        } else {
                                            currentList.add(info);
                                        }
                                    }
                                    // current_page is read when the response arrives, not taken
                                    // from the page_no this request was made with. Page one
                                    // replaces the list; later pages append.
                                    if (current_page == 1) {
                                        // The old list is cleared and the adapter notified before
                                        // the swap, so the adapter stops showing stale rows even
                                        // though mList then points to a new object.
                                        if (mList != null) {
                                            mList.clear();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        mAdapter.notifyDataSetChanged();
                                        mList = currentList;
                                    } else {
                                        mList.addAll(currentList);
                                    }
                                    mAdapter.setData(mList);
                                    mAdapter.notifyDataSetChanged();

                                    // The no-more text shows only when the count matches total
                                    // exactly: with total 20 and 20 items it shows, while with 20
                                    // of 45 the loading text is hidden and the no-more text is
                                    // left as it was.
                                    if (mList != null && mList.size() == total && total > 0) {
                                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                                        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                                    } else {
                                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page beyond the first changes nothing, so further
                                    // paging just stops growing the list.
                                    if (current_page == 1)
                                        mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                                }
                            } else {
                                // Any status other than 1 leaves the list and footer as they are.
                                isGetHistorying = false;
                            }
                            if (page_no == 1)
                                mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);

                        } catch (Exception e) {
                            // Exceptions, such as a view not yet bound, are logged and the reply
                            // is dropped; isGetHistorying was already cleared at the top.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        // Both error callbacks post their code before stepping current_page back,
                        // and the handler then falls back to the cache.
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                        current_page--;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                        current_page--;
                    }

                });

    }

    /**
     * 判断最多能加载多少条数据
     */
    private void getMaxDateNum() {
        // Counts cached notices with LitePal and caps the value at 10, the same as the default
        // limit: 25 rows give 10, 7 give 7, and 0 gives 0 and marks the cache empty. A database
        // exception is swallowed, leaving maxDateNum and isDbNoData as they were.
        try {
            maxDateNum = LitePal.count(NotifyActivityBean.class);
            if (maxDateNum == 0) {
                isDbNoData = true;
            } else if (maxDateNum > 10) {
                maxDateNum = 10;
                isDbNoData = false;
            } else {
                isDbNoData = false;
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onPause() {
        // The interstitial from loadAd2 is destroyed on each pause, not only on destroy.
        if (mInterstitialAd != null) mInterstitialAd.destroy();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Unregisters from the same twelve subjects setListener registered with; the ad is
        // destroyed before super.onDestroy runs.
        if (mInterstitialAd != null) mInterstitialAd.destroy();
        super.onDestroy();
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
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


    /**
     * Score, announcement, SMS, honor, homework and praise additions all send
     * WHAT_LOAD_DATA_FROM_CREATE, so each one reloads page one from the server. The update
     * callbacks are ignored.
     */
    @Override
    public void addScore(final ScoreBean scoreBean) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);

    }

    @Override
    public void removeScore(ScoreBean scoreBean) {
        // Removal callbacks pass their own ids to findAndRemove, which matches them against getSid
        // of each listed notice.
        findAndRemove(scoreBean.getsId());
    }


    @Override
    public void updateScore(ScoreBean bean) {
    }

    @Override
    public void addBannounce(List<BannounceBean> bannounceBeans) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void updateBannounce(BannounceBean bannounceBean) {
    }

    @Override
    public void addSMS(List<SmsBean> smsBeans) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void updateSMS(SmsBean smsBean) {

    }

    @Override
    public void addHonor(List<HonorInfo> honorInfos) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void updateHonor(HonorInfo honorInfo) {

    }

    @Override
    public void addScoreList(List<ScoreBean> scoreBeans) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }


    @Override
    public void removeBannounce(BannounceBean bannounceBean) {
        findAndRemove(bannounceBean.getBannounce_id());
    }

    @Override
    public void addHomeWork(List<HomeWorkBean> homeWorkBeans) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);

    }

    @Override
    public void updateHomework(HomeWorkBean homeWorkBean) {

    }

    @Override
    public void updateNTOHomework(HomeworkSubmitBean homeworkSubmitBean) {

    }

    @Override
    public void removeHonor(String honorId) {
        findAndRemove(honorId);
    }

    @Override
    public void removeHomeWork(String id) {
        findAndRemove(id);
    }

    public void getAndSendUnReadCount(Class<?> clazz) {
        // Counts rows of the given LitePal class whose isread column is "0"; any database
        // exception is swallowed so the handler branches that call this keep going.
        try {
            LitePal.where("isread = ?", "0").count(clazz);
        } catch (Exception e) {
        }
    }

    public void gotoSpaceApp() {
        // If the popup cannot be shown, the exception turns into an install prompt dialog.
        try {
            PopupWindowUtil.getInstance().showSpacePop(getContext(), view);
        } catch (Exception e) {
            XwgUtils.showDialog(getActivity(), view,
                    "请安装最新版示例个人空间App");
        }
    }

    /**
     * 新的获取账单方法
     */
    public void getSuppotBankNew() {
        // Entry point for the bill menu. A known school id above 0 with one school goes straight
        // to the account lookup or bank permit check; several schools open SelectSchoolActivity
        // with the "click_index_xjf" tag, one of the tags selectSchool handles; without a school
        // id the locally stored groups decide.
        String user_uuid = XwgUtils.getUserUUID(getContext());
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    //调用新的获取账户的方法
                    boolean isBy = XwgUtils.getIsBySchId(getContext(), schoolBean.sch_id);
                    // When XwgUtils.getIsBySchId is true for this school, the card list is fetched
                    // instead of the school's bank settings.
                    if (isBy) {
                        getBjnsAccount();
                    } else {
                        getBankPermit(user_uuid, schoolBean.sch_id + "");
                    }
                } else {
                    startActivity(new Intent(getActivity(),
                            SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                }
            } else {
                getSuppotBank();
            }

            // Runs on every path that did not throw: clears the XJF flag in preferences and
            // refreshes the header.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * 从本地获取班级数据
     */
    public void getSuppotBank() {
        // Finds the user's schools from locally stored groups. With none stored, a group fetch is
        // started when the network is up, and the groups are read once more after 1000 ms; if
        // still empty, the no-permission dialog shows.
        String user_uuid = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initBankMuilSchool(list, user_uuid);


            } else {
                // Both branches clear isClickBill, so if the delayed retry reaches getBankPermit
                // it stores the bank settings without opening a bill screen. The cast requires the
                // host to be a BaseActivity; otherwise the ClassCastException lands in the catch
                // below and no retry is scheduled.
                if (getActivity() != null && NetworkUtils.hasNetWork(getActivity())) {
                    isClickBill = false;
                    Utils.showToast(getActivity(), "正在获取班级组织数据,请稍候...");
                    ((BaseActivity) getActivity()).getGroupData();
                } else {
                    isClickBill = false;
                    Utils.showToast(getContext(),
                            getResources().getString(R.string.str_network_failed));
                }

                // The retry runs once, 1000 ms later, even when the network check failed; it does
                // not wait for the group fetch to finish.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Mygroup> list1 = XwgUtils.getExceptCustomGroupList();
                        // Reduces to list1 being non-null and non-empty.
                        if (list1 != null && !(list1 != null && list1.size() == 0)) {
                            initBankMuilSchool(list1, user_uuid);
                        } else {
                            mHandler
                                    .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                }, 1000);

            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * 根据Userid获取权限是否开通银行账户功能
     *
     * @param user_uuid
     * @param schId
     */
    private void getBankPermit(String user_uuid, String schId) {
        // Fetches the school's payment settings. On code 0 with a bank_id, the id, the school id
        // and the first business entry's bankinout and status are stored in both XwgcApplication
        // and preferences, then a pending bill tap is routed by bank_id; code 3 shows the server's
        // msg, and any other code shows the not-enabled dialog.
        QGHttpRequest.getInstance().getPaySettingInfoBySchid(getContext(), user_uuid, schId,
                new QGHttpHandler<SchoolSupportBankListBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(SchoolSupportBankListBean bean) {
                        if (bean.code == 0 && !StringUtil.isEmpty(bean.bank_id)) {
                            String bank_id = bean.bank_id;
                            if (!StringUtil.isEmpty(bank_id)) {
                                XwgcApplication.getInstance().bank_id = bank_id;
                                SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bank_id);
                                SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schId);
                                XwgcApplication.getInstance().sch_id = schId;
                                // Only the first business entry is read; a missing or empty list
                                // leaves the previous bankinout and status in place.
                                if (bean.list != null && bean.list.size() > 0) {
                                    SchoolBusiness schoolBusiness = bean.list.get(0);
                                    if (schoolBusiness != null) {
                                        //保存银行认证码
                                        String bankinout = schoolBusiness.bankinout;
                                        SharePrefrenceUtil.instance(getContext()).saveString("bank_in_out", bankinout);
                                        XwgcApplication.getInstance().bankinout = bankinout;

                                        //保存银行状态
                                        int bankStatus = schoolBusiness.status;
                                        XwgcApplication.getInstance().bank_status = bankStatus;
                                        SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", bankStatus);
                                    }
                                }
                                // Routing by bank_id: 101 goes to gotoBnsBank; 102, 104, 105, 106,
                                // 107 and 108 open a student bill list directly or check class
                                // roles for anyone else; 110 and 111 open a student or teacher
                                // screen. An id outside these leaves isClickBill set and opens
                                // nothing.
                                if (isClickBill) {

                                    if (bank_id.equals("101")) {
                                        isClickBill = false;
                                        gotoBnsBank(bean);
                                    } else if (bank_id.equals("102")) {
                                        isClickBill = false;
                                        // For non-students the bank id is passed on so
                                        // getRoleListBySchool can check that it has a teacher
                                        // screen.
                                        if (XwgUtils.isStudent()) {
                                            startActivity(new Intent(getActivity(),
                                                    TjBillListActivity.class));
                                        } else {
                                            getRoleListBySchool(bank_id);
                                        }
                                    } else if (bank_id.equals("106")) {
                                        isClickBill = false;
                                        if (XwgUtils.isStudent()) {
                                            startActivity(new Intent(getActivity(),
                                                    HbBillListActivity.class));
                                        } else {
                                            getRoleListBySchool(bank_id);
                                        }
                                    } else if (bank_id.equals("104")) {
                                        isClickBill = false;
                                        if (XwgUtils.isStudent()) {
                                            startActivity(new Intent(getActivity(),
                                                    MsBillListActivity.class));
                                        } else {
                                            getRoleListBySchool(bank_id);
                                        }
                                    } else if (bank_id.equals("105")) {
                                        isClickBill = false;
                                        if (XwgUtils.isStudent()) {
                                            startActivity(new Intent(getActivity(),
                                                    XaBillListActivity.class));
                                        } else {
                                            getRoleListBySchool(bank_id);
                                        }
                                    } else if (bank_id.equals("107")) {
                                        isClickBill = false;
                                        if (XwgUtils.isStudent()) {
                                            startActivity(new Intent(getActivity(),
                                                    NyyhBillListActivity.class));
                                        } else {
                                            getRoleListBySchool(bank_id);
                                        }
                                    } else if (bank_id.equals("108")) {
                                        //新的农银汇
                                        isClickBill = false;
                                        if (XwgUtils.isStudent()) {
                                            startActivity(new Intent(getActivity(),
                                                    NyyhBillListNewActivity.class));
                                        } else {
                                            getRoleListBySchool(bank_id);
                                        }
                                    } else if (bank_id.equals("110") || bank_id.equals("111")) {
                                        //微信支付
                                        isClickBill = false;
                                        // 110 and 111 need no role check, since students and
                                        // everyone else each have their own screen.
                                        if (XwgUtils.isStudent()) {
                                            startActivity(new Intent(getActivity(),
                                                    WxAliMyBillNewActivity.class));
                                        } else {
                                            startActivity(new Intent(getActivity(),
                                                    WxAliMyBillTeacherNewActivity.class));
                                        }
                                    }
                                }
                            }
                        } else if (bean.code == 3) {
                            // Every non-success reply clears isClickBill, so a later settings
                            // reply does not open a screen.
                            XwgUtils.showDialog(getActivity(), view,
                                    bean.msg);
                            isClickBill = false;
                        } else {
                            mHandler.sendEmptyMessage(100017);
                            isClickBill = false;
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isClickBill = false;
                        try {
                            Utils.showToast(getContext(),
                                    getResources().getString(R.string.str_network_failed));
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
        // Hands header to XwgUtils.initIndexNewMessage4 on every resume.
        mHandler.obtainMessage(10000).sendToTarget();

    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> notifyActivityBeanList) {
        // Hands the list to mHandler as WHAT_ADDSCORELIST, so the reload it triggers runs from
        // handleMessage.
        Message message = new Message();
        message.what = WHAT_ADDSCORELIST;
        message.obj = notifyActivityBeanList;
        mHandler.sendMessage(message);
    }

    private void findAndRemove(String id) {
        // Removes the first notice whose getSid equals id; empty ids and an empty list return
        // early. A hit also lowers maxDateNum and currentOffset by one, floored at 0, so an offset
        // of 0 stays 0, and removing the last item swaps in the no-notice text.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (mList == null || mList.size() <= 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSid().equals(id)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mList.remove(index);
            --maxDateNum;
            --currentOffset;

            if (maxDateNum < 0) {
                maxDateNum = 0;
            }
            if (currentOffset < 0) {
                currentOffset = 0;
            }
            if (mList.size() > 0) {
                Collections.sort(mList, comparator);
                mAdapter.setData(mList);
            } else {
                list_view.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("暂无通知");
                more_notify.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Orders notices newest pubtime first and, as a side effect, records the naId of each notice
     * it compares; WHAT_ADDSCORE reads that set to tell whether an incoming notice is already
     * known. Pairs that are not both NotifyActivityBean compare as equal. Example: pubtimes 200
     * and 100 give -1, so 200 sorts first.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        /**
         * set is always null when the constructor runs, so each instance starts with a new empty
         * set.
         */
        public MyComparator() {
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        /**
         * Returns the live set, so callers see later additions.
         */
        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            int result = 0;
            if (lhs instanceof NotifyActivityBean && rhs instanceof NotifyActivityBean) {
                NotifyActivityBean o1 = (NotifyActivityBean) lhs;
                NotifyActivityBean o2 = (NotifyActivityBean) rhs;
                String ob1_id = o1.getNaId();
                String ob2_id = o2.getNaId();
                // Both ids are added on every call; a one-item list is never compared, which
                // leaves the set empty.
                set.add(ob1_id);
                set.add(ob2_id);


                long time1 = o1.getPubtime();

                long time2 = o2.getPubtime();
                // Compares the long values directly rather than subtracting, so large pubtimes
                // cannot overflow the int result.
                if (time1 == time2)
                    return 0;
                else if (time1 < time2) {
                    return 1;
                } else if (time1 > time2) {
                    return -1;
                }
                return result;
            }
            return result;
        }

    }

    /**
     * Null until the first getData call; getData replaces it each time, so the seen-id set only
     * covers sorts since the last reload.
     */
    private MyComparator comparator;

    /**
     * Shows one fixed drawable page, default_bannner or pan_default_1 by isPanIndex, with autoplay
     * and swiping off; a tap opens AdDetailActivity with a fixed article url and from set to 5.
     * Every banner request falls back to this, and exceptions from the banner are logged.
     */
    private void initBannerView() {
        try {
            banner.setBackground(null);
            List<String> urls = new ArrayList<>();
            if (!isPanIndex) {
                urls.add("drawable://" + R.drawable.default_bannner);
            } else {
                urls.add("drawable://" + R.drawable.pan_default_1);
            }

            banner.setBackground(null);
            banner.setOffscreenPageLimit(1);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(urls, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    startActivity(new Intent(getActivity(), AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both share callbacks post 10000; the handler ignores msg.obj for that code, so what and the
     * album string make no difference.
     */
    @Override
    public void updateShare(int what) {
        Message msg = new Message();
        msg.obj = what;
        msg.what = 10000;
        mHandler.sendMessage(msg);
    }

    @Override
    public void updateShareAblum(String ablum) {
        Message msg = new Message();
        msg.obj = 2;
        msg.what = 10000;
        mHandler.sendMessage(msg);
    }

    /**
     * 查权限
     */
    private void getRoleListBySchool(final String bank_code) {

        // Refreshes the user's role list, then decides whether a teacher may open a class bill
        // screen for bank_code. Roles are saved as JSON on the stored Clientuser row through
        // updateAll by ccid and in two preference entries; two or more class roles open the class
        // picker, and exactly one opens that class's bill list with it as KEY_ROLE. A null reply
        // or zero total shows nothing.
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext()) {


                    @Override
                    public void onGetDataSuccess(RoleList data) {

                        if (data != null && data.total > 0) {
                            Clientuser data1 = XwgUtils.getUserData();
                            if (data1 != null) {
                                data1.setRoles(new Gson().toJson(data.list));
                                data1.updateAll("ccid=?", data1.getCcid());

                                List<RoleInfo> roleInfos = XwgUtils.getClassRole();
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(data1));
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(data1));
                                if (roleInfos != null && roleInfos.size() > 0) {


                                    if (!StringUtil.isEmpty(bank_code)) {
                                        // Only these bank codes have a teacher bill screen; any
                                        // other code, or an empty one, gets the permission dialog.
                                        if (bank_code.equals("102") || bank_code.equals("106") || bank_code.equals("104") || bank_code.equals("105") || bank_code.equals("107") || bank_code.equals("108") ||
                                                bank_code.equals("110") || bank_code.equals("111")) {
                                            if (roleInfos != null && roleInfos.size() > 0) {
                                                if (roleInfos.size() >= 2) {
                                                    startActivity(new Intent(getActivity(),
                                                            BillTeacherClassListActivity.class));
                                                } else {
                                                    RoleInfo info = roleInfos.get(0);
                                                    if (info != null) {
                                                        startActivity(new Intent(getActivity(),
                                                                BillListTeacherActivity.class).putExtra("KEY_ROLE", info));
                                                    }
                                                }
                                            }
                                        } else {
                                            DebugUtils.error("toast 1");
                                            mHandler
                                                    .sendEmptyMessage(100016);
                                        }
                                    } else {
                                        DebugUtils.error("toast 2");
                                        mHandler
                                                .sendEmptyMessage(100016);
                                    }

                                } else {
                                    // With no class roles, the XJF flag is also cleared and the
                                    // header refreshed.
                                    DebugUtils.error("toast 3");
                                    mHandler
                                            .sendEmptyMessage(100016);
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
        final String shortUrl = url.replace("http://", "");

        PopupWindowUtil.getInstance().initCancelOkSpecailView(getContext(), view, new OKListenter() {
            @Override
            public void okClick(String cancelTxt) {

            }

            @Override
            public void okClick() {
                startActivity(new Intent(getContext(), AdDetail2Activity.class).putExtra("url", url));
            }

            @Override
            public void cancelClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }
        }, "此功能只能在浏览器上打开使用，并可能需要重新登录。Web地址为" + shortUrl);
    }

    @Override
    public void switchUser() {
        // Reloads everything user-specific after a user switch: the school type, both ad sources,
        // the header and the notice list from page one. The reloads are skipped when getActivity
        // is null, and any exception is logged.
        try {
            school_type = SharePrefrenceUtil.instance(getContext()).getInt("school_type");
            if (getActivity() != null) {
                loadindexAd();
                getWebAdlistMaster();
                mHandler.obtainMessage(10000).sendToTarget();
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRoleListBySchool() {

        // Refreshes roles like the bank_code variant, then opens the teacher attendance flow only
        // when XwgUtils.isHeadMaster is true; every other outcome shows the no-permission dialog.
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext(), false) {


                    @Override
                    public void onGetDataSuccess(RoleList data) {

                        if (data != null && data.total > 0) {
                            Clientuser data1 = XwgUtils.getUserData();
                            if (data1 != null) {
                                data1.setRoles(new Gson().toJson(data.list));
                                data1.updateAll("ccid=?", data1.getCcid());
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(data1));
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(data1));

                                if (XwgUtils.isHeadMaster()) {
                                    goToClassorOrSet();
                                } else {
                                    mHandler
                                            .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                                }
                            } else {
                                mHandler
                                        .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                            }

                        } else {
                            mHandler
                                    .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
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


    /**
     * 初始化学校
     *
     * @param list
     * @param user_uuid
     */
    private void initBankMuilSchool(List<Mygroup> list, String user_uuid) {
        // Counts distinct schools by keying the groups on pid, so repeated pids collapse. Groups
        // with pids A, A and B make two schools and open the school picker; a single pid goes to
        // getBankPermit with the student school id, or the teacher one when that is empty.
        try {
            if (list != null && list.size() > 0) {
                Map<Object, Mygroup> mMap = new HashMap<>();
                for (Mygroup m : list) {
                    mMap.put(m.getPid(), m);
                }

                if (mMap != null && mMap.size() > 0) {
                    if (mMap.size() == 1) {
                        String schoolId = XwgUtils.getStudentSchoolId(getContext(), list);
                        if (!StringUtil.isEmpty(schoolId)) {
                            //学生ID
                            getBankPermit(user_uuid, schoolId);
                        } else {
                            getBankPermit(user_uuid, XwgUtils.getTeacherSchoolId(getContext(), list));
                        }
                    } else {
                        startActivity(new Intent(getActivity(),
                                SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                    }

                } else {
                    isClickBill = false;
                }
            }
            // Runs whenever no exception was thrown, including after opening the picker.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Loads the plain web banner. A live banner image is shown unless the shared user's mobile
     * equals one of two fixed numbers, in which case the default stays; every failure shows the
     * default.
     */
    private void getWebAdlist() {
        try {
            QGHttpRequest.getInstance().getWebAdlist(getActivity(), XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getActivity(), false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean data) {
                            if (data != null && data.status == 1 && data.appbanner != null && !StringUtil.isEmpty(data.appbanner.img)) {
                                Clientuser shareUser = XwgUtils.getShareUser();
                                if (shareUser != null && !StringUtil.isEmpty(shareUser.getMobile()) && (shareUser.getMobile().equals("13800000001") || shareUser.getMobile().equals("13800000002"))) {
                                    initBannerView();
                                } else {
                                    initDefaultBannarUrlView(data.appbanner);
                                }
                            } else {
                                initBannerView();
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            initBannerView();
                        }

                        @Override
                        public void onNetWorkFailure() {
                            initBannerView();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getWebAdlistNew() {
        try {
            // The default is shown before the request, so something is on screen while it runs.
            // Unlike getWebAdlist, the banner must also have status 1.
            initBannerView();

            QGHttpRequest.getInstance().getWebAdlist(getActivity(), XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getActivity(), false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean data) {
                            if (data != null && data.status == 1 && data.appbanner != null && !StringUtil.isEmpty(data.appbanner.img) && data.appbanner.status == 1) {
                                Clientuser shareUser = XwgUtils.getShareUser();
                                if (shareUser != null && !StringUtil.isEmpty(shareUser.getMobile()) && (shareUser.getMobile().equals("13800000001") || shareUser.getMobile().equals("13800000002"))) {
                                    initBannerView();
                                } else {
                                    initDefaultBannarUrlView(data.appbanner);
                                }
                            } else {
                                initBannerView();
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            initBannerView();
                        }

                        @Override
                        public void onNetWorkFailure() {
                            initBannerView();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Master banner request, made at start, on user switch and on tab return. When the reply has
     * no usable master banner, or for the two fixed mobile numbers, initCoverView takes over and
     * may show the group cover; network errors fall back to the default banner only.
     */
    private void getWebAdlistMaster() {
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(getActivity(), XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getActivity(), false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean data) {
                            if (data != null && data.status == 1 && data.appbanner_master != null && !StringUtil.isEmpty(data.appbanner_master.img) && data.appbanner_master.status == 1) {
                                Clientuser shareUser = XwgUtils.getShareUser();
                                if (shareUser != null && !StringUtil.isEmpty(shareUser.getMobile()) && (shareUser.getMobile().equals("13800000001") || shareUser.getMobile().equals("13800000002"))) {
                                    initCoverView();
                                } else {
                                    initDefaultBannarUrlView(data.appbanner_master);
                                }
                            } else {
                                initCoverView();
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            initBannerView();
                        }

                        @Override
                        public void onNetWorkFailure() {
                            initBannerView();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoVideoFileList(Intent i) {
        i.setClass(getActivity(),
                VideoFilesListActivity.class);
        startActivity(i);
    }

    private void gotoCompaignList(Intent i) {
        i.setClass(getActivity(),
                CompaignListNewActivity.class);
        startActivity(i);
    }

    /**
     * Shown by gotoBnsBank when a cus entry has verify_status 3; OK dismisses and opens the
     * student or teacher bill screen according to XwgUtils.isStudent. Returns at once when
     * detached.
     */
    public void showDialogCus(final Context cox) {
        if (getActivity() == null) {
            return;
        }
        PopupWindowUtil.getInstance().initOkView(cox, view, "",
                "您所在的学校商户号已经停用，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
                    @Override
                    public void okClick(String cancelTxt) {

                    }

                    @Override
                    public void okClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();

                        if (XwgUtils.isStudent()) {
                            startActivity(new Intent(getActivity(),
                                    MyBillNewActivity.class));

                        } else {
                            startActivity(new Intent(getActivity(),
                                    MyBillTeacherNewActivity.class));

                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }


    /**
     * A non-zero stored bank_status opens the bill screen for the user's role. Status 0 scans
     * bean.cus: any entry with verify_status 3 shows showDialogCus, so statuses 1 and 3 give the
     * dialog while 1 and 2 give the not-enabled message, as does a missing list or an exception.
     */
    private void gotoBnsBank(SchoolSupportBankListBean bean) {
        if (XwgcApplication.getInstance().bank_status != 0) {
            if (XwgUtils.isStudent()) {
                startActivity(new Intent(getActivity(),
                        MyBillNewActivity.class));
            } else {
                startActivity(new Intent(getActivity(),
                        MyBillTeacherNewActivity.class));
            }
        } else {
            try {
                if (bean.cus != null && bean.cus.size() > 0) {
                    boolean isCusDeleted = false;
                    for (int i = 0; i < bean.cus.size(); i++) {
                        CusUserBean cus = bean.cus.get(i);
                        if (cus != null) {
                            if (cus.verify_status == 3) {
                                isCusDeleted = true;
                                break;
                            }
                        }
                    }
                    if (isCusDeleted) {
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

    /**
     * Fetches the user's bank cards. The status preference is set to 1 before the request,
     * whatever the reply. On success the stored cards are deleted first, then each card with an
     * account number is saved, with its nested lists turned into JSON strings for the columns that
     * hold them.
     */
    private void getBjnsAccount() {
        SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", 1);
        QGHttpRequest.getInstance().getBjnsAccount(getActivity(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<BankCardListResultBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(BankCardListResultBean bean) {
                        if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                            String bank_id = "";
                            //先删除以前的
                            DataBaseUtil.delteBankBindData();
                            for (BankCardResultBean data : bean.data.list) {
                                // Cards without an account number are not saved but can still
                                // supply bank_id below; cus_id ends up as the last saved card's
                                // id.
                                if (data != null && data.property != null && !StringUtil.isEmpty(data.property.getAcNo())) {
                                    data.setPropertys(new Gson().toJson(data.property));
                                    data.setWeech_noss(new Gson().toJson(data.getWeech_nos()));
                                    data.setWeewdh_noss(new Gson().toJson(data.getWeewdh_nos()));
                                    data.setHalf_year_weech_noss(new Gson().toJson(data.getHalf_year_weech_nos()));
                                    data.setHalf_year_weewdh_noss(new Gson().toJson(data.getHalf_year_weewdh_nos()));
                                    data.setBc_id(data._id);
                                    DataBaseUtil.saveorUpdateBankData(data);
                                    XwgcApplication.getInstance().cus_id = data._id;
                                    SharePrefrenceUtil.instance(getContext()).saveString("cus_id", data.get_id());
                                }
                                // bank_id is taken from each card in turn, so the last card with a
                                // non-empty id wins: cards with 102 then 107 leave 107.
                                if (data != null && !StringUtil.isEmpty(data.getBank_id())) {
                                    bank_id = data.getBank_id();
                                    SharePrefrenceUtil.instance(getContext()).saveString("bank_id", data.getBank_id());
                                }
                            }
                            DebugUtils.error("isClickBill:" + isClickBill);

                            // With a tap pending, 101 shows the graduated dialog and 102, 107 and
                            // 108 open their lists, while 104, 105 and 106 do nothing.
                            if (isClickBill) {
                                DebugUtils.error("bank_id", bank_id);
                                if (bank_id.equals("101")) {
                                    isClickBill = false;
                                    showDialogCusBy(getActivity());
                                } else if (bank_id.equals("102")) {
                                    isClickBill = false;
                                    startActivity(new Intent(getActivity(),
                                            TjBillListActivity.class));
                                } else if (bank_id.equals("106")) {

                                } else if (bank_id.equals("104")) {

                                } else if (bank_id.equals("105")) {

                                } else if (bank_id.equals("107")) {
                                    isClickBill = false;
                                    startActivity(new Intent(getActivity(),
                                            NyyhBillListActivity.class));
                                } else if (bank_id.equals("108")) {
                                    isClickBill = false;
                                    startActivity(new Intent(getActivity(),
                                            NyyhBillListNewActivity.class));
                                }
                            }
                            // Cleared after any successful reply, so one with 104, 105 or 106
                            // still ends the pending tap.
                            isClickBill = false;
                        } else {
                            // An error code or an empty card list shows the fixed permission
                            // dialog.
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

    /**
     * OK dismisses and opens the student bill screen, whatever the user's role.
     */
    public void showDialogCusBy(final Context cox) {
        if (getActivity() == null) {
            return;
        }
        PopupWindowUtil.getInstance().initOkView(cox, view, "",
                "您已经毕业，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
                    @Override
                    public void okClick(String cancelTxt) {

                    }

                    @Override
                    public void okClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        startActivity(new Intent(getActivity(),
                                MyBillNewActivity.class));

                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * Chooses the card lookup when XwgUtils.getIsByStudent is true and the full bill entry
     * otherwise.
     */
    private void clickXjfMenu() {
        boolean isBy = XwgUtils.getIsByStudent(getContext());
        if (isBy) {
            getBjnsAccount();
        } else {
            getSuppotBankNew();
        }
    }

    /**
     * Shows the cached ad list straight away, then asks the server. A status-1 reply is cached
     * under ad_list and filtered to the "homepage-1" placement; an empty result, or a failed
     * status that also clears the cache, falls back to getWebAdlist. Network errors leave the
     * cached banner as it is.
     */
    private void getXjfAdvertise() {
        try {
            initBannerCacheView();
            QGHttpRequest.getInstance().getXjfAdvertise(getContext(), XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<XjfAdBean>(getContext(), false) {

                        @Override
                        public void onGetDataSuccess(XjfAdBean data) {
                            if (data != null && data.status == 1 && data.data != null && data.data.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                SharePrefrenceUtil.instance(getContext()).saveString("ad_list", new Gson().toJson(data.data));
                                List<WebIndexAppbannerBean> listAd = XwgUtils.getXjfAdListByads(data.data, "homepage-1");
                                if (listAd != null && listAd.size() > 0) {
                                    initAdBannarUrlView(listAd);
                                } else {
                                    getWebAdlist();
                                }
                            } else {
                                SharePrefrenceUtil.instance(getContext())
                                        .saveString("ad_list", "");
                                getWebAdlist();
                            }
                        }


                        @Override
                        public void onNetWorkTimeOut() {

                        }

                        @Override
                        public void onNetWorkFailure() {

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the banner from the ad_list preference, parsed by Gson into WebIndexAppbannerBean
     * objects. A filtered list that comes back empty is still passed on, and initAdBannarUrlView
     * then shows the local default; parse errors are logged.
     */
    private void initBannerCacheView() {
        try {
            String oldJson = SharePrefrenceUtil.instance(getContext())
                    .getString("ad_list");
            if (!StringUtil.isEmpty(oldJson)) {
                List<WebIndexAppbannerBean> beans = new Gson().fromJson(
                        oldJson,
                        new TypeToken<ArrayList<WebIndexAppbannerBean>>() {
                        }.getType());
                if (beans != null && beans.size() > 0) {
                    List<WebIndexAppbannerBean> listAd = XwgUtils.getXjfAdListByads(beans, "homepage-1");
                    if (listAd != null) {
                        initAdBannarUrlView(listAd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Beans without a url are ignored.
     */
    private void gotoAdWebView(WebIndexAppbannerBean adBean) {
        if (adBean != null && !StringUtil.isEmpty(adBean.url)) {
            XwgUtils.gotoAdpage(getContext(), adBean);
        }
    }


    /**
     * Observer callback carrying a RoleInfo and a tag; the tags handled are the "from" extras this
     * class passes to SelectSchoolActivity, routing to the bank, card or attendance check for
     * info.topoid, with attendance also passing info.oid. A null info, empty tag or unknown tag
     * does nothing.
     */
    @Override
    public void selectSchool(RoleInfo info, String tag) {
        DebugUtils.error("tag3:" + tag);
        if (info != null && !StringUtil.isEmpty(tag)) {
            String schoolId = info.topoid + "";
            if (tag.equals("click_index_xjf")) {
                boolean isBy = XwgUtils.getIsBySchId(getContext(), info.topoid);
                if (isBy) {
                    //直接调用获取是否有账号的方法
                    getBjnsAccount();
                } else {
                    SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schoolId);
                    getBankPermit(XwgUtils.getUserUUID(getContext()), schoolId);
                }
            } else if (tag.equals("click_one_card")) {
                getOneCardPermit(XwgUtils.getUserUUID(getContext()), schoolId);
            } else if (tag.equals("click_kaoqin")) {
                getKaoQinPermit(XwgUtils.getUserUUID(getContext()), schoolId, info.oid + "");
            }
        }
    }

    /**
     * Stores the school id, then asks whether the card service is open: code 0 with is_open 1
     * opens it, code 0 otherwise shows the not-enabled dialog, and any other code shows the
     * server's msg. isClickBill is cleared on every reply.
     */
    private void getOneCardPermit(String user_uuid, String schoolId) {//一卡通权限
        SharePrefrenceUtil.instance(getActivity()).saveString("schoo_id", schoolId);
        QGHttpRequest.getInstance().oneCardAppIsOpen(getActivity(), user_uuid, schoolId, new QGHttpHandler<OneCardResultBean>(getActivity(), true) {
            @Override
            public void onGetDataSuccess(OneCardResultBean oneCardResultBean) {
                if (oneCardResultBean != null && oneCardResultBean.code == 0) {
                    if (oneCardResultBean.data != null && oneCardResultBean.data.is_open == 1) {
                        OneCardMainActivity.actionStart(getActivity());
                    } else {
                        mHandler.sendEmptyMessage(100017);
                    }
                } else {
                    mHandler.obtainMessage(100014, oneCardResultBean.msg).sendToTarget();
                }
                isClickBill = false;
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getActivity(), getResources().getString(R.string.str_network_failed));
                isClickBill = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getActivity(), "网络连接超时，请重试");
                isClickBill = false;
            }
        });
    }

    /**
     * Same school resolution as getSuppotBankNew: one known school checks the card permission,
     * several open the picker tagged "click_one_card", and no school id refreshes roles first
     * through getRoleListBySchoolOneCard.
     */
    public void getOneCardData() {
        String user_uuid = XwgUtils.getUserUUID(getActivity());
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    getOneCardPermit(user_uuid, schoolBean.sch_id + "");
                } else {
                    startActivity(new Intent(getActivity(),
                            SelectSchoolActivity.class).putExtra("from", "click_one_card"));

                }
            } else {
                getRoleListBySchoolOneCard();
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }

    }

    /**
     * Saves the banner bean as JSON under BANNER_AD_BEAN and shows its image as one fixed page. In
     * the pan layout the default drawable shows instead, but a tap still opens the ad page for
     * adList.
     */
    private void initDefaultBannarUrlView(WebIndexAppbannerBean adList) {
        try {
            SharePrefrenceUtil.instance(getContext()).saveString("BANNER_AD_BEAN", new Gson().toJson(adList));
            List<String> urls = new ArrayList<>();
            if (!isPanIndex) {
                urls.add(adList.img);
            } else {
                urls.add("drawable://" + R.drawable.pan_default_1);
            }

            banner.setBackground(null);
            banner.setOffscreenPageLimit(1);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(urls, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    XwgUtils.gotoAdpage(getContext(), adList);
                }
            });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same default banner as initBannerView but without its try, so banner errors reach the
     * caller; initAdBannarUrlView calls it inside its own try.
     */
    private void initLocalBannerDefault1() {
        List<String> urls = new ArrayList<>();
        if (!isPanIndex) {
            urls.add("drawable://" + R.drawable.default_bannner);
        } else {
            urls.add("drawable://" + R.drawable.pan_default_1);
        }

        banner.setBackground(null);
        banner.setOffscreenPageLimit(1);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(urls, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                gotoLocalBannerDetail();
            }
        });
        banner.start();
    }

    private void gotoLocalBannerDetail() {
        startActivity(new Intent(getActivity(), AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
    }

    /**
     * Caches listAd and shows each image as a page, with autoplay every 3000 ms, swiping on and
     * all pages kept loaded. The banner's tap position indexes listAd directly, so with three ads
     * a tap reporting 2 opens listAd.get(2); an empty list or the pan layout shows the default
     * instead.
     */
    private void initAdBannarUrlView(List<WebIndexAppbannerBean> listAd) {
        try {
            SharePrefrenceUtil.instance(getContext()).saveString("ad_list", new Gson().toJson(listAd));
            List<String> urls = new ArrayList<>();
            if (!isPanIndex) {
                if (listAd != null && listAd.size() > 0) {
                    for (WebIndexAppbannerBean bean : listAd) {
                        urls.add(bean.img);
                    }
                    banner.setBackground(null);
                    banner.setOffscreenPageLimit(listAd.size());
                    banner.setAutoPlay(true).setViewPagerIsScroll(true).setPages(urls, new BannerCustomViewHolder()).setDelayTime(3000).setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List list, int position) {
                            if (!isPanIndex) {
                                if (listAd != null && listAd.size() > 0) {
                                    WebIndexAppbannerBean adBean = listAd.get(position);
                                    XwgUtils.gotoAdpage(getContext(), adBean);
                                } else {
                                    gotoLocalBannerDetail();
                                }
                            } else {
                                gotoLocalBannerDetail();
                            }
                        }
                    });
                    banner.start();
                } else {
                    initLocalBannerDefault1();
                }
            } else {
                initLocalBannerDefault1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes stored roles, then resolves the school for the card service through gotoOneCard; a
     * null reply, zero total or no stored user shows the no-permission dialog.
     */
    private void getRoleListBySchoolOneCard() {

        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext(), true) {


                    @Override
                    public void onGetDataSuccess(RoleList data) {

                        if (data != null && data.total > 0) {
                            Clientuser data1 = XwgUtils.getUserData();
                            if (data1 != null) {
                                data1.setRoles(new Gson().toJson(data.list));
                                data1.updateAll("ccid=?", data1.getCcid());

                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(data1));
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(data1));
                                gotoOneCard();
                            } else {
                                mHandler
                                        .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                            }

                        } else {
                            mHandler
                                    .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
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

    /**
     * Like getOneCardData but without the role fallback: with no school id nothing happens.
     */
    private void gotoOneCard() {
        String user_uuid = XwgUtils.getUserUUID(getContext());
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    getOneCardPermit(user_uuid, schoolBean.sch_id + "");

                } else {
                    startActivity(new Intent(getContext(),
                            SelectSchoolActivity.class).putExtra("from", "click_one_card"));

                }
            }

        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }

    }


    /**
     * Sets isClickBill itself so it always routes, then stores the bank settings and opens a
     * screen by bank_id the same way getBankPermit does for a pending tap.
     */
    private void gotoXjfBank(SchoolSupportBankListBean bean, String schoolId) {
        DebugUtils.error("gotoXjfBank:" + bean.bank_id);
        isClickBill = true;
        String bank_id = bean.bank_id;
        if (!StringUtil.isEmpty(bank_id)) {
            XwgcApplication.getInstance().bank_id = bank_id;
            SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bank_id);
            SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schoolId);
            XwgcApplication.getInstance().sch_id = schoolId;

            if (bean.list != null && bean.list.size() > 0) {
                SchoolBusiness schoolBusiness = bean.list.get(0);
                if (schoolBusiness != null) {
                    //保存银行认证码
                    String bankinout = schoolBusiness.bankinout;
                    SharePrefrenceUtil.instance(getContext()).saveString("bank_in_out", bankinout);
                    XwgcApplication.getInstance().bankinout = bankinout;

                    //保存银行状态
                    int bankStatus = schoolBusiness.status;
                    XwgcApplication.getInstance().bank_status = bankStatus;
                    SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", bankStatus);
                }
            }
            if (isClickBill) {
                if (bank_id.equals("101")) {
                    isClickBill = false;
                    gotoBnsBank(bean);
                } else if (bank_id.equals("102")) {
                    isClickBill = false;
                    if (XwgUtils.isStudent()) {
                        startActivity(new Intent(getActivity(),
                                TjBillListActivity.class));
                    } else {
                        getRoleListBySchool(bank_id);
                    }
                } else if (bank_id.equals("106")) {
                    isClickBill = false;
                    if (XwgUtils.isStudent()) {
                        startActivity(new Intent(getActivity(),
                                HbBillListActivity.class));
                    } else {
                        getRoleListBySchool(bank_id);
                    }
                } else if (bank_id.equals("104")) {
                    isClickBill = false;
                    if (XwgUtils.isStudent()) {
                        startActivity(new Intent(getActivity(),
                                MsBillListActivity.class));
                    } else {
                        getRoleListBySchool(bank_id);
                    }
                } else if (bank_id.equals("105")) {
                    isClickBill = false;
                    if (XwgUtils.isStudent()) {
                        startActivity(new Intent(getActivity(),
                                XaBillListActivity.class));
                    } else {
                        getRoleListBySchool(bank_id);
                    }
                } else if (bank_id.equals("107")) {
                    isClickBill = false;
                    if (XwgUtils.isStudent()) {
                        startActivity(new Intent(getActivity(),
                                NyyhBillListActivity.class));
                    } else {
                        getRoleListBySchool(bank_id);
                    }
                } else if (bank_id.equals("108")) {
                    isClickBill = false;
                    if (XwgUtils.isStudent()) {
                        //新的农银汇
                        startActivity(new Intent(getActivity(),
                                NyyhBillListNewActivity.class));
                    } else {
                        getRoleListBySchool(bank_id);

                    }
                } else if (bank_id.equals("110") || bank_id.equals("111")) {
                    isClickBill = false;
                    if (XwgUtils.isStudent()) {
                        startActivity(new Intent(getActivity(),
                                WxAliMyBillNewActivity.class));

                    } else {
                        startActivity(new Intent(getActivity(),
                                WxAliMyBillTeacherNewActivity.class));
                    }
                }
            }
        }
    }

    @Override
    public void addPraiseSuccess() {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    /**
     * Deleting a praise reloads page one as well.
     */
    @Override
    public void deletePraiseSuccess() {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    /**
     * Attendance counterpart of getSuppotBank, with the same 1000 ms retry and no-permission
     * dialog when groups are still missing.
     */
    public void getSuppotKaoQin() {
        String user_uuid = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initKaoQinMuilSchool(list, user_uuid);

            } else {
                // Both branches clear isClickBill; the cast requires a BaseActivity host, and any
                // failure lands in the catch below.
                if (getActivity() != null && NetworkUtils.hasNetWork(getActivity())) {
                    isClickBill = false;
                    Utils.showToast(getActivity(), "正在获取班级组织数据,请稍候...");
                    ((BaseActivity) getActivity()).getGroupData();
                } else {
                    isClickBill = false;
                    Utils.showToast(getContext(),
                            getResources().getString(R.string.str_network_failed));
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Mygroup> list1 = XwgUtils.getExceptCustomGroupList();
                        if (list1 != null && !(list1 != null && list1.size() == 0)) {
                            initKaoQinMuilSchool(list1, user_uuid);
                        } else {
                            mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                }, 1000);

            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }

    }

    /**
     * 初始化学校
     *
     * @param list
     * @param user_uuid
     */
    private void initKaoQinMuilSchool(List<Mygroup> list, String user_uuid) {
        // Same distinct-school count as initBankMuilSchool. With one school, the oid field is set
        // from XwgUtils.getStudentOid before the permission check, which passes it on to the
        // student screen; several schools open the picker tagged "click_kaoqin".
        try {
            if (list != null && list.size() > 0) {
                Map<Object, Mygroup> mMap = new HashMap<>();
                for (Mygroup m : list) {
                    mMap.put(m.getPid(), m);
                }

                if (mMap != null && mMap.size() > 0) {
                    if (mMap.size() == 1) {
                        String schoolId = XwgUtils.getStudentSchoolId(getContext(), list);
                        oid = XwgUtils.getStudentOid(getContext(), list);
                        if (!StringUtil.isEmpty(schoolId)) {
                            //学生ID
                            getKaoQinPermit(user_uuid, schoolId, oid);
                        } else {
                            getKaoQinPermit(user_uuid, XwgUtils.getTeacherSchoolId(getContext(), list), oid);
                        }
                    } else {
                        startActivity(new Intent(getActivity(),
                                SelectSchoolActivity.class).putExtra("from", "click_kaoqin"));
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

    /**
     * Caches the month settings as JSON when status is 1; other replies and errors are ignored.
     */
    private void bKaoQingetMonthSettings(String user_uuid, String sch_id) {
        QGHttpRequest.getInstance().bKaoQingetMonthSettings(getContext(), user_uuid, sch_id,
                new QGHttpHandler<MealSettingListResultBean>(getContext(), false) {


                    @Override
                    public void onGetDataSuccess(MealSettingListResultBean bean) {
                        if (bean.status == 1) {
                            SharePrefrenceUtil.instance(getContext()).saveString("KEY_KaoQMonthSetting", new Gson().toJson(bean));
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
     * 获取学校的考勤权限
     *
     * @param user_uuid
     * @param sch_id
     */
    private void getKaoQinPermit(String user_uuid, String sch_id, final String oid) {
        // On status 1, the school id and authority are cached and the month settings fetch starts
        // before the gate below. Students need authority_type2 from 1 to 6 to open the screen with
        // oid; 0 shows str_xwg_394 and any other value the generic no-permission text. Any other
        // status does nothing.
        QGHttpRequest.getInstance().bKaoQingetAuthority(getContext(), user_uuid, sch_id,
                new QGHttpHandler<KaoQQuthorityBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(KaoQQuthorityBean bean) {
                        if (bean.status == 1) {
                            SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", sch_id);
                            SharePrefrenceUtil.instance(getContext()).saveString("KEY_KaoQQuthority", new Gson().toJson(bean));
                            // The settings fetch runs alongside the screen launch; its result is
                            // only cached.
                            bKaoQingetMonthSettings(user_uuid, sch_id);
                            if (XwgUtils.isStudent()) {
                                if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <= 6) {
                                    AttendMealStudentActivity.actionStart(getContext(), oid);
                                } else {
                                    if (bean.getAuthority_type2() == 0) {
                                        mHandler
                                                .obtainMessage(100014, getString(R.string.str_xwg_394)).sendToTarget();
                                    } else {
                                        mHandler
                                                .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                                    }
                                }
                            } else {
                                // Teachers need authority_type2 from 1 to 3, each value letting
                                // only some switch_type values through to the role check: type 1
                                // blocks switch 0 and 1, type 2 blocks 0 and 2, type 3 blocks 0, 1
                                // and 2, each with its own message. Example: type 2 with switch 1
                                // reaches getRoleListBySchool.
                                if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <= 3) {
                                    if (bean.getAuthority_type2() == 1) {
                                        if (bean.getSwitch_type() == 0 || bean.getSwitch_type() == 1) {
                                            mHandler
                                                    .obtainMessage(100014, getString(R.string.str_xwg_395)).sendToTarget();
                                        } else {
                                            getRoleListBySchool();
                                        }
                                    } else if (bean.getAuthority_type2() == 2) {
                                        if (bean.getSwitch_type() == 0 || bean.getSwitch_type() == 2) {
                                            mHandler
                                                    .obtainMessage(100014, getString(R.string.str_xwg_395_1)).sendToTarget();
                                        } else {
                                            getRoleListBySchool();
                                        }
                                    } else if (bean.getAuthority_type2() == 3) {
                                        if (bean.getSwitch_type() == 0) {
                                            mHandler
                                                    .obtainMessage(100014, getString(R.string.str_xwg_395_2)).sendToTarget();
                                        } else if (bean.getSwitch_type() == 1) {
                                            mHandler
                                                    .obtainMessage(100014, getString(R.string.str_xwg_395)).sendToTarget();
                                        } else if (bean.getSwitch_type() == 2) {
                                            mHandler
                                                    .obtainMessage(100014, getString(R.string.str_xwg_395_1)).sendToTarget();
                                        } else {
                                            getRoleListBySchool();
                                        }
                                    } else {
                                        getRoleListBySchool();
                                    }
                                } else {
                                    if (bean.getAuthority_type2() == 0) {
                                        mHandler
                                                .obtainMessage(100014, getString(R.string.str_xwg_394)).sendToTarget();
                                    } else {
                                        mHandler
                                                .obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                                    }
                                }
                            }
                        }
                    }


                    @Override
                    public void onNetWorkFailure() {
                        isClickBill = false;
                        try {
                            Utils.showToast(getContext(),
                                    getResources().getString(R.string.str_network_failed));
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

    /**
     * One class role looks up its group by gid equal to the role's oid and opens teacher
     * attendance for it, or the class list when no group is stored; several roles open the class
     * list, and none does nothing.
     */
    private void goToClassorOrSet() {
        List<RoleInfo> classList = XwgUtils.getClassRole();
        if (classList != null && classList.size() == 1) {
            RoleInfo roleInfo = classList.get(0);
            List<Mygroup> mygroups = LitePal.where("gid=?", roleInfo.oid + "").find(Mygroup.class);
            if (mygroups != null && mygroups.size() > 0) {
                AttendMealTeacherActivity.actionStart(getContext(), mygroups.get(0));
            } else {
                startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
            }

        } else if (classList != null && classList.size() > 1) {
            startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
        }
    }

    @Override
    public void nofityAnnounce() {
        //刷新通知列表
        getData();
    }

    /**
     * Only stores the group; initCoverView uses it the next time it runs.
     */
    public void changeViewData(Mygroup g) {
        try {
            this.group = g;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only with RESULT_OK. Request code 1 is the class picker from the
        // menu, whose "group" extra opens that class's page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1000 reloads the notice list.
                case 1000:
                    getData();
                    break;
                case 1:
                    Mygroup mygroup = (Mygroup) data.getSerializableExtra("group");
                    if (mygroup != null) {
                        Intent intent = new Intent(getContext(), com.selvinia.cc.ui.square_class.SquareMainActivity.class);
                        intent.putExtra("group", mygroup);
                        startActivity(intent);
                    }

                    break;
            }

        }
    }

    /**
     * On index 0, the list and home ad reload at once, while the master banner request waits 200
     * ms.
     */
    @Override
    public void clickTab(int index) {
        if (index == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWebAdlistMaster();
                }
            }, 200);
            getData();
            loadindexAd();
        }
    }


    /**
     * Builds the nav header from XwgUtils.loadData and hangs it on rv_main, then draws one
     * indicator dot per header line with the first highlighted. Any exception is logged and leaves
     * the menu partly built.
     */
    private void initMenuData() {
        try {
            XwgUtils.getShareUser();
            List<Nav> beans = XwgUtils.loadData();
            header = new TransformersLayout<>(getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(params);

            header.addOnTransformersItemClickListener(new OnTransformersItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // Taps use the same label chain as gotoPageCommon plus nine more labels,
                        // from str_menu_homework to str_menu_discovery, matched against the tapped
                        // item's text; the first match wins.
                        if (header != null && header.getDataList() != null && header.getDataList().size() > 0) {
                            // The label comes from the header's own data list, so the position
                            // must fall within it; an exception is caught below.
                            String value = header.getDataList().get(position).getText();
                            isClickBill = false;
                            if (!StringUtil.isEmpty(value)) {
                                if (value.equals(getString(R.string.str_menu_ablum))) {
                                    startActivity(new Intent(getActivity(),
                                            AblumListActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_videos))) {
                                    startActivity(new Intent(getActivity(),
                                            VideoFilesListActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_attend))) {
                                    boolean isBiye = XwgUtils.initBiye(getContext());
                                    if (!isBiye) {
                                        mHandler
                                                .obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                                        return;
                                    }
                                    isClickBill = false;
                                    getSuppotKaoQin();
                                } else if (value
                                        .equals(getString(R.string.str_menu_xjf))) {
                                    isClickBill = true;
                                    getSuppotBankNew();
                                } else if (value
                                        .equals(getString(R.string.str_menu_files_download))) {
                                    startActivity(new Intent(getActivity(),
                                            FileListNewActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_compaign))) {
                                    boolean isBiye = XwgUtils.initBiye(getContext());
                                    if (!isBiye) {
                                        mHandler
                                                .obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(),
                                            CompaignListNewActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_vote))) {
                                    boolean isBiye = XwgUtils.initBiye(getContext());
                                    if (!isBiye) {
                                        mHandler
                                                .obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                                        return;
                                    }
                                    startActivity(new Intent(getActivity(),
                                            PxListActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_all))) {
                                    startActivity(new Intent(getActivity(),
                                            ApplicationAllNewActivity.class));

                                } else if (value
                                        .equals(getString(R.string.str_menu_uniform))) {
                                    startActivity(new Intent(getContext(),
                                            SchoolUniformActivity.class));

                                } else if (value
                                        .equals(getString(R.string.str_menu_advert))) {
                                    //跳转发现广场页面
                                    XwgUtils.gotoSquarePage(getContext());
                                } else if (value
                                        .equals(getString(R.string.str_xwgspace))) {
                                    gotoSpaceApp();

                                } else if (value
                                        .equals(getString(R.string.str_menu_one_card))) {
                                    //一卡通模块权限调用
                                    getOneCardData();
                                } else if (value
                                        .equals(getString(R.string.str_menu_1))) {
                                    List<Mygroup> list = XwgUtils.getAllGroupList();
                                    if (list != null && list.size() > 0) {
                                        startActivity(new Intent(getActivity(), SquareMainActivity.class).putExtra("group", list.get(0)));
                                    } else {
                                        if (XwgcApplication.getInstance().isGetNetworkData) {
                                            Utils.showToast(getContext(), "正在获取数据，请稍候");
                                        } else {

                                            DialogNewActivity.actionStart(getContext(), "您没有使用此功能的权限");
                                        }

                                    }
                                } else if (value
                                        .equals(getString(R.string.str_menu_6_1))) {
                                    List<Mygroup> list = XwgUtils.getClassList();
                                    if (list != null && list.size() > 0) {
                                        if (list.size() == 1) {
                                            Intent intent = new Intent(getContext(), com.selvinia.cc.ui.square_class.SquareMainActivity.class);
                                            intent.putExtra("group", list.get(0));
                                            startActivity(intent);
                                        } else {
                                            startActivityForResult(new Intent(getActivity(), SelectOrganizationNewActivity.class).putExtra("type", 2).putExtra("isSingel", true), 1);
                                        }
                                    } else {
                                        if (XwgcApplication.getInstance().isGetNetworkData) {
                                            Utils.showToast(getContext(), "正在获取数据，请稍候");
                                        } else {

                                            DialogNewActivity.actionStart(getContext(), "您没有使用此功能的权限");
                                        }

                                    }
                                } else if (value
                                        .equals(getString(R.string.str_menu_2_2))) {

                                    LockInMainActivity.actionStart(getActivity());
                                } else if (value
                                        .equals(getString(R.string.str_menu_2_1))) {

                                    LockInMainActivity.actionStart(getActivity());
                                } else if (value
                                        .equals(getContext().getString(R.string.str_menu_more))) {
                                    startActivity(new Intent(getContext(), ApplicationAllNewActivity.class));
                                } else if (value
                                        .equals(getContext().getString(R.string.str_menu_announce))) {
                                    startActivity(new Intent(getContext(),
                                            AnnounceListNewActivity.class));
                                } else if (value
                                        .equals(getContext().getString(R.string.str_menu_courses))) {
                                    boolean isTeacher = XwgUtils.isTeacher(getContext());
                                    if (!isTeacher) {
                                        startActivity(new Intent(getContext(),
                                                CourseListActivity.class));
                                    } else {
                                        showDialog("您不是学生身份，不能进行选课。");

                                    }
                                } else if (value
                                        .equals(getString(R.string.str_menu_homework))) {
                                    startActivity(new Intent(getContext(),
                                            HomeWorkActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_exam))) {
                                    startActivity(new Intent(getContext(),
                                            ExamActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_sms))) {
                                    startActivity(new Intent(getContext(),
                                            ShortMessageActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_praise_1))) {
                                    startActivity(new Intent(getContext(),
                                            PraiseListActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_wjdc))) {
                                    startActivity(new Intent(getContext(),
                                            WjxListActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_lives))) {
                                    startActivity(new Intent(getContext(),
                                            LiveListActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_3))) {
                                    DialogNewActivity.actionStart(getContext(), getString(R.string.str_xwg_382));

                                } else if (value
                                        .equals(getString(R.string.str_menu_honor))) {
                                    startActivity(new Intent(getContext(),
                                            HonorActivity.class));
                                } else if (value
                                        .equals(getString(R.string.str_menu_discovery))) {
                                    DiscoveryMainActivity.actionStart(getContext());
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Each item uses the item_nav_list layout through NavAdapterViewHolder.
            header.load(beans, new TransformersHolderCreator<Nav>() {
                @Override
                public Holder<Nav> createHolder(View itemView) {
                    return new NavAdapterViewHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_nav_list;
                }
            });

            header.addOnTransformersScrollListener(new OnTransformersScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The dots are rebuilt on every scroll event from that event's dx alone:
                    // scrolling right highlights every dot but the first, while scrolling left or
                    // not at all highlights only the first. With two lines and dx 5, the first dot
                    // is plain and the second highlighted.
                    layout_line.removeAllViews();
                    for (int i = 0; i < header.lines; i++) {
                        ImageView imageView = new ImageView(getContext());
                        if (i == 0) {
                            if (dx <= 0) {
                                imageView.setImageResource(com.zaaach.transformerslayout.R.drawable.pointed);
                            } else {
                                imageView.setImageResource(com.zaaach.transformerslayout.R.drawable.point);
                            }

                        } else {
                            if (dx > 0) {
                                imageView.setImageResource(com.zaaach.transformerslayout.R.drawable.pointed);
                            } else {
                                imageView.setImageResource(com.zaaach.transformerslayout.R.drawable.point);
                            }
                        }
                        imageView.setPadding(0, 0, 23, 0);
                        layout_line.addView(imageView);
                    }
                }
            });

            // This local view hides the fragment's view field, which is read as this.view.
            RecyclerView view = (RecyclerView) this.view.findViewById(R.id.rv_main);
            view.setLayoutManager(new LinearLayoutManager(getContext()));

            List<String> itemTypeList = new ArrayList<>();

            // The adapter has an empty item list, so header is its only visible content.
            ListAdapter adapter = new ListAdapter(itemTypeList);

            Utils.dip2px(getContext(), 8);
            adapter.addHeaderView(header);
            view.setAdapter(adapter);

            for (int i = 0; i < header.lines; i++) {
                ImageView imageView = new ImageView(getContext());
                if (i == 0) {
                    imageView.setImageResource(com.zaaach.transformerslayout.R.drawable.pointed);

                } else {
                    imageView.setImageResource(com.zaaach.transformerslayout.R.drawable.point);

                }
                imageView.setPadding(0, 0, 23, 0);
                layout_line.addView(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    private void showFooterView() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void nofityAnnouncMain() {
        //刷新通知列表
        getData();
    }

    /**
     * Starts a unified interstitial load; the ad shows from onADReceive, not here. Exceptions from
     * the ad SDK are logged.
     */
    protected void loadAd() {
        try {
            mLoadSuccess = false; // 加载广告成功的标志位重置
            iad = getIAD();

            setVideoOption();

            // 加载插屏广告
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建插屏广告对象，先关闭并销毁旧的对象
     */
    private UnifiedInterstitialAD getIAD() {
        // Closes and destroys the previous ad before building the next, and resets isRenderFail
        // for it. This fragment serves as both its ad listener and media listener.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;

        String posId;
        posId = getPosId();
        iad = new UnifiedInterstitialAD(getActivity(), posId, this);
        iad = new UnifiedInterstitialAD(getActivity(), posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));

        // Records the position id the current ad was built with.
        currentPosId = posId;

        return iad;
    }

    /**
     * Builds video options that start muted both in the ad and on its detail page.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();

        VideoOption option = builder.setAutoPlayMuted(true).setDetailPageMuted(true).build();
        iad.setVideoOption(option);
    }

    /**
     * On each receive, attaches the download listener when USE_CUSTOM_DIALOG is set, reports the
     * bidding result, and shows the ad only on the first receive, only when it is valid and
     * rendering has not failed. The time is saved under index_adtime on every receive.
     */
    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = "
                + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
                + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:"
                + iad.getExtraInfo().get("mp") + ", request_id:"
                + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }

        reportBiddingResult(iad);

        if (mIsLoadAndShow) {
            boolean valid = iad != null && iad.isValid();
            if (isAdValid(mLoadSuccess, valid, true) && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show(); // 必须调用此以展示广告
            }
        }
        SharePrefrenceUtil.instance(getContext()).saveLong("index_adtime", System.currentTimeMillis());
    }

    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        if (null != error) {
            DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        DebugUtils.error("onADOpened");
    }

    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
        isRenderFail = true;
    }

    @Override
    public void onVideoInit() {
        DebugUtils.error("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        DebugUtils.error("onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        DebugUtils.error("onVideoReady, duration = " + l);
    }

    @Override
    public void onVideoStart() {
        DebugUtils.error("onVideoStart");
    }

    @Override
    public void onVideoPause() {
        DebugUtils.error("onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        DebugUtils.error("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        DebugUtils.error("onVideoError, code = "
                + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugUtils.error("onVideoPageClose");
    }

    /**
     * Reports win or loss through XwgUtils, then sets a bid eCPM of 300 when
     * XwgUtils.isNeedSetBidECPM is true.
     */
    private void reportBiddingResult(UnifiedInterstitialAD ad) {
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * Returns adValid unchanged; loadSuccess and checkValidity only choose which message is
     * logged. For example, (true, false, true) logs that the ad is invalid and returns false.
     */
    public static boolean isAdValid(boolean loadSuccess, boolean adValid, boolean checkValidity) {
        if (!loadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else {
            if (!checkValidity || !adValid) {
                DebugUtils.error("广告".concat(adValid ? "有效" : "无效"));
            }
        }
        return adValid;
    }

    /**
     * Loads the second interstitial for Constants.SPACE_ID_INTERSTITIAL and shows it as soon as it
     * reports loaded, writing the time under the same index_adtime key as onADReceive; failures
     * are only logged.
     */
    private void loadAd2() {
        mInterstitialAd = new InterstitialAd(getContext(), Constants.SPACE_ID_INTERSTITIAL,
                new InterstitialAdListener() {

                    @Override
                    public void onAdFailed(int failCode) {
                        DebugUtils.error("BeiZisDemo", " onAdFailed " + failCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        DebugUtils.error("BeiZisDemo", " onAdLoaded");
                        //开始展示接口
                        if (null != mInterstitialAd && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.showAd(getActivity());
                        }
                        SharePrefrenceUtil.instance(getContext()).saveLong("index_adtime", System.currentTimeMillis());
                    }

                    @Override
                    public void onAdShown() {
                        DebugUtils.error("BeiZisDemo", " onAdShown");
                    }

                    @Override
                    public void onAdClosed() {
                        DebugUtils.error("BeiZisDemo", " onAdClosed");
                    }

                    @Override
                    public void onAdClick() {
                        DebugUtils.error("BeiZisDemo", " onAdClick");
                    }
                }, 5000, 0);

        mInterstitialAd.setAdVersion(1);
        mInterstitialAd.loadAd();
    }



    /**
     * Asks XwgUtils.showAd1 for the "shouye" placement; called at start, on user switch and on tab
     * return.
     */
    private void loadindexAd() {
        //优量汇首页广告
        XwgUtils.showAd1(getContext(), "shouye");

    }

    /**
     * An ad observer event with what 1 shows the "shouye_2" placement; other values are ignored.
     */
    @Override
    public void showAd(int what, String uuid) {
        if (what == 1) {
            XwgUtils.showAd1(getContext(), "shouye_2");
        }
    }

    /**
     * This and the cover, contact and group callbacks below have empty bodies, so this fragment
     * takes no action on them.
     */
    @Override
    public void addAnnounce() {

    }

    @Override
    public void addAnnouncePoll(String title, String desc, final int bsID) {

    }

    /**
     * Position id for each unified interstitial getIAD builds; a subclass can override it.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    public void modifyClassCoverSuccess() {

    }

    @Override
    public void notifyContactData(Mygroup data, String message, int what) {

    }

    @Override
    public void notifyGroupData() {

    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyPublicData() {

    }
}
