/*
 * The same reply and delete callbacks as the work variant, but typed to CommentBean.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.CommentBean;

public interface CommentListener {

	void commentReply(CommentBean commentBean, int position);

	void deleteComment(String commentId, int pinglun);
}
