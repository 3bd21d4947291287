package com.selvinia.cc.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * TextView 旁边的图标和 dp 换算
 */
public class DrawableUtil {

	/**
	 * 设好边界、可直接用于 setCompoundDrawables 的图标
	 */
	public static Drawable getCompoundDrawable(Context context, int resId) {
		Drawable drawable = ContextCompat.getDrawable(context, resId);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return drawable;
	}

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
