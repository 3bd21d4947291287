/*
 * Shows a teacher the details of one fee bill, its paid and unpaid counts, and lets the teacher
 * send unpaid reminders by SMS or WeChat. initData reads the bill and role from the Intent. When a
 * bill is present, it starts a server-time request, fills the views through showViewData, and
 * starts a payment-status request. The server-time callback stores now and redraws through
 * showViewData, so the deadline check can run twice. initPayStatusView splits the status response
 * into paidList and unpayList; taps on the count areas later pass those lists to
 * BillTeacherPayStatusNewActivity.
 */
package com.selvinia.cc.ui.pay.bjns_teacher_new;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BillPayStatusBean;
import com.selvinia.cc.bean.BillPayStatusResultBean;
import com.selvinia.cc.bean.BillTeacherBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.listener.BillListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.pay.bjns_teacher.GetPhotoTeacher2Activity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师缴费单详情
 */

public class BillDetailTeacherCheckNewActivity extends BaseActivity implements BillListener,View.OnClickListener{

    boolean is_be_paid = false;
    TextView bill_xjf_month, bill_subject;
    Button btn_pay;
    TextView bill_details,bill_school,bill_student,student_number,pay_time,bill_number,subject,pay_number,pay_type,status,tips;
    RelativeLayout pay_end_time_layout,pay_start_time_layout,pay_time_layout,pay_number_layout,pay_type_layout;
    LinearLayout layout_refund,layout_refund_content;
    TextView pay_end_time,pay_start_time,pay_total,pay_amounts,pay_nums;
    TextView tv_unpaid_nums,tv_paid_nums,tv_amounts,tv_paid_amounts,class_name;//班级名称
    private Button btn_webchat;
    private int sendWebchat = 0;

    View end_line,start_line,line;
    TextView time;

    private BillTeacherBean bill;
    private RoleInfo roleInfo;
    private String now;
    LinearLayout layout_btn;

    private BannerNew banner;

    /**
     * payStatusList holds the latest status response, and paidList and unpayList are derived from
     * it in initPayStatusView. The two derived lists are created lazily and then reused, so they
     * stay null until a non-empty response arrives.
     */
    private ArrayList<BillPayStatusBean> payStatusList,unpayList,paidList;

    @Override
    protected void findViews() {
        // Looks up every view from the layout that getCenterView inflates. The fields must be set
        // before setListener and initData touch them, since both dereference btn_pay and the other
        // views directly.
        layout_btn = (LinearLayout) findViewById(R.id.layout_btn);
        tv_unpaid_nums = (TextView) findViewById(R.id.tv_unpaid_nums);
        tv_paid_nums = (TextView) findViewById(R.id.tv_paid_nums);
        tv_amounts = (TextView) findViewById(R.id.tv_amounts);
        tv_paid_amounts = (TextView) findViewById(R.id.tv_paid_amounts);
        class_name = (TextView) findViewById(R.id.class_name);
        subject = (TextView) findViewById(R.id.subject);
        banner = (BannerNew) findViewById(R.id.banner);

        pay_time_layout = (RelativeLayout) findViewById(R.id.pay_time_layout);
        pay_number_layout = (RelativeLayout) findViewById(R.id.pay_number_layout);
        pay_type_layout = (RelativeLayout) findViewById(R.id.pay_type_layout);
        pay_end_time_layout = (RelativeLayout) findViewById(R.id.pay_end_time_layout);
        pay_start_time_layout = (RelativeLayout) findViewById(R.id.pay_start_time_layout);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        time = (TextView) findViewById(R.id.time);
        pay_total = (TextView) findViewById(R.id.pay_total);
        bill_details = (TextView) findViewById(R.id.bill_details);
        bill_school = (TextView) findViewById(R.id.bill_school);
        bill_student=(TextView) findViewById(R.id.bill_student);
        student_number=(TextView) findViewById(R.id.student_number);
        tips = (TextView) findViewById(R.id.tips);
        pay_time=(TextView) findViewById(R.id.pay_time);
        pay_number=(TextView) findViewById(R.id.pay_number);
        pay_type=(TextView) findViewById(R.id.pay_type);
        status=(TextView) findViewById(R.id.status);
        pay_end_time=(TextView) findViewById(R.id.pay_end_time);
        pay_start_time=(TextView) findViewById(R.id.pay_start_time);
        bill_number=(TextView) findViewById(R.id.bill_number);
        line = findViewById(R.id.line);
        end_line = findViewById(R.id.end_line);
        start_line = findViewById(R.id.start_line);
        bill_xjf_month = (TextView) findViewById(R.id.bill_xjf_month);
        bill_subject = (TextView) findViewById(R.id.bill_subject);

        layout_refund = (LinearLayout) findViewById(R.id.layout_refund);
        layout_refund_content = (LinearLayout) findViewById(R.id.layout_refund_content);
        pay_amounts = (TextView) findViewById(R.id.pay_amounts);
        pay_nums = (TextView) findViewById(R.id.pay_nums);
        btn_webchat = (Button) findViewById(R.id.btn_webchat);
    }

    @Override
    protected void setListener() {
        // The paid and unpaid areas go through onClick and open a filtered list. The status row
        // gets its own listener, which opens the same screen with only the bill and role.
        findViewById(R.id.layout_paid).setOnClickListener(this);
        findViewById(R.id.layout_unpaid).setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_webchat.setOnClickListener(this);
        findViewById(R.id.pay_status_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "bill" and "KEY_ROLE" extra keys that initData reads, so the
                // target can unpack them the same way.
                startActivity(new Intent(BillDetailTeacherCheckNewActivity.this,BillTeacherPayStatusNewActivity.class).
                        putExtra("bill",bill).putExtra("KEY_ROLE",roleInfo));

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bank binding data loaded from the local database in initData.
     */
    private BankCardResultBean resultBean;


    /**
     * Posting to btn_pay delays the popup until the view has been laid out, so layout_center is
     * attached when used as the anchor. Confirming opens GetPhotoTeacher2Activity with from set to
     * BANK_OPEN_HU.
     */
    protected void showBindBankDesc() {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
                PopupWindowUtil.getInstance().initCancelOkView(BillDetailTeacherCheckNewActivity.this, layout_center, new OKListenter() {
                    @Override
                    public void okClick() {
                        startActivity(new Intent(BillDetailTeacherCheckNewActivity.this,
                                GetPhotoTeacher2Activity.class).putExtra("from",
                                "BANK_OPEN_HU"));
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String content) {

                    }
                }, "", getString(R.string.str_bind_bank_desc), getString(R.string.str_bind_bank_soon));
            }
        });

    }

    private void showPay(List<CardBean> cardList) {
        btn_pay.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_bill_deta));
        changeLeftContent(getString(R.string.str_back));
        // Loaded before the Intent is read; nothing below depends on it.
        resultBean = DataBaseUtil.getBankBindData();

        // Defaults to false when the caller omits the extra.
        is_be_paid = getIntent().getBooleanExtra("be_paid", false);
        bill = (BillTeacherBean) getIntent().getSerializableExtra("bill");
        roleInfo = (RoleInfo) getIntent().getSerializableExtra("KEY_ROLE");

        // Without a bill extra, none of the bill views, requests or counts are set up; only the
        // title and banner are.
        if (bill != null) {
            btn_pay.setVisibility(View.VISIBLE);

            tips.setVisibility(View.GONE);

            // Starts the asynchronous server-time request first. showViewData then runs right away
            // with device time and again when the server answers.
            getDateLine();
            showViewData(bill);

            getBillDetail();

            // Runs independently of the server-time request; its callback fills only the paid and
            // unpaid counts.
            getDetailListOid();

        }

        initBannerView();
    }

    @Override
    public void paySuccess() {//支付成功返回
        // Success and failure (payFailed) both just close the screen.
        finish();
    }

    /**
     * Can run twice, once from initData and once from the getDateLine callback. The whole body
     * sits in one try/catch, so an exception in any step skips every later field and only prints
     * the stack trace.
     */
    protected void showViewData(BillTeacherBean bill) {
        try {
            showRefundView();

            // The subject and class name are written only when non-empty, so the layout's existing
            // text stays otherwise.
            if(!StringUtil.isEmpty(bill.getSubject())){
                bill_subject.setText(bill.getSubject());
                subject.setText(bill.getSubject());
            }

            if(!StringUtil.isEmpty(bill.class_name)){
                class_name.setText(bill.class_name);
            }

            // The name shown is that of the logged-in user, looked up by their CCID, not a name
            // stored on the bill.
            Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
            if (info != null) {
                bill_student.setText(info.getName());
            }

            // The "schoo_id" key is read exactly as stored; the same key is used by every request
            // in this class.
            String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");

            List<Mygroup> mygroups = XwgUtils.getStudentListGroup(getApplicationContext(), school_id);
            if (mygroups != null && mygroups.size() > 0) {
                // Falls back to the first group and replaces it with the first group that
                // XwgUtils.isClassGroup accepts; that group's parent name becomes the school
                // label.
                Mygroup selectedStudentGroup = mygroups.get(0);
                for (Mygroup group : mygroups) {
                    if (XwgUtils.isClassGroup(group)) {
                        selectedStudentGroup = group;
                        break;
                    }
                }
                bill_school.setText(selectedStudentGroup.getPname());
            }

            bill_number.setText(bill.getBill_id());

            bill_details.setText(this.bill.getDescription());

            // Both amount lines share the str_xwg_515 format, with the raw amounts passed through
            // XwgUtils.getBillPay before formatting.
            String pay_paid = String.format(getString(R.string.str_xwg_515),
                    XwgUtils.getBillPay(bill.getPaid_amounts()));
            tv_paid_amounts.setText(pay_paid);

            String pay_unpaid = String.format(getString(R.string.str_xwg_515),
                    XwgUtils.getBillPay(bill.getPay_amounts()));
            tv_amounts.setText(pay_unpaid);

            // pay_end and pay_start are in seconds. Multiplying by 1000L makes it long arithmetic
            // in milliseconds, so 86400 becomes 86400000 without int overflow.
            long pay_end = bill.getPay_end() * 1000L;
            pay_end_time.setText(DateUtil.getDateString(pay_end));

            long pay_start = bill.getPay_start() * 1000L;
            pay_start_time.setText(DateUtil.getDateString(pay_start));

            bill.getCreated_at();

            // getDateLine reports server time only through its callback, which stores now and
            // then runs showViewData again. So on first display now is often still empty and the
            // device's date is used for the deadline check instead.
            if (StringUtil.isEmpty(now)) {
                now = DateUtil.getDateNowYMD22();
            }

            // The button row is hidden only when a deadline exists and has passed. For example,
            // pay_end 100 gives 100000 ms; a nowTime of 200000 hides layout_btn, while 50000 shows
            // it.
            if (!StringUtil.isEmpty(now) && this.bill.getPay_end() > 0) {//有结束时间 可能没有
                long nowTime = DateUtil.getTimedate22(now);
                long time = this.bill.getPay_end() * 1000L;
                if (nowTime > time && time > 0) {//时间已到
                    layout_btn.setVisibility(View.GONE);
                } else {//未到
                    layout_btn.setVisibility(View.VISIBLE);
                }
            } else {//没截止时间 都能交费
                layout_btn.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void payFailed() {
        finish();
    }

    private void getBillDetail() {
        XwgUtils.getUserUUID(getApplicationContext());
    }

    /**
     * Asks for confirmation before the SMS reminder; only the OK button calls sendMsgUnPayUrge,
     * and cancel does nothing.
     */
    private void showOkDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {

            @Override
            public void okClick() {
                sendMsgUnPayUrge();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        }, "", "是否发送短信?", "确定");

    }

    /**
     * Single-button popup on the given parent. OK dismisses the shared popup first, then opens the
     * same bank-open photo flow as showBindBankDesc.
     */
    public void showDialog(Context context, View parent, String content) {
        PopupWindowUtil.getInstance().initOkView(context, parent, "", content, new OKListenter() {

            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                startActivity(new Intent(BillDetailTeacherCheckNewActivity.this,
                        GetPhotoTeacher2Activity.class).putExtra("from",
                        "BANK_OPEN_HU"));
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so root layout params come from whatever container
        // BaseActivity adds it to.
        return LayoutInflater.from(this).inflate(R.layout.activity_bill_detail_teacher_2, null);
    }

    /**
     * 发未缴费提醒信息
     * 返回：StatusBean
     */
    private void sendMsgUnPayUrge() {
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        // The button stays disabled while the request is in flight so a second tap cannot send a
        // duplicate reminder. It is re-enabled on success, failure, timeout and network failure.
        btn_pay.setEnabled(false);
        // The oid becomes a string by concatenation. The SMS and WeChat requests differ only in
        // the last two integer arguments (2, 0 here, 0, 1 there) and in which button they lock.
        QGHttpRequest.getInstance().sendMsgUnPayUrge(this, schoolId,"" + bill.getOid(), bill.get_id(), 2, 0, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                btn_pay.setEnabled(true);
                // Only status 1 counts as sent. Any other value posts message 100014 with the
                // failure text to baseHandler instead of showing a toast directly.
                if (statusBean.status == 1) {
                    Utils.showToast(getApplicationContext(), "发送成功");
                } else {
                    baseHandler.obtainMessage(100014, "发送失败").sendToTarget();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                btn_pay.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                btn_pay.setEnabled(true);
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }
            @Override
            public void onFailed(String msg) {
                // Runs the handler's default failure handling first, then unlocks the button like
                // the other outcomes.
                super.onFailed(msg);
                btn_pay.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. The status row is not handled here because setListener gives it
        // its own listener.
        if(view.getId() == R.id.btn_webchat){//发送微信通知
            showOkDialogWebChat();
        }else if(view.getId() == R.id.btn_pay){
            showOkDialog();
        }else if(view.getId()==R.id.layout_unpaid){//未缴费
            // The unpaid list goes with mode 2 and the paid list with mode 1. Either list is still
            // null if no non-empty status response has arrived yet.
            BillTeacherPayStatusNewActivity.activityStart(this,bill,unpayList,2);
        }else if(view.getId() == R.id.layout_paid){
            BillTeacherPayStatusNewActivity.activityStart(this,bill,paidList,1);
        }
    }

    /**
     * Same confirmation flow as showOkDialog, but it leads to the WeChat reminder.
     */
    private void showOkDialogWebChat() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {

            @Override
            public void okClick() {
                sendMsgUnPayUrgeWebChat();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        }, "", "是否发送微信通知?", "确定");
    }
    /**
     * Mirrors sendMsgUnPayUrge but locks btn_webchat instead of btn_pay, so the SMS and WeChat
     * buttons are disabled independently while their own request runs.
     */
    private void sendMsgUnPayUrgeWebChat() {
        String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        btn_webchat.setEnabled(false);

        QGHttpRequest.getInstance().sendMsgUnPayUrge(this, schoolId,"" + bill.getOid(), bill.get_id(), 0, 1,new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                btn_webchat.setEnabled(true);
                if (statusBean.status == 1) {
                    Utils.showToast(getApplicationContext(), "发送成功");
                } else {
                    baseHandler.obtainMessage(100014, "发送失败").sendToTarget();
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                btn_webchat.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                btn_webchat.setEnabled(true);
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                btn_webchat.setEnabled(true);
            }
        });
    }

    /**
     * Shows a banner with one fixed page. Auto-play and swiping are off, and a tap opens
     * AdDetailActivity with a fixed article address and from set to 5.
     */
    private void initBannerView() {
        try{
            banner.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        List<Object> list=new ArrayList<>();
        list.add("drawable://"+R.drawable.default_bannner);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false)
                .setViewPagerIsScroll(false)
                .setPages(list, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List bannerTotal, int position) {
                        startActivity(new Intent(BillDetailTeacherCheckNewActivity.this, AdDetailActivity.class)
                                .putExtra("url","http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from",5));
                    }
                }).start();


    }

    //缴费单详情 缴费状态 接口
    private void getDetailListOid(){
        // Skipped when there is no bill or bill id. The whole list comes in one request: page 1
        // with page size PAGE_SIZE_2000, and no further pages are fetched.
        if(bill != null && !StringUtil.isEmpty(bill.getBill_id())){
            String schoolId = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
            QGHttpRequest.getInstance().getDetailListOid(BillDetailTeacherCheckNewActivity.this,schoolId,bill.getBill_id(), bill.oid + "",  Constants.PAGE_SIZE_2000, 1, new QGHttpHandler<BillPayStatusResultBean>(this,true) {
                @Override
                public void onGetDataSuccess(BillPayStatusResultBean billPayStatusResultBean) {
                    // Clears the previous response before checking the new one. If the new list is
                    // empty, initPayStatusView is not called, so the count texts keep what they
                    // showed before.
                    if(payStatusList != null){
                        payStatusList.clear();
                    }
                    if(billPayStatusResultBean.code == 0){
                        if(billPayStatusResultBean.list != null && billPayStatusResultBean.list.size() > 0){//初始化
                            payStatusList = billPayStatusResultBean.list;
                            initPayStatusView();
                        }
                    }else{
                        if(billPayStatusResultBean != null && !StringUtil.isEmpty(billPayStatusResultBean.msg)){
                            Utils.showToast(getApplicationContext(),billPayStatusResultBean.msg);
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                }
            });
        }
    }

    /**
     * Splits the statuses: -3 and -2 are left out, 1 and 99 count as paid, and everything else
     * counts as unpaid. For example, statuses 1, 99, 0, -2, 5 give 2 paid, 2 unpaid and 1 skipped.
     */
    private void initPayStatusView() {
        // Clears the old results first, so a second response replaces them rather than adding
        // duplicates.
        if(paidList != null){
            paidList.clear();
        }
        if(unpayList != null){
            unpayList.clear();
        }
        String payNum = "";
        int num = 0;
        if(payStatusList != null && payStatusList.size() > 0){
            if(paidList== null){
                paidList = new ArrayList<>();
            }
            if(unpayList == null){
                unpayList = new ArrayList<>();
            }

            for(BillPayStatusBean bean:payStatusList){
                if(bean != null){
                    if(bean.status == -3 || bean.status == -2){//不计入统计
                    }else{
                        if(bean.status == 1 || bean.status == 99){
                            paidList.add(bean);
                        }else {//未支付
                            unpayList.add(bean);
                        }
                    }
                }
            }

            // paidList was created just above, so only its size decides between the real count and
            // 0.
            if(paidList != null && paidList.size() > 0){
                String paid = String.format(getString(R.string.str_xwg_514),
                        "" + paidList.size());
                tv_paid_nums.setText(paid);
            }else{
                String paid = String.format(getString(R.string.str_xwg_514),
                        "0");
                tv_paid_nums.setText(paid);
            }

            if(unpayList != null && unpayList.size() >0){
                // num keeps the unpaid count so the span below knows how many leading characters
                // to color.
                num = unpayList.size();
                //未缴费人数
                payNum = String.format(getString(R.string.str_xwg_514),
                        "" + unpayList.size());
                tv_unpaid_nums.setText(payNum);
            }else{//没有未缴费人数
                //未缴费人数
                payNum = String.format(getString(R.string.str_xwg_514),
                        "0");
                tv_unpaid_nums.setText(payNum);
            }
        }else{//没有缴费状态数据
            //未缴费人数
            String pay_nums = String.format(getString(R.string.str_xwg_514),
                    "0");
            tv_paid_nums.setText(pay_nums);
            tv_unpaid_nums.setText(pay_nums);
        }

        // 未缴费人数的数字部分单独着色
        SpannableString builder = new SpannableString(payNum);
        ForegroundColorSpan span_depart = new ForegroundColorSpan(getResources().getColor(R.color.color_85));
        // Colors the first (num + "").length() characters, such as 2 for num 12. That covers the
        // number only when str_xwg_514 begins with its placeholder.
        builder.setSpan(span_depart, 0, (num + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_unpaid_nums.setText(builder);
    }

    /**
     * Sends the device time in milliseconds. Network failure and timeout are ignored, so now stays
     * at the device date that showViewData filled in.
     */
    private void getDateLine() {
        long localTime = System.currentTimeMillis();
        QGHttpRequest.getInstance().getDateLine(BillDetailTeacherCheckNewActivity.this,localTime, new QGHttpHandler<ServerTimeListResult>(this, false) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult serverTimeListResult) {
                // now is updated here and showViewData runs again so the deadline check uses it.
                if (serverTimeListResult != null && serverTimeListResult.list != null) {
                    // Here list is a single ServerTime object, not a collection, and its getNow
                    // string goes straight into now for DateUtil.getTimedate22 to parse.
                    ServerTime serverTime = serverTimeListResult.list;
                    now = serverTime.getNow();
                    showViewData(bill);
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

    private void queryOrder(String orderId){
    }

    private void showRefundView(){
    }
}
