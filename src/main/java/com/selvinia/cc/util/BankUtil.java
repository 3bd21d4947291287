/*
 * Builds plain-text request bodies for bank-account transactions from a BankBean, maps between
 * BankBean and the stored BankCardResultBean, and produces SHA256withRSA signatures as hex. Each
 * body builder first writes a transaction code into the bean's TranAbbr and emits it as the first
 * "Key=Value|" pair, so the caller's bean is changed as a side effect. Most builders branch on
 * TagNumber: when it is non-empty, identity and account keys are still sent but with empty values;
 * otherwise real values go out, and the virtual account number wins over AcNo when present.
 * sortBankData and sortSign turn key=value items into one sorted "&"-joined string, while rsaSign
 * and wxRsaSign load a PEM asset once, cache its text on the application singleton and sign the
 * given content with it.
 */
package com.selvinia.cc.util;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.BankCardProperty;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class BankUtil {

	/**
	 * Builds the card-validation body, or an empty string for a null bean. With TagNumber "T1" the
	 * result is
	 * "TranAbbr=CARDVALIDATENEW|MobilePhone=…|BankNo=…|BankCardNo=…|BankInOut=11|TagNumber=T1|AccountName=|CertNo=|";
	 * without a TagNumber, AccountName and CertNo carry the holder's values instead. Values are
	 * joined with plain string concatenation, so a null getter result appears as the text "null".
	 */
	public static String getCheckBankData(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			// The code is stored on the caller's bean and then read back, so after this call the
			// bean's TranAbbr stays CARDVALIDATENEW.
			bean.setTranAbbr("CARDVALIDATENEW");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("MobilePhone=" + bean.getMobilePhone() +"|");
			sb.append("BankNo=" + bean.getBankNo() +"|");
			sb.append("BankCardNo=" + bean.getBankCardNo() +"|");
			sb.append("BankInOut=11|");

			// Both branches emit the same two keys in the same order; only their values differ, so
			// the receiver always sees a fixed key set.
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				//如果存在
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("AccountName=" + "|");
				sb.append("CertNo=" + "|");
			}else {
				sb.append("AccountName=" + bean.getAccountName()+"|");
				sb.append("CertNo=" + bean.getCertNo() +"|");
			}
			// Only the transaction code is logged, not the assembled body.
			DebugUtils.error("===plain=="+bean.getTranAbbr());
		}

		return sb.toString();

	}

	/**
	 * Builds the account-opening body. Mobile and PhoneNo both take getMobilePhone, the card
	 * number goes out as Pan and the certificate number as CardNo, and several keys are fixed
	 * literals or empty. Unlike most builders here, this one has no TagNumber branch.
	 */
	public static String getOpenBankData(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("OUTERBANKREGISTNEW");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("Mobile=" + bean.getMobilePhone() +"|");
			sb.append("PhoneNo=" + bean.getMobilePhone() +"|");
			sb.append("Pan=" + bean.getBankCardNo() +"|");
			sb.append("CardNo=" + bean.getCertNo() +"|");
			sb.append("Name=" + bean.getAccountName() +"|");
			sb.append("BankNo=" + bean.getBankNo() +"|");
			sb.append("ChannelNo=" + "|");
			sb.append("PlatNo=" + "|");
			sb.append("MsgValidate=" + bean.getMsgValidate() +"|");
			sb.append("LoginPassword=" + "|");
			sb.append("TrsPassword=" + "|");

			sb.append("FoudNo=" + bean.getFoudNo() +"|");
			sb.append("DueDate=" + bean.getDueDate() +"|");
			sb.append("Address=" + bean.getAddress() +"|");
			sb.append("Career=" + bean.getCareer() +"|");
			sb.append("AddressType=" + bean.getAddressType() +"|");
			sb.append("WkUnit=" + bean.getWkUnit() +"|");
			sb.append("TellerNo=" + "|");
			sb.append("BranchNo=" + "996198"  +"|");
			sb.append("VerifyMode=" + "1" +"|");

			sb.append("DigestCode=" + "01" +"|");
			sb.append("CardNoType=" + "11001" +"|");
			sb.append("StartDate=" + bean.getStartDate() +"|");
			sb.append("IdentOrg=" + bean.getIdentOrg() +"|");
			sb.append("Nationality=" + bean.getNationality() +"|");

			sb.append("Marriage=" + bean.getMarriage() +"|");
			// CareerInfo is the one optional key in this body: when empty the key is left out
			// entirely rather than sent as "CareerInfo=|", so the field count varies by one.
			if(!StringUtil.isEmpty(bean.getCareerInfo())){
				sb.append("CareerInfo=" + bean.getCareerInfo() +"|");
			}
			sb.append("PerAddr=" + bean.getPerAddr() +"|");
			sb.append("ProvinceCode1=" + bean.getProvinceCode1() +"|");
			sb.append("CityCode1=" + bean.getCityCode1() +"|");
			sb.append("CountyCode1=" + bean.getCountyCode1() +"|");
			sb.append("ProvinceCode2=" + bean.getProvinceCode2() +"|");
			sb.append("CityCode2=" + bean.getCityCode2() +"|");
			sb.append("CountyCode2=" + bean.getCountyCode2() +"|");

			sb.append("Jianqudo=" + bean.getJianqudo() +"|");
			sb.append("Jianqfas=" + bean.getJianqfas() +"|");

			sb.append("BankInOut=11|");


		}
		// The null check in the log argument lets a null bean log "openbank:" instead of throwing,
		// and the method then returns an empty string.
		DebugUtils.error("openbank:" + (bean != null ? bean.getTranAbbr() : ""));
		return sb.toString();

	}
	/**
	 * Builds the recharge body under code WEECH. With a TagNumber, CustName, Pan, BankNo, CertNo
	 * and AcNo are all sent empty; otherwise they carry the holder's name, card number, bank code,
	 * certificate number and account number.
	 */
	public static String rechargeBankAccount(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("WEECH");

			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("Amount=" + bean.getAmount() +"|");
			sb.append("MerOrderNo=" + bean.getMerOrderNo() +"|");

			if(!StringUtil.isEmpty(bean.getTagNumber())){
				//如果存在
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				//如果存在 不用传递下面数据
				sb.append("CustName=" + "|");
				sb.append("Pan=" + "|");
				sb.append("BankNo=" + "|");
				sb.append("CertNo=" + "|");

				sb.append("AcNo=" + "|");
			}  else {
				//如果不存在
				sb.append("CustName=" + bean.getAccountName() +"|");
				sb.append("Pan=" + bean.getBankCardNo() +"|");
				sb.append("BankNo=" + bean.getBankNo() +"|");
				sb.append("CertNo=" + bean.getCertNo()+"|");
				// Account choice used across these builders: VirtualAcNo "V9" with AcNo "A1" gives
				// "AcNo=V9|"; an empty VirtualAcNo gives "AcNo=A1|".
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo()  +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo()  +"|");
				}
			}

			sb.append("BankInOut=11|");
		}

		return sb.toString();

	}
	/**
	 * Builds the signing-status query under code WEEQYCX. CardNo is taken from getPan here, not
	 * from getBankCardNo as in the recharge and withdrawal bodies.
	 */
	public static String checkSignStatus(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("WEEQYCX");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("ChannelType=" + bean.getChannelType() +"|");
			sb.append("AccType=" + "1" +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				//如果存在
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				//如果存在 不用传递下面数据
				sb.append("CardNo=" + "|");
				sb.append("AcNo=" + "|");
			}  else {
				//如果不存在
				sb.append("CardNo=" + bean.getPan() +"|");
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo() +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo() +"|");
				}
			}
			sb.append("BankInOut=11|");
		}
		return sb.toString();

	}


	/**
	 * Builds the body that asks for a signing SMS under code SFQYFDX. IdType is the fixed literal
	 * 11001 only in the branch without a TagNumber; the fields from AccType onward are appended in
	 * both branches.
	 */
	public static String thirdSignSendsms(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("SFQYFDX");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");

				sb.append("CustName=" + "|");
				sb.append("Pan=" + "|");
				sb.append("IdNo=" + "|");

				sb.append("IdType=" + "|");
				sb.append("AcNo=" + "|");
			}else {
				sb.append("CustName=" + bean.getCustName() +"|");
				sb.append("Pan=" + bean.getPan() +"|");
				sb.append("IdNo=" + bean.getIdNo() +"|");
				sb.append("IdType=" + "11001" +"|");
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo() +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo() +"|");
				}
			}

			sb.append("AccType=" + "1" +"|");
			sb.append("ChannelType=" + bean.getChannelType() +"|");
			sb.append("CustId=" + bean.getCustId() +"|");
			sb.append("PhoneNo=" + bean.getPhoneNo() +"|");
			sb.append("StartDate=" + bean.getStartDate() +"|");
			sb.append("SacExpDate=" + bean.getSacExpDate()  +"|");
			sb.append("BankInOut=11|");


		}
		return sb.toString();

	}

	/**
	 * Builds the signing-confirmation body under code SFQY. The shared fields come before the
	 * TagNumber branch here, so the key order differs from the SMS request even where the keys
	 * match.
	 */
	public static String thirdSign(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("SFQY");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("TransNo=" + bean.getTransNo() +"|");
			sb.append("AccType=" + "1" +"|");
			sb.append("operflag=" + bean.getOperflag() +"|");
			sb.append("ChannelType=" + bean.getChannelType() +"|");
			sb.append("msgdate=" + bean.getMsgdate() +"|");
			sb.append("StartDate=" + bean.getStartDate() +"|");
			sb.append("SacExpDate=" + bean.getSacExpDate() +"|");
			sb.append("smsKey=" + bean.getSmsKey() +"|");
			sb.append("PhoneNo=" + bean.getPhoneNo() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");

				sb.append("CustId=" + "|");
				sb.append("Pan=" + "|");
				sb.append("CustName=" + "|");
				sb.append("IdNo=" + "|");
				sb.append("IdType=" + "|");
				sb.append("AcNo=" + "|");
			}else {
				sb.append("CustId=" + bean.getCustId() +"|");
				sb.append("Pan=" + bean.getPan() +"|");
				sb.append("CustName=" + bean.getCustName() +"|");
				sb.append("IdNo=" + bean.getIdNo() +"|");
				sb.append("IdType=" + "11001" +"|");
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo() +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo() +"|");
				}
			}


			sb.append("BankInOut=11|");
		}
		return sb.toString();

	}

	/**
	 * Returns the sorted, "&"-joined pair of "plain=" and "uuid=" items. An empty plain is left
	 * out, while uuid is always added, so a null uuid becomes "uuid=null". Example: plain "abc",
	 * uuid "u1" gives "plain=abc&uuid=u1".
	 */
	public static String bankSignReturnNewid(String plain,String uuid) {
		List<String> list = new ArrayList<String>();
		if(!StringUtil.isEmpty(plain))
			list.add("plain="+plain);
		list.add("uuid="+uuid);

		return sortBankData(list).toString();
	}

	/**
	 * Same shape as above; "sch_id=…" sorts before "uuid=…" because 's' precedes 'u', so the
	 * result is "sch_id=5&uuid=u1" for sch_id "5".
	 */
	public static String bankSignSchId(String uuid,String sch_id) {
		List<String> list = new ArrayList<String>();
		if(!StringUtil.isEmpty(sch_id))
			list.add("sch_id="+sch_id);
		list.add("uuid="+uuid);

		return sortBankData(list).toString();
	}

	/**
	 * Sorts the given list in place with MyComparator, so the caller's list order changes, then
	 * joins the items with "&" and no trailing separator. ["uuid=1","plain=a"] becomes
	 * "plain=a&uuid=1"; an empty list yields an empty builder. The comparison is on the whole
	 * "key=value" text, so uppercase keys sort ahead of lowercase ones.
	 */
	public static StringBuilder sortBankData(List<String> list) {
		Collections.sort(list, new MyComparator());

		StringBuilder sb = new StringBuilder();
		if(list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				// The separator is added after every item but the last, so n items give n-1
				// ampersands.
				if(i != list.size() - 1) {
					String s = list.get(i) +"&";
					sb.append(s);
				} else {
					sb.append(list.get(i));
				}
			}
		}
		return sb;
	}

	/**
	 * Builds the withdrawal body under code WEEWDH. It mirrors the recharge body except that no
	 * CertNo key is sent in either branch.
	 */
	public static String withDrawals(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("WEEWDH");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("Amount=" + bean.getAmount() +"|");

			sb.append("MerOrderNo=" + bean.getMerOrderNo() +"|");

			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				/* 如果存在 不用传递下面数据*/
				sb.append("CustName=" + "|");
				sb.append("Pan=" + "|");
				sb.append("BankNo=" + "|");
				sb.append("AcNo=" + "|");
			} else {
				//如果不存在
				sb.append("CustName=" + bean.getAccountName() +"|");
				sb.append("Pan=" + bean.getBankCardNo() +"|");
				sb.append("BankNo=" + bean.getBankNo() +"|");
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo() +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo() +"|");
				}
			}
			sb.append("BankInOut=11|");
		}

		return sb.toString();

	}


	/**
	 * Builds the order-list query under code QCOWDO. There is no TagNumber branch; MerOrderNos and
	 * OrderType are sent as the bean holds them.
	 */
	public static String getOrderList(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("QCOWDO");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("MerOrderNos=" + bean.getMerOrderNos() +"|");
			sb.append("OrderType=" + bean.getOrderType() +"|");
			sb.append("BankInOut=11|");
		}

		return sb.toString();
	}

	/**
	 * Builds the payment body under code TRDPAY with a three-way PayAcNo choice: a TagNumber sends
	 * TagNumber plus an empty PayAcNo, otherwise a non-empty VirtualAcNo is used, otherwise AcNo.
	 */
	public static String orderPay(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("TRDPAY");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("MercDtTm=" + bean.getMercDtTm() +"|");
			sb.append("TermSsn=" + bean.getTermSsn() +"|");
			sb.append("TranAmt=" + bean.getTranAmt() +"|");
			sb.append("TermCode=" + bean.getTermCode() +"|");
			sb.append("ByMobile=" + "1"+"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){

				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("PayAcNo=" +  "|");
			}else if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
				sb.append("PayAcNo=" + bean.getVirtualAcNo() +"|");
			}else{
				sb.append("PayAcNo=" + bean.getAcNo() +"|");

			}


			sb.append("BankInOut=11|");
		}

		return sb.toString();
	}

	/**
	 * Builds the balance query under code WEQUBAL. The fallback after VirtualAcNo is getUserNo,
	 * not getAcNo as in the other builders.
	 */
	public static String balanceInquiry(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("WEQUBAL");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("UserNo=" + "|");
			}else if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
				sb.append("UserNo=" + bean.getVirtualAcNo() +"|");

			}else{
				sb.append("UserNo=" + bean.getUserNo() +"|");

			}
			sb.append("BankInOut=11|");
		}

		return sb.toString();
	}

	/**
	 * Builds the card-unbinding body under code SIMPDELBOUNDCARD; without a TagNumber it sends the
	 * card number as CardNo and the account name as UserName.
	 */
	public static String unbindBankCard(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("SIMPDELBOUNDCARD");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");

			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				/* 如果存在 不用传递下面数据*/
				sb.append("CardNo=" + "|");
				sb.append("UserName=" + "|");
				sb.append("BankNo=" + "|");
				sb.append("AcNo=" + "|");
			} else {
				//如果不存在
				sb.append("CardNo=" + bean.getBankCardNo() +"|");
				sb.append("UserName=" + bean.getAccountName()  +"|");
				sb.append("BankNo=" + bean.getBankNo()  +"|");
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo()  +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo()  +"|");
				}
			}
			sb.append("BankInOut=11|");
		}

		return sb.toString();
	}


	/**
	 * Builds the ID-card OCR check under code OCRVALIDATE. BankInOut comes second here rather than
	 * last, there is no TagNumber branch, and the two images go out as whatever strings the bean
	 * holds.
	 */
	public static String ocrScan(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("OCRVALIDATE");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("BankInOut=11|");
			sb.append("Name=" + bean.getAccountName() +"|");
			sb.append("CardNo=" + bean.getCertNo() +"|");

			sb.append("DueDate=" + bean.getDueDate() +"|");
			sb.append("StartDate=" + bean.getStartDate() +"|");
			sb.append("Nationality=" + bean.getNationality() +"|");

			sb.append("NationalST=" + bean.getNationalST() +"|");
			sb.append("CardFrontImage=" + bean.getCardFrontImage() +"|");
			sb.append("CardBackImage=" + bean.getCardBackImage() +"|");

		}

		return sb.toString();
	}


	/**
	 * Builds the ID-photo body under code IDPHOTOINF, carrying only the two card images after the
	 * fixed keys.
	 */
	public static String idPhotoInf(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("IDPHOTOINF");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("BankInOut=11|");
			sb.append("CardFrontImage=" + bean.getCardFrontImage() +"|");
			sb.append("CardBackImage=" + bean.getCardBackImage() +"|");

		}

		return sb.toString();
	}
	/**
	 * Builds the body for code XIHU. Both branches emit the same key set; without a TagNumber,
	 * BankAcNo, OldAcNo, Account and payeeacc all carry the same card number. The trailing block
	 * of constants is shared by both branches.
	 */
	public static String xiaoAccount(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("XIHU");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("BankAcNo=" + "|");
				sb.append("BandNo=" + "|");
				sb.append("OldAcNo=" + "|");
				sb.append("Name=" + "|");
				sb.append("MoneyCode=" + "01"  +"|");
				// Checking isEmpty before equals avoids calling equals on a null bank code. In
				// this branch an empty bank code sends OtherBank empty; BJRCB sends 0 and any
				// other code sends 1.
				if(!StringUtil.isEmpty(bean.getBankNo())) {
					if(bean.getBankNo().equals("BJRCB")){
						sb.append("OtherBank=" + "0" +"|");
					}else{
						sb.append("OtherBank=" + "1" +"|");
					}
				}else{
					sb.append("OtherBank=" + "|");
				}

				sb.append("Account=" + "|");
				sb.append("payeeaccbank=" + "|");
				sb.append("payeeaccbankname=" + "|");
				sb.append("payeeacc=" + "|");
				sb.append("payeename=" + "|");
				sb.append("AcNo=" + "|");
				sb.append("VirtualAcNo=" + "|");

			} else {
				sb.append("BankAcNo=" + bean.getBankCardNo() +"|");
				sb.append("BandNo=" + bean.getBankNo()  +"|");
				sb.append("OldAcNo=" + bean.getBankCardNo()  +"|");
				sb.append("Name=" + bean.getAccountName()  +"|");
				sb.append("MoneyCode=" + "01"  +"|");
				// In this branch an empty bank code fails the short-circuit test and sends
				// OtherBank=1, unlike the empty value sent in the TagNumber branch.
				if(!StringUtil.isEmpty(bean.getBankNo())&& bean.getBankNo().equals("BJRCB")) {
					sb.append("OtherBank=" + "0" +"|");
				}else{
					sb.append("OtherBank=" + "1" +"|");
				}
				sb.append("Account=" + bean.getBankCardNo()  +"|");
				sb.append("payeeaccbank=" + bean.getBankNo()  +"|");
				sb.append("payeeaccbankname=" + bean.getBank_name()  +"|");
				sb.append("payeeacc=" + bean.getBankCardNo()  +"|");
				sb.append("payeename=" + bean.getAccountName()  +"|");
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())) {
					sb.append("AcNo=" + bean.getVirtualAcNo() + "|");
				}else{
					sb.append("AcNo=" + bean.getAcNo() + "|");
				}

				// VirtualAcNo uses the same preference as AcNo just above, so without a TagNumber
				// both keys always carry the same value.
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("VirtualAcNo=" + bean.getVirtualAcNo() +"|");
				}else {
					sb.append("VirtualAcNo=" + bean.getAcNo()  +"|");
				}
			}

			sb.append("CstmType=" + "3"  +"|");
			sb.append("productflag=" + "1048"  +"|");
			sb.append("currency=" + "01"  +"|");
			sb.append("quite_flag=" + "0"  +"|");
			sb.append("EClsFlag=" + "0"  +"|");
			sb.append("BankInOut=11|");
		}

		return sb.toString();

	}

	/**
	 * Builds the card-change body under code BDKHK with OpFlage 1. BankNO takes the old bank
	 * number while NewBankNO and BankCode come after the branch and are sent in both cases.
	 */
	public static String bankChangeCard(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("BDKHK");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("UserName=" + "|");
				sb.append("CardHolderId=" + "|");
				sb.append("VirtualAcNo=" + "|");
				sb.append("BankNO=" + "|");
				sb.append("AcNo=" + "|");
			} else {
				sb.append("UserName=" + bean.getAccountName() +"|");
				sb.append("CardHolderId=" + bean.getCertNo() +"|");
				// Here VirtualAcNo always carries getAcNo, while the AcNo key below prefers the
				// virtual number, so the two keys can differ.
				sb.append("VirtualAcNo=" + bean.getAcNo() +"|");
				sb.append("BankNO=" + bean.getOldBankNo() +"|");
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo() +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo() +"|");
				}

			}

			sb.append("NewBankNO=" + bean.getNewBankNO() +"|");
			sb.append("BankCode=" + bean.getBankCode() +"|");
			sb.append("OpFlage=" + "1"  +"|");
			sb.append("Mobile=" + bean.getMobilePhone() +"|");
			sb.append("MobileCode=" + bean.getMobileCode() +"|");
			sb.append("BankInOut=11|");
		}

		return sb.toString();
	}

	/**
	 * Builds the card-binding body under the same code BDKHK but with OpFlage 2 and CardType 0.
	 * There is no null check: a null bean throws inside the try, the exception is printed, and an
	 * empty string is returned. Without a TagNumber the key order is AcNo, VirtualAcNo, then
	 * UserName, CardHolderId and BankNO.
	 */
	public static String bankBindCard(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		try {
			bean.setTranAbbr("BDKHK");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				//如果存在
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				//如果存在 不用传递下面数据
				sb.append("UserName=" + "|");
				sb.append("CardHolderId=" + "|");
				sb.append("VirtualAcNo=" + "|");
				sb.append("BankNO=" + "|");
				sb.append("AcNo=" + "|");
			}  else {
				//如果不存在


				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo() +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo()  +"|");
				}
				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("VirtualAcNo=" + bean.getVirtualAcNo() +"|");
				}else {
					sb.append("VirtualAcNo=" + bean.getAcNo()  +"|");
				}


			}
			// A second test of the same condition adds the holder fields after the account
			// numbers; BankNO is sent empty in both cases.
			if(StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("UserName=" + bean.getAccountName() +"|");
				sb.append("CardHolderId=" + bean.getCertNo() +"|");
				sb.append("BankNO=" + "|");
			}
			sb.append("CardType=" + "0"  +"|");
			sb.append("NewBankNO=" + bean.getNewBankNO() +"|");
			sb.append("BankCode=" + bean.getBankCode() +"|");
			sb.append("Mobile=" + bean.getMobilePhone() +"|");
			sb.append("OpFlage=" + "2"  +"|");
			sb.append("MobileCode=" + bean.getMobileCode() +"|");
			sb.append("BankInOut=11|");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * Builds the bound-card query under code BDKCX; without a TagNumber, CardHolderId comes before
	 * UserName, the reverse of the TagNumber branch.
	 */
	public static String bankBindCardSelect(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("BDKCX");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("UserName=" + "|");
				sb.append("CardHolderId=" + "|");
				sb.append("AcNo=" + "|");

			}  else {
				sb.append("CardHolderId=" + bean.getCertNo() +"|");
				sb.append("UserName=" + bean.getAccountName() +"|");

				if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
					sb.append("AcNo=" + bean.getVirtualAcNo() +"|");
				}else{
					sb.append("AcNo=" + bean.getAcNo()  +"|");
				}
			}

			sb.append("BankInOut=11|");
		}

		return sb.toString();
	}


	/**
	 * Builds the ID-validity update under code SFZYXQXG. The card images go out under
	 * ImageBaseFront and ImageBaseBack, not the CardFrontImage keys used by the OCR bodies.
	 */
	public static String updateIDCard(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("SFZYXQXG");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){

				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("CustName=" + "|");
				sb.append("IdNo=" + "|");
			}else{
				sb.append("CustName=" + bean.getCustName() +"|");
				sb.append("IdNo=" + bean.getIdNo() +"|");
			}
			sb.append("IdExDate=" + bean.getIdExDate() +"|");
			sb.append("IdEfDate=" + bean.getIdEfDate() +"|");
			sb.append("Nationality=" + bean.getNationality() +"|");

			sb.append("NationalST=" + bean.getNationalST() +"|");
			sb.append("IdentOrg=" + bean.getIdentOrg() +"|");
			sb.append("ImageBaseFront=" + bean.getCardFrontImage() +"|");
			sb.append("ImageBaseBack=" + bean.getCardBackImage() +"|");

			sb.append("TellerNo=" + "|");
			sb.append("BranchNo=" + "996198"  +"|");
			sb.append("VerifyMode=" + "1" +"|");

			sb.append("DigestCode=" + "01" +"|");
			sb.append("BankInOut=11|");
		}

		return sb.toString();
	}


	/**
	 * Maps a stored card record to a BankBean, or returns null for null input. The JSON in
	 * propertys is parsed with Gson, and only property values that are non-empty are copied, so
	 * empty ones leave the new bean's defaults in place. Malformed JSON makes Gson throw, and that
	 * exception leaves this method.
	 */
	public static BankBean getBankBean(BankCardResultBean bean){
		BankBean bank = null;
		if(bean != null){
			bank = new BankBean();
			bank.setMobilePhone(bean.getPhone_no());
			bank.setCertNo(bean.getId_no());
			bank.setBankCardNo(bean.getBankcard_no());
			bank.setAccountName(bean.getName());
			bank.setBankNo(bean.getBank_code());
			bank.setPhone_no_secret(bean.getPhone_no_secret());
			bank.setTagNumber(bean.getTagNumber());
			if(!StringUtil.isEmpty(bean.getPropertys())){
				// The parsed object is written back to the input record's property field, so the
				// caller's record changes too; when propertys is empty, whatever property object
				// the record already holds is used.
				bean.property = new Gson().fromJson(bean.getPropertys(), BankCardProperty.class);
			}
			if(bean.property != null){
				if(!StringUtil.isEmpty(bean.property.getAcNo())){
					bank.setAcNo(bean.property.getAcNo());
				}
				if(!StringUtil.isEmpty(bean.property.getUserNo())){
					bank.setUserNo(bean.property.getUserNo());
				}
				if(!StringUtil.isEmpty(bean.property.getBoundNo())){
					bank.setBoundNo(bean.property.getBoundNo());
				}
				if(!StringUtil.isEmpty(bean.property.getEProtocolAcNo())){
					bank.EProtocolAcNo = bean.property.getEProtocolAcNo();
				}
				if(!StringUtil.isEmpty(bean.property.getEAccountOpenJnlNo())){
					bank.EAccountOpenJnlNo = bean.property.getEAccountOpenJnlNo();
				}
				if(!StringUtil.isEmpty(bean.property.getEAcNo())){
					bank.EAcNo = bean.property.getEAcNo();
				}

				if(!StringUtil.isEmpty(bean.property.getVirtualAcNo())){
					bank.setVirtualAcNo(bean.property.getVirtualAcNo());
				}

				if(!StringUtil.isEmpty(bean.property.getUserName())){
					bank.setUserName(bean.property.getUserName());
				}
				if(!StringUtil.isEmpty(bean.property.getTransactionCode())){
					bank.setTransactionCode(bean.property.getTransactionCode());
				}
			}
		}
		return bank;
	}

	/**
	 * Maps a BankBean back to a card record, or returns null for null input. Only the three
	 * E-prefixed values go into the property object, so AcNo, UserNo, VirtualAcNo and the other
	 * fields read by getBankBean are not carried back.
	 */
	public static BankCardResultBean getBankCardResultBean(BankBean bean){
		BankCardResultBean bankCard = null;
		if(bean != null){
			bankCard = new BankCardResultBean();
			bankCard.setPhone_no(bean.getMobilePhone());
			bankCard.setId_no(bean.getCertNo());
			bankCard.setBankcard_no(bean.getBankCardNo());
			bankCard.setName(bean.getAccountName());
			bankCard.setBank_code(bean.getBankNo());
			bankCard.setTagNumber(bean.getTagNumber());

			BankCardProperty property = new BankCardProperty();
			property.setEAccountOpenJnlNo(bean.EAccountOpenJnlNo);
			property.setEAcNo(bean.EAcNo);
			property.setEProtocolAcNo(bean.EProtocolAcNo);
			bankCard.setProperty(property);
			// The property is stored both as an object and as its Gson JSON, which keeps the
			// propertys text that getBankBean later parses in step with the object.
			bankCard.setPropertys(new Gson().toJson(property));
		}


		return bankCard;
	}

	/**
	 * Signs content with SHA256withRSA and returns the signature as lowercase hex, or an empty
	 * string if any step throws. The key text comes from the application singleton, and on first
	 * use it is read from the asset app_private.pem and cached there. The content bytes use the
	 * platform default charset, which on Android is UTF-8.
	 */
	public static String rsaSign(Context context,String content){
		Signature si = null;
		byte[] signed = null;
		try {
			PrivateKey pk = null;
			String key = XwgcApplication.getInstance().strPrivateKey;
			// The asset is read only while the cached text is empty; if opening or reading it
			// throws, nothing is cached and the next call tries again.
			if(StringUtil.isEmpty(key)){
				InputStream is = context.getResources().getAssets().open("app_private.pem");
				key = com.selvinia.cc.util.string.rsa.FileUtils.readString(is);
				XwgcApplication.getInstance().strPrivateKey = key;
			}

			pk = getPrivateKeyFromPKCS8("RSA",new ByteArrayInputStream(key.getBytes()));
			si = Signature.getInstance("SHA256WithRSA");
			si.initSign(pk);
			si.update(content.getBytes());
			signed = si.sign();
			// Each signature byte becomes two hex characters, so an n-byte signature yields 2n
			// characters.
			return new String(byte2HexStr(signed));
		}
		catch(InvalidKeySpecException ex) {
			ex.printStackTrace();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/*
	 * 微信支付的签名
	 * */
	public static String wxRsaSign(Context context,String content){
		// Same flow as rsaSign, but with its own cache field strPrivateKeyWX and the asset
		// apiclient_key_wx.pem, so the two keys never share a cache entry.
		Signature si = null;
		byte[] signed = null;
		try {
			PrivateKey pk = null;
			String key = XwgcApplication.getInstance().strPrivateKeyWX;
			if(StringUtil.isEmpty(key)){
				InputStream is = context.getResources().getAssets().open("apiclient_key_wx.pem");
				key = com.selvinia.cc.util.string.rsa.FileUtils.readString(is);
				XwgcApplication.getInstance().strPrivateKeyWX = key;
			}

			pk = getPrivateKeyFromPKCS8("RSA",new ByteArrayInputStream(key.getBytes()));
			si = Signature.getInstance("SHA256WithRSA");
			si.initSign(pk);
			si.update(content.getBytes());
			signed = si.sign();
			return new String(byte2HexStr(signed));
		}
		catch(InvalidKeySpecException ex) {
			ex.printStackTrace();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Converts bytes to lowercase hex with no separators; an empty array gives an empty string.
	 */
	public static String byte2HexStr(byte[] b) {

		StringBuilder stmp = new StringBuilder("");
		for(int n=0;n<b.length;n++){
			// Masking with 0xFF turns the signed byte into 0..255 before conversion: byte -1
			// becomes 255 and then "ff", and byte 10 becomes "a", which the next step pads to
			// "0a".
			String tmp = Integer.toHexString(b[n] & 0xFF);
			if(tmp.length() == 1){
				tmp = "0"+tmp;
			}
			stmp.append(tmp);
			stmp.append("");
		}
		return stmp.toString().trim();
	}

	/**
	 * Reads key text from the stream, Base64-decodes it and builds an RSA private key from the
	 * PKCS#8 bytes. Any exception is printed and then rethrown, so callers such as rsaSign see the
	 * failure.
	 */
	public static PrivateKey getPrivateKeyFromPKCS8(String algorithm, InputStream ins) throws Exception {
		PrivateKey prik = null;
		try {
			KeyFactory keyFact = null;
			// On Android 9 (API 28) and later the default RSA provider is used; on earlier
			// versions the provider named "BC" is requested explicitly.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				keyFact = KeyFactory.getInstance("RSA");
			}else{
				keyFact = KeyFactory.getInstance("RSA", "BC");
			}

			byte[] encodedKey = Base64.decodeBase64(SignUtil.readText(ins));
			prik = keyFact.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
		} catch (Exception e) {
			 e.printStackTrace();
			throw e;
		}
		return prik;

	}
	/*
	* 获取sign
	* */
	public static String sortSign(RequestParams params) {
		// Parses params.toString(), which loopj renders as "&"-joined key=value pairs, lowercases
		// each key, keeps each value, then sorts and re-joins through sortBankData. Example:
		// "Bank=x&Amount=5" becomes "amount=5&bank=x". Null or empty params, or any exception,
		// give an empty string.
		try {
			List<String> list = new ArrayList<String>();
			if (params != null && !StringUtil.isEmpty(params.toString())) {
				String p = params.toString();
				String[] str = p.split("&");
				if (str != null && str.length > 0) {
					for (int i = 0, len = str.length; i < len; i++) {
						String item = str[i];
						if (item.contains("=")) {
							String s = item.split("=")[0];
							// Only the text before the first "=" is lowercased; the substring
							// keeps that "=" and everything after it, so "Sign=a=B" becomes
							// "sign=a=B".
							String finalParam = s.toLowerCase() + item.substring(s.length(), item.length());
							list.add(finalParam);
						} else {
							// An item with no "=" is added unchanged and sorted along with the
							// others.
							list.add(item);
						}
					}
				}

				return sortBankData(list).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Builds the query under code KHBLCX. QueryType 1 sends IdentType and IdentNo, QueryType 2
	 * sends AcctNo, and any other value adds neither before BankInOut.
	 */
	public static String khblQuery(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("KHBLCX");

			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			sb.append("QueryType=" + bean.getQueryType() +"|");

			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				//如果存在 不用传递下面数据
				switch (bean.getQueryType()) {
					case 1:
						sb.append("IdentType=" + "|");
						sb.append("IdentNo=" + "|");
						break;
					case 2:
						// In the TagNumber branch both arms emit an empty AcctNo, so VirtualAcNo
						// does not change the output here.
						if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
							sb.append("AcctNo=" + "|");
						}else{
							sb.append("AcctNo=" + "|");
						}

						break;
				}
			}  else {
				//如果不存在


				switch (bean.getQueryType()) {
					case 1:
						sb.append("IdentType=" + bean.getIdentType() +"|");
						sb.append("IdentNo=" + bean.getIdentNo() +"|");
						break;
					case 2:
						// Without a TagNumber, AcctNo follows the usual preference: a non-empty
						// VirtualAcNo, otherwise AcNo.
						if(!StringUtil.isEmpty(bean.getVirtualAcNo())){
							sb.append("AcctNo=" + bean.getVirtualAcNo() +"|");
						}else{
							sb.append("AcctNo=" + bean.getAcNo() +"|");
						}
						break;
				}

			}

			sb.append("BankInOut=11|");

		}
		return sb.toString();
	}

	/**
	 * Builds the customer-information body under code KHXXBL. Apart from TranAbbr, the identity
	 * pair and BankInOut, every field is appended only when non-empty, so the key set varies with
	 * what the bean holds.
	 */
	public static String khblEntry(BankBean bean) {
		StringBuilder sb = new StringBuilder();
		if(bean != null) {
			bean.setTranAbbr("KHXXBL");
			sb.append("TranAbbr=" + bean.getTranAbbr() +"|");
			if(!StringUtil.isEmpty(bean.getTagNumber())){
				sb.append("TagNumber=" + bean.getTagNumber() +"|");
				sb.append("IdentType=" + "|");
				sb.append("IdentNo=" + "|");
			} else {
				sb.append("IdentType=" + bean.getIdentType() +"|");
				sb.append("IdentNo=" + bean.getIdentNo() +"|");
			}

			if(!StringUtil.isEmpty(bean.getGender())){
				sb.append("Gender=" + bean.getGender() +"|");
			}

			// The bean's IdExDate is sent under the key IdentExpiredDate, while IdEfDate keeps its
			// own name.
			if(!StringUtil.isEmpty(bean.getIdExDate())){
				sb.append("IdentExpiredDate=" + bean.getIdExDate() +"|");
			}
			if(!StringUtil.isEmpty(bean.getIdEfDate())){
				sb.append("IdEfDate=" + bean.getIdEfDate() +"|");
			}

			if(!StringUtil.isEmpty(bean.getBirthday())){
				sb.append("Birthday=" + bean.getBirthday() +"|");
			}

			if(!StringUtil.isEmpty(bean.getHomeAddr())){
				sb.append("HomeAddr=" + bean.getHomeAddr() +"|");
			}

			if(!StringUtil.isEmpty(bean.getUnitAddr())){
				sb.append("UnitAddr=" + bean.getUnitAddr() +"|");
			}
			if(!StringUtil.isEmpty(bean.getMobileIphone())){
				sb.append("MobileIphone=" + bean.getMobileIphone() +"|");
			}
			if(!StringUtil.isEmpty(bean.getCustName())){
				sb.append("CustName=" + bean.getCustName() +"|");
			}
			if(!StringUtil.isEmpty(bean.getUnitTel())){
				sb.append("UnitTel=" + bean.getUnitTel() +"|");
			}
			if(!StringUtil.isEmpty(bean.getCareerType())){
				sb.append("CareerType=" + bean.getCareerType() +"|");
			}
			if(!StringUtil.isEmpty(bean.getIdentOrg())){
				sb.append("IdentOrg=" + bean.getIdentOrg() +"|");
			}
			if(!StringUtil.isEmpty(bean.getUnitName())){
				sb.append("UnitName=" + bean.getUnitName() +"|");
			}

			if(!StringUtil.isEmpty(bean.getPerCustType())){
				sb.append("PerCustType=" + bean.getPerCustType() +"|");
			}
			if(!StringUtil.isEmpty(bean.getNationality())){
				sb.append("Nationality=" + bean.getNationality() +"|");
			}
			if(!StringUtil.isEmpty(bean.getMarriage())){
				sb.append("Marriage=" + bean.getMarriage() +"|");
			}
			if(!StringUtil.isEmpty(bean.getCareerInfo())){
				sb.append("CareerInfo=" + bean.getCareerInfo() +"|");
			}
			if(!StringUtil.isEmpty(bean.getPerAddr())){
				sb.append("PerAddr=" + bean.getPerAddr() +"|");
			}
			if(!StringUtil.isEmpty(bean.getProvinceCode1())){
				sb.append("ProvinceCode1=" + bean.getProvinceCode1() +"|");
			}
			if(!StringUtil.isEmpty(bean.getCityCode1())){
				sb.append("CityCode1=" + bean.getCityCode1() +"|");
			}
			if(!StringUtil.isEmpty(bean.getCountyCode1())){
				sb.append("CountyCode1=" + bean.getCountyCode1() +"|");
			}
			if(!StringUtil.isEmpty(bean.getProvinceCode2())){
				sb.append("ProvinceCode2=" + bean.getProvinceCode2() +"|");
			}
			if(!StringUtil.isEmpty(bean.getCityCode2())){
				sb.append("CityCode2=" + bean.getCityCode2() +"|");
			}
			if(!StringUtil.isEmpty(bean.getCountyCode2())){
				sb.append("CountyCode2=" + bean.getCountyCode2() +"|");
			}

			sb.append("BankInOut=11|");

		}

		return sb.toString();
	}

	/**
	 * Copies a bill into a new BillBankBean. Amount takes the refunds amount rather than the
	 * original amount, and refunded_at comes from the first refund only. A null bill, or an empty
	 * or null refunds list, throws.
	 */
	public static BillBankBean getBillBankBean(BillBankBean oldBean){
		BillBankBean bankBean = new BillBankBean();
		bankBean.setBill_item(oldBean.getBill_item());
		bankBean.setStatus(oldBean.getStatus());
		bankBean.setAmount(oldBean.getRefunds_amount());
		bankBean.refunded_at = oldBean.refunds.get(0).refunded_at;
		bankBean.paid_at = oldBean.paid_at;
		bankBean.setBill_id(oldBean.getBill_id());
		bankBean.setOrder_id(oldBean.getOrder_id());
		return bankBean;
	}

	/**
	 * Orders strings by String.compareTo; any exception, such as a null on either side, is
	 * swallowed and the pair counts as equal.
	 */
	public static class MyComparator implements Comparator<String>{

		@Override
		public int compare(String lhs, String rhs) {
			int result = 0;
			try {
				result = lhs.compareTo(rhs);
			} catch (Exception e) {
			}
			return result;
		}

	}

	/**
	 * Returns a fixed bank-list query with no bean input. Unlike the other bodies, it ends with
	 * "BankInOut=11" and no trailing "|".
	 */
	public static String getBankCardListData(){
		StringBuilder sb = new StringBuilder();
		sb.append("TranAbbr=" + "GREPBANKLIST" + "|");
		sb.append("QueryFlag=" + 0 + "|");
		sb.append("BankType=|");
		sb.append("OpenFlag=1|");
		sb.append("SupportType=|");
		sb.append("BankInOut=11");
		return sb.toString();
    }
}
