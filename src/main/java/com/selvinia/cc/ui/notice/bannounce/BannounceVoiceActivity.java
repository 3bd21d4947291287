/*
 * Records a voice notice of up to sixty seconds, lets the user play it back or discard it, and
 * sends it to chosen groups. A tap on the center icon moves the state from idle to recording. A
 * tap on the ring, or the timer tick past the cap, finishes the recording and measures its length,
 * and a later tap plays it back while the same one-second timer counts down. The send mark uploads
 * the file through UploadManager, whose result arrives in onSubmit, which builds the media list
 * and posts the notice with the group ids picked in SelectGroupNoticeActivity. The state field,
 * the duration in seconds and the timer are shared by the click, timer and playback paths.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.XwgApiClient;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.callback.OnSubmitListener;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.widget.RoundProgressBar;
import com.selvinia.cc.util.AppUtils;
import com.selvinia.cc.util.DateUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.NetworkUtil;
import com.selvinia.cc.util.StorageUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.UploadManager;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Acts as its own upload cancellation signal, progress handler and submit listener, so the upload
 * reports straight back to this screen.
 */
public class BannounceVoiceActivity extends BaseActivity implements
		View.OnClickListener, com.qiniu.android.storage.UpCancellationSignal, com.qiniu.android.storage.UpProgressHandler, OnSubmitListener {

	/**
	 * Message code handled by messageHandler, which finishes recording just as a tap on the ring
	 * does.
	 */
	public static final int MSG_RECORD_TIMEOUT = 1000;

	/**
	 * State shared by the click handlers and timerHandler; only IDLE, RECORDING, RECORDED and
	 * PLAYING are assigned in this class.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_RECORDING = 1;
	static final int STATE_STOPPED = 2;
	static final int STATE_RECORDED = 3;
	static final int STATE_PLAYING = 4;
	static final int STATE_ERROR = 5;

	static final String AUDIO_FILE_SUFFIX = ".amr";

	
	RoundProgressBar progressBar;
	MediaRecorder recorder;
	MediaPlayer player;

	int state = STATE_IDLE;
	File audioFile;
	/**
	 * Cap in seconds: it is the ring maximum, and recording ends on the first tick past it, tick
	 * 61.
	 */
	int maxDuration = 60;// 最多录制一分钟
	/**
	 * Length of the recording in whole seconds; measureDuration leaves -1 when the file cannot be
	 * read, and 0 on an I/O failure or a clip under one second.
	 */
	int duration = 0;
	int lastDuration = 0;

	
	String content="";
	String remark = "";

	/**
	 * Toggled between 0 and 1 by the SMS icon and passed to createAnnounce separately from the
	 * bean.
	 */
	int smsEnabled = 0;
	
	String mediaJson;

	/**
	 * JSON array text of the selected group ids; an empty or null value means no target and blocks
	 * sending.
	 */
	String groupIds;

	ArrayList<Mygroup> selectedGroups;

	RelativeLayout targetLayout;
	RelativeLayout receiptLayout;
	RelativeLayout timedReminderLayout;

	TextView targetText;
	ImageView receiptIcon;
	ImageView timedReminderIcon;
	ImageView centerIcon;

	ImageView deleteIcon;
	ImageView smsIcon;

	TextView timeText;

	
	String title = "";

	ArrayList<MediaBean> mediaList = new ArrayList<MediaBean>();
	int defaultMediaType = 1;

	int voiceAnnounceType = 2;
	
	/**
	 * Receipt flag, 1 by default, flipped between 1 and 0 by the receipt row.
	 */
	int receiptType = 1;

	int timedReminderType = 0;
	
	Timer recordTimer;
	TimerTask recordTimerTask;

	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(
				R.layout.writtennotificationvoice, null);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void findViews() {
		progressBar = (RoundProgressBar) findViewById(R.id.writtenvoicenotif_roundprogressbar);
		timeText = (TextView) findViewById(R.id.writtenvoicenotif_tv);
		centerIcon = (ImageView) findViewById(R.id.writtenvoicenotif_centerimage_iv);
		deleteIcon = (ImageView) findViewById(R.id.writtenvoicenotif_del);

		targetText = (TextView) findViewById(R.id.writtenvoicenotif_target_tv);
		receiptIcon = (ImageView) findViewById(R.id.writtenvoicenotif_whether_receipt_iv);
		timedReminderIcon = (ImageView) findViewById(R.id.writtenvoicenotif_timed_reminder_iv);

		targetLayout = (RelativeLayout) findViewById(R.id.writtenvoicenotif_target_rl);
		receiptLayout = (RelativeLayout) findViewById(R.id.writtenvoicenotif_whether_receipt_rl);
		timedReminderLayout = (RelativeLayout) findViewById(R.id.writtenvoicenotif_timed_reminder_rl);
		smsIcon = (ImageView) findViewById(R.id.iv_sms);
		timedReminderLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		changeLeftContent(getResources().getString(
				R.string.str_written_notification));
		changeRightMarkButton(getResources().getString(R.string.str_send));
	}

	@Override
	protected void setListener() {
		centerIcon.setOnClickListener(this);
		progressBar.setOnClickListener(this);

		deleteIcon.setOnClickListener(this);

		targetLayout.setOnClickListener(this);
		receiptLayout.setOnClickListener(this);
		timedReminderLayout.setOnClickListener(this);
		smsIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sms:
			if (smsEnabled != 0) {
				smsEnabled = 0;
				smsIcon.setImageResource(R.drawable.off);
			} else {
				smsEnabled = 1;
				smsIcon.setImageResource(R.drawable.on);
			}
			break;
		case R.id.writtenvoicenotif_centerimage_iv:
			// The center icon acts only when idle, where it starts a new recording, or when
			// recorded, where it plays the clip back; while recording or playing it is invisible.
			switch (state) {
			case STATE_IDLE:
				prepareRecordFile();
				startRecorder(audioFile);
				break;
			case STATE_RECORDED:
				// A deleted or zero-length file cannot be played, so the screen falls back to
				// idle.
				if (audioFile.exists() && audioFile.length() > 0) {
					showPlayingState();
					startPlayer(audioFile);
				} else {
					AppUtils.showToast(this, "文件已清空或已损毁");
					resetRecording();
				}
				break;
			}
			break;
		case R.id.writtenvoicenotif_del:
			resetRecording();
			break;
		case R.id.writtenvoicenotif_roundprogressbar:
			switch (state) {
			// Any tap on the ring ends the current recording or playback the same way and returns
			// to the recorded state.
			default:
				finishRecording();
				break;
			}
			break;
		case R.id.writtenvoicenotif_target_rl:
			// Passes the current selection to the picker; the result comes back in
			// onActivityResult under request code 1.
			startActivityForResult(new Intent(BannounceVoiceActivity.this,
					SelectGroupNoticeActivity.class).putExtra("select_group",
					selectedGroups), 1);
			break;

		case R.id.writtenvoicenotif_whether_receipt_rl:
			switch (receiptType) {
			case 0:
				receiptType = 1;
				receiptIcon.setImageResource(R.drawable.on);
				break;
			case 1:
				receiptType = 0;
				receiptIcon.setImageResource(R.drawable.off);
				break;
			}
			break;

		}
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();

		// Disabled at once to stop a second send while the upload and request run; every branch
		// here that does not start the upload turns it back on.
		right_mark.setEnabled(false);

		boolean hasTarget = !TextUtils.isEmpty(groupIds);
		if (hasTarget) {
			// IDLE is accepted as well, but the file check below lets it through only if a
			// recording file is still on disk.
			if (state == STATE_RECORDED || state == STATE_IDLE) {
				if (audioFile != null && audioFile.exists()
						&& audioFile.length() > 0) {
					initViews();
				} else {
					right_mark.setEnabled(true);
					AppUtils.showToast(this, "请录音");
				}
			} else if (state == STATE_PLAYING) {
				AppUtils.showToast(this, "正在播放");
				right_mark.setEnabled(true);
			} else if (state == STATE_RECORDING) {
				right_mark.setEnabled(true);
				AppUtils.showToast(this, "正在录音");
			}
		} else {
			right_mark.setEnabled(true);
			AppUtils.showToast(this, "请选择通知对象");
		}
	}

	/**
	 * Starts the upload only when a network is available; from then on, success or failure is
	 * reported to onSubmit, which re-enables the button when needed.
	 */
	public void initViews() {
		
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			if (TextUtils.isEmpty(audioFile.getAbsolutePath())) {
				AppUtils.showToast(this, "文件路径错误，请返回重试");
				right_mark.setEnabled(true);
			} else {
				// This activity is passed as both listener and cancellation signal; isCancelled
				// returns false, so the upload is not cancelled from here.
				UploadManager.create(this).uploadFile(audioFile.getAbsolutePath(), 
						this, null, this, 2, false);
			}
		}else{
			right_mark.setEnabled(true);
			AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
		}
	}



	@Override
	public void progress(String key, double percent) {

	}

	@Override
	public void onSubmit(String key, String mediaUrl, boolean isCompleted,
			int fileTotal) {
		// On success the list is cleared and rebuilt to exactly one entry, so a retry never sends
		// two copies.
		if (isCompleted) {
			if (mediaList != null) {
				mediaList.clear();
			}
			MediaBean bean = new MediaBean();
			bean.media = mediaUrl;
			// The title is the formatted day plus .mp3, while the file itself was recorded as AMR.
			bean.title = DateUtils.formatDay(System.currentTimeMillis())+ ".mp3";
			// 统计音频文件的大小
			if (!StringUtil.isEmpty(key)) {
				// The key is used as a local path; filesize is set only when that file still
				// exists and otherwise keeps its default.
				File mFile = new File(key);
				if (null != mFile && mFile.exists()) {
					bean.filesize = mFile.length();
				}
			}
			mediaList.add(bean);
			mediaJson = new JSONArray(mediaList).toString();
			initPrefs();
		}else{
			right_mark.setEnabled(true);
			mediaList.clear();
			AppUtils.showToast(getApplicationContext(), "上传音频文件失败，请重试");
		}
	}




	@Override
	public boolean isCancelled() {
		return false;
	}

	public void initPrefs() {
		BannounceBean bannounceBean = new BannounceBean();
		bannounceBean.setOid(groupIds);
		bannounceBean.setTitle(title);
		bannounceBean.setContent(content);
		bannounceBean.setAnnounce_type(voiceAnnounceType);
		// Media goes out as the Gson JSON of the one-entry list built in onSubmit.
		bannounceBean.setMedia(new com.google.gson.Gson().toJson(mediaList));
		// The bean carries 0 for SMS; the toggle reaches the server as the separate smsEnabled
		// argument of createAnnounce.
		bannounceBean.setSendsms(0);
		bannounceBean.setReceipt_type(receiptType);
		sendBannounce(bannounceBean);
	}

	private void resetRecording() {
		// Returns to idle by hiding the ring, deleting the file and freeing the recorder and
		// player, so the next tap on the center icon starts a fresh recording.
		state = STATE_IDLE;
		progressBar.setVisibility(View.GONE);
		centerIcon.setVisibility(View.VISIBLE);
		centerIcon.setBackgroundResource(R.drawable.voice_prepare_default);
		deleteIcon.setVisibility(View.INVISIBLE);
		timeText.setText(getResources().getString(
				R.string.str_click_soundrecording));
		duration = 0;
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete();
		}
		releaseRecorder();
		releasePlayer();
	}

	private void prepareRecordFile() {
		// The state moves to RECORDING before the recorder starts, so the first timer tick is
		// already drawn on the ring; the file is named from the current time plus .amr inside
		// FileCache.
		state = STATE_RECORDING;
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(maxDuration);
		centerIcon.setVisibility(View.INVISIBLE);
		String name = XwgUtils.currentTimeText() + AUDIO_FILE_SUFFIX;
		audioFile = new FileCache(this).getFile(name);
	}

	private void showPlayingState() {
		state = STATE_PLAYING;
		progressBar.setVisibility(View.VISIBLE);
		centerIcon.setVisibility(View.INVISIBLE);
		deleteIcon.setVisibility(View.INVISIBLE);
	}

	private void finishRecording() {
		// The timer is cancelled first so that no tick arrives while the recorder and player are
		// torn down; the file is then measured, and a result of -1 or 0 seconds is discarded
		// through resetRecording.
		state = STATE_RECORDED;
		bindTouchListener();
		releaseRecorder();
		releasePlayer();
		progressBar.setVisibility(View.GONE);
		centerIcon.setVisibility(View.VISIBLE);
		centerIcon.setBackgroundResource(R.drawable.voice_done_default);
		deleteIcon.setVisibility(View.VISIBLE);
		measureDuration();
		timeText.setText(formatDuration(duration));
		// -1: the recording could not be read, 0: too short
		if (duration <= 0) {
			if (duration == -1) {
				AppUtils.showToast(this, "系统已禁止语音操作，请打开此权限");
			} else if (duration == 0) {
				AppUtils.showToast(this, "录音时间过短");
			}
			resetRecording();
		}
	}

	private void measureDuration() {
		// Starts at -1, so an IllegalStateException or any other failure reports the file as
		// unreadable, while an IOException reports 0. Integer division drops the fraction: a 900
		// ms clip measures 0 and counts as too short, and 59,800 ms measures 59.
		int duration = -1;
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			// With the SD card mounted the path is given directly; otherwise the descriptor of an
			// opened stream is passed, and the stream is closed after setDataSource returns.
			if (StorageUtils.isSdCardMounted()) {
				mediaPlayer.setDataSource(audioFile.getAbsolutePath());
			} else {
				FileInputStream inputStream = new FileInputStream(audioFile);
				try {
					mediaPlayer.setDataSource(inputStream.getFD());
				} finally {
					inputStream.close();
				}
			}
			mediaPlayer.prepare();
			duration = mediaPlayer.getDuration() / 1000;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			duration = 0;
		} catch (Exception e) {
		}
		this.duration = duration;
		// The probe player is released after every attempt, failed ones included, because every
		// exception is caught above.
		mediaPlayer.release();
	}

	@SuppressLint("InlinedApi")
	private void startRecorder(File file) {
		// Records AMR narrowband from the microphone; the tick timer starts only after start()
		// returns without an exception.
		try {
			this.recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			startTimer();
			
		} catch (IllegalStateException e) {	
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void startPlayer(File file) {
		this.player = new MediaPlayer();
		try {
			if (StorageUtils.isSdCardMounted()) {
				player.setDataSource(file.getAbsolutePath());
			} else {
				FileInputStream inputStream = new FileInputStream(file);
				try {
					player.setDataSource(inputStream.getFD());
				} finally {
					inputStream.close();
				}
			}
			player.prepare();
			// Reads the length before playing so that the ring maximum becomes min(duration, 60);
			// for a 12 s clip the ring spans 12 ticks and the text starts at 0:12.
			int duration = player.getDuration() / 1000;
			this.duration = duration;
			timeText.setText(formatDuration(duration));
			if (duration >= maxDuration) {
				progressBar.setMax(maxDuration);
			} else {
				progressBar.setMax(duration);
			}
			// The timer starts just before playback, so tick 0 lines up with the start of the
			// clip.
			startTimer();
			player.start();
		} catch (IOException e) {
			AppUtils.showToast(this, "播放失败");
		}
	}

	/**
	 * The catch keeps teardown going and still releases the recorder when stop throws, as
	 * MediaRecorder does when it is stopped without usable audio.
	 */
	private void releaseRecorder() {
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	private void releasePlayer() {
		if (player != null) {
			player.release();
			// Nulling the field makes a repeated call do nothing.
			player = null;
		}
	}

	private String formatDuration(int duration) {
		// Formats seconds for a one-minute cap: 7 gives 0:07, 42 gives 0:42, and anything from 60
		// up to 216,000 gives 1:00; only values above 60*60*60 get the over-limit text.
		if(duration>60*60*60) {
			return "时间超限";
		}else if (duration >= 60) {
			return "1:00";
		} else {
			if (duration < 10) {
				return "0:0" + duration;
			} else {
				return "0:" + duration;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bindTouchListener();
		releaseRecorder();
		releasePlayer();
		// The recording is deleted on destroy, so it lives only as long as this screen.
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// True is passed on resume and false in onPause, so the music mute holds only while this
		// screen is in the foreground.
		AppUtils.setMusicMuted(getApplicationContext(), true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.setMusicMuted(getApplicationContext(), false);
	}

	WeakRefHandler messageHandler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MSG_RECORD_TIMEOUT:
				finishRecording();
				break;
			}
		}
	};

	/**
	 * Seconds since startTimer; each tick sends its value as msg.what, and bindTouchListener
	 * resets it to 0.
	 */
	int tickCount = 0;

	public void startTimer() {
		// Schedules a tick every 1000 ms with no delay, so tick 0 arrives at once; the Timer
		// thread only sends messages and leaves the view updates to timerHandler.
		recordTimer = new Timer();
		recordTimerTask = new TimerTask() {
			@Override
			public void run() {
				timerHandler.sendEmptyMessage(tickCount);
				tickCount++;
			}
		};
		recordTimer.schedule(recordTimerTask, 0, 1000);
	}

	public void bindTouchListener() {
		// Stops the tick timer and resets the count, so the next startTimer begins from 0; it runs
		// when recording or playback finishes and on destroy.
		tickCount = 0;
		if (recordTimerTask != null) {
			recordTimerTask.cancel();
			recordTimerTask = null;
		}
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
	}

	private WeakRefHandler timerHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			// What a tick means depends on the state; ticks in any other state are ignored.
			switch (state) {
			case STATE_RECORDING:
				// Ticks 0 to 60 are drawn, and tick 61 ends the recording, about sixty-one seconds
				// after the start.
				if (what <= maxDuration) {
					timeText.setText(formatDuration(what));
					progressBar.setProgress(what);
				} else {
					finishRecording();
				}
				break;

			case STATE_PLAYING:
				// Playback counts down from the capped length: with a 5 s clip, ticks 0 to 5 show
				// 0:05 down to 0:00, and tick 6 calls finishRecording, which measures the file
				// again and returns to the recorded state.
				final int duration = BannounceVoiceActivity.this.duration >= maxDuration
						? maxDuration : BannounceVoiceActivity.this.duration;
				if (what <= duration) {
					if (BannounceVoiceActivity.this.duration >= maxDuration) {
						timeText.setText(formatDuration(maxDuration - what));
					} else {
						timeText.setText(formatDuration(BannounceVoiceActivity.this.duration - what));
					}
					progressBar.setProgress(what);
				} else {
					finishRecording();
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK for request 1, such as backing out of the picker, clears
		// the whole selection instead of keeping the old one.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {

					selectedGroups = (ArrayList<Mygroup>) data
							.getSerializableExtra("select_group");
					// The ids go into the request as JSON array text, and the names go into the
					// target row.
					groupIds = joinGroupIds(selectedGroups);
					targetText.setText(joinGroupNames(selectedGroups));
				}
				break;
			}
		} else {
			switch (requestCode) {
			case 1:
				selectedGroups = null;
				groupIds = null;
				targetText.setText("");
				break;
			}
		}
	}

	/**
	 * 拼接选中群组对象的群组ID
	 */
	public String joinGroupIds(List<Mygroup> groups) {
		// Null or empty input gives an empty string, which rightMarkClick reads as no target
		// chosen; otherwise each gid is put into a JSON array in list order.
		if (groups != null && groups.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < groups.size(); i++) {
				jsonArray.put(groups.get(i).getGid());
			}
			return jsonArray.toString();
		}
		return "";
	}
	/**
	 * 拼接选中群组对象的群组名称
	 */
	public String joinGroupNames(List<Mygroup> groups) {
		// Null entries are skipped, and a comma follows every appended name except the one at the
		// last index.
		if (groups != null && groups.size() > 0) {
			StringBuilder sb = new StringBuilder();
			Mygroup group = null;
			String groupName = "";
			for (int i = 0; i < groups.size(); i++) {
				group = groups.get(i);
				if (group != null) {
					groupName = group.getName();
					if (i == groups.size() - 1) {
						sb.append(groupName);
					} else {
						sb.append(groupName + ",");
					}
				}
			}
			return sb.toString();
		}
		return "";
	}



	private void sendBannounce(final BannounceBean bannounceBean) {
		// Posts the notice with the group ids and SMS flag alongside the bean; status 1 closes the
		// screen, while any other status, a timeout or a network failure re-enables the send mark,
		// so a retry uploads the file again.
		XwgApiClient.getInstance().createAnnounce(getApplicationContext(),
				XwgUtils.getUuid(getApplicationContext()),
				groupIds, smsEnabled, bannounceBean,
				new QGHttpHandler<NotifRecBean>(this,true) {

					@Override
					public void onGetDataSuccess(NotifRecBean t) {
						if (t != null) {
							if (t.getStatus() == 1) {
								AppUtils.showToast(getApplicationContext(), "发送通知成功");
								finish();
							} else {
								right_mark.setEnabled(true);
								AppUtils.showToast(getApplicationContext(),"发送通知失败  status"+t.status );
							}
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						right_mark.setEnabled(true);
						AppUtils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						right_mark.setEnabled(true);
						AppUtils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
					}
				});
	}

	
}
