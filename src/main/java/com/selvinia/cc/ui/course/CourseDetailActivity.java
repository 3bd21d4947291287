/*
 * Shows one lesson passed in through the intent, lets the user enroll in it or withdraw from it,
 * and refreshes it from the server. initData reads the lesson, renders it at once, then asks the
 * server for fresh details. Each successful server call changes the shared bean field, re-renders
 * every view from it, writes it to stored rows matched by lid, and tells CourseManageSubject. The
 * status view is the only clickable control; whether a click enrolls or withdraws depends on the
 * bean's apply and register state.
 */
package com.selvinia.cc.ui.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LessonItemBean;
import com.selvinia.cc.bean.Schedule;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.bean.sql.LessonGradeBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.CourseManageSubject;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The lesson on screen. getLessonInfo replaces it, and the enroll and withdraw callbacks
	 * change it in place, so every render reads its latest state.
	 */
	private LessonBean bean;
	private TextView status, titleCourse, teacher, address, time, maxNumber, minNumber, type, retainNumber, content, unique, grade, registerTime;
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_course_detail, null);
	}

	@Override
	protected void findViews() {
		status = (TextView) findViewById(R.id.status);
		titleCourse = (TextView) findViewById(R.id.titleCourse);
		teacher = (TextView) findViewById(R.id.teacher);
		address = (TextView) findViewById(R.id.address);
		time = (TextView) findViewById(R.id.time);
		maxNumber = (TextView) findViewById(R.id.maxNumber);
		minNumber = (TextView) findViewById(R.id.minNumber);
		type = (TextView) findViewById(R.id.type);
		retainNumber = (TextView) findViewById(R.id.retainNumber);
		content = (TextView) findViewById(R.id.content);
		unique = (TextView) findViewById(R.id.unique);
		grade = (TextView) findViewById(R.id.grade);
		registerTime = (TextView) findViewById(R.id.registerTime);
		
	}

	@Override
	protected void setListener() {
		status.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		changeCenterContent("选课详情");
		// A missing extra closes the screen. Later methods, onClick among them, rely on bean being
		// non-null after this point.
		bean = (LessonBean) getIntent().getSerializableExtra("lesson");
		if(bean != null) {
			initViewData();
			getLessonInfo();
		} else {
			finish();
		}
	}

	/**
	 * Re-run after every server update, so each view is set again from the bean's current state.
	 */
	private void initViewData() {
		titleCourse.setText(bean.getTitle());
		teacher.setText(bean.getTeacher());
		type.setText("类别 " + bean.getType_txt());
		
		// Stored times are scaled by 1000, so they are read as seconds and shown as milliseconds,
		// e.g. 1,700,000,000 becomes 1,700,000,000,000.
		long begin = bean.getLesson_start_time() * 1000l;
		long end = bean.getLesson_end_time() * 1000l;
		time.setText(DateUtil.showTimeSimpleFormat(begin) + "至" + DateUtil.showTimeSimpleFormat(end));
		maxNumber.setText("满员人数：" + bean.getMax_num() + "人");
		minNumber.setText("最少开班人数：" + bean.getMin_num() + "人");
		content.setText(bean.getContent());
		retainNumber.setText("剩余名额 " + bean.getLeft_num() + "人");
		// Reset to gray on every render, because showRegisterStatus turns it red only when
		// enrollment is open and seats remain; without this a stale red would survive a re-render.
		retainNumber.setTextColor(getResources().getColor(R.color.darkGray));
		registerTime.setText(getRegisterTime(bean));
		
		switch(bean.getIs_unique()) {
		case 1:
			//1是选完一次不能再选
			unique.setText("选择此课程后不可以再选择其他课程");
			break;
		case 2:
			//2是临时课程
			unique.setText("此课程是临时课程");
			break;
		// Any is_unique value other than 1 or 2 lands here.
		default:
			unique.setText("选择此课程后还可以再选择其他课程");
			break;
		}
		
		showScheduleView();
		showRegisterStatus();
		showGradeView();
	}
	
	/**
	 * Schedules are held as a JSON string, built in getLessonInfo. A null or empty list leaves the
	 * address text as it was, and null entries are skipped. Each entry becomes one line of "week
	 * start-end  place".
	 */
	private void showScheduleView() {
		List<Schedule> list = new Gson().fromJson(bean.getSchedules(), new TypeToken<List<Schedule>>() {}.getType());
		if(list != null && list.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < list.size(); i++) {
				Schedule schedule = list.get(i);
				if(schedule != null) {
					builder.append(schedule.week_txt + "  " + schedule.time_start_line_txt + "-" + schedule.time_end_line_txt + "  " + schedule.place );
					if(i != list.size() - 1) {
						builder.append("\n");
					}
				}
			}
			address.setText(builder.toString());
		}
	}
	
	/**
	 * From the labels, 0 means enrollment has not opened, 1 means it is closed and 2 means it is
	 * open. Other values change nothing. In case 2 an enrolled user sees withdraw, otherwise
	 * enroll while seats remain, otherwise a disabled full state.
	 */
	private void showRegisterStatus() {
		switch(bean.getApply_status()) {
		case 0:
			status.setText("报名未开始");
			status.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			break;
		case 1:
			status.setText("报名截止");
			status.setBackgroundResource(R.drawable.shape_btn_bill_grey);
			break;
		case 2:
			if(bean.getIs_register() > 0) {
				status.setBackgroundResource(R.drawable.shape_blue);
				status.setTextColor(getResources().getColor(R.color.white));
				status.setText("退课");
				status.setEnabled(true);
			} else {
				if(bean.getLeft_num() > 0) {
					status.setBackgroundResource(R.drawable.shape_blue);
					status.setText("现在报名");
					status.setEnabled(true);
					status.setTextColor(getResources().getColor(R.color.white));
					retainNumber.setTextColor(getResources().getColor(R.color.red));
				} else {
					status.setBackgroundResource(R.drawable.shape_btn_bill_grey);
					status.setText("名额已满");
					status.setEnabled(false);
				}
			}
			break;
		}
	}
	
	/**
	 * Grades are also a JSON string, and their orgname values are joined with "、", e.g. A and B
	 * give "A、B". An empty string or empty list leaves the grade text unchanged.
	 */
	private void showGradeView() {
		if(!StringUtil.isEmpty(bean.getGradess())) {
			List<LessonGradeBean.Grade> list = new Gson().fromJson(bean.getGradess(), new TypeToken<List<LessonGradeBean.Grade>>() {}.getType());
			if(list != null && list.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for(int i = 0; i < list.size(); i++) {
					builder.append(list.get(i).orgname);
					if(i != list.size() - 1) {
						builder.append("、");
					}
				}
				grade.setText(builder.toString());
			}
		}
	}
	
	/**
	 * Runs only with a positive topoid and a non-empty lid. The button is disabled until a
	 * callback enables it again, which blocks duplicate submits.
	 */
	private void registerInLesson() {
		if(bean != null && bean.getTopoid() > 0 && !StringUtil.isEmpty(bean.getLid())) {
			status.setEnabled(false);
			QGHttpRequest.getInstance().createRegisterInLesson(
					this, XwgUtils.getUserUUID(getApplicationContext()), "", bean.getTopoid() + "", bean.getLid(),
					new QGHttpHandler<StatusBean>(this) {
						@Override
						public void onGetDataSuccess(StatusBean statusBean) {
							status.setEnabled(true);
							// On success the local copy is updated without a new fetch: enrolled,
							// with one fewer seat, e.g. 5 left becomes 4. It is then re-rendered,
							// saved and broadcast.
							if(statusBean != null && statusBean.status == 1) {
								Utils.showToast(getApplicationContext(), "报名成功");
								bean.setIs_register(1);
								bean.setLeft_num(bean.getLeft_num() - 1);
								initViewData();
								bean.updateAll("lid=?", bean.getLid());
								CourseManageSubject.getInstance().updateLessBean(bean);
							} else if(statusBean != null && !StringUtil.isEmpty(statusBean.message)){
								Utils.showToast(getApplicationContext(), statusBean.message);
							} else {
								Utils.showToast(getApplicationContext(), "报名失败，请重试");
							}
						}
						
						@Override
						public void onNetWorkFailure() {
							status.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}
						
						@Override
						public void onNetWorkTimeOut() {
							status.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
					});
		}
	}
	
	/**
	 * Mirrors registerInLesson with the opposite effect. Success marks the user not enrolled with
	 * -1, which fails the > 0 enrolled checks, and returns a seat, e.g. 4 becomes 5.
	 */
	private void removeLesson() {
		if(bean != null && bean.getTopoid() > 0 && !StringUtil.isEmpty(bean.getLid())) {
			status.setEnabled(false);
			QGHttpRequest.getInstance().removeRegisterInlesson(
					this, XwgUtils.getUserUUID(getApplicationContext()), "", bean.getTopoid() + "", bean.getLid(),
					new QGHttpHandler<StatusBean>(this) {
						@Override
						public void onGetDataSuccess(StatusBean statusBean) {
							status.setEnabled(true);
							if(statusBean != null && statusBean.status == 1) {
								Utils.showToast(getApplicationContext(), "退课成功");
								bean.setIs_register(-1);
								bean.setLeft_num(bean.getLeft_num() + 1);
								bean.updateAll("lid=?", bean.getLid());
								initViewData();
								CourseManageSubject.getInstance().updateLessBean(bean);
							} else if(statusBean != null && !StringUtil.isEmpty(statusBean.message)){
								Utils.showToast(getApplicationContext(), statusBean.message);
							} else {
								Utils.showToast(getApplicationContext(), "退课失败，请重试");
							}
						}
						
						@Override
						public void onNetWorkFailure() {
							status.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}
						
						@Override
						public void onNetWorkTimeOut() {
							status.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.status:
			// Clicks do nothing unless enrollment is open (2). Inside that, an is_register above 0
			// means the user is enrolled, so the click withdraws.
			if(bean.getApply_status() == 2) {
				if(bean.getIs_register() > 0) {
					removeLesson();
				} else {
					registerInLesson();
				}
			}
			break;
		}
	}
	/**
	 * Fetches the lesson again under the same guard as enroll and withdraw. Seats, apply state and
	 * register state are copied from the current bean onto the fetched item, so those fields keep
	 * their local values. The nested schedule, member and grade lists are turned into the JSON
	 * strings the render methods parse.
	 */
	private void getLessonInfo() {
		if(bean != null && bean.getTopoid() > 0 && !StringUtil.isEmpty(bean.getLid())) {
			QGHttpRequest.getInstance().getLessonInfo(
					this, XwgUtils.getUserUUID(getApplicationContext()), "", bean.getTopoid() + "", bean.getLid(),
					new QGHttpHandler<LessonItemBean>(this) {
						@Override
						public void onGetDataSuccess(LessonItemBean item) {
							if(item != null && item.item != null && item.status == 1) {
								item.item.setLid(item.item._id);
								item.item.setLeft_num(bean.getLeft_num());
								item.item.setApply_status(bean.getApply_status());
								item.item.setIs_register(bean.getIs_register());
								item.item.setSchedules(new Gson().toJson(item.item.schedule));
								item.item.setMemberlists(new Gson().toJson(item.item.memberlist));
								item.item.setGradess(new Gson().toJson(item.item.grades));
								bean = LessonGradeBean.getLessonBean(item.item);
								bean.updateAll("lid=?", bean.getLid());
								initViewData();
								CourseManageSubject.getInstance().updateLessBean(bean);
							} else if(item != null && item.status == -1){
								bean.delete();
								CourseManageSubject.getInstance().removeLesson(bean.getLid());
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
	}
	
	/**
	 * Same seconds-to-milliseconds scaling as the lesson times, applied to the enrollment window.
	 */
	private String getRegisterTime(LessonBean bean) {
		String time = null;
		long begin = bean.getApply_start_time() * 1000l;
		long end = bean.getApply_end_time() * 1000l;
		time = DateUtil.showTimeSimpleFormat(begin) + "至" + DateUtil.showTimeSimpleFormat(end);
		return time;
	}
}
