package com.selvinia.cc.ui.manager;

import static org.junit.Assert.assertEquals;

import com.selvinia.cc.bean.AblumBean;
import com.selvinia.cc.bean.PhotoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Album and photo rows change in the local store, and the registered listeners hear how. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoDispatcherTest {

	private final List<String> removed = new ArrayList<>();
	private final AlbumListener listener = new AlbumListener() {
		@Override
		public void onAlbumAdded(AblumBean album) {
		}

		@Override
		public void onAlbumUpdated(AblumBean album) {
		}

		@Override
		public void onAlbumRemoved(AblumBean album) {
		}

		@Override
		public void onPhotoRemoved(PhotoBean photo) {
			removed.add(photo.getPhoto_id());
		}

		@Override
		public void onPhotosLoaded(List<PhotoBean> photos) {
		}

		@Override
		public void onPhotoUpdated(PhotoBean photo) {
		}
	};

	@After
	public void unregister() {
		AlbumPhotoDispatcher.getInstance().unregister(listener);
	}

	@Test
	public void deletingAPhotoTellsListenersWhichPhotoWasRemoved() {
		PhotoBean photo = new PhotoBean();
		photo.setPhoto_id("p-1");
		photo.save();
		AlbumPhotoDispatcher.getInstance().dispatch(listener);

		AlbumPhotoDispatcher.getInstance().deletePhoto("p-1");

		assertEquals(1, removed.size());
		assertEquals("p-1", removed.get(0));
	}
}
