/*
 * Shows a paged list of campaign records kept in a local LitePal table and keeps it in step with a
 * remote campaign list endpoint. On start it counts the stored rows. If there are any, it reads
 * pages of ten ordered by end_time descending, and the first page also starts a fetch of network
 * page 1. If there are none, it fetches page 1 after a 200 ms delay. New network records are
 * collected across pages until a page holds an already stored record, ten pages have been fetched,
 * or the server returns an empty list; they are then saved and put at the top of the list. Loading
 * results pass through one handler so they are applied in order, observer callbacks remove or
 * replace entries, and the interstitial ad callbacks from two ad SDKs mostly just log.
 */
package com.selvinia.cc.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selvinia.cc.bean.CompaignListRecBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CompaignListAdapter;
import com.selvinia.cc.ui.observer.CompaignDataOberserver;
import com.selvinia.cc.ui.observer.CompaignManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

public class CompaignList extends BaseActivity implements AbsListView.OnScrollListener
		, CompaignDataOberserver, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, YLHAdvertObserver {
	/**
	 * When true, onADReceive installs DOWNLOAD_CONFIRM_LISTENER on each loaded ad.
	 */
	public static boolean USE_CUSTOM_DIALOG = false;
	/**
	 * Message codes dispatched by mHandler. Database pages, network results, timeouts, failures
	 * and batch saves all arrive as one of these.
	 */
	private static final int WHAT_DATA_FROMDB = 0;
	private static final int WHAT_DATA_FROMNET_SUCCESS = 1;
	private static final int WHAT_DATA_FROMNET_TIMEOUT = 2;
	private static final int WHAT_DATA_FROMNET_FAIL = 3;
	private static final int WHAT_SAVE_DATA_FROMNET = 4;

	private ListView lv;
	private TextView tv;
	private CompaignListAdapter mAdapter;
	private List<CompaignBean> mList = new ArrayList<>();
	/**
	 * Page size for each database read in getDataFromDB.
	 */
	private int limit = 10;
	/**
	 * Known row count of the table. onScroll compares it with the list's item count to detect that
	 * every row is shown. It grows when fetched records are saved and shrinks on removal.
	 */
	private int maxDateNum = 0;
	/**
	 * Number of database rows already shown, used as the read offset. While it is zero, the next
	 * database page is the first one, and that page triggers the first network fetch.
	 */
	private int currentOffset = 0;
	private View footerView;
	/**
	 * Set before a database read and cleared when its page is handled, so scrolling cannot start a
	 * second overlapping read.
	 */
	private boolean isGetDBing = false;
	private int lastVisibleItem;
	/**
	 * Once true it stays true. The footer is hidden and scrolling stops requesting database pages.
	 */
	private boolean isGetDBcomplete = false;
	
	/**
	 * New records gathered over consecutive network pages, without duplicate cids. They are saved
	 * and prepended in one batch, then the field is reset to null for the next round.
	 */
	private List<CompaignBean> mCacheList;
	private boolean isNeedKeepGetFromNet = true;//是否需要不断的从网络拉取数据，从开始进列表界面就开始拉数据，直到如下情况
//		1、如果拉取的数据全部在本地数据库存在了，就不需要再继续拉取了
//		2、最多拉取10页，10页没有得到最新数据就立马显示接口返回成功，列表里有什么，就显示什么
	private int p = 1;
	/**
	 * The write lock keeps a database page append and a removeCompaign call from changing mList at
	 * the same time.
	 */
	ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();   
	ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
	
	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_DATA_FROMDB:
				try {
					writeLock.lock();
					// The payload is the list read by getDataFromDB. It may be empty when the
					// offset is past the last row.
					List<CompaignBean> list = (List<CompaignBean>)msg.obj;
					if(list != null && list.size() > 0) {
						tv.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						mList.addAll(list);
						mAdapter.setData(mList);

						// Only the first database page starts a network fetch. Later scroll pages
						// arrive with a non-zero offset, so they do not fetch again. Example: the
						// first page of 10 arrives at offset 0, fetches network page 1, and the
						// offset becomes 10.
						if(currentOffset == 0) {
							getDataFromNet(1);
						}
						currentOffset += list.size();
					}
					// Cleared even for an empty page, so a later scroll can try again.
					isGetDBing = false;
				} finally {
					writeLock.unlock();
				}
				
				break;
			case WHAT_DATA_FROMNET_SUCCESS:
				List<CompaignBean> listFromNet = (List<CompaignBean>) msg.obj;
				// The payload is null when the server list was empty, when page 10 is re-sent, or
				// when no entry had a cid. Example: page 1 gives A,B and page 2 gives B,C, so the
				// cache holds A,B,C.
				if(listFromNet != null && listFromNet.size() > 0) {
					if(mCacheList == null) {
						mCacheList = new ArrayList<>();
					}
					for(CompaignBean netBean : listFromNet) {
						boolean cached = false;
						for(CompaignBean cacheBean : mCacheList) {
							if(cacheBean.getCid() != null && cacheBean.getCid().equals(netBean.getCid())) {
								cached = true;
								break;
							}
						}
						if(!cached) {
							mCacheList.add(netBean);
						}
					}
				}
				
				// The stop flag ends the round: save whatever was gathered, or show the empty
				// state if nothing new arrived.
				if(!isNeedKeepGetFromNet) {
					//首先判断有无本次拉取的数据，如果没有，接口拉取失败或没有，提示来源
					if(mCacheList != null && mCacheList.size() > 0) {
						// On success the save moves on to WHAT_SAVE_DATA_FROMNET, and any
						// exception turns into WHAT_DATA_FROMNET_FAIL.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									LitePal.saveAll(mCacheList);
									mHandler.sendEmptyMessage(WHAT_SAVE_DATA_FROMNET);
								} catch (Exception e) {
									mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
									e.printStackTrace();
								}
							}
						});
					}else {
						// The empty message is shown only when nothing is displayed yet, so a list
						// that is already filled stays visible.
						if(mList.size() == 0) {
							lv.setVisibility(View.GONE);
							tv.setVisibility(View.VISIBLE);
							tv.setText("暂无数据");
							tv.setEnabled(false);
						}
					}
				} else {//继续拉取下一页，最多10页
					// At the page cap the stop flag is set and the message is re-sent with no
					// payload. That second pass skips the merge and goes straight to saving the
					// current cache.
					if(p == 10) {
						isNeedKeepGetFromNet = false;
						mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_SUCCESS);
					} else {
						p++;
						getDataFromNet(p);
					}
				}
				break;
			case WHAT_SAVE_DATA_FROMNET:
				lv.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
				// Saved records go to the top of the list. The offset and row count grow by the
				// same number because those rows are now in the table and already shown. Example:
				// 15 rows with 10 shown, then 3 saved, gives an offset of 13 and a count of 18.
				mList.addAll(0, mCacheList);
				mAdapter.setData(mList);
				
				currentOffset += mCacheList.size();
				maxDateNum += mCacheList.size();
				mCacheList = null;
				// Resets the round so the next fetch starts again at page 1 and keeps paging.
				isNeedKeepGetFromNet = true;
				p = 1;
				break;
			// With an empty list the text becomes tappable. A tap calls getDataFromNet(1) as a
			// retry.
			case WHAT_DATA_FROMNET_TIMEOUT:
				if(mList.size() == 0) {
					lv.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("获取超时 点击重试");
					tv.setEnabled(true);
				}
				break;
			case WHAT_DATA_FROMNET_FAIL:
				if(mList.size() == 0) {
					lv.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("暂无数据");
					tv.setEnabled(true);
				}
				break;
			default:
				break;
			}

		}
	};
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_compaign_list, null);
	}

	@Override
	protected void findViews() {
		tv = (TextView) findViewById(R.id.compaigntv);
		lv = (ListView) findViewById(R.id.compaignlv);
		// The footer stays at the end of the list until onScroll decides that every database row
		// is loaded.
		footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
		// The text view stays disabled until a timeout or failure enables it as a retry button.
		tv.setEnabled(false);
	}

	@Override
	protected void setListener() {
		// Both observer registrations are undone in onDestroy.
		YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
		CompaignManagerSubject.getInstance().registerDataSubject(this);
		lv.setOnScrollListener(this);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled again at once so repeated taps do not send several requests while one
				// is pending.
				tv.setEnabled(false);
				tv.setText(getString(R.string.str_loading));
				getDataFromNet(1);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer row sits at position getCount(), so it is excluded. The equality
				// check makes sure the adapter and mList agree before indexing.
				if(position < mAdapter.getCount()) {
					if(mAdapter.getCount() == mList.size()) {
						CompaignBean compaign = mList.get(position);
						if(compaign != null) {
							// A home_status of 1 opens CompainMainActivity with the bean as an
							// extra. Any other value opens the detail screen.
							if(compaign.getHome_status()==1) {
								startActivity(new Intent(CompaignList.this, CompainMainActivity.class).putExtra("key_compaignbean", compaign));
							}else{
								CompaignDetail.activityStart(CompaignList.this,compaign);
							}
						}
					}
				}
			}
		});
	}
	

	@Override
	protected void initData() {
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("TAS",false);

		changeCenterContent("在线活动");
		lv.addFooterView(footerView);
		mAdapter = new CompaignListAdapter(this);
		lv.setAdapter(mAdapter);
		// The count must be read before choosing whether to load from the database or from the
		// network.
		getMaxDbCount();
		if(maxDateNum > 0) {
			getDataFromDB();
		}else {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					getDataFromNet(1);
				}
			},200);
		}
	}
	private void getDataFromNet(final int page) {
		// Records the page so the success path in mHandler knows how far paging has gone.
		p = page;
		QGHttpRequest.getInstance().getCompaignList(this, XwgUtils.getUserUUID(this), page, 10, new QGHttpHandler<CompaignListRecBean>(this,false) {
			@Override
			public void onNetWorkTimeOut() {
				mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_TIMEOUT);
			}

			@Override
			public void onNetWorkFailure() {
				mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
			}

			@Override
			public void onGetDataSuccess(CompaignListRecBean response) {
				// Only status 1 counts as success. Any other response, including null, is reported
				// as a failure.
				if (response != null && response.status == 1) {
					final List<CompaignBean> list = response.list;
					if (list != null && list.size() > 0) {
						// Posted to the handler so the database lookups in manageCompaignList run
						// in order with the other handler work.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								List<CompaignBean> cacheList = manageCompaignList(list);
								Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, (Serializable) cacheList).sendToTarget();
							}
						});
					} else {
						// The stop flag is set before the null-payload message, so the handler
						// ends the round at once.
						isNeedKeepGetFromNet = false;
						//调用成功，但是list为空
						Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, null).sendToTarget();
					}
				} else {
					mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
				}
			}

		});

	}
	
	/**
	 * 
	 * @description:处理从接口拿到的数据，库里没有的加入返回列表，库里已有的直接更新
	 * @param list
	 * @return
	 */
	private List<CompaignBean> manageCompaignList(List<CompaignBean> list){
		// Copies the server _id into cid and turns the array and media fields into JSON strings
		// for storage. Records already in the table are updated in place and set the stop flag.
		// Records with an empty id are dropped. Returns null for null or empty input.
		List<CompaignBean> cacheList = null;
		if(list != null && list.size() > 0) {
			cacheList = new ArrayList<>();
			for(int i = 0;i < list.size(); i++) {
				CompaignBean bean = list.get(i);
				String cid = bean.get_id();
				String[] reads = bean.read;
				String[] submits = bean.submit;
				List<CompaignMediaBean> medias = bean.medias;
				if(!TextUtils.isEmpty(cid)) {
					bean.setCid(cid);
					if(reads != null && !TextUtils.isEmpty(reads.toString())) {
						bean.setReads(new Gson().toJson(reads));
					}
					if(submits != null && !TextUtils.isEmpty(submits.toString())) {
						bean.setSubmits(new Gson().toJson(submits));
					}
					if(medias != null && medias.size() > 0) {
						bean.setMediass(new Gson().toJson(medias));
					}
					// Looks for a stored record with the same cid to decide between updating it
					// and adding it to the returned list.
					List<CompaignBean> list2 = LitePal.where("cid = ?",cid).find(CompaignBean.class);
					if(list2 != null && list2.size() > 0) {//库里已有该数据，不再继续拉取下一页
						isNeedKeepGetFromNet = false;
						bean.updateAll("cid = ?", cid);
					} else {
						cacheList.add(bean);
					}
				}
			}
		}
		return cacheList;
	}
	
	private void getMaxDbCount() {
        // Counts every row in the table, with no filter.
        maxDateNum = LitePal.count(CompaignBean.class);
	}
	private void getDataFromDB() {
		isGetDBing = true;
		// Offset pagination. Example: an offset of 10 with a limit of 10 returns rows 11 to 20 in
		// end_time descending order. The result is sent even when it is empty.
		List<CompaignBean> list = LitePal.order("end_time desc").limit(limit).offset(currentOffset).find(CompaignBean.class);
        Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable) list).sendToTarget();;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// With the footer present, lastVisibleItem equals getCount() only when the footer row
			// is on screen. Example: with 10 items the footer is at position 10.
			if (lastVisibleItem ==  mAdapter.getCount() && !isGetDBcomplete) {
				if(!isGetDBing) {//没有正在读取DB，继续读取DB
					getDataFromDB();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last visible index is first+visible-1 while the footer exists. Afterwards it no
		// longer matters, because isGetDBcomplete stops further reads.
		if(!isGetDBcomplete) {
			lastVisibleItem = firstVisibleItem+visibleItemCount-1;
		}else {
			lastVisibleItem = firstVisibleItem+visibleItemCount;
		}
		boolean isComplete = false;
		if(!isGetDBcomplete) {//有脚界面
			// The total includes the footer, so all rows are shown when it equals maxDateNum+1.
			// Example: 23 rows after three pages gives a total of 24.
			if(totalItemCount == (maxDateNum + 1)) {//加上 脚布局 刚好滚动到 完成数据库读取 并显示
				isComplete = true;
			}
		}else {//没有脚界面
			if(totalItemCount == (maxDateNum)) {//刚好滚动到 完成数据库读取 并显示
				isComplete = true;
			}
		}
		// The maxDateNum check stops an empty table from counting as complete. There the total is
		// 1, which equals 0+1, but the footer stays.
		if(maxDateNum>0 && isComplete) {//数据库已经加载完成了
			isGetDBcomplete = true;
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void addCompaign(List<CompaignBean> list) {
	}

	@Override
	public void removeCompaign(String cid) {
		// Takes the same lock as the database page append in mHandler.
		writeLock.lock();
		try {
			findAndRemove(cid);
		} finally {
			writeLock.unlock();
		}
	}
	/**
	 * Removes the first entry with a matching cid. The count and offset drop by one to stay in
	 * step with one fewer displayed row. If the list becomes empty, the empty message is shown.
	 */
	private void findAndRemove(String cid) {
		if(TextUtils.isEmpty(cid)) {
			return;
		}
		if(mList != null && mList.size() > 0) {
			int location = -1;
			for (int i = 0; i < mList.size(); i++) {
				CompaignBean bean = mList.get(i);
				String id = bean.getCid();
				if(id.equals(cid)) {
					location = i;
					break;
				}
			}
			if(location != -1) {
				mList.remove(location);
				maxDateNum --;
				currentOffset--;
				if(mList.size() > 0) {
					mAdapter.setData(mList);
				}else {
					lv.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					tv.setText("暂无数据");
				}
			}
		}
	}
	@Override
	public void updateCompaign(CompaignBean compaignBean) {
		// Replaces every entry whose cid matches, then refreshes the adapter. Null or empty cids
		// never match.
		if(mList!=null && mList.size()>0){
			for(int i=0;i<mList.size();i++){
				CompaignBean b=mList.get(i);
				if(b!=null && !StringUtil.isEmpty(b.getCid()) && compaignBean!=null && !StringUtil.isEmpty(compaignBean.getCid())
						&& b.getCid().equals(compaignBean.getCid())){
					mList.set(i,compaignBean);
				}
			}
			mAdapter.setData(mList);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the ad, unregisters the observers, cancels this screen's requests and drops
		// pending handler work, so no callback touches views after the screen is destroyed.
		if(mInterstitialAd != null){
			mInterstitialAd.destroy();
		}
		YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
		CompaignManagerSubject.getInstance().unregisterDataSubject(this);
		QGClient.getInstance().cancelAllRequest(this);
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected String getPosId() {
		return "YOUR_INTERSTITIAL_POS_ID";
	}

	/**
	 * Clears the loaded flag, builds a fresh ad and applies the video options before loading. The
	 * result arrives in onADReceive or onNoAD, and any exception is only printed.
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

	private InterstitialAd mInterstitialAd;
	private UnifiedInterstitialAD iad;
	private boolean mLoadSuccess;
	private String currentPosId;
	/**
	 * Allows one automatic show after loading and is cleared when the ad is shown.
	 */
	private boolean mIsLoadAndShow = true;
	/**
	 * Set by onRenderFail and reset for each new ad. While it is set, onADReceive does not show
	 * the ad.
	 */
	private boolean isRenderFail;

	/**
	 * Closes and destroys any previous ad before replacing it, then attaches the feedback
	 * listener, the media listener and the load parameters for "interstitial".
	 */
	private UnifiedInterstitialAD getIAD() {
		if (iad != null) {
			iad.close();
			iad.destroy();
		}
		isRenderFail = false;
		String posId = getPosId();
		iad = new UnifiedInterstitialAD(this, posId, this);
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
		// Autoplay and the detail page both start muted.
		VideoOption option = builder.setAutoPlayMuted(true).setDetailPageMuted(true).build();
		iad.setVideoOption(option);
	}

	@Override
	public void onADReceive() {
		mLoadSuccess = true;
		DebugUtils.error("广告加载成功 ！ ");
		DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
				+ ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp")
				+ ", request_id:" + iad.getExtraInfo().get("request_id"));

		if (USE_CUSTOM_DIALOG) {
			iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
		}
		
		// The bidding result is reported before the show decision is made.
		reportBiddingResult(iad);
		if (mIsLoadAndShow) {
			// Shows the ad only if it is loaded, valid, rendered and not yet shown automatically.
			if (isAdValid(mLoadSuccess, iad != null && iad.isValid(), true) && !isRenderFail) {
				mIsLoadAndShow = false;
				iad.show();
			}
		}
	}

	@Override
	public void onVideoCached() {
		DebugUtils.error("onVideoCached");
	}

	@Override
	public void onNoAD(AdError error) {
		if (null != error) {
			DebugUtils.error(error.getErrorCode() +  error.getErrorMsg());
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
	public void onVideoError(AdError error) {
		DebugUtils.error("onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
	}

	@Override
	public void onVideoPageOpen() {
		DebugUtils.error("onVideoPageOpen");
	}

	@Override
	public void onVideoPageClose() {
		DebugUtils.error("onVideoPageClose");
	}

	private void reportBiddingResult(UnifiedInterstitialAD ad) {
		XwgUtils.reportBiddingWinLoss(ad);
		// Sets a bid eCPM of 300 only when XwgUtils reports that one is needed.
		if (XwgUtils.isNeedSetBidECPM()) {
			ad.setBidECPM(300);
		}
	}

	/**
	 * Always returns isAdValid unchanged. The other arguments only choose which message is logged;
	 * a failed load logs a load-first message.
	 */
	public static boolean isAdValid(boolean isLoadSuccess, boolean isAdValid, boolean checkValid) {
		if (!isLoadSuccess) {
			DebugUtils.error("请加载广告成功后再进行校验 ！ ");
		} else if (!checkValid || !isAdValid) {
			DebugUtils.error("广告" + (isAdValid ? "有效" : "无效"));
		}
		return isAdValid;
	}

	public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

		@Override
		public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack callBack) {
		}
	};
	private void loadAd2() {
		// Creates the second SDK's interstitial for Constants.SPACE_ID_INTERSTITIAL and shows it
		// as soon as onAdLoaded reports it is loaded. onDestroy destroys it.
		mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
			@Override
			public void onAdFailed(int statusCode) {
				DebugUtils.error("BeiZisDemo", " onAdFailed " + statusCode);
			}

			@Override
			public void onAdLoaded() {
				DebugUtils.error("BeiZisDemo", " onAdLoaded");
				if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
					mInterstitialAd.showAd(CompaignList.this);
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
		}, 5000L, 0);
		mInterstitialAd.setAdVersion(1);
		mInterstitialAd.loadAd();
	}


	@Override
	public void showAd(int adType, String posKey) {
		// Observer callback. Only ad type 7 is handled; it shows the ad keyed
		// "back_huodongliebiao", and all other types are ignored.
		if(adType == 7){//返回精彩活动列表界面弹出的广告
			XwgUtils.showAd1(this,"back_huodongliebiao");
		}
	}
}
