package com.selvinia.cc.util;

import static org.junit.Assert.assertEquals;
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

	@Test
	public void writingAKeyKeepsTheKeysAndCategoriesSavedBefore() {
		Application app = RuntimeEnvironment.getApplication();
		JsonFileManager.getInstance().writeIntoFile(app, "1001", "chat_list", "[1]");
		JsonFileManager.getInstance().writeIntoFile(app, "1001", "message_list", "[2]");
		HashMap<String, String> other = new HashMap<String, String>();
		other.put("chat_list", "[3]");
		JsonFileManager.getInstance().writeIntoFile(app, "1002", other);

		assertEquals("[1]", JsonFileManager.getInstance().readFromFile("1001", "chat_list"));
		assertEquals("[2]", JsonFileManager.getInstance().readFromFile("1001", "message_list"));
		assertEquals("[3]", JsonFileManager.getInstance().readFromFile("1002", "chat_list"));
	}
}
