package com.selvinia.cc.util.popubwindow;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CommentChildBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.ui.chat.SelectGroupChatActivity;
import com.selvinia.cc.ui.code.ScanMainActivity;
import com.selvinia.cc.ui.listener.CommentListener;
import com.selvinia.cc.ui.listener.NoticeMoreListener;
import com.selvinia.cc.ui.listener.PhotoListener;
import com.selvinia.cc.ui.listener.PhotoVideoSelectListener;
import com.selvinia.cc.ui.listener.SelectYearListener;
import com.selvinia.cc.ui.notice.WrittenHomewokActivity;
import com.selvinia.cc.ui.notice.bannounce.BannounceVoiceActivity;
import com.selvinia.cc.ui.notice.bannounce.WrittenNotificationTextFixActivity;
import com.selvinia.cc.ui.notice.sms.SmsChooseGroup;
import com.selvinia.cc.ui.person.BasicSet;
import com.selvinia.cc.ui.photo.CreateOrEditAlbumActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.videofiles.CreateOrEditVideoFilesActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import org.litepal.LitePal;

/**
 * Holds one popup at a time in popuWindow and remembers the context that opened it.
 * dismissPopuWindow clears both, and click handlers on this class ignore taps once the context is
 * gone.
 */
public class PopupWindowUtil implements OnClickListener {
	Context context;
	Button get_validate_code;
	public PopupWindow popuWindow = null;

	public void initSetChatBackground(Activity context, View view) { /* 设置聊天背景 */
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.popubwindow_change_chat_bg, null);
		initPopuWindow(layout, true);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		TextView pic_fromgallery = (TextView) layout.findViewById(R.id.pic_fromgallery);
		TextView pic_fromcamera = (TextView) layout.findViewById(R.id.pic_fromcamera);
		TextView pic_resume_default_bg = (TextView) layout.findViewById(R.id.pic_resume_default_bg);
		TextView pic_cancel = (TextView) layout.findViewById(R.id.pic_cancel);

		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (arg0.getId() == R.id.pic_fromgallery) {
						Intent intent = new Intent(arg0.getContext(), PhotoListActivity.class);
						intent.putExtra("isclip", 2);
						((BasicSet)context).startActivityForResult(intent, 91);
					} else if (arg0.getId() == R.id.pic_fromcamera) {
						// If this check is non-zero but CAMERA is already granted, neither branch
						// runs and the popup just closes.
						if (PermissionUtils.verifyCameraPermissions(context) == 0){
							takeCamera(context);
						}else if(!PermissionUtils.isGranted(context, Manifest.permission.CAMERA)) {
							requestPermission(context, Manifest.permission.CAMERA, 2);
							// Returning skips the dismiss at the end, so the popup stays open
							// while the camera permission is requested.
							return;
						}
					} else if (arg0.getId() == R.id.pic_resume_default_bg) {
						setChatBackgroudEmpty(context);
					} else if (arg0.getId() == R.id.pic_cancel) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached by every branch, including cancel and a caught exception. Only the
				// permission request above returns early.
				dismissPopuWindow();
			}


		};
		pic_fromgallery.setOnClickListener(clickListener);
		pic_fromcamera.setOnClickListener(clickListener);
		pic_resume_default_bg.setOnClickListener(clickListener);
		pic_cancel.setOnClickListener(clickListener);
	}

	private void setChatBackgroudEmpty(Context context) {
		String updateID[] = { XwgUtils.getUserCCID(context) };
		ContentValues values = new ContentValues();
		// The column is cleared to an empty string rather than to null.
		values.put("chatbackground", "");
		LitePal.updateAll(Contactinfo.class, values, updateID);
	}

	public void dismissPopuWindow() {
		try {
			// The context is cleared before the window is closed. A click that arrives after
			// dismissal then finds it null and is dropped by onClick.
			context = null;
			if (popuWindow != null) {
				popuWindow.dismiss();
			}
			popuWindow = null;
			// Any dismissal here also closes the popup held by PopupWindowUtil2, so callers cannot
			// close one and keep the other.
			PopupWindowUtil2.getInstance().dismissPopuWindow();
			DebugUtils.error("dismiss:dialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		// Taps after the popup has been dismissed (context nulled) are ignored.
		if (context == null){
			return;
		}
		if (arg0.getId() == R.id.layout_group) {
			Intent intent = new Intent(context, SelectGroupChatActivity.class);
			intent.putExtra("from", "select_contact");
			context.startActivity(intent);

			dismissPopuWindow();
		} else if (arg0.getId() == R.id.layout_sms) {
			Intent sms = new Intent(context, SmsChooseGroup.class);
			context.startActivity(sms);

			dismissPopuWindow();
		} else if (arg0.getId() == R.id.layout_notif_notice) {
			Intent require = new Intent(context, WrittenNotificationTextFixActivity.class);
			// The notice entry sends 1 and the task entry sends 2 under the same extra key.
			require.putExtra("notif_key_sort", 1);
			context.startActivity(require);
			dismissPopuWindow();
		} else if (arg0.getId() == R.id.layout_notif_task) {
			Intent data = new Intent(context, WrittenHomewokActivity.class);
			data.putExtra("notif_key_sort", 2);
			context.startActivity(data);
			dismissPopuWindow();
		} else if (arg0.getId() == R.id.layout_voice_notification) { /* 语音通知 */
			Intent intent = new Intent(context, BannounceVoiceActivity.class);
			context.startActivity(intent);
			dismissPopuWindow();
		} else if (arg0.getId() == R.id.layout_bar_code) {// 二维码
			Intent intent = new Intent();
			intent.setClass(context, ScanMainActivity.class);
			// If ScanMainActivity is already in the task, the activities above it are closed
			// instead of a second scanner being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			dismissPopuWindow();
		} else
			dismissPopuWindow();
	}

	public void initWaitingProgress(Context context, View view, OnDismissListener dismiss) {
		// Only this builder closes the current popup first. Because dismissal nulls the context,
		// the context is assigned after this call, not before.
		dismissPopuWindow();
		// Must follow dismissPopuWindow, which would otherwise wipe it.
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.pop_waitingprogress, null);
		initPopuWindow(layout, true);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// The wrapper lets callers pass a null listener. The window still dismisses, it just
		// notifies nobody.
		popuWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismiss != null) {
					dismiss.onDismiss();
				}
			}
		});
	}

	/**
	 * Unlike initWaitingProgress, this does not close an existing popup first. synchronized only
	 * serialises calls made on this same instance.
	 */
	public synchronized void initWaitingProgressInvalidBack(Context context, View view, boolean backgroud) {
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.pop_waitingprogress, null);
		initPopuWindow(layout, true);
		// On older platform versions, a PopupWindow with no background drawable does not react to
		// back presses or outside touches. The two-argument overload always takes this path.
		if (!backgroud)
			popuWindow.setBackgroundDrawable(null);
		popuWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public synchronized void initWaitingProgressInvalidBack(Context context, View view) {
		initWaitingProgressInvalidBack(context, view, false);
	}

	/**
	 * Whatever popup is current when the delay ends gets closed. That may be a newer one than the
	 * popup shown when this was scheduled.
	 */
	public void delayDismiss(int delay) {
		XwgUtils.delayTime(new Runnable() {
			@Override
			public void run() {
				dismissPopuWindow();
			}
		}, delay);
	}

	/**
	 * 音量弹窗
	 */
	public void showAudioPopuWindow(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.popview_audio_max, null);
		this.context = context;
		initPopuWindow(layout, false);
		// Without a separate anchor, the inflated layout itself is passed as the anchor view.
		popuWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	public void showYear(Context context, String year[], SelectYearListener listener) {

		View layout = LayoutInflater.from(context).inflate(R.layout.popview_show_year, null);
		ListView listview_year = (ListView) layout.findViewById(R.id.listview_year);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, year);
		listview_year.setAdapter(arrayAdapter);
		this.context = context;

		listview_year.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View contentView, int position, long id) {
				// With a null listener, a tap on a year neither reports it nor closes the popup.
				if (listener != null) {
					listener.selectYear((String) arg0.getAdapter().getItem(position));
					dismissPopuWindow();
				}
			}
		});
		initPopuWindow(layout, false);
		popuWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}

	private void countTimer() { /* 计时器 */
		new CountDownTimer(60000L, 1000L) {
			@Override
			public void onTick(long l) {
				if (get_validate_code == null || context ==null)
					return;
				get_validate_code.setText(l / 1000 + "");
				get_validate_code.setEnabled(false);
				get_validate_code.setBackgroundColor(context.getResources().getColor(R.color.grey));
				get_validate_code.setTextColor(context.getResources().getColor(R.color.black));
			}

			@Override
			public void onFinish() {
				if (get_validate_code == null || context ==null)
					return;
				get_validate_code.setText("获取验证码");
				get_validate_code.setEnabled(true);
				get_validate_code.setBackgroundResource(R.drawable.selector_btn_bill_blue);
				get_validate_code.setTextColor(context.getResources().getColor(R.color.white));
			}
		}.start();

	}

	public void initAblumMenu(final Activity activity, View view, AblumBean ablum, boolean isPhoto, boolean bCanEdit, final PhotoVideoSelectListener listener) {
		this.context = activity;
		View layout = LayoutInflater.from(activity).inflate(R.layout.layout_album_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(activity, view);
		// showAtLocation offsets are in pixels. The menu sits 20 px in from the right edge, at the
		// vertical position computed by getViewYLoc.
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		final AblumBean bean = ablum;
		LinearLayout layout_edit = (LinearLayout) layout.findViewById(R.id.layout_edit);
		layout_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismissing nulls the stored context, but the launch still works because it uses
				// the captured activity parameter.
				dismissPopuWindow();
				activity.startActivity(new Intent(activity, CreateOrEditAlbumActivity.class).putExtra("album_info", bean));
			}
		});
		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		layout_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.deleteAblum();
			}
		});
		if (!bCanEdit) {
			layout_edit.setVisibility(View.GONE);
			layout_delete.setVisibility(View.GONE);
		}
		final boolean isPhotoS = isPhoto;
		LinearLayout layout_video = (LinearLayout) layout.findViewById(R.id.layout_video);
		// The video row is always hidden here, whatever isPhoto is. The label change below only
		// affects its text.
		layout_video.setVisibility(View.GONE);
		if (!isPhoto) {
			TextView textView = (TextView) layout.findViewById(R.id.tvVideo);
			textView.setText("相册列表");
		}
		layout_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.select(!isPhotoS); // 反向选择
			}
		});
		// From here on, layout refers to the copy row, not the menu root, so later lookups on
		// layout would search only that row.
		layout = layout.findViewById(R.id.layout_copy_cc);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.copyCCSpace(isPhotoS);
				}
			}
		});
	}
	public void initVideoFilesMenu(final Activity activity, View view, VideoDirBean ablum, boolean isPhoto, boolean bCanEdit, final PhotoVideoSelectListener listener) {
		this.context = activity;
		View layout = LayoutInflater.from(activity).inflate(R.layout.layout_videos_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(activity, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		final VideoDirBean bean = ablum;
		LinearLayout layout_edit = (LinearLayout) layout.findViewById(R.id.layout_edit);
		layout_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				activity.startActivity(new Intent(activity, CreateOrEditVideoFilesActivity.class).putExtra("video_file_info", bean));
			}
		});
		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		layout_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.deleteVideoFiles();
			}
		});
		if (!bCanEdit) {
			layout_edit.setVisibility(View.GONE);
			layout_delete.setVisibility(View.GONE);
		}
		final boolean isPhotoS = isPhoto;
		LinearLayout layout_video = (LinearLayout) layout.findViewById(R.id.layout_video);
		layout_video.setVisibility(View.GONE);
		if (!isPhoto) {
			TextView textView = (TextView) layout.findViewById(R.id.tvVideo);
			textView.setText("相册列表");
		}
		layout_video.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.select(!isPhotoS); // 反向选择
			}
		});
		layout = layout.findViewById(R.id.layout_copy_cc);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.copyCCSpace(isPhotoS);
				}
			}
		});
	}

	public void initPhotoMenu(Activity context, View view, int type, boolean bCanDelete, final PhotoListener listener) {
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_photo_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(context, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		LinearLayout layout_save = (LinearLayout) layout.findViewById(R.id.layout_save);
		layout_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.savePhoto();
			}
		});
		LinearLayout layout_share = (LinearLayout) layout.findViewById(R.id.layout_share);
		layout_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.sharePhoto();
				}
			}
		});
		final int bCollect = type;
		LinearLayout layout_collect = (LinearLayout) layout.findViewById(R.id.layout_collect);
		TextView tvCollect = (TextView) layout.findViewById(R.id.tvCollect);
		// A type of 1 shows the "uncollect" label and anything else shows "collect". The click
		// calls collectPhoto either way, so the listener decides which action applies.
		if (bCollect == 1) {
			tvCollect.setText("取消收藏");
		} else {
			tvCollect.setText("收藏");
		}
		layout_collect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.collectPhoto();
				}
			}
		});
		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		// Hiding delete also hides the divider next to it, so no stray separator is left at the
		// end of the menu.
		if (!bCanDelete) {
			layout_delete.setVisibility(View.GONE);
			layout.findViewById(R.id.layout_divide3).setVisibility(View.GONE);
		}
		layout_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.deleteClassPhoto();
				}
			}
		});
	}

	public void initNoticeMoreMenu(Activity context, View view, int type, boolean bCanDelete, final NoticeMoreListener listener) {
		this.context = context;
		// Reuses the photo menu layout. The save row is hidden, and share, collect and delete are
		// routed to NoticeMoreListener.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_photo_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(context, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		LinearLayout layout_save = (LinearLayout) layout.findViewById(R.id.layout_save);
		layout_save.setVisibility(View.GONE);

		LinearLayout layout_share = (LinearLayout) layout.findViewById(R.id.layout_share);
		layout_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.shareData();
				}
			}
		});

		final int bCollect = type;
		LinearLayout layout_collect = (LinearLayout) layout.findViewById(R.id.layout_collect);
		TextView tvCollect = (TextView) layout.findViewById(R.id.tvCollect);
		if (bCollect == 1) {
			tvCollect.setText("取消收藏");
		} else {
			tvCollect.setText("收藏");
		}
		layout_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.collectData();
				}
			}
		});

		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		if (!bCanDelete) {
			layout_delete.setVisibility(View.GONE);
			layout.findViewById(R.id.layout_divide2).setVisibility(View.GONE);
		}
		layout_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.deleteData();
				}
			}
		});

	}

	public void initFileMenu(Activity context, View view, boolean bCanDelete, final PhotoListener listener) {
		this.context = context;
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_file_menu, null);
		initPopuWindow(layout, false);
		int screenHeightLoc = getViewYLoc(context, view);
		popuWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 20, screenHeightLoc);
		LinearLayout layout_save = (LinearLayout) layout.findViewById(R.id.layout_save);
		layout_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null)
					listener.savePhoto();
			}
		});

		LinearLayout layout_delete = (LinearLayout) layout.findViewById(R.id.layout_delete);
		if (!bCanDelete) {
			layout_delete.setVisibility(View.GONE);
			layout.findViewById(R.id.layout_divide2).setVisibility(View.GONE);
		}
		layout_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					listener.deleteClassPhoto();
				}
			}
		});
	}

	public void initCommentReplyView(Context context, View view, final CommentListener listener, final int comment_type, final CommentBean commentBean, final CommentChildBean commentChildBean) {
		this.context = context;
		// The context is stored before this check. A null context returns without inflating or
		// showing anything.
		if (context == null)
			return;
		View layout = LayoutInflater.from(context).inflate(R.layout.view_reply, null);
		initPopuWindow(layout, true);
		// Without an anchor view, the inflated layout stands in as the anchor.
		if (view == null) {
			view = layout;
		}
		popuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		String userCCid = XwgUtils.getUserCCID(context);
		// The delete entry is made visible only when the signed-in user's CCID equals the
		// author's. Type 0 checks commentBean, type 1 checks commentChildBean, and any other type
		// never shows it.
		switch (comment_type) {
			case 0:
				if (!StringUtil.isEmpty(userCCid) && commentBean != null && userCCid.equals(commentBean.getCcid())) {
					layout.findViewById(R.id.delete).setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (!StringUtil.isEmpty(userCCid) && commentChildBean != null && userCCid.equals(commentChildBean.getCcid())) {
					layout.findViewById(R.id.delete).setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}

		layout.findViewById(R.id.reply).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					// Reply always passes the top-level commentBean with 1, even when comment_type
					// is 1 and the tapped item is a child comment.
					listener.commentReply(commentBean, 1);
				}
			}
		});

		layout.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissPopuWindow();
				if (listener != null) {
					// Stays empty when the matching bean is null or comment_type is neither 0 nor
					// 1. The listener is still called with that empty id.
					String _id = "";
					switch (comment_type) {
						case 0:
							if (commentBean != null) {
								_id = commentBean._id;
							}
							break;
						case 1:
							if (commentChildBean != null) {
								_id = commentChildBean._id;
							}
							break;
						default:
							break;
					}
					listener.deleteComment(_id, comment_type);
				}
			}
		});
		layout.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});

		// Tapping the outer area of the reply sheet closes it, just like cancel.
		layout.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
			}
		});
	}
}
