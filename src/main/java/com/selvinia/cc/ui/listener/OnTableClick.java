/*
 * Table click callback that passes the row position together with an int type.
 */
package com.selvinia.cc.ui.listener;

/**
 * 表单查看所有
 */
public interface OnTableClick {
    void onTableClickListener(int position, int type);
}
