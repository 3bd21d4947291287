package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a pupil's attendance or meal report, with the leave and sickness details.
 */
public class AttendMealReportSingleDetailBean implements Serializable {
    private int leave_type;
    private String leave_time;
    private String meal_time;
    private String content;
    private String hospital;
    private String visit_time;
    private List<KaoQMealTimeTypeBean> meal_time_types;
    private List<KaoQLeaveTypeBean> leave_time_types;
    private List<KaoQSymptomssBean> symptomss;
    private List<KaoQSymptomssBean> medical_results;

    public int getLeave_type() {
        return leave_type;
    }

    public String getLeave_time() {
        return leave_time;
    }

    public String getMeal_time() {
        return meal_time;
    }

    public String getContent() {
        return content;
    }

    public String getHospital() {
        return hospital;
    }

    public String getVisit_time() {
        return visit_time;
    }

    public List<KaoQMealTimeTypeBean> getMeal_time_types() {
        return meal_time_types;
    }

    public List<KaoQLeaveTypeBean> getLeave_time_types() {
        return leave_time_types;
    }

    public List<KaoQSymptomssBean> getSymptomss() {
        return symptomss;
    }

    public List<KaoQSymptomssBean> getMedical_results() {
        return medical_results;
    }
}
