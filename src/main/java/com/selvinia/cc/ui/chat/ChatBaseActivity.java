/*
 * Runs the shared part of a chat screen: a bottom input bar with text, emoji, press-and-hold voice
 * recording and an expand grid for photos, video and SMS mode, above a ListView of messages.
 * Messages are read from the LitePal database a page at a time into listMessage, which is kept
 * sorted by send time and handed to ChatMessageAdapter. Observer callbacks (addMessage,
 * updateMessage, sendMessageSuccess, deleteMessage) change that list, and every list refresh or
 * scroll goes through mHandler message codes. Subclasses build and send the actual text, SMS,
 * audio, image, location and video messages through the abstract methods. Observers and the screen
 * broadcast receiver are registered by registerData, which runs only after a load with isFirstPage
 * set, and are removed in onDestroy.
 */
package com.selvinia.cc.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ImageTaskParam;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ChatMessageAdapter;
import com.selvinia.cc.ui.adapter.ExpandApapter;
import com.selvinia.cc.ui.adapter.TranferViewHolder;
import com.selvinia.cc.ui.chat.microvideo.MicroVideoPlayFragment;
import com.selvinia.cc.ui.chat.microvideo.RecordVideoNewFragment;
import com.selvinia.cc.ui.listener.MicrovideoFragmentListener;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.RecordAudioListener;
import com.selvinia.cc.ui.observer.BaseDataObserver;
import com.selvinia.cc.ui.observer.BaseManagerSubject;
import com.selvinia.cc.ui.observer.HeadDataObserver;
import com.selvinia.cc.ui.observer.HeadManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.MessageDataObserver;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.ui.other.PermissionTipsActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileUtils;
import com.selvinia.cc.util.NotificationHelper;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MediaPlayerUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.RecordPopview;
import com.selvinia.cc.util.record.MediaDurationUtil;
import com.selvinia.cc.util.record.RecordUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

/**
 * 会话界面
 */
public abstract class ChatBaseActivity extends BaseActivity implements View.OnClickListener,
		EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, TextWatcher, MessageDataObserver, BaseDataObserver, AbsListView.OnScrollListener, View.OnFocusChangeListener, SensorEventListener, RecordAudioListener, HeadDataObserver, MicrovideoFragmentListener, MicrovideoPlayListener, MediaDataObserver {

	/**
	 * Shared with subclasses; besides the message list it holds delete-mode state (isDelete,
	 * listDeleteMessage), the message chosen for forwarding (tranferMessage) and the unread count
	 * used when jumping to unread messages.
	 */
	protected ChatMessageAdapter adapter;

	/**
	 * Loading row inside the list header progressView, looked up lazily by
	 * getMoreLoadingLayoutInstance; stays null until first needed.
	 */
	public LinearLayout moreLoadingLayout;

	protected LinearLayout container;
	protected LinearLayout ll_BottombarInput;
	protected LinearLayout ll_Expand;
	protected LinearLayout ll_Emotion;

	protected LinearLayout ll_Share;
	protected LinearLayout ll_Comment;
	protected LinearLayout ll_Fav;

	protected LinearLayout ll_BottombarNotif;
	protected LinearLayout bottom_LL_voice;

	protected LinearLayout ll_BottombarMenu;
	protected Button bottom_Button_menu;
	protected Button btn_Input;
	protected Button btn_SubFirst;
	protected Button btn_SubSecond;
	protected Button btn_SubThird;

	protected Button btn_Notif;
	protected Button btn_Expand;
	protected Button btn_Send;
	protected Button btn_Left;
	protected Button btn_Right;
	protected ImageView img_Voices;
	protected ImageView img_MeunLine;
	protected Button btn_Emotion;
	protected Button bottom_Button_voice;

	protected TextView text_Fav;
	protected TextView text_Comment;

	protected GridView grid_Expand;
	protected EmojiconEditText edit_Chat;
	protected ImageView layout_chat;
	protected ImageView keyword_status;
	protected ImageView voice_back;
	protected ListView listview;
	protected TextView tvrecord;
	protected TextView tvUnreadMessage;
	protected LinearLayout layout_skip;
	protected LinearLayout activity_baseactivity_ll_bottombar;
	RelativeLayout layout_content;

	public LinearLayout layout_12;

	protected ExpandApapter expandAdapter;

	/**
	 * True while a bottom panel (voice or emoji) takes the place of the soft keyboard; voiceClick
	 * reads it to decide whether to open the voice panel or go back to the keyboard.
	 */
	boolean keyboardIsShow = false;

	boolean showSoftKey = false;

	/**
	 * Whether the finger is still inside the circle of the voice button; upTouchVoice sends the
	 * recording only while this is true, so sliding out and releasing cancels it.
	 */
	boolean isIn = true;

	/**
	 * SMS mode: set by showSendSmsView and cleared by voiceClick or emotionClick; it routes the
	 * Send button to sendSmsMessage and turns on the 181-character warning.
	 */
	boolean isSendSms = false;

	/**
	 * True from ACTION_DOWN on the voice panel until stopRecordding; while set, dispatchTouchEvent
	 * forwards moves and releases to the voice handlers and the screen-on broadcast ends the
	 * recording.
	 */
	boolean isStartVoice = false;

	boolean isResumeData = false;
    /**
     * Tells resetMessageDataBase whether the load is the first page (scroll to the bottom or to
     * the searched message, then register observers) or an older page loaded by scrolling to the
     * top.
     */
    boolean isFirstPage = false;

	boolean headPhoneType;

	long lastClickTime;

	/**
	 * Centre (x, y) and radius r of the voice panel in screen pixels, computed on ACTION_DOWN and
	 * used by moveTouchVoice for its inside-the-circle test.
	 */
	int x = 0;
	int y = 0;
	int r = 0;

	int scrolledX;
	int scrolledY;

	/**
	 * Database id of the open chat; 0 means not yet known, and resetDataList and addMessage then
	 * look it up from targetId and msgChatType.
	 */
	public int sid = 0;

	/**
	 * Number of messages already read from the database; each page loaded moves it forward by 10
	 * and resumeData puts it back to 0.
	 */
	int currentOffset = 0;

	/**
	 * First visible list position reported by onScroll; position 0 is the header progress row, so
	 * 0 means the top of the list is showing.
	 */
	int firstVisibleItem = 0;

	/**
	 * Row count of messages in this chat, used as the upper bound for paging; addMessage adds 1
	 * per message for this chat and clearing the whole chat sets it to 0.
	 */
	int totalSize = 0;

	int visibleLastIndex = 0;

	int left_menu = 0;

	/**
	 * Unread count taken from the Chat row; 10 or more shows the jump-to-unread bar.
	 */
	int unReadMessage = 0;

	/**
	 * True while the user drags the list (SCROLL_STATE_TOUCH_SCROLL) and false at idle; addMessage
	 * uses it to choose the refresh code for received messages.
	 */
	boolean isScroll;

	/**
	 * Chat type, compared with CHAT_TYPE_PUBLIC and CHAT_TYPE_GROUP, switched on as 1 or 2 in
	 * showSendSmsView, and passed to uploads and the settings screen.
	 */
	int msgChatType = 0;

	/**
	 * Size of listMessage just before an older page is requested, so REFRESH_LIST_VIEW_PAGE_CODE
	 * can keep the previously first message in place.
	 */
	int oldPagePosition = 0;

	/**
	 * Last raw screen position of the finger while recording, tested against the button circle.
	 */
	int droppoint_X = 0;
	int droppoint_Y = 0;

    /**
     * Last proximity sensor reading, compared with the sensor's maximum range to choose speaker or
     * earpiece.
     */
    float f_proximiny;

    private AudioManager audioManager;

    private SensorManager mSensorManager;
    private Sensor mSensor;

	float end = 0f;
	float startY = 0f;
	float startX = 0f;
	float currentY = 0f;
	float currentX = 0f;

	/**
	 * List header view holding the "more" text and the loading row; added in findViews, so list
	 * positions are shifted by one against listMessage indexes.
	 */
	View progressView;
	private TextView moreText;

	/**
	 * Popup shown while recording; created only when RecordUtil.record returns a non-empty path,
	 * and set back to null by stopRecordding, so backPage takes a non-null value to mean a
	 * recording is open.
	 */
	RecordPopview recordPopview;

    /**
     * File path of the recording in progress, as returned by RecordUtil.record; read on release to
     * check its duration and send it.
     */
    String resourcePath = "";
	String myUuid = "";
	String myCcid = "";
	/**
	 * Id of the other party or group, read from the intent; onResume compares it with a new
	 * intent's targetId to decide whether to switch chats.
	 */
	String targetId = "";
	String targetIdNotif = "";
	/**
	 * Value of the "from" intent extra; backPage checks it only after every panel and mode has
	 * been closed.
	 */
	String tag = "";
	String targetName = "";
	String cameraPicureName = "";

	/**
	 * Id of a message to scroll to (intent extra "key_id"); compared with
	 * String.valueOf(info.getId()) and cleared once the list has scrolled to it.
	 */
	String searchMessageId = "";

    public int audioMode;

    private Chat chat;

    /**
     * Messages shown on screen, kept in ascending send-time order; after each change it is passed
     * again to adapter.setDataList before a refresh code is posted.
     */
    protected List<MessageInfo> listMessage = new ArrayList<>();

    public int position = 0;

	/**
	 * Index in listMessage of the searched message; stays -1 until searchMessagePosition finds it.
	 */
	public int listMessageSearchPosition = -1;

	/**
	 * Media list handed over by mediaSelect and consumed by handler code 10014.
	 */
	List<MediaData> listSelectData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	}

	/**
	 * The proximity listener registered here is removed in onPause, so the sensor switches between
	 * speaker and earpiece only while the screen is in the foreground.
	 */
	@Override
    protected void onResume() {
		super.onResume();
	    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	    // While this flag is set, addMessage ignores received messages so they are not mixed into
	    // the reset list.
         // getIntent returns the intent from onNewIntent. A different targetId switches the screen
         // to that chat and reloads it from the first page.
         if(!StringUtil.isEmpty(targetId) && getIntent().getExtras() != null){
             targetIdNotif = getIntent().getExtras().getString("targetId");
             if(!StringUtil.isEmpty(targetIdNotif) && !targetIdNotif.equals(targetId)){
                 isResumeData = true;
                 targetId = targetIdNotif;
                 resumeData();
                 resetDataList();
                 isFirstPage = true;
                 resetMessageDataBase();
             }
         }
		// Clears notifications and hides the keyboard 100 ms later, on each resume.
		NotificationHelper.deleteNotification(getApplicationContext());
		edit_Chat.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideSoftInput();
			}
		}, 100);
	}

	/**
	 * Resets paging and delete-mode state before another chat is loaded; listMessage is replaced
	 * only when an adapter exists.
	 */
	private void resumeData(){
      currentOffset = 0;
      if(adapter != null){
          adapter.lastPosition = 0;
          adapter.isDelete = false;
          adapter.listDeleteMessage = null;
          adapter.listMessage = null;
          listMessage = new ArrayList<>();
      }
	}

	/**
	 * Undoes what the foreground screen holds: audio focus, unread state, playback, the sensor
	 * listener, earpiece mode and any video fragment. All steps share one try block, so if one
	 * throws, the ones after it are skipped without notice.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			Utils.muteAudioFocus(getApplicationContext(), false);
            MessageUtil.messageRead(sid);
		    MediaPlayerUtil.stopMediaPlayer();
		    mSensorManager.unregisterListener(this);
		    // Returns audio to MODE_NORMAL so an earpiece mode set by the proximity sensor does
		    // not outlast the screen.
		    speakersVoice();
    		hideSoftInput();
	        Fragment readerFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	        if(readerFragment != null){
				// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
				// when the activity state has already been saved.
				getSupportFragmentManager().beginTransaction().remove(readerFragment).commitAllowingStateLoss();
                DebugUtils.error("11111112222");
	        }
		} catch (Exception e) {
		}
	}

	/**
	 * 显示图片视频语音菜单框
	 */
	public void showBottomBarMenu(){
		// Swaps the text input bar for the menu bar; keywordClick swaps them back.
		ll_BottombarMenu.setVisibility(View.VISIBLE);
		ll_BottombarInput.setVisibility(View.GONE);
	}

	/**
	 * 底部菜单功能
	 */
	public void initBottomBarMenu(){

		// Only the input button gets a click listener here; the three sub-menu buttons are found
		// but get no listener in this class.
		ll_BottombarMenu = (LinearLayout) findViewById(R.id.bottom_LL_bottombar_menu);

		btn_Input = (Button) findViewById(R.id.bottom_Button_input);

		btn_SubFirst = (Button) findViewById(R.id.bottom_Button_menufirst);
		btn_SubSecond = (Button) findViewById(R.id.bottom_Button_menusecond);
		btn_SubThird = (Button) findViewById(R.id.bottom_Button_menuthird);

		btn_Input.setOnClickListener(this);

	}


	/**
	 * 点击评论功能
	 */
	public void initBottomBarNotif(){
		// Finds the notification bar views; its input button (see onClick) slides the bar out and
		// the input bar in.
		ll_BottombarNotif = (LinearLayout) findViewById(R.id.baseactivity_bottombarnotif_LL_bottom);
		ll_Fav = (LinearLayout) findViewById(R.id.baseactivity_bottombarnotif_LL_fav);
		ll_Comment = (LinearLayout) findViewById(R.id.baseactivity_bottombarnotif_LL_comment);
		ll_Share = (LinearLayout) findViewById(R.id.baseactivity_bottombarnotif_LL_share);
		btn_Notif = (Button) findViewById(R.id.baseactivity_bottombarnotif_Button_input);
		text_Fav = (TextView) findViewById(R.id.baseactivity_bottombarnotif_TextView_favour);
		text_Comment = (TextView) findViewById(R.id.baseactivity_bottombarnotif_TextView_comment);

		btn_Notif.setOnClickListener(this);
	}

	/**
	 * 回复
	 */
	public void initCommentInput(){

		// Reuses the normal input bar but leaves only the text field and Send button visible; it
		// needs the views found in findViews.
		initBottomBarInput();

		bottom_Button_voice.setVisibility(View.GONE);
		btn_Expand.setVisibility(View.GONE);
		btn_Send.setVisibility(View.VISIBLE);
		edit_Chat.setVisibility(View.VISIBLE);

	}

	/**
	 * 底部输入信息
	 */
	public void initBottomBarInput(){

		// Needs findViews to have run first, since it uses grid_Expand, the bottom buttons and
		// edit_Chat.
		initExpandAdapter();

	    showSoftKey = true;

		bottom_Button_voice.setOnClickListener(this);
		btn_Expand.setOnClickListener(this);
		btn_Emotion.setOnClickListener(this);
		edit_Chat.setOnClickListener(this);
	    edit_Chat.addTextChangedListener(this);
	}

	private void initExpandAdapter() {

		// The grid's positions map to the actions in onItemClick: 0 and 1 open the photo list, 2
		// records video, 3 enters SMS mode.
		expandAdapter = new ExpandApapter(this);

		grid_Expand.setAdapter(expandAdapter);

	}

	/**
	 * 底部输入框按钮监听器
	 */
	@Override
	public void onClick(View v) {

        //+
		if(v.getId() == R.id.bottom_Button_expand){
			// Each input-bar view id leads to one handler; the expand button toggles the grid
			// panel below the input.
			addClick();

			//笑脸
        }else if (v.getId() == R.id.bottom_Button_emotion) {
        	emotionClick();
        	//语音
        }else if (v.getId() == R.id.bottom_Button_voice) {
        	voiceClick();
        	//键盘
        }else if(v.getId() == R.id.bottom_Button_input){
        	keywordClick();

        }else if(v.getId() == R.id.baseactivity_bottombarnotif_Button_input){

        	// Slides the notification bar out and the input bar in; only the notification bar is
        	// hidden here, so the input bar must already be visible.
        	ll_BottombarNotif.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
        	ll_BottombarInput.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        	ll_BottombarNotif.setVisibility(View.GONE);

        }else if(v.getId() == R.id.bottom_EditText_input){
			edit_Chat.requestFocus();
			edit_Chat.setFocusable(true);
        	hideBottomIsShown();

        }else if(v.getId() == R.id.btn_Send){
            // The same Send button sends an SMS instead of a chat message while SMS mode is on.
            if(!isSendSms){
                sendTextMessage();
            }else{
            	sendSmsMessage();
            }

        }else if(v.getId() == R.id.voice_back){
        	// Toggles the voice panel without changing the mic or keyboard icon or keyboardIsShow.
        	if(bottom_LL_voice.getVisibility() == View.VISIBLE){
        		bottom_LL_voice.setVisibility(View.GONE);
        	}else{
        		bottom_LL_voice.setVisibility(View.VISIBLE);
        	}

        }else if(v.getId() == R.id.bottom_Button_menu){
        	showBottomBarMenu();
        }else if(v.getId() == R.id.layout_skip){
        	clickSkipMessage();
        }else if(v.getId() == R.id.bottom_LL_voice){
        	// A click on the voice panel ends any recording in progress; press and release
        	// themselves are handled in onTouch.
        	stopRecordding();
        }
	}

	/**
	 * Jumps to the first unread message. If more than unReadMessage messages are loaded, it
	 * selects listMessage.size() - unReadMessage, for example 25 - 12 = 13. Otherwise it fetches
	 * the missing unread messages, passing unReadMessage and the shortfall unReadMessage -
	 * currentOffset (30 and 20 when 10 are loaded), puts them in front, sorts, then selects. The
	 * adapter gets the unread count too.
	 */
	private void clickSkipMessage(){
		if(adapter != null){
			adapter.setUnReadMessageNumber(unReadMessage);
		}
		layout_skip.setVisibility(View.GONE);
		if(listMessage != null){
			if(listMessage.size() > unReadMessage){
				listview.setSelection(listMessage.size() - unReadMessage);
			}else{
				List<MessageInfo> lista = MessageUtil.getMessageUnRead(sid, unReadMessage, unReadMessage - currentOffset);
				if(lista != null && lista.size() > 0){
					listMessage.addAll(0, lista);
				}
				sortMessage(listMessage);
				listview.setSelection(listMessage.size() - unReadMessage);
			}
			mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
		}
	}

	/**
	 * Returns from the menu bar to the text input; the menu button is shown again only for public
	 * chats.
	 */
	private void keywordClick(){
    	ll_BottombarMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_out));
    	ll_BottombarInput.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
    	ll_BottombarInput.setVisibility(View.VISIBLE);
    	ll_BottombarMenu.setVisibility(View.GONE);
    	edit_Chat.setVisibility(View.VISIBLE);
    	keyword_status.setVisibility(View.VISIBLE);
		voice_back.setVisibility(View.GONE);
		if(msgChatType == MessageConstants.CHAT_TYPE_PUBLIC){
			bottom_Button_menu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the keyboard and toggles the expand grid, closing the emoji and voice panels when the
	 * grid opens.
	 */
	private void addClick(){
		hideSoftInput();
    	edit_Chat.requestFocus();
    	edit_Chat.setFocusable(true);
    	edit_Chat.setVisibility(View.VISIBLE);
    	keyword_status.setVisibility(View.VISIBLE);
    	voice_back.setVisibility(View.GONE);
	    if(!ll_Expand.isShown()){
	    	ll_Emotion.setVisibility(View.GONE);
	    	bottom_LL_voice.setVisibility(View.GONE);
            ll_Expand.setVisibility(View.VISIBLE);
	    }else{
	    	ll_Expand.setVisibility(View.GONE);
	    }
	}

	/**
	 * Checks microphone and storage permissions in turn and opens the permission tips screen for
	 * the first one missing. It then either opens the voice panel or goes back to the keyboard,
	 * depending on keyboardIsShow.
	 */
	private void voiceClick(){
		if (!PermissionUtils.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
			PermissionTipsActivity.actionStart(this, 4, "");
			return;
		}
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		edit_Chat.requestFocus();
		edit_Chat.setFocusable(true);
        if(!keyboardIsShow){
			hideSoftInput();
			// Opens the voice panel only after a probe: a recording is started, and 100 ms later
			// MediaDurationUtil.isNormalAudio checks the file. The probe is always stopped, and
			// the panel opens only if the check passes; if it throws, a toast asks to allow
			// recording. If the panel is already showing or SMS mode is on, the panel is closed
			// instead.
			if(!bottom_LL_voice.isShown() && !isSendSms){
				final String path = RecordUtil.record(this, "02");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							boolean normalAudio = MediaDurationUtil.isNormalAudio(path);
							RecordUtil.stopRecord();
							if(normalAudio){
								showVoiceView();
							}
						}catch (Exception e){
							e.printStackTrace();
							RecordUtil.stopRecord();
							Toast.makeText(ChatBaseActivity.this, "系统已禁止录音，请打开此权限", Toast.LENGTH_SHORT).show();
						}
					}
				}, 100);

			}else{
				bottom_Button_voice.setBackgroundResource(R.drawable.mic);
	        	bottom_LL_voice.setVisibility(View.GONE);
	        	keyboardIsShow = false;
			}
			// Any press of the voice button leaves SMS mode and clears the SMS hint.
			if(isSendSms){
				isSendSms = false;
				edit_Chat.setHint("");
			}
        }else{
        	Utils.showKeyboard(edit_Chat);
        	hideBottomIsShown();
	    	edit_Chat.setVisibility(View.VISIBLE);
	    	keyword_status.setVisibility(View.VISIBLE);
	    	voice_back.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the voice panel in place of the text field and marks the keyboard as replaced, so the
	 * next press of the voice button brings the keyboard back.
	 */
	private void showVoiceView(){
		bottom_Button_voice.setBackgroundResource(R.drawable.action_keyboard);
		ll_Expand.setVisibility(View.GONE);
		ll_Emotion.setVisibility(View.GONE);
		bottom_LL_voice.setVisibility(View.VISIBLE);
		keyboardIsShow = true;
		edit_Chat.setVisibility(View.GONE);
		keyword_status.setVisibility(View.GONE);
		voice_back.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves SMS mode first, then toggles the emoji panel. When the soft keyboard is up, the
	 * content height is fixed for 200 ms around the switch so the message list does not resize
	 * while the keyboard goes and the panel comes. Hiding the panel brings the keyboard back under
	 * the same lock.
	 */
	private void emotionClick(){

		isSendSms = false;
		edit_Chat.setHint("");
		edit_Chat.requestFocus();
		edit_Chat.setFocusable(true);
		edit_Chat.setVisibility(View.VISIBLE);
		keyword_status.setVisibility(View.VISIBLE);
		voice_back.setVisibility(View.GONE);
		if(!ll_Emotion.isShown()){
			bottom_LL_voice.setVisibility(View.GONE);
			bottom_Button_voice.setBackgroundResource(R.drawable.action_keyboard);

			btn_Emotion.setBackgroundResource(R.drawable.bq);

			ll_Expand.setVisibility(View.GONE);
			keyboardIsShow = true;
			if(Utils.isSoftInputShown(this)){
				lockContentHeight();
				showEmotionLayout();
				unlockContentHeightDelayed();
			}else{
				showEmotionLayout();
			}
		}else {
			lockContentHeight();
			hideEmotionLayout(true);
			unlockContentHeightDelayed();
			btn_Emotion.setBackgroundResource(R.drawable.bq);
			bottom_Button_voice.setBackgroundResource(R.drawable.mic);
			keyboardIsShow = false;
		}
	}
	
	/**
	 * 显示键盘
	 */
	public void showKeyboard(ListView listView){
		edit_Chat.requestFocus();
		edit_Chat.setFocusable(true);
		edit_Chat.setVisibility(View.VISIBLE);
		keyword_status.setVisibility(View.VISIBLE);
		voice_back.setVisibility(View.GONE);
		ll_Expand.setVisibility(View.GONE);
		ll_Emotion.setVisibility(View.GONE);
		bottom_LL_voice.setVisibility(View.GONE);
		bottom_Button_voice.setBackgroundResource(R.drawable.mic);
		keyboardIsShow = false;
		if(listView != null){
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
	}

	/**
	 * 隐藏底部功能区
	 */
	public void hideBottomIsShown(){

		// Null-guarded so it can run before the views are found; in SMS mode the voice button
		// keeps its cancel icon instead of going back to the mic.
		if(ll_Expand != null){
			ll_Expand.setVisibility(View.GONE);
		}

		if(ll_Emotion != null){
			ll_Emotion.setVisibility(View.GONE);
		}

		if(bottom_LL_voice != null){
			bottom_LL_voice.setVisibility(View.GONE);
		}

		if(bottom_Button_voice != null){
			if(!isSendSms){
				bottom_Button_voice.setBackgroundResource(R.drawable.mic);
			}
		}
		keyboardIsShow = false;

	}

	public void hideBottombarInput(){

		ll_BottombarInput.setVisibility(View.GONE);

	}

	@Override
	protected View getCenterView() {
		// Content layout for the screen, handed to BaseActivity through this override.
		return LayoutInflater.from(this).inflate(R.layout.chat, null);
	}

	@Override
	protected void findViews() {

		// mSensor is null on devices without a proximity sensor; onSensorChanged checks for that.
		audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		ll_BottombarInput = (LinearLayout) findViewById(R.id.bottom_LL_bottombar_input);
		ll_Expand = (LinearLayout) findViewById(R.id.bottom_LL_expand);
		ll_Emotion = (LinearLayout) findViewById(R.id.bottom_LL_emotion);
		bottom_LL_voice = (LinearLayout) findViewById(R.id.bottom_LL_voice);
		img_Voices = (ImageView) findViewById(R.id.bottom_ImageButton_voice);
		img_MeunLine = (ImageView) findViewById(R.id.bottom_ImageView_menuline);
		bottom_Button_voice = (Button) findViewById(R.id.bottom_Button_voice);
		btn_Emotion = (Button) findViewById(R.id.bottom_Button_emotion);
		btn_Expand = (Button) findViewById(R.id.bottom_Button_expand);
		btn_Send = (Button) findViewById(R.id.btn_Send);
		grid_Expand = (GridView) findViewById(R.id.bottom_GridView_expand);
		edit_Chat = (EmojiconEditText) findViewById(R.id.bottom_EditText_input);
		
		layout_chat = (ImageView) findViewById(R.id.layout_chat);
		listview = (ListView) findViewById(R.id.listview);
		keyword_status = (ImageView) findViewById(R.id.keyword_status);
		voice_back = (ImageView) findViewById(R.id.voice_back);
		tvrecord = (TextView) findViewById(R.id.tvrecord);
		bottom_Button_menu = (Button) findViewById(R.id.bottom_Button_menu);
		layout_skip = (LinearLayout) findViewById(R.id.layout_skip);
		tvUnreadMessage = (TextView) findViewById(R.id.tvUnreadMessage);
		activity_baseactivity_ll_bottombar = (LinearLayout) findViewById(R.id.activity_baseactivity_ll_bottombar);
		// Header row at list position 0; the paging and scroll code counts on it, since a
		// firstVisibleItem of 0 means the header is showing.
		progressView = LayoutInflater.from(this).inflate(R.layout.list_main_progress, null);
		listview.addHeaderView(progressView);
		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
	
	}

	@Override
	protected void initData() {
        resetDataList();
	}

	/**
	 * Reads the chat's identity from the intent and resolves sid from targetId when it is 0. It
	 * then counts stored messages, reads the unread count from the Chat row, marks the chat read
	 * and applies its background. Any exception is only printed, leaving the fields filled in so
	 * far.
	 */
	private void resetDataList(){
		try{
			myUuid = XwgUtils.getUserUUID(getApplicationContext());
			myCcid = XwgUtils.getUserCCID(getApplicationContext());
			sid = getIntent().getIntExtra("sid", 0);
			tag = getIntent().getStringExtra("from");
			targetId = getIntent().getStringExtra("targetId");
			searchMessageId = getIntent().getStringExtra("key_id");
			if(sid == 0){
				Chat c = MessageUtil.checkChatIsExists(targetId,msgChatType);
				if(c != null){
					sid = c.getId();
				}
			}
			if(sid>0){
				String sql = "sid=?";
				// Counts every MessageInfo row with this sid; onScrollStateChanged stops loading
				// older pages once listMessage reaches this count.
				totalSize = LitePal.where(sql,sid + "").count(MessageInfo.class);
				changeNoticeSetView();
			}
			chat = LitePal.find(Chat.class,sid);
            if(chat != null){
				unReadMessage = chat.getIsnew();
				// With 15 unread the bar shows and reads 15 with its suffix; with 9 it stays
				// hidden.
				if(unReadMessage >= 10){
					layout_skip.setVisibility(View.VISIBLE);
					tvUnreadMessage.setText(unReadMessage + "条未读消息");
				}
				MessageUtil.messageRead(sid);
			}
			showViewChatBg();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * A getChatSetType result of -1 shows the mute icon in the title centre; any other value hides
	 * the centre image.
	 */
	private void changeNoticeSetView(){
		int noticeSetType = XwgUtils.getChatSetType(getApplicationContext(),sid,"",false);
		if(noticeSetType != -1){
			hideCenterImageView();
		}else{
			changeCentenImageView(R.drawable.icon_mute);
		}
	}

	/**
	 * Reads the stored background path for this chat, group or single by msgChatType; an empty
	 * path removes the background image.
	 */
	private void showViewChatBg(){
	    boolean isGroup = msgChatType==MessageConstants.CHAT_TYPE_GROUP;
        String chatBgPath = MessageUtil.getChatBgPath(getApplicationContext(), targetId, isGroup);
        if(!StringUtil.isEmpty(chatBgPath)){
            MessageUtil.setChatBackground(getApplicationContext(), chatBgPath, layout_chat);
        }else{
            layout_chat.setImageDrawable(null);
        }
    }

	@Override
	protected void setListener() {
		layout_chat.setOnTouchListener(this);
		btn_Send.setOnClickListener(this);
		grid_Expand.setOnItemClickListener(this);
        edit_Chat.setOnFocusChangeListener(this);
		edit_Chat.setOnTouchListener(this);
		voice_back.setOnClickListener(this);
		bottom_Button_menu.setOnClickListener(this);
		layout_skip.setOnClickListener(this);
		bottom_LL_voice.setOnTouchListener(this);
				
		listview.setOnTouchListener(this);
		// Image loading pauses during flings but not during slow scrolls, and the wrapper still
		// forwards scroll events to this activity's onScroll and onScrollStateChanged.
		listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, this));
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(edit_Chat);
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(edit_Chat, emojicon);
	}

	/**
	 * Returns false so the touched views still handle the event themselves. A touch on the list
	 * closes every bottom panel and the keyboard; a touch on the voice panel starts or follows a
	 * recording.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		super.onTouchEvent(motionEvent);
		if(view.getId() == R.id.listview){
			hideBottomContent();
		}else if(view.getId() == R.id.bottom_LL_voice){
			isIn = true;
			touchVoice(view, motionEvent);
		}
		return false;
	}

	/**
	 * On press, stops playback and any earlier recording, then computes the panel centre from its
	 * screen position plus half its width on both axes. For example left 100, top 1500, width 200
	 * gives r = 100 and centre (200, 1600). The vibration pattern waits 0, vibrates 0, waits 300
	 * and vibrates 50 ms without repeating. Any exception stops the recording.
	 */
	private boolean touchVoice(View view,
			MotionEvent motionEvent) {

		try {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Utils.muteAudioFocus(getApplicationContext(), true);
                //停止播放录音
                MediaPlayerUtil.stopMediaPlayer();
                if(isStartVoice) stopRecordding();
                //开始录制
                isStartVoice = true;

				// 获取view左上角的位置
				int[] location = new int[2];

				bottom_LL_voice.getLocationOnScreen(location);

				// 计算出view中心点的位置
				r = bottom_LL_voice.getWidth() / 2;
				x = location[0] + r;
				y = location[1] + r;

				// 得到系统振动服务
				Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

				vibrator.vibrate(new long[]{0, 0, 300, 50}, -1);

				// The popup is created only when recording returned a path, so moveTouchVoice does
				// nothing when recording could not start.
				resourcePath = RecordUtil.record(this, "02");

                if(!StringUtil.isEmpty(resourcePath)){
                    recordPopview = new RecordPopview(this);
                    recordPopview.setRecordAudio(this);
                }
				break;
			case MotionEvent.ACTION_MOVE:
				moveTouchVoice(motionEvent);
				break;
			case MotionEvent.ACTION_UP:
                upTouchVoice();
			}
		} catch (Exception e) {
			stopRecordding();
		}
		return true;
	}

	/**
	 * Runs on release. If the finger is inside the circle, a duration of -1 shows the permission
	 * toast and stops after 200 ms, 1 or more sends the audio, and a getMediaDuration2 value
	 * strictly between 100 and 1000 shows the too-short toast. Outside the circle nothing is sent.
	 * stopRecordding runs in every case.
	 */
	private void upTouchVoice() {
        DebugUtils.error("====voice===up=====");
        if (isIn) {
            RecordUtil.stopRecord();
            if(resourcePath != null){
            	try {
            		// 检查录音时长
            		if(MediaDurationUtil.getMediaDuration(resourcePath) == -1){
						Toast.makeText(ChatBaseActivity.this, "系统已禁止录音，请打开此权限",Toast.LENGTH_SHORT).show();
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								stopRecordding();
							}
						}, 200);
			       	 }else if(MediaDurationUtil.getMediaDuration(resourcePath) >= 1){
						sendAudioMessageData();
					}else if(MediaDurationUtil.getMediaDuration2(resourcePath) < 1000 && MediaDurationUtil.getMediaDuration2(resourcePath) > 100){
						Toast.makeText(ChatBaseActivity.this, "录音时间过短",Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
        stopRecordding();
	}

	/**
	 * The subclass creates the on-screen message for the recording, and the upload helper is then
	 * asked for an upload token for that message and chat type.
	 */
	private void sendAudioMessageData(){
		MessageInfo messageInfo = showIAudioMessageView(resourcePath,MediaDurationUtil.getMediaDuration(resourcePath));
		FileUploadQiniuUtil.getInstance(this).getUploadToken(messageInfo,msgChatType);
	}

	/**
	 * Compares squared distances so no square root is needed. With centre (200, 1600) and r = 100,
	 * a finger at (260, 1680) gives 3600 + 6400 = 10000 ≤ 10000 and stays inside; at (270, 1680)
	 * it gives 11300 and leaves the circle, so releasing there cancels.
	 */
	private void moveTouchVoice(MotionEvent motionEvent){

		if (recordPopview != null) {

			droppoint_X = (int) motionEvent.getRawX();
			droppoint_Y = (int) motionEvent.getRawY();

			if (Math.pow((droppoint_X - x), 2)
					+ Math.pow((droppoint_Y - y), 2) <= Math
						.pow(r, 2)) {
				recordPopview.showPromptFirst();
				tvrecord.setText(getString(R.string.str_talk_end));
				isIn = true;
			} else {
				recordPopview.showPromptSecond();
				isIn = false;
			}
		}
	
	}

    /**
     * Safe to call repeatedly: the popup is dismissed and cleared each time, but the recorder is
     * stopped and the label reset only while isStartVoice is true.
     */
    private void stopRecordding(){
		try {
			if(recordPopview != null){
				recordPopview.dismiss();
			}
			recordPopview = null;
			if(isStartVoice){
				tvrecord.setText(getString(R.string.str_talk));
				RecordUtil.stopRecord();
				isStartVoice = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes the keyboard and all three bottom panels but leaves keyboardIsShow and the button
	 * icons unchanged.
	 */
	protected void hideBottomContent(){
		try {
			hideSoftInput();
			ll_Emotion.setVisibility(View.GONE);
			bottom_LL_voice.setVisibility(View.GONE);
			ll_Expand.setVisibility(View.GONE);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	/**
	 * Reads the whole field rather than the change, trimmed, so input of only spaces counts as
	 * empty and keeps the expand button instead of Send.
	 */
	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

		if (edit_Chat.getText().toString().trim().length() != 0) {
            btn_Expand.setVisibility(View.INVISIBLE);
            btn_Send.setVisibility(View.VISIBLE);
            showSendData(s);
		}else {
            btn_Send.setVisibility(View.INVISIBLE);
            btn_Expand.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a warning only; the text is not cut, so sending longer SMS text is left to
	 * sendSmsMessage.
	 */
	private void showSendData(CharSequence s){
		if(isSendSms && s.length() > 181){
			Utils.showToast(getApplicationContext(), "您最多能输入181个字");
		}
	}

	/**
	 * Clears any earlier photo choice before acting. Positions 0 and 1 open the photo list with
	 * request code 100 and isclip 3 or 4, 2 starts video recording and 3 enters SMS mode; other
	 * positions do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		this.hideBottomIsShown();

        PhotoSelector.getInstance().clearImages();

		switch (position) {
		case 0:
			Intent intent0 = new Intent();
			intent0.setClass(ChatBaseActivity.this,
					PhotoListActivity.class);
			intent0.putExtra("isclip", 3);
			startActivityForResult(intent0, 100);
			break;
		case 1:
			Intent intent1 = new Intent();
			intent1.setClass(ChatBaseActivity.this,
					PhotoListActivity.class);
			intent1.putExtra("isclip", 4);
			startActivityForResult(intent1, 100);
			break;
		case 2:
		    videoClick();
			break;
            case 3:
                showSendSmsView();
                break;
		default:
			break;
		}
	}
	
	/**
	 * Needs a camera and enough free space, and shows a toast otherwise. The record fragment is
	 * added to fragment_container on the back stack, and backPage or onPause remove it.
	 */
	private void recordVideoView(){
		Fragment microVideoFragment;
        if (!isExistsCamera()) {
            Toast.makeText(ChatBaseActivity.this, "当前设备没有摄像头,无法进行视频录制!", Toast.LENGTH_LONG).show();
        } else {
            if (!FileUtils.isSpaceEnoughForUsing(ChatBaseActivity.this)) {
                Toast.makeText(ChatBaseActivity.this, "抱歉存储空间不足,无法进行视频录制!", Toast.LENGTH_LONG).show();
            } else {
                boolean isCanautofocus = isCameraCanAutoFocus();
                boolean isExistsSDCardFlag = isExistsSDCard();
                String localMicrovideoPath = createMicrovideoDirectory(isExistsSDCardFlag);
                
                Bundle args = new Bundle();
                args.putBoolean("canautofocus", isCanautofocus);
                args.putString("localmicrovideopath", localMicrovideoPath);
                microVideoFragment = new RecordVideoNewFragment();
                microVideoFragment.setArguments(args);
                
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();  
                ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);  
                ft.add(R.id.fragment_container, microVideoFragment);  
                ft.addToBackStack(null);  
                ft.commit();
            }
        }
	}

	/**
	 * Enters SMS mode with a cancel icon on the voice button. Type 1 shows the single-chat hint
	 * plus the contact's mobile number when the contact is found, type 2 shows the group hint, and
	 * other types keep the current hint.
	 */
	protected void showSendSmsView(){
		try {
			bottom_Button_voice.setBackgroundResource(R.drawable.cancle);
			isSendSms = true;
			switch (msgChatType){
                case 1:
                   Contactinfo contactinfo = MessageUtil.getContactInfoByccid(targetId);
                    if(contactinfo != null){
                        edit_Chat.setHint(getString(R.string.str_send_sms_single) + contactinfo.getMobile());
                    }else{
                        edit_Chat.setHint(getString(R.string.str_send_sms_single));
                    }
                break;
                case 2:
                    edit_Chat.setHint(getString(R.string.str_send_sms_group));
                break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	/**
	 * Called by the Send button while SMS mode is off; the subclass reads edit_Chat itself.
	 */
	protected abstract void sendTextMessage();

    protected abstract void sendSmsMessage();
	
	/**
	 * Must return the message that was added for the recording; it is passed straight on to the
	 * upload helper.
	 */
	protected abstract MessageInfo showIAudioMessageView(String resourcePath , int duration);

	/**
	 * Called once per prepared image from the handler; null results are left out of the batch
	 * uploaded by XwgService.
	 */
	protected abstract MessageInfo showImageMessageView(String filepath, String bigFilePath);

    protected abstract void sendLocationMessage(String location);

	/**
	 * Called when the record fragment reports a finished video; the returned message is uploaded
	 * the same way as audio.
	 */
	protected abstract MessageInfo sendMicroVideoMessage(String videoPath, String thumbPath, int videoLength);

	private void locationClick(View parent){
		PopupWindowUtil.getInstance().initSendLocationView(getApplicationContext(), parent, new OKListenter() {

					@Override
					public void okClick() {
					}

					@Override
					public void okClick(String content) {
					}

					@Override
					public void cancelClick() {
					}
				});
	}
	
	/**
	 * Only RESULT_OK results are handled: a location result is handed to the subclass, and the
	 * settings screen opened by rightClick makes the background reload, or clears it when no path
	 * comes back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

		    if (requestCode == MessageConstants.SEND_LOCATION_CODE) {
                if(data != null){
                    String str_location = data.getStringExtra("location");
                    sendLocationMessage(str_location);
                }
            }else if(requestCode == MessageConstants.GROUP_BACKGROUD_CODE){
				if(data != null){
					String imagePath = data.getStringExtra("path");
                    if(!StringUtil.isEmpty(imagePath)){
						changeChatBgImage(imagePath);
					}else{
                        layout_chat.setImageDrawable(null);
					}
				}
			}
		}

	}

	/**
	 * Prepares each chosen image with ImageUtil. A null result posts NO_MEMORY but the loop goes
	 * on with the rest. The prepared list goes to the handler, which creates message views and
	 * uploads, and it is posted even if empty, in which case the handler does nothing.
	 */
	protected void uploadImage(List<MediaData> pathArr){
		try {
			if (pathArr != null && pathArr.size() > 0) {
				List<ImageTaskParam> listTaskParam = new ArrayList<ImageTaskParam>();
				for (int i = 0; i < pathArr.size(); i++) {
					MediaData media = pathArr.get(i);
					ImageTaskParam taskParam = ImageUtil.getImageData(getApplicationContext(), media.getOriginalDataPath(),sid + "", app.metrics.density);
					if (taskParam != null) {
						listTaskParam.add(taskParam);
					}else{
						mHandler.sendEmptyMessage(MessageConstants.NO_MEMORY);
					}
				}
				Message msg = new Message();
				msg.what = MessageConstants.SHOWIMAGEVIEW_CODE;
				msg.obj = listTaskParam;
				mHandler.sendMessage(msg);
				PhotoSelector.getInstance().clearImages();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Same as uploadImage but passes each item's own compress flag and has no exception guard.
	 */
	protected void uploadImageNew(List<MediaData> pathArr){

		if (pathArr != null && pathArr.size() > 0) {
			List<ImageTaskParam> listTaskParam = new ArrayList<>();
			for (int i = 0; i < pathArr.size(); i++) {
				MediaData media = pathArr.get(i);
				ImageTaskParam taskParam = ImageUtil.getImageDataNew(getApplicationContext(), media.getOriginalDataPath(),sid + "", app.metrics.density,media.isNeedCompress());
				if (taskParam != null) {
					listTaskParam.add(taskParam);
				}else{
					mHandler.sendEmptyMessage(MessageConstants.NO_MEMORY);
				}
			}
			Message msg = new Message();
			msg.what = MessageConstants.SHOWIMAGEVIEW_CODE;
			msg.obj = listTaskParam;
			mHandler.sendMessage(msg);
			PhotoSelector.getInstance().clearImages();
		}

	}

	/**
	 * Sends the back key through the same panel-closing order as the title back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPage();
		}
		return false;
	}

	@Override
	protected void back() {
        backPage();
	}

    /**
     * Back closes one layer at a time, in this order: a fragment in fragment_container, the emoji
     * panel, the expand grid, the voice panel, delete mode, then an open recording popup. The
     * screen finishes only when none of these is open, or when an exception is thrown.
     */
    private void backPage(){
        try {
            boolean goback = true;
            Fragment microVideoFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if(microVideoFragment != null){
                // Matches the fragment by simple class name; popBackStack with a null name and
                // POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The title is shown again
                // and the screen stays open for any fragment found, matching or not.
                if (microVideoFragment.getClass().getSimpleName().equals("MicroVideoFragment") || microVideoFragment.getClass().getSimpleName().equals("MicroVideoPlayFragment") || microVideoFragment.getClass().getSimpleName().equals("RecordVideoNewFragment")) {
                    if (getSupportFragmentManager() != null)
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                showTitle();
                goback = false;
            }else if(ll_Emotion != null && ll_Emotion.isShown()){
                hideEmotionView();
                goback = false;
            }else if(ll_Expand != null && ll_Expand.isShown()){
                hideEmotionView();
                goback = false;
            }else if(bottom_LL_voice != null && bottom_LL_voice.isShown()){
                hideEmotionView();
                goback = false;
            }else if(adapter != null && adapter.isDelete){
            	cancelDeleteShowView();
                goback = false;
            }else if(recordPopview != null){
            	stopRecordding();
                goback = false;
            }else if(!StringUtil.isEmpty(tag)){
                if(tag.equals("select_contact") || tag.equals("send_sms")) {
                    goback = true;
                }else if(tag.equals("push")){
                	goback = true;
               }
            }
            if(goback){
                finish();
            }
        }catch (Exception e){
            finish();
        }
    }

	/**
	 * Closes all three panels when at least one is showing; the voice button icon is reset to the
	 * mic either way.
	 */
	private void hideEmotionView(){
        showSoftKey = false;
        if(bottom_Button_voice != null){
            bottom_Button_voice.setBackgroundResource(R.drawable.mic);
        }
        if(ll_Emotion != null && ll_Emotion.isShown() || ll_Expand != null && ll_Expand.isShown() || bottom_LL_voice != null && bottom_LL_voice.isShown()){
            ll_Emotion.setVisibility(View.GONE);
            ll_Expand.setVisibility(View.GONE);
            bottom_LL_voice.setVisibility(View.GONE);
            keyboardIsShow = false;
        }
	}

	/**
	 * 界面消息处理
	 */
	public WeakRefHandler mHandler = new WeakRefHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			// SHOWIMAGEVIEW_CODE adds prepared images, REFRESH_LIST_VIEW_BOTTOM_CODE refreshes and
			// scrolls, REFRESH_LIST_VIEW_CODE only refreshes, NO_MEMORY warns of low space,
			// REFRESH_LIST_VIEW_PAGE_CODE refreshes after an older page, 10011 forwards a message,
			// and 10014 uploads the selected media.
			switch (msg.what) {
			case MessageConstants.SHOWIMAGEVIEW_CODE:
				List<ImageTaskParam> info = (List<ImageTaskParam>) msg.obj;
				if (info != null && info.size() > 0) {
					ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
					for (ImageTaskParam taskParam : info) {
						if(taskParam != null){
							MessageInfo message = showImageMessageView(taskParam.imagePath, taskParam.bigPath);
							if(message != null){
								list.add(message);
							}
						}
					}
					XwgService.getInstance().uploadPhoto(list,msgChatType);
				}
				break;
			case MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE:
				if(adapter != null){
					adapter.notifyDataSetChanged();
					// Waits 200 ms after notifying the adapter before selecting. A pending search
					// jumps to the found index once and clears the search id; otherwise it selects
					// the adapter's last index.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if(!StringUtil.isEmpty(searchMessageId) ){
								listview.setSelection(listMessageSearchPosition);
								searchMessageId = "";
							}else{
								listview.setSelection(adapter.getCount() - 1);
							}

						}
					},200);
				}
				showStatusFooterView("");
				break;

			case MessageConstants.REFRESH_LIST_VIEW_CODE:
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				showStatusFooterView("");
				break;
	        case MessageConstants.NO_MEMORY:
	            Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_no_memory_space));
	            break;
			case MessageConstants.REFRESH_LIST_VIEW_PAGE_CODE:
				showStatusFooterView("");
				if(adapter != null){
					adapter.notifyDataSetChanged();
					// Keeps the message that was on top in view. With 20 messages loaded and 10
					// older ones added, the count becomes 30 and the selection is 30 - 20 = 10.
					listview.setSelection(adapter.getCount()-oldPagePosition);
				}
				break;
            case 10011:
                TranferViewHolder tranfer = (TranferViewHolder) msg.obj;
                if(tranfer != null && tranfer.messageInfo != null){
                    sendTranferMessage(tranfer.targetSid,tranfer.messageInfo);
                }
            	break;
			case 10014:
				uploadImageNew(listSelectData);
				break;

				}
		}
	};

	/**
	 * Replaces the first stored message with the same id and refreshes the list. It does nothing
	 * for other chats or while listMessage is empty, and a message not found only refreshes.
	 */
	protected void refreshMessageData(MessageInfo info){
		if(info != null && info.getSid() == sid){
			if(listMessage != null && listMessage.size() > 0){
				for (int i = 0; i < listMessage.size(); i++) {
					MessageInfo data = listMessage.get(i);
					if(data != null && data.getId() == info.getId()){
						listMessage.set(i, info);
						break;
					}
				}
				adapter.setDataList(listMessage);
				mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
			}
		}
	}

	
	@Override
	public void sendMessageFailed(MessageInfo info) {
		if(info != null && info.getSid() == sid){
			refreshMessageData(info);
		}
	}

	@Override
	public void updateMessage(MessageInfo info) {
    		refreshMessageData(info);
	}

	/**
	 * Resolves sid first if a message arrives for a chat that did not exist when the screen
	 * opened. For this chat, totalSize goes up by one. Send type 0 is appended unsorted and
	 * scrolled to; type 1 is appended, sorted by send time and refreshed, unless a chat switch is
	 * reloading. Other values only raise the count.
	 */
	@Override
	public void addMessage(MessageInfo info) {
    	   try {
			if(sid == 0){
				Chat chat = MessageUtil.checkChatIsExists(targetId,msgChatType);
				if(chat != null){
					sid = chat.getId();
				}
			}
			if(info != null && info.getSid() == sid){
				totalSize +=1;
				if(info != null){

					switch (info.getMsgSendType()){
						case 0:
							listMessage.add(info);
							adapter.setDataList(listMessage);
							mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE);
							break;
						case 1:
		    		    	DebugUtils.error("===receive message content===" + info.getContent() + "====" + "totalSize===" + totalSize);
                                     if(!isResumeData){
										 listMessage.add(info);
										 sortMessage(listMessage);
                                          adapter.setDataList(listMessage);
                                   if(!isScroll){
                                       mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
                                   }else{
                                       mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE);
                                   }
                                  }
								break;
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sorts the given list in place, ascending by parsed send time, and returns the same list. If
	 * the comparison throws, the exception is swallowed and the list is returned as it stands.
	 */
	public List<MessageInfo> sortMessage(List<MessageInfo> list){
		try{
			Collections.sort(list, new Comparator<MessageInfo>() {
				@Override

				public int compare(MessageInfo info_01, MessageInfo info_02) {
					return DateUtil.stringToDate(info_01.getSendtime()).compareTo(DateUtil.stringToDate(info_02.getSendtime()));
				}
			});

		}catch (Exception e){

		}
		return list;
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws when the receiver was never registered, for example when no
		// first-page load ran; the catch keeps that from ending onDestroy, but the rest of the try
		// block is then skipped.
		super.onDestroy();
		try {
			MessageManagerSubject.getInstance().unregisterDataSubject(this);
			BaseManagerSubject.getInstance().unregisterDataSubject(this);
			HeadManagerSubject.getInstance().unregisterDataSubject(this);
			MediaManagerSubject.getInstance().unregisterDataSubject(this);
			unregisterReceiver(mBatInfoReceiver);
			PhotoSelector.getInstance().clearImages();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

    /**
     * After 300 ms, reads one page at currentOffset, puts it in front of listMessage, sorts, and
     * moves the offset forward by 10. An empty page falls back to the tag-based query. The search,
     * bottom or page refresh code is chosen by isFirstPage and searchMessageId. isResumeData is
     * cleared here, so received messages are accepted again after a chat switch.
     */
    public void resetMessageDataBase(){
            mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(listMessage == null){
						listMessage = new ArrayList<MessageInfo>();
					}
					List<MessageInfo> list = MessageUtil.getMessageFromDataBase(sid, currentOffset);
					isResumeData = false;
					if (list != null && list.size() > 0) {
						listMessage.addAll(0,list);
						listMessage = sortMessage(listMessage);
						adapter.setDataList(listMessage);
						adapter.setIsLoadNextPage(true);
						currentOffset += 10;
						if(isFirstPage && !StringUtil.isEmpty(searchMessageId)){
							searchMessagePosition();
						}else if(isFirstPage){

							mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE);
						}else{
							mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_PAGE_CODE);
						}

					}else{

						getChatMessageDataByTag();
					}
					showStatusFooterView("");
					if(isFirstPage){
						registerData();
					}
				}
			},300);
    }

	/**
	 * The message subject is obtained for this sid, so sid must be settled before the first-page
	 * load calls this.
	 */
	protected void registerData(){
		try {
			MessageManagerSubject.getInstance(sid).registerDataSubject(this);
			BaseManagerSubject.getInstance().registerDataSubject(this);
			HeadManagerSubject.getInstance().registerDataSubject(this);
			MediaManagerSubject.getInstance().registerDataSubject(this);
			screenReceiver();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Looks for the searched id among messages with non-empty content. If found, it stores the
	 * index and scrolls there; if not, it loads another page as a first page, which searches
	 * again.
	 */
	private void searchMessagePosition(){
		for (int i = 0; i < listMessage.size(); i++) {
			MessageInfo info = listMessage.get(i);
			if(info != null && !StringUtil.isEmpty(info.getContent())){
                if(String.valueOf(info.getId()).equals(searchMessageId)){
					listMessageSearchPosition = i;
					mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE);
					break;
				}
			}
		}
		if(listMessageSearchPosition == -1){
			isFirstPage = true;
			resetMessageDataBase();
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Indexes include the header row, so firstVisibleItem 0 is the progress header, not the
		// first message.
		visibleLastIndex = firstVisibleItem + visibleItemCount;
		this.firstVisibleItem = firstVisibleItem;
	}

	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// At rest with the header in view and fewer loaded than stored, it shows the loading row,
		// records the current size and loads an older page 200 ms later. For example, 20 loaded of
		// 35 loads another page, while 35 of 35 only hides the footer.
		if(scrollState == SCROLL_STATE_IDLE){
			isScroll = false;
			if(firstVisibleItem == 0 && listMessage != null && listMessage.size()>0 && listMessage.size() < totalSize) {
				showLoadingFooterView();
				oldPagePosition = listMessage.size();
				listview.postDelayed(new Runnable() {
					@Override
					public void run() {
                        isFirstPage = false;
						resetMessageDataBase();
					}
				}, 200);
			}else{
				showStatusFooterView("");
			}
		}else if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
			isScroll = true;
		}

	}

	@Override
	protected void rightClick() {
		super.rightClick();
		// The result code GROUP_BACKGROUD_CODE brings the settings result back to
		// onActivityResult, which reloads the chat background.
		startActivityForResult(new Intent(getApplicationContext(), ChatMessageSettingActivity.class)
				.putExtra("sid", sid)
				.putExtra("targetId", targetId)
				.putExtra("msg_type",msgChatType),MessageConstants.GROUP_BACKGROUD_CODE);
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		// With messages selected in delete mode, a confirmation popup deletes them from the
		// database, clears the selection, notifies the adapter and restores the right icon. With
		// nothing selected it simply leaves delete mode.
		if(adapter != null && adapter.isDelete && adapter.listDeleteMessage != null && adapter.listDeleteMessage.size()>0){
			PopupWindowUtil.getInstance().initClearMessageView(getApplicationContext(), right_mark, getString(R.string.str_delete_title), new OKListenter() {
				@Override
				public void okClick() {

					adapter.isDelete = false;
					if(adapter.listDeleteMessage != null){
						MessageUtil.deleteMessage(adapter.listDeleteMessage);
						adapter.listDeleteMessage.clear();
					}
					adapter.notifyDataSetChanged();
					changeRightImage(R.drawable.chat_group);
					if(adapter != null){
						adapter.setListDeleteflase();
					}
				}
				@Override
				public void cancelClick() {

				}

				@Override
				public void okClick(String content) {

				}
			});
		}else{
			cancelDeleteShowView();
		}
	}

	/**
	 * Leaves delete mode: clears the selected list, resets the adapter's selection state and
	 * restores the normal right icon.
	 */
	private void cancelDeleteShowView(){
		if(adapter != null){
			adapter.isDelete = false;
			if(adapter.listDeleteMessage != null){
				adapter.listDeleteMessage.clear();
			}
			adapter.notifyDataSetChanged();
		}
		changeRightImage(R.drawable.chat_group);
		if(adapter != null){
			adapter.setListDeleteflase();
		}
	}

	@Override
	public void deleteMessage(List<MessageInfo> list) {
		// A null or empty list means the whole chat was cleared, so the list is emptied and
		// totalSize set to 0; otherwise only the given messages are removed from the list.
		if(list != null && list.size() > 0){
			for (MessageInfo info : list){
				listMessage.remove(info);
			}
		}else{
			if(listMessage != null && listMessage.size() >0){
				listMessage.clear();
			}
			totalSize = 0;
		}
		adapter.setDataList(listMessage);
		mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			// While the input has focus, the parent is asked not to intercept its touches; 100 ms
			// later the list jumps to its last index.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			keyword_status.setImageResource(R.drawable.input_black);
			edit_Chat.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(adapter != null){
						listview.setSelection(adapter.getCount()-1);
					}
				}
			},100);
		}else{
			v.getParent().requestDisallowInterceptTouchEvent(false);
			keyword_status.setImageResource(R.drawable.input_black);
		}

	}



    @Override
    public void sendMessageSuccess(MessageInfo info) {
        if(info != null && info.getSid() == sid){
            refreshMessageData(info);
        }
    }

    @Override
    public void tranferMessage(String targetId, String name,int chatType) {
    	// Works only when the adapter holds a message chosen for forwarding. The target chat id is
    	// resolved now, and the send runs one second later through handler code 10011.
    	if(adapter != null && adapter.tranferMessage != null){
		   Message msg = new Message();
		   TranferViewHolder tranfer = new TranferViewHolder();
		   tranfer.targetSid = MessageUtil.getChatId(0,name,targetId,chatType);
		   tranfer.messageInfo = adapter.tranferMessage;
		   msg.obj = tranfer;
		   msg.what = 10011;
		   mHandler.sendMessageDelayed(msg,1000);
	   }
    }

    /**
     * Builds a new message of the same type with the current user's CCID and the current time:
     * text, image, video and location through their own MessageUtil builders. It then stores it
     * under the target chat and sends it as group (2) or single (1). Any other type leaves minfo
     * null, so setSid throws, and the catch prints the error with no toast.
     */
    protected void sendTranferMessage(int targetSid,MessageInfo info){
        if(info != null){
           try {
               MessageInfo minfo = null;
               switch (info.getType()){
                   case 1:
                       minfo =  MessageUtil.getMessageText(info.getContent(), XwgUtils.getUserCCID(getApplicationContext()), MessageUtil.getTargetId(targetSid), info.getSendername(), System.currentTimeMillis(), true);
                   break;
                   case 3:
                      minfo = MessageUtil.getMessageImage(info.getContent(), info.getLargePath(), info.getHttpUrl(), XwgUtils.getUserCCID(getApplicationContext()), MessageUtil.getTargetId(targetSid), info.getSendername(), System.currentTimeMillis(), true);
                   break;
                   case 4:
                       minfo = MessageUtil.getMessageVideo(info.getContent(), info.getLargePath(), info.getHttpUrl(), info.getMediaDuration(), XwgUtils.getUserCCID(getApplicationContext()), MessageUtil.getTargetId(targetSid), info.getSendername(), System.currentTimeMillis(), true);
                   break;
                   case 5:
                       minfo = MessageUtil.getMessageLocation(info.getContent(), XwgUtils.getUserCCID(getApplicationContext()), MessageUtil.getTargetId(targetSid), info.getSendername(), System.currentTimeMillis(), true);
                   break;
               }
               int targetChatType = MessageUtil.isGroup(targetSid)?2:1;
               int chatid = MessageUtil.getChatId(targetSid, targetName, targetId, targetChatType);
               minfo.setSid(chatid);
               MessageUtil.addMessage(getApplicationContext(), MessageUtil.getChatTag(MessageUtil.getTargetId(chatid), targetChatType), chatid, minfo, true);
               XwgService.getInstance().sendMessage(minfo, targetChatType);
               Utils.showToast(getApplicationContext(), "已发送");
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    }

	@Override
	public void changeChatBgImage(String path) {
		// The path argument is not used; the background is read again from stored settings.
		showViewChatBg();
	}

	@Override
	public void resetMessageData() {
		mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
	}

	/**
	 * Sets the header text and hides the loading row; all failures are swallowed.
	 */
	protected void showStatusFooterView(String text){
		try {
			moreText = getMoreTextInstance();
			if(moreText != null) moreText.setText(text) ;
			getMoreLoadingLayoutInstance().setVisibility(View.GONE);
		}catch (Exception e){

		}
	}

	private TextView getMoreTextInstance(){
		if(moreText == null){
			moreText = (TextView) progressView.findViewById(R.id.more_text);
		}
		return moreText;
	}

	public void showLoadingFooterView(){
		try {
			getMoreLoadingLayoutInstance().setVisibility(View.VISIBLE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected LinearLayout getMoreLoadingLayoutInstance(){
		if(moreLoadingLayout == null){
			moreLoadingLayout = (LinearLayout) progressView.findViewById(R.id.more_loading_layout);
			// An empty click listener makes the loading row clickable, so taps on it are used up
			// by the row.
			moreLoadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		return moreLoadingLayout;
	}

	/**
	 * While recording, sees every touch on the window, so moving or lifting anywhere updates or
	 * ends the recording. The event always goes on to the views after that.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if(isStartVoice){
				switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					moveTouchVoice(ev);
					break;
				case MotionEvent.ACTION_UP:
					upTouchVoice();
					break;
                }
			}
		}catch (Exception e){
			stopRecordding();
		}
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading at or above the sensor's maximum range counts as far and plays through the
        // speaker; anything closer switches to the earpiece. For example, with a maximum of 5.0, a
        // reading of 5.0 uses the speaker and 0.0 the earpiece.
        if(event != null && event.values != null && event.values.length > 0){
            f_proximiny = event.values[0];
            if(mSensor != null){
                if(f_proximiny >= mSensor.getMaximumRange()){
                    speakersVoice();
                }else{
                    earphoneVoice();
                }
            }
        }
    }

    public void speakersVoice(){
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public void earphoneVoice(){
        audioManager.setMode(AudioManager.MODE_IN_CALL);
    }

    /**
     * Only screen-on does anything: a recording in progress is finished as if the finger had been
     * lifted.
     */
    final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if(isStartVoice) upTouchVoice();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            }
        }
    };

    /**
     * Called from registerData after a first-page load, and removed in onDestroy.
     */
    private void screenReceiver(){
        IntentFilter mScreenOnFilter = new IntentFilter();
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenOnFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mBatInfoReceiver,mScreenOnFilter);
    }

    @Override
    public void audioMax(int maxtime) {
	   // Callback from RecordPopview, set up in touchVoice; only a value of exactly 60 stops the
	   // recording and sends it.
	   if(maxtime == 60){
		   stopRecordding();
		   sendAudioMessageData();
	   }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent, so storing the new intent here lets onResume read its
        // targetId.
        setIntent(intent);
    }

    @Override
    public void refreshHeadImageView(String path) {
        mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
    }

    @Override
    public void messageNotifySet() {
       changeNoticeSetView();
    }

    private boolean isExistsCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
    
    private boolean isCameraCanAutoFocus() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }
    
    /**
     * True only when the primary external storage is mounted with write access.
     */
    private boolean isExistsSDCard(){
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED) && !sdStatus.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)){
            return true;
        } else {
            return false;
        }
    }
    
	/**
	 * Uses MessageConstants.MICROVIDEO_PATH when external storage is writable, otherwise
	 * QXT/microvideo/ under the app's files directory, and creates it if missing. The result of
	 * mkdirs is not checked, so the path is returned even if creation failed.
	 */
	private String createMicrovideoDirectory(boolean isExistsSDCardFlag) {
        String path = "";
        File microvideoDirectory;
        if (isExistsSDCardFlag) {
            path = MessageConstants.MICROVIDEO_PATH;
            microvideoDirectory = new File(path);
        } else {
            path = getFilesDir().getAbsolutePath() + "/QXT/microvideo/";
            microvideoDirectory = new File(path);
        }
        if (!microvideoDirectory.exists()) {
            microvideoDirectory.mkdirs();
        }
        return path;
    };
    
    @Override
	public void onMicrovideoFragmentBack(Boolean isBack, String dataPath, String dataThumb, int duration) {
    	// isBack false means a video was recorded; it is turned into a message and sent through
    	// the upload helper.
    	if (!isBack) {
    		MessageInfo messageInfo = sendMicroVideoMessage(dataPath, dataThumb, duration);
    		FileUploadQiniuUtil.getInstance(this).getUploadToken(messageInfo,msgChatType);
		}
	}
    
    @Override
    public void onMicrovideoPlayshow(boolean isLocalvideo, String videoPath) {
		// Opens the player over fragment_container on the back stack; backPage pops it and onPause
		// removes it.
		FragmentTransaction ft;
		Fragment microVideoPlayFragment;
		
    	Bundle args = new Bundle();
        args.putBoolean("localvideo", isLocalvideo);
        args.putString("videopath", videoPath);
        microVideoPlayFragment = new MicroVideoPlayFragment();
        microVideoPlayFragment.setArguments(args);
        ft = getSupportFragmentManager().beginTransaction();  
        ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);  
        ft.add(R.id.fragment_container, microVideoPlayFragment);  
        ft.addToBackStack(null);  
        ft.commit();
	}

    @Override
    public void onMicrovideoPlayshow(boolean isLocalvideo, VideoBean videoBean) {

    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> path, int isSelect) {
    	// Stores the list and posts code 10014, so the upload runs later from the handler.
    	listSelectData = path;
    	mHandler.sendEmptyMessage(10014);

    }

	/**
	 * 禁止内容区域的 LinearLayout 尺寸变化
	 */
	private void lockContentHeight(){
		// Fixes the content area at its current pixel height with weight 0, so showing or hiding
		// the keyboard cannot resize it until unlockContentHeightDelayed sets the weight back to 1
		// after 200 ms.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout_content.getLayoutParams();
		params.height = layout_content.getHeight();
		params.weight = 0.0F;
	}

	/**
	 * 延时恢复内容区域的拉伸
	 */
	private void unlockContentHeightDelayed(){
		edit_Chat.postDelayed(new Runnable() {
			@Override
			public void run() {
				((LinearLayout.LayoutParams)layout_content.getLayoutParams()).weight = 1.0F;
			}
		}, 200);
	}

	/**
	 * Hides the keyboard and, 100 ms later, makes the panel the height of the keyboard when that
	 * height is known (above 0), so the panel takes the keyboard's space; otherwise its height is
	 * left as it is.
	 */
	private void showEmotionLayout(){
		hideSoftInput();
		ll_Emotion.postDelayed(new Runnable() {

			@Override
			public void run() {
				int softKeybordheight = Utils.getKeyboardHeight(ChatBaseActivity.this);
				if(softKeybordheight > 0){
					ViewGroup.LayoutParams params = ll_Emotion.getLayoutParams();
					params.height = softKeybordheight;
				}

				DebugUtils.error("heigt:" + softKeybordheight);

				ll_Emotion.setVisibility(View.VISIBLE);
			}
		}, 100);

	}

	/**
	 * Acts only when the panel is showing, and then optionally brings the soft keyboard back.
	 */
	private void hideEmotionLayout(boolean showSoftInput){
		if(ll_Emotion.isShown()){
			ll_Emotion.setVisibility(View.GONE);
			if(showSoftInput){
				Utils.showKeyboard(edit_Chat);
			}
		}
	}

    /**
     * Checks microphone, storage and camera permissions in that order, opening the tips screen for
     * the first one missing. Devices that Utils.isLowerVersion flags get a toast instead.
     * Otherwise the same 100 ms audio probe as voiceClick must pass before the record fragment
     * opens.
     */
    private void videoClick(){
        if (!PermissionUtils.isGranted(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionTipsActivity.actionStart(this, 4, "");
            return;
        }
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
            PermissionTipsActivity.actionStart(this, 2, "");
            return;
        }
        if(!Utils.isLowerVersion()){
            final String path = RecordUtil.record(this, "02");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean normalAudio = MediaDurationUtil.isNormalAudio(path);
                        RecordUtil.stopRecord();
                        if(normalAudio){
                            recordVideoView();
                        }
                    }catch (Exception e){
                        RecordUtil.stopRecord();
                        Toast.makeText(ChatBaseActivity.this, "系统已禁止录音，请打开此权限",Toast.LENGTH_SHORT).show();
                    }
                }
            }, 100);
        }else{
            Utils.showToast(this, "手机系统版本过低，无法录制视频");
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 2 retries video at once. Codes 7 and 9 retry voice and codes 8 and 10 retry video
		// only when granted; a refusal posts 100021 or 100020 to baseHandler.
		switch (requestCode){
			case 2:
				videoClick();
				break;
			case 7:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						voiceClick();
					} else {
						baseHandler.obtainMessage(100021).sendToTarget();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 8:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						videoClick();
					} else {
						baseHandler.obtainMessage(100021).sendToTarget();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 9:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						voiceClick();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case 10:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						videoClick();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Fallback read by chat tag when the sid query returns nothing; it uses the same offset and
	 * refresh choice, and does nothing if the Chat row is missing or the page is empty.
	 */
	private void getChatMessageDataByTag(){
		if(chat != null){
			List<MessageInfo> list = MessageUtil.getMessageFromDataBaseByTag(sid, chat.getTag(), currentOffset);
			if(list != null && list.size() > 0){
				listMessage.addAll(0, list);
				listMessage = sortMessage(listMessage);
				adapter.setDataList(listMessage);
				adapter.setIsLoadNextPage(true);
				currentOffset += 10;
				if(isFirstPage && !StringUtil.isEmpty(searchMessageId)){
					searchMessagePosition();
				}else if(isFirstPage){
					mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE);
				}else{
					mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_PAGE_CODE);
				}
			}
		}
	}

	@Override
	public void mediaSelect(String path) {

	}
	/**
	 * Loads a page through AsyncTask instead of the delayed handler post, then in onPostExecute
	 * picks the refresh code and registers observers on a first page just as resetMessageDataBase
	 * does.
	 */
	class GetMessageTask extends AsyncTask<Object,Void,Void>{

		@Override
		protected Void doInBackground(Object... params) {
			if(listMessage == null){
            listMessage = new ArrayList<MessageInfo>();
			}
			// Never starts below the adapter's unread count: with 25 unread and an offset of 10,
			// the offset becomes 25.
			if(adapter != null && adapter.unReadMessageNumber > 0 && currentOffset < adapter.unReadMessageNumber){
				currentOffset = adapter.unReadMessageNumber;
			}
			listMessage = MessageUtil.getMessageFromDataBase(sid, currentOffset);
				isResumeData = false;
				if (listMessage != null && listMessage.size() > 0) {
					listMessage.addAll(0,listMessage);
					listMessage = sortMessage(listMessage);
					adapter.setDataList(listMessage);
					adapter.setIsLoadNextPage(true);
					currentOffset += 10;

				}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (listMessage != null && listMessage.size() > 0) {
				listMessage.addAll(0,listMessage);
				listMessage = sortMessage(listMessage);
				adapter.setDataList(listMessage);
				adapter.setIsLoadNextPage(true);
				currentOffset += 10;
				if(isFirstPage && !StringUtil.isEmpty(searchMessageId)){
					searchMessagePosition();
				}else if(isFirstPage){
					mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_BOTTOM_CODE);
				}else{
					mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_PAGE_CODE);
				}
			}
			showStatusFooterView("");
			if(isFirstPage){
				registerData();
			}
		}
	}
}
