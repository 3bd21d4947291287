package com.selvinia.cc.bean;

/**
 * One tree node. Type 0, 1 and 2 mark an industry, a category and an occupation, and ParentOctId
 * links each node upward.
 */
public class MEOccupationResult {
	public String OctId; 	//逻辑主键
	public String Occupation; //职业
	public String ParentOctId; //父节点
	public String Type;		//类型：0为行业，1为类别，2 为具体职业
}
