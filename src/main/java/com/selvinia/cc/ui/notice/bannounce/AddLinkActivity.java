/*
 * Collects a title and a link in two text fields and returns them to the launching activity as a
 * result. actionStart opens it with request code 10025, and the confirm mark sends back both
 * trimmed strings before closing.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

public class AddLinkActivity extends BaseActivity{
	
	private EditText title;
	private EditText content;
	
	public static void actionStart(Activity context){
		Intent start = new Intent(context ,AddLinkActivity.class);
		// The caller receives the returned extras in its own onActivityResult under request code
		// 10025.
		context.startActivityForResult(start , 10025);
	}
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_add_link, null);
	}

	@Override
	protected void findViews() {
		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		tvCenter.setText("输入链接");
		title.setHint("请输入标题");
		content.setHint("请输入链接");
		right_mark.setText("确定");
		right_mark.setVisibility(View.VISIBLE);
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		
		Intent i = new Intent();
		String strTitle = title.getText().toString().trim();
		String strLink = content.getText().toString().trim();

		// The link goes under the key "strContent", not "link". Either value may be an empty
		// string, because the fields are not checked before returning.
		i.putExtra("strContent", strLink);
		i.putExtra("title", strTitle);
		
		setResult(RESULT_OK, i);
		
		finish();
	}

}
