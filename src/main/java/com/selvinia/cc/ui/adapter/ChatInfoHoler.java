/*
 * Holder caching one member cell's delete icon, name and avatar views.
 */
package com.selvinia.cc.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatInfoHoler {
	
	ImageView iv_delete;
	
	TextView tvName;
	
	ImageView roundview;
}
