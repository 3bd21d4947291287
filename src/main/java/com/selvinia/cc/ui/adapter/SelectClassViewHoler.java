/*
 * Caches the group name and parent name views of one class-list row for reuse.
 */
package com.selvinia.cc.ui.adapter;

import android.widget.TextView;

class SelectClassViewHoler {
    TextView tvGroupName, tvPname;

}
