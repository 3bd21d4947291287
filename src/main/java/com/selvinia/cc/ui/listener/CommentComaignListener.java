/*
 * Comment action callbacks for work items: reply with the bean and its position, or delete by id.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.CommentWorkBean;

public interface CommentComaignListener {

	void commentReply(CommentWorkBean commentBean, int position);

	void deleteComment(String commentId, int pinglun);
}
