/*
 * Lists the fixed reply options from AppConstants.replyOptions as rows with a checkbox, at most
 * one of which is checked. Tapping a different row, either on its checkbox or anywhere on the row,
 * records it, hands its index back to the hosting SelectReceiptActivity as the result and closes
 * that activity. selectedPosition is the only state, and -1 means nothing is selected.
 */
package com.selvinia.cc.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.constants.AppConstants;
import com.selvinia.cc.ui.notice.SelectReceiptActivity;

public class ReceiptSelectAdapter extends BaseAdapter {
    Context context;

    int selectedPosition = -1;

    /**
     * Values of -1 or below are ignored and leave the default of -1.
     */
    public ReceiptSelectAdapter(Context context, int selectedPosition) {
        if (selectedPosition > -1) {
            this.selectedPosition = selectedPosition;
        }
        this.context = context;
    }

    /**
     * Nothing is refreshed here; call notifyDataSetChanged afterwards for the checkboxes to
     * update.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // The row count always equals the length of the constant options array.
        return AppConstants.replyOptions.length;
    }

    @Override
    public Object getItem(int position) {
        return getGroupName(position);
    }

    public String getGroupName(int position) {
        return AppConstants.replyOptions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_group_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tvGroupName);
            holder.headImage = (ImageView) convertView.findViewById(R.id.headImage);
            holder.pname = (TextView) convertView.findViewById(R.id.tvPname);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ckSelect);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(AppConstants.replyOptions[position]);
        // The group-row layout is reused for this list: its avatar and arrow are hidden and the
        // checkbox is shown.
        holder.headImage.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it was first bound to. The checkbox and the whole row both lead to the same
        // selection.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition(position);
            }
        });
        updateCheck(holder, position);

        return convertView;
    }

    /**
     * The checked state is derived from selectedPosition alone on each bind, which puts back any
     * toggle a direct tap on the checkbox made. The box stays enabled in both branches.
     */
    private void updateCheck(ViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(true);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(true);
        }
    }

    /**
     * context must be a SelectReceiptActivity, otherwise the cast throws. Tapping the already
     * selected row keeps it checked and leaves the activity open. The chosen index goes back in the
     * "position" extra.
     */
    private void selectPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
            ((SelectReceiptActivity) context).setResult(Activity.RESULT_OK,
                    new Intent().putExtra("position", position));
            ((SelectReceiptActivity) context).finish();
        } else {
            // The rebind runs updateCheck again, which re-checks the selected row after a tap on
            // its checkbox unchecked it.
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView name;
        TextView pname;
        ImageView headImage;
        ImageView arrow;
        CheckBox checkBox;
    }
}
