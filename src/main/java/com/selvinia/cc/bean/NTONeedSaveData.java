/*
 * Lazily recreated singleton holding a set of nid strings not yet handled successfully; callers
 * add and remove ids and ask whether any remain.
 */
package com.selvinia.cc.bean;

import java.util.HashSet;

public class NTONeedSaveData {
    private static NTONeedSaveData data = new NTONeedSaveData();
    private HashSet<String> set;

    private NTONeedSaveData() {
        set = new HashSet<>();
    }

    public static NTONeedSaveData getInstance() {
        if (data == null) {
            data = new NTONeedSaveData();
        }
        return data;
    }

    public void putNotSuccessNid(String nid) {
        set.add(nid);
    }

    public HashSet<String> getNotSuccessNidSet() {
        return set;
    }

    public void removeNid(String nid) {
        if (set.contains(nid)) {
            set.remove(nid);
        }
    }

    /**
     * True only when the set exists and holds at least one entry, so after clear it returns false
     * instead of throwing.
     */
    public boolean checkNeedReceiveNid() {
        if (this.set != null && this.set.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the set and the static instance, so the next getInstance call builds a fresh object
     * with an empty set.
     */
    public void clear() {
        set = null;
        data = null;
        System.gc();
    }
}
