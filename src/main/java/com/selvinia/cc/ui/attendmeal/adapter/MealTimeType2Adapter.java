/*
 * Backs a list of meal-time checkboxes in which the first row acts as a select-all entry. Each
 * row's state lives in listChecked, which runs parallel to list. The constructors fill listChecked
 * with zeros, and setSelectList then sets the flags from a preselected list, either all at once or
 * by matching names. getView draws each row from its flag and sends row and checkbox taps to
 * selectMealTime. selectMealTime updates the flags, keeps row 0 in step with the others and
 * redraws. getSelectMealTimeData turns the flags back into the chosen beans.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MealTimeType2Adapter extends BaseAdapter {
    public Context context;
    /**
     * Rows to show. setSelectList may replace entries in this same list object with the matching
     * beans from the selection, so anyone holding the list sees that change.
     */
    public List<KaoQMealTimeTypeBean> list;
    /**
     * One flag per row, in the same order and of the same size as list: 0 is unchecked, 1 is
     * checked, and -1 is shown checked but disabled and ignored by taps. It stays null when list
     * is null or empty.
     */
    List<Integer> listChecked;
    /**
     * Only its size is read, as the count of checked rows that means everything is chosen.
     */
    public List<KaoQMealTimeTypeBean> listConfig;
    public List<KaoQMealTimeTypeBean> selectList;

    /**
     * Every row starts unchecked and selectList stays null; with a null or empty list no flags are
     * created.
     */
    public MealTimeType2Adapter(Context context, List<KaoQMealTimeTypeBean> list, List<KaoQMealTimeTypeBean> listConfig) {
        this.context = context;
        this.list = list;
        this.listConfig = listConfig;
        List<KaoQMealTimeTypeBean> items = this.list;
        if (items != null && items.size() > 0) {
            this.listChecked = new ArrayList<>();
            for (KaoQMealTimeTypeBean bean : this.list) {
                this.listChecked.add(0);
            }
        }
    }

    /**
     * Starts every row unchecked, then applies selectList only when it has entries. Any exception
     * is printed, leaving the flags as far as they got.
     */
    public MealTimeType2Adapter(Context context, List<KaoQMealTimeTypeBean> list, List<KaoQMealTimeTypeBean> selectList, List<KaoQMealTimeTypeBean> listConfig) {
        this.context = context;
        this.list = list;
        this.selectList = selectList;
        this.listConfig = listConfig;
        List<KaoQMealTimeTypeBean> items = this.list;
        if (items != null) {
            try {
                if (items.size() > 0) {
                    this.listChecked = new ArrayList<>();
                    for (int i = 0; i < this.list.size(); i++) {
                        this.listChecked.add(0);
                    }
                    List<KaoQMealTimeTypeBean> selected = this.selectList;
                    if (selected != null && selected.size() > 0) {
                        setSelectList(this.selectList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets flags only and does not redraw, so a later call needs notifyDataSetChanged from the
     * caller. Every row is checked when XwgUtils.mealTimeTypeIsContainAll reports true for a
     * non-empty selection, or when the selection has at least as many entries as listConfig.
     * Otherwise each row is checked only if its name matches a selected bean.
     */
    public void setSelectList(List<KaoQMealTimeTypeBean> selectList) {
        this.selectList = selectList;
        try {
            if (this.list != null && this.list.size() > 0) {
                if (this.selectList == null || this.selectList.size() <= 0 || !XwgUtils.mealTimeTypeIsContainAll(this.selectList)) {
                    // Example: with 3 entries in listConfig, any selection of 3 or more checks all
                    // rows whatever their names.
                    if (this.selectList != null && this.selectList.size() > 0 && selectList.size() >= this.listConfig.size()) {
                        for (int i = 0; i < this.list.size(); i++) {
                            this.listChecked.set(i, 1);
                        }
                        return;
                    }
                    for (int i = 0; i < this.list.size(); i++) {
                        KaoQMealTimeTypeBean bean = this.list.get(i);
                        // A row without a name can never match, so it stays unchecked.
                        if (bean == null || StringUtil.isEmpty(bean.getName())) {
                            this.listChecked.set(i, 0);
                        } else if (this.selectList == null || this.selectList.size() <= 0) {
                            this.listChecked.set(i, 0);
                        } else {
                            boolean found = false;
                            int j = 0;
                            while (true) {
                                if (j >= this.selectList.size()) {
                                    break;
                                }
                                KaoQMealTimeTypeBean selectBean = this.selectList.get(j);
                                // The first name match wins. The row's bean is swapped for the
                                // selected one, so getSelectMealTimeData later returns the
                                // selection's own objects.
                                if (selectBean != null && !StringUtil.isEmpty(selectBean.getName()) && selectBean.getName().equals(bean.getName())) {
                                    this.list.set(i, selectBean);
                                    found = true;
                                    break;
                                }
                                j++;
                            }
                            if (found) {
                                this.listChecked.set(i, 1);
                            } else {
                                this.listChecked.set(i, 0);
                            }
                        }
                    }
                    return;
                }
                // Reached only for a non-empty selection that the util reports as containing all.
                for (int i = 0; i < this.list.size(); i++) {
                    this.listChecked.set(i, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every row and redraws. It expects listChecked to exist, which needs a non-empty list.
     */
    public void setSelectListAll() {
        for (int i = 0; i < this.list.size(); i++) {
            this.listChecked.set(i, 1);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        List<KaoQMealTimeTypeBean> items = this.list;
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return this.list.size();
    }

    public KaoQMealTimeTypeBean getItem(int i) {
        List<KaoQMealTimeTypeBean> items = this.list;
        if (items == null || items.size() <= 0) {
            return null;
        }
        return this.list.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * Rows are recycled, with the holder kept in the view tag. Both listeners are set again on
     * each bind so they capture the position now shown in the row.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View itemView;
        if (view == null) {
            viewHolder = new ViewHolder();
            itemView = LayoutInflater.from(this.context).inflate(R.layout.item_attend_meal_time_type, null);
            viewHolder.ckSelect = (CheckBox) itemView.findViewById(R.id.ckSelect);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            itemView = view;
        }
        List<KaoQMealTimeTypeBean> items = this.list;
        if (items != null && items.size() > 0) {
            KaoQMealTimeTypeBean bean = this.list.get(i);
            if (bean != null) {
                viewHolder.ckSelect.setText(bean.getName());
            }
        }
        showCheckStatusView(viewHolder, i);
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MealTimeType2Adapter.this.selectMealTime(i);
            }
        });
        // The checkbox gets its own listener because a clickable child takes its taps before the
        // row does. What it shows afterwards comes from listChecked on the redraw that
        // selectMealTime triggers.
        viewHolder.ckSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MealTimeType2Adapter.this.selectMealTime(i);
            }
        });
        return itemView;
    }

    // The first item acts as "all": checking it checks every item, unchecking any other item unchecks it.
    protected void selectMealTime(int i) {
        int newState;
        try {
            // Rows flagged -1 ignore taps. The flag toggles 0 to 1 and 1 to 0; any other value is
            // kept as is.
            if (this.listChecked.get(i).intValue() != -1) {
                getItem(i);
                int state = this.listChecked.get(i).intValue();
                if (state != 0) {
                    newState = state != 1 ? state : 0;
                } else {
                    newState = 1;
                }
                // Checking row 0 checks all rows, and unchecking any other row also unchecks row
                // 0. Every other change touches only the tapped row, so unchecking row 0 itself
                // leaves the rest checked.
                if (newState == 1 && i == 0) {
                    for (int j = 0; j < this.listChecked.size(); j++) {
                        this.listChecked.set(j, newState);
                    }
                } else if (newState == 0 && i > 0) {
                    this.listChecked.set(i, newState);
                    this.listChecked.set(0, newState);
                } else {
                    this.listChecked.set(i, newState);
                }
                int checkedCount = 0;
                for (int j = 0; j < this.listChecked.size(); j++) {
                    if (this.listChecked.get(j).intValue() == 1) {
                        checkedCount++;
                    }
                }
                // Re-checks row 0 once the number of checked rows equals listConfig's size.
                // Example: listConfig has 3 entries and the flags are [0,1,1,0]; tapping row 3
                // gives [0,1,1,1], a count of 3, so row 0 becomes 1.
                if (this.listConfig.size() > 0 && checkedCount > 0 && checkedCount == this.listConfig.size()) {
                    this.listChecked.set(0, 1);
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a flag to the checkbox: 1 is checked and enabled, 0 is unchecked and enabled, and -1 is
     * checked and disabled. Any other value leaves the recycled checkbox as it was. Nothing
     * happens when there are no flags or i is past their end.
     */
    private void showCheckStatusView(ViewHolder viewHolder, int i) {
        List<Integer> checked = this.listChecked;
        if (checked != null && checked.size() > 0 && i < this.listChecked.size()) {
            int state = this.listChecked.get(i).intValue();
            if (state != -1) {
                if (state != 0) {
                    if (state == 1) {
                        viewHolder.ckSelect.setChecked(true);
                        viewHolder.ckSelect.setEnabled(true);
                        return;
                    }
                    return;
                }
                viewHolder.ckSelect.setChecked(false);
                viewHolder.ckSelect.setEnabled(true);
                return;
            }
            viewHolder.ckSelect.setChecked(true);
            viewHolder.ckSelect.setEnabled(false);
        }
    }

    /**
     * Builds a new list of the beans flagged 1, in row order, including row 0 when it is checked.
     * It is empty when no flags exist.
     */
    public List<KaoQMealTimeTypeBean> getSelectMealTimeData() {
        List<KaoQMealTimeTypeBean> selected = new ArrayList<>();
        List<Integer> checked = this.listChecked;
        if (checked != null && checked.size() > 0) {
            for (int i = 0; i < this.listChecked.size(); i++) {
                if (this.listChecked.get(i).intValue() == 1) {
                    selected.add(this.list.get(i));
                }
            }
        }
        return selected;
    }

    class ViewHolder {
        CheckBox ckSelect;

        ViewHolder() {
        }
    }
}
