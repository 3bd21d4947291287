/*
 * Shows a class group's members as a sorted contact list annotated with attendance or meal
 * settings, and submits the user's edits. The integer "attend_type" extra picks the mode, and that
 * mode decides the title, which settings are fetched and which request the submit button sends.
 * initData parses the member CCIDs and starts a background scan of local contact records. CCIDs
 * not found locally are requested from the network in batches through handler messages, and the
 * results return through notifyContactData, which schedules another scan. Settings land in
 * listAttendSet from cache or network, and every refresh message runs showView, which merges those
 * settings into the contacts and sorts them for the adapter.
 */
package com.selvinia.cc.ui.attend;

import android.content.Intent;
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
import com.selvinia.cc.bean.AttendData;
import com.selvinia.cc.bean.AttendMealData;
import com.selvinia.cc.bean.AttendSetData;
import com.selvinia.cc.bean.AttendSetList;
import com.selvinia.cc.bean.ContactHolder;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AttendSet;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.AttendContactAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.widget.MyHorizontalListView;
import com.selvinia.cc.ui.widget.SideBar;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.PinyinComparator;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * 
 * 考勤设置和用餐选择
 */
public class SetAttendContactActivity extends BaseActivity implements ContactDataObserver, SideBar.OnTouchingLetterChangedListener, AbsListView.OnScrollListener{
	
	public LinearLayout layout_next;
	public TextView tvLetter,tvContactSize,tvloadding;
	
	public Button btnNext;
	public SideBar sideBar;
	public ListView listview_contact;
	
	public LoadContactListener listener;
	public AttendContactAdapter adapter;
	public MyHorizontalListView select_head;
	public List<Contactinfo> listContact = new ArrayList<Contactinfo>();//联系人列表
	public List<String> listGetNetWorktCcid = new ArrayList<String>();//需要联网获取数据的CCID
	public List<String> listGetCcidFailed = new ArrayList<String>();//无法获取数据失败的CCID
	public List<String> listMemberCcid;//群成员CCID列表

	/**
	 * Contacts keyed by CCID. An entry is only added when its key is absent, so a later scan never
	 * replaces a record already held.
	 */
	public Map<String, Contactinfo> listMapContact = new HashMap<String, Contactinfo>();
	public DisplayImageOptions options;
	
	public Mygroup group;//班级信息
	/**
	 * attendType stays 0 until initSetData sets it: -1 for the attendance modes 1 and 3, -2 for
	 * the meal modes 2 and 4. Mode 40 leaves it at 0.
	 */
	private int type,attendType;//type: 1 考勤点名 2 用餐点名 3 考勤设置 4 用餐设置 40 用餐类型设置
	/**
	 * Handled exactly like REFRESH_LIST_VIEW_CODE: both end in showView.
	 */
	private static final int WHAT_AFTERFILTER_OVER = 0x270F;
	View select_head_divide;

	
	/**
	 * Settings that showView merges into each contact. Network callbacks or database reads replace
	 * it, and null means no settings to apply.
	 */
	List<AttendSet> listAttendSet;
	
	public SetAttendContactActivity() {
		this.attendType = 0;
	}
	
	/**
	 * Background work and network callbacks funnel their UI updates through these message codes.
	 * Any exception is printed and swallowed, so one bad message does not escape handleMessage.
	 */
	WeakRefHandler handler = new WeakRefHandler(this){
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				// Falls through to the next case, so the end of a contact load and a filter result
				// both redraw the list the same way.
				case MessageConstants.REFRESH_LIST_VIEW_CODE:
					//获取本地联系人结束后,处理未获取到需要联网获取数据的联系人信息
				case WHAT_AFTERFILTER_OVER:
					showView();//更新联系人数据
					break;
				// Message 10004 rescans local contacts. It is posted after network fetches and
				// when showView finds more contacts than members.
				case 10004:
					getContactfromDataBase();//如果有数据库更新，则重新加载联系人信息
					break;
				case MessageConstants.GET_CONTACT_DATA_CODE:
					// The check is repeated because batch messages are delayed, and a rescan may
					// have emptied the pending list before they arrive.
					if(listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0){
						ContactHolder holder = (ContactHolder) msg.obj;
						if(holder != null){
							int number = holder.contactNumber;
							String strCcids = holder.strCcids;
							if(number > 0 && !StringUtil.isEmpty(strCcids)){
								XwgUtils.getContactDetail(SetAttendContactActivity.this,number,strCcids,group,false);
							}
						}
					}
					break;
				case MessageConstants.SHOW_TOAST_CODE:
					Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};


	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_set_attend, null);
	}


	@Override
	protected void findViews() {
		tvLetter = (TextView) findViewById(R.id.tvLetter);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setTextView(tvLetter);
		sideBar.setOnTouchingLetterChangedListener(this);
		
		listview_contact = (ListView) findViewById(R.id.listview_contact);
		// The footer is added here, before initData sets the adapter, so the list accepts it.
		// Older ListView versions reject footers added after setAdapter.
		View footer = LayoutInflater.from(this).inflate(R.layout.contact_footer_view, null);
		tvContactSize = (TextView) footer.findViewById(R.id.tvContactSize);
		listview_contact.addFooterView(footer);
		
		tvloadding = (TextView) findViewById(R.id.tvloadding);
		
		layout_next = (LinearLayout) findViewById(R.id.layout_next);
		btnNext = (Button) findViewById(R.id.btnNext);
		
        select_head_divide = findViewById(R.id.select_head_divide);
		select_head = (MyHorizontalListView) findViewById(R.id.select_head);	
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	@Override
	protected void setListener() {
		// Registration lets notifyContactData receive the results of the contact fetches started
		// by XwgUtils.getContactDetail.
		ContactManagerSubject.getInstance().registerDataSubject(this);
		listview_contact.setOnScrollListener(this);
	}

	@Override
	protected void initData() {
		// Without a group, no adapter is created and nothing is loaded. Only the views from
		// findViews exist.
		group = (Mygroup) getIntent().getSerializableExtra("group");
		type = getIntent().getIntExtra("attend_type", 0);//1 考勤点名 2 用餐点名 3 考勤设置 4 用餐设置 40 用餐类型设置
		if(group != null){
			
			switch (type) {
			case 0:
				break;
			case 1:
				changeCenterContent("考勤点名");
				changeRightMark("提交");
				break;
			case 2:
				changeCenterContent("用餐点名");
				changeRightMark("提交");
				break;
			case 3:
				changeCenterContent("考勤设置");
				changeRightMark("提交");
				break;
			case 4:
				changeCenterContent("用餐设置");	
				changeRightMark("提交");
				break;
			// Mode 40 shows a tip and no submit mark, and updateAttend has no case for it.
			case 40:
				changeCenterContent("用餐类型设置");
				findViewById(R.id.SpecialTip).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			
			adapter = new AttendContactAdapter(SetAttendContactActivity.this,options,type,group.getGid());
			listview_contact.setAdapter(adapter);
			// setMembers must run before getContactfromDataBase, because the scan thread reads
			// listMemberCcid.
			setMembers(group.getMembers());
			getContactfromDataBase();
			// Settings requests run alongside the contact scan. Each one posts its own refresh, so
			// showView may run several times as data arrives.
			initSetData();
		}
	}
	
	/**
	 * The roll-call modes 1 and 2 load both the overall settings and today's list. The setting
	 * modes 3 and 4 load only the overall settings.
	 */
	private void initSetData() {
		switch (type) {
		case 0:
			break;
		case 1:
			this.attendType = -1;
			getAttendSettingOverAll();
			getAttendList();
			break;
		case 2:
			this.attendType = -2;
			getAttendSettingOverAll();
			getAttendList();
			break;
		case 3:
			this.attendType = -1;
			getAttendSettingOverAll();
			break;
		case 4:
			this.attendType = -2;
			getAttendSettingOverAll();
			break;
		case 40:
			getSpecialUserInClass();
			break;
		default:
			break;
		}
	}


	@Override
	public void notifyGroupData() {
		
	}


	@Override
	public void notifyGroupView() {
		
	}


	@Override
	public void notifyPublicData() {
		
	}


	@Override
	public void notifyContactData(Mygroup group, String ccids,int status) {
		// status 为 1 表示获取数据成功,刷新数据库,否则为获取数据失败
		
		DebugUtils.error("===status==="+status+"===ccids==="+ccids);

		
		// A failure records the CCIDs in listGetCcidFailed before rescanning. The scan then skips
		// them, so a CCID that keeps failing is not requested over and over. For example, a
		// failure for ["12"] adds "12", and the next scan removes it from the pending list.
		if(status != 1){
			if(!StringUtil.isEmpty(ccids)){
				Gson gson = new Gson();
				List<String> list = gson.fromJson(ccids, new TypeToken<List<String>>() {}.getType());
				if(list != null && list.size() > 0){
					for (String ccid : list) {
						if(!listGetCcidFailed.contains(ccid)){
							listGetCcidFailed.add(ccid);
						}
					}
				}
				
				handler.sendEmptyMessage(10004);
			}
		}
		
		
		// A success triggers a rescan only when it belongs to this activity's group. Results for
		// other groups are ignored.
		if(status == 1 && group != null && !StringUtil.isEmpty(group.getGid()) && group.getGid().equals(this.group.getGid())){
			handler.sendEmptyMessage(10004);
		}
	}
	

	/**
	 * 解析群成员CCID列表
	 * @param members
	 */
	public void setMembers(String members) {
		if(!StringUtil.isEmpty(members)){
			try {
				
				DebugUtils.error("===member==="+members);
				
				Gson gson = new Gson();
				// The members string is a JSON array of CCID strings. On a parse error the
				// exception is printed and listMemberCcid keeps its previous value.
				listMemberCcid = gson.fromJson(members, new TypeToken<List<String>>() {}.getType());
				if(listMemberCcid != null && listMemberCcid.size() > 0){
					// Removes the current user's own CCID, so the user is not listed among the
					// members.
					listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	


	/**
	 * 获取本地数据库联系人
	 */
	public synchronized void getContactfromDataBase() {
		// The synchronized method only covers starting the thread. The thread's own block locks
		// the activity, which is the same monitor showView uses, so a scan and a redraw never
		// overlap.
		new Thread(){
			public void run() {
				super.run();
				synchronized (SetAttendContactActivity.this) {
				try {
					if(listMemberCcid != null && listMemberCcid.size() > 0){
						for(int i = 0;i<listMemberCcid.size();i++){
							String ccid = listMemberCcid.get(i);
							Contactinfo info = MessageUtil.getContactInfoByccid(ccid);
							if(info != null){
								if(listMapContact.get(ccid) == null){
									listMapContact.put(ccid, info);
								}
								//当获取数据库成功,则移除请求网络数据未成功的联系人
								if(listGetNetWorktCcid.contains(ccid)){
									listGetNetWorktCcid.remove(ccid);
								}
							} else {
								//当获取数据库失败,则进行网络请求
								//是否已经已经获取联系人数据失败
								//当已经获取数据失败,则不再请求网络
								if(!listGetCcidFailed.contains(ccid)){
									if(!listGetNetWorktCcid.contains(ccid)){
										listGetNetWorktCcid.add(ccid);
									}
								} else {
									listGetNetWorktCcid.remove(ccid);
								}
							}
						}

						// The scan ends in exactly one of two ways: network batches are queued, or
						// a refresh is posted directly.
						if(listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0){
							//需要进行网络请求
							getNetWorkData();
						} else {
							//无数据需要进行网络请求，直接进行更新界面操作
							handler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
						}
					} else {
						// With no members, a refresh is still posted so showView hides the loading
						// text.
						handler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
					}
				} catch (Exception e) {
					e.printStackTrace();	
				}
				}
			}
			
		}.start();
	}
	
	/**
	 * 进行网络请求数据
	 */
	public void getNetWorkData(){
		//网络请求，向服务器请求数据
		if(listGetNetWorktCcid != null && listGetNetWorktCcid.size() > 0){
			if(listGetNetWorktCcid.size()>50){
				int number = listGetNetWorktCcid.size()/50;
				int remainder = listGetNetWorktCcid.size()%50;
				int pageCount = remainder > 0 ? (number + 1) : number;
			
				
				for(int i=0;i<pageCount;i++){
					// The helper receives the whole pending list as JSON, together with the page
					// index and page count.
					String strCcids = MessageUtil.getMemberCCidBySize(new Gson().toJson(listGetNetWorktCcid), i, pageCount);
					Message msg = new Message();
					ContactHolder holder = new ContactHolder();
					if(i != pageCount-1){
						holder.contactNumber = 50;
					} else {
						if(remainder > 0){
							holder.contactNumber = remainder;
						} else {
							holder.contactNumber = 50;
						}
					}
					holder.strCcids = strCcids;
					msg.obj = holder;
					msg.what = MessageConstants.GET_CONTACT_DATA_CODE;
					// Each batch is delayed 100 ms more than the one before, so the requests are
					// spread out instead of all being sent at once.
					handler.sendMessageDelayed(msg, 100*(i+1));
				}
			} else {
				Message msg = new Message();
				ContactHolder holder = new ContactHolder();
				holder.strCcids = new Gson().toJson(listGetNetWorktCcid);
				holder.contactNumber = listGetNetWorktCcid.size();
				msg.obj = holder;
				msg.what = MessageConstants.GET_CONTACT_DATA_CODE;
				handler.sendMessage(msg);
			}
		} else {
			handler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
		}
	}
	
	
	
	/**
	 * 显示联系人
	 */
	public synchronized void showView(){
		
		try {
			if(listMapContact != null && listMapContact.size() > 0){
				listContact.clear();
				for (Map.Entry<String, Contactinfo> entry : listMapContact.entrySet()) {
					String key = entry.getKey();
					Contactinfo value = entry.getValue();
					if(value != null && value.getType() == 1){
						//通过成员列表进行数据更新
						updateContactAttendData(value);
						listContact.add(value);
					}
				}
			}
			
			if(this.listener != null){
				this.listener.loadContactPrepare();
			}
			
			if(listContact != null && listContact.size() > 0){
				// With a single contact, a sorted copy goes to the adapter. In the other branch,
				// listContact itself is sorted and shared with the adapter.
				if(listContact.size() == 1 && group != null && !StringUtil.isEmpty(group.getMembers())){
					List<Contactinfo> listCurrent = new ArrayList<Contactinfo>();
					listCurrent.addAll(listContact);
					Collections.sort(listCurrent, new PinyinComparator(this));
					adapter.setData(listCurrent);
					adapter.notifyDataSetChanged();
				} else {
					
					//联系人数多于群成员数时,重新加载联系人
					if(group != null && !StringUtil.isEmpty(group.getMembers())){
						JSONArray jaMember = new JSONArray(group.getMembers());
						// Having more contacts than member entries posts 10004, which schedules a
						// fresh scan.
						if(listContact.size() > jaMember.length()){
							handler.sendEmptyMessage(10004);
						}
					}
					Collections.sort(listContact, new PinyinComparator(this));
					adapter.setData(listContact);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvloadding.setVisibility(View.GONE);
		if(this.listener != null)
			this.listener.loadContactFinish();
	}
	
	/**
	 * 通过成员列表进行数据更新
	 */
	private void updateContactAttendData(Contactinfo info) {
		if(listAttendSet != null && listAttendSet.size()>0){
			for (AttendSet item : listAttendSet) {
				if((item != null && item.getAccid() == Integer.parseInt(info.getCcid())) || item.getCcid() == Integer.parseInt(info.getCcid())){
					if(this.type == 1 || this.type == 2){
						//判断时间是否有效,无效时继续查找下一条
						if(XwgUtils.isAttendTimeEnable(item)){
							info.content = item.getContent();
							info.start_time = item.getStart_time_txt();
							info.end_time = item.getEnd_time_txt();
							info.attend_type = item.getAttend_type();
							info.attend_time_type = item.getAttend_time_type();
							if(this.attendType == -2){
								info.meal_type = -2;
							}
							break;
						}
					} else if(this.type == 3 || this.type == 4 || this.type == 40){
						info.content = item.getContent();
						info.start_time = item.getStart_time_txt();
						info.end_time = item.getEnd_time_txt();
						info.attend_type = item.getAttend_type();
						info.attend_time_type = item.getAttend_time_type();
						if(this.attendType == -2){
							info.meal_type = -2;
						}
						if(this.type == 40){
							info.meal_type = 40;
						}
						break;
					}
				}
			}
		}
	}
	


	@Override
	public void onTouchingLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = adapter.getPositionForSection(s.toUpperCase()
				.charAt(0));
		listview_contact.setSelection(position);
	}


	/**
	 * The listener is told before showView fills the adapter and again after the loading text is
	 * hidden.
	 */
	public void setLoadContactListener(LoadContactListener listener){
		this.listener = listener;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		updateAttend();
		
	}
	
	private void updateAttend() {
		// Disabled until a callback re-enables it, so the request cannot be sent twice while one
		// is in flight.
		right_mark.setEnabled(false);
		switch (type) {
		case 1:
			modifyAttendList();
			break;
		case 2:
           modifyAttendMealList();
			break;
		case 3:
			modifyAttendSetOverAll();
			break;
		case 4:
			modifyAttendMealSetOverAll();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Sends only contacts whose attend_type is non-zero, as type -1 records. A non-numeric CCID
	 * throws in Integer.parseInt.
	 */
	public void modifyAttendList() {
		 List<AttendData> listAttend = new ArrayList<AttendData>();
		 if(adapter.listContact != null && adapter.listContact.size() > 0){
			 for (Contactinfo mContactinfo : adapter.listContact) {
				 if(mContactinfo.attend_type != 0){
					 
					 AttendData ad = new AttendData();
					 ad.accid = Integer.parseInt(mContactinfo.getCcid());
					 ad.attend_time_type = mContactinfo.attend_time_type;
					 ad.attend_type = mContactinfo.attend_type;
					 ad.type = -1;
					 ad.content = mContactinfo.content;
					 listAttend.add(ad);
				 }
			 }
		 }
		
		 Gson gson = new Gson();
		 String attendData = gson.toJson(listAttend);

		 if(group != null && !StringUtil.isEmpty(group.getGid()) && !StringUtil.isEmpty(attendData)){
			 QGHttpRequest.getInstance().modifyAttendList(this, XwgUtils.getUserUUID(this), group.getGid(), -1, attendData, new QGHttpHandler<StatusBean>(this) {

				@Override
				public void onGetDataSuccess(StatusBean sb) {
					right_mark.setEnabled(true);
					if (sb != null && sb.status == 1) {
						hideSoftInput();
						Utils.showToast(getApplicationContext(), "提交成功");
						// On success, the records are stored locally and the "attend" timestamp is
						// saved. getAttendSettingOverAll reads the local copy only when this
						// stored value equals the current one.
						DataBaseUtil.saveOrUpdateAttend(Integer.parseInt(group.getGid()), listAttend);
						long currentTime = DateUtil.getTimedate(DateUtil.getNowDateString());
						long timestamp = currentTime/1000;
						SharePrefrenceUtil.instance(getApplicationContext()).saveLong("attend", timestamp);
						setResult(RESULT_OK);
						finish();	
					} else if(sb != null && !StringUtil.isEmpty(sb.message)){
						Utils.showToast(getApplicationContext(), sb.message);
					}else{
						Utils.showToast(getApplicationContext(), "提交失败");
					}

				}

				@Override
				public void onNetWorkFailure() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onNetWorkTimeOut() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
				}

			});

		}
	}
	
	/**
	 * Sends every contact whose meal_type is not 2, carrying only its accid and type -2.
	 */
	public void modifyAttendMealList(){
		 List<AttendMealData> listAttend = new ArrayList<AttendMealData>();
		 if(adapter.listContact != null && adapter.listContact.size() > 0){
			 for (Contactinfo mContactinfo : adapter.listContact) {
				 if(mContactinfo.meal_type != 2){
					 
					 AttendMealData ad = new AttendMealData();
					 ad.accid = Integer.parseInt(mContactinfo.getCcid());
					 ad.type = -2;
					 listAttend.add(ad);
				 }
				 
			 }
		 }
		
		 Gson gson = new Gson();
		 String attendData = gson.toJson(listAttend);
		 
		 if(group != null && !StringUtil.isEmpty(group.getGid())){
			 QGHttpRequest.getInstance().modifyAttendList(this, XwgUtils.getUserUUID(this), group.getGid(), -2, attendData, new QGHttpHandler<StatusBean>(this) {

				@Override
				public void onGetDataSuccess(StatusBean sb) {
					right_mark.setEnabled(true);
					if (sb != null && sb.status == 1) {
						Utils.showToast(getApplicationContext(), "提交成功");
						// Mirrors the attendance submit, but stores the meal records and the
						// "meal" timestamp instead.
						DataBaseUtil.saveOrUpdateAttendMeal(Integer.parseInt(group.getGid()), listAttend);
						long currentTime = DateUtil.getTimedate(DateUtil.getNowDateString());
						long timestamp = currentTime/1000;
						SharePrefrenceUtil.instance(getApplicationContext()).saveLong("meal", timestamp);
						setResult(RESULT_OK);
						finish();	
					} else if(sb != null && !StringUtil.isEmpty(sb.message)){
						Utils.showToast(getApplicationContext(), sb.message);
					}else{
						Utils.showToast(getApplicationContext(), "提交失败");
					}
				}

				@Override
				public void onNetWorkFailure() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onNetWorkTimeOut() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
				}

			});

		}
	}
	
	
	/**
	 * Each record sent has attend_time_type fixed at 3. Its times and content come from the
	 * contact as the adapter last set them.
	 */
	public void modifyAttendSetOverAll(){
		 List<AttendSetData> listAttend = new ArrayList<AttendSetData>();
		 if(adapter.listContact != null && adapter.listContact.size() > 0){
			 for (Contactinfo mContactinfo : adapter.listContact) {
				 if(mContactinfo.attend_type != 0){
					 
					 AttendSetData ad = new AttendSetData();
					 ad.attend_time_type = 3;
					 ad.attend_type = mContactinfo.attend_type;
					 ad.type = -1;
					 ad.start_time = mContactinfo.start_time;
					 ad.end_time = mContactinfo.end_time;
					 ad.content = mContactinfo.content;
					 ad.accid = Integer.parseInt(mContactinfo.getCcid());
					 listAttend.add(ad);
				 }
			 }
		 }
		
		 Gson gson = new Gson();
		 String attendData = gson.toJson(listAttend);
		 
		 if(group != null && !StringUtil.isEmpty(group.getGid())){
			 QGHttpRequest.getInstance().modifyAttendSetOverAll(this, XwgUtils.getUserUUID(this), group.getGid(), -1, attendData, new QGHttpHandler<StatusBean>(this) {

				@Override
				public void onGetDataSuccess(StatusBean sb) {
					right_mark.setEnabled(true);
					if (sb != null && sb.status == 1) {
						Utils.showToast(getApplicationContext(), "提交成功");
						setResult(RESULT_OK);
						finish();	
					} else if(sb != null && !StringUtil.isEmpty(sb.message)){
						Utils.showToast(getApplicationContext(), sb.message);
					}else{
						Utils.showToast(getApplicationContext(), "提交失败");
					}
				}

				@Override
				public void onNetWorkFailure() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onNetWorkTimeOut() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
				}

			});

		}
	}
	
	/**
	 * Same selection rule as modifyAttendMealList, but it sends start_time, end_time and content
	 * through the overall-settings request with type -2.
	 */
	public void modifyAttendMealSetOverAll(){
		 List<AttendSetData> listAttend = new ArrayList<AttendSetData>();
		 if(adapter.listContact != null && adapter.listContact.size() > 0){
			 for (Contactinfo mContactinfo : adapter.listContact) {
				 if(mContactinfo.meal_type != 2){
					 
					 AttendSetData ad = new AttendSetData();
					 ad.type = -2;
					 ad.start_time = mContactinfo.start_time;
					 ad.end_time = mContactinfo.end_time;
					 ad.content = mContactinfo.content;
					 ad.accid = Integer.parseInt(mContactinfo.getCcid());
					 listAttend.add(ad);
				 }
			 }
		 }
		
		 Gson gson = new Gson();
		 String attendData = gson.toJson(listAttend);
		 
		 if(group != null && !StringUtil.isEmpty(group.getGid())){
			 QGHttpRequest.getInstance().modifyAttendSetOverAll(this, XwgUtils.getUserUUID(this), group.getGid(), -2, attendData, new QGHttpHandler<StatusBean>(this) {

				@Override
				public void onGetDataSuccess(StatusBean sb) {
					right_mark.setEnabled(true);
					if (sb != null && sb.status == 1) {
						Utils.showToast(getApplicationContext(), "提交成功");
						setResult(RESULT_OK);
						finish();	
					} else if(sb != null && !StringUtil.isEmpty(sb.message)){
						Utils.showToast(getApplicationContext(), sb.message);
					}else{
						Utils.showToast(getApplicationContext(), "提交失败");
					}
				}

				@Override
				public void onNetWorkFailure() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onNetWorkTimeOut() {
					right_mark.setEnabled(true);
					Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
				}

			});

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Requests 10001 to 10003 return an edited Contactinfo under "contact". It replaces the
		// entry with the same CCID, and the list is redrawn.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 10001:
			case 10002:
			case 10003:
				Contactinfo contactinfo = (Contactinfo) data.getSerializableExtra("contact");
				if(listContact != null && listContact.size() > 0){
					for (int i = 0; i < listContact.size(); i++) {
						Contactinfo mContactinfo = listContact.get(i);
						if(mContactinfo != null && !StringUtil.isEmpty(mContactinfo.getCcid()) && mContactinfo.getCcid().equals(contactinfo.getCcid())){
							listContact.set(i, contactinfo);
							adapter.setData(listContact);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 获取考勤设置
	 */
	private synchronized void getAttendSettingOverAll(){
		long attTimeStampSave = 0;
		if(type == 1){
			attTimeStampSave = SharePrefrenceUtil.instance(getApplicationContext()).getLong("attend");
		} else if(type == 2){
			attTimeStampSave = SharePrefrenceUtil.instance(getApplicationContext()).getLong("meal");
		}
		long currentTime = DateUtil.getTimedate(DateUtil.getNowDateString());
		long timestamp = currentTime/1000;
		
		if(attTimeStampSave > 0 && attTimeStampSave == timestamp){

			// This cache read runs on the main thread during initData, so it is done before the
			// handler processes the refresh posted by the scan.
			listAttendSet = DataBaseUtil.getDataBaseAttend(group.getGid(), type);
			
		} else {
			QGHttpRequest.getInstance().getAttendSettingOverAll(this, XwgUtils.getUserUUID(getApplicationContext()), group.getGid(), attendType, new QGHttpHandler<AttendSetList>(SetAttendContactActivity.this){


				@Override
				public void onGetDataSuccess(AttendSetList asl) {
					if(asl != null && asl.list != null && asl.list.size() > 0){
						listAttendSet = asl.list;
						for (AttendSet item : asl.list) {
							item.setAttendId(item._id);//为了考勤最新数据库处理，设置新的ID
							DataBaseUtil.saveOrUpdateAttendSet(item);
						}
					} else {
						// An empty response clears the settings and deletes every AttendSet row
						// through LitePal, not only this group's rows.
						listAttendSet = null;
						LitePal.deleteAll(AttendSet.class);
					}
					DebugUtils.error("===11111===");
					
					handler.sendEmptyMessageDelayed(MessageConstants.REFRESH_LIST_VIEW_CODE, 10);
				}

				@Override
				public void onNetWorkFailure() {
					// On failure or timeout, settings are loaded from the database, but no refresh
					// is posted here. They appear on the next showView.
					listAttendSet = DataBaseUtil.getDataBaseAttendSetData(group.getGid(), attendType);
					Utils.showToast(getApplicationContext(),
							"网络连接失败，请检查您的网络设置");
				}

				@Override
				public void onNetWorkTimeOut() {
					listAttendSet = DataBaseUtil.getDataBaseAttendSetData(group.getGid(), attendType);
					Utils.showToast(getApplicationContext(),
							"网络连接超时，请重试");
				}
				
			});
		}
	}
	
	/**
	 * 获取今日点名列表
	 */
	private synchronized void getAttendList(){
	    // Loads today's roll-call list. A non-empty result switches the mark to "修改" and replaces
	    // listAttendSet, so whichever response arrives last decides the settings shown.
	    QGHttpRequest.getInstance().getAttendList(this, XwgUtils.getUserUUID(getApplicationContext()), group.getGid(), attendType, new QGHttpHandler<AttendSetList>(SetAttendContactActivity.this){

			@Override
			public void onGetDataSuccess(AttendSetList asl) {
				if(asl != null && asl.list != null && asl.list.size() > 0){
					
					changeRightMark("修改");
					listAttendSet = asl.list;
					for (AttendSet item : asl.list) {
						item.setAttendId(item._id);//为了考勤最新数据库处理，设置新的ID
						DataBaseUtil.saveOrUpdateAttendSet(item);
					}
				}
				
				// A refresh is posted even when the result is empty, so the list still redraws.
				handler.sendEmptyMessageDelayed(MessageConstants.REFRESH_LIST_VIEW_CODE, 20);
			}

			@Override
			public void onNetWorkFailure() {
				listAttendSet = DataBaseUtil.getDataBaseAttendSetData(group.getGid(), attendType);
				Utils.showToast(getApplicationContext(),
						"网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				listAttendSet = DataBaseUtil.getDataBaseAttendSetData(group.getGid(), attendType);
				Utils.showToast(getApplicationContext(),
						"网络连接超时，请重试");
			}
			
		});
	}
	
	/**
	 * 获取特殊人员列表
	 */
	private synchronized void getSpecialUserInClass(){
		// Database rows are used first, so something can be shown before the network answers, and
		// the response then replaces them.
		listAttendSet = DataBaseUtil.getDataBaseAttend(group.getGid(), type);
		
		QGHttpRequest.getInstance().getSpecialUserInClass(this, XwgUtils.getUserUUID(getApplicationContext()), group.getGid(), new QGHttpHandler<AttendSetList>(SetAttendContactActivity.this){

			@Override
			public void onGetDataSuccess(AttendSetList asl) {
				if(asl != null && asl.list != null && asl.list.size() > 0){
					listAttendSet = asl.list;
					
					for (AttendSet item : asl.list) {
						item.setAttendId(item._id);//为了考勤最新数据库处理，设置新的ID
						item.setType(type);//设置type 40 
						DataBaseUtil.saveOrUpdateAttendSet(item);
					}
					
				} else {
					listAttendSet = null;
					LitePal.deleteAll(AttendSet.class);
				}
				
				// The refresh is posted at once, with no delay.
				handler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
			}

			@Override
			public void onNetWorkFailure() {
				listAttendSet = DataBaseUtil.getDataBaseAttendSetData(group.getGid(), type);
				Utils.showToast(getApplicationContext(),
						"网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				listAttendSet = DataBaseUtil.getDataBaseAttendSetData(group.getGid(), type);
				Utils.showToast(getApplicationContext(),
						"网络连接超时，请重试");
			}
			
		});
	}
	

	/**
	 * Callbacks around each showView: prepare runs before the adapter gets data, and finish runs
	 * after the loading text is hidden.
	 */
	public interface LoadContactListener{
		public void loadContactPrepare();
		
		public void loadContactFinish();
	}





}
