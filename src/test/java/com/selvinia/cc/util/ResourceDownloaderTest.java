package com.selvinia.cc.util;

import static org.junit.Assert.assertFalse;

import com.selvinia.cc.testing.PlatformRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloaderTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void aFileTheServerDoesNotHaveIsNotReportedAsDownloaded() {
		// the stand-in has no reply for this path: 404
		assertFalse(ResourceDownloader.getInstance().downloadResFile(RuntimeEnvironment.getApplication(), 2,
				"http://cdn.example/voice-1.amr", 7, null));
	}
}
