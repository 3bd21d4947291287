/*
 * Shows a paged list of vote items read from a local LitePal table, newest creat_at first, and
 * syncs that table from the network. All results pass through mHandler messages. getDataFromDb
 * posts a page of up to 20 rows, and operateDataAndShowView appends it to mList and the adapter;
 * on first load it also starts a network fetch. Network pages are fetched one after another from
 * pageNumb 1. Only beans whose pid is not stored yet are buffered in transcationContainer, and the
 * next page is requested while each page is full, up to 5. The buffer is then written to the table
 * and the list is rebuilt from offset 0. The same activity also handles interstitial ad callbacks
 * and shows a loaded ad at most once.
 */
package com.selvinia.cc.ui.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PxListBeanRec;
import com.selvinia.cc.bean.sql.PxListBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 * 网络评选
 */
public class PxListActivity extends BaseActivity implements OnRefreshListener, RecyclerPxListAdapter.PxListItemClickListener,
		UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
	private SwipeToLoadLayout swipeToLoadLayout;
	private RecyclerView recyclerView;
	private TextView tvNoData;
	private View headerView;
	private View footerView;
	private List<PxListBean> mList;
	private RecyclerPxListAdapter mAdapter;
	private LinearLayoutManager layoutManager;

	/**
	 * PAGESIZE is both the network page size and the "full page" threshold for the list and for
	 * paging; LIMIT is the row count of each database query.
	 */
	private static final int PAGESIZE = 20, LIMIT = 20;// 每页条数
	private int weixin =0;

	/**
	 * WHAT_DATA_* and WHAT_GETNETOVER_* go in msg.what, the NEEDGETFROMNET pair in arg1, and the
	 * GETNET_KEEP pair in arg2.
	 */
	private static final int WHAT_DATA_FROMDB = 1, WHAT_ARG_NEEDGETFROMNET = 2, WHAT_ARG_NOTNEEDGETFROMNET = 3,
			WHAT_DATA_FROMNET = 4, WHAT_ARG_GETNET_KEEP = 5, WHAT_ARG_GETNET_NOTKEEP = 6,
			WHAT_GETNETOVER_SUCCESS_TOGETDB = 7, WHAT_GETNETOVER_FAILORWRONG_TOGETDB = 8;
	/**
	 * Number of database rows already shown, used as the query offset; it is reset to 0 after a
	 * successful sync so the list is rebuilt.
	 */
	private int currentOffset = 0;
	/**
	 * True from the page-1 network request until the handler receives the success or failure
	 * message; it blocks onRefresh and scroll-triggered loading.
	 */
	private boolean isRefreshing = false;
	/**
	 * Set by getDataFromDb and cleared in the delayed footer check, or directly when the first
	 * database page is empty.
	 */
	private boolean isLoading = false;
	/**
	 * Cleared the first time the ad is shown, so later ad loads in this activity never show.
	 */
	private boolean mIsLoadAndShow = true;
	private boolean mLoadSuccess;
	private boolean isRenderFail;

	WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

				case WHAT_DATA_FROMDB:
					operateDataAndShowView(msg);
					break;

				case WHAT_DATA_FROMNET:
					operateDataFromNet(msg);
					break;

				case WHAT_GETNETOVER_FAILORWRONG_TOGETDB:// 网络获取过程中出错或失败时候
					isRefreshing = false;
					swipeToLoadLayout.setRefreshing(false);
					break;

				// Rows saved during the sync may land anywhere in creat_at order, so the list is
				// re-read from offset 0 rather than appended to.
				case WHAT_GETNETOVER_SUCCESS_TOGETDB:
					isRefreshing = false;
					swipeToLoadLayout.setRefreshing(false);
					currentOffset = 0;
					getDataFromDb();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 1-based number of the network page being fetched; onRefresh sets it back to 1.
	 */
	int pageNumb = 1;
	private static final int MAXPAGENUMB = 5;// 最大拉取页数
	/**
	 * Keys are page numbers as strings ("1", "2", ...); the map is replaced whenever page 1 is
	 * requested.
	 */
	private HashMap<String, List<PxListBean>> transcationContainer;// 缓存拉取数据

	/**
	 * The page key comes from the pageNumb field, not msg.arg1. The two agree because pageNumb
	 * only advances in the delayed runnable after the page is stored. Pages must arrive in order:
	 * with "1" and "2" buffered (size 2), a full page 3 gets key "3", and 3 == 2 + 1, so it is
	 * stored and page 4 is requested.
	 */
	private void operateDataFromNet(Message msg) {
		List<PxListBean> list = (List<PxListBean>) msg.obj;
		String dataKey = pageNumb + "";

		// True only when manageDataFromNet found at least 20 new beans, none already saved, and
		// pageNumb was below 5.
		boolean keep = msg.arg2 == WHAT_ARG_GETNET_KEEP;

		if (keep) {// 新数据满一页 希望继续去获取下一页

			// 顺序加载，不允许跳跃
			if (!transcationContainer.containsKey(dataKey) && pageNumb == transcationContainer.size() + 1) {

				transcationContainer.put(dataKey, list);

				// The page number is advanced inside the runnable, after the store above, so the
				// key check for the next page sees the updated buffer size.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageNumb++;
						getDataFromNet();
					}
				}, 100);
				return;
			}

		} else if ((list != null && list.size() > 0 || transcationContainer.size() > 0) && !transcationContainer.containsKey(dataKey)
				&& pageNumb == transcationContainer.size() + 1) {// 结束拉取

			// The last page may be empty and still commit the earlier buffered pages: with pages 1
			// and 2 full and page 3 empty, 40 beans are written.
			if (list != null && list.size() > 0)
				transcationContainer.put(dataKey, list);

			// 顺序执行任务 1到pagenumb的数据一次入库

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Writing comes before the success message because that message triggers the
					// database reload that must see the new rows.
					operateTranscationContainer();
					mHandler.sendEmptyMessage(WHAT_GETNETOVER_SUCCESS_TOGETDB);
				}
			});
			return;
		}

		// Reached for an empty page with nothing buffered, an out-of-sequence page, or a kept page
		// that was not stored; the refresh ends and nothing is written.
		mHandler.sendEmptyMessage(WHAT_GETNETOVER_FAILORWRONG_TOGETDB);
	}

	/**
	 * Because pages are buffered strictly in sequence, keys "1" to size are exactly the stored
	 * keys, and the beans are gathered in page order.
	 */
	private void operateTranscationContainer() {

		List<PxListBean> mData = new ArrayList<>();

		for (int i = 0; i < transcationContainer.size(); i++) {
			String dataKey = (i + 1) + ""; // 取从1到pagenumb的数据

			if (transcationContainer.containsKey(dataKey)) {
				List<PxListBean> tempList = transcationContainer.get(dataKey);
				mData.addAll(tempList);
			}

		}

		for (int i = 0; i < mData.size(); i++) {

			PxListBean bean = mData.get(i);
			// Each bean is looked up again by pid: an existing row is overwritten through
			// updatePxListData, and otherwise the bean is inserted.
			List<PxListBean> list = LitePal.where("pid = ?", bean.getPid()).find(PxListBean.class);

			if (list != null && list.size() > 0)
				updatePxListData(list.get(0), bean);
			else
				bean.save();

		}

	}

	/**
	 * arg1 tells whether this is the first database load, which must also start a network sync.
	 */
	private void operateDataAndShowView(Message msg) {
		List<PxListBean> list = (List<PxListBean>) msg.obj;
		boolean needGetFromNet = msg.arg1 == WHAT_ARG_NEEDGETFROMNET;

		swipeToLoadLayout.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		tvNoData.setVisibility(View.GONE);

		if (list != null && list.size() > 0) {
			if (currentOffset == 0) {
				// At offset 0 the list is started fresh, so a reload after a sync replaces the old
				// rows instead of appending. For example, a full page of 20 gives mList 20 items
				// and currentOffset 20.
				mList = new ArrayList<>();
				if (list.size() < PAGESIZE) {
					// A short first page (say 7 rows) becomes the list, and currentOffset stays 0.
					mList = list;
					mAdapter.setList(list);// 列表未满一页
					checkTheLastPositionState();
					// Because of the return below, the only network step on this path is turning
					// on the refresh indicator after 666 ms; the getDataFromNet call at the end is
					// skipped.
					if (needGetFromNet) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeToLoadLayout.setRefreshing(true);
							}
						}, 666);
					}
					return;
				}

			}

			mList.addAll(list);
			mAdapter.setList(mList);

			currentOffset = currentOffset + list.size();
			checkTheLastPositionState();

		} else {// 数据库中没有更多数据
			// An empty table on the first page hides the list and shows the no-data text.
			// isLoading is cleared here because the footer check, which normally clears it, is not
			// run.
			if (currentOffset == 0) {
				isLoading = false;
				swipeToLoadLayout.setVisibility(View.GONE);
				tvNoData.setVisibility(View.VISIBLE);
				tvNoData.setText("暂无数据");
			} else {
				// Offset above 0 with no rows means the table is exhausted, so the footer is
				// switched to its final state.
				mAdapter.setList(mList);
				checkTheLastPositionState(true);
			}

		}

		// Reached on first load when the first page is full or the table is empty.
		if (needGetFromNet) {
			getDataFromNet();
		}

	}

	private void checkTheLastPositionState() {
		checkTheLastPositionState(false);
	}

	// 判断最后一个position的状态
	// true 直接不能下拉 不能显示加载中...  false 能下拉 能显示加载中...，底部最右端读数据库数据
	private void checkTheLastPositionState(final boolean isDBGetOVer) {

		// 等页面都刷新完了再检查 否则可能不准确     200
		mHandler.postDelayed(new Runnable() {

			// Every branch clears isLoading and re-enables pull-to-refresh, which getDataFromDb
			// turned off. In state 1, a footer that is already on screen loads the next database
			// page at once. These loads chain until the footer scrolls out of view or the table
			// runs out.
			@Override
			public void run() {

				// 是否处于展示最后一页 且上下都有数据的情况 开始只对第一页有数据的情况处理
				if (hasFillFirstPage()){

					if (isDBGetOVer) {// 走从本地数据库之后 直接不能下拉 不能显示加载中...
						mAdapter.setLastPositionShowState(2);
						isLoading = false;
						swipeToLoadLayout.setRefreshEnabled(true);
					} else {// 能下拉 能显示加载中...，底部最右端读数据库数据

						mAdapter.setLastPositionShowState(1);
						isLoading = false;
						swipeToLoadLayout.setRefreshEnabled(true);

						// 该位置是否处于显示中，是就直接去加载数据
						if (isLastPositionShowing()) {
							loadMore();
						}
					}

				}else {
					mAdapter.setLastPositionShowState(0);
					isLoading = false;
					swipeToLoadLayout.setRefreshEnabled(true);

				}

			}
		}, 200);
	}

	private void loadMore() {
		getDataFromDb();
	}

	/**
	 * Returns false only when both the first item and the last adapter item are visible, that is,
	 * when everything fits on one screen. With no visible items both positions are -1, so the
	 * check fails and true is returned.
	 */
	private boolean hasFillFirstPage() {
		int firstVisiblePostion = layoutManager.findFirstVisibleItemPosition();
		int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
		DebugUtils.error("评选 firstVisiblePostion :" + firstVisiblePostion + "lastVisiblePosition :" + lastVisiblePosition);
		if ((firstVisiblePostion == 0 && lastVisiblePosition == mAdapter.getItemCount() -1)) {
			// 刚好显示完全 没有加载更多UI
			DebugUtils.error("评选 setTypeByItemViewPosition show over in one page ");
			return false;
		}
		return true;
	}

	/**
	 * 判断啦底部显示位置是不是最后一个
	 * 
	 */
	private boolean isLastPositionShowing() {
		// True only when the list is scrolled past its first item and the last adapter position is
		// visible.
		int firstVisiblePostion = layoutManager.findFirstVisibleItemPosition();
		int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
		// 是否处于展示最后一页
		if (firstVisiblePostion > 0 &&
				lastVisiblePosition > 1 &&
				lastVisiblePosition == mAdapter.getItemCount()-1) {
			DebugUtils.error("评选 isLastPositionShowing end ?! ");
			return true;
		} else
			return false;
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_px_list, null);
	}

	@Override
	protected void findViews() {
		changeCenterContent("网络评选");
		swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
		recyclerView = findViewById(R.id.swipe_target);
		tvNoData = findViewById(R.id.tv_nodata);
		tvNoData.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		swipeToLoadLayout.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {

		// The layout manager and adapter must exist before the first database load, because its
		// handler and footer checks use both.
		setSwipeTypeAndHeaderViewAndFooterView();
		initRecyclerView();
		getDataFromDb(true);

	}

	private void getDataFromDb() {
		getDataFromDb(false);
	}

	/**
	 * The query runs on the calling thread, and its result is delivered as a handler message.
	 * Pull-to-refresh stays disabled until the footer check re-enables it.
	 */
	private void getDataFromDb(boolean isFirstLoad) {
		isLoading = true;
		swipeToLoadLayout.setRefreshEnabled(false);
		List<PxListBean> list = LitePal.order("creat_at desc").limit(LIMIT).offset(currentOffset).find(PxListBean.class);
		// Only the first load at offset 0 asks for a network sync; later loads just page through
		// the table.
		boolean needGetFromNet = isFirstLoad && currentOffset == 0;
		int arg1 = needGetFromNet ? WHAT_ARG_NEEDGETFROMNET : WHAT_ARG_NOTNEEDGETFROMNET;
		Message.obtain(mHandler, WHAT_DATA_FROMDB, arg1, 0, (Serializable) list).sendToTarget();
	}

	private void getDataFromNet() {

		// Only the page-1 request is guarded and sets up state. Later pages come from the fetch
		// chain while isRefreshing is already true.
		if (pageNumb == 1) {// 第一页
			if (isRefreshing)
				return;
			isRefreshing = true;
			transcationContainer = new HashMap<String, List<PxListBean>>();
		}


		DebugUtils.error("评选之 正在获取第" + pageNumb + "页数据");

		QGHttpRequest.getInstance().getPxListByCcid(this, XwgUtils.getUserUUID(this),
				pageNumb, PAGESIZE, weixin, new QGHttpHandler<PxListBeanRec>(this, false) {
					@Override
					public void onGetDataSuccess(PxListBeanRec data) {
						manageDataFromNet(data.list, pageNumb);
					}

					@Override
					public void onNetWorkFailure() {
						// On failure or timeout nothing is written. Buffered pages are discarded
						// when the next page-1 request replaces the map.
						mHandler.sendEmptyMessage(WHAT_GETNETOVER_FAILORWRONG_TOGETDB);
					}

					@Override
					public void onNetWorkTimeOut() {
						mHandler.sendEmptyMessage(WHAT_GETNETOVER_FAILORWRONG_TOGETDB);
					}
				});
	}

	/**
	 * Network data is keyed locally by pid, copied from the server's _id. Already-saved beans are
	 * updated in place and left out of the forwarded list. Even one saved bean ends the paging: 20
	 * items with 3 already saved give 17 new ones, and a 20-new page 5 fails pageNumb < 5, so both
	 * send NOTKEEP.
	 */
	private void manageDataFromNet(List<PxListBean> list, int currentPage) {

		int dataPage = pageNumb;// 第几页的数据
		int keep = WHAT_ARG_GETNET_NOTKEEP;
		if (list != null && list.size() > 0) {
			List<PxListBean> bColumnList = new ArrayList<>();
			int keepIfFull = WHAT_ARG_GETNET_KEEP;
			for (int i = 0; i < list.size(); i++) {
				PxListBean bean = list.get(i);
				bean.setPid(bean.get_id());

				// 处理Home_vote_oids 家校会使用
				String[] params = bean.getHome_vote_oids();
				if (params != null && params.length > 0){
					Gson gson = new Gson();
					String jsonParams = gson.toJson(params);
					// The oid array is stored as its Gson JSON string.
					bean.setHome_vote_oidss(jsonParams);
				}

				DebugUtils.error("评选之 Home_vote_oidss ："+bean.getHome_vote_oidss());

				List<PxListBean> tempList = LitePal.where("pid = ?", bean.getPid()).find(PxListBean.class);
				if (tempList != null && tempList.size() > 0) {// 已保存过，可能需要更新内容
					updatePxListData(tempList.get(0), bean);
					keepIfFull = WHAT_ARG_GETNET_NOTKEEP;
				} else {
					bColumnList.add(bean);
				}
			}

			// 新数据满一页且未超过最大页数、也没有遇到已保存过的数据时继续拉取下一页
			if (bColumnList.size() >= PAGESIZE && pageNumb < MAXPAGENUMB) {
				keep = keepIfFull;
			}

			Message.obtain(mHandler, WHAT_DATA_FROMNET, dataPage, keep, (Serializable) bColumnList).sendToTarget();
		} else {
			// 为空的话，一定是最后一页，不要再继续获取了
			Message.obtain(mHandler, WHAT_DATA_FROMNET, dataPage, WHAT_ARG_GETNET_NOTKEEP, null).sendToTarget();
		}
	}

	/**
	 * The stored row's content, times and counts are copied into the new bean, so for these fields
	 * the local values win over the server's. The counts are then sanitised and every row with
	 * this pid is overwritten.
	 */
	private void updatePxListData(PxListBean oldPx, PxListBean newestPx) {
		newestPx.setContent(oldPx.getContent());
		newestPx.setHome_vote_end_time_txt(oldPx.getHome_vote_end_time_txt());
		newestPx.setHome_vote_start_time_txt(oldPx.getHome_vote_start_time_txt());

		newestPx.setMyvote_count(oldPx.getMyvote_count());

		newestPx.setPxwork_recommendtotal(oldPx.getPxwork_recommendtotal());
		newestPx.setPxwork_total(oldPx.getPxwork_total());
		newestPx.setPxwork_viewtotal(oldPx.getPxwork_viewtotal());
		newestPx.setPxwork_votetotal(oldPx.getPxwork_votetotal());


		checkDataValid(newestPx);

		newestPx.updateAll("pid = ?", newestPx.getPid());
	}

	private void checkDataValid(PxListBean newestPx) {
		if (newestPx == null) return;
		String viewCount = newestPx.getPxwork_viewtotal();
		String votetotal = newestPx.getPxwork_votetotal();
		String myvotecount = newestPx.getMyvote_count();

		newestPx.setPxwork_viewtotal(checkViewCountAndReValue(viewCount));
		newestPx.setPxwork_votetotal(checkViewCountAndReValue(votetotal));
		newestPx.setMyvote_count(checkViewCountAndReValue(myvotecount));
	}

	/**
	 * 调整下负数的显示
	 * @param viewCount
	 * @return
	 */
	private String checkViewCountAndReValue(String viewCount){
		// Empty, null, negative or unparsable input all give "0", otherwise the text is returned
		// as it is. For example, "-3" gives "0", "12" gives "12", "abc" gives "0", and a value
		// beyond int range throws and gives "0".
		String result = "0";
		if (!TextUtils.isEmpty(viewCount)){
			try {
				int temp = Integer.parseInt(viewCount);
				result = temp < 0 ? result : viewCount;
			}catch (Exception e){
				result = "0";
			}
		}
		return result;
	}

	/**
	 * 初始化RecyclerView的内容
	 */
	private void initRecyclerView() {
		mAdapter = new RecyclerPxListAdapter(this);
		mAdapter.setPxListItemClickListener(this);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, Utils.dip2px(this, 1),
				getResources().getColor(R.color.chatbgcolor)));
		recyclerView.setAdapter(mAdapter);

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Loads more only when scrolling stops with no room to scroll down, no sync or
				// database read is running, and the items overflow the screen.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
					DebugUtils.error("评选之" + "onScrollStateChanged 到达底部了");
					if (!isRefreshing && !isLoading) {// 不在刷新或者正在从数据库读取
						DebugUtils.error("评选之" + "onScrollStateChanged 到达底部了isRefreshing false");
						if (hasFillFirstPage()){
							DebugUtils.error("评选之" + "onScrollStateChanged 到达底部了 go to load more");
							loadMore();
						}

					}
				}

			}

		});

	}

	/**
	 * 设置swipe的type 和 headerview
	 */
	private void setSwipeTypeAndHeaderViewAndFooterView() {
		swipeToLoadLayout.setSwipeStyle(1);
		// 填充自定义的headerview
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_google_hook_header, swipeToLoadLayout, false);
		if (headerView != null)
			swipeToLoadLayout.setRefreshHeaderView(headerView);

	}

	@Override
	public void onRefresh() {
		if (isRefreshing)
			return;
		// Resetting to page 1 makes getDataFromNet recreate the buffer and set isRefreshing.
		pageNumb = 1;
		getDataFromNet();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the one used in itemClick. The position is used only if it is
		// in range and mList is the same size as the adapter.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// 保存之前调整的数据
			PxListBean aBean = (PxListBean) data.getSerializableExtra("key_pxlistbean");
			int mPosition = data.getIntExtra("key_position", -1);
			boolean mDeleteOver = data.getBooleanExtra("key_px_hasdelete", false);
			if (aBean != null && mPosition != -1 && mPosition < mAdapter.getItemCount() && mList != null
					&& mList.size() == mAdapter.getItemCount()) {

				if (mDeleteOver) {
					Utils.showToast(this,"这条评选已被删除");
					// Deleting the only item clears the list and shows the no-data text instead of
					// removing a single row.
					if (mPosition == mList.size()-1
							&& mPosition == 0) {
						mList.clear();
						mAdapter.setList(mList);
						tvNoData.setVisibility(View.VISIBLE);
						tvNoData.setText("暂无数据");
						return;
					}
					mAdapter.removeItemPosition(mPosition);

				} else {
					mList.set(mPosition, aBean);
					mAdapter.notifyItemChanged(mPosition);
				}


			}
		}
	}

	@Override
	public void itemClick(int position, PxListBean pxListBean) {
		PxObjectActivity.activityStartForResult(this, pxListBean, position, 100);
	}
	private InterstitialAd mInterstitialAd;

	/**
	 * Exceptions are only printed, so a failed setup leaves the ad unloaded with mLoadSuccess
	 * false.
	 */
	protected void loadAd() {
		try {
			mLoadSuccess = false;
			iad = getIAD();
			setVideoOption();
			iad.loadAD();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String getPosId() {
		return "YOUR_INTERSTITIAL_POS_ID";
	}
	private UnifiedInterstitialAD iad;
	private String currentPosId;

	/**
	 * Any previous ad is closed and destroyed first, and isRenderFail is cleared so the new ad
	 * starts from a clean render state.
	 */
	private UnifiedInterstitialAD getIAD() {
		if (iad != null) {
			iad.close();
			iad.destroy();
		}

		isRenderFail = false;
		String posId = getPosId();
		iad = new UnifiedInterstitialAD(this, posId, this); // 传入Activity

		iad = new UnifiedInterstitialAD(this, posId, this);
		iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
			@Override
			public void onComplainSuccess() {
				DebugUtils.error("onComplainSuccess");
			}
		});
		iad.setMediaListener(this);
		iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
		currentPosId = posId;
		return iad;
	}

	private void setVideoOption() {
		VideoOption.Builder builder = new VideoOption.Builder();
		builder.build();
		// Video ads autoplay muted and stay muted on the detail page.
		VideoOption option =
				builder.setAutoPlayMuted(true)
						.setDetailPageMuted(true)
						.build();
		iad.setVideoOption(option);
	}


	@Override
	public void onADReceive() {
		mLoadSuccess = true;
		DebugUtils.error("广告加载成功 ！ ");


		DebugUtils.error("onADReceive" + " eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
				+ ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") +", request_id:" + iad.getExtraInfo().get("request_id"));

		if (USE_CUSTOM_DIALOG) {
			iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
		}


		reportBiddingResult(iad);
		// The ad is shown only once per activity, only if the SDK reports it valid, and only if
		// rendering has not failed.
		if (mIsLoadAndShow && isAdValid(mLoadSuccess, (iad != null && iad.isValid()), true) && !isRenderFail) {
			mIsLoadAndShow = false;
			iad.show();
		}
	}

	@Override
	public void onVideoCached() {
		DebugUtils.error("onVideoCached");
	}

	@Override
	public void onNoAD(AdError adError) {
		if (adError != null) {
			DebugUtils.error(adError.getErrorCode() + adError.getErrorMsg());
		}
	}

	@Override
	public void onADOpened() {
		DebugUtils.error("onADOpened");
	}

	@Override
	public void onADExposure() {
		DebugUtils.error("onADExposure");
	}

	@Override
	public void onADClicked() {
		DebugUtils.error("onADClicked");
	}

	@Override
	public void onADLeftApplication() {
		DebugUtils.error("onADLeftApplication");
	}

	@Override
	public void onADClosed() {
		DebugUtils.error("onADClosed");
	}


	@Override
	public void onRenderSuccess() {
		DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
	}

	@Override
	public void onRenderFail() {
		DebugUtils.error("onRenderFail");
		// Read in onADReceive to stop showing an ad whose rendering failed.
		isRenderFail = true;
	}

	@Override
	public void onVideoInit() {
		DebugUtils.error("onVideoInit");
	}


	@Override
	public void onVideoLoading() {
		DebugUtils.error("onVideoLoading");
	}

	@Override
	public void onVideoReady(long l) {
		DebugUtils.error("onVideoReady, duration = " + l);
	}


	@Override
	public void onVideoStart() {
		DebugUtils.error("onVideoStart");
	}


	@Override
	public void onVideoPause() {
		DebugUtils.error("onVideoPause");
	}


	@Override
	public void onVideoComplete() {
		DebugUtils.error("onVideoComplete");
	}


	@Override
	public void onVideoError(AdError adError) {
		DebugUtils.error("onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
	}

	@Override
	public void onVideoPageOpen() {
		DebugUtils.error("onVideoPageOpen");
	}

	@Override
	public void onVideoPageClose() {
		DebugUtils.error("onVideoPageClose");
	}


	private void reportBiddingResult(UnifiedInterstitialAD iad) {
		// 竞胜上报
		XwgUtils.reportBiddingWinLoss(iad);

		// 设置竞价价格
		if (XwgUtils.isNeedSetBidECPM()) {
			iad.setBidECPM(300);
		}
	}

	/**
	 * The result is always isValid. mLoadSuccess and needCheckValidity only decide what is logged:
	 * for example, (false, true, true) logs the load warning and still returns true.
	 */
	public static boolean isAdValid(boolean mLoadSuccess, boolean isValid, boolean needCheckValidity) {
		if (mLoadSuccess == false) {
			DebugUtils.error("请加载广告成功后再进行校验 ！ ");
		} else {
			if (!needCheckValidity || !isValid) {
				String checkLogs = "广告" + (isValid ? "有效" : "无效");
				DebugUtils.error(checkLogs);
			}
		}
		return isValid;
	}


	// 插屏广告
	private void loadAd2() {
		// The listener shows the ad as soon as it reports loaded, so loading and showing happen in
		// one step.
		mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL,
				new InterstitialAdListener() {
					@Override
					public void onAdFailed(int errorCode) {
						DebugUtils.error("BeiZisDemo", " onAdFailed " + errorCode);
					}

					@Override
					public void onAdLoaded() {
						DebugUtils.error("BeiZisDemo", " onAdLoaded");
						if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
							mInterstitialAd.showAd(PxListActivity.this);
						}
					}

					@Override
					public void onAdShown() {
						DebugUtils.error("BeiZisDemo", " onAdShown");
					}

					@Override
					public void onAdClosed() {
						DebugUtils.error("BeiZisDemo", " onAdClosed");
					}

					@Override
					public void onAdClick() {
						DebugUtils.error("BeiZisDemo", " onAdClick");
					}
				}, 5000, 0);
		mInterstitialAd.setAdVersion(1);
		mInterstitialAd.loadAd();
	}
	@Override
	protected void onDestroy() {
		// The ad object is destroyed before the activity itself is torn down.
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
		}
		super.onDestroy();
	}


	public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

		@Override
		public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

		}
	};


	/**
	 * While this is false, onADReceive attaches no download confirm listener.
	 */
	public static boolean  USE_CUSTOM_DIALOG = false;

}
