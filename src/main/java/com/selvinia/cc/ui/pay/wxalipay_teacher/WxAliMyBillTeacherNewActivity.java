/*
 * Shows a teacher's bill screen: a start panel offers a radio choice that either opens a separate
 * bill list activity or reveals an in-place view with four tabs (to be paid, paid, refunded,
 * expired), each backed by a fragment that is added on first use and then shown or hidden. On
 * start it loads server time, bank card bindings, the school role list and a banner, then pages
 * through the teacher's bills, sorting each bill into per-tab lists and handing the selected tab's
 * share to its fragment. To-be-paid bills with status -2 are re-queried one by one, and the tab is
 * redrawn only after every answer has come back. The activity registers with two observer subjects
 * in setListener and unregisters in onDestroy, so bank, bill and contact events trigger reloads.
 * The status field (0, 1 or 2) decides which panel is visible and what the back action does.
 */
package com.selvinia.cc.ui.pay.wxalipay_teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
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
 * Activity that acts as its own click, year, bill-observer, scroll-to-bottom and contact-observer
 * listener; several of those callbacks have empty bodies here.
 */
public class WxAliMyBillTeacherNewActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver,
        PageListScrollView.OnScrollToBottomListener,ContactDataObserver {

    /**
     * Request code checked in onActivityResult; an OK result with this code reselects tab 0.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;

    LinearLayout layout_bill;
    LinearLayout layout_account_no;
    RelativeLayout layout_account;
    Button account_manage;
    Button recharge;
    Button withdraw;
    Button help;
    LinearLayout layout_recharge;
    PageListScrollView scrollView;
    TextView be_paid;
    TextView paid;
    TextView refunded;
    TextView expired;
    TextView pay_total_desc;
    TextView pay_total;
    TextView be_paid_total;
    private RadioGroup rd_teacher;

    TextView paid_total;

    Button btn_check_bill_teacher;
    Button open;

    /**
     * Tab fragments stay null until their tab is first selected; hideFragments and showTabViewData
     * skip null ones.
     */
    WxAliBePaidTeacherFragment bePaidFragment;
    WxAliPaidTeacherFragment paidFragment;
    WxAliBsRefundedTeacherFragment refundedFragment;
    WxAliExpiredTeacherFragment expiredFragment;
    /**
     * Date string from the server (getDateLine), or the local date if it is still empty when the
     * first bill page arrives; bills are compared against it to decide expiry.
     */
    private String now;

    /**
     * Index of the selected tab, 0 to 3. It starts at -1 so that the first setTabSelecttion(0) in
     * initData always runs.
     */
    private int currentPosition = -1;

    /**
     * One-based number of the bill page last requested. getBillDetailList raises it and
     * resetGetBillListData sets it to 0.
     */
    private int page;

    TextView tv_no_account_bill_bepaid;

    /**
     * Bill count reported by the server; getBillDetailList keeps paging while list_total holds
     * fewer than this.
     */
    private int total;

    CircleImageView user_icon;
    CircleImageView user_icon2;

    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    TextView name;
    TextView mobile;
    TextView name2;
    TextView mobile2;
    TextView name3;
    TextView mobile3;
    TextView class_name;
    TextView balance;
    /**
     * Every bill received in the current load. The four lists below are per-tab shares, and
     * list_refunded holds what BankUtil.getBillBankBean returns for each refunded bill.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    List<BillBankBean> list_bepaid = new ArrayList<>();
    List<BillBankBean> list_paid = new ArrayList<>();
    List<BillBankBean> list_refunded = new ArrayList<>();
    List<BillBankBean> list_expired = new ArrayList<>();
    /**
     * Number of refreshOrder replies received in the current round; refreshBillListView acts only
     * once this reaches the size of billPayFaileds.
     */
    int refresh_order_count;
    /**
     * Shared loading dialog: loadingSoft is called in initData and resetGetBillListData, and
     * showTabViewData and the failure paths dismiss it.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    Button start;
    LinearLayout layout_teacher_start;
    /**
     * Attempt counter for changeUserSetting. Once it passes 3, that method stops asking and goes
     * on to getBankCardBindList.
     */
    int i=0;
    public static final int BILL_START_YEAR = 2015;
    private BannerNew banner;
    /**
     * To-be-paid bills with status -2, keyed by order id. initXjfListData fills it and
     * refreshOrder puts each re-queried bill back under the same key, so its size does not change
     * during a refresh round.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();
    /**
     * Set during getBankCardBindList when any bound card has an account number, a virtual account
     * number or a tag number. It decides whether the account panel is shown and the balance is
     * queried.
     */
    boolean isOpenAccount = false;
    /**
     * 0 until the start button is used, 1 after choosing the first radio option, 2 after choosing
     * the xjf option. initTeacherViewData, showRechargeView and backPage branch on the value 2.
     */
    private int status;

    /**
     * Opens this screen from any context; no extras are needed.
     */
    public static void actionStart(Context context) {
        Intent i = new Intent(context, WxAliMyBillTeacherNewActivity.class);
        context.startActivity(i);
    }

    @Override
    protected View getCenterView() {
        // Inflates the screen layout without attaching it to a parent view.
        return LayoutInflater.from(this).inflate(R.layout.activity_my_bill_2, null);
    }

    @Override
    protected void findViews() {
        layout_teacher_start = (LinearLayout) findViewById(R.id.layout_teacher_start);
        rd_teacher = (RadioGroup) findViewById(R.id.rd_teacher);
        start = (Button) findViewById(R.id.start);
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
        name3 = (TextView) findViewById(R.id.name3);
        mobile3 = (TextView) findViewById(R.id.mobile3);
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
        start.setOnClickListener(this);
        // The scroll view reports to onScrollBottomListener, which does nothing here; further
        // pages are loaded by getBillDetailList itself rather than by scrolling.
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

        // Bill and contact events call back into this activity from here on; this is paired with
        // the unregister calls in onDestroy.
        BillManagerSubject.getInstance().registerDataSubject(this);
        ContactManagerSubject.getInstance().registerDataSubject(this);

        // The listener reacts to nothing; the checked option is read only when the start button is
        // clicked.
        rd_teacher.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_xjf));
        changeRightMark("帮助");

        // Selects tab 0 before any data arrives, so the to-be-paid fragment already exists when
        // the first bill page is handed to it.
        resetDataList();
        // The 128-pixel head image URL is loaded into both avatars, and only when it is non-empty.
        String url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        if (!StringUtil.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, user_icon);
            ImageLoader.getInstance().displayImage(url, user_icon2);
        }
        showUserView();

        // Fetches server time with no loading view. If the bill reply comes first,
        // getBillDetailList falls back to the local date for now.
        getDateLine(false);
        // Only the start panel is visible until the user chooses an option and presses start.
        layout_teacher_start.setVisibility(View.VISIBLE);
        layout_bill.setVisibility(View.GONE);

        // On the multi-user path, changeUserSetting runs first. Its retries end in
        // getBankCardBindList except when the third network attempt fails.
        if(XwgUtils.isMultiuser()){
           changeUserSetting();
        }else{
            getBankCardBindList();
        }
        // This dialog stays up until a bill page is shown or paging stops.
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF",false);
        getBillDetailList();
        getRoleListBySchool();
        initBannerView();
        // Defaults to 1 when nothing is stored. A value of 0 makes the open and withdraw clicks
        // post a message instead of going on.
        XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status",1);
    }

    private void resetDataList() {
        setTabSelecttion(0);
    }
    /**
     * Posts a scroll to (3, 3) on layout_center after the given delay in milliseconds, so the
     * scroll runs on the UI thread after pending layout work.
     */
    public void scrollView(long i){
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3,3);
            }
        },i);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {

            // If no radio option is checked, the id is -1 and neither branch runs, so the click
            // has no effect.
            int checked = rd_teacher.getCheckedRadioButtonId();
            if (checked == R.id.btn_check_order_1) {
                status=1;
                // status 1 leaves this screen on its start panel and opens the separate bill list
                // activity.
                startActivity(new Intent(this, WxAliBillListTeacherNewActivity.class));
            } else if (checked == R.id.btn_teacher_xjf) {
                status=2;
                // status 2 switches this screen to the tabbed bill view; whether the account panel
                // appears depends on isOpenAccount at this moment.
                initTeacherViewData();
            }
        } else if (v.getId() == R.id.be_paid) {
            // A tab click does nothing when that tab is already selected. Otherwise it shows the
            // lists held so far at once and then reloads every page. For example, clicking paid
            // while on tab 0 shows list_paid and then restarts from page 1.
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
        } else if (v.getId() == R.id.tv_no_account_bill_bepaid || v.getId() == R.id.layout_account) {
        } else if (v.getId() == R.id.open) {
            // When the stored bank status is 0 the click only posts a message through baseHandler.
            if (XwgcApplication.getInstance().bank_status==0){
                // 0：停用
                baseHandler.obtainMessage(100014,"您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
                return;
            }
        } else if (v.getId() == R.id.recharge) {
        } else if (v.getId() == R.id.withdraw) {
            // With a bound card and bank status 0, a message is posted. Without a bound card, a
            // different message code is posted carrying the string resource.
            if(XwgUtils.checkBJBindCard()){
                if (XwgcApplication.getInstance().bank_status==0){
                    // 0：停用
                    baseHandler.obtainMessage(100014,"您所在的学校商户号已经停用，暂时无法提现").sendToTarget();
                    return;
                }
            }else{
                baseHandler.obtainMessage(100015,getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();

            }


        } else if (v.getId() == R.id.account_manage) {
        } else if (v.getId() == R.id.help) {
            // Request code 1001 makes onActivityResult scroll the page when the browser returns.
            startActivityForResult(new Intent(this, CCBrowserActivity.class)
                    .putExtra("url", "https://portal.example/Public/html2"), 1001);
        } else if (v.getId() == R.id.btn_check_bill_teacher) {
            // Two or more class roles open the class picker. Exactly one opens that role's bill
            // list, passed under KEY_ROLE. A null or empty role list does nothing.
            List<RoleInfo> roles = XwgUtils.getClassRole();
            if (roles != null && roles.size() > 0) {
                if (roles.size() >= 2) {
                    startActivityForResult(new Intent(this, BillTeacherClassListActivity.class), 1001);
                } else {
                    RoleInfo roleInfo = roles.get(0);
                    if (roleInfo != null) {
                        startActivityForResult(new Intent(this, BillListTeacherActivity.class)
                                        .putExtra("KEY_ROLE", roleInfo),
                                1001);
                    }
                }
            }
        }
    }

    private void setTabSelecttion(int type) {
        // Selecting the current tab again is a no-op. Otherwise every created fragment is hidden
        // and the chosen init method adds or shows its fragment, all within one transaction that
        // the init method commits. For a type outside 0 to 3, currentPosition still changes but no
        // transaction is committed.
        if (currentPosition != type) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            hideFragments(transaction);
            // This is set before the init method runs because showTabViewData and the bill sorting
            // read currentPosition to pick the target fragment.
            currentPosition = type;
            switch (type) {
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

    private void initBePaied(FragmentTransaction transaction) {
        // The first selection adds the fragment into content_layout; later selections only show
        // the existing one, which keeps its data.
        if (bePaidFragment == null) {
            bePaidFragment = new WxAliBePaidTeacherFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        // Committing here also applies the hides queued by hideFragments in setTabSelecttion.
        transaction.commit();
        // The selected label gets white text on the rounded blue shape, and the other three get
        // blue text with no background. The edge labels' gravity alternates between centered and
        // side-aligned depending on which is selected.
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        be_paid.setGravity(Gravity.CENTER);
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

    private void initPaid(FragmentTransaction transaction) {
        // Same add-or-show pattern as the to-be-paid tab. The paid, refunded and expired tabs all
        // share the same total label text.
        if (paidFragment == null) {
            paidFragment = new WxAliPaidTeacherFragment();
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

    private void initRefunded(FragmentTransaction transaction) {
        // The refunded fragment receives the copies stored in list_refunded rather than the raw
        // bills.
        if (refundedFragment == null) {
            refundedFragment = new WxAliBsRefundedTeacherFragment();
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

    private void initExpired(FragmentTransaction transaction) {
        // The expired fragment receives bills whose pay deadline lies before now; those bills
        // never enter the to-be-paid list.
        if (expiredFragment == null) {
            expiredFragment = new WxAliExpiredTeacherFragment();
            transaction.add(R.id.content_layout, expiredFragment);
        } else {
            transaction.show(expiredFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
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
     * 隐藏所有的Fragment,避免fragment混乱.
     * 参数1   transaction  用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null fields are fragments not yet added, so there is nothing to hide for them.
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
    protected void rightMarkClick() {
        // Opens the same help page as the help button, under request code 1001.
        super.rightMarkClick();
        startActivityForResult(new Intent(this, CCBrowserActivity.class)
                .putExtra("url", "https://portal.example/Public/html2"), 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resetDataList only calls setTabSelecttion(0), so the OK result changes nothing if tab 0
        // is already selected.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == MODIFY_STUDENT_NUMBER_CODE) {
                resetDataList();
            }
        }
        // Every return with code 1001 scrolls the page after 200 ms, whatever the result code.
        if (requestCode == 1001) {
            scrollView(200);
        }
    }

    private void getBankCardBindList() {
        // Kept disabled until a reply or failure arrives, so the open button cannot act on
        // half-loaded binding data.
        open.setEnabled(false);
        // The cached customer id is copied into the application object before the request, so it
        // is available even if the reply carries no cards.
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cus_id;
        String privateKey = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, privateKey, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean data) {
                open.setEnabled(true);
                // Recomputed from scratch on every reply; an empty card list leaves the account
                // unopened.
                isOpenAccount = false;
                if (data.code == 0 && data.data != null && data.data.list != null && data.data.list.size() > 0) {
                    // Stored bindings are deleted only when the reply has at least one card, and
                    // then each card is saved again below.
                    DataBaseUtil.delteBankBindData();
                    for (BankCardResultBean bankCardResultBean : data.data.list) {
                        if (bankCardResultBean != null && bankCardResultBean.property != null) {
                            // The property object is stored as a JSON string, and a card counts as
                            // opened when either account number in it is non-empty.
                            String propertys = new Gson().toJson(bankCardResultBean.property);
                            bankCardResultBean.setPropertys(propertys);
                            if (!StringUtil.isEmpty(bankCardResultBean.property.getAcNo()) || !StringUtil.isEmpty(bankCardResultBean.property.getVirtualAcNo())) {
                                isOpenAccount = true;
                            }
                        }

                        // The list fields are stored as JSON strings alongside the card.
                        bankCardResultBean.setWeech_noss(new Gson().toJson(bankCardResultBean.getWeech_nos()));
                        bankCardResultBean.setWeewdh_noss(new Gson().toJson(bankCardResultBean.getWeewdh_nos()));
                        bankCardResultBean.setHalf_year_weech_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weech_nos()));
                        bankCardResultBean.setHalf_year_weewdh_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weewdh_nos()));
                        bankCardResultBean.setBc_id(bankCardResultBean._id);
                        // A card with a tag number also counts as opened and is saved keyed by
                        // that tag number; any other card is saved through the default save path.
                        if (!StringUtil.isEmpty(bankCardResultBean.getTagNumber())) {
                            isOpenAccount = true;
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(bankCardResultBean);
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(bankCardResultBean));
                        } else {
                            DataBaseUtil.saveorUpdateBankData(bankCardResultBean);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(bankCardResultBean));
                        }

                        // These application-wide fields are overwritten for each card, so after
                        // the loop they hold the last card's values; the last card's id is also
                        // saved in preferences as cus_id.
                        XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = bankCardResultBean.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = bankCardResultBean.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = bankCardResultBean.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = bankCardResultBean.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCardResultBean.get_id());

                    }
                    // Both branches refresh the panels; the panels change only according to status
                    // and the newly computed isOpenAccount.
                    initTeacherViewData();
                } else {
                    initTeacherViewData();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // On failure the button is re-enabled and a toast is shown, but the panels are
                // left as they were.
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

    private void initTeacherViewData() {
        // With status 2, the bill view replaces the start panel. With an account, the account and
        // recharge panels show and the balance is queried. Without one, those panels, the right
        // icon, the right mark and the open button are hidden and cus_id is cleared. Any other
        // status shows the start panel alone.
        if(status==2){
            layout_teacher_start.setVisibility(View.GONE);
            if (isOpenAccount) {
                layout_bill.setVisibility(View.VISIBLE);
                layout_account_no.setVisibility(View.GONE);
                layout_account.setVisibility(View.VISIBLE);
                layout_recharge.setVisibility(View.VISIBLE);
                balanceInquiry();
                changeRightMark("");
            } else {
                layout_bill.setVisibility(View.VISIBLE);
                layout_account_no.setVisibility(View.GONE);
                layout_account.setVisibility(View.GONE);
                layout_recharge.setVisibility(View.GONE);
                right.setImageResource(0);
                right.setVisibility(View.INVISIBLE);
                open.setVisibility(View.GONE);
                XwgcApplication.getInstance().cus_id="";
                right_mark.setVisibility(View.GONE);
            }
        }else{
            layout_teacher_start.setVisibility(View.VISIBLE);
            layout_recharge.setVisibility(View.GONE);
            layout_bill.setVisibility(View.GONE);
            layout_account_no.setVisibility(View.GONE);
            layout_account.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the subjects registered in setListener.
        BillManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onScrollBottomListener(boolean isScroolToBottom) {

    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void bindBankSuccess() {
        // A new binding can change isOpenAccount, so the bindings are reloaded.
        getBankCardBindList();

    }

    @Override
    public void rechargeSuccess() {

    }

    @Override
    public void xiaoHuSuccess() {
        // Reloads both the bindings and the whole bill list from page 1.
        getBankCardBindList();
        resetGetBillListData();
    }

    @Override
    public void withDrawalsSuccess() {

    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean bill) {
        // The deleted bill is not removed locally; the whole list is fetched again instead.
        resetGetBillListData();
    }

    @Override
    public void orderPay(String orderId, int result) {
        // Only result 1 reloads the bills; any other result leaves the lists as they are.
        if (result == 1) {
            resetGetBillListData();
        }
    }

    @Override
    public void notifyGroupData() {

    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void selectYear(String year) {

    }

    public void getBillDetailList() {
        // The user's UUID is sent as the token.
        String token = XwgUtils.getUserUUID(this);
        boolean showLoading = false;
        // page is raised before the request and lowered again on timeout or failure, so a failed page
        // is asked for again on the next call. Only the first page shows the handler's loading
        // view.
        if ((++page) == 1) {
            showLoading = true;
        }
        // Without a stored school id, the page increment is undone, the dialog is closed and no
        // request is sent.
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if (StringUtil.isEmpty(schoo_id)) {
            page--;
            dialog.dismissDialog();
            return;
        }
        if (StringUtil.isEmpty(now))
            now = DateUtil.getDateNowYMD22();

        // Pages run one after another: the current page is requested, and on success the next page is asked
        // for while fewer than total bills are held. If the page size were 20 and total 45, pages
        // 1, 2 and 3 would give 20, 40 and 45 bills, and then it stops. schoo_id must parse as an
        // int or parseInt throws.
        QGHttpRequest.getInstance().getBillDetailListTeacher(this, token, Integer.parseInt(schoo_id), Constants.PAGE_SIZE, page, new QGHttpHandler<BillListBean>(this, showLoading) {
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
                // The first page clears the per-tab lists, the failed-bill map and the cached
                // bills before the page's rows are sorted.
                if (page == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    list_refunded.clear();
                    billPayFaileds.clear();
                    list_expired.clear();
                }
                // Sorting is posted to layout_center so list changes and fragment calls run on the
                // UI thread.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing result or a non-zero code closes the dialog and ends paging.
                        if (result != null && result.code == 0) {
                            // total is refreshed from each page, so the stopping point follows the
                            // latest count the server gives.
                            total = result.total;
                            if (result.list != null && result.list.size() > 0) {
                                // list collects this page's bills for the selected tab; it is
                                // filled only for tabs 0 and 1.
                                List<BillBankBean> list = new ArrayList<BillBankBean>();
                                // The current list sizes are noted so that later pages hand on
                                // only their new entries. For example, if list_refunded held 3
                                // entries and this page adds 2, subList(3, 5) passes just those 2.
                                final int refundedStart = list_refunded.size();
                                final int expiredStart = list_expired.size();
                                for (BillBankBean bill : result.list) {
                                    list_total.add(bill);
                                    // Status 1 or 99 marks a bill as paid. A paid bill can also
                                    // land in the refunded list below.
                                    if (bill.getStatus() == 1 || bill.getStatus() == 99) {
                                        list_paid.add(bill);
                                        if (currentPosition == 1) {
                                            list.add(bill);
                                        }
                                    }
                                    // A bill counts as refunded only with a positive refund amount
                                    // and a non-empty refunds list. Its refunds are stored as JSON
                                    // before the copy is made.
                                    if (bill.getRefunds_amount() > 0 && bill.refunds != null && bill.refunds.size() > 0) {
                                        if (currentPosition == 2) {
                                            list.add(bill);
                                        }
                                        bill.setRefundss(new Gson().toJson(bill.refunds));
                                        BillBankBean billBankBean = BankUtil.getBillBankBean(bill);
                                        list_refunded.add(billBankBean);
                                    }
                                    // pay_end is multiplied by 1000 to compare with long_now. For
                                    // example, a pay_end of 100 gives 100000, so if long_now is
                                    // 150000 the bill is expired. Bills with no pay_end, or with
                                    // an empty now, go straight to the to-be-paid check.
                                    if (!StringUtil.isEmpty(now) && bill.getBill_item() != null && bill.getBill_item().getPay_end() > 0) {
                                        long long_now = DateUtil.getTimedate22(now);
                                        long last_payable_date = bill.getBill_item().getPay_end() * 1000;
                                        if (long_now > last_payable_date && last_payable_date > 0) {
                                            list_expired.add(bill);
                                        } else {
                                            initXjfListData(list, bill);
                                        }
                                    } else {
                                        initXjfListData(list, bill);
                                    }
                                }
                                // The notice shows only when the account is not opened and there
                                // are to-be-paid bills.
                                if (!isOpenAccount && list_bepaid != null && list_bepaid.size() > 0) {
                                    tv_no_account_bill_bepaid.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_account_bill_bepaid.setVisibility(View.GONE);
                                }
                                switch (currentPosition) {
                                    // Tab 0 goes through refreshOrderList, which re-queries failed
                                    // bills before drawing, or draws list_bepaid at once when
                                    // there are none.
                                    case 0:
                                        refreshOrderList();
                                        break;
                                    case 1:
                                        // Page 1 replaces the paid fragment's data; later pages
                                        // pass only this page's paid bills with isFresh false.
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
                                            showTabViewData(new ArrayList<BillBankBean>(list_refunded.subList(refundedStart, list_refunded.size())), false);
                                        }
                                        break;
                                    case 3:
                                        if (page == 1) {
                                            showTabViewData(list_expired, true);
                                        } else {
                                            showTabViewData(new ArrayList<BillBankBean>(list_expired.subList(expiredStart, list_expired.size())), false);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // All bills of this page are cached for getDatabaseBills.
                                DBHelper.saveOrUpdateBillList(result.list);
                                // If the server reports 45 bills and 40 are held, page 3 is
                                // requested. An empty page instead closes the dialog and stops,
                                // whatever total says.
                                if (list_total.size() < total)
                                    getBillDetailList();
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

    private void showTabViewData(List<BillBankBean> list, boolean isFresh) {
        // Any exception from a fragment is printed and swallowed so that sorting can continue.
        try {
            // The dialog is closed before the fragment is updated, even when the fragment for the
            // current tab does not exist yet.
            dialog.dismissDialog();
            switch (currentPosition) {
                case 0:
                    if (bePaidFragment != null) {
                        bePaidFragment.showDataView(list, isFresh);
                    }
                    break;
                case 1:
                    if (paidFragment != null) {
                        paidFragment.showDataView(list, isFresh);
                    }
                    break;
                case 2:
                    if (refundedFragment != null) {
                        refundedFragment.showDataView(list, isFresh);
                    }
                    break;
                case 3:
                    if (expiredFragment != null) {
                        expiredFragment.showDataView(list, isFresh);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs before the timeout callback lowers page, so page 1 here means the first page
     * failed and cached bills can take its place.
     */
    private void showNetWorkTimeOut() {
        dialog.dismissDialog();
        // Cached bills are read only when page is 1 at this point. Only tabs 0 and 1 get a timeout
        // view.
        if (page == 1)
            getDatabaseBills();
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

    /**
     * Same steps as the timeout case, but tabs 0 and 1 show the network-failure view instead.
     */
    private void showNetworkFailed() {
        dialog.dismissDialog();
        if (page == 1)
            getDatabaseBills();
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
        // With page set to 0, the next request is page 1, which clears all lists before refilling
        // them.
        this.page = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * Refills the lists with the cached bills and shows the current tab's share. Nothing is
     * shown when the cache is empty.
     */
    public void getDatabaseBills() {
        List<BillBankBean> list_temp = DBHelper.getBills();
        List<BillBankBean> list = new ArrayList<BillBankBean>();
        if (list_temp != null && list_temp.size() > 0) {
            // Only the all, to-be-paid and paid lists are rebuilt. The refunded and expired lists
            // keep what they held, and no expiry check is made, so a cached status-0 bill goes to
            // the to-be-paid tab. On tabs 2 and 3 an empty list is shown.
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean bill : list_temp) {
                list_total.add(bill);
                if (bill.getStatus() == 0 || bill.getStatus() == -1 || bill.getStatus() == -2) {
                    list_bepaid.add(bill);
                    if (currentPosition == 0)
                        list.add(bill);
                }
                if (bill.getStatus() == 1 || bill.getStatus() == 99) {
                    list_paid.add(bill);
                    if (currentPosition == 1)
                        list.add(bill);
                }
            }
            showTabViewData(list, true);
        }


    }

    private void showUserView() {
        // The name of the contact matching the current user's id fills all three name views;
        // nothing changes if no contact is found.
        Contactinfo contact = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contact != null) {
            name.setText(contact.getName());
            name2.setText(contact.getName());
            name3.setText(contact.getName());

        }
        // A student uses the first class group of the school, or the first group if none is a
        // class group. Its name is shown as the class, and its pname goes into the three mobile
        // views.
        if (XwgUtils.isStudent()) {
            String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list_temp = XwgUtils.getStudentListGroup(getApplicationContext(), schoo_id);
            if (list_temp != null && list_temp.size() > 0) {
                Mygroup mygroup = list_temp.get(0);
                for (Mygroup temp : list_temp) {
                    if (XwgUtils.isClassGroup(temp)) {
                        mygroup = temp;
                        break;
                    }
                }
                class_name.setText(mygroup.getName());
                class_name.setVisibility(View.VISIBLE);
                mobile.setText(mygroup.getPname());
                mobile2.setText(mygroup.getPname());
                mobile3.setText(mygroup.getPname());
            }
        } else {
            // Other users get no class label and take pname from the first group that is not a
            // custom group.
            class_name.setVisibility(View.GONE);
            String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list_temp = XwgUtils.getExceptCustomGroupList();
            class_name.setVisibility(View.GONE);
            if (list_temp != null && list_temp.size() > 0) {
                Mygroup mygroup = list_temp.get(0);
                mobile.setText(mygroup.getPname());
                mobile2.setText(mygroup.getPname());
                mobile3.setText(mygroup.getPname());
            }
        }
    }

    private void balanceInquiry() {
        try {
            // Without stored binding data, no balance request is sent and the balance view keeps
            // its text.
            BankCardResultBean bankBindData = DataBaseUtil.getBankBindData();
            if (bankBindData != null) {
                BankBean bankBean = BankUtil.getBankBean(bankBindData);
                // Fixed transaction codes tell the bank request what to do; the rest of the
                // request comes from the stored binding.
                bankBean.setTranAbbr("WEQUBAL");
                bankBean.setBankInOut("11");
                String privateKey = XwgUtils.getUserUUID(getApplicationContext());
                QGHttpRequest.getInstance().balanceInquiryTeacher(this, privateKey, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean data) {
                        // A non-zero code with a message posts that message and stops; a non-zero
                        // code without a message falls through to the Plain checks.
                        if (data.code != 0 && !StringUtil.isEmpty(data.msg)) {
                            baseHandler.obtainMessage(100014, data.msg).sendToTarget();
                            return;
                        }
                        // RespCode "00" shows the free balance with a currency suffix and the
                        // recharge panel. Any other code with a non-empty Plain message posts that
                        // message.
                        if (data.Plain != null && data.Plain.RespCode.equals("00")) {
                            balance.setText(data.Plain.getAcFreeBal() + "元");
                            showRechargeView();
                        } else if (data.Plain != null) {
                            if (!StringUtil.isEmpty(data.Plain.Message)) {
                                baseHandler.obtainMessage(100014, data.Plain.Message).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Only a reply containing a particular server-error text is turned into a
                        // fixed message; other failures show nothing.
                        if (!StringUtil.isEmpty(error) && error.contains("服务器遇到了一个错误")) {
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

                    @Override
                    public void onGetDataSuccess(String resStr) {
                        super.onGetDataSuccess(resStr);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRechargeView() {
        // The recharge panel appears only while the tabbed bill view is active.
        if(status==2){
            layout_recharge.setVisibility(View.VISIBLE);
        }
    }

    private void getRoleListBySchool() {
        String privateKey = XwgUtils.getUserUUID(this);
        QGHttpRequest.getInstance().getRoleListBySchool(this, privateKey, new QGHttpHandler<RoleList>(WxAliMyBillTeacherNewActivity.this) {
            @Override
            public void onGetDataSuccess(RoleList data) {
                // Only a non-empty role list is saved. The user record's roles are replaced with
                // it as JSON, the database rows with the same ccid are updated, and the user is
                // stored under two preference keys. XwgUtils.getClassRole then reads these roles
                // for the class bill button.
                if (data != null && data.total > 0) {

                    Clientuser user = XwgUtils.getUserData();
                    if (user != null) {
                        user.setRoles(new Gson().toJson(data.list));
                        user.updateAll("ccid=?", user.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(user));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(user));
                        List<RoleInfo> roles = XwgUtils.getClassRole();
                        if (roles != null && roles.size() > 0) {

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

    private void changeUserSetting() {

        open.setEnabled(false);
        final String privateKey = XwgUtils.getUserUUID(getApplicationContext());
        final String bank_id = XwgcApplication.getInstance().bank_id;
        // i counts calls, not replies, and is shared with the callbacks below. If calls 1 and 2
        // fail on the network, the method retries. A failure on call 3 shows a toast and stops. A
        // non-zero code on call 3 leads to call 4, which skips the request and loads the bindings
        // directly.
        i++;
        if (i > 3) {
            getBankCardBindList();
            return;
        }


        QGHttpRequest.getInstance().changeUserSetting(this, privateKey, bank_id, new QGHttpHandler<CodeBean>(this) {


            @Override
            public void onGetDataSuccess(CodeBean data) {

                // Code 0 re-enables the open button and loads the bindings; any other code retries
                // through this method.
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
            public void onNetWorkFailure() {
                if (i >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    return;
                }
                changeUserSetting();

            }


            @Override
            public void onNetWorkTimeOut() {
                if (i >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    return;
                }
                changeUserSetting();
            }


        });
    }
    @Override
    protected void rightClick() {
        // Opens the bank menu popup anchored to the title's bottom line.
        super.rightClick();
        PopupWindowUtil.getInstance().initBjBankMenu(this, title_bottom_line, false);
    }
    private void getDateLine(final boolean isFromClickOpenBank) {
        // The flag sets whether the handler shows a loading view, whether failures show a toast,
        // and whether gotoOpenBank runs with the new time. initData passes false.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this, isFromClickOpenBank) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult data) {
                if (data != null && data.list != null) {
                    ServerTime serverTime = data.list;
                    // The server's time string replaces now; a null list in the reply leaves now
                    // unchanged.
                    now = serverTime.getNow();

                    if (isFromClickOpenBank)
                        gotoOpenBank(now);
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (isFromClickOpenBank)
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

            }

            @Override
            public void onNetWorkTimeOut() {
                if (isFromClickOpenBank)
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

            }
        });
    }
    private void gotoOpenBank(String now) {}

    private void refreshOrderList(){
        // With failed bills pending, the counter is reset and each one is re-queried; the tab is
        // redrawn in refreshBillListView once all replies are in. With none, list_bepaid is shown
        // at once.
        if(billPayFaileds!=null&&billPayFaileds.size()>0){
            DebugUtils.error("refresh_order_111====");
            refresh_order_count = 0;
            for(Map.Entry<String,BillBankBean> entry : billPayFaileds.entrySet()){
                String refresh_key = entry.getKey().toString();
                BillBankBean refresh_bill = entry.getValue();
                DebugUtils.error("refresh_key="+refresh_key+" value="+new Gson().toJson(refresh_bill));
                if(refresh_bill!=null){
                    refreshOrder(refresh_bill);
                }
            }
        }else{
            showTabViewData(list_bepaid, true);
        }
    }
    private void refreshBillListView(){
        try{
            // Every reply counts, successful or not. For example, with 2 failed bills the first
            // reply only raises the count to 1, and the second reaches 2 and triggers the redraw.
            refresh_order_count++;
            dialog.dismissDialog();
            if (billPayFaileds!=null&&billPayFaileds.size()>0&&refresh_order_count>=billPayFaileds.size()){
                if(list_bepaid!=null&&list_bepaid.size()>0){
                    for(int i=0;i< list_bepaid.size();i++){
                        BillBankBean bill = list_bepaid.get(i);
                        // Bills still at status -1 or -2 are swapped for the map's entry with the
                        // same order id. Bills that refreshOrder already moved to 0 or 1 are the
                        // same objects as the map's entries, so they already carry the new status.
                        if(bill.getStatus()==-1||bill.getStatus()==-2){
                            if(billPayFaileds.get(bill.getOrder_id())!=null){
                                list_bepaid.set(i,billPayFaileds.get(bill.getOrder_id()));
                            }
                        }
                        if(currentPosition==0){
                            if(bePaidFragment!=null){
                                bePaidFragment.showDataView(list_bepaid,true);
                            }
                        }
                    }

                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void refreshOrder(final BillBankBean bill){
        // Each reply sets a status on the bill object itself, stores it in billPayFaileds under
        // its order id and counts the reply. With RespCode "00": an empty CompFlag or "2" gives 0,
        // "1" gives 1, and "3", "5" or any other flag gives -2. A non-"00" code gives -2. A
        // missing or non-zero reply leaves the status unchanged.
        QGHttpRequest.getInstance().refreshOrderBjnsTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bill.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(BjnsPayResResultBean data) {
                try{
                    if (data != null && data.code == 0 && data.res != null) {
                        if (data.res.getRespCode().equals("00")) {
                            if(StringUtil.isEmpty(data.res.getCompFlag())){
                                bill.setStatus(0);
                                billPayFaileds.put(bill.getOrder_id(),bill);
                                refreshBillListView();
                            }else{
                                if (data.res.getCompFlag().equals("1")) {
                                    bill.setStatus(1);
                                    billPayFaileds.put(bill.getOrder_id(),bill);
                                    refreshBillListView();
                                } else if (data.res.getCompFlag().equals("3")||data.res.getCompFlag().equals("5")) {
                                    bill.setStatus(-2);
                                    billPayFaileds.put(bill.getOrder_id(),bill);
                                    refreshBillListView();
                                }else if (data.res.getCompFlag().equals("2")){
                                    bill.setStatus(0);
                                    billPayFaileds.put(bill.getOrder_id(),bill);
                                    refreshBillListView();
                                }
                                else{
                                    bill.setStatus(-2);
                                    billPayFaileds.put(bill.getOrder_id(),bill);
                                    refreshBillListView();
                                }
                            }

                        } else {
                            bill.setStatus(-2);
                            billPayFaileds.put(bill.getOrder_id(),bill);
                            refreshBillListView();
                        }
                    }else{
                        billPayFaileds.put(bill.getOrder_id(),bill);
                        refreshBillListView();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    billPayFaileds.put(bill.getOrder_id(),bill);
                    refreshBillListView();
                }

            }

            @Override
            public void onNetWorkFailure() {
                // Network failure, timeout and server failure still count as replies, so one lost
                // request cannot hold back the redraw.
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
        });
    }
    private void getXjfAdvertise() {
        try{
                // The banner is set up first, and the server's ads then replace it when any match
                // the homepage-2 slot.
                XwgUtils.initBannarView(WxAliMyBillTeacherNewActivity.this,banner,"homepage-2",6);
            QGHttpRequest.getInstance().getXjfAdvertise(this, XwgUtils.getUserUUID(this), new QGHttpHandler<XjfAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(XjfAdBean data) {
                    // On a good reply, homepage-2 ads fill the banner and the raw list is saved
                    // under ad_list, and a homepage-4 ad opens in a dialog activity. Otherwise
                    // ad_list is cleared.
                    if (data != null&&data.status ==1&& data.data != null && data.data.size() > 0) {
                        List<WebIndexAppbannerBean> list = XwgUtils.getXjfAdListByads(data.data,"homepage-2");
                        if(list!=null&&list.size()>0){
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(WxAliMyBillTeacherNewActivity.this).saveString("ad_list",new Gson().toJson(data.data));
                            XwgUtils.initAdBannarUrlView(WxAliMyBillTeacherNewActivity.this,list,banner,6);
                        }
                        WebIndexAppbannerBean ad = XwgUtils.getXjfAdByads(data.data,"homepage-4");
                        if(ad!=null){
                            AdDialogActivity.actionStart(WxAliMyBillTeacherNewActivity.this,ad);
                        }
                    } else {
                        SharePrefrenceUtil.instance(WxAliMyBillTeacherNewActivity.this).saveString("ad_list","");
                    }
                }

                @Override
                public void onNetWorkFailure() {

                }

                @Override
                public void onNetWorkTimeOut() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isOpenAccount is false until the first binding reply, so the first resume after creation
        // sends no balance request.
        if (isOpenAccount) {
            balanceInquiry();
        }

    }

    private void getWebAdlistNew() {
        try {
            // The default banner shows until the server reply arrives; network failures put it
            // back.
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlist(this, XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean data) {
                    // The server banner is used only when the reply status is 1 and the banner has
                    // an image and status 1.
                    if (data != null && data.status == 1 && data.appbanner != null && (!StringUtil.isEmpty(data.appbanner.img) && data.appbanner.status == 1)) {

                            // these accounts keep the default banner
                            Clientuser user = XwgUtils.getShareUser();
                            if(user!=null&& !StringUtil.isEmpty(user.getMobile())){
                                if(user.getMobile().equals("10000000001")||user.getMobile().equals("10000000002"))
                                {
                                    initBannerView();
                                    return;
                                }

                            }

                        initDefaultBannarUrlView(data.appbanner);
                    }else{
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
        try{
            // The ad is saved as JSON under BANNER_AD_BEAN, then shown as a single page with no
            // autoplay or swiping; a click opens that ad's page.
            SharePrefrenceUtil.instance(WxAliMyBillTeacherNewActivity.this).saveString("BANNER_AD_BEAN",new Gson().toJson(appbannerBean));
            List<Object> list = new ArrayList<>();
            list.add(appbannerBean.img);
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    XwgUtils.gotoAdpage(WxAliMyBillTeacherNewActivity.this,appbannerBean);
                }
            });
            banner.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void initBannerView() {
           try{
               banner.setVisibility(View.VISIBLE);
           }catch (Exception e){
               e.printStackTrace();
           }

           // The default banner is a single local drawable page; a click opens AdDetailActivity
           // with a fixed URL and a from extra of 5.
           List<Object> list = new ArrayList<>();
           String url = "drawable://" + R.drawable.default_bannner;
           list.add(url);

        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                startActivity(new Intent(WxAliMyBillTeacherNewActivity.this, AdDetailActivity.class)
                        .putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww")
                        .putExtra("from", 5));

            }
        });
        banner.start();
    }

    private void getWebAdlistMaster() {
        try {
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(this, XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(this, false) {
                @Override
                public void onGetDataSuccess(WebIndexAdBean data) {
                    // The master list's xjf ad is used under the same status and image rules;
                    // otherwise, and for the listed accounts, the general ad list is tried next.
                    // Network failures keep the default banner.
                    if (data != null && data.status == 1 && data.xjf != null && (!StringUtil.isEmpty(data.xjf.img) && data.xjf.status == 1)) {

                            // these accounts fall back to the general ad list
                            Clientuser user = XwgUtils.getShareUser();
                            if(user!=null&& !StringUtil.isEmpty(user.getMobile())){
                                if(user.getMobile().equals("10000000001")||user.getMobile().equals("10000000002"))
                                {
                                    getWebAdlistNew();
                                    return;
                                }

                            }
                            initDefaultBannarUrlView(data.xjf);
                    }else{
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

    @Override
    protected void back() {

        // The toolbar back action follows the same rule as the system back key.
        backPage();

    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage(){
        // From the tabbed view, back returns to the start panel by setting status 1 instead of
        // closing; from the start panel it finishes the activity.
        if(status==2){
            layout_teacher_start.setVisibility(View.VISIBLE);
            status=1;
            initTeacherViewData();
        }else{
            finish();
        }
    }

    private void initXjfListData(List<BillBankBean> list, BillBankBean bill) {
        // Statuses 0, -1 and -2 count as to be paid, and such a bill joins this page's list only
        // when tab 0 is selected. A -2 bill is also recorded for re-query, and a later bill with
        // the same order id replaces the earlier one in the map.
        if (bill.getStatus() == 0 || bill.getStatus() == -1 || bill.getStatus() == -2) {
            list_bepaid.add(bill);
            if (currentPosition == 0) {
                list.add(bill);
            }
            if(bill.getStatus() == -2){
                billPayFaileds.put(bill.getOrder_id(),bill);
            }
        }
    }

    @Override
    public void notifyContactData(Mygroup group, String type, int position) {
        // A contact change refreshes the name, class and mobile views in the header.
        showUserView();
    }

    @Override
    public void notifyGroupView() {

    }
}
