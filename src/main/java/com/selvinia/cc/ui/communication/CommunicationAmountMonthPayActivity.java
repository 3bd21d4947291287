/*
 * Shows the bill of a communication card and lets the user pay it through WeChat. The card arrives
 * as a serializable extra through actionStart. initData registers the WeChat API and reads the
 * school id and the card, and initMobileTypeViewData then fills the total, type, fee, billing
 * period and call time according to the card type. The pay button, when shown, opens a
 * confirmation popup whose OK runs communicationsPay. That method requests an order and passes a
 * successful reply to wxPay. The button is disabled while the request is pending and re-enabled in
 * each callback.
 */
package com.selvinia.cc.ui.communication;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommunicationWxOrderBean;
import com.selvinia.cc.bean.CommunicationWxOrderResultBean;
import com.selvinia.cc.bean.sql.CommunicationCardBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 通讯卡缴费界面
 */

public class CommunicationAmountMonthPayActivity extends BaseActivity implements View.OnClickListener{
    private TextView pay_total;
    private TextView type;
    private LinearLayout layout_mobile_fee;
    private TextView mobile_title;
    private TextView mobile_fee;
    private TextView month_time;
    private LinearLayout layout_mobile_month_time;
    private TextView mobile_pay_call_time;
    /**
     * Made visible only for types 2, 3 and 4 with pay_status 0; otherwise it keeps the visibility
     * set in the layout.
     */
    private Button btn_pay;

    private String sch_id;
    /**
     * Set once in initData from the intent. The view-filling and payment steps each check it for
     * null.
     */
    private CommunicationCardBean cardBean;
    private IWXAPI mIwxapi;

    public static void actionStart(Activity context, CommunicationCardBean cardBean){
        Intent intent = new Intent(context,CommunicationAmountMonthPayActivity.class);
        intent.putExtra("communication_card_bean",cardBean);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_communication_amount_pay,null);
    }

    @Override
    protected void findViews() {
        pay_total = (TextView) findViewById(R.id.pay_total);
        type = (TextView) findViewById(R.id.type);
        mobile_fee = (TextView) findViewById(R.id.mobile_fee);
        mobile_title = (TextView) findViewById(R.id.mobile_title);
        month_time = (TextView) findViewById(R.id.month_time);
        mobile_pay_call_time = (TextView) findViewById(R.id.mobile_pay_call_time);
        layout_mobile_fee = (LinearLayout) findViewById(R.id.layout_mobile_fee);
        layout_mobile_month_time = (LinearLayout) findViewById(R.id.layout_mobile_month_time);
        btn_pay = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    protected void setListener() {
        btn_pay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mIwxapi = WXAPIFactory.createWXAPI(CommunicationAmountMonthPayActivity.this, null);
        mIwxapi.registerApp("YOUR_WX_APP_ID");
        sch_id = SharePrefrenceUtil.instance(this).getString("schoo_id");
        cardBean = (CommunicationCardBean) getIntent().getSerializableExtra("communication_card_bean");
        changeCenterContent(getString(R.string.str_mobile_pay_title));
        initMobileTypeViewData();
    }

    private void initMobileTypeViewData() {
        try {
            if (cardBean!=null) {
                // The total is the card's pay_amount passed through getBillPay and formatted into
                // the str_mobile_card_amount string.
                String amount_ = String.format(getString(R.string.str_mobile_card_amount),XwgUtils.getBillPay(cardBean.getPay_amount()));
                pay_total.setText(amount_);

                int mobile_type = cardBean.getType();
                // Types 1 to 4 each choose a type label and which rows to fill or hide, and any
                // other type leaves only the total set. Exceptions anywhere in this method are
                // printed and swallowed.
                switch (mobile_type) {
                    case 1:
                        // Type 1 fills only the fee row and does not make the pay button visible.
                        type.setText(getString(R.string.str_mobile_card_type_1));
                        //资费
                        String tariff = String.format(getString(R.string.str_mobile_card_amount),cardBean.getFee());
                        mobile_fee.setText(tariff);
                        break;
                    case 2:
                        // Type 2 fills the period and the call time and hides the fee row.
                        type.setText(getString(R.string.str_mobile_card_type_2));
                        mobile_title.setText(getString(R.string.str_mobile_months_bill));
                        //月份时间
                        initMonthTimeView();

                        //已通话时间
                        String call_time = String.format(getString(R.string.str_mobile_card_call_time),""+cardBean.getCall_time());
                        mobile_pay_call_time.setText(call_time);

                        layout_mobile_fee.setVisibility(View.GONE);

                        // The pay button appears only while pay_status is 0; any other status
                        // leaves the bill view-only.
                        if (cardBean.getPay_status()==0) {
                            btn_pay.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        type.setText(getString(R.string.str_mobile_card_type_3));
                        mobile_title.setText(getString(R.string.str_mobile_months_bill));
                        //资费
                        tariff = String.format(getString(R.string.str_mobile_card_amount_1),cardBean.getFee());
                        mobile_fee.setText(tariff);
                        //月份时间
                        initMonthTimeView();
                        //已通话时间
                        call_time = String.format(getString(R.string.str_mobile_card_call_time),""+cardBean.getCall_time());
                        mobile_pay_call_time.setText(call_time);

                        if (cardBean.getPay_status()==0) {
                            btn_pay.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        type.setText(getString(R.string.str_mobile_card_type_4));
                        mobile_title.setText(getString(R.string.str_mobile_months_bill));
                        //月份时间
                        initMonthTimeView();

                        // Type 4 hides layout_mobile_month_time and layout_mobile_fee, even though
                        // initMonthTimeView has just filled month_time.
                        layout_mobile_month_time.setVisibility(View.GONE);
                        layout_mobile_fee.setVisibility(View.GONE);

                        if (cardBean.getPay_status()==0) {
                            btn_pay.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMonthTimeView() {
        if (cardBean!=null) {
            // The card's start and end times are multiplied by 1000L, so the product is a long.
            // For example, 1,500,000,000 × 1000 gives 1,500,000,000,000, which is beyond the int
            // range.
            String start_time = DateUtil.showTimeSimpleFormatYmd16(cardBean.getStart_time()*1000L);
            String end_time = DateUtil.showTimeSimpleFormatYmd16(cardBean.getEnd_time()*1000L);
            // Both dates go into the str_mobile_card_month_time_1 pattern as its first and second
            // arguments.
            String time = String.format(getString(R.string.str_mobile_card_month_time_1),start_time,end_time);
            month_time.setText(time);
        }
    }

    @Override
    public void onClick(View v) {
        // btn_pay is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_pay:
               payDialog();
                break;
        }
    }

    private void payDialog() {
        // The payment request is sent only from the OK button; cancelling does nothing.
        PopupWindowUtil.getInstance().initCancelOkView(CommunicationAmountMonthPayActivity.this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                communicationsPay();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        }, "", "确定支付吗?");
    }

    private void communicationsPay() {
        // Nothing happens, and no message appears, when the card is missing or its pay_amount is
        // zero or negative.
        if (cardBean!=null && cardBean.getPay_amount()>0) {
            double amount = cardBean.getPay_amount();
            // Disabling the button blocks a second request while this one is pending, and each of
            // the three callbacks below re-enables it.
            btn_pay.setEnabled(false);
            // Sends type 2 where the top-up screen sends 1. The amount is sent as the double's
            // string form, so a pay_amount of 30 becomes "30.0".
            QGHttpRequest.getInstance().communicationsRecharge(CommunicationAmountMonthPayActivity.this,XwgUtils.getUserUUID(getApplicationContext()),
                    sch_id,2,""+amount, new QGHttpHandler<CommunicationWxOrderResultBean>(CommunicationAmountMonthPayActivity.this,true) {
                        @Override
                        public void onGetDataSuccess(CommunicationWxOrderResultBean bean) {
                            btn_pay.setEnabled(true);
                            // Only code 0 with order data leads to payment, and only if WeChat is
                            // installed. Otherwise a non-empty server msg is posted to baseHandler
                            // as message 100014.
                            if (bean!=null && bean.code==0 && bean.data!=null) {
                                if (XwgUtils.isWeixinAvilible(CommunicationAmountMonthPayActivity.this)){
                                    wxPay(bean.data);
                                }else {
                                    Utils.showToast(CommunicationAmountMonthPayActivity.this,"微信App未安装");
                                }
                            }else {
                                if (bean!=null && !StringUtil.isEmpty(bean.msg)) {
                                    baseHandler.obtainMessage(100014,bean.msg).sendToTarget();
                                }
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            btn_pay.setEnabled(true);
                            Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            btn_pay.setEnabled(true);
                            Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                        }
                    });
        }
    }

    private void wxPay(CommunicationWxOrderBean data) {
        try {
            // Builds the WeChat PayReq from the server's prepay id, nonce, timestamp and
            // signature, with fixed app id, partner id and package value. Any exception is shown
            // as a toast.
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = "YOUR_WX_PARTNER_ID";
            req.prepayId = data.getPrepayid();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.packageValue = "Sign=XCARD";
            req.sign = data.getSign();
            req.extData = "app data";
            mIwxapi.sendReq(req);
        } catch (Exception e) {
            Toast.makeText(CommunicationAmountMonthPayActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
