/*
 * Shows the class roles a teacher can pick from and opens that class's bill list when one is
 * tapped. initData loads the roles, filtered by the school id stored under "schoo_id" when one is
 * saved and unfiltered otherwise, and hands them to the adapter. The item listener reads the same
 * list, so findViews must run before initData and setListener, because both use listview_group.
 */
package com.selvinia.cc.ui.pay.teacher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillTeacherClassListAdapter;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

public class BillTeacherClassListActivity extends BaseActivity {

	private ListView listview_group;
	private BillTeacherClassListAdapter adapter;
	private List<RoleInfo> listHeadMasterRole;

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_bill_teacher_class_list, null);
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
				// The position indexes listHeadMasterRole directly; that works because the adapter
				// was built from this same list.
				if (listHeadMasterRole != null && listHeadMasterRole.size() > 0) {
					RoleInfo info = listHeadMasterRole.get(position);
					if (info != null) {
						// The chosen RoleInfo travels as "KEY_ROLE", the key the teacher bill
						// screens read their role from.
						startActivity(new Intent(BillTeacherClassListActivity.this, BillListTeacherActivity.class)
								.putExtra("KEY_ROLE", info));
					}

				}
			}
		});
	}

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_xjf_teacher_select_class));
		// This is the same preference key that BillTeacherPayStatusActivity reads for its request.
		String schoolId = SharePrefrenceUtil.instance(BillTeacherClassListActivity.this).getString("schoo_id");
		if (!StringUtil.isEmpty(schoolId)) {
			listHeadMasterRole = XwgUtils.getClassRoleBySchId(schoolId);
		} else {
			listHeadMasterRole = XwgUtils.getClassRole();
		}
		// When no roles come back, no adapter is set and the list stays blank.
		if (listHeadMasterRole != null && listHeadMasterRole.size() > 0) {
			adapter = new BillTeacherClassListAdapter(BillTeacherClassListActivity.this, listHeadMasterRole);
			listview_group.setAdapter(adapter);
		}

	}

}
