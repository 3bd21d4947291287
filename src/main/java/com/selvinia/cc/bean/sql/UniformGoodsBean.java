/*
 * Holds one goods item for LitePal storage. Three values come in two forms: size_list, medias and
 * desc are ignored in-memory fields, while size_lists, mediass and descs are the text columns that
 * are saved. Accessors exist only for the saved forms and the scalar fields, so the list and desc
 * fields are read and written directly and must be turned into their string forms by the caller
 * before a save.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.MediaBean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class UniformGoodsBean extends LitePalSupport implements Serializable {

    private String product_id;//产品ID
    private String product_sn;//产品多级编码
    private String name;//商品名称
    /**
     * amount and product_type are ints, so a value that was never set reads 0 rather than null.
     */
    private int amount;//商品数量
    private String merchant_no;//所属商户的plat_no
    private int product_type;//商品型号
    /**
     * size_lists and mediass are the saved text forms; setting them does not fill size_list or
     * medias.
     */
    private String size_lists;
    private String mediass;
    private String oid;
    private String merchant_name;
    /**
     * Both lists are ignored, so they are null after a load unless a caller rebuilds them from
     * size_lists and mediass.
     */
    @Column(ignore = true)
    public List<String> size_list;
    @Column(ignore = true)
    public List<MediaBean> medias;//多媒体信息Media
   /**
    * Public and ignored; descs, declared below, is the field that is saved.
    */
   public  @Column (ignore = true)
    String desc;


    private String descs;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_sn() {
        return product_sn;
    }

    public void setProduct_sn(String product_sn) {
        this.product_sn = product_sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getSize_lists() {
        return size_lists;
    }

    public void setSize_lists(String size_lists) {
        this.size_lists = size_lists;
    }

    public String getMediass() {
        return mediass;
    }

    public void setMediass(String mediass) {
        this.mediass = mediass;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

}
