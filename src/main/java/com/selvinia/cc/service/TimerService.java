package com.selvinia.cc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.selvinia.cc.ui.observer.PayTimeManagerSubject;

/**
 * 倒计时服务：启动时带 "timer_count"（秒），之后每秒减一，并以广播 "xwgcc.timer.count"
 * 发出剩下的秒数（int 扩展 "timer_count"），到 0 时发出 0 并停止。
 * 再次启动会从新的秒数重新开始；停止服务即取消倒计时。
 * 另有 refreshOrderDelay：订单支付结果未定时，倒数几秒后经 PayTimeManagerSubject 通知再查一次。
 */
public class TimerService extends Service {

	public static final String ACTION_TIMER_COUNT = "xwgcc.timer.count";
	public static final String EXTRA_TIMER_COUNT = "timer_count";
	/** 订单再查前等待的秒数 */
	private static final int REFRESH_ORDER_DELAY = 5;

	private static TimerService instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int count;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			count--;
			if (count < 0) {
				count = 0;
			}
			sendBroadcast(new Intent(ACTION_TIMER_COUNT).setPackage(getPackageName()).putExtra(EXTRA_TIMER_COUNT, count));
			if (count > 0) {
				handler.postDelayed(this, 1000);
			} else {
				stopSelf();
			}
		}
	};

	/**
	 * 正在运行的服务；未启动时给一个只做订单倒数的实例
	 */
	public static synchronized TimerService getInstance() {
		if (instance == null) {
			instance = new TimerService();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(tick);
		count = intent != null ? intent.getIntExtra(EXTRA_TIMER_COUNT, 0) : 0;
		if (count > 0) {
			handler.postDelayed(tick, 1000);
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * 每秒通知一次剩下的秒数，到 0 时界面再去查该订单
	 */
	public void refreshOrderDelay(final String orderId) {
		final int[] left = {REFRESH_ORDER_DELAY};
		PayTimeManagerSubject.getInstance().refreshTimeView(left[0], orderId);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				left[0]--;
				PayTimeManagerSubject.getInstance().refreshTimeView(left[0], orderId);
				if (left[0] > 0) {
					handler.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}
}
