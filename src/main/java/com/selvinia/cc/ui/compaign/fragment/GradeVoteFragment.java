/*
 * Shows a campaign's vote works as a paged list, loaded from the server one page at a time.
 * initData reads the campaign from the arguments, builds the adapter over dataList and calls
 * refresh. refresh resets the page counter p to 0 and requests page 1. Scrolling to the bottom
 * calls loadMore, which asks for the next page while the server total is larger than the loaded
 * count. Each successful page goes into dataList and is then saved to LitePal through the handler.
 * A network failure or timeout rolls p back, and on the first page cached rows are shown instead.
 * As a registered work observer, it swaps in updated works until onDestroy unregisters it.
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

/**
 * 年级投票作品列表
 * 
 */
public class GradeVoteFragment extends BaseFragment implements
		CompainWorkDataObserver, ScrollViewListener {

	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;

	private int pageCount = 10;
	private int pageIndex = 1;
	private int mode;
	/**
	 * Item count reported by the server on the last successful page; hasMore compares it with
	 * dataList.size().
	 */
	private int total = 0;
	/**
	 * Number of the last page requested: raised before each request and lowered again when the
	 * request fails, so a retry asks for the same page.
	 */
	private int p = 0;
	/**
	 * Set true while a page request is in flight; the scroll listener checks it so a second page
	 * isn't requested before the first returns.
	 */
	private boolean isGetDBcomplete = false;
	private ListView listView;
	private List<CompainWorkVote> dataList;
	private CompainVoteAdapter eventAdapter;
	private CompaignBean bean;
	/**
	 * One past the last visible row position, kept up to date by onScroll.
	 */
	private int lastVisibleIndex = 0;
	
	// 将网络返回的作品保存到数据库
	WeakRefHandler handler = new WeakRefHandler(getContext()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 3 is posted from onGetDataSuccess with that page's works as obj.
			if(msg.what==3){
				List<CompainWorkVote> works = (List<CompainWorkVote>) msg.obj;
				if(works!=null&&works.size()>0){
					LitePal.saveAll(works);
				}
			}
		};
	};

	public static BaseFragment getInstance(BaseFragment baseFragment,
			int position) {
		return baseFragment;
	}

	@Override
	public void findViews() {

		listView = view.findViewById(R.id.hot_list_view);
		View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_compain_vote, null);
		// The header counts toward the ListView's count and item positions.
		listView.addHeaderView(headView);
		listView.setEmptyView(view.findViewById(R.id.tv_empty));
		
	}

	@Override
	public void setListener() {
		CompainWorkManagerSubject.getInstance().registerDataSubject(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header, so with 10 works the count is 11; firstVisible 5
				// plus 6 visible gives 11, which is at least 11, so the next page is requested.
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

		Bundle arguments = getArguments();
		// bean must be present here, because every request reads its cid and oid.
		bean = (CompaignBean) arguments
				.getSerializable("key_compaignbean");

		dataList = new ArrayList<>();
		eventAdapter = new CompainVoteAdapter(getActivity(), dataList,bean,7);
		listView.setAdapter(eventAdapter);
		eventAdapter.notifyDataSetChanged();
		
		refresh();
		
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_compain_vote, null);
	}

	private void getCompainVotesGrade() {

		// Raised before the call so that the callback can tell the first page (p == 1) from later
		// pages.
		p++;
		// 没有网络就取数据库数据
		isGetDBcomplete = true;
		QGHttpRequest.getInstance().getCompainVotesGrade(getActivity(),
				XwgUtils.getUserUUID(getContext()), bean.getCid(), bean.getOid(), p,
				new QGHttpHandler<CompainWorkVoteList>(getContext()) {

			@Override
			public void onGetDataSuccess(final CompainWorkVoteList data) {
				isGetDBcomplete = false;

				if (data.status == 1) {
					total = data.total;

					// The first page replaces the list and later pages append to it; an empty
					// first page leaves the adapter without a notify.
					if (p == 1) {
						if (dataList != null)
							dataList.clear();
						dataList.addAll(data.workList);
						if (dataList.size() > 0) {
							eventAdapter.setDataList(dataList);
							eventAdapter.notifyDataSetChanged();
						}

					} else {
						dataList.addAll(data.workList);
						eventAdapter.setDataList(dataList);
						eventAdapter.notifyDataSetChanged();
					}	
					
					// Posting defers the save until after this callback has returned, so it runs
					// on the handler's thread.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							handler.obtainMessage(3, data.workList).sendToTarget();
						}
					});
				} else {
					p--;
					if (!StringUtil.isEmpty(data.message)) {
						// A non-empty server message clears the stored vote works of this kind.
						DataBaseUtil.deleteCompaignWorkVote(7);
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				isGetDBcomplete = false;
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

	private void refresh() {
		mode = MODE_REFRESH;
		// Zero so that the increment in getCompainVotesGrade requests page 1.
		p = 0;
		getCompainVotesGrade();
	}

	private void loadMore() {
		if (hasMore()) {
			mode = MODE_LOADMORE;
			getCompainVotesGrade();
		}
	}

	protected boolean hasMore() {
		// For example, total 25 with 20 loaded gives true, and with 25 loaded gives false; before
		// any success total is 0, so this is false.
		return total > dataList.size();
	}

	private void initDataBaseData() {
		// The database fallback applies only to the first page (p is back to 0). A failed later
		// page keeps the list already shown.
		if (p == 0) {
			List<CompainWorkVote> cached = DataBaseUtil.getCompainWorkVote(7, bean.getCid());
			if (cached != null && cached.size() > 0) {
				// Replaces the list reference, so later pages are appended to the cached list.
				dataList = cached;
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
	public void updateComapinWork(CompainWork work) {
		if (work != null) {
			if (dataList != null && dataList.size() > 0) {
				for (int i = 0; i < dataList.size(); i++) {
					CompainWorkVote event = dataList.get(i);
					// Matches on both tid and ccid; only the first match is replaced before
					// returning.
					if (event.getTid().equals(work.getTid())
							&& event.getCcid().equals(work.getCcid())) {
						dataList.set(i, new CompainWorkVote(work));
						eventAdapter.setDataList(dataList);
						eventAdapter.notifyDataSetChanged();
						return;
					}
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
		// Position 0 is the header row, so this is true only when the list is scrolled to its top.
		if (listView != null && listView.getFirstVisiblePosition() == 0) {
			return true;
		}
		return false;
	}
}
