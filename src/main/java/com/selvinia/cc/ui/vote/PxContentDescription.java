package com.selvinia.cc.ui.vote;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

/**
 * Shows the description of a selection (评选), passed in the "px_content" extra.
 */
public class PxContentDescription extends BaseActivity {

	private TextView content;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_px_content_description, null);
	}

	@Override
	protected void findViews() {
		content = (TextView) findViewById(R.id.content);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_menu_vote));
		content.setText(getIntent().getStringExtra("px_content"));
	}
}
