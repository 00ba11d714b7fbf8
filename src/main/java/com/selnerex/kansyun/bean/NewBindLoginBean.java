/*
 * Maps the reply shared by the login calls: status and msg at the top, then data with the user's
 * id, token, profile fields and two nested objects, address and shop. There are no setters, so
 * values come only from reflective deserialization. status is an int and reads 0 when its key is
 * missing. Callers should check status before reading data and null-check getAddress() and
 * getShop(), since either can be absent.
 */
package com.selnerex.kansyun.bean;

/**
 * Reply of the login calls (newLogin, initThirdLogin, bindThirdPhone, newSetPassWord).
 * address and shop are absent when the user has none.
 */
public class NewBindLoginBean {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Nothing here makes sure that uid or token is present; a reply without them leaves both
         * null.
         */
        private String uid;
        private String token;
        private String type;
        private String mobile;
        /**
         * The same nickrname spelling appears in RegistOrChangePwdBean and RadarSearchResultBean,
         * so code that reads a nickname from any of these replies calls getNickrname.
         */
        private String nickrname;
        private String gender;
        private String headportraits;
        private String reg_time;
        private String weixin;
        private String is_pup;
        private AddressBean address;
        private ShopBean shop;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickrname() {
            return nickrname;
        }

        public String getGender() {
            return gender;
        }

        public String getHeadportraits() {
            return headportraits;
        }

        public String getReg_time() {
            return reg_time;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getIs_pup() {
            return is_pup;
        }

        public AddressBean getAddress() {
            return address;
        }

        public ShopBean getShop() {
            return shop;
        }

        public static class AddressBean {
            private String addresid;
            private String shr_mobile;
            private String consignee_username;
            private String address_str;

            public String getAddresid() {
                return addresid;
            }

            public String getShr_mobile() {
                return shr_mobile;
            }

            public String getConsignee_username() {
                return consignee_username;
            }

            public String getAddress_str() {
                return address_str;
            }
        }

        /**
         * ShopBean has its own weixin, separate from DataBean's weixin, so the user's value and
         * the shop's value can differ.
         */
        public static class ShopBean {
            private String sel_id;
            private String sel_name;
            private String weixin;
            private String sel_password;

            public String getSel_id() {
                return sel_id;
            }

            public String getSel_name() {
                return sel_name;
            }

            public String getWeixin() {
                return weixin;
            }

            public String getSel_password() {
                return sel_password;
            }
        }
    }
}
