// Stand-in: the bank's secure keyboard is not available here; it shows no keys, so no input reaches the page.
package com.brinevik.mbank.util.security.activity.keyboard;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

public class AllKeyToBoard {
	public static StringBuffer inputValue = new StringBuffer("");

	private View boardView;
	private int currentLength;
	private int inputMaxLength;
	private String leftLength;
	private String rightLength;
	private String key;

	public AllKeyToBoard(Activity activity, boolean encrypt, int keyType, KeyBoardJsImpl keyBoardJs,
			boolean showInput, String boardType, WebView webView) {
		boardView = new View(activity);
		boardView.setVisibility(View.GONE);
	}

	public View getBoardView() {
		return boardView;
	}

	public void setCurrentLength(int currentLength) {
		this.currentLength = currentLength;
	}

	public void setInputMaxLength(int inputMaxLength) {
		this.inputMaxLength = inputMaxLength;
	}

	public void setLeftLength(String leftLength) {
		this.leftLength = leftLength;
	}

	public void setRightLength(String rightLength) {
		this.rightLength = rightLength;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void showKeyboard() {
	}

	public void hideKeyboard() {
		boardView.setVisibility(View.GONE);
	}
}
