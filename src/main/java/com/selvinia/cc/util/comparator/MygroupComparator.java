package com.selvinia.cc.util.comparator;

import com.selvinia.cc.util.string.SmsGroupPidComparator;

/**
 * 短信群组排序：与 SmsGroupPidComparator 相同（按类型，再按学校名）
 */
public class MygroupComparator extends SmsGroupPidComparator {
}
