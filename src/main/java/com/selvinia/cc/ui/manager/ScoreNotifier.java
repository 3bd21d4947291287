/*
 * Persists score removals, edits and collected flags with LitePal and reports score events to
 * ScoreListener implementers. Public methods are synchronized and end in dispatch, which casts the
 * payload for the event code and calls one ScoreListener method per listener. Adding a single
 * score or a list only notifies; neither writes to the database.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.ScoreBean;
import com.selvinia.cc.util.DataStore;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Stores score changes and delivers them to the registered {@link ScoreListener}s.
 */
public class ScoreNotifier extends Dispatcher {

    private static final int SCORE_ADDED = 45;
    private static final int SCORE_REMOVED = 49;
    /**
     * SCORE_ADDEDS reaches onScoresLoaded, while SCORE_ADDED reaches onScoreAdded; the codes must
     * stay distinct.
     */
    private static final int SCORE_ADDEDS = 50;
    private static final int SCORE_UPDATED = 73;

    private static class SingletonHolder {
        static final ScoreNotifier INSTANCE = new ScoreNotifier();
    }
    private ScoreNotifier() {
    }

    public static ScoreNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized <T> void addScore(ScoreBean b) {
        dispatch(SCORE_ADDED, b);
    }

    /**
     * The first row matching sid is kept as the event payload, then every row with that sid is
     * deleted; no match means no delete and no event.
     */
    public synchronized <T> void removeScore(final String sid) {
        List<ScoreBean> ss=DataSupport.where("sid=?",sid).find(ScoreBean.class);
        if(ss!=null&&ss.size()>0){
            ScoreBean s=ss.get(0);
            ScoreBean.deleteAll(ScoreBean.class, "sid=?", sid);
            dispatch(SCORE_REMOVED, s);
        }
    }

    public synchronized <T> void updateScore(ScoreBean bean) {
        if (bean != null) {
            // Rewrites every stored row whose sId equals the bean's; a null bean is ignored.
            bean.updateAll("sId=?", bean.getsId());
            dispatch(SCORE_UPDATED, bean);
        }
    }

    public synchronized <T> void setScoreCollected(String sid, int isCollected) {
        // Example: an isCollected of 2 stays 2 and 1 stays 1; a sid that DataStore cannot find
        // changes nothing.
        ScoreBean s= DataStore.findScoreById(sid);
        if(s!=null){
            // a flag of 0 is stored as -1
            s.setCollected(isCollected==0 ? -1 :isCollected);
            s.updateAll("sId=?",s.getsId());
            dispatch(SCORE_UPDATED, s);
        }
    }

    /**
     * A null or empty list is dropped before dispatch, so onScoresLoaded never receives either.
     */
    public synchronized void addScores(List<ScoreBean> list) {
        if(list!=null&&list.size()>0){
            dispatch(SCORE_ADDEDS, list);
        }
    }
    @Override
    public void dispatch(Object... args) {
        // Callbacks run on the caller's thread within the caller's lock.
        switch (((Integer) args[0]).intValue()) {
            case SCORE_REMOVED:
                if (listeners != null) {
                    ScoreBean s=(ScoreBean) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof ScoreListener) {
                            ((ScoreListener) l).onScoreDeleted(s);
                        }
                    }
                }
                break;
            case SCORE_ADDED:
                if (listeners != null) {
                    ScoreBean s=(ScoreBean) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof ScoreListener) {
                            ((ScoreListener) l).onScoreAdded(s);
                        }
                    }
                }
                break;
            case SCORE_UPDATED:
                if(listeners!=null){
                    ScoreBean s=(ScoreBean) args[1];
                    for(Listener l: listeners){
                        if(l instanceof ScoreListener){
                            ((ScoreListener) l).onScoreUpdated(s);
                        }
                    }
                }
                break;
            case SCORE_ADDEDS:
                if(listeners!=null){
                    // Unchecked cast: erasure means the element type is not verified here at
                    // runtime.
                    List<ScoreBean> list=(List<ScoreBean>)args[1];
                    for(Listener l: listeners){
                        if(l instanceof ScoreListener){
                            ((ScoreListener) l).onScoresLoaded(list);
                        }
                    }
                }
                break;

        }
    }
}
