package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.selvinia.cc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsRowsTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theGroupNameAndCameraRowsShowTheirWords() {
		Activity settings = Robolectric.buildActivity(ChatMessageSettingActivity.class).setup().get();
		Activity background = Robolectric.buildActivity(ChangeChatBgActivity.class).setup().get();

		for (View row : new View[] {settings.findViewById(R.id.layout_groupName), background.findViewById(R.id.layout_camera)}) {
			assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
		}
	}
}
