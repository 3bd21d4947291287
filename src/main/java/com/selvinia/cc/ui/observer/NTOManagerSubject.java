/*
 * Singleton subject for NotifBean notices. The senders pass code 20, 21 or 23 with positional
 * arguments to notifyObserver, which calls the matching NTODataObserver method on each registered
 * observer. Adding a notice also raises a system notification through MessageUtil.noticeSetting,
 * using the Context stored by addNTO.
 */
package com.selvinia.cc.ui.observer;

import android.content.Context;
import android.text.TextUtils;

import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.message.MessageUtil;

public class NTOManagerSubject extends UserDataSubject {
	
	/**
	 * Created eagerly when the class is initialized, not through a Holder class.
	 */
	static final NTOManagerSubject NTOManagerSubject = new NTOManagerSubject();

    Context context;
	
	private NTOManagerSubject(){};
	
	public static NTOManagerSubject getInstance(){
		return NTOManagerSubject;
	}


	/**
	 * A null msg is dropped before the Context is stored or anything is logged.
	 */
	public synchronized void addNTO(Context context, NotifBean msg,boolean isWelcomeNotice) {

        if(null!=msg){

            this.context=context;

            DebugUtils.error("======notice===="+msg.getNid());

            notifyObserver(20, msg,isWelcomeNotice);

        }

	}

	public synchronized void updateNTO(NotifBean msg) {

        notifyObserver(21, msg);

	}

	public synchronized void loadPicNTO(NotifBean msg, String noticePath,boolean isOld) {

        notifyObserver(23, msg, noticePath,isOld);

	}


	@Override
	public void notifyObserver(Object... datas) {
		switch ((int) datas[0]) {
		case 20:
			
			NotifBean notifBean = (NotifBean) datas[1];
			// datas[2] must be a non-null Boolean, since it is unboxed before the notice
			// null-check runs.
			boolean isWelcomeNotice=(boolean) datas[2];

			if(null==notifBean)
				return;

			// The system notification is raised only when at least one observer is registered, and
			// then only after every observer has handled addNTO.
			if (userDataObservers!=null&&userDataObservers.size()>0) {
				for (UserDataObserver localObserver : userDataObservers) {
					if(localObserver instanceof NTODataObserver)
						((NTODataObserver) localObserver).addNTO(notifBean,isWelcomeNotice);

				}
				showMessageNotification(notifBean);
			}

			break;
		case 21:
			
			NotifBean notifBean2 = (NotifBean) datas[1];
			
			if (notifBean2!=null&&userDataObservers!=null) {
				for (UserDataObserver localObserver : userDataObservers) {
					if(localObserver instanceof NTODataObserver)
						((NTODataObserver) localObserver).updateNTO(notifBean2);
				}
			}

			break;
		case 23:
			NotifBean notifBean3 = (NotifBean) datas[1];
			String path = (String) datas[2];
			boolean isOld=(boolean) datas[3];
			// A null or empty path skips the callbacks entirely, while a null notice is passed on
			// unchecked.
			if (!TextUtils.isEmpty(path) && userDataObservers != null) {
				for (UserDataObserver localObserver : userDataObservers) {
					if(localObserver instanceof NTODataObserver)
						((NTODataObserver) localObserver).loadPicNTO(notifBean3, path,isOld);
				}
			}
			break;
		default:
			break;
		}
	}

    /**
     * 信息通知
     * @param bean
     */
    private void showMessageNotification(NotifBean bean) {

        // Needs both a notice and a Context; the Context stays null until addNTO has run once.
        if(null!=bean&&null!=context){

           MessageUtil.noticeSetting(context,bean);
        }

    }

}
