/*
 * Read-only access to an image's current scale, displayed size and translation offsets.
 */
package com.selvinia.cc.ui.widget;

/**
 * 用户动态调整图片的大小、位置、缩放。
 */
public interface SizeView {

	float getMScale();

	int getCurImgWidth();

	int getCurImgHeight();

	int getMTranslationX();

	int getMTranslationY();

}
