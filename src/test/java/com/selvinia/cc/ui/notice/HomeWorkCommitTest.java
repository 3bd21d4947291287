package com.selvinia.cc.ui.notice;

import static com.selvinia.cc.testing.OnScreen.assertOnScreen;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.testing.Screens;
import com.selvinia.cc.ui.observer.MediaManagerSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeWorkCommitTest {

	@Test
	public void theVoiceBarLeavesRoomToAddPicturesAndVoice() {
		HomeWorkCommit screen = Robolectric.buildActivity(HomeWorkCommit.class).setup().visible().get();

		assertOnScreen(screen.findViewById(R.id.homeworkcommit_recordview),
				screen.findViewById(R.id.homeworkcommit_addpic),
				screen.findViewById(R.id.homeworkcommit_addvoice));
	}

	@Test
	public void aPicturePickedInTheAlbumShowsInTheAnswer() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page12.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] {1, 2, 3});
		}
		ActivityController<HomeWorkCommit> started = Robolectric.buildActivity(HomeWorkCommit.class).setup().visible();
		started.windowFocusChanged(true);
		HomeWorkCommit screen = started.get();

		screen.findViewById(R.id.homeworkcommit_addpic).performClick();
		started.windowFocusChanged(false);
		MediaData picked = new MediaData();
		picked.setOriginalDataPath(photo.getPath());
		ArrayList<MediaData> album = new ArrayList<>();
		album.add(picked);
		MediaManagerSubject.getInstance().mediaSelect(album, 1);
		started.windowFocusChanged(true);

		GridView pictures = screen.findViewById(R.id.homeworkcommit_gv);
		assertTrue(Screens.until(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1));
	}
}
