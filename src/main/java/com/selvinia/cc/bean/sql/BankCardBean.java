/*
 * Stores a bank card and its bank as a LitePal row: card number, bank id, name and logo URL, open
 * type and flag, terminal type, limits, and a set of Is fields for items such as account number,
 * certificate, name, mobile, CVV and expiry date. Only the private fields become columns. The
 * public personal-detail fields are marked ignore, so they stay with the object in memory and go
 * through Java serialization but never reach the table.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class BankCardBean extends LitePalSupport implements Serializable {

    /**
     * bankCardNo is the only lower-camel field. LitePal derives column names from field names, so
     * renaming any field here changes the column it maps to.
     */
    private String bankCardNo;

    private String OpenType;
    private String OpenFlag;
    private String BankId;
    private String BankName;
    private String BankLogoUrl;
    /**
     * IsCertType is an int while the other Is fields are Strings. An unset IsCertType reads 0, an
     * unset string field reads null, and checks on it compare numbers while the rest compare text.
     */
    private int IsCertType;
    private String SupportType;
    private String IsAcNo;
    private String IsCertNo;
    private String IsName;
    private String IsMobile;
    private String TerminalType;
    private String DataNo;
    /**
     * BankDayLimit and BankLimit are text, so comparing them with an amount needs parsing first.
     */
    private String BankDayLimit;
    private String BankLimit;
    private String IsCvv;
    private String IsExpireDate;

    /**
     * Every field from here to IdentOrg is public and ignored, so none is stored, and a card
     * loaded from the table has each of them null. They have no accessors, so code reads and
     * writes them directly.
     */
    @Column(ignore = true)
    public String Nationality;
    @Column(ignore = true)
    public String NationName;
    @Column(ignore = true)
    public String Marriage;
    @Column(ignore = true)
    public String MarriageName;
    @Column(ignore = true)
    public String CarrerName;
    @Column(ignore = true)
    public String Career;
    @Column(ignore = true)
    public String CareerInfo;
    @Column(ignore = true)
    public String Jianqfas;
    @Column(ignore = true)
    public String Jianqudo;
    @Column(ignore = true)
    public String AddressType;
    @Column(ignore = true)
    public String AddressTypeName;
    @Column(ignore = true)
    public String Address;

    @Column(ignore = true)
    public String WkUnit;
    @Column(ignore = true)
    public String PerAddr;
    @Column(ignore = true)
    public String StartDate;
    @Column(ignore = true)
    public String DueDate;
    @Column(ignore = true)
    public String IdentOrg;

    /**
     * Each setter's parameter has the same capitalised name as its field, so the this. prefix is
     * what makes the assignment reach the field instead of the parameter.
     */
    public String getOpenType() {
        return OpenType;
    }

    public void setOpenType(String OpenType) {
        this.OpenType = OpenType;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankLogoUrl() {
        return BankLogoUrl;
    }

    public void setBankLogoUrl(String BankLogoUrl) {
        this.BankLogoUrl = BankLogoUrl;
    }

    public int getIsCertType() {
        return IsCertType;
    }

    public void setIsCertType(int IsCertType) {
        this.IsCertType = IsCertType;
    }

    public String getSupportType() {
        return SupportType;
    }

    public void setSupportType(String SupportType) {
        this.SupportType = SupportType;
    }

    public String getDataNo() {
        return DataNo;
    }

    public void setDataNo(String DataNo) {
        this.DataNo = DataNo;
    }

    public String getIsMobile() {
        return IsMobile;
    }

    public void setIsMobile(String IsMobile) {
        this.IsMobile = IsMobile;
    }

    public String getIsAcNo() {
        return IsAcNo;
    }

    public void setIsAcNo(String IsAcNo) {
        this.IsAcNo = IsAcNo;
    }

    public String getIsCertNo() {
        return IsCertNo;
    }

    public void setIsCertNo(String IsCertNo) {
        this.IsCertNo = IsCertNo;
    }

    public String getIsName() {
        return IsName;
    }

    public void setIsName(String IsName) {
        this.IsName = IsName;
    }

    public String getTerminalType() {
        return TerminalType;
    }

    public void setTerminalType(String TerminalType) {
        this.TerminalType = TerminalType;
    }

    public String getOpenFlag() {
        return OpenFlag;
    }

    public void setOpenFlag(String OpenFlag) {
        this.OpenFlag = OpenFlag;
    }

    public String getBankId() {
        return BankId;
    }

    public void setBankId(String BankId) {
        this.BankId = BankId;
    }

    public String getIsExpireDate() {
        return IsExpireDate;
    }

    public void setIsExpireDate(String IsExpireDate) {
        this.IsExpireDate = IsExpireDate;
    }

    public String getIsCvv() {
        return IsCvv;
    }

    public void setIsCvv(String IsCvv) {
        this.IsCvv = IsCvv;
    }

    public String getBankDayLimit() {
        return BankDayLimit;
    }

    public void setBankDayLimit(String BankDayLimit) {
        this.BankDayLimit = BankDayLimit;
    }

    public String getBankLimit() {
        return BankLimit;
    }

    public void setBankLimit(String BankLimit) {
        this.BankLimit = BankLimit;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
