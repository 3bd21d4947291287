/*
 * Shows the user's bills in four tab fragments, next to a bank account panel that switches between
 * an open-account prompt and a balance view. initData selects the first tab, then starts the
 * bank-card bind query, the server-time query and the paged bill download. Each bill page is
 * sorted into per-tab lists by refund data, payment deadline and status, and written to a local
 * cache. The next page is then fetched until the server total is reached. Bills with failed
 * payments are re-queried one by one before the first tab is drawn. Observer callbacks and button
 * clicks restart these loads.
 */
package com.selvinia.cc.ui.pay.bjns;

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
 *北京农商微保的首页
 */
public class MyBillBePaidActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener {

    /**
     * Starts the account-opening flow. It is disabled while the bind-list request is in flight, so
     * it cannot be tapped before account state is known.
     */
    Button open;
    TextView name,mobile;
    TextView name2,mobile2,class_name;
    CircleImageView user_icon,user_icon2;
    TextView balance;
    Button recharge,withdraw,account_manage,help;
    /**
     * layout_recharge is hidden when no account is bound. It is shown only by showRechargeView,
     * after a balance query answers with response code 00.
     */
    LinearLayout layout_recharge,layout_bill;

    /**
     * After a bind-list response, layout_account_no is shown for users without a usable card and
     * layout_account for users with one. The two are set as a pair in each response branch.
     */
    LinearLayout layout_account_no;
    RelativeLayout layout_account;
    Button btn_check_bill_teacher;
    /**
     * Shown only when no account is open and at least one bill is waiting to be paid. onClick
     * deliberately does nothing when it is tapped.
     */
    TextView tv_no_account_bill_bepaid;

    /**
     * The tab headers, in index order 0 to 3. The selected one gets white text on a blue shape,
     * and the others get blue text with no background.
     */
    TextView be_paid,paid,refunded,expired,pay_total_desc,be_paid_total,paid_total;
    TextView pay_total;

    /**
     * Tab fragments are created lazily by the init* methods the first time their tab is chosen.
     * After that they are only hidden and shown, never removed.
     */
    BePaidFragment bePaidFragment;
    PaidFragment paidFragment;
    BsRefundedFragment refundedFragment;
    ExpiredFragment expiredFragment;
    /**
     * Index of the selected tab, 0 to 3. Starting at -1 means the first setTabSelecttion(0) is not
     * skipped as a repeat. It also decides which list each loaded bill is copied into for display.
     */
    private int currentPosition = -1;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
    /**
     * list_total holds every bill received since the last first-page load. Its size is compared
     * with total to decide whether another page is needed.
     */
    List<BillBankBean> list_total = new ArrayList<BillBankBean>();
    /**
     * Per-tab lists. Each is cleared when page 1 arrives and appended to by later pages.
     */
    List<BillBankBean> list_bepaid = new ArrayList<BillBankBean>();
    List<BillBankBean> list_paid = new ArrayList<BillBankBean>();
    List<BillBankBean> list_refunded = new ArrayList<BillBankBean>();
    List<BillBankBean> list_expired = new ArrayList<BillBankBean>();
    /**
     * Opened by initData and resetGetBillListData. Closed by showTabViewData, the failure
     * handlers, empty responses and refreshBillListView.
     */
    LoadingDialog dialog = new LoadingDialog(MyBillBePaidActivity.this);

    /**
     * Number of failed-order re-queries answered in the current round. refreshOrderList sets it to
     * 0 and refreshBillListView adds one per answer.
     */
    int refresh_order_count;

    private BannerNew banner;
    /**
     * Last requested page number, counted from 1. A value of 0 means no page has been requested
     * since the last reset.
     */
    private int page;
    /**
     * Bill count the server reports for the whole query. It is overwritten by every successful
     * page.
     */
    private int total;

    /**
     * Current time as a string. getDateLine takes it from the server; if the bills load first, the
     * device date is used instead. Bills whose deadline falls before it count as expired.
     */
    private String now;

    /**
     * Set while the bind list is parsed, when at least one card carries an account number. It
     * drives the no-account notice and the balance re-query in onResume.
     */
    boolean isOpenAccount = false;


    public static final int BILL_START_YEAR = 2015;
    /**
     * Request code whose RESULT_OK return reselects the first tab.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;

    PageListScrollView scrollView;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyBillBePaidActivity.class);
        context.startActivity(intent);
    }


    /**
     * Supplies the content layout. Every id looked up in findViews must exist in this layout.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(MyBillBePaidActivity.this).inflate(R.layout.activity_my_bill_bepaied, null);
    }

    @Override
    protected void findViews() {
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
        // The activity handles every click and scroll callback itself. Registering with
        // BillManagerSubject here is undone in onDestroy.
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

        BillManagerSubject.getInstance().registerDataSubject(this);

    }

    @Override
    protected void initData() {

        // Order matters here. Tab 0 is selected before any data arrives, so bePaidFragment exists
        // when the first bill page is shown. The loading dialog opens just before the bill request
        // that later closes it.
        changeCenterContent(getString(R.string.str_bill_xjf_1));

        resetDataList();

        String user_ccid = XwgUtils.getUserCCID(getApplicationContext());
        // The avatar URL is built for size 128, and both header images get the same picture. If
        // the URL is empty, both keep their layout defaults.
        String url = ImageUtil.getQiniuHeadUrl(user_ccid,128);
        if(!StringUtil.isEmpty(url)){
            ImageLoader.getInstance().displayImage(url,user_icon);
            ImageLoader.getInstance().displayImage(url,user_icon2);
        }


        showUserView();
        getBankCardBindList();

        // Passing false makes this a quiet fetch: only now is updated, and failures show no toast.
        getDateLine(false);

        dialog.loadingSoft();

        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF",false);
        getBillDetailList();

        // bank_status defaults to 1 when nothing is stored. Only a value of 0 blocks opening,
        // recharge and withdrawal in onClick.
        XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status",1);

    }


    /**
     * Only selects tab 0. If that tab is already selected nothing happens, because
     * setTabSelecttion ignores repeats.
     */
    private void resetDataList(){
        setTabSelecttion(0);
    }

    /**
     * 重置滚动条滚动位置
     */
    public void scrollView(long delay){

        // Posting with a delay lets the committed fragment transaction and layout run first. Then
        // the scroll view is moved to the fixed offset 3,3.
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(3, 3);
            }
        },delay);
    }


    /**
     * Empty. Reaching the bottom loads nothing, because pages are already fetched back to back
     * until total is reached.
     */
    @Override
    public void onScrollBottomListener(boolean isBottom) {

    }


    @Override
    public void onClick(View v) {
        // A tab click is ignored while that tab is showing. Otherwise the tab switches, shows the
        // locally held list at once, and then a full reload from page 1 follows.
        if(v.getId() == R.id.be_paid){
            if(currentPosition != 0){
                setTabSelecttion(0);
                showTabViewData(list_bepaid,true);
                resetGetBillListData();
            }
        }else if(v.getId() == R.id.paid){
            if(currentPosition != 1){
                setTabSelecttion(1);
                showTabViewData(list_paid,true);
                resetGetBillListData();
            }
        }else if(v.getId() == R.id.refunded){
            if(currentPosition != 2){
                setTabSelecttion(2);
                showTabViewData(list_refunded,true);
                resetGetBillListData();
            }
        }else if(v.getId() == R.id.expired){
            if(currentPosition != 3){
                setTabSelecttion(3);
                showTabViewData(list_expired,true);
                resetGetBillListData();
            }
        }else if (v.getId() == R.id.tv_no_account_bill_bepaid) {
            // 点击提示文字不做处理
        }else if(v.getId() == R.id.layout_account){
            // Request code 1001 is shared by every screen started here, so onActivityResult can
            // reset the scroll position after any of them returns.
            startActivityForResult(new Intent(MyBillBePaidActivity.this, PayAccountNewActivity.class),1001);
        }else if(v.getId() == R.id.open){

            // When bank_status is 0, the screen is not opened. Message 100014 with the reason is
            // sent to baseHandler instead.
            if(XwgcApplication.getInstance().bank_status != 0){
                startActivityForResult(new Intent(MyBillBePaidActivity.this, GetPhotoNewActivity.class).putExtra("from","BANK_OPEN_HU"),1001);
            }else{
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            }
        }else if(v.getId() == R.id.recharge){

            if(XwgcApplication.getInstance().bank_status != 0){
                startActivityForResult(new Intent(MyBillBePaidActivity.this, ReChargeNewActivity.class),1001);
            }else{
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法充值").sendToTarget();
            }
        }else if(v.getId() == R.id.withdraw){
            // Withdrawal needs a bound card, and this is checked before bank_status. Without a
            // card, baseHandler gets message 100015.
            if(XwgUtils.checkBJBindCard()){

                if(XwgcApplication.getInstance().bank_status != 0){
                    startActivityForResult(new Intent(MyBillBePaidActivity.this, WithdrawalsNewActivity.class),1001);
                }else{
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法提现").sendToTarget();
                }
            }else{
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }
        }else if(v.getId() == R.id.account_manage){
            startActivityForResult(new Intent(MyBillBePaidActivity.this, PayAccountNewActivity.class),1001);
        }else if(v.getId() == R.id.help){
            startActivityForResult(new Intent(MyBillBePaidActivity.this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"),1001);
        }else if(v.getId() == R.id.btn_check_bill_teacher){
            List<RoleInfo> showClassList = XwgUtils.getClassRole();
            // Two or more class roles open the class picker. Exactly one opens that class's bill
            // list directly, passing the role as KEY_ROLE. None does nothing.
            if(showClassList != null && showClassList.size() > 0){
                if(showClassList.size() >= 2){
                    startActivityForResult(new Intent(MyBillBePaidActivity.this,BillTeacherClassListActivity.class),1001);
                }else{
                    RoleInfo roleInfo = showClassList.get(0);
                    if(roleInfo != null){
                        startActivityForResult(new Intent(MyBillBePaidActivity.this,BillListTeacherActivity.class).putExtra("KEY_ROLE",roleInfo),1001);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when index is already selected. Otherwise every created fragment is hidden in
     * the same transaction that adds or shows the target, so only the target is visible after
     * commit.
     */
    private void setTabSelecttion(int index){
        if(currentPosition != index){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments(transaction);
            currentPosition = index;
            switch (index){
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
     * Adds the fragment on first use and shows it on later uses. The commit here also applies the
     * hides that hideFragments queued.
     */
    private void initBePaied(FragmentTransaction transaction){
        if(bePaidFragment == null){
            bePaidFragment = new BePaidFragment();
            transaction.add(R.id.content_layout,bePaidFragment);
        }else{
            transaction.show(bePaidFragment);
        }
        transaction.commit();

        // Only the first tab uses str_be_paid_total as its total caption. The other three tabs
        // share str_pay_total.
        pay_total_desc.setText(getString(R.string.str_be_paid_total));
        // A label is centred only while its tab is selected; otherwise be_paid keeps left gravity
        // and expired keeps right gravity.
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


    private void initPaid(FragmentTransaction transaction){
        if(paidFragment == null){
            paidFragment = new PaidFragment();
            transaction.add(R.id.content_layout,paidFragment);
        }else{
            transaction.show(paidFragment);
        }
        transaction.commit();

        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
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


    private void initRefunded(FragmentTransaction transaction){
        if(refundedFragment == null){
            refundedFragment = new BsRefundedFragment();
            transaction.add(R.id.content_layout,refundedFragment);
        }else{
            transaction.show(refundedFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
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


    private void initExpired(FragmentTransaction transaction){
        if(expiredFragment == null){
            expiredFragment = new ExpiredFragment();
            transaction.add(R.id.content_layout,expiredFragment);
        }else{
            transaction.show(expiredFragment);
        }
        transaction.commit();

        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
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
     * Only fragments already created are hidden. A null fragment was never added, so there is
     * nothing to hide.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(bePaidFragment != null){
            transaction.hide(bePaidFragment);
        }
        if(paidFragment != null){
            transaction.hide(paidFragment);
        }
        if(refundedFragment != null){
            transaction.hide(refundedFragment);
        }
        if(expiredFragment != null){
            transaction.hide(expiredFragment);
        }

    }

    @Override
    protected void rightMarkClick() {
        // Opens the same help page as the help button, with the same request code.
        super.rightMarkClick();
        startActivityForResult(new Intent(MyBillBePaidActivity.this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"),1001);
    }

    /**
     * Empty year callback: bills are not filtered by year on this screen.
     */
    @Override
    public void selectYear(String year) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two checks are independent. A 1001 return only rescrolls, while a successful
        // student-number result reselects tab 0.
        if(resultCode == RESULT_OK && requestCode == MODIFY_STUDENT_NUMBER_CODE){
            resetDataList();
        }
        if(requestCode == 1001){
            scrollView(200);
        }
    }

    private void getBankCardBindList(){
        // Loads the bound bank cards and rebuilds the local bind table. The result decides between
        // the account view and the open-account prompt; network errors only re-enable the button
        // and show a toast.
        open.setEnabled(false);
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        // The stored cus_id is published before the request. The response later replaces it with a
        // card id or an empty string.
        XwgcApplication.getInstance().cus_id = cus_id;
        String xwg_ccid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_no = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this,xwg_ccid, bank_no,new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bankCardListResultBean) {
                open.setEnabled(true);

                isOpenAccount = false;
                // Only code 0 with a non-empty list reaches card parsing. Any other answer falls
                // to the prompt branch below.
                if(bankCardListResultBean.code == 0 && bankCardListResultBean.data != null && bankCardListResultBean.data.list != null && bankCardListResultBean.data.list.size() > 0){
                    // The stored bind data is deleted before saving, so the table holds only the
                    // cards from this response.
                    DataBaseUtil.delteBankBindData();
                    for(BankCardResultBean bankCard :bankCardListResultBean.data.list){
                        // A card counts as opened only when its property has a non-empty account
                        // number. Other cards are skipped and not stored.
                        if(bankCard != null && bankCard.property!= null && !StringUtil.isEmpty(bankCard.property.getAcNo())){
                            isOpenAccount = true;
                            // Nested objects and lists are serialised to JSON strings on the card
                            // before it is saved through DataBaseUtil.
                            bankCard.setPropertys(new Gson().toJson(bankCard.property));

                            bankCard.setWeech_noss(new Gson().toJson(bankCard.getWeech_nos()));
                            bankCard.setWeewdh_noss(new Gson().toJson(bankCard.getWeewdh_nos()));
                            bankCard.setHalf_year_weech_noss(new Gson().toJson(bankCard.getHalf_year_weech_nos()));
                            bankCard.setHalf_year_weewdh_noss(new Gson().toJson(bankCard.getHalf_year_weewdh_nos()));

                            // bc_id mirrors the server _id. When several cards qualify, the last
                            // one processed sets cus_id, the stored cus_id preference and the
                            // timing fields.
                            bankCard.setBc_id(bankCard._id);
                            DataBaseUtil.saveorUpdateBankData(bankCard);
                            XwgcApplication.getInstance().cus_id = bankCard._id;

                            XwgcApplication.getInstance().half_year_weech_nos_time = bankCard.getHalf_year_weech_nos_time();
                            XwgcApplication.getInstance().half_year_weewdh_nos_time = bankCard.getHalf_year_weewdh_nos_time();
                            XwgcApplication.getInstance().weech_nos_time = bankCard.getWeech_nos_time();
                            XwgcApplication.getInstance().weewdh_nos_time = bankCard.weewdh_nos_time;

                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id",bankCard.get_id());
                        }
                    }
                    if(isOpenAccount){
                        layout_bill.setVisibility(View.VISIBLE);
                        layout_account_no.setVisibility(View.GONE);
                        layout_account.setVisibility(View.VISIBLE);
                        // The balance is requested only after the qualifying card has been stored,
                        // because balanceInquiry reads it back from the database.
                        balanceInquiry();
                    }else{
                        layout_bill.setVisibility(View.GONE);
                        layout_account_no.setVisibility(View.VISIBLE);
                        layout_account.setVisibility(View.GONE);
                        layout_recharge.setVisibility(View.GONE);

                        // The right icon is cleared and hidden, and the help text mark takes its
                        // place.
                        right.setImageResource(0);
                        right.setVisibility(View.INVISIBLE);

                        open.setVisibility(View.VISIBLE);
                        // An empty cus_id records that no usable account exists.
                        XwgcApplication.getInstance().cus_id = "";

                        right_mark.setVisibility(View.VISIBLE);
                        changeRightMark("帮助");

                    }
                }else{
                    // Same prompt layout as the no-card branch above, except that layout_bill is
                    // left unchanged here.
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
                // Errors only re-enable the button and show a toast. The visible layouts stay as
                // they were.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in setListener, so the subject stops calling back into this
        // destroyed activity.
        BillManagerSubject.getInstance().unregisterDataSubject(this);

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

        // A newly bound card changes the account state, so only the bind list is reloaded; the
        // bills are not.
        getBankCardBindList();
    }

    @Override
    public void xiaoHuSuccess() {
        // Reloads both the account state and the bill list from page 1.
        getBankCardBindList();
        resetGetBillListData();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {
        // Reloads the bill list from page 1 after a bill deletion.
        resetGetBillListData();
    }

    @Override
    public void orderPay(String orderId, int status) {
        // Only status 1 triggers a reload. Other statuses leave the lists as they are.
        if(status == 1){
            resetGetBillListData();
        }
    }

    /**
     * 获取费用列表
     */
    public void getBillDetailList() {

        // Fetches one bill page. On success, page 1 rebuilds the lists and later pages append, and
        // the next page is requested while list_total is below total.
        String xwg_ccid = XwgUtils.getUserUUID(MyBillBePaidActivity.this);
        // page is incremented before the request, so the first call after resetGetBillListData (page=0)
        // asks for page 1 and is treated as a refresh. The failure handlers decrement page so a retry
        // asks for the same page again.
        boolean isRefresh = (++page==1);

        // Without a stored school id, no request is sent. page is rolled back, for example from 1
        // to 0, and the dialog closes, so the next call starts again at page 1.
        String sc_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        if(StringUtil.isEmpty(sc_id)){
            page--;
            dialog.dismissDialog();
            return;
        }
        // Falls back to the device date when the server time has not arrived. A later successful
        // getDateLine overwrites it.
        if(StringUtil.isEmpty(now)){
            now = DateUtil.getDateNowYMD22();
        }

        QGHttpRequest.getInstance().getBillDetailList(MyBillBePaidActivity.this,xwg_ccid, Integer.parseInt(sc_id),Constants.PAGE_SIZE,page, new QGHttpHandler<BillListBean>(MyBillBePaidActivity.this,isRefresh) {

            @Override
            public void onNetWorkTimeOut() {
                showNetWorkTimeOut();
                // page is decremented after showNetWorkTimeOut returns, because that method still
                // needs page 1 to decide on the cache fallback.
                page--;
            }

            @Override
            public void onNetWorkFailure() {
                showNetworkFailed();
                page--;
            }

            @Override
            public void onGetDataSuccess(BillListBean billListBean) {
                // page is 1 only on the first page of a fresh load. That page wipes the cached bill
                // table, every per-tab list and the failed-order map, so later pages only append.
                if (page == 1) {
                    // The cached table is wiped only once the first page has actually arrived. A
                    // failed refresh therefore leaves the cache available to getDatabaseBills.
                    DBHelper.deleteBillBankBean();

                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    list_refunded.clear();
                    billPayFaileds.clear();
                    list_expired.clear();
                }
                // The clearing above runs directly in the callback. Sorting and display are posted
                // through layout_center, so the views are touched on the UI thread.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (billListBean != null && billListBean.code == 0) {

                            // total is refreshed from every page, so the stop condition follows
                            // the latest server count.
                            total = billListBean.total;

                            if (billListBean.list != null && billListBean.list.size() > 0) {


                                List<BillBankBean> list = new ArrayList<BillBankBean>();
                                // List sizes before this page is sorted. They let tabs 2 and 3
                                // receive only the bills this page added; for example, if
                                // list_refunded held 4 and the page adds 2, the slice is 4 to 6.
                                final int refundedStart = list_refunded.size();
                                final int expiredStart = list_expired.size();
                                for(BillBankBean bankBean:billListBean.list){

                                    list_total.add(bankBean);

                                    // A bill with a positive refund amount and at least one refund
                                    // record is also copied into list_refunded, as a converted
                                    // bean with its refunds stored as JSON. It still goes through
                                    // the deadline and status sorting below.
                                    if(bankBean.getRefunds_amount() > 0 && bankBean.refunds != null && bankBean.refunds.size() > 0){

                                        if(currentPosition == 2){
                                            list.add(bankBean);
                                        }
                                        bankBean.setRefundss(new Gson().toJson(bankBean.refunds));
                                        BillBankBean bill = BankUtil.getBillBankBean(bankBean);

                                        list_refunded.add(bill);
                                    }

                                    // Only bills that have a known time and a positive deadline
                                    // are checked for expiry. All other bills are sorted by status
                                    // alone.
                                    if(!StringUtil.isEmpty(now) && bankBean.getBill_item() != null && bankBean.getBill_item().getPay_end() > 0){

                                        long now_long = DateUtil.getTimedate22(now);
                                        // pay_end is in seconds and becomes milliseconds through
                                        // the long 1000L, so the product is computed in long
                                        // arithmetic. For example, 2,000,000 s becomes
                                        // 2,000,000,000 ms.
                                        long pay_end = bankBean.getBill_item().getPay_end()*1000L;

                                        /**
                                         * 首先当前时间大于缴费结束时间 并且 缴费结束时间大于0
                                         */
                                        if(now_long > pay_end && pay_end > 0){
                                            // Expired bills go only to list_expired. They never
                                            // reach the to-be-paid or paid lists, whatever their
                                            // status.
                                            list_expired.add(bankBean);
                                        }else{
                                            initXjfListData(list,bankBean);
                                        }

                                    }else{
                                        initXjfListData(list,bankBean);
                                    }

                                }

                                //没有开户
                                if(!isOpenAccount && list_bepaid != null && list_bepaid.size() > 0){
                                    // This reads isOpenAccount as set so far. The bind-list
                                    // request runs in parallel and may not have answered yet.
                                    tv_no_account_bill_bepaid.setVisibility(View.VISIBLE);
                                }else{
                                    tv_no_account_bill_bepaid.setVisibility(View.GONE);
                                }

                                // Tab 0 first re-queries failed orders. Tab 1 gets just this
                                // page's bills. Tabs 2 and 3 get their whole list on page 1 and
                                // only the appended slice after that, and isRefresh is true only
                                // on page 1.
                                switch (currentPosition){
                                    case 0:
                                        // Runs for every page, so each page starts a new refresh
                                        // round over all failed orders collected so far.
                                        refreshOrderList();
                                        break;
                                    case 1:
                                        if(page == 1){
                                            showTabViewData(list,true);
                                        }else{
                                            showTabViewData(list,false);
                                        }
                                        break;
                                    case 2:
                                        if(page == 1){
                                            showTabViewData(list_refunded,true);
                                        }else{
                                            // The slice is copied into a new ArrayList because
                                            // subList is only a view of list_refunded, and later
                                            // pages keep appending to that list.
                                            showTabViewData(new ArrayList<BillBankBean>(list_refunded.subList(refundedStart, list_refunded.size())),false);
                                        }
                                        break;
                                    case 3:
                                        if(page == 1){
                                            showTabViewData(list_expired,true);
                                        }else{
                                            showTabViewData(new ArrayList<BillBankBean>(list_expired.subList(expiredStart, list_expired.size())),false);
                                        }
                                        break;
                                }

                                // All of this page's bills are written to the local bill cache.
                                DBHelper.saveOrUpdateBillList(billListBean.list);

                                //未取完时继续查询订单列表
                                if(list_total.size() < total){
                                    // Example: total is 25 and a page holds 20 bills. After page
                                    // 1, list_total holds 20, which is below 25, so page 2 is
                                    // requested; after page 2 it holds 25 and loading stops.
                                    getBillDetailList();
                                }
                            } else {
                                // An empty page closes the dialog and leaves the tabs as they
                                // were. Loading stops, because no further page is requested.
                                dialog.dismissDialog();
                            }
                        } else {
                            // A null body or non-zero code also just closes the dialog, without
                            // any error view.
                            dialog.dismissDialog();
                        }
                    }
                });
            }
        });
    }


    /**
     * Routes a list to the fragment of the selected tab, closing the loading dialog first. A tab
     * whose fragment has not been created yet is skipped, and exceptions are printed and dropped.
     */
    private void showTabViewData(List<BillBankBean> list,boolean isRefresh){
        try{

            dialog.dismissDialog();
            switch (currentPosition) {
                case 0:
                    if (bePaidFragment != null) {
                        bePaidFragment.showDataView(list, isRefresh);
                    }
                    break;
                case 1:
                    if (paidFragment != null) {
                        paidFragment.showDataView(list, isRefresh);
                    }
                    break;
                case 2:
                    if (refundedFragment != null) {
                        refundedFragment.showDataView(list, isRefresh);
                    }
                    break;
                case 3:
                    if (expiredFragment != null) {
                        expiredFragment.showDataView(list, isRefresh);
                    }
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared timeout path. It closes the dialog, falls back to the cached bills when the first
     * page failed, and shows the timeout view on tabs 0 and 1 only.
     */
    private  void showNetWorkTimeOut(){
        dialog.dismissDialog();

        //缓存
        if(page==1){
            // page is still 1 here, because the caller decrements it only after this method
            // returns.
            getDatabaseBills();
        }

        switch (currentPosition){
            case 0:
                if(bePaidFragment != null){
                    bePaidFragment.showNetworkTimeOutView();
                }
                break;
            case 1:
                if(paidFragment != null){
                    paidFragment.showNetworkTimeOutView();
                }
                break;
        }
    }

    /**
     * Same flow as the timeout path, but it shows the failure view on tabs 0 and 1.
     */
    private void showNetworkFailed(){
        dialog.dismissDialog();

        //缓存
        if(page==1){
            getDatabaseBills();
        }

        switch (currentPosition){
            case 0:
                if(bePaidFragment != null){
                    bePaidFragment.showNetrokFailedView();
                }
                break;
            case 1:
                if(paidFragment != null){
                    paidFragment.showNetrokFailedView();
                }
                break;
        }
    }

    /**
     * Setting page to 0 makes the next request fetch page 1, which clears all lists before refilling
     * them.
     */
    public void resetGetBillListData(){
        page=0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * Attempt counter for changeUserSetting. Each call raises it by one.
     */
    int i=0;
    /**
     * 数据库的缓存数据
     */
    public void getDatabaseBills(){

        // Used only as a fallback when the first page fails. An empty or missing cache leaves the
        // lists and the tabs untouched.
        List<BillBankBean> list = DBHelper.getBills();
        List<BillBankBean> list_tmp = new ArrayList<BillBankBean>();
        if (list != null && list.size() > 0) {
            // Only the total, to-be-paid and paid lists are rebuilt from the cache. The refunded
            // and expired lists keep their contents.
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean insurance : list) {

                list_total.add(insurance);
                // This uses the same status rules as initXjfListData, but does not record failed
                // orders, so cached bills are never re-queried. The loaded bills replace what the
                // lists held.
                if(insurance.getStatus() == 0 || insurance.getStatus() == -1 || insurance.getStatus() == -2){
                    list_bepaid.add(insurance);
                    if(currentPosition == 0){
                        list_tmp.add(insurance);
                    }
                }

                if(insurance.getStatus() == 1 || insurance.getStatus() == 99){
                    list_paid.add(insurance);
                    if(currentPosition == 1){
                        list_tmp.add(insurance);
                    }
                }
            }
            // On tabs 2 and 3 list_tmp stays empty, so the fragment is refreshed with an empty
            // list.
            showTabViewData(list_tmp,true);
        }

    }

    /**
     * 显示用户基本信息
     *
     */

    private void showUserView(){
        // The name comes from the contact record of the current user. A missing record leaves both
        // name views unchanged.
        Contactinfo userinfo = XwgUtils.getUserInfo(getApplicationContext(),XwgUtils.getUserCCID(getApplicationContext()));
        if(userinfo!= null){
            name.setText(userinfo.getName());
            name2.setText(userinfo.getName());
        }
        // Students see a class: the first class group in the school's group list, or the first
        // group when none is a class. Its pname fills both mobile views.
        if(XwgUtils.isStudent()){
            String sc_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list_group = XwgUtils.getStudentListGroup(getApplicationContext(),sc_id);
            if(list_group != null && list_group.size() > 0) {

                Mygroup group = list_group.get(0);
                for(Mygroup mygroup:list_group){
                    if(XwgUtils.isClassGroup(mygroup)){
                        group = mygroup;
                        break;
                    }
                }

                class_name.setText(group.getName());
                class_name.setVisibility(View.VISIBLE);
                mobile.setText(group.getPname());
                mobile2.setText(group.getPname());

            }
        }else{
            class_name.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a balance query from the card that getBankCardBindList stored. Nothing is sent when
     * no card is stored, and exceptions raised while building the request are printed and dropped.
     */
    private void balanceInquiry(){
        try{
            BankCardResultBean bankBindData = DataBaseUtil.getBankBindData();//查询数据库中的绑定银行卡数据
            if (bankBindData != null) {
                BankBean bankBean = BankUtil.getBankBean(bankBindData);

                // Transaction and direction codes for the bank query. They are set on top of the
                // fields copied from the stored card.
                bankBean.setTranAbbr("WEQUBAL");
                bankBean.setBankInOut("11");

                String xwg_ccid = XwgUtils.getUserUUID(getApplicationContext());
                QGHttpRequest.getInstance().balanceInquiry(this,xwg_ccid, bankBean, new QGHttpHandler<PlainResultBean>(MyBillBePaidActivity.this,false) {

                    @Override
                    public void onGetDataSuccess(PlainResultBean result) {

                        // A non-zero code with a message stops here. A non-zero code without a
                        // message still falls through and reads Plain, if any.
                        if(result.code != 0 && !StringUtil.isEmpty(result.msg)){
                            baseHandler.obtainMessage(100014,result.msg).sendToTarget();
                            return;
                        }
                        // RespCode 00 shows the free balance with a yuan suffix and reveals the
                        // recharge area. Any other code only shows Plain.Message, when there is
                        // one.
                        if(result.Plain != null && result.Plain.RespCode.equals("00")){
                            balance.setText(result.Plain.getAcFreeBal()+"元");
                            showRechargeView();
                        }else if(result.Plain != null){
                            if(!StringUtil.isEmpty(result.Plain.Message)){
                                baseHandler.obtainMessage(100014,result.Plain.Message).sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String result) {
                        // Only a server-error text containing that phrase becomes a user message.
                        // Other failures stay silent.
                        if(!StringUtil.isEmpty(result) && result.contains("服务器遇到了一个错误")){
                            baseHandler.obtainMessage(100014,"银行服务暂时不可用").sendToTarget();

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
                    public void onGetDataSuccess(String result) {
                        super.onGetDataSuccess(result);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reached only from a successful balance reply.
     */
    private void showRechargeView() {
        layout_recharge.setVisibility(View.VISIBLE);
    }

    /**
     * 查询学校下面的角色列表
     */
    private void getRoleListBySchool(){
        // Downloads the user's roles and saves them into the stored user record, both in the
        // database and in two preference entries. The teacher bill button is shown only when a
        // class role exists. Network errors are ignored.
        String user_ccid = XwgUtils.getUserUUID(MyBillBePaidActivity.this);
        QGHttpRequest.getInstance().getRoleListBySchool(MyBillBePaidActivity.this,user_ccid, new QGHttpHandler<RoleList>(MyBillBePaidActivity.this) {

            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onGetDataSuccess(RoleList roleList) {
                if(roleList != null && roleList.total > 0){

                    //保存当前用户的角色列表
                    Clientuser user = XwgUtils.getUserData();
                    if(user != null){
                        user.setRoles(new Gson().toJson(roleList.list));
                        // updateAll rewrites every stored user row with a matching ccid, so the
                        // database copy matches the preference copies.
                        user.updateAll("ccid=?",user.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(user));

                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types",new Gson().toJson(user));

                        List<RoleInfo> showClassList = XwgUtils.getClassRole();
                        if(showClassList != null && showClassList.size() > 0){
                            btn_check_bill_teacher.setVisibility(View.VISIBLE);
                        }else{
                            btn_check_bill_teacher.setVisibility(View.GONE);

                        }

                    }

                }
            }
        });
    }

    private void changeUserSetting(){
        // Asks the server to change the user's bank setting and retries on failure. The open
        // button stays disabled until it succeeds or the retries run out.
        open.setEnabled(false);
        String xwg_ccid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;

        // Example: calls 1 to 3 send requests. The call that raises i to 4 sends nothing and
        // reloads the bind list instead.
        if(++i > 3){
            getBankCardBindList();
            return;
        }

        QGHttpRequest.getInstance().changeUserSetting(this,xwg_ccid, bank_id, new QGHttpHandler<CodeBean>(this) {

            @Override
            public void onGetDataSuccess(CodeBean codeBean) {
                // Code 0 ends the retries and reloads the bind list. Any other code retries
                // through the counter above.
                if(codeBean.code == 0){
                    DebugUtils.error("更换成功");
                    open.setEnabled(true);
                    getBankCardBindList();
                }else{
                    DebugUtils.error("更换失败");
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Example: after the third request fails, i is 3, so the button is re-enabled and
                // a toast is shown instead of another retry.
                if(i >= 3){
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }else{
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if(i >= 3){
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }else{
                    changeUserSetting();
                }
            }
        });
    }

    @Override
    protected void rightClick() {
        super.rightClick();

        // Opens the bank menu popup, anchored to the title's bottom line.
        PopupWindowUtil.getInstance().initBjBankMenu(MyBillBePaidActivity.this, title_bottom_line, false);

    }

    /**
     * Fetches the server time into now. With isFromClickOpenBank true, it goes on to gotoOpenBank
     * and reports errors by toast; with false it stays silent.
     */
    private void getDateLine(final boolean isFromClickOpenBank){
        QGHttpRequest.getInstance().getDateLine(this,System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this,isFromClickOpenBank) {



            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                // A null result or list leaves now unchanged. Expiry checks then keep whatever
                // value was filled in earlier.
                if(result != null && result.list != null){
                    ServerTime time = result.list;
                    now = time.getNow();
                    if(isFromClickOpenBank){
                        gotoOpenBank(now);
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                if(isFromClickOpenBank){
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if(isFromClickOpenBank){
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            }
        });
    }

    private void gotoOpenBank(String now) {

        // An empty time does nothing. Otherwise the opening flow starts only if
        // DateUtil.isBnsOpenBankEffectiveDate accepts the time; if not, an error message goes to
        // baseHandler.
        if(!StringUtil.isEmpty(now)){
            if(DateUtil.isBnsOpenBankEffectiveDate(MyBillBePaidActivity.this,now)){

                startActivityForResult(new Intent(this, GetPhotoNewActivity.class).putExtra("from","BANK_OPEN_HU"),1001);

            }else{
                baseHandler.obtainMessage(100014,getString(R.string.str_bns_xjf_open_bank_error)).sendToTarget();
            }
        }
    }


    /**
     * 刷新支付失败订单的状态，没有则直接显示待缴列表
     */
    private void refreshOrderList(){

        // Starts one re-query per recorded failed order. refreshBillListView redraws only after
        // the last answer, which is why the counter is reset first.
        if(billPayFaileds != null && billPayFaileds.size() > 0){
            DebugUtils.error("refresh_order_111====");
            refresh_order_count = 0;
            for(Map.Entry<String,BillBankBean> entry:billPayFaileds.entrySet()){
                String refresh_key = entry.getKey().toString();
                BillBankBean refresh_value = entry.getValue();
                DebugUtils.error("refresh_key="+ refresh_key +" value="+ new Gson().toJson(refresh_value));
                if(refresh_value != null){
                    refreshOrder(refresh_value);
                }
            }
        }else{

            // With no failed orders, tab 0 is drawn straight from list_bepaid as a full refresh.
            showTabViewData(list_bepaid,true);

        }

    }


    /**
     * Bills whose status was -2 when loaded, keyed by order id. A duplicate order id keeps only
     * the latest bean. The map is cleared only when page 1 arrives.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<String, BillBankBean>();
    /**
     * 刷新订单状态
     */
    private void refreshBillListView(){

        try{
            // Counts this answer. Example with 3 failed orders: answers 1 and 2 leave the count
            // below 3 and do nothing; the third reaches 3 and merges the results.
            refresh_order_count++;
            dialog.dismissDialog();
            if(billPayFaileds != null && billPayFaileds.size() > 0 ){
                if(refresh_order_count < billPayFaileds.size()){
                }else{
                    if(list_bepaid != null && list_bepaid.size() > 0){
                        for(int i = 0; i < list_bepaid.size(); i++){
                            BillBankBean bean = list_bepaid.get(i);
                            // Only entries still marked -1 or -2 are swapped for the re-queried
                            // bean with the same order id. An entry with no match in the map is
                            // kept.
                            if(bean.getStatus() == -1 || bean.getStatus() == -2){
                                BillBankBean bill = billPayFaileds.get(bean.getOrder_id());
                                if(bill != null){
                                    list_bepaid.set(i,bill);
                                }
                            }
                            if(currentPosition == 0){
                                if(bePaidFragment != null){
                                    bePaidFragment.showDataView(list_bepaid,true);
                                }
                            }
                        }
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Asks the server for one order's latest state and writes the new status onto the bean stored
     * in billPayFaileds. Every outcome, errors included, ends in exactly one refreshBillListView
     * call.
     */
    private void refreshOrder(final BillBankBean bankBeanCache){

        QGHttpRequest.getInstance().refreshOrderBjns(MyBillBePaidActivity.this,XwgUtils.getUserUUID(getApplicationContext()), bankBeanCache.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(MyBillBePaidActivity.this,false) {


            @Override
            public void onGetDataSuccess(BjnsPayResResultBean refreshStringBean) {

                try{
                    if(refreshStringBean != null && refreshStringBean.code == 0 && refreshStringBean.res != null){
                        // With RespCode 00, CompFlag picks the status: empty or 2 gives 0, 1 gives
                        // 1, and 3, 5 or any other value gives -2. A RespCode other than 00 also
                        // gives -2.
                        if(refreshStringBean.res.getRespCode().equals("00")){
                            if(StringUtil.isEmpty(refreshStringBean.res.getCompFlag())){
                                bankBeanCache.setStatus(0);
                                billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                                refreshBillListView();
                            }else{
                                if(refreshStringBean.res.getCompFlag().equals("1")){
                                    bankBeanCache.setStatus(1);
                                    billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                                    refreshBillListView();

                                }else if(refreshStringBean.res.getCompFlag().equals("3") || refreshStringBean.res.getCompFlag().equals("5")){
                                    bankBeanCache.setStatus(-2);
                                    billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                                    refreshBillListView();

                                }else if(refreshStringBean.res.getCompFlag().equals("2")){
                                    bankBeanCache.setStatus(0);
                                    billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                                    refreshBillListView();

                                }else{
                                    bankBeanCache.setStatus(-2);
                                    billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                                    refreshBillListView();
                                }
                            }
                        }else{
                            bankBeanCache.setStatus(-2);
                            billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                            refreshBillListView();

                        }

                    }else{
                        // A reply with no usable body keeps the bean's status unchanged but still
                        // counts toward the round.
                        billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                        refreshBillListView();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    billPayFaileds.put(bankBeanCache.getOrder_id(),bankBeanCache);
                    refreshBillListView();
                }
            }

            @Override
            public void onFailed(String result) {
                super.onFailed(result);
                // Failures still call refreshBillListView, so the answer count can reach the map
                // size.
                refreshBillListView();
            }

            @Override
            public void onNetWorkFailure() {
                refreshBillListView();
            }

            @Override
            public void onNetWorkTimeOut() {
                refreshBillListView();
            }
        });
    }


    private void getXjfAdvertise(){
        try{

            // The banner is prepared before the ad request is sent.
            XwgUtils.initBannarView(MyBillBePaidActivity.this,banner,"homepage-2",6);

            QGHttpRequest.getInstance().getXjfAdvertise(this,XwgUtils.getUserUUID(this), new QGHttpHandler<XjfAdBean>(MyBillBePaidActivity.this,false) {



                @Override
                public void onGetDataSuccess(XjfAdBean xjfAdBean) {

                    if(xjfAdBean != null && xjfAdBean.status == 1 && xjfAdBean.data!= null && xjfAdBean.data.size() > 0){

                        // Only ads for the homepage-2 placement go into the banner.
                        List<WebIndexAppbannerBean> list = XwgUtils.getXjfAdListByads(xjfAdBean.data,"homepage-2");
                        if(list != null && list.size() > 0){
                            banner.setVisibility(View.VISIBLE);

                            // The full ad data is cached as JSON under ad_list. The else branch
                            // below stores an empty string there instead.
                            SharePrefrenceUtil.instance(MyBillBePaidActivity.this).saveString("ad_list", new Gson().toJson(xjfAdBean.data));
                            XwgUtils.initAdBannarUrlView(MyBillBePaidActivity.this,list,banner,6);
                        }

                        //顶部的弹出广告
                        WebIndexAppbannerBean top_ad = XwgUtils.getXjfAdByads(xjfAdBean.data,"homepage-4");
                        // A homepage-4 ad, if present, opens in its own dialog activity.
                        if(top_ad != null){
                            AdDialogActivity.actionStart(MyBillBePaidActivity.this,top_ad);
                        }

                    }else{
                        SharePrefrenceUtil.instance(MyBillBePaidActivity.this).saveString("ad_list","");
                    }
                }

                @Override
                public void onNetWorkFailure() {

                }

                @Override
                public void onNetWorkTimeOut() {

                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the balance on every resume once an account is known, so the figure is
        // current after returning from recharge or withdrawal.
        if(isOpenAccount){
            balanceInquiry();
        }
    }


    private void getWebAdlistNew(){
        try{
            // Shows the bundled default banner at once. The server appbanner replaces it only when
            // it is active and has an image; users with either of two fixed mobile numbers keep
            // the default.
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlist(this,XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(MyBillBePaidActivity.this,false){



                @Override
                public void onGetDataSuccess(WebIndexAdBean webIndexAdBean) {
                    if(webIndexAdBean != null && webIndexAdBean.status == 1 && webIndexAdBean.appbanner != null && !StringUtil.isEmpty(webIndexAdBean.appbanner.img) && webIndexAdBean.appbanner.status == 1){
                        Clientuser clientuser = XwgUtils.getShareUser();
                        if(clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("13800000000") || clientuser.getMobile().equals("13900000000"))){
                            initBannerView();
                        }else{
                            initDefaultBannarUrlView(webIndexAdBean.appbanner);
                        }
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

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 展示接口返回的BANNAR
     */
    private void initDefaultBannarUrlView(final WebIndexAppbannerBean appbannerBean){
        try{
            // The ad bean is stored as JSON under BANNER_AD_BEAN before the banner is built.
            SharePrefrenceUtil.instance(this).saveString("BANNER_AD_BEAN", new Gson().toJson(appbannerBean));


            List<Object> list = new ArrayList<>();
            list.add(appbannerBean.img);

            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            // A single page with autoplay and swiping turned off. Tapping it opens the ad through
            // XwgUtils.gotoAdpage.
            banner.setAutoPlay(false)
                    .setViewPagerIsScroll(false)
                    .setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List datas, int position) {
                    XwgUtils.gotoAdpage(MyBillBePaidActivity.this,appbannerBean);
                }
            });
            banner.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    //初始化加载默认的本地banner
    private void initBannerView(){

        try{
            banner.setVisibility(View.VISIBLE);

        }catch(Exception e){
            e.printStackTrace();
        }

        List<Object> list = new ArrayList<>();
        list.add("drawable://" + R.drawable.default_bannner);

        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);

        banner.setAutoPlay(false)
                .setViewPagerIsScroll(false)
                .setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List datas, int position) {
                startActivity(new Intent(MyBillBePaidActivity.this,AdDetailActivity.class).putExtra("url","http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from",5));
            }
        }).start();
    }


    private void getWebAdlistMaster(){
        try{
            // Tries the xjf ad first. If it is inactive or has no image, or the user has one of
            // the two fixed numbers, it falls back to getWebAdlistNew; a network error keeps the
            // default banner.
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(this,XwgUtils.getUserUUID(this), new QGHttpHandler<WebIndexAdBean>(MyBillBePaidActivity.this,false) {

                @Override
                public void onGetDataSuccess(WebIndexAdBean webIndexAdBean) {
                    if(webIndexAdBean != null && webIndexAdBean.status == 1 && webIndexAdBean.xjf != null && !StringUtil.isEmpty(webIndexAdBean.xjf.img ) && webIndexAdBean.xjf.status == 1){
                        Clientuser clientuser = XwgUtils.getShareUser();
                        if(clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("13800000000") || clientuser.getMobile().equals("13900000000"))){
                            getWebAdlistNew();
                        }else{
                            initDefaultBannarUrlView(webIndexAdBean.xjf);
                        }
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

        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private void initXjfListData(List<BillBankBean> list_tmp,BillBankBean insurance){
        // Statuses 0, -1 and -2 go to list_bepaid, and 1 and 99 go to list_paid. Any other status
        // is in neither list, and list_tmp gets the bill only when its tab is selected.
        if(insurance.getStatus() == 0 || insurance.getStatus() == -1 || insurance.getStatus() == -2){
            list_bepaid.add(insurance);
            if(currentPosition == 0){
                list_tmp.add(insurance);
            }
            // Only -2 bills are queued for re-query. Bills with -1 are listed but not re-checked.
            if(insurance.getStatus() == -2){
                billPayFaileds.put(insurance.getOrder_id(),insurance);
            }
        }

        if(insurance.getStatus() == 1 || insurance.getStatus() == 99){
            list_paid.add(insurance);
            if(currentPosition == 1){
                list_tmp.add(insurance);
            }
        }
    }





}
