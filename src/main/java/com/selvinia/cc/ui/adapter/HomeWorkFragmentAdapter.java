package com.selvinia.cc.ui.adapter;

import android.content.Context;

import com.selvinia.cc.bean.HomeWorkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The homework list of HomeWorkAdapter, filled from the stored homework rows
 * (com.selvinia.cc.bean.sql.HomeWorkBean).
 */
public class HomeWorkFragmentAdapter extends HomeWorkAdapter {

    public HomeWorkFragmentAdapter(Context context, boolean showOrgName) {
        super(context, showOrgName);
    }

    /**
     * Copies the fields a row shows; null clears the list.
     */
    public void setData(List<com.selvinia.cc.bean.sql.HomeWorkBean> list) {
        if (list == null) {
            setItems(null);
            return;
        }
        List<HomeWorkBean> items = new ArrayList<HomeWorkBean>();
        for (com.selvinia.cc.bean.sql.HomeWorkBean work : list) {
            HomeWorkBean item = new HomeWorkBean();
            item.setCcid(work.getCcid());
            item.setTitle(work.getTitle());
            item.setOrgname(work.getOrgname());
            item.setRealname(work.getRealname());
            item.setCreat_at(work.getCreat_at());
            item.setReceipt_type(work.getReceipt_type());
            item.setReceipted(work.getReceipted());
            items.add(item);
        }
        setItems(items);
    }
}
