package com.selvinia.cc.ui.square_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SquareCommentAdapterTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void aRefusedCommentDeleteTellsTheServersReason() throws Exception {
		platform.reply("api.campus.example", "/Bcomment/remove", "{\"status\":0,\"message\":\"只能删除自己的评论\"}");
		Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
		CommentBean comment = new Gson().fromJson("{\"_id\":\"c-1\",\"realname\":\"王老师\",\"content\":\"拍得真好\"}", CommentBean.class);
		SquareInfo post = new Gson().fromJson("{\"_id\":\"s-1\",\"oid\":7}", SquareInfo.class);
		ListView list = new ListView(host);
		list.setAdapter(new SquareCommentAdapter(host, new ArrayList<>(List.of(comment)), "s-1", 0, 1, post));
		host.setContentView(list);
		assertTrue(Screens.until(() -> list.getChildCount() == 1));

		list.getChildAt(0).performLongClick();
		PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.tvDel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		Intent shown = Screens.nextStarted();
		assertNotNull(shown);
		assertEquals(DialogNewActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("只能删除自己的评论", shown.getStringExtra("strContent"));
	}
}
