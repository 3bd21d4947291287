/*
 * Shows a grid of application entries and sends each tap to a feature screen, working out which
 * school, bank account or class role applies along the way. gotoPageCommon matches a tap by its
 * label string. Attendance taps go through getSuppotKaoQin, which finds a school id from the
 * cached groups, asks the server for attendance authority, and then opens the student page or
 * fetches roles for teachers. Bill taps set isClickBill and go through getSuppotBankNew, which
 * either loads bound cards via getBjnsAccount or fetches the school's payment settings via
 * getBankPermit; those callbacks pick a bill page by bank id. isClickBill is the state shared
 * between a tap and its asynchronous reply, and getGroupData reloads groups when none are cached.
 */
package com.selvinia.cc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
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
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.attendmeal.AttendMealStudentActivity;
import com.selvinia.cc.ui.attendmeal.AttendMealTeacherActivity;
import com.selvinia.cc.ui.attendmeal.AttendTeacherClassListActivity;
import com.selvinia.cc.ui.blog.BlogListNewActivity;
import com.selvinia.cc.ui.clockin.LockInMainActivity;
import com.selvinia.cc.ui.compaign.CompaignListNewActivity;
import com.selvinia.cc.ui.contact.ContactListNew2Activity;
import com.selvinia.cc.ui.course.CourseListActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.file_new.FileFolderListActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceListNewActivity;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.notice.new_activity.ExamActivity;
import com.selvinia.cc.ui.notice.new_activity.HomeWorkActivity;
import com.selvinia.cc.ui.notice.new_activity.HonorActivity;
import com.selvinia.cc.ui.notice.new_activity.ShortMessageActivity;
import com.selvinia.cc.ui.notice.praise.PraiseListActivity;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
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
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.photo_new.AlbumListNew2Activity;
import com.selvinia.cc.ui.square_school.SquareMainActivity;
import com.selvinia.cc.ui.timetable.TimetableListActivity;
import com.selvinia.cc.ui.uniform.SchoolUniformActivity;
import com.selvinia.cc.ui.videofiles.VideoFilesListActivity;
import com.selvinia.cc.ui.videofiles_new.VideoFolderListNew2Activity;
import com.selvinia.cc.ui.vote.PxListActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.wjx.WjxListActivity;
import com.selvinia.cc.ui.workfolder.WorkFolderListActivity;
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
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * Built on BaseActivity's hooks: getCenterView supplies the layout, findViews binds the grid and
 * initData fills it. The inherited layout_center is the anchor for every popup here, and the
 * inherited baseHandler is a second message target next to mHandler.
 */
public class ApplicationAllNewActivity extends BaseActivity {

    /**
     * Created once in initData. mHandler's 10000 case passes it to XwgUtils.initAllNewMessage3 on
     * each refresh.
     */
    private ApplicationGridAdapter classAdapter = null;
    /**
     * Grid labels loaded from more_xwg_name_new. Entry i is the label of grid cell i, and the
     * click handlers compare this text, not the position, against menu string resources.
     */
    private String[] iconName_class;
    /**
     * Links a bill tap to its asynchronous reply. getBankPermit and getBjnsAccount open a bill
     * page only while it is true. It is set only by a bill tap and is cleared on pause, on network
     * failure or timeout, and once a page is chosen.
     */
    private boolean isClickBill;
    /**
     * Bound in findViews. initData gives it its adapter and click listener.
     */
    private ChatInfoGridView class_application_grid;

    /**
     * Starts this screen with no extras, and nothing in this class reads intent data.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ApplicationAllNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_application_all_new, null);
    }

    @Override
    protected void findViews() {
        class_application_grid = (ChatInfoGridView) findViewById(R.id.class_application_grid);
    }

    @Override
    protected void initData() {
        // Sets the header title from a string resource.
        changeCenterContent(getString(R.string.str_xwg_344));
        // Names and icons are parallel arrays. The adapter pairs entry i of each, so both
        // resources need the same order and length.
        iconName_class = getResources().getStringArray(R.array.more_xwg_name_new);
        TypedArray icons = getResources().obtainTypedArray(R.array.more_xwg_img_new);
        classAdapter = new ApplicationGridAdapter(this, iconName_class, icons);
        class_application_grid.setAdapter(classAdapter);
        // Routing goes by label, not by position, so reordering the arrays keeps taps working as
        // long as each label still equals one of the menu strings in gotoPageCommon.
        class_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strName = iconName_class[position];
                gotoPageCommon(strName);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    /**
     * 应用网格点击，按应用名称跳转对应页面
     *
     * @param strName 应用名称
     */
    private void gotoPageCommon(String strName) {
        // Each branch compares the label with a string resource in turn, and the first match wins.
        // A label equal to none of them falls through and does nothing. Any exception thrown while
        // starting a page is caught and only printed, so a bad tap leaves the screen as it was.
        try {
            // Reset first, so a bill tap whose reply never came can't make a later bank callback
            // navigate after a different tap.
            isClickBill = false;
            // An empty or null label stops here before any resource comparison.
            if (StringUtil.isEmpty(strName)) {
                return;
            }
            if (strName.equals(getString(R.string.str_menu_ablum))) {
                //相册
                startActivity(new Intent(ApplicationAllNewActivity.this, AblumListActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_videos))) {
                //微视频
                startActivity(new Intent(ApplicationAllNewActivity.this, VideoFilesListActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_attend))) {
                //考勤
                if (!XwgUtils.initBiye(this)) {
                    // When initBiye refuses, the permission text is posted to mHandler and the
                    // method returns before any page is started.
                    mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                    return;
                }
                isClickBill = false;
                // Attendance needs a school id and an authority check, both resolved
                // asynchronously by getSuppotKaoQin.
                getSuppotKaoQin();
            } else if (strName.equals(getString(R.string.str_menu_xjf))) {
                //消费账单
                isClickBill = true;
                // The flag is set just before this call because getBankPermit and getBjnsAccount
                // read it in their callbacks, after the request returns.
                getSuppotBankNew();
            } else if (strName.equals(getString(R.string.str_menu_files_download))) {
                startActivity(new Intent(ApplicationAllNewActivity.this, FileListNewActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_compaign))) {
                //校园活动
                if (!XwgUtils.initBiye(this)) {
                    // Same initBiye gate as attendance, now for the activities list.
                    mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                    return;
                }
                startActivity(new Intent(ApplicationAllNewActivity.this, CompaignListNewActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_vote))) {
                if (!XwgUtils.initBiye(this)) {
                    // Same initBiye gate, for the vote list.
                    mHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                    return;
                }
                startActivity(new Intent(ApplicationAllNewActivity.this, PxListActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_all))) {//全部应用
                startActivity(new Intent(ApplicationAllNewActivity.this, ApplicationAllActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_uniform))) {//校服
                startActivity(new Intent(ApplicationAllNewActivity.this, SchoolUniformActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_advert))) {
                // Navigation for this label is left entirely to XwgUtils.gotoSquarePage.
                XwgUtils.gotoSquarePage(this);
            } else if (strName.equals(getString(R.string.str_xwgspace))) {
                //我的空间：无操作
            } else if (strName.equals(getString(R.string.str_menu_one_card))) {
                //一卡通：无操作
            } else if (strName.equals(getString(R.string.str_menu_1))) {
                // Opens the school square for the first group of the full group list. With no
                // group cached, the message depends on isGetNetworkData: while a reload is running
                // the user gets a wait toast, otherwise a no-permission dialog.
                List<Mygroup> mList = XwgUtils.getAllGroupList();
                if (mList != null && mList.size() > 0) {
                    startActivity(new Intent(this, SquareMainActivity.class).putExtra("group", mList.get(0)));
                } else {
                    if (XwgcApplication.getInstance().isGetNetworkData) {
                        Utils.showToast(this, "正在获取数据，请稍候");
                    } else
                        DialogNewActivity.actionStart(this, "您没有使用此功能的权限");
                }
            } else if (strName.equals(getString(R.string.str_menu_6_1))) {
                //本班圈子
                List<Mygroup> mList = XwgUtils.getClassList();
                // Exactly one class opens that class's square at once. More than one opens the
                // organization picker with type 2 and single choice, started for a result with
                // request code 1. No class gives the same wait-or-deny choice as above.
                if (mList != null &&
                        mList.size() > 0) {
                    if (mList.size() == 1) {
                        Intent intent = new Intent(ApplicationAllNewActivity.this, com.selvinia.cc.ui.square_class.SquareMainActivity.class);
                        intent.putExtra("group", mList.get(0));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ApplicationAllNewActivity.this, SelectOrganizationNewActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("isSingel", true);
                        startActivityForResult(intent, 1);
                    }

                } else {
                    if (XwgcApplication.getInstance().isGetNetworkData) {
                        Utils.showToast(this, "正在获取数据，请稍候");
                    } else
                        DialogNewActivity.actionStart(this, "您没有使用此功能的权限");
                }

            } else if (strName.equals(getString(R.string.str_menu_2_2))) {
                // Both clock-in labels open the same clock-in screen.
                LockInMainActivity.actionStart(this);
            } else if (strName.equals(getString(R.string.str_menu_2_1))) {
                LockInMainActivity.actionStart(this);
            } else if (strName.equals(getString(R.string.str_menu_more))) {
                //查看更多
                startActivity(new Intent(this, ApplicationAllActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_announce))) {//公告消息
                startActivity(new Intent(this, AnnounceListNewActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_courses))) {//选修课程
                // Elective courses are only for non-teachers. A teacher gets a one-button popup
                // instead of the course list.
                if (!XwgUtils.isTeacher(getApplicationContext())) {
                    startActivity(new Intent(this, CourseListActivity.class));
                } else {
                    showDialog("您不是学生身份，不能进行选课。");
                }
            } else if (strName.equals(getString(R.string.str_menu_sms))) {//短信通知
                startActivity(new Intent(this, ShortMessageActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_praise_1))) {
                startActivity(new Intent(this, PraiseListActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_wjdc))) {//问卷调查
                startActivity(new Intent(this, WjxListActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_lives))) {
                startActivity(new Intent(this, LiveListActivity.class));
            } else if (strName.equals(getString(R.string.str_menu_3))) {
                // A web-only feature: a confirm popup is shown first, and the in-app browser opens
                // only after OK.
                showDialogGoWeb("http://sq.vendor.example");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 班级应用点击，按位置跳转对应页面
     *
     * @param view
     * @param position
     */
    private void gotoClassPage(View view, int position) {
        // Routes class apps by grid position. A class group is required first: the class list is
        // tried, then the class group list, and only whether an entry exists is checked. Without
        // one the user sees the wait toast or the no-permission dialog and nothing opens.
        // Exceptions are caught and printed.
        try {
            isClickBill = false;
            List<Mygroup> mList = XwgUtils.getClassList();
            // An empty class list falls back to the class group list before giving up.
            if (mList == null || (mList != null && mList.size() == 0)) {
                mList = XwgUtils.getClassGroupList();
            }
            Mygroup mgroup = null;
            if (mList != null && mList.size() > 0)
                mgroup = mList.get(0);
            if (mgroup == null) {
                if (XwgcApplication.getInstance().isGetNetworkData) {
                    Utils.showToast(this, "正在获取数据，请稍候");
                } else
                    DialogNewActivity.actionStart(this, "您没有使用此功能的权限");
                return;
            }
            // position must be a valid index into iconName_class. An out-of-range position throws
            // and is caught by the handler at the end.
            if (iconName_class != null && iconName_class.length > 0) {
                String strName = iconName_class[position];
                isClickBill = false;
                if (strName.equals(getString(R.string.str_menu_ablum))) {
                    //班级相册
                    Intent classIntent = new Intent(this, AlbumListNew2Activity.class);
                    if (mList != null && mList.size() > 0) {
                        // The extra is the application's class_group, not the group found above,
                        // so the page opens for whichever class the application currently holds.
                        classIntent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(classIntent);
                } else if (strName.equals(getString(R.string.str_menu_videos))) {
                    //班级微视频
                    Intent classIntent = new Intent(this, VideoFolderListNew2Activity.class);
                    if (mList != null && mList.size() > 0) {
                        classIntent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(classIntent);
                } else if (strName.equals(getString(R.string.str_menu_4))) {
                    //班级文件
                    Intent classIntent = new Intent(this, FileFolderListActivity.class);
                    if (mList != null && mList.size() > 0) {
                        classIntent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(classIntent);
                } else if (strName.equals(getString(R.string.str_menu_5))) {
                    Intent classIntent = new Intent(this, WorkFolderListActivity.class);
                    if (mList != null && mList.size() > 0) {
                        classIntent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(classIntent);
                } else if (strName.equals(getString(R.string.str_menu_6))) {
                    //班级圈子
                    Intent classIntent = new Intent(this, com.selvinia.cc.ui.square_class.SquareMainActivity.class);
                    if (mList != null && mList.size() > 0) {
                        classIntent.putExtra("group", XwgcApplication.getInstance().class_group);
                    }
                    startActivity(classIntent);
                } else if (strName.equals(getString(R.string.str_menu_2))) {
                    // This label only shows a notice dialog and opens no page.
                    DialogNewActivity.actionStart(this, "暂未开发");
                } else if (strName.equals(getString(R.string.str_menu_teacher_users))) {
                    //无操作
                } else if (strName.equals(getString(R.string.str_menu_homework))) {//家庭作业
                    startActivity(new Intent(this, HomeWorkActivity.class));
                } else if (strName.equals(getString(R.string.str_menu_exam))) {//班级考试
                    startActivity(new Intent(this, ExamActivity.class));
                } else if (strName.equals(getString(R.string.str_menu_honor))) {//班级荣誉
                    startActivity(new Intent(this, HonorActivity.class));
                } else if (strName.equals(getString(R.string.str_menu_timetable))) {//班级课表
                    // Timetable and student list pass the application's class_group straight to
                    // their actionStart helpers.
                    TimetableListActivity.actionStart(this, XwgcApplication.getInstance().class_group);
                } else if (strName.equals(getString(R.string.str_menu_student_list))) {//班级学生
                    ContactListNew2Activity.actionStart(this, XwgcApplication.getInstance().class_group);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 学校应用按位置跳转对应页面
     */
    private void gotoSchoolPage(int position) {
        // Position-based routing for school apps. Every position except 2, the bill entry, must
        // pass initBiye first. A refusal posts the message to baseHandler and returns.
        isClickBill = false;
        Intent intent = new Intent();
        // Position 2 skips the gate, so the bill path runs even when initBiye would refuse.
        if (position != 2) {
            if (!XwgUtils.initBiye(ApplicationAllNewActivity.this)) {
                baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
                return;
            }
        }
        // Fixed mapping: 0 activities, 1 attendance, 2 bill, 3 live list, 4 electives, 5 vote
        // list, 6 and 7 web-only pages, 8 a list for teachers, 9 uniforms. Any other position does
        // nothing.
        switch (position) {
            case 0://校园活动
                gotoCompaignList(intent);
                break;
            case 1://考勤
                isClickBill = false;
                getSuppotKaoQin();
                break;
            case 2://学习消费
                // As in gotoPageCommon, the flag is set before the bank request so the callbacks
                // will route.
                isClickBill = true;
                getSuppotBankNew();
                break;
            case 3:
                intent.setClass(this, LiveListActivity.class);
                startActivity(intent);
                break;
            case 4://选修课程
                if (!XwgUtils.isTeacher(ApplicationAllNewActivity.this)) {
                    intent.setClass(this, CourseListActivity.class);
                    startActivity(intent);
                } else {
                    showDialog("您不是学生身份，不能进行选课。");
                }
                break;
            case 5:
                startActivity(new Intent(ApplicationAllNewActivity.this, PxListActivity.class));
                break;
            case 6:
                showDialogGoWeb("http://sq.vendor.example");
                break;
            case 7:
                // Positions 7 and 8 are for teachers only; anyone else gets the same no-permission
                // popup.
                if (XwgUtils.isTeacher(ApplicationAllNewActivity.this)) {
                    showDialogGoWeb("http://mpadmin.vendor.example");
                } else {
                    showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
                }
                break;
            case 8:
                if (XwgUtils.isTeacher(ApplicationAllNewActivity.this)) {
                    intent.setClass(this, PanListNewActivity.class);
                    startActivity(intent);
                } else {
                    showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
                }
                break;
            case 9://校服
                startActivity(new Intent(ApplicationAllNewActivity.this, SchoolUniformActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the caller's intent, so any extras already on it reach the activities page.
     */
    private void gotoCompaignList(Intent intent) {
        intent.setClass(this, CompaignListNewActivity.class);
        startActivity(intent);
    }


    /**
     * One-button popup anchored on layout_center with an empty title. OK dismisses the shared
     * PopupWindowUtil window, and the other two callbacks do nothing.
     */
    private void showDialog(String message) {
        PopupWindowUtil.getInstance().initOkView(this, layout_center, "", message, new OKListenter() {

            @Override
            public void okClick(String input) {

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
     * WeakRefHandler bound to this activity. 10000 refreshes the grid through initAllNewMessage3,
     * 10006 shows a network toast, and 100017 shows the feature-not-enabled dialog. Every message
     * first goes to super.handleMessage, and codes without a case stop there.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    XwgUtils.initAllNewMessage3(ApplicationAllNewActivity.this, classAdapter);
                    break;
                case 10006:
                    Utils.showToast(ApplicationAllNewActivity.this, "网络连接失败，请检查您的网络设置");
                    break;
                case 100017:
                    XwgUtils.showDialog(ApplicationAllNewActivity.this, layout_center, "您所在的学校未开通此功能");
                    break;
            }
        }
    };

    /**
     * Confirm popup for pages that open in a browser. The popup text shows the address without its
     * scheme, OK starts CCBrowserActivity with the full url, and cancel dismisses the popup.
     */
    private void showDialogGoWeb(final String url) {
        // String.replace removes every occurrence of the prefix, not just a leading one. The
        // result is only used for display.
        String showurl = url.replace("http://", "");
        PopupWindowUtil.getInstance().initCancelOkSpecailView(this, layout_center, new OKListenter() {

            @Override
            public void okClick(String input) {

            }

            @Override
            public void okClick() {
                startActivity(new Intent(ApplicationAllNewActivity.this, CCBrowserActivity.class).putExtra("url", url));
            }

            @Override
            public void cancelClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }
        }, "此功能只能在浏览器上打开使用，并可能需要重新登录。Web地址为" + showurl);
    }

    /**
     * 考勤权限检查，多所学校时跳转到学校选择页面
     */
    public void getSuppotKaoQin() {
        // The user id is read before the try block so that initKaoQinMuilSchool can pass it on to
        // the authority request.
        String userid = XwgUtils.getUserUUID(ApplicationAllNewActivity.this);
        try {
            // Custom groups are left out, and the school is resolved from the rest. With none
            // cached and a network available, groups are reloaded through getGroupData. Offline, a
            // failure toast is shown instead.
            List<Mygroup> mList = XwgUtils.getExceptCustomGroupList();
            if (mList != null && mList.size() > 0) {
                initKaoQinMuilSchool(mList, userid);
            } else {
                if (NetworkUtils.hasNetWork(this)) {
                    isClickBill = false;
                    Utils.showToast(this, "正在获取班级组织数据,请稍候...");
                    getGroupData();
                } else {
                    isClickBill = false;
                    Utils.showToast(this, getResources().getString(R.string.str_network_failed));
                }
            }
        } catch (Exception e) {
            // Any exception clears the flag and is only printed.
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Counts distinct getPid() values among the groups: one distinct value is treated as a single
     * school, more lets the user pick. For example, groups with pids 5, 5 and 9 give a map of size
     * 2, so SelectSchoolActivity opens with from=click_index_xjf.
     */
    private void initKaoQinMuilSchool(List<Mygroup> mList, String userid) {
        try {
            if (mList != null
                    && mList.size() > 0) {
                // Duplicate pids overwrite each other, so the map size is the number of distinct
                // pids, not the number of groups.
                Map<Object, Mygroup> map = new HashMap<>();
                for (Mygroup mygroup : mList) {
                    map.put(mygroup.getPid(), mygroup);
                }
                if (map.size() > 0) {
                    if (map.size() == 1) {
                        // The student school id is tried first, and the teacher school id is used
                        // only when it is empty. The oid from getStudentOid goes to the request
                        // either way.
                        String sch_id = XwgUtils.getStudentSchoolId(ApplicationAllNewActivity.this, mList);
                        String oid = XwgUtils.getStudentOid(ApplicationAllNewActivity.this,mList);
                        if (!StringUtil.isEmpty(sch_id)) {
                            getKaoQinPermit(userid, sch_id, oid);
                        } else {
                            sch_id = XwgUtils.getTeacherSchoolId(ApplicationAllNewActivity.this, mList);
                            getKaoQinPermit(userid, sch_id, oid);
                        }
                    } else {
                        startActivity(new Intent(ApplicationAllNewActivity.this, SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                    }
                } else {
                    isClickBill = false;
                }
            }
            // Runs whether a request, a picker or nothing was started. XJF is reset and the grid
            // refreshed at once, before any server reply arrives.
            SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            // Errors clear the flag so a later bank reply can't navigate.
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for attendance authority at sch_id. Only status 1 continues; any other
     * status ends silently without a message or navigation.
     */
    private void getKaoQinPermit(String userid, final String sch_id, final String oid) {
        QGHttpRequest.getInstance().bKaoQingetAuthority(ApplicationAllNewActivity.this, userid, sch_id, new QGHttpHandler<KaoQQuthorityBean>(ApplicationAllNewActivity.this, true) {
            @Override
            public void onGetDataSuccess(KaoQQuthorityBean bean) {
                if (bean.status == 1) {
                    // The school id and the whole authority bean, as JSON under KEY_KaoQQuthority,
                    // are saved before the role checks, so they are kept even when access is then
                    // refused.
                    SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("schoo_id", sch_id);
                    SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("KEY_KaoQQuthority", new Gson().toJson(bean));
                    if (XwgUtils.isStudent()) {
                        // authority_type2 must be 1, 2 or 3. For example 0 or 4 gives the
                        // no-permission message. Students open their attendance page with the oid
                        // captured by the caller.
                        if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <= 3) {
                            AttendMealStudentActivity.actionStart(ApplicationAllNewActivity.this,oid);
                        } else {
                            baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    } else {
                        if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <= 3) {
                            // Non-students go through the no-argument getRoleListBySchool, which
                            // also requires head-master status before any page opens.
                            getRoleListBySchool();
                        } else {
                            baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network failure clears the flag and shows a toast. A failure inside the toast is
                // caught and printed.
                isClickBill = false;
                try {
                    Utils.showToast(ApplicationAllNewActivity.this, ApplicationAllNewActivity.this.getResources().getString(R.string.str_network_failed));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                try {
                    // A timeout is handled like a failure, with its own toast text.
                    isClickBill = false;
                    Utils.showToast(ApplicationAllNewActivity.this, "网络连接超时，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 学习消费入口，多所学校时跳转到学校选择页面
     */
    public void getSuppotBankNew() {
        // Entry point for the bill flow. The user id is read once and passed to getBankPermit.
        String userid = XwgUtils.getUserUUID(ApplicationAllNewActivity.this);
        try {
            // A school taken from the user type with sch_id above 0 is used first. A null bean or
            // an sch_id of 0 or less falls back to getSuppotBank, which works from the cached
            // groups.
            SchoolBean bean = XwgUtils.getSchIdByUserType();
            if (bean != null && bean.sch_id > 0) {
                // Only an sch_nums of exactly 1 continues here. Any other count opens
                // SelectSchoolActivity with from=click_xjf.
                if (bean.sch_nums == 1) {
                    // getIsBySchId picks the bank path: true loads bound cards through
                    // getBjnsAccount, false fetches the school's payment settings through
                    // getBankPermit. The int id becomes text for the request, so 37 is sent as
                    // "37".
                    boolean isBy = XwgUtils.getIsBySchId(ApplicationAllNewActivity.this, bean.sch_id);
                    if (isBy) {
                        getBjnsAccount();
                    } else {
                        getBankPermit(userid, bean.sch_id + "");
                    }
                } else {
                    startActivity(new Intent(ApplicationAllNewActivity.this, SelectSchoolActivity.class).putExtra("from", "click_xjf"));
                }
            } else {
                getSuppotBank();
            }
            // As in the attendance path, XJF is reset and the grid refreshed right away, without
            // waiting for the reply.
            SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * 跳转到商户列表选择页面
     */
    public void getSuppotBank() {
        // Fallback used when no school comes from the user type. The school is worked out from the
        // non-custom groups instead.
        String userid = XwgUtils.getUserUUID(ApplicationAllNewActivity.this);
        List<Mygroup> mList = XwgUtils.getExceptCustomGroupList();
        if (mList != null
                && mList.size() > 0) {
            initBankMuilSchool(mList, userid);
        } else {
            // In this branch isClickBill stays set while groups load; only the offline branch
            // clears it.
            if (NetworkUtils.hasNetWork(this)) {
                Utils.showToast(this, "正在获取班级组织数据，请稍候...");
                getGroupData();
            } else {
                isClickBill = false;
                Utils.showToast(this, getResources().getString(R.string.str_network_failed));
            }
        }
    }

    /**
     * Fetches the school's payment settings. Code 0 with a bank id stores the ids and the first
     * business entry, then routes only if a bill tap is pending. Code 3 shows the server's msg in
     * a dialog. Any other code sends 100017 to baseHandler. Every non-zero outcome and every
     * network error clears the flag.
     */
    private void getBankPermit(String userid, final String sch_id) {
        QGHttpRequest.getInstance().getPaySettingInfoBySchid(ApplicationAllNewActivity.this, userid, sch_id, new QGHttpHandler<SchoolSupportBankListBean>(ApplicationAllNewActivity.this, true) {
            @Override
            public void onGetDataSuccess(SchoolSupportBankListBean bean) {
                // bank_id must be non-empty here, so the inner check below always passes in this
                // branch.
                if (bean.code == 0 && !StringUtil.isEmpty(bean.bank_id)) {
                    String bankid = bean.bank_id;
                    if (!StringUtil.isEmpty(bankid)) {
                        // Bank id and school id go both to the XwgcApplication singleton and to
                        // preferences, so in-memory and stored values agree after this reply.
                        XwgcApplication.getInstance().bank_id = bankid;
                        SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("bank_id", bankid);
                        SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("schoo_id", sch_id);
                        XwgcApplication.getInstance().sch_id = sch_id;
                        // Only the first business entry is read. With an empty list, bankinout and
                        // bank_status keep their earlier values, and gotoBnsBank then reads that
                        // earlier status.
                        if (bean.list != null && bean.list.size() > 0) {
                            SchoolBusiness business = bean.list.get(0);
                            if (business != null) {
                                String inout = business.bankinout;
                                SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("bank_in_out", inout);
                                XwgcApplication.getInstance().bankinout = inout;
                                int Status = business.status;
                                XwgcApplication.getInstance().bank_status = Status;
                                SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveInt("bank_id_status", Status);
                            }
                        }
                        // Every recognised id clears the flag before navigating, so a repeated
                        // reply opens nothing. An id not listed below opens nothing and leaves the
                        // flag set.
                        if (isClickBill) {
                            // Id 101 goes through gotoBnsBank, which checks bank_status and the
                            // cus list before opening a bill page.
                            if (bankid.equals("101")) {
                                isClickBill = false;
                                gotoBnsBank(bean);
                            } else if (bankid.equals("102")) {
                                isClickBill = false;
                                // For each remaining id, students open the bill list chosen by
                                // that id. Other users go through getRoleListBySchool with the id,
                                // which picks a teacher page from their class roles.
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(ApplicationAllNewActivity.this, TjBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bankid);
                                }
                            } else if (bankid.equals("106")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(ApplicationAllNewActivity.this, HbBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bankid);
                                }
                            } else if (bankid.equals("104")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(ApplicationAllNewActivity.this, MsBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bankid);
                                }
                            } else if (bankid.equals("105")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(ApplicationAllNewActivity.this, XaBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bankid);
                                }
                            } else if (bankid.equals("107")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(ApplicationAllNewActivity.this, NyyhBillListActivity.class));
                                } else {
                                    getRoleListBySchool(bankid);
                                }
                            } else if (bankid.equals("108")) {
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(ApplicationAllNewActivity.this, NyyhBillListNewActivity.class));
                                } else {
                                    getRoleListBySchool(bankid);
                                }
                            } else if (bankid.equals("110")
                                    || bankid.equals("111")) {
                                //微信 支付宝
                                isClickBill = false;
                                if (XwgUtils.isStudent()) {
                                    startActivity(new Intent(ApplicationAllNewActivity.this, WxAliMyBillNewActivity.class));
                                } else {
                                    getRoleListBySchool(bankid);
                                }
                            }
                        }
                    }
                } else if (bean.code == 3) {
                    // The server's message is shown as it comes, in a dialog anchored on
                    // layout_center.
                    XwgUtils.showDialog(ApplicationAllNewActivity.this, layout_center, bean.msg);
                    isClickBill = false;
                } else {
                    baseHandler.sendEmptyMessage(100017);
                    isClickBill = false;
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network failure and timeout only toast and clear the flag; nothing is stored.
                Utils.showToast(ApplicationAllNewActivity.this, ApplicationAllNewActivity.this.getResources().getString(R.string.str_network_failed));
                isClickBill = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(ApplicationAllNewActivity.this, "网络连接超时，请重试");
                isClickBill = false;
            }
        });
    }

    @Override
    public void onResume() {
        // The base class runs its own resume logic first.
        super.onResume();
        // Each return to the screen sends 10000, which passes classAdapter to initAllNewMessage3.
        mHandler.obtainMessage(10000).sendToTarget();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here means a bank reply arriving while the screen is paused will not open a
        // bill page.
        isClickBill = false;
    }

    /**
     * Same school resolution as initKaoQinMuilSchool, but a single school leads to getBankPermit
     * and needs no oid. More than one distinct pid opens SelectSchoolActivity with from=click_xjf.
     */
    private void initBankMuilSchool(List<Mygroup> mList, String userid) {
        try {
            if (mList != null
                    && mList.size() > 0) {
                Map<Object, Mygroup> map = new HashMap<>();
                for (Mygroup mygroup : mList) {
                    map.put(mygroup.getPid(), mygroup);
                }
                if (map.size() > 0) {
                    if (map.size() == 1) {
                        String sch_id = XwgUtils.getStudentSchoolId(ApplicationAllNewActivity.this, mList);
                        if (!StringUtil.isEmpty(sch_id)) {
                            getBankPermit(userid, sch_id);
                        } else {
                            sch_id = XwgUtils.getTeacherSchoolId(ApplicationAllNewActivity.this, mList);
                            getBankPermit(userid, sch_id);
                        }
                    } else {
                        startActivity(new Intent(ApplicationAllNewActivity.this, SelectSchoolActivity.class).putExtra("from", "click_xjf"));
                    }
                } else {
                    isClickBill = false;
                }
            }
            // XJF reset and grid refresh happen at once, as in the other entry methods.
            SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveBoolean("XJF", false);
            mHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            isClickBill = false;
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's roles for bill routing. With total above 0 and a local user, the roles
     * are saved as JSON on the user row and the user is cached in preferences. Class roles then
     * choose the teacher page. A null bean, a total of 0 or no local user ends with nothing shown.
     */
    private void getRoleListBySchool(final String bank_code) {
        QGHttpRequest.getInstance().getRoleListBySchool(ApplicationAllNewActivity.this, XwgUtils.getUserUUID(ApplicationAllNewActivity.this), new QGHttpHandler<RoleList>(ApplicationAllNewActivity.this) {
            @Override
            public void onGetDataSuccess(RoleList bean) {
                if (bean != null && bean.total > 0) {
                    Clientuser user = XwgUtils.getUserData();
                    if (user != null) {
                        user.setRoles(new Gson().toJson(bean.list));
                        // LitePal updateAll writes every stored row whose ccid matches the current
                        // user.
                        user.updateAll("ccid=?", user.getCcid());
                        // The same user JSON is written under two keys, user_info and
                        // user_info_types.
                        SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("user_info", new Gson().toJson(user));
                        SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("user_info_types", new Gson().toJson(user));
                        // Class roles are read after the roles above have been saved, so they
                        // reflect this reply.
                        List<RoleInfo> listinfo = XwgUtils.getClassRole();
                        if (listinfo != null && listinfo.size() > 0) {
                            if (!StringUtil.isEmpty(bank_code)) {
                                // The accepted codes are the non-101 ids that getBankPermit routes
                                // here. Any other code, or an empty one, sends 100016 to mHandler
                                // and opens nothing.
                                if (bank_code.equals("102")
                                        || bank_code.equals("106")
                                        || bank_code.equals("104")
                                        || bank_code.equals("105")
                                        || bank_code.equals("107")
                                        || bank_code.equals("108")
                                        || bank_code.equals("110")
                                        || bank_code.equals("111")) {
                                    if (listinfo != null && listinfo.size() > 0) {
                                        // Two or more class roles open a class picker. Exactly one
                                        // opens that class's bill list, with the role passed as
                                        // KEY_ROLE.
                                        if (listinfo.size() >= 2) {
                                            startActivity(new Intent(ApplicationAllNewActivity.this, BillTeacherClassListActivity.class));
                                        } else {
                                            RoleInfo info = listinfo.get(0);
                                            if (info != null) {
                                                startActivity(new Intent(ApplicationAllNewActivity.this, BillListTeacherActivity.class).putExtra("KEY_ROLE", info));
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
                            // With no class role, 100016 goes to baseHandler, and as in the entry
                            // methods XJF is reset and the grid refreshed.
                            baseHandler.sendEmptyMessage(100016);
                            SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveBoolean("XJF", false);
                            mHandler.obtainMessage(10000).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(ApplicationAllNewActivity.this, ApplicationAllNewActivity.this.getResources().getString(R.string.str_network_failed));
                // Failures only toast and clear the flag; roles are left as they were.
                isClickBill = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(ApplicationAllNewActivity.this, "网络连接超时，请重试");
                isClickBill = false;
            }
        });
    }


    /**
     * Attendance version of the role fetch. It refreshes roles the same way, then continues to
     * goToClassorOrSet only for head masters. No roles, no local user or not being head master
     * each give the no-permission message.
     */
    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(ApplicationAllNewActivity.this, XwgUtils.getUserUUID(ApplicationAllNewActivity.this), new QGHttpHandler<RoleList>(ApplicationAllNewActivity.this, false) {
            @Override
            public void onGetDataSuccess(RoleList bean) {
                if (bean != null && bean.total > 0) {
                    Clientuser user = XwgUtils.getUserData();
                    if (user != null) {
                        user.setRoles(new Gson().toJson(bean.list));
                        user.updateAll("ccid=?", user.getCcid());
                        SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("user_info", new Gson().toJson(user));
                        SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("user_info_types", new Gson().toJson(user));
                        // The head-master check reads the roles saved just above.
                        if (!XwgUtils.isHeadMaster()) {
                            baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        } else {
                            goToClassorOrSet();
                        }
                    } else {
                        baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                    }
                } else {
                    baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network failure clears the flag and toasts; timeout below does the same with its
                // own text.
                isClickBill = false;
                Utils.showToast(ApplicationAllNewActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                isClickBill = false;
                Utils.showToast(ApplicationAllNewActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * With exactly one class role, looks up the stored Mygroup whose gid equals the role's oid. If
     * found, the teacher attendance page opens for it; if not, the class list opens. More than one
     * role opens the class list, and no roles does nothing.
     */
    private void goToClassorOrSet() {
        List<RoleInfo> listinfo = XwgUtils.getClassRole();
        if (listinfo != null && listinfo.size() == 1) {
            //只有一个班级时直接进入该班级
            RoleInfo info = listinfo.get(0);
            // The role's oid is turned into text for the gid=? query argument.
            List<Mygroup> mygroups = LitePal.where("gid=?", info.oid + "").find(Mygroup.class);
            if (mygroups != null && mygroups.size() > 0) {
                AttendMealTeacherActivity.actionStart(ApplicationAllNewActivity.this, mygroups.get(0));
            } else {
                startActivity(new Intent(ApplicationAllNewActivity.this, AttendTeacherClassListActivity.class));
            }
        } else if (listinfo != null && listinfo.size() > 1) {
            startActivity(new Intent(ApplicationAllNewActivity.this, AttendTeacherClassListActivity.class));
        }
    }

    private void getBjnsAccount() {
        // Status 1 is stored before the request goes out, so it stays set even when the request
        // fails.
        SharePrefrenceUtil.instance(this).saveInt("bank_id_status", 1);
        QGHttpRequest.getInstance().getBjnsAccount(ApplicationAllNewActivity.this, XwgUtils.getUserUUID(ApplicationAllNewActivity.this), new QGHttpHandler<BankCardListResultBean>(ApplicationAllNewActivity.this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bean) {
                // Only code 0 with a non-empty card list continues. Any other reply sends 100016
                // to baseHandler.
                if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    // The clear runs once, before the loop, so every card saved below is written
                    // after it.
                    DataBaseUtil.delteBankBindData();
                    String bankid = "";
                    for (BankCardResultBean bankCardResultBean : bean.data.list) {
                        if (bankCardResultBean != null && bankCardResultBean.property != null) {
                            // Only cards with a property and a non-empty account number are
                            // stored. Their nested lists are turned into JSON strings and _id is
                            // copied into bc_id before saving. cus_id ends as the _id of the last
                            // card stored.
                            if (!StringUtil.isEmpty(bankCardResultBean.property.getAcNo())) {
                                bankCardResultBean.setPropertys(new Gson().toJson(bankCardResultBean.property));
                                bankCardResultBean.setWeech_noss(new Gson().toJson(bankCardResultBean.getWeech_nos()));
                                bankCardResultBean.setWeewdh_noss(new Gson().toJson(bankCardResultBean.getWeewdh_nos()));
                                bankCardResultBean.setHalf_year_weech_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weech_nos()));
                                bankCardResultBean.setHalf_year_weewdh_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weewdh_nos()));
                                bankCardResultBean.setBc_id(bankCardResultBean._id);
                                DataBaseUtil.saveorUpdateBankData(bankCardResultBean);
                                XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
                                SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("cus_id", bankCardResultBean.get_id());
                            }
                        }
                        // bankid ends as the bank id of the last card that has one, and
                        // preferences are rewritten for each such card. For example, cards with
                        // ids 101 then 107 leave 107.
                        if (bankCardResultBean != null && !StringUtil.isEmpty(bankCardResultBean.getBank_id())) {
                            bankid = bankCardResultBean.getBank_id();
                            SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("bank_id", bankCardResultBean.getBank_id());
                        }
                    }
                    // Logs whether a bill tap is still pending when the reply arrives.
                    DebugUtils.error("isClickBill:" + isClickBill);
                    // Only a pending bill tap opens a page: 101, 102, 107 and 108 each open theirs,
                    // and 104, 105 and 106 deliberately open none. Every other id opens nothing.
                    if (isClickBill && !bankid.equals("101") && !bankid.equals("102")) {
                        if (bankid.equals("106")
                                || bankid.equals("104")
                                || bankid.equals("105")) {
                            //这些银行在此不跳转
                        } else if (bankid.equals("107")) {
                            isClickBill = false;
                            startActivity(new Intent(ApplicationAllNewActivity.this, NyyhBillListActivity.class));
                        } else if (bankid.equals("108")) {
                            isClickBill = false;
                            startActivity(new Intent(ApplicationAllNewActivity.this, NyyhBillListNewActivity.class));
                        }
                    } else if (isClickBill) {
                        DebugUtils.error("bank_id", bankid);
                        if (bankid.equals("101")) {
                            isClickBill = false;
                            MyBillNewActivity.actionStart(ApplicationAllNewActivity.this.getApplicationContext());
                        } else if (bankid.equals("102")) {
                            isClickBill = false;
                            startActivity(new Intent(ApplicationAllNewActivity.this, TjBillListActivity.class));
                        }
                    }
                    // Cleared after routing whatever the id, so only this reply can act on the
                    // tap.
                    isClickBill = false;
                } else {
                    // A failed or empty reply leaves stored cards untouched, since the clear above
                    // only runs on success.
                    baseHandler.sendEmptyMessage(100016);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(ApplicationAllNewActivity.this, "网络连接失败，请检查您的网络设置");
                isClickBill = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(ApplicationAllNewActivity.this, "网络连接超时，请重试");
                isClickBill = false;
            }
        });
    }

    /**
     * Non-zero bank_status, as stored by getBankPermit, opens the bill page for the user type.
     * Zero checks the cus list: if any entry has verify_status 3, showDialogCus explains and then
     * opens the bill page; otherwise 100017 shows the not-enabled dialog. An exception also ends
     * in 100017.
     */
    private void gotoBnsBank(SchoolSupportBankListBean bean) {
        if (XwgcApplication.getInstance().bank_status != 0) {
            if (XwgUtils.isStudent()) {
                // Started from the application context rather than from the activity.
                MyBillNewActivity.actionStart(ApplicationAllNewActivity.this.getApplicationContext());
            } else {
                startActivity(new Intent(this, MyBillTeacherNewActivity.class));
            }
        } else {
            try {
                if (bean.cus != null && bean.cus.size() > 0) {
                    boolean isFrozen = false;
                    // Stops at the first entry with verify_status 3; null entries are skipped.
                    for (int i = 0; i < bean.cus.size(); i++) {
                        CusUserBean cusUserBean = bean.cus.get(i);
                        if (cusUserBean != null && cusUserBean.verify_status == 3) {
                            isFrozen = true;
                            break;
                        }
                    }
                    if (isFrozen) {
                        showDialogCus(this);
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
     * Reuses the caller's intent, so extras already on it reach the blog list.
     */
    private void gotoBlogList(Intent intent) {
        intent.setClass(this, BlogListNewActivity.class);
        startActivity(intent);
    }

    @Override
    public synchronized void getGroupData() {
        new Thread() {
            public void run() {
                baseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        QGHttpRequest.getInstance().getgrouplist(ApplicationAllNewActivity.this,
                                XwgUtils.getUserUUID(ApplicationAllNewActivity.this), new QGHttpHandler<GroupListBean>(ApplicationAllNewActivity.this, false) {
                                    @Override
                                    public void onGetDataSuccess(GroupListBean bean) {
                                        // Cleared first on every successful reply, so the wait
                                        // toasts in gotoPageCommon stop once data arrives.
                                        XwgcApplication.getInstance().isGetNetworkData = false;
                                        try {
                                            if (bean != null && bean.gid != null && bean.gid.size() > 0) {
                                                // The full id list is saved as JSON before it is
                                                // split into batches.
                                                SharePrefrenceUtil.instance(ApplicationAllNewActivity.this).saveString("group_gids", ((new Gson()).toJson(bean.gid)));
                                                // 群组 id 按每页 50 个分批发送
                                                if (bean.gid.size() > 50) {
                                                    // Batches of 50 ids. For example, 120 ids give page
                                                    // 2 and size1 20, so page becomes 3; batches 1 and 2
                                                    // report 50 and batch 3 reports 20. With 100 ids
                                                    // size1 is 0, so page stays 2 and both batches
                                                    // report 50.
                                                    int page = bean.gid.size() / 50;
                                                    int size1 = bean.gid.size() % 50;
                                                    if (size1 > 0)
                                                        page += 1;
                                                    for (int i = 0; i < page; i++) {
                                                        // MessageUtil.getGidBySize gets a 1-based batch
                                                        // number and the total batch count.
                                                        String gids = MessageUtil.getGidBySize(bean.gid, i + 1, page);
                                                        Message msg = new Message();
                                                        ContactHolder mHolder = new ContactHolder();
                                                        if (i != (page - 1)) {
                                                            mHolder.contactNumber = 50;
                                                            mHolder.strCcids = gids;
                                                        } else {
                                                            if (size1 > 0) {
                                                                mHolder.contactNumber = size1;
                                                                mHolder.strCcids = gids;
                                                            } else {
                                                                mHolder.contactNumber = 50;
                                                                mHolder.strCcids = gids;
                                                            }
                                                        }
                                                        msg.obj = mHolder;
                                                        msg.what = 100011;
                                                        // Each batch goes to baseHandler as 100011, carrying
                                                        // a ContactHolder with its count and id string.
                                                        baseHandler.sendMessage(msg);
                                                    }
                                                } else {
                                                    Message msg = new Message();
                                                    ContactHolder mHolder = new ContactHolder();
                                                    // 50 ids or fewer go as a single message; the whole
                                                    // list becomes one JSON array string.
                                                    JSONArray temp = new JSONArray(bean.gid);
                                                    mHolder.contactNumber = bean.gid.size();
                                                    mHolder.strCcids = temp.toString();
                                                    msg.obj = mHolder;
                                                    msg.what = 100011;
                                                    baseHandler.sendMessage(msg);
                                                }
                                            } else {
                                                // No ids with status -1 deletes every stored Mygroup
                                                // row and notifies the group views.
                                                if (bean.status == -1) {
                                                    LitePal.deleteAll(Mygroup.class);
                                                    ContactManagerSubject.getInstance().notifyGroupView();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onNetWorkTimeOut() {
                                        // Timeout and failure clear the flag too, so later taps
                                        // don't keep showing the wait toast.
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
     * One-button notice anchored on layout_center. OK dismisses it and then still opens the bill
     * page: MyBillNewActivity for students, MyBillTeacherNewActivity otherwise.
     */
    public void showDialogCus(Context context) {
        PopupWindowUtil.getInstance().initOkView(context, layout_center, "", "您所在的学校商户号已经停用，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
            @Override
            public void okClick(String input) {

            }

            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (XwgUtils.isStudent()) {
                    MyBillNewActivity.actionStart(ApplicationAllNewActivity.this.getApplicationContext());
                } else {
                    startActivity(new Intent(ApplicationAllNewActivity.this, MyBillTeacherNewActivity.class));
                }
            }

            @Override
            public void cancelClick() {
            }
        });
    }
}
