/*
 * Callback receiving the index and Category of a selected category.
 */
package com.selvinia.cc.ui.callback;

import com.selvinia.cc.bean.Category;

public interface OnCategorySelectListener {
	void onCategorySelected(int categoryIndex, Category category);
}
