/*
 * Serializable model of a timetable's lesson cells: a list wrapper whose entries each hold two
 * strings, a subject, a time and four member lists. The fields keep capitalized names with no
 * @SerializedName, so Gson-style name mapping must match them exactly. Every nested bean
 * implements Serializable, so a whole list can go through Java serialization.
 */
package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;
import java.util.List;

public class PkLessonCellList implements Serializable {

    /**
     * Null until set, so callers iterating it must handle null.
     */
    private List<LessonCellBean> LessonCell;

    public List<LessonCellBean> getLessonCell() {
        return LessonCell;
    }

    /**
     * Stores the given list reference directly; later changes to that list show here.
     */
    public void setLessonCell(List<LessonCellBean> LessonCell) {
        this.LessonCell = LessonCell;
    }

    /**
     * Serializing a cell also writes its PkBasedataList members, so those must be Serializable at
     * runtime or writing throws NotSerializableException.
     */
    public static class LessonCellBean implements Serializable {

        /**
         * Kept as raw strings, not parsed or checked here.
         */
        private String CellGroup;
        private String CellKind;
        private SubjectBean Subject;
        private TimeBean Time;
        /**
         * Four lists of one type, told apart only by field name; a cell may leave any of them
         * null.
         */
        private PkBasedataList Members_Squad;
        private PkBasedataList Members_Teacher;
        private PkBasedataList Members_Classroom;
        private PkBasedataList Members_Student;

        public String getCellGroup() {
            return CellGroup;
        }

        public void setCellGroup(String CellGroup) {
            this.CellGroup = CellGroup;
        }

        public String getCellKind() {
            return CellKind;
        }

        public void setCellKind(String CellKind) {
            this.CellKind = CellKind;
        }

        public SubjectBean getSubject() {
            return Subject;
        }

        public void setSubject(SubjectBean Subject) {
            this.Subject = Subject;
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

        public PkBasedataList getMembers_Teacher() {
            return Members_Teacher;
        }

        public void setMembers_Teacher(PkBasedataList Members_Teacher) {
            this.Members_Teacher = Members_Teacher;
        }

        public PkBasedataList getMembers_Classroom() {
            return Members_Classroom;
        }

        public void setMembers_Classroom(PkBasedataList Members_Classroom) {
            this.Members_Classroom = Members_Classroom;
        }

        public PkBasedataList getMembers_Student() {
            return Members_Student;
        }

        public void setMembers_Student(PkBasedataList Members_Student) {
            this.Members_Student = Members_Student;
        }

        /**
         * Subject carried as two plain strings, with no validation on either.
         */
        public static class SubjectBean implements Serializable {

            private String Name;
            private String Kind;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getKind() {
                return Kind;
            }

            public void setKind(String Kind) {
                this.Kind = Kind;
            }
        }

        /**
         * Four int slots. Primitives read as 0 when a key is absent or a setter is never called,
         * so 0 cannot be told apart from a missing value.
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
