/*
 * Drives a teacher's bill screen made of a start panel, whose radio choice either opens a separate
 * bill list or switches to an account panel, and four tabbed fragments for pending, paid, refunded
 * and expired bills. initData starts several independent requests for server time, bank cards,
 * bills and roles, and builds a default banner. Bill replies are sorted into in-memory lists,
 * written to the local database and handed to the visible fragment. The status field (0 at start,
 * 1 or 2 after the start button) and isOpenAccount, which the bank card reply sets, decide which
 * panels initTeacherViewData shows. Bill loads chain page after page until the server total is
 * reached, and billLoadSeq lets a reload drop replies from an earlier chain.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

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
 * 我的账单教师端
 */
public class MyBillTeacherNewActivity extends BaseActivity implements View.OnClickListener, SelectYearListener, BillDataObserver, PageListScrollView.OnScrollToBottomListener, ContactDataObserver {


    public static final int BILL_START_YEAR = 2015;
    /**
     * Request code checked in onActivityResult; a RESULT_OK reply with it reselects the pending
     * tab, which does nothing if that tab is already current.
     */
    public static final int MODIFY_STUDENT_NUMBER_CODE = 10000;

    Button start;
    TextView pay_total_desc, pay_total, be_paid_total, be_paid, paid, expired, paid_total, refunded;
    LinearLayout layout_bill, layout_account_no;
    RelativeLayout layout_account;
    PageListScrollView scrollView;

    CircleImageView user_icon, user_icon2;
    Button open;

    TextView name, mobile, name2, mobile2, name3, mobile3, class_name;
    //银行账户
    TextView tv_no_account_bill_bepaid;

    Button recharge, withdraw, account_manage, help, btn_check_bill_teacher;

    TextView balance;

    LinearLayout layout_recharge;
    LinearLayout layout_teacher_start;
    RadioGroup rd_teacher;

    /**
     * Index of the shown tab: 0 pending, 1 paid, 2 refunded, 3 expired. Starting at -1 lets the
     * first setTabSelecttion(0) from initData pass its change check and add the pending fragment.
     */
    private int currentPosition = -1;
    DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);

    /**
     * Running lists filled by the bill loader; page 1 of a chain clears them and later pages
     * append. list_total counts every bill received and is compared with total to decide whether
     * another page is fetched.
     */
    List<BillBankBean> list_total = new ArrayList<>();
    List<BillBankBean> list_bepaid = new ArrayList<>();
    List<BillBankBean> list_paid = new ArrayList<>();
    List<BillBankBean> list_refunded = new ArrayList<>();
    List<BillBankBean> list_expired = new ArrayList<>();
    /**
     * Built with the activity as context. It is shown softly before each bill load and dismissed
     * when a tab is displayed, on an empty or error reply, or in each order refresh callback.
     */
    LoadingDialog dialog = new LoadingDialog(this);
    /**
     * True when the last successful bank card reply held a card with an account number, a virtual
     * account number or a tag number. It decides between the account panel and the open-account
     * panel, and whether onResume queries the balance.
     */
    boolean isOpenAccount = false;

    /**
     * Each fragment is created by its init method the first time its tab is selected, and
     * afterwards it is only hidden or shown, so it keeps its views between tab switches.
     * showTabViewData skips a fragment that is still null.
     */
    BePaidTeacherFragment bePaidFragment;
    PaidTeacherFragment paidFragment;
    BsRefundedTeacherFragment refundedFragment;
    ExpiredTeacherFragment expiredFragment;
    /**
     * Server time string set by getDateLine. If the bill loader runs before that reply arrives, it
     * fills this with the local date instead. Each bill's payment end is compared with it to split
     * off expired bills.
     */
    private String now;
    /**
     * Last requested bill page, 0 before any request. It is raised before each request and lowered
     * again when the request is skipped or fails, so the next attempt asks for the same page.
     */
    private int page;
    /**
     * Raised on each reload from page 1; replies of an older load chain are ignored.
     */
    private int billLoadSeq;
    /**
     * Bill count reported by the last successful reply; the chain stops once list_total reaches
     * it.
     */
    private int total;
    /**
     * 0 until the start button is used, 1 after the order-list option is chosen, and 2 while the
     * account panel is open. backPage turns 2 back into 1.
     */
    private int status;
    private BannerNew banner;

    /**
     * 启动
     *
     * @param context
     */
    public static void actionStart(Context context) {
        Intent i = new Intent(context, MyBillTeacherNewActivity.class);
        context.startActivity(i);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_my_bill_2, null);
    }

    @Override
    protected void findViews() {
        layout_teacher_start = (LinearLayout) findViewById(R.id.layout_teacher_start);
        rd_teacher = (RadioGroup) findViewById(R.id.rd_teacher);
        start = (Button) findViewById(R.id.start);
        tv_no_account_bill_bepaid = (TextView) findViewById(R.id.tv_no_account_bill_bepaid);
        scrollView = (PageListScrollView) findViewById(R.id.scrollView);

        be_paid = (TextView) this.findViewById(R.id.be_paid);
        paid = (TextView) this.findViewById(R.id.paid);
        refunded = (TextView) this.findViewById(R.id.refunded);
        expired = (TextView) this.findViewById(R.id.expired);

        pay_total_desc = (TextView) findViewById(R.id.pay_total_desc);
        pay_total = (TextView) this.findViewById(R.id.pay_total);
        be_paid_total = (TextView) findViewById(R.id.be_paid_total);
        paid_total = (TextView) findViewById(R.id.paid_total);

        layout_bill = (LinearLayout) this.findViewById(R.id.layout_bill);
        layout_account_no = (LinearLayout) this.findViewById(R.id.layout_account_no);
        layout_account = (RelativeLayout) this.findViewById(R.id.layout_account);

        user_icon = (CircleImageView) this.findViewById(R.id.user_icon);
        user_icon2 = (CircleImageView) this.findViewById(R.id.user_icon2);
        open = (Button) this.findViewById(R.id.open);

        name = (TextView) this.findViewById(R.id.name);
        mobile = (TextView) this.findViewById(R.id.mobile);
        name2 = (TextView) this.findViewById(R.id.name2);
        mobile2 = (TextView) this.findViewById(R.id.mobile2);
        name3 = (TextView) this.findViewById(R.id.name3);
        mobile3 = (TextView) this.findViewById(R.id.mobile3);
        class_name = (TextView) this.findViewById(R.id.class_name);

        balance = (TextView) this.findViewById(R.id.balance);
        recharge = (Button) this.findViewById(R.id.recharge);
        withdraw = (Button) this.findViewById(R.id.withdraw);
        account_manage = (Button) this.findViewById(R.id.account_manage);
        help = (Button) this.findViewById(R.id.help);
        layout_recharge = (LinearLayout) this.findViewById(R.id.layout_recharge);

        btn_check_bill_teacher = (Button) findViewById(R.id.btn_check_bill_teacher);
        banner = (BannerNew) findViewById(R.id.banner);

    }

    @Override
    protected void setListener() {
        start.setOnClickListener(this);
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
        ContactManagerSubject.getInstance().registerDataSubject(this);
        // The listener does nothing; the checked button is read only when the start button is
        // pressed.
        rd_teacher.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });

    }

    @Override
    protected void initData() {
        // The title and help mark are set, then the pending tab is selected before any bill data
        // exists, so the loader already has a currentPosition to sort for.
        changeCenterContent(this.getString(R.string.str_bill_xjf));
        changeRightMark("帮助");
        resetDataList();
        // The avatar URL is built from the user's id at size 128; when it comes back empty,
        // neither image view is loaded.
        String amr_url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getApplicationContext()), 128);
        if (!StringUtil.isEmpty(amr_url)) {
            ImageLoader.getInstance().displayImage(amr_url, user_icon);
            ImageLoader.getInstance().displayImage(amr_url, user_icon2);
        }
        showUserView();
        // Fetches server time silently (false) only to fill now for the expired-bill check; no
        // open-bank step follows it.
        getDateLine(false);
        // The start panel shows and the bill panel hides until the user chooses an option. status
        // is still 0 here, so the bank card reply also keeps this layout.
        layout_teacher_start.setVisibility(View.VISIBLE);
        layout_bill.setVisibility(View.GONE);
        // Multi-user accounts first change the user setting on the server, and that path then
        // loads the bank cards; other users load the cards straight away.
        if (XwgUtils.isMultiuser()) {
            changeUserSetting();
        } else {
            getBankCardBindList();
        }
        // The dialog opened here is closed by the bill loader's display, empty or error path.
        dialog.loadingSoft();
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("XJF", false);
        // Starts the bill chain at page 1, because page is still 0.
        getBillDetailList();
        // 获取职位列表
        getRoleListBySchool();
        initBannerView();
        // bank_status falls back to 1 when nothing is stored; a value of 0 blocks opening an
        // account, recharging and withdrawing in onClick.
        XwgcApplication.getInstance().bank_status = SharePrefrenceUtil.instance(getApplicationContext()).getInt("bank_id_status", 1);

    }


    /**
     * 重置列表，默认选择待支付列表
     */
    private void resetDataList() {
        // Has no effect when the pending tab is already current, because setTabSelecttion acts
        // only on a change.
        setTabSelecttion(0);
    }

    /**
     * 开启滚动
     */
    public void scrollView(long time) {
        // The scroll is posted on layout_center so it runs after the given delay instead of at
        // once; callers pass 200 ms after a tab switch or a returned result.
        layout_center.postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollView.scrollTo(3, 3);
            }
        }, time);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            // Only the two known radio ids react; with another button or none checked, the press
            // does nothing and status keeps its value.
            int checkid = rd_teacher.getCheckedRadioButtonId();
            if (checkid == R.id.btn_check_order_1) {
                status = 1;
                // status 1 is recorded before leaving, so a later backPage finishes the activity
                // instead of returning to the start panel.
                startActivity(new Intent(MyBillTeacherNewActivity.this, BillListTeacherNewActivity.class));
            } else if (checkid == R.id.btn_teacher_xjf) {
                status = 2;
                // The panel is chosen from isOpenAccount as the last bank card reply set it; no
                // new card request is made here.
                initTeacherViewData();

            }

        } else if (v.getId() == R.id.be_paid) {
            // A press on the current tab is ignored. Otherwise the tab switches, its cached list
            // is shown at once, and resetGetBillListData reloads from page 1, whose reply replaces
            // that cached view.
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

        } else if (v.getId() == R.id.tv_no_account_bill_bepaid) {
            startActivity(new Intent(MyBillTeacherNewActivity.this, MyBillBePaidTeacherActivity.class));

        } else if (v.getId() == R.id.layout_account) {
            // The account row and the account manage button open the same screen with request
            // 1001, so returning from it scrolls the page.
            startActivityForResult(new Intent(MyBillTeacherNewActivity.this, PayAccountTeacherNewActivity.class), 1001);

        } else if (v.getId() == R.id.open) {
            // A bank_status of 0 stops the open-account screen and posts message 100014 instead;
            // any other value goes on.
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(MyBillTeacherNewActivity.this, GetPhotoTeacherNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
            } else {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法开户").sendToTarget();
            }

        } else if (v.getId() == R.id.recharge) {
            if (XwgcApplication.getInstance().bank_status != 0) {
                startActivityForResult(new Intent(MyBillTeacherNewActivity.this, ReChargeTeacherNewActivity.class), 1001);
            } else {
                baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法充值").sendToTarget();
            }

        } else if (v.getId() == R.id.withdraw) {
            // Withdrawal first needs XwgUtils.checkBJBindCard to pass, otherwise message 100015 is
            // posted; only after that is bank_status checked.
            if (XwgUtils.checkBJBindCard()) {
                if (XwgcApplication.getInstance().bank_status != 0) {
                    startActivityForResult(new Intent(MyBillTeacherNewActivity.this, WithdrawalsTeacherNewActivity.class), 1001);
                } else {
                    baseHandler.obtainMessage(100014, "您所在的学校商户号已经停用，暂时无法提现").sendToTarget();
                }
            } else {
                baseHandler.obtainMessage(100015, getString(R.string.bjxjf_open_bank_withdrawal)).sendToTarget();
            }

        } else if (v.getId() == R.id.account_manage) {
            startActivityForResult(new Intent(MyBillTeacherNewActivity.this, PayAccountTeacherNewActivity.class), 1001);

        } else if (v.getId() == R.id.help) {
            // Help opens the same page as the right mark, with request 1001 so the return scrolls.
            startActivityForResult(new Intent(MyBillTeacherNewActivity.this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);

        } else if (v.getId() == R.id.btn_check_bill_teacher) {
            // Two or more class roles open the class list, and exactly one role is passed to its
            // own bill list. With no roles, or a null single role, nothing happens.
            List<RoleInfo> roleInfos = XwgUtils.getClassRole();
            if (roleInfos != null && roleInfos.size() > 0) {
                if (roleInfos.size() >= 2) {
                    startActivityForResult(new Intent(MyBillTeacherNewActivity.this, BillTeacherClassListActivity.class), 1001);

                } else {
                    RoleInfo roleInfo = roleInfos.get(0);
                    if (roleInfo != null) {
                        startActivityForResult(new Intent(MyBillTeacherNewActivity.this, BillListTeacherActivity.class).putExtra("KEY_ROLE", roleInfo), 1001);

                    }
                }

            }

        }
    }


    /**
     * 设置当前状态的查询列表
     */
    private void setTabSelecttion(int position) {
        // Acting only on a change keeps repeated taps from adding a second fragment or committing
        // again. Every existing fragment is hidden in the same transaction, then the chosen init
        // method shows or adds its fragment and commits.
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
     * 初始化待支付订单列表
     *
     * @param transaction
     */
    private void initBePaied(FragmentTransaction transaction) {
        // The first selection adds the fragment into content_layout, and later ones show the
        // hidden instance. The commit happens here, so each init method needs a fresh transaction.
        // The pending tab alone uses the str_be_paid_total caption, and the lines after restyle
        // the labels so only the selected one is white on the blue shape.
        if (bePaidFragment == null) {
            bePaidFragment = new BePaidTeacherFragment();
            transaction.add(R.id.content_layout, bePaidFragment);
        } else {
            transaction.show(bePaidFragment);
        }
        transaction.commit();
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

    /**
     * 初始化支付成功中订单列表
     *
     * @param transaction
     */
    private void initPaid(FragmentTransaction transaction) {
        // Same pattern as initBePaied; the paid, refunded and expired tabs share the str_pay_total
        // caption.
        if (paidFragment == null) {
            paidFragment = new PaidTeacherFragment();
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

    /**
     * 初始化已退款成功订单列表
     *
     * @param transaction
     */
    private void initRefunded(FragmentTransaction transaction) {
        if (refundedFragment == null) {
            refundedFragment = new BsRefundedTeacherFragment();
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

    /**
     * 初始化已退过期取消订单列表
     *
     * @param transaction
     */
    private void initExpired(FragmentTransaction transaction) {
        if (expiredFragment == null) {
            expiredFragment = new ExpiredTeacherFragment();
            transaction.add(R.id.content_layout, expiredFragment);
        } else {
            transaction.show(expiredFragment);
        }
        transaction.commit();
        pay_total_desc.setText(getString(R.string.str_pay_total));
        be_paid.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // As the rightmost label, expired is centered only while selected and otherwise stays
        // right-aligned, the mirror of be_paid on the left.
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
     * 清空已显示的Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null one was never added.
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
    public void selectYear(String year_month) {
    }


    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        startActivityForResult(new Intent(MyBillTeacherNewActivity.this, CCBrowserActivity.class).putExtra("url", "https://help.example/Public/html2"), 1001);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A MODIFY_STUDENT_NUMBER_CODE result counts only with RESULT_OK. Request 1001 scrolls
        // after 200 ms whatever the result, and that covers every screen this class starts with
        // 1001.
        if (resultCode == RESULT_OK) {
            if (requestCode == MODIFY_STUDENT_NUMBER_CODE) {
                resetDataList();
            }
        }
        if (requestCode == 1001) {
            scrollView(200);
        }

    }

    private void getBankCardBindList() {
        // The open button stays disabled until the reply or a network error re-enables it.
        open.setEnabled(false);
        String ccid = XwgUtils.getUserUUID(getApplicationContext());
        // The stored cus_id is copied into the application object before the request, and each
        // card in a successful reply overwrites it later.
        String cus_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("cus_id");
        XwgcApplication.getInstance().cus_id = cus_id;
        String bank_id = XwgcApplication.getInstance().bank_id;
        QGHttpRequest.getInstance().getBankCardBindList(this, ccid, bank_id, new QGHttpHandler<BankCardListResultBean>(this) {
            @Override
            public void onGetDataSuccess(BankCardListResultBean bean) {
                open.setEnabled(true);
                // isOpenAccount is reset before the scan, so a reply without an account-bearing
                // card leaves it false; a network error leaves the old value in place.
                isOpenAccount = false;
                // Stored card data is deleted only when the reply has at least one card, so an
                // empty or nonzero reply keeps it. Both branches refresh the panels.
                if (bean.code == 0 && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    DataBaseUtil.delteBankBindData();
                    for (BankCardResultBean bankCardResultBean : bean.data.list) {
                        if (bankCardResultBean != null && bankCardResultBean.property != null) {
                            // Nested lists and the property object are flattened into JSON strings
                            // in separate fields before saving, and _id is copied into bc_id.
                            bankCardResultBean.setPropertys(new Gson().toJson(bankCardResultBean.property));
                            if (!StringUtil.isEmpty(bankCardResultBean.property.getAcNo()) || !StringUtil.isEmpty(bankCardResultBean.property.getVirtualAcNo())) {
                                isOpenAccount = true;
                            }

                        }

                        bankCardResultBean.setWeech_noss(new Gson().toJson(bankCardResultBean.getWeech_nos()));
                        bankCardResultBean.setWeewdh_noss(new Gson().toJson(bankCardResultBean.getWeewdh_nos()));

                        bankCardResultBean.setHalf_year_weech_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weech_nos()));
                        bankCardResultBean.setHalf_year_weewdh_noss(new Gson().toJson(bankCardResultBean.getHalf_year_weewdh_nos()));

                        bankCardResultBean.setBc_id(bankCardResultBean._id);
                        // A card with a tag number counts as an open account even without account
                        // numbers and is saved by tag number; other cards use the plain save.
                        if (!StringUtil.isEmpty(bankCardResultBean.getTagNumber())) {
                            isOpenAccount = true;
                            DataBaseUtil.saveorUpdateBankDataByTabNumber(bankCardResultBean);
                            DebugUtils.error("bank saveorUpdateBankDataByTabNumber:" + new Gson().toJson(bankCardResultBean));

                        } else {
                            DataBaseUtil.saveorUpdateBankData(bankCardResultBean);
                            DebugUtils.error("bank saveorUpdateBankData:" + new Gson().toJson(bankCardResultBean));

                        }

                        // These application-wide fields and the cus_id preference are overwritten
                        // for each card, so with several cards the last one in the reply wins.
                        XwgcApplication.getInstance().cus_id = bankCardResultBean._id;
                        XwgcApplication.getInstance().half_year_weech_nos_time = bankCardResultBean.getHalf_year_weech_nos_time();
                        XwgcApplication.getInstance().half_year_weewdh_nos_time = bankCardResultBean.getHalf_year_weewdh_nos_time();
                        XwgcApplication.getInstance().weech_nos_time = bankCardResultBean.getWeech_nos_time();
                        XwgcApplication.getInstance().weewdh_nos_time = bankCardResultBean.weewdh_nos_time;
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bankCardResultBean.get_id());
                    }
                    initTeacherViewData();
                } else {
                    initTeacherViewData();
                }
            }

            @Override
            public void onNetWorkFailure() {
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
        // With status 2 and an open account, the bill list, account header and recharge row appear
        // and the balance is queried. Without an account, the open-account panel and button
        // appear, cus_id is cleared and the right mark reads help. Any other status returns to the
        // start panel and hides the rest.
        if (status == 2) {
            layout_teacher_start.setVisibility(View.GONE);
            if (isOpenAccount) {
                layout_bill.setVisibility(View.VISIBLE);
                layout_account_no.setVisibility(View.GONE);
                layout_account.setVisibility(View.VISIBLE);
                layout_recharge.setVisibility(View.VISIBLE);
                balanceInquiry();
                changeRightMark("");
            } else {
                layout_bill.setVisibility(View.GONE);
                layout_account_no.setVisibility(View.VISIBLE);
                layout_account.setVisibility(View.GONE);
                layout_recharge.setVisibility(View.GONE);
                right.setImageResource(0);
                right.setVisibility(View.INVISIBLE);
                open.setVisibility(View.VISIBLE);
                XwgcApplication.getInstance().cus_id = "";
                right_mark.setVisibility(View.VISIBLE);
                changeRightMark("帮助");
            }
        } else {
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
        BillManagerSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 绑定银行卡成功，重新获取银行卡信息
     */
    @Override
    public void bindBankSuccess() {
        getBankCardBindList();
    }

    /**
     * 解绑
     */
    @Override
    public void unBankSuccess() {
    }

    /**
     * 充值
     */
    @Override
    public void rechargeSuccess() {
    }

    /**
     * 提现
     */
    @Override
    public void withDrawalsSuccess() {
    }

    @Override
    public void xiaoHuSuccess() {
        // Reloads both the card list and the bills from page 1.
        getBankCardBindList();
        resetGetBillListData();
    }

    @Override
    public void bankBillDeletaSuccess(BillBankBean billBankBean) {
        // Any deleted bill triggers a full reload from page 1 rather than removing it from the
        // lists.
        resetGetBillListData();
    }

    /**
     * 订单支付
     *
     * @param order_ids
     * @param pay_type
     */
    @Override
    public void orderPay(String order_ids, final int pay_type) {
        // Only pay_type 1 reloads the bills; other pay types leave the lists as they are.
        if (pay_type == 1) {
            resetGetBillListData();
        }
    }

    /**
     * 获取账单详情列表
     */
    public void getBillDetailList() {
        String ccid = XwgUtils.getUserUUID(MyBillTeacherNewActivity.this);
        // isFirst is true only for the first page and is passed to the handler constructor.
        boolean isFirst = false;
        // page is raised before the request and the chain token is captured. Each callback below
        // compares seq with billLoadSeq and returns at once when resetGetBillListData has started
        // a newer chain.
        page++;
        final int seq = billLoadSeq;
        if (page == 1) {
            isFirst = true;
        }
        String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // Without a stored school id nothing is requested: the page increment is undone and the
        // dialog closed, so the chain stops here.
        if (StringUtil.isEmpty(schoo_id)) {
            page--;
            dialog.dismissDialog();
            return;
        }
        // If server time has not arrived yet, the local date is used so the expired check still
        // has a reference.
        if (StringUtil.isEmpty(now)) {
            now = DateUtil.getDateNowYMD22();
        }
        QGHttpRequest.getInstance().getBillDetailListTeacher(this, ccid, Integer.parseInt(schoo_id), Constants.PAGE_SIZE, page, new QGHttpHandler<BillListBean>(MyBillTeacherNewActivity.this, isFirst) {
            @Override
            public void onNetWorkTimeOut() {
                // Both error paths show the error view while page still names the failed page, so
                // a first-page error can fall back to stored bills, and only then is page stepped
                // back.
                if (seq != billLoadSeq) {
                    return;
                }
                showNetWorkTimeOut();
                page--;
            }

            @Override
            public void onNetWorkFailure() {
                if (seq != billLoadSeq) {
                    return;
                }
                showNetworkFailed();
                page--;
            }

            @Override
            public void onGetDataSuccess(final BillListBean data) {
                if (seq != billLoadSeq) {
                    return;
                }
                // Page 1 of a chain clears the stored bills and every in-memory list,
                // billPayFaileds included, before anything is added; later pages only append.
                if (page == 1) {
                    DBHelper.deleteBillBankBean();
                    list_bepaid.clear();
                    list_paid.clear();
                    list_total.clear();
                    list_refunded.clear();
                    billPayFaileds.clear();
                    list_expired.clear();
                }
                // Sorting and display run in a Runnable posted to layout_center. seq is checked
                // again inside because a reload can start between posting and running.
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != billLoadSeq) {
                            return;
                        }
                        // A nonzero code or an empty list closes the dialog and ends the chain
                        // without touching the fragments.
                        if (data != null && data.code == 0) {
                            total = data.total;
                            if (data.list != null && data.list.size() > 0) {
                                // Holds only this page's bills for the current tab: pending ones
                                // through initXjfListData, paid ones, or refunded ones. Tab 3 uses
                                // list_expired instead.
                                List<BillBankBean> list = new ArrayList<>();
                                // The sizes before this page is added mark where its refunded and
                                // expired entries begin, so later pages hand those fragments only
                                // the new slice. For example, with 12 refunded bills from earlier
                                // pages and 3 on this page, refundedStart is 12 and the slice is
                                // entries 12 to 14.
                                final int refundedStart = list_refunded.size();
                                final int expiredStart = list_expired.size();

                                for (BillBankBean bill : data.list) {
                                    list_total.add(bill);
                                    // Statuses 1 and 99 count as paid.
                                    if (bill.getStatus() == 1 || bill.getStatus() == 99) {
                                        list_paid.add(bill);
                                        if (currentPosition == 1) {
                                            list.add(bill);
                                        }
                                    }
                                    // A bill with a positive refund amount and a non-empty refunds
                                    // list has its refunds stored as JSON and goes into the
                                    // refunded list as a copy converted by BankUtil. The original
                                    // bill still goes through the checks below.
                                    if (bill.getRefunds_amount() > 0 && bill.refunds != null && bill.refunds.size() > 0) {
                                        if (currentPosition == 2) {
                                            list.add(bill);
                                        }
                                        bill.setRefundss(new Gson().toJson(bill.refunds));
                                        BillBankBean bsRefunded = BankUtil.getBillBankBean(bill);
                                        list_refunded.add(bsRefunded);
                                    }

                                    // 超过缴费截止时间的账单归入过期列表
                                    if (StringUtil.isEmpty(now) || bill.getBill_item() == null || bill.getBill_item().getPay_end() <= 0
                                            || DateUtil.getTimedate22(now) <= bill.getBill_item().getPay_end() * 1000L || bill.getBill_item().getPay_end() * 1000L <= 0) {
                                        // A bill stays in the pending sort when now is empty, it
                                        // has no bill item, pay_end is zero or negative, or now is
                                        // not later than pay_end in milliseconds. Otherwise it
                                        // goes to list_expired whatever its status, so a paid bill
                                        // can sit in both lists. For example, pay_end 1000 becomes
                                        // 1,000,000 ms: a now of 1,000,001 ms moves the bill to
                                        // expired, while 1,000,000 ms keeps it.
                                        initXjfListData(list, bill);
                                    } else {
                                        list_expired.add(bill);
                                    }

                                }

                                // The no-account notice shows when no account is open and the
                                // chain has gathered at least one pending bill so far.
                                if (!isOpenAccount && list_bepaid != null && list_bepaid.size() > 0) {
                                    tv_no_account_bill_bepaid.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_account_bill_bepaid.setVisibility(View.GONE);
                                }

                                // Tab 0 goes through refreshOrderList and always redraws from all
                                // of list_bepaid. Tab 1 gets this page's paid bills. Tabs 2 and 3
                                // get their whole list on page 1 and only the new slice on later
                                // pages, with isReload false.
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
                                            // The slice is copied because a subList view of
                                            // list_refunded would break once a later page appends
                                            // to that list.
                                            showTabViewData(new ArrayList<>(list_refunded.subList(refundedStart, list_refunded.size())), false);
                                        }
                                        break;
                                    case 3:
                                        if (page == 1) {
                                            showTabViewData(list_expired, true);
                                        } else {
                                            showTabViewData(new ArrayList<>(list_expired.subList(expiredStart, list_expired.size())), false);
                                        }
                                        break;
                                }

                                // All of this page's bills are written. Page 1
                                // already cleared the stored bills.
                                DBHelper.saveOrUpdateBillList(data.list);
                                // Each reply fetches the next page while fewer bills than total
                                // have arrived, so a single call loads every page. For example, if
                                // total is 45 and each reply brings 20 bills, the chain requests
                                // pages 1, 2 and 3 and stops at 45.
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

    /**
     * 展示当前TAb下的数据
     *
     * @param list
     */
    private void showTabViewData(List<BillBankBean> list, boolean isReload) {
        // The dialog is closed first, then the list goes only to the current tab's fragment. A
        // null fragment is skipped, and an exception thrown by the fragment is printed.
        try {
            dialog.dismissDialog();
            switch (currentPosition) {
                case 0:
                    if (bePaidFragment != null) {
                        bePaidFragment.showDataView(list, isReload);
                    }
                    break;
                case 1:
                    if (paidFragment != null) {
                        paidFragment.showDataView(list, isReload);
                    }
                    break;
                case 2:
                    if (refundedFragment != null) {
                        refundedFragment.showDataView(list, isReload);
                    }
                    break;
                case 3:
                    if (expiredFragment != null) {
                        expiredFragment.showDataView(list, isReload);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示网络超时页面
     */
    private void showNetWorkTimeOut() {
        // On the first page the stored bills are shown instead. Only tabs 0 and 1 get an error
        // view; the refunded and expired tabs are left as they are.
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
        }
    }

    private void showNetworkFailed() {
        // Same steps as showNetWorkTimeOut, but with the failure view.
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
        }
    }

    @Override
    public void notifyPublicData() {

    }

    @Override
    public void notifyContactData(Mygroup group, String id, int type) {
        // A contact change redraws the name and group lines.
        showUserView();
    }

    @Override
    public void notifyGroupData() {

    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
    }

    public void resetGetBillListData() {
        // Raising billLoadSeq first makes every callback of a running chain drop its reply, and
        // page 0 makes the next request page 1, which clears the lists.
        billLoadSeq++;
        page = 0;
        dialog.loadingSoft();
        getBillDetailList();
    }

    /**
     * 获取本地数据库账单列表
     */
    public void getDatabaseBills() {
        // The lists are refilled with the stored bills. The status rules match the network path
        // (0, -1, -2 pending; 1, 99 paid), but there is no refunded or expired split.
        List<BillBankBean> list_tab = DBHelper.getBills();
        List<BillBankBean> list = new ArrayList<>();
        // An empty database leaves the lists and fragments untouched. Otherwise the refunded list,
        // the expired list and billPayFaileds keep their old contents, and tabs 2 and 3 receive an
        // empty list with reload set.
        if (list_tab != null && list_tab.size() > 0) {
            list_total.clear();
            list_bepaid.clear();
            list_paid.clear();
            for (BillBankBean bean : list_tab) {
                list_total.add(bean);
                if (bean.getStatus() == 0 || bean.getStatus() == -1 || bean.getStatus() == -2) {
                    list_bepaid.add(bean);
                    if (currentPosition == 0) {
                        list.add(bean);
                    }
                }
                if (bean.getStatus() == 1 || bean.getStatus() == 99) {
                    list_paid.add(bean);
                    if (currentPosition == 1) {
                        list.add(bean);
                    }
                }
            }
            showTabViewData(list, true);
        }
    }


    /**
     * 显示用户信息
     */
    private void showUserView() {
        // The same name fills all three header variants, and the chosen group's pname fills all
        // three mobile fields.
        Contactinfo contactinfo = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (contactinfo != null) {
            name.setText(contactinfo.getName());
            name2.setText(contactinfo.getName());
            name3.setText(contactinfo.getName());
        }

        // For a student, the first class group among the school's student groups is used, or the
        // first group if none is a class group, and its name is shown as the class. Other users
        // see no class name and the first group from getExceptCustomGroupList.
        if (XwgUtils.isStudent()) {
            String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list = XwgUtils.getStudentListGroup(getApplicationContext(), schoo_id);
            if (list != null && list.size() > 0) {
                Mygroup group = list.get(0);
                for (Mygroup mygroup : list) {
                    if (XwgUtils.isClassGroup(mygroup)) {
                        group = mygroup;
                        break;
                    }
                }
                class_name.setText(group.getName());
                class_name.setVisibility(View.VISIBLE);
                mobile.setText(group.getPname());
                mobile2.setText(group.getPname());
                mobile3.setText(group.getPname());
            }
        } else {
            class_name.setVisibility(View.GONE);
            String schoo_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            List<Mygroup> list = XwgUtils.getExceptCustomGroupList();
            class_name.setVisibility(View.GONE);
            if (list != null && list.size() > 0) {
                Mygroup group = list.get(0);
                mobile.setText(group.getPname());
                mobile2.setText(group.getPname());
                mobile3.setText(group.getPname());
            }
        }

    }

    /**
     * 银行账户余额查询
     */
    private void balanceInquiry() {
        try {
            // A stored bound card is required; without one no request is made and the balance text
            // keeps its value.
            BankCardResultBean bindData = DataBaseUtil.getBankBindData();
            if (bindData != null) {
                BankBean bankBean = BankUtil.getBankBean(bindData);
                // The transaction code and direction are fixed strings sent along with the card
                // data.
                bankBean.setTranAbbr("WEQUBAL");
                bankBean.setBankInOut("11");
                String ccid = XwgUtils.getUserUUID(getApplicationContext());
                QGHttpRequest.getInstance().balanceInquiryTeacher(this, ccid, bankBean, new QGHttpHandler<PlainResultBean>(this, false) {
                    @Override
                    public void onGetDataSuccess(PlainResultBean bean) {
                        // A nonzero code with a message is posted as message 100014. Otherwise a
                        // Plain RespCode of "00" sets the balance text with the 元 suffix and may
                        // show the recharge row, and any other RespCode posts Plain.Message when
                        // it is present.
                        if (bean.code != 0 && !StringUtil.isEmpty(bean.msg)) {
                            baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
                        } else if (bean.Plain != null) {
                            if (bean.Plain.RespCode.equals("00")) {
                                balance.setText(bean.Plain.getAcFreeBal() + "元");
                                showRechargeView();
                            } else {
                                if (!StringUtil.isEmpty(bean.Plain.Message)) {
                                    baseHandler.obtainMessage(100014, bean.Plain.Message).sendToTarget();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // Only a failure text containing the server error phrase is replaced by a
                        // bank-unavailable message; other failures show nothing here.
                        if (!StringUtil.isEmpty(message)) {
                            if (message.contains("服务器遇到了一个错误")) {
                                baseHandler.obtainMessage(100014, "银行服务暂时不可用").sendToTarget();
                            }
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
                    public void onGetDataSuccess(String content) {
                        super.onGetDataSuccess(content);

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRechargeView() {
        // The recharge row appears only while the account panel (status 2) is open.
        if (status == 2) {
            layout_recharge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取当前角色列表
     */
    private void getRoleListBySchool() {
        String ccid = XwgUtils.getUserUUID(MyBillTeacherNewActivity.this);
        QGHttpRequest.getInstance().getRoleListBySchool(MyBillTeacherNewActivity.this, ccid, new QGHttpHandler<RoleList>(MyBillTeacherNewActivity.this) {
            @Override
            public void onNetWorkTimeOut() {
            }

            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onGetDataSuccess(RoleList list) {
                // With at least one role, the roles JSON is written to the user record matched by
                // ccid, and the updated user is saved as JSON under two preference keys.
                if (list != null && list.total > 0) {
                    Clientuser clientuser = XwgUtils.getUserData();
                    if (clientuser != null) {
                        clientuser.setRoles(new Gson().toJson(list.list));
                        clientuser.updateAll("ccid=?", clientuser.getCcid());
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
                        SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
                        List<RoleInfo> classList = XwgUtils.getClassRole();
                        int count = 0;
                        if (classList != null) {
                            count = classList.size();
                        }
                    }
                }

            }
        });
    }

    private void changeUserSetting() {
        open.setEnabled(false);
        String ccid = XwgUtils.getUserUUID(getApplicationContext());
        String bank_id = XwgcApplication.getInstance().bank_id;

        // retryCount counts calls and is never reset. Calls 1 to 3 send the request, and a fourth
        // call, reached only after a nonzero code on the third, loads the bank cards directly. A
        // network error or timeout retries until retryCount reaches 3, then re-enables the open
        // button and shows a toast without loading the cards.
        retryCount++;
        if (retryCount > 3) {
            getBankCardBindList();
            return;
        }
        QGHttpRequest.getInstance().changeUserSetting(this, ccid, bank_id, new QGHttpHandler<CodeBean>(this) {
            @Override
            public void onGetDataSuccess(CodeBean bean) {
                // Success enables the button and loads the bank cards, which disables it again
                // until that reply arrives.
                if (bean.code == 0) {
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
                if (retryCount >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                } else {
                    changeUserSetting();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                if (retryCount >= 3) {
                    open.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                } else {
                    changeUserSetting();
                }

            }
        });

    }

    /**
     * Counts changeUserSetting calls over the activity's whole life; the retry limit checks it.
     */
    int retryCount = 0;

    @Override
    protected void rightClick() {
        super.rightClick();
        // Shows the bank menu popup anchored under the title line.
        PopupWindowUtil.getInstance().initBjBankMenu(MyBillTeacherNewActivity.this, title_bottom_line, false);
    }

    /**
     * 获取当前时间
     */
    private void getDateLine(final boolean isOpenBank) {
        // isOpenBank is also passed to the handler constructor. On success now is updated; with
        // isOpenBank the open-bank check follows, and only then are network errors shown as
        // toasts.
        QGHttpRequest.getInstance().getDateLine(MyBillTeacherNewActivity.this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(MyBillTeacherNewActivity.this, isOpenBank) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult serverTimeListResult) {
                if (serverTimeListResult != null && serverTimeListResult.list != null) {
                    ServerTime serverTime = serverTimeListResult.list;
                    now = serverTime.getNow();
                    if (isOpenBank) {
                        gotoOpenBank(now);
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                if (isOpenBank)
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                if (isOpenBank)
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    private void gotoOpenBank(String now) {
        // An empty time does nothing. Otherwise DateUtil decides whether the open-account photo
        // step may start or an error message is posted.
        if (!StringUtil.isEmpty(now)) {
            if (DateUtil.isBnsOpenBankEffectiveDate(MyBillTeacherNewActivity.this, now)) {
                startActivityForResult(new Intent(MyBillTeacherNewActivity.this, GetPhotoTeacherNewActivity.class).putExtra("from", "BANK_OPEN_HU"), 1001);
            } else {
                baseHandler.obtainMessage(100014, this.getString(R.string.str_bns_xjf_open_bank_error)).sendToTarget();

            }
        }
    }

    /**
     * Replies counted in the current refresh round and compared with the size of billPayFaileds.
     */
    int refresh_order_count;
    /**
     * Pending bills with status -2, keyed by order id, that need their status queried again. The
     * sort fills it, refreshOrder updates it, and page 1 clears it.
     */
    Map<String, BillBankBean> billPayFaileds = new HashMap<>();

    /**
     * 刷新订单列表
     */
    private void refreshOrderList() {
        // When this chain has failed orders, each one is queried again and the pending tab is
        // redrawn only after refreshBillListView has counted every reply; without any, list_bepaid
        // is shown directly.
        if (billPayFaileds != null && billPayFaileds.size() > 0) {
            DebugUtils.error("refresh_order_111====");
            // The counter restarts so each round counts only its own replies.
            refresh_order_count = 0;
            for (Map.Entry<String, BillBankBean> entry : billPayFaileds.entrySet()) {
                String key = entry.getKey().toString();
                BillBankBean value = entry.getValue();
                DebugUtils.error("refresh_key=" + key + " value=" + new Gson().toJson(value));
                if (value != null) {
                    refreshOrder(value);
                }
            }
        } else {
            showTabViewData(list_bepaid, true);
        }


    }

    /**
     * 刷新数据List
     */
    private void refreshBillListView() {
        try {
            // Every reply, success or error, raises the count, and only when it reaches the map
            // size are pending bills with status -1 or -2 swapped for the map entry with the same
            // order id. For example, with two failed orders the first reply makes the count 1 and
            // changes nothing; the second makes it 2, runs the swap, and redraws the pending tab
            // from list_bepaid while tab 0 is current.
            refresh_order_count++;
            dialog.dismissDialog();
            if (billPayFaileds != null && billPayFaileds.size() > 0 && refresh_order_count >= billPayFaileds.size()) {
                if (list_bepaid != null && list_bepaid.size() > 0) {
                    for (int i = 0; i < list_bepaid.size(); i++) {
                        BillBankBean bill = list_bepaid.get(i);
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新订单信息
     */
    private void refreshOrder(final BillBankBean bean) {
        QGHttpRequest.getInstance().refreshOrderBjnsTeacher(this, XwgUtils.getUserUUID(getApplicationContext()), bean.getOrder_id(), new QGHttpHandler<BjnsPayResResultBean>(this, false) {
            @Override
            public void onGetDataSuccess(BjnsPayResResultBean resultBean) {
                try {
                    // RespCode "00" with no CompFlag or with "2" gives status 0, and "1" gives 1.
                    // "3", "5" or any other flag gives -2, as does any other RespCode. A missing
                    // or nonzero result keeps the bill unchanged, and every path stores the bill
                    // back under its order id and counts the reply.
                    if (resultBean != null && resultBean.code == 0 && resultBean.res != null) {
                        if (resultBean.res.getRespCode().equals("00")) {
                            if (StringUtil.isEmpty(resultBean.res.getCompFlag())) {
                                bean.setStatus(0);
                                billPayFaileds.put(bean.getOrder_id(), bean);
                                refreshBillListView();
                            } else {
                                if (resultBean.res.getCompFlag().equals("1")) {
                                    bean.setStatus(1);
                                    billPayFaileds.put(bean.getOrder_id(), bean);
                                    refreshBillListView();
                                } else if (resultBean.res.getCompFlag().equals("3") || resultBean.res.getCompFlag().equals("5")) {
                                    bean.setStatus(-2);
                                    billPayFaileds.put(bean.getOrder_id(), bean);
                                    refreshBillListView();
                                } else if (resultBean.res.getCompFlag().equals("2")) {
                                    bean.setStatus(0);
                                    billPayFaileds.put(bean.getOrder_id(), bean);
                                    refreshBillListView();
                                } else {
                                    bean.setStatus(-2);
                                    billPayFaileds.put(bean.getOrder_id(), bean);
                                    refreshBillListView();
                                }
                            }
                        } else {
                            bean.setStatus(-2);
                            billPayFaileds.put(bean.getOrder_id(), bean);
                            refreshBillListView();
                        }
                    } else {
                        billPayFaileds.put(bean.getOrder_id(), bean);
                        refreshBillListView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    billPayFaileds.put(bean.getOrder_id(), bean);
                    refreshBillListView();
                }

            }

            @Override
            public void onNetWorkFailure() {
                // Errors count the reply without storing anything, so the round can still
                // complete.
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
     * 获取校讯费广告位列表
     */
    private void getXjfAdvertise() {
        try {
            // The banner is first set up for the homepage-2 slot. A reply with status 1 and data
            // shows the homepage-2 ads and caches the raw list under ad_list, and a homepage-4 ad
            // opens AdDialogActivity; any other reply clears ad_list. Network errors leave the
            // banner as it was set up.
            XwgUtils.initBannarView(MyBillTeacherNewActivity.this, banner, "homepage-2", 6);
            QGHttpRequest.getInstance().getXjfAdvertise(MyBillTeacherNewActivity.this, XwgUtils.getUserUUID(MyBillTeacherNewActivity.this), new QGHttpHandler<XjfAdBean>(MyBillTeacherNewActivity.this, false) {
                @Override
                public void onNetWorkTimeOut() {
                }

                @Override
                public void onNetWorkFailure() {
                }

                @Override
                public void onGetDataSuccess(XjfAdBean xjfAdBean) {
                    if (xjfAdBean != null && xjfAdBean.status == 1 && xjfAdBean.data != null && xjfAdBean.data.size() > 0) {
                        List<WebIndexAppbannerBean> list = XwgUtils.getXjfAdListByads(xjfAdBean.data, "homepage-2");
                        if (list != null && list.size() > 0) {
                            banner.setVisibility(View.VISIBLE);
                            SharePrefrenceUtil.instance(MyBillTeacherNewActivity.this).saveString("ad_list", new Gson().toJson(xjfAdBean.data));
                            XwgUtils.initAdBannarUrlView(MyBillTeacherNewActivity.this, list, banner, 6);

                        }

                        WebIndexAppbannerBean webIndexAppbannerBean=XwgUtils.getXjfAdByads(xjfAdBean.data,"homepage-4");
                        if (webIndexAppbannerBean!=null){

                            AdDialogActivity.actionStart(MyBillTeacherNewActivity.this,webIndexAppbannerBean);

                        }
                    } else {
                        SharePrefrenceUtil.instance(MyBillTeacherNewActivity.this).saveString("ad_list", "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once an account is known to be open, the balance is refreshed on every resume, whatever
        // the value of status.
        if (isOpenAccount) {
            balanceInquiry();
        }
    }

    /**
     * 广告接口
     */
    private void getWebAdlistNew() {
        try {
            // The default banner is shown first and again on any error. An active appbanner with
            // an image replaces it, except for users with either of two fixed mobile numbers, who
            // keep the default.
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlist(MyBillTeacherNewActivity.this, XwgUtils.getUserUUID(MyBillTeacherNewActivity.this), new QGHttpHandler<WebIndexAdBean>(MyBillTeacherNewActivity.this, false) {
                @Override
                public void onNetWorkTimeOut() {
                    initBannerView();
                }

                @Override
                public void onNetWorkFailure() {
                    initBannerView();
                }

                @Override
                public void onGetDataSuccess(WebIndexAdBean webIndexAdBean) {
                    if (webIndexAdBean != null && webIndexAdBean.status == 1 && webIndexAdBean.appbanner != null && !StringUtil.isEmpty(webIndexAdBean.appbanner.img) && webIndexAdBean.appbanner.status == 1) {
                        Clientuser clientuser = XwgUtils.getShareUser();
                        if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("13800000001") || clientuser.getMobile().equals("13800000002"))) {
                            initBannerView();

                        } else {
                            initDefaultBannarUrlView(webIndexAdBean.appbanner);

                        }


                    } else {
                        initBannerView();

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDefaultBannarUrlView(final WebIndexAppbannerBean webIndexAppbannerBean) {
        try {
            // The ad bean is cached as JSON, then shown as a single page without autoplay or
            // swiping; a tap opens its target through XwgUtils.gotoAdpage.
            SharePrefrenceUtil.instance(this).saveString("BANNER_AD_BEAN", new Gson().toJson(webIndexAppbannerBean));
            List<String> list = new ArrayList<>();
            //            通过网络地址获取广告数据，
            list.add(webIndexAppbannerBean.img);
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner
                    .setAutoPlay(false)
                    .setViewPagerIsScroll(false)
                    .setPages(list, new BannerCustomViewHolder())
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List items, int position) {
                            XwgUtils.gotoAdpage(MyBillTeacherNewActivity.this, webIndexAppbannerBean);

                        }
                    });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 初始化图片
     */
    private void initBannerView() {
        try {
            // Builds a one-page banner from the bundled default image, without autoplay or
            // swiping; a tap opens AdDetailActivity with a fixed article address and from set to
            // 5.
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> list = new ArrayList<>();
        list.add("drawable://" + R.drawable.default_bannner);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(list, new BannerCustomViewHolder()).setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List items, int position) {
                MyBillTeacherNewActivity.this.startActivity(new Intent(MyBillTeacherNewActivity.this, AdDetailActivity.class).putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
            }
        })
                .start();

    }

    private void getWebAdlistMaster() {
        try {
            // Same flow as getWebAdlistNew, but for the xjf ad. When that ad is inactive or
            // missing, or the user has one of the two fixed numbers, getWebAdlistNew runs next.
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(MyBillTeacherNewActivity.this, XwgUtils.getUserUUID(MyBillTeacherNewActivity.this), new QGHttpHandler<WebIndexAdBean>(MyBillTeacherNewActivity.this, false) {
                @Override
                public void onNetWorkTimeOut() {
                    initBannerView();
                }

                @Override
                public void onNetWorkFailure() {
                    initBannerView();
                }

                @Override
                public void onGetDataSuccess(WebIndexAdBean webIndexAdBean) {
                    if (webIndexAdBean != null && webIndexAdBean.status == 1 && webIndexAdBean.xjf != null && !StringUtil.isEmpty(webIndexAdBean.xjf.img) && webIndexAdBean.xjf.status == 1) {
                        Clientuser clientuser = XwgUtils.getShareUser();
                        if (clientuser != null && !StringUtil.isEmpty(clientuser.getMobile()) && (clientuser.getMobile().equals("13800000001") || clientuser.getMobile().equals("13800000002"))) {
                            getWebAdlistNew();
                        } else {
                            initDefaultBannarUrlView(webIndexAdBean.xjf);
                        }

                    } else {
                        getWebAdlistNew();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void back() {
        // Both the toolbar back and the system back go through backPage.
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }


    /**
     * 返回操作
     */
    private void backPage() {
        // From the account panel, back returns to the start panel and sets status 1 instead of
        // closing; from anywhere else the activity finishes.
        if (status == 2) {
            layout_teacher_start.setVisibility(View.VISIBLE);
            status = 1;
            initTeacherViewData();
        } else {
            finish();
        }
    }

    /**
     * 初始化小A放数据
     *
     * @param list
     * @param bean
     */
    private void initXjfListData(List<BillBankBean> list, BillBankBean bean) {
        // Only statuses 0, -1 and -2 count as pending, and other statuses are ignored here. Bills
        // with -2 are also kept by order id, so refreshOrderList queries them again.
        if (bean.getStatus() == 0 || bean.getStatus() == -1 || bean.getStatus() == -2) {
            list_bepaid.add(bean);
            if (currentPosition == 0) {
                list.add(bean);
            }
            if (bean.getStatus() == -2) {
                billPayFaileds.put(bean.getOrder_id(), bean);
            }
        }
    }
}
