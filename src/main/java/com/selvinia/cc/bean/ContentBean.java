package com.selvinia.cc.bean;

import com.google.gson.Gson;
import com.selvinia.cc.bean.sql.BannounceBean;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the publishing service sends: the module, its target and the medias still to upload.
 */
public class ContentBean implements Serializable {
    private String id;
    private String type;
    private String module_type;
    private String uuid;
    private String oid;
    private String album_id;
    private String desc;
    private String mediatime;
    private String sendsms;
    private String sendWebchat;
    private String mediaPhotoArrs;
    private ArrayList<MediaData> medias;
    private BannounceBean bannounceBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMediatime() {
        return mediatime;
    }

    public void setMediatime(String mediatime) {
        this.mediatime = mediatime;
    }

    public String getSendsms() {
        return sendsms;
    }

    public void setSendsms(String sendsms) {
        this.sendsms = sendsms;
    }

    public String getSendWebchat() {
        return sendWebchat;
    }

    public void setSendWebchat(String sendWebchat) {
        this.sendWebchat = sendWebchat;
    }

    /**
     * Unless set, the medias as uploaded, as the screens' own attachment lists are sent: for each
     * item with an uploaded url, that url as media with the local file's name and size.
     */
    public String getMediaPhotoArrs() {
        if (mediaPhotoArrs == null && medias != null) {
            ArrayList<BphotoBean> arrs = new ArrayList<BphotoBean>();
            for (MediaData media : medias) {
                if (media != null && media.qiniuHashToken != null && media.qiniuHashToken.length() > 0) {
                    BphotoBean b = new BphotoBean();
                    b.media = media.qiniuHashToken;
                    if (media.getOriginalDataPath() != null) {
                        File file = new File(media.getOriginalDataPath());
                        if (file.exists()) {
                            b.title = file.getName();
                            b.filesize = file.length();
                        }
                    }
                    arrs.add(b);
                }
            }
            return new Gson().toJson(arrs);
        }
        return mediaPhotoArrs;
    }

    public void setMediaPhotoArrs(String mediaPhotoArrs) {
        this.mediaPhotoArrs = mediaPhotoArrs;
    }

    public ArrayList<MediaData> getMedias() {
        return medias;
    }

    public void setMedias(ArrayList<MediaData> medias) {
        this.medias = medias;
    }

    public BannounceBean getBannounceBean() {
        return bannounceBean;
    }

    public void setBannounceBean(BannounceBean bannounceBean) {
        this.bannounceBean = bannounceBean;
    }
}
