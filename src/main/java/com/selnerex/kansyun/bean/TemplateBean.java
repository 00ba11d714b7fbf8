/*
 * Maps both template list replies into one shape: data wraps template_list, and each row is
 * Serializable so it can be passed on its own. setUsing is the only setter, so a caller can switch
 * the in-use flag on rows locally without reloading the list. For example, it can set the chosen
 * row to "1" and every other row to "2". All other fields keep their deserialized values.
 */
package com.selnerex.kansyun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of templateList / twocodeList: data.template_list, one row per shop homepage or QR-card
 * template; using is "1" for the template in use, "2" otherwise. Rows travel in Intents (Serializable).
 */
public class TemplateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TemplateListBean> template_list;

        public List<TemplateListBean> getTemplate_list() {
            return template_list;
        }

        public static class TemplateListBean implements Serializable {
            /**
             * Fixed so that serialized rows stay readable after compatible changes to this class.
             */
            private static final long serialVersionUID = 1L;

            private String template;
            private String tem_pic;
            private String thumb_pic;
            private String using;
            private String view_url;
            private String share_content_type;

            public String getTemplate() {
                return template;
            }

            public String getTem_pic() {
                return tem_pic;
            }

            public String getThumb_pic() {
                return thumb_pic;
            }

            public String getUsing() {
                return using;
            }

            public void setUsing(String using) {
                this.using = using;
            }

            public String getView_url() {
                return view_url;
            }

            public String getShare_content_type() {
                return share_content_type;
            }
        }
    }
}
