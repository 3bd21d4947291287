/*
 * Dialog callback for confirmed input text, OK, or cancel; BankAdapter acts only on onOk.
 */
package com.selvinia.cc.ui.callback;

public interface OnDialogListener {
	

	void onInputConfirmed(String text);
	
	void onOk();
	
	void onCancel();
}
