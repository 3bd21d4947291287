/*
 * Shows the meal_set string array as rows with one check box each and writes the choice into the
 * given Contactinfo's meal_type. Row 0 maps to meal_type 2 and row 1 to -2. Checking a box sets
 * the value and redraws the list, so only the matching box stays checked.
 */
package com.selvinia.cc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;

public class MealSetAdapter extends BaseAdapter {
	Context context;
	String[] datas;
	public Contactinfo contact;
	public MealSetAdapter(Context context,Contactinfo contact) {
		this.context = context;
		this.contact = contact;
		datas = context.getResources().getStringArray(R.array.meal_set);
	}

	@Override
	public int getCount() {
		return datas.length;
	}
	@Override
	public Object getItem(int position) {
		return datas[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_meal_set, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.ckSelect = (CheckBox) convertView.findViewById(R.id.ckSelect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(datas[position]);
		 // The listener is attached on every bind so it captures this row's position. Unchecking a
		 // box leaves meal_type unchanged.
		 holder.ckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton arg0, boolean isOn) {
            	 switch (position) {
				case 0:
					if (isOn) {
	            			 contact.meal_type = 2;
	            		 }
					break;
				case 1:
					if (isOn) {
	            		 contact.meal_type = -2;
					}
					break;

				// Rows past index 1 never change meal_type.
				default:
					break;
				}
            	 notifyDataSetChanged();
             }
         });
		 // Each box is first cleared, then checked only if meal_type matches its row; any other
		 // meal_type leaves both boxes clear.
		 if(contact != null){
			 holder.ckSelect.setChecked(false);
			 switch (contact.meal_type) {
			case -2:
				if (position == 1) {
					holder.ckSelect.setChecked(true);
				}
				break;
			case 2:
				if (position == 0) {
					holder.ckSelect.setChecked(true);
				}
				break;

			default:
				break;
			}
		 }
		return convertView;
	}
	class ViewHolder {
		TextView name;
		CheckBox ckSelect;
	}
}
