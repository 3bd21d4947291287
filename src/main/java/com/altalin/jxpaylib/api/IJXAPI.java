package com.altalin.jxpaylib.api;

import android.content.Intent;

public interface IJXAPI {

    /**
     * 发起支付：orderType 0 或 1 时可打开网页支付页
     */
    void sendReq(int orderType, String orderId, String url);

    /**
     * 处理支付页返回的结果
     */
    void handleIntent(Intent intent);
}
