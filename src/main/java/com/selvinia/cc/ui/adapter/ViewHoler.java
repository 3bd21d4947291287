/*
 * Package-private holder for two TextView references, with no logic.
 */
package com.selvinia.cc.ui.adapter;

import android.widget.TextView;

class ViewHoler {
	TextView tvPname;
	TextView tvGroupName;
}
