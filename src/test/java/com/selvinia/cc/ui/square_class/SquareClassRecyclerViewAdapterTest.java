package com.selvinia.cc.ui.square_class;

import static com.selvinia.cc.testing.OnScreen.shown;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SquareClassRecyclerViewAdapterTest {

	@Test
	public void aClassTabPostOpensItsMenuFromItsMoreButton() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
		RecyclerView list = new RecyclerView(host);
		list.setLayoutManager(new LinearLayoutManager(host));
		SquareInfo post = new Gson().fromJson("{\"_id\":\"s-1\",\"title\":\"秋游照片\",\"realname\":\"王老师\",\"type\":\"photo\"}", SquareInfo.class);
		SquareInfo work = new Gson().fromJson("{\"_id\":\"s-2\",\"title\":\"手抄报\",\"realname\":\"李老师\",\"type\":\"work\"}", SquareInfo.class);
		list.setAdapter(new SquareClassRecyclerViewAdapter(host, new ArrayList<>(List.of(post, work)), true));
		host.setContentView(list);
		// both posts fit the window, each row shorter than it
		assertTrue(Screens.until(() -> list.getChildCount() == 2));
		assertTrue(list.getChildAt(0).getHeight() < list.getHeight() && list.getChildAt(1).getBottom() <= list.getHeight());

		View more = list.getChildAt(0).findViewById(R.id.detail_more2);
		assertTrue(shown(more));
		more.performClick();
		assertTrue(PopupWindowUtil2.getInstance().popuWindow.isShowing());
	}
}
