/*
 * Groups a selection image, a thumbnail image and a title text view for one row.
 */
package com.selvinia.cc.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	ImageView selectView;

	ImageView thumbView;

	TextView titleView;
}
