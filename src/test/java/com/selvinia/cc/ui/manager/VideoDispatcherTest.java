package com.selvinia.cc.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvinia.cc.bean.VideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Video rows change in the local store, and the registered observers hear which video changed how. */
@RunWith(RobolectricTestRunner.class)
public class VideoDispatcherTest {

	private final List<VideoBean> updated = new ArrayList<>();
	private final List<VideoBean> removed = new ArrayList<>();
	private final VideoObserver observer = new VideoObserver() {
		@Override
		public void onVideoUpdated(VideoBean f) {
			updated.add(f);
		}

		@Override
		public void onVideoRemoved(VideoBean f) {
			removed.add(f);
		}
	};

	@Before
	public void storeAVideo() {
		VideoBean video = new VideoBean();
		video.setVideo_id("v-1");
		video.save();
		VideoDispatcher.getInstance().dispatch(observer);
	}

	@After
	public void unregister() {
		VideoDispatcher.getInstance().unregister(observer);
	}

	@Test
	public void collectingAVideoTellsObserversItWasUpdated() {
		VideoDispatcher.getInstance().setVideoCollected("v-1", 1);

		assertTrue(removed.isEmpty());
		assertEquals(1, updated.size());
		assertEquals("v-1", updated.get(0).getVideo_id());
		assertEquals(1, updated.get(0).getCollected());
	}

	@Test
	public void deletingAVideoTellsObserversWhichVideoWasRemoved() {
		VideoDispatcher.getInstance().deleteVideo("v-1");

		assertEquals(1, removed.size());
		assertEquals("v-1", removed.get(0).getVideo_id());
	}
}
