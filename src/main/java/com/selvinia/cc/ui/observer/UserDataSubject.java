/*
 * Base for the subjects in this package: it keeps a shared list of listeners and defines the
 * integer event ids that subclasses dispatch on. Listeners are added with registerDataSubject and
 * removed either with unregisterDataSubject or all at once with clearDataObservers; these three
 * are synchronized on the subject. Subclasses read userDataObservers directly and either make
 * typed calls or implement notifyObserver, which takes an event id first and any payload after it.
 * The list is created on the first registration and set back to null on clear, so every reader
 * must handle null.
 */
package com.selvinia.cc.ui.observer;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 更新数据主题
 * 
 */

public abstract class UserDataSubject {
    /**
     * Event ids are plain int codes shared by all subjects. They are not declared in numeric
     * order, so check the whole list before picking a value for a new id. A subclass that switches
     * on them cannot use two constants with the same value as case labels, because Java rejects
     * duplicate case labels.
     */
    public static final int NOTIFY_RECORD = 1;// 刷新申请记录列表

    /**
     * Im通信模块 事件定义
     */
    public static final int CHAT_OPEN_REMIND = 2;// 聊天新消息提醒
    public static final int NOTIFY_MESSAGE_ADD = 3;    //添加了新的消息
    public static final int NOTIFY_MESSAGE_CLEAR = 4;   //清除整个消息列表
    public static final int NOTIFY_NEW_NOTIFICATION = 5;  //添加了新的通知消息
    public static final int NOTIFY_MESSAGE_UPDATE = 6;  //更新消息
    public static final int NOTIFY_CLEAR_NOTIFICATION = 7; //清除通知消息
    public static final int NOTIFY_SEND_MESSAGE_FAILED = 8;    //消息发送失败
    public static final int NOTIFY_MESSAGE_STICK = 9;  //置顶或取消置顶操作
    public static final int NOTIFY_MESSAGE_LOGOUT_EXIT_GROUP = 10; //退出群或者自己注销群操作
    public static final int NOTIFY_MESSAGE_GROUP_CHANGE = 11;  //群修改消息
    public static final int NOTIFY_ADDGROUPMEMBER = 12;   // 添加群成员消息
    public static final int NOTIFY_SEND_MESSAGE_SUCCESS = 13; // 消息发送成功矫正
    public static final int NOTIFY_PUBLIC = 14; // 公共帐号个人号
    public static final int NOTIFY_TRANFERMESSAGE = 15; // 转发消息
    public static final int NOTIFY_MESSAGE_STRANGECONTACT = 16;//	会话界面删除群组联系单个记录
    public static final int NOTIFY_GROUP = 17;
    public static final int NOTIFY_CONTACT = 18; // 修改联系人
    public static final int NOTIFY_REFRESHHEADIMAGEVIEW = 19; //刷新加载头像
    public static final int NOTIF_NTO_ADDNOTIF = 20;//添加新闻公告消息
    public static final int NOTIF_NTO_UPDATE = 21;//新闻公告变化
    public static final int NOTIF_NTO_LOADPIC = 23;//加载新闻公告图片失败
    public static final int NOTIFY_MESSAGE_SYSTEM_UPDATE_GROUP = 24;//群信息变化
    public static final int NOTIFY_MESSAGE_RESET = 26;//重置某聊天对话
    public static final int NOTIFY_CHAT_BACKGROUD = 25; // 会话背景修改
    public static final int NOTIFY_GROUP_HEAD = 27; // 群头像修改
    public static final int NOTIFY_CONTACT_CANCEL = 28; // 取消关注
    public static final int NOTIFY_MESSAGENOTIFYSET = 29; // 消息通知设置
    public static final int NOTIFY_CLEAR_ALL_RECORD = 30; //清除所有历史

    //讯宝通同步 模块
    public static final int NOTIFY_ADD_BANK = 31;  //同步添加了新的
    public static final int NOTIFY_REMOVE_BANK = 32; //同步删除
    public static final int NOTIFY_ORDER_PAY = 33; //订单支付
    public static final int NOTIF_SMS_ADDSMS = 34; //添加短信
    public static final int NOTIFY_CONTACT_FAILED = 35; //绑定新闻号失败

    /**
     * SwitchUserManagerSubject sends this value as the literal 36.
     */
    public static final int NOTIF_SWITCH_USER = 36; //切换用户
    public static final int NOTIF_NETWORK_CHANGED = 37;//网络变化

    public static final int NOTIF_HIDE_TITLEREDPOINT = 57;//隐藏title 上面 的小红点
    public static final int NOTIF_SHOW_TITLEREDPOINT = 56;//显示title 上面 的小红点

    public static final int NOTIF_ADD_HOMEWORK = 58;//添加作业
    public static final int NOTIF_REMOVE_HOMEWORK = 59;//删除作业
    public static final int NOTIF_UPDATE_HOMEWORK = 60;//更新作业

    public static final int NOTIF_ADD_BLOG = 61;//添加班级周报
    public static final int NOTIF_REMOVE_BLOG = 62;//删除班级周报
    public static final int NOTIF_UPDATE_BLOG = 72;//更新班级周报
    public static final int NOTIF_SMS_UPDATE = 71;//短信更新

    public static final int UPLOAD_FILE = 63;//上传文件
    public static final int DELETE_FILE = 64;//删除文件
    public static final int DOWNLOAD_FILE = 65;//下载文件
    public static final int DELETE_DOWNLOAD_FILE = 66;//删除下载文件

    public static final int DELETE_PAN = 86;// 删除了某一个网盘文件
    public static final int UPLOAD_PAN = 85;// 上传了某一个网盘文件
    public static final int NOTIFY_ADD_NOTIFY_ACTIVITY = 84;// 添加了新闻活动
    public static final int NOTIF_BANK_WITHDRAWALS = 83;// 银行提现
    public static final int NOTIF_BANK_RECHARGE = 82;// 银行充值
    public static final int NOTIF_UPDATE_COMPAIGN_WORK = 81;// 更新工作
    public static final int NOTIFY_REMOVE_LESSON = 80;// 移除同课科目
    public static final int NOTIFY_UPDATE_LESSON = 79;// 更新同课科目
    public static final int NOTIFY_UPDATE_SHARE = 77;// 更新共享照片
    public static final int NOTIFY_UPDATE_SHARE_ABLUMN = 78;// 修改共享相册

    public static final int NOTIFY_UPDATE_VIDEO = 76;// 更新录像
    public static final int NOTIFY_UPDATE_PHOTO = 75;// 更新照片
    public static final int UPDATE_FILE = 74;// 更新文件列表
    public static final int NOTIFY_UPDATE_SCORE = 73;// 更新成绩


    public static final int NOTIF_ADD_COMPAIGN = 67;// 添加工作通知
    public static final int NOTIF_REMOVE_COMPAIGN = 68;// 删除工作通知
    public static final int NOTIF_UPDATE_COMPAIGN = 69;// 更新工作通知

    public static final int UPDATE_HONOR = 70;// 更新荣耀

    public static final int UPDATE_PAN = 89;// 更新网盘文件
    public static final int NOTIF_BANK_XIAOHU = 94;
    public static final int NOTIFY_BANK_BILL_DELETE = 99;// 删除银行账单
    public static final int NOTIFY_BJNS_BANK_UPDATE_USER = 103;// 银行更新用户

    //统招
    public static final int NOTIFY_UNIFROM_ADD_ORDER_SUCCESS = 95;// 订单添加成功
    /**
     * Together with 95 above, 96, 97, 98 and 100 are the five ids UniformDataManagerSubject
     * dispatches on. All of them except 95 carry the affected bean as the second argument.
     */
    public static final int NOTIFY_UNIFROM_DELETE_SHOP_CART = 96;// 删除购物车
    public static final int NOTIFY_UNIFROM_UPDATE_SHOP_CART = 97;// 更新购物车
    public static final int NOTIFY_UNIFROM_DELETE_GOODS = 98;// 删除商品
    public static final int NOTIFY_UNIFROM_DELETE_ORDER = 100;// 删除订单
    public static final int NOTIFY_UNIFORM_SUCCESS = 104;// 统招查收新成功
    public static final int NOTIFY_XJF_SELECT_SCHOOL = 105;
    public static final int NOTIFY_SELECT_SCHOOL = 106;//选择学校通知
    public static final int NOTIFY_ADD_SCORE = 45;// 添加成绩

    public static final int REMOVE_HONOR = 48;// 删除荣耀
    public static final int NOTIFY_REMOVE_SCORE = 49;// 删除成绩


    public static final int ADD_BANNOUNCE_LIST = 54;// 添加公告列表

    public static final int NOTIFY_ADD_BANNOUNCE = 52;// 添加公告
    public static final int NOTIFY_UPDATE_BANNOUNCE = 55;// 更新公告

    public static final int NOTIFY_DELETE_VIDEO_DIR = 110;
    public static final int NOTIFY_CREATE_VIDEO_DIR = 109;
    public static final int NOTIFY_UPDATE_VIDEO_DIR = 111;

    public static final int ADD_SCORE_LIST = 50;// 添加成绩
    public static final int NOTIFY_REMOVE_BANNOUNCE = 53;// 删除公告

    public static final int NOTIFY_DELETEVIDEO = 51;// 删除视频

    public static final int NOTIFY_DELETEPHOTO = 46;// 删除照片
    public static final int NOTIFY_ADDPHOTO = 44;// 添加照片

    public static final int NOTIFY_CREATEABLUM = 41;

    public static final int NOTIFY_DELETEABLUM = 42;
    public static final int NOTIFY_UPDATEABLUM = 43;
    public static final int NOTIFY_MEDIA_CLIP = 40;//重新剪切
    public static final int NOTIFY_MEDIA_SELECT = 39;//重新选择相片
    public static final int HONOR_ADDHONOR = 47; // 添加荣耀
    public static final int NOTIF_NTO_UPDATE_HOMEWORK = 38; // 更新作业
    public static final int DELETE_DOWNLOAD_PAN = 88;// 删除了某一个下载的网盘文件
    public static final int DOWNLOAD_PAN = 87;// 下载了某一个网盘文件
    public static final int NOTIFY_INSTALL_APP = 107;//安装应用
    public static final int NOTIFY_LIVE_ON_MESSAGE = 108;
    public static final int NOTIFY_PAN = 90;
    public static final int NOTIFY_XJF_PAY_TIME_TJ = 91;
    public static final int NOTIFY_PAN_UPLOAD_FILE = 92; // 文件上传
    public static final int NOTIFY_PAN_UPLOAD_FILE_STATUS = 93; //文件上传状态变化

    //通知Activity关闭
    public static final int NOTIFY_ACTIVITY_FINISH = 102; //通知相关Activity结束
    /**
     * 微信公共账号开始
     */
    public static final int NOTIFY_WEBCHAT_OPENID = 119; //获取微信open_id

    /**
     * 视频模块 事件定义
     */
    public static final int NOTIFY_PRAISE_ADD = 116; //添加赞
    public static final int NOTIFY_PRAISE_DELETE = 117; //删除赞
    public static final int NOTIFY_GROUP_VIEW = 118; //组件view

    public static final int NOTIFY_SELECT_DATE = 101; //选择日期


    public static final int NOTIFY_UPDATE_VIDEO_NEW = 113; //更新视频
    public static final int NOTIFY_DELETE_VIDEO_NEW = 112; //删除视频
    public static final int NOTIFY_MOVE_VIDEO_NEW = 115; //移动视频
    public static final int NOTIFY_ADDVIDEO_NEW = 114; //添加视频

    //考勤
    public static final int NOTIFY_ATTEND_GET_REPORT = 124; //获取统计
    public static final int NOTIFY_ATTEND_SELECT_DATE = 121; //选择时间维度
    public static final int NOTIFY_ATTEND_MEAL_CANCEL = 123; //用餐约餐
    public static final int NOTIFY_ATTEND_CLICK_DIALOG_MEAL = 122; //点击对话框用餐约餐点击对话框确定
    public static final int NOTIFY_ATTEND_SYMPTOMS = 120; //具体症状

    //餐饮统计
    public static final int NOTIFY_MEAL_GET_REPORT = 125; //获取餐饮数据
    public static final int NOTIFY_MEAL_GET_REPORT_BACK = 128; //获取餐饮数据 回退
    public static final int NOTIFY_MEAL_GET_REPORT_DELETEDATA = 127; //餐饮删除数据
    public static final int NOTIFY_MEAL_GET_REPORT_SELECTALLDATA = 126; //选中所有餐饮数据

    /**
     * Subclasses iterate this list directly. It is null until the first registration and again
     * after clearDataObservers. Listeners must not register or unregister from inside a callback
     * that is iterating it, since changing an ArrayList during a for-each loop throws
     * ConcurrentModificationException.
     */
    public ArrayList<UserDataObserver> userDataObservers;

    /**
     * 用于注册
     */
    public synchronized <userDataObservers> void registerDataSubject(
            UserDataObserver userDataObserver) {

        // The list is created lazily here, which also recreates it after clearDataObservers has
        // set it to null.
        if (userDataObservers == null) {
            userDataObservers = new ArrayList<UserDataObserver>();
        }

        // contains compares with equals, so an observer equal to one already listed is not added
        // again, and registering the same object twice is a no-op.
        if (!userDataObservers.contains(userDataObserver)) {
            this.userDataObservers.add(userDataObserver);
        }
    }

    /**
     * 用于注销
     */
    public synchronized <userDataObservers> void unregisterDataSubject(
            UserDataObserver userDataObserver) {
        // Unregistering when nothing was ever registered, or unregistering an observer that is not
        // in the list, does nothing.
        if (this.userDataObservers != null) {
            Iterator<UserDataObserver> iterator = userDataObservers.iterator();
            while (iterator.hasNext()) {
                UserDataObserver temp = iterator.next();

                // Removal matches by identity, unlike the equals check in registerDataSubject, so
                // an equal but distinct object stays registered; Iterator.remove lets entries be
                // dropped during the walk without throwing.
                if (temp == userDataObserver) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 通知所有注册者
     */
    public abstract void notifyObserver(Object... msgIds);

    /**
     * Empties the list and then drops it, so later notifications find null and do nothing until
     * the next registration creates a new list.
     */
    public synchronized void clearDataObservers() {
        if (userDataObservers != null) {
            // Clearing before nulling also empties the list for any code still holding a reference
            // to the old list object.
            userDataObservers.clear();
            userDataObservers = null;
        }
    }
}
