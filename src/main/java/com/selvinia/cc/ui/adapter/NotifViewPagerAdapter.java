/*
 * Supplies two pager pages titled "全部" and "已下载", taken in order from the given fragment list.
 * Every tab uses the same logo for both its normal and selected icon. The page count comes from
 * the title array, not from the list, so the list must hold at least two fragments.
 */
package com.selvinia.cc.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.pagerindicator.IconPagerAdapter;

import java.util.List;

public class NotifViewPagerAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	private List<Fragment> fragments;
	private static final String[] CONTENTS = new String[] { "全部","已下载"};
	FragmentManager fm;
	FragmentTransaction fragmentTransaction;

	public NotifViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.fm = fm;
		fragmentTransaction = fm.beginTransaction();
		this.fragments = list;
	}

	@Override
	public Fragment getItem(int position) {
		
		// A null list yields a null page for every position.
		if(fragments!=null){
			return fragments.get(position);
		}else{
			return null;
		}
		
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps any non-negative position within the two titles.
		return CONTENTS[position % CONTENTS.length];
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.logo_1;
	}

	@Override
	public int getCount() {
		return CONTENTS.length;
	}

	@Override
	public int getSelectedIconResid(int index) {
		return R.drawable.logo_1;
	}



}
