/*
 * Pages a ViewPager through a fixed list of prebuilt RelativeLayout views. instantiateItem adds
 * the view at a position to the pager and returns that view as the page key. destroyItem removes
 * the same view again, so it can be added back when the user returns to that page.
 * isViewFromObject matches pages by identity.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class DisplayImageVPAdapter extends PagerAdapter {
    private List<RelativeLayout> scrollViews;
    Context context;
    String url = "";
    TextView left,imageSize;
    RelativeLayout scrollView;

    public DisplayImageVPAdapter(Context context, List<RelativeLayout> scrollViews, TextView left,TextView imageSize) {
        this.scrollViews = scrollViews;
        this.context = context;
        this.left = left;
        this.imageSize = imageSize;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages.
        return null == scrollViews ? 0 : scrollViews.size() > 0 ? scrollViews.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return arg0==arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (null != scrollViews && scrollViews.size() > 0) {
            // The field keeps the last page added; it is returned as that page's key.
            scrollView = scrollViews.get(position);
            ((ViewPager) container).addView(scrollView);
        }
        return scrollView;
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (null != scrollViews && scrollViews.size() > 0) {
            // The view removed is the one from the list at that position, the same one
            // instantiateItem added.
            RelativeLayout scrollView = scrollViews.get(position);
            ((ViewPager) container).removeView(scrollView);

        }
    }

}
