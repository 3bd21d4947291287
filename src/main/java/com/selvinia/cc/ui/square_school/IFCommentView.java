/*
 * View contract a CommentPresenter drives: it reads and sets the input text, shows progress, and
 * receives success lists or a failure message.
 */
package com.selvinia.cc.ui.square_school;

import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CompaignSquareCommentBean;

import java.util.ArrayList;

public interface IFCommentView extends IFProgressView{

    String getCommentMsg();
    void setCommentMsg(String msg);
    void clearCommentMsg();
    void commentSuccess(String message);
    void commentSuccess(ArrayList<CommentBean> list);
    void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list);
    void commentFaile(String message);

}
