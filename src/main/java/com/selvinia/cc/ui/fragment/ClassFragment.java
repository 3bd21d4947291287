/*
 * Drives a class home page: it takes the user's first class group and shows its cover, title,
 * admin names and teacher and student counts, a grid of class applications, a feed list and
 * several ad slots. Observer subjects registered in setListener call notifyGroupData, switchUser
 * and notifyContactData, and these lead into changeViewData. changeViewData parses the group's
 * admin and member JSON and starts a contact lookup that passes through mHandler messages, local
 * database reads and paged network requests before showView fills in the counts. Grid and click
 * handlers open feature screens; the attendance and bill entries run chains of permission
 * requests, and the shared isClickBill flag decides whether a bill screen opens. findViews must
 * run before setListener and initData, because both use the views it assigns.
 */
package com.selvinia.cc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AdminBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.CusUserBean;
import com.selvinia.cc.bean.GroupListBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.SchoolBusiness;
import com.selvinia.cc.bean.SchoolSupportBankListBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.SquareListResultBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.XjfAdBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.attendmeal.AttendMealStudentActivity;
import com.selvinia.cc.ui.attendmeal.AttendMealTeacherActivity;
import com.selvinia.cc.ui.attendmeal.AttendTeacherClassListActivity;
import com.selvinia.cc.ui.blog.BlogListNewActivity;
import com.selvinia.cc.ui.compaign.CompaignListNewActivity;
import com.selvinia.cc.ui.contact.ContactListNew2Activity;
import com.selvinia.cc.ui.contact.ContactSetAdminActivity;
import com.selvinia.cc.ui.contact.ModifyClassCoverActivity;
import com.selvinia.cc.ui.course.CourseListActivity;
import com.selvinia.cc.ui.file_new.FileFolderListActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceListNewActivity;
import com.selvinia.cc.ui.notice.new_activity.ExamActivity;
import com.selvinia.cc.ui.notice.new_activity.HomeWorkActivity;
import com.selvinia.cc.ui.notice.new_activity.HonorActivity;
import com.selvinia.cc.ui.notice.new_activity.ShortMessageActivity;
import com.selvinia.cc.ui.notice.praise.PraiseListActivity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.MainTabDataObserver;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.pan.PanListNewActivity;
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
import com.selvinia.cc.ui.photo_new.AlbumListNew2Activity;
import com.selvinia.cc.ui.square_class.SquareClassRecyclerViewAdapter;
import com.selvinia.cc.ui.square_class.SquareMainActivity;
import com.selvinia.cc.ui.timetable.TimetableListActivity;
import com.selvinia.cc.ui.uniform.SchoolUniformActivity;
import com.selvinia.cc.ui.videofiles_new.VideoFolderListNew2Activity;
import com.selvinia.cc.ui.vote.PxListActivity;
import com.selvinia.cc.ui.workfolder.WorkFolderListActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.litepal.LitePal;

public class ClassFragment extends BaseFragment implements View.OnClickListener, ContactDataObserver, MainTabDataObserver, UnifiedBannerADListener, NativeADUnifiedListener, SwitchUserDataObserver, YLHAdvertObserver {

    private static final int AD_COUNT = 1;
    /**
     * Message codes for mHandler's switch. The switch dispatches on msg.what alone, so each code
     * must differ from every other code handled there, including the MSG_ constants declared near
     * the end of the class.
     */
    private static final int MSG_VIDEO_START = 1;
    /**
     * Holds the banner or video ad. findViews hides it, showAd makes it visible only for a video
     * pattern, layoutWithOrientation sets its height, and getBanner places the banner view inside
     * it.
     */
    ViewGroup bannerContainer;
    private static final int MSG_INIT_AD = 0;
    /**
     * Handled exactly like MSG_SHOW_CONTACT_VIEW: both run showView to rebuild the teacher and
     * student counts.
     */
    private static final int WHAT_AFTERFILTER_OVER = 9999;
    private ImageView banner_iv;
    /**
     * Of these three adapters, this class creates only classAdapter, in initGridData.
     * MSG_SHOW_XJF_ICON passes classAdapter to XwgUtils.initClassNewMessage2 on every resume and
     * after each bill or attendance attempt.
     */
    private ApplicationGridAdapter notifyAdapter = null, schoolAdapter = null, classAdapter = null;
    GridView notify_application_grid, school_application_grid, class_application_grid;
    /**
     * Labels of the class grid, kept from initGridData. gotoClassPage reads the label at the
     * tapped position and compares it with string resources. The label text, not the position
     * number, therefore decides which screen opens, and a label that matches no resource opens
     * nothing.
     */
    private String[] iconName_class;
    private RecyclerView list_view;
    private SquareClassRecyclerViewAdapter event_adapter;
    private RelativeLayout layout_square;

    private ImageView image_banner1;
    private ImageView image_banner2;
    private ImageView image_banner3;

    /**
     * Up to three banner ads filtered by getXjfAdvertise. clickAdvertise indexes it by which of
     * image_banner1 to image_banner3 was tapped, so the index order must match the order the
     * images were filled.
     */
    private List<WebIndexAppbannerBean> listAd;
    private TextView tv_teacher, tv_student, tv_class, tv_master_teacher;
    private TextView tv_student_2, tv_student_set, tv_student_set2;
    /**
     * The class now on screen. notifyGroupData, switchUser, changeViewData, onActivityResult and
     * modifyClassCoverSuccess write it. setAdminViewData, showView, initCoverView and the
     * set-admin click read it.
     */
    private Mygroup group;
    /**
     * Rebuilt from listMapContact on each showView: contacts of type 2 go to listTeachers and
     * every other type to listStudents. clickShowContactView builds its name popups from these two
     * lists.
     */
    private List<Contactinfo> listTeachers = new ArrayList<>();
    private List<Contactinfo> listStudents = new ArrayList<>();
    public List<Contactinfo> listContact = new ArrayList<>();
    /**
     * Member ccids of the current group, parsed by setMembers. It stays null until a group with a
     * non-empty members string is shown; getContactfromDataBase treats null or empty as having no
     * members and goes straight to showView.
     */
    public List<String> listMemberCcid;
    /**
     * Ccids with no local contact record, waiting for a network lookup. getContactfromDataBase
     * fills and prunes it, and getNetWorkData splits it into pages of at most 50.
     */
    public List<String> listGetNetWorktCcid = new ArrayList<>();
    /**
     * A ccid found here is removed from listGetNetWorktCcid instead of being queued again, so it
     * is not requested from the network.
     */
    public List<String> listGetCcidFailed = new ArrayList<>();
    /**
     * Contacts of the current group keyed by ccid, so a repeated ccid counts once. An existing
     * entry is never replaced during lookups; changeViewData clears the whole map when the group
     * changes.
     */
    public Map<String, Contactinfo> listMapContact = new HashMap<>();

    private TextView tv_more;
    private TextView tv_total;

    private ArrayList<SquareInfo> list = new ArrayList<>();
    private int total;
    /**
     * isHeadMaster becomes true in changeViewData when the user's ccid is among the group's
     * teacher admins. isNetWorkMaster becomes true in setAdminViewData when it is among the class
     * admins. Either flag lets a touch on the cover open the change-cover dialog, and both are
     * copied into XwgcApplication.
     */
    boolean isHeadMaster = false;
    boolean isNetWorkMaster = false;

    /**
     * Size settings read by getMyADSize; isAdFullWidth replaces adWidth with ADSize.FULL_WIDTH.
     */
    private int adHeight;
    private int adWidth;
    private boolean isAdAutoHeight;
    private boolean isAdFullWidth;
    private boolean isPreloadVideo;
    /**
     * The first ad from the latest onADLoaded. loadAd destroys it before asking for a new one, and
     * layoutWithOrientation scales the container heights by its picture size.
     */
    private NativeUnifiedADData mAdData;
    protected NativeUnifiedAD mAdManager;
    private NativeAdContainer mContainer;
    private ImageView mImagePoster;
    /**
     * initAd shows an ad only while this is true and then clears it, so each time it is set at
     * most one loaded ad is shown.
     */
    protected boolean mIsLoadAndShow;
    private boolean mLoadSuccess;
    private MediaView mMediaView;
    protected LinearLayout mRoot;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private boolean mPlayMute = true;
    /**
     * Set by loadAd and cleared by onADLoaded; while it is true, further loadAd calls return at
     * once, so only one request is in flight.
     */
    private boolean mLoadingAd = false;

    public ClassFragment() {
    }

    public static ClassFragment newInstance() {
        ClassFragment fragment = new ClassFragment();

        return fragment;
    }

    /**
     * Static and false unless set elsewhere. When true, onADReceive and onADLoaded attach
     * DOWNLOAD_CONFIRM_LISTENER to the banner or native ad.
     */
    public static boolean USE_CUSTOM_DIALOG;
    /**
     * Its body does nothing with the activity or the DownloadConfirmCallBack it receives.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    /**
     * Binds every view field from the inflated layout. scroll_view and mAdContainer are declared
     * further down the class. bannerContainer starts hidden; only showAd shows it again.
     */
    @Override
    public void findViews() {

        banner_iv = (ImageView) view.findViewById(R.id.banner_iv);
        layout_square = (RelativeLayout) view.findViewById(R.id.layout_square);
        scroll_view = (NestedScrollView) view.findViewById(R.id.scroll_view);
        list_view = (RecyclerView) view.findViewById(R.id.list_view);

        notify_application_grid = (GridView) view.findViewById(R.id.notify_application_grid);
        school_application_grid = (GridView) view.findViewById(R.id.school_application_grid);
        class_application_grid = (GridView) view.findViewById(R.id.class_application_grid);

        tv_class = (TextView) view.findViewById(R.id.tv_class);
        tv_master_teacher = (TextView) view.findViewById(R.id.tv_master_teacher);
        tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
        tv_student = (TextView) view.findViewById(R.id.tv_student);
        tv_student_2 = (TextView) view.findViewById(R.id.tv_student_2);
        tv_student_set = (TextView) view.findViewById(R.id.tv_student_set);
        tv_student_set2 = (TextView) view.findViewById(R.id.tv_student_set2);

        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_total = (TextView) view.findViewById(R.id.tv_total);

        image_banner1 = (ImageView) view.findViewById(R.id.image_banner1);
        image_banner2 = (ImageView) view.findViewById(R.id.image_banner2);
        image_banner3 = (ImageView) view.findViewById(R.id.image_banner3);

        bannerContainer = (ViewGroup) this.view.findViewById(R.id.layout_banner3);
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        bannerContainer.setVisibility(View.GONE);
        mAdContainer = (RelativeLayout) view.findViewById(R.id.ad_container_rl);
    }

    /**
     * Wires the click targets and registers with four subjects so their data changes reach
     * notifyGroupData, notifyContactData, switchUser, showAd and the other observer methods. Each
     * registration is paired with an unregister in onDestroy.
     */
    @Override
    public void setListener() {
        tv_more.setOnClickListener(this);
        tv_teacher.setOnClickListener(this);
        tv_student.setOnClickListener(this);
        tv_student_set.setOnClickListener(this);
        tv_student_set2.setOnClickListener(this);
        image_banner1.setOnClickListener(this);
        image_banner2.setOnClickListener(this);
        image_banner3.setOnClickListener(this);

        MainTabManagerSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);

        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
    }

    /**
     * Refreshes the grid's new-message badge through mHandler and resumes the native ad if loadAd2
     * has created one.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.obtainMessage(MSG_SHOW_XJF_ICON).sendToTarget();
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    /**
     * Destroys both ad objects before super.onDestroy and then unregisters from all four subjects,
     * so no subject calls back into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        super.onDestroy();

        MainTabManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Sets up the native ad manager, sizes the ad container, builds the class grid and the feed
     * list, and shows the cover. No group is set yet at this point, so initCoverView shows the
     * default drawable until changeViewData loads the group's own cover.
     */
    @Override
    public void initData(Bundle arguments) {
        // The fragment itself is the listener, so results arrive in onADLoaded and onNoAD. Nothing
        // is requested until loadAd calls loadData.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        // Both duration getters return 0.
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");

        layoutWithOrientation();

        initGridData();

        // canScrollVertically returns false, so the list does not scroll by itself; the page's
        // NestedScrollView scrolls it together with the rest of the page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        list_view.setLayoutManager(layoutManager);
        // The adapter gets the same list instance that getData clears and appends to, so getData's
        // notifyDataSetChanged calls refresh the rows it shows.
        event_adapter = new SquareClassRecyclerViewAdapter(getContext(), list, true);
        event_adapter.setShowFollow(true);
        list_view.setAdapter(event_adapter);

        initCoverView();
    }

    /**
     * Picks one of two pairs of name and image arrays, depending on the logged-in account, and
     * keeps the names in iconName_class so gotoClassPage can read the label at a tapped position.
     */
    private void initGridData() {
        Clientuser userRole = XwgUtils.getUserData();
        // review accounts get a separate application grid
        if (userRole != null && !StringUtil.isEmpty(userRole.getMobile()) && (userRole.getMobile().equals("10000000001") || userRole.getMobile().equals("10000000002"))) {
            iconName_class = getResources().getStringArray(R.array.class_application_name_check);
            TypedArray iconImage_class = getResources().obtainTypedArray(R.array.class_application_img_check);
            classAdapter = new ApplicationGridAdapter(getContext(), iconName_class, iconImage_class);
        } else {
            iconName_class = getResources().getStringArray(R.array.class_application_name);
            TypedArray iconImage_class = getResources().obtainTypedArray(R.array.class_application_img);
            classAdapter = new ApplicationGridAdapter(getContext(), iconName_class, iconImage_class);
        }

        class_application_grid.setAdapter(classAdapter);

        // The tapped cell view is passed on so that the teacher-list popup anchors to that cell.
        class_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoClassPage(view, position);
            }
        });
    }

    /**
     * Inflates with a null parent; BaseFragment uses the returned view as the fragment's view.
     */
    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_class, null);
    }

    /**
     * Maps positions 0 to 4 to the notice screens; any other position starts nothing.
     */
    private void gotoNotifyPage(int pos) {
        Intent intent = new Intent();
        switch (pos) {
            case 0:
                intent.setClass(getContext(), AnnounceListNewActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent.setClass(getContext(), ShortMessageActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent.setClass(getContext(), HomeWorkActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent.setClass(getContext(), ExamActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(getContext(), PraiseListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * isClickBill marks a tap on the bill entry (school grid position 2). getBankPermit and
     * getBjnsAccount open a bill screen only while it is true. Each navigation,
     * each failure path and onPause clear it.
     */
    private boolean isClickBill = false;

    /**
     * Requires at least one class first: it reads XwgUtils.getClassList and falls back to
     * getClassGroupList when that is null or empty. With no class it shows a waiting toast while a
     * network fetch is in progress, and a permission dialog otherwise. Any exception, including a
     * position beyond iconName_class, is caught and printed, and nothing opens.
     */
    private void gotoClassPage(View view, int position) {
        try {
            isClickBill = false;
            List<Mygroup> listRole = XwgUtils.getClassList();
            if (listRole == null || (listRole != null && listRole.size() == 0)) {
                listRole = XwgUtils.getClassGroupList();
            }
            Mygroup group = null;
            if (listRole != null && listRole.size() > 0) {
                // The loop breaks on its first pass, so group is element 0 of listRole.
                for (int k = 0; k < listRole.size(); k++) {
                    group = listRole.get(0);
                    break;
                }
            }
            if (group == null) {
                if (XwgcApplication.getInstance().isGetNetworkData) {
                    Utils.showToast(getContext(), "\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u5019");
                } else {
                    DialogNewActivity.actionStart(getContext(), "\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650");
                }
                return;
            }

            if (iconName_class != null && iconName_class.length > 0) {
                String iconName = iconName_class[position];
                isClickBill = false;
                if (iconName.equals(getString(R.string.str_menu_ablum))) {
                    Intent intent = new Intent(getContext(), AlbumListNew2Activity.class);
                    if (listRole != null && listRole.size() > 0) {
                        // The extra is XwgcApplication's class_group, not the local group.
                        // class_group is set by notifyGroupData, changeViewData and switchUser, so
                        // it can still be null here when none of them has run yet.
                        intent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(intent);
                } else if (iconName.equals(getString(R.string.str_menu_videos))) {
                    Intent intent = new Intent(getContext(), VideoFolderListNew2Activity.class);
                    if (listRole != null && listRole.size() > 0) {
                        intent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(intent);
                } else if (iconName.equals(getString(R.string.str_menu_4))) {
                    Intent intent = new Intent(getContext(), FileFolderListActivity.class);
                    if (listRole != null && listRole.size() > 0) {
                        intent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(intent);
                } else if (iconName.equals(getString(R.string.str_menu_5))) {
                    Intent intent = new Intent(getContext(), WorkFolderListActivity.class);
                    if (listRole != null && listRole.size() > 0) {
                        intent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(intent);
                } else if (iconName.equals(getString(R.string.str_menu_6))) {
                    Intent intent = new Intent(getContext(), SquareMainActivity.class);
                    if (listRole != null && listRole.size() > 0) {
                        intent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(intent);
                } else if (iconName.equals(getString(R.string.str_menu_2))) {
                    DialogNewActivity.actionStart(getContext(), "\u6682\u672a\u5f00\u53d1");
                } else if (iconName.equals(getString(R.string.str_menu_teacher_users))) {
                    // Shows a popup of teacher names anchored to the tapped cell; with no teachers
                    // loaded, nothing appears.
                    clickShowContactView(view, true);
                } else if (iconName.equals(getString(R.string.str_menu_homework))) {
                    startActivity(new Intent(getContext(), HomeWorkActivity.class));
                } else if (iconName.equals(getString(R.string.str_menu_exam))) {
                    startActivity(new Intent(getContext(), ExamActivity.class));
                } else if (iconName.equals(getString(R.string.str_menu_honor))) {
                    startActivity(new Intent(getContext(), HonorActivity.class));
                } else if (iconName.equals(getString(R.string.str_menu_timetable))) {
                    // The timetable and student list screens receive class_group through their own
                    // actionStart helpers instead of an Intent built here.
                    TimetableListActivity.actionStart(getContext(), XwgcApplication.getInstance().class_group);
                } else if (iconName.equals(getString(R.string.str_menu_student_list))) {
                    ContactListNew2Activity.actionStart(getContext(), XwgcApplication.getInstance().class_group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 2 is the bill entry and skips the XwgUtils.initBiye check; every other position
     * needs that check to pass, or the activity's baseHandler shows a no-permission message with
     * code 100014.
     */
    private void gotoSchoolPage(int pos) {
        isClickBill = false;
        Intent intent = new Intent();
        if (pos != 2) {
            if (!XwgUtils.initBiye(getActivity())) {
                ((BaseActivity) getActivity()).baseHandler.obtainMessage(100014, "\u62b1\u6b49\uff0c\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\u3002").sendToTarget();
                return;
            }
        }

        switch (pos) {
            case 0:
                gotoCompaignList(intent);
                break;
            case 1:
                isClickBill = false;
                getSuppotKaoQin();
                break;
            case 2:
                // The flag is set before the chain starts. getBankPermit and getBjnsAccount open a
                // bill screen only if it is still true when their response arrives, so an onPause
                // in between cancels the navigation.
                isClickBill = true;
                getSuppotBankNew();
                break;
            case 3:
                intent.setClass(getActivity(), LiveListActivity.class);
                startActivity(intent);
                break;
            case 4:
                // Position 4 opens for non-teachers only; position 8 and the dialog of position 7
                // are for teachers only, and each other case shows a message dialog.
                if (!XwgUtils.isTeacher(getContext())) {
                    intent.setClass(getActivity(), CourseListActivity.class);
                    startActivity(intent);
                } else {
                    showDialog("\u60a8\u4e0d\u662f\u5b66\u751f\u8eab\u4efd\uff0c\u4e0d\u80fd\u8fdb\u884c\u9009\u8bfe\u3002");
                }
                break;
            case 5:
                Intent intent1 = new Intent(getActivity(), PxListActivity.class);
                startActivity(intent1);
                break;
            case 6:
                // Positions 6 and 7 ask for confirmation in showDialogGoWeb before opening the
                // in-app browser.
                showDialogGoWeb("http://portal.example");
                break;
            case 7:
                if (XwgUtils.isTeacher(getContext())) {
                    showDialogGoWeb("http://admin.example");
                } else {
                    showDialog("\u62b1\u6b49\uff0c \u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\uff01 \u5982\u6709\u7591\u95ee\uff0c\u8bf7\u54a8\u8be2\u73ed\u4e3b\u4efb\u6216\u5b66\u6821\u76f8\u5173\u4eba\u5458\u3002");
                }
                break;

            case 8:
                if (XwgUtils.isTeacher(getContext())) {
                    intent.setClass(getActivity(), PanListNewActivity.class);
                    startActivity(intent);
                } else {
                    showDialog("\u62b1\u6b49\uff0c \u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\uff01 \u5982\u6709\u7591\u95ee\uff0c\u8bf7\u54a8\u8be2\u73ed\u4e3b\u4efb\u6216\u5b66\u6821\u76f8\u5173\u4eba\u5458\u3002");
                }
                break;
            case 9:
                Intent intent9 = new Intent(getActivity(), SchoolUniformActivity.class);
                startActivity(intent9);
                break;

        }
    }

    /**
     * Reuses the caller's Intent and only sets its target class.
     */
    private void gotoCompaignList(Intent intent) {
        intent.setClass(getActivity(), CompaignListNewActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a one-button popup anchored to the fragment's view; OK only dismisses it, and the
     * other two callbacks are empty.
     */
    private void showDialog(String message) {
        PopupWindowUtil.getInstance().initOkView(getActivity(), view, "", message, new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        });
    }

    private void showDialogGoWeb(final String url) {
        final String murl = url.replace("http://", "");
        String message = "\u6b64\u529f\u80fd\u53ea\u80fd\u5728\u6d4f\u89c8\u5668\u4e0a\u6253\u5f00\u4f7f\u7528\uff0c\u5e76\u53ef\u80fd\u9700\u8981\u91cd\u65b0\u767b\u5f55\u3002Web\u5730\u5740\u4e3a" + murl;
        PopupWindowUtil.getInstance().initCancelOkSpecailView(getActivity(), view, new OKListenter() {
            @Override
            public void okClick() {
                // OK starts the browser without dismissing the popup; only cancel calls
                // dismissPopuWindow.
                Intent intent = new Intent(getActivity(), CCBrowserActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }

            @Override
            public void cancelClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            public void okClick(String content) {

            }
        }, message);
    }

    /**
     * Starts the attendance permission chain. With groups known it passes them to
     * initKaoQinMuilSchool; with none it clears isClickBill and either starts getGroupData, when
     * the network is up, or shows the network-failure toast. This method does not retry after the
     * fetch, so a later tap is the one that finds the groups.
     */
    public void getSuppotKaoQin() {
        String userUuid = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> listRole = XwgUtils.getExceptCustomGroupList();
            if (listRole != null && listRole.size() > 0) {
                initKaoQinMuilSchool(listRole, userUuid);
            } else {
                if (NetworkUtils.hasNetWork(getContext())) {
                    isClickBill = false;
                    Utils.showToast(getContext(), "\u6b63\u5728\u83b7\u53d6\u73ed\u7ea7\u7ec4\u7ec7\u6570\u636e,\u8bf7\u7a0d\u5019...");
                    getGroupData();
                } else {
                    isClickBill = false;
                    Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
                }
            }
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Groups are collected in a map keyed by getPid(), so the count is the number of distinct pid
     * values. Three groups with pids 5, 5 and 7 give a count of 2 and open SelectSchoolActivity
     * with from set to click_index_xjf; a single pid asks the server for the attendance
     * permission.
     */
    private void initKaoQinMuilSchool(List<Mygroup> listRole, String userUuid) {
        try {
            if (listRole != null && listRole.size() > 0) {
                Map<Object, Mygroup> listMap = new HashMap<>();
                for (int i = 0; i < listRole.size(); i++) {
                    Mygroup role = listRole.get(i);
                    listMap.put(role.getPid(), role);
                }
                if (listMap != null && listMap.size() > 0) {
                    if (listMap.size() == 1) {
                        String schoolId = XwgUtils.getStudentSchoolId(getContext(), listRole);
                        String gid = XwgUtils.getStudentOid(getContext(), listRole);

                        // The student school id is tried first, and the teacher school id is used
                        // only when the student lookup returns an empty value; the gid from
                        // getStudentOid is passed either way.
                        if (!StringUtil.isEmpty(schoolId)) {
                            getKaoQinPermit(userUuid, schoolId, gid);
                        } else {
                            String teacherSchId = XwgUtils.getTeacherSchoolId(getContext(), listRole);
                            getKaoQinPermit(userUuid, teacherSchId, gid);
                        }

                    } else {
                        startActivity(new Intent(getContext(), SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                    }
                } else {
                    isClickBill = false;
                }
            }

            // After either path the XJF flag is stored as false and the badge is refreshed, even
            // when a network request is still pending.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(MSG_SHOW_XJF_ICON).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * The permission response only acts when status is 1. It stores the school id and the whole
     * bean as JSON in preferences, then checks getAuthority_type2 against the range 1 to 3: a
     * value of 2 lets a student open AttendMealStudentActivity for oid, while 0 or 4 gives the
     * no-permission message. For a non-student in range, getRoleListBySchool() fetches the roles
     * and requires head master status.
     */
    private void getKaoQinPermit(String userUuid, final String sch_id, final String oid) {
        QGHttpRequest.getInstance().bKaoQingetAuthority(getContext(), userUuid, sch_id, new QGHttpHandler<KaoQQuthorityBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(KaoQQuthorityBean bn) {
                if (bn.status == 1) {
                    SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", sch_id);
                    SharePrefrenceUtil.instance(getContext()).saveString("KEY_KaoQQuthority", new Gson().toJson(bn));
                    if (XwgUtils.isStudent()) {
                        if (bn.getAuthority_type2() > 0 && bn.getAuthority_type2() <= 3) {
                            AttendMealStudentActivity.actionStart(getContext(), oid);
                        } else {
                            ((BaseActivity) getActivity()).baseHandler.obtainMessage(100014, "\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\uff01").sendToTarget();
                        }
                    } else {
                        if (bn.getAuthority_type2() > 0 && bn.getAuthority_type2() <= 3) {
                            getRoleListBySchool();
                        } else {
                            ((BaseActivity) getActivity()).baseHandler.obtainMessage(100014, "\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\uff01").sendToTarget();
                        }
                    }
                }
            }

            // Both network error callbacks clear isClickBill and show a toast; the toast call is
            // wrapped because getContext() or getResources() can fail once the fragment is
            // detached.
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
                    Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts the bill chain from the school picked by XwgUtils.getSchIdByUserType. With a positive
     * sch_id and sch_nums equal to 1, it calls getBjnsAccount if getIsBySchId is true and
     * getBankPermit otherwise. Any other sch_nums opens SelectSchoolActivity with from set to
     * click_xjf, and a missing or non-positive sch_id falls back to getSuppotBank, which works
     * from the group list.
     */
    public void getSuppotBankNew() {

        String userUuid = XwgUtils.getUserUUID(getContext());
        try {

            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();

            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    boolean isVip = XwgUtils.getIsBySchId(getContext(), schoolBean.sch_id);
                    if (isVip) {
                        getBjnsAccount();
                    } else {
                        getBankPermit(userUuid, "" + schoolBean.sch_id);
                    }
                } else {
                    startActivity(new Intent(getContext(), SelectSchoolActivity.class).putExtra("from", "click_xjf"));
                }

            } else {
                getSuppotBank();
            }
            // Runs on every path except an exception, before any network reply arrives.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(MSG_SHOW_XJF_ICON).sendToTarget();

        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Fallback for getSuppotBankNew: with groups it goes through initBankMuilSchool; without them
     * it asks the hosting BaseActivity to fetch groups, or clears isClickBill and shows the
     * network-failure toast when offline.
     */
    public void getSuppotBank() {

        String userUuid = XwgUtils.getUserUUID(getContext());
        List<Mygroup> listRole = XwgUtils.getExceptCustomGroupList();
        if (listRole != null && listRole.size() > 0) {
            initBankMuilSchool(listRole, userUuid);
        } else {
            if (getContext() != null && NetworkUtils.hasNetWork(getContext())) {
                Utils.showToast(getContext(), "\u6b63\u5728\u83b7\u53d6\u73ed\u7ea7\u7ec4\u7ec7\u6570\u636e\uff0c\u8bf7\u7a0d\u5019...");
                ((BaseActivity) getContext()).getGroupData();
            } else {
                isClickBill = false;
                Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
            }
        }
    }

    /**
     * Asks the server which bank handles the school. With code 0 and a non-empty bank_id it stores
     * the bank and school ids in XwgcApplication and preferences, then opens a bill screen chosen
     * by bank_id while isClickBill is still true. Code 3 shows the server's msg in a dialog, and
     * every other code sends 100017 to the activity's baseHandler. Each branch that navigates or
     * fails clears isClickBill.
     */
    private void getBankPermit(String userUuid, final String sch_id) {
        QGHttpRequest.getInstance().getPaySettingInfoBySchid(getContext(), userUuid, sch_id, new QGHttpHandler<SchoolSupportBankListBean>(getContext(), true) {

            @Override
            public void onGetDataSuccess(SchoolSupportBankListBean bn) {
                if (bn.code == 0 && !StringUtil.isEmpty(bn.bank_id)) {
                    String bank_id = bn.bank_id;
                    if (!StringUtil.isEmpty(bank_id)) {
                        XwgcApplication.getInstance().bank_id = bank_id;
                        SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bank_id);
                        SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", sch_id);
                        XwgcApplication.getInstance().sch_id = sch_id;
                        // Only the first SchoolBusiness entry is read. An empty or null list
                        // leaves the earlier bankinout and bank_status in XwgcApplication, and
                        // gotoBnsBank then reads that earlier bank_status.
                        if (bn.list != null && bn.list.size() > 0) {
                            SchoolBusiness school = bn.list.get(0);
                            if (school != null) {
                                String bankinout = school.bankinout;
                                SharePrefrenceUtil.instance(getContext()).saveString("bank_in_out", bankinout);
                                XwgcApplication.getInstance().bankinout = bankinout;

                                int status = school.status;
                                XwgcApplication.getInstance().bank_status = status;
                                SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", status);
                            }
                        }
                        if (isClickBill) {

                            // Bank 101 goes through gotoBnsBank, which also checks bank_status.
                            // For 102, 104, 105, 106, 107, 108, 110 and 111, a student opens that
                            // bank's own bill list, and anyone else goes through
                            // getRoleListBySchool(bank_id), which chooses a teacher bill screen
                            // from the class roles. Any other id opens nothing.
                            if (bank_id.equals("101")) {
                                isClickBill = false;
                                gotoBnsBank(bn);
                            } else if (bank_id.equals("102")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getContext(), TjBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }

                            } else if (bank_id.equals("106")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getContext(), HbBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("104")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getContext(), MsBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }

                            } else if (bank_id.equals("105")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getContext(), XaBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }

                            } else if (bank_id.equals("107")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getContext(), NyyhBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }

                            } else if (bank_id.equals("108")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getContext(), NyyhBillListNewActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("110") || bank_id.equals("111")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), WxAliMyBillNewActivity.class));
                                } else {
                                    getRoleListBySchool(bank_id);
                                }

                            }
                        }
                    }
                } else if (bn.code == 3) {
                    XwgUtils.showDialog(getContext(), view, bn.msg);
                    isClickBill = false;
                } else {
                    ((BaseActivity) getActivity()).baseHandler.sendEmptyMessage(100017);
                    isClickBill = false;
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
                isClickBill = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
                isClickBill = false;
            }
        });
    }

    /**
     * Clearing the flag here means a bill response arriving after the fragment leaves the
     * foreground does not start a bill screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        isClickBill = false;
    }

    /**
     * Same shape as initKaoQinMuilSchool: distinct pid values are counted, a single pid asks for
     * bank permission with the student school id or, if that is empty, the teacher school id, and
     * several pids open SelectSchoolActivity with from set to click_xjf.
     */
    private void initBankMuilSchool(List<Mygroup> listRole, String userUuid) {
        try {
            if (listRole != null && listRole.size() > 0) {
                Map<Object, Mygroup> listMap = new HashMap<>();
                for (int i = 0; i < listRole.size(); i++) {
                    Mygroup role = listRole.get(i);
                    listMap.put(role.getPid(), role);
                }
                if (listMap != null && listMap.size() > 0) {
                    if (listMap.size() == 1) {
                        String schoolId = XwgUtils.getStudentSchoolId(getContext(), listRole);

                        if (!StringUtil.isEmpty(schoolId)) {
                            getBankPermit(userUuid, schoolId);
                        } else {
                            String teacherSchId = XwgUtils.getTeacherSchoolId(getContext(), listRole);
                            getBankPermit(userUuid, teacherSchId);
                        }
                    } else {
                        startActivity(new Intent(getContext(), SelectSchoolActivity.class).putExtra("from", "click_xjf"));
                    }
                } else {
                    isClickBill = false;
                }
            }

            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
            mHandler.obtainMessage(MSG_SHOW_XJF_ICON).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the user's roles and then chooses the teacher bill screen. Two or more class roles
     * open the class chooser, and exactly one opens BillListTeacherActivity for that role. A bank
     * code outside the listed set, or an empty code, sends 100016 to mHandler instead. When the
     * role list is null or total is 0, nothing happens.
     */
    private void getRoleListBySchool(final String bank_code) {
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<RoleList>(getContext()) {
            @Override
            public void onGetDataSuccess(RoleList role) {
                if (role != null && role.total > 0) {
                    Clientuser user = XwgUtils.getUserData();
                    if (user != null) {
                        user.setRoles(new Gson().toJson(role.list));
                        // updateAll writes the new roles JSON into every stored Clientuser row
                        // with this ccid, so later XwgUtils.getClassRole reads see them.
                        user.updateAll("ccid=?", user.getCcid());

                        // Both preference keys receive the same serialized user.
                        SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                        SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(user));

                        List<RoleInfo> listRole = XwgUtils.getClassRole();
                        if (listRole != null && listRole.size() > 0) {
                            if (!StringUtil.isEmpty(bank_code)) {
                                // These are the bank ids that getBankPermit sends here for
                                // non-students; 101 never reaches this method.
                                if (bank_code.equals("102") || bank_code.equals("106") || bank_code.equals("104") || bank_code.equals("105") || bank_code.equals("107") || bank_code.equals("108")
                                        || bank_code.equals("110") || bank_code.equals("111")) {
                                    if (listRole != null && listRole.size() > 0) {
                                        if (listRole.size() >= 2) {
                                            startActivity(new Intent(getContext(), BillTeacherClassListActivity.class));
                                        } else {
                                            RoleInfo roleInfo = listRole.get(0);
                                            if (roleInfo != null) {
                                                startActivity(new Intent(getContext(), BillListTeacherActivity.class).putExtra("KEY_ROLE", roleInfo));
                                            }
                                        }
                                    }
                                } else {
                                    mHandler.sendEmptyMessage(100016);
                                }
                            } else {
                                mHandler.sendEmptyMessage(100016);
                            }

                        } else {
                            ((BaseActivity) getActivity()).baseHandler.sendEmptyMessage(100016);
                            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF", false);
                            mHandler.obtainMessage(MSG_SHOW_XJF_ICON).sendToTarget();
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
                Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
                isClickBill = false;
            }
        });
    }

    /**
     * Attendance variant of the role refresh: after storing the roles it opens the teacher
     * attendance screens only for a head master. A missing user, an empty role list or a
     * non-head-master each get the same no-permission message through the activity's baseHandler.
     */
    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<RoleList>(getContext(), false) {
            @Override
            public void onGetDataSuccess(RoleList role) {
                if (role != null && role.total > 0) {
                    Clientuser user = XwgUtils.getUserData();
                    if (user != null) {
                        user.setRoles(new Gson().toJson(role.list));
                        user.updateAll("ccid=?", user.getCcid());

                        SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                        SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(user));

                        if (XwgUtils.isHeadMaster()) {
                            goToClassorOrSet();
                        } else {
                            ((BaseActivity) getActivity()).baseHandler.obtainMessage(100014, "\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\uff01").sendToTarget();
                        }
                    } else {
                        ((BaseActivity) getActivity()).baseHandler.obtainMessage(100014, "\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\uff01").sendToTarget();
                    }
                } else {
                    ((BaseActivity) getActivity()).baseHandler.obtainMessage(100014, "\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650\uff01").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                isClickBill = false;
                Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
            }

            @Override
            public void onNetWorkTimeOut() {
                isClickBill = false;
                Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
            }
        });
    }

    /**
     * With exactly one class role it looks up the local Mygroup whose gid equals that role's oid.
     * A match opens AttendMealTeacherActivity for it, and no match falls back to the class list.
     * Two or more roles open the class list, and no roles open nothing.
     */
    private void goToClassorOrSet() {
        List<RoleInfo> listRole = XwgUtils.getClassRole();
        if (listRole != null && listRole.size() == 1) {
            List<Mygroup> listData = LitePal.where("gid=?", "" + listRole.get(0).oid).find(Mygroup.class);
            if (listData != null && listData.size() > 0) {
                AttendMealTeacherActivity.actionStart(getContext(), listData.get(0));
            } else {
                startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
            }
        } else if (listRole != null && listRole.size() > 1) {
            startActivity(new Intent(getContext(), AttendTeacherClassListActivity.class));
        }
    }

    /**
     * bank_id_status is stored as 1 before the request is sent, whatever the response. On a
     * non-empty card list the stored bank bindings are replaced by the cards in this response; an
     * empty or failed response sends 100016 to the activity's baseHandler.
     */
    private void getBjnsAccount() {
        SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status", 1);

        QGHttpRequest.getInstance().getBjnsAccount(getContext(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<BankCardListResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bn) {
                if (bn.code == 0 && bn.data != null && bn.data.list != null && bn.data.list.size() > 0) {
                    // Deleting before the loop leaves only this response's cards in the table.
                    DataBaseUtil.delteBankBindData();
                    String bank_id = "";
                    // Cards without an account number are not stored. cus_id ends up as the id of
                    // the last stored card, and bank_id as the last non-empty bank id; for cards
                    // with bank ids 101 then 107, bank_id ends as 107.
                    for (BankCardResultBean bankCard : bn.data.list) {
                        if (bankCard != null && bankCard.property != null && !StringUtil.isEmpty(bankCard.property.getAcNo())) {
                            // The nested objects and lists are saved as JSON strings, so the
                            // database row holds flat text fields.
                            bankCard.setPropertys(new Gson().toJson(bankCard.property));
                            bankCard.setWeech_noss(new Gson().toJson(bankCard.getWeech_nos()));
                            bankCard.setWeewdh_noss(new Gson().toJson(bankCard.getWeewdh_nos()));
                            bankCard.setHalf_year_weech_noss(new Gson().toJson(bankCard.getHalf_year_weech_nos()));
                            bankCard.setHalf_year_weewdh_noss(new Gson().toJson(bankCard.getHalf_year_weewdh_nos()));
                            bankCard.setBc_id(bankCard._id);
                            DataBaseUtil.saveorUpdateBankData(bankCard);

                            XwgcApplication.getInstance().cus_id = bankCard._id;
                            SharePrefrenceUtil.instance(getContext()).saveString("cus_id", bankCard.get_id());
                        }
                        if (bankCard != null && !StringUtil.isEmpty(bankCard.getBank_id())) {
                            bank_id = bankCard.getBank_id();
                            SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bankCard.getBank_id());
                        }
                    }
                    DebugUtils.error("isClickBill:" + isClickBill);
                    // Only while isClickBill is true do 101, 102, 107 and 108 navigate. Other ids
                    // open nothing.
                    if (isClickBill && (bank_id.equals("101") || bank_id.equals("102"))) {
                        DebugUtils.error("bank_id", bank_id);
                        if (bank_id.equals("101")) {
                            isClickBill = false;
                            MyBillNewActivity.actionStart(getContext());

                        } else if (bank_id.equals("102")) {
                            isClickBill = false;
                            startActivity(new Intent(getContext(), TjBillListActivity.class));

                        }
                    } else if (isClickBill && !bank_id.equals("106") && !bank_id.equals("104") && !bank_id.equals("105")) {
                        if (bank_id.equals("107")) {
                            isClickBill = false;
                            startActivity(new Intent(getContext(), NyyhBillListActivity.class));

                        } else if (bank_id.equals("108")) {
                            isClickBill = false;
                            startActivity(new Intent(getContext(), NyyhBillListNewActivity.class));

                        }
                    }

                    // Cleared after every successful response, whether or not a screen opened, so
                    // a later response cannot navigate on the same tap.
                    isClickBill = false;
                } else {
                    ((BaseActivity) getActivity()).baseHandler.sendEmptyMessage(100016);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
                isClickBill = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
                isClickBill = false;
            }
        });
    }


    /**
     * A non-zero bank_status opens the bill screen for the user's role. With status 0 it looks for
     * any CusUserBean whose verify_status is 3: a match shows showDialogCus, whose OK leads to the
     * same bill screens, and no match, an empty cus list or an exception shows the not-enabled
     * dialog through MSG_MODULE_NOT_FOUND.
     */
    private void gotoBnsBank(SchoolSupportBankListBean bn) {
        if (XwgcApplication.getInstance().bank_status != 0) {
            if (XwgUtils.isStudent()) {
                MyBillNewActivity.actionStart(getContext());
            } else {
                startActivity(new Intent(getContext(), MyBillTeacherNewActivity.class));
            }
        } else {
            try {
                if (bn.cus != null && bn.cus.size() > 0) {
                    boolean isSuccess = false;
                    for (int i = 0; i < bn.cus.size(); i++) {
                        CusUserBean cus = bn.cus.get(i);
                        if (cus != null) {
                            if (cus.verify_status == 3) {
                                isSuccess = true;
                                break;
                            }
                        }
                    }
                    if (isSuccess) {
                        showDialogCus(getContext());
                    } else {
                        mHandler.sendEmptyMessage(MSG_MODULE_NOT_FOUND);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_MODULE_NOT_FOUND);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_MODULE_NOT_FOUND);
            }
        }
    }

    /**
     * Reuses the caller's Intent and only sets its target class.
     */
    private void gotoBlogList(Intent intent) {
        intent.setClass(getContext(), BlogListNewActivity.class);
        startActivity(intent);
    }

    /**
     * The new thread only posts a Runnable with zero delay to the activity's baseHandler, so the
     * group request itself starts on the thread that handler runs on. synchronized covers only
     * that short hand-off.
     */
    public synchronized void getGroupData() {
        new Thread() {
            public void run() {
                ((BaseActivity) getActivity()).baseHandler.postDelayed(new Runnable() {
                    public void run() {
                        QGHttpRequest.getInstance().getgrouplist(getContext(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<GroupListBean>(getContext(), false) {
                            @Override
                            public void onGetDataSuccess(GroupListBean bn) {
                                // Every outcome, including timeout and failure, clears
                                // isGetNetworkData, so gotoClassPage, onClick and initContactData
                                // stop treating a fetch as in progress.
                                XwgcApplication.getInstance().isGetNetworkData = false;

                                try {
                                    if (bn != null && bn.gid != null && bn.gid.size() > 0) {
                                        // The full gid list is stored before paging, so the stored
                                        // copy is complete even if sending a page fails.
                                        SharePrefrenceUtil.instance(getContext()).saveString("group_gids", new Gson().toJson(bn.gid));

                                        // request the groups in pages of 50
                                        if (bn.gid.size() > 50) {
                                            // Ceiling division: 120 gids give 120 / 50 = 2 with
                                            // remainder 20, so 3 pages of 50, 50 and 20. Exactly
                                            // 100 gids give 2 pages of 50, and the last page's
                                            // contactNumber stays 50 because the remainder is 0.
                                            int pageCount = bn.gid.size() / 50;
                                            int yushu = bn.gid.size() % 50;
                                            if (yushu > 0) {
                                                pageCount = pageCount + 1;
                                            }
                                            for (int i = 0; i < pageCount; i++) {
                                                List<String> listCcid = bn.gid;
                                                // This helper takes 1-based page numbers, while
                                                // getNetWorkData passes 0-based ones to
                                                // getMemberCCidBySize, so the two calls are not
                                                // interchangeable.
                                                String strMembers = MessageUtil.getGidBySize(listCcid, i + 1, pageCount);

                                                Message message = new Message();
                                                ContactHolder holder = new ContactHolder();
                                                if (i != pageCount - 1) {
                                                    holder.strCcids = strMembers;
                                                    holder.contactNumber = 50;
                                                } else {
                                                    if (yushu > 0) {
                                                        holder.strCcids = strMembers;
                                                        holder.contactNumber = yushu;
                                                    } else {
                                                        holder.strCcids = strMembers;
                                                        holder.contactNumber = 50;
                                                    }
                                                }
                                                message.obj = holder;
                                                // Code 100011 is sent to the activity's baseHandler,
                                                // not to mHandler; one message goes out per page.
                                                message.what = 100011;
                                                ((BaseActivity) getActivity()).baseHandler.sendMessage(message);
                                            }
                                        } else {
                                            // Fifty or fewer gids go out as one message holding
                                            // the whole list as a JSON array string.
                                            Message message = new Message();
                                            ContactHolder holder = new ContactHolder();
                                            JSONArray jsonArray = new JSONArray(bn.gid);
                                            holder.contactNumber = bn.gid.size();
                                            holder.strCcids = jsonArray.toString();
                                            message.obj = holder;
                                            message.what = 100011;
                                            ((BaseActivity) getActivity()).baseHandler.sendMessage(message);
                                        }

                                    } else if (bn.status == -1) {
                                        LitePal.deleteAll(Mygroup.class);
                                        ContactManagerSubject.getInstance().notifyGroupView();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onNetWorkTimeOut() {
                                XwgcApplication.getInstance().isGetNetworkData = false;
                            }

                            @Override
                            public void onNetWorkFailure() {
                                XwgcApplication.getInstance().isGetNetworkData = false;
                            }
                        });
                    }
                }, 0);
            }
        }.start();
    }

    /**
     * OK dismisses the popup and opens the student or teacher bill screen; cancel does nothing, so
     * the popup stays until dismissed elsewhere.
     */
    public void showDialogCus(Context mContext) {
        PopupWindowUtil.getInstance().initOkView(mContext, view, "", "\u60a8\u6240\u5728\u7684\u5b66\u6821\u5546\u6237\u53f7\u5df2\u7ecf\u505c\u7528\uff0c\u76ee\u524d\u60a8\u4ecd\u7136\u53ef\u4ee5\u4f7f\u7528\u63d0\u73b0\u3001\u67e5\u8be2\u548c\u9500\u6237\u7684\u529f\u80fd\u3002", new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (XwgUtils.isStudent()) {
                    MyBillNewActivity.actionStart(getContext());
                } else {
                    startActivity(new Intent(getContext(), MyBillTeacherNewActivity.class));
                }
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String content) {

            }
        });
    }

    /**
     * After 300 ms on mHandler it looks up each member ccid in the local contact store. A found
     * contact is added to listMapContact if absent and dropped from the pending list; a missing
     * one is queued unless it is in listGetCcidFailed. Pending ccids go to getNetWorkData;
     * otherwise showView runs 300 ms later. Exceptions are caught and printed, and then no
     * showView is scheduled.
     */
    public synchronized void getContactfromDataBase() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (listMemberCcid != null && listMemberCcid.size() > 0) {
                        for (int i = 0; i < listMemberCcid.size(); i++) {
                            String strCcid = listMemberCcid.get(i);
                            Contactinfo info = MessageUtil.getContactInfoByccid(strCcid);
                            if (info != null) {
                                if (listMapContact.get(strCcid) == null) {
                                    listMapContact.put(strCcid, info);
                                }
                                if (listGetNetWorktCcid.contains(strCcid)) {
                                    listGetNetWorktCcid.remove(strCcid);
                                }
                            } else {
                                if (!listGetCcidFailed.contains(strCcid)) {
                                    listGetNetWorktCcid.add(strCcid);
                                } else {
                                    listGetNetWorktCcid.remove(strCcid);
                                }
                            }
                        }
                        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                            getNetWorkData();
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_SHOW_CONTACT_VIEW, 300);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_CONTACT_VIEW, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * Sends one MSG_GET_NETWORK_DATA per page of at most 50 pending ccids, and delays page i by
     * 100 * (i + 1) ms. For 120 ccids the pages of 50, 50 and 20 go out at 100, 200 and 300 ms.
     * Fifty or fewer go out at once as one JSON array, and an empty list goes straight to
     * showView.
     */
    public void getNetWorkData() {
        if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
            if (listGetNetWorktCcid.size() > 50) {
                int pageCount = listGetNetWorktCcid.size() / 50;
                int yushu = listGetNetWorktCcid.size() % 50;
                if (yushu > 0) {
                    pageCount = pageCount + 1;
                }
                for (int i = 0; i < pageCount; i++) {
                    // The whole pending list is serialized again for each page, and the helper
                    // picks page i out of pageCount.
                    String strMembers = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i, pageCount);

                    Message message = new Message();
                    ContactHolder holder = new ContactHolder();
                    if (i != pageCount - 1) {
                        holder.contactNumber = 50;
                    } else {
                        if (yushu > 0) {
                            holder.contactNumber = yushu;
                        } else {
                            holder.contactNumber = 50;
                        }
                    }
                    holder.strCcids = strMembers;

                    message.obj = holder;
                    message.what = MSG_GET_NETWORK_DATA;
                    mHandler.sendMessageDelayed(message, 100 * (i + 1));
                }
            } else {
                Message message = new Message();
                ContactHolder holder = new ContactHolder();
                holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
                holder.contactNumber = listGetNetWorktCcid.size();
                message.obj = holder;
                message.what = MSG_GET_NETWORK_DATA;
                mHandler.sendMessage(message);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_SHOW_CONTACT_VIEW);
        }
    }

    /**
     * Rebuilds listContact from the map, splits it into teachers and students and writes both
     * counts. When exactly one contact is known and the group has a non-empty members string, it
     * returns right after clearing the lists, leaving the counts on screen as they were. Any
     * exception, including bad members JSON, is caught and printed.
     */
    public synchronized void showView() {
        try {
            if (listTeachers != null) {
                listTeachers.clear();
            }
            if (listStudents != null) {
                listStudents.clear();
            }
            listContact.clear();

            if (listMapContact != null && listMapContact.size() > 0) {
                Iterator iter = listMapContact.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Contactinfo info = (Contactinfo) entry.getValue();
                    if (info != null) {
                        listContact.add(info);
                    }
                }
            }

            if (listContact != null && listContact.size() > 0) {
                if (listContact.size() == 1) {
                    if (group != null) {
                        if (!StringUtil.isEmpty(group.getMembers())) {
                            List<Contactinfo> listCopy = new ArrayList<Contactinfo>();
                            listCopy.addAll(listContact);

                            return;
                        }
                    }
                }

                // More contacts than entries in the members JSON array sends MSG_DELETE_CONTACT,
                // which runs getContactfromDataBase again; the counts below are still written with
                // the current map.
                if (group != null) {
                    if (!StringUtil.isEmpty(group.getMembers())) {
                        JSONArray arrMembers = new JSONArray(group.getMembers());
                        if (listContact.size() > arrMembers.length()) {
                            mHandler.sendEmptyMessage(MSG_DELETE_CONTACT);
                        }
                    }
                }


                // The loop walks a copy of listContact, and type 2 counts as teacher while every
                // other type counts as student.
                List<Contactinfo> listContact2 = new ArrayList<Contactinfo>();
                listContact2.addAll(listContact);

                if (listContact2 != null && listContact2.size() > 0) {
                    for (Contactinfo info : listContact2) {
                        if (info != null) {
                            if (info.getType() == 2) {
                                listTeachers.add(info);
                            } else {
                                listStudents.add(info);
                            }
                        }
                    }
                }

                int teacherNumber = 0, studentNumber = 0;
                if (listTeachers != null && listTeachers.size() > 0) {
                    teacherNumber = listTeachers.size();
                }
                if (listStudents != null && listStudents.size() > 0) {
                    studentNumber = listStudents.size();
                }

                String teacherStr = String.format(getString(R.string.str_xwg_183), "" + teacherNumber);
                SpannableString styledText = new SpannableString(teacherStr);
                // The span runs from index 3 to two characters before the end, so it assumes the
                // formatted string has three characters before the count and two after it; the
                // student string below assumes one after. If either resource text changes, these
                // offsets must change too, or an out-of-range span throws and the catch skips the
                // rest of the update.
                styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), 3, teacherStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_teacher.setText(styledText);

                String strStu = String.format(getString(R.string.str_xwg_184), "" + studentNumber);
                SpannableString styledText_2 = new SpannableString(strStu);
                styledText_2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), 3, strStu.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_student.setText(styledText_2);
                // Refreshes the admin lines after the counts, because changeViewData's earlier
                // call may have run before the contacts were known.
                setAdminViewData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of ccid strings. An empty or unparsable string leaves listMemberCcid as
     * it was.
     */
    public void setMembers(String strMembers) {
        if (!StringUtil.isEmpty(strMembers)) {
            try {
                DebugUtils.error("===member===" + strMembers);
                listMemberCcid = new Gson().fromJson(strMembers, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects names from the teacher or the student list; the popup opens only when at least one
     * name exists.
     */
    private void clickShowContactView(View showView, boolean isTeacher) {
        List<String> listName = new ArrayList<>();
        if (isTeacher) {
            if (listTeachers != null && listTeachers.size() > 0) {
                for (Contactinfo info : listTeachers) {
                    listName.add(info.getName());
                }
            }
        } else {
            if (listStudents != null && listStudents.size() > 0) {
                for (Contactinfo info : listStudents) {
                    listName.add(info.getName());
                }
            }
        }

        if (listName.size() > 0) {
            PopupWindowUtil2.getInstance().showContactListPop(getContext(), showView, isTeacher, listName);
        }
    }


    /**
     * The set-admin labels start ContactSetAdminActivity with request code 1, and onActivityResult
     * reads its result. tv_more repeats gotoClassPage's class check before opening
     * SquareMainActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_teacher) {
            clickShowContactView(v, true);
        } else if (v.getId() == R.id.tv_student) {
            clickShowContactView(v, false);
        } else if (v.getId() == R.id.tv_student_set || v.getId() == R.id.tv_student_set2) {
            startActivityForResult(new Intent(getActivity(), ContactSetAdminActivity.class).putExtra("group", group).putExtra("from", "set_admin"), 1);
        } else if (v.getId() == R.id.image_banner1 || v.getId() == R.id.image_banner2 || v.getId() == R.id.image_banner3) {
            clickAdvertise(v.getId());
        } else if (v.getId() == R.id.tv_more) {
            List<Mygroup> listRole = XwgUtils.getClassList();
            if (listRole == null || (listRole != null && listRole.size() == 0)) {
                listRole = XwgUtils.getClassGroupList();
            }
            Mygroup group = null;
            if (listRole != null && listRole.size() > 0) {
                for (int k = 0; k < listRole.size(); k++) {
                    group = listRole.get(0);
                    break;
                }
            }
            if (group == null) {
                if (XwgcApplication.getInstance().isGetNetworkData) {
                    Utils.showToast(getContext(), "\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u5019");
                } else {
                    DialogNewActivity.actionStart(getContext(), "\u60a8\u6ca1\u6709\u4f7f\u7528\u6b64\u529f\u80fd\u7684\u6743\u9650");
                }
                return;
            }
            Intent intent = new Intent(getContext(), SquareMainActivity.class);
            if (listRole != null && listRole.size() > 0) {
                intent.putExtra("group", XwgcApplication.getInstance().class_group);
            }
            startActivity(intent);
        }
    }

    /**
     * Shows the first class from XwgUtils.getClassList; when that list is null or empty, the
     * current group and view stay as they are.
     */
    @Override
    public void notifyGroupData() {
        List<Mygroup> listData = XwgUtils.getClassList();
        if (listData != null && listData.size() > 0) {
            group = listData.get(0);
            XwgcApplication.getInstance().class_group = group;
            changeViewData(group);
        }
    }

    /**
     * Resets both master flags, switches to selectGroup, clears the contact map and reloads the
     * cover. For a non-null group it parses the admin JSON into lists, publishes the group to
     * XwgcApplication and the feed adapter, writes the title and admin lines, and starts the
     * contact lookup. A null group blanks every label and both contact lists.
     */
    public void changeViewData(Mygroup selectGroup) {
        try {
            isHeadMaster = false;
            isNetWorkMaster = false;
            XwgcApplication.getInstance().isHeadMaster = false;
            XwgcApplication.getInstance().isNetWorkMaster = false;

            group = selectGroup;
            listMapContact.clear();

            // The cover's touch listener reads isHeadMaster and isNetWorkMaster when a touch
            // happens, so the flags computed later in this method still take effect.
            initCoverView();

            if (selectGroup != null) {
                if (!StringUtil.isEmpty(group.getClass_admins())) {
                    ArrayList<AdminBean> listA = new Gson().fromJson(group.getClass_admins(), new TypeToken<ArrayList<AdminBean>>() {
                    }.getType());
                    group.setClass_admin(listA);
                }

                if (!StringUtil.isEmpty(group.getTeacher_admins())) {
                    ArrayList<AdminBean> listAT = new Gson().fromJson(group.getTeacher_admins(), new TypeToken<ArrayList<AdminBean>>() {
                    }.getType());
                    group.setTeacher_admin(listAT);
                }

                XwgcApplication.getInstance().class_group = group;
                if (event_adapter != null) {
                    event_adapter.setGroup(XwgcApplication.getInstance().class_group);
                }

                group = XwgcApplication.getInstance().class_group;

                tv_class.setText(group.getName());
                // This first call runs before isHeadMaster is computed; the call after the loop
                // repeats it with the final flag and overrides the set-label visibility chosen
                // just before it.
                setAdminViewData();
                setMembers(group.getMembers());

                // Only schedules the lookup; showView fills the counts at least 300 ms later.
                getContactfromDataBase();

                // The user's ccid is compared with each teacher admin's ccid, and the first match
                // marks the user as head master.
                if (group.getTeacher_admin() != null && group.getTeacher_admin().size() > 0) {
                    for (AdminBean admin : group.getTeacher_admin()) {
                        String myccid = XwgUtils.getUserCCID(getContext());
                        if (admin != null && !StringUtil.isEmpty(admin.getCcid())) {
                            if (admin.getCcid().equals(myccid)) {
                                isHeadMaster = true;
                                XwgcApplication.getInstance().isHeadMaster = true;
                                break;
                            }
                        }
                    }
                    if (isHeadMaster) {
                        tv_student_set.setVisibility(View.VISIBLE);
                        tv_student_set2.setVisibility(View.VISIBLE);
                    } else {
                        tv_student_set.setVisibility(View.GONE);
                        tv_student_set2.setVisibility(View.GONE);
                    }
                    setAdminViewData();
                } else {
                    tv_student_set.setVisibility(View.GONE);
                    tv_student_set2.setVisibility(View.GONE);
                }
            } else {
                tv_class.setText("");
                tv_master_teacher.setText("");
                tv_teacher.setText("");
                tv_student.setText("");
                tv_student_2.setText("");
                if (listTeachers != null) {
                    listTeachers.clear();
                }
                if (listStudents != null) {
                    listStudents.clear();
                }
                tv_student_set.setVisibility(View.GONE);
                tv_student_set2.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three arguments are ignored; any contact change re-runs the lookup for the current group
     * through MSG_DELETE_CONTACT.
     */
    @Override
    public void notifyContactData(Mygroup group, String ccid, int m_type) {
        mHandler.obtainMessage(MSG_DELETE_CONTACT).sendToTarget();
    }

    String posId;

    /**
     * Returns the same fixed id for the native ad manager in initData and the banner view in
     * getBanner.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

    private void refreshAd() {

    }

    private void resizeAd() {

    }

    /**
     * Request code 1 comes from both the set-admin screen and the change-cover screen. A returned
     * group replaces the current one and the admin lines are redrawn, but the cover is not
     * reloaded here; modifyClassCoverSuccess does that.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                Mygroup mGroup = (Mygroup) data.getSerializableExtra("group");
                if (mGroup != null) {
                    group = mGroup;

                    setAdminViewData();
                }
            }
        }
    }

    /**
     * Writes the teacher-admin line and the class-admin line, choosing which set label appears for
     * a head master, and shows the divider if either line is shown. Admin names are joined with a
     * separator character placed after every entry except the one at the last index. Exceptions,
     * such as a missing string argument, are caught and printed.
     */
    private void setAdminViewData() {
        try {
            boolean isVisbale1 = false, isVisher2 = false;
            if (group != null) {
                tv_class.setText(group.getName());
            }
            if (group.getTeacher_admin() != null && group.getTeacher_admin().size() > 0) {
                StringBuilder strADADTitle = new StringBuilder();
                for (int j = 0; j < group.getTeacher_admin().size(); j++) {
                    AdminBean admina = group.getTeacher_admin().get(j);
                    if (admina != null && !StringUtil.isEmpty(admina.getName())) {
                        strADADTitle.append(admina.getName());
                        if (j < group.getTeacher_admin().size() - 1) {
                            strADADTitle.append("\u3001");
                        }
                    }
                }
                String middleTeacher = getContext().getString(R.string.str_xwg_182, strADADTitle.toString());
                tv_master_teacher.setText(middleTeacher);
                tv_master_teacher.setVisibility(View.VISIBLE);
                isVisbale1 = true;
            } else {
                tv_master_teacher.setVisibility(View.GONE);
            }

            // While joining class admin names it also sets isNetWorkMaster when the user's ccid
            // appears; this method never clears the flag, and changeViewData resets it.
            if (group.getClass_admin() != null && group.getClass_admin().size() > 0) {
                StringBuilder strADADTitle = new StringBuilder();
                String myCcid = XwgUtils.getUserCCID(getContext());
                for (int j = 0; j < group.getClass_admin().size(); j++) {
                    AdminBean admina = group.getClass_admin().get(j);
                    if (admina != null) {
                        if (!StringUtil.isEmpty(admina.getName())) {
                            if (!StringUtil.isEmpty(admina.getCcid()) && admina.getCcid().equals(myCcid)) {
                                isNetWorkMaster = true;
                                XwgcApplication.getInstance().isNetWorkMaster = true;
                            }
                            strADADTitle.append(admina.getName());
                            if (j < group.getClass_admin().size() - 1) {
                                strADADTitle.append("\u3001");
                            }
                        }
                    }
                }

                String studentStr = getContext().getString(R.string.str_xwg_185, strADADTitle.toString());
                tv_student_2.setText(studentStr);
                tv_student_set2.setText(getString(R.string.str_xwg_185_1));
                // With class admins, a head master sees only tv_student_set2; without them, a head
                // master sees only tv_student_set with the str_xwg_194 text. Both labels open the
                // same set-admin screen.
                if (isHeadMaster) {
                    tv_student_set.setVisibility(View.GONE);
                    tv_student_set2.setVisibility(View.VISIBLE);
                } else {
                    tv_student_set.setVisibility(View.GONE);
                    tv_student_set2.setVisibility(View.GONE);
                }
                tv_student_2.setVisibility(View.VISIBLE);

                isVisher2 = true;
            } else {
                tv_student_set.setText(getString(R.string.str_xwg_194));
                tv_student_2.setVisibility(View.GONE);
                if (isHeadMaster) {
                    tv_student_set.setVisibility(View.VISIBLE);
                    tv_student_set2.setVisibility(View.GONE);
                } else {
                    tv_student_set.setVisibility(View.GONE);
                    tv_student_set2.setVisibility(View.GONE);
                }
                isVisher2 = false;
            }

            if (isVisbale1 || isVisher2) {
                view.findViewById(R.id.class_line).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.class_line).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches banner ads; on status 1 with data, it stores the full list as JSON and filters the
     * entries for homepage-6. Each loop step sets the visibility of banners 0 to i, so after the
     * loop the number shown is the list size, capped at 3, and entries beyond the third are
     * ignored. A failed or empty response hides all three and clears the stored list; a network
     * error changes nothing.
     */
    private void getXjfAdvertise() {
        try {
            QGHttpRequest.getInstance().getXjfAdvertise(getContext(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<XjfAdBean>(getContext(), false) {
                @Override
                public void onGetDataSuccess(XjfAdBean data) {
                    if (data != null && data.status == 1 && data.data != null && data.data.size() > 0) {
                        SharePrefrenceUtil.instance(getContext()).saveString("ad_list", new Gson().toJson(data.data));

                        listAd = XwgUtils.getXjfAdListByads(data.data, "homepage-6");

                        if (listAd != null && listAd.size() > 0) {
                            for (int i = 0; i < listAd.size(); i++) {
                                WebIndexAppbannerBean ad = listAd.get(i);
                                switch (i) {
                                    case 0:
                                        ImageLoader.getInstance().displayImage(ad.img, image_banner1);

                                        image_banner1.setVisibility(View.VISIBLE);
                                        image_banner2.setVisibility(View.GONE);
                                        image_banner3.setVisibility(View.GONE);
                                        break;
                                    case 1:
                                        image_banner1.setVisibility(View.VISIBLE);
                                        image_banner2.setVisibility(View.VISIBLE);
                                        image_banner3.setVisibility(View.GONE);

                                        ImageLoader.getInstance().displayImage(ad.img, image_banner2);
                                        break;
                                    case 2:
                                        image_banner1.setVisibility(View.VISIBLE);
                                        image_banner2.setVisibility(View.VISIBLE);
                                        image_banner3.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayImage(ad.img, image_banner3);
                                        break;
                                }
                            }
                        } else {
                            image_banner1.setVisibility(View.GONE);
                            image_banner2.setVisibility(View.GONE);
                            image_banner3.setVisibility(View.GONE);
                        }
                    } else {
                        image_banner1.setVisibility(View.GONE);
                        image_banner2.setVisibility(View.GONE);
                        image_banner3.setVisibility(View.GONE);
                        SharePrefrenceUtil.instance(getContext()).saveString("ad_list", "");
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
     * The tapped banner's id picks index 0, 1 or 2, and an index beyond the list size opens
     * nothing.
     */
    private void clickAdvertise(int index) {
        try {
            if (listAd != null && listAd.size() > 0) {
                WebIndexAppbannerBean ad = null;
                if (index == R.id.image_banner1) {
                    ad = listAd.get(0);
                } else if (index == R.id.image_banner2) {
                    if (listAd.size() > 1) {
                        ad = listAd.get(1);
                    }
                } else if (index == R.id.image_banner3) {
                    if (listAd.size() > 2) {
                        ad = listAd.get(2);
                    }
                }
                if (ad != null) {
                    XwgUtils.gotoAdpage(getContext(), ad);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    WeakRefHandler mHandler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The message object must be a NativeUnifiedADData; initAd shows it only when
                // mIsLoadAndShow is set, and the extra-info reads below are for logging only.
                case MSG_INIT_AD:
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    initAd(ad);

                    Map<String, Object> extraInfo = ad.getExtraInfo();
                    Object testExtraInfo = extraInfo.get("mp");
                    Object requestId = extraInfo.get("request_id");
                    Object token = extraInfo.get("token");
                    DebugUtils.error("eCPMLevel = " + ad.getECPMLevel() + "\uff0c ECPM: " + ad.getECPM()
                            + " ,videoDuration = " + ad.getVideoDuration() + ", testExtraInfo:" + testExtraInfo + ", token:" + token + ", request_id:" + requestId);
                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
                case WHAT_AFTERFILTER_OVER:
                    showView();
                    break;
                case MSG_SHOW_XJF_ICON:
                    XwgUtils.initClassNewMessage2(getContext(), classAdapter);
                    break;
                // Asks the activity to reload login data only when no network fetch is in
                // progress; initContactData sends this when no class exists.
                case MSG_INIT_SCHOOL:
                    try {
                        if (!XwgcApplication.getInstance().isGetNetworkData) {
                            ((BaseActivity) getContext()).getHttpLoginData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_SHOW_CONTACT_VIEW:
                    showView();
                    break;
                case MSG_MODULE_NOT_FOUND:
                    XwgUtils.showDialog(getContext(), view, "\u60a8\u6240\u5728\u7684\u5b66\u6821\u672a\u5f00\u901a\u6b64\u529f\u80fd");
                    break;
                case MSG_DELETE_CONTACT:
                    getContactfromDataBase();
                    break;
                // Checks the pending list again at handling time, so a page whose ccids were
                // meanwhile found locally, leaving the list empty, is dropped. Each remaining page
                // goes to XwgUtils.getContactDetail with the current group.
                case MSG_GET_NETWORK_DATA:
                    if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
                        ContactHolder holder = (ContactHolder) msg.obj;
                        if (holder != null) {
                            int number = holder.contactNumber;
                            String strCcids = holder.strCcids;
                            if (number > 0 && !StringUtil.isEmpty(strCcids)) {
                                XwgUtils.getContactDetail(getContext(), number, strCcids, group, false);
                            }
                        }
                    }
                    break;
                case MSG_NETWORK_FAILED:
                    Utils.showToast(getContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void clickTab(int index) {
        if (index == 1) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }
    }

    /**
     * These codes travel on mHandler. 100017 is also the code getBankPermit sends to the
     * activity's baseHandler, where the activity handles it separately.
     */
    private static final int MSG_SHOW_CONTACT_VIEW = 11000, MSG_GET_NETWORK_DATA = 10005, MSG_NETWORK_FAILED = 10006;
    private static final int MSG_DELETE_CONTACT = 10004;
    private static final int MSG_INIT_SCHOOL = 10013;
    private static final int MSG_MODULE_NOT_FOUND = 100017;

    private static final int MSG_SHOW_XJF_ICON = 10000;

    private NestedScrollView scroll_view;
    @Override
    public void notifyPublicData() {

    }

    UnifiedBannerView mBannerView;

    /**
     * A rotation changes the screen width, so the banner's size is applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (null != mBannerView) {
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }
    }

    /**
     * Creates the banner view the first time and puts it into bannerContainer; later calls only
     * re-apply the layout params. setRefresh and the negative-feedback listener are applied on
     * every call, and the fixed developer extras go with each load.
     */
    protected UnifiedBannerView getBanner() {
        String posId = getPosId();
        if (mBannerView == null) {
            mBannerView = new UnifiedBannerView(getActivity(), posId, this);
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("custom_key", "banner");
            extraInfo.put("staIn", "com.qq.e.demo");
            extraInfo.put("thrmei", "29232329");
            LoadAdParams loadAdParams = new LoadAdParams();
            loadAdParams.setDevExtra(extraInfo);
            mBannerView.setLoadAdParams(loadAdParams);
            bannerContainer.removeAllViews();
            bannerContainer.addView(mBannerView, getUnifiedBannerLayoutParams());
        } else {
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }

        mBannerView.setRefresh(30);

        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });

        return mBannerView;
    }

    /**
     * The banner spans the screen width with height width / 6.4, rounded; a 1080-pixel width gives
     * 1080 / 6.4 = 168.75, so 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    private void doRefreshBanner() {
        getBanner().loadAD();
    }

    /**
     * Nulling mBannerView after destroy makes the next getBanner build a fresh view.
     */
    private void doCloseBanner() {
        bannerContainer.removeAllViews();
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        mBannerView = null;
    }

    /**
     * Only logs the error as JSON; the formatted msg is not used further.
     */
    @Override
    public void onNoAD(AdError error) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }

    /**
     * Marks the load as successful and reports the bidding result for the received banner; this
     * runs only while the banner view exists.
     */
    @Override
    public void onADReceive() {
        if (null != mBannerView) {
            mLoadSuccess = true;
            DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel()
                    + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
            if (USE_CUSTOM_DIALOG) {
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
            reportBiddingResult(mBannerView);
        }
    }

    /**
     * Each overload reports win or loss through XwgUtils and sets a bid ECPM of 300 only when
     * XwgUtils.isNeedSetBidECPM is true.
     */
    private void reportBiddingResult(UnifiedBannerView banner) {
        XwgUtils.reportBiddingWinLoss(banner);
        if (XwgUtils.isNeedSetBidECPM()) {
            banner.setBidECPM(300);
        }
    }

    private void reportBiddingResult(NativeUnifiedADData ad) {
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    /**
     * Computes the container height for each orientation. Without ad data, landscape uses the
     * longer screen side and portrait the shorter side, each minus a converted 20. With picture
     * sizes, landscape becomes the longer value and portrait the shorter value, each scaled by the
     * picture's height-to-width ratio.
     */
    private void layoutWithOrientation() {
        int height = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels)
                - Utils.dip2px(getContext(), 20);
        int imgHeight = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels)
                - Utils.dip2px(getContext(), 20);

        if (null != mAdData) {
            int imgWidth = mAdData.getPictureWidth();
            int imgHeightAD = mAdData.getPictureHeight();
            if (imgHeightAD != 0 && imgWidth != 0) {
                // Multiplying before dividing keeps integer precision. On a 1080 by 1920 screen
                // with 20 dp equal to 60 px, height is 1860 and imgHeight 1020; a 1280 by 720
                // picture gives 1860 * 720 / 1280 = 1046 and 1020 * 720 / 1280 = 573.
                height = height * imgHeightAD / imgWidth;
                imgHeight = imgHeight * imgHeightAD / imgWidth;
            }
        }

        if (bannerContainer == null) {
            return;
        }
        final int finalWidth = height;
        final int finalHeight = imgHeight;
        // Posting defers the change until the container is laid out, and the orientation is read
        // when the Runnable runs. finalWidth carries the landscape height and finalHeight the
        // portrait height; any other orientation leaves the height unchanged.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration newConfig = getResources().getConfiguration();
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = finalWidth;
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.height = finalHeight;
                }
                bannerContainer.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Keeps only the first ad. The ad image is added to mContainer at a height of 0.64 times the
     * screen width, and the ad is posted to mHandler as MSG_INIT_AD, so initAd runs on the
     * handler's turn rather than inside this callback. mLoadingAd is cleared first, so a later
     * loadAd can start even if this method throws.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        DebugUtils.error("onADLoaded\uff1a");
        try {
            mLoadSuccess = true;
            mLoadingAd = false;
            if (adList != null && adList.size() > 0) {
                Message message = Message.obtain();
                message.what = MSG_INIT_AD;
                mAdData = adList.get(0);
                ImageView imageView = new ImageView(getContext());
                // For a screen width of 1080, 1080 * 0.64 = 691.2, cast to 691 pixels.
                int imageHeight = (int) (XwgcApplication.getInstance().screen_width * 0.64);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                imageView.setLayoutParams(params);
                ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);
                List<View> listView = new ArrayList<View>();
                listView.add(imageView);
                // The image is bound as the ad's clickable view before it is added to the
                // container.
                mAdData.bindAdToView(getContext(), mContainer, params, listView);

                mContainer.addView(imageView);
                reportBiddingResult(mAdData);

                if (USE_CUSTOM_DIALOG) {
                    mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
                }

                NativeUnifiedADAppMiitInfo appMiitInfo = mAdData.getAppMiitInfo();
                DebugUtils.error(appMiitInfo != null ? "miit info appName ='" + appMiitInfo.getAppName() + "'," +
                        " authorName='" + appMiitInfo.getAuthorName() + "'," +
                        " packageSizeBytes=" + appMiitInfo.getPackageSizeBytes() + "," +
                        " permissionsUrl='" + appMiitInfo.getPermissionsUrl() + "'," +
                        " privacyAgreement='" + appMiitInfo.getPrivacyAgreement() + "'," +
                        " versionName='" + appMiitInfo.getVersionName() + "'," +
                        " descriptionUrl='" + appMiitInfo.getDescriptionUrl() + "'}" : "miit info is null");

                message.obj = mAdData;
                mHandler.sendMessage(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * mIsLoadAndShow is cleared after one show, so a second MSG_INIT_AD does nothing until it is
     * set again.
     */
    private void initAd(NativeUnifiedADData ad) {
        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    /**
     * Pattern types 1 and 4 bind mImagePoster as both clickable view and image; type 2 starts the
     * video path, binds the media view and reveals bannerContainer. The event and feedback
     * listeners only log. The final layoutWithOrientation call re-sizes the container using
     * mAdData's picture size.
     */
    private void showAd(NativeUnifiedADData ad) {
        renderAdUi(ad);

        List<View> clickableViews = new ArrayList<>();
        ArrayList<View> customViews = new ArrayList<View>();
        List<ImageView> imageViews = new ArrayList<>();

        // pattern types 1 and 4 are image ads
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
            imageViews.add(mImagePoster);
        }

        // A null layout-params argument leaves the container's layout as it is.
        ad.bindAdToView(getContext(), mContainer, null, clickableViews, customViews);

        if (!imageViews.isEmpty()) {
            ad.bindImageViews(imageViews, 0);
        } else if (ad.getAdPatternType() == 2) {
            mHandler.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(ad);
            bannerContainer.setVisibility(View.VISIBLE);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };

        } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
        }

        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                DebugUtils.error("onADExposed: ");
            }

            @Override
            public void onADClicked() {
                DebugUtils.error("onADClicked: ");
            }

            @Override
            public void onADError(AdError error) {
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });

        // An empty list is bound, so no view acts as a call-to-action button.
        List<View> ctaViews = new ArrayList<>();
        ad.bindCTAViews(ctaViews);

        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });
        layoutWithOrientation();
    }

    /**
     * Video options come from the hosting activity's Intent through getVideoOption; a null result
     * is passed on unchanged.
     */
    private void bindMediaView(NativeUnifiedADData ad) {
        VideoOption videoOption = getVideoOption(getActivity().getIntent());
        ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                DebugUtils.error("onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                DebugUtils.error("onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                DebugUtils.error("onVideoReady");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {

                DebugUtils.error("onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                DebugUtils.error("onVideoStart:" + ad.getVideoCurrentPosition());
            }

            @Override
            public void onVideoPause() {
                DebugUtils.error("onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                DebugUtils.error("onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                DebugUtils.error("onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError error) {

                DebugUtils.error("onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                DebugUtils.error("onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                DebugUtils.error("onVideoClicked");
            }
        });
    }

    /**
     * Returns null when there is no Intent or its none_option extra is true. Otherwise each option
     * comes from an Intent extra, with the default shown in each call used when the extra is
     * absent.
     */
    public static VideoOption getVideoOption(Intent starter) {
        if (starter == null || starter.getBooleanExtra("none_option", false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(starter.getIntExtra("network", 1))
                .setAutoPlayMuted(starter.getBooleanExtra("mute", true))
                .setDetailPageMuted(starter.getBooleanExtra("detail_page_muted", false))
                .setNeedCoverImage(starter.getBooleanExtra("need_cover", true))
                .setNeedProgressBar(starter.getBooleanExtra("need_progress", true))
                .setEnableDetailPage(starter.getBooleanExtra("enable_detail_page", true))
                .setEnableUserControl(starter.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }

    /**
     * Pattern types 1 and 2 show the poster; the video path hides it again when MSG_VIDEO_START is
     * handled.
     */
    private void renderAdUi(NativeUnifiedADData ad) {

        int patternType = ad.getAdPatternType();
        if (patternType == 1 || patternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns at once while a request is pending. Otherwise it destroys the previous ad so only
     * one NativeUnifiedADData is held, then asks the manager for one ad with fixed developer
     * extras. The isLoadAndShow argument is not stored.
     */
    protected void loadAd(boolean isLoadAndShow) {
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        resetAdViews();

        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }

        if (mAdManager != null) {
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("custom_key", "native_unified");
            extraInfo.put("staIn", "com.qq.e.demo");
            extraInfo.put("thrmei", "29232329");
            LoadAdParams loadAdParams = new LoadAdParams();
            loadAdParams.setDevExtra(extraInfo);
            mAdManager.loadData(1, loadAdParams);
        }
    }

    /**
     * Only logs the pattern type of the current ad, if any.
     */
    private void resetAdViews() {
        NativeUnifiedADData ad = mAdData;
        if (ad == null) {
            return;
        }
        int patternType = ad.getAdPatternType();
        DebugUtils.error(" patternType:" + patternType);
    }

    private int getMaxVideoDuration() {
        return 0;
    }

    private int getMinVideoDuration() {
        return 0;
    }

    /**
     * isAdFullWidth takes priority over adWidth; the height is always adHeight.
     */
    private ADSize getMyADSize() {
        int width = isAdFullWidth ? ADSize.FULL_WIDTH : adWidth;
        int height = adHeight;
        return new ADSize(width, height);
    }

    /**
     * Builds a title, description and pattern-type summary, adds video state for pattern 2, and
     * logs the price fields. It returns null when the view has no bound data.
     */
    private String getAdInfo(NativeExpressADView ad) {
        AdData adData = ad.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }

            DebugUtils.error("eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM()
                    + ", videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + adData.getExtraInfo().get("mp") + ", request_id:" + adData.getExtraInfo().get("request_id"));

            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Produces text shaped like {state:1,duration:15000,position:0}, or null without a player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return new StringBuilder().append("{").append("state:").append(videoPlayer.getVideoState())
                    .append(",duration:").append(videoPlayer.getDuration()).append(",position:")
                    .append(videoPlayer.getCurrentPosition()).append("}").toString();
        }
        return null;
    }

    private void reportBiddingResult(NativeExpressADView adView) {
        XwgUtils.reportBiddingWinLoss(adView);
        if (XwgUtils.isNeedSetBidECPM()) {
            adView.setBidECPM(300);
        }
    }

    /**
     * Needs a class in XwgcApplication. The list is cleared and the adapter notified before the
     * request, so old rows vanish even if the request fails; the request uses the fixed arguments
     * 1, 10, 1 and the class gid.
     */
    private void getData() {
        new RequestParams();
        String userUuid = XwgUtils.getUserUUID(getContext());
        if (XwgcApplication.getInstance().class_group != null) {
            String gid = XwgcApplication.getInstance().class_group.getGid();
            if (list != null) {
                list.clear();
                event_adapter.notifyDataSetChanged();
            }
            QGHttpRequest.getInstance().ccSquareGetlist(getContext(), userUuid, 1, 10, 1, gid, new QGHttpHandler<SquareListResultBean>(getContext()) {
                @Override
                public void onGetDataSuccess(SquareListResultBean bn) {
                    try {
                        if (bn != null) {
                            XwgcApplication.getInstance().admin = bn.admin;
                        }
                        if (bn.list != null && bn.list.size() > 0) {
                            total = bn.total;
                            // The text shows how many rows this response returned, not bn.total.
                            String strTotal = String.format(getString(R.string.str_xwg_364), "" + bn.list.size());
                            tv_total.setText(strTotal);
                            layout_square.setVisibility(View.VISIBLE);
                            list_view.setVisibility(View.VISIBLE);
                            // Rows are appended to the list the adapter already holds, and
                            // setDataList then re-sets it.
                            ClassFragment.this.list.addAll(bn.list);
                            event_adapter.setDataList(ClassFragment.this.list);
                            event_adapter.notifyDataSetChanged();
                        } else {
                            list_view.setVisibility(View.GONE);
                            layout_square.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
    }

    /**
     * Clears the current class everywhere, then shows the new user's first class. With no class it
     * calls initContactData, which may trigger a login data reload.
     */
    @Override
    public void switchUser() {
        try {
            XwgcApplication.getInstance().class_group = null;
            group = null;
            List<Mygroup> listData = XwgUtils.getClassList();
            if (listData != null && listData.size() > 0) {
                group = listData.get(0);
                XwgcApplication.getInstance().class_group = group;
                changeViewData(group);
            } else {
                initContactData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only while no network fetch is in progress: after 300 ms on the activity's handler it checks
     * the class list again and, if it is still empty, sends MSG_INIT_SCHOOL.
     */
    private void initContactData() {
        try {
            if (!XwgcApplication.getInstance().isGetNetworkData) {
                ((BaseActivity) getContext()).baseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Mygroup> listData = XwgUtils.getClassList();
                        if (listData == null || (listData != null && listData.size() == 0)) {
                            mHandler.sendEmptyMessage(MSG_INIT_SCHOOL);
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A density of zero or less counts as 1. At density 3, 1080 px gives 360 + 0.5 = 360.5, and
     * the added 0.5 makes a later int cast round to the nearest dp.
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return context.getResources().getDisplayMetrics().widthPixels / (density <= 0.0f ? 1.0f : density) + 0.5f;
    }

    /**
     * Rounds to the nearest dp: 300 px at density 2 gives 150.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Created only by loadAd2; onResume and onDestroy check it for null first.
     */
    private NativeAd mNativeAd;
    private RelativeLayout mAdContainer;
    private int mAdWidth = 0;
    private int mAdHeight = 180;

    /**
     * Creates the native ad for the class home space. The loaded view replaces whatever
     * mAdContainer held, and either close callback hides the container. The width 0 means full
     * screen width in dp, and the height is 180 dp. At density 3 on a 1080-pixel screen that is
     * 360 dp, set as 1080 px wide and 540 px high, and loadAd receives the dp values.
     */
    private void loadAd2() {
        String nativeId = Constants.SPACE_ID_NATIVE_TYPE_BANJISHOUYE;
        mNativeAd = new NativeAd(getContext(), nativeId, new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errorCode);
            }

            @Override
            public void onAdLoaded(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.setVisibility(View.VISIBLE);
                mAdContainer.addView(view);
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClosed(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                    if (view != null) {
                        mAdContainer.removeView(view);
                    }
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
            }
        }, 5000L, 1);
        mAdWidth = 0;
        mAdHeight = 180;
        // Both checks test constant literals, so mAdWidth becomes 0 and mAdHeight 180 every time.
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }

        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }
        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(getContext());
        }

        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = Utils.dip2px(getContext(), mAdWidth);
            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(getContext(), mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }

        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }

    /**
     * Loads the group's cover url, or the bundled class_banner drawable when there is no group or
     * no cover, and resizes banner_iv to the bitmap's aspect ratio once it has loaded. It also
     * installs the touch listener that offers a cover change to head masters and class admins.
     */
    private void initCoverView() {
        final String coverUrl;
        List<String> covers = new ArrayList<>();
        if (group != null && !StringUtil.isEmpty(group.getClass_cover())) {
            covers.add(group.getClass_cover());
            coverUrl = group.getClass_cover();
        } else {
            covers.add("drawable://" + R.drawable.class_banner);
            coverUrl = "drawable://" + R.drawable.class_banner;
        }

        int width = XwgcApplication.getInstance().screen_width;
        int height = XwgcApplication.getInstance().screen_width;
        ImageLoader.getInstance().displayImage(coverUrl, banner_iv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();

                    int screenWidth = XwgcApplication.getInstance().screen_width;

                    // scale the cover to the screen width, keeping its aspect ratio
                    int realHeight = (int) ((float) screenWidth / width * height);
                    // For a 1080-pixel screen and a 750 by 400 image, 1080 / 750 * 400 = 576, so
                    // the view becomes 1080 by 576.
                    ViewGroup.LayoutParams params = banner_iv.getLayoutParams();
                    params.width = XwgcApplication.getInstance().screen_width;
                    params.height = realHeight;

                    banner_iv.setLayoutParams(params);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The listener returns false, so the touch still reaches other handlers; users who are
        // neither head master nor class admin get no dialog.
        banner_iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isHeadMaster || isNetWorkMaster) {
                    CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(getContext());
                    builder.setContent("\u60a8\u662f\u8981\u66f4\u6362\u5c01\u9762\u5417?")
                            .setIsCouple(true)
                            .setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This shares request code 1 with the set-admin screen, and
                                    // onActivityResult treats both results the same way.
                                    startActivityForResult(new Intent(getActivity(), ModifyClassCoverActivity.class).putExtra("group", group).putExtra("from", "set_admin"), 1);
                                }
                            }).create().show();
                }
                return false;
            }
        });
    }

    /**
     * Takes the group from XwgcApplication instead of an argument, so class_group must already
     * hold the updated cover before this is called.
     */
    @Override
    public void modifyClassCoverSuccess() {
        group = XwgcApplication.getInstance().class_group;
        initCoverView();
    }

    /**
     * Only position 2 shows an ad, through XwgUtils.showAd1 with the class home key; schl_id is
     * not used.
     */
    @Override
    public void showAd(int pos, String schl_id) {
        if (pos == 2) {
            XwgUtils.showAd1(getContext(), "back_banjishouye");
        }
    }

    @Override
    public void notifyGroupView() {
    }

}
