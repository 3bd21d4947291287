/*
 * Keeps LitePal campaign records and registered CompaignObserver listeners in step. Synchronized
 * methods on the single instance delete or update rows matched by cid and then dispatch an integer
 * code. dispatchEvent turns that code into a callback on each registered CompaignObserver. The
 * list notification writes nothing itself and only forwards the list it is given.
 */
package com.selvinia.cc.ui.manager;

import android.text.TextUtils;

import com.selvinia.cc.bean.CompaignBean;
import com.selvinia.cc.util.DataStore;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CompaignDispatcher extends Dispatcher {

    private CompaignDispatcher() {

    }

    private static class SingletonHolder {
        static final CompaignDispatcher INSTANCE = new CompaignDispatcher();
    }

    public static CompaignDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The list is forwarded as given to onCompaignListSaved, even when it is null or empty.
     */
    public synchronized void notifyCompaignListChanged(List<CompaignBean> compaigns) {
        dispatchEvent(67, compaigns);
    }

    public synchronized void deleteCompaign(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            DataSupport.deleteAll(CompaignBean.class, "cid = ?", cid);
            // Observers get only the cid string rather than a bean, because the row has already
            // been deleted.
            dispatchEvent(68, cid);
        }
    }

    public synchronized void updateCompaign(CompaignBean bean) {
        if (null != bean) {
            bean.updateAll("cid = ?", bean.getCid());
            dispatchEvent(69, bean);
        }
    }

    public synchronized void setCompaignCollected(String id, int collected) {
        CompaignBean bean = DataStore.findCompaignById(id);
        if (null != bean) {
            // 0 is stored as -1 and other values are kept, so 0 becomes -1 and 2 stays 2. This
            // stops updateAll from skipping the field as a default value.
            bean.setCollected(collected == 0 ? -1 : collected);
            bean.updateAll("cid = ?", bean.getCid());
            dispatchEvent(69, bean);
        }
    }

    @Override
    public void dispatchEvent(Object... args) {
        // Code 67 maps to onCompaignListSaved, 68 to onCompaignDeleted and 69 to
        // onCompaignUpdated. Other codes are ignored, and a first argument that is not an Integer
        // fails the cast.
        switch ((Integer) args[0]) {
            case 67:
                if (listeners != null) {
                    List<CompaignBean> cps = (List<CompaignBean>) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof CompaignObserver) {
                            ((CompaignObserver) ls).onCompaignListSaved(cps);
                        }
                    }
                }
                break;
            case 68:
                if (listeners != null) {
                    String cid = (String) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof CompaignObserver) {
                            ((CompaignObserver) ls).onCompaignDeleted(cid);
                        }
                    }
                }
                break;
            case 69:
                if (listeners != null) {
                    CompaignBean cp = (CompaignBean) args[1];
                    for (Listener ls : listeners) {
                        if (ls instanceof CompaignObserver) {
                            ((CompaignObserver) ls).onCompaignUpdated(cp);
                        }
                    }
                }
                break;

        }
    }
}
