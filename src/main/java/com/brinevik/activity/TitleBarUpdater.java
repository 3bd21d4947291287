/*
 * Rebuilds a web page's native title bar from a JSON description. It touches views, so it must run
 * on the UI thread. It inflates a fresh layout, stores the left button, title and right button on
 * the NativePlugin, and wires their clicks to either finish the activity or run JavaScript in the
 * plugin's web view.
 */
package com.brinevik.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.ResourceHelper;
import com.brinevik.consts.Constans;

import org.json.JSONException;
import org.json.JSONObject;

final class TitleBarUpdater implements Runnable {
	NativePlugin nativePlugin;
	private final String json;
	TitleBarUpdater(NativePlugin plugin, String json) {
		this.nativePlugin = plugin;
		this.json = json;
	}

	public final void run() {
		if (this.nativePlugin.keyBoard != null
				&& this.nativePlugin.keyBoard.getBoardView()
						.getVisibility() == View.VISIBLE) {
			nativePlugin.keyBoard.hideKeyboard();
		}
		try {
			JSONObject object = new JSONObject(this.json);
			// The bar is made visible and emptied before parsing the title. If a JSON key is
			// missing later, the catch below leaves a visible, empty bar.
			this.nativePlugin.titleBarLayout.setVisibility(View.VISIBLE);
			this.nativePlugin.titleBarLayout.removeAllViewsInLayout();
			View titleView = LayoutInflater.from(
					this.nativePlugin.activity).inflate(
					ResourceHelper.getLayoutId(
							this.nativePlugin.activity,
							"title_bar_for_web"), null);
			this.nativePlugin.leftButton = (ImageView) titleView
					.findViewById(ResourceHelper.getIdId(
							this.nativePlugin.activity,
							"title_bar_for_web_left_button"));
			this.nativePlugin.titleTextView = (TextView) titleView
					.findViewById(ResourceHelper.getIdId(
							this.nativePlugin.activity,
							"title_bar_for_web_title_textview"));
			this.nativePlugin.rightButton = (Button) titleView
					.findViewById(ResourceHelper.getIdId(
							this.nativePlugin.activity,
							"title_bar_for_web_right_button"));
			this.nativePlugin.titleTextView.setText(object
					.getString("title"));
			if (object.getJSONObject("leftButton").getBoolean(
					"exist")) {
				this.nativePlugin.leftButton
						.setVisibility(View.VISIBLE);
				// The left callback lives in a shared static. A later run that hides the button
				// leaves the old value in place.
				Constans.callBackFun = object
						.getJSONObject("leftButton").getString("func");
			} else {
				this.nativePlugin.leftButton
						.setVisibility(View.INVISIBLE);
			}
			this.nativePlugin.leftButton
					.setOnClickListener(new View.OnClickListener() {
						public final void onClick(View view) {
							// A null, empty or "fingerPrintClose" callback closes the activity.
							// Any other value runs as script: "goBack()" loads
							// "javascript:goBack()".
							if (null == Constans.callBackFun
									|| "".equals(Constans.callBackFun)) {
								nativePlugin.activity.finish();
							} else if ("fingerPrintClose"
									.equals(Constans.callBackFun)) {
								nativePlugin.activity.finish();
							} else {
								nativePlugin.webView
										.loadUrl("javascript:"
												+ Constans.callBackFun);
							}
						}
					});
			if (object.getJSONObject("rightButton").getBoolean(
					"exist")) {
				this.nativePlugin.rightButton.setVisibility(View.VISIBLE);
				// "func" is read only when the button is clicked, from the most recently stored
				// rightButton object.
				nativePlugin.rightButtonInfo = object
						.getJSONObject("rightButton");
				this.nativePlugin.rightButton
						.setText(this.nativePlugin.rightButtonInfo
								.getString("name"));
			} else {
				this.nativePlugin.rightButton
						.setVisibility(View.INVISIBLE);
			}
			this.nativePlugin.rightButton
					.setOnClickListener(new View.OnClickListener() {
						public final void onClick(View view) {
							// If "func" is missing, the exception is printed and func stays null,
							// so the click does nothing.
							String func = null;
							try {
								func = nativePlugin.rightButtonInfo
										.getString("func");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (null != func && !"".equals(func)) {
								nativePlugin.webView.loadUrl("javascript:"
										+ func);
							}
						}
					});
			nativePlugin.titleBarLayout.addView(titleView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
