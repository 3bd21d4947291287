package com.selvinia.cc.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.ChatDataObserver;
import com.selvinia.cc.ui.observer.ChatManagerSubject;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicAcountDetailActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void unsubscribingTellsTheChatListThatTheAccountsChatIsGone() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		Contactinfo account = new Gson().fromJson("{\"ccid\":\"30000001\",\"name\":\"School news\",\"followtype\":1}", Contactinfo.class);
		account.save();
		Chat chat = new Chat();
		chat.setTag("U30000001");
		chat.save();
		platform.reply("api.campus.example", "/PA/unsubscribe", "{\"status\":1}");
		List<Chat> removed = new ArrayList<>();
		ChatDataObserver chatList = new ChatDataObserver() {
			@Override
			public void recordNotify(Chat gone) {
				removed.add(gone);
			}

			@Override
			public void clearAllRecord() {
			}

			@Override
			public void updateGroupInfo(Mygroup group) {
			}

			@Override
			public void messageStick(int stick, int rid) {
			}
		};
		ChatManagerSubject.getInstance().registerDataSubject(chatList);
		try {
			PublicAcountDetailActivity screen = Robolectric.buildActivity(PublicAcountDetailActivity.class,
					new Intent().putExtra("contact", account)).setup().get();

			screen.findViewById(R.id.btn_subcribe).performClick();

			assertTrue(Screens.until(() -> !removed.isEmpty()));
			assertEquals(chat.getId(), removed.get(0).getId());
		} finally {
			ChatManagerSubject.getInstance().unregisterDataSubject(chatList);
		}
	}
}
