/*
 * Broadcasts one int or one string to every ValueListener, keeping no state and storing nothing.
 * The two notify methods are synchronized, and each maps to a single dispatch code.
 */
package com.selvinia.cc.ui.manager;

/**
 * Delivers single int or string values to the registered {@link ValueListener}s.
 */
public class ValueNotifier extends Dispatcher {

    private static final int INT_VALUE = 77;
    private static final int STRING_VALUE = 78;

    private static class SingletonHolder {
        static final ValueNotifier INSTANCE = new ValueNotifier();
    }

    /**
     * Protected, allowing subclasses or package code to make more instances.
     */
    protected ValueNotifier() {
    }

    public static ValueNotifier getInstance() {
        return ValueNotifier.SingletonHolder.INSTANCE;
    }

    public synchronized <T> void notifyIntValue(int intValue) {
        dispatch(INT_VALUE, intValue);
    }

    public synchronized <T> void notifyStringValue(String stringValue) {
        dispatch(STRING_VALUE, stringValue);
    }

    @Override
    public void dispatch(Object... args) {
        // Unknown codes match no case and are ignored.
        switch (((Integer) args[0]).intValue()) {
            case INT_VALUE:
                if (listeners != null) {
                    // Example: notifyIntValue(7) sends args {77, 7}, so each ValueListener gets
                    // onIntValue(7).
                    int value = (int) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof ValueListener) {
                            ((ValueListener) l).onIntValue(value);
                        }
                    }
                }

                break;
            case STRING_VALUE:
                if (listeners != null) {
                    // A null string is passed on unchanged to each listener.
                    String action = (String) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof ValueListener) {
                            ((ValueListener) l).onStringValue(action);
                        }
                    }
                }

                break;
        }
    }
}
