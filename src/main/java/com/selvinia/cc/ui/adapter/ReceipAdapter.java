/*
 * Lists the fixed entries of Constants.RECIPST with a check box on each row, marks one chosen
 * entry, and on a new choice returns its index to SelectReceiptActivity and closes it. The field
 * checked holds the marked position, and -1 means none is marked.
 */
package com.selvinia.cc.ui.adapter;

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
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.ui.notice.SelectReceiptActivity;

public class ReceipAdapter extends BaseAdapter{
	
	int checked = -1;
	Context context;
	
	public ReceipAdapter(Context context,int checked){
		// Negative values leave checked at -1, so no row starts out marked.
		if (checked > -1) {
			this.checked = checked;
		}
		this.context = context;
	}
	
	/**
	 * Unlike the constructor, any value is accepted here, and the list is not redrawn.
	 */
	public void setSelected(int checked){
		this.checked = checked;
	}

	@Override
	public int getCount() {
		return Constants.RECIPST.length;
	}

	@Override
	public String getItem(int arg0) {
		return Constants.RECIPST[arg0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHoler viewHoler = null;
		// Rows are inflated once and their child views cached in a ViewHoler tag for reuse.
		if (convertView == null) {
			viewHoler = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_group_item, null);
			viewHoler.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
			viewHoler.headImage = (ImageView) convertView.findViewById(R.id.headImage);
			viewHoler.tvPname = (TextView) convertView.findViewById(R.id.tvPname);
			viewHoler.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			viewHoler.ckSelect = (CheckBox) convertView.findViewById(R.id.ckSelect);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		viewHoler.tvGroupName.setText(Constants.RECIPST[position]);
		// The shared my_group_item layout is narrowed to a name and a check box by hiding the head
		// image and arrow.
		viewHoler.headImage.setVisibility(View.GONE);
		viewHoler.arrow.setVisibility(View.GONE);
		viewHoler.ckSelect.setVisibility(View.VISIBLE);
		// Both the check box and the whole row call select, so tapping either one has the same
		// effect.
		viewHoler.ckSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select(position);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				select(position);				
			}			
		});
		showCheckStatusView(viewHoler, position);
		
		return convertView;
	}
	
	/**
	 * Both branches enable the box; only the checked state depends on whether this row is the
	 * marked position.
	 */
	private void showCheckStatusView(final ViewHoler viewHoler,int position) {
			if(checked == position){
				viewHoler.ckSelect.setChecked(true);
				viewHoler.ckSelect.setEnabled(true);
			}else {
				viewHoler.ckSelect.setChecked(false);
				viewHoler.ckSelect.setEnabled(true);
			}
	}

	
	class ViewHoler {
		TextView tvGroupName;
		ImageView headImage;
		TextView tvPname;
		ImageView arrow;
		CheckBox ckSelect;
	}

	/**
	 * Tapping the already checked entry keeps it checked. The context must be a SelectReceiptActivity
	 * or the cast fails.
	 */
	private void select(int postion){
		if (checked != postion) {
			checked = postion;
			notifyDataSetChanged();
			((SelectReceiptActivity)context).setResult(Activity.RESULT_OK,new Intent().putExtra("position",postion));
			((SelectReceiptActivity)context).finish();
		} else {
			// A tap on a CheckBox toggles it by itself, so the redraw sets the marked row back to
			// checked.
			notifyDataSetChanged();
		}
	}
}
