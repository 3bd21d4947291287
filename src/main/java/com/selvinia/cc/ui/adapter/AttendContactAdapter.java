/*
 * Binds Contactinfo rows to list items whose controls depend on the mode passed to the
 * constructor. Mode 1 shows attendance radio buttons, a day-part spinner and a note field, 2 shows
 * meal radio buttons, 3 and 4 show a read-only status label and open an editing activity on tap,
 * and 40 shows a checkbox that toggles a special meal mode on the server. Choices made in a row
 * are written straight into the Contactinfo objects of listContact, found through the row position
 * kept as a tag on each control, so the caller can read the list back after editing. Row views are
 * recycled, so each bind resets tags and listeners before restoring state, and a letter header
 * appears only where a row's pinyin initial differs from the previous row's.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AttendSet;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.attend.AttendMealSetActivity;
import com.selvinia.cc.ui.attend.AttendSetActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class AttendContactAdapter extends BaseAdapter 
{
	/**
	 * Must be an Activity when type is 3 or 4, because row taps cast it to start the editing
	 * screens.
	 */
	Context context;
	/**
	 * Held by reference and edited in place by the row listeners through set(), so a list given to
	 * setData must support set().
	 */
	public List<Contactinfo> listContact;
	DisplayImageOptions options; //用于加载头像
	/**
	 * Row mode: 1, 2, 3, 4 or 40; any other value binds only the name, avatar and letter header.
	 */
	int type;
	/**
	 * Class id sent with the special-meal requests and parsed as an int for the local AttendSet
	 * record.
	 */
	String oid;

	public AttendContactAdapter(Context context, DisplayImageOptions options, int type, String oid) {
		this.context = context;
		this.options = options;
		this.type = type;
		this.oid = oid;
	}

	/**
	 * Replaces the list reference and redraws; edits made before this call stay only in the old
	 * list.
	 */
	public synchronized void setData(List<Contactinfo> listContact)
	{
		this.listContact = listContact;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// Null and empty both give 0, so no row is bound until data arrives.
		return listContact != null && listContact.size() > 0 ? listContact.size() : 0;
	}

	@Override
	public Contactinfo getItem(int position) {
		return listContact != null &&listContact.size()>0?listContact.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the item root's layout parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attend_contact, null);
			holder.tvLetter =  convertView.findViewById(R.id.tvLetter);
			holder.tvStudentName = (TextView)convertView.findViewById(R.id.tvStudentName);
			holder.headImage = (ImageView)convertView.findViewById(R.id.headImage);
			holder.arrow = convertView.findViewById(R.id.arrow);

			//点名
			holder.radioGroup = convertView.findViewById(R.id.radioGroup);
			holder.rdNormal = convertView.findViewById(R.id.rdNormal);
			holder.rdSick = convertView.findViewById(R.id.rdSick);
			holder.rdCompassionate = convertView.findViewById(R.id.rdCompassionate);
			holder.rdOther =convertView.findViewById(R.id.rdOther);

			//用餐
			holder.radioGroupMeal = convertView.findViewById(R.id.radioGroupMeal);
			holder.rdScholl = convertView.findViewById(R.id.rdScholl);
			holder.rdHome = convertView.findViewById(R.id.rdHome);

			holder.rdSpecial = convertView.findViewById(R.id.rdSpecial);
			holder.spinner_day = convertView.findViewById(R.id.spinner_day);

			holder.content = convertView.findViewById(R.id.content);
			holder.mealType = convertView.findViewById(R.id.mealType);
			holder.layout_detail = convertView.findViewById(R.id.layout_detail);
			holder.layout_radio = convertView.findViewById(R.id.layout_radio);
			holder.layout_radio_meal = convertView.findViewById(R.id.layout_radio_meal);
			holder.layout_meal_special = convertView.findViewById(R.id.layout_meal_special);

			// The holder rides on the view's tag so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Any exception while binding is printed and the partly bound view is still returned.
		try {
			if (listContact != null && listContact.size() > 0) {
				Contactinfo user = listContact.get(position);
				if (user != null) {
					holder.tvStudentName.setText(user.getName());
					// Teachers' names are drawn in blue, everyone else in the dark text color.
					if (user.getType() == MessageConstants.CONTACTINFO_TYPE_TEACHER) {
						holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.blue));
					} else {
						holder.tvStudentName.setTextColor(context.getResources().getColor(R.color.DarkText));
					}
					// The avatar is fetched by the contact's ccid at size 128.
					ImageUtil.displayImageHead(context, ImageUtil.getQiniuHeadUrl(user.getCcid(), 128), holder.headImage, options);
					// 与上一项首字母相同时隐藏字母标题
					if (position > 0) {
						// Example: pinyin "li" then "liu" share "l", so the second row hides its
						// header, while "li" then "wang" shows "w"; rows with empty pinyin all
						// give "" and hide the header after the first of them.
						if (getNameFirstWord(position - 1).equals(getNameFirstWord(position))) {
							holder.tvLetter.setVisibility(View.GONE);
						} else {
							holder.tvLetter.setVisibility(View.VISIBLE);
							holder.tvLetter.setText(getNameFirstWord(position));
						}
					} else {
						holder.tvLetter.setVisibility(View.VISIBLE);
						holder.tvLetter.setText(getNameFirstWord(position));
					}

					// Each mode fills a different part of the same item layout; modes 3 and 4 only
					// set the label and arrow.
					switch (this.type){
						case 1:
							//点名
							initRollCallData(holder, position);
							break;
						case 2:
							//用餐
							initMealData(holder, user, position);
							break;
						case 3:
							initAttendSetData(holder, user);
							break;
						case 4://修改用餐模式
							initMealSetData(holder, user);
							break;
						case 40://回民用餐模式
							initMealSpecial(holder, user, position);
							break;
					}

				}
			}

			// Set on every bind so the captured position matches the current row; only modes 3 and
			// 4 react, starting the editing activity for result with request codes 10002 and 10003
			// and the contact as the "contact" extra.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Contactinfo user = listContact.get(position);

					switch (type){
						case 3:
							((Activity)context).startActivityForResult(new Intent(context, AttendSetActivity.class).putExtra("contact", user), 10002);
							break;
						case 4://修改用餐模式
							((Activity)context).startActivityForResult(new Intent(context, AttendMealSetActivity.class).putExtra("contact", user), 10003);
							break;
					}
				}
			});

		}catch (Exception e){
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * The radio-group listener is removed before initAttendData restores the checked button and
	 * reattached afterwards, so restoring a recycled row writes into no contact; the text watcher
	 * is retagged first, so the note restored by setText is written back to the same contact.
	 */
	private void initRollCallData(final ViewHolder holder, final int position) {

		setEditListener(holder, position);

		holder.radioGroup.setOnCheckedChangeListener(null);

		holder.layout_radio.setVisibility(View.VISIBLE);

		// The spinner items come from the attend_day array; item positions 0, 1, 2 are mapped
		// below to attend_time_type 3, 1, 2.
		holder.spinner_day.setItems(context.getResources().getStringArray(R.array.attend_day));

		final Contactinfo user = listContact.get(position);
		initAttendData(holder, position);

		// The listener resolves its contact from this tag, not from the user captured here.
		holder.radioGroup.setTag(position);
		holder.radioGroup.setOnCheckedChangeListener(new MyRadioChangeLisener(context, holder, user));

		holder.spinner_day.setTag(position);
		// The row is read from the note field's tag, which setEditListener set to the same
		// position.
		holder.spinner_day.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<Object>() {

			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
				int tag = (int)holder.content.getTag();
				Contactinfo user = listContact.get(tag);
				// 0: 全天, 1: 上午, 2: 下午
				switch (position){
					case 0:
						user.attend_time_type = 3;
						listContact.set(tag, user);
						break;
					case 1:
						user.attend_time_type = 1;
						listContact.set(tag, user);
						break;
					case 2:
						user.attend_time_type = 2;
						listContact.set(tag, user);
						break;
				}
			}
		});
	}

	/**
	 * A recycled EditText still carries the previous row's watcher, so it is removed before the
	 * new one is added; otherwise each bind would stack another watcher writing into the list.
	 */
	private void setEditListener(ViewHolder holder, int position) {

		holder.content.setTag(position);
		holder.content.removeTextChangedListener(holder.textWatcher);
		holder.textWatcher = new MyTextWatcher(holder) {
			@Override
			public void afterTextChanged(Editable s, ViewHolder holder) {

				// The tag, not the captured position, decides which contact receives the text.
				String content = holder.content.getText().toString();
				int tag = (int)holder.content.getTag();

				Contactinfo user = listContact.get(tag);
				user.content = content;
				listContact.set(tag, user);
			}
		};
		holder.content.addTextChangedListener(holder.textWatcher);
	}

	/**
	 * Each non-normal choice also shows the detail area holding the note field; an attend_type
	 * outside 0, 1, 2 and 99 clears the group, and an attend_time_type outside 3, 1, 2 leaves the
	 * spinner text as it was.
	 */
	private void initAttendData(ViewHolder holder, int position) {
		Contactinfo user = listContact.get(position);
		// 0: 正常, 1: 病假, 2: 事假, 99: 其他
		switch (user.attend_type){
			case 0:
				holder.rdNormal.setChecked(true);
				holder.rdSick.setChecked(false);
				holder.rdCompassionate.setChecked(false);
				holder.rdOther.setChecked(false);
				holder.layout_detail.setVisibility(View.GONE);
				break;
			case 1:
				holder.rdNormal.setChecked(false);
				holder.rdSick.setChecked(true);
				holder.rdCompassionate.setChecked(false);
				holder.rdOther.setChecked(false);
				holder.layout_detail.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.rdNormal.setChecked(false);
				holder.rdSick.setChecked(false);
				holder.rdCompassionate.setChecked(true);
				holder.rdOther.setChecked(false);
				holder.layout_detail.setVisibility(View.VISIBLE);
				break;
			case 99:
				holder.rdNormal.setChecked(false);
				holder.rdSick.setChecked(false);
				holder.rdCompassionate.setChecked(false);
				holder.rdOther.setChecked(true);
				holder.layout_detail.setVisibility(View.VISIBLE);
				break;
			default:
				holder.radioGroup.clearCheck();
				break;
		}

		switch (user.attend_time_type){
			case 3:
				holder.spinner_day.setText("全天");
				break;
			case 1:
				holder.spinner_day.setText("上午");
				break;
			case 2:
				holder.spinner_day.setText("下午");
				break;
		}

		// Fires the row's text watcher, which stores the same text back into this contact.
		holder.content.setText(user.content);
	}

	/**
	 * Here the new listener is attached before the buttons are set, so restoring fires it; it then
	 * writes the meal_type the row already holds, and a cleared group (checkedId -1) writes
	 * nothing.
	 */
	private void initMealData(final ViewHolder holder, final Contactinfo user, final int position) {

		holder.layout_radio.setVisibility(View.GONE);
		holder.layout_radio_meal.setVisibility(View.VISIBLE);
		holder.arrow.setVisibility(View.GONE);

		holder.radioGroupMeal.setOnCheckedChangeListener(null);
		holder.radioGroupMeal.setTag(position);
		// Logs the contact's meal_type on each bind through the error channel.
		DebugUtils.error("====meal_type===" + user.meal_type + "," + user.getName());
		holder.radioGroupMeal.setOnCheckedChangeListener(new MyRadioChangeLisener(context, holder, user));

		// 2: 在校用餐, -2: 回家用餐
		switch(user.meal_type){
			case 2:
				holder.rdScholl.setChecked(true);
				holder.rdHome.setChecked(false);
				break;
			case -2:
				holder.rdScholl.setChecked(false);
				holder.rdHome.setChecked(true);
				break;
			default:
				holder.radioGroupMeal.clearCheck();
				break;
		}

	}

	/**
	 * The checkbox mirrors meal_type 40, and a tap sends a server request instead of changing the
	 * contact directly.
	 */
	private void initMealSpecial(final ViewHolder holder, final Contactinfo user, final int position){

		holder.layout_radio.setVisibility(View.GONE);
		holder.layout_radio_meal.setVisibility(View.GONE);
		holder.layout_meal_special.setVisibility(View.VISIBLE);
		holder.arrow.setVisibility(View.GONE);

		holder.rdSpecial.setOnCheckedChangeListener(null);
		holder.rdSpecial.setTag(position);
		holder.rdSpecial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int tag = (int)holder.rdSpecial.getTag();
				Contactinfo user = listContact.get(tag);
				// Puts the box back to the stored state at once; it changes only when a successful
				// reply updates meal_type and notifyDataSetChanged rebinds. Example: meal_type 2,
				// tap, box shows unchecked, create request sent, status 1 sets 40 and the rebind
				// checks it.
				holder.rdSpecial.setChecked(user.meal_type == 40);

				// 40: 回民用餐模式
				if (user.meal_type != 40) {
					createSpecialUserInClass(tag, user);
				}
				else{
					removeSpecialUserInClass(tag, user);
				}
			}
		});

		if (user.meal_type != 40) {
			holder.rdSpecial.setChecked(false);
		}
		else {
			holder.rdSpecial.setChecked(true);
		}
	}

	/**
	 * Any attend_type other than 0 counts as preset and is shown in red; 0 gives the grey normal
	 * label.
	 */
	private void initAttendSetData(ViewHolder holder, Contactinfo user) {
		holder.arrow.setVisibility(View.VISIBLE);
		if (user.attend_type != 0) {
			holder.mealType.setText("已预设置");
			holder.mealType.setTextColor(Color.RED);
		}
		else{
			holder.mealType.setText("正常");
			holder.mealType.setTextColor(Color.parseColor("#b0b0b0"));
		}
	}

	/**
	 * meal_type 2 is normal and -2 is preset; other values, such as 40, leave the label as the
	 * recycled view had it.
	 */
	private void initMealSetData(ViewHolder holder, Contactinfo user) {
		holder.arrow.setVisibility(View.VISIBLE);
		switch (user.meal_type){
			case 2:
				holder.mealType.setText("正常");
				holder.mealType.setTextColor(Color.parseColor("#b0b0b0"));
				break;
			case -2:
				holder.mealType.setText("已预设置");
				holder.mealType.setTextColor(Color.RED);
				break;
		}
	}

	/**
	 * Replaces every entry whose non-empty ccid equals the given contact's, so all duplicates by
	 * ccid are replaced; a contact with null ccid matches nothing.
	 */
	private void updateContactData(Contactinfo contact){
		if(listContact != null && listContact.size() > 0){
			for(int i=0; i<listContact.size(); i++){
				Contactinfo c = listContact.get(i);
				if(c != null && !StringUtil.isEmpty(c.getCcid()) && c.getCcid().equals(contact.getCcid())){
					listContact.set(i, contact);
				}
			}
		}
	}

	/**
	 * Caches a row's views and its current text watcher so the watcher can be removed when the
	 * view is reused.
	 */
	static class ViewHolder {
		TextView tvLetter, tvStudentName,mealType;
		ImageView headImage;
		RadioGroup radioGroup, radioGroupMeal;
		RadioButton rdNormal,rdSick,rdCompassionate,rdOther;
		RadioButton rdScholl, rdHome;
		CheckBox rdSpecial;
		MaterialSpinner spinner_day;
		ImageView arrow;
		EditText content;
		LinearLayout layout_detail,layout_radio,layout_radio_meal,layout_meal_special;
		TextWatcher textWatcher;
	}

	/**
	 * The first pinyin character serves as the section letter, or "" when the contact or its
	 * pinyin is missing.
	 */
	public String getNameFirstWord(int position) {
		Contactinfo contact = getItem(position);
		if (contact!=null&&!StringUtil.isEmpty(contact.getPinyin())) {
			return contact.getPinyin().substring(0, 1);
		}
		return "";
	}

	/**
	 * Returns the first row whose pinyin starts with the character whose code equals section, or
	 * -1. A row with empty or null pinyin is skipped.
	 */
	public int getPositionForSection(int section) {
		try {
			if (listContact!=null&&listContact.size()>0) {
				for (int i = 0; i < getCount(); i++) {
					String sortStr = listContact.get(i).getPinyin();
					// Compares the char with the int, e.g. section 97 matches pinyin starting with
					// 'a'; the match is case-sensitive.
					if (!StringUtil.isEmpty(sortStr) && sortStr.charAt(0) == section) {
						return i;
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return -1;
	}


	/**
	 * Serves both radio groups; the contact given to the constructor is replaced by the list
	 * element found through the group's tag before any write.
	 */
	public class MyRadioChangeLisener implements RadioGroup.OnCheckedChangeListener {

		Context mContext;
		ViewHolder holder;
		Contactinfo contact;

		public MyRadioChangeLisener(Context mContext, ViewHolder holder, Contactinfo contact) {
			this.holder = holder;
			this.mContext = mContext;
			this.contact = contact;
		}

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

			switch(type){
				case 1://点名

					// A checkedId of -1 from clearCheck matches none of the buttons, so nothing is
					// stored.
					int tag = (int)holder.radioGroup.getTag();
					contact = listContact.get(tag);

					if (checkedId == holder.rdNormal.getId()) {
						contact.attend_type = 0;
						holder.layout_detail.setVisibility(View.GONE);
						listContact.set(tag, contact);
					}
					else if (checkedId == holder.rdSick.getId()) {
						contact.attend_type = 1;
						holder.layout_detail.setVisibility(View.VISIBLE);
						listContact.set(tag, contact);
					}
					else if (checkedId == holder.rdCompassionate.getId()) {
						contact.attend_type = 2;
						holder.layout_detail.setVisibility(View.VISIBLE);
						listContact.set(tag, contact);
					}
					else if (checkedId == holder.rdOther.getId()) {
						contact.attend_type = 99;
						holder.layout_detail.setVisibility(View.VISIBLE);
						listContact.set(tag, contact);
					}

					break;
				case 2://用餐

					int tag1 = (int)holder.radioGroupMeal.getTag();
					contact = listContact.get(tag1);

					if (checkedId == holder.rdScholl.getId()) {
						contact.meal_type = 2;
						listContact.set(tag1, contact);
					}
					else if(checkedId == holder.rdHome.getId()) {
						contact.meal_type = -2;
						listContact.set(tag1, contact);
					}

					break;
			}

		}

	}

	/**
	 * Adapts TextWatcher so the callback receives the holder it was made for; the other two
	 * callbacks do nothing.
	 */
	private abstract class MyTextWatcher implements TextWatcher{
		private ViewHolder mHolder;
		public MyTextWatcher (final ViewHolder mHolder){
			this.mHolder = mHolder;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			afterTextChanged(s, mHolder);
		}

		public abstract void afterTextChanged(Editable s, ViewHolder holder);
	}

	private void createSpecialUserInClass(final int position, final Contactinfo bean){
		// Sends the user's uuid, the class oid and the contact's ccid; on status 1 the contact
		// becomes meal_type 40 and an AttendSet of type 40 is saved locally, which requires ccid
		// and oid to be integer strings.
		QGHttpRequest.getInstance().createSpecialUserInClass(context, XwgUtils.getUserUUID(context), oid, bean.getCcid(), new QGHttpHandler<StatusBean>(context, true) {
			@Override
			public void onGetDataSuccess(StatusBean t) {
				if(t != null
						&& t.status == 1){
					bean.meal_type = 40;
					listContact.set(position, bean);
					AttendContactAdapter.this.notifyDataSetChanged();

					AttendSet attendSet = new AttendSet();
					attendSet.setType(40);
					attendSet.setCcid(Integer.parseInt(bean.getCcid()));
					attendSet.setOid(Integer.parseInt(oid));
					DataBaseUtil.saveOrUpdateAttend(attendSet);
				}
				else{
					// A server message is shown after the contact's name; without one, a fixed
					// failure text names the contact.
					if(t != null && !StringUtil.isEmpty(t.message)){
						Utils.showToast(context, bean.getName() + t.message);
					}else{
						Utils.showToast(context, "未能成功设置" + bean.getName() + "的用餐模式为回民模式");
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(context, "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(context, "网络连接超时，请重试");
			}
		});
	}

	private void removeSpecialUserInClass(final int position, final Contactinfo bean){
		// On status 1 the contact's meal_type is reset to 0 and its local AttendSet for this class
		// is deleted; failures are reported as in createSpecialUserInClass.
		QGHttpRequest.getInstance().removeSpecialUserInClass(context, XwgUtils.getUserUUID(context), oid, bean.getCcid(), new QGHttpHandler<StatusBean>(context, true) {
			@Override
			public void onGetDataSuccess(StatusBean t) {
				if(t != null
						&& t.status == 1){
					bean.meal_type = 0;
					listContact.set(position, bean);
					AttendContactAdapter.this.notifyDataSetChanged();

					DataBaseUtil.deleteAttendSetByCcid(bean.getCcid(), oid);
				}
				else{
					if(t != null && !StringUtil.isEmpty(t.message)){
						Utils.showToast(context, bean.getName() + t.message);
					}else{
						Utils.showToast(context, "未能成功取消" + bean.getName() + "回民用餐模式");
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(context, "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(context, "网络连接超时，请重试");
			}
		});
	}
}
