/*
 * Lets the user pick SMS recipients group by group, then hands the merged contact list to the SMS
 * edit screen. Groups are loaded from the LitePal database, filtered and sorted into the list.
 * Tapping a group opens ContactListActivity for a per-group pick. The adapter's choose callback
 * toggles a whole group. Per-group selections live in map (gid to ccids), and each group's
 * chooseStatus and chooseContent follow it: 0 for nothing, 1 for all ("已全选"), 2 for partial
 * ("已选中N人"). Confirming saves the selections to the "sms_choose_status" preferences, and
 * restoreLastStatus reads them back when the screen is reopened from SMS edit.
 */
package com.selvinia.cc.ui.sms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SmsChooseGroupAdapter;
import com.selvinia.cc.ui.observer.GroupDataListener;
import com.selvinia.cc.ui.observer.DataObserverManager;
import com.selvinia.cc.ui.contact.ContactListActivity;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.comparator.MygroupComparator;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

public class SmsChooseGroup extends BaseActivity implements SmsChooseGroupAdapter.SmsChooseGroupClickListener, GroupDataListener {
	final String TAG = SmsChooseGroup.class.getSimpleName();

	private ListView lv;
	SmsChooseGroupAdapter adapter;
	List<Mygroup> groups;
	/**
	 * Selected ccids per gid. allToEmpty can leave a key mapped to null, which hasSelection and
	 * beforeClose skip.
	 */
	HashMap<String, List<String>> map;
	/**
	 * Cache of member counts per gid, excluding the current user, filled lazily by
	 * getGroupMemberNum.
	 */
	HashMap<String, Integer> memberNumMap;
	private MygroupComparator comparator;
	private boolean isFromSmsEdit = false;
	List<String> fromEditccids;
	private List<String> sendccids;
	SharedPreferences prefs;
	String selectGid;
	/**
	 * The current user's ccid, which is left out of member counts and member lists.
	 */
	private String userccid = CommonUtil.getUserCcid(this);

	@Override
	protected View getCenterView() {
		View dataview = LayoutInflater.from(this).inflate(R.layout.activity_smschoosegroup, null);

		return dataview;
	}

	@Override
	protected void findViews() {
		lv = (ListView) findViewById(R.id.smschoosegroup_lv);
	}

	@Override
	protected void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Mygroup gp = adapter.getItem(position);

				if (gp == null || TextUtils.isEmpty(gp.getGid())) {
					return;
				}

				// The group's current selection is passed along so the contact list opens with it
				// preselected; null means nothing is picked yet.
				final List<String> selectContacts = map != null && map.size() > 0 && map.containsKey(gp.getGid()) ? map.get(gp.getGid()) : null;
				// Remembered because the activity result does not carry the gid back;
				// onActivityResult and resetListData rely on it.
				selectGid = gp.getGid();
				Intent intent = new Intent(SmsChooseGroup.this, ContactListActivity.class);
				intent.putExtra("from", "select_sms_contact");
				intent.putExtra("group", gp);
				intent.putExtra("select_contact", (Serializable) selectContacts);

				startActivityForResult(intent, 0);
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			final List<String> selectContacts = (List<String>) data.getSerializableExtra("select_contact");

			// The map update is posted to the handler so it runs in order with the other queued
			// list changes.
			handler.post(new Runnable() {

				@Override
				public void run() {

					int chooseNum = 0;

					// 如果不为空，则进行查询之后修改其中对应数据
					if (selectContacts != null && selectContacts.size() > 0) {
						chooseNum = selectContacts.size();
						if (map == null) {
							map = new HashMap<String, List<String>>();
						}

						if (memberNumMap == null) {
							memberNumMap = new HashMap<String, Integer>();
						}

						if (!TextUtils.isEmpty(selectGid)) {
							map.put(selectGid, selectContacts);
						}
					} else if (map != null && !TextUtils.isEmpty(selectGid)) {
						map.remove(selectGid);
					}

					resetListData(selectGid, chooseNum);
				}
			});
		}
	}

	/**
	 * With an empty gid, clears map and groups and reloads from the database through message
	 * 100001. Otherwise it sets the chosen group's status; for example, with 5 members, picking 5
	 * gives status 1, picking 3 gives status 2 with "已选中3人", and picking 0 gives status 0 with
	 * empty text.
	 */
	synchronized final void resetListData(final String gid, final int chooseNum) {

		if (TextUtils.isEmpty(gid)) {

			if (map != null) {
				map.clear();
			}

			if (groups != null) {
				groups.clear();
			}

			handler.sendEmptyMessage(100001);

			return;
		}

		int chooseStatus = 0;
		String chooseContent = "";

		// 选中人数
		if (chooseNum > 0) {
			chooseStatus = 2;
			chooseContent = "已选中" + chooseNum + "人";
		}

		for (Mygroup gp : groups) {
			if (selectGid.equals(gp.getGid())) {
				// 群组总人数
				int memberNum = getGroupMemberNum(gp);
				LogUtil.debug(TAG, "memberNum : " + memberNum + " ,chooseNum : " + chooseNum);

				// memberNum > 0 keeps an empty or unparsable group (count 0) from being marked
				// fully selected when nothing was picked.
				if (memberNum == chooseNum && memberNum > 0) {
					chooseStatus = 1;
					chooseContent = "已全选";
				}

				gp.setChooseStatus(chooseStatus);
				gp.setChooseContent(chooseContent);

				break;
			}
		}

		// Message 1 (WHAT_ON_ACTIVITY_RESULT) redraws the list through showView.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Counts a group's members from its JSON array. If the raw text contains the user's ccid, one
	 * is subtracted; for example, ["a","b","me"] with userccid "me" gives 2. The result is cached
	 * per gid. Empty members give 0 uncached, and a parse failure also gives 0.
	 */
	final int getGroupMemberNum(Mygroup gp) {
		String members = null;
		try {
			// 群组总人数
			int memberNum = 0;

			if (memberNumMap != null && memberNumMap.size() > 0 && memberNumMap.containsKey(gp.getGid())) {
				memberNum = memberNumMap.get(gp.getGid());
			} else {
				members = gp.getMembers();
				if (!TextUtils.isEmpty(members)) {
					JSONArray ml = new JSONArray(members);
					memberNum = ml.length();

					if (!TextUtils.isEmpty(userccid) && members.contains(userccid)) {
						memberNum = ml.length() - 1;
					}

					if (memberNumMap == null) {
						memberNumMap = new HashMap<String, Integer>();
					}

					memberNumMap.put(gp.getGid(), memberNum);
				}
			}

			return memberNum;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	protected void initData() {
		// Registering lets notifyGroupData trigger a reload; onDestroy unregisters.
		DataObserverManager.getInstance().register(this);

		changeRightMarkButton("编辑短信");
		changeLeftContent("放弃");

		comparator = new MygroupComparator();
		adapter = new SmsChooseGroupAdapter(this);
		// groups may still be null here; getDataFromDb and showView fill the adapter later.
		adapter.setData(groups);
		adapter.setSmsChooseGroupClickListener(this);
		lv.setAdapter(adapter);

		// Must run before getDataFromDb, since isFromSmsEdit and fromEditccids decide whether a
		// restore is queued.
		getIntentData();

		getDataFromDb();
	}

	private void getIntentData() {
		isFromSmsEdit = this.getIntent().getBooleanExtra("key_boolean", false);
		fromEditccids = (List<String>) this.getIntent().getSerializableExtra("select_contact");

		if (isFromSmsEdit) {
			changeRightMarkButton("下一步");
			changeLeftContent("放弃");
		} else {
			// 清空上一次保存的数据
			if (prefs == null) {
				prefs = getSharedPreferences("sms_choose_status", Context.MODE_PRIVATE);
			}

			// A fresh session wipes stored selections, so restoring only happens when the screen
			// is reopened from SMS edit.
			prefs.edit().clear().commit();
		}
	}

	private final int WHAT_ON_ACTIVITY_RESULT = 1;
	private final int WHAT_FROM_SMSEDIT = 2;

	// Dispatches list refreshes and data loading on the UI thread
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_ON_ACTIVITY_RESULT:
				showView();
				break;
			case WHAT_FROM_SMSEDIT:
				restoreLastStatus();
				break;
			case 10000:
				showView();
				break;
			case 10012:
				getGroupData();
				break;
			case 100001:
				getDataFromDb();
				break;
			default:
				break;
			}
		}
	};

	final void getDataFromDb() {
		// Newest pid first; showView re-sorts with MygroupComparator after filtering.
		groups = DataSupport.order("pid desc").find(Mygroup.class);

		if (groups != null && groups.size() > 0) {
			if (isFromSmsEdit && fromEditccids != null && fromEditccids.size() > 0) {
				// Queued before 10000. The restore itself posts a runnable and then sends 10000
				// again, so the list is redrawn after restored statuses are set.
				handler.sendEmptyMessage(WHAT_FROM_SMSEDIT);
			}

			handler.sendEmptyMessage(10000);
		} else {
			// No groups stored and none loading: message 10012 calls getGroupData to fetch them.
			if (!XwgcApplication.getInstance().isLoadingGroupData) {
				handler.sendEmptyMessage(10012);
			}
		}
	}

	final void showView() {
		if (groups != null && groups.size() > 0) {
			// Filtering replaces the list, so the adapter is given the new instance.
			groups = CommonUtil.filterGroups(groups);

			if (groups != null && groups.size() > 0) {
				Collections.sort(groups, comparator);
				adapter.setData(groups);
				adapter.notifyDataSetChanged();
			} else {
				CommonUtil.showToast(getApplicationContext(), "暂无可选对象");
			}
		} else {
			CommonUtil.showToast(getApplicationContext(), "暂无可选对象");
		}
	}

	final void restoreLastStatus() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (SmsChooseGroup.this) {
					if (fromEditccids != null && fromEditccids.size() > 0) {
						if (prefs == null) {
							prefs = getSharedPreferences("sms_choose_status",  Context.MODE_PRIVATE);
						}

						// Each entry is a gid mapped to a JSON array string of ccids, as written
						// by recordLastStatus.
						Map<String, ?> items = prefs.getAll();
						if (items != null && items.size() > 0) {
							Set<? extends Map.Entry<String, ?>> sets = items.entrySet();

							for (Map.Entry<String, ?> entry : sets) {
								String content = (String) entry.getValue();

								List<String> selectContacts = JSonarrConvertToList(content);
								if (selectContacts != null && selectContacts.size() > 0) {
									String key = entry.getKey();

									if (map == null) {
										map = new HashMap<String, List<String>>();
									}

									if (memberNumMap == null) {
										memberNumMap = new HashMap<String, Integer>();
									}

									for (Mygroup gp : groups) {
										if (key.equals(gp.getGid())) {
											String members = gp.getMembers();
											List<String> lastcontacts = new ArrayList<String>();

											int count = 0;
											for (String contact : selectContacts) {
												// A stored contact survives only if it appears in
												// the group's raw members text and in the caller's
												// list; for example, stored [a,b,c] with caller
												// [a,c] gives count 2.
												if (!TextUtils.isEmpty(contact) && members.contains(contact) && fromEditccids.contains(contact)) {
													count++;
													lastcontacts.add(contact);
												}
											}

											String tempContent = "";
											int tempStatus = 0;
											if (count > 0 && count == getGroupMemberNum(gp)) {
												tempContent = "已全选";
												tempStatus = 1;
											} else if (count > 0) {
												tempContent = "已选中" + count + "人";
												tempStatus = 2;
											}

											gp.setChooseContent(tempContent);
											gp.setChooseStatus(tempStatus);

											if (lastcontacts.size() > 0) {
												map.put(key, lastcontacts);
											}
										}
									}
								}
							}
						}

						// Cleared after restoring so the same selections are not applied twice.
						prefs.edit().clear().commit();
					}

					handler.sendEmptyMessage(10000);
				}
			}
		});
	}

	/**
	 * Leaves this flow: opens SmsListActivity with key_boolean true and finishes this screen.
	 */
	private void giveUp() {
		Intent smslistIntent = new Intent(this, SmsListActivity.class);
		smslistIntent.putExtra("key_boolean", true);
		startActivity(smslistIntent);

		finish();
	}

	@Override
	protected void back() {
		if (isFromSmsEdit) {
			giveUp();
		} else {
			super.back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isFromSmsEdit && keyCode == KeyEvent.KEYCODE_BACK) {
			giveUp();

			// The screen is already finishing, so the key is not passed on to the superclass.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void rightMarkClick() {
		// Confirming needs at least one group with a non-empty selection.
		if (hasSelection()) {
			beforeClose();
		} else {
			Toast.makeText(this, "请选择收件人", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean hasSelection() {
		if (map != null) {
			for (List<String> selectContacts : map.values()) {
				if (selectContacts != null && selectContacts.size() > 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Merges all selections without duplicates in map iteration order; for example, {g1:[a,b],
	 * g2:[b,c]} gives [a,b,c]. The result goes back to SMS edit as the activity result when opened
	 * from there, otherwise SmsEdit is started. The selections are then saved and the screen
	 * finishes.
	 */
	public void beforeClose() {
		if (sendccids == null) {
			sendccids = new ArrayList<String>();
		}

		sendccids.clear();

		if (map != null && map.size() > 0) {
			Set<Map.Entry<String, List<String>>> sets = map.entrySet();

			for (Map.Entry<String, List<String>> entry : sets) {
				List<String> selectContacts = entry.getValue();
				if (selectContacts != null && selectContacts.size() > 0) {
					for (String ccid : selectContacts) {
						if (!TextUtils.isEmpty(ccid) && !sendccids.contains(ccid)) {
							sendccids.add(ccid);
						}
					}
				}
			}
		}

		Intent smseditIntent = new Intent(this, SmsEdit.class);
		smseditIntent.putExtra("key_sms_sendccids", (Serializable) sendccids);

		if (isFromSmsEdit) {
			this.setResult(RESULT_OK, smseditIntent);
		} else {
			this.startActivity(smseditIntent);
		}

		// 存储数据
		recordLastStatus();

		finish();
	}

	/**
	 * Writes each non-empty selection as a JSON array string under its gid, committing one entry
	 * at a time. Keys already stored are not removed here.
	 */
	private void recordLastStatus() {
		if (prefs == null) {
			prefs = getSharedPreferences("sms_choose_status", Context.MODE_PRIVATE);
		}

		if (map != null && map.size() > 0) {
			Set<Map.Entry<String, List<String>>> sets = map.entrySet();

			for (Map.Entry<String, List<String>> entry : sets) {
				List<String> selectContacts = entry.getValue();
				if (selectContacts != null && selectContacts.size() > 0) {
					String gid = entry.getKey();
					JSONArray jarr = new JSONArray(selectContacts);
					String content = jarr.toString();
					prefs.edit().putString(gid, content).commit();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		DataObserverManager.getInstance().unregister(this);
	}

	@Override
	public void notifyPublicData() {

	}

	@Override
	public void notifyGroupData() {
		// Group data changed elsewhere, so the list is reloaded from the database.
		handler.sendEmptyMessage(100001);
	}

	@Override
	public void notifyContactData(Mygroup groups, String ccid, int status) {

	}

	@Override
	public void choose(int position, Mygroup group) {
		if (group != null) {
			if (group.getChooseStatus() == 0) {
				allToEmpty(group);
			} else {
				emptyToAll(group);
			}
		}
	}

	private void allToEmpty(final Mygroup info) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (SmsChooseGroup.this) {
					LogUtil.debug(TAG, "allToEmpty ---");

					for (int i = 0; i < groups.size(); i++) {
						Mygroup gp = groups.get(i);
						if (gp.getGid().equals(info.getGid())) {
							gp.setChooseStatus(info.getChooseStatus());
							gp.setChooseContent(info.getChooseContent());
							break;
						}
					}

					if (map != null && map.size() > 0 && map.containsKey(info.getGid())) {
						// The key is kept with a null value rather than removed; later readers
						// treat null as no selection.
						map.put(info.getGid(), null);
					}
				}
			}
		});
	}

	private void emptyToAll(final Mygroup info) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (SmsChooseGroup.this) {
					LogUtil.debug(TAG, "emptyToAll ---");

					for (int i = 0; i < groups.size(); i++) {
						Mygroup gp = groups.get(i);
						if (gp.getGid().equals(info.getGid())) {
							gp.setChooseStatus(info.getChooseStatus());
							gp.setChooseContent(info.getChooseContent());
							break;
						}
					}

					if (map == null) {
						map = new HashMap<String, List<String>>();
					}

					// Selecting a whole group takes every member except the current user.
					List<String> members = JSonarrConvertToList(info.getMembers());
					map.put(info.getGid(), members);
				}
			}
		});
	}

	/**
	 * Turns a JSON array string into a list, skipping empty entries and the user's ccid; for
	 * example, ["a","","me"] gives [a]. Returns null for empty input, an empty array or unparsable
	 * text.
	 */
	protected List<String> JSonarrConvertToList(String members) {
		List<String> mList = null;
		try {

			if (!TextUtils.isEmpty(members)) {
				JSONArray mArray = new JSONArray(members);
				if (mArray != null && mArray.length() > 0) {
					mList = new ArrayList<String>();

					for (int i = 0; i < mArray.length(); i++) {
						String member = mArray.getString(i);
						if (!TextUtils.isEmpty(member) && !member.equals(userccid)) {
							mList.add(member);
						}
					}
				}
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}

		return mList;
	}
}
