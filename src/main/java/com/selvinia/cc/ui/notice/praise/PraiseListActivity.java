/*
 * Shows the signed-in user's praise records in a two-column grid, one page at a time. The cached
 * database copy is drawn first, then page 1 is fetched from the network. Each result is saved back
 * to the cache. An idle scroll pulls the next page while fewer than `total` items are shown. A
 * month chosen in the picker (request code 66) filters later requests through `time`. Add and
 * delete events from `PraiseManagerSubject` reload from page 1. The class also builds interstitial
 * ads through two ad SDKs, with their listener callbacks implemented here.
 */
package com.selvinia.cc.ui.notice.praise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PraiseListResultBean;
import com.selvinia.cc.bean.sql.PraiseBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.PraiseDataObserver;
import com.selvinia.cc.ui.observer.PraiseManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PraiseListActivity extends BaseActivity implements AbsListView.OnScrollListener, PraiseDataObserver, View.OnClickListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

	private TextView nodata;
	private LinearLayout layout_data;
	private GridView gridview;
	private PraiseListAdapter adapter;
	/**
	 * `page` is the last page requested; `bpraiseGetAct` increments it before sending, so setting
	 * it to 0 makes the next call ask for page 1.
	 */
	private int total, page = 0, count = 10;

	private String sch_id;

	private int gv_width,gv_maxWidth;
	private int year, month;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, PraiseListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_praise_list, null);
		return view;
	}

	@Override
	protected void findViews() {
		gridview = (GridView) findViewById(R.id.gridview);
		// Column width example, assuming the helpers convert at density 3: 1080px is 360dp, minus
		// 18dp is 342dp, which is 1026px. Subtract 2dp (6px) to get 1020, then halve it to 510px
		// per column.
		int gv_maxWidth1 = getWindowManager().getDefaultDisplay().getWidth();
		gv_maxWidth = Utils.px2dip(getApplicationContext(), gv_maxWidth1);
		gv_maxWidth = gv_maxWidth - 8-5-5;
		gv_maxWidth = Utils.dip2px(getApplicationContext(), gv_maxWidth);
		gridview.setNumColumns(2);
		gv_width = (gv_maxWidth - Utils.dip2px(this, 2)) / 2;
		gridview.setColumnWidth(gv_width);
		// The adapter gets the computed column width; it keeps the value only if it is positive.
		adapter = new PraiseListAdapter(PraiseListActivity.this, gv_width);
		gridview.setAdapter(adapter);
		layout_data = (LinearLayout) findViewById(R.id.layout_data);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	@Override
	protected void setListener() {
		gridview.setOnScrollListener(this);
		// Registration makes `addPraiseSuccess`/`deletePraiseSuccess` fire; `onDestroy`
		// unregisters it.
		PraiseManagerSubject.getInstance().registerDataSubject(this);
		iv_edit.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		right_tv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		XwgUtils.setNofityMessageRead(getApplicationContext(), 5);
		this.changeCenterContent(getString(R.string.str_praise));
		// Reads the extra named "schoo_id", spelled as the sender must spell it.
		sch_id = getIntent().getStringExtra("schoo_id");
		layout_right.setVisibility(View.VISIBLE);
		iv_search.setImageResource(R.drawable.icon_search);
		if (XwgUtils.isTeacher(PraiseListActivity.this)) {
			iv_edit.setImageResource(R.drawable.icon_edit);
		}
		// The year and month must be set before the picker can be opened, since `onClick` passes
		// them to it. The cache is shown before the network call so the grid is not blank while
		// waiting.
		initViewData();
		getTradeListFromDataBase();
		bpraiseGetAct();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 66 is the request code used when `onClick` starts the month picker.
			if (requestCode == 66) {
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				if (year > 0 && month > 0) {
					DebugUtils.error("year:" + year + ";month:" + month);
					// Zero-pads the month so the filter is always seven characters; month 3 gives
					// "YYYY-03".
					if (month < 10) {
						time = year + "-0" + month;
					} else {
						time = year + "-" + month;
					}
					iv_search.setVisibility(View.GONE);
					right_tv.setText(year + "/" + month);
					right_tv.setVisibility(View.VISIBLE);
					// Resetting to 0 makes the filtered response land as page 1, so it replaces
					// the old list instead of appending.
					page = 0;
					bpraiseGetAct();
				}
			}
		} else if (resultCode == RESULT_CANCELED) {
			if (requestCode == 66) {
				// Cancelling the picker clears the filter and reloads all months from page 1.
				time = "";
				page = 0;
				iv_search.setVisibility(View.VISIBLE);
				right_tv.setVisibility(View.GONE);
				bpraiseGetAct();
			}
		}
	}

	/**
	 * Stays null until the picker returns; it is passed unchanged to the request, so null and ""
	 * both mean no month filter here.
	 */
	private String time;

	private void initViewData() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;

	}

	/**
	 * Fetches `count` items for the next page; the success callback replaces or appends, and the
	 * failure callbacks roll the counter back.
	 */
	private void bpraiseGetAct() {
		page++;
		// Captures the page this request asked for, because `page` may be changed by a later call
		// before this response arrives.
		final int requestPage = page;
		QGHttpRequest.getInstance().bpraiseGetAct(this, XwgUtils.getUserUUID(PraiseListActivity.this), count, page,time, new QGHttpHandler<PraiseListResultBean>(PraiseListActivity.this, true) {
			@Override
			public void onGetDataSuccess(PraiseListResultBean responseInfo) {
				// An empty or missing list counts as no data; `showNoDataView` then hides the grid
				// only when on the first page.
				if (responseInfo != null&&responseInfo.list != null && responseInfo.list.size()>0) {
					List<PraiseBean> list = managePraiseData(responseInfo.list);
					// Every fetched page is written to the database, which
					// `getTradeListFromDataBase` reads on the next launch.
					DataBaseUtil.savePraiseListData(list);
					layout_data.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					total = responseInfo.total;
					if (requestPage == 1) {
						adapter.setDataList(list);
					} else {
						adapter.addDataList(list);
					}
					adapter.notifyDataSetChanged();
				} else {
					showNoDataView();
				}

			}

			@Override
			public void onGetDataSuccess(String result) {
				super.onGetDataSuccess(result);
			}

			@Override
			public void onNetWorkFailure() {
				// Undoing the increment lets the next idle scroll retry the same page instead of
				// skipping it.
				--page;
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
				if (adapter.getCount() == 0) {
					showNoDataView();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				--page;
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				if (adapter.getCount() == 0) {
					showNoDataView();
				}
			}

			@Override
			public void onFailed(String failReason) {
				super.onFailed(failReason);
			}
		});
	}

	private void showNoDataView() {
		// Only an empty first page shows the placeholder; an empty later page leaves the already
		// loaded items visible.
		if (page <= 1) {
			nodata.setVisibility(View.VISIBLE);
			layout_data.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// `total` is 0 until a response arrives, so no extra page is requested before the first
		// load succeeds.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			try {
				if (adapter != null && adapter.getCount() < total) {
					bpraiseGetAct();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void addPraiseSuccess() {
		// A new praise reloads from page 1 so it appears in the refreshed list.
		page = 0;
		bpraiseGetAct();// 重新刷新
	}

	@Override
	public void deletePraiseSuccess() {
		page = 0;
		bpraiseGetAct();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Both ad objects are released before the activity finishes, each only if it was created.
		if (mInterstitialAd != null) {
			mInterstitialAd.destroy();
		}
		if (iad != null) {
			iad.destroy();
		}
		super.onDestroy();
		PraiseManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Copies each bean's `id` into its praise id before caching. The same bean objects go into a
	 * new list; null or empty input is returned as is.
	 */
	private List<PraiseBean> managePraiseData(List<PraiseBean> listBean) {
		if (listBean != null && listBean.size() > 0) {
			List<PraiseBean> list = new ArrayList<PraiseBean>();
			for (int i = 0; i < listBean.size(); i++) {
				PraiseBean praise = listBean.get(i);
				praise.setPraise_id(praise.id);
				list.add(praise);
			}
			return list;
		}
		return listBean;
	}

	/**
	 * 从数据库中获取数据
	 */
	private void getTradeListFromDataBase() {
		List<PraiseBean> list = DataBaseUtil.getPriaseListFromDataBase();
		// A null or empty cache shows the placeholder until the network response arrives.
		if (list != null && list.size() > 0) {
			adapter.setDataList(list);
			adapter.notifyDataSetChanged();
			layout_data.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);

		} else {
			layout_data.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_edit) {
			// When `XwgUtils.initBiye` returns false, the refusal text is posted to `baseHandler`
			// as message 100014 and the publish screen is not opened.
			if (!XwgUtils.initBiye(getApplicationContext())) {
				baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
				return;
			}
			PraisePublishActivity.actionStart(PraiseListActivity.this);
		} else if (v.getId() == R.id.iv_search || v.getId() == R.id.right_tv) {
			Intent intent = new Intent(PraiseListActivity.this, DatePickerPraiseAcitivity.class);
			// The current year and month become the picker's starting values; after a selection
			// they hold the chosen month.
			intent.putExtra("year", year).putExtra("month", month).putExtra("from", "select_year_month");
			startActivityForResult(intent, 66);
		}
	}

	// Interstitial

	private InterstitialAd mInterstitialAd;

	/**
	 * Marks the ad as not loaded, builds a fresh ad object with muted video and starts loading.
	 * The result arrives in `onADReceive` or `onNoAD`, and exceptions are only printed.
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

	private UnifiedInterstitialAD iad;

	private UnifiedInterstitialAD getIAD() {
		// Any previous ad is closed and destroyed before being replaced, and the render-failure
		// flag is cleared for the new ad.
		if (iad != null) {
			iad.close();
			iad.destroy();
		}
		isRenderFail = false;
		String posId = getPosId();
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
		// Video plays muted both when it starts automatically and on its detail page.
		VideoOption videoOption = builder.setAutoPlayMuted(true).setDetailPageMuted(true).build();
		iad.setVideoOption(videoOption);
	}


	@Override
	public void onADReceive() {
		// Shows the ad only on the first successful load while `mIsLoadAndShow` is still true, and
		// only if it is valid and has not failed to render. Clearing the flag stops later loads
		// from showing automatically.
		mLoadSuccess = true;
		DebugUtils.error("广告加载成功 ！ ");
		DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
				+ ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp")
				+ ", request_id:" + iad.getExtraInfo().get("request_id"));
		if (USE_CUSTOM_DIALOG) {
			iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
		}
		reportBiddingResult(iad);
		if (mIsLoadAndShow) {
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
		if (error != null) {
			DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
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
		// Makes `onADReceive` skip showing this ad.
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
	public void onVideoReady(long duration) {
		DebugUtils.error("onVideoReady, duration = " + duration);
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

	/**
	 * Reports the bidding outcome and, when `XwgUtils.isNeedSetBidECPM()` says so, sets a bid eCPM
	 * of 300.
	 */
	private void reportBiddingResult(UnifiedInterstitialAD iad) {
		XwgUtils.reportBiddingWinLoss(iad);
		if (XwgUtils.isNeedSetBidECPM()) {
			iad.setBidECPM(300);
		}
	}

	private boolean mLoadSuccess;

	/**
	 * Returns `valid` unchanged; `load` and `isVideo` only decide what gets logged.
	 */
	public static boolean isAdValid(boolean load, boolean valid, boolean isVideo) {
		if (!load) {
			DebugUtils.error( "请加载广告成功后再进行校验 ！ ");
		} else if(!isVideo||!valid){
			DebugUtils.error( "广告" + (valid ? "有效" : "无效"));
		}
		return valid;
	}

	private boolean mIsLoadAndShow = true;
	private String currentPosId;
	private boolean isRenderFail;

	/**
	 * Uses the second SDK with `Constants.SPACE_ID_INTERSTITIAL` and shows the ad right after it
	 * reports loaded.
	 */
	private void loadAd2() {
		mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {

			@Override
			public void onAdFailed(int error) {
				DebugUtils.error("BeiZisDemo", " onAdFailed " + error);
			}

			@Override
			public void onAdLoaded() {
				DebugUtils.error("BeiZisDemo", " onAdLoaded");
				if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
					mInterstitialAd.showAd(PraiseListActivity.this);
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

	protected String getPosId() {
		return "YOUR_INTERSTITIAL_POS_ID";
	}

	/**
	 * When true, `onADReceive` attaches `DOWNLOAD_CONFIRM_LISTENER` to the loaded ad.
	 */
	public static boolean USE_CUSTOM_DIALOG = false;

	public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
		@Override
		public void onDownloadConfirm(Activity callerActivity, int clickType, String apkInfoUrl, DownloadConfirmCallBack callBack) {
		}
	};
}
