/*
 * Relays announcement changes to every registered BannounceDataObserver. List, remove and update
 * events go through notifyObserver with a code (52 add, 53 remove, 55 update, 84 notify
 * activities) and a payload that the switch casts back. The poll, add and refresh events instead
 * loop over the observers directly. Removal and the collected-flag update first read the
 * announcement through DataBaseUtil, so observers receive a full bean where one exists.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.util.DataBaseUtil;

import java.util.List;

public class BannounceManageSubject extends UserDataSubject {

    private BannounceManageSubject() {
    }

    public static BannounceManageSubject getInstance() {
        return Holder.managerSubject;
    }

    /**
     * 添加公告
     */

    public synchronized void addBannounce(List<BannounceBean> list) {
        notifyObserver(52, list);
    }

    public synchronized void addNotifyActivity(List<NotifyActivityBean> list) {
        notifyObserver(84, list);
    }

    /**
     * 删除公告
     */
    public synchronized void removeBannounce(String bid) {
        // Looked up first, so observers can receive the stored announcement rather than only its
        // id.
        BannounceBean bannounceBean = DataBaseUtil.getAnnounceById(bid);
        // Related notify-activity records under the "announce" type and this id are cleared
        // whether or not the announcement itself was found.
        DataBaseUtil.deleteNotifyActivity("announce", bid);
        if (bannounceBean != null) {

            notifyObserver(53, bannounceBean);
        } else {
            // When no stored announcement exists, a bean carrying only the id is still sent, so
            // observers are told of the removal in both cases.
            bannounceBean = new BannounceBean();
            bannounceBean.setBannounce_id(bid);

            notifyObserver(53, bannounceBean);
        }

    }

    /**
     * 更新公告
     */
    public synchronized void updateBannounce(BannounceBean bannounceBean) {
        // A null bean is ignored and no event is sent.
        if (bannounceBean != null) {
            notifyObserver(55, bannounceBean);
        }
    }

    public synchronized void updateBannounce(String bid, int collected) {
        BannounceBean bannounceBean = DataBaseUtil.getAnnounceById(bid);
        if (bannounceBean != null) {
            // A collected value of 0 is sent as -1, and other values pass unchanged; e.g. 0
            // becomes -1 and 1 stays 1.
            bannounceBean.setCollected(collected == 0 ? -1 : collected);

            notifyObserver(55, bannounceBean);
        }

    }
     public synchronized void addAnnouncePoll(String title,String content,int id){
         // These four methods call observers directly instead of going through an event code.
         for(UserDataObserver observer:userDataObservers){
             if (observer instanceof BannounceDataObserver){
                 ((BannounceDataObserver) observer).addAnnouncePoll(title,content,id);
             }
         }
     }

     public synchronized void addAnnounce(){
         for(UserDataObserver observer:userDataObservers){
             if (observer instanceof BannounceDataObserver){
                 ((BannounceDataObserver) observer).addAnnounce();
             }
         }
     }
     public synchronized void nofityAnnounce(){
         for(UserDataObserver observer:userDataObservers){
             if (observer instanceof BannounceDataObserver){
                 ((BannounceDataObserver) observer).nofityAnnounce();
             }
         }
     }
    public synchronized void nofityAnnouncMain(){
        for(UserDataObserver observer:userDataObservers){
            if (observer instanceof BannounceDataObserver){
                ((BannounceDataObserver) observer).nofityAnnouncMain();
            }
        }
     }
    @Override
    public void notifyObserver(Object... obj) {

        switch ((Integer) obj[0]) {
            case 52:
                if (userDataObservers == null) {
                    return;
                }
                // This generic cast is unchecked: the element type is not verified here, only when
                // an observer reads the list.
                List<BannounceBean> list = (List<BannounceBean>) obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BannounceDataObserver) {
                        ((BannounceDataObserver) observer).addBannounce(list);
                    }
                }


                break;
            case 55:

                if (userDataObservers == null) {
                    return;
                }
                BannounceBean bannounceBean2 = (BannounceBean) obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BannounceDataObserver) {
                        ((BannounceDataObserver) observer).updateBannounce(bannounceBean2);
                    }
                }

                break;

            case 53:

                if (userDataObservers == null) {
                    return;
                }
                BannounceBean bannounceBean = (BannounceBean) obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BannounceDataObserver) {
                        ((BannounceDataObserver) observer).removeBannounce(bannounceBean);
                    }
                }

                break;
            case 84:
                if (userDataObservers == null) {
                    return;
                }
                List<NotifyActivityBean> notifyActivityBeans = (List<NotifyActivityBean>) obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BannounceDataObserver) {
                        ((BannounceDataObserver) observer).addNotifyActivity(notifyActivityBeans);
                    }
                }
                break;
            // Unknown codes are ignored.
            default:
                break;
        }

    }

    /**
     * Holder defers creation until the first getInstance call, and class initialisation creates
     * exactly one instance.
     */
    private static class Holder {
        static final BannounceManageSubject managerSubject = new BannounceManageSubject();
    }
}
