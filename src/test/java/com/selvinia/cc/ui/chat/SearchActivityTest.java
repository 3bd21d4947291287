package com.selvinia.cc.ui.chat;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static com.selvinia.cc.testing.OnScreen.assertShownOnlyIf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.notice.bannounce.BannounceDetailActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The chat search (message_search): its no-result words and its result sections never show together. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {

	/** Opens the search with the contact Wang Fang stored, types the text and waits for the search's answer. */
	private SearchActivity searchFor(String text) throws Exception {
		new Gson().fromJson("{\"ccid\":\"30000002\",\"name\":\"Wang Fang\",\"type\":1}", Contactinfo.class).save();
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
		((EditText) screen.findViewById(R.id.search_title_content_et)).setText(text);
		for (int i = 0; i < 100 && screen.findViewById(R.id.search_norelatedcontent_rl).getVisibility() == View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void aSearchWithResultsShowsOnlyTheirSection() throws Exception {
		SearchActivity screen = searchFor("Wang");
		assertShownOnlyIf(true, screen, R.id.search_listview_contact);
		// a contact has no content: its row shows the name alone, not the name-and-content pair (item_search)
		View row = ((ListView) screen.findViewById(R.id.search_listview_contact)).getChildAt(0);
		TextView name = row.findViewById(R.id.search_item_onlyname_tv);
		assertEquals("Wang Fang", name.getText().toString());
		// its head, a square of the app's head size, left of the name (the loader fills it after the row is measured)
		View head = row.findViewById(R.id.search_item_icon);
		assertOnScreen(head, name);
		assertEquals(head.getWidth(), head.getHeight());
		assertTrue(head.getRight() <= name.getLeft());
		assertFalse(row.findViewById(R.id.search_item_name).isShown() || row.findViewById(R.id.search_item_content).isShown());
		assertShownOnlyIf(false, screen, R.id.search_norelatedcontent_tv, R.id.search_listview_sms, R.id.more_sms, R.id.more_ann,
				R.id.more_hom, R.id.search_listview_chatrecord, R.id.search_searchmorechatrecord_rl);
	}

	@Test
	public void aSearchWithNoResultShowsNoResultSection() throws Exception {
		SearchActivity screen = searchFor("Zhou");
		assertShownOnlyIf(true, screen, R.id.search_norelatedcontent_tv);
		assertShownOnlyIf(false, screen, R.id.search_listview_contact, R.id.more_sms, R.id.more_ann, R.id.more_hom,
				R.id.search_searchmorechatrecord_rl);
	}

	@Test
	public void aSearchMatchingAnAnnouncementListsItAndATapOpensIt() throws Exception {
		new Gson().fromJson("{\"bannounce_id\":\"b-7\",\"realname\":\"Li Ming\",\"title\":\"Sports day\",\"content\":\"Bring shoes\"}",
				BannounceBean.class).save();
		new Gson().fromJson("{\"bannounce_id\":\"b-8\",\"realname\":\"Li Ming\",\"title\":\"Voice note\"}",
				BannounceBean.class).save();
		SearchActivity screen = searchFor("Sports");
		ListView rows = screen.findViewById(R.id.search_listview_ann);
		assertShownOnlyIf(true, screen, R.id.search_listview_ann);
		assertEquals(1, rows.getAdapter().getCount());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(BannounceDetailActivityNew.class.getName(), opened.getComponent().getClassName());
		assertEquals("b-7", ((BannounceBean) opened.getSerializableExtra("bannounce")).getBannounce_id());
	}
}
