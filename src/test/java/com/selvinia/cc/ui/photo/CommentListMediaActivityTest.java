package com.selvinia.cc.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentMediaBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CommentListMediaActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aCommentsTwoRepliesAreBothWhole() throws Exception {
		SharePrefrenceUtil.instance(RuntimeEnvironment.getApplication()).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.campus.example", "/Bcomment/get_list", "{\"status\":1,\"list\":[{\"_id\":\"c-1\",\"ccid\":\"20000002\","
				+ "\"realname\":\"王小明\",\"content\":\"好看\",\"pubtime\":1700000000,\"child\":["
				+ "{\"_id\":\"r-1\",\"ccid\":\"20000003\",\"realname\":\"李华\",\"content\":\"谢谢\",\"pubtime\":1700000100},"
				+ "{\"_id\":\"r-2\",\"ccid\":\"20000004\",\"realname\":\"张伟\",\"content\":\"同意\",\"pubtime\":1700000200}]}]}");
		// as a class video's or a photo's 评论 opens it
		CommentMediaBean media = new CommentMediaBean();
		media.setMedia_id("v-1");
		media.setMedia_type("video");
		media.setOid("g-3");

		CommentListMediaActivity screen = Robolectric.buildActivity(CommentListMediaActivity.class,
				new Intent().putExtra("comment_media", media)).setup().visible().get();

		assertEquals("v-1", platform.await("/Bcomment/get_list", 10000).param("id"));
		ListView comments = screen.findViewById(R.id.listview_comment);
		assertTrue(Screens.until(() -> comments.getChildCount() == 1));
		// both replies laid out whole in the comment's row, once their heads are filled
		ListView replies = comments.getChildAt(0).findViewById(R.id.reply_listview);
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(replies, R.id.head, 2)));
		OnScreen.assertRowsRead(replies, R.id.name, "李华", "张伟");
	}
}
