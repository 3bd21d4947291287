/*
 * Gathers constants for the messaging features: key strings, handler and request codes, message,
 * chat, contact and group type values, storage folders, and parallel title and icon arrays for the
 * attachment and long-press menus. Only PATH and its subfolders are computed, once, when the class
 * is first initialised. Several int and string values are shared by constants with different
 * meanings, so a value must be read together with the code path that produced it.
 */
package com.selvinia.cc.constants;

import android.os.Environment;

import com.selvinia.cc.R;

/**
 * 消息相关参数
 *
 */
public class MessageConstants {

    public static final int ID_NOTIFICATION_MESSAGE = 110;

    public static final int ID_NOTIFICATION_NOTIFY = 111;
    
    public static final String KEY_FROM = "from";

    public static final String KEY_TYPE = "msg_type";

    public static final String KEY_SELECT_CONTACT = "select_contact";
    public static final String KEY_SELECT_GROUP = "select_group";
    public static final String KEY_SELECT_VIDEO_FILES = "select_video_files";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_TRANFER_MESSAGE = "tranfer_message";
    public static final String KEY_PUSH = "push";
    public static final String KEY_GROUPNAME = "groupName";
    public static final String KEY_ADD_MEMBER = "addMember";
    public static final String KEY_GOTOCHAT = "gotoChat";

    /**
     * SELECT_CONTACT_CODE and REFRESH_LIST_VIEW_CODE are both 10000, so they cannot both be case
     * labels in one switch.
     */
    public static final int SELECT_CONTACT_CODE = 10000;

    public static final int REFRESH_LIST_VIEW_CODE = 10000;

    public static final int REFRESH_LIST_VIEW_BOTTOM_CODE = 10001;

    /** 翻页刷新数据 */
    public static final int REFRESH_LIST_VIEW_PAGE_CODE = 10002;

    /**
     * GROUP_BACKGROUD_CODE (10001) and ADD_MEMBER_CODE (10002) share values with
     * REFRESH_LIST_VIEW_BOTTOM_CODE and REFRESH_LIST_VIEW_PAGE_CODE, so a switch can hold only one
     * of each pair.
     */
    public static final int GROUP_BACKGROUD_CODE = 10001;

    public static final int ADD_MEMBER_CODE = 10002;

    public static final int GETUPLOADTOKEN_CODE = 10003;

    public static final int SHOWIMAGEVIEW_CODE = 10004;

    public static final int UPLOAD_IMG_CODE = 100;
    public static final int SEND_LOCATION_CODE = 101;
    public static final int SEND_SMS_CODE = 102;

    public static final int POISEARCH = 1000;

    public static final int NO_MEMORY = 10010;

    /**
     * PHOTO_RESOULT below is also 3, the same value as SEND_SMS_REQUEST_CODE.
     */
    public static final int SEND_SMS_REQUEST_CODE = 3;
    public static final int PHOTO_GRAPH = 91;// 拍照
    public static final int PHOTO_RESOULT = 3;// 结果
    public static final int RECORD_AUDIO = 93;
    public static final int TAKE_VIDEO = 92;

    /**
     * Send outcome given by sign: 1 for success, -1 for failure.
     */
    public static final int SEND_MESSAGE_SCUCCESS_CODE = 1;

    public static final int SEND_MESSAGE_FAILED_CODE = -1;

    public static final int HEAD_EXPIRES = 300000;// 头像过期时间

    public static final int RES_EXPIRES = 87600000;// 图片过期时间

    public static final int ERROR = 1001;

    /**
     * Built from Environment.getExternalStorageDirectory() when the class is first initialised. It
     * ends in a slash, so each folder below is PATH plus a name ending in a slash; changing PATH
     * moves all five folders.
     */
    public static final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/QXT/";
    public static final String IMAGE_PATH = PATH + "image/";
    public static final String MICROVIDEO_PATH = PATH + "microvideo/";
    public static final String AVATAR_SAVEPATH = PATH + "avatar/";
    public static final String DOWNLOAD_PATH = PATH + "download/";
    public static final String FILERECV_PATH = PATH + "fileRecv/";

    // 自定义参数
    public static final String COMETMSG_KICK = "429";
    /**
     * Comet message markers are compared as strings; COMETMSG_KICK above is the string "429", not
     * an int.
     */
    public static final String COMETMSG_NOOP = "noop";
    public static final String COMETMSG_DATA = "data";

    // 消息相关常量
    public static final int MESSAGE_NEW = 1;
    /**
     * MESSAGE_NEW and MESSAGE_STICK are both 1; which one applies depends on the field that holds
     * the value.
     */
    public static final int MESSAGE_SENDDING = 2;
    public static final int MESSAGE_STICK = 1;

    // 消息类型
    // 单聊类型
    public static final String MESSAGE_TYPE_SINGLECHAT_HTTP = "1";// 单聊消息
    /**
     * Type codes are held as strings, so compare them with equals rather than ==.
     */
    public static final String MESSAGE_TYPE_GROUPCHAT_HTTP = "2";// 群聊消息

    // 群组类型
    public static final String GROUP_TYPE_CLASS = "3";// 自动群组
    public static final String GROUP_TYPE_ALL_TEACHER = "4";// 所有老师

    /**
     * As strings, "10" sorts before "9", so ordering these codes as text differs from ordering
     * them as numbers.
     */
    public static final String GROUP_TYPE_CUSTOM_CLASS = "10";// 自定义班级
    public static final String GROUP_TYPE_CUSTOM_GRADE = "9";// 自定义年级

    // 聊天屏蔽参数
    public static final int CHAT_STICK_NO = 0;// 不屏蔽
    public static final int CHAT_STICK_YES = 1;// 屏蔽

    public static final int CHAT_ISNEW_NEW = 1;// 带阅读
    public static final int CHAT_ISNEW_OLD = 0;// 不带阅读

    // 群组角色
    /** 管理员 */
    public static final int GROUP_ADMIN = 1;

    // 消息类型 MESSAGE_
    /** 群聊天 */
    public static final int CHAT_TYPE_GROUP = 2;
    /** 单聊 */
    public static final int CHAT_TYPE_SINGEL = 1;
    /** 默认公告，私信 */
    public static final int CHAT_TYPE_PUBLIC = 3;
    /** 提醒 */
    public static final int CHAT_TYPE_NOTIF = 4;
    /** 短信 */
    public static final int CHAT_TYPE_SMS = 5;
    /** 公告 */
    public static final int CHAT_TYPE_ANNOUNCE = 6;
    /** 作业 */
    public static final int CHAT_TYPE_HOMEWORK = 7;
    /** 小家福 */
    public static final int CHAT_TYPE_XJF = 8;

    // 通信录类型
    /** 班级 */
    public static final String CONTACT_TYPE_CLASS = "1";
    /** 群组 */
    public static final String CONTACT_TYPE_GROUP = "2";
    /** 服务号 */
    public static final String CONTACT_TYPE_PUBLIC = "3";
    /** 短信 */
    public static final String CONTACT_TYPE_SMS = "3";

    /** 服务号 */
    public static final int CONTACTINFO_TYPE_PUBLIC = 3;
    /** 学生 */
    public static final int CONTACTINFO_TYPE_STUDENT = 1;
    /** 老师 */
    public static final int CONTACTINFO_TYPE_TEACHER = 2;
    /** 校长 */
    public static final int CONTACTINFO_TYPE_HEADMASTER = 3;
    // 通讯录性别
    /** 性别未设置 */
    public final static int CONTACT_GENDER_UNDEFINE = 0;
    /** 男 */
    public final static int CONTACT_GENDER_MAN = 1;
    /** 女 */
    public final static int CONTACT_GENDER_WOMAN = 2;

    // 自定义消息类型(主要发送到msg_type=17)
    public static final int MSG_SYSTEM = 17;

    // 群组内变化(主要指群组内的系统消息)
    /** 加入 */
    public final static int MSG_SYSTEM_JOIN = 1;
    /** 退出 */
    public final static int MSG_SYSTEM_OUT = 2;
    /** 群解散 */
    public final static int MSG_SYSTEM_DISMISSED = 4;
    /** 其他系统消息 */
    public final static int MSG_SYSTEM_OTHERELSE = 5;

    // 消息记录的状态
    /** 成功 */
    public final static int MSG_STATUS_SUCCESS = 1;
    /** 失败 */
    public final static int MSG_STATUS_FAIL = -1;
    /** 正在加载 */
    public final static int MSG_STATUS_LOADING = 0;

    // 短信类型
    /** 素材 **/
    public final static int EXPAND_SMS_IMG[] = {R.drawable.photo, R.drawable.camera, R.drawable.location, R.drawable.sms};

    /** 用于页面跳转时传递参数 **/
    public final static String KEY_SEND_SMS = "send_sms";

    /** 成员变动刷新通知 **/
    public final static int ADDMEMBER = 3;
    /**
     * Member-change refresh codes 3, 4 and LOGOUTGROUP 5 run in sequence; UPDATE_GROUP_NAME below
     * reuses 1.
     */
    public final static int REMOVEMEMBER = 4;
    /** 退出班级组刷新通知（其中包括通信录与CHAT刷新） **/
    public final static int LOGOUTGROUP = 5;

    /** 更新群组名称 */
    public final static int UPDATE_GROUP_NAME = 1;


    public final static int UPLOAD_LIST_IMAGE_CODE = 10014;
    public final static int SHOWIMAGEVIEW_CODE_FALSE = 10015;
    public final static int GET_CONTACT_NO_DATA_CODE = 100016;

    /**
     * EXPAND_TITLE pairs by index with EXPAND_IMG (3 entries: album, shoot, location), and
     * EXPAND_SMS_TITLE pairs with EXPAND_SMS_IMG (4 entries, adding SMS). Reordering one array
     * without the other mismatches labels and icons.
     */
    public final static String EXPAND_TITLE[] = {"相册", "拍摄", "位置"};
    public final static String EXPAND_SMS_TITLE[] = {"相册", "拍摄", "位置", "短信"};
    /**
     * EXPAND_TITLE_VIDEO matches EXPAND_IMG_VIDEO: index 3 pairs "小视频" with the microvideo icon.
     */
    public final static String EXPAND_TITLE_VIDEO[] = {"相册", "拍摄", "位置", "小视频"};
    public final static int EXPAND_IMG_VIDEO[] = {R.drawable.photo, R.drawable.camera, R.drawable.location, R.drawable.microvideo};
    /**
     * Pairs with EXPAND_SMS_TITLE_VIDEO, where index 2 is the micro video entry and index 3 the
     * SMS entry.
     */
    public final static int EXPAND_SMS_IMG_VIDEO[] = {R.drawable.photo, R.drawable.camera, R.drawable.microvideo, R.drawable.sms};

    /** 素材 **/
    public final static String EXPAND_SMS_TITLE_VIDEO[] = {"相册", "拍摄", "小视频", "短信"};
    public final static int EXPAND_IMG[] = {R.drawable.photo, R.drawable.camera, R.drawable.location};

    public final static int SEND_TRANFER_MESSAGE_CODE = 10011;
    public final static int GET_GROUP_DATA_CODE = 10012;
    public final static int GET_HTTP_DATA_CODE = 10013;

    public final static String ADD_MEMBER = "add_member";
    // 消息记录长按菜单
    public static final String CHAT_LIST_LONG_ITEM_TEXT_SMS[] = {"复制", "删除", "更多"};

    /**
     * The long-press menus differ in whether copy and forward are offered, and item order varies
     * (delete is first in CHAT_LIST_LONG_ITEM), so handlers must map a click by the array they
     * showed, not by a fixed index.
     */
    public static final String CHAT_LIST_LONG_ITEM_TEXTS[] = {"复制", "转发", "删除", "更多"};
    public static final String CHAT_LIST_LONG_ITEM[] = {"删除", "转发", "更多"};

    public static final String CHAT_LIST_LONG_ITEM_NO_TRANFER[] = {"删除", "更多"};
    public static final int GET_CONTACT_DATA_CODE = 10005;

    /**
     * Two-item confirm menu: index 0 sends the location, index 1 cancels.
     */
    public static final String SENDLOCATION[] = {"发送位置", "取消"};
    public static final int SHOW_TOAST_CODE = 10006;

    public static final int DISSMISS_DIALOG_CODE = 10007;

    // 音频参数
    public static final String SET_GENERALSET = "size_earphone";

    public static final String SET_GENERALSET_ISEARPHONE = "isearphone";

    /**
     * Size bounds for chat pictures. The thumbnail bound is a float, so arithmetic with it is done
     * in floating point.
     */
    public final static int CHAT_IMAGE_MIN_SIZE = 200;
    public final static int CHAT_IMAGE_MAX_SIZE = 960;

    public final static float CHAT_THUMB_IMAGE_MAX_SIZE = 400;


    /**
     * 0X31 is 49 in decimal, distinct from MSG_PUBLIC (33).
     */
    public final static int MSG_PUBLIC_EVENT = 0X31;

    /**
     * MSG_PUBLIC_SEND and MSG_RECEIVE_AUDIO_PLAY below are both 2.
     */
    public final static int MSG_PUBLIC = 33;
    /** 作为发消息的类型 **/
    public final static int MSG_SEND = 0;
    /** 作为收消息的类型 **/
    public final static int MSG_RECEIVE = 1;
    /** 播放语音 **/
    public final static int MSG_RECEIVE_AUDIO_PLAY = 2;
    /** 发送 **/
    public final static int MSG_PUBLIC_SEND = 2;

    /** 文字 **/
    public final static int MSG_TEXT = 1;
    /** 语音 **/
    public final static int MSG_AUDIO = 2;
    /** 图片 **/
    public final static int MSG_IMAGE = 3;
    /** 视频 **/
    public final static int MSG_VEDIO = 4;
    /** 位置 **/
    public final static int MSG_LOCATION = 5;
    /** 短信 **/
    public final static int MSG_SMS = 6;

}
