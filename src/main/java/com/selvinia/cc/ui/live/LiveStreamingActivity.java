/*
 * Runs the broadcaster side of a live room: it captures camera and microphone through a
 * MediaStreamingManager and pushes them to a publish URL that the server supplies, with chat and
 * intro fragments under the preview. onCreate reads the LiveBean, which also checks the start time
 * and may request the publish URL. It then builds the profile and the camera and microphone
 * settings, prepares the manager in initViews, registers the callbacks and fetches the live info.
 * Streaming actions go through handler messages on the main looper. Manager state callbacks set
 * playState and drive a retry chain that marks the stream disconnected if STREAMING is not reached
 * within about five seconds.
 */
package com.selvinia.cc.ui.live;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qiniu.android.dns.local.Resolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.av.common.PLFourCC;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LiveBean;
import com.selvinia.cc.bean.LivePublishBean;
import com.selvinia.cc.bean.LivePublishResultBean;
import com.selvinia.cc.bean.LiveResultBean;
import com.selvinia.cc.bean.PlayUrlBean;
import com.selvinia.cc.chat.LiveChatClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.callback.OnDialogListener;
import com.selvinia.cc.ui.live.render.FrameRenderer;
import com.selvinia.cc.ui.live.view.CameraPreviewFrameView;
import com.selvinia.cc.ui.live.view.RotateLayout;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.DateUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowHelper;
import com.selvinia.cc.util.string.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity itself is the manager's state, session, status, preview, audio and surface
 * listener. It is also the emoji panel's click and backspace listener and the preview view's tap
 * and zoom listener.
 */
public class LiveStreamingActivity extends FragmentActivity implements View.OnClickListener,
		View.OnLayoutChangeListener, AudioSourceCallback, StreamStatusCallback,
		StreamingPreviewCallback, StreamingSessionListener, StreamingStateChangedListener,
		SurfaceTextureCallback,EmojiconGridFragment.OnEmojiconClickedListener,EmojiconsFragment.OnEmojiconBackspaceClickedListener,CameraPreviewFrameView.Listener {

	/**
	 * Set by onStateChanged for most states and written to streamingStatusView at the end of every
	 * onStateChanged call.
	 */
	protected String statusText;
	private static final String TAG_UNUSED = "LiveStreamingActivity";
	/**
	 * Message codes 0 to 6 are handled by the handler below. Start and stop are debounced by 50
	 * ms, and mute and beauty are only queued when none is pending.
	 */
	public static final int MSG_START_STREAMING = 0;
	public static final int MSG_STOP_STREAMING = 1;
	public static final int MSG_ZOOM = 2;
	public static final int MSG_MUTE = 3;
	public static final int MSG_BEAUTY = 4;
	public static final int MSG_PAUSE=5;
	public static final int MSG_RESUME=6;
	/**
	 * Delay for a queued MSG_ZOOM, so zoom gestures reach the manager at most once every 33 ms
	 * (about 30 times a second).
	 */
	public static final int ZOOM_INTERVAL_MS = 33;
	/** 隐藏正在加载页面 */
	public static final int MSG_HIDE_LOADING = 10002;
	/** 展现正在加载页面 */
	public static final int MSG_SHOW_LOADING = 10003;
	/** 直播流已经断开 */
	public static final int MSG_DISCONNECTED = 10004;
	/** 重试 */
	public static final int MSG_RETRY = 10005;
	/** 刷新按钮状态 */
	public static final int MSG_REFRESH_STATUS = 10006;
	/**隐藏播放按钮**/
	public static final int MSG_HIDE_PLAY_LAYOUT = 10007;
	
	// video
	private RelativeLayout surfaceLayout;
	/**
	 * Overlay with the play button and status text. refreshPlayStatus shows it, and
	 * MSG_HIDE_PLAY_LAYOUT hides it only while playState is PLAY.
	 */
	private LinearLayout playLayout;
	private RelativeLayout videoTitleLayout;
	/**
	 * Both this layout and previewView are handed to the MediaStreamingManager constructor in
	 * initViews.
	 */
	private AspectFrameLayout aspectLayout;
	private CameraPreviewFrameView previewView;
	/**
	 * Shown while waiting for the stream to connect. refreshPlayStatus and MSG_HIDE_LOADING hide
	 * it.
	 */
	private View loadingView;
	
	// video bottom bar
	private ImageView fullButton;
	private ImageView playButton;
	private TextView playStatusView;

	// others
	private View rootView;
	private TextView titleView;
	private View commentView;
	private TextView chatTab;
	private TextView introTab;
	private ImageView chatIcon;
	private ImageView introIcon;
	private EmojiconEditText commentEditText;
	private LinearLayout emotionLayout;
	private LinearLayout contentLayout;
	private LinearLayout bottomLayout;
	private ImageView emojiButton;
	private Button sendButton;
	private Button muteButton;
	private Button torchButton;
	private Button cameraSwitchButton;
	private Button captureButton;
	private Button orientationButton;
	private Button beautyButton;
	protected TextView streamingStatusView;
	
	private TextView logInfoView;
	private TextView streamStatusView;

	// all state
	PlayState playState;

	// data
	private LiveBean liveBean;

	/**
	 * Both fragments share R.id.fragment_container and are switched by show and hide transactions,
	 * never by replace.
	 */
	LivtChatFramgnet chatFragment;
	LiveIntroFragment introFragment;

	protected Button toggleRecordButton;

	/**
	 * Starts as the ordinal of the facing picked by chooseCameraFacing. CameraSwitcher advances it
	 * modulo the camera count and maps it back to a facing by comparing ordinals.
	 */
	private int currentCameraId;


	/**
	 * Written both on the start worker thread and in UI-thread runnables. The record button reads
	 * it to choose between stop and start.
	 */
	protected boolean streaming = false;
	/**
	 * Flipped inside a block synchronized on the activity, on a fresh thread per click, so two
	 * quick clicks toggle in turn.
	 */
	private boolean torchOn = false;
	private boolean muted = false;
	private boolean beautyOn = false;
	/**
	 * Flipped by EncodingOrientationSwitcher. It chooses the requested screen orientation and the
	 * orientation button's label.
	 */
	private boolean portraitEncoding = true;

	/**
	 * Only ever appended to: IOERROR, DISCONNECTED and unauthorized-URL lines. It is shown in
	 * logInfoView when that view exists.
	 */
	protected String logText = "\n";
	/**
	 * Set when an orientation switch stops streaming. The next SHUTDOWN state clears it and starts
	 * streaming again.
	 */
	private boolean orientationSwitchPending = false;
	/**
	 * True from the READY state until pausePlay. Tap-to-focus and zoom are ignored while it is
	 * false.
	 */
	protected boolean ready = false;
	
	// enc mode
	protected MediaStreamingManager streamingManager;
	protected StreamingProfile streamingProfile;
	protected CameraStreamingSetting cameraSetting;
	protected MicrophoneStreamingSetting microphoneSetting;
	/**
	 * Built as url + key from the publish response. It is put back into the profile on every
	 * orientation switch.
	 */
	protected String publishUrl;
	// extra
	protected JSONObject extraJson;

	/**
	 * The last clamped zoom level from onZoomChanged. MSG_ZOOM applies whatever value is current
	 * when it runs.
	 */
	private int zoomValue = 0;
	/**
	 * Stays 0 until the READY state fetches the camera's maximum, so zoom gestures before then
	 * compute 0.
	 */
	private int maxZoom = 0;

	/**
	 * Receives the surface lifecycle callbacks and draws each texture frame.
	 */
	private FrameRenderer renderer = new FrameRenderer();

	/**
	 * These three Runnables are single shared instances, so removeCallbacks can drop a pending
	 * copy before the task is posted again.
	 */
	private CaptureFrameTask captureTask = new CaptureFrameTask();
	private CameraSwitcher cameraSwitchTask = new CameraSwitcher();
	private EncodingOrientationSwitcher orientationTask = new EncodingOrientationSwitcher();

	/**
	 * Order matters here. loadLiveBean may finish the activity and leave liveBean null, and the
	 * return then skips all setup. initViews needs the three settings objects because it builds
	 * and prepares the manager. bindListeners and ensureFocusIndicator need the manager.
	 * requestPlayUrl's callback uses introFragment, which initFragments creates.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Keeps the display awake for the whole time the activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loadLiveBean();
		if (liveBean == null) {
			return;
		}
		setContentView(R.layout.activity_camera_streaming);

		// Audio at 44100 Hz and 96 * 1024 = 98304 bps. Video at 30 fps and 1000 * 1024 = 1,024,000
		// bps. Both go into the AVProfile set on the profile below.
		StreamingProfile.AudioProfile aProfile = new StreamingProfile.AudioProfile(44100, 96 * 1024); 
		StreamingProfile.VideoProfile vProfile = new StreamingProfile.VideoProfile(30, 1000 * 1024, 48);
		StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
		streamingProfile = new StreamingProfile();
		// No publish URL is set here. requestPublishUrl's callback adds it later and hands the
		// whole profile to the manager again through setStreamingProfile.
		streamingProfile.setVideoQuality(StreamingProfile.VIDEO_QUALITY_MEDIUM2)
				.setAudioQuality(StreamingProfile.AUDIO_QUALITY_MEDIUM2)
				.setPreferredVideoEncodingSize(960, 544)
				.setEncodingSizeLevel(1)
				.setEncoderRCMode(StreamingProfile.EncoderRCModes.BITRATE_PRIORITY)
				.setAVProfile(avProfile)
				.setDnsManager(createDnsManager())
				.setAdaptiveBitrateEnable(true)
				.setFpsControllerEnable(true)
				.setStreamStatusConfig(new StreamingProfile.StreamStatusConfig(3))
				.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.LAND)
				.setSendingBufferProfile(
						new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

		// The chosen facing is stored as its enum ordinal so CameraSwitcher can cycle through
		// camera indices from there.
		CameraStreamingSetting.CAMERA_FACING_ID facingId = chooseCameraFacing();
		currentCameraId = facingId.ordinal();
		cameraSetting = new CameraStreamingSetting();
		cameraSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
				.setContinuousFocusModeEnabled(true)
				.setRecordingHint(false)
				.setCameraFacingId(facingId)
				.setBuiltInFaceBeautyEnabled(true)
				.setResetTouchFocusDelayInMs(3000)
				.setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.LARGE)
				.setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9)
				.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f))
				.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
		// Matches the VIDEO_FILTER_BEAUTY filter set just above. MSG_BEAUTY toggles from this
		// starting value.
		beautyOn=true;

		microphoneSetting = new MicrophoneStreamingSetting();
		microphoneSetting.setBluetoothSCOEnabled(false);

		initViews();
		bindListeners();
		ensureFocusIndicator();
		initFragments();

		requestPlayUrl();
	}
	
	
	

	/**
	 * playState is null here unless the start time was in the future (UNSTART). So the first
	 * resume of a started live also posts MSG_RESUME, which shows loading, starts the retry chain
	 * and resumes the manager.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (playState == null || playState != PlayState.UNSTART) {
			handler.sendEmptyMessage(MSG_RESUME);
			// When the screen is held in portrait but encoding is landscape, the landscape screen
			// orientation is requested again.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					&& !portraitEncoding) {// 判断是否要全屏显示
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}
	/**
	 * 恢复播放
	 */
	private void resumePlay() {
		// The loading view and the retry chain run together. If STREAMING does not arrive within
		// about five seconds, MSG_DISCONNECTED marks the live as disconnected.
		loadingView.setVisibility(View.VISIBLE);
		scheduleRetry();
		playLayout.setVisibility(View.GONE);
		streamingManager.resume();
		scheduleHidePlayLayout();
	}

	/**
	 * Removing before posting means the overlay hides 3 seconds after the most recent call, not
	 * the first one.
	 */
	private void scheduleHidePlayLayout() {
		handler.removeMessages(MSG_HIDE_PLAY_LAYOUT);
		handler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_LAYOUT, 3000L);
	}
	/**
	 * Clearing ready and streaming makes zoom, tap focus and the record toggle behave as stopped.
	 * Removing queued MSG_PAUSE drops duplicates posted by onPause or clicks. refreshPlayStatus
	 * then shows the play overlay.
	 */
	private void pausePlay() {
		ready=false;
		streaming=false;
		handler.removeMessages(MSG_PAUSE);
		streamingManager.pause();
		playState=PlayState.PAUSE;
		refreshPlayStatus();
	}

	/**
	 * Only a live in PLAY is paused. Routing through the handler keeps the pause in order with
	 * other queued stream messages.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(playState==PlayState.PLAY){
			handler.sendEmptyMessage(MSG_PAUSE);
		}
	}

	/**
	 * The manager is null when onCreate returned early for a missing LiveBean.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (streamingManager != null) {
			streamingManager.destroy();
		}
	}

	/**
	 * The flag and the pressed state are written together on the UI thread. Any direct write to
	 * streaming by the caller is therefore overwritten by this value once the runnable runs.
	 */
	protected void updateStreamingButton(final boolean enable) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				streaming = enable;
				toggleRecordButton.setPressed(enable);
			}
		});
	}

	/**
	 * Focusable, clickable and enabled always change together, so a disabled button also ignores
	 * keyboard focus.
	 */
	protected void setButtonEnabled(final boolean enable) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toggleRecordButton.setFocusable(enable);
				toggleRecordButton.setClickable(enable);
				toggleRecordButton.setEnabled(enable);
			}
		});
	}

	/**
	 * Debounce: a pending start is dropped and posted again, so several requests within 50 ms lead
	 * to a single startStreaming.
	 */
	protected void requestStartStreaming() {
		handler.removeMessages(MSG_START_STREAMING);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_START_STREAMING), 50L);
	}


	protected void requestStopStreaming() {
		handler.removeMessages(MSG_STOP_STREAMING);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_STOP_STREAMING), 50L);
	}

	/**
	 * When audio recording fails, the manager is switched to the HW_VIDEO_CODEC encoding type and
	 * streaming is started again. Returning true tells the manager the failure was handled here.
	 */
	@Override
	public boolean onRecordAudioFailedHandled(int err) {
		streamingManager.updateEncodingType(AVCodecType.HW_VIDEO_CODEC);
		streamingManager.startStreaming();
		return true;
	}

	/**
	 * The result of the new startStreaming call is reported back as whether the restart was
	 * handled.
	 */
	@Override
	public boolean onRestartStreamingHandled(int err) {
		Log.i(TAG_UNUSED, "onRestartStreamingHandled");
		return streamingManager.startStreaming();
	}

	/**
	 * Returns the first size, in list order, whose height is at least 480. For 320x240, 640x480
	 * and 1280x720 that gives 640x480. A null list or one with no match returns null.
	 */
	@Override
	public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
		if (list != null) {
			for (Camera.Size size : list) {
				if (size.height >= 480) {
					return size;
				}
			}
		}
		return null;
	}

	/**
	 * Focus taps are passed on only once the READY state has been reached. The indicator is looked
	 * up first in case it is still unset.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i(TAG_UNUSED, "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
		if (ready) {
			ensureFocusIndicator();
			streamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
			return true;
		}
		return false;
	}

	/**
	 * The pinch factor scales maxZoom and is clamped to [0, maxZoom]. With maxZoom 40, factor 0.5
	 * gives 20, factor 1.3 gives 52 and is cut to 40, and a negative factor gives 0. zoomValue is
	 * always updated, but a message is queued, and true returned, only when no MSG_ZOOM is
	 * pending.
	 */
	@Override
	public boolean onZoomChanged(float factor) {
		if (ready && streamingManager.isZoomSupported()) {
			zoomValue = (int) (maxZoom * factor);
			zoomValue = Math.min(zoomValue, maxZoom);
			zoomValue = Math.max(0, zoomValue);
			Log.d("LiveStreamingActivity", "zoom ongoing, scale: " + zoomValue + ",factor:" + factor + ",maxZoom:" + maxZoom);
			if (!handler.hasMessages(MSG_ZOOM)) {
				handler.sendMessageDelayed(handler.obtainMessage(MSG_ZOOM), ZOOM_INTERVAL_MS);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom) {
		Log.i(TAG_UNUSED, "view!!!!:" + view);
	}

	@Override
	public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
		Log.i(TAG_UNUSED, "onPreviewFrame " + width + "x" + height + ",fmt:" + (fmt == PLFourCC.FOURCC_I420 ? "I420" : "NV21") + ",ts:" + tsInNanoTime + ",rotation:"+ rotation);
		return true;
	}

	/**
	 * The three surface callbacks drive the renderer's lifecycle in order: init, resize, release.
	 */
	@Override
	public void onSurfaceCreated() {
		Log.i(TAG_UNUSED, "onSurfaceCreated");
		renderer.init(this);
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		Log.i(TAG_UNUSED, "onSurfaceChanged width:" + width + ",height:" + height);
		renderer.onSizeChanged(width, height);
	}

	@Override
	public void onSurfaceDestroyed() {
		Log.i(TAG_UNUSED, "onSurfaceDestroyed");
		renderer.release();
	}

	/**
	 * The renderer's returned texture id is handed back to the manager. The transform matrix is
	 * not passed on.
	 */
	@Override
	public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
		return renderer.drawFrame(texId, texWidth, texHeight);
	}

	@Override
	public void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof) {

	}

	/**
	 * The status callback can come from another thread, so the text is set through runOnUiThread.
	 * Bitrate is divided by 1024, so 1,048,576 shows as 1024 kbps.
	 */
	@Override
	public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				streamStatusView.setText(
						"bitrate:" + streamStatus.totalAVBitrate / 1024 + " kbps"
								+ "\naudio:" + streamStatus.audioFps + " fps"
								+ "\nvideo:" + streamStatus.videoFps + " fps"
				);
			}
		});
	}


	private void updateTorchText(final boolean enable) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (enable) {
					getString(R.string.flash_light_off);
				} else {
					getString(R.string.flash_light_on);
				}
			}
		});
	}

	/**
	 * Central state handler. Cases set statusText, playState and flags, and the final
	 * runOnUiThread writes the log and status text for every state, including those that changed
	 * nothing.
	 */
	@Override
	public void onStateChanged(StreamingState streamingState, Object extra) {
		Log.i(TAG_UNUSED, "StreamingState streamingState:" + streamingState + ",extra:" + extra);
		switch (streamingState) {
			case PREPARING:
				statusText = getString(R.string.string_state_preparing);
				break;
			// READY counts as paused until data flows: loading is shown and the retry chain
			// starts. Then zoom and focus are enabled, the zoom range is read, and a start is
			// requested.
			case READY:
				playState=PlayState.PAUSE;
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
				scheduleRetry();
				//到这里还没有连上
				ready = true;
				maxZoom = streamingManager.getMaxZoom();
				statusText = getString(R.string.string_state_ready);
				requestStartStreaming();
				break;
			case CONNECTING:
				statusText = getString(R.string.string_state_connecting);
				break;
			// Removing MSG_RETRY stops the retry chain. retryCount is not reset here, so a later
			// chain continues from the leftover count.
			case STREAMING:
				playState=PlayState.PLAY;
				handler.removeMessages(MSG_RETRY);
				handler.sendEmptyMessage(MSG_REFRESH_STATUS);
				statusText = getString(R.string.string_state_streaming);
				setButtonEnabled(true);
				updateStreamingButton(true);
				break;
			// A pending orientation switch is completed here by restarting streaming once the old
			// session has shut down.
			case SHUTDOWN:
				statusText = getString(R.string.string_state_ready);
				setButtonEnabled(true);
				updateStreamingButton(false);
				if (orientationSwitchPending) {
					orientationSwitchPending = false;
					requestStartStreaming();
				}
				break;
			case IOERROR:
				logText = logText + "IOERROR" + "\n";
				statusText = getString(R.string.string_state_ready);
				setButtonEnabled(true);
				break;
			case UNKNOWN:
				statusText = getString(R.string.string_state_ready);
				break;
			case OPEN_CAMERA_FAIL:
				AppUtils.showToast(getApplicationContext(), "打开摄像头失败");
				Log.e(TAG_UNUSED, "Open Camera Fail. id:" + extra);
				break;
			case DISCONNECTED:
				logText = logText + "DISCONNECTED" + "\n";
				break;
			case INVALID_STREAMING_URL:
				Log.e(TAG_UNUSED, "Invalid streaming url:" + extra);
				break;
			case UNAUTHORIZED_STREAMING_URL:
				Log.e(TAG_UNUSED, "Unauthorized streaming url:" + extra);
				logText = logText + "Unauthorized Url" + "\n";
				break;
			// The camera id in extra is handed to onCameraSwitched on the UI thread.
			case CAMERA_SWITCHED:
				if (extra != null) {
					Log.i(TAG_UNUSED, "current camera id:" + (Integer) extra);
				}
				Log.i(TAG_UNUSED, "camera switched");
				final int cameraId = (Integer) extra;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onCameraSwitched(cameraId);
					}
				});
				break;
			// The torch button is shown only when extra reports torch support. A null extra leaves
			// it as it is.
			case TORCH_INFO:
				if (extra != null) {
					final boolean isSupportedTorch = (Boolean) extra;
					Log.i(TAG_UNUSED, "isSupportedTorch=" + isSupportedTorch);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isSupportedTorch) {
								torchButton.setVisibility(View.VISIBLE);
							} else {
								torchButton.setVisibility(View.GONE);
							}
						}
					});
				}
				break;
			default:
				break;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (logInfoView != null) {
					logInfoView.setText(logText);
				}
				streamingStatusView.setText(statusText);
			}
		});
	}

	/**
	 * Sizes the layouts, then constructs and prepares the streaming manager, then finds the
	 * controls and attaches click handlers. It ends by writing the title and the initial button
	 * labels and overlay.
	 */
	private void initViews() {
		findViewById(R.id.layout_chatanddes).setBackgroundColor(Color.parseColor("#E9E9FA"));
		LinearLayout layout=(LinearLayout)findViewById(R.id.layout_content);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		// The chat and intro area gets a fixed height from resources instead of its XML size.
		params.height=(int)getResources().getDimension(R.dimen.live_commont_height);
		layout.setLayoutParams(params);
		rootView = findViewById(R.id.rootView);
		titleView = (TextView) findViewById(R.id.title);
		chatTab = (TextView) findViewById(R.id.chat);
		introTab = (TextView) findViewById(R.id.intro);
		fullButton = (ImageView) findViewById(R.id.full);
		// 底部视频播放
		playButton = (ImageView) findViewById(R.id.play);
		chatIcon=(ImageView)findViewById(R.id.ivChat);
		introIcon=(ImageView)findViewById(R.id.ivIntro);
		loadingView = findViewById(R.id.LoadingView);
		commentView = findViewById(R.id.layout_comment_view);
		surfaceLayout=(RelativeLayout)findViewById(R.id.layout_surface_view);
		videoTitleLayout=(RelativeLayout)findViewById(R.id.layout_video_title);
		playLayout = (LinearLayout) findViewById(R.id.layout_play);
		playStatusView = (TextView) findViewById(R.id.playStatus);
		// 摄像头
		aspectLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
		previewView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
		// A 16:9 box across the screen width. A screen 1080 wide gives 1080 * 9 / 16 = 607, in
		// integer division.
		int surfaceViewHeight=XwgcApplication.getInstance().screenWidth*9/16;
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				surfaceViewHeight);
		params1.addRule(RelativeLayout.BELOW,videoTitleLayout.getId());
		surfaceLayout.setLayoutParams(params1);
		aspectLayout.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				surfaceViewHeight);
		previewView.setLayoutParams(params2);
		// prepare must run before any start or resume call. It takes the camera, microphone and
		// profile settings built in onCreate.
		streamingManager = new MediaStreamingManager(this,  aspectLayout, previewView, AVCodecType.HW_VIDEO_WITH_HW_AUDIO_CODEC);
		streamingManager.prepare(cameraSetting, microphoneSetting, null, streamingProfile);
		// 设置静音按钮
		muteButton = (Button) findViewById(R.id.mute_btn);
		toggleRecordButton = (Button) findViewById(R.id.toggleRecording_button);
		torchButton = (Button) findViewById(R.id.torch_btn);
		cameraSwitchButton = (Button) findViewById(R.id.camera_switch_btn);
		captureButton = (Button) findViewById(R.id.capture_btn);
		beautyButton = (Button) findViewById(R.id.fb_btn);
		streamingStatusView = (TextView) findViewById(R.id.streamingStatus);

		logInfoView = (TextView) findViewById(R.id.log_info);
		streamStatusView = (TextView) findViewById(R.id.stream_status);
		
		titleView = (TextView) findViewById(R.id.title);

		sendButton=(Button)findViewById(R.id.send);
		emojiButton=(ImageView)findViewById(R.id.ivEmoj);
		commentEditText= (EmojiconEditText)findViewById(R.id.etComment);
		commentEditText.setHint("");
		commentEditText.setTextSize(15);
		emotionLayout= (LinearLayout)findViewById(R.id.LL_emotion);
		contentLayout = (LinearLayout)findViewById(R.id.layout_content);
		emojiButton.setOnClickListener(this);
		
		// A tap while a MSG_BEAUTY is still queued is dropped, so two fast taps toggle only once.
		// The mute button below behaves the same.
		beautyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!handler.hasMessages(MSG_BEAUTY)) {
					handler.sendEmptyMessage(MSG_BEAUTY);
				}
			}
		});

		muteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!handler.hasMessages(MSG_MUTE)) {
					handler.sendEmptyMessage(MSG_MUTE);
				}
			}
		});

		// Whether this click stops or starts depends on the streaming flag at click time.
		toggleRecordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (streaming) {
					requestStopStreaming();
				} else {
					requestStartStreaming();
				}
			}
		});

		torchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The torch is switched on a new thread, and the synchronized block keeps two of
				// these threads from interleaving the check and the flip.
				new Thread(new Runnable() {
					@Override
					public void run() {
						synchronized (LiveStreamingActivity.this) {
							if (!torchOn) {
								torchOn = true;
								streamingManager.turnLightOn();
							} else {
								torchOn = false;
								streamingManager.turnLightOff();
							}
							updateTorchText(torchOn);
						}
					}
				}).start();
			}
		});

		// A 100 ms debounce: repeated taps replace the pending switch, so a burst of taps moves
		// the camera only once. Capture below works the same way.
		cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handler.removeCallbacks(cameraSwitchTask);
				handler.postDelayed(cameraSwitchTask, 100);
			}
		});

		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handler.removeCallbacks(captureTask);
				handler.postDelayed(captureTask, 100);
			}
		});

		orientationButton = (Button) findViewById(R.id.orientation_btn);
		// The orientation task is posted at once, but a copy still pending is removed first, so it
		// runs once per batch of clicks.
		orientationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handler.removeCallbacks(orientationTask);
				handler.post(orientationTask);
			}
		});

		SeekBar beautySeekBar = (SeekBar) findViewById(R.id.beautyLevel_seekBar);
		// The same progress value sets beauty level, whiten and redden: progress 75 gives 0.75 for
		// each. It takes effect on every change, not only when the touch ends.
		beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				CameraStreamingSetting.FaceBeautySetting fbSetting = cameraSetting.getFaceBeautySetting();
				fbSetting.beautyLevel = progress / 100.0f;
				fbSetting.whiten = progress / 100.0f;
				fbSetting.redden = progress / 100.0f;
				streamingManager.updateFaceBeautySetting(fbSetting);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		
		// playState may already be UNSTART from loadLiveBean, so refreshPlayStatus can show the
		// not-started overlay right away. With a null playState it only hides loading.
		titleView.setText(liveBean.getTitle());
		initControls();
		refreshPlayStatus();
	}

	/**
	 * The close, send, play-overlay and layout listeners are always set. Manager callbacks, tab
	 * clicks and preview touches depend on the playState check below.
	 */
	private void bindListeners() {
		rootView.addOnLayoutChangeListener(this);
		previewView.setListener(this);
		sendButton.setOnClickListener(this);
		playLayout.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		// playState is still null when onCreate calls this unless the live has not started, so
		// the callbacks and listeners below are registered for a started live.
		if (playState == null || playState != PlayState.UNSTART) {
			streamingManager.setStreamingStateListener(this);
			streamingManager.setSurfaceTextureCallback(this);
			streamingManager.setStreamingSessionListener(this);
			streamingManager.setStreamStatusCallback(this);
			streamingManager.setStreamingPreviewCallback(this);

			fullButton.setOnClickListener(this);
			findViewById(R.id.layout_chat).setOnClickListener(this);
			findViewById(R.id.layout_intro).setOnClickListener(this);

			// A touch on the preview hides the emoji panel and the keyboard. Resetting
			// lastPlayHintTime makes the next PLAY refresh update the button at once. The overlay
			// appears only when loading is hidden, and hides again after 3 s.
			previewView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideInputPanel(false);
					lastPlayHintTime = 0;
					if (loadingView.getVisibility() == View.GONE) {
						playLayout.setVisibility(View.VISIBLE);
						scheduleHidePlayLayout();
					}
					return true;
				}
			});
			// Touching the edit box closes the emoji panel and opens the keyboard. Returning false
			// lets the edit box still handle the touch.
			commentEditText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideInputPanel(true);
					return false;
				}
			});
		}

	}

	/**
	 * 加载直播间参数
	 */
	private void loadLiveBean() {
		// The bean comes from the "live_bean" intent extra. When it is missing the activity
		// finishes, and onCreate checks liveBean again to stop its own setup.
		liveBean=(LiveBean)getIntent().getSerializableExtra("live_bean");
		if (liveBean == null) {
			this.finish();
			return;
		}
		syncTimeAndRequestPublish();
	}

	/**
	 * onCameraSwitched is given the requested camera id from the settings.
	 */
	private void initControls() {
		updateBeautyText();
		onCameraSwitched(cameraSetting.getReqCameraId());
		captureButton.setText("Capture");
		updateBeautyText();
		updateMuteText();
		updateOrientationText();
	}

	/**
	 * The label names the orientation a click will switch to: while portraitEncoding is true it
	 * reads "Land".
	 */
	private void updateOrientationText() {
		if (portraitEncoding) {
			orientationButton.setText("Land");
		} else {
			orientationButton.setText("Port");
		}
	}

	/**
	 * Looks up the focus indicator once and registers it with the manager. Later calls, such as
	 * one per tap, find it already set.
	 */
	protected void ensureFocusIndicator() {
		if (focusIndicatorLayout == null) {
			focusIndicatorLayout = (RotateLayout)findViewById(R.id.focus_indicator_rotate_layout);
			streamingManager.setFocusAreaIndicator(
					focusIndicatorLayout,
					focusIndicatorLayout.findViewById(R.id.focus_indicator));
		}
	}
	private RotateLayout focusIndicatorLayout;

	/**
	 * Like the mute label, it names the action the button performs, not the current state.
	 */
	private void updateBeautyText() {
		if (beautyButton != null) {
			if (beautyOn) {
				beautyButton.setText("FB Off");
			} else {
				beautyButton.setText("FB On");
			}
		}
	}

	private void updateMuteText() {
		if (muteButton != null) {
			if (muted) {
				muteButton.setText("Unmute");
			} else {
				muteButton.setText("Mute");
			}
		}
	}

	private void onCameraSwitched(int cameraId) {
		if (cameraSwitchButton == null) {
		}
	}

	/**
	 * Cycles to the next camera index modulo the device's camera count. With two cameras the index
	 * alternates between 0 and 1. An index matching neither the back nor the front ordinal maps to
	 * CAMERA_FACING_3RD.
	 */
	private class CameraSwitcher implements Runnable {
		@Override
		public void run() {
			currentCameraId = (currentCameraId + 1) % CameraStreamingSetting.getNumberOfCameras();
			CameraStreamingSetting.CAMERA_FACING_ID facingId;
			if (currentCameraId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
				facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
			} else if (currentCameraId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
				facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
			} else {
				facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
			}
			Log.i(TAG_UNUSED, "switchCamera:" + facingId);
			streamingManager.switchCamera(facingId);
		}
	}

	/**
	 * Asks the manager for a 100 x 100 frame and saves it as a JPEG on a new thread, named with
	 * the current time in milliseconds. A null bitmap is ignored, and the finally block recycles
	 * the bitmap even when saving throws.
	 */
	private class CaptureFrameTask implements Runnable {
		@Override
		public void run() {
			final String fileName = "PLStreaming_" + System.currentTimeMillis() + ".jpg";
			streamingManager.captureFrame(100, 100, new FrameCapturedCallback() {
				private Bitmap frame;

				@Override
				public void onFrameCaptured(Bitmap bmp) {
					if (bmp == null) {
						return;
					}
					frame = bmp;
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								saveFrame(fileName, frame);
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (frame != null) {
									frame.recycle();
									frame = null;
								}
							}
						}
					}).start();
				}
			});
		}
	}

	/**
	 * Stops streaming with the 50 ms debounce and flips orientationSwitchPending, so the following
	 * SHUTDOWN restarts the stream. Two switches before SHUTDOWN flip the flag back and cancel
	 * that restart. The profile is given to the manager again, then the new screen orientation is
	 * requested and the manager is told about it. onConfigurationChanged rebuilds the layout.
	 */
	private class EncodingOrientationSwitcher implements Runnable {
		@Override
		public void run() {
			Log.i(TAG_UNUSED, "isEncOrientationPort:" + portraitEncoding);
			requestStopStreaming();
			orientationSwitchPending = !orientationSwitchPending;
			portraitEncoding = !portraitEncoding;
				//恢复播放url
			if (!StringUtil.isEmpty(publishUrl)) {
				try {
					streamingProfile.setPublishUrl(publishUrl);
					streamingManager.setStreamingProfile(streamingProfile);
				} catch (Exception e) {
				}
			}
			setRequestedOrientation(portraitEncoding ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			streamingManager.notifyActivityOrientationChanged();
			updateOrientationText();
			Log.i(TAG_UNUSED, "EncodingOrientationSwitcher -");
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 to the root of external storage, only when that
	 * storage is mounted. Otherwise it writes nothing. The stream is closed in finally, and an
	 * IOException goes up to CaptureFrameTask, which prints it.
	 */
	private void saveFrame(String fileName, Bitmap bmp) throws IOException {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == true) {
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
				bmp.recycle();
			} finally {
				if (bos != null) bos.close();
			}
			final String info = "Save frame to:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	/**
	 * The DNS manager gets three resolvers in array order: a DnspodFree instance, the system
	 * default resolver, and one bound to a fixed address.
	 */
	private static com.qiniu.android.dns.DnsManager createDnsManager() {
		com.qiniu.android.dns.http.DnspodFree dns1 = new com.qiniu.android.dns.http.DnspodFree();
		com.qiniu.android.dns.IResolver r1 = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver();
		Resolver r2 = null;
		try {
			r2 = new Resolver(InetAddress.getByName("119.29.29.29"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new com.qiniu.android.dns.DnsManager(
				NetworkInfo.normal,
				new com.qiniu.android.dns.IResolver[]{dns1, r1, r2});
	}

	/**
	 * Preference order is CAMERA_FACING_3RD, then back, then front. Front is returned without
	 * checking that it exists.
	 */
	private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacing() {
		if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
			return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
		}

		if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)) {
			return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
		}

		return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
	}

	/**
	 * Asks the server to publish this live for the device uuid. On success the URL is url + key
	 * and goes into the profile before it is applied to the manager. Success, network error and
	 * invalid response all call scheduleRetry, so every outcome starts or advances the retry
	 * chain.
	 */
	private void requestPublishUrl() {
		XwgApiClient.getInstance().publishLive(this, XwgUtils.getUuid(getApplicationContext()), liveBean.getLid(), liveBean.getTopoid(),
				new QGHttpHandler<LivePublishResultBean>(this) {

					@Override
					public void handleResult(LivePublishResultBean response) {
						if (response != null && response.item != null) {
							LivePublishBean bean = response.item;
							publishUrl = (bean.url + bean.key);
							try {
								streamingProfile.setPublishUrl(publishUrl);
								streamingManager.setStreamingProfile(streamingProfile);
							} catch (Exception e) {
							}

						}
						scheduleRetry();
					}

					@Override
					public void showErrorToast() {
						scheduleRetry();
						AppUtils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void handleInvalidResponse() {
						scheduleRetry();
						AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}
				});
	}

	/**
	 * Both emoji callbacks edit commentEditText directly through EmojiconsFragment's static
	 * helpers.
	 */
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(commentEditText);
	}

	@Override
	public void onEmojiconClicked(com.rockerhieu.emojicon.emoji.Emojicon emojicon) {
		EmojiconsFragment.input(commentEditText,emojicon);
	}

	/**
	 * Pins the content area to its current pixel height with weight 0, so swapping the keyboard
	 * and the emoji panel does not resize it. restoreContentWeight sets the weight back later.
	 */
	private void freezeContentLayout(){//为了让输入框变换时保持layout的height不变
		LinearLayout.LayoutParams layParams=(LinearLayout.LayoutParams)contentLayout.getLayoutParams();
		layParams.height=contentLayout.getHeight();
		layParams.weight=0.0f;
	}

	/**
	 * The weight goes back to 1 after 200 ms, giving the keyboard or panel swap time to settle.
	 */
	private void restoreContentWeight(){
		commentEditText.postDelayed(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)contentLayout.getLayoutParams();
				layoutParams.weight=1.0f;
			}
		}, 200l);
	}

	/**
	 * There are three cases. An open panel is swapped for the keyboard with the height frozen. A
	 * closed panel with the keyboard up is swapped in with the height frozen. With neither shown,
	 * the panel opens without freezing.
	 */
	public void toggleEmotionPanel(){
		if (emotionLayout.isShown()) {
			freezeContentLayout();
			hideInputPanel(true);
			restoreContentWeight();
		} else {
			if (AppUtils.isKeyboardShowing(this)) {
				freezeContentLayout();
				showEmotionPanel();
				restoreContentWeight();
			}
			else {
				showEmotionPanel();
			}
		}

	}

	/**
	 * The keyboard is hidden first. 100 ms later the panel is sized to the measured keyboard
	 * height, so it takes the keyboard's place.
	 */
	private void showEmotionPanel() {
		AppUtils.hideSoftInput(commentEditText);
		emotionLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				int softInputHeight = AppUtils.getKeyboardHeight(LiveStreamingActivity.this);
				emotionLayout.getLayoutParams().height = softInputHeight;
				emotionLayout.setVisibility(View.VISIBLE);
			}
		}, 100);
	}

	/**
	 * 隐藏输入框.table面板，和软键盘
	 * @param isShowKeyboard true 显示
	 */
	private void hideInputPanel(boolean isShowKeyboard){
		// The emoji panel is always closed. The argument only chooses whether the keyboard opens
		// or closes.
		if (emotionLayout.isShown()) {
			emotionLayout.setVisibility(View.GONE);
		}
		if (isShowKeyboard) {
			AppUtils.showSoftInput2(commentEditText);
		}
		else {
			AppUtils.hideSoftInput(commentEditText);
		}
	}

	/**
	 * The full-screen button works only in PLAY. The play overlay pauses in PLAY and resumes from
	 * PAUSE or DISCCONNECTED, and is ignored for UNSTART, READY and null.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close:// 关闭直播
				confirmExit();
				break;

			case R.id.full:// 横竖屏切换
				if (playState == PlayState.PLAY) {
					handler.removeCallbacks(orientationTask);
					handler.post(orientationTask);
				}
				break;

			case R.id.layout_play:// 点击播放

				if (playState == PlayState.PLAY) {
					handler.sendEmptyMessage(MSG_PAUSE);
				} else if (playState == PlayState.PAUSE
						|| playState == PlayState.DISCCONNECTED) {
					handler.sendEmptyMessage(MSG_RESUME);
				}
				break;
			case R.id.ivEmoj:
				toggleEmotionPanel();
				break;
			case R.id.layout_chat:// 聊天
				showChatTab();
				break;

			case R.id.layout_intro:// 简介
				showIntroTab();
				break;
			case R.id.send://发送消息
				sendComment();
				break;
		}

	}

	// 切换到聊天tab
	private void showChatTab() {
		// The comment box is visible only on the chat tab. Each tab switch also swaps the text
		// colours and icons.
		commentView.setVisibility(View.VISIBLE);
		chatTab.setTextColor(Color.parseColor("#4762A2"));
		introTab.setTextColor(Color.parseColor("#333333"));
		chatIcon.setImageResource(R.drawable.live_chat_selected);
		introIcon.setImageResource(R.drawable.live_info);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.show(chatFragment).hide(introFragment).commit();
	}

	// 切换到简介tab
	private void showIntroTab() {
		commentView.setVisibility(View.GONE);
		introTab.setTextColor(Color.parseColor("#4762A2"));
		chatTab.setTextColor(Color.parseColor("#333333"));
		chatIcon.setImageResource(R.drawable.live_chat);
		introIcon.setImageResource(R.drawable.live_info_selected);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.show(introFragment).hide(chatFragment).commit();
	}

	/**
	 * 发送评论
	 */
	private void sendComment() {
		// Input is trimmed, so spaces alone count as empty. The box is cleared and the keyboard
		// hidden only when the chat client reports the send succeeded.
		String text=commentEditText.getText().toString().trim();
		if (StringUtil.isEmpty(text)) {
			AppUtils.showToast(getApplicationContext(), "请输入内容");
		}else {
			if(LiveChatClient.getInstance().say(text)){
				this.commentEditText.setText("");
				hideInputPanel(false);
			}else {
				AppUtils.showToast(getApplicationContext(), "发送失败，请重试");
			}
		}
	}
	
	/**
	 * 退出对话框
	 */
	public void confirmExit() {
		// On confirm, the manager is destroyed and the chat client logged out. Any exception from
		// either is printed, and the activity finishes anyway.
		PopupWindowHelper.getInstance().showConfirmDialog(this, rootView,
				new OnDialogListener() {
					@Override
					public void onOk() {
						try {
							streamingManager.destroy();
							
							LiveChatClient.getInstance().logout();
						} catch (Exception e) {
							e.printStackTrace();
						}
						LiveStreamingActivity.this.finish();
					}

					@Override
					public void onCancel() {

					}
					@Override
					public void onInputConfirmed(String reason) {
						//没有用到输入框
					}
				}, "提示", "确定退出直播吗?");
	}

	/**
	 * Back in a requested landscape orientation switches back to portrait through the orientation
	 * task, and does not exit. The check reads the requested orientation, not the current
	 * configuration.
	 */
	@Override
	public void onBackPressed() {
		backOrclose(null);
	}

	public void backOrclose(View view) {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			handler.removeCallbacks(orientationTask);
			handler.post(orientationTask);
		} else {// 如果是竖屏就展示退出提示
			confirmExit();
		}
	}

	/**
	 * Portrait restores the 16:9 preview below the title bar and shows the comment, title and data
	 * areas. Any other orientation makes the preview fill its parent, hides those areas and shows
	 * the back control.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			int surfaceViewHeight=XwgcApplication.getInstance().screenWidth*9/16;
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					surfaceViewHeight);
			params1.addRule(RelativeLayout.BELOW,videoTitleLayout.getId());
			surfaceLayout.setLayoutParams(params1);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					surfaceViewHeight);
			previewView.setLayoutParams(params2);
			
			commentView.setVisibility(View.VISIBLE);
			fullButton.setImageResource(R.drawable.live_maximize);
			videoTitleLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
			findViewById(R.id.live_back).setVisibility(View.GONE);
			
		} else {
			fullButton.setImageResource(R.drawable.live_minimize);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			surfaceLayout.setLayoutParams(params1);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			previewView.setLayoutParams(params2);
			commentView.setVisibility(View.GONE);
			videoTitleLayout.setVisibility(View.GONE);
			findViewById(R.id.layout_data).setVisibility(View.GONE);
			findViewById(R.id.live_back).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both fragments get the same argument Bundle holding the original LiveBean. requestPlayUrl
	 * may later replace liveBean here without updating these arguments.
	 */
	private void initFragments() {
		// 传递数据
		Bundle arguments = new Bundle();
		arguments.putSerializable("live_bean", liveBean);
		chatFragment = new LivtChatFramgnet();
		introFragment = new LiveIntroFragment();
		chatFragment.setArguments(arguments);
		introFragment.setArguments(arguments);
		// 显示fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragment_container, chatFragment);
		ft.add(R.id.fragment_container, introFragment);
		ft.show(chatFragment).hide(introFragment).commit();
	}

	/**
	 * Assigned in this class as follows: UNSTART when the start time is in the future, PAUSE on
	 * READY and in pausePlay, PLAY on STREAMING, and DISCCONNECTED when the retry chain runs out.
	 */
	enum PlayState {
		READY, UNSTART, PLAY, PAUSE, DISCCONNECTED
	}
	/**
	 * Bound to the main looper, so handling runs on the UI thread, except for startStreaming,
	 * which gets its own thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_STREAMING:
				new Thread(new Runnable() {
					@Override
					public void run() {
						// streaming is set optimistically and reverted if startStreaming returns
						// false. updateStreamingButton then posts the final value to the UI
						// thread.
						setButtonEnabled(false);
						boolean rs = streamingManager.startStreaming();
						streaming = true;
						Log.i(TAG_UNUSED, "res:" + rs);
						if (!rs) {
							streaming = false;
							setButtonEnabled(true);
						}
						updateStreamingButton(streaming);
					}
				}).start();

				break;
			case MSG_STOP_STREAMING:
				// A stop is only attempted while streaming. If stopStreaming fails, the flag stays
				// true and the button is enabled again.
				if (streaming) {
					setButtonEnabled(false);
					if (!streamingManager.stopStreaming()) {
						streaming = true;
						setButtonEnabled(true);
					}
					updateStreamingButton(streaming);
				}
				break;
			case MSG_ZOOM:
				streamingManager.setZoomValue(zoomValue);
				break;
			case MSG_MUTE:
				muted = !muted;
				streamingManager.mute(muted);
				updateMuteText();
				break;
			case MSG_BEAUTY:
				beautyOn = !beautyOn;
				streamingManager.setVideoFilterType(
						beautyOn ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
				updateBeautyText();
				break;
			case MSG_PAUSE:
				pausePlay();
				break;
			case MSG_RESUME:
				resumePlay();

				break;

			case MSG_HIDE_LOADING:
				loadingView.setVisibility(View.GONE);
				break;

			case MSG_SHOW_LOADING:
				loadingView.setVisibility(View.VISIBLE);
				break;

			case MSG_DISCONNECTED:
				markDisconnected();
				break;
			// 重试机制
			case MSG_RETRY:
				// The retry message does not reconnect anything. It only advances the count toward
				// the disconnect message.
				scheduleRetry();
				break;
			case MSG_REFRESH_STATUS:
				refreshPlayStatus();
				break;
			case MSG_HIDE_PLAY_LAYOUT:
				// Only the PLAY overlay hides automatically, so the paused, disconnected and
				// not-started prompts stay on screen.
				if (playState == PlayState.PLAY) {
					playLayout.setVisibility(View.GONE);
				}
				break;
			default:
				Log.e(TAG_UNUSED, "Invalid message");
				break;
			}
		}
	};
	/**
	 * Shared by every retry chain and reset only when a chain reaches MSG_DISCONNECTED.
	 */
	int retryCount;// 重试次数
	/**
	 * Retry chain: each call posts MSG_RETRY after 1000 ms unless one is already pending, and
	 * MSG_RETRY calls back here, so the chain keeps itself going. Starting from retryCount 0, five
	 * calls increment to 5 about a
	 * second apart. The sixth call, roughly five seconds in, resets the count, drops any pending
	 * retry and sends MSG_DISCONNECTED. Only removing MSG_RETRY (as the STREAMING state does)
	 * stops the chain early.
	 */
	private void scheduleRetry() {
		if (handler.hasMessages(MSG_RETRY)) {
			return;
		}
		if (retryCount < 5) {
			retryCount++;
			handler.sendEmptyMessageDelayed(MSG_RETRY, 1000);
		} else {
			retryCount = 0;
			handler.removeMessages(MSG_RETRY);
			handler.sendEmptyMessage(MSG_DISCONNECTED);
		}
	}

	/**
	 * The live is marked disconnected and the reload prompt is shown.
	 */
	private void markDisconnected() {
		playState = PlayState.DISCCONNECTED;
		refreshPlayStatus();
	}

	/**
	 * Times of the last overlay update for each state, used to throttle refreshes. Setting one to
	 * 0 forces the next refresh for that state to update.
	 */
	long lastPlayHintTime;
	long lastDisconnectHintTime;
	long lastUnstartHintTime;
	/**
	 * Always hides loading first. PLAY, DISCCONNECTED and UNSTART update at most once per second:
	 * calls at 1000 ms and 1500 ms apply only the first. PAUSE updates every time. A null
	 * playState does only the hiding.
	 */
	public void refreshPlayStatus() {
		loadingView.setVisibility(View.GONE);
		if (playState != null) {
			switch (playState) {
			case PLAY:
				if ((System.currentTimeMillis() - lastPlayHintTime) > 1000) {
					playButton.setImageResource(R.drawable.live_pause);
					playStatusView.setText("暂停直播");
					lastPlayHintTime = System.currentTimeMillis();
				}
				break;
			case PAUSE:
				playLayout.setVisibility(View.VISIBLE);
				playButton.setImageResource(R.drawable.live_play);
				playStatusView.setText("开始直播");
				break;
			case DISCCONNECTED:
				if ((System.currentTimeMillis() - lastDisconnectHintTime) > 1000) {
					playLayout.setVisibility(View.VISIBLE);
					playButton.setImageResource(R.drawable.live_reload);
					playStatusView.setText("直播已断开");
					lastDisconnectHintTime = System.currentTimeMillis();
				}
				break;

			case UNSTART:
				if ((System.currentTimeMillis() - lastUnstartHintTime) > 1000) {
					playLayout.setVisibility(View.VISIBLE);
					playButton.setImageResource(R.drawable.live_play);
					playStatusView.setText("直播未开始");
					lastUnstartHintTime = System.currentTimeMillis();
				}
				break;
			}
			scheduleHidePlayLayout();
		}
	}

	/**
	 * 检查直播开始时间并请求推流地址
	 */
	private void syncTimeAndRequestPublish() {
		// The start time is multiplied by 1000 from seconds to milliseconds. requestPublishUrl is
		// only reached from here, so a live whose start is still in the future gets no publish URL
		// during this activity's life.
		long liveStartTime = liveBean.getLive_start_time() * 1000L;
		if (DateUtils.isFutureDate(liveStartTime)) {
			playState = PlayState.UNSTART;
			return;
		}
		requestPublishUrl();
	}

	/**
	 * With status 1, an item and a playurl, playurl is stored as JSON text, the lid is copied, and
	 * the item replaces liveBean. It is saved through updateAll for rows with that lid, and its
	 * content is loaded into the intro page. Status -1 deletes the stored bean. Any other
	 * non-empty message is shown as a toast.
	 */
	private void requestPlayUrl() {
		XwgApiClient.getInstance().getLiveInfo(this, XwgUtils.getUuid(getApplicationContext()),
				liveBean.getLid(), liveBean.getTopoid(), new QGHttpHandler<LiveResultBean>(
						this) {

					@Override
					public void handleResult(LiveResultBean response) {
						if (response != null && response.item != null
								&& response.status == 1) {
							if (response.item.playurl != null) {
								try {
									response.item.setPlayurls(new com.google.gson.Gson().toJson(response.item.playurl).toString());
									response.item.setLid(liveBean.getLid());
									liveBean=response.item;
									liveBean.updateAll("lid=?", liveBean.getLid());
									PlayUrlBean playurl = response.item.playurl;
									introFragment.initWebViewConfig(liveBean.getContent());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (response.status == -1) {
							liveBean.delete();
						} else if (!StringUtil.isEmpty(response.message)) {
							AppUtils.showToast(getApplicationContext(),
									response.message);
						}
					}

					@Override
					public void showErrorToast() {
						AppUtils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}

					@Override
					public void handleInvalidResponse() {
						AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}
				});
	}
}
