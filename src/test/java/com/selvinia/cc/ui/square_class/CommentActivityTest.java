package com.selvinia.cc.ui.square_class;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	@Test
	public void aCommentOfOnlySpacesIsNotPublished() throws Exception {
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent(app, CommentActivity.class)
				.putExtra("operateType", "1").putExtra("square_item_id", "s-1")).setup().get();
		((EditText) comment.findViewById(R.id.etInput)).setText("   ");

		comment.findViewById(R.id.right_mark).performClick();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();

		assertFalse(platform.requests().stream().anyMatch(r -> r.path.toLowerCase().endsWith("comment/create")));
		assertTrue(ShadowToast.showedToast("请输入评论内容"));
	}
}
