/*
 * Supplies the main screen's pages and the labels and icons of the bottom tabs from a fixed
 * fragment list. getPageTitle, getIconResId, getCount and getSelectedIconResid each read the
 * stored user and compare the mobile number against two fixed values. A match selects the
 * three-tab set; anything else, including no user, an empty number or an exception, selects the
 * four-tab set. The fragment list must hold, in tab order, at least as many pages as getCount
 * reports for that user.
 */
package com.selvinia.cc.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.widget.pagerindicator.IconPagerAdapter;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
    private static final String[] CONTENTS_4 = { "首页", "班级","广场", "我的" };
    private static final String[] CONTENTS_4_2 = { "首页", "班级", "我的" };
    /**
     * The icon arrays are indexed in the same order as the labels, so index 0 is the first tab.
     */
    public static final int[] ICONS_4 = { R.drawable.bottom_index_unselected,
            R.drawable.bottom_class_unselected_1, R.drawable.bottom_square_unselected_1,
            R.drawable.bottom_mine_unselected_1,
            R.drawable.bottom_resources_unselected };

    public static final int[] SELECTED_ICONS_4 = { R.drawable.bottom_index_selected_1,
            R.drawable.bottom_class_selected_1, R.drawable.bottom_square_selected_1,
            R.drawable.bottom_mine_selected_1, R.drawable.bottom_resources_selected };

    public static final int[] ICONS_4_2 = { R.drawable.bottom_index_unselected,
            R.drawable.bottom_class_unselected_1, R.drawable.bottom_mine_unselected_1 };

    public static final int[] SELECTED_ICONS_4_2 = { R.drawable.bottom_index_selected_1,
            R.drawable.bottom_class_selected_1, R.drawable.bottom_mine_selected_1 };

    /**
     * FragmentStatePagerAdapter asks getItem for each page position, and pages are taken from this
     * list by index.
     */
    private List<Fragment> fragments;
    FragmentTransaction fragmentTransaction;
    FragmentManager fm;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragmentTransaction = fm.beginTransaction();
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null) {
            // Returns null only when no list was given.
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            Clientuser user = XwgUtils.getUserData();
            if (user != null) {
                if (!StringUtil.isEmpty(user.getMobile())) {
                    if (user.getMobile().equals("13800000001")
                            || user.getMobile().equals("13800000002")) {
                        // Labels use the position modulo the array length, so position 4 in the
                        // three-tab set gives the second label. The icon methods index the arrays
                        // directly.
                        return CONTENTS_4_2[position % CONTENTS_4_2.length];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CONTENTS_4[position % CONTENTS_4.length];
    }

    @Override
    public int getIconResId(int index) {
        try {
            Clientuser user = XwgUtils.getUserData();
            if (user != null) {
                if (!StringUtil.isEmpty(user.getMobile())) {
                    if (user.getMobile().equals("13800000001")
                            || user.getMobile().equals("13800000002")) {
                        return ICONS_4_2[index];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ICONS_4[index];
    }

    @Override
    public int getCount() {
        try {
            Clientuser user = XwgUtils.getUserData();
            if (user != null) {
                if (!StringUtil.isEmpty(user.getMobile())) {
                    if (user.getMobile().equals("13800000001")
                            || user.getMobile().equals("13800000002")) {
                        // The count decides how many positions the pager asks for, and so which
                        // indexes reach getItem and the icon arrays.
                        return CONTENTS_4_2.length;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CONTENTS_4.length;
    }

    @Override
    public int getSelectedIconResid(int position) {
        try {
            Clientuser user = XwgUtils.getUserData();
            if (user != null) {
                if (!StringUtil.isEmpty(user.getMobile())) {
                    if (user.getMobile().equals("13800000001")
                            || user.getMobile().equals("13800000002")) {
                        // Selected and unselected icons are chosen by the same mobile check, so a
                        // tab's two icons come from the matching set.
                        return SELECTED_ICONS_4_2[position];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SELECTED_ICONS_4[position];
    }
}
