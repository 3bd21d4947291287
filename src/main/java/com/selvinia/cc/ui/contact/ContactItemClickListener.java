package com.selvinia.cc.ui.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvinia.cc.bean.sql.Contactinfo;

/**
 * 点击公众号打开它的详情
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

	AddContactActivity activity;

	ContactItemClickListener(AddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Contactinfo contact = activity.adapter.getContact(position);
		if (contact != null) {
			activity.startActivity(new Intent(activity, PublicAcountDetailActivity.class).putExtra("contact", contact));
		}
	}
}
