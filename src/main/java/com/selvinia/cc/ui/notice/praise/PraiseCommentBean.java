package com.selvinia.cc.ui.notice.praise;

import java.io.Serializable;

/**
 * One ready-made comment of a praise template.
 */
public class PraiseCommentBean implements Serializable {
    private int comment_id;
    private String comment_content;

    public int getComment_id() {
        return comment_id;
    }

    public String getComment_content() {
        return comment_content;
    }
}
