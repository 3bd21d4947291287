/*
 * Shows an update notice that the back key cannot close, built from the Clientuser passed as
 * "data", with the version formatted by StringUtil.spraseVersion. Pressing OK posts a message to
 * updateHandler. The handler builds an UpdateManager from the user's status and download URL and
 * shows its download dialog. Download failures reach onFail, which does nothing.
 */
package com.selvinia.cc.ui.other;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.UpdateManager;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.string.StringUtil;

/**
 * @描述 紧急更新提示
 */
public class UpdateUrgencyActivity extends BaseActivity implements UpdateManager.UploadFailListener {
	
	private View contentView;
	private Clientuser clientUser;
	
	@Override
	@SuppressLint("InflateParams") 
	protected View getCenterView() {
		contentView = LayoutInflater.from(this).inflate(R.layout.activity_popubwindow_ok, null);
		// Read here because findViews uses both contentView and clientUser, so it must run after
		// this method.
		clientUser = (Clientuser) getIntent().getSerializableExtra("data");
		return contentView;
	}
	
	/**
	 * Back does nothing, which keeps the notice on screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void findViews() {
		TextView tvContent=(TextView) contentView.findViewById(R.id.popubwindow_ok_content_tv);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.popubwindow_ok_title_tv);
		tvTitle.setText("更新提示");
		if (clientUser!=null) {
			tvContent.setText("即将更新至"+StringUtil.spraseVersion(clientUser.getVersion())+"版本");
		}
		TextView tvOK = (TextView) contentView.findViewById(R.id.popubwindow_ok_ok_tv);
		tvOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				updateHandler.sendMessage(new Message());
			}
		});
	}
	

	@Override 
	protected void setListener() {
	}


	@Override
	protected void initData() {
		hideTitle();
	}



	@Override
	public void onFail() {
		
	}
	
	private WeakRefHandler updateHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			// The numeric status is passed to UpdateManager as a string through String.valueOf,
			// together with the download URL.
			UpdateManager dialog = new UpdateManager(
					UpdateUrgencyActivity.this,
					String.valueOf(clientUser.getStatus()),
					clientUser.getUrl());
			dialog.setFailListener(UpdateUrgencyActivity.this);
			dialog.showDownloadDialog();
		}
	};
	

}
