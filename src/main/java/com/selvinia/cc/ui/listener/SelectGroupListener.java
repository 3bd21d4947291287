/*
 * Single callback that passes the picked Mygroup back to the caller.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.sql.Mygroup;

public interface SelectGroupListener {
    void selectGroup(Mygroup group); //选择班级回调接口
}
