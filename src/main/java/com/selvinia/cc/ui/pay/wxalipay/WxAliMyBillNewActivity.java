/*
 * Shows a user's school bills in four tabs (to be paid, paid, refunded, expired) above an account
 * panel with balance, recharge, withdraw and account-opening actions, plus an ad banner. initData
 * starts several requests that do not wait on each other: server time (kept in now for expiry
 * checks), the bound bank card list (in multiuser mode only after changeUserSetting), the paged
 * bill list, the school role list and the banner ads. getBillDetailList fetches pages one after
 * another until list_total reaches the server's total, sorting each bill into the shared per-tab
 * lists. showTabViewData then hands rows to whichever fragment currentPosition names, and tab 0
 * first re-queries orders held in billPayFaileds through refreshOrder. The activity registers with
 * two observer subjects in setListener and unregisters in onDestroy, and their callbacks restart
 * the bill or bank card loads.
 */
package com.selvinia.cc.ui.pay.wxalipay;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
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
import com.selvinia.cc.ui.pay.bjns.GetPhotoNewActivity;
import com.selvinia.cc.ui.pay.bjns.MyBillBePaidActivity;
import com.selvinia.cc.ui.pay.bjns.PayAccountNewActivity;
import com.selvinia.cc.ui.pay.bjns.ReChargeNewActivity;
import com.selvinia.cc.ui.pay.bjns.WithdrawalsNewActivity;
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
 * Implements the click, year, bill-observer, scroll and contact-observer interfaces so that events
 * from the widgets and from BillManagerSubject and ContactManagerSubject all arrive in this one
 * activity.
 */
public class WxAliMyBillNewActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener, ContactDataObserver {
    PageListScrollView scrollView;
    TextView be_paid, paid, refunded, expired, pay_total_desc, pay_total, be_paid_total,
            paid_total, class_name, balance, mobile, mobile2, name, name2, tv_no_account_bill_bepaid;
    Button recharge, withdraw, account_manage, help, open, btn_check_bill_teacher;
    CircleImageView user_icon, user_icon2;
    LinearLayout layout_bill, layout_recharge, layout_account_no;
    RelativeLayout layout_account;
    private BannerNew banner;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    /**
     * Per-tab lists filled by getBillDetailList and getDatabaseBills. A page-1 reply clears them
     * and later pages append to them. One bill can sit in several lists: a paid bill that has
     * refunds lands in list_paid and, as a bean built by BankUtil, in list_refunded.
     */
    List<BillBankBean> list_total = new ArrayList<>(), list_bepaid = new ArrayList<>(),
            list_paid = new ArrayList<>(), list_refunded = new ArrayList<>(),
            list_expired = new ArrayList<>();
    /**
     * The loading dialog is built once, when the activity is constructed. It is shown by initData
     * and resetGetBillListData and closed by showTabViewData, the error handlers, empty replies
     * and refreshBillListView.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    int i = 0;
    /**
     * Counts refreshOrder replies, successes and failures alike, since refreshOrderList last set
     * it to zero. refreshBillListView redraws tab 0 once it reaches billPayFaileds.size().
     */
    int refresh_order_count;
    /**
     * Bills keyed by order id whose payment state is to be queried again. initXjfListData adds
     * status -2 bills. refreshOrder writes the re-queried bean back under the same key, and a
     * page-1 reply clears the map.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();
    /**
     * Set by getBillBankCardBindList's reply when any returned card has an account number, a
     * virtual account number or a tag number. It decides which account panel shows, whether
     * onResume refreshes the balance, and whether the no-account notice appears over to-be-paid
     * bills.
     */
    boolean isOpenAccount = false;
    /**
     * Request code that onActivityResult answers with resetDataList on RESULT_OK. Every
     * startActivityForResult call in this class uses 1001 instead.
     */
    public final static int MODIFY_STUDENT_NUMBER_CODE = 10000;
    public final static int BILL_START_YEAR = 2015;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, WxAliMyBillNewActivity.class));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_my_bill_wx, null);
    }

    /**
     * Binds each widget from activity_my_bill_wx. setListener and initData use these fields
     * without null checks, so binding has to come first.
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
        banner = (BannerNew) findViewById(R.id.banner);
    }

    /**
     * The two registerDataSubject calls pair with the unregisterDataSubject calls in onDestroy.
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
        BillManagerSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);
    }

    /**
     * Order matters here. resetDataList selects tab 0 before getBillDetailList is sent, so
     * currentPosition is 0 and bePaidFragment exists when the first bill page arrives.
     */
    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_xjf));
        resetDataList();
        //显示头像
        String avatar_cc = XwgUtils.getUserCCID(getApplicationContext());
        String url = ImageUtil.getQiniuHeadUrl(avatar_cc, 128);
        if (!StringUtil.isEmpty(url)) {
            // Both avatar views load the same URL. When the URL is empty they keep whatever their
            // layout gives them.
            ImageLoader.getInstance().displayImage(url, user_icon);
            ImageLoader.getInstance().displayImage(url, user_icon2);
        }
        showUserView();
        getDateLine(false);
        // In multiuser mode the card list is loaded from changeUserSetting's callbacks, either
        // after a success or once its call limit is passed. Otherwise it is fetched directly.
        if (XwgUtils.isMultiuser()) {
            changeUserSetting();
        } else {
            getBankCardBindList();
        }
        // Shown before the bill request and closed by whichever reply path ends the load.
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
        getBillDetailList();
        getRoleListBySchool();
        // Read with a default of 1. onClick treats 0 as blocking account opening, recharge and
        // withdrawal, and any other value lets them through.
        XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
        getWebAdlistMaster();
    }

    /**
     * Selects tab 0. On the first call currentPosition is -1, so the fragment is built. When tab 0
     * is already open, setTabSelecttion returns early and nothing changes.
     */
    private void resetDataList() {
        setTabSelecttion(0);
    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {
    }

    /**
     * Posts scrollTo(3, 3) on layout_center after the given delay in milliseconds. It is called
     * with 200 ms after each tab switch and whenever a 1001 request returns.
     */
    public void scrollView(long time) {
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, time);
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void selectYear(String year) {

    }

    /**
     * A tab click only acts when it changes the tab. It selects the tab, shows that tab's list as
     * held now, and then reloads from page 1, so the held rows are replaced when the fresh reply
     * arrives.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.be_paid) {//待支付
            if (currentPosition != 0) {
                setTabSelecttion(0);
                showTabViewData(list_bepaid, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.paid) {//已支付
            if (currentPosition != 1) {
                setTabSelecttion(1);
                showTabViewData(list_paid, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.refunded) {//已退款
            if (currentPosition != 2) {
                setTabSelecttion(2);
                showTabViewData(list_refunded, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.expired) {//已过期
            if (currentPosition != 3) {
                setTabSelecttion(3);
                showTabViewData(list_expired, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.tv_no_account_bill_bepaid) {
            startActivity(new Intent(WxAliMyBillNewActivity.this, MyBillBePaidActivity.class));
        } else if (v.getId() == R.id.layout_account) {
            startActivityForResult(new Intent(WxAliMyBillNewActivity.this, PayAccountNewActivity.class), 1001);
        } else if (v.getId() == R.id.open) {
            // bank_status 0 posts a notice through baseHandler instead of opening the screen. The
            // same rule guards recharge and withdraw below.
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(WxAliMyBillNewActivity.this, GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
            } else {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            }
        } else if (v.getId() == R.id.recharge) {
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(WxAliMyBillNewActivity.this, ReChargeNewActivity.class), 1001);
            } else {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法充值").sendToTarget();
            }
        } else if (v.getId() == R.id.withdraw) {
            // Withdrawal first needs checkBJBindCard to pass. Without it a different notice is
            // posted and bank_status is not looked at.
            if (XwgUtils.checkBJBindCard()) {
                if (XwgcApplication.getInstance().bank_status != 0) {
                    startActivityForResult(new Intent(WxAliMyBillNewActivity.this, WithdrawalsNewActivity.class), 1001);
                } else {
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法提现").sendToTarget();
                }
            } else {
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }
        } else if (v.getId() == R.id.account_manage) {
            startActivityForResult(new Intent(WxAliMyBillNewActivity.this, PayAccountNewActivity.class), 1001);
        } else if (v.getId() == R.id.help) {
            startActivityForResult(new Intent(WxAliMyBillNewActivity.this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);
        } else if (v.getId() == R.id.btn_check_bill_teacher) {//票据校验
            List<RoleInfo> roles = XwgUtils.getClassRole();
            if (roles != null && roles.size() > 0) {
                if (roles.size() >= 2) {
                    startActivityForResult(new Intent(this, BillTeacherClassListActivity.class), 1001);
                } else {
                    RoleInfo roleInfo = roles.get(0);
                    if (roleInfo != null) {
                        startActivityForResult(new Intent(this, BillListTeacherActivity.class).putExtra("KEY_ROLE", roleInfo), 1001);
                    }
                }
            }
        }
    }

    /**
     * Changes the visible fragment in one transaction: every fragment already created is hidden,
     * then the chosen one is added or shown and the transaction is committed. A repeat of the
     * current index returns early, so it neither commits nor re-scrolls. currentPosition is set
     * before the init method, so the loading code sees the new tab. Indexes 0 to 3 are to be paid,
     * paid, refunded and expired.
     */
    private void setTabSelecttion(int index) {
        if (currentPosition == index) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        currentPosition = index;
        switch (index) {
            case 0://待支付
                initBePaied(transaction);
                scrollView(200L);
                break;
            case 1://已支付
                initPaid(transaction);
                scrollView(200L);
                break;
            case 2://已退款
                initRefunded(transaction);
                scrollView(200L);
                break;
            case 3://已过期
                initExpired(transaction);
                scrollView(200L);
                break;
        }
    }

    /**
     * Each fragment is created the first time its tab is selected and afterwards only hidden or
     * shown, so it keeps its views between tab switches. showTabViewData skips a tab whose
     * fragment is still null.
     */
    WxAliBePaidFragment bePaidFragment;
    WxAliPaidFragment paidFragment;
    WxAliBsRefundedFragment refundedFragment;
    WxAliExpiredFragment expiredFragment;

    /**
     * Commits the transaction begun in setTabSelecttion, then restyles the tab labels. The chosen
     * label gets white text on shape_blue_4 and the other three get blue text and no background.
     * be_paid is centered only while it is selected and otherwise sits left; expired sits right.
     * Tab 0 alone switches the total label to the to-be-paid text.
     */
    private void initBePaied(FragmentTransaction transaction) {
        if (bePaidFragment == null) {
            bePaidFragment = new WxAliBePaidFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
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
     * Same pattern as initBePaied for tab 1. Tabs 1, 2 and 3 all use str_pay_total for the total
     * label.
     */
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new WxAliPaidFragment();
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
     * Same pattern for tab 2. Both end labels stay aligned to their sides because neither is
     * selected.
     */
    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new WxAliBsRefundedFragment();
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
     * Same pattern for tab 3. Here expired is centered, and be_paid goes back to the left.
     */
    private void initExpired(FragmentTransaction transaction) {
        if (expiredFragment == null) {
            expiredFragment = new WxAliExpiredFragment();
            transaction.add(R.id.content_layout, expiredFragment);
        } else {
            transaction.show(expiredFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        expired.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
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
     * Hides every fragment created so far, including the one about to be shown. The init method
     * then shows it again within the same transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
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
     * Stays -1 until the first setTabSelecttion call, so the first request for tab 0 is not
     * skipped as a repeat. The loading code reads it to decide which rows go into temps and which
     * fragment is filled.
     */
    private int currentPosition = -1;

    /**
     * Opens the same help page in CCBrowserActivity as the help button, under request code 1001.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        startActivityForResult(new Intent(WxAliMyBillNewActivity.this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);
    }

    /**
     * Any return from a 1001 request re-scrolls after 200 ms, whatever its result.
     * MODIFY_STUDENT_NUMBER_CODE with RESULT_OK re-selects tab 0, which does nothing if tab 0 is
     * already open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MODIFY_STUDENT_NUMBER_CODE:
                    resetDataList();
                    break;
            }
        }
        if (requestCode == 1001) {
            scrollView(200L);
        }
    }

    /**
     * Loads the user's bound cards, replaces the stored copies and chooses the account panel. The
     * open button is disabled while the request runs, and the success, failure and timeout paths
     * each enable it again. The application's cus_id starts from preferences and is overwritten by
     * each returned card in turn, so the last card in the list wins. A reply with a non-zero code
     * or no cards sets it to the empty string.
     */
    private void getBankCardBindList() {
        open.setEnabled(false);
        XwgcApplication.getInstance().cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        String access_token = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, access_token, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean plainResultBean) {
                open.setEnabled(true);
                isOpenAccount = false;
                // Stored bank data is replaced only when the code is 0 and at least one card came
                // back. delteBankBindData runs first, so cards the server no longer returns are
                // not kept.
                if (plainResultBean.code == 0 && plainResultBean.data != null && plainResultBean.data.list != null && plainResultBean.data.list.size() > 0) {
                    DataBaseUtil.delteBankBindData();
                    for (BankCardResultBean resultBean : plainResultBean.data.list) {
                        if (resultBean != null && resultBean.property != null) {
                            // Each nested object or list is turned into a JSON string through its
                            // matching setter before the bean is saved.
                            resultBean.setPropertys(new Gson().toJson(resultBean.property));
                            // An account number or a virtual account number on any card marks the
                            // account as open. A non-empty tag number does the same a few lines
                            // below.
                            if (!StringUtil.isEmpty(resultBean.property.getAcNo()) || !StringUtil.isEmpty(resultBean.property.getVirtualAcNo())) {
                                isOpenAccount = true;
                            }
                        }
                        resultBean.setWeech_noss(new Gson().toJson(resultBean.getWeech_nos()));
                        resultBean.setWeewdh_noss(new Gson().toJson(resultBean.getWeewdh_nos()));
                        resultBean.setHalf_year_weech_noss(new Gson().toJson(resultBean.getHalf_year_weech_nos()));
                        resultBean.setHalf_year_weewdh_noss(new Gson().toJson(resultBean.getHalf_year_weewdh_nos()));
                        resultBean.setBc_id(resultBean._id);
                        // Cards with a tag number are saved through
                        // saveorUpdateBankDataByTabNumber, and others through
                        // saveorUpdateBankData.
                        if (!StringUtil.isEmpty(resultBean.getTagNumber())) {
                            isOpenAccount = true;
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(resultBean);
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(resultBean));
                        } else {
                            DataBaseUtil.saveorUpdateBankData(resultBean);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(resultBean));
                        }
                        // These application-wide fields are rewritten on every pass of the loop,
                        // so after it they hold the last card's id and time values. The cus_id
                        // preference is likewise the last card's id.
                        XwgcApplication.getInstance().cus_id = resultBean._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = resultBean.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = resultBean.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = resultBean.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = resultBean.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", resultBean.get_id());
                    }
                    // Open account: the account panel and recharge row are shown, the right mark
                    // is cleared and the balance is queried. Not open: both are hidden, the right
                    // icon is blanked, the open button is hidden and cus_id is cleared. In every
                    // branch the bill area shows and layout_account_no is hidden.
                    if (isOpenAccount) {
                        layout_bill.setVisibility(View.VISIBLE);
                        layout_account_no.setVisibility(View.GONE);
                        layout_account.setVisibility(View.VISIBLE);
                        layout_recharge.setVisibility(View.VISIBLE);
                        changeRightMark("");
                        balanceInquiry();
                    } else {
                        layout_bill.setVisibility(View.VISIBLE);
                        layout_account_no.setVisibility(View.GONE);
                        layout_account.setVisibility(View.GONE);
                        layout_recharge.setVisibility(View.GONE);
                        right.setImageResource(0);
                        right.setVisibility(View.INVISIBLE);
                        open.setVisibility(View.GONE);
                        XwgcApplication.getInstance().cus_id = "";
                        right_mark.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_bill.setVisibility(View.VISIBLE);
                    layout_account_no.setVisibility(View.GONE);
                    layout_account.setVisibility(View.GONE);
                    right.setVisibility(View.INVISIBLE);
                    right.setImageResource(0);
                    layout_recharge.setVisibility(View.GONE);
                    XwgcApplication.getInstance().cus_id = "";
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Network failure and timeout only enable the open button again and show a toast.
                // Panel visibility and cus_id stay as they were.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Observer callbacks. A new card reloads the card list. An account closing reloads both cards
     * and bills. A deleted bill reloads bills from page 1.
     */
    @Override
    public void bindBankSuccess() {
        getBankCardBindList();
    }

    @Override
    public void xiaoHuSuccess() {
        getBankCardBindList();
        resetGetBillListData();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {
        resetGetBillListData();
    }

    @Override
    public void orderPay(String order_id, int code) {
        // Only code 1 reloads the bills. Any other code is ignored here.
        if (code == 1) {
            resetGetBillListData();
        }
    }

    /**
     * page is the page last asked for, 0 before the first request. total is the bill count from
     * the latest reply and is compared with list_total.size() to decide whether to fetch another
     * page.
     */
    private int page;
    private int total;

    /**
     * Requests one page and, when it succeeds, calls itself for the next, so one call from page 0
     * loads the whole list. Callers that want a fresh load set page to 0 first, as
     * resetGetBillListData does. With no saved school id it undoes the page step, closes the
     * dialog and sends nothing.
     */
    public void getBillDetailList() {
        String access_token = XwgUtils.getUserUUID(this);
        boolean isFirstPage = false;
        // page is advanced before the request so it names the page being asked for. The failure
        // handlers step it back so the next call asks for the same page again.
        page++;
        if (page == 1) {
            isFirstPage = true;
        }
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (StringUtil.isEmpty(schoo_id)) {
            page--;
            dialog.dismissDialog();
            return;
        }
        // now may still be empty if getDateLine has not answered yet. The local date fills it so
        // the expiry check has a value, and getDateLine's later reply overwrites it.
        if (StringUtil.isEmpty(now)) {
            now = DateUtil.getDateNowYMD22();
        }
        QGHttpRequest.getInstance().getBillDetailList(this, access_token, Integer.parseInt(schoo_id), Constants.PAGE_SIZE, page, new QGHttpHandler<BillListBean>(this, isFirstPage) {
            @Override
            public void onNetWorkTimeOut() {
                showNetWorkTimeOut();
                page--;
            }

            @Override
            public void onNetWorkFailure() {
                showNetworkFailed();
                page--;
            }

            @Override
            public void onGetDataSuccess(final BillListBean data) {
                // The clearing runs in the network callback, before sorting is posted, so a page-1
                // reload never mixes old rows with new ones. The stored bills are deleted too and
                // are rewritten by saveOrUpdateBillList below.
                if (page == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    list_refunded.clear();
                    billPayFaileds.clear();
                    list_expired.clear();
                }
                // The sorting and the view updates run inside a post to layout_center, which puts
                // them on the main thread.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.code == 0) {
                            total = data.total;
                            if (data.list != null && data.list.size() > 0) {
                                // temps gathers only the rows of this page that belong to the open
                                // tab. Those rows are what the paid tab shows.
                                List<BillBankBean> temps = new ArrayList<>();
                                // These are the list sizes before this page's rows are added. The
                                // subList calls below use them to pass only the new refunded or
                                // expired rows; for example, 12 refunded rows held and 3 added on
                                // page 2 give subList(12, 15).
                                final int refundedStart = list_refunded.size();
                                final int expiredStart = list_expired.size();
                                for (BillBankBean bean : data.list) {
                                    list_total.add(bean);
                                    // Status 1 or 99 puts a bill in the paid list. This check does
                                    // not depend on the refund or expiry checks, so the same bill
                                    // can also land in list_refunded or list_expired.
                                    if (bean.getStatus() == 1 || bean.getStatus() == 99) {
                                        list_paid.add(bean);
                                        if (currentPosition == 1) {
                                            temps.add(bean);
                                        }
                                    }
                                    // A bill counts as refunded when its refund amount is positive
                                    // and it has at least one refund record. Its refunds are
                                    // stored as JSON on the original bean, and list_refunded gets
                                    // the bean built by BankUtil.getBillBankBean rather than the
                                    // original.
                                    if (bean.getRefunds_amount() > 0 && bean.refunds != null && bean.refunds.size() > 0) {
                                        if (currentPosition == 2) {
                                            temps.add(bean);
                                        }
                                        bean.setRefundss(new Gson().toJson(bean.refunds));
                                        BillBankBean bankBean = BankUtil.getBillBankBean(bean);
                                        list_refunded.add(bankBean);
                                    }
                                    // With no time in now, no bill item or a pay_end of zero or
                                    // less, a bill is never counted as expired and goes straight
                                    // to initXjfListData. Otherwise pay_end is multiplied by 1000
                                    // and compared with the value parsed from now. For example,
                                    // pay_end 1700000000 becomes 1700000000000; if now parses to a
                                    // larger value the bill goes to list_expired and is never
                                    // considered for to-be-paid.
                                    if (StringUtil.isEmpty(now) || bean.getBill_item() == null || bean.getBill_item().getPay_end() <= 0) {
                                        initXjfListData(temps, bean);
                                    } else {
                                        long now1 = DateUtil.getTimedate22(now);
                                        long payend = bean.getBill_item().getPay_end();
                                        payend = payend * 1000;
                                        if (now1 > payend && payend > 0) {
                                            list_expired.add(bean);
                                        } else {
                                            initXjfListData(temps, bean);
                                        }
                                    }
                                }
                                // The notice shows only when the account is not open and at least
                                // one to-be-paid bill is held. Tapping it opens
                                // MyBillBePaidActivity. It is recomputed on each page, over all
                                // pages loaded so far.
                                if (!isOpenAccount && list_bepaid != null && list_bepaid.size() > 0) {
                                    tv_no_account_bill_bepaid.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_account_bill_bepaid.setVisibility(View.GONE);
                                }
                                // Tab 0 goes through refreshOrderList so orders that failed to pay
                                // are checked again before the list is drawn. Tabs 2 and 3 get
                                // their whole list on page 1 and only this page's rows after.
                                switch (currentPosition) {
                                    case 0:
                                        //刷新数据
                                        refreshOrderList();
                                        break;
                                    case 1:
                                        // The paid tab gets only the rows this page added to
                                        // temps, and isFirstPage is true only for page 1.
                                        if (page == 1) {
                                            showTabViewData(temps, true);
                                        } else {
                                            showTabViewData(temps, false);
                                        }
                                        break;
                                    case 2:
                                        if (page == 1) {
                                            showTabViewData(list_refunded, true);
                                        } else {
                                            showTabViewData(new ArrayList<>(list_refunded.subList(refundedStart, list_refunded.size())), false);
                                        }
                                        break;
                                    case 3:
                                        if (page == 1) {
                                            showTabViewData(list_expired, true);
                                        } else {
                                            showTabViewData(new ArrayList<>(list_expired.subList(expiredStart, list_expired.size())), false);
                                        }
                                        break;
                                }
                                // Each page is saved to the local store, which getDatabaseBills
                                // reads back when a first page cannot be loaded.
                                DBHelper.saveOrUpdateBillList(data.list);
                                // The next page is requested while fewer bills are held than
                                // total. For example, with 20 rows per page and total 45, pages 1,
                                // 2 and 3 are fetched and the chain stops at 45. A page with no
                                // rows closes the dialog and fetches nothing more.
                                if (list_total.size() < total) {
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
     * Closes the loading dialog and hands the list to the open tab's fragment, along with whether
     * it is the first page. Exceptions from the fragment are caught and printed, so they do not
     * leave the posted Runnable in getBillDetailList before the next page is requested.
     */
    private void showTabViewData(List<BillBankBean> list, boolean isFirstPage) {
        try {
            dialog.dismissDialog();
            switch (currentPosition) {
                case 0:
                    if (bePaidFragment != null) {
                        bePaidFragment.showDataView(list, isFirstPage);
                    }
                    break;
                case 1:
                    if (paidFragment != null) {
                        paidFragment.showDataView(list, isFirstPage);
                    }
                    break;
                case 2:
                    if (refundedFragment != null) {
                        refundedFragment.showDataView(list, isFirstPage);
                    }
                    break;
                case 3:
                    if (expiredFragment != null) {
                        expiredFragment.showDataView(list, isFirstPage);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from getBillDetailList's timeout handler before page is stepped back, so page 1 here
     * means the first page failed, and the stored bills are shown in its place. Only tabs 0 and 1
     * get the timeout view; tabs 2 and 3 get nothing here.
     */
    private void showNetWorkTimeOut() {
        dialog.dismissDialog();
        if (page == 1) {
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
            default:
                break;
        }
    }

    /**
     * Same as showNetWorkTimeOut but for a failed connection, again with the error view limited to
     * tabs 0 and 1.
     */
    private void showNetworkFailed() {
        dialog.dismissDialog();
        if (page == 1) {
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
            default:
                break;
        }
    }

    @Override
    public void onScrollBottomListener(boolean isbottom) {

    }

    /**
     * Setting page to 0 makes getBillDetailList's increment ask for page 1, and the page-1 reply
     * clears every held list before refilling it.
     */
    public void resetGetBillListData() {
        page = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * Offline fallback that refills the lists with the stored bills. It uses
     * the same status rules as the network path but does no expiry or refund sorting, then shows
     * the open tab's rows.
     */
    public void getDatabaseBills() {
        List<BillBankBean> beanList = DBHelper.getBills();
        List<BillBankBean> temps = new ArrayList<>();
        // An empty or null store leaves the current lists and the fragment untouched.
        if (beanList != null && beanList.size() > 0) {
            // Only the total, to-be-paid and paid lists are rebuilt. The refunded and expired
            // lists and billPayFaileds keep whatever they held.
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean bean : beanList) {
                list_total.add(bean);
                if (bean.getStatus() == 0 || bean.getStatus() == -1 || bean.getStatus() == -2) {
                    list_bepaid.add(bean);
                    if (currentPosition == 0) {
                        temps.add(bean);
                    }
                }
                if (bean.getStatus() == 1 || bean.getStatus() == 99) {
                    list_paid.add(bean);
                    if (currentPosition == 1) {
                        temps.add(bean);
                    }
                }
            }
            // When tab 2 or 3 is open, nothing is added to temps, so that fragment receives an
            // empty list.
            showTabViewData(temps, true);
        }
    }

    @Override
    public void notifyPublicData() {

    }

    /**
     * Any contact change redraws the name, class and parent fields. The arguments are not read.
     */
    @Override
    public void notifyContactData(Mygroup mygroup, String tag, int flag) {
        showUserView();
    }

    @Override
    public void notifyGroupData() {

    }

    @Override
    public void notifyGroupView() {

    }

    //显示用户基本信息
    private void showUserView() {
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo != null) {
            name.setText(contactinfo.getName());
            name2.setText(contactinfo.getName());
        }
        if (XwgUtils.isStudent()) {//学生
            String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> mygroups = XwgUtils.getStudentListGroup(getApplicationContext(), schoo_id);
            if (mygroups != null && mygroups.size() > 0) {
                Mygroup mygroup = mygroups.get(0);
                for (Mygroup gp : mygroups) {
                    if (XwgUtils.isClassGroup(gp)) {
                        mygroup = gp;
                        break;
                    }
                }
                class_name.setText(mygroup.getName());
                class_name.setVisibility(View.VISIBLE);
                mobile.setText(mygroup.getPname());
                mobile2.setText(mygroup.getPname());
            }
        } else {
            class_name.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored bound card, builds a bank request from it with TranAbbr WEQUBAL and
     * BankInOut 11, and shows the free balance. When no card is stored nothing is sent. Any
     * exception while building or sending is caught and printed.
     */
    private void balanceInquiry() {
        try {
            BankCardResultBean bean = DataBaseUtil.getBankBindData();
            if (bean != null) {
                BankBean bankBean = BankUtil.getBankBean(bean);
                bankBean.setTranAbbr("WEQUBAL");
                bankBean.setBankInOut("11");

                String access_token = XwgUtils.getUserUUID(getApplicationContext());
                QGHttpRequest.getInstance().balanceInquiry(this, access_token, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean plainResultBean) {
                        // A non-zero code with a message posts that message. Otherwise, a Plain
                        // with RespCode "00" writes the balance followed by 元 and shows the
                        // recharge row. Any other RespCode posts Plain.Message when it is present.
                        if (plainResultBean.code != 0 && !StringUtil.isEmpty(plainResultBean.msg)) {
                            baseHandler.obtainMessage(100014, plainResultBean.msg).sendToTarget();
                        } else if (plainResultBean.Plain != null) {
                            if (plainResultBean.Plain.RespCode.equals("00")) {
                                balance.setText(plainResultBean.Plain.getAcFreeBal() + "元");
                                showRechargeView();
                            } else {
                                if (!StringUtil.isEmpty(plainResultBean.Plain.Message)) {
                                    baseHandler.obtainMessage(100014, plainResultBean.Plain.Message).sendToTarget();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // Only a failure text that contains the given server-error phrase becomes
                        // a notice. Other failure texts show nothing here.
                        if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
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
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRechargeView() {
        layout_recharge.setVisibility(View.VISIBLE);
    }

    /**
     * 请求用户学校的角色
     */

    private void getRoleListBySchool() {
        String access_token = XwgUtils.getUserUUID(this);
        QGHttpRequest.getInstance().getRoleListBySchool(this, access_token, new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList rolelist) {
                // When the reply lists at least one role, the role list is written as JSON onto
                // the stored user, the record is updated by ccid, and the user JSON is saved under
                // two preference keys. getClassRole is read afterwards, so the teacher button
                // follows the new roles. Network errors are ignored and leave the button as it
                // was.
                if (rolelist != null && rolelist.total > 0) {
                    Clientuser bean = XwgUtils.getUserData();
                    if (bean != null) {
                        bean.setRoles(new Gson().toJson(rolelist.list));
                        bean.updateAll("ccid=?", bean.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(bean));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(bean));
                        //重置ROLES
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
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    /**
     * Asks the server to change the user setting for bank_id and retries when that fails. i counts
     * the calls, and the fourth call skips the request and loads the card list instead. For
     * example, three non-zero codes lead to calls 2, 3 and then 4, which loads the cards. Three
     * network errors in a row stop at call 3 with a toast and an enabled open button, and the
     * cards are not loaded.
     */
    private void changeUserSetting() {
        open.setEnabled(false);
        String access_token = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        i++;
        if (i > 3) {
            getBankCardBindList();
            return;
        }
        QGHttpRequest.getInstance().changeUserSetting(this, access_token, bank_id, new QGHttpHandler<CodeBean>(this) {
            @Override
            public void onGetDataSuccess(CodeBean codeBean) {
                if (codeBean.code == 0) {
                    DebugUtils.error("更换成功");
                    open.setEnabled(true);
                    getBankCardBindList();
                } else {
                    DebugUtils.error("更换失败");
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (i >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                } else {
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (i >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                } else {
                    changeUserSetting();
                }
            }
        });
    }

    /**
     * Opens the bank menu popup anchored to title_bottom_line.
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        PopupWindowUtil.getInstance().initBjBankMenu(this, title_bottom_line, false);
    }

    /**
     * Server time string from getDateLine, or the local date that getBillDetailList stores when
     * that request has not answered. DateUtil.getTimedate22 parses it for the expiry check.
     */
    private String now;

    /**
     * With isChangeXjfPay false, as in initData, it only stores now and says nothing on errors.
     * With true it also continues to gotoOpenBank and shows a toast on network errors. The flag is
     * passed to the handler constructor as well.
     */
    private void getDateLine(final boolean isChangeXjfPay) {
        long time = System.currentTimeMillis();
        QGHttpRequest.getInstance().getDateLine(this, time, new QGHttpHandler<ServerTimeListResult>(this, isChangeXjfPay) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult serverTimeListResult) {
                if (serverTimeListResult != null && serverTimeListResult.list != null) {
                    ServerTime serverTime = serverTimeListResult.list;
                    now = serverTime.getNow();
                    if (isChangeXjfPay) {
                        gotoOpenBank(now);
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (isChangeXjfPay) {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (isChangeXjfPay) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            }
        });
    }

    /**
     * An empty time does nothing. Otherwise the photo step of account opening starts only when
     * DateUtil.isBnsOpenBankEffectiveDate returns true, and an error string is posted when it
     * returns false.
     */
    private void gotoOpenBank(String now) {
        if (StringUtil.isEmpty(now)) {
            return;
        }
        boolean isEffective = DateUtil.isBnsOpenBankEffectiveDate(this, now);
        if (isEffective) {
            startActivityForResult(new Intent(WxAliMyBillNewActivity.this, GetPhotoNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
        } else {
            baseHandler.obtainMessage(100014, getString(R.string.str_bns_xjf_open_bank_error)).sendToTarget();
        }
    }

    //刷新支付失败订单的状态
    private void refreshOrderList() {
        // When failed orders are held, the reply counter is reset and one refreshOrder is sent for
        // each non-null entry; refreshBillListView draws once that many replies have counted. When
        // none are held, tab 0 is drawn straight from list_bepaid.
        if (billPayFaileds != null && billPayFaileds.size() > 0) {
            DebugUtils.error("refresh_order_111====");
            refresh_order_count = 0;
            for (Map.Entry<String, BillBankBean> entry : billPayFaileds.entrySet()) {
                String refresh_key = entry.getKey().toString();
                BillBankBean refresh_value = entry.getValue();
                DebugUtils.error("refresh_key=" + refresh_key + " value=" + new Gson().toJson(refresh_value));
                if (refresh_value != null) {
                    refreshOrder(refresh_value);
                }
            }
        } else {
            showTabViewData(list_bepaid, true);
        }
    }

    /**
     * Called once for each refreshOrder reply. Each call counts the reply and closes the dialog.
     * When the count reaches the number of held orders, every to-be-paid bill whose status is -1
     * or -2 is replaced by the bean with the same order id from billPayFaileds, and tab 0 is
     * redrawn. For example, with two held orders the first reply only counts to 1, and the second
     * counts to 2 and does the replacement.
     */
    private void refreshBillListView() {
        try {
            refresh_order_count++;
            dialog.dismissDialog();
            if (billPayFaileds != null && billPayFaileds.size() > 0) {
                if (refresh_order_count >= billPayFaileds.size()) {
                    if (list_bepaid != null && list_bepaid.size() > 0)
                        for (int i = 0; i < list_bepaid.size(); i++) {
                            BillBankBean bill = list_bepaid.get(i);
                            if (bill.getStatus() == -1 || bill.getStatus() == -2) {
                                if (billPayFaileds.get(bill.getOrder_id()) != null)
                                    list_bepaid.set(i, billPayFaileds.get(bill.getOrder_id()));
                            }
                            if (currentPosition == 0) {//待支付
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

    /**
     * Queries one order's payment state again and writes the result onto refresh_value, the same
     * object held in billPayFaileds. With code 0 and RespCode "00", an empty CompFlag or "2" gives
     * status 0, "1" gives 1, and "3", "5" or any other value gives -2. Any other RespCode gives
     * -2. A reply without code 0 or without res keeps the old status. Each path, network errors
     * and onFailed included, calls refreshBillListView, so the count moves on for every reply.
     */
    private void refreshOrder(final BillBankBean refresh_value) {
        String access_token = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().refreshOrderBjns(this, access_token, refresh_value.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(BjnsPayResResultBean resultBean) {
                try {
                    if (resultBean != null && resultBean.code == 0 && resultBean.res != null) {
                        if (resultBean.res.getRespCode().equals("00")) {
                            if (StringUtil.isEmpty(resultBean.res.getCompFlag())) {
                                //支付中
                                refresh_value.setStatus(0);
                                billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                                refreshBillListView();
                            } else {
                                if (resultBean.res.getCompFlag().equals("1")) {
                                    refresh_value.setStatus(1);
                                    billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                                    refreshBillListView();
                                    // 支付成功
                                } else if (resultBean.res.getCompFlag().equals("3") || resultBean.res.getCompFlag().equals("5")) {
                                    //支付失败
                                    refresh_value.setStatus(-2);
                                    billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                                    refreshBillListView();
                                } else if (resultBean.res.getCompFlag().equals("2")) {
                                    //支付中
                                    refresh_value.setStatus(0);
                                    billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                                    refreshBillListView();
                                } else {
                                    //支付失败
                                    refresh_value.setStatus(-2);
                                    billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                                    refreshBillListView();
                                }
                            }
                        } else {
                            refresh_value.setStatus(-2);
                            billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                            refreshBillListView();
                        }
                    } else {
                        billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                        refreshBillListView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    billPayFaileds.put(refresh_value.getOrder_id(), refresh_value);
                    refreshBillListView();
                }
            }

            @Override
            public void onNetWorkFailure() {
                refreshBillListView();
            }

            @Override
            public void onNetWorkTimeOut() {
                refreshBillListView();
            }

            @Override
            public void onFailed(String message) {
                super.onFailed(message);
                refreshBillListView();
            }
        });
    }

    /**
     * Sets the banner up for the homepage-2 slot, then fetches ads. With status 1 and some data,
     * matching homepage-2 entries fill the banner and the raw data is saved under ad_list, and a
     * homepage-4 entry opens as a dialog activity. Any other reply clears ad_list, and network
     * errors change nothing.
     */
    private void getXjfAdvertise() {
        try {
            XwgUtils.initBannarView(this, banner, "homepage-2", 6);
            String access_token = XwgUtils.getUserUUID(this);
            QGHttpRequest.getInstance().getXjfAdvertise(this, access_token, new QGHttpHandler<XjfAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(XjfAdBean bean) {
                    if (bean != null && bean.status == 1 && bean.data != null && bean.data.size() > 0) {
                        List<WebIndexAppbannerBean> beans = XwgUtils.getXjfAdListByads(bean.data, "homepage-2");
                        if (beans != null && beans.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(WxAliMyBillNewActivity.this).saveString("ad_list", new Gson().toJson(bean.data));
                            XwgUtils.initAdBannarUrlView(WxAliMyBillNewActivity.this, beans, banner, 6);
                        }
                        WebIndexAppbannerBean dialog = XwgUtils.getXjfAdByads(bean.data, "homepage-4");
                        if (dialog != null) {
                            AdDialogActivity.actionStart(WxAliMyBillNewActivity.this, dialog);
                        }
                    } else {
                        SharePrefrenceUtil.instance(WxAliMyBillNewActivity.this).saveString("ad_list", "");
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
     * Refreshes the balance each time the screen resumes, once the account is known to be open.
     * Until the card list reply sets isOpenAccount, this does nothing, and getBankCardBindList
     * queries the balance itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenAccount) {
            balanceInquiry();
        }
    }

    /**
     * Second banner source, used when getWebAdlistMaster has no xjf entry it can show. An
     * appbanner with status 1 and an image becomes the only banner page, except for the two fixed
     * mobile numbers checked here, which keep the default banner. Every other outcome, errors
     * included, shows the default banner.
     */
    private void getWebAdlistNew() {
        try {
            initBannerView();
            String access_token = XwgUtils.getUserUUID(this);
            QGHttpRequest.getInstance().getWebAdlist(this, access_token, new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean bean) {
                    if (bean != null && bean.status == 1) {
                        if (bean.appbanner != null && !StringUtil.isEmpty(bean.appbanner.img) && bean.appbanner.status == 1) {
                            Clientuser user = XwgUtils.getShareUser();
                            if (user != null && !StringUtil.isEmpty(user.getMobile()) && (user.getMobile().equals("13800000001") || user.getMobile().equals("13800000002"))) {
                                initBannerView();
                            } else {
                                initDefaultBannarUrlView(bean.appbanner);
                            }
                        } else {
                            initBannerView();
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

    /**
     * Saves the ad bean as JSON under BANNER_AD_BEAN and shows its image as a single page that
     * neither scrolls nor plays. A tap passes the bean to XwgUtils.gotoAdpage. Exceptions are
     * caught and printed, so the banner keeps what it showed before.
     */
    private void initDefaultBannarUrlView(final WebIndexAppbannerBean bean) {
        try {
            SharePrefrenceUtil.instance(this).saveString("BANNER_AD_BEAN", new Gson().toJson(bean));
            List<String> images = new ArrayList<>();
            images.add(bean.img);
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(images, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List images, int position) {
                    XwgUtils.gotoAdpage(WxAliMyBillNewActivity.this, bean);
                }
            });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the built-in default_bannner drawable as the only page, wrapped as a drawable scheme
     * URI for the image loader. A tap opens AdDetailActivity with a fixed article address and from
     * set to 5. Visibility is set inside its own try block, so a failure there does not stop the
     * pages being set.
     */
    private void initBannerView() {
        try {
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> images = new ArrayList<>();
        images.add(ImageDownloader.Scheme.DRAWABLE.wrap(R.drawable.default_bannner + ""));
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(images, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List images, int position) {
                startActivity(new Intent(WxAliMyBillNewActivity.this, AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
            }
        }).start();
    }

    /**
     * First banner source, called from initData. The default banner is put up before the request
     * is sent. An xjf entry with status 1 and an image is shown unless the user's mobile is one of
     * the two fixed numbers. A missing entry, another status or those numbers hand over to
     * getWebAdlistNew, and network errors keep the default.
     */
    private void getWebAdlistMaster() {
        try {
            initBannerView();
            String access_token = XwgUtils.getUserUUID(this);
            QGHttpRequest.getInstance().getWebAdlistMaster(this, access_token, new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean bean) {
                    if (bean != null && bean.status == 1) {
                        if (bean.xjf != null && !StringUtil.isEmpty(bean.xjf.img) && bean.xjf.status == 1) {
                            Clientuser user = XwgUtils.getShareUser();
                            if (user != null && !StringUtil.isEmpty(user.getMobile()) && (user.getMobile().equals("13800000001") || user.getMobile().equals("13800000002"))) {
                                getWebAdlistNew();
                            } else {
                                initDefaultBannarUrlView(bean.xjf);
                            }
                        } else {
                            getWebAdlistNew();
                        }
                    } else {
                        getWebAdlistNew();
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
     * Called only for bills that are not expired. Status 0, -1 or -2 adds the bill to list_bepaid,
     * and to temps while tab 0 is open. Status -2 bills are also keyed by order id in
     * billPayFaileds for refreshOrderList. Bills with any other status are left out here.
     */
    private void initXjfListData(List<BillBankBean> temps, BillBankBean bean) {
        if (bean.getStatus() == 0 || bean.getStatus() == -1 || bean.getStatus() == -2) {
            list_bepaid.add(bean);
            if (currentPosition == 0) {
                temps.add(bean);
            }
            if (bean.getStatus() == -2) {
                billPayFaileds.put(bean.getOrder_id(), bean);
            }
        }
    }
}
