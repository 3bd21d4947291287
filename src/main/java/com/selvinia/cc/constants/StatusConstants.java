/*
 * Integer status codes: 1 for success and negative values for failures. -1 and -2 each carry more
 * than one meaning, so read them together with the request they came from.
 */
package com.selvinia.cc.constants;

/**
 * 状态码
 */
public class StatusConstants {
	public final static int STATUS_BASIC_SUCCESS=1;
	public final static int STATUS_BASIC_FAIL=-1;
	public final static int STATUS_BASIC_NOUSER=-100;
    //参数错误
    public final static int STATUS_BASIC_PARAMERROR=-200;
	/**获取群组详情时该用户无权限**/
	public final static int STATUS_GETGROUPDETAIL_NOAUTHORITY=-2;
	/**获取群组详情时没有群组信息**/
	public final static int STATUS_GETGROUPDETAIL_NOINFO=-1;

//	无回执
     public final static int STATUS_NTO_HAS_RECEIPT=-2;

}
