package com.selvinia.cc.bean;

/**
 * 
 * @ClassName: WebChatUnBindDataBean
 * @Description: 解绑openid 的返回值
 * 
 */
public class WebChatUnBindDataBean {
	/**
	删除	true 删除成功false 删除不成功  
errmsg	String	错误信息
	 */
	private boolean deleted ;
	/**
	 * deleted defaults to false, so an unset result reads as not deleted; errmsg may then be null.
	 */
	private String errmsg;
	public boolean isDeleted() {
		return deleted;
	}
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
