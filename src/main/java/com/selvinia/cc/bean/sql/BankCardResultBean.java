/*
 * Holds one bound bank card as a LitePal-backed row that can also travel as a Java-serialized
 * object. Private fields without @Column(ignore = true) are the stored columns. The annotated
 * public fields are skipped by LitePal and exist only in memory and in serialized copies. Several
 * values come in pairs: a List field next to a flat String field. Each accessor reads or writes
 * only its own field, so nothing keeps a pair in step. Card number, phone and ID number are
 * likewise held twice, plain and in their "_secret" form, and each is set on its own.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.BankCardProperty;
import com.selvinia.cc.bean.BjnsTransNoBean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's members. Adding,
 * removing or retyping a field therefore makes copies serialized before the change fail to
 * deserialize.
 */
public class BankCardResultBean extends LitePalSupport implements Serializable {
    /**
     * Public and ignored by LitePal, so it is never saved to or loaded from the table, yet Java
     * serialization still carries it. Writing it directly has the same effect as calling set_id.
     */
    @Column(ignore = true)
    public String _id; //花名册用户
    private String bankcard_no; //银行卡号
    private String bank_code; //工商银行对应bank_code是ICBC
    private String bank_id; //银行id
    private String ccid; //执行该绑卡请求的用户
    private String id_no; //身份证号
    private String name; //身份证姓名，此姓名和身份证、银行卡签约一致
    private String phone_no; //预留手机号码
    private String bank_name;//银行名称 例如：中国工商银行
    /**
     * Both status values are Strings, so tests must compare text such as "1".equals(value) rather
     * than integers, which also avoids a null pointer when the value is missing.
     */
    private String used_status; //当前使用状态，取值如下 1：当前使用 0：历史使用
    private String verify_status;//银行卡验证状态，取值如下。1：已验证, 0：未验证
    private String bankcard_no_secret; //已加密字段
    private String phone_no_secret;//已加密字段
    private String id_no_secret; //已加密字段
    private String bc_id; //绑卡id
    @Column(ignore = true)
    public List<String> weech_nos;//微信交易编号列表
    private String weech_noss;//微信交易编号字符串
    @Column(ignore = true)
    public List<String> weewdh_nos;//微易通交易编号列表
    private String weewdh_noss;//微易通订单
    @Column(ignore = true)
    public List<String> half_year_weech_nos;//[全量 半年内] 微信交易订单列表
    private String half_year_weech_noss;//半年内的微信交易列表字符串
    @Column(ignore = true)
    public List<String> half_year_weewdh_nos;//[全量 半年内] 微易通交易编号列表
    private String half_year_weewdh_noss;//半年内的微易通交易列表字符串
    /**
     * Stored text form of the card attributes. The BankCardProperty object in property is ignored
     * by LitePal, and the accessors neither derive it from this string nor write it back.
     */
    private String propertys;//银行卡属性


    /**
     * These four BjnsTransNoBean lists have no stored String twin at all. Their contents survive
     * only in memory and in Java serialization, and are lost after a save and reload through
     * LitePal. Serializing succeeds only if BjnsTransNoBean and BankCardProperty are themselves
     * Serializable or these fields are null.
     */
    @Column(ignore = true)
    public List<BjnsTransNoBean> weech_nos_time;//微信交易时间编号列表
    @Column(ignore = true)
    public List<BjnsTransNoBean> weewdh_nos_time;//微易通交易编号列表
    @Column(ignore = true)
    public List<BjnsTransNoBean> half_year_weech_nos_time;
    @Column(ignore = true)
    public List<BjnsTransNoBean> half_year_weewdh_nos_time;

    @Column(ignore = true)
    public BankCardProperty property; //银行卡属性

    private String TagNumber;//是否为默认的借/贷，1借，0贷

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

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public List<String> getHalf_year_weech_nos() {
        return half_year_weech_nos;
    }

    public void setHalf_year_weech_nos(List<String> half_year_weech_nos) {
        this.half_year_weech_nos = half_year_weech_nos;
    }

    public String getHalf_year_weech_noss() {
        return half_year_weech_noss;
    }

    public void setHalf_year_weech_noss(String half_year_weech_noss) {
        this.half_year_weech_noss = half_year_weech_noss;
    }

    public List<String> getHalf_year_weewdh_nos() {
        return half_year_weewdh_nos;
    }

    public void setHalf_year_weewdh_nos(List<String> half_year_weewdh_nos) {
        this.half_year_weewdh_nos = half_year_weewdh_nos;
    }

    public String getHalf_year_weewdh_noss() {
        return half_year_weewdh_noss;
    }

    public void setHalf_year_weewdh_noss(String half_year_weewdh_noss) {
        this.half_year_weewdh_noss = half_year_weewdh_noss;
    }

    public List<BjnsTransNoBean> getHalf_year_weech_nos_time() {
        return half_year_weech_nos_time;
    }

    public void setHalf_year_weech_nos_time(List<BjnsTransNoBean> half_year_weech_nos_time) {
        this.half_year_weech_nos_time = half_year_weech_nos_time;
    }

    public List<BjnsTransNoBean> getHalf_year_weewdh_nos_time() {
        return half_year_weewdh_nos_time;
    }

    public void setHalf_year_weewdh_nos_time(List<BjnsTransNoBean> half_year_weewdh_nos_time) {
        this.half_year_weewdh_nos_time = half_year_weewdh_nos_time;
    }

    public List<BjnsTransNoBean> getWeech_nos_time() {
        return weech_nos_time;
    }

    public void setWeech_nos_time(List<BjnsTransNoBean> weech_nos_time) {
        this.weech_nos_time = weech_nos_time;
    }

    public List<BjnsTransNoBean> getWeewdh_nos_time() {
        return weewdh_nos_time;
    }

    public void setWeewdh_nos_time(List<BjnsTransNoBean> weewdh_nos_time) {
        this.weewdh_nos_time = weewdh_nos_time;
    }

    public String getTagNumber() {
        return TagNumber;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment targets the field without needing this.
     */
    public void setTagNumber(String tagNumber) {
        TagNumber = tagNumber;
    }
}
