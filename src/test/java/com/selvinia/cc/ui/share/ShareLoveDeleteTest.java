package com.selvinia.cc.ui.share;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.blog.BlogDetail;
import com.selvinia.cc.ui.file.FileDetailActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareLoveDeleteTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signedIn() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
	}

	/** A blog's detail, then its 更多 (right): the sheet it starts. */
	private ShareLoveDelete theMoreSheetOf(String blogJson) {
		BlogBean blog = new Gson().fromJson(blogJson, BlogBean.class);
		BlogDetail detail = Robolectric.buildActivity(BlogDetail.class, new Intent(app, BlogDetail.class).putExtra("key_blogbean", blog)).setup().get();
		detail.findViewById(R.id.right).performClick();
		Intent more = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ShareLoveDelete.class.getName(), more.getComponent().getClassName());
		return Robolectric.buildActivity(ShareLoveDelete.class, more).setup().visible().get();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aBlogIsCollectedFromItsMoreSheet() throws Exception {
		platform.reply("api.campus.example", "/Bblog/set_collect", "{\"status\":1}");
		ShareLoveDelete sheet = theMoreSheetOf("{\"_id\":\"b-1\",\"bid\":\"b-1\",\"oid\":\"12\",\"title\":\"春游记\",\"content\":\"我们去了植物园\"}");
		// the 收藏 row, its image and its word
		assertEquals("收藏", ((TextView) sheet.findViewById(R.id.tv_collect)).getText().toString());
		assertOnScreen(sheet.findViewById(R.id.ll_collect), sheet.findViewById(R.id.iv_collect), sheet.findViewById(R.id.tv_collect));
		// 复制链接 and 删除 show for a blog; 保存, which the sheet hides for it, and 编辑, which it shows for honours only, do not
		assertOnScreen(sheet.findViewById(R.id.iv_copylink), sheet.findViewById(R.id.iv_delete));
		assertFalse("iv_save", sheet.findViewById(R.id.iv_save).isShown());
		assertFalse("ll_edit", sheet.findViewById(R.id.ll_edit).isShown());
		sheet.findViewById(R.id.iv_collect).performClick();

		PlatformServer.Request sent = platform.await("/Bblog/set_collect", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("12", sent.param("oid"));
		assertEquals("b-1", sent.param("id"));
		assertEquals("1", sent.param("collect_type"));
		assertTrue(Screens.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aBlogIsDeletedFromItsMoreSheetAfterTheQuestion() throws Exception {
		platform.reply("api30.app.example", "/Bblog/remove", "{\"status\":1}");
		ShareLoveDelete sheet = theMoreSheetOf("{\"_id\":\"b-1\",\"bid\":\"b-1\",\"oid\":\"12\",\"title\":\"春游记\"}");

		sheet.findViewById(R.id.iv_delete).performClick();
		Dialog asked = ShadowDialog.getLatestDialog();
		TextView question = asked.findViewById(R.id.content);
		Button ok = asked.findViewById(R.id.btnOK);
		Button cancel = asked.findViewById(R.id.btnCancel);
		assertEquals("确定删除吗?", question.getText().toString());
		// on a white panel, in dark words, over the dimmed sheet; 确定 and 取消 side by side beneath
		assertOnScreen(question, ok, cancel);
		View panel = (View) question.getParent();
		assertTrue("the question lies on no white panel", panel.getBackground() instanceof ColorDrawable && ((ColorDrawable) panel.getBackground()).getColor() == 0xFFFFFFFF);
		assertTrue("the question is not in dark words", Color.luminance(question.getCurrentTextColor()) < 0.5f);
		assertTrue("the sheet beneath is not dimmed", (asked.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
		assertEquals(ok.getTop(), cancel.getTop());
		assertTrue(question.getBottom() <= ((View) ok.getParent()).getTop());
		ok.performClick();

		PlatformServer.Request sent = platform.await("/Bblog/remove", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("12", sent.param("oid"));
		assertEquals("b-1", sent.param("id"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aFilesMoreSheetShowsNoneOfTheRowsItHidesForFiles() throws Exception {
		FileBean file = new Gson().fromJson("{\"file_id\":\"x-1\",\"oid\":\"9\",\"title\":\"Sheet\"}", FileBean.class);
		// as a tap on a file of 全部 (FileAllFragment) opens it
		FileDetailActivity detail = Robolectric.buildActivity(FileDetailActivity.class,
				new Intent(app, FileDetailActivity.class).putExtra("from", "all").putExtra("file", file)).setup().get();

		detail.findViewById(R.id.right).performClick();
		ShareLoveDelete sheet = Robolectric.buildActivity(ShareLoveDelete.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().visible().get();

		for (int id : new int[] {R.id.iv_copylink, R.id.iv_delete, R.id.iv_save, R.id.iv_collect, R.id.tv_collect, R.id.ll_edit}) {
			assertFalse(sheet.getResources().getResourceEntryName(id), sheet.findViewById(id).isShown());
		}
	}

	@Test
	public void aClockInSharedToWeChatMomentsAsksForItsShareCode() throws Exception {
		platform.reply("api.campus.example", "/bcommon/share_ccwx", "{\"status\":0}");
		ShareLoveDeleteBean shared = new ShareLoveDeleteBean();
		shared.type = QXTTYPE.COI;
		shared.wx_type = "coi";
		shared.rid = "l-1,l-2";
		shared.shareMessageBean = new ShareMessageBean();
		shared.shareMessageBean.title = "Read a page";
		ShareLoveDelete sheet = Robolectric.buildActivity(ShareLoveDelete.class,
				new Intent(app, ShareLoveDelete.class).putExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_BEAN, shared)).setup().get();
		RecyclerView targets = sheet.findViewById(R.id.recyclerview_sharelovedelete);
		assertTrue(Screens.until(() -> targets.findViewHolderForAdapterPosition(0) != null));

		// the first target is WeChat Moments
		targets.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_recyclerview_share).performClick();

		PlatformServer.Request sent = platform.await("/bcommon/share_ccwx", 10000);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("l-1,l-2", sent.param("id"));
		assertEquals("coi", sent.param("wx_type"));
		assertEquals("Read a page", sent.param("title"));
	}
}
