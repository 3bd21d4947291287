package com.selvinia.cc.ui.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selvinia.cc.R;

/**
 * A click on a whole picker cell (from the keyboard or a d-pad) does what a tap on its image
 * does: the adapter's image click selects it, or opens the camera for the placeholder.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final ChatSelectImageActivity activity;

	ItemClickListener(ChatSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View image = view.findViewById(R.id.id_item_image);
		if (image != null) {
			image.performClick();
		}
	}
}
