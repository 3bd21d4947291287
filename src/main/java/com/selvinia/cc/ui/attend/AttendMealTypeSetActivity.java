/*
 * Displays one screen by inflating its layout when the activity is created, with no further logic
 * or state.
 */
package com.selvinia.cc.ui.attend;

import android.app.Activity;
import android.os.Bundle;

import com.selvinia.cc.R;

public class AttendMealTypeSetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android throws an exception if an activity's onCreate override does not call the
		// superclass version.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend_meal_type_set);
	}
}
