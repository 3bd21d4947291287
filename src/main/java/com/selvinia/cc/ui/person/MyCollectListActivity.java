/*
 * Shows one category of the user's collected items (homework, announcements, blogs, scores,
 * honors, campaigns, files, photos or videos), picked by the "from" intent extra, and loads it
 * from the server one page at a time. Each fetch method asks for page p of size pagesize, copies
 * each item's _id into its own id field, stores the item through DataBaseUtil, and posts the page
 * to mHandler. mHandler appends the page to mList under a write lock and passes mList to the
 * adapter. When the list stops scrolling, getNextPage asks for the next page while fewer than
 * total items are loaded. If the first page fails or times out, a background thread reads the
 * cached collected items instead. The activity also registers with nine observer subjects and
 * applies their update and remove events to the adapter.
 */
package com.selvinia.cc.ui.person;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BannounceListResultBean;
import com.selvinia.cc.bean.BlogReceiveBean;
import com.selvinia.cc.bean.CompaignListRecBean;
import com.selvinia.cc.bean.FileListBean;
import com.selvinia.cc.bean.HomeWorkListReceiveBean;
import com.selvinia.cc.bean.HonorListBean;
import com.selvinia.cc.bean.PhotoListBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ScoreListBean;
import com.selvinia.cc.bean.VideoListBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CollectAdapater;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.BlogDataObserver;
import com.selvinia.cc.ui.observer.BlogManageSubject;
import com.selvinia.cc.ui.observer.ClassPhotoDataObserver;
import com.selvinia.cc.ui.observer.ClassPhotoManagerSubject;
import com.selvinia.cc.ui.observer.ClassVideoDataObserver;
import com.selvinia.cc.ui.observer.ClassVideoManagerSubject;
import com.selvinia.cc.ui.observer.CompaignDataOberserver;
import com.selvinia.cc.ui.observer.CompaignManagerSubject;
import com.selvinia.cc.ui.observer.FileDataObserver;
import com.selvinia.cc.ui.observer.FileManagerSubject;
import com.selvinia.cc.ui.observer.HomeWorkDataObserver;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.HonorDataObserver;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.ScoreDataObserver;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * T is the element type of mList; the concrete bean lists built by the fetch methods are cast to
 * List<T> unchecked in mHandler, so one activity class serves every category.
 */
public class MyCollectListActivity<T> extends BaseActivity implements
		AbsListView.OnScrollListener, BannounceDataObserver, HomeWorkDataObserver,
		ScoreDataObserver, HonorDataObserver, ClassPhotoDataObserver,
		ClassVideoDataObserver, BlogDataObserver, CompaignDataOberserver,
		FileDataObserver {

	ListView listview;
	QXTTYPE qxttype;
	View footerView;
	int lastVisibleIndex;
	private CollectAdapater mAdapter;
	/**
	 * Holds every item loaded so far, across all pages or from the database fallback. Its size,
	 * compared with total, decides whether another page is requested.
	 */
	private List<T> mList = new ArrayList<T>();
	private TextView tv;
	/**
	 * One-based page number sent with each request. It is raised before a next-page fetch and
	 * lowered again when that later page fails or times out.
	 */
	private int p = 1;
	private int pagesize = 10;
	/**
	 * Server-reported item count from the latest non-empty response. It stays 0 if only cached
	 * database rows were loaded, which stops getNextPage from paging.
	 */
	private int total;
	private boolean isDbNoData = true;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Fires on every return to idle, not only at the bottom of the list; getNextPage decides
		// whether a request is actually made.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			getNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 设置当前最后显示item index
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	private void hideFooterView() {
		footerView.setVisibility(View.GONE);
	}

	/**
	 * Unregisters from the same nine subjects that setListener registers with, so the singletons
	 * stop calling back into a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BannounceManageSubject.getInstance().unregisterDataSubject(this);
		HomeWorkManagerSubject.getInstance().unregisterDataSubject(this);
		ScoreManagerSubject.getInstance().unregisterDataSubject(this);
		HonorManagerSubject.getInstance().unregisterDataSubject(this);
		ClassPhotoManagerSubject.getInstance().unregisterDataSubject(this);
		ClassVideoManagerSubject.getInstance().unregisterDataSubject(this);
		BlogManageSubject.getInstance().unregisterDataSubject(this);

		CompaignManagerSubject.getInstance().unregisterDataSubject(this);
		FileManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		tv = (TextView) findViewById(R.id.result_tv);
		listview = (ListView) findViewById(R.id.listview);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footerview_nto, null);
		// The footer row is attached hidden. On older Android versions addFooterView only takes
		// effect if it is called before setAdapter, which happens in initData.
		listview.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		// Registers this activity as an observer with the nine subjects; onDestroy reverses
		// exactly this set.
		BannounceManageSubject.getInstance().registerDataSubject(this);
		HomeWorkManagerSubject.getInstance().registerDataSubject(this);
		ScoreManagerSubject.getInstance().registerDataSubject(this);
		HonorManagerSubject.getInstance().registerDataSubject(this);
		ClassPhotoManagerSubject.getInstance().registerDataSubject(this);
		ClassVideoManagerSubject.getInstance().registerDataSubject(this);
		BlogManageSubject.getInstance().registerDataSubject(this);
		CompaignManagerSubject.getInstance().registerDataSubject(this);
		FileManagerSubject.getInstance().registerDataSubject(this);
		listview.setOnScrollListener(this);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// The adapter must exist before initIntentData starts a fetch, because mHandler hands
		// results to mAdapter.setDataList.
		mAdapter = new CollectAdapater<T>(this);
		listview.setAdapter(mAdapter);
		initIntentData();
	}

	private void initIntentData() {
		// A missing "from" extra leaves qxttype null, and switching on a null enum throws
		// NullPointerException.
		qxttype = (QXTTYPE) getIntent().getSerializableExtra("from");
		// Each case sets the title and starts the first-page request for its category. getNextPage
		// repeats the same dispatch for later pages.
		switch (qxttype) {
		case HOMEWORK:
			changeCenterContent("作业收藏");
			getHomeWorkListByCcid();
			break;
		case ANNOUNCE:
			changeCenterContent("公告收藏");
			getBannounceCollectList();
			break;
		case BLOG:
			changeCenterContent("博客收藏");
			getBlogList();
			break;
		case EXAM:
			changeCenterContent("成绩收藏");
			getexamGetListByccid();
			break;
		case HONOR:
			changeCenterContent("荣誉收藏");
			getHonorListByCCID();
			break;
		case COMPAIGN:
			changeCenterContent("活动收藏");
			getCompaignList();
			break;
		case FILE:
			changeCenterContent("文件收藏");
			getFileList();
			break;
		case PHOTO:
			changeCenterContent("相片收藏");
			getPhotoGetListByccid();
			break;
		case VIDEO:
			changeCenterContent("视频收藏");
			getVideoGetListByccid();
			break;
		}
	}
    
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_my_collect_list, null);
	}

	private void getBannounceCollectList() {
		// Passes the user's UUID, the extra values 3 and 2 as they stand, the page p and pagesize.
		// The anonymous handler turns each outcome into a message for mHandler.
		QGHttpRequest.getInstance().bannounceGetListByccid(
				getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), 3, p, pagesize,2,
				new QGHttpHandler<BannounceListResultBean>(
						getApplicationContext()) {
					@Override
					public void onGetDataSuccess(BannounceListResultBean result) {
						// A null or empty response counts as no data. On page 1 the announcement
						// collection state in the database is refreshed and NODATA is posted. On a
						// later page nothing is posted, so p stays advanced and the shown rows are
						// kept.
						if (result != null && result.list != null
								&& result.list.size() > 0) {
							// total is overwritten by every non-empty page, so the paging limit
							// follows the server's latest count.
							total = result.total;
							List<BannounceBean> list = new ArrayList<BannounceBean>();
							for (BannounceBean b : result.list) {
								// The server's _id is copied into the bean's own id field before
								// the item is stored, so database rows and adapter updates match
								// on that field.
								b.setBannounce_id(b._id);
								DataBaseUtil.manageNetBannnounce(b,false);
								list.add(b);
							}
							// Every outcome is sent as a message to mHandler, so all list and view
							// changes go through one handleMessage switch.
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updateAnnounceCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						// Failure and timeout carry no data. handleMessage decides from p whether
						// to fall back to the database or roll the page back.
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}
				});
	}

	/**
	 * Same flow as the announcement fetch, for homework. Items are stored with manageNetHomeWork,
	 * and page 1 with no data calls updateHomeWorkCollect.
	 */
	private void getHomeWorkListByCcid() {
		QGHttpRequest.getInstance().getHomeWorkListByCcid(
				getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), p, pagesize,2,
				new QGHttpHandler<HomeWorkListReceiveBean>(
						getApplicationContext()) {

					@Override
					public void onGetDataSuccess(HomeWorkListReceiveBean data) {
						if (data != null && data.list != null
								&& data.list.size() > 0) {
							total = data.total;
							List<HomeWorkBean> list = new ArrayList<HomeWorkBean>();
							for (HomeWorkBean h : data.list) {
								h.setHid(h._id);
								DataBaseUtil.manageNetHomeWork(h,false);
								list.add(h);
							}
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updateHomeWorkCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}

				});
	}

	/**
	 * Same flow for scores: the item's _id becomes its sId and it is stored via manageNetScore
	 * before the page is posted.
	 */
	private void getexamGetListByccid() {
		QGHttpRequest.getInstance().bexamGetListByccid(
				getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), p, pagesize,2,
				new QGHttpHandler<ScoreListBean>(getApplicationContext()) {
					@Override
					public void onGetDataSuccess(ScoreListBean r) {
						if (r != null && r.list != null && r.list.size() > 0) {
							total = r.total;
							List<ScoreBean> list = new ArrayList<ScoreBean>();
							for (ScoreBean s : r.list) {
								s.setsId(s._id);
								DataBaseUtil.manageNetScore(s,false);
								list.add(s);
							}
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updateExamCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}
				});
	}

	private void getHonorListByCCID() {
		// Unlike the other requests, this call passes an extra empty-string argument before the
		// page number.
		QGHttpRequest.getInstance().getHonorListByCCID(
				getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), "", p,
				pagesize,2,
				new QGHttpHandler<HonorListBean>(getApplicationContext()) {

					@Override
					public void onGetDataSuccess(HonorListBean d) {
						if (d != null && d.list != null && d.list.size() > 0) {
							total = d.total;
							List<HonorInfo> list = new ArrayList<HonorInfo>();

							for (HonorInfo h : d.list) {
								h.setHid(h._id);
								DataBaseUtil.manageNetHonor(h,false);
								list.add(h);
							}
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updateHonorCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}
				});
	}

	/**
	 * Blog, video, campaign, file and photo items are stored with a single-argument DataBaseUtil
	 * call rather than the two-argument manageNet form.
	 */
	private void getBlogList() {
		QGHttpRequest.getInstance().getBlogList(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), p, pagesize,2,
				new QGHttpHandler<BlogReceiveBean>(getApplicationContext()) {

					@Override
					public void onGetDataSuccess(
							com.selvinia.cc.bean.BlogReceiveBean data) {
						if (data != null && data.list != null
								&& data.list.size() > 0) {
							total = data.total;
							List<BlogBean> list = new ArrayList<BlogBean>();
							for (BlogBean b : data.list) {
								b.setBid(b._id);
								DataBaseUtil.manageBlogList(b);
								list.add(b);
							}
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updateBlogCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}

				});
	}

	/**
	 * Video fetch with the same paging and messaging contract as the blog fetch.
	 */
	private void getVideoGetListByccid() {

		QGHttpRequest.getInstance().bvideoGetListByccid(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), p, pagesize,2,
				new QGHttpHandler<VideoListBean>(getApplicationContext()) {

					@Override
					public void onGetDataSuccess(
							com.selvinia.cc.bean.VideoListBean data) {
						if (data != null && data.list != null
								&& data.list.size() > 0) {
							total = data.total;

							List<VideoBean> list = new ArrayList<VideoBean>();
							for (VideoBean v : data.list) {
								v.setVideo_id(v._id);
								DataBaseUtil.manageVideoList(v);
								list.add(v);
							}
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updateVideoCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}

				});
	}

	/**
	 * Campaign fetch. The loop variable is named com and shadows nothing else in the class.
	 */
	private void getCompaignList() {
		QGHttpRequest.getInstance().getCompaignList(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), p, pagesize,2,
				new QGHttpHandler<CompaignListRecBean>(getApplicationContext()) {

					@Override
					public void onGetDataSuccess(CompaignListRecBean c) {
						if (c != null && c.list != null && c.list.size() > 0) {
							total = c.total;
							List<CompaignBean> list = new ArrayList<CompaignBean>();

							for (CompaignBean com : c.list) {
								com.setCid(com._id);
								DataBaseUtil.manageCompaignList(com);
								list.add(com);
							}
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {

							if (p == 1) {
								DataBaseUtil.updateCompaignCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}

				});
	}

	/**
	 * File fetch. A page-1 empty result refreshes the file collection state in the database before
	 * NODATA is posted.
	 */
	private void getFileList() {
		QGHttpRequest.getInstance().getFileList(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), p, pagesize,2,
				new QGHttpHandler<FileListBean>(getApplicationContext()) {

					@Override
					public void onGetDataSuccess(FileListBean f) {
						if (f != null && f.list != null && f.list.size() > 0) {
							total = f.total;
							List<FileBean> list = new ArrayList<FileBean>();

							for (FileBean fb : f.list) {
								fb.setFile_id(fb._id);
								DataBaseUtil.manageFileList(fb);
								list.add(fb);
							}
							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updateFileCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}
						}
					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}

				});
	}

	/**
	 * Photo fetch, following the same contract as the fetch methods above.
	 */
	private void getPhotoGetListByccid() {
		QGHttpRequest.getInstance().bphotoGetListByccid(
				getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), p, pagesize,2,
				new QGHttpHandler<PhotoListBean>(getApplicationContext()) {

					@Override
					public void onGetDataSuccess(PhotoListBean data) {

						if (data != null && data.list != null && data.list.size() > 0) {
							total = data.total;
							List<PhotoBean> list = new ArrayList<PhotoBean>();
							for (PhotoBean photo : data.list) {
								photo.setPhoto_id(photo._id);
								DataBaseUtil.managePhotoList(photo);
								list.add(photo);
							}

							Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, list)
									.sendToTarget();
						} else {
							if (p == 1) {
								DataBaseUtil.updatePhotoCollect();
								Message.obtain(mHandler, WHAT_GETDATA_NODATA)
										.sendToTarget();
							}

						}

					}

					@Override
					public void onNetWorkFailure() {
						Message.obtain(mHandler, WHAT_GETDATA_FAILURE)
								.sendToTarget();
					}

					@Override
					public void onNetWorkTimeOut() {
						Message.obtain(mHandler, WHAT_GETDATA_TIMEOUT)
								.sendToTarget();
					}

				});
	}

	/**
	 * Example with total 25 and pagesize 10: after page 1, mList has 10 items (10 < 25), so p
	 * becomes 2; after page 2 it has 20, so p becomes 3; after page 3 it has 25, so no further
	 * request is made. An empty mList never triggers paging.
	 */
	private void getNextPage() {
		if (mList != null && mList.size() > 0 && mList.size() < total) {
			// p is raised before the request so the fetch method sends the new page number.
			// mHandler lowers it again if this page fails.
			p = p + 1;
			switch (qxttype) {
			case HOMEWORK:
				getHomeWorkListByCcid();
				break;
			case ANNOUNCE:
				getBannounceCollectList();
				break;
			case BLOG:
				getBlogList();
				break;
			case EXAM:
				getexamGetListByccid();
				break;
			case HONOR:
				getHonorListByCCID();
				break;
			case COMPAIGN:
				getCompaignList();
				break;
			case FILE:
				getFileList();
				break;
			case PHOTO:
				getPhotoGetListByccid();
				break;
			case VIDEO:
				getVideoGetListByccid();
				break;
			}
		}
	}

	/**
	 * Runs every fetch outcome and the database fallback. It mutates mList and the views in the
	 * order the messages arrive.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case WHAT_GETDATA_SUCCESS:
				// Only a non-empty page changes anything. An empty list leaves the shown rows and
				// messages as they are.
				List<T> list = (List<T>) msg.obj;
				if (list != null && list.size() > 0) {
					listview.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					// mList changes and the adapter handoff happen under the write lock, and the
					// finally block releases it even if the adapter throws.
					writeLock.lock();
					try {
						if (mList == null) {
							mList = new ArrayList<T>();
						}
						// Pages are appended in arrival order, so page 2's items follow page 1's.
						mList.addAll(list);
						if (mList != null && mList.size() > 0) {
							listview.setVisibility(View.VISIBLE);
							tv.setVisibility(View.GONE);
							mAdapter.setDataList(mList);
						} else {
							listview.setVisibility(View.GONE);
							tv.setVisibility(View.VISIBLE);
							tv.setText("暂无数据");
						}
					} finally {
						writeLock.unlock();
					}
				}
				break;
			case WHAT_GETDATA_FAILURE:
				// A first-page failure falls back to cached collected items. A later-page failure
				// undoes getNextPage's increment, so the next idle scroll asks for the same page
				// again; for example, p 3 fails, becomes 2, and the next idle makes it 3 again.
				if (p == 1) {
					getDataFromDataBase();
				} else if (p > 1) {
					p = p - 1;
					// The error text replaces the list only when nothing is loaded. Rows from
					// earlier pages stay visible.
					if (mList == null || mList.size() == 0) {
						listview.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("网络连接失败，请检查您的网络设置");
						tv.setEnabled(true);
					}
				}

				break;
			case WHAT_GETDATA_TIMEOUT:
				// Timeout is handled like failure, with only the shown text differing.
				if (p == 1) {
					getDataFromDataBase();
				} else if (p > 1) {
					p = p - 1;
					if (mList == null || mList.size() == 0) {
						listview.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("网络连接超时，请重试");
						tv.setEnabled(true);
					}

				}
				break;
			case WHAT_GETDATA_NODATA:

				// No-data never hides rows that are already loaded; the empty text appears only
				// while mList is empty.
				if (mList == null || mList.size() == 0) {
					listview.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("暂无数据");
					tv.setEnabled(true);
				}
				break;
			case WHAT_GETDATA_FROMDB:
				// Cached rows are merged under the same write lock as network pages. The else
				// branch shows the empty text when neither the message nor mList has items.
				writeLock.lock();
				try {
					List<T> list2 = (List<T>) msg.obj;
					if (list2 != null && list2.size() > 0) {
						listview.setVisibility(View.VISIBLE);
						tv.setVisibility(View.GONE);
						if (mList == null) {
							mList = new ArrayList<T>();
						}
						mList.addAll(list2);
					}
					if (mList != null && mList.size() > 0) {
						listview.setVisibility(View.VISIBLE);
						tv.setVisibility(View.GONE);
						mAdapter.setDataList(mList);
					} else {
						listview.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无数据");
					}
				} finally {
					writeLock.unlock();
				}

				break;

			}

		}
	};
	/**
	 * Message codes for handleMessage. Each value is distinct so the switch can tell the outcomes
	 * apart.
	 */
	static final int WHAT_GETDATA_SUCCESS = 0;
	static final int WHAT_GETDATA_TIMEOUT = 1;
	static final int WHAT_GETDATA_FAILURE = 2;
	static final int WHAT_GETDATA_NODATA = 3;
	static final int WHAT_GETDATA_FROMDB = 4;
	/**
	 * Only the write lock of this pair is used, by both handler branches that modify mList.
	 */
	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

	/**
	 * Reads the database on a new thread. If mList already has items, it returns without posting
	 * anything. All cached collected items of the category come back at once, unpaged, and p stays
	 * 1.
	 */
	private void getDataFromDataBase() {
		new Thread() {
			public void run() {
				super.run();
				if (mList == null || mList.size() <= 0) {
					// Beans of any category are gathered as Object so a single message can carry
					// them. mHandler later casts them to List<T>.
					List<Object> res = new ArrayList<Object>();
					switch (qxttype) {
					case BLOG:
						List<BlogBean> l = DataBaseUtil.getBlogListCollect();
						if (l != null && l.size() > 0) {
							for (BlogBean b : l) {
								res.add(b);
							}
						}
						break;
					case ANNOUNCE:
						List<BannounceBean> ann = DataBaseUtil
								.getAnnounceListCollect();
						if (ann != null && ann.size() > 0) {
							for (BannounceBean b : ann) {
								res.add(b);
							}

						}
						break;
					case HOMEWORK:
						List<HomeWorkBean> home = DataBaseUtil
								.getHomeWorkListCollect();
						if (home != null && home.size() > 0) {
							for (HomeWorkBean b : home) {
								res.add(b);
							}
						}
						break;
					case EXAM:
						List<ScoreBean> scores = DataBaseUtil
								.getScoreListCollect();
						if (scores != null && scores.size() > 0) {
							for (ScoreBean b : scores) {
								res.add(b);
							}
						}
						break;
					case HONOR:
						List<HonorInfo> h = DataBaseUtil.getHonorListCollect();
						if (h != null && h.size() > 0) {
							for (HonorInfo b : h) {
								res.add(b);
							}
						}
						break;
					case COMPAIGN:
						List<CompaignBean> c = DataBaseUtil
								.getCompaignListCollect();
						if (c != null && c.size() > 0) {
							for (CompaignBean b : c) {
								res.add(b);
							}
						}
						break;
					case FILE:
						List<FileBean> f = DataBaseUtil.getFileListCollect();
						if (f != null && f.size() > 0) {
							for (FileBean b : f) {
								res.add(b);
							}
						}
						break;
					case PHOTO:
						// This local list named p shadows the page-number field p inside this case
						// only.
						List<PhotoBean> p = DataBaseUtil.getPhotoListCollect();
						if (p != null && p.size() > 0) {
							for (PhotoBean b : p) {
								res.add(b);
							}
						}
						break;
					case VIDEO:
						List<VideoBean> v = DataBaseUtil.getVideoListCollect();
						if (v != null && v.size() > 0) {
							for (VideoBean b : v) {
								res.add(b);
							}
						}
						break;

					}

					// Posts FROMDB when the cache held items, otherwise NODATA, so the screen
					// always leaves its loading state after a first-page failure.
					if (res.size() > 0) {
						Message.obtain(mHandler, WHAT_GETDATA_FROMDB, res)
								.sendToTarget();
					} else {
						Message.obtain(mHandler, WHAT_GETDATA_NODATA)
								.sendToTarget();
					}
				}
			};
		}.start();
	}

	/**
	 * Add callbacks do nothing here: newly created items from the subjects are not inserted into
	 * this collection list.
	 */
	@Override
	public void addBannounce(List<BannounceBean> list) {

	}

	// 删除公告过，更新界面
	@Override
	public void removeBannounce(BannounceBean bannounce) {

		// A removed announcement stays in the list and is marked with collected -1, then redrawn
		// through updateData. Scores, photos and files are handled the same way.
		bannounce.setCollected(-1);
		mAdapter.updateData(bannounce);

	}

	@Override
	public void updateBannounce(BannounceBean bannounce) {
		mAdapter.updateData(bannounce);
	}

	@Override
	public void addAnnounce() {

	}

	@Override
	public void nofityAnnouncMain() {

	}

	@Override
	public void nofityAnnounce() {

	}

	@Override
	public void addAnnouncePoll(String pollId, String value,
			int snapshotVersion) {

	}

	/**
	 * 添加一个作业回调
	 */
	@Override
	public void addHomeWork(List<HomeWorkBean> list) {
	}

	@Override
	public void removeHomeWork(String id) {
		// Homework removal, unlike announcement removal, drops the row itself; the adapter finds
		// it by type and id. Honor, blog and campaign removals work the same way.
		mAdapter.removeItem(QXTTYPE.HOMEWORK, id);
	}

	/**
	 * 更新提交数量
	 */
	@Override
	public void updateNTOHomework(HomeworkSubmitBean submitBean) {
	}

	/**
	 * 更新作业
	 */
	@Override
	public void updateHomework(HomeWorkBean homeworkBean) {
		// Updates go straight to the adapter, which matches the changed bean against the rows it
		// already holds.
		mAdapter.updateData(homeworkBean);
	}

	/**
	 * 添加成绩
	 */
	@Override
	public void addScore(ScoreBean score) {

	}

	@Override
	public void removeScore(ScoreBean score) {

		// Marks the score as no longer collected instead of removing its row, then redraws it.
		score.setCollected(-1);
		mAdapter.updateData(score);
	}

	/**
	 * 成绩列表
	 */
	@Override
	public void addScoreList(List<ScoreBean> list) {

	}

	/**
	 * 更新成绩
	 */
	@Override
	public void updateScore(ScoreBean score) {
		mAdapter.updateData(score);
	}

	/**
	 * 添加荣誉
	 */
	@Override
	public void addHonor(List<HonorInfo> list) {

	}

	@Override
	public void removeHonor(String hid) {
		// The honor is found by HONOR type and hid, the same id field filled from _id during
		// fetching.
		mAdapter.removeItem(QXTTYPE.HONOR, hid);
	}

	// 更新荣誉
	@Override
	public void updateHonor(HonorInfo h) {
		mAdapter.updateData(h);
	}

	@Override
	public void addPhoto(List<PhotoBean> list) {

	}

	@Override
	public void deletePhoto(PhotoBean photo) {
		// Photo deletion keeps the row and marks it collected -1, as announcement removal does.
		photo.setCollected(-1);
		mAdapter.updateData(photo);
	}

	@Override
	public void updatePhoto(PhotoBean photo) {
		mAdapter.updateData(photo);
	}

	@Override
	public void createAblum(AblumBean ablum) {

	}

	@Override
	public void updateAblum(AblumBean ablum) {

	}

	@Override
	public void deleteAblum(AblumBean ablum) {

	}

	@Override
	public void notifyVideo(VideoBean video) {

	}

	@Override
	public void updateVideo(VideoBean video) {
		// Only video updates are applied; notifyVideo is ignored.
		mAdapter.updateData(video);
	}

	@Override
	public void removeBlog(String id) {
		// Blog removal drops the row by BLOG type and the bid copied from _id.
		mAdapter.removeItem(QXTTYPE.BLOG, id);
	}

	@Override
	public void updateBlog(BlogBean blog) {
		mAdapter.updateData(blog);
	}

	@Override
	public void addBlog(List<BlogBean> list) {

	}

	@Override
	public void removeCompaign(String cid) {
		// Campaign removal drops the row by COMPAIGN type and cid.
		mAdapter.removeItem(QXTTYPE.COMPAIGN, cid);
	}

	@Override
	public void addCompaign(List<CompaignBean> list) {

	}

	@Override
	public void updateCompaign(CompaignBean compaign) {
		mAdapter.updateData(compaign);
	}

	@Override
	public void addNotifyActivity(List<NotifyActivityBean> list) {

	}

	@Override
	public void deleteFile(FileBean delFile) {
		// File deletion keeps the row, marks it collected -1 and redraws it; the download and
		// upload callbacks do nothing here.
		delFile.setCollected(-1);
		mAdapter.updateData(delFile);
	}

	@Override
	public void updateFile(FileBean file) {
		mAdapter.updateData(file);
	}

	@Override
	public void downloadFile(FileBean file) {

	}

	@Override
	public void uploadFile(FileBean file) {

	}

	@Override
	public void deleteDownloadFile(FileBean file) {

	}
}
