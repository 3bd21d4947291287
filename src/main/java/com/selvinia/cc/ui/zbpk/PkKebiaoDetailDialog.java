/*
 * Shows one timetable cell's details as a card that grows out of the tapped cell and shrinks back
 * into it. activityStart passes the cell's content, screen position, size and color as extras.
 * onCreate reads them and fills the views. The first pre-draw then measures the card and stores an
 * offset and scale that both the enter and exit animations reuse. Back or a tap on the surrounding
 * view plays the exit animation, and the activity finishes only when that animation ends.
 */
package com.selvinia.cc.ui.zbpk;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.string.StringUtil;

public class PkKebiaoDetailDialog extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk_kebiao_detail_dialog);
		getIntentData();
		// 没有课表信息时已经 finish，不再初始化界面
		if (info == null) {
			return;
		}
		// initView must run first because it assigns tv, which initPreDrawConfig observes and
		// measures.
		initView();
		initPreDrawConfig();
	}

	View parentView;
	LinearLayout tv;
	int duration = 500;
	int mLeft;
	int mTop;
	float mScaleX;
	float mScaleY;
	
	
	TextView subject;TextView teacher;TextView address;TextView time;
	
	private void initView(){
		parentView = findViewById(R.id.pkdialogparentview);
		tv = (LinearLayout) findViewById(R.id.content); 
		
		subject = (TextView) findViewById(R.id.subject);
		teacher = (TextView) findViewById(R.id.teacher);
		address = (TextView) findViewById(R.id.address);
		time = (TextView) findViewById(R.id.time);

		info.getDescription();
		// Names over four characters are set to 40sp (setTextSize's default unit) instead of the
		// layout's size.
		if(info.getSubjectName().length() >4 ){
			subject.setTextSize(40);
		}
	
		subject.setText(info.getSubjectName());
		
		// The teacher and room lines are set only when the value is non-empty; otherwise they keep
		// the layout's text.
		if(!StringUtil.isEmpty(info.getTeacherName()))
			teacher.setText("教师："+info.getTeacherName());
		if(!StringUtil.isEmpty(info.getRoomName()))
			address.setText("教室："+info.getRoomName());
		time.setText(info.getLieDesc()+info.getHangDesc());
		
		setBackGround();
	}

	/**
	 * Extra keys shared by activityStart and getIntentData; both sides must use these same
	 * constants.
	 */
	private static final String KEY_CONTENT_INFO = "key_cell_contentinfo";
	private static final String KEY_LOCATION_X = "key_cell_locationx";
	private static final String KEY_LOCATION_Y = "key_cell_loacionty";
	private static final String KEY_ITEM_WIDTH = "key_cell_width";
	private static final String KEY_ITEM_HEIGHT = "key_cell_height";
	private static final String KEY_ITEM_BGCOLOR = "key_cell_bg_color";

	ContentInfo info ;

	int locationX; int locationY; int itemWidth;int bgColor;
	int itemHeight;
	/**
	 * locationX/locationY are the cell's top-left on screen, compared later with
	 * getLocationOnScreen; zero transitions leave the grow animation as the only visible entry.
	 */
	public static void activityStart(Activity context,ContentInfo info,int locationX,int locationY,int itemWidth,int itemHeight ,int bgColor) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, PkKebiaoDetailDialog.class);
		mIntent.putExtra(KEY_CONTENT_INFO, info);
		mIntent.putExtra(KEY_LOCATION_X, locationX);
		mIntent.putExtra(KEY_LOCATION_Y, locationY);
		mIntent.putExtra(KEY_ITEM_WIDTH, itemWidth);
		mIntent.putExtra(KEY_ITEM_HEIGHT, itemHeight);
		mIntent.putExtra(KEY_ITEM_BGCOLOR, bgColor);
		context.startActivity(mIntent);
		context.overridePendingTransition(0, 0);
	}

	private void getIntentData(){
		info = (ContentInfo) getIntent().getSerializableExtra(KEY_CONTENT_INFO);
		if(info == null){
			finish();
			return;
		}
		locationX = getIntent().getIntExtra(KEY_LOCATION_X, 0);
		locationY = getIntent().getIntExtra(KEY_LOCATION_Y, 0);

		itemWidth = getIntent().getIntExtra(KEY_ITEM_WIDTH, 0);
		itemHeight = getIntent().getIntExtra(KEY_ITEM_HEIGHT, 0);

		bgColor = getIntent().getIntExtra(KEY_ITEM_BGCOLOR, 0);
		
		DebugUtils.error("locationX :" + locationX + " | locationY :" + locationY);
		DebugUtils.error("itemWidth :" + itemWidth + " | itemHeight :" + itemHeight);
	}

	private void initPreDrawConfig() {
		ViewTreeObserver observer = tv.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// Removing the listener first makes this run once. The layout is already measured
				// here, so getWidth/getHeight return real sizes.
				tv.getViewTreeObserver().removeOnPreDrawListener(this);
				int[] location = new int[2];
				tv.getLocationOnScreen(location);
				// Example: a cell at x=100 and a card at x=40 give a translation of 60. A 200px
				// cell over an 800px card gives mScaleX 0.25, so the card starts exactly over the
				// cell.
				mLeft = locationX - location[0];
				mTop = locationY - location[1];

				mScaleX = 1.0f * itemWidth / tv.getWidth();
				mScaleY = 1.0f * itemHeight / tv.getHeight();
				activityEnterAnim();
				setParentViewListner();
				return true;
			}

		});
	}

	

	/**
	 * End action of the exit animation; the zero transition matches activityStart, so no system
	 * animation plays on close.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			finish();
			overridePendingTransition(0, 0);
		}
	};

	/**
	 * 由小变大的动画
	 */
	private void activityEnterAnim() {

		// A top-left pivot keeps that corner fixed while scaling, so translating by mLeft/mTop
		// lines it up with the cell's corner.
		tv.setPivotX(0);
		tv.setPivotY(0);
		tv.setScaleX(mScaleX);
		tv.setScaleY(mScaleY);
		tv.setTranslationX(mLeft);
		tv.setTranslationY(mTop);
		tv.animate().scaleX(1.0f).scaleY(1.0f).translationX(0).translationY(0).setDuration(duration).setInterpolator(new DecelerateInterpolator()).start();

		ObjectAnimator anim = ObjectAnimator.ofFloat(parentView, "alpha", 0f, 1.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(duration);
		anim.start();

	}

	/**
	 * 由大变小的退出动画，结束后关闭页面
	 */
	private void activityExitAnim() {
		// 设置缩放显示中心
		tv.setPivotX(0);
		tv.setPivotY(0);

		// Animates back to the start values computed in onPreDraw; runnable finishes the activity
		// only after this animation ends.
		ViewPropertyAnimator propertyAnimator = tv.animate().scaleX(mScaleX).scaleY(mScaleY).translationX(mLeft).translationY(mTop).withEndAction(runnable).setDuration(duration).setInterpolator(new DecelerateInterpolator());

		propertyAnimator.start();
		ObjectAnimator anim = ObjectAnimator.ofFloat(parentView, "alpha", 1.0f, 0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(duration);
		anim.start();

	}

	private void setParentViewListner(){
		parentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Does not call super, so Back never finishes directly; finishing waits for the exit
	 * animation's end action.
	 */
	@Override
	public void onBackPressed() {
		activityExitAnim();
	}
	
	/**
	 * The fill and the 5px border both use bgColor, so the border blends into the fill; the radius
	 * and width are in pixels.
	 */
	private void setBackGround(){
		int cornerRadius = 15;
		int borderWidth = 5;
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(bgColor); 
		gd.setCornerRadius(cornerRadius);
		gd.setStroke(borderWidth, bgColor);
		tv.setBackground(gd);
	}
}
