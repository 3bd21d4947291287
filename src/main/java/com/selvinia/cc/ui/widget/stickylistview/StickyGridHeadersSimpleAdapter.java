/*
 * Extends ListAdapter so each item position maps to a header id, with a header view built for that
 * position.
 */
package com.selvinia.cc.ui.widget.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	long getHeaderId(int position);
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
