/*
 * Callback for two click kinds: a ccid string or a CommentBean, each with a type code.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.CommentBean;

public interface OnCommentClickListener {

	public void onCommentIdClicked(String ccid,int type);

	public void onCommentClicked(CommentBean bean,int type);

}
