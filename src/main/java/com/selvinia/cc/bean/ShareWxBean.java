/*
 * Mutable holder of share data whose fields are private and reached only through matching getter
 * and setter pairs, none of which validate or transform values. Unset strings read as null and
 * unset numbers as 0, so callers must check before use. Accessor names keep the underscores of
 * their fields, so bean-style property names match the field names.
 */
package com.selvinia.cc.bean;

public class ShareWxBean {
    /**
     * The flash_transfer fields group the item id, QR code URL, share URL and the mp appid, path
     * and type.
     */
    private String flash_transfer_item_id;
    private String flash_transfer_qrcode_url;
    private String flash_transfer_share_url;
    private String flash_transfer_mp_appid;
    private String flash_transfer_mp_path;
    /**
     * Held as int, unlike the other flash_transfer values, which are strings.
     */
    private int flash_transfer_mp_type;
    private String name;
    private String type;
    /**
     * File size as a long, so values above the int range fit.
     */
    private long fsize;
    private String thumb;
    private String b3_share_id;
    private int total;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getB3_share_id() {
        return b3_share_id;
    }

    public void setB3_share_id(String b3_share_id) {
        this.b3_share_id = b3_share_id;
    }

    public String getFlash_transfer_item_id() {
        return flash_transfer_item_id;
    }

    public void setFlash_transfer_item_id(String flash_transfer_item_id) {
        this.flash_transfer_item_id = flash_transfer_item_id;
    }

    public String getFlash_transfer_qrcode_url() {
        return flash_transfer_qrcode_url;
    }

    public void setFlash_transfer_qrcode_url(String flash_transfer_qrcode_url) {
        this.flash_transfer_qrcode_url = flash_transfer_qrcode_url;
    }

    public String getFlash_transfer_share_url() {
        return flash_transfer_share_url;
    }

    public void setFlash_transfer_share_url(String flash_transfer_share_url) {
        this.flash_transfer_share_url = flash_transfer_share_url;
    }

    public String getFlash_transfer_mp_appid() {
        return flash_transfer_mp_appid;
    }

    public void setFlash_transfer_mp_appid(String flash_transfer_mp_appid) {
        this.flash_transfer_mp_appid = flash_transfer_mp_appid;
    }

    public String getFlash_transfer_mp_path() {
        return flash_transfer_mp_path;
    }

    public void setFlash_transfer_mp_path(String flash_transfer_mp_path) {
        this.flash_transfer_mp_path = flash_transfer_mp_path;
    }

    public int getFlash_transfer_mp_type() {
        return flash_transfer_mp_type;
    }

    public void setFlash_transfer_mp_type(int flash_transfer_mp_type) {
        this.flash_transfer_mp_type = flash_transfer_mp_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }
}
