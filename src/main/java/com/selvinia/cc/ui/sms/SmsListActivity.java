/*
 * Shows the SMS list screen as a ViewPager whose only page is an SmsListFragment. initData sets
 * the title, measures half the screen width and builds the tab adapter. For user type 2 a
 * right-hand edit button opens SmsChooseGroup; other users have it hidden. A new intent carrying
 * "key_boolean" true scrolls back to the first page.
 */
package com.selvinia.cc.ui.sms;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.sms.fragment.SmsListFragment;
import com.selvinia.cc.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SmsListActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final String TAG = SmsListActivity.class.getSimpleName();
	private ViewPager viewPager;
	private boolean isFromShortCut = false;

	/**
	 * Half the display width in pixels, e.g. 1080 gives 540.
	 */
	private int screenWidth1_2;

	private Fragment smsList, smsGroup;

	private FragmentPagerAdapter mAdapter;
	private int mCurrentItem = 0;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored first, so getIntent reads its extras instead of the launch
		// intent's.
		setIntent(intent);
		if (getIntent().getBooleanExtra("key_boolean", false)) {
			viewPager.setCurrentItem(0, true);
		}
	}

	List<Fragment> mTabs = new ArrayList<Fragment>();

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_sms_list,
				null);
	}

	@Override
	protected void findViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpage);

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		
		changeLeftContent(getResources().getString(R.string.str_sms));
		
		Display currDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		screenWidth1_2 = dm.widthPixels / 2;

		initTabs();
		initEvents();
	}

	private void initEvents() {

		viewPager.setOnPageChangeListener(this);

	}

	private void initTabs() {
		int userType = CommonUtil.getUserType(this);
		// 用户类型为2时显示编辑按钮
		if(userType == 2){
			// Tapping this image calls rightClick.
			changeRightImage(R.drawable.edit_selector);
		}else{
			hideRight();
		}
		
		smsList = new SmsListFragment();
		mTabs.add(smsList);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				// mTabs holds only smsList, so the pager has one page.
				return mTabs != null ? mTabs.size() : 0;
			}

			@Override
			public Fragment getItem(int position) {
				// For an empty tab list the adapter returns null for every position.
				return mTabs != null && mTabs.size() > 0 ? mTabs.get(position)
						: null;
			}

		};
		viewPager.setAdapter(mAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int currentItem) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void rightClick() {
		
		// Only type 2 users see the right button, so only they reach this screen from here.
		Intent intent = new Intent(this,SmsChooseGroup.class).putExtra("from", 1);
		startActivity(intent);
	}


}
