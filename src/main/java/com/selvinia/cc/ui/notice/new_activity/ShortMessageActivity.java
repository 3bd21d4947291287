/*
 * Shows the signed-in user's SMS list in a ListView, with ad views in the list header.
 * getDataFromNetNew requests numbered pages from the server, and manageNetSmS stores each message
 * in the LitePal SmsBean table. afterFilterRepeatData then drops any smsid already held in ids,
 * and the page goes to mHandler, which merges it into mList under writeLock, sorts it newest first
 * and hands it to SmsAdapter. When the first page times out or fails, the handler shows the cached
 * rows through getDataFromDbNew instead. Observer callbacks for new SMS, user switches and
 * connectivity changes feed the same handler cases. Separate ad code loads one native ad into the
 * header container and sizes the banner container by screen orientation.
 */
package com.selvinia.cc.ui.notice.new_activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SmsDetailReceiverBean;
import com.selvinia.cc.bean.SmsListRecBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SmsAdapter;
import com.selvinia.cc.ui.notice.sms.ShortMessageDetail;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.SMSDataObserver;
import com.selvinia.cc.ui.observer.SMSManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * 短信列表页面，列表头部展示广告
 */
public class ShortMessageActivity extends BaseActivity implements SMSDataObserver, SwitchUserDataObserver,
		AbsListView.OnScrollListener, NetworkDataObserver,NativeADUnifiedListener, UnifiedBannerADListener{

	/**
	 * Read only in onADReceive and onADLoaded, where true attaches DOWNLOAD_CONFIRM_LISTENER to
	 * the loaded ad.
	 */
	public static boolean USE_CUSTOM_DIALOG = false;  //控制是否使用自定义弹窗

	/**
	 * One static listener shared by every instance; its onDownloadConfirm body is empty, so it
	 * takes no action on the activity or callback it receives.
	 */
	public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
		@Override
		public void onDownloadConfirm(Activity
											  activity, int i, String s, DownloadConfirmCallBack
											  downloadConfirmCallBack) {
		}
	};
	/**
	 * First ad from the latest onADLoaded; loadAd destroys and nulls it before a new request, and
	 * layoutWithOrientation reads its picture size.
	 */
	private NativeUnifiedADData mAdData;
	private boolean mLoadSuccess;
	/**
	 * adWidth, adHeight and isAdFullWidth feed getMyADSize; isAdFullWidth swaps the width for
	 * ADSize.FULL_WIDTH.
	 */
	private int adWidth;
	UnifiedBannerView mBannerView;
	private int adHeight;
	private NativeAdContainer mContainer;

    private RelativeLayout mAdContainer;
	/**
	 * Number of ads asked for per loadData call; onADLoaded uses only the first element of the
	 * result.
	 */
	private static final int AD_COUNT = 1;
	protected NativeUnifiedAD mAdManager;
	/**
	 * Ad message codes share mHandler's switch with the WHAT_ data codes, so they must stay apart
	 * from 1 to 8.
	 */
	private static final int MSG_INIT_AD = 10;
	private static final int MSG_VIDEO_START = 11;

	private MediaView mMediaView;
	private boolean isAdAutoHeight;
	private boolean isAdFullWidth;

	/**
	 * Bundle key for the isOnCreate flag; WHAT_GETDATA_FROMDB and WHAT_GETDATA_SUCCESS call
	 * updateIsRead only when a message carries true under it.
	 */
	private static final String KEY_BOOLEAN = "firstpagefirstfragment";
	private ListView lv;
	private TextView tv;
	private SmsAdapter mAdapter;
	/**
	 * Backing list handed to SmsAdapter, written under writeLock; when nothing is available it
	 * holds a single empty SmsBean as a placeholder row.
	 */
	private List<SmsBean> mList;
	/**
	 * Set in onScroll as the last visible list position, header included, and compared with the
	 * adapter count in onScrollStateChanged.
	 */
	int lastVisibleIndex;
	private MyComparator comparator;
	/**
	 * Row count of the SmsBean table from getMaxDateNum; -1 means not counted yet. getData reads
	 * the database only when it is above 0, and getDataFromNet raises the page size while it is 40
	 * or less.
	 */
	int maxDateNum = -1;

	// 从哪条开始读取数据
	int currentOffset = 0;

	// 一次读取的记录个数
	int limit = 10;

	// 是否正在从数据库中加载数据
	boolean isGetDBing = false;

	// 上次从网络获取数据是否成功
	boolean isGetNetSuccess = true;

	// 是否正在从网络获取一页数据
	boolean isGetHistorying = false;

	// 是否完成了从Db中加载完数据
	boolean isGetDBcomplete = false;

	// 是否需要继续获取下一页
	boolean isNeedGetNext = true;

	/**
	 * Page number for getDataFromNetNew. It is raised before each request and lowered again on
	 * timeout or failure, so 0 in the handler means the first page failed. initData, switchUser
	 * and the empty-text click reset it to 0.
	 */
	int count = 0;

	/**
	 * Shown by showFooterView while a page is requested; hidden on an empty or failed page, or
	 * once the adapter count reaches total_size.
	 */
	View footerView;

	// 一次读取的条数
	int page_size = 10;

	// 读取第几页的数据
	int p = 1;

	private boolean mBindToCustomView;
	private boolean mIsLoadAndShow;
	/**
	 * Server-reported total from the latest successful page; 0 until then, which
	 * onScrollStateChanged treats as unknown and keeps loading.
	 */
	int total_size;
	/**
	 * For FROMDB, SUCCESS and ADDSMS the handler expects a List<SmsBean> in msg.obj.
	 */
	static final int WHAT_GETDATA_TIMEOUT = 1;
	static final int WHAT_GETDATA_FAILURE = 2;

	static final int WHAT_GETDATA_NODATA = 3;
	static final int WHAT_GETDATA_FROMDB = 4;

	static final int WHAT_ADDSMS = 5;
	static final int WAHT_UPDATA_ISREAD = 6;

	// 从网络上加载数据
	static final int WHAT_LOAD_DATA_FROM_CREATE = 7;

	// 从网络服务器上获取数据成功
	static final int WHAT_GETDATA_SUCCESS = 8;
	/**
	 * Stops updateIsRead from queueing a second run; the WAHT_UPDATA_ISREAD case clears it.
	 */
	private boolean isHasReadUpdating = false;
	/**
	 * True when getMaxDateNum counted zero rows; set false whenever the server answers with status
	 * 1.
	 */
	private boolean isDbNoData = true;
	private boolean firstInLoading = true;
	private boolean firstGetDataFromNet = true;
	/**
	 * Every lock taken on mList uses this write lock, so merges from the handler and updateSMS
	 * calls from the observer do not interleave.
	 */
	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
	ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

	/**
	 * smsids already passed into mList. afterFilterRepeatData adds to it, switchUser clears it,
	 * and WHAT_ADDSMS removes entries before a reload so they can pass again.
	 */
	private HashSet<String> ids = new HashSet<String>();
	/**是否默认为静音播放*/
	private boolean mPlayMute = true;
	/**标记是否有广告内容加载中*/
	private boolean mLoadingAd = false;
	private ImageView mImagePoster;
	private NativeAd mNativeAd;
	/**
	 * Ad size in dp for loadAd2; a width of 0 is replaced by the screen width in dp.
	 */
	private int mAdWidth = 0;
	private int mAdHeight = 180;
	private FrameLayout mCustomContainer;
	ViewGroup bannerContainer;

	public static final String KEY_HONORINFO = "key_honorinfo";

	/**
	 * Orders SmsBean by sendtime, newest first. It also sets isread to 1 on both compared items,
	 * so sorting a list of two or more marks every entry read, while a one-entry list is not
	 * compared at all. Non-SmsBean arguments compare as equal.
	 */
	public class MyComparator implements Comparator<Object> {

		@Override
		public int compare(Object o1, Object o2) {
			if (o1 instanceof SmsBean && o2 instanceof SmsBean) {
				SmsBean sms1 = (SmsBean) o1;
				SmsBean sms2 = (SmsBean) o2;
				// 统一设置为已读
				sms1.setIsread(1);
				sms2.setIsread(1);
				long time1 = sms1.getSendtime();
				long time2 = sms2.getSendtime();

				// 按发送时间倒序
				if (time1 == time2)
					return 0;
				else if (time1 < time2)
					return 1;
				else if (time1 > time2)
					return -1;
			}
			return 0;
		}
	}

	/**
	 * Keeps only items whose smsid is not yet in ids and records them, so duplicates inside one
	 * input are dropped too. With ids {a} and input [a, b, b], the result is [b] and ids becomes
	 * {a, b}. A null or empty list is returned as given.
	 */
	private List<SmsBean> afterFilterRepeatData(List<SmsBean> list) {

		if (ids != null && list != null && list.size() > 0) {
			List<SmsBean> smsList = new ArrayList<SmsBean>();

			SmsBean sms;
			for (int i = 0; i < list.size(); i++) {
				sms = list.get(i);
				if (!ids.contains(sms.getSmsid())) {
					ids.add(sms.getSmsid());
					smsList.add(sms);
				}
			}
			return smsList;
		} else
			return list;
	}

	private void getData() {
		getData(false);
	}

	/**
	 * Recounts the table first, then reads a page from the database if it has rows; otherwise it
	 * asks the server for page 1, which getDataFromNet widens to 40 items.
	 */
	private void getData(boolean isOnCreate) {
		getMaxDateNum();
		// 获取数据
		if (maxDateNum > 0) {
			getDataFromDb(isOnCreate);

		} else {
			getDataFromNet(1, 10, isOnCreate);
		}
	}

	/**
	 * If the count query throws, maxDateNum and isDbNoData keep their previous values.
	 */
	private void getMaxDateNum() {
		try {
			maxDateNum = LitePal.count(SmsBean.class);
			if (maxDateNum == 0) {
				isDbNoData = true;
			} else
				isDbNoData = false;
		} catch (Exception e) {
		}
	}

	private void getDataFromDb() {
		getDataFromDb(false);
	}

	/**
	 * Posts the query to mHandler, so it runs later on the handler's thread. It reads limit rows
	 * from currentOffset, newest first. Only WHAT_GETDATA_FROMDB advances the offset, by the
	 * number of rows that survived the filter: with limit 10 and three duplicates, offset 0
	 * becomes 7, and the next read re-reads rows 7 to 9, which ids then drops.
	 */
	private void getDataFromDb(final boolean isOnCreate) {
		isGetDBing = true;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ArrayList<SmsBean> list = (ArrayList<SmsBean>) LitePal.order("sendtime desc").limit(limit)
						.offset(currentOffset).find(SmsBean.class);
				List<SmsBean> filterRepeatData = afterFilterRepeatData(list);
				Message msg = Message.obtain();
				msg.obj = filterRepeatData;
				Bundle bundle = new Bundle();
				bundle.putBoolean(KEY_BOOLEAN, isOnCreate);
				msg.setData(bundle);
				msg.what = WHAT_GETDATA_FROMDB;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Example: from getData with an empty table, maxDateNum is 0 and pageSize 10, so page 1 is
	 * requested with 40 items. A later page that comes back empty or without status 1 sends no
	 * message.
	 */
	private void getDataFromNet(int pageIndex, int pageSize, final boolean isOnCreate) {
		if (maxDateNum <= 40 && pageSize < 40) {
			pageSize = 40;
		}
		final int p1 = pageIndex;
		final int pagesize = pageSize;
		QGHttpRequest.getInstance().getSmsList(this, XwgUtils.getUserUUID(this), pageIndex, pagesize,
				new QGHttpHandler<SmsListRecBean>(this, false) {

					@Override
					public void onNetWorkTimeOut() {
						mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
					}

					@Override
					public void onNetWorkFailure() {
						mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
					}

					@Override
					public void onGetDataSuccess(SmsListRecBean bean) {
						if (bean != null && bean.status == 1) {
							isDbNoData = false;
							if (bean.list != null && bean.list.size() > 0) {
								List<SmsBean> smsList = new ArrayList<SmsBean>();
								SmsBean sms;
								for (int i = 0; i < bean.list.size(); i++) {
									sms = bean.list.get(i);
									sms.setReceivetime(System.currentTimeMillis());
									// A message already in the table still gets its row updated,
									// but it is left out of the delivered list and isNeedGetNext
									// turns false.
									boolean alreadyStored = manageNetSmS(sms, false);

									if (alreadyStored) {
										isNeedGetNext = false;
									} else
										smsList.add(sms);
								}
								// 过滤已经存在的数据

								List<SmsBean> filterRepeatData = afterFilterRepeatData(smsList);
								Message msg = Message.obtain();
								msg.what = WHAT_GETDATA_SUCCESS;
								msg.obj = filterRepeatData;
								Bundle bundle = new Bundle();
								bundle.putBoolean(KEY_BOOLEAN, isOnCreate);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} else {
								if (p1 == 1)
									mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
							}
						} else {
							if (p1 == 1)
								mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
						}
					}
				});
	}

	/**
	 * 保存或更新网络获取的短信
	 *
	 * @param sms
	 * @param markRead 已存在时是否直接置为已读
	 * @return 数据库中是否已存在该短信
	 */
	private boolean manageNetSmS(SmsBean sms, boolean markRead) {
		String sqsid = sms.sqsid;
		boolean isExist = false;
		if (!TextUtils.isEmpty(sqsid)) {
			sms.setSender(sms.realname);
			sms.setSmsid(sms.sqsid);
			sms.setSendtime(sms.pubtime);
			List<SmsDetailReceiverBean> receiver = sms.getReceiver();
			if (receiver != null && receiver.size() > 0) {
				String receivers = XwgUtils.convertToJsonArr(receiver);
				if (!TextUtils.isEmpty(receivers)) {
					sms.setReceivers(receivers);
				}
			}
			List<SmsBean> list = LitePal.where("smsid=?", sqsid).find(SmsBean.class);
			if (list != null && list.size() > 0) {
				if (markRead) {
					sms.setIsread(1);
				} else {
					sms.setIsread(list.get(0).getIsread());
				}
				// Rewrites every row whose smsid matches, not only the first one found.
				sms.updateAll("smsid=?", sms.getSmsid());
				isExist = true;
			} else {
				sms.setIsread(1);
				sms.save();
			}
		}
		return isExist;
	}

	/**
	 * The Callback given to WeakRefHandler returns true only for WHAT_LOAD_DATA_FROM_CREATE; the
	 * overridden handleMessage below holds the cases for every code.
	 */
	private Handler mHandler = new WeakRefHandler(this, new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == WHAT_LOAD_DATA_FROM_CREATE) {
				return true;
			}
			return false;
		}
	}) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GETDATA_TIMEOUT:
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				// count is back to 0 only when the first page failed. The list then gets a
				// placeholder row and the cached rows load from the database. A failure on a later
				// page only shows the toast.
				if (count == 0) {
					lv.setVisibility(View.VISIBLE);
					if (mList == null) {
						mList = new ArrayList<>();
					}
					// The empty SmsBean has no smsid, so onItemClick ignores taps on it.
					mList.add(new SmsBean());
					mAdapter.setData(mList);
					mAdapter.notifyDataSetChanged();
					tv.setVisibility(View.GONE);
					getDataFromDbNew();
					hideFooterView();
				}
				break;
			case WHAT_GETDATA_FAILURE:
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
				if (count == 0) {
					lv.setVisibility(View.VISIBLE);
					if (mList == null) {
						mList = new ArrayList<>();
					}
					mList.add(new SmsBean());
					mAdapter.setData(mList);
					mAdapter.notifyDataSetChanged();
					tv.setVisibility(View.GONE);
					getDataFromDbNew();
					hideFooterView();
				}
				break;
			// Enabling tv lets the user tap "暂无数据" to retry; findViews leaves it disabled until
			// this point.
			case WHAT_GETDATA_NODATA:
				lv.setVisibility(View.VISIBLE);
				tv.setVisibility(View.VISIBLE);
				tv.setText("暂无数据");
				tv.setEnabled(true);
				break;
			case WHAT_GETDATA_FROMDB:
				// Runs under writeLock and is the only place currentOffset grows from database
				// reads. If mList is still empty, it falls back to the placeholder row and the
				// no-data text.
				writeLock.lock();
				// 确保数据前后一致
				try {
					List<SmsBean> filterRepeatData = (List<SmsBean>) msg.obj;
					if (filterRepeatData != null && filterRepeatData.size() > 0) {
						lv.setVisibility(View.VISIBLE);
						tv.setVisibility(View.INVISIBLE);
						if (mList == null) {
							mList = new ArrayList<SmsBean>();
						}
						mList.addAll(filterRepeatData);
						currentOffset += filterRepeatData.size();
					}

					if (mList != null && mList.size() > 0) {
						lv.setVisibility(View.VISIBLE);
						tv.setVisibility(View.INVISIBLE);
						// 重新排序
						Collections.sort(mList, comparator);
						mAdapter.setData(mList);
					} else {
						lv.setVisibility(View.VISIBLE);
						if (mList == null) {
							mList = new ArrayList<>();
						}
						mList.add(new SmsBean());
						mAdapter.setData(mList);
						mAdapter.notifyDataSetChanged();
						tv.setVisibility(View.VISIBLE);
						tv.setText("暂无数据");
					}

					// Messages from getDataFromDbNew carry no bundle; getData then returns an
					// empty Bundle, so the default false applies and updateIsRead is skipped.
					boolean isFirstDb = msg.getData().getBoolean(KEY_BOOLEAN, false);
					if (isFirstDb) {
						updateIsRead();
					}
				} finally {
					writeLock.unlock();
				}
				break;
			// Refreshes the unread count only when the page brought new items. An exception during
			// the merge is swallowed, and finally still releases the lock.
			case WHAT_GETDATA_SUCCESS:
				List<SmsBean> list = (List<SmsBean>) msg.obj;

				if (list != null && list.size() > 0) {
					getAndSendUnReadCount(SmsBean.class);
					lv.setVisibility(View.VISIBLE);
					tv.setVisibility(View.GONE);
					writeLock.lock();
					try {
						if (list != null && list.size() > 0) {
							if (mList == null) {
								mList = new ArrayList<SmsBean>();
							}
							mList.addAll(list);
						}

						if (mList != null && mList.size() > 0) {
							lv.setVisibility(View.VISIBLE);
							tv.setVisibility(View.GONE);
							Collections.sort(mList, comparator);
							mAdapter.setData(mList);
						} else {
							lv.setVisibility(View.VISIBLE);
							if (mList == null) {
								mList = new ArrayList<>();
							}
							mList.add(new SmsBean());
							mAdapter.setData(mList);
							mAdapter.notifyDataSetChanged();
							tv.setVisibility(View.VISIBLE);
							tv.setText("暂无数据");
						}
					} catch (Exception e) {
					} finally {
						writeLock.unlock();
					}
				}

				// getDataFromNetNew sends no bundle, so this flag is true only for messages built
				// by getDataFromNet with isOnCreate set.
				boolean isFirstOnCreate = msg.getData().getBoolean(KEY_BOOLEAN, false);
				if (isFirstOnCreate) {
					updateIsRead();
				}
				break;
			// Clears the guard so the next updateIsRead call can run.
			case WAHT_UPDATA_ISREAD:
				isHasReadUpdating = false;
				getAndSendUnReadCount(SmsBean.class);
				break;
			// Items from addSMS are filtered first. When rows are already shown, each one is
			// stored as read and both counters grow by the number added; 10 rows shown plus 2 new
			// ones gives currentOffset 12. That keeps database paging past the rows already in
			// mList.
			case WHAT_ADDSMS:
				List<SmsBean> tempList = (List<SmsBean>) msg.obj;
				List<SmsBean> filterRepeatData2 = afterFilterRepeatData(tempList);
				if (filterRepeatData2 != null && filterRepeatData2.size() > 0) {
					writeLock.lock();
					try {
						if (mList != null && mList.size() > 0) {
							for (SmsBean sms : filterRepeatData2) {
								manageNetSmS(sms, true);
							}
							maxDateNum += filterRepeatData2.size();
							currentOffset += filterRepeatData2.size();
							mList.addAll(0, filterRepeatData2);
							Collections.sort(mList, comparator);
							mAdapter.setData(mList);
						} else {
							// Each row is stored before getMaxDateNum recounts, so getData finds a
							// non-empty table and reads from the database.
							for (SmsBean sms : filterRepeatData2) {
								ids.remove(sms.getSmsid());
								manageNetSmS(sms, true);
							}
							// With nothing shown, the rows are saved and the list reloads from
							// offset 0, where they pass the repeat filter again.
							currentOffset = 0;
							getMaxDateNum();

							getData();
						}
						getAndSendUnReadCount(SmsBean.class);
					} finally {
						writeLock.unlock();
					}

				}
				break;
			// Sent only by loadDataWhenLvUnVisible; it requests the next server page.
			case WHAT_LOAD_DATA_FROM_CREATE:
				boolean isFirstOnCreate2 = msg.getData().getBoolean(KEY_BOOLEAN, false);
				getDataFromNetNew();
				break;
			// Sent by onADLoaded with mAdData as msg.obj. initAd shows the ad only when
			// mIsLoadAndShow is set; the rest logs the ad's bidding details.
			case MSG_INIT_AD:
				NativeUnifiedADData data  = (NativeUnifiedADData) msg.obj;
				initAd(data);
				Map<String, Object> extraInfo = data.getExtraInfo();
				Object mp = extraInfo.get("mp");
				Object request_id = extraInfo.get("request_id");
				Object token = extraInfo.get("token");
				DebugUtils.error("eCPMLevel = " + data.getECPMLevel() + "， ECPM: " + data.getECPM() + " ," +
						"videoDuration = " + data.getVideoDuration() + ", testExtraInfo:" + mp + ", token:"
						+ token + ", request_id:" + request_id);
				DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));
				break;
			// Swaps the static poster for the video view once a video ad is bound.
			case MSG_VIDEO_START:
				mImagePoster.setVisibility(View.GONE);
				mMediaView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The header must take list position 0 so that adapter row i sits at position i + 1, which
	 * onItemClick undoes. The header and the footer are both added before setAdapter.
	 */
	@Override
	public void findViews() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.header_ad_view, null);
		mContainer = (NativeAdContainer) headerView.findViewById(R.id.native_ad_container);

		mAdContainer = (RelativeLayout) headerView.findViewById(R.id.ad_container_rl);

		bannerContainer = (ViewGroup) headerView.findViewById(R.id.layout_banner3);
		bannerContainer.setVisibility(View.GONE);

		lv = (ListView) findViewById(R.id.honorfragment_lv);
		lv.addHeaderView(headerView);
		tv = (TextView) findViewById(R.id.honorfragment_tv);
		tv.setEnabled(false);
		footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
		mAdapter = new SmsAdapter(this);
		lv.addFooterView(footerView);
		lv.setAdapter(mAdapter);
	}

	/**
	 * onDestroy unregisters these three subjects.
	 */
	@Override
	public void setListener() {
		SMSManagerSubject.getInstance().registerDataSubject(this);
		SwitchUserManagerSubject.getInstance().registerDataSubject(this);
		NetworkManageSubject.getInstance().registerDataSubject(this);

		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// 列表带有头部，position需减1
					if (position <= mList.size()) {
						SmsBean sms = mList.get(position - 1);
						if (sms == null || TextUtils.isEmpty(sms.getSmsid())) {
							return;
						}
						Intent intent = new Intent(ShortMessageActivity.this, ShortMessageDetail.class);
						intent.putExtra("key_smsid", sms.getSmsid());
						startActivity(intent);
					}

				} catch (Exception e) {
				}

			}
		});

		// Resetting count makes the retry ask for page 1, which clears the local SMS table if the
		// page has items.
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				count = 0;
				getDataFromNetNew();
			}
		});
	}

	/**
	 * Builds the ad manager with getPosId and both duration limits at 0. It marks local SMS read,
	 * then asks the server for page 1.
	 */
	@Override
	public void initData() {
		mAdManager = new NativeUnifiedAD(this, getPosId(), this);
		mAdManager.setMinVideoDuration(getMinVideoDuration());
		mAdManager.setMaxVideoDuration(getMaxVideoDuration());
		mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
		layoutWithOrientation();
		XwgUtils.setNofityMessageRead(getApplicationContext(), 0);
		changeCenterContent("短信");
		if (XwgUtils.isTeacher(this)) {
			changeRightImage(R.drawable.rightimg_msg);
		}

		comparator = new MyComparator();

		HonorManagerSubject.getInstance().registerDataSubject(this);


		updateIsRead();
		count = 0;
		getDataFromNetNew();
	}

	/**
	 * Sets isread to 1 on every row where it is 0, inside a runnable posted to mHandler.
	 * WAHT_UPDATA_ISREAD is sent even if the update throws, so the guard is cleared in both cases.
	 */
	private void updateIsRead() {

		if (isHasReadUpdating) {
			return;
		}
		isHasReadUpdating = true;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					ContentValues values = new ContentValues();
					values.put("isread", 1);
					LitePal.updateAll(SmsBean.class, values, "isread=0");

				} catch (Exception e) {
				}
				mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
			}
		});
	}

	/**
	 * Loads the next page when scrolling stops, no request is running and the last row is on
	 * screen. If the adapter reports 10 rows, they sit at positions 1 to 10, so lastVisibleIndex
	 * 10 meets the check. It stops once the count reaches a known total_size.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isGetHistorying && lastVisibleIndex >= mAdapter.getCount()) {
			if (mAdapter.getCount() < total_size || total_size == 0)
				getDataFromNetNew();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem 5 with 6 visible items gives lastVisibleIndex 10.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		// While total_size is 0 this holds for any count, so every scroll callback hides the
		// footer until the first successful page.
		if (mAdapter != null && mAdapter.getCount() >= total_size) {
			hideFooterView();
		}
	}

	private void hideFooterView() {
		footerView.setVisibility(View.GONE);
	}

	private void showFooterView() {
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Unregisters the observers and destroys both ad objects before the base class tears down.
	 */
	@Override
	public void onDestroy() {
		SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
		SMSManagerSubject.getInstance().unregisterDataSubject(this);
		NetworkManageSubject.getInstance().unregisterDataSubject(this);
		if (mBannerView != null) {
			mBannerView.destroy();
		}
		if(mNativeAd != null) {
			mNativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mNativeAd != null) {
			mNativeAd.resume();
		}
	}

	/**
	 * Resets the paging counters, the dedupe set and the shown list, then reloads through getData.
	 * Because maxDateNum is -1 here, getData recounts the table before choosing the database or
	 * the server.
	 */
	@Override
	public void switchUser() {
		maxDateNum = -1;
		isGetDBing = false;
		isGetDBcomplete = false;
		isNeedGetNext = true;
		count = 0;

		// 从哪条开始读取数据
		currentOffset = 0;
		// 一次读取的记录个数
		limit = 10;
		lastVisibleIndex = 0;
		p = 1;

		if (mList != null)
			mList.clear();
		if (ids != null)
			ids.clear();
		mAdapter.setData(null);
		getData();
	}

	private void loadDataWhenLvUnVisible() {
		Message msg = Message.obtain();
		msg.what = WHAT_LOAD_DATA_FROM_CREATE;
		// A delay of 0 still queues the message behind work already on the handler.
		mHandler.sendMessageDelayed(msg, 0);
	}

	/**
	 * Passes the list to the handler as WHAT_ADDSMS, so filtering, storing and merging happen
	 * there under the lock.
	 */
	@Override
	public void addSMS(List<SmsBean> list) {
		Message.obtain(mHandler, WHAT_ADDSMS, list).sendToTarget();
	}

	/**
	 * Runs on the caller's thread, hence the lock. It replaces the first entry with the same smsid
	 * and then resorts the list whether or not a match was found. An empty or null smsid changes
	 * nothing.
	 */
	@Override
	public void updateSMS(SmsBean sms) {
		writeLock.lock();
		try {
			if (!TextUtils.isEmpty(sms.getSmsid()) && (mList != null && mList.size() > 0)) {
				for (int i = 0; i < mList.size(); i++) {
					if (sms.getSmsid().equals(mList.get(i).getSmsid())) {
						mList.set(i, sms);
						break;
					}
				}
				Collections.sort(mList, comparator);
				mAdapter.setData(mList);
			}
		} finally {
			writeLock.unlock();
		}
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_shor_message, null);
	}

	/**
	 * 统计未读信息个数
	 * 
	 * @param classType
	 */
	public void getAndSendUnReadCount(Class<?> classType) {
		int i = -1;
		try {
			i = LitePal.where("isread = ?", "0").count(classType);

		} catch (Exception e) {
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		if (!XwgUtils.initBiye(getApplicationContext())) {
			baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}

		startActivity(new Intent(this, SmsChooseGroup.class).putExtra("from", 1));
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		if (!XwgUtils.initBiye(getApplicationContext())) {
			baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}

		startActivity(new Intent(this, SmsChooseGroup.class).putExtra("from", 1));
	}

	/**
	 * The paging request used by initData, scrolling, retries and reconnects. count rises before
	 * the call, so the first call asks for page 1. A first page with items first deletes all local
	 * SMS, so the table starts again from the server's newest page. Stored messages are still
	 * delivered here, and afterFilterRepeatData drops those already shown.
	 */
	private void getDataFromNetNew() {
		isGetHistorying = true;
		count++;

		showFooterView();
		QGHttpRequest.getInstance().getSmsList(this, XwgUtils.getUserUUID(this), count, page_size,
				new QGHttpHandler<SmsListRecBean>(this, false) {

					@Override
					public void onNetWorkTimeOut() {
						// Rolling count back makes the next attempt ask for the same page, and
						// isGetNetSuccess false lets netWorkChanged retry it.
						--count;
						isGetHistorying = false;
						isGetNetSuccess = false;
						mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
					}

					@Override
					public void onNetWorkFailure() {
						--count;
						isGetHistorying = false;
						isGetNetSuccess = false;
						mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
					}

					@Override
					public void onGetDataSuccess(SmsListRecBean bean) {
						isGetHistorying = false;
						isGetNetSuccess = true;
						if (bean != null && bean.status == 1) {
							// Updated from every status-1 response, so the scroll checks follow
							// the server's latest total.
							total_size = bean.total;
							isDbNoData = false;
							if (bean.list != null && bean.list.size() > 0) {
								// 第一页时清空本地短信
								if (count == 1)
									DataBaseUtil.deleteAllSms();
								List<SmsBean> smsList = new ArrayList<SmsBean>();
								SmsBean sms;
								for (int i = 0; i < bean.list.size(); i++) {
									sms = bean.list.get(i);
									sms.setReceivetime(System.currentTimeMillis());
									manageNetSmS(sms, false);
									smsList.add(sms);
								}

								Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, afterFilterRepeatData(smsList)).sendToTarget();
							} else {
								hideFooterView();
								// An empty first page also wipes local SMS, so the list and the
								// database both end up empty.
								if (count == 1) {
									DataBaseUtil.deleteAllSms();
									mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
								}
							}

						} else {
							hideFooterView();
							if (count == 1) {
								mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
							}
						}

					}
				});
	}

	/**
	 * Same query as getDataFromDb, but it also hides the footer and sends no bundle, so the
	 * handler does not run updateIsRead afterwards.
	 */
	private void getDataFromDbNew() {
		isGetDBing = true;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				hideFooterView();
				ArrayList<SmsBean> list = (ArrayList<SmsBean>) LitePal.order("sendtime desc").limit(limit)
						.offset(currentOffset).find(SmsBean.class);
				List<SmsBean> filterRepeatData = afterFilterRepeatData(list);
				Message msg = Message.obtain();
				msg.obj = filterRepeatData;
				msg.what = WHAT_GETDATA_FROMDB;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Retries only after a failed attempt; since count was rolled back, it asks again for the page
	 * that failed.
	 */
	@Override
	public void netWorkChanged(boolean isConnctionNetWork) {
		// 网络恢复且之前获取数据失败时，重新获取
		if (isConnctionNetWork) {
			if (!isGetNetSuccess) {
				getDataFromNetNew();
			}
		}
	}

	//广点通接入代码：////////////////////////////////////

	private void resetAdViews() {
		if (mAdData == null) {

			return;
		}

		String adPatternType = " patternType:" + mAdData.getAdPatternType();
		DebugUtils.error(adPatternType);
	}

	/**
	 * Width is ADSize.FULL_WIDTH when isAdFullWidth is set, otherwise adWidth; height is adHeight
	 * either way.
	 */
	private ADSize getMyADSize() {
		int w = isAdFullWidth ? ADSize.FULL_WIDTH : adWidth;
		int h = adHeight;
		ADSize adSize;
		adSize = new ADSize(w, h);

		return adSize;
	}

	private void resizeAd() {
	}

	private void refreshAd() {
	}

	/**
	 * Reports the bidding result through XwgUtils and sets a bid ECPM of 300 when XwgUtils asks
	 * for one; the native-data overload below does the same.
	 */
	private void reportBiddingResult(NativeExpressADView adView) {
		XwgUtils.reportBiddingWinLoss(adView);
		if (XwgUtils.isNeedSetBidECPM()) {
			adView.setBidECPM(300);
		}
	}

	private void reportBiddingResult(NativeUnifiedADData adData) {
		XwgUtils.reportBiddingWinLoss(adData);
		if (XwgUtils.isNeedSetBidECPM()) {
			adData.setBidECPM(300);
		}
	}

	/**
	 * Banner-ad callback; it acts only when mBannerView has been set.
	 */
	@Override
	public void onADReceive() {
		if (mBannerView != null) {
			mLoadSuccess = true;
			DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM () +  ", ECPMLevel: " +
					mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp")
					+ ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
			if (USE_CUSTOM_DIALOG) {
				mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
			}
		}
	}

	@Override
	public void onADExposure() {
        DebugUtils.error("onADExposure");
	}

	@Override
	public void onADClosed() {
		DebugUtils.error("onADClosed");
	}

	@Override
	public void onADClicked() {
        DebugUtils.error("onADClicked");
	}

	@Override
	public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
	}

	/**
	 * Screen width in pixels divided by density, plus 0.5 for rounding once the caller casts to
	 * int: 1080 px at density 3.0 gives 360.5, which loadAd2 truncates to 360. A density of 0 or
	 * less divides by 1 instead.
	 */
	public static float getScreenWidthDp(final Context ctx){
		final float scale = ctx.getResources().getDisplayMetrics().density;
		float densityDpi = ctx.getResources().getDisplayMetrics().widthPixels;
		if(scale <= 0){
			return densityDpi/1 +0.5f;
		}
		return densityDpi/scale +0.5f;
	}

	/**
	 * 540 px at density 3.0 gives 180.5, truncated to 180.
	 */
	public static int px2dip(final Context context, final float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Takes the system display's long and short sides minus 20dp. With a known ad picture size,
	 * each is scaled by height over width using integer division: 2280 and 1020 px with a 1280x720
	 * picture give 1282 and 573. The change is posted to bannerContainer so it runs on the UI
	 * queue.
	 */
	private void layoutWithOrientation() {
		int portraitHeight;
		int landscapeHeight;
		portraitHeight = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().
				heightPixels) - Utils.dip2px ( this, 20 );
		landscapeHeight = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().
				heightPixels) - Utils.dip2px(this, 20 );
		if(mAdData != null) {
			int width = mAdData.getPictureWidth();
			int height = mAdData.getPictureHeight();
			if (height != 0 && width != 0) {
				int heightCion = portraitHeight * height / width;
				int heightPortrait = landscapeHeight * height / width;
				portraitHeight = heightCion;
				landscapeHeight = heightPortrait;
			}
		}
		if (bannerContainer== null) {
			return;
		}
		final int finalPortraitHeight = portraitHeight;
		final int finalLandscapeHeight = landscapeHeight;
		bannerContainer.post(new Runnable() {
			@Override
			public void run() {
				Configuration configuration = getResources().getConfiguration();
				ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
				// Landscape takes the value built from the long side and portrait the one from the
				// short side; any other orientation keeps the current height.
				if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					layoutParams.height = finalPortraitHeight;
				} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
					layoutParams.height = finalLandscapeHeight;
				}
				bannerContainer.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * Clears mLoadingAd so loadAd can run again. An empty or null list changes only the flags.
	 * Otherwise the first ad is bound to an image view added to the header, its bidding is
	 * reported, and it is posted as MSG_INIT_AD.
	 */
	@Override
	public void onADLoaded(List<NativeUnifiedADData> list) {
		DebugUtils.error("onADLoaded：");
		mLoadSuccess = true;
		mLoadingAd = false;
		if(list != null && list.size() > 0) {
			mContainer.setVisibility(View.VISIBLE);
			Message msg = Message.obtain();
			msg.what = MSG_INIT_AD;
			mAdData = list.get(0);

			ImageView imageView = new ImageView(this);
			// Image height is 64% of the stored screen width: 1080 px gives 691.
			int width = (int) (XwgcApplication.getInstance().screen_width * 0.64);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width);
			imageView.setLayoutParams(layoutParams);
			ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);
			List<View> clickViews = new ArrayList<>();
			clickViews.add(imageView);
			mAdData.bindAdToView(this, mContainer, layoutParams, clickViews);
			mContainer.addView(imageView);

			reportBiddingResult(mAdData);
			if (USE_CUSTOM_DIALOG) {
				mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
			}

			// The compliance details are only logged; the string literally reads "miit info is
			// null" when the ad has none.
			NativeUnifiedADAppMiitInfo miitInfo = mAdData.getAppMiitInfo();
			String miitInfoString = "";
			if(miitInfo != null) {
				miitInfoString = "miit info appName ='" + miitInfo.getAppName() + '\'' + ", authorName='" +
						miitInfo.getAuthorName() + '\'' + ", packageSizeBytes=" + miitInfo.getPackageSizeBytes() + ", permissionsUrl='" + miitInfo.getPermissionsUrl()
						+ '\'' + ", privacyAgreement='" + miitInfo.getPrivacyAgreement() + '\'' + ", versionName='" + miitInfo.getVersionName() +
						'\'' + ", descriptionUrl='" + miitInfo.getDescriptionUrl() + '\'' + '}';
			} else {
				miitInfoString = "miit info is null";
			}
			DebugUtils.error(miitInfoString);
			msg.obj = mAdData;
			mHandler.sendMessage(msg);
		}
	}



	/**
	 * Shows the ad only when mIsLoadAndShow is set, and clears the flag so later MSG_INIT_AD
	 * messages do not show it again.
	 */
	private void initAd(NativeUnifiedADData adData) {
		if (mIsLoadAndShow) {
			showAd(adData);
			mIsLoadAndShow = false;
		}
	}

	/**
	 * Pattern 1 and 4 ads use the poster as both click target and image view. Pattern 2 ads queue
	 * MSG_VIDEO_START, bind the media view and show the banner container. Any other pattern gets
	 * no click views. The listeners attached afterwards only log, and the final
	 * layoutWithOrientation applies the ad's picture ratio.
	 */
	private void showAd(NativeUnifiedADData adData) {

		renderAdUi(adData);
		List<View> clickableViews = new ArrayList<>();
		// 触发创意广告的view（点击下载或拨打电话）
		List<View> downLoadOrDialViews = new ArrayList<>();
		List<ImageView> imageViews = new ArrayList<>();
		int patternType = adData.getAdPatternType();
		// 1、4为图文类型
		if (patternType == 1 || patternType == 4) {
			clickableViews.add(mImagePoster);
			imageViews.add(mImagePoster);
		}

		adData.bindAdToView(this, mContainer, null, clickableViews, downLoadOrDialViews);

		if (!imageViews.isEmpty()) {
			//必须在绑定后调用
			adData.bindImageViews(imageViews, 0);
		} else if (adData.getAdPatternType() == 2) {
			// 视频类型
			mHandler.sendEmptyMessage(MSG_VIDEO_START);
			bindMediaView(adData);

			bannerContainer.setVisibility(View.VISIBLE);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			};

		} else if(adData.getAdPatternType() == 1 || adData.getAdPatternType() == 4) {
			clickableViews.add(mImagePoster);
		}

		// Exposure, click, error and status events are only logged.
		adData.setNativeAdEventListener(new NativeADEventListener() {
			@Override
			public void onADExposed() {
                DebugUtils.error("onADExposed: " );
			}

			@Override
			public void onADClicked() {
                DebugUtils.error("onADClicked: ");
			}

			@Override
			public void onADError(AdError error) {
                String error2 = "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg();
				DebugUtils.error(error2);
			}

			@Override
			public void onADStatusChanged() {
				DebugUtils.error("onADStatusChanged: ");
			}
		});

		List<View> closeViews = new ArrayList<View>();
		adData.bindCTAViews(closeViews);
		String cta = adData.getCTAText();
		TextUtils.isEmpty(cta);
		adData.setNegativeFeedbackListener(new NegativeFeedbackListener() {
			@Override
			public void onComplainSuccess() {
				DebugUtils.error("onComplainSuccess ");
			}
		});
		layoutWithOrientation();
	}

	/**
	 * 视频广告绑定到mMediaView
	 *
	 * @param ad
	 */
	private void bindMediaView(NativeUnifiedADData ad) {
		//视频广告设置mMediaView
		VideoOption videoOption = getVideoOption(getIntent());

		ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
			@Override
			public void onVideoInit() {
				DebugUtils.error("onVideoInit: ");
			}

			@Override
			public void onVideoLoading() {
				DebugUtils.error("onVideoLoading: ");
			}

			@Override
			public void onVideoReady() {
				DebugUtils.error("onVideoReady");
			}

			@Override
			public void onVideoLoaded(int i) {
				DebugUtils.error("onVideoLoaded: ");
			}

			@Override
			public void onVideoStart() {
				DebugUtils.error("onVideoStart:" + ad.getVideoCurrentPosition());
			}

			@Override
			public void onVideoPause() {
				DebugUtils.error("onVideoPause: ");
			}

			@Override
			public void onVideoResume() {
				DebugUtils.error("onVideoResume: ");
			}

			@Override
			public void onVideoCompleted() {
				DebugUtils.error("onVideoCompleted: ");
			}

			@Override
			public void onVideoError(AdError adError) {
				DebugUtils.error("onVideoError: ");
			}

			@Override
			public void onVideoStop() {
				DebugUtils.error("onVideoStop");
			}

			@Override
			public void onVideoClicked() {
				DebugUtils.error("onVideoClicked");
			}
		});
	}

	/**
	 * Returns null for a null Intent or when none_option is true. Otherwise each setting comes
	 * from an extra, with defaults where it is absent: policy 1, autoplay muted, detail page
	 * unmuted, cover and progress bar shown, detail page enabled, user control off.
	 */
	public static VideoOption getVideoOption(Intent intent) {
		if (intent == null) {
			return null;
		}
		boolean noneOption = intent.getBooleanExtra("none_option", false);
		if (noneOption) {
			return null;
		}
		VideoOption.Builder builder = new VideoOption.Builder();
		builder.setAutoPlayPolicy(intent.getIntExtra("network", 1))
				.setAutoPlayMuted(intent.getBooleanExtra("mute", true))
				.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
				.setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
				.setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
				.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))
				.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
		return builder.build();
	}

	/**
	 * Only patterns 1 and 2 make the poster visible; other patterns leave it as it is.
	 */
	private void renderAdUi(NativeUnifiedADData ad) {
		int patternType = ad.getAdPatternType();
		if (patternType == 1 || patternType == 2) {
			mImagePoster.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * mLoadingAd allows one request at a time until onADLoaded clears it. The previous ad is
	 * destroyed first, then AD_COUNT ads are requested with the tag map as developer extras.
	 */
	protected void loadAd(final boolean loadAndShow) {
		if (mLoadingAd) {
			return;
		}
		mLoadingAd = true;
		resetAdViews();
		if (mAdData != null) {
			mAdData.destroy();
			mAdData = null;
		}
		if (mAdManager != null) {
			Map<String, String> devExtra = new HashMap<String, String>();
			// 设置Tag字段
			devExtra.put("custom_key", "native_unified");
			devExtra.put("staIn", "com.qq.e.demo");
			devExtra.put("thrmei", "29232329");
			LoadAdParams loadAdParams = new LoadAdParams();
			loadAdParams.setDevExtra(devExtra);
			mAdManager.loadData(AD_COUNT, loadAdParams);
		}
	}

	/**
	 * Builds text such as "title:T,desc:D,patternType:2, video info: {...}", with the video part
	 * added only for pattern 2; returns null when no data is bound.
	 */
	private String getAdInfo(NativeExpressADView adView) {
		AdData adData = adView.getBoundData();
		if (adData != null) {
			StringBuilder infoBuilder = new StringBuilder("title:");
			infoBuilder.append(adData.getTitle());
			infoBuilder.append(",desc:");
			infoBuilder.append(adData.getDesc());
			infoBuilder.append(",patternType:");
			infoBuilder.append(adData.getAdPatternType());
			if (adData.getAdPatternType() == 2) {
				infoBuilder.append(", video info: ");
				infoBuilder.append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
			}
			DebugUtils.error("eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM()
					+ ", videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:"
					+ adData.getExtraInfo().get("mp") + ", request_id:" + adData.getExtraInfo().get("request_id"));
			return infoBuilder.toString();
		}
		return null;
	}

	/**
	 * Formats as {state:S,duration:D,position:P}; returns null without a player.
	 */
	private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
		if (videoPlayer != null) {
			return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:"
					+ videoPlayer.getCurrentPosition() + "}";
		}
		return null;
	}

	/**
	 * Only the error serialised to JSON by Gson reaches the log.
	 */
	@Override
	public void onNoAD(AdError error) {
		String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
				error.getErrorMsg());
		DebugUtils.error(" aderror:" + new Gson().toJson(error));
	}

	/**
	 * Placement id passed to NativeUnifiedAD in initData; protected so a subclass can return
	 * another.
	 */
	protected String getPosId() {
		return "2038728424755103";
	}

	/**
	 * Both duration limits are 0 and go to setMinVideoDuration and setMaxVideoDuration in
	 * initData.
	 */
	private int getMinVideoDuration() {
		return 0;
	}

	private int getMaxVideoDuration() {
		return 0;
	}


	/**
	 * Creates the second native ad with the space id from Constants, passing 5000 and portrait
	 * orientation to its constructor. The header container is resized in pixels to the requested
	 * dp size, and loadAd gets the dp values.
	 */
	private void loadAd2() {
		String spaceId = Constants.SPACE_ID_NATIVE_TYPE_DUANXIN ;

		// 创建NativeAd
		mNativeAd = new NativeAd(ShortMessageActivity.this, spaceId, new NativeAdListener() {

			@Override
			public void onAdFailed(int errorCode) {
				DebugUtils.error("BeiZisDemo"," Native ad onAdFailed " + errorCode);
			}

			@Override
			public void onAdLoaded(View adView) {
				DebugUtils.error("BeiZisDemo"," Native ad onAdLoaded");
				// A newly loaded ad view replaces whatever the container held.
				if (mAdContainer.getChildCount() > 0) {
					mAdContainer.removeAllViews();
				}
				mAdContainer.setVisibility(View.VISIBLE);
				mAdContainer.addView(adView);
			}

			@Override
			public void onAdShown() {
				DebugUtils.error("BeiZisDemo"," Native ad onAdShown");
			}

			// The no-argument close clears the whole container; the overload below removes only
			// the given view. Both hide the container.
			@Override
			public void onAdClosed() {
				DebugUtils.error("BeiZisDemo"," Native ad onAdClosed");
				if(mAdContainer != null && mAdContainer.getChildCount() > 0) {
					mAdContainer.removeAllViews();
				}
				if(mAdContainer != null) {
					mAdContainer.setVisibility(View.GONE);
				}
			}

            @Override
            public void onAdClosed(View view) {
                DebugUtils.error("BeiZisDemo"," Native ad onAdClosed with view");
                if(mAdContainer != null && mAdContainer.getChildCount() > 0 && view != null) {
                    mAdContainer.removeView(view);
                }
                if(mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

			@Override
			public void onAdClick() {
				DebugUtils.error("BeiZisDemo"," Native ad onAdClick");
			}
		}, 5000, Configuration.ORIENTATION_PORTRAIT);
		//设置宽高
		mAdWidth = 0;
		mAdHeight = 180;
		// Both literals are non-empty, so width becomes 0 and height 180 here.
		if (!TextUtils.isEmpty("0")) {
			mAdWidth = Integer.parseInt("0");
		}
		if (!TextUtils.isEmpty("180")) {
			mAdHeight = Integer.parseInt("180");
		}
		// Width 0 becomes the screen width in dp, for example 360; height 180dp becomes 540 px at
		// density 3.
		if (mAdWidth == 0) {
			mAdWidth = (int) getScreenWidthDp(this);
		}
		//自定义广告容器宽高，使得容器宽高和广告请求宽高保持一致
		ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
		if (layoutParams != null) {
			layoutParams.width = Utils.dip2px(this, mAdWidth);
			if (mAdHeight > 0) {
				layoutParams.height = Utils.dip2px(this, mAdHeight);
			} else {
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			mAdContainer.setLayoutParams(layoutParams);
		}

		mNativeAd.loadAd(mAdWidth, mAdHeight);
	}

}
