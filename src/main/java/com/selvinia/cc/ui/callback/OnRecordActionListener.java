/*
 * Callback pair to play or delete a RecordFileBean.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.RecordFileBean;

public interface OnRecordActionListener {
	void onRecordPlay(RecordFileBean record);
	void onRecordDelete(RecordFileBean record);
}
