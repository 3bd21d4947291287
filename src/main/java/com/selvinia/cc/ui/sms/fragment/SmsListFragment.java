/*
 * Shows SMS records merged from three sources: a local LitePal table, a paged server history API,
 * and messages pushed in through SmsEventDispatcher. initData counts the stored rows, reads the
 * first database page newest-first, and asks the server for the first 5 items. Each server page is
 * saved or updated row by row on a worker thread, and only rows not already stored are posted to
 * handler, which appends, sorts and redraws on the main thread. Scrolling to the bottom pages more
 * rows from the database, and the footer button requests older server pages. The shared counters
 * currentOffset, maxDateNum, start and count drive both kinds of paging.
 */
package com.selvinia.cc.ui.sms.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.bean.SmsListRecBean;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.SmsListAdapter;
import com.selvinia.cc.ui.listener.SmsAddListener;
import com.selvinia.cc.ui.listener.SmsEventDispatcher;
import com.selvinia.cc.ui.sms.SmsDetail;
import com.selvinia.cc.ui.widget.RefreshListView;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 短信列表
 */
public class SmsListFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, SmsAddListener {

	static final String TAG = SmsListFragment.class.getSimpleName();
	/**
	 * Message codes for handler; WHAT_NETDATA_SUCCESS and WHAT_ADDSMS carry a list of SmsBean
	 * under KEY_NET_DATA in the message bundle.
	 */
	final static int WHAT_NETDATA_FAIL = 100;
	final static int WHAT_NETDATA_SUCCESS = 101;
	final static int WHAT_REFRESH_FROMDB = 99;
	final static int WHAT_ADDSMS = 102;

	private String uuid;

	MyComparator comparator;

	LinearLayout ll_defautl;
	RefreshListView lv;
	SmsListAdapter adapter;
	View footerView;
	TextView footer_tv_getMoreData;// 加载更多
	TextView footer_tv_getHistory;// 获取历史消息


	// 数据库分页读取的偏移量
	int currentOffset = 0;
	/**
	 * Page size for each database read in getData.
	 */
	int limit = 10;
	// -1 表示尚未从数据库读取到数量
	int maxDateNum = -1;
	final String KEY_NET_DATA = "key_netdata";
	/**
	 * Written by onScroll and read by onScrollStateChanged to detect that the bottom of the list
	 * was reached.
	 */
	int lastVisibleIndex;
	/**
	 * True while a footer-triggered server request is pending; while set, onScroll will not hide
	 * the footer.
	 */
	boolean isGetHistorying = false;
	boolean isGetDBing = false;
	boolean isGetDBcomplete = false;
	/** 从网络获取到数据库中已有的短信后，就不继续从网络获取 */
	boolean isNeedGetNext = true;
	/** 从网络获取了几次历史数据 */
	int count = 0;
	/** 从网络中获取历史记录的PageIndex */
	int start = 0;

	/**
	 * Backing list shared with the adapter; onDestroy sets it to null, which is why the handler
	 * branches test for null.
	 */
	ArrayList<SmsBean> list = new ArrayList<SmsBean>();

	/**
	 * Runs on the main thread; every branch that changes the list re-sorts it with comparator,
	 * which also records each compared smsid and sets isread to 1 on those beans.
	 */
	Handler handler = new WeakRefHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_REFRESH_FROMDB:
				// 从DB拿到数据后刷新列表
				isGetDBing = false;
				if (list!=null && list.size()>0) {
					lv.setVisibility(View.VISIBLE);
					ll_defautl.setVisibility(View.GONE);
					 Collections.sort(list, comparator);
					 adapter.setDataList(list);
					 adapter.notifyDataSetChanged();
				} else {
					lv.setVisibility(View.GONE);
					ll_defautl.setVisibility(View.VISIBLE);
				}
				break;
			case WHAT_NETDATA_SUCCESS:
				// 从网络获取到数据后刷新列表
				isGetHistorying = false;
				footerView.setEnabled(true);
				Bundle bundle = msg.getData();
				Serializable resultOfDataList = bundle.getSerializable(KEY_NET_DATA);
				List<SmsBean> netList = (List<SmsBean>) resultOfDataList;
				if (list == null) {
					break;
				}
				// The new rows were already saved by manageNetSmS, so both counters grow by their
				// number; for example offset 10 plus 3 new rows gives 13.
				maxDateNum += netList.size();
				currentOffset += netList.size();
				count++;
				list.addAll(netList);
				if (list!=null && list.size()>0) {
					lv.setVisibility(View.VISIBLE);
					ll_defautl.setVisibility(View.GONE);
					 Collections.sort(list, comparator);
					 adapter.setDataList(list);
					 adapter.notifyDataSetChanged();
				}
				// 继续获取
				if (isNeedGetNext && count < 2) {
					LogUtil.debug(TAG, "继续获取 start " + start + " num 10");
					getSmsListFromNet(start, 10);
				} else {
					LogUtil.debug(TAG, "不再继续获取");
				} 
				break;
			case WHAT_NETDATA_FAIL:
				break;
			case WHAT_ADDSMS:
				// 把长连接收到的新短信加入列表
				 Bundle bundleAdd = msg.getData();
				 Serializable resultOfAddSMS = bundleAdd.getSerializable(KEY_NET_DATA);
				 List<SmsBean> addList = (List<SmsBean>) resultOfAddSMS;
				 LogUtil.debug(TAG, "列表加入从长连接获取的"+addList.size()+"条短信");
				 list.addAll(addList);
				 if (list!=null && list.size()>0) {
					lv.setVisibility(View.VISIBLE);
					ll_defautl.setVisibility(View.GONE);
					Collections.sort(list, comparator);
					adapter.setDataList(list);
					adapter.notifyDataSetChanged();
				 } 
				break;
			default:
				break;
			}
		};
	};

	@SuppressLint("InflateParams")
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_smslist, null);
	}

	@SuppressLint("InflateParams")
	@Override
	public void findViews() {
		// The footer holds both texts, but only the history text gets a click listener, and
		// onClick matches on its id.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footerview_nto, null);
		footer_tv_getMoreData = (TextView) footerView.findViewById(R.id.footerview_nto_getMore_tv);
		footer_tv_getHistory = (TextView) footerView.findViewById(R.id.footerview_nto_getHistory_tv);
		footer_tv_getHistory.setOnClickListener(this);
		ll_defautl = (LinearLayout) view.findViewById(R.id.smslist_default_ll);
		lv = (RefreshListView) view.findViewById(R.id.smslist_lv);
	}

	@Override
	public void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.debug(TAG, "position " + position);
				SmsBean sms = null;
				// List indices are list positions minus one, so position 0 and any position past
				// list.size(), such as the footer, map to no row.
				if (position > 0 && position <= list.size()) {
					sms = list.get(position - 1);
				}
				if (sms != null && !TextUtils.isEmpty(sms.getSmsid())) {
					Intent intent = new Intent(getActivity(), SmsDetail.class);
					intent.putExtra("key_smsid", sms.getSmsid());
					startActivity(intent);
				}
			}
		});

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				SmsBean sms = null;
				if (position > 0 && position <= list.size()) {
					sms = list.get(position - 1);
				}
				if (sms != null && !TextUtils.isEmpty(sms.getContent())) {
					PopupHelper.getInstance().showPopup(getActivity(), lv,CommonUtil.convertContent(sms.getContent()), 1);
				}
				return false;
			}
		});
		lv.setOnScrollListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Registers for addSMS callbacks; onDestroy unregisters.
		SmsEventDispatcher.getInstance().register(this);
		uuid = CommonUtil.getUuid(getActivity());
		comparator = new MyComparator();
		adapter = new SmsListAdapter(getActivity());
		adapter.setDataList(list);
		lv.addFooterView(footerView);
		lv.setAdapter(adapter);
		// If counting throws, maxDateNum stays -1, so no database page is read and the empty view
		// is shown.
		getMaxDateNum();
		if (maxDateNum > 0) {
			getData();
		} else {
			lv.setVisibility(View.GONE);
			ll_defautl.setVisibility(View.VISIBLE);
		}
		// The first server request asks for 5 items from index 0, whether or not the database had
		// rows.
		getSmsListFromNet(0, 5);
	}

	/**
	 * Runs on the calling thread. It reads up to limit rows by descending sendtime from
	 * currentOffset and advances the offset by the number read (offset 20 with 7 rows gives 27).
	 * It posts WHAT_REFRESH_FROMDB even when nothing came back, so isGetDBing is always cleared.
	 */
	private void getData() {
		isGetDBing = true;
		ArrayList<SmsBean> temp = (ArrayList<SmsBean>) DataSupport.order(
				"sendtime desc").limit(limit).offset(currentOffset)
				.find(SmsBean.class);
		if (temp != null && temp.size() > 0) {
			list.addAll(temp);
			currentOffset += temp.size();
		}
		handler.sendEmptyMessage(WHAT_REFRESH_FROMDB);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This query only tests whether unread rows exist; the update runs on a separate thread.
		List<SmsBean> database = DataSupport.where(
				"isread = ?", "0").find(SmsBean.class);
		if (database != null && database.size() > 0) {
			updateIsRead();
		}
	}

	private void updateIsRead() {
		new Thread() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put("isread", 1);
				// Marks every unread row as read in one statement.
				DataSupport.updateAll(SmsBean.class, values,
						"isread=0");
			}
		}.start();
	}

	private void getMaxDateNum() {
		try {
			// On an exception the earlier value is kept.
			maxDateNum = DataSupport.count(SmsBean.class);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footerview_nto_getHistory_tv:
			// 不让连续点击
			footerView.setEnabled(false);
			isGetHistorying = true;
			 getSmsListFromNet(start, 10);

			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 最后一个可视条目索引的值等于adpater的总条目数时表示已经滑动到最后
		// 这里需要最后多加1个
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount() + 1) {
			if (!isGetDBcomplete && !isGetDBing) {
				getData();
			}
		}
	}

	public void getDataFromNetFail() {
		isGetHistorying = false;
		footerView.setEnabled(true);
		showFooterViewGetHistory();
		handler.sendEmptyMessage(WHAT_NETDATA_FAIL);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Adapter position of the last visible item.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		LogUtil.debug(TAG, "firstVisibleItem  " + firstVisibleItem
				+ ", visibleItemCount  " + visibleItemCount + ",totalItemCount "
				+ totalItemCount);
		if (maxDateNum >= 0) {
			// totalItemCount counts two positions besides the rows, so all counted rows are shown
			// when it equals maxDateNum + 2; for example 25 rows give 27.
			if (totalItemCount == maxDateNum + 2) {
				// 数据库读取完毕
				if (!isGetHistorying) {
					isGetDBcomplete = true;
					isGetDBing = false;
					hideFooterView();
				}
			}
		}
	}

	boolean isLast = false;

	final void showFooterViewGetHistory() {
		footer_tv_getMoreData.setVisibility(View.INVISIBLE);
		footer_tv_getHistory.setVisibility(View.VISIBLE);
	}

	final void hideFooterView() {
		footerView.setVisibility(View.GONE);
	}

	/**
	 * 从服务器获取短信列表
	 */
	final void getSmsListFromNet(final int startIndex, final int pageSize) {
		// Without a uuid no request is made, and no flag or footer state is changed.
		if (TextUtils.isEmpty(uuid)) {
			return;
		}
		HttpApi.getInstance().getSmsList(getActivity(), uuid,
				startIndex, pageSize,
				new QGHttpHandler<SmsListRecBean>(getActivity(), false) {
					@Override
					public void onNetWorkTimeOut() {
						getDataFromNetFail();
					}

					@Override
					public void onNetWorkFailure() {
						getDataFromNetFail();
					}

					@Override
					public void onGetDataSuccess(final SmsListRecBean bean) {
						if (bean != null) {
							switch (bean.status) {
							case 1:
								// 成功
								if (bean.total > 0) {
									// The next index advances by the requested page size, not by
									// the rows returned: a request of (0, 5) sets 5, and a
									// following (5, 10) sets 15.
									start = startIndex + pageSize;
									// Database lookups and saves run off the main thread; results
									// reach the list only through handler.
									new Thread() {
										public void run() {
											List<SmsBean> netList = bean.list;
											if (netList != null
													&& netList.size() > 0) {
												// 有网络数据，只把数据库中没有的短信加入列表
												ArrayList<SmsBean> ll = new ArrayList<SmsBean>();
												for (int i = 0; i < netList
														.size(); i++) {
													SmsBean sms = netList.get(i);
													sms.setReceivetime(System
															.currentTimeMillis());
													// True means the sms was already stored. It is
													// updated in place, not re-added to the list, and
													// further chaining stops.
													boolean L = manageNetSmS(sms);
													if (L) {
														isNeedGetNext = false;
													} else {
														ll.add(sms);
													}
												}
												// A message is posted only when at least one row was
												// new to the database.
												if (ll != null && ll.size() > 0) {
													Message msg = Message
															.obtain();
													Bundle b = new Bundle();
													b.putSerializable(
															KEY_NET_DATA, ll);
													msg.setData(b);
													msg.what = WHAT_NETDATA_SUCCESS;
													handler.sendMessage(msg);
													LogUtil.debug(
																	TAG,
																	"有数据库中没有的最新数据 "
																			+ ll.size()
																			+ " 条 "
																			+ ",  maxDateNum"
																			+ maxDateNum
																			+ ",currentOffset"
																			+ currentOffset
																			+ ",count"
																			+ count);
												} else {
													LogUtil.debug(TAG, "数据库已有最新数据");
												}

											}
										}
									}.start();

								} else {
									// 获取不到数据了，历史消息已经到底 隐藏footerview
									isGetHistorying = false;
									hideFooterView();
								}
								break;
							// Status 200 is treated as no more data: the footer is removed from
							// the list entirely and a toast is shown.
							case 200:
								getDataFromNetFail();
								if (lv.getFooterViewsCount() > 0) {
									lv.removeFooterView(footerView);
								}
								CommonUtil.showToast(getActivity()
										.getApplicationContext(), "暂无更多");
								break;
							default:
								// 请求失败
								isGetHistorying = false;
								footerView.setEnabled(true);
								showFooterViewGetHistory();
								break;
							}

						} else {
							getDataFromNetFail();
						}

					}

				});
	}

	/**
	 * true 有重复的短信
	 * 
	 * @param sms
	 * @return
	 */

	public boolean manageNetSmS(SmsBean sms) {
		boolean is = false;

		String id = sms.getSmsid();
		if (!TextUtils.isEmpty(id)) {
			List<SmsBean> dbList = DataSupport.where(
					"smsid=?", id).find(SmsBean.class);
			if (dbList != null && dbList.size() > 0) {
				is = true;
				sms.updateAll("smsid=?", sms.getSmsid());

			} else {
				sms.save();
				is = false;
			}
		}
		return is;
	}

	/*
	 * 排序
	 */
	public class MyComparator implements Comparator<Object> {
		/* 把用过的id装在hashSet里，用来判断是否重复添加了短信 */
		private  HashSet<String> set;

		public MyComparator() {
			// set is always null when the constructor runs, so a new set is created here.
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}

		public  HashSet<String> getHashSet() {
			return set;
		}

		public void clear() {
			if (set != null) {
				set.clear();
			} else {
				set = new HashSet<String>();
			}
		}

		/*
		 * 对短信进行排序，时间最新的排前
		 */
		public int compare(Object lhs, Object rhs) {
			int ret = 0;
			String firstSmsid;
			if (lhs instanceof SmsBean && rhs instanceof SmsBean) {

				SmsBean firSMS = (SmsBean) lhs;
				SmsBean secSMS = (SmsBean) rhs;
				firSMS.setIsread(1);
				secSMS.setIsread(1);
				firstSmsid = firSMS.getSmsid();
				String secondSmsid = secSMS.getSmsid();
				set.add(firstSmsid);
				set.add(secondSmsid);

				long firstTime = firSMS.getSendtime();
				long secondTime = secSMS.getSendtime();
				// For example, first 1000 and second 2000 returns 1, which places the later
				// message first.
				if (firstTime != secondTime) {
					if (firstTime < secondTime)
						ret = 1;
					else if (firstTime > secondTime)
						ret = -1;
				}
			}
			return ret;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The list is cleared and nulled here; handler branches that can still arrive test for
		// null.
		SmsEventDispatcher.getInstance().unregister(this);
		if (list!=null) {
			list.clear();
			list = null;
		}
		if (adapter!=null) {
			adapter=null;
		}
	}

	// 有新收到的短信
	@Override
	public void addSMS(List<SmsBean> list) {
     LogUtil.debug(TAG, "ADDSMS---"+list.size());
		// Incoming ids already seen by the comparator cause a fresh read from the database instead
		// of appending. An empty list, or no recorded ids, skips that check.
		if (list!=null && list.size()>0) {
			// 判断是否该短信已经加过列表
			if (this.list!=null && this.list.size()>0) {
				// 是否在set里
				HashSet<String> set = comparator.getHashSet();
				if (set!=null && set.size()>0) {
					for (SmsBean smsBean : list) {
						if (set.contains(smsBean.getSmsid())) {
							// 短信已在列表中，从数据库中获取数据重新加载
							currentOffset = 0;
							getMaxDateNum();
							getData();
							return;
						}
					}
				}
				
				// Counters are raised here because the WHAT_ADDSMS branch only appends and sorts.
				maxDateNum += list.size();
				currentOffset += list.size();
				Message msg = Message.obtain();
				msg.what = WHAT_ADDSMS;
				Bundle b = new Bundle();
				b.putSerializable(KEY_NET_DATA, (Serializable) list);
				msg.setData(b);
				handler.sendMessage(msg);
			}else{
				// 列表为空，从数据库中获取数据重新加载
				currentOffset = 0;
				getMaxDateNum();
				getData();
			}
			
		}
	}

}
