package com.brinevik.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 等待中的进度框
 */
public class WaitProgressDialog extends Dialog {

	public WaitProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(new ProgressBar(context));
	}
}
