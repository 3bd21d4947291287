/*
 * Records a voice notice from the microphone into an AMR file, lets the user play it back or
 * delete it, and picks target groups through a separate screen. It then uploads the audio and
 * posts a notice whose attachments hold the uploaded path. The state field decides what a tap on
 * the center image or the progress ring does, and whether Send goes ahead. A Timer drives progress
 * once per second while recording or playing. The send path runs rightMarkClick, uploadAudio,
 * onUploadResult, sendNotice, then submitNotice, with the Send button disabled while it runs.
 * onDestroy stops the timer, recorder and player and deletes the recording.
 */
package com.selvinia.cc.ui.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.UploadListener;
import com.selvinia.cc.ui.widget.RoundProgressBar;
import com.selvinia.cc.util.ApiLevelUtils;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.image.ImageCompressor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class WrittenNotificationVoiceActivity extends BaseActivity implements View.OnClickListener, UploadListener {
	/**
	 * Divides MediaPlayer millisecond durations into whole seconds and is also the timer period in
	 * milliseconds.
	 */
	public static final int MILLIS_PER_SECOND = 1000;
	/**
	 * A tap on the center image moves IDLE to RECORDING, and RECORDED to PLAYING. finishRecording
	 * sets RECORDED, and resetRecording sets IDLE.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_RECORDING = 1;
	static final int STATE_PREPARED = 2;
	static final int STATE_RECORDED = 3;
	static final int STATE_PLAYING = 4;
	static final int STATE_TIMEOUT = 5;
	
	static final String AUDIO_SUFFIX = ".amr";
	
	int state = STATE_IDLE;
	/**
	 * Upper bound for the progress ring's max, both while recording and during playback.
	 */
	int maxSeconds = 60;
	/**
	 * Recording length in whole seconds. After measureDuration, -1 means the file could not be
	 * prepared for a non-IO reason, and 0 means an IO failure or under one second.
	 */
	int duration = 0;
	int tempValue = 0;
	
	/**
	 * Fixed values copied into the NotifBean by sendNotice; only type changes, through the receipt
	 * row.
	 */
	String title = "";
	String content = "";
	String dateAlarm = "";
	/**
	 * JSON array text of the selected group ids; null or empty blocks Send.
	 */
	String groupIds;
	/**
	 * Set only after a successful upload, as a JSON array holding the single uploaded path.
	 */
	String attachsJson;
	int sort = 1;
	int kind = 2;
	int type = 1;
	int timerMode = 0;
	
	/**
	 * Holds at most one uploaded path, because it is cleared before each add.
	 */
	ArrayList<String> attachPaths = new ArrayList<String>();
	

	RoundProgressBar progressBar;
	TextView tipText, targetText;
	ImageView centerImage;
	ImageView deleteButton;
	RelativeLayout targetLayout;
	
	MediaPlayer player;
	MediaRecorder recorder;
	
	Timer timer;
	TimerTask timerTask;
	ArrayList<Mygroup> selectedGroups;
	// 麦克风录音对应的文件
	File audioFile;
	
	ImageView receiptImage;
	ImageView timedReminderImage;
	RelativeLayout receiptLayout;
	RelativeLayout timedReminderLayout;
	
	@SuppressLint("InflateParams")
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.writtennotificationvoice, null);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void findViews() {
		progressBar = (RoundProgressBar) findViewById(R.id.writtenvoicenotif_roundprogressbar);
		tipText = (TextView) findViewById(R.id.writtenvoicenotif_tv);
		
		centerImage = (ImageView) findViewById(R.id.writtenvoicenotif_centerimage_iv);
		deleteButton = (ImageView) findViewById(R.id.writtenvoicenotif_del);
		
		targetText = (TextView) findViewById(R.id.writtenvoicenotif_target_tv);
		
		receiptImage = (ImageView) findViewById(R.id.writtenvoicenotif_whether_receipt_iv);
		timedReminderImage = (ImageView) findViewById(R.id.writtenvoicenotif_timed_reminder_iv);
		
		targetLayout = (RelativeLayout) findViewById(R.id.writtenvoicenotif_target_rl);
		receiptLayout = (RelativeLayout) findViewById(R.id.writtenvoicenotif_whether_receipt_rl);
		timedReminderLayout = (RelativeLayout) findViewById(R.id.writtenvoicenotif_timed_reminder_rl);
		// The timed reminder row is hidden, and onClick has no case for it, so timerMode and
		// dateAlarm keep their defaults.
		timedReminderLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		changeLeftContent(getResources().getString(R.string.str_written_notification));
		changeRightMarkButton(getResources().getString(R.string.str_send));
	}

	@Override
	protected void setListener() {
		centerImage.setOnClickListener(this);
		progressBar.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		targetLayout.setOnClickListener(this);
		receiptLayout.setOnClickListener(this);
		timedReminderLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.writtenvoicenotif_del:
				//删除
				resetRecording();
				break;
			case R.id.writtenvoicenotif_roundprogressbar:
				// Whatever the state, tapping the ring calls finishRecording. During playback this
				// releases the player and measures the file again.
				switch (state) {
					default:
						finishRecording();
						break;
				}
				break;
			case R.id.writtenvoicenotif_centerimage_iv:
				switch (state) {
					//初始状态
					case STATE_IDLE:
						// A fresh file is created before each recording, so the previous audioFile
						// reference is replaced.
						prepareRecordFile();
						startRecorder(audioFile);
						break;
					//录音完成状态
					case STATE_RECORDED:
						// Guards playback: a missing or empty file is treated as damaged and the
						// screen resets to IDLE.
						if (audioFile.exists() && audioFile.length() > 0) {
							preparePlayback();
							playAudio(audioFile);
						} else {
							CommonUtil.showToast(this, "文件已清空或已损毁");
							resetRecording();
						}
						break;
					default:
						break;
				}
				break;
			case R.id.writtenvoicenotif_target_rl:
				// Request code 1 is matched in onActivityResult, and the current selection is
				// passed along in the same extra key.
				startActivityForResult(
					new Intent(this, SelectGroupNoticeActivity.class).putExtra("select_group", selectedGroups)
					,1);
				break;
			case R.id.writtenvoicenotif_whether_receipt_rl:
				// Flips type between 1 (no receipt) and 3 (receipt) and swaps the icon; any other
				// value is left unchanged.
				switch (type) {
					//不需要回执
					case 1:
						type = 3;
						receiptImage.setImageResource(R.drawable.on);
						break;
					//需要回执
					case 3:
						type = 1;
						receiptImage.setImageResource(R.drawable.off);
						break;
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		//防止多次点击
		right_mark.setEnabled(false);
		boolean targetIsSelected = (!TextUtils.isEmpty(groupIds));
		if (targetIsSelected) {
			// Sending needs a non-empty file in RECORDED or IDLE. After resetRecording the file is
			// deleted, so IDLE usually ends in the "record first" toast.
			if (state == STATE_RECORDED || state == STATE_IDLE) {
				boolean audioIsCompleted = (audioFile != null && audioFile.exists() && audioFile.length() > 0);
				if (audioIsCompleted) {
					//上传音频文件
					uploadAudio();
				} else {
					right_mark.setEnabled(true);
					CommonUtil.showToast(this, "请录音");
				}
			} else if (state == STATE_PLAYING) {
				CommonUtil.showToast(this, "正在播放");
				right_mark.setEnabled(true);
			} else if (state == STATE_RECORDING){
				right_mark.setEnabled(true);
				CommonUtil.showToast(this, "正在录音");
			}
		} else {
			right_mark.setEnabled(true);
			CommonUtil.showToast(this, "请选择通知对象");
		}
	}
	
	private void uploadAudio() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			if (TextUtils.isEmpty(audioFile.getAbsolutePath())) {
				CommonUtil.showToast(this, "文件路径错误，请返回重试");
				right_mark.setEnabled(true);
			} else {
				// The upload result comes back asynchronously through onUploadResult, because this
				// activity is the listener.
				ImageCompressor.getInstance(this).upload(audioFile.getAbsolutePath(), this);
			}
		} else {
			right_mark.setEnabled(true);
			CommonUtil.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
		}
	}
	
	//不管单张还是多张音频，实际这相当于上传后的单张音频
	@Override
	public void onUploadResult(String originalPath, String uploadedPath, boolean isSuccess) {
		// On success the list becomes exactly one path, so attachsJson is a one-element JSON
		// array. On failure Send is re-enabled for a retry.
		if (isSuccess) {
			if (attachPaths != null) {
				attachPaths.clear();
			}
			attachPaths.add(uploadedPath);
			JSONArray audiosArray = new JSONArray(attachPaths);
			attachsJson = audiosArray.toString();
			//发送通知
			sendNotice();
		} else {
			right_mark.setEnabled(true);
			attachPaths.clear();
			CommonUtil.showToast(getApplicationContext(), "上传音频文件失败，请重试");
		}
	}
	
	public void sendNotice() {
		// Built from the fixed fields plus the receipt type and attachsJson; the group ids travel
		// separately in submitNotice.
		NotifBean bean = new NotifBean();
		bean.setTitle(title);
        bean.setContent(content);
        bean.setTimer(timerMode);
        bean.setDatealarm(dateAlarm);
        bean.setKind(kind);
        bean.setType(type);
        bean.setAttachs(attachsJson);
        bean.setSort(sort);
		//提交通知
		submitNotice(bean);
	}
	
	private void resetRecording() {
		// Deletes the recording and releases the recorder and player, but leaves the timer running
		// if it was started.
		state = STATE_IDLE;
		progressBar.setVisibility(View.GONE);
		centerImage.setVisibility(View.VISIBLE);
		centerImage.setBackgroundResource(R.drawable.voice_prepare_default);
		deleteButton.setVisibility(View.INVISIBLE);
		tipText.setText(getResources().getString(R.string.str_click_soundrecording));
		duration = 0;
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete();
		}
		stopRecorder();
		releasePlayer();
	}
	
	private void prepareRecordFile() {
		state = STATE_RECORDING;
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(maxSeconds);
		centerImage.setVisibility(View.INVISIBLE);
		// The file name is CommonUtil.getRecordFileName() plus ".amr", resolved inside the
		// FileCache directory.
		String fileName = new StringBuilder(String.valueOf(CommonUtil.getRecordFileName())).append(AUDIO_SUFFIX).toString();
		audioFile = new FileCache(this).getFile(fileName);
	}
	
	private void preparePlayback() {
		state = STATE_PLAYING;
		progressBar.setVisibility(View.VISIBLE);
		centerImage.setVisibility(View.INVISIBLE);
		deleteButton.setVisibility(View.INVISIBLE);
	}
	
	final void finishRecording() {
		state = STATE_RECORDED;
		// The timer stops first, then the recorder, so the AMR file is finished before
		// measureDuration opens it.
		stopTimer();
		stopRecorder();
		releasePlayer();
		
		progressBar.setVisibility(View.GONE);
		centerImage.setVisibility(View.VISIBLE);
		centerImage.setBackgroundResource(R.drawable.voice_done_default);
		deleteButton.setVisibility(View.VISIBLE);
		
		measureDuration();
		tipText.setText(formatDuration(duration));
		
		// A duration of -1 shows the permission toast and 0 shows the too-short toast; both then
		// reset, which deletes the file.
		if (duration <= 0) {
			if (duration == -1) {
				CommonUtil.showToast(this, "系统已禁止语音操作，请打开此权限");
			} else if (duration == 0) {
				CommonUtil.showToast(this, "录音时间过短");
			}
			//还原录音状态
			resetRecording();
		}
	}
	
	/**
	 * 获取录音时长（秒）
	 */
	private void measureDuration() {
		// Starts at -1 and keeps it for IllegalStateException or any other non-IO exception; only
		// IOException sets 0. For example, a 2500 ms file gives 2, and a 900 ms file gives 0.
		int seconds = -1;
		MediaPlayer mp = new MediaPlayer();
		try {
			// ApiLevelUtils decides between a path data source and a file descriptor from an
			// opened stream.
			if (ApiLevelUtils.supportsPathDataSource()) {
				mp.setDataSource(audioFile.getAbsolutePath());
			} else {
				FileInputStream fis = new FileInputStream(audioFile);
				mp.setDataSource(fis.getFD());
				fis.close();
			}
			mp.prepare();
			seconds = mp.getDuration() / MILLIS_PER_SECOND;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			seconds = 0;
		}catch (Exception e){
			
		}
		duration = seconds;
		// Reached on every path, because all exceptions are caught above.
		mp.release();
	}
	
	@SuppressLint("InlinedApi")
	private void startRecorder(File audioFile) {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// AMR_NB output format and encoder match the ".amr" suffix used for the file name.
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// Ticks start only after recorder.start() succeeds. If an exception is caught, state
			// stays RECORDING with no timer running.
			startTimer();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void playAudio(File audioFile) {
		player = new MediaPlayer();
		try {
			if (ApiLevelUtils.supportsPathDataSource()) {
				player.setDataSource(audioFile.getAbsolutePath());
			} else {
				FileInputStream fis = new FileInputStream(audioFile);
				player.setDataSource(fis.getFD());
				fis.close();
			}
			player.prepare();
			// Resets duration from the file. The ring max is capped at maxSeconds: a 75 s file
			// gives 60, and a 42 s file gives 42.
			int originDuration = player.getDuration() / MILLIS_PER_SECOND;
			duration = originDuration;
			tipText.setText(formatDuration(originDuration));
			if (duration >= maxSeconds) {
				progressBar.setMax(maxSeconds);
			} else {
				progressBar.setMax(duration);
			}
			startTimer();
			player.start();
		} catch (IOException e) {
			CommonUtil.showToast(this, "播放失败");
		}
	}
	
	private void stopRecorder() {
		// MediaRecorder.stop() throws a RuntimeException when nothing was captured, so any
		// exception is caught here and the recorder is still released.
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				// Nulling the field lets later calls from resetRecording, finishRecording or
				// onDestroy skip this block.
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
			player = null;
		}
	}
	
	private String formatDuration(int d) {
		// For example, 7 gives "0:07" and 42 gives "0:42". Any value from 60 up to 216000 shows
		// "1:00", and larger values give the over-limit text.
		return d > 3600 * 60 ? "时间超限" : d >= 60 ? "1:00" : d < 10 ? "0:0" + d : "0:" + d;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer before releasing the media objects, then removes the recording, which is
		// never kept once the screen is destroyed.
		stopTimer();
		stopRecorder();
		releasePlayer();
		if (audioFile != null && audioFile.exists()) {
			audioFile.delete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Marks the app as foreground while this screen is resumed; onPause clears the flag.
		CommonUtil.setForeground(getApplicationContext(), true);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CommonUtil.setForeground(getApplicationContext(), false);
	}
	
	private void submitNotice(NotifBean bean) {
		// Sends the session token, the JSON group id list and the bean; the response is handled by
		// SubmitCallback.
		HttpApi.getInstance().post(this, CommonUtil.getToken(this), groupIds, bean, 
				new SubmitCallback(this, this, true));
	}
	
	/**
	 * 启动计时器
	 */
	public void startTimer() {
		// Creates a new Timer on each call, first firing immediately and then every 1000 ms.
		timer = new Timer();
		timerTask = new RecordTimerTask(this);
		timer.schedule(timerTask, 0, MILLIS_PER_SECOND);
	}

	/**
	 * 停止计时器
	 */
	public void stopTimer() {
		// Resets elapsedSeconds, then cancels and nulls the task and timer, so a second call does
		// nothing more.
		elapsedSeconds = 0;
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	WeakRefHandler uploadHandler = new UploadHandler(this, this);
	/**
	 * Reset to 0 by stopTimer each time the timer stops.
	 */
	int elapsedSeconds = 0;
	WeakRefHandler recordHandler = new RecordHandler(this, this);
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					// An OK result with data replaces the selection, the id JSON and the displayed
					// names together.
					if(data!=null){
						selectedGroups = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
						groupIds = joinGroupIds(selectedGroups);
						targetText.setText(joinGroupNames(selectedGroups));
					}
					break;
			}
		} else {
			switch(requestCode) {
			case 1:
				// A result that is not OK clears the chosen groups, their ids and the displayed names.
				selectedGroups = null;
				groupIds = "";
				targetText.setText("");
				break;
			}
		}
	}
	
	@Override
	public void onUploadProgress(String imagePath, double progress) {
		
	}
	
	public String joinGroupIds(List<Mygroup> alreadySelectedGroups){
		// Puts one gid per group in list order. A null or empty list gives "", which
		// rightMarkClick treats as no target.
		if(alreadySelectedGroups!=null&&alreadySelectedGroups.size()>0){
			JSONArray jsonArray = new JSONArray();
			for(int i=0;i<alreadySelectedGroups.size();i++){
				Mygroup group = alreadySelectedGroups.get(i);
				jsonArray.put(group.getGid());
			}
			return jsonArray.toString();
		}else{
			return "";
		}
		
	}
	
	public String joinGroupNames(List<Mygroup> alreadySelectedGroups){
		// Joins names with commas and no trailing comma after the last entry, so A, B, C gives
		// "A,B,C"; null groups are skipped.
		if(alreadySelectedGroups!=null&&alreadySelectedGroups.size()>0){
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<alreadySelectedGroups.size();i++){
				Mygroup group = alreadySelectedGroups.get(i);
				if(group!=null){
					String name = group.getName();
					if(i==alreadySelectedGroups.size()-1){
						sb.append(name);
					}else{
						sb.append(name).append(",");
					}
				}
			}
			return sb.toString();
		}else{
			return "";
		}
	}
}
