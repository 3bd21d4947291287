package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.crud.LitePalSupport;

/**
 * An entry of a judged vote (px); wid holds the server's _id once stored.
 */
public class PxWork extends LitePalSupport implements Serializable {
    private String wid;
    public String _id;
    private String pid;
    private String topoid;
    private String sortid;
    private String rank;
    private String title;
    private String title1;
    private String title2;
    private String title3;
    private String mythumb;
    private String media;
    private String ext;
    private String filetype;
    private String home_url_postfix;
    private String view;
    private String vote;
    private String voted;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTopoid() {
        return topoid;
    }

    public void setTopoid(String topoid) {
        this.topoid = topoid;
    }

    public String getSortid() {
        return sortid;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public String getMythumb() {
        return mythumb;
    }

    public void setMythumb(String mythumb) {
        this.mythumb = mythumb;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getHome_url_postfix() {
        return home_url_postfix;
    }

    public void setHome_url_postfix(String home_url_postfix) {
        this.home_url_postfix = home_url_postfix;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getVoted() {
        return voted;
    }

    public void setVoted(String voted) {
        this.voted = voted;
    }
}
