/*
 * Shows a teacher's payment account and school bills: an account header with balance and open,
 * recharge and withdraw buttons, above four tabs of bills, each held by a fragment created on
 * first use. initData starts independent requests: the bank-card binding list, the server date and
 * the paged bill list. The binding list decides whether the account layout or the open-account
 * layout shows, and then queries the balance. Bill pages are fetched one after another until the
 * loaded count reaches the server total and are split into per-status lists shared by all tabs.
 * Each page is mirrored into a local table that serves as fallback when the first page fails, and
 * the rows go to the fragment that currentPosition names. A sequence number discards replies of a
 * replaced load, and BillManagerSubject events from other screens trigger reloads.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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
 * Acts as the click handler for every tab and account button. It is also the BillDataObserver that
 * BillManagerSubject notifies after bank or order changes, and the scroll-to-bottom listener of
 * the page. selectYear and onScrollBottomListener are empty here, so further pages come from the
 * load chain in getBillDetailList, not from scrolling.
 */
public class MyBillBePaidTeacherActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener {
    TextView be_paid;
    TextView paid;
    TextView refunded;
    TextView expired;
    TextView pay_total_desc;
    TextView pay_total;
    TextView be_paid_total;
    TextView paid_total;
    LinearLayout layout_bill;
    LinearLayout layout_account_no;
    RelativeLayout layout_account;//账户存在的页面金额与按钮view
    /**
     * Current date string used to decide which bills are expired. getDateLine sets it from the
     * server; getBillDetailList falls back to the device date when no server value has arrived
     * yet.
     */
    private String now;
    LinearLayout layout_recharge;//充值模块
    CircleImageView user_icon;
    TextView name;
    TextView mobile;
    Button open;
    TextView class_name;
    /**
     * Index of the visible tab: 0 be-paid, 1 paid, 2 refunded, 3 expired. Starting at -1 makes the
     * first setTabSelecttion(0) differ from it, so that call actually builds the first fragment.
     */
    private int currentPosition = -1;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    CircleImageView user_icon2;
    TextView name2;
    TextView mobile2;
    TextView balance;
    TextView tv_no_account_bill_bepaid;
    Button recharge;
    Button withdraw;
    Button account_manage;
    Button help;
    Button btn_check_bill_teacher;
    BePaidTeacherFragment bePaidFragment;
    PaidTeacherFragment paidFragment;
    ExpiredTeacherFragment expiredFragment;
    BsRefundedTeacherFragment refundedFragment;

    public static final int BILL_START_YEAR = 2015;
    /**
     * Rows of the current load, all pages together. list_total counts every bill received and is
     * compared with total to decide whether another page is needed, while the other four lists
     * hold the rows each tab shows.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    List<BillBankBean> list_bepaid = new ArrayList<>();
    List<BillBankBean> list_paid = new ArrayList<>();
    List<BillBankBean> list_refunded = new ArrayList<>();
    List<BillBankBean> list_expired = new ArrayList<>();
    PageListScrollView scrollView;
    /**
     * Loading indicator. initData and resetGetBillListData show it; it is dismissed when a tab is
     * filled, when a reply carries no rows, when no school id is stored, or on a network error.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Attempt counter for the changeUserSetting retry chain; the shown code only ever increases
     * it.
     */
    int retryCount = 0;
    /**
     * Be-paid bills with status -2, keyed by order id. refreshOrderList re-queries each of them
     * before tab 0 is shown, and the map is emptied whenever page 1 of a load arrives.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();
    /**
     * True when the last binding-list reply held at least one record with an account number. It
     * controls the account layout, the no-account hint above the bills and the balance query in
     * onResume.
     */
    boolean isOpenAccount = false;
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
    private BannerNew banner;//广告banner

    /**
     * A RESULT_OK return from the student-number screen resets to tab 0, which does nothing when
     * tab 0 is already selected. Any return from a screen started with request code 1001 scrolls
     * the page back near its top, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == MODIFY_STUDENT_NUMBER_CODE) {
            resetDataList();
        }
        if (requestCode == 1001) {
            scrollView(200);
        }
    }

    /**
     * Entry point for other screens; no extras are passed.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MyBillBePaidTeacherActivity.class));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_my_bill_bepaied, null);
    }

    @Override
    protected void findViews() {
        // Looks up views from the layout inflated by getCenterView. Every later method uses these
        // fields, so findViews must have run before setListener and initData.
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
        // Pairs with the unregister in onDestroy; without it the observer callbacks below would
        // not be called.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }


    @Override
    protected void initData() {
        // Selects tab 0 first so bePaidFragment exists before any bill reply tries to show rows in
        // it. The binding list, server date and first bill page are then requested, and their
        // replies may arrive in any order.
        changeCenterContent(getString(R.string.str_bill_xjf_1));
        resetDataList();
        String url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        if (!StringUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, user_icon);
            ImageLoader.getInstance().displayImage(url, user_icon2);
        }
        showUserView();
        getBankCardBindList();
        // Passing false keeps this fetch silent: it only stores the server date in now for the
        // expiry check and does not start account opening.
        getDateLine(false);
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
        getBillDetailList();
        // bank_status defaults to 1 when nothing is stored. The open, recharge and withdraw
        // buttons refuse to continue only when it is 0.
        XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);
    }

    private void resetDataList() {
        // Only switches to tab 0 and does not reload bills. When tab 0 is already current,
        // setTabSelecttion returns at once and nothing changes.
        setTabSelecttion(0);
    }

    public void scrollView(long delay) {
        // The delayed post lets the newly shown fragment lay out first. The page is then scrolled
        // to offset (3, 3), near its top.
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, delay);
    }

    @Override
    public void onClick(View v) {
        // Each tab button acts only when its tab is not already current. The fragment is switched
        // first so currentPosition names the new tab. The rows already held for that tab are shown
        // at once, and then a fresh load from page 1 replaces them.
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
        } else if (v.getId() == R.id.layout_account) {
            startActivityForResult(new Intent(this, PayAccountTeacherNewActivity.class), 1001);
        } else if (v.getId() == R.id.open) {
            // Opening an account is blocked when bank_status is 0; the refusal text is posted to
            // baseHandler instead of starting the photo screen.
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(this, GetPhotoTeacherNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
            } else {
                baseHandler.obtainMessage(100014, "\u60a8\u6240\u5728\u7684\u5b66\u6821\u5546\u6237\u53f7\u5df2\u7ecf\u505c\u7528\uff0c\u6682\u65f6\u65e0\u6cd5\u5f00\u6237").sendToTarget();
            }
        } else if (v.getId() == R.id.recharge) {
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(this, ReChargeTeacherNewActivity.class), 1001);
            } else {
                baseHandler.obtainMessage(100014, "\u60a8\u6240\u5728\u7684\u5b66\u6821\u5546\u6237\u53f7\u5df2\u7ecf\u505c\u7528\uff0c\u6682\u65f6\u65e0\u6cd5\u5145\u503c").sendToTarget();
            }
        } else if (v.getId() == R.id.withdraw) {
            // Withdrawal needs two checks in order: a bound card reported by
            // XwgUtils.checkBJBindCard, then a nonzero bank_status. A missing card posts a
            // different message code and text than a stopped account.
            if (XwgUtils.checkBJBindCard()) {
                if (XwgcApplication.getInstance().bank_status != 0) {
                    startActivityForResult(new Intent(this, WithdrawalsTeacherNewActivity.class), 1001);
                } else {
                    baseHandler.obtainMessage(100014, "\u60a8\u6240\u5728\u7684\u5b66\u6821\u5546\u6237\u53f7\u5df2\u7ecf\u505c\u7528\uff0c\u6682\u65f6\u65e0\u6cd5\u63d0\u73b0").sendToTarget();
                }
            } else {
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }
        } else if (v.getId() == R.id.account_manage) {
            startActivityForResult(new Intent(this, PayAccountTeacherNewActivity.class), 1001);
        } else if (v.getId() == R.id.help) {
            startActivityForResult(new Intent(this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);
        } else if (v.getId() == R.id.btn_check_bill_teacher) {
            // The number of class roles decides the screen. Two or more open the class list,
            // exactly one opens that class's bill list with the role as KEY_ROLE, and none does
            // nothing.
            List<RoleInfo> list_bill_teacher = XwgUtils.getClassRole();
            if (list_bill_teacher != null && list_bill_teacher.size() > 0) {
                if (list_bill_teacher.size() >= 2) {
                    startActivityForResult(new Intent(this, BillTeacherClassListActivity.class), 1001);
                } else {
                    RoleInfo roleInfo = list_bill_teacher.get(0);
                    if (roleInfo != null)
                        startActivityForResult(new Intent(this, BillListTeacherActivity.class).putExtra("KEY_ROLE", roleInfo), 1001);
                }
            }
        }
    }

    /**
     * Switches tabs inside one transaction: every created fragment is hidden, then the chosen one
     * is added on first use or shown again. currentPosition is updated before the init method
     * runs, and a call with the current index returns without any change.
     */
    private void setTabSelecttion(int currentPosition) {
        if (this.currentPosition != currentPosition) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            hideFragments(transaction);
            this.currentPosition = currentPosition;
            switch (currentPosition) {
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
     * Each init method commits the transaction it is given, so it must be the last user of that
     * transaction. The rest restyles the four tab labels so only the chosen one is white on the
     * blue shape, and sets the total caption for the tab.
     */
    private void initBePaied(FragmentTransaction transaction) {
        if (bePaidFragment == null) {
            bePaidFragment = new BePaidTeacherFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        transaction.commit();
        // Only the be-paid tab uses the be-paid total caption; the other three tabs share the pay
        // total caption.
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        // The two outer labels are centred when selected and aligned toward the inner edge
        // otherwise, so be_paid is centred here while expired stays right-aligned.
        be_paid.setGravity(Gravity.CENTER);
        expired.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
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
     * Same pattern as initBePaied for the paid tab; be_paid goes back to left alignment because it
     * is no longer selected.
     */
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new PaidTeacherFragment();
            transaction.add(R.id.content_layout, paidFragment);
        } else {
            transaction.show(paidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        expired.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        paid.setTextColor(getResources().getColor(R.color.white));
        paid.setBackgroundResource(R.drawable.shape_blue_4);
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.blue));
        expired.setTextColor(getResources().getColor(R.color.blue));
        be_paid.setBackgroundResource(0);
        refunded.setBackgroundResource(0);
        expired.setBackgroundResource(0);
    }

    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new BsRefundedTeacherFragment();
            transaction.add(R.id.content_layout, refundedFragment);
        } else {
            transaction.show(refundedFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        expired.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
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
     * expired is centred only here, because this is its selected state; every other tab leaves it
     * right-aligned.
     */
    private void initExpired(FragmentTransaction transaction) {
        if (expiredFragment == null) {
            expiredFragment = new ExpiredTeacherFragment();
            transaction.add(R.id.content_layout, expiredFragment);
        } else {
            transaction.show(expiredFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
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
     * Hides only fragments that have been created; tabs never visited have no instance and need no
     * hide.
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
     * The right text mark, set to the help label when no account exists, opens the same help page
     * as the help button and uses the same request code.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        startActivityForResult(new Intent(this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);
    }

    /**
     * Fetches the user's bank-card bindings and rebuilds the local binding table from them. The
     * open button stays disabled until a reply or network error arrives.
     */
    private void getBankCardBindList() {
        open.setEnabled(false);
        // The stored cus_id is published to the application object first. It is then replaced by
        // the id of a bound record, or cleared when the reply has no record with an account
        // number.
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cus_id;
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, user_uuid, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean response) {
                open.setEnabled(true);
                isOpenAccount = false;
                // Only a successful reply with a non-empty list clears the local table. A failed
                // or empty reply leaves stored bindings untouched but still switches to the
                // no-account layout.
                if (response.code == 0 && response.data != null && response.data.list != null && response.data.list.size() > 0) {
                    DataBaseUtil.delteBankBindData();
                    for (BankCardResultBean bankBindInfo : response.data.list) {
                        if (bankBindInfo != null && bankBindInfo.property != null) {
                            // A record counts as an opened account only when its property carries
                            // an account number. Its nested objects are serialised to JSON strings
                            // in the setter fields before saving. The application object takes the
                            // record's id and time values, so with several such records the last
                            // one in the list wins.
                            if (!StringUtil.isEmpty(bankBindInfo.property.getAcNo())) {
                                isOpenAccount = true;
                                bankBindInfo.setPropertys(new Gson().toJson(bankBindInfo.property));
                                bankBindInfo.setWeech_noss(new Gson().toJson(bankBindInfo.getWeech_nos()));
                                bankBindInfo.setWeewdh_noss(new Gson().toJson(bankBindInfo.getWeewdh_nos()));
                                bankBindInfo.setHalf_year_weech_noss(new Gson().toJson(bankBindInfo.getHalf_year_weech_nos()));
                                bankBindInfo.setHalf_year_weewdh_noss(new Gson().toJson(bankBindInfo.getHalf_year_weewdh_nos()));
                                bankBindInfo.setBc_id(bankBindInfo._id);
                                DataBaseUtil.saveorUpdateBankData(bankBindInfo);
                                XwgcApplication.getInstance().cus_id = bankBindInfo._id;
                                XwgcApplication.getInstance().half_year_weech_nos_time = bankBindInfo.getHalf_year_weech_nos_time();
                                XwgcApplication.getInstance().half_year_weewdh_nos_time = bankBindInfo.getHalf_year_weewdh_nos_time();
                                XwgcApplication.getInstance().weech_nos_time = bankBindInfo.getWeech_nos_time();
                                XwgcApplication.getInstance().weewdh_nos_time = bankBindInfo.weewdh_nos_time;
                                SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankBindInfo.get_id());
                            }
                        }
                    }
                    // With an account, the bill list and account block show and the balance is
                    // queried. Without one, the bills are hidden, the open button and help mark
                    // show, and cus_id is cleared.
                    if (isOpenAccount) {
                        layout_bill.setVisibility(View.VISIBLE);
                        layout_account_no.setVisibility(View.GONE);
                        layout_account.setVisibility(View.VISIBLE);
                        balanceInquiry();
                    } else {
                        layout_bill.setVisibility(View.GONE);
                        layout_account_no.setVisibility(View.VISIBLE);
                        layout_account.setVisibility(View.GONE);
                        layout_recharge.setVisibility(View.GONE);
                        right.setImageResource(0);
                        right.setVisibility(View.INVISIBLE);
                        open.setVisibility(View.VISIBLE);
                        XwgcApplication.getInstance().cus_id = "";
                        right_mark.setVisibility(View.VISIBLE);
                        changeRightMark("帮助");
                    }
                } else {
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
                open.setEnabled(true);
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                open.setEnabled(true);
                Utils.showToast(getApplicationContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from BillManagerSubject so the subject stops notifying this destroyed
        // activity.
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void selectYear(String year) {

    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void unBankSuccess() {
    }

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
    public void orderPay(String orderId, int status) {
        if (status == 1) {
            resetGetBillListData();
        }
    }

    /**
     * Last page requested. getBillDetailList raises it before sending and lowers it again when
     * nothing can be sent or the request fails, so the next call asks for the same page.
     */
    private int page;
    /**
     * Raised on each reload from page 1; replies of an older load chain are ignored.
     */
    private int billLoadSeq;
    /**
     * Bill count reported by the last successful reply; the chain stops requesting pages once
     * list_total reaches it.
     */
    private int total;

    public void getBillDetailList() {
        // The page is increased before the request, and seq captures the current load number.
        // Every reply compares seq with billLoadSeq, so a load replaced by resetGetBillListData
        // cannot clear or fill the lists.
        String user_uuid = XwgUtils.getUserUUID(this);
        page++;
        final int seq = billLoadSeq;
        boolean isFirstPage = page == 1 ? true : false;
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // Without a stored school id nothing is sent: the page increment is undone and the dialog
        // closed, so a later call starts at the same page.
        if (StringUtil.isEmpty(schoo_id)) {
            page--;
            dialog.dismissDialog();
            return;
        }

        // When the server date from getDateLine has not arrived, the device date is used so expiry
        // can still be judged; a later getDateLine reply overwrites it.
        if (StringUtil.isEmpty(now)) {
            now = DateUtil.getDateNowYMD22();
        }
        // The second handler argument is true only for page 1. The stored school id is parsed as
        // an integer for the request.
        QGHttpRequest.getInstance().getBillDetailListTeacher(this, user_uuid, Integer.parseInt(schoo_id), Constants.PAGE_SIZE, page, new QGHttpHandler<BillListBean>(this, isFirstPage) {
            @Override
            public void onGetDataSuccess(final BillListBean data) {
                if (seq != billLoadSeq) {
                    return;
                }
                // Page 1 starts a fresh load. The local bill table, every per-tab list and the
                // failed-order map are emptied before any rows are added.
                if (page == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    list_refunded.clear();
                    billPayFaileds.clear();
                    list_expired.clear();
                }
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the posted runnable, because a reset can start
                        // between the reply and the moment the runnable runs.
                        if (seq != billLoadSeq) {
                            return;
                        }
                        if (data != null && data.code == 0) {
                            total = data.total;
                            if (data.list != null && data.list.size() > 0) {
                                List<BillBankBean> list = new ArrayList<>();
                                // Sizes before this page is added; later pages hand the fragment
                                // only the slice added by this page. Example: with 3 refunded rows
                                // already held and 2 found now, subList(3, 5) passes just the two
                                // new ones.
                                final int refundedStart = list_refunded.size();
                                final int expiredStart = list_expired.size();
                                for (BillBankBean billBankBean : data.list) {
                                    list_total.add(billBankBean);
                                    // A bill with a positive refund amount and at least one refund
                                    // record is copied into list_refunded, with its refunds stored
                                    // as a JSON string. It still goes through the expiry and
                                    // status split below, so it can also appear in another tab.
                                    if (billBankBean.getRefunds_amount() > 0 && billBankBean.refunds != null && billBankBean.refunds.size() > 0) {
                                        //退款成功列表设置
                                        if (currentPosition == 2) {
                                            list.add(billBankBean);
                                        }
                                        billBankBean.setRefundss(new Gson().toJson(billBankBean.refunds));
                                        BillBankBean refunded = BankUtil.getBillBankBean(billBankBean);
                                        list_refunded.add(refunded);
                                    }
                                    // A bill whose pay end lies before now goes to list_expired
                                    // only. Any other bill, including one without an end time or
                                    // any bill when now is empty, is split by status in
                                    // initXjfListData.
                                    if (!StringUtil.isEmpty(now)) {
                                        if (billBankBean.getBill_item() != null && billBankBean.getBill_item().getPay_end() > 0) {
                                            long now_long = DateUtil.getTimedate22(now);
                                            // pay_end is scaled by 1000 before the comparison with
                                            // now_long. For example, 1,600,000,000 becomes
                                            // 1,600,000,000,000, and the bill is expired when
                                            // now_long is larger.
                                            long pay_end = billBankBean.getBill_item().getPay_end() * 1000L;
                                            if (now_long > pay_end && pay_end > 0) {
                                                list_expired.add(billBankBean);
                                            } else {
                                                initXjfListData(list, billBankBean);
                                            }
                                        } else {
                                            initXjfListData(list, billBankBean);
                                        }
                                    } else {
                                        initXjfListData(list, billBankBean);
                                    }
                                }

                                // The hint shows only when no account is open but there are bills
                                // to pay; it is recomputed on each page.
                                if (!isOpenAccount && list_bepaid != null && list_bepaid.size() > 0) {
                                    tv_no_account_bill_bepaid.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_account_bill_bepaid.setVisibility(View.GONE);
                                }

                                // Tab 0 goes through refreshOrderList, which may re-query failed
                                // orders first. Tabs 1, 2 and 3 receive only this page's rows,
                                // appended after page 1.
                                switch (currentPosition) {
                                    case 0:
                                        refreshOrderList();//刷新后台
                                        break;
                                    case 1:
                                        if (page == 1) {
                                            showTabViewData(list, true);
                                        } else {
                                            showTabViewData(list, false);
                                        }
                                        break;
                                    case 2:
                                        if (page == 1) {
                                            showTabViewData(list_refunded, true);
                                        } else {
                                            // Copying the slice into a new list keeps the fragment
                                            // from holding a subList view backed by list_refunded,
                                            // which later pages keep growing.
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
                                // All of this page's bills are written to the database.
                                // getDatabaseBills later reads back this same table.
                                DBHelper.saveOrUpdateBillList(data.list);
                                // Requests the next page while fewer bills than total are held.
                                // Example: with a total of 45 and pages of 20 rows, list_total is
                                // 20 after page 1 and 40 after page 2, so pages 2 and 3 are
                                // requested. After page 3 it is 45 and the chain stops.
                                if (list_total.size() < total) {
                                    getBillDetailList();
                                }
                            } else {
                                // An empty page ends the chain; the dialog is closed here because
                                // no tab was filled.
                                dialog.dismissDialog();
                            }
                        } else {
                            dialog.dismissDialog();
                        }
                    }
                });

            }


            @Override
            public void onNetWorkTimeOut() {
                // Stale failures are dropped like stale successes. For the current load the error
                // view is shown before page is lowered, so showNetWorkTimeOut still sees page 1 on
                // a first-page failure and falls back to the local table.
                if (seq != billLoadSeq) {
                    return;
                }
                showNetWorkTimeOut();
                page--;
            }

            @Override
            public void onNetWorkFailure() {
                if (seq != billLoadSeq) {
                    return;
                }
                showNetworkFailed();
                page--;
            }
        });
    }

    /**
     * Sends rows to the fragment of currentPosition; a tab whose fragment was never created gets
     * nothing. isFirstPage is true for page 1 and for held lists, and false for later pages.
     * Exceptions from the fragment are only logged.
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
     * Both error handlers read the local table only when the first page failed, then show the
     * error view on the be-paid or paid fragment. The refunded and expired tabs get no error view.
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
        }
    }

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
        }
    }

    public void resetGetBillListData() {
        // Starts a new load chain. Raising billLoadSeq turns every outstanding reply of the old
        // chain into a no-op, and page 0 makes the next request ask for page 1.
        billLoadSeq++;
        page = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    //从本地数据库获取数据
    public void getDatabaseBills() {
        // Rebuilds list_total, list_bepaid and list_paid from the stored bills with the same
        // status split as initXjfListData; the refunded and expired lists are left as they are. An
        // empty table changes and shows nothing. Only tab 0 or 1 receives rows; any other tab is
        // given an empty list.
        List<BillBankBean> database_list = DBHelper.getBills();
        List<BillBankBean> list = new ArrayList<>();
        if (database_list != null && database_list.size() > 0) {
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean billBankBean : database_list) {
                list_total.add(billBankBean);
                // Status 0, -1 and -2 count as be-paid, and 1 and 99 as paid; any other status is
                // kept only in list_total.
                if (billBankBean.getStatus() == 0 || billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
                    list_bepaid.add(billBankBean);
                    if (currentPosition == 0) {
                        list.add(billBankBean);
                    }
                }
                if (billBankBean.getStatus() == 1 || billBankBean.getStatus() == 99) {
                    list_paid.add(billBankBean);
                    if (currentPosition == 1) {
                        list.add(billBankBean);
                    }
                }
            }
            showTabViewData(list, true);
        }
    }

    private void showUserView() {
        // Both name fields show the current user's contact name when the contact record exists;
        // otherwise they keep their layout text.
        Contactinfo user = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (user != null) {
            name.setText(user.getName());
            name2.setText(user.getName());
        }

        // For a student, the class comes from the groups of the stored school: the first class
        // group if there is one, otherwise the first group. Its pname fills both mobile fields.
        // Other roles hide the class name.
        if (XwgUtils.isStudent()) {
            String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list = XwgUtils.getStudentListGroup(getApplicationContext(), schoo_id);
            if (list != null && list.size() > 0) {
                Mygroup mygroups = list.get(0);

                for (Mygroup mygroup : list) {
                    if (XwgUtils.isClassGroup(mygroup)) {
                        mygroups = mygroup;
                        break;
                    }
                }

                class_name.setText(mygroups.getName());
                class_name.setVisibility(View.VISIBLE);
                mobile.setText(mygroups.getPname());
                mobile2.setText(mygroups.getPname());
            }
        } else {
            class_name.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored binding, turns it into a bank request with fixed transaction values and
     * asks for the balance. Nothing is sent when no binding is stored, and exceptions while
     * building the request are only logged.
     */
    private void balanceInquiry() {
        //查询余额
        try {
            BankCardResultBean bankBindInfo = DataBaseUtil.getBankBindData();
            if (bankBindInfo != null) {
                BankBean bankBean = BankUtil.getBankBean(bankBindInfo);
                bankBean.setTranAbbr("WEQUBAL");
                bankBean.setBankInOut("11");
                String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
                QGHttpRequest.getInstance().balanceInquiryTeacher(this, user_uuid, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        // A non-zero code with a message shows that message and stops, and a reply
                        // without Plain is ignored. Only response code 00 updates the balance
                        // text, with the currency suffix, and reveals the recharge block.
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                            return;
                        }
                        if (bean.Plain == null) {
                            return;
                        }
                        if (bean.Plain.RespCode.equals("00")) {
                            balance.setText(bean.Plain.getAcFreeBal() + "元");
                            showRechargeView();
                        } else {
                            if (!StringUtil.isEmpty(bean.Plain.Message))
                                baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // Only failure messages that contain the server error phrase become a user
                        // message; other failures stay silent.
                        if (!StringUtil.isEmpty(message) && message.contains("服务器遇到了一个错误")) {
                            baseHandler.obtainMessage(100014, "\u94f6\u884c\u670d\u52a1\u6682\u65f6\u4e0d\u53ef\u7528").sendToTarget();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
                    }

                    @Override
                    public void onGetDataSuccess(String s) {
                        super.onGetDataSuccess(s);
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
     * Reloads the user's roles for the school and writes them as JSON into the stored user record,
     * matched by ccid, and into two preference entries. The check-bill button then shows only if
     * at least one class role results. Network errors are ignored.
     */
    private void getRoleListBySchool() {
        QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList data) {
                if (data != null && data.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        clientuser.setRoles(new Gson().toJson(data.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
                        List<RoleInfo> list_bill_teacher = XwgUtils.getClassRole();
                        if (list_bill_teacher != null && list_bill_teacher.size() > 0) {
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
     * Retries the setting change, raising retryCount before each attempt. Network errors stop once
     * the count reaches 3, with a toast and the open button enabled again. A failure code keeps
     * retrying until the fourth call, which falls back to getBankCardBindList. Example: attempts 1
     * and 2 time out and retry; attempt 3 times out with retryCount 3, so the chain stops.
     */
    private void changeUserSetting() {
        open.setEnabled(false);
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        retryCount++;
        if (retryCount > 3) {
            getBankCardBindList();
            return;
        }
        QGHttpRequest.getInstance().changeUserSetting(this, user_uuid, bank_id, new QGHttpHandler<CodeBean>(this) {
            @Override
            public void onGetDataSuccess(CodeBean data) {
                // A zero code re-enables the button and reloads the bindings; any other code
                // retries through the same counter.
                if (data.code == 0) {
                    DebugUtils.error("更换成功");
                    open.setEnabled(true);
                    getBankCardBindList();
                } else {
                    DebugUtils.error("更换失败");
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (retryCount >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                }
                changeUserSetting();
            }

            @Override
            public void onNetWorkFailure() {
                if (retryCount >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    return;
                }
                changeUserSetting();
            }
        });
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        PopupWindowUtil.getInstance().initBjBankMenu(this, title_bottom_line, false);
    }

    /**
     * Fetches the server date into now. isFromClickOpenBank controls both the handler flag and the
     * error toasts, and when it is true a successful reply continues into gotoOpenBank with the
     * new date.
     */
    private void getDateLine(final boolean isFromClickOpenBank) {
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, isFromClickOpenBank) {

            @Override
            public void onNetWorkTimeOut() {
                if (isFromClickOpenBank) {
                    Utils.showToast(getApplicationContext(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5");
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (isFromClickOpenBank) {
                    Utils.showToast(getApplicationContext(), "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e");
                }
            }

            @Override
            public void onGetDataSuccess(ServerTimeListResult data) {
                if (data != null && data.list != null) {
                    ServerTime serverTime = data.list;
                    now = serverTime.getNow();
                    if (isFromClickOpenBank) {
                        gotoOpenBank(now);
                    }
                }
            }
        });
    }

    private void gotoOpenBank(String now) {
        // An empty date does nothing. Otherwise the open-account screen starts only when DateUtil
        // accepts the date, and a message is shown outside that period.
        if (!StringUtil.isEmpty(now)) {
            if (DateUtil.isBnsOpenBankEffectiveDate(this, now)) {
                startActivityForResult(new Intent(this, GetPhotoTeacherNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
            } else {
                baseHandler.obtainMessage(100014, getString(R.string.str_bns_xjf_open_bank_error)).sendToTarget();
            }
        }
    }

    /**
     * Tab 0 shows its list only after failed payments are settled. When billPayFaileds has
     * entries, each order is re-queried and refresh_order_count is reset to count the replies;
     * when it is empty, list_bepaid is shown at once.
     */
    private void refreshOrderList() {
        if (billPayFaileds != null && billPayFaileds.size() > 0) {
            refresh_order_count = 0;
            DebugUtils.error("refresh_order_111====");
            for (Map.Entry<String, BillBankBean> entry : billPayFaileds.entrySet()) {
                String refresh_key = entry.getKey().toString();
                BillBankBean bill_value = entry.getValue();
                DebugUtils.error("refresh_key=" + refresh_key + " value=" + new Gson().toJson(bill_value));
                if (bill_value != null) {
                    refreshOrder(bill_value);
                }
            }
        } else {
            showTabViewData(list_bepaid, true);
        }
    }

    /**
     * Number of refreshOrder replies received in the current round, successes and failures alike.
     */
    int refresh_order_count;

    private void refreshBillListView() {
        try {
            // Every reply counts, network failures included, so one lost request cannot hold the
            // list back. Once the count reaches the map size, be-paid rows with status -1 or -2
            // are replaced by the refreshed entries with the same order id. Example: three failed
            // orders send three queries, and the third reply makes the count 3 so the merge runs.
            refresh_order_count++;
            dialog.dismissDialog();
            if (billPayFaileds != null && billPayFaileds.size() > 0) {
                if (refresh_order_count >= billPayFaileds.size()) {
                    if (list_bepaid != null && list_bepaid.size() > 0) {
                        for (int i = 0; i < list_bepaid.size(); i++) {
                            BillBankBean billBankBean = list_bepaid.get(i);
                            if (billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
                                if (billPayFaileds.get(billBankBean.getOrder_id()) != null) {
                                    list_bepaid.set(i, billPayFaileds.get(billBankBean.getOrder_id()));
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshOrder(final BillBankBean bill) {
        String user_uuid = XwgUtils.getUserUUID(getApplicationContext());
        // Maps the bank reply to a bill status. Response code 00 with an empty flag or flag 2
        // gives 0, and flag 1 gives 1. Flags 3, 5 and any other value give -2, as does any other
        // response code. A missing or unsuccessful reply keeps the old status. Every received
        // reply stores the bill under its order id and counts toward the round.
        QGHttpRequest.getInstance().refreshOrderBjnsTeacher(this, user_uuid, bill.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(BjnsPayResResultBean data) {
                try {
                    if (data != null && data.code == 0 && data.res != null) {
                        if (data.res.getRespCode().equals("00")) {
                            if (StringUtil.isEmpty(data.res.getCompFlag())) {
                                bill.setStatus(0);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();
                            } else if (data.res.getCompFlag().equals("1")) {
                                bill.setStatus(1);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();
                            } else if (data.res.getCompFlag().equals("3") || data.res.getCompFlag().equals("5")) {
                                bill.setStatus(-2);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();
                            } else if (data.res.getCompFlag().equals("2")) {
                                bill.setStatus(0);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();

                            } else {
                                bill.setStatus(-2);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();
                            }
                        } else {
                            bill.setStatus(-2);
                            billPayFaileds.put(bill.getOrder_id(), bill);
                            refreshBillListView();
                        }
                    } else {
                        billPayFaileds.put(bill.getOrder_id(), bill);
                        refreshBillListView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    billPayFaileds.put(bill.getOrder_id(), bill);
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
     * The banner is first set up by XwgUtils for the homepage-2 slot. A valid reply then fills it
     * with that slot's ads and caches the whole list under ad_list, and an ad for the homepage-4
     * slot opens as a dialog screen. An invalid reply clears the cache; network errors leave the
     * banner as it was.
     */
    private void getXjfAdvertise() {
        try {
            XwgUtils.initBannarView(this, banner, "homepage-2", 6);
            QGHttpRequest.getInstance().getXjfAdvertise(this, XwgUtils.getUserUUID(this), new QGHttpHandler<XjfAdBean>(this, false) {


                @Override
                public void onNetWorkFailure() {

                }

                @Override
                public void onNetWorkTimeOut() {

                }

                @Override
                public void onGetDataSuccess(XjfAdBean data) {
                    if (data != null && data.status == 1 && data.data != null && data.data.size() > 0) {
                        List<WebIndexAppbannerBean> list = XwgUtils.getXjfAdListByads(data.data, "homepage-2");
                        if (list != null && list.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(MyBillBePaidTeacherActivity.this).saveString("ad_list", new Gson().toJson(data.data));
                            XwgUtils.initAdBannarUrlView(MyBillBePaidTeacherActivity.this, list, banner, 6);
                        }

                        final WebIndexAppbannerBean href = XwgUtils.getXjfAdByads(data.data, "homepage-4");
                        if (href != null) {
                            AdDialogActivity.actionStart(MyBillBePaidTeacherActivity.this, href);
                        }
                    } else {
                        SharePrefrenceUtil.instance(MyBillBePaidTeacherActivity.this).saveString("ad_list", "");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isOpenAccount) {
            balanceInquiry();
        }
    }

    /**
     * Shows the local default banner first, then replaces it with the server's app banner when the
     * reply marks it valid and gives an image. For the user mobile values listed in the code the
     * default banner is kept; network errors keep it too.
     */
    private void getWebAdlistNew() {
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlist(this, XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean bean) {
                    if (bean != null && bean.status == 1 && bean.appbanner != null && !StringUtil.isEmpty(bean.appbanner.img) && bean.appbanner.status == 1) {
                        Clientuser clientuser = XwgUtils.getShareUser();
                        if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("10000000001") || clientuser.getMobile().equals("10000000002"))) {
                            initBannerView();
                        } else {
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

    private void initDefaultBannarUrlView(final WebIndexAppbannerBean appbannerBean) {
        // Caches the ad bean as JSON under BANNER_AD_BEAN and shows its single image as a banner
        // that neither rotates nor swipes; a tap opens the ad page for that bean.
        try {
            SharePrefrenceUtil.instance(MyBillBePaidTeacherActivity.this).saveString("BANNER_AD_BEAN", new Gson().toJson(appbannerBean));
            List<String> list = new ArrayList<>();
            list.add(appbannerBean.img);
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false)//是否自动轮播
                    .setViewPagerIsScroll(false)//禁止滚动
                    .setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    XwgUtils.gotoAdpage(MyBillBePaidTeacherActivity.this, appbannerBean);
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
        List<String> list = new ArrayList<>();
        list.add("drawable://" + R.drawable.default_bannner);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false)//是否自动轮播
                .setViewPagerIsScroll(false)//禁止滚动
                .setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                startActivity(new Intent(MyBillBePaidTeacherActivity.this, AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
            }
        }).start();
    }

    /**
     * Tries the master ad list first. A valid xjf ad with an image is shown through
     * initDefaultBannarUrlView, and any other reply falls through to getWebAdlistNew; network
     * errors keep the default banner.
     */
    private void getWebAdlistMaster() {
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(this, XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean bean) {
                    if (bean != null && bean.status == 1 && bean.xjf != null && !StringUtil.isEmpty(bean.xjf.img) && bean.xjf.status == 1) {
                        Clientuser clientuser = XwgUtils.getShareUser();
                        if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("10000000001") || clientuser.getMobile().equals("10000000002"))) {
                            getWebAdlistNew();
                        } else {
                            initDefaultBannarUrlView(bean.xjf);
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
     * 校讯付分类
     */
    private void initXjfListData(List<BillBankBean> list, BillBankBean bill_data) {

        // Splits one unexpired bill by status: 0, -1 and -2 go to list_bepaid, and 1 and 99 to
        // list_paid. The row is also added to list when its tab is current. Status -2 bills are
        // recorded in billPayFaileds so refreshOrderList re-queries them before tab 0 is shown.
        if (bill_data.getStatus() == 0 || bill_data.getStatus() == -1 || bill_data.getStatus() == -2) {
            list_bepaid.add(bill_data);
            if (currentPosition == 0) {
                list.add(bill_data);
            }
            if (bill_data.getStatus() == -2) {
                billPayFaileds.put(bill_data.getOrder_id(), bill_data);
            }
        }
        if (bill_data.getStatus() == 1 || bill_data.getStatus() == 99) {
            list_paid.add(bill_data);
            if (currentPosition == 1) {
                list.add(bill_data);
            }
        }
    }
}
