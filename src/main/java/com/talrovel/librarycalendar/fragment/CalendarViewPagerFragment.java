package com.talrovel.librarycalendar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrovel.librarycalendar.R;
import com.talrovel.librarycalendar.data.CalendarDate;
import com.talrovel.librarycalendar.data.MealSettingBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 按月翻页的日历，从 1900 年 1 月到 2100 年 12 月，打开时显示本月
 */
public class CalendarViewPagerFragment extends Fragment {
    private static final int FIRST_YEAR = 1900;
    private static final int MONTH_COUNT = (2100 - FIRST_YEAR + 1) * 12;
    private static final String CHOICE_MODE_SINGLE = "choice_mode_single";
    private static final String DATE_SELECT = "date_select";
    private static final String MEAL_SET = "meal_set";
    private static final String BAOCAN_TIME = "baocan_time";

    private OnPageChangeListener onPageChangeListener;

    public static CalendarViewPagerFragment newInstance(boolean isChoiceModelSingle, ArrayList<CalendarDate> mListDateSelect) {
        return newInstance(isChoiceModelSingle, mListDateSelect, null, null);
    }

    /**
     * @param listMealSet 可报餐的日期，只有其中的日期可选
     * @param baocan_time 当天报餐截止时间（时:分）
     */
    public static CalendarViewPagerFragment newInstance(boolean isChoiceModelSingle, ArrayList<CalendarDate> mListDateSelect,
                                                        ArrayList<MealSettingBean> listMealSet, String baocan_time) {
        CalendarViewPagerFragment fragment = new CalendarViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(CHOICE_MODE_SINGLE, isChoiceModelSingle);
        bundle.putSerializable(DATE_SELECT, mListDateSelect);
        bundle.putSerializable(MEAL_SET, listMealSet);
        bundle.putString(BAOCAN_TIME, baocan_time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPageChangeListener) {
            onPageChangeListener = (OnPageChangeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_viewpager, container, false);
        final Bundle bundle = getArguments();
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                @SuppressWarnings("unchecked")
                ArrayList<CalendarDate> mListDateSelect = (ArrayList<CalendarDate>) bundle.getSerializable(DATE_SELECT);
                @SuppressWarnings("unchecked")
                ArrayList<MealSettingBean> listMealSet = (ArrayList<MealSettingBean>) bundle.getSerializable(MEAL_SET);
                return CalendarViewFragment.newInstance(FIRST_YEAR + position / 12, position % 12 + 1,
                        bundle.getBoolean(CHOICE_MODE_SINGLE), mListDateSelect, listMealSet, bundle.getString(BAOCAN_TIME));
            }

            @Override
            public int getCount() {
                return MONTH_COUNT;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChange(FIRST_YEAR + position / 12, position % 12 + 1);
                }
            }
        });
        Calendar today = Calendar.getInstance();
        viewPager.setCurrentItem((today.get(Calendar.YEAR) - FIRST_YEAR) * 12 + today.get(Calendar.MONTH), false);
        return view;
    }

    public interface OnPageChangeListener {
        void onPageChange(int solarYear, int solarMonth);
    }
}
