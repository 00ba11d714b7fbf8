/*
 * Holds one parsed response with a status code, a message, a count, a URL and a nested DataBean of
 * link, advertisement and action strings. Both classes only store and return values, with no
 * validation, conversion or defaults beyond Java's own, so each value is kept exactly as it was
 * set.
 */
package com.selnerex.kansyun.bean;

public class ADBean {

    /**
     * Primitive, so it reads 0 when never set; a missing status cannot be told apart from a real
     * 0.
     */
    private int status;
    private String msg;
    private DataBean data;
    private int count;
    /**
     * Separate from DataBean.url; setting one never changes the other.
     */
    private String url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested, so it can be built without an ADBean. It shares its simple name with
     * MyGroupsData.DataBean, so code using both must qualify one as ADBean.DataBean.
     */
    public static class DataBean {

        private String indexurl;
        private String url;
        private String advertisement;
        private String advertisement_url;
        private String action;
        private String actionOne;
        private String web_url;
        private String includeShare;
        /**
         * Kept as raw text; any conversion to a time or number is left to callers, and null passes
         * through unchanged.
         */
        private String  colse_time;

        public String getIncludeShare() {
            return includeShare;
        }

        public void setIncludeShare(String includeShare) {
            this.includeShare = includeShare;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getActionOne() {
            return actionOne;
        }

        public void setActionOne(String actionOne) {
            this.actionOne = actionOne;
        }

        public String getIndexurl() {
            return indexurl;
        }

        public void setIndexurl(String indexurl) {
            this.indexurl = indexurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getColse_time() {
            return colse_time;
        }

        public void setColse_time(String colse_time) {
            this.colse_time = colse_time;
        }

        public String getAdvertisement() {
            return advertisement;
        }

        public void setAdvertisement(String advertisement) {
            this.advertisement = advertisement;
        }

        public String getAdvertisement_url() {
            return advertisement_url;
        }

        public void setAdvertisement_url(String advertisement_url) {
            this.advertisement_url = advertisement_url;
        }

        public String getWeb_url() {
            return web_url;
        }

        public void setWeb_url(String web_url) {
            this.web_url = web_url;
        }
    }
}
