/*
 * Extends FileBean with its own private copy of each field and overrides every accessor to use
 * those copies, so a FileDownloadBean keeps its data in the fields declared here, whatever
 * FileBean itself stores. The two static setContent overloads convert between the types by copying
 * values field by field into a new object. Which overload runs is chosen at compile time from the
 * argument's declared type, not its runtime type.
 */
package com.selvinia.cc.bean;

public class FileDownloadBean extends FileBean {
    /**
     * Public id with no accessor; neither setContent overload copies it.
     */
    public String _id;
    private String file_id;
    private String ccid;
    private String oid;
    private String mobile;// 手机号
    private String media;// 文件路径media
    private long filesize;// 文件大小
    private long mediatime;// 上传时间
    private String title;
    private String desc;
    /**
     * Public array that getLocation and setLocation also reach; setContent does not copy it.
     */
    public String[] location;
    private String orgname;// 组织名称
    private String download_url;// 下载的完整路径
    private String realname;// 创建人姓名
    private String faceimg;// 创建人头像， 相对路径

    /**
     * Overridden so that file_id is read from this subclass's field; the same holds for every
     * accessor below, even when it is called through a FileBean reference.
     */
    @Override
    public String getFile_id() {
        return file_id;
    }

    @Override
    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    @Override
    public String getCcid() {
        return ccid;
    }

    @Override
    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    @Override
    public String getOid() {
        return oid;
    }

    @Override
    public void setOid(String oid) {
        this.oid = oid;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getMedia() {
        return media;
    }

    @Override
    public void setMedia(String media) {
        this.media = media;
    }

    @Override
    public long getMediatime() {
        return mediatime;
    }

    @Override
    public void setMediatime(long mediatime) {
        this.mediatime = mediatime;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String[] getLocation() {
        return location;
    }

    @Override
    public void setLocation(String[] location) {
        this.location = location;
    }

    @Override
    public String getOrgname() {
        return orgname;
    }

    @Override
    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    @Override
    public String getDownload_url() {
        return download_url;
    }

    @Override
    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    @Override
    public String getRealname() {
        return realname;
    }

    @Override
    public void setRealname(String realname) {
        this.realname = realname;
    }

    @Override
    public long getFilesize() {
        return filesize;
    }

    @Override
    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    @Override
    public String getFaceimg() {
        return faceimg;
    }

    @Override
    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    /**
     * Builds a new FileDownloadBean from any FileBean by copying eleven fields, while desc,
     * mobile, location and _id stay null. Because the getters are virtual, a FileDownloadBean
     * passed in through a FileBean reference supplies the values from its own overridden fields.
     */
    public static FileDownloadBean setContent(FileBean fileBean) {
        FileDownloadBean downloadBean = new FileDownloadBean();
        // A null argument still yields a non-null bean, holding null strings and 0 for filesize
        // and mediatime.
        if (fileBean != null) {
            downloadBean.setCcid(fileBean.getCcid());
            downloadBean.setDownload_url(fileBean.getDownload_url());
            downloadBean.setFile_id(fileBean.getFile_id());
            downloadBean.setOid(fileBean.getOid());
            downloadBean.setOrgname(fileBean.getOrgname());
            downloadBean.setTitle(fileBean.getTitle());
            downloadBean.setMediatime(fileBean.getMediatime());
            downloadBean.setMedia(fileBean.getMedia());
            downloadBean.setRealname(fileBean.getRealname());
            downloadBean.setFaceimg(fileBean.getFaceimg());
            downloadBean.setFilesize(fileBean.getFilesize());
        }
        return downloadBean;
    }

    /**
     * Reverse copy into a plain FileBean using the same eleven fields. Java picks this overload
     * for a FileDownloadBean-typed argument and also for a literal null, since it is the more
     * specific of the two, so setContent(null) returns an empty FileBean.
     */
    public static FileBean setContent(FileDownloadBean fileBean) {
        // A plain FileBean instance, so the setters called on it are FileBean's own, not the
        // overrides in this class.
        FileBean downloadBean = new FileBean();
        if (fileBean != null) {
            downloadBean.setCcid(fileBean.getCcid());
            downloadBean.setDownload_url(fileBean.getDownload_url());
            downloadBean.setFile_id(fileBean.getFile_id());
            downloadBean.setOid(fileBean.getOid());
            downloadBean.setOrgname(fileBean.getOrgname());
            downloadBean.setTitle(fileBean.getTitle());
            downloadBean.setMediatime(fileBean.getMediatime());
            downloadBean.setMedia(fileBean.getMedia());
            downloadBean.setRealname(fileBean.getRealname());
            downloadBean.setFaceimg(fileBean.getFaceimg());
            downloadBean.setFilesize(fileBean.getFilesize());
        }
        return downloadBean;
    }
}
