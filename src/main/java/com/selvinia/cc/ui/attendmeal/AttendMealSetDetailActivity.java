/*
 * Edits the meal attendance settings of one contact passed in under "contact" and returns the
 * edited contact as the activity result. ck1 sets hui_meal_type and ck2 sets meal_type, and
 * checking ck2 also shows the horizontal list of meal times. The meal time options come from JSON
 * cached under "KEY_KaoQQuthority", and the list is built only when that data allows it. On OK the
 * selection is written into the contact, set_type is set to 1, and the activity finishes with
 * RESULT_OK.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attendmeal.adapter.MealTimeType2Adapter;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.HorizontalListView;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AttendMealSetDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private CheckBox ck1;
	private CheckBox ck2;
	private HorizontalListView list_view_meal;
	private MealTimeType2Adapter mealTimeTypeAdapter;
	/**
	 * The options shown in the list, with the "all" entry added at index 0.
	 */
	private List<KaoQMealTimeTypeBean> listMealTimeType;
	/**
	 * Copy of the configured meal times without the "all" entry.
	 */
	private List<KaoQMealTimeTypeBean> listMealTimeTypeConfig;
	private Contactinfo contactinfo;

	public static void actionStart(Activity activity, Contactinfo contact) {
		// The caller receives the edited contact under request code 10002.
		activity.startActivityForResult(new Intent(activity,
				AttendMealSetDetailActivity.class).putExtra("contact", contact),
				10002);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater
				.from(this)
				.inflate(R.layout.activity_attend_meal_set_detail, null);
	}

	@Override
	protected void findViews() {
		ck1 = (CheckBox) findViewById(R.id.ck1);
		ck2 = (CheckBox) findViewById(R.id.ck2);
		list_view_meal = (HorizontalListView) findViewById(R.id.list_view_meal);
	}

	@Override
	protected void setListener() {

		findViewById(R.id.btn_ok).setOnClickListener(this);

		ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Checked maps to 1 and unchecked maps to 2.
					contactinfo.hui_meal_type = 1;
				} else {
					contactinfo.hui_meal_type = 2;
				}
			}
		});

		ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					contactinfo.meal_type = 2;
					list_view_meal.setVisibility(View.VISIBLE);

					// When the contact has no saved meal times, every entry in the list starts out
					// selected.
					if (mealTimeTypeAdapter != null && contactinfo != null
							&& (contactinfo.meal_time_types == null || (contactinfo.meal_time_types != null && contactinfo.meal_time_types
									.size() == 0))) {
						mealTimeTypeAdapter.setSelectListAll();
					}

				} else {
					contactinfo.meal_type = 1;
					list_view_meal.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void initData() {
		left.setText(getString(R.string.str_xwg_2));
		back.setImageResource(R.drawable.title_back_1);
		contactinfo = (Contactinfo) getIntent().getSerializableExtra("contact");
		if (contactinfo != null) {
			// Builds the adapter before the checkboxes are set, so ck2's listener finds it if
			// setChecked fires that listener.
			initMealAttendViewData();
			tvCenter.setText(contactinfo.getName());
			if (contactinfo.hui_meal_type == 1) {
				ck1.setChecked(true);
			} else {
				ck1.setChecked(false);
			}

			if (contactinfo.meal_type == 2) {
				ck2.setChecked(true);
			} else {
				ck2.setChecked(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok) {
			// An adapter that returns a non-null empty selection blocks saving with a dialog; with
			// no adapter, the existing meal_time_types are kept.
			if (contactinfo.meal_type == 2) {
				if (mealTimeTypeAdapter != null) {
					if (mealTimeTypeAdapter.getSelectMealTimeData() != null
							&& mealTimeTypeAdapter.getSelectMealTimeData().size() == 0) {

						DialogNewActivity.actionStart(getApplicationContext(),
								getString(R.string.str_xwg_78));
						return;
					} else {
						contactinfo.meal_time_types = mealTimeTypeAdapter
								.getSelectMealTimeData();
					}
				}
			} else {
				// For any meal_type other than 2, the saved meal times are replaced with an empty
				// list.
				List<KaoQMealTimeTypeBean> kaoQMealTimeList = new ArrayList<KaoQMealTimeTypeBean>();
				contactinfo.meal_time_types = kaoQMealTimeList;
			}
			Intent intent = new Intent();
			contactinfo.set_type = 1;
			intent.putExtra("contact", contactinfo);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void initMealAttendViewData() {
		String jsonConfig = SharePrefrenceUtil
				.instance(this).getString("KEY_KaoQQuthority");
		if (!StringUtil.isEmpty(jsonConfig)) {
			KaoQQuthorityBean quthorityBean = new Gson().fromJson(jsonConfig,
					KaoQQuthorityBean.class);
			// Only authority_type2 values 2 and 3 build the meal time list; otherwise it stays
			// unset and no adapter exists.
			if (quthorityBean != null
					&& (quthorityBean.getAuthority_type2() == 2 || quthorityBean
							.getAuthority_type2() == 3)) {
				KaoQMealTimeTypeBean allMealTimeType = XwgUtils
						.getMealTimeTypeAll();
				// 班级餐时
				if (quthorityBean != null
						&& quthorityBean.getMeal_time_types() != null
						&& quthorityBean.getMeal_time_types().size() > 0) {
					// The copy is taken before the "all" entry is inserted, because
					// listMealTimeType is the bean's own list and the insert changes it.
					listMealTimeTypeConfig = new ArrayList<KaoQMealTimeTypeBean>();
					for (KaoQMealTimeTypeBean kaoQMealTimeTypeBean : quthorityBean
							.getMeal_time_types()) {
						listMealTimeTypeConfig.add(kaoQMealTimeTypeBean);
					}
					listMealTimeType = quthorityBean.getMeal_time_types();
					listMealTimeType.add(0, allMealTimeType);
					// Uses the constructor that also takes the contact's saved meal times when
					// there are any, and the one without them otherwise.
					if (contactinfo != null && contactinfo.meal_time_types != null
							&& contactinfo.meal_time_types.size() > 0) {
						mealTimeTypeAdapter = new MealTimeType2Adapter(this,
								listMealTimeType, contactinfo.meal_time_types,
								listMealTimeTypeConfig);
					} else {
						mealTimeTypeAdapter = new MealTimeType2Adapter(this,
								listMealTimeType, listMealTimeTypeConfig);
					}
					list_view_meal.setAdapter(mealTimeTypeAdapter);
				}
			}
		}
	}

}
