/*
 * Carries one media entry, whether picture, video or file, with its local path, remote URLs, size,
 * timing and upload options, and implements Serializable. Identity rests on originalDataPath
 * alone: equals and hashCode read only that field. Two instances with the same path therefore
 * count as one item in a HashSet or HashMap, even when every other field differs. Almost every
 * member is a plain getter or setter. dataType, the hash-token field and from are public fields
 * that also have accessors.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class MediaData implements Serializable{

	/**
	 * Fixed stream version for Java serialization; changing it makes data written under the old
	 * value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 375723521649040106L;
	private String media;
	private String title;
	private long filesize;
	private String ext;

	/**
	 * Boxed Long, so it stays null until set, unlike the primitive fields, which start at zero.
	 */
	private Long dateTaken;//photo 获取时间,发送时间戳
	private int size;
	private int folderId;


	/**
	 * The only field that equals and hashCode look at; changing it while the object sits in a
	 * hash-based collection leaves it filed under its old hash.
	 */
	private String originalDataPath; // 原始路径 photo
	private String media_old;

	private String _id;//这个 标识表哪个网盘空间 传之前判断
	private String video_url;

	private String download_url;

	private boolean isInvalidMicrovideo;
	private String filetype;
	private String thumb;
	private String filefolder_id;

	//网盘相关
	private String file_id;
	private String file_ext;

	private String time;
	private String uploadName;

	private String hot;
	/**
	 * Starts true, so a new item asks for compression until setNeedCompress(false) is called.
	 */
	private boolean isNeedCompress=true;

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}

	public Long getDateTaken() {
		return dateTaken;
	}

	public void setDateTaken(Long dateTaken) {
		this.dateTaken = dateTaken;
	}

	public String getOriginalDataPath() {
		return originalDataPath;
	}

	public void setOriginalDataPath(String originalDataPath) {
		this.originalDataPath = originalDataPath;
	}

	/**
	 * Returns originalDataPath unchanged, the same value that getOriginalDataPath gives.
	 */
	public  String getPublishShowPath(){
		return originalDataPath ;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUploadName() {
		return uploadName;
	}

	public void setUploadName(String uploadName) {
		this.uploadName = uploadName;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public boolean isNeedCompress() {
		return isNeedCompress;
	}

	public void setNeedCompress(boolean needCompress) {
		isNeedCompress = needCompress;
	}

	/**
	 * True for the same instance, or for any MediaData whose non-null originalDataPath equals this
	 * one's; subclasses pass the instanceof test too. Two different objects with null paths are
	 * never equal, so new MediaData().equals(new MediaData()) is false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null) return false;
		if(o instanceof MediaData){
			if(o == this || (((MediaData) o).getOriginalDataPath() != null && ((MediaData) o).getOriginalDataPath().equals(this.getOriginalDataPath()))){
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches equals by hashing only originalDataPath; a null path yields 0.
	 */
	@Override
	public int hashCode() {
		return originalDataPath == null ? 0 : originalDataPath.hashCode();
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getFilesize() {
		return filesize;
	}

	public void setFilesize(long filesize){
		this.filesize = filesize;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
	
	/**
	 * 文件格式 (1 本地图片以网络图片上传，2本地图片显示，3网络图片）UI用 6：本地视频原始视频有流量消耗 7：录制视频录制有流量消耗点
	 */
	public int dataType = 1;
	/**
	 * Kind codes 0 to 3, also returned by the static getters at the end of the class; dataType
	 * starts at 1, the same number as TYPE_IMG.
	 */
	public static final int TYPE_UNKNOW = 0;
	public static final int TYPE_IMG = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_FILE = 3;

	
	public String qiniuHashToken;

	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public String getQiniuHashToken() {
		return qiniuHashToken;
	}
	public void setQiniuHashToken(String qiniuHashToken) {
		this.qiniuHashToken = qiniuHashToken;
	}
	/**
	 * Starts as the string "1" rather than null, so a new item reports "1" until setFrom is
	 * called.
	 */
	public String from="1";

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public boolean isInvalidMicrovideo() {
		return isInvalidMicrovideo;
	}

	public void setInvalidMicrovideo(boolean invalidMicrovideo) {
		isInvalidMicrovideo = invalidMicrovideo;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public void setFile_ext(String file_ext) {
		this.file_ext = file_ext;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getFilefolder_id() {
		return filefolder_id;
	}

	public void setFilefolder_id(String filefolder_id) {
		this.filefolder_id = filefolder_id;
	}

	public String getMedia_old() {
		return media_old;
	}

	public void setMedia_old(String media_old) {
		this.media_old = media_old;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static int getTypeFile() {
		return TYPE_FILE;
	}

	public static int getTypeImg() {
		return TYPE_IMG;
	}

	public static int getTypeUnknow() {
		return TYPE_UNKNOW;
	}

	public static int getTypeVideo() {
		return TYPE_VIDEO;
	}

}
