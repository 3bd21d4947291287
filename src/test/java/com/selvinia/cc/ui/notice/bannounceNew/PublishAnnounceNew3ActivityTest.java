package com.selvinia.cc.ui.notice.bannounceNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.testing.OnScreen;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.platform.PlatformServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PublishAnnounceNew3ActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aNoticeGoesThroughThePublishingServiceToThePlatformAndTheScreenReportsIt() throws Exception {
		PublishAnnounceNew3Activity screen = signedInForm(false);
		PlatformServer.Request sent = publish(screen);
		assertEquals("u-1", sent.param("uuid"));
		assertEquals("g-3", sent.param("oids"));
		assertEquals("Sports day", sent.param("title"));
		assertEquals("<p>Bring trainers</p>", sent.param("content"));
		// sent by WeChat too (是), as the form starts
		assertEquals("1", sent.param("sendWebchat"));
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		Dialog published = ShadowDialog.getLatestDialog();
		assertEquals("发布成功！", ((TextView) published.findViewById(R.id.dialog_content)).getText().toString());
		published.findViewById(R.id.dialog_confirm2).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theReceiptRequirementIsPickedOnItsPanelShownInTheFormAndSent() throws Exception {
		PublishAnnounceNew3Activity screen = signedInForm(true);
		screen.findViewById(R.id.tvReceipt_2).performClick();
		View pop = PopupWindowUtil2.getInstance().popuWindow.getContentView();
		TextView title = pop.findViewById(R.id.content);
		assertEquals("回执要求", title.getText().toString());
		OnScreen.assertWordsOnItsPanel(PopupWindowUtil2.getInstance().popuWindow, title, pop.findViewById(R.id.close), pop.findViewById(R.id.btn_1), pop.findViewById(R.id.btn_2),
				pop.findViewById(R.id.btn_3), pop.findViewById(R.id.btn_4), pop.findViewById(R.id.btnCancel), pop.findViewById(R.id.btnOK));
		pop.findViewById(R.id.btn_2).performClick();
		pop.findViewById(R.id.btnOK).performClick();
		assertFalse(PopupWindowUtil2.getInstance().popuWindow != null && PopupWindowUtil2.getInstance().popuWindow.isShowing());
		assertEquals(app.getString(R.string.str_xwg_113), ((TextView) screen.findViewById(R.id.tvReceipt_2)).getText().toString());
		assertEquals("1", publish(screen).param("receipt_type"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aTimedSendingIsPickedOnItsPanelShownInTheFormAndSent() throws Exception {
		ServerTime now = new ServerTime();
		now.setNow("2026-12-16 08:30:00");
		XwgcApplication.getInstance().serverTime = now;
		PublishAnnounceNew3Activity screen = signedInForm(true);
		screen.findViewById(R.id.tvReceipt3_2).performClick();
		View pop = PopupWindowUtil2.getInstance().popuWindow.getContentView();
		TextView title = pop.findViewById(R.id.content);
		assertEquals("定时发送", title.getText().toString());
		pop.findViewById(R.id.btn_2).performClick();
		TextView time = pop.findViewById(R.id.time);
		assertEquals("2026-12-16 08:30", time.getText().toString());
		OnScreen.assertWordsOnItsPanel(PopupWindowUtil2.getInstance().popuWindow, title, pop.findViewById(R.id.close), pop.findViewById(R.id.btn_1), pop.findViewById(R.id.btn_2), time,
				pop.findViewById(R.id.btnCancel), pop.findViewById(R.id.btnOK));
		pop.findViewById(R.id.btnOK).performClick();
		assertEquals("2026-12-16 08:30", ((TextView) screen.findViewById(R.id.tvReceipt3_2)).getText().toString());
		assertEquals("2026-12-16 08:30", publish(screen).param("crontab"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theWeChatChoiceStandsBesideItsWordWithYesTickedAndNoSendsWithoutWeChat() throws Exception {
		PublishAnnounceNew3Activity screen = signedInForm(true);
		RadioGroup choice = screen.findViewById(R.id.radioGroup);
		TextView word = (TextView) ((ViewGroup) choice.getParent()).getChildAt(0);
		RadioButton no = screen.findViewById(R.id.btn_1);
		RadioButton yes = screen.findViewById(R.id.btn_2);
		assertEquals("微信通知", word.getText().toString());
		assertEquals(R.id.btn_2, choice.getCheckedRadioButtonId());
		OnScreen.assertOnScreen(word, no, yes);
		besideItsLabel(word, no);
		besideItsLabel(no, yes);
		no.performClick();
		assertEquals("0", publish(screen).param("sendWebchat"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aNoticeWithoutTitleOrRecipientsIsRefusedWithItsReasonAndNotQueued() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		PublishAnnounceNew3Activity screen = Robolectric.buildActivity(PublishAnnounceNew3Activity.class).setup().visible().get();
		ShadowActivity shadow = shadowOf(screen);
		while (shadow.getNextStartedActivity() != null) {
		}
		// 发布 lies on the first page, below the add-photo tile
		assertTrue(screen.findViewById(R.id.tvUpload2).getGlobalVisibleRect(new Rect()));
		// the row that picks the recipients says so; the receipt kind (none, until one is picked) sits beside 回执要求
		TextView recipients = screen.findViewById(R.id.tvDateTime);
		TextView receiptLabel = screen.findViewById(R.id.textview_1);
		TextView receipt = screen.findViewById(R.id.tvReceipt_2);
		assertEquals("选择发送对象", recipients.getHint().toString());
		assertEquals(app.getString(R.string.str_publish_work_1), receiptLabel.getText().toString());
		assertEquals(app.getString(R.string.str_xwg_112), receipt.getText().toString());
		OnScreen.assertOnScreen(recipients, receiptLabel, receipt);
		besideItsLabel(receiptLabel, receipt);
		// 置顶 and 定时发送 likewise, each reading 无 (not pinned, sent at once) until one is picked
		for (int id : new int[] { R.id.tvReceipt2_2, R.id.tvReceipt3_2 }) {
			TextView value = screen.findViewById(id);
			assertEquals(app.getString(R.string.str_xwg_121), value.getText().toString());
			TextView label = (TextView) ((ViewGroup) value.getParent()).getChildAt(0);
			assertEquals(id == R.id.tvReceipt2_2 ? "置顶" : "定时发送", label.getText().toString());
			OnScreen.assertOnScreen(label, value);
			besideItsLabel(label, value);
		}

		screen.findViewById(R.id.tvUpload2).performClick();
		assertEquals("你还未输入标题", shadow.getNextStartedActivity().getStringExtra("strContent"));
		((EditText) screen.findViewById(R.id.etInput01)).setText("Sports day");
		screen.findViewById(R.id.tvUpload2).performClick();
		assertEquals("你还未选择发送对象", shadow.getNextStartedActivity().getStringExtra("strContent"));

		Intent queued;
		while ((queued = shadowOf(app).getNextStartedService()) != null) {
			assertNotEquals(PublishNewService.class.getName(), queued.getComponent().getClassName());
		}
	}

	@Test
	public void anEditedNoticeHandsItsNewTitleAndContentToThePublishingService() {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		WorkInfoNew notice = new WorkInfoNew();
		notice.setWork_id("w-7");
		notice.setTitle("Sports day");
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		PublishAnnounceNew3Activity.actionStart(list, "bannounce", notice);
		PublishAnnounceNew3Activity screen = Robolectric.buildActivity(PublishAnnounceNew3Activity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		((EditText) screen.findViewById(R.id.etInput01)).setText("Sports day moved");
		screen.clickContentEdit(null);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("strContent", "<p>Now on Friday</p>"));
		screen.findViewById(R.id.tvUpload2).performClick();

		Intent queued = shadowOf(app).getNextStartedService();
		while (queued != null && !PublishNewService.class.getName().equals(queued.getComponent().getClassName())) {
			queued = shadowOf(app).getNextStartedService();
		}
		WorkInfoNew edited = (WorkInfoNew) queued.getSerializableExtra("work_info");
		assertEquals("Sports day moved", edited.getTitle());
		assertEquals("<p>Now on Friday</p>", edited.getDesc());
	}

	@Test
	public void videosAddedThroughTheVideoButtonAreListedAsVideos() {
		PublishAnnounceNew3Activity screen = signedInForm(false);
		ShadowActivity shadow = shadowOf(screen);
		TextView photos = screen.findViewById(R.id.tv_photo_num);
		String photosBefore = photos.getText().toString();
		screen.findViewById(R.id.tv_add_video).performClick();
		MediaData video = new MediaData();
		video.setDataType(2);
		video.setOriginalDataPath("/sdcard/DCIM/sports.mp4");
		ArrayList<MediaData> picked = new ArrayList<>();
		picked.add(video);
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("medias", picked));

		assertEquals("视频(1)", ((TextView) screen.findViewById(R.id.tv_video_num)).getText().toString());
		assertEquals(photosBefore, photos.getText().toString());
	}

	private PublishAnnounceNew3Activity signedInForm(boolean visible) {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		platform.reply("api.example", "/Bannounce3/create", "{\"status\":1}");
		ActivityController<PublishAnnounceNew3Activity> form = Robolectric.buildActivity(PublishAnnounceNew3Activity.class).setup();
		return visible ? form.visible().get() : form.get();
	}

	/** Fills title, recipients (Class 3) and content as a user does, taps 发布 and returns the request the publishing service sends. */
	private PlatformServer.Request publish(PublishAnnounceNew3Activity screen) throws Exception {
		ShadowActivity shadow = shadowOf(screen);
		((EditText) screen.findViewById(R.id.etInput01)).setText("Sports day");
		screen.findViewById(R.id.tvDateTime).performClick();
		Intent pickGroups = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SelectOrganizationNewActivity.class.getName(), pickGroups.getComponent().getClassName());
		Mygroup group = new Mygroup();
		group.setGid("g-3");
		group.setName("Class 3");
		ArrayList<Mygroup> groups = new ArrayList<>();
		groups.add(group);
		shadow.receiveResult(pickGroups, Activity.RESULT_OK, new Intent().putExtra("select_group", groups));
		screen.clickContentEdit(null);
		Intent editContent = shadow.getNextStartedActivityForResult().intent;
		assertEquals(AnnounceContentEditActivity.class.getName(), editContent.getComponent().getClassName());
		shadow.receiveResult(editContent, Activity.RESULT_OK, new Intent().putExtra("strContent", "<p>Bring trainers</p>"));
		screen.findViewById(R.id.tvUpload2).performClick();

		Intent queued = shadowOf(app).getNextStartedService();
		while (queued != null && !PublishNewService.class.getName().equals(queued.getComponent().getClassName())) {
			queued = shadowOf(app).getNextStartedService();
		}
		Robolectric.buildService(PublishNewService.class, queued).create().startCommand(0, 1);
		return platform.await("/Bannounce3/create", 10000);
	}

	/**
	 * A full-window pop-up dims the screen beneath it and shows its words whole on a white panel:
	 * each lies within a white view inside the dimmed window.
	 */
	/** The value lies to the right of its label, on the same line. */
	private static void besideItsLabel(TextView label, TextView value) {
		int[] at = new int[2], valueAt = new int[2];
		label.getLocationInWindow(at);
		value.getLocationInWindow(valueAt);
		assertTrue(valueAt[0] > at[0] && valueAt[1] < at[1] + label.getHeight() && at[1] < valueAt[1] + value.getHeight());
	}
}
