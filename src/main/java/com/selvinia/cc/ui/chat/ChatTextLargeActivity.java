/*
 * Shows one message's text full-screen with the title bar hidden, taken from the strContent extra.
 * A double tap on the text area closes it.
 */
package com.selvinia.cc.ui.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.string.StringUtil;

public class ChatTextLargeActivity  extends BaseActivity 
{
	TextView tvContent;
	RelativeLayout layout_text;
	String strContent;
	/**
	 * Id and time of the previous tap. Both start at 0, so the first tap only records itself.
	 */
	int lastClickId;
	long lastClickTime;
	
	@Override
	protected View getCenterView() 
	{
		return LayoutInflater.from(this).inflate(R.layout.chat_text_large, null);
	}

	@Override
	protected void findViews() 
	{
		tvContent = (TextView)findViewById(R.id.tvContent);
		layout_text = (RelativeLayout)findViewById(R.id.layout_text);
		
		
	}

	@Override
	protected void setListener() 
	{
		layout_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// a second click within one second closes the page
				if(v.getId()==lastClickId && Math.abs(lastClickTime-System.currentTimeMillis())<1000){
					ChatTextLargeActivity.this.finish();
				} else {
					lastClickId = v.getId();
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
	}

	@Override
	protected void initData() {
		hideTitle();
		strContent = getIntent().getStringExtra("strContent");
		// A missing or empty extra leaves the layout's default text in place.
		if(!StringUtil.isEmpty(strContent))
			tvContent.setText(strContent);
	}

}
