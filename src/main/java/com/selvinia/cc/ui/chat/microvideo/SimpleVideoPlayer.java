/*
 * Plays one video, given as a VideoBean or a plain path, in a full-screen activity: a MediaPlayer
 * draws into a SurfaceView, and two popup bars over it (top and bottom) hide themselves after a
 * delay. Preparing the player is asynchronous. surfaceCreated resets and prepares it, and
 * onPrepared reads the video size and calls resetVideoSize. resetVideoSize sends WHAT_SCREEN to
 * mHandler, which sizes the surface, starts the one-second seek bar timer, starts playback or
 * leaves it paused, and seeks to the saved position. Rotation, loss of the surface and retries
 * stop the player first and store currentPosition and recordPlayState, so the next prepare resumes
 * from there. While buffering, a loading overlay shows a speed sampled each second from
 * TrafficStats. A timeout error restarts playback up to twice before a retry dialog opens. The top
 * bar also opens sharing, starts a download once storage permission is granted, and for class
 * videos shows a comment count that links to the comment page.
 */
package com.selvinia.cc.ui.chat.microvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentListResultBean;
import com.selvinia.cc.bean.CommentMediaBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.VideoResultBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.ClassVideoDataObserver;
import com.selvinia.cc.ui.observer.ClassVideoManagerSubject;
import com.selvinia.cc.ui.observer.VideoFilesDataObserver;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdCloseDataManagerSubject;
import com.selvinia.cc.ui.photo.CommentListMediaActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.videofiles.SelectClassFilesDirActivity;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：封装简单的视频播放器<br/>
 * 功能详细描述：1. MediaPlayer的绑定和释放<br/>
 * 2. 添加播放控制视图<br/>
 * 3. 显示播放起始时间
 */
public class SimpleVideoPlayer extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener, ClassVideoDataObserver, DownloadFileManager.DownloadFileListener, VideoFilesDataObserver {
    private static final String TAG = SimpleVideoPlayer.class.getSimpleName();
    /**
     * States of recordPlayState, written by stopPlayer and read by the share dialog and WHAT_SCREEN
     * to decide whether to resume.
     */
    private final int RECORD_DEFAULT = -1; //recordPlayStete默认状态
    private final int RECORD_PLAY = 1; //播放
    private final int RECORD_PAUSE = 2;//暂停
    /**
     * Intent extra keys read in initData. A KEY_VEDIOBEAN bean takes precedence, KEY_PATH is read
     * only when no bean is passed, and KEY_MOVED is read only together with a bean.
     */
    public static String KEY_PATH = "path";
    public static String KEY_VEDIOBEAN = "videobean";
    public static String KEY_MOVED = "moved";
    /**
     * Value of the "from" extra. Only the exact string "classVideo" turns on the comment view and
     * the comment count request.
     */
    private String tag;
    /**
     * Byte size from the "file_size" extra, 0 when the extra is absent. onCompletion compares it
     * with 20 MiB.
     */
    private long filesize;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private ImageView mPlayOrPause;
    private SeekBar mSeekBar;
    private TextView mCurrentTime;
    private TextView tvBg;
    private TextView download;
    private TextView mDuration;
    private ImageView mScreenSwitch;
    private MediaPlayer mPlayer;
    /**
     * Source handed to every setDataSource call. It comes from the bean's media field, or from the
     * KEY_PATH extra when there is no bean.
     */
    private String path;
    private RelativeLayout parentView;
    private ImageView video_more;
    /**
     * Filled in onPrepared only when a VideoBean is present. shareVideo sends this value as the
     * duration.
     */
    private int videoDuration = -1;//视频总时长（毫秒）
    /**
     * Both popups are built lazily in showOrHiddenController. stopAndNotePosition dismisses them
     * and sets them to null, so the next show builds new ones.
     */
    private PopupWindow mPopupBottom;
    private View mControlViewAtBottom;
    private PopupWindow mPopupTop;
    private View mControlViewAtTop;
    private ImageView mBack;//后退按钮
    private TextView mTitle;//标题

    /**
     * Position in ms to restore after the next prepare; -1 means none. WHAT_SCREEN seeks to it and
     * then puts it back to -1, so a later prepare without a saved position starts from 0.
     */
    private int currentPosition = -1;

    /**
     * Message codes for mHandler. WHAT_SEEKBAR comes from the seek bar timer, WHAT_TRAFFIC from
     * the traffic timer with the speed text in obj, and WHAT_SCREEN from resetVideoSize with the
     * target width and height in arg1 and arg2.
     */
    private final static int WHAT_SEEKBAR = 0;
    private final static int WHAT_TRAFFIC = 1;
    private final static int WHAT_SCREEN = 2;
    /**
     * Current display size, read again on rotation. vWidth and vHeight hold the video's own pixel
     * size, taken in onPrepared.
     */
    private int screenWidth;
    private int screenHeight;
    private int vWidth;
    private int vHeight;

    private int recordPlayState = RECORD_DEFAULT; //播放状态记录
    /**
     * Window focus, kept up to date by onWindowFocusChanged. canotPlay shows nothing while the
     * window has lost focus.
     */
    private boolean hasFocus;

    /**
     * Both timers run their tasks on background threads and only post messages, so every view
     * update happens on the main thread. Rotation, errors and readyToFinish cancel them and set
     * them to null.
     */
    private Timer mTimerForSeekBar;
    private Timer mTimerForNetTraffic;

    /**
     * Set by onError and cleared only by a successful onPrepared. While it is set, onCompletion
     * does nothing, so no replay view appears after a failure.
     */
    private boolean isError = false;//mediaplayer 状态
    /**
     * While true, the play button replays from the start instead of toggling between play and
     * pause.
     */
    private boolean isComplete = false;//播放完成状态
    //视频播放完成以后的重播 加载画面视图
    private RelativeLayout mReplayOrLoading;
    private LinearLayout mReplayll;
    private ImageView mReplayiv;
    private LinearLayout mLoadingll;
    private TextView mLoadingtv;
    //自动重启次数 默认两次
    private int reStartCount = 0;
    private final int reStartCountMax = 2;
    //标示不能播放弹出框是否打开
    private boolean isConotPlayShow = false;
    //隐藏视图的时间值
    private final int HIDDEN_TIME = 5000;

    /**
     * Set when an ad was shown after playback ended. surfaceDestroyed then closes the ad through
     * YLHAdCloseDataManagerSubject and finishes the activity.
     */
    private boolean isshowAd = false;


    //评论界面
    private VideoBean videoBean;
    /**
     * Comment entry shown under the video for class videos. Touching it opens the comment list.
     */
    private LinearLayout layout_comment_view;


    //下载
    private String download_url;
    private ImageView download_img;

    /**
     * Loading dialog for a running download. It is created anew for each download and closed by
     * dismissDialog from the download callbacks.
     */
    LoadingDialog loaddingDialog;

    /**
     * Value of the KEY_MOVED extra, 0 when absent. It is copied into the share bean built for the
     * more menu.
     */
    private int moved;

    //使用弱引用Handler，避免Activity无法被释放
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Progress is a percentage of the duration. At 30,000 ms into a 120,000 ms video:
                // 30000 / 120000 * 100 = 25. A position of 0 or less shows "00:00" and an empty
                // bar.
                case WHAT_SEEKBAR:
                    if (mPlayer != null) {
                        int currentPosition = mPlayer.getCurrentPosition();
                        if (currentPosition > 0) {
                            mCurrentTime.setText(formatTime(currentPosition));
                            int progress = (int) ((((float) currentPosition) / mPlayer
                                    .getDuration()) * 100);
                            mSeekBar.setProgress(progress);
                        } else {
                            mCurrentTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                    }
                    break;
                // Updates the speed text only while the overlay is visible. A timer tick that
                // arrives after the loading view was hidden therefore does not bring it back.
                case WHAT_TRAFFIC:
                    String text = (String) msg.obj;
                    if (mReplayOrLoading.isShown()) {
                        showLoading(text);
                    }
                    break;
                // Runs once after each successful prepare. The surface size comes from
                // resetVideoSize, already fitted to the screen, and the view is centered.
                case WHAT_SCREEN:
                    int vWidth = msg.arg1;
                    int vHeight = msg.arg2;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            vWidth, vHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mSurfaceView.setLayoutParams(params);
                    mDuration.setText(formatTime(mPlayer.getDuration()));

                    // Every prepare starts one timer. Any timer left from an earlier prepare is
                    // cancelled here before the new one is scheduled.
                    if (mTimerForSeekBar != null) {
                        mTimerForSeekBar.cancel();
                    }
                    mTimerForSeekBar = new Timer();
                    mTimerForSeekBar.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(WHAT_SEEKBAR);
                            }
                        }
                    }, 0, 1000);

                    // RECORD_PAUSE leaves the player prepared but not started. The state is then
                    // cleared, so any later prepare starts normally.
                    if (recordPlayState != RECORD_PAUSE) {
                        mPlayer.start();
                        mPlayOrPause.setImageResource(R.drawable.desk2_pause);
                    }
                    recordPlayState = RECORD_DEFAULT;
                    // The seek runs after start. onSeekComplete then hides the loading overlay
                    // that the retry and rotation paths left on screen.
                    if (currentPosition != -1) {
                        mPlayer.seekTo(currentPosition);
                        currentPosition = -1;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: initData sets path and videoBean, which initView reads. initConfig needs the
     * SurfaceView that initView found, and setListener needs both inflated control bars.
     * bvideoGetInfo may later replace videoBean with the server's copy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which the call below does.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.simplevideoplayer);
        initData();
        initView();
        initConfig();
        setListener();
        bvideoGetInfo();
    }


    /**
     * Registers this activity with both observer subjects, which onDestroy unregisters, and wires
     * every touch, click and seek listener of the screen and its bars.
     */
    private void setListener() {
        //注册监听
        VideoFilesManagerSubject.getInstance().registerDataSubject(this);
        ClassVideoManagerSubject.getInstance().registerDataSubject(this);
        //评论界面视图点击处理
        layout_comment_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                gotoCommentMediaPage();
                return false;
            }
        });

        // While a finger rests on a bar, the auto-hide is cancelled. Lifting the finger, or moving
        // outside both bars, schedules it again after HIDDEN_TIME. Returning true keeps these
        // events from reaching the views behind the bar.
        mControlViewAtTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(hideControllerTask);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        if (!isInChangeViweZone(mControlViewAtTop, x, y) && !isInChangeViweZone(mControlViewAtBottom, x, y)) {
                            mHandler.postDelayed(hideControllerTask, HIDDEN_TIME);
                            break;
                        } else {
                            mHandler.removeCallbacks(hideControllerTask);
                            break;
                        }
                    case MotionEvent.ACTION_UP:
                        mHandler.postDelayed(hideControllerTask, HIDDEN_TIME);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Works like the top bar's listener. The two zone checks are in the other order, with the
        // same result.
        mControlViewAtBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(hideControllerTask);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        if (!isInChangeViweZone(mControlViewAtBottom, x, y) && !isInChangeViweZone(mControlViewAtTop, x, y)) {
                            mHandler.postDelayed(hideControllerTask, HIDDEN_TIME);
                            break;
                        } else {
                            mHandler.removeCallbacks(hideControllerTask);
                            break;
                        }
                    case MotionEvent.ACTION_UP:
                        mHandler.postDelayed(hideControllerTask, HIDDEN_TIME);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // A touch-down anywhere on the screen shows or hides both bars. Android calls this
        // listener only while parentView is enabled. onPrepared enables it; rotation, retries and
        // automatic restarts disable it again.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showOrHiddenController();
                }
                return true;
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideControllerTask, HIDDEN_TIME);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideControllerTask);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user cause a seek. Progress is turned back into ms: 25 on a
                // 120,000 ms video gives 25 * 120000 / 100 = 30,000. A drop at exactly 100 leaves
                // the replay overlay as it is.
                if (fromUser) {
                    if (progress != 100) {
                        hideRelay();
                    }
                    int time = progress * mPlayer.getDuration() / 100;
                    mPlayer.seekTo(time);
                    // The loading overlay stays up until onSeekComplete hides it.
                    showLoading("");
                }
            }
        });

        mPlayOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion the button replays from 0. Otherwise it toggles the player and
                // swaps the icon to match the new state.
                if (isComplete) {
                    replay();
                } else {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        mPlayOrPause.setImageResource(R.drawable.desk2_play);
                    } else {
                        hideRelay();
                        mPlayer.start();
                        mPlayOrPause.setImageResource(R.drawable.desk2_pause);
                    }
                }
            }
        });

        // Before the orientation flips, the timers and all queued handler work are dropped and the
        // position is saved, so the next prepare resumes from there. Only exact landscape and
        // portrait requests are swapped; any other requested orientation stays as it is.
        mScreenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindowQuickly();
                //关闭窗体
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (mTimerForSeekBar != null) {
                    mTimerForSeekBar.cancel();
                    mTimerForSeekBar = null;
                }
                if (mTimerForNetTraffic != null) {
                    mTimerForNetTraffic.cancel();
                    mTimerForNetTraffic = null;
                }
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                currentPosition = stopAndNotePosition();
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // The player is released before finish, so nothing keeps playing while the activity
        // closes.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyToFinish();
                finish();
            }
        });

        // Pauses first and records in recordPlayState whether it was playing, then opens the
        // share, love and delete screen for the bean. Without a bean nothing opens, and playback
        // stays paused.
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindowQuickly();
                stopPlayer();
                if (videoBean != null) {
                    ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
                    bean.type = QXTTYPE.VIDEO;
                    bean.rid = videoBean.getVideo_id();
                    bean.oid = videoBean.getOid();
                    bean.collected = videoBean.getCollected();
                    bean.moved = moved;
                    ShareMessageBean shareMessageBean = new ShareMessageBean();
                    shareMessageBean.url = XwgUtils.getShareUrl(bean);
                    shareMessageBean.title = "【示例应用视频】 " + videoBean.getTitle() ;
                    if (!TextUtils.isEmpty(videoBean.getDesc())) {
                        shareMessageBean.description = videoBean.getDesc();
                    } else {
                        shareMessageBean.description = "来自示例应用的视频分享,速来围观啦！^v^";
                    }
                    bean.shareMessageBean = shareMessageBean;
                    bean.videoBean = videoBean;
                    ShareLoveDelete.activityStart(SimpleVideoPlayer.this, bean);
                }
            }
        });

        // Downloads the bean's media URL when a bean exists, or else the intent path.
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String downloadUrl = "";
                if (videoBean != null) {
                    downloadUrl = videoBean.getMedia();
                } else {
                    downloadUrl = path;
                }
                downloadOrOpenFile(downloadUrl);
            }
        });

        // The image and text buttons do the same thing. initView hides the image and shows the
        // text when there is no bean or the bean has no oid.
        download_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String downloadUrl = "";
                if (videoBean != null) {
                    downloadUrl = videoBean.getMedia();
                } else {
                    downloadUrl = path;
                }
                downloadOrOpenFile(downloadUrl);
            }
        });

        // Tapping the replay icon on the overlay restarts the video from the beginning.
        mReplayiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });
    }

    /**
     * Does nothing for an empty path and only shows a toast when the file already exists.
     * Otherwise it needs a network and storage permission, asked for with request code 3, before
     * the download starts.
     */
    private void downloadOrOpenFile(String filePath) {
        if (StringUtil.isEmpty(filePath)) return;
        if (!XwgUtils.isFileExist(this, filePath)) {
            if (!NetworkUtils.hasNetWork(this)) {
                Utils.showToast(this, "网络连接失败，请检查您的网络设置");
                return;
            }
            // Stored before the permission check, so a grant arriving later can continue the
            // download.
            download_url = filePath;
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                XwgUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            loaddingDialog = new LoadingDialog(this);
            loaddingDialog.loading("下载中，请稍候");
            // With this key listener, pressing Back on the loading dialog asks before leaving
            // instead of just closing the dialog.
            loaddingDialog.mDialog.setOnKeyListener(keylistener);
            DownloadFileManager.getInstance().downloadVideo(this, path, "", this);
        } else {
            Utils.showToast(getApplicationContext(), "该视频已经下载");
        }
    }

    /**
     * Releasing Back opens the exit prompt and returns false. Every other key event, including
     * pressing Back down, returns true and is consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    /**
     * Confirming finishes the activity. onDestroy then unregisters the observers and releases the
     * player.
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在下载文件，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    /**
     * Pauses without releasing the player. It records RECORD_PLAY if the video was playing and
     * RECORD_PAUSE otherwise. With no player, nothing is recorded.
     */
    private void stopPlayer() {
        if (null != mPlayer) {
            if (mPlayer.isPlaying()) {
                recordPlayState = RECORD_PLAY;
                mPlayer.pause();
                mPlayOrPause.setImageResource(R.drawable.desk2_play);
            } else {
                recordPlayState = RECORD_PAUSE;
            }
        }
    }


    /**
     * Confirming sends the share request and then resumes. Cancelling only resumes. Playback
     * resumes only if stopPlayer was called first and saw the video playing.
     */
    private void shareSpaceDialog() {
        OKListenter listenter = new OKListenter() {

            @Override
            public void okClick() {
                //分享微视频到个人空间
                shareVideo(videoBean);
                //开启播放视频
                //播放 先要恢复recordPlayState状态为默认
                // 下面的判断才能生效
                if (null != mPlayer && recordPlayState == RECORD_PLAY) {
                    mPlayer.start();
                    mPlayOrPause.setImageResource(R.drawable.desk2_pause);
                }
                recordPlayState = RECORD_DEFAULT;
            }

            @Override
            public void okClick(String value) {

            }

            @Override
            public void cancelClick() {
                if (null != mPlayer && recordPlayState == RECORD_PLAY) {
                    mPlayer.start();
                    mPlayOrPause.setImageResource(R.drawable.desk2_pause);
                }
                recordPlayState = RECORD_DEFAULT;
            }
        };
        // The dialog is anchored to the more button in the top bar.
        PopupWindowUtil.getInstance().initCancelOkView(this, video_more, listenter, "提示", "分享到个人空间?");
    }


    /**
     * A VideoBean extra takes precedence over a plain path. With a bean, the comment view is set
     * up here for class videos; without one, an empty path finishes the activity.
     */
    private void initData() {
        videoBean = (VideoBean) getIntent().getSerializableExtra(KEY_VEDIOBEAN);
        tag = getIntent().getStringExtra("from");
        filesize = getIntent().getLongExtra("file_size", 0);
        if (null != videoBean) {
            path = videoBean.getMedia();
            moved = getIntent().getIntExtra(KEY_MOVED, 0);
            if (!StringUtil.isEmpty(tag) && tag.equals("classVideo")) {
                //初始化的时候初始化评论界面控件
                initCommentDataView();
            }
        } else {
            path = getIntent().getStringExtra(KEY_PATH);
            DebugUtils.error("SimpleVideoPlayer path : " + path + ";tag:" + tag);
            if (TextUtils.isEmpty(path)) {
                finish();
            }
        }
    }

    /**
     * Creates a new MediaPlayer, with this activity as each of its listeners, and sets its source.
     * Preparing is left to surfaceCreated, which also calls this method when readyToFinish has
     * released the player. Errors from setDataSource are only logged here.
     */
    private void initConfig() {
        // 初始化surface
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // 3.0以上不用设置

        // 初始化mediaplayer
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getScreenWidAndHeight();
    }

    /**
     * Reads the current display size. Width and height swap on rotation, so onConfigurationChanged
     * reads them again before resizing.
     */
    private void getScreenWidAndHeight() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

    }

    /**
     * Both control bars are inflated without a parent and shown later inside PopupWindows, so
     * their buttons are looked up through the inflated views. parentView starts disabled, so
     * screen touches do nothing until onPrepared.
     */
    private void initView() {
        layout_comment_view = (LinearLayout) findViewById(R.id.layout_comment_photo_view);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        parentView.setEnabled(false);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        tvBg = (TextView) findViewById(R.id.video_default_bg);
        mControlViewAtBottom = getLayoutInflater().inflate(
                R.layout.simplevideo_popup_bottom, null);
        mPlayOrPause = (ImageView) mControlViewAtBottom
                .findViewById(R.id.ivplayorpause);
        mSeekBar = (SeekBar) mControlViewAtBottom.findViewById(R.id.seekbar);
        mCurrentTime = (TextView) mControlViewAtBottom
                .findViewById(R.id.tvcurrenttime);
        mDuration = (TextView) mControlViewAtBottom
                .findViewById(R.id.tvtotaltime);

        mScreenSwitch = (ImageView) mControlViewAtBottom
                .findViewById(R.id.ivscreenswitch);

        mControlViewAtTop = getLayoutInflater().inflate(
                R.layout.simplevideo_popup_top, null);
        mBack = (ImageView) mControlViewAtTop
                .findViewById(R.id.video_back);
        video_more = (ImageView)
                mControlViewAtTop.findViewById(R.id.video_more);

        download_img = (ImageView) mControlViewAtTop.findViewById(R.id.download_img);
        download = (TextView) mControlViewAtTop.findViewById(R.id.download);
        mTitle = (TextView) mControlViewAtTop.findViewById(R.id.video_title);

        //设置标题
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(videoBean.getTitle());
        } else {
            mTitle.setVisibility(View.GONE);
        }


        mReplayOrLoading = (RelativeLayout) findViewById(R.id.replayorloading);
        mReplayll = (LinearLayout) findViewById(R.id.replayll);
        mReplayiv = (ImageView) findViewById(R.id.replayiv);
        mLoadingll = (LinearLayout) findViewById(R.id.loadingll);
        mLoadingtv = (TextView) findViewById(R.id.loadingtv);
        // With no bean, or a bean whose oid is empty, the more menu is hidden and the text
        // download button is shown.
        if (videoBean == null || videoBean != null && StringUtil.isEmpty(videoBean.getOid())) {
            video_more.setVisibility(View.GONE);
            download.setVisibility(View.VISIBLE);
            download_img.setVisibility(View.GONE);
        }
    }

    //重新指定重播或者加载框 的大小
    private void resetReplayOrLoadingViewSize(float scale) {
        //获得surfaceview的参数
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        //获得surfaceview的 宽高
        int width = lp.width;
        int height = lp.height;
        //以下为需要设置的rl的宽高
        int w = width;
        int h = height;
        //设置为父窗体居中
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        // The overlay gets the surface view's size from its layout params and is centered the same
        // way, so it covers exactly the video area.
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mReplayOrLoading.setLayoutParams(rlp);
        mReplayOrLoading.setVisibility(View.VISIBLE);
    }

    //显示重新播放画面
    private void showReplay() {
        // The bars are hidden first, so they do not stay over the replay view. Setting isComplete
        // makes the play button replay.
        hidePopupWindowQuickly();
        resetReplayOrLoadingViewSize(0.7f);
        mReplayOrLoading.setVisibility(View.VISIBLE);
        mReplayll.setVisibility(View.VISIBLE);
        mReplayiv.setVisibility(View.VISIBLE);
        mLoadingll.setVisibility(View.GONE);
        isComplete = true;
    }

    //点击显示按钮隐藏 重播视图
    private void hideRelay() {
        // Clearing isComplete here means any path that hides the overlay also puts the play button
        // back into toggle mode.
        isComplete = false;
        mReplayOrLoading.setVisibility(View.GONE);
    }

    //显示加载状态
    private void showLoading(String text) {
        // The text is the loading string resource followed by the speed suffix from showNetSpeed,
        // for example " 500Kb/s", or by nothing when called with "".
        resetReplayOrLoadingViewSize(0.5f);
        mReplayOrLoading.setVisibility(View.VISIBLE);
        mReplayll.setVisibility(View.GONE);
        mReplayiv.setVisibility(View.GONE);
        mLoadingll.setVisibility(View.VISIBLE);
        mLoadingtv.setVisibility(View.VISIBLE);
        mLoadingtv.setText(getResources().getString(R.string.str_loadingdata) + text);
    }

    //隐藏加载状态即是mReplayOrLoading移除布局视图
    private void hideLoading() {
        // Hides the shared overlay, whether it shows replay or loading.
        mReplayOrLoading.setVisibility(View.GONE);
    }

    //重播
    private void replay() {
        // Seeks to 0 and starts at once, reusing the prepared player without preparing again.
        hidePopupWindowQuickly();
        hideRelay();
        mPlayer.seekTo(0);
        mPlayer.start();
        mPlayOrPause.setImageResource(R.drawable.desk2_pause);
    }

    //时间格式化
    private String formatTime(long time) {
        // Formats milliseconds as elapsed time by treating them as an instant in GMT. For example,
        // 83,000 ms gives 00:01:23. Values of a full day or more wrap around, since HH counts from
        // 0 to 23.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return formatter.format(time);
    }

    // 控制controllerView的显示或者隐藏
    private void showOrHiddenController() {

        // Whether the bottom popup is showing decides the direction. If it is, both bars and the
        // comment view hide and the pending auto-hide is cancelled. Otherwise the bars are built
        // if needed, shown, and an auto-hide is scheduled.
        if (mPopupBottom != null && mPopupBottom.isShowing()) {
            DebugUtils.error("video:hide");
            mHandler.removeCallbacks(hideControllerTask);
            mPopupBottom.dismiss();
            if (mPopupTop != null) {
                mPopupTop.dismiss();
            }
            layout_comment_view.setVisibility(View.INVISIBLE);
        } else {
            DebugUtils.error("video:show");
            int dip48 = dip2px(this, 48);
            // The bottom bar is 48 dp tall and placed with showAsDropDown at an offset of -48 dp,
            // so it covers the bottom edge of the surface view.
            if (mPopupBottom == null) {
                mPopupBottom = new PopupWindow(mControlViewAtBottom,
                        LayoutParams.MATCH_PARENT, dip48, true);
                mPopupBottom.setAnimationStyle(R.style.AnimFade);
                mPopupBottom.setFocusable(false);
                mPopupBottom.setTouchable(true);
            }
            if (mPopupTop == null) {
                mPopupTop = new PopupWindow(mControlViewAtTop,
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
                mPopupTop.setAnimationStyle(R.style.AnimFade);
                mPopupTop.setFocusable(false);
                mPopupTop.setTouchable(true);
            }
            mPopupBottom.showAsDropDown(mSurfaceView, 0, -dip48);
            mPopupTop.showAtLocation(parentView, Gravity.TOP, 0, 0);
            mHandler.postDelayed(hideControllerTask, HIDDEN_TIME);
            showCommentView();
        }
    }


    //快速关闭隐藏popupwindow
    private void hidePopupWindowQuickly() {
        // Unlike the toggle, this only hides the bars. The popups are kept for reuse, and the
        // comment view is left as it is.
        if (mPopupBottom != null && mPopupBottom.isShowing()) {
            if (mHandler != null) {
                mHandler.removeCallbacks(hideControllerTask);
            }
            mPopupBottom.dismiss();
            if (mPopupTop != null) {
                mPopupTop.dismiss();
            }
        }
    }

    /**
     * The task toggles rather than hides, so a copy that fired after the bars were hidden would
     * show them again. Each hide path therefore removes pending copies.
     */
    private Runnable hideControllerTask = new Runnable() {
        @Override
        public void run() {
            showOrHiddenController();
        }
    };


    //根据手机的分辩率从 dp 的单位 转成为px
    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. 48 dp at density 2.75 gives 48 * 2.75 + 0.5 = 132.5, which
        // the cast turns into 132.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //视频无法播放的提示
    private void canotPlay() {
        // Shown only while the window has focus, and at most once. Retry disables touches and
        // shows the loading view, then prepares again from the current position. Cancel releases
        // the player and finishes.
        if (!hasFocus) return;
        if (!isConotPlayShow) {
            isConotPlayShow = true;
            OKListenter okListenter = new OKListenter() {
                @Override
                public void okClick() {
                    parentView.setEnabled(false);
                    //关闭窗体
                    hidePopupWindowQuickly();
                    startShowNetTrafficSpeed();
                    // The position is read before startFromPosition resets the player, so
                    // WHAT_SCREEN can seek back to it after the prepare.
                    currentPosition = mPlayer.getCurrentPosition();
                    startFromPosition();
                }

                @Override
                public void okClick(String value) {
                }

                @Override
                public void cancelClick() {
                    readyToFinish();
                    finish();
                }
            };
            // The dialog is created with the application context and anchored to the more button.
            PopupWindowUtil.getInstance().initCancelOkView(getApplicationContext(), video_more, okListenter, "提示", "视频无法播放 重试?");
        }
    }

    //停止播放界面 button的状态设置 并记录播放的当前进度
    private int stopAndNotePosition() {
        //关闭窗体
        if (mPopupBottom != null) {
            // The popups are dismissed and set to null, not only dismissed, so
            // showOrHiddenController builds new ones the next time.
            mHandler.removeCallbacks(hideControllerTask);
            mPopupBottom.dismiss();
            mPopupBottom = null;
        }
        if (mPopupTop != null) {
            mHandler.removeCallbacks(hideControllerTask);
            mPopupTop.dismiss();
            mPopupTop = null;
        }
        // The position is read before stop(), because stop() leaves a player that can no longer
        // report it. The result is -1 when the player was already released.
        int currentPosition = -1;
        if (mPlayer != null) {
            currentPosition = mPlayer.getCurrentPosition();
            //播放目前不使用暂停 直接停止
            mPlayer.stop();
            mPlayOrPause.setImageResource(R.drawable.desk2_play);
        }
        return currentPosition;
    }

    //通过currentPosition进行视频播放
    private void startFromPosition() {
        // Resets the player to idle, sets the same source and prepares asynchronously. The saved
        // currentPosition is applied later in WHAT_SCREEN. Exceptions here are only logged, so the
        // loading view stays on screen.
        mPlayer.reset();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the video into the screen and keeps its aspect ratio. A 2160x1440 video on a 1080x1920
     * screen gives ratios 2.0 and 0.75, so it is divided by 2.0 to 1080x720. A 480x360 video on
     * 1280x720 gives ratios 0.375 and 0.5, so the height branch scales it to 960x720.
     */
    private void resetVideoSize(boolean useHanlder) {
        int vWidth = screenWidth;
        int vHeight = screenHeight;
        if (this.vWidth > screenWidth || this.vHeight > screenHeight) {
            float f1 = (float) this.vWidth / (float) screenWidth;
            float f2 = (float) this.vHeight / (float) screenHeight;
            float scale = Math.max(f1, f2);
            vWidth = (int) Math.ceil((float) this.vWidth / scale);//按比例自适应屏幕宽度从新设置
            vHeight = (int) Math.ceil((float) this.vHeight / scale);//按比例自适应屏幕高度重新设置
        } else if ((float) this.vWidth / screenWidth > (float) this.vHeight / screenHeight) {
            //按等比比例自适应屏幕宽度从新设置
            float f = (float) this.vWidth / (float) screenWidth;
            vHeight = (int) Math.ceil((float) this.vHeight / f);
        } else {//按等比比例自适应屏幕高度从新设置
            float f = (float) this.vHeight / (float) screenHeight;
            vWidth = (int) Math.ceil((float) this.vWidth / f);
        }

        // Through the handler, WHAT_SCREEN also starts playback and the timer. The direct path
        // only changes the layout, as on rotation.
        if (useHanlder) {
            mHandler.obtainMessage(WHAT_SCREEN, vWidth, vHeight)
                    .sendToTarget();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    vWidth, vHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(params);
        }
    }

    //准备finish
    private void readyToFinish() {
        // Safe to call more than once, since each step checks for null first. Afterwards mPlayer
        // is null, so a later surfaceCreated builds a new player through initConfig. Back paths
        // call it before finish, and onDestroy calls it again.
        if (mTimerForSeekBar != null) {
            mTimerForSeekBar.cancel();
            mTimerForSeekBar = null;
        }
        if (mTimerForNetTraffic != null) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reused by every zone check to avoid allocating a Rect on each move event.
     */
    private Rect mViewRect = null;

    //判断坐标是否落在视图在屏幕上的区域内
    private boolean isInChangeViweZone(View v, int x, int y) {
        if (mViewRect == null) {
            mViewRect = new Rect();
        }
        // getDrawingRect gives local bounds. Adding the on-screen origin turns them into screen
        // coordinates that match getRawX and getRawY. For an unscrolled 1080x144 bar at (0, 1776)
        // this gives 0,1776 to 1080,1920.
        v.getDrawingRect(mViewRect);
        int[] location = new int[2];

        //指示此视图在屏幕上的x/y坐标
        v.getLocationOnScreen(location);
        mViewRect.left = location[0];
        mViewRect.top = location[1];
        mViewRect.right = mViewRect.right + location[0];
        mViewRect.bottom = mViewRect.bottom + location[1];
        return mViewRect.contains(x, y);
    }

    //下面的部分为网络速度信息的拉取处理显示以及缓冲 loading处理
    private void startShowNetTrafficSpeed() {
        // Clearing the last sample makes the first tick show a blank, so a speed appears from the
        // second tick on. An earlier traffic timer is cancelled, so only one samples at a time.
        showLoading("");
        lastTimeStamp = 0;
        lastTotalRxBytes = 0;
        if (mTimerForNetTraffic != null) {
            mTimerForNetTraffic.cancel();
        }
        mTimerForNetTraffic = new Timer();
        mTimerForNetTraffic.schedule(new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        }, 0, 1000);
    }

    /**
     * Byte count and time of the previous sample. A time of 0 means no sample has been taken yet.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    private long getTotalRxBytes() {
        // Returns 0 when per-UID statistics are unsupported. Otherwise it returns the byte total
        // received by the whole device, not just by this app.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getTotalRxBytes());
    }

    private void showNetSpeed() {
        try {
            long nowTotalRxBytes = getTotalRxBytes();
            long nowTimeStamp = System.currentTimeMillis();
            String text = " ";
            // Speed in bytes per second is the byte difference over the elapsed ms, times 1000.
            // 512,000 bytes in 1,000 ms is shown as 500Kb/s after one division by 1024, and
            // 3,145,728 as 3M/s after two.
            if (lastTimeStamp != 0 && nowTimeStamp > lastTimeStamp) {
                long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换

                String appendB = " " + speed + "b/s";
                if (speed >= 1024) {
                    speed = speed / 1024;
                    appendB = " " + speed + "Kb/s";
                }
                if (speed >= 1024) {
                    speed = speed / 1024;
                    appendB = " " + speed + "M/s";
                }
                text = appendB;
            }
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            // This runs on the timer thread, so the text is sent to mHandler to reach the overlay
            // on the main thread.
            Message msg = Message.obtain(mHandler, WHAT_TRAFFIC, text);
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the overlay and stops sampling. startShowNetTrafficSpeed is what starts sampling
     * again.
     */
    private void stopShowNetSpeed() {
        hideLoading();
        if (mTimerForNetTraffic != null) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Each new surface starts playback again from scratch: the player is reset, its source and
     * display are set, and prepareAsync starts, with onPrepared taking over. A released player is
     * rebuilt first. A failure thrown here goes straight to the retry dialog.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugUtils.error(TAG, "surfaceCreated");
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hideRelay();
        if (mSurfaceHolder != null) {
            if (mPlayer == null) {
                initConfig();
            }
            try {
                mPlayer.reset();
                mPlayer.setDataSource(path);
                mPlayer.setDisplay(mSurfaceHolder);
                mPlayer.setScreenOnWhilePlaying(true);
                mPlayer.setLooping(false);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                canotPlay();
            }

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugUtils.error(TAG, "surfaceDestroyed");
        tvBg.setVisibility(View.VISIBLE);
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // Stopping here records the position and, unless the share menu recorded it already,
        // whether the video was paused. When the surface comes back, surfaceCreated prepares the
        // player again and WHAT_SCREEN seeks back to that position.
        if (recordPlayState == RECORD_DEFAULT) {
            stopPlayer();
        }
        currentPosition = stopAndNotePosition();
        // If an ad was shown after playback ended, losing the surface closes that ad and ends the
        // activity.
        if (isshowAd) {
            YLHAdCloseDataManagerSubject.getInstance().closeAd();
            finish();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isError) {
            return;
        }
        mPlayOrPause.setImageResource(R.drawable.desk2_play);
        hidePopupWindowQuickly();
        showReplay();
        DebugUtils.error(TAG, "onCompletion has run ");

        // Files larger than 20 MiB (1024 * 1024 * 20 = 20,971,520 bytes) show an ad once playback
        // ends, and isshowAd is set so that surfaceDestroyed finishes the activity.
        if (filesize > 0 && filesize > 1024 * 1024 * 20) {
            isshowAd = true;
            XwgUtils.showAd2(this, "shipingbofang");
        }

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DebugUtils.error(TAG, "what : " + what + " extra : " + extra);
        isError = true;
        if (mTimerForSeekBar != null) {
            mTimerForSeekBar.cancel();
            mTimerForSeekBar = null;
        }
        if (mTimerForNetTraffic != null) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        hidePopupWindowQuickly();
        hideRelay();
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {//服务器未响应 超时处理
                    if (reStartCount < reStartCountMax) {
                        reStartCount++;
                        DebugUtils.error(TAG, "ERROR " + "自动重启" + " 第 " + reStartCount + "次");
                        parentView.setEnabled(false);
                        //关闭窗体
                        hidePopupWindowQuickly();
                        startShowNetTrafficSpeed();
                        // The position is read before startFromPosition resets the player, so
                        // WHAT_SCREEN seeks back to it after the restart.
                        currentPosition = mPlayer.getCurrentPosition();
                        startFromPosition();
                        return true;
                    }
                }
                canotPlay();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                canotPlay();
                break;
            default:
                canotPlay();
                break;
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // When buffering starts, the loading view shows with the live speed. When buffering ends,
        // the view is hidden and sampling stops.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                startShowNetTrafficSpeed();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                stopShowNetSpeed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A width or height of 0 is treated as a video that cannot play, and the retry dialog
        // opens. Otherwise screen touches are enabled again, the error flag and retry count are
        // cleared, and sizing is posted to the handler, which leads to WHAT_SCREEN and playback.
        DebugUtils.error(TAG, "onPrepared");
        vWidth = mPlayer.getVideoWidth();
        vHeight = mPlayer.getVideoHeight();
        if (vWidth == 0 || vHeight == 0) {
            canotPlay();
        } else {
            PopupWindowUtil.getInstance().dismissPopuWindow();
            stopShowNetSpeed();
            hideRelay();
            tvBg.setVisibility(View.GONE);
            parentView.setEnabled(true);
            isError = false;
            reStartCount = 0;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The duration is stored only when a bean exists, both in videoDuration and in
                    // the bean.
                    if (videoBean != null) {
                        videoDuration = mPlayer.getDuration();
                        videoBean.setDuration(videoDuration);
                    }
                    resetVideoSize(true);
                }
            });
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        DebugUtils.error(TAG, "onSeekComplete has run ");
        // Ends the loading state that the seek bar, retry and rotation paths opened before
        // seeking.
        hideLoading();

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent uses the same 0 to 100 scale as the progress math in WHAT_SEEKBAR and the
        // seek listener.
        mSeekBar.setSecondaryProgress(percent); //设置缓冲进度
    }


    @Override
    protected void onPause() {
        // Only hides the shared popup and the replay overlay. Playback itself stops when the
        // surface is destroyed.
        super.onPause();
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hideRelay();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same two subjects that setListener registered, then releases the timers,
        // the player and the queued handler work.
        super.onDestroy();
        PopupWindowUtil.getInstance().dismissPopuWindow();
        ClassVideoManagerSubject.getInstance().unregisterDataSubject(this);
        VideoFilesManagerSubject.getInstance().unregisterDataSubject(this);
        readyToFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键时结束MediaPlayer
            // Cleans up and finishes by hand. Returning true consumes Back, so the default
            // handling does not run as well.
            readyToFinish();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Prepares again for the new screen size: touches are disabled, the surface is resized
        // directly, and the loading view and speed sampler start before prepareAsync. WHAT_SCREEN
        // then restores the saved position and play state.
        super.onConfigurationChanged(newConfig);
        parentView.setEnabled(false);
        getScreenWidAndHeight();
        resetVideoSize(false);
        startShowNetTrafficSpeed();
        startFromPosition();
    }

    /**
     * Sends the bean's ids, title, media, thumbnail and the measured duration. Status 1 shows a
     * success toast; any other status shows the server message when there is one.
     */
    private void shareVideo(VideoBean videoBean) {
        if (null != videoBean) {
            QGHttpRequest.getInstance().shareVideoToSpace(this, XwgUtils.getUserUUID(this), videoBean.getOid(), videoBean.getVideo_id(), videoBean.getTitle(),
                    videoBean.getMedia(), videoDuration, videoBean.getThumb(), new QGHttpHandler<StatusBean>(this, false) {


                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(SimpleVideoPlayer.this, "请求超时 请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {

                        }

                        @Override
                        public void onGetDataSuccess(StatusBean result) {
                            if (result.status != 1) {
                                if (!TextUtils.isEmpty(result.message))
                                    Utils.showToast(SimpleVideoPlayer.this, result.message);
                            } else {
                                Utils.showToast(SimpleVideoPlayer.this, "分享成功");
                            }
                        }
                    });
        }
    }

    //视频信息
    private void bvideoGetInfo() {
        // On status 1 with an item, the bean is replaced by the server copy, which first gets the
        // local video id. Failures and timeouts keep the bean from the intent.
        if (videoBean != null) {
            QGHttpRequest.getInstance().bvideoGetInfo(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), videoBean.getOid(), videoBean.getVideo_id(), new QGHttpHandler<VideoResultBean>(getApplicationContext()) {


                @Override
                public void onGetDataSuccess(VideoResultBean result) {
                    if (result != null && result.status == 1 && result.item != null) {
                        result.item.setVideo_id(videoBean.getVideo_id());
                        videoBean = result.item;
                    }

                }

                @Override
                public void onNetWorkTimeOut() {

                }

                @Override
                public void onNetWorkFailure() {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Type 1 from the share screen closes this player, and type 4 opens the folder picker to
        // move the video. Other types, or a missing intent, do nothing.
        if (resultCode == RESULT_OK && requestCode == 999) {
            if (null != data) {
                int type = data.getIntExtra(ShareLoveDelete.KEY_SHARELOVEDELETE_TYPE, -1);
                switch (type) {
                    case 1:
                        finish();//关闭当前界面
                        break;
                    case 4:
                        move();//移动到
                        break;
                }
            }
        }
    }

    //更新当前视频信息
    @Override
    public void updateVideo(VideoBean videoBean) {
        // Observer callback that keeps the shown bean in sync when the video is changed elsewhere.
        this.videoBean = videoBean;
    }

    /**
     * Safe to call when no download was started, since it checks the dialog for null.
     */
    private void dismissDialog() {
        if (null != loaddingDialog) {
            loaddingDialog.dismissDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is the one downloadOrOpenFile uses. On a grant, the same download starts
        // if a URL was stored. On a denial, message 100020 is posted to open the storage settings
        // dialog.
        if (requestCode == 3) {
            try {
                boolean isGranted = XwgUtils.isPermissionGranted(grantResults);
                if (isGranted) {
                    if (!StringUtil.isEmpty(download_url)) {
                        loaddingDialog = new LoadingDialog(this);
                        loaddingDialog.loading("下载中，请稍候");
                        loaddingDialog.mDialog.setOnKeyListener(keylistener);
                        DownloadFileManager.getInstance().downloadVideo(this, path, "", this);
                    }
                } else {
                    handler.obtainMessage(100020).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Main-thread handler, separate from mHandler. Here it shows the permission dialog for message
     * 100020 and runs the download toasts.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100020) {
                XwgUtils.showExternalStorageDialog(SimpleVideoPlayer.this, parentView, getString(R.string.str_external_storage_set));
            }
        }
    };

    /**
     * Opens the folder picker for the current bean. The move result arrives through moveVideo.
     */
    private void move() {
        SelectClassFilesDirActivity.actionStart(this, videoBean);
    }


    @Override
    public void moveVideo(VideoBean videoBean) {
        // When the video is moved, this player closes.
        finish();
    }

    /**
     * The folder and video list callbacks below have no effect on this screen.
     */
    @Override
    public void createVideoFiles(VideoDirBean videoDirBean) {

    }

    @Override
    public void updateVideoFiles(VideoDirBean videoDirBean) {

    }

    @Override
    public void deleteVideoFiles(VideoDirBean videoDirBean) {

    }

    @Override
    public void notifyVideo(VideoBean videoBean) {

    }

    @Override
    public void addVideo(List<VideoBean> videoBean) {

    }

    @Override
    public void deleteVideo(VideoBean videoBean) {

    }

    /* ************************************************************************ */
    /* ************************************************************************ */
    /* *************************************班级视频 start ***********************/

    private void initCommentDataView() {
        // Runs from initData before initView, so it finds the comment view itself. It shows the
        // view and requests the count only for class videos.
        try {
            layout_comment_view = (LinearLayout) findViewById(R.id.layout_comment_photo_view);
            if (null == videoBean) return;
            String oid = videoBean.getOid();
            String media_id = videoBean.getVideo_id();
            TextView comment_total = (TextView) findViewById(R.id.comment_total);
            if (!StringUtil.isEmpty(tag) && tag.equals("classVideo")) {
                layout_comment_view.setVisibility(View.VISIBLE);
                bcommentGetList(comment_total);
            } else {
                layout_comment_view.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转到评论界面
    private void gotoCommentMediaPage() {
        // Builds a comment request with the video's oid and id and media type "video". Without a
        // bean nothing opens.
        try {
            if (null == videoBean) return;
            String oid = videoBean.getOid();
            String media_id = videoBean.getVideo_id();
            CommentMediaBean commentMediaBean = new CommentMediaBean();
            commentMediaBean.setMedia_id(media_id);
            commentMediaBean.setMedia_type("video");
            commentMediaBean.setOid(oid);
            CommentListMediaActivity.actionStart(this, commentMediaBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取评论总条数
    private void bcommentGetList(final TextView comment_total) {
        // Needs a bean and a non-empty video id. It shows the number of items in the returned list
        // in brackets, followed by a resource label, or empty text when the list is empty or
        // missing.
        try {
            if (null == videoBean) return;
            String oid = videoBean.getOid();
            String media_id = videoBean.getVideo_id();
            if (StringUtil.isEmpty(media_id)) return;
            if (!StringUtil.isEmpty(tag) && tag.equals("classVideo")) {
                QGHttpRequest.getInstance().bcommentGetList(getApplicationContext(),
                        XwgUtils.getUserUUID(getApplicationContext()), oid, media_id,
                        new QGHttpHandler<CommentListResultBean>(getApplicationContext()) {
                            @Override
                            public void onGetDataSuccess(CommentListResultBean result) {
                                if (null != result && result.list != null && result.list.size() > 0) {
                                    comment_total.setText("(" + result.list.size() + ")" + getString(R.string.str_click));
                                } else {
                                    comment_total.setText("");
                                }
                            }

                            @Override
                            public void onNetWorkTimeOut() {
                            }

                            @Override
                            public void onNetWorkFailure() {
                            }

                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showCommentView() {
        // Called each time the bars show, so the comment view appears together with them only for
        // class videos.
        if (!StringUtil.isEmpty(tag) && tag.equals("classVideo")) {
            DebugUtils.error("video:show2");
            layout_comment_view.setVisibility(View.VISIBLE);
        } else {
            layout_comment_view.setVisibility(View.INVISIBLE);
        }
    }


    /* *************************************班级视频 end ***********************/
    /* ************************************************************************ */
    /* ************************************************************************ */

    public void onWindowFocusChanged(boolean hasFocus) {
        // Stores focus for canotPlay, so the retry dialog is not opened while another window
        // covers this one.
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }

    @Override
    public void downloadSuccess(String filePath, boolean column) {
        // Dismisses the loading dialog, then posts the success toast through handler to the main
        // thread.
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(getApplicationContext(), "下载成功");
            }
        });
    }

    @Override
    public void downloadFailed(String filePath, int responseCode, boolean outOfSpace) {
        // Any failure shows the same retry toast, whatever the response code or space flag.
        dismissDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(SimpleVideoPlayer.this, "下载失败，请重试");
            }
        });
    }
}
