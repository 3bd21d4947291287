/*
 * Binds a list of chat messages to ListView rows and shows text, SMS, audio, image, microvideo,
 * location, system and public-account content. Each message gets one of three row layouts and a
 * ViewHolder. getView draws each row in a fixed order: unread divider, time stamp, then
 * type-specific content, listeners, delete checkbox and progress state. Missing media is fetched
 * through ResourceUtil after a 200 ms delay, once storage permission is granted. Rows share
 * adapter state: delete-selection flags and list, the playing voice row, and the last click used
 * for double-tap detection. Microvideo thumbnails are built on an AsyncTask and returned through
 * this adapter's own listener callback.
 */
package com.selvinia.cc.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ImageTaskParam;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.ChatBaseActivity;
import com.selvinia.cc.ui.chat.ChatTextLargeActivity;
import com.selvinia.cc.ui.chat.TranferMessageActivity;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.contact.ContactDetailMessageActivity;
import com.selvinia.cc.ui.listener.ChatItemListener;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageLoader;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MediaPlayerUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatMessageAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener, LoadMicrovideoThumbnailsListener {
	/**
	 * Backing list for getCount and getItem. setDataList replaces the reference, deletMessage
	 * removes entries, and refreshMessageView swaps entries in place.
	 */
	public List<MessageInfo> listMessage;
	/**
	 * Messages ticked for deletion. showDeleteView creates it lazily, so the checkbox click
	 * handler finds it non-null only after delete mode has been entered.
	 */
	public List<MessageInfo> listDeleteMessage;
	/**
	 * Must be an Activity. Several paths also cast it to BaseActivity or ChatBaseActivity, so the
	 * adapter only works fully inside a ChatBaseActivity.
	 */
	Activity context;
	/**
	 * Number of unread messages at the tail of the list. The "new messages" divider goes above row
	 * getCount() - unReadMessageNumber; for example, 20 rows with 5 unread puts it on row 15.
	 */
	public int unReadMessageNumber;
	/**
	 * Display options from the constructor, used for avatars and passed on to ServiceAdapter for
	 * public-account article lists.
	 */
	DisplayImageOptions options;
	/**
	 * Chat type handed unchanged to XwgService and the upload helper when a message is resent.
	 */
	int msgChatType;
	public int lastPosition = 0;
	/**
	 * Maps message id to its ticked state. addDataListDelete only ever adds ids, so flags survive
	 * list reloads, and ids of removed messages stay in the map.
	 */
	public Map<Integer, Boolean> listDelete = new HashMap<Integer, Boolean>();
	/**
	 * Delete mode flag. When true, checkboxes are shown and the long-press menu is suppressed.
	 */
	public boolean isDelete;
	// 最后点击控件的ID
	int lastClickId;
	// 最后点击的时间
	private long lastClickTime;
	EditText edit_chat;
	/**
	 * Holder of the row whose voice clip is playing, or null. It is kept in step with
	 * currentPosition, and clickAudio stops it when another row is tapped.
	 */
	ViewHolder clickVoiceHolder;
	/**
	 * -1 means no clip is playing; onCompletion and a second tap on the same row both reset it to
	 * -1.
	 */
	int currentPosition = -1; // 播放语音的位置
	public int lastTotalSize = 0;
	DisplayImageOptions imageOptions;
	/**
	 * Receives microvideo play requests; playMicrovideo does nothing when this is null.
	 */
	private MicrovideoPlayListener mvpListener = null;
	/**
	 * Last message chosen for forwarding from the long-press menu.
	 */
	public MessageInfo tranferMessage;
	/** 标识是否已经加载了更多数据 ：true —— 已经加载了更多数据 ； false —— 还没有加载更多数据 */
	boolean loadnextpage = false;
	/**
	 * Application object, needed for the screen density used when sizing microvideo thumbnails.
	 */
	XwgcApplication app;
	/**
	 * Rebuilt every time a public-account row is drawn, with one {"url": Url} map per article, so
	 * it only reflects the row drawn most recently.
	 */
	List<Map<String, String>> news_List;

	/**
	 * The imageOptions argument is stored as options (used for avatars), while the imageOptions
	 * field is built separately with the pictures_no placeholder for local images. The application
	 * context must be an XwgcApplication because of the cast below.
	 */
	public ChatMessageAdapter(Activity context, DisplayImageOptions imageOptions, int msgChatType, EditText edit_chat, MicrovideoPlayListener mvpListener) {
		super();
		this.context = context;
		this.options = imageOptions;
		this.msgChatType = msgChatType;
		app = (XwgcApplication) context.getApplicationContext();
		this.edit_chat = edit_chat;
		this.imageOptions = ImageUtil.getImageOption(R.drawable.pictures_no);
		this.mvpListener = mvpListener;
	}

	/**
	 * The new count only takes effect when rows are next drawn, since showUnReadView reads it
	 * during getView.
	 */
	public void setUnReadMessageNumber(int unReadMessageNumber) {
		this.unReadMessageNumber = unReadMessageNumber;
	}

	/**
	 * 设置标识位，是否已经加载了更多数据
	 * 
	 * @param isnextpage
	 */
	public void setIsLoadNextPage(boolean isnextpage) {
		this.loadnextpage = isnextpage;
	}

	/**
	 * Keeps the caller's list rather than a copy, then seeds a false delete flag for every message
	 * id not seen before.
	 */
	public void setDataList(List<MessageInfo> listMessage) {
		this.listMessage = listMessage;
		// 给集合赋值之后应该立即给删除标识赋值false
		addDataListDelete();
	}

	public void addDataListDelete() {
		// Ids already present keep their current flag, so a reload does not clear a selection in
		// progress.
		if (listMessage != null && listMessage.size() > 0) {
			for (MessageInfo messageInfo : listMessage) {
				if (!listDelete.containsKey(messageInfo.getId())) {
					listDelete.put(messageInfo.getId(), false);
				}
			}
		}
	}

	/**
	 * 取消删除的时候重置所有标识位为false
	 */
	public void setListDeleteflase() {
		// Setting an existing key during entrySet iteration is not a structural change to the
		// HashMap, so no ConcurrentModificationException is thrown. Neither listDeleteMessage nor
		// isDelete is reset here.
		if (listDelete != null && listDelete.size() > 0) {
			for (Map.Entry<Integer, Boolean> itr : listDelete.entrySet()) {
				Integer key = itr.getKey();
				Boolean value = itr.getValue();
				if (value) {
					listDelete.put(key, false);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return listMessage != null ? listMessage.size() : 0;
	}

	@Override
	public MessageInfo getItem(int position) {
		// Returns null only for a null or empty list; an out-of-range position on a non-empty list
		// still throws.
		return (listMessage != null && listMessage.size() > 0) ? listMessage.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position is the row id, so ids shift when a row is removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// One view type per layout: right item, left item and service item.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps 0 to 0, 1 to 1, and any other value to 2. getView calls this with the message send
		// type rather than the row position.
		if (position == 0) {
			return 0;
		} else if (position == 1) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// When the list is empty or the message is null, convertView is returned unchanged,
		// possibly null.
		if (listMessage != null && listMessage.size() > 0) {
			final MessageInfo message = listMessage.get(position);
			if (message != null) {
				int msgSendType = message.getMsgSendType();
				// The send type picks the layout: 0 gives the right item, 1 the left item, and
				// anything else the service item.
				int itemType = getItemViewType(msgSendType);

				// The ListView recycles views by position type, so a recycled row may have another
				// layout. Clearing convertView forces a fresh inflate of the correct one.
				if (convertView != null) {
					ViewHolder holder = (ViewHolder) convertView.getTag();
					if (holder != null) {
						if (holder.type != itemType) {
							convertView = null;
						}
					}

				}

				final ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					switch (itemType) {
					case 0:
						convertView = LayoutInflater.from(context).inflate(R.layout.chat_message_right_item, null);
						break;

					case 1:
						convertView = LayoutInflater.from(context).inflate(R.layout.chat_message_left_item, null);
						break;
					case 2:
						convertView = LayoutInflater.from(context).inflate(R.layout.chat_message_service, null);
						break;
					default:
						break;
					}
					// Ids that a layout lacks leave null holder fields. That is why many helpers
					// test holder fields for null before using them.
					findViews(convertView, holder);
					// 设置item类型
					holder.type = itemType;
					convertView.setTag(holder);

				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The divider and time stamp are set for every message type before the
				// type-specific branch runs.
				if (holder != null) {
					// 显示分隔线
					showUnReadView(holder, position);

					// 展示时间
					showTimeView(holder, message, position);

					switch (message.getType()) {
					case MessageConstants.MSG_SYSTEM: // system message
						// hideView resets the holder first, so controls left over from a recycled
						// row do not show behind the system text.
						hideView(message.getType(), holder);
						holder.tvSystemMessage.setVisibility(View.VISIBLE);
						holder.tvSystemMessage.setText(message.getContent());
						holder.layout_content.setVisibility(View.GONE);
						break;
					case MessageConstants.MSG_PUBLIC: // public account news
						holder.tvSystemMessage.setVisibility(View.GONE);

						holder.layout_content.setVisibility(View.VISIBLE);

						// 解析图文消息数据，并显示
						showPublicMessageView(holder, message);
						setListener(holder, position);
						break;
					default:

						holder.layout_content.setVisibility(View.VISIBLE);

						holder.tvSystemMessage.setVisibility(View.GONE);

						// 展示头像
						showHeadView(holder, message);

						// 展示名称
						showNameView(holder, message);

						// 展示内容
						initContentData(holder, message);
						// Listeners are rebound on every draw because they capture this row's
						// position.
						setListener(holder, position);
						// 显示删除框
						showCheckView(holder, message.getId());
						// 刷新进度条状态
						showProgressStatusView(holder, message);

						break;
					}
				}
			}

		}
		return convertView;
	}

	private void showUnReadView(ViewHolder holder, int position) {
		if (holder.layout_new_message != null) {
			// For example, with 12 rows and 3 unread, only position 9 shows the divider; a count
			// of 0 hides it everywhere.
			if ((unReadMessageNumber > 0) && position == (getCount() - unReadMessageNumber)) {
				holder.layout_new_message.setVisibility(View.VISIBLE);
			} else {
				holder.layout_new_message.setVisibility(View.GONE);
			}
		}
	}

	private void showProgressStatusView(ViewHolder holder, MessageInfo message) {
		if (holder.message_progress != null) {
			switch (message.getMsgSendType()) {
			case MessageConstants.MSG_SEND:
				// Status 2 is the value resendMessage sets while a message is sending.
				if (message.getStatus() == 2) {
					holder.message_progress.setVisibility(View.VISIBLE);
				} else {
					holder.message_progress.setVisibility(View.GONE);
				}
				break;
			case MessageConstants.MSG_RECEIVE:
				if (message.getStatus() == MessageConstants.MSG_STATUS_LOADING) {
					holder.message_progress.setVisibility(View.VISIBLE);
				} else {
					holder.message_progress.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * For an id missing from listDelete, get returns null and unboxing throws. The catch only logs
	 * it, so the icon and visibility stay as they were.
	 */
	private void showCheckView(ViewHolder holder, int id) {
		try {
			if (isDelete) {
				if (listDelete != null && listDelete.size() > 0 && listDelete.get(id)) {
					holder.ckdelete.setImageResource(R.drawable.ck_t);
				} else {
					holder.ckdelete.setImageResource(R.drawable.ck_f);
				}
				holder.ckdelete.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the checkbox's space, so row content does not
				// shift when delete mode toggles.
				holder.ckdelete.setImageDrawable(null);
				holder.ckdelete.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showHeadView(ViewHolder holder, MessageInfo message) {

		// Other send types leave this empty, which leads to the current user's avatar below.
		String head_url = "";
		switch (message.getMsgSendType()) {
		case MessageConstants.MSG_RECEIVE:
			head_url = ImageUtil.getQiniuHeadUrl(message.getSender(), 128);
			break;
		case MessageConstants.MSG_SEND:
			// This writes the current user's id into a sent message that has no sender, so later
			// reads of getSender see it.
			if (StringUtil.isEmpty(message.getSender())) {
				message.setSender(XwgUtils.getUserCCID(context));
			}
			head_url = ImageUtil.getQiniuHeadUrl(message.getSender(), 128);
			break;
		}

		if (StringUtil.isEmpty(head_url)) {

			// Falls back to the current user's avatar whenever no URL was produced.
			head_url = ImageUtil.getQiniuHeadUrl(XwgUtils.getUserCCID(context), 128);
		}
		try {
			ImageUtil.displayImageHead(context, head_url, holder.ivHead, options);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void hideView(int type, ViewHolder holder) {
		// Shows the one content view for the type and hides the others. Types not listed here
		// leave these content views as the recycled row had them.
		switch (type) {
		case MessageConstants.MSG_AUDIO: // audio
			holder.layout_audio.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.GONE);
			holder.ivPicture.setVisibility(View.GONE);
			holder.layout_location.setVisibility(View.GONE);
			holder.iv_microvideo_play.setVisibility(View.GONE);
			holder.ivVideoPicture.setVisibility(View.GONE);
			break;
		case MessageConstants.MSG_LOCATION: // location
			holder.layout_location.setVisibility(View.VISIBLE);
			holder.layout_audio.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.GONE);
			holder.ivPicture.setVisibility(View.GONE);
			holder.iv_microvideo_play.setVisibility(View.GONE);
			holder.ivVideoPicture.setVisibility(View.GONE);
			break;

		case MessageConstants.MSG_IMAGE: // image
			holder.ivPicture.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.GONE);
			holder.layout_audio.setVisibility(View.GONE);
			holder.layout_location.setVisibility(View.GONE);
			holder.iv_microvideo_play.setVisibility(View.GONE);
			holder.ivVideoPicture.setVisibility(View.GONE);
			break;
		case MessageConstants.MSG_TEXT: // text
		case MessageConstants.MSG_SMS: // sms
			holder.tvContent.setVisibility(View.VISIBLE);
			holder.ivPicture.setVisibility(View.GONE);
			holder.layout_audio.setVisibility(View.GONE);
			holder.layout_location.setVisibility(View.GONE);
			holder.iv_microvideo_play.setVisibility(View.GONE);
			holder.ivVideoPicture.setVisibility(View.GONE);
			break;
		case MessageConstants.MSG_VEDIO: // microvideo
			holder.ivVideoPicture.setVisibility(View.VISIBLE);
			holder.iv_microvideo_play.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.GONE);
			holder.layout_audio.setVisibility(View.GONE);
			holder.layout_location.setVisibility(View.GONE);
			holder.ivPicture.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// These markers are always hidden so that a recycled row starts clean. initContentData and
		// showProgressStatusView re-show them where needed.
		if (holder.layout_failed_microvideo != null) {
			holder.layout_failed_microvideo.setVisibility(View.GONE);
		}
		if (holder.ivFailed != null) {
			holder.ivFailed.setVisibility(View.GONE);
		}
		if (holder.message_progress != null) {
			holder.message_progress.setVisibility(View.GONE);
		}
		if (holder.tvSms != null) {
			holder.tvSms.setVisibility(View.GONE);
		}
		if (holder.ivUnRead != null) {
			holder.ivUnRead.setVisibility(View.GONE);
		}
	}

	private void initContentData(ViewHolder holder, MessageInfo message) {
		// Reset first, then the failure marker, then the content. Reversing the first two would
		// hide the failure marker again.
		hideView(message.getType(), holder);
		showStatusView(message, holder);
		switch (message.getType()) {
		case MessageConstants.MSG_SMS: // sms
			holder.tvContent.setText(message.getContent());
			if (holder.tvSms != null) {
				holder.tvSms.setVisibility(View.VISIBLE);
			}
			break;
		case MessageConstants.MSG_TEXT: // text
			showTextFontSize(holder);
			Utils.initTextContent(context, holder.tvContent, message.getContent());

			break;

		case MessageConstants.MSG_AUDIO: // audio
			showAudioView(holder, message);

			break;
		case MessageConstants.MSG_IMAGE: // image
			showImageView(holder, message);

			break;
		case MessageConstants.MSG_VEDIO: // microvideo
			// Any exception in this branch is logged, which can leave the placeholder showing.
			try {
				if (!Utils.isLowerVersion()) {
					if (message.getStatus() != MessageConstants.MSG_STATUS_FAIL) {
						holder.iv_microvideo_play.setVisibility(View.VISIBLE);
					}
					// The placeholder stays until the background task returns a bitmap for this
					// row.
					holder.ivVideoPicture.setImageResource(R.drawable.pictures_no);
					holder.ivVideoPicture.setVisibility(View.VISIBLE);
					holder.tvContent.setVisibility(View.GONE);
					String filePath = "";
					// A received message uses the HTTP URL. A sent one prefers its local large
					// file when that file exists. The task and its callback repeat the same
					// choice, so their paths match this tag.
					if (message.getMsgSendType() == MessageConstants.MSG_RECEIVE) {
						filePath = message.getHttpUrl();
					} else {
						filePath = message.getHttpUrl();
						if (!StringUtil.isEmpty(message.getLargePath())) {
							File file = new File(message.getLargePath());
							if (file.exists()) {
								filePath = message.getLargePath();
							}
						}
					}
					// The tag records which video this view is waiting for. The callback only sets
					// the bitmap if the tag still equals its own path, so a recycled row does not
					// get another message's thumbnail.
					holder.ivVideoPicture.setTag(filePath);
					LoadMicrovideoThumbnailsTask task = new LoadMicrovideoThumbnailsTask(this);
					task.execute(holder, message);
				} else {
					holder.iv_microvideo_play.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.VISIBLE);
					holder.ivVideoPicture.setVisibility(View.GONE);
					holder.tvContent.setText("手机系统版本过低，视频无法播放");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case MessageConstants.MSG_LOCATION: // location
			showLocationView(holder, message);

			break;
		}
	}

	private void showLocationView(final ViewHolder holder, final MessageInfo message) {
		try {
			// The content is a JSON array. Entries 0 and 1 go to getMapUrl to build the map image
			// URL, and entry 2 is the address text. A shorter array throws and is caught below.
			if (!StringUtil.isEmpty(message.getContent())) {
				holder.layout_location.setBackgroundResource(R.drawable.location_bg);
				JSONArray array = new JSONArray(message.getContent());
				holder.tvAddress.setText(array.get(2).toString());

				final String url = XwgUtils.getMapUrl(array.get(0).toString(), array.get(1).toString(), context);

				FileCache fileCache = new FileCache(context);
				// The cached map image is keyed by session id and URL, so each conversation keeps
				// its own copy.
				File file = fileCache.getBelowSidFile(message.getSid(), url);
				if (file != null && file.exists()) {

					// Uses the project's own ImageLoader with 3 threads and LIFO order, not the
					// Universal Image Loader used for other images.
					ImageLoader imageLoader = ImageLoader.getInstanceWithSize(3, ImageLoader.TaskOrder.LIFO);
					imageLoader.displayImage(file.getAbsolutePath(), holder.layout_location);
					if (holder.message_progress != null) {
						holder.message_progress.setVisibility(View.GONE);
					}
				} else {
					// postDelayed runs the download on the UI thread 200 ms after binding. Without
					// a network the failure icon is shown instead.
					holder.layout_data.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (NetworkUtils.hasNetWork(context)) {
								if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
									// Request code 3 is used for every storage permission request
									// in this adapter.
									XwgUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 3);
								} else {
									ResourceUtil.getInstance().downLoad(context, message.getSid(), message.getId(), url, message.getType(), true);
								}
							} else {
								if (holder.ivFailed != null) {
									holder.ivFailed.setVisibility(View.VISIBLE);
								}
								if (holder.message_progress != null) {
									holder.message_progress.setVisibility(View.GONE);
								}
							}
						}
					}, 200);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showAudioView(final ViewHolder holder, final MessageInfo message) {
		if (message.getMediaDuration() > 0) {
			// Shows the duration with two quote marks, for example "7''"; a zero duration leaves
			// the previous text.
			holder.tvSecond.setText(message.getMediaDuration() + "''");

		}

		if (message.getStatus() == MessageConstants.MSG_STATUS_FAIL) {
			if (holder.ivFailed != null) {
				holder.ivFailed.setVisibility(View.VISIBLE);
			}

			// A failed clip shows the failure icon and retries the download after 200 ms. This
			// call uses the downLoad overload that takes the boolean before the message type.
			holder.layout_data.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
						XwgUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 3);
					} else {
						ResourceUtil.getInstance().downLoad(context, message.getSid(), message.getId(), message.getHttpUrl(), true, message.getType());
					}
				}
			}, 200);

		} else {
			// A zero duration on a non-failed clip also starts a download.
			if (message.getMediaDuration() == 0) {
				holder.layout_data.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
							XwgUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 3);
						} else {
							ResourceUtil.getInstance().downLoad(context, message.getSid(), message.getId(), message.getHttpUrl(), message.getType(), true);
						}
					}
				}, 200);

			}
			if (holder.ivUnRead != null) {
				// The unread dot shows only on received clips with isread other than 2; playAudio
				// sets isread to 2 when the clip is played.
				if ((message.getMsgSendType() == MessageConstants.MSG_RECEIVE) && (message.getIsread() != 2)) {
					holder.ivUnRead.setVisibility(View.VISIBLE);
				} else {
					holder.ivUnRead.setVisibility(View.GONE);
				}
			}
		}
	}

	private void showImageView(final ViewHolder holder, final MessageInfo message) {

		try {
			// The placeholder is set first so a recycled row never briefly shows the previous
			// image.
			holder.ivPicture.setImageResource(R.drawable.pictures_no);

			// The tag is set before the file check; showImageSize only resizes the view while the
			// tag still equals the path.
			holder.ivPicture.setTag(message.getLargePath());

			if (!StringUtil.isEmpty(message.getLargePath()) && new File(message.getLargePath()).exists()) {
				showImageSize(holder, message.getLargePath());

			} else {
				// A failed image shows the failure icon and waits for a tap; any other state
				// downloads after 200 ms.
				if (message.getStatus() == MessageConstants.MSG_STATUS_FAIL) {
					if (holder.ivFailed != null) {
						holder.ivFailed.setVisibility(View.VISIBLE);
					}
				} else {
					holder.layout_data.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
								XwgUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 3);
							} else {
								ResourceUtil.getInstance().downLoad(context, message.getSid(), message.getId(), message.getHttpUrl(), message.getType(), true);
							}
						}
					}, 200);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showTextFontSize(ViewHolder holder) {
		// The stored value is read with the key "SP" and the current user's id. Only 12, 16, 18
		// and 22 map to their own styles; any other value uses the standard font.
		int fontSize = SharePrefrenceUtil.instance(context).getInt("SP", XwgUtils.getUserCCID(context));
		switch (fontSize) {
		case 12:
			holder.tvContent.setTextAppearance(context, R.style.font_small);
			break;
		case 16:
			holder.tvContent.setTextAppearance(context, R.style.font_standard);
			break;
		case 18:
			holder.tvContent.setTextAppearance(context, R.style.font_large);
			break;
		case 22:
			holder.tvContent.setTextAppearance(context, R.style.font_super_large);
			break;

		default:
			holder.tvContent.setTextAppearance(context, R.style.font_standard);
			break;
		}
	}

	private void showImage(String filePath, ImageView imageView, int width, int height) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + filePath, imageView, imageOptions);
	}

	private void showStatusView(MessageInfo message, ViewHolder holder) {
		// Only for failed messages, and only when the layout has ivFailed. Microvideos use their
		// own failure block instead of the icon.
		if (message.getStatus() == MessageConstants.MSG_STATUS_FAIL && holder.ivFailed != null) {
			if (message.getType() != MessageConstants.MSG_VEDIO) {
				holder.ivFailed.setVisibility(View.VISIBLE);
			} else {
				holder.layout_failed_microvideo.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setListener(final ViewHolder holder, final int position) {

		if (holder.layout_data != null) {
			// Handlers re-read the message through getItem(position) at tap time, so they act on
			// whatever is at that index when tapped.
			holder.layout_data.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Each tap on content records its position in the public lastPosition.
						lastPosition = position;
						MessageInfo message = getItem(position);
						if (message != null) {
							switch (message.getType()) {
							case MessageConstants.MSG_TEXT: // text
							case MessageConstants.MSG_SMS: // sms
								chatListItemClick(v, message);
								break;
							case MessageConstants.MSG_AUDIO: // audio
								clickAudio(position, message, holder);
								break;
							case MessageConstants.MSG_IMAGE: // image
								chatListItemClick(v, message);
								break;
							case MessageConstants.MSG_VEDIO: // microvideo
								// A failed microvideo resends on tap. isInvalidMicrovideo is set
								// by the thumbnail task when no frame could be read.
								if (message.getStatus() == MessageConstants.MSG_STATUS_FAIL) {
									resendMessage(position);
								} else {
									if (message.isInvalidMicrovideo()) {
										Toast.makeText(context, "视频地址已失效，无法播放", Toast.LENGTH_SHORT).show();
									} else {
										playMicrovideo(message);
									}
								}
								break;
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}

		if (holder.ivFailed != null) {
			holder.ivFailed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final MessageInfo message = listMessage.get(position);
					// On a sent message, the failure icon offers a resend popup. On a received one
					// it retries the download, rebuilding the map URL for locations.
					if (message.getMsgSendType() == MessageConstants.MSG_SEND) {
						PopupWindowUtil.getInstance().initResendView(context, holder.ivFailed, new OKListenter() {

							@Override
							public void okClick(String str) {
							}

							@Override
							public void okClick() {
								resendMessage(position);
							}

							@Override
							public void cancelClick() {
							}
						});
					} else {
						switch (message.getType()) {
						case MessageConstants.MSG_IMAGE: // image
						case MessageConstants.MSG_AUDIO: // audio
							if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
								XwgUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 3);
							} else {
								ResourceUtil.getInstance().downLoad(context, message.getSid(), message.getId(), message.getHttpUrl(), message.getType(), true);
							}
							break;
						case MessageConstants.MSG_LOCATION: // location
							if (!StringUtil.isEmpty(message.getContent())) {
								try {
									JSONArray array = new JSONArray(message.getContent());
									holder.tvAddress.setText(array.get(2).toString());
									final String url = XwgUtils.getMapUrl(array.get(0).toString(), array.get(1).toString(), context);
									if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
										XwgUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 3);
									} else {
										ResourceUtil.getInstance().downLoad(context, message.getSid(), message.getId(), url, message.getType(), true);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
						default:
							break;
						}
					}
				}
			});
		}
		if (holder.ivHead != null) {
			holder.ivHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goContactDetail(position);
				}
			});
		}
		if (holder.layout_data != null) {
			// The check is on layout_data, but the listeners go on tvContent. Returning false
			// leaves the long click unconsumed.
			holder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showLongDialog(holder, position);
					return false;
				}
			});
			// Plain taps on the text go through chatListItemClick so that a quick second tap can
			// be detected.
			holder.tvContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MessageInfo message = getItem(position);
					if (message != null) {
						chatListItemClick(v, message);
					}
				}
			});
			holder.layout_data.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showLongDialog(holder, position);
					return false;
				}
			});
		}
		if (holder.ckdelete != null) {
			holder.ckdelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						MessageInfo message = getItem(position);
						boolean tag = true;
						// Toggles the flag, redraws the checkbox, and keeps listDeleteMessage in
						// step. The activity's right button reads cancel when nothing is ticked
						// and delete otherwise.
						if (!listDelete.get(message.getId())) {
							tag = true;
						} else {
							tag = false;
						}
						listDelete.put(message.getId(), tag);
						showCheckView(holder, message.getId());
						if (tag) {
							if (!listDeleteMessage.contains(message)) {
								listDeleteMessage.add(message);
							}
						} else {
							listDeleteMessage.remove(message);
						}
						if (listDeleteMessage.size() == 0) {
							((BaseActivity) context).changeRightMarkButton(context.getString(R.string.str_cancel));
						} else {
							((BaseActivity) context).changeRightMarkButton(context.getString(R.string.str_delete));
						}
					} catch (Exception e) {
						// A null listDeleteMessage or a missing flag ends up here and is only
						// logged.
						e.printStackTrace();
					}
				}
			});
		}

		if (holder.row_chat_service_LL_viewfulltext != null) {
			holder.row_chat_service_LL_viewfulltext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						MessageInfo message = getItem(position);
						JSONArray array = new JSONArray(message.getContent());
						// Only index 0 is acted on: it refreshes the preview texts and opens its
						// Url in CCBrowserActivity when Url is not empty.
						for (int j = 0; j < array.length(); j++) {

							String Title = array.getJSONObject(j).getString("Title");
							String Description = array.getJSONObject(j).getString("Description");
							String Url = array.getJSONObject(j).getString("Url");
							if (j == 0) {
								holder.text_Title.setText(Title);
								holder.text_Description.setText(Description);
								holder.text_PreviewTitle.setText(Title);
								if (!StringUtil.isEmpty(Url)) {
									context.startActivity(new Intent(context, CCBrowserActivity.class).putExtra("url", Url));
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 播放音频
	 * 
	 * @param currentPosition
	 * @param message
	 * @param holder
	 */
	protected void clickAudio(int currentPosition, MessageInfo message, ViewHolder holder) {
		// A tap on the playing row stops it; recycleResource gets true for sent clips and false
		// for received ones. The parameter shadows the field of the same name, so the comparison
		// is tap position against playing position.
		if (currentPosition == this.currentPosition) {
			if (message.getMsgSendType() == MessageConstants.MSG_RECEIVE) {
				MediaPlayerUtil.recycleResource(false, holder.ivPlayVoice);
			} else {
				MediaPlayerUtil.recycleResource(true, holder.ivPlayVoice);
			}
			this.clickVoiceHolder = null;
			this.currentPosition = -1;
		} else {
			// A tap on another row first stops the previous clip, picking the flag from its layout
			// type (1, the left layout, gives false). Example: row 3 is playing and row 7 is
			// tapped; row 3 stops, currentPosition becomes 7, and row 7 plays.
			if (this.currentPosition >= 0 && currentPosition != this.currentPosition) {
				if (this.clickVoiceHolder.type == 1) {
					MediaPlayerUtil.recycleResource(false, this.clickVoiceHolder.ivPlayVoice);
				} else {
					MediaPlayerUtil.recycleResource(true, this.clickVoiceHolder.ivPlayVoice);
				}
			}
			this.currentPosition = currentPosition;
			this.clickVoiceHolder = holder;
			this.playAudio(holder, message);

		}
	}

	protected void showLongDialog(final ViewHolder holder, final int position) {
		final MessageInfo message = getItem(position);
		// The menu is suppressed in delete mode. The context must be a ChatBaseActivity for
		// hideSoftInput.
		if (message != null && !isDelete) {
			// The row's name text is passed to the popup as its content argument; copyClick
			// receives its own string from the popup.
			String content = holder.tvName.getText().toString();
			((ChatBaseActivity) context).hideSoftInput();
			PopupWindowUtil.getInstance().initChatItemView(context, message, content, new ChatItemListener() {

				@Override
				public void tranferClick() {
					tranferMessage = message;
					if (context != null) {
						context.startActivity(new Intent(context, TranferMessageActivity.class).putExtra("tranfer_message", message));
					}
				}

				@Override
				public void moreClick() {
					// Enters delete mode with this message pre-selected, then redraws again after
					// showDeleteView has already done so.
					showDeleteView(position, message.getId());
					notifyDataSetChanged();
				}

				@Override
				public void deleteClick() {
					deletMessage(holder, message);

				}

				@Override
				public void copyClick(String content) {

					MessageUtil.copy(content, context);
					Utils.showToast(context, "已复制");
				}
			}, holder.layout_content);
		}
	}

	private void deletMessage(final ViewHolder holder, final MessageInfo message) {
		PopupWindowUtil.getInstance().initClearMessageView(context, holder.layout_data, context.getString(R.string.str_delete_title), new OKListenter() {

			@Override
			public void okClick(String str) {

			}

			@Override
			public void okClick() {
				// Deletes through MessageUtil first, then removes the message from the backing
				// list by equals and redraws. Nothing happens until the user confirms.
				List<MessageInfo> list = new ArrayList<MessageInfo>();
				list.add(message);
				MessageUtil.deleteMessage(list);
				listMessage.remove(message);
				notifyDataSetChanged();
			}

			@Override
			public void cancelClick() {

			}
		});
	}

	private void showDeleteView(int position, int id) {

		// Does nothing unless flags exist and the id is positive, so a message without a stored id
		// cannot start delete mode.
		if (listDelete != null && listDelete.size() > 0 && id > 0) {
			isDelete = true;
			listDelete.put(id, true);
			if (listDeleteMessage == null) {
				listDeleteMessage = new ArrayList<MessageInfo>();
			}
			// The selection list is created here on first use, and the tapped message is its first
			// entry.
			listDeleteMessage.add(getItem(position));

			notifyDataSetChanged();
			try {

				((BaseActivity) context).changeRightMarkButton(context.getString(R.string.str_delete));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	protected void viewLoocation(MessageInfo message) {

	}

	protected void mediaImage(MessageInfo message) {
		if (message != null) {
			ArrayList<String> list = new ArrayList<String>();
			int position = 0;
			// Collects every image message with the same session id: HTTP URLs for received images
			// and local large paths for sent ones. j counts image messages, so position is the
			// index within the collected list; for example, images at rows 2, 5 and 9 with row 5
			// tapped gives 1. With equal paths, the last match wins.
			if (listMessage != null && listMessage.size() > 0) {
				int j = 0;
				for (int i = 0; i < listMessage.size(); i++) {
					final MessageInfo msg = listMessage.get(i);
					if (msg != null) {
						// 1.判断是不是一个用户
						if (msg.getSid() == message.getSid()) {
							if (msg.getType() == MessageConstants.MSG_IMAGE) {
								switch (msg.getMsgSendType()) {
								case MessageConstants.MSG_RECEIVE:
									if (message.getHttpUrl().equals(msg.getHttpUrl())) {
										position = j;
									}
									list.add(msg.getHttpUrl());
									break;
								case MessageConstants.MSG_SEND:
									if (message.getLargePath().equals(msg.getLargePath())) {
										position = j;
									}
									list.add(msg.getLargePath());
									break;
								}
								j++;

							}
						}
					}
				}
			}
			if (message != null) {
				context.startActivity(new Intent(context, ViewImageActivity.class).putStringArrayListExtra("select_image", list).putExtra("position", position)
						.putExtra("from", "message").putExtra("message", message));
			}
		}

	}

	/**
	 * 播放音频
	 * 
	 * @param holder
	 * @param message
	 */
	protected void playAudio(final ViewHolder holder, MessageInfo message) {

		if (message != null) {

			// Calls Utils.muteAudioFocus before playback starts.
			Utils.muteAudioFocus(context, true);
			boolean isRight = true;
			if (message.getMsgSendType() == MessageConstants.MSG_SEND) {
				isRight = true;
			} else {
				isRight = false;
				// Playing an unread received clip marks it read (2), saves it, and refreshes the
				// row so the unread dot disappears.
				if (message.getMsgSendType() == MessageConstants.MSG_RECEIVE && message.getIsread() < 2) {
					message.setIsread(2);
					MessageUtil.updateMessage(message);
					refreshMessageView(message);
				}

			}
			// The adapter is passed as the completion listener, so onCompletion clears the playing
			// state when the clip ends.
			MediaPlayerUtil.play(context, isRight, message.getContent(), holder.ivPlayVoice, this);
		}

	}

	protected void goContactDetail(int position) {

		MessageInfo message = getItem(position);
		if (message != null) {
			String ccid = "";
			switch (message.getMsgSendType()) {
			// For send type 1, a group message (non-empty gid) opens its sender and a one-to-one
			// message opens its receiver. Type 0 opens the sender.
			case 1:
				if (!StringUtil.isEmpty(message.getGid())) {
					ccid = message.getSender();
				} else {
					ccid = message.getReceiver();
				}
				break;
			case 0:
				ccid = message.getSender();
				break;
			}
			if (!StringUtil.isEmpty(ccid)) {
				Contactinfo contact = MessageUtil.getContactInfoByccid(ccid);
				// An unknown id still opens the detail screen, with a Contactinfo that has only
				// the ccid set.
				if (contact == null) {
					contact = new Contactinfo();
					contact.setCcid(ccid);
				}

				if (contact != null) {
					context.startActivity(new Intent(context, ContactDetailMessageActivity.class).putExtra("contact", contact));
				}
			}
		}

	}

	protected void resendMessage(int position) {
		if (!NetworkUtils.hasNetWork(context)) {
			Utils.showToast(context, R.string.str_network_failed);
		} else {
			MessageInfo message = getItem(position);
			if (message != null) {
				switch (message.getType()) {
				// Numeric types follow the inline labels. Text and location are sent again as they
				// are.
				case 1: // text
				case 5: // location
					XwgService.getInstance().sendMessage(message, msgChatType);
					message.setStatus(2);// 正在发送
					refreshMessageView(message);
					break;
				case 2: // audio
				case 3: // image
				case 4: // microvideo
					// Media that already has an HTTP URL is sent directly; otherwise the message
					// goes to FileUploadQiniuUtil.getUploadToken.
					if (!StringUtil.isEmpty(message.getHttpUrl())) {
						XwgService.getInstance().sendMessage(message, msgChatType);
					} else {
						FileUploadQiniuUtil.getInstance(context).getUploadToken(message, msgChatType);
					}
					message.setStatus(2);// 正在发送
					refreshMessageView(message);
					break;
				case 6: // sms
					try {
						if (!NetworkUtils.hasNetWork(context)) {
							Utils.showToast(context, R.string.str_network_failed);
						} else {
							// A group SMS is only sent if the group still exists locally; a
							// one-to-one SMS goes to the receiver. Either way the message is then
							// marked as sending.
							if (!StringUtil.isEmpty(message.getGid())) {
								if (MessageUtil.getGroupBygid(message.getGid()) != null) {
									XwgService.getInstance().sendSmsMessage(message.getContent(), 0, "", message.getGid(), message);
								}
							} else {
								XwgService.getInstance().sendSmsMessage(message.getContent(), 1, message.getReceiver(), "", message);
							}
							message.setStatus(2);// 正在发送
							refreshMessageView(message);
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
					break;
				}

			}
		}
		// The resend popup is dismissed on every path, including the no-network toast.
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	protected void refreshMessageView(MessageInfo message) {
		// With an empty list nothing is replaced and no refresh message is sent.
		if (listMessage != null && listMessage.size() > 0) {

			for (int i = 0; i < listMessage.size(); i++) {
				MessageInfo messageInfo = listMessage.get(i);
				// Replaces the entry with the same id, then asks the owning ChatBaseActivity to
				// refresh with REFRESH_LIST_VIEW_CODE. context must be a ChatBaseActivity.
				if (message != null && messageInfo.getId() == message.getId()) {
					listMessage.set(i, message);
					break;
				}
			}
			((ChatBaseActivity) context).mHandler.sendEmptyMessage(MessageConstants.REFRESH_LIST_VIEW_CODE);
		}
	}

	/**
	 * Every lookup runs for every layout, so ids a layout lacks leave null fields.
	 * row_chat_service_LL_viewfulltext fills both ll_Viewfulltext and
	 * row_chat_service_LL_viewfulltext with the same view.
	 */
	private void findViews(View convertView, ViewHolder holder) {
		holder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
		holder.layout_new_message = (LinearLayout) convertView.findViewById(R.id.layout_new_message);
		holder.ivHead = (ImageView) convertView.findViewById(R.id.ivHead);
		holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
		holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
		holder.ivVideoPicture = (ImageView) convertView.findViewById(R.id.ivVideoPicture);
		holder.layout_audio = (RelativeLayout) convertView.findViewById(R.id.layout_audio);
		holder.layout_location = (RelativeLayout) convertView.findViewById(R.id.layout_location);
		holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
		holder.tvSecond = (TextView) convertView.findViewById(R.id.tvSecond);
		holder.ivPlayVoice = (ImageView) convertView.findViewById(R.id.ivPlayVoice);
		holder.ivFailed = (ImageView) convertView.findViewById(R.id.ivFailed);
		holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
		holder.layout_data = (RelativeLayout) convertView.findViewById(R.id.layout_data);
		holder.ckdelete = (ImageView) convertView.findViewById(R.id.ckdelete);
		holder.tvSystemMessage = (TextView) convertView.findViewById(R.id.tvSystemMessage);
		holder.message_progress = (ProgressBar) convertView.findViewById(R.id.message_progress);
		holder.tvSms = (TextView) convertView.findViewById(R.id.tvSms);
		holder.ll_Previe = (LinearLayout) convertView.findViewById(R.id.row_chat_service_LL_previe);
		holder.ll_Title = (LinearLayout) convertView.findViewById(R.id.row_chat_service_LL_title);
		holder.text_Title = (TextView) convertView.findViewById(R.id.row_chat_service_TextView_title);
		holder.row_chat_service_ImageView_preview = (ImageView) convertView.findViewById(R.id.row_chat_service_ImageView_preview);
		holder.text_PreviewTitle = (TextView) convertView.findViewById(R.id.row_chat_service_TextView_previewtitle);
		holder.ll_Viewfulltext = (LinearLayout) convertView.findViewById(R.id.row_chat_service_LL_viewfulltext);
		holder.text_Description = (TextView) convertView.findViewById(R.id.row_chat_service_TextView_description);
		holder.list = (ListView) convertView.findViewById(R.id.row_chat_service_ListView_list);
		holder.ivUnRead = (ImageView) convertView.findViewById(R.id.ivUnRead);
		holder.row_chat_service_LL_viewfulltext = (LinearLayout) convertView.findViewById(R.id.row_chat_service_LL_viewfulltext);
		holder.iv_microvideo_play = (ImageView) convertView.findViewById(R.id.iv_microvideo_play);
		holder.layout_failed_microvideo = (LinearLayout) convertView.findViewById(R.id.layout_failed_microvideo);
	}

	/**
	 * type records which layout the row was inflated from; getView compares it with the wanted
	 * type before reusing a recycled view.
	 */
	static class ViewHolder {
		TextView tvTime;
		LinearLayout layout_new_message;
		ImageView ivHead;
		TextView tvContent;
		ImageView ivPicture, ckdelete;
		ImageView ivVideoPicture;
		RelativeLayout layout_audio;
		RelativeLayout layout_location;
		TextView tvAddress;
		TextView tvSecond;
		ImageView ivPlayVoice, ivFailed;
		TextView tvName;
		RelativeLayout layout_data;
		RelativeLayout layout_content;
		TextView tvSystemMessage;
		ProgressBar message_progress;
		TextView tvSms;
		ImageView ivUnRead;
		TextView tvTitle;// 标题
		ImageView row_chat_service_ImageView_preview;// Preview图片
		TextView text_PreviewTitle;
		LinearLayout ll_Viewfulltext;
		TextView text_Description;
		TextView text_Title;// 标题
		ListView list;
		ImageView iv_microvideo_play;
		LinearLayout layout_failed_microvideo;
		LinearLayout row_chat_service_LL_viewfulltext;
		LinearLayout ll_Title;// 标题
		LinearLayout ll_Previe;// previe
		int type;
		int msgSendType;
	}

	private void showNameView(ViewHolder holder, MessageInfo message) {

		try {
			String name = "";
			// For type 1, the name comes from the stored contact when one exists, otherwise from
			// the message's sender name. Type 0 always shows "我". Other types show an empty name.
			switch (message.getMsgSendType()) {
			case 1:
				String ccid = "";
				if (!StringUtil.isEmpty(message.getGid())) {
					ccid = message.getSender();
				} else {
					ccid = message.getReceiver();
				}
				Contactinfo contact = MessageUtil.getContactInfoByccid(ccid);
				if (contact != null) {
					name = contact.getName();
				} else {
					name = message.getSendername();
				}

				break;

			case 0:
				message.getSender();
				name = "我";
				break;
			}
			holder.tvName.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 展示时间
	 */
	private void showTimeView(ViewHolder holder, MessageInfo message, int position) {
		if (holder.tvTime != null) {
			String time = DateUtil.showTime(message.getSendtime());
			holder.tvTime.setText(time);
			if (position > 0) {
				MessageInfo last_message = getItem(position - 1);
				// 当前一条的时间距离超过3min时，显示时间
				if ((message.getSendtime() - last_message.getSendtime()) > (3 * 60 * 1000)) {
					holder.tvTime.setVisibility(View.VISIBLE);
				} else {
					holder.tvTime.setVisibility(View.GONE);
				}
			} else {
				holder.tvTime.setVisibility(View.VISIBLE);
			}

		}
	}

	protected void chatListItemClick(View v, MessageInfo message) {
		// A second tap on the same view within 1000 ms opens type 1 (text) in
		// ChatTextLargeActivity. lastClickTime then becomes 0, so a third tap counts as a new
		// first tap.
		if (v.getId() == lastClickId && Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
			if (message != null) {
				if (message.getType() == 1) {
					context.startActivity(new Intent(context, ChatTextLargeActivity.class).putExtra("strContent", message.getContent()));
				}
				lastClickTime = 0;
			}
		} else if (Math.abs(lastClickTime - System.currentTimeMillis()) >= 1000) {

			if (message.getType() == 3) {
				mediaImage(message);
			}

			lastClickId = v.getId();
			lastClickTime = System.currentTimeMillis();
		}

	}

	private void showPublicMessageView(final ViewHolder holder, final MessageInfo message) {
		try {
			JSONArray array = new JSONArray(message.getContent());
			// Several articles use list mode: the first is the preview with its title over the
			// picture, and the rest fill the ListView. A single article shows title, description
			// and the view-full-text link instead.
			if (array.length() > 1) {
				holder.ll_Title.setVisibility(View.GONE);
				holder.ll_Viewfulltext.setVisibility(View.GONE);
				holder.list.setVisibility(View.VISIBLE);
				holder.ll_Previe.setVisibility(View.VISIBLE);
				holder.text_PreviewTitle.setVisibility(View.VISIBLE);
			} else {
				// 只有在存在一条图文信息的时候，图文显示，点击图文进入页面
				holder.list.setVisibility(View.GONE);
				holder.text_PreviewTitle.setVisibility(View.GONE);
				holder.list.setVisibility(View.GONE);
				holder.ll_Previe.setVisibility(View.VISIBLE);
				holder.ll_Title.setVisibility(View.VISIBLE);
				holder.ll_Viewfulltext.setVisibility(View.VISIBLE);
			}

			news_List = new ArrayList<Map<String, String>>();
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int j = 0; j < array.length(); j++) {
				// getString throws JSONException when a key is missing; the catch below logs it
				// and stops filling the row.
				String Title = array.getJSONObject(j).getString("Title");
				String Description = array.getJSONObject(j).getString("Description");
				final String PicUrl = array.getJSONObject(j).getString("PicUrl");
				final String Url = array.getJSONObject(j).getString("Url");
				if (j == 0) {
					holder.text_Title.setText(Title);
					holder.text_Description.setText(Description);
					holder.text_PreviewTitle.setText(Title);
					if (!StringUtil.isEmpty(PicUrl)) {
						FileCache fileCache = new FileCache(context);
						File file = fileCache.getBelowSidFile(message.getSid(), PicUrl);
						// The first article's picture comes from the session cache when present;
						// otherwise it is downloaded after 200 ms.
						if (file.exists()) {
							showImage(file.getAbsolutePath(), holder.row_chat_service_ImageView_preview, 300, 300);
						} else {
							holder.layout_data.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (!PermissionUtils.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
										XwgUtils.requestPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE", 3);
									} else {
										ResourceUtil.getInstance().downLoad(context, message.getSid(), message.getId(), PicUrl, message.getType(), true);
									}

								}
							}, 200);

						}
					}
				} else {
					// Articles after the first become url and title maps for ServiceAdapter, while
					// news_List collects every article's Url.
					Map<String, String> map = new HashMap<String, String>();
					map.put("url", PicUrl);
					map.put("title", Title);
					list.add(map);
				}
				Map<String, String> map = new HashMap<String, String>();
				map.put("url", Url);
				news_List.add(map);
			}
			// The ListView only gets a new adapter when there are extra articles, so
			// single-article rows keep their previous adapter but hidden.
			if (list.size() > 0) {
				ServiceAdapter serviceAdapter = new ServiceAdapter(context, list, options);
				holder.list.setAdapter(serviceAdapter);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showImageSize(ViewHolder holder, String path) {

		try {
			// Only resizes when the view's tag still equals this path. A null tag throws and is
			// only logged.
			if (!StringUtil.isEmpty(path) && path.equals(holder.ivPicture.getTag().toString())) {
				// The bitmap is decoded here only to measure it: ImageUtil.getImageSize turns it
				// into the view size, and Universal Image Loader then loads the file into the
				// view.
				Bitmap bitmap = ImageUtil.readBitmap565FromFile(path);
				ImageTaskParam param = ImageUtil.getImageSize(bitmap);
				ViewGroup.LayoutParams params = holder.ivPicture.getLayoutParams();
				params.width = param.imageWidth;
				params.height = param.imageHeight;
				holder.ivPicture.setLayoutParams(params);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path, holder.ivPicture, imageOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 置空正在播放的语音信息
		this.clickVoiceHolder = null;
		this.currentPosition = -1;
	}

	/**
	 * Called with exactly two arguments, the ViewHolder and the MessageInfo. The thumbnail is read
	 * off the UI thread, and the result goes to the listener on the UI thread.
	 */
	private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

		private LoadMicrovideoThumbnailsListener listener;

		public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
			this.listener = listener;
		}

		@Override
		protected ArrayList<Object> doInBackground(Object... params) {

			ViewHolder holder = (ViewHolder) params[0];
			MessageInfo message = (MessageInfo) params[1];

			boolean isHttp = true;
			String filePath = message.getHttpUrl();
			// Send type 1 always reads the HTTP URL. Other types read the local large file when it
			// exists and fall back to the HTTP URL otherwise.
			if (message.getMsgSendType() == 1) {
				filePath = message.getHttpUrl();
				isHttp = true;
			} else {
				if (!StringUtil.isEmpty(message.getLargePath())) {
					if (new File(message.getLargePath()).exists()) {
						filePath = message.getLargePath();
						isHttp = false;
					} else {
						isHttp = true;
						filePath = message.getHttpUrl();
					}
				} else {
					isHttp = true;
				}
			}

			Object[] resultArray = null;
			try {
				resultArray = MessageUtil.showVideoThumbnail(isHttp ? true : false, filePath);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Only a two-element result, [bitmap, code], is used; anything else, including an
			// IOException, returns null.
			if (null != resultArray && resultArray.length == 2) {

				Bitmap bitmap = (Bitmap) resultArray[0];

				Object object = resultArray[1];
				if (null != object) {
					int resultCode = (Integer) object;
				}

				// A null frame marks the video invalid, and the row's click handler then shows a
				// toast instead of playing.
				if (null == bitmap) {
					message.setInvalidMicrovideo(true);
				} else {
					message.setInvalidMicrovideo(false);
				}

				// Result order is holder, bitmap, message; onLoadMicrovideoThumbnailsFinished
				// reads it by these indexes.
				ArrayList<Object> objectArrayList = new ArrayList<Object>();
				objectArrayList.add(holder);
				objectArrayList.add(bitmap);
				objectArrayList.add(message);
				return objectArrayList;
			}

			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Object> objectArrayList) {
			// Passes the list on even when it is null; the callback ignores null or empty results.
			listener.onLoadMicrovideoThumbnailsFinished(objectArrayList);
			super.onPostExecute(objectArrayList);
		}

	}

	@Override
	public void onLoadMicrovideoThumbnailsFinished(ArrayList<Object> objectArrayList) {

		if (objectArrayList != null && objectArrayList.size() > 0) {

			ViewHolder holder = (ViewHolder) objectArrayList.get(0);
			Bitmap bitmap = (Bitmap) objectArrayList.get(1);
			MessageInfo message = (MessageInfo) objectArrayList.get(2);

			if (null != holder.ivVideoPicture) {
				ViewGroup.LayoutParams params = holder.ivVideoPicture.getLayoutParams();
				// A temporary file named with the current time under MICROVIDEO_PATH is used only
				// to measure the display size and is deleted straight after.
				String imagePath = MessageConstants.MICROVIDEO_PATH + System.currentTimeMillis();
				if (bitmap != null) {

					String filePath = "";
					// Repeats the path choice made when the tag was set, so the comparison below
					// tells whether the row still shows this message.
					if (message.getMsgSendType() == 1) {
						filePath = message.getHttpUrl();
					} else {
						filePath = message.getHttpUrl();
						if (!StringUtil.isEmpty(message.getLargePath())) {
							File file = new File(message.getLargePath());
							if (file.exists()) {
								filePath = message.getLargePath();
							}
						}
					}

					if(!StringUtil.isEmpty(filePath)) {
						if(filePath.equals(holder.ivVideoPicture.getTag().toString())) {
							holder.ivVideoPicture.setImageBitmap(bitmap);
						}
					}

					// If the file is saved, getImageWidthHeight returns a JSON array [width,
					// height] scaled by screen density. Otherwise, or when that result is empty,
					// the bitmap's own pixel size is used.
					if (ImageUtil.saveImage(bitmap, imagePath)) {
						String widthHeight = ImageUtil.getImageWidthHeight(imagePath, app.metrics.density);
						new File(imagePath).delete();
						if (!StringUtil.isEmpty(widthHeight)) {
							JSONArray jsonArray = null;
							try {
								jsonArray = new JSONArray(widthHeight);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (null != jsonArray && jsonArray.length() >= 1) {
							}
							try {
								// The layout params object is changed in place; setLayoutParams is
								// not called here.
								params.width = jsonArray.getInt(0);
								params.height = jsonArray.getInt(1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							params.width = bitmap.getWidth();
							params.height = bitmap.getHeight();
						}
					} else {
						params.width = bitmap.getWidth();
						params.height = bitmap.getHeight();
					}
				} else {
					// No frame could be read, so the placeholder is shown.
					holder.ivVideoPicture.setImageResource(R.drawable.pictures_no);
				}
			}
		}
	}

	protected void playMicrovideo(MessageInfo message) {
		if (null != message && null != mvpListener) {
			// A non-zero send type plays from the HTTP URL, or shows a "file deleted" toast when
			// there is none.
			if (message.getMsgSendType() != 0) {
				if (StringUtil.isEmpty(message.getHttpUrl())) {
					Toast.makeText(context, "该视频文件已经被删除", Toast.LENGTH_LONG).show();
				} else {
					mvpListener.onMicrovideoPlayshow(false, message.getHttpUrl());
				}
			} else {
				// Send type 0 plays the local file named in the content when it exists (first
				// argument true), falls back to the HTTP URL (false), and otherwise shows the
				// toast.
				if (!StringUtil.isEmpty(message.getContent())) {
					File file = new File(message.getContent());
					if (file.exists()) {
						mvpListener.onMicrovideoPlayshow(true, message.getContent());
					} else if (!StringUtil.isEmpty(message.getHttpUrl())) {
						mvpListener.onMicrovideoPlayshow(false, message.getHttpUrl());
					} else {
						Toast.makeText(context, "该视频文件已经被删除", Toast.LENGTH_LONG).show();
					}
				} else {
					if (StringUtil.isEmpty(message.getHttpUrl())) {
						Toast.makeText(context, "该视频文件已经被删除", Toast.LENGTH_LONG).show();
					} else {
						mvpListener.onMicrovideoPlayshow(false, message.getHttpUrl());
					}
				}
			}
		}
	}
}
