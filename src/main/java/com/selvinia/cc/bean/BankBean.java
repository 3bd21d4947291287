/*
 * Holds, as one flat Serializable bean, the values passed to and from a banking interface:
 * customer identity, card and account numbers, amounts, dates, address codes and request metadata.
 * Every field is a String except OrderType and QueryType, which are int. Each field has a getter
 * and setter that store or return the value with no checking, parsing or formatting. There is no
 * constructor, so a new instance starts with every String null and both ints 0, and callers fill
 * only the fields a given call needs. Eight fields near the end are also public.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * 
 * 接口的返回信息
 * 
 */
public class BankBean implements Serializable {


	/**
	 * Many fields start with a capital letter while their accessors follow JavaBean case. An
	 * introspector turns getPerCustType into the property perCustType, so code that reads fields
	 * sees PerCustType and code that reads accessors sees perCustType.
	 */
	private String PerCustType;
	public String getPerCustType() {
		return PerCustType;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, so the
	 * unqualified assignment reaches the field. If the parameter were renamed to PerCustType, it
	 * would shadow the field and the line would assign the parameter to itself unless written with
	 * this.
	 */
	public void setPerCustType(String perCustType) {
		PerCustType = perCustType;
	}

	private String VirtualAcNo;
	public String getVirtualAcNo() {
		return VirtualAcNo;
	}

	public void setVirtualAcNo(String virtualAcNo) {
		VirtualAcNo = virtualAcNo;
	}

	/**
	 * IdEfDate and IdExDate are kept as raw Strings; nothing here parses them or checks that one
	 * comes before the other.
	 */
	private String IdEfDate;

	public String getIdEfDate() {
		return IdEfDate;
	}

	public void setIdEfDate(String idEfDate) {
		IdEfDate = idEfDate;
	}

	private String IdExDate;
	public String getIdExDate() {
		return IdExDate;
	}

	public void setIdExDate(String idExDate) {
		IdExDate = idExDate;
	}

	private String MoneyCode;
	public String getMoneyCode() {
		return MoneyCode;
	}

	public void setMoneyCode(String moneyCode) {
		MoneyCode = moneyCode;
	}

	private String OtherBank;
	public String getOtherBank() {
		return OtherBank;
	}

	public void setOtherBank(String otherBank) {
		OtherBank = otherBank;
	}

	/**
	 * Fields whose names start with a lower-case letter are assigned through this, because the
	 * parameter and the field share the exact same name.
	 */
	private String tranAbbr;
	public String getTranAbbr() {
		return tranAbbr;
	}

	public void setTranAbbr(String tranAbbr) {
		this.tranAbbr = tranAbbr;
	}

	/**
	 * mobilePhone, PhoneNo and MobileIphone are three independent fields. A caller that fills one
	 * must fill the others itself if a later step reads them.
	 */
	private String mobilePhone;
	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/**
	 * bankNo, bankCardNo, NewBankNO and OldBankNo are stored separately, and nothing here copies
	 * one into another.
	 */
	private String bankNo;
	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	private String accountName;
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * certNo, IdNo, IdentNo and IdPNo are likewise independent Strings with no format check.
	 */
	private String certNo;
	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	private String bankCardNo;
	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	private String BankInOut;
	public String getBankInOut() {
		return BankInOut;
	}

	public void setBankInOut(String bankInOut) {
		BankInOut = bankInOut;
	}

	private String msgValidate;
	public String getMsgValidate() {
		return msgValidate;
	}

	public void setMsgValidate(String msgValidate) {
		this.msgValidate = msgValidate;
	}

	private String foudNo;
	public String getFoudNo() {
		return foudNo;
	}

	public void setFoudNo(String foudNo) {
		this.foudNo = foudNo;
	}

	private String acNo;
	public String getAcNo() {
		return acNo;
	}

	public void setAcNo(String acNo) {
		this.acNo = acNo;
	}

	private String userNo;
	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	private String boundNo;
	public String getBoundNo() {
		return boundNo;
	}

	public void setBoundNo(String boundNo) {
		this.boundNo = boundNo;
	}

	/**
	 * The amount is a String, so no rounding or scale is applied: a value set as "10.5" comes back
	 * as "10.5", not "10.50". Any arithmetic must parse it first.
	 */
	private String amount;
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	private String merOrderNo;
	public String getMerOrderNo() {
		return merOrderNo;
	}

	public void setMerOrderNo(String merOrderNo) {
		this.merOrderNo = merOrderNo;
	}

	/**
	 * AcFreeBal, FreezeAmount and UsableAmount are each set on their own. The bean computes none
	 * of them from the others, so they agree only if the caller makes them agree.
	 */
	private String AcFreeBal;
	public String getAcFreeBal() {
		return AcFreeBal;
	}

	public void setAcFreeBal(String acFreeBal) {
		AcFreeBal = acFreeBal;
	}

	private String FreezeAmount;
	public String getFreezeAmount() {
		return FreezeAmount;
	}

	public void setFreezeAmount(String freezeAmount) {
		FreezeAmount = freezeAmount;
	}

	private String UsableAmount;
	public String getUsableAmount() {
		return UsableAmount;
	}

	public void setUsableAmount(String usableAmount) {
		UsableAmount = usableAmount;
	}

	/**
	 * Holds whatever result string the caller sets; the bean gives its values no meaning.
	 */
	private String OnlineCheckResult;

	public String getOnlineCheckResult() {
		return OnlineCheckResult;
	}

	public void setOnlineCheckResult(String onlineCheckResult) {
		OnlineCheckResult = onlineCheckResult;
	}

	// 正面照
	private String CardFrontImage;
	// 反面照
	private String CardBackImage;

	public String getCardFrontImage() {
		return CardFrontImage;
	}

	public void setCardFrontImage(String cardFrontImage) {
		CardFrontImage = cardFrontImage;
	}

	public String getCardBackImage() {
		return CardBackImage;
	}

	public void setCardBackImage(String cardBackImage) {
		CardBackImage = cardBackImage;
	}

	/**
	 * MercDtTm and msgdate are plain Strings, so the date or time format is whatever the code that
	 * sets them uses.
	 */
	private String MercDtTm;

	public String getMercDtTm() {
		return MercDtTm;
	}

	public void setMercDtTm(String mercDtTm) {
		MercDtTm = mercDtTm;
	}

	private String TermSsn;
	public String getTermSsn() {
		return TermSsn;
	}

	public void setTermSsn(String termSsn) {
		TermSsn = termSsn;
	}

	private String TermCode;
	public String getTermCode() {
		return TermCode;
	}

	public void setTermCode(String termCode) {
		TermCode = termCode;
	}

	/**
	 * TranAmt is independent of amount; setting either one leaves the other null until it is set
	 * too.
	 */
	private String TranAmt;
	public String getTranAmt() {
		return TranAmt;
	}

	public void setTranAmt(String tranAmt) {
		TranAmt = tranAmt;
	}

	/**
	 * MerOrderNos is a single String kept beside merOrderNo; nothing here splits or joins values.
	 */
	private String MerOrderNos;
	public String getMerOrderNos() {
		return MerOrderNos;
	}

	public void setMerOrderNos(String merOrderNos) {
		MerOrderNos = merOrderNos;
	}

	/**
	 * OrderType is an int, so an unset bean reports 0 rather than null, and callers cannot tell a
	 * real 0 from a value that was never set.
	 */
	private int OrderType;
	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	/**
	 * Because the accessor suffix Bank_name is only lower-cased at its first letter, the
	 * introspected property name is bank_name, which matches the field.
	 */
	private String bank_name;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	private String CardHolderId;

	public String getCardHolderId() {
		return CardHolderId;
	}

	public void setCardHolderId(String cardHolderId) {
		CardHolderId = cardHolderId;
	}

	/**
	 * NewBankNO and OldBankNo differ in the case of their final letter, so accessor names must be
	 * copied exactly: getNewBankNO but getOldBankNo.
	 */
	private String NewBankNO;

	public String getNewBankNO() {
		return NewBankNO;
	}

	public void setNewBankNO(String newBankNO) {
		NewBankNO = newBankNO;
	}

	private String BankCode;

	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}

	private String MobileCode;

	public String getMobileCode() {
		return MobileCode;
	}

	public void setMobileCode(String mobileCode) {
		MobileCode = mobileCode;
	}

	private String OldBankNo;

	public String getOldBankNo() {
		return OldBankNo;
	}

	public void setOldBankNo(String oldBankNo) {
		OldBankNo = oldBankNo;
	}

	private String ChannelType;
	public String getChannelType() {
		return ChannelType;
	}

	public void setChannelType(String channelType) {
		ChannelType = channelType;
	}

	private String CustId;
	public String getCustId() {
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	private String Pan;
	public String getPan() {
		return Pan;
	}

	public void setPan(String pan) {
		Pan = pan;
	}

	private String CustName;
	public String getCustName() {
		return CustName;
	}

	public void setCustName(String custName) {
		CustName = custName;
	}

	private String IdType;
	public String getIdType() {
		return IdType;
	}

	public void setIdType(String idType) {
		IdType = idType;
	}

	private String IdNo;
	public String getIdNo() {
		return IdNo;
	}

	public void setIdNo(String idNo) {
		IdNo = idNo;
	}

	private String PhoneNo;
	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	private String StartDate;
	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	private String SacExpDate;
	public String getSacExpDate() {
		return SacExpDate;
	}

	public void setSacExpDate(String sacExpDate) {
		SacExpDate = sacExpDate;
	}

	private String TransNo;
	public String getTransNo() {
		return TransNo;
	}

	public void setTransNo(String transNo) {
		TransNo = transNo;
	}

	/**
	 * msgdate and operflag are wholly lower-case, so their field names and property names agree.
	 */
	private String msgdate;

	public String getMsgdate() {
		return msgdate;
	}

	public void setMsgdate(String msgdate) {
		this.msgdate = msgdate;
	}

	private String AccType;
	public String getAccType() {
		return AccType;
	}

	public void setAccType(String accType) {
		AccType = accType;
	}

	private String operflag;

	public String getOperflag() {
		return operflag;
	}

	public void setOperflag(String operflag) {
		this.operflag = operflag;
	}

	private String smsKey;

	public String getSmsKey() {
		return smsKey;
	}

	public void setSmsKey(String smsKey) {
		this.smsKey = smsKey;
	}

	/**
	 * phone_no_secret is separate from the phone fields above; the bean does not derive it from
	 * them.
	 */
	private String phone_no_secret;

	public String getPhone_no_secret() {
		return phone_no_secret;
	}

	public void setPhone_no_secret(String phone_no_secret) {
		this.phone_no_secret = phone_no_secret;
	}

	private String DueDate;

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}
	private String Address;
	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	private String Career;
	public String getCareer() {
		return Career;
	}

	public void setCareer(String career) {
		Career = career;
	}

	private String AddressType;
	public String getAddressType() {
		return AddressType;
	}

	public void setAddressType(String addressType) {
		AddressType = addressType;
	}

	private String WkUnit;
	public String getWkUnit() {
		return WkUnit;
	}

	public void setWkUnit(String wkUnit) {
		WkUnit = wkUnit;
	}	

	/**
	 * QueryType shares the int default of 0 with OrderType, with the same ambiguity between 0 and
	 * unset.
	 */
	private int QueryType;

	public int getQueryType() {
		return QueryType;
	}

	public void setQueryType(int queryType) {
		QueryType = queryType;
	}

	/**
	 * IdentType and IdentNo sit beside IdType and IdNo as separate values; setting one pair leaves
	 * the other pair untouched.
	 */
	private String IdentType;

	public String getIdentType() {
		return IdentType;
	}

	public void setIdentType(String identType) {
		IdentType = identType;
	}

	private String IdentNo;

	public String getIdentNo() {
		return IdentNo;
	}

	public void setIdentNo(String identNo) {
		IdentNo = identNo;
	}

	private String Gender;

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	private String IdentExpiredDate;

	public String getIdentExpiredDate() {
		return IdentExpiredDate;
	}

	public void setIdentExpiredDate(String identExpiredDate) {
		IdentExpiredDate = identExpiredDate;
	}

	private String Birthday;

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	private String HomeAddr;

	public String getHomeAddr() {
		return HomeAddr;
	}

	public void setHomeAddr(String homeAddr) {
		HomeAddr = homeAddr;
	}

	private String UnitAddr;

	public String getUnitAddr() {
		return UnitAddr;
	}

	public void setUnitAddr(String unitAddr) {
		UnitAddr = unitAddr;
	}

	private String MobileIphone;

	public String getMobileIphone() {
		return MobileIphone;
	}

	public void setMobileIphone(String mobileIphone) {
		MobileIphone = mobileIphone;
	}

	private String UnitTel;

	public String getUnitTel() {
		return UnitTel;
	}

	public void setUnitTel(String unitTel) {
		UnitTel = unitTel;
	}

	private String CareerType;

	public String getCareerType() {
		return CareerType;
	}

	public void setCareerType(String careerType) {
		CareerType = careerType;
	}
	private String IdentOrg;

	public String getIdentOrg() {
		return IdentOrg;
	}

	public void setIdentOrg(String identOrg) {
		IdentOrg = identOrg;
	}

	private String UnitName;

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	private String UserName;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	private String TransactionCode;

	public String getTransactionCode() {
		return TransactionCode;
	}

	public void setTransactionCode(String transactionCode) {
		TransactionCode = transactionCode;
	}
	private String Nationality;

	public String getNationality() {
		return Nationality;
	}

	public void setNationality(String nationality) {
		Nationality = nationality;
	}

	private String Marriage;

	public String getMarriage() {
		return Marriage;
	}

	public void setMarriage(String marriage) {
		Marriage = marriage;
	}

	private String CareerInfo;

	public String getCareerInfo() {
		return CareerInfo;
	}

	public void setCareerInfo(String careerInfo) {
		CareerInfo = careerInfo;
	}

	private String PerAddr;

	public String getPerAddr() {
		return PerAddr;
	}

	public void setPerAddr(String perAddr) {
		PerAddr = perAddr;
	}
	/**
	 * The two sets of province, city and county codes, suffixed 1 and 2, are independent; filling
	 * the first set leaves the second null.
	 */
	private String ProvinceCode1;

	public String getProvinceCode1() {
		return ProvinceCode1;
	}

	public void setProvinceCode1(String provinceCode1) {
		ProvinceCode1 = provinceCode1;
	}

	private String CityCode1;

	public String getCityCode1() {
		return CityCode1;
	}

	public void setCityCode1(String cityCode1) {
		CityCode1 = cityCode1;
	}

	private String CountyCode1;

	public String getCountyCode1() {
		return CountyCode1;
	}

	public void setCountyCode1(String countyCode1) {
		CountyCode1 = countyCode1;
	}

	private String ProvinceCode2;

	public String getProvinceCode2() {
		return ProvinceCode2;
	}

	public void setProvinceCode2(String provinceCode2) {
		ProvinceCode2 = provinceCode2;
	}

	private String CityCode2;

	public String getCityCode2() {
		return CityCode2;
	}

	public void setCityCode2(String cityCode2) {
		CityCode2 = cityCode2;
	}

	private String CountyCode2;

	public String getCountyCode2() {
		return CountyCode2;
	}

	public void setCountyCode2(String countyCode2) {
		CountyCode2 = countyCode2;
	}

	/**
	 * Jianqudo and Jianqfas are stored exactly as given, like every other String here.
	 */
	private String Jianqudo;

	public String getJianqudo() {
		return Jianqudo;
	}

	public void setJianqudo(String jianqudo) {
		Jianqudo = jianqudo;
	}

	private String Jianqfas;

	public String getJianqfas() {
		return Jianqfas;
	}

	public void setJianqfas(String jianqfas) {
		Jianqfas = jianqfas;
	}
	/**
	 * From here to random the fields are public, so they can be set directly as well as through
	 * the setters. Both routes write the same field, since the accessors add no logic.
	 */
	public String MessageTaskId;

	public String getMessageTaskId() {
		return MessageTaskId;
	}

	public void setMessageTaskId(String messageTaskId) {
		MessageTaskId = messageTaskId;
	}
	/**
	 * For names like EAcNo, whose first two letters are capitals, an introspector keeps the
	 * property name as EAcNo instead of lower-casing it. Field and property names therefore match.
	 */
	public String EAcNo;

	public String getEAcNo() {
		return EAcNo;
	}

	public void setEAcNo(String eAcNo) {
		EAcNo = eAcNo;
	}
	public String EAccountOpenJnlNo;

	public String getEAccountOpenJnlNo() {
		return EAccountOpenJnlNo;
	}

	public void setEAccountOpenJnlNo(String eAccountOpenJnlNo) {
		EAccountOpenJnlNo = eAccountOpenJnlNo;
	}
	public String EProtocolAcNo;

	public String getEProtocolAcNo() {
		return EProtocolAcNo;
	}

	public void setEProtocolAcNo(String eProtocolAcNo) {
		EProtocolAcNo = eProtocolAcNo;
	}
	/**
	 * strEncryptData is held as it is set; no encryption or decryption happens in this bean.
	 */
	public String strEncryptData;

	public String getStrEncryptData() {
		return strEncryptData;
	}

	public void setStrEncryptData(String strEncryptData) {
		this.strEncryptData = strEncryptData;
	}
	public String IdPNo;

	public String getIdPNo() {
		return IdPNo;
	}

	public void setIdPNo(String idPNo) {
		IdPNo = idPNo;
	}
	//加密随机数
	public String randJnlNo;
	public String getRandJnlNo() {
		return randJnlNo;
	}

	public void setRandJnlNo(String randJnlNo) {
		this.randJnlNo = randJnlNo;
	}
	/**
	 * random is separate from randJnlNo. Neither is generated here, so both stay null until a
	 * caller sets them.
	 */
	public String random;
	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	/**
	 * sndAcctNo is another independent account field, not linked in code to acNo or bankNo.
	 */
	private String sndAcctNo;
	public String getSndAcctNo() {
		return sndAcctNo;
	}

	public void setSndAcctNo(String sndAcctNo) {
		this.sndAcctNo = sndAcctNo;
	}

	private String NationalST;
	public String getNationalST() {
		return NationalST;
	}

	public void setNationalST(String nationalST) {
		NationalST = nationalST;
	}

	/**
	 * TagNumber starts null and is returned as set, with no validation.
	 */
	private String TagNumber;
	public String getTagNumber() {
		return TagNumber;
	}

	public void setTagNumber(String tagNumber) {
		TagNumber = tagNumber;
	}
}
