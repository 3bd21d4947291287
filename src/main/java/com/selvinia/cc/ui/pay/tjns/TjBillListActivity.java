/*
 * Shows a student's payment bills in three tabs (to be paid, paid and refunded), each in its own
 * fragment, under a header with the user's name, mobile number, avatar and class. initData selects
 * the first tab, fills the header, checks for a bound bank card relationship, creating one with a
 * bounded retry when none exists, and starts paging bills from the server. Each page is sorted
 * into the shared lists list_total, list_bepaid, list_paid and list_refunded and saved through
 * DBHelper. The next page is requested until list_total reaches the server's total. For the
 * to-be-paid tab, the bills in billPayFaileds are re-queried one by one, and the tab is drawn once
 * the number of answers reaches that map's size; a network failure on the first page falls back to
 * the stored bills. The activity registers with BillManagerSubject in setListener and unregisters
 * in onDestroy, and it reloads after a paid order or a deleted bill.
 */
package com.selvinia.cc.ui.pay.tjns;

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
import com.ms.banner.BannerNew;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.BillListBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.TjBankCardBean;
import com.selvinia.cc.bean.TjPayResResultBean;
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
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.ui.other.AdDialogActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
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

/**
 * * @function：学生缴费账单列表
 */

public class TjBillListActivity extends BaseActivity implements View.OnClickListener,
        SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener {

    /**
     * Paged scroll container that reports reaching the bottom to onScrollBottomListener, which
     * does nothing, so paging is driven by getBillDetailList requesting pages itself rather than
     * by scrolling.
     */
    PageListScrollView scrollView;
    TextView mange_bank_card, be_paid, paid, refunded,date_year,pay_total_desc,
            pay_total, be_paid_total, paid_total,class_name;
    LinearLayout layout_bill,layout_account_no;
    RelativeLayout layout_account;
    /**
     * First year offered in the year picker; together with the current year it sets how many year
     * labels onClick builds and whether initData disables the picker.
     */
    public static final int BILL_START_YEAR = 2015;
    /**
     * Request code checked in onActivityResult; only a RESULT_OK answer with this code resets the
     * tab selection.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
    Button btn_check_bill_teacher;
    TextView  name,  mobile;
    Button  open;
    TjBePaidFragment bePaidFragment;
    TjPaidFragment paidFragment;
    TjRefundedFragment refundedFragment;
    /**
     * Index of the shown tab: 0 to be paid, 1 paid, 2 refunded. It starts at -1 so the first
     * setTabSelecttion call always runs, and the bill callbacks read it to decide which list goes
     * to which fragment.
     */
    private int currentPosition = -1;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    CircleImageView user_icon;
    CircleImageView user_icon2;
    /**
     * Every bill fetched since page 1; its size is compared with total to decide whether another
     * page is needed.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    /**
     * Per-tab lists rebuilt from page 1 onward: list_bepaid holds statuses 0, -1 and -2, list_paid
     * holds statuses 1 and 99, and list_refunded holds BankUtil conversions of paid bills that
     * carry refunds, so a refunded bill also stays in list_paid.
     */
    List<BillBankBean> list_bepaid = new ArrayList<>();
    List<BillBankBean> list_paid = new ArrayList<>();
    List<BillBankBean> list_refunded = new ArrayList<>();
    /**
     * Attempt counter for createCard; it is never reset, so the retry limit covers the whole life
     * of the activity.
     */
    private int count = 1;
    /**
     * Bills with status -1 keyed by order id; refreshOrderList re-queries each one, and
     * refreshBillListView waits until as many answers as entries have arrived.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();
    /**
     * Loading indicator shown by initData and resetGetBillListData and dismissed when a tab is
     * drawn, a page comes back empty, or an error view is shown.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Filled by getXjfAdvertise and made visible only when ads placed under homepage-2 exist.
     */
    private BannerNew banner;

    @Override
    protected View getCenterView() {
        // Supplies the layout whose views findViews looks up; the view is inflated without a
        // parent.
        return LayoutInflater.from(this).
                inflate(R.layout.activity_tj_bill_list, null);
    }

    @Override
    protected void findViews() {
        scrollView = (PageListScrollView) findViewById(R.id.scrollView);
        mange_bank_card = (TextView) findViewById(R.id.mange_bank_card);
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
        btn_check_bill_teacher = (Button) findViewById(R.id.btn_check_bill_teacher);
        banner = (BannerNew) findViewById(R.id.banner);
    }

    @Override
    protected void setListener() {
        scrollView.setOnScrollToBottomListener(this);
        // Every clickable view routes to onClick, which branches on the view id.
        mange_bank_card.setOnClickListener(this);
        be_paid.setOnClickListener(this);
        paid.setOnClickListener(this);
        open.setOnClickListener(this);
        refunded.setOnClickListener(this);
        date_year.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        // Paired with the unregister in onDestroy; while registered, orderPay and
        // bankBillDeletaSuccess can reload the bills.
        BillManagerSubject.getInstance().registerDataSubject(this);
    }


    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_xjf));
        changeRightMark(getString(R.string.str_bank_help));
        // When the current year is the start year, the picker would offer only one year, so it is
        // greyed out and disabled; onClick also skips the popup then, because its count is 0.
        if ((Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR) == 0) {
            date_year.setTextColor(getResources().getColor(R.color.DarkText));
            date_year.setEnabled(false);
        }
        // Shows the to-be-paid fragment before any data arrives, so currentPosition is already 0
        // when the first page is sorted.
        resetDataList();
        // The avatar is loaded only when a URL is built for the user's id, and the same image goes
        // to both icon views.
        String url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        if (!StringUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, user_icon);
            ImageLoader.getInstance().displayImage(url, user_icon2);
        }
        showUserView();
        // The bank card check runs independently of the bill paging started below; neither waits
        // for the other.
        getBankCardBindList();
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
        getBillDetailList();
    }

    private void resetDataList() {
        // Only selects tab 0. It neither clears the lists nor refetches, and it does nothing when
        // tab 0 is already shown.
        setTabSelecttion(0);
    }

    /**
     * Scrolls the content to (3, 3) after the given delay in milliseconds, posted through
     * layout_center; every caller passes 200.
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

        } else if (v.getId() == R.id.be_paid) {
            // Tapping the tab already shown does nothing. The to-be-paid tab is drawn only after
            // the reload, through refreshOrderList, while the paid and refunded tabs first show
            // their cached lists and then reload.
            if (currentPosition != 0) {
                setTabSelecttion(0);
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
        } else if (v.getId() == R.id.date_year) {
            // This local count is separate from the createCard counter. For example, three years
            // past BILL_START_YEAR gives count 3 and four labels, BILL_START_YEAR through
            // BILL_START_YEAR + 3, each followed by 年.
            int count = Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR;
            if (count > 0) {
                String[] years = new String[count + 1];
                for (int i = 0; i < years.length; i++) {
                    years[i] = (BILL_START_YEAR + i) + "年";
                }
                // The chosen label comes back through selectYear.
                PopupWindowUtil.getInstance().showYear(this, years, this);
            }
        }  else if (v.getId() == R.id.layout_account) {
            startActivity(new Intent(this, PayAccountNewActivity.class));
        }else if(v.getId() == R.id.open){
            startActivity(new Intent(this, OpenBankNewActivity.class));
        }
    }

    /**
     * Does nothing when position is already shown. Otherwise it hides every existing fragment and
     * sets currentPosition before calling the init method, so later callbacks see the new tab; the
     * init method then adds or shows the fragment and commits the transaction.
     */
    private void setTabSelecttion(int position) {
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
            }
        }
    }

    /**
     * The fragment is created and added only once, and later selections show the same instance.
     * The commit happens here, which is why hideFragments is called on the transaction before this
     * method.
     */
    private void initBePaied(FragmentTransaction transaction) {
        if (bePaidFragment == null) {
            bePaidFragment = new TjBePaidFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        transaction.commit();
        // The summary label and the blue highlight follow the selected tab; the paid and refunded
        // tabs share the same summary text.
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }

    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new TjPaidFragment();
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

    /**
     * 隐藏所有的fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Hides only fragments already created; a tab never selected has no fragment to hide.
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
        // A null choice keeps the current label. Only the label changes; no bills are reloaded for
        // the chosen year.
        if (year != null) {
            date_year.setText(year);
        }
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resetDataList only switches to tab 0 and does not reload the bills.
        if ((resultCode == RESULT_OK) && (requestCode == MODIFY_STUDENT_NUMBER_CODE)) {
            resetDataList();
        }
        // 1001 is the request code rightMarkClick uses for the help page, so returning from that
        // page scrolls the content again.
        if (requestCode == 1001) {
            scrollView(200);
        }
    }

    //获取绑卡关系
    private void getBankCardBindList() {
        String accessToken = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        // Looks up an existing card relationship for the bank_id held by the application object.
        QGHttpRequest.getInstance().getBankCardBindList(this, accessToken, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bankCardListResultBean) {
                boolean canBand = false;
                // Takes the first entry with a non-empty _id, copies it to bc_id, and stores it as
                // cus_id in both the application object and shared preferences; later entries are
                // ignored.
                if (bankCardListResultBean.code == 0 && bankCardListResultBean.data != null && bankCardListResultBean.data.list != null && bankCardListResultBean.data.list.size() > 0) {
                    for (BankCardResultBean resultBean : bankCardListResultBean.data.list) {
                        if (resultBean != null && !StringUtil.isEmpty(resultBean._id)) {
                            resultBean.setBc_id(resultBean._id);
                            XwgcApplication.getInstance().cus_id =  resultBean._id;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", resultBean.get_id());
                            canBand = true;
                            break;
                        }
                    }
                }
                // A non-zero code, an empty list or entries without an id all lead to createCard.
                // Network failure and time-out only show a toast and do not try to create a
                // relationship.
                if(!canBand){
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
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * These observer callbacks are accepted but cause no change on this screen.
     */
    @Override
    public void bindBankSuccess() {
    }

    @Override
    public void unBankSuccess() {
    }

    @Override
    public void rechargeSuccess() {
    }

    @Override
    public void withDrawalsSuccess() {
    }

    @Override
    public void xiaoHuSuccess() {
    }

    @Override
    public void orderPay(String order_id, int status) {
        // Only status 1 triggers a full reload from page 1; other statuses are ignored.
        if (status == 1) {
            resetGetBillListData();
        }
    }


    /**
     * Retry guard for creating the card relationship. count starts at 1 and is raised before the
     * check, so the first call goes on with count 2, one retry goes on with count 3, and any later
     * call reaches 4 or more and returns. count is never reset, so at most two createCard requests
     * are sent per activity instance.
     */
    private void createCard() {
        count++;
        if (count > 3) {
            return;
        }
        String accessToken = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        // Name and phone are sent as empty strings when no contact record is found for the current
        // user.
        String name = "";
        String phone = "";
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo != null) {
            name = contactinfo.getName();
            phone = contactinfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(this, accessToken, bank_id, name, phone, new QGHttpHandler<TjBankCardBean>(this) {
            @Override
            public void onGetDataSuccess(TjBankCardBean tjBankCardBean) {
                // A response without a cus_id counts as a failed attempt and goes back through the
                // retry guard.
                if (tjBankCardBean == null || StringUtil.isEmpty(tjBankCardBean.cus_id)) {
                    createCard();
                } else {
                    // Stores the id in both places getBankCardBindList writes to.
                    String cus_id = tjBankCardBean.cus_id;
                    XwgcApplication.getInstance().cus_id = cus_id;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);

                }
            }

            @Override
            public void onNetWorkFailure() {
                // Trace: the first request runs with count 2, so a failure shows no toast and
                // retries with count 3. If that retry also fails, the toast shows and the next
                // call raises count to 4 and returns without sending a request.
                if(count==3){
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }
                createCard();
            }

            @Override
            public void onNetWorkTimeOut() {
                if(count==3){
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
                createCard();
            }
        });
    }

    /**
     * page is the last page requested, counted from 1 and reset to 0 by resetGetBillListData;
     * total is the server's bill count from the latest successful page.
     */
    private int page;
    private int total;

    public void getBillDetailList() {
        String accessToken = XwgUtils.getUserUUID(this);
        // page is raised before the request so the handlers see the number of the page being
        // fetched. Every failure path lowers it again, so the next call asks for the same page.
        page += 1;
        String currentSchool = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // Without a stored school id no request is made: the loading dialog is closed and page is
        // put back.
        if (StringUtil.isEmpty(currentSchool)) {
            page--;
            dialog.dismissDialog();
            return;
        }
        // The stored school id must be a decimal integer string, because it is parsed here.
        QGHttpRequest.getInstance().getBillDetailList(this, accessToken, Integer.parseInt(currentSchool), Constants.PAGE_SIZE, page, new QGHttpHandler<BillListBean>(this, false) {

            @Override
            public void onNetWorkTimeOut() {
                // showNetWorkTimeOut reads page before it is lowered, so a failed first page still
                // falls back to the stored bills.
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
                // Page 1 starts a fresh load. The stored bills and every list, including the
                // failed-order map, are emptied before the new data is sorted.
                if (page == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    billPayFaileds.clear();
                    list_refunded.clear();
                }
                // Sorting and drawing are posted to the UI thread through layout_center; this runs
                // after the clearing above.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.code == 0) {
                            total = data.total;
                            if (data.list != null && data.list.size() > 0) {
                                // For example, with 4 refunds already held and 2 more on this
                                // page, refundStart is 4 and the refunded tab later receives
                                // subList(4, 6).
                                final int refundStart = list_refunded.size();
                                List<BillBankBean> list_temp = new ArrayList<BillBankBean>();
                                for (BillBankBean bill : data.list) {
                                    list_total.add(bill);
                                    // Statuses 0, -1 and -2 go to the to-be-paid list and 1 and 99
                                    // to the paid list; a bill with any other status is kept only
                                    // in list_total.
                                    if (bill.getStatus() == 0 || bill.getStatus() == -1 || bill.getStatus() == -2) {//待支付
                                        list_bepaid.add(bill);
                                        // Only status -1 bills are queued for the status re-query;
                                        // 0 and -2 are shown as they are.
                                        if (bill.getStatus() == -1) {
                                            billPayFaileds.put(bill.getOrder_id(), bill);
                                        }
                                        // list_temp gathers only the bills for the tab shown now.
                                        // It is what the paid tab displays.
                                        if (currentPosition == 0) {
                                            list_temp.add(bill);
                                        }
                                    }
                                    if (bill.getStatus() == 1 || bill.getStatus() == 99) {//已支付
                                        // A paid bill counts as refunded only with a positive
                                        // refunds_amount and a non-empty refunds list. Its refunds
                                        // are stored as JSON on the bill before BankUtil converts
                                        // it, and the bill itself is still added to list_paid
                                        // below.
                                        if (bill.getRefunds_amount() > 0 && bill.refunds != null && bill.refunds.size() > 0) {//退款的记录
                                            if (currentPosition == 2) {
                                                list_temp.add(bill);
                                            }
                                            String json_s = new Gson().toJson(bill.refunds);
                                            bill.setRefundss(json_s);
                                            BillBankBean bankBean = BankUtil.getBillBankBean(bill);
                                            list_refunded.add(bankBean);
                                        }
                                        list_paid.add(bill);
                                        if (currentPosition == 1) {
                                            list_temp.add(bill);
                                        }
                                    }
                                }
                                // The to-be-paid tab is not drawn from list_temp here. It first
                                // re-queries failed orders and is drawn in refreshBillListView.
                                // The refunded tab shows the whole list_refunded on page 1 and
                                // appends only this page's refunds otherwise.
                                switch (currentPosition) {
                                    case 0:
                                        refreshOrderList();
                                        break;
                                    case 1:
                                        if(page==1){
                                            // Page 1 replaces what the paid fragment shows; later
                                            // pages pass only this page's paid bills, with isFrash
                                            // false.
                                            showTabViewData(list_temp, true);
                                        }else{
                                            showTabViewData(list_temp, false);
                                        }
                                        break;
                                    case 2:
                                        if(page==1){
                                            showTabViewData(list_refunded, true);
                                        }else{
                                            showTabViewData(new ArrayList<BillBankBean>(list_refunded.subList(refundStart, list_refunded.size())), false);
                                        }
                                        break;
                                }
                                // Each page is written to the store after it is sorted, so the
                                // store holds the pages fetched since page 1, and getDatabaseBills
                                // can fall back to them.
                                DBHelper.saveOrUpdateBillList(data.list);
                                // Paging continues until the collected count reaches the server
                                // total. For example, total 25 with 10 bills per page fetches
                                // pages 1, 2 and 3 and stops once list_total holds 25. A page that
                                // comes back empty ends paging through the else branch below.
                                if (list_total.size() < total) {
                                    getBillDetailList();
                                }
                            } else {
                                // An empty page or a non-zero code ends loading without touching
                                // the fragments.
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
     * Closes the loading dialog and hands data to the fragment of the current tab. Callers pass
     * true for a first page or a full list and false for a further page.
     */
    private void showTabViewData(List<BillBankBean> data, boolean isFrash) {
        dialog.dismissDialog();
        switch (currentPosition) {
            case 0:
                if (bePaidFragment != null) {
                    bePaidFragment.showDataView(data, isFrash);
                }
                break;
            case 1:
                if (paidFragment != null) {
                    paidFragment.showDataView(data, isFrash);
                }
                break;
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showDataView(data, isFrash);
                }
                break;
        }
    }


    /**
     * On the first page the stored bills are drawn first, and then only the current tab's fragment
     * shows the time-out view.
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
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showNetworkTimeOutView();
                }
                break;
        }
    }

    /**
     * Same steps as showNetWorkTimeOut, but with the fragments' failure view.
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
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showNetrokFailedView();
                }
                break;
        }
    }

    /**
     * Starts paging again from page 1, since page 0 becomes 1 in getBillDetailList. It also clears
     * the re-query counter, so refreshBillListView counts only the answers for this load.
     */
    public void resetGetBillListData() {
        page = 0;
        refresh_order_count = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * Replaces the lists with the stored bills and shows the current tab's share.
     * Refunds are not rebuilt here, so on the refunded tab an empty list is shown.
     */
    public void getDatabaseBills() {
        // The stored bills replace the in-memory lists only when the store is non-empty; otherwise
        // the lists and the tab keep what they had. billPayFaileds is left as it is.
        List<BillBankBean> list = DBHelper.getBills();
        List<BillBankBean> list_temp = new ArrayList<BillBankBean>();
        if (list != null && list.size() > 0) {
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean bill : list) {
                list_total.add(bill);
                // Same status split as in getBillDetailList, without the refund handling and
                // without the failed-order map.
                if (bill.getStatus() == 0 || bill.getStatus() == -1 || bill.getStatus() == -2) {//待支付
                    list_bepaid.add(bill);
                    if (currentPosition == 0) {
                        list_temp.add(bill);
                    }
                }
                if (bill.getStatus() == 1 || bill.getStatus() == 99) {//已支付
                    list_paid.add(bill);
                    if (currentPosition == 1) {
                        list_temp.add(bill);
                    }
                }
            }
            showTabViewData(list_temp, true);
        }
    }

    /**
     * Asks the server for one order's current payment state and writes a status onto the bill. The
     * bill is the same object added to list_bepaid during sorting, so the change is visible there
     * too.
     */
    private void refreshOrder(final BillBankBean bill) {
        String accessToken = XwgUtils.getUserUUID(getApplicationContext());
        QGHttpRequest.getInstance().refreshOrder(this, accessToken, bill.getOrder_id(), new QGHttpHandler<TjPayResResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(TjPayResResultBean data) {
                try {
                    if (data != null && data.code == 0 && data.res != null) {
                        // Mapping: rtn status 20 gives 1; 10, 11 and 40 give -2; EBSC0042 and 0
                        // give 0; 30 gives -1; any other value, or a non-zero res code, gives -2.
                        // Each branch puts the bill back under its own order id, which leaves the
                        // map size unchanged, and counts one answer.
                        if (data.res.getCode().equals("0")) {
                            if (data.res.getRtnStatus().equals("20")) {//已支付
                                bill.setStatus(1);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();
                            } else if (data.res.getRtnStatus().equals("10") || data.res.getRtnStatus().equals("11") || data.res.getRtnStatus().equals("40")) {
                                bill.setStatus(-2);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();
                            } else if (data.res.getRtnStatus().equals("EBSC0042") || data.res.getRtnStatus().equals("0")) {
                                bill.setStatus(0);
                                billPayFaileds.put(bill.getOrder_id(), bill);
                                refreshBillListView();
                            } else if (data.res.getRtnStatus().equals("30")) {//支付失败
                                bill.setStatus(-1);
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
                        // A missing or failed outer response, or any exception, leaves the status
                        // unchanged but still counts as an answer.
                        billPayFaileds.put(bill.getOrder_id(), bill);
                        refreshBillListView();
                    }
                } catch (Exception ex) {
                    billPayFaileds.put(bill.getOrder_id(), bill);
                    refreshBillListView();
                }
            }

            // Network failures, time-outs and server failures also count as answers, so one
            // unreachable order does not hold back the redraw.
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
     * Answers received since the last reset, compared with the size of billPayFaileds.
     */
    private int refresh_order_count;
    private void refreshOrderList() {
        // With no failed orders the to-be-paid list is shown at once. Otherwise one query is sent
        // per failed order, and drawing waits for refreshBillListView.
        if (billPayFaileds != null && billPayFaileds.size() > 0) {
            DebugUtils.error("refresh_order_111====");
            Iterator<Map.Entry<String, BillBankBean>> it = billPayFaileds.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BillBankBean> entry = it.next();
                final String key = entry.getKey().toString();
                final BillBankBean bill = entry.getValue();
                DebugUtils.error("refresh_key=" + key + " value=" + new Gson().toJson(bill));
                if (bill != null) {
                    refreshOrder(bill);
                }
            }
        } else {
            showTabViewData(list_bepaid, true);
        }
    }

    private void refreshBillListView() {
        // Each answer adds one. For example, with 3 failed orders the first two answers only close
        // the dialog, and the third reaches 3 >= 3 and redraws the tab.
        refresh_order_count += 1;
        dialog.dismissDialog();
        if (billPayFaileds != null && billPayFaileds.size() > 0 && refresh_order_count >= billPayFaileds.size()) {
            if (list_bepaid != null && list_bepaid.size() > 0) {
                for (int i = 0; i < list_bepaid.size(); i++) {
                    BillBankBean bill = list_bepaid.get(i);
                    // Bills still marked -1 or -2 are replaced by the map's entry for the same
                    // order id, and the to-be-paid fragment receives the whole list while that tab
                    // is shown.
                    if (bill.getStatus() == -1 || bill.getStatus() == -2) {
                        if (billPayFaileds.get(bill.getOrder_id()) != null) {
                            list_bepaid.set(i, billPayFaileds.get(bill.getOrder_id()));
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

    /**
     * Fills the header from the current user's stored contact info; a gender other than 1 or 2
     * gets no icon next to the name.
     */
    private void showUserView() {
        Contactinfo userInfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (userInfo != null) {
            name.setText(userInfo.getName());
            mobile.setText("手机号："+userInfo.getMobile());
            switch (userInfo.getGender()) {
                case 1:
                    Drawable drawable1 = this.getResources().getDrawable(R.drawable.men_01);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawable1, null);
                    name.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    Drawable drawable2 = this.getResources().getDrawable(R.drawable.men_02);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawable2, null);
                    name.setCompoundDrawablePadding(10);
                    break;
            }
        }
        // For students, the class shown is the first group that XwgUtils.isClassGroup accepts, or
        // the first group when none is accepted. A student with no groups leaves class_name as the
        // layout set it, while other users have it hidden.
        if (XwgUtils.isStudent()) {
            String currentSchool = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> mygroups = XwgUtils.getStudentListGroup(getApplicationContext(), currentSchool);
            if (mygroups != null && mygroups.size() > 0) {
                Mygroup mygroup_temp = mygroups.get(0);
                for (Mygroup mygroup : mygroups) {
                    if (XwgUtils.isClassGroup(mygroup)) {
                        mygroup_temp = mygroup;
                        break;
                    }
                }
                class_name.setText("班    级：" + mygroup_temp.getName());
                class_name.setVisibility(View.VISIBLE);

            }
        }else{
            class_name.setVisibility(View.GONE);
        }
    }
    /**
     * Refreshes the user's roles from the server and writes them into the stored user record and
     * both user preference entries. It then shows the teacher bill button only when class roles
     * exist. A zero total or a missing user changes nothing, and network errors are ignored.
     */
    private void getRoleListBySchool(){
        QGHttpRequest.getInstance().getRoleListBySchool(TjBillListActivity.this, XwgUtils.getUserUUID(TjBillListActivity.this), new QGHttpHandler<RoleList>(TjBillListActivity.this) {
            @Override
            public void onGetDataSuccess(RoleList roleList) {
                if(roleList!=null&&roleList.total>0){
                    Clientuser clientuser = XwgUtils.getUserData();
                    if(clientuser!=null){
                        clientuser.setRoles(new Gson().toJson(roleList.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
                        List<RoleInfo> roleInfos = XwgUtils.getClassRole();
                        if(roleInfos!=null&&roleInfos.size()>0){
                            btn_check_bill_teacher.setVisibility(View.VISIBLE);
                        }else{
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
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Opens the help page with request code 1001, to which onActivityResult responds with a
        // scroll.
        Intent intent = new Intent(this, CCBrowserActivity.class);
        intent.putExtra("url","http://help.example/Help/xjf_tjns");
        startActivityForResult(intent, 1001);
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bill) {
        // A deleted bill triggers a reload from page 1.
        resetGetBillListData();
    }

    private void getXjfAdvertise() {
        try {
            // The banner is set up before the request. Ads placed under homepage-2 fill the
            // banner, and the ad list is cached under ad_list. A homepage-4 ad opens
            // AdDialogActivity. A response without ads clears the cache, while network errors
            // leave it untouched.
            XwgUtils.initBannarView(this, banner, "homepage-2", 6);
            String accessToken = XwgUtils.getUserUUID(this);
            QGHttpRequest.getInstance().getXjfAdvertise(this, accessToken, new QGHttpHandler<XjfAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(XjfAdBean xjfAdBean) {
                    if (xjfAdBean != null && xjfAdBean.status == 1 && xjfAdBean.data != null && xjfAdBean.data.size() > 0) {
                        List<WebIndexAppbannerBean> banners = XwgUtils.getXjfAdListByads(xjfAdBean.data, "homepage-2");
                        if (banners != null && banners.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(TjBillListActivity.this).saveString("ad_list", new Gson().toJson(xjfAdBean.data));
                            XwgUtils.initAdBannarUrlView(TjBillListActivity.this, banners, banner, 6);
                        }
                        WebIndexAppbannerBean loginAd = XwgUtils.getXjfAdByads(xjfAdBean.data, "homepage-4");
                        if (loginAd != null) {
                            AdDialogActivity.actionStart(TjBillListActivity.this, loginAd);
                        }
                    } else {
                        SharePrefrenceUtil.instance(TjBillListActivity.this).saveString("ad_list", "");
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
            // Any exception from setting up the banner or sending the request is printed and
            // otherwise ignored.
            e.printStackTrace();
        }

    }
}
