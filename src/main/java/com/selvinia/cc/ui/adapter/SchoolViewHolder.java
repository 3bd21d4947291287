/*
 * Holds one package-private TextView field, tvGroupName.
 */
package com.selvinia.cc.ui.adapter;

import android.widget.TextView;

class SchoolViewHolder {
    TextView tvGroupName;

}
