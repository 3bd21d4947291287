/*
 * Backs a contact list where each row shows a student's avatar, their name coloured by contact
 * type, a letter header and their meal settings. setData swaps in the list that getCount, getItem
 * and getView read. getNameFirstWord supplies the first pinyin character for the section headers,
 * and getPositionForSection maps a character back to the first row that starts with it. Meal-type
 * names come from the contact itself, or from cached authority JSON when the contact covers every
 * meal type. Clicking a row opens the meal-set detail screen for that contact.
 */
package com.selvinia.cc.ui.attendmeal.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.attendmeal.AttendMealSetDetailActivity;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class AttendContactNewAdapter extends BaseAdapter {

	/**
	 * getView, the click listener and getPositionForSection all read this same reference, so
	 * whatever list setData last stored is what they see.
	 */
	public List<Contactinfo> listContact;
	DisplayImageOptions options;
	Activity context;
	String oid;
	
	int type;

	public AttendContactNewAdapter(Activity context,DisplayImageOptions options,String oid) {
		this.context=context;
		this.options=options;
		this.oid=oid;
	}

	/**
	 * Keeps the caller's list object rather than a copy, and notifying makes the list view call
	 * getCount and getView again.
	 */
	public synchronized void setData(List<Contactinfo> listContact) {
		this.listContact = listContact;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so getView is not called for it.
		if(listContact !=null && listContact.size()>0)
			return this.listContact.size();
		else
			return 0;
	}

	@Override
	public Contactinfo getItem(int position) {
		// Null is returned only for a null or empty list, and an out-of-range position still
		// throws from List.get.
		if (listContact !=null && listContact.size()>0) {
			return listContact.get(position);
		}else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it stays stable only while the list does not change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only once
		// per inflated view.
		if(convertView==null){
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_attend_contact_2, null);
			holder.tvLetter=(TextView) convertView.findViewById(R.id.tvLetter);
			holder.tvStudentName=(TextView) convertView.findViewById(R.id.tvStudentName);
			holder.headImage=(ImageView) convertView.findViewById(R.id.headImage);
			holder.arrow =(ImageView) convertView.findViewById(R.id.arrow);
			holder.tvSetType=(TextView) convertView.findViewById(R.id.tvSetType);
			holder.tvMealType =(TextView) convertView.findViewById(R.id.tvMealType);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed, and the row is returned with whatever was
		// already set on it.
		try {
			if(listContact !=null && listContact.size()>0){
				final Contactinfo con=listContact.get(position);
				if(con!=null){
					holder.tvStudentName.setText(con.getName());
					// Type 2 contacts get the blue name colour and every other type gets DarkText.
					if (con.getType() == 2) {
						holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.blue));
					}else{
						holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.DarkText));
					}
					String url=ImageUtil.getQiniuHeadUrl(con.getCcid(), 128);
					ImageUtil.displayImageHead(context, url,
							holder.headImage, options);
					// Only the first entry of each initial letter shows the section header
					if(position>0){
						// For example, pinyin "wang" followed by "wu" gives "w" for both rows, so
						// the second row hides its header. The comparison is case-sensitive, and
						// two adjacent rows with empty pinyin both yield "".
						if(getNameFirstWord(position-1).equals(getNameFirstWord(position))){
							holder.tvLetter.setVisibility(View.GONE);
						}else{
							holder.tvLetter.setVisibility(View.VISIBLE);
							holder.tvLetter.setText(getNameFirstWord(position));
						}
					}else{
						holder.tvLetter.setVisibility(View.VISIBLE);
						holder.tvLetter.setText(getNameFirstWord(position));
					}

					initSetData(holder,con);
				}
			}
			// The listener looks up the position when it is clicked, not when it is bound, so it
			// opens whatever entry sits at that index in the current list.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Contactinfo con=listContact.get(position);
					if (con!=null){
						AttendMealSetDetailActivity.actionStart(context,con);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Set type 1 shows its label only when hui_meal_type is 1 and otherwise clears the text. Any
	 * other set type shows a second label in black.
	 */
	private void initSetData(ViewHolder holder,Contactinfo con){
		holder.arrow.setVisibility(View.VISIBLE);
		if (con.set_type == 1) {
			if (con.hui_meal_type == 1) {
				holder.tvSetType.setText("\u56de\u6c11\u9910");
				holder.tvSetType.setTextColor(Color.parseColor("#E26B58"));
			}else {
				holder.tvSetType.setText("");
			}
		}else{
			holder.tvSetType.setText("\u6b63\u5e38");
			holder.tvSetType.setTextColor(Color.parseColor("#000000"));
		}
		// With at least one meal type the text is drawn red with a strike-through, and with none
		// it is simply cleared.
		if (con != null && con.meal_time_types != null && con.meal_time_types.size()>0){
			holder.tvMealType.setTextColor(Color.parseColor("#E26B58"));
			holder.tvMealType.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

			StringBuilder str = new StringBuilder();

			// When the contact covers all meal types, the names are read from the authority bean
			// cached as JSON under KEY_KaoQQuthority rather than from the contact's own list.
			if (XwgUtils.mealTimeTypeIsContainAll(con.meal_time_types)) {
				String sKaoQQuthorityJson =SharePrefrenceUtil.instance(context).getString("KEY_KaoQQuthority");
				if(!StringUtil.isEmpty(sKaoQQuthorityJson)) {
					KaoQQuthorityBean quthoriy = new Gson().fromJson(sKaoQQuthorityJson, KaoQQuthorityBean.class);
					if (quthoriy != null && quthoriy.getMeal_time_types() != null && quthoriy.getMeal_time_types().size() > 0) {
						for (int i = 0; i < quthoriy.getMeal_time_types().size(); i++) {
							KaoQMealTimeTypeBean meal_time_types = quthoriy.getMeal_time_types().get(i);
							if (meal_time_types != null && !StringUtil.isEmpty(meal_time_types.getName())) {
								// The separator resource follows every name except the one at the
								// last index, so names A, B, C become "A", separator, "B",
								// separator, "C".
								if (i < quthoriy.getMeal_time_types().size() - 1) {
									str.append(meal_time_types.getName() + context.getResources().getString(R.string.str_xwg_80));
								} else {
									str.append(meal_time_types.getName());
								}
							}
						}
					}
				}
			}else {
				for (int i = 0; i < con.meal_time_types.size(); i++){
					KaoQMealTimeTypeBean meal_time_types = con.meal_time_types.get(i);
					if (meal_time_types != null && !StringUtil.isEmpty(meal_time_types.getName())){
						if (i < con.meal_time_types.size() -1){
							str.append(meal_time_types.getName()+ context.getResources().getString(R.string.str_xwg_80));
						}else {
							str.append(meal_time_types.getName());
						}
					}
				}
			}
			holder.tvMealType.setText(str.toString());
		}else {
			holder.tvMealType.setText("");
		}
	}

	/**
	 * Replaces every entry whose ccid matches, including duplicates, and skips entries with an
	 * empty ccid. It does not notify, so a refresh is left to the caller.
	 */
	private void updateContactData(Contactinfo contactinfo){
		if (listContact !=null && listContact.size()>0){
			for (int i=0;i<listContact.size();i++){
				Contactinfo object =listContact.get(i);
				if (object != null && !StringUtil.isEmpty(object.getCcid())){
					if (object.getCcid().equals(contactinfo.getCcid())){
						listContact.set(i,contactinfo);
					}
				}
			}
		}
	}


	/**
	 * Returns the first character of the pinyin, or "" when the entry or its pinyin is missing.
	 */
	public String getNameFirstWord(int position){
		Contactinfo con=getItem(position);
		if(con!=null && !StringUtil.isEmpty(con.getPinyin()))
			return con.getPinyin().substring(0, 1);
		else
			return "";
	}


	/**
	 * Compares the section as a character code, so a section of 'w' (119) returns the first row
	 * whose pinyin starts with lowercase 'w'. It returns -1 when no row matches, when the list is
	 * empty or when an exception is raised.
	 */
	public int getPositionForSection(int section) {
			try {
				if(listContact !=null && listContact.size()>0){
					for (int i = 0; i < getCount(); i++) {
						String pinyin =listContact.get(i).getPinyin();
						if (StringUtil.isEmpty(pinyin)) {
							continue;
						}
						char firstChar = pinyin.charAt(0);
						if (firstChar == section) {
							return i;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return -1;
	}


	/**
	 * Holds a row's child views, cached in the row's tag.
	 */
	static class ViewHolder{
		TextView tvLetter;
		ImageView headImage;
		TextView tvStudentName;
		ImageView arrow;
		TextView tvSetType;
		TextView tvMealType;
	}
}
