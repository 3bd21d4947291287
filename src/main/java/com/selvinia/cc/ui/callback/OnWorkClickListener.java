/*
 * Callback for two click kinds: a tag string or a CommentWorkBean, each with a type code.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.CommentWorkBean;

public interface OnWorkClickListener {

	public void onWorkTagClicked(String content,int type);

	public void onWorkClicked(CommentWorkBean bean,int type);

}
