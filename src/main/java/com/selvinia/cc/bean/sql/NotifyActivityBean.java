package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * One item of the notice feed. type names the kind of item ("announce", "homework", "exam",
 * "honor", "sms", "praise") and sid is that item's own id; naId holds the feed's _id once stored.
 */
public class NotifyActivityBean extends LitePalSupport implements Serializable {
    private String naId;
    public String _id;
    private String sid;
    private String type;
    private String title;
    private String content;
    private String ccid;
    private String realname;
    private String orgname;
    private long pubtime;
    private int isread;
    private int receipt_type;
    private int receipted;

    public String getNaId() {
        return naId;
    }

    public void setNaId(String naId) {
        this.naId = naId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public long getPubtime() {
        return pubtime;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }

    public int getReceipted() {
        return receipted;
    }

    public void setReceipted(int receipted) {
        this.receipted = receipted;
    }

    /**
     * The announcement this item points at, carrying the fields the feed holds; the detail screen
     * loads the rest by bannounce_id.
     */
    public BannounceBean getBannounceBean(NotifyActivityBean b) {
        BannounceBean bean = new BannounceBean();
        bean.setBannounce_id(b.getSid());
        bean.setCcid(b.getCcid());
        bean.setTitle(b.getTitle());
        bean.setContent(b.getContent());
        bean.setRealname(b.getRealname());
        bean.setCreat_at(b.getPubtime());
        bean.setReceipt_type(b.getReceipt_type());
        bean.setReceipted(b.getReceipted());
        bean.setIsread(b.getIsread());
        return bean;
    }

    public HomeWorkBean getHomeWorkBean(NotifyActivityBean b) {
        HomeWorkBean bean = new HomeWorkBean();
        bean.setHid(b.getSid());
        bean.setCcid(b.getCcid());
        bean.setTitle(b.getTitle());
        bean.setContent(b.getContent());
        bean.setRealname(b.getRealname());
        bean.setOrgname(b.getOrgname());
        bean.setCreat_at(b.getPubtime());
        bean.setReceipt_type(b.getReceipt_type());
        bean.setReceipted(b.getReceipted());
        bean.setIsread(b.getIsread());
        return bean;
    }

    public ScoreBean getScoreBean(NotifyActivityBean b) {
        ScoreBean bean = new ScoreBean();
        bean.setsId(b.getSid());
        bean.setCcid(b.getCcid());
        bean.setTitle(b.getTitle());
        bean.setRealname(b.getRealname());
        bean.setOrgname(b.getOrgname());
        bean.setPubtime(b.getPubtime());
        bean.setIsread(b.getIsread());
        return bean;
    }

    public HonorInfo getHonorInfo(NotifyActivityBean b) {
        HonorInfo bean = new HonorInfo();
        bean.setHid(b.getSid());
        bean.setCcid(b.getCcid());
        bean.setTitle(b.getTitle());
        bean.setContent(b.getContent());
        bean.setRealname(b.getRealname());
        bean.setOrgname(b.getOrgname());
        bean.setPubtime(b.getPubtime());
        bean.setIsread(b.getIsread());
        return bean;
    }

    public PraiseBean getPraiseBean(NotifyActivityBean b) {
        PraiseBean bean = new PraiseBean();
        bean.setPraise_id(b.getSid());
        bean.setContent(b.getContent());
        return bean;
    }
}
