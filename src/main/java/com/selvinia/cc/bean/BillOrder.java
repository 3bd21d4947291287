/*
 * Order record persisted through LitePal's DataSupport, holding status, type, merchant order
 * number, order number and amount; it only stores and returns values.
 */
package com.selvinia.cc.bean;

import org.litepal.crud.DataSupport;

public class BillOrder extends DataSupport {
	/**
	 * 订单状态
	 */
	private int OrderStatus;
	/***
	 * 商户订单号
	 */
	private String MerOrderNo;
	/***
	 * 订单金额
	 */
	private String OrderAmount;
	/***
	 * 订单类型
	 */
	private int OrderType;
	/***
	 * 订单号
	 */
	private String OrderNo;
	
	/**
	 * Status and type are ints, so an order never given one reads as 0, which looks the same as a
	 * real 0.
	 */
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
	/**
	 * The amount is kept as text, unlike the int amount in BillBankOrderResBean, so any arithmetic
	 * needs parsing first.
	 */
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
