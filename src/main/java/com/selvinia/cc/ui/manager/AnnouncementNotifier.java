/*
 * Keeps announcement rows in step with the app and tells AnnounceListener implementers about each
 * change. Public methods take the monitor, read through DataStore and write with bean updateAll or
 * deleteAll calls. They then hand an event code and payload to dispatch, which casts the payload
 * back and calls the matching callback on each listener. Adding only forwards the list and stores
 * nothing.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.util.DataStore;

import java.util.List;

/**
 * Stores announcement changes and delivers them to the registered {@link AnnounceListener}s.
 */
public class AnnouncementNotifier extends Dispatcher {

    /**
     * Event codes that pass only between the public methods and dispatch; each must stay distinct
     * within this class.
     */
    private static final int ANNOUNCE_ADDEDS = 52;
    private static final int ANNOUNCE_REMOVED = 53;
    private static final int ANNOUNCE_UPDATED = 55;

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this nested
     * class.
     */
    private static class SingletonHolder {
        static final AnnouncementNotifier INSTANCE = new AnnouncementNotifier();
    }
    private AnnouncementNotifier() {
    }

    public static AnnouncementNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized <T> void addAnnouncements(List<BannounceBean> bannounces) {
        dispatch(ANNOUNCE_ADDEDS, bannounces);
    }

    /**
     * The bean is loaded before deleting so listeners still get its data; an unknown id deletes
     * nothing and sends no event.
     */
    public synchronized <T> void removeAnnouncement(String bid) {
        BannounceBean a=DataStore.findBannounceById(bid);
        if(a!=null) {
            BannounceBean.deleteAll(BannounceBean.class, "bannounce_id=?", bid);
            dispatch(ANNOUNCE_REMOVED, a);
        }
    }

    public synchronized <T> void updateAnnouncement(BannounceBean entity) {
        if (entity != null) {
            // Writes the entity's fields to every row with its bannounce_id; a null entity is
            // ignored and sends no event.
            entity.updateAll("bannounce_id=?", entity.getBannounce_id());
            dispatch(ANNOUNCE_UPDATED, entity);
        }
    }

    public synchronized <T> void setAnnouncementCollected(String sid, int isCollected) {
        BannounceBean b= DataStore.findBannounceById(sid);
        if(b!=null){
            // a flag of 0 is stored as -1
            b.setCollected(isCollected==0 ? -1 :isCollected);
            b.updateAll("bannounce_id=?",b.getBannounce_id());
            dispatch(ANNOUNCE_UPDATED, b);
        }
    }

    @Override
    public void dispatch(Object... args) {
        // args[0] must be one of the codes above as an Integer; any other code matches no case and
        // nothing is called.
        switch (((Integer) args[0]).intValue()) {
            case ANNOUNCE_ADDEDS:
                if(listeners!=null){
                    List<BannounceBean> list=(List<BannounceBean>)args[1];
                    for(Listener l: listeners){
                        if(l instanceof AnnounceListener){
                            ((AnnounceListener) l).onAnnounceList(list);
                        }
                    }
                }
                break;
            case ANNOUNCE_REMOVED:
                if (listeners != null) {
                    BannounceBean b=(BannounceBean) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof AnnounceListener) {
                            ((AnnounceListener) l).onAnnounce(b);
                        }
                    }
                }
                break;
            case ANNOUNCE_UPDATED:
                if(listeners!=null){
                    BannounceBean b=(BannounceBean) args[1];
                    for(Listener l: listeners){
                        if(l instanceof AnnounceListener){
                            ((AnnounceListener) l).onAnnounceUpdated(b);
                        }
                    }
                }
                break;
        }
    }
}
