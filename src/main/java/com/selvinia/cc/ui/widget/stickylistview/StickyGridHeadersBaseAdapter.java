/*
 * Extends ListAdapter so items are grouped under numbered headers, with a count of items per
 * header and a view for each header.
 */
package com.selvinia.cc.ui.widget.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {
	int getCountForHeader(int header);
	int getNumHeaders();
	View getHeaderView(int position, View convertView, ViewGroup parent);
}
