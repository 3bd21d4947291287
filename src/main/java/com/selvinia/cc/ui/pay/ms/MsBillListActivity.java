/*
 * Shows a student's fee bills in three tabs (pending, paid, refunded), along with the linked bank
 * account panel and its balance. initData starts both the bank-card check and the paged bill
 * fetch. getBillDetailList keeps requesting pages until list_total reaches the server total,
 * sorting each bill by status into per-tab lists and passing the current tab's share to its
 * fragment. currentPosition decides which fragment receives data and error views. Registration
 * with BillManagerSubject lets payment, recharge, withdrawal and card events refresh the balance,
 * bank panel or bills.
 */
package com.selvinia.cc.ui.pay.ms;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.EProtocolAcNoBean;
import com.selvinia.cc.bean.MEAccountAssetsQueryResult;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DBHelper;
import com.selvinia.cc.util.DataBaseUtil;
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
import java.util.List;

/**
 * Acts as its own click handler, the year picker's callback target, a bill event observer and the
 * scroll view's bottom listener.
 */
public class MsBillListActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener {

    /**
     * Request code checked in onActivityResult; a RESULT_OK result with it re-runs resetDataList.
     */
    public final static int MODIFY_STUDENT_NUMBER_CODE = 10000;
    /**
     * First year offered by the year picker; when the current year equals it, initData greys out
     * and disables the picker.
     */
    public static final int BILL_START_YEAR = 2015;
    /**
     * One-based number of the last page requested. getBillDetailList increments it before each
     * request and decrements it on failure or a missing school id. resetGetBillListData sets it to
     * 0, so the next fetch is page 1, which also clears the lists and the stored bills.
     */
    private int pageNo;

    /**
     * Scrolled back near the top by scrollView(long) after each tab switch.
     */
    PageListScrollView scrollView;
    //账单、充值的布局view
    LinearLayout layout_bill, layout_account_no, layout_recharge;
    /**
     * Shown when a verified card is known; layout_account_no is shown instead otherwise.
     */
    RelativeLayout layout_account;

    Button open, recharge, btn_check_bill_teacher;

    //头像view
    CircleImageView user_icon, user_icon2;

    TextView name, mobile, class_name, mange_bank_card, date_year, pay_total_desc, pay_total, be_paid_total, paid_total, balance;
    //待支付、已支付、已退款 按钮
    TextView be_paid, paid, refunded;
    /**
     * Selected tab: 0 pending, 1 paid, 2 refunded. Starting at -1 makes the first
     * setTabSelecttion(0) pass its guard and create the pending fragment.
     */
    private int currentPosition = -1;
    /**
     * Balance text last returned through a result with request code 100011.
     */
    String strBalance;

    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    //所有账单列表数据
    List<BillBankBean> list_total = new ArrayList<>();
    //待缴费列表数据
    List<BillBankBean> list_bepaid = new ArrayList<>();
    //已缴费列表数据
    List<BillBankBean> list_paid = new ArrayList<>();
    //已退款列表数据
    List<BillBankBean> list_refunded = new ArrayList<>();

    //待缴费、已缴费、已退款 三个fragment
    MsBePaidFragment bePaidFragment;
    /**
     * The three fragments are created lazily on their first tab visit, then kept and only hidden
     * or shown, so each keeps its state.
     */
    MsPaidFragment paidFragment;
    MsRefundedFragment refundedFragment;

    /**
     * Shown before bill fetches; showTabViewData, the failure handlers and empty responses dismiss
     * it.
     */
    LoadingDialog dialog = new LoadingDialog(this);//加载对话框

    /**
     * Bill count reported by the latest successful page; paging continues while list_total holds
     * fewer bills.
     */
    private int total;

    @Override
    protected View getCenterView() {
        // Inflated with a null root; the base class places the returned view.
        return LayoutInflater.from(this).inflate(R.layout.activity_ms_bill_list, null);
    }

    @Override
    protected void findViews() {
        scrollView = findViewById(R.id.scrollView);
        mange_bank_card = findViewById(R.id.mange_bank_card);
        be_paid = findViewById(R.id.be_paid);
        paid = findViewById(R.id.paid);
        refunded = findViewById(R.id.refunded);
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
        balance = findViewById(R.id.balance);
        recharge = findViewById(R.id.recharge);
        layout_recharge = findViewById(R.id.layout_recharge);
        btn_check_bill_teacher = findViewById(R.id.btn_check_bill_teacher);
    }

    @Override
    protected void setListener() {
        scrollView.setOnScrollToBottomListener(this);
        mange_bank_card.setOnClickListener(this);
        be_paid.setOnClickListener(this);
        paid.setOnClickListener(this);
        date_year.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        open.setOnClickListener(this);
        recharge.setOnClickListener(this);
        refunded.setOnClickListener(this);
        // Balanced by the unregister in onDestroy; without it the bank and bill callbacks below
        // never fire.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_xjf));
        //判断当前时间与账单开始时间的大小，如果一样则显示灰色，不可点击
        Calendar calendar = Calendar.getInstance();
        // Years elapsed since BILL_START_YEAR; zero means there is only one year to offer, so the
        // picker is disabled.
        int offYear = calendar.get(Calendar.YEAR) - BILL_START_YEAR;

        if (offYear == 0) {
            date_year.setTextColor(getResources().getColor(R.color.DarkText));
            date_year.setEnabled(false);
        }
        // Selects the pending tab first, so bePaidFragment exists when the first page of bills
        // arrives.
        resetDataList();
        String imgPath = XwgUtils.getUserCCID(getApplicationContext());
        // The user's id is turned into a 128-pixel avatar URL, and both avatar views load the same
        // image.
        imgPath = ImageUtil.getQiniuHeadUrl(imgPath, 128);
        if (!StringUtil.isEmpty(imgPath)) {
            ImageLoader.getInstance().displayImage(imgPath, user_icon);
            ImageLoader.getInstance().displayImage(imgPath, user_icon2);
        }
        showUserView();
        //验证有无绑定银行卡
        getBankCardBindList();
        //获取学生的缴费账单列表
        dialog.loadingSoft();
        getBillDetailList();
        // Clears the "XJF" flag in shared preferences once this screen has opened.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
    }

    private void resetDataList() {
        setTabSelecttion(0);
    }

    public void scrollView(long delayed) {
        // Delayed so the scroll happens after the fragment transaction committed in
        // setTabSelecttion has laid out its content.
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, delayed);
    }

    @Override
    public void onClick(View v) {
        // Each tab button only acts when it is not already selected. It switches the fragment,
        // shows that tab's cached list (replacing old rows), then refetches from page 1 so fresh
        // data replaces the cache.
        if (v.getId() == R.id.be_paid) {// 切换到待缴费列表
            if (currentPosition != 0) {
                setTabSelecttion(0);
                showTabViewData(list_bepaid, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.paid) {// 切换到已缴费列表
            if (currentPosition != 1) {
                setTabSelecttion(1);
                showTabViewData(list_paid, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.refunded) {// 切换到退款列表
            if (currentPosition != 2) {
                setTabSelecttion(2);
                showTabViewData(list_refunded, true);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.date_year) {// 切换年选择
            Calendar calendar = Calendar.getInstance();
            // Example: three years after the start year, offYear is 3, so years holds 4 labels,
            // from the start year to the current one, each ending in 年. With offYear 0 no picker
            // opens.
            int offYear = calendar.get(Calendar.YEAR) - BILL_START_YEAR;
            if (offYear > 0) {
                String[] years = new String[offYear + 1];
                for (int i = 0; i < years.length; i++) {
                    years[i] = (i + BILL_START_YEAR) + "年";
                }
                PopupWindowUtil.getInstance().showYear(this, years, this);
            }
        } else if (v.getId() == R.id.layout_account) {//跳转到绑定的银行卡界面
            Intent intent = new Intent(this, MsPayAccountActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.recharge) {//跳转到充值界面
            // Recharge opens only when checkBJBindCard reports a bound card; otherwise the prompt
            // string is posted to baseHandler with code 100015.
            boolean isBinded = XwgUtils.checkBJBindCard();
            if (isBinded) {
                Intent intent = new Intent(this, MsReChargeActivity.class);
                startActivity(intent);
            } else {
                baseHandler.obtainMessage(100015, this.getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }
        }
    }

    /**
     * 切换Tab导航
     *
     * @param position
     */
    private void setTabSelecttion(int position) {
        // Re-selecting the current tab does nothing, not even a fragment transaction.
        if (currentPosition != position) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Every existing fragment is hidden first, so only the one added or shown below is
            // visible.
            hideFragments(transaction);
            // Updated before the data calls that follow, since showTabViewData and the page
            // sorting route rows by this value.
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

    /**
     * 初始化待缴费界面
     *
     * @param transaction
     */
    private void initBePaied(FragmentTransaction transaction) {
        // The first visit adds the fragment into content_layout; later visits only show it.
        if (bePaidFragment == null) {
            bePaidFragment = new MsBePaidFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        // The transaction is committed here, so the caller must have queued hideFragments before
        // calling this.
        transaction.commit();

        // The pending tab uses its own total label. The selected button becomes white on blue, and
        // the other two get blue text with no background.
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setTextColor(getResources().getColor(R.color.white));
        be_paid.setBackgroundColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.blue));
        paid.setBackgroundResource(0);
        refunded.setBackgroundResource(0);
    }

    /**
     * 初始化已缴费界面
     */
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new MsPaidFragment();
            transaction.add(R.id.content_layout, paidFragment);
        } else {
            transaction.show(paidFragment);
        }
        transaction.commit();

        // The paid and refunded tabs share the str_pay_total label.
        pay_total_desc.setText(getString(R.string.str_pay_total));
        paid.setTextColor(getResources().getColor(R.color.white));
        paid.setBackgroundColor(getResources().getColor(R.color.blue));
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.blue));
        be_paid.setBackground(null);
        refunded.setBackground(null);
    }

    private void initRefunded(FragmentTransaction transaction) {
        // Same lazy add-or-show pattern as the other two tabs.
        if (refundedFragment == null) {
            refundedFragment = new MsRefundedFragment();
            transaction.add(R.id.content_layout, refundedFragment);
        } else {
            transaction.show(refundedFragment);
        }
        transaction.commit();

        pay_total_desc.setText(getString(R.string.str_pay_total));
        refunded.setTextColor(getResources().getColor(R.color.white));
        refunded.setBackgroundColor(getResources().getColor(R.color.blue));
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.blue));
        be_paid.setBackground(null);
        paid.setBackground(null);
    }

    /**
     * 隐藏所有界面
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because fragments exist only after their tab was first visited.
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
    public void selectYear(String year) {
        // Only updates the label; a null selection is ignored and no bills are refetched.
        if (year != null) {
            date_year.setText(year);
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Opens the same account screen as tapping layout_account.
        Intent intent = new Intent(this, MsPayAccountActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 100011 replaces the balance text with the
        // "balance" extra when that extra is non-empty.
        if (resultCode == RESULT_OK) {
            if (requestCode == MODIFY_STUDENT_NUMBER_CODE) {
                resetDataList();
            } else if (requestCode == 100011) {
                strBalance = data != null ? data.getStringExtra("balance") : null;
                if (!StringUtil.isEmpty(strBalance)) {
                    balance.setText(strBalance);
                }
            }
        }
    }

    /**
     * 获取绑定银行卡列表
     */
    private void getBankCardBindList() {
        //本地已保存cus_id时，显示账户布局
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        // The stored cus_id is copied into the application singleton even when empty. When
        // present, the account panel shows at once, before the server answers.
        XwgcApplication.getInstance().cus_id = cus_id;
        if (!StringUtil.isEmpty(cus_id)) {
            layout_account_no.setVisibility(View.GONE);
            layout_account.setVisibility(View.VISIBLE);
        }
        //获取用户信息UUID 和 银行ID
        final String userID = XwgUtils.getUserUUID(getApplicationContext());
        String bankID = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, userID, bankID, new QGHttpHandler<BankCardListResultBean>(MsBillListActivity.this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bean) {
                // Success needs code 0 and a non-empty card list; any other answer shows the
                // open-account layout.
                if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    boolean isHasVerifySuccess = false;
                    // Stored bank data is cleared before the scan. If no card qualifies, the table
                    // stays empty and balanceInquiry returns without a request.
                    DataBaseUtil.delteBankBindData();
                    for (BankCardResultBean temp : bean.data.list) {
                        if (temp != null && temp.property != null) {
                            // Only the first card with a non-empty EAcNo and verify status "3" is
                            // kept. Its property is stored as JSON, its _id is copied into bc_id,
                            // and it is saved as cus_id in the application and preferences; the
                            // loop then stops.
                            if (!StringUtil.isEmpty(temp.property.getEAcNo()) && temp.getVerify_status().equals("3")) {//验证成功
                                isHasVerifySuccess = true;
                                temp.setPropertys(new Gson().toJson(temp.property));
                                temp.setBc_id(temp._id);
                                DataBaseUtil.saveorUpdateBankData(temp);
                                XwgcApplication.getInstance().cus_id = temp._id;//cusID 保存在本地
                                SharePrefrenceUtil.instance(MsBillListActivity.this.getApplicationContext()).saveString("cus_id", temp.get_id());
                                break;
                            }
                        }
                    }
                    // A verified card shows the account panel, sets the right-hand mark text and
                    // queries the balance.
                    if (isHasVerifySuccess) {//如果有验证成功的,就显示账户布局
                        layout_account_no.setVisibility(View.GONE);
                        layout_account.setVisibility(View.VISIBLE);
                        changeRightMark("账户管理");
                        balanceInquiry();
                    } else {//没有验证成功的情况下，显示没有开通账户的布局
                        layout_account_no.setVisibility(View.VISIBLE);
                        layout_account.setVisibility(View.GONE);
                    }
                } else {//没有开通账户的情况下，显示开户布局
                    layout_account_no.setVisibility(View.VISIBLE);
                    layout_account.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Failures only toast; the panels stay as set from the stored cus_id.
                Utils.showToast(MsBillListActivity.this.getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(MsBillListActivity.this.getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onScrollBottomListener(boolean plist) {

    }

    @Override
    public void bindBankSuccess() {
        // Re-runs the bind check, so the panel and balance follow the new card.
        getBankCardBindList();
    }

    @Override
    public void unBankSuccess() {
        // Hides the recharge row and clears the right mark now; the asynchronous re-check then
        // sets which account layout shows.
        getBankCardBindList();
        layout_recharge.setVisibility(View.GONE);
        changeRightMark("");
    }

    @Override
    public void orderPay(String orderNo, int payType) {
        // Every payment refreshes the balance; only payType 1 also reloads the bills from page 1.
        balanceInquiry();
        if (payType == 1) {
            resetGetBillListData();
        }
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bean) {

    }

    @Override
    public void rechargeSuccess() {
        balanceInquiry();
    }

    @Override
    public void withDrawalsSuccess() {
        balanceInquiry();
    }

    @Override
    public void xiaoHuSuccess() {
    }

    /**
     * 获取数据列表
     */
    public void getBillDetailList() {
        String userId = XwgUtils.getUserUUID(this);
        // Incremented before the request. isShow is true only for the first page and is passed to
        // the handler.
        pageNo += 1;
        boolean isShow = pageNo == 1;
        // A missing school id undoes the increment and closes the dialog without making a request;
        // the stored id is parsed as an int.
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (StringUtil.isEmpty(schoolId)) {
            pageNo--;
            dialog.dismissDialog();
            return;
        }
        int schid = Integer.parseInt(schoolId);
        int pageSize = Constants.PAGE_SIZE;
        QGHttpRequest.getInstance().getBillDetailList(this, userId, schid, pageSize, pageNo, new QGHttpHandler<BillListBean>(MsBillListActivity.this, isShow) {
            @Override
            public void onNetWorkTimeOut() {
                // The failure views run before the decrement, so pageNo still names the failed
                // page. A failed first page therefore loads stored bills, and the next call
                // retries the same page.
                showNetWorkTimeOut();
                pageNo--;
            }

            @Override
            public void onNetWorkFailure() {
                showNetworkFailed();
                pageNo--;
            }

            @Override
            public void onGetDataSuccess(final BillListBean data) {
                // Page 1 deletes stored bills and empties all four lists before any rows are
                // added, so results from an earlier fetch are dropped.
                if (pageNo == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    list_refunded.clear();
                }
                // The sorting and fragment updates are posted to layout_center so they run on the
                // UI thread.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.code == 0) {
                            total = data.total;
                            if (data.list != null && data.list.size() > 0) {
                                List<BillBankBean> cur_list = new ArrayList<>();
                                for (BillBankBean bean : data.list) {
                                    list_total.add(bean);
                                    // Status 0, -1 or -2 goes to pending; 1 or 99 goes to paid;
                                    // other statuses reach only list_total. cur_list collects just
                                    // the rows for the selected tab.
                                    if (bean.getStatus() == 0 || bean.getStatus() == -1 || bean.getStatus() == -2) {//处理界面展示的数据列表
                                        list_bepaid.add(bean);
                                        if (currentPosition == 0) {
                                            cur_list.add(bean);
                                        }
                                    }
                                    if (bean.getStatus() == 1 || bean.getStatus() == 99) {
                                        // A paid bill with a positive refund amount and refund
                                        // entries also gets its refunds stored as JSON, and a copy
                                        // converted by BankUtil goes into list_refunded.
                                        if (bean.getRefunds_amount() > 0) {
                                            if (bean.refunds != null && bean.refunds.size() > 0) {
                                                if (currentPosition == 2) {
                                                    cur_list.add(bean);
                                                }
                                                bean.setRefundss(new Gson().toJson(bean.refunds));
                                                BillBankBean bill = BankUtil.getBillBankBean(bean);
                                                list_refunded.add(bill);
                                            }
                                        }
                                        list_paid.add(bean);
                                        if (currentPosition == 1) {
                                            cur_list.add(bean);
                                        }
                                    }
                                }
                                // Page 1 replaces the fragment's rows; later pages append.
                                if (pageNo == 1) {
                                    showTabViewData(cur_list, true);
                                } else {
                                    showTabViewData(cur_list, false);
                                }
                                // Each page is saved so getDatabaseBills can show it when a later
                                // first-page request fails.
                                DBHelper.saveOrUpdateBillList(data.list);
                                // Fetches the next page until all bills are loaded. Example: total
                                // 45 with 20 per page loads pages 1 to 3, stopping at 45. An empty
                                // page stops the chain through the else branch.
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

    private void showTabViewData(List<BillBankBean> dataList, boolean isClear) {
        // Dismisses the dialog on every call, including when the current tab's fragment does not
        // exist yet.
        dialog.dismissDialog();
        switch (currentPosition) {
            case 0:
                if (bePaidFragment != null) {
                    bePaidFragment.showDataView(dataList, isClear);
                }
                break;
            case 1:
                if (paidFragment != null) {
                    paidFragment.showDataView(dataList, isClear);
                }
                break;
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showDataView(dataList, isClear);
                }
                break;
        }
    }

    private void showNetWorkTimeOut() {
        dialog.dismissDialog();
        // Only a failed first page falls back to stored bills; later pages keep what is already
        // shown.
        if (pageNo == 1) {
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
        }
    }

    private void showNetworkFailed() {
        dialog.dismissDialog();
        // Same first-page fallback as the timeout path; only the error view differs.
        if (pageNo == 1) {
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
        }
    }

    /**
     * 重置数据
     */
    public void resetGetBillListData() {
        // Resetting to 0 makes the next call request page 1 and clear the lists and stored bills.
        pageNo = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * 获取数据库中保存的账单数据
     */
    public void getDatabaseBills() {
        // Rebuilds list_total, list_bepaid and list_paid from stored bills using the same status
        // split as the network path. An empty store leaves everything unchanged.
        List<BillBankBean> list = DBHelper.getBills();
        List<BillBankBean> cur_list = new ArrayList<>();
        if (list != null && list.size() > 0) {
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean bean : list) {
                list_total.add(bean);
                if (bean.getStatus() == 0 || bean.getStatus() == -1 || bean.getStatus() == -2) {//处理界面展示的数据列表
                    list_bepaid.add(bean);
                    if (currentPosition == 0) {
                        cur_list.add(bean);
                    }
                }
                if (bean.getStatus() == 1 || bean.getStatus() == 99) {
                    list_paid.add(bean);
                    if (currentPosition == 1) {
                        cur_list.add(bean);
                    }
                }
            }
            showTabViewData(cur_list, true);
        }
    }

    /**
     * 组装学生数据
     */
    private void showUserView() {
        // Contact info is looked up by the user's id; a null result leaves the name untouched.
        Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (info != null) {
            name.setText(info.getName());
            int gender = info.getGender();
            switch (gender) {
                case 1:
                    // setCompoundDrawables draws nothing unless bounds are set, so bounds take the
                    // drawable's minimum size. Gender 1 and 2 get different icons; other values
                    // get none.
                    Drawable drawable = getResources().getDrawable(R.drawable.men_01);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawable, null);
                    name.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    Drawable drawable2 = getResources().getDrawable(R.drawable.men_02);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawable2, null);
                    name.setCompoundDrawablePadding(10);
                    break;
            }
        }
        // For students, the first group that isClassGroup accepts is used, falling back to the
        // list's first group. Its name fills class_name and its pname fills the mobile field.
        if (XwgUtils.isStudent()) {
            String schId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list = XwgUtils.getStudentListGroup(getApplicationContext(), schId);
            if (list != null && list.size() > 0) {
                Mygroup mygroup = list.get(0);
                for (Mygroup temp : list) {
                    if (XwgUtils.isClassGroup(temp)) {
                        mygroup = temp;
                        break;
                    }
                }
                class_name.setText(mygroup.getName());
                class_name.setVisibility(View.VISIBLE);
                mobile.setText(mygroup.getPname());
            }
        } else {
            // Non-students get no class line.
            class_name.setVisibility(View.GONE);
        }
    }

    /**
     * 获取绑定银行卡账户信息、余额信息
     */
    private void balanceInquiry() {
        // Needs the card saved by getBankCardBindList; without it no balance request is made.
        BankCardResultBean bankCardResultBean = DataBaseUtil.getBankBindData();
        if (bankCardResultBean == null) {
            return;
        }
        BankBean bankBean = BankUtil.getBankBean(bankCardResultBean);
        String sch_id = XwgcApplication.getInstance().sch_id;
        EProtocolAcNoBean eProtocolAcNoBean = new EProtocolAcNoBean();
        // The request body is JSON holding only the card's EProtocolAcNo.
        eProtocolAcNoBean.EProtocolAcNo = bankBean.EProtocolAcNo;
        String temp = new Gson().toJson(eProtocolAcNoBean);
        QGHttpRequest.getInstance().msMEAccountQuery(this, sch_id, temp, new QGHttpHandler<MEAccountAssetsQueryResult>(this, false) {
            @Override
            public void onGetDataSuccess(MEAccountAssetsQueryResult data) {
                // Code "DS00000" shows the recharge row and balance, saves AvailableBalance as
                // "total_balance" and shows the recharge link. Code "511" posts a fixed message
                // with code 100014. Any other answer that has a message posts that message.
                if (data != null && data.code.equals("DS00000")) {
                    layout_recharge.setVisibility(View.VISIBLE);
                    balance.setText("账户余额：" + data.AvailableBalance + "元");
                    SharePrefrenceUtil.instance(MsBillListActivity.this).saveString("total_balance", data.AvailableBalance);
                    showRechargeView();
                } else if (data != null && data.code.equals("511")) {
                    baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();

                } else if (data != null && !StringUtil.isEmpty(data.message)) {
                    baseHandler.obtainMessage(100014, data.message).sendToTarget();
                }
            }

            @Override
            public void onGetDataSuccess(String data) {
                // The raw-string overload only defers to the base handler.
                super.onGetDataSuccess(data);
            }

            @Override
            public void onFailed(String msg) {
                // Only failures whose text contains the server-error phrase produce a
                // bank-unavailable notice; other failures stay silent.
                if (!StringUtil.isEmpty(msg) && msg.contains("服务器遇到了一个错误")) {
                    baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(MsBillListActivity.this.getApplicationContext(), getResources().getString(R.string.str_network_failed));

            }

            @Override
            public void onNetWorkTimeOut() {

                Utils.showToast(MsBillListActivity.this.getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }

    /**
     * 显示充值
     */
    private void showRechargeView() {
        String string = getResources().getString(R.string.bjxjf_recharge);
        SpannableString spannableString = new SpannableString(string);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Underlines the whole text. EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is
        // inserted at its edges.
        spannableString.setSpan(underlineSpan, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A single-argument setTextSize uses scaled pixels.
        recharge.setTextSize(16);
        recharge.setText(spannableString);
        recharge.setVisibility(View.VISIBLE);
    }


    private void getRoleListBySchool() {
        // Fetches the user's roles. When any exist and a local user is found, the roles are saved
        // as JSON on every row with that ccid, and the user JSON is written under two preference
        // keys. The teacher bill button shows only when getClassRole returns roles.
        QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(MsBillListActivity.this) {
            @Override
            public void onGetDataSuccess(RoleList data) {
                if (data != null) {
                    if (data.total > 0) {
                        Clientuser clientuser = XwgUtils.getUserData();
                        if (clientuser != null) {
                            clientuser.setRoles(new Gson().toJson(data.list));
                            clientuser.updateAll("ccid=?", clientuser.getCcid());
                            SharePrefrenceUtil.instance(MsBillListActivity.this.getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
                            SharePrefrenceUtil.instance(MsBillListActivity.this.getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
                            List<RoleInfo> temp = XwgUtils.getClassRole();
                            if (temp != null && temp.size() > 0) {
                                btn_check_bill_teacher.setVisibility(View.VISIBLE);
                            } else {
                                btn_check_bill_teacher.setVisibility(View.GONE);
                            }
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

}
