package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsRowsTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theGroupNameAndCameraRowsShowTheirWords() {
		Activity settings = Robolectric.buildActivity(ChatMessageSettingActivity.class).setup().get();
		Activity background = Robolectric.buildActivity(ChangeChatBgActivity.class).setup().get();

		for (View row : new View[] {settings.findViewById(R.id.layout_groupName), background.findViewById(R.id.layout_camera)}) {
			assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void renamingTheirGroupAsksForTheNameOnAPanelAndSendsIt() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		for (String ccid : new String[] {"20000001", "20000002"}) {
			new Gson().fromJson("{\"ccid\":\"" + ccid + "\",\"name\":\"M" + ccid + "\"}", Contactinfo.class).save();
		}
		new Gson().fromJson("{\"gid\":\"g-5\",\"type\":\"3\",\"name\":\"Outing\",\"isowner\":1,"
				+ "\"members\":\"[\\\"20000001\\\",\\\"20000002\\\"]\"}", Mygroup.class).save();
		Activity settings = Robolectric.buildActivity(ChatMessageSettingActivity.class, new Intent(app, ChatMessageSettingActivity.class)
				.putExtra("targetId", "g-5").putExtra("msg_type", 2)).setup().visible().get();

		settings.findViewById(R.id.layout_groupName).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		PopupWindow asked = shadowOf(app).getLatestPopupWindow();
		View panel = asked.getContentView();
		EditText name = panel.findViewById(R.id.etContent);
		assertEquals("群名称", ((TextView) panel.findViewById(R.id.title)).getText().toString());
		assertEquals("Outing", name.getText().toString());
		OnScreen.assertWordsOnItsPanel(asked, panel.findViewById(R.id.title), name, panel.findViewById(R.id.btnOK), panel.findViewById(R.id.btnCancel));
		assertFalse(panel.findViewById(R.id.tvName).isShown());
		name.setText("Picnic");
		panel.findViewById(R.id.btnOK).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		PlatformServer.Request renamed = platform.await("/User/editGroupDetail", 10000);
		assertNotNull(renamed);
		assertEquals("g-5", renamed.param("gid"));
		assertEquals("1", renamed.param("type"));
		assertEquals("Picnic", renamed.param("content"));
	}
}
