/*
 * Process-wide singleton holding a set of ids still awaiting a result. Callers add ids with
 * putNotSuccessSid, drop them with removeSid, and poll checkNeedReceiveSid while the set is
 * non-empty.
 */
package com.selvinia.cc.bean;

import android.text.TextUtils;

import java.util.HashSet;

public class ExamNeedSaveData {
	private HashSet<String> set;
	private static ExamNeedSaveData data = new ExamNeedSaveData();

	private ExamNeedSaveData() {
		set = new HashSet<String>();
	}

	public static ExamNeedSaveData getInstance() {
		if (data == null) {
			data = new ExamNeedSaveData();
		}
		return data;
	}

	/**
	 * 放入未收到信息的成果id
	 * 
	 * @param sid
	 */
	public void putNotSuccessSid(String sid) {
		// Null or empty ids are stored under the fixed key "tenhonor", so several blank puts
		// collapse into one entry.
		if (TextUtils.isEmpty(sid)) {
			sid = "tenhonor";
		}
		set.add(sid);
	}

	public HashSet<String> getSmsSuccessSidSet() {
		return set;
	}

	/**
	 * 从集合中移除。表示收到成绩
	 * 
	 * @param sid
	 */
	public void removeSid(String sid) {
		if (set.contains(sid)) {
			set.remove(sid);
		}
	}

	/**
	 * Returns false both for an empty set and for an instance whose set was nulled by clear.
	 */
	public boolean checkNeedReceiveSid() {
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
