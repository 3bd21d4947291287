/*
 * Contract that CommentPresenter drives: it reads and sets the typed text, toggles progress
 * through IFProgressView, and reports either success with a comment list or a failure message.
 */
package com.selvinia.cc.ui.square_class;

import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CompaignSquareCommentBean;

import java.util.ArrayList;

public interface IFCommentView extends IFProgressView{

    String getCommentMsg();

    void setCommentMsg(String msg);

    void clearCommentMsg();

    void commentSuccess(String id);

    void commentSuccess(ArrayList<CommentBean> list);

    void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list);

    void commentFaile(String msg);
}
