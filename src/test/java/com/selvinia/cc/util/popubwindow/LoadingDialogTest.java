package com.selvinia.cc.util.popubwindow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

	@Test
	public void aLoadingAskedForWhileOneShowsStaysShown() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
		LoadingDialog loading = new LoadingDialog(screen);

		loading.loading();
		loading.loading();
		ShadowLooper.idleMainLooper();

		assertTrue(loading.mDialog != null && loading.mDialog.isShowing());
	}
}
