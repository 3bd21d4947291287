package com.selvinia.cc.ui.other;

import android.app.Activity;
import android.view.View;

import com.selvinia.cc.util.CommonUtil;

/**
 * The OK button of DialogActivity's exit prompt: leaves the app and closes the prompt, as the
 * back key does there.
 */
public class OkClickListener implements View.OnClickListener {
  private Activity activity;

  public OkClickListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    CommonUtil.exitApp(activity.getApplicationContext());
    activity.finish();
  }
}
