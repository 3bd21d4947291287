/*
 * Callbacks for homework events: a submission made, a list loaded, a record deleted by its hid,
 * and a single record updated or re-collected.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;

import java.util.List;

public interface HomeworkListener extends Listener {

    public void onHomeworkSubmitted(HomeworkSubmitBean submit);

    public void onHomeworkList(List<HomeWorkBean> works);

    public void onHomeworkDeleted(String hid);

    public void onHomework(HomeWorkBean bean);

}
