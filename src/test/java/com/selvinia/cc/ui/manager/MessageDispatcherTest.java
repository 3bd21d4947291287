package com.selvinia.cc.ui.manager;

import static org.junit.Assert.assertEquals;

import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The registered chat listeners hear of message changes with the chat and message they concern. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

	private final List<String> statuses = new ArrayList<>();
	private final MessageListener listener = new MessageListener() {
		@Override
		public void onMessagesAdded(List<MessageInfo> list) {
		}

		@Override
		public void onMessageChanged(MessageInfo message) {
		}

		@Override
		public void onAllCleared() {
		}

		@Override
		public void onAllReloaded() {
		}

		@Override
		public void onGroupUpdated2(Mygroup group) {
		}

		@Override
		public void onMessageStatus(String chatId, String localNum, int status) {
			statuses.add("chat " + chatId + ", message " + localNum + ", status " + status);
		}

		@Override
		public void onContactUpdated(Contactinfo contact) {
		}

		@Override
		public void onMessageSent2(MessageInfo message) {
		}

		@Override
		public void onBackgroundChanged(String background) {
		}
	};

	@After
	public void unregister() {
		MessageDispatcher.getInstance().unregister(listener);
	}

	@Test
	public void aMessageStatusReachesListenersWithItsChatAndLocalNumber() {
		MessageDispatcher.getInstance().dispatch(listener);

		MessageDispatcher.getInstance().notifyMessageStatus("local-7", "chat-3", 1);

		assertEquals(1, statuses.size());
		assertEquals("chat chat-3, message local-7, status 1", statuses.get(0));
	}
}
