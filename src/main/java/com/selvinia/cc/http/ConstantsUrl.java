/*
 * Holds the fixed network addresses that the app's HTTP layer calls, as string constants set once
 * when the class is initialised. A few base strings, each ending in a slash, are joined by
 * concatenation with an optional segment and a relative endpoint path, so each endpoint has
 * exactly one separator between its parts. Fields declared static final with constant initialisers
 * are compile-time constants that javac copies into every class that reads them. Fields declared
 * only static are read at run time and can be reassigned by any caller. There are no methods; the
 * class only supplies values.
 */
package com.selvinia.cc.http;

/**
 * Has no instance state, so callers read the static fields directly. Because no constructor is
 * declared, Java supplies a public no-argument one, so instances can be created even though they
 * hold nothing.
 */
public class ConstantsUrl {

    /**
     * Base for most endpoints below. Paths joined to it omit a leading slash because this value
     * already ends in one, so MAIN_URL plus Account/doLogin leaves a single separator between host
     * and path. As a compile-time constant, an edit here reaches other classes only after they are
     * recompiled.
     */
    public static final String MAIN_URL = "https://api.campus.example/";

    /**
     * Holds the same text as MAIN_URL but is a separate constant. Only CREATE_GROUP_URL in this
     * class is built from it, so changing it moves that one endpoint and leaves every
     * MAIN_URL-based field as it is.
     */
    public static final String MAIN_URL_H5 = "https://api.campus.example/";

    /**
     * Aliases MAIN_URL and must stay below it, because Java rejects a simple-name read of a static
     * field in an initializer placed before that field's declaration. The result is itself a
     * compile-time constant with the same text.
     */
    public static final String MAIN_CLASS_URL = MAIN_URL;

    /**
     * No field in this class is built from this base. It ends in a slash like the other bases, so
     * a relative path can be appended directly.
     */
    public static final String MAIN_RESOURCE_URL = "https://resource.vendor.example/";

    /**
     * Only GET_RECOMMEND_LIST_URL builds on this host. It appends a path that begins with its own
     * Api24/ segment rather than taking that segment from the base.
     */
    public static final String MAIN_CC_URL = "https://space.campus.example/";

    /**
     * Already includes the Api/ segment and ends with a slash, so the sharing endpoints built on
     * it append only controller and action, for example Photo/bj2Space. The two sharing fields
     * ending in _2_URL use MAIN_URL plus Aspace/ instead. VIDEO_SHARE_TO_SPACE_URL and
     * VIDEO_BJ2SPACE_URL hold the same text built from this base.
     */
    public static final String MAIN_SPACE_URL = "https://space.campus.example/Api/";

    /**
     * Every GET_UNIFORM_*, UNIFORM_REMOVE_ORDER_URL and UNIFORM_MS_* field concatenates an app/
     * path onto this base. A change of host here therefore moves that whole group at once.
     */
    public static final String MAIN_UNIFROM_URL = "https://shop.campus.example/";

    /**
     * 缴费主地址
     */
    public static final String JF_MAIN_URL = "https://fee.campus.example/";

    /**
     * Unlike most bases, this one carries a path segment, SLPay/, so the card and order endpoints
     * below append only the action name, for example PAY_URL plus getCards.
     */
    public static final String PAY_URL = "https://pay.campus.example/SLPay/";

    /**
     * Root for the segment constants that follow. TASK_SHARE_URL appends its path directly, while
     * the comment, view and work endpoints insert TASK_QXT2 between this host and the action.
     */
    public static final String TASK_URL = "https://event.campus.example/";
    /**
     * Ends with a slash so it can sit between TASK_URL and an action name. No field in this class
     * concatenates it, unlike TASK_QXT2.
     */
    public static final String TASK_QXT = "Qxt/";
    /**
     * Middle segment for the comment, view and work endpoints. For example, TASK_URL + TASK_QXT2 +
     * comments yields the host, then Qxt2/, then comments, with each piece supplying exactly one
     * trailing slash.
     */
    public static final String TASK_QXT2 = "Qxt2/";
    /**
     * Unlike the endpoint constants, this value ends in a slash after Share/index/, which leaves
     * room for a following path segment to be appended.
     */
    public static final String TASK_SHARE_URL = TASK_URL + "Share/index/";

    /**
     * Only MOBILE_WEB_ALBUM_URL in this class builds on this host.
     */
    public static final String CCBJ_URL = "https://class.campus.example/";

    /**
     * Host for the communications, card and teacher attendance endpoints under its app/ path. It
     * uses https, while MAIN_ONE_CARD_YSL_URL on the next line uses plain http.
     */
    public static final String MAIN_ONE_CARD_URL = "https://card.campus.example/";
    /**
     * Plain http with an explicit port 9092 written into the base, so the four xwg/ record
     * endpoints inherit this scheme and port. Changing the port means editing only this line, but
     * dependants pick up the edit only when they are recompiled.
     */
    public static final String MAIN_ONE_CARD_YSL_URL = "http://onecard.vendor.example:9092/";

    /**
     * Base for the bind, query, delete, remark and token endpoints. Those paths carry their own
     * api/wxnotice/wxbind/ or oauth/ prefixes rather than sharing one here.
     */
    public static final String MAIN_WEBCHAT_SERVICE_URL = "https://wxmp.campus.example/";
    /**
     * Includes the api/wxwork/ path and a trailing slash, so WEBCHAT_MESSAGE_GET_TOKEN_URL and
     * WEBCHAT_MESSAGE_TEXT_URL append only token or message/text.
     */
    public static final String MAIN_WEBCHAT_SMS_URL = "https://wxm.campus.example/api/wxwork/";

    /**
     * Declared static but not final. It is assigned once during class initialisation from the
     * final MAIN_URL and may later be reassigned by any code. Readers then see the new value,
     * unlike the final constants, which are copied into calling classes at compile time.
     */
    public static String GET_ACTIVITY_LIST_URL = MAIN_URL + "Bactivity/get_list_byccid";
    /**
     * This shop block is mutable like the line above. Each field is MAIN_UNIFROM_URL plus an app/
     * action, for example app/get_activity_list here.
     */
    public static String GET_UNIFORM_ACTIVITY_LIST_URL = MAIN_UNIFROM_URL + "app/get_activity_list";
    public static String GET_UNIFORM_ACTIVITY_INFO_URL = MAIN_UNIFROM_URL + "app/get_activity_info";
    public static String GET_UNIFORM_PRODUCT_LIST_URL = MAIN_UNIFROM_URL + "app/get_activity_product";
    public static String GET_UNIFORM_PRODUCT_INFO_URL = MAIN_UNIFROM_URL + "app/get_product_info";
    public static String GET_UNIFORM_ADD_ORDER_URL = MAIN_UNIFROM_URL + "app/add_order";
    public static String GET_UNIFORM_ORDER_LIST_URL = MAIN_UNIFROM_URL + "app/get_order_list";
    public static String GET_UNIFORM_ORDER_INFO_URL = MAIN_UNIFROM_URL + "app/get_order_info";
    public static String UNIFORM_REMOVE_ORDER_URL = MAIN_UNIFROM_URL + "app/remove_order";


    /*以下为支付地址*/
    public static final boolean IS_TJ_PAY_TES_TTRACE = false;
    //获取卡列表
    public static final String GET_CARDS_URL = PAY_URL + "getCards";
    //订单支付
    public static final String ORDER_PAY_URL = PAY_URL + "orderPay";
    //获取验证码
    public static final String GET_VERIFY_CODE_URL = PAY_URL + "getVerifyCode";
    //获取未支付列表(未支付列表)
    public static final String GET_OBLIGATIONS_URL = PAY_URL + "getObligations";
    //获取待支付订单对应的提醒消息
    public static final String GET_PROMPT_MSG_URL = PAY_URL + "getPromptMsg";
    //获取历史账单
    public static final String GET_BILLS_URL = PAY_URL + "getBills";
    //获取订单详情
    public static final String GET_OBLIGATION_DETAIL_URL = PAY_URL + "getObligationDetail";
    //查询订单状态
    public static final String QUERY_ORDER_URL = PAY_URL + "queryOrder";
    //自定义绑定
    public static final String SET_CUSTOM_BIND_URL = PAY_URL + "setCustomBind";
    //自定义解除绑定
    public static final String SET_CUSTOM_REMOVE_BIND_URL = PAY_URL + "setCustomRemoveBind";
    //数据签名
    public static final String MAKE_SIGN_URL = PAY_URL + "makeSign";

    /**
     * The communications and one-card fields here are final constants built from MAIN_ONE_CARD_URL
     * plus app/ paths. They are inlined into the classes that use them at compile time.
     */
    public static final String COMMUNICATIONS_RECHARGE_URL = MAIN_ONE_CARD_URL + "app/recharge";
    public static final String IS_OPEN_COMMUNICATIONS_URL = MAIN_ONE_CARD_URL + "app/is_open_communications";
    public static final String COMMUNICATIONS_SET_NUMBER_URL = MAIN_ONE_CARD_URL + "app/set_number";
    /**
     * Not the same value as GET_CARDS_URL. This one is MAIN_ONE_CARD_URL plus app/get_cards, while
     * that one is PAY_URL plus getCards, so the two resolve to different hosts.
     */
    public static final String COMMUNICATIONS_GET_CARDS_URL = MAIN_ONE_CARD_URL + "app/get_cards";
    public static final String COMMUNICATIONS_GET_CARD_DETAIL_URL = MAIN_ONE_CARD_URL + "app/get_card_detail";
    /**
     * Resolves to MAIN_ONE_CARD_URL plus app/is_open. IS_OPEN_COMMUNICATIONS_URL shares the same
     * host but ends in app/is_open_communications, so the two are distinct.
     */
    public static final String ONE_CARD_APP_IS_OPEN_URL = MAIN_ONE_CARD_URL + "app/is_open";


    /**
     * These four record endpoints inherit the plain-http scheme and port from
     * MAIN_ONE_CARD_YSL_URL and share the xwg/ prefix. This one is that base followed by
     * xwg/getdoorrecords.
     */
    public static final String GET_DOOR_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/getdoorrecords";
    public static final String GET_POWER_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/getpowerrecords";
    public static final String GET_TRADE_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/gettraderecords";
    public static final String GET_WATER_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/getwaterrecords";


    /**
     * Lives on the one-card host rather than MAIN_URL, unlike the Battend attendance fields
     * further down, so changing MAIN_URL does not move it.
     */
    public static final String GET_ATTENDANCE_TEACHER_URL = MAIN_ONE_CARD_URL + "app/get_attendance_teacher";


    /**
     * 获取精品课程
     */
    public static String GET_PX_LIST_BYCCID_URL = MAIN_URL + "Bpx/get_px_list_byccid";
    /**
     * 获取作品列表
     */
    public static String GET_PX_WORK_LIST_RANKORRENQI_URL = MAIN_URL + "Bpx/get_pxwork_rank";
    /**
     * 获取作品列表通知用
     */
    public static String GET_PX_WORK_LIST_URL = MAIN_URL + "Bpx/get_pxwork_list";
    /**
     * Like the Bpx fields above, these are mutable statics built from MAIN_URL. They differ only
     * in the action after Bpx/.
     */
    public static String GET_PX_INFO_URL = MAIN_URL + "Bpx/get_px_info";
    public static String SET_PX_WORK_VIEW_URL = MAIN_URL + "Bpx/create_pxwork_view";
    public static String SET_PX_WORK_VOTE_URL = MAIN_URL + "Bpx/set_pxwork_vote";
    /**
     * Despite the SET_ prefix, the path is Bpx/get_pxwork_info. The string, not the name, decides
     * which action a request reaches.
     */
    public static String SET_PX_WORK_INFO_URL = MAIN_URL + "Bpx/get_pxwork_info";
    /**
     * Lacks the _URL suffix most neighbours carry but is built the same way, as MAIN_URL plus
     * User/get_rolelist_byschool, and is also mutable.
     */
    public static String GET_ROLELIST_BYSCHOOL = MAIN_URL + "User/get_rolelist_byschool";

    /**
     * Resolves to MAIN_URL plus mmsg/check_switch, with the controller in lower case as written.
     * It is mutable, like the Bpx fields above it.
     */
    public static String MMSG_CHECK_SWITCH_URL = MAIN_URL + "mmsg/check_switch";


    /**
     * From here to GETGROUPICONURL, the account, user, message, client and PA endpoints are final
     * compile-time constants. A changed path therefore takes effect only in classes recompiled
     * against it.
     */
    public static final String LOGINURL = MAIN_URL + "Account/doLogin";
    /**
     * Shares the Account/ controller with LOGINURL, differing only in the action doLogout.
     */
    public static final String DOLOGOUT = MAIN_URL + "Account/doLogout";
    public static final String CREATEGROUPURL = MAIN_URL + "User/createGroup";
    public static final String GETGROUPLISTURL = MAIN_URL + "User/getGroupList";
    public static final String GETGROUPDETAILTURL = MAIN_URL + "User/getGroupDetail";
    /**
     * RECMSGURL and SENDMESSAGEURL further down both sit under Msg/, with the actions recvMsg and
     * sendMsg.
     */
    public static final String RECMSGURL = MAIN_URL + "Msg/recvMsg";
    public static final String GETCONTACTLISTURL = MAIN_URL + "User/getContactList";
    public static final String GETCONTACTDETAILURL = MAIN_URL + "User/getContactDetail";
    /**
     * CHECKVERSIONURL, LASTAPPURL and SEND_FEEDBACK share the Client/ controller. All three are
     * final, so they are inlined at compile time.
     */
    public static final String CHECKVERSIONURL = MAIN_URL + "Client/checkVersion";
    public static final String LASTAPPURL = MAIN_URL + "Client/lastApp";
    public static final String SEND_FEEDBACK = MAIN_URL + "Client/sendFeedback";
    public static final String UPLOADLOCATIONURL = MAIN_URL + "Geo/setGPSLoation";
    public static final String GETICOMETSERVER = MAIN_URL + "Account/getIcometServer";
    /**
     * The PA/ group covers sendEvent, query, getMenu, subscribe and unsubscribe. Each hangs off
     * MAIN_URL with no shared PA base constant, so changing the PA/ prefix means editing every
     * line.
     */
    public static final String SENDEVENTURL = MAIN_URL + "PA/sendEvent";
    public static final String QUERYURL = MAIN_URL + "PA/query";
    public static final String GETMENUURL = MAIN_URL + "PA/getMenu";
    public static final String SUBCRIBEURL = MAIN_URL + "PA/subscribe";
    public static final String UNSUBSCRIBEURL = MAIN_URL + "PA/unsubscribe";
    public static final String GETGROUPICONURL = MAIN_URL + "User/getGroupIcon";


    /**
     * A second account group, still final constants joined onto MAIN_URL. The four Account/
     * actions here come before one Common/ action and two User/ actions.
     */
    public static final String GETMULTIUSER = MAIN_URL + "Account/getMultiUser";
    public static final String GETAUTHCODEURL = MAIN_URL + "Account/getAuthcode";
    public static final String CHECKAUTHCODEURL = MAIN_URL + "Account/checkAuthcode";
    public static final String EDITPASSWORDBYAUTHCODEURL = MAIN_URL + "Account/editPasswordByAuthcode";
    /**
     * GETADVERTISEURL is the only Common/ action in this small group. The next two lines switch to
     * the User/ controller.
     */
    public static final String GETADVERTISEURL = MAIN_URL + "Common/getAdvertise";
    public static final String EDITGROUPDETAILURL = MAIN_URL + "User/editGroupDetail";
    public static final String EDITUSERDETAIL = MAIN_URL + "User/editUserDetail";


    /**
     * The two SMS fields resolve to different controllers: SMSURL is MAIN_URL plus
     * Bsms/create_byccid, while SMSURL_CHAT is MAIN_URL plus Sms/send.
     */
    public static final String SMSURL = MAIN_URL + "Bsms/create_byccid";
    public static final String SMSURL_CHAT = MAIN_URL + "Sms/send";
    /**
     * Completes the Msg/ pair with RECMSGURL. SYNC_MESSAGE further down adds Msg/sync as a mutable
     * field.
     */
    public static final String SENDMESSAGEURL = MAIN_URL + "Msg/sendMsg";

    /**
     * The Cloud/ token endpoints start here. This field and GETLONGSTORAGETOKENURL use camelCase
     * actions, while the four CLOUD_GET_* fields and GET_PAN_TOKEN_URL use snake_case actions.
     */
    public static final String GETTOKENURL = MAIN_URL + "Cloud/getToken";
    // 获取长期存储令牌
    public static final String GETLONGSTORAGETOKENURL = MAIN_URL + "Cloud/getLongStorageToken";

    public static final String CLOUD_GET_COMMON_TOKEN_URL = MAIN_URL + "Cloud/get_common_token";
    public static final String CLOUD_GET_COMMON_VIDEO_TOKEN_URL = MAIN_URL + "Cloud/get_video_token";
    /**
     * The name says audio, but the path is Cloud/get_announce_audio_token. Callers reach whatever
     * the string names.
     */
    public static final String CLOUD_GET_AUDIO_TOKEN_URL = MAIN_URL + "Cloud/get_announce_audio_token";
    /**
     * Holds the same text as GET_PAN_TOKEN_URL on the next line, MAIN_URL plus
     * Cloud/get_pan_token, but this field is final. The two are independent, so reassigning
     * GET_PAN_TOKEN_URL at run time leaves this one unchanged.
     */
    public static final String CLOUD_GET_GET_PAN_TOKEN_URL = MAIN_URL + "Cloud/get_pan_token";
    /**
     * Mutable twin of the line above. Code that overwrites it affects only readers of this field,
     * and the final copy keeps its compile-time value.
     */
    public static String GET_PAN_TOKEN_URL = MAIN_URL + "Cloud/get_pan_token";

    //作业相关
    public static final String ADDNOTIFICATION = MAIN_URL + "Notification/addNotification";
    /**
     * These Notification/ endpoints are final and inlined, and together with ADDNOTIFICATION above
     * they use camelCase actions. The Bhomework group further down uses snake_case instead.
     */
    public static final String ADDRECEIPT = MAIN_URL + "Notification/addReceipt";
    public static final String GETLASTNOTIFICATION = MAIN_URL + "Notification/getLastNotification";
    public static final String GETHOMEWORKINFO = MAIN_URL + "Notification/getHomeworkInfo";
    public static final String GETHOMEWORKRECEIPT = MAIN_URL + "Notification/getHomeworkReceipt";
    /**
     * Sits under Share/ rather than Notification/ despite its place in this group. The action is
     * addShare2.
     */
    public static final String GETNEWSHARE_URL = MAIN_URL + "Share/addShare2";


    public static final String RECNTOURL = MAIN_URL + "Notification/getNotificationList";
    /**
     * 获取回执
     */
    public static final String NOTIF_GETRECEIPT = MAIN_URL + "Notification/getReceipt";

    public static final String DISCOVER_MENU = MAIN_URL + "Discover/menu";

    /**
     * Named ADD_HOMEWORK_URL but points to Notification/submitHomework, not to the
     * Bhomework/create path used by BHOMEWORK_CREATE_URL.
     */
    public static final String ADD_HOMEWORK_URL = MAIN_URL + "Notification/submitHomework";

    /**
     * 推送服务地址
     */
    public static final String COMET_HOST = "http://push.campus.example";

    /**
     * The only field in this class built on MAIN_URL_H5. It has the same User/createGroup path as
     * CREATEGROUPURL, so the two are equal while both bases hold the same text, and they diverge
     * if either base changes.
     */
    public static final String CREATE_GROUP_URL = MAIN_URL_H5 + "User/createGroup";


    //以下是作业直播
    /**
     * 发布作业接口
     */
    public static final String BHOMEWORK_CREATE_URL = MAIN_URL + "Bhomework/create";
    /**
     * 设置作业回执
     */
    public static final String HOMEWORK_SET_RECEIPT_URL = MAIN_URL + "Bhomework/set_receipt";
    /**
     * 获取作业详情
     */
    public static final String BHOMEWORK_GET_INFO_URL = MAIN_URL + "Bhomework/get_info";
    /**
     * 获取作业回执列表
     */
    public static final String HOMEWORK_GET_RECEIPTLIST_URL = MAIN_URL + "Bhomework/get_receiptlist";
    /**
     * 获取作业列表
     */
    public static final String GET_HOMEWORK_LIST_URL = MAIN_URL + "Bhomework/get_list_byccid";


    /**
     * 删除作业
     */
    public static final String HOMEWORK_REMOVE_URL = MAIN_URL + "Bhomework/remove";
    /**
     * 设置作业的收藏状态
     */
    public static String BHOMEWORK_SET_COLLECT = MAIN_URL + "Bhomework/set_collect";

    /**
     * 作业挂件统计
     */
     public static String BHOMEWORK_GET_SUBTOTAL = MAIN_URL + "Bhomework/get_subtotal";

    //以下是云相册列表
    //获取相册列表接口

    /**
     * 获取资源广场首页推荐列表
     */
     public static final String GET_RECOMMEND_LIST_URL = MAIN_CC_URL + "Api24/ResourceSquareMpcp/get_recommend_list";


    /**
     * The album list endpoints use the Balbum2/ controller, while the photo endpoints below use
     * Bphoto2/. The album fields are all final constants on MAIN_URL.
     */
    public static final String BALBUM_GET_LIST_URL = MAIN_URL + "Balbum2/get_list";

    /**
     * The _byccid variant differs from BALBUM_GET_LIST_URL only by its action suffix.
     */
    public static final String BALBUM_GET_LIST_BYCCID_URL = MAIN_URL + "Balbum2/get_list_byccid";

    //创建相册接口
    public static final String BALBUM_CREATE_URL = MAIN_URL + "Balbum2/create";

    //修改相册名称
    public static final String BALBUM_MODIFY_INFO_URL = MAIN_URL + "Balbum2/modify_info";

    //删除相册接口
    public static final String BALBUM_REMOVE_URL = MAIN_URL + "Balbum2/remove";


    //以下是相册照片列表

    //获取相册照片列表接口
    public static final String BPHOTO_GET_LIST_URL = MAIN_URL + "Bphoto2/get_list";

    //获取班级资源列表
    public static final String BPHOTO_GET_LIST_BYCCID_URL = MAIN_URL + "Bphoto2/get_list_byccid";

    //获取照片详情
    public static String BPHOTO_GET_INFO = MAIN_URL + "Bphoto2/get_info";

    //创建相册照片
    public static final String BPHOTO_CREATE_URL = MAIN_URL + "Bphoto2/create";

    //关键字、年份、月份搜索接口
    public static final String BPHOTO_SEARCH_LIST_URL = MAIN_URL + "Bphoto2/search_list";

    //修改照片名称接口
    public static final String BPHOTO_MODIFY_INFO_URL = MAIN_URL + "Bphoto2/modify_info";

    //删除照片接口（多个）
    public static final String BPHOTO_REMOVE_URL = MAIN_URL + "Bphoto2/remove_muti";

    //移动照片接口（多个）
    public static final String BPHOTO_MOVE_URL = MAIN_URL + "Bphoto2/move_muti";

    //修改照片时间接口（多个）
    public static final String BPHOTO_MODIFY_MEDIATIME_URL = MAIN_URL + "Bphoto2/modify_mediatime_muti";

    //设置相册封面
    public static final String BPHOTO_SET_COVER_URL = MAIN_URL + "Bphoto2/set_cover";


    //设置照片标签接口（多个）
    public static final String BPHOTO2_SET_TAGS_URL = MAIN_URL + "Bphoto2/set_tags";

    //取消照片标签接口（多个）
    public static final String BPHOTO2_UNSET_TAGS_URL = MAIN_URL + "Bphoto2/unset_tags";

    /**
     * 设置班级封面
     */
    public static final String USER_SET_CLASS_COVER_URL = MAIN_URL + "user/set_class_cover";

    /**
     * 保存照片到班级相册
     */
    public static final String MOBILE_WEB_ALBUM_URL = CCBJ_URL + "MobileWebAlbum/savePhoto";


    /**
     * 获取账号列表
     */
    public static final String GET_ACCOUNT_LIST_URL = MAIN_URL + "Common/account_list";


    /****************************************************直播***************************************************/

    /**
     * 获取直播列表
     */
    public static String BLIVE_GET_LIST_BYCCID = MAIN_URL + "Blive/get_list_byccid";
    /**
     * 获取直播详情
     */
    public static String BLIVE_GET_INFO = MAIN_URL + "Blive/get_info";

    /**
     * 获取PK pk的加入信息接口
     */
    public static String PK_GET_REGISER_SETTING = MAIN_URL + "Bpk/get_register_option";

    /**
     * 创建注册参数加入信息
     */
    public static String PK_CREATE_REGISTER_OPTION = MAIN_URL + "Bpk/create_register_option";


    /**
     * 修改注册参数加入信息
     */
    public static String PK_MODIFY_OPTION = MAIN_URL + "Bpk/modify_register_option";

    /**
     * 获取PK设置
     */
    public static String PK_GET_SETTING = MAIN_URL + "Bpk/get_pk_setting";

    /**
     * 获取PK赛程
     */
    public static String PK_GET_RESULT = MAIN_URL + "Bpk/get_pk_schedule_byts";

    /**
     * 修改定时提醒设置
     */
    public static final String MODIFY_CRONTAB_CANCEL_INFO_URL = MAIN_URL + "bannounce3/modify_crontab";


    /****************************************************课程***************************************************/

    /**
     * 获取课程系列列表
     */
    public static final String BCOURSE_GET_COURSE_URL = MAIN_URL + "Bcourse/get_course";
    /**
     * 创建系列
     */
    public static final String BCOURSE_CREATE_COURSE_URL = MAIN_URL + "Bcourse/create_course";

    /**
     * 网盘获取数据
     */
    public static String BPAN_GET_SOMETHING_URL = MAIN_URL + "Bpanfile/get_something";

    //修改系列课程
    public static final String BCOURSE_MODIFY_COURSE_URL = MAIN_URL + "Bcourse/modify_course";


    //删除课程系列
    public static final String BCOURSE_REMOVE_COURSE_URL = MAIN_URL + "Bcourse/remove_course";


    /****************************************************文件夹***************************************************/
    //获取网盘目录树
    public static String BPAN_FILE_GET_TREE_LIST_URL = MAIN_URL + "Bpanfile/get_tree_list";

    //以下是我的文件（班级文件夹）

    //获取文件目录列表
    public static final String FILEFOLDER_GET_LIST_URL = MAIN_URL + "Bfiledir/get_list_byccid";

    //创建文件夹
    public static final String FILEFOLDER_CREATE_URL = MAIN_URL + "Bfiledir/create";

    //修改文件夹名称
    public static final String FILEFOLDER_MODIFY_URL = MAIN_URL + "Bfiledir/modify_info";

    //删除文件夹接口（可以多个）
    public static final String FILEFOLDER_REMOVE_URL = MAIN_URL + "Bfiledir/remove";


    //以下是我的文件

    //获取我的文件列表
    public static String BFILE_GETLIST_URL = MAIN_URL + "Bfile/get_list_byccid";

    //获取文件列表
    public static final String BFILE_GET_LIST_URL = MAIN_URL + "Bfile/get_list";

    //创建文件接口
    public static String BFILE_CREATE_URL = MAIN_URL + "Bfile/create";


    //修改文件名接口
    public static final String FILE_MODIFY_URL = MAIN_URL + "Bfile/modify_name";


    //移动文件接口（可移动多个）
    public static final String FILE_MOVE_URL = MAIN_URL + "Bfile/move_muti";


    //删除文件接口（可删除多个）
    public static String BFILE_REMOVE_URL = MAIN_URL + "Bfile/remove";



    //搜索文件
    public static final String FILE_SEARCH_URL = MAIN_URL + "Bfile/search_list";


    //收藏文件
    public static String BFILE_SET_COLLECT = MAIN_URL + "Bfile/set_collect";



    //获取文件信息
    public static String GET_FILE_INFO = MAIN_URL + "Bfile/get_info";

    /**
     * 删除多个文件
     */
    public static final String BFILE_REMOVE_MUTI_URL = MAIN_URL + "Bfile/remove_muti";



    //设置文件资源标签
    public static final String BFILE_SET_TAGS_URL = MAIN_URL + "Bfile/set_tags";

    //取消文件资源标签
    public static final String BFILE_UNSET_TAGS_URL = MAIN_URL + "Bfile/unset_tags";


    //附件
    public static String BATTACHFILE_CREATE_URL = MAIN_URL + "Battachfile/create";
    /**
     * These attachment endpoints are mutable statics. BATTACHFILE_GET_LIST_OID_URL further down
     * uses the same Battachfile/ controller but is final.
     */
    public static String BATTACHFILE_GET_LIST_URL = MAIN_URL + "Battachfile/get_list";
    /**
     * Differs from the line above only by get_mylist in place of get_list, under the same
     * Battachfile/ controller.
     */
    public static String BATTACHFILE_GET_MYLIST_URL = MAIN_URL + "Battachfile/get_mylist";
    public static String BATTACHFILE_REMOVE_URL = MAIN_URL + "Battachfile/remove";


    //评论列表
    public static final String BCOMMENT_GET_LIST_URL = MAIN_URL + "Bcomment/get_list";
    /**
     * Comment listing exists in two forms: BCOMMENT_GET_LIST_URL on MAIN_URL, and this one on the
     * task host through TASK_QXT2, which gives TASK_URL, then Qxt2/, then comments.
     */
    public static final String BCOMMENT_GET_LIST_COMAIGN = TASK_URL + TASK_QXT2 + "comments";




    //添加评论视图
    public static final String COMPAIGN_ADD_VIEW = TASK_URL + TASK_QXT2 + "addView";

    //添加评论
    public static final String BCOMMENT_CREATE_URL = MAIN_URL + "Bcomment/create";

    /**
     * 添加评论H5接口
     */
    public static final String ADD_COMMENT_COMPAIGN = TASK_URL + TASK_QXT2 + "addComment";

    /**
     * 添加评论h5二级接口，docid传任务id，根评论cid，text文本内容
     */
    public static final String ADD_COMMENT_COMPAIGN_REPLY = TASK_URL + TASK_QXT2 + "addReply";

    /**
     * 删除一级评论，docid：任务id，cid：评论id
     */
    public static final String BCOMMENT_COMPAIGN_REMOVE = TASK_URL + TASK_QXT2 + "deleteComment";

    /**
     * 二级评论删除，docid：任务id，cid：评论id，各级回复id：以逗号（，）分隔的各层级回复id
     */
    public static final String BCOMMENT_COMPAIGN_REPLY_REMOVE = TASK_URL + TASK_QXT2 + "deleteReply";

    //删除评论
    public static final String BCOMMENT_REMOVE_URL = MAIN_URL + "Bcomment/remove";


    //公共接口
    // 设置管理员
    public static final String BCOMMON_SET_ADMIN_URL = MAIN_URL + "bcommon/set_admin";

    //取消管理员
    public static final String BCOMMON_UNSET_ADMIN_URL = MAIN_URL + "bcommon/unset_admin";

    //获取广告类型
    public static final String GET_APP_AD_TYPE_URL = MAIN_URL + "bcommon/app_ad_type";


    //我的视频
    public static String BVIDEO_GET_LIST_BYCCID_URL = MAIN_URL + "Bvideo/get_list_byccid";



    //获取详情页
    public static String BVIDEO_GET_INFO = MAIN_URL + "Bvideo3/get_info";

    /**
     * Same text as BVIDEO_GET_INFO above, MAIN_URL plus Bvideo3/get_info. Both are mutable and
     * independent, so reassigning one does not change the other.
     */
    public static String BVIDEO2_GET_INFO_URL = MAIN_URL + "Bvideo3/get_info";

    /**
     * Uses Bvideo3/get_list, whereas the final BVIDEO_GET_LIST_URL further down uses
     * Bvideo/get_list. Choose by the path, not by the digit in the name.
     */
    public static String BVIDEO2_GET_LIST_URL = MAIN_URL + "Bvideo3/get_list";

    //收藏视频 或者取消
    public static String BVIDEO_SET_COLLECT = MAIN_URL + "Bvideo/set_collect";

    //新的创建视频
    public static final String BVIDEO_CREATE_NEW_URL = MAIN_URL + "Bvideo3/create";
    //旧的创建视频
    public static final String BVIDEO_CREATE_URL = MAIN_URL + "Bvideo/create";

    //修改视频信息
    public static String BVIDEO_MODIFY_INFO = MAIN_URL + "Bvideo3/modify_info";

    //我的视频界面获取列表信息   自定义相册列表
    public static String BVIDEODIR_GET_LIST_URL = MAIN_URL + "Bvideodir2/get_list_byccid";

    //创建自定义视频相册
    public static final String BVIDEODIR_CREATE_URL = MAIN_URL + "Bvideodir2/create";

    //删除单个视频
    public static final String BVIDEO_REMOVE_NEW_URL = MAIN_URL + "Bvideo3/remove";
    //删除多个视频
    public static final String BVIDEO_REMOVE_URL = MAIN_URL + "Bvideo3/remove_muti";

    //移动视频(单个移动)
    public static final String BVIDEO_MOVE_NEW_URL = MAIN_URL + "Bvideo3/move";

    //移动视频（多个移动）
    public static final String BVIDEO_MOVE_MUTI_NEW_URL = MAIN_URL + "Bvideo3/move_muti";


    //设置视频标签接口（多个）
    public static final String BVIDEO3_SET_TAGS_URL = MAIN_URL + "Bvideo3/set_tags";

    //取消视频标签接口（多个）
    public static final String BVIDEO3_UNSET_TAGS_URL = MAIN_URL + "Bvideo3/unset_tags";

    //修改视频拍摄时间接口（多个）
    public static final String BVIDEO3_MODIFY_MEDIATIME_URL = MAIN_URL + "Bvideo3/modify_mediatime_muti";

    //修改自定义相册名称
    public static final String BVIDEODIR_MODIFY_INFO_URL = MAIN_URL +  "Bvideodir2/modify_info";

    //删除相册文件夹
    public static final String BVIDEODIR_REMOVE_URL =  MAIN_URL + "Bvideodir2/remove";

    //搜索视频请求
    public static final String BVIDEO3_SEARCH_LIST_URL = MAIN_URL + "Bvideo3/search_list";


    /**
     * The fields from here down to ANNOUNCE_GET_RECEIPT_LIS_URL are mutable statics built from
     * MAIN_URL. They mix Battend/, Btask/, User/, Bannounce3/ and Blive/ actions rather than
     * grouping them by controller.
     */
    public static String GET_ATTEND_LIST = MAIN_URL + "Battend/get_attend_list";
    //获取考勤统计
    public static String GET_ATTEND_STATISTIC = MAIN_URL + "Battend/get_statistic";
    //消息列表获取通知详情
    public static String GET_TASK_INFO = MAIN_URL + "Btask/get_info";
    //消息列表获取获取班级人员和老师描述
    public static String GET_INFO_INSHOOL = MAIN_URL + "User/get_info_inschool";
    //消息列表获取通知已收列表
    public static String COMPAIGN_GET_SUBMITLIST_URL = MAIN_URL + "Btask/get_submitlist";
    //获取任务列表
    public static String COMPAIGN_GETLIST_URL = MAIN_URL + "Btask/get_list_byccid";
    //修改考勤设置
    public static String MODIFY_ATTEND_LIST = MAIN_URL + "Battend/modify_attend_list";
    //获取班级模糊搜索成员
    public static String GET_SPECIALUSER_INCLASS = MAIN_URL + "User/get_specialuser_inclass";
    //删除搜索成员
    public static String REMOVE_SPECIALUSER_INCLASS = MAIN_URL + "User/remove_specialuser_inclass";
    //创建搜索成员
    public static String CREATE_SPECIALUSER_INCLASS = MAIN_URL + "User/create_specialuser_inclass";
    /**
     * 修改考勤 校历 请求
     */
    public static String MODIFY_ATTEND_SET_OVERALL = MAIN_URL + "Battend/modify_setting_overall";
    /**
     * 获取云公告审核信息
     */
    public static String BANNOUNCE2_GET_REVIEW_INFO_URL = MAIN_URL + "Bannounce3/get_review_info";
    /**
     * 获取直播状态
     */
    public static String BLIVE_GET_STATUS_INFO = MAIN_URL + "Blive/get_status_info";
    /**
     * 获取直播在线人数
     */
    public static String BLIVE_GET_STREAM_ONLINECOUNT = MAIN_URL + "Blive/get_stream_onlinecount";
    /**
     * 获取直播推流地址
     */
    public static String BLIVE_GET_PUSH_INFO = MAIN_URL + "Blive/get_push_info";
    //获取考勤设置
    public static String GET_ATTEND_SETTING_OVERALL = MAIN_URL + "Battend/get_setting_overall";
    //云公告创建附件
    public static String ANNOUNCE_BATTACHFILE_CREATE__URL = MAIN_URL + "Bannounce3/create_attachfile";
    /**
     * 获取云公告回执列表
     */
    public static String ANNOUNCE_GET_RECEIPT_LIST_URL = MAIN_URL + "Bannounce3/get_receiptlist";
    /**
     * 获取云公告回执列表
     */
    public static String ANNOUNCE_GET_RECEIPT_LIS_URL = MAIN_URL + "Bannounce3/get_receiptlis";
    /**
     * 根据oid获取附件列表
     */
    public static final String BATTACHFILE_GET_LIST_OID_URL = MAIN_URL + "Battachfile/get_list_oid";
    /**
     * 获取云签到列表
     */
    public static final String BCLOCKIN_GET_LIST_URL = MAIN_URL + "Bclockin/get_list";
    /**
     * 老师获取签到列表
     */
    public static final String BCLOCKIN_TEACHER_GET_LIST_URL = MAIN_URL + "Bclockin/teacher_get_list";
    /**
     * 获取电子签到详情的
     */
    public static final String BCLOCKIN_TEACHER_GET_DETAIL_URL = MAIN_URL + "Bclockin/teacher_get_detail";

    /**
     * 获取签到记录
     */
     public static final String BCLOCKIN_GET_CLOCK_LOG_URL = MAIN_URL + "Bclockin/get_clock_log";



    //获取视频列表
    public static final String BVIDEO_GET_LIST_URL = MAIN_URL + "Bvideo/get_list";

    /**
     * 获取考试列表接口
     */
    public static final String BEXAM_GET_LIST_BYCCID_URL = MAIN_URL + "Bexam/get_list_byccid";
    /**
     * 创建考试
     */
    public static final String BEXAM_CREATE_URL = MAIN_URL + "Bexam/create";
    /**
     * 获取考试详情
     */
    public static String BEXAM_GET_INFO = MAIN_URL + "Bexam/get_info";
    /**
     * 考试挂件统计
     */
    public static String BEXAM_GET_SUBTOTAL = MAIN_URL + "Bexam/get_subtotal";
    /**
     * 删除考试
     */
    public static final String BEXAM_REMOVE_URL = MAIN_URL + "Bexam/remove";
    /**
     * 设置考试的收藏状态
     */
    public static String BEXAM_SET_COLLECT = MAIN_URL + "Bexam/set_collect";
    /**
     * 获取考试模板
     */
    public static final String GET_TEMPEXAM_URL = MAIN_URL + "Bexam/get_create_temp";
    /**
     * 保存考试模板
     */
    public static final String SAVE_TEMPEXAM_URL = MAIN_URL + "Bexam/create_temp";
    /**
     * 家长请求签到
     */
    public static final String BCLOCKIN_SET_CLOCK_URL = MAIN_URL + "Bclockin/set_clock";
    /**
     * 获取签到详情
     */
    public static final String BCLOCKIN_GET_INFO_URL = MAIN_URL + "Bclockin/get_info";
    /**
     * 创建签到
     */
    public static final String BCLOCKIN_CREATE_URL = MAIN_URL + "Bclockin/create";
    /*********************************************支付相关*********************************************/
    public static String MS_MELEID_PHOTO_UPLOAD = JF_MAIN_URL + "ms/MELEIdPhotoUpload";

    /**
     * Most fields in this payment block are mutable statics on JF_MAIN_URL, so code can point an
     * individual call elsewhere at run time by reassigning its field. CARD_CHANGE_USER_SETTING is
     * the final exception, and the base itself is final.
     */
    public static String MS_MELEID_PHOTO_UPLOAD_RESULT = JF_MAIN_URL + "ms/MELEIdPhotoUploadResult";

    public static String MS_MECARD_IMGUPLOAD = JF_MAIN_URL + "ms/MECardImgUpload";

    /**
     * Shares the ms/MECardImgUpload prefix with MS_MECARD_IMGUPLOAD two lines up; this field adds
     * the Query suffix.
     */
    public static String MS_MECARD_IMGUPLOAD_QUERY = JF_MAIN_URL + "ms/MECardImgUploadQuery";


    /**
     * The phone-code, random and token generation endpoints are three separate ms/ actions.
     * Nothing in this class ties them together or fixes an order of calls.
     */
    public static String MS_MELE_GET_PHONE_CODE = JF_MAIN_URL + "ms/MELEGetPhoneCode";

    public static String MS_MELE_GENERATE_RAND = JF_MAIN_URL + "ms/MELEGenerateRand";

    public static String MS_METOKEN_GENERATE = JF_MAIN_URL + "ms/METokenGenerate";

    /**
     * Same text as CREATE_CARD_URL two lines down, JF_MAIN_URL plus card/create_card. The path is
     * card/, not ms/, despite the MS_ prefix.
     */
    public static String MS_CREATE_CARD = JF_MAIN_URL + "card/create_card";

    /**
     * Independent duplicate of MS_CREATE_CARD. Both are mutable, so reassigning one leaves the
     * other at its initial value.
     */
    public static String CREATE_CARD_URL = JF_MAIN_URL + "card/create_card";

    public static String MS_MEVERIFY_ACCOUNT_INFO = JF_MAIN_URL + "ms/MEVerifyAccountInfo";

    public static String MS_MEOCCUPATION_LISTQRY = JF_MAIN_URL + "ms/MEOccupationListQry";

    public static String MS_MEADDR_LISTQRY = JF_MAIN_URL + "ms/MEAddrListQry";

    public static String MS_MELEBANK_ROUTER_QUERY = JF_MAIN_URL + "ms/MELEBankRouterQuery";

    public static String MS_MELEBANK_INNNER_TRANSFER = JF_MAIN_URL + "ms/MELEBankInnnerTransfer";


    /**
     * 获取银行账户信息
     */
    public static String CARD_GET_BJNS_ACCOUNT_URL = JF_MAIN_URL + "card/get_bjns_account";

    /**
     * 修改用户设置
     */
    public static final String CARD_CHANGE_USER_SETTING = JF_MAIN_URL + "card/change_user_setting";

    /**
     * Asset and journal queries on the ms/ path. Like the surrounding ms/ fields, they are
     * mutable.
     */
    public static String MS_MEACCOUNT_ASSETS_QUERY = JF_MAIN_URL + "ms/MEAccountAssetsQuery";

    public static String MS_MEEACNO_TRSJNL_QUERY = JF_MAIN_URL + "ms/MEEAcnoTrsJnlQuery";

    /**
     * 更新订单状态
     */
    public static String TBILL_REFRESH_ORDER_URL = JF_MAIN_URL + "tbill/refresh_order";

    public static String MS_MELEBANK_ROUTER_OUTTRANSFER = JF_MAIN_URL + "ms/MELEBankRouterOutTransfer";

    public static String MS_MEACCOUNT_QUERY = JF_MAIN_URL + "ms/MEAccountQuery";

    public static String MS_MEACCOUNT_OPEN_QUERY = JF_MAIN_URL + "ms/MEAccountOpenQuery";

    /**
     * This status query is ms/MEPayStatusQuery, and the next line is ms/MEQryTransStatus.
     * XA_ORDER_STATUS_QUERY_URL further down is a third status query, under xa/, and
     * QUERY_ORDER_URL sits on PAY_URL.
     */
    public static String MS_MEPAY_STATUS_QUERY = JF_MAIN_URL + "ms/MEPayStatusQuery";

    public static String MS_MEQRY_TRANS_STATUS = JF_MAIN_URL + "ms/MEQryTransStatus";

    /**
     * MEPreCloseAccount, MECloseAccount and MECloseAccountResultQuery are separate ms/ actions.
     * Nothing in this class links them or fixes an order of calls.
     */
    public static String MS_MEPRE_CLOSE_ACCOUNT = JF_MAIN_URL + "ms/MEPreCloseAccount";

    public static String MS_ME_BIND_CARD_CHANGE = JF_MAIN_URL + "ms/MEBindCardChange";

    public static String MS_ME_CLOSE_ACCOUNT = JF_MAIN_URL + "ms/MECloseAccount";

    public static String MS_ME_CLOSE_ACCOUNT_RESULT_QUERY = JF_MAIN_URL + "ms/MECloseAccountResultQuery";

    /**
     * 签名
     */
    public static String MS_ME_PAY_SIGN = JF_MAIN_URL + "ms/MEPaySign";

    /**
     * 签名查询
     */
    public static String MS_ME_PAY_SIGN_QRY = JF_MAIN_URL + "ms/MEPaySignQry";


    /**
     * 订单状态查询
     */
    public static String XA_ORDER_STATUS_QUERY_URL = JF_MAIN_URL + "xa/xaorderstatusquery";

    /**
     * Last of the ms/ group. The name starts with MEL_, while the path is ms/MELECardBinQuery.
     */
    public static String MEL_CARD_BIN_QUERY = JF_MAIN_URL + "ms/MELECardBinQuery";

    /*********************************************支付相关*********************************************/


    /**
     * 联合 签名
     */
    public static String UNIFORM_MS_SIGN_URL = MAIN_UNIFROM_URL + "app/ms_sign";
    /**
     * 联合 加密
     */
    public static String UNIFORM_MS_ENCRYPT_URL = MAIN_UNIFROM_URL + "app/ms_encrypt";
    /**
     * 联合 解密
     */
    public static String UNIFORM_MS_DECRYPT_URL = MAIN_UNIFROM_URL + "app/ms_decrypt";
    /**
     * 联合 验签
     */
    public static String UNIFORM_MS_VERIFY_URL = MAIN_UNIFROM_URL + "app/ms_verify";
    /**
     * 联合 签名
     */
    public static String UNIFORM_MS_UNION_SIGN_URL = MAIN_UNIFROM_URL + "app/ms_union_sign_cus";

    /**
     * Resolves to MAIN_UNIFROM_URL plus app/ms_union, a shorter action than the
     * app/ms_union_sign_cus used by UNIFORM_MS_UNION_SIGN_URL.
     */
    public static String UNIFORM_MS_UNION_URL = MAIN_UNIFROM_URL + "app/ms_union";

    /**
     * 联合 支付订单
     */
    public static String UNIFORM_MS_PAY_ORDER_URL = MAIN_UNIFROM_URL + "app/pay_order";

    /**
     * Three refresh_order endpoints exist on different paths: this one is app/refresh_order on
     * MAIN_UNIFROM_URL, while TBILL_REFRESH_ORDER_URL is tbill/refresh_order and
     * BILL_REFRESH_ORDER_URL is bill/refresh_order on JF_MAIN_URL.
     */
    public static String UNIFORM_MS_REFRESH_ORDER_URL = MAIN_UNIFROM_URL + "app/refresh_order";

    /*********************************************支付相关*********************************************/

    /**
     * 获取问卷列表
     */
    public static final String GET_POLL_LIST_URL = MAIN_URL + "Bpoll/get_list";
    /**
     * 获取问卷详情
     */
    public static final String GET_POLL_INFO_URL = MAIN_URL + "Bpoll/get_myinfo";
    /**
     * 修改问卷
     */
    public static final String MODIFY_INFO_POLL_URL = MAIN_URL + "Bpoll/modify_info";
    /**
     * 创建问卷
     */
    public static final String CREATE_POLL_URL = MAIN_URL + "Bpoll/create";
    /**
     * 创建荣誉
     */
    public static final String CREATE_HONOR_URL = MAIN_URL + "Bhonor/create";
    /**
     * 修改荣誉
     */
    public static final String MODIFY_INFO_HONOR_URL = MAIN_URL + "Bhonor/modify_info";
    /**
     * 删除荣誉
     */
    public static final String REMOVE_HONOR_URL = MAIN_URL + "Bhonor/remove";
    /**
     * 获取列表
     */
    public static final String GET_HONORLIST_URL = MAIN_URL + "Bhonor/get_list";
    /**
     * 获取详情
     */
    public static final String GET_HONORINFO_URL = MAIN_URL + "Bhonor/get_info";
    /**
     * 获取列表
     */
    public static final String GET_HONORLISTBYCCID_URL = MAIN_URL + "Bhonor/get_list_byccid";
    /**
     * 荣誉挂件统计
     */
    public static String BHONOR_GET_SUBTOTAL = MAIN_URL + "Bhonor/get_subtotal";
    /**
     * 设置荣誉的收藏状态
     */
    public static String BHONOR_SET_COLLECT = MAIN_URL + "Bhonor/set_collect";
    /**
     * 同步消息
     */
    public static String SYNC_MESSAGE = MAIN_URL + "Msg/sync";

    /**
     * 获取短信详情接口
     */
    public static final String GET_SMSDETAIL_URL = MAIN_URL + "Bsms/get_info";


    /**
     * 复制文件到云空间接口
     */
    public static String BPAN_FILE_COLLECTION_COPY_URL = MAIN_URL + "Bpanfile/collection_copy";

    /**
     * 创建文件
     */
    public static String BPAN_FILE_CREATE_FILE_URL = MAIN_URL + "Bpanfile/create_file";

    /**
     * 创建文件夹
     */
    public static String BPAN_FILE_CREATE_DIR_URL = MAIN_URL + "Bpanfile/create_dir";

    /**
     * 复制文件或文件夹
     */
    public static String BPAN_FILE_DEEPCOPY_URL = MAIN_URL + "Bpanfile/deepcopy";

    /**
     * 删除文件或文件夹
     */
    public static String BPAN_FILE_DELETE_URL = MAIN_URL + "Bpanfile/delete";

    /**
     * 下载文件
     */
    public static String BPAN_FILE_DL_URL = MAIN_URL + "Bpanfile/dl";

    /**
     * 还原文件
     */
    public static String BPAN_FILE_RESTORE_URL = MAIN_URL + "Bpanfile/restore";

    /**
     * 查看属性
     */
    public static String BPAN_FILE_GET_PROPERTY_URL = MAIN_URL + "Bpanfile/get_property";

    /**
     * 移动文件或文件夹
     */
    public static String BPAN_FILE_MOVE_URL = MAIN_URL + "Bpanfile/move";

    /**
     * 重命名文件或文件夹
     */
    public static String BPAN_FILE_RENAME_URL = MAIN_URL + "Bpanfile/rename";
    /**
     * 删除共享文件或文件夹
     */
    public static String BPAN_FILE_REMOVE_URL = MAIN_URL + "Bpanfile/remove";
    /**
     * 是否能做某事
     */
    public static String BPAN_CANIDO_URL = MAIN_URL + "Bpanfile/canido";
    /**
     * 获取人脸识别令牌
     */
    public static final String GETFACETOKENURL = MAIN_URL + "Cloud/getFaceToken";
    /**
     * 获取授权码
     */
    public static final String GET_MODIFY_MOBILE_AUTHCODE = MAIN_URL + "Account/getModifyMobileAuthCode";
    /**
     * 修改手机号码
     */
    public static final String EDIT_MOBILE_URL = MAIN_URL + "User/editUserMobile";
    /**
     * 老师获取账单列表
     */
    public static final String GET_LIST_VIATEACHER = JF_MAIN_URL + "bill/get_list_viateacher";
    /**
     * 获取详情
     */
    public static final String GET_DETAIL_INFO_VIATEACHER = JF_MAIN_URL + "bill/get_detail_info_viateacher";
    /**
     * 设置云公告的的收藏状态
     */
    public static String BANNOUNCE_SET_COLLECT = MAIN_URL + "Bannounce/set_collect";
    /**
     * 获取云公告动态（阅读统计）
     */
    public static String BANNOUNCE_GET_SUBTOTAL = MAIN_URL + "Bannounce/get_subtotal";


    /**
     * 获取云公告间的动态
     */
    public static final String BANNOUNCE_GET_SUBTOTAL_URL = MAIN_URL + "Bannounce3/get_subtotal";
    /**
     * 获取云公告动态（获取详情）
     */
    public static final String BANNOUNCE_GET_INFO_URL = MAIN_URL + "Bannounce3/get_info";

    /**
     * 获取云公告动态（回执列表）
     */
    public static final String BANNOUNCE_GET_RECEIPTLIST_URL = MAIN_URL + "Bannounce3/get_receiptlist";

    /**
     * 取消公告
     */
    public static final String BANNOUNCE_CANCEL_INFO_URL = MAIN_URL +  "bannounce3/cancel_info";


    /**
     * 获取收藏详情
     */
    public static final String BCOLLECTION_GET_INFO_URL = MAIN_URL + "Bcollection/get_info";

    /**
     * 收藏搜索
     */
    public static final String BCOLLECTION_SEARCH_LIST_URL = MAIN_URL + "Bcollection/search_list";
    /**
     * 收藏列表
     */
    public static final String BCOLLECTION_GET_LIST_URL = MAIN_URL + "Bcollection/get_list";
    /**
     * 收藏夹列表
     */
    public static String BCOLLECTIONDIR_GET_LIST_URL = MAIN_URL + "bcollectiondir/get_list_byccid";
    /**
     * 创建收藏夹
     */
    public static final String BCOLLECTIONDIR_CREATE_URL = MAIN_URL + "bcollectiondir/create";
    /**
     * 删除收藏夹
     */
    public static final String BCOLLECTIONDIR_REMOVE_URL = MAIN_URL + "bcollectiondir/remove";
    /**
     * 修改收藏夹名称
     */
    public static final String BCOLLECTIONDIR_MODIFY_INFO_URL = MAIN_URL + "bcollectiondir/modify_info";
    /**
     * 添加收藏
     */
    public static final String BCOLLECTION_CREATE_URL = MAIN_URL + "Bcollection/create";
    /**
     * 移动收藏
     */
    public static final String BCOLLECTION_MOVE_URL = MAIN_URL + "Bcollection/move_muti";
    /**
     * 复制收藏
     */
    public static final String BCOLLECTION_COPY_MUTI_URL = MAIN_URL + "Bcollection/copy_muti";
    /**
     * 删除收藏
     */
    public static final String BCOLLECTION_REMOVE_URL = MAIN_URL + "Bcollection/remove_muti";
    /**
     * 修改收藏信息
     */
    public static final String BCOLLECTION_MODIFY_INFO_URL = MAIN_URL + "Bcollection/modify_info";

    /**
     * 取消收藏标签
     */
    public static final String BCOLLECTION_UNSET_TAGS_URL = MAIN_URL + "Bcollection/unset_tags";

    /**
     * 设置收藏标签
     */
    public static final String BCOLLECTION_SET_TAGS_URL = MAIN_URL + "Bcollection/set_tags";


    /**
     * 设置公告回执
     */
    public static final String BANNOUNCE_SET_RECEIPT_URL = MAIN_URL +  "bannounce3/set_receipt";
    /**
     * 设置推送设备令牌
     */
    public static String SET_DEVICETOKEN_URL = MAIN_URL + "Account/set_devicetoken";
    /**
     * 分享
     */
    public static final String BCOMMON_SHARE_CCWX_URL = MAIN_URL + "bcommon/share_ccwx";


    /*公告*/
    /**
     * 创建公告
     */
    public static final String BANNOUNCE_CREATE_URL = MAIN_URL + "Bannounce3/create";

    /**
     * 公告分页
     */
    public static final String BANNOUNCE_GET_LIST_BYCCID_URL = MAIN_URL + "Bannounce3/get_list_byccid";

    /**
     * 删除公告
     */
    public static final String BANNOUNCE_REMOVE_URL = MAIN_URL + "Bannounce3/remove";

    /**
     * 解除公告回执
     */
    public static final String BANNOUNCE_UNSET_RECEIPT_URL = MAIN_URL + "bannounce3/unset_receipt";


    /**
     * 公告置顶
     */
    public static final String BANNOUNCE_set_top_URL = MAIN_URL + "Bannounce3/set_top";
    /*消息*/
    /**
     * 消息分页
     */
    public static final String GET_SMSLIST_URL = MAIN_URL + "Bsms/get_list_byccid";

    /**
     * 设置消息的收藏状态
     */
    public static String BSMS_SET_COLLECT = MAIN_URL + "Bsms/set_collect";

    /******************************支付******************************/
    public static final String WXPAY_MAIN_URL = "https://wxpay.campus.example/";
    /**
     * Must stay below WXPAY_MAIN_URL, since the forward-reference rule forbids reading that field
     * by simple name before its declaration. The value is WXPAY_MAIN_URL plus Wxpay/mockapp.
     */
    public static final String WXPAY_CREATE_ORDER_URL = WXPAY_MAIN_URL + "Wxpay/mockapp";
    /**
     * This second order endpoint sits next to WXPAY_CREATE_ORDER_URL but uses JF_MAIN_URL plus
     * app/wxtransactions rather than WXPAY_MAIN_URL, so moving the wxpay host does not affect it.
     */
    public static final String WXPAY_CREATE_ORDER_2_URL = JF_MAIN_URL + "app/wxtransactions";
    /********************云通知********************/
    /**
     * 创建审核
     */
    public static String BANNOUNCE2_CREATE_REVIEW_URL = MAIN_URL + "Bannounce3/create_review";
    /**
     * 签到审核
     */
    public static final String BCLOCKIN_CREATE_REVIEW_URL = MAIN_URL + "Bclockin/create_review";
    /**
     * 创建一键完成
     */
    public static final String BCLOCKIN_CREATE_REVIEW_ALL_URL = MAIN_URL + "Bclockin/create_review_all";
    /**
     * 取消审核
     */
    public static final String BCLOCKIN_CANCEL_REVIEW_URL = MAIN_URL + "Bclockin/cancel_review";
    /**
     * 自动审核
     */
    public static final String BCLOCKIN_AUTO_REVIEW_URL = MAIN_URL + "Bclockin/auto_review";
    /**
     * 获取班级签到详情
     */
    public static final String BCLOCKIN_GET_INFO_CLASS_URL = MAIN_URL + "Bclockin/get_info_class";

    /**
     * 修改签到信息
     */
    public static final String BCLOCKIN_MODIFY_INFO_URL =  MAIN_URL + "Bclockin/modify_info";

    /**
     * 签到分析
     */
    public static final String BCLOCKIN_ANALYZE_CLOCK_LOG_URL = MAIN_URL +  "Bclockin/analyze_clock_log";

    /**
     * 签到搜索
     */
    public static final String BCLOCKIN_SEARCH_CLOCK_LOG_URL =  MAIN_URL + "Bclockin/search_clock_log";
    /**
     * 导出签到
     */
    public static final String BCLOCKIN_DOWN_ANALYZE_LOG_URL =  MAIN_URL + "Bclockin/down_analyze";
    /**
     * 导出签到
     */
    public static final String BCLOCKIN_DOWN_SEARCH_LOG_URL =  MAIN_URL + "Bclockin/down_search";
    /**
     * 删除签到
     */
    public static final String BCLOCKIN_REMOVE_URL =  MAIN_URL + "Bclockin/remove";
    /********************考勤********************/
    public static final String BKAOQIN_CANCEL_LEAVE_URL = MAIN_URL + "bkaoqin2/cancel_leave";
    /**
     * The bkaoqin2/ block uses a lower-case controller name and final constants. Each field is
     * MAIN_URL plus bkaoqin2/ plus its action, for example cancel_meal here.
     */
    public static final String BKAOQIN_CANCEL_MEAL_URL = MAIN_URL + "bkaoqin2/cancel_meal";
    public static final String BKAOQIN_GET_AUTHORITY_URL = MAIN_URL + "bkaoqin2/get_authority";
    public static final String BKAOQIN_GET_LEAVE_URL = MAIN_URL + "bkaoqin2/get_leave";
    public static final String BKAOQIN_GET_MEAL_SETTING_URL = MAIN_URL + "bkaoqin2/get_meal_setting";
    public static final String BKAOQIN_GET_MEAL_URL = MAIN_URL + "bkaoqin2/get_meal";
    public static final String BKAOQIN_GET_MONTH_SETTINGS_URL = MAIN_URL + "bkaoqin2/get_month_settings";
    public static final String BKAOQIN_MODIFY_LEAVE_URL = MAIN_URL + "bkaoqin2/modify_leave";
    public static final String BKAOQIN_MODIFY_MEAL_URL = MAIN_URL + "bkaoqin2/modify_meal";
    public static final String BKAOQIN_SEARCH_LEAVE_URL = MAIN_URL + "bkaoqin2/search_leave";
    public static final String BKAOQIN_SEARCH_MEAL_URL = MAIN_URL + "bkaoqin2/search_meal";
    public static final String BKAOQIN_SET_LEAVE_URL = MAIN_URL + "bkaoqin2/set_leave";
    public static final String BKAOQIN_SET_MEAL_URL = MAIN_URL + "bkaoqin2/set_meal";
    public static final String BKAOQIN_SUBMIT_TODAY_CONDITION_URL = MAIN_URL + "bkaoqin2/submit_today_condition";
    /**
     * The teacher_ actions form a parallel set to the plain ones above, such as teacher_set_leave
     * beside set_leave. Each is its own field, so neither set is derived from the other.
     */
    public static final String BKAOQIN_TEACHER_CANCEL_LEAVE_MEAL_URL = MAIN_URL + "bkaoqin2/teacher_cancel_leave_meal";
    public static final String BKAOQIN_TEACHER_GET_LEAVE_MEAL_URL = MAIN_URL + "bkaoqin2/teacher_get_leave_meal";
    public static final String BKAOQIN_TEACHER_GET_MEAL_SETTING_URL = MAIN_URL + "bkaoqin2/teacher_get_meal_setting";
    public static final String BKAOQIN_TEACHER_MEAL_SETTING_URL = MAIN_URL + "bkaoqin2/teacher_meal_setting";
    public static final String BKAOQIN_TEACHER_SEARCH_LEAVE_URL = MAIN_URL + "bkaoqin2/teacher_search_leave";
    public static final String BKAOQIN_TEACHER_SEARCH_MEAL_URL = MAIN_URL + "bkaoqin2/teacher_search_meal";
    public static final String BKAOQIN_TEACHER_SET_LEAVE_MEAL_URL = MAIN_URL + "bkaoqin2/teacher_set_leave_meal";
    public static final String BKAOQIN_TEACHER_SET_LEAVE_URL = MAIN_URL + "bkaoqin2/teacher_set_leave";
    public static final String BKAOQIN_TEACHER_SET_MEAL_URL = MAIN_URL + "bkaoqin2/teacher_set_meal";
    /**
     * 获取列表
     */
    public static String BWJ_GET_LIST_URL = MAIN_URL + "bwj/get_list";
    /**
     * 获取排名
     */
    public static String BWJ_GET_RANK_URL = MAIN_URL + "bwj/get_rank";
    /**
     * 获取课程列表
     */
    public static String BLESSON_GET_LIST = MAIN_URL + "Blesson/get_list";
    /**
     * 获取课程详情
     */
    public static String BLESSON_GET_INFO = MAIN_URL + "Blesson/get_info";
    /**
     * 课程报名
     */
    public static String BLESSON_CREATE_REGISTER_INLESSON = MAIN_URL + "Blesson/create_register_inlesson";

    /**
     * 取消课程报名
     */
    public static String BLESSON_REMOVE_REGISTER_INLESSON = MAIN_URL + "Blesson/remove_register_inlesson";
    /**
     * 发起支付功能
     */
    public static final String NYYH_XJF_PAY_URL = JF_MAIN_URL + "Nyyh/pay" ;
    /**
     * 发起二次支付
     */
    public static final String NYYH_XJF_PAY_SECOND_URL = JF_MAIN_URL + "nyyh/pay_second";
    /**
     * The two bjns endpoints differ only in their controller: index/bjns here and tbill/bjns on
     * the next line.
     */
    public static final String BANK_BJS_URL = JF_MAIN_URL + "index/bjns";
    public static final String BANK_BJS_TBILL_URL = JF_MAIN_URL + "tbill/bjns";


    /******************************支付******************************/
    /**
     * 注销账号
     */
    public static final String ACCOUNT_CANCELLATION_URL = MAIN_URL + "Common/account_cancellation";
    /******************************微信服务号******************************/
    /**
     * 创建绑定鉴权
     */
    public static final String WEBCHAT_SERVICE_BIND_CREATE_URL = MAIN_WEBCHAT_SERVICE_URL + "api/wxnotice/wxbind/create";
    /**
     * 获取绑定信息
     */
    public static final String WEBCHAT_SERVICE_BIND_QUERY_URL = MAIN_WEBCHAT_SERVICE_URL + "api/wxnotice/wxbind/query";
    /**
     * 删除绑定信息
     */
    public static final String WEBCHAT_SERVICE_UNBIND_QUERY_URL = MAIN_WEBCHAT_SERVICE_URL + "api/wxnotice/wxbind/delete";
    /**
     * 编辑微信通知备注
     */
    public static final String WEBCHAT_WXBIND_REMARK_URL = MAIN_WEBCHAT_SERVICE_URL + "api/wxnotice/wxbind/remark";
    /**
     * 获取token
     */
    public static final String WEBCHAT_SERVICE_GET_TOKEN_URL = MAIN_WEBCHAT_SERVICE_URL + "oauth/token";
    /******************************微信服务号******************************/
    /**
     * 获取token
     */
    public static final String WEBCHAT_MESSAGE_GET_TOKEN_URL = MAIN_WEBCHAT_SMS_URL + "token";
    /**
     * 发送文本消息
     */
    public static final String WEBCHAT_MESSAGE_TEXT_URL = MAIN_WEBCHAT_SMS_URL + "message/text";
    /**
     * 获取学期时间
     */
    public static String GET_DATE_LINE = MAIN_URL + "Common/get_dateline";

    /**
     * 获取网页广告列表
     */
    public static String GET_WEBADLIST_URL = MAIN_URL + "Common/get_webadlist";
    /**
     * Variant of GET_WEBADLIST_URL with a _master suffix on the action. Both are mutable and built
     * on MAIN_URL.
     */
    public static String GET_WEBADLIST_MASTER_URL = MAIN_URL + "Common/get_webadlist_master";

    //管理员发送消息提醒没收回列表用户
    /**
     * 获取学校发送消息提醒没收回列表用户
     */
    public static String SENDMSG_UNRECEIPT_URGE_URL = MAIN_URL + "Bannounce3/sendmsg_unreceipt_urge";

    /**
     * 提醒未缴费用户
     */
    public static String SENDMSG_UNPAY_URGE_URL = MAIN_URL + "Bxjf/sendmsg_unpay_urge";

    /**
     * 获取学校设置 数据
     */
    public static String ORG_GET_TOPINFO_URL = MAIN_URL + "Org/get_topinfo";

    //根据设置ID拉取详情
    public static String GET_DETAIL_LIST_OID_URL = JF_MAIN_URL + "bill/get_detail_list_oid";
    //更新订单状态
    public static String BILL_REFRESH_ORDER_URL = JF_MAIN_URL + "bill/refresh_order";

    //管理员拉取信息（依靠设置ID）
    public static String GET_BILL_LIST_OID_URL = JF_MAIN_URL + "bill/get_bill_list_oid";

    //家长赛选缴费单
    public static String GET_BILL_LIST_TEACHER_URL = JF_MAIN_URL + "bill/get_bill_list_teacher";

    /**
     * The bank-card lookups are final and use the card/ controller on JF_MAIN_URL, unlike the four
     * bill/ fields just above, which are mutable.
     */
    public static final String GET_BANK_CARD_BY_PHONE = JF_MAIN_URL + "card/get_bankcardbyphone";
    /**
     * Same card/ controller as the line above, with the action get_bankcard_list instead of a
     * lookup by phone.
     */
    public static final String GET_BANK_CARD_LIST = JF_MAIN_URL + "card/get_bankcard_list";

    /**
     * Mutable, so code can redirect bill payment at run time by reassigning this field.
     * NYYH_XJF_PAY_URL is a separate final endpoint on the same host, with the path Nyyh/pay.
     */
    public static String BILL_PAY_URL = JF_MAIN_URL + "bill/pay";

    /**
     * The bill/ and tbill/ controllers provide parallel detail endpoints: this one is
     * bill/get_detail_list and the next is tbill/get_detail_list. The get_detail_info pair below
     * follows the same split.
     */
    public static final String GET_BILL_DETAIL_LIST = JF_MAIN_URL + "bill/get_detail_list";

    public static final String GET_BILL_DETAIL_LIST_TEACHER = JF_MAIN_URL + "tbill/get_detail_list";

    //管理员拉取订单详细信息（依靠订单ID）
    public static final String GET_BILL_DETAIL_INFO = JF_MAIN_URL + "bill/get_detail_info";

    //学生拉取订单详细信息（依靠订单ID）
    public static final String GET_BILL_DETAIL_INFO_TEACHER = JF_MAIN_URL + "tbill/get_detail_info";

    //根据学校获取支付设置
    public static final String GET_PAY_SETTING_INFO_BY_SCHID = JF_MAIN_URL + "bank/get_pay_setting_info_by_schid";
    /************************************分享相关*****************************************************/
    /**
     * 分享相册照片
     */
    public static String PHOTO_BJ2SPACE_URL = MAIN_SPACE_URL + "Photo/bj2Space";

    /**
     * 分享相册照片到大相册
     */
    public static String PHOTO_BJ2SPACE_ALBUM_URL = MAIN_SPACE_URL + "Photo/from_bj";

    /**
     * 分享视频到空间
     */
    public static String VIDEO_BJ2SPACE_URL = MAIN_SPACE_URL + "Video/bj2Space";

    /**
     * 分享视频到空间新版
     */
    public static String VIDEO_BJ2SPACE_2_URL = MAIN_URL + "Aspace/aya_video";

    /**
     * 分享视频到空间文件加
     */
    public static String VIDEO_BJ2SPACE_DIR_URL = MAIN_SPACE_URL + "Video/from_bj";

    /**
     * 分享荣誉
     */
    public static String HONOR2_BJ2SPACE_URL = MAIN_SPACE_URL + "Honor2/bj2Space";

    /**
     * 分享日志
     */
    public static String BLOG_BJ2SPACE_URL = MAIN_SPACE_URL + "Blog/bj2Space";

    /**
     * 照片分享到空间新接口
     */
    public static String PHOTO_BJ2SPACE_2_URL = MAIN_URL + "Aspace/aya_photo";

    /**
     * 日志分享到空间新接口
     */
    public static final String BLOG_SHARE_TO_SPACE_URL = MAIN_SPACE_URL + "Blog/external2Space";

    /**
     * 视频分享到空间新接口
     */
    public static final String VIDEO_SHARE_TO_SPACE_URL = MAIN_SPACE_URL + "Video/bj2Space";


    /************************************分享相关*****************************************************/


    /**
     * 点赞
     */
    public static final String BPRAISE_ADD_ACT_URL = MAIN_URL + "bpraise/add_act";

    /**
     * 取消点赞
     */
    public static final String BPRAISE_DEL_ACT_URL = MAIN_URL + "bpraise/del_act";

    /**
     * 获取赞的详情
     */
    public static final String BPRAISE_GET_ACT_INFO_URL = MAIN_URL + "bpraise/get_act_info";

    /**
     * 获取赞
     */
    public static final String BPRAISE_GET_ACT_URL = MAIN_URL + "bpraise/get_act";

    /**
     * 获取赞的模版
     */
    public static final String BPRAISE_GET_TEMPLATE_URL = MAIN_URL + "bpraise/get_template";

    /*机构模块*/
    /**
     * 获取机构详情
     */
    public static final String SQUARE_GET_INFO_URL = MAIN_URL + "square/get_info";

    /**
     * 获取广告列表
     */

    public static final String AD_GETLIST_URL = MAIN_URL + "ad/get_list";


    /*新版机构模块*/
    /**
     * 删除
     */
    public static final String BSQUARE_REMOVE_URL = MAIN_URL + "bsquare/remove";
    /**
     * 修改
     */
    public static final String BSQUARE_MODIFY_INFO_URL = MAIN_URL + "bsquare/modify_info";
    /**
     * 获取列表
     */
    public static final String BSQUARE_GET_LIST_URL = MAIN_URL + "bsquare/get_list";
    /**
     * 搜索
     */
    public static final String BSQUARE_SEARCH_LIST_URL = MAIN_URL + "bsquare/search_list";
    /**
     * 创建
     */
    public static final String BSQUARE_CREATE_URL = MAIN_URL + "bsquare/create";
    /**
     * 取消召集令
     */
    public static final String BSQUARE_CANCEL_URL = MAIN_URL + "bsquare/cancel";
    /**
     * 設置召集令置頂和非置頂
     */
    public static final String BSQUARE_SET_TOP_URL = MAIN_URL + "bsquare/set_top";
    /**
     * 设置标签
     */
    public static final String BSQUARE_SET_TAGS_URL = MAIN_URL + "bsquare/set_tags";
    /**
     * 设置屏蔽
     */
    public static final String BSQUARE_SET_BAN_URL = MAIN_URL + "bsquare/set_ban";
    /**
     * 取消標籤功能
     */
    public static final String BSQUARE_UNSET_TAGS_URL = MAIN_URL + "bsquare/unset_tags";
    /**
     * 複製到組織
     */
    public static final String BSQUARE_COPY_COMMUNICATE_URL = MAIN_URL + "bsquare/copy_communicate";

    /**
     * 取消标签
     */
    public static final String BCOMMUNICATE_UNSET_TAGS_URL = MAIN_URL + "bcommunicate/unset_tags";
    /**
     * 设置标签
     */
    public static final String BCOMMUNICATE_SET_TAGS_URL = MAIN_URL + "bcommunicate/set_tags";
    /**
     * 设置置顶
     */
    public static final String BCOMMUNICATE_SET_TOP_URL = MAIN_URL + "bcommunicate/set_top";
    /**
     * 设置屏蔽
     */
    public static final String BCOMMUNICATE_SET_BAN_URL = MAIN_URL + "bcommunicate/set_ban";
    /**
     * 复制到广场
     */
    public static final String BCOMMUNICATE_COPY_SQUARE_URL = MAIN_URL + "bcommunicate/copy_square";
    /**
     * 删除
     */
    public static final String BCOMMUNICATE_REMOVE_URL = MAIN_URL + "bcommunicate/remove";
    /**
     * 修改
     */
    public static final String BCOMMUNICATE_MODIFY_INFO_URL = MAIN_URL + "bcommunicate/modify_info";
    /**
     * 获取详情
     */
    public static final String BCOMMUNICATE_GET_INFO_URL = MAIN_URL + "bcommunicate/get_info";
    /**
     * 获取列表
     */
    public static final String BCOMMUNICATE_GET_LIST_URL = MAIN_URL + "bcommunicate/get_list";
    /**
     * 搜索
     */
    public static final String BCOMMUNICATE_SEARCH_LIST_URL = MAIN_URL + "bcommunicate/search_list";
    /**
     * 取消
     */
    public static final String BCOMMUNICATE_CANCEL_URL = MAIN_URL + "bcommunicate/cancel";
    /**
     * 创建
     */
    public static final String BCOMMUNICATE_CREATE_URL = MAIN_URL + "bcommunicate/create";


    /**
     * 获取作品信息接口
     */
    public static final String COMPAIN_WORKS_URL = TASK_URL + TASK_QXT2 + "works";
    /**
     * The remaining Qxt2 endpoints follow the TASK_URL + TASK_QXT2 + action pattern, so changing
     * TASK_QXT2 moves all of them together. For example, classWorks resolves to the task host,
     * then Qxt2/, then classWorks.
     */
    public static final String COMPAIN_CLASS_WORKS_URL = TASK_URL + TASK_QXT2 + "classWorks";
    public static final String COMPAIN_GRADE_WORKS_URL = TASK_URL + TASK_QXT2 + "gradeWorks";
    public static final String COMPAIN_RECOMMENDED_WORKS_URL = TASK_URL + TASK_QXT2 + "recommendedWorks";
    /**
     * toggleVote here and toggleRecommend on the next line are distinct Qxt2 actions, each with
     * its own field.
     */
    public static final String COMPAIN_TOGGLEVOTE_URL = TASK_URL + TASK_QXT2 + "toggleVote";
    public static final String COMPAIN_TOGGLE_RECOMMEND_URL = TASK_URL + TASK_QXT2 + "toggleRecommend";
    /**
     * Named USER_WORKS, but the action is the singular work, which is distinct from the works used
     * by COMPAIN_WORKS_URL.
     */
    public static final String COMPAIN_USER_WORKS_URL = TASK_URL + TASK_QXT2 + "work";
    public static final String COMPAIN_VIEWS_URL = TASK_URL + TASK_QXT2 + "views";
    public static final String COMPAIN_VOTED_WORKS_URL = TASK_URL + TASK_QXT2 + "votedWorks";
    public static final String COMPAIN_VOTES_GRADE_URL = TASK_URL + TASK_QXT2 + "votesGrade";
    /**
     * The action is votes. COMPAIN_VOTED_WORKS_URL and COMPAIN_VOTES_GRADE_URL above use
     * votedWorks and votesGrade, so the three differ only after Qxt2/.
     */
    public static final String COMPAIN_VOTE_URL = TASK_URL + TASK_QXT2 + "votes";

    /**
     * 获取作品标题
     */
    public static final String COMPAIN_WORK_GET_TITLE = MAIN_URL + "Battachfiledir/get_info";
    /**
     * 修改作品标题
     */
    public static final String COMPAIN_WORK_UPDATE_TITLE = MAIN_URL + "Battachfiledir/modify_info";


    /**
     * 设置照片收藏
     */
    public static String BPHOTO_SET_COLLECT = MAIN_URL + "Bphoto2/set_collect";

    /**
     * 获取日志列表
     */
    public static String BLOG_GETLIST_URL = MAIN_URL + "Bblog/get_list_byccid";

    /**
     * 获取日志详情
     */
    public static String BLOG_GET_INFO_URL = MAIN_URL + "Bblog/get_info";

    /**
     * 删除日志
     */
    public static String BLOG_REMOVE_URL = MAIN_URL + "Bblog/remove";

    /**
     * 创建日志
     */
    public static String BBLOG_CREATE_URL = MAIN_URL + "Bblog/create";


    /**
     * 设置日志收藏
     */
    public static String BBLOG_SET_COLLECT = MAIN_URL + "Bblog/set_collect";

    /**
     * 设置任务收藏
     */
    public static String BTASK_SET_COLLECT = MAIN_URL + "Btask/set_collect";


}
