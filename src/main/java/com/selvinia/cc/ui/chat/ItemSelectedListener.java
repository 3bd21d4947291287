package com.selvinia.cc.ui.chat;

import android.view.View;
import android.widget.AdapterView;

/**
 * Moving the picker's selection with a d-pad picks nothing; a pick takes a click
 * (ItemClickListener), and the grid scrolls to the selected cell by itself.
 */
class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ChatSelectImageActivity activity;

	ItemSelectedListener(ChatSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
