/*
 * Feeds a two-page fragment pager: titles come from a fixed two-entry array, pages from the
 * fragment list passed in, and every page gets the same icon for both the normal and selected
 * state.
 */
package com.selvinia.cc.ui.wjx;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.pagerindicator.IconPagerAdapter;

import java.util.List;

public class PollViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	
	FragmentManager fm;
	
	FragmentTransaction fragmentTransaction;
	
    private static final String[] CONTENTS = { "待答问卷", "已答问卷"};
    
    private List<Fragment> fragments;
	
	public PollViewPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		fragmentTransaction = fm.beginTransaction();
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null when no list was given. Otherwise the list must hold at least as many
		// fragments as getCount reports (two), or get throws.
		return fragments != null ? fragments.get(position) : null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside the two titles; for example, position 3 gives 3 % 2 =
		// 1, the second title.
		return CONTENTS[position % CONTENTS.length];
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.logo_1;
	}

	@Override
	public int getCount() {
		// The page count comes from the title array, not from the size of the fragment list.
		return CONTENTS.length;
	}

	@Override
	public int getSelectedIconResid(int position) {
		return R.drawable.logo_1;
	}
}
