package com.selvinia.cc.bean;

import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
isme	int	是否是老人	0,1
star	int	星标	0,1

realname	String	真实姓名
orgname	String	机构名称
topname	String	机构名称
faceimg	String	头像

video_list	List<obj>	图片信息集合
video_list    列表{
filefolder_id	string	图片下载id，file_id
caption	String	文件名称
fsize	String	文件大小
ccid	String	创建者
create_at	long	创建时间
fresolution	String	分辨率
ffn	String	图片url
}

photo_list  同上

file_list    同上

link_list    同上

title	String	作品集名称
ccid	String	创作者id
desc	String	简介备注信息
oid	String	机构id
mobile	String	手机号
realname	String	创作者姓名
access	int	私有状态
create_at	long	创建时间戳
modify_at	long	修改时间戳
status	int	状态值
cover	String	作品封面路径
filesize	long	资料大小
work_type	int	资料类型	1-图片 2-宣传视频 3-普通视频 4-音频 5-文件 6-链接
mediatime_txt	String	文件播放时间	00:00:35
work_id	String	视频id
 */
public class WorkInfoNew extends StatusBean implements Serializable {
	private long filesize;
	/**
	 * ccid, topoid and oid are ints here, so their setters take numeric ids only.
	 */
	private int  ccid;//创建者
	private int  topoid  ;//机构id
	private int  oid;//机构id
	private String  dir_id;//目录id
	private String desc;//描述
	/**
	 * _id is public and also reached through get_id and set_id; both paths touch the same field.
	 */
	public String _id;
	private String cover;
	private String work_id;
	/**
	 * 全部文件集合
	 */
	public List<MediaData2Bean> list;
	/**
	 * 全部作品的 list
	 */
	public List<MediaData2Bean> medias;
	/**
	 * 以下字段是解析增加的
	 */
	private String mobile ;// 联系电话
	/**
	 * mediatime holds seconds while mediatime_txt is the display form, e.g. 35 seconds shown as
	 * 00:00:35; nothing derives one from the other, so set both.
	 */
	private long mediatime ;// 播放时长（秒）
	private  int month ;//月份	1
	/**
	 * isme and star use 0 and 1; own is another int flag with no listed values.
	 */
	private int isme ;// 是否是老人	0,1
	private int  star ;//星标	0,1
	private int own;
	private String realname;
	private String orgname;
	private String topname;
	/**
	 * work_type defaults to 0, which is outside the listed codes 1 to 6.
	 */
	private int work_type ;
	private String faceimg;
	private int access ;
	/**
	 * The four per-kind lists are kept apart from list and medias; their getters return the stored
	 * lists, not copies.
	 */
	private ArrayList<MediaData2Bean> photo_list;
	private ArrayList<MediaData2Bean> video_list;
	private ArrayList<MediaData2Bean> file_list;
	private ArrayList<MediaData2Bean> link_list;
	private String title;
	private long creat_at;
	private long modify_at;
	private String mediatime_txt;// 播放时长文字
	public String getWork_id() {
		return work_id;
	}
	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

	public int getCcid() {
		return ccid;
	}
	public void setCcid(int ccid) {
		this.ccid = ccid;
	}

	public int getTopoid() {
		return topoid;
	}
	public void setTopoid(int topoid) {
		this.topoid = topoid;
	}

	public int getOid() {
		return oid;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getDir_id() {
		return dir_id;
	}
	public void setDir_id(String dir_id) {
		this.dir_id = dir_id;
	}

	public long getFilesize() {
		return filesize;
	}
	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public long getMediatime() {
		return mediatime;
	}
	public void setMediatime(long mediatime) {
		this.mediatime = mediatime;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getOwn() {
		return own;
	}
	public void setOwn(int own) {
		this.own = own;
	}
	public int getIsme() {
		return isme;
	}
	public void setIsme(int isme) {
		this.isme = isme;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}

	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getOrgname() {
		return orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	public String getTopname() {
		return topname;
	}
	public void setTopname(String topname) {
		this.topname = topname;
	}
	public String getFaceimg() {
		return faceimg;
	}
	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}
	public int getAccess() {
		return access;
	}
	public void setAccess(int access) {
		this.access = access;
	}
	public ArrayList<MediaData2Bean> getPhoto_list() {
		return photo_list;
	}
	public void setPhoto_list(ArrayList<MediaData2Bean> photo_list) {
		this.photo_list = photo_list;
	}
	public ArrayList<MediaData2Bean> getVideo_list() {
		return video_list;
	}
	public void setVideo_list(ArrayList<MediaData2Bean> video_list) {
		this.video_list = video_list;
	}
	public ArrayList<MediaData2Bean> getFile_list() {
		return file_list;
	}
	public void setFile_list(ArrayList<MediaData2Bean> file_list) {
		this.file_list = file_list;
	}
	public ArrayList<MediaData2Bean> getLink_list() {
		return link_list;
	}
	public void setLink_list(ArrayList<MediaData2Bean> link_list) {
		this.link_list = link_list;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getCreat_at() {
		return creat_at;
	}
	public void setCreat_at(long creat_at) {
		this.creat_at = creat_at;
	}
	public long getModify_at() {
		return modify_at;
	}
	public void setModify_at(long modify_at) {
		this.modify_at = modify_at;
	}
	public String getMediatime_txt() {
		return mediatime_txt;
	}
	public void setMediatime_txt(String mediatime_txt) {
		this.mediatime_txt = mediatime_txt;
	}
	public int getWork_type() {
		return work_type;
	}
	public void setWork_type(int work_type) {
		this.work_type = work_type;
	}
	public List<MediaData2Bean> getList() {
		return list;
	}
	public void setList(List<MediaData2Bean> list) {
		this.list = list;
	}
	public List<MediaData2Bean> getMedias() {
		return medias;
	}
	public void setMedias(List<MediaData2Bean> medias) {
		this.medias = medias;
	}
}
