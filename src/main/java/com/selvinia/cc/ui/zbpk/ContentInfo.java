package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;

/**
 * 内容描述: one cell of the schedule grid, at row hid and column lid.
 */
public class ContentInfo implements Serializable {

    private int cid;
    private int hid;
    private int lid;
    private String lieDesc;
    private String hangDesc;
    private int section;
    private int sectionOrder;
    private String content;
    private String subjectName;
    private String teacherName;
    private String roomName;
    private String className;
    private String description;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getLieDesc() {
        return lieDesc;
    }

    public void setLieDesc(String lieDesc) {
        this.lieDesc = lieDesc;
    }

    public String getHangDesc() {
        return hangDesc;
    }

    public void setHangDesc(String hangDesc) {
        this.hangDesc = hangDesc;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
