package com.selvinia.cc.ui.observer;

import static org.junit.Assert.assertEquals;

import com.selvinia.cc.bean.sql.CompaignBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompaignManagerSubjectTest {

	@Test
	public void addedCampaignsReachTheListenersAsCampaigns() {
		List<String> cids = new ArrayList<>();
		CompaignDataOberserver listener = new CompaignDataOberserver() {
			@Override
			public void addCompaign(List<CompaignBean> beans) {
				for (CompaignBean bean : beans) {
					cids.add(bean.getCid());
				}
			}

			@Override
			public void removeCompaign(String cid) {
			}

			@Override
			public void updateCompaign(CompaignBean comapinBean) {
			}
		};
		CompaignBean bean = new CompaignBean();
		bean.setCid("c-1");
		CompaignManagerSubject.getInstance().registerDataSubject(listener);
		try {
			CompaignManagerSubject.getInstance().addBlog(Collections.singletonList(bean));
		} finally {
			CompaignManagerSubject.getInstance().unregisterDataSubject(listener);
		}

		assertEquals(Collections.singletonList("c-1"), cids);
	}
}
