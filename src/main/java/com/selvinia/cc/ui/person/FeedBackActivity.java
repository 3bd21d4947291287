/*
 * Lets the user write feedback of up to 140 characters and shows how many characters are left. The
 * confirm button sends the text with the user UUID, the app version and the text length through
 * QGHttpRequest.sendFeedback. A success toasts, hides the keyboard and closes; network failures
 * and timeouts only toast, so the text stays for a retry.
 */
package com.selvinia.cc.ui.person;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity{
	private EditText feedbackText;
	private TextView textLeft;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_feedback, null);
	}

	@Override
	protected void findViews() {
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		textLeft = (TextView) findViewById(R.id.feedback_text_left);

		changeCenterContent("意见反馈");
	}

	@Override
	protected void setListener() {
		// The filter limit and the 140 in afterTextChanged must change together. Typing 25
		// characters shows "115".
		feedbackText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				int num = 140 - s.length();
				// The count is updated only after an edit, so until the first change the label
				// shows whatever the layout sets.
				textLeft.setText("" + num);
			}
		};
		feedbackText.addTextChangedListener(watcher);
	}

	@Override
	protected void initData() {
		// right_mark is the title-bar button from BaseActivity; tapping it calls rightMarkClick.
		right_mark.setVisibility(View.VISIBLE);
		right_mark.setText("确定");
	}

	@Override
	protected void rightMarkClick() {
		String feedDesc = feedbackText.getText().toString();
		// Rejects empty or whitespace-only input. The untrimmed text and its untrimmed length are
		// what get sent.
		if (TextUtils.isEmpty(feedDesc) || TextUtils.isEmpty(feedDesc.trim())) {
			Utils.showToast(getApplicationContext(), "请先输入反馈意见");
			return;
		}else {
			sendFeedbackData(XwgUtils.getUserUUID(getApplicationContext()), Utils.getVersion(getApplicationContext()) + "", feedDesc.length() + "", feedDesc, new QGHttpHandler<StatusBean>(FeedBackActivity.this, true) {
				@Override
				public void onGetDataSuccess(StatusBean t) {
					Utils.showToast(FeedBackActivity.this.getApplicationContext(), "发送成功,感谢您的反馈");
					hideSoftInput();
					finish();
				}

				@Override public void onNetWorkFailure() {
					Utils.showToast(FeedBackActivity.this.getApplicationContext(), getResources().getString(R.string.str_network_failed));
				}

				@Override public void onNetWorkTimeOut() {
					Utils.showToast(FeedBackActivity.this.getApplicationContext(), "网络连接超时，请重试");
				}
			});
		}
	}
	private void sendFeedbackData(String useruuid, String version, String feednum, String desc, QGHttpHandler<StatusBean> notifyListHandler) {
		QGHttpRequest.getInstance().sendFeedback(getApplicationContext(),useruuid, version, feednum, desc, notifyListHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The keyboard is also hidden when the screen is destroyed by other paths, such as back
		// navigation.
		hideSoftInput();
	}
}
