/*
 * StatusBean result carrying an ArrayList of CommentBean entries in comment_list.
 */
package com.selvinia.cc.bean;

import java.util.ArrayList;

public class SquareCommentResultBean extends StatusBean {
    public ArrayList<CommentBean> comment_list;
}
