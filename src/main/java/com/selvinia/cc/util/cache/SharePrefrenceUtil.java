/*
 * Wraps the "Xwgcc" preferences file, whose handle lives in a static field shared by all
 * instances. Each instance or getInstance call builds a new object and reopens that handle.
 * Per-account values use the key joined to the ccid: "settype" with ccid "abc" is stored as
 * "settypeabc". Writes use commit, which writes synchronously. Missing values read as "" or the
 * given default for strings, true for booleans and 0 for numbers.
 */
package com.selvinia.cc.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @ClassName: SharePrefrenceUtil
 * @Description: SharedPreferences的封装
 * */
public class SharePrefrenceUtil {

	private Context mContext;
	private static SharePrefrenceUtil sp;
	private final String PREFERENCE_NAME = "Xwgcc";
	public static SharedPreferences mSharedPreferences;
	SharedPreferences.Editor edit;

	public String user;

	/**
	 * A null Context returns before opening preferences, so the static handle keeps its earlier
	 * value.
	 */
	public SharePrefrenceUtil(Context context) {
		mContext = context;
		sp = this;
		if(context == null) {
			return ;
		}
		try {
			mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME,
					4);
		} catch (Exception e) {
			// If opening with the numeric mode throws, the same file is reopened with
			// MODE_PRIVATE.
			mSharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME,
					Context.MODE_PRIVATE);
		}

	}
	
	public void initConfigData(String ccid){
		// Reads and rewrites each value so that defaults are persisted: settype becomes 1 and SP
		// becomes 16 only when unset, while existing values are kept.
		saveInt("settype", ccid,getInt("settype", ccid,1));
		saveInt("SP", ccid,getInt("SP", ccid, 16));
	}

	public synchronized static SharePrefrenceUtil instance(Context context) {
		// Never reuses an instance; each call replaces the static reference and the static
		// preferences handle.
		return sp = new SharePrefrenceUtil(context);
	}

	public String getPrefString(String key) {
		// Unlike getString, a missing key here returns null, not "".
		return mSharedPreferences.getString(key, null);
	}

	public void saveString(String key, final String value) {
		edit = mSharedPreferences.edit();
		edit.putString(key, value).commit();

	}

	/**
	 * 
	 * @Description: 此方法解决第一次取值时为空的情况
	 */
	public String getString(String key, String... defaults) {
		// Only the first varargs default is used; any extra ones are ignored.
		if (defaults.length > 0) {
			return mSharedPreferences.getString(key, defaults[0]);
		} else {
			return mSharedPreferences.getString(key, "");
		}
	}

	/**
	 * 
	 * @Description: 此方法解决第一次取值时为空的情况
	 */
	public boolean getBoolean(String key, boolean... defaults) {
		if (defaults.length > 0) {
			return mSharedPreferences.getBoolean(key, defaults[0]);
		} else {
			return mSharedPreferences.getBoolean(key, true);
		}
	}
	
	public boolean getBoolean(String key,String ccid, boolean... defaults) {
		// Reads key plus ccid, and defaults to true when no default is passed.
		return mSharedPreferences.getBoolean(key + ccid, defaults.length > 0 ? defaults[0] : true);
	}

	public void saveBoolean(String key, final boolean value) {
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}
	
	public void saveBoolean(String key,String ccid, final boolean value) {
		mSharedPreferences.edit().putBoolean(key + ccid, value).commit();
	}

	public void saveInt(String key, String ccid,int value) {
		mSharedPreferences.edit().putInt(key + ccid, value).commit();
	}
	
	public void saveInt(String key, int value) {
		mSharedPreferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key, String ccid) {
		// A missing per-account int reads as 0. Note that getInt("k", 5) resolves to the plain-key
		// overload, while getInt("k", "5") reads key "k5".
		return mSharedPreferences.getInt(key + ccid, 0);
	}
	public int getInt(String key) {
		return mSharedPreferences.getInt(key, 0);
	}

	public int getInt(String key, int value) {
		return mSharedPreferences.getInt(key, value);
	}
	
	public int getInt(String key, String ccid,int value) {
		return mSharedPreferences.getInt(key + ccid, value);
	}

	public void saveLong(String key, final long value) {
		mSharedPreferences.edit().putLong(key, value).commit();
	}

	public long getLong(String key) {
		return mSharedPreferences.getLong(key, 0l);
	}

	public long getLong(String key, long value) {

		return mSharedPreferences.getLong(key, value);
	}

	public void clear() {
		// Removes every key in the file, including all per-account entries.
		mSharedPreferences.edit().clear().commit();
	}

	/**
	 * Same as instance: a new object on each call.
	 */
	public static SharePrefrenceUtil getInstance(Context context) {
		return instance(context);
	}

	public void putString(String key, String value) {
		saveString(key, value);
	}

	/**
	 * Alias for getInt with key plus ccid, defaulting to 0.
	 */
	public int getIntByKeys(String key, String ccid) {
		return getInt(key, ccid);
	}

	public void putIntByKeys(String key, String ccid, int value) {
		saveInt(key, ccid, value);
	}

}
