package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * The sub menu of a service account's menu button: the popup is {@link SubMenuPopview}, which
 * shows itself when built.
 */
public class MenuPopup extends SubMenuPopview {

	public MenuPopup(Context context, View view, String ccid, String menu) {
		super(context, view, ccid, menu);
	}
}
