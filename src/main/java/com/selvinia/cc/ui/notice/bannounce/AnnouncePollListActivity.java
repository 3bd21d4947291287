/*
 * Builds the receipt list for one announcement. It reads the announcement from the intent,
 * collects the member ccids of its groups, and fetches the server's receipt rows. It then resolves
 * each member against the local contact store and requests unknown ones over the network in
 * batches of 50. The contact observer callback and handler messages re-run the local lookup until
 * nothing is pending. showView then adds a row for each type-1 contact without a receipt and
 * refreshes the adapter. The ccid lists and maps are shared between a worker thread and the
 * handler, guarded by the activity's own monitor.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.bean.PollIDetailBean;
import com.selvinia.cc.bean.PollListResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.AnnouncePollAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AnnouncePollListActivity extends BaseActivity implements ContactDataObserver{
	
	/**
	 * Rows for the adapter. The server result replaces this list, and showPollViewData appends
	 * contacts that have no receipt row.
	 */
	private List<PollIDetailBean> list = new ArrayList<PollIDetailBean>();
	private MyListView lv;
	private AnnouncePollAdapter adapter;
	/**
	 * Comes from the "bannounce" extra; when it is absent, initData sets nothing up.
	 */
	private BannounceBean bean;
	private List<Mygroup> listGroup = new ArrayList<Mygroup>();
	/**
	 * One entry per resolved group: that group's members string, a JSON array text, merged later
	 * by setMembers.
	 */
	private List<String> listMembers = new ArrayList<String>();
	String members = "";
	/**
	 * Stays null until setMembers parses at least one member; getContactfromDataBase then goes
	 * straight to showView.
	 */
	public List<String> listMemberCcid;
	
	/**
	 * The first contact found for a ccid is kept; later lookups do not overwrite it.
	 */
	public Map<String,Contactinfo> listMapContact = new HashMap<String, Contactinfo>();
	/**
	 * Keyed by ccid so each member gets at most one row in list.
	 */
	public Map<String,PollIDetailBean> listMapPoll = new HashMap<String, PollIDetailBean>();
	private static final int WHAT_AFTERFILTER_OVER = 9999;
	
	private LinearLayout layout_poll;
	private TextView tvloadding;
	private ScrollView scrollview;
	
	/**
	 * Ccids not found locally and not yet reported as failed; these are the ones requested over
	 * the network.
	 */
	public List<String> listGetNetWorktCcid = new ArrayList<String>();
	/**
	 * Ccids the observer reported with a status other than 1; they are never queued for the
	 * network again.
	 */
	public List<String> listGetCcidFailed = new ArrayList<String>();

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_announce_poll_list, null);
	}

	@Override
	protected void findViews() {
		lv = (MyListView) findViewById(R.id.notifreceiptdetail_lv);
		layout_poll = (LinearLayout) findViewById(R.id.layout_poll);
		tvloadding = (TextView) findViewById(R.id.tvloadding);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}

	@Override
	protected void setListener() {
		ContactManagerSubject.getInstance().registerDataSubject(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}

	/**
	 * Runs for every observer event. When what is not 1, the avatar string is read as a JSON list
	 * of ccids, for example "[\"a\",\"b\"]", and each is added once to the failed list. Every
	 * event then sends 10004 so the local lookup runs again and drops failed ccids from the
	 * pending list.
	 */
	@Override
	public synchronized void notifyContactData(Mygroup g, String avatar, int what) {
		DebugUtils.error("===status==="+what+"===ccids==="+avatar);
		if(what != 1 ){
			if(!StringUtil.isEmpty(avatar)){
				List<String> listCcids = new ArrayList<String>();
				Gson gson = new Gson();
				listCcids = gson.fromJson(avatar, new TypeToken<List<String>>() {
				}.getType());
				if(listCcids != null && listCcids.size() > 0){
					for (String string : listCcids) {
						if(!listGetCcidFailed.contains(string))
							listGetCcidFailed.add(string);
					}
				}
			}
		}
		handler.sendEmptyMessage(10004);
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

	@Override
	protected void initData() {
		bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
		if (bean != null) {
			changeLeftContent("回执列表");
			
			// The adapter starts with the still-empty list; later rows reach it through resetData.
			adapter = new AnnouncePollAdapter(getApplicationContext(), list,bean.poll);
			lv.setAdapter(adapter);
			
			if(bean.getOids() != null && bean.getOids().length > 0){
				for (int i = 0; i < bean.getOids().length; i++) {
					Mygroup group = MessageUtil.getGroupBygid(bean.getOids()[i]);
					if(group != null){
						listGroup.add(group);
						listMembers.add(group.getMembers());
					}
				}
				// Runs only when the announcement has group ids; otherwise listMemberCcid stays
				// null.
				setMembers();
			}
			getPollList();
		}
	}
	
	/**
	 * Success, timeout and failure all continue to getContactfromDataBase, so members are listed
	 * even without receipt data. Only a non-empty result replaces list and fills listMapPoll.
	 */
	private void getPollList() {
		QGHttpRequest.getInstance().getPollList(AnnouncePollListActivity.this, XwgUtils.getUserUUID(getApplicationContext()), 
				"", bean.getBannounce_id(), "announce",
				new QGHttpHandler<PollListResultBean>(AnnouncePollListActivity.this) {

					@Override
					public void onGetDataSuccess(PollListResultBean result) {
						if(result != null && result.list != null && result.list.size() >0){
							list = result.list;
							for (PollIDetailBean bb : list) {
								listMapPoll.put(bb.ccid, bb);
							}
						}
						getContactfromDataBase();
					}
					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						getContactfromDataBase();
					}
					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						getContactfromDataBase();
					}
				});
	}
	
	/**
	 * 设置回执布局;
	 */
	private void initPollView() {
		layout_poll.removeAllViews();
		// A non-empty polls JSON string replaces bean.poll before the option rows are built.
		if(!StringUtil.isEmpty(bean.getPolls())){
			Gson gson = new Gson();
			List<PollBean> listPoll = new ArrayList<PollBean>();
			listPoll = gson.fromJson(bean.getPolls(), new TypeToken<List<PollBean>>() {
			}.getType());
			bean.poll = listPoll;
		}
		if (bean.poll != null && bean.poll.size() > 0) {
			for (int i = 0; i < bean.poll.size(); i++) {
				addView(i);
			}
		}
	}

	/**
	 * 添加回执布局;
	 * @param i 回执位置;
	 */
	private void addView(int i) {
		// Each option row shows the label from XwgUtils.getPollOptions(i) followed by that
		// option's title.
		LinearLayout layout_apply = new LinearLayout(this);
		TextView tv_foot = new TextView(this);
		TextView tv_content = new TextView(this);
		tv_foot.setText(XwgUtils.getPollOptions(i));
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen.poll_width), (int) getResources().getDimension(R.dimen.poll_height));
		
		tv_content.setText(bean.poll.get(i).getTitle());
		// COMPLEX_UNIT_PX is used because getDimension already returns pixels.
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.LargerTextSize));
		layout_apply.addView(tv_foot);
		layout_apply.addView(tv_content);
		layout_poll.addView(layout_apply);
	}
	
	/**
	 * Merges the group arrays into one JSON array. For ["[\"a\",\"b\"]", "[\"c\"]"] the
	 * concatenation becomes "\"a\",\"b\"]\"c\"]" once "[" is removed. Turning "]" into "," gives
	 * "\"a\",\"b\",\"c\",", which is then wrapped as "[\"a\",\"b\",\"c\",]".
	 */
	public void setMembers(){
		members = "";
		if(listMembers != null && listMembers.size() > 0){
			for (String string : listMembers) {
				members += string;
			}
			members = members.replace("[", "");
			members = members.replace("]", ",");
			members = "[" + members + "]";
		}
		
		DebugUtils.error("===member==="+members);
		
		if(!StringUtil.isEmpty(members)){
			try {
				List<String> listCcids = new ArrayList<String>();
				Gson gson = new Gson();
				listCcids = gson.fromJson(members, new TypeToken<List<String>>() {
				}.getType());
				listMemberCcid = listCcids;
				
				if(listMemberCcid != null && listMemberCcid.size() > 0 ){
					// Gson's lenient parsing reads the trailing comma from the merge as a null
					// entry, which is removed here.
					listMemberCcid.removeAll(Collections.singleton(null));
					listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
				}else{
					// An empty parse shows the view at once, since there are no members to
					// resolve.
					showView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With members, a worker thread looks up each ccid locally. A ccid that is found is stored and
	 * taken off the pending list. A ccid that is not found is queued unless it already failed.
	 * Pending ccids go to getNetWorkData; otherwise the view is shown 300 ms later. Without
	 * members, showView runs at once on the calling thread.
	 */
	public synchronized void getContactfromDataBase(){
		if(listMemberCcid != null && listMemberCcid.size() > 0){
			new Thread(){
				public void run() {
					
					super.run();
					// This monitor is the one the synchronized methods and the 10005 check in the
					// handler use. The outer synchronized only covers starting the thread.
					synchronized (AnnouncePollListActivity.this) {
					try {
						
						// This runs off the main thread and holds the activity lock while it reads and updates the lists.
						for (int i = 0; i < listMemberCcid.size(); i++) {
							String ccid = listMemberCcid.get(i);
							Contactinfo contactinfo = MessageUtil.getContactInfoByccid(ccid);
							if(contactinfo != null){
								if(listMapContact.get(ccid) == null){
									listMapContact.put(ccid, contactinfo);
								}
								if(listGetNetWorktCcid.contains(ccid))
									listGetNetWorktCcid.remove(ccid);
							}else{
								if(!listGetCcidFailed.contains(ccid)){
									if(!listGetNetWorktCcid.contains(ccid))
										listGetNetWorktCcid.add(ccid);
								}else{
									// Removing failed ccids lets the pending list empty out, so
									// repeated passes end in 10000 instead of more requests.
									listGetNetWorktCcid.remove(ccid);
								}
							}
						}
						if(listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0){
							getNetWorkData();
						}else{
							handler.sendEmptyMessageDelayed(10000, 300);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Even after an error, whatever contacts were loaded are still shown.
						handler.sendEmptyMessage(10000);
					}
					}
				}
			}.start();
		}else{
			showView();
		}
	}
	
	/**
	 * Splits pending ccids into batches of 50, posted as 10005 messages. For 120 pending, number
	 * is 2 plus 1 for the remainder of 20, so the batches hold 50, 50 and 20 and are sent at 100,
	 * 200 and 300 ms. For exactly 100, the batches hold 50 and 50. Fifty or fewer go in one
	 * message sent immediately.
	 */
	public void getNetWorkData(){
		if(listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0){
			if(listGetNetWorktCcid.size() >50){
				int number = listGetNetWorktCcid.size() / 50;
				int numberLeft = listGetNetWorktCcid.size() % 50;
				if(numberLeft > 0)
					number +=1;
				for (int i = 0; i < number; i++) {
					// On each pass the whole pending list is serialized and passed, with batch
					// index i and batch count, to MessageUtil.getMemberCCidBySize. Its result
					// becomes this batch's ccids.
					String myserver_CcidServer=new Gson().toJson(listGetNetWorktCcid);
					myserver_CcidServer = MessageUtil.getMemberCCidBySize(myserver_CcidServer,i,number);
					Message message = new Message();
					ContactHolder holder = new ContactHolder();
					if(i != number -1){
						holder.contactNumber = 50;
					}else{
						if(numberLeft > 0){
							holder.contactNumber = numberLeft;
						}else{
							holder.contactNumber = 50;
						}
					}
					holder.strCcids = myserver_CcidServer;
					message.obj = holder;
					message.what = 10005;
					handler.sendMessageDelayed(message, (i+1)*100);
				}
			}else{
				Message message = new Message();
				ContactHolder holder = new ContactHolder();
				holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
				holder.contactNumber=listGetNetWorktCcid.size();
				message.obj = holder;
				message.what = 10005;
				handler.sendMessage(message);
			}
		}else{
			handler.sendEmptyMessage(10000);
		}
	}

	/**
	 * Codes: 10000 and WHAT_AFTERFILTER_OVER show the view, 10004 reruns the local lookup, 10005
	 * requests one batch, and 10006 shows a network-failure toast.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			ContactHolder cHolder;
			try {
				switch (msg.what) {
				case WHAT_AFTERFILTER_OVER:
				case 10000:
					showView();
					break;
				case 10006:
					Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					break;
				case 10004:
					getContactfromDataBase();
					break;
				case 10005:
					boolean pending;
					// Pending state is read under the activity lock. A batch that arrives after
					// everything has been resolved is skipped.
					synchronized (AnnouncePollListActivity.this) {
						pending = listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0;
					}
					if(pending){
						cHolder = (ContactHolder) msg.obj;
						if(cHolder != null){
							int count = cHolder.contactNumber;
							String ccids ="";
							ccids = cHolder.strCcids;
							if(count > 0 && !StringUtil.isEmpty(ccids)){
								if(listGroup != null && listGroup.size() > 0){
									// The same batch is requested once for each group of the
									// announcement.
									for (Mygroup group : listGroup) {
										XwgUtils.getContactDetail(AnnouncePollListActivity.this,
												count,ccids, group,false);
									}
								}
							}
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions are caught, so one bad message does not stop later ones.
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * listener.loadContactPrepare runs first when a listener is set. With more stored contacts
	 * than entries in the members array, another 10004 pass is queued, but rows are still shown
	 * now. With no contacts, or on any error, the loading text is replaced with "暂无数据".
	 */
	public synchronized void showView(){
		try {
			if(listener != null)
				listener.loadContactPrepare();
			if(listMapContact != null && listMapContact.size() > 0){
				if(listMapContact.size() == 1 && listMembers != null && listMembers.size() > 0){
					showPollViewData();
				}else{
					if(!StringUtil.isEmpty(members)){
						JSONArray array = new JSONArray(members);
						if(listMapContact.size() > array.length()){
							handler.sendEmptyMessage(10004);
						}
					}
					showPollViewData();
				}
			}else{
				tvloadding.setText("暂无数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
			tvloadding.setText("暂无数据");
		}
	}
	
	/**
	 * Optional; set through setLoadContactListener and called from showView.
	 */
	public LoadContactListener listener;
	
	public interface LoadContactListener {
		void loadContactFinish();
		void loadContactPrepare();
	}
	
	public void setLoadContactListener(LoadContactListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The scroll to the top is posted 300 ms later, so it runs after this pass has reset the
	 * adapter.
	 */
	private void showPollViewData() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				scrollview.scrollTo(0, 0);
			}
		}, 300);
		
		if(listMapContact != null && listMapContact.size() > 0){
			tvloadding.setVisibility(View.GONE);
			for (Map.Entry<String, Contactinfo> map : listMapContact.entrySet()) {
				String key = map.getKey();
				Contactinfo contactinfo = map.getValue();
				// Only contacts of type 1 get a row.
				if(contactinfo != null && contactinfo.getType() == 1){
					if(list == null)
						list = new ArrayList<PollIDetailBean>();
					// Checking listMapPoll keeps repeated showView passes, and members who already
					// have a receipt row, from adding duplicates.
					if(listMapPoll.get(contactinfo.getCcid()) == null){
						PollIDetailBean b = new PollIDetailBean(contactinfo.getCcid(), contactinfo.getName());
						listMapPoll.put(contactinfo.getCcid(),b );
						list.add(b);
					}
				}
			}
			adapter.resetData(list);
		}else
			tvloadding.setText("暂无数据");
	}

}
