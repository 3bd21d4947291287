/*
 * Renames a work file passed in through the "file_bean" extra. findViews caps the name field at 30
 * characters and attaches a live counter, setListener reads the extra and fills both name fields
 * with its title, and initData sets the counter text. Pressing save calls fileRename, which trims
 * the name and shows a DialogNewActivity message when it is empty or longer than 30 characters.
 */
package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.string.StringUtil;

public class WorkEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText et,etInputExt,etInputTitle;
	private TextView tvSave,tvInput01Num;
	private WorkInfoNew fileBean;

	/**
	 * The bean travels as a Serializable extra and is read back with getSerializableExtra under
	 * the same "file_bean" key.
	 */
	public static void actionStart(Activity activity,WorkInfoNew win) {
		Intent intent = new Intent(activity, WorkEditActivity.class);
		intent.putExtra("file_bean", win);
		activity.startActivity(intent);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_work_edit,
				null);
	}

	@Override
	protected void findViews() {
		changeCenterContent("文件更名");
		et = (EditText) findViewById(R.id.etInput);
		// The LengthFilter and the counter listener both use 30, which matches the limit that
		// fileRename checks.
		InputFilter filter[] = new InputFilter[1];
		filter[0] = new InputFilter.LengthFilter(30);
		et.setFilters(filter);
		et.addTextChangedListener(new TextViewTextChangeListener((TextView)findViewById(R.id.tvInput01Num), 30));
		
		tvSave = (TextView) findViewById(R.id.tvSave);
		
		tvInput01Num=(TextView)findViewById(R.id.tvInput01Num);
		etInputExt = (EditText) findViewById(R.id.etInputExt);
		etInputTitle = (EditText) findViewById(R.id.etInputTitle);
	}

	@Override
	protected void setListener() {
		tvSave.setOnClickListener(this);
		// fileBean is read here rather than in findViews, so it stays null until setListener has
		// run, and fileRename does nothing while it is null.
		fileBean = (WorkInfoNew) getIntent().getSerializableExtra("file_bean");
		if (fileBean != null && !StringUtil.isEmpty(fileBean.getTitle())) {
			etInputTitle.setText(fileBean.getTitle());
			et.setText(fileBean.getTitle());
		}
	}

	@Override
	protected void initData() {
		tvInput01Num.setText("（0/30）");
	}

	protected void fileRename() {
		if (fileBean == null) {
			return;
		}
		// Trimming means a name made only of spaces counts as empty and triggers the first
		// message.
		String fileName = et.getText().toString().trim();

		if (fileName.length() == 0) {

			DialogNewActivity.actionStart(this, "文件名称不能为空");
			return;
		}

		// Compares the trimmed length in UTF-16 chars against the same 30 used by the input
		// filter.
		if (fileName.length() > 30) {

			DialogNewActivity.actionStart(this, "文件名称不能超过30个字");
			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSave:
			fileRename();
			break;
		default:
			break;
		}
	}

}
