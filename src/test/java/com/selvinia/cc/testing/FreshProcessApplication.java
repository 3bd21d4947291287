package com.selvinia.cc.testing;

import com.qiniu.android.common.AutoZone;
import com.selvinia.cc.ui.MainActivity;
import com.selvinia.cc.ui.observer.UserDataSubject;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app under test (robolectric.properties). Robolectric builds a new application for each test
 * but keeps the app's static singletons, as a real process never would: screens of earlier tests,
 * never destroyed, stay registered with the observer subjects and get this test's notices, the
 * shared popup holder keeps a popup shown in an earlier test's window, the main screen keeps the tab
 * an earlier test left it on, and the upload SDK keeps the
 * upload hosts an earlier test's stand-in named (and any it froze after a failure), and background
 * tasks (AsyncTask runs one at a time) queue behind any an earlier test left waiting on the network.
 * Each test starts as a new process does: no observers, no popup, the first tab, no known upload
 * hosts, an AsyncTask queue of its own.
 */
public class FreshProcessApplication extends XwgcApplication {

	@Override
	public void onCreate() {
		try {
			ClassLoader loader = UserDataSubject.class.getClassLoader();
			for (URL folder : Collections.list(loader.getResources("com/selvinia/cc/ui/observer"))) {
				for (String name : new File(folder.toURI()).list()) {
					if (!name.endsWith(".class") || name.contains("$")) {
						continue;
					}
					Class<?> subject = Class.forName("com.selvinia.cc.ui.observer." + name.substring(0, name.length() - 6), true, loader);
					if (UserDataSubject.class.isAssignableFrom(subject) && !Modifier.isAbstract(subject.getModifiers())) {
						Method getInstance = subject.getMethod("getInstance");
						((UserDataSubject) getInstance.invoke(null)).clearDataObservers();
					}
				}
			}
			Field zones = AutoZone.class.getDeclaredField("zones");
			zones.setAccessible(true);
			((Map<?, ?>) zones.get(AutoZone.autoZone)).clear();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor(task -> {
			Thread thread = new Thread(task, "AsyncTask");
			thread.setDaemon(true);
			return thread;
		}));
		PopupWindowUtil.getInstance().popuWindow = null;
		PopupWindowUtil2.getInstance().popuWindow = null;
		MainActivity.position = 0;
		super.onCreate();
	}
}
