/*
 * Response with status, total and the list of comments held in the field comments.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class CommentWorkListBean {
    public int status;
    public int total;
    public List<CommentWorkBean> comments;
}
