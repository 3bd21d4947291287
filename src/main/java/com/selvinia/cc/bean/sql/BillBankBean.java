package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.BillBankOrderBean;
import com.selvinia.cc.bean.BillItemBean;
import com.selvinia.cc.bean.RefundBean;
import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A bill as the bank payment screens keep it; bill_item, order_list and refunds arrive as objects
 * and are kept as JSON text in bill_items, order_lists and refundss.
 */
public class BillBankBean extends LitePalSupport implements Serializable {
    private String _id;
    private String bid;
    private String bill_id;
    private String order_id;
    public int status;
    private int amount;
    private int refunds_amount;
    private int refunds_status;
    private String bill_items;
    private String order_lists;
    private String refundss;
    public long paid_at;
    public long refunded_at;

    public String get_id() {
        return _id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getRefunds_amount() {
        return refunds_amount;
    }

    public void setRefunds_amount(int refunds_amount) {
        this.refunds_amount = refunds_amount;
    }

    public int getRefunds_status() {
        return refunds_status;
    }

    public void setRefunds_status(int refunds_status) {
        this.refunds_status = refunds_status;
    }

    public String getBill_items() {
        return bill_items;
    }

    public void setBill_items(String bill_items) {
        this.bill_items = bill_items;
    }

    public String getOrder_lists() {
        return order_lists;
    }

    public void setOrder_lists(String order_lists) {
        this.order_lists = order_lists;
    }

    public String getRefundss() {
        return refundss;
    }

    public void setRefundss(String refundss) {
        this.refundss = refundss;
    }

    @Column(ignore = true)
    private BillItemBean bill_item;
    @Column(ignore = true)
    public List<BillBankOrderBean> order_list;
    @Column(ignore = true)
    public List<RefundBean> refunds;
    @Column(ignore = true)
    public List<BillItemBean> childs;

    public BillItemBean getBill_item() {
        return bill_item;
    }

    public void setBill_item(BillItemBean bill_item) {
        this.bill_item = bill_item;
    }
}
