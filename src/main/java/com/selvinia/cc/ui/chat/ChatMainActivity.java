/*
 * Hosts a MessageFragment in container2 under a title bar with two right buttons: a message menu
 * and the search screen. findViews reuses a MessageFragment already in the container, as after
 * recreation, rather than adding a second one. Both buttons first call XwgUtils.initMsgSwitch with
 * request type 1 and do nothing when it returns false.
 */
package com.selvinia.cc.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.fragment.MessageFragment;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

public class ChatMainActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	/**
	 * The default instance is only added when the container holds no MessageFragment; otherwise
	 * the existing one replaces this field.
	 */
	MessageFragment newFragment = new MessageFragment();
	
	public static void actionStart(Context context) {
		Intent i = new Intent(context, ChatMainActivity.class);
		context.startActivity(i);
	}
	public static void actionStart(Context context,Mygroup mygroup) {
		Intent i = new Intent(context, ChatMainActivity.class).putExtra("group", mygroup);
		context.startActivity(i);
	}

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_chat_main, null);
		return view;
	}

	@Override
	protected void findViews() {
		fragmentManager = getSupportFragmentManager();
		if (fragmentManager.findFragmentById(R.id.container2) instanceof MessageFragment) {
			newFragment = (MessageFragment) fragmentManager.findFragmentById(R.id.container2);
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.container2, newFragment);
		transaction.show(newFragment);
		// commitAllowingStateLoss lets the add go through even after state was saved, accepting
		// that this transaction may be missing from a restored state.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void initData() {
		
		changeCenterContent(getString(R.string.str_menu_chat));
		changeRightImage(R.drawable.rightimg_msg);
		changeRightImageSecond(R.drawable.rightimgsecond_msg);
		
	}

	@Override
	protected void setListener() {
		
		
	}

	@Override
	protected void rightClick() {
		super.rightClick();
		if(!XwgUtils.initMsgSwitch(this, 1, baseHandler))
			return;
		// The menu is anchored under title_bottom_line. Whether the user is a teacher picks which
		// menu variant is built.
		PopupWindowUtil.getInstance().initMessageTeacherMenu(this, title_bottom_line, XwgUtils.isTeacher(getApplicationContext()));
		
	}
	
	@Override
	protected void rightSecondClick() {
		super.rightSecondClick();
		if(!XwgUtils.initMsgSwitch(this,1,baseHandler))
			return;
		startActivity(new Intent(this,SearchActivity.class));
	}
	
}
