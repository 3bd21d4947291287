package com.selvinia.cc.bean;

import java.util.ArrayList;

public class WorkListResult extends StatusBean {

	/**
	 * list and total carry the listing; the remaining strings hold one work's details, with size
	 * and times as text.
	 */
	public ArrayList<WorkInfoNew> list ;//资料列表
	public int total;
	public String description;
	public String title;// String	作品名
	public String fsize;// 	文件大小
	public String create_at;// time	作品创建时间
	public String modify_at;// 	作品修改时间
	public String lastopen_at;// 	最后翻阅时间

}
