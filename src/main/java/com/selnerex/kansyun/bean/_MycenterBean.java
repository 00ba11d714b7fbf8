package com.selnerex.kansyun.bean;

/**
 * Reply of myCenter: my lecturer card.
 */
public class _MycenterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** jx_icon "2" hides the lecturer badge, is_teach "2" = may not record lessons, sel_icon_rank "1".."6" = level badge. */
    public static class DataBean {
        private String name, portrait, jx_icon, is_teach, sel_icon_rank, collect_num, fans_num;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }

        public String getJx_icon() {
            return jx_icon;
        }

        public String getIs_teach() {
            return is_teach;
        }

        public String getSel_icon_rank() {
            return sel_icon_rank;
        }

        public String getCollect_num() {
            return collect_num;
        }

        public String getFans_num() {
            return fans_num;
        }
    }
}
