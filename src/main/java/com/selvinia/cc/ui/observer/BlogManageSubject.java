/*
 * Keeps local BlogBean rows in LitePal in step with blog events and tells each registered
 * BlogDataObserver. Removal and updates write to the database first and then notify, using codes
 * 61 add, 62 remove and 72 update; adding only forwards the list.
 */
package com.selvinia.cc.ui.observer;

import android.text.TextUtils;

import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.util.DataBaseUtil;

import java.util.List;

import org.litepal.LitePal;

public class BlogManageSubject extends UserDataSubject {

    private BlogManageSubject() {
    }

    public static BlogManageSubject getInstance() {
        return Holder.managerSubject;
    }

    /**
     * 添加日志
     */

    public synchronized void addBlog(List<BlogBean> list) {
        notifyObserver(61, list);
    }

    /**
     * 删除日志
     */
    public synchronized void removeBlog(String bid) {

        // A null or empty bid deletes nothing and sends no event.
        if (!TextUtils.isEmpty(bid)) {
           LitePal.deleteAll(BlogBean.class,"bid = ?", bid);
            notifyObserver(62, bid);
        }
    }

    /**
     * 更新日志
     */
    public synchronized void updateBlog(BlogBean blogBean) {
        if (blogBean != null) {
            // updateAll writes the bean's fields to every row with the same bid before observers
            // see it.
            blogBean.updateAll("bid=?",blogBean.getBid());
            notifyObserver(72, blogBean);
        }
    }

    public synchronized void updateBlog(String bid,int collected) {
        BlogBean blogBean = DataBaseUtil.getBlogById(bid);
        if (blogBean != null) {
            // LitePal's updateAll skips fields that still hold a Java default such as 0, so 0 is
            // stored as -1 to make the change reach the row; e.g. 0 becomes -1 and 2 stays 2.
            blogBean.setCollected(collected==0?-1:collected);
            blogBean.updateAll("bid=?",blogBean.getBid());
            notifyObserver(72, blogBean);
        }
    }

    @Override
    public void notifyObserver(Object... obj) {

        // Codes without a case, and any event sent while the observer collection is null, reach no
        // observer.
        switch ((Integer) obj[0]) {
            case 61:
                if (userDataObservers == null) {
                    return;
                }
                List<BlogBean> list = (List<BlogBean>) obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BlogDataObserver) {
                        ((BlogDataObserver) observer).addBlog(list);
                    }
                }


                break;
            case 72:

                if (userDataObservers == null) {
                    return;
                }
                BlogBean blogBean2 = (BlogBean) obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BlogDataObserver) {
                        ((BlogDataObserver) observer).updateBlog(blogBean2);
                    }
                }

                break;

            case 62:

                if (userDataObservers == null) {
                    return;
                }
                String bid = (String) obj[1];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BlogDataObserver) {
                        ((BlogDataObserver) observer).removeBlog(bid);
                    }
                }

                break;
        }

    }

    /**
     * Created once by Holder's class initialisation, on the first getInstance call.
     */
    private static class Holder {
        static final BlogManageSubject managerSubject = new BlogManageSubject();
    }
}
