/*
 * Adds one ReceiptReviewBean, item, to the fields inherited from StatusBean.
 */
package com.selvinia.cc.bean;

public class ReceiptReviewResultBean extends StatusBean{

	public ReceiptReviewBean item;
	
}
