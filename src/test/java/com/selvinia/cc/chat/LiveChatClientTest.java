package com.selvinia.cc.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.bean.LiveChatSend;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LiveChatClientTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void anOpenedChatJoinsItsRoomOverWss() throws Exception {
		LiveChatSend login = new LiveChatSend();
		login.setType("login");
		login.setRoom_id("l-9");
		login.setClient_name("Ann Lee");
		List<LiveChatRec> joined = new ArrayList<>();
		LiveChatClient.getInstance().openChat(login, new ChatCallback() {
			public void onLogin(LiveChatRec record) { joined.add(record); }
			public void onMessage(LiveChatRec record) {}
			public void onRawMessage(String msg) {}
			public void onClosed(int i, String reason) {}
			public void onFailure(Throwable t, Response response) {}
		});
		assertTrue(Screens.until(() -> !joined.isEmpty()));
		assertEquals("Ann Lee", joined.get(0).getClient_name());
	}
}
