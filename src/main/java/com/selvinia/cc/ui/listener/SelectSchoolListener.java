/*
 * Same shape as group selection: passes the picked Mygroup, here for a school.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.sql.Mygroup;

public interface SelectSchoolListener {
    void selectSchool(Mygroup group); //选择学校回调接口
}
