package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A link attached to a square entry.
 */
public class SquareLinkInfo implements Serializable {
    private String title;
    private String link_url;
    private String link_source;

    public String getTitle() {
        return title;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getLink_source() {
        return link_source;
    }
}
