/*
 * Singleton subject for PanBeanNew records and their uploads. Most senders first change the
 * LitePal database, directly or through DataBaseUtil, and then call notifyObserver with code 85 to
 * 90, 92 or 93 plus positional arguments. notifyObserver walks the registered observers and calls
 * the matching PanDataObserver method on each. The database write is therefore complete before any
 * observer is called.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PanUploadBean;
import com.selvinia.cc.util.DataBaseUtil;

import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

public class PanManagerSubject extends UserDataSubject {
    protected PanManagerSubject() {

    }

    public static PanManagerSubject getInstance() {
        return PanManagerSubject.Holder.baseManagerSubject;
    }


    /**
     * Only notifies; unlike the delete and download senders, it writes nothing to the database.
     */
    public synchronized void uploadPan(PanBeanNew bean) {

        notifyObserver(85, bean);

    }

    public synchronized void deletePan(String panId) {
        // Looks up by pan_id and keeps the first match, so observers can still be given the record
        // after it is deleted. Every row sharing that pan_id is then removed. If no row matches,
        // nothing is deleted and no one is notified.
        List<PanBeanNew> panBeanNews = LitePal.where("pan_id=?", panId).find(PanBeanNew.class);
        if (null != panBeanNews && panBeanNews.size() > 0) {
            PanBeanNew panBeanNew = panBeanNews.get(0);
            LitePal.deleteAll(PanBeanNew.class, "pan_id=?", panId);
            notifyObserver(86, panBeanNew);
        }
    }


    public synchronized void downloadPan(PanBeanNew panBeanNew) {
        // DataBaseUtil saves the record before code 87 is sent, so the store is updated even when
        // no observer is registered.
        DataBaseUtil.savedownloadPan(panBeanNew);
        notifyObserver(87, panBeanNew);
    }

    public synchronized void deleteDownloadPan(PanBeanNew panBean) {
        DataBaseUtil.deleteDownloadPan(panBean);
        notifyObserver(88, panBean);
    }


    public synchronized void notifyPan() {
        notifyObserver(90);
    }



    public synchronized void updatePan(PanBeanNew panBeanNew) {
        // LitePal's instance updateAll writes this object's field values to every row whose pan_id
        // equals its own. Code 89 then passes the same object to observers, and a null bean does
        // nothing.
        if (panBeanNew != null) {
            panBeanNew.updateAll("pan_id=?", panBeanNew.getPan_id());
            notifyObserver(89, panBeanNew);
        }
    }

    public synchronized void updatePan(String panId, int collect) {
        // Reloads the record by id through DataBaseUtil and writes it back before sending code 89;
        // if no record is found, nothing is written or sent.
        PanBeanNew panBeanNew = DataBaseUtil.getPanById(panId);
        if (panBeanNew != null) {
            panBeanNew.updateAll("Pan_id=?", panBeanNew.getPan_id());
            notifyObserver(89, panBeanNew);
        }
    }

    public synchronized void uploadPanFileProgress(PanUploadBean uploadBean) {

        // Null beans are dropped here, so this path never sends null under code 92.
        if (null != uploadBean) {
            notifyObserver(92, uploadBean);
        }

    }

    public synchronized void uploadPanFileStatus(boolean isSuccess, PanUploadBean uploadBean) {
        if (null != uploadBean) {
            // Order matters: notifyObserver reads datas[1] as the Boolean result and datas[2] as
            // the upload bean.
            notifyObserver(93, isSuccess, uploadBean);
        }

    }

    @Override
    public void notifyObserver(Object... datas) {
        // datas[0] must be an Integer code. Each case checks that the observer collection exists,
        // casts its arguments by position and passes over observers that are not PanDataObserver;
        // codes without a case are ignored.
        switch ((int) datas[0]) {

            case 85:
                if (userDataObservers != null) {
                    PanBeanNew panBeanNew = (PanBeanNew) datas[1];
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).uploadPan(panBeanNew);
                    }
                }
                break;
            case 86:
                if (userDataObservers != null) {
                    PanBeanNew panBeanNew = (PanBeanNew) datas[1];
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).deletePan(panBeanNew);
                    }
                }
                break;
            case 87:
                if (userDataObservers != null) {
                    PanBeanNew panBeanNew = (PanBeanNew) datas[1];
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).downloadPan(panBeanNew);
                    }
                }
                break;

            case 88:
                if (userDataObservers != null) {
                    PanBeanNew panBean = (PanBeanNew) datas[1];
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).deleteDownloadPan(panBean);
                    }
                }
                break;

            case 89:
                if (userDataObservers != null) {
                    // Both updatePan overloads arrive here.
                    PanBeanNew fltBase = (PanBeanNew) datas[1];
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).updatePan(fltBase);
                    }
                }
                break;

            case 90:
                // Code 90 carries no payload, so nothing past datas[0] is read.
                if (userDataObservers != null) {
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).notifyPan();
                    }
                }
                break;

            case 92:
                if (userDataObservers != null) {
                    PanUploadBean uploadBean = (PanUploadBean) datas[1];
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).uploadPanFileProgress(uploadBean);
                    }
                }
                break;

            case 93:
                if (userDataObservers != null) {
                    // Unboxes the Boolean, so datas[1] must not be null.
                    boolean isSucess = (boolean) datas[1];
                    PanUploadBean uploadBean = (PanUploadBean) datas[2];
                    Iterator<UserDataObserver> localIterator = userDataObservers
                            .iterator();
                    while (localIterator.hasNext()) {
                        UserDataObserver observer = localIterator
                                .next();
                        if (observer instanceof PanDataObserver)
                            ((PanDataObserver) observer).uploadPanFileStatus(isSucess, uploadBean);
                    }
                }
                break;


        }
    }

    private static class Holder {
        /**
         * Built once, the first time getInstance loads Holder.
         */
        static final PanManagerSubject baseManagerSubject = new PanManagerSubject();
    }
}
