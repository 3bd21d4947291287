/*
 * Builds signed request maps for the ABC Open SDK from values typed into the screen and hands them
 * to the SDK. pay sends an order number as rst through callPay, orderPay sends a full order with
 * optional split-account data through callPayUI, and logout passes a signed map to clearUserData.
 * Each action rebuilds charge with appid, a 32-letter random string and a timestamp. It then signs
 * with SignUtil.sign256 and the ABC_OpenBank_new.pfx keystore and stores the result under sign
 * before calling the SDK. Payment outcomes return through ABCOpenSDKPayCallback and are shown as
 * toasts.
 */
package com.selvinia.cc.ui.pay.nyyh;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.abchina.openbank.opensdk.ABCOpenSDKPayCallback;
import com.abchina.openbank.opensdk.ABCOpenSDKPayResult;
import com.abchina.openbank.opensdk.ABCOpenSdk;
import com.google.gson.Gson;
import com.selvinia.cc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class NyyhPayMainActivity extends Activity {

    private static final String TAG = "NyyhPayMainActivity";
    /**
     * Parameters of the latest request; each action replaces it with a new map, so no key carries
     * over from an earlier call.
     */
    private Map<String, String> charge;
    /**
     * Order number that pay reads from the input and sends as rst.
     */
    private String tokenNumberString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nyyh_pay_test_main);

        // Pre-fills the order-number field that pay and orderPay read.
        String orderNo = "SK2022080214596604466";
        EditText et_order = findViewById(R.id.et_orderID);
        et_order.setText(orderNo);
    }


    public void pay(View view) {
        charge = new HashMap<>();
        // Timestamp uses the device's default time zone, whereas orderPay forces GMT+08.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis());
        String randomString = RandomUtils.getRandomCapitalLetters(32);
        //token 限制20位
        tokenNumberString = ((EditText) findViewById(R.id.et_orderID)).getText().toString();
        // The order number must be exactly 20 characters; any other length, empty included, shows
        // a toast and nothing is sent.
        if (tokenNumberString.equals("") || tokenNumberString.length() != 20) {
            Toast.makeText(this, "请输入正确的订单号", Toast.LENGTH_SHORT).show();
            return;
        }
        charge.put("random", randomString);
        charge.put("appid", "YOUR_ABC_APP_ID");
        charge.put("rst", tokenNumberString);
        charge.put("timestamp", timestamp);
        String marketCode = ((EditText) findViewById(R.id.et_market_code)).getText().toString();
        // marketCode is sent, and so signed, only when the field is non-empty.
        if (!TextUtils.isEmpty(marketCode)) {
            charge.put("marketCode", marketCode);
        }

        try {
            // The signature input is built before sign and channel are added, so neither key is
            // part of the signed data.
            String str = SignUtil.map2SignString(charge);
            String signString = SignUtil.sign256(this, str, "ABC_OpenBank_new.pfx", "YOUR_PFX_PASSWORD");
            Log.i(TAG, "callPay:signString: " + signString);
            charge.put("sign", signString);
        } catch (Exception exception) {
            Log.e(TAG, "callPay: " + exception);
            return;
        }

        //渠道（必选）：指定要接入的支付平台
        charge.put("channel", "abcpay");
        Log.i(TAG, "callPay:charge: " + new Gson().toJson(charge));
        ABCOpenSdk.callPay(NyyhPayMainActivity.this, charge, new ABCOpenSDKPayCallback() {
            @Override
            public void paySuccess() {
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void payCancel() {
                Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void payFailure(ABCOpenSDKPayResult result) {
                Toast.makeText(getApplicationContext(), "支付失败：" + result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 订单支付
     *
     * @param view
     */
    public void orderPay(View view) {
        // Fields are read as typed; empty amount or description values are put into the map
        // unchanged.
        String orderNo = ((EditText) findViewById(R.id.et_orderID)).getText().toString();
        String orderAmount = ((EditText) findViewById(R.id.et_order_amount)).getText().toString();
        String orderDesc = ((EditText) findViewById(R.id.et_order_desc)).getText().toString();
        String commodityType = ((EditText) findViewById(R.id.et_commodityType)).getText().toString();
        String splitAccTemplate = ((EditText) findViewById(R.id.et_splitAccTemplate)).getText().toString();
        String splitAccInfoItems = ((EditText) findViewById(R.id.et_splitAccInfoItems)).getText().toString();
        String marketCode = ((EditText) findViewById(R.id.et_market_code)).getText().toString();
        charge = new HashMap<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());//设置日期格式
        // The timestamp is formatted in GMT+08 whatever the device zone, so 12:00 UTC is sent as
        // 20:00.
        df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String timestamp = df.format(new Date());
        String randomString = RandomUtils.getRandomCapitalLetters(32);

        charge.put("appid", "YOUR_ABC_APP_ID");
        charge.put("commodityType", commodityType);

        charge.put("merchantID", "YOUR_MERCHANT_ID");
        charge.put("orderAmount", orderAmount);
        charge.put("orderDesc", orderDesc);
        charge.put("orderNo", orderNo);
        charge.put("random", randomString);
        charge.put("resultNotifyURL", "http://wxpay.test.abchina.com/FSDK_notice/api/FSDK1111");

        //订单支付分账信息，1:分账
        if (!TextUtils.isEmpty(splitAccTemplate)) {
            charge.put("isBreakOrder", "1");
            charge.put("splitAccTemplate", splitAccTemplate);
        }
        //商家要分账的信息。
        if (!TextUtils.isEmpty(splitAccInfoItems)) {
            charge.put("isBreakOrder", "1");
            // When createSplit returns null, that null is stored as the splitAccInfoItems value.
            charge.put("splitAccInfoItems", createSplit(splitAccInfoItems));
        }

        if (!TextUtils.isEmpty(marketCode)) {
            charge.put("marketCode", marketCode);
        }
        charge.put("timestamp", timestamp);
        charge.put("wxAppID", "YOUR_WX_APP_ID");


        try {
            // The signed string covers every key put so far, including the optional split and
            // market entries when present.
            String str = SignUtil.map2SignString(charge);
            Log.e(TAG, "dataString: " + str);
            String signString = SignUtil.sign256(this, str, "ABC_OpenBank_new.pfx", "YOUR_PFX_PASSWORD");
            Log.i(TAG, "callPay:signString: " + signString);
            charge.put("sign", signString);
        } catch (Exception exception) {
            // Signing errors abort the order before callPayUI is reached.
            Log.e(TAG, "callPay: " + exception);
            return;
        }
        //渠道（必选）：指定要接入的支付平台
        charge.put("channel", "abcpay");

        ABCOpenSdk.callPayUI(NyyhPayMainActivity.this, charge, new ABCOpenSDKPayCallback() {
            @Override
            public void paySuccess() {
                Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void payCancel() {
                Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void payFailure(ABCOpenSDKPayResult result) {
                Toast.makeText(getApplicationContext(), "支付失败：" + result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * 将 "商户号/金额&商户号/金额" 转为 JSON 数组
     */
    private String createSplit(String splitAccInfoItems) {
        // Splits on & and then on each item's first /, so "M1/100&M2/50" becomes
        // [{"splitMerchantID":"M1","splitAmount":"100"},{"splitMerchantID":"M2","splitAmount":"50"}]
        // with amounts kept as strings. An item without / makes substring throw, and the method
        // then prints the trace and returns null.
        JSONArray jsonArray = new JSONArray();
        try {
            String[] splitItems = splitAccInfoItems.split("&");
            for (String splitItem : splitItems) {
                JSONObject splitObject = new JSONObject();
                int index = splitItem.indexOf("/");
                splitObject.putOpt("splitMerchantID", splitItem.substring(0, index));
                splitObject.putOpt("splitAmount", splitItem.substring(index + 1));
                jsonArray.put(splitObject);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the SDK's user data with a map signed over just appid, random and timestamp; a
     * signing failure returns before clearUserData is called.
     */
    public void logout(View view) {
        charge = new HashMap<>();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis());
        String randomString = RandomUtils.getRandomCapitalLetters(32);
        charge.put("appid", "YOUR_ABC_APP_ID");
        charge.put("random", randomString);
        charge.put("timestamp", timestamp);
        try {
            // The signed text is the three values joined with @ in the fixed order
            // appid@random@timestamp, not the map2SignString form used for payments.
            String str = charge.get("appid") + "@" + charge.get("random") + "@" + charge.get("timestamp");
            String signString = SignUtil.sign256(this, str, "ABC_OpenBank_new.pfx", "YOUR_PFX_PASSWORD");
            Log.i(TAG, "callPay:signString: " + signString);
            charge.put("sign", signString);
        } catch (Exception exception) {
            Log.e(TAG, "callPay: " + exception);
            return;
        }
        ABCOpenSdk.clearUserData(charge);
    }

    public void copyDeviceID(View view) {
    }
}
