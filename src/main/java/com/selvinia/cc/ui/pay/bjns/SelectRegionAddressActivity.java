/*
 * Shows an address picker as a full-width sheet at the bottom of the screen and returns the chosen
 * region text with its province, city and district codes as an activity result. Callers start it
 * through one of the actionStart helpers and may pass a JSON address type. onCreate reads that
 * type from the intent before findViews hands it to the picker, and setListener then attaches the
 * confirm handler that builds the result and closes the screen.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvinia.cc.R;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.ywp.addresspickerlib.AddressPickerView;

/**
 * 选择省市区
 */
public class SelectRegionAddressActivity extends Activity {

	private AddressPickerView apvAddress;
	public static void actionStart(Activity mActivity){
		// Uses the fixed request code 99, so the caller's onActivityResult must check for 99.
		mActivity.startActivityForResult(new Intent(mActivity,SelectRegionAddressActivity.class),99);
	}

	public static void actionStart(Activity mActivity, int requestCode) {
		mActivity.startActivityForResult(new Intent(mActivity, SelectRegionAddressActivity.class), requestCode);
	}

	public static void actionStart(Activity mActivity, int requestCode, int address_json_type) {
		// This extra key must match the one read in onCreate; without it the type defaults to 0.
		mActivity.startActivityForResult(new Intent(mActivity, SelectRegionAddressActivity.class).putExtra("KEY_JSON_ADDRESS_TYPE",  address_json_type), requestCode);
	}
	private int json_address_type;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Zero decor padding, full width, wrapped height and bottom gravity together make the
		// window sit flush along the bottom edge like a sheet.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.bottom_out_in);

		setContentView(R.layout.activity_test_region_main);


		// Must run before findViews, which passes this value to the picker.
		json_address_type = getIntent().getIntExtra("KEY_JSON_ADDRESS_TYPE", 0);

		findViews();
		setListener();

	}

	private void findViews() {
		apvAddress = (AddressPickerView) findViewById(R.id.apvAddress);
		apvAddress.setAddress_json_type(json_address_type);
	}

	private void setListener(){
		try {
			apvAddress.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
				@Override
				public void onSureClick(String address, String province_code,String city_code,String district_code) {
					apvAddress.setVisibility(View.GONE);
					// Callers read these four extra keys, and finish right after delivers the
					// result to them.
					setResult(Activity.RESULT_OK, new Intent()
							.putExtra("region", address)
							.putExtra("province_code", province_code)
							.putExtra("city_code", city_code)
							.putExtra("district_code", district_code));
					finish();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
