/*
 * Persists blog removals, edits and collected flags through LitePal and the blog beans, then fans
 * each event out to BlogListener implementers via dispatch. Each public method is synchronized on
 * the shared instance, so two of these calls never run their write and notification at the same
 * time. Dispatch runs the listener callbacks on the caller's thread.
 */
package com.selvinia.cc.ui.manager;

import android.text.TextUtils;

import com.selvinia.cc.bean.BlogBean;
import com.selvinia.cc.util.DataStore;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Stores blog changes and delivers them to the registered {@link BlogListener}s.
 */
public class BlogNotifier extends Dispatcher {

    private static final int BLOG_ADD = 61;
    private static final int BLOG_REMOVE = 62;
    private static final int BLOG_UPDATE = 72;

    private static class SingletonHolder {
        static final BlogNotifier INSTANCE = new BlogNotifier();
    }
    private BlogNotifier() {
    }

    public static BlogNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Nothing is stored here; the list goes straight to onBlogsAdded.
     */
    public synchronized <T> void addBlogs(List<BlogBean> blogs) {
        dispatch(BLOG_ADD, blogs);
    }

    /**
     * A null or empty bid is ignored; otherwise all rows with that bid are deleted and only the id
     * is sent.
     */
    public synchronized <T> void removeBlog(String bid) {
        if (!TextUtils.isEmpty(bid)){
            DataSupport.deleteAll(BlogBean.class, "bid = ?", bid);
            dispatch(BLOG_REMOVE, bid);
        }
    }

    public synchronized <T> void updateBlog(BlogBean blog) {
        if (blog != null) {
            blog.updateAll("bid=?", blog.getBid());
            dispatch(BLOG_UPDATE, blog);
        }
    }

    /**
     * Example: setBlogCollected(id, 0) stores -1 and setBlogCollected(id, 1) stores 1; an unknown
     * id changes nothing and sends no event.
     */
    public synchronized <T> void setBlogCollected(String bid, int isCollected) {
        BlogBean b= DataStore.findBlogById(bid);
        if(b!=null){
            // a flag of 0 is stored as -1
            b.setCollected(isCollected==0 ? -1 :isCollected);
            b.updateAll("bid=?",b.getBid());
            dispatch(BLOG_UPDATE, b);
        }
    }

    @Override
    public void dispatch(Object... args) {
        // Listener callbacks run inside this call, so a caller holding the monitor keeps it until
        // every listener returns.
        switch (((Integer) args[0]).intValue()) {
            case BLOG_ADD:
                if(listeners!=null){
                    List<BlogBean> list=(List<BlogBean>)args[1];
                    for(Listener l: listeners){
                        if(l instanceof BlogListener){
                            ((BlogListener) l).onBlogsAdded(list);
                        }
                    }
                }
                break;
            case BLOG_REMOVE:
                if (listeners != null) {
                    String bid=(String) args[1];
                    for (Listener l : listeners) {
                        if (l instanceof BlogListener) {
                            ((BlogListener) l).onBlogRemoved(bid);
                        }
                    }
                }
                break;
            case BLOG_UPDATE:
                if(listeners!=null){
                    BlogBean b=(BlogBean) args[1];
                    for(Listener l: listeners){
                        if(l instanceof BlogListener){
                            ((BlogListener) l).onBlogUpdated(b);
                        }
                    }
                }
                break;
        }
    }
}
