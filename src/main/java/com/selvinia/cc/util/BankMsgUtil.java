/*
 * Builds the pipe-separated key=value request strings sent for bank transactions and parses the
 * replies that come back. A reply counts as successful when it contains "RespCode=00". Success
 * parsers pull only their own keys out of the reply. Failure branches all reuse parseBaseResponse
 * to copy RespCode, MsgCode and Message. Two mappers convert between the request-side BankBean and
 * the stored card record, whose account, user and bound numbers travel as a JSON property object.
 */
package com.selvinia.cc.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.bean.BankBalanceBean;
import com.selvinia.cc.bean.BankBean;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.BankCardProperty;
import com.selvinia.cc.bean.BankCardResultBean;
import com.selvinia.cc.bean.BankOpenBean;
import com.selvinia.cc.bean.BankOrderListBean;
import com.selvinia.cc.bean.BankResCardListBean;
import com.selvinia.cc.bean.BankResponeBean;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BankMsgUtil {

	/**
	 * Fields are joined as key=value pairs separated by "|", with no trailing pipe. Java string
	 * concatenation writes a null getter value as the text null.
	 */
	public static String buildCardVerifyRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("MobilePhone=" + bean.getMobilePhone() + "|");
		requestBuilder.append("BankNo=" + bean.getBankNo() + "|");
		requestBuilder.append("AccountName=" + bean.getAccountName() + "|");
		requestBuilder.append("CertNo=" + bean.getCertNo() + "|");
		requestBuilder.append("BankCardNo=" + bean.getBankCardNo() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut());
		return requestBuilder.toString();
	}

	/**
	 * The phone number is sent twice, as Mobile and PhoneNo. The card number goes under Pan, and
	 * the certificate number under CardNo. ChannelNo, PlatNo, LoginPassword and TrsPassword are
	 * always sent as keys with empty values.
	 */
	public static String buildSmsVerifyRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("Mobile=" + bean.getMobilePhone() + "|");
		requestBuilder.append("PhoneNo=" + bean.getMobilePhone() + "|");
		requestBuilder.append("Pan=" + bean.getBankCardNo() + "|");
		requestBuilder.append("CardNo=" + bean.getCertNo() + "|");
		requestBuilder.append("Name=" + bean.getAccountName() + "|");
		requestBuilder.append("BankNo=" + bean.getBankNo() + "|");
		requestBuilder.append("ChannelNo=" + "|");
		requestBuilder.append("PlatNo=" + "|");
		requestBuilder.append("MsgValidate=" + bean.getMsgValidate() + "|");
		requestBuilder.append("LoginPassword=" + "|");
		requestBuilder.append("TrsPassword=" + "|");
		requestBuilder.append("FoudNo=" + bean.getFoudNo() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut());
		return requestBuilder.toString();
	}

	/**
	 * Takes no input; every value is fixed, giving
	 * "TranAbbr=GREPBANKLIST|QueryFlag=0|BankType=0|OpenFlag=0|SupportType=1|BankInOut=0".
	 */
	public static String buildBankListRequest() {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + "GREPBANKLIST" + "|");
		requestBuilder.append("QueryFlag=" + 0 + "|");
		requestBuilder.append("BankType=" + 0 + "|");
		requestBuilder.append("OpenFlag=" + 0 + "|");
		requestBuilder.append("SupportType=" + 1 + "|");
		requestBuilder.append("BankInOut=" + 0);
		return requestBuilder.toString();
	}

	/**
	 * MerOrderNo comes last, and CertNo is included here but not in buildPayStatusRequest.
	 */
	public static String buildPaymentRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("CustName=" + bean.getAccountName() + "|");
		requestBuilder.append("AcNo=" + bean.getAcNo() + "|");
		requestBuilder.append("Amount=" + bean.getAmount() + "|");
		requestBuilder.append("Pan=" + bean.getBankCardNo() + "|");
		requestBuilder.append("BankNo=" + bean.getBankNo() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut() + "|");
		requestBuilder.append("CertNo=" + bean.getCertNo() + "|");
		requestBuilder.append("MerOrderNo=" + bean.getMerOrderNo());
		return requestBuilder.toString();
	}

	/**
	 * Same fields and order as buildPaymentRequest minus CertNo, so both messages can be built
	 * from one BankBean.
	 */
	public static String buildPayStatusRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("CustName=" + bean.getAccountName() + "|");
		requestBuilder.append("AcNo=" + bean.getAcNo() + "|");
		requestBuilder.append("Amount=" + bean.getAmount() + "|");
		requestBuilder.append("Pan=" + bean.getBankCardNo() + "|");
		requestBuilder.append("BankNo=" + bean.getBankNo() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut() + "|");
		requestBuilder.append("MerOrderNo=" + bean.getMerOrderNo());
		return requestBuilder.toString();
	}

	/**
	 * MerOrderNos is inserted exactly as the bean holds it; this method adds no list joining.
	 */
	public static String buildOrderQueryRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("MerOrderNos=" + bean.getMerOrderNos() + "|");
		requestBuilder.append("OrderType=" + bean.getOrderType() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut());
		return requestBuilder.toString();
	}

	/**
	 * ByMobile is fixed at 1, and the payer account is taken from the bean's AcNo under the key
	 * PayAcNo.
	 */
	public static String buildTransferRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("MercDtTm=" + bean.getMercDtTm() + "|");
		requestBuilder.append("TermSsn=" + bean.getTermSsn() + "|");
		requestBuilder.append("TranAmt=" + bean.getTranAmt() + "|");
		requestBuilder.append("TermCode=" + bean.getTermCode() + "|");
		requestBuilder.append("ByMobile=1|");
		requestBuilder.append("PayAcNo=" + bean.getAcNo() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut());
		return requestBuilder.toString();
	}

	/**
	 * Carries only the transaction code, the user number and BankInOut, for transactions keyed by
	 * user alone.
	 */
	public static String buildPlainRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("UserNo=" + bean.getUserNo() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut());
		return requestBuilder.toString();
	}

	/**
	 * Here CardNo carries the bank card number, whereas buildSmsVerifyRequest and
	 * buildCardImageRequest use CardNo for the certificate number.
	 */
	public static String buildBindCheckRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("CardNo=" + bean.getBankCardNo() + "|");
		requestBuilder.append("AcNo=" + bean.getAcNo() + "|");
		requestBuilder.append("UserName=" + bean.getAccountName() + "|");
		requestBuilder.append("BankNo=" + bean.getBankNo() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut());
		return requestBuilder.toString();
	}

	/**
	 * The front and back image values are inserted as given, so they must already be in a form
	 * that holds no "|".
	 */
	public static String buildCardImageRequest(BankBean bean) {
		StringBuilder requestBuilder = new StringBuilder("");
		requestBuilder.append("TranAbbr=" + bean.getTranAbbr() + "|");
		requestBuilder.append("BankInOut=" + bean.getBankInOut() + "|");
		requestBuilder.append("Name=" + bean.getAccountName() + "|");
		requestBuilder.append("CardNo=" + bean.getCertNo() + "|");
		requestBuilder.append("CardFrontImage=" + bean.getCardFrontImage() + "|");
		requestBuilder.append("CardBackImage=" + bean.getCardBackImage());
		return requestBuilder.toString();
	}

	/**
	 * A null card gives null. A non-empty propertys JSON string is parsed and written back into
	 * card.property, so the input object is changed. When the string is empty, whatever property
	 * object the card already holds is used instead.
	 */
	public static BankBean toBankBean(BankCardResultBean card) {
		BankBean bankBean = null;
		if (card != null) {
			bankBean = new BankBean();
			bankBean.setMobilePhone(card.getPhone_no());
			bankBean.setCertNo(card.getId_no());
			bankBean.setBankCardNo(card.getBankcard_no());
			bankBean.setAccountName(card.getName());
			bankBean.setBankNo(card.getBank_code());
			if (!StringUtil.isEmpty(card.getPropertys())) {
				card.property = new Gson().fromJson(card.getPropertys(),BankCardProperty.class);
			}
			if (card.property != null) {
				bankBean.setAcNo(card.property.getAcNo());
				bankBean.setUserNo(card.property.getUserNo());
				bankBean.setBoundNo(card.property.getBoundNo());
			}
		}
		return bankBean;
	}

	/**
	 * Inverse of toBankBean. The property is stored both as an object and as its Gson JSON, so a
	 * later toBankBean re-parses the same values.
	 */
	public static BankCardResultBean toCardResultBean(BankBean bean) {
		BankCardResultBean card = null;
		if (bean != null) {
			card = new BankCardResultBean();
			card.setPhone_no(bean.getMobilePhone());
			card.setId_no(bean.getCertNo());
			card.setBankcard_no(bean.getBankCardNo());
			card.setName(bean.getAccountName());
			card.setBank_code(bean.getBankNo());
			BankCardProperty property = new BankCardProperty();
			property.setAcNo(bean.getAcNo());
			property.setUserNo(bean.getUserNo());
			property.setBoundNo(bean.getBoundNo());
			card.setProperty(property);
			card.setPropertys(new Gson().toJson(property));
		}
		return card;
	}

	/**
	 * If the reply contains "RespCode=00", the fresh bean is marked successful. Otherwise the bean
	 * is replaced by the one parseBaseResponse builds, which carries RespCode, MsgCode and
	 * Message. When StringUtil.isEmpty accepts the string, the bean comes back with nothing set by
	 * this method.
	 */
	public static BankResponeBean parseResponse(String responeString) {
		BankResponeBean bean = new BankResponeBean();
		if (!StringUtil.isEmpty(responeString)) {
			if (responeString.contains("RespCode=00")) {
				bean.setSuccress(true);
			} else {
				bean.setSuccress(false);
				bean = parseBaseResponse(responeString);
			}
		}
		return bean;
	}

	public static BankBalanceBean parseBalanceResponse(String responeString) {
		BankBalanceBean bean = new BankBalanceBean();
		if (!StringUtil.isEmpty(responeString)) {
			if (responeString.contains("RespCode=00")) {
				bean.setSuccress(true);
				// Pairs are matched by substring, so a pair is assigned to the first branch whose
				// key text it contains anywhere. Only the text after the first "=" and before any
				// second one is kept.
				String[] response = responeString.split("\\|");
				if (response != null && response.length > 0) {
					for (String keyvalue : response) {
						if (keyvalue.contains("AcFreeBal")
								&& keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							if (kv.length > 1) bean.setAcFreeBal(kv[1]);
						} else if (keyvalue.contains("FreezeAmount")
								&& keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							if (kv.length > 1) bean.setFreezeAmount(kv[1]);
						} else if (keyvalue.contains("UsableAmount")
								&& keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							if (kv.length > 1) bean.setUsableAmount(kv[1]);
						} else if (keyvalue.contains("OnlineCheckResult")
								&& keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							if (kv.length > 1) bean.setOnlineCheckResult(kv[1]);
						}
					}
				}
			} else {
				// The failure codes are copied field by field, because parseBaseResponse returns a
				// plain BankResponeBean rather than a balance bean.
				bean.setSuccress(false);
				BankResponeBean resBean = parseBaseResponse(responeString);
				bean.setMessage(resBean.getMessage());
				bean.setMsgCode(resBean.getMsgCode());
				bean.setRespCode(resBean.getRespCode());
			}
		}
		return bean;
	}

	public static BankOrderListBean parseOrderListResponse(String responeString) {
		BankOrderListBean bean = new BankOrderListBean();
		if (!StringUtil.isEmpty(responeString)) {
			if (responeString.contains("RespCode=00")) {
				bean.setSuccress(true);
				String[] response = responeString.split("\\|");
				if (response != null && response.length > 0) {
					for (String keyvalue : response) {
						// Any pair whose text contains "List" and an "=" is treated as a JSON
						// array of BillOrder; a later such pair replaces an earlier list.
						if (keyvalue.contains("List") && keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							String listJson = kv[1];
							if (!StringUtil.isEmpty(listJson)) {
								List<BillOrder> list = new Gson().fromJson(listJson,new TypeToken<List<BillOrder>>() {}.getType());
								bean.list = list;
							}
						}
					}
				}
			} else {
				bean.setSuccress(false);
				BankResponeBean resBean = parseBaseResponse(responeString);
				bean.setMessage(resBean.getMessage());
				bean.setMsgCode(resBean.getMsgCode());
				bean.setRespCode(resBean.getRespCode());
			}
		}
		return bean;
	}

	/**
	 * Splits on "|" and keeps the value of each recognised key. For example,
	 * "RespCode=01|MsgCode=E1|Message=fail" gives respCode "01", msgCode "E1" and message "fail".
	 * A pair such as "Message=" splits into one element and is skipped. No success flag is set
	 * here.
	 */
	public static BankResponeBean parseBaseResponse(String responeString) {
		BankResponeBean bean = new BankResponeBean();
		String[] response = responeString.split("\\|");
		if (response != null && response.length > 0) {
			for (String keyvalue : response) {
				if (keyvalue.contains("RespCode") && keyvalue.contains("=")) {
					String[] kv = keyvalue.split("=");
					if (kv.length > 1) bean.setRespCode(kv[1]);
				} else if (keyvalue.contains("MsgCode")
						&& keyvalue.contains("=")) {
					String[] kv = keyvalue.split("=");
					if (kv.length > 1) bean.setMsgCode(kv[1]);
				} else if (keyvalue.contains("Message")
						&& keyvalue.contains("=")) {
					String[] kv = keyvalue.split("=");
					if (kv.length > 1) bean.setMessage(kv[1]);
				}
			}
		}
		return bean;
	}

	/**
	 * On success, only SmsCode is read from the reply; on failure, the three base codes are copied
	 * over.
	 */
	public static BankOpenBean parseOpenResponse(String responeString) {
		BankOpenBean bean = new BankOpenBean();
		if (!StringUtil.isEmpty(responeString)) {
			if (responeString.contains("RespCode=00")) {
				bean.setSuccress(true);
				String[] response = responeString.split("\\|");
				if (response != null && response.length > 0) {
					for (String keyvalue : response) {
						if (keyvalue.contains("SmsCode") && keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							if (kv.length > 1) bean.setSmsCode(kv[1]);
						}
					}
				}
			} else {
				bean.setSuccress(false);
				BankResponeBean resBean = parseBaseResponse(responeString);
				bean.setMessage(resBean.getMessage());
				bean.setMsgCode(resBean.getMsgCode());
				bean.setRespCode(resBean.getRespCode());
			}
		}
		return bean;
	}

	/**
	 * Parses exactly as parseOpenResponse does, reading SmsCode on success and the base codes on
	 * failure.
	 */
	public static BankOpenBean parseOpenSmsResponse(String responeString) {
		BankOpenBean bean = new BankOpenBean();
		if (!StringUtil.isEmpty(responeString)) {
			if (responeString.contains("RespCode=00")) {
				bean.setSuccress(true);
				String[] response = responeString.split("\\|");
				if (response != null && response.length > 0) {
					for (String keyvalue : response) {
						if (keyvalue.contains("SmsCode") && keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							if (kv.length > 1) bean.setSmsCode(kv[1]);
						}
					}
				}
			} else {
				bean.setSuccress(false);
				BankResponeBean resBean = parseBaseResponse(responeString);
				bean.setMessage(resBean.getMessage());
				bean.setMsgCode(resBean.getMsgCode());
				bean.setRespCode(resBean.getRespCode());
			}
		}
		return bean;
	}

	/**
	 * As in parseOrderListResponse, the JSON after the "=" of a pair containing "List" is parsed,
	 * here into BankCardBean entries.
	 */
	public static BankResCardListBean parseCardListResponse(String responeString) {
		BankResCardListBean bean = new BankResCardListBean();
		if (!StringUtil.isEmpty(responeString)) {
			if (responeString.contains("RespCode=00")) {
				bean.setSuccress(true);
				String[] response = responeString.split("\\|");
				if (response != null && response.length > 0) {
					for (String keyvalue : response) {
						if (keyvalue.contains("List")
								&& keyvalue.contains("=")) {
							String[] kv = keyvalue.split("=");
							String listJson = kv[1];
							if (!StringUtil.isEmpty(listJson)) {
								List<BankCardBean> list = new Gson().fromJson(listJson,new TypeToken<List<BankCardBean>>() {}.getType());
								bean.list = list;
							}
						}
					}
				}
			} else {
				bean.setSuccress(false);
				BankResponeBean resBean = parseBaseResponse(responeString);
				bean.setMessage(resBean.getMessage());
				bean.setMsgCode(resBean.getMsgCode());
				bean.setRespCode(resBean.getRespCode());
			}
		}
		return bean;
	}
}
