/*
 * Plays one video, named by the intent's path, on a SurfaceView using MediaPlayer, with popup
 * control bars, a replay/loading overlay, a network-speed readout while buffering, and a download
 * button. onCreate reads the extras, builds the views and a player with its data source.
 * surfaceCreated resets the player and prepares it asynchronously. onPrepared measures the video
 * and posts resetVideoSize(true), whose WHAT_SCREEN message sizes the surface, starts the
 * one-second seek-bar timer and starts playback. currentPosition and recordPlayState carry the
 * position and the play/pause state across surface loss and rotation. Two Timers post to mHandler
 * from background threads, and readyToFinish must cancel them and release the player before the
 * activity goes away.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.YLHAdCloseDataManagerSubject;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself in initConfig as every MediaPlayer listener it implements, and passes itself to
 * DownloadFileManager as the download callback.
 */
public class SimpleVideoPlayer extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener, DownloadFileManager.DownloadFileListener {

    private static final String TAG = "SimpleVideoPlayer";

    /**
     * Message codes for mHandler: seek-bar tick, network-speed text, and fitted surface size plus
     * playback start.
     */
    private static final int WHAT_SEEKBAR = 0;
    private static final int WHAT_TRAFFIC = 1;
    private static final int WHAT_SCREEN = 2;

    public static String KEY_MOVED = "moved";
    public static String KEY_PATH = "path";
    /**
     * Read from the "fileName" extra and passed only to downloadVideo when there is no fileBean.
     */
    private String filename = "";
    /**
     * Byte size from the "file_size" extra, defaulting to 0. It is compared with 20*1024*1024 =
     * 20971520 bytes to decide whether completion or the download dialog calls XwgUtils.showAd2.
     */
    private long filesize;

    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;


    private PopupWindow mPopupBottom;
    private View mControlViewAtBottom;
    private PopupWindow mPopupTop;
    private View mControlViewAtTop;
    private ImageView mPlayOrPause, mScreenSwitch,video_more;
    private TextView download;
    private SeekBar mSeekBar;
    private TextView mCurrentTime, mDuration;
    private RelativeLayout parentView;
    private TextView tvBg;
    private TextView tvBack,mTitle;
    private ImageView ivRight;
    private RelativeLayout mReplayOrLoading;
    private LinearLayout mReplayll;
    private ImageView mReplayiv;
    private LinearLayout mLoadingll;
    private TextView mLoadingtv;


    //视频的总时长，单位毫秒
    private int videoDuration = -1;

    private int moved;
    private int screenWidth;
    private int screenHeight;

    /**
     * recordPlayState is set by stopPlayer when the surface goes away (RECORD_PLAY if it was
     * playing, RECORD_PAUSE if not), read once by WHAT_SCREEN, then put back to RECORD_DEFAULT.
     */
    private final int RECORD_DEFAULT = -1;
    private final int RECORD_PLAY = 1;
    private final int RECORD_PAUSE = 2;
    /**
     * Pending seek target in milliseconds; -1 means none. Filled by stopAndNotePosition or by a
     * timeout retry, and consumed by WHAT_SCREEN.
     */
    private int currentPosition = -1;
    private int recordPlayState = RECORD_DEFAULT;//暂停或播放标记

    /**
     * Set by onError and cleared only by a successful onPrepared; while it is set, onCompletion
     * does nothing.
     */
    private boolean isError = false;
    private boolean isComplete = false;
    //当播放出错时尝试重新播放
    private int reStartCount = 0;
    private final int reStartCountMax = 2;
    /**
     * Latched by canotPlay so it acts only on its first call.
     */
    private boolean isConotPlayShow = false;
    private boolean hasFocus;//窗口是否有焦点，即是否在最上层
    /**
     * Milliseconds the control bars stay up after they are shown or last touched.
     */
    private final int HIDDEN_TIME = 5000;
    /**
     * Once set, the next surfaceDestroyed closes the ad through YLHAdCloseDataManagerSubject and
     * finishes this activity.
     */
    private boolean isshowAd = false;
    /**
     * From the "islocalvideo" extra; when true, onCreate hides the download icon.
     */
    private boolean is_local_video = false;
    private Timer mTimerForSeekBar;
    /**
     * All UI updates from the Timer threads and the download callbacks arrive here, so views are
     * touched only on this handler's thread.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEEKBAR:
                    if (null != mPlayer) {
                        // Converts the position into the bar's percent scale, for example 30000 ms
                        // of 120000 ms gives 0.25*100 = 25. A zero position resets the text and
                        // the bar instead.
                        int curPosition = mPlayer.getCurrentPosition();
                        if (curPosition > 0) {
                            mCurrentTime.setText(formatTime(curPosition));
                            int progress = (int) ((float) curPosition / mPlayer.getDuration() * 100);
                            mSeekBar.setProgress(progress);
                        } else {
                            mCurrentTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                    }
                    break;
                case WHAT_TRAFFIC:
                    // obj is the speed string built by showNetSpeed. It is shown only while the
                    // overlay is already visible, so ticks that arrive after buffering ends do not
                    // bring the overlay back.
                    String strNetSpeed = (String) msg.obj;
                    if (mReplayOrLoading.isShown()) {

                        showLoading(strNetSpeed);
                    }
                    break;
                // Runs once per prepare. It applies the fitted size and starts the one-second
                // seek-bar timer. It then starts playback unless the video was paused when the
                // surface went away, applies any pending seek saved in currentPosition, and clears
                // it to -1.
                case WHAT_SCREEN:
                    // The fitted width and height computed by resetVideoSize, not the raw video
                    // size.
                    int videoWidth = msg.arg1;
                    int videoHeight = msg.arg2;
                    //video completely  fill the screen
                    RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(videoWidth,
                            videoHeight);
                    LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mSurfaceView.setLayoutParams(LayoutParams);
                    mDuration.setText(formatTime(mPlayer.getDuration()));

                    // Cancels the previous timer so that a re-prepare after rotation or a timeout
                    // does not run two tick timers.
                    if (null != mTimerForSeekBar) {
                        mTimerForSeekBar.cancel();
                    }
                    mTimerForSeekBar = new Timer();
                    // Runs on the Timer's own thread, so it only posts WHAT_SCREEN's sibling
                    // message WHAT_SEEKBAR and lets the handler read the player and touch views.
                    mTimerForSeekBar.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (null != mHandler) {
                                mHandler.sendEmptyMessage(WHAT_SEEKBAR);
                            }
                        }
                    }, 0, 1000);
                    if (recordPlayState != RECORD_PAUSE) {
                        mPlayer.start();
                        mPlayOrPause.setImageResource(R.drawable.desk2_pause);
                    }
                    recordPlayState = RECORD_DEFAULT;
                    if (currentPosition != -1) {
                         mPlayer.seekTo(currentPosition);
                        currentPosition = -1;
                    }
                    break;
                // Sent by downloadSuccess. Shows a single-button dialog whose text depends on
                // whether a fileBean was passed in; confirming calls XwgUtils.showAd2 only for
                // files over 20 MB and sets isshowAd.
                case 10001:

                    try {
                        String content = (String) msg.obj;
                        String text = getString(R.string.str_space_603);
                        if(fileBean!=null){
                            text = getString(R.string.str_space_604);
                        }
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(SimpleVideoPlayer.this);
                        builder.setTitle(getString(R.string.str_space_81))
                                .setContent(text)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(filesize>20*1024*1024){
                                    isshowAd = true;
                                    XwgUtils.showAd2(SimpleVideoPlayer.this,"xiazaishipin");
                                }
                            }
                        }).create().show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;

                // Sent by downloadFailed; the toast shows the message object posted there.
                case 10002:
                    String content = (String) msg.obj;
                    Utils.showToast(SimpleVideoPlayer.this, content);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Created on the first download tap and reused; the download callbacks dismiss it.
     */
    private LoadingDialog dialog;

    // 消费除返回键抬起之外的所有按键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // For example, back-key down returns true and is consumed, while back-key up returns
            // false and reaches the dialog.
            return keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player2);
        initData();
        initView();
        initConfig();
        setListener();
        if(is_local_video){
            ivRight.setVisibility(View.GONE);
        }
    }

    /**
     * Wires touch handling for both bars and the background, the seek bar, and the buttons.
     * Control-bar touches hold off the auto-hide runnable while a finger stays on a bar.
     */
    private void setListener() {
        // Returning true consumes every event on the bar. Pressing cancels the auto-hide, moving
        // onto either bar keeps it cancelled, and moving off both bars or lifting the finger
        // re-arms the 5-second hide.
        mControlViewAtTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(hideControllerRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        if (isInChangeViweZone(mControlViewAtTop, x, y)) {
                            mHandler.removeCallbacks(hideControllerRunnable);
                        } else if (isInChangeViweZone(mControlViewAtBottom, x, y)) {
                            mHandler.removeCallbacks(hideControllerRunnable);
                        } else {
                            mHandler.postDelayed(hideControllerRunnable, HIDDEN_TIME);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mHandler.postDelayed(hideControllerRunnable, HIDDEN_TIME);
                        break;
                }
                return true;
            }
        });
        // Mirror of the top-bar listener, checking the bottom bar first.
        mControlViewAtBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(hideControllerRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        if (isInChangeViweZone(mControlViewAtBottom, x, y)) {
                            mHandler.removeCallbacks(hideControllerRunnable);
                        } else if (isInChangeViweZone(mControlViewAtTop, x, y)) {
                            mHandler.removeCallbacks(hideControllerRunnable);
                        } else {
                            mHandler.postDelayed(hideControllerRunnable, HIDDEN_TIME);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mHandler.postDelayed(hideControllerRunnable, HIDDEN_TIME);
                        break;
                }

                return true;
            }
        });
        // The framework calls this listener only while parentView is enabled. initView and
        // rotation disable it and onPrepared enables it, so taps do nothing until a video is
        // prepared.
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
            public void onProgressChanged(SeekBar seekBar, int progresssvDek, boolean fromUser) {
                // Only user drags seek; the handler's setProgress calls come through with fromUser
                // false. For example, progress 40 on a 90000 ms video seeks to 40*90000/100 =
                // 36000 ms.
                if (fromUser) {
                    // Dragging to exactly 100 keeps the replay overlay and isComplete; any other
                    // value hides it. showLoading then covers the video until onSeekComplete hides
                    // it.
                    if (progresssvDek != 100) {
                        hideRelay();
                    }
                    int selectedPosition = progresssvDek * mPlayer.getDuration() / 100;
                    mPlayer.seekTo(selectedPosition);
                    showLoading("");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the bars up while the thumb is held and re-arms the hide on release.
                mHandler.removeCallbacks(hideControllerRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideControllerRunnable, HIDDEN_TIME);
            }
        });
        //播放或暂停，注意视频的播放完毕操作
        mPlayOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion the button replays from the start instead of toggling.
                if (isComplete) {
                    replay();
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mPlayOrPause.setImageResource(R.drawable.desk2_play);
                } else {
                    hideRelay();
                    mPlayer.start();
                    mPlayOrPause.setImageResource(R.drawable.desk2_pause);
                }
            }
        });
        //点击切换屏幕
        mScreenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tears down timers, pending messages and the player state, saving the position,
                // and then flips the requested orientation. The orientation is changed only when
                // the current request is exactly landscape or portrait. onConfigurationChanged
                // then re-prepares from currentPosition.
                hidePopupWindowQuickly();
                PopupWindowUtil.getInstance().dismissPopuWindow();
                if (null != mTimerForSeekBar) {
                    mTimerForSeekBar.cancel();
                    mTimerForSeekBar = null;
                }
                if (null != mTimerForNetTraffic) {
                    mTimerForNetTraffic.cancel();
                    mTimerForNetTraffic = null;
                }
                if (null != mHandler) {
                    // Also drops any pending WHAT_SCREEN and hide runnable, so nothing acts on the
                    // player after it is stopped.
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

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels the timers and releases the player before finishing, as the back key
                // does.
                readyToFinish();
                finish();
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without storage permission this tap only requests it with code 3 and starts
                    // no download; a later tap after the grant downloads.
                    if (!PermissionUtils.isGranted(SimpleVideoPlayer.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(
                                SimpleVideoPlayer.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    } else {
                        if(dialog==null){
                            dialog = new LoadingDialog(SimpleVideoPlayer.this);
                        }
                        dialog.loadingSoft();
                        // A FileBean from the intent selects the resource download by media, id,
                        // ext and title. Otherwise the plain path and filename are used. Either
                        // way the results return through downloadSuccess or downloadFailed.
                        if(fileBean!=null) {
                            DownloadFileManager.getInstance().downLoadResFile(SimpleVideoPlayer.this, fileBean.getMedia(),fileBean.getFile_id(),fileBean.getExt(),fileBean.getTitle(),true,SimpleVideoPlayer.this);
                        }else{
                            DownloadFileManager.getInstance().downloadVideo(SimpleVideoPlayer.this,path,filename,SimpleVideoPlayer.this);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        mReplayiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });
    }
    /**
     * Records whether the video was playing before the surface is lost, so WHAT_SCREEN can leave a
     * paused video paused. It must run before stopAndNotePosition, because isPlaying is false once
     * the player is stopped.
     */
    private void stopPlayer(){
        if (mPlayer != null) {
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
     * Reads the extras "group", "path", "fileName", "file_bean", "from", "file_size" and
     * "islocalvideo". Missing strings come back null, missing file_size becomes 0, and missing
     * islocalvideo becomes false.
     */
    private void initData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        path = getIntent().getStringExtra("path");
        filename = getIntent().getStringExtra("fileName");
        fileBean = (FileBean) getIntent().getSerializableExtra("file_bean");
        tag = getIntent().getStringExtra("from");
        filesize = getIntent().getLongExtra("file_size",0);
        is_local_video = getIntent().getBooleanExtra("islocalvideo",false);
    }

    /**
     * Builds the player and registers the listeners before any data source or display is set. A
     * failing setDataSource is only logged, because surfaceCreated resets the player and sets the
     * source again. surfaceCreated also calls this again after readyToFinish has released the
     * player.
     */
    private void initConfig() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mPlayer = new MediaPlayer();
        //注意！！！：因为我们要监听播放的状态，所以我们必须为MediaPlayer实现这么一系列接口。setOnXXXListener监听的几个方法，一定要在setDisplay之前设置，因为在播放的过程中可能会使用到这些接口。最好是在构建MediaPlayer对象的时候就实现这几个方法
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
     * Reads the default display's current size, so after a rotation the width and height swap.
     * onConfigurationChanged calls this again before resizing.
     */
    private void getScreenWidAndHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    private LinearLayout layout_comment_view;

    /**
     * The two bars are inflated with no parent and are attached later through PopupWindows in
     * showOrHiddenController. parentView starts disabled so taps are ignored until onPrepared.
     */
    private void initView() {
        layout_comment_view = (LinearLayout) findViewById(R.id.layout_comment_photo_view);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        parentView.setEnabled(false);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        tvBg = (TextView) findViewById(R.id.video_default_bg);

        mControlViewAtBottom = getLayoutInflater().inflate(R.layout.simplevideo_popup_bottom, null);
        mPlayOrPause = (ImageView) mControlViewAtBottom.findViewById(R.id.ivplayorpause);
        mSeekBar = (SeekBar) mControlViewAtBottom.findViewById(R.id.seekbar);
        mCurrentTime = (TextView) mControlViewAtBottom.findViewById(R.id.tvcurrenttime);
        mDuration = (TextView) mControlViewAtBottom.findViewById(R.id.tvtotaltime);
        mScreenSwitch = (ImageView) mControlViewAtBottom.findViewById(R.id.ivscreenswitch);

        mControlViewAtTop = getLayoutInflater().inflate(R.layout.simplevideo_popup_top2, null);
        tvBack = (TextView) mControlViewAtTop.findViewById(R.id.tvBack);
        ivRight = (ImageView) mControlViewAtTop.findViewById(R.id.ivRight);
        video_more = (ImageView) mControlViewAtTop.findViewById(R.id.video_more);
        download = (TextView) mControlViewAtTop.findViewById(R.id.download);
        mTitle = (TextView) mControlViewAtTop.findViewById(R.id.video_title);
        mReplayOrLoading = (RelativeLayout) findViewById(R.id.replayorloading);
        mReplayll = (LinearLayout) findViewById(R.id.replayll);
        mReplayiv = (ImageView) findViewById(R.id.replayiv);
        mLoadingll = (LinearLayout) findViewById(R.id.loadingll);
        mLoadingtv = (TextView) findViewById(R.id.loadingtv);
    }

    /**
     * 当播放完毕或播放出错或缓冲的时候改变此view
     */
    private void resetReplayOrLoadingViewSize(final float scale) {
        // Copies the surface view's current laid-out width and height and centres the overlay, so
        // it covers exactly the fitted video area. scale does not enter the calculation.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        int width = lp.width;
        int height = lp.height;
        RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(width,
                height);
        LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mReplayOrLoading.setLayoutParams(LayoutParams);
        mReplayOrLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 播放完毕需要改变的视图
     */
    private void showReplay() {
        hidePopupWindowQuickly();
        resetReplayOrLoadingViewSize(.7f);
        mReplayOrLoading.setVisibility(View.VISIBLE);
        mReplayll.setVisibility(View.VISIBLE);
        mReplayiv.setVisibility(View.VISIBLE);
        mLoadingll.setVisibility(View.GONE);
        isComplete = true;
    }

    /**
     * Clears isComplete as well as hiding the overlay, so the play button toggles normally again.
     */
    private void hideRelay() {
        isComplete = false;
        mReplayOrLoading.setVisibility(View.GONE);
    }

    /**
     * speed is appended to the loading text, for example " 500Kb/s", or "" right after a seek or a
     * restart.
     */
    private void showLoading(String speed) {
        resetReplayOrLoadingViewSize(.5f);
        mReplayOrLoading.setVisibility(View.VISIBLE);
        mReplayll.setVisibility(View.GONE);
        mReplayiv.setVisibility(View.GONE);
        mLoadingll.setVisibility(View.VISIBLE);
        mLoadingtv.setVisibility(View.VISIBLE);
        mLoadingtv.setText(getResources().getString(R.string.str_loadingdata)+speed);
    }

    private void hideLoading(){
        mReplayOrLoading.setVisibility(View.GONE);
    }

    /**
     * Seeks to 0 and then starts; WHAT_SCREEN's seek-bar timer keeps running, so the bar follows.
     */
    private void replay() {
        hidePopupWindowQuickly();
        hideRelay();
        mPlayer.seekTo(0);
        mPlayer.start();
        mPlayOrPause.setImageResource(R.drawable.desk2_pause);
    }

    private String formatTime(long time) {
        // Formats a millisecond count as a clock time in GMT so the zone adds no offset: 3725000
        // ms gives "01:02:05". Durations of 24 hours or more wrap because HH is the hour of the
        // day.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return formatter.format(time);
    }

    /**
     * Calls the toggle, which hides the bars when they are showing.
     */
    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            showOrHiddenController();
        }
    };

    /**
     * Toggles both bars. When it shows them, the bottom bar is 48 dp tall (144 px at density 3.0)
     * and is dropped below mSurfaceView with a negative offset, so it overlaps the video's bottom
     * edge. The top bar is pinned to the top of parentView, and the auto-hide is armed.
     */
    private void showOrHiddenController() {
        if (null != mPopupBottom && mPopupBottom.isShowing()) {
            mHandler.removeCallbacks(hideControllerRunnable);
            mPopupBottom.dismiss();
            if (null != mPopupTop) {
                mPopupTop.dismiss();
            }
            layout_comment_view .setVisibility(View.INVISIBLE);
        } else {
            int bottomControlHeight = dip2px(this, 48f);
            if (null == mPopupBottom) {
                mPopupBottom = new PopupWindow(mControlViewAtBottom, ViewGroup.LayoutParams.MATCH_PARENT, bottomControlHeight, true);
                mPopupBottom.setAnimationStyle(R.style.AnimFade);//设置动画
                mPopupBottom.setFocusable(false);//必须设置，否则物理按钮监听不可用
                mPopupBottom.setTouchable(true);
            }
            if (null == mPopupTop) {
                mPopupTop = new PopupWindow(mControlViewAtTop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupTop.setAnimationStyle(R.style.AnimFade);//设置动画
                mPopupTop.setFocusable(false);
                mPopupTop.setTouchable(true);
            }
            mPopupBottom.showAsDropDown(mSurfaceView, 0, -bottomControlHeight);
            mPopupTop.showAtLocation(parentView, Gravity.TOP, 0, 0);
            mHandler.postDelayed(hideControllerRunnable, HIDDEN_TIME);
        }
    }

    /**
     * Unlike stopAndNotePosition, this keeps the PopupWindow objects for reuse and acts only when
     * the bottom bar is showing.
     */
    private void hidePopupWindowQuickly() {
        if (null != mPopupBottom && mPopupBottom.isShowing()) {
            if (null != mHandler) {
                mHandler.removeCallbacks(hideControllerRunnable);
            }
            mPopupBottom.dismiss();
            if (null != mPopupTop) {
                mPopupTop.dismiss();
            }
        }
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 48 dp at density 3.0 gives 144.5, truncated to
        // 144.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Video source from the "path" extra, used by every setDataSource call and by downloadVideo.
     */
    private String path;

    /**
     * 无法播放的时候
     */
    private void canotPlay() {
        //若该视图不在最上层，不要执行此方法
        if (!hasFocus) {
            return;
        }
        if (isConotPlayShow) {
            return;
        } else {

            isConotPlayShow = true;
        }

    }

    /**
     * Dismisses and nulls both popups so the next toggle rebuilds them, which matters after a
     * rotation. It reads the position before stop() and returns -1 when there is no player.
     */
    private int stopAndNotePosition() {
        if (null != mPopupBottom) {
            mHandler.removeCallbacks(hideControllerRunnable);
            mPopupBottom.dismiss();
            mPopupBottom = null;
        }
        if (null != mPopupTop) {
            mHandler.removeCallbacks(hideControllerRunnable);
            mPopupTop.dismiss();
            mPopupTop = null;
        }
        int position = -1;
        if (null != mPlayer) {
            position = mPlayer.getCurrentPosition();
            mPlayer.stop();
            mPlayOrPause.setImageResource(R.drawable.desk2_play);
        }
        return position;
    }

    /**
     * A stopped player must go through reset and setDataSource before prepareAsync. onPrepared
     * then leads to WHAT_SCREEN, which seeks to currentPosition.
     */
    private void startFromPosition() {
        mPlayer.reset();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw video dimensions taken in onPrepared and reused by resetVideoSize on rotation.
     */
    private int vWidth;
    private int vHeight;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //当屏幕方向改变之后，执行此方法
        parentView.setEnabled(false);
        getScreenWidAndHeight();
        //先把当前屏幕尺寸用大屏尺寸初始化一遍
        resetVideoSize(false);
        startShowNetTrafficSpeed();
        startFromPosition();
    }

    /**
     * Fits the video into the screen while keeping its aspect ratio. If either side exceeds the
     * screen, both sides are divided by the larger ratio: a 2000x1000 video on a 1000x2000 screen
     * gives ratios 2.0 and 0.5, so the result is 1000x500. Otherwise both sides are scaled up by
     * the larger ratio: 640x360 on a 1280x720 screen gives 0.5, so the result is 1280x720.
     */
    private void resetVideoSize(boolean sendToHandler) {
        int videoWidth = vWidth;
        int videoHeight = vHeight;
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;
        float sv;
        if (videoWidth > screenWidth || videoHeight > screenHeight) {//视频的任意一条边比屏幕尺寸要大
            float w = (float) videoWidth / screenWidth;
            float h = (float) videoHeight / screenHeight;
            //Math.max(w, h)比例大的情况下缩放最后应用的屏幕上要比较小
            sv = Math.max(w, h);
            videoWidth = (int) Math.ceil(videoWidth / sv);
            videoHeight = (int) Math.ceil(videoHeight / sv);
        } else {//视频最长边小于屏幕尺寸，按屏幕尺寸等比放大
            float sw = (float) videoWidth / screenWidth;
            float sh = (float) videoHeight / screenHeight;
            sv = Math.max(sw, sh);
            videoWidth = (int) Math.ceil(videoWidth / sv);
            videoHeight = (int) Math.ceil(videoHeight / sv);
        }
        // true defers the layout to WHAT_SCREEN, which also starts playback and the seek timer;
        // false only applies the layout.
        if (sendToHandler) {
            Message msg = Message.obtain(mHandler, WHAT_SCREEN, videoWidth, videoHeight);
            msg.sendToTarget();
        } else {
            //video completely  fill the screen
            RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(videoWidth,
                    videoHeight);
            LayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(LayoutParams);
        }
    }


    /**
     * Null checks make repeated calls harmless; the back button, the back key and onDestroy all
     * call it. The timers are cancelled first so no tick touches the player while it is released.
     */
    private void readyToFinish() {
        if (null != mTimerForSeekBar) {
            mTimerForSeekBar.cancel();
            mTimerForSeekBar = null;
        }
        if (null != mTimerForNetTraffic) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * getDrawingRect gives the view's size in its own coordinates. Overwriting left and top with
     * the screen location and adding that location to right and bottom gives a screen rectangle
     * that can be compared with raw touch coordinates. For example, a 1080x144 bar at (0,936)
     * becomes (0,936,1080,1080), so raw y 1000 counts as inside.
     */
    private boolean isInChangeViweZone(View view, int x, int y) {
        if (null == mViewRect) {
            mViewRect = new Rect();
        }
        view.getDrawingRect(mViewRect);//此处得到相对view本身的坐标
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mViewRect.left = location[0];
        mViewRect.top = location[1];
        mViewRect.right += location[0];
        mViewRect.bottom += location[1];
        return mViewRect.contains(x, y);
    }

    /**
     * Reused across touch moves to avoid allocating a Rect on every event.
     */
    private Rect mViewRect = null;
    private Timer mTimerForNetTraffic;
    /**
     * Baseline for the speed calculation; a zero timestamp means no earlier sample, so the first
     * tick sends only " ".
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /**
     * Shows loading at once and then samples received bytes every second on a Timer thread,
     * starting from a cleared baseline.
     */
    private void startShowNetTrafficSpeed() {
        showLoading("");
        lastTimeStamp = 0;//清空数据
        lastTotalRxBytes = 0;
        mTimerForNetTraffic = new Timer();
        mTimerForNetTraffic.schedule(new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        }, 0, 1000);
    }

    private long getTotalRxBytes() {
        // The per-UID counter is used only to check that counters are supported; when it is
        // unsupported the result is 0, and otherwise it is the device-wide total of received
        // bytes.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes());
    }

    /**
     * Integer bytes per second from the difference since the last tick, stepped down by 1024
     * twice. For example, 512000 bytes in 1000 ms gives 512000 b/s, then " 500Kb/s"; 3145728 gives
     * 3072 Kb, then " 3M/s". The result is posted as WHAT_TRAFFIC.
     */
    private void showNetSpeed() {
        String speed = " ";
        try {
            long curTotalRxBytes = getTotalRxBytes();
            long curTimeStamp = System.currentTimeMillis();
            if (lastTimeStamp != 0 && curTimeStamp > lastTimeStamp) {
                long downloadSpeed = (1000 * (curTotalRxBytes - lastTotalRxBytes)) / (curTimeStamp - lastTimeStamp);
                speed += downloadSpeed + "b/s";
                if (downloadSpeed >= 1024) {
                    downloadSpeed /= 1024;
                    speed = " " + downloadSpeed + "Kb/s";
                }
                if (downloadSpeed >= 1024) {
                    downloadSpeed /= 1024;
                    speed = " " + downloadSpeed + "M/s";
                }
            }
            lastTimeStamp = curTimeStamp;
            lastTotalRxBytes = curTotalRxBytes;
            Message msg = Message.obtain(mHandler, WHAT_TRAFFIC, speed);
            msg.sendToTarget();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Buffering has ended or preparation has finished: it hides the overlay and stops the sampling
     * timer.
     */
    private void stopShowNetSpeed(){
        hideLoading();
        if(null!=mTimerForNetTraffic){
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        if (null != mSurfaceHolder) {
            if (null == mPlayer) {
                initConfig();
            }
            try {
                DebugUtils.error("cc33 recordPlayState:"+recordPlayState);
                hideRelay();
                mPlayer.reset();
                mPlayer.setDataSource(path);
                mPlayer.setDisplay(mSurfaceHolder);

                mPlayer.setScreenOnWhilePlaying(true);//保持屏幕常亮

                mPlayer.setLooping(false);
                mPlayer.prepareAsync();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        stopPlayer();
        currentPosition = stopAndNotePosition();
        if(isshowAd){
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
        if(filesize>20*1024*1024){
            isshowAd = true;
            XwgUtils.showAd2(this,"shipingbofang");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isError = true;
        if (null != mTimerForSeekBar) {
            mTimerForSeekBar.cancel();
            mTimerForSeekBar = null;
        }
        if (null != mTimerForNetTraffic) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        hidePopupWindowQuickly();
        hideRelay();
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {//连接超时
                    if (reStartCount < reStartCountMax) {
                        //尝试从当前位置重新播放
                        ++reStartCount;
                        parentView.setEnabled(false);
                        hidePopupWindowQuickly();
                        startShowNetTrafficSpeed();
                        // Saved so that WHAT_SCREEN seeks back to where playback stopped after the
                        // re-prepare.
                        currentPosition = mPlayer.getCurrentPosition();
                        startFromPosition();
                        return true;
                    }
                }
                canotPlay();
                break;
            default:
                canotPlay();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                startShowNetTrafficSpeed();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                stopShowNetSpeed();
                break;
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        vWidth = mPlayer.getVideoWidth();
        vHeight = mPlayer.getVideoHeight();
        if (vWidth == 0 || vHeight == 0) {
            canotPlay();
            return;
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
        stopShowNetSpeed();
        hideRelay();

        tvBg.setVisibility(View.GONE);
        parentView.setEnabled(true);//播控操作可用
        isError = false;
        reStartCount = 0;
        // Posting runs the resize after this callback returns; resetVideoSize(true) then sends
        // WHAT_SCREEN, which starts playback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                resetVideoSize(true);
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        hideLoading();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mSeekBar.setSecondaryProgress(percent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupWindowUtil.getInstance().dismissPopuWindow();
        readyToFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键退出播放器
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            readyToFinish();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }

    private Mygroup group;
    private String tag;
    /**
     * When present, it switches the download tap to downLoadResFile and changes the text of the
     * success dialog.
     */
    private FileBean fileBean;

    @Override
    public void downloadSuccess(String path, boolean download) {
        if(null != dialog) {
            dialog.dismissDialog();
        }
        mHandler.obtainMessage(10001,"下载成功").sendToTarget();
    }

    @Override
    public void downloadFailed(String errCont, int errCode, boolean download) {
        if(null != dialog) {
            dialog.dismissDialog();
        }
        mHandler.obtainMessage(10002,"下载失败").sendToTarget();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
