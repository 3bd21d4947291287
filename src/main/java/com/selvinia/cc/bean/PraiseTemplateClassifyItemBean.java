package com.selvinia.cc.bean;

import java.io.Serializable;
import com.selvinia.cc.ui.notice.praise.PraiseCommentBean;

import java.util.List;

/**
 * A praise template with its ready-made comments.
 */
public class PraiseTemplateClassifyItemBean implements Serializable {
    private String item_id;
    private String item_name;
    private String item_img;
    private List<PraiseCommentBean> item_comments;

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_img() {
        return item_img;
    }

    public List<PraiseCommentBean> getItem_comments() {
        return item_comments;
    }
}
