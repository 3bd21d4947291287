package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.CompainWorkAttach;
import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A campaign entry; rows are found by type, ccid and tid. attachess keeps the attachment list as
 * JSON text for the table.
 */
public class CompainWork extends LitePalSupport implements Serializable {
    private String tid;
    private String ccid;
    private String oid;
    private int type;
    private String title;
    private String realname;
    private String faceimg;
    private String orgName;
    private String created_at;
    private int views;
    private int votes;
    private int voted;
    private int show_vote;
    private int recommends;
    private int recommended;
    private int comments_total;
    private String attachess;

    public CompainWork() {
    }

    /**
     * The work a vote row stands for: identity, counts and type are copied from the vote.
     */
    public CompainWork(CompainWorkVote vote) {
        tid = vote.getTid();
        ccid = vote.getCcid();
        oid = "" + vote.getOid();
        type = vote.getType();
        realname = vote.getRealname();
        faceimg = vote.getFaceimg();
        orgName = vote.getOrgName();
        views = vote.getViews();
        votes = vote.getVotes();
        voted = vote.getVoted();
        show_vote = vote.getShow_vote();
        recommends = vote.getRecommends();
        recommended = vote.getRecommended();
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public int getVoted() {
        return voted;
    }

    public void setVoted(int voted) {
        this.voted = voted;
    }

    public int getShow_vote() {
        return show_vote;
    }

    public void setShow_vote(int show_vote) {
        this.show_vote = show_vote;
    }

    public int getRecommends() {
        return recommends;
    }

    public void setRecommends(int recommends) {
        this.recommends = recommends;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    public int getComments_total() {
        return comments_total;
    }

    public void setComments_total(int comments_total) {
        this.comments_total = comments_total;
    }

    public String getAttachess() {
        return attachess;
    }

    public void setAttachess(String attachess) {
        this.attachess = attachess;
    }

    @Column(ignore = true)
    public List<CompainWorkAttach> attaches;

    public List<CompainWorkAttach> getAttaches() {
        return attaches;
    }
}
