/*
 * Shows a teacher's class bills across three tabs (to pay, paid, refunded), each a fragment in one
 * shared container, and pages bill rows from the server into list_total for the to-pay tab.
 * initData reads the role from the intent, selects tab 0, writes the class title and requests the
 * first page. Each request raises page first, and the failure handlers lower it again. Reaching
 * the bottom of the scroll view asks for the next page while fewer rows are held than the server's
 * total. The activity registers with BillManagerSubject in setListener and unregisters in
 * onDestroy, and an orderPay callback of type 1 reloads from the first page.
 */
package com.selvinia.cc.ui.pay.teacher;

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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.BillTeacherListBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.TjPayResBean;
import com.selvinia.cc.bean.TjPayResResultBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.pay.bjns_teacher.GetPhotoTeacher2Activity;
import com.selvinia.cc.ui.pay.bjns_teacher.PayAccountTeacherActivity;
import com.selvinia.cc.ui.pay.tjns.TjPaidFragment;
import com.selvinia.cc.ui.pay.tjns.TjRefundedFragment;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.PageListScrollView;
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
import java.util.Set;

import org.litepal.LitePal;

/**
 * 教师账单列表界面
 */
public class BillListTeacherActivity extends BaseActivity implements View.OnClickListener
		, SelectYearListener,BillDataObserver, PageListScrollView.OnScrollToBottomListener {

    /**
     * Assigned in findViews; the listeners set in setListener and the tab methods use these views,
     * so they must be bound first.
     */
    PageListScrollView scrollView;
    TextView date_year;
    TextView pay_total_desc;
    TextView pay_total;
    TextView be_paid_total;
    TextView paid_total;
    TextView mange_bank_card;
    TextView be_paid;
    TextView refunded;
    TextView paid;

    CircleImageView user_icon, user_icon2;
    TextView name;
    TextView mobile;
    TextView class_name;
    Button open;
    TextView bill_desc;

    LinearLayout layout_bill, layout_account_no;
    RelativeLayout layout_account;

    private RoleInfo roleInfo;//班级

    /**
     * Starts at -1 so that the first setTabSelecttion(0) differs from it and builds the to-pay
     * fragment; afterwards it holds 0, 1 or 2.
     */
    private int currentPosition = -1;//当前选择的tab

    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
    /**
     * First year offered by the year picker in onClick.
     */
    public static final int BILL_START_YEAR = 2015;

    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

    /**
     * Pages of bills are appended here; it is cleared only when a first-page request succeeds with
     * code 0, so a failed refresh keeps the old rows.
     */
    List<BillTeacherBean> list_total = new ArrayList<>();

    /**
     * Attempt counter shared by every createCard call; nothing in this class resets it, so at most
     * two card-creation requests are sent while this activity exists.
     */
    private int count = 1;

    //已支付但缴费未成功的订单
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();

    private int refresh_order_count;

    @Override
    protected View getCenterView() {
        // Inflated with no parent, so the root's layout params take effect only once the view is
        // placed in a container.
        return LayoutInflater.from(this)
                .inflate(R.layout.activity_tj_bill_list_teacher,
                        null);
    }

    @Override
    protected void findViews() {
        scrollView = findViewById(R.id.scrollView);
        mange_bank_card = findViewById(R.id.mange_bank_card);
        be_paid = findViewById(R.id.be_paid);
        refunded = findViewById(R.id.refunded);
        paid = findViewById(R.id.paid);

        date_year = findViewById(R.id.date_year);
        pay_total_desc = findViewById(R.id.pay_total_desc);
        pay_total = findViewById(R.id.pay_total);
        be_paid_total = findViewById(R.id.be_paid_total);
        paid_total = findViewById(R.id.paid_total);
        layout_bill = findViewById(R.id.layout_bill);
        layout_account_no = findViewById(R.id.layout_account_no);
        layout_account = findViewById(R.id.layout_account);

        user_icon = findViewById(R.id.user_icon);
        user_icon2 = findViewById(R.id.user_icon2);
        open = findViewById(R.id.open);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        class_name = findViewById(R.id.class_name);
        bill_desc = findViewById(R.id.bill_desc);
    }

    @Override
    protected void setListener() {
        // Bottom-of-scroll events drive paging through onScrollBottomListener.
        scrollView.setOnScrollToBottomListener(this);
        mange_bank_card.setOnClickListener(this);
        be_paid.setOnClickListener(this);
        paid.setOnClickListener(this);
        open.setOnClickListener(this);
        refunded.setOnClickListener(this);
        date_year.setOnClickListener(this);
        layout_account.setOnClickListener(this);

        // Paired with the unregister in onDestroy; the subject then calls back orderPay and the
        // other observer methods below.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_xjf));
        // resetDataList runs next, and if this extra is absent, initBePaied replaces the null
        // roleInfo with a new RoleInfo, so showUserView and the request see that object rather
        // than null.
        roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");
        resetDataList();
        showUserView();

        // Writes false under the "XJF" key each time this screen initialises.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
        getBillListOid();
        // Dismissed later by showTabViewData, by the network error handlers, or by a response
        // whose code is not 0.
        dialog.loadingSoft();

    }

    //滚动
    public void scrollView(long time) {
        // commit() only schedules a fragment transaction, so the delay (200 ms from
        // setTabSelecttion) lets the shown fragment attach before the scroll is moved to just
        // below the top.
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, time);
    }

    private void resetDataList() {
        // Only switches to tab 0; it does nothing when tab 0 is already current and never fetches
        // data itself.
        setTabSelecttion(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mange_bank_card) {
        } else if (v.getId() == R.id.be_paid) {
            // Tapping the current to-pay tab is ignored; switching back to it reloads bills from
            // page 1, while the paid and refunded tabs only switch.
            if (currentPosition != 0){
                setTabSelecttion(0);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.paid) {
            setTabSelecttion(1);
        } else if (v.getId() == R.id.refunded) {
            setTabSelecttion(2);
        } else if (v.getId() == R.id.date_year) {
            // Local count, separate from the field. If the current year is BILL_START_YEAR + 3,
            // count becomes 3, then 4, giving labels for the start year through the current year
            // inclusive; in the start year itself count is 0 and no picker is shown.
            int count = Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR;
            if (count > 0) {
                count++;
                String years[] = new String[count];

                for (int i = 0; i < count; i++) {
                    years[i] = (BILL_START_YEAR + i) + "年";
                }

                // The chosen label comes back through selectYear.
                PopupWindowUtil.getInstance().showYear(BillListTeacherActivity.this, years, this);
            }
        }
        // 充值账号
        else if (v.getId() == R.id.layout_account) {
            startActivity(new Intent(this, PayAccountTeacherActivity.class));
        }
        else if (v.getId() == R.id.open) {
            // Passes "BANK_OPEN_HU" under the "from" extra to the photo screen.
            startActivity(new Intent(this, GetPhotoTeacher2Activity.class).putExtra("from", "BANK_OPEN_HU"));
        }

    }

    //切换tab
    private void setTabSelecttion(int position) {
        // Selecting the current tab is skipped, so no fragment is added twice or shown
        // redundantly.
        if (currentPosition != position) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Every created fragment is hidden first, so only the one added or shown below is
            // visible once this transaction commits.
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
            }
        }
    }

    BillTeacherFragment bePaidFragment;

    private void initBePaied(FragmentTransaction transaction) {
        // Created once and then only shown; the role travels in its arguments under "KEY_ROLE",
        // the same key the intent uses.
        if (bePaidFragment == null) {
            if (roleInfo == null) {
                roleInfo = new RoleInfo();
            }
            bePaidFragment = new BillTeacherFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_ROLE", roleInfo);
            bePaidFragment.setArguments(bundle);
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        // Each init method commits the transaction from setTabSelecttion, so the hides and the add
        // or show apply together.
        transaction.commit();
        // Sets the total label for this tab and colours the selected tab blue and the others dark
        // gray; the other two init methods mirror this.
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }


    TjPaidFragment paidFragment;

    //已支付
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new TjPaidFragment();
            transaction.add(R.id.content_layout, paidFragment);
        } else {
            transaction.show(paidFragment);
        }
        transaction.commit();
        // The paid and refunded tabs share this total label.
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setTextColor(getResources().getColor(R.color.darkGray));
        paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }

    TjRefundedFragment refundedFragment;

    //已退款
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
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
    }

    /**
     * 选择年份回调
     *
     * @param year
     */
    @Override
    public void selectYear(String year) {
        // Only updates the label; the bill list is not reloaded for the chosen year.
        if (year != null) {
            date_year.setText(year);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only MODIFY_STUDENT_NUMBER_CODE with RESULT_OK is handled, and resetDataList has no
        // effect if tab 0 is already selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MODIFY_STUDENT_NUMBER_CODE:
                    resetDataList();
                    break;

            }
        }
    }

    /**
     * Looks up bound bank cards. The first entry with a non-empty _id becomes cus_id in the
     * application object and in preferences; if none qualifies, or the code is not 0, or data or
     * the list is missing, createCard is called instead.
     */
    private void getBankCardBindList() {
        final String auth = XwgUtils.getUserUUID(getApplicationContext());
        final String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, auth, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {

            @Override
            public void onGetDataSuccess(BankCardListResultBean data) {
                boolean flag = false;
                if (0 == data.code && null != data.data && null != data.data.list) {
                    if (data.data.list.size() > 0) {
                        // Null entries and entries with an empty _id are skipped; the loop stops
                        // at the first usable one.
                        for (BankCardResultBean entity : data.data.list) {
                            if (null != entity) {
                                if (StringUtil.isEmpty(entity._id)) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                            entity.setBc_id(entity._id);
                            XwgcApplication.getInstance().cus_id = entity._id;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", entity.get_id());
                            flag = true;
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
                // A network failure or timeout only shows a toast and does not fall back to
                // createCard.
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
        // Matches the registration in setListener so the subject stops calling back this destroyed
        // activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void rechargeSuccess() {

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
    public void bankBillDeletaSuccess(BillBankBean bill) {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void orderPay(String orderId, int orderType) {
        // Only order type 1 reloads the to-pay list from the first page; other types are ignored.
        if (orderType == 1) {
            resetGetBillListData();
        }
    }

    //创建银行卡客户号
    private void createCard() {
        // count is a field shared by every attempt, and it is raised before the check. Starting
        // from 1, the first call raises it to 2 and sends a request. The next call raises it to 3
        // and sends it again; a further call raises it to 4 and returns without a request.
        count++;
        if (count > 3)
            return;
        final String auth = XwgUtils.getUserUUID(getApplicationContext());
        final String bank_id = XwgcApplication.getInstance().bank_id;
        // Name and phone stay empty strings when no contact record is found for the current user.
        Contactinfo ci = XwgUtils.getUserInfo(
                getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        String name = "";
        String phone = "";
        if (null != ci) {
            name = ci.getName();
            phone = ci.getMobile();
        }
        QGHttpRequest.getInstance().createCard(this, auth,bank_id, name, phone, new QGHttpHandler<TjBankCardBean>(this) {
            @Override
            public void onGetDataSuccess(TjBankCardBean data) {
                // A missing response or an empty cus_id counts as a failed attempt and retries,
                // using up one more count.
                if (data == null || StringUtil.isEmpty(data.cus_id)) {
                    createCard();
                } else {
                    String cus_id = data.cus_id;
                    // On success cus_id is kept both in the application object and in preferences,
                    // as getBankCardBindList does.
                    XwgcApplication.getInstance().cus_id = cus_id;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                }
            }

            @Override
            public void onNetWorkFailure() {
                // count is 3 only during the second request, so the toast appears once, after the
                // last request fails; the createCard call that follows raises count to 4 and
                // returns.
                if (count == 3)
                   Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                createCard();
            }

            @Override
            public void onNetWorkTimeOut() {
                if (count == 3)
                   Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                createCard();
            }
        });
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        // total is 0 until a page loads, so nothing is fetched before the first success. With
        // total 45 and 40 rows held, one more page is requested.
        if (isBottom) {
            if (list_total != null && list_total.size() < total) {
                getBillListOid();
            }
        }
    }

    //构建视图加载列表
    private void showTabViewData(List<BillTeacherBean> billParentRoots, boolean getDate) {
        // Only the to-pay tab receives the rows; on the other tabs this just closes the loading
        // dialog.
        dialog.dismissDialog();

        if (currentPosition == 0) {//待缴
            if (bePaidFragment != null)
                bePaidFragment.showDataView(billParentRoots, getDate);//显示列表
        }
    }

    //网络超时
    private void showNetWorkTimeOut() {
        dialog.dismissDialog();
        // Called before the request handler lowers page, so page 1 here means the first page
        // failed and getDatabaseBills runs.
        if (page == 1) {
            getDatabaseBills();
        }
        // The error view goes to the current tab's fragment, if it has been created.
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
                if (refundedFragment  != null) {
                    refundedFragment.showNetworkTimeOutView();
                }
                break;
        }
    }

    //连接失败
    private void showNetworkFailed() {
        dialog.dismissDialog();
        if (page == 1) {
            getDatabaseBills();
        }
        switch (currentPosition) {
            case  0:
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
                if (refundedFragment  != null) {
                    refundedFragment.showNetrokFailedView();
                }
                break;
        }
    }

    /**
     * Built with the activity when the object is created, so it already exists when initData shows
     * it.
     */
    LoadingDialog dialog = new LoadingDialog(this);

    /**
     * page is the last page requested, 0 before any request; total is the row count reported by
     * the last successful response.
     */
    private int page;
    private int total;

    /**
     * 重置数据页面（从第一页开始）
     */
    public void resetGetBillListData() {
        // It then fetches again. getBillListOid raises page to 1,
        // which clears list_total on success.
        page = 0;
        // refresh_order_count is set back to 0 on every reload.
        refresh_order_count = 0;
        dialog.loadingSoft();
        getBillListOid();
    }

    private void refreshOrder(BillBankBean bean) {
        // Asks the server for the current state of one order and records the result in
        // billPayFaileds under its order id.
        QGHttpRequest.getInstance().refreshOrder(BillListTeacherActivity.this,
                XwgUtils.getUserUUID(getApplicationContext()),
                bean.getOrder_id(), new QGHttpHandler<TjPayResResultBean>(BillListTeacherActivity.this, false) {

                    @Override
                    public void onGetDataSuccess(TjPayResResultBean data) {
                        if (data != null) {
                            try {
                                TjPayResBean tjPayResBean = (data.res != null) ? data.res : null;
                                if (tjPayResBean != null) {
                                    // "20" sets status 1 and keeps the bean without refreshing the
                                    // view; "10", "11" or "40" set -2, and "99" or "0" set 0,
                                    // keeping the bean and refreshing. Any other code, a missing
                                    // res, or an exception such as a null status from getRtnStatus
                                    // replaces the entry with null, so it is not polled again.
                                    if (tjPayResBean.getRtnStatus().equals("20")) {
                                        bean.setStatus(1);
                                        billPayFaileds.put(bean.getOrder_id(), bean);
                                    } else if (tjPayResBean.getRtnStatus().equals("10")
                                            || tjPayResBean.getRtnStatus().equals("11")
                                            || tjPayResBean.getRtnStatus().equals("40")) {
                                        bean.setStatus(-2);
                                        billPayFaileds.put(bean.getOrder_id(), bean);
                                        refreshBillListView();
                                    } else if (tjPayResBean.getRtnStatus().equals("99")
                                            || tjPayResBean.getRtnStatus().equals("0")) {

                                        bean.setStatus(0);
                                        billPayFaileds.put(bean.getOrder_id(), bean);
                                        refreshBillListView();
                                    } else {//其他不处理
                                        billPayFaileds.put(bean.getOrder_id(), null);
                                        refreshBillListView();
                                    }
                                } else {
                                    billPayFaileds.put(bean.getOrder_id(), null);
                                    refreshBillListView();
                                }

                            } catch (Exception e) {
                                billPayFaileds.put(bean.getOrder_id(), null);
                                refreshBillListView();
                            }
                        }

                    }

                    @Override
                    public void onNetWorkFailure() {
                        // On network failure or timeout the entry is left unchanged, so the order
                        // is polled on the next pass.
                        refreshBillListView();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        refreshBillListView();
                    }
                });
    }

    //刷新未完成的订单
    private void refreshOrderList() {
        // Each order with a non-null bean gets its own request, and results arrive in their
        // callbacks. The list is shown directly only when nothing is tracked.
        if (billPayFaileds != null && billPayFaileds.size() > 0) {
            Set<Map.Entry<String, BillBankBean>> entries = billPayFaileds.entrySet();
            for (Map.Entry<String, BillBankBean> entry : entries) {
                String key = entry.getKey().toString();
                BillBankBean value = entry.getValue();
                if (value != null) {
                    refreshOrder(value);
                }

            }
        } else {
            showTabViewData(list_total, true);
        }
    }

    //显示账单所属班级
    private void showUserView() {
        // The title is the class name plus "的账单", or "所在班级的账单" when LitePal finds no group with
        // that gid.
        StringBuilder builder = new StringBuilder();
        String gid = "";
        if (roleInfo != null) {
            // The gid is the role's oid, or else the oid of the first class role from XwgUtils.
            gid = "" + roleInfo.oid;
        } else {
            List<RoleInfo> roles = XwgUtils.getClassRole();
            if (roles != null && roles.size() > 0) {
                gid = "" + roles.get(0).oid;
            }
        }
        List<Mygroup> groups = LitePal.where("gid=?", gid).find(Mygroup.class);
        if (groups != null && groups.size() > 0) {
            builder.append(groups.get(0).getName());
        } else {
            builder.append("所在班级");
        }
        builder.append("的账单");
        bill_desc.setText(builder.toString());
    }

    private void refreshBillListView() {
    }


    public void getBillListOid() {
        String auth = XwgUtils.getUserUUID(this);
        // page is raised before the request; the failure handlers lower it so the same page is
        // asked for again.
        page++;
        // The school id is read from preferences under the key "schoo_id".
        getBillListOid(auth, SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id"));
    }

    private void getBillListOid(final String auth, final String school_id) {
        String school_role;
        if (roleInfo != null) {
            // school_role follows the same choice as showUserView; with no role at all, message
            // 100016 goes to baseHandler and no request is sent.
            school_role = "" + roleInfo.oid;
        } else {
            List<RoleInfo> list = XwgUtils.getClassRole();
            if (null != list && list.size() > 0) {
                school_role = "" + list.get(0).oid;
            } else {
                baseHandler.sendEmptyMessage(100016);
                return;
            }
        }

        // Asks for one page of Constants.PAGE_SIZE_20 rows at the current page number.
        QGHttpRequest.getInstance().getBillListOid(this, auth, school_id, school_role, Constants.PAGE_SIZE_20, page, new QGHttpHandler<BillTeacherListBean>(this, true) {
            @Override
            public void onNetWorkTimeOut() {

                // The error view is shown before page is lowered, because showNetWorkTimeOut reads
                // page to detect a first-page failure.
                showNetWorkTimeOut();
                page--;
            }

            @Override
            public void onNetWorkFailure() {

                showNetworkFailed();
                page--;
            }

            @Override
            public void onGetDataSuccess(final BillTeacherListBean data) {
                // After resetGetBillListData, page goes from 0 to 1, so a successful reply clears
                // the old rows here before the posted task appends the new ones; later pages only
                // append.
                if (page == 1 && data != null && data.code == 0) {
                    list_total.clear();
                }

                // View.post runs the list update on the main thread through the view's message
                // queue.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.code == 0) {
                            // A reply with a non-zero code only closes the dialog and leaves
                            // list_total and total unchanged.
                            total = data.total;
                            if (data.list != null && data.list.size() > 0) {
                                list_total.addAll(data.list);
                            }
                            // The whole accumulated list is passed on each time, not only the page
                            // just received.
                            showTabViewData(list_total, true);
                        } else {
                            dialog.dismissDialog();
                        }
                    }
                });

            }
        });
    }


    public void getDatabaseBills() {
    }
}
