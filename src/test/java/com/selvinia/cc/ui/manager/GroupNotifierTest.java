package com.selvinia.cc.ui.manager;

import static org.junit.Assert.assertEquals;

import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The registered group listeners hear of group changes with the group they concern. */
@RunWith(RobolectricTestRunner.class)
public class GroupNotifierTest {

	private final List<String> changed = new ArrayList<>();
	private final GroupListener listener = new GroupListener() {
		@Override
		public void onMessageFailed(MessageInfo msg) {
		}

		@Override
		public void onGroupUpdated(Mygroup group) {
		}

		@Override
		public void onGroupsRefreshed() {
		}

		@Override
		public void onMessageSent(MessageInfo msg) {
		}

		@Override
		public void onGroupDeleted(String gid) {
		}

		@Override
		public void onGroupChanged(String gid) {
			changed.add(gid);
		}
	};

	@After
	public void unregister() {
		GroupNotifier.getInstance().unregister(listener);
	}

	@Test
	public void aChangedGroupReachesListenersWithItsId() {
		GroupNotifier.getInstance().dispatch(listener);

		GroupNotifier.getInstance().notifyGroupChanged("g-5");

		assertEquals(Collections.singletonList("g-5"), changed);
	}
}
