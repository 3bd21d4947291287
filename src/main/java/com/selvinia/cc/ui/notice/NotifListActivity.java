/*
 * Shows notifications as three swipeable pages (all, notices, tasks) under a tab indicator, and
 * switches the audio mode according to the proximity sensor. The sensor listener is registered in
 * initData and onResume and removed in onPause and onDestroy, and each removal resets the audio
 * mode to normal. onPause also dismisses the shared popup, stops AudioPlayerManager playback and
 * clears the foreground flag.
 */
package com.selvinia.cc.ui.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.NotifViewPagerAdapter;
import com.selvinia.cc.ui.notice.fragment.NotifAllFragment;
import com.selvinia.cc.ui.notice.fragment.NotifNoticeFragment;
import com.selvinia.cc.ui.notice.fragment.NotifTaskFragment;
import com.selvinia.cc.ui.widget.pagerindicator.NotifTabPageIndicator;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.audio.AudioPlayerManager;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.util.ArrayList;
import java.util.List;

public class NotifListActivity extends BaseActivity implements SensorEventListener {
	
	public static final String TAG = NotifListActivity.class.getSimpleName();
	NotifAllFragment allFragment;
	NotifNoticeFragment noticeFragment;
	NotifTaskFragment taskFragment;
	MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private SensorManager sensorManager;
	/**
	 * Despite its name, this holds the proximity sensor fetched in findViews.
	 */
	private Sensor lightSensor;
	float lightLevel;
	private ViewPager pager;

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.notif, null);
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this, lightSensor,SensorManager.SENSOR_DELAY_NORMAL);
		LogUtil.print("时间 onresume---");
	}

	@Override
	protected void findViews() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
		// getDefaultSensor returns null on devices without a proximity sensor.
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		NotifViewPagerAdapter notifAdapter = new NotifViewPagerAdapter(
				getSupportFragmentManager(), buildFragmentList());
		pager = (ViewPager) findViewById(R.id.pager_notif);
		pager.setAdapter(notifAdapter);
		NotifTabPageIndicator indicator = (NotifTabPageIndicator) findViewById(R.id.indicator_notif);
		// A limit of 100 exceeds the three pages, so every fragment stays alive while swiping.
		pager.setOffscreenPageLimit(100);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new PageChangeListener(NotifListActivity.this));
	}

	@Override
	protected void rightClick() {
		super.rightClick();

		// The popup is anchored to the title bar's bottom line.
		PopupHelper.getInstance().showPopup(this, title_bottom_line);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		// Registered here and on each resume; unregistered on pause so paused readings are ignored.
		sensorManager.registerListener(this, lightSensor,SensorManager.SENSOR_DELAY_NORMAL);
		
		changeLeftContent(getString(R.string.str_notification));
		// Only user type 2 gets the edit icon that leads to rightClick.
		if(CommonUtil.getUserType(this) == 2){
			changeRightImage(R.drawable.edit_selector);
		}
	}

	/**
	 * Existing fragment instances are reused, and the add order sets the page positions: 0 all, 1
	 * notices, 2 tasks.
	 */
	private List<Fragment> buildFragmentList() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		if(allFragment == null){
			allFragment = new NotifAllFragment();//"全部";
		}
		if(noticeFragment == null){
			noticeFragment = new NotifNoticeFragment();//"通知";
		}
		if(taskFragment == null){
			taskFragment = new NotifTaskFragment();//"任务";
		}
		fragmentList.add(allFragment);
		fragmentList.add(noticeFragment);
		fragmentList.add(taskFragment);
		return fragmentList;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			LogUtil.print("TraceRunTime_NotifListActivity_onWindowFocusChanged has run---");
		}
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the distance reading, and a reading at or above the sensor's maximum range
		// counts as nothing nearby; for example, with a maximum of 5.0, a reading of 5.0 selects
		// MODE_NORMAL and 0.0 selects MODE_IN_CALL.
		lightLevel = event.values[0];
		float maxRange = lightSensor.getMaximumRange();// 当前手机支持的最大范围
		if (lightLevel >= maxRange) {
			switchToSpeaker();
		} else {
			switchToEarpiece();
		}
	}
	

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	
	public void switchToSpeaker() {
		audioManager.setMode(AudioManager.MODE_NORMAL);
	}

	public void switchToEarpiece() {
		audioManager.setMode(AudioManager.MODE_IN_CALL);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		//进行押后台动作，隐藏popupwindow
		PopupHelper.getInstance().dismiss();
		sensorManager.unregisterListener(this);
		// Restores MODE_NORMAL so the in-call mode does not remain once the screen stops
		// listening.
		switchToSpeaker();
		
		AudioPlayerManager.stop();

		CommonUtil.setForeground(getApplicationContext(),false);
		
	}
	
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
		switchToSpeaker();
	}

}
