/*
 * Shows a paged list of works for one campaign, loaded from the server by the bean's cid and oid,
 * with cached database rows as a fallback. initData reads the campaign bean, binds an adapter to
 * dataList and calls refresh, which requests page 1. After that, each stop of scrolling at the
 * bottom requests the next page. Each successful page replaces the list (page 1) or extends it,
 * and is then saved through LitePal by message 3 on the handler. On network failure or timeout the
 * page counter is rolled back and cached works may be shown; updateComapinWork swaps a changed
 * work into its row in place.
 */
package com.selvinia.cc.ui.compaign.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompainWorkAttach;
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
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CompainGradeFragment extends BaseFragment implements CompainWorkDataObserver, ScrollViewListener {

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
    private int pageIndex = 1;


    /**
     * True from the moment a request starts until any of its three callbacks runs; the scroll
     * listener checks it so a second page is not requested while one is in flight.
     */
    private boolean isGetDBcomplete = false;

    private View messageEmptyView;

    /**
     * One past the last visible position, refreshed on every scroll event and compared with the
     * adapter count to detect the bottom.
     */
    private int lastVisibleIndex = 0;

    /**
     * Message 3 carries one page of works and saves them all with LitePal; a null or empty list
     * saves nothing. The success callback posts a runnable that sends this message, so saving
     * happens on a later pass of the handler's looper, after the adapter was notified.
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
        // tv_empty is shown while the adapter is empty; a failed response with a message can
        // replace it with the view from getEmptyView.
        listView = view.findViewById(R.id.hot_list_view);
        listView.setEmptyView(view.findViewById(R.id.tv_empty));

    }

    @Override
    public void setListener() {
        // Paired with unregisterDataSubject in onDestroy.
        CompainWorkManagerSubject.getInstance().registerDataSubject(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                DebugUtils.error("===lastVisibleIndex111==" + lastVisibleIndex);
                // Example: with 10 rows loaded and total 25, first visible 3 and 7 visible give
                // lastVisibleIndex 10, so page 2 is requested when scrolling stops; once 25 rows
                // are loaded no further request is made.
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
        // page is reset to 0 because getCompainLast increments it first, so the request is for
        // page 1 and its result clears the list.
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
        // total stays 0 until a successful response, so this is false before the first page
        // arrives.
        return total > dataList.size() ? true : false;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments must hold the campaign under "key_compaignbean"; its cid and oid feed
        // every request. The adapter is built on the same dataList instance that later calls fill.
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
        // page is incremented before the request so the callbacks see the page that was asked for;
        // every failure path decrements it so the next attempt asks for the same page.
        page++;
        isGetDBcomplete = true;
        QGHttpRequest.getInstance().getCompainGradeWork(getActivity(), XwgUtils.getUserUUID(getContext()),
                bean.getCid(), bean.getOid(), page, new QGHttpHandler<CompainWorkList>(getActivity()) {
                    @Override
                    public void onGetDataSuccess(CompainWorkList data) {
                        isGetDBcomplete = false;
                        // total is taken from each successful response and bounds the
                        // scroll-triggered paging.
                        if (data.status == 1) {
                            total = data.total;
                            // Page 1 replaces everything, including cached rows added by
                            // initDataBaseData after an earlier failure; later pages append.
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
                            // On a non-success status the page is rolled back. If the server sent
                            // a message, the empty view is inflated and added to the list's
                            // parent, but only once unless it has left that parent; it becomes the
                            // list's empty view and the works cached under 5 are deleted.
                            page--;
                            if (!StringUtil.isEmpty(data.message)) {
                                ViewGroup parent = (ViewGroup) listView.getParent();
                                if (messageEmptyView == null || messageEmptyView.getParent() != parent) {
                                    messageEmptyView = getEmptyView();
                                    parent.addView(messageEmptyView);
                                }
                                listView.setEmptyView(messageEmptyView);
                                DataBaseUtil.deleteCompaignWork(5);
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // The in-flight flag is cleared and the page rolled back before the cache
                        // is read, because initDataBaseData only acts when page is back at 0.
                        isGetDBcomplete = false;
                        page--;
                        Utils.showToast(getActivity(), "网络连接失败，请检查您的网络设置");
                        initDataBaseData();

                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        isGetDBcomplete = false;
                        page--;
                        Utils.showToast(getActivity(), "网络连接超时，请重试");
                        initDataBaseData();
                    }
                });

    }

    /**
     * Appends cached works stored under 5 for this cid. This runs only while page is 0 after the
     * failure callback's decrement, that is when page 1 failed.
     */
    private void initDataBaseData() {
        if (page == 0) {
            List<CompainWork> beans = DataBaseUtil.getCompainWork(5, bean.getCid());
            if (beans != null && beans.size() > 0) {
                for (CompainWork work : beans) {
                    if (!StringUtil.isEmpty(work.getAttachess())) {
                        Gson gson = new Gson();
                        work.attaches = gson.fromJson(work.getAttachess(), new TypeToken<List<CompainWorkAttach>>() {
                        }.getType());
                    }
                    dataList.add(work);
                }
                eventAdapter.setDataList(dataList);
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates view_empty and fills its text from getEmptyViewDesc, which a subclass can override.
     */
    protected View getEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        TextView descView = view.findViewById(R.id.tvEmptyDesc);
        descView.setText(getEmptyViewDesc());
        return view;
    }

    protected String getEmptyViewDesc() {
        return "暂无内容!";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompainWorkManagerSubject.getInstance().unregisterDataSubject(this);

    }

    @Override
    public void updateComapinWork(CompainWork work) {
        // Replaces the first row whose tid and ccid both equal the incoming work's; if none
        // matches, the list and adapter are left unchanged.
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
        // False before findViews has set listView, otherwise true only when the first row is at
        // the top.
        return listView != null ? listView.getFirstVisiblePosition() == 0 : false;
    }

    /**
     * Returns the given fragment as it is.
     */
    public static BaseFragment getInstance(BaseFragment fragment, int i) {


        return fragment;
    }


}
