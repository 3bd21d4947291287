/*
 * Lists saved attendance or meal reports from the local LitePal database, filtered by type (-1 or
 * -2) and ordered newest id first, and lets the user open one report or delete several. A long
 * press enters a selection mode that reuses the title bar: the right mark confirms deletion, the
 * center text toggles select all, and the left button cancels. The chosen report ids are kept in
 * choosedIds and passed to the adapter after every change. recovery() leaves the mode and reloads
 * the current type. Outside that mode, the right mark opens AttendGetReport, and a RESULT_OK
 * return reloads the list.
 */
package com.selvinia.cc.ui.attend;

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
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ReportListAdapter;
import com.selvinia.cc.util.ActivityOrientationHook;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePal;

/**
 * 查询考勤/用餐报告
 */
public class AttendReportList extends BaseActivity{
	
	private ListView listView;
	
	private ReportListAdapter adapter;
	
	/**
	 * Rows last loaded by refreshByType; the select-all checks compare choosedIds against its
	 * size, so it has to match what the adapter shows.
	 */
	private List<AttendReportBean> list;
	
	// 是否进入选择状态
	private boolean isChooseState = false;
	
	// 选中的要删除的元素id
	private HashSet<Long> choosedIds;

	/**
	 * tvKaoqin switches the list to type -1 and tvYongcan to type -2, but only while selection
	 * mode is off.
	 */
	private TextView tvKaoqin, tvYongcan;
	
	// 当前页面显示的是考勤还是用餐
	private int type = -1;
	
	private TextView tvNoData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation hook runs before super.onCreate, the same order CommonCalendarActivity
		// uses.
		ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_attend_report_list, null);
	}

	@Override
	protected void findViews() {
		changeRightMark("查询报告");
		changeLeftContent("返回");
		listView = (ListView) findViewById(R.id.reportlist);
		tvKaoqin = (TextView) findViewById(R.id.tv_kaoqin);
		tvYongcan = (TextView) findViewById(R.id.tv_yongcan);
		tvNoData = (TextView) findViewById(R.id.tv_nodata);
		adapter = new ReportListAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void changeCenterContent(String content) {
		super.changeCenterContent(content);
	}
	
	@Override
	protected void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AttendReportBean bean = (AttendReportBean)parent.getAdapter().getItem(position);
				if(isChooseState) {
					// A tap toggles the report id: a chosen id is removed and any other id is
					// added. With 3 rows and 2 chosen, adding the third makes the size 3, equal to
					// list.size(), so the center text becomes 取消全选.
					long reportid = bean.getReport_id();
					if(choosedIds != null && choosedIds.contains(reportid)) {
						choosedIds.remove(reportid);
					} else {
						choosedIds.add(reportid);
					}
					adapter.setState(isChooseState, choosedIds);
					if(choosedIds.size() == list.size()) {
						changeCenterContent("取消全选");
					} else {
						changeCenterContent("全选");	
					}
				} else {
					// Outside selection mode a tap opens the full detail screen for that report.
					AttenReportAllDetail.activityStart(AttendReportList.this, bean);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press only starts selection mode; while already selecting it does
				// nothing. Returning true consumes the event so no item click follows.
				if(!isChooseState) {
					isChooseState = true;
					choosedIds = new HashSet<Long>();
					choosedIds.add(list.get(position).getReport_id());
					adapter.setState(isChooseState, choosedIds);
					changeRightMark("确定删除");
					changeCenterContent("全选");
					changeLeftContent("放弃");
					// With a single row, the first long-pressed item already selects everything,
					// so the label starts as 取消全选.
					if(choosedIds.size() == list.size()) {
						changeCenterContent("取消全选");
					}
				}
				return true;
			}
		});
		
		// The title center text works as the select-all toggle, and only in selection mode.
		tvCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isChooseState) {
					// 已经全选，单击后全不选
					if(choosedIds != null && choosedIds.size() == list.size()) {
						choosedIds.clear();
						adapter.setState(isChooseState, choosedIds);
						changeCenterContent("全选");
					} else {
						// Clearing before refilling leaves exactly the ids of the loaded rows; the
						// HashSet drops duplicate report ids.
						choosedIds.clear();
						for(int i=0; i<list.size(); i++) {
							choosedIds.add(list.get(i).getReport_id());
						}
						changeCenterContent("取消全选");
						adapter.setState(isChooseState, choosedIds);
					}
				}
			}
		});
		
		// While selecting, the left button cancels the mode instead of closing the screen.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isChooseState) {
					recovery();
				} else {
					finish();
				}
			}
		});
		
		tvKaoqin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isChooseState){
					type = -1;
					refreshByType(type);
				}
			}
		});
		tvYongcan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isChooseState){
					type = -2;
					refreshByType(type);
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		refreshByType(type);
	}

	private List<AttendReportBean> getDataFromDbForType(int type){
		// The type goes in as a string placeholder argument; id desc puts the most recently stored
		// reports first.
		List<AttendReportBean> result = LitePal.order("id desc").where("type = ?", type+"").find(AttendReportBean.class);
		return result;
	}
	/**
	 * Request code 100 is not checked in onActivityResult; any RESULT_OK return reloads the list.
	 */
	@Override
	protected void rightMarkClick() {
		// 选择状态下确认删除选中的记录
		if(isChooseState) {
			// With nothing chosen the delete button does nothing; otherwise deletion waits for the
			// dialog's 确定, and 取消 only dismisses it.
			if(choosedIds != null && choosedIds.size() > 0) {
				new AlertDialog.Builder(this).setMessage("确定删除选中的记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteData();
					}
				}).setNegativeButton("取消", null).show();
			}
		} else {
			// 进入查询状态
			startActivityForResult(new Intent(this, AttendGetReport.class),100);
		}
	}

	/**
	 * 删除选中的数据
	 */
	private void deleteData() {
		// Runs one deleteAll per chosen report_id, then recovery() reloads so the removed rows
		// disappear.
		Iterator<Long> iterator = choosedIds.iterator();
		while (iterator.hasNext()) {
			Long mid = iterator.next();
			LitePal.deleteAll(AttendReportBean.class,"report_id=?",""+mid);
		}
		recovery();
	}
	
	/**
	 * Reached only in selection mode, which is entered through the long press that creates
	 * choosedIds.
	 */
	private void recovery() {
		isChooseState = false;
		choosedIds.clear();
		changeCenterContent("");
		changeLeftContent("返回");
		changeRightMark("查询报告");
		refreshByType(type);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果查询报告成功，则刷新列表
		if(resultCode == RESULT_OK) {
			refreshByType(type);
		}
	}
	
	/**
	 * The parameter shadows the type field. adapter.setData runs only for a non-empty result; an
	 * empty one hides the list and shows the no-data text.
	 */
	private void refreshByType(int type) {
			list = getDataFromDbForType(type);
		if(list != null && list.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
			adapter.setData(list);
		} else {
			listView.setVisibility(View.GONE);
			tvNoData.setVisibility(View.VISIBLE);
		}
	}
}
