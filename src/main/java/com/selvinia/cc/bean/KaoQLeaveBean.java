package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A leave request with its times, kind and the sickness details.
 */
public class KaoQLeaveBean implements Serializable {
    private String id;
    public int status;
    private int leave_type;
    private String leave_time;
    private String start_time;
    private String end_time;
    private String content;
    private String hospital;
    private String visit_time;
    private List<KaoQLeaveTypeBean> leave_time_types;
    private List<KaoQSymptomssBean> symptomss;
    private List<KaoQSymptomssBean> medical_results;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLeave_type() {
        return leave_type;
    }

    public void setLeave_type(int leave_type) {
        this.leave_type = leave_type;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public void setLeave_time(String leave_time) {
        this.leave_time = leave_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public List<KaoQLeaveTypeBean> getLeave_time_types() {
        return leave_time_types;
    }

    public void setLeave_time_types(List<KaoQLeaveTypeBean> leave_time_types) {
        this.leave_time_types = leave_time_types;
    }

    public List<KaoQSymptomssBean> getSymptomss() {
        return symptomss;
    }

    public void setSymptomss(List<KaoQSymptomssBean> symptomss) {
        this.symptomss = symptomss;
    }

    public List<KaoQSymptomssBean> getMedical_results() {
        return medical_results;
    }

    public void setMedical_results(List<KaoQSymptomssBean> medical_results) {
        this.medical_results = medical_results;
    }
}
