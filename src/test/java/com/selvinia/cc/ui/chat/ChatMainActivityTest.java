package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
