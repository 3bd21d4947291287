package com.selvinia.cc.ui.pay.ms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.cmbc.passguard.PassGuardEdit;
import cn.com.dorreto.util.KeyBoardListener;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MELEGenerateRandBean;
import com.selvinia.cc.bean.MELEGenerateRandResult;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.MsKeyboardUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * The bank's password step: asks for the random factor, opens the password keyboard with it, and on
 * the keyboard's confirm returns the factor with the encrypted password under "radom".
 */
public class MsPasswordActivity extends BaseActivity {

	/**
	 * The caller receives request code 10002.
	 */
	public static void actionStart(Activity activity) {
		activity.startActivityForResult(new Intent(activity, MsPasswordActivity.class), 10002);
	}

	@Override
	protected View getCenterView() {
		return null;
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		changeLeftContent("输入密码");
		msMELEGenerateRand();
	}

	private void msMELEGenerateRand(){
		String cusid = XwgcApplication.getInstance().sch_id;
		MELEGenerateRandBean plainBean = new MELEGenerateRandBean();
		Gson gson = new Gson();
		String st = gson.toJson(plainBean);
		QGHttpRequest.getInstance().msMELEGenerateRand(getApplicationContext(), cusid, st, new QGHttpHandler<MELEGenerateRandResult>(this){
			@Override
			public void onGetDataSuccess(final MELEGenerateRandResult result) {
				if (result != null && result.code.equals("DS00000")) {
					MsKeyboardUtil.getInstance().showMsKeyboard(MsPasswordActivity.this, layout_center, new KeyBoardListener() {
						@Override
						public void inputContent(String content) {
						}

						@Override
						public void inputContent(PassGuardEdit passGuardEdit) {
							result.strEncryptData = passGuardEdit.getEncryptData();
							setResult(RESULT_OK, new Intent().putExtra("radom", result));
							finish();
						}
					}, result.Random);
				}else if (result != null && result.code.equals("511")) {
					baseHandler.obtainMessage(100014, "服务不可用").sendToTarget();
				}else if (result != null && !StringUtil.isEmpty(result.message)) {
					baseHandler.obtainMessage(100014, result.message).sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}
}
