/*
 * Lets a user create an honor (medal award) for chosen students, or edit one passed in the intent
 * under "key_honorinfo". Students come from SmsChooseGroup and a medal image from HonorImgChoose,
 * both via startActivityForResult; onActivityResult stores the returned ccids, gid and resId. The
 * right mark button calls publicHonor or updateHonor. Each validates the input, turns ccids into a
 * JSON string, maps resId to a numeric image code through getImg and sends the request with
 * QGHttpRequest. In edit mode initViewData fills the fields and seeds ccids and contacts from the
 * stored receivers JSON. A successful edit writes the changes into honorInfo and hands it to
 * HonorManagerSubject.
 */
package com.selvinia.cc.ui.honor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.HonorReceiver;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.observer.HonorManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class HonorAdd extends BaseActivity implements View.OnClickListener {

	private static final String TAG = HonorAdd.class.getSimpleName();

	private RelativeLayout rlChooseStudents, rlChooseImg;
	private EditText etTitle, etCommon;
	private TextView tvHasChoosedStudents;
	private TextView tvNoChoosedImg; // 未选图片时，提示文字
	private ImageView ivHasChoosedImg; // 已选图片
	ImageView iv_sms;
	private boolean flagTitle, flagCommon, flagStudents;
	/**
	 * Drawable id of the chosen medal; -1 means none. getImg turns it into the numeric code the
	 * server expects.
	 */
	private int resId = -1; // 已选择的图片,默认-1
	private boolean flagImg = false; // 是否已选图片,默认false
	static final int REQUESTCODE_CHOOSE_STUDENTS = 0; // 选择学生界面requestcode
	static final int REQUESTCODE_CHOOSE_IMG = 1; // 选择图片界面requestcode
	/**
	 * Group id returned by the student chooser, sent as the oid when creating. It is null until a
	 * non-empty selection comes back.
	 */
	private String gid;
	/**
	 * Selected student ids; null or empty means nothing is selected. In edit mode it is first
	 * filled from the stored receivers, and a chooser result replaces it.
	 */
	private List<String> ccids;
	public static final String KEY_HONOR_GID = "key_gid";
	public static final String KEY_FROM_HORNORADD = "key_from_honoradd"; // 主要是用于标记该请求时，是从，触发从添加成就过去的
	static final String KEY_STUDENTS_ARR = "key_honor_studentslist";
	static final String KEY_IMGID = "key_honor_imgid";
	/**
	 * Toggled only by iv_sms, so it holds 0 or 1 and is sent as the string "0" or "1".
	 */
	int sendsms = 0;// 默认不发送短信 1--发送短信
	private String studentsname, studentccid; // 已选人员名字
	private String img;
	public HonorInfo honorInfo; // 修改成就的
	/**
	 * Values sent on update. editoid follows gid after every student choice, and editccid is only
	 * replaced when ccids is non-empty.
	 */
	private String editccid = "", editoid = "";
	/**
	 * ccid to receiver from the stored honor, so setRecivers can reuse names without querying the
	 * local table.
	 */
	private Map<String, HonorReceiver> contacts = new HashMap<>();

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.honoradd, null);
		return view;
	}

	@Override
	protected void findViews() {
		etTitle = (EditText) findViewById(R.id.honoradd_title_et);
		etCommon = (EditText) findViewById(R.id.honoradd_common_et);

		rlChooseStudents = (RelativeLayout) findViewById(R.id.honoradd_choose_students_rl);
		rlChooseImg = (RelativeLayout) findViewById(R.id.honoradd_choose_img_rl);

		tvHasChoosedStudents = (TextView) findViewById(R.id.honoradd_haschoosed_students);
		tvNoChoosedImg = (TextView) findViewById(R.id.honoradd_nochoosed_img);
		ivHasChoosedImg = (ImageView) findViewById(R.id.honoradd_haschoosed_img);
		iv_sms = (ImageView) findViewById(R.id.iv_sms);

		tvHasChoosedStudents.setText(getString(R.string.str_honor_nochoose));
		initImgNoChoose();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.honoradd_choose_students_rl).setOnClickListener(this);
		findViewById(R.id.honoradd_choose_img_rl).setOnClickListener(this);
		iv_sms.setOnClickListener(this);

		etTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s,
					int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString().trim())) {
					flagTitle = false;
				} else {
					flagTitle = true;
				}

			}
		});

		etCommon.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s,
					int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString().trim())) {
					flagCommon = false;
				} else {
					flagCommon = true;
				}
			}
		});
	}

	@Override
	protected void initData() {
		changeCenterContent(getString(R.string.str_honor_addhonor));
		changeRightMarkButton(getString(R.string.str_honor_publish));
		honorInfo = (HonorInfo) getIntent().getSerializableExtra(
				"key_honorinfo");
		if (honorInfo != null) { // 编辑成就时
			changeRightMarkButton(getString(R.string.str_edit));
			changeCenterContent(getString(R.string.str_honor_updatehonor));
			initViewData();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.honoradd_choose_students_rl) {
			Intent intent = new Intent(HonorAdd.this, SmsChooseGroup.class);
			// With no selection only the origin flag is passed. Otherwise the current ccids go as
			// "select_contact" with "key_boolean" set, so the chooser can show them as already
			// picked.
			if (ccids == null || ccids.size() <= 0) { // 无选中
				intent.putExtra(KEY_FROM_HORNORADD, true);

				startActivityForResult(intent, REQUESTCODE_CHOOSE_STUDENTS);
			} else { // 有选中
				DebugUtils.error("onClick _students -ccid.size " + ccids.size());
				intent.putExtra("key_boolean", true)
						.putExtra("select_contact",
								(Serializable) ccids)
						.putExtra(KEY_FROM_HORNORADD, true); // 选择后的学生信息
				startActivityForResult(intent, REQUESTCODE_CHOOSE_STUDENTS);
			}
		} else if (v.getId() == R.id.honoradd_choose_img_rl) {
			Intent intent = new Intent(HonorAdd.this, HonorImgChoose.class);
			// Passes the current resId (-1 when none) so the image chooser knows the present
			// choice.
			intent.putExtra(KEY_IMGID, resId);
			startActivityForResult(intent, REQUESTCODE_CHOOSE_IMG);
		} else if (v.getId() == R.id.iv_sms) {
			if (sendsms != 0) {
				sendsms = 0;
				iv_sms.setImageResource(R.drawable.off);
			} else {
				sendsms = 1;
				iv_sms.setImageResource(R.drawable.on);
			}
		}
	}

	@Override
	protected void rightMarkClick() {
		if (honorInfo != null) { // 是编辑成就时
			updateHonor();
		} else {
			publicHonor();
		}
	}

	private void publicHonor() {
		String title = etTitle.getText().toString().trim();
		if (StringUtil.isEmpty(title)) {
			Utils.showToast(getApplicationContext(), "请输入标题");
			return;
		}

		if (StringUtil.isEmpty(getStudents(ccids))) {
			Utils.showToast(getApplicationContext(), "请选择学生");
			return;
		}

		// getImg returns an empty string only while resId is below zero, i.e. no medal has been
		// chosen.
		if (StringUtil.isEmpty(getImg())) {
			Utils.showToast(getApplicationContext(), "请选择勋章");
			return;
		}

		QGHttpRequest
				.getInstance()
				.createHonor(
						this,
						XwgUtils.getUserUUID(this),
						getOid(),
						title,
						etCommon.getText().toString().trim(),
						getImg(),
						getStudents(ccids),
						sendsms + "", new QGHttpHandler<StatusBean>(this, true) {

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(HonorAdd.this, "网络连接超时，请重试");
							}

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(HonorAdd.this, "网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onGetDataSuccess(StatusBean result) {
								// Status 1 means success and closes the screen. Any other status
								// shows the server's message, and a null result shows a generic
								// failure.
								if (result != null) {
									if (result.status == 1) {
										Utils.showToast(
												HonorAdd.this,
												HonorAdd.this.getString(R.string.str_honor_publish_success));
										HonorAdd.this.finish();
									} else
										Utils.showToast(HonorAdd.this,
												result.message);
								} else {
									Utils.showToast(HonorAdd.this, "发布失败，请重试");
								}
							}
						});
	}

	/**
	 * 获取选中的人员id(数组转换成json再转为string)
	 *
	 * @return
	 */
	private String getStudents(List<String> ccids) { // 选择的学生得到的每个人员的ccid
		// Gson serialises the list as a JSON array of strings, e.g. ["a1","b2"], and this string
		// is sent as the students parameter.
		Gson gson = new Gson();
		String json = gson.toJson(ccids);
		DebugUtils.error(TAG, json);
		return json;
	}

	/**
	 * 获取选中成就图片编号
	 *
	 * @return
	 */
	private String getImg() {

		// Looks for resId in honor_imgs first, where a match at index i gives code i+1 (index 2
		// gives "3"). It then looks in honor_imgs100, where index i gives i+100 (index 0 gives
		// "100"). If neither array holds resId, id stays 0 and "0" is returned.
		if (resId >= 0) {
			TypedArray ta = this.getResources().obtainTypedArray(
					R.array.honor_imgs);
			int id = 0;
			for (int i = 0; i < ta.length(); i++) {
				int resourceId = ta.getResourceId(i, -1);
				if (resourceId != -1 && resourceId == resId) {
					DebugUtils.error("id:" + resourceId + ",resId:" + resId);
					id = i + 1;
					break;
				}
			}

			if (id == 0) { // 第一组中未找到时查找第二组
				TypedArray ta100 = this.getResources().obtainTypedArray(R.array.honor_imgs100);
				for (int i = 0; i < ta100.length(); i++) {
					int resourceId = ta100.getResourceId(i, -1);
					if (resourceId != -1 && resourceId == resId) {
						DebugUtils.error("id:" + resourceId + ",resId:" + resId);
						id = i + 100;
						break;
					}
				}
				// Each TypedArray is recycled once its search is done; ta is recycled after the
				// second search, on both paths.
				ta100.recycle();
			}

			ta.recycle();
			return id + "";
		}
		return "";
	}

	/**
	 * 获取选中班群的id
	 *
	 * @return
	 */
	private String getOid() {
		// Null until the student chooser returns a non-empty result.
		return gid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so the previous selection stays as it was.
		if (resultCode == Activity.RESULT_OK) {
			DebugUtils.error("honoradd -onActivityResult");
			switch (requestCode) {
			case REQUESTCODE_CHOOSE_STUDENTS:
				// The chooser returns the picked ccids under "key_sms_sendccids" and the group id
				// under KEY_HONOR_GID.
				List<String> students = (List<String>) data
						.getSerializableExtra("key_sms_sendccids");

				if (students != null && students.size() > 0) {
					flagStudents = true;
					ccids = students;
					gid = data.getStringExtra(KEY_HONOR_GID);
					tvHasChoosedStudents.setText(getNames(students));
				} else {
					// An empty result clears the ids, the group and the label back to the
					// no-choice text.
					flagStudents = false;
					gid = null;
					ccids = null;
					tvHasChoosedStudents.setText(getString(R.string.str_honor_nochoose));
				}
				// Keeps the group sent by updateHonor in line with the latest choice; it becomes
				// null when the selection was cleared.
				editoid = gid;
				break;
			case REQUESTCODE_CHOOSE_IMG:
				int honorResId = data.getIntExtra(KEY_IMGID, -1);
				this.resId = honorResId;
				// -1 is both the extra's default and the chooser's "no image" value, so the
				// no-image hint is shown again.
				if (resId == -1) {
					flagImg = false;
					initImgNoChoose();
				} else {
					flagImg = true;
					initImgHasChoosed(honorResId);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the label from the local LitePal Contactinfo table. It shows up to three names joined
	 * by "、" and then the total count. Ids with no row or a blank name are skipped but still
	 * counted. For example, five ids where A, B and C resolve give "A、B、C等5人".
	 */
	private String getNames(List<String> ccids) {

		StringBuilder sb = new StringBuilder();
		int l = 0;
		for (int i = 0; i < ccids.size(); i++) {
			List<Contactinfo> contactinfos = LitePal
					.where("ccid= ?", ccids.get(i))
					.find(Contactinfo.class);
			if (contactinfos != null && contactinfos.size() > 0) {
				// The limit is checked only when a further contact is found, so the loop keeps
				// querying until it meets a fourth match or runs out of ids.
				if (l == 3) {
					break;
				}
				Contactinfo tmp = contactinfos.get(0);
				if (tmp != null && !TextUtils.isEmpty(tmp.getName())) {
					sb.append(tmp.getName() + "、");
					l++;
				}
			}
		}

		// Drops the trailing "、". If no name resolved, e.g. three unknown ids, the result is
		// "共选择了3人".
		if (l > 0)
			return sb.toString().substring(0, sb.toString().length() - 1)
					+ "等" + ccids.size() + "人";
		return "共选择了" + ccids.size() + "人";
	}

	/**
	 * 初始化图片视图-未选择图片
	 */
	public void initImgNoChoose() {
		ivHasChoosedImg.setVisibility(View.GONE);
		tvNoChoosedImg.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化图片视图-已选择图片
	 *
	 * @param resId
	 */
	public void initImgHasChoosed(int resId) {
		tvNoChoosedImg.setVisibility(View.GONE);
		ivHasChoosedImg.setVisibility(View.VISIBLE);
		ivHasChoosedImg.setImageResource(resId);
	}

	@Override
	protected void onDestroy() {
		// 退出时，清空选中联系人的记录
		getSharedPreferences("sms_choose_status", Context.MODE_PRIVATE).edit().clear().commit();
		super.onDestroy();
	}



	/************************************************ 以下是编辑********************************************************/

	private void updateHonor() {
		// Only reachable in edit mode; the guard keeps the later honorInfo calls off a null
		// object.
		if (honorInfo == null)
			return;

		final String title = etTitle.getText().toString().trim();
		if (StringUtil.isEmpty(title)) {
			Utils.showToast(getApplicationContext(), "请输入标题");
			return;
		}

		/*** 如果没选择图片，就用原来的 **/
		img = getImg();
		if (StringUtil.isEmpty(getImg())) {
			// The stored image number becomes a string to match getImg's output, because the
			// success handler parses img back with Integer.parseInt.
			img = "" + honorInfo.getImg();
		}

		if (StringUtil.isEmpty(getStudents(ccids))) {
			Utils.showToast(getApplicationContext(), "请选择学生");
			return;
		}

		// When ccids is empty, editccid keeps its earlier value, which starts as an empty string.
		if (ccids != null && ccids.size() > 0) {
			editccid = getStudents(ccids);
		}
		
		QGHttpRequest
				.getInstance()
				.updateHonor(
						this,
						XwgUtils.getUserUUID(this),
						honorInfo.get_id(),
						editoid,
						title,
						etCommon.getText().toString().trim(),
						img,
						editccid,
						sendsms + "",
						new QGHttpHandler<StatusBean>(this, true) {

							@Override
							public void onNetWorkTimeOut() {
								Utils.showToast(HonorAdd.this, "网络连接超时，请重试");
							}

							@Override
							public void onNetWorkFailure() {
								Utils.showToast(HonorAdd.this, "网络连接失败，请检查您的网络设置");
							}

							@Override
							public void onGetDataSuccess(StatusBean result) {
								if (result != null) {
									if (result.status == 1) {
										Utils.showToast(
												HonorAdd.this,
												HonorAdd.this.getString(R.string.str_edit_success));
										// If parseInt or any setter throws, the exception is only
										// printed, HonorManagerSubject is not notified and the
										// screen still finishes.
										try {
											honorInfo.setTitle(title);
											honorInfo.setOid(editoid);
											honorInfo.setContent(etCommon
													.getText().toString()
													.trim());
											honorInfo.setImg(Integer
													.parseInt(img));
											honorInfo.setResId(XwgUtils
													.getDrawableRes(
															HonorAdd.this, img));
											// Rebuilds the receivers JSON from the current ccids
											// so the local copy matches what was sent.
											honorInfo.setHonorReceivers(setRecivers());

											HonorManagerSubject.getInstance()
													.updateHonor(honorInfo);

										} catch (Exception e) {
											e.printStackTrace();
										}
										HonorAdd.this.finish();
									} else
										Utils.showToast(HonorAdd.this,
												result.message);
								} else {
									Utils.showToast(HonorAdd.this, "编辑失败，请重试");
								}
							}
						});
	}

	private void initViewData() {

		// Hiding the SMS switch in edit mode leaves sendsms at 0 unless it was toggled beforehand.
		findViewById(R.id.layout_sms).setVisibility(View.GONE);

		if (honorInfo != null) {
			etTitle.setText(honorInfo.getTitle());
			etCommon.setText(honorInfo.getContent());

			// Shows the stored medal; without an image number the no-medal hint stays visible.
			if (!StringUtil.isEmpty(honorInfo.getImg())) { // 头像设置
				/*** 获取资源图片Id **/
				int resId = XwgUtils.getDrawableRes(this,
						honorInfo.getImg() + "");
				DebugUtils.error("honor:" + honorInfo.getResId() + ",resId:"
						+ resId);
				initImgHasChoosed(resId);
			}
			// Parsing the receivers is posted to mHandler, so ccids, contacts and the label are
			// only set when that runnable runs.
			if (!StringUtil.isEmpty(honorInfo.getHonorReceivers())) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						// getReceivers gives an empty list on a parse error and may give null, so
						// both cases are checked.
						List<HonorReceiver> honorList = getReceivers(
								honorInfo.getHonorReceivers(), null);
						if (honorList != null && honorList.size() > 0) {
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < honorList.size(); i++) {
								HonorReceiver he = honorList.get(i);
								if (he != null
										&& !TextUtils.isEmpty(he.getRealname())) {
									sb.append(he.getRealname() + "、");
								}

								if (ccids == null) {
									ccids = new ArrayList<String>();
								}

								// Every receiver's ccid is added and kept in contacts, even when
								// its realname is blank, so those students stay selected.
								ccids.add(he.getCcid());
								contacts.put(he.getCcid(), he);
								editoid = honorInfo.getOid();
							}

							// Removes the final "、" separator; studentsname stays null when no
							// name was collected.
							if (sb.toString().length() > 1) {
								studentsname = sb.toString().substring(0,
										sb.toString().length() - 1);
							}
						}
						// Sent even when no names were found; the handler then leaves the default
						// label.
						mHandler.sendEmptyMessage(WHAT_GET_RECEIVERS);
					}
				});
			}

		}

	}

	/**
	 * Parses a JSON array into HonorReceiver objects through a TypeToken list type. Any exception
	 * is swallowed and the empty list created first is returned.
	 */
	public List<HonorReceiver> getReceivers(String result,
			Class<HonorReceiver> t) {
		List<HonorReceiver> state = new ArrayList<HonorReceiver>();
		try {
			Gson gson = new Gson();
			Type objectType = new TypeToken<List<HonorReceiver>>() {
			}.getType();
			state = gson.fromJson(result, objectType);
		} catch (Exception e) {

		}
		return state;

	}

	/**
	 * Message code sent after the receivers have been parsed.
	 */
	static final int WHAT_GET_RECEIVERS = 4;
	private WeakRefHandler mHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_GET_RECEIVERS:
				// The label is replaced only when names were collected.
				if (!TextUtils.isEmpty(studentsname)) {
					tvHasChoosedStudents.setText(studentsname);
				}
				break;

			}
		}

	};

	/**
	 * Serialises the current ccids as a JSON array of receivers with ccid and realname. The name
	 * comes from contacts if present, otherwise from the first matching Contactinfo row. Ids found
	 * in neither, and blank ids, are left out. It returns "" when nothing is left, e.g. when ccids
	 * is null.
	 */
	public String setRecivers() {

		List<HonorReceiver> contact = new ArrayList<HonorReceiver>();
		if (ccids != null && ccids.size() > 0) {
			for (String ccid : ccids) {
				if (!StringUtil.isEmpty(ccid)) {
					if (contacts.get(ccid) != null) {
						HonorReceiver cont = new HonorReceiver();
						cont.setCcid(ccid);
						cont.setRealname(contacts.get(ccid).getRealname());
						contact.add(cont);
					} else {
						List<Contactinfo> contactinfos = LitePal.where("ccid= ?", ccid)
								.find(Contactinfo.class);
						if (contactinfos != null && contactinfos.size() > 0) {
							HonorReceiver cont = new HonorReceiver();
							cont.setCcid(ccid);
							cont.setRealname(contactinfos.get(0).getName());
							contact.add(cont);
						}
					}
				}
			}
		}

		if (contact.size() > 0) {
			Gson gson = new Gson();
			return gson.toJson(contact);
		} else
			return "";
	}

	private String getToken() {
		return "";
	}
}
