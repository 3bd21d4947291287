package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import java.util.List;

/**
 * One lesson as the lesson-info reply sends it: the lesson's fields with its grades and member
 * list still as objects.
 */
public class LessonGradeBean extends LessonBean {

    public List<Object> memberlist;
    public List<Grade> grades;

    public static class Grade implements Serializable {
        public String orgname;
    }

    /**
     * Copies the stored fields into a plain LessonBean, the form the lesson table keeps.
     */
    public static LessonBean getLessonBean(LessonGradeBean item) {
        LessonBean bean = new LessonBean();
        bean.setLid(item.getLid());
        bean._id = item._id;
        bean.setTitle(item.getTitle());
        bean.setContent(item.getContent());
        bean.setTeacher(item.getTeacher());
        bean.setType_txt(item.getType_txt());
        bean.setCcid(item.getCcid());
        bean.setTopoid(item.getTopoid());
        bean.setIs_register(item.getIs_register());
        bean.setIs_unique(item.getIs_unique());
        bean.setApply_status(item.getApply_status());
        bean.setMax_num(item.getMax_num());
        bean.setMin_num(item.getMin_num());
        bean.setLeft_num(item.getLeft_num());
        bean.setLesson_start_time(item.getLesson_start_time());
        bean.setLesson_end_time(item.getLesson_end_time());
        bean.setApply_start_time(item.getApply_start_time());
        bean.setApply_end_time(item.getApply_end_time());
        bean.setPubtime(item.getPubtime());
        bean.setSchedules(item.getSchedules());
        bean.setGradess(item.getGradess());
        bean.setMemberlists(item.getMemberlists());
        bean.schedule = item.schedule;
        return bean;
    }
}
