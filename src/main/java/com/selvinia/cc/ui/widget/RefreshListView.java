package com.selvinia.cc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The message list of the SMS screen. It holds a header row at position 0, so list entry i is
 * shown at position i + 1. Its caller loads more rows through its own scroll listener and footer.
 */
public class RefreshListView extends ListView {

	public RefreshListView(Context context) {
		super(context);
		addHeader(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeader(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addHeader(context);
	}

	private void addHeader(Context context) {
		addHeaderView(new View(context), null, false);
	}
}
