/*
 * Callback receiving the selected PicFileBean and its position.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.PicFileBean;

public interface OnPicSelectListener {

	public void onPicSelected(PicFileBean picFileBean, int position);

}
