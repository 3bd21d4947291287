/*
 * Shows campaign works for the current user and campaign, fetched page by page through
 * getCompainVotedWork. refresh asks for page 1, and scrolling to the end of the list asks for the
 * next page. Each successful page is shown at once and then passed to a handler that saves it with
 * LitePal. If the first page fails on the network, works cached in the database are appended
 * instead. Changes made elsewhere arrive through CompainWorkManagerSubject, which calls
 * updateComapinWork to swap in the matching row.
 */
package com.selvinia.cc.ui.compaign.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class CompainMyVoteFragment extends BaseFragment implements CompainWorkDataObserver, ScrollViewListener {
    private ListView listView;
    private CompainWorkAdapter eventAdapter;
    private List<CompainWork> dataList;
    private CompaignBean bean;

    private int pageCount = 10;
    private int pageIndex = 1;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;
    /**
     * Item count reported by the last successful page; the scroll check and hasMore compare the
     * loaded rows against it, and it stays 0 until the first success.
     */
    private int total = 0;
    /**
     * Page number of the last page that loaded: raised before each request and lowered again on
     * failure or a non-1 status. Example: refresh sets 0, the request goes out as page 1, and a
     * timeout brings p back to 0.
     */
    private int p = 0;
    /**
     * True while a request is in flight; set in getCompainVotedWork and cleared by every callback,
     * so the scroll listener cannot start a second request meanwhile.
     */
    private boolean isGetDBcomplete = false;


    /**
     * Position just past the last visible row, written by onScroll and read when scrolling stops.
     */
    private int lastVisibleIndex = 0;

    /**
     * Persists work lists sent to it as message code 3, so saving runs later on the handler's
     * looper rather than inside the network callback.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                List<CompainWork> models = (List<CompainWork>) msg.obj;
                // Null or empty lists are skipped, so LitePal.saveAll is only called with rows.
                if (models != null && models.size() > 0) {
                    LitePal.saveAll(models);
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing the fragment are routed to the same pause and resume steps as the
        // lifecycle.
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
        // Pairs with unregisterDataSubject in onDestroy; until then updateComapinWork receives
        // changed works.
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
                // Fetches the next page only when no request is pending, the list has stopped, the
                // last row is in view and fewer rows than total are loaded. Example: first 5,
                // visible 5 gives 10; with 10 adapter rows and total 25 this asks for page p+1.
                if (!isGetDBcomplete && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex >= eventAdapter.getCount() && eventAdapter.getCount() < total) {
                    getCompainVotedWork();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

    }

    private void refresh() {
        // Resetting p to 0 makes the next request page 1, whose success clears the list before
        // filling it.
        mode = MODE_REFRESH;
        p = 0;
        getCompainVotedWork();
    }


    private void loadMore() {
        if (hasMore()) {
            mode = MODE_LOADMORE;
            getCompainVotedWork();
        }
    }

    protected boolean hasMore() {
        // True while the server's total exceeds the rows held; false before any success because
        // total is still 0.
        if (total > dataList.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // bean must be read before refresh, because each request uses bean.getCid(); listView must
        // already be set by findViews, since setAdapter is called on it.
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

    private void getCompainVotedWork() {
        // p is raised and the busy flag set before the call, so the callbacks can roll both back.
        p++;
        isGetDBcomplete = true;
        QGHttpRequest.getInstance().getCompainVotedWork(getActivity(), XwgUtils.getUserUUID(getContext()), bean.getCid(), p, new QGHttpHandler<CompainWorkList>(getActivity()) {
            @Override
            public void onGetDataSuccess(CompainWorkList data) {
                isGetDBcomplete = false;
                // A non-1 status undoes the increment, so the same page is requested again next
                // time.
                if (data.status != 1) p--;
                if (data.status == 1) {
                    total = data.total;
                    // Page 1 replaces the rows and later pages append. Example: page 1 with 10
                    // works gives 10 rows, and page 2 with 10 more gives 20.
                    if (p == 1) {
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

                    // Saving is queued after the list is updated; the runnable wraps workList in a
                    // code-3 message for the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            message.obj = data.workList;
                            message.sendToTarget();
                        }
                    });
                } else if (!StringUtil.isEmpty(data.message)) {
                    // A failed status that carries a message drops the cached works stored under
                    // 6.
                    DataBaseUtil.deleteCompaignWork(6);
                }
            }

            @Override
            public void onNetWorkFailure() {
                isGetDBcomplete = false;
                // Rolls the page back and shows a toast; initDataBaseData then acts only if p is
                // back to 0.
                p--;
                Utils.showToast(getActivity(), "网络连接失败，请检查您的网络设置");
                initDataBaseData();
            }

            @Override
            public void onNetWorkTimeOut() {
                isGetDBcomplete = false;
                p--;
                Utils.showToast(getActivity(), "网络连接超时，请重试");
                initDataBaseData();
            }
        });
    }

    private void initDataBaseData() {
        // Cached rows are read only when p equals 0, that is when page 1 failed. They are
        // appended to dataList, not swapped in.
        if (p == 0) {
            List<CompainWork> models = DataBaseUtil.getCompainWork(6, bean.getCid());
            if (models != null && models.size() > 0) {
                for (CompainWork compaignBean : models) {
                    if (!StringUtil.isEmpty(compaignBean.getAttachess())) {
                        // Decodes the stored attachess JSON into the attaches list; rows with an
                        // empty string keep attaches unchanged.
                        Gson gson = new Gson();
                        compaignBean.attaches = gson.fromJson(compaignBean.getAttachess(), new TypeToken<List<CompainWorkAttach>>() {
                        }.getType());
                    }
                    dataList.add(compaignBean);
                }
                eventAdapter.setDataList(dataList);
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompainWorkManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void updateComapinWork(CompainWork compainWork) {
        // Nothing to update if no work came in or no rows are loaded.
        if (compainWork == null || dataList == null || dataList.size() == 0) {
            return;
        }
        int i = 0;
        boolean isFound = false;
        for (; i < dataList.size(); i++) {
            CompainWork work = dataList.get(i);
            // A row matches only when both tid and ccid are equal; the first match is used.
            if (work.getTid().equals(compainWork.getTid()) && work.getCcid().equals(compainWork.getCcid())) {
                isFound = true;
                break;
            }
        }

        if (isFound) {
            // The received object replaces the row in place; if nothing matches, the list is left
            // unchanged.
            dataList.set(i, compainWork);
            eventAdapter.setDataList(dataList);
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isSlidingTop() {
        // Counts as at the top when the first visible position is 0, and false before findViews
        // has set listView.
        if (listView != null && listView.getFirstVisiblePosition() == 0) {
            return true;
        }
        return false;
    }

    public static BaseFragment getInstance(BaseFragment view, int screenHeight) {
        // Returns the fragment passed in.
        return view;
    }
}
