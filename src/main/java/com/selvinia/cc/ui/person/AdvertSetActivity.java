/*
 * Shows and toggles a single on/off image for an advert setting stored as an int under the
 * preference key key_advert_1. initData reads the stored value to pick the image. Each tap reads
 * the value again, flips it, updates the image, and writes the new value both to preferences and
 * to the application's advert_status field.
 */
package com.selvinia.cc.ui.person;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;

public class AdvertSetActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView iv_advert;


	public static void actionStart(Context context) {
		context.startActivity(new Intent(context, AdvertSetActivity.class));
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_advert_set, null);
	}

	@Override
	protected void findViews() {
		iv_advert = (ImageView) findViewById(R.id.iv_advert);

	}

	@Override
	protected void setListener() {
		iv_advert.setOnClickListener(this);
	

	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_xwg_383));
		// Only 1 shows the off image; any other stored value, including 0, shows the on image.
		int status = SharePrefrenceUtil.instance(this).getInt("key_advert_1"); //0开
		if (status == 1) {
			iv_advert.setImageResource(R.drawable.off);
		} else {
			iv_advert.setImageResource(R.drawable.on);
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_advert){
			int status = SharePrefrenceUtil.instance(this).getInt("key_advert_1"); //0开
			int next;
			if (status == 1) {
				iv_advert.setImageResource(R.drawable.on);
				next = 0;
			} else {
				iv_advert.setImageResource(R.drawable.off);
				next = 1;
			}
			// Mirrors the new value in memory so that readers of advert_status see it without
			// reloading preferences.
			XwgcApplication.getInstance().advert_status = next; 
			SharePrefrenceUtil.instance(this).saveInt("key_advert_1", next);
		}
		
	}
}
