package com.selvinia.cc.ui.notice.sms;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsGroupDiyTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void finishingTheChoiceOpensTheEditorWithTheChosenContacts() throws Exception {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		SmsGroupDiy diy = Robolectric.buildActivity(SmsGroupDiy.class).setup().get();
		ArrayList<String> chosen = new ArrayList<>(Arrays.asList("20000002", "20000003"));

		diy.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("select_contact", chosen)
				.putExtra("smsgroupmembers_has_choosed_over", true));

		Intent edit = Screens.nextStarted();
		assertEquals(SmsEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(chosen, edit.getSerializableExtra(SmsEdit.KEY_SMS_CCIDS));
	}
}
