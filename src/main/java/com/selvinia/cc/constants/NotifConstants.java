/*
 * Integer and string codes for notifications: content kinds, feedback types, receipt and submit
 * results, sort categories with their keys and actions, and local operation results. Some names
 * alias others. NOTIF_TYPE_REPLY is defined as NOTIF_TYPE_REPLYANDRECEIPT, so both are 4 and
 * change together. NOTIF_TYPE_POLL repeats the 2 of NOTIF_TYPE_SUBMIT, and NOTIF_TYPE_UPLOAD_FILE
 * repeats the 3 of NOTIF_TYPE_RECEIPT, as separate literals.
 */
package com.selvinia.cc.constants;

/**
 * 通知相关定义
 */
public class NotifConstants {

    public static final int NOTIF_KIND_PICTEXT = 1;// 图文
    public static final int NOTIF_KIND_VIDEO = 2;// 视频
    public static final int NOTIF_KIND_LINK = 3;// 链接

    /** 已读 */
    public final static int NOT_ISREAD_YES = 1;
    /** 未读 */
    public final static int NOT_ISREAD_NO = 0;
    /**
     * 通知非来自服务器<p>
     * 去 notinbox 拿
     */
    public static final int NOTIF_TYPE_NOTFROMSERVER = -1;
    /**
     * 0无需反馈(注意:提交>>开启了实时回执)
     */
    public static final int NOTIF_TYPE_NONEED = 0;
    /**
     * 1普通通知(注意:提交>>开启了延迟回执)
     */
    public static final int NOTIF_TYPE_COMMON = 1;
    /**
     * 2提交(注意:用途#单人提交 #开启了"显示具体回执名单"(不代表不能查看未点击人)
     */
    public static final int NOTIF_TYPE_SUBMIT = 2;
    /**
     * 3回执
     */
    public static final int NOTIF_TYPE_RECEIPT = 3;
    /**
     * 2投票
     */
    public static final int NOTIF_TYPE_POLL = 2;
    /**
     * 4回复和回执
     */
    public static final int NOTIF_TYPE_REPLYANDRECEIPT = 4;
    /**
     * 4回复
     */
    public static final int NOTIF_TYPE_REPLY = NOTIF_TYPE_REPLYANDRECEIPT;

    /**
     * 3附件上传
     */
    public static final int NOTIF_TYPE_UPLOAD_FILE = 3;

    /**
     * Receipt choices use the same numbers as the result codes below: 1 matches RESULT_RECEIPT_YES
     * and 2 matches RESULT_RECEIPT_DOUBT, leaving 0 for no receipt.
     */
    public static final int NOTIF_RECEIPT_DOUBT = 2;
    public static final int NOTIF_RECEIPT_OK = 1;

    /** 未回执 */
    public static final int RESULT_RECEIPT_NO = 0;
    /** 已回执 */
    public static final int RESULT_RECEIPT_YES = 1;
    public static final int RESULT_RECEIPT_DOUBT = 2;

    /** 未提交 */
    public static final int RESULT_SUBMIT_YES = 0;
    /** 已提交 */
    public static final int RESULT_SUBMIT_NO = 1;
    public static final int RESULT_SUBMIT = 2;

    /** 附件上传标识 有附件 **/
    public static final int NOTIF_FILE_MARK_YES = 1;
    /** 附件上传标识无附件 **/
    public static final int NOTIF_FILE_MARK_NO = 2;

    /** 开启 */
    public static final int NOTIF_TIMED_REMIND_OPEN = 1;
    /** 关闭 */
    public static final int NOTIF_TIMED_REMIND_CLOSE = 0;

    /** 图文 **/
    public static final String KEY_NOTIF_PART = "part";
    /** 是否带阅读 **/
    public static final String KEY_NOTIF_RETWEET = "retweet";

    /**
     * Indices into a two-part notification: 0 for the title, 1 for the content.
     */
    public static final int NOTIF_PART_TITLE = 0;
    public static final int NOTIF_PART_CONTENT = 1;

    // key
    public static final String KEY_POLLS = "poll";
    public static final String INTENT_KEY_NOTDETAIL = "notdetail";
    public static final String INTENT_KEY_NOTRECDETAIL = "notrecdetail";
    public static final String KEY_NOTIFY_TYPE = "notify_type";

    // 通知分类
    public static final int NOTIF_SORT_DEFAULT = 0;
    public static final int NOTIF_SORT_NOTICE = 1;
    public static final int NOTIF_SORT_TASK = 2;

    public static final String NOTIF_KEY_SORT = "notif_key_sort";

    /**
     * One history key per sort category, matching NOTIF_SORT_DEFAULT 0, NOTIF_SORT_NOTICE 1 and
     * NOTIF_SORT_TASK 2. The action strings below follow the same three-way split.
     */
    public static final String NOTIF_KEY_HISTORY_ALL = "key_notif_history_all";
    public static final String NOTIF_KEY_HISTORY_NOTICE = "key_notif_history_notice";
    public static final String NOTIF_KEY_HISTORY_TASK = "key_notif_history_task";

    public static final String NOTIF_ACTION_HISTORY_ALL = "notif_history_all";
    public static final String NOTIF_ACTION_HISTORY_NOTICE = "notif_history_notice";
    public static final String NOTIF_ACTION_HISTORY_TASK = "notif_history_task";


    //    本地操作返回状态
    public static final int NOTIF_RES_LOADING = 0;
    public static final int NOTIF_RES_SUCCESS = 1;
    public static final int NOTIF_RES_FAIL = -1;
    /**
     * 100 marks a successful homework operation apart from a plain success of 1, so a check for ==
     * NOTIF_RES_SUCCESS does not match it.
     */
    public static final int NOTIF_RES_SUCCESS_HOMEWORK = 100;
}
