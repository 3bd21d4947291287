/*
 * Caches each account's user record as Gson JSON in a private SharedPreferences file, keyed by its
 * ccid, along with the account-level multi-identity flag, user-type list and special-type list.
 * Each reader goes through getClientUser, which reopens the preferences via init and deserializes
 * the stored record, or returns null if there is none. getStudentOid and getUserName first look in
 * the cached in-school info. When it is missing, they fetch it over the network, store it on the
 * record and save the record again, reporting the result through the listener.
 */
package com.selvinia.cc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.bean.UserInfoInSchoolBean;
import com.selvinia.cc.bean.UserTypeBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

/**
 * 
* @ClassName: UserInfoSf 
* @Description: 用户信息缓存
*
 */
public class UserInfoSf {
	
	/**
	 * 账户多身份类型：0单身份，1多身份
	 */
	public final static String KEY_MULTIUSER = "multiuser";
	public final static int TYPE_MULTIUSER_SINGLE = 0;
	public final static int TYPE_MULTIUSER_MULTI = 1;
	
	/**
	 * 特殊学校类型
	 */
	public final static String KEY_SPECIALTYPES = "specialtypes";

	/**
	 * Holds the JSON form of the non-empty UserTypeBean list written by saveUserInfo.
	 */
	public final static String KEY_USERTYPES = "usertypes";
	
	/**
	 * 云盘特殊学校标识
	 */
	public final static String TYPE_YUN_PAN = "30";
	/**
	 * 招标配课特殊学校标识
	 */
	public final static String TYPE_ZBPK = "20";
	/**
	 * Chooses which value getNetUserInfoInSchool hands to the listener: the class oid, or the real
	 * name for TYPE_USERNAME.
	 */
	private final static String TYPE_OID = "oid";
	private final static String TYPE_USERNAME = "username";
	private SharedPreferences sf;
	/**
	 * Volatile so the double-checked locking in getInstance never publishes a partly built object
	 * to another thread.
	 */
	private volatile static UserInfoSf instance;
	private final static String SF_NAME = "userinfocache";
	
	private UserInfoSf(){}
	
	public static UserInfoSf getInstance(){
		if(instance == null){
			synchronized (UserInfoSf.class) {
				if(instance == null){
					instance = new UserInfoSf();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Called at the start of every access so the preferences handle exists; a null Context returns
	 * early and keeps whatever handle an earlier call obtained.
	 */
	private void init(Context c){
		if(c == null) {
			return ;
		}
		try {
			sf = c.getSharedPreferences(SF_NAME,Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存用户信息
	 * @param clientuser 用户信息
	 */
	public void saveUserInfo(Context c,Clientuser clientuser){
		init(c);
		String ccid = clientuser.getCcid();
		int multiuser = clientuser.getMultiuser();
		List<UserTypeBean> usertype = clientuser.usertype;
		List<String> special_type = clientuser.special_type;
		String user_types = "";
		String special_type_str = "";
		Gson mGson = new Gson();
		// A null or empty list leaves the string empty, which skips its write below, so the value
		// stored earlier under that key stays.
		if(usertype != null && usertype.size() > 0){
			user_types  = new Gson().toJson(usertype, new TypeToken<List<UserTypeBean>>() {}.getType());
		}
		if(special_type != null && special_type.size() > 0){
			special_type_str  = new Gson().toJson(special_type, new TypeToken<List<String>>() {}.getType());
		}	
		// The multi-identity flag is written on every save, even when the lists are empty.
		sf.edit().putInt(KEY_MULTIUSER, multiuser).apply();
		if(!TextUtils.isEmpty(user_types)) {
			sf.edit().putString(KEY_USERTYPES, user_types).apply();
		}
		
		if(!TextUtils.isEmpty(special_type_str)) {
			sf.edit().putString(KEY_SPECIALTYPES, special_type_str).apply();
		}
		
		init(c);
		// The whole record, including any userInfoInSchool attached by the network path, is stored
		// under the ccid as its key.
		String info = mGson.toJson(clientuser);	
		sf.edit().putString(ccid, info).apply();
	}
	
	/**
	 * 得到对应ccid的用户信息
	 */
	public Clientuser getClientUser(Context c ,String ccid) {
		init(c);
		String info = null;
		// Returns null when the ccid key is absent or holds an empty string.
		if(sf.contains(ccid)) {
			info = sf.getString(ccid, null);
		}
		if(TextUtils.isEmpty(info)) {
			return null;
		}
		
		return 	new Gson().fromJson(info,Clientuser.class);
	}
	
	/**
	 * 说明: 获取当前学校班级ID
	 */
	public String getTopOid(Context c,String ccid) {
		String topoid = null;
		Clientuser user = getClientUser(c,ccid);
		if(user != null){
			List<UserTypeBean> usertype = user.usertype;
			if(usertype != null && usertype.size() > 0){
				// Takes the first user type's id; for example, an id of 1024 becomes "1024". With
				// no user types the result stays null.
				topoid = String.valueOf(usertype.get(0).id);
			}
		}

		return topoid;
	}
	
	/**
	 * 说明: 是否为云盘特殊学校
	 */
	public boolean isYunPanSpecialTypeSchool(Context c,String ccid) {
		boolean flag = false;
		Clientuser user = getClientUser(c,ccid);
		if(user != null){
			List<String> special_type = user.special_type;
			if(special_type != null && special_type.size() > 0){
				// Stops at the first entry equal to "30"; a null or empty list, or no cached
				// record, gives false.
				for(int i = 0 ; i < special_type.size() ; i ++){
					if(TextUtils.equals(special_type.get(i), TYPE_YUN_PAN)){
						flag = true;
						break;
					}
				}
			}
		}

		return flag;
	}
	
	/**
	 * 说明: 是否为招标配课特殊学校，始终返回false
	 */
	public boolean isZbpkSpecialTypeSchool(Context c,String ccid) {
		boolean flag = false;

		return flag;
	}
	
	public UserTypeBean getUserTypeBean(Context c,String ccid, String topoid){
		UserTypeBean usertype = null;
		Clientuser user = getClientUser(c,ccid);
		if(user != null){
			List<UserTypeBean> usertypelist = user.usertype;
			if(usertypelist != null && usertypelist.size() > 0){
				// An empty topoid selects the first type. Otherwise the loop runs to the end
				// without breaking, so among duplicate ids the last match wins, and no match
				// returns null.
				if(TextUtils.isEmpty(topoid)){
					usertype = usertypelist.get(0);
				}else{
					for(int i = 0 ; i < usertypelist.size() ; i ++){
						UserTypeBean u = usertypelist.get(i);
						if(TextUtils.equals(String.valueOf(u.id), topoid)){
							usertype = u;
						}
					}
				}
			}
		}
		return usertype;
	}
	
	public UserTypeBean getUserTypeBean(Context c,String ccid){
		// Passing "" always selects the first user type, if there is one.
		return getUserTypeBean(c, ccid, "");
	}
	
	public void getStudentOid(Context c, String ccid, String topoid,UserInfoInSchoolListener l){
		Clientuser user = getClientUser(c,ccid);

		if(user != null) {
			UserInfoInSchoolBean userInfoInSchool = user.userInfoInSchool;
			String oid = null;
			if(userInfoInSchool != null){
				oid = userInfoInSchool.getFirst_classoid();
			}
			// Goes to the network only when no cached class oid exists; a cached value answers
			// synchronously.
			if(TextUtils.isEmpty(oid)) {
				getNetUserInfoInSchool(user, c, ccid, topoid, l, TYPE_OID);
			}else {
				if(l != null) {
					l.success(oid);
				}
			}
		} else if(l != null){
			l.failed("没有用户信息");
		}
	}
	
	
	/**
	 * On status 1 the value is first_classoid, or topoid if that is empty; TYPE_USERNAME replaces
	 * it with the real name. Null data or any other status calls neither callback.
	 */
	private void getNetUserInfoInSchool(final Clientuser user, final Context c, final String ccid, final String topoid,final UserInfoInSchoolListener l,final String type) {
		QGHttpRequest.getInstance().getUserInfoInSchool(c, ccid, topoid, new QGHttpHandler<UserInfoInSchoolBean>(c, true) {

			@Override
			public void onGetDataSuccess(UserInfoInSchoolBean data) {
				if (data != null && data.getStatus() == 1) {
					String oid = null;
					if(!StringUtil.isEmpty(data.getFirst_classoid())){
						oid = data.getFirst_classoid();
					}else{
						oid = data.getTopoid();
					}
					if(type.equals(TYPE_USERNAME)) {
						oid = data.getRealname();
					}
					// The fetched data is attached and persisted only when a value was found and a
					// listener exists; success is reported before the save.
					if(!TextUtils.isEmpty(oid) && l != null) {
						user.userInfoInSchool = data;
						l.success(oid);
						UserInfoSf.getInstance().saveUserInfo(c,user);
					}else if(l != null){
						l.failed("获取数据失败");
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				if(l != null) {
					l.failed("获取数据失败");
				}
			}

			@Override
			public void onNetWorkTimeOut() {
				if(l != null) {
					l.failed("获取数据失败");
				}
			}

		});
	}
	
	public void getUserName(final Context c, final String ccid, final String topoid,final UserInfoInSchoolListener l){
		Clientuser user = getClientUser(c,ccid);
		if(user != null) {
			UserInfoInSchoolBean userInfoInSchool = user.userInfoInSchool;
			String username = null;
			if(userInfoInSchool != null){
				username = userInfoInSchool.getRealname();
			}
			// Same cache-then-network path as getStudentOid, but the value read is the real name.
			if(TextUtils.isEmpty(username)) {
				getNetUserInfoInSchool(user, c, ccid, topoid, l,TYPE_USERNAME);
			}else {
				if(l != null) l.success(username);
			}
		}else if(l != null) {
			l.failed("没有用户信息");
		}
	}
	/**
	 * 
	* @ClassName: UserInfoInSchoolListener 
	* @Description: 获取班级id回调
	*
	 */
	public interface UserInfoInSchoolListener {
		/**
		 * Receives the class oid or the real name, depending on which method started the lookup.
		 */
		public void success(String a);
		public void failed(String msg);
	}
	
}
