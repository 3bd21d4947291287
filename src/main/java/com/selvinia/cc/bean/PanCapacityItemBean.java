/*
 * Holds one long, all_filesize, reached through PanCapacityBean.analysis_count.
 */
package com.selvinia.cc.bean;

public class PanCapacityItemBean {
   public long all_filesize;
}
