package com.selvinia.cc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AdvertResultBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.CusUserBean;
import com.selvinia.cc.bean.MsgSwitchBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.SchoolBusiness;
import com.selvinia.cc.bean.SchoolSupportBankListBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.WebChatMessageBean;
import com.selvinia.cc.bean.WebChatQueryBeanResBean;
import com.selvinia.cc.bean.WebChatServiceQueryBindBean;
import com.selvinia.cc.bean.WebChatTokenResBean;
import com.selvinia.cc.bean.WebChatUserBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.HttpPostUtil;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.MainViewPagerAdapter;
import com.selvinia.cc.ui.attendmeal.AttendMealTeacherActivity;
import com.selvinia.cc.ui.attendmeal.AttendTeacherClassListActivity;
import com.selvinia.cc.ui.chat.SearchActivity;
import com.selvinia.cc.ui.fragment.ClassFragment;
import com.selvinia.cc.ui.fragment.IndexFragment;
import com.selvinia.cc.ui.fragment.Resources2Fragment;
import com.selvinia.cc.ui.fragment.SettingNewFragment;
import com.selvinia.cc.ui.honor.HonorAdd;
import com.selvinia.cc.ui.listener.ChangeUnReadNumListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenNotificationListenter;
import com.selvinia.cc.ui.listener.TabChangeListener;
import com.selvinia.cc.ui.notice.HomeWorkPublish;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.notice.bannounce.BannounceVoiceActivity;
import com.selvinia.cc.ui.notice.bannounce.WriteAnnounceActivityNew;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceDetailNew3Activity;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.HeadManagerSubject;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.ui.observer.NTOManagerSubject;
import com.selvinia.cc.ui.observer.RedPointManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.other.ExistDialogActivity;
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
import com.selvinia.cc.ui.person.MultiUser;
import com.selvinia.cc.ui.square_school.SquareNewFragment;
import com.selvinia.cc.ui.user.LoginNewActivity;
import com.selvinia.cc.ui.widget.NoScrollViewPager;
import com.selvinia.cc.ui.widget.pagerindicator.TabPageIndicator;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.JsonUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.NotificationHelper;
import com.selvinia.cc.util.StatusBarUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity implements TabChangeListener, ChangeUnReadNumListener,
        View.OnClickListener, ViewPager.OnPageChangeListener, SwitchUserDataObserver, ContactDataObserver,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    private final String TAG = MainActivity.class.getSimpleName();
    RelativeLayout layout_contact, layout_mine, layout_msg, layout_notice, layout_menu, layout_photo;
    LinearLayout ll_bottom, layout_menu_content;
    ImageView ivcontactlist, ivmine, ivphoto, ivMsg, ivNotice, sms, bannnounce, homework,
            score, honor, voice, button_del_blue;
    TextView tvcontactlist, tvmine, tvphoto, tvMsg, tvNotice;
    private NoScrollViewPager mViewPager;
    boolean hasuserchanged = false;
    private UserInfoReceiver userInfoReceiver;
    IcometBroadCastReceiver receiver2;
    /**
     * Currently chosen group, shared by the title, header card and fragment refreshes. Several
     * methods overwrite it with the first entry of a group list, onActivityResult sets it to the
     * picked group, and switchUser clears it so the next refresh picks up the new user's groups.
     */
    private Mygroup group;
    /**
     * mobile is rewritten by checkWebchatBind and webchatServiceBindQuery from the stored user,
     * deviceId is filled on the bind-query worker thread, and token holds the chat-service access
     * token that initWebchatData reads from preferences or fetches.
     */
    private String mobile, open_id, deviceId, token;
    /**
     * Static so other classes can read the selected tab through getMainActivityPosition. It is
     * written in tabChange and in the bottom-bar clicks, and many callbacks read it to decide
     * whether to show popups, the progress bar or adverts.
     */
    public static int position;


    int unReadChat = 0, unReadNotif = 0;
    String msgfragmentShow = "微聊";
    /**
     * Created together with the activity, so registerFinshBroadcast and onDestroy register and
     * unregister the same instance.
     */
    private ExitMainReciver reciver = new ExitMainReciver();

    /**
     * Pages in pager order, filled once by getFragments from findViews. Its size is 3 or 4
     * depending on the user, so code that addresses a fixed index checks the fragment's type
     * before casting, and the last page is reached as fList.size() - 1.
     */
    List<Fragment> fList = new ArrayList<Fragment>();

    /**
     * Receives only message 10013, sent by initContactData. The isGetNetworkData flag is tested
     * again here because the network load may have finished during the 300 ms that initContactData
     * waits before sending.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // class list still empty: reload the login data from the network
            if (msg.what == 10013 && !XwgcApplication.getInstance().isGetNetworkData) {
                MainActivity.this.getHttpLoginData();
            }
        }
    };

    /**
     * Both are set from push extras in onNewIntent and read only for logging in fromPushOperation;
     * -1 means the intent carried no child position.
     */
    private boolean isFromPush = false;
    private int childPositionFromPush = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBack();
        // The pager starts on 首页, whose title state the indicator sets only on a tap.
        changeTitleView(0);
        // The version check runs on every creation of this screen, before any tab is shown.
        XwgUtils.checkVersion(this);
        // The notification prompt is posted on baseHandler with a delay of 10000 ms, so it appears
        // ten seconds after creation instead of during setup.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkNotifactionIsOpen();
            }
        }, 10000L);
    }

    /**
     * Shows the open-notifications popup when system notifications are off and the user has not
     * opted out within the last 30 days. The stored refusal time is -1 when the user never refused
     * or the refusal was reset. Ticking the checkbox stores the current time, so the prompt comes
     * back once 30 × 86,400,000 = 2,592,000,000 ms have passed; the 30L factor makes that product
     * a long.
     */
    private void checkNotifactionIsOpen() {

        final SharePrefrenceUtil sf = SharePrefrenceUtil.instance(this);
        // -1 is both the default and the reset value, and it means the prompt should be shown now.
        long day_refused_lasttime = sf.getLong("day_refused_lasttime", -1);

        boolean show_tips = false;
        if (day_refused_lasttime == -1) {
            show_tips = true;
        } else {
            if (System.currentTimeMillis() - day_refused_lasttime > 1000 * 60 * 60 * 24 * 30L) {
                show_tips = true;
            }
        }
        if (show_tips) {
            boolean isEnabled = Utils.isNotifcationEnabled(this);
            if (!isEnabled) {
                // The popup is anchored on centerView, and its two callbacks write the refusal
                // time back under the same key.
                PopupWindowUtil.getInstance().initOpenNotificationSet(MainActivity.this, centerView, new OpenNotificationListenter() {
                    @Override
                    public void noTipNoted(boolean is_cb) {
                        if (is_cb) {
                            sf.saveLong("day_refused_lasttime", System.currentTimeMillis());//说明不提醒
                        } else {
                            // Closing without the checkbox resets the key, so the next launch asks
                            // again.
                            sf.saveLong("day_refused_lasttime", -1);
                        }
                    }

                    @Override
                    public void goToSet() {
                        // Going to the settings screen also resets the key, so if notifications
                        // stay off after that the prompt appears on the next launch.
                        sf.saveLong("day_refused_lasttime", -1);
                        Utils.goToNotificationSet(MainActivity.this);
                    }
                });
            }
        }
    }


    /**
     * Registered from setListener; the matching unregister happens in onDestroy inside one try
     * block together with the other two receivers.
     */
    private void registerFinshBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvinia.finish.main");
        registerReceiver(reciver, filter);
    }

    /**
     * Builds the pager pages. A user whose stored mobile equals either of two fixed numbers gets
     * three pages (index, class, settings); everyone else, including the case of no stored user or
     * an empty mobile, also gets the square page at index 2, making four. Because the page count
     * varies, index 2 holds the settings fragment in the three-page layout, which is why later
     * code checks types before casting entries of fList.
     */
    private void getFragments() {
        IndexFragment indexFragment = new IndexFragment();
        ClassFragment classFragment = new ClassFragment();
        SquareNewFragment squareFragment = new SquareNewFragment();
        Resources2Fragment resources2Fragment = new Resources2Fragment();
        SettingNewFragment settingFragment = SettingNewFragment.newInstance();

        Clientuser clientuser = XwgUtils.getUserData();
        if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("10000000001") || clientuser.getMobile().equals("10000000002"))) {
            fList.add(indexFragment);
            fList.add(classFragment);
            fList.add(settingFragment);
        } else {
            fList.add(indexFragment);
            fList.add(classFragment);
            fList.add(squareFragment);
            fList.add(settingFragment);
        }
    }

    /**
     * Cached from XwgUtils.isPanIndex in findViews and refreshed in switchUser; while it is true
     * the floating menu button stays hidden, even for teachers.
     */
    private boolean isPanIndex = true;

    @Override
    protected View getCenterView() {
        // Supplies the main_tab layout as the body of this screen; findViews then looks up the
        // pager, indicator, publish menu and bottom-bar views inside it.
        return LayoutInflater.from(this).inflate(R.layout.main_tab, null);
    }

    /**
     * Rebuilds the title bar for page pos. It first resets the shared pieces (logo hidden, title
     * shown, back and right views hidden, header card hidden, bottom line shown), so each case
     * only turns on what it needs, and every case sets a white title background and status bar
     * with dark title text. Page 0 hands the header card to changeIndexViewData, pages 1 and 2
     * delegate to their own refresh methods, page 3 hides the title bar, and any other value only
     * sets colours and dismisses popups.
     */
    private void changeTitleView(int pos) {
        ivLogo.setVisibility(View.GONE);
        layout_title.setVisibility(View.VISIBLE);
        hideBackView();
        hideRightAllView();
        layout_user.setVisibility(View.GONE);
        findViewById(R.id.title_bottom_line).setVisibility(View.VISIBLE);
        switch (pos) {
            case 0:
                // Only page 0 shows the logo, and only for multi-user accounts does it show the
                // switch icon on right_mark. right is set INVISIBLE instead of GONE, so it keeps
                // its space in the title layout.
                ivLogo.setVisibility(View.VISIBLE);
                hideCenterProgressBar();
                showAddView(false);
                changeIndexViewData();  //有多个学校的处理
                if (XwgUtils.isMultiuser()) {
                    // setCompoundDrawables draws nothing useful without bounds, so the drawable is
                    // given its minimum size first; changeClassViewData repeats the same steps for
                    // its switch icon.
                    Drawable drawable2 = getResources().getDrawable(R.drawable.icon_switch_index);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    right_mark.setCompoundDrawables(drawable2, null, null, null);
                    right_mark.setPadding(20, 0, 0, 0);
                    right_mark.setTextColor(getResources().getColor(R.color.white));
                    right_mark.setVisibility(View.VISIBLE);
                    right.setVisibility(View.INVISIBLE);
                } else {
                    hideRight();
                }

                hideRightSecond();
                tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
                layout_title.setBackgroundColor(getResources().getColor(R.color.white));
                StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.white));
                left.setTextColor(getResources().getColor(R.color.blac_text_color));

                layout_title.setVisibility(View.VISIBLE);
                break;
            case 1:
                hideRight();
                changeClassViewData();  //有多个学校的处理
                // Leaving page 0 closes whatever popup PopupWindowUtil still shows, such as the
                // notification or chat-binding prompts.
                PopupWindowUtil.getInstance().dismissPopuWindow();
                layout_title.setBackgroundColor(getResources().getColor(R.color.white));
                StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.white));
                tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
                break;
            case 2:
                hideRight();
                changSquareViewData();
                PopupWindowUtil.getInstance().dismissPopuWindow();
                layout_title.setBackgroundColor(getResources().getColor(R.color.white));
                StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.white));
                tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
                break;
            case 3:
                // On page 3 both the title bar and its bottom line are hidden; the person title
                // and the user-info refresh for the current ccid are still applied so the bar is
                // correct if a later call shows it again.
                findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
                layout_title.setBackgroundColor(getResources().getColor(R.color.white));
                StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.white));
                tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
                hideBackView();
                layout_title.setVisibility(View.GONE);

                hideCenterProgressBar();
                showAddView(false);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                changeCenterContent(getString(R.string.str_person));
                hideRightAllView();
                XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()), true);
                break;
            default:
                layout_title.setBackgroundColor(getResources().getColor(R.color.white));
                StatusBarUtils.setStatusBarColor2(this, getResources().getColor(R.color.white));
                tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
                PopupWindowUtil.getInstance().dismissPopuWindow();
                break;

        }
    }

    /**
     * Handles the right title button by tab: page 0 opens the user switcher, pages 1 and 2 open a
     * single-choice organization picker seeded with the current class_group and type 1, and page 3
     * does nothing. Request code 1 is the one onActivityResult handles.
     */
    @Override
    protected void rightClick() {
        switch (position) {
            case 0:
                startActivity(new Intent(MainActivity.this, MultiUser.class));
                break;
            case 1:
                List<Mygroup> exceptCustomGroupList = new ArrayList<Mygroup>();
                startActivityForResult(new Intent(MainActivity.this, SelectOrganizationNewActivity.class).
                                putExtra("group", XwgcApplication.getInstance().class_group).
                                putExtra("isSingel", true).putExtra("type", 1),
                        1);
                break;
            case 2:
                List<Mygroup> exceptCustomGroupList2 = new ArrayList<Mygroup>();
                startActivityForResult(new Intent(MainActivity.this, SelectOrganizationNewActivity.class).
                                putExtra("group", XwgcApplication.getInstance().class_group).
                                putExtra("isSingel", true).putExtra("type", 1),
                        1);
                break;
            case 3:

                break;
        }
    }

    /**
     * Routes exactly as rightClick does; on pages 0 and 1 the visible control is right_mark, since
     * right is made INVISIBLE there whenever the switch icon is shown.
     */
    @Override
    protected void rightMarkClick() {
        switch (position) {
            case 0:
                startActivity(new Intent(MainActivity.this, MultiUser.class));
                break;
            case 1:
                List<Mygroup> exceptCustomGroupList = new ArrayList<Mygroup>();
                startActivityForResult(new Intent(MainActivity.this, SelectOrganizationNewActivity.class).
                                putExtra("group", XwgcApplication.getInstance().class_group).
                                putExtra("isSingel", true).putExtra("type", 1),
                        1);
                break;
            case 2:
                List<Mygroup> exceptCustomGroupList2 = new ArrayList<Mygroup>();
                startActivityForResult(new Intent(MainActivity.this, SelectOrganizationNewActivity.class).
                                putExtra("group", XwgcApplication.getInstance().class_group).
                                putExtra("isSingel", true).putExtra("type", 1),
                        1);
                break;
            case 3:

                break;
        }
    }

    /**
     * Only page 1 reacts. initMsgSwitch gets page 1 and baseHandler and decides whether search may
     * open; a false result stops here and no search screen starts.
     */
    @Override
    protected void rightSecondClick() {
        super.rightSecondClick();
        //搜索联系人
        if (position == 1) {
            if (!XwgUtils.initMsgSwitch(this, 1, baseHandler)) {
                return;
            }
            startActivity(new Intent(MainActivity.this, SearchActivity.class));
        }
    }

    /**
     * Finds the menu views, builds the pager and connects the tab control. The bottom-bar views
     * are looked up only on lower versions, so on other versions those fields stay null;
     * setListener and the bottom-bar methods test the same version condition before touching them.
     */
    @Override
    protected void findViews() {
        isPanIndex = XwgUtils.isPanIndex(this);
        layout_menu_content = (LinearLayout) findViewById(R.id.layout_menu_content);
        layout_menu = (RelativeLayout) findViewById(R.id.layout_menu);
        ll_bottom = (LinearLayout) findViewById(R.id.main_bottom_ll);
        sms = (ImageView) findViewById(R.id.sms);
        bannnounce = (ImageView) findViewById(R.id.bannnounce);
        homework = (ImageView) findViewById(R.id.homework);
        score = (ImageView) findViewById(R.id.score);
        honor = (ImageView) findViewById(R.id.honor);
        voice = (ImageView) findViewById(R.id.voice);

        button_del_blue = (ImageView) findViewById(R.id.del_blue);
        // The floating menu button is shown only to teachers outside pan-index mode; hideMenu and
        // switchUser apply the same rule again.
        if (!XwgUtils.isTeacher(this) || isPanIndex) {
            button_del_blue.setVisibility(View.GONE);
        }

        showMainTitleBackView();
        getFragments();
        // The adapter receives the same fList that the refresh methods index, so fList.get(i) is
        // the fragment shown on page i.
        MainViewPagerAdapter pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fList);
        mViewPager = (NoScrollViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 4 is at least the page count, so every page stays instantiated once created
        // and the fragments reached through fList are not dropped when the user moves between
        // tabs.
        mViewPager.setOffscreenPageLimit(4);
        // Swiping is turned off; pages change only through the indicator, the bottom bar or
        // setCurrentItem calls such as the one in the class no-permission popup.
        mViewPager.setNoScroll(true);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);

        // On normal versions the indicator is given this activity as its TabChangeListener, so tab
        // taps arrive in tabChange. On lower versions the indicator is hidden and the bottom bar
        // plus onPageSelected do that work instead.
        if (!Utils.isLowerVersion()) {
            indicator.setViewPager(mViewPager, this);
        } else {
            indicator.setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.layout_bottom)).setVisibility(View.VISIBLE);
            layout_msg = (RelativeLayout) findViewById(R.id.layout_msg);
            layout_mine = (RelativeLayout) findViewById(R.id.layout_mine);
            layout_contact = (RelativeLayout) findViewById(R.id.layout_contact);
            layout_photo = (RelativeLayout) findViewById(R.id.layout_photo);
            layout_notice = (RelativeLayout) findViewById(R.id.layout_notice);

            ivNotice = (ImageView) findViewById(R.id.ivNotice);
            ivMsg = (ImageView) findViewById(R.id.ivMsg);
            ivphoto = (ImageView) findViewById(R.id.ivphoto);
            ivcontactlist = (ImageView) findViewById(R.id.ivcontactlist);
            ivmine = (ImageView) findViewById(R.id.ivmine);

            tvNotice = (TextView) findViewById(R.id.tvNotice);
            tvMsg = (TextView) findViewById(R.id.tvMsg);
            tvphoto = (TextView) findViewById(R.id.tvphoto);
            tvcontactlist = (TextView) findViewById(R.id.tvcontactlist);
            tvmine = (TextView) findViewById(R.id.tvmine);
            findViewById(R.id.title_bottom_line).setVisibility(View.GONE);
            // The bottom bar starts on page 0, so its selected state and the title are set once
            // here.
            changeTitleView(0);
            changeBottomStatus(0);
        }
    }

    /**
     * Registers the three broadcast receivers and joins two observer subjects; onDestroy undoes
     * both. The bottom-bar clicks and the page-change listener are wired only on lower versions,
     * because those views exist only there and because there onPageSelected updates the title in
     * place of tabChange.
     */
    @Override
    protected void setListener() {
        registerFinshBroadcast();
        registUserNameReceiver();
        registerIcometReceiver();
        if (Utils.isLowerVersion()) {
            layout_msg.setOnClickListener(this);
            layout_mine.setOnClickListener(this);
            layout_contact.setOnClickListener(this);
            layout_photo.setOnClickListener(this);
            layout_notice.setOnClickListener(this);
            mViewPager.setOnPageChangeListener(this);
        }
        sms.setOnClickListener(this);
        bannnounce.setOnClickListener(this);
        homework.setOnClickListener(this);
        score.setOnClickListener(this);
        honor.setOnClickListener(this);

        button_del_blue.setOnClickListener(this);
        voice.setOnClickListener(this);
        // Joining SwitchUserManagerSubject and ContactManagerSubject is what makes switchUser and
        // notifyGroupData run on this activity.
        SwitchUserManagerSubject.getInstance().registerDataSubject(MainActivity.this);
        ContactManagerSubject.getInstance().registerDataSubject(this);
    }

    /**
     * Runs the login check and the chat-history export off the main thread, then starts the bind
     * check, the advert lookup and deep-link handling for the launch intent. The login screen is
     * started without finishing this one.
     */
    @Override
    protected void initData() {
        changeLeftContent("");
        hideBack();
        new Thread() {
            @Override
            public void run() {
                super.run();
                SharePrefrenceUtil sf = SharePrefrenceUtil.instance(getApplicationContext());
                // The isLogin flag in preferences decides login; a missing flag counts as logged
                // out.
                if (!sf.getBoolean("isLogin", false)) {
                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                }
                boolean isFromPush = getIntent().getBooleanExtra("key_frompush", false);
                saveMsgToSDCard();
            }
        }.start();
        // checkWebchatBind does nothing unless position is 0.
        checkWebchatBind();
        getAppAdTypeData();
        // getIntent here is the launch intent; intents that arrive later are parsed in
        // onNewIntent.
        initWxOpenData(getIntent());
    }

    /**
     * Callback from the tab indicator. position is stored first because changeTitleView,
     * checkWebchatBind and the observers all read it. MainTabManagerSubject tells its observers
     * which tab was clicked, initMsgSwitch receives the tab for its own checks, and the advert
     * type is refreshed only when the user returns to page 0.
     */
    @Override
    public void tabChange(int pos) {
        position = pos;
        changeTitleView(position);
        MainTabManagerSubject.getInstance().clickTab(position);
        DebugUtils.error("position:", pos + "");
        XwgUtils.initMsgSwitch(this, pos, baseHandler);
        checkWebchatBind();
        if (position == 0) {
            //广告
            getAppAdTypeData();
        }
    }


    @Override
    protected void back() {
        // The title-bar back action only hides the soft keyboard and never closes this screen.
        hideSoftInput();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes this activity
        // directly; intentHome handles it instead.
        intentHome();
    }

    @Override
    protected void onDestroy() {
        // The three unregister calls share one try block, so an exception from the first skips the
        // ones after it; observer clearing below runs either way.
        try {
            DebugUtils.error("cc33 main exit");
            unregisterReceiver(reciver);
            unregisterReceiver(receiver2);
            unregisterReceiver(userInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Clears the observer lists of the subject singletons, including the two this activity
        // joined in setListener, so none of them keeps calling back into the destroyed screen.
        ContactManagerSubject.getInstance().clearDataObservers();
        BaseManagerSubject.getInstance().clearDataObservers();
        ContactManagerSubject.getInstance().clearDataObservers();
        ChatManagerSubject.getInstance().clearDataObservers();
        HeadManagerSubject.getInstance().clearDataObservers();
        MessageManagerSubject.getInstance().clearDataObservers();
        NTOManagerSubject.getInstance().clearDataObservers();
        RedPointManagerSubject.getInstance().clearDataObservers();
        SwitchUserManagerSubject.getInstance().clearDataObservers();
    }

    /**
     * Uploads each non-null fix as decimal-string latitude and longitude for the current user
     * UUID; the reply is read only for its status and network failures and timeouts are ignored.
     */
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            String latitude = String.valueOf(amapLocation.getLatitude());
            String longitude = String.valueOf(amapLocation.getLongitude());
            QGHttpRequest.getInstance().uploadLocation(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), latitude, longitude, new QGHttpHandler<StatusBean>(getApplicationContext(), false) {
                @Override
                public void onGetDataSuccess(StatusBean bean) {
                    if (bean != null) {
                        int status = bean.status;
                    }
                }

                @Override
                public void onNetWorkTimeOut() {

                }

                @Override
                public void onNetWorkFailure() {

                }
            });
        }
    }

    /**
     * Refreshes adverts on page 0 and re-sends the device token on every resume, then runs push
     * handling, the login check and notification clearing on a worker thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (position == 0) {
            //广告
            getAppAdTypeData();
        }
        XwgUtils.setDevicetoken(this);

        new Thread() {
            @Override
            public void run() {
                super.run();
                fromPushOperation();
                checkLoginState();
                //删除通知栏通知
                NotificationHelper.deleteNotification(getApplicationContext());
                // isBackground is set by onStop when the app leaves the foreground. Clearing it
                // here means the extra bind check runs only on the first resume after the app came
                // back, and only on page 0.
                if (XwgcApplication.getInstance().isBackground) {
                    XwgcApplication.getInstance().isBackground = false;
                    if (position == 0) {
                        checkWebchatBind();
                    }
                }
            }
        }.start();
    }

    /**
     * When the stored isLogin flag is false, opens ExistDialogActivity with from set to "-100";
     * onResume calls this from its worker thread.
     */
    private void checkLoginState() {
        SharePrefrenceUtil sf = SharePrefrenceUtil.instance(this);
        if (!sf.getBoolean("isLogin", false)) {
            startActivity(new Intent(MainActivity.this, ExistDialogActivity.class)
                    .putExtra("from", "-100").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Collapses the publish menu whenever the screen pauses; on page 0 any popup shown by
     * PopupWindowUtil is dismissed first.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (position != 0) {
                hideMenu();
            } else {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                hideMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards the no-permission popup in changeClassViewData so repeated refreshes show it only
     * once; its OK callback clears the flag again.
     */
    boolean isShowClassPop = false;

    /**
     * Lets other classes read the selected tab without holding a reference to this activity.
     */
    public static int getMainActivityPosition() {
        return position;
    }

    /**
     * Collapses the publish menu (sms, announcement, homework, score, honor and voice shortcuts)
     * and restores the floating button under the same teacher and pan-index rule used in
     * findViews.
     */
    public void hideMenu() {
        if (XwgUtils.isTeacher(getApplicationContext()) && !isPanIndex) {
            button_del_blue.setVisibility(View.VISIBLE);
        } else {
            button_del_blue.setVisibility(View.GONE);
        }
        layout_menu_content.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Fallback for missing group data. If login data has not yet come from the network, it waits
     * 300 ms and, when the class list is still null or empty, sends message 10013 so the handler
     * calls getHttpLoginData. Callers use it whenever they see an empty group list, so several
     * refreshes in a row can each queue this check.
     */
    private void initContactData() {
        if (!XwgcApplication.getInstance().isGetNetworkData) {
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<Mygroup> oldgroupList = XwgUtils.getClassList();
                    if (oldgroupList == null || (oldgroupList != null && oldgroupList.size() == 0)) {
                        handler.sendEmptyMessage(10013);
                    }
                }
            }, 300);

        }
    }

    /**
     * Puts all five bottom-bar tabs in their unselected icon and text colour and hides the
     * floating button; changeBottomStatus then highlights a single tab. Only the lower-version
     * layout has these views.
     */
    private void resetBottomStatus() {
        ivNotice.setImageResource(R.drawable.bottom_notice_unselected);
        tvNotice.setTextColor(getResources().getColor(R.color.notif_title));
        ivMsg.setImageResource(R.drawable.bottom_msg_unselected);
        tvMsg.setTextColor(getResources().getColor(R.color.notif_title));
        ivphoto.setImageResource(R.drawable.bottom_discovery_unselected);
        tvphoto.setTextColor(getResources().getColor(R.color.notif_title));
        ivcontactlist.setImageResource(R.drawable.bottom_contactlist_unselected);
        tvcontactlist.setTextColor(getResources().getColor(R.color.notif_title));
        ivmine.setImageResource(R.drawable.bottom_mine_unselected);
        tvmine.setTextColor(getResources().getColor(R.color.notif_title));
        button_del_blue.setVisibility(View.GONE);
    }

    /**
     * Highlights bottom-bar tab pos and sets the title. Page 1 uses the shared class_group name
     * and falls back to the generic class string when there is no group or no name; pages 2 and 3
     * keep only the reset state; case 4 selects the mine tab and refreshes the user info. Any
     * exception, such as a view that was never found, is caught and printed.
     */
    private void changeBottomStatus(int pos) {
        try {
            resetBottomStatus();
            hideBack();
            tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
            switch (pos) {
                case 0:
                    changeCenterContent(getString(R.string.str_discovery));
                    ivNotice.setImageResource(R.drawable.bottom_notice_selected);
                    tvNotice.setTextColor(getResources().getColor(R.color.green));
                    break;
                case 1:

                    if (XwgcApplication.getInstance().class_group != null && !StringUtil.isEmpty(XwgcApplication.getInstance().class_group.getName())) {
                        changeCenterContent(XwgcApplication.getInstance().class_group.getName());
                    } else {
                        changeCenterContent(getString(R.string.str_class_2));
                    }
                    break;
                case 2:

                    break;
                case 3:

                    break;
                case 4:
                    changeCenterContent(getString(R.string.str_person));
                    hideRightAllView();
                    ivmine.setImageResource(R.drawable.bottom_mine_selected);
                    tvmine.setTextColor(getResources().getColor(R.color.green));
                    XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()), true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_notice) {
            // On the lower-version bottom bar, notice maps to page 0, msg to 1, photo to 2,
            // contact to 3 and mine to the last page. The static position is set before the page changes.
            position = 0;
            mViewPager.setCurrentItem(0);
        } else if (v.getId() == R.id.layout_msg) {
            position = 1;
            mViewPager.setCurrentItem(1);
        } else if (v.getId() == R.id.layout_mine) {
            position = fList.size() - 1;
            mViewPager.setCurrentItem(fList.size() - 1);
        } else if (v.getId() == R.id.layout_contact) {
            position = 3;
            mViewPager.setCurrentItem(3);
        } else if (v.getId() == R.id.layout_photo) {
            position = 2;
            mViewPager.setCurrentItem(2);
        } else if (v.getId() == R.id.sms) {
            startActivity(new Intent(MainActivity.this, SmsChooseGroup.class).putExtra("from", 1));
        } else if (v.getId() == R.id.homework) {
            startActivity(new Intent(MainActivity.this, HomeWorkPublish.class).putExtra(
                    "notif_key_sort", 2));
        } else if (v.getId() == R.id.bannnounce) {
            startActivity(new Intent(MainActivity.this, WriteAnnounceActivityNew.class));
        } else if (v.getId() == R.id.voice) {
            startActivity(new Intent(MainActivity.this, BannounceVoiceActivity.class));
        } else if (v.getId() == R.id.score) {
            startActivity(new Intent(MainActivity.this, SelectGroupNoticeActivity.class).putExtra("isSingel", true)
                    .putExtra("isFilter", true).putExtra("key_fromscorelist", true));
        } else if (v.getId() == R.id.honor) {
            startActivity(new Intent(MainActivity.this, HonorAdd.class));
        } else if (v.getId() == R.id.del_blue) {
            if (layout_menu_content.getVisibility() == View.VISIBLE) {
                hideMenu();
            } else {
                layout_menu_content.setVisibility(View.VISIBLE);
                button_del_blue.setVisibility(View.GONE);
            }
        }
    }


    /**
     * true shows the menu container with its content collapsed; false hides the whole container,
     * content included.
     */
    private void showAddView(boolean isshow) {
        if (isshow) {
            layout_menu.setVisibility(View.VISIBLE);
            layout_menu_content.setVisibility(View.GONE);
        } else {
            layout_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors tabChange for the bottom-bar layout. Unlike tabChange it does not write position, so
     * bottom-bar clicks set position themselves before changing the page.
     */
    @Override
    public void onPageSelected(int arg0) {
        if (Utils.isLowerVersion()) {
            changeTitleView(arg0);
            changeBottomStatus(arg0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {


    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Observer callback after the active user changes. The pan-index flag and floating button are
     * recomputed for the new user, and both the local and the shared class group are cleared so
     * the next class refresh adopts the new user's first class instead of a group from the old
     * account. The title and the advert type are then rebuilt for the current tab.
     */
    @Override
    public void switchUser() {
        try {
            isPanIndex = XwgUtils.isPanIndex(this);
            if (XwgUtils.isTeacher(getApplicationContext()) && !isPanIndex) {
                button_del_blue.setVisibility(View.VISIBLE);
            } else {
                button_del_blue.setVisibility(View.GONE);
            }

            group = null;
            XwgcApplication.getInstance().class_group = null;

            left.setText("");
            changeTitleView(position);
            getAppAdTypeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the child position when the last intent came from a push.
     */
    private void fromPushOperation() {
        if (isFromPush) {
            DebugUtils.error("push childPositionFromPush" + childPositionFromPush);
        }
    }

    /**
     * Handles intents delivered to the running screen. An exist extra of true opens the login
     * screen and finishes this one; otherwise the push extras are stored for fromPushOperation and
     * the intent is checked for a deep link. setIntent is not called, so getIntent elsewhere still
     * returns the launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                boolean isExist = intent.getBooleanExtra("exist", false);
                if (isExist) {
                    startActivity(new Intent(this, LoginNewActivity.class));
                    finish();
                    return;
                }
                isFromPush = intent.getBooleanExtra("key_frompush", false);
                childPositionFromPush = intent.getIntExtra("key_pushposition", -1);
                //微信小程序启动APP
                initWxOpenData(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses a VIEW deep link with the query parameters page, id, ccid, mobile and topoid.
     * page=ann opens the announcement detail when the link's ccid equals the stored user's ccid,
     * and page=xjfunpay starts the fee flow under the same rule. On a mismatch a dialog explains
     * why: a different mobile asks the user to log in with that mobile, and the same mobile with a
     * different ccid asks the user to switch account. Exceptions are caught and printed.
     */
    private void initWxOpenData(Intent intent) {
        try {
            String action = intent.getAction();
            Uri intentData = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && intentData != null) {
                intentData.getScheme();
                intentData.getHost();
                intentData.getPath();
                String page = intentData.getQueryParameter("page");
                String idStr = intentData.getQueryParameter("id");
                String ccid = intentData.getQueryParameter("ccid");
                String mobile = intentData.getQueryParameter("mobile");
                String topoid = intentData.getQueryParameter("topoid");
                DebugUtils.error("cc33: id:" + idStr + ";ccid:" + ccid + ";mobile:" + mobile + ";page:" + page + "topoid:" + topoid);
                if (!StringUtil.isEmpty(page) && page.equals("ann")) {
                    //公告
                    if (!StringUtil.isEmpty(idStr)) {
                        Clientuser clientuser = XwgUtils.getShareUser();
                        // All four values must be present; a link without ccid or mobile, or a
                        // stored user without mobile or ccid, is ignored with no dialog.
                        if (!StringUtil.isEmpty(ccid) && !StringUtil.isEmpty(mobile) && clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && !StringUtil.isEmpty(clientuser.getCcid())) {
                            if (ccid.equals(clientuser.getCcid())) {
                                //相等的就跳转
                                BannounceBean bannounceBean = new BannounceBean();
                                // The bean carries only the announcement id taken from the link.
                                bannounceBean.setBannounce_id(idStr);
                                //跳转到新的公告详情页面
                                AnnounceDetailNew3Activity.actionStart(this, bannounceBean);
                            } else {
                                if (!mobile.equals(clientuser.getMobile())) {
                                    //提示
                                    DialogNewActivity.actionStart(this, "此公告无查看权限，需要登录" + mobile + "账号后查看");
                                } else {
                                    // Reached only when the mobiles match, so the dialog names the
                                    // ccid the announcement was addressed to.
                                    if (!ccid.equals(clientuser.getCcid())) {
                                        DialogNewActivity.actionStart(this, "此公告收件人的ccid为" + ccid + "，请切换账号后查看。");
                                    }
                                }
                            }
                        }

                    }
                } else if (!StringUtil.isEmpty(page) && page.equals("xjfunpay")) {
                    //跳转到账单页面
                    if (!StringUtil.isEmpty(idStr) && !StringUtil.isEmpty(topoid)) {
                        // This branch needs id and topoid to be present, but only ccid and mobile
                        // decide the outcome; neither id nor topoid is passed on.
                        Clientuser clientuser = XwgUtils.getShareUser();
                        if (ccid.equals(clientuser.getCcid())) {
                            clickXjfMenu();
                        } else {
                            if (!mobile.equals(clientuser.getMobile())) {
                                //提示
                                DialogNewActivity.actionStart(this, "此账单无查看权限，需要登录" + mobile + "账号后查看");
                            } else {
                                if (!ccid.equals(clientuser.getCcid())) {
                                    DialogNewActivity.actionStart(this, "此账单缴费人的ccid为" + ccid + "，请切换账号后查看。");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000);
        locationOption.setInterval(2000);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        return locationOption;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Marks the app as backgrounded only when Utils.isTopActivityNew reports this activity is no
     * longer on top; onResume clears the mark and reruns the bind check on page 0.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (!Utils.isTopActivityNew(this)) {
            XwgcApplication.getInstance().isBackground = true;
        }
    }

    /**
     * Refreshes the page-0 header card when a user-info fetch broadcasts success with a
     * Contactinfo extra. The card rereads the stored info itself, so the extra only has to be
     * non-null; on other tabs the broadcast is ignored.
     */
    class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals("xwgcc.userinfo.getsuccess")) {
                    Contactinfo info = (Contactinfo) intent.getSerializableExtra("userinfo");
                    if (info != null && position == 0) {

                        initUserView(group);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ExitMainReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sending "com.selvinia.finish.main" finishes this activity from anywhere in the app.
            if (intent.getAction().equals("com.selvinia.finish.main")) {
                DebugUtils.debug("ExitMainReciver", "finish main");
                finish();
            }
        }
    }

    /**
     * Listens for the two connection-state actions and for connectivity changes, which together
     * drive the centre progress bar.
     */
    private void registerIcometReceiver() {
        receiver2 = new IcometBroadCastReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.selvinia.cc.icomet.conneting");
        filter2.addAction("com.selvinia.cc.icomet.success");
        filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver2, filter2);
    }

    /**
     * The progress bar appears only while connecting on page 1. It disappears on success, when a
     * connectivity change finds no network, or on any other action; a connectivity change while
     * the network is still up leaves it as it is.
     */
    class IcometBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.selvinia.cc.icomet.conneting")) {
                if (position == 1) {
                    showCenterProgressBar();
                }

            } else if (action.equals("com.selvinia.cc.icomet.success")) {
                hideCenterProgressBar();
            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {

                if (!NetworkUtils.hasNetWork(MainActivity.this)) {
                    hideCenterProgressBar();
                }
            } else {
                hideCenterProgressBar();
            }
        }
    }

    @Override
    public void changeUnReadNum(int a, int b, boolean isreset) {

    }

    @Override
    public void notifyPublicData() {
    }

    /**
     * Refreshes the class page. It picks the first class as group when the list has entries and
     * leaves the field unchanged when it is empty; either way initContactData may queue a reload.
     * 30 ms later the Runnable applies the group, reading fresh lists and the current field values
     * at run time.
     */
    private void changeClassViewData() {
        try {
            hideCenterProgressBar();
            hideBackView();
            tvCenter.setTextColor(getResources().getColor(R.color.white));
            final List<Mygroup> listGroup = XwgUtils.getClassList();
            if (listGroup != null && listGroup.size() > 0) {
                group = listGroup.get(0);
                initContactData();
            } else {
                initContactData();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    SharePrefrenceUtil sf = SharePrefrenceUtil.instance(MainActivity.this);
                    // groups_szie is a count stored in preferences. A negative value takes the
                    // no-permission branch below; the nested re-read can only turn a positive
                    // count negative when the class list comes back empty on the second read.
                    int groups_szie = sf.getInt("groups_szie");
                    if (groups_szie > 0) {
                        List<Mygroup> classList = XwgUtils.getClassList();
                        if (classList != null && classList.size() > 0) {
                            List<Mygroup> listGroup2 = XwgUtils.getClassList();
                            if (listGroup2 == null || (listGroup2 != null && listGroup2.size() == 0)) {
                                groups_szie = -1;
                            }

                        }
                    }
                    // No-permission path: the class page still gets the current group and title,
                    // the right controls are hidden, and the popup explaining the missing
                    // permission is shown once, with its OK button dismissing it and returning to
                    // page 0. The early return skips the switch icon.
                    if (groups_szie < 0){
                        if (fList != null && fList.size() > 1) {
                            XwgcApplication.getInstance().class_group = group;
                            if (group != null && !StringUtil.isEmpty(group.getName())) {
                                changeCenterContent(group.getName());
                            } else {
                                changeCenterContent(getString(R.string.str_class_2));
                            }
                            // ClassFragment sits at index 1 in both page layouts; the instanceof
                            // test only guards the cast.
                            if (fList.get(1) instanceof ClassFragment) {
                                ((ClassFragment) fList.get(1)).changeViewData(group);
                            }
                        }
                        hideRightAllView();
                        if (!isShowClassPop) {
                            isShowClassPop = true;
                            PopupWindowUtil.getInstance().initOkView(MainActivity.this, centerView, "", "抱歉，您没有使用班级功能的权限。", new OKListenter() {
                                @Override
                                public void okClick() {
                                    isShowClassPop = false;
                                    PopupWindowUtil.getInstance().dismissPopuWindow();
                                    mViewPager.setCurrentItem(0);
                                }

                                @Override
                                public void cancelClick() {

                                }

                                @Override
                                public void okClick(String content) {

                                }
                            });
                        }
                        return;
                    }
                    // Normal path: an existing shared class_group wins over the locally chosen
                    // first class, so a class picked in the organization picker survives later
                    // refreshes; when nothing is shared yet, the local choice is published.
                    if (fList != null && fList.size() > 1) {
                        if (XwgcApplication.getInstance().class_group == null) {
                            XwgcApplication.getInstance().class_group = group;
                        } else {
                            group = XwgcApplication.getInstance().class_group;
                        }
                        if (group != null && !StringUtil.isEmpty(group.getName())) {
                            changeCenterContent(group.getName());
                        } else {
                            changeCenterContent(getString(R.string.str_class_2));
                        }
                        if (fList.get(1) instanceof ClassFragment) {
                            ((ClassFragment) fList.get(1)).changeViewData(group);
                        }
                    }
                    // The switch icon appears only with more than one class, for example two
                    // classes show it and one class hides the right controls.
                    if (listGroup != null && listGroup.size() > 1) {
                        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_switch_index);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        right_mark.setCompoundDrawables(drawable2, null, null, null);
                        right_mark.setPadding(20, 0, 0, 0);
                        right_mark.setTextColor(getResources().getColor(R.color.white));
                        right_mark.setVisibility(View.VISIBLE);
                        right.setVisibility(View.INVISIBLE);
                    } else {
                        hideRight();
                    }
                }
            }, 30);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //学校的
    private void changSchoolViewData() {
        try {
            hideCenterProgressBar();
            hideBackView();
            tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
            changeCenterContent(getString(R.string.str_school_2));
            List<Mygroup> listGroup = XwgUtils.getExceptCustomGroupList();
            if (listGroup != null && listGroup.size() > 0) {
                group = listGroup.get(0);
            } else {
                initContactData();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (group != null) {
                        changeCenterContent(group.getPname());
                    }
                    if (fList != null) {
                        fList.size();
                    }
                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the square page: the generic school title first, then after 30 ms the chosen
     * group's school name and the group handed to SquareNewFragment. With an empty class list the
     * field group keeps its previous value and initContactData may queue a reload.
     */
    private void changSquareViewData() {
        try {
            hideCenterProgressBar();
            hideBackView();
            tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
            changeCenterContent(getString(R.string.str_school_4));
            List<Mygroup> listGroup = XwgUtils.getClassList();
            if (listGroup != null && listGroup.size() > 0) {
                group = listGroup.get(0);
            } else {
                initContactData();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (group != null) {
                        changeCenterContent(group.getPname());
                    }
                    if (fList != null && fList.size() > 1) {
                        // The instanceof test matters because in the three-page layout index 2
                        // holds the settings fragment, which must not receive this call.
                        if (fList.get(2) instanceof SquareNewFragment) {
                            ((SquareNewFragment) fList.get(2)).changeViewData(group);
                        }
                    }
                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the page-0 header card from the first non-custom group. With no such group it reads
     * the list once more, falls back to a card without a school line and lets initContactData
     * queue a reload. 30 ms later the card is redrawn with the field group and the same group is
     * passed to IndexFragment.
     */
    private void changeIndexViewData() {
        try {
            hideCenterProgressBar();
            changeCenterContent("");
            // Back controls are hidden and the left text turned white, so the header card is the
            // only title content on page 0.
            layout_back.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            left.setVisibility(View.VISIBLE);

            left.setTextColor(getResources().getColor(R.color.white));
            tvCenter.setTextColor(getResources().getColor(R.color.blac_text_color));
            List<Mygroup> listGroup = XwgUtils.getExceptCustomGroupList();
            if (listGroup != null && listGroup.size() > 0) {
                group = listGroup.get(0);
                initUserView(group);
            } else {

                List<Mygroup> listGroup2 = XwgUtils.getExceptCustomGroupList();
                if (listGroup2 != null && listGroup2.size() > 0) {
                    initUserView(listGroup2.get(0));
                } else {
                    initUserView(null);
                }
                initContactData();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (group != null) {
                        initUserView(group);
                    }
                    if (fList != null && fList.size() > 1) {
                        if (fList.get(0) instanceof IndexFragment) {
                            ((IndexFragment) fList.get(0)).changeViewData(group);
                        }
                    }
                }
            }, 30);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyGroupData() {
        //重连了,或是选择了不同的列表,刷新判断数据,然后再刷新界面
        int pos = mViewPager.getCurrentItem();
        if (pos == 0 || pos == 2 || pos == 3) {
            changeTitleView(mViewPager.getCurrentItem());
        }
        XwgcApplication.getInstance().isGetNetworkData = false;
        getAppAdTypeData();
    }

    @Override
    public void notifyGroupView() {
    }

    @Override
    public void notifyContactData(Mygroup group2, String changeName, int length) {

    }

    public void activate() {

    }

    /**
     * Fills the header card from the stored user: an avatar from ImageUtil's head URL at size 95,
     * using the default icon while loading, for an empty URL and on failure, cached in memory and
     * on disk; the display name or a blank; a role line formatted with the user ccid; and a school
     * line. Teachers see the group's school name, others see the first class group's school with
     * its class in full-width brackets, so pname "A" and name "B" give "A（B）". With no stored user
     * the card is hidden.
     */
    private void initUserView(Mygroup group) {
        DebugUtils.error("cc33 group" + new Gson().toJson(group));
        Clientuser clientuser = XwgUtils.getShareUser();
        if (clientuser != null) {
            layout_user.setVisibility(View.VISIBLE);
            String url = ImageUtil.getQiniuHeadUrl(clientuser.getCcid(), 95);
            ImageLoader.getInstance().displayImage(url, head, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                    .showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build());
            Contactinfo contactinfo = XwgUtils.getUserInfo(this, clientuser.getCcid());
            if (contactinfo != null && !StringUtil.isEmpty(contactinfo.getName())) {
                user_name.setText(contactinfo.getName());
            } else {
                user_name.setText("");
            }

            if (XwgUtils.isTeacher(getApplicationContext())) {
                try {
                    // Teachers and other users use two different format strings, each filled with
                    // the same ccid; a format error only leaves the role line unchanged.
                    String tempString = String.format(getString(R.string.str_xwg_388), XwgUtils.getUserCCID(getApplicationContext()));
                    user_type.setText(tempString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (group != null && !StringUtil.isEmpty(group.getPname())) {
                    user_school.setText(group.getPname());
                    user_school.setVisibility(View.VISIBLE);
                } else {
                    user_school.setVisibility(View.GONE);
                }
            } else {
                try {
                    String tempString = String.format(getString(R.string.str_xwg_389), XwgUtils.getUserCCID(getApplicationContext()));
                    user_type.setText(tempString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<Mygroup> listGroup = XwgUtils.getClassGroupList();
                if (listGroup != null && listGroup.size() > 0) {
                    // This reassigns only the parameter; the field group keeps its value.
                    group = listGroup.get(0);
                }

                if (group != null && !StringUtil.isEmpty(group.getPname())) {
                    user_school.setText(group.getPname() + "（" + group.getName() + "）");
                    user_school.setVisibility(View.VISIBLE);
                } else {
                    user_school.setVisibility(View.GONE);
                }
            }
        } else {
            layout_user.setVisibility(View.GONE);
        }
    }

    /**
     * Registered from setListener and unregistered in onDestroy; UserInfoReceiver only acts on
     * page 0.
     */
    private void registUserNameReceiver() {
        userInfoReceiver = new UserInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("xwgcc.userinfo.getsuccess");
        registerReceiver(userInfoReceiver, intentFilter);
    }

    //获取广告的类型，
    private void getAppAdTypeData() {
        // A stored key_advert_1 of 1 turns the advert lookup off entirely.
        SharePrefrenceUtil instance = SharePrefrenceUtil.instance(MainActivity.this);
        int key_advert_1 = instance.getInt("key_advert_1");
        if (key_advert_1 == 1) {
            return;
        }
        // The field group becomes the first non-custom group, or null with a reload requested.
        // After 300 ms the list is read again so data loaded during the wait is used, and the
        // group's pid, or an empty string when there is none, is sent as the school id.
        List<Mygroup> listGroup = XwgUtils.getExceptCustomGroupList();
        if (listGroup != null && listGroup.size() > 0) {
            group = listGroup.get(0);
        } else {
            group = null;
            initContactData();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                List<Mygroup> listGroup = XwgUtils.getExceptCustomGroupList();
                if (listGroup != null && listGroup.size() > 0) {
                    group = listGroup.get(0);
                } else {
                    group = null;
                }
                if (group != null) {
                    getAppAdType(group.getPid());
                } else {
                    getAppAdType("");
                }
            }
        }, 300);

    }

    /**
     * Repeats the initData work each time the activity comes back from the stopped state: login
     * check and history export on a thread, then the bind check and the advert lookup. Deep links
     * are not parsed here; onNewIntent handles them.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        changeLeftContent("");
        hideBack();
        new Thread() {
            @Override
            public void run() {
                super.run();

                SharePrefrenceUtil sf = SharePrefrenceUtil.instance(getApplicationContext());
                if (!sf.getBoolean("isLogin", false)) {
                    //进入登录页面
                    startActivity(new Intent(MainActivity.this, LoginNewActivity.class));
                }
                boolean isFromPush = getIntent().getBooleanExtra("key_frompush", false);
                saveMsgToSDCard();
            }
        }.start();
        checkWebchatBind();
        getAppAdTypeData();
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {

    }

    /**
     * Exports chat history through XwgUtils.saveShareChatMessageData on its own thread. All of
     * these must hold: logged in, at least one stored MessageInfo, a stored user whose mobile is
     * non-empty and is neither of the two fixed numbers, and no export for this ccid within the
     * last 3 × 86,400,000 = 259,200,000 ms. A stored time of 0 counts as never exported.
     */
    public void saveMsgToSDCard() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String ccid = XwgUtils.getUserCCID(MainActivity.this.getApplicationContext());
                    long msg_save_sd_card_time = SharePrefrenceUtil.instance(MainActivity.this).getLong("msg_save_sd_card_time_" + ccid);
                    long current_time = System.currentTimeMillis();
                    SharePrefrenceUtil sf = SharePrefrenceUtil.instance(MainActivity.this.getApplicationContext());
                    boolean isLogin = sf.getBoolean("isLogin", false);
                    Clientuser clientuser = XwgUtils.getShareUser();
                    // Messages are fetched newest first, but here only to test that at least one
                    // exists.
                    List<MessageInfo> messageInfos = LitePal.order("sendtime desc").find(MessageInfo.class);
                    // at most once every three days
                    if (isLogin) {
                        if (messageInfos != null && messageInfos.size() > 0) {
                            if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile())) {
                                if (!clientuser.getMobile().equals("10000000001") && !clientuser.getMobile().equals("10000000002")) {
                                    if (msg_save_sd_card_time == 0 || (current_time - msg_save_sd_card_time >= 1000 * 60 * 60 * 24 * 3)) {
                                        // The timestamp is saved before the permission check, so a
                                        // run that only requests storage permission, with request
                                        // code 3, still waits three days before the next attempt.
                                        SharePrefrenceUtil.instance(MainActivity.this).saveLong("msg_save_sd_card_time_" + ccid, current_time);
                                        if (!PermissionUtils.isGranted(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
                                        } else {
                                            XwgUtils.saveShareChatMessageData(MainActivity.this);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void testWebChatMessageText() {
        String uuid = XwgUtils.getUserUUID(this);
        WebChatMessageBean webChatMessageBean = new WebChatMessageBean();
        webChatMessageBean.setStudent_ccid("[100000]");
        webChatMessageBean.setToken("YOUR_WEBCHAT_TOKEN");
        webChatMessageBean.setContent("测试");
        QGHttpRequest.getInstance().webchatMessageGetToken(this, new QGHttpHandler<StatusBean>(this, false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(MainActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String bean) {
                super.onGetDataSuccess(bean);
            }
        });
        QGHttpRequest.getInstance().webchatMessageText(this, webChatMessageBean, new QGHttpHandler<StatusBean>(this, false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(MainActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onGetDataSuccess(String bean) {
                super.onGetDataSuccess(bean);
            }
        });
    }

    /**
     * Starts the chat-service bind check, first fetching an access token when none is cached under
     * webchat_token. A fetched token is saved and reused by later calls; a failed or timed-out
     * fetch shows a toast and the check stops there.
     */
    public void initWebchatData() {
        token = SharePrefrenceUtil.instance(this).getString("webchat_token");
        if (StringUtil.isEmpty(token)) {
            QGHttpRequest.getInstance().webchatServiceGetToken(this, new QGHttpHandler<WebChatTokenResBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebChatTokenResBean webChatTokenResBean) {
                    if (webChatTokenResBean != null && !StringUtil.isEmpty(webChatTokenResBean.getAccess_token())) {
                        token = webChatTokenResBean.getAccess_token();
                        SharePrefrenceUtil.instance(MainActivity.this).saveString("webchat_token", token);
                        webchatServiceBindQuery();
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.str_network_failed));
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(MainActivity.this, "网络连接超时，请重试");
                }

                @Override
                public void onGetDataSuccess(String bean) {
                    super.onGetDataSuccess(bean);
                }
            });
        } else {
            webchatServiceBindQuery();
        }
    }

    /**
     * Asks the chat service whether the current mobile and device are bound. The blocking
     * HttpPostUtil.postData call runs on a worker thread. Reply code 3001 shows the bind prompt; a
     * successful reply shows it only when no entry in its data map is subscribed; an empty data
     * map or any other code shows nothing.
     */
    private void webchatServiceBindQuery() {
        try {
            if (!StringUtil.isEmpty(token)) {
                Clientuser clientuser = XwgUtils.getUserData();
                if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile())) {
                    mobile = clientuser.getMobile();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            deviceId = XwgUtils.getDeviceId(MainActivity.this);
                            WebChatServiceQueryBindBean queryBindBean = new WebChatServiceQueryBindBean();
                            queryBindBean.setMobileOpenId(open_id);
                            queryBindBean.setMobile(mobile);
                            queryBindBean.setDeviceId(deviceId);
                            Gson gson = new Gson();
                            String jsonData = gson.toJson(queryBindBean);
                            // XwgUtils.getWebChatUrl combines the query endpoint with the access
                            // token to form the request URL.
                            String url2 = XwgUtils.getWebChatUrl("https://wxmp.example/api/wxnotice/wxbind/query", token);
                            try {
                                String response = HttpPostUtil.postData(url2, jsonData);
                                if (!StringUtil.isEmpty(response)) {
                                    WebChatQueryBeanResBean queryBeanResBean = JsonUtils.parseData(response);
                                    if (queryBeanResBean != null && queryBeanResBean.getCode() == 3001) {
                                        //没有绑定成功
                                        initWebChatBindDialog();
                                    } else if (queryBeanResBean.isSuccess()) {
                                        DebugUtils.error(" webchat queryBeanResBean.isSuccess():" + queryBeanResBean.isSuccess());
                                        if (queryBeanResBean.getData() != null && queryBeanResBean.getData().size() > 0) {
                                            //只要有一个绑定成功的就需要绑定成功了
                                            Map<String, Object> map = queryBeanResBean.getData();
                                            boolean isSubscribe = false;
                                            // Each value is turned back into text with toString
                                            // and reparsed as WebChatUserBean, and the first
                                            // subscribed entry ends the loop. For example, with
                                            // one unsubscribed entry and one subscribed entry,
                                            // isSubscribe becomes true and no prompt is shown.
                                            for (String key : map.keySet()) {
                                                Object object = map.get(key);
                                                Gson gson3 = new Gson();
                                                WebChatUserBean webChatUserBean = gson3.fromJson(object.toString(), WebChatUserBean.class);
                                                if (webChatUserBean != null && webChatUserBean.isSubscribe()) {
                                                    isSubscribe = true;
                                                    break;
                                                } else {
                                                    DebugUtils.error(" webchat subcribe:" + isSubscribe);
                                                }
                                            }
                                            if (!isSubscribe) {
                                                initWebChatBindDialog();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether to run the bind check, only on page 0 and only for a user whose mobile is
     * set and is neither fixed number. Remind status 0 for this mobile always proceeds; status 1
     * proceeds on the first call, recording the time, and then once every 30 days; any other
     * status never proceeds.
     */
    public void checkWebchatBind() {
        try {
            if (position == 0) {
                Clientuser clientuser = XwgUtils.getShareUser();
                if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && !clientuser.getMobile().equals("10000000001") && !clientuser.getMobile().equals("10000000002")) {
                    mobile = clientuser.getMobile();
                    int webchat_bind_remind_status = SharePrefrenceUtil.instance(this).getInt("webchat_bind_remind_status_" + mobile);
                    switch (webchat_bind_remind_status) {
                        case 0:
                            checkWebChatBind2();
                            break;
                        case 1:
                            //关闭
                            long last_check_time = SharePrefrenceUtil.instance(this).getLong("webchat_bind_check_time_" + mobile);
                            long current_time = System.currentTimeMillis();
                            if (last_check_time == 0) {
                                SharePrefrenceUtil.instance(this).saveLong("webchat_bind_check_time_" + mobile, current_time);
                                checkWebChatBind2();
                            } else {
                                // For example, a last check 31 days ago gives 2,678,400,000 ms,
                                // which is at least 2,592,000,000, so the time is renewed and the
                                // check runs.
                                if (current_time - last_check_time >= 1000 * 60 * 60 * 24 * 30L) {
                                    //30天显示一次
                                    SharePrefrenceUtil.instance(this).saveLong("webchat_bind_check_time_" + mobile, current_time);
                                    checkWebChatBind2();
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkWebChatBind2() {
        //时间
        long last_check_time = SharePrefrenceUtil.instance(this).getLong("webchat_bind_check_time");
        long current_time = System.currentTimeMillis();
        long interval = current_time - last_check_time;
        DebugUtils.error("checkWebChatBind2 last_check_time：" + last_check_time + ";current_time:" + current_time + ";" + interval);
        if (last_check_time == 0 || interval >= 1000 * 60 * 5) {
            SharePrefrenceUtil.instance(this).saveLong("webchat_bind_check_time", current_time);
            initWebchatData();
        }
    }

    /**
     * Posts the two-step bind prompt on baseHandler after 500 ms. position is read when the
     * Runnable runs, so a user who has left page 0 during the wait sees nothing. OK on the first
     * step opens the second step, and OK there calls XwgUtils.gotoWebChatPage; both cancel actions
     * do nothing.
     */
    private void initWebChatBindDialog() {
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position == 0) {
                    PopupWindowUtil.getInstance().initWebChatBindTipsView(MainActivity.this, layout_center, new OKListenter() {
                        @Override
                        public void okClick() {
                            //实例化第二步的弹窗
                            PopupWindowUtil.getInstance().initWebChatBindTips2View(MainActivity.this, layout_center, new OKListenter() {
                                @Override
                                public void okClick() {
                                    XwgUtils.gotoWebChatPage(MainActivity.this);
                                }

                                @Override
                                public void cancelClick() {

                                }

                                @Override
                                public void okClick(String content) {

                                }
                            });
                        }

                        @Override
                        public void cancelClick() {
                        }

                        @Override
                        public void okClick(String content) {

                        }

                    });
                }
            }
        }, 500);

    }

    private void getMsgSwitch() {
        try {
            List<Mygroup> exceptCustomGroupList = XwgUtils.getExceptCustomGroupList();
            if (exceptCustomGroupList != null && exceptCustomGroupList.size() > 0) {
                String schoolId = XwgUtils.getSchoolId(this, exceptCustomGroupList);
                if (!StringUtil.isEmpty(schoolId)) {
                    QGHttpRequest.getInstance().mmsgCheckSwitch(this, XwgUtils.getUserUUID(this), schoolId, new QGHttpHandler<MsgSwitchBean>(this) {
                        @Override
                        public void onGetDataSuccess(MsgSwitchBean msgSwitchBean) {
                            if (msgSwitchBean != null && msgSwitchBean.status == 1) {
                                int msgcheck_switch = msgSwitchBean.msgcheck_switch;
                                SharePrefrenceUtil.instance(MainActivity.this).saveInt("msg_switch", msgcheck_switch);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches advert settings for school_id and stores each value both on the application object
     * and in preferences. The server display mode is remapped: 0 gives 0, 1 gives 2, 2 gives 1,
     * any larger value gives 0, and a negative value keeps the default 1. Example: server status 1
     * stores key_advert_2 = 2. A reply without status 1 or without data changes nothing.
     */
    private void getAppAdType(String school_id) {
        QGHttpRequest.getInstance().getAppAdType(this, XwgUtils.getUserUUID(this), school_id, new QGHttpHandler<AdvertResultBean>(this) {
            @Override
            public void onGetDataSuccess(AdvertResultBean resultBean) {
                if (resultBean != null) {
                    if (resultBean.status == 1) {
                        if (resultBean.data != null) {
                            int status = 1;
                            if (resultBean.data.getStatus() >= 0) {
                                switch (resultBean.data.getStatus()) {
                                    case 0:
                                        //不出现
                                        status = 0;
                                        break;
                                    case 1:
                                        //每天出现一次
                                        status = 2;
                                        break;
                                    case 2:
                                        //每次进入APP
                                        status = 1;
                                        break;
                                    default:
                                        status = 0;
                                        break;
                                }
                            }
                            XwgcApplication.getInstance().advert_status = status;
                            SharePrefrenceUtil.instance(MainActivity.this).saveInt("key_advert_2", status);
                            //类型是图片还是视频
                            XwgcApplication.getInstance().ad_type = resultBean.data.getType();
                            SharePrefrenceUtil.instance(MainActivity.this).saveInt("ad_type", XwgcApplication.getInstance().ad_type);
                            //时间
                            XwgcApplication.getInstance().ad_time = resultBean.data.getTime();
                            SharePrefrenceUtil.instance(MainActivity.this).saveInt("ad_time", XwgcApplication.getInstance().ad_time);

                            XwgcApplication.getInstance().interval_time = resultBean.data.getInterval_time();
                            // The interval is saved as a long, unlike the other values saved as
                            // ints.
                            SharePrefrenceUtil.instance(MainActivity.this).saveLong("index_adtime_interval", XwgcApplication.getInstance().interval_time);
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                //失败时默认每次进入都出现
                XwgcApplication.getInstance().advert_status = 1;
            }

            @Override
            public void onNetWorkTimeOut() {
                XwgcApplication.getInstance().advert_status = 1;
            }
        });
    }

    /**
     * Handles the organization picker started with request code 1 from the right title controls. A
     * returned group becomes both the field and the shared class_group and is passed to the class
     * fragment; the title changes only while page 1 is showing. Cancelled results and other
     * request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                group = (Mygroup) data.getSerializableExtra("group");
                if (group != null) {
                    if (fList != null && fList.size() > 1) {
                        XwgcApplication.getInstance().class_group = group;
                        switch (position) {
                            case 1:
                                if (group != null && !StringUtil.isEmpty(group.getName())) {
                                    changeCenterContent(group.getName());
                                }
                                break;
                        }
                        if (fList.get(1) instanceof ClassFragment) {
                            ((ClassFragment) fList.get(1)).changeViewData(group);
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry to the fee flow from a deep link: accounts for which XwgUtils.getIsByStudent is true
     * go straight to the card lookup, others first resolve the school and its bank.
     */
    private void clickXjfMenu() {
        if (XwgUtils.getIsByStudent(this)) {
            getBjnsAccount();
        } else {
            getSuppotBankNew();
        }
    }

    /**
     * Loads the user's bank cards and routes by bank code, with bank_id_status set to 1 before the
     * request. On success the stored bank bindings are deleted and each card with an account
     * number is saved again; when several cards qualify, the last one's id becomes cus_id and the
     * last non-empty bank id decides the route. A reply that is not code 0 or has no cards sends
     * message 100016.
     */
    private void getBjnsAccount() {
        SharePrefrenceUtil.instance(this).saveInt("bank_id_status", 1);
        QGHttpRequest.getInstance().getBjnsAccount(this, XwgUtils.getUserUUID(this), new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean listResultBean) {
                if (listResultBean.code == 0 && listResultBean.data != null && listResultBean.data.list != null && listResultBean.data.list.size() > 0) {
                    DataBaseUtil.delteBankBindData();
                    String bank_id = "";
                    for (BankCardResultBean cardBean : listResultBean.data.list) {
                        if (cardBean != null && cardBean.property != null && !StringUtil.isEmpty(cardBean.property.getAcNo())) {
                            // Nested objects are stored on the card as JSON strings, and bc_id
                            // keeps the server _id, before DataBaseUtil saves it.
                            cardBean.setPropertys(new Gson().toJson(cardBean.property));
                            cardBean.setWeech_noss(new Gson().toJson(cardBean.getWeech_nos()));
                            cardBean.setWeewdh_noss(new Gson().toJson(cardBean.getWeewdh_nos()));
                            cardBean.setHalf_year_weech_noss(new Gson().toJson(cardBean.getHalf_year_weech_nos()));
                            cardBean.setHalf_year_weewdh_noss(new Gson().toJson(cardBean.getHalf_year_weewdh_nos()));
                            cardBean.setBc_id(cardBean._id);
                            DataBaseUtil.saveorUpdateBankData(cardBean);
                            XwgcApplication.getInstance().cus_id = cardBean._id;
                            SharePrefrenceUtil.instance(MainActivity.this).saveString("cus_id", cardBean.get_id());
                        }
                        if (cardBean != null && !StringUtil.isEmpty(cardBean.getBank_id())) {
                            bank_id = cardBean.getBank_id();
                            SharePrefrenceUtil.instance(MainActivity.this).saveString("bank_id", cardBean.getBank_id());
                        }
                    }
                    DebugUtils.error("bank_id", bank_id);
                    // Code "101" shows the graduated notice, "102", "107" and "108" open their
                    // bill lists, "104", "105" and "106" open nothing, and any other code,
                    // including an empty one, does nothing.
                    if (bank_id.equals("101")) {
                        MainActivity.this.showDialogCusBy(MainActivity.this);
                    } else if (bank_id.equals("102")) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, TjBillListActivity.class));
                    } else if (bank_id.equals("106") || bank_id.equals("104") || bank_id.equals("105")) {
                        // nothing to open for these banks
                    } else if (bank_id.equals("107")) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, NyyhBillListActivity.class));
                    } else if (bank_id.equals("108")) {
                        MainActivity.this.startActivity(new Intent(MainActivity.this, NyyhBillListNewActivity.class));
                    }
                } else {
                    MainActivity.this.baseHandler.sendEmptyMessage(100016);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(MainActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(MainActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * Tells a graduated user that withdrawal, queries and account closing are still available; OK
     * dismisses the popup and opens MyBillNewActivity, cancel does nothing.
     */
    public void showDialogCusBy(Context context) {
        PopupWindowUtil.getInstance().initOkView(context, layout_center, "", "您已经毕业，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                MainActivity.this.startActivity(new Intent(MainActivity.this, MyBillNewActivity.class));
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
     * Resolves the school for the fee flow. A school record with a positive id and exactly one
     * school goes to the card lookup when XwgUtils.getIsBySchId allows it, otherwise to that
     * school's bank settings; more schools open the school picker; no record falls back to the
     * group-based lookup. In every path that does not throw, XJF is cleared and message 10000 is
     * sent, possibly before any network reply arrives.
     */
    public void getSuppotBankNew() {
        String uuid = XwgUtils.getUserUUID(this);
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    if (XwgUtils.getIsBySchId(this, schoolBean.sch_id)) {
                        getBjnsAccount();
                    } else {
                        getBankPermit(uuid, "" + schoolBean.sch_id);
                    }
                } else {
                    startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                }
            } else {
                getSuppotBank();
            }
            SharePrefrenceUtil.instance(this).saveBoolean("XJF", false);
            baseHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Group-based school lookup. With groups present, initBankMuilSchool decides at once.
     * Otherwise group data is requested when online, a network toast is shown when offline, and
     * 1000 ms later the list is read again, either continuing to initBankMuilSchool or sending
     * message 100014 with a no-permission text.
     */
    public void getSuppotBank() {
        final String uuid = XwgUtils.getUserUUID(this);
        try {
            List<Mygroup> listGroup = XwgUtils.getExceptCustomGroupList();
            if (listGroup != null && listGroup.size() > 0) {
                initBankMuilSchool(listGroup, uuid);
            } else {
                if (NetworkUtils.hasNetWork(this)) {
                    Utils.showToast(this, "正在获取班级组织数据,请稍候...");
                    getGroupData();
                } else {
                    Utils.showToast(this, getResources().getString(R.string.str_network_failed));
                }
                baseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Mygroup> listGroup2 = XwgUtils.getExceptCustomGroupList();
                        if (listGroup2 != null && listGroup2.size() != 0) {
                            initBankMuilSchool(listGroup2, uuid);
                        } else {
                            baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a school's payment settings. A code 0 reply with a bank id stores the bank id and the
     * school id in preferences and on the application object, plus the first business entry's
     * in/out value and status. Code 3 shows the server message in a dialog, and any other code
     * sends message 100017.
     */
    private void getBankPermit(String uuid, final String sch_id) {
        QGHttpRequest.getInstance().getPaySettingInfoBySchid(this, uuid, sch_id, new QGHttpHandler<SchoolSupportBankListBean>(this, true) {
            @Override
            public void onGetDataSuccess(SchoolSupportBankListBean bankListBean) {
                if (bankListBean.code == 0 && !StringUtil.isEmpty(bankListBean.bank_id)) {
                    String bank_id = bankListBean.bank_id;
                    XwgcApplication.getInstance().bank_id = bank_id;
                    SharePrefrenceUtil.instance(MainActivity.this).saveString("bank_id", bank_id);
                    SharePrefrenceUtil.instance(MainActivity.this).saveString("schoo_id", sch_id);
                    XwgcApplication.getInstance().sch_id = sch_id;
                    if (bankListBean.list != null && bankListBean.list.size() > 0) {
                        SchoolBusiness business = bankListBean.list.get(0);
                        if (business != null) {
                            String bankinout = business.bankinout;
                            SharePrefrenceUtil.instance(MainActivity.this).saveString("bank_in_out", bankinout);
                            XwgcApplication.getInstance().bankinout = bankinout;
                            int status = business.status;
                            XwgcApplication.getInstance().bank_status = status;
                            SharePrefrenceUtil.instance(MainActivity.this).saveInt("bank_id_status", status);
                        }
                    }
                    // Code "101" is decided by gotoBnsBank. For the other listed codes, students
                    // open the bill list for that code and everyone else goes through
                    // getRoleListBySchool with the code; "110" and "111" share one screen, and
                    // unlisted codes do nothing.
                    if (bank_id.equals("101")) {
                        MainActivity.this.gotoBnsBank(bankListBean);
                    } else if (bank_id.equals("102")) {
                        if (XwgUtils.isStudent()) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, TjBillListActivity.class));
                        } else {
                            MainActivity.this.getRoleListBySchool(bank_id);
                        }
                    } else if (bank_id.equals("106")) {
                        if (XwgUtils.isStudent()) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, HbBillListActivity.class));
                        } else {
                            MainActivity.this.getRoleListBySchool(bank_id);
                        }
                    } else if (bank_id.equals("104")) {
                        if (XwgUtils.isStudent()) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, MsBillListActivity.class));
                        } else {
                            MainActivity.this.getRoleListBySchool(bank_id);
                        }
                    } else if (bank_id.equals("105")) {
                        if (XwgUtils.isStudent()) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, XaBillListActivity.class));
                        } else {
                            MainActivity.this.getRoleListBySchool(bank_id);
                        }
                    } else if (bank_id.equals("107")) {
                        if (XwgUtils.isStudent()) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, NyyhBillListActivity.class));
                        } else {
                            MainActivity.this.getRoleListBySchool(bank_id);
                        }
                    } else if (bank_id.equals("108")) {
                        if (XwgUtils.isStudent()) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, NyyhBillListNewActivity.class));
                        } else {
                            MainActivity.this.getRoleListBySchool(bank_id);
                        }
                    } else if (bank_id.equals("110") || bank_id.equals("111")) {
                        if (XwgUtils.isStudent()) {
                            MainActivity.this.startActivity(new Intent(MainActivity.this, WxAliMyBillNewActivity.class));
                        } else {
                            MainActivity.this.getRoleListBySchool(bank_id);
                        }
                    }
                } else if (bankListBean.code == 3) {
                    XwgUtils.showDialog(MainActivity.this, MainActivity.this.layout_center, bankListBean.msg);
                } else {
                    MainActivity.this.baseHandler.sendEmptyMessage(100017);
                }
            }

            @Override
            public void onNetWorkFailure() {
                try {
                    Utils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.str_network_failed));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                try {
                    Utils.showToast(MainActivity.this, "网络连接超时，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this, false) {
            @Override
            public void onGetDataSuccess(RoleList roleList) {
                if (roleList != null && roleList.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        clientuser.setRoles(new Gson().toJson(roleList.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        SharePrefrenceUtil.instance(MainActivity.this).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(MainActivity.this).saveString("user_info_types", new Gson().toJson(clientuser));
                        if (XwgUtils.isHeadMaster()) {
                            MainActivity.this.goToClassorOrSet();
                        } else {
                            MainActivity.this.baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                        }
                    } else {
                        MainActivity.this.baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                    }
                } else {
                    MainActivity.this.baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(MainActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(MainActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * Uses the bank_status stored by getBankPermit: any non-zero value opens the student or
     * teacher bill page. At zero, a customer entry with verify_status 3 shows the
     * disabled-merchant notice, while no such entry, no entries or an exception all send message
     * 100017.
     */
    private void gotoBnsBank(SchoolSupportBankListBean bankListBean) {
        if (XwgcApplication.getInstance().bank_status != 0) {
            if (XwgUtils.isStudent()) {
                startActivity(new Intent(this, MyBillNewActivity.class));
            } else {
                startActivity(new Intent(this, MyBillTeacherNewActivity.class));
            }
        } else {
            try {
                if (bankListBean.cus != null && bankListBean.cus.size() > 0) {
                    boolean isVerified = false;
                    for (int i = 0; i < bankListBean.cus.size(); i++) {
                        CusUserBean cusUserBean = bankListBean.cus.get(i);
                        if (cusUserBean != null && cusUserBean.verify_status == 3) {
                            isVerified = true;
                            break;
                        }
                    }
                    if (isVerified) {
                        showDialogCus(this);
                        return;
                    }
                    baseHandler.sendEmptyMessage(100017);
                    return;
                }
                baseHandler.sendEmptyMessage(100017);
            } catch (Exception e) {
                e.printStackTrace();
                baseHandler.sendEmptyMessage(100017);
            }
        }
    }

    /**
     * Refreshes the user's roles, stores them as JSON on the Clientuser row matched by ccid and in
     * two preference copies, then routes by the class roles read after that update. Allowed codes
     * are 102, 104 to 108, 110 and 111; two or more class roles open the class picker, one opens
     * the bill list for that role, e.g. code "106" with one role. A disallowed or empty code sends
     * 100016; no class roles also clears XJF and sends 10000. An empty role list or no stored user
     * does nothing.
     */
    private void getRoleListBySchool(final String bank_code) {
        QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList roleList) {
                if (roleList != null && roleList.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        clientuser.setRoles(new Gson().toJson(roleList.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        List<RoleInfo> classRole = XwgUtils.getClassRole();
                        SharePrefrenceUtil.instance(MainActivity.this).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(MainActivity.this).saveString("user_info_types", new Gson().toJson(clientuser));
                        if (classRole != null && classRole.size() > 0) {
                            if (!StringUtil.isEmpty(bank_code)) {
                                // "101" is not in this list, but getBankPermit never passes it
                                // here because that code goes to gotoBnsBank.
                                if (!bank_code.equals("102") && !bank_code.equals("106") && !bank_code.equals("104")
                                        && !bank_code.equals("105") && !bank_code.equals("107")
                                        && !bank_code.equals("108") && !bank_code.equals("110")
                                        && !bank_code.equals("111")) {
                                    DebugUtils.error("toast 1");
                                    MainActivity.this.baseHandler.sendEmptyMessage(100016);
                                } else if (classRole.size() >= 2) {
                                    MainActivity.this.startActivity(new Intent(MainActivity.this, BillTeacherClassListActivity.class));
                                } else {
                                    RoleInfo roleInfo = classRole.get(0);
                                    if (roleInfo != null) {
                                        MainActivity.this.startActivity(new Intent(MainActivity.this, BillListTeacherActivity.class).putExtra("KEY_ROLE", roleInfo));
                                    }
                                }
                            } else {
                                DebugUtils.error("toast 2");
                                MainActivity.this.baseHandler.sendEmptyMessage(100016);
                            }
                        } else {
                            DebugUtils.error("toast 3");
                            MainActivity.this.baseHandler.sendEmptyMessage(100016);
                            SharePrefrenceUtil.instance(MainActivity.this).saveBoolean("XJF", false);
                            MainActivity.this.baseHandler.obtainMessage(10000).sendToTarget();
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(MainActivity.this, "网络连接超时，请重试");
            }
        });
    }

    /**
     * Tells the user the school's merchant account is disabled while withdrawal, queries and
     * closing still work; OK dismisses the popup and opens the bill page for the user's role,
     * cancel does nothing.
     */
    public void showDialogCus(Context context) {
        PopupWindowUtil.getInstance().initOkView(context, layout_center, "", "您所在的学校商户号已经停用，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (XwgUtils.isStudent()) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, MyBillNewActivity.class));
                } else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, MyBillTeacherNewActivity.class));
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
     * Counts distinct schools among the groups by keying a map on each group's pid, later groups
     * replacing earlier ones. One school fetches its bank settings, preferring the student school
     * id and otherwise using the teacher school id; more than one opens the school picker.
     * Example: pids 7, 7 and 9 give two keys, so the picker opens. XJF is then cleared and message
     * 10000 sent, as in getSuppotBankNew.
     */
    private void initBankMuilSchool(List<Mygroup> listGroup, String uuid) {
        try {
            if (listGroup != null && listGroup.size() > 0) {
                // distinct schools of the user's groups
                Map<String, Mygroup> schoolMap = new HashMap<String, Mygroup>();
                for (Mygroup mygroup : listGroup) {
                    schoolMap.put(mygroup.getPid(), mygroup);
                }
                if (schoolMap.size() > 0) {
                    if (schoolMap.size() == 1) {
                        String studentSchoolId = XwgUtils.getStudentSchoolId(this, listGroup);
                        if (!StringUtil.isEmpty(studentSchoolId)) {
                            getBankPermit(uuid, studentSchoolId);
                        } else {
                            getBankPermit(uuid, XwgUtils.getTeacherSchoolId(this, listGroup));
                        }
                    } else {
                        startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
                    }
                }
            }
            SharePrefrenceUtil.instance(this).saveBoolean("XJF", false);
            baseHandler.obtainMessage(10000).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToClassorOrSet() {
        List<RoleInfo> classRole = XwgUtils.getClassRole();
        if (classRole != null && classRole.size() == 1) {
            List<Mygroup> groups = LitePal.where("gid=?", "" + classRole.get(0).oid).find(Mygroup.class);
            if (groups != null && groups.size() > 0) {
                AttendMealTeacherActivity.actionStart(this, groups.get(0));
            } else {
                startActivity(new Intent(this, AttendTeacherClassListActivity.class));
            }
        } else if (classRole != null && classRole.size() > 1) {
            startActivity(new Intent(this, AttendTeacherClassListActivity.class));
        }
    }
}
