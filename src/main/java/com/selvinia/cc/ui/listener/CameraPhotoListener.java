/*
 * Two argument-free callbacks for choosing between camera capture and photo picking.
 */
package com.selvinia.cc.ui.listener;

public interface CameraPhotoListener {
	void clickCamera();

	void clickPhoto();
}
