package com.selvinia.cc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ids of announcements whose saving did not succeed, until the next full fetch clears them.
 */
public class AnnNeedSaveData {

    private static AnnNeedSaveData instance;

    private final List<String> notSuccessAids = new ArrayList<String>();

    public static synchronized AnnNeedSaveData getInstance() {
        if (instance == null) {
            instance = new AnnNeedSaveData();
        }
        return instance;
    }

    public synchronized void putNotSuccessAid(String aid) {
        if (!notSuccessAids.contains(aid)) {
            notSuccessAids.add(aid);
        }
    }

    public synchronized void clear() {
        notSuccessAids.clear();
    }
}
