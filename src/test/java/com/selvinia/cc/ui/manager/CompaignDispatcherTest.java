package com.selvinia.cc.ui.manager;

import static org.junit.Assert.assertEquals;

import com.selvinia.cc.bean.CompaignBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The registered observers hear of campaign lists that change. */
@RunWith(RobolectricTestRunner.class)
public class CompaignDispatcherTest {

	private final List<String> titles = new ArrayList<>();
	private final CompaignObserver observer = new CompaignObserver() {
		@Override
		public void onCompaignUpdated(CompaignBean f) {
		}

		@Override
		public void onCompaignDeleted(String cid) {
		}

		@Override
		public void onCompaignListSaved(List<CompaignBean> compaings) {
			for (CompaignBean compaign : compaings) {
				titles.add(compaign.getTitle());
			}
		}
	};

	@After
	public void unregister() {
		CompaignDispatcher.getInstance().unregister(observer);
	}

	@Test
	public void observersReadTheCampaignsOfAChangedList() {
		CompaignBean compaign = new CompaignBean();
		compaign.setCid("c-1");
		compaign.setTitle("读书月");
		CompaignDispatcher.getInstance().dispatch(observer);

		CompaignDispatcher.getInstance().notifyCompaignListChanged(Collections.singletonList(compaign));

		assertEquals(Collections.singletonList("读书月"), titles);
	}
}
