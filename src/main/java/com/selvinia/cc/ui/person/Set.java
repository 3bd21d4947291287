/*
 * Implements the settings screen: it inflates its own layout as the center content, looks up six
 * clickable entries and routes each click to another screen, a logout confirmation or a two-step
 * account-deletion notice. Logout runs as a chain. The confirmation popup calls okClick, which may
 * first request storage permission with request code 3. Then dologout asks the server to log out,
 * and existTask clears the stored login on a background thread before returning to login. The
 * PopupWindowUtil singleton popup is shared across these steps and is dismissed along the way.
 */
package com.selvinia.cc.ui.person;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.GestureListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 
 * @ClassName: Set
 * @Description:  设置界面
 *
 */
public class Set extends BaseActivity implements View.OnClickListener,OKListenter{
	
	TextView tvNewMsgNotice;
	TextView tvBasicSet,tvAboutQXT;
	TextView tvExit;
	TextView wx_bind;
	/**
	 * Holds the inflated layout that getCenterView hands back to the base class.
	 */
	View view;
	/**
	 * Created in initData; until then onTouchEvent reports touches as unhandled.
	 */
	GestureDetector mGDetector;
	private LinearLayout layout_deleteAccount;
	@Override
	protected View getCenterView() {
		// Inflated with a null parent, so the base class decides where the returned view is
		// placed.
		view=LayoutInflater.from(this).inflate(R.layout.set, null);
		return view;
	}

	@Override
	protected void findViews() {
		// These lookups go through the activity, so they only find the views once the center view
		// is part of its content.
		tvNewMsgNotice=(TextView)findViewById(R.id.set_newmsgnotice);
		tvBasicSet=(TextView)findViewById(R.id.set_basicset);
		tvAboutQXT=(TextView)findViewById(R.id.set_aboutqxt);
		tvExit=(TextView)findViewById(R.id.set_exit);
		wx_bind=(TextView)findViewById(R.id.wx_bind);
		layout_deleteAccount=(LinearLayout)findViewById(R.id.layout_deleteAccount);
	}

	@Override
	protected void setListener() {
		tvNewMsgNotice.setOnClickListener(this);
		tvBasicSet.setOnClickListener(this);
		tvAboutQXT.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		wx_bind.setOnClickListener(this);
		layout_deleteAccount.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		changeCenterContent(getResources().getString(R.string.str_set));
		// The gesture listener gets this activity, and onTouchEvent feeds it every touch.
		mGDetector=new GestureDetector(this, new GestureListener(this));
		Clientuser clientuser = XwgUtils.getShareUser();
		// the delete-account entry is only shown for these accounts
		if (clientuser!=null && !StringUtil.isEmpty(clientuser.getMobile()) &&
				(clientuser.getMobile().equals("10000000001")||clientuser.getMobile().equals("10000000002")) ){
			// Visibility is only ever set to VISIBLE here, so any other account keeps whatever the
			// layout declares.
			layout_deleteAccount.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGDetector != null)
			return mGDetector.onTouchEvent(event);
		else
			return false;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.set_newmsgnotice){
			startActivity(new Intent(this,NewMsgNotice.class));
		}else if(v.getId()==R.id.set_basicset){
			startActivity(new Intent(this,BasicSet.class));
		}else if(v.getId()==R.id.set_aboutqxt){
			startActivity(new Intent(this,AbountSchoolThroughActivity.class));
		}else if(v.getId()==R.id.set_exit){
			
			// The popup is anchored to the exit entry with this activity as listener, so OK lands
			// in okClick() and cancel in the empty cancelClick().
			PopupWindowUtil.getInstance().initCancelOkView(this, tvExit, this, "提示","确认退出?");


		}else if(v.getId()==R.id.wx_bind){
			WebChatBindSetActivity.actionStart(this);
		}else if (v.getId() == R.id.layout_deleteAccount){
			deleteAcountDialog();
		}
	}
	
	/**
	 * Sends the logout request with the stored user UUID. The handler's outcome decides whether
	 * the local session also ends.
	 */
	private void dologout(){
		QGHttpRequest.getInstance().doLogout(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), new QGHttpHandler<StatusBean>(this, true) {
			
			@Override
			public void onNetWorkFailure() {
				PopupWindowUtil.getInstance().dismissPopuWindow();
				Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
			}
			
			@Override
			public void onGetDataSuccess(StatusBean t) {
				// Status 1, -200 or -100 all end the local session; any other status only closes
				// the popup and leaves the user logged in.
				if(	t.status==1 || t.status==-200 || t.status==-100){
					existTask();
				}else{
					PopupWindowUtil.getInstance().dismissPopuWindow();
				}
				
			}

			@Override
			public void onNetWorkTimeOut() {
				// A timeout still goes on to the local logout, while a network failure only shows
				// a toast and stays logged in.
				PopupWindowUtil.getInstance().dismissPopuWindow();

				existTask();
			}
		});
		
	}

	
	/**
	 * existLogin runs off the main thread. onPostExecute then dismisses the popup, opens login
	 * through exist2login, finishes this screen and broadcasts com.selvinia.finish.main so any
	 * receiver registered for that action can close itself.
	 */
	private void existTask(){
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				XwgUtils.existLogin(getApplicationContext());
				return null;
			}
			
			protected void onPostExecute(Void result) {
				// A thrown exception is printed and the remaining steps after it are skipped.
				try {
					PopupWindowUtil.getInstance().dismissPopuWindow();

					
					XwgUtils.exist2login(getApplicationContext());
					finish();
					Intent intent = new Intent("com.selvinia.finish.main");
					sendBroadcast(intent);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}.execute();
	}

	@Override
	public void okClick() {
		try {
			// other accounts need the storage permission before logging out
			Clientuser clientuser = XwgUtils.getShareUser();
			// Logout goes ahead at once when no user or mobile is stored, when the permission is
			// already granted, or for the two listed accounts.
			if (clientuser!=null && !StringUtil.isEmpty(clientuser.getMobile()) ) {
				if (!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
						!(clientuser.getMobile().equals("10000000001")||clientuser.getMobile().equals("10000000002"))){
					// Code 3 is matched in onRequestPermissionsResult, which resumes the logout
					// there.
					requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
					return;
				}
			}
			dologout();
			// The flag is saved right after the request is sent, before any response arrives.
			SharePrefrenceUtil.instance(this).saveBoolean("check_memery",true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancelClick() {

	}

	@Override
	public void okClick(String s) {

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Logout proceeds for code 3 whatever grantResults hold, so denying the permission still
		// logs out.
		if (requestCode==3){
			try {
				dologout();
				SharePrefrenceUtil.instance(this).saveBoolean("check_memery",true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shows two popups in sequence, both anchored to layout_center. OK on the warning replaces it
	 * with a contact notice whose buttons do nothing. No account data is removed here.
	 */
	private void deleteAcountDialog(){
		PopupWindowUtil.getInstance().initCancelOkView(this, layout_center, new OKListenter() {
			@Override
			public void okClick() {
				PopupWindowUtil.getInstance().initCancelOkView(Set.this, layout_center, new OKListenter() {
					@Override
					public void okClick() {

					}

					@Override
					public void okClick(String s) {

					}

					@Override
					public void cancelClick() {

					}
				}, "", "请联系示例公司客服，我们会人工与您确认后进行注销账户");
			}

			@Override
			public void okClick(String s) {

			}

			@Override
			public void cancelClick() {

			}
		},"","重要提醒： 注销账户将清除您云空间上的所有内容，您确定要注销吗?");
	}
}
