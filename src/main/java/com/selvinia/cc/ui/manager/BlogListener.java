/*
 * Callbacks BlogNotifier calls; onBlogRemoved gets only the id, because no bean is loaded before
 * deletion.
 */
package com.selvinia.cc.ui.manager;

import com.selvinia.cc.bean.BlogBean;

import java.util.List;

public interface BlogListener extends Listener {
    void onBlogsAdded(List<BlogBean> blogs);
    void onBlogUpdated(BlogBean blog);
    void onBlogRemoved(String bid);
}
