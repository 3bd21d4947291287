/*
 * Shows a paged list of the latest works for one campaign, requested by the bean's cid only, with
 * cached rows stored under 1 as a fallback. Paging follows the same scheme as the grade list:
 * refresh asks for page 1, idle scrolling at the bottom asks for the next page while fewer than
 * total rows are loaded, and successful pages are saved through message 3. On network failure or
 * timeout the page counter is rolled back without a toast, and message 4 on the handler loads
 * cached works. A non-success status with a message deletes the cache under 1 and leaves the list
 * and its empty view as they are.
 */
package com.selvinia.cc.ui.compaign.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompainWorkList;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.CompainWorkAdapter;
import com.selvinia.cc.ui.compaign.widget.ScrollViewListener;
import com.selvinia.cc.ui.observer.CompainWorkDataObserver;
import com.selvinia.cc.ui.observer.CompainWorkManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CompainLastFragment extends BaseFragment implements CompainWorkDataObserver, ScrollViewListener {

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private ListView listView;
    private CompainWorkAdapter eventAdapter;
    private List<CompainWork> dataList;

    private int pageCount = 10;
    private int mode;
    private int page = 0;
    private int total = 0;
    private CompaignBean bean;

    float mLastX;


    /**
     * Set before each request and cleared in every callback; while true, scroll events do not
     * start another page request.
     */
    private boolean isGetDBcomplete = false;

    /**
     * Updated on every scroll event as one past the last visible position.
     */
    private int lastVisibleIndex = 0;

    /**
     * Message 3 saves a page of works with LitePal, skipping null or empty lists. Message 4 runs
     * initDataBaseData, so the cache fallback for failure and timeout runs on the handler's
     * looper. Both are sent from runnables posted to this same handler, which adds one extra pass
     * before the message is handled.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    List<CompainWork> works = (List<CompainWork>) msg.obj;
                    if (works != null && works.size() > 0) {
                        LitePal.saveAll(works);
                    }
                    break;
                case 4:
                    initDataBaseData();
                    break;
            }

        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onPause();
        } else {
            onResume();
        }

    }

    @Override
    public void findViews() {
        listView = view.findViewById(R.id.hot_list_view);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));

    }

    @Override
    public void setListener() {
        // Paired with unregisterDataSubject in onDestroy.
        CompainWorkManagerSubject.getInstance().registerDataSubject(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                DebugUtils.error("===lastVisibleIndex111==" + lastVisibleIndex);
                // Example: with 10 rows and total 30, first visible 4 and 6 visible give
                // lastVisibleIndex 10, so page 2 is requested when scrolling stops.
                if (!isGetDBcomplete) {
                    // 当不滚动时
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // 判断是否滚动到底部
                        if (lastVisibleIndex >= eventAdapter.getCount() && eventAdapter.getCount() < total) {
                            // 加载更多功能的代码
                            getCompainLast();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });
    }

    private void refresh() {
        // page is set to 0 because getCompainLast increments it first, so page 1 is requested and
        // its result replaces the list.
        mode = MODE_REFRESH;
        page = 0;
        getCompainLast();

    }

    //加载更多
    private void loadMore() {
        if (hasMore()) {
            mode = MODE_LOADMORE;
            getCompainLast();
        }
    }

    protected boolean hasMore() {
        // total is 0 until a successful response, so this returns false before the first page.
        return total > dataList.size() ? true : false;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The campaign must be passed under "key_compaignbean"; its cid is used for every request
        // and cache lookup.
        bean = (CompaignBean) getArguments().getSerializable("key_compaignbean");
        dataList = new ArrayList<>();
        eventAdapter = new CompainWorkAdapter(getActivity(), dataList, bean);
        listView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
        refresh();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_compain_last, null);
    }

    private void getCompainLast() {
        // Incrementing first lets the callbacks compare page with 1; each failure path undoes it
        // so the same page is asked for again.
        page++;
        isGetDBcomplete = true;
        QGHttpRequest.getInstance().getCompainLast(getActivity(), XwgUtils.getUserUUID(getContext()),
               bean.getCid(), page, new QGHttpHandler<CompainWorkList>(getActivity(), true) {
                    @Override
                    public void onGetDataSuccess(CompainWorkList data) {
                        isGetDBcomplete = false;
                        if (data.status == 1) {
                            total = data.total;
                            // Page 1 clears the list, dropping any cached rows shown after an
                            // earlier failure; later pages append.
                            if (page == 1) {
                                if (dataList != null) {
                                    dataList.clear();
                                }
                                dataList.addAll(data.workList);
                                eventAdapter.setDataList(dataList);
                                eventAdapter.notifyDataSetChanged();
                            } else {
                                dataList.addAll(data.workList);
                                eventAdapter.setDataList(dataList);
                                eventAdapter.notifyDataSetChanged();

                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.obtainMessage(3, data.workList).sendToTarget();
                                }
                            });
                        } else {
                            // A non-success status rolls back the page, and when the server sent a
                            // message the cache under 1 is deleted, so a later fallback finds no
                            // rows.
                            if (!StringUtil.isEmpty(data.message)){
                                DataBaseUtil.deleteCompaignWork(1);
                            }
                            page--;
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetDBcomplete = false;
                        page--;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.obtainMessage(4).sendToTarget();
                            }
                        });
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        isGetDBcomplete = false;
                        page--;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.obtainMessage(4).sendToTarget();
                            }
                        });
                    }
                });

    }

    private void initDataBaseData() {
        // Shows every cached work stored under 1 for this cid, only while the list is still
        // empty. Unlike the grade list, attaches are not rebuilt from JSON here.
        List<CompainWork>beans = DataBaseUtil.getCompainWork(1,bean.getCid());
        if (beans !=null &&beans.size() >0 && dataList.isEmpty()){
            dataList.addAll(beans);
            eventAdapter.setDataList(dataList);
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompainWorkManagerSubject.getInstance().unregisterDataSubject(this);

    }

    @Override
    public void updateComapinWork(CompainWork work) {
        if (work != null && dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                CompainWork item = dataList.get(i);
                if (item.getTid().equals(work.getTid()) && item.getCcid().equals(work.getCcid())) {
                    dataList.set(i, work);
                    eventAdapter.setDataList(dataList);
                    eventAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isSlidingTop() {
        return listView != null ? listView.getFirstVisiblePosition() == 0 : false;
    }

    /**
     * Returns the given fragment as it is.
     */
    public static BaseFragment getInstance(BaseFragment fragment, int i) {


        return fragment;
    }


}
