/*
 * Lets the user rename a file that was passed in through actionStart, together with an optional
 * group. initData reads both extras and fills the name field with the title minus its extension.
 * On save, fileRename checks the trimmed name and posts it together with the file id, and with the
 * group id when a group was given. The save button is disabled while the request runs and enabled
 * again in each of the three callbacks. On success FileUserSubject is told to refresh folder views
 * and the screen closes.
 */
package com.selvinia.cc.ui.file_new;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 文件重命名
 */
public class FileEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both extras are read back in initData; group may be null, and then no oid is sent.
	 */
	public static void actionStart(Activity context, FileBean local, Mygroup mygroup) {
		context.startActivity(new Intent(context, FileEditActivity.class)
				.putExtra("file_bean", local).putExtra("group", mygroup));
	}

	private EditText et;
	private TextView tvSave;
	private TextView tvInput01Num;
	private EditText etInputExt;
	private EditText etInputTitle;
	private FileBean fileBean;
	private Mygroup group;


	@Override
	protected View getCenterView() {
		return LayoutInflater
				.from(this)
				.inflate(R.layout.activity_file_edit, null);
	}

	@Override
	protected void findViews() {
		changeCenterContent("文件更名");
		et = (EditText) findViewById(R.id.etInput);
		// The filter stops input past 30 characters, the same limit as the counter and the check
		// in fileRename.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});

		TextView tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
		// The listener keeps tvInput01Num in step with the text length against the 30 limit.
		et.addTextChangedListener(new TextViewTextChangeListener(tvInput01Num, 30));
		tvSave = (TextView) findViewById(R.id.tvSave);
		this.tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
		this.etInputExt = (EditText) findViewById(R.id.etInputExt);
		this.etInputTitle = (EditText) findViewById(R.id.etInputTitle);
	}

	@Override
	protected void setListener() {
		tvSave.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvInput01Num.setText("（0/30）");
		fileBean = (FileBean) getIntent().getSerializableExtra("file_bean");
		group = (Mygroup) getIntent().getSerializableExtra("group");
		initViewData();
	}
	private void initViewData() {
		if (fileBean != null) {
			if (!StringUtil.isEmpty(fileBean.getTitle())) {
				// Strips ".ext" when the title contains the extension, so "report.pdf" with ext
				// "pdf" gives "report". contains looks for the extension without a dot, so the
				// title "pdfnotes" passes the check, but replace finds no ".pdf" and the full
				// title stays.
				if (!StringUtil.isEmpty(fileBean.getExt()) && fileBean.getTitle().contains(fileBean.getExt())) {
					String fileName = fileBean.getTitle().replace("." + fileBean.getExt(), "");
					// If stripping leaves nothing, as with the title ".pdf", the full title is
					// shown instead.
					if (!StringUtil.isEmpty(fileName)) {
						etInputTitle.setText(fileName);
						// Both fields get the same name, but only et is read when saving.
						et.setText(fileName);
					} else {
						etInputTitle.setText(fileBean.getTitle());
						et.setText(fileBean.getTitle());
					}
				} else {
					etInputTitle.setText(fileBean.getTitle());
					et.setText(fileBean.getTitle());
				}
			}
			if (!StringUtil.isEmpty(fileBean.getExt())) {
				etInputExt.setText(fileBean.getExt());
			}

		}
	}

	protected void fileRename() {
		if (fileBean != null) {

			// The name is trimmed first, so a name of only spaces fails the empty check, and the
			// 30 limit counts the trimmed length.
			String fileName = et.getText().toString().trim();
			if (fileName.length() == 0) {
				DialogNewActivity.actionStart(this, "文件名称不能为空");
				return;
			}
			if (fileName.length() > 30) {
				DialogNewActivity.actionStart(this, "文件名称不能超过30个字");
				return;
			}

			RequestParams params = new RequestParams();
			params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
			params.put("id", fileBean.getFile_id());
			// Only the name without its extension is sent, and the extension is not part of the
			// request.
			params.put("title", fileName);
			if (group != null) {
				params.put("oid", group.getGid());
			}

			// Disabling the button blocks a second submit while the request is still pending.
			tvSave.setEnabled(false);
			QGClient.getInstance().post(this, "https://files.example/Bfile/modify_name", params, new QGHttpHandler<StatusBean>(this, true) {
				@Override
				public void onGetDataSuccess(StatusBean response) {
					// Enabled again before the status check, so the user can retry after a failure
					// dialog.
					tvSave.setEnabled(true);
					// A status of 1 counts as success. Any other status, or a null response, shows
					// the server message if there is one, or the generic failure text if not.
					if (response != null && response.getStatus() == 1) {
						Toast.makeText(FileEditActivity.this, "文件更名成功", Toast.LENGTH_SHORT).show();
						// Folder observers are told to refresh before finish closes this screen.
						FileUserSubject.getInstance().refreshFileFolder();
						finish();
					} else {
						if (response != null && !StringUtil.isEmpty(response.getMessage())) {
							DialogNewActivity.actionStart(FileEditActivity.this, response.getMessage());
						} else {
							DialogNewActivity.actionStart(FileEditActivity.this, "文件更名失败");
						}
						return;
					}

				}

				@Override
				public void onNetWorkTimeOut() {
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					tvSave.setEnabled(true);
				}

				@Override
				public void onNetWorkFailure() {
					Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					tvSave.setEnabled(true);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Only tvSave registers this activity as its click listener, in setListener.
		switch (v.getId()) {
			case R.id.tvSave:
				fileRename();
				break;
		}
	}

}
