/*
 * Process-wide singleton holding a set of ids still awaiting a result. Callers add ids with
 * putNotSuccessHid, drop them with removeHid, and poll checkNeedReceiveHid while the set is
 * non-empty.
 */
package com.selvinia.cc.bean;

import android.text.TextUtils;

import java.util.HashSet;

public class HonorNeedSaveData {

	private HashSet<String> set;
	private static HonorNeedSaveData data = new HonorNeedSaveData();

	private HonorNeedSaveData() {
		set = new HashSet<String>();
	}

	public static HonorNeedSaveData getInstance() {
		if (data == null) {
			data = new HonorNeedSaveData();
		}
		return data;
	}

	/**
	 * 放入未收到信息的成果id
	 * 
	 * @param hid
	 */
	public void putNotSuccessHid(String hid) {
		// Null or empty ids are stored under the fixed key "tenhonor", so several blank puts
		// collapse into one entry.
		if (TextUtils.isEmpty(hid)) {
			hid = "tenhonor";
		}
		set.add(hid);
	}

	public HashSet<String> getSmsSuccessHidSet() {
		return set;
	}

	/**
	 * 从集合中移除。表示收到成绩
	 * 
	 * @param hid
	 */
	public void removeHid(String hid) {
		if (set.contains(hid)) {
			set.remove(hid);
		}
	}

	/**
	 * Returns false both for an empty set and for an instance whose set was nulled by clear.
	 */
	public boolean checkNeedReceiveHid() {
		if (set != null && set.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 清空成绩集合
	 */
	public void clear() {
		// Callers must fetch getInstance again after this. It builds a fresh instance with an
		// empty set, while earlier references keep the old instance whose set is null.
		set = null;
		data = null;
		System.gc();
	}
}
