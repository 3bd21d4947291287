/*
 * Root object for a schedule fetch result: a status int plus a nested ScheduleGetResult whose Key
 * groups the schema, base data, relations, lesson cells and activity cells.
 */
package com.selvinia.cc.ui.zbpk;

/**
 * Unlike the parts under KeyBean, these wrappers are not Serializable, so only the inner parts can
 * be passed as Serializable extras.
 */
public class ScheduleGetReponse {

    /**
     * Lowercase here while the other fields are capitalized; the mapped key must match this exact
     * spelling.
     */
    private int status;
    /**
     * Reaching any part means going through ScheduleGetResult, then Key, then the part. Each level
     * can be null when its key is missing, so check each step.
     */
    private ScheduleGetResultBean ScheduleGetResult;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ScheduleGetResultBean getScheduleGetResult() {
        return ScheduleGetResult;
    }

    public void setScheduleGetResult(ScheduleGetResultBean ScheduleGetResult) {
        this.ScheduleGetResult = ScheduleGetResult;
    }

    public static class ScheduleGetResultBean {

        private KeyBean Key;

        public KeyBean getKey() {
            return Key;
        }

        public void setKey(KeyBean Key) {
            this.Key = Key;
        }

        public static class KeyBean {
            private PkSchema Schema;
            private PkBasedataList BaseDataList;
            private PkBaseDataRlnList BaseDataRlnList;
            private PkLessonCellList LessonCellList;
            private PkActivityCellList ActivityCellList;

            public PkSchema getSchema() {
                return Schema;
            }

            public void setSchema(PkSchema Schema) {
                this.Schema = Schema;
            }

            public PkBasedataList getBaseDataList() {
                return BaseDataList;
            }

            public void setBaseDataList(PkBasedataList BaseDataList) {
                this.BaseDataList = BaseDataList;
            }

            public PkBaseDataRlnList getBaseDataRlnList() {
                return BaseDataRlnList;
            }

            public void setBaseDataRlnList(PkBaseDataRlnList BaseDataRlnList) {
                this.BaseDataRlnList = BaseDataRlnList;
            }

            public PkLessonCellList getLessonCellList() {
                return LessonCellList;
            }

            public void setLessonCellList(PkLessonCellList LessonCellList) {
                this.LessonCellList = LessonCellList;
            }

            public PkActivityCellList getActivityCellList() {
                return ActivityCellList;
            }

            public void setActivityCellList(PkActivityCellList ActivityCellList) {
                this.ActivityCellList = ActivityCellList;
            }
        }
    }



}
