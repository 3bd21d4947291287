/*
 * Shows the same three notification lists as NotifListActivity, but as fragments swapped in a
 * single container by a bottom tab bar instead of pages in a ViewPager. Each tap goes through
 * selectTab, which first greys out all three tabs, then highlights the chosen one and replaces the
 * container's content with its fragment. The proximity sensor drives the audio mode the same way:
 * readings at or above the maximum range set normal mode and closer readings set in-call mode. The
 * listener is registered in initData and onResume and removed in onPause and onDestroy, and each
 * removal restores normal mode.
 */
package com.selvinia.cc.ui.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.fragment.NotifAllFragment;
import com.selvinia.cc.ui.notice.fragment.NotifNoticeFragment;
import com.selvinia.cc.ui.notice.fragment.NotifTaskFragment;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.audio.AudioPlayerManager;
import com.selvinia.cc.util.popubwindow.PopupHelper;

public class NotifListLowerActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
	
	public static final String TAG = NotifListLowerActivity.class.getSimpleName();
	/**
	 * The three fragments are created once, when the activity is built, so switching tabs reuses
	 * the same instances.
	 */
	NotifAllFragment allFragment = NotifAllFragment.newInstance();
	NotifNoticeFragment noticeFragment = NotifNoticeFragment.newInstance();
	NotifTaskFragment taskFragment = NotifTaskFragment.newInstance();

	MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	private SensorManager sensorManager;
	private Sensor lightSensor;
	float lightLevel;
    private FragmentManager fragmentManager;
    
    // 底部三个
    LinearLayout allLayout,noticeLayout,taskLayout;
    ImageView allIcon,noticeIcon,taskIcon;
    TextView allText,noticeText,taskText;

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.notiflower, null);
		return view;
	}

	@Override
	protected void findViews() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		allLayout = (LinearLayout) findViewById(R.id.notiflower_all_ll);
		noticeLayout = (LinearLayout) findViewById(R.id.notiflower_notice_ll);
		taskLayout = (LinearLayout) findViewById(R.id.notiflower_task_ll);
		
		allIcon = (ImageView) findViewById(R.id.notiflower_all_iv);
		noticeIcon = (ImageView) findViewById(R.id.notiflower_notice_iv);
		taskIcon = (ImageView) findViewById(R.id.notiflower_task_iv);
		
		allText = (TextView) findViewById(R.id.notiflower_all_tv);
		noticeText = (TextView) findViewById(R.id.notiflower_notice_tv);
		taskText = (TextView) findViewById(R.id.notiflower_task_tv);
	}

	@Override
	protected void rightClick() {
		super.rightClick();

		PopupHelper.getInstance().showPopup(this, title_bottom_line);
	}

	@Override
	protected void setListener() {
		
		allLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Must run after findViews, which is where sensorManager and lightSensor are assigned.
		sensorManager.registerListener(this, lightSensor,SensorManager.SENSOR_DELAY_NORMAL);
		
		changeLeftContent(getString(R.string.str_notification));
		// Only user type 2 gets the edit icon; initData then opens tab 0.
		if(CommonUtil.getUserType(this) == 2){
			changeRightImage(R.drawable.edit_selector);
		}
		
		// 默认全部选中
		selectTab(0);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		lightLevel = event.values[0];
		float maxRange = lightSensor.getMaximumRange();// 当前手机支持的最大范围
		// For example, with a maximum range of 5.0, a reading of 5.0 keeps normal mode and a
		// reading of 0.0 switches to in-call mode.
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
		
		// Playback stops before the sensor is removed, and then the mode goes back to normal.
		AudioPlayerManager.stop();
		sensorManager.unregisterListener(this);
		switchToSpeaker();

		CommonUtil.setForeground(getApplicationContext(),false);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on resume because onPause removed the listener.
		sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
		switchToSpeaker();
	}

	@Override
	public void onClick(View v) {
		 // Each bottom layout maps to a fixed index for selectTab: 0 all, 1 notices, 2 tasks.
		 switch (v.getId()) {
			case R.id.notiflower_all_ll:
				selectTab(0);
				break;
			case R.id.notiflower_notice_ll:
				selectTab(1);
				break;
			case R.id.notiflower_task_ll:
				selectTab(2);
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * An index other than 0, 1 or 2 leaves every tab greyed out and commits an empty transaction.
	 */
	private void selectTab(int i) {
		// Clearing all three tabs first ensures exactly one tab is highlighted after a valid
		// index.
		resetTabs();
		try {
			fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			switch (i) {
			case 0:
				// replace removes whatever fragment is in the container, and the tag lets the
				// fragment be found later with findFragmentByTag.
				transaction.replace(R.id.notif_fragment_fl,allFragment,"notifall");
				allIcon.setImageResource(R.drawable.notif_all_selected);
				allText.setTextColor(Color.parseColor("#ff00ff00"));
				break;
			case 1:
				transaction.replace(R.id.notif_fragment_fl,noticeFragment,"notifnotice");
				noticeIcon.setImageResource(R.drawable.notif_notice_selected);
				noticeText.setTextColor(Color.parseColor("#ff00ff00"));
				break;
			case 2:
				transaction.replace(R.id.notif_fragment_fl,taskFragment,"notiftask");
				taskIcon.setImageResource(R.drawable.notif_task_selected);
				taskText.setTextColor(Color.parseColor("#ff00ff00"));
				break;

			default:
				break;
			}
			// If commit throws, for example after the activity has saved its state, the exception
			// is printed and the new tab stays highlighted even though the content did not change.
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the unselected icons and the "#ff000000" text color on all three tabs.
	 */
	private void resetTabs(){
		allIcon.setImageResource(R.drawable.notif_all_unselected);
		noticeIcon.setImageResource(R.drawable.notif_notice_unselected);
		taskIcon.setImageResource(R.drawable.notif_task_unselected);
		allText.setTextColor(Color.parseColor("#ff000000"));
		noticeText.setTextColor(Color.parseColor("#ff000000"));
		taskText.setTextColor(Color.parseColor("#ff000000"));
	}

}
