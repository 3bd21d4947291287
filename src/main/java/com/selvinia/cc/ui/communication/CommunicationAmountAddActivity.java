/*
 * Lets the user pick a top-up amount for a communication card's phone number and pay it through
 * WeChat. The card arrives as a serializable extra through actionStart. initData reads the card
 * and the school id from preferences, registers the WeChat API and fills the grid from the
 * mobile_amounts resource. Tapping an amount opens a confirmation popup, and its OK button
 * requests an order from the server. A successful reply becomes a PayReq sent to WeChat, server
 * messages go to baseHandler, and network failures show toasts.
 */
package com.selvinia.cc.ui.communication;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 通讯卡充值界面
 */

public class CommunicationAmountAddActivity extends BaseActivity {

    private CommunicationAmountGridAdapter adapter;
    private TextView mobile;
    private GridView gridivew;

    private IWXAPI mIwxapi;
    private String sch_id;
    private CommunicationCardBean cardBean;
    /**
     * Backing array for the grid. Adapter positions index straight into it, so both must come from
     * the same array, as initViewData does.
     */
    private String[] mobile_amounts;

    /**
     * Passes the card under the extra key that initData reads back, so both sides must use
     * "communication_card_bean".
     */
    public static void actionStart(Activity context, CommunicationCardBean cardBean){
        Intent intent = new Intent(context,CommunicationAmountAddActivity.class);
        intent.putExtra("communication_card_bean",cardBean);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_phon_amount_add,null);
    }

    @Override
    protected void findViews() {
        mobile = (TextView) findViewById(R.id.mobile);
        gridivew = (GridView) findViewById(R.id.gridivew);

        adapter = new CommunicationAmountGridAdapter(CommunicationAmountAddActivity.this);
        gridivew.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        gridivew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception here, such as an index outside mobile_amounts, is printed and
                    // the tap is ignored.
                    String amount = mobile_amounts[position];
                    showOkDialog(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
        sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        cardBean = (CommunicationCardBean) getIntent().getSerializableExtra("communication_card_bean");

        mIwxapi = WXAPIFactory.createWXAPI(CommunicationAmountAddActivity.this, null);
        mIwxapi.registerApp("YOUR_WX_APP_ID");

        changeCenterContent(getString(R.string.str_mobile_amount_add));
        changeRightMark(getString(R.string.str_mobile_amount_add_record));
        initViewData();
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        CommunicationCallRecordActivity.actionStart(CommunicationAmountAddActivity.this,1);
    }

    private void initViewData() {
        // The number is shown only when the card has a non-empty mobile; otherwise the view keeps
        // its layout text.
        if (cardBean!=null && !StringUtil.isEmpty(cardBean.getMobile())) {
            mobile.setText(cardBean.getMobile());
        }
        mobile_amounts = getResources().getStringArray(R.array.mobile_amounts);
        adapter.setDatas(mobile_amounts);
        adapter.notifyDataSetChanged();
    }

    private void communicationsRecharge(final String amount) {
        // Sends the user id, the school id, type 1 and the chosen amount, where the bill screen
        // sends type 2. The reply carries the prepay fields that wxPay needs.
        QGHttpRequest.getInstance().communicationsRecharge(CommunicationAmountAddActivity.this,XwgUtils.getUserUUID(getApplicationContext()),
                sch_id,1,""+amount, new QGHttpHandler<CommunicationWxOrderResultBean>(CommunicationAmountAddActivity.this,true) {
                    @Override
                    public void onGetDataSuccess(CommunicationWxOrderResultBean bean) {
                        // Payment proceeds only on code 0 with order data and an installed WeChat
                        // app. An error reply with a non-empty msg is posted to baseHandler as
                        // message 100014, and one without msg is dropped silently.
                        if (bean!=null && bean.code==0 && bean.data!=null) {
                            if (XwgUtils.isWeixinAvilible(CommunicationAmountAddActivity.this)){
                               wxPay(bean.data);
                            }else {
                                Utils.showToast(CommunicationAmountAddActivity.this,"微信App未安装");
                            }
                        }else {
                            if (bean!=null && !StringUtil.isEmpty(bean.msg)) {
                                baseHandler.obtainMessage(100014,bean.msg).sendToTarget();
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

    private void wxPay(CommunicationWxOrderBean data) {
        try {
            // Copies the prepay id, nonce, timestamp and signature from the server's order into
            // the request, while the app id, partner id and package value are fixed strings.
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
            // Failures while building or sending the request are reported as a short toast with
            // the exception message.
            Toast.makeText(CommunicationAmountAddActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showOkDialog(final String amount) {
        // No dialog appears when the card has no mobile number, so such a card cannot reach
        // communicationsRecharge from this screen.
        if (cardBean!=null && !StringUtil.isEmpty(cardBean.getMobile())) {
            String message = "确认给手机号"+cardBean.getMobile()+"充值吗？";
            PopupWindowUtil.getInstance().initCancelOkCenterView(CommunicationAmountAddActivity.this, layout_center, new OKListenter() {
                @Override
                public void okClick() {
                    communicationsRecharge(amount);
                }

                @Override
                public void cancelClick() {

                }

                @Override
                public void okClick(String content) {

                }
            }, "", message,"确定");

        }
    }
}
