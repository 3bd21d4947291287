/*
 * Callbacks for blog entries being added, updated or removed, invoked by BlogManageSubject.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.BlogBean;

import java.util.List;

public interface BlogDataObserver extends UserDataObserver {

    void updateBlog(BlogBean blogBean);

    void removeBlog(String bid);

    void addBlog(List<BlogBean> list);
}
