package com.selvinia.cc.ui.chat.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.selvinia.cc.R;
import com.selvinia.cc.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewImageActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aPictureOnTheDeviceIsShownFromItsPath() throws Exception {
		File picture = new File(app.getFilesDir(), "red.jpg");
		Bitmap red = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			red.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> images = new ArrayList<>();
		images.add(picture.getAbsolutePath());
		Intent intent = new Intent(app, ViewImageActivity.class).putStringArrayListExtra("select_image", images);
		ViewImageActivity screen = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().visible().get();
		// the pages are built 300 ms after the screen opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ViewPager pages = screen.findViewById(R.id.view_image_vp);

		assertTrue(Screens.until(() -> {
			ImageView shown = pages.getChildCount() == 0 ? null : pages.getChildAt(0).findViewById(R.id.view_image_iv);
			Drawable drawable = shown == null ? null : shown.getDrawable();
			if (!(drawable instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			return Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) < 60;
		}));
	}
}
