/*
 * Shows the user's bills in three tabs (to be paid, paid, refunded), each a fragment in one
 * container, under a header with the user's name, mobile, avatar and class. initData selects the
 * first tab, looks up or creates the user's bank customer id, then getBillDetailList pulls bill
 * pages one after another until the server's total is reached. Each row is sorted into list_total,
 * list_bepaid, list_paid and list_refunded and saved to the local database. For the first tab,
 * orders held in billPayFaileds are re-queried one by one, and the tab is redrawn once every
 * answer has arrived. A failed first page falls back to cached bills, and observer events for a
 * deleted bill or a paid order restart loading from page one.
 */
package com.selvinia.cc.ui.pay.nyyh;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
 * Acts as its own click, year-picker, bill-observer and scroll listener. currentPosition is the
 * tab index that every list and view update is routed by.
 */
public class NyyhBillListActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener {
    private BannerNew banner;
    RelativeLayout layout_account;
    CircleImageView user_icon, user_icon2;
    TextView name, mobile, class_name, paid, date_year, pay_total_desc, pay_total, be_paid_total, paid_total;
    Button open, btn_check_bill_teacher;
    LinearLayout layout_bill, layout_account_no;
    TextView mange_bank_card, be_paid, refunded;
    NyyhBePaidFragment bePaidFragment;
    NyyhPaidFragment paidFragment;
    NyyhRefundedFragment refundedFragment;
    PageListScrollView scrollView;


    /**
     * Index of the visible tab: 0 to be paid, 1 paid, 2 refunded. Starting at -1 makes the first
     * setTabSelecttion call always build a fragment.
     */
    private int currentPosition = -1;
    /**
     * Request code under which onActivityResult re-selects the first tab when the result is
     * RESULT_OK.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

    /**
     * All rows loaded so far across pages. Its size, compared with total, decides whether another
     * page is fetched.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    /**
     * Rows with status 0, -1 or -2.
     */
    List<BillBankBean> list_bepaid = new ArrayList<>();
    /**
     * Rows with status 1 or 99, including those that also produce a refunded row.
     */
    List<BillBankBean> list_paid = new ArrayList<>();
    /**
     * Rows built by BankUtil from paid bills that carry a positive refund amount and a non-empty
     * refunds list.
     */
    List<BillBankBean> list_refunded = new ArrayList<>();
    /**
     * Counts createCard calls. Starting at 1, the first increment makes it 2, so only two requests
     * go out before the count passes 3.
     */
    private int count = 1;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_tj_bill_list, null);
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
        banner = (com.ms.banner.BannerNew) findViewById(R.id.banner);
    }

    @Override
    protected void setListener() {
        scrollView.setOnScrollToBottomListener(this);
        mange_bank_card.setOnClickListener(this);
        date_year.setOnClickListener(this);
        layout_account.setOnClickListener(this);
        be_paid.setOnClickListener(this);
        paid.setOnClickListener(this);
        open.setOnClickListener(this);
        refunded.setOnClickListener(this);
        BillManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        // Sets the header title, then decides whether the year picker is usable.
        changeCenterContent(this.getString(R.string.str_bill_xjf));
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int year = currentYear - BILL_START_YEAR;
        // In BILL_START_YEAR itself there is no other year to choose, so the year label is greyed
        // and stops taking clicks.
        if (year == 0) {
            date_year.setTextColor(getResources().getColor(R.color.DarkText));
            date_year.setEnabled(false);
        }
        // Selects tab 0 and creates the to-be-paid fragment before any data arrives, so
        // showTabViewData has a fragment to fill.
        resetDataList();

        String url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        // With an empty avatar url both icons keep whatever the layout gave them.
        if (!StringUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, user_icon);
            ImageLoader.getInstance().displayImage(url, user_icon2);
        }

        showUserView();
        // The customer-id lookup and bill loading run as two independent requests, and neither
        // waits for the other.
        getBankCardBindList();
        // The dialog opened here is closed by showTabViewData, by the network-error paths, or by
        // the early return in getBillDetailList.
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
        // page is still 0 here, so this request asks for page 1.
        getBillDetailList();
    }


    /**
     * Only re-selects the first tab. When that tab is already selected nothing happens, because
     * setTabSelecttion skips the current index.
     */
    private void resetDataList() {
        setTabSelecttion(0);
    }

    /**
     * First year offered by the year picker. initData and onClick compare the current calendar
     * year against it.
     */
    public static final int BILL_START_YEAR = 2015;


    /**
     * Scrolls the page to (3, 3) after the given delay in milliseconds. The call is posted on
     * layout_center, so it runs later on the UI thread, after the tab switch just committed.
     */
    public void scrollView(long second) {
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        }, second);
    }


    @Override
    public void onClick(View v) {
        // Routes by view id. Each tab button acts only when its tab is not already visible.
        if (v.getId() == R.id.mange_bank_card) {

        } else if (v.getId() == R.id.be_paid) {
            // For the to-be-paid tab no cached rows are shown first. The reload fills it through
            // refreshOrderList.
            if (currentPosition != 0) {
                setTabSelecttion(0);
                resetGetBillListData();
            }
        } else if (v.getId() == R.id.paid) {
            if (currentPosition != 1) {
                setTabSelecttion(1);
                // Shows the rows already held for this tab at once, clearing the fragment, then
                // reloads every page from the server.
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
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            int year = currentYear - BILL_START_YEAR;
            // When the current year is three past BILL_START_YEAR, year is 3 and the picker opens.
            // In BILL_START_YEAR itself nothing happens.
            if (year > 0) {
                // Holds year + 1 labels so both ends are included. With year 3, indexes 0 to 3 map
                // to BILL_START_YEAR through BILL_START_YEAR + 3.
                String arrYears[] = new String[year + 1];
                for (int i = 0; i < arrYears.length; i++) {
                    arrYears[i] = (i + BILL_START_YEAR) + "年";
                }
                // The chosen label comes back through selectYear.
                PopupWindowUtil.getInstance().showYear(this, arrYears, this);
            }
        } else if (v.getId() == R.id.layout_account) {
            startActivity(new Intent(this, PayAccountNewActivity.class));
        } else if (v.getId() == R.id.open) {
            startActivity(new Intent(this, OpenBankNewActivity.class));
        }
    }


    /**
     * Hides every fragment created so far, then adds or shows the chosen one in the same
     * transaction. currentPosition changes before the init call, so any bill page that lands
     * afterwards is routed to the new tab.
     */
    private void setTabSelecttion(int index) {
        if (currentPosition != index) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // 先隐藏所有的Fragment，防止有多个Fragment显示在界面上的情况
            hideFragments(transaction);
            currentPosition = index;
            switch (index) {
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
     * Commits the transaction that setTabSelecttion began. It then labels the total as the
     * to-be-paid total and colours this tab blue and the other two dark gray.
     */
    private void initBePaied(FragmentTransaction transaction) {
        //Fragment已经创建并添加到FragmentManager中，那么不必重新创建和重新添加，只需要再次显示即可。
        if (bePaidFragment == null) {
            bePaidFragment = new NyyhBePaidFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(this.getString(R.string.str_be_paid_total));
        be_paid.setTextColor(getResources().getColor(R.color.blue));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));

    }

    /**
     * Same pattern as initBePaied for the paid tab. The total label switches to the paid-total
     * text, which initRefunded uses as well.
     */
    private void initPaid(FragmentTransaction transaction) {
        if (paidFragment == null) {
            paidFragment = new NyyhPaidFragment();
            transaction.add(R.id.content_layout, paidFragment);
        } else {
            transaction.show(paidFragment);
        }
        transaction.commit();
        pay_total_desc.setText(this.getString(R.string.str_pay_total));
        be_paid.setTextColor(getResources().getColor(R.color.darkGray));
        paid.setTextColor(getResources().getColor(R.color.blue));
        refunded.setTextColor(getResources().getColor(R.color.darkGray));
    }

    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new NyyhRefundedFragment();
            transaction.add(R.id.content_layout, refundedFragment);
        } else {
            transaction.show(refundedFragment);
        }
        transaction.commit();
        pay_total_desc.setText(this.getString(R.string.str_pay_total));
        be_paid.setTextColor(getResources().getColor(R.color.darkGray));
        paid.setTextColor(getResources().getColor(R.color.darkGray));
        refunded.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * The null checks matter because fragments are created lazily, only on a tab's first visit.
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
    public void selectYear(String day) {
        if (day != null) {
            date_year.setText(day);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == MODIFY_STUDENT_NUMBER_CODE) {
                resetDataList();
            }
        }
        // Request code 1001 is the help page opened by rightMarkClick. On return the page is
        // scrolled, whatever the result code.
        if (requestCode == 1001) {
            scrollView(200l);
        }
    }


    /**
     * Finds the user's customer id for the bank held in XwgcApplication.bank_id. The id is stored
     * both in the application object and in shared preferences under cus_id.
     */
    private void getBankCardBindList() {
        String token = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, token, bank_id, new QGHttpHandler<BankCardListResultBean>(NyyhBillListActivity.this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean t) {
                boolean success = false;
                // The first entry with a non-empty _id wins, and later entries are not examined. A
                // non-zero code, missing data or an empty list all count as no card.
                if (t.code == 0 && t.data != null && t.data.list != null && t.data.list.size() > 0) {
                    for (BankCardResultBean bankCardResultBean : t.data.list) {
                        if (bankCardResultBean != null && !StringUtil.isEmpty(bankCardResultBean._id)) {
                            String cus_id = bankCardResultBean._id;
                            bankCardResultBean.setBc_id(cus_id);
                            XwgcApplication.getInstance().cus_id = cus_id;
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCardResultBean.get_id());
                            success = true;
                            break;
                        }
                    }
                }
                // With no usable card a customer record is created instead. Network failure and
                // timeout only show a toast and do not fall through to createCard.
                if (!success) {
                    createCard();
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), NyyhBillListActivity.this.getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }


    /**
     * Creates a customer card and stores its cus_id like getBankCardBindList does. Retries run
     * through this same method and stop once count reaches 4.
     */
    private void createCard() {
        // The increment comes before the check. The first call runs with count 2, a retry with 3,
        // and the next retry returns at 4. count is never reset, so once it is spent no later call
        // in this activity sends a request.
        count++;
        if (count > 3) {
            return;
        }
        String token = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        Contactinfo clientuser = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        String name = "";
        String mobile = "";
        // Without stored contact info the request goes out with an empty name and mobile.
        if (clientuser != null) {
            name = clientuser.getName();
            mobile = clientuser.getMobile();
        }
        QGHttpRequest.getInstance().createCard(this, token, bank_id, name, mobile, new QGHttpHandler<TjBankCardBean>(NyyhBillListActivity.this) {
            @Override
            public void onGetDataSuccess(TjBankCardBean t) {
                // A missing response or an empty cus_id is treated like a failure and retried.
                if (t != null && !StringUtil.isEmpty(t.cus_id)) {
                    String cus_id = t.cus_id;
                    XwgcApplication.getInstance().cus_id = cus_id;
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", cus_id);
                } else {
                    createCard();
                }

            }

            @Override
            public void onNetWorkFailure() {
                // count is 3 only on the last permitted attempt. The toast therefore appears once,
                // just before the retry that returns immediately.
                if (count == 3) {
                    Utils.showToast(getApplicationContext(), NyyhBillListActivity.this.getResources().getString(R.string.str_network_failed));
                }
                createCard();
            }

            @Override
            public void onNetWorkTimeOut() {
                if (count == 3) {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
                createCard();
            }
        });
    }

    /**
     * Last page requested. It is incremented before each request and decremented when the request
     * fails, so the next call asks for the same page again. resetGetBillListData sets it back to
     * 0.
     */
    private int page;

    /**
     * Does nothing. Further pages are fetched by getBillDetailList itself, not on scroll.
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {
    }


    /**
     * Fetches the next page of bills for the school id stored in preferences. On success it sorts
     * the rows, updates the visible tab, saves them locally and calls itself again until
     * list_total reaches the server's total.
     */
    public void getBillDetailList() {
        String uuid = XwgUtils.getUserUUID(NyyhBillListActivity.this);
        page++;
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // Without a school id no request is made and the loading dialog is closed.
        if (StringUtil.isEmpty(schoo_id)) {
            dialog.dismissDialog();
            return;
        }
        // schoo_id must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        QGHttpRequest.getInstance().getBillDetailList(this, uuid, Integer.parseInt(schoo_id), Constants.PAGE_SIZE, page, new QGHttpHandler<BillListBean>(this, false) {
            @Override
            public void onNetWorkTimeOut() {
                // The error handler runs before page is decremented, so its page == 1 test sees
                // the page that just failed.
                NyyhBillListActivity.this.showNetWorkTimeOut();
                page--;
            }

            @Override
            public void onNetWorkFailure() {
                NyyhBillListActivity.this.showNetworkFailed();
                page--;
            }

            @Override
            public void onGetDataSuccess(BillListBean data) {
                // A successful first page replaces everything. The cached bills in the database,
                // all four lists and the pending-order map are emptied before the new rows are
                // added.
                if (page == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    billPayFaileds.clear();
                    list_refunded.clear();
                }
                // The rest runs in a Runnable posted to layout_center, so list updates and
                // fragment calls happen on the UI thread's queue after this callback returns.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.code == 0) {
                            // total is the server's row count across all pages, and it ends the
                            // paging chain below.
                            total = data.total;
                            if (data != null && data.list != null && data.list.size() > 0) {
                                // Size before this page's rows, so later pages can hand the
                                // refunded tab only the rows they add. If the list held 2 rows and
                                // this page adds 3, subList(2, 5) is shown with clear false.
                                final int refundStart = list_refunded.size();
                                List<BillBankBean> list = new ArrayList<>();
                                for (BillBankBean billBankBean : data.list) {
                                    list_total.add(billBankBean);
                                    // Statuses 0, -1 and -2 go to the to-be-paid list. Rows with
                                    // -1 are also keyed by order id in billPayFaileds, for
                                    // refreshOrderList to re-query.
                                    if (billBankBean.getStatus() == 0 ||
                                            billBankBean.getStatus() == -1
                                            || billBankBean.getStatus() == -2) {
                                        list_bepaid.add(billBankBean);
                                        if (billBankBean.getStatus() == -1) {
                                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                                        }
                                        // list gathers only the bills that belong to the current
                                        // tab. It is what the paid tab shows.
                                        if (currentPosition == 0) {
                                            list.add(billBankBean);
                                        }
                                    }
                                    // Statuses 1 and 99 always go to list_paid. Those with a
                                    // positive refund amount and refund entries also add a
                                    // refunded row.
                                    if (billBankBean.getStatus() == 1 || billBankBean.getStatus() == 99) {
                                        if (billBankBean.getRefunds_amount() > 0 && billBankBean.refunds != null && billBankBean.refunds.size() > 0) {
                                            if (currentPosition == 2) {
                                                list.add(billBankBean);
                                            }
                                            // The refunds list is stored as JSON in refundss on
                                            // the bill before BankUtil builds the refunded-tab row
                                            // from it.
                                            String refundss = new Gson().toJson(billBankBean.refunds);
                                            billBankBean.setRefundss(refundss);
                                            BillBankBean billItemBean = BankUtil.getBillBankBean(billBankBean);
                                            list_refunded.add(billItemBean);
                                        }
                                        list_paid.add(billBankBean);
                                        if (currentPosition == 1) {
                                            list.add(billBankBean);
                                        }

                                    }

                                }
                                // The to-be-paid tab goes through refreshOrderList, which either
                                // shows list_bepaid straight away or first re-queries failed
                                // orders. Other tabs clear their fragment only for page 1; later
                                // pages add only their own rows.
                                switch (currentPosition) {
                                    case 0:
                                        refreshOrderList();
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
                                            showTabViewData(new ArrayList<BillBankBean>(list_refunded.subList(refundStart, list_refunded.size())), false);
                                        }
                                        break;
                                }
                                // Every row of the page is saved whatever its status, so
                                // getDatabaseBills can rebuild the tabs after a failed first page.
                                DBHelper.saveOrUpdateBillList(data.list);
                                // If each page held 20 rows and total were 45, pages 1 to 3 would
                                // be fetched, after which list_total holds 45 and the chain ends.
                                // A page with no rows ends it too, through the dialog dismissal
                                // below.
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
     * Created at field initialisation, before any lifecycle method runs, so initData can open it.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * Server total from the most recent successful page.
     */
    private int total;

    /**
     * Closes the loading dialog and hands the rows to the fragment of the visible tab. clear true
     * replaces its rows and false appends. A tab whose fragment was never created is skipped.
     */
    private void showTabViewData(List<BillBankBean> list, boolean clear) {
        dialog.dismissDialog();
        switch (currentPosition) {
            case 0:
                if (bePaidFragment != null) {
                    bePaidFragment.showDataView(list, clear);
                }
                break;
            case 1:
                if (paidFragment != null) {
                    paidFragment.showDataView(list, clear);
                }
                break;
            case 2:
                if (refundedFragment != null) {
                    refundedFragment.showDataView(list, clear);
                }
                break;
        }
    }

    /**
     * Closes the dialog and falls back to cached bills when the first page failed. The visible
     * tab's fragment then shows its timeout view, after any cached rows were handed to it.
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
     * Same as showNetWorkTimeOut, but with the fragments' network-failure view.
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
     * Restarts loading from page 1 for every tab and resets the pending-order answer count, so a
     * page-1 success rebuilds all lists.
     */
    public void resetGetBillListData() {
        page = 0;
        refresh_order_count = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * Loads cached bills with the same to-be-paid and paid grouping as a network page, replacing
     * the rows those lists held. It fills no refunded list and no pending-order map.
     */
    public void getDatabaseBills() {
        List<BillBankBean> billBankBeans = DBHelper.getBills();
        List<BillBankBean> list = new ArrayList<>();
        // With no cached rows, the lists and the fragment stay as they were.
        if (billBankBeans != null && billBankBeans.size() > 0) {
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean billBankBean : billBankBeans) {
                list_total.add(billBankBean);
                if (billBankBean.getStatus() == 0 ||
                        billBankBean.getStatus() == -1
                        || billBankBean.getStatus() == -2) {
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
            // The refunded tab receives an empty list here, since no row is added for
            // currentPosition 2.
            showTabViewData(list, true);
        }
    }


    /**
     * Bills waiting for a status re-query, keyed by order id, so a repeated order id keeps only
     * the last bill. It is filled from status -1 rows on each page and by refreshOrder's answers,
     * and emptied on a page-1 success.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();

    /**
     * Asks the server for the current state of one order. The result is written as a status on the
     * same bill object before the answer is counted in refreshBillListView.
     */
    private void refreshOrder(BillBankBean billBankBean) {
        QGHttpRequest.getInstance().refreshOrderNyyh(NyyhBillListActivity.this, XwgUtils.getUserUUID(getApplicationContext()), billBankBean.getOrder_id(), new QGHttpHandler<NyyhPayResResultBean>(NyyhBillListActivity.this, false) {
            @Override
            public void onGetDataSuccess(NyyhPayResResultBean t) {
                try {
                    if (t != null && t.code == 0 && t.res != null && !StringUtil.isEmpty(t.res.getStatus())) {

                        // Remote codes map to local statuses. 01, 05, 07, 00 and 99 give 0; 02 and
                        // any unlisted code give -2; 03 and 04 give 1.
                        if (t.res.getStatus().equals("01")
                                || t.res.getStatus().equals("05")
                                || t.res.getStatus().equals("07")) {
                            billBankBean.setStatus(0);
                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                            refreshBillListView();
                        } else if (t.res.getStatus().equals("00")
                                || t.res.getStatus().equals("99")) {
                            billBankBean.setStatus(0);
                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                            refreshBillListView();
                        } else if (t.res.getStatus().equals("02")) {
                            billBankBean.setStatus(-2);
                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                            refreshBillListView();
                        } else if (t.res.getStatus().equals("03") || t.res.getStatus().equals("04")) {
                            billBankBean.setStatus(1);
                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                            refreshBillListView();
                        } else {
                            billBankBean.setStatus(-2);
                            billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                            refreshBillListView();
                        }
                    } else {
                        // An unusable answer keeps the bill with its old status, but it still
                        // counts as an answer.
                        billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                        refreshBillListView();
                    }
                } catch (Exception e) {
                    // Any exception while reading the answer is handled the same way, so the
                    // answer is still counted.
                    billPayFaileds.put(billBankBean.getOrder_id(), billBankBean);
                    refreshBillListView();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Failures count as answers too, so refreshBillListView can reach the map size
                // without every request succeeding.
                refreshBillListView();
            }

            @Override
            public void onNetWorkTimeOut() {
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
     * Answers received from refreshOrder since the last reset. refreshBillListView redraws only
     * once this reaches the size of billPayFaileds.
     */
    private int refresh_order_count;

    /**
     * With nothing pending, the to-be-paid rows are shown at once. Otherwise one refreshOrder
     * request goes out per pending bill, and refreshBillListView redraws the tab when all of them
     * have answered.
     */
    private void refreshOrderList() {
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

    private void refreshBillListView() {
        // With three pending orders, the first two answers return at counts 1 and 2. The third, at
        // 3, goes on to update the list. The dialog is closed on every answer.
        refresh_order_count++;
        dialog.dismissDialog();
        if (billPayFaileds == null || billPayFaileds.size() <= 0) {
            return;
        }
        if (refresh_order_count < billPayFaileds.size()) {
            return;
        }
        if (list_bepaid == null || list_bepaid.size() <= 0) {
            return;
        }
        // Rows still at -1 or -2 are swapped for the map entry with the same order id, which
        // carries the status refreshOrder set.
        for (int i = 0; i < list_bepaid.size(); i++) {
            BillBankBean billBankBean = list_bepaid.get(i);
            if (billBankBean.getStatus() == -1 || billBankBean.getStatus() == -2) {
                if (billPayFaileds.get(billBankBean.getOrder_id()) != null) {
                    list_bepaid.set(i, billPayFaileds.get(billBankBean.getOrder_id()));
                }
            }
            // The fragment receives the full list with clear true, and only while the to-be-paid
            // tab is visible.
            if (currentPosition == 0) {
                if (bePaidFragment != null) {
                    bePaidFragment.showDataView(list_bepaid, true);
                }
            }
        }
    }


    /**
     * Fills the header from locally stored contact info for the current user. Nothing here is
     * fetched from the network.
     */
    private void showUserView() {
        Contactinfo clientuser = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (clientuser != null) {
            name.setText(clientuser.getName());
            mobile.setText("手机号：" + clientuser.getMobile());
            // Genders 1 and 2 each put a drawable to the right of the name. Other values leave the
            // name without one.
            switch (clientuser.getGender()) {
                case 1:
                    Drawable drawableImg = getResources().getDrawable(R.drawable.men_01);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawableImg.setBounds(0, 0, drawableImg.getMinimumWidth(), drawableImg.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawableImg, null);
                    name.setCompoundDrawablePadding(10);
                    break;
                case 2:
                    Drawable drawableImg1 = getResources().getDrawable(R.drawable.men_02);
                    drawableImg1.setBounds(0, 0, drawableImg1.getMinimumWidth(), drawableImg1.getMinimumHeight());
                    name.setCompoundDrawables(null, null, drawableImg1, null);
                    name.setCompoundDrawablePadding(10);
                    break;
            }
        }
        // Only students see a class line: the first group XwgUtils.isClassGroup accepts, or the
        // first group when none does. With no groups the line keeps its layout visibility.
        if (XwgUtils.isStudent()) {
            String schoo_ids = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> mygroups = XwgUtils.getStudentListGroup(getApplicationContext(), schoo_ids);
            if (mygroups != null && mygroups.size() > 0) {
                Mygroup tempGroup = mygroups.get(0);
                for (Mygroup mygroup : mygroups) {
                    if (XwgUtils.isClassGroup(mygroup)) {
                        tempGroup = mygroup;
                        break;
                    }
                }
                class_name.setText("班    级：" + tempGroup.getName());
                class_name.setVisibility(View.VISIBLE);
            }

        } else {
            class_name.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the user's roles from the server as JSON on the stored user record and under two
     * preference keys. It then shows the teacher bill button only when XwgUtils.getClassRole
     * returns roles.
     */
    private void getRoleListBySchool() {
        String uuid = XwgUtils.getUserUUID(NyyhBillListActivity.this);
        QGHttpRequest.getInstance().getRoleListBySchool(this, uuid, new QGHttpHandler<RoleList>(this) {
            @Override
            public void onGetDataSuccess(RoleList roleList) {
                if (roleList != null && roleList.total > 0) {
                    Clientuser cu = XwgUtils.getUserData();
                    if (cu != null) {
                        cu.setRoles(new Gson().toJson(roleList.list));
                        // Rows whose ccid equals the current user's are updated with the new
                        // roles.
                        cu.updateAll("ccid=?", cu.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(cu));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(cu));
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
        startActivityForResult(new Intent(this, CCBrowserActivity.class).putExtra("url", "http://help.example/Help/xjf_tjns"), 1001);
    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {

    }

    @Override
    public void bindBankSuccess() {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {
        resetGetBillListData();
    }

    @Override
    public void rechargeSuccess() {

    }


    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in setListener, so the subject stops
        // calling back into this finished activity.
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void orderPay(String orderId, int status) {
        // Only status 1 triggers a reload. Other statuses are ignored.
        if (status == 1) {
            resetGetBillListData();
        }
    }

    /**
     * Shows a default banner, then requests ads. Entries for the homepage-2 slot replace the
     * banner content and are cached under ad_list, and a homepage-4 entry opens AdDialogActivity.
     */
    private void getXjfAdvertise() {
        try {
            //默认
            com.selvinia.cc.util.XwgUtils.initBannarView(this, banner, "homepage-2", 6);
            QGHttpRequest.getInstance().getXjfAdvertise(this, XwgUtils.getUserUUID(this), new QGHttpHandler<XjfAdBean>(this, false) {
                @Override
                public void onNetWorkTimeOut() {
                }

                @Override
                public void onNetWorkFailure() {
                }

                @Override
                public void onGetDataSuccess(XjfAdBean xjfAdBean) {
                    // Any status other than 1, or no data, clears the cached ad_list to an empty
                    // string.
                    if (xjfAdBean != null && xjfAdBean.status == 1 && xjfAdBean.data != null && xjfAdBean.data.size() > 0) {
                        List<WebIndexAppbannerBean> ad_list = com.selvinia.cc.util.XwgUtils.getXjfAdListByads(xjfAdBean.data, "homepage-2");
                        if (ad_list != null && ad_list.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(NyyhBillListActivity.this).saveString("ad_list", new Gson().toJson(xjfAdBean.data));
                            com.selvinia.cc.util.XwgUtils.initAdBannarUrlView(NyyhBillListActivity.this, ad_list, banner, 6);
                        }
                        WebIndexAppbannerBean dialogbean = com.selvinia.cc.util.XwgUtils.getXjfAdByads(xjfAdBean.data, "homepage-4");
                        if (dialogbean != null) {
                            AdDialogActivity.actionStart(NyyhBillListActivity.this, dialogbean);
                        }
                    } else {
                        SharePrefrenceUtil.instance(NyyhBillListActivity.this).saveString("ad_list", "");
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from the default banner setup or the request call are printed and
            // otherwise ignored.
            e.printStackTrace();
        }
    }

}
