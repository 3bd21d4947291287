/*
 * Three public strings make up this upload request, and no length or format checks are made on
 * them here.
 */
package com.selvinia.cc.bean;

public class msMECardImgUploadBean {
	// 电子协议账号，非必填
	public String EProtocolAcNo;
	// 交易账号，必填（11）
	public String TAcNo;
	// 身份证base64图片流信息，必填
	public String CardImgData;
}
