/*
 * Shows the full app menu as four grids (mine, notify, class and school) and turns each tap into a
 * screen launch or a permission check. initNewModelGridData picks the resource arrays for the
 * grids from the cached school_type. The newer notify and school grids route taps by label through
 * gotoPageSchoolCommon; the other switches route by position. The bill, one-card, communications
 * and KaoQin entries first find the user's school, from the cached SchoolBean or from the group
 * list, then ask the server whether that school has the feature and navigate inside the async
 * callback. A user in several schools is sent to SelectSchoolActivity with a from tag, and the
 * choice comes back through selectSchool, while isClickBill carries the bill-menu intent across
 * those callbacks.
 */
package com.selvinia.cc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BankCardListResultBean;
import com.selvinia.cc.bean.CodeBean;
import com.selvinia.cc.bean.CusUserBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.OneCardResultBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.SchoolBusiness;
import com.selvinia.cc.bean.SchoolSupportBankListBean;
import com.selvinia.cc.bean.UserTypeBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.attendmeal.AttendMealStudentActivity;
import com.selvinia.cc.ui.attendmeal.AttendMealTeacherActivity;
import com.selvinia.cc.ui.attendmeal.AttendTeacherClassListActivity;
import com.selvinia.cc.ui.blog.BlogListNewActivity;
import com.selvinia.cc.ui.communication.CommunicationMainActivity;
import com.selvinia.cc.ui.compaign.CompaignListNewActivity;
import com.selvinia.cc.ui.course.CourseListActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.live.LiveListActivity;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceListNewActivity;
import com.selvinia.cc.ui.notice.new_activity.ExamActivity;
import com.selvinia.cc.ui.notice.new_activity.HomeWorkActivity;
import com.selvinia.cc.ui.notice.new_activity.HonorActivity;
import com.selvinia.cc.ui.notice.new_activity.ShortMessageActivity;
import com.selvinia.cc.ui.notice.praise.PraiseListActivity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.SelectSchoolDataObserver;
import com.selvinia.cc.ui.observer.SelectSchoolManagerSubject;
import com.selvinia.cc.ui.observer.ShareDataManagerSubject;
import com.selvinia.cc.ui.observer.ShareDataObserver;
import com.selvinia.cc.ui.onecard.OneCardMainActivity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.pan.PanListNewActivity;
import com.selvinia.cc.ui.pay.bjns.MyBillNewActivity;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.ui.pay.bjns_teacher_new.MyBillTeacherNewActivity;
import com.selvinia.cc.ui.pay.hbzh.HbBillListActivity;
import com.selvinia.cc.ui.pay.ms.MsBillListActivity;
import com.selvinia.cc.ui.pay.nyyh.NyyhBillListActivity;
import com.selvinia.cc.ui.pay.nyyh.NyyhBillListNewActivity;
import com.selvinia.cc.ui.pay.teacher.BillListTeacherActivity;
import com.selvinia.cc.ui.pay.teacher.BillTeacherClassListActivity;
import com.selvinia.cc.ui.pay.tjns.TjBillListActivity;
import com.selvinia.cc.ui.pay.wxalipay.WxAliMyBillNewActivity;
import com.selvinia.cc.ui.pay.xa.XaBillListActivity;
import com.selvinia.cc.ui.person.Set;
import com.selvinia.cc.ui.photo.AblumListActivity;
import com.selvinia.cc.ui.uniform.SchoolUniformActivity;
import com.selvinia.cc.ui.videofiles.VideoFilesListActivity;
import com.selvinia.cc.ui.vote.PxListActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.NoRepeatToast;
import com.selvinia.cc.ui.wjx.WjxListActivity;
import com.selvinia.cc.ui.zbpk.PkCollectionActivity;
import com.selvinia.cc.ui.zbpk.PkKeBiaoActivity;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.UserInfoSf;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/*
 * 全部应用
 * */
public class ApplicationAllActivity extends BaseActivity implements ContactDataObserver, ShareDataObserver, SelectSchoolDataObserver {
	/**
	 * The four grids filled by the init*Grid* methods; each grid's click listener maps a tap back
	 * to a label or a position in the array its adapter was built from.
	 */
	ChatInfoGridView mine_application_grid, notify_application_grid, class_application_grid, school_application_grid;
	/**
	 * Set true just before a bill flow starts. The async callbacks in getBankPermit, gotoXjfBank
	 * and getBjnsAccount open a screen only while it is still true and clear it when they route.
	 * Network failures and the other menu taps reset it, so a late reply does not navigate after
	 * the user has moved on.
	 */
	private boolean isClickBill;
	private boolean isZbpk = false;// 是否为 zbpk 特殊类型学校
	/**
	 * String form of the cached UserTypeBean id, written by initZbpkConfig. It stays null while no
	 * bean is cached and is passed as-is to the Pk* activities and the UserInfoSf lookups.
	 */
	private String pid = null;
	/**
	 * false when the cached UserTypeBean has type 1 and true for any other type; left unchanged
	 * when no bean is cached. Only the zbpk branches read it, while the non-zbpk branches ask
	 * XwgUtils.isTeacher instead.
	 */
	boolean isTeacher = false;
	private ApplicationGridAdapter mineAdapter = null;
	private ApplicationGridAdapter notifyAdapter = null;
	private ApplicationGridAdapter classAdapter = null;
	private ApplicationGridAdapter schoolAdapter = null;
	private int school_type = 0;// 决定使用哪套布局

	/**
	 * Labels of the notify grid built by initNofityGridDataNew or its _1 variant. The click
	 * listener reads this field at tap time, so it must stay the array the current adapter was
	 * built from.
	 */
	private String[] noticeIconName = null;
	private TypedArray schoolTypedArray = null;
	/**
	 * Labels of the current school grid. The listener indexes it by the tapped position, so it has
	 * to line up one to one with the adapter's array.
	 */
	private String[] schoolIconName;

	@Override
	protected View getCenterView() {
		// Inflated with a null root, so the layout_* attributes of the XML root are not turned
		// into layout params here; the caller decides how the view is attached.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_application_all, null);
		return view;
	}

	@Override
	protected void findViews() {
		// findViewById searches the activity's content view, so these lookups need the inflated
		// center view to be in it already.
		mine_application_grid = (ChatInfoGridView) findViewById(R.id.mine_application_grid);
		notify_application_grid = (ChatInfoGridView) findViewById(R.id.notify_application_grid);
		class_application_grid = (ChatInfoGridView) findViewById(R.id.class_application_grid);
		school_application_grid = (ChatInfoGridView) findViewById(R.id.school_application_grid);

	}

	@Override
	protected void setListener() {
		// onDestroy removes these same three registrations, so any subject added here needs a
		// matching unregister there.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		ShareDataManagerSubject.getInstance().registerDataSubject(this);
		SelectSchoolManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData() {
		// school_type is read before initNewModelGridData, which chooses every grid's arrays from
		// it.
		changeCenterContent("全部");
		school_type = SharePrefrenceUtil.instance(getApplicationContext()).getInt("school_type");

		initNewModelGridData();

	}

	// 学校功能开通检测
	private void initZbpkConfig() {
		// Refreshes isZbpk, pid and isTeacher from UserInfoSf for the current CCID. The click
		// handlers call it right before branching, so they act on the currently cached user type
		// rather than the value from when the screen was built.
		isZbpk = UserInfoSf.getInstance().isZbpkSpecialTypeSchool(this, XwgUtils.getUserCCID(this));
		UserTypeBean bean = UserInfoSf.getInstance().getUserTypeBean(this, XwgUtils.getUserCCID(this));
		if (bean != null) {
			pid = String.valueOf(bean.id);
			if (bean.type == 1) {
				isTeacher = false;
			} else {
				isTeacher = true;
			}
		}
	}

	/**
	 * Position-based mine grid: the adapter shows mine_application_name, and a tap at index i goes
	 * to gotoMinePage(i), so that switch must follow the order of the array resource.
	 */
	private void initMineGridData() {
		String[] noticeIconName = getResources().getStringArray(R.array.mine_application_name);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.mine_application_img);
		mineAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		mine_application_grid.setAdapter(mineAdapter);
		mine_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoMinePage(position);
			}
		});
	}

	/**
	 * Same pattern for the notify grid, with gotoNotifyPage following the order of
	 * notify_application_name.
	 */
	private void initNofityGridData() {
		String[] noticeIconName = getResources().getStringArray(R.array.notify_application_name);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.notify_application_img);
		notifyAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		notify_application_grid.setAdapter(notifyAdapter);
		notify_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoNotifyPage(position);
			}
		});
	}

	/**
	 * Same pattern for the class grid; initClassGridDataNew builds the identical grid and is the
	 * one initNewModelGridData uses.
	 */
	private void initClassGridData() {
		String[] noticeIconName = getResources().getStringArray(R.array.class_application_name);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.class_application_img);
		classAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		class_application_grid.setAdapter(classAdapter);
		class_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoClassPage(position);
			}
		});
	}

	/**
	 * Calls initZbpkConfig so that pid and isTeacher are set before any tap. The grid shows the
	 * school_application_name_1 labels, and ItemClickListener routes taps to gotoSchoolPage by
	 * position.
	 */
	private void initSchoolGridData() {
		String[] schoolIcon = getResources().getStringArray(R.array.school_application_name);
		TypedArray schoolTypedArray = getResources().obtainTypedArray(R.array.school_application_img);
		initZbpkConfig();
		if (isZbpk) {
			schoolIcon = getResources().getStringArray(R.array.school_application_name_zbpk);
			schoolTypedArray = getResources().obtainTypedArray(R.array.school_application_img_zbpk);
		}
		String[] icon1 = getResources().getStringArray(R.array.school_application_name_1);
		TypedArray typedArray1 = getResources().obtainTypedArray(R.array.school_application_img_1);
		schoolAdapter = new ApplicationGridAdapter(this, icon1, typedArray1);
		school_application_grid.setAdapter(schoolAdapter);
		school_application_grid.setOnItemClickListener(new ItemClickListener());

	}

	/**
	 * Forwards the tapped position to gotoSchoolPage; the positions index
	 * school_application_name_1.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			gotoSchoolPage(position);
		}

	}

	/**
	 * Index 0 opens Set. Indexes 2 and 3 are refused for zbpk schools and otherwise open the space
	 * popup or the web prompt. Index 1 and any other index do nothing.
	 */
	private void gotoMinePage(int position) {
		// Clearing the flag here keeps a bill reply that is still pending from opening a bill
		// screen after this tap.
		isClickBill = false;
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(this, Set.class);
			startActivity(intent);
			break;
		case 2:
			initZbpkConfig();
			if (!isZbpk) {
				gotoSpaceApp();
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 3:
			initZbpkConfig();
			if (!isZbpk) {
				showDialogGoWeb("http://i.school-app.example");
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		}
	}


	/**
	 * Indexes 0 to 4 open the message, announcement, homework, exam and honor screens. Index 5
	 * only shows the not-opened dialog for zbpk schools and does nothing otherwise.
	 */
	private void gotoNotifyPage(int position) {
		isClickBill = false;
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(this, ShortMessageActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, AnnounceListNewActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(this, HomeWorkActivity.class);
			startActivity(intent);
			break;
		case 3:
			intent.setClass(this, ExamActivity.class);
			startActivity(intent);
			break;
		case 4:
			intent.setClass(this, HonorActivity.class);
			startActivity(intent);
			break;
		case 5:
			initZbpkConfig();
			if (isZbpk) {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		}
	}

	/**
	 * Shorter notify layout without homework and exam: 0 opens messages, 1 announcements, 2 honor,
	 * and 3 is the zbpk refusal.
	 */
	private void gotoNotifyPageNew1(int position) {
		isClickBill = false;
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(this, ShortMessageActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, AnnounceListNewActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent.setClass(this, HonorActivity.class);
			startActivity(intent);
			break;
		case 3:
			initZbpkConfig();
			if (isZbpk) {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		}
	}

	/**
	 * 0 opens the album, 1 the video files, 2 the blog and 3 the file downloads; for 1 and 2 the
	 * helper methods fill the shared Intent.
	 */
	private void gotoClassPage(int position) {
		isClickBill = false;
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(this, AblumListActivity.class);
			startActivity(intent);
			break;
		case 1:
			gotoVideoFileList(intent);
			break;
		case 2:
			gotoBlogList(intent);
			break;
		case 3:
			intent.setClass(this, FileListNewActivity.class);
			startActivity(intent);
			break;

		}

	}

	private void gotoSchoolPage(int position) {
		isClickBill = false;
		Intent intent = new Intent();
		// Every position except 2, the bill entry, requires XwgUtils.initBiye. When that check
		// fails, the text goes to baseHandler as message 100014 and nothing else runs; for
		// example, position 0 stops here while position 2 still reaches getSuppotBankNew.
		if (position != 2 && !XwgUtils.initBiye(this)) {
			baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}

		switch (position) {
		case 0:
			gotoCompaignList(intent);
			break;
		case 1:
			isClickBill = false;
			getSuppotKaoQin();
			break;
		case 2:
			// Marks that the bill menu started this flow, so the permission callbacks may open a
			// bill screen once the bank is known.
			isClickBill = true;
			getSuppotBankNew();
			break;
		case 3:
			initZbpkConfig();
			if (!isZbpk) {
				intent.setClass(this, LiveListActivity.class);
				startActivity(intent);
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 4:
			initZbpkConfig();
			// For zbpk schools the check uses isTeacher from UserTypeBean, and a student goes to
			// PkCollectionActivity with pid. Elsewhere XwgUtils.isTeacher decides, and a student
			// opens CourseListActivity. Teachers get the not-a-student dialog in both branches.
			if (isZbpk) {
				if (isTeacher) {
					showDialog("您不是学生身份，不能进行选课。");
					break;
				}
				PkCollectionActivity.activityStart(ApplicationAllActivity.this, pid, null);
			} else {
				if (!XwgUtils.isTeacher(getApplicationContext())) {
					intent.setClass(this, CourseListActivity.class);
					startActivity(intent);
				} else {
					showDialog("您不是学生身份，不能进行选课。");
				}
			}
			break;
		case 5:
			initZbpkConfig();
			if (!isZbpk) {
				startActivity(new Intent(this, PxListActivity.class));
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 6:
			initZbpkConfig();
			if (!isZbpk) {
				showDialogGoWeb("http://sq.school-app.example");
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 7:
			// 校园信息发布只让老师使用
			if (XwgUtils.isTeacher(getApplicationContext())) {
				showDialogGoWeb("http://mpadmin.school-app.example");
			} else {
				showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
			}
			break;
		case 8:
			// 网盘
			if (!isZbpk) {
				if (XwgUtils.isTeacher(getApplicationContext())) {
					intent.setClass(this, PanListNewActivity.class);
					startActivity(intent);
				} else {
					showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
				}
			} else {
				// zbpk 学校的课表
				initZbpkConfig();
				// A student needs the school oid first, so PkKeBiaoActivity starts inside the
				// async success callback, and a failure only shows a toast. A teacher opens the
				// timetable at once with a null oid, without waiting for the getUserName reply.
				if (!isTeacher) {
					UserInfoSf.getInstance().getStudentOid(this, XwgUtils.getUserCCID(this), pid, new UserInfoSf.UserInfoInSchoolListener() {
						@Override
						public void success(String oid) {
							PkKeBiaoActivity.activityStart(ApplicationAllActivity.this, pid, oid, isTeacher);
						}

						@Override
						public void failed(String msg) {
							NoRepeatToast.getInstance().showShortTime(ApplicationAllActivity.this, "获取关键参数失败，请重试");
						}
					});
				} else {
					UserInfoSf.getInstance().getUserName(this, XwgUtils.getUserCCID(this), pid, new UserInfoSf.UserInfoInSchoolListener() {
						@Override
						public void success(String name) {

						}

						@Override
						public void failed(String msg) {

						}
					});
					PkKeBiaoActivity.activityStart(ApplicationAllActivity.this, pid, null, isTeacher);
				}

			}
			break;
		case 9:
			startActivity(new Intent(this, SchoolUniformActivity.class));
			break;
		}

	}

	/**
	 * Any exception while showing the space popup becomes the install-the-app dialog instead of
	 * propagating.
	 */
	public void gotoSpaceApp() {
		try {
			PopupWindowUtil.getInstance().showSpacePop(ApplicationAllActivity.this, centerView);

		} catch (Exception e) {
			showDialog("请安装最新版示例个人空间App");
		}
	}

	/**
	 * Finds the school for the bill flow. With a cached SchoolBean for exactly one school,
	 * getIsBySchId decides between getBjnsAccount and the server check in getBankPermit. With
	 * several schools the user picks one, and selectSchool continues under "click_xjf". With no
	 * cached school (null, or sch_id 0) the group list is used through getSuppotBank. Example:
	 * sch_id 12, sch_nums 1 and getIsBySchId false lead to getBankPermit(cus_id, "12").
	 */
	public void getSuppotBankNew() {
		String cus_id = XwgUtils.getUserUUID(ApplicationAllActivity.this);
		try {
			// 检查是否具有角色
			SchoolBean bean = XwgUtils.getSchIdByUserType();
			if (bean != null && bean.sch_id > 0) {
				if (bean.sch_nums == 1) {
					boolean isSchool = XwgUtils.getIsBySchId(this, bean.sch_id);
					if (isSchool) {
						getBjnsAccount();
					} else {
						getBankPermit(cus_id, bean.sch_id + "");
					}
				} else {
					// 多个学校时进入学校选择页面
					startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_xjf"));
				}

			} else {
				// 从数据库
				getSuppotBank();
			}
			// Runs right after whichever branch started, before any async reply arrives: it clears
			// the XJF flag and posts 10000, so mHandler hands the adapters to initAllNewMessage.
			SharePrefrenceUtil.instance(this).saveBoolean("XJF", false);
			mHandler.obtainMessage(10000).sendToTarget();
		} catch (Exception e) {
			// Any exception drops the bill intent, so a later async reply will not navigate.
			isClickBill = false;
			e.printStackTrace();
		}

	}

	/**
	 * Fallback when no school is cached. With groups, the schools are worked out from them. With
	 * no groups but a network, it requests group data and shows a wait toast. Offline, it drops
	 * the bill intent and reports the network failure.
	 */
	public void getSuppotBank() {
		String cus_id = XwgUtils.getUserUUID(this);
		List<Mygroup> groups = XwgUtils.getExceptCustomGroupList();
		if (groups != null && groups.size() > 0) {
			initBankMuilSchool(groups, cus_id);
		} else if (NetworkUtils.hasNetWork(ApplicationAllActivity.this)) {
			Utils.showToast(getApplicationContext(), "正在获取班级组织数据，请稍候...");
			getGroupData();
		} else {
			isClickBill = false;
			Utils.showToast(this, getResources().getString(R.string.str_network_failed));
		}
	}

	/**
	 * Asks the server which bank the school uses. On success it caches bank_id, sch_id, bankinout
	 * and bank_status in both XwgcApplication and SharedPreferences before routing, because
	 * gotoBnsBank reads the cached bank_status.
	 */
	private void getBankPermit(final String cus_id, final String sch_id) {
		QGHttpRequest.getInstance().getPaySettingInfoBySchid(this, cus_id, sch_id, new QGHttpHandler<SchoolSupportBankListBean>(this, true) {
			@Override
			public void onGetDataSuccess(SchoolSupportBankListBean bean) {
				// code 0 with a non-empty bank_id is the only success path. code 3 shows the
				// server's msg, and any other code, or code 0 with an empty bank_id, posts 100017
				// to baseHandler.
				if (bean.code == 0 && !StringUtil.isEmpty(bean.bank_id)) {
					String bank_id = bean.bank_id;
					if (!StringUtil.isEmpty(bank_id)) {
						XwgcApplication.getInstance().bank_id = bank_id;
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("bank_id", bank_id);
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", sch_id);
						XwgcApplication.getInstance().sch_id = sch_id;
						// Only the first SchoolBusiness entry is read. If the list is empty,
						// bank_status keeps whatever an earlier call stored, and gotoBnsBank will
						// use that value.
						if (bean.list != null && bean.list.size() > 0) {
							SchoolBusiness eBaofoo = bean.list.get(0);
							if (eBaofoo != null) {
								String bankinout = eBaofoo.bankinout;
								SharePrefrenceUtil.instance(getApplicationContext()).saveString("bank_in_out", bankinout);
								XwgcApplication.getInstance().bankinout = bankinout;

								int status = eBaofoo.status;
								XwgcApplication.getInstance().bank_status = status;
								SharePrefrenceUtil.instance(getApplicationContext()).saveInt("bank_id_status", status);
							}
						}

						// Routing runs only for a bill-menu tap. Students open the bill list for
						// their bank id directly, and other users go through getRoleListBySchool
						// to choose a teacher bill screen; "101" goes through gotoBnsBank instead.
						// Any other id caches the settings but opens nothing and leaves
						// isClickBill as it was.
						if (isClickBill) {
							if (bank_id.equals("101")) {
								isClickBill = false;
								gotoBnsBank(bean);
							} else if (bank_id.equals("102")) {
								isClickBill = false;
								if (XwgUtils.isStudent()) {
									startActivity(new Intent(ApplicationAllActivity.this, TjBillListActivity.class));
								} else {
									getRoleListBySchool(bank_id);
								}
							} else if (bank_id.equals("106")) {
								isClickBill = false;
								if (XwgUtils.isStudent()) {
									startActivity(new Intent(ApplicationAllActivity.this, HbBillListActivity.class));
								} else {
									getRoleListBySchool(bank_id);
								}
							} else if (bank_id.equals("104")) {
								isClickBill = false;
								if (XwgUtils.isStudent()) {
									startActivity(new Intent(ApplicationAllActivity.this, MsBillListActivity.class));
								} else {
									getRoleListBySchool(bank_id);
								}
							} else if (bank_id.equals("105")) {
								isClickBill = false;
								if (XwgUtils.isStudent()) {
									startActivity(new Intent(ApplicationAllActivity.this, XaBillListActivity.class));
								} else {
									getRoleListBySchool(bank_id);
								}
							} else if (bank_id.equals("107")) {

								isClickBill = false;
								if (XwgUtils.isStudent()) {
									startActivity(new Intent(ApplicationAllActivity.this, NyyhBillListActivity.class));
								} else {
									getRoleListBySchool(bank_id);
								}
							} else if (bank_id.equals("108")) {

								isClickBill = false;
								if (XwgUtils.isStudent()) {
									startActivity(new Intent(ApplicationAllActivity.this, NyyhBillListNewActivity.class));
								} else {
									getRoleListBySchool(bank_id);
								}
							} else if (bank_id.equals("110") || bank_id.equals("111")) {

								isClickBill = false;
								if (XwgUtils.isStudent()) {
									startActivity(new Intent(ApplicationAllActivity.this, WxAliMyBillNewActivity.class));
								} else {
									getRoleListBySchool(bank_id);
								}
							}
						}
					}
				} else if (bean.code == 3) {
					XwgUtils.showDialog(ApplicationAllActivity.this, layout_center, bean.msg);
					isClickBill = false;
				} else {
					// 未开通
					baseHandler.sendEmptyMessage(100017);
					isClickBill = false;
				}
			}

			// Network failure and timeout both drop the bill intent, so a retry starts from a
			// fresh tap.
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(ApplicationAllActivity.this, getResources().getString(R.string.str_network_failed));
				isClickBill = false;
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(ApplicationAllActivity.this, "网络连接超时，请重试");
				isClickBill = false;
			}
		});
	}

	private void showDialogGoWeb(final String url) {
		String tipMsg = url.replace("http://", "");
		PopupWindowUtil.getInstance().initCancelOkSpecailView(this, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				startActivity(new Intent(ApplicationAllActivity.this, CCBrowserActivity.class).putExtra("url", url));
			}

			@Override
			public void cancelClick() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
			}

			@Override
			public void okClick(String dateTime) {

			}
		}, "此功能只能在浏览器上打开使用，并可能需要重新登录。Web地址为" + tipMsg);
	}

	/**
	 * One-button popup anchored on layout_center; OK closes it, and the other two callbacks do
	 * nothing.
	 */
	private void showDialog(String msg) {
		PopupWindowUtil.getInstance().initOkView(this, layout_center, "", msg, new OKListenter() {
			@Override
			public void okClick() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
			}

			@Override
			public void cancelClick() {

			}

			@Override
			public void okClick(String dateTime) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts 10000, so mHandler passes the school, class and notify adapters to
		// XwgUtils.initAllNewMessage again; the mine adapter is not passed.
		Message msg = new Message();
		msg.what = 10000;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
		ShareDataManagerSubject.getInstance().unregisterDataSubject(this);
		SelectSchoolManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Handler built through WeakRefHandler. Message 10000 refreshes the three adapters through
	 * XwgUtils.initAllNewMessage, and 100017 shows the feature-not-opened dialog; this switch
	 * ignores any other what.
	 */
	WeakRefHandler mHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				XwgUtils.initAllNewMessage(ApplicationAllActivity.this, schoolAdapter, classAdapter, notifyAdapter);
				break;
			case 100017:
				XwgUtils.showDialog(ApplicationAllActivity.this, layout_center, "您所在的学校未开通此功能");
				break;
			}
		}
	};

	@Override
	public void notifyGroupView() {

	}

	@Override
	public void notifyPublicData() {

	}

	@Override
	public void notifyGroupData() {
		StringUtil.isEmpty(XwgcApplication.getInstance().bank_id);

	}

	@Override
	public void updateShare(int type) {
		Message msg = new Message();
		msg.obj = type;
		msg.what = 10000;
		mHandler.sendMessage(msg);
	}

	@Override
	public void updateShareAblum(String ablumName) {
		Message msg = new Message();
		msg.obj = 2;
		msg.what = 10000;
		mHandler.sendMessage(msg);
	}

	@Override
	public void notifyContactData(Mygroup mygroup, String optType, int optSize) {

	}

	/**
	 * Refreshes the user's roles from the server, stores them as JSON on the Clientuser rows
	 * matched by ccid, and caches the user in the user_info prefs. It then picks a teacher bill
	 * screen from XwgUtils.getClassRole: two or more class roles open
	 * BillTeacherClassListActivity, and exactly one opens BillListTeacherActivity with that role
	 * as KEY_ROLE. When the roles come back empty or no user is stored, nothing is shown.
	 */
	private void getRoleListBySchool(final String bank_code) {
		String cus_id = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getRoleListBySchool(getApplicationContext(), cus_id, new QGHttpHandler<RoleList>(getApplicationContext()) {
			@Override
			public void onGetDataSuccess(RoleList roles) {
				if (roles != null && roles.total > 0) {
					Clientuser user = XwgUtils.getUserData();
					if (user != null) {
						user.setRoles(new Gson().toJson(roles.list));
						user.updateAll("ccid=?", user.getCcid());
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(user));
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(user));
						List<RoleInfo> roleInfos = XwgUtils.getClassRole();
						if (roleInfos != null && roleInfos.size() > 0) {
							if (!StringUtil.isEmpty(bank_code)) {
								// These are the codes that getBankPermit and gotoXjfBank send here
								// for non-students; "101" does not arrive from them, because they
								// send it to gotoBnsBank.
								if (bank_code.equals("102") || bank_code.equals("106") || bank_code.equals("104") || bank_code.equals("105")||bank_code.equals("107")||bank_code.equals("108")|| bank_code.equals("110") || bank_code.equals("111")) {
									if (roleInfos != null && roleInfos.size() > 0) {
										if (roleInfos.size() >= 2) {
											startActivity(new Intent(ApplicationAllActivity.this, BillTeacherClassListActivity.class));
										} else {
											RoleInfo info = roleInfos.get(0);
											if (info != null) {
												startActivity(new Intent(ApplicationAllActivity.this, BillListTeacherActivity.class).putExtra("KEY_ROLE", info));
											}
										}
									}
								} else {
									mHandler.sendEmptyMessage(100016);
								}
							} else {
								mHandler.sendEmptyMessage(100016);
							}
						} else {
							// With no class role, it sends 100016 to baseHandler, then clears the
							// XJF flag and posts a 10000 refresh.
							baseHandler.sendEmptyMessage(100016);
							SharePrefrenceUtil.instance(ApplicationAllActivity.this).saveBoolean("XJF", false);
							mHandler.obtainMessage(10000).sendToTarget();
						}

					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
				isClickBill = false;
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				isClickBill = false;
			}
		});
	}

	/**
	 * Same arrays as initMineGridData; initNewModelGridData uses it for school type 1, type 2 and
	 * the default case.
	 */
	private void initMineGridDataNew() {

		String[] noticeIconName = getResources().getStringArray(R.array.mine_application_name);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.mine_application_img);
		mineAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		mine_application_grid.setAdapter(mineAdapter);
		mine_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoMinePage(position);
			}
		});
	}

	/**
	 * Mine grid for school types 3 to 6, built from the _new_3 arrays. Taps still route by
	 * position through gotoMinePage, so the _new_3 order must keep Set at 0 and the two
	 * zbpk-checked entries at 2 and 3.
	 */
	private void initMineGridDataNew3() {
		String[] noticeIconName = getResources().getStringArray(R.array.mine_application_name_new_3);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.mine_application_img_new_3);
		mineAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		mine_application_grid.setAdapter(mineAdapter);
		mine_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoMinePage(position);
			}
		});
	}

	/**
	 * Notify grid whose taps are routed by label: the listener reads noticeIconName[position], and
	 * gotoPageSchoolCommon compares it with the str_menu_* strings. The array order is therefore
	 * free, but each label must equal one of those strings exactly.
	 */
	private void initNofityGridDataNew() {
		noticeIconName = getResources().getStringArray(R.array.notify_application_name_new);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.notify_application_img_new);
		notifyAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		notify_application_grid.setAdapter(notifyAdapter);
		notify_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = noticeIconName[position];
				gotoPageSchoolCommon(name);
			}
		});
	}

	/**
	 * Same as initNofityGridDataNew with the _new_1 arrays; used for school type 1.
	 */
	private void initNofityGridDataNew1() {
		noticeIconName = getResources().getStringArray(R.array.notify_application_name_new_1);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.notify_application_img_new_1);
		notifyAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		notify_application_grid.setAdapter(notifyAdapter);
		notify_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = noticeIconName[position];
				gotoPageSchoolCommon(name);
			}
		});
	}

	/**
	 * Class grid used by every layout; unlike the newer notify and school grids, it still routes
	 * by position.
	 */
	private void initClassGridDataNew() {
		String[] noticeIconName = getResources().getStringArray(R.array.class_application_name);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.class_application_img);
		classAdapter = new ApplicationGridAdapter(this, noticeIconName, typedArray);
		class_application_grid.setAdapter(classAdapter);
		class_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoClassPage(position);
			}
		});
	}

	/**
	 * Refreshes the zbpk state, then the adapter shows school_application_name_new, and taps are
	 * routed by label through gotoPageSchoolCommon, like the notify grid.
	 */
	private void initSchoolGridDataNew() {
		initZbpkConfig();
		if (isZbpk) {
			schoolIconName = getResources().getStringArray(R.array.school_application_name_zbpk);
			schoolTypedArray = getResources().obtainTypedArray(R.array.school_application_img_zbpk);
		}
		schoolIconName = getResources().getStringArray(R.array.school_application_name_new);
		schoolTypedArray = getResources().obtainTypedArray(R.array.school_application_img_new);
		schoolAdapter = new ApplicationGridAdapter(this, schoolIconName, schoolTypedArray);
		school_application_grid.setAdapter(schoolAdapter);
		school_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = schoolIconName[position];
				gotoPageSchoolCommon(name);
			}
		});

	}

	/**
	 * School type 1 variant: the adapter and the label lookup use the _new_1 arrays.
	 */
	private void initSchoolGridDataNew1() {

		initZbpkConfig();
		if (isZbpk) {
			schoolIconName = getResources().getStringArray(R.array.school_application_name_zbpk);
			schoolTypedArray = getResources().obtainTypedArray(R.array.school_application_img_zbpk);
		}
		schoolIconName = getResources().getStringArray(R.array.school_application_name_new_1);
		schoolTypedArray = getResources().obtainTypedArray(R.array.school_application_img_new_1);
		schoolAdapter = new ApplicationGridAdapter(this, schoolIconName, schoolTypedArray);
		school_application_grid.setAdapter(schoolAdapter);
		school_application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = schoolIconName[position];
				gotoPageSchoolCommon(name);
			}
		});

	}

	/**
	 * Position-based school routing for a layout where 2 (bill), 7 (pan, or the zbpk timetable)
	 * and 8 (uniform) skip the initBiye check. Positions 9 and 10 add the questionnaire list and
	 * the one-card check.
	 */
	private void gotoSchoolPageNew(int position) {
		isClickBill = false;
		if (position != 2 && position!=7 && position!=8 && !XwgUtils.initBiye(this)) {
			baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}
		Intent intent = new Intent();
		switch (position) {
		case 0:
			gotoCompaignList(intent);
			break;
		case 1:
			isClickBill = false;
			getSuppotKaoQin();
			break;
		case 2:
			isClickBill = true;
			getSuppotBankNew();
			break;
		case 3:
			// 直播
			initZbpkConfig();
			if (!isZbpk) {
				intent.setClass(this, LiveListActivity.class);
				startActivity(intent);
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 4:
			// 选课
			initZbpkConfig();
			if (isZbpk) {
				if (isTeacher) {
					showDialog("您不是学生身份，不能进行选课。");
					break;
				}
				PkCollectionActivity.activityStart(this, pid, null);
			} else {
				if (!XwgUtils.isTeacher(getApplicationContext())) {
					intent.setClass(this, CourseListActivity.class);
					startActivity(intent);
				} else {
					showDialog("您不是学生身份，不能进行选课。");
				}
			}
			break;
		case 5:
			// 评选
			initZbpkConfig();
			if (!isZbpk) {
				startActivity(new Intent(this, PxListActivity.class));
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 6:
			initZbpkConfig();
			if (!isZbpk) {
				showDialogGoWeb("http://sq.school-app.example");
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 7:
			// 网盘
			if (!isZbpk) {
				if (XwgUtils.isTeacher(getApplicationContext())) {
					intent.setClass(this, PanListNewActivity.class);
					startActivity(intent);
				} else {
					showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
				}
			} else {
				// zbpk 学校的课表
				initZbpkConfig();
				if (!isTeacher) {
					UserInfoSf.getInstance().getStudentOid(this, XwgUtils.getUserCCID(this), pid, new UserInfoSf.UserInfoInSchoolListener() {
						@Override
						public void success(String oid) {
							PkKeBiaoActivity.activityStart(ApplicationAllActivity.this, pid, oid, isTeacher);
						}

						@Override
						public void failed(String msg) {
							NoRepeatToast.getInstance().showShortTime(ApplicationAllActivity.this, "获取关键参数失败，请重试");
						}
					});
				} else {
					UserInfoSf.getInstance().getUserName(this, XwgUtils.getUserCCID(this), pid, new UserInfoSf.UserInfoInSchoolListener() {
						@Override
						public void success(String name) {

						}

						@Override
						public void failed(String msg) {

						}
					});
					PkKeBiaoActivity.activityStart(ApplicationAllActivity.this, pid, null, isTeacher);
				}

			}
			break;
		case 8:
			// 校服
			startActivity(new Intent(this, SchoolUniformActivity.class));
			break;
		case 9:
			// 问卷调查
			startActivity(new Intent(this, WjxListActivity.class));
			break;
		case 10:
			// 一卡通
			getOneCardData();
			break;
		}

	}

	/**
	 * Shorter variant in which 2, 4 and 5 skip initBiye. Unlike the other switches, position 1
	 * sets isClickBill to true before getSuppotKaoQin.
	 */
	private void gotoSchoolPageNew1(int position) {
		isClickBill = false;
		if (position != 2 && position!=4 && position!=5 &&  !XwgUtils.initBiye(this)) {
			baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
			return;
		}
		Intent intent = new Intent();
		switch (position) {
		case 0:
			gotoCompaignList(intent);
			break;
		case 1:
			isClickBill = true;
			getSuppotKaoQin();
			break;
		case 2:
			isClickBill = true;
			getSuppotBankNew();
			break;
		case 3:
			// 评选
			initZbpkConfig();
			if (!isZbpk) {
				startActivity(new Intent(this, PxListActivity.class));
			} else {
				showDialog("抱歉， 您所在的学校尚未开通此功能！");
			}
			break;
		case 4:
			// 网盘
			if (!isZbpk) {
				if (XwgUtils.isTeacher(getApplicationContext())) {
					intent.setClass(this, PanListNewActivity.class);
					startActivity(intent);
				} else {
					showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
				}
			} else {
				// zbpk 学校的课表
				initZbpkConfig();
				if (!isTeacher) {
					UserInfoSf.getInstance().getStudentOid(this, XwgUtils.getUserCCID(this), pid, new UserInfoSf.UserInfoInSchoolListener() {
						@Override
						public void success(String oid) {
							PkKeBiaoActivity.activityStart(ApplicationAllActivity.this, pid, oid, isTeacher);
						}

						@Override
						public void failed(String msg) {
							NoRepeatToast.getInstance().showShortTime(ApplicationAllActivity.this, "获取关键参数失败，请重试");
						}
					});
				} else {
					UserInfoSf.getInstance().getUserName(this, XwgUtils.getUserCCID(this), pid, new UserInfoSf.UserInfoInSchoolListener() {
						@Override
						public void success(String name) {

						}

						@Override
						public void failed(String msg) {

						}
					});
					PkKeBiaoActivity.activityStart(ApplicationAllActivity.this, pid, null, isTeacher);
				}

			}
			break;
		case 5:
			// 校服
			startActivity(new Intent(this, SchoolUniformActivity.class));
			break;
		case 6:
			// 问卷调查
			startActivity(new Intent(this, WjxListActivity.class));
			break;
		case 7:
			// 一卡通
			getOneCardData();
			break;
		}

	}

	/**
	 * 按学校类型显示布局
	 */
	private void initNewModelGridData() {
		// Chooses the layout by school_type. Type 1 uses the _new_1 notify and school arrays. Type
		// 2 and any value outside 1 to 6 use the _new arrays. Types 3 to 6 also use the _new
		// arrays but with the _new_3 mine grid; for example, school_type 4 runs
		// initMineGridDataNew3, initNofityGridDataNew and initSchoolGridDataNew.
		switch (school_type) {
		case 1:
			initMineGridDataNew();
			initNofityGridDataNew1();
			initSchoolGridDataNew1();
			break;
		case 2:
			initMineGridDataNew();
			initNofityGridDataNew();
			initSchoolGridDataNew();
			break;

		case 3:
		case 4:
		case 5:
		case 6:
			initMineGridDataNew3();
			initNofityGridDataNew();
			initSchoolGridDataNew();
			break;
		default:
			initMineGridDataNew();
			initNofityGridDataNew();
			initSchoolGridDataNew();
			break;
		}

		// The class grid is the same for every type, and the final initZbpkConfig leaves pid and
		// isTeacher set for the first tap.
		initClassGridDataNew();
		initZbpkConfig();

	}

	/**
	 * 考勤的老师身份权限
	 */
	private void getRoleListBySchool() {
		// After the refreshed roles are stored, only a user for whom XwgUtils.isHeadMaster() is
		// true goes on to goToClassorOrSet. An empty role list, a missing stored user or any other
		// user gets the no-permission text as 100014.
		String cus_id = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getRoleListBySchool(getApplicationContext(), cus_id, new QGHttpHandler<RoleList>(getApplicationContext(), false) {
			@Override
			public void onGetDataSuccess(RoleList roles) {
				if (roles != null && roles.total > 0) {
					Clientuser user = XwgUtils.getUserData();
					if (user != null) {
						user.setRoles(new Gson().toJson(roles.list));
						user.updateAll("ccid=?", user.getCcid());
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(user));
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(user));
						if (!XwgUtils.isHeadMaster()) {
							// 没有权限
							baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
						} else {
							goToClassorOrSet();
						}

					} else {
						baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
					}
				} else {
					baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				isClickBill = false;
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				isClickBill = false;
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
	}

	/**
	 * 按学校去重，只有一个学校时直接检查权限，否则进入学校选择
	 * @param groups
	 * @param cus_id
	 */
	private void initBankMuilSchool(List<Mygroup> groups, String cus_id) {
		// Dedupes the groups by pid. For example, three groups with pids 5, 5 and 9 give a map of
		// size 2 and open SelectSchoolActivity, while groups that all have pid 5 give size 1. With
		// one school, the id comes from getStudentSchoolId, falling back to getTeacherSchoolId
		// when that is empty.
		try {
			if (groups != null && groups.size() > 0) {
				Map<Object, Mygroup> map = new HashMap<Object, Mygroup>();
				for (Mygroup key : groups) {
					map.put(key.getPid(), key);
				}
				if (map.size() > 0) {
					if (map.size() == 1) {
							String schoo_id = XwgUtils.getStudentSchoolId(this, groups);

							if (!StringUtil.isEmpty(schoo_id)) {
								getBankPermit(cus_id, schoo_id);
							} else {
								// 老师获取
								String assistant_schoo_id = XwgUtils.getTeacherSchoolId(this, groups);
								getBankPermit(cus_id, assistant_schoo_id);
							}
					} else {
						startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_xjf"));
					}
				} else {
					isClickBill = false;
				}
			}
			// As in getSuppotBankNew, it clears XJF and posts 10000 right after starting the
			// request, without waiting for the reply.
			SharePrefrenceUtil.instance(this).saveBoolean("XJF", false);
			mHandler.obtainMessage(10000).sendToTarget();
		} catch (Exception e) {
			isClickBill = false;
			e.printStackTrace();
		}
	}

	private void gotoVideoFileList(Intent intent) {
		intent.setClass(this, VideoFilesListActivity.class);
		startActivity(intent);
	}

	private void gotoCompaignList(Intent intent) {
		intent.setClass(this, CompaignListNewActivity.class);
		startActivity(intent);
	}

	private void gotoBlogList(Intent intent) {
		intent.setClass(this, BlogListNewActivity.class);
		startActivity(intent);
	}

	/**
	 * Shown when a verified account exists at a school whose merchant number has been stopped; OK
	 * still opens the student or teacher bill screen.
	 */
	public void showDialogCus(final Context context) {
		PopupWindowUtil.getInstance().initOkView(context, layout_center, "",
				"您所在的学校商户号已经停用，目前您仍然可以使用提现、查询和销户的功能。", new OKListenter() {
					@Override
					public void okClick() {
						PopupWindowUtil.getInstance().dismissPopuWindow();
						if (XwgUtils.isStudent()) {
							MyBillNewActivity.actionStart(getApplicationContext());
						} else {
							// 老师
							startActivity(new Intent(ApplicationAllActivity.this, MyBillTeacherNewActivity.class));
						}
					}

					@Override
					public void cancelClick() {
					}

					@Override
					public void okClick(String dateTime) {

					}
				});
	}

	/**
	 * Uses the bank_status cached by the caller. A non-zero status opens the bill screen for the
	 * user's role at once. Status 0 leads there only through the showDialogCus prompt, and only
	 * when some cus entry has verify_status 3. For example, cus entries with statuses 1 and 3 show
	 * the dialog, while statuses 1 and 2, or an empty list, send 100017 to mHandler, which shows
	 * the not-opened dialog.
	 */
	private void gotoBnsBank(SchoolSupportBankListBean bean) {
		if (XwgcApplication.getInstance().bank_status != 0) {
			if (XwgUtils.isStudent()) {
				MyBillNewActivity.actionStart(getApplicationContext());
			} else {
				// 老师
				startActivity(new Intent(this, MyBillTeacherNewActivity.class));
			}
		} else {
			try {
				if (bean.cus != null && bean.cus.size() > 0) {
					boolean isOk = false;
					for (int i = 0; i < bean.cus.size(); i++) {
						CusUserBean cusUserBean = bean.cus.get(i);
						if (cusUserBean != null) {
							if (cusUserBean.verify_status == 3) {
								isOk = true;
								break;
							}
						}
					}
					if (isOk) {
						showDialogCus(this);
					} else {
						mHandler.sendEmptyMessage(100017);
					}
				} else {
					mHandler.sendEmptyMessage(100017);
				}

			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(100017);
			}
		}
	}

	private void getBjnsAccount() {
		// Stores bank_id_status 1 before the request, so readers of that preference see 1 even if
		// the request then fails.
		SharePrefrenceUtil.instance(getApplicationContext()).saveInt("bank_id_status", 1);
		String cus_id = XwgUtils.getUserUUID(getApplicationContext());
		QGHttpRequest.getInstance().getBjnsAccount(this, cus_id, new QGHttpHandler<BankCardListResultBean>(getApplicationContext()) {
			@Override
			public void onGetDataSuccess(BankCardListResultBean data) {
				// On a non-empty card list, the stored bank bindings are deleted first and rebuilt
				// from the reply. Entries with an account number have their nested lists flattened
				// to JSON strings before saving, and cus_id ends as the _id of the last such
				// entry.
				if (data.code == 0 && data.data != null && data.data.list != null && data.data.list.size() > 0) {
					DataBaseUtil.delteBankBindData();
					String bank_id = "";// 保存bank_id
					for (BankCardResultBean bean : data.data.list) {
						if (bean != null && bean.property != null && !StringUtil.isEmpty(bean.property.getAcNo())) {
							bean.setPropertys(new Gson().toJson(bean.property));
							bean.setWeech_noss(new Gson().toJson(bean.getWeech_nos()));
							bean.setWeewdh_noss(new Gson().toJson(bean.getWeewdh_nos()));
							bean.setHalf_year_weech_noss(new Gson().toJson(bean.getHalf_year_weech_nos()));
							bean.setHalf_year_weewdh_noss(new Gson().toJson(bean.getHalf_year_weewdh_nos()));
							bean.setBc_id(bean._id);
							DataBaseUtil.saveorUpdateBankData(bean);
							XwgcApplication.getInstance().cus_id = bean._id;
							SharePrefrenceUtil.instance(getApplicationContext()).saveString("cus_id", bean.get_id());
						}
						// bank_id ends as the last non-empty bank id in the list; for example,
						// entries "107" then "108" give "108". Each non-empty one is also written
						// to prefs as it is met.
						if (bean != null && !StringUtil.isEmpty(bean.getBank_id())) {
							bank_id = bean.getBank_id();
							SharePrefrenceUtil.instance(getApplicationContext()).saveString("bank_id", bean.getBank_id());
						}
					}
					DebugUtils.error("isClickBill:" + isClickBill);
					// Only from the bill menu are 101, 102, 107 and 108 routed, and 104, 105 and
					// 106 open nothing. isClickBill is cleared afterwards in every case.
					if (isClickBill && (bank_id.equals("101") || bank_id.equals("102"))) {
						DebugUtils.error("bank_id", bank_id);
						if (bank_id.equals("101")) {
							isClickBill = false;
							MyBillNewActivity.actionStart(getApplicationContext());
						} else if (bank_id.equals("102")) {
							isClickBill = false;
							startActivity(new Intent(ApplicationAllActivity.this, TjBillListActivity.class));
						}

					} else if (isClickBill && !bank_id.equals("106") && !bank_id.equals("104") && !bank_id.equals("105")) {
						if (bank_id.equals("107")) {
							isClickBill = false;
							startActivity(new Intent(ApplicationAllActivity.this, NyyhBillListActivity.class));
						} else if (bank_id.equals("108")) {
							isClickBill = false;
							startActivity(new Intent(ApplicationAllActivity.this, NyyhBillListNewActivity.class));
						}

					}
					isClickBill = false;
				} else {
					// 没有绑定消费卡
					baseHandler.sendEmptyMessage(100016);
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
				isClickBill = false;
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
				isClickBill = false;
			}
		});
	}

	/**
	 * Students go straight to their card list; other users have their school and bank worked out
	 * first.
	 */
	private void clickXjfMenu() {
		boolean isStudent = XwgUtils.getIsByStudent(getApplicationContext());
		if (isStudent) {
			getBjnsAccount();
		} else {
			getSuppotBankNew();
		}
	}

	/**
	 * Saves the school id before asking, so it is stored whatever the reply. is_open 1 opens
	 * OneCardMainActivity. code 0 with no data or another is_open posts 100017 to baseHandler, and
	 * a non-zero code sends bean.msg as 100014. isClickBill is cleared after every reply.
	 */
	private void getOneCardPermit(String cus_id, final String schoo_id) {
		SharePrefrenceUtil.instance(this).saveString("schoo_id", schoo_id);
		QGHttpRequest.getInstance().oneCardAppIsOpen(this, cus_id, schoo_id, new QGHttpHandler<OneCardResultBean>(this, true) {

			@Override
			public void onGetDataSuccess(OneCardResultBean bean) {
				if (bean != null && bean.code == 0) {
					if (bean.data != null && bean.data.is_open == 1) {
						OneCardMainActivity.actionStart(ApplicationAllActivity.this);
					} else {

						baseHandler.sendEmptyMessage(100017);
					}

				} else {
					baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
				}
				isClickBill = false;

			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(ApplicationAllActivity.this, getResources().getString(R.string.str_network_failed));
				isClickBill = false;
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(ApplicationAllActivity.this, "网络连接超时，请重试");
				isClickBill = false;
			}
		});
	}

	/**
	 * Same school lookup as getSuppotBankNew. One cached school is checked directly, and several
	 * go through SelectSchoolActivity tagged "click_one_card". With none,
	 * getRoleListBySchoolOneCard refreshes the roles first.
	 */
	public void getOneCardData() {
		String cus_id = XwgUtils.getUserUUID(this);
		try {
			// 检查是否具有角色
			SchoolBean bean = XwgUtils.getSchIdByUserType();
			if (bean != null && bean.sch_id > 0) {
				if (bean.sch_nums == 1) {
					getOneCardPermit(cus_id, bean.sch_id + "");
				} else {
					startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_one_card"));
				}

			} else {
				// 从数据库
				getRoleListBySchoolOneCard();
			}

		} catch (Exception e) {
			isClickBill = false;
			e.printStackTrace();
		}
	}

	// 所有菜单点击事件统一
	private void gotoPageSchoolCommon(String name) {
		// Every branch compares the tapped label with a string resource, so a label that matches
		// none does nothing. Exceptions are printed and swallowed, so a failing launch does not
		// reach the grid's listener.
		try {
			if (!StringUtil.isEmpty(name)) {
				isClickBill = false;
				if (name.equals(getString(R.string.str_menu_ablum))) {
					startActivity(new Intent(this, AblumListActivity.class));
				} else if (name.equals(getString(R.string.str_menu_videos))) {
					startActivity(new Intent(this, VideoFilesListActivity.class));
				} else if (name.equals(getString(R.string.str_menu_attend))) {
					// Here only the attend, compaign and vote entries are gated by initBiye, while
					// the position-based switches gate most entries.
					if (!XwgUtils.initBiye(this)) {
						baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
						return;
					}
					isClickBill = false;
					getSuppotKaoQin();
				} else if (name.equals(getString(R.string.str_menu_xjf))) {
					isClickBill = true;
					getSuppotBankNew();
				} else if (name.equals(getString(R.string.str_menu_files_download))) {
					startActivity(new Intent(this, FileListNewActivity.class));
				} else if (name.equals(getString(R.string.str_menu_compaign))) {
					if (!XwgUtils.initBiye(this)) {
						baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
						return;
					}
					startActivity(new Intent(this, CompaignListNewActivity.class));
				} else if (name.equals(getString(R.string.str_menu_vote))) {
					if (!XwgUtils.initBiye(this)) {
						baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
						return;
					}
					startActivity(new Intent(this, PxListActivity.class));
				} else if (name.equals(getString(R.string.str_menu_uniform))) {
					startActivity(new Intent(this, SchoolUniformActivity.class));
				} else if (name.equals(getString(R.string.str_menu_lives))) {
					startActivity(new Intent(this, LiveListActivity.class));

				} else if (name.equals(getString(R.string.str_menu_courses))) {
					if (!XwgUtils.isTeacher(getApplicationContext())) {
						startActivity(new Intent(this, CourseListActivity.class));
					} else {
						showDialog("您不是学生身份，不能进行选课。");
					}
				} else if (name.equals(getString(R.string.str_menu_pan))) {
					if (XwgUtils.isTeacher(getApplicationContext())) {
						startActivity(new Intent(this, PanListNewActivity.class));
					} else {
						showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
					}
				} else if (name.equals(getString(R.string.str_menu_school_group))) {
					showDialogGoWeb("http://sq.school-app.example");
				} else if (name.equals(getString(R.string.str_menu_wjdc))) {
					startActivity(new Intent(this, WjxListActivity.class));
				} else if (name.equals(getString(R.string.str_menu_one_card))) {
					// The one-card and mobile entries start permission checks instead of opening a
					// screen directly.
					getOneCardData();
				} else if (name.equals(getString(R.string.str_menu_advert))) {
					// 广告广场
					XwgUtils.gotoSquarePage(this);
			   }else if(name.equals(getString(R.string.str_menu_praise))){
					startActivity(new Intent(this, PraiseListActivity.class));
				}else if(name.equals(getString(R.string.str_menu_sms))){
					startActivity(new Intent(this, ShortMessageActivity.class));
				}else if(name.equals(getString(R.string.str_menu_announce))){
					startActivity(new Intent(this, AnnounceListNewActivity.class));
				}else if(name.equals(getString(R.string.str_menu_homework))){
					startActivity(new Intent(this, HomeWorkActivity.class));
				}else if(name.equals(getString(R.string.str_menu_exam))){
					startActivity(new Intent(this, ExamActivity.class));
				}else if(name.equals(getString(R.string.str_menu_honor))){
					startActivity(new Intent(this, HonorActivity.class));
				}else if(name.equals(getString(R.string.str_menu_mobile))){
					getCommunicationsData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 学校选择后的回调，按来源继续处理
	 * 
	 * @param schook
	 */
	@Override
	public void selectSchool(RoleInfo schook, String from) {
		// Continues the flow that opened SelectSchoolActivity, chosen by the from tag it was
		// given. click_xjf re-enters the bill check, click_one_card and click_communications the
		// feature checks, and click_index_xjf the KaoQin check with the role's oid. The school id
		// is topoid as a string; a null role or an empty tag does nothing.
		try {
			if (schook != null && !StringUtil.isEmpty(from)) {
				String schoo_id = schook.topoid + "";
				if (from.equals("click_xjf")) {
					// As in getSuppotBankNew, getIsBySchId chooses getBjnsAccount over the server
					// bank lookup; here schoo_id is saved before getBankPermit is called.
					boolean isSchool = XwgUtils.getIsBySchId(this, schook.topoid);
					if (isSchool) {
						getBjnsAccount();
					} else {
						SharePrefrenceUtil.instance(this).saveString("schoo_id", schoo_id);
						getBankPermit(XwgUtils.getUserUUID(this), schoo_id);
					}
				} else if (from.equals("click_one_card")) {
					getOneCardPermit(XwgUtils.getUserUUID(this), schoo_id);
				} else if (from.equals("click_communications")) {
					getCommunicationsPermit(XwgUtils.getUserUUID(this), schoo_id);
				} else if (from.equals("click_index_xjf")) {
					getKaoQinPermit(XwgUtils.getUserUUID(this), schoo_id, schook.oid + "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一卡通的权限，身份权限
	 */
	private void getRoleListBySchoolOneCard() {
		// Refreshes the roles, then retries through gotoOneCard, which repeats the cached-school
		// lookup without a further fallback; if no school is found, nothing happens. Here
		// user_info_types receives the RoleList JSON, not the user JSON written by
		// getRoleListBySchool.
		String cus_id = XwgUtils.getUserUUID(this);
		QGHttpRequest.getInstance().getRoleListBySchool(this, cus_id, new QGHttpHandler<RoleList>(this, true) {
			@Override
			public void onGetDataSuccess(RoleList roles) {
				if (roles != null && roles.total > 0) {
					Clientuser user = XwgUtils.getUserData();
					if (user != null) {
						user.setRoles(new Gson().toJson(roles.list));
						user.updateAll("ccid=?", user.getCcid());
						SharePrefrenceUtil.instance(ApplicationAllActivity.this).saveString("user_info", new Gson().toJson(user));
						SharePrefrenceUtil.instance(ApplicationAllActivity.this).saveString("user_info_types", new Gson().toJson(roles));

						gotoOneCard();

					} else {
						baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
					}
				} else {
					baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				isClickBill = false;
				Utils.showToast(ApplicationAllActivity.this, "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				isClickBill = false;
				Utils.showToast(ApplicationAllActivity.this, "网络连接超时，请重试");
			}
		});
	}

	/**
	 * Without a cached school whose sch_id is above 0, nothing happens.
	 */
	private void gotoOneCard() {
		String cus_id = XwgUtils.getUserUUID(getApplicationContext());
		try {
			// 检查是否具有角色
			SchoolBean bean = XwgUtils.getSchIdByUserType();
			if (bean != null && bean.sch_id > 0) {
				if (bean.sch_nums == 1) {
					getOneCardPermit(cus_id, bean.sch_id + "");
				} else {
					startActivity(new Intent(getApplicationContext(), SelectSchoolActivity.class).putExtra("from", "click_one_card"));
				}
			}
		} catch (Exception e) {
			isClickBill = false;
			e.printStackTrace();
		}
	}

	/**
	 * 通讯功能的权限，身份权限
	 */
	private void getRoleListBySchoolCommunications() {
		// Communications counterpart of getRoleListBySchoolOneCard; on success it continues into
		// gotoCommunications.
		String cus_id = XwgUtils.getUserUUID(this);
		QGHttpRequest.getInstance().getRoleListBySchool(this, cus_id, new QGHttpHandler<RoleList>(this, true) {
			@Override
			public void onGetDataSuccess(RoleList roles) {
				if (roles != null && roles.total > 0) {
					Clientuser user = XwgUtils.getUserData();
					if (user != null) {
						user.setRoles(new Gson().toJson(roles.list));
						user.updateAll("ccid=?", user.getCcid());
						SharePrefrenceUtil.instance(ApplicationAllActivity.this).saveString("user_info", new Gson().toJson(user));
						SharePrefrenceUtil.instance(ApplicationAllActivity.this).saveString("user_info_types", new Gson().toJson(roles));

						gotoCommunications();

					} else {
						baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
					}
				} else {
					baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
				}
			}

			@Override
			public void onNetWorkFailure() {
				isClickBill = false;
				Utils.showToast(ApplicationAllActivity.this, "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				isClickBill = false;
				Utils.showToast(ApplicationAllActivity.this, "网络连接超时，请重试");
			}
		});
	}

	/**
	 * Saves the school id first, clears isClickBill on any reply, and opens
	 * CommunicationMainActivity when code is 0; another code sends bean.msg as 100014.
	 */
	private void getCommunicationsPermit(final String cus_id, final String schoo_id) {
		SharePrefrenceUtil.instance(this).saveString("schoo_id", schoo_id);
		QGHttpRequest.getInstance().communicationsIsOpen(this, cus_id, schoo_id, new QGHttpHandler<CodeBean>(ApplicationAllActivity.this, true) {
			@Override
			public void onGetDataSuccess(CodeBean bean) {
				isClickBill = false;
				if (bean != null && bean.code == 0) {
					CommunicationMainActivity.actionStart(ApplicationAllActivity.this);
				} else {
					baseHandler.obtainMessage(100014, bean.msg).sendToTarget();
				}

			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(ApplicationAllActivity.this, getResources().getString(R.string.str_network_failed));
				isClickBill = false;
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(ApplicationAllActivity.this, "网络连接超时，请重试");
				isClickBill = false;
			}
		});
	}

	/**
	 * Cached-school lookup without the role-refresh fallback; used after the roles have been
	 * refreshed.
	 */
	private void gotoCommunications() {
		String cus_id = XwgUtils.getUserUUID(getApplicationContext());
		try {
			// 检查是否具有角色
			SchoolBean bean = XwgUtils.getSchIdByUserType();
			if (bean != null && bean.sch_id > 0) {
				if (bean.sch_nums == 1) {
					getCommunicationsPermit(cus_id, bean.sch_id + "");
				} else {
					startActivity(new Intent(getApplicationContext(), SelectSchoolActivity.class).putExtra("from", "click_communications"));
				}
			}
		} catch (Exception e) {
			isClickBill = false;
			e.printStackTrace();
		}
	}

	/**
	 * Entry for the mobile menu item; when no school is cached, it falls back to refreshing the
	 * roles.
	 */
	public void getCommunicationsData() {
		String cus_id = XwgUtils.getUserUUID(this);
		try {
			// 检查是否具有角色
			SchoolBean bean = XwgUtils.getSchIdByUserType();
			if (bean != null && bean.sch_id > 0) {
				if (bean.sch_nums == 1) {
					getCommunicationsPermit(cus_id, bean.sch_id + "");

				} else {
					startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_communications"));
				}

			} else {
				// 从数据库
				getRoleListBySchoolCommunications();
			}

		} catch (Exception e) {
			isClickBill = false;
			e.printStackTrace();
		}

	}

	/**
	 * 按学校支持的银行进入对应账单
	 * @param bean
	 * @param sch_id
	 */
	private void gotoXjfBank(SchoolSupportBankListBean bean, String sch_id) {
		// Sets isClickBill itself, so the routing below runs whenever bank_id is non-empty. After
		// caching the bank settings as getBankPermit does, it sends "101" to gotoBnsBank, students
		// with "102" or "104" to "108" to their bank's bill list, and other users to
		// getRoleListBySchool. Ids other than those listed open nothing.
		DebugUtils.error("gotoXjfBank:" + bean.bank_id);
		isClickBill = true;
		String bank_id = bean.bank_id;
		if (!StringUtil.isEmpty(bank_id)) {
			XwgcApplication.getInstance().bank_id = bank_id;
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("bank_id", bank_id);
			SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", sch_id);
			XwgcApplication.getInstance().sch_id = sch_id;
			if (bean.list != null && bean.list.size() > 0) {
				SchoolBusiness eBaofoo = bean.list.get(0);
				if (eBaofoo != null) {
					String bankinout = eBaofoo.bankinout;
					SharePrefrenceUtil.instance(getApplicationContext()).saveString("bank_in_out", bankinout);
					XwgcApplication.getInstance().bankinout = bankinout;

					int status = eBaofoo.status;
					XwgcApplication.getInstance().bank_status = status;
					SharePrefrenceUtil.instance(getApplicationContext()).saveInt("bank_id_status", status);
				}
			}

			if (isClickBill) {
				if (bank_id.equals("101")) {
					isClickBill = false;
					gotoBnsBank(bean);
				} else if (bank_id.equals("102")) {
					isClickBill = false;
					if (XwgUtils.isStudent()) {
						startActivity(new Intent(getApplicationContext(), TjBillListActivity.class));
					} else {
						getRoleListBySchool(bank_id);
					}
				} else if (bank_id.equals("106")) {
					isClickBill = false;
					if (XwgUtils.isStudent()) {
						startActivity(new Intent(getApplicationContext(), HbBillListActivity.class));
					} else {
						getRoleListBySchool(bank_id);
					}
				} else if (bank_id.equals("104")) {
					isClickBill = false;
					if (XwgUtils.isStudent()) {
						startActivity(new Intent(getApplicationContext(), MsBillListActivity.class));
					} else {
						getRoleListBySchool(bank_id);
					}
				} else if (bank_id.equals("105")) {
					isClickBill = false;
					if (XwgUtils.isStudent()) {
						startActivity(new Intent(getApplicationContext(), XaBillListActivity.class));
					} else {
						getRoleListBySchool(bank_id);
					}
				} else if (bank_id.equals("107")) {
					isClickBill = false;
					if (XwgUtils.isStudent()) {
						startActivity(new Intent(getApplicationContext(), NyyhBillListActivity.class));
					} else {
						getRoleListBySchool(bank_id);
					}
				} else if (bank_id.equals("108")) {
					isClickBill = false;
					if (XwgUtils.isStudent()) {
						startActivity(new Intent(getApplicationContext(), NyyhBillListNewActivity.class));
					} else {
						getRoleListBySchool(bank_id);
					}
				}
			}

		}
	}

	/**
	 * 考勤
	 */
	public void getSuppotKaoQin() {
		// Starting point of the KaoQin check: initKaoQinMuilSchool works out the school from the
		// groups. With no groups, it requests group data when online and reports the network
		// failure otherwise.
		String cus_id = XwgUtils.getUserUUID(this);
		try {
			List<Mygroup> groups = XwgUtils.getExceptCustomGroupList();
			if (groups != null && groups.size() > 0) {
				initKaoQinMuilSchool(groups, cus_id);
			} else if (NetworkUtils.hasNetWork(ApplicationAllActivity.this)) {
				isClickBill = false;
				Utils.showToast(this, "正在获取班级组织数据,请稍候...");
				getGroupData();
			} else {
				isClickBill = false;
				Utils.showToast(ApplicationAllActivity.this, getResources().getString(R.string.str_network_failed));
			}
		} catch (Exception e) {
			isClickBill = false;
			e.printStackTrace();
		}

	}

	/**
	 * Same pid dedupe as initBankMuilSchool, but it also takes the oid from getStudentOid, in the
	 * teacher branch too, and passes it on. Several schools go to SelectSchoolActivity tagged
	 * "click_index_xjf", which selectSchool maps back to getKaoQinPermit.
	 */
	private void initKaoQinMuilSchool(List<Mygroup> groups, String cus_id) {
		try {
			if (groups != null && groups.size() > 0) {
				Map<Object, Mygroup> map = new HashMap<Object, Mygroup>();
				for (Mygroup key : groups) {
					map.put(key.getPid(), key);
				}
				if (map.size() > 0) {
					if (map.size() == 1) {
							String schoo_id = XwgUtils.getStudentSchoolId(this, groups);
							String oid = XwgUtils.getStudentOid(this, groups);

							if (!StringUtil.isEmpty(schoo_id)) {
								getKaoQinPermit(cus_id, schoo_id, oid);
							} else {
								// 老师获取
								String assistant_schoo_id = XwgUtils.getTeacherSchoolId(this, groups);
								getKaoQinPermit(cus_id, assistant_schoo_id, oid);
							}
					} else {
						startActivity(new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_index_xjf"));
					}
				} else {
					isClickBill = false;
				}
			}
			SharePrefrenceUtil.instance(this).saveBoolean("XJF", false);
			mHandler.obtainMessage(10000).sendToTarget();
		} catch (Exception e) {
			isClickBill = false;
			e.printStackTrace();
		}
	}

	/**
	 * Only status 1 is acted on: the school id and the whole authority bean are cached, the bean
	 * as JSON under KEY_KaoQQuthority. Access then needs authority_type2 from 1 to 3; for example,
	 * 2 passes, while 0 or 4 get the no-permission text. Students open AttendMealStudentActivity
	 * with the oid, and other users go through the role refresh and head-master check. Any other
	 * status shows nothing.
	 */
	private void getKaoQinPermit(String cus_id, final String sch_id, final String oid) {
		QGHttpRequest.getInstance().bKaoQingetAuthority(this, cus_id, sch_id, new QGHttpHandler<KaoQQuthorityBean>(this, true) {
			@Override
			public void onGetDataSuccess(KaoQQuthorityBean bean) {
				if (bean.status == 1) {
					SharePrefrenceUtil.instance(ApplicationAllActivity.this).saveString("schoo_id", sch_id);
					SharePrefrenceUtil.instance(ApplicationAllActivity.this).saveString("KEY_KaoQQuthority", new Gson().toJson(bean));
					if (XwgUtils.isStudent()) {
						if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <= 3) {
							// 有权限
							AttendMealStudentActivity.actionStart(ApplicationAllActivity.this, oid);
						} else {
							// 没有权限
							baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
						}
					} else {
						if (bean.getAuthority_type2() > 0 && bean.getAuthority_type2() <= 3) {
							// 老师
							getRoleListBySchool();
						} else {
							// 没有权限
							baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
						}
					}

				}
			}

			@Override
			public void onNetWorkFailure() {
				isClickBill = false;
				try {
					Utils.showToast(ApplicationAllActivity.this, getResources().getString(R.string.str_network_failed));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				try {
					isClickBill = false;
					Utils.showToast(ApplicationAllActivity.this, "网络连接超时，请重试");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 判读老师班级数
	 */
	private void goToClassorOrSet() {
		// One class role opens that class directly when its Mygroup row (gid equal to the role's
		// oid) is stored locally, and the class list otherwise. Several roles open the class list;
		// none opens nothing.
		List<RoleInfo> roles = XwgUtils.getClassRole();
		if (roles != null && roles.size() == 1) {
			List<Mygroup> mygroups = LitePal.where("gid=?", "" + roles.get(0).oid).find(Mygroup.class);
			if (mygroups != null && mygroups.size() > 0) {
				// 只在一个班
				AttendMealTeacherActivity.actionStart(ApplicationAllActivity.this, mygroups.get(0));
			} else {
				startActivity(new Intent(this, AttendTeacherClassListActivity.class));
			}
		} else if (roles != null && roles.size() > 1) {
			startActivity(new Intent(ApplicationAllActivity.this, AttendTeacherClassListActivity.class));
		}
	}
}
