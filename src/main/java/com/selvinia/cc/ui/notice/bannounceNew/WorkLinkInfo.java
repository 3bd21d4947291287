package com.selvinia.cc.ui.notice.bannounceNew;

import java.io.Serializable;

/**
 * A link attached to a work.
 */
public class WorkLinkInfo implements Serializable {
    private String work_link_id;
    private String link_url;
    public String title;
    public String url;

    public String getWork_link_id() {
        return work_link_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }
}
