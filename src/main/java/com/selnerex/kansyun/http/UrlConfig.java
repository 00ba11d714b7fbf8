package com.selnerex.kansyun.http;

import android.os.Environment;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * Addresses of the server calls and H5 pages. Every URL is built on the base address, a setting:
 * the system property {@code kansyun.server} ("host:port"), by default the stand-in server on this
 * machine. Routes follow the server's {@code index.php?g=..&m=..&a=..} scheme. Calls go over TLS
 * (https), except to a server on this machine's loopback, whose traffic stays on the machine.
 */
public class UrlConfig {
    /**
     * The property has to be set before UrlConfig is first loaded, because the static block reads
     * it once. A later change takes effect only through resetServerUrl.
     */
    public static final String SERVER_PROPERTY = "kansyun.server";
    /** Host (and port) of the server, without scheme. */
    public static String NET;
    /** "https://", or "http://" for a loopback server. */
    public static String SCHEME;
    /** Absolute base address ending in "/" (Retrofit base and prefix of relative image paths). */
    public static String BASE_URL;
    /** Folder where the avatar taken with the camera is kept. */
    public static String fileSD = Environment.getExternalStorageDirectory().getPath() + "/kansyun";

    static {
        // Runs after the fileSD initializer above it, so all static fields are set when any method
        // is first called.
        resetServerUrl(2);
    }

    /** Chooses the server (1 test, 2 release, other debug); all of them are read from the setting here. */
    public static void resetServerUrl(int type) {
        NET = System.getProperty(SERVER_PROPERTY, "127.0.0.1:8008");
        SCHEME = NET.matches("(127\\.0\\.0\\.1|localhost)(:\\d+)?") ? "http://" : "https://";
        BASE_URL = SCHEME + NET + "/";
    }

    private static String url(String route) {
        return BASE_URL + "index.php?" + route;
    }

    /** Suffix added to H5 page addresses. */
    public static String ADDVERSION() {
        // Starts with "&", so it goes after an address that already has a query, as in
        // ActivityIntroduced.
        return "&version=3.0";
    }

    /**
     * Qiniu SDK setting for the app's uploads: they go to the server's Qiniu-style form upload
     * ({@code /qiniu}) instead of Qiniu's cloud, every file in one form post (no chunked upload).
     */
    public static Configuration qiniuConfig() {
        return new Configuration.Builder().zone(new FixedZone(new String[]{NET + "/qiniu"}))
                .useHttps("https://".equals(SCHEME)).putThreshhold(Integer.MAX_VALUE).build();
    }

    /** Suffix that asks the file server for the first frame of a video as an image. */
    public static String videoFirstImage() {
        // Starts with "?", so it goes after a bare file address that has no query yet.
        return "?vframe=jpg";
    }

    public static String ACTIVITYADDORDER() {
        // The action value is passed exactly as written, capital letters included. For these app
        // routes the action name matches the method name.
        return url("g=api&m=app&a=ACTIVITYADDORDER");
    }

    public static String Active_order() {
        return url("g=api&m=app&a=Active_order");
    }

    public static String CHANGEINTERESTSELLERMAIN() {
        return url("g=api&m=app&a=CHANGEINTERESTSELLERMAIN");
    }

    public static String GEEK_CAPTURE() {
        return url("g=api&m=app&a=GEEK_CAPTURE");
    }

    /**
     * The method name differs from the route, which is the versions module's get action.
     */
    public static String GETVERSIONSMAIN() {
        return url("g=api&m=versions&a=get");
    }

    public static String GOODUNIT() {
        // The route is the goods module's get_goods_list action, not an app action.
        return url("g=api&m=goods&a=get_goods_list");
    }

    public static String HOME_FORPOP() {
        return url("g=api&m=app&a=HOME_FORPOP");
    }

    public static String HOME_GETDATE() {
        return url("g=api&m=app&a=HOME_GETDATE");
    }

    public static String HOME_NOTEPAPER() {
        return url("g=api&m=app&a=HOME_NOTEPAPER");
    }

    public static String Inviting_code() {
        return url("g=api&m=app&a=Inviting_code");
    }

    public static String Lowteam() {
        return url("g=api&m=app&a=Lowteam");
    }

    public static String Lowteamlist() {
        return url("g=api&m=app&a=Lowteamlist");
    }

    public static String MAIN_BECOMEUNGER() {
        // This route and the others in the home group with the page module are H5 page addresses,
        // not API calls.
        return url("g=home&m=page&a=MAIN_BECOMEUNGER");
    }

    public static String MAIN_FULISHE() {
        return url("g=home&m=page&a=MAIN_FULISHE");
    }

    public static String MAIN_SEARCH() {
        // The route is the search module's index action.
        return url("g=api&m=search&a=index");
    }

    public static String MYMESSAGE_DELETEALL() {
        return url("g=api&m=app&a=MYMESSAGE_DELETEALL");
    }

    public static String MYMESSAGE_DELONE() {
        return url("g=api&m=app&a=MYMESSAGE_DELONE");
    }

    public static String MYMESSAGE_GETLIST() {
        // The route is in the api2 group, with the pushnews module's get_list action.
        return url("g=api2&m=pushnews&a=get_list");
    }

    public static String Member_list() {
        return url("g=api&m=app&a=Member_list");
    }

    public static String Myteam() {
        return url("g=api&m=app&a=Myteam");
    }

    public static String Newjikedian() {
        return url("g=api&m=app&a=Newjikedian");
    }

    public static String Newteam() {
        // Also in the api2 group: the team module's index action.
        return url("g=api2&m=team&a=index");
    }

    public static String SHARE() {
        return url("g=api&m=app&a=SHARE");
    }

    public static String SHARE_GETINTEGRAL() {
        return url("g=api&m=app&a=SHARE_GETINTEGRAL");
    }

    public static String SHOP_INFO() {
        return url("g=api&m=app&a=SHOP_INFO");
    }

    public static String TOORDER_GETCOUPONS() {
        return url("g=api&m=app&a=TOORDER_GETCOUPONS");
    }

    public static String Team_info() {
        // The route is in the api2 group: the team_info module's attr action.
        return url("g=api2&m=team_info&a=attr");
    }

    public static String aboutJX() {
        // The route is the seller module's info action, whatever the method's name.
        return url("g=api&m=seller&a=info");
    }

    public static String addGoods() {
        return url("g=api&m=app&a=addGoods");
    }

    public static String addAddress() {
        // The address book routes use the user module: addaddress here, and deladdress,
        // editaddress, address and setaddress further down.
        return url("g=api&m=user&a=addaddress");
    }

    public static String addOrder() {
        return url("g=api&m=app&a=addOrder");
    }

    public static String addToFocus() {
        // The route is the collecd module's setlist action.
        return url("g=api&m=collecd&a=setlist");
    }

    public static String addToShopCar() {
        // The route is the shopcart module's setlist action. The cart methods further down also
        // use shopcart, with getlist, update and del.
        return url("g=api&m=shopcart&a=setlist");
    }

    public static String bindThirdPhone() {
        return url("g=api&m=app&a=bindThirdPhone");
    }

    public static String brandhelpUrl() {
        // The query names only m and a, with no g value.
        return url("m=apphelps&a=index");
    }

    public static String changeinterestseller() {
        // The route is the interest module's change_interest action.
        return url("g=api&m=interest&a=change_interest");
    }

    public static String changpwdUrl() {
        // The route is the user module's repassword action.
        return url("g=api&m=user&a=repassword");
    }

    public static String check_coupons() {
        return url("g=home&m=page&a=check_coupons");
    }

    public static String checkorderUrl() {
        return url("g=api&m=app&a=checkorderUrl");
    }

    public static String classList() {
        return url("g=api&m=app&a=classList");
    }

    public static String classRoom() {
        return url("g=api&m=app&a=classRoom");
    }

    public static String classRoomUrl() {
        return url("g=home&m=page&a=classRoomUrl");
    }

    public static String clearMyThumbList() {
        return url("g=api&m=app&a=clearMyThumbList");
    }

    public static String collectClass() {
        return url("g=api&m=app&a=collectClass");
    }

    public static String collectList() {
        return url("g=api&m=app&a=collectList");
    }

    public static String collection_geek() {
        return url("g=api&m=app&a=collection_geek");
    }

    public static String coupon() {
        return url("g=home&m=page&a=coupon");
    }

    public static String decorate_see() {
        return url("g=home&m=page&a=decorate_see");
    }

    public static String delAddress() {
        return url("g=api&m=user&a=deladdress");
    }

    public static String delFocusGoods() {
        // The route is the collecd module's del action.
        return url("g=api&m=collecd&a=del");
    }

    public static String delOrder() {
        return url("g=api&m=app&a=delOrder");
    }

    public static String delShopCart() {
        return url("g=api&m=shopcart&a=del");
    }

    public static String deleteMyPublishGeek() {
        return url("g=api&m=app&a=deleteMyPublishGeek");
    }

    public static String discollectClass() {
        return url("g=api&m=app&a=discollectClass");
    }

    public static String editAddress() {
        return url("g=api&m=user&a=editaddress");
    }

    public static String editGoods() {
        return url("g=api&m=app&a=editGoods");
    }

    public static String editMsg() {
        // The route is the user module's editinfo action.
        return url("g=api&m=user&a=editinfo");
    }

    public static String fansList() {
        return url("g=api&m=app&a=fansList");
    }

    public static String feedBack() {
        // The route is the seller module's feedback action.
        return url("g=api&m=seller&a=feedback");
    }

    public static String financial_details() {
        return url("g=api&m=app&a=financial_details");
    }

    public static String geekCancleThumb() {
        return url("g=api&m=app&a=geekCancleThumb");
    }

    public static String geek_canclecollection() {
        return url("g=api&m=app&a=geek_canclecollection");
    }

    public static String geek_countshare() {
        return url("g=api&m=app&a=geek_countshare");
    }

    public static String geekcirclelist() {
        return url("g=api&m=app&a=geekcirclelist");
    }

    public static String geekcollectiondetail() {
        return url("g=api&m=app&a=geekcollectiondetail");
    }

    public static String geektocollection() {
        return url("g=api&m=app&a=geektocollection");
    }

    public static String getAddress() {
        return url("g=api&m=user&a=address");
    }

    public static String getFocusGoods() {
        // The route is the collecd module's getlist action.
        return url("g=api&m=collecd&a=getlist");
    }

    public static String getGoodInfo() {
        // The order routes use the order module: getinfo here, then getlist and receipt.
        return url("g=api&m=order&a=getinfo");
    }

    public static String getMainBuy() {
        return url("g=api&m=app&a=getMainBuy");
    }

    public static String getOrders() {
        return url("g=api&m=order&a=getlist");
    }

    public static String getReceipt() {
        return url("g=api&m=order&a=receipt");
    }

    public static String getSafe() {
        // The three safe routes use the safe module's getlist, add and edit actions.
        return url("g=api&m=safe&a=getlist");
    }

    public static String getSafeAdd() {
        return url("g=api&m=safe&a=add");
    }

    public static String getSafeEdit() {
        return url("g=api&m=safe&a=edit");
    }

    public static String getShopCar() {
        return url("g=api&m=shopcart&a=getlist");
    }

    public static String getUpStatus() {
        // The route is the user module's get_seller_status action.
        return url("g=api&m=user&a=get_seller_status");
    }

    public static String getUserAgent() {
        return url("g=api&m=app&a=getUserAgent");
    }

    public static String get_qiniu() {
        return url("g=api&m=app&a=get_qiniu");
    }

    public static String get_qiniulistimg() {
        return url("g=api&m=app&a=get_qiniulistimg");
    }

    public static String getinterestsellerlist() {
        // The route is the interest module's get_interest action.
        return url("g=api&m=interest&a=get_interest");
    }

    public static String getselIdInfo() {
        return url("g=api&m=app&a=getselIdInfo");
    }

    public static String goodsGetlist() {
        // The route is the goods module's getlist action.
        return url("g=api&m=goods&a=getlist");
    }

    public static String headLineUrl() {
        return url("g=home&m=page&a=headLineUrl");
    }

    public static String initThirdLogin() {
        return url("g=api&m=app&a=initThirdLogin");
    }

    public static String isPublishGeek() {
        return url("g=api&m=app&a=isPublishGeek");
    }

    public static String lbsUrl() {
        // The route is the local module's getlocallbs action.
        return url("g=api&m=local&a=getlocallbs");
    }

    public static String lessonNotify() {
        return url("g=api&m=app&a=lessonNotify");
    }

    public static String lessonSearch() {
        return url("g=api&m=app&a=lessonSearch");
    }

    public static String listenList() {
        return url("g=api&m=app&a=listenList");
    }

    public static String logistics_company() {
        return url("g=api&m=app&a=logistics_company");
    }

    public static String logistics_delivery() {
        return url("g=api&m=app&a=logistics_delivery");
    }

    public static String myCenter() {
        return url("g=api&m=app&a=myCenter");
    }

    public static String myGeekBg() {
        return url("g=api&m=app&a=myGeekBg");
    }

    public static String myGeekPublished() {
        return url("g=api&m=app&a=myGeekPublished");
    }

    public static String myThumblist() {
        return url("g=api&m=app&a=myThumblist");
    }

    public static String newGetPhoneCode() {
        return url("g=api&m=app&a=newGetPhoneCode");
    }

    public static String newGoodDetail() {
        return url("g=api&m=app&a=newGoodDetail");
    }

    public static String newHomeShopCartandMsg() {
        return url("g=api&m=app&a=newHomeShopCartandMsg");
    }

    public static String newHomeUrl() {
        return url("g=home&m=page&a=newHomeUrl");
    }

    public static String newLogin() {
        // The route is the user module's plogin action.
        return url("g=api&m=user&a=plogin");
    }

    public static String newSetPassWord() {
        return url("g=api&m=app&a=newSetPassWord");
    }

    public static String orderNum() {
        return url("g=api&m=app&a=orderNum");
    }

    public static String otherCenter() {
        return url("g=api&m=app&a=otherCenter");
    }

    public static String otherOrder() {
        return url("g=home&m=page&a=otherOrder");
    }

    public static String pergoodWebRequestUrl() {
        return url("g=api&m=app&a=pergoodWebRequestUrl");
    }

    public static String phpCPhoneCodeUrl() {
        // The route is the user module's checkphone action.
        return url("g=api&m=user&a=checkphone");
    }

    public static String publishShow() {
        return url("g=api&m=app&a=publishShow");
    }

    public static String qrcode() {
        // The route is the seller module's get_shops_info action.
        return url("g=api&m=seller&a=get_shops_info");
    }

    public static String radarSearch() {
        return url("g=api&m=app&a=radarSearch");
    }

    public static String reCommitUpsellerInfo() {
        // The route is the seller module's re_submit action.
        return url("g=api&m=seller&a=re_submit");
    }

    public static String recordList() {
        return url("g=api&m=app&a=recordList");
    }

    public static String refusedGetInfo() {
        // The route is the seller module's repeat_info action.
        return url("g=api&m=seller&a=repeat_info");
    }

    public static String regVipUrl() {
        // The route is the user module's reg action.
        return url("g=api&m=user&a=reg");
    }

    public static String resetshoplocation() {
        return url("g=api&m=app&a=resetshoplocation");
    }

    public static String save_shop_info() {
        return url("g=api&m=app&a=save_shop_info");
    }

    public static String self_distribution() {
        return url("g=api&m=app&a=self_distribution");
    }

    public static String sellOrder() {
        return url("g=api&m=app&a=sellOrder");
    }

    public static String sellerBind() {
        // The seller routes from here to sellerWithdraw use the seller module, with the action
        // named after the word following "seller".
        return url("g=api&m=seller&a=bind");
    }

    public static String sellerCheckpwd() {
        return url("g=api&m=seller&a=checkpwd");
    }

    public static String sellerGetcardinfo() {
        return url("g=api&m=seller&a=getcardinfo");
    }

    public static String sellerGetexpense() {
        return url("g=api&m=seller&a=getexpense");
    }

    public static String sellerGetgdsrec() {
        return url("g=api&m=seller&a=getgdsrec");
    }

    public static String sellerGetpayrecord() {
        return url("g=api&m=seller&a=getpayrecord");
    }

    public static String sellerUpdate() {
        return url("g=api&m=seller&a=update");
    }

    public static String sellerWithdraw() {
        return url("g=api&m=seller&a=withdraw");
    }

    public static String seller_info_logistics() {
        return url("g=api&m=app&a=seller_info_logistics");
    }

    public static String sellermoney_fee() {
        return url("g=api&m=app&a=sellermoney_fee");
    }

    public static String sellserWallet() {
        // The route is the seller module's wallet action.
        return url("g=api&m=seller&a=wallet");
    }

    public static String send_coupons() {
        return url("g=api&m=app&a=send_coupons");
    }

    public static String sendlocationUrl() {
        return url("g=api&m=app&a=sendlocationUrl");
    }

    public static String setDefaultAdd() {
        // The route is the user module's setaddress action.
        return url("g=api&m=user&a=setaddress");
    }

    public static String shopGet_shop() {
        // The route is the shop module's get_shop action. shopUpdate_shop below uses the same
        // module's update_shop action.
        return url("g=api&m=shop&a=get_shop");
    }

    public static String shopInfo() {
        return url("g=api&m=app&a=shopInfo");
    }

    public static String shopNotice() {
        return url("g=api&m=app&a=shopNotice");
    }

    public static String shopNoticerep() {
        return url("g=api&m=app&a=shopNoticerep");
    }

    public static String shopUpdate_shop() {
        return url("g=api&m=shop&a=update_shop");
    }

    public static String showList() {
        return url("g=api&m=app&a=showList");
    }

    public static String smsUrl() {
        // The route is the user module's send_sms action.
        return url("g=api&m=user&a=send_sms");
    }

    public static String statement() {
        return url("g=home&m=page&a=statement");
    }

    public static String template() {
        return url("g=api&m=app&a=template");
    }

    public static String templateList() {
        return url("g=api&m=app&a=templateList");
    }

    public static String twocodeList() {
        return url("g=api&m=app&a=twocodeList");
    }

    public static String unBindUpSeller() {
        // The route is the seller module's audit action.
        return url("g=api&m=seller&a=audit");
    }

    public static String upDateShopCar() {
        return url("g=api&m=shopcart&a=update");
    }

    public static String upGoods() {
        return url("g=api&m=app&a=upGoods");
    }

    public static String upPwd() {
        // The route is the user module's uppassword action.
        return url("g=api&m=user&a=uppassword");
    }

    public static String upToGettype() {
        // The route is the industry module's get action.
        return url("g=api&m=industry&a=get");
    }

    public static String upToSeller() {
        // The route is the user module's upseller action.
        return url("g=api&m=user&a=upseller");
    }

    public static String up_team() {
        return url("g=api&m=app&a=up_team");
    }

    public static String upagreementUrl() {
        // The route is the seller module's upagreement action.
        return url("g=api&m=seller&a=upagreement");
    }

    public static String upgrade() {
        // Like the other app routes, the action name matches the method name.
        return url("g=api&m=app&a=upgrade");
    }

}
