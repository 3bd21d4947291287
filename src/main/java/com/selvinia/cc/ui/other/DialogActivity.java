/*
 * Shows a one-button message screen with no title: the text comes from the "dialog_tip" extra, or
 * the standard exit text when that extra is empty or missing. Pressing back calls
 * CommonUtil.exitApp before finishing.
 */
package com.selvinia.cc.ui.other;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.CommonUtil;

public class DialogActivity extends BaseActivity {
  private TextView messageView;
  @SuppressLint("InflateParams")
  @Override
  protected View getCenterView() {
    return LayoutInflater.from(this).inflate(R.layout.dialog, null);
  }

  @Override
  protected void findViews() {
    messageView = (TextView) findViewById(R.id.popubwindow_ok_content_tv);
  }

  @Override
  protected void setListener() {
    findViewById(R.id.popubwindow_ok_ok_tv).setOnClickListener(new OkClickListener(this));

  }

  @Override
  protected void initData() {
    hideTitle();
    String tip = getDialogTip();
    if (!TextUtils.isEmpty(tip)) {
      setDialogMessage(tip);
    } else {
      // Empty or missing tip falls back to the exit text.
      messageView.setText(getResources().getString(R.string.str_exit_content));
    }
  }

  @Override
  public void onBackPressed() {
    // Back does not just close the dialog; it leaves the app.
    CommonUtil.exitApp(getApplicationContext());
    finish();
  }

  public String getDialogTip() {
    return getIntent().getStringExtra("dialog_tip");
  }

  public void setDialogMessage(String msg) {
    messageView.setText(msg);
  }

}
