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
import android.view.ViewGroup;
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
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.platform.PlatformServer;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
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
	public void aChatOfNoGroupShowsNoGroupRowsAndTheCameraRowShowsItsWord() {
		// the group's rows and button (shown for a group chat, below) and the test accounts' 投诉
		Activity settings = Robolectric.buildActivity(ChatMessageSettingActivity.class).setup().visible().get();
		OnScreen.assertShownOnlyIf(false, settings, R.id.layout_group_set, R.id.btn_logoutgroup, R.id.layout_chat_complain);
		View row = Robolectric.buildActivity(ChangeChatBgActivity.class).setup().get().findViewById(R.id.layout_camera);
		assertTrue(row.getHeight() > 0 && row.getGlobalVisibleRect(new Rect()));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void renamingTheirGroupAsksForTheNameOnAPanelSendsItAndShowsItInItsRow() throws Exception {
		SharePrefrenceUtil.instance(app).saveBoolean("isLogin", true);
		platform.reply("api22.app.example", "/User/editGroupDetail", "{\"status\":1}");
		Activity settings = openGroupOfTwo();
		TextView shown = settings.findViewById(R.id.tvGroupName);
		assertEquals("Outing", shown.getText().toString());
		// the name and the head each stand in their row, beside its label
		assertInItsRow(settings, R.id.tvGroupName, R.id.layout_groupName);
		assertInItsRow(settings, R.id.ivGroupHead, R.id.activity_chatinfo_RL_groupheadportrait);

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
		assertTrue(Screens.until(() -> shown.getText().toString().equals("Picnic")));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachSwitchStandsBesideItsWordAndPinsOrMutesTheChatTillTappedAgain() {
		Activity group = openGroupOfTwo();
		Activity single = Robolectric.buildActivity(ChatMessageSettingActivity.class, new Intent(app, ChatMessageSettingActivity.class)
				.putExtra("targetId", "20000002")).setup().visible().get();
		// a group's and a one-to-one chat's switches, as stored (unpinned, notices on), tapped once (pinned, muted), tapped again
		for (int tap = 0; tap <= 2; tap++) {
			for (Activity settings : new Activity[] {group, single}) {
				View top = assertBesideItsWord(settings, R.id.activity_chatinfo_IV_topmsg, "置顶聊天");
				View notify = assertBesideItsWord(settings, R.id.activity_chatinfo_IV_notificationmsg, "新消息通知");
				assertEquals(tap == 1 ? R.drawable.button_close : R.drawable.button_open, shadowOf(top.getBackground()).getCreatedFromResId());
				assertEquals(tap == 1 ? R.drawable.button_open : R.drawable.button_close, shadowOf(notify.getBackground()).getCreatedFromResId());
				if (tap < 2) {
					top.performClick();
					notify.performClick();
				}
			}
			Mygroup stored = LitePal.where("gid=?", "g-5").find(Mygroup.class).get(0);
			Contactinfo contact = LitePal.where("ccid=?", "20000002").find(Contactinfo.class).get(0);
			int stick = tap == 0 ? 1 : 0;
			assertEquals(stick, stored.getStick());
			assertEquals(stick, contact.getStick());
			assertEquals(stick == 0, stored.isNotifSet());
			assertEquals(stick == 0, contact.isNotifSet());
		}
	}

	private Activity openGroupOfTwo() {
		new Gson().fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		// stored as sign-in stores what the platform sends (BaseActivity.getGroupDetail, XwgUtils.getContactDetail)
		for (String ccid : new String[] {"20000001", "20000002"}) {
			XwgUtils.saveContactData(new Gson().fromJson("{\"ccid\":\"" + ccid + "\",\"name\":\"M" + ccid + "\"}", Contactinfo.class));
		}
		Mygroup group = new Gson().fromJson("{\"gid\":\"g-5\",\"type\":\"3\",\"name\":\"Outing\",\"isowner\":1,"
				+ "\"ccid\":[\"20000001\",\"20000002\"]}", Mygroup.class);
		group.setMembers(new JSONArray(group.getCcid()).toString());
		MessageUtil.saveGroupDetailData(group);
		return Robolectric.buildActivity(ChatMessageSettingActivity.class, new Intent(app, ChatMessageSettingActivity.class)
				.putExtra("targetId", "g-5").putExtra("msg_type", 2)).setup().visible().get();
	}

	/** The switch is shown whole, right of its word in the same row; returns the switch. */
	private static View assertBesideItsWord(Activity screen, int id, String word) {
		View switcher = screen.findViewById(id);
		TextView label = (TextView) ((ViewGroup) switcher.getParent()).getChildAt(0);
		assertEquals(word, label.getText().toString());
		OnScreen.assertOnScreen(label, switcher);
		Rect said = new Rect();
		Rect seen = new Rect();
		label.getGlobalVisibleRect(said);
		switcher.getGlobalVisibleRect(seen);
		assertTrue(said.right <= seen.left && said.top < seen.bottom && seen.top < said.bottom);
		return switcher;
	}

	private static void assertInItsRow(Activity screen, int value, int row) {
		OnScreen.assertOnScreen(screen.findViewById(value));
		Rect inRow = new Rect();
		Rect seen = new Rect();
		screen.findViewById(row).getGlobalVisibleRect(inRow);
		screen.findViewById(value).getGlobalVisibleRect(seen);
		assertTrue(inRow.contains(seen));
	}
}
