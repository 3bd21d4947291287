package com.talrovel.librarycalendar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.talrovel.librarycalendar.R;
import com.talrovel.librarycalendar.adapter.CalendarGridViewAdapter;
import com.talrovel.librarycalendar.data.CalendarDate;
import com.talrovel.librarycalendar.data.MealSettingBean;
import com.talrovel.librarycalendar.data.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一个月的日历网格：从该月第一天所在周的周日起，到最后一天所在周的周六止
 */
public class CalendarViewFragment extends Fragment {
    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String CHOICE_MODE_SINGLE = "choice_mode_single";
    private static final String DATE_SELECT = "date_select";
    private static final String MEAL_SET = "meal_set";
    private static final String BAOCAN_TIME = "baocan_time";

    private OnDateClickListener onDateClickListener;
    private OnDateCancelListener onDateCancelListener;

    public static CalendarViewFragment newInstance(int year, int month, boolean isChoiceModelSingle,
                                                   ArrayList<CalendarDate> mListDateSelect,
                                                   ArrayList<MealSettingBean> listMealSet, String baocan_time) {
        CalendarViewFragment fragment = new CalendarViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(YEAR, year);
        bundle.putInt(MONTH, month);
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
        if (context instanceof OnDateClickListener) {
            onDateClickListener = (OnDateClickListener) context;
        }
        if (context instanceof OnDateCancelListener) {
            onDateCancelListener = (OnDateCancelListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        Bundle bundle = getArguments();
        int year = bundle.getInt(YEAR);
        int month = bundle.getInt(MONTH);
        @SuppressWarnings("unchecked")
        ArrayList<CalendarDate> mListDateSelect = (ArrayList<CalendarDate>) bundle.getSerializable(DATE_SELECT);
        @SuppressWarnings("unchecked")
        ArrayList<MealSettingBean> listMealSet = (ArrayList<MealSettingBean>) bundle.getSerializable(MEAL_SET);
        CalendarGridViewAdapter adapter = new CalendarGridViewAdapter(getActivity(), bundle.getBoolean(CHOICE_MODE_SINGLE),
                mListDateSelect, listMealSet, bundle.getString(BAOCAN_TIME));
        adapter.setDatalist(getMonthDates(year, month));
        Calendar today = Calendar.getInstance();
        adapter.setCurrent_day(new CalendarDate(true, new Solar(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH))));
        adapter.setOnDateClickListener(onDateClickListener);
        adapter.setOnDateCancelListener(onDateCancelListener);
        GridView gv_calendar = (GridView) view.findViewById(R.id.gv_calendar);
        gv_calendar.setAdapter(adapter);
        return view;
    }

    /**
     * 该月日历网格中的日期，month 为 1 到 12
     */
    public static List<CalendarDate> getMonthDates(int year, int month) {
        List<CalendarDate> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int cells = (leading + daysInMonth + 6) / 7 * 7;
        calendar.add(Calendar.DAY_OF_MONTH, -leading);
        for (int i = 0; i < cells; i++) {
            Solar solar = new Solar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
            list.add(new CalendarDate(i >= leading && i < leading + daysInMonth, solar));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public interface OnDateClickListener {
        void onDateClick(CalendarDate calendarDate);
    }

    public interface OnDateCancelListener {
        void onDateCancel(CalendarDate calendarDate);
    }
}
