/*
 * Serializable model for relations between base data. Each BaseDataRlnBean links a ParentBean to a
 * PkBasedataList of members under an RlnKind string. ParentBean carries only the name, sequence
 * and kind strings that PkBaseDataBean also has. The capitalised field names act as JSON keys
 * under Gson's default naming.
 */
package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;
import java.util.List;

public class PkBaseDataRlnList implements Serializable{

    /**
     * Null until set or parsed.
     */
    private List<BaseDataRlnBean> BaseDataRln;

    public List<BaseDataRlnBean> getBaseDataRln() {
        return BaseDataRln;
    }

    public void setBaseDataRln(List<BaseDataRlnBean> BaseDataRln) {
        this.BaseDataRln = BaseDataRln;
    }

    /**
     * One relation entry; all nested types are Serializable, so the whole entry can be
     * Java-serialized.
     */
    public static class BaseDataRlnBean implements Serializable {

        private ParentBean Parent;
        private String RlnKind;
        /**
         * Its BaseData may arrive as one object or as an array when PkBaseDataListAdapter is used.
         */
        private PkBasedataList Members;

        public ParentBean getParent() {
            return Parent;
        }

        public void setParent(ParentBean Parent) {
            this.Parent = Parent;
        }

        public String getRlnKind() {
            return RlnKind;
        }

        public void setRlnKind(String RlnKind) {
            this.RlnKind = RlnKind;
        }

        public PkBasedataList getMembers() {
            return Members;
        }

        public void setMembers(PkBasedataList Members) {
            this.Members = Members;
        }

        /**
         * Holds only three string fields.
         */
        public static class ParentBean implements Serializable {

            private String Name;
            private String Sequence;
            private String Kind;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getSequence() {
                return Sequence;
            }

            public void setSequence(String Sequence) {
                this.Sequence = Sequence;
            }

            public String getKind() {
                return Kind;
            }

            public void setKind(String Kind) {
                this.Kind = Kind;
            }
        }
    }
}
