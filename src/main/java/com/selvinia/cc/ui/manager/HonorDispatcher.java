/*
 * Singleton that writes honor records through LitePal and then tells every registered
 * HonorListener about the change. Each public method pairs a database step, where there is one,
 * with an event code. dispatch switches on that code: 47 maps to list loaded, 48 to deleted and 70
 * to updated. Updates and collected-flag changes both use code 70.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.HonorInfo;
import com.selvinia.cc.util.DataStore;

import java.util.List;

import org.litepal.crud.DataSupport;

public class HonorDispatcher extends Dispatcher {

    static final HonorDispatcher INSTANCE = new HonorDispatcher();

    private HonorDispatcher() {
    }

    public static HonorDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyListLoaded(List<HonorInfo> list) {
        if (list != null) {
            dispatch(47, list);
        }
    }

    public synchronized void deleteHonor(String id) {
        // The row matching hid is removed before listeners are notified with the same id.
        DataSupport.deleteAll(HonorInfo.class, "hid = ?", id);
        dispatch(48, id);
    }

    public synchronized void updateHonor(HonorInfo info) {
        if (info != null) {
            info.updateAll("hid=?", info.getHid());
            dispatch(70, info);
        }
    }
    public synchronized void setCollected(String hid,int collected) {
        HonorInfo info = DataStore.findHonorById(hid);
        if(info!=null){
            // Zero is stored as -1 and any other value unchanged, so setCollected(hid, 0) leaves
            // -1 in the record that is both saved and sent.
            info.setCollected(collected==0?-1:collected);
            info.updateAll("hid=?", info.getHid());
            dispatch(70, info);
        }
    }

    @Override
    public void dispatch(Object... args) {
        int what = (Integer) args[0];
        switch (what) {
        case 47:
            List<HonorInfo> list = (List<HonorInfo>) args[1];
            // Listeners are walked only when the collection exists and is non-empty and the
            // payload list is not null.
            if (list != null && listeners != null && listeners.size() > 0)
                for (Listener l : listeners) {
                    if (l instanceof HonorListener) {
                        ((HonorListener) l).onHonorListLoaded(list);
                    }
                }
            break;
        case 48:
            String id = (String) args[1];
            if (listeners != null && listeners.size() > 0)
                for (Listener l : listeners) {
                    if (l instanceof HonorListener) {
                        ((HonorListener) l).onHonorDeleted(id);
                    }
                }
            break;
        case 70:
            HonorInfo info = (HonorInfo) args[1];
            if (info != null && listeners != null && listeners.size() > 0)
                for (Listener l : listeners) {
                    if (l instanceof HonorListener) {
                        ((HonorListener) l).onHonorUpdated(info);
                    }
                }
            break;
        default:
            break;
        }
    }

}
