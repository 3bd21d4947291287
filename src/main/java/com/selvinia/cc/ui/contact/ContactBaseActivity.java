/*
 * Loads the members of a group into a sorted, letter-indexed contact list, using the local
 * database first and the network for the rest. initData parses the group's member ccids.
 * getContactfromDataBase, run directly or through message 10004 on handler, fills listMapContact
 * from the database on a worker thread, then either schedules paged network requests or posts a
 * list refresh. When ContactManagerSubject reports a finished request, notifyContactData records
 * failed ccids and posts 10004 again, so each round re-reads the database until nothing is left to
 * fetch. showView sorts the collected contacts into the adapter and reports progress to an
 * optional LoadContactListener.
 */
package com.selvinia.cc.ui.contact;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ContactListAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.widget.MyHorizontalListView;
import com.selvinia.cc.ui.widget.SideBar;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.PinyinComparator;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;

public class ContactBaseActivity extends BaseActivity implements
		ContactDataObserver, SideBar.OnTouchingLetterChangedListener,
		AbsListView.OnScrollListener {
	/**
	 * Private message code handled like REFRESH_LIST_VIEW_CODE: both just call showView.
	 */
	private static final int WHAT_AFTERFILTER_OVER = 9999;
	public ListView listview_contact;
	public TextView tvLetter, tvContactSize;
	public TextView tvloadding;
	public SideBar sideBar;
	public ContactListAdapter adapter;
	/**
	 * Rebuilt by showView from the values of listMapContact; the adapter receives a sorted copy,
	 * not this list.
	 */
	public List<Contactinfo> listContact = new ArrayList<Contactinfo>();
	/**
	 * Member ccids not found in the database that still have to be requested over the network;
	 * entries are removed as later database passes find them.
	 */
	public List<String> listGetNetWorktCcid = new ArrayList<String>();
	/**
	 * Ccids reported as failed by notifyContactData; getContactfromDataBase never re-queues these,
	 * which lets the database and network rounds come to an end.
	 */
	public List<String> listGetCcidFailed = new ArrayList<String>();
	/**
	 * Contacts found in the database, keyed by ccid so each member appears once; the first entry
	 * stored for a ccid is kept even when a later pass finds it again.
	 */
	public Map<String, Contactinfo> listMapContact = new HashMap<String, Contactinfo>();
	public LinearLayout layout_next;
	public Button btnNext;
	/**
	 * Filled by setMembers from the group's members JSON; stays null without a group, in which
	 * case getContactfromDataBase goes straight to a refresh.
	 */
	public List<String> listMemberCcid;
	public Mygroup group;
	public MyHorizontalListView select_head;
	public DisplayImageOptions options;
	View select_head_divide;

	@Override
	protected View getCenterView() {
		View view = LayoutInflater.from(this).inflate(R.layout.contact_list,
				null);
		return view;
	}

	@Override
	protected void findViews() {
		tvLetter = (TextView) findViewById(R.id.tvLetter);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setTextView(tvLetter);
		sideBar.setOnTouchingLetterChangedListener(this);

		listview_contact = (ListView) findViewById(R.id.listview_contact);

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.contact_footer_view, null);
		tvContactSize = (TextView) footerView.findViewById(R.id.tvContactSize);
		// Added here, before initData sets the adapter, so the footer with the contact count is
		// part of the list.
		listview_contact.addFooterView(footerView);
		tvloadding = (TextView) findViewById(R.id.tvloadding);
		layout_next = (LinearLayout) findViewById(R.id.layout_next);
		btnNext = (Button) findViewById(R.id.btnNext);
		select_head_divide = findViewById(R.id.select_head_divide);
		select_head = (MyHorizontalListView) findViewById(R.id.select_head);
		// initData passes these options to the adapter, so findViews must run before it.
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	@Override
	protected void setListener() {
		// Subscribes so that notifyContactData receives the results of the requests started by
		// getNetWorkData.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		listview_contact.setOnScrollListener(this);
	}

	@Override
	protected void initData() {
		// Without a "group" extra no member ccids are parsed and the list stays empty.
		group = (Mygroup) getIntent().getSerializableExtra("group");
		adapter = new ContactListAdapter(getApplicationContext(), options);
		listview_contact.setAdapter(adapter);
		if (group != null) {
			String members = group.getMembers();
			setMembers(members);
		}
	}

	@Override
	public void notifyContactData(Mygroup group, String ccids, int status) {
		DebugUtils.error("===status===" + status + "===ccids===" + ccids);
		// A status other than 1 with a ccids string reports failures: ccids is a JSON array such
		// as ["a","b"], merged into listGetCcidFailed without duplicates; 10004 then starts a
		// database pass that drops those ccids from the pending list.
		if (status != 1 && !StringUtil.isEmpty(ccids)) {
			Gson gson = new Gson();
			List<String> listFailed = gson.fromJson(ccids,
					new TypeToken<List<String>>() {
					}.getType());
			if (listFailed != null && listFailed.size() > 0) {
				for (String ccid : listFailed) {
					if (!listGetCcidFailed.contains(ccid)) {
						listGetCcidFailed.add(ccid);
					}
				}
			}
			handler.sendEmptyMessage(10004);
		}
		// Success is acted on only when it names this activity's group by gid; notices for other
		// groups, or without a gid, are ignored.
		if (status == 1 && group != null
				&& !StringUtil.isEmpty(group.getGid())) {
			if (this.group != null && group.getGid().equals(this.group.getGid())) {
				handler.sendEmptyMessage(10004);
			}
		}
	}

	/**
	 * Parses a JSON array of ccid strings into listMemberCcid; on bad JSON the exception is
	 * printed and listMemberCcid keeps its previous value.
	 */
	public void setMembers(String members) {
		if (!StringUtil.isEmpty(members)) {
			try {
				DebugUtils.error("===member===" + members);
				Gson gson = new Gson();
				listMemberCcid = gson.fromJson(members,
						new TypeToken<List<String>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The method lock only covers starting the thread; the worker then locks the same activity
	 * monitor, so a pass never overlaps showView, which is synchronized on this activity as well.
	 */
	public synchronized void getContactfromDataBase() {
		new Thread() {
			public void run() {
				super.run();
				synchronized (ContactBaseActivity.this) {
				try {
					// For each member, a database hit goes into listMapContact and leaves the
					// pending list; a miss is queued for the network unless it already failed, in
					// which case it is taken off the queue.
					if (listMemberCcid != null && listMemberCcid.size() > 0) {
						for (int i = 0; i < listMemberCcid.size(); i++) {
							String ccid = listMemberCcid.get(i);
							Contactinfo info = MessageUtil
									.getContactInfoByccid(ccid);
							if (info != null) {
								if (listMapContact.get(ccid) == null) {
									listMapContact.put(ccid, info);
								}
								if (listGetNetWorktCcid.contains(ccid)) {
									listGetNetWorktCcid.remove(ccid);
								}
							} else {
								if (!listGetCcidFailed.contains(ccid)) {
									if (!listGetNetWorktCcid.contains(ccid)) {
										listGetNetWorktCcid.add(ccid);
									}
								} else {
									listGetNetWorktCcid.remove(ccid);
								}
							}
						}
						// Any pending ccid means another network round; otherwise the refresh is
						// posted 300 ms later through handler so showView runs on the main thread.
						if (listGetNetWorktCcid != null
								&& listGetNetWorktCcid.size() > 0) {
							getNetWorkData();
						} else {
							handler.sendEmptyMessageDelayed(MessageConstants.REFRESH_LIST_VIEW_CODE, 300);
						}
					} else {
						handler.sendEmptyMessageDelayed(MessageConstants.REFRESH_LIST_VIEW_CODE, 300);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}.start();
	}

	/**
	 * Runs on the main thread from handler. When listMapContact is empty, listContact is not
	 * cleared and the adapter keeps its old data. The loading label is hidden and
	 * loadContactFinish is called even if building the list throws.
	 */
	public synchronized void showView() {
		try {
			if (listMapContact != null && listMapContact.size() > 0) {
				listContact.clear();

				Set<Entry<String, Contactinfo>> set = listMapContact.entrySet();
				for (Iterator<Entry<String, Contactinfo>> it = set.iterator(); it
						.hasNext();) {
					Map.Entry<String, Contactinfo> entry = it
							.next();
					String ccid = entry.getKey();
					Contactinfo contactinfo = entry.getValue();
					if (contactinfo != null) {
						listContact.add(contactinfo);
					}
				}
			}
			if (listener != null) {
				listener.loadContactPrepare();
			}
			if (listContact != null && listContact.size() > 0) {
				// All three branches sort a copy with PinyinComparator before handing it to the
				// adapter; only the group branch below also checks the counts.
				if (listContact.size() == 1 && group != null
						&& !StringUtil.isEmpty(group.getMembers())) {
					List<Contactinfo> listMember = new ArrayList<Contactinfo>();
					listMember.addAll(listContact);
					Collections.sort(listMember, new PinyinComparator(this));
					adapter.setData(listMember);
					adapter.notifyDataSetChanged();
				} else if (group != null
						&& !StringUtil.isEmpty(group.getMembers())) {
					// more contacts than members: reload from the database
					JSONArray array = new JSONArray(group.getMembers());
					// More collected contacts than ccids in the members array, e.g. 12 contacts
					// for 10 members, queues 10004 for another database pass; the current list is
					// still shown.
					if (listContact.size() > array.length()) {
						handler.sendEmptyMessage(10004);
					}
					List<Contactinfo> listMember = new ArrayList<Contactinfo>();
					listMember.addAll(listContact);
					Collections.sort(listMember, new PinyinComparator(this));
					adapter.setData(listMember);
					adapter.notifyDataSetChanged();
				} else {
					List<Contactinfo> listMember = new ArrayList<Contactinfo>();
					listMember.addAll(listContact);
					Collections.sort(listMember, new PinyinComparator(this));
					adapter.setData(listMember);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvloadding.setVisibility(View.GONE);
		if (listener != null) {
			listener.loadContactFinish();
		}
	}

	/**
	 * Splits the pending ccids into requests of at most 50, each posted as GET_CONTACT_DATA_CODE
	 * with a ContactHolder carrying that page's ccid string and its count.
	 */
	public void getNetWorkData() {
		if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
			// request contacts in pages of 50
			if (listGetNetWorktCcid.size() > 50) {
				// Pages round up: 120 ccids give 2 full pages plus remainder 20, so page becomes
				// 3; messages j=0 and j=1 carry 50 and j=2 carries 20, sent after 100, 200 and 300
				// ms. With 100 ccids the remainder is 0 and both pages carry 50.
				int page = listGetNetWorktCcid.size() / 50;
				int remainder = listGetNetWorktCcid.size() % 50;
				if (remainder > 0) {
					page = page + 1;
				}
				for (int j = 0; j < page; j++) {
					Gson gson = new Gson();
					// The whole pending list is serialized on every iteration; getMemberCCidBySize
					// receives index j and the page count to select that page's ccids.
					String strCcids = gson.toJson(listGetNetWorktCcid);
					final String memberCCidBySize = MessageUtil
							.getMemberCCidBySize(strCcids, j, page);
					Message msg = new Message();
					ContactHolder holder = new ContactHolder();
					if (j != page - 1) {
						holder.contactNumber = 50;
					} else {
						if (remainder > 0) {
							holder.contactNumber = remainder;
						} else {
							holder.contactNumber = 50;
						}
					}
					holder.strCcids = memberCCidBySize;
					msg.obj = holder;
					msg.what = MessageConstants.GET_CONTACT_DATA_CODE;
					handler.sendMessageDelayed(msg, (j + 1) * 100);
				}
			} else {
				// Up to 50 ccids, exactly 50 included, go out at once in a single undelayed
				// message.
				Message msg = new Message();
				Gson gson = new Gson();
				String strCcids = gson.toJson(listGetNetWorktCcid);
				ContactHolder holder = new ContactHolder();
				holder.strCcids = strCcids;
				holder.contactNumber = listGetNetWorktCcid.size();
				msg.obj = holder;
				msg.what = MessageConstants.GET_CONTACT_DATA_CODE;
				handler.sendMessage(msg);
			}
		} else {
			// Nothing pending, so refresh at once instead of fetching.
			handler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Reads the first char of s upper-cased, so s must be non-empty; the adapter maps that
		// letter to the list position to jump to.
		int position = adapter.getPositionForSection(s.toUpperCase().charAt(0));
		listview_contact.setSelection(position);
	}

	/**
	 * Runs each loading step on the main thread; an exception in a step is printed and that
	 * message is dropped.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 10004:
					getContactfromDataBase();
					break;
				case MessageConstants.GET_CONTACT_DATA_CODE:
					// Page requests still queued after every pending ccid has been resolved send
					// nothing.
					if (listGetNetWorktCcid != null
							&& listGetNetWorktCcid.size() > 0) {
						ContactHolder holder = (ContactHolder) msg.obj;
						if (holder != null) {
							int contactSize = holder.contactNumber;
							String strCcids = holder.strCcids;
							// Only a page with a positive count and a non-empty ccid string is
							// requested, tied to this activity's group.
							if (contactSize > 0 && !StringUtil.isEmpty(strCcids)) {
								XwgUtils.getContactDetail(
										ContactBaseActivity.this, contactSize,
										strCcids, group, false);
							}
						}
					}
					break;
				case MessageConstants.REFRESH_LIST_VIEW_CODE:
					showView();
					break;
				case WHAT_AFTERFILTER_OVER:
					showView();
					break;
				case MessageConstants.SHOW_TOAST_CODE:
					// Shows a toast asking the user to check the network settings.
					Utils.showToast(
							getApplicationContext(),
							"网络连接失败，请检查您的网络设置");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Group, group-data and public notifications need no action for this list.
	 */
	@Override
	public void notifyGroupView() {

	}

	@Override
	public void notifyGroupData() {

	}

	@Override
	public void notifyPublicData() {

	}

	/**
	 * Required by OnScrollListener; scrolling has no effect here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Lets a host screen react around showView: loadContactPrepare runs after the contacts are
	 * collected and before they reach the adapter, loadContactFinish after the loading label is
	 * hidden.
	 */
	public interface LoadContactListener {
		public void loadContactPrepare();

		public void loadContactFinish();
	}

	/**
	 * Null means no callbacks; set through setLoadContactListener.
	 */
	public LoadContactListener listener;

	public void setLoadContactListener(LoadContactListener l) {
		listener = l;
	}

}
