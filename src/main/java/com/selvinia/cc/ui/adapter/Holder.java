/*
 * Groups the text views and one image view of a list row as package-private fields.
 */
package com.selvinia.cc.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {
    TextView tvName;
    TextView tvReceipt;
    TextView content;
    ImageView iv;

}
