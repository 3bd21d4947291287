/*
 * Keeps honor-list data and its listeners in step through one instance created when the class
 * loads. addHonor only notifies, while removeHonor and both updateHonor overloads change stored
 * rows first. Type codes 47 (add), 48 (remove) and 70 (update) go to notifyObserver, which calls
 * the matching method on each HonorDataObserver only when the observer collection is non-null and
 * non-empty.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.util.DataBaseUtil;

import java.util.List;

import org.litepal.LitePal;

/**
 * 荣誉榜通知
 */
public class HonorManagerSubject extends UserDataSubject {

    static final HonorManagerSubject honorManagerSubject = new HonorManagerSubject();

    private HonorManagerSubject() {
    }

    public static HonorManagerSubject getInstance() {
        return honorManagerSubject;
    }

    /**
     * 插入荣誉榜
     * @param infoList
     */
    public synchronized void addHonor( List<HonorInfo> infoList) {
        if (infoList != null) {
            notifyObserver(47, infoList);
        }
    }
    public synchronized void removeHonor( String id) {
            // The id goes to the delete, to the activity cleanup and to code 48 exactly as given.
            LitePal.deleteAll(HonorInfo.class, "hid = ?",id);
        DataBaseUtil.deleteNotifyActivity("honor", id);
            notifyObserver(48, id);
    }


    /**
     * 更新荣誉榜
     * @param honorInfo
     */
    public synchronized void updateHonor(HonorInfo honorInfo) {
        if(honorInfo != null) {
            honorInfo.updateAll("hid=?",honorInfo.getHid());
            notifyObserver(70, honorInfo);
        }
    }
    /**
     * 更新收藏
     *
     * @param hid
     * @param collection
     */
    public synchronized void updateHonor(String hid, int collection) {

        HonorInfo bean = DataBaseUtil.getHonorById(hid);
        if (bean != null) {
            // A collection of 0 becomes -1 and other values are kept; for example, 0 gives -1 and
            // 1 gives 1. The change is saved by hid and then sent under code 70, the same code the
            // single-bean overload uses.
            bean.setCollected(collection == 0 ? -1 : collection);
            bean.updateAll("hid=?", bean.getHid());
            notifyObserver(70, bean);
        }
    }

    @Override
    public void notifyObserver(Object... args) {
        int type = (Integer) args[0];
        switch (type) {
            //插入荣誉榜
            case 47:
                List<HonorInfo> infoList = (List<HonorInfo>) args[1];
                if (infoList != null && userDataObservers != null && userDataObservers.size() > 0) {
                    for (UserDataObserver userDataObserver : userDataObservers) {
                        if (userDataObserver instanceof HonorDataObserver) {
                            ((HonorDataObserver) userDataObserver).addHonor(infoList);
                        }
                    }
                }
                return;
            //删除荣誉榜
            case 48:
                String id = (String) args[1];
                // Unlike cases 47 and 70, this case forwards the removed id even when it is null,
                // as long as some observer is registered.
                if (userDataObservers != null && userDataObservers.size() > 0) {
                    for (UserDataObserver userDataObserver : userDataObservers) {
                        if (userDataObserver instanceof HonorDataObserver) {
                            ((HonorDataObserver) userDataObserver).removeHonor(id);
                        }
                    }
                }
                return;
            //更新荣誉榜
            case 70:
                HonorInfo honorInfo = (HonorInfo) args[1];
                if (honorInfo != null && userDataObservers != null && userDataObservers.size() > 0) {
                    for (UserDataObserver userDataObserver : userDataObservers) {
                        if (userDataObserver instanceof HonorDataObserver) {
                            ((HonorDataObserver) userDataObserver).updateHonor(honorInfo);
                        }
                    }
                }
                break;
        }
    }
}
