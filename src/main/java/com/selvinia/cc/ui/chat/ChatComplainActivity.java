/*
 * Collects a complaint text of at most 140 characters and sends it, with the user UUID, app
 * version and text length, through QGHttpRequest.sendFeedback. A counter under the field shows the
 * characters left. The title's right button submits, and only a successful reply closes the page.
 */
package com.selvinia.cc.ui.chat;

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

public class ChatComplainActivity extends BaseActivity {

	private EditText feedbackText;
	private TextView textLeft;

	@Override
	protected View getCenterView() {
		View v = LayoutInflater.from(this).inflate(R.layout.activity_chat_complain,
				null);
		return v;
	}

	@Override
	protected void findViews() {
		feedbackText = (EditText) findViewById(R.id.feedback_text);
		textLeft = (TextView) findViewById(R.id.feedback_text_left);
		changeLeftContent("投诉");
	}

	@Override
	protected void setListener() {
		// The length filter keeps input at 140 or fewer, so the counter never goes negative.
		feedbackText
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						140) });

		TextWatcher watcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Shows remaining characters: for example, 25 typed gives 140 - 25 = 115.
				textLeft.setText(140 - s.length() + "");
			}
		};
		feedbackText.addTextChangedListener(watcher);
	}

	@Override
	protected void initData() {
		right_mark.setVisibility(View.VISIBLE);
		right_mark.setText("确定");
	}

	@Override
	protected void rightMarkClick() {
		final String content = feedbackText.getText().toString();
		// Rejects both an empty and an all-whitespace text with a toast.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
			Utils.showToast(getApplicationContext(), "请先输入投诉意见");
			return;
		}
		// The untrimmed text is sent, and its length, surrounding spaces included, goes as a
		// decimal string.
		sendFeedbackData(XwgUtils.getUserUUID(getApplicationContext()),
				Utils.getVersion(getApplicationContext()) + "",
				content.length() + "", content,
				new QGHttpHandler<StatusBean>(ChatComplainActivity.this, true) {
					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(),
								getResources()
										.getString(R.string.str_network_failed));
					}

					@Override
					public void onGetDataSuccess(StatusBean data) {
						Utils.showToast(getApplicationContext(), "发送成功,感谢您的投诉");
						// The keyboard is hidden before finishing. On failure or timeout only a
						// toast shows, so the typed text stays for another try.
						hideSoftInput();
						finish();
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}
				});

	}

	private void sendFeedbackData(String uuid, String version, String length,
			String content, QGHttpHandler<StatusBean> mHandler) {
		QGHttpRequest.getInstance().sendFeedback(getApplicationContext(),
				uuid, version, length, content, mHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the keyboard on every exit path, including back navigation.
		hideSoftInput();
	}

}
