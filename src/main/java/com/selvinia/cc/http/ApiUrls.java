/*
 * Holds the absolute endpoint addresses the client calls, as public static String fields grouped
 * by server. The servers are the push, api22, bj, api30, class-space, pay, hd and xjf hosts. No
 * method builds or checks a URL, and every field is a complete literal except BBLOG_REMOVE_URL,
 * which copies BLOG_REMOVE_URL when the class initializes. Fields declared final with a literal
 * are compile-time constants that javac copies into the calling classes. The non-final fields are
 * read from this class at run time and can be reassigned by any code.
 */
package com.selvinia.cc.http;

/**
 * Has only static fields and no methods; with no constructor declared, Java supplies a public
 * no-argument one, and an instance would carry no state of its own.
 */
public class ApiUrls {
	/**
	 * Push server host, written without a trailing slash, unlike the other bases here, so a path
	 * joined to it by plain concatenation must bring its own leading slash, as in PUSH_HOST +
	 * "/x".
	 */
	public static final String PUSH_HOST = "http://push.app.example";
	public static final String BASE_URL_22 = "http://api22.app.example/";
	/**
	 * SAVE_PHOTO_URL is the only full URL in this class on the bj host, and it is a separate
	 * literal that does not follow changes made here.
	 */
	public static final String BJ_BASE_URL = "http://bj.app.example/";
	/**
	 * The api30 host is named by the B-prefixed resource paths further down, such as Balbum,
	 * Bphoto, Bannounce2 and Battend, and also by its own Cloud token and User calls. Those paths
	 * use snake_case method names such as get_list_byccid, while the api22 paths use camelCase
	 * such as getGroupList.
	 */
	public static final String BASE_URL_30 = "http://api30.app.example/";
	/**
	 * The class-space jump addresses further down each repeat this prefix in full and then add a
	 * module and bj2Space, or external2Space for BLOG_EXTERNAL_SPACE_URL. VIDEO_SPACE_URL and
	 * CLASS_VIDEO_SPACE_URL hold the same string.
	 */
	public static final String SPACE_API_URL = "http://i.app.example/Api/";

	/**
	 * The four account calls from here to EDIT_PASSWORD_BY_AUTH_CODE_URL use https on the api22
	 * host. The User, Common, Cloud and later Account calls on that host, such as LOGOUT_URL, use
	 * plain http.
	 */
	public static final String LOGIN_URL = "https://api22.app.example/Account/doLogin";
	/**
	 * Shares the /Account/ prefix with login and the check and edit-password calls, while
	 * GET_MODIFY_MOBILE_AUTH_CODE_URL further down is a separate Account path with its own method
	 * name.
	 */
	public static final String GET_AUTH_CODE_URL = "https://api22.app.example/Account/getAuthcode";
	public static final String CHECK_AUTH_CODE_URL = "https://api22.app.example/Account/checkAuthcode";
	/**
	 * This is the last of the https account calls; EDIT_USER_MOBILE_URL right after it, as well as
	 * the later GET_MODIFY_MOBILE_AUTH_CODE_URL and GET_MULTI_USER_URL, reach the same host over
	 * http.
	 */
	public static final String EDIT_PASSWORD_BY_AUTH_CODE_URL = "https://api22.app.example/Account/editPasswordByAuthcode";
	/**
	 * This is one of several /User/ paths on api22, alongside the group, contact and
	 * EDIT_USER_DETAIL_URL calls. The User paths on api30 further down, such as
	 * get_rolelist_byschool, follow that host's snake_case naming instead.
	 */
	public static final String EDIT_USER_MOBILE_URL = "http://api22.app.example/User/editUserMobile";
	/**
	 * This is the only /Common/ path in the class; the related /Client/ calls (CHECK_VERSION_URL,
	 * SEND_FEEDBACK_URL, LAST_APP_URL) sit further down on the same host.
	 */
	public static final String GET_ADVERTISE_URL = "http://api22.app.example/Common/getAdvertise";
	/**
	 * This is the first of three /Cloud/ token calls on api22, with GET_TOKEN_URL and
	 * GET_LONG_STORAGE_TOKEN_URL. The api30 host has its own Cloud calls, get_common_token,
	 * get_video_token and get_announce_audio_token, under different paths.
	 */
	public static final String GET_FACE_TOKEN_URL = "http://api22.app.example/Cloud/getFaceToken";
	/**
	 * Differs from GET_LONG_STORAGE_TOKEN_URL only in the method segment, getToken versus
	 * getLongStorageToken; all Cloud calls in this class use plain http.
	 */
	public static final String GET_TOKEN_URL = "http://api22.app.example/Cloud/getToken";
	// （云存储长期token）
	public static final String GET_LONG_STORAGE_TOKEN_URL = "http://api22.app.example/Cloud/getLongStorageToken";

	/**
	 * This and RECV_MSG_URL are the only /Msg/ paths. SMS goes elsewhere: to Sms/send on api22 and
	 * to the Bsms paths on api30.
	 */
	public static final String SEND_MSG_URL = "http://api22.app.example/Msg/sendMsg";
	/**
	 * Shares its path prefix with SEND_MSG_URL and differs from it only in the last segment.
	 */
	public static final String RECV_MSG_URL = "http://api22.app.example/Msg/recvMsg";

	/**
	 * The /Notification/ family on api22 continues below with add, last, homework info and
	 * receipt, getReceipt, addReceipt and submitHomework. The api30 host has separate Bannounce2
	 * and Bhomework paths with their own list, info and receipt calls.
	 */
	public static final String GET_NOTIFICATION_LIST_URL = "http://api22.app.example/Notification/getNotificationList";
	/**
	 * Holds the same literal as CREATE_DISCUSSION_GROUP_URL further down. Because both are string
	 * literals, they are the same interned String object, yet editing one literal leaves the other
	 * unchanged.
	 */
	public static final String CREATE_GROUP_URL = "http://api22.app.example/User/createGroup";
	/**
	 * None of the group paths carries a placeholder, so any identifier for a group has to travel
	 * in the request parameters rather than in the URL.
	 */
	public static final String GET_GROUP_LIST_URL = "http://api22.app.example/User/getGroupList";
	/**
	 * Read counterpart of EDIT_GROUP_DETAIL_URL on the next line; the two differ only in the get
	 * or edit prefix of the method segment.
	 */
	public static final String GET_GROUP_DETAIL_URL = "http://api22.app.example/User/getGroupDetail";
	public static final String EDIT_GROUP_DETAIL_URL = "http://api22.app.example/User/editGroupDetail";
	public static final String GET_GROUP_ICON_URL = "http://api22.app.example/User/getGroupIcon";
	/**
	 * Contact list and detail follow the same list and detail pairing as the group calls above,
	 * also under /User/ on api22.
	 */
	public static final String GET_CONTACT_LIST_URL = "http://api22.app.example/User/getContactList";
	public static final String GET_CONTACT_DETAIL_URL = "http://api22.app.example/User/getContactDetail";
	/**
	 * Shares the /PA/ prefix with the subscribe, unsubscribe, getMenu and sendEvent calls further
	 * down, all on api22 over http.
	 */
	public static final String PA_QUERY_URL = "http://api22.app.example/PA/query";

	// 通知发送接口
	public static final String ADD_NOTIFICATION_URL = "http://api22.app.example/Notification/addNotification";
	// 最新通知接口
	public static final String GET_LAST_NOTIFICATION_URL = "http://api22.app.example/Notification/getLastNotification";

	// 作业预览
	public static final String GET_HOMEWORK_INFO_URL = "http://api22.app.example/Notification/getHomeworkInfo";
	// 作业回执
	public static final String GET_HOMEWORK_RECEIPT_URL = "http://api22.app.example/Notification/getHomeworkReceipt";

	// 短信
	public static final String SMS_CREATE_URL = "http://api30.app.example/Bsms/create_byccid";

	// 发送短信
	public static final String SMS_SEND_URL = "http://api22.app.example/Sms/send";

	// 关注公共号
	public static final String PA_SUBSCRIBE_URL = "http://api22.app.example/PA/subscribe";
	// 取消关注公共号
	public static final String PA_UNSUBSCRIBE_URL = "http://api22.app.example/PA/unsubscribe";
	// 公共号菜单
	public static final String PA_GET_MENU_URL = "http://api22.app.example/PA/getMenu";
	// 公共号事件处理
	public static final String PA_SEND_EVENT_URL = "http://api22.app.example/PA/sendEvent";

	// 用户设置接口///////////////////////////////////////
	// 修改用户信息
	public static final String EDIT_USER_DETAIL_URL = "http://api22.app.example/User/editUserDetail";
	// 版检测
	public static final String CHECK_VERSION_URL = "http://api22.app.example/Client/checkVersion";
	// 登出
	public static final String LOGOUT_URL = "http://api22.app.example/Account/doLogout";
	// 意见反馈
	public static final String SEND_FEEDBACK_URL = "http://api22.app.example/Client/sendFeedback";
	// 通知回执概况数据
	public static final String GET_RECEIPT_URL = "http://api22.app.example/Notification/getReceipt";
	// 最新APP启动页
	public static final String LAST_APP_URL = "http://api22.app.example/Client/lastApp";
	// 手机验证码
	public static final String GET_MODIFY_MOBILE_AUTH_CODE_URL = "http://api22.app.example/Account/getModifyMobileAuthCode";
	// 添加回执
	public static final String ADD_RECEIPT_URL = "http://api22.app.example/Notification/addReceipt";
	// 发现埋点接口
	public static final String DISCOVER_MENU_URL = "http://api22.app.example/Discover/menu";
	// 发表说说
	public static final String ADD_SHARE_URL = "http://api22.app.example/Share/addShare2";
	// 保存图片到成长档案
	public static final String SAVE_PHOTO_URL = "http://bj.app.example/MobileWebAlbum/savePhoto";

	// 获取多账号
	public static final String GET_MULTI_USER_URL = "http://api22.app.example/Account/getMultiUser";

	// 坐标接口
	public static final String SET_GPS_LOCATION_URL = "http://api22.app.example/Geo/setGPSLoation";
	// 推送服务地址
	public static final String GET_ICOMET_SERVER_URL = "http://api22.app.example/Account/getIcometServer";
	/**
	 * 支付接口根地址
	 */
	public static final String PAY_BASE_URL = "https://pay.app.example/SLPay/";
	/**
	 * 签名函数
	 */
	public static final String PAY_MAKE_SIGN_URL = "https://pay.app.example/SLPay/makeSign";
	/**
	 * 应缴费项查询
	 */
	public static final String PAY_GET_OBLIGATIONS_URL = "https://pay.app.example/SLPay/getObligations";
	/**
	 * 查询某设备下得一卡通
	 */
	public static final String PAY_GET_CARDS_URL = "https://pay.app.example/SLPay/getCards";
	/**
	 * 获得某一应缴费项得明细信息
	 */
	public static final String PAY_GET_OBLIGATION_DETAIL_URL = "https://pay.app.example/SLPay/getObligationDetail";
	/**
	 * 获得可用余额以及历史流水账
	 */
	public static final String PAY_GET_BILLS_URL = "https://pay.app.example/SLPay/getBills";
	/**
	 * 绑定或添加一卡通
	 */
	public static final String PAY_SET_CUSTOM_BIND_URL = "https://pay.app.example/SLPay/setCustomBind";
	/**
	 * 解绑一卡通(支持解绑多张)
	 */
	public static final String PAY_SET_CUSTOM_REMOVE_BIND_URL = "https://pay.app.example/SLPay/setCustomRemoveBind";
	/**
	 * 支付短信接口
	 */
	public static final String PAY_GET_VERIFY_CODE_URL = "https://pay.app.example/SLPay/getVerifyCode";
	/**
	 * 支付接口
	 */
	public static final String PAY_ORDER_PAY_URL = "https://pay.app.example/SLPay/orderPay";
	/**
	 * 订单查询接口
	 */
	public static final String PAY_QUERY_ORDER_URL = "https://pay.app.example/SLPay/queryOrder";
	/**
	 * 获取支付消息提醒
	 */
	public static final String PAY_GET_PROMPT_MSG_URL = "https://pay.app.example/SLPay/getPromptMsg";
	/**
	 * 创建讨论组
	 */
	public static final String CREATE_DISCUSSION_GROUP_URL = "http://api22.app.example/User/createGroup";
	/**
	 * 获取群发短信列表接口
	 */
	public static final String SMS_LIST_URL = "http://api30.app.example/Bsms/get_list_byccid";
	/**
	 * 获取群发短信详情接口
	 */
	public static final String SMS_INFO_URL = "http://api30.app.example/Bsms/get_info";

	/**
	 * 家长交作业
	 */
	public static final String SUBMIT_HOMEWORK_URL = "http://api22.app.example/Notification/submitHomework";

	/**
	 * 创建考勤
	 */
	public static final String EXAM_CREATE_URL = "http://api30.app.example/Bexam/create";
	/**
	 * 删除考勤
	 */
	public static final String EXAM_REMOVE_URL = "http://api30.app.example/Bexam/remove";

	/**
	 * 创建相册
	 */
	public static final String ALBUM_CREATE_URL = "http://api30.app.example/Balbum/create";
	/**
	 * 删除相册
	 */
	public static final String ALBUM_REMOVE_URL = "http://api30.app.example/Balbum/remove";
	/**
	 * 修改相册信息
	 */
	public static final String ALBUM_MODIFY_INFO_URL = "http://api30.app.example/Balbum/modify_info";
	/**
	 * 获取班级相册列表
	 */
	public static final String ALBUM_LIST_BY_CCID_URL = "http://api30.app.example/Balbum/get_list_byccid";
	/**
	 * 获取相册列表
	 */
	public static final String ALBUM_LIST_URL = "http://api30.app.example/Balbum/get_list";
	/**
	 * 创建相片
	 */
	public static final String PHOTO_CREATE_URL = "http://api30.app.example/Bphoto/create";
	/**
	 * 创建视频
	 */
	public static final String VIDEO_CREATE_URL = "http://api30.app.example/Bvideo/create";
	/**
	 * 成长档案资源上传获取token
	 */
	public static final String GET_COMMON_TOKEN_URL = "http://api30.app.example/Cloud/get_common_token";
	/**
	 * 班级直播视频上传获取token
	 */
	public static final String GET_VIDEO_TOKEN_URL = "http://api30.app.example/Cloud/get_video_token";
	/**
	 * 通知语音上传获取token
	 */
	public static final String GET_ANNOUNCE_AUDIO_TOKEN_URL = "http://api30.app.example/Cloud/get_announce_audio_token";
	/**
	 * 获取班级相片
	 */
	public static final String PHOTO_LIST_BY_CCID_URL = "http://api30.app.example/Bphoto/get_list_byccid";
	/**
	 * 获取相片列表
	 */
	public static final String PHOTO_LIST_URL = "http://api30.app.example/Bphoto/get_list";
	/**
	 * 获取视频列表
	 */
	public static final String VIDEO_LIST_URL = "http://api30.app.example/Bvideo/get_list";
	/**
	 * 删除相片
	 */
	public static final String PHOTO_REMOVE_URL = "http://api30.app.example/Bphoto/remove";
	/**
	 * 获取班级考勤列表
	 */
	public static final String EXAM_LIST_BY_CCID_URL = "http://api30.app.example/Bexam/get_list_byccid";
	/**
	 * 删除视频
	 */
	public static final String VIDEO_REMOVE_URL = "http://api30.app.example/Bvideo/remove";
	/**
	 * 荣誉圈列表
	 */
	public static final String HONOR_LIST_URL = "http://api30.app.example/Bhonor/get_list";
	/**
	 * 班级荣誉圈列表
	 */
	public static final String HONOR_LIST_BY_CCID_URL = "http://api30.app.example/Bhonor/get_list_byccid";
	/**
	 * 荣誉圈详情
	 */
	public static final String HONOR_INFO_URL = "http://api30.app.example/Bhonor/get_info";
	/**
	 * 创建荣誉圈
	 */
	public static final String HONOR_CREATE_URL = "http://api30.app.example/Bhonor/create";
	/**
	 * 删除荣誉圈
	 */
	public static final String HONOR_REMOVE_URL = "http://api30.app.example/Bhonor/remove";
	/**
	 * 创建考勤模板
	 */
	public static final String EXAM_CREATE_TEMP_URL = "http://api30.app.example/Bexam/create_temp";
	/**
	 * 获取考勤模板
	 */
	public static final String EXAM_GET_CREATE_TEMP_URL = "http://api30.app.example/Bexam/get_create_temp";
	/**
	 * 创建通知
	 */
	public static final String ANNOUNCE_CREATE_URL = "http://api30.app.example/Bannounce2/create";
	/**
	 * 删除通知
	 */
	public static final String ANNOUNCE_REMOVE_URL = "http://api30.app.example/Bannounce2/remove";
	/**
	 * 通知回执概况
	 */
	public static final String ANNOUNCE2_SUBTOTAL_URL = "http://api30.app.example/Bannounce2/get_subtotal";
	/**
	 * 班级通知列表
	 */
	public static final String ANNOUNCE_LIST_BY_CCID_URL = "http://api30.app.example/Bannounce2/get_list_byccid";
	/**
	 * 通知详情
	 */
	public static final String ANNOUNCE_INFO_URL = "http://api30.app.example/Bannounce2/get_info";
	/**
	 * 通知回执
	 */
	public static final String ANNOUNCE_SET_RECEIPT_URL = "http://api30.app.example/bannounce2/set_receipt";
	/**
	 * 通知回执列表
	 */
	public static final String ANNOUNCE_RECEIPT_LIST_URL = "http://api30.app.example/Bannounce2/get_receiptlist";
	/**
	 * 创建投票
	 */
	public static final String POLL_CREATE_URL = "http://api30.app.example/Bpoll/create";
	/**
	 * 我的投票信息
	 */
	public static final String POLL_MY_INFO_URL = "http://api30.app.example/Bpoll/get_myinfo";
	/**
	 * 投票列表
	 */
	public static final String POLL_LIST_URL = "http://api30.app.example/Bpoll/get_list";
	/**
	 * 创建评论
	 */
	public static final String COMMENT_CREATE_URL = "http://api30.app.example/Bcomment/create";
	/**
	 * 作品添加评论
	 */
	public static final String WORK_ADD_COMMENT_URL = "http://hd.app.example/Qxt/addComment";
	/**
	 * 作品添加回复
	 */
	public static final String WORK_ADD_REPLY_URL = "http://hd.app.example/Qxt/addReply";
	/**
	 * 作品添加浏览
	 */
	public static final String WORK_ADD_VIEW_URL = "http://hd.app.example/Qxt/addView";
	/**
	 * 作品评论列表
	 */
	public static final String WORK_COMMENTS_URL = "http://hd.app.example/Qxt/comments";
	/**
	 * 评论列表
	 */
	public static final String COMMENT_LIST_URL = "http://api30.app.example/Bcomment/get_list";
	/**
	 * 删除评论
	 */
	public static final String COMMENT_REMOVE_URL = "http://api30.app.example/Bcomment/remove";
	/**
	 * 作品删除评论
	 */
	public static final String WORK_DELETE_COMMENT_URL = "http://hd.app.example/Qxt/deleteComment";
	/**
	 * 作品删除回复
	 */
	public static final String WORK_DELETE_REPLY_URL = "http://hd.app.example/Qxt/deleteReply";
	/**
	 * 班级作业列表
	 */
	public static final String HOMEWORK_LIST_BY_CCID_URL = "http://api30.app.example/Bhomework/get_list_byccid";
	/**
	 * 创建作业
	 */
	public static final String HOMEWORK_CREATE_URL = "http://api30.app.example/Bhomework/create";
	/**
	 * 作业详情
	 */
	public static final String HOMEWORK_INFO_URL = "http://api30.app.example/Bhomework/get_info";
	/**
	 * 删除作业
	 */
	public static final String HOMEWORK_REMOVE_URL = "http://api30.app.example/Bhomework/remove";
	/**
	 * 作业回执
	 */
	public static final String HOMEWORK_SET_RECEIPT_URL = "http://api30.app.example/Bhomework/set_receipt";
	/**
	 * 作业回执列表
	 */
	public static final String HOMEWORK_RECEIPT_LIST_URL = "http://api30.app.example/Bhomework/get_receiptlist";
	/**
	 * 视频连接跳转
	 */
	public static final String VIDEO_SPACE_URL = "http://i.app.example/Api/Video/bj2Space";
	/**
	 * 外部日志链接跳转
	 */
	public static final String BLOG_EXTERNAL_SPACE_URL = "http://i.app.example/Api/Blog/external2Space";
	/**
	 * 获取班级视频
	 */
	public static String BVIDEO_GET_LIST_BY_CCID_URL = "http://api30.app.example/Bvideo/get_list_byccid";
	/**
	 * 荣誉圈连接跳转
	 */
	public static String HONOR_SPACE_URL = "http://i.app.example/Api/Honor2/bj2Space";
	/**
	 * 相册连接跳转
	 */
	public static String PHOTO_BJ2_SPACE_URL = "http://i.app.example/Api/Photo/bj2Space";
	/**
	 * 班级视频连接跳转
	 */
	public static String CLASS_VIDEO_SPACE_URL = "http://i.app.example/Api/Video/bj2Space";

	/**
	 * 班级日志链接跳转
	 */
	public static String BLOG_SPACE_URL = "http://i.app.example/Api/Blog/bj2Space";

	/**
	 * 班级日志列表
	 */
	public static String BBLOG_GET_LIST_BY_CCID_URL = "http://api30.app.example/Bblog/get_list_byccid";
	/**
	 * 班级日志详情
	 */
	public static String BBLOG_GET_INFO_URL = "http://api30.app.example/Bblog/get_info";
	/**
	 * 班级日志删除
	 */
	public static String BLOG_REMOVE_URL = "http://api30.app.example/Bblog/remove";
	/**
	 * Copies BLOG_REMOVE_URL once, at class initialization, which runs static initializers in
	 * textual order. Since neither field is final, reassigning BLOG_REMOVE_URL later leaves this
	 * copy on the old value. Moving BLOG_REMOVE_URL below this line would be an illegal forward
	 * reference and fail to compile.
	 */
	public static String BBLOG_REMOVE_URL = BLOG_REMOVE_URL;
	/**
	 * 班级日志添加
	 */
	public static String BBLOG_CREATE_URL = "http://api30.app.example/Bblog/create";
	/**
	 * 班级资料获取
	 */
	public static String BFILE_GET_LIST_BY_CCID_URL = "http://api30.app.example/Bfile/get_list_byccid";
	/**
	 * 班级资料删除
	 */
	public static String BFILE_REMOVE_URL = "http://api30.app.example/Bfile/remove";
	/**
	 * 班级资料增加
	 */
	public static String BFILE_CREATE_URL = "http://api30.app.example/Bfile/create";
	/**
	 * 创建相片时上传附件
	 */
	public static String BATTACHFILE_CREATE_URL = "http://api30.app.example/Battachfile/create";

	/**
	 * 成长档案列表请求接口
	 */
	public static String BATTACHFILE_GET_LIST_URL = "http://api30.app.example/Battachfile/get_list";

	/**
	 * 成长档案我的成长列表请求接口
	 */
	public static String BATTACHFILE_GET_MYLIST_URL = "http://api30.app.example/Battachfile/get_mylist";
	/**
	 * 成长档案我的发布
	 */
	public static String BTASK_GET_LIST_BY_CCID_URL = "http://api30.app.example/Btask/get_list_byccid";
	/**
	 * 类型发布列表
	 */
	public static String BTASK_GET_SUBMIT_LIST_URL = "http://api30.app.example/Btask/get_submitlist";
	/**
	 * 成长档案附件删除
	 */
	public static String BATTACHFILE_REMOVE_URL = "http://api30.app.example/Battachfile/remove";
	/**
	 * 收回执详情
	 */
	public static String BANNOUNCE2_RECEIPT_LIST_ALT_URL = "http://api30.app.example//Bannounce2/get_receiptlist";
	/**
	 * 通知收藏
	 */
	public static String BANNOUNCE_SET_COLLECT_URL = "http://api30.app.example/Bannounce/set_collect";
	/**
	 * 消息收藏
	 */
	public static String BTASK_SET_COLLECT_URL = "http://api30.app.example/Btask/set_collect";
	/**
	 * 作业收藏
	 */
	public static String BHOMEWORK_SET_COLLECT_URL = "http://api30.app.example/Bhomework/set_collect";
	/**
	 * 短信收藏
	 */
	public static String BSMS_SET_COLLECT_URL = "http://api30.app.example/Bsms/set_collect";
	/**
	 * 相片收藏
	 */
	public static String BPHOTO_SET_COLLECT_URL = "http://api30.app.example/Bphoto/set_collect";
	/**
	 * 视频收藏
	 */
	public static String BVIDEO_SET_COLLECT_URL = "http://api30.app.example/Bvideo/set_collect";
	/**
	 * 日志收藏
	 */
	public static String BBLOG_SET_COLLECT_URL = "http://api30.app.example/Bblog/set_collect";
	/**
	 * 考勤收藏
	 */
	public static String BEXAM_SET_COLLECT_URL = "http://api30.app.example/Bexam/set_collect";
	/**
	 * 资料收藏
	 */
	public static String BFILE_SET_COLLECT_URL = "http://api30.app.example/Bfile/set_collect";
	/**
	 * 荣誉圈收藏
	 */
	public static String BHONOR_SET_COLLECT_URL = "http://api30.app.example/Bhonor/set_collect";

	/**
	 * 4.0考勤详情接口
	 */
	public static String BEXAM_GET_INFO_URL = "http://api30.app.example/Bexam/get_info";

	/**
	 * 视频详情接口
	 */
	public static String BVIDEO_GET_INFO_URL = "http://api30.app.example/Bvideo/get_info";

	/**
	 * 相片详情接口
	 */
	public static String BPHOTO_GET_INFO_URL = "http://api30.app.example/bphoto/get_info";
	/**
	 * 通知回执概况数据
	 */
	public static String BANNOUNCE_GET_SUBTOTAL_URL = "http://api30.app.example/Bannounce/get_subtotal";
	/**
	 * 作业回执概况数据
	 */
	public static String BHOMEWORK_GET_SUBTOTAL_URL = "http://api30.app.example/Bhomework/get_subtotal";
	/**
	 * 考勤回执概况数据
	 */
	public static String BEXAM_GET_SUBTOTAL_URL = "http://api30.app.example/Bexam/get_subtotal";
	/**
	 * 荣誉圈回执概况数据
	 */
	public static String BHONOR_GET_SUBTOTAL_URL = "http://api30.app.example/Bhonor/get_subtotal";
	/**
	 * 班级直播
	 */
	public static String BLIVE_GET_LIST_BY_CCID_URL = "http://api30.app.example/Blive/get_list_byccid";

	/**
	 * 直播推流接口
	 */
	public static String BLIVE_GET_PUSH_INFO_URL = "http://api30.app.example/Blive/get_push_info";
	/**
	 * 直播信息获取
	 */
	public static String BLIVE_GET_INFO_URL = "http://api30.app.example/Blive/get_info";

	/**
	 * 直播状态信息获取
	 */
	public static String BLIVE_GET_STATUS_INFO_URL = "http://api30.app.example/Blive/get_status_info";
	/**
	 * 优课课表
	 */
	public static String BLESSON_GET_LIST_URL = "http://api30.app.example/Blesson/get_list";
	/**
	 * 优课课表详情
	 */
	public static String BLESSON_GET_INFO_URL = "http://api30.app.example/Blesson/get_info";
	/**
	 * 课程报名
	 */
	public static String BLESSON_CREATE_REGISTER_URL = "http://api30.app.example/Blesson/create_register_inlesson";
	/**
	 * 取消课程报名
	 */
	public static String BLESSON_REMOVE_REGISTER_URL = "http://api30.app.example/Blesson/remove_register_inlesson";
	/**
	 * 成长档案详情接口
	 */
	public static String BFILE_GET_INFO_URL = "http://api30.app.example/Bfile/get_info";
	/**
	 * 颁奖发布详情接口
	 */
	public static String BTASK_GET_INFO_URL = "http://api30.app.example/Btask/get_info";

	/**
	 * 通讯录获取指定班级的人员列表数据
	 */
	public static String USER_GET_ROLELIST_BY_SCHOOL_URL = "http://api30.app.example/User/get_rolelist_byschool";
	/**
	 * 考勤设置-获取用户设置列表接口
	 */
	public static String BATTEND_GET_SETTING_OVERALL_URL = "http://api30.app.example/Battend/get_setting_overall";
	/**
	 * 特殊人员列表接口
	 */
	public static String USER_GET_SPECIALUSER_IN_CLASS_URL = "http://api30.app.example/User/get_specialuser_inclass";
	/**
	 * 添加考勤特殊人员接口
	 */
	public static String USER_CREATE_SPECIALUSER_IN_CLASS_URL = "http://api30.app.example/User/create_specialuser_inclass";
	/**
	 * 删除考勤特殊人员接口
	 */
	public static String USER_REMOVE_SPECIALUSER_IN_CLASS_URL = "http://api30.app.example/User/remove_specialuser_inclass";

	/**
	 * 考勤设置-修改用户设置列表接口
	 */
	public static String BATTEND_MODIFY_SETTING_OVERALL_URL = "http://api30.app.example/Battend/modify_setting_overall";

	/**
	 * 考勤设置-修改和编辑学生考勤信息接口
	 */
	public static String BATTEND_MODIFY_ATTEND_LIST_URL = "http://api30.app.example/Battend/modify_attend_list";

	/**
	 * 考勤明细列表获取和搜索(各种状态)
	 */
	public static String BATTEND_GET_ATTEND_LIST_URL = "http://api30.app.example/Battend/get_attend_list";
	/**
	 * 考勤统计信息
	 */
	public static String BATTEND_GET_STATISTIC_URL = "http://api30.app.example/Battend/get_statistic";
	/**
	 * 精品课程列表获取
	 */
	public static final String WORKS_URL = "http://hd.app.example/Qxt/works";
	/**
	 * 点赞
	 */
	public static final String WORK_TOGGLE_VOTE_URL = "http://hd.app.example/Qxt/toggleVote";
	/**
	 * 获取点过赞的家庭圈个数
	 */
	public static final String WORK_VOTES_URL = "http://hd.app.example/Qxt/votes";
	/**
	 * 获取浏览信息
	 */
	public static final String WORK_VIEWS_URL = "http://hd.app.example/Qxt/views";
	/**
	 * 获取已点的赞
	 */
	public static final String VOTED_WORKS_URL = "http://hd.app.example/Qxt/votedWorks";
	/**
	 * 获取班级的精品课程列表
	 */
	public static final String CLASS_WORKS_URL = "http://hd.app.example/Qxt/classWorks";
	/**
	 * 获取年级的精品列表接口
	 */
	public static final String GRADE_WORKS_URL = "http://hd.app.example/Qxt/gradeWorks";
	/**
	 * 课程详情接口
	 */
	public static final String WORK_DETAIL_URL = "http://hd.app.example/Qxt/work";
	/**
	 * 成长档案加入或更改文件夹接口
	 */
	public static final String ATTACH_FILE_DIR_MODIFY_URL = "http://api30.app.example/Battachfiledir/modify_info";
	/**
	 * 成长档案文件夹详情接口
	 */
	public static final String ATTACH_FILE_DIR_INFO_URL = "http://api30.app.example/Battachfiledir/get_info";
	/**
	 * 钱管家相关url
	 */
	public static final String XJF_BASE_URL = "https://xjf.app.example/";
	/**
	 * This and the xjf calls below repeat XJF_BASE_URL as their prefix, use https and lowercase
	 * module and snake_case method segments, such as bill/get_detail_list.
	 */
	public static final String XJF_TEST_BJNS_URL = "https://xjf.app.example/index/testbjns";
	/**
	 * Differs from XJF_BILL_DETAIL_INFO_URL on the next line only in the final segment,
	 * get_detail_list versus get_detail_info.
	 */
	public static final String XJF_BILL_DETAIL_LIST_URL = "https://xjf.app.example/bill/get_detail_list";
	public static final String XJF_BILL_DETAIL_INFO_URL = "https://xjf.app.example/bill/get_detail_info";
	/**
	 * Sits under /card/, while the pay-setting lookup on the next line sits under /bank/ on the
	 * same host.
	 */
	public static final String XJF_BANK_CARD_LIST_URL = "https://xjf.app.example/card/get_bankcard_list";
	/**
	 * The path carries no placeholder, so any school identifier has to be sent in the request
	 * parameters.
	 */
	public static final String XJF_PAY_SETTING_URL = "https://xjf.app.example/bank/get_pay_setting_info_by_schid";
}
