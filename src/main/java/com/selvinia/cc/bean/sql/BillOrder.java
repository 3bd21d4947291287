/*
 * Holds one payment order as a LitePal row. The five private fields (order and merchant numbers,
 * amount, type, status) are stored, while the four public fields marked @Column(ignore = true)
 * stay in memory only.
 */
package com.selvinia.cc.bean.sql;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 交易订单表
 */
public class BillOrder extends LitePalSupport{

    private String OrderNo; //交易唯一订单号

    private String MerOrderNo; //平台订单号

    /**
     * The amount is kept as text, so sums or comparisons need parsing first, whereas the refunded
     * amount in refundAmonuts is an int.
     */
    private String OrderAmount;//订单金额

    private int OrderType;//1订单扣款 2固定金额 3借记卡 4信用卡 5易购推广 6佣金结算

    private int OrderStatus;//订单状态 0：未支付，1：已支付，2：停用，3：第三方未处理

    /**
     * The ignored fields have no accessors and are not loaded back, so after a query they read 0
     * or null until set directly.
     */
    @Column(ignore = true)
    public long created_at;

    @Column(ignore = true)
    public int status;

    @Column(ignore = true)
    public int refundAmonuts; //已退款金额 单位分

    @Column(ignore = true)
    public String title;

    public int getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getMerOrderNo() {
        return MerOrderNo;
    }

    public void setMerOrderNo(String merOrderNo) {
        MerOrderNo = merOrderNo;
    }

    public String getOrderAmount() {
        return OrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        OrderAmount = orderAmount;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }
}
