package com.selvinia.cc.ui.manager;

import static org.junit.Assert.assertEquals;

import com.selvinia.cc.bean.sql.Mygroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The registered group observers hear a group refresh request that the dispatcher sends. */
@RunWith(RobolectricTestRunner.class)
public class GroupDispatcherTest {

	private int refreshed;
	private final GroupObserver observer = new GroupObserver() {
		@Override
		public void initPrefs() {
		}

		@Override
		public void initViews() {
		}

		@Override
		public void onGroupChanged(Mygroup group, String tip, int cid) {
		}

		@Override
		public void onGroupsRefreshed() {
			refreshed++;
		}
	};

	@After
	public void unregister() {
		GroupDispatcher.getInstance().unregister(observer);
	}

	@Test
	public void aGroupRefreshRequestReachesTheObservers() {
		GroupDispatcher.getInstance().dispatch(observer);

		GroupDispatcher.getInstance().requestGroupRefresh();

		assertEquals(1, refreshed);
	}
}
