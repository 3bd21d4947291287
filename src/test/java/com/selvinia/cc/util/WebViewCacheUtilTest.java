package com.selvinia.cc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WebViewCacheUtilTest {

	@Test
	public void clearingTheWebViewDataRemovesAFolderWithFiles() throws Exception {
		File data = new File(WebViewCacheUtil.getInstance().getCacheDataPath());
		assertTrue(new File(data, "Local Storage").mkdirs());
		assertTrue(new File(data, "Local Storage/leveldb.log").createNewFile());

		WebViewCacheUtil.getInstance().deleteCacheData();

		assertFalse(data.exists());
	}
}
