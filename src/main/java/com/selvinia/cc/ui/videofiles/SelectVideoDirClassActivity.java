/*
 * Shows the user's groups, leaving out custom ones, so the user can pick one class or several and
 * hand the choice back to the calling screen. `initData` runs `resetDataList`, which reads the
 * group list and intent extras and then posts a message: code 10000 draws the list in `showView`,
 * and code 10012 calls `getGroupData`. The adapter holds the selection. In multi mode the OK
 * button returns that selection. In single mode the adapter calls `selectGroup`. The activity
 * registers with `ContactManagerSubject` as an observer, and `notifyGroupData` reruns
 * `resetDataList` through the handler.
 */
package com.selvinia.cc.ui.videofiles;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.SelectGroupListener;
import com.selvinia.cc.ui.notice.score.PublishScoreActivity;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频文件选择班级
 * 
 */
public class SelectVideoDirClassActivity extends BaseActivity implements
		View.OnClickListener, ContactDataObserver, SelectGroupListener {

	/**
	 * Holds the selection state, and `onClick` reads `adapter.listSelectGroup` from it.
	 */
	SelectVideoDirClassADapter adapter;
	ListView listview_group;
	Button btn_cancel, btn_ok;
	List<String> listPname;
	List<Mygroup> listGroup;
	private boolean isFromScoreList = false;
	ArrayList<Mygroup> listSelectGroup;
	Mygroup groupInfo;
	/**
	 * When true, the bottom notice bar is hidden and a tap on a row goes straight to `selectGroup`
	 * instead of waiting for OK.
	 */
	boolean isSingel = false;
	private String tag;
	DisplayImageOptions options;
	/**
	 * Set from the "isFilter" extra; when true, `showView` narrows the list through
	 * `XwgUtils.getClassList`.
	 */
	boolean isfilter = false;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_select_video_dir_class, null);
	}

	@Override
	protected void findViews() {
		listview_group = (ListView) findViewById(R.id.listview_group);

		
		// Rows get rounded images with corner radius 8, cached in memory and on disk, and the
		// default head icon stands in for an empty or failed URI.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_default_icon)
		.showImageOnFail(R.drawable.head_default_icon).cacheInMemory(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new RoundedBitmapDisplayer(8)).build();

		if (adapter == null) {
			adapter = new SelectVideoDirClassADapter(getApplicationContext(),
					options);
		}
		listview_group.setAdapter(adapter);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		// Decides in `selectGroup` whether the chosen group is returned as a result or passed on
		// to `PublishScoreActivity`.
		isFromScoreList = getIntent().getBooleanExtra(
				"key_fromscorelist", false);

	}

	@Override
	protected void setListener() {
		// Paired with the unregister in `onDestroy`; without it the subject would keep calling
		// back into a finished activity.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void initData() {

		changeLeftContent("选择班级");
		resetDataList();

	}

	private void resetDataList() {

		// Also runs again on message 100001, so the intent extras and mode flags are read again on
		// every contact-data refresh.
		listGroup = XwgUtils.getExceptCustomGroupList();

		listSelectGroup = (ArrayList<Mygroup>) getIntent().getSerializableExtra(
				"select_group");

		groupInfo = (Mygroup) getIntent().getSerializableExtra("group");
		isSingel = getIntent().getBooleanExtra("isSingel", false);

  isfilter = getIntent().getBooleanExtra("isFilter", false);

		if (isSingel) {
			findViewById(R.id.select_group_notice_bottom_ll).setVisibility(
					View.INVISIBLE);
			findViewById(R.id.select_group_notice_line).setVisibility(
					View.INVISIBLE);
		}

		
		// An empty list triggers a fetch only when `isGetNetworkData` is false. Otherwise nothing
		// is posted, and the screen waits for `notifyGroupData`.
		if (null != listGroup && listGroup.size() > 0) {
			handler.sendEmptyMessage(10000);

		} else {
			if (!XwgcApplication.getInstance().isGetNetworkData)
				handler.sendEmptyMessage(10012);
		}
	}

	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10012:
				getGroupData();
				break;
			case 10000:
				showView();
				break;

			case 100001:
				resetDataList();
				break;

			}
		};
	};

	private void showView() {

		if (null != listGroup && listGroup.size() > 0) {
			List<Mygroup> list = null;

			// Teachers see the list after `filterGroupData`; other users see the full list.
			if (XwgUtils.isTeacher(getApplicationContext())) {
				list = XwgUtils.filterGroupData(listGroup);
			} else {
				list = listGroup;
			}

			if (null != list && list.size() > 0) {
				if(isfilter){
					
					list=XwgUtils.getClassList(list);
					
				}
				// Multi mode gives the adapter the OK button and the preselected groups. Single
				// mode gives it `groupInfo` and this listener.
				if (!isSingel)
					adapter.setIsSelect(true, btn_ok, listSelectGroup);
				else
					adapter.SetIsSelectGroup(true, true, groupInfo, this);
				adapter.setData(list);

				adapter.notifyDataSetChanged();
			} else {
				DialogNewActivity.actionStart(getApplicationContext(), "暂无可选对象");
			}
		
		} else {
			DialogNewActivity.actionStart(getApplicationContext(), "暂无可选对象");
		
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			
			finish();
		} else if (v.getId() == R.id.btn_ok) {
			// The key matches the incoming "select_group" extra, so the caller can send back the
			// previous result when it reopens the screen.
			if (null != adapter && null != adapter.listSelectGroup
					&& adapter.listSelectGroup.size() > 0) {

				setResult(RESULT_OK, new Intent().putExtra("select_group",
						adapter.listSelectGroup));

				finish();

			} else {

				DialogNewActivity.actionStart(getApplicationContext(), "请选择通知对象");
			}
		}
	}

	@Override
	public void notifyContactData(Mygroup groupInfo, String gid, int data) {

	}

	@Override
	public void notifyGroupData() {
		handler.sendEmptyMessage(100001);
	}

	@Override
	public void notifyGroupView() {

	}

	@Override
	public void selectGroup(Mygroup groupInfo) {

		// A null group is ignored and the screen stays open.
		if (groupInfo != null) {
			if (!isFromScoreList)
				setResult(RESULT_OK, new Intent().putExtra("group", groupInfo));
			else
				startActivity(new Intent(this, PublishScoreActivity.class)
						.putExtra("group", groupInfo));

			finish();
		}
	}

	@Override
	public void notifyPublicData() {

	}
}
