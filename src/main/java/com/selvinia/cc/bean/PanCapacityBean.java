/*
 * A StatusBean with pan_capacity as a long, and analysis_count, whose all_filesize gives a second
 * long.
 */
package com.selvinia.cc.bean;

public class PanCapacityBean extends StatusBean {
public PanCapacityItemBean analysis_count;
    public long pan_capacity;//网盘大小
}
