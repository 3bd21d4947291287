package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.fragment.MessageFragment;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.notice.sms.SmsEdit;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aGroupChatInTheListOpensAsAGroupChat() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		LitePal.deleteAll(Chat.class);
		Chat group = new Chat();
		group.setTag("G300");
		group.save();

		ChatMainActivity screen = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView chats = screen.findViewById(R.id.listview_chat);
		chats.performItemClick(null, 0, 0);

		Intent opened = Screens.nextStarted();
		assertEquals(GroupChatMessageActivty.class.getName(), opened.getComponent().getClassName());
		assertEquals("300", opened.getStringExtra("targetId"));
	}

	@Test
	public void turningTheScreenKeepsOneChatList() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();

		ActivityController<ChatMainActivity> controller = Robolectric.buildActivity(ChatMainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		controller.recreate();
		ShadowLooper.idleMainLooper();

		int lists = 0;
		for (Fragment shown : controller.get().getSupportFragmentManager().getFragments()) {
			if (shown instanceof MessageFragment && shown.getId() == R.id.container2) {
				lists++;
			}
		}
		assertEquals(1, lists);
	}

	@Test
	public void thePlusMenusSmsOpensTheSmsFormWithTheChosenClassesPeople() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		LitePal.deleteAll(Clientuser.class);
		LitePal.deleteAll(Mygroup.class);
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		gson.fromJson("{\"gid\":\"9001\",\"name\":\"Class One\",\"pid\":\"1\",\"type\":\"1\","
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class).save();
		gson.fromJson("{\"ccid\":\"20000002\",\"name\":\"Ann\"}", Contactinfo.class).save();
		gson.fromJson("{\"ccid\":\"20000003\",\"name\":\"Ben\"}", Contactinfo.class).save();

		ChatMainActivity chats = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		chats.findViewById(R.id.right).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.layout_sms).performClick();
		SmsChooseGroup choose = Robolectric.buildActivity(SmsChooseGroup.class, Screens.nextStarted()).setup().get();
		ShadowLooper.idleMainLooper();
		ListView groups = choose.findViewById(R.id.smschoosegroup_lv);
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.ivcheck).performClick();
		ShadowLooper.idleMainLooper();
		choose.findViewById(R.id.right_mark).performClick();

		Intent edit = Screens.nextStarted();
		assertEquals(SmsEdit.class.getName(), edit.getComponent().getClassName());
		SmsEdit sms = Robolectric.buildActivity(SmsEdit.class, edit).setup().get();
		TextView receivers = sms.findViewById(R.id.smsedit_receivers_names);
		assertTrue(Screens.until(() -> "Ann、Ben".equals(receivers.getText().toString())));
	}
}
