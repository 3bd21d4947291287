/*
 * Shows a user's bills in three tabs (to be paid, paid and refunded), each a fragment that is
 * shown or hidden inside content_layout, under a header with the user's photo, name, mobile and
 * class. On start it selects the to-be-paid tab, checks for a bound bank card and creates one when
 * none is found, then fetches bills page by page. Each successful reply requests the next page
 * until the number of rows held reaches the server's total. Each row is sorted by status into the
 * in-memory lists that feed the tabs, and each page is also written to the database, which fills
 * the lists when page 1 fails. Rows held as failed payments are re-queried one order at a time,
 * and the activity reloads from page 1 when BillManagerSubject reports an order with status 1
 * through orderPay.
 */
package com.selvinia.cc.ui.pay.hbzh;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.TjPayResResultBean;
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
import com.selvinia.cc.ui.pay.bjns.OpenBankNewActivity;
import com.selvinia.cc.ui.pay.bjns.PayAccountNewActivity;
import com.selvinia.cc.ui.widget.CircleImageView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.BankUtil;
import com.selvinia.cc.util.DBHelper;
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

//账单列表
public class HbBillListActivity extends BaseActivity implements View.OnClickListener,SelectYearListener,BillDataObserver,
                                                                PageListScrollView.OnScrollToBottomListener{
    /**
     * First year offered by the year picker; initData and onClick compare the current calendar
     * year against it.
     */
    public static final int BILL_START_YEAR = 2015;
    PageListScrollView scrollView;
    TextView mange_bank_card;
    TextView be_paid;
    TextView refunded;
    TextView paid;
    TextView date_year;
    //合计
    TextView pay_total_desc;
    //支付金额
    TextView pay_total;
    TextView be_paid_total;
    TextView paid_total;
    //账单列表背景
    LinearLayout layout_bill;
    LinearLayout layout_account_no;
    //学生个人账户
    RelativeLayout layout_account;
    CircleImageView user_icon;
    CircleImageView user_icon2;
    //开通学生账户
    Button open;
    TextView name;
    TextView mobile;
    TextView class_name;
    Button btn_check_bill_teacher;
    /**
     * Request code checked in onActivityResult; a RESULT_OK reply carrying it re-applies tab 0.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
    /**
     * Index of the shown tab: 0 to be paid, 1 paid, 2 refunded. Starting at -1 makes the first
     * setTabSelecttion call always act, because it only acts when the index changes. The paging
     * and order-refresh code read it to decide which rows go to a fragment.
     */
    private int currentPosition = -1;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

    /**
     * Gets every fetched row whatever its status; its size compared with total decides whether
     * another page is requested.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    /**
     * Rows with status 0, -1 or -2, shown on the to-be-paid tab.
     */
    List<BillBankBean> list_bepaid = new ArrayList<>();
    /**
     * Rows with status 1 or 99, shown on the paid tab.
     */
    List<BillBankBean> list_paid = new ArrayList<>();
    /**
     * Copies built by BankUtil.getBillBankBean from paid rows that carry a positive refund amount
     * and a non-empty refunds list.
     */
    List<BillBankBean> list_refunded = new ArrayList<>();
    /**
     * Attempt counter for createCard; the comment there traces its values.
     */
    private int count=1;
    /**
     * Keyed by order id and filled with to-be-paid rows whose status is -1. refreshOrder
     * re-queries each value and puts it back with a new status. A repeated order id replaces the
     * earlier entry, so the size counts distinct orders, and refreshBillListView compares its
     * reply counter against that size.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();
    /**
     * One loading dialog shared by every request. initData and resetGetBillListData start it, and
     * the bill fetch paths close it directly or through showTabViewData or refreshBillListView.
     */
    LoadingDialog dialog = new LoadingDialog(this);

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_list, null);
    }

    @Override
    protected void findViews() {
        // Every view used later is looked up here, so setListener and initData, which dereference
        // these fields, must run after findViews.
        scrollView = (PageListScrollView)findViewById(R.id.scrollView);
        mange_bank_card = (TextView)findViewById(R.id.mange_bank_card);
        be_paid = (TextView)findViewById(R.id.be_paid);
        refunded = (TextView)findViewById(R.id.refunded);
        paid = (TextView)findViewById(R.id.paid);
        date_year = (TextView)findViewById(R.id.date_year);
        pay_total_desc = (TextView)findViewById(R.id.pay_total_desc);
        pay_total = (TextView)findViewById(R.id.pay_total);
        be_paid_total = (TextView)findViewById(R.id.be_paid_total);
        paid_total = (TextView)findViewById(R.id.paid_total);
        layout_bill = (LinearLayout)findViewById(R.id.layout_bill);
        layout_account_no = (LinearLayout)findViewById(R.id.layout_account_no);
        layout_account = (RelativeLayout)findViewById(R.id.layout_account);
        user_icon = (CircleImageView)findViewById(R.id.user_icon);
        user_icon2 = (CircleImageView)findViewById(R.id.user_icon2);
        open = (Button)findViewById(R.id.open);
        name = (TextView)findViewById(R.id.name);
        mobile = (TextView)findViewById(R.id.mobile);
        class_name = (TextView)findViewById(R.id.class_name);
        btn_check_bill_teacher = (Button)findViewById(R.id.btn_check_bill_teacher);
    }

    @Override
    protected void setListener() {
        // Registering with BillManagerSubject lets orderPay reload the list; onDestroy undoes the
        // registration.
        scrollView.setOnScrollToBottomListener(this);
        mange_bank_card.setOnClickListener(this);
        be_paid.setOnClickListener(this);
        paid.setOnClickListener(this);
        open.setOnClickListener(this);
        refunded.setOnClickListener(this);
        date_year.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_xjf));
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int firstYear = BILL_START_YEAR;

        // When the current year equals BILL_START_YEAR there is only one year, so the year label
        // is greyed and disabled. onClick also skips the picker whenever the difference is not
        // positive.
        if(currentYear - firstYear == 0){//一样，无多年份选项
            date_year.setTextColor(getResources().getColor(R.color.DarkText));
            date_year.setEnabled(false);
        }
        // Shows tab 0 before any data arrives, so its fragment exists by the time showTabViewData
        // or refreshBillListView looks for it.
        resetDataList();
        String headSchoolID = XwgUtils.getUserCCID(getApplicationContext());
        // Builds the head image URL at size 128 from the user's CCID and loads it into both avatar
        // views only when the URL is non-empty.
        String imageUlr = ImageUtil.getQiniuHeadUrl(headSchoolID,128);
        if(!StringUtil.isEmpty(imageUlr)) {
            ImageLoader.getInstance().displayImage(imageUlr, user_icon);
            ImageLoader.getInstance().displayImage(imageUlr, user_icon2);
        }
        showUserView();
        // 查询是否绑卡
        getBankCardBindList();
        // The card check above and the bill fetch below are started one after the other without
        // waiting for each other; their replies are handled independently.
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF",false);
        // page is still 0 here, so this requests page 1.
        getBillDetailList();
    }

    /**
     * Only switches to tab 0. It does nothing when tab 0 is already shown, and it does not clear
     * any list.
     */
    private void resetDataList(){
        setTabSelecttion(0);
    }

    /**
     * 延迟后滚动到指定位置
     * @param delayMillis 延迟毫秒数
     */
    public void scrollView(long delayMillis){
        // The scroll runs on layout_center's queue after the given delay, so it happens after the
        // tab change that calls it; scrollTo(3, 3) moves the page back to near its top-left.
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, delayMillis);
    }

    @Override
    public void onClick(View v) {
        // Bank card management has no action in this branch.
        if (v.getId() == R.id.mange_bank_card) {//管理银行卡

        } else if (v.getId() == R.id.be_paid) {//待支付
            // Each tab click acts only when a different tab was shown. It switches the fragment
            // and then reloads every page from page 1 through resetGetBillListData.
            if(currentPosition != 0){
                setTabSelecttion(0);
                resetGetBillListData();
            }

        } else if (v.getId() == R.id.paid) {//已支付
            if(currentPosition != 1){
                setTabSelecttion(1);
                // The paid tab first shows the rows already held with the replace flag. When page
                // 1 of the reload arrives, it is replaced again with that page's paid rows.
                showTabViewData(list_paid,true);
                resetGetBillListData();

            }

        } else if (v.getId() == R.id.refunded) {//已退款
            if(currentPosition != 2){
                setTabSelecttion(2);
                // The refunded tab first shows the refunds already held. Page 1 of the reload then
                // passes the whole rebuilt list_refunded with the replace flag.
                showTabViewData(list_refunded,true);
                resetGetBillListData();
            }

        }else if (v.getId() == R.id.date_year) {//年份
            // The picker lists every year from BILL_START_YEAR to the current year inclusive. For
            // example, three years past the start gives mTotalYear 3 and four entries, each being
            // the year followed by 年. The chosen text comes back through selectYear.
            Calendar c = Calendar.getInstance();
            int currentYear = c.get(Calendar.YEAR);
            int firstYear = BILL_START_YEAR;
            int mTotalYear = currentYear - firstYear;
            if (mTotalYear > 0) {
                int totalYear = mTotalYear + 1;
                String[] datas = new String[totalYear];
                for (int i = 0; i < totalYear; i++) {
                    int year = i + firstYear;
                    datas[i] = year + "年";
                }

                PopupWindowUtil.getInstance().showYear(this, datas, this);
            }

        } else if(v.getId() == R.id.layout_account) {//对公账户
            Intent intent = new Intent(this, PayAccountNewActivity.class);
            startActivity(intent);

        }else if(v.getId() == R.id.open) {//开通学生账户
            Intent intent = new Intent(this, OpenBankNewActivity.class);
            startActivity(intent);

        }

    }


    /**
     * 切换tab
     * @param position tab位置
     */
    private void setTabSelecttion(int position) {
        // An unchanged position commits nothing. Otherwise every fragment created so far is
        // hidden, and the chosen one is added on first use or shown afterwards, so only one of the
        // three tab fragments is visible.
        if(currentPosition != position){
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
            }
        }

    }

    HbBePaidFragment bePaidFragment;
    /**
     * Creates the to-be-paid fragment on first use and keeps it in the field for later show calls.
     * The transaction passed in is committed here, so callers must not commit it again. It also
     * sets the total label and colours this tab blue and the other two grey.
     */
    private void initBePaied(FragmentTransaction transaction) {
        if (bePaidFragment == null) {
            bePaidFragment = new HbBePaidFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_be_paid_total));

        be_paid.setTextColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }

    HbPaidFragment paidFragment;
    /**
     * Same pattern as initBePaied for the paid fragment. The total label uses str_pay_total, which
     * the refunded tab also uses.
     */
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new HbPaidFragment();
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

    HbRefundedFragment refundedFragment;
    /**
     * Same pattern as initBePaied for the refunded fragment, with this tab coloured blue.
     */
    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new HbRefundedFragment();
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
     * Hides only fragments already created; a null field means that tab was never opened, so it is
     * skipped.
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
    }


    @Override
    public void selectYear(String year) {
        // Only the label text changes; a null year leaves it as it was.
        if(year != null)
            date_year.setText(year);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with MODIFY_STUDENT_NUMBER_CODE is handled. resetDataList then
        // switches to tab 0 only if another tab is shown.
        if (resultCode == RESULT_OK){
            if (requestCode == MODIFY_STUDENT_NUMBER_CODE) {//修改学生学号
                resetDataList();
            }
        }
    }

    /**
     * 查询是否绑卡
     */
    private void getBankCardBindList(){
        // Queries the cards bound for this user under the bank_id held on the application object.
        String creator = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this,creator, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {


            @Override
            public void onGetDataSuccess(BankCardListResultBean result) {
                // isBandCard stays false when code is non-zero, when the list is null or empty, or
                // when every entry is null or has an empty _id. Any of those cases leads to
                // createCard.
                boolean isBandCard = false;
                if(result.code == 0){
                    if(result.data != null && result.data.list != null && result.data.list.size() >0){
                        for (BankCardResultBean b :result.data.list) {
                            // Only the first entry with a non-empty _id is used. Its id is copied
                            // to bc_id, set as the application's cus_id and saved under the
                            // "cus_id" preference, and then the loop stops.
                            if (b != null && !StringUtil.isEmpty(b._id)) {
                                b.setBc_id(b._id);
                                String bc_id = b._id;
                                XwgcApplication.getInstance().cus_id = bc_id;
                                SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", b.get_id());
                                isBandCard = true;
                                break;
                            }
                        }
                    }
                }

                if(!isBandCard){//未绑卡，则创建银行卡
                    createCard();
                }

            }

            // Network failure or timeout only shows a toast; no card is created in these cases.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in setListener so the subject stops calling back into this
        // destroyed activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * This callback and the other observer callbacks below are empty; among them only orderPay
     * changes this screen.
     */
    @Override
    public void unBankSuccess() {

    }


    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBeans) {

    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void orderPay(String orderId, int orderStatus) {
        // Status 1 reloads every page from page 1; any other status is ignored.
        if(orderStatus == 1)//缴费成功
            resetGetBillListData();
    }

    @Override
    public void bindBankSuccess() {

    }

    /**
     * 未绑卡则创建银行卡
     */
    private void createCard(){
        // count starts at 1 and is raised before the check, so the first call sends a request with
        // count 2. A retry from a failure or an empty cus_id raises it to 3 and is still sent; a
        // further retry raises it to 4, and that call returns without sending anything.
        if(++count>3)
            return;

        // Name and mobile stay empty strings when no contact is stored for the user's CCID.
        String creator = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        Contactinfo userInfo = XwgUtils.getUserInfo(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()));
        String user_name = "";
        String mobile = "";
        if(userInfo != null){
            user_name = userInfo.getName();
            mobile = userInfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(this, creator, bank_id, user_name, mobile,new QGHttpHandler<TjBankCardBean>(this) {

            @Override
            public void onGetDataSuccess(TjBankCardBean result) {
                // A non-empty cus_id is set on the application and saved under the "cus_id"
                // preference. A null reply or an empty cus_id is retried like a failure, within
                // the limit set by count.
                if(result != null && !StringUtil.isEmpty(result.cus_id)){
                    String cus_id = result.cus_id;
                    XwgcApplication.getInstance().cus_id = cus_id;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                }else{
                    createCard();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // The toast shows only when count is 3, which is the last attempt that sends a
                // request; the failure of the first request retries without a toast.
                if(count == 3)
                    Utils.showToast(getApplicationContext(),getResources().getString(R.string.str_network_failed));
                createCard();
            }

            @Override
            public void onNetWorkTimeOut() {
                if(count == 3)
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                createCard();
            }
        });
    }

    /**
     * The last page requested, counted from 1. It is raised before each request and lowered again
     * when the request cannot be sent or fails, so a retry asks for the same page.
     * resetGetBillListData sets it back to 0.
     */
    private int page;
    /**
     * Row count reported by the server on the last successful page; paging continues while
     * list_total is smaller.
     */
    private int total;
    /**
     * Requests one page of bills. The success path requests the following page itself, so one call
     * keeps loading until every page is held, an empty page arrives or a request fails.
     */
    public void getBillDetailList(){
        String creator = XwgUtils.getUserUUID(this);
        page++;
        // Without a stored school id no request is sent, page is restored and the dialog is
        // closed. showUserView reads the same "schoo_id" preference.
        String schoolID = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if(StringUtil.isEmpty(schoolID)) {
            page--;
            dialog.dismissDialog();
            return;
        }

        // Integer.parseInt throws NumberFormatException if the stored id is not a decimal integer.
        int userID = Integer.parseInt(schoolID);
        QGHttpRequest.getInstance().getBillDetailList(this, creator,userID,
                Constants.PAGE_SIZE,page, new QGHttpHandler<BillListBean>(this,false) {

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
                    public void onGetDataSuccess(final BillListBean result) {
                        // On page 1 the saved bills and every in-memory list, including
                        // billPayFaileds, are cleared before the reply is sorted, so a reload does
                        // not duplicate rows. This runs in the callback, before the posted
                        // Runnable.
                        if(page == 1){
                            DBHelper.deleteBillBankBean();
                            list_bepaid.clear();
                            list_paid.clear();
                            list_total.clear();
                            billPayFaileds.clear();
                            list_refunded.clear();
                        }
                        // Sorting and display run in a Runnable posted to layout_center, which
                        // executes on the main thread.
                        layout_center.post(new Runnable() {
                            @Override
                            public void run() {
                                if(result != null && result.code == 0){
                                    total = result.total;
                                    if(result.list != null && result.list.size() > 0){//数据存在并且不为空
                                        // Marks where this page's refunds begin in list_refunded.
                                        // For example, with 3 refunds already held and 2 added by
                                        // this page, later pages pass subList(3, 5).
                                        final int refundStart = list_refunded.size();
                                        List<BillBankBean> listTabDatas = new ArrayList<BillBankBean>();
                                        for (BillBankBean b : result.list) {
                                            list_total.add(b);
                                            // Rows with status 0, -1 or -2 go to list_bepaid, and
                                            // -1 rows are also put into billPayFaileds for
                                            // re-query. A row whose status is none of 0, -1, -2, 1
                                            // or 99 ends up only in list_total.
                                            if(b.getStatus() == 0 || b.getStatus() == -1 || b.getStatus() == -2){
                                                list_bepaid.add(b);

                                                if (b.getStatus() == -1)
                                                    billPayFaileds.put(b.getOrder_id(), b);

                                                // listTabDatas only gathers rows for the tab
                                                // currently shown. All rows of the page are written
                                                // to the database below.
                                                if(currentPosition == 0)
                                                    listTabDatas.add(b);
                                            }

                                            // Rows with status 1 or 99 always go to list_paid.
                                            // When such a row also has a positive refund amount
                                            // and refund entries, its refunds are serialized to
                                            // JSON with Gson into refundss, and a copy from
                                            // BankUtil.getBillBankBean goes to list_refunded.
                                            if(b.getStatus() == 1 || b.getStatus() == 99){
                                                if(b.getRefunds_amount() > 0 && b.refunds != null && b.refunds.size() > 0){
                                                    if(currentPosition == 2)
                                                        listTabDatas.add(b);
                                                    String refundStr = new Gson().toJson(b.refunds);
                                                    b.setRefundss(refundStr);
                                                    BillBankBean refundBean = BankUtil.getBillBankBean(b);
                                                    list_refunded.add(refundBean);
                                                }
                                                list_paid.add(b);
                                                if(currentPosition == 1)
                                                    listTabDatas.add(b);
                                            }
                                        }
                                        // Tab 0 is not drawn from listTabDatas: refreshOrderList
                                        // either shows all of list_bepaid or waits for the failed
                                        // orders to be re-queried. Tab 1 replaces its rows on page
                                        // 1 and appends this page's rows on later pages.
                                        switch (currentPosition){
                                            case 0:
                                                refreshOrderList();
                                                break;
                                            case 1:
                                                if(page == 1)
                                                    showTabViewData(listTabDatas,true);
                                                else
                                                    showTabViewData(listTabDatas,false);
                                                break;
                                            case 2:
                                                // Page 1 passes the whole refund list; later pages
                                                // pass only this page's refunds.
                                                if(page == 1)
                                                    showTabViewData(list_refunded,true);
                                                else
                                                    showTabViewData(new ArrayList<BillBankBean>(list_refunded.subList(refundStart, list_refunded.size())),false);
                                                break;
                                        }
                                        //不管是加载更多还是第一次加载数据，都加载入库
                                        DBHelper.saveOrUpdateBillList(result.list);
                                        // Requests the next page at once while fewer rows are held
                                        // than total. For example, total 25 with 10 rows per page
                                        // fetches pages 1, 2 and 3, then stops when list_total
                                        // reaches 25. An empty page or a non-zero code ends the
                                        // chain and only closes the dialog.
                                        if(list_total.size() < total){
                                            getBillDetailList();
                                        }
                                    }else{
                                        dialog.dismissDialog();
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
     * 在当前tab显示数据
     * @param listTabDatas
     * @param showOrOther
     */
    private void showTabViewData(List<BillBankBean> listTabDatas,boolean showOrOther){
        // Closes the loading dialog and forwards the rows to the current tab's fragment; a
        // fragment not yet created receives nothing. The flag becomes showDataView's second
        // argument, which is true for replacing lists and false for later pages.
        dialog.dismissDialog();
        switch (currentPosition){
            case 0:
                if(bePaidFragment != null)
                    bePaidFragment.showDataView(listTabDatas,showOrOther);
                break;
            case 1:
                if(paidFragment != null)
                    paidFragment.showDataView(listTabDatas,showOrOther);
                break;
            case 2:
                if(refundedFragment != null)
                    refundedFragment.showDataView(listTabDatas,showOrOther);
                break;
        }
    }

    private void showNetWorkTimeOut(){
        // page still holds the failed page here, because the callers lower it only afterwards. A
        // timeout on page 1 fills the lists from the database before the fragment shows its
        // timeout view; on later pages the rows already held stay as they are.
        dialog.dismissDialog();
        if(page == 1)
            getDatabaseBills();
        switch (currentPosition){
            case 0:
                if(bePaidFragment != null)
                    bePaidFragment.showNetworkTimeOutView();
                break;
            case 1:
                if(paidFragment != null)
                    paidFragment.showNetworkTimeOutView();
                break;
            case 2:
                if(refundedFragment != null)
                    refundedFragment.showNetworkTimeOutView();
                break;
        }
    }

    private void showNetworkFailed(){
        // Same flow as showNetWorkTimeOut, but each fragment shows its failure view instead.
        dialog.dismissDialog();
        if(page == 1)
            getDatabaseBills();
        switch (currentPosition){
            case 0:
                if(bePaidFragment != null)
                    bePaidFragment.showNetrokFailedView();
                break;
            case 1:
                if(paidFragment != null)
                    paidFragment.showNetrokFailedView();
                break;
            case 2:
                if(refundedFragment != null)
                    refundedFragment.showNetrokFailedView();
                break;
        }
    }

    /**
     * Paging does not depend on scrolling: getBillDetailList requests the next page itself until
     * list_total reaches total.
     */
    @Override
    public void onScrollBottomListener(boolean isScrollBottom) {

    }

    /**
     * 加载最新的账单分页
     */
    private int refresh_order_count;
    /**
     * refresh_order_count counts refreshOrder replies in the current load. Setting page to 0 makes
     * the next request ask for page 1, whose reply clears the lists and the database. The counter
     * restarts so the to-be-paid redraw waits for the new round of replies.
     */
    public void resetGetBillListData(){
        page = 0;
        refresh_order_count = 0;
        dialog.loadingSoft();
        getBillDetailList();

    }

    /**
     * 获取缓存数据
     */
    public void getDatabaseBills(){
        // When stored bills exist, rebuilds list_total, list_bepaid and list_paid from them with
        // the same status rules as the network path, then shows the current tab's rows with the
        // replace flag. A null or empty result leaves the lists and the view untouched.
        List<BillBankBean> billBankBeans = DBHelper.getBills();
        List<BillBankBean> listTabDatas = new ArrayList<BillBankBean>();
        if(billBankBeans != null && billBankBeans.size() > 0){//数据存在并且不为空
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean b : billBankBeans) {
                // Cached rows replace the earlier rows of the in-memory lists.
                // list_refunded is not filled from the cache, so the refunded tab receives an
                // empty list here.
                list_total.add(b);
                if(b.getStatus() == 0 || b.getStatus() == -1 || b.getStatus() == -2){
                    list_bepaid.add(b);
                    if(currentPosition == 0)
                        listTabDatas.add(b);
                }

                if(b.getStatus() == 1 || b.getStatus() == 99) {
                    list_paid.add(b);
                    if (currentPosition == 1)
                        listTabDatas.add(b);
                }
            }
            showTabViewData(listTabDatas,true);
        }
    }

    /**
     * Queries the payment state of one order and writes a new status into bankBean. When it came
     * from getBillDetailList, that is the same object held in billPayFaileds and list_bepaid.
     * Every outcome, including network failure and timeout, calls refreshBillListView exactly
     * once, which is how the counter learns that this order is done.
     */
    private void refreshOrder(final BillBankBean bankBean){
        String userID = XwgUtils.getUserUUID(getApplicationContext());
        String orderId = bankBean.getOrder_id();
        QGHttpRequest.getInstance().refreshOrder(this, userID,
                orderId, new QGHttpHandler<TjPayResResultBean>(this,false) {

                    @Override
                    public void onGetDataSuccess(TjPayResResultBean result) {
                        try {
                            // Reply to status: rtnStatus "20" gives 1. "10", "11", "40", any
                            // unlisted value, or a res code other than "0" give -2. "EBSC0042" or
                            // "0" give 0, and "30" gives -1. A null result, a non-zero code, a
                            // null res, or an exception such as a null getCode gives 0.
                            if (result != null&& result.code == 0&& result.res != null) {
                                if (result.res.getCode().equals("0")) {
                                    if (result.res.getRtnStatus().equals("20")) {//成功
                                        // Like every other outcome, this branch calls
                                        // refreshBillListView, so a status of "20" adds to
                                        // refresh_order_count.
                                        bankBean.setStatus(1);
                                        billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                                        refreshBillListView();
                                    } else if (result.res.getRtnStatus().equals("10")
                                            || result.res.getRtnStatus().equals("11")
                                            || result.res.getRtnStatus().equals("40")) {//失败
                                        bankBean.setStatus(-2);
                                        billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                                        refreshBillListView();
                                    } else {
                                        if(result.res.getRtnStatus().equals("EBSC0042")
                                                || result.res.getRtnStatus().equals("0")) {//未处理
                                            bankBean.setStatus(0);
                                            billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                                            refreshBillListView();

                                        }else if(result.res.getRtnStatus().equals("30")) {
                                            bankBean.setStatus(-1);
                                            billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                                            refreshBillListView();
                                        }else{//待确认

                                            bankBean.setStatus(-2);
                                            billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                                            refreshBillListView();
                                        }
                                    }
                                } else {
                                    bankBean.setStatus(-2);
                                    billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                                    refreshBillListView();
                                }
                            } else {
                                bankBean.setStatus(0);
                                billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                                refreshBillListView();
                            }
                        } catch (Exception e) {
                            bankBean.setStatus(0);
                            billPayFaileds.put(bankBean.getOrder_id(), bankBean);
                            refreshBillListView();
                        }

                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Failure and timeout leave the status unchanged but still count as a
                        // reply.
                        refreshBillListView();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        refreshBillListView();
                    }
                });
    }

    /**
     * 刷新支付状态
     */
    private void refreshOrderList(){
        // With failed orders held, one refreshOrder request is sent per non-null value and drawing
        // waits for refreshBillListView. With none held, list_bepaid is shown at once with the
        // replace flag.
        if(billPayFaileds != null && billPayFaileds.size() > 0) {
            DebugUtils.error("refresh_order_111====");
            Iterator<Map.Entry<String, BillBankBean>> entries = billPayFaileds.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, BillBankBean> entry = entries.next();
                String refresh_key = entry.getKey().toString();
                BillBankBean bean = entry.getValue();
                DebugUtils.error("refresh_key=" + refresh_key + " value=" + new Gson().toJson(bean));
                if (bean != null)
                    refreshOrder(bean);
            }
        }else{
            showTabViewData(list_bepaid,true);
        }
    }

    private void refreshBillListView(){
        // Each refreshOrder reply raises the counter. Once it reaches the number of orders in
        // billPayFaileds, rows of list_bepaid still at status -1 are replaced by the map's entry
        // for their order id, and the to-be-paid fragment gets the list. With 3 orders queried,
        // the first two replies only close the dialog and the third triggers the redraw.
        refresh_order_count++;
        dialog.dismissDialog();
        if(billPayFaileds != null && billPayFaileds.size() > 0 && refresh_order_count >= billPayFaileds.size()){
            if(list_bepaid != null && list_bepaid.size() > 0){
                for (int i=0; i<list_bepaid.size(); i++) {
                    BillBankBean b = list_bepaid.get(i);
                    // Rows whose status refreshOrder already changed in place no longer have -1
                    // and are kept as they are.
                    if (b.getStatus() == -1) {
                        if(billPayFaileds.get(b.getOrder_id()) != null)
                            list_bepaid.set(i, billPayFaileds.get(b.getOrder_id()));
                    }

                    if(currentPosition == 0 && bePaidFragment != null){
                        bePaidFragment.showDataView(list_bepaid,true);
                    }
                }
            }
        }
    }


    private void showUserView(){
        // Fills the header from the stored contact for the user's CCID; nothing is set when no
        // contact is found.
        Contactinfo userInfo = XwgUtils.getUserInfo(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()));
        if(userInfo != null) {
            name.setText(userInfo.getName());
            mobile.setText("手机号：" + userInfo.getMobile());

            int gender = userInfo.getGender();
            Drawable drawable = null;
            // Gender 1 and 2 each put a different icon to the right of the name, and any other
            // value leaves no icon. setBounds is needed because setCompoundDrawables draws with
            // the drawable's existing bounds.
            switch (gender) {
                case 1:
                    drawable = getResources().getDrawable(R.drawable.men_01);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawable, null);
                    name.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.men_02);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawable, null);
                    name.setCompoundDrawablePadding(10);
                    break;
            }

        }

        // For a student, the class line shows the first group that XwgUtils.isClassGroup accepts,
        // or the first group when none does. With no groups, the line keeps its layout visibility;
        // for other users it is hidden.
        if(XwgUtils.isStudent()){
            String schoolID = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> groups = XwgUtils.getStudentListGroup(getApplicationContext(),schoolID);
            if (groups!=null&&groups.size()>0){
                Mygroup mygroup = groups.get(0);
                for (Mygroup group : groups) {
                    if(XwgUtils.isClassGroup(group)){
                        mygroup = group;
                        break;
                    }
                }
                class_name.setText("班    级："+mygroup.getName());
                class_name.setVisibility(View.VISIBLE);
            }
        }else{
            class_name.setVisibility(View.GONE);
        }
    }

    private void getRoleListBySchool() {
        // Fetches the user's roles when total is positive, stores them as JSON on the Clientuser
        // record, updates the stored rows matching its ccid, and saves the user as JSON under both
        // "user_info" and "user_info_types". The teacher bill button is shown only when
        // XwgUtils.getClassRole returns a non-empty list. Failure and timeout do nothing.
        String creator = XwgUtils.getUserUUID(this);
        QGHttpRequest.getInstance().getRoleListBySchool(this, creator, new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList list) {
                if (list!=null&&list.total>0){
                    Clientuser userData = XwgUtils.getUserData();
                    if (userData!=null){
                        userData.setRoles(new Gson().toJson(list.list));
                        userData.updateAll("ccid=?",userData.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info",new Gson().toJson(userData));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types",new Gson().toJson(userData));
                        List<RoleInfo> classRole = XwgUtils.getClassRole();
                        btn_check_bill_teacher.setVisibility(classRole!=null&&classRole.size()>0?View.VISIBLE:View.GONE);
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
