package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the submitted receipts of an announcement.
 */
public class AnnounceReceiptSubmitListBean implements Serializable {
    public int status;
    public String message;
    public List<AnnounceReceiptSubmitBean> list;

}
