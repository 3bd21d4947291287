/*
 * Runs the phone-number login screen. initData pre-fills the mobile and password fields from the
 * shared user and then from the first locally stored Clientuser. loginClick validates the input
 * and hands off to loginUser, which logs in only after the privacy terms have been accepted. While
 * the terms are still unaccepted, loginUser shows the terms popup instead. Accepting the terms
 * saves the flag and starts push, the Umeng consent report and two ad SDKs, then resumes the login
 * if a click opened the popup.
 */
package com.selvinia.cc.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.commonsdk.UMConfigure;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.widget.ClearableEditText;
import com.selvinia.cc.util.DataFormatUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 手机号登录
 */
public class LoginActivity extends BaseActivity{

	ClearableEditText et_mobile,et_passwd;
	ImageView iv_dl1,iv_dl2;
	/**
	 * Holds the password loaded into the field by initData; loginUser compares the typed password
	 * with it to decide whether to hash.
	 */
	String dataPassword="";
	String mobile="",passwd = "";
	/**
	 * Keeps the terms popup from being opened twice while one is showing; loginUser clears it
	 * before each attempt.
	 */
	boolean isShowPop = false;//是否显示了条款弹窗
	TextView tv_findpasswd;
	/**
	 * Vertical position of the login button, passed to the toasts and to addLoginRequest so
	 * messages appear near it.
	 */
	int yOffset;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.login, null);
	}

	@Override
	protected void findViews() {
		hideBack();
		et_mobile = (ClearableEditText) findViewById(R.id.mobile_et);
		et_mobile.setFocusable(true);
		et_mobile.setFocusableInTouchMode(true);
		et_mobile.requestFocus();
		et_passwd = (ClearableEditText) findViewById(R.id.passwd_et);
		iv_dl1=(ImageView)findViewById(R.id.login_divideline1_iv);
		iv_dl2=(ImageView)findViewById(R.id.login_divideline2_iv);
		bt_login=(Button)findViewById(R.id.login_login_bt);
		tv_findpasswd=(TextView)findViewById(R.id.login_findpasswd_tv);
		String content=getResources().getString(R.string.login_tv_findpasswd);  
		SpannableString spanString = new SpannableString(content);
		// The end index is length-1, so the underline covers every character except the last.
		spanString.setSpan(new UnderlineSpan(), 0, content.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tv_findpasswd.setTextSize(14);
		tv_findpasswd.setText(spanString);
	}

	@Override
	protected void setListener() {
		/**密码找回*/
		tv_findpasswd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, FindPasswordActivity.class);
				startActivity(intent);
			}
		});
		
		et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
		        // The divider drawable is the same in both branches; only the clear button's
		        // visibility follows focus.
		        if(et_mobile.hasFocus()){  
		            et_mobile.setClearVisible(true);  
		            iv_dl1.setBackgroundResource(R.drawable.input_black);  
		        }else {
		        	et_mobile.setClearVisible(false);  
		        	iv_dl1.setBackgroundResource(R.drawable.input_black); 
		        }
			}
		});
		
        et_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override  
            public boolean onEditorAction(TextView v, int actionId,  
                    KeyEvent event) {  
                // Pressing Next on the keyboard moves focus to the password field; returning true
                // consumes the action so the default focus search does not run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                	et_passwd.requestFocus();
                	return true;
                }
                return false;  
            }  
		});  
        
        et_passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
		        if(et_passwd.hasFocus()){  
		            et_passwd.setClearVisible(true);  
		            iv_dl2.setBackgroundResource(R.drawable.input_black);  
		        }else {
		        	et_passwd.setClearVisible(false);  
		        	iv_dl2.setBackgroundResource(R.drawable.input_black); 
		        }
			}
		});
	}

	@Override
	protected void initData() {
		hideBack();
		changeCenterContent(this.getString(R.string.login_title_icon_name));
		
		Clientuser shareUser = XwgUtils.getShareUser();
		try {
			if(shareUser != null){
				et_mobile.setText(shareUser.getMobile());
				dataPassword = shareUser.getPasswd();
				et_passwd.setText(dataPassword);
				if (!StringUtil.isEmpty(shareUser.getMobile())) {
					et_mobile.setSelection(shareUser.getMobile().length());
				}
				if (!StringUtil.isEmpty(dataPassword)) {
					et_passwd.setSelection(dataPassword.length());
				}
			}
			// This runs after the shared-user block, so a stored LitePal user overwrites whatever
			// the shared user filled in.
			Clientuser firstDefauleUser = LitePal.findFirst(Clientuser.class);
			if (firstDefauleUser != null) {
				et_mobile.setText(firstDefauleUser.getMobile());
				dataPassword = firstDefauleUser.getPasswd();
				et_passwd.setText(dataPassword);
				if (!StringUtil.isEmpty(firstDefauleUser.getMobile())) {
					et_mobile.setSelection(firstDefauleUser.getMobile().length());
				}
				if (!StringUtil.isEmpty(dataPassword)) {
					et_passwd.setSelection(dataPassword.length());
				}
			}
		} catch (Exception e) {
			// Any failure is only logged, so the fields may be left partly filled.
			e.printStackTrace();
		}
	}

	public void loginClick(View view){
		hideSoftInput();
		// The mobile number is trimmed but the password is not, so spaces in a password are kept.
		mobile = et_mobile.getText().toString().trim();
		passwd = et_passwd.getText().toString();
		if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(passwd)){
		}
		yOffset = getYLoc(bt_login);
		// The checks run in order: empty mobile, empty password, length, then StringUtil.isMobile.
		// A 10-digit number is rejected by the length check before isMobile is called. Each
		// failure re-enables the button and shows a toast.
		if(TextUtils.isEmpty(mobile)) {
			bt_login.setEnabled(true);
			Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入手机号", yOffset);
			return;
		}
		if(TextUtils.isEmpty(passwd)) {
			bt_login.setEnabled(true);
			Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入密码", yOffset);
			return;
		}
		if(mobile.length()!= 11) {
			bt_login.setEnabled(true);
			Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入正确的手机号", yOffset);
			return;
		}

		if(!StringUtil.isMobile(mobile)){
			bt_login.setEnabled(true);
			Utils.showToastSpecifiedLoc(getApplicationContext(), "请输入正确的手机号", yOffset);
		} else {
			loginUser();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the button, which loginUser disables before sending a hashed password, so it
		// is usable again when the screen returns.
		bt_login.setEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void back() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		bt_login.setEnabled(true);
		// For the back key, intentHome is called and super.onKeyDown is skipped.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			intentHome();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 处理请求结果
		if(requestCode == 3) {
			try {
				boolean isFirstStart = SharePrefrenceUtil
						.instance(getApplicationContext()).getBoolean(
								"isFirstStart", true);
				DebugUtils.error("isFirstStart:",isFirstStart+"");
				if(isFirstStart){
					FileUtils.deleteSDDataBase();//将db数据库文件删除掉
					SharePrefrenceUtil.instance(getApplicationContext())
							.saveBoolean("isFirstStart", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try{
				loginUser(); 
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Sends a login only when the terms are already accepted. If the typed password equals
	 * dataPassword, it is sent unchanged. Otherwise it must be 6 to 15 characters and is replaced
	 * by its md5 before sending. For example, "abc123" is hashed, while "abc12" gets the length
	 * toast.
	 */
	private void loginUser(){
		// Reset so that each attempt can open the terms popup again if the terms are still not
		// accepted.
		isShowPop = false;
		if(showPrivatesView(true)){
			if(passwd.equals(dataPassword)){
				addLoginRequest(mobile, passwd,yOffset);
			} else{
				if(passwd.length()>=6&&passwd.length()<=15){
					passwd= DataFormatUtil.md5(passwd);
					bt_login.setEnabled(false); 
					addLoginRequest(mobile, passwd,yOffset);
				} else{
					bt_login.setEnabled(true);
					Utils.showToastSpecifiedLoc(getApplicationContext(), "密码不能小于6位或大于15位", yOffset);
				}
			}
		} else{
			// Terms not yet accepted: the popup was just shown, and its OK handler calls loginUser
			// again.
			bt_login.setEnabled(true);
		}
	
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Shows the terms popup when the window gains focus, with false so that accepting it
			// does not start a login.
			showPrivatesView(false);
		}
	}

	/**显示条款信息
	 * @param isFromLoginClcik 是否点击登录进来的弹窗
	 * */
	private boolean showPrivatesView(final boolean isFromLoginClcik){
		// The terms count as unaccepted until the OK handler saves true under show_privates.
		boolean ishow = SharePrefrenceUtil.instance(LoginActivity.this).getBoolean("show_privates",false);
		if(!ishow&&!isShowPop){
			isShowPop = true;
			PopupWindowUtil.getInstance().initPrivatesView(LoginActivity.this ,layout_center,new OKListenter() {

				@Override
				public void okClick() {
					try {
						// The acceptance is saved first. Then push, the Umeng grant and the ad
						// SDKs start, and the login resumes last, so the repeated loginUser call
						// reads true.
						SharePrefrenceUtil.instance(LoginActivity.this).saveBoolean("show_privates",true);
						XwgUtils.initUpush(getApplicationContext());
						UMConfigure.submitPolicyGrantResult(LoginActivity.this, true);
						initAdvertData();
						if(isFromLoginClcik){
							LoginActivity.this.loginUser();
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}

				@Override
				public void cancelClick() {
					
				}

				@Override
				public void okClick(String type) {
					
				}
			});
		}

		// Returns the flag read before the popup, so the first call stays false even if the user
		// accepts later.
		return ishow;
	}



	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	/**
	 * Starts the GDT SDK through initAdevert, then BeiZis with the APPID.
	 */
	private void initAdvertData() {
		initAdevert();
		//贝兹广告
		BeiZis.init(this, Constants.APPID, new BeiZiCustomController() {
			/**
			 * 是否允许SDK主动使用ACCESS_WIFI_STATE权限
			 * @return true 为允许，false为禁止
			 */
			@Override
			public boolean isCanUseWifiState() {
				// Each method of this controller returns true, granting the SDK use of Wi-Fi
				// state, GAID, location, OAID and phone state.
				return true;
			}

			@Override
			public boolean isCanUseGaid() {
				return true;
			}
			@Override
			public boolean isCanUseLocation() {
				return true;
			}

			@Override
			public boolean isCanUseOaid() {
				return true;
			}

			@Override
			public boolean isCanUsePhoneState() {
				return true;
			}
		});
	}

	private void initAdevert(){
		// Privacy switches for GlobalSetting: mac_address off and android_id on.
		Map<String, Boolean> boolMap = new HashMap();
		boolMap.put("mac_address",false);
		boolMap.put("android_id",true);
		GlobalSetting.setAgreeReadPrivacyInfo(boolMap);
		Map<String, Boolean> boolMapJP = new HashMap();
		// Sets the soate entry to false in the conversion-optimisation settings.
		boolMapJP.put("soate",false);
		GlobalSetting.setConvOptimizeInfo(boolMapJP);
		//广点通广告
		Map<String, String> data = new HashMap<String, String>();
		data.put("shakable","0");
		GlobalSetting.setExtraUserData(data);
		// The SDK is started only after all the GlobalSetting calls above have been made.
		GDTAdSdk.init(getApplicationContext(), Constants.AD_APPID);//广点通广告
	}
}
