/*
 * Holds one published content item with its media, permission and counter fields, and builds the
 * text used when sharing it as a Blog, Work, Honor, Album, Video or Photo. getShareTitle and
 * getShareContent pick their wording from a type string and read realname, title, summary and the
 * image list. getShareImage takes the first entry of that same list. getAId lazily copies _id into
 * aId, so the share id follows _id unless aId was set first. The image list and the images string
 * are separate fields, and only the list feeds the share methods.
 */
package com.selvinia.cc.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 内容信息实体类
 */
public class ContentInfo implements Serializable {
    /**
     * Local integer id, separate from the string _id and the server content_id; none of the share
     * methods read it.
     */
    private int id;
    public String _id;// 文章id
    private String content_id;// 服务器文章id
    private long ccid;
    private String title;// 标题
    private int type;//类型
    private String content;// 内容
    private int post_type;// 来源类型
    private int privated;// 公开程度
    /**
     * Must be non-null before getShareTitle or getShareContent is called with "Album", because
     * both call image.size() on it.
     */
    private List<String> image; // 图片地址,1张或多张
    private String video;// 视频地址
    private String audio;// 音频地址
    private String attach_file;// 附件
    private String location_str;// 地点描述
    private String creat_at;// 创建日期
    private int allow_comment;// 是否允许评论
    private int allow_modify;// 是否允许修改
    private int allow_delete;// 是否允许删除
    private String summary;
    private String realname;// 发布人姓名
    private String faceimg;// 发布人头像
    private String video_media;//视频播放地址
    private String video_thumb;//视频的预览图
    private String video_length;//视频的时间
    private String video_status;//视频的状态
    private String audio_media;//音频地址
    private String audio_status;//音频的状态
    private String share_url;//分享的url
    private String pub_date;//发布日期
    private String pub_unit;//发布单位
    private int comment_num;//评论数
    private int like_num;//点赞数
    private int is_like;//是否赞过
    /**
     * Share id; stays null until setaId stores a value or getAId fills it from _id.
     */
    private String aId;
    private String content_type;
    private String sourceId;//内容的唯一标示
    /**
     * Single string kept apart from the image list; getShareImage and the Album counts never read
     * it.
     */
    private String images; //图片地址,1张或多张
    public String album_id;//相册id
    private String thumb;//缩略图

    /**
     * Copies _id into aId on the first call that finds aId null and keeps that copy, so a later
     * set_id does not change the result. For example, _id "a1" gives "a1", and after set_id("b2")
     * it still gives "a1".
     */
    public String getAId() {
        if (aId == null) {
            aId = _id;
        }
        return aId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Only the value 1 counts as liked; 0 or any other number in is_like returns false.
     */
    public boolean isLiked() {
        return 1 == is_like;
    }

    /**
     * Checks type against each name in turn and returns the matching title, or an empty string
     * when none matches. Type must not be null because equals is called on it. Example: realname
     * "R", title "T" and type "Work" give "R的作品《T》"; type "Album" with three images gives
     * "R的3张照片".
     */
    public String getShareTitle(String type) {
        String shareTitle = "";
        if (type.equals("Blog"))//日志
        {
            shareTitle = realname + "的日志";

        }
        if (type.equals("Work"))//作品
        {
            shareTitle = realname + "的作品《" + title + "》";
        }
        if (type.equals("Honor"))//荣耀
        {
            shareTitle = realname + "的荣誉《" + title + "》";
        }
        if (type.equals("Album"))//照片集
        {
            shareTitle = realname + "的" + image.size() + "张照片";
        }
        if (type.equals("Video"))//视频
        {
            shareTitle = realname + "的视频";
        }
        if (type.equals("Photo"))//照片
        {
            shareTitle = realname + "的照片";
        }
        return shareTitle;
    }

    /**
     * For Blog, Work and Honor the summary wins when it has text. TextUtils.isEmpty treats null
     * and "" alike, so either falls back to realname plus a fixed suffix; an empty summary with
     * realname "R" and type "Honor" gives "R的荣誉". Album, Video and Photo use fixed sentences, with
     * Album embedding the image count. An unknown type yields "".
     */
    public String getShareContent(String type) {
        String shareContent = "";
        if (type.equals("Blog"))//日志
        {
            shareContent = summary;
            if (TextUtils.isEmpty(shareContent))
                shareContent = realname + "的日志";
        }
        if (type.equals("Work"))//作品
        {
            shareContent = summary;
            if (TextUtils.isEmpty(shareContent))
                shareContent = realname + "的作品";
        }
        if (type.equals("Honor"))//荣耀
        {
            shareContent = summary;
            if (TextUtils.isEmpty(shareContent))
                shareContent = realname + "的荣誉";
        }
        if (type.equals("Album"))//照片集
        {
            shareContent = "这" + image.size() + "张照片十分精彩，分享给你看看";
        }
        if (type.equals("Video"))//视频
        {
            shareContent = "这段视频十分精彩，分享给你看看";
        }
        if (type.equals("Photo"))//照片
        {
            shareContent = "这张照片十分精彩，分享给你看看";
        }
        return shareContent;
    }

    /**
     * Returns the first URL in the image list, or an empty string when the list is null or empty,
     * so this method never returns null.
     */
    public String getShareImage() {
        if (image != null && image.size() > 0) {
            return image.get(0);
        }
        return "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String get_id() {
        return _id;
    }

    /**
     * Changes what getAId returns only while aId is still null.
     */
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public long getCcid() {
        return ccid;
    }

    public void setCcid(long ccid) {
        this.ccid = ccid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPost_type() {
        return post_type;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public int getPrivated() {
        return privated;
    }

    public void setPrivated(int privated) {
        this.privated = privated;
    }

    public List<String> getImage() {
        return image;
    }

    /**
     * Stored as given; the share methods read this same list, so later changes to it change the
     * counts and the first image they report.
     */
    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAttach_file() {
        return attach_file;
    }

    public void setAttach_file(String attach_file) {
        this.attach_file = attach_file;
    }

    public String getLocation_str() {
        return location_str;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public int getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(int allow_comment) {
        this.allow_comment = allow_comment;
    }

    public int getAllow_modify() {
        return allow_modify;
    }

    public void setAllow_modify(int allow_modify) {
        this.allow_modify = allow_modify;
    }

    public int getAllow_delete() {
        return allow_delete;
    }

    public void setAllow_delete(int allow_delete) {
        this.allow_delete = allow_delete;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * An empty or null summary makes getShareContent fall back to realname-based text for Blog,
     * Work and Honor.
     */
    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getVideo_media() {
        return video_media;
    }

    public void setVideo_media(String video_media) {
        this.video_media = video_media;
    }

    public String getVideo_thumb() {
        return video_thumb;
    }

    public void setVideo_thumb(String video_thumb) {
        this.video_thumb = video_thumb;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public String getVideo_status() {
        return video_status;
    }

    public void setVideo_status(String video_status) {
        this.video_status = video_status;
    }

    public String getAudio_media() {
        return audio_media;
    }

    public void setAudio_media(String audio_media) {
        this.audio_media = audio_media;
    }

    public String getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(String audio_status) {
        this.audio_status = audio_status;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public String getPub_unit() {
        return pub_unit;
    }

    public void setPub_unit(String pub_unit) {
        this.pub_unit = pub_unit;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIs_like() {
        return is_like;
    }

    /**
     * isLiked reports true only after this stores 1.
     */
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    /**
     * Returns the raw field without the _id fallback that getAId applies, so it can be null where
     * getAId is not.
     */
    public String getaId() {
        return aId;
    }

    /**
     * Storing a value here before the first getAId call stops getAId from falling back to _id.
     */
    public void setaId(String aId) {
        this.aId = aId;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
    /**
     * Read-only from outside: only getters are declared for honorName and honorIssue.
     */
    private String honorName;
    private String honorIssue;

    public String getHonorName() {
        return honorName;
    }

    public String getHonorIssue() {
        return honorIssue;
    }
}
