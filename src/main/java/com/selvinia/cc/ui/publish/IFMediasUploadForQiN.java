/*
 * Contract for uploading a list of MediaData before publishing, with a listener told of start,
 * progress, end and failure.
 */
package com.selvinia.cc.ui.publish;

import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;

import java.util.List;

public interface IFMediasUploadForQiN {

	public void startUpload(List<MediaData> mediaDatas, UploadListener uploadListener);

	public void startUpload();

	public void cancelUpload();

	public void reUpload();

	public void setMediaData(List<MediaData> mediaDatas);

	public List<MediaData> getMediaData();

	public void setUploadListener(UploadListener uploadListener);

	/**
	 * As driven by ImageUploader: startUpload fires for a non-empty list, endUpload fires after
	 * the last item or at once for an empty list, and error fires on failure.
	 */
	public interface UploadListener {
		public void startUpload();
		public void progress(int index, UploadResult uploadBean, int percent);
		public void endUpload();
		public void error();
	}
}
