/*
 * Holds app-wide state shared by the whole process and sets up libraries when the process starts.
 * attachBaseContext installs MultiDex and configures the ad SDK. Then onCreate, only in the main
 * process, suppresses the hidden-API warning, initializes LitePal and publishes the static
 * instance. It then sets up crash handling, the image loader, screen size and the default resource
 * configuration, and adds push, streaming and ad setup when a saved login flag is true. Other code
 * reads and writes the many public fields on the one instance from getInstance, registers
 * activities so they can all be finished together, and hands background work to a three-thread
 * pool.
 */
package com.selvinia.cc.util.cache;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.selvinia.cc.bean.BjnsTransNoBean;
import com.selvinia.cc.bean.CommentChildBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.TokenBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.util.CrashHandler;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.DefaultHttpClient;
import org.litepal.LitePal;

public class XwgcApplication extends Application {

    /**
     * Runs before onCreate. MultiDex.install follows super.attachBaseContext so the secondary dex
     * files load against the attached context. The ad setup here is not guarded by any process
     * check, and any exception is printed rather than thrown, so startup goes on.
     */
    @Override
    protected void attachBaseContext(Context base) {
        try {
            super.attachBaseContext(base);
            MultiDex.install(base);

            initAdevert();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Heavy setup runs only in the process named "com.selvinia.cc". An empty name, returned
            // when the process cannot be found, is treated as not the main process, so that
            // process skips all of it.
            String currentProcessName = getProcessName(this, android.os.Process.myPid());
            if (!TextUtils.isEmpty(currentProcessName) && currentProcessName.equals("com.selvinia.cc")) {
                closeAndroidPDialog();
                LitePal.initialize(this);
                // Until this line has run, getInstance returns null, so code reached from the
                // earlier steps cannot rely on it.
                XwgcApplication.app = this;
                initCrashData();
                initImageLoader(getApplicationContext());
                getDisplayWidthHeight();
                initConfigData();
                // The login flag is read with false as its default, so without a stored value the
                // push, streaming and ad setup below are skipped.
                boolean login = SharePrefrenceUtil.instance(getApplicationContext()).getBoolean("isLogin", new boolean[]{false});
                if (login) {
                    XwgUtils.initUpush(getApplicationContext());
                    StreamingEnv.init(getApplicationContext());
                    //初始化广告
                    initAdevert();
                }
            }

            // Registered outside the main-process check, so the started-activity counter is kept
            // even in processes where the setup above was skipped.
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Finds the entry whose pid matches in the running-process list and returns its name. It
     * returns an empty string both when the list is null and when no entry matches.
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * Sets global options on the ad SDK, initializes it with the app id without starting it, and
     * then starts it. All option calls come before initWithoutStart and start. A failed start is
     * only logged, and the success callback does nothing.
     */
    private void initAdevert() {
        //广点通初始化配置
        GlobalSetting.setChannel(999);
        GlobalSetting.setEnableMediationTool(true);
        GlobalSetting.setEnableCollectAppInstallStatus(true);

        final Map<String, Boolean> eu_notAllow = new HashMap<>();
        eu_notAllow.put("mac_address", false); // 不允许获取 mac 地址
        eu_notAllow.put("android_id", true); // 允许获取 android_id
        GlobalSetting.setAgreeReadPrivacyInfo(eu_notAllow);

        final Map<String, Boolean> eu_soate = new HashMap<>();
        eu_soate.put("soate", false); // 不允许获取传感器读数
        GlobalSetting.setConvOptimizeInfo(eu_soate);

        Map<String, String> map = new HashMap<>();
        map.put("shakable", "0");
        GlobalSetting.setExtraUserData(map);

//		设置允许获取基站传属性
        Map<String, Boolean> cell = new HashMap<>();
        cell.put("cell_id", true);
        GlobalSetting.setAgreeReadPrivacyInfo(cell);

//		允许广点通 SDK 获取“设备唯一标识”信息。
        Map<String, Boolean> androidid = new HashMap<>();
        androidid.put("android_id", true);
        GlobalSetting.setAgreeReadPrivacyInfo(androidid);

//		允许广点通 SDK 获取“设备 IP 地址”信息。
        Map<String, Boolean> ip = new HashMap<>();
        ip.put("mipaddr", true); // mipaddr
        ip.put("wipaddr", true); // wipaddr
        GlobalSetting.setAgreeReadPrivacyInfo(ip);

//		允许广点通 SDK 获取“设备所有可用的传感器信息”信息
        Map<String, Boolean> soate = new HashMap<>();
        soate.put("soate", true);
        GlobalSetting.setConvOptimizeInfo(soate);

        // Tells the SDK it is used from a single process.
        MultiProcessFlag.setMultiProcess(false);
        GDTAdSdk.initWithoutStart(this, Constants.AD_APPID);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
                DebugUtils.error("gdt onStartFailed:", e.toString());
            }
        });
    }

    /**
     * Uses reflection on hidden framework classes to stop the platform's hidden-API warning
     * dialog. The first block only makes a PackageParser$Package constructor accessible. The
     * second fetches the current ActivityThread and sets its mHiddenApiWarningShown flag to true,
     * so the platform treats the warning as already shown. Each block catches its own exception,
     * so a failure in the first still lets the second run.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String WX_TRADE_ID;
    public String bankinout;
    public String bank_id;
    public int bank_status;
    public int pay_page_type;
    /**
     * Number of activities between started and stopped: it is raised in onActivityStarted and
     * lowered in onActivityStopped, so zero means no activity of the app is started.
     */
    private int activityAount = 0;
    /**
     * Only the start and stop callbacks do anything, to keep activityAount; every other callback
     * is empty.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityAount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityAount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
    /**
     * This is null in any process other than "com.selvinia.cc".
     */
    private static XwgcApplication app;

    /**
     * Returns the instance stored in onCreate's main-process branch, or null before that branch
     * has run.
     */
    public static XwgcApplication getInstance() {
        return app;
    }


    public String filePath = "";
    public boolean FLAG_SYNC;
    public String saveFileName;
    public boolean is_umeng_push;
    public boolean check_version;
    public boolean isGetNetworkData = false;


    /**
     * Activities registered through addActivity, which exitAllActivity finishes; entries leave
     * only through removeActivity.
     */
    private List<Activity> activitys = new ArrayList<Activity>();

    /** 推送的数量 **/
    public int badgeCount = 0;
    public Mygroup class_group;

    public boolean isCancle = false;
    public List<Contactinfo> listContactLevelEdit; // 保存用户选中的成员列表
    public List<Contactinfo> listContactNumberEdit; // 保存用户选中的成员列表

    /**
     * 当前是否为后台
     **/
    public boolean isBackground;
    public boolean isNetWorkMaster;
    public boolean isHeadMaster;

    /* 广告显示的类型 卡片广告还是开屏广告 */
    public int ad_type = 2;
    public int ad_time = 10;
    public long icometLastRecTime;
    /* 默认不开广告 */
    public int advert_status = 0;
    public int interval_time = 30;

    public List<MediaData> show_result = new ArrayList<MediaData>();
    public ArrayList<PhotoBean> photo_list;
    public String cus_id, sch_id;
    public int admin, screen_width, screen_height, statusHeight, seq;
    public String strPrivateKey, strPrivateKeyWX;
    public DefaultHttpClient mHttpClient;
    public DisplayMetrics metrics;
    public ServerTime serverTime;


    public ArrayList<CommentChildBean> listSelectSquareCommentChild;

    public TokenBean uploadToken, commonUploadToken, videoToken;
    /** 长期存储上传用的 token；userToken 和 backupToken 为上传管理里两路上传各自的 token，时间戳在 startTime 和 lastSyncTime */
    public TokenBean uploadLongToken, userToken, backupToken;
    public long startTime, lastSyncTime;
    public String userId;
    public int screenWidth, screenHeight;
    public boolean initialized, needRefresh, isRefreshAlbum;
    /** 群组数据的加载状态 */
    public boolean groupDataLoaded, groupDataLoading, groupsLoading, isLoadingGroupData;
    public long uploadTokenTime, commonUploadTokenTime, videoTokenTime; // 上次更新对应 token 的时间戳
    /* 支付宝和微信接口返回的流水号日期 */
    public List<BjnsTransNoBean> weech_nos_time, half_year_weech_nos_time;
    public List<BjnsTransNoBean> weewdh_nos_time, half_year_weewdh_nos_time;
    public Map<String, String> nhbankDatas;

    /**
     * Unlike the other tokens, this one is private and is reached only through getFile_token and
     * setFile_token.
     */
    private TokenBean file_token;


    /**
     * Fixed pool of three threads created with the instance; nothing in this class shuts it down.
     */
    private ExecutorService es = Executors.newFixedThreadPool(3);


    /**
     * When the list is empty, the activity is added with no duplicate check and isCancle is left
     * as it is. Otherwise isCancle is cleared on the static instance, and the activity is added
     * only if the list does not already contain it, so each activity appears at most once.
     */
    public void addActivity(Activity activity) {
        if (activitys != null && activitys.size() > 0)

        {
            getInstance().isCancle = false;
            if (!activitys.contains(activity))
            {
                activitys.add(activity);
                DebugUtils.debug("addActivity",activitys.size()+" hashcode"+activity.hashCode());
            }

        } else {
            activitys.add(activity);
        }

    }

    /**
     * Removes the activity by equality and logs the new size; an activity that is not in the list
     * is ignored.
     */
    public void removeActivity(Activity activity) {
        if (activitys != null && activitys.size() > 0)

        {
            if (activitys.contains(activity))
            {
                activitys.remove(activity);
                DebugUtils.debug("removeActivity",activitys.size()+" hashcode"+activity.hashCode());
            }

        }
    }

    /**
     * Same as exitAllActivity, which does the work.
     */
    public void finishAllActivities() {
        exitAllActivity();
    }

    /**
     * Calls finish on every registered activity but does not remove any of them from the list
     * itself.
     */
    public void exitAllActivity() {
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys
            ) {
                activity.finish();
            }
        }
    }


    ImageLoaderConfiguration config;

    /**
     * Builds the global image loader configuration and initializes the ImageLoader singleton with
     * it, which must happen before any image is loaded through it. Decoded images kept in memory
     * are capped at the screen size reported by Utils. The memory cache is an LRU of 100 * 1024 *
     * 1024 = 104,857,600 bytes. Disk files are named from the hash of the image URI under the
     * app's imageloader/Cache directory. The downloader uses 30,000 ms for both the connect and
     * the read timeout.
     */
    public void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(this,"imageloader/Cache");
        int width = Utils.getDisplayWidthHeight()[0];
        int height = Utils.getDisplayWidthHeight()[1];
        config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(width,height)//设置ImageLoader中单个图片缓存在内存中的长度和宽度，采用屏幕宽高
                .threadPoolSize(5)//设置线程池的个数为5
                .threadPriority(Thread.NORM_PRIORITY-2)//设置线程优先级，设置过高会影响滑动屏幕的流畅度，使得调度到主线程的优化效果不显著
                .tasksProcessingOrder(QueueProcessingType.FIFO)//设置图片队列处理的次序--先进先出
                .denyCacheImageMultipleSizesInMemory()//设置禁止将一个图片处理为多个尺寸大小缓存到内存中
                .memoryCache(new LruMemoryCache( 100 * 1024 * 1024))//设置内存缓存大小100M
                .diskCache(new  UnlimitedDiskCache(cacheDir) )//设置硬盘缓存的途径,无限空间
                .diskCacheSize(100*1024*1024)//设置100M硬盘缓存
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//图片到硬盘上的名字生成器选用 HashCode生成
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())//默认的图片加载配置
                .imageDownloader(new BaseImageDownloader(context, 30000, 30 * 1000))
                .build();
        ImageLoader.getInstance().init(config);

    }

    private void initCrashData() {
        // CrashHandler 需要 Application Context 参数
        CrashHandler.getInstance().init(getApplicationContext());
    }

    /**
     * Fills metrics from the default display and copies its width and height into both
     * screen_width/screen_height and screenWidth/screenHeight, so the two pairs always match after
     * this call.
     */
    public void getDisplayWidthHeight() {
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        wm.getDefaultDisplay().getMetrics(metrics);
        screen_width = display.getWidth();
        screen_height = display.getHeight();
        screenWidth = screen_width;
        screenHeight = screen_height;

        DebugUtils.error("====手机分辨率===="+screen_width + "x" + screen_height);
    }

    /**
     * Only TRIM_MEMORY_UI_HIDDEN, which is sent when the app's UI is no longer visible, is
     * handled, by setting isBackground. Nothing in this class sets it back to false.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            /*
             * 如果应用程序当前运行的是后台
             */
            case TRIM_MEMORY_UI_HIDDEN:
                try {
                    XwgcApplication.getInstance().isBackground = true;
                    this.isBackground = true;
                } catch (Exception e) {
                }

                break;
        }
    }

    /**
     * Applies a fresh Configuration reset to defaults over the current display metrics, so fields
     * such as fontScale take default values instead of the system settings.
     */
    private void initConfigData() {

        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // 设置默认字体为1.0
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public TokenBean getFile_token() {
        return file_token;
    }

    public void setFile_token(TokenBean file_token) {
        this.file_token = file_token;

    }

    /**
     * 判断当前进程是否为主进程
     *
     * @return 是否为主进程
     */
    public boolean shouldInit() {
        // Unlike the check in onCreate, this compares against getPackageName rather than a fixed
        // string. It returns false when the process list is null or when no entry has both this
        // pid and that name.
        ActivityManager am = ((ActivityManager) this.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        String mainProcessName = this.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在线程池中执行任务，线程池已关闭时忽略
     */
    public void execRunnable(Runnable runnable){

        // Checks isShutdown first because execute rejects tasks once the pool is shut down.
        // Otherwise the task runs on one of the three threads or waits in the pool's queue.
        if (!es.isShutdown()) {
            es.execute(runnable);
        }

    }
}
