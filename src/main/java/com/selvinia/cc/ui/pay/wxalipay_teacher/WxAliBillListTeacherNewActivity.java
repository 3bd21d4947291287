/*
 * Shows a teacher's bills in four tabs: to be paid, paid, refunded and expired. Each tab is a
 * fragment in one container, and only one is visible at a time. On start the activity asks for the
 * server time, joins the oids of the class roles into one string and selects tab 0. It then
 * requests the first page of bills. Each page is split into a to-be-paid list and an expired list
 * by comparing each bill's pay_end with `now`, and only the current tab's fragment receives the
 * result. Reaching the bottom of the scroll view loads the next page while fewer than `total`
 * bills are loaded. An orderPay callback with status 1 reloads from page 1.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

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
import java.util.List;
import java.util.Map;

public class WxAliBillListTeacherNewActivity extends BaseActivity implements View.OnClickListener ,SelectYearListener ,
        BillDataObserver ,PageListScrollView.OnScrollToBottomListener {

    /**
     * The year picker starts at this year. With i = this_year - 2015, the picker gets i + 1
     * entries, so when i is 3 it offers four years beginning with 2015. When i is 0 or less, no
     * popup is shown.
     */
    public static final int BILL_START_YEAR=2015;
    /**
     * Request code checked in onActivityResult. A RESULT_OK reply only reselects tab 0, which does
     * nothing if tab 0 is already showing, and it does not fetch bills again.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE=10000;
    TextView pay_total_desc,pay_total,be_paid_total,paid_total,date_year,bill_desc,name,mobile,class_name;
    LinearLayout layout_bill,layout_account_no;
    RelativeLayout layout_account;
    TextView mange_bank_card,expired, be_paid,paid,refunded;
    private BannerNew banner;
    PageListScrollView scrollView;
    CircleImageView user_icon,user_icon2;
    Button open;
    WxAliBillTeacherNewFragment bePaidFragment;
    WxAliTjPaidTeacherFragment paidFragment;
    WxAliTjRefundedFragment refundedFragment;
    WxAliTjExipreFragment expiredFragment;
    private RoleInfo roleInfo;
    /**
     * Starts at -1 so the first setTabSelecttion(0) always runs. Tab positions: 0 is to be paid, 1
     * is paid, 2 is refunded and 3 is expired.
     */
    private int currentPosition = -1;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    /**
     * Holds every bill loaded so far, across all pages. Its size is compared with total to decide
     * whether another page exists. list_bepaid and list_expired partition the same beans, and all
     * three are cleared when a page-1 response arrives.
     */
    List<BillTeacherBean> list_total = new ArrayList<>();
    List<BillTeacherBean> list_bepaid = new ArrayList<>();
    List<BillTeacherBean> list_expired = new ArrayList<>();
    /**
     * total is the count the server reports with each successful page. refresh_order_count is only
     * reset to 0 by resetGetBillListData.
     */
    private int total,refresh_order_count;
    private int count = 1;
    /**
     * Keyed by order id. A value holds a bill whose status refreshOrder updated, and a null value
     * marks an order that refreshOrderList will skip.
     */
    Map<String ,BillBankBean> billPayFaileds = new HashMap<String, BillBankBean>();
    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so root layout attributes are not applied until the view is
        // attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_list_teacher_2, null);
    }
    @Override
    protected void findViews() {
        banner = (BannerNew) findViewById(R.id.banner);
        scrollView = (PageListScrollView) findViewById(R.id.scrollView);
        mange_bank_card=(TextView)findViewById(R.id.mange_bank_card);
        expired=(TextView)findViewById(R.id.expired);
        be_paid=(TextView)findViewById(R.id.be_paid);
        refunded=(TextView)findViewById(R.id.refunded);
        paid=(TextView)findViewById(R.id.paid);
        date_year=(TextView)findViewById(R.id.date_year);
        pay_total_desc=(TextView)findViewById(R.id.pay_total_desc);
        pay_total=(TextView)findViewById(R.id.pay_total);
        be_paid_total=(TextView)findViewById(R.id.be_paid_total);
        paid_total=(TextView)findViewById(R.id.paid_total);
        layout_bill=(LinearLayout)findViewById(R.id.layout_bill);
        layout_account_no=(LinearLayout)findViewById(R.id.layout_account_no);
        layout_account=(RelativeLayout)findViewById(R.id.layout_account);
        user_icon=(CircleImageView)findViewById(R.id.user_icon);
        user_icon2=(CircleImageView)findViewById(R.id.user_icon2);
        open=(Button)findViewById(R.id.open);
        name=(TextView)findViewById(R.id.name);
        mobile=(TextView)findViewById(R.id.mobile);
        class_name=(TextView)findViewById(R.id.class_name);
        bill_desc=(TextView)findViewById(R.id.bill_desc);
    }
    @Override
    protected void setListener() {
        // Every clickable label, the scroll-bottom listener and the observer registration are
        // wired here, so none of them is active before setListener runs.
        scrollView.setOnScrollToBottomListener(this);
        mange_bank_card.setOnClickListener(this);
        be_paid.setOnClickListener(this);
        expired.setOnClickListener(this);
        paid.setOnClickListener(this);
        open.setOnClickListener(this);
        refunded.setOnClickListener(this);
        date_year.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        // Registration must be balanced by UnRegisterObserver in onDestroy, or the subject keeps a
        // reference to this destroyed activity.
        RegisterObserver();
    }


    private void RegisterObserver(){
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    private void UnRegisterObserver(){
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }
    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_505));
        // Null when the starter passed no KEY_ROLE extra. initBePaied replaces a null value with
        // an empty RoleInfo before it is handed to a fragment.
        roleInfo= (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");
        // Asynchronous, and the false argument silences its failure toasts. The bill request below
        // may run before the server time arrives, in which case getBillListOid falls back to the
        // local date.
        getDateLine(false);
        // Must run before getBillListOid, because an empty oids string makes the request return
        // without doing anything.
        initOidsData();
        // Adds the to-be-paid fragment before the first load, so showTabViewData has a fragment to
        // deliver the page to.
        resetDataList();
        showUserView();
        SharePrefrenceUtil.instance(this.getApplicationContext()).saveBoolean("XJF",false);
		// page is still 0 here, so the increment in getBillListOid asks for page 1.
		getBillListOid();

        initBannerView();
    }


    private void resetDataList() {
        setTabSelecttion(0);
    }
    /**
     * Posted with a delay so the scroll happens after the just-committed fragment transaction has
     * laid out. Every tab switch calls this with 200 ms.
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
            // no action
        }  else if (v.getId() == R.id.expired) {
            // The expired and to-be-paid tabs fetch again from page 1 only when the tab actually
            // changes, because bill pages are delivered only to tabs 0 and 3. The paid and
            // refunded tabs just switch.
            if (currentPosition != 3) {
                setTabSelecttion(3);
                resetGetBillListData();
            }
        }else if (v.getId() == R.id.be_paid) {
            if (currentPosition != 0) {
                setTabSelecttion(0);
                resetGetBillListData();
            }
        }else if (v.getId() == R.id.paid) {
            setTabSelecttion(1);
        }else if (v.getId() == R.id.refunded) {
            setTabSelecttion(2);
        }else if (v.getId() == R.id.date_year) {
            // The calendar year comes from the device clock, not from the server time held in now.
            int this_year = Calendar.getInstance().get(Calendar.YEAR);
            int i = this_year - BILL_START_YEAR;
            if (i > 0) {
                String[] showContents = new String[i + 1];
                for (int j = 0; j < showContents.length; j++) {
                    showContents[j] = (j + BILL_START_YEAR) + "年";
                }
                // The chosen entry comes back through selectYear, which only updates the label.
                PopupWindowUtil.getInstance().showYear(this, showContents, this);
            }
        }else if (v.getId() == R.id.layout_account) {
            startActivity(new Intent(this, PayAccountTeacherActivity.class));
        }else if (v.getId() == R.id.open) {
            Intent intent = new Intent(this, GetPhotoTeacher2Activity.class);
            // Tells GetPhotoTeacher2Activity which flow started it, using the marker value
            // "BANK_OPEN_HU".
            intent.putExtra("from", "BANK_OPEN_HU");
            startActivity(intent);
        }
    }

    /**
     * Does nothing when the requested tab is already current. Otherwise one transaction hides
     * every fragment created so far, then the matching init method shows or adds the target
     * fragment and commits.
     */
    private void setTabSelecttion(int position) {
        if (currentPosition != position) {
            FragmentManager fm = getSupportFragmentManager();
            // 开启一个Fragment事务
            FragmentTransaction transaction = fm.beginTransaction();
            hideFragments(transaction);
            // Updated before the init method runs, so a page that arrives later is routed to the
            // new tab.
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
                default:
                    break;

            }
        }
    }


    /**
     * The fragment is created once, on first selection, with KEY_ROLE in its arguments. Later
     * selections only show the existing instance.
     */
    private void initBePaied(FragmentTransaction transaction) {
        if (bePaidFragment == null) {
            if (roleInfo==null) {
                roleInfo = new RoleInfo();
            }
            bePaidFragment = new WxAliBillTeacherNewFragment();
            Bundle args = new Bundle();
            args.putSerializable("KEY_ROLE", roleInfo);
            bePaidFragment.setArguments(args);
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        // commit schedules the transaction rather than applying it at once. The label updates
        // below therefore happen before the fragment is visible.
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setTextColor(getResources().getColor(R.color.color_1));
        paid.setTextColor(getResources().getColor(R.color.color_4));
        refunded.setTextColor(getResources().getColor(R.color.color_4));
        expired.setTextColor(getResources().getColor(R.color.color_4));
    }
    /**
     * Created on first selection without arguments, and after that only shown.
     */
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new WxAliTjPaidTeacherFragment();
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
    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new WxAliTjRefundedFragment();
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
    /**
     * initData always selects tab 0 first, so by the time this runs, initBePaied has already
     * replaced a null roleInfo.
     */
    private void initExpired(FragmentTransaction transaction) {
        if (expiredFragment == null) {
            expiredFragment = new WxAliTjExipreFragment();
            Bundle args = new Bundle();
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
     * 将所有的Fragment都置为隐藏状态。
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip fragments whose tab has never been opened.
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
    @Override
    public void selectYear(String gen) {
        if (gen!=null) {
            date_year.setText(gen);
        }
    }
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK) {
            if (requestCode==MODIFY_STUDENT_NUMBER_CODE) {
                resetDataList();
            }
        }
    }
    /**
     * Looks for the first bound card with a non-empty _id. It copies that card's id and time
     * fields into the application singleton and saves cus_id to preferences. If the response code
     * is not 0, the list is empty or no card qualifies, it falls through to createCard.
     */
    private void getBankCardBindList() {
        String uuId=XwgUtils.getUserUUID(this.getApplicationContext());
        String bank_id=XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, uuId,bank_id,new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean result) {
                boolean state=false;
                if (result.code ==0 && result.data!=null ) {
                    if (result.data.list!=null&&result.data.list.size()>0) {
                        for (BankCardResultBean bankCardResultBean : result.data.list) {
                            if (bankCardResultBean!=null&&!StringUtil.isEmpty(bankCardResultBean._id)) {
                                bankCardResultBean.setBc_id(bankCardResultBean._id);
                                XwgcApplication.getInstance().cus_id=bankCardResultBean._id;
                                XwgcApplication.getInstance().half_year_weech_nos_time= bankCardResultBean.getHalf_year_weech_nos_time();
                                XwgcApplication.getInstance().half_year_weewdh_nos_time= bankCardResultBean.getHalf_year_weewdh_nos_time();
                                XwgcApplication.getInstance().weech_nos_time= bankCardResultBean.getWeech_nos_time();
                                XwgcApplication.getInstance().weewdh_nos_time= bankCardResultBean.weewdh_nos_time;
                                SharePrefrenceUtil.instance(WxAliBillListTeacherNewActivity.this.getApplicationContext()).saveString("cus_id",bankCardResultBean.get_id());
                                state=true;
                                // Only the first qualifying card is used, even if the list holds
                                // several.
                                break;
                            }
                        }
                    }
                }
                if (!state) {
                    createCard();
                }
            }
            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
            }
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }
        });
    }
    /**
     * Observer callbacks with empty bodies. In the shown code this screen reacts only to orderPay.
     */
    @Override
    public void bindBankSuccess() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in setListener.
        UnRegisterObserver();
    }
    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {
    }
    @Override
    public void xiaoHuSuccess() {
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
    public void orderPay(String bill_oid, int status) {
        if (status==1) {
            resetGetBillListData();
        }
    }

    /**
     * count starts at 1 and is never reset, so the first call raises it to 2 and sends the
     * request, the next call raises it to 3 and sends it again, and a further call raises it to 4
     * and returns. At most two createCard requests go out per activity instance, whether the retry
     * comes from an empty cus_id or from a network error.
     */
    private void createCard() {
        count++;
        if (count>3) {
            return ;
        }
        String uprn = XwgUtils.getUserUUID(getApplicationContext());
        String channel= XwgcApplication.getInstance().bank_id;
        // Stay empty strings when no contact record exists for the current user, and the request
        // is still sent with them.
        String name="";
        String phone="";
        Contactinfo contactinfo =XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo!=null) {
            name=contactinfo.getName();
            phone=contactinfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(this, uprn,channel,name,phone,new QGHttpHandler<TjBankCardBean>(this) {
            @Override
            public void onGetDataSuccess(TjBankCardBean aoiBean) {
                boolean state =false;
                // A missing body or an empty cus_id counts as failure and retries through the same
                // bounded counter.
                if (aoiBean!=null && !StringUtil.isEmpty(aoiBean.cus_id)) {
                    state=true;
                    String cusid=aoiBean.cus_id;
                    XwgcApplication.getInstance().cus_id=cusid;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id",cusid);
                }
                if (!state) {
                    createCard();
                }
            }
            @Override
            public void onNetWorkFailure() {
                // count is 3 only on the second and last request, so the toast appears once, just
                // before the final createCard call returns at count 4.
                if (count==3) {
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }
                createCard();
            }
            @Override
            public void onNetWorkTimeOut() {
                if (count==3) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
                createCard();
            }
        });
    }
    @Override
    public void onScrollBottomListener(boolean isBottom) {
        if (isBottom) {
            if (list_total!=null&&list_total.size()<total) {
                getBillListOid();
            }
        }
    }

    /**
     * Dismisses the loading dialog, then passes the list only to the to-be-paid or expired
     * fragment. For any other current tab the list is dropped.
     */
    private void showTabViewData(List<BillTeacherBean> list ,boolean isHave){
        dialog.dismissDialog();
        switch (currentPosition) {
            case 0:
                if (bePaidFragment!=null) {
                    bePaidFragment.showDataView(list ,isHave);
                }
                break;
            case 3:
                if (expiredFragment!=null) {
                    expiredFragment.showDataView(list ,isHave);
                }
                break;
        }
    }
    private void showNetWorkTimeOut(){
        dialog.dismissDialog();
        // The caller decrements page only after this runs, so page still holds the failed page
        // number. A failure on page 1 is therefore recognised here.
        if (page==1) {
            getDatabaseBills();
        }
        // Sends the timeout view to whichever fragment among tabs 0 to 2 is current and has been
        // created.
        switch (currentPosition) {
            case 0:
                if (bePaidFragment!=null) {
                    bePaidFragment.showNetworkTimeOutView();
                }
                break;
            case 1:
                if (paidFragment!=null) {
                    paidFragment.showNetworkTimeOutView();
                }
                break;
            case 2:
                if (refundedFragment!=null) {
                    refundedFragment.showNetworkTimeOutView();
                }
                break;
        }
    }
    /**
     * Same routing as the timeout case, but the failed view can go to any of the four tabs.
     */
    private void showNetworkFailed(){
        dialog.dismissDialog();
        if (page==1) {
            getDatabaseBills();
        }
        switch (currentPosition) {
            case 0:
                if (bePaidFragment!=null) {
                    bePaidFragment.showNetrokFailedView();
                }
                break;
            case 1:
                if (paidFragment!=null) {
                    paidFragment.showNetrokFailedView();
                }
                break;
            case 2:
                if (refundedFragment!=null) {
                    refundedFragment.showNetrokFailedView();
                }
                break;
            case 3:
                if (expiredFragment!=null) {
                    expiredFragment.showNetrokFailedView();
                }
                break;
        }
    }
    /**
     * Setting page to 0 makes the next request ask for page 1, whose success clears all three
     * lists before the new bills are added.
     */
    public void resetGetBillListData(){
        page=0;
        refresh_order_count=0;
        getBillListOid();
    }

    /**
     * Asks the server for the order's pay result and records the outcome in billPayFaileds.
     * RtnStatus "20" sets the bill status to 1. "10", "11" or "40" set it to -2. "99" or "0" set
     * it to 0. Any other code, a missing res, or an exception stores null instead. A null status
     * string throws inside equals and so also ends in the catch. When aoiBean itself is null,
     * nothing is recorded.
     */
    private void refreshOrder(final BillBankBean bill){
        String uuId= XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().refreshOrder(this, uuId ,bill.getOrder_id() ,new QGHttpHandler<TjPayResResultBean>(this ,false) {
            @Override
            public void onGetDataSuccess(TjPayResResultBean aoiBean) {
                TjPayResBean payResBean=null;
                try {
                    if (aoiBean!=null) {
                        if (aoiBean.res!=null) {
                            payResBean= aoiBean.res;
                        }
                        if (payResBean!=null) {
                            if(payResBean.getRtnStatus().equals("20")){
                                bill.setStatus(1);
                                billPayFaileds.put(bill.getOrder_id(),bill);
                            } else if (payResBean.getRtnStatus().equals("10")
                                    ||payResBean.getRtnStatus().equals("11")
                                    ||payResBean.getRtnStatus().equals("40")) {
                                bill.setStatus(-2);
                                billPayFaileds.put(bill.getOrder_id(),bill);
                                refreshBillListView();
                            }else if (payResBean.getRtnStatus().equals("99")||payResBean.getRtnStatus().equals("0")) {
                                bill.setStatus(0);
                                billPayFaileds.put(bill.getOrder_id(),bill);
                                refreshBillListView();
                            }else {
                                billPayFaileds.put(bill.getOrder_id(),null);
                                refreshBillListView();
                            }
                        }else {
                            billPayFaileds.put(bill.getOrder_id(),null);
                            refreshBillListView();
                        }
                    }
                } catch (Exception e) {
                    billPayFaileds.put(bill.getOrder_id(),null);
                    refreshBillListView();
                }

            }
            @Override
            public void onNetWorkFailure() {
                // A failed or timed-out query leaves the map entry unchanged.
                refreshBillListView();
            }
            @Override
            public void onNetWorkTimeOut() {
                refreshBillListView();
            }
        });
    }
    private void refreshBillListView(){
    }
    /**
     * Queries every order whose map value is non-null. When the map is empty, it shows the
     * to-be-paid list directly.
     */
    private void refreshOrderList() {
        if (billPayFaileds!=null&&billPayFaileds.size()>0) {
            for (Map.Entry<String ,BillBankBean> entry : billPayFaileds.entrySet()) {
                entry.getKey().toString();
                BillBankBean bill = entry.getValue();
                if (bill!=null) {
                    refreshOrder(bill);
                }
            }
        }else{
            showTabViewData(list_bepaid ,true);
        }
    }
    public void getDatabaseBills() {
    }

    public void getBillListOid() {
        String uuId= XwgUtils.getUserUUID(this);
        // page is the page number sent with the request. It is raised before sending and lowered
        // again in both failure callbacks, so the next scroll or reset asks for the same page.
        // resetGetBillListData sets it to 0 so that the next call asks for page 1.
        page++;
        // The school id is read from the preference key "schoo_id", spelled exactly this way.
        String brid=SharePrefrenceUtil.instance(this.getApplicationContext()).getString("schoo_id");
        getBillListOid(uuId,brid);
    }
    private void getBillListOid(String uuid ,final String brid) {
        // With no role oids there is no request, no loading dialog and no callback.
        if (StringUtil.isEmpty(oids)) {
            return;
        }
        // Uses the local date only if the server time has not arrived. A later getDateLine success
        // overwrites it.
        if (StringUtil.isEmpty(now)) {
            now= DateUtil.getDateNowYMD22();
        }
        dialog.loadingSoft();
        int page_size= Constants.PAGE_SIZE_20;
        // Sends the comma-separated oids together with page and a page size of 20.
        QGHttpRequest.getInstance().getBillListOids(this, uuid,brid,oids ,page_size ,page , new QGHttpHandler<BillTeacherListBean>(this ,true) {
            @Override
            public void onNetWorkTimeOut() {
                showNetWorkTimeOut();
                // The failure view is shown first, while page still holds the failed number, and
                // page is lowered afterwards.
                page--;
                dialog.dismissDialog();
            }
            @Override
            public void onNetWorkFailure() {
                showNetworkFailed();
                page--;
                dialog.dismissDialog();
            }
            @Override
            public void onGetDataSuccess(final BillTeacherListBean data) {
                // The lists are cleared only for the first page, so later pages are appended to
                // what is already loaded.
                if (page==1) {
                    list_total.clear();
                    list_expired.clear();
                    list_bepaid.clear();
                }
                // The parsing is posted to layout_center's message queue, so it runs on the UI
                // thread.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing body or a non-zero code only hides the dialog. total and the
                        // lists stay as they were, or empty if page 1 just cleared them.
                        if (data!=null && data.code==0) {
                            total=data.total;
                            if (data.list!=null &&data.list.size()>0) {
                                List<BillBankBean> billBankBeans= new ArrayList<BillBankBean>();
                                for (BillTeacherBean bean : data.list) {
                                    list_total.add(bean);
                                    if (!StringUtil.isEmpty(now)) {
                                        // Expiry test: pay_end is in seconds and is multiplied by
                                        // 1000L into milliseconds before comparison with now. For
                                        // example, a pay_end of 100 gives 100,000 ms, and the bill
                                        // is expired if now parses to a later time. A pay_end of 0
                                        // or less, or an empty now, puts the bill in the
                                        // to-be-paid list.
                                        if (bean.getPay_end()>0) {
                                            long time_now= DateUtil.getTimedate22(now);
                                            long time_end=bean.getPay_end()*1000L;
                                            if (time_now>time_end&&time_end>0) {
                                                list_expired.add(bean);
                                                continue;//过期
                                            }
                                        }
                                    }
                                    list_bepaid.add(bean);
                                }
                            }
                            DebugUtils.error("xjf3 currentPosition:"+currentPosition);
                            // Only tabs 0 and 3 get the new lists. A reply that arrives while tab
                            // 1 or 2 is current only fills the lists.
                            switch (currentPosition) {
                                case 0:
                                    showTabViewData(list_bepaid ,true);
                                    DebugUtils.error("xjf 0:");
                                    break;
                                case 3:
                                    showTabViewData(list_expired ,true);
                                    DebugUtils.error("xjf3 1:");
                                    break;
                                default:
                                    break;
                            }
                        }else{
                            dialog.dismissDialog();
                        }
                    }
                });
            }
        });
    }
    /**
     * One dialog per activity, shared by every load. It is shown by loadingSoft and hidden by
     * dismissDialog in each result path.
     */
    LoadingDialog dialog =new LoadingDialog(this);

    /**
     * Also read by the failure handlers to recognise a failure on page 1.
     */
    private int page;
    /**
     * Comma-separated role oids sent with every bill request. It stays empty when there are no
     * class roles, and then no request is sent.
     */
    private String oids="";
    /**
     * Date string used for the expiry test. It holds the server time once getDateLine succeeds, or
     * the local fallback set in getBillListOid.
     */
    private String now;

    private void showUserView() {

    }

    /**
     * Builds a single-page banner from a local drawable, with autoplay and swiping turned off. A
     * click opens AdDetailActivity with a fixed url and a "from" value of 5.
     */
    private void initBannerView(){
        try {
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<String> listtj = new ArrayList<String>();
        listtj.add("drawable://" + R.drawable.default_bannner);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false)
                .setViewPagerIsScroll(false)
                .setPages(listtj, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                Intent intent2 =new Intent(WxAliBillListTeacherNewActivity.this ,AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww");
                intent2.putExtra("from", 5);
                startActivity(intent2);
            }
        })
                .start();
    }


    /**
     * With two or more roles, it joins the positive oids with commas, so oids 12, 0 and 34 give
     * "12,34". With exactly one role, it takes that role's oid as text whatever its value. With no
     * roles, oids stays empty and no bill request is made.
     */
    private void initOidsData() {
        StringBuilder sb= new StringBuilder();
        List<RoleInfo> list_role=XwgUtils.getClassRole();
        if (list_role==null||list_role.size()==0) {
            return;
        }
        if (list_role!=null&&list_role.size()>=2) {
            for (int i = 0; i < list_role.size(); i++) {
                RoleInfo bean=list_role.get(i);
                if (bean!=null) {
                    if (bean.oid>0) {
                        if (sb.length()>0) {
                            sb.append(",");
                        }
                        sb.append(bean.oid);
                    }
                }
            }
            oids=sb.toString();
        }else{
            RoleInfo bean=list_role.get(0);
            if (bean!=null) {
                oids=bean.oid+"";
            }
        }

    }
    /** 获取服务器时间*/
    private void getDateLine(final boolean isFromClickOpenBank) {
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this ,isFromClickOpenBank) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult results) {
                if (results!=null&&results.list!=null) {
                    ServerTime listbean=results.list;
                    // Overwrites now even if getBillListOid has already set a local fallback. The
                    // new value affects only pages parsed after this point.
                    now = listbean.getNow();//在这里获取服务器的时间
                }
            }
            @Override
            public void onNetWorkFailure() {
                if (isFromClickOpenBank) {
                    Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                }
            }
            @Override
            public void onNetWorkTimeOut() {
                if (isFromClickOpenBank) {
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                }
            }
        });
    }


}
