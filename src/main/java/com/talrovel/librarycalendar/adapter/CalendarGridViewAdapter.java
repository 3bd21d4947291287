/*
 * Renders a grid of CalendarDate cells and tracks which dates the user has picked, in single or
 * multiple choice mode. getView draws each cell from mListData and picks its background from three
 * checks: whether it matches current_day, whether isDateEnable allows it, and whether isSelectDate
 * finds it in mListDateSelect. isDateEnable combines three rules: no past dates, the baocan_time
 * cutoff for today in isTodayEnable, and the per-month day lists in listMealSet. A click calls
 * setDateSelect, which edits mListDateSelect and calls notifyDataSetChanged so the grid redraws,
 * then reports to the click or cancel listener.
 */
package com.talrovel.librarycalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrovel.librarycalendar.R;
import com.talrovel.librarycalendar.data.CalendarDate;
import com.talrovel.librarycalendar.data.Lunar;
import com.talrovel.librarycalendar.data.MealSettingBean;
import com.talrovel.librarycalendar.fragment.CalendarViewFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Cells to draw, one per grid position; replaced by reference through setDatalist, and
     * getCount reports its size.
     */
    private List<CalendarDate> mListData = new ArrayList<>();
    /**
     * Holds the caller's list by reference when passed to a constructor, so selections made by
     * clicks change that same ArrayList.
     */
    private List<CalendarDate> mListDateSelect = new ArrayList<>();//选中的日期集合
    private boolean isChoiceModelSingle;//是否单选模式
    /**
     * The one date drawn with white day text and, when enabled and unselected, the calender_1
     * background; null means no cell gets this styling.
     */
    private CalendarDate current_day;
    private CalendarViewFragment.OnDateClickListener onDateClickListener;//点击日期监听
    private CalendarViewFragment.OnDateCancelListener onDateCancelListener;//点击已选日期并取消 监听
    /**
     * Meal settings per year and month; when non-empty, only days listed in a matching bean can be
     * chosen.
     */
    private ArrayList<MealSettingBean> listMealSet = new ArrayList<>();
    /**
     * Order cutoff for today as "H:mm" text, read by isTodayEnable; null or text without a colon
     * means no cutoff.
     */
    private String baocan_time;

    public CalendarGridViewAdapter(Context context, List<CalendarDate> mListData) {
        this.context = context;
        this.mListData = mListData;
    }

    /**
     * With this constructor mListData stays empty, so getCount returns 0 until setDatalist
     * supplies the cells.
     */
    public CalendarGridViewAdapter(Context context, boolean isChoiceModelSingle) {
        this.context = context;
        this.isChoiceModelSingle = isChoiceModelSingle;
    }

    public CalendarGridViewAdapter(Context context, boolean isChoiceModelSingle,
                                   ArrayList<CalendarDate> mListDateSelect) {
        this.context = context;
        this.isChoiceModelSingle = isChoiceModelSingle;
        this.mListDateSelect = mListDateSelect;
    }
    public CalendarGridViewAdapter(Context context, boolean isChoiceModelSingle,
                                   ArrayList<CalendarDate> mListDateSelect,ArrayList<MealSettingBean> listMealSet,String baocan_time) {
        this.context = context;
        this.isChoiceModelSingle = isChoiceModelSingle;
        this.mListDateSelect = mListDateSelect;
        this.listMealSet = listMealSet;
        this.baocan_time = baocan_time;
    }

    public CalendarDate getCurrent_day() {
        return current_day;
    }

    public void setCurrent_day(CalendarDate current_day) {
        this.current_day = current_day;
    }

    public List<CalendarDate> getmListData() {
        return mListData;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to show the
     * new list.
     */
    public void setDatalist(List<CalendarDate> mListData) {
        this.mListData = mListData;
    }

    public List<CalendarDate> getmListDateSelect() {
        return mListDateSelect;
    }

    public void setmListDateSelect(List<CalendarDate> mListDateSelect) {
        this.mListDateSelect = mListDateSelect;
    }

    public CalendarViewFragment.OnDateClickListener getOnDateClickListener() {
        return onDateClickListener;
    }

    public void setOnDateClickListener(CalendarViewFragment.OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public CalendarViewFragment.OnDateCancelListener getOnDateCancelListener() {
        return onDateCancelListener;
    }

    public void setOnDateCancelListener(CalendarViewFragment.OnDateCancelListener onDateCancelListener) {
        this.onDateCancelListener = onDateCancelListener;
    }

    /**
     * 点击日期，设置选中的日期
     */
    public void setDateSelect(CalendarDate calendarDate) {
        // A null list is replaced so the add or clear below cannot fail; a null date is ignored
        // and nothing is redrawn.
        if (mListDateSelect == null) mListDateSelect = new ArrayList<>();
        if (calendarDate != null) {
            // Multi-choice mode toggles: a date already present by solar year, month and day is
            // taken out, otherwise it is added.
            if (!isChoiceModelSingle) {
                boolean isHas = false;
                if (mListDateSelect != null && mListDateSelect.size() > 0) {
                    for (int i = 0; i < mListDateSelect.size(); i++) {
                        CalendarDate selected = mListDateSelect.get(i);
                        if (selected.getSolar().solarDay == calendarDate.getSolar().solarDay
                                && selected.getSolar().solarMonth == calendarDate.getSolar().solarMonth
                                && selected.getSolar().solarYear == calendarDate.getSolar().solarYear
                        ) {
                            isHas = true;
                            break;
                        } else {
                            isHas = false;
                        }
                    }
                }
                if (isHas) {
                    // Removal goes through List.remove(Object), so it depends on CalendarDate
                    // equality rather than on the year, month and day match found above.
                    mListDateSelect.remove(calendarDate);
                } else {
                    mListDateSelect.add(calendarDate);
                }
            } else {
                // Single-choice mode keeps at most one entry by clearing before adding.
                mListDateSelect.clear();
                mListDateSelect.add(calendarDate);
            }
            // Redraws every cell so backgrounds follow the new selection.
            notifyDataSetChanged();
        }
    }

    public List<CalendarDate> getListData() {
        return mListData;
    }

    @Override
    public int getCount() {
        if (mListData != null && mListData.size() > 0) {
            return mListData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the CalendarDate; getView reads the date from mListData
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final CalendarDate calendarDate = mListData.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflation runs only when no recycled view is given; the ViewHolder kept in the tag
            // lets recycled views skip findViewById.
            convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_calendar, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置日期的颜色与背景
        if (current_day != null && current_day.getSolar() != null && current_day.getSolar().solarDay == calendarDate.getSolar().solarDay
                && current_day.getSolar().solarMonth == calendarDate.getSolar().solarMonth
                && current_day.getSolar().solarYear == calendarDate.getSolar().solarYear) {
            holder.tv_day.setTextColor(Color.parseColor("#ffffff"));
            //日期可选
            if (isDateEnable(calendarDate)) {
                convertView.setEnabled(true);
                if (isSelectDate(calendarDate)) {
                    convertView.setBackground(context.getResources().getDrawable(R.drawable.calender_2));
                    holder.tv_lunar_day.setTextColor(Color.parseColor("#C6C6C6"));
                } else {
                    convertView.setBackground(context.getResources().getDrawable(R.drawable.calender_1));
                    holder.tv_lunar_day.setTextColor(Color.parseColor("#C6C6C6"));
                }
            } else {
                //不可选
                convertView.setEnabled(false);
                convertView.setBackground(context.getResources().getDrawable(R.drawable.calender_4));
                holder.tv_lunar_day.setTextColor(Color.parseColor("#C6C6C6"));
            }
        } else {
            // The day text color set in either branch is replaced further down by the in-month
            // check.
            holder.tv_day.setTextColor(Color.parseColor("#333333"));
            //日期可选
            if (isDateEnable(calendarDate)) {
                convertView.setEnabled(true);
                if (isSelectDate(calendarDate)) {
                    convertView.setBackground(context.getResources().getDrawable(R.drawable.calender_2));
                    holder.tv_lunar_day.setTextColor(Color.parseColor("#C6C6C6"));
                } else {
                    convertView.setBackground(context.getResources().getDrawable(R.drawable.calender_3));
                    holder.tv_lunar_day.setTextColor(Color.parseColor("#C6C6C6"));
                }
            } else {
                //不可选
                convertView.setEnabled(false);
                convertView.setBackground(context.getResources().getDrawable(R.drawable.calender_4));
                holder.tv_lunar_day.setTextColor(Color.parseColor("#C6C6C6"));
            }
        }
        //日
        holder.tv_day.setText(calendarDate.getSolar().solarDay + "");
        //农历
        String lunarDayString;
        // Label priority: a solar term wins over a solar festival, which wins over the lunar day
        // number.
        if (!TextUtils.isEmpty(calendarDate.getSolar().solar24Term)) {
            lunarDayString = calendarDate.getSolar().solar24Term;
        } else if (!TextUtils.isEmpty(calendarDate.getSolar().solarFestivalName)) {
            lunarDayString = calendarDate.getSolar().solarFestivalName;
        } else {
            calendarDate.getLunar();
            lunarDayString = Lunar.getChinaDayString(mListData.get(position).getLunar().lunarDay);
        }
        holder.tv_lunar_day.setText(lunarDayString);
        // Days outside the shown month get grey day and lunar text; days inside get black day text
        // while keeping the lunar color chosen above.
        if (mListData.get(position).isInThisMonth()) {
            holder.tv_day.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.tv_day.setTextColor(Color.parseColor("#666666"));
            holder.tv_lunar_day.setTextColor(Color.parseColor("#666666"));
        }
        try {
            // A new listener is attached on every bind so a recycled view always acts on the date
            // now shown in it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChoiceModelSingle) {
                        setDateSelect(calendarDate);
                        if (onDateClickListener != null) {
                            onDateClickListener.onDateClick(calendarDate);
                        }
                    } else {
                        // The selected state is read before setDateSelect toggles it, so an
                        // already chosen date fires onDateCancel and a new one fires onDateClick.
                        if (isSelectDate(calendarDate)) {
                            setDateSelect(calendarDate);
                            if (onDateCancelListener != null) {
                                onDateCancelListener.onDateCancel(calendarDate);
                            }
                        } else {
                            setDateSelect(calendarDate);
                            if (onDateClickListener != null) {
                                onDateClickListener.onDateClick(calendarDate);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    //是否是选择的日期
    public boolean isSelectDate(CalendarDate calendarDate) {
        // A date counts as selected when any entry has the same solar day, month and year.
        if (mListDateSelect != null && mListDateSelect.size() > 0 && calendarDate != null) {
            // Matching is by solar year, month and day, so a different CalendarDate instance for
            // the same day counts as selected.
            for (CalendarDate selected : mListDateSelect) {
                if (selected.getSolar().solarDay == calendarDate.getSolar().solarDay
                        && selected.getSolar().solarMonth == calendarDate.getSolar().solarMonth
                        && selected.getSolar().solarYear == calendarDate.getSolar().solarYear) {
                    return true;
                }
            }
        }
        return false;
    }

    //选择日期今天之前不能选
    public boolean isTodayBefore(CalendarDate calendarDate) {

        // The same pattern formats today and parses the built date text, so both are compared as
        // midnight of their day with the time of day removed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (calendarDate != null) {
            String todayTime = formatter.format(new Date());
            // Parts are joined without zero padding, e.g. 2024-3-5; because dashes separate the
            // numeric fields, parsing still reads each as a whole number.
            String needTime = calendarDate.getSolar().solarYear + "-" + calendarDate.getSolar().solarMonth + "-" +
                    calendarDate.getSolar().solarDay;
            try {
                Date needDate = formatter.parse(needTime);
                Date todayDate = formatter.parse(todayTime);
                //今天或者以后
                if (needDate.after(todayDate) || needDate.equals(todayDate)) {
                    return false;
                } else {
                    //今天之前
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //今天预定，是否已停止
    public boolean isTodayEnable(CalendarDate calendarDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A null date returns false, and so does a ParseException; any date other than today
        // returns true.
        if (calendarDate != null) {
            try {
                String todayTime = formatter.format(new Date());
                //  小时
                int currentHour = 0;
                //分钟
                int currentMinute = 0;
                Calendar c = Calendar.getInstance();
                currentHour = c.get(Calendar.HOUR_OF_DAY);
                currentMinute = c.get(Calendar.MINUTE);
                String needTime = calendarDate.getSolar().solarYear + "-" + calendarDate.getSolar().solarMonth + "-" +
                        calendarDate.getSolar().solarDay;
                Date needDate = formatter.parse(needTime);
                Date todayDate = formatter.parse(todayTime);

                //判断是否是今天
                if (needDate.equals(todayDate)) {
                    if (!TextUtils.isEmpty(baocan_time) && baocan_time.contains(":")){
                        int cutoffHour = 0;
                        int cutoffMinute = 0;
                        String[] split = baocan_time.split(":");
                        // If the text splits into fewer than two parts, e.g. "10:", the cutoff
                        // stays 0:00, which is earlier than every time except midnight.
                        if (split != null && split.length>1){
                            // Non-numeric parts throw NumberFormatException, which is not a
                            // ParseException and so reaches the catch in isDateEnable.
                            cutoffHour = Integer.parseInt(split[0]);
                            cutoffMinute = Integer.parseInt(split[1]);
                        }
                        //定餐截至时间，不能早于当前时间
                        if (cutoffHour < currentHour || (cutoffHour == currentHour && cutoffMinute < currentMinute)) {
                            return false;
                        } else {
                            return true;
                        }

                    } else {
                        return true;
                    }
                }
                return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //是否日期可选
    public boolean isDateEnable(CalendarDate calendarDate) {
        //今天以前，不选
        try {
            // Rules apply in order: a past date is refused, then today after the cutoff, then the
            // meal settings list.
            if (isTodayBefore(calendarDate)) {
                return false;
            } else {
                //截至餐时间后，不选
                if (isTodayEnable(calendarDate)){
                    // A null or empty settings list puts no limit on days; a non-empty list allows
                    // a date only if some bean matches it.
                    if (listMealSet != null && listMealSet.size() > 0 && calendarDate != null) {
                        for (MealSettingBean bean : listMealSet) {
                            // Fields are compared as unpadded decimal text, e.g. 5 March 2024
                            // needs year "2024", month "3" and "5" in meal_day.
                            if (bean != null && !TextUtils.isEmpty(bean.getYear()) && bean.getYear().equals(calendarDate.getSolar().solarYear + "")
                                    && !TextUtils.isEmpty(bean.getMonth()) && bean.getMonth().equals(calendarDate.getSolar().solarMonth + "")
                                    && bean.getMeal_day() != null && bean.getMeal_day().size() > 0 && bean.getMeal_day().contains(calendarDate.getSolar().solarDay + "")) {
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                }else {
                    return false;
                }

            }
        }catch (Exception e){
            // Any exception, such as a bad cutoff number, falls through to return true, so the
            // date is shown as enabled.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Holds the two text views of one cell so getView can restyle a recycled view without looking
     * them up again.
     */
    public static class ViewHolder {
        private TextView tv_day;
        private TextView tv_lunar_day;

        public ViewHolder(View view) {
            tv_day = (TextView) view.findViewById(R.id.tv_day);
            tv_lunar_day = (TextView) view.findViewById(R.id.tv_lunar_day);
        }
    }
}
