package com.selvinia.cc.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.callback.OnRangeChangeListener;
import com.selvinia.cc.ui.callback.OnScrollListener;
import com.selvinia.cc.ui.callback.OnSizeChangeListener;
import com.selvinia.cc.ui.manager.CountDispatcher;
import com.selvinia.cc.ui.manager.RefreshListener;
import com.selvinia.cc.ui.widget.MyRelativeLayout;
import com.selvinia.cc.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 首页的 第一个Fragment
 * 容纳短信，公告，作业，成绩，光荣榜
 *
 */
public class FirstPageFragment extends BaseFragment implements ViewPager.OnPageChangeListener,OnSizeChangeListener,OnScrollListener,RefreshListener{

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private MyRelativeLayout pagerContainer;
	/**
	 * Titles must stay in the same order as the fragments built in createFragments. getCount uses
	 * this list's size, so both lists must have the same length or getItem fails.
	 */
	private List<String> tabTitles = Arrays.asList("短信","公告", "作业", "成绩","光荣榜");
	private List<BasicFragment> fragments = new ArrayList<BasicFragment>();
	private int currentPage = 0;

	private int totalCount;//全部记录数量
	private int shortMessageCount;//短信记录数量
	private int homeWorkCount;//作业记录数量
	private int examCount;//考试记录数量
	private int honorCount;//荣誉记录数量
	private int noticeCount;//通知记录数量
	private OnRangeChangeListener countListener;

	@Override
	public void setListener() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
			
	}


	public static FirstPageFragment newInstance() {
		return  new FirstPageFragment();
	}
	
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.firstpagefragment, null);
	}


	@Override
	public void findViews() {
		// Must run before setAdapter, because the adapter keeps this same list.
		createFragments();
		pagerContainer = (MyRelativeLayout) view.findViewById(R.id.fp_myrl);
		viewPager = (ViewPager) view.findViewById(R.id.fp_viewpager);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(this);
		tabStrip.setViewPager(viewPager);
		tabStrip.setShouldExpand(true);
		pagerContainer.setChild_viewpager(viewPager);
		
		CountDispatcher.getInstance().dispatch(tabStrip);
	}

	@Override
	public void bindClickListeners() {
		
	}
	/**
	 * Each fragment's withPosition index must equal its slot in fragments, its tab title and its
	 * case in onSizeChanged: 0 short messages, 1 notices, 2 homework, 3 exams, 4 honors.
	 */
	private void createFragments() {
		BasicFragment shortmessage_fg = ShortMessageFragment.withPosition(new ShortMessageFragment(),0);//短信
		BasicFragment notice_fg = BannounceFragment.withPosition(new BannounceFragment(),1);//通告
		BasicFragment homework_fg = HomeWorkFragment.withPosition(new HomeWorkFragment(),2);//作业
		BasicFragment exam_fg = ExamFragment.withPosition(new ExamFragment(),3);//考试
		BasicFragment honor_fg = HonorFragment.withPosition(new HonorFragment(),4);//荣誉
		shortmessage_fg.setListener(this);
		notice_fg.setListener(this);
		homework_fg.setListener(this);
		exam_fg.setListener(this);
		honor_fg.setListener(this);
		fragments.add(shortmessage_fg);
		fragments.add(notice_fg);
		fragments.add(homework_fg);
		fragments.add(exam_fg);
		fragments.add(honor_fg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initView.
		CountDispatcher.getInstance().unregister(tabStrip);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// The cast assumes the host is MainActivity. A failure here is ignored so the children are
		// still told about the new page.
		try {
			((MainActivity)getActivity()).hideMenu();
		} catch (java.lang.Exception e) {
		}
		
		currentPage = position;
		if(fragments!=null&&fragments.size()>0){
			// Every child is told the new position, not only the selected one, so the others can
			// hide their lists.
			for (int i = 0; i < fragments.size(); i++) {
				BasicFragment fragment = fragments.get(i);
				fragment.onIndexSelected(position);
			}
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		private List<BasicFragment> fragments;

		public TabPagerAdapter(FragmentManager fm, List<BasicFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments != null ? fragments.get(position) : null;
		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

	}
	@Override
	public void onScrolled(int mIdentifier) {
		if (fragments == null || fragments.size() <= 0)
			return;
		viewPager.setCurrentItem(mIdentifier);
	}

	@Override
	public void onSizeChanged(int index, int c) {
		switch (index) {
		case 0:
			this.shortMessageCount = c;
			break;
		case 1:
			this.noticeCount = c;
			break;
		case 2:
			this.homeWorkCount = c;
			break;
		case 3:
			this.examCount = c;
			break;
		case 4:
			this.honorCount = c;
			break;

		default:
			break;
		}

		if(c>0){
			CountDispatcher.getInstance().setTotalCount(index);
		}else{
			CountDispatcher.getInstance().addTotalCount(index);
		}
		totalCount = shortMessageCount+noticeCount+homeWorkCount+examCount+honorCount;
		// countListener stays null until setCountListener is called.
		if(countListener!=null)
			countListener.onRangeChanged(0,totalCount,false);

		if(totalCount>0){
			CountDispatcher.getInstance().setUnreadCount(0,getActivity());
		}else{
			CountDispatcher.getInstance().addUnreadCount(0,getActivity());
		}
	}
	public void setCountListener(OnRangeChangeListener countListener) {
		this.countListener = countListener;
	}

	public void refreshCurrent (){
		  // Re-runs selection only on the current page. An index past the list does nothing.
		  if(fragments != null && fragments.size() > currentPage){
		  	fragments.get(currentPage).onIndexSelected(currentPage);
		  }
	}
	
}
