package com.selvinia.cc.ui.file_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileEditActivityTest {

	@Test
	public void renamingAFileWithoutAnExtensionShowsItsWholeName() {
		FileBean file = new FileBean();
		file.setFile_id("x-1");
		file.setTitle("notes.v2");

		FileEditActivity screen = Robolectric.buildActivity(FileEditActivity.class,
				new Intent().putExtra("file_bean", file)).setup().get();

		assertEquals("notes.v2", ((EditText) screen.findViewById(R.id.etInput)).getText().toString());
	}
}
