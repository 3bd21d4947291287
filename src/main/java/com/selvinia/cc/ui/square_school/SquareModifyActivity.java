/*
 * Screen for editing and resubmitting an existing square entry: the Intent supplies a SquareInfo,
 * a Mygroup and list indexes, and the title, description, expiry text and cover thumbnail are
 * filled from that SquareInfo. initData reads the extras and fills the views, so the views must
 * already have been found by findViews before it runs. The submit button either uploads a newly
 * picked local cover through FileUploadQiniuUtil first and then resends, or resends directly with
 * the current cover URL. A status of 1 from squareResend2 closes the screen and asks
 * SquareSchoolUserSubject to refresh the entry at activity_type/position.
 */
package com.selvinia.cc.ui.square_school;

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
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 重新申报
 */

public class SquareModifyActivity extends BaseActivity implements
		View.OnClickListener, DownloadFileManager.DownloadFileListener {
	/**
	 * Grid showing the cover thumbnail; it holds at most one entry, because a new cover always
	 * replaces the list contents instead of adding to them.
	 */
	private StaticGridView gvImages2_thumb;
	private EditText etInput, etInput01;
	private TextView tvUpload2;
	private LinearLayout layout_thumb,layout_receivers,layout_view_1,layout_super_user,layout_common_user;
	private TextView tvInput01Num, tvInputNum, textview_3, tv_receivers_1,
			tvReciverType, tvTotal,textview_1, textview_5,textview_6,textview_7;
	private RadioGroup radioGroup;
	private ArrayList<String> datas;
	private String title;
	private String description;
	/**
	 * Set to 1 to 4 according to the checked radio button in setListener; it starts at 1.
	 */
	private int select_type = 1;
	/**
	 * to_cc_square and to_public_link are never both true: options 1 and 2 clear both, option 3
	 * sets only this one and option 4 sets only to_public_link.
	 */
	private boolean to_cc_square;
	private boolean to_public_link;
	private View root;
	private SquareInfo info;
	private int activity_type;
	private int position;
	private Mygroup group;
	private boolean isSuperUser;
	private int type;
	/**
	 * Cover entries shown by the grid: either the remote URL from info.getCover() or a local path
	 * returned with request code 11101.
	 */
	protected ArrayList<String> datas2_thumb;
	protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
	/**
	 * Cover URL sent with the resend. It starts as the existing cover, is replaced by the upload
	 * result URL, or is reset to "" when the adapter holds no cover.
	 */
	protected String media_url_thumb;
	private LoadingDialog dialog;
	/**
	 * Local path of a newly picked cover. A non-empty value together with the adapter's
	 * isLocalPhoto flag makes the submit button upload before resending.
	 */
	protected String path_thumb;
	private CheckBox radioButton1,radioButton2,radioButton3,radioButton4,radioButton5;
	/**
	 * Category tags toggled by the five checkboxes. Checking appends a tag and unchecking removes
	 * it, so each tag is present once while its box is checked, in the order the boxes were
	 * checked.
	 */
	List<String> listCategory = new ArrayList<String>();


	/**
	 * Entry point that passes activity_type and position, which are later handed to
	 * SquareSchoolUserSubject after a successful update; "type" is not put, so it reads as 0.
	 */
	public static void actionStart(Activity context, SquareInfo info,
			int activity_type, int position,  Mygroup group) {
		Intent intent = new Intent(context, SquareModifyActivity.class);
		intent.putExtra("square_info", info);
		intent.putExtra("activity_type", activity_type);
		intent.putExtra("position", position);
		intent.putExtra("group",group);
		context.startActivity(intent);
	}
	/**
	 * Entry point that passes type instead, so activity_type and position fall back to 0 in
	 * initData.
	 */
	public static void actionStart(Context context, SquareInfo info,  int type, Mygroup group) {
		Intent intent = new Intent(context, SquareModifyActivity.class);
		intent.putExtra("square_info", info);
		intent.putExtra("type", type);
		intent.putExtra("group",group);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the soft keyboard hidden when the screen opens, even though the edit fields are
		// prefilled and may take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_square_modify, null);
	}

	@Override
	protected void findViews() {
		layout_thumb = (LinearLayout) findViewById(R.id.layout_thumb);
		layout_thumb.setVisibility(View.VISIBLE);
		gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
		etInput = (EditText) findViewById(R.id.etInput);
		etInput01 = (EditText) findViewById(R.id.etInput01);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
		layout_view_1 = (LinearLayout) findViewById(R.id.layout_view_1);
		layout_receivers = (LinearLayout) findViewById(R.id.layout_receivers);
		tvInput01Num = (TextView) findViewById(R.id.tvInput01Num);
		tvInputNum = (TextView) findViewById(R.id.tvInputNum);
		textview_3 = (TextView) findViewById(R.id.textview_3);
		textview_1 = (TextView) findViewById(R.id.textview_1);
		tv_receivers_1 = (TextView) findViewById(R.id.tv_receivers_1);
		tvReciverType = (TextView) findViewById(R.id.tvReciverType);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		textview_5 = (TextView) findViewById(R.id.textview_5);
		textview_6 = (TextView) findViewById(R.id.textview_6);
		textview_7 = (TextView) findViewById(R.id.textview_7);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		root = findViewById(R.id.root);
		// Paints the whole window root white, not just this layout.
		root.getRootView()
				.setBackgroundColor(
						this.getApplicationContext().getResources()
								.getColor(R.color.white));
		layout_super_user = (LinearLayout) findViewById(R.id.layout_super_user);
		layout_common_user = (LinearLayout) findViewById(R.id.layout_common_user);
		radioButton1 = (CheckBox) findViewById(R.id.radioButton1);
		radioButton2 = (CheckBox) findViewById(R.id.radioButton2);
		radioButton3 = (CheckBox) findViewById(R.id.radioButton3);
		radioButton4 = (CheckBox) findViewById(R.id.radioButton4);
		radioButton5 = (CheckBox) findViewById(R.id.radioButton5);
	}

	@Override
	protected void setListener() {
		tvUpload2.setOnClickListener(this);
		layout_receivers.setOnClickListener(this);
		// Each choice first clears tvTotal. Options 1 and 2 show the receivers row with a prompt
		// text and one submit label, while options 3 and 4 hide that row and label the submit
		// button with str_ok.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tvTotal.setText("");
				if (checkedId == R.id.radioButtonFriend) {
					select_type = 1;
					tv_receivers_1
							.setText(getString(R.string.str_space_284));
					tv_receivers_1.setTextColor(getResources().getColor(
							R.color.color_3));
					layout_receivers.setVisibility(View.VISIBLE);
					to_cc_square = false;
					to_public_link = false;
					tvUpload2.setText(getString(R.string.str_space_185));
				} else if (checkedId == R.id.radioButtonCommunity) {
					select_type = 2;
					tv_receivers_1
							.setText(getString(R.string.str_space_285));
					tv_receivers_1.setTextColor(getResources().getColor(
							R.color.color_3));
					layout_receivers.setVisibility(View.VISIBLE);
					to_cc_square = false;
					to_public_link = false;
					tvUpload2.setText(getString(R.string.str_space_185));
				}else if (checkedId == R.id.radioButtonSquare) {
					select_type = 3;
					layout_receivers.setVisibility(View.GONE);
					to_cc_square = true;
					to_public_link = false;
					tvUpload2.setText(getString(R.string.str_ok));
				} else if (checkedId == R.id.radioButtonWebchat) {
					select_type = 4;
					layout_receivers.setVisibility(View.GONE);
					to_cc_square = false;
					to_public_link = true;
					tvUpload2.setText(getString(R.string.str_ok));
				}
			}
		});

		// Each checkbox listener adds or removes its own fixed tag in listCategory; remove drops
		// only the first matching entry.
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				listCategory.add("self");
		} else {
			listCategory.remove("self");
		}
	}
});
		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("all");
				} else {
					listCategory.remove("all");
				}
			}
		});
		radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("ToB");
				} else {
					listCategory.remove("ToB");
				}
			}
		});
		radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("ToC");
				} else {
					listCategory.remove("ToC");
				}
			}
		});
		radioButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					listCategory.add("CP");
				} else {
					listCategory.remove("CP");
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Missing extras fall back to null for objects and 0 for ints, so either actionStart
		// variant leaves the other's fields at defaults.
		group = (Mygroup) getIntent().getSerializableExtra("group");

		activity_type = getIntent().getIntExtra("activity_type", 0);
		info = (SquareInfo) getIntent().getSerializableExtra("square_info");
		type = getIntent().getIntExtra("type", 0);
		position = getIntent().getIntExtra("position", 0);
		changeCenterContent(getString(R.string.str_space_392_1));
		// Without a SquareInfo the form stays empty, and squareResend then does nothing beyond
		// checking the title.
		if (info != null) {
			initViewData();
			initThumbViewData();
		}
	}
	/**
	 * Builds a new list on every call. The adapter is created only once with the first list, and
	 * later lists reach it only through setDataList when a cover URL exists.
	 */
	private void initThumbViewData() {
		if (info != null) {
			datas2_thumb = new ArrayList<String>();
			if (mediaDataAdapter2_thumb == null) {
				mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(
						datas2_thumb, this);
			}

			gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);

			if (!StringUtil.isEmpty(info.getCover())) {
				media_url_thumb = info.getCover();
				if (datas2_thumb != null && datas2_thumb.size() > 0) {
					datas2_thumb.clear();
				}
				if (datas2_thumb == null) {
					datas2_thumb = new ArrayList<String>();
				}
				datas2_thumb.add(media_url_thumb);
				mediaDataAdapter2_thumb.setDataList(datas2_thumb);
				mediaDataAdapter2_thumb.notifyDataSetChanged();
			}

		}
	}

	/**
	 * The upload path ends by calling squareResend from its success callback, so both branches
	 * finish in the same request.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v.getId() == R.id.tvUpload2) {
			if (this.mediaDataAdapter2_thumb != null && this.mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
				this.uploadPhoto(path_thumb);
			} else {
				this.squareResend();
			}
		} else if (v.getId() == R.id.layout_receivers) {

		}
	}

	private void initViewData() {
		// Limits are 30 characters for the title and 200 for the description. They are set before
		// the setText calls below, so the length filters also cut prefilled text: a 40-character
		// stored title shows as its first 30 characters.
		setTitleNum(30);
		setDescriptionNum(200);

		if (info != null) {
			// The expiry line is shown only for a positive file size; XwgUtils.getExpireStr turns
			// the size into text that is formatted into str_space_201.
			if (info.getFilesize() > 0) {
				String expireStr = XwgUtils.getExpireStr(info.getFilesize());
				String expireStr2 = String
						.format(getString(R.string.str_space_201), expireStr);
				textview_7.setText(expireStr2);
			}
		}
		if (info != null) {
			if (!StringUtil.isEmpty(info.getTitle())) {
				etInput01.setText(info.getTitle());
			}
			if (!StringUtil.isEmpty(info.getDesc())) {
				etInput.setText(info.getDesc());
			} else {
				etInput.setText("");
			}

			// Its body is empty, so this call has no effect.
			initPackageVies();
		}
	}

	/**
	 * 设置描述的最大字数的监听，并显示 字样：（0/max）
	 * 
	 * @param max
	 */
	private void setDescriptionNum(int max) {
		// The counter listener is added before the initial "(0/max)" text, and initViewData sets
		// the field text afterwards, so the counter then reflects the prefilled length.
		etInput.addTextChangedListener(new TextViewTextChangeListener(
				(TextView) findViewById(R.id.tvInputNum), max)); // 设置监听器，用于改变当前的字数
		((TextView) findViewById(R.id.tvInputNum)).setText("(0/"
				+ max + ")"); // 开始默认的0/max
		etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				max) }); // 这里监听的是输入事件，可能出现粘贴超过长度的字符串，然后进行截取
	}

	private void setTitleNum(int max) {
		etInput01.addTextChangedListener(new TextViewTextChangeListener(
				(TextView) findViewById(R.id.tvInput01Num), max)); // 设置监听器，用于改变当前的字数
		((TextView) findViewById(R.id.tvInput01Num)).setText("(0/"
				+ max + ")"); // 开始默认的0/max
		etInput01.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				max) }); // 这里监听的是输入事件，可能出现粘贴超过长度的字符串，然后进行截取
	}

	@Override
	public void downloadSuccess(String url, boolean formCache) {
		if (dialog != null) {
			dialog.dismissDialog();
		}
	}

	@Override
	public void downloadFailed(String url, int pro, boolean isFromCache) {
		if (dialog != null) {
			dialog.dismissDialog();
		}

		// The failure text is posted as message 10002 so the handler shows it as a toast.
		handler.obtainMessage(10002, "下载失败").sendToTarget();

	}

	/**
	 * Holds the activity through WeakRefHandler; only message 10002 is handled, by showing its
	 * String payload as a toast.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(final Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 10002: {
				Utils.showToast(SquareModifyActivity.this, (String) message.obj);
				break;
			}

			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 11101 returns a picked cover path under "path". It replaces the single grid
			// entry, so the next submit uploads it.
			if (requestCode == 11101) {
				path_thumb = data.getStringExtra("path");
				if (!StringUtil.isEmpty(path_thumb)) {
					if (datas2_thumb != null && datas2_thumb.size() > 0) {
						datas2_thumb.clear();
					}
					datas2_thumb.add(path_thumb);
					mediaDataAdapter2_thumb.setDataList(datas2_thumb);
					mediaDataAdapter2_thumb.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * The local title and description shadow the fields of the same name; only these trimmed
	 * values are sent. An empty title shows a dialog and re-enables the button before any request.
	 */
	private void squareResend() {
		String title = etInput01.getText().toString().trim();
		String description = etInput.getText().toString().trim();
		if (StringUtil.isEmpty(title)) {
			DialogNewActivity.actionStart(getApplicationContext(), "请输入条目名称");
			tvUpload2.setEnabled(true);
			return;
		}
		if (info != null) {
			// An adapter with a null or empty list means the cover was removed, so both the stored
			// cover and the URL to send become "".
			if (mediaDataAdapter2_thumb != null
					&& (mediaDataAdapter2_thumb.datas == null || (mediaDataAdapter2_thumb.datas != null && mediaDataAdapter2_thumb.datas
							.size() == 0))) {
				info.setCover("");
				media_url_thumb = "";
			} 
			
			info.setTitle(title);
			info.setDesc(description);
			// 发送数据到服务端
			String member = XwgUtils.getUserUUID(getApplicationContext());
			String pid = "";
			if(group != null) {
				// The pid is sent as "" when no group was passed.
				pid = group.getPid();
			}
			String mediaJson = "";
			// Medias are sent as a Gson JSON array, or as "" when there are none.
			if (info.getMedias() != null
					&& info.getMedias().size() > 0) {
				mediaJson = new Gson().toJson(info.getMedias());
			}
			// The button stays disabled while the request runs, and each of the three callbacks
			// below enables it again.
			tvUpload2.setEnabled(false);
			QGHttpRequest.getInstance().squareResend2(this, member, pid,info.get_id(),
					info.getTitle(), info.getDesc(),  mediaJson,
					media_url_thumb, new QGHttpHandler<StatusBean>(this, true) {
						@Override
						public void onGetDataSuccess(StatusBean statusBean) {
							tvUpload2.setEnabled(true);
							if (statusBean.getStatus() == 1) {
								Utils.showToast(
										getApplicationContext(),
										"更新成功");
								// finish runs before the refresh notification, passing the
								// activity_type and position read from the Intent.
								finish();
								SquareSchoolUserSubject.getInstance()
			                    .refreshSquare(activity_type,position);
							} else {
								DialogNewActivity.actionStart(getApplicationContext(),
										statusBean.getMessage());
							}
						}

						@Override
						public void onNetWorkFailure() {
							tvUpload2.setEnabled(true);
							Utils.showToast(
									getApplicationContext(),
									"网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onNetWorkTimeOut() {
							tvUpload2.setEnabled(true);
							Utils.showToast(
									getApplicationContext(),
									"网络连接超时，请重试");
						}
					});
		}
	}

	/**
	 * An empty path falls through to rightMarkClick. Otherwise a loading dialog is shown and the
	 * button is disabled while the file uploads with tag "1". Progress is ignored, and the
	 * cancellation signal always returns false.
	 */
	private void uploadPhoto(String path) {
		if (StringUtil.isEmpty(path)) {
			this.rightMarkClick();
		} else {
			if (dialog == null) {
				dialog = new LoadingDialog(this);
			}
			File infoFile = new File(path);
			dialog.loadingSoft();
			tvUpload2.setEnabled(false);
			FileUploadQiniuUtil.getInstance(this).uploadFile(new File(path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {

				@Override
				public void onSuccess(UploadResult result) {
					if (dialog != null) {
						dialog.dismissDialog();
					}
					if (result != null) {
						// After a successful upload the result URL replaces media_url_thumb before
						// squareResend runs, so the new cover is what gets sent. The button stays
						// disabled because squareResend manages it from here.
						media_url_thumb = result.url;
						DebugUtils.error("media_url_thumb:" + media_url_thumb);
						squareResend();
					}
				}

				@Override
				public void onError() {
					// A failed upload only closes the dialog and enables the button again; no
					// message is shown.
					tvUpload2.setEnabled(true);
					if (dialog != null) {
						dialog.dismissDialog();
					}
				}
			}, new UpProgressHandler() {
				@Override
				public void progress(String s, double v) {
				}
			}, new UpCancellationSignal() {
				@Override
				public boolean isCancelled() {
					return false;
				}
			});
		}



	}


	private void initPackageVies() {
	}

}
