/*
 * Serializable holder for a user's standing in a school: role codes, school id and name, profile
 * fields and first class. Every field is private and is reached only through getter and setter
 * pairs that store and return values unchanged.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class UserInfoInSchoolBean implements Serializable {

    /**
     * status:人员的角色，0=游客 1=实习/试用老师 2=正式老师 3=学生 4=学校管理人员	role:学校权限(角色)，0=游客  1=老师，2=家长，4=学校管理人员
     */
	private int status;//1=老师  2=家长	
	/**
	 * Both status and role are raw ints, and no setter checks them against the codes listed above,
	 * so any value is stored exactly as given.
	 */
	private int role;//4=学校管理人员

	private String topoid;
	private String topname;//学校名称
	private String faceimg;
	private String realname;
	private String ccid;
	/**
	 * The password is an ordinary non-transient field, so default Java serialization of this bean
	 * writes it out along with the other fields.
	 */
	private String password;
	private String mobile;
	/**
	 * first_classoid and first_classname are set independently; nothing keeps the id and the name
	 * matched to each other.
	 */
	private String first_classoid;
	private String first_classname;
	private int ismpadmin;// 0非管理员,1是管理员
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getRole() {
		return role;
	}
	public void setRole(int role) {
		this.role = role;
	}
	public String getTopoid() {
		return topoid;
	}
	public void setTopoid(String topoid) {
		this.topoid = topoid;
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
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getFirst_classoid() {
		return first_classoid;
	}
	public void setFirst_classoid(String first_classoid) {
		this.first_classoid = first_classoid;
	}
	public String getFirst_classname() {
		return first_classname;
	}
	public void setFirst_classname(String first_classname) {
		this.first_classname = first_classname;
	}
	public int getIsmpadmin() {
		return ismpadmin;
	}
	public void setIsmpadmin(int ismpadmin) {
		this.ismpadmin = ismpadmin;
	}

}
