package com.selvinia.cc.util.popubwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CommentWorkBean;
import com.selvinia.cc.bean.CommentWorkChildBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.ui.listener.AnnounceReceiptListener;
import com.selvinia.cc.ui.listener.CameraPhotoListener;
import com.selvinia.cc.ui.listener.CommentComaignListener;
import com.selvinia.cc.ui.listener.ExpandListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenNotificationListenter;
import com.selvinia.cc.ui.listener.PanLongClickMenuListener;
import com.selvinia.cc.ui.listener.PhotoVideoSelectListener;
import com.selvinia.cc.ui.listener.SelectSchoolListener;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.pan.CreateOrEditPanDirActivity;
import com.selvinia.cc.ui.pay.bjns.PayAccountNewActivity;
import com.selvinia.cc.ui.pay.bjns_teacher.PayAccountTeacherActivity;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;
import java.util.List;

/**
 * Most methods build their popup through initPopuWindow into popuWindow. The notification dialog
 * keeps its own mPop. Each call replaces context, so an instance reflects only its latest call.
 */
public class PopupWindowUtil implements OnClickListener  {
	public PopupWindow popuWindow = null;

	TextView title;



	Context context;
	PopupWindow mPop;
	/**
	 * This is the "don't remind again" choice for the notification dialog. It persists across
	 * calls on the same instance.
	 */
	boolean isNoted=true;

	/**
	 * 设置评论选项
	 * @param context
	 * @param parent 评论图标的布局（用于显示popview相对的布局）
	 * @param listener 点击功能后的回调
	 */
	public void initCommentCompaignReplyView(Context context,View parent, CommentComaignListener listener, final int comment_type,
											 final CommentWorkBean commentBean,
											 final CommentWorkChildBean commentChildBean) {
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_reply
					, null);
			initPopuWindow(view,true);
			// showAtLocation needs some view, so the inflated content view is used when no parent
			// is given.
			if (parent==null) {
				parent = view;
			}
			// Showing before the listeners are set is fine, because clicks are delivered later on
			// the same thread.
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			String ccid = XwgUtils.getUserCCID(context);
			// comment_type 0 checks the top-level comment and 1 checks a child comment. Delete is
			// made visible only when the logged-in ccid matches the author's ccid. For any other
			// type, delete keeps its layout visibility.
			switch (comment_type) {
				case 0:
					if (!StringUtil.isEmpty(ccid) && commentBean != null && ccid.equals(commentBean.ccid)) {
						view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (!StringUtil.isEmpty(ccid) && commentChildBean != null && ccid.equals(commentChildBean.ccid)) {
						view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
					}
					break;
			}
			view.findViewById(R.id.reply).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (listener != null) {
						// Reply always passes commentBean with 1, whatever comment_type is.
						listener.commentReply(commentBean, 1);
					}
				}
			});
			view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if (listener != null) {
						// If the bean for this type is null or the type is unknown, deleteComment
						// is still called, with an empty id.
						String id = "";
						switch (comment_type) {
							case 0:
								if (commentBean != null) {
									id = commentBean._id;
								}
								break;
							case 1:
								if (commentChildBean != null) {
									id = commentChildBean._id;
								}
								break;
						}
						listener.deleteComment(id, comment_type);
					}
				}
			});

			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
			// A tap on layout_comment closes the popup the same way cancel does.
			view.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
		}
	}

	/**
	 * 博客评论
	 * @param context
	 * @param parent 评论图标的布局（用于显示popview相对的布局）
	 * @param listener 点击功能后的回调
	 * @param isOwner 是否是自己发表的博客
	 */
	public void initBlogExpandView(Context context,View parent, ExpandListener listener, boolean isOwner) {
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_expand_blog
					, null);
			// Delete is revealed before showing, and only for the blog owner.
			if (isOwner) {
				view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
			}
			initPopuWindow(view,true);
			if (parent==null) {
				parent = view;
			}
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			view.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.shareBlog();
					}
				}
			});
			view.findViewById(R.id.delete).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.deleteBlog();
					}
				}
			});

			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
			view.findViewById(R.id.layout_comment).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
		}
	}





	/**
	 * 拍照或从相册选择
	 * @param activity
	 * @param cameraUri
	 * @param photoCameraListener
	 */
	public void showPhotoCamera( Activity activity , Uri cameraUri, final CameraPhotoListener photoCameraListener) {
		this.context = activity;
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popview_show_photo_camera, null);
		TextView tvCapture = (TextView)contentView.findViewById(R.id.tvcapture);
		TextView tvGallery = (TextView)contentView.findViewById(R.id.tvgallery);

		initPopuWindow(contentView,true);
		popuWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		tvGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener the popup stays open, because dismissal happens only after
				// the callback.
				if(photoCameraListener!=null){
					photoCameraListener.clickPhoto();
					dismissPopuWindow();
				}
			}
		});

		tvCapture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(photoCameraListener!=null){
					photoCameraListener.clickCamera();
					dismissPopuWindow();
				}
			}
		});
	}

	/**
	 * 弹框提醒开启通知设置.
	 */
	public void initOpenNotificationSet(final Activity context,final View view,final OpenNotificationListenter listenter) {
		if(context!=null){
			// Any exception while building the dialog is only printed, and the dialog is then not
			// shown. For example, a null view fails at view.post.
			try {
				this.context = context;
				// 一个自定义的布局，作为显示的内容
				final View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_opennotificationset
						, null);
				// The popup is created and shown only when the posted runnable runs on the
				// anchor's UI thread. Until then mPop keeps its previous value (null on first
				// use), so the button handlers below null-check it before dismissing.
				view.post(new Runnable() {
					@Override
					public void run() {
						mPop = new PopupWindow(contentView,
								-1, -1);
						mPop.setFocusable(true);
						mPop.setOutsideTouchable(true);
						// A non-null background lets the popup handle outside touches and the back
						// key on older Android releases.
						mPop.setBackgroundDrawable(new BitmapDrawable());
						mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
						mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						mPop.update();
						// This overrides the true set a few lines up, so outside touches are
						// disabled when the popup is shown. Only the buttons close it.
						mPop.setOutsideTouchable(false);
						mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
					}
				});


				TextView contentTv=(TextView)contentView.findViewById(R.id.content);
				final TextView titleTv=(TextView)contentView.findViewById(R.id.title);
				final LinearLayout layoutChoose=(LinearLayout) contentView.findViewById(R.id.layout_choose);
				final ImageView chooseIv=(ImageView) contentView.findViewById(R.id.ivchoose);

				layoutChoose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// isNoted is an instance field that starts true and is never reset here. A
						// second call on the same instance starts from the last choice, while the
						// checkbox image may still show its layout default. ck_t is shown when the
						// flag is true and ck_f when it is false.
						if(isNoted){
							isNoted=false;
							chooseIv.setImageResource(R.drawable.ck_f);
						}else{
							isNoted=true;
							chooseIv.setImageResource(R.drawable.ck_t);
						}
					}
				});

				titleTv.setText("通知权限获取");
				contentTv.setText("您现在无法收到示例应用新消息通知，请在手机设置里允许通知");
				final Button button = (Button) contentView.findViewById(R.id.btnOK);
				final Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mPop!=null){
							mPop.dismiss();
						}
						// The current checkbox state is reported on cancel. listenter is not
						// null-checked here.
						listenter.noTipNoted(isNoted);
					}
				});
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mPop!=null){
							mPop.dismiss();
						}
						listenter.goToSet();
					}
				});
			} catch (Exception e) {
				// The failure is only logged. The rename popup may be partly built, or not shown
				// at all.
				e.printStackTrace();
			}
		}
	}




	public void initPanMenu(Activity activity, View anchor, PanBeanNew bean, PhotoVideoSelectListener listener) {
//		风格---  新建文件夹  编辑（暂无） 删除
		this.context=activity;
		View view=LayoutInflater.from(activity).inflate(R.layout.layout_pan_menu
					, null);
			initPopuWindow(view,false);
		int y = getViewYLoc(activity,anchor);
		// With TOP|RIGHT gravity, x=20 is measured in from the right edge and y down from the top.
		popuWindow.showAtLocation(anchor, Gravity.TOP|Gravity.RIGHT,20,y);
		final LinearLayout layoutCreate=(LinearLayout) view.findViewById(R.id.layout_create);
		final LinearLayout layoutEdit=(LinearLayout) view.findViewById(R.id.layout_edit);
		final LinearLayout layoutDelete=(LinearLayout) view.findViewById(R.id.layout_delete);
		final LinearLayout layoutVideo=(LinearLayout) view.findViewById(R.id.layout_video);
		layoutEdit.setVisibility(View.GONE);
		// bean must be non-null. Delete is offered only when it has a title.
		if(StringUtil.isEmpty(bean.getTitle())){
			layoutDelete.setVisibility(View.GONE);
		}
		layoutCreate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				Intent intent = new Intent(activity, CreateOrEditPanDirActivity.class);
				intent.putExtra("pan",bean).putExtra("from","create");
				activity.startActivity(intent);
			}
		});
		layoutEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				Intent intent = new Intent(activity, CreateOrEditPanDirActivity.class);
				intent.putExtra("pan",bean).putExtra("from","edit");
				activity.startActivity(intent);
			}
		});
		layoutDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(listener!=null){
					listener.deleteAblum();
				}
			}
		});
		layoutVideo.setVisibility(View.GONE);
	}

	/**
	 * 回执通知
	 * @param context
	 * @param parent
	 * @param listener
	 */
	public void initAnnounceReceiptView(Context context,View parent,AnnounceReceiptListener listener){
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_announce_receipt 
					, null);
			initPopuWindow(view,true);
			if (parent==null) {
				parent = view;
			}
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			String ccid = XwgUtils.getUserCCID(context);
			view.findViewById(R.id.send_webchat).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.sendAnnounceWebchat();
					}
				}
			});
			view.findViewById(R.id.send_sms).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.sendAnnounceSms();
					}
				}
			});
			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();

				}
			});
		}
	}

	/**
	 * 网盘中文件长按后的菜单
	 * @param context
	 * @param pbn
	 * @param parent
	 * @param listener
	 */
	public void initPanLongClickMenuView(Context context, final PanBeanNew pbn, View parent, final PanLongClickMenuListener listener){
		this.context=context;
		if(context!=null){
			View view=LayoutInflater.from(context).inflate(R.layout.view_pan_menu
					, null);
			initPopuWindow(view,true);
			if (parent==null) {
				parent = view;
			}
			popuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			TextView titleTv=(TextView) view.findViewById(R.id.recyle);
			// In the "recycle" subject only recovery and the remove item are left. pbn must be
			// non-null. The recyle view is itself a menu item whose text is switched between
			// remove and recycle/delete.
			if(!StringUtil.isEmpty(pbn.getSubject())&&pbn.getSubject().equals("recycle")){
				view.findViewById(R.id.copy).setVisibility(View.GONE);
				view.findViewById(R.id.move).setVisibility(View.GONE);
				view.findViewById(R.id.rename).setVisibility(View.GONE);
				view.findViewById(R.id.collect).setVisibility(View.GONE);
				view.findViewById(R.id.recovery).setVisibility(View.VISIBLE);
				titleTv.setText(context.getString(R.string.str_pan_remove));
			} else {
				// Outside the recycle subject, recovery is not touched, so it keeps its layout
				// visibility.
				if(!StringUtil.isEmpty(pbn.getSubject())&&pbn.getSubject().equals("collection")){
					view.findViewById(R.id.copy).setVisibility(View.GONE);
				} else {
					view.findViewById(R.id.copy).setVisibility(View.VISIBLE);
				}
				// Rename, move and the recycle/delete item appear only when the file's ccid equals
				// the logged-in user's. An empty ccid hides all three.
				if(StringUtil.isEmpty(pbn.getCcid())|| !pbn.getCcid().equals(XwgUtils.getUserCCID(context))){
					view.findViewById(R.id.rename).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.rename).setVisibility(View.VISIBLE);
				}

				if(StringUtil.isEmpty(pbn.getCcid())|| !pbn.getCcid().equals(XwgUtils.getUserCCID(context))){
					view.findViewById(R.id.move).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.move).setVisibility(View.VISIBLE);
				}

				if(StringUtil.isEmpty(pbn.getCcid())|| !pbn.getCcid().equals(XwgUtils.getUserCCID(context))){
					titleTv.setVisibility(View.GONE);
				}else{
					titleTv.setVisibility(View.VISIBLE);
					titleTv.setText(context.getString(R.string.str_pan_recycle_delete));
				}
				// Directories cannot be collected. Any other or empty filetype shows collect.
				if(!StringUtil.isEmpty(pbn.getFiletype())&& pbn.getFiletype().equals("dir")){
					view.findViewById(R.id.collect).setVisibility(View.GONE);
				}else{
					view.findViewById(R.id.collect).setVisibility(View.VISIBLE);
				}
			}
			view.findViewById(R.id.collect).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.collect();
					}
				}
			});

			view.findViewById(R.id.copy).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.copy();
					}
				}
			});
			view.findViewById(R.id.move).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.move();
					}
				}
			});
			view.findViewById(R.id.rename).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.rename();
					}
				}
			});
			view.findViewById(R.id.recyle).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.recycleOrDelete();
					}
				}
			});
			view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
				}
			});
			view.findViewById(R.id.recovery).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopuWindow();
					if(listener!=null){
						listener.recovery();
					}
				}
			});
		}
	}

	/**
	 * 文件重命名弹框
	 * @param context
	 * @param name
	 * @param anchor
	 * @param listener
	 */
	public void initPanFileNameView(Context context,String name,View anchor,final OKListenter listener){
		this.context=context;
		try {
			// 一个自定义的布局，作为显示的内容
			final View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_left_right
					, null);
			initPopuWindow(contentView,true);
			popuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
			popuWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			TextView contentTv=(TextView)contentView.findViewById(R.id.content);
			final EditText etContent = (EditText)contentView.findViewById(R.id.etContent);
			TextView titleTv=(TextView)contentView.findViewById(R.id.title);
			titleTv.setText(context.getString(R.string.str_pan_rename));
			contentView.findViewById(R.id.line).setVisibility(View.GONE);
			LinearLayout layerEdit=(LinearLayout) contentView.findViewById(R.id.layout_edit);
			layerEdit.setVisibility(View.VISIBLE);
			contentTv.setVisibility(View.GONE);
			etContent.setText(name);
			// name must be non-null. The cursor is placed at its end, for example at 8 for
			// "file.txt".
			etContent.setSelection(name.length());
			final Button button = (Button) contentView.findViewById(R.id.btnOK);
			final Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.hideKeyboard(etContent);
					dismissPopuWindow();
				}
			});
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// OK does not dismiss the popup; the listener must do that. With a null
					// listener the button does nothing. The trimmed name may be empty.
					if(listener!=null){
						String fileNsme=etContent.getText().toString().trim();
						Utils.hideKeyboard(etContent);
						listener.okClick(fileNsme);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 银行账户菜单
	 * @param context
	 * @param anchor
	 * @param isTeacher
	 */
	public void initBjBankMenu(Activity context,View anchor, final boolean isTeacher){
		this.context = context;
		View view=LayoutInflater.from(context).inflate(R.layout.bj_bank_menu , null);
		initPopuWindow(view,false);
		int y = getViewYLoc(context,anchor);
		popuWindow.showAtLocation(anchor, Gravity.TOP|Gravity.RIGHT,20,y);
		final LinearLayout layoutAccount=(LinearLayout) view.findViewById(R.id.layout_bank_account);
		final LinearLayout layoutDesc=(LinearLayout) view.findViewById(R.id.layout_bank_desc);
		layoutAccount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTeacher) {
					// This uses the field, not the parameter. Another init call on the same
					// instance before this click would replace the context used here.
					PopupWindowUtil.this.context.startActivity(new Intent(PopupWindowUtil.this.context,PayAccountTeacherActivity.class));//老师切换帐户
				} else {
					PopupWindowUtil.this.context.startActivity(new Intent(PopupWindowUtil.this.context,PayAccountNewActivity.class));
				}
				dismissPopuWindow();
			}
		});
		layoutDesc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowUtil.this.context.startActivity(new Intent(PopupWindowUtil.this.context,CCBrowserActivity.class)
						.putExtra("url","https://docs.example/Public/html2"));
				dismissPopuWindow();
			}
		});
	}

	/**
	 * 家长端显示宝宝多个幼儿园的选择view
	 * @param context
	 * @param listSchool 幼儿园列表，包含小孩多个幼儿园
	 * @param listener
	 */
	public void showMultiSchool(Context context, final List<Mygroup> listSchool, final SelectSchoolListener listener) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(context).inflate(R.layout.popview_show_multi_school, null);
		final ListView listView = (ListView) contentView.findViewById(R.id.listview_year);
		// For a null or empty list nothing is shown and context is not updated.
		if (listSchool != null && listSchool.size() > 0) {
			String[] arr = new String[listSchool.size()];
			// arr[i] mirrors listSchool.get(i), so a clicked position maps straight back to the
			// same Mygroup.
			for (int i = 0; i < listSchool.size(); i++) {
				Mygroup mygroup = listSchool.get(i);
				if (mygroup != null) {
					arr[i] = mygroup.getPname();
				}
			}
			ArrayAdapter<String> arrayAdapter =
					new ArrayAdapter(context, android.R.layout.simple_list_item_1, arr);
			listView.setAdapter(arrayAdapter);

			this.context = context;

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(listener!=null){
						// The popup closes only after the selection is passed on. With a null
						// listener it stays open.
						listener.selectSchool(listSchool.get(position));
						dismissPopuWindow();
					}
				}
			});

			initPopuWindow(contentView, false);
			popuWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		}
	}

}
