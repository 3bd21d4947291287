/*
 * Shows the current user's exam scores in a list that pages through the local LitePal table and
 * fills gaps from the server. A load goes through getData, which counts database rows, reads one
 * database page at currentOffset and asks the network on the first load or whenever the table is
 * empty. Database results, network results and observer callbacks all become messages on mHandler,
 * whose cases change mList under writeLock, re-sort it newest-exam-first with MyComparator and
 * hand it to the adapter. maxDateNum (rows in the table) and currentOffset (rows already shown)
 * must move together on every add and remove, because scrolling to the footer reads the next page
 * from currentOffset and onScroll compares the list size with maxDateNum.
 */
package com.selvinia.cc.ui.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ScoreListBean;
import com.selvinia.cc.bean.ScoreStudentBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.ScoreListAdapter;
import com.selvinia.cc.ui.notice.score.ScoreDetailActivity;
import com.selvinia.cc.ui.observer.ScoreDataObserver;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * 成绩Fragment
 */
public class ExamFragment extends BasicFragment implements
		AbsListView.OnScrollListener, ScoreDataObserver, SwitchUserDataObserver {
	public static final String KEY_HONORINFO = "key_honorinfo";

	private ListView lv;
	private TextView tv;

	private ScoreListAdapter mAdapter;

	private List<ScoreBean> mList;
	private MyComparator comparator;

	View footerView;
	int maxDateNum = -1;  //本地数据库总量 用于判断是否已全部展示本地的数据
	boolean isGetHistorying = false;  //是否在获取网络的历史数据
	boolean isGetDBing = false;   //是否在获取本地数据
	boolean isGetDBcomplete = false;  //是否本地数据已全部完成获取
	boolean isNeedGetNext= true;  // 网络是否需要继续获取下一页
	int count = 0; //获取次数计数 （暂时无用）
	int currentOffset=0; //本地查询的起始偏移
	int limit = 15;   //每次进行本地查询的数据项数量
	private int p = 1;

	int lastVisibleIndex; //列表最后可见的数据项Visible index

	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	/**
	 * Only the write lock is used; it guards every change to mList from handler cases and observer
	 * callbacks, and because it is reentrant, a nested lock on the same thread does not block.
	 */
	ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
	
	/**
	 * Message codes for mHandler: the network callbacks send 0 to 3, database reads send 4,
	 * addScore and addScoreList send 5 and 7, updateIsRead sends 6 and loadDataWhenLvUnVisible
	 * sends 8 after a delay.
	 */
	static final int WHAT_GETDATA_SUCCESS = 0;
	static final int WHAT_GETDATA_TIMEOUT = 1;
	static final int WHAT_GETDATA_FAILURE = 2;
	static final int WHAT_GETDATA_NODATA = 3;

	static final int WHAT_GETDATA_FROMDB = 4;

	static final int WHAT_ADDSCORE = 5;
	static final int WAHT_UPDATA_ISREAD = 6;
	static final int WHAT_ADDSCORELIST = 7;

	static final int WHAT_LOAD_DATA_FROM_CREATE = 8;  //启动时延迟加载数据

	private boolean isHasReadUpdating = false;
	private boolean firstGetDataFromNet = true;
	private boolean isDbNoData = true;

	private WeakRefHandler mHandler = new WeakRefHandler(getActivity(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			// The callback reports only the delayed create-load message as handled, and only while
			// the inherited isNeedStop flag is set; every other message returns false here.
			return isNeedStop && (msg.what == WHAT_LOAD_DATA_FROM_CREATE);
		}
	}) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Every incoming bean is written to the database before deciding, so both branches
			// below see the new rows when they read the table again.
			case WHAT_ADDSCORELIST:
				// 添加成绩list 成功 （新数据）
				List<ScoreBean> itemBeans = (List<ScoreBean>) msg.obj;
				if (itemBeans != null && itemBeans.size() > 0) {
					writeLock.lock();
					try {
						// 避免服务器存在的部分成绩记录本地已存在
						if (mList != null && mList.size() > 0) {
							// The comparator adds ids to this set only while sorting, so it holds
							// the ids that took part in a sort since the last getData created a
							// new comparator. A list of one item is never compared, so the set
							// stays empty and no incoming id counts as shown.
							HashSet<String> sets = comparator.getHashSet();
							boolean repeat = false;
							for (ScoreBean bean : itemBeans) {
								String id = bean.getsId();
								// 新网络获取的bean存入数据库
								DataBaseUtil.manageNetScore(bean, judgeNewDataReadState());
								// 已展示的数据中包含此新数据  去除数据库存在重复 导致的
								if (sets != null && sets.contains(id)) {
									repeat = true;
								}
							}
							// A shown id means merging would duplicate rows, so the list is
							// rebuilt from offset 0 instead; the return still runs the finally
							// unlock but skips the unread-count update below.
							if (repeat) {
								// repeat
								currentOffset=0;
								mList.clear();
								mAdapter.setData(mList);
								// 数据库数据有变化  重设置maxdatanum
								getMaxDateNum();
								// 从数据库获取数据
								getData();
								return;
							}
                            // Both counters grow by the batch size so the next database page
                            // starts after the new rows, e.g. 15 shown, offset 15, 3 new beans
                            // give offset 18.
                            maxDateNum += itemBeans.size();
                            currentOffset += itemBeans.size();

                            mList.addAll(0, itemBeans);
                            // 添加后对整个list重新排序
                            Collections.sort(mList, comparator);
                            mAdapter.setData(mList);
						} else {
							// mList为空时 新数据存入数据库后 从数据库获取全部数据
							for (ScoreBean bean : itemBeans) {
								// 新网络获取的bean存入数据库
								DataBaseUtil.manageNetScore(bean, judgeNewDataReadState());
							}
							// Restarting at offset 0 makes the database read include the beans
							// just saved.
							currentOffset=0;
							// 数据库数据有变化  重设置maxdatanum
							getMaxDateNum();
							// 从数据库获取数据
							getData();
						}
						getAndSendUnReadCount(ScoreBean.class);

					} finally {
						writeLock.unlock();
					}
				}
				break;
			// Same merge as the list case for one bean, but the duplicate check runs only when the
			// comparator has recorded ids; with an empty set the bean is saved and simply
			// prepended.
			case WHAT_ADDSCORE:
				// 添加成绩 成功 （新数据但非list）
				ScoreBean score = (ScoreBean) msg.obj;

				if (score != null) {
					writeLock.lock();
					try {
						if (mList != null && mList.size() > 0) {
							
							HashSet<String> sets =	 comparator.getHashSet();

							if (sets != null && sets.size() > 0) {
								
								String id = score.getsId();

								// 新网络获取的bean存入数据库
								DataBaseUtil.manageNetScore(score, judgeNewDataReadState());

								// 已展示的数据中包含此新数据  去除数据库存在重复 导致的
								if (sets.contains(id)) {
									// repeat
									currentOffset=0;
									// 数据库数据有变化  重设置maxdatanum
									getMaxDateNum();
									// 从数据库获取数据
									mList.clear();
									mAdapter.setData(mList);
									getData();
									return;
								}
							} else {
								// 新网络获取的bean存入数据库
								DataBaseUtil.manageNetScore(score, judgeNewDataReadState());
							}
                            // Keeps the database total and the read offset in step with the one
                            // prepended row.
                            maxDateNum++;
                            currentOffset++;
                            // 头部添加此新数据 并进行排序
                            mList.add(0, score);
                            Collections.sort(mList, comparator);

                            mAdapter.setData(mList);
                            getAndSendUnReadCount(ScoreBean.class);

						} else {
							// mList为空时 新数据存入数据库后 从数据库获取全部数据
                            // 新网络获取的bean存入数据库
                            DataBaseUtil.manageNetScore(score, judgeNewDataReadState());
							currentOffset=0;
							// 数据库数据有变化  重设置maxdatanum
							getMaxDateNum();
							// 从数据库获取数据
							getData();
							// 新数据量会有变化 所以使总和未读量变化
							getAndSendUnReadCount(ScoreBean.class);
						}
					} finally {
						writeLock.unlock();
					}
				}
				break;

			case WAHT_UPDATA_ISREAD:
				// Clears the guard so updateIsRead can post another update.
				isHasReadUpdating = false;
        		getAndSendUnReadCount(ScoreBean.class);
        		break;
			// Appends one database page and advances currentOffset by its size; an empty page
			// leaves the offset alone and only shows the empty text if nothing is listed.
			case WHAT_GETDATA_FROMDB:
				writeLock.lock();
				try {
					List<ScoreBean> mBeans = (List<ScoreBean>) msg.obj;
					if (mBeans != null && mBeans.size() > 0) {
						ExamFragment.this.lv.setVisibility(View.VISIBLE);
						ExamFragment.this.tv.setVisibility(View.INVISIBLE);

						if (mList == null) {
							mList = new ArrayList<>();
						}

						mList.addAll(mBeans);
						currentOffset+=mBeans.size();
					}

					if (mList != null && mList.size() > 0) {
						ExamFragment.this.lv.setVisibility(View.VISIBLE);
						ExamFragment.this.tv.setVisibility(View.INVISIBLE);
						// 对整个list进行排序
						Collections.sort(mList, comparator);
						mAdapter.setData(mList);
					} else {
						ExamFragment.this.lv.setVisibility(View.GONE);
						ExamFragment.this.tv.setVisibility(View.VISIBLE);
						ExamFragment.this.tv.setText("暂无数据");
					}
				} finally {
					// 一次数据库加载完成
					isGetDBing = false;
					writeLock.unlock();
				}
				break;
			case WHAT_GETDATA_NODATA:
				ExamFragment.this.lv.setVisibility(View.GONE);
				ExamFragment.this.tv.setVisibility(View.VISIBLE);
				ExamFragment.this.tv.setText("暂无数据");
				ExamFragment.this.tv.setEnabled(true);

				break;
			case WHAT_GETDATA_SUCCESS:
				// 一次网络获取历史信息 成功
				isGetHistorying = false;

				// This list holds only beans that manageNetScore did not report as already stored,
				// so the database total and offset grow by its size; an empty list leaves the view
				// untouched.
				List<ScoreBean> beans = (List<ScoreBean>) msg.obj;

				if (beans != null && beans.size() > 0) {
					// 每次网络获取历史信息 成功后要设置总未读量
					getAndSendUnReadCount(ScoreBean.class);
					// 以下设置ListView显示
					ExamFragment.this.lv.setVisibility(View.VISIBLE);
					ExamFragment.this.tv.setVisibility(View.GONE);
					writeLock.lock();
					try {
						if (beans != null && beans.size() > 0) {
							maxDateNum+=beans.size();
							currentOffset += beans.size();
							count++;
							if (mList == null) {
								mList = new ArrayList<>();
							}
							mList.addAll(beans);
						}
						if (mList != null && mList.size() > 0) {
							ExamFragment.this.lv.setVisibility(View.VISIBLE);
							ExamFragment.this.tv.setVisibility(View.GONE);
							// 对整个list进行排序
							Collections.sort(mList, comparator);
							mAdapter.setData(mList);
						} else {
							ExamFragment.this.lv.setVisibility(View.GONE);
							ExamFragment.this.tv.setVisibility(View.VISIBLE);
							ExamFragment.this.tv.setText("暂无数据");
						}
					} finally {
						writeLock.unlock();
					}
				}

				break;
			// The error text replaces the list only when nothing is shown; rows already on screen
			// stay.
			case WHAT_GETDATA_FAILURE:
				// 一次网络获取历史信息 失败

				if (mList == null || mList.size() == 0) {
					ExamFragment.this.lv.setVisibility(View.GONE);
					ExamFragment.this.tv.setVisibility(View.VISIBLE);
					ExamFragment.this.tv.setText("获取失败 检查网络");
					ExamFragment.this.tv.setEnabled(true);

				}

				break;
			case WHAT_GETDATA_TIMEOUT:
				if (mList == null || mList.size() == 0) {
					ExamFragment.this.lv.setVisibility(View.GONE);
					ExamFragment.this.tv.setVisibility(View.VISIBLE);
					ExamFragment.this.tv.setText("网络超时 点我重试");
					// Enabling the text lets a tap call getData again through the listener set in
					// setListener.
					ExamFragment.this.tv.setEnabled(true);

				}

				break;
			case WHAT_LOAD_DATA_FROM_CREATE:
				getData();
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Refreshes the database total and the empty-table flag that raises the network page size; if
	 * counting throws, both keep their previous values.
	 */
	private void getMaxDateNum(){
		try
		{
			maxDateNum=LitePal.count(ScoreBean.class);
			if(maxDateNum==0){
				isDbNoData=true;
			}else{
				isDbNoData=false;
			}
		}catch (Exception e){


		}
	}

	/**
	 * A new comparator starts an empty id set for each load; with 20 rows in the table the first
	 * load reads a database page and requests network page 1, while an empty table requests
	 * network page 1 only, with size 40.
	 */
	private void getData(){
		comparator=new MyComparator();

		getMaxDateNum();


		if(maxDateNum>0){
			getDataFromDb();
			// The network is queried on the first load only when the database has rows. It is
			// queried every time when the database is empty. switchUser sets firstGetDataFromNet
			// again, so a new user's first load also asks the network.
			if(firstGetDataFromNet){
				getDataFromNet(1, 10);
				firstGetDataFromNet=false;
			}
		}else{
			getDataFromNet(1, 10);

		}

	}

	/**
	 * 本地读取最近信息
	 */
	private void getDataFromDb() {

		// Set before the query so the scroll listener cannot start a second read;
		// WHAT_GETDATA_FROMDB clears it.
		isGetDBing = true;
		// Reads up to limit rows, newest exam time first, skipping the currentOffset rows already
		// shown; the query runs on the calling thread.
		ArrayList<ScoreBean> arr = (ArrayList<ScoreBean>)LitePal.order("examtime desc").limit(limit).offset(currentOffset).find(ScoreBean.class);

		// Filling each bean's own score and sending the message both happen on the handler's
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(arr!=null&&arr.size()>0){
					for (int i=0;i<arr.size();i++){
						ScoreBean bean=arr.get(i);
						setScoreSelfAsStudent(getActivity(),bean);
					}
				}
				Message.obtain(mHandler, WHAT_GETDATA_FROMDB, arr).sendToTarget();
			}
		});


	}

	/**
	 * 向服务器请求最新数据
	 * 
	 * @param pageNum
	 *            页码
	 * @param pageSize
	 *            每页数量 本地无数据时至少为40
	 */
	private void getDataFromNet(final int pageNum, final int pageSize) {

		int newSize=pageSize;
		// With an empty table the first request asks for at least 40 rows, e.g. a pageSize of 10
		// becomes 40.
		if(isDbNoData&&newSize<40){
			newSize=40;
		}

		QGHttpRequest.getInstance().bexamGetListByccid(getActivity(),
				XwgUtils.getUserUUID(getActivity()), pageNum, newSize,
				new QGHttpHandler<ScoreListBean>(getActivity()) {

					@Override
					public void onGetDataSuccess(ScoreListBean getBean) {

						if (getBean != null && getBean.status == 1) {
							isDbNoData = false;
							if (getBean.list != null && getBean.list.size() > 0) {
								ArrayList<ScoreBean> mScoreBeans = new ArrayList<ScoreBean>();
								Gson gson=new Gson();
								for (int i=0;i<getBean.list.size();i++){
									ScoreBean bean=getBean.list.get(i);
									// The raw data is stored as JSON and _id is copied to sId
									// before saving, so setScoreSelfAsStudent and the database
									// duplicate check see them.
									bean.setStrData(gson.toJson(bean.data));
									bean.setsId(bean._id);
									setScoreSelfAsStudent(getActivity(),bean);
									// A bean the database reports as existing is left out of the
									// batch and stops paging further.
									if (DataBaseUtil.manageNetScore(bean, judgeNewDataReadState())) {
										// 网络获得的数据项 本地已存在 关闭下一页继续获取
										isNeedGetNext = false;
									} else {
										mScoreBeans.add(bean);
									}
								}

								Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, mScoreBeans).sendToTarget();
								return;
							}
						} else {
							isGetHistorying = false;
						}
						// 首页网络获取无数据
						if (pageNum == 1) {
							mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						isGetHistorying = false;
						mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
					}

					@Override
					public void onNetWorkFailure() {
						isGetHistorying = false;
						mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
					}
				});
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The footer sits at position getCount(), so this fires when the footer is visible, e.g.
		// 15 rows put the footer at index 15.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == mAdapter.getCount() && !isGetDBcomplete && !isGetDBing) {
			// 滑动到列表最后&&滑动停止&&非本地数据记录全部读取完成&&非正在获取本地数据  本地仍然从数据库获取更多数据
			// 继续进行部分数据库读取
			getDataFromDb();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// totalItemCount includes the footer, so maxDateNum 20 and 21 items mean every database
		// row is listed; maxDateNum of -1 means not yet counted and is skipped.
		lastVisibleIndex=firstVisibleItem+visibleItemCount-1;
		if (maxDateNum >=0 && totalItemCount == maxDateNum + 1 && !isGetHistorying) {
			// 本地数据已全部展示 & 未在获取网络信息
			isGetDBcomplete = true;
			/**
			 * 未在获取服务器历史信息 & 列表已经滑动到底 & 本地信息已经滑动到底
			 */
			// 隐藏footer
			hideFooterView();
		}
	}

	private void hideFooterView() {
		footerView.setVisibility(View.GONE);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops both subjects registered in initData and setListener.
		ScoreManagerSubject.getInstance().unregisterDataSubject(this);
		SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * 比较器 按考试时间倒序 并记录已比较过的成绩id
	 */
	public class MyComparator implements Comparator<Object> {
		private HashSet<String> set;

		/**
		 * A new comparator always starts with an empty id set.
		 */
		public MyComparator() {

			if (set == null) {

				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}

		public HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set != null) {
				set.clear();
			} else {
				set = new HashSet<String>();
			}
		}

		@Override
		public int compare(Object o1, Object o2) {
			String num1 = "";
			String num2 = "";
			long examtime1;
			long examtime2;

			if (o1 instanceof ScoreBean && o2 instanceof ScoreBean) {
				ScoreBean e1 = (ScoreBean) o1;
				ScoreBean e2 = (ScoreBean) o2;
				num1 = e1.getsId();
				num2 = e2.getsId();
				set.add(num1);
				set.add(num2);

				examtime1 = e1.getExamtime();
				examtime2 = e2.getExamtime();
				if (examtime1 == examtime2) {
					return 0;
				} else if (examtime1 < examtime2) {
					return 1;
				} else if (examtime1 > examtime2) {
					return -1;
				}
			}
			return 0;
		}
	}

	private String getToken() {
		return "";
	}

	@Override
	public void removeScore(ScoreBean scoreBean) {
		// Taken so removal cannot interleave with the handler's merges.
		writeLock.lock();
		try {
			// 从mlist中 移除该成绩
			String shouldRemoveId = scoreBean.getsId();
			findAndRemove(shouldRemoveId);
		} finally {
			writeLock.unlock();
		}
	}

	@Override
	public void addScore(ScoreBean score) {
		// The own score is filled on the calling thread; the merge itself runs under the lock in
		// WHAT_ADDSCORE.
		setScoreSelfAsStudent(getActivity(),score);
		Message.obtain(mHandler, WHAT_ADDSCORE, score).sendToTarget();
	}

	@Override
	public void addScoreList(final List<ScoreBean> itemBeans) {
		// Posted so the score fill and the WHAT_ADDSCORELIST message run in order on the handler's
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(itemBeans!=null&&itemBeans.size()>0){
					for (int i=0;i<itemBeans.size();i++){
						ScoreBean bean=itemBeans.get(i);
						setScoreSelfAsStudent(getActivity(),bean);
					}
				}

				Message.obtain(mHandler, WHAT_ADDSCORELIST,
						itemBeans).sendToTarget();

			}
		});

	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.honorfragment,null);
	}

	@Override
	public void setListener() {
		SwitchUserManagerSubject.getInstance().registerDataSubject(this);
		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The null check skips rows with no bean, such as the footer added without data.
				ScoreBean bean=(ScoreBean) parent.getAdapter().getItem(position);
				if(bean!=null){
					startActivity(new Intent(getActivity(),
							ScoreDetailActivity.class).putExtra("score",bean));
				}

			}
		});
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	@Override
	public void initData() {
		
		ScoreManagerSubject.getInstance().registerDataSubject(this);
	
		mAdapter = new ScoreListAdapter(activity);
		// The footer is added before setAdapter so the list wraps the adapter with it.
		lv.addFooterView(footerView);
		lv.setAdapter(mAdapter);
	}

	@Override
	public void findViews() {
		tv = (TextView) view.findViewById(R.id.honorfragment_tv);
		// The text stays disabled until a no-data, failure or timeout message enables it as a
		// retry button.
		tv.setEnabled(false);
		lv=  (ListView) view.findViewById(R.id.honorfragment_lv);
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.footerview_nto, null);
	}
	
	
	@Override
	public void switchUser() {
		// 切换用户时重置状态并重新加载数据
		maxDateNum=-1;
		isGetHistorying=false;
		isGetDBcomplete=false;
		isNeedGetNext=true;
		count = 0;
		currentOffset=0;
		limit = 10;

		lastVisibleIndex=0;
		p = 1;
		firstGetDataFromNet = true;

		if(mList!=null&&mList.size()>0){
			mList.clear();
		}

		mAdapter.setData(null);
		getData();
	}

	/**
	 * On selection this tab builds its views lazily when missing and schedules a delayed load, or
	 * reloads when the list was hidden; any other selection hides the list so coming back triggers
	 * that reload.
	 */
	@Override
	public void switchToPositon(int positon) {
		super.switchToPositon(positon);
		if(judgeNewDataReadState()){
			XwgUtils.setNofityMessageRead(getContext(),3);
		}

		if(position==positon){
			if(view==null||
					lv==null
					|| tv==null){
				if(activity==null){
					DebugUtils.error("nemo REDALERT position 为"+position+"的fragment atvity null");
					return;
				}
				view = LayoutInflater.from(activity).inflate(R.layout.honorfragment, null);
				findViews();
				setListener();
				initData();

				loadDataWhenLvUnVisible();
			}else{
				// 从底部tab点击 切换到了功能模块首页
				if(lv.getVisibility()!=View.VISIBLE){
					loadDataWhenLvUnVisible();
				}
			}

		}else{
			if(lv!=null && tv!=null){
				lv.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadDataWhenLvUnVisible() {
		Message msg=Message.obtain();
		msg.what=WHAT_LOAD_DATA_FROM_CREATE;
		// Delayed by minStayTime, and subject to the callback check on mHandler.
		mHandler.sendMessageDelayed(msg,minStayTime);

	}

	/**
	 *
	 * 遍历设置当前用户自身的成绩
	 * @param context
	 * @param examBean
	 */
	public void setScoreSelfAsStudent(Context context, ScoreBean examBean) {
		String scoreself="";
		if(examBean!=null&&!TextUtils.isEmpty(examBean.getStrData())){
			List<ScoreStudentBean> list= new Gson().fromJson(examBean.getStrData(),
					new TypeToken<List<ScoreStudentBean>>(){}.getType());

			if (list != null && list.size() > 0) {
				//遍历获取自身分数
				for (ScoreStudentBean bean : list) {
					if (XwgUtils.getUserCCID(context).equals(bean.ccid)) {
						if(examBean.getExam_type()!=0){
							scoreself=bean.score;
						}else{
							if(!StringUtil.isEmpty(bean.c_score)){
								scoreself=bean.c_score+"分";
							}else{
								scoreself="缺考";
							}
						}
						examBean.setScoreselfasstudent(scoreself);
						return;
					}
				}
			}
		}
		examBean.setScoreselfasstudent(scoreself);
	}


	@Override
	public void updateScore(ScoreBean scoreBean) {
		writeLock.lock();
		try {
			if(!TextUtils.isEmpty(scoreBean.getsId())&&mList!=null&&mList.size()>0 ){
				// 查找mlist中此项 更新为新数据
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getsId().equals(scoreBean.getsId())) {
						// 存在 更新
						mList.set(i, scoreBean);
						break;
					}
				}
				// 更新之后总体排序
				Collections.sort(mList, comparator);
				mAdapter.setData(mList);
			}
		} finally {
			writeLock.unlock();
		}


	}


	/**
	 * Removes only the first matching item and lowers both counters so the next database page
	 * stays aligned, e.g. offset 15 becomes 14; removing the last item shows the empty text.
	 */
	private void findAndRemove(final String removeItemId) {

		if (!TextUtils.isEmpty(removeItemId) && mList != null && mList.size() > 0) {

			int shouldRemoveIndex = -1;
			for (int i = 0; i < mList.size(); i++) {
				ScoreBean bean = mList.get(i);
				String thisId = bean.getsId();

				if (thisId.equals(removeItemId)) {
					shouldRemoveIndex = i;
					break;
				}
			}

			if (shouldRemoveIndex != -1) {
				mList.remove(shouldRemoveIndex);
				maxDateNum--;
				currentOffset--;
				if (mList.size() > 0) {
					Collections.sort(mList, comparator);
					mAdapter.setData(mList);
				} else {
					lv.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("暂无数据");
				}
			}
		}

	}

	/**
	 * The flag blocks repeat posts until WAHT_UPDATA_ISREAD clears it; the message is sent even
	 * when the database update throws, so the flag is always released.
	 */
	private void updateIsRead() {
		if (this.isHasReadUpdating)
			return;
		this.isHasReadUpdating = true;
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					ContentValues values = new ContentValues();
					values.put("isread", 1);
					LitePal.updateAll(ScoreBean.class, values, "isread=0");
				} catch (Exception e) {
					e.printStackTrace();
				}
				ExamFragment.this.mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
			}
		});
	}
}
