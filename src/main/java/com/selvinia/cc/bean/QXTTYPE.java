package com.selvinia.cc.bean;

/**
 * Reordering the constants changes ordinal(), and renaming one changes name() and valueOf().
 */
public enum  QXTTYPE {
	SMS,//沟通
	ANNOUNCE,//通知公告
	ANNOUNCE_RECEIPT,//通知公告回执
	HOMEWORK,//作业
	EXAM,//考试
	HONOR,//荣誉
	BLOG,//问卷
	COMPAIGN,//活动
	PHOTO,//专辑
	VIDEO,//精品课程视频
	FILE,//云课件
	COMPAIN_WORK,//活动作品
	PX,//评选投票
	PAN,//网盘
	URL_LINK,//链接
	WORK, //在线作业
	SQUARE,//话题
	COI//组织管理发布的那些东西
}
