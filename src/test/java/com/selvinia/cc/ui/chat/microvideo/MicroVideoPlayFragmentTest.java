package com.selvinia.cc.ui.chat.microvideo;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MicroVideoPlayFragmentTest {

	@Test
	public void aClassVideoLeavesRoomForDelete() {
		Bundle args = new Bundle();
		args.putBoolean("class_video", true);
		args.putSerializable("videoBean", new Gson().fromJson("{\"media\":\"/sdcard/clip.mp4\",\"access\":2}", VideoBean.class));
		MicroVideoPlayFragment fragment = new MicroVideoPlayFragment();
		fragment.setArguments(args);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		View delete = fragment.getView().findViewById(R.id.iv_microvideo_delete);
		assertOnScreen(fragment.getView().findViewById(R.id.vv_microvideo_player), delete);
	}
}
