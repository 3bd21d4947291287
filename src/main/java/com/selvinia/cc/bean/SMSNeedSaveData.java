/*
 * Keeps one shared set of sid strings behind getInstance; callers add, remove and test for
 * entries, and clear discards the set and instance so the next getInstance starts empty.
 */
package com.selvinia.cc.bean;

import android.text.TextUtils;

import java.util.HashSet;

public class SMSNeedSaveData {
    private static SMSNeedSaveData data = new SMSNeedSaveData();
    private HashSet<String> set = new HashSet<String>();

    private SMSNeedSaveData() {

    }

    public static SMSNeedSaveData getInstance() {
        if (data == null) {
            data = new SMSNeedSaveData();
        }
        return data;
    }

    /**
     * Null or empty sids are stored under one fixed key, so all blank inputs collapse into a
     * single entry.
     */
    public void putNotSuccessSid(String sid) {
        if (TextUtils.isEmpty(sid)){
            sid = "fivesms";
        }
        set.add(sid);
    }

    public HashSet<String> getSmsSuccessSidSet() {
        return set;
    }

    public void removeSmsid(String key) {
        if (set.contains(key)) {
            set.remove(key);
        }
    }

    public boolean checkNeedReceiveSmsid(){
        if (set != null && set.size() >0){
            return true;
        }
        return false;
    }

    public void clear() {
        set = null;
        data = null;
        System.gc();
    }

}
