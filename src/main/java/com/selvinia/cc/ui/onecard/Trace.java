package com.selvinia.cc.ui.onecard;

import com.selvinia.cc.bean.sql.OneCardDoorBean;

import java.util.List;

/**
 * 门禁记录时间轴的一项: a day and that day's door records.
 */
public class Trace
{
    private String acceptTime;
    private List<OneCardDoorBean> listRecord;

    public String getAcceptTime()
    {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime)
    {
        this.acceptTime = acceptTime;
    }

    public List<OneCardDoorBean> getListRecord()
    {
        return listRecord;
    }

    public void setListRecord(List<OneCardDoorBean> listRecord)
    {
        this.listRecord = listRecord;
    }
}
