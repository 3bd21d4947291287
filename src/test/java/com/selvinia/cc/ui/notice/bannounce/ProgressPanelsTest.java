package com.selvinia.cc.ui.notice.bannounce;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.PlatformRule;
import com.selvinia.cc.ui.compaign.CompaignSubmitFileDetailActivity;
import com.selvinia.cc.ui.file.FileDetailActivity;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.pan.PanFileDetailActivity;
import com.selvinia.cc.ui.wjx.WjxDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProgressPanelsTest {

	@Rule
	public PlatformRule platform = new PlatformRule();

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theSpinnerAndCancelShowOnlyWithTheirPanel() throws Exception {
		for (Class<? extends Activity> type : Arrays.asList(BannounceDetailActivity.class, HomeWorkDetail.class,
				WjxDetailActivity.class, CompaignSubmitFileDetailActivity.class, FileDetailActivity.class,
				PanFileDetailActivity.class, WriteAnnounceActivityNew.class)) {
			Activity screen = Robolectric.buildActivity(type).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			for (int id : new int[] {R.id.photo_progress_bar, R.id.cancel, R.id.progressbar_media, R.id.cancel_media}) {
				View control = screen.findViewById(id);
				assertFalse(type.getSimpleName(), control != null && control.isShown());
			}
			// as the code shows it while a file goes up or down
			screen.findViewById(R.id.layout_progress).setVisibility(View.VISIBLE);
			shadowOf(Looper.getMainLooper()).idle();
			View cancel = screen.findViewById(R.id.cancel);
			assertTrue(type.getSimpleName(), cancel.isShown() && cancel.getHeight() > 0);
		}
	}
}
