package com.selvinia.cc.testing;

import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** A video as the platform's player plays it, and the bars that players show over it in windows of their own. */
public final class Videos {

	private Videos() {
	}

	/** The platform's player finds a 640x360 video of two minutes at this address. */
	public static void served(String media) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(120000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 640);
			ReflectionHelpers.setField(shadow, "videoHeight", 360);
		});
	}

	/** The window gives the player's surface its drawing surface; true once the video plays, the surface sized to it. */
	public static boolean plays(SurfaceView surface) throws InterruptedException {
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
		return Screens.until(() -> surface.getWidth() * 360 == surface.getHeight() * 640 && surface.getHeight() > 0);
	}

	/** The last window on screen that holds a view with this id, or null. */
	public static View windowHolding(int id) {
		View window = null;
		for (View shown : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (shown.isAttachedToWindow() && shown.findViewById(id) != null) {
				window = shown;
			}
		}
		return window;
	}
}
