/*
 * Holds one image view and three text views for a row.
 */
package com.selvinia.cc.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageTextViewHolder {
	ImageView icon;
	TextView firstText;
	TextView secondText;
	TextView thirdText;
}
