/*
 * Shows stored attendance report rows of a single type, newest first, and offers a multi-select
 * mode for deleting them. A long press enters the mode and retitles the host's header buttons.
 * Taps then toggle report ids in choosedIds and keep the center label in step with select-all. The
 * host's header actions arrive through AttendMealManageSubject as selectReportAllData,
 * deleteReportData and clickBack, and each acts only on code 3. Deleting removes the chosen rows
 * from LitePal, and recovery then returns to browse mode and reloads.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.attendmeal.adapter.ReportNewListAdapter;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;

import java.util.HashSet;
import java.util.List;

import org.litepal.LitePal;

public class MealReportTeacher2Fragment extends BaseFragment implements AttendMealDataObserver {
	private ListView listView;
	private TextView tvNoData,no_permission;

	/**
	 * Holds the current rows from the database; list view positions index this list, and
	 * select-all compares the size of choosedIds with its size.
	 */
	private List<AttendReportBean> list;

	private ReportNewListAdapter adapter;

	/** 是否多选 */
	private boolean isChooseState = false;

	/** 选中的ID */
	private HashSet<Long> choosedIds;

	/**
	 * This is the value of the type column that every refresh filters on.
	 */
	private int type = -3;// 类型

	@Override
	public void findViews() {
		listView = (ListView) view.findViewById(R.id.reportlist);
		tvNoData = (TextView) view.findViewById(R.id.tv_nodata);
		no_permission = (TextView) view.findViewById(R.id.no_permission);
		adapter = new ReportNewListAdapter(getContext());
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		AttendMealManageSubject.getInstance().registerDataSubject(this);
		// The handlers are attached only when the host is a BaseActivity, because they change its
		// header labels.
		if (getActivity() != null && getActivity() instanceof BaseActivity) {
			try{
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						AttendReportBean mReportBean = (AttendReportBean) parent.getAdapter().getItem(position);
						// In multi-select a tap flips the row's id in the set; outside that mode
						// the tap opens the report detail instead.
						if (isChooseState) {
							long reportid = mReportBean.getReport_id();
							if (choosedIds != null && choosedIds.contains(reportid)) {
								choosedIds.remove(reportid);
							} else {
								choosedIds.add(reportid);
							}
							adapter.setState(isChooseState, choosedIds);
							// Example: with 5 rows, choosing the fifth makes the sizes equal and
							// the label switches to "取消全选"; removing one switches it back to "全选".
							if (choosedIds.size() == list.size()) {
								if (getActivity() != null && getActivity() instanceof BaseActivity) {
									((BaseActivity) getActivity()).changeCenterContent("取消全选");
								}
							} else {
								if (getActivity() != null && getActivity() instanceof BaseActivity) {
									((BaseActivity) getActivity()).changeCenterContent("全选");
								}
							}
						} else {

							AttenReportAllDetailTeacherActivity.activityStart(getContext(), mReportBean);
						}
					}
				});
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						// Only the first long press enters the mode. Returning true consumes every
						// long press, so no item click follows it.
						if (!isChooseState) {
							isChooseState = true;
							choosedIds = new HashSet<Long>();
							choosedIds.add(list.get(position).getReport_id());
							adapter.setState(isChooseState, choosedIds);
							if (getActivity() != null && getActivity() instanceof BaseActivity) {
								((BaseActivity) getActivity()).changeRightMark("确定删除");
								((BaseActivity) getActivity()).changeCenterContent("全选");
								((BaseActivity) getActivity()).changeLeftContent("放弃");
								// This covers a one-row list, where the first pick already selects
								// everything.
								if (choosedIds.size() == list.size()) {
									((BaseActivity) getActivity()).changeCenterContent("取消全选");
								}
							}
						}
						return true;
					}
				});
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		refreshByType(type);
	}

	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_attend_report_teacher, null);
	}

	/**
	 * 删除选中的记录
	 */
	private void deleteData() {
		// Deletes by report_id once for each chosen id, then leaves the mode and reloads through
		// recovery.
		for (Long reportid : choosedIds) {
			LitePal.deleteAll(AttendReportBean.class, "report_id=?", reportid + "");
		}
		recovery();
	}

	/**
	 * 恢复初始状态
	 */
	private void recovery() {
		// choosedIds is non-null here, because recovery is reached only from deleteData with a
		// non-empty set, or from clickBack while in select mode.
		isChooseState = false;
		choosedIds.clear();
		// The header reset and reload run only under AttendReportListNew2TeacherActivity; under
		// any other host the mode ends but the list is not reloaded.
		if (getActivity() != null && getActivity() instanceof AttendReportListNew2TeacherActivity) {
			((AttendReportListNew2TeacherActivity) getActivity()).initTitleView();
			refreshByType(type);
		}
	}

	private void refreshByType(int newType) {
		list = getDataFromDbForType(newType);
		if (list != null && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
			adapter.setData(list);
		} else {
			listView.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		}
	}

	private List<AttendReportBean> getDataFromDbForType(int t) {
		// Ordering by id descending puts the most recently stored rows first; the type is passed
		// as a string bind argument.
		return LitePal.order("id desc").where("type = ?", t + "").find(AttendReportBean.class);
	}

	@Override
	public void selectReportAllData(int fixID) {
		// Code 3 toggles select-all, and only during multi-select; when all are chosen it clears
		// the selection, otherwise it chooses every listed report.
		if (fixID == 3 && isChooseState) {
			if (choosedIds != null && choosedIds.size() == list.size()) {// 已经是全选状态
				choosedIds.clear();
				adapter.setState(isChooseState, choosedIds);
				((BaseActivity) getActivity()).changeCenterContent("全选");
			} else { // 全选
				choosedIds.clear();
				for (int i = 0; i < list.size(); i++) {
					choosedIds.add(list.get(i).getReport_id());
				}
				((BaseActivity) getActivity()).changeCenterContent("取消全选");
				adapter.setState(isChooseState, choosedIds);
			}
		}
	}

	@Override
	public void deleteReportData(int personId) {
		// In select mode, code 3 with a non-empty selection asks for confirmation before deleting.
		// Outside select mode it opens the new-report page with request code 100.
		if (personId == 3) {// 删除 ||新增
			if (isChooseState) {
				if (choosedIds != null && choosedIds.size() > 0) {
					new AlertDialog.Builder(getActivity()).setMessage("确定删除选中的记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteData();
						}
					}).setNegativeButton("取消", null).show();
				}
			} else {
				startActivityForResult(new Intent(getContext(), AttendGetReportNewTeacherActivity.class), 100);
			}
		}
	}

	/**
	 * 返回
	 * 
	 * @param personId
	 */
	@Override
	public void clickBack(int personId) {
		if (personId == 3) {// 返回
			// Back first leaves select mode; only a back press outside the mode finishes the host.
			if (isChooseState) {
				recovery();
			} else {
				((BaseActivity) getActivity()).finish();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		AttendMealManageSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void mealGetReport() {
		// A meal report notification reloads the rows from the database with the same type.
		refreshByType(type);
	}
	/**
	 * The remaining observer callbacks do nothing in this list.
	 */
	@Override
	public void attentGetReport() {

	}

	@Override
	public void confirmSymptoms(KaoQLeaveBean kaoQLeaveBean) {

	}

	@Override
	public void cancelLeaveMeal(KaoQLeaveMealBean kaoQLeaveMealBean) {

	}

	@Override
	public void clickDialogMeal() {
	}
}
