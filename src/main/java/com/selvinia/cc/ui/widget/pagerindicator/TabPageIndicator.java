package com.selvinia.cc.ui.widget.pagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvinia.cc.ui.listener.TabChangeListener;

/**
 * The bottom tab bar of the main screen: one tab per page, each an icon over the page title.
 * The adapter, an {@link IconPagerAdapter}, gives each tab's icon and its selected icon. A tapped
 * tab shows its page without animation and is reported to the TabChangeListener.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int COLOR_NORMAL = Color.rgb(0x99, 0x99, 0x99);
	private static final int COLOR_SELECTED = Color.rgb(0x33, 0xb5, 0xe5);

	private ViewPager mViewPager;
	private TabChangeListener mTabChangeListener;
	private int mSelectedTabIndex = -1;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager view, TabChangeListener listener) {
		mTabChangeListener = listener;
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title);
		}
		mSelectedTabIndex = -1;
		setCurrentItem(mViewPager.getCurrentItem());
	}

	private void addTab(final int index, CharSequence text) {
		TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		tab.setPadding(0, pad, 0, pad);
		tab.setCompoundDrawablePadding(pad / 2);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index, false);
				setCurrentItem(index);
				if (mTabChangeListener != null) {
					mTabChangeListener.tabChange(index);
				}
			}
		});
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setCurrentItem(int item) {
		mSelectedTabIndex = item;
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			if (iconAdapter != null) {
				int icon = selected ? iconAdapter.getSelectedIconResid(i) : iconAdapter.getIconResId(i);
				tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position != mSelectedTabIndex) {
			setCurrentItem(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
