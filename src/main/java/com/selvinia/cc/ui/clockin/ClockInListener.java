package com.selvinia.cc.ui.clockin;

public interface ClockInListener {
	void clickTakePhoto();// 拍照

	void clickSelectPhotos();// 选择照片

	void clickTakeVideo();// 摄像

	void clickSelectVideos();// 选择视频

	void clickRecordAudio();// 录音

	void clickSelectFiles();// 选择文件

	/**
	 * Passes the chosen date type with its start and end dates.
	 */
	void clickDateType(int dateType, String startDate, String endDate);// 选择时间
}
