/*
 * Serializable schema part of a schedule response: an id, a name, an int mode and two arrays, each
 * wrapped in a single-field bean.
 */
package com.selvinia.cc.ui.zbpk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PkSchema implements Serializable{

    private String TSJWID;
    private String Name;
    /**
     * Primitive int, so a missing value reads as 0.
     */
    private int RecycleMode;
    /**
     * A wrapper object may be null, and its inner list separately null, so readers need two
     * checks.
     */
    private WorkdayArrBean WorkdayArr;
    private SectionSizeArrBean SectionSizeArr;

    public String getTSJWID() {
        return TSJWID;
    }

    public void setTSJWID(String TSJWID) {
        this.TSJWID = TSJWID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getRecycleMode() {
        return RecycleMode;
    }

    public void setRecycleMode(int RecycleMode) {
        this.RecycleMode = RecycleMode;
    }

    public WorkdayArrBean getWorkdayArr() {
        return WorkdayArr;
    }

    public void setWorkdayArr(WorkdayArrBean WorkdayArr) {
        this.WorkdayArr = WorkdayArr;
    }

    public SectionSizeArrBean getSectionSizeArr() {
        return SectionSizeArr;
    }

    public void setSectionSizeArr(SectionSizeArrBean SectionSizeArr) {
        this.SectionSizeArr = SectionSizeArr;
    }

    public static class WorkdayArrBean implements Serializable {

        @SerializedName("boolean")
        private List<Boolean> booleanX;

        public List<Boolean> getBooleanX() {
            return booleanX;
        }

        public void setBooleanX(List<Boolean> booleanX) {
            this.booleanX = booleanX;
        }
    }

    /**
     * Same pattern as WorkdayArrBean, with "int" mapped onto intX.
     */
    public static class SectionSizeArrBean implements Serializable {

        @SerializedName("int")
        private List<Integer> intX;

        public List<Integer> getIntX() {
            return intX;
        }

        public void setIntX(List<Integer> intX) {
            this.intX = intX;
        }
    }
}
