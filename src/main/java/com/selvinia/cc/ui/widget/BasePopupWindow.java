/*
 * A PopupWindow base class that wraps a given content view, dismisses itself on outside touches,
 * and runs subclass hooks in a fixed order from its constructor. The two shorter constructors
 * delegate down to the full one, passing null items and then an empty parameter array. Extra
 * arguments reach setParams before initViews, initData and setListeners run, so those hooks can
 * use them along with context, items and anchorView. Subclass field initializers have not run yet
 * at that point, because the superclass constructor finishes first.
 */
package com.selvinia.cc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 *Description: 定制的PopupWindow基类
 */
public abstract class BasePopupWindow<T> extends PopupWindow {

	protected Context context; // 上下文对象，取自内容视图
	
	protected List<T> items; // 列表项
	
	protected View anchorView; // 弹窗的内容视图
	
	public BasePopupWindow(View anchorView, int width, int height,
			boolean focusable) {
		this(anchorView, width, height, focusable, null);
	}

	public BasePopupWindow(View anchorView, int width, int height,
			boolean focusable, List<T> items) {
		this(anchorView, width, height, focusable, items, new Object[0]);
	}

	@SuppressWarnings("deprecation")
	public BasePopupWindow(View anchorView, int width, int height,
			boolean focusable, List<T> items, Object... otherParams) {
		// 传入布局View、宽度和高度
		super(anchorView, width, height, focusable);
		this.anchorView = anchorView;
		context = anchorView.getContext();
		// A null list leaves items null, so subclass hooks must handle a missing list.
		if (items != null) {
			this.items = items;
		}
		// The empty array from the five-argument constructor skips setParams, so it is called only
		// when at least one extra argument is given.
		if (otherParams != null && otherParams.length > 0) {
			this.setParams(otherParams);
		}
		// 设置可触发事件
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Outside touches close the popup and are consumed; every other event is left
				// unhandled.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				} else {
					return false;
				}
			}

		});
		initViews();
		initData();
		setListeners();
	}

	/** 设置其它参数 */
	protected abstract void setParams(Object... otherParams);

	/**
	 * 初始化组件
	 */
	public abstract void initViews();

	/**
	 * 设置一些初始数据
	 */
	public abstract void initData();

	/**
	 * 设置监听事件
	 */
	public abstract void setListeners();

	/**
	 * 根据组件ID得到相应组件
	 * 
	 * @param id 组件的ID
	 * @return 相应的组件
	 */
	public View findView(int id) {
		return anchorView.findViewById(id);
	}
	
	/**
	 * 根据手机分辨率从DP转成PX
	 * @param context 上下文对象
	 * @param dp DP值
	 * @return 转换后的像素
	 */
	protected static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 rather than 4.
        return (int) (dp * density + 0.5f);
    }
	
}
