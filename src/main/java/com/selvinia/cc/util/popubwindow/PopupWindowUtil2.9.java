package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.WebChatUserBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.clockin.ILockinViewNew;
import com.selvinia.cc.ui.listener.WebChatBindListener;
import com.selvinia.cc.ui.notice.bannounceNew.AnnounceReceiptNameDataAdapter;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.ui.square_class.SpaceItem2Decoration;
import com.selvinia.cc.ui.square_class.SquaremenuRecylerAdapter;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;
import java.util.List;

/**
 * Builds the menu and dialog popups. One instance shows one popup at a time through the popuWindow
 * field, and every show method calls initPopuWindow before using it.
 */
public class PopupWindowUtil2 {

	/**
	 * Holds the popup from the most recent show call. dismissPopuWindow in the click handlers acts
	 * on whatever this field holds when the click happens.
	 */
	public PopupWindow popuWindow = null;

	//打卡详情
	public void showLockinPop2(Context context, View anchor,
							   final LockInBean info, final ILockinViewNew showViewNew){
		// The layout is inflated with no parent, so its size comes from the measure call below,
		// not from a container.
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_lockin_detail_2, null);
		initPopuWindow(contentView, false);

		// Measures at the content's own wanted size so its width and height are known before
		// positioning.
		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		// Shifts the popup 20 pixels left of the computed position. For example, a computed x of
		// 300 shows it at x 280.
		location[0] -= 20;

		// 显示窗口
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START,
				location[0], location[1]); // 设置layout在PopupWindow中显示的位置
		// The soft input mode is applied after the popup is already showing.
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		contentView.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the callback runs. This lets the callback open
				// another popup through this same instance without this handler closing it
				// afterwards.
				dismissPopuWindow();
				if (showViewNew != null) {
					showViewNew.clicktv7(0, info);
				}
			}
		});
		contentView.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null) {
					showViewNew.clicktv3(0, info);
				}
			}
		});
	}

	//通讯录列表
	public void showLockinContactListPop(final Context context, View anchor, final boolean isSubmit, final List<String> list){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_contact_list, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		// 显示窗口
		popuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView content = (TextView) contentView.findViewById(R.id.content);
		TextView title = (TextView) contentView.findViewById(R.id.title);
		if (isSubmit) {
			title.setText(context.getString(R.string.str_xwg_301));
		}else {
			title.setText(context.getString(R.string.str_xwg_302));
		}
		TextView tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) contentView.findViewById(R.id.tv_2);

		// list must not be null, because its size is read here. The null check inside the tv_2
		// handler comes too late to cover this.
		String tvContent = String.format(context.getString(R.string.str_xwg_145_1), list.size() + "");

		SpannableString sp = new SpannableString(tvContent);
		// The span runs from index 2 up to, but not including, the last character. For a
		// 10-character string, characters 2 to 8 are coloured. The formatted text must be at least
		// 3 characters long, or start would exceed end and setSpan throws.
		sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_1)),
				2, tvContent.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv_1.setText(sp);

		MyRecyclerView mRecyclerView = contentView.findViewById(R.id.listview);

		AnnounceReceiptNameDataAdapter mPatriarchConstAdapter;
		mPatriarchConstAdapter = new AnnounceReceiptNameDataAdapter(context, list);
		// Names are laid out in four columns.
		mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		mRecyclerView.setAdapter(mPatriarchConstAdapter);


		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		tv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				// The copied text is the same title shown at the top of the popup, followed by the
				// names in list order.
				StringBuilder stringBuilder = new StringBuilder();

				if (isSubmit) {
					stringBuilder.append(context.getString(R.string.str_xwg_301));
				}else {
					stringBuilder.append(context.getString(R.string.str_xwg_302));
				}
				// With an empty list nothing is copied, even though the title text has already
				// been built.
				if (list != null && list.size() > 0) {

					for (int i = 0; i < list.size(); i++) {
						String name =  list.get(i);
						if (i < list.size() - 1) {
							stringBuilder.append(name);
						} else
							stringBuilder.append(name);
					}

					String info = stringBuilder.toString();

					if (!StringUtil.isEmpty(info)) {
						//copy name
						XwgUtils.copyLockinContactUser(context, info, isSubmit);

					}
				}
			}
		});

	}

	//广场/交流菜单
	public void showSquarePop4(final int postion, final Context context, View anchor,
							   final SquareInfo info, final ISquareViewNew showViewNew, int type, int isHot){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_4, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		location[0] -= 20;

		// TOP | START with offsets 0, 0 pins the popup to the top-left corner of the anchor's
		// window.
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView title = contentView.findViewById(R.id.title);
		if (info != null && !StringUtil.isEmpty(info.getTitle())) {
			title.setText(info.getTitle());
		}

		//整个区域
		contentView.findViewById(R.id.layout_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		//点取消
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		TextView tvFollow = contentView.findViewById(R.id.tvFollow);

		Clientuser clientuser = XwgUtils.getUserData();

		boolean isMine = false;
		// info must not be null from here on. getCcid, getStatus, getLiked and getCollected are
		// all called on it directly, even though the click handlers check it again. The ccid is
		// turned into a string with +"" so it can be compared to the user's ccid string.
		if (clientuser!= null && !StringUtil.isEmpty(clientuser.getCcid()) && !StringUtil.isEmpty(info.getCcid()+"")) {
			if (clientuser.getCcid().equals(info.getCcid()+"")) {
				isMine = true;
			}
		}

		if (isMine) {
			contentView.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
			// Status 0 is a draft. A draft can only be deleted or published again; it cannot be
			// recalled or updated.
			if (info.getStatus() == 0) {
				//草稿
				contentView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
				contentView.findViewById(R.id.layout_update).setVisibility(View.GONE);
				contentView.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
			}else {
				//自己的帖子，可以撤回
				contentView.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
			}
		}else {
			// For someone else's post, layout_update is not touched here, so it keeps whatever
			// visibility the layout gives it.
			contentView.findViewById(R.id.layout_delete).setVisibility(View.GONE);
			contentView.findViewById(R.id.layout_recall).setVisibility(View.GONE);
			contentView.findViewById(R.id.layout_resend).setVisibility(View.GONE);
		}

		LinearLayout layoutTop = contentView.findViewById(R.id.layout_top);
		LinearLayout layoutHidden = contentView.findViewById(R.id.layout_hidden);

		TextView tvForword = contentView.findViewById(R.id.tvForword);

		// Only 1 and 2 are handled. Any other isHot value leaves the forward row's text and
		// visibility as the layout defines them. In the square case (1), teachers do not get the
		// forward option.
		if (isHot == 1) {
			tvForword.setText("转发广场");
			if (XwgUtils.isTeacher(context)) {
				contentView.findViewById(R.id.layout_forword).setVisibility(View.GONE);
			}else {
				contentView.findViewById(R.id.layout_forword).setVisibility(View.VISIBLE);
			}

		}else if (isHot == 2) {
			tvForword.setText("转发交流");
			contentView.findViewById(R.id.layout_forword).setVisibility(View.VISIBLE);

		}

		contentView.findViewById(R.id.layout_forword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickForword(postion, info);
				}
			}
		});

		TextView tvTop = contentView.findViewById(R.id.tvTop);
		if (info!= null && info.getToped() == 1) {
			tvTop.setText("取消置顶");
		}else {
			tvTop.setText("置顶");
		}

		contentView.findViewById(R.id.layout_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickTop(postion, info);
				}
			}
		});

		contentView.findViewById(R.id.layout_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickUpdate(postion, info);
				}
			}
		});

		TextView tvRecommend = contentView.findViewById(R.id.tvRecommond);
		tvRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickRecommand(postion, info);
				}
			}
		});

		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (showViewNew != null && info!= null) {
					showViewNew.clickFollow(postion, info);
				}
			}
		});

		TextView tvPraise = contentView.findViewById(R.id.tvPraise);
		if (info.getLiked() == 1) {
			tvPraise.setText("取消赞");
		}else {
			tvPraise.setText("点赞");
		}

		contentView.findViewById(R.id.layout_praise).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (showViewNew != null && info!= null) {
					showViewNew.clickPraise(postion, info);
				}
			}
		});

		contentView.findViewById(R.id.layout_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickComment(postion, info);
				}
			}
		});

		contentView.findViewById(R.id.layout_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					// Delete asks for confirmation only when both the callback and info are
					// present. Otherwise the click just closes the menu.
					new CommonDialogNew2.Builder(context)
							.setContent("您确定删除吗?")
							.setIsCouple(true)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showViewNew.clickDelete(postion, info);
								}
							})
							.create()
							.show();
				}
			}
		});

		TextView tvSave = contentView.findViewById(R.id.tvSave);
		if (info.getCollected() == 1) {
			tvSave.setText("取消收藏");
		}else {
			tvSave.setText("收藏");
		}

		contentView.findViewById(R.id.layout_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					String tips = "";
					if (info != null && info.getCollected() == 1) {
						tips = "您确定取消收藏吗?";
					}else {
						tips = "您确定收藏吗?";
					}
					new CommonDialogNew2.Builder(context)
							.setContent(tips)
							.setIsCouple(true)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showViewNew.clickSave(postion, info);
								}
							})
							.create()
							.show();
				}
			}
		});

		contentView.findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if (showViewNew != null && info!= null) {
					showViewNew.clickShare(postion, info);
				}
			}
		});


		contentView.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				// Unlike delete and save, the dialog here is always shown, and the null checks run
				// only when the user confirms.
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (showViewNew != null && info!= null) {
									showViewNew.clickRecall(postion, info);
								}
							}
						})
						.setContent("您确定撤回吗？")
						.setOutTouchDismiss(false)
						.create()
						.show();
			}
		});

		contentView.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (showViewNew != null && info!= null) {
									showViewNew.clickResend(postion, info);
								}
							}
						})
						.setContent("您确定重新发布吗？")
						.setOutTouchDismiss(false)
						.create()
						.show();
			}
		});

		LinearLayout layoutDeleteComment = contentView.findViewById(R.id.layout_delete_comment);
		// the result is not used
		SharePrefrenceUtil.instance(context).getBoolean("ccSquare_auditor", new boolean[]{false});

		layoutHidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				String content = "您确定屏蔽吗？";
				new CommonDialogNew2.Builder(context)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (showViewNew != null && info!= null) {
									showViewNew.clickHidden(postion, info);
								}
							}
						})
						.setContent(content)
						.setOutTouchDismiss(false)
						.create()
						.show();
			}
		});

		layoutDeleteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				if (showViewNew != null && info!= null) {
					showViewNew.clickDeleteComment(postion, info);
				}
			}
		});

		// Types 2, 6, 7 and 10 hide only the top row. Type 1 shows top and hidden only when admin
		// is above 0. Other types leave both rows as the layout defines them.
		switch (type) {
			case 2:
			case 6:
			case 7:
			case 10:
				layoutTop.setVisibility(View.GONE);
				break;
			case 1:
				// top and hidden are only for admins
				if (XwgcApplication.getInstance().admin > 0) {
					layoutTop.setVisibility(View.VISIBLE);
					layoutHidden.setVisibility(View.VISIBLE);
				}else {
					layoutTop.setVisibility(View.GONE);
					layoutHidden.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}

	}

	//广场/交流菜单2
	public void showSquarePop5(int postion, final Context context, View anchor,
							   final SquareInfo info, final ISquareViewNew showViewNew, int dialogType, int dialogSubType){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_5, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		location[0] -= 20;

		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView title = contentView.findViewById(R.id.title);
		if (info != null && !StringUtil.isEmpty(info.getTitle())) {
			title.setText(info.getTitle());
		}

		//整个区域
		contentView.findViewById(R.id.layout_center).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		//点取消
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
		// Menu items are laid out in five columns. Their content and click handling come from the
		// adapter, driven by dialogType and dialogSubType.
		recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
		recyclerView.addItemDecoration(new SpaceItem2Decoration(50, 30));

		SquaremenuRecylerAdapter adapter = new SquaremenuRecylerAdapter(context,
				dialogType, dialogSubType, info, showViewNew, postion);
		recyclerView.setAdapter(adapter);

	}

	//广告菜单
	public void showAdvert1(Context context, View anchor, final View.OnClickListener clickListener){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_advert_1, null);
		initPopuWindow(contentView, false);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		int[] location = calculatePopWindowPos(anchor, contentView);
		location[0] -= 20;

		// 显示窗口
		popuWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START,
				location[0], location[1]); // 设置layout在PopupWindow中显示的位置
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Both options share one listener, which must tell them apart by view id. This class does
		// not close the popup on these clicks.
		contentView.findViewById(R.id.tvAdvert).setOnClickListener(clickListener);
		contentView.findViewById(R.id.tvComplain).setOnClickListener(clickListener);
	}


	//修改昵称
	public void showWebchatBindUsernameEditPop(Context context, View anchor, WebChatUserBean user,
											   String token, WebChatBindListener listener){
		View contentView = LayoutInflater.from(context).inflate(R.layout.pop_webchatbind_username_edit, null);
		initPopuWindow(contentView, true);

		contentView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);


		popuWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		TextView content = (TextView) contentView.findViewById(R.id.content);

		LinearLayout layoutUsername1 = contentView.findViewById(R.id.layout_username1);
		TextView tvUsername1 = contentView.findViewById(R.id.tv_username1);

		// The current-name row is hidden when there is no user or the name is empty.
		if (user!= null && !StringUtil.isEmpty(user.getUsername())) {
			layoutUsername1.setVisibility(View.VISIBLE);
			tvUsername1.setText(user.getUsername());
		}else {
			layoutUsername1.setVisibility(View.GONE);
			tvUsername1.setText("");
		}

		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
			}
		});

		EditText etUsername2 = contentView.findViewById(R.id.et_username2);

		contentView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so whitespace alone counts as empty. In that case a toast is
				// shown and the popup stays open.
				String username2 = etUsername2.getText().toString().trim();
				if (StringUtil.isEmpty(username2)) {
					Utils.showToast(context, "请输入新昵称");
					return;
				}

				// The bean is changed in place before the listener gets it. If user is null, the
				// listener is still called, with null and the token.
				if (user != null ) {
					user.setUsername(username2);
				}

				dismissPopuWindow();

				if (listener!= null ) {
					listener.modifyUserName(user, token);
				}
			}
		});

	}


}
