/*
 * Shows the signed-in user's profile card (name, gender badge, CC number and round avatar) above a
 * menu of rows that open other screens. init reads the current ccid and its contact record and
 * fills the views. It runs from initData, again when a user-info broadcast carries a record, and
 * again when a user switch is reported. setListener relies on findViews having filled the view
 * fields, and registers the fragment with four observer subjects and two broadcast receivers on
 * the host activity; onDestroy undoes both. A separate button opens a websocket chat login.
 */
package com.selvinia.cc.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.bean.LiveChatSend;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.HeadDataObserver;
import com.selvinia.cc.ui.observer.HeadManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.pay.bjns.MyBillNewActivity;
import com.selvinia.cc.ui.person.ComplainActivity;
import com.selvinia.cc.ui.person.PersonInfo;
import com.selvinia.cc.ui.person.Set;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.selvinia.cc.websocket.CommonWebSocketClient;
import com.selvinia.cc.websocket.CommonWebSocketListener;

import okhttp3.Response;

public class PersonFragment extends BaseFragment implements View.OnClickListener  , HeadDataObserver , SwitchUserDataObserver , ContactDataObserver{

	RelativeLayout rl_userinfo , rl_share, rl_wallet , rl_set ,person_bill_rl , person_collect_rl;
	ImageView iv_icon, iv_gender;
	TextView tv_name , tv_ccid;
	/**
	 * One round-image option set with the default head icon as placeholder, shared by init,
	 * refreshHeadImageView and ChangeIconReceiver so every avatar load looks the same.
	 */
	DisplayImageOptions options= ImageUtil.getImageOptionRound(R.drawable.head_default_icon);
	String ccid ;
	XwgcApplication app;
	int count = 0 ;
	
	boolean isClickBill = false;
	@Override
	public void initData(Bundle savedInstanceState) {
		init();
	}
	
	/**
	 * Recomputed on each init; when true the collect row is hidden, otherwise it is shown.
	 */
	private boolean isPanIndex = false;
	private void init() {
		
		try {
			//是不是微盘首页Tab
			isPanIndex = XwgUtils.isPanIndex(getContext());
			
			// Every later step needs the activity's application context, so a detached fragment
			// returns here and leaves the views as they were.
			if(getActivity() == null) return;
			
			if (isPanIndex){
				person_collect_rl.setVisibility(View.GONE);
			}else{
				person_collect_rl.setVisibility(View.VISIBLE);
			}
			
			ccid = XwgUtils.getUserCCID(getActivity().getApplicationContext());
			// Fallbacks when no contact record is found: gender 0 hides the badge and the empty
			// name clears the label.
			int gender = 0;
			String name = "";
			Contactinfo contactinfo = XwgUtils.getUserInfo(getActivity().getApplicationContext(), ccid);
			if (contactinfo!=null){
				name = contactinfo.getName();
				gender = contactinfo.getGender();
			}else{
				Contactinfo userInfo = XwgUtils.getUserInfo(getActivity().getApplicationContext(), ccid);
				if ( userInfo!=null){
					name = userInfo.getName();
					gender = userInfo.getGender();
				}
			}
			
			// Gender 1 shows men_01 and 2 shows female; 0 uses INVISIBLE so the badge keeps its
			// layout space, and any other value leaves the badge as it was.
			switch (gender){
			case 1:
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setImageResource(R.drawable.men_01);
				break;
			case 2:
				iv_gender.setVisibility(View.VISIBLE);
				iv_gender.setImageResource(R.drawable.female);
				break;
			case 0:
				iv_gender.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			
			tv_name.setText(name);
			// With an empty ccid the CC label and avatar keep their earlier content; otherwise
			// ccid "123" gives the label "CC号:123" and a 128-size head URL for the avatar.
			if( !TextUtils.isEmpty(ccid)){
				tv_ccid.setText("CC号:"+ccid);
				String headUrl = ImageUtil.getQiniuHeadUrl(ccid , 128);
				ImageUtil.displayImageHead(getActivity(), headUrl , iv_icon , options);
			}
			Clientuser clientuser = XwgUtils.getUserData();
			// The complain row is visible only when stored user data exists with a non-empty
			// mobile equal to one of two fixed numbers; every other case, including no user data,
			// sets it GONE.
			if(clientuser!=null&& !StringUtil.isEmpty(clientuser.getMobile())&&
					(clientuser.getMobile().equals("13800000001")||clientuser.getMobile().equals("13800000002")))
				view.findViewById(R.id.person_complain_rl).setVisibility(View.VISIBLE);
			else
				view.findViewById(R.id.person_complain_rl).setVisibility(View.GONE);
		}catch (Exception e){
			// Everything runs in one try, so an exception partway leaves the earlier views updated
			// and the later ones untouched.
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public void setListener() {
		// The subjects are reached through getInstance, and the matching unregister calls in
		// onDestroy are what remove this fragment from them.
		BaseManagerSubject.getInstance().registerDataSubject(this);
		HeadManagerSubject.getInstance().registerDataSubject(this);
		SwitchUserManagerSubject.getInstance().registerDataSubject(this);
		ContactManagerSubject.getInstance().registerDataSubject(this);
		
		//注册广播接收器
		registUserNameReceiver();
		//注册更新头像广播接收器
		registeChangeHeadIconReceiver();
				
		rl_userinfo.setOnClickListener(this);
		rl_share.setOnClickListener(this);
		rl_wallet.setOnClickListener(this);
		rl_set.setOnClickListener(this);	
		person_bill_rl.setOnClickListener(this);	
		// These three rows are looked up here instead of kept in fields, but still route through
		// onClick below.
		view.findViewById(R.id.person_complain_rl).setOnClickListener(this);
		view.findViewById(R.id.person_collect_rl).setOnClickListener(this);
		view.findViewById(R.id.layout_space).setOnClickListener(this);
		view.findViewById(R.id.startconnect).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a login message for a fixed room with role 1 and a fixed class name; if
				// the current ccid has no contact record it returns before connecting.
				LiveChatSend loginSend = new LiveChatSend();
				loginSend.setType("login");
				loginSend.setRoom_id("58ad1fdc528c0e0021000029");
				String ccid = XwgUtils.getUserCCID(getActivity());
				loginSend.setClient_ccid(ccid);
				Contactinfo userInfo = XwgUtils.getUserInfo(getActivity(), ccid);
				if (userInfo == null) return;
				loginSend.setClient_name(userInfo.getName());
				loginSend.setClient_role(1);
				loginSend.setClient_class("三年级三班");
				loginSend.setClient_face(userInfo.getUrl());
				// Only onSuccess acts, logging the client id; incoming messages, failures and
				// closes are ignored.
				CommonWebSocketClient.getInstance().connect(loginSend,new CommonWebSocketListener() {
					@Override
					public void onMessage(String message) {
					}

					@Override
					public void onMessage(LiveChatRec rec) {
					}

					@Override
					public void onFailure(Throwable t, Response response) {
					}

					@Override
					public void onClosed(int code, String reason) {
					}

					@Override
					public void onSuccess(LiveChatRec rec) {
						Log.i("CommonWebSocketClient", "Login Success" + " Client_Id : " + rec.getClient_id());
					}
				});
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the share, wallet and collect branches run no code, so taps on
		// those rows have no effect.
		if(v.getId() == R.id.person_userinfo_rl){
			startActivity(new Intent(getActivity(),PersonInfo.class));
		}else if(v.getId() == R.id.person_share_rl){
			//推广
		}else if(v.getId() == R.id.person_wallet_rl){
			//钱包
		}else if(v.getId() == R.id.person_set_rl){
			//设置
			startActivity(new Intent(getActivity(),Set.class));
		}else if(v.getId() == R.id.person_bill_rl){
			MyBillNewActivity.actionStart(getContext());
		}else if(v.getId() == R.id.person_collect_rl) {
			//收藏
		}else if(v.getId() == R.id.layout_space){
			gotoSpaceApp();
		}else if(v.getId() == R.id.person_complain_rl) {
			//反馈投诉
			startActivity(new Intent(getActivity(),ComplainActivity.class));
		}
	}

	
	public static PersonFragment newInstance() {
        return new PersonFragment();

    }
	@Override
	public View getFramentLayout(LayoutInflater inflater) {
		// Inflated with a null parent, so no layout params from a container are applied to the
		// root view.
		return inflater.inflate(R.layout.person, null);
	}

	@Override
	public void findViews() {
		iv_icon = (ImageView) view.findViewById(R.id.person_userinfo_icon);
		iv_gender = (ImageView) view.findViewById(R.id.person_userinfo_gender);
		tv_name = (TextView) view.findViewById(R.id.person_userinfo_username);
		tv_ccid = (TextView) view.findViewById(R.id.person_userinfo_ccid);
		rl_userinfo = (RelativeLayout)view.findViewById(R.id.person_userinfo_rl);
		rl_share = (RelativeLayout)view.findViewById(R.id.person_share_rl);
		rl_wallet = (RelativeLayout)view.findViewById(R.id.person_wallet_rl);
		rl_set = (RelativeLayout)view.findViewById(R.id.person_set_rl);
		person_bill_rl = (RelativeLayout)view.findViewById(R.id.person_bill_rl);
		person_collect_rl = (RelativeLayout)view.findViewById(R.id.person_collect_rl);
	}
	
	UserInfoReceiver userInfoReceiver;
	private ChangeIconReceiver changeIconReceiver;
	/**
	 * 注册获取个人信息成功
	 */
	private void registUserNameReceiver() {
		// Both receivers are registered on the host activity, so onDestroy must unregister them
		// from that same activity.
		userInfoReceiver = new UserInfoReceiver ();
		IntentFilter filter = new IntentFilter ();
		filter.addAction("xwgcc.userinfo.getsuccess");
		getActivity ().registerReceiver(userInfoReceiver, filter);
    }
	
	/**
	 * 注册改变头像广播
	 */
	private void registeChangeHeadIconReceiver() {
		changeIconReceiver = new ChangeIconReceiver ();
		IntentFilter filter = new IntentFilter ();
		filter.addAction("10000");
		getActivity ().registerReceiver(changeIconReceiver, filter);
    }
	
	class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
            	// A null action would throw here and is caught below. init is rerun only when the
            	// "userinfo" extra is present, and it reloads the user from XwgUtils rather than
            	// from this extra.
            	if (action.equals("xwgcc.userinfo.getsuccess")) {
					Contactinfo userinfo = (Contactinfo) intent.getSerializableExtra("userinfo");
					if (userinfo!=null) {
						init();
					}
	            }
            }catch (Exception e){
            	e.printStackTrace();
            }
        }
    }
	
	class ChangeIconReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	String imgurl = intent.getStringExtra("imgurl");
        	ImageLoader.getInstance().displayImage("file://"+imgurl, iv_icon , options);
        }
    }
	
	@Override
	public void onDestroy() {
		super .onDestroy();
		// All steps share one try, so an exception from an earlier step skips the later
		// unregistrations and is dropped without logging.
		try {
			getActivity ().unregisterReceiver(userInfoReceiver);
			getActivity ().unregisterReceiver(changeIconReceiver);
			BaseManagerSubject.getInstance().unregisterDataSubject(this);
			HeadManagerSubject.getInstance().unregisterDataSubject(this);
			SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
			ContactManagerSubject.getInstance().unregisterDataSubject(this);
		}catch (Exception e){
		}
	}
	
	@Override
	public void refreshHeadImageView(String ccid) {
		// Ignores empty ids and ids of other users; for the current user the avatar is reloaded at
		// size 128, matching init.
		if (StringUtil.isEmpty(ccid)){
			return;
		}
		if(ccid.equals(XwgUtils.getUserCCID(getActivity()))){
			String headUrl = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(getActivity()) , 128);
			ImageUtil.displayImageHead(getActivity(), headUrl , iv_icon , options);
		}
		
	}

	@Override
	public void switchUser() {
		// A user switch reruns init so name, gender, CC number, avatar and row visibility all
		// reload for the new ccid.
		init();
	}
	/**
	 * 用户空间
	 */
	public void gotoSpaceApp() {
		try {
			// Any exception while opening the space popup is dropped, so the tap then does
			// nothing.
			PopupWindowUtil.getInstance().showSpacePop(getContext(), view);
		}catch (Exception e){
		}
	}


	@Override
	public void notifyGroupData() {
		StringUtil.isEmpty(XwgcApplication.getInstance().bank_id);
	}

	@Override
	public void notifyGroupView() {
		
	}

	@Override
	public void notifyContactData(Mygroup mygroup, String id, int index) {
		
	}
	
	@Override
	public void notifyPublicData() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Cleared every time the fragment returns to the foreground.
		isClickBill = false;
	}
}
