/*
 * Nests plain holders, not Serializable or Parcelable. The outer object wraps one bean with a
 * group number, a count and a list of ExtInfoBean entries. Each entry pairs a number with a
 * WorkInfoEntity.
 */
package com.renronor.idtma.jni.aidl;

import java.util.List;

public class MemberExtInfo {

    private MSGMMGMEMBEREXTINFOBean MSG_MM_GMEMBEREXTINFO;

    public MSGMMGMEMBEREXTINFOBean getMSG_MM_GMEMBEREXTINFO() {
        return MSG_MM_GMEMBEREXTINFO;
    }

    public void setMSG_MM_GMEMBEREXTINFO(MSGMMGMEMBEREXTINFOBean MSG_MM_GMEMBEREXTINFO) {
        this.MSG_MM_GMEMBEREXTINFO = MSG_MM_GMEMBEREXTINFO;
    }

    public static class MSGMMGMEMBEREXTINFOBean {
        private String GNum;
        /**
         * Stored separately from ExtInfo, and nothing here checks that it matches the list size.
         * Loops should use the list's own size.
         */
        private int Count;
        private List<ExtInfoBean> ExtInfo;

        public String getGNum() {
            return GNum;
        }

        public void setGNum(String GNum) {
            this.GNum = GNum;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        /**
         * Returns the stored list reference, which is null until setExtInfo is called.
         */
        public List<ExtInfoBean> getExtInfo() {
            return ExtInfo;
        }

        public void setExtInfo(List<ExtInfoBean> ExtInfo) {
            this.ExtInfo = ExtInfo;
        }

        public static class ExtInfoBean {
            private String Num;
            /**
             * Typed as WorkInfoEntity, not as the nested InfoBean declared below.
             */
            private WorkInfoEntity Info;

            public String getNum() {
                return Num;
            }

            public void setNum(String Num) {
                this.Num = Num;
            }

            public WorkInfoEntity getInfo() {
                return Info;
            }

            public void setInfo(WorkInfoEntity Info) {
                this.Info = Info;
            }

            public static class InfoBean {
                private String LG;

                public String getLG() {
                    return LG;
                }

                public void setLG(String LG) {
                    this.LG = LG;
                }
            }
        }
    }
}
