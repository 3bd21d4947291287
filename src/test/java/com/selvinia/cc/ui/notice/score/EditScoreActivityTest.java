package com.selvinia.cc.ui.notice.score;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.util.cache.XwgcApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EditScoreActivityTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachPupilOfTheClassHasAScoreBoxAndACommentBoxThatSayWhatTheyTake() throws Exception {
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		gson.fromJson("{\"ccid\":\"30000001\",\"name\":\"Ann\",\"type\":1}", Contactinfo.class).save();
		Mygroup group = gson.fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\",\"members\":\"[\\\"30000001\\\"]\"}", Mygroup.class);
		EditScoreActivity screen = Robolectric.buildActivity(EditScoreActivity.class,
				new Intent().putExtra("group", group)).setup().visible().get();

		View scores = screen.getSupportFragmentManager().getFragments().get(0).getView();
		ListView rows = scores.findViewById(R.id.listview_contact);
		until(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.score) != null);
		assertOnScreen(rows.getChildAt(0).findViewById(R.id.score), rows.getChildAt(0).findViewById(R.id.comment), scores.findViewById(R.id.sideBar));
		assertEquals("请输入分数", String.valueOf(((EditText) rows.getChildAt(0).findViewById(R.id.score)).getHint()));
		assertEquals("请输入评语", String.valueOf(((EditText) rows.getChildAt(0).findViewById(R.id.comment)).getHint()));
	}

	@Test
	public void aLevelPickedForAPupilIsKeptAsTheirScore() throws Exception {
		Gson gson = new Gson();
		gson.fromJson("{\"uuid\":\"u-1\",\"ccid\":\"20000001\"}", Clientuser.class).save();
		gson.fromJson("{\"ccid\":\"30000001\",\"name\":\"Ann\",\"type\":1}", Contactinfo.class).save();
		Mygroup group = gson.fromJson("{\"gid\":\"g-3\",\"name\":\"Class 3\",\"members\":\"[\\\"30000001\\\"]\"}", Mygroup.class);
		EditScoreActivity screen = Robolectric.buildActivity(EditScoreActivity.class,
				new Intent().putExtra("group", group)).setup().visible().get();
		screen.findViewById(R.id.tab_right).performClick();

		until(() -> screen.levelFragment != null && screen.levelFragment.getView() != null
				&& ((ListView) screen.levelFragment.getView().findViewById(R.id.listview_contact)).getChildCount() > 0);
		ListView rows = screen.levelFragment.getView().findViewById(R.id.listview_contact);
		((Spinner) rows.getChildAt(0).findViewById(R.id.spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		screen.levelFragment.getContactEditScore();
		assertEquals("良好", XwgcApplication.getInstance().listContactLevelEdit.get(0).score);
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}
}
