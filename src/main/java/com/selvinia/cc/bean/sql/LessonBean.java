package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.Schedule;
import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * A course lesson; lid holds the server's _id once stored. schedules, gradess and memberlists keep
 * the lists as JSON text.
 */
public class LessonBean extends DataSupport implements Serializable {
    private String lid;
    public String _id;
    private String title;
    private String content;
    private String teacher;
    private String type_txt;
    private String ccid;
    private int topoid;
    private int is_register;
    private int is_unique;
    private int apply_status;
    private int max_num;
    private int min_num;
    private int left_num;
    private long lesson_start_time;
    private long lesson_end_time;
    private long apply_start_time;
    private long apply_end_time;
    private long pubtime;
    private String schedules;
    private String gradess;
    private String memberlists;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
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

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getType_txt() {
        return type_txt;
    }

    public void setType_txt(String type_txt) {
        this.type_txt = type_txt;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public int getTopoid() {
        return topoid;
    }

    public void setTopoid(int topoid) {
        this.topoid = topoid;
    }

    public int getIs_register() {
        return is_register;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public int getIs_unique() {
        return is_unique;
    }

    public void setIs_unique(int is_unique) {
        this.is_unique = is_unique;
    }

    public int getApply_status() {
        return apply_status;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getMin_num() {
        return min_num;
    }

    public void setMin_num(int min_num) {
        this.min_num = min_num;
    }

    public int getLeft_num() {
        return left_num;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public long getLesson_start_time() {
        return lesson_start_time;
    }

    public void setLesson_start_time(long lesson_start_time) {
        this.lesson_start_time = lesson_start_time;
    }

    public long getLesson_end_time() {
        return lesson_end_time;
    }

    public void setLesson_end_time(long lesson_end_time) {
        this.lesson_end_time = lesson_end_time;
    }

    public long getApply_start_time() {
        return apply_start_time;
    }

    public void setApply_start_time(long apply_start_time) {
        this.apply_start_time = apply_start_time;
    }

    public long getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(long apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public long getPubtime() {
        return pubtime;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public String getSchedules() {
        return schedules;
    }

    public void setSchedules(String schedules) {
        this.schedules = schedules;
    }

    public String getGradess() {
        return gradess;
    }

    public void setGradess(String gradess) {
        this.gradess = gradess;
    }

    public String getMemberlists() {
        return memberlists;
    }

    public void setMemberlists(String memberlists) {
        this.memberlists = memberlists;
    }

    @Column(ignore = true)
    public List<Schedule> schedule;
}
