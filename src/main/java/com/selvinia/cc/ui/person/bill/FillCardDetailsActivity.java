/*
 * Collects a mobile number for binding the bank card whose number and name arrive as intent
 * extras. It sends that number, with the card number and the user's CCID, through setCustomBind. A
 * status-1 reply that carries a URL opens the URL in CCBrowserActivity, and a non-1 status shows
 * the server's errmsg. The activity observes BillManagerSubject from setListener until onDestroy
 * and closes itself when bindBankSuccess is signalled.
 */
package com.selvinia.cc.ui.person.bill;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.OrderBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.BillDataObserver;
import com.selvinia.cc.ui.observer.BillManagerSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

public class FillCardDetailsActivity extends BaseActivity implements BillDataObserver{
    EditText mobile;

    /**
     * strCardNumber and strName come from the "card_number" and "card_name" extras read in
     * initData; strMobile holds the last entered number.
     */
    String strCardNumber;
    String strName;
    String strMobile;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_fill_card_detail, null);
    }

    @Override
    protected void findViews() {
        mobile = (EditText)findViewById(R.id.mobile);
    }

    @Override
    protected void setListener() {
        BillManagerSubject.getInstance().registerDataSubject(this);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillCardDetail();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillManagerSubject.getInstance().unregisterDataSubject(this);
    }

    protected void fillCardDetail()
    {
        // The input is trimmed, then must be non-empty and must pass StringUtil.isMobile. Either
        // failure shows a toast and sends no request.
        strMobile = mobile.getText().toString().trim();
        if(StringUtil.isEmpty(strMobile)){
            Utils.showToast(getApplicationContext(), "请输入手机号");
            return;
        }else{
            if(!StringUtil.isMobile(strMobile)){
                Utils.showToast(getApplicationContext(), "请输入正正确的手机号");
                return;
            }
        }
        // strCardNumber is sent just as it came from the intent, so it is null when the
        // "card_number" extra was absent.
        QGHttpRequest.getInstance().setCustomBind(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()), strMobile,strCardNumber,new QGHttpHandler<StatusBean>(getApplicationContext()) {

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onGetDataSuccess(StatusBean data) {
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 1 with a non-empty url opens the browser, passing the url
                        // under the "url" extra. Status 1 without a url shows nothing, and a null
                        // response is ignored.
                        if(data != null){
                            if(data.status == 1){
                                if(!StringUtil.isEmpty(data.url)){
                                    startActivity(new Intent(FillCardDetailsActivity.this, com.selvinia.cc.ui.other.CCBrowserActivity.class).putExtra("url", data.url));
                                }
                            }else{
                                Utils.showToast(getApplicationContext(), data.errmsg);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_fill_card_detail));
        strName =  getIntent().getStringExtra("card_name");
        strCardNumber = getIntent().getStringExtra("card_number");
    }

    /**
     * A bind success reported through BillManagerSubject closes this screen.
     */
    @Override
    public void bindBankSuccess() {
        finish();
    }

    @Override
    public void unBankSuccess() {

    }

    @Override
    public void orderPay(String orderNo, int payProvider) {

    }
    /**
     * Requests a verification code for protocolid and reports only failure: a non-1 status shows
     * errmsg, while success and a null response show nothing.
     */
    private void getVerifyCode(String protocolid)
    {
        QGHttpRequest.getInstance().getVerifyCode(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()),protocolid, new QGHttpHandler<OrderBean>(getApplicationContext()) {

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            }

            @Override
            public void onGetDataSuccess(OrderBean data) {
                layout_center.post(new Runnable() {
                    @Override
                    public void run() {
                        if(data != null && data.status != 1){
                            Utils.showToast(getApplicationContext(), data.errmsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * These remaining observer callbacks do nothing on this screen.
     */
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
    public void bankBillDeletaSuccess(com.selvinia.cc.bean.sql.BillBankBean bean) {
    }
}
