package com.selvinia.cc.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void aTextFileReadsBackAsItsText() throws Exception {
		String text = "班级通知：明天八点到校";
		assertEquals(text, FileUtils.loadTextFile(new ByteArrayInputStream(text.getBytes("UTF-8"))));
	}
}
