/*
 * Lists the teacher's class roles and opens the meal attendance page for the class that is tapped.
 * initData chooses which roles to load and binds them to the adapter. A tap maps the role's oid to
 * a Mygroup row stored in LitePal. The next activity starts only when that row exists; when it
 * does not, group details are requested instead.
 */
package com.selvinia.cc.ui.attendmeal;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BillTeacherClassListAdapter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * 老师 选择班级列表
 */
public class AttendTeacherClassListActivity extends BaseActivity {
	private ListView listview_group;
	/**
	 * This is the same list handed to the adapter, so a row position indexes it directly; it stays
	 * null or empty when no roles are found, and then no adapter is set.
	 */
	private List<RoleInfo> listHeadMasterRole;

	private BillTeacherClassListAdapter adapter;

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
				if(listHeadMasterRole!=null&&listHeadMasterRole.size()>0){
					RoleInfo mygroup = listHeadMasterRole.get(position);
					if(mygroup!=null){
						gotoAttendPage(mygroup);
					}
				}
			}
		});
	}
	
	/**
	 * The role's oid is used as the gid key. Example: oid 42 queries gid "42"; if no row is
	 * stored, a toast is shown and the details request receives the JSON text ["42"].
	 */
	private void gotoAttendPage(RoleInfo mygroup) {
		if (null != mygroup) {
			String gid = "" + mygroup.oid;
			List<Mygroup> list = LitePal.where("gid=?", gid + "").find(Mygroup.class);
			if (null != list && list.size() > 0) {
				Mygroup group = list.get(0);
				startActivityForResult(new Intent(this, AttendMealTeacherActivity.class).putExtra("group", group), 10002);
				// Closes the class list once the attendance page has been launched, so going back
				// does not return here.
				finish();
			} else {
				Utils.showToast(getApplicationContext(), "正在获取班级组织数据,请稍候...");
				JSONArray ja = new JSONArray();
				ja.put("" + gid);
				getGroupDetail(1, ja.toString());
			}
		}
	}

	@Override
	protected void initData() {
		left.setText(getString(R.string.str_xwg_2));
		back.setImageResource(R.drawable.title_back_1);
		tvCenter.setText(getString(R.string.str_xjf_teacher_select_class));
		String schoolId = SharePrefrenceUtil.instance(this).getString("schoo_id");
		// A stored school id narrows the roles to that school; without one, every class role is
		// used.
		if (!StringUtil.isEmpty(schoolId)) {
			listHeadMasterRole = XwgUtils.getClassRoleBySchId(schoolId);
		} else {
			listHeadMasterRole = XwgUtils.getClassRole();
		}
		if(listHeadMasterRole!=null&&listHeadMasterRole.size()>0){
			adapter = new BillTeacherClassListAdapter(this, listHeadMasterRole);
			listview_group.setAdapter(adapter);
		}
	}
}
