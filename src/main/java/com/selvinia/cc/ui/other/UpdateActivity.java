/*
 * Shows an upgrade prompt for the Clientuser passed in the "data" extra. getCenterView reads that
 * extra, so findViews can fill in the version text and the handler can use it later. Confirming
 * sends an empty message, and the handler then starts UpdateManager's download dialog with the
 * user's status and URL. A download failure, Cancel or Back closes the screen.
 */
package com.selvinia.cc.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.UpdateManager;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.string.StringUtil;

public class UpdateActivity extends BaseActivity implements
		UpdateManager.UploadFailListener {
	
	private Clientuser data;
	private View view;
	private WeakRefHandler handler = new WeakRefHandler(this){
		
		@Override
		public void handleMessage(Message msg) {
			// Any message triggers this, whatever its what value.
			UpdateManager dManager = new UpdateManager(UpdateActivity.this, String.valueOf(data.getStatus()), data.getUrl());
			dManager.setFailListener(UpdateActivity.this);
			dManager.showDownloadDialog();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getCenterView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_popubwindow_left_right, null);
		// Read here because findViews and the handler both depend on data being set.
		data = (Clientuser) getIntent().getSerializableExtra("data");
		return view;
	}

	@Override
	protected void findViews() {
		TextView contentTv = (TextView) view.findViewById(R.id.content);
		TextView titleTv = (TextView) view.findViewById(R.id.title);
		titleTv.setText("更新提示");
		if (data != null) {
			// Without a version, the content text keeps its layout default.
			if(!StringUtil.isEmpty(data.getVersion())){
				contentTv.setText("是否升级到" + StringUtil.spraseVersion(data.getVersion()) + "版本？");
			}
		}
		Button btnOK = (Button) view.findViewById(R.id.btnOK);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void initData() {
		hideTitle();
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onFail() {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10003 with RESULT_OK installs the app; other results are ignored.
		if (resultCode == RESULT_OK && requestCode == 10003) {
			Utils.installApp(this);
		}
	}
	


}
