/*
 * Records a voice clip of up to 120 seconds in a panel anchored to the bottom of the screen, then
 * returns it to the caller as a RecordFileBean with its path and its duration rounded up to whole
 * seconds. The first tap starts a short probe recording through RecordUtil, and its output is
 * checked for real audio. The WHAT_CHECK_OVER message that follows either starts the real AMR
 * recording or reports that recording is blocked. While recording, a runnable reposts itself every
 * second to update the time label, marks the state as recording on its first tick and ends the
 * session at the limit. A second tap, the time limit, a recorder failure or a pause while
 * recording all go through over(), which stops everything, sets RESULT_OK and finishes.
 */
package com.selvinia.cc.ui.notice;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.RecordFileBean;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.record.MediaDurationUtil;
import com.selvinia.cc.util.record.RecordUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class HomeWorkRecord extends Activity implements View.OnClickListener {

	/**
	 * Extension of each recorded file, matching the AMR_NB output format set in startRecord.
	 */
	static final String SUFFIX = ".amr";
	/**
	 * 等待说话的状态
	 */
	static final int STATE_PREPARE = 0;
	/**
	 * 录音正在进行的状态
	 */
	static final int STATE_RECORDING = 1;
	/**
	 * 最大音量的等级
	 */
	static final int MAX_RECORD_VOICE_LEVEL = 7;

	/**
	 * Message codes sent to mHandler; WHAT_VOICE_LEN carries the getVoiceLen() level in arg1.
	 */
	static final int WHAT_VOICE_LEN = 8;
	static final int WHAT_CHECK_OVER = 9;
	static final int WHAT_MAXRECORD_TIME = 10;

	private ImageView ivRecord;
	private TextView tvTime;
	private RecordFileBean recordBean;

	private MediaRecorder mRecorder;
	private static final String TAG = HomeWorkRecord.class.getSimpleName();

	/**
	 * 录音的常量设置,当前允许录音的最大时长
	 */
	private static final int MAX_RECORD_TIME = 120;// 120秒
	public static final String KEY_RECORDFIELBEAN = "key_recordfilebean";

	/**
	 * Stays STATE_PREPARE until the first timer tick after the recorder starts; onClick and
	 * onPause both branch on it.
	 */
	private int state = 0;

	private boolean isOver = false;

	private boolean isPrepare = false;// 是否准备好了?

	long startTime = 0;

	long endTime = 0;

	private Runnable timeThread;

	/**
	 * Set when the permission probe begins and cleared only when the probe fails or the first
	 * timer tick arrives, so checkVoiceAuthority ignores taps in between.
	 */
	private boolean isChecking = false;

	private boolean hasVoiceAuthority = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityOrientationHook.hook(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(true);
		View view = LayoutInflater.from(this).inflate(R.layout.homeworkrecord,
				null);
		setContentView(view);
		
		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		lp.gravity = Gravity.BOTTOM;// 设置底部显示
		getWindow().setAttributes(lp);
		
		android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
		// The content takes one third of the screen height, and with MATCH_PARENT width and BOTTOM
		// gravity the activity shows as a bottom panel.
		params.height = getResources().getDisplayMetrics().heightPixels / 3;
		view.setLayoutParams(params);

		findViews();
		setListeners();
		initView();
	}

	/**
	 * 检测是否有录音权限
	 */
	public synchronized void checkVoiceAuthority() {
		if (isChecking) {
			return;
		}
		if (state != STATE_PREPARE)
			return;
		isChecking = true;
		tvTime.setText("准备中--");
		// The check is posted to mHandler, so it runs after this click returns; whatever the probe
		// holds, the result always arrives as WHAT_CHECK_OVER.
		final String path = RecordUtil.record(HomeWorkRecord.this, "02");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (MediaDurationUtil.isNormalAudio(path)) {
						RecordUtil.stopRecord();
						hasVoiceAuthority = true;
						mHandler.sendEmptyMessage(WHAT_CHECK_OVER);
					} else {
						RecordUtil.stopRecord();
						hasVoiceAuthority = false;
						mHandler.sendEmptyMessage(WHAT_CHECK_OVER);
					}
				} catch (Exception e) {
					hasVoiceAuthority = false;
					mHandler.sendEmptyMessage(WHAT_CHECK_OVER);
					e.printStackTrace();
				}
			}
		});
	}

	private void initView() {
		tvTime.setText("点击录音");
		ivRecord.setImageResource(R.drawable.voice_prepare_default);
	}

	private void setListeners() {
		ivRecord.setOnClickListener(this);
	}

	private void findViews() {
		tvTime = (TextView) findViewById(R.id.homeworkrecord_time);
		ivRecord = (ImageView) findViewById(R.id.homeworkrecord_iv);
	}

	@Override
	public void onClick(View v) {
		switch (state) {
		case STATE_PREPARE:// 还没开始录音的状态
			// Stops an outside tap from dismissing the panel while checking or recording; the
			// failed-check branch in mHandler turns it back on.
			setFinishOnTouchOutside(false);
			checkVoiceAuthority();
			break;
		case STATE_RECORDING:// 录音中
			over();
			break;
		default:
			break;
		}

	}

	private synchronized void initTimeThread() {
		if (timeThread == null) {
			timeThread = new Runnable() {
				// Starts at 1 and advances once per tick; the first tick runs 330 ms after
				// start(), so the 120th tick, which ends the session without reposting, comes
				// about 119.33 s in.
				int seconds = 1;

				@Override
				public void run() {
					tvTime.setText(DateUtil.getTimeShowText(seconds));
					if (seconds == MAX_RECORD_TIME) {// 当录制时间为2分钟 强制完成
						mHandler.sendEmptyMessage(WHAT_MAXRECORD_TIME);
						return;
					}
					// Clearing isChecking only here keeps taps blocked from the probe until
					// recording is really under way.
					if (state == STATE_PREPARE) {
						state = STATE_RECORDING;
						ivRecord.setImageResource(R.drawable.voice_play_default);
						isChecking = false;
					}
					DebugUtils.error(TAG, seconds + " | "
							+ (System.currentTimeMillis() - startTime));
					// Reschedules itself one second later; stopTimeThread removes that pending
					// post.
					mHandler.postDelayed(timeThread, 1000);
					Message.obtain(mHandler, WHAT_VOICE_LEN, getVoiceLen(), 0)
							.sendToTarget();
					seconds++;
				}
			};
		}
	}

	private void over() {
		// The recorder is stopped before the duration is read, so the file is complete when it is
		// measured; isOver keeps the onPause that follows finish() from calling over() again.
		stopRecord();
		stopTimeThread();
		if (recordBean != null) {
			int duration = getRecordFileDuration(recordBean.getPath());

			recordBean.setDuration(duration);
		}
		Intent i = new Intent();
		i.putExtra(KEY_RECORDFIELBEAN, recordBean);
		setResult(Activity.RESULT_OK, i);
		isOver = true;
		finish();
	}

	/**
	 * 获取当前录音文件的时长 参数s 文件路径
	 */
	private int getRecordFileDuration(String s) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		// Stays -1 for IllegalStateException and other errors, becomes 0 for IOException;
		// otherwise milliseconds are rounded up, so 2500 ms gives 3 s.
		int duration = -1;// 默认时长
		try {
			// With external storage the player opens the path directly; otherwise it reads through
			// a file descriptor, and the stream is closed once setDataSource has returned.
			if (FileUtils.isSdCard()) {
				mediaPlayer.setDataSource(s);
			} else {
				File file = new File(s);
				FileInputStream fis = new FileInputStream(file);
				try {
					mediaPlayer.setDataSource(fis.getFD());
				} finally {
					fis.close();
				}

			}
			mediaPlayer.prepare();
			duration =  (int) Math.ceil(mediaPlayer.getDuration()/ 1000.0f);
			DebugUtils.error(TAG, "录音时长取整 : " +duration + " s");
			DebugUtils.error(TAG, "录音时长: " + mediaPlayer.getDuration() + " ms");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			duration = 0;
			e.printStackTrace();
		} catch (Exception e) {
		}
		// Every exception is caught above, so the player is released on each path.
		mediaPlayer.release();
		return duration;

	}

	private void stopTimeThread() {
		if (timeThread != null) {
			mHandler.removeCallbacks(timeThread);
		}
		// Nulling the field lets a later initTimeThread build a fresh runnable whose count starts
		// again at 1.
		timeThread = null;
	}

	private void stopRecord() {
		try {
			if (mRecorder != null) {
				endTime = System.currentTimeMillis();
				DebugUtils.error(TAG, (endTime - startTime) + "");
				// MediaRecorder.stop throws a RuntimeException if no data was captured, for
				// example when stopped very early. The catch keeps over() going and still
				// releases the recorder.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void startRecord() {
		// Each call makes a new bean and a timestamped .amr file; isPrepare stays false until
		// start() succeeds, so getVoiceLen does not query the recorder before then.
		recordBean = new RecordFileBean();
		File file = getRecordFile();
		recordBean.setPath(file.getAbsolutePath());
		isPrepare = false;
		try {
			mRecorder = new MediaRecorder();
			//设置声音来源：麦克风
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			//要存储进度的输出格式：amr
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			//声音编码：比较普通的格式 amr
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(recordBean.getPath());
			mRecorder.prepare();
			mRecorder.start();
			startTime = System.currentTimeMillis();
			isPrepare = true;
			// Relies on initTimeThread having set timeThread, which mHandler does just before
			// calling this method.
			mHandler.postDelayed(timeThread,0 + 330);
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure the user is told, and over() still ends the activity; stopRecord catches
		// the error from stopping a recorder that never started.
		Toast.makeText(this, "开启录音器失败",Toast.LENGTH_SHORT).show();
		over();
	}

	private WeakRefHandler mHandler = new WeakRefHandler(this) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_MAXRECORD_TIME:
				over();
				break;
			case WHAT_CHECK_OVER:
				if (hasVoiceAuthority) {
					initTimeThread();
					startRecord();
				} else {
					setFinishOnTouchOutside(true);
					tvTime.setText("点击录音");
					isChecking = false;
					Toast.makeText(HomeWorkRecord.this, "系统已禁止录音，请打开此权限",Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	static final int WEIGHT = 7;

	/**
	 * 获取文件
	 */
	private File getRecordFile() {
		String filename = XwgUtils.getTime() + SUFFIX;
		FileCache f = new FileCache(this);
		return f.getAudioFile(filename);
	}

	/**
	 * 获取声音振幅
	 */
	private int getVoiceLen() {
		int voiceLen = 1;
		if (isPrepare) {
			try {
				final int amplitude = mRecorder.getMaxAmplitude();
				// getMaxAmplitude gives 0 to 32767, which maps to levels 1 to 7: 16384 gives 1 +
				// 114688 / 32768 = 1 + 3 = 4, and 32767 gives 7.
				voiceLen = voiceLen + amplitude * WEIGHT / 32768;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return voiceLen;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isOver) {
			return;
		}
		// Only a session already in STATE_RECORDING is finished on pause; before the first tick
		// nothing is stopped here.
		if (state == STATE_PREPARE) {
			return;
		} else {
			over();
		}
	}

}
