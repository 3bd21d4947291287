package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.UserInfoInSchoolBean;
import com.selvinia.cc.bean.UserTypeBean;
import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * The signed-in account as the server sends it and as it is kept on the device.
 */
public class Clientuser extends LitePalSupport implements Serializable {
    private String clientid;
    private String mobile;
    private String ostype;
    private String passwd;
    private String ccid;
    private String uuid;
    private String roles;
    private String pushs;
    private String logics;
    private String usertypes;
    private int multiuser;
    private String version;
    private String url;
    public int status;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOstype() {
        return ostype;
    }

    public void setOstype(String ostype) {
        this.ostype = ostype;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getCcid() {
        return ccid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getPushs() {
        return pushs;
    }

    public void setPushs(String pushs) {
        this.pushs = pushs;
    }

    public String getLogics() {
        return logics;
    }

    public void setLogics(String logics) {
        this.logics = logics;
    }

    public String getUsertypes() {
        return usertypes;
    }

    public void setUsertypes(String usertypes) {
        this.usertypes = usertypes;
    }

    public int getMultiuser() {
        return multiuser;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    @Column(ignore = true)
    public String[] push;
    @Column(ignore = true)
    public String[] logic;
    @Column(ignore = true)
    public List<UserTypeBean> usertype;
    @Column(ignore = true)
    public List<String> special_type;
    @Column(ignore = true)
    public UserInfoInSchoolBean userInfoInSchool;
}
