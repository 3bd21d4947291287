/*
 * Shows a teacher's bills for their classes in four tabbed fragments (to be paid, paid, refunded,
 * expired) and loads them page by page. initData asks for server time, builds the comma-joined
 * class oid list, opens the to-be-paid tab and requests page 1. getBillListOid pages through the
 * server list, splits each page into to-be-paid and expired by comparing pay_end with now, and
 * hands the list for the current tab to its fragment. pageIndex, loadingPage and requestSeq are
 * shared by the paging calls, the scroll listener and the tab clicks, which restart from page 1.
 * Helpers look up or create a bank card record and refresh stored order states, and the activity
 * reloads when BillManagerSubject reports a paid order.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.BillTeacherListBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.TjPayResBean;
import com.selvinia.cc.bean.TjPayResResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.pay.bjns_teacher.GetPhotoTeacher2Activity;
import com.selvinia.cc.ui.pay.bjns_teacher.PayAccountTeacherActivity;
import com.selvinia.cc.ui.pay.tjns.TjRefundedFragment;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.PageListScrollView;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, year-picker callback, bill observer and scroll-to-bottom
 * listener; each is wired in setListener, and the observer link is undone in onDestroy.
 */
public class BillListTeacherNewActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener {

    /**
     * First year offered by the year picker; the date_year click builds one entry per year from
     * this one up to the current year.
     */
    public final static int BILL_START_YEAR = 2015;
    /**
     * Request code that, together with RESULT_OK, makes onActivityResult reselect the to-be-paid
     * tab.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;

    PageListScrollView scrollView;

    TextView mange_bank_card;
    TextView expired, be_paid, refunded, paid, date_year, pay_total_desc, pay_total, be_paid_total, paid_total;

    LinearLayout layout_bill, layout_account_no;
    RelativeLayout layout_account;
    private BannerNew banner;
    CircleImageView user_icon, user_icon2;
    TextView name, mobile, class_name, bill_desc;
    Button open;

    BillTeacherNewFragment bePaidFragment;
    TjPaidTeacherFragment paidFragment;
    TjRefundedFragment refundedFragment;
    TjExipreFragment expiredFragment;

    /**
     * Role passed in under KEY_ROLE; replaced with an empty RoleInfo in initBePaied if the intent
     * had none, and forwarded to the be-paid and expired fragments.
     */
    private RoleInfo roleInfo;
    /**
     * Reference time used to sort bills into expired or to be paid; filled from the server in
     * getDateLine or, if still empty when a page is requested, from the local date.
     */
    private String now;
    /**
     * Page of the last request; starts at 0 and is raised before each request, so the first page
     * sent is 1. Failure callbacks lower it again so the same page is asked for next time.
     */
    private int pageIndex;
    /**
     * Total bill count from the last successful response, compared with the size of list_total in
     * the scroll listener.
     */
    private int total;
    private int refresh_order_count;
    /**
     * Selected tab: -1 before any selection, then 0 to be paid, 1 paid, 2 refunded, 3 expired.
     */
    private int currentPosition = -1;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

    /**
     * All bills loaded so far across pages, plus the two subsets split by pay_end; the three are
     * cleared together when a page 1 reply arrives.
     */
    List<BillTeacherBean> list_total = new ArrayList<>();
    List<BillTeacherBean> list_bepaid = new ArrayList<>();
    List<BillTeacherBean> list_expired = new ArrayList<>();

    /**
     * Attempt counter for createCard; see the guard there.
     */
    private int count = 1;
    /**
     * Order id to bill for orders whose state is refreshed; a null value marks an order that
     * refreshOrderList skips.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<String, BillBankBean>();
    LoadingDialog dialog = new LoadingDialog(this);

    /**
     * Comma-joined class oids built by initOidsData; while empty, no bill request is sent.
     */
    private String oids = "";
    /**
     * True from sending a page request until its current callback runs; keeps the scroll listener
     * from asking for the same page twice.
     */
    private boolean loadingPage;
    /**
     * Number of the newest bill request; callbacks carrying an older number return at once.
     */
    private int requestSeq;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_list_teacher_2, null);
    }

    @Override
    protected void findViews() {
        banner = (BannerNew) findViewById(R.id.banner);
        scrollView = (PageListScrollView) findViewById(R.id.scrollView);
        mange_bank_card = (TextView) findViewById(R.id.mange_bank_card);
        expired = (TextView) findViewById(R.id.expired);
        be_paid = (TextView) findViewById(R.id.be_paid);
        refunded = (TextView) findViewById(R.id.refunded);
        paid = (TextView) findViewById(R.id.paid);
        date_year = (TextView) findViewById(R.id.date_year);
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
        class_name = (TextView) findViewById(R.id.class_name);
        bill_desc = (TextView) findViewById(R.id.bill_desc);
    }

    @Override
    protected void setListener() {
        scrollView.setOnScrollToBottomListener(this);
        mange_bank_card.setOnClickListener(this);
        be_paid.setOnClickListener(this);
        expired.setOnClickListener(this);
        paid.setOnClickListener(this);
        open.setOnClickListener(this);
        refunded.setOnClickListener(this);
        date_year.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_505));
        roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");
        // Server time is asked for first, but the reply arrives asynchronously, so the first page
        // may be sorted by the local date that getBillListOid falls back to.
        getDateLine(false);
        // Oids must be built before getBillListOid, which returns without a request while oids is
        // empty.
        initOidsData();
        // Selecting tab 0 here creates bePaidFragment before the first page arrives, so
        // showTabViewData has a fragment to fill.
        resetDataList();
        showUserView();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
        // pageIndex is still 0 here, so this requests page 1.
        getBillListOid();
        initBannerView();
    }

    /**
     * Reselects the to-be-paid tab; because setTabSelecttion ignores the tab already shown, this
     * changes nothing once tab 0 is current.
     */
    private void resetDataList() {
        setTabSelecttion(0);
    }

    private void refreshBillListView() {
    }


    /**
     * Posts a scroll to (3, 3) on layout_center after the given delay in milliseconds; each tab
     * change calls it with 200.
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
    public void onClick(View v) {
        if (v.getId() == R.id.mange_bank_card) {
            // 暂无操作
        } else if (v.getId() == R.id.expired) {
            // The check comes before setTabSelecttion, which changes currentPosition; a click on
            // the tab already shown therefore neither switches nor reloads.
            if (currentPosition != 3) {
                setTabSelecttion(3);
                // Restarts paging from page 1; the expired and to-be-paid lists come from the same
                // request, split by pay_end.
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.be_paid) {
            if (currentPosition != 0) {
                setTabSelecttion(0);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.paid) {
            // The paid and refunded tabs only swap fragments; no bill request is made from here,
            // and showTabViewData fills only tabs 0 and 3.
            setTabSelecttion(1);
        } else if (v.getId() == R.id.refunded) {
            setTabSelecttion(2);
        } else if (v.getId() == R.id.date_year) {
            // Builds one label per year from BILL_START_YEAR to the current year: if the current
            // year is BILL_START_YEAR + 3, year_number is 3 and four labels are made. Nothing is
            // shown when the current year is BILL_START_YEAR or earlier.
            Calendar calendar = Calendar.getInstance();
            int year_current = calendar.get(Calendar.YEAR);
            int year_number = year_current - BILL_START_YEAR;
            if (year_number > 0) {
                String arrItems[] = new String[year_number + 1];
                for (int i = 0; i <= year_number; i++) {
                    arrItems[i] = (i + BILL_START_YEAR) + "年";
                }
                PopupWindowUtil.getInstance().showYear(BillListTeacherNewActivity.this, arrItems, this);
            }
        } else if (v.getId() == R.id.layout_account) {
            // The account and photo screens are started without a result request, so
            // onActivityResult is not reached from these two clicks.
            startActivity(new Intent(BillListTeacherNewActivity.this, PayAccountTeacherActivity.class));
        } else if (v.getId() == R.id.open) {
            startActivity(new Intent(this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
        }
    }

    //初始化
    private void setTabSelecttion(int position) {
        // Selecting the current tab does nothing; since currentPosition starts at -1, the first
        // call always runs.
        if (currentPosition != position) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Every created fragment is hidden first so only the chosen one stays visible after
            // the add or show queued below.
            hideFragments(transaction); //隐藏所有Tab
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
                case 3://过期
                    initExpired(transaction);
                    scrollView(200);
                    break;
            }
        }
    }


    //初始化缴费Fragment
    private void initBePaied(FragmentTransaction transaction) {
        // The fragment is created and added once; later selections only show it again, keeping its
        // state.
        if (bePaidFragment == null) {
            // A null role is replaced before any fragment gets it, so this fragment always
            // receives a non-null KEY_ROLE.
            if (roleInfo == null) {
                roleInfo = new RoleInfo();
            }
            bePaidFragment = new BillTeacherNewFragment();
            Bundle args = new Bundle();
            args.putSerializable("KEY_ROLE", roleInfo);
            bePaidFragment.setArguments(args);
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        // Each init method commits the transaction that setTabSelecttion began and filled with
        // hides.
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setTextColor(getResources().getColor(R.color.color_1));
        paid.setTextColor(getResources().getColor(R.color.color_4));
        refunded.setTextColor(getResources().getColor(R.color.color_4));
        expired.setTextColor(getResources().getColor(R.color.color_4));
    }

    //初始化已缴费的Fragment
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new TjPaidTeacherFragment();
            transaction.add(R.id.content_layout, paidFragment);
        } else {
            transaction.show(paidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setTextColor(getResources().getColor(R.color.darkGray));
        paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }


    //初始化退款中的Fragment
    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new TjRefundedFragment();
            transaction.add(R.id.content_layout, refundedFragment);
        } else {
            transaction.show(refundedFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setTextColor(getResources().getColor(R.color.darkGray));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.blue));
    }


    //初始化已过期的Fragment
    private void initExpired(FragmentTransaction transaction) {
        if (expiredFragment == null) {
            expiredFragment = new TjExipreFragment();
            Bundle args = new Bundle();
            // Gets the same roleInfo as the be-paid tab; initData selects tab 0 first, so a null
            // role has already been replaced by the time this runs.
            args.putSerializable("KEY_ROLE", roleInfo);
            expiredFragment.setArguments(args);
            transaction.add(R.id.content_layout, expiredFragment);
        } else {
            transaction.show(expiredFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setTextColor(getResources().getColor(R.color.color_4));
        paid.setTextColor(getResources().getColor(R.color.color_4));
        refunded.setTextColor(getResources().getColor(R.color.color_4));
        expired.setTextColor(getResources().getColor(R.color.color_1));
    }


    /**
     * Only fragments already created are hidden; the others stay null until their tab is first
     * chosen.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (bePaidFragment != null) transaction.hide(bePaidFragment);
        if (paidFragment != null) transaction.hide(paidFragment);
        if (refundedFragment != null) transaction.hide(refundedFragment);
        if (expiredFragment != null) transaction.hide(expiredFragment);
    }

    @Override
    public void selectYear(String year) {
        // Only updates the label; the bill lists are not reloaded for the chosen year.
        if (year != null) {
            date_year.setText(year);
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        if (resultCode == RESULT_OK) {
            // Only a successful return from the student number request reselects tab 0; other
            // results and codes are ignored.
            if (requestCode == MODIFY_STUDENT_NUMBER_CODE) {
                resetDataList();
            }
        }
    }

    /**
     * Asks for the cards bound to this user and bank id. The first entry with a non-empty _id
     * supplies cus_id and the time fields kept in the application object, and cus_id is also saved
     * to preferences; if the code is non-zero, the list is empty or no entry has an id, createCard
     * is called instead.
     */
    private void getBankCardBindList() {
        String uuid_admin = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, uuid_admin, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bean) {
                boolean flag = false;
                if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    for (BankCardResultBean bankCardResultBean : bean.data.list) {
                        if (bankCardResultBean != null && !StringUtil.isEmpty(bankCardResultBean._id)) {
                            bankCardResultBean.setBc_id(bankCardResultBean._id);
                            XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
                            XwgcApplication.getInstance().half_year_weech_nos_time = bankCardResultBean.getHalf_year_weech_nos_time();
                            XwgcApplication.getInstance().half_year_weewdh_nos_time = bankCardResultBean.getHalf_year_weewdh_nos_time();
                            XwgcApplication.getInstance().weech_nos_time = bankCardResultBean.getWeech_nos_time();
                            XwgcApplication.getInstance().weewdh_nos_time = bankCardResultBean.weewdh_nos_time;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCardResultBean.get_id());
                            flag = true;
                            // Only the first usable card is stored; later entries are not read.
                            break;
                        }
                    }
                }
                if (!flag) {
                    createCard();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerDataSubject in setListener so the subject stops calling back into
        // this instance after it is destroyed.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void orderPay(String orderId, int status) {
        // Status 1 reloads from page 1 so a paid bill leaves the to-be-paid list; other statuses
        // are ignored.
        if (status == 1) {
            resetGetBillListData();
        }
    }

    @Override
    public void bindBankSuccess() {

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
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {
    }

    private void createCard() {
        count++;
        // count starts at 1 and is raised before this check, so the first call goes on with count
        // 2, the first retry from the callbacks below goes on with count 3, and any later call
        // returns at once. So at most two create requests are sent per activity instance.
        if (count > 3) return;
        // Name and mobile stay empty strings when no contact info is found for the current user.
        String uuid_admin = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        String name = "";
        String mobile = "";
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo != null) {
            name = contactinfo.getName();
            mobile = contactinfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(this, uuid_admin, bank_id, name, mobile, new QGHttpHandler<TjBankCardBean>(this) {
            @Override
            public void onGetDataSuccess(TjBankCardBean bean) {
                // A response without cus_id leads to another createCard call, which the count
                // guard above lets through once.
                if (bean != null && !StringUtil.isEmpty(bean.cus_id)) {
                    String cus_id = bean.cus_id;
                    XwgcApplication.getInstance().cus_id = cus_id;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                } else {
                    createCard();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // The toast appears only when the second request, sent with count 3, fails; the
                // createCard call after it raises count to 4 and returns without a request.
                if (count == 3) {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }
                createCard();
            }

            @Override
            public void onNetWorkTimeOut() {
                // Same rule as for failures: the message shows only when the last allowed attempt
                // times out.
                if (count == 3) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
                createCard();
            }
        });
    }


    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // The next page is requested only while fewer bills are loaded than the total reported by
        // the last successful response, and no page request is still in flight.
        if (isBottom && list_total != null) {
            //显示执行查询更多
            if (list_total.size() < total && !loadingPage) {
                // getBillListOid raises pageIndex first, so this asks for the page after the last
                // one loaded.
                getBillListOid();
            }
        }
    }

    public void resetGetBillListData() {
        // Restarting at 0 lets getBillListOid raise pageIndex to 1, which clears the three lists
        // when the reply arrives.
        pageIndex = 0;
        refresh_order_count = 0;
        getBillListOid();
    }


    /**
     * Only tabs 0 and 3 receive data; on other tabs this just closes the loading dialog.
     */
    private void showTabViewData(List<BillTeacherBean> data, boolean isNetworkBill) {
        dialog.dismissDialog();
        switch (currentPosition) {
            case 0:
                if (bePaidFragment != null) {
                    bePaidFragment.showDataView(data, isNetworkBill);
                }
                break;
            case 3:
                if (expiredFragment != null) {
                    expiredFragment.showDataView(data, isNetworkBill);
                }
                break;
        }
    }

    private void showUserView() {
    }

    /**
     * Passes the failure to whichever tab is current; each fragment is null-checked because it
     * exists only once its tab has been opened.
     */
    private void showNetworkFailed() {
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
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showNetrokFailedView();
                }
                break;
            case 3:
                if (expiredFragment != null) {
                    expiredFragment.showNetrokFailedView();
                }
                break;
        }
    }

    /**
     * Same flow as showNetworkFailed, but asks the current fragment for its time-out view.
     */
    private void showNetWorkTimeOut() {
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
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showNetworkTimeOutView();
                }
                break;
            case 3:
                if (expiredFragment != null) {
                    expiredFragment.showNetworkTimeOutView();
                }
                break;
        }
    }

    public void getDatabaseBills() {

    }

    //刷新订单状态，并按结果更新本地记录
    private void refreshOrder(final BillBankBean btb) {
        // Asks the server for the state of one order and records it in billPayFaileds under its
        // order id: rtnStatus 20 sets status 1, 10, 11 or 40 set -2, 99 or 0 set 0, and any other
        // value stores null so later refreshes skip the order.
        String useruuid = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().refreshOrder(this, useruuid, btb.getOrder_id(), new QGHttpHandler<TjPayResResultBean>(BillListTeacherNewActivity.this, false) {
            @Override
            public void onGetDataSuccess(TjPayResResultBean bean) {
                if (bean != null) {
                    try {
                        TjPayResBean res = null;
                        if (bean.res != null) {
                            res = bean.res;
                        }
                        if (res != null) {
                            // getRtnStatus is read on each test; if it returns null the first
                            // equals throws and the catch below stores null for the order.
                            if (res.getRtnStatus().equals("20")) //订单刷新成功
                            {
                                btb.setStatus(1);
                                billPayFaileds.put(btb.getOrder_id(), btb);
                            } else if (res.getRtnStatus().equals("10") || res.getRtnStatus().equals("11") || res.getRtnStatus().equals("40")) //订单刷新失败
                            {
                                btb.setStatus(-2);
                                billPayFaileds.put(btb.getOrder_id(), btb);
                                refreshBillListView();
                            } else if (res.getRtnStatus().equals("99") || res.getRtnStatus().equals("0")) //订单刷新中
                            {
                                btb.setStatus(0);
                                billPayFaileds.put(btb.getOrder_id(), btb);
                                refreshBillListView();
                            } else
                            {
                                billPayFaileds.put(btb.getOrder_id(), null);
                                refreshBillListView();
                            }
                        } else //该订单处理不了，直接显示缴费
                        {
                            // A reply without res also stores null, as does any exception thrown
                            // while reading it.
                            billPayFaileds.put(btb.getOrder_id(), null);
                            refreshBillListView();
                        }
                    } catch (Exception e) {
                        billPayFaileds.put(btb.getOrder_id(), null);
                        refreshBillListView();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                // A network failure or time-out leaves the order's entry unchanged, so a later
                // refreshOrderList asks for it again.
                refreshBillListView();
            }

            @Override
            public void onNetWorkTimeOut() {
                refreshBillListView();
            }
        });
    }

    /**
     * Sends one refresh per order with a non-null entry, skipping entries set to null. Only when
     * the map is empty is the to-be-paid list shown straight away.
     */
    private void refreshOrderList() {
        if (billPayFaileds != null && billPayFaileds.size() > 0) {
            Iterator iterator = billPayFaileds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = entry.getKey().toString();
                BillBankBean billBankBean = (BillBankBean) entry.getValue();
                if (billBankBean == null) {
                    continue;
                }
                refreshOrder(billBankBean);
            }
        } else {
            showTabViewData(list_bepaid, true);
        }
    }

    /**
     * 按班级oid分页获取账单
     */
    public void getBillListOid() {
        // The school id is read from preferences under the key schoo_id on every call.
        String userUUID = XwgUtils.getUserUUID(this);
        // Raised before the request so the callbacks below can lower it on failure; e.g. a failed
        // page 3 request leaves pageIndex at 2, and the next call asks for page 3 again.
        pageIndex++;
        getBillListOid(userUUID, SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id"));
    }

    /**
     * 按班级oid分页获取账单，并按截止时间分为待缴费和已过期
     *
     * @param uuid
     * @param schoolId
     */
    private void getBillListOid(final String uuid, final String schoolId) {
        // Returns before the loading dialog or loadingPage are set, so nothing waits on a request
        // that was never sent.
        if (StringUtil.isEmpty(oids)) {
            return;
        }
        if (StringUtil.isEmpty(now)) {
            // Falls back to the local date only if server time has not arrived; a later
            // getDateLine reply overwrites it.
            now = DateUtil.getDateNowYMD22();
        }

        dialog.loadingSoft();
        loadingPage = true;
        // Each request takes a new number; a callback whose number is no longer the newest belongs
        // to a request replaced by a reload. E.g. page 2 sent as 5, then a tab click sends page 1
        // as 6, so the late page 2 reply is dropped.
        final int seq = ++requestSeq;
        QGHttpRequest.getInstance().getBillListOids(this, uuid, schoolId, oids, Constants.PAGE_SIZE_20, pageIndex, new QGHttpHandler<BillTeacherListBean>(this, true) {
            @Override
            public void onNetWorkTimeOut() {
                if (seq != requestSeq) return;
                loadingPage = false;
                // Puts pageIndex back to the page before the failed one so the next call asks for
                // the same page again.
                pageIndex--;
                showNetWorkTimeOut();
                dialog.dismissDialog();
            }

            @Override
            public void onNetWorkFailure() {
                if (seq != requestSeq) return;
                loadingPage = false;
                pageIndex--;
                showNetworkFailed();
                dialog.dismissDialog();
            }

            @Override
            public void onFailed(String content) {
                // A server-side failure rolls pageIndex back like the network cases but leaves the
                // fragment views as they are.
                if (seq != requestSeq) return;
                loadingPage = false;
                pageIndex--;
                dialog.dismissDialog();
            }

            @Override
            public void onGetDataSuccess(final BillTeacherListBean data) {
                if (seq != requestSeq) return;
                loadingPage = false;
                // On page 1 the lists are cleared before the response code is checked, so a reply
                // with a non-zero code leaves them empty.
                if (pageIndex == 1) {
                    list_total.clear();
                    list_expired.clear();
                    list_bepaid.clear();
                }
                // Filling the lists and updating the fragments is posted to layout_center, so it
                // runs on that view's thread.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.code == 0) {
                            // total is taken from every successful reply, so the scroll listener
                            // stops paging once list_total reaches it.
                            total = data.total;
                            if (data.list != null) {
                                if (data.list.size() > 0) {
                                    List<BillTeacherBean> tempList = new ArrayList<BillTeacherBean>();
                                    for (BillTeacherBean billTeacherBean : data.list) {
                                        list_total.add(billTeacherBean);
                                        // A bill with no positive pay_end, or with no reference
                                        // time, is always treated as to be paid.
                                        if (StringUtil.isEmpty(now) || billTeacherBean.getPay_end() <= 0) {
                                            list_bepaid.add(billTeacherBean);
                                        } else {
                                            // pay_end is in seconds and is scaled by 1000 before
                                            // comparing with the value parsed from now; e.g.
                                            // pay_end 1000 becomes 1000000, and the bill is
                                            // expired only if now parses to a larger value.
                                            long dateNow = DateUtil.getTimedate22(now);
                                            long pay_end = billTeacherBean.getPay_end() * 1000l;
                                            if (dateNow > pay_end && pay_end > 0) {
                                                list_expired.add(billTeacherBean);
                                            } else {
                                                list_bepaid.add(billTeacherBean);
                                            }
                                        }
                                    }
                                }
                            }
                            DebugUtils.error("xjf3 currentPosition:" + currentPosition);
                            // Only tabs 0 and 3 are filled; the paid tab is left alone and the
                            // refunded tab is not listed.
                            switch (currentPosition) {
                                case 0:
                                    showTabViewData(list_bepaid, true);
                                    DebugUtils.error("xjf 0:");
                                    break;
                                case 1:
                                    break;
                                case 3:
                                    showTabViewData(list_expired, true);
                                    DebugUtils.error("xjf3 1:");
                                    break;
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
     * 初始化Banner
     */
    private void initBannerView() {
        try {
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> localImages = new ArrayList<>();
        localImages.add("drawable://" + com.selvinia.cc.R.drawable.default_bannner);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false)
                .setViewPagerIsScroll(false)
                .setPages(localImages, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {
                        startActivity(new Intent(BillListTeacherNewActivity.this, AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
                    }
                }).start();

    }


    /**
     * 初始化所有的OID
     */
    private void initOidsData() {
        // With two or more class roles, joins every oid above 0 with commas, e.g. roles with oids
        // 12, 0 and 34 give 12,34. With one role its oid is used as it is, without the positive
        // check; with none, oids stays empty and no bill list is requested.
        StringBuilder stringBuilder = new StringBuilder();
        List<RoleInfo> classRoles = XwgUtils.getClassRole();
        if (classRoles != null && classRoles.size() > 0) {
            if (classRoles.size() >= 2) {
                for (int i = 0; i < classRoles.size(); i++) {
                    RoleInfo classRole = classRoles.get(i);
                    if (classRole != null && classRole.oid > 0) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(classRole.oid);
                    }
                }
                oids = stringBuilder.toString();
            } else {
                RoleInfo roleInfo = classRoles.get(0);
                if (roleInfo != null) {
                    oids = roleInfo.oid + "";
                }
            }
        }
    }

    private void getDateLine(final boolean isFromClickOpenBank) {
        // Requests server time, sending the local clock in milliseconds, and stores the reply's
        // now. The flag is passed to the handler and gates the toasts; initData passes false, so
        // failures there are silent and getBillListOid falls back to the local date.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, isFromClickOpenBank) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult serverTimeListResult) {
                if (serverTimeListResult != null && serverTimeListResult.list != null) {
                    // list here is a single ServerTime, not a collection.
                    ServerTime serverTime = serverTimeListResult.list;
                    now = serverTime.getNow();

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

}
