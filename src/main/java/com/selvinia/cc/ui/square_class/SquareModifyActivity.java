/*
 * Lets the user edit the title and description of an existing square entry received in the
 * launching Intent, then sends the update to the server. One of the two actionStart methods packs
 * the entry, the group and either a list position or a type into extras, and initData unpacks
 * them. initViewData then fills the two text fields with length limits and counters, using views
 * that findViews must already have looked up. A click on tvUpload2 runs squareResend, which checks
 * the title, serializes the media as JSON, and posts the update. On status 1 it closes the screen
 * and asks SquareClassUserSubject to refresh the entry at activity_type and position.
 */
package com.selvinia.cc.ui.square_class;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 编辑广场条目
 *
 */
public class SquareModifyActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {

	/**
	 * Submit button: its label switches with the radio selection, and it is disabled while an
	 * update request is pending.
	 */
	private TextView tvUpload2;
	private LinearLayout layout_view_1;
	private LinearLayout layout_receivers;
	private RadioGroup radioGroup;
	private EditText etInput01;
	private EditText etInput;
	private TextView tvInput01Num;
	private TextView tvInputNum;
	private TextView textview_3; // 通道
	private TextView textview_1; // 接收者 列表
	private TextView tv_receivers_1; // 接收者
	private TextView tvReciverType; // 类型区别
	private TextView tvTotal; // 人数
	private View root;

	private TextView textview_5;
	private TextView textview_6;
	private TextView textview_7;

	private LinearLayout layout_super_user;
	private LinearLayout layout_common_user;
	private CheckBox radioButton1;//本公司
	private CheckBox radioButton2;//所有公司
	private CheckBox radioButton3;//本公司ToB客户

	private CheckBox radioButton4;//本公司ToC客户
	private CheckBox radioButton5;//本公司协作伙伴


	private boolean isSuperUser;
	/**
	 * Only the second actionStart supplies this; otherwise it reads as 0.
	 */
	private int type;
	private boolean to_cc_square;
	private boolean to_public_link;
	/**
	 * Starts at 1, the value the single-chat option sets, and is rewritten by the radio group
	 * listener together with the two flags above.
	 */
	private int select_type = 1;

	/**
	 * Category codes for the checked boxes. Each box adds its code when checked and removes it
	 * when unchecked, so the list follows click order.
	 */
	List<String> listCategory = new ArrayList<String>();
	private ArrayList<String> datas;
	private String description;
	private String title;
	private SquareInfo info;
	/**
	 * Taken from the first actionStart only; with the second variant it stays 0 and refreshSquare
	 * receives 0.
	 */
	private int activity_type;
	private LoadingDialog dialog;
	private int position;
	private Mygroup group;

	/**
	 * Variant for list screens: it carries the entry's position and source activity_type so the
	 * list can be refreshed after a successful update.
	 */
	public static void actionStart(Activity activity, SquareInfo info, int activity_type, int position, Mygroup group) {

		Intent intent = new Intent(activity, SquareModifyActivity.class);
		intent.putExtra("square_info", info);
		intent.putExtra("activity_type", activity_type);
		intent.putExtra("position", position);
		intent.putExtra("group", group);
		activity.startActivity(intent);
	}

	/**
	 * Variant that passes type instead of activity_type and position, so those two read their
	 * default 0 in initData.
	 */
	public static void actionStart(Context context, SquareInfo info, int type, Mygroup group) {

		Intent intent = new Intent(context, SquareModifyActivity.class);
		intent.putExtra("square_info", info);
		intent.putExtra("type", type);
		intent.putExtra("group", group);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Keeps the soft keyboard hidden when the screen opens, even though the edit fields are
		// filled in.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getCenterView() {

		// Inflated with no parent, so the root's XML layout params take effect only once the view
		// is attached to a parent.
		return LayoutInflater.from(this).inflate(R.layout.activity_square_modify, null);
	}

	@Override
	protected void findViews() {
		etInput = findViewById(R.id.etInput);
		etInput01 = findViewById(R.id.etInput01);
		tvUpload2 = findViewById(R.id.tvUpload2);
		layout_view_1 = findViewById(R.id.layout_view_1);
		layout_receivers = findViewById(R.id.layout_receivers);
		tvInput01Num = findViewById(R.id.tvInput01Num);
		tvInputNum = findViewById(R.id.tvInputNum);
		textview_3 = findViewById(R.id.textview_3);
		textview_1 = findViewById(R.id.textview_1);
		tv_receivers_1 = findViewById(R.id.tv_receivers_1);
		tvReciverType = findViewById(R.id.tvReciverType);
		tvTotal = findViewById(R.id.tvTotal);
		textview_5 = findViewById(R.id.textview_5);
		textview_6 = findViewById(R.id.textview_6);
		textview_7 = findViewById(R.id.textview_7);
		radioGroup = findViewById(R.id.radioGroup);
		root = findViewById(R.id.root);
		// Paints the whole window root white, not just the inflated layout.
		root.getRootView().setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
		layout_super_user = findViewById(R.id.layout_super_user);
		layout_common_user = findViewById(R.id.layout_common_user);
		radioButton1 = findViewById(R.id.radioButton1);//本公司
		radioButton2 = findViewById(R.id.radioButton2);//所有公司
		radioButton3 = findViewById(R.id.radioButton3);

		radioButton4 = findViewById(R.id.radioButton4);
		radioButton5 = findViewById(R.id.radioButton5);
	}

	@Override
	protected void setListener() {

		tvUpload2.setOnClickListener(this);
		layout_receivers.setOnClickListener(this);
		// Each option clears tvTotal, sets select_type from 1 to 4, and sets the two flags.
		// Options 1 and 2 show the receiver row; options 3 and 4 hide it and relabel the button.
		// For example, choosing the square option gives select_type 3, to_cc_square true and a
		// hidden receiver row.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				tvTotal.setText("");
				if (checkedId == R.id.radioButtonFriend) { // 单聊
					select_type = 1;
					tv_receivers_1.setText(getString(R.string.str_space_284));
					tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
					layout_receivers.setVisibility(View.VISIBLE);
					to_cc_square = false;
					to_public_link = false;
					tvUpload2.setText(SquareModifyActivity.this.getString(R.string.str_space_185));
				} else if (checkedId == R.id.radioButtonCommunity) { // 群聊
					select_type = 2;
					tv_receivers_1.setText(getString(R.string.str_space_285));
					tv_receivers_1.setTextColor(getResources().getColor(R.color.color_3));
					layout_receivers.setVisibility(View.VISIBLE);
					to_cc_square = false;
					to_public_link = false;
					tvUpload2.setText(SquareModifyActivity.this.getString(R.string.str_space_185));
				} else if (checkedId == R.id.radioButtonSquare) { // 广场
					select_type = 3;
					layout_receivers.setVisibility(View.GONE);
					to_cc_square = true;
					to_public_link = false;
					tvUpload2.setText(SquareModifyActivity.this.getString(R.string.str_ok));
				} else if (checkedId == R.id.radioButtonWebchat) { // 公众号
					select_type = 4;
					layout_receivers.setVisibility(View.GONE);
					to_cc_square = false;
					to_public_link = true;
					tvUpload2.setText(SquareModifyActivity.this.getString(R.string.str_ok));
				}
			}
		});

		// Example: checking radioButton1 then radioButton3 gives [self, ToB]; unchecking
		// radioButton1 then leaves [ToB].
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
				if (ischeck){
					listCategory.add("self");
				}else {
					listCategory.remove("self");
				}
			}
		});
		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
				if (ischeck){
					listCategory.add("all");
				}else {
					listCategory.remove("all");
				}
			}
		});
		radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
				if (ischeck){
					listCategory.add("ToB");
				}else {
					listCategory.remove("ToB");
				}
			}
		});
		radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
				if (ischeck){
					listCategory.add("ToC");
				}else {
					listCategory.remove("ToC");
				}
			}
		});
		radioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
				if (ischeck){
					listCategory.add("CP");
				}else {
					listCategory.remove("CP");
				}
			}
		});

	}

	@Override
	protected void initData() {

		// Serializable extras are cast directly; a missing key yields null, and missing int keys
		// yield 0.
		group = (Mygroup) getIntent().getSerializableExtra("group");
		activity_type = getIntent().getIntExtra("activity_type", 0);
		info = (SquareInfo) getIntent().getSerializableExtra("square_info");
		type = getIntent().getIntExtra("type", 0);
		position = getIntent().getIntExtra("position", 0);
		changeCenterContent(getString(R.string.str_space_392_1));

		// Without an entry, no length limits or counters are installed, and squareResend sends
		// nothing after checking the title.
		if (info != null)
			initViewData();
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		// Both ids lead to the same update path.
		if (viewId == R.id.tvUpload2 || viewId == R.id.tvUpload) {// 更新，发送
			squareResend();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initViewData() {

		// Limits are installed before the texts are set, so the watchers and filters also apply to
		// the loaded title and description.
		setTitleNum(30);
		setDescriptionNum(200);
		// The size line is shown only for a positive size; at 0 it keeps its layout text.
		if (info != null && info.getFilesize() > 0) {
			String str = String.format(getString(R.string.str_space_201), XwgUtils.getExpireStr(info.getFilesize()));
			textview_7.setText(str);
		}
		if (info != null) {
			if (!StringUtil.isEmpty(info.getTitle())) {
				etInput01.setText(info.getTitle());
			}
			if (!StringUtil.isEmpty(info.getDesc())) {
				etInput.setText(info.getDesc());
			} else {
				// An empty description clears the field, while an empty title leaves whatever the
				// field already had.
				etInput.setText("");
			}
			initPackageVies();
		}
	}

	/**
	 * The counter starts at "(0/200)" for 200. LengthFilter also trims text set in code, so a
	 * 250-character description loads as its first 200 characters.
	 */
	private void setDescriptionNum(int num) {
		// 添加文本框输入监听事件
		etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), num));
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/" + num + ")");
		etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
	}

	private void setTitleNum(int num) {
		// 添加文本框输入监听事件
		etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), num));
		((TextView) findViewById(R.id.tvInput01Num)).setText("(0/" + num + ")");
		etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
	}

	private void initPackageVies() {

	}

	@Override
	public void downloadSuccess(String url, boolean is_mp3) {

		if (dialog != null) {
			dialog.dismissDialog();
		}
	}

	@Override
	public void downloadFailed(String url, int statue, boolean is_mp3) {

		if (dialog != null) {
			dialog.dismissDialog();
		}
		// The text travels in msg.obj, and handleMessage shows it as a toast for what 10002.
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/**
	 * Only what 10002 is acted on; any other message gets just the base handling.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg.what == 10002) {
				Utils.showToast(SquareModifyActivity.this, (String) msg.obj);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 重新发送 和更新
	 */
	private void squareResend() {

		// Both fields are trimmed first, so a title of only spaces counts as empty, opens the
		// prompt dialog and stops the update.
		String title = etInput01.getText().toString().trim();
		String content = etInput.getText().toString().trim();
		if(StringUtil.isEmpty(title)){
			DialogNewActivity.actionStart(getApplicationContext(),"请输入条目名称");
			return;
		}
		if (info != null) {
			info.setTitle(title);
			info.setDesc(content);
			String mUuid = XwgUtils.getUserUUID(getApplicationContext());
			// Sent as an empty string when no group was passed in.
			String toGids = "";
			if (group!=null){
				toGids = group.getGid();
			}
			List<?> mediaList = info.getMedias();
			String medias = "";
			// The media list is sent as a JSON array only when it has items; a null or empty list
			// sends an empty string.
			if (mediaList != null && mediaList.size() > 0) {
				Gson gson = new Gson();
				medias = gson.toJson(mediaList);
			}
			// Blocks repeat taps while the request runs; each of the three callbacks below turns
			// the button back on.
			tvUpload2.setEnabled(false);
			QGHttpRequest.getInstance().squareResend(this,mUuid, toGids,info.get_id(), info.getTitle(), info.getDesc(), medias, new QGHttpHandler<StatusBean>(this,true) {

				@Override
				public void onGetDataSuccess(StatusBean statueInfo) {

					// Re-enabled first so the button works again if the server rejects the update.
					tvUpload2.setEnabled(true);
					//更新成功
					if (statueInfo.getStatus() == 1) {
						Utils.showToast(SquareModifyActivity.this.getApplicationContext(), "更新成功");
						// The screen closes first, then observers are told which list
						// (activity_type) and row (position) to reload.
						SquareModifyActivity.this.finish();
						SquareClassUserSubject.getInstance().refreshSquare(activity_type, position);
					} else {
						// Any status other than 1 shows the server's message in a dialog and keeps
						// the screen open for another try.
						DialogNewActivity.actionStart(SquareModifyActivity.this.getApplicationContext(),statueInfo.getMessage());
					}
				}

				@Override
				public void onNetWorkFailure() {
					// Network failure and timeout both leave the edits in place so the user can
					// resend.
					tvUpload2.setEnabled(true);
					Utils.showToast(SquareModifyActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onNetWorkTimeOut() {
					tvUpload2.setEnabled(true);
					Utils.showToast(SquareModifyActivity.this.getApplicationContext(), "网络连接超时，请重试");
				}
			});
		}
	}
}
