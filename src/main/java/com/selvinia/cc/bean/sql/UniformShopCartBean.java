package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * One line of the uniform shopping cart; a line is the same product in the same size, model type
 * and remark within one campaign (bill_id). amount is the unit price in fen.
 */
public class UniformShopCartBean extends LitePalSupport implements Serializable {
    private String bill_id;
    private String oid;
    private String product_id;
    private String name;
    private String size;
    private int model_type;
    private String remark;
    private int num;
    private int amount;
    private int product_type;
    private int express_type;
    private int bankpay_type;
    private String mediass;

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getModel_type() {
        return model_type;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public int getExpress_type() {
        return express_type;
    }

    public void setExpress_type(int express_type) {
        this.express_type = express_type;
    }

    public int getBankpay_type() {
        return bankpay_type;
    }

    public void setBankpay_type(int bankpay_type) {
        this.bankpay_type = bankpay_type;
    }

    public String getMediass() {
        return mediass;
    }

    public void setMediass(String mediass) {
        this.mediass = mediass;
    }
}
