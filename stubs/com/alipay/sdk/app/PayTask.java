/*
 * Plain stand-in for the Alipay SDK's PayTask (the SDK is not served here): no payment can be made,
 * so every order comes back unpaid (resultStatus 6001, cancelled).
 */
package com.alipay.sdk.app;


import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    static final String RESULT_STATUS = "6001";
    static final String MEMO = "not paid";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_STATUS + "};memo={" + MEMO + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", RESULT_STATUS);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
