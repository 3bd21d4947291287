package com.selvinia.cc.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.bean.BillItemBean;
import com.selvinia.cc.bean.KaoQLeaveTypeBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInOrgBean;
import com.selvinia.cc.bean.MiniProgramBean;
import com.selvinia.cc.bean.Nav;
import com.selvinia.cc.bean.RefundBean;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.UmengPushExtraBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.UniformProductBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.other.AdDetail2Activity;
import com.selvinia.cc.ui.pan.PanDirListNewActivity;
import com.selvinia.cc.ui.pan.PanTransmitActivity;
import com.selvinia.cc.ui.pay.bjns.OpenBankActivity;
import com.selvinia.cc.ui.pay.bjns_teacher_new.OpenBankTeacherNewActivity;
import com.selvinia.cc.ui.pay.ms.MsOpenAccountCodeActivity;
import com.selvinia.cc.ui.square_school.SquareMainActivity;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.zaaach.transformerslayout.TransformersLayout;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import com.comet.ICometClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AblumBean;
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.bean.sql.AttendSet;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.BankCardResultBean;
import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.bean.sql.BillBankBean;
import com.selvinia.cc.bean.BlogBean;
import com.selvinia.cc.bean.sql.CardBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.sql.CompaignSubmitBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.CompainWorkVote;
import com.selvinia.cc.bean.ContactDetalBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.FileDownloadBean;
import com.selvinia.cc.bean.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.HonorInfo;
import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.bean.LiveBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.NoUuidException;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.bean.PhotoBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.ScoreBean;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.bean.SmsDetailReceiverBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UserTypeBean;
import com.selvinia.cc.bean.VideoBean;
import com.selvinia.cc.http.HttpManager;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.service.XwgPushService;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.other.UpdateActivity;
import com.selvinia.cc.ui.other.UpdateUrgencyActivity;
import com.selvinia.cc.ui.person.Set;
import com.selvinia.cc.ui.user.LoginActivity;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.chat.ChatMessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XwgUtils {

	/**
	 * Keys of the map that saveShareChatMessageData writes into the per-ccid JSON file and that
	 * getShareChatMessageData reads back, so both sides must use these same constants.
	 */
	public static final String MESSAGE_LIST = "message_list";
	public static final String CHAT_LIST = "chat_list";

	/**
	 * 退出或者注销，清空用户数据
	 */
	public static void existLogin(Context context) {
		// Local logout sequence. HttpManager is reset, notifications 110 and 111 are cancelled,
		// and both services are stopped before any preference is touched. Nothing here deletes
		// Clientuser rows, so getCcid still returns the last user's ccid when backupDatabase runs
		// at the end.
		HttpManager.getInstance().initialize(context);
		ChatMessageUtil.cancelNotification(110, context);
		ChatMessageUtil.cancelNotification(111, context);
		// Empties the server list that saveIcometKey writes and getSfPushUrl reads.
		deleteIcometServerSF(context);
		XwgService.isFinish = true;
		XwgService.actionStop(context);
		XwgPushService.actionStop(context);
		SharePrefrenceUtil cache = SharePrefrenceUtil.getInstance(context);
		cache.saveBoolean("isLogin", false);
		cache.putString("phone", "");
		cache.putString("student_number", "");

		// These six flags are the keys getNewFlagKey returns for the task, album, video, blog,
		// file and live menus; the SMS, ANN, HOM, EXA, HON, PRA and XJF flags are left as they
		// are.
		cache.saveBoolean("TAS", false);
		cache.saveBoolean("ALB", false);
		cache.saveBoolean("VID", false);
		cache.saveBoolean("BLO", false);
		cache.saveBoolean("FIL", false);
		cache.saveBoolean("LIV", false);

		// Stored as empty strings rather than removed, so a later read returns "" for these keys
		// instead of a default.
		cache.putString("ALB_IDS", "");

		cache.putString("bank_id", "");
		cache.putString("cus_id", "");

		// Only the settings screen (Set) clears the image memory cache and asks SQLite to release
		// memory; Connector.getDatabase() opens or returns LitePal's database before releaseMemory
		// is called.
		if (context instanceof Set) {
			ImageLoader.getInstance().clearMemoryCache();
			Connector.getDatabase();
			SQLiteDatabase.releaseMemory();
		}
		// Card rows are deleted in their own try, so a failure there is swallowed and the backup
		// below still runs.
		try {
			DataSupport.deleteAll(CardBean.class);// 确保银行卡被删除
		} catch (Exception e) {
		}
		// Runs last, after every preference reset, and copies the whole database file, chat and
		// contact tables included.
		backupDatabase(context);
	}

	/**
	 * Clears every entry of the push-server preference file, icometnum included, so getSfPushUrl
	 * returns null until servers are stored again. commit writes synchronously, so a read right
	 * after this call sees the empty file.
	 */
	public static void deleteIcometServerSF(Context context) {
		context.getSharedPreferences("sharedprefername_icometservers", Context.MODE_PRIVATE).edit().clear().commit();
		LogUtils.logErrorMessage("长连接 sf url 已清空");
	}

	/**
	 * Copies LitePal's database file byte for byte into the FileCache user file "xwg" for the
	 * current ccid, the file upgradeDatabase reads back later. The copy uses
	 * FileChannel.transferTo from offset 0 for the source length; an I/O error is only printed, so
	 * existLogin is not told when the backup fails.
	 */
	private static void backupDatabase(Context context) {
		String dbPath = Connector.getDatabase().getPath();
		File origFile = new File(dbPath);
		if (origFile != null && origFile.exists()) {
			if (origFile.exists()) {
				try {
					FileChannel src = null;
					FileChannel dst = null;
					File destFile = new FileCache(context)
							.getUserFile(getCcid(context), "xwg");
					// The destination channel is opened before the source, and the finally block
					// closes it even when opening the source throws.
					dst = new FileOutputStream(destFile).getChannel();
					try {
						src = new FileInputStream(origFile).getChannel();
						src.transferTo(0, origFile.length(), dst);
					} finally {
						if (src != null) {
							src.close();
						}
						dst.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true whenever the per-ccid backup exists, whether or not the migration and the copy
	 * back succeed, and false otherwise, leaving the live database untouched. The backup is opened
	 * through SQLiteOpenHelper at LitePal's current version, brought up by the steps below,
	 * closed, and then copied over the file at LitePal's database path.
	 */
	public static boolean upgradeDatabase(final Context context) {
		LogUtils.logErrorMessage("=====Connector.getDatabase().getVersion()111===" + Connector.getDatabase().getVersion());
		boolean isUpgraded = false;
		final int currentVersion = Connector.getDatabase().getVersion();
		String dbPath = Connector.getDatabase().getPath();
		// Located through getCcid, so the Clientuser row must be present for the same file
		// backupDatabase wrote to be found.
		File origFile = new FileCache(context).getUserFile(getCcid(context), "xwg");

		if (origFile != null && origFile.exists()) {
			isUpgraded = true;
			try {
				// Passing currentVersion makes getWritableDatabase call onUpgrade when the
				// backup's stored version is lower. When it is higher, the framework's default
				// downgrade handling throws; the catch below prints that and the copy back still
				// runs.
				SQLiteOpenHelper openHelper = new SQLiteOpenHelper(context, origFile.getAbsolutePath(), null, currentVersion) {
					@Override
					public void onCreate(SQLiteDatabase db) {
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
						LogUtils.logErrorMessage("====getVersion()3311=="+ newVersion +"====getVersion()4411=="
								+ oldVersion);
						applyUpgrades(db, oldVersion);
					}

					// Steps are keyed on oldVersion, so a backup at version 5 runs every block: 6,
					// 7, then 8 (checked against db.getVersion(), which step 7 has just set to 7),
					// and 10 through 17. No block targets version 9, so a file at 8 or 9 moves
					// straight to the version-10 tables. After onUpgrade returns, SQLiteOpenHelper
					// stores currentVersion itself.
					private void applyUpgrades(SQLiteDatabase db, int oldVersion) {
						if (oldVersion < 6) {
							db.execSQL("alter table Clientuser  add usertypes varchar(50)");
							db.execSQL("alter table MessageInfo  add isInvalidMicrovideo smallint default 0");
						}
						if(oldVersion<7){
							db.execSQL("create table smsbean(id int,smsid varchar(50),ccid varchar(50),sender varchar(50),content varchar(500),taskid varchar(50),sendtime long,receivetime long,info varchar(50),oid varchar(50),amount int,sent_num int,total_num int,status int,receivers varchar(200), isread int)");
							db.setVersion(7);
						}
						if(db.getVersion() < 8){
							// Step 8 drops smsbean together with its rows and creates it again
							// with the same columns as step 7.
							db.execSQL("drop table smsbean");
							db.execSQL("create table smsbean(id int,smsid varchar(50),ccid varchar(50),sender varchar(50),content varchar(500),taskid varchar(50),sendtime long,receivetime long,info varchar(50),oid varchar(50),amount int,sent_num int,total_num int,status int,receivers varchar(200), isread int)");
							db.setVersion(8);
						}
						if(oldVersion<10){
							/**提交作业*/
							db.execSQL("create table\t HomeworkSubmitBean(id int,nid varchar(50),ccid\t varchar(50),content varchar(200),photos varchar(200),voices varchar(200),subtime long,status int,localPhotosPath varchar(200),localVoicesPath varchar(200),voice_download_status varchar(200))");
							/**相册*/
							db.execSQL("create table AblumBean(id int,title varchar(50),desc varchar(200),oid varchar(200),privates int,album_id varchar(50),realname varchar(50),photo_num int,ccid varchar(50),creat_at long,modify_at long,faceimg varchar(50),orgname varchar(50),thumb varchar(50),access int,topoid int,topname varchar(50))");
							/**相册图片*/
							db.execSQL("create table PhotoBean(id int,photo_id varchar(50),ccid varchar(50),oid varchar(200),mobile int,album_id varchar(50),media varchar(50),mediatime long,title varchar(50),desc varchar(200),location_str varchar(200),creat_at long,day varchar(50),comment_num int,realname varchar(50),faceimg varchar(50),orgname varchar(50),access int)");
							/***成绩*/
							db.execSQL("create table ScoreBean(id int,sid varchar(50),ccid varchar(50),oid varchar(50),title varchar(50),subject varchar(50),exam_type int,pubtime long,examtime long,realname varchar(50),faceimg varchar(50),orgname varchar(50),isread int,strData varchar(500))");
							/***荣誉*/
							db.execSQL("create table HonorInfo(id int,hid varchar(50),resId int,ccid varchar(50),realname varchar(50),faceimg varchar(50),oid varchar(50),orgname varchar(50),title varchar(50),img int,content varchar(200),pubtime long,receiveTime long,honorReceivers  varchar(200),data_apps varchar(200),isread int,strData varchar(500))");
							/**通知*/
							db.execSQL("create table BannounceBean(id int,bannounce_id varchar(50),ccid varchar(50),realname varchar(50),faceimg varchar(50),oid varchar(50),orgname varchar(50),title varchar(50),content_nohtml varchar(200),media varchar(200),announce_type int,receipt_type int,receipted int,creat_at long,isread int)");
							/**家庭作业*/
							db.execSQL("create table HomeWorkBean(id int,hid varchar(50),ccid varchar(50),realname varchar(50),faceimg varchar(50),oid varchar(50),orgname varchar(50),title varchar(50),content_nohtml varchar(200),media varchar(200),announce_type int,receipt_type int,receipted int,creat_at long,isread int)");
							db.setVersion(10);
						}
						if(oldVersion<11){
							/**日志*/
							db.execSQL("create table BlogBean(id int,bid varchar(50),blog_type varchar(50),ccid varchar(50),content varchar(50),content_nohtml varchar(50),creat_at long,modify_at long,creat_at_txt varchar(50),modify_at_txt varchar(50),oid varchar(50),summary varchar(50),title varchar(50),top_time long,realname varchar(50),faceimg varchar(50),orgname varchar(50),timeline varchar(50))");
							db.setVersion(11);
						}
						
						if(oldVersion<12){
							/*****文件*/
							db.execSQL("create table FileBean(id int,file_id varchar(50),ccid varchar(50),oid varchar(50),mobile varchar(50),media varchar(50),download_url varchar(50),mediatime long,title varchar(50),desc varchar(50),orgname varchar(50),realname varchar(50),faceimg varchar(50),filesize long)");
							/*****下载文件*/
							db.execSQL("create table FileDownloadBean(id int,file_id varchar(50),ccid varchar(50),oid varchar(50),mobile varchar(50),media varchar(50),download_url varchar(50),mediatime long,title varchar(50),desc varchar(50),orgname varchar(50),realname varchar(50),faceimg varchar(50),filesize long)");
							db.setVersion(12);
						}
						if(oldVersion<13){
							/***任务*/
							db.execSQL("create table CompaignBean(id int,cid varchar(50),ccid varchar(50),title varchar(50),content varchar(500),content_nohtml varchar(500),realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,creat_at long,modify_at long,start_time long,creat_at_txt varchar(50),modify_at_txt varchar(50),start_time_txt varchar(50),end_time_txt varchar(50),access int,timeline varchar(50),top_time int,top_type int,oid int,reads varchar(500),submits varchar(500),mediass varchar(500))");
							/*****任务附件*/
							db.execSQL("create table CompaignMediaBean(id int,sid varchar(50),ccid varchar(50),cmid varchar(50),title varchar(50),oid varchar(50),module_type varchar(50),mobile int,media varchar(50),ext varchar(50),filetype varchar(50),filesize long,creat_at long,modify_at long,filesize_txt varchar(50),download_url varchar(50),office_type int,realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,creat_at_txt varchar(50))");
							/*****任务提交*/
							db.execSQL("create table CompaignSubmitBean(id int,ccid varchar(50),cid varchar(50),realname varchar(50),faceimg varchar(50),submit int)");
							db.setVersion(13);
						}
						if(oldVersion<14){
							//通知添加内容
							db.execSQL("alter table BannounceBean add  column content varchar(500);");
							//作业添加内容
							db.execSQL("alter table HomeWorkBean add  column content varchar(500);");
							//短信添加collected
							db.execSQL("alter table SmsBean add  column collected int;");
							//作业添加collected
							db.execSQL("alter table HomeWorkBean add  column collected int;");
							//荣誉添加collected
							db.execSQL("alter table HonorInfo add  collected int;");
							//成绩添加collected
							db.execSQL("alter table ScoreBean add  collected int;");
							//日志添加collected
							db.execSQL("alter table BlogBean add  collected int;");
							//文件添加collected
							db.execSQL("alter table FileBean add  collected int;");
							//视频添加collected
							db.execSQL("alter table VideoBean add  collected int;");
							//相片添加collected
							db.execSQL("alter table PhotoBean add  collected int;");
							db.setVersion(14);
						}
						if(oldVersion<15){
							/*****直播*/
							db.execSQL("create table LiveBean(id int,lid varchar(50),ccid varchar(50),topoid varchar(50),oidss varchar(50),title varchar(50),content varchar(500),pccid varchar(50),mobile int,live_start_time long,stream_key varchar(50),status int,pubtime long,live_start_time_txt  varchar(50),prealname  varchar(50),pfaceimg varchar(50),realname  varchar(50),orgname  varchar(50),faceimg  varchar(50),collected int,receipted int,pubtime_txt varchar(50),access int playurls)");
							db.setVersion(15);
						}
						if(oldVersion<16){
							/*****课外活动/社团报名*/
							db.execSQL("create table LessonBean(id int,lid varchar(50),ccid varchar(50),topoid int,title varchar(50),type int,teacher varchar(50),apply_start_time long,apply_end_time long,lesson_start_time long,lesson_end_time long,max_num int,min_num int,apply_status int,gradess varchar(200),is_unique int,pubtime long,type_txt varchar(50),realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,pubtime_txt varchar(50),access int,schedules varchar(200),memberlists varchar(200),is_register int,left_num int,content varchar(200))");
							/*给任务添加获取时间结束时间*/
							db.execSQL("alter table CompaignBean add  end_time long;");
							/*给任务添加任务状态*/
							db.execSQL("alter table CompaignBean add  task_status int;");
							/*给签到添加设置时间*/
                            db.execSQL("create table AttendSet(id int,attendId varchar(50),ccid varchar(50),oid int,accid int,start_time long,end_time long,type int,attend_type int,attend_time_type int,content varchar(200),pubtime long,arealname varchar(50),afaceimg varchar(50),realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,pubtime_txt varchar(50),start_time_txt varchar(50),end_time_txt varchar(50),access int,current_time long)");
                            db.execSQL("create table AttendReportBean(id int,total int,stu_total int,noam_total int,noam_time_total int,lists varchar(200),oid varchar(50),orgname varchar(50),type int,start_time varchar(50),end_time varchar(50) )");

                            /*clientuser 添加roles角色*/
                            db.execSQL("alter table Clientuser add  roles  varchar(200);");

                            /*给任务添加首页投票字段*/
                           // 主页显示类型显示通知1，不显示0
                            db.execSQL("alter table CompaignBean add  home_status  varchar(200);");
                            // 投票开始时间
                            db.execSQL("alter table CompaignBean add  home_vote_start_time_txt varchar(50);");
                            // 投票结束时间
                            db.execSQL("alter table CompaignBean add  home_vote_end_time_txt varchar(50);");
                            //投票类型 右上角显示类型1按票数 2礼数
                            db.execSQL("alter table CompaignBean add  home_vote_type int;");
                            // 投票开始时间
                            db.execSQL("alter table CompaignBean add  home_vote_start_time long;");
                            // 投票结束时间
                            db.execSQL("alter table CompaignBean add  home_vote_end_time long;");

                            db.execSQL("create table CompainWork(id int,creat_at long,votes int,views int,show_vote int,can_comment int,realname varchar(50),orgName varchar(50),faceimg varchar(50),ccid varchar(50),tid varchar(50),oid varchar(50),title varchar(50),shareUrl varchar(100),created_at varchar(50),voted int,comments_total int,attachess varchar(200),type int);");
                            db.execSQL("create table CompainWorkVote(id int,ccid varchar(50),realname varchar(50),faceimg varchar(50),oid int,orgName varchar(50),tid varchar(50),rank int,votes int,voted int,views int,type int);");
							db.setVersion(16);
						}
						if(oldVersion<17){// 银行卡
							/*****银行卡表*/
							db.execSQL("create table BankCardBean(id int,OpenType varchar(50),BankName varchar(50),BankLogoUrl varchar(50),IsCertType int,SupportType varchar(50),DataNo varchar(50),IsMobile varchar(50),IsAcNo varchar(50),IsCertNo varchar(50),IsName varchar(50),TerminalType varchar(50),OpenFlag varchar(50),BankId varchar(50),IsExpireDate varchar(50),IsCvv varchar(50),BankDayLimit varchar(50),BankLimit varchar(50))");
							/*****账单缴费表*/
							db.execSQL("create table BillBankBean(id int,bill_id varchar(50),order_id varchar(50),ccid int,amount int,type int,note varchar(50),status int,bid varchar(50),bill_items varchar(500),order_lists varchar(1000))");
							/*****绑定银行卡*/
							db.execSQL("create table BankCardResultBean(id int,bankcard_no varchar(50),bc_id varchar(50),bank_code varchar(50),bank_id varchar(50),ccid varchar(50),id_no varchar(50),name varchar(50),phone_no varchar(50),used_status varchar(50),verify_status varchar(50),bankcard_no_secret varchar(50),phone_no_secret varchar(50),id_no_secret varchar(50),propertys varchar(500),weech_noss varchar(5000),weewdh_noss varchar(5000))");
							/*****购买订单*/
						    db.execSQL("create table BillOrder(id int,OrderStatus int,MerOrderNo varchar(100),OrderAmount varchar(50),OrderType int,OrderNo varchar(100))");
							//通知附件
							db.execSQL("create table AnnounceMediaBean(id int,sid varchar(50),ccid varchar(50),amid varchar(50),title varchar(50),oid varchar(50),module_type varchar(50),mobile int,media varchar(50),ext varchar(50),filetype varchar(50),filesize long,creat_at long,modify_at long,filesize_txt varchar(50),download_url varchar(50),office_type int,realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,creat_at_txt varchar(50))");
							// 通知回执
							db.execSQL("create table AnnounceReceiptSubmitBean(id int,ccid varchar(50),realname varchar(50),faceimg varchar(50),receipt int,bannounce_id varchar(50),poll_option varchar(50))");
							//通知添加polls
							db.execSQL("alter table BannounceBean add  column polls varchar(500);");
							//通知添加receipts
							db.execSQL("alter table BannounceBean add  column receipts varchar(500);");
							db.setVersion(17);
						}
					}
				};
				// Opening the database here is what triggers onUpgrade; once it returns, the
				// stored version equals currentVersion.
				SQLiteDatabase db = openHelper.getWritableDatabase();

				// These checks repeat each step against the version stored after opening, so they
				// act only on steps above currentVersion. With currentVersion 14 and a backup
				// already at 14, onUpgrade is not called and only the blocks for 15, 16 and 17
				// run, each raising the stored version as it finishes and ending at 17.
				if (db.getVersion() < 6) {
					db.execSQL("alter table Clientuser  add usertypes varchar(50)");
					db.execSQL("alter table MessageInfo  add isInvalidMicrovideo smallint default 0");
					db.setVersion(6);
				}
				if(db.getVersion() < 7){
					db.execSQL("create table smsbean(id int,smsid varchar(50),ccid varchar(50),sender varchar(50),content varchar(500),taskid varchar(50),sendtime long,receivetime long,info varchar(50),oid varchar(50),amount int,sent_num int,total_num int,status int,receivers varchar(200), isread int)");
					db.setVersion(7);
				}
				if(db.getVersion()<8){
					db.execSQL("drop table smsbean");
					db.execSQL("create table smsbean(id int,smsid varchar(50),ccid varchar(50),sender varchar(50),content varchar(500),taskid varchar(50),sendtime long,receivetime long,info varchar(50),oid varchar(50),amount int,sent_num int,total_num int,status int,receivers varchar(200), isread int)");
					db.setVersion(8);
				}
				if(db.getVersion()<10){
					/*******应用模块的增加去除数据库一次放在一起**********************************************************/
					/**提交作业*/
					db.execSQL("create table\t HomeworkSubmitBean(id int,nid varchar(50),ccid\t varchar(50),content varchar(200),photos varchar(200),voices varchar(200),subtime long,status int,localPhotosPath varchar(200),localVoicesPath varchar(200),voice_download_status varchar(200))");
					/**相册*/
					db.execSQL("create table AblumBean(id int,title varchar(50),desc varchar(200),oid varchar(200),privates int,album_id varchar(50),realname varchar(50),photo_num int,ccid varchar(50),creat_at long,modify_at long,faceimg varchar(50),orgname varchar(50),thumb varchar(50),access int,topoid int,topname varchar(50))");
					/**相册图片*/
					db.execSQL("create table PhotoBean(id int,photo_id varchar(50),ccid varchar(50),oid varchar(200),mobile int,album_id varchar(50),media varchar(50),mediatime long,title varchar(50),desc varchar(200),location_str varchar(200),creat_at long,day varchar(50),comment_num int,realname varchar(50),faceimg varchar(50),orgname varchar(50),access int)");
					/***成绩*/
					db.execSQL("create table ScoreBean(id int,sid varchar(50),ccid varchar(50),oid varchar(50),title varchar(50),subject varchar(50),exam_type int,pubtime long,examtime long,realname varchar(50),faceimg varchar(50),orgname varchar(50),isread int,strData varchar(500))");
					/***荣誉*/
					db.execSQL("create table HonorInfo(id int,hid varchar(50),resId int,ccid varchar(50),realname varchar(50),faceimg varchar(50),oid varchar(50),orgname varchar(50),title varchar(50),img int,content varchar(200),pubtime long,receiveTime long,honorReceivers  varchar(200),data_apps varchar(200),isread int,strData varchar(500))");
					/**通知*/
					db.execSQL("create table BannounceBean(id int,bannounce_id varchar(50),ccid varchar(50),realname varchar(50),faceimg varchar(50),oid varchar(50),orgname varchar(50),title varchar(50),content_nohtml varchar(200),media varchar(200),announce_type int,receipt_type int,receipted int,creat_at long,isread int)");
					/**家庭作业*/
					db.execSQL("create table HomeWorkBean(id int,hid varchar(50),ccid varchar(50),realname varchar(50),faceimg varchar(50),oid varchar(50),orgname varchar(50),title varchar(50),content_nohtml varchar(200),media varchar(200),announce_type int,receipt_type int,receipted int,creat_at long,isread int)");
					db.setVersion(10);
				}
				if(db.getVersion()<11){
					/**日志*/
					db.execSQL("create table BlogBean(id int,bid varchar(50),blog_type varchar(50),ccid varchar(50),content varchar(50),content_nohtml varchar(50),creat_at long,modify_at long,creat_at_txt varchar(50),modify_at_txt varchar(50),oid varchar(50),summary varchar(50),title varchar(50),top_time long,realname varchar(50),faceimg varchar(50),orgname varchar(50),timeline varchar(50))");
					db.setVersion(11);
				}
				if(db.getVersion()<12){
					/*****文件*/
					db.execSQL("create table FileBean(id int,file_id varchar(50),ccid varchar(50),oid varchar(50),mobile varchar(50),media varchar(50),download_url varchar(50),mediatime long,title varchar(50),desc varchar(50),orgname varchar(50),realname varchar(50),faceimg varchar(50),filesize long)");
					/*****下载文件*/
					db.execSQL("create table FileDownloadBean(id int,file_id varchar(50),ccid varchar(50),oid varchar(50),mobile varchar(50),media varchar(50),download_url varchar(50),mediatime long,title varchar(50),desc varchar(50),orgname varchar(50),realname varchar(50),faceimg varchar(50),filesize long)");
					db.setVersion(12);
				}
				
				if(db.getVersion()<13){
					/***任务*/
					db.execSQL("create table CompaignBean(id int,cid varchar(50),ccid varchar(50),title varchar(50),content varchar(500),content_nohtml varchar(500),realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,creat_at long,modify_at long,start_time long,creat_at_txt varchar(50),modify_at_txt varchar(50),start_time_txt varchar(50),end_time_txt varchar(50),access int,timeline varchar(50),top_time int,top_type int,oid int,reads varchar(500),submits varchar(500),mediass varchar(500))");
					/*****任务附件*/
					db.execSQL("create table CompaignMediaBean(id int,sid varchar(50),ccid varchar(50),cmid varchar(50),title varchar(50),oid varchar(50),module_type varchar(50),mobile int,media varchar(50),ext varchar(50),filetype varchar(50),filesize long,creat_at long,modify_at long,filesize_txt varchar(50),download_url varchar(50),office_type int,realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,creat_at_txt varchar(50))");
					/*****任务提交*/
					db.execSQL("create table CompaignSubmitBean(id int,ccid varchar(50),cid varchar(50),realname varchar(50),faceimg varchar(50),submit int)");
					db.setVersion(13);
				}
				if(db.getVersion()<14){
					//通知添加内容
					db.execSQL("alter table BannounceBean add  column content varchar(500);");
					//作业添加内容
					db.execSQL("alter table HomeWorkBean add  column content varchar(500);");
					//短信添加collected
					db.execSQL("alter table SmsBean add  column collected int;");
					//作业添加collected
					db.execSQL("alter table HomeWorkBean add  column collected int;");
					//荣誉添加collected
					db.execSQL("alter table HonorInfo add  collected int;");
					//成绩添加collected
					db.execSQL("alter table ScoreBean add  collected int;");
					//日志添加collected
					db.execSQL("alter table BlogBean add  collected int;");
					//文件添加collected
					db.execSQL("alter table FileBean add  collected int;");
					//视频添加collected
					db.execSQL("alter table VideoBean add  collected int;");
					//相片添加collected
					db.execSQL("alter table PhotoBean add  collected int;");
					db.setVersion(14);
				}
				
				if(db.getVersion()<15){
					/*****直播*/
					db.execSQL("create table LiveBean(id int,lid varchar(50),ccid varchar(50),topoid varchar(50),oidss varchar(50),title varchar(50),content varchar(500),pccid varchar(50),mobile int,live_start_time long,stream_key varchar(50),status int,pubtime long,live_start_time_txt  varchar(50),prealname  varchar(50),pfaceimg varchar(50),realname  varchar(50),orgname  varchar(50),faceimg  varchar(50),collected int,receipted int,pubtime_txt varchar(50),access int playurls)");
					db.setVersion(15);
				}
				if(db.getVersion()<16){
					/*****课外活动/社团报名*/
					db.execSQL("create table LessonBean(id int,lid varchar(50),ccid varchar(50),topoid int,title varchar(50),type int,teacher varchar(50),apply_start_time long,apply_end_time long,lesson_start_time long,lesson_end_time long,max_num int,min_num int,apply_status int,gradess varchar(200),is_unique int,pubtime long,type_txt varchar(50),realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,pubtime_txt varchar(50),access int,schedules varchar(200),memberlists varchar(200),is_register int,left_num int,content varchar(200))");
					
					/*给任务添加获取时间结束时间*/
					db.execSQL("alter table CompaignBean add  end_time long;");
					/*给任务添加任务状态*/
					db.execSQL("alter table CompaignBean add  task_status int;");
					/*给签到添加设置时间*/
                    db.execSQL("create table AttendSet(id int,attendId varchar(50),ccid varchar(50),oid int,accid int,start_time long,end_time long,type int,attend_type int,attend_time_type int,content varchar(200),pubtime long,arealname varchar(50),afaceimg varchar(50),realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,pubtime_txt varchar(50),start_time_txt varchar(50),end_time_txt varchar(50),access int,current_time long)");
                    db.execSQL("create table AttendReportBean(id int,total int,stu_total int,noam_total int,noam_time_total int,lists varchar(200),oid varchar(50),orgname varchar(50),type int,start_time varchar(50),end_time varchar(50) )");

                    /*clientuser 添加roles角色*/
                    db.execSQL("alter table Clientuser add  roles  varchar(200);");

                    /*给任务添加首页投票字段*/
                    // 主页显示类型显示通知1，不显示0
                    db.execSQL("alter table CompaignBean add  home_status  varchar(200);");
                    // 投票开始时间
                    db.execSQL("alter table CompaignBean add  home_vote_start_time_txt varchar(50);");
                    // 投票结束时间
                    db.execSQL("alter table CompaignBean add  home_vote_end_time_txt varchar(50);");
                    //投票类型 右上角显示类型1按票数 2礼数
                    db.execSQL("alter table CompaignBean add  home_vote_type int;");
                    // 投票开始时间
                    db.execSQL("alter table CompaignBean add  home_vote_start_time long;");
                    // 投票结束时间
                    db.execSQL("alter table CompaignBean add  home_vote_end_time long;");

                    db.execSQL("create table CompainWork(id int,creat_at long,votes int,views int,show_vote int,can_comment int,realname varchar(50),orgName varchar(50),faceimg varchar(50),ccid varchar(50),tid varchar(50),oid varchar(50),title varchar(50),shareUrl varchar(100),created_at varchar(50),voted int,comments_total int,attachess varchar(200),type int);");
                    db.execSQL("create table CompainWorkVote(id int,ccid varchar(50),realname varchar(50),faceimg varchar(50),oid int,orgName varchar(50),tid varchar(50),rank int,votes int,voted int,views int,type int);");
                    db.setVersion(16);

				}
				if(db.getVersion() < 17){// 银行卡
					/*****银行卡表*/
					db.execSQL("create table BankCardBean(id int,OpenType varchar(50),BankName varchar(50),BankLogoUrl varchar(50),IsCertType int,SupportType varchar(50),DataNo varchar(50),IsMobile varchar(50),IsAcNo varchar(50),IsCertNo varchar(50),IsName varchar(50),TerminalType varchar(50),OpenFlag varchar(50),BankId varchar(50),IsExpireDate varchar(50),IsCvv varchar(50),BankDayLimit varchar(50),BankLimit varchar(50))");
					/*****账单缴费表*/
					db.execSQL("create table BillBankBean(id int,bill_id varchar(50),order_id varchar(50),ccid int,amount int,type int,note varchar(50),status int,bid varchar(50),bill_items varchar(500),order_lists varchar(1000))");
					/*****绑定银行卡*/
					db.execSQL("create table BankCardResultBean(id int,bankcard_no varchar(50),bc_id varchar(50),bank_code varchar(50),bank_id varchar(50),ccid varchar(50),id_no varchar(50),name varchar(50),phone_no varchar(50),used_status varchar(50),verify_status varchar(50),bankcard_no_secret varchar(50),phone_no_secret varchar(50),id_no_secret varchar(50),propertys varchar(500),weech_noss varchar(5000),weewdh_noss varchar(5000))");
					/*****购买订单*/
					db.execSQL("create table BillOrder(id int,OrderStatus int,MerOrderNo varchar(100),OrderAmount varchar(50),OrderType int,OrderNo varchar(100))");
					//通知附件
					db.execSQL("create table AnnounceMediaBean(id int,sid varchar(50),ccid varchar(50),amid varchar(50),title varchar(50),oid varchar(50),module_type varchar(50),mobile int,media varchar(50),ext varchar(50),filetype varchar(50),filesize long,creat_at long,modify_at long,filesize_txt varchar(50),download_url varchar(50),office_type int,realname varchar(50),orgname varchar(50),faceimg varchar(50),collected int,receipted int,creat_at_txt varchar(50))");
					// 通知回执
					db.execSQL("create table AnnounceReceiptSubmitBean(id int,ccid varchar(50),realname varchar(50),faceimg varchar(50),receipt int,bannounce_id varchar(50),poll_option varchar(50))");
					//通知添加polls
					db.execSQL("alter table BannounceBean add  column polls varchar(500);");
					//通知添加receipts
					db.execSQL("alter table BannounceBean add  column receipts varchar(500);");
					db.setVersion(17);
				}
				/*******应用模块的增加去除数据库一次放在一起结束******************************************************/


				if (db != null) {
					// Closing before the raw file copy lets SQLite finish writing the backup to
					// disk, so the copy below reads the migrated contents.
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The backup overwrites the file at LitePal's database path; an exception during
			// migration is printed above and this copy still takes place.
			if (origFile.exists()) {
				try {
					FileChannel src = null;
					FileChannel dst = null;
					File destFile = new File(dbPath);
					dst = new FileOutputStream(destFile).getChannel();
					try {
						src = new FileInputStream(origFile).getChannel();
						src.transferTo(0, origFile.length(), dst);
					} finally {
						if (src != null) {
							src.close();
						}
						dst.close();
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isUpgraded;
	}

	/**
	 * 进入登录界面，结束所有包括当前的activity
	 */
	@SuppressLint("InlinedApi")
	public static void exist2login(Context context) {
		// CLEAR_TASK with NEW_TASK finishes every activity in the task and makes the login screen
		// its new root; NEW_TASK also lets a non-activity context start it. Any exception from
		// startActivity is swallowed.
		try {
			context.startActivity(new Intent(context, LoginActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes chat, contact, group, notification and SMS rows, then all module tables through
	 * deleteOtherDatabse. Everything sits in one try, so the first failing delete skips the
	 * remaining ones, including the call to deleteOtherDatabse.
	 */
	public static void deleteDatabse(Context context) {
		try {
			DataSupport.deleteAll(Clientuser.class);
			DataSupport.deleteAll(Chat.class);
			DataSupport.deleteAll(MessageInfo.class);
			DataSupport.deleteAll(Mygroup.class);
			DataSupport.deleteAll(Contactinfo.class);
			DataSupport.deleteAll(NotifBean.class);
			DataSupport.deleteAll(SmsBean.class);

			/***********大应用数据库****************************************/
			deleteOtherDatabse(context);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes module tables in the listed order inside a single try, so an exception on one table
	 * leaves the later tables untouched and is swallowed. SmsBean is also cleared in
	 * deleteDatabse, so when called from there this second delete finds no rows.
	 */
	public static void deleteOtherDatabse(Context context) {
		try {
			/********* 作业提交******************************************/
			DataSupport.deleteAll(HomeworkSubmitBean.class);
			/********* 相册******************************************/
			DataSupport.deleteAll(AblumBean.class);
			/*********相册图片******************************************/

			DataSupport.deleteAll(PhotoBean.class);
			/*********成绩通知******************************************/
			DataSupport.deleteAll(ScoreBean.class);
			/*********荣誉通知******************************************/

			DataSupport.deleteAll(HonorInfo.class);
			/*********视频******************************************/
			DataSupport.deleteAll(VideoBean.class);
			/*********普通通知******************************************/

			DataSupport.deleteAll(BannounceBean.class);

			/*********作业******************************************/
			DataSupport.deleteAll(HomeWorkBean.class);

			DataSupport.deleteAll(SmsBean.class);


			/*****日志******************************************/
			DataSupport.deleteAll(BlogBean.class);
			/*********文件******************************************/
			DataSupport.deleteAll(FileBean.class);
			/*********下载文件******************************************/
			DataSupport.deleteAll(FileDownloadBean.class);
			/*********任务******************************************/
			DataSupport.deleteAll(CompaignBean.class);
			
			/****任务附件*********/
			DataSupport.deleteAll(CompaignMediaBean.class);
			
			/****任务回执*********/
			DataSupport.deleteAll(CompaignSubmitBean.class);



			/****** 直播

			 */
			DataSupport.deleteAll(LiveBean.class);
			/****** 课外活动/社团报名

			 */
			DataSupport.deleteAll(LessonBean.class);

            /****** 签到   设置 */
            DataSupport.deleteAll(AttendSet.class);

            /****** 签到   统计 */
            DataSupport.deleteAll(AttendReportBean.class);


            /****** 成长秀   */
            DataSupport.deleteAll(CompainWork.class);

            /****** 成长秀  投票  */
            DataSupport.deleteAll(CompainWorkVote.class);


			/****** 银行卡   */
			DataSupport.deleteAll(BankCardBean.class);

			/****** 账单   */
			DataSupport.deleteAll(BillBankBean.class);

			/****** 绑定银行卡   */
			DataSupport.deleteAll(BankCardResultBean.class);


			/****** 通知 回执  */
			DataSupport.deleteAll(AnnounceReceiptSubmitBean.class);


			/****** 通知 附件   */
			DataSupport.deleteAll(AnnounceMediaBean.class);

		} catch (Exception e) {
		}
	}

	/**
	 * 推送消息
	 */
	public static ArrayList<String> getPushIds() {
		// Parses the first Clientuser's pushs field as a JSON array: ["a","b"] gives [a, b] and []
		// gives an empty list. Null is returned for no user, text that is not a JSON array, or any
		// other exception, so callers must treat null apart from empty.
		ArrayList<String> resultArray = new ArrayList<String>();
		List<Clientuser> userList = null;
		try {
			userList = DataSupport.findAll(Clientuser.class);// 查询用户
			if (userList != null && userList.size() > 0) {
				Clientuser user = userList.get(0);
				String myPushIds = user.getPushs();
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(myPushIds);
					for (int i = 0; i < jsonArray.length(); i++) {
						String ids = jsonArray.getString(i);
						resultArray.add(ids);
					}
					return resultArray;
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存长连接服务器
	 */
	public static void saveIcometKey(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(
				"sharedprefername_icometservers", Context.MODE_PRIVATE);
		// Clearing first drops icometnum and every icometkey entry. Only "icometkeysuccess0"
		// remains, and getSfPushUrl does not read it.
		sp.edit().clear().commit();
		// The clear and the put are committed separately, so the file is already empty when this
		// key is written.
		sp.edit().putString("icometkeysuccess0", key).commit();
	}

	/**
	 * Walks icometkey0 up to icometkey(count-1) and returns the first non-empty value, recording
	 * its key as ICometClient's current key. When that value sits at the last index, the current
	 * key is reset and the whole file cleared, so the next call returns null. Example: icometnum 3
	 * with only icometkey2 set returns it and clears the file; with icometkey1 set it returns that
	 * and keeps the file. With icometnum 0 or no value found, the key is reset and null returned.
	 */
	public static String getSfPushUrl(Context context) {
		String keytemp = "";
		String sf = "";
		SharedPreferences sp = context.getSharedPreferences(
				"sharedprefername_icometservers", Context.MODE_PRIVATE);
		int count = sp.getInt("icometnum", 0);
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				keytemp = "icometkey" + i;
				sf = sp.getString(keytemp, null);
				if (!TextUtils.isEmpty(sf)) {
					ICometClient.getInstance().setCurrentUrlKey(keytemp);
					LogUtils.logErrorMessage("=====长连接successurl====" + sf);
					if (i == count - 1) {
						ICometClient.getInstance().setCurrentUrlKey("");
						sp.edit().clear().commit();
					}
					return sf;
				}
			}
		}
		ICometClient.getInstance().setCurrentUrlKey("");
		return null;
	}

	/**
	 * With no Clientuser or an empty uuid, NoUuidException is reported, existLogin runs and the
	 * login screen opens, then "" is returned. Every caller of getUuid, the network helpers below
	 * included, can therefore log the user out as a side effect.
	 */
	public static String getUuid(Context context) {
		Clientuser user = DataSupport.findFirst(Clientuser.class);
		String myUuid = "";
		if (user == null || TextUtils.isEmpty(user.getUuid())) {
			MobclickAgent.reportError(context, new NoUuidException(
					"exception define by ourselves : no uuid"));
			existLogin(context);
			exist2login(context);
		} else {
			myUuid = user.getUuid();
		}
		return myUuid;
	}

	/**
	 * Reads the first Clientuser row; returns "" when the table is empty, otherwise whatever that
	 * row holds, which may be null.
	 */
	public static String getCcid(Context context) {
		// Clientuser用户ccid应用size=1
		List<Clientuser> users = DataSupport.findAll(Clientuser.class);
		Clientuser user = null;
		if (users != null && users.size() > 0) {
			user = users.get(0);
		}
		String myCcid = "";
		if (user != null) {
			myCcid = user.getCcid();
		}
		return myCcid;
	}

	/**
	 * 获取当前登录用户
	 *
	 * @return
	 */
	public static Clientuser getCurrentClientUser() {
		// Same first-row rule as getCcid; returns null when no user is stored.
		Clientuser user = null;
		List<Clientuser> users = DataSupport.findAll(Clientuser.class);
		if (users != null && users.size() > 0) {
			user = users.get(0);
		}
		return user;
	}

	/**
	 * 获取用户类型，存在多用户时默认取角色id为老师的算老师 1为学生
	 *
	 * @param context
	 * @return
	 */
	public static int getUserType(Context context) {
		// Any parsed user type of 2 gives 2, and a non-empty list without one gives 1 whatever its
		// types are. With no user types it falls back to the cached contact for the own ccid; when
		// that contact is not cached, getUserInfo starts a network fetch and returns null, so this
		// call answers 1.
		List<UserTypeBean> ids = getUserTypes();
		if (ids != null && ids.size() > 0) {
			for (UserTypeBean userType : ids) {
				if (userType.type == 2) {
					return 2;
				}
			}
			return 1;
		} else {
			Contactinfo user = getUserInfo(context, getCcid(context));
			return user != null ? user.getType() : 1;
		}
	}

	/**
	 * 是否是老师类型的用户，存在多用户时默认取角色id为老师的算老师
	 *
	 * @param context
	 * @return
	 */
	public static boolean isTypeTwoUser(Context context) {
		// Same lookup as getUserType as a boolean; the fallback yields false while the own contact
		// is not yet cached.
		List<UserTypeBean> ids = getUserTypes();
		if (ids != null && ids.size() > 0) {
			for (UserTypeBean userType : ids) {
				if (userType.type == 2) {
					return true;
				}
			}
			return false;
		} else {
			Contactinfo user = getUserInfo(context, getCcid(context));
			return user != null && user.getType() == 2;
		}
	}

	/**
	 * 是否存在角色为学生的用户
	 *
	 * @return
	 */
	public static boolean isStudent() {
		// Looks only at the parsed user types, with no fallback to the contact record, so an empty
		// usertypes field gives false.
		List<UserTypeBean> ids = getUserTypes();
		if (ids != null && ids.size() > 0) {
			for (UserTypeBean userType : ids) {
				if (userType.type == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 根据角色id判断用户类型
	 *
	 * @param id 角色id
	 * @return
	 */
	public static boolean isTypeTwoId(String id) {
		// Compares the decimal text of each id with the argument: id 12 matches "12" but not "012"
		// or " 12".
		List<UserTypeBean> ids = getUserTypes();
		if (ids != null && ids.size() > 0) {
			for (UserTypeBean userType : ids) {
				if (userType != null && ("" + userType.id).equals(id)
						&& userType.type == 2) {
					return true;
				}
			}
		}
		return false;
	}

	public static Contactinfo getUserInfo(Context context, String ccid) {
		return getUserInfo(context, ccid, false);
	}

	public static Contactinfo getUserInfo(final Context context,
											  String ccid, boolean isNeedFresh) {
		// An empty ccid returns null without any request. A cached contact is returned unless
		// isNeedFresh is true; otherwise a detail request for that one ccid is sent and null
		// returned at once, even when a cached row existed. Results arrive later: on a new thread
		// each contact is saved and broadcast with action "xwgcc.userinfo.getsuccess" and extra
		// "userinfo", so callers wanting the data must listen for that broadcast.
		if (!StringUtil.isEmpty(ccid)) {
			Contactinfo userinfo = ChatMessageUtil.findContactByCcid(ccid);
			if (userinfo != null && !isNeedFresh) {
				return userinfo;
			} else {
				XwgApiClient.getInstance().getContactDetail(context,
						getUuid(context), 1, ChatMessageUtil.wrapBrackets(ccid),
						new QGHttpHandler<ContactDetalBean>(context) {

							@Override
							public void handleResult(
									final ContactDetalBean detail) {
								new Thread() {
									public void run() {
										// 保存联系伙伴详情
										if (detail != null
												&& detail.user != null
												&& detail.user.size() > 0) {
											for (final Contactinfo userinfo : detail.user) {
												saveContactData(userinfo);
												Intent intent = new Intent();
												intent.setAction("xwgcc.userinfo.getsuccess");
												intent.putExtra("userinfo",
														userinfo);
												context.sendBroadcast(intent);
											}
										}
									}
								}.start();
							}

							@Override
							public void showErrorToast() {

							}

							@Override
							public void handleInvalidResponse() {

							}
						});
			}
		}
		return null;
	}

	/**
	 * The intro field is converted to JSON text in intros before writing. A contact whose ccid is
	 * not stored is inserted; an existing one is updated by ccid, and the chat row whose tag is
	 * buildChatTag(ccid, 1) takes the contact's name as its title when the name is non-empty.
	 */
	public static void saveContactData(Contactinfo userinfo) {
		if (userinfo != null) {
			Contactinfo queryUser = ChatMessageUtil
					.findContactByCcid(userinfo.getCcid());
			userinfo.setIntros(new Gson().toJson(userinfo.intro));
			if (queryUser == null) {
				userinfo.save();
			} else {
				userinfo.updateAll("ccid=?", userinfo.getCcid());
				// 更新聊天列表数据
				String tag = ChatMessageUtil.buildChatTag(userinfo.getCcid(), 1);
				final ContentValues values = new ContentValues();
				if (!TextUtils.isEmpty(userinfo.getName())) {
					values.put("title", userinfo.getName());
				}
				DataSupport.updateAll(Chat.class, values, "tag=?", tag);
			}
		}
	}

	/**
	 * Stored under "settype" together with the current ccid, so each account keeps its own mode;
	 * handleSetTypeAction reads 0 as sound, 1 as silent, 2 as vibrate and 3 as both.
	 */
	public static int getSetType(Context context) {
		return SharePrefrenceUtil.getInstance(context).getIntByKeys("settype",
				getCcid(context));
	}

	public static void setSetType(Context context, int type) {
		SharePrefrenceUtil.getInstance(context).putIntByKeys("settype",
				getCcid(context), type);
	}

	/**
	 * 查看该联系人的通知设置
	 *
	 * @param context
	 * @param chatId
	 * @param target
	 * @param isGroup
	 */
	public static int getNotifySetting(Context context, int chatId,
									   String target, boolean isGroup) {
		boolean set = true;
		if (chatId > 0) {
			isGroup = ChatMessageUtil.isGroupChatById(chatId);
			target = ChatMessageUtil.getChatTargetId(chatId);
		}
		if (isGroup) {
			Mygroup myGroup = ChatMessageUtil.findGroupByGid(target);
			if (myGroup != null) {
				set = myGroup.isNotifSet();
			}
		} else {
			Contactinfo contact = ChatMessageUtil.findContactByCcid(target);
			if (contact != null) {
				set = contact.isNotifSet();
			}
		}
		return set ? getSetType(context) : -1;
	}

	/**
	 * 根据通知方式来设置提醒的振动或声音
	 *
	 * @param context
	 */
	public static void handleSetTypeAction(Context context, int type) {
		// Values outside 0 to 3, such as the -1 from getNotifySetting, fall to default and do
		// nothing.
		switch (type) {
			case 0:
				AppUtils.playNotificationSound(context);
				break;
			case 1:
				break;
			case 2:
				AppUtils.vibrate(context);
				break;
			case 3:
				AppUtils.vibrate(context);
				AppUtils.playNotificationSound(context);
				break;
			default:
				break;
		}
	}

	/**
	 * 当前日期
	 *
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String currentTimeText() {
		// The pattern uses full-width colons between hours, minutes and seconds and formats in the
		// device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH：mm：ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 判断服务是否运行中
	 *
	 * @param context
	 * @param service
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String service) {
		// Compares fully qualified class names against at most 30 running services reported by
		// ActivityManager; on newer Android releases this list holds only the app's own services.
		// A SecurityException gives false.
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> info = manager.getRunningServices(30);
			if (info.size() > 0) {
				for (int i = 0; i < info.size(); i++) {
					String serviceName = info.get(i).service.getClassName();
					if (serviceName.equals(service)) {
						return true;
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 为地图设置好地址参数
	 *
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public static String getMapUrl(String latitude, String longitude, Context context) {
		// Builds a static-map request centred on the point, with marker A at the same point, zoom
		// 10 and a 400*300 image; latitude and longitude are inserted as given, unencoded.
		String url = "http://restapi.amap.com/v3/staticmap?location="
				+ latitude + "," + longitude
				+ "&zoom=10&size=400*300&markers=mid,,A:"
				+ latitude + "," + longitude + "&key=YOUR_AMAP_KEY";
		return url;
	}

	/**
	 * 根据屏幕宽适配
	 *
	 * @param position
	 * @return
	 */
	public static int scaleByScreenWidth(int position) {
		// Multiplies before dividing so integer division keeps precision: with element 1 of
		// AppUtils.getScreenSize() at 1080 and position 640, 1080 * 640 / 1280 = 540.
		return AppUtils.getScreenSize()[1] * position / 1280;
	}

	public static void postDelayed(final Runnable run, int delay) {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread; the runnable then runs on that thread after delay
		// milliseconds.
		final Handler mHandler = new Handler();
		mHandler.postDelayed(run, delay);
	}

	public static String getDeviceId(Context context) {
		// Needs the phone-state permission; without it the framework throws SecurityException,
		// which is not caught here.
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "";
		result = telephonyManager.getDeviceId();
		return result;
	}

	// 获取音频文件的时长
	public static int getMediaDuration(File audioFile) {
		// Returns the duration in whole seconds, truncated: 2999 ms gives 2. Any failure to open
		// or prepare the file returns 0. The stream is closed in the try and again in finally,
		// where a second close does nothing, and the player is released before returning.
		MediaPlayer mediaPlayer = new MediaPlayer();
		int duration = 0;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(audioFile);
			mediaPlayer.setDataSource(fin.getFD());
			mediaPlayer.prepare();
			duration = mediaPlayer.getDuration() / 1000;
			mediaPlayer.reset();
			if (fin != null) {
				fin.close();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		mediaPlayer.release();
		return duration;
	}

	/**
	 * 解析特殊字符，方便使用LIKE 进行的数据库模糊查询
	 *
	 * @param before
	 * @return
	 */
	public static String sqliteEscape(String before) {
		// Slashes are escaped first so the slashes added by later replacements are not doubled:
		// "50%_(x)" becomes "50/%/_/(x/)". The added slashes act as escapes only in a LIKE that
		// declares ESCAPE '/'; single quotes are doubled so the text can sit inside a quoted SQL
		// literal. A null argument throws.
		before = before.replace("/", "//");
		before = before.replace("'", "''");
		before = before.replace("[", "/[");
		before = before.replace("]", "/]");
		before = before.replace("%", "/%");
		before = before.replace("&", "/&");
		before = before.replace("_", "/_");
		before = before.replace("(", "/(");
		before = before.replace(")", "/)");
		return before;
	}

	public static void ignore(String methodName, String s) {
	}

	/*************************************************
	 * 短信
	 ***************************************************/

	public static void showSendSmsFailToast(Context context, int status) {
		// Every branch, default included, sets text, so a toast is always shown; any status not
		// listed, positive ones included, shows the generic failure message.
		String txt = "";
		switch (status) {
			case -10:
				// 传递的手机号码不符合要求,手机号字符串是空
				txt = "传递的手机号码不符合要求,手机号字符串是空";
				break;
			case -11:
				// 传递的手机号码不符合要求,手机号整合后数组是空
				txt = "传递的手机号码不符合要求,手机号整合后数组是空";
				break;
			case -12:
				// 没有任何手机号码符合区段要求
				txt = "没有任何手机号码符合区段要求";
				break;
			case -20:
				// 短信内容不得为空
				txt = "短信内容不得为空";
				break;
			case -21:
				// 短信内容字数不符合要求
				txt = "短信内容字数不符合要求";
				break;
			case -30:
				// 不存在的发送者
				txt = "不存在的发送者";
				break;
			case -31:
				// 发送者已经离线
				txt = "发送者已经离线";
				break;
			case -32:
				// 不存在的学校
				txt = "不存在的学校";
				break;
			case -33:
				// 发送的群组不存在或该层级不是班级
				txt = "发送的群组不存在或该层级不是班级";
				break;

			case -40:
				// 短信中包含非法文字
				txt = "短信中包含非法文字";
				break;
			case -50:
				txt = "学校短信余额不足请充值";
				break;
			default:
				txt = "发送失败";
				break;
		}
		if (!StringUtil.isEmpty(txt)) {
			AppUtils.showToast(context, txt);
		}
	}

	/**
	 * 根据状态获取链接
	 *
	 * @param context
	 * @param status
	 * @param sessionId
	 */
	public static void handleSmsFailure(Context context, int status,
										String sessionId) {
		// Statuses -3, -2 and -1 all lead to the same latest-version request; every other value
		// does nothing.
		switch (status) {
			case -3:// 有强制更新
				requestStatusUrl(context, sessionId);
				break;
			case -2:// 有非强制更新
				requestStatusUrl(context, sessionId);
				break;
			case -1:// 灰色升级
				requestStatusUrl(context, sessionId);
				break;
			default:
				break;
		}
	}

	/**
	 * Asks for the latest app record and hands its URL, when present, to ResourceDownloader;
	 * network errors and invalid responses each show their own toast. getUuid runs first, so a
	 * missing uuid logs the user out before the request is sent.
	 */
	public static void requestStatusUrl(final Context context, String sessionId) {
		XwgApiClient.getInstance().getLastApp(context, getUuid(context),
				sessionId, new QGHttpHandler<StatusBean>(context, false) {

					@Override
					public void handleResult(StatusBean data) {
						if (data != null && !StringUtil.isEmpty(data.url)) {
							ResourceDownloader.getInstance().downloadResFile(
									context, 0, data.url, 0, null);
						}
					}

					@Override
					public void showErrorToast() {
						AppUtils.showToast(context, R.string.str_network_failed);
					}

					@Override
					public void handleInvalidResponse() {
						AppUtils.showToast(context, "网络连接超时，请重试");
					}
				});
	}

	/**
	 * 分批（每批50人）获取群成员详情
	 *
	 * @param context
	 * @param group
	 * @param isOnlyChat
	 */
	public static void initContactDataDetail(Context context, Mygroup group, boolean isOnlyChat) {
		// Splits the member JSON into pages of 50 and sends one request per page with that page's
		// member count. For 120 members pages = 2 + 1 = 3: the first two requests ask for 50 and
		// the last for rest = 20. For 100 members rest is 0 and both ask for 50. With 50 or fewer
		// the original members string goes out in a single request. Each page answers separately
		// through ContactManagerSubject, in whatever order the responses arrive.
		if (!StringUtil.isEmpty(group.getMembers())) {
			try {
				JSONArray members = new JSONArray(group.getMembers());
				if (members != null && members.length() > 0) {
					if (members.length() > 50) {
						int pages = members.length() / 50;
						int rest = members.length() % 50;
						if (rest > 0) {
							pages++;
						}
						for (int i = 0; i < pages; i++) {
							String strMembers = ChatMessageUtil.sliceJsonArrayPage(members.toString(), i, pages);
							LogUtils.logErrorMessage("====strMembers====" + strMembers + "====group.getMembers()===" + group.getMembers());
							if (i != pages - 1) {
								getContactDetail(context, 50, strMembers, group, false);
							} else if (rest > 0) {
								getContactDetail(context, rest, strMembers, group, false);
							} else {
								getContactDetail(context, 50, strMembers, group, false);
							}
						}
					} else {
						getContactDetail(context, members.length(), group.getMembers(), group, false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as the five-argument form with isOnlyChat false.
	 */
	public static void getContactDetail(Context context, int n,
										   String strMembers, Mygroup group) {
		getContactDetail(context, n, strMembers, group, false);
	}

	/**
	 * The member string and group are passed back to ContactManagerSubject with every outcome, so
	 * listeners can tell which page a result belongs to. A network error is reported with status
	 * 100006 and an invalid response with 100007. An exception thrown while sending is printed and
	 * no notification is made.
	 */
	public static void getContactDetail(final Context context, int n,
											  String strMembers, final Mygroup group, boolean isOnlyChat) {
		try {
			XwgApiClient.getInstance().getContactDetail(context,
					getUuid(context), n, strMembers,
					new QGHttpHandler<ContactDetalBean>(context, false) {

						@Override
						public void handleResult(final ContactDetalBean detail) {
							// On status 1, contacts are saved on a worker thread and
							// ContactManagerSubject is then notified once. If the user list is empty, no
							// notification is sent. Any other status is passed to listeners at
							// once.
							if (detail.status == 1) {
								// 保存联系伙伴详情
								new Thread() {
									public void run() {
										try {
											if (detail != null
													&& detail.user != null
													&& detail.user.size() > 0) {
												for (final Contactinfo userinfo : detail.user) {
													saveContactData(userinfo);
												}
												ContactManagerSubject.getInstance()
														.notifyContactData(
																group,
																strMembers,
																detail.status);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.start();

							} else {
								ContactManagerSubject.getInstance()
										.notifyContactData(group, strMembers,
												detail.status);
							}
						}

						@Override
						public void showErrorToast() {
							ContactManagerSubject.getInstance().notifyContactData(
									group, strMembers, 100006);
						}

						@Override
						public void handleInvalidResponse() {
							ContactManagerSubject.getInstance().notifyContactData(
									group, strMembers, 100007);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * && binds tighter than ||, so this reads: never checked (0), or last checked more than 10
	 * seconds ago. A check 5 s ago gives false; one 11 s ago gives true.
	 */
	public static boolean isVersionCheckDue(Context context) {
		long lastTime = SharePrefrenceUtil.getInstance(context).getLong(
				"check_version_time");
		return lastTime > 0 && (System.currentTimeMillis() - lastTime) > 10 * 1000 || lastTime == 0;
	}

	public static void handleVersionStatus(Context context, Clientuser data,
										   boolean isForce, Dialog dialog) {
		// Status -2 has no break and falls into -3, so both open UpdateUrgencyActivity; -1 opens
		// UpdateActivity. Both pass the whole Clientuser as the "data" extra with NEW_TASK, so a
		// non-activity context works. Status 1 shows the up-to-date toast only for a forced check
		// with a dialog; other statuses go to handleSmsFailure.
		switch (data.status) {
			case -2:
				LogUtils.logErrorMessage("紧急升级");
				// 继续执行强制升级
			case -3: {
				LogUtils.logErrorMessage("重大升级");
				Intent intent = new Intent(context, UpdateUrgencyActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("data", data);
				context.startActivity(intent);
				break;
			}
			case -1: {
				LogUtils.logErrorMessage("普通升级");
				Intent intent = new Intent(context, UpdateActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("data", data);
				context.startActivity(intent);
				break;
			}
			case 1:
				LogUtils.logErrorMessage("无须升级");
				if (isForce && dialog != null) {
					AppUtils.showToast(context, "已经是最新版本");
					dialog.cancel();
				}
				break;
			default:
				handleSmsFailure(context, data.status, data.getVersion());
				break;
		}
	}

	/**
	 * @param context
	 *            内容对象
	 */
	public static void checkVersion(Context context) {
		checkVersion(context, false, null, "");
	}

	public static void checkVersion(Context context, String sessionId) {
		checkVersion(context, false, null, sessionId);
	}

	/**
	 * 配置服务器端版本信息
	 *
	 * @param context
	 * @param isForce
	 *            是否强制升级显示已经是最新版本
	 * @param dialog
	 *            正在检查版本dialog
	 * @param sessionId
	 */
	public static void checkVersion(final Context context, boolean isForce, final Dialog dialog, String sessionId) {
		// isForce skips the 10-second throttle, and a non-empty sessionId sets isHotFix for the
		// request. The check time is saved as soon as the request is sent, not when it answers, so
		// a failed request still blocks unforced checks for the next 10 seconds. A result is acted
		// on only when storage has room; otherwise a low-space toast appears.
		try {
			boolean result = isVersionCheckDue(context);
			if (isForce) {
				result = true;
			}
			boolean isHotFix = !StringUtil.isEmpty(sessionId);
			if (result) {
				int versionCode = AppUtils.getVersionCode(context);
				XwgApiClient.getInstance().checkVersion(context, getUuid(context),
						versionCode, isHotFix, new QGHttpHandler<Clientuser>(context, false) {
							@Override
							public void handleResult(final Clientuser data) {
								if (isForce && dialog != null) {
									dialog.cancel();
								}
								if (data != null) {
									if (StorageUtils.hasEnoughStorage(context)) {
										handleVersionStatus(context, data, isForce, dialog);
									} else {
										AppUtils.showToast(context, R.string.str_no_memory_space);
									}
								}
							}

							@Override
							public void showErrorToast() {
								if (isForce && dialog != null) {
									AppUtils.showToast(context, "网络连接失败，请检查您的网络设置");
									dialog.cancel();
								}
							}

							@Override
							public void handleInvalidResponse() {
								if (isForce && dialog != null) {
									AppUtils.showToast(context, "网络连接超时，请重试");
									dialog.cancel();
								}
							}
						}, sessionId);
				SharePrefrenceUtil.getInstance(context).saveLong(
						"check_version_time",
						System.currentTimeMillis());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isMultiuser() {
		// True only when the first Clientuser's multiuser field is 1; no stored user gives false.
		boolean result = false;
		List<Clientuser> users = DataSupport.findAll(Clientuser.class);
		int num = 0;
		if (users != null && users.size() > 0) {
			num = users.get(0).getMultiuser();
		}
		result = num == 1;
		return result;
	}

	/**
	 * 是否距离上次上传位置超过十分钟
	 *
	 * @param context
	 * @return
	 */
	public static boolean isLocationUploadDue(Context context) {
		// 600 * 1000 ms is ten minutes; a stored time of 0 means no upload yet, so it counts as
		// due.
		long lasttime = SharePrefrenceUtil.getInstance(context).getLong(
				"uploadLocationTime");
		return lasttime == 0
				|| (System.currentTimeMillis() - lasttime) > (600 * 1000);
	}

	public static List<UserTypeBean> getUserTypes() {
		// Never returns null. Each element of usertypes must be an object with integer id and
		// type; on a JSONException the entries parsed before the bad element are kept. Example:
		// [{"id":5,"type":2},{"id":7}] yields one entry, id 5 type 2.
		Clientuser user = XwgUtils.getCurrentClientUser();
		List<UserTypeBean> mUsertypes = new ArrayList<UserTypeBean>();
		if (user != null && !StringUtil.isEmpty(user.getUsertypes())) {
			try {
				JSONArray jsonArray = new JSONArray(user.getUsertypes());
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						if (obj != null) {
							UserTypeBean jsonType = new UserTypeBean();
							jsonType.id = obj.getInt("id");
							jsonType.type = obj.getInt("type");
							mUsertypes.add(jsonType);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mUsertypes;
	}

	/**
	 * 将非老师管理的班群过滤
	 *
	 * @param groups
	 * @return
	 */
	public static List<Mygroup> filterGroupData(List<Mygroup> groups) {
		// With no user types the list is returned unchanged. Otherwise only teacher types (type 2)
		// select: a group is kept when its pid equals such a type's id or its type is "2" or "3",
		// and contains keeps a single copy when several teacher types pick the same group.
		// Example: types id 5 type 2 and id 7 type 1; a group with pid 5 type "1" is kept, pid 7
		// type "1" dropped, pid 7 type "3" kept. With user types but no teacher type the result is
		// empty.
		List<UserTypeBean> types = getUserTypes();
		List<Mygroup> newGroups = new ArrayList<Mygroup>();
		if (types != null && types.size() > 0) {
			for (UserTypeBean bean : types) {
				if (bean != null && bean.type == 2) {
					if (groups != null && groups.size() > 0) {
						for (Mygroup mygroup : groups) {
							boolean flag1 = false;
							boolean flag2 = false;
							boolean flag3 = false;
							flag1 = mygroup.getPid().equals("" + bean.id);// 同一角色
							if (!StringUtil.isEmpty(mygroup.getType())) {
								flag2 = mygroup.getType().equals("2");
								flag3 = mygroup.getType().equals("3");
							}
							if (flag1 || flag2 || flag3) {
								if (!newGroups.contains(mygroup)) {
									newGroups.add(mygroup);
								}
							}
						}
					}
				}
			}
			return newGroups;
		} else {
			return groups;
		}
	}

	/**
	 * 去除非年级班群
	 *
	 * @param group
	 * @return
	 */
	public static List<Mygroup> getClassList(List<Mygroup> group) {
		// Keeps groups whose name ends with 班; a null or empty list yields an empty list.
		List<Mygroup> newGroup = new ArrayList<Mygroup>();
		if (group != null && group.size() > 0) {
			for (Mygroup mygroup : group) {
				if (mygroup != null && !StringUtil.isEmpty(mygroup.getName())
						&& mygroup.getName().endsWith("班")) {
					newGroup.add(mygroup);
				}
			}
		}
		return newGroup;
	}

	/**
	 * 分转元
	 *
	 * @param feeReadable
	 * @return
	 */
	public static String centsToYuan(int feeReadable) {
		// Divides as float and uses Float's string form: 150 gives "1.5", 100 gives "1.0" and 5
		// gives "0.05"; amounts of 10,000,000 yuan or more print in E notation. getBillPay gives
		// fixed two decimals instead.
		float fee = feeReadable / (float) 100;
		return fee + "";
	}

	/**
	 * 去除拼接字符前缀
	 *
	 * @param before
	 * @return
	 */
	public static String filterName(String before) {
		// Keeps everything after the first colon: "a:b:c" gives "b:c", "a:" gives "", text without
		// a colon comes back as is, and null or empty gives "".
		String after = "";
		if (!TextUtils.isEmpty(before)) {
			if (before.contains(":")) {
				try {
					after = before.substring(before.indexOf(":") + 1);
				} catch (Exception e)

				{
					e.printStackTrace();
				}
			} else {
				after = before;
			}
		}
		return after;
	}

	/**
	 * 生成接收人列表
	 *
	 * @param list
	 * @return
	 */
	public static String convertToJsonArr(List<SmsDetailReceiverBean> list) {
		// Each receiver becomes a JSON object stored as a string, so the array holds strings such
		// as "{\"mobile\":...}" rather than nested objects. An empty list gives null; a null list
		// throws.
		JSONArray jsonArray = new JSONArray();
		for (SmsDetailReceiverBean b : list) {
			JSONObject obj = new JSONObject();
			String mobile = b.getMobile();
			String ccid = b.getCcid();
			String username = b.getName();
			int sent = b.getStatus();
			String type = b.getType();

			try {
				obj.put("mobile", mobile);
				obj.put("ccid", ccid);
				obj.put("type", type);
				obj.put("name", username);
				obj.put("status", sent);
				jsonArray.put(obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonArray.length() > 0 ? jsonArray.toString() : null;
	}

	/**
	 * 为部分设备取消手势锁跳转
	 *
	 * @param context
	 */
	public static void disableLockPattern(Context context) {
		// Writes 0 to the secure setting lock_pattern_autolock. Writing secure settings needs a
		// permission ordinary apps are not granted, and the SecurityException the framework then
		// throws is not caught here.
		putSecureSetting(context, "lock_pattern_autolock", false);
	}

	/**
	 * 取消手势锁跳转
	 *
	 * @param context
	 * @param setting
	 * @param value
	 */
	private static void putSecureSetting(Context context, String setting,
										 boolean value) {
		// The read always uses lock_pattern_autolock whatever setting is passed and only logs its
		// value; a missing setting is printed and the write still goes ahead.
		try {
			int systemDefault = Settings.Secure.getInt(
					context.getContentResolver(), "lock_pattern_autolock");
			LogUtils.logErrorMessage("systemDefault : " + systemDefault);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		Settings.Secure.putInt(context.getContentResolver(), setting, value ? 1
				: 0);
	}

	/**
	 * 解析附件名字
	 *
	 * @param download_url
	 * @return
	 */
	public static String getAttachName(String download_url) {
		// Returns everything after the first "attname=", undecoded and with any later parameters:
		// "...?attname=a.pdf" gives "a.pdf", but "...?attname=a.pdf&v=2" gives "a.pdf&v=2". Empty
		// when the marker is absent.
		String name = "";
		try {
			if (!StringUtil.isEmpty(download_url)
					&& download_url.contains("attname=")) {
				name = download_url.substring(download_url
						.indexOf("attname=")
						+ "attname=".length());
			}
		} catch (Exception e) {
		}
		return name;
	}

	/**
	 * 附件文件大小
	 *
	 * @param size
	 * @return
	 */
	public static String getfileSize(long size) {
		// Sizes below 1024 KB are shown in KB, larger ones in MB, with up to three decimals and no
		// leading zero: 1536 gives "1.5KB", 1048576 gives "1MB", 500 gives ".488KB". Zero or
		// negative sizes give "".
		String mysize = "";
		if (size > 0) {
			double k = size / (double) (1024);
			int mytype = 0;
			DecimalFormat df = new DecimalFormat("#.###");
			if (k >= 1024) {
				k = k / 1024;
				mytype = 1;
			}
			mysize = df.format(k);
			if (mysize.endsWith(".00")) {
				mysize = mysize.replace(".00", "");
			} else if (mysize.endsWith(".0")) {
				mysize = mysize.replace(".0", "");
			}

			switch (mytype) {
				case 1:
					mysize += "MB";
					break;

				default:
					mysize += "KB";
					break;
			}
		}
		return mysize;
	}

	public static boolean isContactIsTeacher(String ccid) {
		// Checks only the cached contact row, with no network fetch, so a teacher not yet cached
		// gives false.
		boolean result = false;
		List<Contactinfo> contactlist = DataSupport.where("ccid  = ?", ccid)
				.find(Contactinfo.class);
		if (contactlist != null && contactlist.size() > 0
				&& contactlist.get(0) != null
				&& contactlist.get(0).getType() == 2) {
			result = true;
		}
		return result;
	}

	public static boolean isGradeGroup(Mygroup mygroup) {
		// True only for a group whose name contains 年级 and whose type is "1"; null, a missing name
		// or a missing type give false.
		boolean flag = false;
		if (mygroup == null) {
			flag = false;
		} else {
			if (TextUtils.isEmpty(mygroup.getName())
					|| TextUtils.isEmpty(mygroup.getType())
					|| mygroup.getName().contains("年级") == false
					|| !TextUtils.equals(mygroup.getType(), "1")) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean isGradeGroupById(String gid) {
		// The same test as isGradeGroup, applied to the first stored group with this gid; an empty
		// gid or no match gives false.
		boolean flag = false;
		if (!StringUtil.isEmpty(gid)) {
			List<Mygroup> grouplist = DataSupport.where("gid = ?", gid).find(
					Mygroup.class);
			if (grouplist != null && grouplist.size() > 0) {
				Mygroup mygroup = grouplist.get(0);
				if (mygroup == null) {
					flag = false;
				} else {
					if (TextUtils.isEmpty(mygroup.getName())
							|| TextUtils.isEmpty(mygroup.getType())
							|| mygroup.getName().contains("年级") == false
							|| !TextUtils.equals(mygroup.getType(), "1")) {
						flag = false;
					} else {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	public static boolean hasCachedFile(Context context, String mediaId) {
		// True when FileCache holds a file on disk for mediaId; getCachedFilePath below returns
		// its absolute path, or "".
		boolean result = false;
		if (!StringUtil.isEmpty(mediaId)) {
			FileCache cache = new FileCache(context);
			File file = cache.getCacheFile(mediaId);
			if (file != null && file.exists()) {
				result = true;
			}
		}
		return result;
	}

	public static String getCachedFilePath(Context context, String mediaId) {
		String result = "";
		if (!StringUtil.isEmpty(mediaId)) {
			FileCache cache = new FileCache(context);
			File file = cache.getCacheFile(mediaId);
			if (file != null && file.exists()) {
				result = file.getAbsolutePath();
			}
		}
		return result;
	}

	public static void openCachedFileByName(Context context, String filename) {
		// The cache lookup runs here and again inside openFile by the same name, so the file must
		// exist under that name.
		if (!StringUtil.isEmpty(filename)) {
			FileCache cache = new FileCache(context);
			File file = cache.getCacheFile(filename);
			if (file != null && file.exists()) {
				openFile(context, file.getPath(), filename, "");
			}
		}
	}

	/**
	 * 打开本地 缓存中的文件
	 *
	 * @param context
	 * @param name
	 * @param extName
	 */
	public static void openCachedFile(Context context, String name,
									  String extName) {
		if (!StringUtil.isEmpty(name)) {
			FileCache cache = new FileCache(context);
			File file = cache.getCacheFile(name);
			if (file != null && file.exists()) {
				openFile(context, file.getPath(), name, extName);
			}
		}
	}

	/**
	 * 打开文件
	 *
	 * @param context
	 * @param localPath
	 * @param orignName
	 * @param extName
	 */
	public static void openFile(Context context, String localPath,
								String orignName, String extName) {
		// The format comes from extName lowercased, else the text after the last dot of orignName
		// as written: "Report.PDF" with an empty extName gives "PDF". The file opens only when the
		// cache holds a file under orignName; localPath is passed on unchanged beside the cached
		// path.
		if (!StringUtil.isEmpty(orignName)) {
			FileCache cache = new FileCache(context);
			File file = cache.getCacheFile(orignName);
			if (file != null && file.exists()) {
				String format = "";
				if (!StringUtil.isEmpty(extName)) {
					format = extName.toLowerCase();
				} else if (!StringUtil.isEmpty(orignName)
						&& orignName.contains(".")) {
					format = orignName.substring(orignName.lastIndexOf(".") + 1);
				}
				ArrayUtil.openLocalFile(context, localPath, file.getPath(),
						format);
			}
		}
	}

	public static void saveOrUpateAttachFile(String ccid,
										 List<CompaignMediaBean> mediaList) {
		// Upserts attachments keyed by ccid and cmid, copying each _id into cmid first; entries
		// missing _id or ccid are skipped. The loop runs inside one try, so an exception on one
		// item skips the rest.
		try {
			if (mediaList != null && mediaList.size() > 0) {
				for (CompaignMediaBean media : mediaList) {
					if (media != null && !StringUtil.isEmpty(media._id)
							&& !StringUtil.isEmpty(media.getCcid())) {
						if (!StringUtil.isEmpty(media._id)) {
							media.setCmid(media._id);
						}
						List<CompaignMediaBean> oldmedias = DataSupport.where(
								"ccid=?  and cmid=?", media.getCcid(),
								media.getCmid()).find(CompaignMediaBean.class);
						if (oldmedias != null && oldmedias.size() > 0) {
							media.updateAll("ccid=? and cmid=?",
									media.getCcid(), media.getCmid());
						} else {
							media.save();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存通知 附件
	 *
	 * @param ccid
	 * @param mediaList
	 */
	public static void saveOrUpateAnnounceAttachFile(String ccid,
										 List<AnnounceMediaBean> mediaList) {
		try {
			if (mediaList != null && mediaList.size() > 0) {
				for (AnnounceMediaBean media : mediaList) {
					// Same rules as saveOrUpateAttachFile, with _id copied into amid.
					if (media != null && !StringUtil.isEmpty(media._id)
							&& !StringUtil.isEmpty(media.getCcid())) {
						if (!StringUtil.isEmpty(media._id)) {
							media.setAmid(media._id);
						}
						List<AnnounceMediaBean> oldmedias = DataSupport.where(
								"ccid=?  and amid=?", media.getCcid(),
								media.getAmid()).find(AnnounceMediaBean.class);
						if (oldmedias != null && oldmedias.size() > 0) {
							media.updateAll("ccid=? and amid=?",
									media.getCcid(), media.getAmid());
						} else {
							media.save();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<CompaignMediaBean> getCompaignMediaList(String ccid,
														   String tid) {
		// Returns null, not an empty list, when either key is empty; tid is matched against the
		// sid column.
		List<CompaignMediaBean> medialist = null;
		if (!StringUtil.isEmpty(ccid) && !StringUtil.isEmpty(tid)) {
			medialist = DataSupport.where("ccid=?  and sid=?", ccid, tid)
					.find(CompaignMediaBean.class);
		}
		return medialist;
	}

	public static List<AnnounceMediaBean> getAnnounceMediaList(String ccid,
														   String sid) {
		// Null when either key is empty; otherwise the attachments stored for that ccid and sid.
		List<AnnounceMediaBean> medialist = null;
		if (!StringUtil.isEmpty(ccid) && !StringUtil.isEmpty(sid)) {
			medialist = DataSupport.where("ccid=?  and sid=?", ccid, sid).find(
					AnnounceMediaBean.class);
		}
		return medialist;
	}

	public static long parseTimeToSeconds(String timestr) {
		// Tries "yyyy-MM-dd HH:mm:ss" and then "yyyy-MM-dd", which gives local midnight; both read
		// in the default time zone and ignore text after a successful match. Returns whole
		// seconds, or -1 for empty or unparseable input.
		long result = -1;
		if (!TextUtils.isEmpty(timestr)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format.parse(timestr);
				long millionseconds = date.getTime();// 毫秒
				result = millionseconds / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
				format = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date date = format.parse(timestr);
					long millionseconds = date.getTime();// 毫秒
					result = millionseconds / 1000;
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 时间戳转为字符
	 *
	 * @param timestamp
	 * @return
	 */
	public static String formatDateTime(long timestamp) {
		// Takes seconds and multiplies by 1000 as a long before formatting in the default time
		// zone; errors give "".
		String dataString = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			dataString = format.format(new Date(timestamp * 1000));
			LogUtils.logWarningWithTag("XwgUtils", "unix long to str : "
					+ timestamp + " --> " + dataString);
		} catch (Exception e) {

		}
		return dataString;
	}

	/**
	 * 时间戳转为字符
	 *
	 * @param timestamp
	 * @return
	 */
	public static String unixLongToStrJustDate(long timestamp) {
		// Same conversion from seconds, date only.
		String dataString = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			dataString = format.format(new Date(timestamp * 1000));
			LogUtils.logWarningWithTag("XwgUtils", "unix long to str : "
					+ timestamp + " --> " + dataString);
		} catch (Exception e) {

		}
		return dataString;
	}

	/**
	 * 时间戳
	 *
	 * @return
	 */
	public static long getCurrentUnixLong() {
		// Seconds since the epoch, truncated.
		return System.currentTimeMillis() / 1000;
	}

	public static String getShareUrl(ShareLoveDeleteBean data) {
		// Null data gives "". The type value follows from the enum; a type not listed leaves the
		// value after "type=" empty. oid and rid are appended as their string forms.
		String mShareUrl = "";
		if (data != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("http://bj.share-host.example/Share/index?");
			builder.append("&oid=").append(data.oid);
			builder.append("&id=").append(data.rid);
			builder.append("&type=");
			switch (data.type) {
				case ANNOUNCE:// 通知
					builder.append("announce");
					break;
				case HOMEWORK:// 作业
					builder.append("homework");
					break;
				case EXAM:// 成绩
					builder.append("exam");
					break;
				case HONOR:// 荣誉
					builder.append("honor");
					break;
				case PHOTO:// 照片
					builder.append("photo");
					break;
				case VIDEO:// 视频
					builder.append("video");
					break;
				case FILE:// 文件
					builder.append("file");
					break;
				case BLOG:// 日志
					builder.append("blog");
					break;
				case COMPAIGN:// 任务
					builder.append("task");
					break;

				default:
					break;
			}
			mShareUrl = builder.toString();
		}
		return mShareUrl;
	}

	/**
	 * 在线分享连接
	 *
	 * @param data
	 * @return
	 */
	public static String buildShareUrlHd(ShareLoveDeleteBean data) {
		// Builds the path from ccid, rid as tid and oid, then a fixed query; null data gives "".
		StringBuilder builder = new StringBuilder();
		if (data != null) {
			String host = "http://hd.share-host.example/Share/index/";
			builder.append(host);
			builder.append("ccid/" + data.ccid);
			builder.append("/tid/" + data.rid);
			builder.append("/oid/" + data.oid);
			builder.append("?from=singlemessage&isappinstalled=0");
		}
		return builder.toString();
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copyLink(Context context, String content) {
		// Stores the text as a raw URI clip, not plain text; empty content does nothing and any
		// exception is swallowed without a toast.
		try {
			if (!TextUtils.isEmpty(content)) {
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE); // 将字符串复制到剪切板
				ClipData data = ClipData.newRawUri("qxtcopylink",
						Uri.parse(content));// 创建被复制的对象
				cmb.setPrimaryClip(data);
				Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 判断筛选应用是否安装
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// Scans the installed package list for an exact name. On recent Android versions this list
		// includes only packages the app's manifest makes visible, so a package outside that set
		// counts as not installed.
		boolean flag = false;
		List<PackageInfo> mPackageInfo = context.getPackageManager()
				.getInstalledPackages(0);
		if (mPackageInfo != null) {
			for (int i = 0; i < mPackageInfo.size(); i++) {
				if (mPackageInfo.get(i).packageName.equals(packageName)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	public static boolean isWeixinAvilible(Context context) {
		// Both checks below test one fixed package name each through isAppInstalled.
		return isAppInstalled(context, "com.tencent.mm");
	}

	public static boolean isQQClientAvailable(Context context) {
		return isAppInstalled(context, "com.tencent.mobileqq");
	}

	/**
	 * 还原HTML特殊字符
	 *
	 * @param str
	 * @return
	 */
	public static String replaceHtmlCotnent(String str) {
		// Null or empty input is returned unchanged.
		if (!StringUtil.isEmpty(str)) {
			str = str.replace("&#039;", "\'");
			str = str.replace("&quot;", "\"");
			str = str.replace("&lt;", "<");
			str = str.replace("&gt;", ">");
			// "&amp;" is replaced last so an escaped entity unescapes only one level. For example,
			// "&amp;lt;" becomes "&lt;", not "<".
			str = str.replace("&amp;", "&");
		}
		return str;
	}

	/**
	 * 判断是否是 直播发布人
	 *
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean isLiveHost(Context context, LiveBean info) {
		// True only when the live's publisher ccid equals the current user's ccid.
		boolean result = false;
		if (info != null && !StringUtil.isEmpty(info.getPccid())) {
			String selfccid = getCcid(context);
			if (info.getPccid().equals(selfccid)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 判断直播 是否结束
	 *
	 * @param context
	 * @param info
	 * @return
	 */
	public static boolean isLiveEnd(Context context, LiveBean info) {
		// 结束true 进行false
		boolean result = false;
		// The start time is in seconds; the live counts as ended from 24 hours after it. 24 * 60 *
		// 60 * 1000 = 86,400,000 fits in an int. A start 25 hours ago gives true, one 2 hours ago
		// false, and a start of 0 gives false.
		if (info != null && info.getLive_start_time() > 0) {
			long starttime = info.getLive_start_time() * 1000;// 直播开始时间
			long currenttime = System.currentTimeMillis();// 当前时间
			long endtime = starttime + 24 * 60 * 60 * 1000;// 直播  开始了一天后
			if (currenttime - endtime >= 0) {
				// 当前时间大于开始时间加一天 已经结束
				result = true;
			} else {
				// 进行
				result = false;
			}
		} else {
			// 没开始
			result = false;
		}
		return result;
	}

	/**
	 * 获取角色list
	 *
	 * @return
	 */
	public static List<RoleInfo> getRoleList() {
		// Always returns a list, empty without roles; only roles whose roledetail is 3 are kept,
		// whereas getSchoolAllRole keeps every roledetail.
		List<RoleInfo> list = new ArrayList<>();
		Clientuser user = XwgUtils.getCurrentClientUser();
		if (user != null && !StringUtil.isEmpty(user.getRoles())) {
			List<RoleInfo> roles = new Gson().fromJson(user.getRoles(),
					new TypeToken<List<RoleInfo>>() {
					}.getType());
			if (roles != null && roles.size() > 0)
				for (RoleInfo role : roles) {
					if (role.roledetail == 3) {
						list.add(role);
					}
				}
			return list;
		} else {
			return list;
		}
	}

	public static boolean hasRoles() {
		// True when getRoleList finds at least one role.
		List<RoleInfo> lists = getRoleList();
		return lists != null && lists.size() > 0;
	}

	/**
	 * 编辑签到 当前是否开启
	 * 
	 * @param attendSet
	 * @return
	 */
	public static boolean isAttendTimeEnable(AttendSet attendSet) {
		// Times are in seconds. Before start_time the result is false; from start_time on it is
		// true while now is below a positive end_time, and always true when end_time is 0. With
		// start 100 and end 200, now 150 gives true and now 200 false. A negative end_time gives
		// false.
		long start_time = 0 , end_time = 0;
		boolean flag = false ;
 		long currentTime = getCurrentUnixLong();
		start_time = attendSet.getStart_time(); // /取得开始时间
		end_time = attendSet.getEnd_time() ; // 取得结束时间
		// 未开始 false，已经开始且未结束 true
		if (currentTime >= start_time) {
			if (end_time > 0) {
				// 关闭
				if (currentTime < end_time) flag = true;
				else flag = false;
			}
			if (end_time == 0) {
				// 进行
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * 获取短信发送回执unicode字符串
	 *
	 * @param strXML
	 * @return
	 */
	public static String getPlainPacketBean(String strXML) {
		// Returns the text of the first Plain element; "" when the XML has none or cannot be
		// parsed, a null string included.
		String text = "";
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(strXML));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("Plain".equals(nodeName)) {
							text = parser.nextText();
							return text;
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		}
		return text;

	}

	public static String getBankName(Context context, String bank_id) {
		// bank_code and bank_name are parallel arrays matched by index, so they must keep the same
		// order and length; null when the code is not listed.
		String name = null;
		String[] id = context.getResources().getStringArray(R.array.bank_code);
		String[] bankname = context.getResources().getStringArray(
				R.array.bank_name);
		for (int i = 0; i < id.length; i++) {
			if (id[i].equals(bank_id)) {
				name = bankname[i];
				break;
			}
		}
		return name;
	}

	/**
	 * 构造app的身份识别信息
	 *
	 * @param code
	 * @return
	 */
	public static String buildAppKey(String code) {
		// The prefix, then the code, then DateUtils' compact current time; getTermSsn calls this
		// with a ccid.
		return "XWGAPP" + code + DateUtils.formatCompactNow();
	}

	/**
	 * 数字转字母
	 *
	 * @param position
	 * @return
	 */
	public static String getPollOptions2(int position) {
		// Positions 0 to 3 give A to D; any other value gives "", which getPollOptions also turns
		// into "".
		String result = "";
		switch (position) {
			case 0:
				result = "A";
				break;
			case 1:
				result = "B";
				break;
			case 2:
				result = "C";
				break;
			case 3:
				result = "D";
				break;
			default:
				break;
		}
		return result;
	}

	/********************************* 调用处使用的其它写法 *********************************/

	public static String getUserUUID(Context context) {
		return getUuid(context);
	}

	public static String getUserCCID(Context context) {
		return getCcid(context);
	}

	public static Clientuser getUserData() {
		return getCurrentClientUser();
	}

	/**
	 * 登录或切换用户时存下的用户信息（含各身份的 isby、msgcheck_switch）
	 */
	public static Clientuser getShareUser() {
		// Reads the JSON copy saved under "user_info" rather than the database row, so it can
		// differ from getCurrentClientUser; an empty value or unparseable JSON gives null.
		String info = SharePrefrenceUtil.instance(XwgcApplication.getInstance()).getString("user_info");
		if (StringUtil.isEmpty(info)) {
			return null;
		}
		try {
			return new Gson().fromJson(info, Clientuser.class);
		} catch (Exception e) {
			return null;
		}
	}

	private static List<UserTypeBean> getShareUserTypes() {
		// Never null: a missing user or usertype list gives an empty list, so the flag readers
		// below fall back to -1, 0 or false.
		Clientuser user = getShareUser();
		if (user != null && user.usertype != null) {
			return user.usertype;
		}
		return new ArrayList<UserTypeBean>();
	}

	public static boolean isTeacher(Context context) {
		// Reads the database-backed user types, while isMultiuserLogin below reads the "user_info"
		// copy.
		return isTypeTwoUser(context);
	}

	public static boolean isMultiuserLogin() {
		Clientuser user = getShareUser();
		return user != null && user.getMultiuser() == 1;
	}

	/**
	 * 消息开关：取第一个设置过的身份的 msgcheck_switch，都未设置为 -1
	 */
	public static int getMsgSwitch(Context context) {
		// The first type whose msgcheck_switch is not -1 decides: switches -1, 0, 1 give 0.
		for (UserTypeBean bean : getShareUserTypes()) {
			if (bean != null && bean.msgcheck_switch != -1) {
				return bean.msgcheck_switch;
			}
		}
		return -1;
	}

	/**
	 * 是否毕业：全部身份都已毕业为 1，否则 0
	 */
	public static int getIsBy(Context context) {
		// 1 only when the list is non-empty and every entry is non-null with isby 1; one null
		// entry or one isby 0 gives 0.
		List<UserTypeBean> types = getShareUserTypes();
		if (types.size() == 0) {
			return 0;
		}
		for (UserTypeBean bean : types) {
			if (bean == null || bean.isby != 1) {
				return 0;
			}
		}
		return 1;
	}

	private static boolean isByOfType(int type) {
		// True when any entry of the given type has isby 1; getIsByStudent asks for type 1 and
		// getIsByTeacher for type 2.
		for (UserTypeBean bean : getShareUserTypes()) {
			if (bean != null && bean.type == type && bean.isby == 1) {
				return true;
			}
		}
		return false;
	}

	public static boolean getIsByStudent(Context context) {
		return isByOfType(1);
	}

	public static boolean getIsByTeacher(Context context) {
		return isByOfType(2);
	}

	public static boolean getIsBySchId(Context context, int sch_id) {
		// Matches the entry whose id equals sch_id and requires isby 1.
		for (UserTypeBean bean : getShareUserTypes()) {
			if (bean != null && bean.id == sch_id && bean.isby == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 未毕业才有使用权限
	 */
	public static boolean initBiye(Context context) {
		// Reads the "is_by" preference, not the user types getIsBy reads; any value but 1, a
		// missing key included, allows use.
		return SharePrefrenceUtil.instance(context).getInt("is_by", 0) != 1;
	}

	/**
	 * 消息开关关闭或已毕业时，通讯录页（1）提示无权限
	 */
	public static boolean initMsgSwitch(Context context, int position, WeakRefHandler handler) {
		// Only position 1 is checked. There a "msg_switch" of 0 or an "is_by" of 1 posts message
		// 100016 to the handler, when one is given, and returns false; a missing switch reads as
		// -1 and passes.
		if (position == 1) {
			int msgSwitch = SharePrefrenceUtil.instance(context).getInt("msg_switch", -1);
			int isBy = SharePrefrenceUtil.instance(context).getInt("is_by", 0);
			if (msgSwitch == 0 || isBy == 1) {
				if (handler != null) {
					handler.obtainMessage(100016).sendToTarget();
				}
				return false;
			}
		}
		return true;
	}

	public static SchoolBean getSchIdByUserType() {
		// The first type with a positive id sets sch_id and user_type; sch_nums counts distinct
		// positive ids. Ids 0, 5 (type 1), 5 (type 2) and 9 give sch_id 5, user_type 1 and
		// sch_nums 2. With no such type, sch_id keeps SchoolBean's default.
		SchoolBean bean = new SchoolBean();
		List<UserTypeBean> types = getUserTypes();
		List<Integer> ids = new ArrayList<Integer>();
		for (UserTypeBean type : types) {
			if (type != null && type.id > 0 && !ids.contains(type.id)) {
				if (ids.size() == 0) {
					bean.sch_id = type.id;
					bean.user_type = type.type;
				}
				ids.add(type.id);
			}
		}
		bean.sch_nums = ids.size();
		return bean;
	}

	public static String getSchIsBySchId(int sch_id) {
		// The first type with that id decides: type 2 gives 老师, any other type 家长; no match gives
		// "".
		for (UserTypeBean type : getUserTypes()) {
			if (type != null && type.id == sch_id) {
				return type.type == 2 ? "老师" : "家长";
			}
		}
		return "";
	}

	public static List<RoleInfo> getClassRole() {
		return getRoleList();
	}

	public static List<RoleInfo> getClassRoleBySchId(String schId) {
		// Compares the decimal text of each kept role's topoid with schId.
		List<RoleInfo> list = new ArrayList<RoleInfo>();
		for (RoleInfo role : getRoleList()) {
			if (String.valueOf(role.topoid).equals(schId)) {
				list.add(role);
			}
		}
		return list;
	}

	/**
	 * 每个学校一条角色
	 */
	public static List<RoleInfo> getSchoolAllRole() {
		// Keeps the first role met for each topoid, in stored order and of any roledetail: topoids
		// 3, 3, 8 give the first and third role.
		List<RoleInfo> list = new ArrayList<RoleInfo>();
		Clientuser user = getCurrentClientUser();
		if (user != null && !StringUtil.isEmpty(user.getRoles())) {
			List<RoleInfo> roles = new Gson().fromJson(user.getRoles(), new TypeToken<List<RoleInfo>>() {
			}.getType());
			List<Integer> schools = new ArrayList<Integer>();
			if (roles != null) {
				for (RoleInfo role : roles) {
					if (role != null && !schools.contains(role.topoid)) {
						schools.add(role.topoid);
						list.add(role);
					}
				}
			}
		}
		return list;
	}

	public static boolean isHeadMaster() {
		// Same answer as hasRoles.
		return hasRoles();
	}

	public static boolean isHeadMasterOrAdmin(Context context, Mygroup group) {
		// A role whose oid matches the group's gid grants access; otherwise the current ccid must
		// appear in the group's class_admins or teacher_admins JSON.
		if (group == null) {
			return false;
		}
		for (RoleInfo role : getRoleList()) {
			if (String.valueOf(role.oid).equals(group.getGid())) {
				return true;
			}
		}
		String ccid = getCcid(context);
		return isInJsonArray(group.getClass_admins(), ccid) || isInJsonArray(group.getTeacher_admins(), ccid);
	}

	private static boolean isInJsonArray(String json, String value) {
		// Expects an array of objects carrying "ccid". Text that does not parse as a JSON array
		// falls back to substring search, where "12" also matches inside "123".
		if (StringUtil.isEmpty(json) || StringUtil.isEmpty(value)) {
			return false;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject admin = array.optJSONObject(i);
				if (admin != null && value.equals(admin.optString("ccid"))) {
					return true;
				}
			}
		} catch (JSONException e) {
			return json.contains(value);
		}
		return false;
	}

	/**
	 * 角色 id 为学生的班群是否在该 pid 下
	 */
	public static boolean getClassUserType(String pid) {
		// True when a user type with id equal to pid has type 2.
		for (UserTypeBean type : getUserTypes()) {
			if (type != null && ("" + type.id).equals(pid) && type.type == 2) {
				return true;
			}
		}
		return false;
	}


	/**
	 * 多用户列表只保留老师身份（type 2）
	 */
	public static List<Contactinfo> filterByTeacher(List<Contactinfo> users) {
		// Keeps entries of type 2 in order; null input gives an empty list.
		List<Contactinfo> list = new ArrayList<Contactinfo>();
		if (users != null) {
			for (Contactinfo user : users) {
				if (user != null && user.getType() == 2) {
					list.add(user);
				}
			}
		}
		return list;
	}

	/********************************* 群组 *********************************/

	public static boolean isFixGroup(Mygroup group) {
		// Types "1" and "2" count as fixed groups; any other type, or null, does not.
		return group != null && ("1".equals(group.getType()) || "2".equals(group.getType()));
	}

	public static boolean isClassGroup(Mygroup group) {
		return group != null && !StringUtil.isEmpty(group.getName()) && group.getName().endsWith("班");
	}

	public static boolean isNeedFilterTeacherGroup(Mygroup group) {
		return group != null && isNeedFilterTeacherGroup(group.getPid());
	}

	/**
	 * 该学校下本人是学生身份时，成员中过滤老师
	 */
	public static boolean isNeedFilterTeacherGroup(String pid) {
		// The first user type whose id matches pid decides: type 1 gives true, any other false; no
		// match gives false.
		for (UserTypeBean type : getUserTypes()) {
			if (type != null && ("" + type.id).equals(pid)) {
				return type.type == 1;
			}
		}
		return false;
	}

	public static List<Mygroup> getAllGroupList() {
		return DataSupport.findAll(Mygroup.class);
	}

	/**
	 * 除自建群（type 3）以外的群组，同一学校（pid）的排在一起：学校按其首个群组的存储顺序，校内按存储顺序
	 */
	public static List<Mygroup> getExceptCustomGroupList() {
		// Skips type "3" and inserts each group right after the last already-placed group with the
		// same pid, or at the end. For stored A(p1), B(p2), C(p1), D(p2): [A], then [A,B], C after
		// A gives [A,C,B], D after B gives [A,C,B,D]. TextUtils.equals makes groups with null pids
		// cluster together.
		List<Mygroup> list = new ArrayList<Mygroup>();
		List<Mygroup> all = DataSupport.findAll(Mygroup.class);
		if (all != null) {
			for (Mygroup group : all) {
				if (group != null && !"3".equals(group.getType())) {
					int at = list.size();
					for (int i = 0; i < list.size(); i++) {
						if (TextUtils.equals(list.get(i).getPid(), group.getPid())) {
							at = i + 1;
						}
					}
					list.add(at, group);
				}
			}
		}
		return list;
	}

	public static List<Mygroup> getClassList() {
		// Type "1" groups only; getClassGroupList further keeps names ending with 班.
		return DataSupport.where("type = ?", "1").find(Mygroup.class);
	}

	public static List<Mygroup> getClassGroupList() {
		return getClassList(getClassList());
	}

	/**
	 * 每个身份所在学校都已有本地群组
	 */
	public static boolean isGetAllGroup(Context context) {
		// False with no user types; otherwise every type's id must equal the pid of at least one
		// stored group.
		List<UserTypeBean> types = getUserTypes();
		if (types.size() == 0) {
			return false;
		}
		for (UserTypeBean type : types) {
			if (DataSupport.where("pid = ?", "" + type.id).count(Mygroup.class) == 0) {
				return false;
			}
		}
		return true;
	}

	private static Mygroup getFirstGroupOfType(List<Mygroup> list, int userType) {
		// The user types drive the order: the first type of userType that has a group in the list
		// with pid equal to its id returns the first such group in list order.
		if (list == null) {
			return null;
		}
		for (UserTypeBean type : getUserTypes()) {
			if (type == null || type.type != userType) {
				continue;
			}
			for (Mygroup group : list) {
				if (group != null && ("" + type.id).equals(group.getPid())) {
					return group;
				}
			}
		}
		return null;
	}

	public static String getStudentSchoolId(Context context, List<Mygroup> list) {
		Mygroup group = getFirstGroupOfType(list, 1);
		return group != null ? group.getPid() : "";
	}

	public static String getTeacherSchoolId(Context context, List<Mygroup> list) {
		Mygroup group = getFirstGroupOfType(list, 2);
		return group != null ? group.getPid() : "";
	}

	public static String getStudentOid(Context context, List<Mygroup> list) {
		Mygroup group = getFirstGroupOfType(list, 1);
		return group != null ? group.getGid() : "";
	}

	public static String getSchoolId(Context context, List<Mygroup> list) {
		// Student school first, then teacher school, then the pid of the first group in the list.
		String id = getStudentSchoolId(context, list);
		if (StringUtil.isEmpty(id)) {
			id = getTeacherSchoolId(context, list);
		}
		if (StringUtil.isEmpty(id) && list != null && list.size() > 0) {
			id = list.get(0).getPid();
		}
		return id;
	}

	/**
	 * 学生身份在该学校（为空时所有学校）下的群组
	 */
	public static List<Mygroup> getStudentListGroup(Context context, String schId) {
		// An empty schId includes every student school; groups are appended per type in the order
		// of the user types.
		List<Mygroup> list = new ArrayList<Mygroup>();
		for (UserTypeBean type : getUserTypes()) {
			if (type == null || type.type != 1) {
				continue;
			}
			if (!StringUtil.isEmpty(schId) && !schId.equals("" + type.id)) {
				continue;
			}
			List<Mygroup> groups = DataSupport.where("pid = ?", "" + type.id).find(Mygroup.class);
			if (groups != null) {
				list.addAll(groups);
			}
		}
		return list;
	}

	public static String getGids(ArrayList<Mygroup> list) {
		// Joins gids with commas and no spaces; a null list gives "".
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Mygroup group : list) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(group.getGid());
			}
		}
		return sb.toString();
	}

	public static String getGids2(List<LockInOrgBean> list) {
		// Joins the oids with commas and no spaces; a null list gives "".
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (LockInOrgBean org : list) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(org.getOid());
			}
		}
		return sb.toString();
	}

	public static String getTargetNames(ArrayList<Mygroup> list) {
		// Joins group names with the ideographic comma "、".
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (Mygroup group : list) {
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(group.getName());
			}
		}
		return sb.toString();
	}

	public static boolean isSpaceFilePermit(Context context, String ccid) {
		return isSpaceFolderPermit(context, ccid);
	}

	/**
	 * 本人发布的或有管理角色时可管理
	 */
	public static boolean isSpaceFolderPermit(Context context, String ccid) {
		// Allowed when ccid is the current user's own or when getRoleList keeps any role.
		return (!StringUtil.isEmpty(ccid) && ccid.equals(getCcid(context))) || hasRoles();
	}

	public static boolean isPanIndex(Context context) {
		return UserInfoSf.getInstance().isYunPanSpecialTypeSchool(context, getCcid(context));
	}

	/**
	 * 首页网盘格子：type 同 PanListNewActivity 的行（0 学校、1 组织、2 个人、3 收藏、4 回收站、5 传输）；
	 * 这些格子只给云盘学校（isPanIndex）的用户显示，直接用其学校
	 */
	public static void gotoIndexPan(FragmentActivity activity, int type) {
		// Saves the first school id from getSchIdByUserType under the key "schoo_id" as spelled.
		// Types 0 to 4 pick the subject by index and open the directory list; 5 and above open the
		// transfer screen with a pan that has no subject. A negative type indexes the array out of
		// range, so type must be 0 or more.
		SharePrefrenceUtil.instance(activity).saveString("schoo_id", getSchIdByUserType().sch_id + "");
		PanBeanNew pan = new PanBeanNew();
		pan.setPan_id("");
		pan.setDir_id("0");
		pan.setTop_pid("");
		if (type < 5) {
			pan.setSubject(new String[] { "school", "org", "personal", "collection", "recycle" }[type]);
		}
		activity.startActivity(new Intent(activity, type < 5 ? PanDirListNewActivity.class : PanTransmitActivity.class)
				.putExtra("pan", pan));
	}

	public static void gotoSquarePage(Context context) {
		// Opens the square with the first stored group; with no groups nothing happens.
		List<Mygroup> list = getAllGroupList();
		if (list != null && list.size() > 0) {
			context.startActivity(new Intent(context, SquareMainActivity.class).putExtra("group", list.get(0))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/********************************* 金额、账单 *********************************/

	/**
	 * 分转元，保留两位小数：1999 为 "19.99"
	 */
	public static String getBillPay(int amount) {
		// Rounds half-even to two decimals: 5 gives "0.05" and -150 gives "-1.50".
		return new DecimalFormat("0.00").format(amount / 100.0);
	}

	/**
	 * 元金额保留两位小数："30" 为 "30.00"
	 */
	public static String getCostFormat(String amount) {
		// Unparseable text comes back unchanged; null comes back as null since the parse exception
		// is caught.
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(amount));
		} catch (Exception e) {
			return amount;
		}
	}

	public static String getBillSubject(List<BillItemBean> list) {
		// Skips null items and empty subjects, joining the rest with "、"; getBillSubjectMonth does
		// the same with months.
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (BillItemBean item : list) {
				if (item == null || StringUtil.isEmpty(item.getSubject())) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(item.getSubject());
			}
		}
		return sb.toString();
	}

	public static String getBillSubjectMonth(List<BillItemBean> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (BillItemBean item : list) {
				if (item == null || StringUtil.isEmpty(item.getMonth())) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(item.getMonth());
			}
		}
		return sb.toString();
	}

	public static int getRefundTotal(List<RefundBean> list) {
		// An int sum that wraps past Integer.MAX_VALUE; null entries are skipped.
		int total = 0;
		if (list != null) {
			for (RefundBean bean : list) {
				if (bean != null) {
					total += bean.amount;
				}
			}
		}
		return total;
	}

	/**
	 * 最多两位小数的正数金额
	 */
	public static boolean isNormalAmount(String amount) {
		// Zero or a number with no leading zero, with one or two decimals: "0", "0.00", "12.5" and
		// "12.50" pass; "012", "1.", ".5" and "1.234" fail.
		return !StringUtil.isEmpty(amount) && amount.matches("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
	}

	public static String getUniformProduct(List<UniformProductBean> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (UniformProductBean bean : list) {
				if (bean == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("、");
				}
				sb.append(bean.getName());
			}
		}
		return sb.toString();
	}

	public static int getUniformShopCartAmounts(List<UniformShopCartBean> list) {
		// Sums amount times num per item in int arithmetic; a null list gives 0.
		int total = 0;
		if (list != null) {
			for (UniformShopCartBean bean : list) {
				total += bean.getAmount() * bean.getNum();
			}
		}
		return total;
	}

	public static int getUniformShopCartNumbers(List<UniformShopCartBean> list) {
		int total = 0;
		if (list != null) {
			for (UniformShopCartBean bean : list) {
				total += bean.getNum();
			}
		}
		return total;
	}

	/**
	 * 购物车里任一商品需银行线下支付时为该方式，否则在线支付（1）
	 */
	public static int getUniformShopCartBankPayType(List<UniformShopCartBean> list) {
		// The first item whose bankpay_type is not 1 decides; an empty or null cart gives 1.
		if (list != null) {
			for (UniformShopCartBean bean : list) {
				if (bean.getBankpay_type() != 1) {
					return bean.getBankpay_type();
				}
			}
		}
		return 1;
	}

	public static String getTermSsn(String ccid) {
		return buildAppKey(ccid);
	}

	/********************************* 银行开户校验 *********************************/

	public static boolean checkBJBindCard() {
		List<BankCardResultBean> cards = DataSupport.findAll(BankCardResultBean.class);
		// True when any bound-card row is stored, whatever its status fields say.
		return cards != null && cards.size() > 0;
	}

	public static boolean checkBnsMobile(String mobile) {
		// Exactly 11 digits beginning with 1.
		return !StringUtil.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
	}

	/**
	 * 姓名：2 到 30 个汉字，可含间隔号
	 */
	public static boolean checkBnsName(Context context, String name) {
		// One CJK character, then 1 to 29 CJK characters or the dots "·" and "•", 2 to 30 in all:
		// "张·三" passes, "·张" fails.
		return !StringUtil.isEmpty(name) && name.matches("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{1,29}$");
	}

	/**
	 * 工作单位：至少 4 个字符，且含中文或字母
	 */
	public static boolean checkBnsWkUnit(String unit) {
		// Trimmed length of 4 or more plus at least one CJK or ASCII letter: "1234" fails and
		// "ABCD" passes.
		return !StringUtil.isEmpty(unit) && unit.trim().length() >= 4 && isContainChineseOrEngnlish(unit);
	}

	public static boolean isContainChineseOrEngnlish(String str) {
		// matches must cover the whole string and "." does not match a line break by default, so
		// text spanning several lines returns false.
		return !StringUtil.isEmpty(str) && str.matches(".*[\\u4e00-\\u9fa5a-zA-Z].*");
	}

	/**
	 * 详细地址：至少 5 个字，含中文
	 */
	public static boolean checkBnsAddress(Context context, String address) {
		// Trimmed length of 5 or more and at least one CJK character.
		return !StringUtil.isEmpty(address) && address.trim().length() >= 5 && address.matches(".*[\\u4e00-\\u9fa5].*");
	}

	/**
	 * 家庭住址（114）必须选到区县一级
	 */
	public static boolean checkBnsHomeRegionAddress(Context context, String career, String region, String addressType) {
		// Only addressType "114" is checked. The region passes when splitting on commas of either
		// width, whitespace or hyphens gives three or more parts, or when it holds 区, 县 or 市 and
		// later ends with 区, 县, 市 or 旗. "A省,B市,C区" gives three parts.
		if (!"114".equals(addressType)) {
			return true;
		}
		if (StringUtil.isEmpty(region)) {
			return false;
		}
		return region.split("[,，\\s-]+").length >= 3 || region.matches(".*(区|县|市).*(区|县|市|旗)$");
	}

	/**
	 * 家庭住址（114）按区县选择地区
	 */
	public static boolean isCheckRegionAddressBTH(Context context, String career, String addressType) {
		return "114".equals(addressType);
	}

	/**
	 * “军人（700）”“无职业（900）”时需要填写职业信息（career_info_1、career_info_2）
	 */
	public static boolean isShowCareerInfoView(Context context, String career) {
		// True when career equals either of two string resources.
		return !StringUtil.isEmpty(career) && (career.equals(context.getString(R.string.str_bns_career_code))
				|| career.equals(context.getString(R.string.str_bns_career_code_700)));
	}

	/**
	 * 职业要满 16 岁，男 60 岁、女 55 岁以上只可选无职业（900）
	 */
	public static boolean checkUserCarrer(Context context, int gender, int age, String career) {
		// The no-career code always passes. Otherwise age must be at least 16 and below 60 when
		// gender is 1, or below 55 for any other gender value, 0 from getUserSex included: gender
		// 2 at 55 fails, gender 1 at 59 passes.
		if (StringUtil.isEmpty(career)) {
			return false;
		}
		String noCareer = context.getString(R.string.str_bns_career_code);
		if (career.equals(noCareer)) {
			return true;
		}
		if (age < 16) {
			return false;
		}
		return gender == 1 ? age < 60 : age < 55;
	}

	/**
	 * 身份证号码中的性别：1 男，2 女
	 */
	public static int getUserSex(String idNo) {
		// Uses the parity of the 17th character: 3 gives 1, 4 gives 2. Input shorter than 17 gives
		// 0.
		if (StringUtil.isEmpty(idNo) || idNo.length() < 17) {
			return 0;
		}
		return (idNo.charAt(16) - '0') % 2 == 1 ? 1 : 2;
	}

	/**
	 * 由身份证号码中的生日算出周岁
	 */
	public static int getUserAge(String idNo) {
		// Characters 7 to 14 are read as yyyyMMdd. The age is the year difference, less one when
		// today's day of year is earlier than the birth day of year; unparseable input gives 0.
		try {
			if (StringUtil.isEmpty(idNo) || idNo.length() < 14) {
				return 0;
			}
			Date birthday = new SimpleDateFormat("yyyyMMdd").parse(idNo.substring(6, 14));
			java.util.Calendar birth = java.util.Calendar.getInstance();
			birth.setTime(birthday);
			java.util.Calendar now = java.util.Calendar.getInstance();
			int age = now.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR);
			if (now.get(java.util.Calendar.DAY_OF_YEAR) < birth.get(java.util.Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return age;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 身份证号码末位 x 改为大写
	 */
	public static String getBnsStrIdNo(String idNo) {
		// Trims and upper-cases the whole string, so a trailing x becomes X.
		return idNo == null ? null : idNo.trim().toUpperCase();
	}

	private static Date parseDueDate(String date) throws ParseException {
		// A hyphen selects yyyy-MM-dd, otherwise yyyyMMdd; a null date throws.
		return new SimpleDateFormat(date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd").parse(date);
	}

	/**
	 * 证件到期日不早于今天；“长期”有效
	 */
	public static boolean checkUserDueDate(String dueDate) {
		// Today is compared at midnight, so a due date of today passes; 长期 always passes and
		// unparseable dates fail.
		if (StringUtil.isEmpty(dueDate)) {
			return false;
		}
		if (dueDate.equals("长期")) {
			return true;
		}
		try {
			return !parseDueDate(dueDate).before(new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 46 周岁以下的证件不能为长期，有效期最多 20 年
	 */
	public static boolean checkUser46AgeDueDate(String dueDate) {
		// 长期 is rejected; otherwise the date must not be later than exactly 20 years from the
		// current moment.
		if (StringUtil.isEmpty(dueDate) || dueDate.equals("长期")) {
			return false;
		}
		try {
			java.util.Calendar max = java.util.Calendar.getInstance();
			max.add(java.util.Calendar.YEAR, 20);
			return !parseDueDate(dueDate).after(max.getTime());
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 生效日期不晚于今天，且早于到期日
	 */
	public static boolean checkUserStartDate(String startDate, String dueDate) {
		// The start may not be after the current moment. With no due date or 长期 it passes;
		// otherwise it must be strictly earlier than the due date, so equal dates fail.
		if (StringUtil.isEmpty(startDate)) {
			return false;
		}
		try {
			Date start = parseDueDate(startDate);
			if (start.after(new Date())) {
				return false;
			}
			if (StringUtil.isEmpty(dueDate) || dueDate.equals("长期")) {
				return true;
			}
			return start.before(parseDueDate(dueDate));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 只留银行编号和名称齐全的银行，顺序不变
	 */
	public static List<BankCardBean> resetBankList(List<BankCardBean> list) {
		// Keeps entries with both a bank id and a name, in order; a null list gives an empty one,
		// and resetBankListName returns the names of these entries.
		List<BankCardBean> result = new ArrayList<BankCardBean>();
		if (list != null) {
			for (BankCardBean bean : list) {
				if (bean != null && !StringUtil.isEmpty(bean.getBankId()) && !StringUtil.isEmpty(bean.getBankName())) {
					result.add(bean);
				}
			}
		}
		return result;
	}

	public static List<String> resetBankListName(List<BankCardBean> list) {
		List<String> names = new ArrayList<String>();
		for (BankCardBean bean : resetBankList(list)) {
			names.add(bean.getBankName());
		}
		return names;
	}

	/**
	 * 银行返回信息中常见的几类，换成用户能看懂的提示；其它返回 ""
	 */
	public static String getBjnsBankMessage(String message) {
		// Checks run in this order, so a message holding both 余额不足 and 密码 gives the balance text.
		if (StringUtil.isEmpty(message)) {
			return "";
		}
		if (message.contains("余额不足")) {
			return "账户余额不足";
		}
		if (message.contains("密码")) {
			return "密码错误，请重新输入";
		}
		if (message.contains("验证码")) {
			return "验证码错误或已失效，请重新获取";
		}
		if (message.contains("超时") || message.contains("系统繁忙")) {
			return "银行系统繁忙，请稍后重试";
		}
		return "";
	}

	/********************************* 弹窗 *********************************/

	public static void showDialog(Context context, View parentView, String content) {
		PopupWindowUtil.getInstance().initOkView(context, parentView, "", content);
	}

	/**
	 * 未开户时提示，确定后去开户
	 */
	public static void showBankDialog(final Context context, View parentView, String content) {
		// The intent carries no NEW_TASK flag, so context must be an Activity here and in the two
		// dialogs below.
		PopupWindowUtil.getInstance().initOkView(context, parentView, "", content, new OKListenter() {
			@Override
			public void okClick() {
				context.startActivity(new Intent(context, OpenBankActivity.class));
			}

			@Override
			public void cancelClick() {
			}

			@Override
			public void okClick(String input) {
			}
		});
	}

	public static void showBankDialogTeacher(final Context context, View parentView, String content) {
		PopupWindowUtil.getInstance().initOkView(context, parentView, "", content, new OKListenter() {
			@Override
			public void okClick() {
				context.startActivity(new Intent(context, OpenBankTeacherNewActivity.class));
			}

			@Override
			public void cancelClick() {
			}

			@Override
			public void okClick(String input) {
			}
		});
	}

	public static void showMsBankDialog(final Context context, View parentView, String content) {
		PopupWindowUtil.getInstance().initOkView(context, parentView, "", content, new OKListenter() {
			@Override
			public void okClick() {
				context.startActivity(new Intent(context, MsOpenAccountCodeActivity.class));
			}

			@Override
			public void cancelClick() {
			}

			@Override
			public void okClick(String input) {
			}
		});
	}

	/**
	 * 权限被拒绝时提示，确定后打开本应用的设置页
	 */
	public static void showExternalStorageDialog(final Context context, View parentView, String content) {
		PopupWindowUtil.getInstance().initOkView(context, parentView, "", content, new OKListenter() {
			@Override
			public void okClick() {
				// Opens this app's details page in system settings through a package URI; NEW_TASK
				// lets any context start it.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", context.getPackageName(), null));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			@Override
			public void cancelClick() {
			}

			@Override
			public void okClick(String input) {
			}
		});
	}

	public static void showToast(Context context, String content) {
		Utils.showToast(context, content);
	}

	/********************************* 文件 *********************************/

	/**
	 * 附件名：attname= 之后的部分，没有时取地址最后一段
	 */
	public static String getFileName(String url) {
		// Prefers the attname value; otherwise takes the last path segment and cuts off the query:
		// ".../a/b.pdf?x=1" gives "b.pdf". Text without slashes is used whole.
		if (StringUtil.isEmpty(url)) {
			return "";
		}
		String name = getAttachName(url);
		if (StringUtil.isEmpty(name)) {
			name = url.substring(url.lastIndexOf("/") + 1);
			if (name.contains("?")) {
				name = name.substring(0, name.indexOf("?"));
			}
		}
		return name;
	}

	public static String getFileExtName(String url) {
		// Text after the last dot: "a.tar.gz" gives "gz"; no dot gives "".
		String name = getFileName(url);
		if (!StringUtil.isEmpty(name) && name.contains(".")) {
			return name.substring(name.lastIndexOf(".") + 1);
		}
		return "";
	}

	public static boolean isFileExist(Context context, String url) {
		File file = new FileCache(context).getFile(url);
		return file != null && file.exists();
	}

	public static void openFile(Context context, String url) {
		// The display name comes from getFileName, so OpenFiles sees the attname value or the last
		// path segment.
		File file = new FileCache(context).getFile(url);
		if (file != null && file.exists()) {
			OpenFiles.openFile(context, file.getAbsolutePath(), getFileName(url));
		}
	}

	public static void openFileExt(Context context, String url, String ext) {
		// The name "file." plus ext lets OpenFiles choose how to open the file from ext alone.
		File file = new FileCache(context).getFile(url);
		if (file != null && file.exists()) {
			OpenFiles.openFile(context, file.getAbsolutePath(), "file." + ext);
		}
	}

	public static boolean isFileExistExt(Context context, String url, String ext, String title) {
		// The five-argument form with FileCache type 3.
		return isFileExistExt(context, url, ext, title, 3);
	}

	public static boolean isFileExistExt(Context context, String url, String ext, String title, int type) {
		File file = new FileCache(context, type).getFileExt(url, ext, title);
		return file != null && file.exists();
	}

	public static void openFileExtName(Context context, String url, String ext, String title) {
		openFileExtName3(context, url, ext, title, 3);
	}

	public static void openFileExtName3(Context context, String url, String ext, String title, int type) {
		// Opened under the cached file's own name.
		File file = new FileCache(context, type).getFileExt(url, ext, title);
		if (file != null && file.exists()) {
			OpenFiles.openFile(context, file.getAbsolutePath(), file.getName());
		}
	}

	public static boolean isImageFile(Context context, String ext, String url) {
		// With ext the test uses "." + ext, otherwise the file name from url; the suffix must
		// match an entry of fileEndingImage.
		String name = !StringUtil.isEmpty(ext) ? "." + ext : getFileName(url);
		return !StringUtil.isEmpty(name) && OpenFiles.checkEndsWithInStringArray(name,
				context.getResources().getStringArray(R.array.fileEndingImage));
	}

	public static void showFileImageView(Context context, String ext, ImageView imageView) {
		// Tests run in order: audio or video, web text or text, Word, Excel, PDF, PPT; anything
		// else gets the generic icon. A null ext is tested as ".".
		String name = "." + (ext == null ? "" : ext);
		Resources res = context.getResources();
		int resId;
		if (OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingAudio))
				|| OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingVideo))) {
			resId = R.drawable.file_mp3_2;
		} else if (OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingWebText))
				|| OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingText))) {
			resId = R.drawable.file_txt_2;
		} else if (OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingWord))) {
			resId = R.drawable.file_word_2;
		} else if (OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingExcel))) {
			resId = R.drawable.file_excel_2;
		} else if (OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPdf))) {
			resId = R.drawable.file_pdf_2;
		} else if (OpenFiles.checkEndsWithInStringArray(name, res.getStringArray(R.array.fileEndingPPT))) {
			resId = R.drawable.file_ppt_2;
		} else {
			resId = R.drawable.file_other_2;
		}
		imageView.setImageResource(resId);
	}

	public static Object[] showVideoThumbnail(boolean isLocalStorage, String path) throws IOException {
		return MessageUtil.showVideoThumbnail(isLocalStorage, path);
	}

	public static Bitmap showVideoThumbnail(String path) throws IOException {
		// An empty path gives null, and ThumbnailUtils also returns null when it cannot decode the
		// video.
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	public static String getPathImage(Context context) {
		// Uses the app-specific external pictures folder, created when missing; when external
		// storage is unavailable getExternalFilesDir returns null and the internal files folder is
		// used. The path always ends with "/", and getPathVideo does the same for movies.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/";
	}

	public static String getPathVideo(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/";
	}

	public static InputStream getResStream(String url) throws IOException {
		// 30-second connect and read timeouts; the caller must close the returned stream, and the
		// connection is not disconnected here.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		return conn.getInputStream();
	}

	/**
	 * 写入文件；相片（1）和视频（2）再通知相册刷新
	 */
	public static void saveFile(Context context, InputStream inputStream, File file, String url, int type) throws IOException {
		// Parent folders are created first. Data is copied in 8 KB chunks, each chunk's length
		// reported to DownloaddataUserSubject, and both streams are closed even on error. Types 1
		// and 2 ask the media scanner to index the file; downloadSuccess fires only when the write
		// finished without an exception.
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				DownloaddataUserSubject.getInstance().progress(len);
			}
			out.flush();
		} finally {
			out.close();
			inputStream.close();
		}
		if (type == 1 || type == 2) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
		DownloaddataUserSubject.getInstance().downloadSuccess(file.getAbsolutePath());
	}

	public static String bitmapToBase64(Bitmap bitmap) {
		// JPEG at quality 100 drops any alpha channel; NO_WRAP keeps the Base64 on one line. Null
		// bitmap gives null.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static int getDrawableRes(Context context, String img) {
		// Looks up the drawable "honor_" + img in this package; 0 when none exists.
		return context.getResources().getIdentifier("honor_" + img, "drawable", context.getPackageName());
	}

	/********************************* 时间、文字 *********************************/

	public static String getTimeStr(int year, int month, int day) {
		// Pads the year to four digits and month and day to two; the month is printed as given.
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	public static String getYearMonthstr(int year, int month) {
		// Year and month give "Y年M月", year alone "Y年", month alone "M月", neither "".
		if (year > 0 && month > 0) {
			return year + "年" + month + "月";
		} else if (year > 0) {
			return year + "年";
		} else if (month > 0) {
			return getMonthstr(month);
		}
		return "";
	}

	public static String getMonthstr(int month) {
		return month + "月";
	}

	/**
	 * "2020-05..." 或 "202005..." 显示为 "2020年05月"
	 */
	public static String showTimestampYMstr(String time) {
		// Takes the first six digits after dropping every non-digit; fewer than six digits returns
		// the input unchanged.
		if (StringUtil.isEmpty(time)) {
			return "";
		}
		String digits = time.replaceAll("[^0-9]", "");
		if (digits.length() >= 6) {
			return digits.substring(0, 4) + "年" + digits.substring(4, 6) + "月";
		}
		return time;
	}

	/**
	 * 录音文件名用的当前时间
	 */
	public static String getTime() {
		// Local time to the second, so two calls in the same second give the same name.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * 时长去掉为零的小时部分："00:03:25" 为 "03:25"
	 */
	public static String getVideoLength(String length) {
		// Strips the leading "00:" only from strings longer than five characters, so "00:35" stays
		// as it is.
		if (!StringUtil.isEmpty(length) && length.startsWith("00:") && length.length() > 5) {
			return length.substring(3);
		}
		return length;
	}

	/**
	 * 过万显示为 "1.2万"
	 */
	public static String getNumText(int num) {
		// "0.#" keeps one decimal and drops a trailing zero: 12345 gives "1.2万", 10000 gives "1万";
		// values below 10000 print as plain numbers.
		if (num >= 10000) {
			return new DecimalFormat("0.#").format(num / 10000.0) + "万";
		}
		return String.valueOf(num);
	}

	public static String getExpireStr(long size) {
		return getfileSize(size);
	}

	public static Spanned setTextViewHtml(String html) {
		if (html == null) {
			return null;
		}
		return Html.fromHtml(html);
	}

	public static String seceretMobile(String mobile) {
		// Keeps the first three and last four characters with four stars between, so an 11-digit
		// number hides its middle four; shorter strings come back unchanged.
		if (StringUtil.isEmpty(mobile) || mobile.length() < 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
	}

	public static String getCategoryString(int category) {
		return getCategoryString(String.valueOf(category));
	}

	/**
	 * 问卷类别（见 WjxBean.category）：0 问卷表单，2 申请放假表单，3 总结，4 问题
	 */
	public static String getCategoryString(String category) {
		// "1" and every other value give "".
		if ("0".equals(category)) {
			return "问卷表单";
		} else if ("2".equals(category)) {
			return "申请放假表单";
		} else if ("3".equals(category)) {
			return "总结";
		} else if ("4".equals(category)) {
			return "问题";
		}
		return "";
	}

	/**
	 * 申请的时间方式（见 WjxBean.mode）：1 按天，2 按时间段
	 */
	public static String getModeString(String mode) {
		// Any value other than "1" or "2" gives "".
		if ("1".equals(mode)) {
			return "按天";
		} else if ("2".equals(mode)) {
			return "按时间段";
		}
		return "";
	}

	public static String getPollOptions(int position) {
		String option = getPollOptions2(position);
		return StringUtil.isEmpty(option) ? "" : option + "、";
	}

	public static String getDayByLockin(LockInBean bean) {
		// Returns the bean's log_id; a null bean gives null.
		return bean == null ? null : bean.getLog_id();
	}

	public static void logImg(String tag, String url) {
		LogUtils.logErrorMessage(tag + " : " + url);
	}

	public static DatePicker findDatePicker(ViewGroup group) {
		// Depth-first in child order: the first DatePicker met is returned, each nested ViewGroup
		// being searched fully before the next sibling.
		if (group != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker picker = findDatePicker((ViewGroup) child);
					if (picker != null) {
						return picker;
					}
				}
			}
		}
		return null;
	}

	public static void hideSoftInput(Activity activity) {
		// Nothing happens when no view has focus.
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void requestPermission(Activity activity, String permission, int requestCode) {
		// Requests only when not yet granted; the answer arrives through the activity's
		// onRequestPermissionsResult with requestCode.
		if (!PermissionUtils.isGranted(activity, permission)) {
			ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
		}
	}

	public static boolean isPermissionGranted(int[] grantResults) {
		return PermissionUtils.isPermissionGranted(grantResults);
	}

	public static boolean isWifi(Context context) {
		return NetworkUtils.isWifi(context);
	}

	public static int dip2px(Context context, int dp) {
		return Utils.dip2px(context, dp);
	}

	public static int px2dip(Context context, int px) {
		return Utils.px2dip(context, px);
	}

	public static int[] getDisplayWidthHeight() {
		return Utils.getDisplayWidthHeight();
	}

	public static String getVersionName(Context context) {
		return Utils.getVersionName(context);
	}

	public static void initTextContent(Context context, TextView textView, String content) {
		Utils.initTextContent(context, textView, content);
	}

	public static boolean muteAudioFocus(Context context, boolean mute) {
		return Utils.muteAudioFocus(context, mute);
	}

	public static String getQiNiuAppointSizeUrl(String url, int mode, int width, int height, boolean isInterface) {
		return ImageUtil.getQiNiuAppointSizeUrl(url, mode, width, height, isInterface);
	}

	public static void delayTime(Runnable run, int delay) {
		postDelayed(run, delay);
	}

	public static void loadWebviewUrl(String url, WebView webView) {
		// An empty url or null view is ignored.
		if (!StringUtil.isEmpty(url) && webView != null) {
			webView.loadUrl(url);
		}
	}

	/********************************* 复制名单 *********************************/

	private static void copyText(Context context, String content, String toast) {
		// Copies as plain text under the label "qxtcopy"; empty content shows no toast. The
		// wrappers below only choose the toast text.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("qxtcopy", content));
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	public static void copyAnnounceReceiptUser(Context context, String content, boolean isReceipt) {
		copyText(context, content, isReceipt ? "已复制已回执名单" : "已复制未回执名单");
	}

	public static void copyXjfUser(Context context, String content, boolean isPaid) {
		copyText(context, content, isPaid ? "已复制已缴费名单" : "已复制未缴费名单");
	}

	public static void copyContactUser(Context context, String content, boolean isTeacher) {
		copyText(context, content, isTeacher ? "已复制老师名单" : "已复制学生名单");
	}

	public static void copyContactUser2(Context context, String content) {
		copyText(context, content, "已复制");
	}

	public static void copyLockinContactUser(Context context, String content, boolean isSubmit) {
		copyText(context, content, isSubmit ? "已复制已打卡名单" : "已复制未打卡名单");
	}

	/********************************* 菜单 *********************************/

	public static List<Nav> loadData() {
		// names and icons are index-aligned, entry i taking icon i, or 0 when that entry has no
		// resource. The TypedArray is recycled after reading.
		List<Nav> list = new ArrayList<Nav>();
		Resources res = XwgcApplication.getInstance().getResources();
		String[] names = res.getStringArray(R.array.index_xwg_name_new);
		TypedArray icons = res.obtainTypedArray(R.array.index_xwg_img_new);
		for (int i = 0; i < names.length; i++) {
			list.add(new Nav(icons.getResourceId(i, 0), names[i]));
		}
		icons.recycle();
		return list;
	}

	public static List<Nav> loadResourcesMenuData() {
		return loadData();
	}

	/********************************* 新消息标记 *********************************/

	/**
	 * 菜单名对应的新消息标记（XwgService 收到推送时置位）
	 */
	private static String getNewFlagKey(Context context, String name) {
		// Compares the label with the current string resources, so the match follows the active
		// locale. The returned keys are the preference flags read by initNewMessage and reset by
		// existLogin and setNofityMessageRead; unknown labels give null.
		if (StringUtil.isEmpty(name)) {
			return null;
		}
		if (name.equals(context.getString(R.string.str_menu_sms))) {
			return "SMS";
		} else if (name.equals(context.getString(R.string.str_menu_announce))) {
			return "ANN";
		} else if (name.equals(context.getString(R.string.str_menu_homework))) {
			return "HOM";
		} else if (name.equals(context.getString(R.string.str_menu_exam))) {
			return "EXA";
		} else if (name.equals(context.getString(R.string.str_menu_honor))) {
			return "HON";
		} else if (name.equals(context.getString(R.string.str_menu_praise)) || name.equals(context.getString(R.string.str_menu_praise_1))) {
			return "PRA";
		} else if (name.equals(context.getString(R.string.str_menu_compaign))) {
			return "TAS";
		} else if (name.equals(context.getString(R.string.str_menu_ablum))) {
			return "ALB";
		} else if (name.equals(context.getString(R.string.str_menu_videos))) {
			return "VID";
		} else if (name.equals(context.getString(R.string.str_menu_blog_1))) {
			return "BLO";
		} else if (name.equals(context.getString(R.string.str_menu_files_download)) || name.equals(context.getString(R.string.str_menu_4))) {
			return "FIL";
		} else if (name.equals(context.getString(R.string.str_menu_lives))) {
			return "LIV";
		} else if (name.equals(context.getString(R.string.str_menu_xjf))) {
			return "XJF";
		}
		return null;
	}

	/**
	 * Each adapter item must be its menu label as a String. Builds a position-to-flag map, false
	 * for labels without a key, then refreshes the grid.
	 */
	private static void initNewMessage(Context context, ApplicationGridAdapter adapter) {
		if (adapter == null) {
			return;
		}
		SharePrefrenceUtil sp = SharePrefrenceUtil.instance(context);
		Map<Integer, Boolean> news = new HashMap<Integer, Boolean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			String key = getNewFlagKey(context, (String) adapter.getItem(i));
			news.put(i, key != null && sp.getBoolean(key, false));
		}
		adapter.setNewsData(news);
		adapter.notifyDataSetChanged();
	}

	public static void initAllNewMessage(Context context, ApplicationGridAdapter schoolAdapter, ApplicationGridAdapter classAdapter, ApplicationGridAdapter notifyAdapter) {
		// A null adapter is skipped by initNewMessage, so any of the three may be absent.
		initNewMessage(context, schoolAdapter);
		initNewMessage(context, classAdapter);
		initNewMessage(context, notifyAdapter);
	}

	public static void initAllNewMessage3(Context context, ApplicationGridAdapter adapter) {
		initNewMessage(context, adapter);
	}

	public static void initClassNewMessage2(Context context, ApplicationGridAdapter adapter) {
		initNewMessage(context, adapter);
	}

	public static void initNotifyNewMessage2(Context context, ApplicationGridAdapter adapter) {
		initNewMessage(context, adapter);
	}

	public static void initSchoolNewMessage2(Context context, ApplicationGridAdapter adapter) {
		initNewMessage(context, adapter);
	}

	/**
	 * 首页菜单的新消息标记。stubs 中替代的 TransformersLayout 不显示新消息标记（见其说明），
	 * 这里只让菜单重画
	 */
	public static void initIndexNewMessage4(Context context, TransformersLayout<Nav> header) {
		// Only redraws the header; no flag is read here.
		if (header != null) {
			header.invalidate();
		}
	}

	/**
	 * 0 短信，1 通知，2 作业，3 成绩，4 荣誉，5 表扬：看过后清除新消息标记
	 */
	public static void setNofityMessageRead(Context context, int type) {
		// type indexes the key list, which matches the keys getNewFlagKey returns for the same
		// menus; out-of-range values are ignored.
		String[] keys = {"SMS", "ANN", "HOM", "EXA", "HON", "PRA"};
		if (type >= 0 && type < keys.length) {
			SharePrefrenceUtil.instance(context).saveBoolean(keys[type], false);
		}
	}

	public static void setBadgeCount(Context context, int count) {
		// Only stored on the application object; nothing else is updated here.
		XwgcApplication app = XwgcApplication.getInstance();
		if (app != null) {
			app.badgeCount = count;
		}
	}

	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}

	public static int getChatSetType(Context context, int chatId, String target, boolean isGroup) {
		return getNotifySetting(context, chatId, target, isGroup);
	}

	public static int getClientSetType(Context context) {
		return getSetType(context);
	}

	public static void playVoiceorShake(Context context, int type) {
		handleSetTypeAction(context, type);
	}


	/********************************* 推送 *********************************/

	public static void initUpush(Context context) {
		PushAgent.getInstance(context).onAppStart();
	}

	/**
	 * 保存友盟推送的设备号，登录时上传
	 */
	public static void setDevicetoken(Context context) {
		// Stores the device token only when non-empty, keeping any earlier one otherwise.
		String token = Utils.getUmengDeviceToken(context);
		if (!StringUtil.isEmpty(token)) {
			SharePrefrenceUtil.instance(context).saveString("devicetoken", token);
		}
	}

	/**
	 * 推送消息：按提醒设置发通知
	 */
	public static void manageUmengPushMessage(Context context, UmengPushExtraBean bean, String text) {
		// Sender is realname, else orgname, else "" when bean is null; a null orgname passes
		// through as null.
		String sender = bean != null && !StringUtil.isEmpty(bean.realname) ? bean.realname : (bean != null ? bean.orgname : "");
		MessageUtil.smsSetting(context, sender, text);
	}

	/********************************* 聊天记录备份 *********************************/

	/**
	 * 把当前用户的会话和消息写入 json 文件，换机或重装后登录时读回
	 */
	public static void saveShareChatMessageData(Context context) {
		// Saves every row of the Chat and MessageInfo tables, not only rows tied to ccid, into the
		// file keyed by ccid; nothing is saved without a ccid.
		String ccid = getCcid(context);
		if (StringUtil.isEmpty(ccid)) {
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put(CHAT_LIST, new Gson().toJson(DataSupport.findAll(Chat.class)));
		maps.put(MESSAGE_LIST, new Gson().toJson(DataSupport.findAll(MessageInfo.class)));
		JsonFileManager.getInstance().writeIntoFile(context, ccid, maps);
	}

	/**
	 * 本地没有会话时，从 json 文件读回当前用户的会话和消息
	 */
	public static void getShareChatMessageData(Context context) {
		// Runs only with a ccid and an empty Chat table, so restored chats never duplicate
		// existing ones.
		String ccid = getCcid(context);
		if (StringUtil.isEmpty(ccid) || DataSupport.count(Chat.class) > 0) {
			return;
		}
		try {
			// The reader opens the file through the context its last write was handed: a write of no
			// pairs hands it and writes nothing
			JsonFileManager.getInstance().writeIntoFile(context, ccid, (HashMap<String, String>) null);
			String chats = JsonFileManager.getInstance().readFromFile(ccid, CHAT_LIST);
			String messages = JsonFileManager.getInstance().readFromFile(ccid, MESSAGE_LIST);
			SparseIntArray chatIds = new SparseIntArray(); // a chat's saved id -> its new id
			// Chats are restored first so chatIds is filled before messages look up their chat.
			// clearSavedState makes save insert a new row with a new id: a chat saved as 7 and
			// inserted as 3 maps 7 to 3, and each message with sid 7 is stored with sid 3. A sid
			// missing from the map becomes 0, SparseIntArray's default.
			if (!StringUtil.isEmpty(chats)) {
				List<Chat> chatList = new Gson().fromJson(chats, new TypeToken<List<Chat>>() {
				}.getType());
				if (chatList != null) {
					for (Chat chat : chatList) {
						int savedId = chat.getId();
						chat.clearSavedState();
						chat.save();
						chatIds.put(savedId, chat.getId());
					}
				}
			}
			if (!StringUtil.isEmpty(messages)) {
				List<MessageInfo> messageList = new Gson().fromJson(messages, new TypeToken<List<MessageInfo>>() {
				}.getType());
				if (messageList != null) {
					for (MessageInfo message : messageList) {
						message.clearSavedState();
						message.setSid(chatIds.get(message.getSid()));
						message.save();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/********************************* 考勤就餐 *********************************/

	public static KaoQLeaveTypeBean getLeaveTimeTypeAll() {
		// Type 0 named 全天 stands for the whole day. leaveTimeTypeIsContainAll accepts type 0 or
		// that name; mealTimeTypeIsContainAll accepts type 0 only.
		KaoQLeaveTypeBean bean = new KaoQLeaveTypeBean();
		bean.setType(0);
		bean.setName("全天");
		return bean;
	}

	public static boolean leaveTimeTypeIsContainAll(List<KaoQLeaveTypeBean> list) {
		if (list != null) {
			for (KaoQLeaveTypeBean bean : list) {
				if (bean != null && (bean.getType() == 0 || "全天".equals(bean.getName()))) {
					return true;
				}
			}
		}
		return false;
	}

	public static KaoQMealTimeTypeBean getMealTimeTypeAll() {
		KaoQMealTimeTypeBean bean = new KaoQMealTimeTypeBean();
		bean.setType(0);
		bean.setName("全天");
		return bean;
	}

	public static List<KaoQMealTimeTypeBean> getMealTimeTypeAllList() {
		List<KaoQMealTimeTypeBean> list = new ArrayList<KaoQMealTimeTypeBean>();
		list.add(getMealTimeTypeAll());
		return list;
	}

	public static boolean mealTimeTypeIsContainAll(List<KaoQMealTimeTypeBean> list) {
		if (list != null) {
			for (KaoQMealTimeTypeBean bean : list) {
				if (bean != null && bean.getType() == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 只留 types 中也有的餐次
	 */
	public static List<KaoQMealTimeTypeBean> filterMealTimeTypeList(List<KaoQMealTimeTypeBean> types, List<KaoQMealTimeTypeBean> list) {
		// Keeps list entries, in list order, whose type appears in types: list types 1, 2, 3 with
		// types 3, 1 give 1, 3. Duplicates in list are kept.
		List<KaoQMealTimeTypeBean> result = new ArrayList<KaoQMealTimeTypeBean>();
		if (types == null || list == null) {
			return result;
		}
		for (KaoQMealTimeTypeBean bean : list) {
			for (KaoQMealTimeTypeBean type : types) {
				if (bean != null && type != null && bean.getType() == type.getType()) {
					result.add(bean);
					break;
				}
			}
		}
		return result;
	}

	/********************************* 广告 *********************************/

	/**
	 * 广告（stubs 中的广点通替身不出广告）：不需要设置竞价
	 */
	public static boolean isNeedSetBidECPM() {
		return false;
	}

	/**
	 * 竞价结果上报：stubs 中的广点通替身不参与竞价，没有可上报的结果
	 */
	public static void reportBiddingWinLoss(NativeExpressADView ad) {
	}

	public static void reportBiddingWinLoss(NativeUnifiedADData ad) {
	}

	public static void reportBiddingWinLoss(UnifiedInterstitialAD ad) {
	}

	public static void reportBiddingWinLoss(UnifiedBannerView ad) {
	}

	/**
	 * 插屏广告：advert_status 为 1 时按广告位加载
	 */
	public static void showAd1(Context context, String position) {
		// showAd1 and showAd2 take the same path.
		showInterstitialAd(context, position);
	}

	public static void showAd2(Context context, String position) {
		showInterstitialAd(context, position);
	}

	private static void showInterstitialAd(Context context, String position) {
		// Needs advert_status 1 and an Activity context, otherwise nothing loads. The one-element
		// array lets the listener reach the ad object, which an anonymous listener cannot take
		// from the variable still being initialized. On receipt the ad is reported and shown at
		// once.
		XwgcApplication app = XwgcApplication.getInstance();
		if (app == null || app.advert_status != 1 || !(context instanceof Activity)) {
			return;
		}
		final UnifiedInterstitialAD[] holder = new UnifiedInterstitialAD[1];
		holder[0] = new UnifiedInterstitialAD((Activity) context, Constants.SPACE_ID_INTERSTITIAL, new UnifiedInterstitialADListener() {
			@Override
			public void onADReceive() {
				reportBiddingWinLoss(holder[0]);
				holder[0].show();
			}

			@Override
			public void onVideoCached() {
			}

			@Override
			public void onNoAD(AdError adError) {
			}

			@Override
			public void onADExposure() {
			}

			@Override
			public void onADClicked() {
			}

			@Override
			public void onADLeftApplication() {
			}

			@Override
			public void onADClosed() {
			}

			@Override
			public void onRenderSuccess() {
			}

			@Override
			public void onRenderFail() {
			}

			@Override
			public void onADOpened() {
			}
		});
		holder[0].loadAD();
	}

	public static List<WebIndexAppbannerBean> getXjfAdListByads(List<WebIndexAppbannerBean> list, String ads) {
		// ads must not be null when list has entries; matches keep their order.
		List<WebIndexAppbannerBean> result = new ArrayList<WebIndexAppbannerBean>();
		if (list != null) {
			for (WebIndexAppbannerBean bean : list) {
				if (bean != null && ads.equals(bean.ads)) {
					result.add(bean);
				}
			}
		}
		return result;
	}

	public static WebIndexAppbannerBean getXjfAdByads(List<WebIndexAppbannerBean> list, String ads) {
		List<WebIndexAppbannerBean> result = getXjfAdListByads(list, ads);
		return result.size() > 0 ? result.get(0) : null;
	}

	public static void gotoAdpage(Context context, WebIndexAppbannerBean bean) {
		// An empty url is ignored; NEW_TASK is added only for non-activity contexts.
		if (bean == null || StringUtil.isEmpty(bean.url)) {
			return;
		}
		Intent intent = new Intent(context, AdDetail2Activity.class).putExtra("url", bean.url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 先显示缓存的广告，没有时显示本地默认图
	 */
	public static void initBannarView(final Context context, BannerNew banner, String ads, int from) {
		List<WebIndexAppbannerBean> list = null;
		// "ad_list" holds every banner as JSON; only entries for the ads slot are shown, and from
		// passes through unchanged.
		String cache = SharePrefrenceUtil.instance(context).getString("ad_list");
		if (!StringUtil.isEmpty(cache)) {
			List<WebIndexAppbannerBean> all = new Gson().fromJson(cache, new TypeToken<List<WebIndexAppbannerBean>>() {
			}.getType());
			list = getXjfAdListByads(all, ads);
		}
		initAdBannarUrlView(context, list, banner, from);
	}

	public static void initAdBannarUrlView(final Context context, final List<WebIndexAppbannerBean> list, BannerNew banner, final int from) {
		List<String> imgList = new ArrayList<String>();
		boolean hasAd = list != null && list.size() > 0;
		if (hasAd) {
			for (WebIndexAppbannerBean bean : list) {
				imgList.add(bean.img);
			}
		} else {
			imgList.add("drawable://" + R.drawable.default_bannner);
		}
		banner.setOffscreenPageLimit(imgList.size());
		banner.setBackground(null);
		banner.setAutoPlay(hasAd && imgList.size() > 1)
				.setViewPagerIsScroll(hasAd && imgList.size() > 1)
				.setPages(imgList, new BannerCustomViewHolder())
				.setDelayTime(3000)
				.setOnBannerClickListener(new OnBannerClickListener() {
					@Override
					public void onBannerClick(List data, int position) {
						if (list != null && list.size() > position) {
							gotoAdpage(context, list.get(position));
						}
					}
				});
		banner.start();
	}

	/********************************* 微信 *********************************/

	public static String getWebChatUrl(String url, String token) {
		// The token is appended as given after "?".
		return url + "?token=" + token;
	}

	public static String getWebChatUrl2(String url, String token) {
		return url + "?access_token=" + token;
	}

	/**
	 * 去微信关注公众号以接收通知
	 */
	public static void gotoWebChatPage(Context context) {
		// Uses Constants.APPID; opens the WeChat app through the SDK, or shows a toast when it is
		// not installed.
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APPID);
		if (api.isWXAppInstalled()) {
			api.openWXApp();
		} else {
			Utils.showToast(context, "您还未安装微信客户端");
		}
	}

	public static void gotoWebchatBindPage(Context context) {
		gotoWebChatPage(context);
	}

	public static void openCCFlashTransferMiniProgram(Context context, String path, String userName, String appId, int type) {
		// Creates the SDK API for the given appId on each call and launches the mini program named
		// by userName at path with the given type.
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		if (!api.isWXAppInstalled()) {
			Utils.showToast(context, "您还未安装微信客户端");
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = userName;
		req.path = path;
		req.miniprogramType = type;
		api.sendReq(req);
	}

	public static void shareCCFlashTransferMiniProgram(Context context, MiniProgramBean bean) {
		// Sends to a chat session; the transaction string includes the current millisecond, and
		// the title is the app name.
		IWXAPI api = WXAPIFactory.createWXAPI(context, bean.getAppid());
		if (!api.isWXAppInstalled()) {
			Utils.showToast(context, "您还未安装微信客户端");
			return;
		}
		WXMiniProgramObject object = new WXMiniProgramObject();
		object.webpageUrl = "http://www.qq.com";
		object.miniprogramType = bean.getMiniprogramType();
		object.userName = bean.getUserName();
		object.path = bean.getPath();
		WXMediaMessage msg = new WXMediaMessage(object);
		msg.title = context.getString(R.string.app_name);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "miniProgram" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 通知等的分享地址，type 取 wx_type
	 */
	public static String getShareUrl2(ShareLoveDeleteBean data) {
		// Null data gives ""; id and wx_type are appended as given.
		StringBuilder builder = new StringBuilder();
		if (data != null) {
			builder.append("http://bj.share-host.example/Share/index?");
			builder.append("&id=").append(data.rid);
			builder.append("&type=").append(data.wx_type);
		}
		return builder.toString();
	}

	public static String getCompainWorkShareUrl(ShareLoveDeleteBean data) {
		return buildShareUrlHd(data);
	}
}
