package com.selvinia.cc.ui.notice.bannounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.publish.PublishService;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BannounceDetailActivityNewTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theSendingTeacherUrgesTheUnreceiptedBySms() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Sports day\",\"content\":\"Bring trainers\",\"receipt_type\":1}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("api.campus.example", "/Bannounce3/sendmsg_unreceipt_urge", "{\"status\":1}");
		BannounceDetailActivityNew screen = Robolectric.buildActivity(BannounceDetailActivityNew.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TextView comments = screen.findViewById(R.id.textview_comment);
		assertEquals("评论", comments.getText().toString());
		OnScreen.assertOnScreen(comments);

		screen.findViewById(R.id.receipt).performClick();
		PopupWindowUtil2.getInstance().popuWindow.getContentView().findViewById(R.id.send_sms).performClick();
		PopupWindowUtil.getInstance().popuWindow.getContentView().findViewById(R.id.btnOK).performClick();

		PlatformServer.Request sent = platform.await("/Bannounce3/sendmsg_unreceipt_urge", 10000);
		assertEquals("2", sent.param("send_type"));
		assertEquals("0", sent.param("sendWebchat"));
		// the class goes as oid, as the notice requests name it (blank here: every class of the notice)
		assertEquals("", sent.param("oid"));
	}

	@Test
	public void aFileReceiptGoesThroughThePublishingServiceAndIsAttachedToTheNotice() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Forms\",\"content\":\"Send the signed form\","
				+ "\"receipt_type\":3,\"receipted\":0,\"oidss\":\"g-3\"}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("upload.example", "/Cloud/get_common_token", "{\"status\":1,\"bucket\":\"campus-files\","
				+ "\"url\":\"https://files.example/\",\"token\":\"ak-test:c2lnbg==:"
				+ "eyJzY29wZSI6ICJjYW1wdXMtZmlsZXMiLCAiZGVhZGxpbmUiOiA0MTAyNDQ0ODAwfQ==\"}");
		platform.replyUploadZone();
		platform.reply("up-na0.qiniup.com", "/", "{\"key\":\"k-1\",\"hash\":\"h-1\"}");
		platform.reply("api.campus.example", "/Battachfile/create", "{\"status\":1}");
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowEnvironment.addExternalDir("sdcard");
		File form = new File(app.getFilesDir(), "form.pdf");
		try (FileOutputStream out = new FileOutputStream(form)) {
			out.write(new byte[] {1, 2, 3});
		}
		BannounceDetailActivityNew screen = Robolectric.buildActivity(BannounceDetailActivityNew.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().get();
		// a parent gets the comments alone: the teacher's receipt tabs would throw on a tap
		OnScreen.assertShownOnlyIf(false, screen, R.id.layout_threefragment, R.id.layout_justcomment);
		ShadowActivity shadow = shadowOf(screen);

		GridView files = screen.findViewById(R.id.gridview);
		files.performItemClick(null, files.getAdapter().getCount() - 1, 0);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		while (!Intent.ACTION_CHOOSER.equals(pick.getAction())) {
			pick = shadow.getNextStartedActivityForResult().intent;
		}
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(form)));
		screen.findViewById(R.id.right_mark).performClick();

		Intent queued = shadowOf(app).getNextStartedService();
		while (queued != null && !PublishService.class.getName().equals(queued.getComponent().getClassName())) {
			queued = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(PublishService.class, queued).create().startCommand(0, 1);
		for (int i = 0; i < 100 && platform.requests().stream().noneMatch(r -> "/Battachfile/create".equals(r.path)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		PlatformServer.Request sent = platform.await("/Battachfile/create", 0);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("announce", sent.param("module_type"));
		assertEquals("b-7", sent.param("id"));
		assertEquals("g-3", sent.param("oid"));
		assertEquals("[{\"title\":\"form.pdf\",\"media\":\"https://files.example/k-1\",\"filesize\":3}]", sent.param("medias"));
	}

	@Test
	public void aPollsReceiptTabAsksForNoNullContact() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"g-3\",\"members\":\"[\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class).save();
		String notice = "{\"bannounce_id\":\"b-8\",\"title\":\"Trip\",\"content\":\"Which day?\",\"receipt_type\":2,\"oids\":[\"g-3\"]}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("api.campus.example", "/Bpoll/get_list", "{\"status\":1,\"list\":[]}");
		platform.reply("api.campus.example", "/User/getContactDetail",
				"{\"status\":1,\"user\":[{\"ccid\":\"20000002\",\"name\":\"Ann Lee\"},{\"ccid\":\"20000003\",\"name\":\"Bo Chen\"}]}");
		BannounceDetailActivityNew screen = Robolectric.buildActivity(BannounceDetailActivityNew.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().get();
		screen.findViewById(R.id.textview_no_receipt).performClick();

		// the members not stored are asked for; the group's members alone, with no null member
		assertTrue(Screens.until(() -> platform.requests().stream().anyMatch(r -> r.path.equals("/User/getContactDetail"))));
		assertTrue(platform.requests().stream().noneMatch(r -> r.path.equals("/User/getContactDetail") && r.param("ccid").contains("null")));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPollsReceiptTabListsWhoAnsweredAndWhoHasNot() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"g-3\",\"members\":\"[\\\"20000002\\\",\\\"20000003\\\",\\\"20000004\\\"]\"}", Mygroup.class).save();
		for (String contact : new String[] {"20000002\",\"name\":\"王小明", "20000003\",\"name\":\"李华", "20000004\",\"name\":\"张伟"}) {
			new Gson().fromJson("{\"type\":1,\"ccid\":\"" + contact + "\"}", Contactinfo.class).save();
		}
		String notice = "{\"bannounce_id\":\"b-8\",\"title\":\"Trip\",\"content\":\"Which day?\",\"receipt_type\":2,\"oids\":[\"g-3\"]}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("api.campus.example", "/Bpoll/get_list", "{\"status\":1,\"list\":[{\"ccid\":\"20000002\",\"realname\":\"王小明\",\"option\":\"A\"}]}");
		BannounceDetailActivityNew screen = Robolectric.buildActivity(BannounceDetailActivityNew.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().visible().get();
		TextView answered = screen.findViewById(R.id.textview_has_receipt);
		TextView notAnswered = screen.findViewById(R.id.textview_no_receipt);
		ListView list = screen.findViewById(R.id.listview);

		// the tab loads as it opens and again as it is tapped; the members are counted once each
		answered.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.findViewById(R.id.layout_copy_user).isShown());
		pollRows(list, 2);
		assertEquals("已回执(1)", answered.getText().toString());
		assertEquals("A 选择人数 1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_poll_headerview)).getText().toString());
		assertEquals("王小明 A", pollRow(list, 1));
		// the row is whole in the list as it first opens, its head a square beside the texts
		ImageView head = list.getChildAt(1).findViewById(R.id.item_notifrecdetail_iv);
		assertTrue(Screens.until(() -> head.getDrawable() != null));
		assertEquals("80x80", head.getWidth() + "x" + head.getHeight());
		assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
		OnScreen.assertOnScreen(list.getChildAt(1));

		notAnswered.performClick();
		pollRows(list, 2);
		assertEquals("未回执(2)", notAnswered.getText().toString());
		assertEquals(new HashSet<>(Arrays.asList("李华 未回执", "张伟 未回执")), new HashSet<>(Arrays.asList(pollRow(list, 0), pollRow(list, 1))));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aPollSentToTwoGroupsThatShareAMemberListsWhoHasNotAnswered() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		new Gson().fromJson("{\"gid\":\"g-3\",\"members\":\"[\\\"20000002\\\",\\\"20000003\\\"]\"}", Mygroup.class).save();
		new Gson().fromJson("{\"gid\":\"g-4\",\"members\":\"[\\\"20000003\\\",\\\"20000004\\\"]\"}", Mygroup.class).save();
		for (String contact : new String[] {"20000002\",\"name\":\"王小明", "20000003\",\"name\":\"李华", "20000004\",\"name\":\"张伟"}) {
			new Gson().fromJson("{\"type\":1,\"ccid\":\"" + contact + "\"}", Contactinfo.class).save();
		}
		String notice = "{\"bannounce_id\":\"b-8\",\"title\":\"Trip\",\"content\":\"Which day?\",\"receipt_type\":2,\"oids\":[\"g-3\",\"g-4\"]}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("api.campus.example", "/Bpoll/get_list", "{\"status\":1,\"list\":[{\"ccid\":\"20000002\",\"realname\":\"王小明\",\"option\":\"A\"}]}");
		BannounceDetailActivityNew screen = Robolectric.buildActivity(BannounceDetailActivityNew.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().visible().get();
		TextView notAnswered = screen.findViewById(R.id.textview_no_receipt);
		ListView list = screen.findViewById(R.id.listview);

		// 李华 is in both groups, and is listed once
		notAnswered.performClick();
		pollRows(list, 2);
		assertEquals("未回执(2)", notAnswered.getText().toString());
		assertEquals(new HashSet<>(Arrays.asList("李华 未回执", "张伟 未回执")), new HashSet<>(Arrays.asList(pollRow(list, 0), pollRow(list, 1))));
	}

	@Test
	public void aParentWhoHasNotSentTheFormIsAskedForItThoughALongerIdHoldsTheirs() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		String notice = "{\"bannounce_id\":\"b-7\",\"title\":\"Forms\",\"content\":\"Send the signed form\","
				+ "\"receipt_type\":3,\"receipted\":0,\"oidss\":\"g-3\"}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":"
				+ notice.replace("Forms", "Signed forms").replace("}", ",\"receipt\":[\"120000001\"]}") + "}");
		BannounceDetailActivityNew screen = Robolectric.buildActivity(BannounceDetailActivityNew.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().get();

		// the notice as the platform gives it: another parent, whose id holds this one's, has sent a file
		TextView title = screen.findViewById(R.id.title);
		assertTrue(Screens.until(() -> "Signed forms".equals(title.getText().toString())));
		assertEquals("请提交回执附件。", ((TextView) screen.findViewById(R.id.media_tip)).getText().toString());
		assertEquals(" 提交 ", ((TextView) screen.findViewById(R.id.right_mark)).getText().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aReadReceiptsAnsweredRowsAreWholeOnFirstOpen() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\",\"usertypes\":\"[{\\\"id\\\":1,\\\"type\\\":2}]\"}",
				Clientuser.class).save();
		String notice = "{\"bannounce_id\":\"b-9\",\"title\":\"Sports day\",\"content\":\"Bring trainers\",\"receipt_type\":1}";
		platform.reply("api.campus.example", "/Bannounce3/get_info", "{\"status\":1,\"item\":" + notice + "}");
		platform.reply("api.campus.example", "/Bannounce3/get_receiptlist", "{\"status\":1,\"list\":["
				+ "{\"ccid\":\"20000002\",\"realname\":\"王小明\",\"receipt\":1},{\"ccid\":\"20000003\",\"realname\":\"张小华\",\"receipt\":1}]}");
		BannounceDetailActivityNew screen = Robolectric.buildActivity(BannounceDetailActivityNew.class,
				new Intent().putExtra("bannounce", new Gson().fromJson(notice, BannounceBean.class))).setup().visible().get();
		screen.findViewById(R.id.textview_has_receipt).performClick();

		// both names' rows whole in the list as it first opens, once their heads are filled
		ListView list = screen.findViewById(R.id.listview);
		pollRows(list, 2);
		assertTrue(Screens.until(() -> OnScreen.rowsWithImagesWhole(list, R.id.item_notifrecdetail_iv, 2)));
		OnScreen.assertRowsRead(list, R.id.item_notifrecdetail_name_tv, "王小明", "张小华");
	}

	/** Runs the screen, 300 ms steps included, until the list shows this many rows (a poll's header counts). */
	private static void pollRows(ListView list, int rows) throws InterruptedException {
		for (int i = 0; i < 100 && !(list.isShown() && list.getChildCount() == rows); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertEquals(rows, list.getChildCount());
	}

	/** A poll row's name and answer. */
	private static String pollRow(ListView list, int position) {
		View row = list.getChildAt(position);
		return ((TextView) row.findViewById(R.id.item_notifrecdetail_name_tv)).getText() + " "
				+ ((TextView) row.findViewById(R.id.item_notifrecdetail_whetherrec_tv)).getText();
	}
}
