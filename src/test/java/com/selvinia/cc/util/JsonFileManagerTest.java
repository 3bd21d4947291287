package com.selvinia.cc.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class JsonFileManagerTest {

	private static int openFiles() {
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void readingTheWholeSavedFileLeavesNoFileOpen() {
		Application app = RuntimeEnvironment.getApplication();
		HashMap<String, String> saved = new HashMap<String, String>();
		saved.put("chat_list", "[]");
		JsonFileManager.getInstance().writeIntoFile(app, "1001", saved);

		int before = openFiles();
		for (int i = 0; i < 50; i++) {
			JsonFileManager.getInstance().readFromFile("1001", "");
		}
		// Each leaked read would leave one more file open; other threads may open a few.
		assertTrue(openFiles() - before < 25);
	}
}
