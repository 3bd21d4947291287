package com.selvinia.cc;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selvinia.platform.ChatRoomServer;
import com.selvinia.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's application and
 * launcher, then each activity and service that the app itself starts, for as long as it keeps
 * starting them. Prints each screen's class and visible text and saves a PNG of the last one
 * (target/start.png). The app's storage lives on between runs in target/start-state, as on a
 * device; -Dtap=id[,id...] taps views on the last screen or a pop-up over it, as a user would (a
 * view with no id, such as a tab made in code, by its text; id=text types text into that view);
 * -Dplatform=folder starts the platform stand-in with that data folder, and the live chat's
 * stand-in. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	private static final Path STATE = Paths.get("target/start-state");

	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private ActivityController<? extends Activity> controller;
	private int toasts;

	@Test
	public void start() throws Exception {
		PlatformServer platform = null;
		ChatRoomServer chat = null;
		if (System.getProperty("platform") != null) {
			platform = new PlatformServer(new File(System.getProperty("platform")));
			platform.start();
			chat = new ChatRoomServer();
			chat.listen();
		}
		Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists(BuildConfig.APPLICATION_ID + "-dataDir");
		copy(STATE, data);
		Application app = RuntimeEnvironment.getApplication();
		// a device's storage, with room to spare (StorageUtils asks for 15 MB free before an update)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
		ShadowStatFs.registerStats(app.getFilesDir(), 1000000, 500000, 500000);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity last = follow(app, launch);
		String taps = System.getProperty("tap", "");
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			String[] entry = tap.split("=", 2);
			int id = app.getResources().getIdentifier(entry[0], "id", app.getPackageName());
			View view = find(last.getWindow().getDecorView(), id, entry[0]);
			// a view on a later page of a pager is reached by swiping on, as a user would
			for (ViewPager pager = find(last.getWindow().getDecorView()); view == null && pager != null
					&& pager.getCurrentItem() + 1 < pager.getAdapter().getCount(); view = find(last.getWindow().getDecorView(), id, entry[0])) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, false);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// or in a window over the screen (a pop-up, a dialog)
			for (View window : ((ShadowWindowManagerImpl) Shadow.extract(last.getWindowManager())).getViews()) {
				view = view == null ? find(window, id, entry[0]) : view;
			}
			if (entry.length > 1) {
				System.out.println("type " + tap);
				((TextView) view).setText(entry[1]);
				continue;
			}
			System.out.println("tap " + tap);
			view.performClick();
			last = follow(app, null);
		}
		save(last);
		copy(app.getDataDir().toPath(), STATE);
		if (platform != null) {
			platform.stop();
			chat.stop();
		}
	}

	/** Starts the intent (if any), then whatever the app starts next, until it starts nothing more. */
	private Activity follow(Application app, Intent intent) throws Exception {
		ShadowApplication host = shadowOf(app);
		Activity current = controller == null ? null : controller.get();
		while (true) {
			if (intent != null) {
				if (controller != null) {
					controller.pause().stop();
					if (current.isFinishing()) {
						controller.destroy();
					}
				}
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				controller = Robolectric.buildActivity(type, intent).setup();
				current = controller.get();
				System.out.println("== " + type.getName());
				print(current.getWindow().getDecorView());
			}
			intent = null;
			for (int second = 0; second < 8 && intent == null; second++) {
				runServices(app, host);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idle();
				runServices(app, host);
				printToast();
				intent = host.getNextStartedActivity();
			}
			if (intent == null) {
				return current;
			}
		}
	}

	private void runServices(Application app, ShadowApplication host) throws Exception {
		for (Intent started; (started = host.getNextStartedService()) != null; ) {
			String name = started.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create();
				services.put(name, service);
			}
			service.withIntent(started).startCommand(0, 1);
		}
		for (Intent stopped; (stopped = host.getNextStoppedService()) != null; ) {
			ServiceController<? extends Service> service = services.remove(stopped.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
	}

	/** A toast the app has shown since the last one printed, as a device shows it over the screen. */
	private void printToast() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static ViewPager find(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ViewPager pager = find(((ViewGroup) view).getChildAt(i));
			if (pager != null) {
				return pager;
			}
		}
		return null;
	}

	/** The view with that id; for a name that is no id (a tab made in code), the shown view with that text. */
	private static View find(View view, int id, String text) {
		if (id != 0) {
			return view.findViewById(id);
		}
		if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		View found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = find(((ViewGroup) view).getChildAt(i), id, text);
		}
		return found;
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(Activity activity) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/start.png (" + activity.getClass().getName() + ")");
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
