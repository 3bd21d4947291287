/*
 * Item click callback that passes an int type together with the clicked Category.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.Category;

public interface FirstItemClickListener {
    void itemClick(int type,Category menu);
}
