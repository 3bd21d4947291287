package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareListResultBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Search form of a group's square: keyword, publisher name and publish date range. The first page
 * of results opens SquareSearchListActivity with the same filters, so it can page on.
 */
public class SquareSearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText tv_keyword, tv_name;
	private TextView tv_start_time_publish, tv_end_time_publish, tvSearch;
	private Mygroup group;
	private String start_date = "";
	private String end_date = "";

	public static void actionStart(Context context, Mygroup group) {
		context.startActivity(new Intent(context, SquareSearchActivity.class).putExtra("group", group));
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_square_search, null);
	}

	@Override
	protected void findViews() {
		tv_keyword = (EditText) findViewById(R.id.tv_keyword);
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_start_time_publish = (TextView) findViewById(R.id.tv_start_time_publish);
		tv_end_time_publish = (TextView) findViewById(R.id.tv_end_time_publish);
		tvSearch = (TextView) findViewById(R.id.tvSearch);
	}

	@Override
	protected void setListener() {
		tv_start_time_publish.setOnClickListener(this);
		tv_end_time_publish.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_space_393));
		group = (Mygroup) getIntent().getSerializableExtra("group");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_start_time_publish) {
			DatePickerAcitivity.actionStartSelectType(this, 3);
		} else if (v.getId() == R.id.tv_end_time_publish) {
			DatePickerAcitivity.actionStartSelectType(this, 4);
		} else if (v.getId() == R.id.tvSearch) {
			search();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || requestCode != DatePickerAcitivity.REQUEST_SELECT_TYPE) {
			return;
		}
		String birthday = data.getStringExtra("birthday");
		switch (data.getIntExtra("selectType", 0)) {
			case 3:
				start_date = birthday;
				tv_start_time_publish.setText(birthday);
				break;
			case 4:
				end_date = birthday;
				tv_end_time_publish.setText(birthday);
				break;
		}
	}

	/**
	 * The publish range goes as "start,end", with the comma kept when one side is missing, as
	 * SquareSearchListActivity sends it.
	 */
	private void search() {
		final String keyword = tv_keyword.getText().toString().trim();
		final String name = tv_name.getText().toString().trim();
		StringBuilder range = new StringBuilder();
		if (!StringUtil.isEmpty(start_date)) {
			range.append(start_date);
			range.append(",");
		}
		if (!StringUtil.isEmpty(end_date)) {
			if (!range.toString().contains(",")) {
				range.append(",");
			}
			range.append(end_date);
		}
		final String time_range = range.toString();
		String gid = group != null ? group.getGid() : "";

		tvSearch.setEnabled(false);
		QGHttpRequest.getInstance().ccSquareSearchlist22(this, XwgUtils.getUserUUID(getApplicationContext()), gid,
				1, 20, keyword, time_range, name, "", new QGHttpHandler<SquareListResultBean>(this) {
					@Override
					public void onGetDataSuccess(SquareListResultBean data) {
						tvSearch.setEnabled(true);
						if (data != null && data.list != null && data.list.size() > 0) {
							SquareSearchListActivity.actionStart(SquareSearchActivity.this, data.list, data.total,
									keyword, name, time_range, start_date, end_date, "", group);
						} else {
							Utils.showToast(SquareSearchActivity.this, "暂未搜索到您想要的数据");
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						tvSearch.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						tvSearch.setEnabled(true);
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
				});
	}
}
