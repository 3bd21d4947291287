/*
 * Singleton that keeps locally stored homework records in step with the screens showing them.
 * Mutating methods first write through LitePal, deleting or updating by the hid column, and then
 * dispatch an event code with the affected item. dispatch switches on the code and calls the
 * matching HomeworkListener callback on each registered listener. Updates and collected changes
 * share code 60, so listeners see both as onHomework.
 */
package com.selvinia.cc.ui.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selvinia.cc.bean.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.util.DataStore;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HomeworkDispatcher extends Dispatcher {

    static final HomeworkDispatcher INSTANCE = new HomeworkDispatcher();
    Context context;

    private HomeworkDispatcher() {
    }

    public static HomeworkDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void notifySubmitted(HomeworkSubmitBean submit) {
        dispatch(38, submit);
    }

    public synchronized void notifyListLoaded(List<HomeWorkBean> list) {
        // A null list never reaches dispatch, so listeners are not told about it.
        if (list != null) {
            dispatch(58, list);
        }
    }

    public synchronized void deleteHomework(String id) {
        // Null or empty ids do nothing; the row is removed before listeners are told, so a
        // listener that re-reads the table no longer finds it.
        if (!StringUtil.isEmpty(id)) {
            DataSupport.deleteAll(HomeWorkBean.class, "hid = ?", id);
            dispatch(59, id);
        }
    }

    public synchronized void updateHomework(HomeWorkBean bean) {
        if (bean != null) {
            bean.updateAll("hid=?", bean.getHid());
            dispatch(60, bean);
        }
    }
    public synchronized void setCollected(String hid,int collected) {
        // An id with no stored record yields null, and the method returns without writing or
        // notifying.
        HomeWorkBean work = DataStore.findHomeWorkById(hid);
        if(work!=null){
            // A collected value of 0 is stored as -1 and any other value as given; for example
            // setCollected(id, 0) saves -1 and setCollected(id, 1) saves 1.
            work.setCollected(collected==0?-1:collected);
            work.updateAll("hid=?", work.getHid());
            dispatch(60, work);
        }
    }

    @Override
    public void dispatch(Object... args) {
        // args[0] holds the event code and args[1] a payload whose type depends on that code.
        int what = (Integer) args[0];
        switch (what) {
        case 38:
            HomeworkSubmitBean submit = (HomeworkSubmitBean) args[1];
            if (submit != null && listeners != null) {
                for (Listener l : listeners) {
                    if (l instanceof HomeworkListener) {
                        ((HomeworkListener) l).onHomeworkSubmitted(submit);
                    }
                }
            }
            break;
        case 58:
            // Code 58 is sent by notifyListLoaded, which passes a List of HomeWorkBean; the cast
            // is unchecked.
            List<HomeWorkBean> list = (List<HomeWorkBean>) args[1];
            if (list != null && listeners != null)
                for (Listener l : listeners) {
                    if (l instanceof HomeworkListener) {
                        ((HomeworkListener) l).onHomeworkList(list);
                    }
                }
            break;
        case 59:
            String hid = (String) args[1];
            if (!TextUtils.isEmpty(hid) && listeners != null)
                for (Listener l : listeners) {
                    if (l instanceof HomeworkListener) {
                        ((HomeworkListener) l).onHomeworkDeleted(hid);
                    }
                }
            break;
        case 60:
            HomeWorkBean work = (HomeWorkBean) args[1];
            if (work != null && listeners != null)
                for (Listener l : listeners) {
                    if (l instanceof HomeworkListener) {
                        ((HomeworkListener) l).onHomework(work);
                    }
                }
            break;
        default:
            break;
        }
    }

}
