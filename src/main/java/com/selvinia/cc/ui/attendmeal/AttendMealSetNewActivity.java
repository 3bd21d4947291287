/*
 * Shows a group's member contacts with their meal attendance settings and submits the edited
 * settings back to the server. initData reads the group from the intent, parses its member ccid
 * JSON and starts two independent loads: contacts from the local database and the meal settings
 * list from the server. The database loader runs on a background thread and queues ccids it cannot
 * find for network fetch in batches of at most 50. All UI work is routed through handler message
 * codes, and observer callbacks trigger further reloads with code 10004. showView merges the
 * settings into the type-1 contacts and sorts them by pinyin; the title's right button submits
 * every listed contact's settings and then closes the screen.
 */
package com.selvinia.cc.ui.attendmeal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.selvinia.cc.bean.KaoQContactInfo;
import com.selvinia.cc.bean.KaoQContactListBean;
import com.selvinia.cc.bean.KaoQMealBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attendmeal.adapter.AttendContactNewAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AttendMealSetNewActivity extends BaseActivity implements ContactDataObserver,AbsListView.OnScrollListener{
	/**
	 * Handled exactly like 10000: it rebuilds and redisplays the list.
	 */
	private static final int   WHAT_AFTERFILTER_OVER = 9999;
	public MyHorizontalListView select_head;
	public AttendContactNewAdapter adapter;
	public ListView listview_contact;
	public Button btnNext;
	View select_head_divide;
	public LinearLayout layout_next;
	public TextView tvContactSize,tvloadding;
	public SideBar sideBar;
	public TextView tvLetter;
	/**
	 * Rebuilt by showView from listMapContact and holds only contacts whose type is 1. It is also
	 * patched by onActivityResult and read when the settings are submitted.
	 */
	public List<Contactinfo> listContact = new ArrayList<Contactinfo>();
	public DisplayImageOptions options;
	public Mygroup group;
	public List<String> listMemberCcid;
	/**
	 * Member ccids not found in the local database and waiting for a network fetch; a ccid is
	 * removed once a later database pass finds it.
	 */
	public List<String> listGetNetWorktCcid = new ArrayList<String>();
	/**
	 * Ccids reported by notifyContactData with a status other than 1; the database loader no
	 * longer queues these for network fetch.
	 */
	public List<String> listGetCcidFailed = new ArrayList<String>();
	/**
	 * Keyed by ccid. The database loader only adds a ccid that is absent, while onActivityResult
	 * overwrites the entry with the edited contact.
	 */
	public Map<String,Contactinfo> listMapContact = new HashMap<String,Contactinfo>();
	/**
	 * Meal settings returned by the server; it stays null until that response arrives, so an
	 * earlier showView leaves contacts without settings.
	 */
	List<Contactinfo>listSetData;
	WeakRefHandler handler = new WeakRefHandler(this){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
			switch (msg.what) {
			case 10000:
				showView();
				break;
			case 10004://从本地数据库获取人员
				// 获取本地成员列表
				getContactfromDataBase();
				break;
			case 10005://分批获取成员列表详细信息			
				// If a later database pass has already emptied the pending list, the delayed batch
				// is dropped.
				if(listGetNetWorktCcid!=null&&listGetNetWorktCcid.size()>0){
					ContactHolder info = (ContactHolder)msg.obj;
					if(info!=null){
						int number = info.contactNumber;
						String strCcids = info.strCcids;
						if(number>0&&!StringUtil.isEmpty(strCcids)){
							// Passes the batch size and its JSON ccid string together with the
							// current group.
							XwgUtils.getContactDetail(AttendMealSetNewActivity.this,number,strCcids,group,false);
						}
					}	
				}
				break;
			case WHAT_AFTERFILTER_OVER:	
				showView();	
				break;
			case 10006:
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");				
				break;
			default:
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		};
	};
	
	/**
	 * The group travels as a Serializable extra under "group", which initData reads back.
	 */
	public static void actionStart(Context context,Mygroup group) {
		context.startActivity(new Intent(context, AttendMealSetNewActivity.class)
		.putExtra("group", group));
	}

	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_attend_meal_set2, null);
	}
	
	@Override
	protected void findViews() {
		tvLetter =(TextView) findViewById(R.id.tvLetter);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setTextView(tvLetter);
		listview_contact = (ListView)findViewById(R.id.listview_contact);
		View footerview = LayoutInflater.from(this).inflate(R.layout.contact_footer_view, null);
		tvContactSize = (TextView)footerview.findViewById(R.id.tvContactSize);
		listview_contact.addFooterView(footerview);
		tvloadding = (TextView)findViewById(R.id.tvloadding);
		layout_next = (LinearLayout)findViewById(R.id.layout_next);
		btnNext = (Button)findViewById(R.id.btnNext);
		select_head_divide = findViewById(R.id.select_head_divide);
		select_head = (MyHorizontalListView)findViewById(R.id.select_head);
		options = ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	}

	@Override
	protected void setListener() {
		// Paired with the unregister call in onDestroy, so this activity only receives contact
		// notifications while it exists.
		ContactManagerSubject.getInstance().registerDataSubject(this);
	}


	@Override
	protected void initData() {
		initTitleViewData();
		Intent intent = this.getIntent();
		group = (Mygroup)intent.getSerializableExtra("group");
		// Without a group, no adapter is created and nothing is loaded.
		if(group!=null){
			adapter = new AttendContactNewAdapter(this,options,group.getGid());
			listview_contact.setAdapter(adapter);
			// Must run before the database load, because the loader iterates listMemberCcid, which
			// this sets.
			setMembers(group.getMembers());
			this.getContactfromDataBase();
			// Runs in parallel with the database load; each load posts 10000 when it finishes, so
			// the list may be redrawn more than once.
			bKaoQinGetlMealSetting();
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
		DebugUtils.error("===status==="+status+"===ccids==="+ccids);
		// A failure status with a ccid list records those ccids as failed and reloads, so the
		// loader stops queuing them for the network.
		if(status !=1 && !StringUtil.isEmpty(ccids)){
			List<String> ccidlist = new Gson().fromJson(ccids, new TypeToken<List<String>>(){}.getType());
			if(ccidlist!=null&&ccidlist.size()>0){
				for(String str:ccidlist){
					if(!listGetCcidFailed.contains(str)){
						listGetCcidFailed.add(str);
					}
				}
			}
			handler.sendEmptyMessage(10004);
		}
		if(status == 1){
			if(group!=null&&!StringUtil.isEmpty(group.getGid())){
				// The parameter group shadows the field; only a notification for this screen's gid
				// triggers a reload.
				if(group.getGid().equals(this.group.getGid())){
					handler.sendEmptyMessage(10004);
				}
			}
		}
	}

	public void setMembers(String members) {
		if(!StringUtil.isEmpty(members)){
			try{
			DebugUtils.error("===member==="+members);
			// Members are a JSON string array; removing the current user's ccid keeps the user out
			// of the list, and remove drops only the first match.
			listMemberCcid = new Gson().fromJson(members, new TypeToken<List<String>>(){}.getType());
			if(listMemberCcid!=null&&listMemberCcid.size()>0){
				listMemberCcid.remove(XwgUtils.getUserCCID(getApplicationContext()));
			}
			}catch(Exception e){
				e.printStackTrace();
			}
	
		}	
	}
	
	// 从数据库获取人员
	public synchronized void getContactfromDataBase() {
		// The method lock only covers starting the thread. The inner lock on the activity
		// serializes database passes with showView and onActivityResult, because they share the
		// same lists and map.
		new Thread(){
			public void run() {
				super.run();
				synchronized(AttendMealSetNewActivity.this){
				try{
					if(listMemberCcid!=null&&listMemberCcid.size()>0){					
						for(int i =0;i<listMemberCcid.size();i++){
							String ccid = listMemberCcid.get(i);
							Contactinfo contactinfo = MessageUtil.getContactInfoByccid(ccid);
							if(contactinfo!=null){
								if(listMapContact.get(ccid)==null){
									listMapContact.put(ccid, contactinfo);
								}
								if(listGetNetWorktCcid.contains(ccid)){
									listGetNetWorktCcid.remove(ccid);
								}
							}else{
								// A ccid that has already failed is not queued again, and is
								// removed if it is still pending.
								if(!listGetCcidFailed.contains(ccid)){
									if(!listGetNetWorktCcid.contains(ccid)){
										listGetNetWorktCcid.add(ccid);
									}
								}else{
									listGetNetWorktCcid.remove(ccid);
								}
							}
						}
						// Pending ccids go to the network; otherwise the list is shown at once.
						if(listGetNetWorktCcid!=null&&listGetNetWorktCcid.size()>0){
							getNetWorkData();//从网络获取
						}else{
							handler.sendEmptyMessage(10000);//过滤
						}			
					}else{
						handler.sendEmptyMessage(10000);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			};
		}.start();
	}
	//从网络获取详情
	public void getNetWorkData() {
		if(listGetNetWorktCcid!=null&&listGetNetWorktCcid.size()>0){
			// Batches of 50, example: 120 pending gives count 2, remainder 20, count 3, so the
			// sizes are 50, 50 and 20, posted after 100, 200 and 300 ms. With exactly 100 there is
			// no remainder and both batches are 50. Exactly 50 takes the single-message branch.
			if(listGetNetWorktCcid.size()>50){
				int count = listGetNetWorktCcid.size()/50;
				int subcount = listGetNetWorktCcid.size()%50;
				boolean isSub = false;
				if(subcount>0){
					isSub = true;
					count = count + 1;
				}
				for(int i = 0;i<count;i++){
					// Each batch's ccid string is derived from the JSON of the whole pending list,
					// the batch index i and count.
					final String ccidstring = MessageUtil.getMemberCCidBySize(new Gson()
					.toJson(listGetNetWorktCcid),i,count);
					Message handlerMessage = new Message();
					ContactHolder info = new ContactHolder();
					if(i!=count-1){
						info.contactNumber = 50;//不是最后一次
					}else{
						if(isSub){
							info.contactNumber = subcount;
						}else{
							info.contactNumber = 50;
						}
					}
					info.strCcids = ccidstring;
					handlerMessage.obj = info;
					handlerMessage.what = 10005;
					// Batches are posted as handler messages, so each fetch starts on the
					// handler's thread rather than this background thread; staggering the delays
					// spaces the requests apart.
					handler.sendMessageDelayed(handlerMessage, (i+1)*100);
					}
			}else{			
				Message handlerMessage = new Message();
				ContactHolder info = new ContactHolder();
				info.strCcids = new Gson()
				.toJson(listGetNetWorktCcid);
				info.contactNumber = listGetNetWorktCcid.size();
				handlerMessage.obj = info;
				handlerMessage.what = 10005;
				handler.sendMessage(handlerMessage);
			}
		}else{
			handler.sendEmptyMessage(10000);//过滤
		}		
	}
	public synchronized void showView() {
		try{
			if(listMapContact!=null&&listMapContact.size()>0){
				// listContact is cleared only when the map has entries, so an empty map keeps the
				// previous list.
				listContact.clear();
				for(Map.Entry<String, Contactinfo> entry:listMapContact.entrySet()){
					String ccid = entry.getKey();
					Contactinfo contactinfo = entry.getValue();
					if(contactinfo!=null){
						if(contactinfo.getType()==1){//加入通讯录的人员列表
							// Settings are written into the map's own Contactinfo object, so
							// listContact and listMapContact share those objects.
							Contactinfo newContact = updateContactAttendData(contactinfo);
							listContact.add(newContact);
						}
					}					
				}
			}		
			if(listener!=null){
				listener.loadContactPrepare();
			}
			if(listContact!=null&&listContact.size()>0){
				// For a single contact, the adapter gets a sorted copy rather than listContact
				// itself.
				if(listContact.size()==1&&group!=null&&!StringUtil.isEmpty(group.getMembers())){
					List<Contactinfo> list = new ArrayList<Contactinfo>();
					list.addAll(listContact);
					Collections.sort(list, new PinyinComparator(this));
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				}else{
					if(group!=null&&!StringUtil.isEmpty(group.getMembers())){
						JSONArray array = new JSONArray(group.getMembers());
						// More contacts than the members array holds requests another database
						// pass (10004) before showing.
						if(listContact.size()>array.length()){
							handler.sendEmptyMessage(10004);
						}
					}
					Collections.sort(listContact, new PinyinComparator(this));
					adapter.setData(listContact);
					adapter.notifyDataSetChanged();
				}
			}							
		}catch(Exception e){
			e.printStackTrace();
		}
		// Runs after the try block even when it throws, so the loading text is always hidden and
		// the listener always hears loadContactFinish.
		tvloadding.setVisibility(View.GONE);
		if(listener!=null){
			listener.loadContactFinish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactManagerSubject.getInstance().unregisterDataSubject(this);
	}
	/**
	 * 加载通讯录成员监听器的接口
	 */
	public interface LoadContactListener{
		public void loadContactPrepare();
		public void loadContactFinish();
	}
	/**
	 * Optional; when set, it is told before and after each showView rebuild.
	 */
	public LoadContactListener listener;
	public void setLoadContactListener(LoadContactListener listener){
		this.listener = listener;
	}
	/**
	 * 获取考勤就餐配置列表
	 */
	private void bKaoQinGetlMealSetting(){
		if(group!=null){
			QGHttpRequest.getInstance().bKaoQinGetMealSetting(this, XwgUtils.getUserUUID(this), group.getGid(), 
					new QGHttpHandler<KaoQContactListBean>(this,true) {
				@Override
				public void onGetDataSuccess(KaoQContactListBean mealsetting) {
					// A null or empty list leaves listSetData as it was and triggers no redraw.
					if(mealsetting!=null&&mealsetting.list!=null&&mealsetting.list.size()>0){
						listSetData = mealsetting.list;
						handler.sendEmptyMessage(10000);
					}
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
	 * 获取并更新就餐设置数据
	 */
	private Contactinfo updateContactAttendData(Contactinfo info){
		// Linear search for the first setting with the same ccid. On a match it copies the three
		// meal fields and marks set_type 1 when hui_meal_type is 1 or meal_type is 2; otherwise
		// set_type is left as it was. Example: meal_type 2 with hui_meal_type 0 gives set_type 1.
		if(listSetData!=null&&listSetData.size()>0){

			for(Contactinfo item:listSetData){
				if(item!=null&&!StringUtil.isEmpty(item.getCcid())&&
						item.getCcid().equals(info.getCcid())){//找到了数据					
					info.meal_type = item.meal_type;
					info.hui_meal_type = item.hui_meal_type;
					info.meal_time_types = item.meal_time_types;
					if(item.hui_meal_type==1||item.meal_type==2){
						//标记定向
						info.set_type = 1;
					}
					break;
				}
			}
		}
		return info;
	
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			// Request 10002 returns the edited contact in the "contact" extra; it replaces the
			// list entry with the same ccid.
			if(requestCode == 10002){
				Contactinfo info = (Contactinfo)data.getSerializableExtra("contact");
				if(info!=null){
					if(listContact!=null&&listContact.size()>0){
						for(int i =0;i<listContact.size();i++){
							Contactinfo item = listContact.get(i);
							if(item!=null&&!StringUtil.isEmpty(item.getCcid())&&item.getCcid().equals(info.getCcid())){
								// Unlike updateContactAttendData, the other case resets set_type
								// to 0, so an edit back to standard clears the directed mark.
								if(info.hui_meal_type==1||info.meal_type==2){
									//标记定向
									info.set_type = 1;
								}else{						
									//标准就餐
									info.set_type = 0;
								}
								listContact.set(i, info);
								// The map update takes the activity lock, because the background
								// loader reads and writes the same map.
								synchronized(this){listMapContact.put(info.getCcid(), info);}
								break;
							}
						}
						adapter.setData(listContact);
					}
				}
			}
		}
	}
	
	@Override
	protected void rightMarkClick() {	
		super.rightMarkClick();		
		bKaoQinlMealSetting();
	}
	/**
	 * Builds one KaoQContactInfo per listed contact. When meal_time_types contains every type, it
	 * is replaced by the list from getMealTimeTypeAllList; a null or empty list is left unset.
	 */
	private void bKaoQinlMealSetting() {
		if(group!=null){
			List<KaoQContactInfo> list = new ArrayList<KaoQContactInfo>();
			if(listContact!=null&&listContact.size()>0){
				for(Contactinfo item : listContact){
					KaoQContactInfo info = new KaoQContactInfo();
					info.setCcid(item.getCcid());
					info.setMeal_type(item.meal_type);
					info.setHui_meal_type(item.hui_meal_type);
					if(item.meal_time_types!=null&&item.meal_time_types.size()>0){
						if(XwgUtils.mealTimeTypeIsContainAll(item.meal_time_types)){
							info.setMeal_time_types(XwgUtils.getMealTimeTypeAllList());
						}else{
							info.setMeal_time_types(item.meal_time_types);
						}
					}
					list.add(info);
				}
			}
			// Disabled while the request is in flight, so the button cannot send twice; every
			// callback enables it again.
			right_mark.setEnabled(false);
			QGHttpRequest.getInstance().bKaoQinMealSetting(this, XwgUtils.getUserUUID(this), group.getGid(),
					new Gson().toJson(list), 
					new QGHttpHandler<KaoQMealBean>(this,true) {
						@Override
						public void onGetDataSuccess(KaoQMealBean bean) {	
							right_mark.setEnabled(true);
							// Status 1 means accepted; otherwise the server message, or a default
							// text, is shown in a dialog.
							if(bean.status==1){
								Utils.showToast(AttendMealSetNewActivity.this, "提交成功");
							}else{
								if(!StringUtil.isEmpty(bean.message)){									
									DialogNewActivity.actionStart(getApplicationContext(), bean.message);
								}else{
									DialogNewActivity.actionStart(getApplicationContext(), "提交失败");
								}
							}
							// The screen closes after any server reply, success or not; network
							// failure and timeout keep it open so the user can retry.
							finish();		
						}
						
						@Override
						public void onNetWorkFailure() {	
							right_mark.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
						}
						
						@Override
						public void onNetWorkTimeOut() {	
							right_mark.setEnabled(true);
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
					});
		}
	}

	private void initTitleViewData() {
		back.setImageResource(R.drawable.title_back_1);
		left.setText(getString(R.string.str_xwg_2));
		tvCenter.setText(getString(R.string.str_xwg_37));
		right_mark.setText(getString(R.string.str_xwg_51));
		right_mark.setVisibility(View.VISIBLE);
		Drawable upload = getResources().getDrawable(R.drawable.detail_upload_1);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size first.
		upload.setBounds(0, 0, upload.getMinimumWidth(), upload.getMinimumHeight());
		right_mark.setCompoundDrawablePadding(5);
		right_mark.setCompoundDrawables(upload, null, null, null);	
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
