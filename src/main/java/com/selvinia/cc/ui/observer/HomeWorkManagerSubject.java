/*
 * Keeps homework data and its listeners in step through one shared instance created when the class
 * initializes. Removal and both update overloads write to the database with LitePal and
 * DataBaseUtil before notifying, while adding and submission updates only notify. Each public
 * method is synchronized and passes a type code (38 submission, 58 add, 59 remove, 60 update) and
 * a payload to notifyObserver, which calls the matching method on every HomeWorkDataObserver. A
 * null payload or a null observer collection suppresses delivery.
 */
package com.selvinia.cc.ui.observer;

import android.content.Context;
import android.text.TextUtils;

import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.LitePal;

/**
 * 作业数据变化通知
 */
public class HomeWorkManagerSubject extends UserDataSubject {

    Context context;

    private HomeWorkManagerSubject() {
    }

    /**
     * Created when the class is initialized, so getInstance always returns this same object.
     */
    final static HomeWorkManagerSubject NTOManagerSubject = new HomeWorkManagerSubject();

    public static HomeWorkManagerSubject getInstance() {
        return NTOManagerSubject;
    }

    /**
     * 更新作业提交数据
     *
     * @param submitBean
     */
    public synchronized void updateNTOHomework(HomeworkSubmitBean submitBean) {
        notifyObserver(38, submitBean);
    }

    /**
     * 插入作业数据
     *
     * @param homeWorkBeans
     */
    public synchronized void addHomework(List<HomeWorkBean> homeWorkBeans) {
        if (homeWorkBeans != null) {
            notifyObserver(58, homeWorkBeans);
        }
    }

    /**
     * 删除作业数据
     *
     * @param hid
     */
    public synchronized void removeHomework(String hid) {
        // An hid that StringUtil reports as empty is ignored. The homework rows and the related
        // notify activity entry are removed before observers are told, so their handlers run after
        // the deletion.
        if (!StringUtil.isEmpty(hid)) {
            LitePal.deleteAll(HomeWorkBean.class, "hid = ?", hid);
            DataBaseUtil.deleteNotifyActivity("homework", hid);
            notifyObserver(59, hid);
        }
    }

    /**
     * 更新作业数据
     *
     * @param homeWorkBean
     */
    public synchronized void updateHomework(HomeWorkBean homeWorkBean) {
        if (homeWorkBean != null) {
            // updateAll matches rows by the bean's own hid, so the bean must carry the hid of the
            // record it replaces.
            homeWorkBean.updateAll("hid=?", homeWorkBean.getHid());
            notifyObserver(60, homeWorkBean);
        }
    }

    /**
     * 更新收藏
     *
     * @param hid
     * @param collection
     */
    public synchronized void updateHomework(String hid, int collection) {

        HomeWorkBean bean = DataBaseUtil.getHomeWorkById(hid);
        if (bean != null) {
            // 0 is stored as -1 and other values as given; for example, collection 0 gives -1 and
            // collection 2 gives 2. The change is written back before code 60 is sent.
            bean.setCollected(collection == 0 ? -1 : collection);
            bean.updateAll("hid=?", bean.getHid());
            notifyObserver(60, bean);
        }
    }

    @Override
    public void notifyObserver(Object... args) {
        int type = (Integer) args[0];
        switch (type) {
            //作业提交
            case 38:
                // This case checks the payload for null as well as the observer collection, so a
                // null submission bean is never delivered.
                HomeworkSubmitBean submitBean = (HomeworkSubmitBean) args[1];
                if (submitBean != null && userDataObservers != null) {
                    for (UserDataObserver userDataObserver : userDataObservers) {
                        if (userDataObserver instanceof HomeWorkDataObserver) {
                            ((HomeWorkDataObserver) userDataObserver).updateNTOHomework(submitBean);
                        }
                    }
                }
                return;
            //插入作业
            case 58:
                List<HomeWorkBean> homeWorkBeans = (List<HomeWorkBean>) args[1];
                if (homeWorkBeans != null && userDataObservers != null) {
                    for (UserDataObserver userDataObserver : userDataObservers) {
                        if (userDataObserver instanceof HomeWorkDataObserver) {
                            ((HomeWorkDataObserver) userDataObserver).addHomeWork(homeWorkBeans);
                        }
                    }
                }
                return;
            //删除作业
            case 59:
                if (userDataObservers != null) {
                    // TextUtils.isEmpty filters out both null and empty hids before dispatch.
                    String hid = (String) args[1];
                    if (!TextUtils.isEmpty(hid) && userDataObservers != null) {
                        for (UserDataObserver userDataObserver : userDataObservers) {
                            if (userDataObserver instanceof HomeWorkDataObserver) {
                                ((HomeWorkDataObserver) userDataObserver).removeHomeWork(hid);
                            }
                        }
                    }
                }
                return;
            //更新作业
            case 60:
                HomeWorkBean homeWorkBean = (HomeWorkBean) args[1];
                if (homeWorkBean != null && userDataObservers != null) {
                    for (UserDataObserver userDataObserver : userDataObservers) {
                        if (userDataObserver instanceof HomeWorkDataObserver) {
                            ((HomeWorkDataObserver) userDataObserver).updateHomework(homeWorkBean);
                        }
                    }
                }
                return;
        }
    }
}
