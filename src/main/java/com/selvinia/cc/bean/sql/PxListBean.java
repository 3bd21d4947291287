/*
 * Holds one record of vote settings, timing, author details and counters, every value a String,
 * and maps to a LitePal table because it extends LitePalSupport. LitePal turns each field not
 * marked ignore into a column, so _id and the home_vote_oids array live only in memory while
 * home_vote_oidss is what gets saved. No method here converts between the two vote-id forms or
 * parses any value. Callers set and read each field through its getter and setter, and _id and
 * home_vote_oids can also be reached directly because they are public.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport is what gives instances their save, update and delete calls, and
 * implementing Serializable lets a whole record be written with Java serialization.
 */
public class PxListBean extends LitePalSupport implements Serializable {

    /**
     * Public and ignored, so this value is never written to or read back from the table and exists
     * only for the lifetime of the object.
     */
    @Column(ignore = true)
    public String _id;
    /**
     * These fields, down to topoid, become text columns, so values that read as numbers or times,
     * such as home_max_vote or home_vote_end_time, are stored and returned as strings and the
     * caller must parse them.
     */
    private String   ccid;
    private String   creat_at;
    private String   home_banner;
    private String   home_max_vote;
    private String   home_status;
    private String   home_url_postfix;
    private String   home_vote_end_time;
    /**
     * Marked ignore, so the array never reaches the table; after a load it is null unless a caller
     * rebuilds it from home_vote_oidss.
     */
    @Column(ignore = true)
    public String[] home_vote_oids;
    // home_vote_oids kept as a single string for storage
    private String  home_vote_oidss;
    private String    home_vote_start_time;
    private String    home_vote_type;
    private String    home_winner_content;
    private String    modify_at;
    private String    pid;
    private String    title;
    private String   topoid;

    /**
     * The fields from here on are persisted too; the _txt fields sit beside their raw counterparts
     * (creat_at, modify_at and the vote start and end times) and are set separately, so changing a
     * raw value leaves its text form as it was.
     */
    private String realname;
    private String orgname;
    private String faceimg;
    private String collected;
    private String receipted;
    private String creat_at_txt;
    private String modify_at_txt;
    private String access;
    private String content;
    private String home_vote_start_time_txt;
    private String home_vote_end_time_txt;
    /**
     * These totals and myvote_count are counts held as strings; a count that was never set is null
     * rather than "0", so parse with a null check.
     */
    private String pxwork_recommendtotal;
    private String pxwork_viewtotal;
    private String pxwork_votetotal;
    private String pxwork_total;
    private String myvote_count;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public String getHome_banner() {
        return home_banner;
    }

    public void setHome_banner(String home_banner) {
        this.home_banner = home_banner;
    }

    public String getHome_max_vote() {
        return home_max_vote;
    }

    public void setHome_max_vote(String home_max_vote) {
        this.home_max_vote = home_max_vote;
    }

    public String getHome_status() {
        return home_status;
    }

    public void setHome_status(String home_status) {
        this.home_status = home_status;
    }

    public String getHome_url_postfix() {
        return home_url_postfix;
    }

    public void setHome_url_postfix(String home_url_postfix) {
        this.home_url_postfix = home_url_postfix;
    }

    public String getHome_vote_end_time() {
        return home_vote_end_time;
    }

    public void setHome_vote_end_time(String home_vote_end_time) {
        this.home_vote_end_time = home_vote_end_time;
    }

    /**
     * Returns the field itself, not a copy, so changing an element through the returned array
     * changes this object.
     */
    public String[] getHome_vote_oids() {
        return home_vote_oids;
    }

    /**
     * Stores the caller's array as is and leaves home_vote_oidss untouched, so the saved form does
     * not follow this change.
     */
    public void setHome_vote_oids(String[] home_vote_oids) {
        this.home_vote_oids = home_vote_oids;
    }

    public String getHome_vote_oidss() {
        return home_vote_oidss;
    }

    /**
     * Changing the stored string does not refresh home_vote_oids; both must be set for the
     * in-memory and saved forms to agree.
     */
    public void setHome_vote_oidss(String home_vote_oidss) {
        this.home_vote_oidss = home_vote_oidss;
    }

    public String getHome_vote_start_time() {
        return home_vote_start_time;
    }

    public void setHome_vote_start_time(String home_vote_start_time) {
        this.home_vote_start_time = home_vote_start_time;
    }

    public String getHome_vote_type() {
        return home_vote_type;
    }

    public void setHome_vote_type(String home_vote_type) {
        this.home_vote_type = home_vote_type;
    }

    public String getHome_winner_content() {
        return home_winner_content;
    }

    public void setHome_winner_content(String home_winner_content) {
        this.home_winner_content = home_winner_content;
    }

    public String getModify_at() {
        return modify_at;
    }

    public void setModify_at(String modify_at) {
        this.modify_at = modify_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopoid() {
        return topoid;
    }

    public void setTopoid(String topoid) {
        this.topoid = topoid;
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

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public String getReceipted() {
        return receipted;
    }

    public void setReceipted(String receipted) {
        this.receipted = receipted;
    }

    public String getCreat_at_txt() {
        return creat_at_txt;
    }

    public void setCreat_at_txt(String creat_at_txt) {
        this.creat_at_txt = creat_at_txt;
    }

    public String getModify_at_txt() {
        return modify_at_txt;
    }

    public void setModify_at_txt(String modify_at_txt) {
        this.modify_at_txt = modify_at_txt;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHome_vote_start_time_txt() {
        return home_vote_start_time_txt;
    }

    public void setHome_vote_start_time_txt(String home_vote_start_time_txt) {
        this.home_vote_start_time_txt = home_vote_start_time_txt;
    }

    public String getHome_vote_end_time_txt() {
        return home_vote_end_time_txt;
    }

    public void setHome_vote_end_time_txt(String home_vote_end_time_txt) {
        this.home_vote_end_time_txt = home_vote_end_time_txt;
    }

    public String getPxwork_recommendtotal() {
        return pxwork_recommendtotal;
    }

    public void setPxwork_recommendtotal(String pxwork_recommendtotal) {
        this.pxwork_recommendtotal = pxwork_recommendtotal;
    }

    public String getPxwork_viewtotal() {
        return pxwork_viewtotal;
    }

    public void setPxwork_viewtotal(String pxwork_viewtotal) {
        this.pxwork_viewtotal = pxwork_viewtotal;
    }

    public String getPxwork_votetotal() {
        return pxwork_votetotal;
    }

    public void setPxwork_votetotal(String pxwork_votetotal) {
        this.pxwork_votetotal = pxwork_votetotal;
    }

    public String getPxwork_total() {
        return pxwork_total;
    }

    public void setPxwork_total(String pxwork_total) {
        this.pxwork_total = pxwork_total;
    }

    public String getMyvote_count() {
        return myvote_count;
    }

    public void setMyvote_count(String myvote_count) {
        this.myvote_count = myvote_count;
    }
}
