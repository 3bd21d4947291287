/*
 * Shows the list of live broadcasts. Cached rows from the LitePal LiveBean table appear first,
 * then pages of ten are fetched from the server, merged into the database and added to the
 * pull-to-refresh list. Every list update goes through mHandler: initData posts the cached rows,
 * and handling them starts a page-1 request. Each network callback ends in a success or failure
 * message, which resets currentState and stops the refresh spinner. Tapping an item opens the host
 * streaming screen, the viewer player or the replay player. The rest of the class loads and shows
 * interstitial ads through two ad libraries.
 */
package com.selvinia.cc.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LiveListRecBean;
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.LiveListAdapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class LiveListActivity extends BaseActivity implements UnifiedInterstitialADListener,
		UnifiedInterstitialMediaListener {
	private PullToRefreshListView ptrLv;
	private LiveListAdapter mAdapter;
	private ArrayList<LiveBean> mDatas;
	private ArrayList<LiveBean> mNewDatas;
	private TextView emptyView;
	/**
	 * Message codes for mHandler: a fetched page (arg1 holds the page number, obj the new rows), a
	 * failed fetch, and the rows read from the database.
	 */
	private static final int WHAT_GET_DATA_SUCCESS_N = 3;
	private static final int WHAT_GET_DATA_FAIL_N = 4;
	private static final int WHAT_GET_DATA_DB_N = 5;
	/**
	 * Page to ask for on the next pull-up; it is set to one past the last page that loaded
	 * successfully.
	 */
	private int currentPage = 1;
	/**
	 * Acts as a busy flag: getDataFromNet sends a request only while this is RESET, and mHandler
	 * sets it back to RESET on success or failure, so at most one list request is in flight.
	 */
	private PullToRefreshBase.State currentState = PullToRefreshBase.State.RESET;
	private static final String TAG = LiveListActivity.class.getSimpleName();

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_live_list, null);
	}

	@Override
	protected void findViews() {
		changeCenterContent("希望谷直播间");
		ptrLv = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		// BOTH enables pull-down, which refreshes page 1, and pull-up, which loads currentPage.
		ptrLv.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new LiveListAdapter(this);
		ptrLv.setAdapter(mAdapter);
		emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.darkGray));
		emptyView.setText("正在加载数据---");
		// Shown while the adapter is empty; its text changes to the no-data message once a load
		// finds nothing to show.
		ptrLv.setEmptyView(emptyView);
		ptrLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
	}

	@Override
	protected void setListener() {
		ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDatas != null && mDatas.size() > 0) {
					// The pull-to-refresh list puts its header row at position 0, so position 1 is
					// the first item in mDatas.
					LiveBean liveBean = mDatas.get(position - 1);
					// Ended broadcasts open the replay screen; live ones open the streaming screen
					// for the host and the player for everyone else.
					if (!XwgUtils.isLiveEnd(LiveListActivity.this, liveBean)) {
						if (XwgUtils.isLiveHost(LiveListActivity.this, liveBean)) {
							startActivity(new Intent(LiveListActivity.this,
									LiveStreamingActivity.class).putExtra("live_bean", liveBean));
						} else {
							startActivity(new Intent(LiveListActivity.this,
									LiveVideoPlayerActivity.class).putExtra("live_bean", liveBean));
						}
					} else {
						startActivity(new Intent(LiveListActivity.this,
								LiveVideoRePlayerActivity.class).putExtra("live_bean", liveBean));
					}
				}
			}
		});
	}

	/**
	 * Requests the page after the last one loaded; after a refresh currentPage is 2, so this
	 * fetches items 11 to 20.
	 */
	private void loadMore() {
		getDataFromNet(currentPage, 10);
	}

	/**
	 * Always restarts from page 1; on success the stored rows are wiped and mDatas is cleared
	 * before the new page is shown.
	 */
	private void refresh() {
		getDataFromNet(1, 10);
	}

	@Override
	protected void initData() {
		// Clears the stored "LIV" flag each time the screen sets up its data.
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("LIV", false);
		mDatas = new ArrayList<LiveBean>();
		List<LiveBean> data = getDataFromDb();
		// The database rows go through mHandler rather than being set directly; handling that
		// message also starts the first network refresh.
		Message.obtain(mHandler, WHAT_GET_DATA_DB_N, data).sendToTarget();
	}

	private List<LiveBean> getDataFromDb() {
		// Newest first, by pubtime.
		return LitePal.order("pubtime desc").find(LiveBean.class);
	}

	/**
	 * Sent as the list type argument of every list request; it stays 0 in this class.
	 */
	int list_type = 0;

	private void getDataFromNet(final int page, final int pageSize) {
		if (currentState == PullToRefreshBase.State.RESET) {
			currentState = PullToRefreshBase.State.REFRESHING;
			QGHttpRequest.getInstance().blivegetListByccid(this,
					XwgUtils.getUserUUID(getApplicationContext()), page, pageSize, list_type,
					new QGHttpHandler<LiveListRecBean>(this) {
						@SuppressWarnings("unchecked")
						@Override
						public void onGetDataSuccess(final LiveListRecBean data) {
							if (data != null && data.status == 1) {
								// A page-1 response replaces the cache, so every stored broadcast
								// is deleted first and manageLiveDatas starts from an empty table.
								if (page == 1) {
									// 表示是刷新操作，清空老的数据
									LitePal.deleteAll(LiveBean.class);
								}
								if (data.list != null && data.list.size() > 0) {
									// The database merge and the success message run through
									// mHandler, so mDatas is changed only from handleMessage.
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											List<LiveBean> newList = manageLiveDatas(data.list);
											Message.obtain(mHandler, WHAT_GET_DATA_SUCCESS_N, page,
													-1, (Serializable) newList).sendToTarget();
										}
									});
								} else {
									// An empty page still counts as success: the page counter
									// advances, and if nothing is shown yet the empty text says
									// there is no data.
									Message.obtain(mHandler, WHAT_GET_DATA_SUCCESS_N, page, -1,
											null).sendToTarget();
								}
							} else {
								// A null body or any status other than 1 is handled like a network
								// failure.
								mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL_N);
							}
						}

						@Override
						public void onNetWorkFailure() {
							mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL_N);
						}

						@Override
						public void onNetWorkTimeOut() {
							mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL_N);
						}
					});
		}
	}

	/**
	 * Stores each received broadcast in LiveBean, keyed by lid, which is copied from the server
	 * _id, and returns only the rows not stored before. Rows already present are updated in place,
	 * and the oids list is kept as a JSON string in oidss. If page 2 brings A and B and A is
	 * already stored, A is updated and only B is returned. A null or empty input returns null.
	 */
	private List<LiveBean> manageLiveDatas(List<LiveBean> data) {
		if (data != null && data.size() > 0) {
			List<LiveBean> newList = new ArrayList<LiveBean>();
			Gson gson = new Gson();
			for (int i = 0; i < data.size(); i++) {
				String whereStr = "lid = ?";
				LiveBean liveBean = data.get(i);
				liveBean.setLid(liveBean.get_id());
				String json = gson.toJson(liveBean.getOids());
				DebugUtils.error(TAG, "oidsss : " + json);
				liveBean.setOidss(json);
				String lid = liveBean.getLid();
				List<LiveBean> lb = LitePal.where(whereStr, lid).find(LiveBean.class);
				if (lb != null && lb.size() > 0) {
					liveBean.updateAll(whereStr, lid);
				} else {
					newList.add(liveBean);
					liveBean.save();
				}
			}
			return newList;
		}
		return null;
	}

	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_DATA_SUCCESS_N:
				// arg1 carries the page the request asked for.
				int page = msg.arg1;
				if (page == 1) {
					// A refresh replaces the shown list instead of appending to it.
					mDatas.clear();
				}
				ArrayList<LiveBean> datas = (ArrayList<LiveBean>) msg.obj;
				if (datas != null && datas.size() > 0) {
					mDatas.addAll(datas);
					mAdapter.setData(mDatas);
				} else {
					if (mDatas.size() == 0) {
						emptyView.setText("暂无数据");
					}
				}
				// After page 3 loads, the next pull-up asks for page 4.
				currentPage = page + 1;
				currentState = PullToRefreshBase.State.RESET;
				ptrLv.onRefreshComplete();
				break;
			case WHAT_GET_DATA_FAIL_N:
				currentState = PullToRefreshBase.State.RESET;
				ptrLv.onRefreshComplete();
				break;
			case WHAT_GET_DATA_DB_N:
				ArrayList<LiveBean> liveBeans = (ArrayList<LiveBean>) msg.obj;
				if (liveBeans != null && liveBeans.size() > 0) {
					// The cached list becomes mDatas itself, so later pages append to it.
					mDatas = liveBeans;
					mAdapter.setData(mDatas);
				} else {
					emptyView.setText("暂无数据");
				}
				// Shows the refresh header and fetches page 1 so server data replaces the cached
				// rows.
				ptrLv.setRefreshing();
				getDataFromNet(1, 10);
				break;
			}
		}
	};

	/**
	 * Lets onADReceive show the interstitial once; it is cleared after the first show.
	 */
	private boolean mIsLoadAndShow = true;
	private boolean mLoadSuccess;
	/**
	 * Set by onRenderFail and reset when a new ad object is created; while set, onADReceive does
	 * not show the ad.
	 */
	private boolean isRenderFail;
	private UnifiedInterstitialAD iad;
	private InterstitialAd mInterstitialAd;

	/**
	 * Creates a fresh ad object, applies the video options and starts loading; the result arrives
	 * in onADReceive or onNoAD. Exceptions are printed and dropped.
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

	/***
	 * 创建插屏广告UnifiedInterstitialAD对象，依赖于 Activity
	 */

	private UnifiedInterstitialAD getIAD() {
		// Any previous ad is closed and destroyed before a new one replaces it.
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

	private String currentPosId; // 当前选择的广告位id

	/***
	 * 广告位id
	 */
	protected String getPosId() {
		String posID = "YOUR_GDT_POS_ID";
		return posID;
	}

	/****
	 * 设置广告的视频播放相关参数
	 */
	private void setVideoOption() {
		VideoOption.Builder builder = new VideoOption.Builder();
		VideoOption option = builder.build();
		// Video auto-plays muted, and the detail page is muted too.
		option = builder.setAutoPlayMuted(true).setDetailPageMuted(true).build();
		iad.setVideoOption(option);
	}

	/**
	 * When true, onADReceive attaches DOWNLOAD_CONFIRM_LISTENER to the ad; that listener's
	 * callback does nothing.
	 */
	public static boolean USE_CUSTOM_DIALOG = false;
	public final static DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
		@Override
		public void onDownloadConfirm(Activity activity, int scenes, String url,
				DownloadConfirmCallBack callBack) {
		}
	};

	/**** UnifiedInterstitialADListener回调接口 ****/

	@Override
	public void onADReceive() {
		mLoadSuccess = true;
		DebugUtils.error("广告加载成功 ！ ");
		DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
				+ ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:"
				+ iad.getExtraInfo().get("mp") + ", request_id:"
				+ iad.getExtraInfo().get("request_id"));
		// 使用自定义样式调用
		if (USE_CUSTOM_DIALOG) {
			iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
		}
		reportBiddingResult(iad);
		if (mIsLoadAndShow) {
			// Shows the ad only on the first successful receive, and only when the ad reports
			// itself valid and its render has not failed.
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

	// ***************** 以下回调与模板插屏广告有关
	@Override
	public void onRenderSuccess() {
		DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
	}

	@Override
	public void onRenderFail() {
		DebugUtils.error("onRenderFail");
		isRenderFail = true;
	}

	// *** 以下回调与视频插屏广告有关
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
		DebugUtils.error("onVideoError, code = " + adError.getErrorCode() + ", msg = "
				+ adError.getErrorMsg());
	}

	@Override
	public void onVideoPageOpen() {
		DebugUtils.error("onVideoPageOpen");
	}

	@Override
	public void onVideoPageClose() {
		DebugUtils.error("onVideoPageClose");
	}

	/**
	 * Reports the bid outcome through XwgUtils and, when XwgUtils asks for it, sets the winning
	 * bid price on the ad.
	 */
	private void reportBiddingResult(UnifiedInterstitialAD ad) {
		XwgUtils.reportBiddingWinLoss(ad);
		if (XwgUtils.isNeedSetBidECPM()) {
			// 设置竞胜方出价
			ad.setBidECPM(300);
		}
	}

	/**
	 * 检查广告有效性
	 *
	 * @param loadSuccess 广告加载是否成功
	 * @param isValid 广告是否有效
	 * @param checkValid 是否需要检查广告有效性
	 */
	public static boolean isAdValid(boolean loadSuccess, boolean isValid, boolean checkValid) {
		// The return value is always isValid; loadSuccess and checkValid only decide which message
		// is logged. For example, (true, false, true) logs that the ad is invalid and returns
		// false.
		if (!loadSuccess) {
			DebugUtils.error("请加载广告成功后再进行校验 ！ ");
		} else if (!checkValid || !isValid) {
			DebugUtils.error("广告" + (isValid ? "有效" : "无效"));
		}
		return isValid;
	}

	/**
	 * Loads an interstitial through the second ad library and shows it as soon as onAdLoaded finds
	 * it loaded; mInterstitialAd is kept so onDestroy can release it.
	 */
	private void loadAd2() {
		mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL,
				new InterstitialAdListener() {
					@Override
					public void onAdFailed(int errorCode) {
						DebugUtils.error("BeiZisDemo", " onAdFailed " + errorCode);
					}

					@Override
					public void onAdLoaded() {
						DebugUtils.error("BeiZisDemo", " onAdLoaded");
						// 加载成功展示广告
						if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
							mInterstitialAd.showAd(LiveListActivity.this);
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
	protected void onDestroy() {
		// Releases the second library's ad before the activity is torn down.
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
		}
		super.onDestroy();
	}
}
