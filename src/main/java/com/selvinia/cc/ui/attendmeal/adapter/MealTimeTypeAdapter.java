/*
 * Backs a list of meal-time checkboxes where each row is chosen on its own. A flag list parallel
 * to the rows holds the state. The constructors set it to zeros, then by name from an optional
 * preselection. getView draws each row from its flag and sends taps to selectMealTime, which flips
 * only that flag and redraws. getSelectMealTimeData turns the flags back into the chosen beans.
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
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MealTimeTypeAdapter extends BaseAdapter {
    public Context context;
    public List<KaoQMealTimeTypeBean> list;
    /**
     * One flag per row, with the same size and order as list: 0 is unchecked, 1 is checked, and -1
     * is shown checked but disabled and ignored by taps. It stays null when list is null or empty.
     */
    List<Integer> listChecked;
    /**
     * The last selection given; the adapter does not read it again after setSelectList has applied
     * it.
     */
    public List<KaoQMealTimeTypeBean> selectList;

    /**
     * Every row starts unchecked. With a null or empty list the flags stay null, so
     * getSelectMealTimeData returns an empty list.
     */
    public MealTimeTypeAdapter(Context context, List<KaoQMealTimeTypeBean> list) {
        this.context = context;
        this.list = list;
        List<KaoQMealTimeTypeBean> items = this.list;
        if (items != null && items.size() > 0) {
            this.listChecked = new ArrayList<>();
            for (KaoQMealTimeTypeBean bean : this.list) {
                this.listChecked.add(0);
            }
        }
    }

    /**
     * Starts every row unchecked, then applies the preselection only when it has entries. Any
     * exception is printed and leaves the flags as far as they got.
     */
    public MealTimeTypeAdapter(Context context, List<KaoQMealTimeTypeBean> list, List<KaoQMealTimeTypeBean> selectList) {
        this.context = context;
        this.list = list;
        this.selectList = selectList;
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
     * Checks each row whose name equals that of some selected bean and unchecks the rest, without
     * redrawing. Example: rows A, B, C and selection [C, X] give flags [0,0,1], and row 2 now
     * holds the selection's C bean.
     */
    public void setSelectList(List<KaoQMealTimeTypeBean> selectList) {
        this.selectList = selectList;
        try {
            if (this.list != null && this.list.size() > 0) {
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
                            // Null or unnamed selection entries are skipped. The first match wins,
                            // and its bean replaces the row's bean in list.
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
     * Rows are recycled through the view tag. Both listeners are set again on each bind so they
     * capture the position now shown.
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
                MealTimeTypeAdapter.this.selectMealTime(i);
            }
        });
        // The checkbox needs its own listener because it takes its taps before the row does. Its
        // shown state is then reset from the flag on the redraw.
        viewHolder.ckSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MealTimeTypeAdapter.this.selectMealTime(i);
            }
        });
        return itemView;
    }

    protected void selectMealTime(int i) {
        int newState;
        try {
            // Rows flagged -1 ignore taps. The flag toggles 0 to 1 and 1 to 0; any other value is
            // kept.
            if (this.listChecked.get(i).intValue() != -1) {
                getItem(i);
                int state = this.listChecked.get(i).intValue();
                if (state != 0) {
                    newState = state != 1 ? state : 0;
                } else {
                    newState = 1;
                }
                // Only the tapped row changes; no other row is linked to it.
                this.listChecked.set(i, newState);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a flag to the checkbox: 1 is checked and enabled, 0 is unchecked and enabled, and -1 is
     * checked and disabled. Any other value leaves the recycled checkbox untouched, and nothing
     * happens when i is past the flags.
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
     * Returns a new list of the beans flagged 1, in row order. It is empty when no flags exist.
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
