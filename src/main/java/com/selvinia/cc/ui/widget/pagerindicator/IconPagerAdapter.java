package com.selvinia.cc.ui.widget.pagerindicator;

/**
 * A pager adapter whose tabs show icons: one when the tab is not selected, one when it is.
 */
public interface IconPagerAdapter {
	int getIconResId(int index);

	int getSelectedIconResid(int index);

	int getCount();
}
