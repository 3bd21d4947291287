/*
 * Shows a paged list of recommended resources together with a header banner, a grid of feature
 * entries and three shortcut buttons, and starts the permission checks behind those entries.
 * initData calls getData, which asks the server for page 1 through getDataFromNet; reaching the
 * end of the scroll view calls loadMore for the next page, and the HTTP callbacks fill mList, the
 * adapter and the footer labels. Timeouts, failures, empty results and dialogs go through mHandler
 * as message codes. Bill, one-card and attendance entries check the school first, open
 * SelectSchoolActivity when there are several schools, and pick up again in selectSchool. The
 * shared isClickBill flag decides whether an asynchronous bank reply opens a bill screen.
 */
package com.selvinia.cc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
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
import com.selvinia.cc.bean.OneCardResultBean;
import com.selvinia.cc.bean.ResourcesBean;
import com.selvinia.cc.bean.ResourcesListResultBean;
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
import com.selvinia.cc.ui.adapter.ResourcesAdapter;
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
import com.selvinia.cc.ui.other.ResourcesDetailActivity;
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
import com.selvinia.cc.ui.pay.xa.XaBillListActivity;
import com.selvinia.cc.ui.person.AbountSchoolThroughActivity;
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.square_school.SquareMainActivity;
import com.selvinia.cc.ui.uniform.SchoolUniformActivity;
import com.selvinia.cc.ui.videofiles.VideoFilesListActivity;
import com.selvinia.cc.ui.vote.PxListActivity;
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
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.zaaach.transformerslayout.TransformersLayout;
import com.zaaach.transformerslayout.holder.Holder;
import com.zaaach.transformerslayout.holder.TransformersHolderCreator;
import com.zaaach.transformerslayout.listener.OnTransformersItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/***
 * 资源列表页
 */
public class ResourcesFragment extends BaseFragment implements SwitchUserDataObserver,
        BannounceDataObserver, SMSDataObserver, ScoreDataObserver,
        HomeWorkDataObserver, HonorDataObserver, ContactDataObserver, ShareDataObserver, SelectSchoolDataObserver, PraiseDataObserver, MainTabDataObserver, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, YLHAdvertObserver, View.OnClickListener {
    /**
     * Message codes that mHandler reads in its switch; observers and HTTP callbacks post them
     * instead of touching views directly.
     */
    static final int WHAT_ADDSCORE = 5;
    static final int WHAT_ADDSCORELIST = 7;
    /**
     * Observer callbacks post this code so that the reload runs as a getData call from the handler
     * rather than inside the observer's own call.
     */
    static final int WHAT_LOAD_DATA_FROM_CREATE = 8;

    /**
     * Codes 0 to 4 describe how a fetch ended: SUCCESS replaces mList with the list in msg.obj,
     * TIMEOUT and FAILURE show a retry label when nothing is shown and then query the local table,
     * and NODATA shows the empty label only while mList is empty.
     */
    static final int WHAT_GETDATA_SUCCESS = 0;//获取成功
    static final int WHAT_GETDATA_TIMEOUT = 1;//网络超时
    static final int WHAT_GETDATA_FAILURE = 2;//网络失败
    static final int WHAT_GETDATA_NODATA = 3;//无数据
    /**
     * Sent by getDataFromDb with the queried rows as msg.obj.
     */
    static final int WHAT_GETDATA_FROMDB = 4;//获取数据库中历史数据


    static final int WAHT_UPDATA_ISREAD = 6;

    private CustomScrollView scroll_view;

    private LinearLayout layout_line;
    private BannerNew banner;
    private TransformersLayout<Nav> header;

    private TextView more_notify;
    private TextView tv;


    private TextView honorfragment_tv2;
    private ChatInfoGridView index_application_grid;


    /**
     * Total item count reported by the latest successful server response; the scroll-end listener
     * compares mList.size() against it to decide whether another page exists. It stays 0 until the
     * first response, so no paging happens before that.
     */
    private int total;
    /**
     * Interstitial built in loadAd2; onPause and onDestroy destroy it whenever it is non-null.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * When true, onADReceive attaches DOWNLOAD_CONFIRM_LISTENER to the freshly received
     * interstitial before it is shown.
     */
    public static boolean USE_CUSTOM_DIALOG;

    /**
     * Group whose cover image initCoverView shows in the banner; set only through changeViewData,
     * so a new value takes effect the next time initCoverView runs.
     */
    private Mygroup group;
    /**
     * Footer holding two labels, one for loading the next page and one for the end of the list;
     * only one of them is made visible at a time.
     */
    View footerView;

    private TextView footerview_nto_getMore_tv;

    //全部加载完成
    private TextView footerview_nto_noMore_tv;

    public static ResourcesFragment newInstance() {
        return new ResourcesFragment();
    }

    private ResourcesAdapter mAdapter;
    int lastVisibleIndex;
    /**
     * Number of local notification rows capped at 10 by getMaxDateNum; -1 means it has not been
     * counted since the last refreshData.
     */
    int maxDateNum = -1;
    /**
     * Guard that keeps loadMore from starting a second page request while one is in flight. Each
     * of the three callbacks of getDataFromNet clears it, and so does the SUCCESS case of
     * mHandler.
     */
    boolean isGetHistorying = false;
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;
    /**
     * Reset to 1 by the timeout and failure cases of mHandler and to 0 by refreshData.
     */
    int count = 1;
    /**
     * currentOffset and limit are the OFFSET and LIMIT that getDataFromDb passes to its LitePal
     * query; with the defaults it reads the 10 newest rows.
     */
    int currentOffset = 0;
    int limit = 10;

    /**
     * The write lock is held only while the SUCCESS case of mHandler replaces and sorts mList, so
     * no other thread taking this lock can see a half-sorted list.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
    /**
     * Items now bound to mAdapter. A first page replaces the reference with the response's own
     * list, later pages are appended to it, and refreshData clears it.
     */
    private List<ResourcesBean> mList = new ArrayList<>();
    private boolean isHasReadUpdating = false;
    private boolean firstGetDataFromNet = true;
    private boolean isDbNoData = true;
    /**
     * Recreated on every getData call; the SUCCESS case of mHandler uses it to sort mList.
     */
    private MyComparator comparator;
    /**
     * Cleared whenever a fetch times out or fails, before the local table is queried.
     */
    private List<NotifyActivityBean> newListAll = new ArrayList<>();
    private MyListView list_view;
    /**
     * 1-based page number sent to the server as getType. getData sets it to 1, loadMore raises it
     * before sending, and a timeout or failure lowers it again so that the same page is asked for
     * next time.
     */
    private int current_page = 1;

    /**
     * Binds the views from the fragment layout. isPanIndex has to be read before initBannerView
     * because that flag chooses the default banner image. The footer is attached once here and the
     * adapter is created empty; getDataFromNet fills it later.
     */
    @Override

    public void findViews() {
        scroll_view = view.findViewById(R.id.scroll_view);
        layout_line = view.findViewById(R.id.layout_line);
        banner = view.findViewById(R.id.banner);
        isPanIndex = XwgUtils.isPanIndex(getContext());
        initBannerView();
        tv = view.findViewById(R.id.honorfragment_tv);
        // Starts disabled and is enabled only when mHandler shows a retry or empty message, so a
        // tap on the label, which calls getData, can only retry after a failed or empty load.
        tv.setEnabled(false);
        honorfragment_tv2 = view.findViewById(R.id.honorfragment_tv2);
        index_application_grid = view.findViewById(R.id.index_application_grid);
        more_notify = (TextView) view.findViewById(R.id.more_notify);

        list_view = view.findViewById(R.id.list_view);
        footerView = LayoutInflater.from(activity).inflate(R.layout.footerview_nto, null);
        footerview_nto_getMore_tv = footerView.findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = footerView.findViewById(R.id.footerview_nto_noMore_tv);
        list_view.addFooterView(footerView);
        mAdapter = new ResourcesAdapter(getActivity(), false);
        list_view.setAdapter(mAdapter);

    }

    /**
     * Registers with the advert and main-tab subjects; onDestroy unregisters from these and from
     * the other observer subjects. The scroll listener decides between loading a page and showing
     * the end-of-list label.
     */
    @Override
    public void setListener() {
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
        MainTabManagerSubject.getInstance().registerDataSubject(this);
        view.findViewById(R.id.llcollect).setOnClickListener(this);
        view.findViewById(R.id.llrecord).setOnClickListener(this);
        view.findViewById(R.id.llsquare).setOnClickListener(this);
        more_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotifyActivityMoreActivity.class));
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取数据列表
                getData();
            }
        });
        scroll_view.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToEnd() {
                // Example with total 45 and 20 items per page: after two pages mList has 40 items,
                // 40 is below 45, so loadMore asks for page 3; once all 45 are in, the else branch
                // shows the no-more label. With total still 0 nothing happens.
                if (mList != null && mList.size() < total) {
                    loadMore();

                    footerview_nto_noMore_tv.setVisibility(View.GONE);
                    footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                    footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                } else if (mList != null && mList.size() > 0) {
                    footerview_nto_getMore_tv.setVisibility(View.GONE);
                    footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                    footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                }
            }

            @Override
            public void onScrollToStart() {
            }
        });
    }

    /**
     * Starts the first list load and puts the local default banner up at once; getWebAdlistMaster
     * may replace it with a server banner when its response arrives.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        getData();

        initBannerView();
        getWebAdlistMaster();

        loadindexAd();
    }

    /**
     * Shows the cover of group as a single banner page that cannot be swiped, scaled to the screen
     * width with a height of 0.483 times that width. For a 1080 px wide screen the height is
     * (int)(1080*0.483) = 521. Without a cover it falls back to getWebAdlistNew, which first shows
     * the local default and then asks the server.
     */
    private void initCoverView() {
        initBannerView();
        List<String> imageUrls = new ArrayList<>();
        if (group != null && !StringUtil.isEmpty(group.getCover())) {
            int width = XwgcApplication.getInstance().screen_width;
            int height = (int) (XwgcApplication.getInstance().screen_width * 0.483);
            String errorUrl = ImageUtil.getQiNiuAppointSizeUrl(group.getCover(), 0, width, height, false);
            imageUrls.add(errorUrl);
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(imageUrls, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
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
        return inflater.inflate(R.layout.fragment_resources, null);
    }



    /**
     * Resets every paging and local-table counter to its starting value and empties the list
     * before reloading, so items from the previous user are not shown while the new first page
     * loads. switchUser calls it after an account change.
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
        if (mList != null) {
            if (mList.size() > 0) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        getData();
    }

    /**
     * school_type is reloaded from preferences in initIndexGridNewData and switchUser. iconName
     * and typedArray are parallel resource arrays: index i of one gives the label and the other
     * the icon for grid cell i.
     */
    private int school_type;
    private ApplicationGridAdapter adapter = null;
    private String[] iconName = null;
    private TypedArray typedArray = null;

    /**
     * Fills the feature grid from two parallel resource arrays and posts code 10000 so that
     * mHandler refreshes the header badges. A tap looks up the label at the tapped position;
     * normal layouts route by that label through gotoPageCommon, and when isPanIndex is set the
     * raw position goes to gotoPage5 instead.
     */
    private void initIndexGridNewData() {
        school_type = SharePrefrenceUtil.instance(getContext()).getInt("school_type");
        DebugUtils.error("=====school_type===" + school_type);

        {
            iconName = getResources().getStringArray(R.array.index_xwg_name_new);
            typedArray = getResources().obtainTypedArray(R.array.index_xwg_img_new);
        }


        adapter = new ApplicationGridAdapter(getContext(), iconName, typedArray);

        mHandler.obtainMessage(10000).sendToTarget();
        index_application_grid.setAdapter(adapter);
        index_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String pageName = iconName[position];
                if (!isPanIndex) {
                    gotoPageCommon(pageName);
                } else {
                    gotoPage5(position);
                }
            }
        });
    }

    /**
     * True until the first interstitial is shown from onADReceive; it is then cleared so later
     * successful loads do not show another ad on their own.
     */
    private boolean mIsLoadAndShow = true;
    private int position = 0;

    /**
     * Routes a grid position to a screen, with a second mapping used when isZbpk is true. In that
     * mapping a student at position 0 first asks for the student oid and opens the timetable from
     * the success callback; the return stops the code from also reaching the non-student call
     * below, which opens the screen right away with whatever oid was stored last. Position 3 sets
     * isClickBill to true before getSuppotBankNew, so the later bank reply opens a bill screen.
     */
    private void gotoPage(int position) {
        isClickBill = false;
        Intent gotoIntent = new Intent();

        switch (position) {
            case 0:
                if (!isZbpk) {
                    gotoIntent.setClass(getActivity(), AblumListActivity.class);
                    startActivity(gotoIntent);
                } else {
                    if (!isTeacher) {
                        UserInfoSf.getInstance().getStudentOid(getActivity(), XwgUtils.getUserCCID(getActivity()), pid, new UserInfoSf.UserInfoInSchoolListener() {
                            @Override
                            public void success(String student_oid) {
                                oid = student_oid;
                                PkKeBiaoActivity.activityStart(getActivity(), pid, oid, isTeacher);
                            }

                            @Override
                            public void failed(String msg) {
                                oid = null;
                                NoRepeatToast.getInstance().showShortTime(getActivity(), "获取关键参数失败，请重试");
                            }
                        });
                        return;
                    }

                    UserInfoSf.getInstance().getUserName(getActivity(), XwgUtils.getUserCCID(getActivity()),

                            pid, new UserInfoSf.UserInfoInSchoolListener() {
                                @Override
                                public void success(String name) {

                                }

                                @Override
                                public void failed(String msg) {

                                }
                            });


                    PkKeBiaoActivity.activityStart(getActivity(), pid, oid, isTeacher);

                }


                break;
            case 1:

                if (!isZbpk) {
                    gotoIntent.setClass(getActivity(), FileListNewActivity.class);
                    startActivity(gotoIntent);
                } else {
                    isClickBill = false;
                    getRoleListBySchool();
                }

                break;
            case 2:
                if (!isZbpk) {
                    isClickBill = false;
                    getRoleListBySchool();
                } else {
                    if (isTeacher) {
                        XwgUtils.showDialog(getActivity(), view, "您不是学生身份，不能进行选课。");
                    } else {

                        PkCollectionActivity.activityStart(getActivity(), pid, null);

                    }
                }


                break;
            case 3:
                isClickBill = true;
                getSuppotBankNew();
                break;
            case 4:
                if (!isZbpk) {
                    gotoCompaignList(gotoIntent);
                } else {
                    gotoIntent.setClass(getActivity(), AblumListActivity.class);
                    startActivity(gotoIntent);
                }

                break;
            case 5:
                if (!isZbpk) {
                    gotoIntent.setClass(getActivity(), LiveListActivity.class);
                } else {
                    gotoIntent.setClass(getActivity(), FileListNewActivity.class);
                }
                startActivity(gotoIntent);

                break;
            case 6:
                if (!isZbpk) {
                    gotoSpaceApp();
                } else {
                    gotoCompaignList(gotoIntent);
                }

                break;
            case 7:
                gotoIntent.setClass(getActivity(), ApplicationAllNewActivity.class);
                startActivity(gotoIntent);
                break;
        }
    }

    /**
     * Matches the tapped label against string resources, and the first match wins; a label that
     * matches nothing does nothing. Attendance, activities and voting first check
     * XwgUtils.initBiye and post code 100014 with a no-permission text when it fails. Bill entries
     * set isClickBill to true, every other entry sets it to false, and any exception thrown on the
     * way is caught and printed.
     */
    private void gotoPageCommon(String pageName) {
        try {
            isClickBill = false;
            if (!StringUtil.isEmpty(pageName)) {
                if (pageName.equals(getString(R.string.str_menu_ablum))) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AblumListActivity.class);
                    startActivity(intent);
                } else if (pageName.equals(getString(R.string.str_menu_videos))) {
                    startActivity(new Intent(getActivity(), VideoFilesListActivity.class));
                } else if (pageName.equals(getString(R.string.str_menu_attend))) {
                    if (!XwgUtils.initBiye(getContext())) {
                        mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }

                    isClickBill = false;
                    getSuppotKaoQin();
                } else if (pageName.equals(getString(R.string.str_menu_xjf))) {
                    isClickBill = true;
                    getSuppotBankNew();
                } else if (pageName.equals(getString(R.string.str_menu_files_download))) {
                    startActivity(new Intent(getActivity(), FileListNewActivity.class));
                } else if (pageName.equals(getString(R.string.str_menu_compaign))) {
                    if (!XwgUtils.initBiye(getContext())) {
                        mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    startActivity(new Intent(getActivity(), CompaignListNewActivity.class));
                } else if (pageName.equals(getString(R.string.str_menu_vote))) {
                    if (!XwgUtils.initBiye(getContext())) {
                        mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    startActivity(new Intent(getActivity(), PxListActivity.class));
                } else if (pageName.equals(getString(R.string.str_menu_all))) {

                    startActivity(new Intent(getActivity(), ApplicationAllNewActivity.class));
                } else if (pageName.equals(getString(R.string.str_menu_uniform))) {

                    startActivity(new Intent(getContext(), SchoolUniformActivity.class));
                } else if (pageName.equals(getString(R.string.str_menu_advert))) {
                    XwgUtils.gotoSquarePage(getContext());
                } else if (pageName.equals(getString(R.string.str_xwgspace))) {
                    gotoSpaceApp();
                } else if (pageName.equals(getString(R.string.str_menu_one_card))) {
                    getOneCardData();
                } else if (pageName.equals(getString(R.string.str_menu_1))) {
                    // The school square opens the first group returned by getAllGroupList. With no
                    // groups the user sees either a wait-for-loading toast, while the application
                    // is still fetching network data, or a no-permission dialog.
                    List<Mygroup> list = XwgUtils.getAllGroupList();
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(getActivity(), SquareMainActivity.class);
                        intent.putExtra("group", list.get(0));
                        startActivity(intent);
                    } else {
                        if (XwgcApplication.getInstance().isGetNetworkData) {
                            Utils.showToast(getContext(), "正在获取数据，请稍候");
                        } else {
                            DialogNewActivity.actionStart(getContext(), "您没有使用此功能的权限");
                        }

                    }
                } else if (pageName.equals(getString(R.string.str_menu_6_1))) {
                    //班级空间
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
                } else if (pageName.equals(getString(R.string.str_menu_2_2))) {
                    LockInMainActivity.actionStart(getActivity());
                } else if (pageName.equals(getString(R.string.str_menu_2_1))) {
                    LockInMainActivity.actionStart(getActivity());
                } else if (pageName.equals(getContext().getString(R.string.str_menu_more))) {
                    startActivity(new Intent(getContext(), ApplicationAllNewActivity.class));
                } else if (pageName.equals(getContext().getString(R.string.str_menu_announce))) {
                    startActivity(new Intent(getContext(), AnnounceListNewActivity.class));
                } else if (pageName.equals(getContext().getString(R.string.str_menu_courses))) {
                    if (!XwgUtils.isTeacher(getContext())) {
                        startActivity(new Intent(getContext(), CourseListActivity.class));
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
     * Mapping used when isPanIndex is set. Positions 3 and 4 swap their targets (3 goes to index 4
     * and 4 to index 3), position 6 goes to index 5, position 5 asks before opening a web page,
     * and position 7 opens the about page.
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
                showDialogGoWeb("http://mpadmin.example");
                break;
            case 6:
                XwgUtils.gotoIndexPan(getActivity(), 5);
                break;
            case 7:
                Intent gotoIntent = new Intent();
                gotoIntent.setClass(getActivity(), AbountSchoolThroughActivity.class);
                startActivity(gotoIntent);
                break;
        }
    }

    /**
     * One-button popup anchored to the fragment root; OK only dismisses it.
     */
    private void showDialog(String msg) {
        PopupWindowUtil.getInstance().initOkView(getActivity(),

                view, "", msg, new OKListenter() {

                    @Override
                    public void okClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    }

                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String msg) {

                    }
                });
    }

    /***************************************************************/

    private void getData() {
        // Restarts paging at page 1 and creates a fresh comparator, whose seen-id set starts
        // empty. An empty list stays hidden until a successful non-empty response makes it
        // visible; items already loaded stay on screen.
        comparator = new MyComparator();
        current_page = 1;
        if (mList == null || mList.size() == 0) {
            list_view.setVisibility(View.GONE);
        }
        // The 20 sent here, and in loadMore, is the page size that the footer and scroll logic
        // depend on: with 20 per page, page n covers items 20(n-1)+1 to 20n.
        getDataFromNet(current_page, 20);
    }

    /**
     * The first call requests page 2, because current_page is raised before the request. If that
     * request times out, the callback lowers current_page back to 1, so the next scroll to the end
     * asks for page 2 again.
     */
    private void loadMore() {
        if (isGetHistorying) return;
        isGetHistorying = true;
        getDataFromNet(++current_page, 20);
    }

    /**
     * Runs a synchronous LitePal query on the calling thread for up to limit NotifyActivityBean
     * rows, newest pubtime first, starting at currentOffset, and posts them as
     * WHAT_GETDATA_FROMDB. mHandler calls it after a timeout or network failure.
     */
    private void getDataFromDb() {
        isGetDBing = true;
        ArrayList<NotifyActivityBean> listTemp = (ArrayList<NotifyActivityBean>) LitePal.order("pubtime desc").limit(limit).offset(currentOffset).find(NotifyActivityBean.class);
        Message msg = Message.obtain(mHandler, WHAT_GETDATA_FROMDB, listTemp);
        msg.sendToTarget();
    }

    /**
     * getType is the page number and date_offset the page size, both passed to the request as
     * given. The callbacks clear isGetHistorying first so paging can continue. Success with status
     * 0 merges the page into mList and updates the footer; timeouts and failures hand over to
     * mHandler and lower current_page.
     */
    private void getDataFromNet(final int getType, int date_offset) {
        QGHttpRequest.getInstance().getRecommendList(getActivity(),
                XwgUtils.getUserUUID(getContext()),
                getType, date_offset,
                "希望谷资源栏目推荐",

                new QGHttpHandler<ResourcesListResultBean>(getActivity(), false) {
                    @Override
                    public void onNetWorkTimeOut() {
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                        // Undoes the increment done in loadMore. When getData sent page 1 this
                        // drops to 0, but the next getData sets it back to 1.
                        current_page--;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                        current_page--;
                    }


                    @Override
                    public void onGetDataSuccess(ResourcesListResultBean response) {
                        isGetHistorying = false;
                        try {
                            // Only status 0 counts as success; total is refreshed from every
                            // successful page, so a server-side change in total is picked up on
                            // the next page.
                            if (response != null && response.status == 0) {
                                total = response.total;
                                isDbNoData = false;
                                if (response.list != null && response.list.size() > 0) {
                                    // Page 1 replaces mList with the response's list object
                                    // itself, which the adapter then also holds; pages after it
                                    // are appended to that same list.
                                    if (current_page == 1) {
                                        mList = response.list;
                                    } else {
                                        if (mList == null)
                                            mList = new ArrayList<ResourcesBean>();

                                        mList.addAll(response.list);
                                    }

                                    list_view.setVisibility(View.VISIBLE);
                                    tv.setVisibility(View.GONE);

                                    mAdapter.setData(mList);

                                    mAdapter.notifyDataSetChanged();

                                    // The no-more label appears only when the count equals total
                                    // exactly and total is positive: with total 45 this happens
                                    // after page 3 (20 + 20 + 5). Otherwise only the loading label
                                    // is hidden.
                                    if (mList != null && mList.size() == total && total > 0) {
                                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                                        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                                        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
                                    } else {
                                        footerview_nto_getMore_tv.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty later page changes nothing on screen; only an empty
                                    // first page reports no data.
                                    if (current_page == 1) {
                                        mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                                    }
                                }
                            } else {
                                isGetHistorying = false;
                            }
                            // Every page-1 response also posts NODATA, even when it had items.
                            // This does no harm, because the NODATA case shows the empty label
                            // only while mList is still empty.
                            if (getType == 1) {
                                mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sorts NotifyActivityBean items by pubtime, newest first, and records every compared naId in
     * set. For pubtimes 200 and 100 compare returns -1, so 200 comes first. Pairs of any other
     * type compare as equal, and because Collections.sort is stable such a list keeps its order.
     * The set field is always null when the constructor runs, so each instance starts with a new
     * empty set.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
            if (null == set) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        /**
         * Returns the live set, not a copy; ids collected by later sorts show up in it.
         */
        public HashSet<String> getHashSet() {
            return set;
        }

        /**
         * Empties the id set, or creates it if it is missing, so one comparator can be reused for
         * a new sort.
         */
        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof NotifyActivityBean && o2 instanceof NotifyActivityBean) {

                NotifyActivityBean notice1 = (NotifyActivityBean) o1;
                NotifyActivityBean notice2 = (NotifyActivityBean) o2;
                String key1 = notice1.getNaId();
                String key2 = notice2.getNaId();
                set.add(key1);
                set.add(key2);
                long pubtime1 = notice1.getPubtime();
                long pubtime2 = notice2.getPubtime();
                if (pubtime1 == pubtime2) {
                    return 0;
                } else if (pubtime1 < pubtime2) {
                    return 1;
                } else if (pubtime1 > pubtime2) {
                    return -1;
                }
            }
            return 0;
        }

    }

    /**
     * Counts the local notification rows and caps the number at 10: 37 rows give 10, 4 rows give
     * 4, and 0 rows also set isDbNoData. If the count throws, maxDateNum and isDbNoData keep their
     * previous values.
     */
    private void getMaxDateNum() {
        try {
            maxDateNum = LitePal.count(NotifyActivityBean.class);
            if (maxDateNum == 0) {
                isDbNoData = true;
            } else {
                isDbNoData = false;
                if (maxDateNum > 10) {
                    maxDateNum = 10;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The interstitial is destroyed on every pause, so a loaded ad never carries over once the
     * fragment leaves the screen.
     */
    @Override
    public void onPause() {
        if (null != mInterstitialAd) {
            mInterstitialAd.destroy();
        }

        super.onPause();
    }

    /**
     * Unregisters from every observer subject this class implements, so the singleton subjects
     * stop holding this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (null != mInterstitialAd) {
            mInterstitialAd.destroy();
        }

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
     * The add-style observer callbacks (score, announcement, SMS, honor, homework, score list,
     * praise) all post a full reload through mHandler; the update and remove callbacks in this
     * class are left empty.
     */
    @Override
    public void addScore(ScoreBean scoreBean) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void addBannounce(List<BannounceBean> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void addSMS(List<SmsBean> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void addHonor(List<HonorInfo> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void updateBannounce(BannounceBean info) {

    }

    @Override
    public void updateHomework(HomeWorkBean info) {

    }

    @Override
    public void addHomeWork(List<HomeWorkBean> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void addAnnounce() {
    }

    @Override
    public void addAnnouncePoll(String id, String content, int noticeNum) {

    }

    @Override
    public void updateNTOHomework(HomeworkSubmitBean bean) {

    }


    @Override
    public void notifyContactData(Mygroup group, String uid, int action) {
    }

    @Override
    public void notifyPublicData() {
    }

    @Override
    public void notifyGroupData() {
    }

    @Override
    public void notifyGroupView() {
    }

    @Override
    public void modifyClassCoverSuccess() {
    }

    /**
     * Unlike the add callbacks, this reloads right away in the caller's context instead of posting
     * to mHandler.
     */
    @Override
    public void nofityAnnouncMain() {
        getData();
    }

    @Override
    public void addPraiseSuccess() {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void deletePraiseSuccess() {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    /**
     * Only RESULT_OK results are handled. Code 1000 reloads the list. Code 1 is the class picker
     * opened from gotoPageCommon, and the returned group opens that class space; a result without
     * a group is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    getData();
                    break;
                case 1:
                    Mygroup mg = (Mygroup) data.getSerializableExtra("group");
                    if (mg != null) {
                        Intent gotoIntent = new Intent(getContext(), com.selvinia.cc.ui.square_class.SquareMainActivity.class);
                        gotoIntent.putExtra("group", mg);
                        startActivity(gotoIntent);
                    }
                    break;
            }
        }
    }

    @Override
    public void showAd(int code, String message) {

    }

    /**
     * Posts code 10000 with the count in obj; the 10000 case ignores obj and only refreshes the
     * header badges.
     */
    @Override
    public void updateShare(int count) {
        Message message = new Message();
        message.obj = count;
        message.what = 10000;
        mHandler.sendMessage(message);
    }

    @Override
    public void updateShareAblum(String newobj) {
        Message message = new Message();
        message.obj = 2;
        message.what = 10000;
        mHandler.sendMessage(message);
    }

    /**
     * Only the first tab reacts. It reloads the list at once and again after 200 ms, together with
     * the banner request, so getData runs twice for one tap.
     */
    @Override
    public void clickTab(int index) {
        if (index == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWebAdlistMaster();
                    getData();
                }
            }, 200);
            getData();
            loadindexAd();
        }
    }

    /**
     * Shared flag between a bill entry tap and the asynchronous bank replies. Entry points set it
     * to true before asking; getBankPermit and getBjnsAccount open a bill screen only while it is
     * true and reset it when they do, and the error paths reset it too.
     */
    private boolean isClickBill = false;

    /**
     * When true, gotoPage uses its alternate position mapping; pid and oid are the school and
     * student ids that mapping uses.
     */
    private boolean isZbpk = false;

    private String pid = null;

    private String oid = null;

    /**
     * Any exception from the popup call is treated as the companion app missing and shown as an
     * install prompt.
     */
    public void gotoSpaceApp() {
        try {
            PopupWindowUtil.getInstance().showSpacePop(getContext(),
                    view);
        } catch (Exception e) {
            XwgUtils.showDialog(getActivity(), view, "请安装最新版希望谷个人空间App");
        }
    }

    /**
     * Uses the school summary from getSchIdByUserType. With one school, a true isBiye result goes
     * to getBjnsAccount and anything else to getBankPermit for that school. With several schools,
     * SelectSchoolActivity opens with the click_index_xjf tag and the choice comes back through
     * selectSchool. Without a school id it falls back to the group-based getSuppotBank. Every path
     * that does not throw then clears the XJF preference and refreshes the header badges.
     */
    public void getSuppotBankNew() {

        String userId = XwgUtils.getUserUUID(getContext());
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();

            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    boolean isBiye = XwgUtils.getIsBySchId(getContext(), schoolBean.sch_id);
                    if (isBiye) {
                        getBjnsAccount();
                    } else {
                        getBankPermit(userId, "" + schoolBean.sch_id);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), SelectSchoolActivity.class);
                    intent.putExtra("from", "click_index_xjf");
                    startActivity(intent);
                }
            } else {
                getSuppotBank();
            }
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Works from the locally stored groups. If there are none, it asks the host activity to
     * download groups when the network is up (the cast requires the host to be a BaseActivity) and
     * tries again after 1 s with whatever is stored by then. isClickBill is cleared before that
     * retry, so a bank reply for the retry saves the bank settings but opens no bill screen.
     */
    public void getSuppotBank() {

        final String userId = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initBankMuilSchool(list, userId);
            } else {
                if (getActivity() != null && NetworkUtils.hasNetWork(getActivity())) {
                    isClickBill = false;
                    Utils.showToast(getActivity(), "正在获取班级组织数据,请稍候...");
                    ((BaseActivity) getActivity()).getGroupData();

                } else {
                    isClickBill = false;
                    Utils.showToast(getContext(),
                            getResources().getString(R.string.str_network_failed));
                }
                // The retry runs exactly once; if the download has not finished within 1 s the
                // user sees the no-permission dialog.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
                        if (list == null || (list != null && list.size() == 0)) {
                            mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                            return;
                        }

                        initBankMuilSchool(list, userId);


                    }
                }, 1000);
            }

        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Removes duplicate schools by pid to tell one school from several. Groups with pids A, A and
     * B give two entries, so the picker opens. With one school the student school id is tried
     * first and the teacher school id is used only when it is empty.
     */
    private void initBankMuilSchool(List<Mygroup> list, String userId) {
        try {
            if (list != null && list.size() > 0) {
                // 按学校去重，判断是否属于多个学校
                Map<Object, Mygroup> schoolMap = new HashMap<>();
                for (Mygroup mygroup : list) {
                    schoolMap.put(mygroup.getPid(), mygroup);
                }
                if (schoolMap.size() > 0) {
                    if (schoolMap.size() == 1) {
                        String schoolId = XwgUtils.getStudentSchoolId(getContext(), list);
                        if (!StringUtil.isEmpty(schoolId)) {
                            getBankPermit(userId, schoolId);
                        } else {
                            getBankPermit(userId, XwgUtils.getTeacherSchoolId(getContext(), list));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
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
     * On code 0 with a bank_id it stores bank_id, the school id (under the preference key
     * "schoo_id") and the first business entry's bankinout and status, both in the application
     * singleton and in preferences. After that, if isClickBill is set, it opens a screen by
     * bank_id. Code 3 shows the server message, any other code shows the not-enabled dialog, and
     * network errors show a toast; all three clear the flag.
     */
    private void getBankPermit(final String userId, String schoolId) {
        QGHttpRequest.getInstance().getPaySettingInfoBySchid(getContext(),
                userId,
                schoolId,
                new QGHttpHandler<SchoolSupportBankListBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(SchoolSupportBankListBean data) {
                        if (data.code == 0 && !StringUtil.isEmpty(data.bank_id)) {
                            String bank_id = data.bank_id;
                            if (!StringUtil.isEmpty(bank_id)) {
                                XwgcApplication.getInstance().bank_id = bank_id;
                                SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bank_id);
                                SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schoolId);
                                XwgcApplication.getInstance().sch_id = schoolId;
                                if (null != data.list && data.list.size() > 0) {
                                    SchoolBusiness schoolBusiness = data.list.get(0);
                                    if (null != schoolBusiness) {
                                        String bankinout = schoolBusiness.bankinout;
                                        SharePrefrenceUtil.instance(getContext()).saveString("bank_in_out", bankinout);
                                        XwgcApplication.getInstance().bankinout = bankinout;

                                        int status = schoolBusiness.status;
                                        XwgcApplication.getInstance().bank_status = status;

                                        SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", status);
                                    }
                                }
                                // Each listed bank_id sends students to its own bill list and
                                // everyone else to the role check. "101" goes to gotoBnsBank,
                                // which reads the status stored just above. A bank_id not in the
                                // list opens nothing and leaves isClickBill set.
                                if (isClickBill) {
                                    if (bank_id.equals("101")) {
                                        isClickBill = false;

                                        gotoBnsBank(data);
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
                                    }

                                }
                            }
                        } else if (data.code == 3) {
                            XwgUtils.showDialog(getActivity(), view, data.msg);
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
                            Utils.showToast(getContext(),
                                    "网络连接超时，请重试");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Every resume refreshes the header badges through code 10000.
     */
    @Override
    public void onResume() {
        super.onResume();

        mHandler.obtainMessage(10000).sendToTarget();

    }

    /**
     * Forwards the list through mHandler under WHAT_ADDSCORELIST, with the list as obj.
     */
    @Override
    public void addNotifyActivity(List<NotifyActivityBean> list) {
        Message message = new Message();
        message.what = WHAT_ADDSCORELIST;
        message.obj = list;
        mHandler.sendMessage(message);
    }

    @Override
    public void addScoreList(List<ScoreBean> list) {
        mHandler.sendEmptyMessage(WHAT_LOAD_DATA_FROM_CREATE);
    }

    @Override
    public void removeBannounce(BannounceBean bannounceBean) {

    }

    @Override
    public void updateSMS(SmsBean smsBean) {

    }

    @Override
    public void removeHomeWork(String wid) {

    }

    @Override
    public void updateHonor(HonorInfo honorInfo) {

    }

    @Override
    public void removeHonor(String hid) {

    }

    @Override
    public void updateScore(ScoreBean scoreBean) {

    }

    @Override
    public void removeScore(ScoreBean scoreBean) {

    }

    @Override
    public void nofityAnnounce() {
        getData();
    }

    public void getAndSendUnReadCount(Class<?> clazz) {
        try {
            LitePal.where("isread = ?", "0").count(clazz);
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches every message code this fragment posts, so view changes from HTTP and observer
     * callbacks go through one place. Codes 10000 and above carry dialog or header work; 100014
     * expects the text to show as a String in obj, while 100016 and 100017 show fixed texts.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Timeout and failure change the visible labels only when nothing is shown yet; in
                // both cases the notification buffer is cleared and the local table is read
                // afterwards.
                case WHAT_GETDATA_TIMEOUT://网络超时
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
                case WHAT_GETDATA_FAILURE://网络失败
                    if (mList == null || mList.size() == 0) {
                        list_view.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("获取失败 检查网络");
                        tv.setEnabled(true);
                    }
                    count = 1;
                    newListAll.clear();
                    mAdapter.notifyDataSetChanged();
                    getDataFromDb();
                    break;

                case WHAT_GETDATA_NODATA://无数据
                    if (mList == null || mList.size() == 0) {
                        list_view.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无资源");
                        more_notify.setVisibility(View.GONE);
                        tv.setEnabled(true);
                    }
                    break;
                // Replaces mList with the posted list while holding the write lock, sorts it with
                // the current comparator and rebinds the adapter. An empty or null list changes
                // nothing, because the outer check skips the whole block.
                case WHAT_GETDATA_SUCCESS://获取成功
                    isGetHistorying = false;
                    List list = (List) msg.obj;
                    if (list != null && list.size() > 0) {

                        getAndSendUnReadCount(NotifyActivityBean.class);
                        list_view.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            mList = list;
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
                // Refreshes the badges of the header menu built in initMenuData.
                case 10000:
                    XwgUtils.initIndexNewMessage4(getContext(), header);
                    break;
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getData();
                    break;
                case 100014://已经毕业
                    String msgStrBiye = (String) msg.obj;
                    XwgUtils.showDialog(getActivity(),
                            view, msgStrBiye);
                    break;
                case 100017:
                    try {
                        XwgUtils.showDialog(getActivity(),
                                view, "您所在的学校未开通此功能");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100016:
                    try {
                        XwgUtils.showDialog(getActivity(),
                                view, "您没有使用此功能的权限！");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    };


    /**
     * After an account change it reloads school_type, the banners and the header badges and then
     * starts the list over through refreshData; when the fragment is detached nothing happens.
     */
    @Override
    public void switchUser() {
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

    /**
     * Fetches the user's roles, saves them as JSON on the local user record (matched by ccid) and
     * under both user preference keys, and only then checks the head-master role. A head master
     * goes on to goToClassorOrSet; a missing user, no roles or no head-master role show the
     * no-permission dialog.
     */
    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(),
                XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(RoleList data) {
                        if (data != null && data.total > 0) {
                            Clientuser user = XwgUtils.getUserData();
                            if (user != null) {
                                String jsonStr = new Gson().toJson(data.list);
                                user.setRoles(jsonStr);
                                user.updateAll("ccid=?", user.getCcid());
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                SharePrefrenceUtil.instance(getContext()).
                                        saveString("user_info_types", new Gson().toJson(user));
                                if (XwgUtils.isHeadMaster()) {
                                    goToClassorOrSet();
                                } else {
                                    mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                                }


                            } else {
                                mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                            }

                        } else {
                            mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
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
     * The scheme prefix is removed only from the text shown in the dialog; OK opens the full url
     * in AdDetail2Activity and cancel dismisses the popup.
     */
    private void showDialogGoWeb(String url) {
        String url1 = url.replace("http://", "");
        PopupWindowUtil.getInstance().initCancelOkSpecailView(getContext(),
                view, new OKListenter() {

                    @Override
                    public void okClick() {
                        startActivity(new Intent(getContext(), AdDetail2Activity.class).putExtra("url", url));
                    }

                    public void cancelClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                    }

                    @Override
                    public void okClick(String msg) {

                    }
                }, "此功能只能在浏览器上打开使用，并可能需要重新登录。Web地址为" + url1);
    }

    /**
     * Saves the roles the same way as the version without arguments, then reads the class roles.
     * For a listed bank code, one class role opens that role's bill list and two or more open the
     * class list. Any other code or no class role shows code 100016; the no-role case also clears
     * the XJF preference. A null reply, zero roles or a missing user show nothing.
     */
    private void getRoleListBySchool(String bank_code) {
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(),
                XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext()) {
                    @Override
                    public void onGetDataSuccess(RoleList data) {
                        if (data != null && data.total > 0) {
                            Clientuser user = XwgUtils.getUserData();
                            if (user != null) {
                                String jsonStr = new Gson().toJson(data.list);
                                user.setRoles(jsonStr);
                                user.updateAll("ccid=?", user.getCcid());
                                List<RoleInfo> ownerRole = XwgUtils.getClassRole();
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                SharePrefrenceUtil.instance(getContext()).
                                        saveString("user_info_types", new Gson().toJson(user));
                                if (ownerRole != null && ownerRole.size() > 0) {
                                    if (!StringUtil.isEmpty(bank_code)) {
                                        if (bank_code.equals("102") || bank_code.equals("106")
                                                || bank_code.equals("104") || bank_code.equals("105") ||
                                                bank_code.equals("107") || bank_code.equals("108") || bank_code.equals("110") || bank_code.equals("111")) {
                                            if (ownerRole != null && ownerRole.size() > 0) {
                                                if (ownerRole.size() >= 2) {
                                                    startActivity(new Intent(getActivity(), BillTeacherClassListActivity.class));
                                                } else {

                                                    RoleInfo roleInfo = ownerRole.get(0);
                                                    if (roleInfo != null) {
                                                        startActivity(new Intent(getActivity(), BillListTeacherActivity.class).putExtra("KEY_ROLE", roleInfo));
                                                    }
                                                }
                                            }
                                        } else {
                                            DebugUtils.error("toast 1");
                                            mHandler.sendEmptyMessage(100016);
                                        }
                                    } else {
                                        DebugUtils.error("toast 2");
                                        mHandler.sendEmptyMessage(100016);
                                    }
                                } else {
                                    DebugUtils.error("toast 3");
                                    mHandler.sendEmptyMessage(100016);
                                    SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
                                    mHandler.obtainMessage(10000).sendToTarget();
                                }

                            }

                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getContext(),
                                getResources().getString(R.string.str_network_failed));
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
     * Returns early once the fragment is detached. OK dismisses the popup and opens the student
     * bill screen.
     */
    public void showDialogCusBy(Context context) {
        if (getActivity() == null) //已被回收了,不接受,不处理
            return;
        PopupWindowUtil.getInstance().initOkView(context,

                view, "", "您已经毕业，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {

                    @Override
                    public void okClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        startActivity(new Intent(getActivity(), MyBillNewActivity.class));
                    }

                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String msg) {

                    }
                });
    }

    /**
     * Uses the appbanner entry when it has an image, without checking its status. Users whose
     * mobile number equals either of the two fixed numbers always get the local default banner, as
     * do empty replies, a status other than 1 and network errors.
     */
    private void getWebAdlist() {
        try {
            QGHttpRequest.getInstance().getWebAdlist(getActivity(),
                    XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getActivity(), false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean data) {
                            {
                                if (data != null && data.status == 1) {
                                    if (data.appbanner != null && !StringUtil.isEmpty(data.appbanner.img)) {
                                        Clientuser clientuser = XwgUtils.getShareUser();
                                        if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("13900000001")
                                                || clientuser.getMobile().equals("13900000002"))) {
                                            initBannerView();
                                        } else {
                                            initDefaultBannarUrlView(data.appbanner);
                                        }
                                    } else {
                                        initBannerView();
                                    }
                                } else {
                                    initBannerView();
                                }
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

    /**
     * Like getWebAdlist, but it puts the local default up first and also requires appbanner.status
     * to be 1 before it shows the server banner.
     */
    private void getWebAdlistNew() {
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlist(getActivity(),
                    XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getActivity(), false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean data) {
                            {
                                if (data != null && data.status == 1) {
                                    if (data.appbanner != null && !StringUtil.isEmpty(data.appbanner.img) && data.appbanner.status == 1) {
                                        Clientuser clientuser = XwgUtils.getShareUser();
                                        if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("13900000001")
                                                || clientuser.getMobile().equals("13900000002"))) {
                                            initBannerView();
                                        } else {
                                            initDefaultBannarUrlView(data.appbanner);
                                        }
                                    } else {
                                        initBannerView();
                                    }
                                } else {
                                    initBannerView();
                                }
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

    /**
     * Puts the local default up, then shows the server's find entry when it has an image and
     * status 1. A missing entry, a disabled entry and the two fixed mobile numbers go to
     * initCoverView (the group cover, or else getWebAdlistNew), while network errors keep only the
     * local default.
     */
    private void getWebAdlistMaster() {
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(getActivity(),
                    XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getActivity(), false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean data) {
                            {
                                if (data != null && data.status == 1) {
                                    if (data.find != null && !StringUtil.isEmpty(data.find.img) && data.find.status == 1) {
                                        Clientuser user = XwgUtils.getShareUser();
                                        if (user != null && !StringUtil.isEmpty(user.getMobile()) && (user.getMobile().equals("13900000001")
                                                || user.getMobile().equals("13900000002"))) {
                                            initCoverView();
                                        } else {
                                            initDefaultBannarUrlView(data.find);
                                        }
                                    } else {
                                        initCoverView();
                                    }
                                } else {
                                    initCoverView();
                                }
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

    private void gotoVideoFileList(Intent gotoIntent) {
        gotoIntent.setClass(getActivity(), VideoFilesListActivity.class);
        startActivity(gotoIntent);
    }

    private void gotoCompaignList(Intent gotoIntent) {
        gotoIntent.setClass(getActivity(), CompaignListNewActivity.class);
        startActivity(gotoIntent);
    }

    /**
     * Returns early once the fragment is detached. OK opens the student or teacher bill screen,
     * depending on XwgUtils.isStudent.
     */
    public void showDialogCus(Context context) {
        if (getActivity() == null) //已被回收了,不接受,不处理
            return;
        PopupWindowUtil.getInstance().initOkView(context,

                view, "", "您所在的学校商户号已经停用，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {

                    @Override
                    public void okClick() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        if (XwgUtils.isStudent()) {
                            startActivity(new Intent(getActivity(), MyBillNewActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), MyBillTeacherNewActivity.class));
                        }
                    }

                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String msg) {

                    }
                });
    }

    /**
     * Reads bank_status, which getBankPermit stores just before calling here. A non-zero status
     * opens the bill screen for the user's role. A zero status shows showDialogCus if any customer
     * entry has verify_status 3 and the not-enabled dialog otherwise: entries with 1 and 3 give
     * the dialog, while an empty or missing list, or an exception, gives code 100017.
     */
    private void gotoBnsBank(SchoolSupportBankListBean data) {

        if (XwgcApplication.getInstance().bank_status != 0) {
            if (XwgUtils.isStudent()) {
                startActivity(new Intent(getActivity(), MyBillNewActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MyBillTeacherNewActivity.class));
            }
        } else {

            try {
                if (null != data.cus && data.cus.size() > 0) {
                    boolean isSend = false;
                    for (int i = 0; i < data.cus.size(); i++) {
                        CusUserBean cusUserBean = data.cus.get(i);
                        if (cusUserBean != null) {
                            int status = cusUserBean.verify_status;
                            if (status == 3) {
                                isSend = true;
                                break;
                            }
                        }
                    }
                    if (isSend) {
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
     * Writes 1 under bank_id_status before the request is sent. A reply with code 0 and at least
     * one card replaces every stored bank binding with the returned cards. The bank_id used for
     * routing is the last non-empty one in the list, and cus_id also ends up as the last card
     * saved. In every case that reaches the card loop, isClickBill is cleared afterwards.
     */
    private void getBjnsAccount() {
        SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", 1);


        QGHttpRequest.getInstance().getBjnsAccount(getActivity(),
                XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<BankCardListResultBean>(getContext()) {

                    @Override
                    public void onGetDataSuccess(BankCardListResultBean data) {

                        if (data.code == 0) {
                            if (data.data != null && data.data.list != null && data.data.list.size() > 0) {
                                //清空原有银行
                                DataBaseUtil.delteBankBindData();
                                // Cards with bank ids X and then Y leave bank_id as Y, so the
                                // screen opened below follows the last card in the list.
                                String bank_id = "";
                                for (BankCardResultBean b : data.data.list) {
                                    if (b != null && b.property != null && !StringUtil.isEmpty(b.property.getAcNo())) {
                                        // The nested property and number lists are turned into
                                        // JSON strings before saving, so each card can be stored
                                        // as a single local row.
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
                                DebugUtils.error("isClickBill:" + isClickBill);
                                if (isClickBill) {
                                    DebugUtils.error("bank_id", bank_id);
                                    // "101" shows the dialog that leads to the bill screen, "102",
                                    // "107" and "108" open their bill lists directly, and "104",
                                    // "105" and "106" open nothing.
                                    if (bank_id.equals("101")) {
                                        isClickBill = false;
                                        showDialogCusBy(getActivity());
                                    } else if (bank_id.equals("102")) {
                                        isClickBill = false;
                                        startActivity(new Intent(getActivity(), TjBillListActivity.class));
                                    } else if (bank_id.equals("106")) {

                                    } else if (bank_id.equals("104")) {

                                    } else if (bank_id.equals("105")) {

                                    } else if (bank_id.equals("107")) {
                                        isClickBill = false;
                                        startActivity(new Intent(getActivity(), NyyhBillListActivity.class));

                                    } else if (bank_id.equals("108")) {
                                        isClickBill = false;
                                        startActivity(new Intent(getActivity(), NyyhBillListNewActivity.class));

                                    }
                                }
                                isClickBill = false;
                                return;
                            }
                        }
                        // Reached when the code is not 0 or the card list is empty: the
                        // no-permission dialog is shown and isClickBill is left unchanged.
                        mHandler.sendEmptyMessage(100016);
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
     * Users for whom getIsByStudent returns true go straight to the account lookup; everyone else
     * goes through the school-based permission check.
     */
    private void clickXjfMenu() {
        if (XwgUtils.getIsByStudent(getContext())) {
            getBjnsAccount();
        } else {
            getSuppotBankNew();
        }
    }

    /**
     * Shows the cached ad list at once, then asks the server. A good reply is cached and filtered
     * to the homepage-1 slot; if that slot is empty, or the reply is empty or failed, getWebAdlist
     * takes over, and a failed reply also clears the cache. Network errors keep whatever the cache
     * showed.
     */
    private void getXjfAdvertise() {
        try {
            initBannerCacheView();
            QGHttpRequest.getInstance().getXjfAdvertise(getContext(),
                    XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<XjfAdBean>(getContext(), false) {

                        @Override
                        public void onGetDataSuccess(XjfAdBean data) {
                            if (data != null && data.status == 1 && data.data != null && data.data.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                SharePrefrenceUtil.instance(getContext()).saveString("ad_list", new Gson().toJson(data.data));
                                List<WebIndexAppbannerBean> adList = XwgUtils.getXjfAdListByads(data.data, "homepage-1");
                                if (adList != null && adList.size() > 0) {
                                    initAdBannarUrlView(adList);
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

    /**
     * Builds the banner from the JSON cached under ad_list; a missing or empty cache leaves the
     * banner as it is, and a parse error is caught and printed.
     */
    private void initBannerCacheView() {
        try {
            String adListJson = SharePrefrenceUtil.instance(getContext()).getString("ad_list");
            if (!StringUtil.isEmpty(adListJson)) {
                ArrayList cacheList = new Gson().fromJson(adListJson, new TypeToken<ArrayList<WebIndexAppbannerBean>>() {
                }.getType());
                if (cacheList != null && cacheList.size() > 0) {
                    List<WebIndexAppbannerBean> adList = XwgUtils.getXjfAdListByads(cacheList, "homepage-1");
                    if (adList != null) {
                        initAdBannarUrlView(adList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a bean with a non-empty url leads anywhere.
     */
    private void gotoAdWebView(WebIndexAppbannerBean bean) {
        if (bean != null && !StringUtil.isEmpty(bean.url)) {
            XwgUtils.gotoAdpage(getContext(), bean);
        }
    }

    /**
     * Result of SelectSchoolActivity, routed by the "from" tag given when the picker was opened.
     * "click_index_xjf" continues the bill flow, "click_one_card" continues the one-card flow and
     * "click_index_kaoqin" continues the attendance flow.
     * Any other tag, a null role or an empty tag is ignored.
     */
    @Override
    public void selectSchool(RoleInfo roleInfo, String from) {
        // The school id is taken from roleInfo.topoid. This method does not change isClickBill, so
        // whether the bill path opens a screen depends on the value set before the picker was
        // opened.
        DebugUtils.error("tag3:" + from);
        if (roleInfo != null && !StringUtil.isEmpty(from)) {
            String schoolId = "" + roleInfo.topoid;
            if (from.equals("click_index_xjf")) {
                if (XwgUtils.getIsBySchId(getContext(), roleInfo.topoid)) {
                    getBjnsAccount();
                } else {
                    SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schoolId);
                    getBankPermit(XwgUtils.getUserUUID(getContext()), schoolId);
                }
            } else if (from.equals("click_one_card")) {
                getOneCardPermit(XwgUtils.getUserUUID(getContext()), schoolId);
            } else if (from.equals("click_index_kaoqin")) {
                getKaoQinPermit(XwgUtils.getUserUUID(getContext()), schoolId, roleInfo.oid + "");
            }
        }
    }

    /**
     * Stores the chosen school id before asking. An open service (code 0 and is_open 1) opens the
     * one-card screen; a closed one shows the not-enabled dialog, and any other code shows the
     * server message. Every outcome clears isClickBill.
     */
    private void getOneCardPermit(String userId, String schoolId) {
        SharePrefrenceUtil.instance(getActivity()).saveString("schoo_id", schoolId);
        QGHttpRequest.getInstance().oneCardAppIsOpen(getActivity(),
                userId,
                schoolId,
                new QGHttpHandler<OneCardResultBean>(getActivity(), true) {

                    @Override
                    public void onGetDataSuccess(OneCardResultBean data) {
                        if (data != null && data.code == 0) {
                            if (data.data != null && data.data.is_open == 1) {
                                OneCardMainActivity.actionStart(getActivity());
                            } else {
                                mHandler.sendEmptyMessage(100017);
                            }
                        } else {
                            mHandler.obtainMessage(100014, data.msg).sendToTarget();
                        }
                        isClickBill = false;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getActivity(),
                                getResources().getString(R.string.str_network_failed));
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
     * One school goes straight to the permission check and several open the picker tagged
     * click_one_card. With no school id, the roles are refreshed from the server first and
     * gotoOneCard tries again.
     */
    public void getOneCardData() {
        String userId = XwgUtils.getUserUUID(getActivity());
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    getOneCardPermit(userId, "" + schoolBean.sch_id);
                } else {
                    startActivity(new Intent(getActivity(), SelectSchoolActivity.class).putExtra("from", "click_one_card"));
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
     * Caches the bean as JSON under BANNER_AD_BEAN and shows one page that cannot be swiped. With
     * isPanIndex set, the local image is shown instead, but a tap still opens the bean's target.
     */
    private void initDefaultBannarUrlView(WebIndexAppbannerBean appbannerBean) {
        try {
            SharePrefrenceUtil.instance(getContext()).saveString("BANNER_AD_BEAN", new Gson().toJson(appbannerBean));
            List<String> imageUrls = new ArrayList<>();
            if (!isPanIndex) {
                imageUrls.add(appbannerBean.img);
            } else {
                imageUrls.add("drawable://" + R.drawable.pan_default_1);
            }
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(imageUrls, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    XwgUtils.gotoAdpage(getContext(), appbannerBean);
                }
            });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single local page as initBannerView, except that taps go through gotoLocalBannerDetail
     * and exceptions are not caught here.
     */
    private void initLocalBannerDefault1() {
        List<String> imageUrls = new ArrayList<>();
        if (!isPanIndex) {
            imageUrls.add("drawable://" + R.drawable.default_bannner);
        } else {
            imageUrls.add("drawable://" + R.drawable.pan_default_1);
        }
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(imageUrls, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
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
     * Caches the list and shows one auto-playing page per ad, changing every 3000 ms. The
     * offscreen limit equals the number of ads so every page stays built: with 3 ads the limit is
     * 3, and a tap on the second page opens listAd.get(1). An empty list or isPanIndex fall back
     * to the local default page.
     */
    private void initAdBannarUrlView(List<WebIndexAppbannerBean> listAd) {
        try {
            SharePrefrenceUtil.instance(getContext()).saveString("ad_list", new Gson().toJson(listAd));
            List<String> imageUrls = new ArrayList<>();
            if (!isPanIndex) {
                if (listAd != null && listAd.size() > 0) {
                    for (WebIndexAppbannerBean bean : listAd) {
                        imageUrls.add(bean.img);
                    }
                    banner.setOffscreenPageLimit(listAd.size());
                    banner.setBackground(null);
                    banner.setAutoPlay(true).setViewPagerIsScroll(true).setPages(imageUrls, new BannerCustomViewHolder()).setDelayTime(3000).setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List list, int position) {
                            if (!isPanIndex) {
                                if (listAd != null && listAd.size() > 0) {
                                    XwgUtils.gotoAdpage(getContext(), listAd.get(position));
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
     * Saves the fetched roles the same way as the other role lookups, then calls gotoOneCard. If
     * the school summary still has no id, gotoOneCard does nothing and no message is shown.
     */
    private void getRoleListBySchoolOneCard() {
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(),
                XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext(), true) {
                    @Override
                    public void onGetDataSuccess(RoleList data) {
                        if (data != null && data.total > 0) {
                            Clientuser user = XwgUtils.getUserData();
                            if (user != null) {
                                String jsonStr = new Gson().toJson(data.list);
                                user.setRoles(jsonStr);
                                user.updateAll("ccid=?", user.getCcid());
                                SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                SharePrefrenceUtil.instance(getContext()).
                                        saveString("user_info_types", new Gson().toJson(user));
                                gotoOneCard();
                            } else {
                                mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                            }
                        } else {
                            mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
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
     * Same branching as getOneCardData but without the role fallback, which keeps the two from
     * calling each other in a loop.
     */
    private void gotoOneCard() {
        String userId = XwgUtils.getUserUUID(getContext());
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    getOneCardPermit(userId, "" + schoolBean.sch_id);
                } else {
                    startActivity(new Intent(getContext(), SelectSchoolActivity.class).putExtra("from", "click_one_card"));
                }
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Stores bank settings and routes exactly as getBankPermit does on success, but sets
     * isClickBill first, so a listed bank_id always opens its screen.
     */
    private void gotoXjfBank(SchoolSupportBankListBean data, String schoolId) {
        DebugUtils.error("gotoXjfBank:" + data.bank_id);
        isClickBill = true;
        String bank_id = data.bank_id;
        if (!StringUtil.isEmpty(bank_id)) {
            XwgcApplication.getInstance().bank_id = bank_id;
            SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bank_id);
            SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schoolId);
            XwgcApplication.getInstance().sch_id = schoolId;
            if (null != data.list && data.list.size() > 0) {
                SchoolBusiness schoolBusiness = data.list.get(0);
                if (null != schoolBusiness) {
                    String bankinout = schoolBusiness.bankinout;
                    SharePrefrenceUtil.instance(getContext()).saveString("bank_in_out", bankinout);
                    XwgcApplication.getInstance().bankinout = bankinout;

                    int status = schoolBusiness.status;
                    XwgcApplication.getInstance().bank_status = status;

                    SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", status);
                }
            }
            if (isClickBill) {
                if (bank_id.equals("101")) {
                    isClickBill = false;
                    gotoBnsBank(data);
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
                }
            }
        }
    }

    /**
     * Same group-based flow as getSuppotBank with its 1 s retry, but it ends in the attendance
     * permission check.
     */
    public void getSuppotKaoQin() {

        final String userId = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initKaoQinMuilSchool(list, userId);
            } else {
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
                        List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
                        if (list == null || (list != null && list.size() == 0)) {
                            mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                            return;
                        }
                        initKaoQinMuilSchool(list, userId);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Besides the school id, it also stores the student oid from the groups in the shared oid
     * field and passes it on. Several schools open the picker tagged click_index_kaoqin.
     */
    private void initKaoQinMuilSchool(List<Mygroup> list, String userId) {
        try {
            if (list != null && list.size() > 0) {
                // 按学校去重，判断是否属于多个学校
                Map<Object, Mygroup> schoolMap = new HashMap<>();
                for (Mygroup mygroup : list) {
                    schoolMap.put(mygroup.getPid(), mygroup);
                }
                if (schoolMap.size() > 0) {
                    if (schoolMap.size() == 1) {
                        String schoolId = XwgUtils.getStudentSchoolId(getContext(), list);
                        oid = XwgUtils.getStudentOid(getContext(), list);
                        if (!StringUtil.isEmpty(schoolId)) {
                            getKaoQinPermit(userId, schoolId, oid);
                        } else {
                            getKaoQinPermit(userId, XwgUtils.getTeacherSchoolId(getContext(), list), oid);
                        }
                    } else {
                        startActivity(new Intent(getActivity(), SelectSchoolActivity.class).putExtra("from", "click_index_kaoqin"));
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
     * Caches the month settings as JSON when status is 1; errors and other statuses keep the old
     * cache.
     */
    private void bKaoQingetMonthSettings(String userId, String schoolId) {
        QGHttpRequest.getInstance().bKaoQingetMonthSettings(getContext(),
                userId,
                schoolId,
                new QGHttpHandler<MealSettingListResultBean>(getContext(), false) {

                    @Override
                    public void onGetDataSuccess(MealSettingListResultBean data) {
                        if (data.status == 1) {
                            SharePrefrenceUtil.instance(getContext()).saveString("KEY_KaoQMonthSetting", new Gson().toJson(data));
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
     * Only status 1 is handled, and any other status shows nothing. It caches the school id and
     * the authority, starts the month-settings request without waiting for it, and routes by
     * authority_type2. Students with types 1 to 6 open the student attendance screen. For everyone
     * else, types 1 to 3 are also checked against switch_type.
     */
    private void getKaoQinPermit(String userId, String schoolId, String studentOid) {
        QGHttpRequest.getInstance().bKaoQingetAuthority(getContext(),
                userId,
                schoolId,
                new QGHttpHandler<KaoQQuthorityBean>(getContext(), true) {

                    @Override
                    public void onGetDataSuccess(KaoQQuthorityBean data) {
                        if (data.status == 1) {
                            SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schoolId);
                            SharePrefrenceUtil.instance(getContext()).saveString("KEY_KaoQQuthority", new Gson().toJson(data));
                            bKaoQingetMonthSettings(userId, schoolId);
                            int authorityType = data.getAuthority_type2();
                            if (XwgUtils.isStudent()) {
                                if (authorityType > 0 && authorityType <= 6) {
                                    AttendMealStudentActivity.actionStart(getContext(), studentOid);
                                } else if (authorityType == 0) {
                                    mHandler.obtainMessage(100014, getString(R.string.str_xwg_394)).sendToTarget();
                                } else {
                                    mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                                }
                            } else if (authorityType > 0 && authorityType <= 3) {
                                if (authorityType == 1) {
                                    if (data.getSwitch_type() != 0 && data.getSwitch_type() != 1) {
                                        getRoleListBySchool();
                                    } else {
                                        mHandler.obtainMessage(100014, getString(R.string.str_xwg_395)).sendToTarget();
                                    }
                                } else if (authorityType == 2) {
                                    if (data.getSwitch_type() != 0 && data.getSwitch_type() != 2) {
                                        getRoleListBySchool();
                                    } else {
                                        mHandler.obtainMessage(100014, getString(R.string.str_xwg_395_1)).sendToTarget();
                                    }
                                } else if (authorityType == 3) {
                                    if (data.getSwitch_type() == 0) {
                                        mHandler.obtainMessage(100014, getString(R.string.str_xwg_395_2)).sendToTarget();
                                    } else if (data.getSwitch_type() == 1) {
                                        mHandler.obtainMessage(100014, getString(R.string.str_xwg_395)).sendToTarget();
                                    } else if (data.getSwitch_type() == 2) {
                                        mHandler.obtainMessage(100014, getString(R.string.str_xwg_395_1)).sendToTarget();
                                    } else {
                                        getRoleListBySchool();
                                    }
                                } else {
                                    getRoleListBySchool();
                                }
                            } else if (authorityType == 0) {
                                mHandler.obtainMessage(100014, getString(R.string.str_xwg_394)).sendToTarget();
                            } else {
                                mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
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
     * One class role opens teacher attendance for the local group whose gid equals that role's
     * oid, or the class list when no such group is stored. Several roles open the class list, and
     * no roles open nothing.
     */
    private void goToClassorOrSet() {
        List<RoleInfo> classRole = XwgUtils.getClassRole();
        if (classRole != null && classRole.size() == 1) {
            List<Mygroup> groups = LitePal.where("gid=?", "" + classRole.get(0).oid).find(Mygroup.class);
            if (groups != null && groups.size() > 0) {
                AttendMealTeacherActivity.actionStart(getContext(), groups.get(0));
            } else {
                startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
            }
        } else if (classRole != null && classRole.size() > 1) {
            startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
        }
    }

    /**
     * Only stores the group; the banner changes the next time initCoverView runs.
     */
    public void changeViewData(Mygroup group) {
        try {
            this.group = group;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the paged menu header from loadResourcesMenuData and places it as the header of a
     * RecyclerView whose adapter holds an empty list, so the header is the only content. The
     * layout params -1 and -2 are MATCH_PARENT and WRAP_CONTENT. One dot is added to layout_line
     * for each header line, with the first dot highlighted.
     */
    private void initMenuData() {
        try {
            XwgUtils.getShareUser();
            List<Nav> navList = XwgUtils.loadResourcesMenuData();
            header = new TransformersLayout<>(getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
            header.setLayoutParams(params);
            header.addOnTransformersItemClickListener(new OnTransformersItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        if (header != null && header.getDataList() != null && header.getDataList().size() > 0) {
                            StringUtil.isEmpty(header.getDataList().get(position).getText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).load(navList, new TransformersHolderCreator<Nav>() {
                @Override
                public Holder<Nav> createHolder(View itemView) {
                    return new NavAdapterViewHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_nav_list_resources;
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_main);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ArrayList<String> dataList = new ArrayList<>();
            ListAdapter listAdapter = new ListAdapter(dataList);
            Utils.dip2px(getContext(), 8.0F);
            listAdapter.addHeaderView(header);
            recyclerView.setAdapter(listAdapter);
            // 分页指示点
            for (int i = 0; i < header.lines; i++) {
                ImageView point = new ImageView(getContext());
                if (i == 0) {
                    point.setImageResource(com.zaaach.transformerslayout.R.drawable.pointed);
                } else {
                    point.setImageResource(com.zaaach.transformerslayout.R.drawable.point);
                }
                point.setPadding(0, 0, 23, 0);
                layout_line.addView(point);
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

    /**
     * Set in findViews; it chooses the alternate default banner image and sends grid taps to
     * gotoPage5.
     */
    private boolean isPanIndex = false;

    boolean isTeacher = false;

    /**
     * Shows the bundled default image as one page that cannot be swiped; a tap opens the fixed
     * article with from 5. Several flows call this first so something is shown until a server
     * banner replaces it.
     */
    private void initBannerView() {
        try {
            List<String> imageUrls = new ArrayList<>();

            if (!isPanIndex) {
                imageUrls.add("drawable://" + R.drawable.default_bannner);
            } else {
                imageUrls.add("drawable://" + R.drawable.pan_default_1);
            }
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(imageUrls, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, final int position) {
                    startActivity(new Intent(getActivity(), AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadindexAd() {
    }

    /**
     * Position id used by getIAD when the interstitial is built; protected so that a subclass can
     * return another.
     */
    protected String getPosId() {
        return "YOUR_AD_POS_ID";
    }


    /**
     * The current interstitial; getIAD closes and destroys the previous one before replacing it.
     */
    private UnifiedInterstitialAD iad;
    private String currentPosId;
    // 是否加载成功
    private boolean mLoadSuccess;
    // ad是否渲染失败
    private boolean isRenderFail;

    /**
     * Clears the success flag, builds a new interstitial and requests it; the result arrives
     * through onADReceive or onNoAD.
     */
    protected void loadAd() {
        try {
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes and destroys any earlier ad before building a new one, so only one is kept. It also
     * clears isRenderFail, so a render failure of the previous ad cannot block showing this one.
     * This fragment is registered as both the ad listener and the media listener.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posID = getPosId();
        iad = new UnifiedInterstitialAD(getActivity(), posID, this);
        iad = new UnifiedInterstitialAD(getActivity(), posID, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posID;
        return iad;
    }

    /**
     * The options applied are muted autoplay and a muted detail page.
     */
    private void setVideoOption() {
        VideoOption videoOption = new VideoOption.Builder().build(); // 使用默认值创建 VideoOption

        VideoOption.Builder builder = new VideoOption.Builder();
        videoOption = builder.setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build();
        iad.setVideoOption(videoOption);
    }

    /**
     * Marks the load as successful, optionally attaches the custom download confirmation and
     * reports the bidding result. It shows the ad only while mIsLoadAndShow is set, the ad is
     * valid and rendering has not failed. The receive time is stored under index_adtime even when
     * the ad is not shown.
     */
    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive" + " eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
                + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp")
                + ", request_id:" + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        reportBiddingResult(iad);
        if (mIsLoadAndShow) {
            if (isAdValid(mLoadSuccess, iad != null && iad.isValid(), true) && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show();
            }
        }
        SharePrefrenceUtil.instance(getContext()).saveLong("index_adtime", System.currentTimeMillis());
    }

    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    /**
     * Only logs the error; no fallback ad is requested.
     */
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

    /**
     * Keeps onADReceive from showing this ad.
     */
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
        DebugUtils.error("onVideoError," + " code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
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
     * Reports the bidding result first, then sets a bid ECPM of 300 only when XwgUtils says one is
     * needed.
     */
    private void reportBiddingResult(UnifiedInterstitialAD ad) {
        XwgUtils.reportBiddingWinLoss(ad);

        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * Shared listener that onADReceive attaches only when USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };


    /**
     * Returns isAdValid unchanged, so isSuc and showTips only affect logging. If not loaded, it
     * logs a load-first hint; if loaded and either showTips is false or the ad is invalid, it logs
     * the validity. onADReceive passes true for both isSuc and showTips, so a log line appears
     * only for an invalid ad.
     */
    public static boolean isAdValid(boolean isSuc, boolean isAdValid, boolean showTips) {
        if (!isSuc) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!showTips || !isAdValid) {
            DebugUtils.error("广告" + (isAdValid ? "有效" : "无效"));
        }
        return isAdValid;
    }

    /**
     * Builds the other interstitial type with this fragment's context. It shows the ad as soon as
     * it reports loaded and stores the time under index_adtime; onPause and onDestroy destroy it.
     */
    private void loadAd2() {
        mInterstitialAd = new InterstitialAd(getContext(), Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int errCode) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + errCode);
            }


            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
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
        }, 5000L, 0);
        mInterstitialAd.setAdVersion(1);
        mInterstitialAd.loadAd();
    }

    /**
     * The collect and square shortcuts open ResourcesDetailActivity with a login address built
     * from the user's CCID, differing only in the redirect path. The record shortcut opens a
     * history page in a mini program through XwgUtils.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llcollect) {
            String user_cCID = XwgUtils.getUserCCID(getContext());
            startActivity(new Intent(getContext(), ResourcesDetailActivity.class).putExtra("url", "https://ccgc.example/login/xwg/" + user_cCID + "?redirect=/resource/library/default/collect"));
        } else if (v.getId() == R.id.llrecord) {
            XwgUtils.openCCFlashTransferMiniProgram(getContext(), "/pages/preview/history/media/index", "YOUR_MINI_PROGRAM_ORIGINAL_ID", "YOUR_WECHAT_APP_ID", 1);
        } else if (v.getId() == R.id.llsquare) {
            String user_cCID = XwgUtils.getUserCCID(getContext());
            startActivity(new Intent(getContext(), ResourcesDetailActivity.class).putExtra("url", "https://ccgc.example/login/xwg/" + user_cCID + "?redirect=/resource/library/default"));
        }
    }
}
