/*
 * Wraps a service reply: a code, two boolean success flags, error and success messages, error
 * stack-trace details, and one DataBean with group ID, name, icon, owner and system fields. It
 * only stores values and renders them in toString; nothing here reconciles flag with
 * serviceSucceed or interprets code.
 */
package com.selnerex.kansyun.bean;

import java.util.List;

public class MyGroupsData {

    /**
     * code, errorMessage and successMsg are typed Object, so their runtime type depends on
     * whatever fills them; check with instanceof before casting.
     */
    private Object code;
    /**
     * flag and serviceSucceed are primitives that read false until set, so an unset reply looks
     * like a failed one.
     */
    private boolean flag;
    private Object errorMessage;
    private Object successMsg;
    private DataBean data;
    private String fullErrStackTraceStr;
    private boolean serviceSucceed;
    /**
     * Through List<?>, elements can only be read as Object, and nothing except null can be added.
     */
    private List<?> errStatckTrace;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Object getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(Object successMsg) {
        this.successMsg = successMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    public String getFullErrStackTraceStr() {
        return fullErrStackTraceStr;
    }

    public void setFullErrStackTraceStr(String fullErrStackTraceStr) {
        this.fullErrStackTraceStr = fullErrStackTraceStr;
    }

    public boolean isServiceSucceed() {
        return serviceSucceed;
    }

    public void setServiceSucceed(boolean serviceSucceed) {
        this.serviceSucceed = serviceSucceed;
    }

    public List<?> getErrStatckTrace() {
        return errStatckTrace;
    }

    public void setErrStatckTrace(List<?> errStatckTrace) {
        this.errStatckTrace = errStatckTrace;
    }

    /**
     * String fields are wrapped in single quotes and the others are not, so a null
     * fullErrStackTraceStr prints as 'null', which looks the same as the text null. data is
     * rendered through DataBean.toString.
     */
    @Override
    public String toString() {
        return "MyGroupsData{" +
                "code=" + code +
                ", flag=" + flag +
                ", errorMessage=" + errorMessage +
                ", successMsg=" + successMsg +
                ", data=" + data +
                ", fullErrStackTraceStr='" + fullErrStackTraceStr + '\'' +
                ", serviceSucceed=" + serviceSucceed +
                ", errStatckTrace=" + errStatckTrace +
                '}';
    }

    /**
     * Static nested and named like ADBean.DataBean, so importing both needs qualified names.
     */
    public static class DataBean {

        private int iIsSystem;
        private String strGroupId;
        private int lOwnerId;
        private String urlGroupIcon;
        private String strGroupName;
        private Object strGroupDesc;

        public String getStrGroupId() {
            return strGroupId;
        }

        public void setStrGroupId(String strGroupId) {
            this.strGroupId = strGroupId;
        }

        /**
         * By java.beans naming, getLOwnerId and getIIsSystem expose properties LOwnerId and
         * IIsSystem. Bean-property tools therefore see those names, while field-based mappers see
         * lOwnerId and iIsSystem.
         */
        public int getLOwnerId() {
            return lOwnerId;
        }

        public void setLOwnerId(int lOwnerId) {
            this.lOwnerId = lOwnerId;
        }

        public String getUrlGroupIcon() {
            return urlGroupIcon;
        }

        public void setUrlGroupIcon(String urlGroupIcon) {
            this.urlGroupIcon = urlGroupIcon;
        }

        public int getIIsSystem() {
            return iIsSystem;
        }

        public void setIIsSystem(int iIsSystem) {
            this.iIsSystem = iIsSystem;
        }

        public String getStrGroupName() {
            return strGroupName;
        }

        public void setStrGroupName(String strGroupName) {
            this.strGroupName = strGroupName;
        }

        public Object getStrGroupDesc() {
            return strGroupDesc;
        }

        public void setStrGroupDesc(Object strGroupDesc) {
            this.strGroupDesc = strGroupDesc;
        }

        /**
         * With iIsSystem 0, strGroupId "g1" and the rest unset, this prints DataBean{iIsSystem=0,
         * strGroupId='g1', lOwnerId=0, urlGroupIcon='null', strGroupName='null',
         * strGroupDesc=null}.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "iIsSystem=" + iIsSystem +
                    ", strGroupId='" + strGroupId + '\'' +
                    ", lOwnerId=" + lOwnerId +
                    ", urlGroupIcon='" + urlGroupIcon + '\'' +
                    ", strGroupName='" + strGroupName + '\'' +
                    ", strGroupDesc=" + strGroupDesc +
                    '}';
        }
    }
}
