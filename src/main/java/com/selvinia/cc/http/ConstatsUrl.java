package com.selvinia.cc.http;

/**
 * 服务器地址
 */

public class ConstatsUrl {
    /**
     * MAIN_URL is the base for most endpoints below. Java rejects a simple-name forward reference
     * to a static field inside another static field's initializer, so the base addresses need to
     * stay declared above every field built from them.
     */
    public static final String MAIN_URL = "https://api.school.example/";
    public static final String CCBJ_URL = "https://album.school.example/";
    public static final String MAIN_WEBCHAT_SERVICE_URL = "https://wxmp.school.example/";
    public static final String MAIN_WEBCHAT_SMS_URL = "https://wxwork.partner.example/api/wxwork/";
    /**
     * MAIN_CLASS_URL holds the same text as MAIN_URL but is a separate constant. No field in this
     * class is built from it, so editing it leaves every MAIN_URL-based address unchanged.
     */
    public static final String MAIN_CLASS_URL = "https://api.school.example/";
    /**
     * JF_MAIN_URL is the base for the card, bill, tbill, bank, Nyyh, xa and ms/ endpoints further
     * down. PAY_URL is a different host with its own path prefix.
     */
    public static final String JF_MAIN_URL = "https://fee.school.example/";
    public static final String MAIN_ONE_CARD_URL = "https://card.school.example/";
    public static final String MAIN_UNIFROM_URL = "https://shop.school.example/";
    /**
     * This base uses plain http and an explicit port, 9092. Fields built on it, the xwg record
     * queries, inherit both the scheme and the port. The app/ endpoints use the https host in
     * MAIN_ONE_CARD_URL instead.
     */
    public static final String MAIN_ONE_CARD_YSL_URL = "http://onecard.vendor.example:9092/";
    public static final String MAIN_SPACE_URL = "http://space.school.example/Api/";
    public static final String PAY_URL = "https://pay.school.example/SLPay/";
    public static final String TASK_URL = "https://task.school.example/";

    public static final String LOGINURL = MAIN_URL + "Account/doLogin";// 登录
    public static final String DOLOGOUT = MAIN_URL + "Account/doLogout";// 注销
    public static final String GETAUTHCODEURL = MAIN_URL + "Account/getAuthcode";// 获取验证码
    public static final String GET_MODIFY_MOBILE_AUTHCODE = MAIN_URL + "Account/getModifyMobileAuthCode";//获取修改手机的验证码
    public static final String CHECKAUTHCODEURL = MAIN_URL + "Account/checkAuthcode";// 验证码核对
    public static final String EDITPASSWORDBYAUTHCODEURL = MAIN_URL + "Account/editPasswordByAuthcode";// 取回密码
    public static final String GETICOMETSERVER = MAIN_URL + "Account/getIcometServer";// 该账号登录后，返回消息推送地址
    public static final String CHECKVERSIONURL = MAIN_URL + "Client/checkVersion";// 检查app更新
    public static final String UPLOADLOCATIONURL = MAIN_URL + "Geo/setGPSLoation";// 上传 GPS
    public static final String RECMSGURL = MAIN_URL + "Msg/recvMsg";// 收消息
    /**
     * SYNC_MESSAGE lacks final, unlike the fields around it. Its value is computed at class
     * initialization instead of being inlined into callers, and any code can overwrite it; readers
     * always see the latest assignment.
     */
    public static String SYNC_MESSAGE = MAIN_URL + "Msg/sync";// 同步消息
    public static final String RECNTOURL = MAIN_URL + "Notification/getNotificationList";// 公告列表
    public static final String GETLASTNOTIFICATION = MAIN_URL + "Notification/getLastNotification";// 获取最新的一条通知
    public static final String GETMULTIUSER = MAIN_URL + "Account/getMultiUser";// 获取用户的多身份信息
    public static final String LASTAPPURL = MAIN_URL + "Client/lastApp";// 最新版本信息
    public static String GET_ACTIVITY_LIST_URL = MAIN_URL + "Bactivity/get_list_byccid";    //获取家长端，逐条拉取活动列表
    public static final String DISCOVER_MENU = MAIN_URL + "Discover/menu";// 发现页菜单

    //通讯录
    public static final String GETCONTACTDETAILURL = MAIN_URL + "User/getContactDetail";// 通讯录详情
    public static final String GETCONTACTLISTURL = MAIN_URL + "User/getContactList";// 通讯录列表
    public static final String GETGROUPLISTURL = MAIN_URL + "User/getGroupList";// 群列表
    public static final String GETGROUPDETAILTURL = MAIN_URL + "User/getGroupDetail";// 群详情
    /**
     * CREATEGROUPURL and CREATE_GROUP_URL both resolve to MAIN_URL + "User/createGroup". They are
     * separate fields, so changing the path in one leaves the other pointing at the old address.
     */
    public static final String CREATEGROUPURL = MAIN_URL + "User/createGroup";// 创建群
    public static final String EDITGROUPDETAILURL = MAIN_URL + "User/editGroupDetail";// 修改群详情
    public static final String CREATE_GROUP_URL = MAIN_URL + "User/createGroup";// 创建群组
    //user
    public static final String EDIT_MOBILE_URL = MAIN_URL + "User/editUserMobile";//修改手机号
    public static final String EDITUSERDETAIL = MAIN_URL + "User/editUserDetail"; //修改个人资料
    /**
     * This field and the four after it use snake_case action names under User/, while the final
     * fields above use camelCase. The path is sent exactly as written, so the casing here is what
     * the server receives.
     */
    public static String CREATE_SPECIALUSER_INCLASS = MAIN_URL + "User/create_specialuser_inclass";//设置群聊的角色列表（创建）
    public static String REMOVE_SPECIALUSER_INCLASS = MAIN_URL + "User/remove_specialuser_inclass";        //移除特殊身份群聊的角色
    public static String GET_SPECIALUSER_INCLASS = MAIN_URL + "User/get_specialuser_inclass";        //获得角色列表
    public static String GET_ROLELIST_BYSCHOOL = MAIN_URL + "User/get_rolelist_byschool";        //获取本校身份列表
    public static String GET_INFO_INSHOOL = MAIN_URL + "User/get_info_inschool";                        //本校花名册、教师ID

    // 通用
    public static final String GETADVERTISEURL = MAIN_URL + "Common/getAdvertise";// 获取ad图
    /**
     * GET_WEBADLIST_URL is not final, so it can be replaced at runtime. The final GETADVERTISEURL
     * above targets a different action in the same Common module.
     */
    public static String GET_WEBADLIST_URL = MAIN_URL + "Common/get_webadlist";
    public static final String GETGROUPICONURL = MAIN_URL + "User/getGroupIcon";// 获取群图标
    /**
     * COMET_HOST is a bare host with plain http and no trailing slash. Nothing in this class
     * appends a path to it, so any code that joins a path to it must add the separating slash
     * itself.
     */
    public static final String COMET_HOST = "http://push.school.example";//推送地址

    // 云
    public static final String GETLONGSTORAGETOKENURL = MAIN_URL + "Cloud/getLongStorageToken";// 获取长期有效的token
    /**
     * Each Cloud/ field names a separate token action on MAIN_URL. The audio, common, video and
     * pan token actions use snake_case, while the long-storage, plain and face token actions use
     * camelCase.
     */
    public static final String GETTOKENURL = MAIN_URL + "Cloud/getToken";// 获取token
    public static final String GETFACETOKENURL = MAIN_URL + "Cloud/getFaceToken";// 获取人脸识别token
    public static final String CLOUD_GET_AUDIO_TOKEN_URL = MAIN_URL + "Cloud/get_announce_audio_token";// 获取公告音频token
    public static final String CLOUD_GET_COMMON_TOKEN_URL = MAIN_URL + "Cloud/get_common_token";// 获取通用token
    public static final String CLOUD_GET_COMMON_VIDEO_TOKEN_URL = MAIN_URL + "Cloud/get_video_token";// 获取视频token
    /**
     * CLOUD_GET_GET_PAN_TOKEN_URL and GET_PAN_TOKEN_URL both resolve to MAIN_URL +
     * "Cloud/get_pan_token". The first is an inlined constant and the second can be reassigned, so
     * after a runtime change the two can hold different values.
     */
    public static final String CLOUD_GET_GET_PAN_TOKEN_URL = MAIN_URL + "Cloud/get_pan_token";// 获取网盘token
    public static String GET_PAN_TOKEN_URL = MAIN_URL + "Cloud/get_pan_token";


    // 作业
    public static final String GET_HOMEWORK_LIST_URL = MAIN_URL + "Bhomework/get_list_byccid";

    // 营养快线
    public static final String GETMENUURL = MAIN_URL + "PA/getMenu";// 获取menu
    public static final String QUERYURL = MAIN_URL + "PA/query";// 获取订阅号列表
    public static final String SUBCRIBEURL = MAIN_URL + "PA/subscribe";// 订阅
    public static final String UNSUBSCRIBEURL = MAIN_URL + "PA/unsubscribe";// 退订 PA/unsubscribe
    public static final String SENDEVENTURL = MAIN_URL + "PA/sendEvent";// 获取文章

    //===============微信公众号相关统一接口===========
    public static final String WEBCHAT_SERVICE_BIND_QUERY_URL = MAIN_WEBCHAT_SERVICE_URL + "api/wxnotice/wxbind/query";              //查询绑定状态
    public static final String WEBCHAT_SERVICE_BIND_CREATE_URL = MAIN_WEBCHAT_SERVICE_URL + "api/wxnotice/wxbind/create";  //发起绑定流程
    public static final String WEBCHAT_SERVICE_UNBIND_QUERY_URL = MAIN_WEBCHAT_SERVICE_URL + "api/wxnotice/wxbind/delete";       //发起解绑流程
    public static final String WEBCHAT_SERVICE_GET_TOKEN_URL = MAIN_WEBCHAT_SERVICE_URL + "oauth/token";                   //获取微信服务token

    public static final String WEBCHAT_MESSAGE_GET_TOKEN_URL = MAIN_WEBCHAT_SMS_URL + "wxwork/token";                   //获取企业微信token
    public static final String WEBCHAT_MESSAGE_TEXT_URL = MAIN_WEBCHAT_SMS_URL + "message/text";                   //发送微信文本消息

    // 个人空间
    public static final String GETNEWSHARE_URL = MAIN_URL + "Share/addShare2";
    /**
     * TASK_SHARE_URL ends with "/", so any text appended to it becomes one more path segment after
     * "Share/index/". GETNEWSHARE_URL above is on MAIN_URL, a different host.
     */
    public static final String TASK_SHARE_URL = TASK_URL + "Share/index/";//任务分享
    /**
     * BLOG_SHARE_TO_SPACE_URL is written as a full literal instead of MAIN_SPACE_URL +
     * "Blog/external2Space". It resolves to the same prefix today, but changing MAIN_SPACE_URL
     * would not move this address.
     */
    public static final String BLOG_SHARE_TO_SPACE_URL = "http://space.school.example/Api/Blog/external2Space";

    public static String PHOTO_BJ2SPACE_URL = MAIN_SPACE_URL + "Photo/bj2Space"; //上传一张照片到空间
    public static String PHOTO_BJ2SPACE_ALBUM_URL = MAIN_SPACE_URL + "Photo/from_bj"; //使用北京的接口上传照片
    /**
     * PHOTO_BJ2SPACE_2_URL and VIDEO_BJ2SPACE_2_URL are built on MAIN_URL under "Aspace/". The
     * other photo and video space fields in this block go to the MAIN_SPACE_URL host.
     */
    public static String PHOTO_BJ2SPACE_2_URL = MAIN_URL + "Aspace/aya_photo"; //使用北京的接口上传照片
    /**
     * VIDEO_SHARE_TO_SPACE_URL and VIDEO_BJ2SPACE_URL both resolve to MAIN_SPACE_URL +
     * "Video/bj2Space". The first is final and inlined into callers; the second can be reassigned
     * at runtime, after which the two no longer match.
     */
    public static final String VIDEO_SHARE_TO_SPACE_URL = MAIN_SPACE_URL + "Video/bj2Space"; //视频分享到空间的接口
    public static String VIDEO_BJ2SPACE_DIR_URL = MAIN_SPACE_URL + "Video/from_bj"; //上传时使用
    public static String VIDEO_BJ2SPACE_URL = MAIN_SPACE_URL + "Video/bj2Space"; //使用北京的接口上传视频
    public static String VIDEO_BJ2SPACE_2_URL = MAIN_URL + "Aspace/aya_video"; //使用北京的接口上传视频
    public static final String MOBILE_WEB_ALBUM_URL = CCBJ_URL + "MobileWebAlbum/savePhoto"; //保存照片到相册


    // 通用
    public static String GET_DATE_LINE = MAIN_URL + "Common/get_dateline";

    // 短信
    public static final String SMSURL_CHAT = MAIN_URL + "Sms/send";//短信聊天
    /**
     * SMSURL_CHAT uses the Sms module, while SMSURL and the list and detail fields use Bsms. The
     * two are distinct endpoint families on the same host.
     */
    public static final String SMSURL = MAIN_URL + "Bsms/create_byccid";
    public static final String GET_SMSLIST_URL = MAIN_URL + "Bsms/get_list_byccid";//列表
    public static final String GET_SMSDETAIL_URL = MAIN_URL + "Bsms/get_info";//详情
    /**
     * The "set_collect" action appears under many modules in this class, including Bsms, Btask,
     * Bhonor, Bphoto, Bvideo, Bfile, Bblog, Bexam, Bhomework and Bannounce. Each is its own field,
     * so a path change has to be made per module.
     */
    public static String BSMS_SET_COLLECT = MAIN_URL + "Bsms/set_collect";

    //任务
    public static String BTASK_SET_COLLECT = MAIN_URL + "Btask/set_collect";

    public static String BLIVE_GET_STREAM_ONLINECOUNT = MAIN_URL + "Blive/get_stream_onlinecount";

    // 任务
    public static final String TASK_QXT = "Qxt/";
    public static final String TASK_QXT2 = "Qxt2/";
    /**
     * COMPAIGN_GETLIST_URL and COMPAIGN_GET_SUBMITLIST_URL are built on MAIN_URL under Btask. The
     * COMPAIN_* fields further down use TASK_URL, a different host.
     */
    public static String COMPAIGN_GETLIST_URL = MAIN_URL + "Btask/get_list_byccid";
    public static String COMPAIGN_GET_SUBMITLIST_URL = MAIN_URL + "Btask/get_submitlist";
    public static String GET_TASK_INFO = MAIN_URL + "Btask/get_info"; //用于创建圈新通获得任务ID
    //直播
    public static String BLIVE_GET_PUSH_INFO = MAIN_URL + "Blive/get_push_info"; //获得指定直播的推流信息
    public static String BLIVE_GET_STATUS_INFO = MAIN_URL + "Blive/get_status_info"; //获得指定直播的推拉流状态信息
    public static String BLIVE_GET_INFO = MAIN_URL + "Blive/get_info"; //获得指定直播的所有信息
    public static String BLIVE_GET_LIST_BYCCID = MAIN_URL + "Blive/get_list_byccid"; //获得指定确定的课程下的实时或者预约直播
    public final static String GET_TEMPEXAM_URL = MAIN_URL + "Bexam/get_create_temp";
    public final static String SAVE_TEMPEXAM_URL = MAIN_URL + "Bexam/create_temp";
    //投票
    public final static String GET_POLL_LIST_URL = MAIN_URL + "Bpoll/get_list";
    public final static String GET_POLL_INFO_URL = MAIN_URL + "Bpoll/get_myinfo";

    public final static String CREATE_POLL_URL = MAIN_URL + "Bpoll/create";
    // 荣誉栏
    public static final String CREATE_HONOR_URL = MAIN_URL + "Bhonor/create";
    public static final String GET_HONORLISTBYCCID_URL = MAIN_URL + "Bhonor/get_list_byccid";
    public static final String GET_HONORINFO_URL = MAIN_URL + "Bhonor/get_info";
    public static final String REMOVE_HONOR_URL = MAIN_URL + "Bhonor/remove";
    public static final String MODIFY_INFO_HONOR_URL = MAIN_URL + "Bhonor/modify_info";
    public static String BHONOR_GET_SUBTOTAL = MAIN_URL + "Bhonor/get_subtotal";
    public static String BHONOR_SET_COLLECT = MAIN_URL + "Bhonor/set_collect";
    // 相册
    public static final String GET_HONORLIST_URL = MAIN_URL + "Bhonor/get_list";
    public static final String BPHOTO_GET_LIST_BYCCID_URL = MAIN_URL + "Bphoto/get_list_byccid";
    public static final String BPHOTO_GET_LIST_URL = MAIN_URL + "Bphoto/get_list";
    public static final String BPHOTO_REMOVE_URL = MAIN_URL + "Bphoto/remove";
    public static final String BPHOTO_CREATE_URL = MAIN_URL + "Bphoto/create";
    public static final String BALBUM_GET_LIST_BYCCID_URL = MAIN_URL + "Balbum/get_list_byccid";
    public static final String BALBUM_GET_LIST_URL = MAIN_URL + "Balbum/get_list";
    public static final String BALBUM_CREATE_URL = MAIN_URL + "Balbum/create";
    public static final String BALBUM_REMOVE_URL = MAIN_URL + "Balbum/remove";
    public static final String BALBUM_MODIFY_INFO_URL = MAIN_URL + "Balbum/modify_info";
    public static String BPHOTO_SET_COLLECT = MAIN_URL + "Bphoto/set_collect";
    public static String BVIDEO_GET_INFO = MAIN_URL + "Bvideo/get_info";
    /**
     * The module segment here is lowercase "bphoto", while the other photo fields use "Bphoto".
     * The text is sent as written, so the two spellings are distinct strings.
     * MMSG_CHECK_SWITCH_URL below is lowercase as well.
     */
    public static String BPHOTO_GET_INFO = MAIN_URL + "bphoto/get_info";
    public static String MMSG_CHECK_SWITCH_URL = MAIN_URL + "mmsg/check_switch";
    // 成长档案
    public static final String BCOMMENT_GET_LIST_URL = MAIN_URL + "Bcomment/get_list";
    public static final String BCOMMENT_REMOVE_URL = MAIN_URL + "Bcomment/remove";
    public static final String BCOMMENT_CREATE_URL = MAIN_URL + "Bcomment/create";
    // 视频
    public static final String BVIDEODIR_CREATE_URL = MAIN_URL + "Bvideodir/create";
    /**
     * Create, remove and move are defined separately for the Bvideo2 module and the Bvideo module.
     * Choosing a field picks the module: for example, BVIDEO_REMOVE_NEW_URL goes to
     * "Bvideo2/remove" and BVIDEO_REMOVE_URL goes to "Bvideo/remove".
     */
    public static final String BVIDEO_CREATE_NEW_URL = MAIN_URL + "Bvideo2/create";
    public static final String BVIDEODIR_REMOVE_URL = MAIN_URL + "Bvideodir/remove";
    public static final String BVIDEODIR_MODIFY_INFO_URL = MAIN_URL + "Bvideodir/modify_info";
    public static final String BVIDEO_REMOVE_NEW_URL = MAIN_URL + "Bvideo2/remove";
    public static String BVIDEODIR_GET_LIST_URL = MAIN_URL + "Bvideodir/get_list_byccid";
    public static String BVIDEO_GET_LIST_BYCCID_URL = MAIN_URL + "Bvideo/get_list_byccid";
    public static final String BVIDEO_GET_LIST_URL = MAIN_URL + "Bvideo/get_list";
    public static final String BVIDEO_REMOVE_URL = MAIN_URL + "Bvideo/remove";
    public static final String BVIDEO_CREATE_URL = MAIN_URL + "Bvideo/create";
    public static final String BVIDEO_MOVE_NEW_URL = MAIN_URL + "Bvideo2/move";
    public static String BVIDEO_SET_COLLECT = MAIN_URL + "Bvideo/set_collect";
    public static String BVIDEO2_GET_LIST_URL = MAIN_URL + "Bvideo2/get_list";
    //体质测试文件
    public static String BFILE_GETLIST_URL = MAIN_URL + "Bfile/get_list_byccid";
    public static String BFILE_SET_COLLECT = MAIN_URL + "Bfile/set_collect";
    public static String BFILE_CREATE_URL = MAIN_URL + "Bfile/create";
    public static String BFILE_REMOVE_URL = MAIN_URL + "Bfile/remove";
    public static String GET_FILE_INFO = MAIN_URL + "Bfile/get_info";
    // 聊天
    public static final String SENDMESSAGEURL = MAIN_URL + "Msg/sendMsg";


    // PK
    public static String PK_GET_SETTING = MAIN_URL + "Bpk/get_pk_setting";  //获得pk信息
    public static String PK_GET_RESULT = MAIN_URL + "Bpk/get_pk_schedule_byts"; //获得指定时间戳的时间段的pk数据
    public static String PK_CREATE_REGISTER_OPTION = MAIN_URL + "Bpk/create_register_option"; //创建选项
    public static String PK_GET_REGISER_SETTING = MAIN_URL + "Bpk/get_register_option"; //获得PK设置
    public static String PK_MODIFY_OPTION = MAIN_URL + "Bpk/modify_register_option"; //更新PK的信息


    //个人空间
    public static String BLOG_GETLIST_URL = MAIN_URL + "Bblog/get_list_byccid";
    public static String BLOG_GET_INFO_URL = MAIN_URL + "Bblog/get_info";
    public static String BLOG_REMOVE_URL = MAIN_URL + "Bblog/remove";
    public static String BBLOG_CREATE_URL = MAIN_URL + "Bblog/create";
    public static String BBLOG_SET_COLLECT = MAIN_URL + "Bblog/set_collect";
    /**
     * BLOG_BJ2SPACE_URL and HONOR2_BJ2SPACE_URL go to the MAIN_SPACE_URL host. The other entries
     * in this block, including the Bhomework and Bexam subtotal and collect actions, go to
     * MAIN_URL.
     */
    public static String BLOG_BJ2SPACE_URL = MAIN_SPACE_URL + "Blog/bj2Space";
    public static String HONOR2_BJ2SPACE_URL = MAIN_SPACE_URL + "Honor2/bj2Space";
    public static String BHOMEWORK_GET_SUBTOTAL = MAIN_URL + "Bhomework/get_subtotal";
    public static String BEXAM_GET_SUBTOTAL = MAIN_URL + "Bexam/get_subtotal";
    public static String BEXAM_SET_COLLECT = MAIN_URL + "Bexam/set_collect";
    public static String BHOMEWORK_SET_COLLECT = MAIN_URL + "Bhomework/set_collect";

    public static final String COMPAIN_USER_WORKS_URL = TASK_URL + "Qxt2/work";
    public static final String COMPAIN_WORKS_URL = TASK_URL + "Qxt2/works";
    public static final String COMPAIN_RECOMMENDED_WORKS_URL = TASK_URL + "Qxt2/recommendedWorks";
    public static final String COMPAIN_GRADE_WORKS_URL = TASK_URL + "Qxt2/gradeWorks";
    public static final String COMPAIN_VOTED_WORKS_URL = TASK_URL + "Qxt2/votedWorks";
    //取消推荐或者投票。
    public static final String COMPAIN_TOGGLE_RECOMMEND_URL = TASK_URL + "Qxt2/toggleRecommend";
    public static final String COMPAIN_TOGGLEVOTE_URL = TASK_URL + "Qxt2/toggleVote";
    public static final String COMPAIN_VOTE_URL = TASK_URL + "Qxt2/votes";
    public static final String COMPAIN_VOTES_GRADE_URL = TASK_URL + "Qxt2/votesGrade";

    /**
     * These two fields carry the COMPAIN prefix but are built on MAIN_URL under "Battachfiledir/".
     * They reach a different host from the Qxt2 fields around them.
     */
    public static final String COMPAIN_WORK_GET_TITLE = MAIN_URL + "Battachfiledir/get_info";
    public static final String COMPAIN_WORK_UPDATE_TITLE = MAIN_URL + "Battachfiledir/modify_info";
    //圈新通2.0接口
    //作业浏览记录
    public static final String COMPAIN_VIEWS_URL = TASK_URL + "Qxt2/views";
    public static final String COMPAIN_CLASS_WORKS_URL = TASK_URL + "Qxt2/classWorks";
    //添加浏览数量接口
    public static final String COMPAIGN_ADD_VIEW = TASK_URL + "Qxt2/addView";
    //添加评论地址
    public static final String ADD_COMMENT_COMPAIGN = TASK_URL + "Qxt2/addComment";
    //删除评论的接口
    public static final String BCOMMENT_COMPAIGN_REMOVE = TASK_URL + "Qxt2/deleteComment";
    //获取评论列表
    public static final String BCOMMENT_GET_LIST_COMAIGN = TASK_URL + "Qxt2/comments";
    //添加评论的回复。
    public static final String ADD_COMMENT_COMPAIGN_REPLY = TASK_URL + "Qxt2/addReply";
    //测评删除回复评论的接口
    public static final String BCOMMENT_COMPAIGN_REPLY_REMOVE = TASK_URL + "Qxt2/deleteReply";
    //成长档案
    public final static String BEXAM_GET_LIST_BYCCID_URL = MAIN_URL + "Bexam/get_list_byccid";
    public final static String BEXAM_CREATE_URL = MAIN_URL + "Bexam/create";
    public final static String BEXAM_REMOVE_URL = MAIN_URL + "Bexam/remove";
    public static String BEXAM_GET_INFO = MAIN_URL + "Bexam/get_info";
    /**
     * ADD_HOMEWORK_URL is built on the Notification module, unlike the Bhomework fields elsewhere
     * in this class.
     */
    public final static String ADD_HOMEWORK_URL = MAIN_URL + "Notification/submitHomework";
    //校讯通
    public static String SET_DEVICETOKEN_URL = MAIN_URL + "Account/set_devicetoken"; //设置设备推送密匙
    public static String SENDMSG_UNPAY_URGE_URL = MAIN_URL + "Bxjf/sendmsg_unpay_urge";


    public static final String GETHOMEWORKINFO = MAIN_URL + "Notification/getHomeworkInfo";
    public static final String GETHOMEWORKRECEIPT = MAIN_URL + "Notification/getHomeworkReceipt";
    public static final String ADDNOTIFICATION = MAIN_URL + "Notification/addNotification";
    public static final String ADDRECEIPT = MAIN_URL + "Notification/addReceipt";
    public static final String NOTIF_GETRECEIPT = MAIN_URL + "Notification/getReceipt";
    /**
     * BANNOUNCE_GET_SUBTOTAL_URL targets "Bannounce2/get_subtotal", while the similarly named
     * BANNOUNCE_GET_SUBTOTAL further down targets "Bannounce/get_subtotal". They are different
     * endpoints that differ in name only by a suffix.
     */
    public static final String BANNOUNCE_GET_SUBTOTAL_URL = MAIN_URL + "Bannounce2/get_subtotal";

    // 银行相关
    public static String CARD_GET_BJNS_ACCOUNT_URL = JF_MAIN_URL + "card/get_bjns_account";
    public static final String CARD_CHANGE_USER_SETTING = JF_MAIN_URL + "card/change_user_setting";
    public static final String BANK_BJS_URL = JF_MAIN_URL + "index/bjns";
    public static final String BANK_BJS_TBILL_URL = JF_MAIN_URL + "tbill/bjns";
    public static final String GET_BILLS_URL = PAY_URL + "getBills";// 获取缴费账单
    public static final String GET_CARDS_URL = PAY_URL + "getCards";// 获取我的银行卡
    public static final String GET_OBLIGATIONS_URL = PAY_URL + "getObligations";// 获取待支付列表
    public static final String GET_PROMPT_MSG_URL = PAY_URL + "getPromptMsg";// 获取提示信息
    public static final String GET_VERIFY_CODE_URL = PAY_URL + "getVerifyCode";// 获取四要素
    public static final String MAKE_SIGN_URL = PAY_URL + "makeSign";// 获取MAC值
    public static final String ORDER_PAY_URL = PAY_URL + "orderPay";//订单支付
    public static final String SET_CUSTOM_BIND_URL = PAY_URL + "setCustomBind";//设置绑定状态
    public static final String SET_CUSTOM_REMOVE_BIND_URL = PAY_URL + "setCustomRemoveBind";// 取消绑定
    public static final String GET_OBLIGATION_DETAIL_URL = PAY_URL + "getObligationDetail";// 个人缴费详情
    public static final String QUERY_ORDER_URL = PAY_URL + "queryOrder";// 查询订单接口
    /**
     * NYYH_XJF_PAY_URL uses the module segment "Nyyh", while the second-payment field below uses
     * "nyyh". They are sent with that differing case.
     */
    public static final String NYYH_XJF_PAY_URL = JF_MAIN_URL + "Nyyh/pay";// 农行支付
    public static final String NYYH_XJF_PAY_SECOND_URL = JF_MAIN_URL + "nyyh/pay_second";// 农行第二次支付
    public static final String GET_BILL_DETAIL_LIST = JF_MAIN_URL + "bill/get_detail_list";// 学生对应的账单列表
    public static final String GET_BILL_DETAIL_LIST_TEACHER = JF_MAIN_URL + "tbill/get_detail_list";
    public static String GET_BILL_LIST_OID_URL = JF_MAIN_URL + "bill/get_bill_list_oid";
    public static String MEL_CARD_BIN_QUERY = JF_MAIN_URL + "ms/MELECardBinQuery";
    /**
     * CREATE_CARD_URL and MS_CREATE_CARD further down both resolve to JF_MAIN_URL +
     * "card/create_card". Both are non-final, so reassigning one does not change the other.
     */
    public static String CREATE_CARD_URL = JF_MAIN_URL + "card/create_card";
    public static final String GET_PAY_SETTING_INFO_BY_SCHID = JF_MAIN_URL + "bank/get_pay_setting_info_by_schid";
    public static final String GET_BANK_CARD_LIST = JF_MAIN_URL + "card/get_bankcard_list";
    public static final String GET_BANK_CARD_BY_PHONE = JF_MAIN_URL + "card/get_bankcardbyphone";
    public static String BILL_PAY_URL = JF_MAIN_URL + "bill/pay";
    public static final String GET_LIST_VIATEACHER = JF_MAIN_URL + "bill/get_list_viateacher";//教师代付
    public static final String GET_DETAIL_INFO_VIATEACHER = JF_MAIN_URL + "bill/get_detail_info_viateacher";
    public static String GET_DETAIL_LIST_OID_URL = JF_MAIN_URL + "bill/get_detail_list_oid";
    public static final String GET_BILL_DETAIL_INFO = JF_MAIN_URL + "bill/get_detail_info";
    public static final String GET_BILL_DETAIL_INFO_TEACHER = JF_MAIN_URL + "tbill/get_detail_info";
    /**
     * The "refresh_order" action exists under tbill, bill and the uniform "app/" path. Each field
     * names a different module or host, so picking a refresh field picks which order family is
     * refreshed.
     */
    public static String TBILL_REFRESH_ORDER_URL = JF_MAIN_URL + "tbill/refresh_order";

    // 活学、趣学、动植、创客教育里的作品评分
    public static String BWJ_GET_LIST_URL = MAIN_URL + "bwj/get_list";
    public static String BWJ_GET_RANK_URL = MAIN_URL + "bwj/get_rank";

    //银联交易后刷新订单状态
    public static String BILL_REFRESH_ORDER_URL = JF_MAIN_URL + "bill/refresh_order";
    //银联生活服务后台相关配置
    public static String UNIFORM_MS_ENCRYPT_URL = MAIN_UNIFROM_URL + "app/ms_encrypt";
    public static String UNIFORM_MS_SIGN_URL = MAIN_UNIFROM_URL + "app/ms_sign";
    public static String GET_UNIFORM_PRODUCT_LIST_URL = MAIN_UNIFROM_URL + "app/get_activity_product";
    public static String GET_UNIFORM_PRODUCT_INFO_URL = MAIN_UNIFROM_URL + "app/get_product_info";
    public static String GET_UNIFORM_ADD_ORDER_URL = MAIN_UNIFROM_URL + "app/add_order";
    public static String UNIFORM_MS_UNION_URL = MAIN_UNIFROM_URL + "app/ms_union";
    public static String UNIFORM_MS_UNION_SIGN_URL = MAIN_UNIFROM_URL + "app/ms_union_sign_cus";
    public static String UNIFORM_MS_VERIFY_URL = MAIN_UNIFROM_URL + "app/ms_verify";
    public static String UNIFORM_MS_PAY_ORDER_URL = MAIN_UNIFROM_URL + "app/pay_order";
    public static String GET_UNIFORM_ACTIVITY_INFO_URL = MAIN_UNIFROM_URL + "app/get_activity_info";
    public static String GET_UNIFORM_ACTIVITY_LIST_URL = MAIN_UNIFROM_URL + "app/get_activity_list";
    public static String GET_UNIFORM_ORDER_LIST_URL = MAIN_UNIFROM_URL + "app/get_order_list";
    public static String GET_UNIFORM_ORDER_INFO_URL = MAIN_UNIFROM_URL + "app/get_order_info";
    public static String UNIFORM_REMOVE_ORDER_URL = MAIN_UNIFROM_URL + "app/remove_order";
    public static String UNIFORM_MS_REFRESH_ORDER_URL = MAIN_UNIFROM_URL + "app/refresh_order";
    public static String UNIFORM_MS_DECRYPT_URL = MAIN_UNIFROM_URL + "app/ms_decrypt";

    // 一卡通半支付
    public final static String IS_OPEN_COMMUNICATIONS_URL = MAIN_ONE_CARD_URL + "app/is_open_communications";
    public final static String GET_DOOR_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/getdoorrecords";
    public final static String GET_WATER_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/getwaterrecords";
    public final static String GET_TRADE_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/gettraderecords";
    public static final String ONE_CARD_APP_IS_OPEN_URL = MAIN_ONE_CARD_URL + "app/is_open";
    public static final String GET_POWER_RECORDS_URL = MAIN_ONE_CARD_YSL_URL + "xwg/getpowerrecords";
    public static final String COMMUNICATIONS_GET_CARDS_URL = MAIN_ONE_CARD_URL + "app/get_cards";
    public static final String COMMUNICATIONS_GET_CARD_DETAIL_URL = MAIN_ONE_CARD_URL + "app/get_card_detail";
    public static final String COMMUNICATIONS_RECHARGE_URL = MAIN_ONE_CARD_URL + "app/recharge";
    public static final String COMMUNICATIONS_SET_NUMBER_URL = MAIN_ONE_CARD_URL + "app/set_number";


    public static String MS_METOKEN_GENERATE = JF_MAIN_URL + "ms/METokenGenerate";
    public static String MS_MEVERIFY_ACCOUNT_INFO = JF_MAIN_URL + "ms/MEVerifyAccountInfo";
    public static String MS_MEQRY_TRANS_STATUS = JF_MAIN_URL + "ms/MEQryTransStatus";
    public static String MS_CREATE_CARD = JF_MAIN_URL + "card/create_card";
    public static String MS_MEEACNO_TRSJNL_QUERY = JF_MAIN_URL + "ms/MEEAcnoTrsJnlQuery";
    public static String MS_MELE_GET_PHONE_CODE = JF_MAIN_URL + "ms/MELEGetPhoneCode";
    public static String MS_MEOCCUPATION_LISTQRY = JF_MAIN_URL + "ms/MEOccupationListQry";
    public static String MS_MELEBANK_ROUTER_QUERY = JF_MAIN_URL + "ms/MELEBankRouterQuery";
    public static String MS_MEADDR_LISTQRY = JF_MAIN_URL + "ms/MEAddrListQry";
    public static String MS_MEACCOUNT_QUERY = JF_MAIN_URL + "ms/MEAccountQuery";
    public static String MS_MEACCOUNT_OPEN_QUERY = JF_MAIN_URL + "ms/MEAccountOpenQuery";
    public static String MS_MEACCOUNT_ASSETS_QUERY = JF_MAIN_URL + "ms/MEAccountAssetsQuery";
    public static String MS_MELEBANK_ROUTER_OUTTRANSFER = JF_MAIN_URL + "ms/MELEBankRouterOutTransfer";
    public static String MS_MELEBANK_INNNER_TRANSFER = JF_MAIN_URL + "ms/MELEBankInnnerTransfer";
    public static String MS_MECARD_IMGUPLOAD = JF_MAIN_URL + "ms/MECardImgUpload";
    public static String MS_MECARD_IMGUPLOAD_QUERY = JF_MAIN_URL + "ms/MECardImgUploadQuery";
    public static String MS_MELEID_PHOTO_UPLOAD = JF_MAIN_URL + "ms/MELEIdPhotoUpload";
    public static String MS_MELEID_PHOTO_UPLOAD_RESULT = JF_MAIN_URL + "ms/MELEIdPhotoUploadResult";
    public static String MS_MEPRE_CLOSE_ACCOUNT = JF_MAIN_URL + "ms/MEPreCloseAccount";
    public static String MS_MELE_GENERATE_RAND = JF_MAIN_URL + "ms/MELEGenerateRand";
    public static String MS_ME_CLOSE_ACCOUNT = JF_MAIN_URL + "ms/MECloseAccount";
    public static String MS_ME_PAY_SIGN = JF_MAIN_URL + "ms/MEPaySign";
    public static String MS_MEPAY_STATUS_QUERY = JF_MAIN_URL + "ms/MEPayStatusQuery";
    public static String MS_ME_CLOSE_ACCOUNT_RESULT_QUERY = JF_MAIN_URL + "ms/MECloseAccountResultQuery";
    public static String MS_ME_PAY_SIGN_QRY = JF_MAIN_URL + "ms/MEPaySignQry";
    public static String MS_ME_BIND_CARD_CHANGE = JF_MAIN_URL + "ms/MEBindCardChange";
    /**
     * MODIFY_ATTEND_SET_OVERALL sits among the ms/ fields but is built on MAIN_URL under Battend.
     * It writes to "modify_setting_overall", while GET_ATTEND_SETTING_OVERALL further down reads
     * from "get_setting_overall".
     */
    public static String MODIFY_ATTEND_SET_OVERALL = MAIN_URL + "Battend/modify_setting_overall";

    // 考勤（请假、报餐）
    public static final String BKAOQIN_CANCEL_LEAVE_URL = MAIN_URL + "bkaoqin2/cancel_leave";
    public static final String BKAOQIN_CANCEL_MEAL_URL = MAIN_URL + "bkaoqin2/cancel_meal";
    public static final String BKAOQIN_GET_AUTHORITY_URL = MAIN_URL + "bkaoqin2/get_authority";
    public static final String BKAOQIN_GET_LEAVE_URL = MAIN_URL + "bkaoqin2/get_leave";
    public static final String BKAOQIN_GET_MEAL_SETTING_URL = MAIN_URL + "bkaoqin2/get_meal_setting";
    public static final String BKAOQIN_GET_MEAL_URL = MAIN_URL + "bkaoqin2/get_meal";
    public static final String BKAOQIN_MODIFY_LEAVE_URL = MAIN_URL + "bkaoqin2/modify_leave";
    public static final String BKAOQIN_MODIFY_MEAL_URL = MAIN_URL + "bkaoqin2/modify_meal";
    public static final String BKAOQIN_SEARCH_LEAVE_URL = MAIN_URL + "bkaoqin2/search_leave";
    public static final String BKAOQIN_SEARCH_MEAL_URL = MAIN_URL + "bkaoqin2/search_meal";
    public static final String BKAOQIN_SET_LEAVE_URL = MAIN_URL + "bkaoqin2/set_leave";
    public static final String BKAOQIN_SET_MEAL_URL = MAIN_URL + "bkaoqin2/set_meal";
    public static final String BKAOQIN_SUBMIT_TODAY_CONDITION_URL = MAIN_URL + "bkaoqin2/submit_today_condition";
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
     * IS_TJ_PAY_TES_TTRACE is a final boolean constant set to false, so its value is inlined into
     * any class that reads it. Changing it requires recompiling those readers.
     */
    public static final boolean IS_TJ_PAY_TES_TTRACE = false;
    public static String XA_ORDER_STATUS_QUERY_URL = JF_MAIN_URL + "xa/xaorderstatusquery";

    // px评价
    public static String SET_PX_WORK_INFO_URL = MAIN_URL + "Bpx/get_pxwork_info";
    public static String GET_PX_WORK_LIST_URL = MAIN_URL + "Bpx/get_pxwork_list";
    public static String SET_PX_WORK_VIEW_URL = MAIN_URL + "Bpx/create_pxwork_view";
    public static String SET_PX_WORK_VOTE_URL = MAIN_URL + "Bpx/set_pxwork_vote";
    public static String GET_PX_WORK_LIST_RANKORRENQI_URL = MAIN_URL + "Bpx/get_pxwork_rank";
    public static String GET_PX_LIST_BYCCID_URL = MAIN_URL + "Bpx/get_px_list_byccid";
    public static String GET_PX_INFO_URL = MAIN_URL + "Bpx/get_px_info";

    //在线考勤
    public static String GET_ATTEND_LIST = MAIN_URL + "Battend/get_attend_list";
    public static String MODIFY_ATTEND_LIST = MAIN_URL + "Battend/modify_attend_list";
    public static String GET_ATTEND_STATISTIC = MAIN_URL + "Battend/get_statistic";
    public static String GET_ATTEND_SETTING_OVERALL = MAIN_URL + "Battend/get_setting_overall";
    //一卡通相关
    public static final String GET_ATTENDANCE_TEACHER_URL = MAIN_ONE_CARD_URL + "app/get_attendance_teacher";

    /**
     * AD_GETLIST_URL uses the lowercase "ad" module and is separate from the Common advertise
     * actions defined near the top.
     */
    public static final String AD_GETLIST_URL = MAIN_URL + "ad/get_list";

    /**
     * The bpraise fields use a lowercase module segment and differ only by action name.
     */
    public static final String BPRAISE_GET_ACT_URL = MAIN_URL + "bpraise/get_act";
    public static final String BPRAISE_DEL_ACT_URL = MAIN_URL + "bpraise/del_act";
    public static final String BPRAISE_ADD_ACT_URL = MAIN_URL + "bpraise/add_act";
    public static final String BPRAISE_GET_TEMPLATE_URL = MAIN_URL + "bpraise/get_template";
    public static final String BPRAISE_GET_ACT_INFO_URL = MAIN_URL + "bpraise/get_act_info";

    /**
     * BANNOUNCE_GET_RECEIPTLIST_URL and ANNOUNCE_GET_RECEIPT_LIST_URL further down both resolve to
     * MAIN_URL + "Bannounce2/get_receiptlist". The first is final and the second can be reassigned
     * at runtime.
     */
    public final static String BANNOUNCE_GET_RECEIPTLIST_URL = MAIN_URL + "Bannounce2/get_receiptlist";
    /**
     * BANNOUNCE_SET_RECEIPT_URL uses lowercase "bannounce2", while its neighbours use
     * "Bannounce2". The path is sent with that casing.
     */
    public final static String BANNOUNCE_SET_RECEIPT_URL = MAIN_URL + "bannounce2/set_receipt";
    public final static String BANNOUNCE_REMOVE_URL = MAIN_URL + "Bannounce2/remove";
    public final static String BANNOUNCE_GET_INFO_URL = MAIN_URL + "Bannounce2/get_info";
    public final static String BANNOUNCE_GET_LIST_BYCCID_URL = MAIN_URL + "Bannounce2/get_list_byccid";
    public final static String BANNOUNCE_CREATE_URL = MAIN_URL + "Bannounce2/create";
    /**
     * BANNOUNCE_SET_COLLECT uses the "Bannounce" module, not "Bannounce2" like the announcement
     * fields around it.
     */
    public static String BANNOUNCE_SET_COLLECT = MAIN_URL + "Bannounce/set_collect";
    public static String SENDMSG_UNRECEIPT_URGE_URL = MAIN_URL + "Bannounce2/sendmsg_unreceipt_urge";
    public static final String HOMEWORK_GET_RECEIPTLIST_URL = MAIN_URL + "Bhomework/get_receiptlist";
    public static final String HOMEWORK_SET_RECEIPT_URL = MAIN_URL + "Bhomework/set_receipt";
    public static final String HOMEWORK_REMOVE_URL = MAIN_URL + "Bhomework/remove";
    public static final String BHOMEWORK_GET_INFO_URL = MAIN_URL + "Bhomework/get_info";
    public static final String BHOMEWORK_CREATE_URL = MAIN_URL + "Bhomework/create";
    public static String BANNOUNCE_GET_SUBTOTAL = MAIN_URL + "Bannounce/get_subtotal";

    public static String ORG_GET_TOPINFO_URL = MAIN_URL + "Org/get_topinfo";

    public static final String SEND_FEEDBACK = MAIN_URL + "Client/sendFeedback";//意见反馈

    public static String ANNOUNCE_GET_RECEIPT_LIST_URL =  MAIN_URL + "Bannounce2/get_receiptlist";//公告已读回执设置设置已读回执
    public static String BANNOUNCE2_CREATE_REVIEW_URL  =  MAIN_URL + "Bannounce2/create_review";//填写调查
    public static String ANNOUNCE_GET_RECEIPT_LIS_URL =MAIN_URL + "Bannounce2/get_receiptlis";//获取接收人
    public static String BANNOUNCE2_GET_REVIEW_INFO_URL = MAIN_URL + "Bannounce2/get_review_info";

    // 附件
    public static String BATTACHFILE_CREATE_URL = MAIN_URL + "Battachfile/create";
    public static String BATTACHFILE_GET_LIST_URL = MAIN_URL + "Battachfile/get_list";
    public static String BATTACHFILE_GET_MYLIST_URL = MAIN_URL + "Battachfile/get_mylist";
    public static String BATTACHFILE_REMOVE_URL = MAIN_URL + "Battachfile/remove";

    // 课程
    public static String BLESSON_CREATE_REGISTER_INLESSON = MAIN_URL + "Blesson/create_register_inlesson";
    public static String BLESSON_GET_INFO = MAIN_URL + "Blesson/get_info";
    public static String BLESSON_GET_LIST = MAIN_URL + "Blesson/get_list";
    public static String BLESSON_REMOVE_REGISTER_INLESSON = MAIN_URL + "Blesson/remove_register_inlesson";

    // 网盘
    public static String BPAN_CANIDO_URL = MAIN_URL + "Bpanfile/canido";
    public static String BPAN_FILE_COLLECTION_COPY_URL = MAIN_URL + "Bpanfile/collection_copy";
    public static String BPAN_FILE_CREATE_DIR_URL = MAIN_URL + "Bpanfile/create_dir";
    public static String BPAN_FILE_CREATE_FILE_URL = MAIN_URL + "Bpanfile/create_file";
    public static String BPAN_FILE_DEEPCOPY_URL = MAIN_URL + "Bpanfile/deepcopy";
    public static String BPAN_FILE_DELETE_URL = MAIN_URL + "Bpanfile/delete";
    public static String BPAN_FILE_DL_URL = MAIN_URL + "Bpanfile/dl";
    public static String BPAN_FILE_GET_PROPERTY_URL = MAIN_URL + "Bpanfile/get_property";
    public static String BPAN_FILE_GET_TREE_LIST_URL = MAIN_URL + "Bpanfile/get_tree_list";
    public static String BPAN_FILE_MOVE_URL = MAIN_URL + "Bpanfile/move";
    public static String BPAN_FILE_REMOVE_URL = MAIN_URL + "Bpanfile/remove";
    public static String BPAN_FILE_RENAME_URL = MAIN_URL + "Bpanfile/rename";
    public static String BPAN_FILE_RESTORE_URL = MAIN_URL + "Bpanfile/restore";
    public static String BPAN_GET_SOMETHING_URL = MAIN_URL + "Bpanfile/get_something";


}
