package com.selvinia.cc.ui.attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendMainActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	public void theHeadTeacherOfOneClassGoesStraightToItsAttendanceSettings() {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"roles\":\"[{\\\"oid\\\":300,\\\"roledetail\\\":3}]\"}", Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"300\",\"name\":\"Class 1\"}", Mygroup.class).save();
		AttendMainActivity screen = Robolectric.buildActivity(AttendMainActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		screen.findViewById(R.id.attend_set).performClick();

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SetAttendContactActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("attend_type", 0));
		assertEquals("300", ((Mygroup) next.getSerializableExtra("group")).getGid());
	}

	@Test
	public void aTeacherWhoHeadsNoClassIsRefused() {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"roles\":\"[{\\\"oid\\\":300,\\\"roledetail\\\":1}]\"}", Clientuser.class).save();
		AttendMainActivity screen = Robolectric.buildActivity(AttendMainActivity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		screen.findViewById(R.id.attend_report).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast("您不是班主任,暂无权限使用考勤用餐功能"));
	}
}
