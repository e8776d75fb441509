/*
 * Wraps a list of group members for Java serialization. Each MemberBean holds numeric codes and
 * strings along with three view-side values: checked, isSelect and sortLetters. The whole graph
 * serializes only if the list object stored at runtime is itself Serializable, such as an
 * ArrayList; otherwise writing it throws NotSerializableException. Neither class declares
 * serialVersionUID, so Java derives one from the class shape, and changing fields can stop
 * previously serialized instances from reading back.
 */
package com.renronor.idtma.jni.aidl;

import java.io.Serializable;
import java.util.List;

public class Member implements Serializable {


    /**
     * Stored by reference and null until setMember is called. The getter hands back the same list,
     * so edits through it change this object's contents.
     */
    private List<MemberBean> Member;

    public List<MemberBean> getMember() {
        return Member;
    }

    public void setMember(List<MemberBean> Member) {
        this.Member = Member;
    }

    /**
     * Declared static, so instances carry no hidden reference to an outer Member and serialize on
     * their own.
     */
    public static class MemberBean implements Serializable {
        private int Prio;
        private int Type;
        private int UTType;
        private int Attr;
        private String Num;
        private String Name;
        private String AGNum;
        private int ChanNum;
        private int Status;
        private int FGCount;
        private String FGNum;
        /**
         * 锁组文字标记
         */
        private String lockGroup;
        /**
         * checked and isSelect are two independent flags, each with its own accessor, and both
         * default to false. Setting one does not change the other.
         */
        private boolean checked;
        /**
         * Only stored and returned here. Nothing in this class computes it from Name.
         */
        private String sortLetters;
        private boolean isSelect;

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public boolean isSelect() {
            return isSelect;
        }

        /**
         * The parameter is named select, but it writes the isSelect field that isSelect() returns.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getPrio() {
            return Prio;
        }

        public void setPrio(int Prio) {
            this.Prio = Prio;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getUTType() {
            return UTType;
        }

        public void setUTType(int UTType) {
            this.UTType = UTType;
        }

        public int getAttr() {
            return Attr;
        }

        public void setAttr(int Attr) {
            this.Attr = Attr;
        }

        public String getNum() {
            return Num;
        }

        public void setNum(String Num) {
            this.Num = Num;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getAGNum() {
            return AGNum;
        }

        public void setAGNum(String AGNum) {
            this.AGNum = AGNum;
        }

        public int getChanNum() {
            return ChanNum;
        }

        public void setChanNum(int ChanNum) {
            this.ChanNum = ChanNum;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getFGCount() {
            return FGCount;
        }

        public void setFGCount(int FGCount) {
            this.FGCount = FGCount;
        }

        public String getFGNum() {
            return FGNum;
        }

        public void setFGNum(String FGNum) {
            this.FGNum = FGNum;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getLockGroup() {
            return lockGroup;
        }

        public void setLockGroup(String lockGroup) {
            this.lockGroup = lockGroup;
        }
    }
}
