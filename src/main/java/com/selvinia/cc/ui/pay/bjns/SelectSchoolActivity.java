/*
 * Loads the current user's roles from the server, saves them on the local user record and in
 * shared preferences, then lists the school roles and reports the tapped one to a shared subject
 * before closing. The base activity invokes initData, which reads the "from" tag and starts the
 * request. The success callback saves the data and only then calls initSchoolData, which fills
 * listHeadMasterRole and sets the adapter. Both the click listener and the adapter use that same
 * list, so a row position is an index into it.
 */
package com.selvinia.cc.ui.pay.bjns;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.RoleList;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillSchoolListAdapter;
import com.selvinia.cc.ui.observer.SelectSchoolManagerSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;

import java.util.List;

public class SelectSchoolActivity extends BaseActivity {
	private ListView listview_group;
    private BillSchoolListAdapter adapter;
    
    private String tag;
    
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_select_school, null);
	}

	@Override
	protected void findViews() {
		listview_group = (ListView) findViewById(R.id.listview_group);
	}

	@Override
	protected void setListener() {
		listview_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // The list stays null until a successful request reaches initSchoolData, so taps
				 // before then do nothing.
				 if (listHeadMasterRole != null && listHeadMasterRole.size() > 0) {
					 RoleInfo roleInfo = listHeadMasterRole.get(position);
					 if (roleInfo != null) {
						 // The tag comes from the "from" extra and is null when the caller did not
						 // set it.
						 SelectSchoolManagerSubject.getInstance().selectSchool(roleInfo, tag);
						 finish();
					 }
				 }
			}
		});
	}

	@Override
	protected void initData() {
		tag = getIntent().getStringExtra("from");
		changeCenterContent(getString(R.string.str_xjf_teacher_select_school));
		getRoleListBySchool();
	}
	
	
	private void getRoleListBySchool() {
		QGHttpRequest.getInstance().getRoleListBySchool(this, XwgUtils.getUserUUID(this), new QGHttpHandler<RoleList>(this) {
			@Override
			public void onGetDataSuccess(RoleList roleList) {
				// A null result or a total of zero leaves the list unset and shows no message.
				if (roleList == null) {
					return;
				}
				if (roleList.total > 0) {
					Clientuser clientuser = XwgUtils.getUserData();
					if (clientuser != null) {
						// Roles are stored as a JSON array on the user row matching its ccid, and
						// the whole user is written as JSON under two preference keys.
						clientuser.setRoles(new Gson().toJson(roleList.list));
						clientuser.updateAll("ccid=?", clientuser.getCcid());
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info", new Gson().toJson(clientuser));
						SharePrefrenceUtil.instance(getApplicationContext()).saveString("user_info_types", new Gson().toJson(clientuser));
						// Runs only after the user record and preferences are updated.
						initSchoolData();
					} else {
						// Without a local user, message 100014 carrying the error text goes to the
						// base handler and no list is built.
						baseHandler.obtainMessage(100014,
								getString(R.string.str_xjf_user_error)).sendToTarget();
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(SelectSchoolActivity.this,
						(SelectSchoolActivity.this.getResources().getString(R.string.str_network_failed)));
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(SelectSchoolActivity.this, "网络连接超时，请重试");
			}
		});
	}
	
	private List<RoleInfo> listHeadMasterRole;
	private void initSchoolData() {
		listHeadMasterRole = XwgUtils.getSchoolAllRole();
		// An empty or null role list leaves the list view without an adapter.
		if (listHeadMasterRole != null && listHeadMasterRole.size() > 0) {
			adapter = new BillSchoolListAdapter(this, listHeadMasterRole);
			listview_group.setAdapter(adapter);
		}
	}
}
