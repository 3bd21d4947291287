/*
 * Supplies a fixed set of two fragments to a ViewPager tab strip, with fixed page titles and the
 * same icon for every tab. getCount comes from the title array rather than the fragment list, so
 * the list must hold at least two fragments.
 */
package com.selvinia.cc.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.pagerindicator.IconPagerAdapter;

import java.util.List;

public class PanViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Page titles by position; their count sets the number of pages.
     */
    private static final String[] CONTENT = new String[] { "下载列表", "上传列表",};   
	
	private List<Fragment> fragments;
	
	
	FragmentManager fm;
	
	FragmentTransaction fragmentTransaction;
	
	public PanViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragmentTransaction = fm.beginTransaction();
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
    	// A null fragment list yields null for every page.
    	if(fragments != null){
    		return fragments.get(position);
    	}
    	return null;
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps any non-negative position inside the two titles.
        return CONTENT[position % CONTENT.length];
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.logo_1;
    }

    @Override
    public int getSelectedIconResid(int selectedItem) {
        return R.drawable.logo_1;
    }
}
