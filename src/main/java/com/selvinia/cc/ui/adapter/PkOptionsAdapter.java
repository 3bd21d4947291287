/*
 * Shows a list of option rows with an icon and a check mark, and lets the user check up to
 * MAX_CHOOSED_NUM of them, replacing the oldest checked option once the limit is reached. Three
 * parallel lists describe the selection: option names, the matching entries of the pk_options_jx
 * string array, and the row icon resource ids as strings. Each bind syncs the last two lists with
 * checkedOptions for that row. Each accepted click updates all three lists and passes them to the
 * registered listener.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PkOptionsAdapter extends SimpleBaseAdapter {

    /**
     * Maps row position to the drawable id at the same index of pk_option_icons; it stays null
     * when the data list is empty at construction.
     */
    private SparseIntArray optionIcons;
    private List<String> optionsJx;
    private boolean canClickable = true;
    /**
     * This list and the two after it are handed as is to the listener, so the listener sees later
     * changes to them.
     */
    private List<String> checkedOptions = new ArrayList<>();
    private List<String> checkedOptionsJx = new ArrayList<>();
    private List<String> checkedIcons = new ArrayList<>();
    private PkCollectionOptionsItemClickListener mListener;
    public static final int MAX_CHOOSED_NUM = 3;

    public PkOptionsAdapter(Context mContext, List datas) {
        super(mContext, datas);
        this.optionsJx = Arrays.asList(mContext.getResources().getStringArray(R.array.pk_options_jx));
        getOptionIcons();
    }

    /**
     * Reads one icon id per data row, so pk_option_icons needs at least as many entries as the
     * data list; a missing or non-resource entry gives id 0.
     */
    private void getOptionIcons() {
        if (mDatas.size() > 0) {
            TypedArray icons = mContext.getResources().obtainTypedArray(R.array.pk_option_icons);
            optionIcons = new SparseIntArray(mDatas.size());
            for (int index = 0; index < mDatas.size(); index++) {
                int id = icons.getResourceId(index, 0);
                optionIcons.put(index, id);
            }
            // The TypedArray must be recycled once the ids have been copied out.
            icons.recycle();
        }
    }

    /**
     * The list is kept and changed in place by later clicks, so it must be mutable; the jx and
     * icon lists only catch up as each row is bound.
     */
    public void setCheckedOptions(List<String> names) {
         this.checkedOptions = names;
    }

    @Override
    protected int getItemLayoutID() {
        return R.layout.item_pk_option;
    }

    private void initChooseIv(ImageView ivChoose, boolean isSelect) {
        if (isSelect) {
            ivChoose.setImageResource(R.drawable.ck_t);
        } else {
            ivChoose.setImageResource(R.drawable.ck_x);
        }
    }


    public void setItemClickable(boolean canClickable) {
         this.canClickable = canClickable;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewHolder holder) {
        final String option = (String) getItem(position);

        TextView optionStr = (TextView) holder.getView(R.id.option);
        ImageView icon = (ImageView) holder.getView(R.id.pkCollectionIcon);
        final ImageView chooseIv = (ImageView) holder.getView(R.id.iv_choose);

        if (!TextUtils.isEmpty(option)) {
            optionStr.setText(option);
        }
        icon.setImageResource(optionIcons.get(position));
        // Selection is by name, so two rows with equal text show the same checked state.
        boolean isSelect = checkedOptions.contains(option);
        initChooseIv(chooseIv, isSelect);
        // Binding adds or removes this row's jx and icon entries so that they match
        // checkedOptions, without duplicates.
        initChoosedJx(isSelect, position);
        initChoosedIcons(isSelect, position);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When disabled, taps change nothing and the listener is not called.
                if (!canClickable) {
                    return;
                }

                if (checkedOptions.contains(option)) {
                    initChooseIv(chooseIv,false);
                    checkedOptions.remove(option);
                    checkedOptionsJx.remove(optionsJx.get(position));
                    // Icon ids are compared as strings, so remove(Object) drops the matching value
                    // rather than an index.
                    checkedIcons.remove(String.valueOf(optionIcons.get(position)));
                } else if (checkedOptions.size() < MAX_CHOOSED_NUM){
                    initChooseIv(chooseIv,true);
                    checkedOptions.add(option);
                    checkedOptionsJx.add(optionsJx.get(position));
                    checkedIcons.add(String.valueOf(optionIcons.get(position)));
                } else {
                    // limit reached: drop the oldest choice before adding the new one
                    String dropped = checkedOptions.remove(0);
                    // The dropped option's position is found by name so its jx and icon entries
                    // can be removed; for example, with A, B, C checked, tapping D leaves B, C, D.
                    int droppedPos = mDatas.indexOf(dropped);
                    if (droppedPos >= 0) {
                        checkedOptionsJx.remove(optionsJx.get(droppedPos));
                        checkedIcons.remove(String.valueOf(optionIcons.get(droppedPos)));
                    }

                    initChooseIv(chooseIv ,true);
                    checkedOptions.add(option);
                    checkedOptionsJx.add(optionsJx.get(position));
                    checkedIcons.add(String.valueOf(optionIcons.get(position)));

                    // Redraws every row so the dropped option's check mark clears; the other
                    // branches only change the tapped row's image.
                    notifyDataSetChanged();
                }

                if (mListener != null) {
                    mListener.itemClick(position , checkedOptions, checkedOptionsJx, checkedIcons);
                }

            }
        });
        return convertView;
    }

    private void initChoosedJx(boolean isContain, int position) {
        String jx = optionsJx.get(position);
        if (isContain) {
            if (!checkedOptionsJx.contains(jx)) {
                checkedOptionsJx.add(jx);
            }
        } else {
            if (checkedOptionsJx.contains(jx)) {
                checkedOptionsJx.remove(jx);
            }
        }
    }

    private void initChoosedIcons(boolean isContain, int position) {
        String iconId = String.valueOf(optionIcons.get(position));
        if (isContain) {
            if (!checkedIcons.contains(iconId)) {
                checkedIcons.add(iconId);
            }
        } else {
            if (checkedIcons.contains(iconId)) {
                checkedIcons.remove(iconId);
            }
        }
    }

    public void setPkOptionItemClick(PkCollectionOptionsItemClickListener listener) {
        this.mListener = listener;
    }

    public interface PkCollectionOptionsItemClickListener {
        void itemClick(int position, List<String> options, List<String> jx, List<String> icons);
    }

}
