/*
 * Shows a class blog list that pages through the local LitePal store ten rows at a time and
 * refreshes it from the server, walking pages one to ten in turn. Each downloaded entry goes
 * through DataBaseUtil.manageBlogList; accepted entries collect in mCacheList, and a rejected
 * entry, an empty page or the tenth page stops the paging, after which the cache is put at the top
 * of the list. Database and network results come back as mHandler messages, and handleMessage
 * updates mList, currentOffset and maxDateNum. As a BlogDataObserver it also reacts to added,
 * removed and edited blogs, and it unregisters and cancels its requests on destroy.
 */
package com.selvinia.cc.ui.blog;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

import org.litepal.LitePal;

/** 班级博客 */
public class BlogList extends BaseActivity implements OnScrollListener,BlogDataObserver{

	private View footerView;
	private ListView lv;
	private TextView tv;
	private BlogListAdapter mAdapter;
	//从本地拿出的数据集合 mList size 如果不为0则正常显示列表
	private List<BlogBean> mList = new ArrayList<BlogBean>();
	//数据库操作limit参数 每次自己查询出多少条数据
	private int limit = 10;
	//数据库 博客 最大数量
	private int maxDateNum = 0;
	//从数据库查询时的 偏移量
	private int currentOffset = 0;
	/**
	 * Index of the last visible row, set in onScroll and compared with the adapter count to decide
	 * when to read the next database page.
	 */
	private int lastVisibleItem;
	/**
	 * Set by getDataFromDB and cleared once its result is handled, so scrolling cannot start a
	 * second read while one is pending.
	 */
	private boolean isGetDBing = false;
	/**
	 * Becomes true once the list holds maxDateNum rows; it stops database paging and changes how
	 * lastVisibleItem is computed.
	 */
	private boolean isGetDBcomplete = false;
	//判断是否需要 继续联网查询数据 如果为true 则继续请求下一页的数据
	private boolean isNeedKeepGetFromNet = true;
	//从服务器获取数据最多10页
	private int p = 1;
	
	//接收从数据库获取数据标识
	private static final int WHAT_DATA_FROMDB = 0x00;
	//接收从服务器端获取数据成功标识
	private static final int WHAT_DATA_FROMNET_SUCCESS = 0x01;
	//接收从服务器端获取数据回调超时标识
	private static final int WHAT_DATA_FROMNET_TIMEOUT = 0x02;
	//接收从服务器端获取数据回调失败标识
	private static final int WHAT_DATA_FROMNET_FAIL = 0x03;
	//将网络获取的数据合并到列表
	private static final int WHAT_SAVE_DATA_FROMNET = 0x04;
	
	/**
	 * The write lock wraps the changes to mList made by database results, removeBlog and
	 * updateBlog.
	 */
	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	WriteLock writeLock = mLock.writeLock();

	/**
	 * Accepted network entries gathered across pages until paging stops; it is null between
	 * refreshes.
	 */
	private List<BlogBean> mCacheList;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.blog_list, null);
	}

	@Override
	protected void findViews() {
		tv = (TextView) findViewById(R.id.blogtv);
		lv = (ListView) findViewById(R.id.bloglv);
		footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
		// The text view stays disabled until a timeout or failure message turns it into a retry
		// button.
		tv.setEnabled(false);
	}

	@Override
	protected void setListener() {
		// Unregistered in onDestroy.
		BlogManageSubject.getInstance().registerDataSubject(this);
		lv.setOnScrollListener(this);
		tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				tv.setEnabled(false);
				tv.setText(getString(R.string.str_loading));
				// The retry starts again at page 1; the timeout and failure handlers have already
				// reset p to 1.
				getDataFromNet(1);
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer sits at position getCount(), so its clicks fail the first test;
				// clicks are also ignored while the adapter and mList differ in size.
				if(position<mAdapter.getCount() && mAdapter.getCount() == mList.size()) {
					BlogBean blogBean = mList.get(position);
					if(blogBean != null) {
						Intent intent = new Intent(BlogList.this,BlogDetail.class);
						intent.putExtra("key_blogbean", blogBean);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("BLO", false);
		changeLeftContent(getString(R.string.str_back));
		changeCenterContent("班级博客");
		changeRightMarkButton("新建博客");
		lv.addFooterView(footerView);
		mAdapter = new BlogListAdapter(this);
		lv.setAdapter(mAdapter);
		// With rows stored, the first database page starts the network refresh; with none, the
		// refresh starts after a 200 ms delay.
		getMaxDbCount();
		if(maxDateNum > 0) {
			getDataFromDB();
		} else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getDataFromNet(1);
				}
			}, 200);
		}
	}

	/**
	 * 获取指定页的博客列表
	 */
	private synchronized void getDataFromNet(int page) {
		// Requests the given page, ten entries per page; a null result or a status other than 1 is
		// reported as a failure.
		QGHttpRequest.getInstance().getBlogList(BlogList.this, XwgUtils.getUserUUID(this),page,10,
				new QGHttpHandler<BlogReceiveBean>(BlogList.this, false) {

			@Override
			public void onNetWorkTimeOut() {
				mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_TIMEOUT);
			}

			@Override
			public void onNetWorkFailure() {
				mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
			}

			@Override
			public void onGetDataSuccess(final BlogReceiveBean data) {
				if(data != null && data.status == 1) {
					final List<BlogBean> newList = new ArrayList<BlogBean>();
					if(data.list != null && data.list.size() > 0) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								for(int i=0; i<data.list.size(); i++) {
									BlogBean blogBean = data.list.get(i);
									// Copies _id into bid, because findAndRemove and updateBlog
									// match entries by bid.
									blogBean.setBid(blogBean._id);
									if(DataBaseUtil.manageBlogList(blogBean)) {
										newList.add(blogBean);
									} else {
										// A rejected entry clears the paging flag, so the handler
										// stops after this page and does not ask for the next one.
										isNeedKeepGetFromNet = false;
									}
								}
								// newList is sent even when it is empty, so the handler still
								// makes its paging decision.
								Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS,(Serializable)newList).sendToTarget();
							}
						});
					} else {
						// An empty page ends paging; the null payload sends the handler straight
						// to its stop branch.
						isNeedKeepGetFromNet = false;
						Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS,null).sendToTarget();
					}
				} else {
					mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
				}
			}

		});
	}

	private void getMaxDbCount() {
		// Total stored rows; onScroll compares the row count against it to detect that every row
		// is loaded.
		maxDateNum = LitePal.count(BlogBean.class);
	}

	/**
	 * 从数据库获取数据
	 */
	private void getDataFromDB() {
		isGetDBing = true;
		// Newest first by creat_at; for example, with currentOffset 10 this reads rows 11 to 20.
		List<BlogBean> list = LitePal.order("creat_at desc")
				.limit(limit).offset(currentOffset).find(BlogBean.class);
		Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable)list).sendToTarget();
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		if(XwgUtils.initBiye(getApplicationContext())){
			Intent intent = new Intent(BlogList.this,PublishBlogActivity.class);
			startActivity(intent);
		} else {
			baseHandler.obtainMessage(100014,"抱歉，您没有使用此功能的权限。").sendToTarget();
		}
	}

	//滚动停止时 加载条目
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer occupies position getCount(), so the last visible index equals the count when
		// the footer scrolls into view. With 10 items, firstVisible 3 and 8 visible rows give 3 +
		// 8 - 1 = 10, which loads the next page.
		if(scrollState ==  OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == mAdapter.getCount()
				&& !isGetDBcomplete && !isGetDBing) {
			getDataFromDB();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//本地库未获取完时 最后一个可见条目 就应该减去footerview这行数
		boolean isInsertFooter = false;
		if(!isGetDBcomplete) {
			lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			//含 footerview 时 总行数 需要比 数据库最大条目 多1
			if(totalItemCount == maxDateNum + 1) {
				isInsertFooter = true;
			}
		} else {
			lastVisibleItem = firstVisibleItem + visibleItemCount;
			//总行数 与 数据库最大条目 相同
			if(totalItemCount == maxDateNum ) {
				isInsertFooter = true;
			}
		}
		// The maxDateNum > 0 check keeps an empty store from being marked complete.
		if(maxDateNum > 0 && isInsertFooter) {
			isGetDBcomplete = true;
			footerView.setVisibility(View.GONE);
		}
	}

	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_DATA_FROMDB:
					try {
						writeLock.lock();
						List<BlogBean> list = (List<BlogBean>)msg.obj;
						if(list != null && list.size() > 0) {
							tv.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
							mList.addAll(list);
							mAdapter.setData(mList);
							//第一次从数据库获取成功后 就去联网获取第一页的数据更新 从数据库获取信息
							if(currentOffset == 0) {
								getDataFromNet(1);
							}
							currentOffset = currentOffset + list.size();
						}
						isGetDBing = false;
					} finally {
						writeLock.unlock();
					}
					break;
				case WHAT_DATA_FROMNET_SUCCESS:
					List<BlogBean> list = (List<BlogBean>)msg.obj;
					if(list != null && list.size() > 0) {
						if(mCacheList == null) {
							mCacheList = new ArrayList<BlogBean>();
						}
						if(!mCacheList.contains(list)) {
							mCacheList.addAll(list);
						}
					}
					// When paging has stopped, cached entries are merged through
					// WHAT_SAVE_DATA_FROMNET; with nothing cached, paging is reset and the empty
					// text is shown if the list is empty.
					if(!isNeedKeepGetFromNet) {
						if(mCacheList != null && mCacheList.size() > 0) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										mHandler.sendEmptyMessage(WHAT_SAVE_DATA_FROMNET);
									} catch (Exception e) {
										mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
									}
								}
							});
						} else {
							isNeedKeepGetFromNet = true;
							p = 1;
							if(mList.size() == 0) {
								lv.setVisibility(View.GONE);
								tv.setVisibility(View.VISIBLE);
								tv.setText("暂无数据");
								tv.setEnabled(false);
							}
						}
					} else {
						// Paging is capped at ten pages: the tenth page sets the stop flag and
						// sends this message again with no payload, so the stop branch runs.
						if(p==10){
							isNeedKeepGetFromNet = false;
							mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_SUCCESS);
						}else{
							p++;
							getDataFromNet(p);
							DebugUtils.error("haha", "博客列表 开始获取 第  "+p+" 页数据");
						}
					}
					break;
				case WHAT_DATA_FROMNET_TIMEOUT:
					// Paging is reset; the retry text appears only when no rows are shown, so an
					// existing list stays visible.
					p = 1;
					if(mList.size() == 0) {
						lv.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("获取超时 点击重试");
						tv.setEnabled(true);
					}
					break;
				case WHAT_DATA_FROMNET_FAIL:
					p = 1;
					if(mList.size() == 0) {
						lv.setVisibility(View.GONE);
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无数据");
						tv.setEnabled(true);
					}
					break;
				case WHAT_SAVE_DATA_FROMNET:
					lv.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					// New entries go at the top; currentOffset and maxDateNum grow by the same
					// count so database paging and onScroll's completion check include the added
					// rows.
					mList.addAll(0,mCacheList);
					mAdapter.setData(mList);
					currentOffset = currentOffset + mCacheList.size();
					maxDateNum = maxDateNum + mCacheList.size();
					DebugUtils.error("haha", "博客列表 获取数据完毕 cach size = "+mCacheList.size());
					// Clearing the cache and resetting paging prepares the next refresh.
					mCacheList = null;
					isNeedKeepGetFromNet = true;
					p = 1;
					break;
			}
		}
	};

	@Override
	public void addBlog(List<BlogBean> list) {
			// Any added blog triggers a refresh from page 1; the list passed in is not used.
			getDataFromNet(1);
	}

	@Override
	public void removeBlog(String blogId) {
		try {
			writeLock.lock();
			findAndRemove(blogId);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Removes the first entry whose bid matches and lowers maxDateNum and currentOffset by one to
	 * match the shorter list. If the list becomes empty, the placeholder text is shown instead of
	 * refreshing the adapter.
	 */
	private void findAndRemove(String id) {
		if (!TextUtils.isEmpty(id) && mList != null && mList.size() > 0) {
			int indexBlog = -1;
			for(int i = 0 ; i < mList.size() ; i++){
				if(mList.get(i).getBid().equals(id)){
					indexBlog = i;
					break;
				}
			}
			if (indexBlog != -1) {
				mList.remove(indexBlog);
				maxDateNum--;
				currentOffset--;
				if (mList.size() > 0) {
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
	public void updateBlog(BlogBean blogBean) {
		try {
			writeLock.lock();
			// Replaces the first entry with the same bid; with no match the list is unchanged but
			// the adapter is still refreshed. An empty bid or an empty list does nothing.
			if (!TextUtils.isEmpty(blogBean.getBid()) && mList != null && mList.size() > 0) {
				int index = -1;
				for(int i = 0 ; i < mList.size() ; i++){
					if(mList.get(i).getBid().equals(blogBean.getBid())){
						index = i;
						break;
					}
				}
				if (index != -1) {
					mList.set(index, blogBean);
				}
				mAdapter.setData(mList);
			}
		} finally {
			writeLock.unlock();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlogManageSubject.getInstance().unregisterDataSubject(this);
		// Cancels the requests still pending for this activity.
		QGClient.getInstance().cancelAllRequest(this);
	}
}
