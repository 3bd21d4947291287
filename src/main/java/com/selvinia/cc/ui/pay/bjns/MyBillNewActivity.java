/*
 * Shows a user's school bills in four tabs (to pay, paid, refunded, expired), alongside a bank
 * account panel and an ad banner. initData selects the first tab, fetches the server date and
 * checks bound bank cards. For multi-user logins the card check runs after changeUserSetting. It
 * then pages through the bill list until the server's total is reached. Each page is sorted into
 * per-tab list fields, and showTabViewData hands rows to whichever fragment currentPosition names.
 * Orders marked -2 are re-queried before the to-pay tab is drawn, and observer subjects registered
 * in setListener trigger reloads after bank or payment events.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.BjnsPayResResultBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.bean.PlainResultBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.WebIndexAdBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.XjfAdBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.other.AdDialogActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.pay.teacher.BillListTeacherActivity;
import com.selvinia.cc.ui.pay.teacher.BillTeacherClassListActivity;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的账单页面
 */
public class MyBillNewActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener, ContactDataObserver {

    /**
     * Request code checked in onActivityResult: a RESULT_OK return with it re-selects the to-pay
     * tab through resetDataList, which does nothing if that tab is already current.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
    public static final int BILL_START_YEAR = 2015;


    /**
     * Scroll container for the whole page; its bottom callback is registered in setListener, and
     * scrollView(long) moves it back near the top.
     */
    PageListScrollView scrollView;
    TextView be_paid, paid, refunded, expired;
    /**
     * Index of the tab shown: 0 to pay, 1 paid, 2 refunded, 3 expired. It starts at -1 so the
     * first setTabSelecttion(0) is not skipped by its same-tab check.
     */
    private int currentPosition = -1;

    /**
     * pay_total_desc gets the to-pay caption on tab 0 and the paid caption on the other three
     * tabs.
     */
    TextView pay_total_desc, pay_total, be_paid_total, paid_total;


    /**
     * layout_bill and layout_account_no swap visibility depending on whether the card query found
     * an opened account.
     */
    LinearLayout layout_bill, layout_account_no;
    RelativeLayout layout_account;
    TextView tv_no_account_bill_bepaid;
    private BannerNew banner;


    CircleImageView user_icon, user_icon2;
    Button open;
    TextView name, mobile;
    TextView name2, mobile2;
    TextView class_name;
    TextView balance;
    Button recharge;
    Button withdraw, account_manage, help, btn_check_bill_teacher;
    LinearLayout layout_recharge;

    /**
     * Round-cornered image options that fall back to the default head drawable.
     */
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);//圆角显示

    /**
     * Last page requested from the server; 0 means nothing has been requested yet.
     * getBillDetailList increments it before a request and decrements it when the request fails or
     * no school id is saved, so the next call asks for the same page again.
     */
    private int pageIndex;
    /**
     * Server date string from getDateLine. getBillDetailList fills it with the device date when
     * the server date has not arrived, and uses it to decide which bills are expired.
     */
    private String now;


    /**
     * 启动当前Activity
     *
     * @param context 当前上下文
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MyBillNewActivity.class));
    }


    /**
     * 初始化中间视图
     *
     * @return 布局视图
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_my_bill_2, null);
    }


    /**
     * Per-tab caches filled page by page in getBillDetailList. list_total holds every bill
     * received and is compared with total to decide whether another page is needed. A bill can sit
     * in more than one list: a paid bill with refunds is in list_paid and also in list_refunded,
     * as the bean BankUtil.getBillBankBean builds.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    List<BillBankBean> list_bepaid = new ArrayList<>();
    List<BillBankBean> list_paid = new ArrayList<>();
    List<BillBankBean> list_refunded = new ArrayList<>();
    List<BillBankBean> list_expired = new ArrayList<>();

    /**
     * Bill count reported by the server with each page; paging continues while list_total is
     * smaller.
     */
    private int total;
    /**
     * Loading dialog opened by initData and resetGetBillListData. It is closed by showTabViewData,
     * by the network-failure views, by refreshBillListView, and when a page is empty or has a
     * non-zero code.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Counts changeUserSetting calls over the activity's life; it decides when that method stops
     * retrying.
     */
    int retryCount = 0;
    /**
     * 初始化相关View
     */
    @Override
    protected void findViews() {
        tv_no_account_bill_bepaid = (TextView) findViewById(R.id.tv_no_account_bill_bepaid);
        scrollView = (PageListScrollView) findViewById(R.id.scrollView);
        be_paid = (TextView) findViewById(R.id.be_paid);
        paid = (TextView) findViewById(R.id.paid);
        refunded = (TextView) findViewById(R.id.refunded);
        expired = (TextView) findViewById(R.id.expired);

        pay_total_desc = (TextView) findViewById(R.id.pay_total_desc);
        pay_total = (TextView) findViewById(R.id.pay_total);
        be_paid_total = (TextView) findViewById(R.id.be_paid_total);
        paid_total = (TextView) findViewById(R.id.paid_total);

        layout_bill = (LinearLayout) findViewById(R.id.layout_bill);
        layout_account_no = (LinearLayout) findViewById(R.id.layout_account_no);
        layout_account = (RelativeLayout) findViewById(R.id.layout_account);

        user_icon = (CircleImageView) findViewById(R.id.user_icon);
        user_icon2 = (CircleImageView) findViewById(R.id.user_icon2);
        open = (Button) findViewById(R.id.open);
        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        name2 = (TextView) findViewById(R.id.name2);
        mobile2 = (TextView) findViewById(R.id.mobile2);
        class_name = (TextView) findViewById(R.id.class_name);
        balance = (TextView) findViewById(R.id.balance);
        recharge = (Button) findViewById(R.id.recharge);
        withdraw = (Button) findViewById(R.id.withdraw);
        account_manage = (Button) findViewById(R.id.account_manage);
        help = (Button) findViewById(R.id.help);
        layout_recharge = (LinearLayout) findViewById(R.id.layout_recharge);
        btn_check_bill_teacher = (Button) findViewById(R.id.btn_check_bill_teacher);
        // The teacher button stays hidden until getRoleListBySchool finds class roles.
        btn_check_bill_teacher.setVisibility(View.GONE);

        banner = (BannerNew) findViewById(R.id.banner);
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        scrollView.setOnScrollToBottomListener(this);
        be_paid.setOnClickListener(this);
        paid.setOnClickListener(this);
        refunded.setOnClickListener(this);
        expired.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        open.setOnClickListener(this);
        recharge.setOnClickListener(this);
        withdraw.setOnClickListener(this);
        account_manage.setOnClickListener(this);
        help.setOnClickListener(this);
        btn_check_bill_teacher.setOnClickListener(this);
        tv_no_account_bill_bepaid.setOnClickListener(this);
        // Both subjects are unregistered in onDestroy. Their callbacks below reload cards or
        // bills, or redraw the header on contact changes.
        BillManagerSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_xjf));
        // Selecting tab 0 here creates bePaidFragment, so the first page of bills has a fragment
        // to be routed to.
        resetDataList();
        // Head image is requested at size 128 and loaded into both header variants only when a URL
        // is produced.
        String headUrl = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        if (!StringUtil.isEmpty(headUrl)) {
            ImageLoader.getInstance().displayImage(headUrl, user_icon);
            ImageLoader.getInstance().displayImage(headUrl, user_icon2);
        }
        showUserView();
        // Fetches the server date into now without prompts. If bills arrive before it,
        // getBillDetailList uses the device date instead.
        getDateLine(false);
        // 得到银行列表
        if (XwgUtils.isMultiuser()) {
            // 切换账户
            changeUserSetting();
        } else {
            // Single-user logins query bound cards directly. The multi-user branch reaches the
            // same query once changeUserSetting succeeds or has used up its retries on non-zero
            // codes.
            getBankCardBindList();
        }
        // The dialog stays up until bill loading closes it.
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);//进入页面更改缓存标记

        // pageIndex is 0 here, so this requests page 1, and later pages are chained from the
        // response.
        getBillDetailList();

        getRoleListBySchool();
        // bank_status defaults to 1 when nothing is saved; the value 0 blocks open, recharge and
        // withdraw in onClick.
        XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
        getWebAdlistMaster();
    }

    /**
     * 重新设置列表
     */
    private void resetDataList() {
        // Only selects the to-pay tab; the lists are not cleared. Because setTabSelecttion ignores
        // the current tab, nothing happens when tab 0 is already shown.
        setTabSelecttion(0);
    }

    /**
     * 延时将页面滚动回顶部附近
     */
    public void scrollView(long milles) {
        // setTabSelecttion and onActivityResult call this with 200 ms, so the scroll to (3, 3)
        // runs after that delay on layout_center's queue instead of immediately.
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, milles);
    }

    /**
     * 点击事件处理
     *
     * @param v 当前点击的button
     */
    @Override
    public void onClick(View v) {
        // A click on the tab already shown does nothing. Otherwise the tab is switched first, so
        // currentPosition already points at the new tab when showTabViewData routes the cached
        // list. Bills are then reloaded from page 1 to replace that cached view.
        if (v.getId() == R.id.be_paid) {
            if (currentPosition != 0) {
                setTabSelecttion(0);

                showTabViewData(list_bepaid, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.paid) {
            if (currentPosition != 1) {
                setTabSelecttion(1);

                showTabViewData(list_paid, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.refunded) {
            if (currentPosition != 2) {
                setTabSelecttion(2);
                showTabViewData(list_refunded, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.expired) {
            if (currentPosition != 3) {
                setTabSelecttion(3);
                showTabViewData(list_expired, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.tv_no_account_bill_bepaid) {
            // Notice shown only when there are bills to pay and no opened account; it leads to the
            // separate to-pay screen.
            startActivity(new Intent(this, MyBillBePaidActivity.class));
        } else if (v.getId() == R.id.layout_account) {
            startActivityForResult(new Intent(this, PayAccountNewActivity.class), 1001);// 查银行账户信息
        } else if (v.getId() == R.id.open) {
            // bank_status 0 shows a message through baseHandler instead of starting account
            // opening.
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(this, GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
            } else {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            }
        } else if (v.getId() == R.id.recharge) {
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(this, ReChargeNewActivity.class), 1001);// 充值
            } else {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法充值").sendToTarget();
            }
        } else if (v.getId() == R.id.withdraw) {
            // Withdrawal checks card binding before merchant status. Without a bound card, message
            // 100015 with the open-account string is sent instead.
            if (XwgUtils.checkBJBindCard()) {
                if (XwgcApplication.getInstance().bank_status != 0) {
                    startActivityForResult(new Intent(this, WithdrawalsNewActivity.class), 1001);// 提现申请
                } else {
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法提现").sendToTarget();
                }
            } else {
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }
        } else if (v.getId() == R.id.account_manage) {
            startActivityForResult(new Intent(this, PayAccountNewActivity.class), 1001);// 查银行账户信息
        } else if (v.getId() == R.id.help) {
            // The help page opens in the in-app browser with the same request code as every other
            // launch, so returning scrolls the page back.
            startActivityForResult(new Intent(this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);
        } else if (v.getId() == R.id.btn_check_bill_teacher) {
            // Two or more class roles open a class picker, and exactly one role opens that role's
            // bill list directly. No roles, or a null single role, does nothing.
            List<RoleInfo> roles = XwgUtils.getClassRole();
            if (roles != null && roles.size() > 0) {
                if (roles.size() >= 2) {

                    startActivityForResult(new Intent(this, BillTeacherClassListActivity.class), 1001);//班级列表
                } else {
                    RoleInfo roleinfo = roles.get(0);
                    if (roleinfo != null) {
                        startActivityForResult(new Intent(this, BillListTeacherActivity.class).putExtra("KEY_ROLE", roleinfo), 1001);
                    }
                }
            }
        }
    }

    /**
     * 根据不同的position选择tab下的内容
     *
     * @param position
     */
    private void setTabSelecttion(int position) {
        // All fragments created so far are hidden in the same transaction that adds or shows the
        // chosen one, and each initX method commits it. Example: moving from tab 0 to tab 2 for
        // the first time hides bePaidFragment and adds a new BsRefundedFragment in one commit.
        if (currentPosition != position) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            hideFragments(transaction);
            currentPosition = position;
            switch (position) {
                case 0:
                    initBePaied(transaction);
                    scrollView(200);
                    break;
                case 1:
                    initPaid(transaction);
                    scrollView(200);
                    break;
                case 2:
                    initRefunded(transaction);
                    scrollView(200);
                    break;
                case 3:
                    initExpired(transaction);
                    scrollView(200);
                    break;
            }
        }
    }

    /**
     * Each is created the first time its tab is chosen; after that this class only hides and shows
     * it and never removes it.
     */
    BePaidFragment bePaidFragment;
    PaidFragment paidFragment;
    BsRefundedFragment refundedFragment;
    ExpiredFragment expiredFragment;

    /**
     * Commits the transaction begun in setTabSelecttion, then restyles the four tab labels. The
     * chosen label gets white text on the blue shape, and the others get blue text and no
     * background. This tab also sets the to-pay caption and centres its own label.
     */
    private void initBePaied(FragmentTransaction transaction) {
        if (bePaidFragment == null) {
            bePaidFragment = new BePaidFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setGravity(Gravity.CENTER);
        expired.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        be_paid.setTextColor(getResources().getColor(R.color.white));
        be_paid.setBackgroundResource(R.drawable.shape_blue_4);
        paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.blue));
        expired.setTextColor(getResources().getColor(R.color.blue));
        paid.setBackgroundResource(0);
        refunded.setBackgroundResource(0);
        expired.setBackgroundResource(0);
    }

    /**
     * Same pattern as initBePaied, with the paid caption; the first and last labels go back to
     * left and right alignment.
     */
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new PaidFragment();
            transaction.add(R.id.content_layout, paidFragment);
        } else {
            transaction.show(paidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        expired.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        paid.setTextColor(getResources().getColor(R.color.white));
        paid.setBackgroundResource(R.drawable.shape_blue_4);
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.blue));
        expired.setTextColor(getResources().getColor(R.color.blue));
        be_paid.setBackgroundResource(0);
        refunded.setBackgroundResource(0);
        expired.setBackgroundResource(0);
    }

    /**
     * Same pattern as initPaid, with the refunded label highlighted.
     */
    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new BsRefundedFragment();
            transaction.add(R.id.content_layout, refundedFragment);
        } else {
            transaction.show(refundedFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        expired.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        refunded.setTextColor(getResources().getColor(R.color.white));
        refunded.setBackgroundResource(R.drawable.shape_blue_4);
        paid.setTextColor(getResources().getColor(R.color.blue));
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        expired.setTextColor(getResources().getColor(R.color.blue));
        be_paid.setBackgroundResource(0);
        expired.setBackgroundResource(0);
        paid.setBackgroundResource(0);
    }

    /**
     * Same pattern, with the expired label highlighted and centred and the first label
     * left-aligned.
     */
    private void initExpired(FragmentTransaction transaction) {
        if (expiredFragment == null) {
            expiredFragment = new ExpiredFragment();
            transaction.add(R.id.content_layout, expiredFragment);
        } else {
            transaction.show(expiredFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        expired.setGravity(Gravity.CENTER);
        expired.setTextColor(getResources().getColor(R.color.white));
        expired.setBackgroundResource(R.drawable.shape_blue_4);
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.blue));
        be_paid.setBackgroundResource(0);
        refunded.setBackgroundResource(0);
        paid.setBackgroundResource(0);
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks skip fragments whose tab has never been opened.
        if (bePaidFragment != null) {
            transaction.hide(bePaidFragment);
        }
        if (paidFragment != null) {
            transaction.hide(paidFragment);
        }
        if (refundedFragment != null) {
            transaction.hide(refundedFragment);
        }
        if (expiredFragment != null) {
            transaction.hide(expiredFragment);
        }
    }

    /**
     * 点击标题栏右图标
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Same help page and request code as the help button.
        startActivityForResult(new Intent(this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);
    }

    /**
     * 页面返回处理
     *
     * @param requestCode 本页请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every screen started from here uses 1001, so returning from any of them scrolls the page
        // back near the top after 200 ms.
        if (resultCode == RESULT_OK && requestCode == MyBillNewActivity.MODIFY_STUDENT_NUMBER_CODE) {
            resetDataList();
        }
        if (requestCode == 1001) {
            scrollView(200);
        }
    }


    /**
     * 查询银行信息
     */
    private void getBankCardBindList() {
        // The button stays disabled until one of the three callbacks below re-enables it.
        open.setEnabled(false);
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        // The saved cus_id is copied into the app object first. The response below overwrites it
        // for each card, or clears it when no opened account is found.
        XwgcApplication.getInstance().cus_id = cus_id;
        String ccid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;

        QGHttpRequest.getInstance().getBankCardBindList(this, ccid, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean result) {
                open.setEnabled(true);
                // Reset before scanning, so a card list without account numbers ends in the
                // not-opened layout.
                isOpenAccount = false;
                if (result.code == 0 && result.data != null && result.data.list != null && result.data.list.size() > 0) {// 已绑定
                    // Old card rows are deleted only when a non-empty list arrives; an empty list
                    // or a non-zero code leaves them in the database.
                    DataBaseUtil.delteBankBindData();
                    for (BankCardResultBean data : result.data.list) {
                        if (data != null && data.property != null) {
                            // The nested property object and the four number lists are stored on
                            // the bean as JSON strings before it is written to the database.
                            data.setPropertys(new Gson().toJson(data.property));
                            if (!StringUtil.isEmpty(data.property.getAcNo()) || !StringUtil.isEmpty(data.property.getVirtualAcNo())) {
                                isOpenAccount = true;
                            }
                        }
                        data.setWeech_noss(new Gson().toJson(data.getWeech_nos()));
                        data.setWeewdh_noss(new Gson().toJson(data.getWeewdh_nos()));

                        data.setHalf_year_weech_noss(new Gson().toJson(data.getHalf_year_weech_nos()));
                        data.setHalf_year_weewdh_noss(new Gson().toJson(data.getHalf_year_weewdh_nos()));

                        data.setBc_id(data._id);
                        // A card with a tag number counts as opened and is saved by tag number;
                        // other cards are saved through the plain path.
                        if (!StringUtil.isEmpty(data.getTagNumber())) {
                            isOpenAccount = true;
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(data);
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(data));
                        } else {
                            DataBaseUtil.saveorUpdateBankData(data);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(data));
                        }
                        // App-wide card fields are overwritten on each pass, so with several cards
                        // the last one in the list wins.
                        XwgcApplication.getInstance().cus_id = data._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = data.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = data.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = data.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = data.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", data.get_id());
                    }
                    if (isOpenAccount) {
                        //已绑定且有账号虚拟卡号
                        layout_bill.setVisibility(View.VISIBLE);
                        layout_account_no.setVisibility(View.GONE);
                        layout_account.setVisibility(View.VISIBLE);
                        layout_recharge.setVisibility(View.VISIBLE);
                        changeRightMark("");
                        // The balance is queried only for opened accounts; it reads the card row
                        // saved just above.
                        balanceInquiry();
                    } else {
                        //已绑定的显示去开户
                        layout_bill.setVisibility(View.GONE);
                        layout_account_no.setVisibility(View.VISIBLE);
                        layout_account.setVisibility(View.GONE);
                        layout_recharge.setVisibility(View.GONE);
                        right.setImageResource(0);
                        right.setVisibility(View.INVISIBLE);
                        open.setVisibility(View.VISIBLE);
                        // Cleared so the not-opened state leaves no customer id in the app object.
                        XwgcApplication.getInstance().cus_id = "";
                        right_mark.setVisibility(View.VISIBLE);
                        changeRightMark("帮助");
                    }
                } else {// 未绑定
                    // Same layout as the not-opened branch above, for responses with no cards or a
                    // non-zero code.
                    layout_bill.setVisibility(View.GONE);
                    layout_account_no.setVisibility(View.VISIBLE);
                    layout_account.setVisibility(View.GONE);

                    right.setVisibility(View.INVISIBLE);
                    right.setImageResource(0);
                    right_mark.setVisibility(View.VISIBLE);
                    changeRightMark("帮助");
                    open.setVisibility(View.VISIBLE);
                    layout_recharge.setVisibility(View.GONE);
                    XwgcApplication.getInstance().cus_id = "";
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network errors only re-enable the button and toast; the layout is left as it
                // was.
                open.setEnabled(true);
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                open.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in setListener, so the subjects stop calling back into a
        // destroyed activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }


    @Override
    public void bindBankSuccess() {
        // A newly bound card changes the account state, so cards are queried again.
        getBankCardBindList();
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {
        // Reloads the cards and also the bills from page 1.
        getBankCardBindList();
        resetGetBillListData();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {
        // A deleted bill triggers a full reload from page 1 rather than a local removal.
        resetGetBillListData();
    }


    /**
     * 订单处理刷新
     *
     * @param ordernoCheck  订单号
     * @param errorCodeFlag 状态标记，为1时重新获取账单
     */
    @Override
    public void orderPay(String ordernoCheck, int errorCodeFlag) {
        // Any flag other than 1 leaves the list as it is.
        if (errorCodeFlag == 1) {
            resetGetBillListData();
        }

    }

    /**
     * Set by the card query and false until it answers. getBillDetailList reads it for the
     * no-account notice, and onResume reads it to refresh the balance.
     */
    boolean isOpenAccount = false;

    /**
     * 获取账单列表
     */
    public void getBillDetailList() {
        // Fetches one page. On success it requests the next page itself while list_total is below
        // total, so one call loads every page. Example: with total 25 and pages of 10 rows, pages
        // 1, 2 and 3 are requested; after page 3 list_total holds 25 and the chain stops.
        String ccid = XwgUtils.getUserUUID(this);
        boolean isShow = false;
        // Only page 1 passes true as the handler's second argument.
        if (++pageIndex == 1) {
            isShow = true;
        }
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // With no saved school id, the increment is undone so a later call retries the same page.
        // The dialog is closed here because no response will close it.
        if (StringUtil.isEmpty(schoo_id)) {
            pageIndex--;
            dialog.dismissDialog();
            return;
        }
        if (StringUtil.isEmpty(now)) {
            // Falls back to the device date when getDateLine has not yet filled now.
            now = DateUtil.getDateNowYMD22();
        }
        QGHttpRequest.getInstance().getBillDetailList(
                this,
                ccid,
                Integer.parseInt(schoo_id),
                Constants.PAGE_SIZE,
                pageIndex,
                new QGHttpHandler<BillListBean>(this, isShow) {
                    @Override
                    public void onNetWorkTimeOut() {
                        // pageIndex is decremented after the view helper runs, because the helper
                        // checks pageIndex == 1 to load cached bills when the first page fails.
                        showNetWorkTimeOut();
                        pageIndex--;
                    }

                    @Override
                    public void onNetWorkFailure() {
                        showNetworkFailed();
                        pageIndex--;
                    }

                    @Override
                    public void onGetDataSuccess(final BillListBean result) {
                        // Page 1 clears the cached bill table and every list, including
                        // billPayFaileds, before the posted work runs, so a reload starts from
                        // nothing.
                        if (pageIndex == 1) {
                            DBHelper.deleteBillBankBean();
                            list_bepaid.clear();
                            list_paid.clear();
                            list_total.clear();
                            list_refunded.clear();
                            billPayFaileds.clear();
                            list_expired.clear();
                        }
                        // View.post runs the sorting and drawing on the main thread, where the
                        // fragments and views are touched.
                        layout_center.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null && result.code == 0) {
                                    // total is refreshed from each successful page, so the stop
                                    // check uses the latest count.
                                    total = result.total;
                                    if (result.list != null && result.list.size() > 0) {
                                        List<BillBankBean> lists = new ArrayList<>();
                                        // List sizes before this page, so tabs 2 and 3 can be
                                        // given only the rows this page adds. Example: 4 refunded
                                        // rows before page 2 and 2 added by it give subList(4, 6).
                                        final int refundedStart = list_refunded.size();
                                        final int expiredStart = list_expired.size();

                                        for (BillBankBean bill : result.list) {
                                            list_total.add(bill);
                                            // Statuses 1 and 99 count as paid; they still go
                                            // through the refund and expiry checks below.
                                            if (bill.getStatus() == 1 || bill.getStatus() == 99) {
                                                list_paid.add(bill);
                                                if (currentPosition == 1) {
                                                    lists.add(bill);
                                                }
                                            }

                                            // A bill with a positive refund amount and a non-empty
                                            // refund list also goes to the refunded tab. Its
                                            // refunds are serialized onto the bill before BankUtil
                                            // builds the refunded entry.
                                            if (bill.getRefunds_amount() > 0 && bill.refunds != null && bill.refunds.size() > 0) {
                                                if (currentPosition == 2) {
                                                    lists.add(bill);
                                                }
                                                bill.setRefundss(new Gson().toJson(bill.refunds));
                                                BillBankBean bankBean = BankUtil.getBillBankBean(bill);
                                                list_refunded.add(bankBean);
                                            }

                                            // Expiry compares the server date with pay_end, which
                                            // is given in seconds and scaled to milliseconds.
                                            // Example: pay_end 1700000000 becomes 1700000000000
                                            // ms. If now parses to a later time, the bill goes to
                                            // expired and skips the to-pay check. Bills without a
                                            // positive pay_end go straight to the to-pay check.
                                            if (!StringUtil.isEmpty(now) && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
                                                long dateNow = DateUtil.getTimedate22(now);
                                                long dateEnd = bill.getBill_item().getPay_end() * 1000L;

                                                if (dateNow > dateEnd && dateEnd > 0) {
                                                    list_expired.add(bill);
                                                } else {
                                                    initXjfListData(lists, bill);
                                                }
                                            } else {
                                                initXjfListData(lists, bill);
                                            }

                                        }
                                        //銀行卡沒有的話
                                        if (!isOpenAccount && list_bepaid != null && list_bepaid.size() > 0) {
                                            // The notice is shown only when no account is open and
                                            // at least one to-pay bill has been collected.
                                            tv_no_account_bill_bepaid.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_no_account_bill_bepaid.setVisibility(View.GONE);
                                        }
                                        // Tab 0 goes through refreshOrderList, which may re-query
                                        // failed orders before drawing. Tab 1 receives only this
                                        // page's paid bills, appended after page 1. Tabs 2 and 3
                                        // receive their whole list on page 1 and only this page's
                                        // rows after that.
                                        switch (currentPosition) {
                                            case 0:
                                                refreshOrderList();
                                                break;
                                            case 1:
                                                if (pageIndex == 1) {
                                                    showTabViewData(lists, true);
                                                } else {
                                                    showTabViewData(lists, false);
                                                }
                                                break;

                                            case 2:
                                                if (pageIndex == 1) {
                                                    showTabViewData(list_refunded, true);
                                                } else {
                                                    // The subList is copied, so the fragment gets a list
                                                    // that later pages do not alter.
                                                    showTabViewData(new ArrayList<>(list_refunded.subList(refundedStart, list_refunded.size())), false);
                                                }
                                                break;
                                            case 3:
                                                if (pageIndex == 1) {
                                                    showTabViewData(list_expired, true);
                                                } else {
                                                    showTabViewData(new ArrayList<>(list_expired.subList(expiredStart, list_expired.size())), false);
                                                }
                                                break;
                                        }
                                        // All bills of this page are written to the database.
                                        DBHelper.saveOrUpdateBillList(result.list);
                                        if (list_total.size() < total) {
                                            // Recursion for the next page; an empty page or a
                                            // non-zero code ends the chain instead and closes the
                                            // dialog.
                                            getBillDetailList();
                                        }
                                    } else {
                                        dialog.dismissDialog();
                                    }
                                } else {
                                    dialog.dismissDialog();
                                }
                            }
                        });

                    }

                });
    }


    /**
     * 显示待缴费列表
     *
     * @param list      数据
     * @param isRefresh 是否刷新
     */
    private void showTabViewData(List<BillBankBean> list, boolean isRefresh) {
        // Routes rows by currentPosition, so callers must switch tabs first; if that tab's
        // fragment does not exist, the rows are dropped. isRefresh is true for first pages and
        // full reloads and false for later pages. Any exception is printed and swallowed.
        try {
            dialog.dismissDialog();
            switch (currentPosition) {
                case 0:
                    if (bePaidFragment != null) {
                        bePaidFragment.showDataView(list, isRefresh);
                    }
                    break;
                case 1:
                    if (paidFragment != null) {
                        paidFragment.showDataView(list, isRefresh);
                    }
                    break;
                case 2:
                    if (refundedFragment != null) {
                        refundedFragment.showDataView(list, isRefresh);
                    }
                    break;
                case 3:
                    if (expiredFragment != null) {
                        expiredFragment.showDataView(list, isRefresh);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示网络超时页面
     */
    private void showNetWorkTimeOut() {
        // Loads cached bills only when the first page failed, then shows the timeout view. Only
        // tabs 0 and 1 have one; tabs 2 and 3 show nothing new.
        dialog.dismissDialog();
        if (pageIndex == 1) {
            getDatabaseBills();
        }
        switch (currentPosition) {
            case 0:
                if (bePaidFragment != null) {
                    bePaidFragment.showNetworkTimeOutView();
                }
                break;
            case 1:
                if (paidFragment != null) {
                    paidFragment.showNetworkTimeOutView();
                }
                break;
        }
    }

    /**
     * 显示网络错误页面
     */
    private void showNetworkFailed() {
        // Same flow as showNetWorkTimeOut, with the network-failure view.
        dialog.dismissDialog();
        if (pageIndex == 1) {
            getDatabaseBills();
        }
        switch (currentPosition) {
            case 0:
                if (bePaidFragment != null) {
                    bePaidFragment.showNetrokFailedView();
                }
                break;
            case 1:
                if (paidFragment != null) {
                    paidFragment.showNetrokFailedView();
                }
                break;
        }
    }

    /**
     * 重新获取账单列表
     */
    public void resetGetBillListData() {
        // Zeroing pageIndex makes the next request page 1, which clears all lists before refilling
        // them.
        pageIndex = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * 获取数据库中的账单数据
     */
    public void getDatabaseBills() {
        // Cached bills replace what the lists held. They are split only into
        // be-paid and paid; no expiry or refund split is done here. Nothing is drawn when the
        // cache is empty.
        List<BillBankBean> bills = DBHelper.getBills();
        List<BillBankBean> lists = new ArrayList<>();
        if (bills != null && bills.size() > 0) {
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean bill : bills) {
                list_total.add(bill);
                // Same status groups as the network path: 0, -1 and -2 are to pay, and 1 and 99
                // are paid.
                if (bill.getStatus() == 0 || bill.getStatus() == -1 || bill.getStatus() == -2) {
                    list_bepaid.add(bill);
                    if (currentPosition == 0) {
                        lists.add(bill);
                    }
                }
                if (bill.getStatus() == 1 || bill.getStatus() == 99) {
                    list_paid.add(bill);
                    if (currentPosition == 1) {
                        lists.add(bill);
                    }
                }
            }
            // Only the current tab's rows are drawn; list_refunded and list_expired keep their
            // previous contents.
            showTabViewData(lists, true);
        }
    }


    /**
     * 显示用户信息页面
     */
    private void showUserView() {
        // Both header variants show the contact's name when one is found for the user id.
        Contactinfo contactInfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactInfo != null) {
            name.setText(contactInfo.getName());
            name2.setText(contactInfo.getName());
        }
        // Students show a class from their groups for the saved school: the first class group if
        // there is one, otherwise the first group. Both mobile fields take that group's Pname.
        if (XwgUtils.isStudent()) {
            String schooId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> groups = XwgUtils.getStudentListGroup(getApplicationContext(), schooId);
            if (groups != null && groups.size() > 0) {
                Mygroup group = groups.get(0);
                for (Mygroup g : groups) {
                    if (XwgUtils.isClassGroup(g)) {//是本班用户
                        group = g;
                        break;
                    }
                }
                class_name.setText(group.getName());
                class_name.setVisibility(View.VISIBLE);
                mobile.setText(group.getPname());
                mobile2.setText(group.getPname());
            }
        } else {
            // Non-students only hide the class name; the mobile fields are left as they are.
            class_name.setVisibility(View.GONE);
        }
    }

    /**
     * 查询余额
     */
    private void balanceInquiry() {
        try {
            // Needs the card row saved by getBankCardBindList; without it nothing is sent.
            BankCardResultBean bankBean = DataBaseUtil.getBankBindData();
            if (bankBean != null) {
                BankBean bank = BankUtil.getBankBean(bankBean);
                // Fixed transaction code and direction values passed with the bank request.
                bank.setTranAbbr("WEQUBAL");
                bank.setBankInOut("11");
                String ccid = XwgUtils.getUserUUID(getApplicationContext());
                QGHttpRequest.getInstance().balanceInquiry(this, ccid, bank, new QGHttpHandler<PlainResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean result) {
                        // The body is read when code is 0 or msg is empty; otherwise msg is shown.
                        // A response code of "00" shows the free balance with a yuan suffix. Any
                        // other code shows the bank's message if it has one.
                        if (result.code == 0 || StringUtil.isEmpty(result.msg)) {
                            if (result.Plain != null && result.Plain.RespCode.equals("00")) {
                                balance.setText(result.Plain.getAcFreeBal() + "元");
                                showRechargeView();
                            } else if (result.Plain != null) {
                                if (!StringUtil.isEmpty(result.Plain.Message)) {
                                    baseHandler.obtainMessage(100014, result.Plain.Message).sendToTarget();
                                }
                            }
                        } else {
                            baseHandler.obtainMessage(100014, result.msg).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Only failures whose text contains the server-error phrase produce a
                        // message; other failures stay silent.
                        if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onGetDataSuccess(String data) {
                        super.onGetDataSuccess(data);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示充值页面
     */
    private void showRechargeView() {
        // Called only after a successful balance reply, so the recharge row reflects a reachable
        // account.
        layout_recharge.setVisibility(View.VISIBLE);
    }


    /**
     * 查询角色列表
     */
    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList roleList) {
                // Role data is saved only when at least one role comes back. Network errors leave
                // the teacher button hidden.
                if (roleList != null && roleList.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        // The roles are stored as JSON on the user record, in the database by ccid
                        // and under two preference keys. The teacher button then follows whatever
                        // getClassRole returns.
                        clientuser.setRoles(new Gson().toJson(roleList.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
                        List<RoleInfo> roles = XwgUtils.getClassRole();
                        if (roles != null && roles.size() > 0) {
                            btn_check_bill_teacher.setVisibility(View.VISIBLE);
                        } else {
                            btn_check_bill_teacher.setVisibility(View.GONE);
                        }
                    }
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


    /**
     * 切换账户
     */
    private void changeUserSetting() {
        // The button is disabled during retries and re-enabled on success or when timeouts or
        // failures give up.
        open.setEnabled(false);
        String ccid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        // Non-zero codes retry at once. After three of them, the fourth call sees retryCount 4 and
        // goes on to the card query. Timeouts and network failures instead stop at the third call
        // with a toast and no card query.
        retryCount++;
        if (retryCount > 3) {//三次失败
            getBankCardBindList();
            return;
        }
        QGHttpRequest.getInstance().changeUserSetting(this, ccid, bank_id, new QGHttpHandler<CodeBean>(this) {
            @Override
            public void onGetDataSuccess(CodeBean data) {
                if (data.code == 0) {//success
                    DebugUtils.error("更换成功");
                    open.setEnabled(true);
                    getBankCardBindList();
                } else {//failed
                    //retry request
                    DebugUtils.error("更换失败");
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (retryCount >= 3) {//三次失败
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                } else {
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (retryCount >= 3) {//三次失败
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                } else {
                    changeUserSetting();
                }
            }
        });
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        // Opens the bank menu popup anchored under the title line.
        PopupWindowUtil.getInstance().initBjBankMenu(this, title_bottom_line, false);
    }


    /**
     * 获取服务器日期
     *
     * @param isFromClickOpenBank
     */
    private void getDateLine(final boolean isFromClickOpenBank) {
        // isFromClickOpenBank is also the handler's second constructor argument. It decides
        // whether failures toast and whether success moves on to gotoOpenBank.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, isFromClickOpenBank) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                if (result != null && result.list != null) {
                    ServerTime serverTime = result.list;
                    // Stored for the expiry checks in getBillDetailList even when no open-bank
                    // step follows.
                    now = serverTime.getNow();
                    if (isFromClickOpenBank) {
                        gotoOpenBank(now);
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (isFromClickOpenBank) {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (isFromClickOpenBank) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            }
        });
    }

    /**
     * 前往开户
     *
     * @param now
     */
    private void gotoOpenBank(String now) {
        // An empty date does nothing. A date inside the open window starts the photo step,
        // otherwise a message is shown.
        if (!StringUtil.isEmpty(now)) {
            if (DateUtil.isBnsOpenBankEffectiveDate(this, now)) {
                startActivityForResult(new Intent(this, GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
            } else {
                baseHandler.obtainMessage(100014, getString(R.string.str_bns_xjf_open_bank_error)).sendToTarget();
            }
        }
    }

    /**
     * Bills with status -2 from the current load, keyed by order id. The values are the same
     * objects that initXjfListData puts in list_bepaid, so status changes made in refreshOrder
     * show there too.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();
    /**
     * Number of status-query callbacks seen since refreshOrderList last started.
     */
    int refresh_order_count;

    /**
     * 待刷新的订单列表
     */
    private void refreshOrderList() {
        // With no failed orders, the to-pay tab is drawn straight away. Otherwise one status query
        // is sent per order, and drawing waits until refreshBillListView has run once per query.
        if (billPayFaileds != null && billPayFaileds.size() > 0) {
            DebugUtils.error("refresh_order_111====");
            // Reset before sending, so callbacks from this round are counted from zero.
            refresh_order_count = 0;
            for (Map.Entry<String, BillBankBean> entrys : billPayFaileds.entrySet()) {
                String refresh_key = entrys.getKey().toString();
                BillBankBean refresh_value = entrys.getValue();
                DebugUtils.error("refresh_key=" + refresh_key + " value=" + new Gson().toJson(refresh_value));
                if (refresh_value != null) {
                    refreshOrder(refresh_value);
                }
            }
        } else {
            showTabViewData(list_bepaid, true);
        }
    }

    private void refreshBillListView() {
        try {
            // Every query callback ends here. The count is compared with the map size, which put
            // does not grow because every key is already present. Example: two failed orders draw
            // the tab only on the second callback.
            refresh_order_count++;
            dialog.dismissDialog();
            if (billPayFaileds != null && billPayFaileds.size() > 0 && refresh_order_count >= billPayFaileds.size()) {
                if (list_bepaid != null && list_bepaid.size() > 0) {
                    for (int i = 0; i < list_bepaid.size(); i++) {
                        BillBankBean bankBean = list_bepaid.get(i);
                        // Rows still marked -1 or -2 are replaced with the map entry that has the
                        // same order id.
                        if (bankBean.getStatus() == -1 || bankBean.getStatus() == -2) {
                            if (billPayFaileds.get(bankBean.getOrder_id()) != null) {
                                list_bepaid.set(i, billPayFaileds.get(bankBean.getOrder_id()));
                            }
                        }
                        if (currentPosition == 0) {
                            if (bePaidFragment != null) {
                                bePaidFragment.showDataView(list_bepaid, true);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshOrder(final BillBankBean data) {
        String ccid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().refreshOrderBjns(this, ccid, data.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(this, false) {
            // Maps the bank result to a status. A "00" response with no completion flag or with
            // flag "2" becomes 0, flag "1" becomes 1, and flags "3", "5" or any other become -2. A
            // response code other than "00" also gives -2. A missing result or an exception leaves
            // the status unchanged. Each callback here, including network errors and onFailed,
            // reports to refreshBillListView so the count completes.
            @Override
            public void onGetDataSuccess(final BjnsPayResResultBean result) {
                try {
                    if (result != null && result.code == 0 && result.res != null) {
                        if (result.res.getRespCode().equals("00")) {
                            if (StringUtil.isEmpty(result.res.getCompFlag())) {//没有为null
                                data.setStatus(0);
                                billPayFaileds.put(data.getOrder_id(), data);
                                refreshBillListView();
                            } else if (result.res.getCompFlag().equals("1")) {
                                data.setStatus(1);
                                billPayFaileds.put(data.getOrder_id(), data);
                                refreshBillListView();
                            } else if (result.res.getCompFlag().equals("3") || result.res.getCompFlag().equals("5")) {
                                data.setStatus(-2);
                                billPayFaileds.put(data.getOrder_id(), data);
                                refreshBillListView();
                            } else if (result.res.getCompFlag().equals("2")) {
                                data.setStatus(0);
                                billPayFaileds.put(data.getOrder_id(), data);
                                refreshBillListView();
                            } else {//未状态为 -2 未知
                                data.setStatus(-2);
                                billPayFaileds.put(data.getOrder_id(), data);
                                refreshBillListView();
                            }
                        } else {//未状态为 -2 未知
                            data.setStatus(-2);
                            billPayFaileds.put(data.getOrder_id(), data);
                            refreshBillListView();
                        }
                    } else {
                        billPayFaileds.put(data.getOrder_id(), data);
                        refreshBillListView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    billPayFaileds.put(data.getOrder_id(), data);
                    refreshBillListView();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                refreshBillListView();
            }

            @Override
            public void onNetWorkFailure() {
                refreshBillListView();
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                refreshBillListView();
            }
        });
    }

    /**
     * 获取信小付广告
     */
    private void getXjfAdvertise() {
        // Shows a default banner for the slot, then fetches ads. Entries for the banner slot
        // replace it and are saved to preferences, and an entry for the popup slot opens the ad
        // dialog. A failed or empty response clears the saved list, and network errors keep the
        // default.
        try {
            XwgUtils.initBannarView(this, banner, "homepage-2", 6);
            QGHttpRequest.getInstance().getXjfAdvertise(this, XwgUtils.getUserUUID(this), new QGHttpHandler<XjfAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(XjfAdBean result) {
                    if (result != null && result.status == 1 && result.data != null && result.data.size() > 0) {
                        List<WebIndexAppbannerBean> ads = XwgUtils.getXjfAdListByads(result.data, "homepage-2");
                        if (ads != null && ads.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(MyBillNewActivity.this).saveString("ad_list", new Gson().toJson(result.data));
                            XwgUtils.initAdBannarUrlView(MyBillNewActivity.this, ads, banner, 6);
                        }
                        WebIndexAppbannerBean adPopup = XwgUtils.getXjfAdByads(result.data, "homepage-4");
                        if (adPopup != null) {
                            AdDialogActivity.actionStart(MyBillNewActivity.this, adPopup);
                        }

                    } else {
                        SharePrefrenceUtil.instance(MyBillNewActivity.this).saveString("ad_list", "");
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


    @Override
    protected void onResume() {
        super.onResume();
        // isOpenAccount is false until the card query answers; after that, each resume refreshes
        // the balance.
        if (isOpenAccount) {
            balanceInquiry();
        }
    }


    /**
     * 获取广告
     */
    private void getWebAdlistNew() {
        // Shows the default banner, then swaps in the app banner when it is active and has an
        // image. Users whose saved mobile is one of two fixed numbers, empty results and network
        // errors keep the default.
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlist(this, XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean result) {
                    if (result != null && result.status == 1 && result.appbanner != null && !StringUtil.isEmpty(result.appbanner.img) && result.appbanner.status == 1) {
                        Clientuser user = XwgUtils.getShareUser();
                        if (user != null && !StringUtil.isEmpty(user.getMobile()) && (user.getMobile().equals("13800000001") || user.getMobile().equals("13800000002"))) {
                            initBannerView();
                        } else {
                            initDefaultBannarUrlView(result.appbanner);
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
     * 初始化默认图片
     *
     * @param appbannerBean
     */
    private void initDefaultBannarUrlView(final WebIndexAppbannerBean appbannerBean) {
        // Shows one remote image with autoplay and swiping off, and a tap opens the ad through
        // XwgUtils.gotoAdpage. The bean is saved to preferences first; any exception is printed
        // and the banner is left as it was.
        try {
            SharePrefrenceUtil.instance(this).saveString("BANNER_AD_BEAN", new Gson().toJson(appbannerBean));
            final List<String> image_url_list = new ArrayList<>();
            image_url_list.add(appbannerBean.img);

            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(image_url_list, new BannerCustomViewHolder())
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List pages, int position) {
                            XwgUtils.gotoAdpage(MyBillNewActivity.this, appbannerBean);
                        }
                    });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBannerView() {
        try {
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<String> image_url_list = new ArrayList<>();
        image_url_list.add("drawable://" + R.drawable.default_bannner);

        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(image_url_list, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List pages, int position) {
                        startActivity(new Intent(MyBillNewActivity.this, AdDetailActivity.class)
                                .putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
                    }
                }).start();
    }

    /**
     * 获取广告
     */
    private void getWebAdlistMaster() {
        // First of two ad lookups. An active xjf ad with an image is shown unless the user's
        // mobile is one of the two fixed numbers. Those users, and any response without such an
        // ad, fall through to getWebAdlistNew. Network errors keep the default banner.
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(this, XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean result) {
                    if (result != null && result.status == 1 && result.xjf != null && !StringUtil.isEmpty(result.xjf.img) && result.xjf.status == 1) {
                        Clientuser user = XwgUtils.getShareUser();
                        if (user != null && !StringUtil.isEmpty(user.getMobile()) && (user.getMobile().equals("13800000001") || user.getMobile().equals("13800000002"))) {
                            getWebAdlistNew();
                        } else {
                            initDefaultBannarUrlView(result.xjf);
                        }
                    } else {
                        getWebAdlistNew();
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
     * Adds to-pay bills (status 0, -1 or -2) to list_bepaid and, on tab 0, to this page's rows.
     * Bills with -2 are also queued in billPayFaileds for a status re-query. Other statuses are
     * ignored here.
     */
    private void initXjfListData(List<BillBankBean> lists, BillBankBean bill) {
        if (bill.getStatus() == 0 || bill.getStatus() == -1 || bill.getStatus() == -2) {
            list_bepaid.add(bill);
            if (currentPosition == 0) {
                lists.add(bill);
            }
            if (bill.getStatus() == -2) {
                billPayFaileds.put(bill.getOrder_id(), bill);
            }
        }
    }


    @Override
    public void notifyContactData(Mygroup group, String text, int tag) {
        // Contact changes only redraw the name, class and mobile fields.
        showUserView();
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

    /**
     * Paging does not wait for scrolling; getBillDetailList chains pages itself.
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {
    }

    @Override
    public void selectYear(String text) {

    }
}
