/*
 * Hosts the two file screens, all files and downloads. Normally it puts FileAllFragment and
 * FileDownloadFragment into a ViewPager with a tab indicator. When Utils.isLowerVersion() is true
 * it instead swaps one fragment into a frame, chosen by id. initData sets the title and clears the
 * "FIL" preference flag. For teachers it also shows an upload button, which checks permission
 * before opening UploadFileActivity.
 */
package com.selvinia.cc.ui.file;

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
import com.selvinia.cc.ui.adapter.NotifViewPagerAdapter;
import com.selvinia.cc.ui.widget.pagerindicator.NotifTabPageIndicator;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

public class FileListNewActivity extends BaseActivity {
	FileAllFragment fileAllFragment;
	FileDownloadFragment fileDownloadFragment;
	ViewPager mViewPager;
	private LinearLayout ll;
	private FrameLayout fl;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_file_list_new, null);
	}

	@Override
	protected void findViews() {
		ll = (LinearLayout) findViewById(R.id.notiflist_default_ll);
		fl = (FrameLayout) findViewById(R.id.notiflist_fragment_dynmicadd);
		// In the lower-version branch id 0 matches no case, so no fragment is added at start and
		// ll stays as laid out.
		showContentView(0);
	}

	private void showContentView(int id) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (!Utils.isLowerVersion()) {
			NotifViewPagerAdapter notifPagerAdapter = new NotifViewPagerAdapter(getSupportFragmentManager(), getFragments());
			mViewPager = (ViewPager) findViewById(R.id.pager_notif);
			mViewPager.setAdapter(notifPagerAdapter);
			// A limit of 5 is more than the two pages, so neither page is torn down when the other
			// one is shown.
			mViewPager.setOffscreenPageLimit(5);
			NotifTabPageIndicator indicator = (NotifTabPageIndicator) findViewById(R.id.indicator_notif);
			indicator.setViewPager(mViewPager);
		} else {
			switch (id) {
				case 1:
					ll.setVisibility(View.GONE);
					fl.setVisibility(View.VISIBLE);
					// The fragment is created on first use and reused on later calls with the same
					// id.
					if (fileAllFragment == null) {
						fileAllFragment = new FileAllFragment();
					}
					// replace removes whatever fragment the frame held before, so only one of the
					// two is attached at a time.
					transaction.replace(R.id.notiflist_fragment_dynmicadd, fileAllFragment);
					transaction.commit();
					break;
				case 2:
					ll.setVisibility(View.GONE);
					fl.setVisibility(View.VISIBLE);
					if (fileDownloadFragment == null) {
						fileDownloadFragment = new FileDownloadFragment();
					}
					transaction.replace(R.id.notiflist_fragment_dynmicadd, fileDownloadFragment);
					transaction.commit();
					break;
			}
		}
	}

	@Override
	protected void initData() {
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("FIL", false);
		changeCenterContent("文件下载");
		if (XwgUtils.isTeacher(this)) {
			changeRightMarkButton("上传文件");
		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// On failure a message with code 100014 and the no-permission text goes to baseHandler,
		// and the upload screen is not opened.
		if (!XwgUtils.initBiye(getApplicationContext())) {
			baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}
		startActivity(new Intent(this, UploadFileActivity.class));
	}

	@Override
	protected void setListener() {

	}

	private List<Fragment> getFragments() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// The order of this list decides which fragment the pager adapter gets at each index: all
		// files first, downloads second.
		fragmentList.add(FileAllFragment.newInstance());
		fragmentList.add(FileDownloadFragment.newInstance());
		return fragmentList;
	}
}
