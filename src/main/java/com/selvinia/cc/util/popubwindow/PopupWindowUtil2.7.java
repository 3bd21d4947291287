package com.selvinia.cc.util.popubwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.ui.square_class.ISquareViewNew;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

/**
 * Builds the long-press style action menus for a square post. The one PopupWindow lives in
 * popuWindow, which each show method uses right after initPopuWindow, so that call must leave the
 * field set.
 */
public class PopupWindowUtil2 {

	public PopupWindow popuWindow = null;

	////弹出发布内容的布局
	public void showSquarePop3(final int postion,final Context context, View parent, final SquareInfo info, final ISquareViewNew showViewNew) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_3, null);
		initPopuWindow(view, false);
		// Measuring with 0 (MeasureSpec.UNSPECIFIED) gives the content its natural size before it
		// is attached. Keep this ahead of the position calculation that receives the view.
		view.measure(0, 0);
		int[] location = calculatePopWindowPos(parent, view);
		// Shifts the menu 20 px left of the computed spot. For example, an x of 300 becomes 280.
		location[0] -= 20;
		// START | TOP makes the x and y offsets count from the window's top-start corner.
		popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, location[0], location[1]);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//推荐
		view.findViewById(R.id.tvRecommond).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The menu closes on every tap, even when the null guard below skips the callback.
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickRecommand(postion, info);
				}
			}
		});
		//置顶
		TextView tvTop = (TextView)view.findViewById(R.id.tvTop);
		// Only toped == 1 shows the cancel label. A null info or any other value shows 置顶.
		if(info != null && info.getToped() == 1){
			tvTop.setText("取消置顶");
		}else{
			tvTop.setText("置顶");
		}
		tvTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if (showViewNew != null && info != null) {
					showViewNew.clickTop(postion, info);
				}
			}
		});
		//上移
		view.findViewById(R.id.tvMove1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickMove1(postion, info);
				}
			}
		});
		//下移
		view.findViewById(R.id.tvMove2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickMove2(postion, info);
				}
			}
		});
		//分享
		view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickShare(postion, info);
				}
			}
		});
		//屏蔽
		view.findViewById(R.id.tvHidden).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				// The confirm dialog checks showViewNew and info only when confirm is pressed, not
				// when the dialog opens.
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickHidden(postion, info);
						}
					}
				});
				builder.setContent("您确定屏蔽吗？");
				// Touching outside the dialog does not close it, so the user must choose a button.
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
	}
	////弹出发布内容的布局
	public void showSquarePop(final int postion,final Context context, View parent, final SquareInfo info, final ISquareViewNew showViewNew, final int mscheme,final int forwardtype) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_square_detail_1, null);
		initPopuWindow(view, false);
		view.measure(0, 0);
		int[] location = calculatePopWindowPos(parent, view);
		location[0] -= 20;
		// Unlike showSquarePop3, this menu is also pushed 500 px down from the computed y. For
		// example, a y of 400 becomes 900.
		popuWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, location[0], location[1]+500);
		popuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		TextView tvFollow = (TextView)view.findViewById(R.id.tvFollow);
		//发布没有成功才显示
		//status  0：发布不成功   1:发布成功
		Clientuser info1 = XwgUtils.getUserData();

		// The post's ccid is turned into text with +"" so it can be compared with the logged-in
		// user's ccid string.
		if(info1 != null && !StringUtil.isEmpty(info1.getCcid()) && !StringUtil.isEmpty(info.getCcid()+""))
		{
			if(info1.getCcid().equals(info.getCcid()+""))
			{
				view.findViewById(R.id.layout_delete).setVisibility(View.VISIBLE);
				// For the post's owner, status 0 (not published) offers only resend. Any other
				// status offers recall and update instead.
				if(info.getStatus() == 0 ){
					view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
					view.findViewById(R.id.layout_update).setVisibility(View.GONE);
					view.findViewById(R.id.layout_resend).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.layout_recall).setVisibility(View.VISIBLE);
					view.findViewById(R.id.layout_update).setVisibility(View.VISIBLE);
					view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
				}
			}else{
				// For other users, layout_update is left as the layout inflated it. Only delete,
				// recall and resend are hidden.
				view.findViewById(R.id.layout_delete).setVisibility(View.GONE);
				view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
				view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
			}
		}else{
			view.findViewById(R.id.layout_delete).setVisibility(View.GONE);
			view.findViewById(R.id.layout_recall).setVisibility(View.GONE);
			view.findViewById(R.id.layout_resend).setVisibility(View.GONE);
		}


		///置顶
		LinearLayout layoutTop = (LinearLayout)view.findViewById(R.id.layout_top);
		LinearLayout layoutHidden = (LinearLayout)view.findViewById(R.id.layout_hidden);
		//是否显示转发，转发广场   转发交流
		TextView tvForword = (TextView)view.findViewById(R.id.tvForword);
		// forwardtype 1 forwards to the square and is hidden for teachers. forwardtype 2 forwards
		// to 交流. Any other value leaves the forward row as inflated.
		if(forwardtype == 1){
			tvForword.setText("转发广场");
			if(XwgUtils.isTeacher(context)){
				tvForword.setVisibility(View.GONE);
			}else {
				tvForword.setVisibility(View.VISIBLE);
			}
		}else if(forwardtype == 2){
			tvForword.setVisibility(View.VISIBLE);
			tvForword.setText("转发交流");
			layoutHidden.setVisibility(View.VISIBLE);
		}
		// This runs after the forwardtype block, so the admin flag decides the final visibility of
		// layoutHidden in every case.
		if(XwgcApplication.getInstance().admin > 0){
				layoutTop.setVisibility(View.VISIBLE);
				layoutHidden.setVisibility(View.VISIBLE);
		}else{
			layoutTop.setVisibility(View.GONE);
			layoutHidden.setVisibility(View.GONE);
		}

		view.findViewById(R.id.layout_forword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickForword(postion, info);
				}
			}
		});

		TextView tvTop = (TextView)view.findViewById(R.id.tvTop);
		if(info != null && info.getToped() == 1){
			tvTop.setText("取消置顶");
		}else{
			tvTop.setText("置顶");
		}
		view.findViewById(R.id.tvTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickTop(postion, info);
				}
			}
		});
		//修改
		view.findViewById(R.id.tvUpdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickUpdate(postion, info);
				}
			}
		});
		//推荐
		view.findViewById(R.id.tvRecommond).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickRecommand(postion, info);
				}
			}
		});
		//关注
		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickFollow(postion, info);
				}
			}
		});
		//点赞
		TextView tvPraise = (TextView)view.findViewById(R.id.tvPraise);
		//是否喜欢
		if(info.getLiked() == 1){
			tvPraise.setText("取消赞");
		}else{
			tvPraise.setText("点赞");
		}
		tvPraise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickPraise(postion, info);
				}
			}
		});
		//评论
		view.findViewById(R.id.tvComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickComment(postion, info);
				}
			}
		});
		//删除
		view.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
			@Override	
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
                            // Deleting always asks for confirmation. The guard above means no
                            // dialog appears when showViewNew or info is null.
                            builder.setContent("您确定删除吗?");
                            builder.setIsCouple(true);
                            builder.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									showViewNew.clickDelete(postion, info);
								}
							});
  							builder.create().show();
				}
			}
		});
		//收藏
		TextView tvSave = (TextView)view.findViewById(R.id.tvSave);
		// Only collected == 1 shows 取消收藏.
		if(info.getCollected() == 1){
			tvSave.setText("取消收藏");
		}else{
			tvSave.setText("收藏");
		}
		view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					// The dialog text is chosen from the collected state at tap time, so it
					// matches the label shown.
					String content = "您确定收藏吗?";
					if(info != null){
						if(info.getCollected() == 1){
							content = "您确定取消收藏吗?";
						}else {
							content = "您确定收藏吗?";
						}
					}

					CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
					builder.setContent(content);
					builder.setIsCouple(true);
					builder.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showViewNew.clickSave(postion, info);
						}
					});
					builder.create().show();
				}
			}
		});
		//分享
		view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickShare(postion, info);
				}
			}
		});
		//撤回
		view.findViewById(R.id.layout_recall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickRecall(postion, info);
						}
					}
				});
				builder.setContent("您确定撤回吗？");
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
		//重新发布
		view.findViewById(R.id.layout_resend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();

				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickResend(postion, info);
						}
					}
				});
				builder.setContent("您确定重新发布吗？");
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
		//删除评论
		LinearLayout layoutDeleteComment = (LinearLayout)view.findViewById(R.id.layout_delete_comment);
		SharePrefrenceUtil.instance(context).getBoolean("ccSquare_auditor",new boolean[]{false});
		layoutHidden.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(context);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(showViewNew != null && info != null){
							showViewNew.clickHidden(postion, info);
						}
					}
				});
				builder.setContent("您确定屏蔽吗？");
				builder.setOutTouchDismiss(false);
				builder.create().show();
			}
		});
		layoutDeleteComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopuWindow();
				if(showViewNew != null && info != null){
					showViewNew.clickDeleteComment(postion, info);
				}
			}
		});
		// This runs last, so it overrides the admin-based visibility of layoutTop. Case 1 forces
		// the top row on, and cases 2, 6, 7 and 10 hide it. Any other mscheme keeps the admin
		// result.
		switch (mscheme) {
		case 1:
			layoutTop.setVisibility(View.VISIBLE);
			break;
		case 2:
			layoutTop.setVisibility(View.GONE);
			break;
		case 6:
			layoutTop.setVisibility(View.GONE);
			break;
		case 7:
			layoutTop.setVisibility(View.GONE);
			break;
		case 10:
			layoutTop.setVisibility(View.GONE);
			break;
		}

	}

}
