/*
 * Lists campaign rows of type CompainWorkVote for the current user and campaign, loaded page by
 * page through getCompainVote, below a header row. refresh requests page 1, and scrolling past the
 * last row calls loadMore until the server's total is reached. Each page is shown and then handed
 * to a handler that saves it with LitePal. When the first page fails on the network, rows cached
 * in the database replace the list. updateComapinWork, called through CompainWorkManagerSubject,
 * swaps in changed rows.
 */
package com.selvinia.cc.ui.compaign.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompainWorkVoteList;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.CompainWorkVote;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.CompainVoteAdapter;
import com.selvinia.cc.ui.compaign.widget.ScrollViewListener;
import com.selvinia.cc.ui.observer.CompainWorkDataObserver;
import com.selvinia.cc.ui.observer.CompainWorkManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CompainVoteFragment extends BaseFragment implements CompainWorkDataObserver, ScrollViewListener {
    private ListView listView;
    private CompainVoteAdapter eventAdapter;
    private List<CompainWorkVote> dataList;
    private CompaignBean bean;

    private int pageCount = 10;
    private int pageIndex = 1;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;
    /**
     * Server-reported item count from the last successful page; 0 until then.
     */
    private int total = 0;
    /**
     * Page number of the last page that loaded; raised before each request and lowered on failure
     * or a non-1 status.
     */
    private int p = 0;
    /**
     * True while a request is pending; blocks the scroll listener from calling loadMore again.
     */
    private boolean isGetDBcomplete = false;


    private int lastVisibleIndex = 0;

    /**
     * Saves the rows sent as message code 3 with LitePal, later on the handler's looper.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                List<CompainWorkVote> models = (List<CompainWorkVote>) msg.obj;
                if (models != null && models.size() > 0) {
                    LitePal.saveAll(models);
                }
            }
        }
    };

    private void refresh() {
        mode = MODE_REFRESH;
        // Resetting p makes the next request page 1, which clears the rows on success.
        p = 0;
        getCompainVote();
    }


    private void loadMore() {
        if (hasMore()) {
            mode = MODE_LOADMORE;
            getCompainVote();
        }
    }

    protected boolean hasMore() {
        // True while total exceeds the rows loaded; false before any success.
        if (total > dataList.size()) {
            return true;
        } else {
            return false;
        }
    }


    private void getCompainVote() {
        // Raised before the call, together with the busy flag, so the callbacks can undo both.
        p++;
        isGetDBcomplete = true;
        QGHttpRequest.getInstance().getCompainVote(getActivity(), XwgUtils.getUserUUID(getContext()), bean.getCid(), p, new QGHttpHandler<CompainWorkVoteList>(getContext()) {
            @Override
            public void onGetDataSuccess(CompainWorkVoteList data) {
                isGetDBcomplete = false;
                // A non-1 status rolls back the increment so the same page is retried.
                if (data.status != 1) p--;
                if (data.status == 1) {
                    total = data.total;
                    // Page 1 replaces the rows and later pages append. Example: pages of 10 rows
                    // give 10, then 20.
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

                    // Persisting is queued after the list update, as a code-3 message carrying
                    // workList.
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
                    // A failed status with a message removes the cached rows stored under 3.
                    DataBaseUtil.deleteCompaignWorkVote(3);
                }
            }

            @Override
            public void onNetWorkFailure() {
                isGetDBcomplete = false;
                // Rolls back the page, then tries the cache, which is read only if p is now 0.
                p--;
                initDataBaseData();
            }

            @Override
            public void onNetWorkTimeOut() {
                isGetDBcomplete = false;
                p--;
                initDataBaseData();
            }
        });
    }

    private void initDataBaseData() {
        // Runs directly inside the callback, after p is decremented. Cached rows are read only
        // when p is back to 0, that is when the first page failed, and they replace dataList itself.
        if (p == 0) {
            List<CompainWorkVote> cached = DataBaseUtil.getCompainWorkVote(3, bean.getCid());
            if (cached != null && cached.size() > 0) {
                dataList = cached;
                eventAdapter.setDataList(dataList);
                eventAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void findViews() {
        listView = (ListView) view.findViewById(R.id.hot_list_view);

        View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_compain_vote, null);
        // The header becomes position 0, so the ListView's count is the row count plus one.
        listView.addHeaderView(headView);

        listView.setEmptyView(view.findViewById(R.id.tv_empty));
    }

    @Override
    public void setListener() {
        // Pairs with unregisterDataSubject in onDestroy.
        CompainWorkManagerSubject.getInstance().registerDataSubject(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Uses the ListView's count, which includes the header. Example: 10 rows plus the
                // header make 11; first 6 and visible 5 give 11, so loadMore runs, and it fetches
                // only if hasMore.
                if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex >= view.getCount() && !isGetDBcomplete) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // bean must be set before refresh, since each request sends bean.getCid(); listView must
        // come from findViews.
        bean = (CompaignBean) getArguments().getSerializable("key_compaignbean");

        dataList = new ArrayList<>();
        // 3 matches the number used for this list's cached rows.
        eventAdapter = new CompainVoteAdapter(getActivity(), dataList, bean, 3);
        listView.setAdapter(eventAdapter);
        eventAdapter.notifyDataSetChanged();
        refresh();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_compain_vote, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CompainWorkManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void updateComapinWork(CompainWork compainWork) {
        // No work or no loaded rows means nothing to update.
        if (compainWork == null || dataList == null || dataList.size() == 0) {
            return;
        }
        int i = 0;
        boolean isFound = false;
        for (; i < dataList.size(); i++) {
            CompainWorkVote work = dataList.get(i);
            // Both tid and ccid must match; the first match is replaced.
            if (work.getTid().equals(compainWork.getTid()) && work.getCcid().equals(compainWork.getCcid())) {
                isFound = true;
                break;
            }
        }

        if (isFound) {
            // Wraps the work as a CompainWorkVote; with no match the list stays as it is.
            dataList.set(i, new CompainWorkVote(compainWork));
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
        // At the top when the first visible position is 0; false before findViews.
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
