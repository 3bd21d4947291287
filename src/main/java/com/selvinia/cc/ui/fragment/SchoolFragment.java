/*
 * Drives the school tab: a cover pager, a grid of feature tiles, up to three fee-advert images, a
 * banner ad view and a native ad. Tapping a tile matches its label against string resources and
 * either opens an activity or starts a chain of HTTP checks. Attendance goes group list, school
 * id, authority query, role query; fees go school lookup, supported-bank query, then bank-specific
 * bill pages or the graduate account query. The isClickBill flag is shared across these
 * asynchronous callbacks and decides whether a fee response navigates, while dialogs and
 * new-message refreshes are posted as numbered messages to mHandler. When the observed tab index 3
 * is clicked, the adverts and native ad are fetched after a 2 second delay.
 */
package com.selvinia.cc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.CusUserBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.SchoolBusiness;
import com.selvinia.cc.bean.SchoolSupportBankListBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.XjfAdBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.ApplicationAllActivity;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.attendmeal.AttendMealStudentActivity;
import com.selvinia.cc.ui.attendmeal.AttendMealTeacherActivity;
import com.selvinia.cc.ui.attendmeal.AttendTeacherClassListActivity;
import com.selvinia.cc.ui.clockin.LockInMainActivity;
import com.selvinia.cc.ui.compaign.CompaignListNewActivity;
import com.selvinia.cc.ui.course.CourseListActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.observer.MainTabDataObserver;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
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
import com.selvinia.cc.ui.pay.xa.XaBillListActivity;
import com.selvinia.cc.ui.square_school.SquareMainActivity;
import com.selvinia.cc.ui.uniform.SchoolUniformActivity;
import com.selvinia.cc.ui.vote.PxListActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.wjx.WjxListActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * @描述:学校
 */

public class SchoolFragment extends BaseFragment implements View.OnClickListener, MainTabDataObserver,UnifiedBannerADListener,NativeADUnifiedListener {

    /**
     * Single-page cover pager, filled by initCoverView with the group's cover or a default
     * drawable.
     */
    private BannerNew banner;
    /**
     * The three advert slots; getXjfAdvertise fills them in list order and clickAdvertise maps a
     * tap back to the same index of listAd.
     */
    private ImageView image_banner1;
    private ImageView image_banner2;
    private ImageView image_banner3;
    /**
     * Built in initData from iconName and typedArray; message 10000 hands it to
     * XwgUtils.initSchoolNewMessage2 to refresh the tiles' new-message markers.
     */
    private ApplicationGridAdapter adapter = null;
    private ChatInfoGridView index_application_grid;
    /**
     * Tile labels from R.array.school_tab_name; the grid position of a tap indexes this array, so
     * it must stay in the same order as the adapter's icons.
     */
    private String[] iconName = null;
    private TypedArray typedArray = null;
    /**
     * Set only through changeViewData; while null the square tile refuses entry and the cover
     * shows the default image.
     */
    private Mygroup group;
    /**
     * Set to true only by the fee tile branch of gotoPageCommon; getBankPermit and getBjnsAccount
     * navigate only while it is true, and they and most failure paths set it back to false.
     */
    private boolean isClickBill;//是否是点击了信纸费查询才跳转

    /**
     * Fee adverts kept for the homepage-7 slot by getXjfAdvertise; null until the first successful
     * response, which clickAdvertise checks for.
     */
    private List<WebIndexAppbannerBean> listAd;
    /**
     * Set from XwgUtils.getStudentOid when attendance finds a single school, then passed through
     * getKaoQinPermit to AttendMealStudentActivity.
     */
    private String oid;

    @Override
    public void findViews() {
        // The banner must be bound before initCoverView runs at the end of this method, since that
        // call configures it.
        index_application_grid = (ChatInfoGridView) view.findViewById(R.id.index_application_grid);
        banner = (BannerNew) view.findViewById(R.id.banner);
        image_banner1 = (ImageView) view.findViewById(R.id.image_banner1);
        image_banner2 = (ImageView) view.findViewById(R.id.image_banner2);
        image_banner3 = (ImageView) view.findViewById(R.id.image_banner3);
        bannerContainer= (ViewGroup) view.findViewById(R.id.layout_banner3);
        // The banner-ad container starts hidden; showAd makes it visible only on its video-pattern
        // path.
        bannerContainer.setVisibility(View.GONE);

        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);

        // Runs while group is still null, so the default cover shows until changeViewData supplies
        // a group.
        initCoverView();
    }

    @Override
    public void setListener() {
        // Registers this fragment with the tab subject so clickTab callbacks arrive; onDestroy
        // removes the registration.
        MainTabManagerSubject.getInstance().registerDataSubject(this);
        index_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label, not the raw position, selects the action, so a tile works only when
                // its resource text equals one of the menu strings compared in gotoPageCommon.
                String content = iconName[position];
                gotoPageCommon(content);
            }
        });
        image_banner1.setOnClickListener(this);
        image_banner2.setOnClickListener(this);
        image_banner3.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {


        // The native ad manager reports back to this fragment through onADLoaded and onNoAD; it is
        // created here, before any tab click can call loadAd, which skips the request while it is
        // null.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        //需要展示动态布局的情况
        layoutWithOrientation();

        iconName = getResources().getStringArray(R.array.school_tab_name);
        // Icons are read as a TypedArray in the same order as iconName; ApplicationGridAdapter
        // pairs label and icon by index.
        typedArray = getResources().obtainTypedArray(R.array.school_tab_img);
        adapter = new ApplicationGridAdapter(getContext(), iconName, typedArray);
        index_application_grid.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setListener, then releases the banner ad view if
        // getBanner ever created one.
        MainTabManagerSubject.getInstance().unregisterDataSubject(this);
        if(mBannerView != null) {
            mBannerView.destroy();
        }
    }

    /**
     * Stores the group for the square tile and rebuilds the cover from its cover URL; an exception
     * during the rebuild is printed and swallowed, leaving the new group stored.
     */
    public void changeViewData(Mygroup group) {
        try {
            this.group = group;
            initCoverView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Inflated without a parent view, so the root element's layout parameters are not applied
        // at inflation time.
        return inflater.inflate(R.layout.fragment_school, null);
    }


    /**
     * 菜单点击事件处理
     *
     * @param action 菜单名称
     */
    private void gotoPageCommon(String action) {
        // Each branch compares against a localized string, so labels must match the resource texts
        // exactly; an empty or unmatched label does nothing. Exceptions, including those from
        // starting activities, are printed and swallowed.
        try {
            // Cleared on every tap so that only the fee branch below leaves it set when an
            // asynchronous fee response arrives.
            isClickBill=false;
            if (!StringUtil.isEmpty(action)) {
                if (action.equals(getString(R.string.str_menu_1))) {//家校广场
                    // Without a group the square cannot open: a toast while group data is still
                    // being fetched, otherwise the no-permission dialog.
                    if (group == null) {
                        if(XwgcApplication.getInstance().isGetNetworkData){
                            Utils.showToast(getContext(),"正在获取数据，请稍候");
                        }else {
                            DialogNewActivity.actionStart(getContext(), "您没有使用此功能的权限");
                        }
                        return;
                    }
                    // The group travels as an intent extra, so the square activity works on its
                    // own copy of the current group.
                    startActivity(new Intent(getActivity(), SquareMainActivity.class).putExtra("group", group));
                } else if (action.equals(getString(R.string.str_menu_attend))) {//考勤就餐
                    // Graduates are turned away when XwgUtils.initBiye returns false; the refusal
                    // text travels as msg.obj of message 100014 to mHandler.
                    if(!XwgUtils.initBiye(getContext())){//毕业生屏蔽
                        //没有权限使用
                        mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    isClickBill=false;
                    getSuppotKaoQin();

                } else if (action.equals(getString(R.string.str_menu_2))) {//居家码
                    LockInMainActivity.actionStart(getActivity());

                } else if (action.equals(getString(R.string.str_menu_xjf))) {//智能校缴费
                    // The only place isClickBill becomes true; getBankPermit and getBjnsAccount
                    // read it when their responses arrive to decide whether to open a page.
                    isClickBill=true;
                    getSuppotBankNew();
                } else if (action.equals(getString(R.string.str_menu_files_download))) {
                    //文件下载
                    startActivity(new Intent(getActivity(), FileListNewActivity.class));
                } else if (action.equals(getString(R.string.str_menu_compaign))) {//校园活动
                    if(!XwgUtils.initBiye(getContext())){//毕业生屏蔽
                        //没有权限使用
                        mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    startActivity(new Intent(getActivity(), CompaignListNewActivity.class));
                } else if (action.equals(getString(R.string.str_menu_vote))) {//评选
                    if(!XwgUtils.initBiye(getContext())){//毕业生屏蔽
                        //没有权限使用
                        mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                        return;
                    }
                    startActivity(new Intent(getActivity(), PxListActivity.class));
                } else if (action.equals(getString(R.string.str_menu_all))) {
                    startActivity(new Intent(getActivity(), ApplicationAllActivity.class));
                }else if (action.equals(getString(R.string.str_menu_uniform))){//校服的
                    startActivity(new Intent(getContext(), SchoolUniformActivity.class));
                }else if (action.equals(getString(R.string.str_menu_advert))) {//家校广场
                    XwgUtils.gotoSquarePage(getContext());
                } else if(action.equals(getString(R.string.str_xwgspace))){//跳转到个人空间
                    gotoSpaceApp();
                } else if(action.equals(getString(R.string.str_menu_one_card))){
                    //一卡通暂不处理
                } else if (action.equals(getString(R.string.str_menu_lives))) {//直播
                    startActivity(new Intent(getActivity(), LiveListActivity.class));

                }else if (action.equals(getString(R.string.str_menu_courses))) {//选课
                    // Course selection is for users who are not teachers; teachers get a notice
                    // dialog instead.
                    if(!XwgUtils.isTeacher(getContext())) {
                        startActivity(new Intent(getActivity(), CourseListActivity.class));
                    }else {
                        showDialog("您不是学生身份，不能进行选课。");
                    }
                }else if (action.equals(getString(R.string.str_menu_wjdc))) {//问卷调查
                    startActivity(new Intent(getActivity(), WjxListActivity.class));
                }else if (action.equals(getString(R.string.str_menu_2))) {
                    DialogNewActivity.actionStart(getContext(),"暂未开发");
                }else if (action.equals(getString(R.string.str_menu_3))) {
                    DialogNewActivity.actionStart(getContext(),"暂未开发");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void gotoSpaceApp(){
        try {
            // Any exception thrown while showing the space popup is handled by showing the prompt
            // to install the latest space app.
            PopupWindowUtil.getInstance().showSpacePop(getContext(),view);
        } catch (Exception e) {
            XwgUtils.showDialog(getActivity(),view,"请安装最新版星辰个人空间App");
        }
    }

    /**
     * 考勤：根据用户所在的班级判断学校
     */
    public void getSuppotKaoQin() {
        // Attendance starts from the locally stored group list; with no groups it asks the host
        // activity to fetch them when the network is up, which requires the host to be a
        // BaseActivity, or shows the network-failure toast.
        String uid = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initKaoQinMuilSchool(list, uid);
            } else {
                if ((getActivity() != null) && (NetworkUtils.hasNetWork(getActivity()))) {
                    isClickBill = false;
                    Utils.showToast(getActivity(), "正在获取班级组织数据,请稍候...");
                    ((BaseActivity) getActivity()).getGroupData();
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
     * 根据用户班级列表设置考勤考勤列表
     * a.只有一个園所，直接调用接口判断否有权限，有权限，直接进入下一页(考勤)
     * @param list
     */
    private void initKaoQinMuilSchool(List<Mygroup> list, String uid) {
        try {
            if (list != null && list.size() > 0) {
                // Groups are keyed by pid so duplicates collapse and only the number of distinct
                // pids matters. For groups with pids A, A, B the size is 2 and the school picker
                // opens; for A, A it is 1 and the authority query runs directly.
                Map<String, Mygroup> map = new HashMap<>();
                for (Mygroup mygroup : list) {
                    map.put(mygroup.getPid(), mygroup);
                }
                if (map.size() > 0) {
                    if (map.size() == 1) {
                        //直接调用接口判断权限
                        String sch_id = XwgUtils.getStudentSchoolId(getContext(), list);
                        oid = XwgUtils.getStudentOid(getContext(),list);
                        if (!StringUtil.isEmpty(sch_id)) {
                            getKaoQinPermit(uid, sch_id, oid);
                        } else {
                            sch_id = XwgUtils.getTeacherSchoolId(getContext(), list);
                            getKaoQinPermit(uid, sch_id, oid);
                        }
                    } else {
                        //多个孩子跳转到选“孩子园所”页面
                        startActivity(new Intent(getActivity(), SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                    }
                } else {
                    isClickBill = false;
                }
            }
            // Reached on every path that finishes the block above, including after starting the
            // picker, so the XJF flag is cleared and message 10000 refreshes the tile markers.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF",false);
            //刷新应用新消息标记
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }


    /**
     * 查询考勤权限
     * @param userId
     * @param schoolId
     * @param oid
     */
    private void getKaoQinPermit(String userId, String schoolId, final String oid) {
        // The second handler argument is true here; a response whose status is not 1 opens nothing
        // and shows nothing.
        QGHttpRequest.getInstance().bKaoQingetAuthority(getContext(), userId, schoolId, new QGHttpHandler<KaoQQuthorityBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(KaoQQuthorityBean bean) {
                // On status 1 the school id and the whole authority bean as JSON are stored before
                // the role checks, so the following screens can read them.
                if (bean.status == 1) {
                    SharePrefrenceUtil.instance(getContext()).saveString("schoo_id",schoolId);
                    SharePrefrenceUtil.instance(getContext()).saveString("KEY_KaoQQuthority", new Gson().toJson(bean));
                    //判断是学生还是教师
                    if (XwgUtils.isStudent()) {
                        // authority_type2 grants access only within 1 to 3: with 2 a student opens
                        // AttendMealStudentActivity with oid, while 0 or 4 posts the no-permission
                        // text. Users who are not students and have access go on to the role
                        // query.
                        if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <=3 ) {
                            AttendMealStudentActivity.actionStart(getContext(), oid);
                        } else {
                            mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    } else {
                        if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <=3) {
                            getRoleListBySchool();
                        } else {
                            mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Both failure callbacks clear isClickBill and wrap their toasts so an exception
                // there is printed instead of escaping the callback.
                isClickBill = false;
                try {
                    Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                try {
                    isClickBill = false;
                    Utils.showToast(getContext(), "网络连接超时，请重试");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the class roles stored by a role query. With exactly one role the class group is
     * looked up in LitePal by gid equal to that role's oid: found opens its attendance directly,
     * missing falls back to the class list. Two or more roles open the class list; no roles or
     * null open nothing.
     */
    private void goToClassorOrSet(){
        // 只有一个班级时直接进入该班考勤，否则进入班级列表
        List<RoleInfo> roles = XwgUtils.getClassRole();
        if (roles != null && roles.size() == 1) {
            List<Mygroup> mygroup = LitePal.where("gid=?",roles.get(0).oid+"").find(Mygroup.class);
            if (mygroup != null && mygroup.size() > 0) {
                AttendMealTeacherActivity.actionStart(getContext(), mygroup.get(0));
            } else {
                Intent intent = new Intent(getContext(), AttendTeacherClassListActivity.class);
                startActivity(intent);
            }

        } else if (roles != null && roles.size() > 1) {
            Intent intent = new Intent(getContext(), AttendTeacherClassListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 1.获取用户所有的园所列表
     */
    public void getSuppotBankNew() {
        // XwgUtils.getSchIdByUserType supplies a school id and a school count; a positive id with
        // a count of 1 goes straight to the bank query, a larger count opens the school picker,
        // and a null bean or an id of 0 or less falls back to the group-based lookup in
        // getSuppotBank.
        String uid = XwgUtils.getUserUUID(getContext());
        try {
            SchoolBean schId2 = XwgUtils.getSchIdByUserType();//直接通过判断学校就可以直接获取到对应的学校id
            if(schId2 != null && schId2.sch_id > 0){
                if(schId2.sch_nums==1) {//有权限的学校只有一个时就直接跳转到各个银行的页面

                    // For a school the user has graduated from, the bank query is skipped and the
                    // graduate account list decides the page instead.
                    if(XwgUtils.getIsBySchId(getContext(),schId2.sch_id)){//如果当前学校是毕业的
                        //获取毕业学生账户信息
                        getBjnsAccount();
                    }else {
                        getBankPermit(uid, schId2.sch_id + "");
                    }
                }else {
                    //多个孩子跳转到选“孩子园所”页面
                    startActivity(new Intent(getActivity(), SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                }
            }else {
                getSuppotBank();
            }
            // Runs after whichever branch above; when the fallback reaches initBankMuilSchool, the
            // flag save and marker refresh happen a second time there.
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF",false);
            //刷新应用新消息标记
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }

    }

    /**
     * 根据用户的班级列表查询缴费学校
     */
    public void getSuppotBank() {
        // Same group-list start as getSuppotKaoQin but ending in initBankMuilSchool; with no
        // groups it asks the host BaseActivity for them or shows the network-failure toast,
        // clearing isClickBill either way.
        String uid = XwgUtils.getUserUUID(getContext());
        try {
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            if (list != null && list.size() > 0) {
                initBankMuilSchool(list, uid);
            } else {
                if ((getActivity() != null) && (NetworkUtils.hasNetWork(getActivity()))) {
                    isClickBill = false;
                    Utils.showToast(getActivity(), "正在获取班级组织数据,请稍候...");
                    ((BaseActivity) getActivity()).getGroupData();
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
     * 根据用户班级列表设置缴费列表
     * a.只有一个園所，直接调用接口判断权限；多个园所跳转到选择学校页面
     * @param list
     */
    private void initBankMuilSchool(List<Mygroup> list, String uid) {
        try {
            if (list != null && list.size() > 0) {
                // Distinct pids decide the path as in initKaoQinMuilSchool: one pid queries the
                // bank directly, more than one opens the school picker with from set to
                // click_index_xjf.
                Map<String, Mygroup> map = new HashMap<>();
                for (Mygroup mygroup : list) {
                    map.put(mygroup.getPid(), mygroup);
                }
                if (map.size() > 0) {
                    if (map.size() == 1) {
                        //直接调用接口判断权限
                        String sch_id = XwgUtils.getStudentSchoolId(getContext(), list);
                        if (!StringUtil.isEmpty(sch_id)) {
                            getBankPermit(uid, sch_id);
                        } else {
                            sch_id = XwgUtils.getTeacherSchoolId(getContext(), list);
                            getBankPermit(uid, sch_id);
                        }
                    } else {
                        //多个孩子跳转到选“孩子园所”页面
                        startActivity(new Intent(getActivity(), SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                    }
                } else {
                    isClickBill = false;
                }
            }
            SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF",false);
            //刷新应用新消息标记
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * 查询学校支持的缴费银行，并跳转到对应银行的缴费页面
     * @param userId
     * @param schoolId
     */
    private void getBankPermit(String userId, String schoolId) {
        // Response code 0 with a non-empty bank_id stores the bank id and school id both in
        // SharePrefrenceUtil and on XwgcApplication, where gotoBnsBank and the bill pages can read
        // them.
        QGHttpRequest.getInstance().getPaySettingInfoBySchid(getContext(), userId, schoolId, new QGHttpHandler<SchoolSupportBankListBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(SchoolSupportBankListBean bean) {
                if (bean.code == 0 && (!StringUtil.isEmpty(bean.bank_id))) {
                    String bank_id = bean.bank_id;
                    //支持的银行id不为空保存到本地
                    if (!StringUtil.isEmpty(bank_id)) {
                        XwgcApplication.getInstance().bank_id = bank_id;
                        SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bank_id);
                        SharePrefrenceUtil.instance(getContext()).saveString("schoo_id", schoolId);
                        XwgcApplication.getInstance().sch_id = schoolId;
                        // Only the first SchoolBusiness is used; when bean.list is empty,
                        // bankinout and bank_status keep whatever values they already had.
                        if (bean.list != null && bean.list.size() > 0) {
                            SchoolBusiness business = bean.list.get(0);
                            if (business != null) {
                                String bank_inout = business.bankinout;
                                SharePrefrenceUtil.instance(getContext()).saveString("bank_in_out", bank_inout);
                                XwgcApplication.getInstance().bankinout = bank_inout;
                                int status = business.status;
                                XwgcApplication.getInstance().bank_status = status;
                                SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status",status);

                            }
                        }
                        // Navigation happens only after a fee-tile tap, and each known id clears
                        // the flag first. 101 goes to gotoBnsBank; 102, 104, 105, 106, 107 and 108
                        // send students to that id's bill list and other users to the role query
                        // with the same id. An id not listed matches no branch and opens nothing.
                        if (isClickBill) {
                            if (bank_id.equals("101")) {
                                isClickBill = false;
                                gotoBnsBank(bean);
                            } else if (bank_id.equals("102")) {
                                isClickBill = false;
                                //判断身份
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), TjBillListActivity.class));
                                }else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("106")) {
                                isClickBill = false;
                                //判断身份
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), HbBillListActivity.class));
                                }else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("104")) {
                                isClickBill = false;
                                //判断身份
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), MsBillListActivity.class));
                                }else {
                                    getRoleListBySchool(bank_id);
                                }
                            }  else if (bank_id.equals("105")) {
                                isClickBill = false;
                                //判断身份
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), XaBillListActivity.class));
                                }else {
                                    getRoleListBySchool(bank_id);
                                }
                            }    else if (bank_id.equals("107")) {
                                isClickBill = false;
                                //判断身份
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), NyyhBillListActivity.class));
                                }else {
                                    getRoleListBySchool(bank_id);
                                }
                            } else if (bank_id.equals("108")) {
                                isClickBill = false;
                                //判断身份
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(getActivity(), NyyhBillListNewActivity.class));
                                }else {
                                    getRoleListBySchool(bank_id);
                                }
                            }
                        }
                    }

                } else {

                    // Code 3 shows the server's own msg text; any other outcome, including code 0
                    // with an empty bank_id, posts 100017 for the feature-not-enabled dialog.
                    if (bean.code == 3) {//不允许使用缴费功能无权限 或者园所号未启用不允许使用缴费功能(就是停用)
                        XwgUtils.showDialog(getActivity(), view, bean.msg);
                        isClickBill = false;
                    } else {
                        mHandler.sendEmptyMessage(100017);
                        isClickBill = false;
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                isClickBill = false;
                try {
                    Utils.showToast(getContext(), getResources().getString(R.string.str_network_failed));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                try {
                    isClickBill = false;
                    Utils.showToast(getContext(), "网络连接超时，请重试");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Refreshes the tiles' new-message markers every time the fragment resumes.
        super.onResume();
        //刷新应用新消息标记
        mHandler.obtainMessage(10000).sendToTarget();
    }

    /**
     * Fetches the user's roles, writes them as JSON onto the stored Clientuser, in the LitePal row
     * matched by ccid and in both user_info preference keys, and only then reads the class roles
     * back.
     */
    private void getRoleListBySchool(final String bank_code) {
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext()) {
                    @Override
                    public void onGetDataSuccess(RoleList bean) {
                        // A null bean, a total of 0 or no stored user ends here without any
                        // dialog.
                        if (bean != null) {
                            if (bean.total > 0) {
                                Clientuser user = XwgUtils.getUserData();
                                if (user != null) {
                                    user.setRoles(new Gson().toJson(bean.list));
                                    user.updateAll("ccid=?", user.getCcid());
                                    List<RoleInfo> roles=XwgUtils.getClassRole();
                                    SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                    SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(user));
                                    if (roles != null && roles.size() > 0) {
                                        if (!StringUtil.isEmpty(bank_code)) {
                                            // Two or more class roles open the teacher class list;
                                            // exactly one opens that role's bill list with the
                                            // role as KEY_ROLE. A code outside this set, an empty
                                            // code, or no class roles post 100016, the
                                            // no-permission dialog.
                                            if (bank_code.equals("102") || bank_code.equals("106")
                                                    ||bank_code.equals("104")||bank_code.equals("105")
                                                    ||bank_code.equals("107")||bank_code.equals("108")
                                                    ||bank_code.equals("110") || bank_code.equals("111")) {
                                                if (roles != null && roles.size() > 0) {
                                                    if (roles.size() >= 2 ) {
                                                        startActivity(new Intent(getActivity(), BillTeacherClassListActivity.class));
                                                    } else {
                                                        RoleInfo role = roles.get(0);
                                                        if (role != null) {
                                                            startActivity(new Intent(getActivity(), BillListTeacherActivity.class).putExtra("KEY_ROLE", role));
                                                        }
                                                    }
                                                }
                                            }else {
                                                DebugUtils.error("toast 1");
                                                mHandler.sendEmptyMessage(100016);
                                            }
                                        } else {
                                            DebugUtils.error("toast 2");
                                            mHandler.sendEmptyMessage(100016);
                                        }
                                    } else {
                                        // With no class roles the XJF flag is also cleared and the
                                        // tile markers refreshed.
                                        DebugUtils.error("toast 3");
                                        mHandler.sendEmptyMessage(100016);
                                        SharePrefrenceUtil.instance(getContext()).saveBoolean("XJF",false);
                                        //刷新应用新消息标记
                                        mHandler.obtainMessage(10000).sendToTarget();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getContext(),getResources().getString(R.string.str_network_failed));
                        isClickBill = false;
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getContext(),"网络连接超时，请重试");
                        isClickBill = false;
                    }
                });

    }

    /**
     * 查询毕业学生的账户信息列表
     * 参数：uid
     *
     */
    private void getBjnsAccount() {
        //记录银行状态为有效
        SharePrefrenceUtil.instance(getContext()).saveInt("bank_id_status",1);
        // bank_id_status is saved as 1 before the request is sent, whatever the response turns out
        // to be.
        QGHttpRequest.getInstance().getBjnsAccount(getActivity(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<BankCardListResultBean>(getContext()) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bean) {

                // A successful non-empty list first deletes all stored bank bindings, then saves
                // each card that has an account number, with its nested lists serialised to JSON
                // strings for storage.
                if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    DataBaseUtil.delteBankBindData();
                    // bankd ends as the bank id of the last card that has one, and cus_id as the
                    // id of the last saved card; for cards with bank ids 107 then 102, bankd is
                    // 102 and TjBillListActivity opens.
                    String bankd="";
                    for (BankCardResultBean bcrb : bean.data.list) {
                        if (bcrb != null && bcrb.property != null && !StringUtil.isEmpty(bcrb.property.getAcNo())) {
                            bcrb.setPropertys(new Gson().toJson(bcrb.property));
                            bcrb.setWeech_noss(new Gson().toJson(bcrb.getWeech_nos()));
                            bcrb.setWeewdh_noss(new Gson().toJson(bcrb.getWeewdh_nos()));
                            bcrb.setHalf_year_weech_noss(new Gson().toJson(bcrb.getHalf_year_weech_nos()));
                            bcrb.setHalf_year_weewdh_noss(new Gson().toJson(bcrb.getHalf_year_weewdh_nos()));
                            bcrb.setBc_id(bcrb._id);
                            DataBaseUtil.saveorUpdateBankData(bcrb);
                            XwgcApplication.getInstance().cus_id=bcrb._id;
                            SharePrefrenceUtil.instance(getContext()).saveString("cus_id", bcrb.get_id());
                        }

                        if(bcrb !=null&&!StringUtil.isEmpty(bcrb.getBank_id())){
                            bankd=bcrb.getBank_id();
                            SharePrefrenceUtil.instance(getContext()).saveString("bank_id", bcrb.getBank_id());
                        }
                    }
                    DebugUtils.error("isClickBill:"+isClickBill);
                    // With isClickBill set, 101 shows the graduate dialog, 102, 107 and 108 open
                    // their bill lists, and 104, 105 and 106 open nothing. Without it nothing
                    // opens.
                    if(isClickBill && (bankd.equals("101") || bankd.equals("102"))) {
                        DebugUtils.error("bank_id",bankd);
                        //判断银行CODE
                        if (bankd.equals("101")) {
                            isClickBill = false;
                            showDialogCusBy(getActivity());

                        } else if (bankd.equals("102")) {
                            isClickBill = false;
                            startActivity(new Intent(getActivity(), TjBillListActivity.class));
                        }
                    }else if (isClickBill) {
                        if (bankd.equals("106") || bankd.equals("104")||bankd.equals("105")) {
                            //不支持
                        } else if (bankd.equals("107")) {
                            isClickBill = false;
                            startActivity(new Intent(getActivity(), NyyhBillListActivity.class));
                        } else if (bankd.equals("108")) {
                            isClickBill = false;
                            startActivity(new Intent(getActivity(), NyyhBillListNewActivity.class));
                        }
                    }
                    // Cleared after any successful list, whichever branch ran above.
                    isClickBill=false;
                }else{
                    // A failed or empty response posts 100016, the no-permission dialog.
                    mHandler.sendEmptyMessage(100016);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
                isClickBill=false;
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
                isClickBill=false;
            }

        });
    }

    /**
     * 毕业学生提示
     * @param activity
     */
    public void showDialogCusBy(Context activity){
        // Returns when the fragment is detached; OK dismisses the popup and opens
        // MyBillNewActivity, while cancel has no action of its own.
        if(getActivity()==null){
            return;
        }
        PopupWindowUtil.getInstance().initOkView(activity,view,"","您已经毕业，目前您仍然可以使用提现、查询和销户的功能。",new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                MyBillNewActivity.actionStart(getContext());
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        });
    }

    private void gotoBnsBank(SchoolSupportBankListBean bean){
        // bank_status was written by getBankPermit from the first SchoolBusiness before this call
        // when its list had an entry. Any non-zero status opens the bill home page, by role:
        // student or teacher.
        if(XwgcApplication.getInstance().bank_status!=0){
            if (XwgUtils.isStudent()) {
                //缴费首页面
                MyBillNewActivity.actionStart(getContext());
            }else {
                startActivity(new Intent(getActivity(), MyBillTeacherNewActivity.class));
            }
        }else {
            //判断是否有客户号
            try {
                boolean hasCustomerno = false;
                // With status 0, a customer entry whose verify_status is 3 shows the
                // stopped-merchant dialog; no such entry, an empty or null cus list, or an
                // exception posts 100017. For entries with statuses 1 then 3, the loop stops at
                // the second and shows the dialog.
                if (bean.cus != null && bean.cus.size() > 0) {
                    for (int i = 0; i < bean.cus.size(); i++) {
                        CusUserBean cus = bean.cus.get(i);
                        if (cus != null) {
                            if (cus.verify_status == 3) {
                                hasCustomerno = true;
                                break;
                            }
                        }
                    }
                    if (hasCustomerno) {
                        //提示商户号已停用
                        showDialogCus(getActivity());
                    } else {
                        //没有权限使用
                        mHandler.sendEmptyMessage(100017);
                    }
                } else {
                    //没有权限使用
                    mHandler.sendEmptyMessage(100017);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(100017);
            }
        }
    }


    /**
     * 获取角色列表，班主任进入考勤
     */
    private void getRoleListBySchool() {
        // Attendance variant: stores the roles the same way as the fee variant, then only head
        // masters continue to goToClassorOrSet; every other response outcome posts the
        // no-permission text through 100014.
        QGHttpRequest.getInstance().getRoleListBySchool(getContext(), XwgUtils.getUserUUID(getContext()),
                new QGHttpHandler<RoleList>(getContext(), false) {
                    @Override
                    public void onGetDataSuccess(RoleList bean) {
                        if (bean != null) {

                            if (bean.total > 0) {
                                Clientuser user = XwgUtils.getUserData();
                                if (user != null) {
                                    user.setRoles(new Gson().toJson(bean.list));
                                    user.updateAll("ccid=?", user.getCcid());

                                    SharePrefrenceUtil.instance(getContext()).saveString("user_info", new Gson().toJson(user));
                                    SharePrefrenceUtil.instance(getContext()).saveString("user_info_types", new Gson().toJson(user));

                                    if (XwgUtils.isHeadMaster()) {
                                        goToClassorOrSet();
                                    } else {  //没有使用此功能的权限
                                        mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                                    }
                                } else {
                                    //没有使用此功能的权限
                                    mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                                }
                            } else {
                                //没有使用此功能的权限
                                mHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                            }

                        } else {
                            //没有使用此功能的权限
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
     * Same popup pattern as showDialogCusBy, but OK routes by role: students to MyBillNewActivity,
     * others to MyBillTeacherNewActivity.
     */
    public void showDialogCus(Context activity) {
        if (getActivity() == null) {
            return;
        }
        PopupWindowUtil.getInstance().initOkView(activity, view, "", "您所在的学校商户号已经停用，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                //跳转到毕业生账户管理
                if (XwgUtils.isStudent()) {
                    //缴费首页面
                    MyBillNewActivity.actionStart(getContext());
                } else {
                    startActivity(new Intent(getActivity(), MyBillTeacherNewActivity.class));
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



    private void showDialog(String content) {
        // Plain notice popup anchored on the fragment view; OK only dismisses it.
        PopupWindowUtil.getInstance().initOkView(getContext(), view, "", content, new OKListenter() {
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

    /**
     * 获取缴费广告
     * 参数：uid
     */
    private void getXjfAdvertise() {
        try {
            // On status 1 with data, the full ad list is cached under ad_list, then only the ads
            // for the homepage-7 slot are kept in listAd for the three images.
            QGHttpRequest.getInstance().getXjfAdvertise(getContext(), XwgUtils.getUserUUID(getContext()), new QGHttpHandler<XjfAdBean>(getContext(), false) {

                        @Override
                        public void onGetDataSuccess(XjfAdBean bean) {
                            if (bean != null && bean.status == 1) {
                                if (bean != null && bean.data != null && bean.data.size() > 0) {
                                    SharePrefrenceUtil.instance(getContext()).saveString("ad_list", new Gson().toJson(bean.data));
                                    listAd = XwgUtils.getXjfAdListByads(bean.data, "homepage-7");
                                    if (listAd != null && listAd.size() > 0) {
                                        // Each index re-sets all three visibilities, so after the
                                        // loop the number shown is the list size capped at three:
                                        // with two ads images 1 and 2 are visible and image 3 is
                                        // gone. Entries past index 2 match no branch.
                                        for (int i = 0; i < listAd.size(); i++) {
                                            WebIndexAppbannerBean app = listAd.get(i);
                                            if (i == 0) {
                                                ImageLoader.getInstance().displayImage(app.img, image_banner1);
                                                image_banner1.setVisibility(View.VISIBLE);
                                                image_banner2.setVisibility(View.GONE);
                                                image_banner3.setVisibility(View.GONE);
                                            } else if (i == 1) {
                                                ImageLoader.getInstance().displayImage(app.img, image_banner2);
                                                image_banner1.setVisibility(View.VISIBLE);
                                                image_banner2.setVisibility(View.VISIBLE);
                                                image_banner3.setVisibility(View.GONE);
                                            } else if (i == 2) {
                                                ImageLoader.getInstance().displayImage(app.img, image_banner3);
                                                image_banner1.setVisibility(View.VISIBLE);
                                                image_banner2.setVisibility(View.VISIBLE);
                                                image_banner3.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }else{
                                        image_banner1.setVisibility(View.GONE);
                                        image_banner2.setVisibility(View.GONE);
                                        image_banner3.setVisibility(View.GONE);
                                    }
                                }else{
                                    // Empty data or a status other than 1 hides all three images
                                    // and clears the cached ad_list; network failures leave the
                                    // images as they were.
                                    image_banner1.setVisibility(View.GONE);
                                    image_banner2.setVisibility(View.GONE);
                                    image_banner3.setVisibility(View.GONE);
                                    SharePrefrenceUtil.instance(getContext()).saveString("ad_list","");
                                }
                            } else {
                                image_banner1.setVisibility(View.GONE);
                                image_banner2.setVisibility(View.GONE);
                                image_banner3.setVisibility(View.GONE);
                                SharePrefrenceUtil.instance(getContext()).saveString("ad_list","");
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {

                        }

                        @Override
                        public void onNetWorkTimeOut() {

                        }

                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three advert images are given this listener, in setListener.
        if (v.getId() == R.id.image_banner1 || v.getId() == R.id.image_banner2 || v.getId() == R.id.image_banner3) {
            clickAdvertise(v.getId());
        }
    }

    private void clickAdvertise(int id) {
        try {
            // Each image id maps to its index in listAd, with size checks for the second and
            // third, so a tap on a slot without an ad does nothing.
            if (listAd != null && listAd.size() > 0) {
                WebIndexAppbannerBean appbean = null;
                if (id == R.id.image_banner1) {
                    appbean = listAd.get(0);
                } else if (id == R.id.image_banner2) {
                    if(listAd.size()>1){
                        appbean = listAd.get(1);
                    }
                } else if (id == R.id.image_banner3) {
                    if(listAd.size()>2){
                        appbean = listAd.get(2);
                    }
                }
                if (appbean != null)
                    XwgUtils.gotoAdpage(getContext(), appbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化封面
     */
    private void initCoverView() {
        List<String> list = new ArrayList<>();
        if (group != null && (!StringUtil.isEmpty(group.getCover()))) {
            list.add(group.getCover());
        } else {
            list.add("drawable://" + R.drawable.default_bannner);
        }
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        // Autoplay and swiping are off and the click listener is empty, so the pager acts as a
        // static cover image.
        banner.setAutoPlay(false)
                .setViewPagerIsScroll(false)
                .setPages(list, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                    }
                })
                .start();
    }


    @Override
    public void clickTab(int tabIndex) {
        // Tab index 3 triggers the fee adverts and a native ad load 2000 ms later; loadAd returns
        // early if a native load is still in flight.
        if (tabIndex == 3) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getXjfAdvertise();
                    loadAd(true);
                }
            }, 2000L);
        }
    }


   //***************************banner*****************************************************

    String posId;
    // 添加 SDK View
    UnifiedBannerView mBannerView;

    // 广告位 id
    protected String getPosId(){
        // Fixed position id, used both for the native ad manager in initData and for the banner
        // view in getBanner.
        return "YOUR_POS_ID";
    }

    // 在 xml 中拿到的广告View容器并传入
    ViewGroup bannerContainer;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the width-based size so an existing banner follows the new screen width after
        // rotation.
        if (mBannerView != null) {
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }
    }

    // 创建或复用 Banner 广告 view
    protected UnifiedBannerView getBanner() {

        // The view is created once, with its dev extras set, and added to a cleared
        // bannerContainer; later calls only re-apply the size. The refresh interval and feedback
        // listener are set on every call.
        String posId = getPosId();
        if (mBannerView == null) {
            mBannerView = new UnifiedBannerView(getActivity(), posId, this);

            Map<String,String> extraInfo =new HashMap<>();
            extraInfo.put("custom_key", "banner");  //这里的extraInfo为透传字段，可以传入任何字段,如果没有可以不传

            extraInfo.put("staIn", "com.qq.e.demo");
            extraInfo.put("thrmei", "29232329");//媒体可以将设备信息作为透传的数值传回，最大不超过128位。

            LoadAdParams loadAdParams=new LoadAdParams();
            loadAdParams.setDevExtra(extraInfo);
            mBannerView.setLoadAdParams(loadAdParams);

            // 这里的 bannerContainer 为盛放 Banner View的容器
            bannerContainer.removeAllViews();
            bannerContainer.addView(mBannerView,getUnifiedBannerLayoutParams());

        } else {
            mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }
        // 广告轮播时间，取值范围[30,120],单位 s，为0表示不自动轮播
        mBannerView.setRefresh(30);
        mBannerView.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        return mBannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full display width at a 6.4 to 1 ratio; a 1080-pixel wide screen gives 1080 / 6.4 =
        // 168.75, rounded to 169. getActivity must return an attached activity here.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    private void doRefreshBanner() {
        // Creates the banner on first use, then requests an ad; the result comes back through
        // onADReceive or onNoAD.
        getBanner().loadAD();
    }

    private void doCloseBanner() {
        // 如果需要关闭 Banner 的话，需要调用 destory()
        bannerContainer.removeAllViews();
        // Nulling the field makes the next getBanner build a fresh view instead of reusing the
        // destroyed one.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Serves the banner and native ad listeners alike; clearing mLoadingAd lets the next
        // loadAd call send a new request.
        mLoadingAd = false;
        String s=String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
    }

    /**
     * Static and false by default; when true, both onADReceive and onADLoaded install
     * DOWNLOAD_CONFIRM_LISTENER on their ad.
     */
    public static boolean USE_CUSTOM_DIALOG;

    /**
     * One static listener shared by the banner and native ads; its confirm callback body is empty.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
        }
    };

    @Override
    public void onADReceive() {
        // Runs only while the banner view exists: logs ECPM and extra info, installs the download
        // listener when USE_CUSTOM_DIALOG is set, then reports the bidding result.
        if(mBannerView != null){
            mLoadSuccess = true;
            DebugUtils.error("onADReceive"
                            + ", ECPM: " + mBannerView.getECPM()
                            + ", ECPMLevel: " + mBannerView.getECPMLevel()
                            + ", adNetWorkName: "+ mBannerView.getAdNetWorkName()
                            +", testExtraInfo:"+mBannerView.getExtraInfo().get("mp")
                            +", request_id:"+mBannerView.getExtraInfo().get("request_id")
            );

            if(USE_CUSTOM_DIALOG){
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }

            reportBiddingResult(mBannerView);
        }
    }

    private void reportBiddingResult(UnifiedBannerView adObject) {
        // Both overloads report win or loss through XwgUtils, and when XwgUtils.isNeedSetBidECPM
        // is true they set a bid ECPM of 300 on the ad.
        XwgUtils.reportBiddingWinLoss(adObject);
        if (XwgUtils.isNeedSetBidECPM()) {
            adObject.setBidECPM(300);
        }
    }

    private void reportBiddingResult(final NativeUnifiedADData adObject) {
        XwgUtils.reportBiddingWinLoss(adObject);
        if (XwgUtils.isNeedSetBidECPM()) {
            adObject.setBidECPM(300);
        }
    }

    @Override
    public void onADExposure() {
        // These banner callbacks only write debug log lines.
        DebugUtils.error( "onADExposure");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error( "onADExposure");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error( "onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error( "onADExposure");
    }

    /**
     * Both sizes come from the physical display whatever the current orientation. width uses the
     * shorter side and width1 the longer side, each reduced by Utils.dip2px(20). Without a picture
     * size, the landscape height is width1 and the portrait height width, a square box.
     */
    private void layoutWithOrientation(){
        // 动态插入的广告布局，按屏幕尺寸自适应高度
        int width = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(),20);

        // Example: on a 1080 x 2340 display where dip2px(20) returns 55, width is 1025 and width1
        // is 2285.
        int width1 = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(),20);
        int porHeight = width1;
        int landHeight = width;

        if(mAdData != null){
            int pictureWidth = mAdData.getPictureWidth();
            int pictureHeight = mAdData.getPictureHeight();

            if((pictureHeight !=0) && (pictureWidth !=0)){
                // Heights keep the picture's aspect ratio, multiplying before dividing so integer
                // division drops only the final fraction: a 1280 x 720 picture gives 2285 * 720 /
                // 1280 = 1285 and 1025 * 720 / 1280 = 576. A zero side keeps the defaults and
                // avoids dividing by zero.
                porHeight = width1 * pictureHeight / pictureWidth;
                landHeight = width * pictureHeight / pictureWidth;
            }
        }

        // bannerContainer is bound in findViews; if this runs before that, nothing is resized.
        if (bannerContainer == null) {
            return;
        }
        final int finalPortraitHeight = porHeight;
        final int finalLandscapeHeight = landHeight;
        // Posting defers the change to the UI thread's queue and reads the orientation when it
        // runs; in landscape the container takes finalPortraitHeight and in portrait
        // finalLandscapeHeight, 1285 and 576 in the example above. Any other orientation leaves
        // the height unchanged.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {

                final Configuration configuration = getResources().getConfiguration();

                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = finalPortraitHeight;
                } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                    layoutParams.height = finalLandscapeHeight;
                }
                bannerContainer.setLayoutParams(layoutParams);
            }
        });

    }

    //*****************ad****************************

    private static final int MSG_INIT_AD = 0;
    private static final int MSG_VIDEO_START = 1;
    /**
     * Number of native ads requested per load; onADLoaded uses only the first of the list.
     */
    private static final int AD_COUNT = 1;

    /**
     * When true, initAd shows the next ad once and then clears the flag.
     */
    protected boolean mIsLoadAndShow;
    private boolean mLoadSuccess;
    protected LinearLayout mRoot;
    protected NativeUnifiedAD mAdManager;
    private boolean mPlayMute = true;
    /**
     * This is set by loadAd and cleared in onADLoaded or onNoAD.
     */
    private boolean mLoadingAd = false;
    /**
     * Current native ad; loadAd destroys it before each new request, and layoutWithOrientation
     * reads its picture size when it is set.
     */
    private NativeUnifiedADData mAdData;
    private ImageView mImagePoster;
    private MediaView mMediaView;
    private NativeAdContainer mContainer;
    private ImageView mAdImageView;

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        mLoadSuccess = true;
        mLoadingAd = false;
        // An empty list returns after mLoadingAd was already cleared, so the next tab click can
        // load again.
        if (adList == null || adList.size() <= 0) {
            return;
        }

        Message msg = Message.obtain();
        msg.what = MSG_INIT_AD;
        mAdData = adList.get(0);

        ImageView imageView=new ImageView(getContext());
        // The image is full container width and 64 percent of the stored screen width tall: a
        // width of 1080 gives 691.2, truncated to 691.
        final int width = (int) (XwgcApplication.getInstance().screen_width* 0.64);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, width);
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);

        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(imageView);

        // The ad is bound with the new image as its clickable view; an image from an earlier load
        // is removed before the new one is added, so repeated loads do not stack images.
        mAdData.bindAdToView(getContext(), mContainer, layoutParams, clickableViews);
        if (mAdImageView != null) {
            mContainer.removeView(mAdImageView);
        }
        mAdImageView = imageView;
        mContainer.addView(imageView);

        reportBiddingResult(mAdData);

        if (USE_CUSTOM_DIALOG) {
            mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }

        NativeUnifiedADAppMiitInfo miit_info = mAdData.getAppMiitInfo();
        DebugUtils.error(miit_info != null ? "miit info appName ='" + miit_info.getAppName()
                + "', authorName='" + miit_info.getAuthorName()
                + "', packageSizeBytes=" + miit_info.getPackageSizeBytes()
                + ", permissionsUrl='" + miit_info.getPermissionsUrl()
                + "', privacyAgreement='" + miit_info.getPrivacyAgreement()
                + "', versionName='" + miit_info.getVersionName()
                + "', descriptionUrl='" + miit_info.getDescriptionUrl()
                + "'}" : "miit info is null");
        msg.obj = mAdData;

        // MSG_INIT_AD carries the ad to mHandler, whose switch handles only 10000, 100014, 100016
        // and 100017.
        mHandler.sendMessage(msg);
    }


    /**
     * Both video duration limits are 0; initData passes them to the native ad manager.
     */
    private int getMaxVideoDuration() {

        return 0;
    }

    private int getMinVideoDuration() {

        return 0;
    }


    /**
     * Routes numbered messages to UI actions: 10000 refreshes tile markers, 100016 shows the
     * no-permission dialog, 100017 the feature-not-enabled dialog, and 100014 a dialog whose text
     * is msg.obj, so senders of 100014 must attach a String.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    XwgUtils.initSchoolNewMessage2(getContext(), adapter);
                    break;
                case 100016:
                    // The two fixed dialogs are wrapped so an exception while showing them is
                    // printed instead of escaping the handler.
                    try {
                        XwgUtils.showDialog(getActivity(), view, "您没有使用此功能的权限！");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 100017:
                    try{
                        XwgUtils.showDialog(getActivity(), view, "您所在的学校未开通此功能");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 100014:
                    String content = (String) msg.obj;
                    XwgUtils.showDialog(getActivity(), view, content);
                    break;

            }
        }
    };


    protected void loadAd(boolean reset) {
        // While a request is in flight, further calls return at once. onADLoaded or onNoAD clears the flag.
        if (mLoadingAd) {
            return;
        }

        mLoadingAd = true;
        resetAdViews();

        // The previous ad is destroyed and cleared before the request goes out, so mAdData stays
        // null until onADLoaded stores the new one.
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }

        if (mAdManager != null) {
            // Dev extras use the same keys as those given to the banner in getBanner, with a
            // different custom_key value.
            Map<String,String>  extrasMap=new HashMap<>();
            extrasMap.put("custom_key", "native_unified");  //这里的extraInfo为透传字段，可以传入任何字段,如果没有可以不传
            extrasMap.put("staIn", "com.qq.e.demo");
            extrasMap.put("thrmei", "29232329");//媒体可以将设备信息作为透传的数值传回，最大不超过128位。
            LoadAdParams loadAdParams=new LoadAdParams();
            loadAdParams.setDevExtra(extrasMap);
            mAdManager.loadData(AD_COUNT,loadAdParams);

        }
    }

    private void resetAdViews() {
        if (mAdData == null) {
            return;
        }
        mAdData.getAdPatternType();
    }


    private void initAd(NativeUnifiedADData ad) {
        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    private void showAd(NativeUnifiedADData ad) {
        // Pattern types 1 and 4 are treated as image ads and use mImagePoster as both clickable
        // and image view; type 2 with no image views takes the video path, which posts
        // MSG_VIDEO_START, binds the media view and reveals bannerContainer.
        renderAdUi(ad);
        List<View> clickableViews = new ArrayList<>();

        List<View> customViews = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<ImageView>();
        // 图片类广告样式
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
            imageViews.add(mImagePoster);
        }
        // The ad is bound to mContainer before image views or media are attached to it.
        ad.bindAdToView(getContext(), mContainer, null, clickableViews, customViews);

        if (!imageViews.isEmpty()) {
            ad.bindImageViews(imageViews, 0);
        } else {
            if (ad.getAdPatternType() == 2) {// 视频广告
                mHandler.sendEmptyMessage(MSG_VIDEO_START);
                bindMediaView(ad);

                bannerContainer.setVisibility(View.VISIBLE);

                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };

            } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
                clickableViews.add(mImagePoster);
            }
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

        List<View> cTAViews = new ArrayList<View>();
        // An empty list of call-to-action views is bound.
        ad.bindCTAViews(cTAViews);
        TextUtils.isEmpty(ad.getCTAText());
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });
        // Ends by recomputing the container heights from mAdData's picture size.
        layoutWithOrientation();
    }

    private void bindMediaView(NativeUnifiedADData ad) {
        // 视频必须使用支持视频的样式布局，否则会出现无法播放与显示的问题
        Intent intent = getActivity().getIntent();
        // Video options come from the hosting activity's intent extras, so the fragment must be
        // attached when this runs.
        VideoOption option = getVideoOption(intent);
        // Every media callback here only writes a debug log line.
        ad.bindMediaView(mMediaView, option, new NativeADMediaListener() {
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
            public void onVideoLoaded(int i) {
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
            public void onVideoError(AdError adError) {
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

    public static VideoOption getVideoOption(Intent intent) {
        // A null intent or a true none_option extra yields null; otherwise each builder setting
        // takes its extra or the default shown, for example network defaults to 1 and mute to
        // true.
        if (intent == null) {
            return null;
        }
        boolean none_option = intent.getBooleanExtra("none_option", false);
        VideoOption option = null;
        if (!none_option) {
            option = new VideoOption.Builder()
                    .setAutoPlayPolicy(intent.getIntExtra("network", 1))
                    .setAutoPlayMuted(intent.getBooleanExtra("mute", true))
                    .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
                    .setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
                    .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
                    .setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))//默认开启详情页
                    .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false))//默认关闭
                    .build();
        }
        return option;
    }


    private void renderAdUi(NativeUnifiedADData ad) {
        // Makes the poster visible for pattern types 1 and 2; other types leave its visibility as
        // it was.
        final int patternType = ad.getAdPatternType();
        if (patternType == 1 || patternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void modifyClassCoverSuccess() {
    }
}
