/*
 * Keeps an MQTT push connection open while the user is logged in and turns arriving payloads into
 * chat or notice handling. Start, stop, keep-alive and reconnect requests arrive as service
 * intents, and onStartCommand dispatches them to start, stop, keepAlive and reconnectIfNecessary.
 * connect builds an MQTTConnection on a background thread; that connection subscribes to the
 * device's topic tree and arms a repeating keep-alive alarm. Failures and lost links lead back to
 * reconnectIfNecessary or to a backed-off reconnect alarm. The static mStarted flag, mirrored into
 * preferences, and the isConnect flag gate the connect paths. Each payload is parsed in
 * publishArrived, carried to the handler in a ViewHolder and passed to MessageUtil.
 */
package com.selvinia.cc.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XwgPushService extends Service {

	public static final String TAG = "PushService";
	private static final String MQTT_HOST = "push.example";
	private static int MQTT_BROKER_PORT_NUM = 1883;

	private static MqttPersistence MQTT_PERSISTENCE = null;
	private static boolean MQTT_CLEAN_START = true;
	/**
	 * Keep-alive in seconds handed to the MQTT client at connect: 60 * 15 = 900. This is separate
	 * from the 28-minute application alarm in KEEP_ALIVE_INTERVAL.
	 */
	private static short MQTT_KEEP_ALIVE = 60 * 15;

    /**
     * One entry per subscribed topic; subscribeToTopic passes a single-topic array, so the two
     * arrays must stay the same length.
     */
    private static int[] MQTT_QUALITIES_OF_SERVICE = { 0 };
	private static int MQTT_QUALITY_OF_SERVICE = 0;
	private static boolean MQTT_RETAINED_PUBLISH = true;
	public static String MQTT_CLIENT_ID = "tokudu";

	/**
	 * All four actions are built from MQTT_CLIENT_ID. Changing the ID renames every action,
	 * including those inside PendingIntents that alarms already hold.
	 */
	private static final String ACTION_START = MQTT_CLIENT_ID + ".START";
	private static final String ACTION_STOP = MQTT_CLIENT_ID + ".STOP";
	private static final String ACTION_KEEPALIVE = MQTT_CLIENT_ID + ".KEEP_ALIVE";
	private static final String ACTION_RECONNECT = MQTT_CLIENT_ID + ".RECONNECT";
	

	public static final String PREF_STARTED = "isStarted";
    public static final String PREF_DEVICE_ID = "deviceID";
	public static final String PREF_RETRY = "retryInterval";

	/**
	 * Backoff bounds used by scheduleReconnect: 10 s initial, 30 min ceiling. The keep-alive alarm
	 * repeats every 28 min.
	 */
	private static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 28;
	private static final long INITIAL_RETRY_INTERVAL = 1000 * 10;
	private static final long MAXIMUM_RETRY_INTERVAL = 1000 * 60 * 30;

	/**
	 * Static so the static setStarted can write to it. It is only assigned in onCreate, so
	 * setStarted must not run before the service is created.
	 */
	private static SharedPreferences mPrefs;
	private NotificationManager mNotifMan;
	private static boolean mStarted;

	private ConnectivityManager mConnMan;
	private MQTTConnection mConnection;
	private long mStartTime;
	private RegisterRec registerRec;
	public static final int RECIVE_MESSAGE_CODE = 1000;

	private int notifSender = 0, notifGID = 0;

	private boolean isConnectivityChangedRegist = false;

	String devieId = "";

	public static boolean isFinish = false;
	public static String NOTIF_TITLE = "Tokudu";
	boolean isConnect = false;

	private String action = ACTION_START;

	/**
	 * Starts the service only when the shared isLogin flag is true. Stop and ping are sent
	 * unconditionally.
	 */
	public static void actionStart(Context ctx) {
		DebugUtils.error("====push start====");

		SharePrefrenceUtil shareUtil = SharePrefrenceUtil.instance(ctx);
		boolean flag = shareUtil.getBoolean("isLogin", false);
		if (flag) {

			Intent i = new Intent(ctx, XwgPushService.class);
			i.setAction(ACTION_START);
			ctx.startService(i);

		}
	}

	public static void actionStop(Context ctx) {

		DebugUtils.error("====push stop====");

		Intent i = new Intent(ctx, XwgPushService.class);
		i.setAction(ACTION_STOP);
		ctx.startService(i);
	}

	public static void actionPing(Context ctx) {
		
		Intent i = new Intent(ctx, XwgPushService.class);
		i.setAction(ACTION_KEEPALIVE);
		ctx.startService(i);
	}

	/**
	 * Cancels a notification by the id in the intent, or records the sender and group id sent with
	 * the chat-flag broadcast. It is registered in onCreate and unregistered in onDestroy.
	 */
	public class RegisterRec extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("action_cancel_notification_id")
					&& mNotifMan != null) {
				int id = intent.getIntExtra("notification_ID", 0);
				DebugUtils.error(TAG, "cancel(id)>>:"+id);
				mNotifMan.cancel(id);
			} else if (intent.getAction().equals("action_chat_flag")) {
				notifSender = intent.getIntExtra("sender", 0);
				notifGID = intent.getIntExtra("gid", 0);
			}

		}

	}

	/**
	 * Registered by start and unregistered by stop. When the link returns it retries only if the
	 * service was started and holds no connection. When the link drops it tears the connection
	 * down and nulls it, so the next reconnect builds a fresh MQTTConnection.
	 */
	private BroadcastReceiver mConnectivityChanged = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			NetworkInfo info = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			boolean hasConnectivity = (info != null && info.isConnected()) ? true
					: false;

			log("Connectivity changed: connected="
					+ hasConnectivity);

			if (hasConnectivity) {
				reconnectIfNecessary();
			} else if (mConnection != null) {

				mConnection.disconnect();
				cancelReconnect();
				mConnection = null;
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service with a null intent. In that case the
		// action field keeps the last action it received.
		int i = START_STICKY;// 重启Service

		log("Service started with intent=" + intent);

		if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
			action = intent.getAction();
		}

		if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
			action = intent.getAction();
		}
		// A null or action-less intent falls through to the remembered action. With nothing
		// remembered yet, the field's initial ACTION_START applies.
		if (action.equals(ACTION_STOP)) { 
			stop();
			// Stop the service.
			stopSelf();
			// On stop the return value becomes the superclass default instead of START_STICKY.
			i = super.onStartCommand(intent, flags, startId);
		}

		else if (action.equals(ACTION_START)) { 
			// isConnect is true from the moment connect launches its task, so a repeated start
			// request does not launch a second connection attempt.
			if (!isConnect)
				start();
		}

		else if (action.equals(ACTION_KEEPALIVE)) { 
			keepAlive();
		}

		else if (action.equals(ACTION_RECONNECT)) { 
			// Reconnect alarms are ignored while offline. The connectivity receiver retries once
			// the network returns.
			if (isNetworkAvailable()) {
				reconnectIfNecessary();
			}
		}
		return i;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		log("Creating service");
		mStartTime = System.currentTimeMillis();

		// Get instances of preferences, connectivity manager and notification
		// manager
		mPrefs = getSharedPreferences(TAG, MODE_PRIVATE);
		mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		mNotifMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// RegisterRec is live for the whole lifetime of the service. The connectivity receiver is
		// registered only when start runs.
		registerBroadcast();
	}

	private void registerBroadcast() {
		registerRec = new RegisterRec();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_chat_flag");
		filter.addAction("action_cancel_notification_id");
		this.registerReceiver(registerRec, filter);
		
		

	}

	@Override
	public void onDestroy() {
		DebugUtils.error(TAG, "Service destroyed (started=" + mStarted + ")");

		// Stop the services, if the service is destroyed.
		stop();

		// stop unregisters the connectivity receiver and clears the flag itself when mStarted was
		// true. This branch covers a receiver still registered after stop returned early.
		if (mConnectivityChanged != null&& isConnectivityChangedRegist) {
			isConnectivityChangedRegist = false;
			unregisterReceiver(mConnectivityChanged);

		}

		if (registerRec != null) {
			unregisterReceiver(registerRec);
			registerRec = null;
		}
		
		
		isConnect = false;

		if (isFinish)
			isFinish = false;

		if (mNotifMan != null)
			mNotifMan.cancelAll();
	}

	/**
	 * Dispatches the same four actions as onStartCommand but reads the action straight from the
	 * intent, with no remembered-action fallback. A null intent is ignored.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent!=null)
		{
		log("Service started with intent=" + intent);

		if (intent.getAction().equals(ACTION_STOP)) {
			stop();
			
			// Stop the service.
			stopSelf();
		} 

		else if (intent.getAction().equals(ACTION_START)) {
			start();
			DebugUtils.error(TAG, "onstart start()");
		} 

		else if (intent.getAction().equals(ACTION_KEEPALIVE)) {
			keepAlive();
		} 

		else if (intent.getAction().equals(ACTION_RECONNECT)) {
			if (isNetworkAvailable()) {
				reconnectIfNecessary();
				
			}
		}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void log(String message) {
		log(message, null);
	}

	private void log(String message, Throwable e) {
	}

	/**
	 * Writes the flag synchronously with commit before updating the static copy, so a restarted
	 * process reads the same state from PREF_STARTED.
	 */
	public static void setStarted(boolean started) {
		mPrefs.edit().putBoolean(PREF_STARTED, started).commit();
		mStarted = started;
	}

	private synchronized void start() {
		DebugUtils.error( TAG, " push Starting service...");
		 
		// Do nothing, if the service is already running.
		if (mStarted == true) {
			// mStarted only becomes true after a connection attempt, so this guards against
			// stacking connections on repeated start intents.
			DebugUtils.error(TAG,"Attempt to start connection that is already active");
			return;
		}

		if (!isConnectivityChangedRegist) {
			registerReceiver(mConnectivityChanged, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			isConnectivityChangedRegist = true;
		}
		// Establish an MQTT connection
		connect();
	}

	private synchronized void stop() {
	 
		// Returns without touching receivers or alarms unless a connection attempt has marked the
		// service started.
		if (mStarted == true) {
		
		} else {
			return;
		}
		setStarted(false);
		isConnectivityChangedRegist = false;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; it is caught so stop can continue to cancel alarms and disconnect.
		try {
			unregisterReceiver(mConnectivityChanged);
		} catch (IllegalArgumentException e) {

		}

		cancelReconnect();

		if (mConnection != null) {

			mConnection.disconnect();
			mConnection = null;
		}

		isConnect = false;

	}

	private synchronized void connect() {

		DebugUtils.error( "===push connect===");
		
		SharePrefrenceUtil shareUtil = SharePrefrenceUtil.instance(XwgPushService.this);
		boolean flag = shareUtil.getBoolean("isLogin", false);
		 
		// Setting isConnect before the task runs blocks a second task from being launched while
		// the first is still connecting.
		if (flag && !isConnect) {
			isConnect = true;
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				
				 String devicetoken = Utils.getDeviceToken(XwgPushService.this);
				 DebugUtils.error("ID Push_ANDROID_ID : " +devicetoken);
				 
		
				 	  
				// The token is stored before MQTTConnection is built, because the constructor
				// reads PREF_DEVICE_ID back to form the client ID.
				mPrefs.edit()
				.putString(PREF_DEVICE_ID, devicetoken).commit();

				if (devicetoken == null) {
					log("Device ID not found.");
				} else {

					try {

						mConnection = new MQTTConnection(MQTT_HOST, devicetoken);
						isConnect = true;

					} catch (MqttException e) {
						// Schedule a reconnect, if we failed to connect
						e.printStackTrace();
						// The backoff is measured from mStartTime, which is the service creation
						// time or the last successful connection.
						if (isNetworkAvailable()) {
							scheduleReconnect(mStartTime);
						}

						isConnect = false;

					}

					// Set even after a failed attempt. reconnectIfNecessary needs mStarted true
					// and mConnection null, so a later connectivity change or reconnect alarm can
					// still retry.
					setStarted(true);
					DebugUtils.error( TAG,  "connect() ....");
				}
				 
				return null;
			}   
		}.execute();  
		}
	}

	private synchronized void keepAlive() {
		try {
			// Send a keep alive, if there is a connection.
			if (mStarted == true && mConnection != null) {

				mConnection.sendKeepAlive();
			}
		} catch (MqttException e) {
			e.printStackTrace();

			if (mConnection != null) {

				// disconnect also cancels the keep-alive alarm. Nulling mConnection while mStarted
				// stays true leaves the service in the state reconnectIfNecessary retries from.
				mConnection.disconnect();
			}

			isConnect = false;

			mConnection = null;
			cancelReconnect();
		}
	}

	// Schedule application level keep-alives using the AlarmManager
	private void startKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, XwgPushService.class);
		i.setAction(ACTION_KEEPALIVE);
		// stopKeepAlives builds an identical intent with the same request code 0, so
		// AlarmManager.cancel there matches this repeating alarm.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
				KEEP_ALIVE_INTERVAL, pi);
	}


	private void stopKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, XwgPushService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	// Schedule a reconnect using the alarm manager.

	public void scheduleReconnect(long startTime) {
		// Get the last used retry interval.
		long interval = mPrefs.getLong(PREF_RETRY, INITIAL_RETRY_INTERVAL);
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		if (elapsed < interval) {
			interval = Math.min(interval * 4, MAXIMUM_RETRY_INTERVAL);
		} else {
			interval = INITIAL_RETRY_INTERVAL;
		}

		log("Rescheduling connection in " + interval + "ms.");

		// Persisted so the grown interval survives process restarts and feeds the next call.
		mPrefs.edit().putLong(PREF_RETRY, interval).commit();

		// Schedule a reconnect using the alarm manager.
		Intent i = new Intent();
		i.setClass(this, XwgPushService.class);
		i.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// A one-shot alarm that delivers ACTION_RECONNECT. onStartCommand then reconnects only if
		// the network is up.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);

	}

	// Remove the scheduled reconnect
	public void cancelReconnect() {
		Intent i = new Intent();
		i.setClass(this, XwgPushService.class);
		i.setAction(ACTION_RECONNECT);
		// Same component, action and request code as scheduleReconnect, so this cancels that
		// pending alarm.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);

		// Clearing isConnect here lets the next connect call proceed. Every teardown path (stop,
		// keepAlive failure, connectivity loss) runs through this method.
		isConnect = false;

	}

	private synchronized void reconnectIfNecessary() {
		// A stopped service never reconnects, and a live connection is never replaced.
		if (mStarted == true && mConnection == null) {
			log("push Reconnecting...");
			connect();
		}
	}

	@SuppressLint("NewApi")
	private void notificatRemind() {
		SharedPreferences sp = getSharedPreferences("notificat_remind",
				MODE_PRIVATE);
		// apply updates the in-memory preferences at once, so a receiver of the broadcast that
		// reads isNew already sees true.
		sp.edit().putBoolean("isNew", true).apply();
		DebugUtils.error("Leftttttt", "push service notificatRemind() ");
		this.sendBroadcast(new Intent().setAction("action_show_notiffcatremind")); 
	}

	// Check if we are online
	private boolean isNetworkAvailable() {
		// A null active network counts as offline.
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		if (info == null)

			return false;

		return info.isConnected();
	}

	/**
	 * Wraps one MQTT client session. Constructing it connects, subscribes and arms keep-alives,
	 * and the client calls back into connectionLost and publishArrived.
	 */
	private class MQTTConnection implements MqttSimpleCallback {
		IMqttClient mqttClient = null;

		int gid = 0, ccid = 0, nid = 0, msgChatType = 0;
		String name = "", content = "";
		NotifBean notify = new NotifBean();
		MessageInfo messageInfo = new MessageInfo();

		public MQTTConnection(String brokerHostName, String initTopic)
				throws MqttException {
			

			String mqttConnSpec = "tcp://" + brokerHostName + "@"
					+ MQTT_BROKER_PORT_NUM;

			mqttClient = MqttClient.createMqttClient(mqttConnSpec,MQTT_PERSISTENCE);

			String clientID = MQTT_CLIENT_ID + "/"
					+ mPrefs.getString(PREF_DEVICE_ID, "");

			// connect must come before the handler registration and the subscribe.
			// subscribeToTopic only logs, without subscribing, when the client is not connected.
			mqttClient.connect(clientID, MQTT_CLEAN_START, MQTT_KEEP_ALIVE);

			mqttClient.registerSimpleHandler(this);

			// Example: with device token T the subscription is MQTT_CLIENT_ID/T/#, and the
			// trailing # receives every subtopic under that prefix.
			initTopic = MQTT_CLIENT_ID +"/" + initTopic+"/#";

			subscribeToTopic(initTopic);

			// Restarts the backoff clock at each successful connection, so scheduleReconnect
			// treats a failure soon after it as a quick retry.
			mStartTime = System.currentTimeMillis();

			startKeepAlives();
			DebugUtils.error(TAG, "MQTTConnection initTopic>>:"+initTopic);
			DebugUtils.error(TAG, "MQTTConnection mqttConnSpec>>:"+mqttConnSpec);
		}

		public void disconnect() {

			// Keep-alives are stopped before the client disconnects, so no alarm fires against a
			// closed client.
			try {

				stopKeepAlives();

				mqttClient.disconnect();

				isConnect = false;

			} catch (MqttPersistenceException e) {
				e.printStackTrace();
			}

		}

		private void subscribeToTopic(String topicName) throws MqttException {

			if ((mqttClient == null) || (mqttClient.isConnected() == false)) {

				log("Connection errorNo connection");

			} else {

				String[] topics = { topicName };
				mqttClient.subscribe(topics, MQTT_QUALITIES_OF_SERVICE);
			}
			
			DebugUtils.error("subscribeToTopic topicName>>:"+topicName);

		}

		private void publishToTopic(String topicName, String message)
				throws MqttException {
			if ((mqttClient == null) || (mqttClient.isConnected() == false)) {

				log("No connection to public to");

			} else {

				// Keep-alives go out at QoS 0 with the retained flag set.
				mqttClient.publish(topicName, message.getBytes(),
						MQTT_QUALITY_OF_SERVICE, MQTT_RETAINED_PUBLISH);
			}
			
			DebugUtils.error(TAG, "publishToTopic topicName>>:"+topicName);
		}

		@Override
		public void connectionLost() throws Exception {

			DebugUtils.error( "======push mqtt 断鸟请重连===");
			
			log("Loss of connectionconnection downed");

			// The client already considers the link gone, so only the alarm and local state are
			// cleared. Nulling mConnection is what lets reconnectIfNecessary build a new one.
			stopKeepAlives();

			mConnection = null;
			isConnect = false;
			if (isNetworkAvailable()) {
				reconnectIfNecessary();
			}
		}

		@Override
		public void publishArrived(String topicName, byte[] payload, int qos,
				boolean retained) {

			// Payloads that arrive while the user is logged out are dropped without parsing.
			SharePrefrenceUtil shareUtil = SharePrefrenceUtil
					.instance(getApplicationContext());
			boolean flag = shareUtil.getBoolean("isLogin", false);
			if (flag) {
				new AsyncTask<Void, Void, Void>() {

					
					// Each task has its own parse state, so overlapping arrivals don't mix their
					// fields. These shadow the same-named MQTTConnection fields that resetData
					// clears.
					int gid = 0, ccid = 0, nid = 0, msgChatType = 0;
					String name = "", content = "";
					NotifBean notify = new NotifBean();
					MessageInfo messageInfo = new MessageInfo();

					@Override
					protected Void doInBackground(Void... params) {
						try {
							resetData();
							String msg = new String(payload);

							DebugUtils.error(TAG, "msg>>:"+msg);

							if (msg.length() == 0) {
								return null;
							}

							// Only payloads shaped like aps.alert with loc-key and loc-args are
							// parsed. Any other non-empty payload skips straight to the
							// retained-clear publish, and nothing is dispatched.
							if (msg.contains("{\"aps\":")) {

								JSONObject objectAps = new JSONObject(msg);
								String aps = objectAps.getString("aps");
								DebugUtils.error("aps>>>: ",aps);

								JSONObject obj = new JSONObject(aps);
								String alert = obj.getString("alert");
								DebugUtils.error("alert>>>: ",alert);

								JSONObject objectMsg = new JSONObject(alert);
								String locKey = objectMsg.getString("loc-key");
								DebugUtils.error("locKey>>>: ",locKey);

								// Maps the notice kinds to nid 3, 4 and 5 and to list positions 0
								// to 2. A later object-id containing N overwrites nid.
								if (!StringUtil.isEmpty(locKey)&&locKey.equals("SMS_MSG")) {
									nid = 3;
									notify.position = 0;
								}

								if (!StringUtil.isEmpty(locKey)&&locKey.equals("ANN_MSG")) {
									nid = 4;
									notify.position = 1;
									notify.setCcid("" + ccid);
									notify.setTitle("公告");

								}
								if (!StringUtil.isEmpty(locKey)&&locKey.equals("HOM_MSG")) {
									nid = 5;
									notify.position = 2;
									notify.setCcid("" + ccid);
									notify.setTitle("作业");

								}

								String locArgs = objectMsg.getString("loc-args");
								DebugUtils.error("locArgs>>>: ",locArgs);

								JSONArray jsonArray;
								try {
									jsonArray = new JSONArray(locArgs);
									// Argument 0 is the sender name and the optional argument 1 is
									// the content. A malformed loc-args is logged, and parsing
									// continues with whatever was set.
									name = jsonArray.getString(0);

									DebugUtils.error("name>>>: ",name);

									if (nid > 0) {
										notify.setSender(name);
									}

									content = "";
									if (jsonArray.length() > 1) {
										content = jsonArray.getString(1);

										DebugUtils.error("content>>>: ",content);

									}

								} catch (Exception e) {
									e.printStackTrace();
								}

								String objectID = "";
								if (objectAps.has("object-id")) {

									objectID = objectAps.getString("object-id");

									DebugUtils.error("objectID>>>: ",objectID);

								}

								if (objectID.length() != 0) {

									// The object-id's first character is dropped and the rest
									// parsed as an integer. For example "G42" gives gid 42 and
									// msgChatType 2. A non-numeric remainder throws
									// NumberFormatException, caught by the outer catch, so nothing
									// is dispatched.
									if (objectID.contains("S")) {
										ccid = Integer.valueOf(objectID
												.substring(1,
														objectID.length()));

										DebugUtils.error("ccid>>>:",ccid+"");

										msgChatType = 1;
									}

									if (objectID.contains("G")) {

										gid = Integer.valueOf(objectID
												.substring(1,
														objectID.length()));

										DebugUtils.error("gid>>>:",gid+"");

										messageInfo.setGid(gid + "");
										msgChatType = 2;

									}

									if (objectID.contains("N")) {

										nid = Integer.valueOf(objectID
												.substring(1,
														objectID.length()));

										DebugUtils.error("nid>>>:",nid+"");
									}

								}

								// These loc-keys only set the message type. For the keys with
								// empty branches the type stays unset.
								if (locKey.equals("TEXT_MSG")) {
									messageInfo.setType(MessageConstants.MSG_TEXT);
								}

								if (locKey.equals("VOICE_MSG")) {
									messageInfo.setType(MessageConstants.MSG_AUDIO);
								}

								if (locKey.equals("PIC_MSG")) {
									messageInfo.setType(MessageConstants.MSG_IMAGE);
								}

								if (locKey.equals("VIDEO_MSG")) {
									messageInfo.setType(MessageConstants.MSG_VEDIO);
								}
								if (locKey.equals("LOC_MSG")) {
									messageInfo.setType(MessageConstants.MSG_LOCATION);
								}

								if (locKey.equals("VCARD_MSG")) {

								
								}

								if (locKey.equals("LINK_MSG")) {
								

								}
								if (locKey.equals("NEWS_MSG")) {
								

								}

								if (locKey.equals("NOTI_INFO")) {

								}
							}

							String message = "";
							

							// Publish an empty retained message to the same topic
							AdvancedCallbackHandler act = new AdvancedCallbackHandler();
							// Per the MQTT standard, a zero-length retained publish clears the
							// broker's retained copy, so the same payload is not redelivered when
							// this device subscribes again.
							act.sendMessage(topicName, message);
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {

							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Runs on the main thread after parsing. A chat message needs nid 0 and a
						// positive ccid or gid; with both set, msgChatType is the one from the
						// last matching letter check, G.
						if (nid == 0 && (ccid > 0 || gid > 0)) {

							messageInfo.setSender(ccid + "");
							messageInfo.setSendername(name);
							messageInfo.setGid(gid + "");
							messageInfo.setContent(content);

							DebugUtils.debug("XwgPushService",messageInfo.toString());

							Message msg = new Message();
							msg.what = 1000;

							ViewHolder holder = new ViewHolder();
							holder.message = messageInfo;
							holder.msgChatType = msgChatType;

							msg.obj = holder;

							handler.sendMessage(msg);
						}

						else if (nid == 1) {

							Message msg = new Message();
							msg.what = 1000;
							ViewHolder holder = new ViewHolder();
							holder.notify = notify;
							holder.msgChatType = 4;
							msg.obj = holder;
							handler.sendMessage(msg);
						} else if (nid == 3) {
							Message msg = new Message();
							ViewHolder holder = new ViewHolder();
							holder.sender = name;
							holder.content = content;
							notify.setContent(content);
							holder.notify = notify;
							msg.obj = holder;
							holder.msgChatType = 5;
							msg.what = 1000;

							handler.sendMessage(msg);
						} else if (nid == 4) {

							Message msg = new Message();
							msg.what = 1000;

							ViewHolder holder = new ViewHolder();

							notify.setContent(content);
							holder.notify = notify;
							holder.msgChatType = 6;
							msg.obj = holder;

							handler.sendMessage(msg);
						} else if (nid == 5) {

							Message msg = new Message();
							msg.what = 1000;

							ViewHolder holder = new ViewHolder();

							notify.setContent(content);
							holder.notify = notify;
							holder.msgChatType = 7;
							msg.obj = holder;

							handler.sendMessage(msg);
						}
					}
				}.execute();
			}
		}

		protected void resetData() {
			 gid = 0;  ccid = 0;  nid = 0;  msgChatType = 0;
			 name = "";  content = "";

			notify = new NotifBean();
			messageInfo = new MessageInfo();
		}

		public void sendKeepAlive() throws MqttException {
			log("Sending keep alive");
			publishToTopic(MQTT_CLIENT_ID + "/keepalive",
					mPrefs.getString(PREF_DEVICE_ID, ""));
		}

		/**
		 * Borrows the outer connection's client at call time. Any publish failure, including a
		 * null client, is caught and ignored, so sendMessage returns normally.
		 */
		class AdvancedCallbackHandler {
			IMqttClient mqttClient = null;

			private void connect(String topicName, String message)
					throws MqttException {
				mqttClient = MQTTConnection.this.mqttClient;
				
				
				DebugUtils.error(TAG, "tipicName >>:"+topicName+"  msg>>>:"+ message);
				
				try {

					mqttClient.publish(topicName, message.getBytes(),
							MQTT_QUALITY_OF_SERVICE, true);

				} catch (Exception e) {

				}
			}

			public void sendMessage(String topicName, String message)
					throws MqttException {
				connect(topicName, message);
			}

		}
	}

	/**
	 * Carries one parse result to the handler. msgChatType 1 and 2 mark chat messages (S and G
	 * object-ids); 4 to 7 mark notices from nid 1, 3, 4 and 5.
	 */
	static class ViewHolder {
		MessageInfo message;
		int msgChatType;
		NotifBean notify;
		String sender;
		String content;
	}

	WeakRefHandler handler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			// Only RECIVE_MESSAGE_CODE (1000, the value onPostExecute sets) is handled. Exceptions
			// from MessageUtil are caught, so one bad message does not stop later ones.
			switch (msg.what) {
			case RECIVE_MESSAGE_CODE:

				try {

					ViewHolder holder = (ViewHolder) msg.obj;

					if (holder != null) {

						switch (holder.msgChatType) {
						case 1:
							
						    // Chat type 1 passes the sender as its id argument with false; type 2
						    // passes the group id with true.
						    MessageUtil.messageSetting(XwgPushService.this, holder.message, holder.msgChatType,
										holder.message.getSender(), false);

							break;
						case 2:  
						 
							MessageUtil.messageSetting(XwgPushService.this, holder.message, holder.msgChatType,
								holder.message.getGid(), true);
					   

							break;

						case 4:
						case 5:
						case 6:
						case 7:
							
							MessageUtil.noticeSetting(XwgPushService.this, holder.notify);
						 
							break;

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
 

				break;
			}
		}
	};

	@Override
	public boolean bindService(Intent service, ServiceConnection conn,
			int flags) {
		return super.bindService(service, conn, flags);
	}

}
