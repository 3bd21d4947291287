/*
 * Lets a user enter an exam's subject, title, date and per-student scores for one class group,
 * then either save that entry as a server-side draft or publish it. The group comes from the
 * launching intent, and the score list comes back from EditScoreActivity through onActivityResult
 * into listContact, which saveTempExam, getTempExam and createExam all read or replace. Text
 * watchers and score results keep three flags that decide whether loading a draft asks first
 * before overwriting. A successful publish builds a ScoreBean, saves it, hands it to
 * ScoreManagerSubject and closes the screen.
 */
package com.selvinia.cc.ui.notice.score;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ScoreInfo;
import com.selvinia.cc.bean.ScoreInfoPublish;
import com.selvinia.cc.bean.ScoreStudentBean;
import com.selvinia.cc.bean.ScoreTempBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishScoreActivity extends BaseActivity implements View.OnClickListener {

	private EditText etSbuject;
	private EditText etTitle;
	TextView tv_class;
	TextView tv_date, tvScore,tvSaveTemp,tvGetTmep;
	/**
	 * Date text shown in tv_date and passed to the date picker under the "birthday" extra;
	 * examtime is recomputed from it.
	 */
	private String date;
	/**
	 * Kept in the units DateUtil.getTimedate returns; a loaded draft's value is multiplied by 1000
	 * here and the published ScoreBean stores it divided by 1000.
	 */
	private long examtime = 0;
	/**
	 * Gid of groupInfo, sent with every draft and publish request.
	 */
	private String oid = "";
	private final int REQUESTCODE_DATE = 66;
	/**
	 * Group selection results use the literal request code 1 instead of a named constant.
	 */
	private final int REQUESTCODE_SCORE = 88;
	/**
	 * Students with their score, c_score and comment; null until scores are entered or a draft is
	 * loaded, and reset to null when another group is picked.
	 */
	List<Contactinfo> listContact;
	Mygroup groupInfo;
	/**
	 * JSON of the scores from the last draft save, or "" when there were no students.
	 */
	private String strScorePublish = "";
	/**
	 * 0 means numeric scores, where a blank becomes "-1"; any other value uses the text "缺考" for a
	 * blank.
	 */
	int exam_type = 0;
	/**
	 * Each is 0 or 1, flipped by its icon and passed to bexamCreate.
	 */
	int sendsms = 0,sendWebchat=0;
	ImageView iv_sms,iv_webchat;
	/**
	 * flagScore is true while a non-empty score list is held; if any of the three is true, loading
	 * a draft asks before overwriting.
	 */
	private boolean flagSubject,flagTitle,flagScore;//标志文本是否被改变

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_score, null);
		return view;
	}

	@Override
	protected void findViews() {
		etSbuject = (EditText) findViewById(R.id.edit_sbuject);
		etTitle = (EditText) findViewById(R.id.edit_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tvScore=(TextView) findViewById(R.id.tv_score);
		tvSaveTemp=(TextView) findViewById(R.id.savetempexam);
		tvGetTmep=(TextView) findViewById(R.id.gettempexam);
		iv_sms=(ImageView) findViewById(R.id.iv_sms);
		iv_webchat=(ImageView) findViewById(R.id.iv_webchat);
		
		// Sets date to today, and getExamTime then derives examtime from it, so both hold a value
		// before anything is chosen.
		initCurrentExamTime();
		getExamTime();
	}

	@Override
	protected void setListener() {
		tvSaveTemp.setOnClickListener(this);
		tvGetTmep.setOnClickListener(this);
		iv_sms.setOnClickListener(this);
		iv_webchat.setOnClickListener(this);
		findViewById(R.id.layout_score).setOnClickListener(this);
		findViewById(R.id.layout_date).setOnClickListener(this);
		etSbuject.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, so flagSubject stays false for it.
				String str = s.toString().trim();
				if(TextUtils.isEmpty(str)){
					flagSubject = false;
				}else{
					flagSubject = true;
				}
			}
		});
		etTitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				if(TextUtils.isEmpty(str)){
					flagTitle = false;
				}else{
					flagTitle = true;
				}
			}
		});
	}

	@Override
	protected void initData() {
		// getIntentData may call finish(), but finish() does not return from this method, so the
		// remaining setup still runs.
		getIntentData();
		changeCenterContent("成绩录入");
		changeRightMarkButton("发布");
		tv_date.setText(date);
		// sendsms and sendWebchat keep their declared value 0 unless a toggle is tapped.
		initSendNoticeView();
	}
	
	/**
	 * Closes the screen when the "group" extra is missing or has an empty gid or name; otherwise
	 * oid takes the gid.
	 */
	private void getIntentData(){
		groupInfo = (Mygroup)getIntent().getSerializableExtra("group");
		if(groupInfo==null){
			finish();
			return;
		}else{
			oid=groupInfo.getGid();
			if(TextUtils.isEmpty(oid) || TextUtils.isEmpty(groupInfo.getName())){
				finish();
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With a group, opens EditScoreActivity and expects the list under REQUESTCODE_SCORE;
		// without one, it prompts and opens the single-choice group picker under request code 1.
		if (v.getId() == R.id.layout_score) {// 添加成绩
			if(groupInfo!=null){
				Intent intent = new Intent(PublishScoreActivity.this,EditScoreActivity.class);
				intent.putExtra("group", groupInfo);
				startActivityForResult(intent,REQUESTCODE_SCORE);
			}else{
				Utils.showToast(getApplicationContext(), "请选择班级");
				Intent intent = new Intent(PublishScoreActivity.this,SelectGroupNoticeActivity.class);
				intent.putExtra("group", groupInfo);
				intent.putExtra("isSingel", true);
				intent.putExtra("isFilter", true);
				startActivityForResult(intent, 1);
			}
		}else if(v.getId() == R.id.layout_class){//选择班级
			Intent intent = new Intent(PublishScoreActivity.this,SelectGroupNoticeActivity.class);
			intent.putExtra("group", groupInfo);
			intent.putExtra("isSingel", true);
			intent.putExtra("isFilter", true);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.layout_date) {// 考试日期
			// The picker gets the current date and returns the new one under the same "birthday"
			// key.
			Intent intent = new Intent(PublishScoreActivity.this, DatePickerAcitivity.class);
			intent.putExtra("birthday", date);
			startActivityForResult(intent, REQUESTCODE_DATE);
		}else if(v.getId()==R.id.savetempexam){//临时保存
			// Only the no-argument okClick saves; cancel and okClick(String) do nothing.
			PopupWindowUtil.getInstance().initCancelOkView(PublishScoreActivity.this, tvSaveTemp, new OKListenter() {
				
				@Override
				public void okClick(String inputContent) {
				}
				
				@Override
				public void okClick() {
					saveTempExam();
				}
				
				@Override
				public void cancelClick() {
					
				}
			}, "提示", "将覆盖之前保存的数据?");
		}else if(v.getId()==R.id.gettempexam){//获取临时成绩
			// Asks for confirmation only when subject, title or scores already hold something; on
			// a blank form the draft loads at once.
			if(flagScore||flagSubject||flagTitle){
				PopupWindowUtil.getInstance().initCancelOkView(PublishScoreActivity.this, tvGetTmep, new OKListenter() {
					
					@Override
					public void okClick(String inputContent) {
					}
					
					@Override
					public void okClick() {
						getTempExam();
					}
					
					@Override
					public void cancelClick() {
						
					}
				}, "提示", "将覆盖当前的数据?");
			}else{
				getTempExam();
			}
			
		}else if(v.getId()==R.id.iv_sms){//短信通知
			// Flips between 0 and 1 and swaps the icon; for example sendsms 1 becomes 0 with the
			// off image.
			if(sendsms>0){
				sendsms = 0;
				iv_sms.setImageResource(R.drawable.off);
			}else{
				sendsms = 1;
				iv_sms.setImageResource(R.drawable.on);
			}
		}else if(v.getId()==R.id.iv_webchat){
			if(sendWebchat>0){
				sendWebchat = 0;
				iv_webchat.setImageResource(R.drawable.off);
			}else{
				sendWebchat = 1;
				iv_webchat.setImageResource(R.drawable.on);
			}
		}
	}
	
	/**
	 * Requests this user's draft for oid; on status 1 it refills subject, title, date, exam type
	 * and the student list, and shares that list through XwgcApplication.listContactNumberEdit.
	 */
	private void getTempExam(){
		QGHttpRequest.getInstance().getTempExam(PublishScoreActivity.this, XwgUtils.getUserUUID(PublishScoreActivity.this), oid,
			new QGHttpHandler<ScoreTempBean>(PublishScoreActivity.this, true) {

			@Override
			public void onGetDataSuccess(ScoreTempBean bean) {
				if (bean != null && bean.status == 1) {
					ScoreBean itemBean = bean.item;
					etSbuject.setText(itemBean.getSubject());
					etTitle.setText(itemBean.getTitle());
					// The setText calls above already run the text watchers. These lines then
					// set both flags again from the text that was loaded.
					flagTitle = !TextUtils.isEmpty(etTitle.getText().toString().trim());
					flagSubject = !TextUtils.isEmpty(etSbuject.getText().toString().trim());
					// For example a draft value of 86400 becomes 86400000, and date and tv_date
					// are then refreshed from it.
					examtime = itemBean.getExamtime()*1000l;
					date = DateUtil.getDateString(examtime);
					tv_date.setText(date);
					exam_type = itemBean.getExam_type();
					List<ScoreStudentBean> listScoreData = itemBean.data;
					// The list is cleared in place, so an object stored in listContactNumberEdit
					// by an earlier load is emptied too.
					if(listContact==null){
						listContact = new ArrayList<Contactinfo>();
					}
					listContact.clear();
					if(listScoreData!=null&&listScoreData.size()>0){
						for(int i=0;i<listScoreData.size();i++){
							Contactinfo contact = new Contactinfo();
							ScoreStudentBean bean2 = listScoreData.get(i);
							contact.setName(bean2.realname);
							contact.setCcid(bean2.ccid);
							contact.comment = bean2.reviews;
							// Both score and c_score take the draft score, so createExam finds it
							// whichever exam_type applies.
							contact.score =bean2.score;
							contact.c_score=bean2.score;
							listContact.add(contact);
						}
						if(listContact.size()>0){
							tvScore.setText("已录入班级学生成绩");
							XwgcApplication.getInstance().listContactNumberEdit = listContact;
							flagScore = true;
						}
					}else{
						// With no students in the draft, the score label is cleared and flagScore
						// drops to false, yet the empty list is still shared.
						tvScore.setText("");
						XwgcApplication.getInstance().listContactNumberEdit = listContact;
						flagScore = false;
					}
				} else {
					// Reached when the response is null or its status is not 1.
					DialogNewActivity.actionStart(getApplicationContext(), "没有临时成绩数据");
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}
	
	private void saveTempExam(){
		// Unlike createExam, saving a draft needs no subject, title or score list.
		String strSbuject = etSbuject.getText().toString().trim();
		String strTitle = etTitle.getText().toString().trim();
		// With no entered scores, strScorePublish is reset to "", and
		// that value is sent.
		if (listContact != null && listContact.size() > 0) {
			
			List<ScoreInfo> listScoreInfo = new ArrayList<ScoreInfo>();
			List<ScoreInfoPublish> listScoreInfoPublish = new ArrayList<ScoreInfoPublish>();
			for (Contactinfo info : listContact) {
				ScoreInfo scoreInfo = new ScoreInfo();
				ScoreInfoPublish scoreInfoPublish = new ScoreInfoPublish();
				scoreInfo.ccid = info.getCcid();
				scoreInfo.reviews = info.comment;
				scoreInfo.realname = info.getName();
				scoreInfoPublish.ccid = info.getCcid();
				scoreInfoPublish.reviews = info.comment;
				// A blank score becomes "-1" when exam_type is 0 and "缺考" otherwise; for example
				// exam_type 0 with score "" sends "-1".
				if (!StringUtil.isEmpty(info.score)) {
					scoreInfo.score = info.score;
					scoreInfo.c_score = info.score;
					scoreInfoPublish.score = info.score;
				} else {
					if (exam_type == 0) {
						scoreInfo.score = "-1";
						scoreInfo.c_score = "-1";
						scoreInfoPublish.score = "-1";
					} else {
						scoreInfo.score = "缺考";
						scoreInfo.c_score = "缺考";
						scoreInfoPublish.score = "缺考";
					}

				}
				listScoreInfo.add(scoreInfo);
				listScoreInfoPublish.add(scoreInfoPublish);
			}

			Gson gson = new Gson();
			// Only the ccid, reviews and score list is serialized and sent.
			strScorePublish = gson.toJson(listScoreInfoPublish);
		} else {
			strScorePublish = "";
		}
		// The button stays disabled while the request runs, and each callback enables it again, so
		// a second tap cannot send a duplicate save.
		tvSaveTemp.setEnabled(false);
		QGHttpRequest.getInstance().saveTmepExam(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), oid, exam_type, strTitle, strSbuject,
				examtime, strScorePublish, new QGHttpHandler<StatusBean>(PublishScoreActivity.this, true) {

				@Override
				public void onNetWorkTimeOut() {
					tvSaveTemp.setEnabled(true);
					Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				}

				@Override
				public void onNetWorkFailure() {
					tvSaveTemp.setEnabled(true);
					Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onGetDataSuccess(StatusBean statusBean) {
					tvSaveTemp.setEnabled(true);
					if (statusBean != null) {
						if (statusBean.status == 1) {
							Utils.showToast(getApplicationContext(), "保存成功");
						} else {
							DialogNewActivity.actionStart(getApplicationContext(), "保存失败");
						}
					} else {
						DialogNewActivity.actionStart(getApplicationContext(), "保存失败");
					}
				}
			});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUESTCODE_DATE) {
				// getExamTime runs before setText because it resets an empty date to today, and
				// the label must show that fallback.
				date = data.getStringExtra("birthday");
				getExamTime();
				tv_date.setText(date);

			} else if (requestCode == REQUESTCODE_SCORE) {
				if (data != null) {
					// Replaces the whole list with the edited one; exam_type falls back to 0 when
					// the extra is absent.
					listContact = (List<Contactinfo>) data.getSerializableExtra("listContactEditScore");
					exam_type = data.getIntExtra("exam_type", 0);
					// The label and flagScore follow whether the returned list has any student.
					if(listContact!=null&&listContact.size()>0){//设置成绩
						tvScore.setText("已录入班级学生成绩");
						flagScore = true;
					}else{
						tvScore.setText("");
						flagScore = false;
					}
					
				}
			}else if(requestCode == 1){//选择班级
				if(data!=null){
					Mygroup groupinfo = (Mygroup)data.getSerializableExtra("group");
					if(groupinfo!=null){
						// Entered scores are dropped only when the old group had a gid that
						// differs from the new one; with no old gid the list is kept.
						if(groupInfo!=null&&!StringUtil.isEmpty(groupInfo.getGid())&&!groupInfo.getGid().equals(groupinfo.getGid())){
							listContact = null;
							flagScore = false;
							tvScore.setText("");
						}
						groupInfo = groupinfo;
						tv_class.setText(groupInfo.getName());
					}
				}
			}
		}
	}
	
	/**
	 * An empty date falls back to today before conversion, so examtime is always derived from a
	 * non-empty string.
	 */
	private void getExamTime() {
		if (TextUtils.isEmpty(date)) {
			initCurrentExamTime();
		}
		examtime = DateUtil.getTimedate(date);
	}

	private void initCurrentExamTime() {
		date = DateUtil.getNowDateString();
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		createExam();
	}

	/**
	 * Checks subject, title, date text, group and score list in that order; the first failing
	 * check shows its prompt and stops.
	 */
	private void createExam() {

		String strSbuject = etSbuject.getText().toString().trim();
		String strTitle = etTitle.getText().toString().trim();
		String strTime = tv_date.getText().toString();
		if (!StringUtil.isEmpty(strSbuject)) {
			if(!StringUtil.isEmpty(strTitle)){
				if(!StringUtil.isEmpty(strTime)){
					// examtime is recomputed from the shown date text, so it matches the label
					// even after a draft load or picker result.
					examtime = DateUtil.getTimedate(strTime);
					if(groupInfo!=null){//选择班级
						oid = groupInfo.getGid();
						// A null or empty list stops here with a prompt.
						if(listContact==null||listContact.size()==0){//成绩
							DialogNewActivity.actionStart(getApplicationContext(), "请录入班级成员成绩");
							return ;
						}
						if (listContact != null && listContact.size() > 0) {
							try {
								List<ScoreStudentBean> listMyBean = new ArrayList<ScoreStudentBean>();
								List<ScoreInfoPublish> listScoreInfoPublish = new ArrayList<ScoreInfoPublish>();
								for (Contactinfo info : listContact) {
									ScoreStudentBean scoreInfo = new ScoreStudentBean();
									ScoreInfoPublish scoreInfoPublish = new ScoreInfoPublish();
									scoreInfo.ccid = info.getCcid();
									scoreInfo.reviews = info.comment;
									scoreInfo.realname = info.getName();
									scoreInfoPublish.ccid = info.getCcid();
									scoreInfoPublish.reviews = info.comment;
									// Type 0 reads c_score and writes "-1" for a blank; other
									// types read score and write "缺考" for a blank. For example
									// type 1 with score "" sends "缺考".
									if (exam_type == 0) {// 分数
										scoreInfo.score = info.c_score + "";
										if (!StringUtil.isEmpty(info.c_score)) {
											scoreInfo.c_score = info.c_score;
											scoreInfoPublish.score = info.c_score + "";
										} else {
											scoreInfo.score = "-1";
											scoreInfo.c_score = "-1";
											scoreInfoPublish.score = "-1";
										}
									} else {
										scoreInfo.score = info.score;
										if (!StringUtil.isEmpty(info.score)) {
											scoreInfoPublish.score = info.score;
										} else {
											scoreInfo.score = "缺考";
											scoreInfoPublish.score = "缺考";
										}
									}
									listMyBean.add(scoreInfo);
									listScoreInfoPublish.add(scoreInfoPublish);
								}
								Gson gson = new Gson();
								// strScore, with names, is kept only for the local record; sScore,
								// with ccid, reviews and score, is what the server receives.
								String strScore = gson.toJson(listMyBean);
								String sScore =gson.toJson(listScoreInfoPublish);
								// Failure paths enable the button again; on success the screen
								// finishes, so it stays disabled.
								right_mark.setEnabled(false);
								QGHttpRequest.getInstance().bexamCreate(getApplicationContext(),
									XwgUtils.getUserUUID(getApplicationContext()), oid, exam_type, strTitle, strSbuject,
									examtime, sScore,sendsms,sendWebchat, new QGHttpHandler<StatusBean>(PublishScoreActivity.this, true) {

										@Override
										public void onNetWorkTimeOut() {
											right_mark.setEnabled(true);
											Utils.showToast(getApplicationContext(), "网络连接超时，请重试");		
										}

										@Override
										public void onNetWorkFailure() {
											right_mark.setEnabled(true);
											Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
										}

										@Override
										public void onGetDataSuccess(StatusBean statusBean) {
											if (statusBean != null) {
												if (statusBean.status == 1) {
													// The local record combines the server's new id with
													// the values just sent, the current user's ccid and
													// name, and a pubtime in milliseconds.
													ScoreBean scoreBean = new ScoreBean();
													scoreBean.setCcid(XwgUtils.getUserCCID(getApplicationContext()));
													Contactinfo contactInfoByccid = MessageUtil.getContactInfoByccid(XwgUtils.getUserCCID(getApplicationContext()));
													if(contactInfoByccid!=null){
														scoreBean.setRealname(contactInfoByccid.getName());
													}
													scoreBean.setsId(statusBean.id);
													scoreBean.setTitle(strTitle);
													scoreBean.setSubject(strSbuject);
													// Divided by 1000 to match the draft form, which
													// getTempExam multiplies by 1000.
													scoreBean.setExamtime(examtime/1000l);
													scoreBean.setOid(oid);
													scoreBean.setPubtime(System.currentTimeMillis());
													scoreBean.setOrgname(groupInfo.getName());
													scoreBean.setStrData(strScore);
													scoreBean.data = listMyBean;
													scoreBean.setExam_type(exam_type);
													// The record is saved before observers are told, so
													// listeners receive a stored bean.
													scoreBean.save();
													ScoreManagerSubject.getInstance().addScore(scoreBean);
													Utils.showToast(getApplicationContext(), "发布成功");
													finish();
												} else {
													right_mark.setEnabled(true);
													DialogNewActivity.actionStart(getApplicationContext(), "发布失败");
												}
											} else {
												right_mark.setEnabled(true);
												DialogNewActivity.actionStart(getApplicationContext(), "发布失败");
											}
										}
									});
							} catch (Exception e) {
							}
						}	
					}else{
						DialogNewActivity.actionStart(getApplicationContext(), "请选择班级");
						return;
					}
				}else{
					DialogNewActivity.actionStart(getApplicationContext(), "请选择时间");
					return;
				}
			}else{
				DialogNewActivity.actionStart(getApplicationContext(), "请输入考试名称");
				return;
			}
		} else{
			DialogNewActivity.actionStart(getApplicationContext(), "请输入科目");
			return;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears both shared application lists so edited scores do not outlive this screen.
		XwgcApplication.getInstance().listContactNumberEdit = null;
		XwgcApplication.getInstance().listContactLevelEdit = null;
	}

	/**
	 * Turns WeChat notification on and shows the on icon.
	 */
	private void initSendWebchatView() {
		sendWebchat = 1;
		iv_webchat.setImageResource(R.drawable.on);
	}

	/**
	 * Hides the WeChat and SMS notification rows by id.
	 */
	private void initSendNoticeView() {
		findViewById(R.id.layout_webchat).setVisibility(View.GONE);
		findViewById(R.id.layout_sms).setVisibility(View.GONE);
	}
}
