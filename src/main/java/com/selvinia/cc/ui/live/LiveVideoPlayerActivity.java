/*
 * Plays a live or recorded lecture video on a SurfaceView and shows a chat and an intro tab below
 * it. onCreate builds the views and player options, then reads the LiveBean extra and starts
 * preparing a player. It also asks the server for fresh stream data, which can replace the bean
 * and restart player setup. Player callbacks, a main-looper Handler and a one-second tick counter
 * all update the shared videoStatus. showPlayStatusView then draws that status as the play/pause
 * overlay. The player is built lazily in prepare(), and every release path nulls mMediaPlayer so
 * the next prepare() creates a new one.
 */
package com.selvinia.cc.ui.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LiveChatRec;
import com.selvinia.cc.bean.LiveResultBean;
import com.selvinia.cc.bean.LiveStatusResultBean;
import com.selvinia.cc.bean.PlayUrlBean;
import com.selvinia.cc.bean.sql.LiveBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.LiveDataObserver;
import com.selvinia.cc.ui.observer.LiveManagerSubject;
import com.selvinia.cc.ui.widget.CircleImage2View;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.selvinia.cc.websocket.CommonWebSocketClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播视频播放界面, 处理播放逻辑
 */
public class LiveVideoPlayerActivity extends FragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, LiveDataObserver {

    private static final String TAG = "LiveVideoPlayerActivity";


    /**
     * Starts true and is only cleared in onResume, so reconnect messages and toasts are ignored
     * until the activity is first resumed.
     */
    private boolean mIsActivityPaused = true;
    /**
     * Set true when the user stops playback and cleared again in onPrepared once a new player is
     * ready.
     */
    private boolean mIsStopped = false;

    private View mLoadingView;
    /**
     * The source handed to the player: either a media URL ending in .mp4 or the stream's rtmp
     * address, chosen in initVideoPlayer.
     */
    private String mVideoPath = null;
    private PLMediaPlayer mMediaPlayer;
    private AVOptions options;
    private LinearLayout layout_play;
    private ImageView play;
    private TextView playStatus;
    private LinearLayout layout_comment;
    private ImageView ivEmoj;
    private ImageView ivChat;
    private ImageView ivIntro;
    private EmojiconEditText etComment;
    private Button send;
    private LinearLayout LL_emotion;// 输入法键盘的布局
    private LinearLayout layout_content;
    private TextView title;

    private RelativeLayout layout_video_title;
    private RelativeLayout layout_surface_view;
    private ImageView full;

    private TextView chat;
    private TextView intro;

    /**
     * Result of DateUtil.compareDate on the start time; when true, the tick counter reports
     * UNSTART instead of counting toward a disconnect.
     */
    private boolean isAfter;
    /**
     * Comes from the intent extra and may later be replaced by the server copy in getLiveInfo.
     */
    private LiveBean liveBean;


    LiveIntroFragment introFragment;
    private LinearLayout layout_heads;
    LivtChatFramgnet chatFramgnet;
    /**
     * Number of one-second ticks sent since the last disconnect; sendTimeCounterMessage allows
     * five before it reports a disconnect.
     */
    int count;
    /**
     * Time of the last PLAY overlay refresh; a touch on the video resets it to 0 so the next
     * refresh is not throttled.
     */
    long lastPauseTime;
    /**
     * Throttle stamp for the UNSTART overlay; a repeat within 1000 ms is skipped.
     */
    long lastUnstartTime;
    /**
     * Shared by the DISCCONNECTED overlay throttle (1 s) and the buffering-start throttle in
     * onInfo (4 s), so either one can delay the other.
     */
    long lastShowDisconnecttime;

    private SurfaceView mSurfaceView;
    private View layout_comment_view;

    /**
     * Runs the setup steps in a fixed order. initConfig must come before initData, because
     * initData can reach prepare(), which builds the player from options. findViews must come
     * first because every later step uses the found views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_media_player);

        findViews();

        initConfig();

        initData();

        setListener();

        initChatFragment();
    }

    /**
     * Looks up the views and sizes the video area to a 16:9 box under the title bar. For a
     * 1080-pixel screen width, 1080 * 9 / 16 = 607 pixels tall, using integer division.
     */
    private void findViews() {
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        // Gives the comment area a fixed height from resources before any keyboard or emoji panel
        // changes it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(R.dimen.live_commont_height);
        layout_content.setLayoutParams(layoutParams);
        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        etComment.setTextSize(15F);
        LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        mLoadingView = findViewById(R.id.LoadingView);
        mSurfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
        // The surface callback attaches and detaches the player display as the surface is created
        // and destroyed.
        mSurfaceView.getHolder().addCallback(mCallback);
        layout_surface_view = (RelativeLayout) findViewById(R.id.layout_surface_view);
        layout_video_title = (RelativeLayout) findViewById(R.id.layout_video_title);
        int height = XwgcApplication.getInstance().screen_width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams2.addRule(RelativeLayout.BELOW, layout_video_title.getId());
        layout_surface_view.setLayoutParams(layoutParams2);
        title = (TextView) findViewById(R.id.title);
        chat = (TextView) findViewById(R.id.chat);
        intro = (TextView) findViewById(R.id.intro);
        play = (ImageView) findViewById(R.id.play);
        full = (ImageView) findViewById(R.id.full);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivIntro = (ImageView) findViewById(R.id.ivIntro);


        playStatus = (TextView) findViewById(R.id.playStatus);
        layout_comment_view = findViewById(R.id.layout_comment_view);
        layout_play = (LinearLayout) findViewById(R.id.layout_play);
        layout_heads = (LinearLayout) findViewById(R.id.layout_heads);

    }




    /**
     * A missing live_bean extra finishes the activity. onCreate still goes on to setListener and
     * initChatFragment after this returns.
     */
    private void initData() {
        liveBean = (LiveBean) getIntent().getSerializableExtra("live_bean");
        if (liveBean == null) {
            finish();
            return;
        }
        title.setText(liveBean.getTitle());
        // Tries the locally stored play URLs first, so playback can begin before getLiveInfo
        // answers.
        if (!StringUtil.isEmpty(liveBean.getPlayurls()))
            initVideoPlayer(getPlayUrFromJson(liveBean.getPlayurls()));
        // The start time is stored in seconds, so it is multiplied by 1000 for a millisecond
        // comparison.
        isAfter = DateUtil.compareDate(liveBean.getLive_start_time() * 1000L);

        // The first tick starts two seconds after setup. If the video has not begun rendering by
        // then, the counter begins moving toward a disconnect or an UNSTART display.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                sendTimeCounterMessage();

            }
        }, 2 * 1000);
        initGroupData();
        getLiveInfo();
    }

    /**
     * A media URL takes priority over the stream address. For example, media "x.mp4" plays
     * directly and ignores bean.rtmp. Any other non-empty media marks the video TRANSCODING and
     * prepares nothing. Only when media is empty is the rtmp address used, if present.
     */
    private void initVideoPlayer(PlayUrlBean bean) {
        if (!StringUtil.isEmpty(liveBean.getMedia())) {
            if (liveBean.getMedia().endsWith(".mp4")) {
                mVideoPath = liveBean.getMedia();
                prepare();
            } else
                videoStatus = VIDEOSTATUS.TRANSCODING;
        } else if (bean != null && !StringUtil.isEmpty(bean.rtmp)) {
            mVideoPath = bean.rtmp;
            prepare();
        }
    }

    /**
     * Registers this activity with the live data subject, which must be undone in onDestroy, and
     * wires every click and touch handler.
     */
    private void setListener() {
        LiveManagerSubject.getInstance().registerDataSubject(this);//注册数据监听

        // 点击显示表情
        ivEmoj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emojiClick();

            }
        });
        send.setOnClickListener(this);

        layout_play.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        full.setOnClickListener(this);
        findViewById(R.id.layout_chat).setOnClickListener(this);
        findViewById(R.id.layout_intro).setOnClickListener(this);
        findViewById(R.id.layout_surface_view).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏键盘表情
                hideEmotionLayout(false);
                lastPauseTime = 0;
                if (mLoadingView.getVisibility() == View.GONE) {
                    layout_play.setVisibility(View.VISIBLE);
                    hidePlayView();
                }


                return false;
            }
        });
        // 点击输入框
        etComment.setOnTouchListener(new View.OnTouchListener() {

            // Hides the emoji panel and brings up the keyboard, then returns false so the edit
            // text still gets the touch and its cursor.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏表情
                hideEmotionLayout(true);

                return false;
            }
        });

    }

    /**
     * The live-streaming flag is set only when XwgUtils.isLiveEnd reports the session as not
     * ended. The two cache values are in milliseconds: 2000 and 4000. Audio focus is requested
     * with no listener and released in onDestroy.
     */
    private void initConfig() {
        //配置参数 具体视不同业务需求
        options = new AVOptions();
        options.setInteger("mediacodec", 0);
        if (!XwgUtils.isLiveEnd(this, (LiveBean) getIntent().getSerializableExtra("live_bean")))
            options.setInteger("live-streaming", 1);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("max-cache-buffer-duration", 4000);

        //绑定音频服务
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Returns null for empty input and for JSON that Gson cannot parse, since the exception is
     * caught. Callers treat null as "no stream URL".
     */
    public PlayUrlBean getPlayUrFromJson(String json) {
        PlayUrlBean playUrlBean = null;
        if (!TextUtils.isEmpty(json))
            try {
                Gson gson = new Gson();
                playUrlBean = gson.fromJson(json, PlayUrlBean.class);
            } catch (Exception e) {
                playUrlBean = null;
            }
        return playUrlBean;
    }

    /**
     * Releases the player, gives up audio focus and unregisters from the data subject, undoing the
     * setup done in initConfig and setListener.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        release();
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        LiveManagerSubject.getInstance().unregisterDataSubject(this);//断开数据监听
    }

    /**
     * Resumes an existing player only; it does not create one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityPaused = false;
        // 继续播放
        if (mMediaPlayer != null)
            mMediaPlayer.start();
    }

    /**
     * Pauses without releasing, so onResume can continue the same player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityPaused = true;
        // 暂停播放
        if (mMediaPlayer != null)
            mMediaPlayer.pause();
    }

    /**
     * Reached through the PLAY_CODE handler message. It restarts the tick counter and shows the
     * loading view. Then prepare() rebuilds the player if onClickStop released it, or only rebinds
     * the display if one still exists.
     */
    public void onClickPlay(View v) {
        sendTimeCounterMessage();
        mLoadingView.setVisibility(View.VISIBLE);
        layout_play.setVisibility(View.GONE);
        prepare();
    }

    private void showDisconnectView() {
        videoStatus = VIDEOSTATUS.DISCCONNECTED;
        showPlayStatusView();

    }

    /**
     * Stops and releases the player and nulls the field, so the next prepare() must build a new
     * player and reload the source.
     */
    public void onClickStop(View v) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mIsStopped = true;
        mMediaPlayer = null;
        videoStatus = VIDEOSTATUS.PAUSE;
        showPlayStatusView();
    }

    /**
     * Stays null until the first status is chosen; showPlayStatusView and clickPlayView do nothing
     * while it is null.
     */
    VIDEOSTATUS videoStatus;

    /**
     * Always hides the loading view first. It then draws the overlay for the current status, and
     * for every non-null status ends by scheduling the three-second hide. UNSTART, PLAY and
     * DISCCONNECTED are throttled to one refresh per second through their own timestamps. PAUSE
     * and TRANSCODING always redraw.
     */
    public void showPlayStatusView() {
        mLoadingView.setVisibility(View.GONE);
        if (videoStatus == null)
            return;
        switch (videoStatus) {
            case UNSTART:
                if (System.currentTimeMillis() - lastUnstartTime > 1000) {
                    layout_play.setVisibility(View.VISIBLE);
                    play.setImageResource(R.drawable.live_play);
                    playStatus.setText("直播未开始");
                    lastUnstartTime = System.currentTimeMillis();
                }
                break;
            case PLAY:
                // In the PLAY state the overlay is not made visible here; it only gets the pause
                // icon for when a touch shows it.
                if (System.currentTimeMillis() - lastPauseTime > 1000) {
                    play.setImageResource(R.drawable.live_pause);
                    playStatus.setText("暂停直播");
                    lastPauseTime = System.currentTimeMillis();
                }
                break;
            case PAUSE:
                layout_play.setVisibility(View.VISIBLE);
                play.setImageResource(R.drawable.live_play);
                playStatus.setText("开始直播");
                break;
            case DISCCONNECTED:
                if (System.currentTimeMillis() - lastShowDisconnecttime > 1000) {
                    layout_play.setVisibility(View.VISIBLE);
                    play.setImageResource(R.drawable.live_reload);
                    playStatus.setText("直播已断开");
                    lastShowDisconnecttime = System.currentTimeMillis();
                }
                break;
            case TRANSCODING:
                layout_play.setVisibility(View.VISIBLE);
                play.setImageResource(R.drawable.live_reload);
                playStatus.setText("直播结束，转码中");
                break;

            default:
                break;
        }
        hidePlayView();

    }

    /**
     * Ties the player's output to the surface's lifecycle, so the player survives surface
     * recreation, such as after rotation.
     */
    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            // Only the display is detached, and the player keeps its state. surfaceCreated
            // reattaches it to the new holder.
            releaseWithoutStop();
        }
    };
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        // Logging overload that takes the player as well; only the two-argument method above is
        // declared by the listener.
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            Log.i(TAG, "onVideoSizeChanged, width = " + width + ",height = " + height);

        }
    };

    private PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int preparedTime) {
            Log.i(TAG, "On Prepared !");
            mMediaPlayer.start();
            mIsStopped = false;
        }
    };
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        // Only the rendering-start and buffering-end codes move the status to PLAY.
        // Buffering-start is what triggers the status check against the server.
        @Override
        public void onInfo(int what, int extra, Object o) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + o);
            switch (what) {
                case 3: // 视频开始渲染
                case 702: // 缓冲结束
                    // Stops the tick chain so sendTimeCounterMessage cannot report a disconnect
                    // after video is shown.
                    mHandler.removeMessages(MESSAGE_TIME_COUNTER);
                    mHandler.sendEmptyMessage(SHOW_PLAY_VIEW);
                    mLoadingView.setVisibility(View.GONE);
                    videoStatus = VIDEOSTATUS.PLAY;

                    HashMap<String, String> meta = mMediaPlayer.getMetadata();
                    Log.i(TAG, "meta: " + meta.toString());
                    break;
                case 802: // 硬解失败，切换软解
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 701: // 开始缓冲
                    // Acts at most once per four seconds. For example, buffering events at 0 s, 3
                    // s and 5 s trigger at 0 s and 5 s only. Setting PAUSE first lets
                    // sendReconnectMessage, called from getLiveStatusInfo, actually reconnect.
                    if (System.currentTimeMillis() - lastShowDisconnecttime > 1000 * 4) {
                        videoStatus = VIDEOSTATUS.PAUSE;
                        mHandler.removeMessages(MESSAGE_TIME_COUNTER);
                        getLiveStatusInfo();
                        lastShowDisconnecttime = System.currentTimeMillis();

                    }
                    break;
                default:
                    break;
            }
        }
    };


    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Log.d(TAG, "onBufferingUpdate: " + percent + "%");
        }
    };

    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            finish();
        }
    };

    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode, Object o) {
            // IO 错误不在此处处理
            if (errorCode == -3) {
                return false;
            }
            // 打开失败时重连
            boolean isNeedReconnect = errorCode == -2;
            release();
            if (isNeedReconnect) {
                sendReconnectMessage();
            }
            // Return true means the error has been handled
            return true;
        }
    };

    /**
     * 解除MediaPlayer的显示
     * */
    public void releaseWithoutStop() {
        // Detaches the display only; the player, its source and its position stay as they are.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * 释放MediaPlayer相关资源
     * */

    public void release() {
        // Nulls the field after release so prepare() treats the player as absent. Exceptions from
        // stop or release are caught so teardown callers such as onDestroy continue.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the status is UNSTART. An existing player only has its display rebound.
     * Otherwise a new player is built with all listeners and a partial wake lock. A source is set
     * and prepareAsync is called only when mVideoPath is non-empty, and onPrepared then starts
     * playback.
     */
    private void prepare() {
        if (videoStatus != null && videoStatus == VIDEOSTATUS.UNSTART) {
            return;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            return;
        }
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new PLMediaPlayer(this, options);
                mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
                mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                mMediaPlayer.setOnErrorListener(mOnErrorListener);
                mMediaPlayer.setOnInfoListener(mOnInfoListener);
                mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            }

            if (StringUtil.isEmpty(mVideoPath))
                return;

            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());

            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the toast while the activity is paused and otherwise posts it to the UI thread, so it
     * can be called from any thread.
     */
    private void showToastTips(final String tips) {
        if (mIsActivityPaused) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(getApplicationContext(), tips);
            }
        });
    }

    /**
     * Message codes for mHandler; 10010 below is handled as a chat record carrying a sender face
     * URL in msg.obj.
     */
    private final static int MESSAGE_ID_RECONNECTING = 0x01;
    public static final int PLAY_CODE = 10001;
    public static final int PAUSE_CODE = 10002;
    public static final int VIDEO_DISCONNECT = 10003;
    public static final int MESSAGE_TIME_COUNTER = 10004;
    private static final int SHOW_PLAY_VIEW = 10005;
    private static final int HIDE_PLAY_VIEW = 10006;


    /**
     * Runs on the main looper so every status and view change it makes happens on the UI thread,
     * whatever thread posted the message.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case PLAY_CODE:
                    // 播放
                    onClickPlay(null);
                    break;
                case PAUSE_CODE:
                    onClickStop(null);
                    break;
                case VIDEO_DISCONNECT:
                    showDisconnectView();
                    break;
                case MESSAGE_TIME_COUNTER:
                    sendTimeCounterMessage();
                    break;
                case SHOW_PLAY_VIEW:
                    showPlayStatusView();
                    break;
                case HIDE_PLAY_VIEW:
                    if (videoStatus == VIDEOSTATUS.PLAY)
                        layout_play.setVisibility(View.GONE);
                    break;
                case MESSAGE_ID_RECONNECTING:
                    // Reconnects are dropped while paused. With no network it re-posts itself
                    // through sendReconnectMessage, which keeps retrying every 500 ms as long as
                    // the status stays PAUSE.
                    if (mIsActivityPaused) {
                        return;
                    }
                    if (!NetworkUtils.hasNetWork(LiveVideoPlayerActivity.this)) {
                        sendReconnectMessage();
                        return;
                    }
                    prepare();
                    break;
                case 10010:
                    LiveChatRec liveChatRec = (LiveChatRec) msg.obj;
                    if (liveChatRec != null)
                        initUserChatImageViews(liveChatRec);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Acts only in the PAUSE state. Removing pending reconnect messages before posting keeps at
     * most one queued. The counter restart means a reconnect that does not reach rendering within
     * about five ticks ends as a disconnect.
     */
    private void sendReconnectMessage() {
        if (videoStatus == VIDEOSTATUS.PAUSE) {
            mLoadingView.setVisibility(View.VISIBLE);
            layout_play.setVisibility(View.GONE);
            mHandler.removeMessages(MESSAGE_ID_RECONNECTING);
            mHandler.sendEmptyMessageDelayed(MESSAGE_ID_RECONNECTING, 500);
            sendTimeCounterMessage();
        }
    }

    /**
     * Drives the one-second tick chain. While not PLAY and not isAfter, calls 1 to 5 each bump
     * count and post another tick. The sixth call finds count == 5, resets it to 0 and posts
     * VIDEO_DISCONNECT, roughly five seconds after the chain began. If isAfter is true, it goes to
     * UNSTART at once without counting.
     */
    private void sendTimeCounterMessage() {
        if (videoStatus == VIDEOSTATUS.PLAY)
            return;
        if (count < 5 && !isAfter) {
            count++;
            mHandler.sendEmptyMessageDelayed(MESSAGE_TIME_COUNTER, 1000);
        } else {
            if (isAfter) {
                videoStatus = VIDEOSTATUS.UNSTART;
                showPlayStatusView();
            } else {
                // count is reset only here, so a chain stopped early by onInfo leaves its count
                // for the next chain to continue from.
                count = 0;
                mHandler.removeMessages(MESSAGE_TIME_COUNTER);
                mHandler.sendEmptyMessage(VIDEO_DISCONNECT);
            }
        }
    }

    /**
     * Same check as in initData, run fresh: if DateUtil.compareDate holds for the start time, the
     * view switches to UNSTART.
     */
    private void showUnstartView() {
        if (DateUtil.compareDate(liveBean.getLive_start_time() * 1000L)) {
            videoStatus = VIDEOSTATUS.UNSTART;
            showPlayStatusView();
        }
    }

    /**
     * Status states shared by the player callbacks, the tick counter, the server checks and the
     * overlay.
     */
    enum VIDEOSTATUS {
        UNSTART, PLAY, PAUSE, DISCCONNECTED, TRANSCODING
    }


    /**
     * 隐藏表情并更改键盘状态
     *
     * @param showText 为true时弹出键盘，否则隐藏键盘
     */
    private void hideEmotionLayout(boolean showText) {
        // isShown also requires the parents to be visible, so a panel under a hidden parent is not
        // changed here.
        if (LL_emotion.isShown()) {
            LL_emotion.setVisibility(View.GONE);
        }
        if (showText) {
            Utils.showKeyboard(etComment);
        } else {
            Utils.hideKeyboard(etComment);
        }
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment); // 退格点击事件
    }

    /**
     * 输入表情
     *
     * @param emojicon
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji at the edit text's cursor.
        EmojiconsFragment.input(etComment, emojicon);
    }

    /**
     * 点击表情
     */
    public void emojiClick() {
        // Switches between emoji panel and keyboard. When one of them is already up, the content
        // height is frozen around the switch so the layout does not jump while the keyboard
        // animates.
        if (LL_emotion.isShown()) { // 有表情，说明要隐藏
            lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
            hideEmotionLayout(true); // 隐藏表情，并弹出软件盘
            unlockContentHeightDelayed();// 软件盘显示后，释放内容高度
        } else {
            if (Utils.isSoftInputShown(this)) {// 同上
                lockContentHeight();
                showEmotionLayout();
                unlockContentHeightDelayed();
            } else {
                showEmotionLayout(); // 两者都没有，直接显示表情
            }
        }
    }

    /**
     * 锁定内容高度，防止跳闪
     */

    private void lockContentHeight() {
        // Pins the content area to its current pixel height and drops its weight, so a keyboard or
        // panel change cannot resize it until unlockContentHeightDelayed runs.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_content
                .getLayoutParams();
        params.height = layout_content.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放锁定
     */

    private void unlockContentHeightDelayed() {
        // After 200 ms the weight goes back to 1.0, letting the content area flex again once the
        // keyboard has settled.
        etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) layout_content.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * 显示表情
     */
    private void showEmotionLayout() {
        // Hides the keyboard first. After 100 ms it gives the panel the measured keyboard height,
        // so the swap keeps the same height. If the height is not known (0 or less), the panel
        // keeps its existing layout height.
        Utils.hideKeyboard(etComment);// 隐藏键盘
        LL_emotion.postDelayed(new Runnable() {

            @Override
            public void run() {
                int softInputHeight = Utils
                        .getKeyboardHeight(LiveVideoPlayerActivity.this);
                if (softInputHeight > 0) {
                    LL_emotion.getLayoutParams().height = softInputHeight;
                }
                LL_emotion.setVisibility(View.VISIBLE);
            }
        }, 100L);
    }


    /**
     * The fullscreen button works only in PLAY. It flips between portrait and landscape only when
     * the requested orientation is already one of those two, so any other requested orientation is
     * left unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendLiveMessage();
        } else if (v.getId() == R.id.close) {
            showcloseDialog();

        } else if (v.getId() == R.id.layout_play) {
            clickPlayView();

        } else if (v.getId() == R.id.full) {
            if (videoStatus == VIDEOSTATUS.PLAY) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        } else if (v.getId() == R.id.layout_chat) {
            clickChat();
        } else if (v.getId() == R.id.layout_intro) {
            clickIntro();
        }
    }

    /**
     * PLAY posts PAUSE_CODE, which runs onClickStop. PAUSE and DISCCONNECTED post PLAY_CODE, which
     * runs onClickPlay. Posting defers the work until after the click finishes. TRANSCODING and
     * UNSTART ignore the tap.
     */
    private void clickPlayView() {
        if (videoStatus == null)
            return;
        switch (videoStatus) {
            case TRANSCODING:

                break;
            case PLAY:
                mHandler.sendEmptyMessage(PAUSE_CODE);
                break;
            case PAUSE:
            case DISCCONNECTED:
                mHandler.sendEmptyMessage(PLAY_CODE);
                hidePlayView();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the chat fragment and the comment bar, and marks the chat tab orange; the intro
     * fragment is hidden but kept.
     */
    private void clickChat() {
        layout_comment_view.setVisibility(View.VISIBLE);
        chat.setTextColor(getResources().getColor(R.color.live_orange));
        intro.setTextColor(getResources().getColor(R.color.white));
        ivChat.setImageResource(R.drawable.live_chat_selected);
        ivIntro.setImageResource(R.drawable.live_info);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.show(chatFramgnet).hide(introFragment).commit();
    }

    /**
     * Shows the intro fragment and hides the comment bar, since comments belong only to the chat
     * tab.
     */
    private void clickIntro() {
        layout_comment_view.setVisibility(View.GONE);
        intro.setTextColor(getResources().getColor(R.color.live_orange));
        chat.setTextColor(getResources().getColor(R.color.white));
        ivChat.setImageResource(R.drawable.live_chat);
        ivIntro.setImageResource(R.drawable.live_info_selected);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.show(introFragment).hide(chatFramgnet).commit();
    }

    /**
     * Trims the input and rejects an empty message with a toast. The text is cleared and the
     * keyboard hidden only when the websocket client reports that the send worked; otherwise the
     * text stays for a retry.
     */
    private void sendLiveMessage() {
        String message = etComment.getText().toString().trim();
        if (StringUtil.isEmpty(message)) {
            Utils.showToast(getApplicationContext(), "请输入内容");
            return;
        }
        if (CommonWebSocketClient.getInstance().sendCommonMsg(message)) {

            etComment.setText("");
            hideEmotionLayout(false);
        } else {
            Utils.showToast(getApplicationContext(), "发送失败，请重试");
        }
    }

    /**
     * Only the no-argument okClick closes the player; the string variant and cancel leave the
     * screen open.
     */
    public void showcloseDialog() {
        PopupWindowUtil.getInstance().initCancelOkView(this, mSurfaceView, new OKListenter() {

            @Override
            public void okClick(String s) {
            }

            @Override
            public void okClick() {
                closePlay();
            }

            @Override
            public void cancelClick() {
            }
        }, "提示", "确定退出直播吗?");
    }

    /**
     * Single-button dialog whose OK also goes through closePlay.
     */
    private void showLiveEndDialog() {
        PopupWindowUtil.getInstance().initOkView(this, mSurfaceView, "提示", "直播已结束", new OKListenter() {

            @Override
            public void okClick(String s) {
            }

            @Override
            public void okClick() {
                closePlay();
            }

            @Override
            public void cancelClick() {
            }
        });
    }


    @Override
    public void onBackPressed() {
        backOrclose(null);
    }

    /**
     * In landscape the first back press only returns to portrait; in portrait it asks for
     * confirmation before leaving.
     */
    public void backOrclose(View view) {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            showcloseDialog();
    }

    /**
     * A failure to send the logout message is caught, so finish always runs.
     */
    private void closePlay() {
        try {
            CommonWebSocketClient.getInstance().sendLogoutMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
    }

    @Override
    public void onMessage(LiveChatRec liveChatRec) {

    }

    /**
     * Removing before sending keeps one pending hide, due three seconds after the latest call. The
     * hide itself takes effect only in PLAY.
     */
    private void hidePlayView() {
        mHandler.removeMessages(HIDE_PLAY_VIEW);
        mHandler.sendEmptyMessageDelayed(HIDE_PLAY_VIEW, 3 * 1000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                int height = XwgcApplication.getInstance().screen_width * 9 / 16;
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                layoutParams1.addRule(RelativeLayout.BELOW, layout_video_title.getId());
                layout_surface_view.setLayoutParams(layoutParams1);
                layout_comment_view.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
                layout_video_title.setVisibility(View.VISIBLE);
                findViewById(R.id.live_back).setVisibility(View.GONE);
                full.setImageResource(R.drawable.live_maximize);
            } else {
                full.setImageResource(R.drawable.live_minimize);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layout_surface_view.setLayoutParams(layoutParams1);
                mSurfaceView.setLayoutParams(layoutParams1);
                layout_comment_view.setVisibility(View.GONE);
                findViewById(R.id.layout_data).setVisibility(View.GONE);
                layout_video_title.setVisibility(View.GONE);
                findViewById(R.id.live_back).setVisibility(View.VISIBLE);
            }
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fragments get the same bundle holding the current liveBean and are added to one
     * container, with chat shown and intro hidden. clickChat and clickIntro then only toggle their
     * visibility.
     */
    private void initChatFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_bean", liveBean);
        chatFramgnet = new LivtChatFramgnet();
        introFragment = new LiveIntroFragment();
        chatFramgnet.setArguments(bundle);
        introFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, chatFramgnet);
        fragmentTransaction.add(R.id.fragment_container, introFragment);
        fragmentTransaction.show(chatFramgnet).hide(introFragment).commit();
    }

    /**
     * Shows UNSTART at once if the date check holds, otherwise starts the tick counter that ends
     * in a disconnect.
     */
    private void initTimeData() {
        if (DateUtil.compareDate(liveBean.getLive_start_time() * 1000L)) {
            videoStatus = VIDEOSTATUS.UNSTART;
            showPlayStatusView();
        } else {
            sendTimeCounterMessage();
        }
    }

    /**
     * A reply whose item is null is taken to mean the stream can continue: the overlay is
     * refreshed and a reconnect scheduled, which needs PAUSE, as set by onInfo. A null reply or
     * one with an item shows the disconnect view. Network failures and timeouts do nothing.
     */
    private void getLiveStatusInfo() {
        if (liveBean == null) {
            return;
        }
        QGHttpRequest.getInstance().blivegetStatusInfo(this, XwgUtils.getUserUUID(getApplicationContext()), liveBean.getLid(), liveBean.getTopoid(), new QGHttpHandler<LiveStatusResultBean>(this) {
            @Override
            public void onGetDataSuccess(LiveStatusResultBean livetreamstatus) {

                if (livetreamstatus != null && livetreamstatus.item == null) {
                    showPlayStatusView();
                    sendReconnectMessage();
                } else {
                    mHandler.sendEmptyMessage(VIDEO_DISCONNECT);
                }

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });

    }

    /**
     * Acts as a seen-set of face URLs, so each sender is added to listheads only once.
     */
    private Map<String, String> headurls = new HashMap<>();
    /**
     * Face URLs in first-seen order; the newest ones are at the end.
     */
    private List<String> listheads = new ArrayList<>();

    /**
     * Records a new sender face URL once, then rebuilds the head row from the end of listheads.
     * For example, with [a, b, c, d] it shows d, c, b. Each head is an 80x80-pixel circle with a
     * 4-pixel white border and a 10-pixel right margin, loaded by ImageLoader with the URL as its
     * tag.
     */
    private void initUserChatImageViews(LiveChatRec liveChatRec) {
        try {
            if (liveChatRec == null || StringUtil.isEmpty(liveChatRec.getFrom_client_face()))
                return;
            DebugUtils.error("face:" + new Gson().toJson(liveChatRec));
            if (StringUtil.isEmpty(headurls.get(liveChatRec.getFrom_client_face()))) {
                headurls.put(liveChatRec.getFrom_client_face(), liveChatRec.getFrom_client_face());
                listheads.add(liveChatRec.getFrom_client_face());
            }
            if (listheads != null && listheads.size() > 0)
                layout_heads.removeAllViews();
            for (int i = 0; i < listheads.size(); i++) {
                if (i < 3) {
                    String ChatUser = listheads.get(listheads.size() - 1 - i);
                    CircleImage2View circleImage2View = new CircleImage2View(this);
                    circleImage2View.setBorderWidth(4);
                    circleImage2View.setBorderColor(getResources().getColor(R.color.white));
                    circleImage2View.setTag(ChatUser);
                    ImageLoader.getInstance().displayImage(ChatUser, circleImage2View);
                    LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(80, 80);
                    LayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    LayoutParams.setMargins(0, 0, 10, 0);
                    layout_heads.addView(circleImage2View, LayoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Like getLiveStatusInfo but also sends owner_oid. Here a null reply or a reply with an item
     * shows the disconnect view, and any other reply changes nothing. Exceptions thrown while
     * building the request are caught.
     */
    private void blivegetStreamOnlineCount() {
        try {
            if (liveBean != null) {
                String oid = liveBean.getOids()[0];

                QGHttpRequest.getInstance().blivegetStreamOnlineCount(this, XwgUtils.getUserUUID(getApplicationContext()), liveBean.getLid(), liveBean.getTopoid(), owner_oid, new QGHttpHandler<LiveStatusResultBean>(this) {
                    @Override
                    public void onGetDataSuccess(LiveStatusResultBean livetreamstatus) {
                        if (livetreamstatus == null || livetreamstatus.item != null) {
                            mHandler.sendEmptyMessage(VIDEO_DISCONNECT);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gid of the first class group, set by initGroupData; stays null when there are no groups.
     */
    private String owner_oid;

    /**
     * Takes the first group only; an empty or null list leaves owner_oid as it was.
     */
    private void initGroupData() {
        try {
            List<Mygroup> mygroups = XwgUtils.getClassGroupList();
            if (mygroups != null && mygroups.size() > 0) {
                owner_oid = mygroups.get(0).getGid();
                DebugUtils.error("owner_oid:" + owner_oid);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When status is 1 and a play URL is present, the server item replaces liveBean. Its play URL
     * is stored as JSON and its lid is kept, and the row with that lid is updated before the
     * player is set up again. A status of -1 deletes the local record. A null reply does nothing,
     * and any other reply shows its message if it has one.
     */
    private void getLiveInfo() {
        QGHttpRequest.getInstance().bliveGetInfo(this, XwgUtils.getUserUUID(getApplicationContext()), liveBean.getLid(), liveBean.getTopoid(), new QGHttpHandler<LiveResultBean>(this) {
            @Override
            public void onGetDataSuccess(LiveResultBean livetreamstatus) {

                if (livetreamstatus != null && livetreamstatus.item != null && livetreamstatus.status == 1) {
                    if (livetreamstatus.item.playurl != null) {
                        try {
                            Gson gson = new Gson();
                            // Stores the URL object as JSON in playurls, the same form
                            // getPlayUrFromJson reads on a later start.
                            String playurlc = gson.toJson(livetreamstatus.item.playurl);

                            livetreamstatus.item.setPlayurls(playurlc.toString());
                            livetreamstatus.item.setLid(liveBean.getLid());
                            liveBean = livetreamstatus.item;
                            liveBean.updateAll("lid=?", liveBean.getLid());
                            PlayUrlBean bean = livetreamstatus.item.playurl;
                            // If a player already exists from initData, prepare() only rebinds the
                            // display, so the source chosen earlier stays in use.
                            initVideoPlayer(bean);

                            // The intro fragment renders the refreshed content, which is why it
                            // must already exist from initChatFragment.
                            introFragment.initWebViewConfig(liveBean.getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (livetreamstatus == null) {
                    return;
                } else if (livetreamstatus.status == -1) {
                    liveBean.delete();
                } else if (!StringUtil.isEmpty(livetreamstatus.message)) {
                    Utils.showToast(getApplicationContext(), livetreamstatus.message);
                }

            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

            }
        });

    }
}
