/*
 * Passes SMS batches and single messages to SmsListener implementers. It drops null payloads and
 * calls made while no listener is registered. It also keeps the context given with the last
 * non-null batch, in a field shared by all callers of the single instance.
 */
package com.selvinia.cc.ui.manager;

import android.content.Context;

import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.util.chat.ChatMessageUtil;

import java.util.List;

/**
 * Delivers SMS updates to the registered {@link SmsListener}s.
 */
public class SmsNotifier extends Dispatcher {

    private static final int SMS_SYNC = 34;
    private static final int SMS_NEW = 71;

    /**
     * Package-visible and overwritten on each notifySmsList call with a non-null list; it is never
     * cleared.
     */
    Context context;

    /**
     * Built eagerly at class load rather than through a holder class.
     */
    static final SmsNotifier INSTANCE = new SmsNotifier();

    private SmsNotifier() {
    }


    public static SmsNotifier getInstance() {
        return INSTANCE;
    }

    /**
     * A null list leaves context unchanged and sends nothing.
     */
    public synchronized void notifySmsList(Context context, List<SmsBean> list) {
        if (list != null) {
            this.context = context;
            dispatch(SMS_SYNC, list);
        }
    }


    /**
     * No null check here; dispatch screens out a null sms before any listener sees it.
     */
    public synchronized void notifySms(SmsBean sms) {
        dispatch(SMS_NEW, sms);
    }


    @Override
    public void dispatch(Object... args) {
        // Both cases read args[1], so every caller must pass a payload slot.
        switch (((Integer) args[0]).intValue()) {
            case SMS_SYNC:
                List<SmsBean> sms = (List<SmsBean>) args[1];

                // Nothing is sent for a null payload or when listeners is null or empty.
                if (sms != null && listeners != null && listeners.size() > 0) {
                    for (Listener l : listeners) {
                        if (l instanceof SmsListener) {
                            ((SmsListener) l).onSmsList(sms);
                        }
                    }
                }
                break;
            case SMS_NEW:
                SmsBean smsb = (SmsBean) args[1];
                if (smsb != null && listeners != null && listeners.size() > 0) {
                    for (Listener l : listeners) {
                        if (l instanceof SmsListener) {
                            ((SmsListener) l).onSms(smsb);
                        }
                    }
                }
                break;
        }
    }

    private void showNotification(NotifBean bean) {
        if (bean != null && context != null) {
            ChatMessageUtil.notifyByBean(context, bean);
        }
    }

}
