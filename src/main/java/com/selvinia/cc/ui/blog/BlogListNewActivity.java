/*
 * Shows a class blog list that pages through the server ten entries at a time and falls back to
 * the local LitePal table when a network request fails while nothing is shown. Network callbacks
 * store each entry through DataBaseUtil, then post to mHandler, whose handleMessage merges the
 * results into mList and switches between the list and the empty-state text. The page counter p
 * and total_size drive scroll loading: reaching the footer while idle requests the next page until
 * the adapter holds total_size rows. As a BlogManageSubject observer, the activity reloads page
 * one when a blog is added and patches mList in place when one is updated or removed.
 */
package com.selvinia.cc.ui.blog;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BlogReceiveBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BlogListAdapter;
import com.selvinia.cc.ui.observer.BlogDataObserver;
import com.selvinia.cc.ui.observer.BlogManageSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

public class BlogListNewActivity extends BaseActivity implements AbsListView.OnScrollListener,BlogDataObserver {
    private TextView tv;
    private ListView lv;
    /**
     * Backing list for the adapter; the handler cases append to it, prepend to it or clear it and
     * then pass it to mAdapter.setData, so its order is the order on screen.
     */
    private List<BlogBean> mList = new ArrayList<>();

    /**
     * Page size and position for the paged database read in getDataFromDB; the cache merge and
     * findAndRemove shift maxDateNum and currentOffset by the number of rows added or removed.
     */
    private int limit = 10;
    private int maxDateNum = 0;//数据库的最大条目
    private int currentOffset = 0;//当前offset

    private boolean isGetDBing = false;//是否正在读数据库中的数据
    private boolean isGetDBcomplete = false;//是否读取完本地

    private BlogListAdapter mAdapter;

    private View footerView;

    /**
     * Cleared when a page comes back empty or the store step rejects an entry; set again after
     * cached entries are merged.
     */
    private boolean isNeedKeepGetFromNet = true;
    /**
     * True from the start of getDataFromNetNew until onFinish; onScrollStateChanged starts no new
     * page while it is set.
     */
    private boolean isNetLoading = false;

    private static final int WHAT_DATA_FROMDB = 0;
    private static final int WHAT_DATA_FROMNET_SUCCESS = 1;
    private static final int WHAT_DATA_FROMNET_TIMEOUT = 2;
    private static final int WHAT_DATA_FROMNET_FAIL = 3;
    private static final int WHAT_SAVE_DATA_FROMNET = 4;

    /**
     * Last requested server page, counted from 1: getDataFromNetNew increments it before sending,
     * and the timeout and failure callbacks decrement it so the same page is asked for on the next
     * scroll. Resetting it to 0 makes the next request fetch page 1, which clears mList.
     */
    private int p = 0;
    /**
     * Only the write lock is taken, around the database merge, removeBlog and updateBlog.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

    // 总条数
    private int total_size = 0;;
    /**
     * Read by WHAT_SAVE_DATA_FROMNET, which needs it non-null and sets it back to null after
     * merging.
     */
    private List<BlogBean> mCacheList;

    /**
     * Every list and view change goes through this handler; network callbacks and database reads
     * only send messages or post runnables to it.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_DATA_FROMDB:

                    try {
                        writeLock.lock();
                        List<BlogBean> list = (List<BlogBean>) msg.obj;
                        // For a null or empty database result, tv shows the empty text and becomes
                        // enabled for the first time since findViews, so tapping it retries from
                        // the network.
                        if (list != null && list.size() > 0) {
                            tv.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);

                            mList.addAll(list);
                            mAdapter.setData(mList);
                        } else {
                            lv.setVisibility(View.GONE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无数据");
                            tv.setEnabled(true);
                        }
                    } finally {
                        writeLock.unlock();
                    }

                    break;
                // Falls back to the whole local table only when nothing is shown yet, so a failed
                // next-page request leaves the loaded rows in place.
                case WHAT_DATA_FROMNET_FAIL:
                    if (mList.size() == 0){
                        getDataFromDbNew();
                    }
                    break;
                case WHAT_DATA_FROMNET_SUCCESS:

                    List<BlogBean> netList = (List<BlogBean>) msg.obj;
                    if (netList != null && netList.size() > 0){

                        // arg1 is the page number from getDataFromNetNew: page 1 replaces the list
                        // and later pages append. Messages built without arg1, from getDataFromNet
                        // or an empty page, carry 0 and never clear.
                        if (msg.arg1 == 1 && mList != null){
                            mList.clear();
                        }
                        if (mList == null){
                            mList = new ArrayList<>();
                        }
                        mList.addAll(netList);

                    }


                    //更新View
                    if (mList != null && mList.size() > 0) {
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                    }
                    break;
                case WHAT_SAVE_DATA_FROMNET:
                    // Prepends the cached entries and shifts currentOffset and maxDateNum by their
                    // count; with 3 cached entries and an offset of 10, the next offset is 13.
                    // Setting p to 1 makes the next scroll load ask for page 2.
                    lv.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    //拼装数据到列表

                    mList.addAll(0, mCacheList);
                    mAdapter.setData(mList);
                    currentOffset = currentOffset + mCacheList.size();
                    maxDateNum = maxDateNum + mCacheList.size();
                    DebugUtils.error("haha", "博客列表 获取数据完毕 cach size = " + mCacheList.size());
                    mCacheList = null;
                    isNeedKeepGetFromNet = true;
                    p = 1;

                    break;
                case WHAT_DATA_FROMNET_TIMEOUT:
                    // After the toast, handles a timeout the same way as a failure.
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    if (mList.size() == 0){
                        getDataFromDbNew();
                    }
                    break;

            }
        }
    };


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.blog_list, null);
    }

    @Override
    protected void findViews() {
        tv = (TextView) findViewById(R.id.blogtv);
        lv = (ListView) findViewById(R.id.bloglv);
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto,null);
        // Stays disabled until a database read comes back empty, so taps on the loading text do
        // nothing.
        tv.setEnabled(false);
    }

    @Override
    protected void setListener() {
        // Paired with the unregister call in onDestroy.
        BlogManageSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setEnabled(false);
                tv.setText(getString(R.string.str_loading));
                getDataFromNet(1);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position getCount() is the footer row and is ignored; the size check also skips
                // clicks while mList and the adapter data differ in length.
                if (position < mAdapter.getCount() && mAdapter.getCount() == mList.size()) {
                    BlogBean blogBean = mList.get(position);
                    if (blogBean != null){
                        Intent intent = new Intent(BlogListNewActivity.this, BlogDetail.class);
                        intent.putExtra("key_blogbean", blogBean);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("BLO",false);
        changeLeftContent(getString(R.string.str_back));
        changeCenterContent("班级博客");
        changeRightMarkButton("新建博客");

        // The footer is added before setAdapter, which older ListView versions require. It sits at
        // position mAdapter.getCount(), the index onScrollStateChanged compares against.
        lv.addFooterView(footerView);
        mAdapter = new BlogListAdapter(this);
        lv.setAdapter(mAdapter);

        // First load: p goes from 0 to 1.
        getDataFromNetNew();
    }

    /**
     * Requests ten entries from start_id and keeps only those for which
     * DataBaseUtil.manageBlogList returns true; a false result clears isNeedKeepGetFromNet. The
     * kept entries arrive as a success message with arg1 0, so they are appended without clearing
     * mList.
     */
    private synchronized void getDataFromNet(int start_id){
        QGHttpRequest.getInstance().getBlogList(this, XwgUtils.getUserUUID(this), start_id, 10, new QGHttpHandler<BlogReceiveBean>(this,false) {
            @Override
            public void onNetWorkTimeOut() {
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_TIMEOUT);
            }

            @Override
            public void onNetWorkFailure() {
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onGetDataSuccess(final BlogReceiveBean data) {
                if (data != null && data.status == 1){

                    // A local list distinct from the field of the same name; it reaches the
                    // handler only inside the success message.
                    final List<BlogBean> mCacheList = new ArrayList<BlogBean>();
                    if (data.list != null && data.list.size() > 0) {
                        // The store-and-filter loop runs in a runnable posted to mHandler, so it
                        // finishes before the success message it sends is handled.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                for (int i = 0;i < data.list.size(); i++){

                                    BlogBean blogBean = data.list.get(i);
                                    blogBean.setBid(blogBean._id);

                                    if (DataBaseUtil.manageBlogList(blogBean)){
                                        mCacheList.add(blogBean);
                                    } else
                                        isNeedKeepGetFromNet = false;
                                }

                                Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, (Serializable) mCacheList).sendToTarget();

                            }
                        });
                    } else {
                        isNeedKeepGetFromNet = false;
                        Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, null).sendToTarget();
                    }
                } else
                    mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
            }
        });
    }

    /**
     * Fetches page p + 1. page keeps the number sent with this request, so the success message
     * reports it even if p changes before the reply.
     */
    private synchronized void getDataFromNetNew(){
        p += 1;
        final int page = p;
        isNetLoading = true;
        QGHttpRequest.getInstance().getBlogList(this, XwgUtils.getUserUUID(this), p, 10, new QGHttpHandler<BlogReceiveBean>(this,false) {
            @Override
            public void onFinish() {
                super.onFinish();
                isNetLoading = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                // Rolls back the increment so the failed page is requested again.
                p -= 1;
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_TIMEOUT);
            }

            @Override
            public void onNetWorkFailure() {
                p -= 1;
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onGetDataSuccess(final BlogReceiveBean data) {
                if (data != null && data.status == 1){

                    if (data.list != null && data.list.size() > 0) {
                        // Scroll loading stops once the adapter holds this many rows; an empty
                        // page sets it to the rows already held.
                        total_size = data.total;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                for (int i = 0;i < data.list.size(); i++){

                                    BlogBean blogBean = data.list.get(i);
                                    blogBean.setBid(blogBean._id);

                                    // The store result is not checked here; every entry in the
                                    // page is passed on.
                                    DataBaseUtil.manageBlogList(blogBean);
                                }

                                Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, page, 0, (Serializable) data.list).sendToTarget();

                            }
                        });
                    } else {
                        isNeedKeepGetFromNet = false;
                        total_size = mAdapter.getCount();
                        Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, null).sendToTarget();
                    }
                } else
                    mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
            }
        });
    }

    /**
     * Row count of the local blog table, the bound for the paged reads.
     */
    private void getMaxDbCount(){
        maxDateNum = LitePal.count(BlogBean.class);
    }

    private void getDataFromDB(){
        isGetDBing = true;
        // Newest creat_at first, limit rows from currentOffset; with limit 10 and offset 20 it
        // returns rows 21 to 30.
        List<BlogBean> dbList = LitePal.order("creat_at desc").limit(limit).offset(currentOffset).find(BlogBean.class);
        Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable) dbList).sendToTarget();
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Without the permission check passing, the refusal text is sent to baseHandler instead of
        // opening the editor.
        if (XwgUtils.initBiye(getApplicationContext())){
            startActivity(new Intent(this, PublishBlogActivity.class));
        }else{
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastVisibleItem equals mAdapter.getCount() only when the footer is on screen, because
        // data rows take positions 0 to getCount()-1. With 20 rows and total_size 25 the next page
        // loads, and with 25 rows it does not. A total_size of 0 means no total is known yet, so
        // loading goes ahead.
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItem == mAdapter.getCount()) {
            if (isNetLoading || mAdapter.getCount() >= total_size && total_size != 0)
                return;
            getDataFromNetNew();
        }
    }

    private int lastVisibleItem;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the bottom visible row, read by onScrollStateChanged when scrolling stops.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        // Also hides the footer at start, when both counts are 0.
        if (mAdapter != null && mAdapter.getCount() >= total_size) {// 数据已经加载完了则隐藏footer栏
            hideFooterView();
        } else if (mAdapter != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addBlog(final List<BlogBean> oids) {
        // Ignores the passed list and reloads from page 1, which replaces mList.
        p = 0;
        getDataFromNetNew();

    }

    @Override
    public void removeBlog(String bid) {
        try {
            writeLock.lock();
            findAndRemove(bid);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Removes the first entry whose bid matches. An empty bid, an empty list or no match changes
     * nothing. Callers hold writeLock.
     */
    private void findAndRemove(String bid){
        if (!TextUtils.isEmpty(bid) && mList != null && mList.size() > 0){
            int index = -1;
            for (int i = 0; i < mList.size();i++){
                BlogBean temp = mList.get(i);
                if (temp.getBid().equals(bid)){
                    index = i;
                    break;
                }
            }
            if (index != -1){
                mList.remove(index);
                // Keeps the database paging counters in step with the removed row.
                maxDateNum = maxDateNum - 1;
                currentOffset = currentOffset - 1;

                if (mList.size() > 0){
                    mAdapter.setData(mList);
                }else{
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无数据");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlogManageSubject.getInstance().unregisterDataSubject(this);
        QGClient.getInstance().cancelAllRequest(this);
    }

    @Override
    public void updateBlog(BlogBean blogBean) {

        try {
            writeLock.lock();
            // Replaces the first entry with the same bid. The adapter is refreshed whenever the
            // list is non-empty, even if nothing matched.
            if (!TextUtils.isEmpty(blogBean.getBid()) && mList != null && mList.size() > 0){
                for (int i = 0; i < mList.size();i++){
                    BlogBean temp = mList.get(i);
                    if (temp.getBid().equals(blogBean.getBid())){
                        mList.set(i,blogBean);
                        break;
                    }
                }

                mAdapter.setData(mList);
            }
        } finally {
            writeLock.unlock();
        }

    }

    private void hideFooterView(){
        footerView.setVisibility(View.GONE);
    }

    /**
     * Reads every row, newest first, without paging. The handler appends the result, so it is
     * called only while mList is empty.
     */
    private void getDataFromDbNew(){
        List<BlogBean> dbList = LitePal.order("creat_at desc").find(BlogBean.class);
        Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable) dbList).sendToTarget();
    }
}
