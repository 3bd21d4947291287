/*
 * Singleton subject that broadcasts network connectivity changes, sending code 37 with a boolean
 * to every registered NetworkDataObserver.
 */
package com.selvinia.cc.ui.observer;

/**
 * <ul>
 * <li>Description: 网络管理者，负责处理网络数据切换</li>
 * </ul>
 */
public class NetworkManageSubject extends UserDataSubject {

    protected NetworkManageSubject() {
    }

    /**
     * Created lazily through the Holder class on the first call.
     */
    public static NetworkManageSubject getInstance() {
        return NetworkManageSubject.Holder.baseManagerSubject;
    }



    /**
     * 网络连接通知
     */
    public synchronized void netWorkChanged(boolean flag) {

        // The flag is boxed into the varargs array and unboxed again when each observer is called.
        notifyObserver(37,flag);
    }


    @Override
    public void notifyObserver(Object... datas) {
        int type = (int) datas[0];

        // Codes other than 37 have no case and are ignored.
        switch (type) {

            case 37:

                if (userDataObservers != null) {

                    Boolean arg0= (Boolean) datas[1];
                    for (UserDataObserver localObserver : userDataObservers) {

                        if (localObserver instanceof NetworkDataObserver) {

                            ((NetworkDataObserver) localObserver).netWorkChanged(arg0);

                        }
                    }
                }
                break;

        }
    }

    private static class Holder {
        static final NetworkManageSubject baseManagerSubject = new NetworkManageSubject();
    }
}
