/*
 * Pager adapter for guide pages built from a caller-supplied list of views. Each page gets the
 * drawable at the same index in pageImages as its background. The view itself is the key for its
 * page, so adding and removing works on those same view objects.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.selvinia.cc.R;

import java.util.ArrayList;

/**引导页指示器适配器*/
public class PreviewAdapter extends PagerAdapter {
	
	Context context;
	ArrayList<View> pages;
	
	/**
	 * One background per position, so instantiateItem only works for positions 0 to 3.
	 */
	int[] pageImages = {
		R.drawable.index_1,
		R.drawable.index_2,
		R.drawable.index_3,
		R.drawable.index_4
	};
	
	public PreviewAdapter(Context context, ArrayList<View> pages) {
		this.context = context;
		this.pages = pages;
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
	
		// The key is the page view itself, so the two match only when they are the same object.
		return view == object;
	}

	@Override
	public int getCount() {
		
		return pages.size();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
		
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Sets the background when the page is created and adds the view to the pager. It returns
		// the same view as the page's key.
		this.pages.get(position).setBackgroundResource(pageImages[position]);
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}
}
