/*
 * Shows who has and has not answered a poll-style announcement: a title, a total, voted and
 * not-voted counts, and a list with one row per chosen option holding its vote count and voters.
 * When started with precomputed voted and not-voted lists, it renders them directly. When started
 * with a target and oid, it resolves the target's member ccids and fetches poll entries from the
 * server. It then matches members to contacts from the local store or, in batches of 50, from the
 * network, and splits them into voted and not-voted before rendering. Steps pass between a worker
 * thread and the handler by message code: 10005 fetches a contact batch, 10000 rebuilds the lists
 * and 1005 redraws.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AnnounceReceiptSubmitListBean;
import com.selvinia.cc.bean.AnnounceTargetBean;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.PollListResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.AnnounceReceiptPollListAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnnounceDetailPollReceiptListNewActivity extends BaseActivity implements View.OnClickListener,
		ContactDataObserver {
	/**
	 * Announcement from the intent; its receipt title, or else its title, heads the page, and its
	 * id keys both server requests.
	 */
	private BannounceBean bean;
	private TextView title, tv_1, tv_2, tv_3;
	private RecyclerView listview;
	private AnnounceReceiptPollListAdapter adapter;
	/**
	 * Rows handed to the adapter, one summary bean per option, rebuilt by initViewData.
	 */
	private ArrayList<PollIDetailBean> list = new ArrayList<PollIDetailBean>();
	/**
	 * Shown as the total; it comes only from the intent and defaults to 0 when absent.
	 */
	private int total;
	/**
	 * Keyed by single option; each value carries the option's vote count and, after the second
	 * pass of initViewData, its voters.
	 */
	public Map<String, PollIDetailBean> listMapPoll = new HashMap<String, PollIDetailBean>();// 融合选项信息
	/**
	 * Server poll entries keyed by voter ccid; a later entry with the same ccid replaces an
	 * earlier one.
	 */
	public Map<String, PollIDetailBean> listMapPollCCid = new HashMap<String, PollIDetailBean>();
	/**
	 * Target member ccids minus the current user; stays null until setMembers runs with a target
	 * that has ccids.
	 */
	public List<String> listMemberCcid;
	/**
	 * Contacts found in the local store, written by the worker thread in getContactfromDataBase
	 * and read in showPollViewData.
	 */
	public Map<String, Contactinfo> listMapContact = new ConcurrentHashMap<String, Contactinfo>();
	/**
	 * Member ccids with no local contact yet; they are queued for network lookup and removed once
	 * a later local lookup finds them.
	 */
	public List<String> listGetNetWorktCcid = new CopyOnWriteArrayList<String>();
	/**
	 * All members, voted and not voted; once it is non-empty, initPollType only redraws.
	 */
	ArrayList<PollIDetailBean> pollList = new ArrayList<PollIDetailBean>();
	ArrayList<PollIDetailBean> pollListHas = new ArrayList<PollIDetailBean>();
	ArrayList<PollIDetailBean> pollListNo = new ArrayList<PollIDetailBean>();

	/**
	 * Local group for the target oid, passed along to each network contact request.
	 */
	private Mygroup group;
	private List<Mygroup> listGroup = new ArrayList<Mygroup>();
	private List<String> listMembers = new ArrayList<String>();

	/**
	 * Only logged by setMembers.
	 */
	String members = "";
	private String oid;
	private AnnounceTargetBean targetBean;

	/**
	 * Passes ready-made voted and not-voted lists without a target, so initPollType goes straight
	 * to rendering them.
	 */
	public static void actionStart(Context context, BannounceBean bean, int total,
			ArrayList<PollIDetailBean> listHas, ArrayList<PollIDetailBean> listNo) {
		context.startActivity(new Intent(context, AnnounceDetailPollReceiptListNewActivity.class)
				.putExtra("bannounce", bean).putExtra("total", total).putExtra("list_has", listHas)
				.putExtra("list_no", listNo));
	}

	/**
	 * Passes a target and oid instead of lists, so the screen loads members and votes itself;
	 * total is not passed and shows as 0.
	 */
	public static void actionStart(Context context, BannounceBean bean, AnnounceTargetBean targetBean, String oid) {
		context.startActivity(new Intent(context, AnnounceDetailPollReceiptListNewActivity.class)
				.putExtra("bannounce", bean).putExtra("announce_target", targetBean).putExtra("oid", oid));
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_announce_detail_poll_receipt, null);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		listview = (RecyclerView) findViewById(R.id.listview);
	}

	/**
	 * The observer registration here is what delivers notifyContactData; onDestroy undoes it.
	 */
	@Override
	protected void setListener() {
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		ContactManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_2){
			clickDownload();
		}else if(v.getId() == R.id.tv_3){
			clickShare();
		}
	}
	
	/**
	 * The adapter is attached before initPollType because every path ends in initViewData filling
	 * it. Null lists from an intent without those extras are replaced so later size calls work.
	 */
	@Override
	protected void initData() {
		changeCenterContent(this.getString(R.string.str_xwg_147));
		total = this.getIntent().getIntExtra("total", 0);
		oid = this.getIntent().getStringExtra("oid");
		targetBean = (AnnounceTargetBean) this.getIntent().getSerializableExtra("announce_target");
		pollListHas = (ArrayList<PollIDetailBean>) this.getIntent().getSerializableExtra("list_has");
		pollListNo = (ArrayList<PollIDetailBean>) this.getIntent().getSerializableExtra("list_no");
		bean = (BannounceBean) this.getIntent().getSerializableExtra("bannounce");
		adapter = new AnnounceReceiptPollListAdapter(this,list,bean);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		listview.setLayoutManager(manager);
		listview.setAdapter(adapter);
		if (pollListHas == null) {
			pollListHas = new ArrayList<PollIDetailBean>();
		}
		if (pollListNo == null) {
			pollListNo = new ArrayList<PollIDetailBean>();
		}
		initPollType();
	}

	/**
	 * Fills the header and then tallies the option rows from pollListHas. The catch at the end
	 * swallows any exception, leaving whatever was already drawn.
	 */
	private void initViewData() {
		try {
			if (bean != null) {
				if (!StringUtil.isEmpty(bean.getReceipt_title())) {
					title.setText(bean.getReceipt_title());
				} else {
					title.setText(bean.getTitle());
				}
				// tv_1 shows total, tv_2 the voted count and tv_3 the not-voted count, each
				// formatted into a string resource.
				tv_1.setText(String.format(this.getString(R.string.str_xwg_161), "" + total));
				if (pollListHas == null) {
					pollListHas = new ArrayList<PollIDetailBean>();
				}
				tv_2.setText(String.format(this.getString(R.string.str_xwg_162), "" + pollListHas.size()));
				if (pollListNo == null) {
					pollListNo = new ArrayList<PollIDetailBean>();
				}
				String notVotedText = String.format(this.getString(R.string.str_xwg_163), "" + pollListNo.size());
				int kk = pollListNo.size();
				SpannableString msp = new SpannableString(notVotedText);
				// Colours from the fourth character up to, but not including, the last. Text
				// shorter than four characters makes setSpan throw, which the outer catch absorbs.
				msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_52)), 3,
						notVotedText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_3.setText(msp);
				// Rows change only when someone has voted; with no voters, list and the adapter
				// keep their previous contents.
				if (pollListHas != null && pollListHas.size() > 0) {
					if (listMapPoll != null) {
						listMapPoll.clear();
					}
					for (PollIDetailBean pollIDetailBean : pollListHas) {
						if (pollIDetailBean != null && !StringUtil.isEmpty(pollIDetailBean.getOption())) {
							String option = pollIDetailBean.getOption();
							// A multi-choice answer counts once for each choice. For example,
							// voters "A,B" and "A" give A a count of 2 and B a count of 1, and
							// each new choice gets a fresh bean copied from the voter.
							if (option.contains(",")) {
								String str[] = option.split(",");
								if (str != null && str.length > 0) {
									for (int i = 0; i < str.length; i++) {
										String choice = str[i];
										if (listMapPoll.get(choice) != null) {
											PollIDetailBean pollOption = listMapPoll.get(choice);
											if (pollOption != null) {
												pollOption.setCount(pollOption.getCount() + 1);
												listMapPoll.put(choice, pollOption);
											}
										} else {
											PollIDetailBean pollOption = new PollIDetailBean();
											pollOption.setOption(choice);
											pollOption.setTitle(pollIDetailBean.getTitle());
											pollOption.setCount(1);
											pollOption.orgname = pollIDetailBean.orgname;
											pollOption.realname = pollIDetailBean.realname;
											pollOption.ccid = pollIDetailBean.ccid;
											pollOption.faceimg = pollIDetailBean.faceimg;
											pollOption.orgname = pollIDetailBean.orgname;
											pollOption.content = pollIDetailBean.content;
											listMapPoll.put(choice, pollOption);
										}
									}
								}
							} else {
								if (listMapPoll.get(option) != null) {
									PollIDetailBean pollOption = listMapPoll.get(option);
									pollOption.setCount(pollOption.getCount() + 1);
									listMapPoll.put(option, pollOption);
								} else {
									// For a single choice seen first, the voter's own bean becomes
									// the option summary, so later votes raise that same object's
									// count.
									pollIDetailBean.setCount(1);
									listMapPoll.put(option, pollIDetailBean);
								}
							}
						}
					}
					if (listMapPoll != null && listMapPoll.size() > 0) {
						if (list != null) {
							list.clear();
						}
						// Rows follow HashMap key order, not option order or vote count.
						Iterator iter = listMapPoll.keySet().iterator();
						while (iter.hasNext()) {
							String key = (String) iter.next(); // 选项
							PollIDetailBean pollOption = listMapPoll.get(key);
							if (pollOption != null) {
								DebugUtils.error("cc33 option key1:" + key);
								// An empty choice, which split yields from a leading or doubled
								// comma, still gets a row but no voter list.
								if (!StringUtil.isEmpty(key)) {
									ArrayList<PollIDetailBean> list1 = new ArrayList<PollIDetailBean>();
									// Second pass over the voters collects who picked this option.
									// Multi-choice voters are copied per matching choice, while
									// single-choice voters are added as is, so a summary that is
									// itself a voter's bean lists itself.
									for (PollIDetailBean pollIDetailBean : pollListHas) {
										if (pollIDetailBean != null && !StringUtil.isEmpty(pollIDetailBean.getOption())) {
											if (pollIDetailBean.getOption().contains(",")) {
												String str[] = pollIDetailBean.getOption().split(",");
												if (str != null && str.length > 0) {
													for (int i = 0; i < str.length; i++) {
														String choice = str[i];
														if (key.equals(choice)) {
															PollIDetailBean bean2 = new PollIDetailBean();
															bean2.setOption(choice);
															bean2.setTitle(pollIDetailBean.getTitle());
															bean2.orgname = pollIDetailBean.orgname;
															bean2.realname = pollIDetailBean.realname;
															bean2.ccid = pollIDetailBean.ccid;
															bean2.faceimg = pollIDetailBean.faceimg;
															bean2.orgname = pollIDetailBean.orgname;
															bean2.content = pollIDetailBean.content;
															list1.add(bean2);
														}
													}
												}
											} else {
												if (pollIDetailBean.getOption().equals(key)) {
													list1.add(pollIDetailBean);
												}
											}
										}
									}
									pollOption.setList(list1);
								}
								list.add(pollOption);
							}
						}
						adapter.setDatas(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取回执数据
	 */
	private void getPollList() {
		// Nothing is requested without an announcement.
		if (bean != null) {
			QGHttpRequest.getInstance().getPollList(this, XwgUtils.getUserUUID(this), oid,
					bean.getBannounce_id(), "announce", new QGHttpHandler<PollListResultBean>(this, false) {
						@Override
						public void onGetDataSuccess(PollListResultBean result) {
							if (result != null) {
								if (result.list != null && result.list.size() > 0) {
									for (PollIDetailBean temp : result.list) {
										listMapPollCCid.put(temp.ccid, temp);
									}
									DebugUtils.error("调查类公告之获取联系人,getPollList  listMapPollCCid:"
											+ listMapPollCCid.size());
								}
							}
							// Starts the background contact lookup and immediately rebuilds the
							// lists. This first rebuild can run before any contacts are loaded;
							// the lookup's own 10000 message or network results trigger the
							// rebuild again.
							getContactfromDataBase();
							showPollViewData();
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
	 * synchronized covers only starting the thread; the loop itself runs unlocked on the new
	 * thread.
	 */
	public synchronized void getContactfromDataBase() {
		if (listMemberCcid != null && listMemberCcid.size() > 0) {
			new Thread(){
				@Override
				public void run() {
					super.run();
					try {
						for (int i = 0; i < listMemberCcid.size(); i++) {
							String ccid = listMemberCcid.get(i);
							Contactinfo contactinfo = MessageUtil.getContactInfoByccid(ccid);
							if (contactinfo != null) {
								if (!listMapContact.containsKey(ccid)) {
									listMapContact.put(ccid, contactinfo);
								}
								// A ccid found locally leaves the pending network list, so
								// repeated runs shrink it as contacts arrive.
								if (listGetNetWorktCcid.contains(ccid)) {
									listGetNetWorktCcid.remove(ccid);
								}
							} else {
								if (!listGetNetWorktCcid.contains(ccid)) {
									listGetNetWorktCcid.add(ccid);
								}
							}
						}
						DebugUtils.error("调查类公告之联系人，listMemberCcid:" + listMemberCcid.size());
						DebugUtils.error("调查类公告之获取联系人，listMapContact:" + listMapContact.size());
						DebugUtils.error("调查类公告之获取联系人，listGetNetWorktCcid:" + listGetNetWorktCcid.size());
						// If any ccid still lacks a contact, batches are queued; otherwise the
						// lists are rebuilt 300 ms later.
						if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
							getNetWorkData();
							getDataCount++;
						} else {
							handler.sendEmptyMessageDelayed(10000, 300);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	public void getNetWorkData() {
		if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
			// Splits pending ccids into pages of 50. For example, 120 ccids give count 2 with
			// remainder 20, so count becomes 3 and the pages hold 50, 50 and 20; exactly 100 gives
			// two pages of 50.
			if (listGetNetWorktCcid.size() > 50) {
				int count = listGetNetWorktCcid.size() / 50;
				int size = listGetNetWorktCcid.size() % 50;
				if (size > 0) {
					count++;
				}
				for (int i = 0; i < count; i++) {
					// The JSON of the whole pending list goes in with the page index and page
					// count; the returned string is the ccids sent for that page.
					String ccids = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i, count);
					Message message = new Message();
					ContactHolder holder = new ContactHolder();
					if (i != (count - 1)) {// 当是最后一页的时候，size大小有区别
						holder.contactNumber = 50;
					} else {
						if (size > 0) {
							holder.contactNumber = size;
						} else {
							holder.contactNumber = 50;
						}
					}
					holder.strCcids = ccids;
					message.obj = holder;
					message.what = 10005;
					// Pages are spaced 200 ms apart: 200, 400, 600 ms for three pages.
					handler.sendMessageDelayed(message, (i + 1) * 200);
				}
			} else {
				// At 50 or fewer, one request carries the whole list and is sent at once.
				Message message = new Message();
				ContactHolder holder = new ContactHolder();
				holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
				holder.contactNumber = listGetNetWorktCcid.size();
				message.obj = holder;
				message.what = 10005;
				handler.sendMessage(message);
			}
		} else {
			// With nothing pending, the lists are rebuilt directly.
			handler.sendEmptyMessage(10000);
		}
	}

	/**
	 * Rebuilds listMemberCcid from the target's non-empty ccids; a null target or an empty ccid
	 * array leaves everything unchanged.
	 */
	public void setMembers() {
		DebugUtils.error("===member===" + members);
		try {
			if (targetBean != null && targetBean.getCcids() != null && targetBean.getCcids().length > 0) {
				if (listMemberCcid == null) {
					listMemberCcid = new ArrayList<String>();
				}
				listMemberCcid.clear();
				for (String ccid : targetBean.getCcids()) {
					if (!StringUtil.isEmpty(ccid)) {
						listMemberCcid.add(ccid);
					}
				}
				if (listMemberCcid != null && listMemberCcid.size() > 0) {
					DebugUtils.error("调查类公告之获取联系人,listMemberCcid:" + listMemberCcid.size());
					// Drops the current user so they are never listed as a voter or non-voter;
					// remove drops only the first occurrence.
					listMemberCcid.remove(XwgUtils.getUserCCID(this));
					DebugUtils.error("调查类公告之获取联系人,listMemberCcid:" + listMemberCcid.size());
					// Members exist, so poll entries are fetched. If none remain after removing
					// the user, the lists are rebuilt after 300 ms from whatever is loaded.
					getPollList();
				} else {
					handler.sendEmptyMessageDelayed(10000, 300);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses between loading and redrawing. With a target and no members yet gathered, it
	 * resolves the group and fetches poll entries. Otherwise it redraws from current data after
	 * 300 ms.
	 */
	private void initPollType() {
		try {
			if (targetBean != null) {
				if (pollList.size() == 0) {
					group = MessageUtil.getGroupBygid(targetBean.getOid());
					if (group != null) {
						setMembers();
					} else {
						// If the group is not stored locally, getGroupDetail is called with the
						// oid wrapped in brackets; setMembers does not run on this path.
						getGroupDetail(1, "[" + targetBean.getOid() + "]");
					}
					// Runs whichever branch above was taken, so with a local group the poll list
					// is requested both here and from setMembers.
					getPollList();
				} else {
					handler.sendEmptyMessageDelayed(1005, 300);
				}
			} else {
				handler.sendEmptyMessageDelayed(1005, 300);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void notifyPublicData() {

	}

	@Override
	public void notifyGroupData() {

	}

	@Override
	public void notifyGroupView() {

	}

	/**
	 * A report with cid 1 reruns initPollType, letting a group that was absent locally go through
	 * setMembers.
	 */
	@Override
	public void notifyContactData(Mygroup group, String orgid, int cid) {
		if (cid == 1) {
			initPollType();
		}
	}

	/**
	 * Message codes drive the flow; some are posted from the worker thread in
	 * getContactfromDataBase.
	 */
	WeakRefHandler handler = new WeakRefHandler(this){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1005:
				initViewData();

				break;

			case 1006:
				// Gathers the locally stored groups for each of the announcement's oids, then
				// rebuilds members from the target.
				if (bean.getOids() != null && bean.getOids().length > 0) {
					for (int i = 0; i < bean.getOids().length; i++) {
						Mygroup group = MessageUtil.getGroupBygid(bean.getOids()[i]);
						if (group != null) {
							listGroup.add(group);
							listMembers.add(group.getMembers());
						}
					}

					setMembers();
				}
				break;

			case 10000:
				showPollViewData();
				break;

			case 10002:
				String number = (String) msg.obj;
				Utils.showToast(AnnounceDetailPollReceiptListNewActivity.this, number);
				break;

			case 10004:
				getContactfromDataBase();
				break;

			case 10005:
				// A queued batch is skipped if every pending ccid was resolved before it fired.
				if (listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0) {
					ContactHolder holder = (ContactHolder) msg.obj;
					if (holder != null) {
						int conactNumber = holder.contactNumber;
						String strCcids1 = holder.strCcids;
						if (conactNumber > 0 && !StringUtil.isEmpty(strCcids1)) {
							// Requests details for one batch; conactNumber and strCcids1 must both
							// be set, with the count matching the page size computed in
							// getNetWorkData.
							XwgUtils.getContactDetail(AnnounceDetailPollReceiptListNewActivity.this,
									conactNumber, strCcids1, group, false);
						}
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Counts network contact rounds started from getContactfromDataBase.
	 */
	private int getDataCount = 0;

	/**
	 * 按投票结果和联系人整理已投票与未投票列表，然后刷新界面
	 */
	private void showPollViewData() {
		// Posting to the handler keeps these list rebuilds off the worker thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pollListHas.clear();
				pollListNo.clear();
				pollList.clear();
				listMapPoll.clear();
				// With no contacts loaded yet, the lists stay cleared and the redraw shows zero
				// voted and not voted.
				if (listMapContact != null && listMapContact.size() > 0) {
					DebugUtils.error("调查类公告之获取联系人,showPollViewData listMapContact: " + listMapContact.size());
					Iterator iters = listMapPollCCid.entrySet().iterator();
					while (iters.hasNext()) {
						Map.Entry entry = (Map.Entry) iters.next();
						PollIDetailBean bean = (PollIDetailBean) entry.getValue();
						String option = bean.getOption();
						if (!StringUtil.isEmpty(option)) {
							// Any entry with an option is voted. The contains checks use
							// PollIDetailBean equality so a bean is added once.
							if (!pollListHas.contains(bean)) {
								pollListHas.add(bean);
							}
							if (option.equals("A")) {

							} else if (option.equals("B")) {

							} else if (option.equals("C")) {

							} else if (option.equals("D")) {

							}
						} else {
							// An entry the server returned without an option counts as not voted.
							if (!pollListNo.contains(bean)) {
								pollListNo.add(bean);
							}
						}
						if (!pollList.contains(bean)) {
							pollList.add(bean);
						}
					}

					// Every known contact missing from the poll results is added as not voted,
					// built from just its ccid and name.
					Iterator iter2 = listMapContact.entrySet().iterator();
					while (iter2.hasNext()) {
						Map.Entry entry = (Map.Entry) iter2.next();
						Contactinfo bean = (Contactinfo) entry.getValue();
						if (bean != null) {
							if (!listMapPollCCid.containsKey(bean.getCcid())) {
								PollIDetailBean temp = new PollIDetailBean(bean.getCcid(), bean.getName());
								pollListNo.add(temp);
								pollList.add(temp);
							}
						}
					}
				}
				// Redraws through initViewData after the lists are rebuilt.
				handler.sendEmptyMessage(1005);
			}
		});
	}

	/**
	 * Requests the submission list for this announcement with the user UUID and logs the server
	 * message when present; neither status 1 nor status 0 changes anything here.
	 */
	private void getDataFromNetPollOption() {
		QGHttpRequest.getInstance().getAnnounceReceiptlis(this, XwgUtils.getUserUUID(this), 0, bean.getBannounce_id(),
				new QGHttpHandler<AnnounceReceiptSubmitListBean>(this, false) {
					@Override
					public void onGetDataSuccess(AnnounceReceiptSubmitListBean result) {
						if (!TextUtils.isEmpty(result.message)) {
							DebugUtils.error("getSubmitList url post", "message : " + result.message);
						}
						int status = result.status;
						switch (status) {
						case 1:
							break;
						case 0:
							break;
						}
					}

					@Override
					public void onNetWorkTimeOut() {

					}

					@Override
					public void onNetWorkFailure() {

					}
				});
	}
	private void clickDownload() {

	}
	
	private void clickShare() {

	}
}
