/*
 * A list response that adds a total count and a list of WorkInfoNew items to the StatusBean
 * fields.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.WorkInfoNew;

import java.util.ArrayList;

public class WorkInfoNewListResult extends StatusBean{
    public int total;
    public ArrayList<WorkInfoNew> list;
}
