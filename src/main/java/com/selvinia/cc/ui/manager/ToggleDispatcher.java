/*
 * Singleton that sends an on/off state to every registered ToggleListener under event code 37; any
 * other code is ignored. The instance is built by a holder class on the first call to getInstance.
 */
package com.selvinia.cc.ui.manager;

public class ToggleDispatcher extends Dispatcher {

    protected ToggleDispatcher() {
    }

    public static ToggleDispatcher getInstance() {
        return ToggleDispatcherHolder.INSTANCE;
    }

    public synchronized <userDataObservers> void notifyToggled(boolean enabled) {
        dispatch(37, enabled);
    }

    @Override
    public void dispatch(Object... args) {
        int what = (Integer) args[0];
        switch (what) {
        case 37:
            if (listeners != null) {
                // notifyToggled passes a primitive boolean, which arrives here boxed and is
                // unboxed again for the callback.
                Boolean enabled = (Boolean) args[1];
                for (Listener l : listeners) {
                    if (l instanceof ToggleListener) {
                        ((ToggleListener) l).onToggled(enabled);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    // Lazily created singleton holder
    private static class ToggleDispatcherHolder {
        static final ToggleDispatcher INSTANCE = new ToggleDispatcher();
    }

}
