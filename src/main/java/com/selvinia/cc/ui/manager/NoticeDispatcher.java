/*
 * Singleton that broadcasts notice events to registered NoticeListener instances and, for newly
 * published notices, also raises a system notification. publishNotice records the caller's
 * Context, logs the notice id and dispatches code 20. Updates use code 21 and targeted notices use
 * code 23. dispatch casts each payload by position for its code.
 */
package com.selvinia.cc.ui.manager;

import android.content.Context;
import android.text.TextUtils;

import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.chat.ChatMessageUtil;

public class NoticeDispatcher extends Dispatcher {

    static final NoticeDispatcher INSTANCE = new NoticeDispatcher();
    Context context;

    private NoticeDispatcher() {

    }

    public static NoticeDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void publishNotice(Context context, NotifBean bean, boolean notify) {
        if (bean != null) {
            // Saved so that showNotification, reached later in the same dispatch call, has a
            // Context to post with.
            this.context = context;
            LogUtils.logErrorMessage("======notice====" + bean.getNid());
            dispatch(20, bean, notify);
        }
    }

    public synchronized void notifyNoticeUpdated(NotifBean bean) {
        dispatch(21, bean);
    }

    public synchronized void notifyNoticeTargeted(NotifBean bean, String text, boolean forced) {
        dispatch(23, bean, text, forced);
    }

    @Override
    public void dispatch(Object... args) {
        int what = (Integer) args[0];
        switch (what) {
        case 20:
            NotifBean note = (NotifBean) args[1];
            boolean showNoti = (Boolean) args[2];
            // The system notification is raised only inside this branch, so with no listeners
            // registered a new notice is neither delivered nor shown.
            if (note != null && listeners != null && listeners.size() > 0) {
                for (Listener l : listeners) {
                    if (l instanceof NoticeListener) {
                        ((NoticeListener) l).onNoticeAdded(note, showNoti);
                    }
                }
                showNotification(note);
            }
            break;
        case 21:
            NotifBean bean = (NotifBean) args[1];
            if (bean != null && listeners != null) {
                for (Listener l : listeners) {
                    if (l instanceof NoticeListener) {
                        ((NoticeListener) l).onNoticeUpdated(bean);
                    }
                }
            }
            break;
        case 23:
            // Reuses the bean variable declared in case 21; the notice itself may be null here,
            // since only the text is checked.
            bean = (NotifBean) args[1];
            String text = (String) args[2];
            boolean forced = (boolean) args[3];
            if (!TextUtils.isEmpty(text) && listeners != null) {
                for (Listener l : listeners) {
                    if (l instanceof NoticeListener) {
                        ((NoticeListener) l).onNoticeTargeted(bean, text, forced);
                    }
                }
            }
            break;
        }
    }

    private void showNotification(NotifBean bean) {
        // Skipped when no Context has been recorded yet.
        if (bean != null && context != null) {
            ChatMessageUtil.notifyByBean(context, bean);
        }
    }
}
