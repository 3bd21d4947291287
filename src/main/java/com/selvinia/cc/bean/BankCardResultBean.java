/*
 * Holds one bank card record with card, identity and phone numbers in plain and secret form, bank
 * identifiers and status flags. Because it extends LitePal's DataSupport, it can be saved to and
 * loaded from the local database. The getters and setters copy references in and out with no
 * checks. Nothing here keeps the plain and secret fields, or each structured field and its string
 * twin, in step.
 */
package com.selvinia.cc.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BankCardResultBean  extends DataSupport {
	/**
	 * Public and also reached through get_id and set_id, so callers may write it directly; both
	 * paths touch the same field.
	 */
	public String _id;
	private String bankcard_no;
	private String bank_code;
	private String bank_id;
	private String ccid;
	private String id_no;
	private String name;
	private String phone_no;
	private String used_status;//状态, 0-开通, 1-绑定
	private String verify_status;//是否通过银行审核, 0-未验证, 1-通过
	private String bankcard_no_secret;
	private String phone_no_secret;
	private String id_no_secret;
	/**
	 * Structured form of the card properties; propertys below is a separate String, and nothing in
	 * this class fills one from the other.
	 */
	public BankCardProperty property;
	private String propertys; 
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * this object; weech_noss is set on its own and is not derived from it.
	 */
	public List<String> weech_nos;
	private String weech_noss; 
	/**
	 * cc银行卡id
	 */
	private String bc_id;
	public List<String> weewdh_nos;
	private String weewdh_noss;
	public String getBankcard_no() {
		return bankcard_no;
	}
	public void setBankcard_no(String bankcard_no) {
		this.bankcard_no = bankcard_no;
	}
	
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bank_code) {
		this.bank_code = bank_code;
	}
	public String getBank_id() {
		return bank_id;
	}
	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getId_no() {
		return id_no;
	}
	public void setId_no(String id_no) {
		this.id_no = id_no;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone_no() {
		return phone_no;
	}
	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}
	/**
	 * Returns the raw string, so a check must compare it with "0" or "1" as text; null means the
	 * value was never set.
	 */
	public String getUsed_status() {
		return used_status;
	}
	public void setUsed_status(String used_status) {
		this.used_status = used_status;
	}
	
	public String getVerify_status() {
		return verify_status;
	}
	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}
	
	
	/**
	 * Each secret value is stored exactly as given, because the plain number is not transformed
	 * here, so the caller must supply it.
	 */
	public String getBankcard_no_secret() {
		return bankcard_no_secret;
	}
	public void setBankcard_no_secret(String bankcard_no_secret) {
		this.bankcard_no_secret = bankcard_no_secret;
	}
	public String getPhone_no_secret() {
		return phone_no_secret;
	}
	public void setPhone_no_secret(String phone_no_secret) {
		this.phone_no_secret = phone_no_secret;
	}
	public String getId_no_secret() {
		return id_no_secret;
	}
	public void setId_no_secret(String id_no_secret) {
		this.id_no_secret = id_no_secret;
	}
	public BankCardProperty getProperty() {
		return property;
	}
	public void setProperty(BankCardProperty property) {
		this.property = property;
	}
	public String getPropertys() {
		return propertys;
	}
	public void setPropertys(String propertys) {
		this.propertys = propertys;
	}
	public List<String> getWeech_nos() {
		return weech_nos;
	}
	public void setWeech_nos(List<String> weech_nos) {
		this.weech_nos = weech_nos;
	}
	public String getWeech_noss() {
		return weech_noss;
	}
	public void setWeech_noss(String weech_noss) {
		this.weech_noss = weech_noss;
	}
	public String getBc_id() {
		return bc_id;
	}
	public void setBc_id(String bc_id) {
		this.bc_id = bc_id;
	}
	public List<String> getWeewdh_nos() {
		return weewdh_nos;
	}
	public void setWeewdh_nos(List<String> weewdh_nos) {
		this.weewdh_nos = weewdh_nos;
	}
	public String getWeewdh_noss() {
		return weewdh_noss;
	}
	public void setWeewdh_noss(String weewdh_noss) {
		this.weewdh_noss = weewdh_noss;
	}
}
