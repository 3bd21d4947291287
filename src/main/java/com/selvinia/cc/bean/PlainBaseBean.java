/*
 * Serializable set of string fields that PlainIdResultBean and PlainResultBean keep in their Plain
 * field. Every field is a String with a matching getter and setter that only read or overwrite it,
 * with no check, trim or conversion, so nulls and empty strings are stored as given. Amounts and
 * dates therefore stay in whatever text form they were set in.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class PlainBaseBean implements Serializable {

	private String SmsCode;

	private String AcNo;//账号

	private String UserNo;//柜员代码

	private String BoundNo;//网点代码

	/**
	 * The three amount fields are text, so any sum or comparison needs the caller to parse them
	 * first.
	 */
	private String AcFreeBal;//可用余额

	private String FreezeAmount;//冻结金额

	private String UsableAmount;//可用金额

	private String OnlineCheckResult;
	//请求日期
	private String Rqirqdate;
	
	/**
	 * Rqirqsn sits beside Rqirqdate, but nothing here links them; each is set on its own.
	 */
	private String Rqirqsn;
	
	private String ResStatus;

	private String RStrongChannel;
	
	private String VirtualAcNo;
	
	/**
	 * These four are public while the rest are private, so they can change on the field directly
	 * or through setRespCode, setMsgCode, setMessage and setList.
	 */
	public String RespCode;
	public String MsgCode;
	public String Message;
	
	/**
	 * List holds one String, not a collection, despite the name.
	 */
	public String List;
	
	private String  Name;
	private String  Nationality;
	
	private String  CardNo;
	/**
	 * StartDate and DueDate are unparsed strings, so nothing here checks that one comes before the
	 * other.
	 */
	private String  StartDate;
	private String  DueDate;
	
	private String  PerAddr;
	private String  IdentOrg;

	
	public String getSmsCode() {
		return SmsCode;
	}

	public void setSmsCode(String smsCode) {
		SmsCode = smsCode;
	}

	public String getAcNo() {
		return AcNo;
	}

	public void setAcNo(String acNo) {
		AcNo = acNo;
	}

	public String getUserNo() {
		return UserNo;
	}

	public void setUserNo(String userNo) {
		UserNo = userNo;
	}

	public String getBoundNo() {
		return BoundNo;
	}

	public void setBoundNo(String boundNo) {
		BoundNo = boundNo;
	}

	public String getAcFreeBal() {
		return AcFreeBal;
	}

	public void setAcFreeBal(String acFreeBal) {
		AcFreeBal = acFreeBal;
	}

	public String getFreezeAmount() {
		return FreezeAmount;
	}

	public void setFreezeAmount(String freezeAmount) {
		FreezeAmount = freezeAmount;
	}

	public String getUsableAmount() {
		return UsableAmount;
	}

	public void setUsableAmount(String usableAmount) {
		UsableAmount = usableAmount;
	}

	public String getOnlineCheckResult() {
		return OnlineCheckResult;
	}

	public void setOnlineCheckResult(String onlineCheckResult) {
		OnlineCheckResult = onlineCheckResult;
	}

	public String getRqirqdate() {
		return Rqirqdate;
	}

	public void setRqirqdate(String rqirqdate) {
		Rqirqdate = rqirqdate;
	}

	public String getRqirqsn() {
		return Rqirqsn;
	}

	public void setRqirqsn(String rqirqsn) {
		Rqirqsn = rqirqsn;
	}

	public String getResStatus() {
		return ResStatus;
	}

	public void setResStatus(String resStatus) {
		ResStatus = resStatus;
	}

	public String getRStrongChannel() {
		return RStrongChannel;
	}

	/**
	 * The accessors keep the field's upper-case R, giving getRStrongChannel and setRStrongChannel.
	 */
	public void setRStrongChannel(String rStrongChannel) {
		RStrongChannel = rStrongChannel;
	}

	public String getVirtualAcNo() {
		return VirtualAcNo;
	}

	public void setVirtualAcNo(String virtualAcNo) {
		VirtualAcNo = virtualAcNo;
	}

	public String getRespCode() {
		return RespCode;
	}

	public void setRespCode(String respCode) {
		RespCode = respCode;
	}

	public String getMsgCode() {
		return MsgCode;
	}

	public void setMsgCode(String msgCode) {
		MsgCode = msgCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getList() {
		return List;
	}

	public void setList(String list) {
		List = list;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNationality() {
		return Nationality;
	}

	public void setNationality(String nationality) {
		Nationality = nationality;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}

	public String getPerAddr() {
		return PerAddr;
	}

	public void setPerAddr(String perAddr) {
		PerAddr = perAddr;
	}

	public String getIdentOrg() {
		return IdentOrg;
	}

	public void setIdentOrg(String identOrg) {
		IdentOrg = identOrg;
	}
	
}
