/*
 * Argument-free callbacks for the share, save, collect and delete actions on a photo.
 */
package com.selvinia.cc.ui.listener;

public interface PhotoListener {

	void sharePhoto();

	void savePhoto();

	void collectPhoto();

	void deleteClassPhoto();

}
