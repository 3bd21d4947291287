/*
 * Shows upload and download transfer lists. On devices where Utils.isLowerVersion is false, a
 * ViewPager with a tab indicator holds a download fragment and an upload fragment. An intent extra
 * "from" equal to "pan_upload" opens the upload tab first. Otherwise a single fragment is swapped
 * into a frame container, chosen by position. The title's right mark opens the file upload screen.
 */
package com.selvinia.cc.ui.pan;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.PanViewPagerAdapter;
import com.selvinia.cc.ui.file.UploadFileActivity;
import com.selvinia.cc.ui.widget.pagerindicator.NotifTabPageIndicator;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PanTransmitActivity extends BaseActivity {
	ViewPager mViewPager;
	PanDownloadFragment downloadFragment;
	PanUploadListFragment uploadFragment;
	private LinearLayout defaultLayout;
	private FrameLayout fragmentContainer;
	private String tag;
	@Override
	protected void findViews() {
		defaultLayout = (LinearLayout) findViewById(R.id.notiflist_default_ll);
		fragmentContainer = (FrameLayout) findViewById(R.id.notiflist_fragment_dynmicadd);
		// Called with position 0, so on lower-version devices neither fragment branch runs and
		// both views keep their inflated visibility.
		showContentView(0);
	}
	
	private void showContentView(int position) {
		tag = getIntent().getStringExtra("from");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (!Utils.isLowerVersion()) {
			// The pager tab index follows the list order from getFragments: 0 is download and 1 is
			// upload. setCurrentItem(1) below relies on that order.
			PanViewPagerAdapter mViewPagerAdapter = new PanViewPagerAdapter(getSupportFragmentManager(), getFragments());
			mViewPager = (ViewPager) findViewById(R.id.pager_notif);
			mViewPager.setAdapter(mViewPagerAdapter);
			NotifTabPageIndicator indicator = (NotifTabPageIndicator) findViewById(R.id.indicator_notif);
			indicator.setViewPager(mViewPager);
			if (!StringUtil.isEmpty(tag)) {
				if (tag.equals("pan_upload")) {
					mViewPager.setCurrentItem(1);
				}
			}
		} else if (position == 1) {
			defaultLayout.setVisibility(View.GONE);
			fragmentContainer.setVisibility(View.VISIBLE);
			// Fragment instances are cached in fields and reused on later calls instead of being
			// recreated.
			if (null == downloadFragment) {
				downloadFragment = new PanDownloadFragment();
			}
			ft.replace(R.id.notiflist_fragment_dynmicadd, downloadFragment);
			ft.commit();
		} else if (position == 2) {
			defaultLayout.setVisibility(View.GONE);
			fragmentContainer.setVisibility(View.VISIBLE);
			if (null == uploadFragment) {
				uploadFragment = new PanUploadListFragment();
			}
			ft.replace(R.id.notiflist_fragment_dynmicadd, uploadFragment);
			ft.commit();
		}
	}
	
	/**
	 * Builds new fragment instances on each call. Their order decides which tab index shows which
	 * list.
	 */
	private List<Fragment> getFragments() {
		List<Fragment> fList = new ArrayList<Fragment>();
		PanDownloadFragment notifReceiveForSenderFragment = new PanDownloadFragment();
		fList.add(notifReceiveForSenderFragment);
		PanUploadListFragment  tabfragment = new PanUploadListFragment();
		fList.add(tabfragment);
		return fList;
	}
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_pan_transmit, null);
	}
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void initData() {
		changeCenterContent("文件传输");
	}
	@Override
	protected void rightMarkClick() {
		// The base handling runs first; the upload screen is then opened on top.
		super.rightMarkClick();
		startActivity(new Intent(this, UploadFileActivity.class));
	}
}
