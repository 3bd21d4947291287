package com.brinevik.consts;

public class Constans {
	/**
	 * 支付宝支付结束后打开的银行结果页，其后接订单号。银行的结果页地址不在本工程中，使用前需设置。
	 */
	public static String ZFB_PAY_CALLBACK_URL = "";
	/**
	 * 页面发起微信支付时使用的 appId
	 */
	public static String WXAPPID = "";
	/**
	 * 标题栏左按钮点击时执行的页面方法，为空时关闭页面
	 */
	public static String callBackFun = "";
}
