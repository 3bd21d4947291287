package com.selvinia.cc.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void aCrashOnAMissingTableDeletesTheDatabase() {
		SQLiteDatabase db = Connector.getDatabase();
		File file = new File(db.getPath());
		assertTrue(file.exists());
		String trace = null;
		try {
			db.rawQuery("select * from OldTable", null).close();
			fail();
		} catch (SQLiteException e) {
			trace = Log.getStackTraceString(e);
		}

		CrashHandler.getInstance().handleDatabaseError(trace);

		assertFalse(file.exists());
	}
}
