/*
 * Drives a bill list screen with three tabs: to-pay, paid and refunded. initData selects the
 * to-pay tab and starts three things: a bank-card lookup that creates a virtual account when no
 * card is bound, a loading dialog, and the first bill page. getBillDetailList keeps requesting
 * pages until every bill is fetched, and sorts each bill into lists by status. It then hands the
 * right list to the fragment picked by currentPosition. On the to-pay tab, bills with status -1
 * are re-queried one by one before the list is shown. The activity registers with
 * BillManagerSubject in setListener and unregisters in onDestroy. Payment and deletion notices
 * from it reload from page 1.
 */
package com.selvinia.cc.ui.pay.nyyh;

import android.app.Activity;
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
import com.selvinia.cc.bean.NyyhPayResResultBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.TjBankCardBean;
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
import java.util.List;
import java.util.Map;

/**
 * 账单列表页
 *
 */
public class NyyhBillListNewActivity extends BaseActivity implements View.OnClickListener, SelectYearListener,
        BillDataObserver, PageListScrollView.OnScrollToBottomListener {
    /**
     * 账单起始年份
     */
    public static final int BILL_START_YEAR = 2015;
    /**
     * 修改学号
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
    /**
     * Index of the selected tab: 0 to-pay, 1 paid, 2 refunded. It starts at -1 so the first
     * setTabSelecttion(0) passes its inequality check and creates the to-pay fragment.
     */
    private int currentPosition = -1;
    TextView mange_bank_card,be_paid,refunded, paid,date_year,pay_total_desc,pay_total,
            be_paid_total,paid_total,name,mobile,class_name;
    LinearLayout layout_bill, layout_account_no;
    CircleImageView user_icon,user_icon2;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    RelativeLayout layout_account;
    Button open,btn_check_bill_teacher;
    /**
     * Holds every bill fetched since the last page-1 response. Its size is compared with total to
     * decide whether another page is needed.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    /**
     * Holds bills with status 0, -1 or -2, in server order.
     */
    List<BillBankBean> list_bepaid = new ArrayList<>();
    /**
     * Holds bills with status 1 or 99, including those that also appear as refunds.
     */
    List<BillBankBean> list_paid = new ArrayList<>();
    /**
     * Holds copies made by BankUtil.getBillBankBean of paid bills that have a positive refund
     * amount and a non-empty refunds list.
     */
    List<BillBankBean> list_refunded = new ArrayList<>();
    /**
     * Page number of the last request. It is incremented before each request and decremented on
     * failure or timeout, so a retry asks for the same page. resetGetBillListData sets it to 0, so
     * the next request is page 1, and page 1 clears all lists.
     */
    private int pageIndex;
    /**
     * Total bill count reported by the last successful response, used to stop paging.
     */
    private int total;
    private BannerNew banner;
    PageListScrollView scrollView;
    /**
     * The counter starts at 1, and createCard raises it before each attempt. The first call takes
     * it to 2 and sends the request; the next call takes it to 3 and sends it again; a further call
     * takes it to 4 and returns without sending.
     */
    private int createCardCount = 1;
    /**
     * Maps order id to bill. Status -1 bills are added while paging, and refreshOrder puts each
     * queried bill back under the same key. Page 1 clears it.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();
    /**
     * Shown by loadingSoft in initData and resetGetBillListData. Each ending path of a load
     * dismisses it: an empty response, an error, a shown list or a refreshed order.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Counts finished refreshOrder callbacks since the last reset. refreshBillListView waits until
     * it reaches the size of billPayFaileds.
     */
    private int refresh_order_count;

    @Override
    protected View getCenterView() {
        // Inflated without a parent. BaseActivity places the returned view in its center area.
        return LayoutInflater.from(this).inflate(R.layout.activity_tj_bill_list, null);
    }

    @Override
    protected void findViews() {
        // Every view used below is looked up here, so findViews must run before setListener and
        // initData touch them.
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
        // The activity registers itself as an observer here; onDestroy must unregister it.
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
        // Sets the title text shown in the center of the header.
        changeCenterContent(getString(R.string.str_bill_xjf));

        // Number of years since BILL_START_YEAR. When the current year equals it, the result is 0,
        // and the year label is greyed out and disabled because there is no other year to pick.
        int countYear = Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR;
        if (countYear == 0) {
            date_year.setTextColor(getResources().getColor(R.color.DarkText));
            date_year.setEnabled(false);
        }

        // Selects tab 0 before any bill data arrives, so bePaidFragment exists when
        // showTabViewData dispatches to it. A missing fragment is skipped silently.
        resetDataList();

        // The avatar URL is built from the user's CCID at size 128 and loaded into both avatar
        // views only when the URL is non-empty.
        String userCCID = XwgUtils.getUserCCID(getApplicationContext());
        String userUrl = ImageUtil.getQiniuHeadUrl(userCCID, 128);
        if (!StringUtil.isEmpty(userUrl)) {
            ImageLoader.getInstance().displayImage(userUrl, user_icon);
            ImageLoader.getInstance().displayImage(userUrl, user_icon2);
        }
        showUserView();

        // This runs independently of the bill fetch; its result only stores a customer id and does
        // not affect the bill lists.
        getBankCardBindList();
        dialog.loadingSoft();
        // Stores false under the "XJF" preference key each time this screen is initialised.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);

        getBillDetailList();
    }


    /**
     * Selects the to-pay tab. When that tab is already current, setTabSelecttion does nothing.
     */
    private void resetDataList() {
        setTabSelecttion(0);
    }

    /**
     * Scrolls the page to (3, 3) after the given delay in milliseconds, posted on layout_center so
     * it runs after pending layout work.
     */
    public void scrollView(long delay) {
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, delay);
    }

    @Override
    public void onClick(View v) {
        // The card-management id matches here but has no action.
        if (v.getId() == R.id.mange_bank_card) {
        } else if (v.getId() == R.id.be_paid) {
            // Reselecting the current tab does nothing. The to-pay tab does not show its in-memory
            // list first, because a reload ends in refreshOrderList. The paid and refunded tabs
            // show their current lists right away and then reload from page 1.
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
            // Builds one label per year from BILL_START_YEAR through the current year. With
            // countYear 2 there are 3 labels, for 2015, 2016 and 2017, each followed by the same
            // suffix character. The popup calls back into selectYear.
            int countYear = Calendar.getInstance().get(Calendar.YEAR) - BILL_START_YEAR;
            if (countYear > 0) {
                String[] strings = new String[countYear + 1];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = (i + BILL_START_YEAR) + "\u5e74";
                }
                PopupWindowUtil.getInstance().showYear(this, strings, this);
            }
        } else if (v.getId() == R.id.layout_account) {
            // Opens the payment account page on a tap of the account row.
            Intent intent = new Intent(this, PayAccountNewActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.open) {
            // Opens the bank account opening page from the open button.
            Intent intent = new Intent(this, OpenBankNewActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 切换tab，并设置字体的颜色
     *
     * @param position
     */
    private void setTabSelecttion(final int position) {
        // Does nothing for the current tab. Otherwise it hides every existing fragment, records
        // the new position before the init method runs, and lets that init method add or show its
        // fragment and commit the shared transaction.
        if (currentPosition != position) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            hideFragments(fragmentTransaction);

            currentPosition = position;

            switch (position) {
                case 0:
                    initBePaied(fragmentTransaction);
                    // Each tab switch scrolls the page after 200 ms so the newly shown fragment
                    // starts at the top area.
                    scrollView(200);
                    break;
                case 1:
                    initPaid(fragmentTransaction);
                    scrollView(200);
                    break;
                case 2:
                    initRefunded(fragmentTransaction);
                    scrollView(200);
                    break;
            }
        }
    }

    /**
     * Each tab fragment is created on first use and then kept, so later switches only hide and
     * show it.
     */
    NyyhBePaidNewFragment bePaidFragment;

    private void initBePaied(FragmentTransaction fragmentTransaction) {
        // On first use the fragment is added to content_layout; after that it is only shown again.
        if (bePaidFragment == null) {
            bePaidFragment = new NyyhBePaidNewFragment();
            fragmentTransaction.add(R.id.content_layout, bePaidFragment);
        } else {
            fragmentTransaction.show(bePaidFragment);
        }
        // This commit completes the transaction begun in setTabSelecttion, including the hide
        // steps.
        fragmentTransaction.commit();

        // The to-pay tab gets its own total label; the paid and refunded tabs both use
        // str_pay_total.
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        //  将此按钮的字体变为蓝色
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }

    NyyhPaidFragment paidFragment;

    private void initPaid(FragmentTransaction fragmentTransaction) {
        if (paidFragment == null) {
            paidFragment = new NyyhPaidFragment();
            fragmentTransaction.add(R.id.content_layout, paidFragment);
        } else {
            fragmentTransaction.show(paidFragment);
        }
        fragmentTransaction.commit();

        pay_total_desc.setText(getString(R.string.str_pay_total));
        //  将此按钮的字体变为蓝色
        be_paid.setTextColor(getResources().getColor(R.color.darkGray));
        paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }

    NyyhRefundedFragment refundedFragment;

    private void initRefunded(FragmentTransaction fragmentTransaction) {
        if (refundedFragment == null) {
            refundedFragment = new NyyhRefundedFragment();
            fragmentTransaction.add(R.id.content_layout, refundedFragment);
        } else {
            fragmentTransaction.show(refundedFragment);
        }
        fragmentTransaction.commit();

        //  将此按钮的字体变为蓝色
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setTextColor(getResources().getColor(R.color.darkGray));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * 隐藏所有Fragment,避免fragment的重叠
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Only fragments already created are hidden; the others are still null.
        if (bePaidFragment != null) {
            fragmentTransaction.hide(bePaidFragment);
        }
        if (paidFragment != null) {
            fragmentTransaction.hide(paidFragment);
        }
        if (refundedFragment != null) {
            fragmentTransaction.hide(refundedFragment);
        }
    }

    @Override
    public void selectYear(String year) {
        // Only the label text changes; a null year leaves it as it was.
        if (year != null) {
            date_year.setText(year);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the student-number edit reselects the to-pay tab. Request code 1001
        // matches the help page started in rightMarkClick, and the page is scrolled again on
        // return.
        if (Activity.RESULT_OK == resultCode && requestCode ==
                MODIFY_STUDENT_NUMBER_CODE) {
            resetDataList();
        }
        if (requestCode == 1001) {
            scrollView(200);
        }
    }

    /**
     * Looks up the user's cards for the bank id in XwgcApplication. The first card with a
     * non-empty _id counts as bound. Its id is stored as cus_id, both in the application object
     * and in preferences, and the loop stops there.
     */
    private void getBankCardBindList() {
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, uuid, bank_id,
                new QGHttpHandler<BankCardListResultBean>(this) {
                    @Override
                    public void onGetDataSuccess(BankCardListResultBean data) {
                        boolean isBind = false;//是否绑定过银行卡
                        // Both an error code and an empty or null list leave isBind false, so
                        // either case leads to createCard.
                        if (data.code == 0 && data.data != null && data.data.list != null && data.data.list.size() > 0) {
                            for (BankCardResultBean bankCardResultBean : data.data.list) {
                                if (bankCardResultBean != null && !StringUtil.isEmpty(bankCardResultBean._id)) {
                                    bankCardResultBean.setBc_id(bankCardResultBean._id);//设置ID为字段值
                                    isBind = true;
                                    XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
                                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCardResultBean.get_id());
                                    break;
                                }
                            }
                        }
                        //未绑定时生成虚拟账户，最多重试有限次数
                        if (!isBind) {
                            createCard();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // A failed lookup only shows a toast; it does not create a card.
                        Utils.showToast(getApplicationContext(),
                                getResources().getString(R.string.str_network_failed));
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
        // Unregistering here pairs with the registration in setListener.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void orderPay(String orderId, int status) {
        // Only status 1 triggers a reload from page 1; other statuses are ignored.
        if (status == 1) {
            resetGetBillListData();
        }
    }

    /**
     * 生成虚拟账户
     */
    private void createCard() {
        // The counter guard is checked before any work, so a call past the limit makes no request
        // and shows nothing.
        if (++createCardCount > 3) {
            return;
        }

        String token = XwgUtils.getUserUUID(getApplicationContext());
        String bankId = XwgcApplication.getInstance().bank_id;
        String userName = "";
        String userMobile = "";
        String userCCID = XwgUtils.getUserCCID(getApplicationContext());
        // Name and mobile stay empty strings when no contact info is stored for the current CCID.
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), userCCID);
        if (contactinfo != null) {
            userName = contactinfo.getName();
            userMobile = contactinfo.getMobile();
        }
        QGHttpRequest.getInstance().createCard(this, token, bankId, userName, userMobile,
                new QGHttpHandler<TjBankCardBean>(this) {
                    @Override
                    public void onGetDataSuccess(TjBankCardBean data) {
                        // A response without a non-empty cus_id counts as a failed attempt and
                        // goes straight to the next attempt.
                        if (data != null && !StringUtil.isEmpty(data.cus_id)) {
                            String cus_id = data.cus_id;
                            XwgcApplication.getInstance().cus_id = cus_id;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                        } else {
                            createCard();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // The toast appears only when the last allowed request fails, because the
                        // count is 3 at that point. The following createCard call then returns at
                        // the guard.
                        if (createCardCount == 3) {
                            Utils.showToast(getApplicationContext(),
                                    getResources().getString(R.string.str_network_failed));
                        }
                        createCard();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        if (createCardCount == 3) {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                        createCard();
                    }
                });
    }

    /**
     * 获取账单列表
     */
    public void getBillDetailList() {
        // Increments pageIndex before checking the school id. When no school id is stored, the
        // dialog is dismissed and no request is sent.
        String token = XwgUtils.getUserUUID(this);
        pageIndex++;
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (StringUtil.isEmpty(schoo_id)) {
            dialog.dismissDialog();
            return;
        }
        // The stored school id must be a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException.
        int schoolId = Integer.parseInt(schoo_id);

        QGHttpRequest.getInstance().getBillDetailList(this, token, schoolId, Constants.PAGE_SIZE, pageIndex, new QGHttpHandler<BillListBean>(this, false) {
            @Override
            public void onNetWorkTimeOut() {
                // showNetWorkTimeOut reads pageIndex before it is decremented, so the cache
                // fallback runs only when page 1 fails.
                showNetWorkTimeOut();
                pageIndex--;
            }

            @Override
            public void onNetWorkFailure() {
                // Same order as the timeout path: show the error and maybe load from cache, then
                // step back the page so a retry repeats it.
                showNetworkFailed();
                pageIndex--;
            }


            @Override
            public void onGetDataSuccess(final BillListBean data) {

                // A page-1 response wipes the cached bill table and every in-memory list,
                // including the failed-order map. Later pages append.
                if (pageIndex == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    billPayFaileds.clear();
                    list_refunded.clear();
                }

                // Sorting and display are posted to layout_center, so the lists are filled and the
                // fragments updated on the UI thread.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        List<BillBankBean> listData = new ArrayList<>();

                        if (data != null && data.code == 0) {
                            total = data.total;
                            if (data.list != null && data.list.size() > 0) {
                                // Records where this page's refunds start, so later pages pass
                                // only the new refund rows to the refunded fragment.
                                final int refundStart = list_refunded.size();
                                for (BillBankBean billBankBean : data.list) {
                                    list_total.add(billBankBean);
                                    // The status sets for to-pay (0, -1, -2) and paid (1, 99) do
                                    // not overlap, so a bill lands in at most one of them. Status
                                    // -1 bills are also queued for re-query.
                                    if (billBankBean.getStatus() == 0 || billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
                                        list_bepaid.add(billBankBean);
                                        if (billBankBean.getStatus() == -1) {
                                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                                        }
                                        if (currentPosition == 0) {
                                            listData.add(billBankBean);
                                        }
                                    }
                                    // A paid bill with refunds goes into both lists. A copy, with
                                    // the refunds serialized to JSON through setRefundss, joins
                                    // list_refunded, and the original still joins list_paid. A
                                    // positive amount with a null or empty refunds list adds no
                                    // refund row.
                                    if (billBankBean.getStatus() == 1 || billBankBean.getStatus() == 99) {
                                        //判断 退款金额大于0进行显示,按照退款金额
                                        if (billBankBean.getRefunds_amount() > 0) {
                                            if (billBankBean.refunds != null && billBankBean.refunds.size() > 0) {
                                                if (currentPosition == 2) {
                                                    listData.add(billBankBean);
                                                }

                                                billBankBean.setRefundss(new Gson().toJson(billBankBean.refunds));
                                                BillBankBean refunded = BankUtil.getBillBankBean(billBankBean);
                                                list_refunded.add(refunded);
                                            }
                                        }

                                        list_paid.add(billBankBean);
                                        if (currentPosition == 1) {
                                            listData.add(billBankBean);
                                        }
                                    }
                                }

                                // The to-pay tab goes through refreshOrderList, which re-queries
                                // failed orders first. The paid tab gets only this page's bills.
                                // The refunded tab gets the whole refunded list on page 1 and only
                                // this page's refunds later. isFirst is true only for page 1.
                                switch (currentPosition) {
                                    case 0:
                                        refreshOrderList();
                                        break;
                                    case 1:
                                        if (pageIndex == 1) {
                                            showTabViewData(listData, true);
                                        } else {
                                            showTabViewData(listData, false);
                                        }
                                        break;
                                    case 2:
                                        if (pageIndex == 1) {
                                            showTabViewData(list_refunded, true);
                                        } else {
                                            showTabViewData(new ArrayList<BillBankBean>(list_refunded.subList(refundStart, list_refunded.size())), false);
                                        }
                                        break;
                                }
                                // All bills on this page are written to the local cache.
                                DBHelper.saveOrUpdateBillList(data.list);
                                // Paging runs on its own rather than on scroll. For example, with
                                // total 25 and 10 bills per page, list_total holds 10 and then 20
                                // after pages 1 and 2, both below 25, so page 3 is requested. At
                                // 25 the chain stops. A page with an empty list also stops it.
                                if (list_total.size() < total) {
                                    getBillDetailList();
                                }
                            } else {

                                // An empty page ends loading without telling the fragment
                                // anything.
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
     * 展示列表数据
     *
     * @param listData 账单数据
     */
    private void showTabViewData(List<BillBankBean> listData, boolean isFirst) {
        // Dismisses the loading dialog and passes the list to the current tab's fragment. isFirst
        // tells the fragment whether this is page 1.
        dialog.dismissDialog();
        switch (currentPosition) {
            case 0:
                if (bePaidFragment != null) {
                    bePaidFragment.showDataView(listData, isFirst);
                }
                break;
            case 1:
                if (paidFragment != null) {
                    paidFragment.showDataView(listData, isFirst);
                }
                break;
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showDataView(listData, isFirst);
                }
                break;
        }
    }

    /**
     * 展示网络连接超时
     */
    private void showNetWorkTimeOut() {
        // Cached bills are shown first when page 1 failed, and then the current fragment is
        // switched to its timeout view.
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
        }
    }

    /**
     * 展示网络错误
     */
    private void showNetworkFailed() {
        // Same order as the timeout case, but it shows the network-failed view.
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
        }
    }

    /**
     * 重置数据，并重新加载
     */
    public void resetGetBillListData() {
        // Resets the page and the refresh counter, so the next response is treated as page 1 and
        // failed orders are counted from zero.
        pageIndex = 0;
        refresh_order_count = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * 读取本地缓存的账单
     */
    public void getDatabaseBills() {
        // Cached bills replace the rows of the current lists. Only the to-pay and paid lists are
        // filled from the cache; the refunded list is not. Nothing is shown when the cache is
        // empty.
        List<BillBankBean> dataList = DBHelper.getBills();
        // Gathers only the rows for the current tab. On the refunded tab it stays empty, and an
        // empty list is still passed to showTabViewData.
        List<BillBankBean> listData = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean billBankBean : dataList) {
                list_total.add(billBankBean);
                if (billBankBean.getStatus() == 0 || billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
                    list_bepaid.add(billBankBean);
                    if (currentPosition == 0) {
                        listData.add(billBankBean);
                    }
                }
                if (billBankBean.getStatus() == 1 || billBankBean.getStatus() == 99) {
                    list_paid.add(billBankBean);
                    if (currentPosition == 1) {
                        listData.add(billBankBean);
                    }
                }
            }
            showTabViewData(listData, true);
        }
    }

    /**
     * 查询订单支付状态
     */
    private void refreshOrder(final BillBankBean billBankBean) {
        // Queries one order's payment state and writes the mapped status onto the same bean
        // object. Every callback shown ends in exactly one refreshBillListView call, which is what
        // refresh_order_count depends on.
        QGHttpRequest.getInstance().refreshOrderNyyh(this, XwgUtils.getUserUUID(getApplicationContext()), billBankBean.getOrder_id(),
                new QGHttpHandler<NyyhPayResResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(NyyhPayResResultBean data) {
                        try {
                            if (data != null && data.code == 0 && data.res != null && !StringUtil.isEmpty(data.res.getStatus())) {
                                // Status codes 01, 05, 07, 00 and 99 map to status 0, code 02 maps
                                // to -2, and codes 03 and 04 map to 1.
                                if (data.res.getStatus().equals("01") || data.res.getStatus().equals("05") ||
                                        data.res.getStatus().equals("07") || data.res.getStatus().equals("00") ||
                                        data.res.getStatus().equals("99")) {//待支付
                                    billBankBean.setStatus(0);
                                    billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                                    refreshBillListView();
                                } else if (data.res.getStatus().equals("02")) {//交易失败
                                    billBankBean.setStatus(-2);
                                    billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                                    refreshBillListView();
                                } else if (data.res.getStatus().equals("03") || data.res.getStatus().equals("04")) {//已支付
                                    billBankBean.setStatus(1);
                                    billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                                    refreshBillListView();
                                } else {
                                    // Any other non-empty code is treated as -2.
                                    billBankBean.setStatus(-2);
                                    billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                                    refreshBillListView();
                                }
                            } else {
                                // An error code, a null result or an empty status keeps the bean's
                                // current status; the bean is stored again and still counted.
                                billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                                refreshBillListView();
                            }
                        } catch (Exception e) {
                            // A thrown exception is handled like an unusable response, so the
                            // count still advances.
                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                            refreshBillListView();
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Network failure and timeout count the query without storing the bean
                        // again.
                        refreshBillListView();
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        refreshBillListView();
                    }

                    @Override
                    public void onFailed(String error) {
                        super.onFailed(error);
                        refreshBillListView();
                    }
                }
        );
    }

    /**
     * 刷新交易失败的账单
     */
    private void refreshOrderList() {
        // With no failed orders, the to-pay list is shown at once. Otherwise one query goes out
        // per entry, and display waits for refreshBillListView.
        if (billPayFaileds == null || billPayFaileds.size() <= 0) {
            showTabViewData(list_bepaid, true);
            return;
        }
        DebugUtils.error("refresh_order_111====");
        for (Map.Entry<String, BillBankBean> entry : billPayFaileds.entrySet()) {
            String refresh_key = entry.getKey().toString();
            BillBankBean refresh_value = entry.getValue();
            DebugUtils.error("refresh_key=" + refresh_key + " value=" + new Gson().toJson(refresh_value));
            if (refresh_value != null) {
                refreshOrder(refresh_value);
            }
        }
    }

    /**
     * 刷新列表数据
     */
    private void refreshBillListView() {
        // Dismisses the dialog on each call but returns until every queued order has answered.
        // With 3 entries in billPayFaileds, the first two calls return, and the third goes on to
        // update the list.
        refresh_order_count++;
        dialog.dismissDialog();
        if (billPayFaileds == null || billPayFaileds.size() <= 0 || refresh_order_count < billPayFaileds.size()) {
            return;
        }

        // Rows with status -1 or -2 are replaced by the map's bean for the same order id, which
        // carries the status set by refreshOrder.
        if (list_bepaid != null && list_bepaid.size() > 0) {
            for (int i = 0; i < list_bepaid.size(); i++) {
                BillBankBean billBankBean = list_bepaid.get(i);
                if (billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
                    if (billPayFaileds.get(billBankBean.getOrder_id()) != null) {
                        list_bepaid.set(i, billPayFaileds.get(billBankBean.getOrder_id()));
                    }
                }

                // The to-pay fragment receives the whole list with isFirst true, and only while
                // that tab is current.
                if (currentPosition == 0) {
                    if (bePaidFragment != null) {
                        bePaidFragment.showDataView(list_bepaid, true);
                    }
                }
            }
        }
    }

    /**
     * 展示用户信息数据
     */
    private void showUserView() {
        // Fills the name, mobile and gender icon from the stored contact info for the current
        // CCID. Nothing is set when no contact info is found.
        Contactinfo myInfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (myInfo != null) {
            name.setText(myInfo.getName());
            mobile.setText("手机号：" + myInfo.getMobile());
            // Genders 1 and 2 each get their own icon, shown to the right of the name with 10 px
            // padding. Other values get no icon.
            switch (myInfo.getGender()) {
                case 1:
                    Drawable drawables1 = getResources().getDrawable(R.drawable.men_01);// 获取图片
                    drawables1.setBounds(0, 0, drawables1.getMinimumWidth(), drawables1.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawables1, null);// 设置右侧图片
                    name.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    Drawable drawables2 = getResources().getDrawable(R.drawable.men_02);// 获取图片
                    drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawables2, null);// 设置右侧图片
                    name.setCompoundDrawablePadding(10);
                    break;
            }
        }
        // For students, the class line shows the first group that XwgUtils.isClassGroup accepts,
        // or the first group when none is accepted. With no groups, the line's visibility is left
        // as it was. For anyone else, the line is hidden.
        if (XwgUtils.isStudent()) {
            //获取班级
            String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> myChls = XwgUtils.getStudentListGroup(getApplicationContext(), school_id);
            if (myChls != null && myChls.size() > 0) {
                Mygroup mygroup = myChls.get(0);
                for (Mygroup classInfo : myChls) {
                    if (XwgUtils.isClassGroup(classInfo)) {
                        mygroup = classInfo;
                        break;
                    }
                }
                String className = mygroup.getName();
                class_name.setText("班    级：" + className);
                class_name.setVisibility(View.VISIBLE);
            }
        } else {
            class_name.setVisibility(View.GONE);
        }

    }

    /**
     * Scrolling to the bottom triggers nothing, since getBillDetailList already chains every page.
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {

    }

    /**
     * When the response has a positive total, the role list is written as JSON into the stored
     * user. The database row matching the user's ccid is updated, and the same user JSON is saved
     * under two preference keys. The teacher bill button is shown only when XwgUtils.getClassRole
     * returns any roles. Network failures are ignored.
     */
    private void getRoleListBySchool() {
        String token = XwgUtils.getUserUUID(this);
        QGHttpRequest.getInstance().getRoleListBySchool(this, token, new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList data) {
                if (data != null && data.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        //更新用户角色
                        clientuser.setRoles(new Gson().toJson(data.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());


                        //保存用户数据
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));

                        List<RoleInfo> roleInfos = XwgUtils.getClassRole();
                        if (roleInfos != null && roleInfos.size() > 0) {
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

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        //帮助页面
        Intent intent = new Intent(this, CCBrowserActivity.class);
        intent.putExtra("url", "http://help.example/Help/xjf_tjns");
        startActivityForResult(intent, 1001);
    }

    /**
     * This observer callback, like the other empty ones below, needs no action on this screen.
     */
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

    }

    /**
     * A deleted bill triggers a full reload from page 1.
     */
    @Override
    public void bankBillDeletaSuccess(BillBankBean bankBillBean) {
        resetGetBillListData();
    }

    /**
     * No action is needed for this notice.
     */
    @Override
    public void xiaoHuSuccess() {

    }

    /**
     * 获取广告
     */
    private void getXjfAdvertise() {
        // Sets up the banner for the "homepage-2" slot and then fetches ads. With status 1 and
        // data, banner ads make the banner visible and the raw ad list is saved under "ad_list". A
        // "homepage-4" ad opens AdDialogActivity. Any other response stores an empty string under
        // "ad_list". Network failures are ignored, and exceptions thrown during setup are printed.
        try {
            XwgUtils.initBannarView(this, banner, "homepage-2", 6);
            QGHttpRequest.getInstance().getXjfAdvertise(this, XwgUtils.getUserUUID(this), new QGHttpHandler<XjfAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(XjfAdBean data) {
                    if (data != null && data.status == 1 && data.data != null && data.data.size() > 0) {
                        List<WebIndexAppbannerBean> indexAds = XwgUtils.getXjfAdListByads(data.data, "homepage-2");
                        if (indexAds != null && indexAds.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(NyyhBillListNewActivity.this).saveString("ad_list", new Gson().toJson(data.data));
                            XwgUtils.initAdBannarUrlView(NyyhBillListNewActivity.this, indexAds, banner, 6);
                        }
                        WebIndexAppbannerBean ad_popup = XwgUtils.getXjfAdByads(data.data, "homepage-4");
                        if (ad_popup != null) {
                            AdDialogActivity.actionStart(NyyhBillListNewActivity.this, ad_popup);
                        }
                    } else {
                        SharePrefrenceUtil.instance(NyyhBillListNewActivity.this).saveString("ad_list", "");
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
}
