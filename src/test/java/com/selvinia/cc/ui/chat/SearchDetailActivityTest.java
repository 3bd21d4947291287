package com.selvinia.cc.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The list of one sender's search hits, opened from a summary row of the chat search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchDetailActivityTest {

	@Test
	public void tappingTheSummaryOfTwoMatchingAnnouncementsListsBoth() throws Exception {
		new Gson().fromJson("{\"bannounce_id\":\"b-1\",\"realname\":\"Li Ming\",\"title\":\"Sports day\",\"content\":\"Bring shoes\"}",
				BannounceBean.class).save();
		new Gson().fromJson("{\"bannounce_id\":\"b-2\",\"realname\":\"Li Ming\",\"title\":\"Sports results\",\"content\":\"Well done\"}",
				BannounceBean.class).save();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
		((EditText) search.findViewById(R.id.search_title_content_et)).setText("Sports");
		Screens.until(() -> search.findViewById(R.id.search_norelatedcontent_rl).getVisibility() != View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		ListView summaries = search.findViewById(R.id.search_listview_ann);
		summaries.performItemClick(summaries.getChildAt(0), 0, 0);
		Intent opened = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchDetailActivity.class.getName(), opened.getComponent().getClassName());

		SearchDetailActivity screen = Robolectric.buildActivity(SearchDetailActivity.class, opened).setup().visible().get();
		ListView rows = screen.findViewById(R.id.searchdetail_listview_contact);
		Screens.until(() -> rows.getAdapter().getCount() > 0);
		assertEquals(2, rows.getAdapter().getCount());
	}
}
