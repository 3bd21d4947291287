/*
 * Holds a large set of public and private fields with plain getters and setters, serializable
 * through java.io, and adds helpers that turn lists of MediaData into JSON text with Gson.
 * getMediaArrs and getMediaFileArrs read the instance's medias and medias2 lists and map each item
 * into a small bean before serializing the whole list, so their output depends on what the setters
 * stored beforehand. getMediaJsonStr and getSizeJsonStr are static and read only the list passed
 * in. A null or empty list yields "[]" in each helper except getSizeJsonStr, which yields an empty
 * string.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import com.google.gson.Gson;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Content2Bean implements Serializable {
    /**
     * Java serialization compares this value when reading stored instances, so changing it makes
     * previously serialized objects unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String honorName;//仅荣誉传的字段
    public String honorIssue;//仅荣誉传的字段
    /**
     * Starts as an empty list, so the helper methods work before setMedias is called; setMedias
     * may still store null, which getMediaArrs and getMediaFileArrs check for.
     */
    public List<MediaData> medias = new ArrayList<MediaData>();
    /**
     * Starts null; only getMediaFileArrs reads it, putting its entries ahead of those from medias.
     */
    public List<MediaData> medias2;
    private String ccid;//0 系统通知  id 班牌通知
    private int receipt_type; //0 不回执  1 阅读回执  2 姓名回执  3 二维码回执
    public String receipt_title;
    public int day_type; //数字 ，1 长期有效  2 仅三天有效
    public String uuid;
    private String oids;// 通知对象的oid   0 代表园长 0-number代表班级   oid 表示普通教师  oid-xx 表示行政老师  角色:role

    /**
     * Defaults to "1" until setMobile replaces it.
     */
    public String mobile = "1";

    //任务、调查内容
    public String topoid;
    public String location_str;
    public String type;

    //作业字段
    public String blogTitle;//仅作业传的字段
    public String workTitle;//仅作业传的字段
    public List<Integer> sizeList; //仅作业

    //班牌通知字段
    public int top_type; //0-非置顶 1-5次置顶 2-3次置顶
    public String end_day; //结束日期 置顶前端算好发的
    public String start_day; //开始日期 置顶前端算好发的

    //模板filefolder_id videodir_id workfolder_id albumId  priva字段（是否对所有人可见）
    public String filefolder_id;
    public String videodir_id;
    public String album_id;
    public String workfolder_id;
    public String priva;

    //获取的一些数据
    private String polls;
    public String id;
    private String title;
    public String size;
    public String contentDesc;
    public String days;
    private String content;//内容  评论
    public String x;
    public String y;
    public String mediatime;
    public String crontab;

    public String videofolder_id;
    public String thumb;
    public int poll_type;//1 单选 2 多选

    //额外的值 非接口用
    public int opration_status;
    private String oid;
    public String module_type;


    private String media;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPriva() {
        return priva;
    }

    public void setPriva(String priva) {
        this.priva = priva;
    }

    public String getMediatime() {
        return mediatime;
    }

    public void setMediatime(String mediatime) {
        this.mediatime = mediatime;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }


    public List<MediaData> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaData> medias) {
        this.medias = medias;
    }

    public List<MediaData> getMedias2() {
        return medias2;
    }

    public void setMedias2(List<MediaData> medias2) {
        this.medias2 = medias2;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getLocation_str() {
        return location_str;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getFilefolder_id() {
        return filefolder_id;
    }

    public void setFilefolder_id(String filefolder_id) {
        this.filefolder_id = filefolder_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBlogTitle() {
        return blogTitle;
    }

    public void setBlogTitle(String blogTitle) {
        this.blogTitle = blogTitle;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getHonorName() {
        return honorName;
    }

    public void setHonorName(String honorName) {
        this.honorName = honorName;
    }

    public String getHonorIssue() {
        return honorIssue;
    }

    public void setHonorIssue(String honorIssue) {
        this.honorIssue = honorIssue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public List<Integer> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<Integer> sizeList) {
        this.sizeList = sizeList;
    }


    private int announce_type;// 1 传送到朋友圈 2 作为公告

    private int sendsms;// 0 表示不发短信 1 表示发送短信

    /**
     * Static accessor for the serialization constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getOpration_status() {
        return opration_status;
    }

    public void setOpration_status(int opration_status) {
        this.opration_status = opration_status;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOids() {
        return oids;
    }

    public void setOids(String oids) {
        this.oids = oids;
    }

    public int getAnnounce_type() {
        return announce_type;
    }

    public void setAnnounce_type(int announce_type) {
        this.announce_type = announce_type;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }


    public int getSendsms() {
        return sendsms;
    }

    public void setSendsms(int sendsms) {
        this.sendsms = sendsms;
    }

    private int sendWebchat;

    public int getSendWebchat() {
        return sendWebchat;
    }

    public void setSendWebchat(int sendWebchat) {
        this.sendWebchat = sendWebchat;
    }

    public int getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }

    public String getPolls() {
        return polls;
    }

    public void setPolls(String polls) {
        this.polls = polls;
    }

    public int getTop_type() {
        return top_type;
    }

    public void setTop_type(int top_type) {
        this.top_type = top_type;
    }

    // dataType 2 (file): only the first token is returned, otherwise a JSON array of tokens
    public static String getMediaJsonStr(List<MediaData> medias) {
        // Only the first element's dataType is checked: with three items whose first has dataType
        // 2, the result is that first item's qiniuHashToken alone and the other two are dropped.
        if (medias != null && medias.size() > 0 && medias.get(0).dataType == 2) {
            return medias.get(0).qiniuHashToken;
        }
        // Otherwise the array is assembled by hand: tokens a and b give ["a","b"], and a null or
        // empty list gives "[]". A null token is concatenated as the text null inside quotes.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        if (medias != null) {
            for (int i = 0; i < medias.size(); i++) {
                sb.append("\"" + medias.get(i).qiniuHashToken + "\"");
                // The comma is skipped after the last element so the output has no trailing
                // separator.
                if (i != medias.size() - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append("]");
        return sb.toString();
    }

    //media为JSON格式
    public String getMediaArrs() {
        // One MediaData2Bean is built per element of medias, in list order, and the whole list is
        // serialized; a null or empty medias serializes to "[]".
        List<MediaData2Bean> mediaArr = new ArrayList<MediaData2Bean>();
        if (medias != null && medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                MediaData2Bean md = new MediaData2Bean();
                DebugUtils.error("medias:" + new Gson().toJson(medias));
                // Items with a non-empty qiniuHashToken use the token as media, take their title
                // or, if that is empty, their upload name, and carry the file size; other items
                // keep their own media and title, and filesize stays unset.
                if (!StringUtil.isEmpty(medias.get(i).qiniuHashToken)) {
                    md.setMedia(medias.get(i).qiniuHashToken);
                    if (!StringUtil.isEmpty(medias.get(i).getTitle())) {
                        md.setTitle(medias.get(i).getTitle());
                    } else {
                        md.setTitle(medias.get(i).getUploadName());
                    }
                    md.setFilesize(medias.get(i).getSize());
                } else {
                    md.setMedia(medias.get(i).getMedia());
                    md.setTitle(medias.get(i).getTitle());
                }
                // The file type is copied in both branches.
                md.setFiletype_sort(medias.get(i).getFiletype());
                mediaArr.add(md);
            }
        }
        String str = new Gson().toJson(mediaArr);
        return str;
    }

    //media为JSON格式
    public String getMediaFileArrs() {
        // Entries of medias2 go in first and entries of medias after them, each mapped the same
        // way, so lists of 2 and 3 items give a five-element array; if both are null or empty the
        // result is "[]".
        List<FileArrBean> mediaArr = new ArrayList<FileArrBean>();
        if (medias2 != null && medias2.size() > 0) {
            for (int i = 0; i < medias2.size(); i++) {
                FileArrBean md = new FileArrBean();
                // Unlike getMediaArrs, the token is used even when empty, and the title is always
                // the upload name.
                md.setFile_url(medias2.get(i).qiniuHashToken);
                // Appending "" turns the size into its decimal text, so 2048 becomes "2048" in
                // file_size.
                md.setFile_size(medias2.get(i).getSize() + "");
                md.setFile_title(medias2.get(i).getUploadName());
                md.setFile_ext(medias2.get(i).getExt());
                mediaArr.add(md);
            }
        }

        if (medias != null && medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                FileArrBean md = new FileArrBean();
                md.setFile_url(medias.get(i).qiniuHashToken);
                md.setFile_size(medias.get(i).getSize() + "");
                md.setFile_title(medias.get(i).getUploadName());
                md.setFile_ext(medias.get(i).getExt());
                mediaArr.add(md);
            }
        }
        String str = new Gson().toJson(mediaArr);
        return str;
    }

    /**
     * Returns an empty string, not "[]", for a null or empty list; otherwise the sizes in list
     * order as a JSON array, so sizes 10 and 20 give "[10,20]".
     */
    public static String getSizeJsonStr(List<MediaData> medias) {
        if (medias == null || medias.size() <= 0) {
            return "";
        }
        List<Integer> array = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            array.add(medias.get(i).getSize());
        }
        return new Gson().toJson(array);
    }

}
