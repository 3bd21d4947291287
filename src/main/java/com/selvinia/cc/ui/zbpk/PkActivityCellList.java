/*
 * Serializable model for a list of activity cells. Each cell carries a kind, a name, a TimeBean of
 * four integers and a PkBasedataList of members. Every nested type and field type must itself be
 * Serializable for Java serialization to succeed, which is why the inner classes implement it. The
 * fields have no annotations, so a parser using Gson's default naming must see JSON keys spelled
 * exactly like the capitalised field names.
 */
package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;
import java.util.List;

public class PkActivityCellList implements Serializable {

    /**
     * Can be null until set or parsed; callers should check before iterating.
     */
    private List<ActivityCellBean> ActivityCell;

    public List<ActivityCellBean> getActivityCell() {
        return ActivityCell;
    }

    public void setActivityCell(List<ActivityCellBean> ActivityCell) {
        this.ActivityCell = ActivityCell;
    }

    /**
     * One entry of the list; Members_Squad reuses PkBasedataList, so its members come out as a
     * list whether PkBaseDataListAdapter reads BaseData as one object or as an array.
     */
    public static class ActivityCellBean implements Serializable {

        private String CellKind;
        private String Name;
        private TimeBean Time;
        private PkBasedataList Members_Squad;

        public String getCellKind() {
            return CellKind;
        }

        public void setCellKind(String CellKind) {
            this.CellKind = CellKind;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public TimeBean getTime() {
            return Time;
        }

        public void setTime(TimeBean Time) {
            this.Time = Time;
        }

        public PkBasedataList getMembers_Squad() {
            return Members_Squad;
        }

        public void setMembers_Squad(PkBasedataList Members_Squad) {
            this.Members_Squad = Members_Squad;
        }

        /**
         * Four plain int fields that default to 0 when a key is absent.
         */
        public static class TimeBean implements Serializable {

            private int Day;
            private int Section;
            private int SectionsOrder;
            private int OddEven;

            public int getDay() {
                return Day;
            }

            public void setDay(int Day) {
                this.Day = Day;
            }

            public int getSection() {
                return Section;
            }

            public void setSection(int Section) {
                this.Section = Section;
            }

            public int getSectionsOrder() {
                return SectionsOrder;
            }

            public void setSectionsOrder(int SectionsOrder) {
                this.SectionsOrder = SectionsOrder;
            }

            public int getOddEven() {
                return OddEven;
            }

            public void setOddEven(int OddEven) {
                this.OddEven = OddEven;
            }
        }


    }

}
