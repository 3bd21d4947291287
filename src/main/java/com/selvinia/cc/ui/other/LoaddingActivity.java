/*
 * Shows a startup ad with a countdown and then routes the user on. On first start it opens
 * PreviewActivity. Otherwise it starts TimerService with a count of 5, listens for its count
 * broadcasts and requests an ad sized to the screen. initPrefs ends these routes: it opens
 * MainActivity for a stored login with a device id, otherwise LoginActivity, and then finishes. It
 * is reached when the count reaches zero, when skip is pressed, when there is no network, or when
 * the ad request fails or returns no image.
 */
package com.selvinia.cc.ui.other;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AdvertisingBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.LogUtils;
import com.selvinia.cc.util.NetworkUtil;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

public class LoaddingActivity extends BaseActivity {
	
	DisplayImageOptions displayOptions;
	
	private ImageView adImageView;
	private Button skipButton;
	private Intent timerIntent;
	private ProgressBar skipProgressBar;
	/**
	 * True from registering the timer receiver until teardown. onPause and onDestroy check it, so
	 * the service is stopped and the receiver unregistered only once.
	 */
	boolean timerRunning;
	boolean isFirstStart;
	private TimerBroadcastReceiver timerReceiver;
	AdvertisingBean advertisement;
	@Override
	@SuppressLint("InflateParams")
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.loadding,null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launch only brought an existing task to the front, this extra instance closes
		// at once.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
	}

	@Override
	protected void findViews() {
		adImageView = (ImageView) findViewById(R.id.ivAd);
		skipButton = (Button) findViewById(R.id.btnSkip);
		skipProgressBar= (ProgressBar) findViewById(R.id.skip_bar);
	}

	@Override
	protected void setListener() {
	}
	
	@Override
	protected void initData() {
		timerIntent = new Intent(LoaddingActivity.this, TimerService.class);
		hideTitle();
		// Defaults to true when missing; this class never writes the flag.
		isFirstStart = shareUtil.getBoolean("isFirstStart",true);
		if (isFirstStart) {
			startActivity(new Intent(LoaddingActivity.this,PreviewActivity.class));
			finish();
		}else {
			initViews();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen, for example for an ad page, stops the countdown so it cannot
		// navigate from the background.
		if (timerRunning) {
			bindClickListeners();
		}
	}
	
	private void initViews() {
		bindTouchListener();
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			try {
				displayOptions = ImageUtil.buildDefaultOptions();
				// Screen size as width x height, for example 1080x1920 for a screen 1080 wide and
				// 1920 high.
				String pixel =  app.screenWidth+"x"+((app.screenHeight));
				XwgApiClient.getInstance().getAdvertise(getApplicationContext(), pixel, new QGHttpHandler<AdvertisingBean>(getApplicationContext(), false) {

					// A timeout does nothing here; the countdown still reaches zero and calls
					// initPrefs.
					@Override
					public void onNetWorkTimeOut() {
					}
					
					@Override
					public void onNetWorkFailure() {
						initPrefs();
					}

					@Override
					public void onGetDataSuccess(AdvertisingBean result) {
						if (result!=null && !StringUtil.isEmpty(result.advimg)) {
							advertisement = result;
							ImageLoader.getInstance().displayImage(result.advimg, adImageView, displayOptions);
							skipButton.setVisibility(View.VISIBLE);
							skipProgressBar.setVisibility(View.VISIBLE);
						}else {
							initPrefs();
						}
					}

					public void handleErrorBody(int statusCode, Header[] headers, String responseBody, Throwable e) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			initPrefs();
		}
	}
	
	private  void initPrefs() {
		try {
			boolean isLogin = SharePrefrenceUtil.getInstance(
					getApplicationContext()).getBoolean("isLogin",false);
			// A login flag alone is not enough: MainActivity also needs a non-empty device id.
			if (isLogin&&!StringUtil.isEmpty(XwgUtils.getUuid(getApplicationContext()))) {
				Clientuser clientuser = DataSupport.findFirst(Clientuser.class);
				// Only logs the ccid; the route does not depend on it.
				if (clientuser!=null&&app!=null&&!StringUtil.isEmpty(clientuser.getCcid())) {
					LogUtils.logErrorMessage("======ccid==="+clientuser.getCcid());
				}
				startActivity(new Intent(LoaddingActivity.this,MainActivity.class));
			}else {
				startActivity(new Intent(LoaddingActivity.this,LoginActivity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(LoaddingActivity.this,MainActivity.class));
		}
		// Finishes on every path, so this screen does not stay on the back stack.
		finish();
	}
	
	
	/**
	 * Stops the countdown: clears the flag, stops TimerService and unregisters the receiver.
	 */
	private void bindClickListeners() {
		timerRunning=false;
		stopService(timerIntent);
		unregisterTimerReceiver();
	}
	
	
	private void bindTouchListener(){
		// A copy of timerIntent carries the starting count of 5, which leaves the base intent
		// unchanged for stopService later.
		startService(new Intent(timerIntent).putExtra("timer_count", 5));
		registerTimerReceiver();
		
	}
	
	private void registerTimerReceiver(){
		timerReceiver= new TimerBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("xwgcc.timer.count");
		registerReceiver(timerReceiver, filter);
		timerRunning=true;
	}
	
	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException; it is
	 * logged here instead of crashing.
	 */
	private void unregisterTimerReceiver(){
		try {
			unregisterReceiver(timerReceiver);
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
	
	public class TimerBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// A broadcast without the count extra also reads as 0 and navigates at once.
				int count = intent.getIntExtra("timer_count", 0);
				if (count == 0) {
					initPrefs();
				}
			} catch (Exception e) {
			}
			
		}
		
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.logInfoWithTag("LoaddingActivity", "Ondestroy");
		try {
			if (timerRunning) {
				bindClickListeners();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void skipOnClick(View v){
		initPrefs();
	}
	
	public void adOnClick(View v){
		// Opens the ad link only if one exists; without it the tap does nothing and the countdown
		// continues.
		if (advertisement!=null&&!StringUtil.isEmpty(advertisement.advclickurl)) {
			startActivity(new Intent(LoaddingActivity.this, AdDetailActivity.class).putExtra("url", advertisement.advclickurl));
			finish();
		}
		
	}

	
}
