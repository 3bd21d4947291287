/*
 * Holds one announcement as a LitePal row, covering its text, attachments, voting options,
 * pinning, read receipts and target organizations. No field carries a @Column annotation, so
 * LitePal's own type-mapping rules decide which members become columns, the public ones included.
 * Many values exist twice: once as flat text and once as a list or array, such as polls and poll,
 * media and medias, oidss and oids, or recipts and receipt. Every accessor reads or writes only
 * its own field, so keeping a pair consistent is up to the caller. Getters return the stored list
 * or array itself, so changes made through a returned reference alter the bean.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.AnnounceTargetBean;
import com.selvinia.cc.bean.PollBean;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Announcement row stored by LitePal. Every non-static field is written when an instance is
 * serialized, including the public lists and arrays.
 */
public class BannounceBean extends LitePalSupport implements Serializable{

	/**
	 * Fixed at 1L, so serialized copies stay readable after compatible changes such as adding a
	 * field, which then deserializes to its default value. Incompatible changes, such as retyping
	 * a field, still fail.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Public, like top_type, top_time, medias, receipt and poll. Their setters only assign, so
     * writing the field directly has the same effect as calling the setter.
     */
    public String _id;
    private String bannounce_id;
    private String ccid;
    private String oid;// 单位ID
    private String title;
    private int type; //0通知1微发布
    private int announce_type;
    private String content;
    private String media;//附件对象
    private String subject_id;
    private String subject_title;
    private int work_type;// 1文件 2图片 3语音
    private String file_title;
    private String file_ext;
    private String fsize;
    /**
     * Declared as ArrayList rather than List, so setWork_urls, setThumb_urls and setFiles accept
     * only ArrayList instances. A plain List from elsewhere must first be copied into one.
     */
    private ArrayList<String> work_urls;
    private ArrayList<String> thumb_urls;
    private ArrayList<MediaData2Bean> files;
    private String workfolder_id;
    public int top_type; //置顶截至的条件：0一周 1一个月 2一星期 3两个月 ；只有top_type！= 0时，该通知才能置顶
    public long top_time; //置顶的时间戳：用于到时自动取消置顶;无论top_type为何值，该通知只要置顶过，就会更新top_time
    /**
     * medias and files hold the same element type but are separate fields with separate accessors;
     * filling one does not fill the other.
     */
    public List<MediaData2Bean> medias;
    private int status; //status为0 正常显示通知列表
    // 为1 不显示 在删除后置为1 同时发信息给通知接受者
    private long creat_at;
    private String polls;//投票选项字符串
    /**
     * recipts, receipts, reads and receipt are four distinct fields whose names differ by a letter
     * or two. setRecipts and setReceipts each touch only their own field, so a misspelled call
     * silently writes the wrong one.
     */
    private String recipts;//新版已读回执字符串
    private String reads;//收阅回执
    public String[] receipt;//新版已读回执列表
    private int collected;
    private int receipted;
    /**
     * The explicit 0 equals the int default, so a new bean starts unread either way. The
     * initializer runs on construction but not when Java deserialization rebuilds the object; in
     * that case the value from the stream is used.
     */
    private int isread = 0;
	private int ismp;
    private String attname;
    private String realname;
    private String faceimg;
    private String receipts;//已阅读回执 由回执表录入
    private int sendsms; //送短信
    public List<PollBean> poll; //投票列表
    private int poll_type; //0多选 1单选 投票通知扩展
    private String crontab_txt; //定时任务描述
    /**
     * oids and oidss are not linked: setOids does not rebuild the joined string, and setOidss does
     * not split it back into the array.
     */
    private String[] oids;
    private String oidss;//oid拼接字符串
    /**
     * Target organizations as AnnounceTargetBean objects, held apart from the oids and orgnames
     * arrays. The accessors keep no link among the three.
     */
    private List<AnnounceTargetBean> receipt_org;
    private int sendwx;
    private String receipt_title;
    private String[] receipt_cate;
    private String[] orgnames;
    /**
     * Explicit no-argument constructor that only calls super(), doing what the default constructor
     * would. Instances built through it start with every reference field null and every number
     * zero.
     */
    public BannounceBean() {
        super();
    }

    public long getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(long creat_at) {
        this.creat_at = creat_at;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getBannounce_id() {
        return bannounce_id;
    }
    public void setBannounce_id(String bannounce_id) {
        this.bannounce_id = bannounce_id;
    }
    public String getCcid() {
        return ccid;
    }
    public void setCcid(String ccid) {
        this.ccid = ccid;
    }
    public String getOid() {
        return oid;
    }
    public void setOid(String oid) {
        this.oid = oid;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getAnnounce_type() {
        return announce_type;
    }
    public void setAnnounce_type(int announce_type) {
        this.announce_type = announce_type;
    }
    /**
     * receipt_type, and later file_mime and file_size, are declared between the accessors rather
     * than with the other fields. Java ignores member order, so moving them changes nothing.
     */
    public int getReceipt_type() {
        return receipt_type;
    }
    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }
    private int receipt_type;
    public String getAttname() {
        return attname;
    }
    public void setAttname(String attname) {
        this.attname = attname;
    }
    public String getRealname() {
        return realname;
    }
    public void setRealname(String realname) {
        this.realname = realname;
    }
    public String getFaceimg() {
        return faceimg;
    }
    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }
    public int getCollected() {
        return collected;
    }
    public void setCollected(int collected) {
        this.collected = collected;
    }
    public int getReceipted() {
        return receipted;
    }
    public void setReceipted(int receipted) {
        this.receipted = receipted;
    }
    public String getMedia() {
        return media;
    }
    public void setMedia(String media) {
        this.media = media;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecipts() {
        return recipts;
    }
    public void setRecipts(String recipts) {
        this.recipts = recipts;
    }
    public String getReads() {
        return reads;
    }
    public void setReads(String reads) {
        this.reads = reads;
    }

    public int getSendsms() {
        return sendsms;
    }

    public void setSendsms(int sendsms) {
        this.sendsms = sendsms;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPolls() {
        return polls;
    }

    public void setPolls(String polls) {
        this.polls = polls;
    }

    public String getReceipts() {
        return receipts;
    }

    public void setReceipts(String receipts) {
        this.receipts = receipts;
    }

    public String get_id() {
        return _id;
    }
    public void set_id(String _id) {
        this._id = _id;
    }

    public List<MediaData2Bean> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaData2Bean> medias) {
        this.medias = medias;
    }

    public List<PollBean> getPoll() {
        return poll;
    }

    public void setPoll(List<PollBean> poll) {
        this.poll = poll;
    }

    public String[] getReceipt() {
        return receipt;
    }

    public void setReceipt(String[] receipt) {
        this.receipt = receipt;
    }

    public int getTop_type() {
        return top_type;
    }

    public void setTop_type(int top_type) {
        this.top_type = top_type;
    }

    public long getTop_time() {
        return top_time;
    }

    public void setTop_time(long top_time) {
        this.top_time = top_time;
    }

    public int getWork_type() {
        return work_type;
    }
    public void setWork_type(int work_type) {
        this.work_type = work_type;
    }
    public ArrayList<String> getWork_urls() {
        return work_urls;
    }
    public void setWork_urls(ArrayList<String> work_urls) {
        this.work_urls = work_urls;
    }
    public ArrayList<String> getThumb_urls() {
        return thumb_urls;
    }
    public void setThumb_urls(ArrayList<String> thumb_urls) {
        this.thumb_urls = thumb_urls;
    }
    public ArrayList<MediaData2Bean> getFiles() {
        return files;
    }
    public void setFiles(ArrayList<MediaData2Bean> files) {
        this.files = files;
    }



    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    public String getFile_mime() {
        return file_mime;
    }

    public void setFile_mime(String file_mime) {
        this.file_mime = file_mime;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    private String file_mime;
    private String file_size;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    /**
     * fsize and file_size are separate String fields; getFsize and getFile_size never read each
     * other's value.
     */
    public String getFsize() {
        return fsize;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public String getWorkfolder_id() {
        return workfolder_id;
    }

    public void setWorkfolder_id(String workfolder_id) {
        this.workfolder_id = workfolder_id;
    }

    public int getPoll_type() {
        return poll_type;
    }

    public void setPoll_type(int poll_type) {
        this.poll_type = poll_type;
    }

    public String getCrontab_txt() {
        return crontab_txt;
    }

    public void setCrontab_txt(String crontab_txt) {
        this.crontab_txt = crontab_txt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String[] getOids() {
        return oids;
    }

    public void setOids(String[] oids) {
        this.oids = oids;
    }

    public String[] getOrgnames() {
        return orgnames;
    }

    public void setOrgnames(String[] orgnames) {
        this.orgnames = orgnames;
    }

    public String getOidss() {
        return oidss;
    }

    public void setOidss(String oidss) {
        this.oidss = oidss;
    }

    public String getReceipt_title() {
        return receipt_title;
    }

    public void setReceipt_title(String receipt_title) {
        this.receipt_title = receipt_title;
    }

    public int getSendwx() {
        return sendwx;
    }

    public void setSendwx(int sendwx) {
        this.sendwx = sendwx;
    }

    public String[] getReceipt_cate() {
        return receipt_cate;
    }

    public void setReceipt_cate(String[] receipt_cate) {
        this.receipt_cate = receipt_cate;
    }

    public int getIsmp() {
        return ismp;
    }

    public void setIsmp(int ismp) {
        this.ismp = ismp;
    }

    public List<AnnounceTargetBean> getReceipt_org() {
        return receipt_org;
    }

    public void setReceipt_org(List<AnnounceTargetBean> receipt_org) {
        this.receipt_org = receipt_org;
    }

    /**
     * Static accessor for the constant, so no instance is needed:
     * BannounceBean.getSerialVersionUID() returns 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
