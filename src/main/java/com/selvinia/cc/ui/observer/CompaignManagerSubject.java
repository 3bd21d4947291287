/*
 * Singleton subject that keeps CompaignBean rows in LitePal in step with the UI. The remove and
 * update methods write the database by cid first, then broadcast code 68 or 69. addBlog only
 * broadcasts code 67 with the list it is given. notifyObserver maps each code to the matching
 * CompaignDataOberserver callback.
 */
package com.selvinia.cc.ui.observer;

import android.text.TextUtils;

import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.util.DataBaseUtil;

import java.util.List;

import org.litepal.LitePal;

public class CompaignManagerSubject extends UserDataSubject {
    /**
     * Holder idiom: class loading creates the instance on the first getInstance call.
     */
    private static class Holder {
        static final CompaignManagerSubject managerSubject = new CompaignManagerSubject();
    }

    private CompaignManagerSubject() {
    }

    public static CompaignManagerSubject getInstance() {
        return Holder.managerSubject;
    }
    /**
     * No database write and no null check here; the list goes out under code 67 as given.
     */
    public synchronized <userDataObservers extends UserDataObserver> void addBlog(List<CompaignBean> compaigns) {
        notifyObserver(67,compaigns);
    }

    /**
     * Deletes every row whose cid matches, then sends only the cid, since the rows are gone. An
     * empty or null cid does nothing.
     */
    public synchronized <userDataObservers extends UserDataObserver> void removeBlog(String cid) {
        if(!TextUtils.isEmpty(cid)) {
            LitePal.deleteAll(CompaignBean.class, "cid = ?", cid);
            notifyObserver(68, cid);
        }
    }

    /**
     * updateAll with a cid condition writes this bean's values to every row sharing its cid. Null
     * beans do nothing.
     */
    public synchronized <userDataObservers extends UserDataObserver> void updateCompaign(CompaignBean compaignBean) {
        if(compaignBean != null) {
            compaignBean.updateAll("cid = ?", compaignBean.getCid());
            notifyObserver(69, compaignBean);
        }
    }

    /**
     * Loads by cid and maps collect 0 to -1 while other values pass, e.g. 0 becomes -1 and 1 stays
     * 1. It then saves through updateAll and broadcasts; an unknown cid does nothing.
     */
    public synchronized <userDataObservers extends UserDataObserver> void updateCompaign(String cid,int collect) {
        CompaignBean compaignBean = DataBaseUtil.getCompaignById(cid);
        if (compaignBean != null) {
            compaignBean.setCollected(collect == 0 ? -1 : collect);
            compaignBean.updateAll("cid = ?", compaignBean.getCid());
            notifyObserver(69, compaignBean);
        }
    }

    @Override
    public void notifyObserver(Object... objects) {
        // Codes other than 67, 68 and 69 are ignored.
        switch ((int)objects[0]){
            case 67:
                if(userDataObservers != null){
                    // The cast is unchecked; element types are not verified here.
                    List<CompaignBean> compaignBean = (List<CompaignBean>) objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof CompaignDataOberserver){
                            CompaignDataOberserver dataObserver = (CompaignDataOberserver)observer;
                            dataObserver.addCompaign(compaignBean);
                        }
                    }
                }
                break;
            case 68:
                if(userDataObservers != null){
                    String cid = (String)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof CompaignDataOberserver){
                            CompaignDataOberserver dataObserver = (CompaignDataOberserver)observer;
                            dataObserver.removeCompaign(cid);
                        }
                    }
                }
                break;
            case 69:
                if(userDataObservers != null){
                    CompaignBean code = (CompaignBean)objects[1];
                    for (UserDataObserver observer : userDataObservers){
                        if(observer instanceof CompaignDataOberserver){
                            CompaignDataOberserver dataObserver = (CompaignDataOberserver)observer;
                            dataObserver.updateCompaign(code);
                        }
                    }
                }
                break;

        }
    }
}
