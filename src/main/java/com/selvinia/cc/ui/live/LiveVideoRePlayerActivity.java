/*
 * Plays a recorded live session's MP4 file on a SurfaceView using MediaPlayer, beside a chat tab
 * and an intro tab. onCreate reads the LiveBean extra, builds the player, wires the listeners,
 * adds both fragments and asks the server for fresh session info. Playback runs surfaceCreated →
 * prepareAsync → onPrepared → resetVideoSize → WHAT_SCREEN message; that message resizes the
 * surface, starts playback and seeks to any position saved in currentPosition. Rotation and
 * surface loss stop the player and save the position, so the next prepare resumes from it. Errors,
 * completion and closing each go through a confirm popup.
 */
package com.selvinia.cc.ui.live;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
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
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;
import com.selvinia.cc.websocket.CommonWebSocketClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 播放视频
 *
 */
public class LiveVideoRePlayerActivity extends FragmentActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, LiveDataObserver {

    private static final String TAG = "LiveVideoRePlayerActivity";
    // 消息ID-重新连接
    private static final int MESSAGE_ID_RECONNECTING = 0X01;

    // 消息ID-设置surfaceView分辨率
    private static final int WHAT_SCREEN = 0X02;
    // 播放 状态码
    public static final int PLAY_CODE = 10001;
    // 暂停 状态码
    public static final int PAUSE_CODE = 10002;
    // 视频断开 状态码
    public static final int VIDEO_DISCONNECT = 10003;

    enum VIDEOSTATUS {UNSTART, PLAY, PAUSE, DISCCONNECTED, TRANSCODING}
    private MediaPlayer mMediaPlayer;// 播放引擎

    /**
     * Created in setListener, so anything that posts to it must run after onCreate has reached
     * that step; it carries WHAT_SCREEN, the 10010 avatar message and the control-hiding runnable.
     */
    private WeakRefHandler mHandler;
    private SurfaceView mSurfaceView1; // 播放画面
    private RelativeLayout layout_surface_view, layout_video_title;
    private TextView title, chat, intro, playStatus;
    private ImageView play, full, ivChat, ivIntro;
    private View mLoadingView, layout_comment_view; // 加载动画画面
    private LinearLayout LL_emotion, layout_play, layout_heads;
    private String owner_oid;
    /**
     * Used as a set of face URLs, so an avatar that is already known is not appended to listheads
     * again.
     */
    private Map<String, String> headurls = new HashMap<>();
    /**
     * Face URLs in arrival order; the newest entries are at the end and are the ones drawn.
     */
    private List<String> listheads = new ArrayList<>();
    // 视频宽高、屏幕宽高
    private int vWidth, vHeight, screenWidth, screenHeight;

    private String mVideoPath = null;// 影片路径
    private boolean mIsStopped = false; // 停止标志位

    // app状态 Paused状态
    private boolean mIsActivityPaused = true;

    // 视频状态
    VIDEOSTATUS videoStatus = VIDEOSTATUS.UNSTART;

    /**
     * Set by onError and cleared by onPrepared; nothing in this class reads it.
     */
    private boolean isError = false;

    /**
     * Counts automatic restarts after timeout errors; onPrepared sets it back to 0, so the limit
     * applies to each run of consecutive failures.
     */
    private int reStartCount = 0;
    private final int reStartCountMax = 2;

    private SurfaceHolder mSurfaceHolder;

    /**
     * Once set, later error callbacks do not stack more "cannot play" popups on top of the first
     * one.
     */
    private boolean isConotPlayShow = false;
    private EmojiconEditText etComment;

    /**
     * Playback position in ms to resume from, or -1 for none; stopAndNotePosition writes it and
     * the WHAT_SCREEN handler seeks to it and then clears it back to -1.
     */
    private int currentPosition = -1;
    private LinearLayout layout_content;
    private LiveBean liveBean;

    LivtChatFramgnet chatFramgnet;
    LiveIntroFragment introFragment;
    private Button send;
    private ImageView ivEmoj;

    /**
     * True only between a finished WHAT_SCREEN setup and the next stop; it gates the fullscreen
     * toggle, the back-to-portrait path and showing the play controls on touch.
     */
    private boolean isCanPlay = false;
    private static final int SHOW_PLAY_VIEW = 10005;
    private static final int HIDE_PLAY_VIEW = 10006;
    public static final int MESSAGE_TIME_COUNTER = 10004;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // findViews must run before initData, because initData writes the title into a view found
        // there.
        setContentView(R.layout.activity_media_replayer);
        findViews();
        initData();
        // initData has already called finish() when the extra is missing; returning here keeps the
        // rest of setup from using a null liveBean.
        if (null == liveBean) {
            return;
        }
        initConfig();
        setListener();
        // The fragments are created before getLiveInfo, whose success callback calls
        // introFragment.
        initChatFragment();
        initGroupData();
        getLiveInfo();
    }

    private void findViews() {
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        // The content area starts at a fixed height from resources; lockContentHeight and
        // unlockContentHeightDelayed later change this same LayoutParams object.
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        contentParams.height = (int) getResources().getDimension(R.dimen.live_commont_height);
        layout_content.setLayoutParams(contentParams);
        send = (Button) findViewById(R.id.send);
        ivEmoj = (ImageView) findViewById(R.id.ivEmoj);
        etComment = (EmojiconEditText) findViewById(R.id.etComment);
        etComment.setTextSize(15);
        LL_emotion = (LinearLayout) findViewById(R.id.LL_emotion);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        mLoadingView = findViewById(R.id.LoadingView);
        mSurfaceView1 = (SurfaceView) findViewById(R.id.SurfaceView);
        layout_surface_view = (RelativeLayout) findViewById(R.id.layout_surface_view);
        layout_video_title = (RelativeLayout) findViewById(R.id.layout_video_title);
        int screen_width = XwgcApplication.getInstance().screen_width;
        // Gives the video area a 16:9 box under the title bar; for example a 1080 px wide screen
        // gives 1080*9/16 = 607 px (integer division drops the .5).
        int surface_height = screen_width * 9 / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, surface_height);
        layoutParams.addRule(RelativeLayout.BELOW, layout_video_title.getId());
        layout_surface_view.setLayoutParams(layoutParams);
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

    private void initData() {
        liveBean = (LiveBean) getIntent().getSerializableExtra("live_bean");
        if (null == liveBean) {
            finish();
            return;
        }
        title.setText(liveBean.getTitle());
        String media = liveBean.getMedia();

        // A .mp4 address becomes the playback path, while any other non-empty address is treated
        // as still being transcoded: the user gets a toast, the activity stays open and mVideoPath
        // stays null.
        if (!StringUtil.isEmpty(media)) {
            if (media.endsWith(".mp4")) {
                mVideoPath = media;
            } else {
                Toast.makeText(this, "视频正在转码处理中，请稍后播放", Toast.LENGTH_SHORT).show();
            }
        } else {
            // An empty address closes the activity; finish() only takes effect after onCreate
            // returns.
            Toast.makeText(this, "此录播视频地址无效", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void showCodingDialog(String msg) {
        // Both buttons of this popup close the activity.
        PopupWindowUtil.getInstance().initCancelOkView(this, mSurfaceView1, new OKListenter() {
            @Override
            public void okClick() {
                finish();
            }

            @Override
            public void cancelClick() {
                finish();
            }

            @Override
            public void okClick(String content) {

            }
        }, "提示", msg);
    }

    private void setListener() {
        //注册数据监听
        LiveManagerSubject.getInstance().registerDataSubject(this);
        //点击表情的监听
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


        mHandler = new WeakRefHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case WHAT_SCREEN: {
                        int width = msg.arg1;
                        int height = msg.arg2;
                        // 无论何种模式下，改变显示比例无非是改变surfaceView的大小
                        RelativeLayout.LayoutParams params_hor = new RelativeLayout.LayoutParams(width, height);

                        // 拉伸后调节显示界面大小
                        mSurfaceView1.setLayoutParams(params_hor);

                        // Playback starts only here, after the surface has been sized, so the
                        // first frame is drawn at the final size.
                        mMediaPlayer.start(); // 播放

                        // Resumes from the position saved before rotation or surface loss;
                        // clearing it to -1 makes later prepares start from the beginning.
                        if (currentPosition != -1) {
                            mMediaPlayer.seekTo(currentPosition);
                            currentPosition = -1;
                        }
                        mLoadingView.setVisibility(View.INVISIBLE);
                        isCanPlay = true;
                        setPlayStat();
                        mHandler.removeCallbacks(null);
                        // Starts the 2-second timer that hides the play controls again.
                        hidePlayView();
                    }
                    break;
                    case 10010:
                        //用户头像
                        LiveChatRec data = (LiveChatRec) msg.obj;
                        if (data != null) {
                            initUserChatImageViews(data);
                        }
                        break;
                }
            }
        };
        etComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmotionLayout(true);
                // Returning false lets the EditText still handle the touch, so it gains focus and
                // places the cursor.
                return false;
            }
        });

        layout_surface_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmotionLayout(false);
                // Touching the video reveals the play/pause bar only when playback is set up;
                // hidePlayView then hides it after 2 seconds.
                if (isCanPlay) {
                    layout_play.setVisibility(View.VISIBLE);
                    hidePlayView();
                }
                return false;
            }
        });
    }

    //初始化播放视频
    private void initConfig() {
        // 在activity中初始化播放控件
        mSurfaceHolder = mSurfaceView1.getHolder();
        // The callback decides when the player attaches to the surface and when it records the
        // position; see mCallBack.
        mSurfaceHolder.addCallback(mCallBack); // 回调接口实现，用于开启和停止视频线程
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        // Failures of setDataSource are only printed here; surfaceCreated resets the player and
        // sets the source again before preparing, and reports a failure there.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mMediaPlayer.setDataSource(mVideoPath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getScreenWidAndHeight();
    }


    // 获取屏幕宽高，保存至成员变量中
    private void getScreenWidAndHeight() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // These values are read later by resetVideoSize to fit the video into the current screen
        // size.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    // activity旋转时，需要改变的地方
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 检测屏幕的方向：纵向或横向
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
           //横屏
            full.setImageResource(R.drawable.live_minimize);
            // In landscape both the container and the SurfaceView fill the screen, and the title,
            // data and comment areas are hidden so only the video and a back button remain.
            RelativeLayout.LayoutParams params_hor = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layout_surface_view.setLayoutParams(params_hor);
            mSurfaceView1.setLayoutParams(params_hor);
            layout_comment_view.setVisibility(View.GONE);
            findViewById(R.id.layout_data).setVisibility(View.GONE);
            layout_video_title.setVisibility(View.GONE);
            findViewById(R.id.live_back).setVisibility(View.VISIBLE);

        } else {
            //竖屏
            full.setImageResource(R.drawable.live_maximize);
            int screen_width = XwgcApplication.getInstance().screen_width;
            // Portrait restores the same 16:9 box that findViews computes below the title bar.
            int surface_height = screen_width * 9 / 16;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, surface_height);
            layoutParams.addRule(RelativeLayout.BELOW, layout_video_title.getId());
            layout_surface_view.setLayoutParams(layoutParams);
            layout_comment_view.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
            layout_video_title.setVisibility(View.VISIBLE);
            findViewById(R.id.live_back).setVisibility(View.GONE);
        }
        // The screen size is read again after rotation so the next resetVideoSize uses the new
        // width and height.
        getScreenWidAndHeight();
        // The player was stopped by whoever requested the rotation; preparing again leads back
        // through onPrepared and WHAT_SCREEN, which resume at currentPosition.
        resetPlayer();
    }


    // 根据视频资源大小 和 屏幕大小，重新设置surfaceView大小
    private void resetVideoSize(boolean isOnPrepared) {
        int sw = screenWidth;
        int sh = screenHeight;

        // 待确定的Surface显示宽高
        int width, height;

        // A video larger than the screen on either side is shrunk by the larger of the two ratios
        // so both sides fit; for example a 2000x1000 video on a 1000x2000 screen gives ratios 2
        // and 0.5, so it is divided by 2 to 1000x500.
        if (vWidth > sw || vHeight > sh) {

            float widthRatio = Math.max((float) vWidth / sw, (float) vHeight / sh);
            width = (int) Math.ceil(vWidth / widthRatio);
            height = (int) Math.ceil(vHeight / widthRatio);

        } else {

            // A video that already fits is scaled up until one side fills the screen while the
            // other side still fits.
            // Example: 640x360 on a 1920x1080 screen becomes 1920x1080, and 360x640 on a 1080x1920
            // screen becomes 1080x1920.
            float fitRatio = Math.min((float) sw / vWidth, (float) sh / vHeight);
            width = (int) Math.ceil(vWidth * fitRatio);
            height = (int) Math.ceil(vHeight * fitRatio);

        }

        // The only caller, in onPrepared, passes true; with false the size is computed and then
        // dropped.
        if (isOnPrepared) {
//			在onPrepared时你需要通知handler修改surfaceView的布局
            Message.obtain(mHandler, WHAT_SCREEN,
                    width, height).sendToTarget();
        }

    }


    private void resetPlayer() {

        // reset returns the player to its idle state, which setDataSource and prepareAsync
        // require; preparation finishes in mOnPreparedListener or fails in mOnErrorListener.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 错误显示dialog（返回按钮，重播按钮可用）
    private void canotPlay() {
        if (!isConotPlayShow) {
            isConotPlayShow = true;
            PopupWindowUtil.getInstance().initCancelOkView(this, mSurfaceView1, new OKListenter() {
                @Override
                public void okClick() {
                    // Retry prepares the same path again; a successful prepare dismisses the popup
                    // through onPrepared.
                    resetPlayer();
                }

                @Override
                public void cancelClick() {
                    // Releases the player and clears queued handler work before the activity
                    // closes.
                    readyToFinish();
                    finish();
                }

                @Override
                public void okClick(String content) {

                }
            }, "提示", "视频无法播放 重试?");
        }
    }

    private void readyToFinish() {
        // 停止后的一些操作(清除界面等)
        if (mMediaPlayer != null) {
            // The null check turns a second call (the cancel button and then onDestroy) into a
            // no-op for the player.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mHandler != null) {
            // Drops pending WHAT_SCREEN, avatar and hide-controls work so none of it runs against
            // a released player.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // 视频播放后弹出确认框
    private void showCompleteDialog() {
        PopupWindowUtil.getInstance().initCancelOkView(this, mSurfaceView1, new OKListenter() {
            @Override
            public void okClick() {
                // Replay rewinds to 0 and starts straight away; cancel rewinds too but leaves the
                // player paused and shows the paused state.
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            }

            @Override
            public void cancelClick() {

                mMediaPlayer.seekTo(0);
                setPauseStat();
            }

            @Override
            public void okClick(String content) {

            }
        }, "提示", "重新播放?");
    }

    //解析播放地址
    public PlayUrlBean getPlayUrFromJson(String josn) {
        PlayUrlBean bean = null;
        // Returns null for an empty string or for JSON that Gson cannot parse into PlayUrlBean.
        if (!TextUtils.isEmpty(josn)) {
            try {
                bean = new Gson().fromJson(josn, PlayUrlBean.class);
            } catch (Exception e) {

            }
        }
        return bean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and handler are released before the observer is unregistered.
        readyToFinish();
        LiveManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etComment, emojicon);
    }

    private void lockContentHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
        // Fixes the content area at its current pixel height with no weight, so it does not jump
        // while the keyboard and the emoji panel swap places.
        layoutParams.height = layout_content.getHeight();
        layoutParams.weight = 0.0F;
    }

    private void unlockContentHeightDelayed() {
        // After 200 ms, once the swap has been laid out, weight 1 lets the area fill the free
        // space again.
        etComment.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) layout_content.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    public void emojiClick() {
        // Three cases: an open emoji panel is swapped for the keyboard, an open keyboard is
        // swapped for the panel, and with neither open the panel just opens; the height lock is
        // used only for a swap.
        if (LL_emotion.isShown()) {
            lockContentHeight();
            hideEmotionLayout(true);
            unlockContentHeightDelayed();
        } else {
            if (Utils.isSoftInputShown(this)) {
                lockContentHeight();
                showEmotionLayout();
                unlockContentHeightDelayed();
            } else {
                showEmotionLayout();
            }
        }
    }

    private void showEmotionLayout() {
        // The keyboard is hidden first and the panel appears 100 ms later, so it can take on the
        // keyboard's height and fill the same space.
        Utils.hideKeyboard(etComment);
        LL_emotion.postDelayed(new Runnable() {
            @Override
            public void run() {
                int softInputHeight = Utils.getKeyboardHeight(LiveVideoRePlayerActivity.this);
                // A height of 0 or less means no keyboard height is known, and the panel keeps its
                // layout height.
                if (softInputHeight > 0) {
                    LL_emotion.getLayoutParams().height = softInputHeight;
                }
                LL_emotion.setVisibility(View.VISIBLE);
            }
        }, 100L);

    }

    /**
     * 隐藏表情选择框
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        if (LL_emotion.isShown()) {
            LL_emotion.setVisibility(View.GONE);
        }
        // true hands focus to the keyboard, as when the text field is touched; false closes both,
        // as when the video is touched or a message is sent.
        if (showSoftInput) {
            Utils.showKeyboard(etComment);
        } else {
            Utils.hideKeyboard(etComment);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send) {
            sendLiveMessage();
        } else if (v.getId() == R.id.close) {
            showcloseDialog();
        } else if (v.getId() == R.id.layout_play) {
            clickPlayView();
        } else if (v.getId() == R.id.full) {
            //全屏翻转
            if (isCanPlay) {
                isCanPlay = false;
                currentPosition = stopAndNotePosition();
                mLoadingView.setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(null);
                hidePlayView();
                // Requesting the other orientation triggers onConfigurationChanged, which
                // re-prepares the player.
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

    private int stopAndNotePosition() {
        // Returns -1 when there is no player, which makes WHAT_SCREEN start from the beginning.
        int currentPosition = -1;
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.stop();
        }
        return currentPosition;
    }

    //暂停/播放
    private void clickPlayView() {
        // A single button switches between pause and play based on the player's current state, and
        // the label and icon follow.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();//暂停
            setPauseStat();
        } else {
            mMediaPlayer.start();// 播放
            setPlayStat();
        }
    }

    private void setPlayStat() {
        play.setImageResource(R.drawable.live_play);
        playStatus.setText("正在播放");
    }

    private void setPauseStat() {
        play.setImageResource(R.drawable.live_pause);
        playStatus.setText("暂停播放");
    }

    //点击聊天
    private void clickChat() {
        // The comment input is shown only with the chat tab; clickIntro hides it.
        layout_comment_view.setVisibility(View.VISIBLE);
        chat.setTextColor(getResources().getColor(R.color.live_orange));
        intro.setTextColor(getResources().getColor(R.color.white));
        ivChat.setImageResource(R.drawable.live_chat_selected);
        ivIntro.setImageResource(R.drawable.live_info);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Both fragments stay added and are only shown or hidden, so switching tabs does not
        // recreate them.
        transaction.show(chatFramgnet).hide(introFragment).commit();
        findViewById(R.id.line_chat).setVisibility(View.VISIBLE);
        findViewById(R.id.line_intro).setVisibility(View.INVISIBLE);
    }

    //点击介绍
    private void clickIntro() {
        layout_comment_view.setVisibility(View.GONE);
        intro.setTextColor(getResources().getColor(R.color.live_orange));
        chat.setTextColor(getResources().getColor(R.color.white));

        ivChat.setImageResource(R.drawable.live_chat);
        ivIntro.setImageResource(R.drawable.live_info_selected);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.show(introFragment).hide(chatFramgnet).commit();
        findViewById(R.id.line_chat).setVisibility(View.INVISIBLE);
        findViewById(R.id.line_intro).setVisibility(View.VISIBLE);
    }

    /**
     * 发送消息
     */
    private void sendLiveMessage() {
        // Input is trimmed, so text made only of spaces counts as empty.
        String comment = etComment.getText().toString().trim();
        if (StringUtil.isEmpty(comment)) {
            Utils.showToast(getApplicationContext(), "请输入内容");
        } else {
            // The text is cleared only when the socket client reports the send went through; on
            // failure the text stays for a retry.
            if (CommonWebSocketClient.getInstance().sendCommonMsg(comment)) {
                etComment.setText("");
                hideEmotionLayout(false);
            } else {
                Utils.showToast(getApplicationContext(), "发送失败，请重试");
            }
        }
    }

    public void showcloseDialog() {
        PopupWindowUtil.getInstance().initCancelOkView(this, mSurfaceView1, new OKListenter() {
            @Override
            public void okClick() {
                // Confirming sends the logout message and closes; cancelling just dismisses the
                // popup.
                closePlay();
            }

            @Override
            public void cancelClick() {
            }

            @Override
            public void okClick(String content) {

            }
        }, "提示", "确定退出直播吗?");
    }

    //物理按键
    @Override
    public void onBackPressed() {
        backOrclose(null);
    }

    //退出直播
    public void backOrclose(View v) {
        // In landscape, back first returns to portrait: it saves the position and stops the
        // player, and onConfigurationChanged re-prepares it. While playback is not yet set up,
        // back does nothing in landscape.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (isCanPlay) {
                isCanPlay = false;
                currentPosition = stopAndNotePosition();
                layout_play.setVisibility(View.INVISIBLE);
                mLoadingView.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            showcloseDialog();
        }
    }

    /**
     * 退出播放
     */
    private void closePlay() {
        try {
            // A failure to send the logout message is only printed; the activity closes anyway.
            CommonWebSocketClient.getInstance().sendLogoutMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void hidePlayView() {
        // Removing the pending runnable first means each call restarts the 2-second countdown
        // instead of queuing another hide.
        mHandler.removeCallbacks(hidePlayRunnable);
        mHandler.postDelayed(hidePlayRunnable, 2000);
    }

    private final Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            layout_play.setVisibility(View.INVISIBLE);
        }
    };
    ////////////////////////////////视频播放逻辑问题/////////////////////////////////

    // SurfaceHolder.Callback － 生命周期
    private SurfaceHolder.Callback mCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
            // 在创建surface时设置显示视频
            DebugUtils.error(TAG, "surfaceCreated");
            // Each time the surface is created, any open popup is closed and the loading view
            // stays up until WHAT_SCREEN clears it.
            PopupWindowUtil.getInstance().dismissPopuWindow();
            mLoadingView.setVisibility(View.VISIBLE);
            isCanPlay = false;
            if (mSurfaceHolder != null) {
                // readyToFinish sets the player to null after releasing it, so a new one is built
                // with its listeners before use.
                if (mMediaPlayer == null) {
                    initConfig();
                }
                try {
                    // reset clears the source set in initConfig or by an earlier run, so
                    // setDataSource can be called again from the idle state.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mVideoPath);
                    // The player must be attached to this surface before preparing, or the video
                    // would have nowhere to draw.
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                    mMediaPlayer.setScreenOnWhilePlaying(true);
                    mMediaPlayer.setLooping(false);//不循环播放
                    mMediaPlayer.prepareAsync();
                } catch (Exception ex) {
                    mLoadingView.setVisibility(View.INVISIBLE);
                    // Any failure while setting up, including a null path, hides the loading view
                    // and offers the retry popup.
                    canotPlay();

                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            // 当销毁surface时，停止视频播放,并记录播放位置
            DebugUtils.error(TAG, "surfaceDestroyed");
            // The saved position lets the next surfaceCreated → onPrepared → WHAT_SCREEN pass
            // resume where playback stopped.
            currentPosition = stopAndNotePosition();
        }
    };

    // prepare完成后
    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // 该函数开始播放视频
            DebugUtils.error(TAG, "onPrepared");
            vWidth = mMediaPlayer.getVideoWidth();
            vHeight = mMediaPlayer.getVideoHeight();
            // A width or height of 0 means the player reports no video size, which is treated as
            // unplayable; this also protects the divisions in resetVideoSize.
            if (vWidth != 0 && vHeight != 0) {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                isError = false;
                // A successful prepare ends any chain of timeout retries, so the next timeout gets
                // the full retry allowance again.
                reStartCount = 0;
                // resetVideoSize is posted to the handler rather than called directly, and it
                // posts WHAT_SCREEN in turn.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetVideoSize(true);
                    }
                });
            } else {
                canotPlay();
            }
        }
    };
    // 当视频播放完毕后触发该事件
    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            showCompleteDialog();
        }
    };
    // 缓冲时触发
    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Only the loading view changes here; the player itself pauses and resumes during
            // buffering.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {// 开始缓存，暂停播放

                mLoadingView.setVisibility(View.VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {// 缓存完成，继续播放

                mLoadingView.setVisibility(View.INVISIBLE);

            }
            // Returning true marks every info event as handled.
            return true;
        }
    };
    // 播放错误时触发
    MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            DebugUtils.error(TAG, "what : " + what + " extra : " + extra);
            isError = true;

            if (mHandler != null) {
                // Clears pending resize and hide work so a queued WHAT_SCREEN cannot call start on
                // a player that has failed.
                mHandler.removeCallbacksAndMessages(null);
            }

            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {// 服务崩溃
                    canotPlay();
                }
                break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                    // 超时则自动重启，最多重启reStartCountMax次
                    if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT && reStartCount < reStartCountMax) {
                        reStartCount++;
                        DebugUtils.error(TAG, "ERROR 自动重启 第 " + reStartCount + "次");
                        resetPlayer();
                    } else {
                        canotPlay();
                    }
                }
                break;
                default:
                    canotPlay();
                    break;
            }
            // 当播放错误时如果不return true，则会触发oncompletion
            return true;
        }
    };

    @Override
    public void onMessage(LiveChatRec message) {

    }

    private void initUserChatImageViews(LiveChatRec liveChatRec) {
        try {
            // Records without a face URL are ignored; all exceptions in building the row are
            // caught and printed.
            if (liveChatRec != null && !StringUtil.isEmpty(liveChatRec.getFrom_client_face())) {
                DebugUtils.error("face:" + new Gson().toJson(liveChatRec));
                if (StringUtil.isEmpty(headurls.get(liveChatRec.getFrom_client_face()))) {
                    headurls.put(liveChatRec.getFrom_client_face(), liveChatRec.getFrom_client_face());
                    listheads.add(liveChatRec.getFrom_client_face());
                }
                if (listheads != null && listheads.size() > 0) {
                    layout_heads.removeAllViews();
                    DebugUtils.error("headsUrl:" + new Gson().toJson(listheads));
                    for (int i = 0; i < listheads.size(); i++) {
                        // Only the last three URLs are drawn, newest first; for example with [a,
                        // b, c, d] the row shows d, c, b.
                        if (i < 3) {
                            String headUrl = listheads.get(listheads.size() - 1 - i);
                            CircleImage2View circleImage = new CircleImage2View(this);
                            circleImage.setBorderWidth(4);
                            circleImage.setBorderColor(getResources().getColor(R.color.white));
                            circleImage.setTag(headUrl);
                            ImageLoader.getInstance().displayImage(headUrl, circleImage);
                            // Sizes here are raw pixels (80x80 with a 10 px right margin), not dp.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            layoutParams.setMargins(0, 0, 10, 0);
                            layout_heads.addView(circleImage, layoutParams);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在线统计
    private void blivegetStreamOnlineCount() {
        try {
            if (liveBean != null) {
                // An empty oids array throws here inside the try, and the request is then not
                // sent.
                String stream_name = liveBean.getOids()[0];
                // owner_oid comes from initGroupData and stays null when no group is stored.
                QGHttpRequest.getInstance().blivegetStreamOnlineCount(this, XwgUtils.getUserUUID(getApplicationContext()), liveBean.getLid(), liveBean.getTopoid(), owner_oid, new QGHttpHandler<LiveStatusResultBean>(this) {
                    @Override
                    public void onGetDataSuccess(LiveStatusResultBean liveStatusResultBean) {
                        if (liveStatusResultBean == null || liveStatusResultBean.item != null) {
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

    private void initGroupData() {
        try {
            List<Mygroup> grouplist = LitePal.findAll(Mygroup.class);
            // Takes the gid of the first stored group as owner_oid.
            if (grouplist != null && grouplist.size() > 0) {
                Mygroup mygroup = grouplist.get(0);
                owner_oid = mygroup.getGid();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取直播信息
    private void getLiveInfo() {
        QGHttpRequest.getInstance().bliveGetInfo(this, XwgUtils.getUserUUID(getApplicationContext()), liveBean.getLid(), liveBean.getTopoid(), new QGHttpHandler<LiveResultBean>(this) {
            @Override
            public void onGetDataSuccess(LiveResultBean liveResultBean) {
                // Only status 1 with a play-URL object replaces liveBean: the play URLs are stored
                // as a JSON string, the original lid is copied over, matching rows are updated in
                // the local database and the intro fragment gets the content.
                if (null != liveResultBean && null != liveResultBean.item && liveResultBean.status == 1) {
                    if (liveResultBean.item.playurl != null) {
                        try {
                            liveResultBean.item.setPlayurls(new Gson().toJson(liveResultBean.item.playurl).toString());
                            liveResultBean.item.setLid(liveBean.getLid());
                            liveBean = liveResultBean.item;
                            liveBean.updateAll("lid=?", liveBean.getLid());
                            PlayUrlBean bean = liveResultBean.item.playurl;
                            introFragment.initWebViewConfig(liveBean.getContent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (null != liveResultBean && liveResultBean.status == -1) {
                    // Status -1 deletes the local record of this session.
                    liveBean.delete();
                } else if (null != liveResultBean) {
                    // Any other response shows the server's message when one is present.
                    if (!StringUtil.isEmpty(liveResultBean.message))
                        Utils.showToast(getApplicationContext(), liveResultBean.message);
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

    private void initChatFragment() {
        Bundle args = new Bundle();
        args.putSerializable("live_bean", liveBean);
        chatFramgnet = new LivtChatFramgnet();
        introFragment = new LiveIntroFragment();
        chatFramgnet.setArguments(args);
        introFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, chatFramgnet);
        transaction.add(R.id.fragment_container, introFragment);
        // Both fragments share one container; chat is shown first and intro is hidden, matching
        // the default tab styling.
        transaction.show(chatFramgnet).hide(introFragment).commit();
    }
}
