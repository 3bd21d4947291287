/*
 * Lets the user change their login password. Tapping the right header button runs rightMarkClick,
 * which checks permission and then validates the fields in order. The checks are: current password
 * present and matching, new password present, confirmation present, new length from 6 to 15, and
 * confirmation equal. The current password is compared as an MD5 hash against the passwd column of
 * the first locally stored Clientuser. When every check passes, the new password's MD5 is sent to
 * the server. On status 1 the local copy is updated and the screen closes.
 */
package com.selvinia.cc.ui.person;

import android.content.ContentValues;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.GestureListener;
import com.selvinia.cc.util.DataFormatUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.util.List;

import org.litepal.LitePal;

public class EditPassWd extends BaseActivity {

	/**
	 * et1 holds the current password, et2 the new one and et3 its confirmation, as read in
	 * rightMarkClick.
	 */
	EditText et1, et2, et3;

	/**
	 * Each image is paired with the field of the same number in the focus listeners.
	 */
	ImageView iv1, iv2, iv3;

	GestureDetector mDetector;

	private final String TAG = "EditPassWd";

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.editpasswd, null);
	}

	@Override
	protected void findViews() {
		et1 = (EditText) findViewById(R.id.editpasswd_et1);
		et2 = (EditText) findViewById(R.id.editpasswd_et2);
		iv1 = (ImageView) findViewById(R.id.editpasswd_view1);
		iv2 = (ImageView) findViewById(R.id.editpasswd_view2);
		et3 = (EditText) findViewById(R.id.editpasswd_et3);
		iv3 = (ImageView) findViewById(R.id.editpasswd_view3);

		// Caps the new and confirmation entries at 15 characters, matching the upper bound checked
		// in rightMarkClick; the current-password field has no cap.
		InputFilter LengthFilter =  new InputFilter.LengthFilter(15);//限制15字以内
		et2.setFilters(new InputFilter[]{LengthFilter});
		et3.setFilters(new InputFilter[]{LengthFilter});

	}

	/**
	 * Resets all three field images to the same drawable before the focused field's image is set.
	 */
	private void hideAllDivide() {
		iv1.setBackgroundResource(R.drawable.input_black);
		iv2.setBackgroundResource(R.drawable.input_black);
		iv3.setBackgroundResource(R.drawable.input_black);
	}

	@Override
	protected void setListener() {
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et1.hasFocus()) {
					hideAllDivide();
					iv1.setBackgroundResource(R.drawable.input_black);
				} else {
					iv1.setBackgroundResource(R.drawable.input_black);
				}
			}
		});
		et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et2.hasFocus()) {
					hideAllDivide();
					iv2.setBackgroundResource(R.drawable.input_black);
				} else {
					iv2.setBackgroundResource(R.drawable.input_black);
				}
			}
		});
		et3.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (et3.hasFocus()) {
					hideAllDivide();
					iv3.setBackgroundResource(R.drawable.input_black);
				} else {
					iv3.setBackgroundResource(R.drawable.input_black);
				}
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touches on the activity go to mDetector, which is created in initData, so initData
		// must run before any touch arrives.
		return mDetector.onTouchEvent(event);
	}

	@Override
	protected void initData() {
		mDetector = new GestureDetector(this, new GestureListener(this));
		changeRightMarkButton("保存");
		changeCenterContent(getResources().getString(R.string.str_modifpsw));
	}

	/**
	 * Hold the last submitted inputs. currentpsw is replaced by its hash after the empty check,
	 * while newpsw stays raw and is hashed again on success.
	 */
	String currentpsw = "", newpsw = "";
	int yoffset = 0;

	@Override
	protected void rightMarkClick() {

		super.rightMarkClick();
		Utils.hideKeyboard(et2);
		// A user who fails the initBiye check gets a refusal message through baseHandler, and no
		// field is validated.
		if (!XwgUtils.initBiye(getApplicationContext())) {
			baseHandler
					.obtainMessage(100014,
							"抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}
		currentpsw = et1.getText().toString();
		newpsw = et2.getText().toString();

		if (TextUtils.isEmpty(currentpsw)) {
			// Each failure shows a toast at the vertical position of the offending field, taken
			// from getYLoc.
			yoffset = getYLoc(et1);
			Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入当前密码", yoffset );
		} else {
			currentpsw = DataFormatUtil.md5(currentpsw);

			// Only the first stored user row is compared. If there is no row, the method returns
			// without any message.
			List<Clientuser> userList = LitePal.findAll(Clientuser.class);
			Clientuser user = null;
			if(userList != null && userList.size() > 0){
				user = userList.get(0);
			}
			if (user == null) {
				return;
			}
			String psw = user.getPasswd();
			if (TextUtils.isEmpty(psw)) {
				Utils.showToast(this, "psw null");
				return;
			}
			// For a match, the stored passwd must already be the MD5 of the plain password.
			if (psw.equals(currentpsw)){
				if (TextUtils.isEmpty(newpsw)) {
					yoffset = getYLoc(et2);
					Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入新的密码", yoffset);
					return;
				} else {
					String againpsw = et3.getText().toString();
					if (TextUtils.isEmpty(againpsw)) {
						yoffset = getYLoc(et3);
						Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入确认密码", yoffset);
						return;
					} else {
						int length = newpsw.length();
						// Counts characters. For example, "abc12" has 5 and is rejected, while
						// "abc123" has 6 and passes.
						if (length < 6 || length > 15) {
							yoffset = getYLoc(et2);
							Utils.showToastSpecifiedLoc(getApplicationContext(), "密码不能小于6位或大于15位", yoffset);
							return;
						} else {
							if (et2.getText().toString().equals(et3.getText().toString())) {
								AddEditUserDetailTask(DataFormatUtil.md5(newpsw));
							} else {
								yoffset = getYLoc(et3);
								Utils.showToastSpecifiedLoc(getApplicationContext(), "密码不一致 请重新输入", yoffset);
								// On a mismatch only the confirmation is cleared, so the new
								// password stays for the user to retype against.
								et3.setText("");
							}
						}
					}
				}
			} else {
				yoffset = getYLoc(et1);
				Utils.showToastSpecifiedLoc(getApplicationContext(), "当前密码不正确", yoffset);
				return;
			}

		}

	}

	private void   AddEditUserDetailTask(String newPassward){
		QGHttpRequest.getInstance().editUserDetail(
				this,
				XwgUtils.getUserUUID(this),
				10,
				newPassward,
				new QGHttpHandler<StatusBean>(this,true) {

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(
								getApplicationContext(),
								getResources().getString(
										R.string.str_network_failed));
					}

					@Override
					public void onGetDataSuccess(StatusBean sbb) {
						if (sbb == null) {
							return;
						}
						DebugUtils.debug(TAG, "status::"+sbb.status);
						// Any status other than the four listed falls through with no feedback and
						// the screen stays open.
						switch (sbb.status) {
							case -200:
								DebugUtils.error(TAG, "参数不全");
								break;
							case -100:
								Utils.showToast(getApplicationContext(), "被踢了");
								break;
							case -1:
								Utils.showToast(getApplicationContext(), "修改失败");
								break;
							case 1:
								Utils.showToast(getApplicationContext(), "修改成功");
								// Hashing the raw newpsw field again gives the same value that was
								// sent to the server, so the local copy matches it.
								updateClientUserInfoDb(DataFormatUtil.md5(newpsw));

								finish();
								break;
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

				});
	}
	/**
	 * 更新本地保存的密码
	 *
	 */
	private void updateClientUserInfoDb(String newPassward) {
		ContentValues values = new ContentValues();
		values.put("passwd", newPassward);
		// updateAll with no condition writes the new hash into every Clientuser row.
		LitePal.updateAll(Clientuser.class, values);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides any soft keyboard tied to et2 as the screen is torn down.
		Utils.hideKeyboard(et2);
	}

}
