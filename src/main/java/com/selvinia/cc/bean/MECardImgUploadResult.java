/*
 * Card image upload response with code, message and the returned image sequence number.
 */
package com.selvinia.cc.bean;

public class MECardImgUploadResult {
	public String code;
	public String message;
	public String ImgSeq;		//唯一序列号，是后续进行开户的依据
}
