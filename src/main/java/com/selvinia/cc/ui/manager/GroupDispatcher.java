/*
 * Relays group events to GroupObserver listeners without touching storage. Each synchronized
 * notify or request method on the singleton passes an integer code to dispatchEvent. For a group
 * change it also passes a group, a tip text and an id. dispatchEvent then calls the matching
 * callback on every registered GroupObserver.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.sql.Mygroup;

public class GroupDispatcher extends Dispatcher {
    private GroupDispatcher(){
        
    }
    
    private static class SingletonHolder {
        static final GroupDispatcher INSTANCE = new GroupDispatcher();
    }   
    
    public static GroupDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    
    public synchronized void notifyGroupsLoaded() {
        dispatchEvent(14);
    }

    public synchronized void notifyGroupsUpdated() {
        dispatchEvent(17);
    }
    
    /**
     * cid is autoboxed into the argument array, so dispatchEvent always sees four elements for
     * code 18.
     */
    public synchronized void notifyGroupChanged(Mygroup mygroup, String tip, int cid) {
        dispatchEvent(18, mygroup, tip, cid);
    }
    
    public synchronized void requestGroupRefresh() {
        dispatchEvent(28);
    }

    @Override
    public void dispatchEvent(Object... args) {
        // Codes without a case fall through the switch with no effect.
        switch ((Integer)args[0]) {
        case 14:
            if (listeners != null) {
                for (Listener ls : listeners) {
                    if (ls instanceof GroupObserver) {
                        ((GroupObserver)ls).initViews();
                    }
                }
            }
            break;
        case 17:
            if (listeners != null) {
                for (Listener ls : listeners) {
                    if (ls instanceof GroupObserver) {
                        ((GroupObserver)ls).initPrefs();
                    }
                }
            }
            break;
        // A null group, tip or id is replaced by null, an empty string or 0 before the callback.
        // The argument array must hold at least four elements for this case.
        case 18:
            if (listeners != null) {
                Mygroup g = null;
                String  tip = "";
                int cid = 0;
                if(args[1] != null){
                    g = (Mygroup) args[1];
                }
                if(args[2] != null){
                    tip = (String) args[2];
                }
                if(args[3] != null){
                    cid = (Integer) args[3];
                }
                for (Listener ls : listeners) {
                    if (ls instanceof GroupObserver) {
                        ((GroupObserver)ls).onGroupChanged(g, tip,cid);
                    }
                }
            }
            break;
        case 28:
            if (listeners != null) {
                for (Listener ls : listeners) {
                    if (ls instanceof GroupObserver) {
                        ((GroupObserver)ls).onGroupsRefreshed();
                    }
                }
            }
            break;

        }
    }
    
}
